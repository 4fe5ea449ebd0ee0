/*
 * Lists the user's saved items page by page, with pull-to-refresh and load-more, and opens the
 * product details on tap. currNo holds the page to request and type records what started the
 * request (0 first load, 1 refresh, 2 load more). loadCollection uses both: page 1 replaces the
 * list and later pages append to it. Refresh resets currNo to 1, load-more increments it, and a
 * failed request steps it back so the same page is asked for again.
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

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.CollectAdapter;
import com.prinolia.decoration.application.DestroyView;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.Collect;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{
    private RelativeLayout mBack;
    private TextView mTitleTv;
    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;
    private CollectAdapter adapter;
    /**
     * Shared with the adapter and the item click handler; pages are appended to it in order.
     */
    private List<Collect.CollectionListBean> listBeen=new ArrayList<>();
    /**
     * The 1-based page number sent as "page". onError never lowers it below 1.
     */
    private int currNo=1;
    /**
     * Stays 0 until the first pull or load-more. Only the success path reads it, to choose which
     * indicator to stop.
     */
    private int type;
    @BindView(R.id.listView)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);

        ButterKnife.bind(this);
        // Registers the parent activity in the DestroyView list, so the app-wide exit closes it as
        // well.
        DestroyView.getInstance().addActivity(getParent());
        bindViews();
        bindListeners();
        mBack = (RelativeLayout)this.findViewById(R.id.other_activity_title_back);
        mTitleTv = (TextView)this.findViewById(R.id.other_activity_title_tv);
        mTitleTv.setText("我的收藏");
        mBack.setOnClickListener(this);

        listView= (ListView) this.findViewById(R.id.listView);
        adapter= new CollectAdapter(this,listBeen);
        listView.setAdapter(adapter);

        // 点击某项跳到详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent=new Intent(getApplicationContext(),ProductDetailActivity.class);
                // The goodsId is sent as a string. position indexes listBeen directly, which
                // matches the rows because the adapter draws from the same list.
                intent.putExtra("goodsId",""+listBeen.get(position).getGoodsId());
                startActivity(intent);

            }
        });

        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格    参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        isShowLoading(true);
        loadCollection();
    }

    private void loadCollection() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/selectCollection.do");
        params.addBodyParameter("userId", "" + MyApplication.userInfo.getId());
        // The page sent is the value of currNo at call time, already moved by the refresh or
        // load-more handler.
        params.addBodyParameter("page",""+currNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Collect collect = JSONObject.parseObject(result, Collect.class);
                if (collect.getErrorCode().equals("0")) {
                    // Only page 1 clears the list, so a refresh replaces it and later pages
                    // append. Example: after a refresh brings page 1, two load-mores request pages
                    // 2 and 3 and add them below.
                    if (currNo==1){
                        listBeen.clear();
                    }
                    // An empty page appends nothing and skips the adapter notify.
                    if (collect.getCollectionList().size()>0){
                        listBeen.addAll(collect.getCollectionList());
                        adapter.notifyDataSetChanged();

                    }

                    // 请求结束结束刷新
                    if (type==1){
                        // type picks which indicator to stop. On the first load type is 0, so
                        // neither stops here; onFinished stops both anyway.
                        mRefreshLayout.endRefreshing();
                    }else if (type==2){
                        mRefreshLayout.endLoadingMore();
                    }

                    isShowLoading(false);

                }else{
                    // A non-zero error code shows the server message; unlike onError, currNo is
                    // not stepped back here.
                    ToastUtil.toast(collect.getMsg());
                    mRefreshLayout.endRefreshing();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
                // Example: load-more raised currNo from 2 to 3 and the request failed, so it drops
                // back to 2 and the next load-more asks for page 3 again. Page 1 stays at 1.
                if (currNo > 1) currNo--;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so both indicators and the loading view
                // always stop.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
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
        switch(v.getId())
        {
            case R.id.other_activity_title_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 下拉刷新
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Back to page 1, so a successful response clears the old items before adding new ones.
        currNo=1;
        type=1;
        loadCollection();
    }

    /**
     * 加载更多
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        currNo++;
        type=2;
        loadCollection();
        // Returning true tells the layout that loading has started; onFinished ends it.
        return true;
    }
}
