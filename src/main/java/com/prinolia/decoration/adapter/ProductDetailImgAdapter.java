/*
 * Shows detail pictures one per item_product_detail_img row, loading each relative pic path from
 * the fixed server prefix with Glide.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.ProductDetail;

import java.util.List;

/**
 * 商品详情图片列表
 */
public class ProductDetailImgAdapter extends CommonAdapter<ProductDetail.PicListBean> {

    public ProductDetailImgAdapter(Context context, List<ProductDetail.PicListBean> datas) {
        super(context, datas, R.layout.item_product_detail_img);
    }

    @Override
    public void convert(ViewHolder holder, ProductDetail.PicListBean pic) {
        ImageView iv = holder.getView(R.id.iv_img);
        // No text is bound; when a load fails, the launcher icon fills the row's image.
        Glide.with(context).load("http://203.0.113.18:8086/fitment/" + pic.getPic()).error(R.drawable.ic_launcher).into(iv);
    }
}
