/*
 * A single cart line: cart, goods and spec ids, name, picture path, price, spec text, quantity, an
 * int flag, the shop id and two display booleans, showChangeNum and showDelte. It is Serializable,
 * so it can travel inside a serialized CartInfo.
 */
package com.prinolia.decoration.entity;

import java.io.Serializable;

public class GoodInfo implements Serializable {
    /**
     * cartId, goodsId and goodsDetailId are separate keys; goodsDetailId shares its name with the
     * id in ProductDetail's SpaceValueBean and in the order detail beans.
     */
    private int cartId;
    private int goodsId;
    private int goodsDetailId;
    private String name;
    private String pic;
    /**
     * A double, unlike the String prices in the order and product beans; sums of doubles can carry
     * rounding, for example 0.1 + 0.2 gives 0.30000000000000004, so round before display.
     */
    private double price;
    private String spec;
    private int quantity;
    /**
     * Plain int; nothing here limits its values.
     */
    private int flag;
    private int shopId;
    /**
     * Both display booleans default to false.
     */
    private boolean showChangeNum;
    private boolean showDelte;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public boolean isShowChangeNum() {
        return showChangeNum;
    }

    public void setShowChangeNum(boolean showChangeNum) {
        this.showChangeNum = showChangeNum;
    }

    public boolean isShowDelte() {
        return showDelte;
    }

    public void setShowDelte(boolean showDelte) {
        this.showDelte = showDelte;
    }
}
