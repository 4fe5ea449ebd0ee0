/*
 * Response body with a server list alongside the shared error code and message; each entry has
 * exactly the fields of a worker search entry.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class RecommendWorkers extends Result {
    private List<ServerListBean> serverList;

    public List<ServerListBean> getServerList() {
        return serverList;
    }

    public void setServerList(List<ServerListBean> serverList) {
        this.serverList = serverList;
    }

    public static class ServerListBean extends SearchWorkers.DataListBean {
    }
}
