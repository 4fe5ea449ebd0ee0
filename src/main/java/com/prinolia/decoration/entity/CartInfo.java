/*
 * One shop's group in the cart: its id and name, the GoodInfo items from that shop, and booleans
 * for seleted, edit and shipping state. Unlike the response classes, it does not extend Result.
 */
package com.prinolia.decoration.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so goodsList must hold a serializable List such as ArrayList for the object to
 * serialize.
 */
public class CartInfo implements Serializable {
    private int shopId;
    private String shopName;
    private List<GoodInfo> goodsList;
    /**
     * All three flags start false.
     */
    private boolean seleted;
    private boolean edit;
    private boolean shipping;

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

    public List<GoodInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isShipping() {
        return shipping;
    }

    public void setShipping(boolean shipping) {
        this.shipping = shipping;
    }
}
