/*
 * Wraps a PopupWindow that holds the popup_share layout and slides in at the bottom of the
 * activity's window. The constructor builds the window once, and showPopupWindow and dismiss can
 * then be called as often as needed. Taps on the two share entries go to the listener given to
 * setOnListener, which tells them apart by view id.
 */
package com.prinolia.decoration.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prinolia.decoration.R;

/**
 * 底部弹出的分享窗口（微信好友、朋友圈）
 */
public class SlideFromBottomPopup implements View.OnClickListener {

    private Activity activity;
    private PopupWindow popupWindow;
    private onListener listener;

    public SlideFromBottomPopup(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
        view.findViewById(R.id.lin_wechat).setOnClickListener(this);
        view.findViewById(R.id.lin_wechat_circle).setOnClickListener(this);
        // The last argument makes the window focusable, so it takes touches and the back key while
        // it shows.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // A background drawable lets outside taps dismiss the window; a transparent one leaves the
        // layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnListener(onListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow() {
        // The popup is anchored to the decor view, so the activity's window must already exist.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (listener != null) {
            listener.onclick(v);
        }
    }

    public interface onListener {
        void onclick(View v);
    }
}
