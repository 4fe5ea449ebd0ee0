/*
 * Connects a ProductDetailActivity to the views of its inflated layout, and later disconnects it.
 * The constructor looks up each view by id in the source view, casts it to the type of the
 * matching field and stores it on the target. Eight of the views also get a debouncing click
 * listener that forwards to the target's single onClick(View), so that method has to tell the
 * clicks apart by view id. Those eight views are also kept in this object's own fields, because
 * unbind needs them to detach the listeners after the target's fields have been cleared.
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

import com.astuetz.PagerSlidingTabStrip;
import com.prinolia.decoration.R;
import com.prinolia.decoration.view.ChildViewPager;
import com.prinolia.decoration.view.GradationScrollView;
import com.prinolia.decoration.view.ScrollViewContainer;

/**
 * T lets a subclass of ProductDetailActivity reuse this binding. The target's fields are assigned
 * directly, so they must be visible from this package.
 */
public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null here is how unbind detects a
   * second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the view's click listener. It is the same object as the
   * target's field, but it is still reachable after that field has been nulled.
   */
  private View otherActivityTitleBackView;

  private View llShopView;

  private View tvGoodDetailCommentView;

  private View llGoodDetailCollectView;

  private View tvGoodDetailShopView;

  private View tvGoodDetailShareView;

  private View tvGoodDetailShopCartView;

  private View tvGoodDetailBuyView;

  /**
   * Must run on the UI thread. An id missing from source makes findRequiredView throw, and a view
   * of the wrong class makes castView throw, so the layout and the activity's fields have to stay
   * in step. The quoted description strings only feed those error messages.
   */
  @UiThread
  public ProductDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a listener: it is looked up once,
    // cast into the field, remembered for unbind, then given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.other_activity_title_back, "field 'otherActivityTitleBack' and method 'onClick'");
    target.otherActivityTitleBack = Utils.castView(view, R.id.other_activity_title_back, "field 'otherActivityTitleBack'", RelativeLayout.class);
    otherActivityTitleBackView = view;
    // The debouncing listener drops a click that arrives before the previously handled click has
    // been re-enabled by a posted runnable, so a fast double tap reaches onClick once. The
    // listener captures target, which keeps the activity reachable from the view until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler go through findRequiredViewAsType, which does the lookup and
    // the cast in one call.
    target.otherActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.other_activity_title_tv, "field 'otherActivityTitleTv'", TextView.class);
    target.ivGoodDetaiImg = Utils.findRequiredViewAsType(source, R.id.iv_good_detai_img, "field 'ivGoodDetaiImg'", ImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.llOffset = Utils.findRequiredViewAsType(source, R.id.ll_offset, "field 'llOffset'", LinearLayout.class);
    target.tvSaleMode1 = Utils.findRequiredViewAsType(source, R.id.tv_saleMode1, "field 'tvSaleMode1'", TextView.class);
    target.tvSaleMode2 = Utils.findRequiredViewAsType(source, R.id.tv_saleMode2, "field 'tvSaleMode2'", TextView.class);
    target.tvSaleMode3 = Utils.findRequiredViewAsType(source, R.id.tv_saleMode3, "field 'tvSaleMode3'", TextView.class);
    target.tvSaleMode4 = Utils.findRequiredViewAsType(source, R.id.tv_saleMode4, "field 'tvSaleMode4'", TextView.class);
    target.llGoodDetailService = Utils.findRequiredViewAsType(source, R.id.ll_good_detail_service, "field 'llGoodDetailService'", LinearLayout.class);
    target.ivShopPic = Utils.findRequiredViewAsType(source, R.id.iv_shop_pic, "field 'ivShopPic'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shop, "field 'llShop' and method 'onClick'");
    target.llShop = Utils.castView(view, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    llShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_good_detail_comment, "field 'tvGoodDetailComment' and method 'onClick'");
    target.tvGoodDetailComment = Utils.castView(view, R.id.tv_good_detail_comment, "field 'tvGoodDetailComment'", TextView.class);
    tvGoodDetailCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // scrollview, svContainer and mPager are cast to the app's own view classes, so the views at
    // these ids must be instances of those classes or their subclasses.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", GradationScrollView.class);
    target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollViewContainer.class);
    target.ivGoodDetaiCollectSelect = Utils.findRequiredViewAsType(source, R.id.iv_good_detai_collect_select, "field 'ivGoodDetaiCollectSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_good_detail_collect, "field 'llGoodDetailCollect' and method 'onClick'");
    target.llGoodDetailCollect = Utils.castView(view, R.id.ll_good_detail_collect, "field 'llGoodDetailCollect'", LinearLayout.class);
    llGoodDetailCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_good_detail_shop, "field 'tvGoodDetailShop' and method 'onClick'");
    target.tvGoodDetailShop = Utils.castView(view, R.id.tv_good_detail_shop, "field 'tvGoodDetailShop'", TextView.class);
    tvGoodDetailShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_good_detail_share, "field 'tvGoodDetailShare' and method 'onClick'");
    target.tvGoodDetailShare = Utils.castView(view, R.id.tv_good_detail_share, "field 'tvGoodDetailShare'", TextView.class);
    tvGoodDetailShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_good_detail_shop_cart, "field 'tvGoodDetailShopCart' and method 'onClick'");
    target.tvGoodDetailShopCart = Utils.castView(view, R.id.tv_good_detail_shop_cart, "field 'tvGoodDetailShopCart'", TextView.class);
    tvGoodDetailShopCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_good_detail_buy, "field 'tvGoodDetailBuy' and method 'onClick'");
    target.tvGoodDetailBuy = Utils.castView(view, R.id.tv_good_detail_buy, "field 'tvGoodDetailBuy'", TextView.class);
    tvGoodDetailBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llGoodDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_good_detail_bottom, "field 'llGoodDetailBottom'", LinearLayout.class);
    // The tab strip and the pager are found by myorder ids; the lookup only needs those ids to
    // exist in this activity's layout with matching view types.
    target.mPagerSliding = Utils.findRequiredViewAsType(source, R.id.myorder_pagersliding, "field 'mPagerSliding'", PagerSlidingTabStrip.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.myorder_viewpager, "field 'mPager'", ChildViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled first, so the activity drops its view references even if it outlives
    // its layout.
    target.otherActivityTitleBack = null;
    target.otherActivityTitleTv = null;
    target.ivGoodDetaiImg = null;
    target.tvGoodName = null;
    target.tvMoney = null;
    target.llOffset = null;
    target.tvSaleMode1 = null;
    target.tvSaleMode2 = null;
    target.tvSaleMode3 = null;
    target.tvSaleMode4 = null;
    target.llGoodDetailService = null;
    target.ivShopPic = null;
    target.tvShopName = null;
    target.tvSign = null;
    target.llShop = null;
    target.tvGoodDetailComment = null;
    target.scrollview = null;
    target.svContainer = null;
    target.ivGoodDetaiCollectSelect = null;
    target.llGoodDetailCollect = null;
    target.tvGoodDetailShop = null;
    target.tvGoodDetailShare = null;
    target.tvGoodDetailShopCart = null;
    target.tvGoodDetailBuy = null;
    target.llGoodDetailBottom = null;
    target.mPagerSliding = null;
    target.mPager = null;

    // Each listener holds target, so the listener is removed before the view reference is dropped.
    // Otherwise a view that lives on would keep routing clicks to the unbound activity.
    otherActivityTitleBackView.setOnClickListener(null);
    otherActivityTitleBackView = null;
    llShopView.setOnClickListener(null);
    llShopView = null;
    tvGoodDetailCommentView.setOnClickListener(null);
    tvGoodDetailCommentView = null;
    llGoodDetailCollectView.setOnClickListener(null);
    llGoodDetailCollectView = null;
    tvGoodDetailShopView.setOnClickListener(null);
    tvGoodDetailShopView = null;
    tvGoodDetailShareView.setOnClickListener(null);
    tvGoodDetailShareView = null;
    tvGoodDetailShopCartView.setOnClickListener(null);
    tvGoodDetailShopCartView = null;
    tvGoodDetailBuyView.setOnClickListener(null);
    tvGoodDetailBuyView = null;

    // Cleared last, so any later unbind call hits the IllegalStateException above.
    this.target = null;
  }
}
