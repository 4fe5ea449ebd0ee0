/*
 * Response carrying a list of goods, each with a numeric id, a name, a picture string and a price
 * kept as text; SearchProduct reuses this entry type for its own list.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class SearchGoods extends Result {
    private List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One goods entry; SearchProduct.ResultListBean extends it without adding fields, so a field
     * added here shows up in both.
     */
    public static class GoodsListBean {
        private int goodsId;
        private String name;
        private String pic;
        /**
         * Price is text rather than a number, so any arithmetic on it needs parsing first.
         */
        private String price;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
