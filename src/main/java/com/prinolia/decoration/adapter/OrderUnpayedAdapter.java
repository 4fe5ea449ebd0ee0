/*
 * Binds each unpaid order to a row that shows its shop name, a total label, a nested list of its
 * goods and two buttons. Tapping a goods item opens the product detail screen. The cancel button
 * asks for confirmation, then posts a delete request and removes the order from the shared list on
 * success. The pay button posts the order id to a reorder endpoint; on a matching reply it opens
 * the payment screen with the returned payment data. Both requests go through xUtils, are parsed
 * with fastjson, and show a loading indicator that their onFinished callback hides.
 */
package com.prinolia.decoration.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.OrderUnpayed;
import com.prinolia.decoration.uiActivity.PayActivity;
import com.prinolia.decoration.uiActivity.ProductDetailActivity;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.LoadingDialog;
import com.prinolia.decoration.view.MyListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 待付款listview的adapter
 */
public class OrderUnpayedAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list, not a copy; cancelOrder removes entries from it in place, so the
     * caller sees the same removals.
     */
    private List<OrderUnpayed.OrderListBean> orderUnpayedList;
    private LayoutInflater inflater;

    public OrderUnpayedAdapter(Context mContext, List<OrderUnpayed.OrderListBean> orderUnpayedList) {
        super();
        this.mContext = mContext;
        this.orderUnpayedList = orderUnpayedList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return orderUnpayedList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderUnpayedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // With no recycled row, the layout is inflated and its views are cached in a ViewHolder
        // kept as the tag. Recycled rows read that holder back and skip the findViewById calls.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_myorder_unpayed, null);
            vh = new ViewHolder();
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            vh.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
            vh.mylistview = (MyListView) convertView.findViewById(R.id.mylistview);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tv_name.setText(orderUnpayedList.get(position).getShopName());
        // The label shows getMoney() + getShipping(), followed by a note chosen by
        // getDeliverType(): 1 gives the excluding-shipping text and any other value the
        // including-shipping text. For example, with numeric values 50 and 8 and type 1, it reads
        // 总计￥:58(不含运费).
        vh.tv_money.setText("总计￥:" + (orderUnpayedList.get(position).getMoney() + orderUnpayedList.get(position).getShipping())
                + "(" + (orderUnpayedList.get(position).getDeliverType() == 1 ? "不含运费" : "含运费") + ")");
        // A fresh child adapter is set on every bind because a recycled row may still hold another
        // order's goods.
        vh.mylistview.setAdapter(new OrderUnpayedSonAdapter(mContext, orderUnpayedList.get(position).getDetailList()));
        vh.mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // position picks the order row and position1 the goods row inside its nested list;
                // the goodsId is passed as a string extra.
                intent.putExtra("goodsId", orderUnpayedList.get(position).getDetailList().get(position1).getGoodsId() + "");
                mContext.startActivity(intent);
            }
        });

        // Both listeners are replaced on each bind, so they act on the order this recycled row now
        // shows.
        vh.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });
        vh.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder(position);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private TextView tv_name;
        private TextView tv_money;
        private Button btn_cancel;
        private Button btn_pay;
        private MyListView mylistview;
    }

    /**
     * The delete request is sent only after the positive choice; the negative button has no
     * listener and only closes the dialog.
     */
    private void showDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("取消订单");
        builder.setMessage("是否要取消订单");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelOrder(position);
            }
        });
        builder.show();
    }

    /**
     * Posts only the orderId, with no user id. On errorCode "0" the order is removed by the index
     * captured when the row was bound and the list is refreshed; otherwise the server msg is
     * shown. LoadingDialog is dismissed in onFinished for every outcome.
     */
    private void cancelOrder(final int position) {
        LoadingDialog.show(mContext);
        String url = "http://203.0.113.10/fitment/interface/order/deleteOrder.do";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("orderId", orderUnpayedList.get(position).getOrderId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                if (errorCode.equals("0")) {
                    orderUnpayedList.remove(position);
                    notifyDataSetChanged();
                    LoadingDialog.dismiss();
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures leave the row in place and show the exception message.
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadingDialog.dismiss();
            }
        });
    }

    //生成订单
    private void createOrder(int position) {
        ((BaseActivity)mContext).isShowLoading(true);

        JSONArray jsonArray = new JSONArray();
        for (OrderUnpayed.OrderListBean.DetailListBean goodInfo : orderUnpayedList.get(position).getDetailList()) {
            JSONObject json = new JSONObject();
            json.put("goodsDetailId", goodInfo.getGoodsDetailId());
            json.put("quantity", goodInfo.getQuantity());
            json.put("shopId", orderUnpayedList.get(position).getShopId());
            json.put("price", goodInfo.getPrice());
            jsonArray.add(json);
        }

        String url = "http://203.0.113.10/fitment/interface/order/againMakeOrders.do";
        RequestParams params = new RequestParams(url);
        // Only the orderId is posted. The reply carries errorCode and msg, and for a re-created
        // order the payment fields read below.
        params.addBodyParameter("orderId", orderUnpayedList.get(position).getOrderId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                // PayActivity opens only when errorCode is "0" and msg equals the re-added-order
                // text. An errorCode of "0" with any other msg only hides the loading indicator.
                if (errorCode.equals("0")) {
                    if (jsonObject.getString("msg").equals("订单重新添加")) {
                        String payInfo = jsonObject.getString("payInfo");
                        String body = jsonObject.getString("body");
                        // totalMoney is read as a double and passed on as a string through "" +
                        // totalMoney, so 25.5 becomes "25.5" and 30 becomes "30.0".
                        double totalMoney = jsonObject.getDouble("totalMoney");
                        String out_trade_no = jsonObject.getString("out_trade_no");
                        // PayActivity receives payInfo, body, out_trade_no and totalMoney, all as
                        // string extras.
                        Intent intent = new Intent(mContext, PayActivity.class);
                        intent.putExtra("payInfo", payInfo);
                        intent.putExtra("body", body);
                        intent.putExtra("out_trade_no", out_trade_no);
                        intent.putExtra("totalMoney", "" + totalMoney);
                        mContext.startActivity(intent);
                    }
                    ((BaseActivity)mContext).isShowLoading(false);
                } else {
                    // Any other errorCode shows the server msg; the indicator is then hidden only
                    // by onFinished.
                    ToastUtil.toast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures show the exception message and do not open the
                // payment screen.
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Hides the indicator shown when createOrder started. Like that call, it casts
            // mContext to BaseActivity, so this adapter must be built with a BaseActivity context
            // or the cast throws ClassCastException.
            @Override
            public void onFinished() {
                ((BaseActivity)mContext).isShowLoading(false);
            }
        });
    }
}
