/*
 * Wires PayActivity's layout views into the activity's fields and routes clicks on the two payment
 * text views to its onClick(View), using Butter Knife's Unbinder contract. The constructor looks
 * up each view by id under source and fails fast if a required view is missing or has the wrong
 * type. The two clickable views are also kept in private fields so unbind() can detach their
 * listeners. unbind() nulls every bound field and the target, so it can succeed only once.
 */
package com.prinolia.decoration.uiActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinolia.decoration.R;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the pay_weixin view so unbind() can still remove its click listener after the target's
   * field has been nulled.
   */
  private View view2131624165;

  private View view2131624166;

  @UiThread
  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTopbar = Utils.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
    target.headerLogo = Utils.findRequiredViewAsType(source, R.id.header_logo, "field 'headerLogo'", ImageView.class);
    target.headerLogin = Utils.findRequiredViewAsType(source, R.id.header_login, "field 'headerLogin'", RelativeLayout.class);
    target.headerEditOrSuccess = Utils.findRequiredViewAsType(source, R.id.header_EditOrSuccess, "field 'headerEditOrSuccess'", TextView.class);
    target.headerSuccess = Utils.findRequiredViewAsType(source, R.id.header_success, "field 'headerSuccess'", RelativeLayout.class);
    target.headerSettingImg = Utils.findRequiredViewAsType(source, R.id.header_setting_img, "field 'headerSettingImg'", ImageView.class);
    target.headerSetting = Utils.findRequiredViewAsType(source, R.id.header_setting, "field 'headerSetting'", RelativeLayout.class);
    target.lyTopBar = Utils.findRequiredViewAsType(source, R.id.ly_top_bar, "field 'lyTopBar'", RelativeLayout.class);
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // untyped View is also needed for the listener and the private field.
    view = Utils.findRequiredView(source, R.id.pay_weixin, "field 'payWeixin' and method 'onClick'");
    target.payWeixin = Utils.castView(view, R.id.pay_weixin, "field 'payWeixin'", TextView.class);
    view2131624165 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on a payment
    // option reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_aliy, "field 'payAliy' and method 'onClick'");
    target.payAliy = Utils.castView(view, R.id.pay_aliy, "field 'payAliy'", TextView.class);
    view2131624166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityPay = Utils.findRequiredViewAsType(source, R.id.activity_pay, "field 'activityPay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() on an already-unbound binding throws IllegalStateException rather than
    // silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTopbar = null;
    target.headerLogo = null;
    target.headerLogin = null;
    target.headerEditOrSuccess = null;
    target.headerSuccess = null;
    target.headerSettingImg = null;
    target.headerSetting = null;
    target.lyTopBar = null;
    target.payWeixin = null;
    target.payAliy = null;
    target.activityPay = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the target activity.
    view2131624165.setOnClickListener(null);
    view2131624165 = null;
    view2131624166.setOnClickListener(null);
    view2131624166 = null;

    this.target = null;
  }
}
