/*
 * Binds a ShopCartFragment's widget fields to views found under a source view and sends clicks on
 * three of them to the fragment's onClick, then undoes that binding on unbind. The constructor
 * looks up each id and casts it to the field's widget type. It keeps the three clickable views in
 * private fields so unbind can later detach their listeners. unbind nulls every bound field on the
 * target, removes those listeners and drops the target reference, so it can run only once per
 * binding.
 */
package com.prinolia.decoration.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prinolia.decoration.R;

/**
 * The type bound lets the constructor write straight into ShopCartFragment's fields and call its
 * onClick.
 */
public class ShopCartFragment_ViewBinding<T extends ShopCartFragment> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses null to detect a repeated call.
   */
  protected T target;

  /**
   * Holds the cb_all view so unbind can remove the listener set on it.
   */
  private View view2131624263;

  /**
   * Holds the getorder view for the same listener removal in unbind.
   */
  private View view2131624266;

  /**
   * Holds the tv_login view for the same listener removal in unbind.
   */
  private View view2131624254;

  @UiThread
  public ShopCartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class fails here, and the quoted text names the field in
    // that error.
    target.txtTopbar = Utils.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
    target.headerLogo = Utils.findRequiredViewAsType(source, R.id.header_logo, "field 'headerLogo'", ImageView.class);
    target.headerLogin = Utils.findRequiredViewAsType(source, R.id.header_login, "field 'headerLogin'", RelativeLayout.class);
    target.headerEditOrSuccess = Utils.findRequiredViewAsType(source, R.id.header_EditOrSuccess, "field 'headerEditOrSuccess'", TextView.class);
    target.headerSuccess = Utils.findRequiredViewAsType(source, R.id.header_success, "field 'headerSuccess'", RelativeLayout.class);
    target.headerSettingImg = Utils.findRequiredViewAsType(source, R.id.header_setting_img, "field 'headerSettingImg'", ImageView.class);
    target.headerSetting = Utils.findRequiredViewAsType(source, R.id.header_setting, "field 'headerSetting'", RelativeLayout.class);
    target.lyTopBar = Utils.findRequiredViewAsType(source, R.id.ly_top_bar, "field 'lyTopBar'", RelativeLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.shopcarlist, "field 'lv'", ListView.class);
    // Lookup and cast are split for clickable views because the raw view must also be stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onClick'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", ImageView.class);
    view2131624263 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, so the fragment must tell the views apart by
        // p0's id.
        target.onClick(p0);
      }
    });
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.getorder, "field 'getorder' and method 'onClick'");
    target.getorder = Utils.castView(view, R.id.getorder, "field 'getorder'", TextView.class);
    view2131624266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moeny = Utils.findRequiredViewAsType(source, R.id.moeny, "field 'moeny'", LinearLayout.class);
    target.relCart = Utils.findRequiredViewAsType(source, R.id.rel_cart, "field 'relCart'", RelativeLayout.class);
    target.goshop = Utils.findRequiredViewAsType(source, R.id.goshop, "field 'goshop'", Button.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view2131624254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relLogout = Utils.findRequiredViewAsType(source, R.id.rel_logout, "field 'relLogout'", RelativeLayout.class);
    // Bound last, so any missing view listed above fails before this line runs.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_listview_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTopbar = null;
    target.headerLogo = null;
    target.headerLogin = null;
    target.headerEditOrSuccess = null;
    target.headerSuccess = null;
    target.headerSettingImg = null;
    target.headerSetting = null;
    target.lyTopBar = null;
    target.lv = null;
    target.cbAll = null;
    target.tvAll = null;
    target.tvPrice = null;
    target.getorder = null;
    target.moeny = null;
    target.relCart = null;
    target.goshop = null;
    target.linEmpty = null;
    target.iv = null;
    target.tvLogin = null;
    target.relLogout = null;
    target.mRefreshLayout = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, which hold a
    // reference to target.
    view2131624263.setOnClickListener(null);
    view2131624263 = null;
    view2131624266.setOnClickListener(null);
    view2131624266 = null;
    view2131624254.setOnClickListener(null);
    view2131624254 = null;

    // Cleared last so that a later unbind call hits the null check above.
    this.target = null;
  }
}
