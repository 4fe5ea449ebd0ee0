/*
 * Shows a paged, filterable grid of search results of one of four kinds (building materials,
 * housekeeping, repair or workers), chosen by the "findWhat" intent extra. onCreate maps that
 * extra to an int type, requests a header image and the two filter option lists, attaches the
 * matching adapter and loads page 1. The filter popups, pull-to-refresh and load-more all call the
 * same type-specific loader with the shared addressId, majorId and currNo fields. Each loader
 * posts to the server, clears or appends to its own list, and uses refreOrLoad to know which
 * refresh-layout animation to end. Tapping a grid item opens a detail screen for the entry at that
 * position.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.PopAdapter;
import com.prinolia.decoration.adapter.SearchGoodsAdapter;
import com.prinolia.decoration.adapter.SearchHouseAdapter;
import com.prinolia.decoration.adapter.SearchRepairAdapter;
import com.prinolia.decoration.adapter.SearchWorkersAdapter;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.Area;
import com.prinolia.decoration.entity.SearchGoods;
import com.prinolia.decoration.entity.SearchHouseKeeper;
import com.prinolia.decoration.entity.SearchRepair;
import com.prinolia.decoration.entity.SearchWorkers;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description : 查找什么
 */
public class FindAnythingActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Result kind set in onCreate: 1 goods, 2 housekeeping, 3 repair, 4 workers. Every later
     * branch uses it to pick a list, adapter and loader; it stays 0 when no onCreate branch sets
     * it, so nothing is attached or loaded.
     */
    private int type;
    private GridView mGridView;
    private RelativeLayout mDistrictRL, mWorkRL;
    private TextView mDistrictTV, mWorkTV;
    private ImageView ivImg;
    /**
     * Options for the second filter (trade or category), filled by the first request in
     * loadAddress, with an id-0 "不限" entry placed first.
     */
    private List<Area.SearchListBean> data_list = new ArrayList<>();
    /**
     * District options, filled the same way by the second request in loadAddress.
     */
    private List<Area.SearchListBean> areaList = new ArrayList<>();


    /**
     * Current filter ids sent with every search. They start empty and become the picked option's
     * id as a string, so the leading "不限" entry gives "0".
     */
    private String addressId = "";
    private String majorId = "";
    private BGARefreshLayout mRefreshLayout;
    /**
     * Which animation the next search response ends: 1 after pull-to-refresh, 2 after load-more.
     * It is 0 for the first load, so neither animation is ended then.
     */
    private int refreOrLoad;
    /**
     * One-based number of the last page requested, shared by refresh, load-more and both popups.
     */
    private int currNo = 1;
    /**
     * Each kind has its own list and adapter. The adapters are built over these list objects, so
     * the loaders change the lists in place and call notifyDataSetChanged instead of replacing
     * them.
     */
    private List<SearchGoods.GoodsListBean> searchGoodsList = new ArrayList<>();
    private SearchGoodsAdapter searchGoodsAdapter;
    private List<SearchWorkers.DataListBean> searchWorkersList = new ArrayList<>();
    private SearchWorkersAdapter searchWorkersAdapter;
    private List<SearchHouseKeeper.DataListBean> searchHouseList = new ArrayList<>();
    private SearchHouseAdapter searchHouseAdapter;
    private List<SearchRepair.DataListBean> searchRepairList = new ArrayList<>();
    private SearchRepairAdapter searchRepairAdapter;

    /**
     * These base-class hooks are left empty; view lookup, listeners and the first loads all happen
     * in onCreate below.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    public void setData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findanything);
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
        mDistrictRL = (RelativeLayout) findViewById(R.id.findanything_district_rl);
        mWorkRL = (RelativeLayout) findViewById(R.id.findanything_work_rl);
        mDistrictTV = (TextView) findViewById(R.id.findanything_district_tv);
        mWorkTV = (TextView) findViewById(R.id.findanything_work_tv);
        mGridView = (GridView) findViewById(R.id.gridview);


        // The activity is the click listener for all three views; onClick tells them apart by id.
        mBack.setOnClickListener(this);
        mDistrictRL.setOnClickListener(this);
        mWorkRL.setOnClickListener(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_listview_refresh);

        String mTitle = "";
        // findWhat is a string from "0" to "4". Each branch sets the title and the filter labels,
        // and all but "4" also set type and the background position for loadBackGround.
        String findWhat = getIntent().getStringExtra("findWhat");
        if ("0".equals(findWhat)) {//工人
            // The type numbers match the loaders' dispatch below, not the order of findWhat:
            // workers are "0" here but type 4.
            type = 4;
            mTitle = "工人";
            mDistrictTV.setText("区域");
            mWorkTV.setText("工种");

            loadBackGround(3);

        } else if ("1".equals(findWhat)) {//建材
            type = 1;
            mTitle = "建材";
            mDistrictTV.setText("区域");
            mWorkTV.setText("种类");
            loadBackGround(4);

        } else if ("2".equals(findWhat)) {//家政
            type = 2;
            mTitle = "家政";
            mDistrictTV.setText("区域");
            mWorkTV.setText("工种");

            loadBackGround(5);
        } else if ("3".equals(findWhat)) {//维修
            mTitle = "维修";
            type = 3;

            mDistrictTV.setText("区域");
            mWorkTV.setText("工种");

            loadBackGround(6);
        } else if ("4".equals(findWhat)) {//公司
            mTitle = "公司";
        }
        mTvTitle.setText(mTitle);
        // Starts both filter-list requests. They return asynchronously, so a popup opened before a
        // response arrives lists whatever that list holds, which is empty at first.
        loadAddress(type);

        // All four adapters are built so none of the fields is null, but only the one matching
        // type is attached to the grid.
        searchGoodsAdapter = new SearchGoodsAdapter(this, searchGoodsList);
        searchWorkersAdapter = new SearchWorkersAdapter(this, searchWorkersList);
        searchHouseAdapter = new SearchHouseAdapter(this, searchHouseList);
        searchRepairAdapter = new SearchRepairAdapter(this, searchRepairList);
        if (type == 1) {
            mGridView.setAdapter(searchGoodsAdapter);
            // Goods show in two columns; the other kinds keep the column count from the layout.
            mGridView.setNumColumns(2);
            // First page with empty filters and isPop false; refreOrLoad is still 0, so no
            // animation is ended when it returns.
            loadSearchGoods(addressId, majorId, currNo, false);
        } else if (type == 4) {
            mGridView.setAdapter(searchWorkersAdapter);
            loadSearchWorker(addressId, majorId, currNo, false);
        } else if (type == 2) {
            mGridView.setAdapter(searchHouseAdapter);
            loadSearchHouse(addressId, majorId, currNo, false);
        } else if (type == 3) {
            mGridView.setAdapter(searchRepairAdapter);
            loadSearchRepair(addressId, majorId, currNo, false);
        }
        // From here the layout calls the refresh and load-more callbacks below.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        onItemClick();
    }

    /**
     * Maps a tapped position straight to the entry at that index in the current type's list. Goods
     * open the product detail screen with "goodsId"; the other three kinds open the worker detail
     * screen with "refId". Each id is turned into a string by concatenation with "", so the extra
     * is always a String.
     */
    private void onItemClick() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (type == 1) {//商品
                    Intent intent = new Intent(FindAnythingActivity.this, ProductDetailActivity.class);
                    intent.putExtra("goodsId", "" + searchGoodsList.get(position).getGoodsId());
                    startActivity(intent);

                }
                if (type == 2) {//家政
                    Intent intent = new Intent(FindAnythingActivity.this, WorkersDetailActivity.class);
                    intent.putExtra("refId", "" + searchHouseList.get(position).getId());
                    startActivity(intent);

                } else if (type == 3) {//维修
                    Intent intent = new Intent(FindAnythingActivity.this, WorkersDetailActivity.class);
                    intent.putExtra("refId", "" + searchRepairList.get(position).getId());//跳转到详情页
                    startActivity(intent);

                } else if (type == 4) {//工人
                    Intent intent = new Intent(FindAnythingActivity.this, WorkersDetailActivity.class);
                    intent.putExtra("refId", "" + searchWorkersList.get(position).getId());//跳转到详情页面
                    startActivity(intent);

                }

            }
        });
    }


    /**
     * 加载背景
     *
     * @param position 位置类型 3工人 4建材 5家政 6维修
     */
    private void loadBackGround(final int position) {
        // Posts the position code; on success it takes the "carouselFigureList" array from the
        // response and loads its first entry's "pic" path, appended to the server base, into the
        // header image. onError, onCancelled and onFinished do nothing, so a failed request leaves
        // the image as the layout set it.
        RequestParams paramsArea = new RequestParams("http://203.0.113.18/fitment/interface/main/getBackPic.do");
        paramsArea.addBodyParameter("position", position + "");
        x.http().post(paramsArea, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject areaJB = JSONObject.parseObject(result);
                JSONArray carouselFigureList = areaJB.getJSONArray("carouselFigureList");
                // Only the first figure is used, even when the array holds more.
                JSONObject jsonObject = carouselFigureList.getJSONObject(0);
                String pic = jsonObject.getString("pic");
                // Glide gets the application context, so the image request follows the
                // application's lifecycle rather than this activity's.
                Glide.with(getApplicationContext()).load("http://203.0.113.18:8086/fitment/" + pic).into(ivImg);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载维修
     *
     * @param addressId 区域
     * @param majorId   工种
     * @param currNo    当前页面
     * @param isPop     是否是pop
     */
    private void loadSearchRepair(String addressId, String majorId, final int currNo, final boolean isPop) {
        // Posts district, trade and page as form fields. When errorCode is "0", the repair list is
        // cleared if this is page 1 or a popup filter change; the page's entries are then appended
        // and the grid is redrawn. Any other code shows the server message and leaves the list as
        // it was.
        RequestParams paramsArea = new RequestParams("http://203.0.113.18/fitment/interface/main/searchRepair.do");
        paramsArea.addBodyParameter("address", addressId);
        paramsArea.addBodyParameter("major", majorId);

        // The page goes as a decimal string, e.g. page 3 becomes "3".
        paramsArea.addBodyParameter("currNo", currNo + "");
        x.http().post(paramsArea, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // currNo and isPop in this callback are the captured parameters, not the field. A
                // refresh or load-more that changes the field meanwhile does not change which
                // branch this response takes.
                SearchRepair searchRepair = JSONObject.parseObject(result, SearchRepair.class);
                if (searchRepair.getErrorCode().equals("0")) {
                    // Example: load-more after page 1 requests currNo 2 with isPop false, so the
                    // list is kept and page 2 is added. A popup pick passes 1 and true, so the old
                    // results are replaced.
                    if (currNo == 1 || isPop) {
                        searchRepairList.clear();
                    }
                    // An empty page adds nothing but still redraws and ends the animation, so a
                    // load-more past the last page just stops the footer.
                    if (searchRepair.getDataList().size() > 0) {
                        searchRepairList.addAll(searchRepair.getDataList());
                    }
                    searchRepairAdapter.notifyDataSetChanged();

                    // refreOrLoad is read when the response arrives, so it holds whichever of
                    // refresh or load-more was started last.
                    if (refreOrLoad == 1) {
                        mRefreshLayout.endRefreshing();
                    } else if (refreOrLoad == 2) {
                        mRefreshLayout.endLoadingMore();
                    }

                } else {
                    ToastUtil.toast(searchRepair.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the message is shown and the running animation is stopped.
                // A failed load-more also steps the shared page counter back, e.g. from 3 to 2, so
                // the next load-more asks for page 3 again.
                ToastUtil.toast(ex.getMessage());
                if (refreOrLoad == 1) {
                    mRefreshLayout.endRefreshing();
                } else if (refreOrLoad == 2) {
                    mRefreshLayout.endLoadingMore();
                    // The outer field is named through FindAnythingActivity.this because the
                    // currNo parameter hides it.
                    FindAnythingActivity.this.currNo--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载家政
     *
     * @param addressId 区域
     * @param majorId   工种
     * @param currNo    当前页面
     * @param isPop     是否是pop
     */

    private void loadSearchHouse(String addressId, String majorId, final int currNo, final boolean isPop) {
        // Same flow as loadSearchRepair, against the housekeeping search, filling searchHouseList
        // through searchHouseAdapter.
        RequestParams paramsArea = new RequestParams("http://203.0.113.18/fitment/interface/main/searchHouseKeeper.do");
        paramsArea.addBodyParameter("address", addressId);
        paramsArea.addBodyParameter("major", majorId);

        paramsArea.addBodyParameter("currNo", currNo + "");
        x.http().post(paramsArea, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed into SearchHouseKeeper, whose dataList holds the page's
                // entries.
                SearchHouseKeeper searchHouseKeeper = JSONObject.parseObject(result, SearchHouseKeeper.class);
                if (searchHouseKeeper.getErrorCode().equals("0")) {
                    if (currNo == 1 || isPop) {
                        searchHouseList.clear();
                    }
                    if (searchHouseKeeper.getDataList().size() > 0) {
                        searchHouseList.addAll(searchHouseKeeper.getDataList());
                    }
                    searchHouseAdapter.notifyDataSetChanged();

                    if (refreOrLoad == 1) {
                        mRefreshLayout.endRefreshing();
                    } else if (refreOrLoad == 2) {
                        mRefreshLayout.endLoadingMore();
                    }

                } else {
                    ToastUtil.toast(searchHouseKeeper.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
                if (refreOrLoad == 1) {
                    mRefreshLayout.endRefreshing();
                } else if (refreOrLoad == 2) {
                    mRefreshLayout.endLoadingMore();
                    // Same rollback as in the repair loader: only a failed load-more steps the
                    // page back.
                    FindAnythingActivity.this.currNo--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 加载工人
     *
     * @param addressId 区域
     * @param majorId   工种
     * @param currNo    当前页面
     * @param isPop     是否是pop
     */

    private void loadSearchWorker(String addressId, String majorId, final int currNo, final boolean isPop) {
        // Same flow as loadSearchRepair for workers, filling searchWorkersList through
        // searchWorkersAdapter.
        RequestParams paramsArea = new RequestParams("http://203.0.113.18/fitment/interface/main/searchWorker.do");
        paramsArea.addBodyParameter("address", addressId);
        paramsArea.addBodyParameter("major", majorId);
        paramsArea.addBodyParameter("currNo", currNo + "");
        x.http().post(paramsArea, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed into SearchWorkers; errorCode and msg are read the same
                // way as in the other loaders.
                SearchWorkers workers = JSONObject.parseObject(result, SearchWorkers.class);

                if (workers.getErrorCode().equals("0")) {
                    if (currNo == 1 || isPop) {
                        searchWorkersList.clear();
                    }
                    if (workers.getDataList().size() > 0) {
                        searchWorkersList.addAll(workers.getDataList());
                    }
                    searchWorkersAdapter.notifyDataSetChanged();

                    if (refreOrLoad == 1) {
                        mRefreshLayout.endRefreshing();
                    } else if (refreOrLoad == 2) {
                        mRefreshLayout.endLoadingMore();
                    }

                } else {
                    ToastUtil.toast(workers.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
                if (refreOrLoad == 1) {
                    mRefreshLayout.endRefreshing();
                } else if (refreOrLoad == 2) {
                    mRefreshLayout.endLoadingMore();
                    FindAnythingActivity.this.currNo--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 加载商品
     *
     * @param addressId 区域
     * @param majorId   种类
     * @param currNo    当前页面
     * @param isPop     是否是pop
     */
    private void loadSearchGoods(String addressId, String majorId, final int currNo, final boolean isPop) {
        // Same flow as the other loaders for goods, with two differences: the second filter goes
        // as "type" rather than "major", and the entries come from getGoodsList.
        RequestParams paramsArea = new RequestParams("http://203.0.113.18/fitment/interface/main/searchGoods.do");
        paramsArea.addBodyParameter("address", addressId);
        // The category id picked in the work popup is sent under "type".
        paramsArea.addBodyParameter("type", majorId);
        paramsArea.addBodyParameter("currNo", currNo + "");
        x.http().post(paramsArea, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                SearchGoods searchGoods = JSONObject.parseObject(result, SearchGoods.class);


                if (searchGoods.getErrorCode().equals("0")) {
                    if (currNo == 1 || isPop) {
                        searchGoodsList.clear();
                    }
                    if (searchGoods.getGoodsList().size() > 0) {
                        searchGoodsList.addAll(searchGoods.getGoodsList());
                    }
                    // Redraws even when the page was empty, so the grid also shows a list that was
                    // just cleared.
                    searchGoodsAdapter.notifyDataSetChanged();
                    if (refreOrLoad == 1) {
                        mRefreshLayout.endRefreshing();
                    } else if (refreOrLoad == 2) {
                        mRefreshLayout.endLoadingMore();
                    }

                } else {
                    ToastUtil.toast(searchGoods.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
                if (refreOrLoad == 1) {
                    mRefreshLayout.endRefreshing();
                } else if (refreOrLoad == 2) {
                    mRefreshLayout.endLoadingMore();
                    // A failed goods load-more also steps the page back, so the next pull asks for
                    // the same page.
                    FindAnythingActivity.this.currNo--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Handles the three views registered in onCreate; any other id falls through the switch and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findanything_district_rl:
                // Opens the district filter popup below the tapped row.
                showDistrictPopupWindow(v);
                break;
            case R.id.findanything_work_rl:
                showWorkPopupWindow(v);
                break;
            case R.id.other_activity_title_back:
                // Closes this screen.
                finish();
                break;

        }
    }

    /**
     * 工种popWindow
     */
    private void showWorkPopupWindow(View v) {
        // Builds a new popup on every click, half the screen wide and a third of it tall. On a
        // 1080 by 1920 display that is 540 by 640 pixels, shown as a drop-down under the tapped
        // row.
        WindowManager wm = FindAnythingActivity.this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        final View view = View.inflate(this, R.layout.popwindow_findanything, null);

        final ListView lv = (ListView) view.findViewById(R.id.popwindow_findanything);
        // Lists data_list as loadAddress left it; if that request has not finished yet, the popup
        // is empty.
        lv.setAdapter(new PopAdapter(this, data_list, mWorkTV));

        final PopupWindow pop = new PopupWindow(view, (width / 2), (height / 3), true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an option sets the label, stores its id as majorId, resets paging and
                // reloads page 1 with isPop true, so the new results replace the old ones. The
                // current addressId is kept.
                mWorkTV.setText(data_list.get(position).getName());

                majorId = data_list.get(position).getId() + "";
                // Resetting the field matters because load-more increments from it, so the first
                // load-more after a filter change asks for page 2.
                currNo = 1;
                if (type == 1) {//商品
                    loadSearchGoods(addressId, majorId, 1, true);

                } else if (type == 4) {//工人
                    loadSearchWorker(addressId, majorId, 1, true);

                } else if (type == 2) {//家政
                    loadSearchHouse(addressId, majorId, 1, true);

                } else if (type == 3) {//维修
                    loadSearchRepair(addressId, majorId, 1, true);

                }
                // The popup closes only after the reload has been started.
                pop.dismiss();
            }
        });

        pop.setTouchable(true);
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        // A background drawable, together with the focusable flag given to the constructor, lets a
        // touch outside the popup dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pop.showAsDropDown(v);
    }

    /**
     * 区域popWindow
     */
    private void showDistrictPopupWindow(View v) {
        // Same as showWorkPopupWindow for districts: it lists areaList, writes the chosen id to
        // addressId and keeps the current majorId.
        WindowManager wm = FindAnythingActivity.this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        final View view = View.inflate(this, R.layout.popwindow_findanything, null);

        final ListView lv = (ListView) view.findViewById(R.id.popwindow_findanything);
        lv.setAdapter(new PopAdapter(this, areaList, mDistrictTV));

        final PopupWindow pop = new PopupWindow(view, (width / 2), (height / 3), true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label shows the picked district, or "不限" for the leading entry, whose id 0
                // is then sent as "0".
                mDistrictTV.setText(areaList.get(position).getName());

                addressId = areaList.get(position).getId() + "";
                currNo = 1;
                if (type == 1) {//商品
                    loadSearchGoods(addressId, majorId, 1, true);

                } else if (type == 4) {//工人
                    loadSearchWorker(addressId, majorId, 1, true);

                } else if (type == 2) {//家政
                    loadSearchHouse(addressId, majorId, 1, true);

                } else if (type == 3) {//维修
                    loadSearchRepair(addressId, majorId, 1, true);

                }
                pop.dismiss();
            }
        });

        pop.setTouchable(true);
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        pop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pop.showAsDropDown(v);
    }


    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Pull-to-refresh goes back to page 1 and sets refreOrLoad to 1 so the response ends the
        // header animation. isPop is false, but page 1 still clears the list.
        currNo = 1;
        refreOrLoad = 1;
        if (type == 1) {//商品
            loadSearchGoods(addressId, majorId, currNo, false);

        } else if (type == 4) {//工人
            loadSearchWorker(addressId, majorId, currNo, false);

        } else if (type == 2) {//家政
            loadSearchHouse(addressId, majorId, currNo, false);

        } else if (type == 3) {//维修
            loadSearchRepair(addressId, majorId, currNo, false);
        }

    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more moves the page forward before requesting, e.g. from 2 to 3, and sets
        // refreOrLoad to 2 so the response ends the footer animation.
        currNo = currNo + 1;
        refreOrLoad = 2;
        if (type == 1) {//商品
            loadSearchGoods(addressId, majorId, currNo, false);

        } else if (type == 4) {//工人
            loadSearchWorker(addressId, majorId, currNo, false);

        } else if (type == 2) {//家政
            loadSearchHouse(addressId, majorId, currNo, false);

        } else if (type == 3) {//维修
            loadSearchRepair(addressId, majorId, currNo, false);
        }
        // Returning true tells the layout a load is under way, so the footer stays until
        // endLoadingMore is called.
        return true;
    }

    private void loadAddress(final int type) {
        // Sends two independent requests to the same search-list endpoint. The first, with this
        // screen's type, fills data_list for the work popup; the second fills areaList for the
        // district popup. Each list is replaced only when its response has at least one entry.
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getSearchList.do");
        params.addBodyParameter("type", type + "");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Area area = JSONObject.parseObject(result, Area.class);
                if (area.getErrorCode().equals("0")) {
                    if (area.getSearchList().size() > 0) {
                        data_list.clear();
                        // An id-0 "不限" entry goes first, so position 0 in the popup sends "0" for
                        // that filter; the server entries follow in their given order.
                        data_list.add(0, new Area.SearchListBean(0, "不限"));
                        data_list.addAll(area.getSearchList());
                    }

                } else {
                    ToastUtil.toast(area.getMsg());
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows the message; data_list keeps what it held before.
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


        RequestParams paramsArea = new RequestParams("http://203.0.113.18/fitment/interface/user/getSearchList.do");
        // This request always sends type "5", whatever this screen's type is, and its result fills
        // the district options.
        paramsArea.addBodyParameter("type", "5");
        x.http().post(paramsArea, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Area area = JSONObject.parseObject(result, Area.class);
                if (area.getErrorCode().equals("0")) {
                    if (area.getSearchList().size() > 0) {
                        areaList.clear();
                        // The district list gets the same leading id-0 "不限" entry as the trade
                        // list.
                        areaList.add(0, new Area.SearchListBean(0, "不限"));
                        areaList.addAll(area.getSearchList());
                    }

                } else {
                    ToastUtil.toast(area.getMsg());
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed district request only shows the message, so the district popup keeps
                // its earlier options.
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
