package com.prinolia.decoration.entity;

import java.util.List;

public class RecommendWorkers {
    private String errorCode;
    private String msg;
    private List<ServerListBean> serverList;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ServerListBean> getServerList() {
        return serverList;
    }

    public void setServerList(List<ServerListBean> serverList) {
        this.serverList = serverList;
    }

    public static class ServerListBean extends SearchWorkers.DataListBean {
    }
}
