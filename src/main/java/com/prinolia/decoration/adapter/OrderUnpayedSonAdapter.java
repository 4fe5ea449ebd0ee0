package com.prinolia.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.entity.OrderUnpayed;

import java.util.List;

/**
 * 待付款订单中的商品
 */
public class OrderUnpayedSonAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OrderUnpayed.OrderListBean.DetailListBean> list;
    private Context context;

    public OrderUnpayedSonAdapter(Context mContext, List<OrderUnpayed.OrderListBean.DetailListBean> list) {
        super();
        this.context = mContext;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_unpayed_son, null);
            viewHolder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load("http://203.0.113.18:8086/fitment/" + list.get(position).getGoodsPic())
                .error(R.drawable.ic_launcher)
                .into(viewHolder.iv_product);

        viewHolder.tv_name.setText(list.get(position).getName());
        viewHolder.tv_price.setText("￥" + list.get(position).getPrice());
        viewHolder.tv_type.setText("规格:" + list.get(position).getSpec());
        viewHolder.tv_num.setText("×" + list.get(position).getQuantity());
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_product;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_type;
        private TextView tv_num;
    }

}
