package com.prinolia.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.Product;

import java.util.List;

/**
 * 店铺商品列表
 */
public class ProductAdapter extends CommonAdapter<Product.GoodsListBean> {

    public ProductAdapter(Context context, List<Product.GoodsListBean> datas) {
        super(context, datas, R.layout.item_product);
    }

    @Override
    public void convert(ViewHolder holder, Product.GoodsListBean goods) {
        holder.setText(R.id.tv_name, goods.getName() != null ? goods.getName() : goods.getGoodsName());
        holder.setText(R.id.tv_price, "￥" + goods.getPrice());
        ImageView iv = holder.getView(R.id.iv_img);
        Glide.with(context).load("http://203.0.113.18:8086/fitment/" + goods.getPic()).error(R.drawable.ic_launcher).into(iv);
    }
}
