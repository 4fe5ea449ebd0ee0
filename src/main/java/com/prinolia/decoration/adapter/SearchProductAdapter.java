/*
 * Shows product search results with SearchGoodsAdapter's row; SearchProduct.ResultListBean must
 * extend SearchGoods.GoodsListBean to meet its bound.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;

import com.prinolia.decoration.entity.SearchProduct;

import java.util.List;

/**
 * 搜索商品结果
 */
public class SearchProductAdapter extends SearchGoodsAdapter<SearchProduct.ResultListBean> {

    public SearchProductAdapter(Context context, List<SearchProduct.ResultListBean> datas) {
        super(context, datas);
    }
}
