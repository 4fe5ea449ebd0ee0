package com.prinolia.decoration.entity;

import java.util.List;

public class SearchProduct {
    private String errorCode;
    private String msg;
    private List<ResultListBean> resultList;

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

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public static class ResultListBean extends SearchGoods.GoodsListBean {
    }
}
