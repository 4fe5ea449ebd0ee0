/*
 * Fills each row with a WantServer2's order number, provider name and phone, plus its work type,
 * with a fallback label when none is set. It also shows an area name that AreaUtils resolves from
 * the address, and a head picture that Glide loads from a fixed server path. A tap on rel_bang
 * branches on the item's state: 1 opens the non-cancellable dialog asking the user to phone a
 * fixed number and quote the order number, and 2 opens ContractActivity with the contract id as a
 * string extra. Any other state does nothing.
 */
package com.prinolia.decoration.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.WantServer2;
import com.prinolia.decoration.uiActivity.ContractActivity;
import com.prinolia.decoration.utils.AreaUtils;

import java.util.List;

public class WantServerAdapter2 extends CommonAdapter<WantServer2> {
    public WantServerAdapter2(Context context, List<WantServer2> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final WantServer2 wantServer) {
        holder.setText(R.id.order_number,wantServer.getNo());//设置订单号码
        holder.setText(R.id.tv_name2,wantServer.getName());//服务商名字
        // A null type name is replaced by a fixed label meaning no work type is set, so the view
        // is given text instead of null.
        holder.setText(R.id.tv_name,wantServer.getServeTypeName()==null?"未设置工种":wantServer.getServeTypeName());//服务工种
        holder.setText(R.id.tv_phone,wantServer.getPhone());//服务商号码
        // A new AreaUtils is created on every bind, and it turns the stored address value into a
        // display name using the context.
        holder.setText(R.id.tv_location, new AreaUtils().areaName(context,wantServer.getAddress()));
        // The head picture path is appended to a fixed base URL; if the load fails, for example
        // because the path is null and becomes the text "null", Glide shows the launcher icon
        // instead.
        Glide.with(context).load("http://203.0.113.10:8086/fitment/"+wantServer.getHeadPic()).error(R.drawable.ic_launcher).into((ImageView) holder.getView(R.id.iv_img));
        holder.getView(R.id.rel_bang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State, not contract id, selects the action here, so an item in state 1 gets the
                // dialog even if it already carries a contract id.
                if(wantServer.getState()==1) {
                    new AlertDialog.Builder(context).setTitle("安居通保障交易")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setMessage("如需安居通为您保障此次交易，请拨打电话13000000000，与安居通服务人员联系告知此次交易单号；\n此次交易单号：\n" + wantServer.getNo() + ",生成交易条款")
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // Calling directly needs the CALL_PHONE permission; without it
                            // startActivity throws a SecurityException.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + "13000000000"));
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                            .setCancelable(false)
                            .show();
                }else if(wantServer.getState()==2){
                    Intent intent = new Intent(context, ContractActivity.class);
                    // The id is sent as a string, e.g. 7 becomes "7", under the same contractId
                    // key that WantServerAdapter uses.
                    intent.putExtra("contractId",""+wantServer.getContractId());
                    context.startActivity(intent);
                }
            }
        });
    }
}
