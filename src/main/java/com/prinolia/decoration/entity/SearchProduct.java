/*
 * Response whose result list holds entries with exactly the goods-entry fields; only the list's
 * field name differs from SearchGoods.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class SearchProduct extends Result {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public static class ResultListBean extends SearchGoods.GoodsListBean {
    }
}
