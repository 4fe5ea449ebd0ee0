/*
 * Binds one shopping-cart item to its row view: it shows the picture, name, price, spec and
 * quantity, and wires taps for the check icon, the minus and plus buttons and the delete icon.
 * Each handler changes the captured GoodInfo directly. Toggles and quantity changes then post a
 * PriceEvent on the default EventBus and call the optional CheckChange listener. A delete tap only
 * calls that listener.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.GoodInfo;
import com.prinolia.decoration.event.PriceEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShopCartAdapter extends CommonAdapter<GoodInfo> {


    public ShopCartAdapter(Context context, List<GoodInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }
    @Override
    public void convert(ViewHolder holder, final GoodInfo goodInfo) {
        final RelativeLayout relShopNum = holder.getView(R.id.rel_shopnum);
        ImageView iv_delete = holder.getView(R.id.iv_delete);
        ImageView iv = holder.getView(R.id.iv_img);
        final TextView tv_num2 = holder.getView(R.id.tv_num2);
        // The image address is a fixed server prefix plus the item's picture path; if the load
        // fails, Glide shows ic_launcher instead.
        Glide.with(context).load("http://203.0.113.10:8086/fitment/"+goodInfo.getPic()).error(R.drawable.ic_launcher).into(iv);
        holder.setText(R.id.tv_name,goodInfo.getName());
        // The price is prefixed with the yuan sign, and the trailing empty string turns the value
        // into text.
        holder.setText(R.id.tv_price,"￥"+goodInfo.getPrice()+"");
        holder.setText(R.id.tv_guige,goodInfo.getSpec()+"");
        holder.setText(R.id.tv_num,String.valueOf(goodInfo.getQuantity()));
        final ImageView imageViewCheck = holder.getView(R.id.mallcheck);
        // Only flag 1 counts as checked here; any other value draws the unchecked icon.
        if(goodInfo.getFlag()==1){
            imageViewCheck.setImageResource(R.mipmap.cartright);
        }else{
            imageViewCheck.setImageResource(R.mipmap.cartright1);
        }
        imageViewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag: 0 becomes 1, and any other value becomes 0, so the state and
                // the icon stay paired.
                if(goodInfo.getFlag()==0){
                    goodInfo.setFlag(1);
                    imageViewCheck.setImageResource(R.mipmap.cartright);
                }else{
                    goodInfo.setFlag(0);
                    imageViewCheck.setImageResource(R.mipmap.cartright1);
                }
                // The event is posted before the listener call, even when no listener is set.
                EventBus.getDefault().post( new PriceEvent());
                if(checkChange!=null){
                    checkChange.checkChange(goodInfo);//通知商品勾选状态改变
                }
            }
        });
        tv_num2.setText("×"+goodInfo.getQuantity());
        // This is the same tv_num view filled above, taken as an EditText so the plus and minus
        // handlers can rewrite it.
        final EditText num = holder.getView(R.id.tv_num);
        holder.getView(R.id.iv_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity 1 is the floor: 2 drops to 1, and further taps do nothing.
                if(goodInfo.getQuantity()!=1){
                    goodInfo.setQuantity(goodInfo.getQuantity()-1);//商品数量减一
                    // Changing the quantity also marks the item checked.
                    goodInfo.setFlag(1);
                    num.setText(String.valueOf(goodInfo.getQuantity()));
                    EventBus.getDefault().post( new PriceEvent());
                    if(checkChange!=null) {
                        checkChange.checkChange(goodInfo);//通知商品数量改变
                    }
                }
            }
        });
        holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 9999 is the ceiling: 9998 rises to 9999, and then taps are ignored.
                if(goodInfo.getQuantity()!=9999) {
                    goodInfo.setQuantity(goodInfo.getQuantity()+1);//商品数量加一
                    goodInfo.setFlag(1);
                    num.setText(String.valueOf(goodInfo.getQuantity()));
                    EventBus.getDefault().post( new PriceEvent());
                    if(checkChange!=null) {
                        checkChange.checkChange(goodInfo);//通知商品数量改变
                    }
                }
            }
        });
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not remove the item from its list itself; it only reports the
                // tap.
                if(checkChange!=null) {
                    checkChange.delete(goodInfo);//通知商品删除
                }
            }
        });
        if(goodInfo.isShowChangeNum()){
            relShopNum.setVisibility(View.VISIBLE);
            tv_num2.setVisibility(View.GONE);
        }else{
            relShopNum.setVisibility(View.GONE);
            tv_num2.setVisibility(View.VISIBLE);
        }
        // This block runs last, so it decides tv_num2: it is shown exactly when the delete icon is
        // hidden, whatever isShowChangeNum set.
        if(goodInfo.isShowDelte()){
            iv_delete.setVisibility(View.VISIBLE);
            tv_num2.setVisibility(View.GONE);
        }else{
            iv_delete.setVisibility(View.GONE);
            tv_num2.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Stays null until setCheckChange is called, and every handler checks it before calling.
     */
    private  CheckChange checkChange;
    public interface CheckChange{
        void checkChange(GoodInfo goodInfo);
        void delete(GoodInfo goodInfo);
    }

    public CheckChange getCheckChange() {
        return checkChange;
    }

    public void setCheckChange(CheckChange checkChange) {
        this.checkChange = checkChange;
    }
}
