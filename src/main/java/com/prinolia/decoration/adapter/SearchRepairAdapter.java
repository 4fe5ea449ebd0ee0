/*
 * Shows repair results with SearchWorkersAdapter's row and binding; SearchRepair.DataListBean must
 * extend SearchWorkers.DataListBean to meet its bound.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;

import com.prinolia.decoration.entity.SearchRepair;

import java.util.List;

/**
 * 找维修列表
 */
public class SearchRepairAdapter extends SearchWorkersAdapter<SearchRepair.DataListBean> {

    public SearchRepairAdapter(Context context, List<SearchRepair.DataListBean> datas) {
        super(context, datas);
    }
}
