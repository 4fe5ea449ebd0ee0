/*
 * Shows a paged grid of products matching a search term and opens a product's detail screen when
 * one is tapped. Search events, pull-to-refresh and load-more all lead to loadProduct, which posts
 * the current goodsName and page number currNo and then fills the shared list that the grid
 * adapter reads. Callers set currNo, and the refresh callbacks also set refreOrLoad, before each
 * request. The response callback reads them back to decide whether to replace or append results
 * and which refresh indicator to close. A first request with an empty term is sent from onCreate.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.SearchProductAdapter;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.SearchProduct;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, SearchView.SearchViewListener {


    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.search_option)
    SearchView searchView;
    @BindView(R.id.gridview)
    GridView mGridView;
    /**
     * Backing data for the adapter, changed in place so the adapter and the item click handler
     * index the same items.
     */
    private List<SearchProduct.ResultListBean> list = new ArrayList<>();
    private SearchProductAdapter adapter;
    private int type;
    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;
    private int currNo = 1;// 当前页数
    /**
     * Only the two refresh-layout callbacks set this, so search events leave its previous value (0
     * before any refresh) in place.
     */
    private int refreOrLoad;// 1-刷新 2-加载更多
    /**
     * Starts empty so the first load uses an empty term, and it is kept so that refresh and
     * load-more repeat the last search term.
     */
    private String goodsName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        otherActivityTitleTv.setText("搜索商品");
        searchView.setSearchViewListener(this);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        adapter = new SearchProductAdapter(this, list);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, ProductDetailActivity.class);
                // The position indexes list directly because the adapter was built on this same
                // list, and the id is sent as a string extra.
                intent.putExtra("goodsId", "" + list.get(position).getGoodsId());
                startActivity(intent);
            }
        });
        loadProduct(goodsName);
    }


    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.other_activity_title_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void bindViews() {
    }


    /**
     * The parameter shadows the field of the same name, and every caller passes the field.
     */
    private void loadProduct(String goodsName) {
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.1/fitment/interface/main/getSearchInf.do");
        params.addBodyParameter("goodsName", goodsName);
        params.addBodyParameter("currNo", currNo + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final SearchProduct product = JSONObject.parseObject(result, SearchProduct.class);
                // Only an errorCode of "0" counts as success, and any other value shows the
                // server's msg instead.
                if (product.getErrorCode().equals("0")) {
                    // Page 1 replaces the results and later pages append; for example, a refresh
                    // sets currNo to 1 and clears the list, while a load-more to page 2 adds to
                    // it.
                    if (currNo == 1) {
                        list.clear();
                    }
                    if (product.getResultList().size() > 0) {
                        list.addAll(product.getResultList());
                        adapter.notifyDataSetChanged();
                    }
                    if (refreOrLoad == 1) {
                        mRefreshLayout.endRefreshing();
                    } else if (refreOrLoad == 2) {
                        mRefreshLayout.endLoadingMore();
                    }
                    isShowLoading(false);
                } else {
                    ToastUtil.toast(product.getMsg());
                    // A failed page is rolled back so the next load-more asks for it again: a
                    // failure at page 3 returns currNo to 2. Page 1 is never decremented.
                    if (currNo > 1) currNo--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
                if (currNo > 1) currNo--;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This runs whichever outcome callback ran, so a failed request does not leave a
                // refresh or loading indicator showing.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                isShowLoading(false);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {//下拉刷新，传1
        currNo = 1;
        refreOrLoad = 1;
        loadProduct(goodsName);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request. Returning true puts the layout into its
        // loading-more state, which the callbacks close with endLoadingMore.
        currNo++;
        refreOrLoad = 2;
        loadProduct(goodsName);
        return true;
    }

    @Override
    public void onSearch(String text) {
        // A submitted search restarts at page 1 so its results replace the old ones.
        goodsName = text;
        currNo = 1;
        loadProduct(goodsName);
    }

    @Override
    public void onTextChange(String text) {
        // Every text change sends a new page-1 request for the current text.
        goodsName = text;
        currNo = 1;
        loadProduct(goodsName);
    }

    @Override
    public void onTextEmpty() {
        // Clearing the text repeats the same empty-term request made in onCreate.
        goodsName = "";
        currNo = 1;
        loadProduct(goodsName);
    }
}
