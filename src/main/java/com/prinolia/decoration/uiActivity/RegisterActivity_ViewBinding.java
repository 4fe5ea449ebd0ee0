/*
 * Connects a RegisterActivity to its layout. The constructor looks up each view by id, casts it to
 * the type of the matching field and stores it there. Six of the views also get a debouncing click
 * listener that calls the activity's onClick(View). Those six are also kept in this object, so
 * unbind can detach their listeners after clearing the activity's fields. Calling unbind a second
 * time throws.
 */
package com.prinolia.decoration.uiActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinolia.decoration.R;

/**
 * The title back view and the title text are bound here as plain fields with no listener. Their
 * clicks reach onClick only through the listener the activity sets on mBack in bindListeners.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Views kept only so unbind can remove their listeners after the matching target fields are
   * nulled.
   */
  private View registerSendCodeView;

  private View registerUserRegisterTvView;

  private View registerServerRegisterTvView;

  private View registerShopRegisterTvView;

  private View registerDecorationRegisterTvView;

  private View tvAgreementView;

  /**
   * A missing id or a wrong view class makes the lookup throw here, so every view the activity
   * names must exist in its layout with a compatible type.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.otherActivityTitleBack = Utils.findRequiredViewAsType(source, R.id.other_activity_title_back, "field 'otherActivityTitleBack'", RelativeLayout.class);
    target.otherActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.other_activity_title_tv, "field 'otherActivityTitleTv'", TextView.class);
    target.registerUsernameEd = Utils.findRequiredViewAsType(source, R.id.register_username_ed, "field 'registerUsernameEd'", EditText.class);
    target.registerUserpwdEd = Utils.findRequiredViewAsType(source, R.id.register_userpwd_ed, "field 'registerUserpwdEd'", EditText.class);
    target.registerCodeEd = Utils.findRequiredViewAsType(source, R.id.register_code_ed, "field 'registerCodeEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_send_code, "field 'registerSendCode' and method 'onClick'");
    target.registerSendCode = Utils.castView(view, R.id.register_send_code, "field 'registerSendCode'", TextView.class);
    registerSendCodeView = view;
    // The listener captures target. The debouncing drops a second click that arrives before the
    // first has been re-enabled, so a double tap on the send-code button posts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_user_register_tv, "field 'registerUserRegisterTv' and method 'onClick'");
    target.registerUserRegisterTv = Utils.castView(view, R.id.register_user_register_tv, "field 'registerUserRegisterTv'", TextView.class);
    registerUserRegisterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_server_register_tv, "field 'registerServerRegisterTv' and method 'onClick'");
    target.registerServerRegisterTv = Utils.castView(view, R.id.register_server_register_tv, "field 'registerServerRegisterTv'", TextView.class);
    registerServerRegisterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_shop_register_tv, "field 'registerShopRegisterTv' and method 'onClick'");
    target.registerShopRegisterTv = Utils.castView(view, R.id.register_shop_register_tv, "field 'registerShopRegisterTv'", TextView.class);
    registerShopRegisterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This button is wired to the same onClick as the others; what a click does is decided by the
    // activity's switch on the view id.
    view = Utils.findRequiredView(source, R.id.register_decoration_register_tv, "field 'registerDecorationRegisterTv' and method 'onClick'");
    target.registerDecorationRegisterTv = Utils.castView(view, R.id.register_decoration_register_tv, "field 'registerDecorationRegisterTv'", TextView.class);
    registerDecorationRegisterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.otherActivityTitleBack = null;
    target.otherActivityTitleTv = null;
    target.registerUsernameEd = null;
    target.registerUserpwdEd = null;
    target.registerCodeEd = null;
    target.registerSendCode = null;
    target.registerUserRegisterTv = null;
    target.registerServerRegisterTv = null;
    target.registerShopRegisterTv = null;
    target.registerDecorationRegisterTv = null;
    target.tvAgreement = null;

    // Removing the listeners releases each view's hold on the activity through the captured
    // target.
    registerSendCodeView.setOnClickListener(null);
    registerSendCodeView = null;
    registerUserRegisterTvView.setOnClickListener(null);
    registerUserRegisterTvView = null;
    registerServerRegisterTvView.setOnClickListener(null);
    registerServerRegisterTvView = null;
    registerShopRegisterTvView.setOnClickListener(null);
    registerShopRegisterTvView = null;
    registerDecorationRegisterTvView.setOnClickListener(null);
    registerDecorationRegisterTvView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;

    // Cleared last, so the null check above catches repeated calls.
    this.target = null;
  }
}
