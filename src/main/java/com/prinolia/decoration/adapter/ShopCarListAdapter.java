/*
 * Shows the shopping cart grouped by shop. Each group row has the shop name, a nested goods list
 * driven by ShopCartAdapter, a shop-level select icon and an edit toggle. The shop name opens
 * ProductActivity, and tapping a good opens ProductDetailActivity. The shop icon is recomputed on
 * every bind from the goods' flags. Tapping it flips the group and hands the new state and goods
 * to the GroupCheck callback. Deleting a good asks for confirmation, removes it locally, calls the
 * server and posts a PriceEvent on EventBus. When a group becomes empty, the callback's
 * notifyDelete is asked to drop the whole group.
 */
package com.prinolia.decoration.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.CartInfo;
import com.prinolia.decoration.entity.GoodInfo;
import com.prinolia.decoration.event.PriceEvent;
import com.prinolia.decoration.uiActivity.ProductActivity;
import com.prinolia.decoration.uiActivity.ProductDetailActivity;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.NoScrollListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopCarListAdapter extends CommonAdapter<CartInfo> {

    /**
     * Host callback for shop-level selection and for removing emptied groups. It may be null, and
     * every call is guarded.
     */
    private GroupCheck groupCheck;
    /**
     * A separate Activity is kept because AlertDialog needs an activity context to show its
     * window, while the inherited context is used for starting activities.
     */
    private Activity activity;

    public ShopCarListAdapter(Context mContext,Activity activity, List<CartInfo> datas, int layoutId) {
        super(mContext, datas, layoutId);
        this.activity = activity;
    }

    /**
     * Runs for each shop group whenever the list is bound, so everything below is rebuilt on every
     * refresh, including a fresh inner adapter and new listeners.
     */
    @Override
    public void convert(ViewHolder holder, final CartInfo cartInfo) {
        holder.setText(R.id.tv_shop_name, cartInfo.getShopName());
        holder.getView(R.id.rel_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductActivity.class);
                // The shop id is passed as a string extra, built by concatenating it with an empty
                // string.
                intent.putExtra("shopId", cartInfo.getShopId() + "");
                intent.putExtra("name", cartInfo.getShopName());
                context.startActivity(intent);
            }
        });

        NoScrollListView lv =  holder.getView(R.id.lv);
        // The inner adapter wraps the group's own goods list, so removing from cartInfo's list
        // also changes what this adapter shows.
        final ShopCartAdapter mAdapter = new ShopCartAdapter(context, cartInfo.getGoodsList(), R.layout.shopcart_item);
                mAdapter.setCheckChange(new ShopCartAdapter.CheckChange() {
                    @Override
                    public void checkChange(GoodInfo goodInfo) {
                        // A good's check changed, so the outer list is rebound and the loop below
                        // recomputes the shop icon from the updated flags.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void delete(final GoodInfo goodInfo) {   // 1.必须是final的
                        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("确定从购物车删除吗？");
                        builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finds the good by goodsId, removes only the first match and then
                                // stops. The server delete uses the good's cartId, not its
                                // goodsId.
                                for(int i = 0; i < cartInfo.getGoodsList().size(); i ++) {
                                    if(cartInfo.getGoodsList().get(i).getGoodsId() == goodInfo.getGoodsId()) {
                                        cartInfo.getGoodsList().remove(i);
                                        deleteFromCart(goodInfo.getCartId());
                                        EventBus.getDefault().post(new PriceEvent());  // 2.调用此方法
                                        break;
                                    }
                                }
                                // Checked after the removal, so deleting the last good of a shop
                                // leaves an empty list and triggers removal of the whole group.
                                if(cartInfo.getGoodsList().size() == 0) {
                                    // 当某组里面的所有商品全部删除的时候，则直接删除整组
                                    if(groupCheck != null ) {
                                        groupCheck.notifyDelete(cartInfo);
                                    }
                                }
                                notifyDataSetChanged();
                            }

                        });
                        builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dialog=builder.create();
                        dialog.show();

                    }
                });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, ProductDetailActivity.class);
                // The position indexes the same goods list the inner adapter shows, so the tapped
                // good's id is sent as a string.
                intent.putExtra("goodsId",""+ cartInfo.getGoodsList().get(position).getGoodsId());
                context.startActivity(intent);
            }
        });
               lv.setAdapter(mAdapter);

        final ImageView imageView =  holder.getView(R.id.checkBox);

//遍历每件商品，若有未选中的商品，则将店家按钮置为未选状态，否则将该店家的按钮置为全选状态
        for(int i = 0; i < cartInfo.getGoodsList().size(); i ++) {
            // The shop counts as selected only when no good has flag 0. Flags [1,0,1] stop at
            // index 1 with false, while [1,1] reach the last index and set true. An empty goods
            // list leaves the stored value unchanged.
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
               // Only the model is flipped here and the icon is not redrawn. The host's
               // changeSelect is expected to update the goods and refresh the list.
               cartInfo.setSeleted(!cartInfo.isSeleted());
               if(groupCheck != null) {
                   groupCheck.changeSelect(cartInfo.isSeleted(), cartInfo.getGoodsList());
               }
           }
       });

        final TextView tvEdit =  holder.getView(R.id.tv_edit);

        // The group's edit state is pushed down to every good, so the inner rows show or hide
        // their quantity controls and delete buttons.
        if (!cartInfo.isEdit()) {
            tvEdit.setText("编辑");
            for(GoodInfo goodInfo : cartInfo.getGoodsList()) {
                goodInfo.setShowChangeNum(false);
                goodInfo.setShowDelte(false);
            }
            notifyDataSetChanged();
        }else{
            tvEdit.setText("完成");
            for(GoodInfo goodInfo : cartInfo.getGoodsList()) {
                goodInfo.setShowChangeNum(true);
                goodInfo.setShowDelte(true);
            }
            notifyDataSetChanged();
        }


        /**点击编辑*/
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is read from the label text, "编辑" (edit) or "完成" (done), which
                // the block above keeps in step with isEdit.
                if (tvEdit.getText().toString().equals("编辑")) {
                    cartInfo.setEdit(true);
                    notifyDataSetChanged();
                } else {
                    cartInfo.setEdit(false);
                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * The good is already gone from the local list when this runs. The reply only shows the
     * server's msg, whether errorCode is "0" or not, and a failure shows the exception text.
     */
    private void deleteFromCart(int id){
        RequestParams params=new RequestParams("http://203.0.113.1/fitment/interface/cart/deleteFromCart.do");
        params.addBodyParameter("id",""+id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject= JSONObject.parseObject(result);
                if (jsonObject.getString("errorCode").equals("0")) {
                    ToastUtil.toast(jsonObject.getString("msg"));
                } else {
                    ToastUtil.toast(jsonObject.getString("msg"));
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

    public GroupCheck getGroupCheck() {
        return groupCheck;
    }

    /**
     * Must be set for group select and group deletion to reach the host; without it those taps
     * only change the local model.
     */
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
