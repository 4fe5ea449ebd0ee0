/*
 * Shows the current user's delivery addresses in a pull-to-refresh list, and opens the address
 * editor from the add button. Each load fetches the full list from the server and refills, in
 * place, the list object the adapter was given. Reloads come from onCreate, from onResume through
 * beginRefreshing and the refresh delegate, and from a handler message with what 1; the adapter
 * receives that handler when it is built. Paging is off: the refresh holder is built without
 * load-more, and the load-more callback returns false.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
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
import com.prinolia.decoration.adapter.PostAddressListAdapter;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.Address;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的收货地址
 */
public class MyAddressActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    @BindView(R.id.listivew)
    ListView listivew;

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;
    private PostAddressListAdapter adapter;
    /**
     * Shared with the adapter. loadAddress only clears and refills it and never replaces it, so
     * the adapter always sees the current data.
     */
    private List<Address.AddressListBean> listBeen = new ArrayList<>();
    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;


    /*
      Handler 重新加载
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what 1 triggers a reload; other messages are ignored. The handler is created on
            // the activity's thread, so loadAddress runs there.
            if (msg.what==1){
                loadAddress();
            }
        }
    };

    /**
     * Empty, like bindViews and bindListeners below; all setup happens in onCreate.
     */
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
        switch (v.getId()) {
            case R.id.other_activity_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @BindView(R.id.tv_add)
    TextView tvAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddress);

        // Injects listivew, mRefreshLayout, llEmptyView and tvAdd, so it must come before their
        // use below.
        ButterKnife.bind(this);

        mBack = (RelativeLayout) this.findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) this.findViewById(R.id.other_activity_title_tv);
        mBack.setOnClickListener(this);
        mTvTitle.setText("收货地址");

        // The handler is passed to the adapter so it can ask this activity to reload the list.
        adapter=new PostAddressListAdapter(this,listBeen ,handler);
        listivew.setAdapter(adapter);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        // 设置下拉刷新和上拉加载更多的风格    参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The loading indicator stays until the first response ends; onFinished hides it on
        // success or failure.
        isShowLoading(true);
        loadAddress();
    }

    @OnClick(R.id.tv_add)
    public void onClick() {

        // Opens the editor. Returning here runs onResume, which refreshes the list so a new
        // address appears.
        Intent intent = new Intent(this, EditAddressActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // beginRefreshing leads to onBGARefreshLayoutBeginRefreshing, which reloads. This also
        // runs right after onCreate on first start.
        mRefreshLayout.beginRefreshing();
    }

    // 地址列表
    private void loadAddress() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getAddressList.do");
        // The user id comes from the static MyApplication.userInfo, which must be set before this
        // activity loads.
        params.addBodyParameter("userId", "" + MyApplication.userInfo.getId());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Address address = JSONObject.parseObject(result, Address.class);
                if (address.getErrorCode().equals("0")) {
                    // The list is cleared before refilling, so a successful response with no
                    // addresses leaves it empty and the empty view shows.
                    listBeen.clear();
                    if (address.getAddressList().size()>0){
                        listBeen.addAll(address.getAddressList());
                    }
                    adapter.notifyDataSetChanged();
                    // 请求结束结束刷新
                    mRefreshLayout.endRefreshing();
                    isShowLoading(false);
                }else{
                    ToastUtil.toast(address.getMsg());
                    mRefreshLayout.endRefreshing();
                }

                // Set only once a response has arrived, so the empty view does not appear while
                // the first load is still running.
                listivew.setEmptyView(llEmptyView);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the refresh and loading indicators
                // always stop.
                mRefreshLayout.endRefreshing();
                isShowLoading(false);
            }
        });
    }

    /**
     * 下拉刷新
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadAddress();
    }

    /**
     * 加载更多
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so the whole list always comes from one request.
        return false;
    }
}
