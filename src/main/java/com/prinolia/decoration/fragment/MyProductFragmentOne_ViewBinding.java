/*
 * Links a fragment's list view field to its layout view and later clears that link. The
 * constructor looks up the view and assigns it, and unbind nulls both the field and the stored
 * target, so a second unbind call throws.
 */
package com.prinolia.decoration.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinolia.decoration.R;
import com.prinolia.decoration.view.MyListView;

public class MyProductFragmentOne_ViewBinding<T extends MyProductFragmentOne> implements Unbinder {
  protected T target;

  @UiThread
  public MyProductFragmentOne_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or the view is not
    // a MyListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.my_img_listView, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    // Clearing the target here is what makes the null check above reject a repeated unbind.
    this.target = null;
  }
}
