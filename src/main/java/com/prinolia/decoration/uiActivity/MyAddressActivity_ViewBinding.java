/*
 * Looks up the address screen's title bar, list, refresh layout, empty view and add button in a
 * source view and stores them in the target activity's fields. It also sends taps on the add
 * button to the target's onClick. The constructor must run before unbind, which clears every bound
 * field, detaches the listener and drops the target.
 */
package com.prinolia.decoration.uiActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prinolia.decoration.R;

public class MyAddressActivity_ViewBinding<T extends MyAddressActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the add button so that unbind can remove its listener.
   */
  private View view2131624152;

  @UiThread
  public MyAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another class; the quoted
    // text names the field in that error.
    target.otherActivityTitleBack = Utils.findRequiredViewAsType(source, R.id.other_activity_title_back, "field 'otherActivityTitleBack'", RelativeLayout.class);
    target.otherActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.other_activity_title_tv, "field 'otherActivityTitleTv'", TextView.class);
    target.listivew = Utils.findRequiredViewAsType(source, R.id.listivew, "field 'listivew'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_listview_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    // One lookup serves both the tvAdd field and the click listener, and the message names both
    // uses.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    view2131624152 = view;
    // The debouncing listener filters out rapid repeat taps before forwarding a click to the
    // target's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.otherActivityTitleBack = null;
    target.otherActivityTitleTv = null;
    target.listivew = null;
    target.mRefreshLayout = null;
    target.llEmptyView = null;
    target.tvAdd = null;

    // Removing the listener drops the anonymous listener's hold on the target activity.
    view2131624152.setOnClickListener(null);
    view2131624152 = null;

    this.target = null;
  }
}
