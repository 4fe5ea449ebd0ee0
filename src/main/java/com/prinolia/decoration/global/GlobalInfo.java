/*
 * Holds tab title arrays as static constants: three for order states and one for products.
 */
package com.prinolia.decoration.global;

public class GlobalInfo {
    public static final String[] ORDER_TITLE = {"待付款", "待收货", "待评价"};
    public static final String[] PRODUCT_TITLE = {"商品"};
}
