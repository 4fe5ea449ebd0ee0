/*
 * Lists the shops in an order being confirmed, each with its goods in a nested list, a shop select
 * icon, two delivery-choice icons and a total line. The total is the sum of price times quantity
 * over the shop's goods, plus a flat 5 when shipping is chosen. It is rendered with two decimals
 * and a note saying whether delivery is included. Picking a delivery option updates the CartInfo,
 * redraws both icons and the total, and calls back into the hosting OrderSureActivity so it can
 * update its own figures. Shop-level selection works like the cart screen: flags decide the icon,
 * and taps go to the GroupCheck callback.
 */
package com.prinolia.decoration.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.CartInfo;
import com.prinolia.decoration.entity.GoodInfo;
import com.prinolia.decoration.uiActivity.OrderSureActivity;
import com.prinolia.decoration.uiActivity.ProductDetailActivity;
import com.prinolia.decoration.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.List;

/*
* 确定订单的适配器
* */

public class ShopCarListAdapter2 extends CommonAdapter<CartInfo> {

    private GroupCheck groupCheck;
    /**
     * Set to 1 when the non-shipping option is tapped and 2 when shipping is tapped. It is shared
     * across all rows, so it holds the last choice made in any shop.
     */
    private int type = 1;
    private Activity activity;
    List<CartInfo> datas;

    /**
     * The activity must be an OrderSureActivity, because the delivery listeners cast to it.
     */
    public ShopCarListAdapter2(Context mContext, Activity activity, List<CartInfo> datas, int layoutId) {
        super(mContext, datas, layoutId);
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public void convert(ViewHolder holder, final CartInfo cartInfo) {

        holder.setText(R.id.tv_shop_name, cartInfo.getShopName());

        NoScrollListView lv =  holder.getView(R.id.lv);
        // Uses the shopcart_item2 row layout and sets no CheckChange listener, so goods here
        // cannot trigger the delete or check callbacks.
        final ShopCartAdapter mAdapter = new ShopCartAdapter(context, cartInfo.getGoodsList(), R.layout.shopcart_item2);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, ProductDetailActivity.class);
                intent.putExtra("goodsId",""+ cartInfo.getGoodsList().get(position).getGoodsId());
                // FLAG_ACTIVITY_NEW_TASK lets the inherited context start the activity even when
                // it is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
               lv.setAdapter(mAdapter);

               final ImageView imageView =  holder.getView(R.id.checkBox);

//遍历每件商品，若有未选中的商品，则将店家按钮置为未选状态，否则将该店家的按钮置为全选状态
        for(int i = 0; i < cartInfo.getGoodsList().size(); i ++) {
            // A shop is selected only if every good has a nonzero flag. For example, [1,0] gives
            // false and [1,1] gives true.
            if(cartInfo.getGoodsList().get(i).getFlag() == 0) {
                cartInfo.setSeleted(false);
                break;
            } else {
                if(i == cartInfo.getGoodsList().size() - 1)
                    cartInfo.setSeleted(true);
            }
        }

        if (cartInfo.isSeleted()){
            imageView.setImageResource(R.mipmap.cartright);
        }else{
            imageView.setImageResource(R.mipmap.cartright1);

        }
        imageView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               cartInfo.setSeleted(!cartInfo.isSeleted());
               if(groupCheck != null) {
                   groupCheck.changeSelect(cartInfo.isSeleted(), cartInfo.getGoodsList());
               }
           }
       });
        final TextView tv_yunfei = holder.getView(R.id.tv_yunfei);
        // The total is recomputed from the current shipping choice on every bind.
        tv_yunfei.setText("合计:"+changeStatus(cartInfo)+"元("+(cartInfo.isShipping()?"含运费":"不含运费") + ")");

        final ImageView iv_shangmen = holder.getView(R.id.iv_shangmen);
        final ImageView iv_shangjia = holder.getView(R.id.iv_shangjia);
        // The icon pair always shows the opposite states: shipping on highlights iv_shangjia, and
        // shipping off highlights iv_shangmen.
        iv_shangmen.setImageResource(cartInfo.isShipping() ? R.drawable.icon_nor : R.drawable.icon_pre);
        iv_shangjia.setImageResource(cartInfo.isShipping() ? R.drawable.icon_pre : R.drawable.icon_nor);
        iv_shangmen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_shangmen.setImageResource(R.drawable.icon_pre);
                iv_shangjia.setImageResource(R.drawable.icon_nor);
                type = 1;
                // The flag is cleared before the total and the host are updated, so both see the
                // new choice.
                cartInfo.setShipping(false);
                tv_yunfei.setText("合计:"+changeStatus(cartInfo)+"元("+(cartInfo.isShipping()?"含运费":"不含运费") + ")");
                ((OrderSureActivity)activity).changeStatus();
            }
        });
        iv_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_shangmen.setImageResource(R.drawable.icon_nor);
                iv_shangjia.setImageResource(R.drawable.icon_pre);
                cartInfo.setShipping(true);
                type = 2;
                ((OrderSureActivity)activity).changeStatus();
                new AlertDialog.Builder(activity)
                        .setTitle("运费规则")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("配送范围3公里以内，重量15公交以内收取5元配送费，超出部分商家将与您自行联系运费")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                // show() does not block, so the total updates while the dialog is still open.
                tv_yunfei.setText("合计:"+changeStatus(cartInfo)+"元("+(cartInfo.isShipping()?"含运费":"不含运费") + ")");
            }
        });

    }

    /**
     * Multiplies each good's price by its quantity, sums the results and adds 5 if shipping is on.
     * For example, 12.5 × 2 plus 3 × 1 is 28, which gives "33.00" with shipping and "28.00"
     * without.
     */
    private String changeStatus(CartInfo cartInfo){
        double sum = 0.0;
        for(int i = 0; i < cartInfo.getGoodsList().size(); i ++) {
            double price = cartInfo.getGoodsList().get(i).getPrice();
            sum += price * cartInfo.getGoodsList().get(i).getQuantity();
        }
        sum += cartInfo.isShipping()?5:0;
        // "#0.00" keeps at least one integer digit and exactly two decimals, so 0.5 prints as
        // "0.50" and an empty list without shipping as "0.00".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(sum);
    }
    public GroupCheck getGroupCheck() {
        return groupCheck;
    }

    public void setGroupCheck(GroupCheck groupCheck) {
        this.groupCheck = groupCheck;
    }

    /**商家按钮状态的接口*/
    public interface GroupCheck {

        /**
         * 商家按钮状态的改变
         *
         * @param isSeleted 商家是否选中
         */
        void changeSelect(boolean isSeleted, List<GoodInfo> goodInfos);

        /**
         * 当商家下面全部商品删除的时候，删除该商家
         */
        void notifyDelete(CartInfo cartInfo);
    }
}
