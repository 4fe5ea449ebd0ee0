/*
 * Base fragment that caches its host activity on attach, builds its view through the subclass's
 * initView, and offers loading-dialog and toast helpers.
 */
package com.prinolia.decoration.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.LoadingDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null until attach, and isShowLoading checks it before showing.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    public abstract View initView();

    public void isShowLoading(boolean show) {
        if (!show) {
            LoadingDialog.dismiss();
        } else if (mActivity != null && !mActivity.isFinishing()) {
            LoadingDialog.show(mActivity);
        }
    }

    protected void toast(String msg) {
        ToastUtil.toast(msg);
    }
}
