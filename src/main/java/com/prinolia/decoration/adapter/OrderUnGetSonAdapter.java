/*
 * Binds rows exactly as OrderUnpayedSonAdapter does; OrderUnGet.OrderListBean.DetailListBean is
 * the nested class inherited from OrderUnpayed, so the list passes through unchanged.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;

import com.prinolia.decoration.entity.OrderUnGet;

import java.util.List;

/**
 * 待收货订单中的商品
 */
public class OrderUnGetSonAdapter extends OrderUnpayedSonAdapter {

    public OrderUnGetSonAdapter(Context mContext, List<OrderUnGet.OrderListBean.DetailListBean> list) {
        super(mContext, list);
    }
}
