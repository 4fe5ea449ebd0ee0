/*
 * Response for a product: goodsDetail carries its data with specs, and picList the detail images
 * that ProductDetailImgAdapter shows. Each GoodsDetailBean nests SpecDetailBean entries, and each
 * entry names a spec and holds one SpaceValueBean with that spec's goodsDetailId, newPrice and an
 * int stick.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class ProductDetail extends Result {
    /**
     * Held as a list, so readers must check that it is non-null and non-empty before taking an
     * element.
     */
    private List<GoodsDetailBean> goodsDetail;
    /**
     * Each PicListBean path is relative; ProductDetailImgAdapter adds the server prefix.
     */
    private List<PicListBean> picList;

    public List<GoodsDetailBean> getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(List<GoodsDetailBean> goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    public void setPicList(List<PicListBean> picList) {
        this.picList = picList;
    }

    public static class GoodsDetailBean {
        private int goodsId;
        private String name;
        private String pic;
        /**
         * price is a String while SpaceValueBean.newPrice is a double; nothing here converts
         * between them, so a screen showing both must format each one itself.
         */
        private String price;
        /**
         * saleMode and logo are plain Strings with no values defined here.
         */
        private String saleMode;
        private String logo;
        private String shopName;
        private int shopId;
        /**
         * Plain int with no range enforced; nothing in this class ties it to the spec entries.
         */
        private int num;
        /**
         * Null until set; readers must handle a null list as well as an empty one.
         */
        private List<SpecDetailBean> specDetail;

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

        public String getSaleMode() {
            return saleMode;
        }

        public void setSaleMode(String saleMode) {
            this.saleMode = saleMode;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<SpecDetailBean> getSpecDetail() {
            return specDetail;
        }

        public void setSpecDetail(List<SpecDetailBean> specDetail) {
            this.specDetail = specDetail;
        }

        public static class SpecDetailBean {
            private String specName;
            /**
             * A single object per spec name, not a list, so each SpecDetailBean maps one name to
             * one value.
             */
            private SpaceValueBean spaceValue;

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public SpaceValueBean getSpaceValue() {
                return spaceValue;
            }

            public void setSpaceValue(SpaceValueBean spaceValue) {
                this.spaceValue = spaceValue;
            }

            public static class SpaceValueBean {
                /**
                 * Shares its name with the goodsDetailId in GoodInfo and in the order detail
                 * beans.
                 */
                private int goodsDetailId;
                /**
                 * A double, so values such as 0.1 are inexact; format before display, for example
                 * String.format("%.2f", 12.5) gives "12.50".
                 */
                private double newPrice;
                /**
                 * Plain int; no meaning or range is set here.
                 */
                private int stick;

                public int getGoodsDetailId() {
                    return goodsDetailId;
                }

                public void setGoodsDetailId(int goodsDetailId) {
                    this.goodsDetailId = goodsDetailId;
                }

                public double getNewPrice() {
                    return newPrice;
                }

                public void setNewPrice(double newPrice) {
                    this.newPrice = newPrice;
                }

                public int getStick() {
                    return stick;
                }

                public void setStick(int stick) {
                    this.stick = stick;
                }
            }
        }
    }

    /**
     * Wraps one relative picture path per detail image.
     */
    public static class PicListBean {
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
