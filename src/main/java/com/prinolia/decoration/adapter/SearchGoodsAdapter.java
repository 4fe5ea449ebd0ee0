/*
 * Binds goods rows in item_search_goods: name, price after a currency sign, and the picture loaded
 * by Glide. The type parameter lets any GoodsListBean subclass reuse this binding, as
 * ProductAdapter and SearchProductAdapter do.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.SearchGoods;

import java.util.List;

/**
 * 找建材列表
 */
public class SearchGoodsAdapter<T extends SearchGoods.GoodsListBean> extends CommonAdapter<T> {

    public SearchGoodsAdapter(Context context, List<T> datas) {
        super(context, datas, R.layout.item_search_goods);
    }

    @Override
    public void convert(ViewHolder holder, T goods) {
        holder.setText(R.id.tv_name, goods.getName());
        holder.setText(R.id.tv_price, "￥" + goods.getPrice());
        ImageView iv = holder.getView(R.id.iv_img);
        // pic is relative to the fixed server prefix; a failed load shows the launcher icon.
        Glide.with(context).load("http://203.0.113.18:8086/fitment/" + goods.getPic()).error(R.drawable.ic_launcher).into(iv);
    }
}
