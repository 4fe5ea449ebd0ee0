package com.prinolia.decoration.adapter;

import android.content.Context;

import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.ContractInfo;

import java.util.List;

/**
 * A list adapter that renders each contract detail row with its position, hours, material and
 * money. CommonAdapter inflates the layout and calls convert once per row.
 */
public class ContractAdapter extends CommonAdapter<ContractInfo.ContractDetail> {
    public ContractAdapter(Context context, List<ContractInfo.ContractDetail> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, ContractInfo.ContractDetail contractDetail) {
        // mPosition is zero-based, so the first row is labelled "第1项" and the third row "第3项".
        viewHolder.setText(R.id.tv_num, "第"+(viewHolder.mPosition+1)+"项");
        viewHolder.setText(R.id.tv_hour, "工时："+contractDetail.getHours());
        viewHolder.setText(R.id.tv_material, "材料："+contractDetail.getMaterial());
        viewHolder.setText(R.id.tv_price, "价格："+contractDetail.getMoney());
    }
}
