/*
 * Shows a shop's goods with SearchGoodsAdapter's row unchanged; Product.GoodsListBean adds nothing
 * to SearchGoods.GoodsListBean.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;

import com.prinolia.decoration.entity.Product;

import java.util.List;

/**
 * 店铺商品列表
 */
public class ProductAdapter extends SearchGoodsAdapter<Product.GoodsListBean> {

    public ProductAdapter(Context context, List<Product.GoodsListBean> datas) {
        super(context, datas);
    }
}
