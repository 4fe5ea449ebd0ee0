/*
 * Fills one item_order_unpayed_son row per line item of an order: the product image by Glide, then
 * name, price, spec and quantity as labelled text. OrderUnGetSonAdapter reuses it without changes.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.OrderUnpayed;

import java.util.List;

/**
 * 待付款订单中的商品
 */
public class OrderUnpayedSonAdapter extends CommonAdapter<OrderUnpayed.OrderListBean.DetailListBean> {

    public OrderUnpayedSonAdapter(Context mContext, List<OrderUnpayed.OrderListBean.DetailListBean> list) {
        super(mContext, list, R.layout.item_order_unpayed_son);
    }

    @Override
    public void convert(ViewHolder holder, OrderUnpayed.OrderListBean.DetailListBean goods) {
        ImageView iv = holder.getView(R.id.iv_product);
        // goodsPic is relative and joined to the fixed server prefix; when loading fails the
        // launcher icon is shown.
        Glide.with(context).load("http://203.0.113.18:8086/fitment/" + goods.getGoodsPic())
                .error(R.drawable.ic_launcher)
                .into(iv);
        holder.setText(R.id.tv_name, goods.getName());
        // price is already a String, so it is shown verbatim after the currency sign: "12.50"
        // becomes "￥12.50", and a quantity of 3 becomes "×3".
        holder.setText(R.id.tv_price, "￥" + goods.getPrice());
        holder.setText(R.id.tv_type, "规格:" + goods.getSpec());
        holder.setText(R.id.tv_num, "×" + goods.getQuantity());
    }
}
