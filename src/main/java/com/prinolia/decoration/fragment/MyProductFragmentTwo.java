/*
 * Shows comments page by page for the item whose refId is passed in the fragment arguments, inside
 * a pull-to-refresh layout. onCreateView reads refId, binds the adapter to the shared list and
 * starts the first request. The refresh and load-more delegate callbacks set currNo and type
 * before each loadData call. The response callbacks use those fields to replace or append rows,
 * stop the matching animation and roll back a failed page.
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
import com.prinolia.decoration.adapter.CommentAdapter;
import com.prinolia.decoration.base.BaseFragment;
import com.prinolia.decoration.entity.Comment;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyProductFragmentTwo extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.listView)
    ListView listView;



    /**
     * Shares the list instance, so rows change through mutating list and then calling
     * notifyDataSetChanged.
     */
    private CommentAdapter adapter;
    private List<Comment.CommentListBean> list = new ArrayList<>();
    /**
     * One-based page number. A refresh resets it to 1, a load-more raises it, and a failed
     * load-more lowers it back.
     */
    private int currNo = 1;
    /**
     * 1 for a pull-to-refresh, 2 for a load-more, and 0 during the first load, when only
     * onFinished stops the animations.
     */
    private int type;
    /**
     * Read once in onCreateView and sent with every page. Concatenating it with an empty string
     * turns a missing argument into the text "null".
     */
    private String refId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_comment, null);
        ButterKnife.bind(this, view);
        refId = getArguments().getString("refId");
        adapter = new CommentAdapter(getContext(), list);
        listView.setAdapter(adapter);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));

        // The first load runs with page 1 and type 0.
        loadData();
        return view;
    }

    @Override
    public View initView() {
        return null;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts from page 1; the success callback then clears the old rows.
        currNo = 1;
        type = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request. Returning true keeps the layout loading until
        // endLoadingMore.
        currNo++;
        type = 2;
        loadData();
        return true;
    }

    /******************数据加载********************/
    private void loadData() {
        isShowLoading(true);
        //设置参数
        RequestParams params =new RequestParams("http://203.0.113.18/fitment/interface/order/getCommentList.do");
        params.addBodyParameter("refId",""+refId);
        params.addBodyParameter("currNo",""+currNo);
        // A fixed type value is sent with every request, separate from the type field.
        params.addBodyParameter("type","1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //解析数据
                Comment comment = JSONObject.parseObject(result, Comment.class);
                if (comment.getErrorCode().equals("0")) {
                    //添加到集合中
                    if (currNo == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (comment.getCommentList().size() > 0) {
                        list.addAll(comment.getCommentList());
                        adapter.notifyDataSetChanged();
                    }
                    if (type == 1) {
                        mRefreshLayout.endRefreshing();
                    } else if (type == 2) {
                        mRefreshLayout.endLoadingMore();
                    }
                   isShowLoading(false);
                } else {
                    // On a non-"0" errorCode the message is shown, and hiding the loader is left
                    // to onFinished.
                    ToastUtil.toast(comment.getMsg());
                    // Rolls back the load-more increment. For example, if page 3 fails, currNo
                    // returns to 2 and the next scroll asks for 3 again.
                    if (type == 2)
                        currNo--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
                // Network and parse errors use the same rollback.
                if (type == 2)
                    currNo--;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after every outcome, so both animations and the loader end here even when
                // type is 0.
                isShowLoading(false);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
