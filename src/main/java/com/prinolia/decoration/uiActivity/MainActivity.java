/*
 * Shows four bottom tabs (home, brand, cart, me) that share one content frame, and at start
 * fetches two search lists into preferences. Each tab press runs onClick. In one transaction it
 * hides every fragment that exists, then shows the chosen one or adds it under a fixed tag, so at
 * most one tab's fragment is visible. The same tags let onCreate pick up fragments the system
 * restored, and onNewIntent drops them all and starts again on the home tab. Leaving the app takes
 * two back presses within two seconds.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.DestroyView;
import com.prinolia.decoration.entity.Area;
import com.prinolia.decoration.fragment.BrandFragment;
import com.prinolia.decoration.fragment.HomeFragment;
import com.prinolia.decoration.fragment.MeFragment;
import com.prinolia.decoration.fragment.ShopCartFragment;
import com.prinolia.decoration.utils.PrefUtils;
import com.prinolia.decoration.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Fetched once in onCreate, before any tab press; onClick and onNewIntent both open their
     * transactions on it.
     */
    FragmentManager fManager;
    private FrameLayout ly_content;
    private TextView mHome;
    private TextView mBrand;
    private TextView mShopCart;
    private TextView mMe;


    //主页面
    HomeFragment mHomeFg;
    //品牌
    BrandFragment mBrandFg;
    //购物车
    ShopCartFragment mShopCartFg;
    //我的
    MeFragment mMeFg;


    private TextView txt_topbar;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint. It starts at
     * zero, so the first press always shows the hint.
     */
    private long exitTime = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registers the parent activity in the shared DestroyView list, which onKeyDown later
        // closes through exit().
        DestroyView.getInstance().addActivity(getParent());
        fManager = getSupportFragmentManager();
        //重建时找回系统恢复的Fragment
        mHomeFg = (HomeFragment) fManager.findFragmentByTag("home");
        mBrandFg = (BrandFragment) fManager.findFragmentByTag("brand");
        mShopCartFg = (ShopCartFragment) fManager.findFragmentByTag("shopcart");
        mMeFg = (MeFragment) fManager.findFragmentByTag("me");
        // Must run before the performClick calls below, because onClick and setSelected use the
        // four tab views it looks up.
        bindViews();


        // The "position" extra picks the opening tab: 0 (also the value when the extra is absent)
        // shows home and 2 shows the cart. Any other value leaves every tab unselected and the
        // frame empty. performClick goes through onClick, so a start-up selection takes the same
        // path as a tap.
        int position = getIntent().getIntExtra("position", 0);
        if (position == 0) {
            mHome.performClick();
        } else if (position == 2) {
            mShopCart.performClick();
        }
        // Runs on every creation, including recreation, so both lists are fetched again each time.
        loadData();
    }




    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Removes every fragment that exists in a single transaction, so the frame is empty before
        // home is shown again.
        FragmentTransaction fTransaction = fManager.beginTransaction();
        for (Fragment fragment : new Fragment[]{mHomeFg, mBrandFg, mShopCartFg, mMeFg}) {
            if (fragment != null) fTransaction.remove(fragment);
        }
        fTransaction.commit();
        // Clearing the fields makes onClick add fresh instances. If they stayed set, onClick would
        // try to show fragments this transaction removed. The home click commits its transaction
        // after this one, so the removal is applied first.
        mHomeFg = null;
        mBrandFg = null;
        mShopCartFg = null;
        mMeFg = null;
        mHome.performClick();
    }


    private void bindViews() {
        txt_topbar = (TextView)findViewById(R.id.txt_topbar);
        mHome = (TextView)findViewById(R.id.main_bottom_home);
        mBrand = (TextView)findViewById(R.id.main_bottom_brand);
        mShopCart = (TextView)findViewById(R.id.main_bottom_shopcart);
        mMe = (TextView)findViewById(R.id.main_bottom_me);
        ly_content = (FrameLayout)findViewById(R.id.ly_content);

        mHome.setOnClickListener(this);
        mBrand.setOnClickListener(this);
        mShopCart.setOnClickListener(this);
        mMe.setOnClickListener(this);
    }

    /**
     * 把图片颜色恢复原色
     */
    private void setSelected() {
        // Clears the selected state of all four tabs, so only the tab the caller marks next
        // appears selected.
        mHome.setSelected(false);
        mBrand.setSelected(false);
        mShopCart.setSelected(false);
        mMe.setSelected(false);
    }

    /**
     * 隐藏所有Fragment
     *
     * @param fragmentTransaction
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        // Fragments never created are skipped. Hiding every created one means the show or add that
        // follows leaves exactly one visible.
        if (mHomeFg != null) {
            fragmentTransaction.hide(mHomeFg);
        }
        if (mBrandFg != null) {
            fragmentTransaction.hide(mBrandFg);
        }
        if (mShopCartFg != null) {
            fragmentTransaction.hide(mShopCartFg);
        }
        if (mMeFg != null) {
            fragmentTransaction.hide(mMeFg);
        }
    }

    @Override
    public void onClick(View v) {
        // One transaction per tap: hide all, then show or add the chosen tab, committed together
        // at the end.
        FragmentTransaction fTransaction = fManager.beginTransaction();
        hideAllFragment(fTransaction);

        switch (v.getId()) {
            case R.id.main_bottom_home:
                setSelected();
                mHome.setSelected(true);
                // The first visit creates the fragment and adds it under the "home" tag that
                // onCreate searches for after recreation. Later visits only show it, so it keeps
                // its state. The other three cases follow the same pattern with their own tags.
                if (mHomeFg == null) {
                    mHomeFg = new HomeFragment();
                    fTransaction.add(R.id.ly_content, mHomeFg, "home");
                } else {
                    fTransaction.show(mHomeFg);
                }
                break;

            case R.id.main_bottom_brand:
                setSelected();
                mBrand.setSelected(true);
                if (mBrandFg == null) {
                    mBrandFg = new BrandFragment();
                    fTransaction.add(R.id.ly_content, mBrandFg, "brand");
                } else {
                    fTransaction.show(mBrandFg);
                }
                break;

            case R.id.main_bottom_shopcart:
                setSelected();
                mShopCart.setSelected(true);
                if (mShopCartFg == null) {
                    mShopCartFg = new ShopCartFragment();
                    fTransaction.add(R.id.ly_content, mShopCartFg, "shopcart");
                } else {
                    fTransaction.show(mShopCartFg);
                }
                break;

            case R.id.main_bottom_me:
                setSelected();
                mMe.setSelected(true);
                if (mMeFg == null) {
                    mMeFg = new MeFragment();
                    fTransaction.add(R.id.ly_content, mMeFg, "me");
                } else {
                    fTransaction.show(mMeFg);
                }
                break;
        }
        // A click from a view outside the four tabs still commits, leaving everything hidden.
        fTransaction.commit();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with exitTime 0, a press at 10000 ms gives a gap of 10000 > 2000, so it
            // shows the hint and stores 10000. A press at 11500 gives a gap of 1500 and exits. A
            // gap of exactly 2000 also exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Finishes this activity, closes the activities registered in DestroyView, then
                // ends the process.
                finish();
                DestroyView.getInstance().exit();
                System.exit(0);
            }
            // Both branches answer the back key here without calling super, so the default back
            // handling in super.onKeyDown does not run.
            return false;
        }
        // Keys other than back keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends two independent POSTs to the same search-list endpoint that differ only in type. Their
     * callbacks may finish in either order, and each writes its own preference key.
     */
    private void loadData() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getSearchList.do");
        /**
         * type类型： 5.区域查询
         */
        params.addBodyParameter("type", "5");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The parsed Area is serialized again before storing, so the "area" preference
                // holds the parsed fields rather than the raw response.
                Area area = JSONObject.parseObject(result, Area.class);
                if (area.getErrorCode().equals("0")) {

                    // An empty list stores nothing and shows nothing, so a value saved earlier
                    // under "area" stays in place.
                    if (area.getSearchList().size()>0){

                        PrefUtils.setString(MainActivity.this,"area",JSONObject.toJSONString(area));


                    }

                } else {
                    // A non-zero error code only shows the server message; the stored value is
                    // left unchanged.
                    ToastUtil.toast(area.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows its message; nothing is stored.
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

        /**
         * type类型： 4.搜工人查询
         */

        RequestParams params_2 = new RequestParams("http://203.0.113.18/fitment/interface/user/getSearchList.do");
        params_2.addBodyParameter("type","4");

        x.http().post(params_2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // Same handling as the region request above, but the result is kept under
                // "workers".
                Area area = JSONObject.parseObject(result, Area.class);
                if (area.getErrorCode().equals("0")) {

                    if (area.getSearchList().size()>0){

                        PrefUtils.setString(MainActivity.this,"workers",JSONObject.toJSONString(area));


                    }

                } else {
                    ToastUtil.toast(area.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
