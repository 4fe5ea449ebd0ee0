/*
 * Shows the goods of one shop in a paged grid, with the shop's wallpaper image above it. onCreate
 * reads the shop id and title from the intent and binds the adapter to the shared listBeen list.
 * It then requests the first page. Pull-to-refresh resets currNo to 1 and load-more advances it,
 * and each then calls loadProduct again. loadProduct posts the shop id and page number, replaces
 * the list on page 1, appends to it on later pages, and steps currNo back when a page fails.
 * Tapping a grid cell opens ProductDetailActivity with that goods id.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.ProductAdapter;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.Product;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.iv_shop)
    ImageView ivShop;
    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;
    private ProductAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter sees each
     * update once notifyDataSetChanged is called.
     */
    private List<Product.GoodsListBean> listBeen = new ArrayList<>();
    /**
     * One-based page number posted with every request; it goes back down only through the failure
     * paths in loadProduct, and never below 1.
     */
    private int currNo = 1;
    private int type;
    private String shopId;
    private String name;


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

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);
        // shopId is kept in a field because every page request, including refreshes and load-more,
        // posts it again.
        shopId = getIntent().getStringExtra("shopId");
        name = getIntent().getStringExtra("name");
        otherActivityTitleTv.setText(name);
        adapter = new ProductAdapter(this, listBeen);
        gridview.setAdapter(adapter);
        isShowLoading(true);
        loadProduct();
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent=new Intent(ProductActivity.this,ProductDetailActivity.class);
                // position indexes listBeen directly, which holds because the adapter was built on
                // this same list; the id is passed as a string extra.
                intent.putExtra("goodsId",""+listBeen.get(position).getGoodsId());
                startActivity(intent);
            }
        });
    }


    private void loadProduct() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/shop/getShopById.do");
        params.addBodyParameter("shopId", shopId);
        // The page is sent as text; for example, after the first page and three load-more
        // gestures, currNo 4 is posted.
        params.addBodyParameter("currNo", "" + currNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Product product = JSONObject.parseObject(s, Product.class);
                // The wallpaper is loaded on every response, before the error code is checked,
                // with R.drawable.bg shown if loading fails.
                Glide.with(getApplicationContext()).load("http://203.0.113.18:8086/fitment/"+product.getWallPaper()).error(R.drawable.bg).into(ivShop);
                if (product.getErrorCode().equals("0")) {
                    // Page 1 comes from the first load or a refresh, so the old rows are dropped
                    // before the new page is added.
                    if (currNo == 1) {
                        listBeen.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (product.getGoodsList().size() > 0) {
                        listBeen.addAll(product.getGoodsList());
                        adapter.notifyDataSetChanged();
                    }
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    isShowLoading(false);
                } else {
                    ToastUtil.toast(product.getMsg());
                    // Undo the increment made by load-more so the same page is asked for next
                    // time; a failed page 3 leaves currNo at 2, and the next load-more requests
                    // page 3 again.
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
                // xUtils calls onFinished after success, error or cancel, so both refresh
                // indicators and the loading view are closed on every path.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                isShowLoading(false);
            }
        });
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
        loadProduct();
    }

    /**
     * 上啦加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advance before the request so loadProduct posts the next page; the failure callbacks
        // step it back.
        currNo++;
        type = 2;
        loadProduct();
        return false;
    }

}
