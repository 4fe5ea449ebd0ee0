package com.prinolia.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.entity.OrderUnComment;
import com.prinolia.decoration.uiActivity.CommentActivity;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.List;

/**
 * A ListView adapter for the goods in one order that are still awaiting a comment. Each row shows
 * the product picture, name, price, spec and quantity. Its comment button opens CommentActivity,
 * passing this goods ID and the adapter's single orderId, which applies to every row.
 */
public class OrderUnCommentSonAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OrderUnComment.OrderListBean.DetailListBean> list;
	private Context context;
	int orderId;

	public OrderUnCommentSonAdapter(Context mContext,
									List<OrderUnComment.OrderListBean.DetailListBean> list,int orderId) {
		super();
		this.context = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
		this.orderId=orderId;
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
		// Every row reports ID 0, so callers cannot tell rows apart by ID.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are cached in a ViewHolder tag. Recycled rows reuse that tag instead of calling
		// findViewById again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_unpayed_son2, null);
			viewHolder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.btn_comment = (TextView) convertView.findViewById(R.id.btn_comment);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The picture URL is a fixed server prefix followed by getGoodsPic(). If loading fails,
		// Glide shows the launcher icon.
		Glide.with(context).load("http://203.0.113.10:8086/fitment/" + list.get(position).getGoodsPic())
				.error(R.drawable.ic_launcher)
				.into(viewHolder.iv_product);

		viewHolder.tv_name.setText(list.get(position).getName());
		viewHolder.tv_price.setText("￥"+list.get(position).getPrice());
		viewHolder.tv_type.setText("规格:"+list.get(position).getSpec());
		viewHolder.tv_num.setText("×"+list.get(position).getQuantity());
		// The listener is set again on every bind, so a recycled row acts on the position it
		// currently shows, not the one it was first built for.
		viewHolder.btn_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CommentActivity.class);
				// A goodsId of 0 shows a toast in place of opening the comment screen.
				if (list.get(position).getGoodsId()==0) {
					ToastUtil.toast("该商品已下架");
				}else{
					// Both IDs are passed as String extras, so a goodsId of 15 arrives as "15".
					intent.putExtra("goodsId",list.get(position).getGoodsId()+"");
					intent.putExtra("orderId",orderId+"");
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_product;
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_type;
		private TextView tv_num;
		private TextView btn_comment;
	}

}
