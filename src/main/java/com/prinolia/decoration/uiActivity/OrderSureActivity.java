/*
 * Confirms an order built from the cart groups passed in the "list" extra. It shows a running
 * total and the user's default delivery address, and lets the user switch all groups between
 * pickup and delivery. Each switch updates the per-group shipping flags, recomputes sum through
 * changeStatus and countPrice, and refreshes the list adapter. The address is fetched again in
 * every onResume, so changes made in MyAddressActivity appear on return. Submit is refused until a
 * default address is loaded. createOrder then sends one JSON entry per good and, on the server's
 * success message, opens PayActivity with the returned payment data.
 */
package com.prinolia.decoration.uiActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.ShopCarListAdapter2;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.Address;
import com.prinolia.decoration.entity.CartInfo;
import com.prinolia.decoration.entity.GoodInfo;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 确认订单
 */
public class OrderSureActivity extends BaseActivity {
    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.iv_shangmen)
    ImageView ivShangmen;
    @BindView(R.id.iv_shangjia)
    ImageView ivShangjia;
    @BindView(R.id.lv)
    NoScrollListView lv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.lin_address)
    LinearLayout linAddress;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    private ShopCarListAdapter2 mAdapter;
    /**
     * Cart groups from the intent. Each group holds one shop's goods and a shipping flag, and the
     * pickup/delivery buttons, countPrice and createOrder all read that flag.
     */
    private List<CartInfo> list = new ArrayList<>();
    private List<Address.AddressListBean> listBeen = new ArrayList<>();
    /**
     * Default address from the last load. It is null until a load finds one, and onClick blocks
     * submission while it is null.
     */
    private Address.AddressListBean addressListBean;
    /**
     * Order total computed by countPrice. It is sent as "money" in createOrder.
     */
    double sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sure);
        ButterKnife.bind(this);
        otherActivityTitleTv.setText("确认订单");
        // The list must be read before changeStatus and the adapter use it. The total is computed
        // here once, before any pickup or delivery choice is made.
        list = (List<CartInfo>) getIntent().getSerializableExtra("list");
        changeStatus();
        mAdapter = new ShopCarListAdapter2(getApplicationContext(), this, list, R.layout.shopcarlist2);
        lv.setAdapter(mAdapter);
    }

    /**
     * Reloading on every resume picks up addresses added, changed or deleted in MyAddressActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAddress();
    }

    /**
     * These hooks are left empty because the layout and view bindings are set up in onCreate
     * through ButterKnife.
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

    /**
     * Posts the user id and, on errorCode "0", clears the shown address first. If the list is
     * empty or has no default entry, addressListBean stays null and the fields stay blank.
     */
    private void loadAddress() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getAddressList.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Address address = JSONObject.parseObject(result, Address.class);
                if (address.getErrorCode().equals("0")) {
                    // 地址可能已被删除：先清空旧的选择，再找默认地址
                    OrderSureActivity.this.addressListBean = null;
                    tvName.setText("");
                    tvMobile.setText("");
                    tvAddress.setText("");
                    if (address.getAddressList().size() > 0) {
                        listBeen.clear();
                        listBeen.addAll(address.getAddressList());
                        // Every entry with isDefault 1 overwrites the previous one, so if several
                        // are marked the last one in the list is kept.
                        for (Address.AddressListBean addressListBean : listBeen) {
                            if (addressListBean.getIsDefault() == 1) {
                                OrderSureActivity.this.addressListBean = addressListBean;
                                tvName.setText(addressListBean.getUsername());
                                tvMobile.setText(addressListBean.getPhone());
                                tvAddress.setText(addressListBean.getDetailAddress());
                            }
                        }
                    }
                    isShowLoading(false);
                } else {
                    ToastUtil.toast(address.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Flattens every group's goods into a JSON array of string-valued fields and posts it together
     * with the user id, address id and sum.
     */
    private void createOrder() {
        isShowLoading(true);
        JSONArray jsonArray = new JSONArray();
        for (CartInfo cartInfo : list) {
            for (GoodInfo goodInfo : cartInfo.getGoodsList()) {
                // Writes the group's shopId into each GoodInfo before it is serialized. This
                // changes the shared objects that the adapter also displays.
                goodInfo.setShopId(cartInfo.getShopId());
                JSONObject json = new JSONObject();
                json.put("goodsDetailId", goodInfo.getGoodsDetailId() + "");
                json.put("quantity", goodInfo.getQuantity() + "");
                json.put("shopId", goodInfo.getShopId() + "");
                json.put("price", goodInfo.getPrice() + "");
                // Delivery sends shipping "12" with deliverType "2", and pickup sends "0" with
                // "1". For example, a delivery group with 2 goods produces 2 entries, each
                // carrying "12".
                if (cartInfo.isShipping()) {
                    json.put("shipping", "12");
                    json.put("deliverType", "2");
                } else if (!cartInfo.isShipping()) {
                    json.put("shipping", "0");
                    json.put("deliverType", "1");
                }
                jsonArray.add(json);
            }
        }
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/order/makeOrders.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        params.addBodyParameter("goodList", jsonArray.toJSONString() + "");
        // addressListBean is non-null here because onClick calls createOrder only after checking
        // it.
        params.addBodyParameter("addressId", addressListBean.getAddressId() + "");
        params.addBodyParameter("money", sum + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("0")) {
                    // PayActivity opens only when "msg" equals exactly "添加订单成功". Any other message
                    // with errorCode "0" just clears the loading state.
                    if (jsonObject.getString("msg").equals("添加订单成功")) {
                        ToastUtil.toast(jsonObject.getString("msg"));
                        String payInfo = jsonObject.getString("payInfo");
                        String body = jsonObject.getString("body");
                        double totalMoney = jsonObject.getDouble("totalMoney");
                        String out_trade_no = jsonObject.getString("out_trade_no");

                        Intent intent = new Intent(OrderSureActivity.this, PayActivity.class);
                        intent.putExtra("payInfo", payInfo);
                        intent.putExtra("body", body);
                        intent.putExtra("out_trade_no", out_trade_no);
                        // The total is passed on as a string extra, not as a double.
                        intent.putExtra("totalMoney", totalMoney + "");
                        startActivity(intent);
                    }
                    isShowLoading(false);
                } else {
                    ToastUtil.toast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                isShowLoading(false);
            }
        });
    }

    @Override
    @OnClick({R.id.other_activity_title_back, R.id.btn_submit, R.id.lin_address, R.id.iv_shangmen, R.id.iv_shangjia})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shangmen:
                ivShangmen.setImageResource(R.drawable.icon_pre);
                ivShangjia.setImageResource(R.drawable.icon_nor);
                // Pickup clears the shipping flag on every group, then recomputes the total and
                // redraws the list.
                for (CartInfo cartInfo : list) cartInfo.setShipping(false);
                changeStatus();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_shangjia:
                ivShangmen.setImageResource(R.drawable.icon_nor);
                ivShangjia.setImageResource(R.drawable.icon_pre);
                // show() does not block, so the flags below are set and the total is updated while
                // the fee dialog is still open.
                new AlertDialog.Builder(this)
                        .setTitle("运费规则")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("配送范围3公里以内，重量15公交以内收取5元配送费，超出部分商家将与您自行联系运费")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).show();
                for (CartInfo cartInfo : list) cartInfo.setShipping(true);
                changeStatus();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.lin_address:
                startActivity(new Intent(this, MyAddressActivity.class));
                break;
            case R.id.btn_submit:
                // An order cannot be created without a default address, so this check prevents the
                // null dereference in createOrder.
                if (addressListBean == null) {
                    ToastUtil.toast("请选择收获地址");
                } else {
                    createOrder();
                }
                break;
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }

    /**
     * Gathers the goods of all groups into one list so countPrice can total them.
     */
    public void changeStatus() {
        List<GoodInfo> mDatas = new ArrayList<GoodInfo>();
        for (CartInfo cartInfo : list) {
            mDatas.addAll(cartInfo.getGoodsList());
        }
        if (mDatas != null) {
            countPrice(mDatas);
        }
    }

    /**
     * Adds price times quantity only for goods whose flag is 1, then adds 12 for each group with
     * shipping on. For example, goods priced 10.5×2 and 3×1, both with flag 1, plus one delivery
     * group give 21 + 3 + 12 = 36.
     */
    private void countPrice(List<GoodInfo> list) {
        sum = 0;
        for (GoodInfo goodInfo : list) {
            if (goodInfo.getFlag() == 1) {
                sum += goodInfo.getPrice() * goodInfo.getQuantity();
            }
        }
        for (CartInfo cartInfo : this.list) {
            if (cartInfo.isShipping()) {
                sum += 12;
            }
        }
        // The pattern "#0.00" always shows two decimals and at least one integer digit, so 36 is
        // shown as "36.00" and 0.5 as "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        tvSum.setText("合计：" + decimalFormat.format(sum) + "元(含运费)");
    }
}
