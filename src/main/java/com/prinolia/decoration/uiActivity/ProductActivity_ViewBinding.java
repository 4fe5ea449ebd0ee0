/*
 * Binds ProductActivity's title bar, shop image, grid and BGARefreshLayout to its fields, and
 * sends clicks on the title back view to the activity's no-argument onClick(). The constructor
 * resolves each view by id under source and throws if one is absent or of the wrong type. unbind()
 * clears them all and throws on a repeat call.
 */
package com.prinolia.decoration.uiActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prinolia.decoration.R;

public class ProductActivity_ViewBinding<T extends ProductActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the back view's click listener.
   */
  private View view2131624362;

  @UiThread
  public ProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.other_activity_title_back, "field 'otherActivityTitleBack' and method 'onClick'");
    target.otherActivityTitleBack = Utils.castView(view, R.id.other_activity_title_back, "field 'otherActivityTitleBack'", RelativeLayout.class);
    view2131624362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the pay screen's binding, the clicked view is not passed on, because onClick()
        // here takes no argument.
        target.onClick();
      }
    });
    target.otherActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.other_activity_title_tv, "field 'otherActivityTitleTv'", TextView.class);
    target.ivShop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'ivShop'", ImageView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_listview_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.otherActivityTitleBack = null;
    target.otherActivityTitleTv = null;
    target.ivShop = null;
    target.gridview = null;
    target.mRefreshLayout = null;

    view2131624362.setOnClickListener(null);
    view2131624362 = null;

    this.target = null;
  }
}
