/*
 * Response wrapper for the user's collected goods.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class Collect extends Result {
    private List<CollectionListBean> collectionList;

    public List<CollectionListBean> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<CollectionListBean> collectionList) {
        this.collectionList = collectionList;
    }

    /**
     * Inherits every SearchGoods.GoodsListBean field and adds shopName, so it satisfies
     * SearchGoodsAdapter's type bound.
     */
    public static class CollectionListBean extends SearchGoods.GoodsListBean {
        private String shopName;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }
}
