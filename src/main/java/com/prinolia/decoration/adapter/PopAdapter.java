/*
 * Lists Area.SearchListBean names in item_pop rows, painting the row whose name equals the label's
 * current text in the highlight colour and every other row black.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.Area;

import java.util.List;

/**
 * 区域、工种筛选弹窗的列表，当前选中项高亮
 */
public class PopAdapter extends CommonAdapter<Area.SearchListBean> {

    /**
     * The label is read on every bind, so after its text changes the list must be redrawn for the
     * highlight to move.
     */
    private TextView label;

    public PopAdapter(Context context, List<Area.SearchListBean> datas, TextView label) {
        super(context, datas, R.layout.item_pop);
        this.label = label;
    }

    @Override
    public void convert(ViewHolder holder, Area.SearchListBean item) {
        TextView tv = holder.getView(R.id.tv_name);
        tv.setText(item.getName());
        // Exact, case-sensitive match; a null item name never matches and stays black.
        boolean selected = label.getText().toString().equals(item.getName());
        tv.setTextColor(selected ? Color.parseColor("#33bf82") : Color.BLACK);
    }
}
