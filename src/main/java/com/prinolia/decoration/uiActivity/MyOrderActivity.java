/*
 * Hosts a three-tab order screen in which a PagerSlidingTabStrip is linked to a ViewPager whose
 * pages come from a FragmentPagerAdapter. onCreate inflates the layout, looks up the views, wires
 * the back button and then calls setTabsValue, which styles the strip, sets the adapter and
 * finally links strip and pager. The adapter's page count and tab titles both come from
 * GlobalInfo.ORDER_TITLE, so pages and titles stay aligned. The adapter keeps its fragments in the
 * activity's fields, so a page index always maps to one fragment instance.
 */
package com.prinolia.decoration.uiActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.DestroyView;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.base.BaseFragment;
import com.prinolia.decoration.fragment.MyOrderFragmentOne;
import com.prinolia.decoration.fragment.MyOrderFragmentThree;
import com.prinolia.decoration.fragment.MyOrderFragmentTwo;
import com.prinolia.decoration.global.GlobalInfo;

/**
 * 我的订单
 *
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBack;
    private TextView mTitleTv;
    /**
     * Display metrics used to turn the dp and sp sizes in setTabsValue into pixels.
     */
    private DisplayMetrics dm;
    private PagerSlidingTabStrip mPagerSliding;
    private ViewPager mPager;
    /**
     * Created lazily by the adapter and reused on later getItem calls for the same page.
     */
    private MyOrderFragmentOne one;
    private MyOrderFragmentTwo two;
    private MyOrderFragmentThree three;


    /**
     * Left empty because onCreate does the inflation, view lookup and listener wiring itself.
     */
    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void bindViews() {

    }

    protected void bindListeners() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        DestroyView.getInstance().addActivity(getParent());
        // Must be read before setTabsValue, which converts every size through dm.
        dm = getResources().getDisplayMetrics();
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTitleTv = (TextView) findViewById(R.id.other_activity_title_tv);
        mPagerSliding = (PagerSlidingTabStrip) findViewById(R.id.myorder_pagersliding);
        mPager = (ViewPager) findViewById(R.id.myorder_viewpager);
        mBack.setOnClickListener(this);
        mTitleTv.setText("我的订单");
        setTabsValue();
    }

    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        mPagerSliding.setShouldExpand(true);

        // 设置Tab的分割线是透明的
        mPagerSliding.setDividerColor(Color.TRANSPARENT);

        // 设置Tab底部线的高度
        mPagerSliding.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm));

        // 设置Tab Indicator的高度
        mPagerSliding.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, dm));

        // 设置Tab标题文字的大小
        mPagerSliding.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, dm));

        // 设置Tab Indicator的颜色
        mPagerSliding.setIndicatorColor(Color.parseColor("#33bf82"));

        // 设置选中Tab文字的颜色
        mPagerSliding.setSelectedTextColor(Color.parseColor("#33bf82"));

        // 取消点击Tab时的背景色
        mPagerSliding.setTabBackground(0);

        // The adapter has to be set before setViewPager, because the strip reads the pager's
        // adapter for its count and titles and throws if none is set.
        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        // 将ViewPager和PagerSlidingTabStrip关联在一起
        mPagerSliding.setViewPager(mPager);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (one == null) {
                        one = new MyOrderFragmentOne();
                    }
                    fragment=one;
                    break;
                case 1:
                    if (two == null) {
                        two = new MyOrderFragmentTwo();
                    }
                    fragment=two;
                    break;
                default:
                    if (three == null) {
                        three = new MyOrderFragmentThree();
                    }
                    fragment=three;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count equals the number of order titles, so adding a title adds a page without
            // changing this adapter.
            return GlobalInfo.ORDER_TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is always below getCount, so it stays within the array.
            return GlobalInfo.ORDER_TITLE[position];
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area in the title bar closes this screen.
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }
}
