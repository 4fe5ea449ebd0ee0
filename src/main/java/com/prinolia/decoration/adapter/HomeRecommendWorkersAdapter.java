/*
 * Shows recommended workers with SearchWorkersAdapter's row and binding unchanged;
 * RecommendWorkers.ServerListBean must extend SearchWorkers.DataListBean to meet that bound.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;

import com.prinolia.decoration.entity.RecommendWorkers;

import java.util.List;

/**
 * 首页推荐工人
 */
public class HomeRecommendWorkersAdapter extends SearchWorkersAdapter<RecommendWorkers.ServerListBean> {

    public HomeRecommendWorkersAdapter(Context context, List<RecommendWorkers.ServerListBean> datas) {
        super(context, datas);
    }
}
