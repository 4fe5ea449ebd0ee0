/*
 * Fills each order row with a WantServer's order number, provider name and phone, and makes the
 * row's rel_bang view respond to taps. A tap on an item whose contractId is 0 opens a dialog that
 * cannot be cancelled. The dialog asks the user to phone a fixed number and quote the order
 * number, and offers either to dismiss it or to place the call. Any other contract id opens
 * ContractActivity with that id.
 */
package com.prinolia.decoration.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.WantServer;
import com.prinolia.decoration.uiActivity.ContractActivity;

import java.util.List;

public class WantServerAdapter extends CommonAdapter<WantServer> {
    public WantServerAdapter(Context context, List<WantServer> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final WantServer wantServer) {
        holder.setText(R.id.order_number,wantServer.getNo());//设置订单号码
        holder.setText(R.id.tv_name,wantServer.getName());//服务商名字
        holder.setText(R.id.tv_phone,wantServer.getPhone());//服务商号码
        // Each time convert runs, setOnClickListener replaces any earlier listener on the view,
        // and the new one captures the final wantServer, so a tap acts on the item bound last.
        holder.getView(R.id.rel_bang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A contract id of 0 means there is no contract yet; the dialog shows the order
                // number so the user can quote it on the call.
                if(wantServer.getContractId()==0) {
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
                            // ACTION_CALL places the call directly instead of opening the dialer;
                            // Android requires the CALL_PHONE permission for this, and
                            // startActivity throws a SecurityException without it.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + "13000000000"));
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                            .setCancelable(false)
                            .show();
                }else{
                    Intent intent = new Intent(context, ContractActivity.class);
                    // Appending the id to an empty string sends it as a String extra under the key
                    // contractId, e.g. 42 becomes "42", so it is read back as a string rather than
                    // an int.
                    intent.putExtra("contractId",""+wantServer.getContractId());
                    context.startActivity(intent);
                }
            }
        });
    }
}
