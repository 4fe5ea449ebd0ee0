/*
 * Binds orders awaiting comment to rows that show the shop name, a total with a shipping note, and
 * a nested list of the order's items. Each row's nested list gets its own child adapter, and
 * tapping an item there opens the product detail screen for that goods id. The row button opens a
 * dialog whose positive choice calls the shop phone of that row. A separate helper posts an order
 * id to the server for deletion and shows the server message when the server reports an error.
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
import com.prinolia.decoration.entity.OrderUnComment;
import com.prinolia.decoration.uiActivity.ProductDetailActivity;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.LoadingDialog;
import com.prinolia.decoration.view.MyListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderUnCommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderUnComment.OrderListBean> list;
	private LayoutInflater inflater;

	public OrderUnCommentAdapter(Context mContext, List<OrderUnComment.OrderListBean> list) {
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
		// Every row reports id 0, so the id passed to click listeners does not identify the order.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		// A fresh row is inflated and its views are cached in a ViewHolder tag; recycled rows
		// reuse the cached views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_myorder_unget2, null);
			vh = new ViewHolder();
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			vh.btn_sure = (Button) convertView.findViewById(R.id.btn_sure);
			vh.mylistview = (MyListView) convertView.findViewById(R.id.mylistview);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_name.setText(list.get(position).getShopName());
		// The shown total is money plus shipping: money 100 and shipping 10 show 110. Deliver type
		// 1 appends the shipping-excluded note, and any other value appends the shipping-included
		// note.
		vh.tv_money.setText("总计￥:"+(list.get(position).getMoney()+
				list.get(position).getShipping())+"("+(list.get(position).getDeliverType()==1?"不含运费":"含运费")+")");
		// A new child adapter is created on every bind and is given the row's item list and order
		// id.
		vh.mylistview.setAdapter(new OrderUnCommentSonAdapter(mContext, list.get(position).getDetailList(),list.get(position).getOrderId()));
		vh.mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				Intent intent=new Intent(mContext, ProductDetailActivity.class);
				// position is the outer row index captured as final, and position2 is the item's
				// index in the nested list; goodsId is sent as a string.
				intent.putExtra("goodsId", list.get(position).getDetailList().get(position2).getGoodsId()+"");
				mContext.startActivity(intent);
			}
		});

		vh.btn_sure.setText("我要退货");
		vh.btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog2(position);
			}
		});
		return convertView;
	}


	/**
	 * 展示对话框
	 */
	private void showDialog2(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		builder.setMessage("如果退货请与我们联系。\n联系电话：13000000000");
		builder.setNegativeButton("我知道了", null);
		builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				intent.setData(Uri.parse("tel:" + list.get(position).getShopPhone()));
				mContext.startActivity(intent);
			}
		});
		builder.show();
	}



	private void deleteOrder(int position) {
		LoadingDialog.show(mContext);
		RequestParams params=new RequestParams("http://203.0.113.10/fitment/interface/order/deleteOrder.do");
		params.addBodyParameter("orderId",list.get(position).getOrderId()+"");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject = JSONObject.parseObject(result);
				String errorCode = jsonObject.getString("errorCode");
				String msg = jsonObject.getString("msg");
				// The server signals success with errorCode "0"; for any other code its msg is
				// shown in a toast.
				if (errorCode.equals("0")) {
					LoadingDialog.dismiss();
				}else{
					ToastUtil.toast(msg);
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

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	public class ViewHolder {
		private TextView tv_name;
		private TextView tv_money;
		private MyListView mylistview;
		private Button btn_sure;
	}

}
