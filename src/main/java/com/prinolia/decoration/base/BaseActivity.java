/*
 * Template base for activities: onCreate calls initContentView, bindViews, bindListeners and
 * setData in that order, so views exist before listeners and data touch them. The loading and
 * toast helpers wrap LoadingDialog and ToastUtil.
 */
package com.prinolia.decoration.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.LoadingDialog;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected RelativeLayout mBack;
    protected TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(savedInstanceState);
        bindViews();
        bindListeners();
        setData();
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void bindViews();

    protected abstract void bindListeners();

    /**
     * Optional hook, empty by default, run last in onCreate.
     */
    public void setData() {
    }

    /**
     * Showing is skipped while the activity is finishing, since a dialog needs a live window;
     * hiding is always attempted.
     */
    public void isShowLoading(boolean show) {
        if (!show) {
            LoadingDialog.dismiss();
        } else if (!isFinishing()) {
            LoadingDialog.show(this);
        }
    }

    protected void showToast(String msg) {
        ToastUtil.toast(msg);
    }

    protected void toast(String msg) {
        ToastUtil.toast(msg);
    }

    protected void showSnackbar(View view, String msg) {
        ToastUtil.toast(msg);
    }
}
