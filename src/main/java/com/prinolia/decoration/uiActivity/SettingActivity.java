/*
 * Shows the settings screen: it inflates the layout, looks up the title bar and five setting
 * entries, sets the title and sends every click through the single onClick switch. The password,
 * feedback and about entries open other activities. Logout clears the in-memory user, posts a
 * LogoutEvent, removes the saved "phone" preference and closes the screen.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.event.LogoutEvent;
import com.prinolia.decoration.utils.PrefUtils;

import de.greenrobot.event.EventBus;

/**
 * 个人设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Assigned only in bindViews; bindListeners dereferences them, so it must run after bindViews
     * or it throws a NullPointerException.
     */
    private RelativeLayout mPassword, mClear, mFeedback, mAboutUs;
    private TextView mLogout;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void setData() {
        mTvTitle.setText("设置");
    }

    @Override
    protected void bindListeners() {
        // mBack and mTvTitle are inherited from BaseActivity. This activity is the listener for
        // every entry, so a registered id with no case in onClick is silently ignored.
        mBack.setOnClickListener(this);
        mPassword.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
        mPassword = (RelativeLayout) findViewById(R.id.setting_password);
        mClear = (RelativeLayout) findViewById(R.id.setting_clear);
        mFeedback = (RelativeLayout) findViewById(R.id.setting_feedback);
        mAboutUs = (RelativeLayout) findViewById(R.id.setting_aboutUs);
        mLogout = (TextView) findViewById(R.id.setting_logout);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so each case label must be a compile-time constant
        // R id.
        switch (v.getId()) {
            case R.id.setting_password:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.setting_clear:
                toast("清除缓存成功");
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.setting_aboutUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.setting_logout:
                // The user is nulled before the event is posted, so a subscriber that reads
                // MyApplication.userInfo while handling LogoutEvent already finds no user; the
                // stored phone entry is dropped afterwards.
                MyApplication.userInfo = null;
                EventBus.getDefault().post(new LogoutEvent());
                PrefUtils.remove(getApplicationContext(), "phone");
                finish();
                break;
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }
}
