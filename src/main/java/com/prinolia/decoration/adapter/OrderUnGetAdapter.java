/*
 * Binds each order that has not yet been received to a row that shows the shop name, a total
 * label, a nested list of the order's goods and two buttons. Tapping a goods item opens the
 * product detail screen for that item. The confirm button opens a yes/no dialog; choosing yes
 * posts a confirm request through xUtils. The second button opens a dialog whose yes starts a
 * phone call to the shop. A successful confirm removes that order from the list given to the
 * constructor and then refreshes the view.
 */
package com.prinolia.decoration.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.entity.OrderUnGet;
import com.prinolia.decoration.uiActivity.ProductDetailActivity;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.LoadingDialog;
import com.prinolia.decoration.view.MyListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 未收货界面orderlistview的adapter
 */
public class OrderUnGetAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list, not a copy; sureOrder removes entries from it in place, so the
     * caller sees the same removals.
     */
    private List<OrderUnGet.OrderListBean> list;
    private LayoutInflater inflater;

    public OrderUnGetAdapter(Context mContext, List<OrderUnGet.OrderListBean> list) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart and rows are identified by
        // position only.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are cached in a ViewHolder stored as the tag; recycled rows reuse that
        // holder instead of calling findViewById again.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_myorder_unget, null);
            vh = new ViewHolder();
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.btn_sure = (Button) convertView.findViewById(R.id.btn_sure);
            vh.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancal);
            vh.mylistview = (MyListView) convertView.findViewById(R.id.mylistview);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_name.setText(list.get(position).getShopName());
        // The label joins getMoney() + getShipping() with a note picked by getDeliverType(): 1
        // selects the excluding-shipping text and any other value the including-shipping text. For
        // example, with numeric values 100 and 10 and type 2, the label reads 总计￥:110(含运费).
        vh.tv_money.setText("总计￥:" + (list.get(position).getMoney() + list.get(position).getShipping()) + "("
                + (list.get(position).getDeliverType() == 1 ? "不含运费" : "含运费") + ")");
        // A new child adapter is built on every bind because a recycled row may have shown another
        // order's goods.
        vh.mylistview.setAdapter(new OrderUnGetSonAdapter(mContext, list.get(position).getDetailList()));
        vh.mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // position is the outer order row and position1 is the tapped goods row inside it;
                // the goodsId is sent as a string extra.
                intent.putExtra("goodsId", list.get(position).getDetailList().get(position1).getGoodsId() + "");
                mContext.startActivity(intent);
            }
        });

        //确认收货
        vh.btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on each bind, so the captured position is the one this
                // recycled row currently shows.
                showDialog(position);
            }
        });

        vh.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog2(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the cached child views of one row, kept in the row's tag so recycled rows skip the
     * view lookups.
     */
    public class ViewHolder {
        private TextView tv_name;
        private TextView tv_money;
        private Button btn_sure;
        private Button btn_cancel;
        private MyListView mylistview;
    }

    /**
     * Nothing is sent until the user picks the positive button; the negative button has no
     * listener and only closes the dialog.
     */
    private void showDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("确认收货");
        builder.setMessage("是否确认收货");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sureOrder(position);
            }
        });
        builder.show();
    }

    private void showDialog2(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("取消订单");
        builder.setMessage("确定取消订单吗");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // The positive button starts ACTION_CALL with a tel: URI built from
                // getShopPhone(). ACTION_CALL places the call directly, which Android allows only
                // when the app holds the CALL_PHONE permission.
                intent.setData(Uri.parse("tel:" + list.get(position).getShopPhone()));
                mContext.startActivity(intent);
            }
        });
        builder.show();
    }

    //调取服务器api
    private void sureOrder(final int position) {
        // Posts orderId and the logged-in user's id, so MyApplication.userInfo must be set before
        // this runs. The loading dialog shown here is closed in onFinished whatever the outcome.
        LoadingDialog.show(mContext);
        String url = "http://203.0.113.10/fitment/interface/order/orderConfirm.do";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("orderId", list.get(position).getOrderId() + "");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // Only an errorCode of "0" counts as success. The confirmed order is then dropped
                // by the index captured at bind time and the view is refreshed; any other code
                // shows the server's msg.
                if (errorCode.equals("0")) {
                    ToastUtil.toast("收货成功");
                    LoadingDialog.dismiss();
                    list.remove(position);
                    notifyDataSetChanged();
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures show the exception message and leave the row in
                // place.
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
}
