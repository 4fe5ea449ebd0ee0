/*
 * Lists the current user's appointments in a paged pull-to-refresh list, choosing the request
 * endpoint, item layout and adapter by the user's type. Users of type 1 get loadWantUser and
 * WantServer2 rows that open a worker detail screen when tapped, and every other type gets
 * loadWantServer and WantServer rows with no click handler. Both loaders post the user id and page
 * number currNo, parse the decorateWantList array, and replace or append to their own list
 * depending on whether currNo is 1. The refresh callbacks set currNo and type before each call,
 * and the response handlers read them to close the right indicator and undo a failed page step.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.WantServerAdapter;
import com.prinolia.decoration.adapter.WantServerAdapter2;
import com.prinolia.decoration.application.DestroyView;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.WantServer;
import com.prinolia.decoration.entity.WantServer2;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的预约
 */
public class WantByServerActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout mBack;
    private TextView mTitleTv;
    /**
     * Stays 0 for the request made from onCreate, so neither indicator-closing branch runs on that
     * first response.
     */
    private int type;// 1-刷新 2-加载更多
    @BindView(R.id.listView)
    ListView listView;
    private WantServerAdapter adapter;
    private WantServerAdapter2 adapter2;
    /**
     * Only one of the two lists is filled for a given user type, and the other stays empty.
     */
    private List<WantServer> listBeen = new ArrayList<>();
    private List<WantServer2> listBeen2 = new ArrayList<>();
    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.other_activity_title_tv)
    TextView title;
    private int currNo = 1;// 当前页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_by_server);
        ButterKnife.bind(this);
        DestroyView.getInstance().addActivity(getParent());
        title.setText("我的预约");
        // Both of these are empty here, so the views come from ButterKnife.bind and the
        // findViewById calls below.
        bindViews();
        bindListeners();
        // The back view has no annotation binding, so it is looked up here and given this activity
        // as listener, which onClick handles.
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTitleTv = (TextView) findViewById(R.id.other_activity_title_tv);
        mTitleTv.setText("我的预约");
        mBack.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        //设置刷新和加载更多
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        isShowLoading(true);
        // userInfo is dereferenced here, so it must be set before this screen opens. The same type
        // test is repeated in both refresh callbacks so they reload the list this adapter shows.
        if (MyApplication.userInfo.getUserType() == 1) {
            adapter2 = new WantServerAdapter2(this, listBeen2, R.layout.item_yuyue2);
            listView.setAdapter(adapter2);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getApplicationContext(), WorkersDetailActivity.class);
                    // The tapped row's serverId is passed on as the "refId" string extra.
                    intent.putExtra("refId", "" + listBeen2.get(position).getServerId());
                    startActivity(intent);
                }
            });
            loadWantUser();
        } else {
            adapter = new WantServerAdapter(this, listBeen, R.layout.item_yuyue1);
            listView.setAdapter(adapter);
            loadWantServer();
        }
    }

    private void loadWantServer() {
        RequestParams params = new RequestParams("http://203.0.113.1/fitment/interface/user/getDecorateWantByServer.do");
        params.addBodyParameter("userId", "" + MyApplication.userInfo.getId());
        params.addBodyParameter("currNo", "" + currNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getString("errorCode").equals("0")) {
                    // Page 1 clears the old rows and notifies at once, so the view is emptied
                    // before the new rows are appended.
                    if (currNo == 1) {
                        listBeen.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The array is serialised back to a string and parsed into typed WantServer
                    // objects.
                    ArrayList<WantServer> list = (ArrayList<WantServer>) JSONArray.parseArray(jsonObject.getJSONArray("decorateWantList").toJSONString(), WantServer.class);
                    if (list.size() > 0) {
                        listBeen.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    if (type == 1) {//1-刷新 2-加载更多
                        mRefreshLayout.endRefreshing();
                    } else if (type == 2) {
                        mRefreshLayout.endLoadingMore();
                    }
                    isShowLoading(false);
                } else {
                    ToastUtil.toast(jsonObject.getString("msg"));
                    mRefreshLayout.endRefreshing();
                    // Only a failed load-more rolls back, so a failure at page 3 returns currNo to
                    // 2 and the next load-more asks for page 3 again. A failed refresh keeps
                    // currNo at 1.
                    if (type == 2) {
                        mRefreshLayout.endLoadingMore();
                        currNo--;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
                mRefreshLayout.endRefreshing();
                if (type == 2) {
                    mRefreshLayout.endLoadingMore();
                    currNo--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only the loading overlay is hidden here, because the refresh indicators are
                // already closed in onSuccess and onError.
                isShowLoading(false);
            }
        });
    }

    private void loadWantUser() {
        // Does the same as loadWantServer but against the by-user endpoint, filling listBeen2 with
        // WantServer2 rows through adapter2.
        RequestParams params = new RequestParams("http://203.0.113.1/fitment/interface/user/getDecorateWantByUser.do");
        params.addBodyParameter("userId", "" + MyApplication.userInfo.getId());
        params.addBodyParameter("currNo", "" + currNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getString("errorCode").equals("0")) {
                    if (currNo == 1) {
                        listBeen2.clear();
                        adapter2.notifyDataSetChanged();
                    }
                    ArrayList<WantServer2> list = (ArrayList<WantServer2>) JSONArray.parseArray(jsonObject.getJSONArray("decorateWantList").toJSONString(), WantServer2.class);
                    if (list.size() > 0) {
                        listBeen2.addAll(list);
                        adapter2.notifyDataSetChanged();
                    }
                    if (type == 1) {//1-刷新 2-加载更多
                        mRefreshLayout.endRefreshing();
                    } else if (type == 2) {
                        mRefreshLayout.endLoadingMore();
                    }
                    isShowLoading(false);
                } else {
                    ToastUtil.toast(jsonObject.getString("msg"));
                    mRefreshLayout.endRefreshing();
                    if (type == 2) {
                        mRefreshLayout.endLoadingMore();
                        currNo--;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
                mRefreshLayout.endRefreshing();
                if (type == 2) {
                    mRefreshLayout.endLoadingMore();
                    currNo--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                isShowLoading(false);
            }
        });
    }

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
    public void onClick(View v) {
        // The back view is the only view registered with this listener, so any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {//下拉刷新，传1
        // A refresh restarts at page 1, so the loader's currNo == 1 branch clears the list before
        // the new rows arrive.
        currNo = 1;
        type = 1;
        if (MyApplication.userInfo.getUserType() == 1) {
            loadWantUser();
        } else {
            loadWantServer();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request, for example from 1 to 2, and the handlers step it
        // back if that page fails. Returning true enters the loading-more state that they close.
        currNo++;
        type = 2;
        if (MyApplication.userInfo.getUserType() == 1) {
            loadWantUser();
        } else {
            loadWantServer();
        }
        return true;
    }
}
