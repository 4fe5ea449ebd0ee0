/*
 * Lists the comments for one item in a paged list that supports pull-to-refresh and load-more.
 * onCreate binds the adapter to the shared list, registers this activity as the refresh delegate
 * and requests the first page. The delegate callbacks set currNo and the type field before calling
 * loadData again. loadData posts the refId extra, the page number and a fixed type of 2. It clears
 * the list on page 1, appends on later pages, and uses the type field to pick which refresh
 * indicator to close.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.CommentAdapter;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.Comment;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductCommentActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;
    private CommentAdapter adapter;
    /**
     * Shared with CommentAdapter and changed in place, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<Comment.CommentListBean> list = new ArrayList<>();
    private int currNo = 1;
    /**
     * Records which gesture started the current request: 1 for refresh, 2 for load-more, and 0 for
     * the first load from onCreate.
     */
    private int type;
    private String refId;

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);
        ButterKnife.bind(this);
        otherActivityTitleTv.setText("评论");
        refId = getIntent().getStringExtra("refId");
        adapter = new CommentAdapter(this, list);
        listView.setAdapter(adapter);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        loadData();
    }

    @OnClick(R.id.other_activity_title_back)
    public void onClick() {
        finish();
    }

    /**
     * 当背拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currNo = 1;
        type = 1;
        loadData();
    }

    /**
     * 上啦加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advance before the request so loadData posts the next page; both failure callbacks step
        // it back.
        currNo++;
        type = 2;
        loadData();
        // Returning true tells the layout that loading more has begun; endLoadingMore in the
        // callbacks later ends that state.
        return true;
    }

    /**
     * 请求数据
     */
    private void loadData() {
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/order/getCommentList.do");
        // The id is read from the intent extra on each request, so it is the same value stored in
        // refId during onCreate.
        params.addBodyParameter("refId", getIntent().getStringExtra("refId"));
        params.addBodyParameter("currNo", "" + currNo);
        // This body parameter is always the literal 2 and does not follow the type field.
        params.addBodyParameter("type", "2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Comment comment = JSONObject.parseObject(s, Comment.class);
                if (comment.getErrorCode().equals("0")) {
                    // currNo 1 comes from the first load or a refresh, so earlier rows are removed
                    // before the page is added.
                    if (currNo == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (comment.getCommentList().size() > 0) {
                        list.addAll(comment.getCommentList());
                        adapter.notifyDataSetChanged();
                    }

                    // On the first load the type field is still 0, so neither branch runs and
                    // onFinished closes the indicators instead.
                    if (type == 1) {
                        mRefreshLayout.endRefreshing();
                    } else if (type == 2) {
                        mRefreshLayout.endLoadingMore();
                    }
                    isShowLoading(false);
                } else {
                    ToastUtil.toast(comment.getMsg());
                    // Give back the page taken by load-more so a retry requests it again; for
                    // example, a failed page 4 returns currNo to 3.
                    if (currNo > 1) currNo--;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.toast(throwable.getMessage());
                if (currNo > 1) currNo--;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the indicators and loading
                // view close even when onSuccess took the error branch.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                isShowLoading(false);
            }
        });
    }

}
