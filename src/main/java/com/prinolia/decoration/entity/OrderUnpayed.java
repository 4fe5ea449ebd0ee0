/*
 * Response wrapper for a list of orders, also reused unchanged by OrderUnGet and OrderUnComment.
 * Each OrderListBean describes one shop's order with its ids, shop name and phone, money, shipping
 * and delivery type, and holds the DetailListBean line items that OrderUnpayedSonAdapter renders
 * one per row.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class OrderUnpayed extends Result {
    /**
     * Stays null until set, so readers must check for null as well as for an empty list.
     */
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Static nested, so subclasses reach it as OrderUnGet.OrderListBean or
     * OrderUnComment.OrderListBean, and it is the same class either way.
     */
    public static class OrderListBean {
        private int orderId;
        private int shopId;
        private String shopName;
        private String shopPhone;
        /**
         * money and shipping are separate doubles that these classes never combine, so any total
         * is worked out by whoever reads them.
         */
        private double money;
        private double shipping;
        /**
         * Plain int; no values are defined here.
         */
        private int deliverType;
        /**
         * May be null; the CommonAdapter beneath OrderUnpayedSonAdapter counts a null list as zero
         * rows.
         */
        private List<DetailListBean> detailList;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopPhone() {
            return shopPhone;
        }

        public void setShopPhone(String shopPhone) {
            this.shopPhone = shopPhone;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getShipping() {
            return shipping;
        }

        public void setShipping(double shipping) {
            this.shipping = shipping;
        }

        public int getDeliverType() {
            return deliverType;
        }

        public void setDeliverType(int deliverType) {
            this.deliverType = deliverType;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        /**
         * One line item of an order; OrderUnpayedSonAdapter binds its goodsPic, name, price, spec
         * and quantity.
         */
        public static class DetailListBean {
            private int goodsId;
            private int goodsDetailId;
            private String name;
            /**
             * Relative path; the adapter adds the server prefix before loading it.
             */
            private String goodsPic;
            /**
             * A String here, unlike the double money above, so it is shown verbatim; arithmetic
             * needs parsing first, for example "19.90" times a quantity of 2 gives 39.8 only after
             * Double.parseDouble.
             */
            private String price;
            private String spec;
            /**
             * Shown as "×" plus the number, so 2 becomes "×2".
             */
            private int quantity;

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public int getGoodsDetailId() {
                return goodsDetailId;
            }

            public void setGoodsDetailId(int goodsDetailId) {
                this.goodsDetailId = goodsDetailId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGoodsPic() {
                return goodsPic;
            }

            public void setGoodsPic(String goodsPic) {
                this.goodsPic = goodsPic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }
        }
    }
}
