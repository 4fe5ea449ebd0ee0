/*
 * Response for a shop's goods: a wallPaper string plus a goodsList that ProductAdapter binds.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class Product extends Result {
    private String wallPaper;
    private List<GoodsListBean> goodsList;

    public String getWallPaper() {
        return wallPaper;
    }

    public void setWallPaper(String wallPaper) {
        this.wallPaper = wallPaper;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Adds no members, so it binds through SearchGoodsAdapter like any other GoodsListBean.
     */
    public static class GoodsListBean extends SearchGoods.GoodsListBean {
    }
}
