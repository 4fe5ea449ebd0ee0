/*
 * Lists orders with state "4" in pages, using the same flow as the state "1" list, including the
 * same layout file. onCreateView binds views, attaches an adapter over the shared list and
 * requests page 1. A pull sets currNo to 1 and type to 1, and a load-more raises currNo and sets
 * type to 2. The callback uses these to replace or append rows, and moves currNo back one when a
 * load-more fails. Becoming visible after creation triggers a pull-to-refresh.
 */
package com.prinolia.decoration.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.OrderUnCommentAdapter;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseFragment;
import com.prinolia.decoration.entity.OrderUnComment;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderFragmentThree extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;

    /**
     * The adapter wraps the list field itself, so changes made in the callback appear after
     * notifyDataSetChanged.
     */
    private OrderUnCommentAdapter adapter;
    private List<OrderUnComment.OrderListBean> list = new ArrayList<>();
    private int currNo = 1;
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_myorder_one, null);
        ButterKnife.bind(this, view);
        adapter = new OrderUnCommentAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        loadData();
        // The flag is set only when the view is built while visible; a tab built hidden still gets
        // page 1 from the loadData call above.
        if (getUserVisibleHint())
            isCreate = true;
        return view;
    }

    private boolean isCreate = false;

    /**
     * The view comes from onCreateView in this class, so this returns null.
     */
    @Override
    public View initView() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refresh on becoming visible needs isCreate, because the hint can be delivered before the
        // refresh layout is bound.
        if (getUserVisibleHint() && isCreate)
            mRefreshLayout.beginRefreshing();
    }

    /**
     * 获取列表数据
     */
    private void loadData() {
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/order/getOrderList.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        params.addBodyParameter("currNo", currNo + "");
        // State "4" selects which orders this tab asks the server for.
        params.addBodyParameter("state", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OrderUnComment orderUnComment = JSONObject.parseObject(result, OrderUnComment.class);
                if (orderUnComment.getErrorCode().equals("0")) {
                    // A first-page response empties the list before adding; for example, 4 shown
                    // rows and 1 returned leaves 1 row.
                    if (currNo == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // An empty page adds nothing, so the rows already shown stay.
                    if (orderUnComment.getOrderList().size() > 0) {
                        list.addAll(orderUnComment.getOrderList());
                        adapter.notifyDataSetChanged();
                    }
                    if (type == 1)
                        mRefreshLayout.endRefreshing();
                    else if (type == 2)
                        mRefreshLayout.endLoadingMore();
                    isShowLoading(false);
                } else {
                    ToastUtil.toast(orderUnComment.getMsg());
                    mRefreshLayout.endRefreshing();
                    // Only load-more steps currNo back on failure; for example, 3 becomes 2, so
                    // the next load-more requests page 3 again. A failed refresh keeps currNo at
                    // 1.
                    if (type == 2)
                        currNo--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
                if (type == 2)
                    currNo--;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Called after either outcome, so both the refresh and load-more indicators are
                // always stopped here.
                isShowLoading(false);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currNo = 1;
        type = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true leaves the load-more indicator running until the callback ends it.
        currNo++;
        type = 2;
        loadData();
        return true;
    }
}
