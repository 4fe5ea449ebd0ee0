/*
 * Shows the signed-in user's shopping cart as a list of shops, each holding goods, and lets the
 * user pick goods and go to checkout. Cart pages are fetched by POST into mDatas, which the list
 * adapter renders; pull-to-refresh restarts at page 1 and load-more advances currNo. Selection is
 * kept in each good's flag (1 chosen, 0 not) and in each shop's selected mark. After any change,
 * changeStatus walks all goods to rewrite the chosen count, the total price and the select-all
 * icon. Checkout copies mDatas, drops shops with nothing chosen, strips unchosen goods and opens
 * the order confirmation screen with the rest.
 */
package com.prinolia.decoration.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.ShopCarListAdapter;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.entity.CartInfo;
import com.prinolia.decoration.entity.Collect;
import com.prinolia.decoration.entity.GoodInfo;
import com.prinolia.decoration.event.LogoutEvent;
import com.prinolia.decoration.event.PriceEvent;
import com.prinolia.decoration.uiActivity.LoginActivity;
import com.prinolia.decoration.uiActivity.MyOrderActivity;
import com.prinolia.decoration.uiActivity.OrderSureActivity;
import com.prinolia.decoration.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the refresh delegate so the refresh layout calls back here for both pull-down refresh
 * and load-more.
 */
public class ShopCartFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private View mShopCartFg;
    private ShopCarListAdapter mAdapter;
    /**
     * Cart shops in server order; this same list object is handed to the adapter, so changes to it
     * must be followed by notifyDataSetChanged to reach the screen.
     */
    private List<CartInfo> mDatas = new ArrayList<>();
    /**
     * Page number sent as currNo; 1 means the first page, which replaces mDatas instead of
     * appending to it.
     */
    private int currNo = 1;

    @BindView(R.id.header_logo)
    ImageView headerLogo;
    @BindView(R.id.header_login)
    RelativeLayout headerLogin;
    @BindView(R.id.header_setting_img)
    ImageView headerSettingImg;
    @BindView(R.id.header_setting)
    RelativeLayout headerSetting;
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.header_EditOrSuccess)
    TextView headerEditOrSuccess;
    @BindView(R.id.header_success)
    RelativeLayout headerSuccess;
    @BindView(R.id.ly_top_bar)
    RelativeLayout lyTopBar;
    @BindView(R.id.shopcarlist)
    ListView lv;
    @BindView(R.id.cb_all)
    ImageView cbAll;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.getorder)
    TextView getorder;
    @BindView(R.id.moeny)
    LinearLayout moeny;
    @BindView(R.id.rel_cart)
    RelativeLayout relCart;
    @BindView(R.id.goshop)
    Button goshop;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rel_logout)
    RelativeLayout relLogout;
    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mShopCartFg = inflater.inflate(R.layout.fragment_shopcart, null);
        // Binding must come before any @BindView field is touched, since the lines below
        // dereference cbAll and mRefreshLayout.
        ButterKnife.bind(this, mShopCartFg);
        // Starts on the "not all chosen" icon, which the cb_all click branch compares against to
        // decide whether to select or clear everything.
        cbAll.setImageResource(R.mipmap.cartright1);
        // Registered here and unregistered in onDestroyView so each created view holds exactly one
        // registration for the onEvent handlers.
        EventBus.getDefault().register(this);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        initView();
        return mShopCartFg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // With no user the logout overlay covers the cart and nothing is fetched; otherwise the
        // cart reloads from page 1 on every resume, so edits made on other screens show up.
        if(MyApplication.userInfo==null){
            relLogout.setVisibility(View.VISIBLE);
        }else{
            relLogout.setVisibility(View.GONE);
            currNo=1;
            loadData();
        }
    }

    private void initView() {
        txtTopbar.setText("购物车");
        // The GroupCheck callbacks below are how the adapter reports shop-level checkbox changes
        // and deletions back to this fragment.
        mAdapter = new ShopCarListAdapter(getContext(), getActivity(), mDatas, R.layout.shopcarlist);
        mAdapter.setGroupCheck(new ShopCarListAdapter.GroupCheck() {
            @Override
            public void changeSelect(boolean isChecked, List<GoodInfo> list) {
                // Sets every good of the tapped shop to the same flag, then redraws and recomputes
                // the totals and select-all icon.
                if (isChecked) {
                    for (GoodInfo info : list) {
                        info.setFlag(1);
                    }
                } else {
                    for (GoodInfo info : list) {
                        info.setFlag(0);
                    }
                }
                mAdapter.notifyDataSetChanged();
                changeStatus();
            }

            @Override
            public void notifyDelete(CartInfo cartInfo) {
                // Removes only the first shop whose getShopId() matches by ==, then redraws;
                // totals are not recomputed here.
                for(int i=0;i<mDatas.size();i++){
                    if(mDatas.get(i).getShopId()==cartInfo.getShopId()){
                        mDatas.remove(i);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        lv.setAdapter(mAdapter);

    }

    private void loadData() {
        RequestParams params = new RequestParams("http://203.0.113.1/fitment/interface/cart/getCart.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId()+"");
        params.addBodyParameter("currNo", currNo+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Collect collect=JSONObject.parseObject(result,Collect.class);
                if(collect.getErrorCode().equals("0")){
                    // Page 1 replaces the cart contents; later pages append to what is already
                    // shown.
                    if(currNo==1){
                        mDatas.clear();
                    }

                    JSONArray jsonarray=JSONObject.parseObject(result).getJSONArray("shopList");
                    // An empty shopList is taken as the end of the data; both branches stop the
                    // refresh and load-more spinners.
                    if (jsonarray.size() != 0) {
                        List<CartInfo> list= JSONArray.parseArray(JSONObject.parseObject(result).getJSONArray("shopList").toJSONString(),CartInfo.class);
                        if(list.size()>0){
                            mDatas.addAll(list);
                        }
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        //全部加载完成
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }

                }else{
                    // On a non-zero errorCode the server message is shown and mDatas stays as it
                    // was, but the totals and list are still redrawn below.
                    ToastUtil.toast(collect.getMsg());
                }
                    changeStatus();
                    mAdapter.notifyDataSetChanged();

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
                // Runs after success, error or cancel, so the spinners stop even when the request
                // fails.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    private void changeStatus() {
        // Flattens the goods of all shops into one list so count, price and select-all are all
        // computed over the whole cart.
        List<GoodInfo> list = new ArrayList<>();
        for (CartInfo cartInfo : mDatas) {
            list.addAll(cartInfo.getGoodsList());
        }
        if (list != null) {
            countSum(list);
            countPrice(list);
            isChooseAll(list);
        }
    }

    // 全选按钮
    private void isChooseAll(List<GoodInfo> list) {
        // Any good with flag 0 sets the partial icon and stops; reaching the last index with none
        // found sets the all-chosen icon. Flags [1,1,0] give cartright1 at i=2; [1,1] give
        // cartright at i=1. With no goods the loop never runs and the icon stays as it was.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFlag() == 0) {
                cbAll.setImageResource(R.mipmap.cartright1);
                break;
            }
            if(i==list.size()-1){
                cbAll.setImageResource(R.mipmap.cartright);
            }
        }
    }

    /**
     * Asks for page 1 of the user's orders in state 1; only when that list is empty does it build
     * the checkout list the same way the getorder click does, otherwise it offers to open the
     * order list.
     */
    private void loadOrder() {
        RequestParams params = new RequestParams("http://203.0.113.1/fitment/interface/order/getOrderList.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId()+"");
        params.addBodyParameter("currNo", "1");
        params.addBodyParameter("state", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if(jsonObject.getString("errorCode").equals("0")) {
                    // A non-empty orderList blocks checkout and shows the dialog in the else
                    // branch instead.
                    if(jsonObject.getJSONArray("orderList").size()==0){
                        Intent intent = new Intent(getActivity(), OrderSureActivity.class);
                        List<CartInfo> list = new ArrayList<>();
                        list.addAll(mDatas);
                        // Walks from the end so removing index j does not shift shops not yet
                        // visited. The CartInfo objects are the same ones held in mDatas, since
                        // addAll copies only references.
                        for (int j=list.size()-1;j>=0;j--) {
                            CartInfo cartInfo = list.get(j);
                            if (!cartInfo.isSeleted()) {
                                // For a shop not marked selected, it is dropped from the copy when
                                // none of its goods has flag 1; the loop breaks at the first
                                // flagged good. A shop with no goods skips the loop and is kept.
                                for (int i = 0; i < cartInfo.getGoodsList().size(); i++) {
                                    if (cartInfo.getGoodsList().get(i).getFlag() == 1) {
                                        break;
                                    }
                                    if(i==cartInfo.getGoodsList().size()-1){
                                        list.remove(j);
                                    }
                                }
                                // Removes unchosen goods backward so indices of goods still to
                                // check stay valid.
                                for (int i = cartInfo.getGoodsList().size()-1; i >=0; i--) {
                                    if (cartInfo.getGoodsList().get(i).getFlag() == 0) {
                                        cartInfo.getGoodsList().remove(i);
                                    }
                                }
                            }else{
                                // A shop marked selected is always kept, but its goods with flag 0
                                // are still stripped.
                                for (int i = cartInfo.getGoodsList().size()-1; i >=0; i--) {
                                    if (cartInfo.getGoodsList().get(i).getFlag() == 0) {
                                        cartInfo.getGoodsList().remove(i);
                                    }
                                }
                            }


                        }
                        // The pruned list travels to the next screen as one Serializable extra
                        // under the key "list".
                        intent.putExtra("list", (Serializable) list);
                        startActivity(intent);

                    }else{
                        new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setMessage("您存在未支付的订单，前先前往待支付页面进行支付")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(getActivity(), MyOrderActivity.class));
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).show();

                    }
                }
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

            }
        });
    }
    // 计算合计
    private void countPrice(List<GoodInfo> list) {
        double sum = 0.00;
        for (GoodInfo goodInfo : list) {
            if (goodInfo.getFlag() == 1) {
                // Only goods with flag 1 count; price 12.5 × quantity 2 plus 3.0 × 1 gives 28.0,
                // shown as "￥28.00".
                sum += goodInfo.getPrice() * goodInfo.getQuantity();
            }
        }
        // "#0.00" keeps at least one integer digit and always two decimals, so a zero total prints
        // as "￥0.00", the exact text the checkout button tests for.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        tvPrice.setText("￥" + decimalFormat.format(sum));
    }

    // 计算总共选择的商品
    private void countSum(List<GoodInfo> list) {
        int sum = 0;
        for (GoodInfo goodInfo : list) {
            if (goodInfo.getFlag() == 1) {
                // Counts units, not lines: chosen goods with quantities 2 and 1 show "去结算(3)".
                sum += goodInfo.getQuantity();
            }
        }
        getorder.setText("去结算(" + String.valueOf(sum) + ")");
    }
    /**
     * Called on the posting thread for each PriceEvent; recomputes count, total and select-all
     * from the current flags without reloading.
     */
    public void onEvent(PriceEvent event) {
        changeStatus();
    }

    /**
     * Only shows the overlay; mDatas and the list are left as they are until the next resume.
     */
    public void onEvent(LogoutEvent event) {
       relLogout.setVisibility(View.VISIBLE);
    }
    @OnClick({R.id.cb_all, R.id.getorder,R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.cb_all:
                // The current icon is read back by comparing constant states with the two mipmaps:
                // the partial icon selects every shop and good, the full icon clears them all. If
                // it matches neither, nothing changes but the list and totals are still refreshed.
                if (cbAll.getDrawable().getConstantState()
                        .equals(ContextCompat.getDrawable(getContext(),R.mipmap.cartright1).getConstantState())) {
                    for (CartInfo cartInfo : mDatas) {
                        cartInfo.setSeleted(true);
                        for (GoodInfo goodInfo : cartInfo.getGoodsList()) {
                            goodInfo.setFlag(1);
                        }
                    }
                } else if (cbAll.getDrawable().getConstantState()
                        .equals(ContextCompat.getDrawable(getContext(),R.mipmap.cartright).getConstantState())) {
                    for (CartInfo cartInfo : mDatas) {
                        cartInfo.setSeleted(false);
                        for (GoodInfo goodInfo : cartInfo.getGoodsList()) {
                            goodInfo.setFlag(0);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                changeStatus();
                break;
            case R.id.getorder:
                // The displayed total decides whether anything is chosen, so a selection whose
                // prices sum to zero is treated as an empty selection and only shows the toast.
                if(!tvPrice.getText().toString().equals("￥0.00")){
                    Intent intent=new Intent(getActivity(),OrderSureActivity.class);
                    List<CartInfo> list = new ArrayList<>();
                    list.addAll(mDatas);
                    // Same pruning as in loadOrder: shops with no chosen good are dropped from the
                    // copy, and unchosen goods are stripped through the CartInfo objects shared
                    // with mDatas.
                    for (int j=list.size()-1;j>=0;j--) {
                        CartInfo cartInfo = list.get(j);
                        if (!cartInfo.isSeleted()) {
                            for (int i = 0; i < cartInfo.getGoodsList().size(); i++) {
                                if (cartInfo.getGoodsList().get(i).getFlag() == 1) {
                                    break;
                                }
                                if(i==cartInfo.getGoodsList().size()-1){
                                    list.remove(j);
                                }
                            }
                            for (int i = cartInfo.getGoodsList().size()-1; i >=0; i--) {
                                if (cartInfo.getGoodsList().get(i).getFlag() == 0) {
                                    cartInfo.getGoodsList().remove(i);
                                }
                            }
                        }else{
                            for (int i = cartInfo.getGoodsList().size()-1; i >=0; i--) {
                                if (cartInfo.getGoodsList().get(i).getFlag() == 0) {
                                    cartInfo.getGoodsList().remove(i);
                                }
                            }
                        }


                    }
                    intent.putExtra("list", (Serializable) list);
                    startActivity(intent);
                }else{
                    ToastUtil.toast("请先选择商品");
                }

                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Clears the list up front and fetches page 1; loadData clears again on success because
        // currNo is 1.
        currNo=1;
        mDatas.clear();
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Advances the page before requesting it, so the next successful response is appended
        // after the current shops.
        currNo++;
        loadData();
        return false;
    }
}
