/*
 * Shows housekeeping results with SearchWorkersAdapter's row and binding;
 * SearchHouseKeeper.DataListBean must extend SearchWorkers.DataListBean to meet its bound.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;

import com.prinolia.decoration.entity.SearchHouseKeeper;

import java.util.List;

/**
 * 找家政列表
 */
public class SearchHouseAdapter extends SearchWorkersAdapter<SearchHouseKeeper.DataListBean> {

    public SearchHouseAdapter(Context context, List<SearchHouseKeeper.DataListBean> datas) {
        super(context, datas);
    }
}
