/*
 * Shows a scan screen whose title bar carries a back button that closes it.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;

/**
 * 扫一扫
 */
public class MyScanActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myscan);
    }

    @Override
    protected void bindViews() {
        // mBack and mTvTitle are not declared here, so they come from BaseActivity.
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
        mTvTitle.setText("扫一扫");
    }

    @Override
    protected void bindListeners() {
        // The activity itself is the listener, so clicks arrive in onClick below.
        mBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }
}
