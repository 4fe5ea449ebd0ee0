/*
 * Wires the views of a forgotten-password screen's layout into fields of a ForgetPwdActivity and
 * later releases them, through ButterKnife's Unbinder contract. The constructor looks up each view
 * by id in the given source view, casts it to its field type and stores it on the target. Three of
 * the views also get click listeners, and all three call the target's single onClick method.
 * Calling unbind clears those fields and listeners, and it may run only once per binding.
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

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View titleBackView;

  private View registerSendCodeView;

  private View registerUserRegisterView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and uses the description string in
    // its error message.
    view = Utils.findRequiredView(source, R.id.other_activity_title_back, "field 'otherActivityTitleBack' and method 'onClick'");
    target.otherActivityTitleBack = Utils.castView(view, R.id.other_activity_title_back, "field 'otherActivityTitleBack'", RelativeLayout.class);
    titleBackView = view;
    // The debouncing listener ignores a click that arrives too soon after an earlier one, so a
    // quick double tap reaches target.onClick once; onClick must tell the views apart by the View
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.otherActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.other_activity_title_tv, "field 'otherActivityTitleTv'", TextView.class);
    target.registerUsernameEd = Utils.findRequiredViewAsType(source, R.id.register_username_ed, "field 'registerUsernameEd'", EditText.class);
    target.registerUserpwdEd = Utils.findRequiredViewAsType(source, R.id.register_userpwd_ed, "field 'registerUserpwdEd'", EditText.class);
    target.registerCodeEd = Utils.findRequiredViewAsType(source, R.id.register_code_ed, "field 'registerCodeEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_send_code, "field 'registerSendCode' and method 'onClick'");
    target.registerSendCode = Utils.castView(view, R.id.register_send_code, "field 'registerSendCode'", TextView.class);
    registerSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_user_register_tv, "field 'registerUserRegisterTv' and method 'onClick'");
    target.registerUserRegisterTv = Utils.castView(view, R.id.register_user_register_tv, "field 'registerUserRegisterTv'", TextView.class);
    registerUserRegisterView = view;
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
    // Because target is nulled at the end, a second unbind call throws here instead of failing on
    // a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.otherActivityTitleBack = null;
    target.otherActivityTitleTv = null;
    target.registerUsernameEd = null;
    target.registerUserpwdEd = null;
    target.registerCodeEd = null;
    target.registerSendCode = null;
    target.registerUserRegisterTv = null;

    // Removing the listeners drops their references to target, so the views no longer hold the
    // activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    registerSendCodeView.setOnClickListener(null);
    registerSendCodeView = null;
    registerUserRegisterView.setOnClickListener(null);
    registerUserRegisterView = null;

    this.target = null;
  }
}
