/*
 * Shows the user's saved postal addresses as a list, one row per entry of the caller's list, with
 * name, phone, region name plus detail address, and a default-address marker. The list is held by
 * reference, so a successful delete edits the caller's own list. Tapping edit opens
 * EditAddressActivity with that row's fields as extras. Delete and set-default each post the
 * address id to the server through xUtils. On success, delete drops the row locally and refreshes.
 * Set-default only sends message 1 to the Handler given at construction, so whoever handles that
 * message must reload the list.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.entity.Address;
import com.prinolia.decoration.uiActivity.EditAddressActivity;
import com.prinolia.decoration.utils.AreaUtils;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PostAddressListAdapter extends BaseAdapter{

    private Context activity;
    private List<Address.AddressListBean> data;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this Handler with the one passed in, so messages reach the caller's
     * handler.
     */
    private Handler handler = new Handler();

    /**
     * The inflater is built from the given context, so rows inflate with that context's theme and
     * resources.
     */
    public PostAddressListAdapter(Context activity, List<Address.AddressListBean> data, Handler handler) {
      this.activity = activity;
        this.data=data;
    inflater = LayoutInflater.from(activity);
    this.handler=handler;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
   return  data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only when
     * convertView is null. Every branch below must reset the state that an earlier address could
     * have left on a reused row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //声明ViewHolder
        ViewHolder viewHolder ;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            //实例化每一个布局的View
             convertView = inflater.inflate(R.layout.list_item_postaddress, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.iv_moren = (ImageView) convertView.findViewById(R.id.iv_moren);
            viewHolder.tv_moren = (TextView) convertView.findViewById(R.id.tv_moren);
            viewHolder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            viewHolder.ll_del = (LinearLayout) convertView.findViewById(R.id.ll_del);

            // The holder is stored as the tag so later calls for a recycled row can skip
            // findViewById.
            convertView.setTag(viewHolder);

        }
        else
        {
            //获得ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.tv_name.setText(data.get(position).getUsername());
        viewHolder.tv_mobile.setText(data.get(position).getPhone());
        // The region text comes from AreaUtils looking up the domain id and is joined straight to
        // the detail address, with no separator.
        AreaUtils areaUtils = new AreaUtils();
        viewHolder.tv_address.setText(areaUtils.areaName(activity,data.get(position).getDomainId())+data.get(position).getDetailAddress());
        // Only an isDefault value of exactly 1 marks the default address; any other value shows
        // the "set as default" state.
        if(data.get(position).getIsDefault()==1){
            viewHolder.iv_moren.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_my_gouxuan));
            viewHolder.tv_moren.setText("默认地址");
            viewHolder.tv_moren.setTextColor(activity.getResources().getColor(R.color.style_background_color));
            // The icon is made unclickable because a recycled row may still carry the set-default
            // listener from a non-default address. A view that is not clickable does not deliver
            // taps to that listener.
            viewHolder.iv_moren.setClickable(false);

        }else{
            viewHolder.iv_moren.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_my_weigouxuan));
            viewHolder.tv_moren.setText("设为默认");
            viewHolder.tv_moren.setTextColor(activity.getResources().getColor(R.color.text_black));
            viewHolder.iv_moren.setClickable(true);
            // Setting the listener also makes the icon clickable again. The listener captures this
            // bind's position, which is the index used for the request.
            viewHolder.iv_moren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morenData(position);

                }
            });
        }

        viewHolder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry everything EditAddressActivity needs to prefill the form, and
                // addressid identifies the record to update.
                Intent intent=new Intent(activity, EditAddressActivity.class);
                intent.putExtra("detailAddress",data.get(position).getDetailAddress());
                intent.putExtra("userName",data.get(position).getUsername());
                intent.putExtra("phone",data.get(position).getPhone());
                intent.putExtra("domainId",data.get(position).getDomainId());
                intent.putExtra("addressid",data.get(position).getAddressId());
                activity.startActivity(intent);
            }
        });
        viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion starts immediately on tap, with no confirmation step.
                deleteData(position);
            }
        });

        //返回每一项的布局
        return convertView;
    }

    /**
     * Posts the address id as a decimal string. Only a JSON reply whose errorCode is the string
     * "0" counts as success; any other code shows the server's msg.
     */
    private void deleteData(final int position){
        RequestParams params = new RequestParams("http://203.0.113.1/fitment/interface/user/deleteAddress.do");
        params.addBodyParameter("id", data.get(position).getAddressId()+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                if (errorCode.equals("0")) {
                    // Removes by the index captured when the row was bound, then
                    // notifyDataSetChanged redraws every row so later positions shift down by one.
                    data.remove(position);
                    notifyDataSetChanged();
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or HTTP failures only show the exception message, and the list stays as
                // it was.
                ToastUtil.toast(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Uses the same request and reply pattern as deleteData, but on success it changes no local
     * data. The new default appears only after the receiver of message 1 refreshes the addresses.
     */
    private void morenData(final int position){
        RequestParams params = new RequestParams("http://203.0.113.1/fitment/interface/user/setDefault.do");
        params.addBodyParameter("id", data.get(position).getAddressId()+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                if (errorCode.equals("0")) {
                    handler.sendEmptyMessage(1);
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.toast(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Caches one row's views so rebinding a recycled row costs no view lookups.
     */
    private class ViewHolder
    {
        private TextView tv_name, tv_mobile, tv_address, tv_moren;
        private ImageView iv_moren;
        private LinearLayout ll_edit, ll_del;

    }


}
