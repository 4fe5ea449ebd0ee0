/*
 * Binds a list of spec detail entries to grid cells, each showing the entry's spec name. The cell
 * whose spec value's goods-detail id equals the id stored through setGoodDetailId is drawn as
 * selected, and the others are drawn plain. getView reads that id each time it binds a cell, so
 * setting it changes only cells bound afterwards.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.entity.ProductDetail;

import java.util.List;

/**
 * 弹窗中规格选择的griview的adapter
 */
public class PopGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ProductDetail.GoodsDetailBean.SpecDetailBean> list;
    /**
     * Id of the selected goods detail. It starts at 0, so before any set, an entry whose id is 0
     * is drawn as selected.
     */
    private int goodDetailId;
    private String zbStr;


    public PopGridAdapter(Context context, List<ProductDetail.GoodsDetailBean.SpecDetailBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    public int getGoodDetailId() {
        return goodDetailId;
    }

    public void setGoodDetailId(int goodDetailId) {
        this.goodDetailId = goodDetailId;
    }

    public String getZbStr() {
        return zbStr;
    }

    public void setZbStr(String zbStr) {
        this.zbStr = zbStr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Inflate and look up child views only when no recycled view is offered; the holder kept
        // in the tag lets reused views skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gridview_guige, null);
            viewHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_index.setText(list.get(position).getSpecName());

        // Both branches set text and background colors, because a recycled view keeps the colors
        // of whatever cell it showed before.
        if(list.get(position).getSpaceValue().getGoodsDetailId()== getGoodDetailId()){
            viewHolder.tv_index.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.ll_layout.setBackgroundColor(context.getResources().getColor(R.color.theme_red));
        }else{
            viewHolder.tv_index.setTextColor(context.getResources().getColor(R.color.line));
            viewHolder.ll_layout.setBackgroundColor(context.getResources().getColor(R.color.ui_bg));
        }


        return convertView;
    }

    private class ViewHolder {
        TextView tv_index;
        LinearLayout ll_layout;
    }
}
