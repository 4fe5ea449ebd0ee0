package com.prinolia.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.SearchProduct;

import java.util.List;

/**
 * 搜索商品结果
 */
public class SearchProductAdapter extends CommonAdapter<SearchProduct.ResultListBean> {

    public SearchProductAdapter(Context context, List<SearchProduct.ResultListBean> datas) {
        super(context, datas, R.layout.item_search_product);
    }

    @Override
    public void convert(ViewHolder holder, SearchProduct.ResultListBean goods) {
        holder.setText(R.id.tv_name, goods.getName() != null ? goods.getName() : goods.getGoodsName());
        holder.setText(R.id.tv_price, "￥" + goods.getPrice());
        ImageView iv = holder.getView(R.id.iv_img);
        Glide.with(context).load("http://203.0.113.18:8086/fitment/" + goods.getPic()).error(R.drawable.ic_launcher).into(iv);
    }
}
