/*
 * Binds worker rows in item_search_workers: name, work type, phone and a Glide-loaded head
 * picture. Its type parameter lets the housekeeping, repair and recommended-worker adapters reuse
 * this binding for their own beans.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.SearchWorkers;

import java.util.List;

/**
 * 找工人列表
 */
public class SearchWorkersAdapter<T extends SearchWorkers.DataListBean> extends CommonAdapter<T> {

    public SearchWorkersAdapter(Context context, List<T> datas) {
        super(context, datas, R.layout.item_search_workers);
    }

    @Override
    public void convert(ViewHolder holder, T worker) {
        holder.setText(R.id.tv_name, worker.getName());
        // A null work type shows the placeholder "未设置工种" instead of passing null to the view.
        holder.setText(R.id.tv_work_type, worker.getServeTypeName() == null ? "未设置工种" : worker.getServeTypeName());
        holder.setText(R.id.tv_phone, worker.getPhone());
        ImageView iv = holder.getView(R.id.iv_head);
        Glide.with(context).load("http://203.0.113.18:8086/fitment/" + worker.getHeadPic()).error(R.drawable.ic_launcher).into(iv);
    }
}
