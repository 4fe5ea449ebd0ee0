/*
 * Shows a bottom popup where the user picks one spec of a product's first goods-detail entry, sets
 * a quantity bounded by that spec's stock, and then either opens the order confirmation screen or
 * posts an add-to-cart request. Clicking a grid item stores the chosen spec's price, stock, id and
 * name in fields and resets the count to 1. The submit handler reads those fields later.
 * isClickBuy decides which of the two paths submit takes, so callers set it before calling
 * showAsDropDown.
 */
package com.prinolia.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.PopGridAdapter;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.entity.CartInfo;
import com.prinolia.decoration.entity.GoodInfo;
import com.prinolia.decoration.entity.ProductDetail;
import com.prinolia.decoration.uiActivity.OrderSureActivity;
import com.prinolia.decoration.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("CommitPrefEdits")
public class BabyPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private ImageView iv_product;
    private PopupWindow popupWindow;
    private TextView tv_price;
    private Context context;
    private PopGridAdapter adapter;
    private MyGridView gridView;
    private List<ProductDetail.GoodsDetailBean.SpecDetailBean> list = new ArrayList<>();
    private TextView tv_left;
    private TextView tv_chose;
    private TextView tv_reduce;
    private TextView tv_number;
    private TextView tv_add;
    private TextView tv_submit;
    /**
     * Stock of the selected spec; 0 until a spec is picked, so with a non-negative count the add
     * button refuses to raise it until then.
     */
    private int maxNum;
    private final int ADDORREDUCE = 1;
    /**
     * Goods-detail id of the chosen spec, sent as the cart request's goodsDetailId.
     */
    private int goodsDetailId;
    private OnItemClickListener listener;
    private boolean isClickBuy = false;
    private ProductDetail.GoodsDetailBean.SpecDetailBean.SpaceValueBean spaceValueBean;
    /**
     * Snapshot of the count text taken at submit, used by both convert and addGood.
     */
    private int quantity;
    private String spc;
    private ProductDetail productDetail;

    public boolean isClickBuy() {
        return isClickBuy;
    }

    public void setClickBuy(boolean clickBuy) {
        isClickBuy = clickBuy;
    }

    /**
     * Requires productDetail to have at least one goods-detail entry, because every lookup here
     * uses get(0).
     */
    public BabyPopWindow(final Context context, final ProductDetail productDetail) {
        this.context = context;
        this.productDetail = productDetail;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_shop_car, null);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_chose = (TextView) view.findViewById(R.id.tv_chose);
        tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        iv_product = (ImageView) view.findViewById(R.id.iv_product);
        gridView = (MyGridView) view.findViewById(R.id.guige);
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // The image path is the server base joined with the first entry's pic; if loading fails,
        // the bg drawable is shown instead.
        Glide.with(context).load("http://203.0.113.18:8086/fitment/" + productDetail.getGoodsDetail().get(0).getPic()).error(R.drawable.bg).into(iv_product);
        // The grid adapter and the click handler both index this list by grid position, so
        // position n always means the n-th spec of the first entry.
        list = productDetail.getGoodsDetail().get(0).getSpecDetail();
        adapter = new PopGridAdapter(context, list);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spaceValueBean = list.get(position).getSpaceValue();
                // The adapter is given the clicked spec's id and then notified, so the grid
                // redraws against the new selection.
                adapter.setGoodDetailId(list.get(position).getSpaceValue().getGoodsDetailId());
                adapter.notifyDataSetChanged();
                tv_price.setText("¥" + productDetail.getGoodsDetail().get(0).getSpecDetail().get(position).getSpaceValue().getNewPrice());
                tv_left.setText("库存" + productDetail.getGoodsDetail().get(0).getSpecDetail().get(position).getSpaceValue().getStick() + "件");
                // Whatever count was entered for the previous spec is discarded, because the text
                // is reset to 1 below; that keeps the count within the new stock limit.
                maxNum = productDetail.getGoodsDetail().get(0).getSpecDetail().get(position).getSpaceValue().getStick();
                tv_chose.setText("已选:" + productDetail.getGoodsDetail().get(0).getSpecDetail().get(position).getSpecName());
                goodsDetailId = productDetail.getGoodsDetail().get(0).getSpecDetail().get(position).getSpaceValue().getGoodsDetailId();
                spc = productDetail.getGoodsDetail().get(0).getSpecDetail().get(position).getSpecName();
                // The count restarts at 1 for every newly chosen spec.
                tv_number.setText("1");
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // A background drawable lets the popup take part in outside-touch dismissal; a transparent
        // one keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Anchors the popup at the bottom of the window that holds v, with zero offsets, despite the
     * method name.
     */
    public void showAsDropDown(View v) {

        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable are set after showing, and update() applies them to the
        // popup that is already on screen.
        popupWindow.update();
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reduce:
                // Decrement, for example "3" becomes "2". At "1" only a toast is shown, so the
                // count never goes below 1.
                if (!tv_number.getText().toString().equals("1")) {
                    String num = (Integer.valueOf(tv_number.getText().toString()) - 1) + "";
                    tv_number.setText(num);
                } else {
                    Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_add:
                if (MyApplication.userInfo == null) {
                    ToastUtil.toast("请先登录");
                    break;
                }
                // Increment only while the count is below stock: with maxNum 5, "4" becomes "5",
                // and at "5" a toast is shown instead.
                if (Integer.parseInt(tv_number.getText().toString()) < maxNum) {
                    String num_add = (Integer.valueOf(tv_number.getText().toString()) + 1) + "";
                    tv_number.setText(num_add);
                } else {
                    Toast.makeText(context, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_submit:
                if (MyApplication.userInfo == null) {
                    ToastUtil.toast("请先登录");
                    break;
                }
                // Compares the stock label with its bare prefix; once a spec is clicked the label
                // gets a number and suffix appended, so equality means no spec has been chosen.
                // The method returns here, so the popup stays open.
                if (tv_left.getText().equals("库存")) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                quantity = Integer.parseInt(tv_number.getText().toString());
                // Buy path: the quantity is written onto the first goods-detail entry, and a
                // one-element CartInfo list is passed as the Serializable extra "list". Otherwise
                // the cart request is sent.
                if (isClickBuy) {
                    productDetail.getGoodsDetail().get(0).setNum(quantity);
                    List<CartInfo> list = new ArrayList<>();
                    list.add(convert(productDetail));
                    Intent intent = new Intent(context, OrderSureActivity.class);
                    intent.putExtra("list", (Serializable) list);
                    context.startActivity(intent);
                } else {
                    addGood();
                }
                // Runs on both paths. addGood is asynchronous, so the popup closes before its
                // result arrives.
                dissmiss();
                break;
        }
    }

    /**
     * Builds one shop entry holding a single good from the selected spec's id and price, the
     * current quantity and spec name, and the product's name and picture. It relies on
     * spaceValueBean, which only a grid click sets.
     */
    public CartInfo convert(ProductDetail productDetail) {
        CartInfo cartInfo = new CartInfo();
        cartInfo.setShopId(productDetail.getGoodsDetail().get(0).getShopId());
        cartInfo.setShopName(productDetail.getGoodsDetail().get(0).getShopName());
        List<GoodInfo> list = new ArrayList<>();
        GoodInfo goodInfo = new GoodInfo();
        goodInfo.setGoodsDetailId(spaceValueBean.getGoodsDetailId());
        goodInfo.setQuantity(quantity);
        goodInfo.setName(productDetail.getGoodsDetail().get(0).getName());
        goodInfo.setPic(productDetail.getGoodsDetail().get(0).getPic());
        goodInfo.setPrice(spaceValueBean.getNewPrice());
        goodInfo.setSpec(spc);
        goodInfo.setFlag(1);
        list.add(goodInfo);
        cartInfo.setGoodsList(list);
        return cartInfo;
    }

    /**
     * Posts goodsDetailId, userId and quantity as form body parameters. The submit handler only
     * calls this after confirming that a user is logged in.
     */
    private void addGood() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/cart/addToCart.do");
        params.addBodyParameter("goodsDetailId", goodsDetailId + "");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        params.addBodyParameter("quantity", quantity + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // An errorCode of "0" counts as success; any other value shows the server's msg.
                if (errorCode.equals("0")) {
                    Toast.makeText(context, "添加到购物车成功", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or parse failure shows the exception's message as a toast.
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

    /**
     * The callback reports a goods-detail id and a quantity.
     */
    public interface OnItemClickListener {
        void onClickOKPop(int goodsDetailId, int quantity);
    }
}
