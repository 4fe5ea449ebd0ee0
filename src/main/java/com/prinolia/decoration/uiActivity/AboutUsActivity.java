package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void bindViews() {
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
        mTvTitle.setText("关于我们");
        ((TextView) findViewById(R.id.tv_content)).setText("优居通为您提供装修、家居材料、家政和家电维修等一站式服务。");
    }

    @Override
    protected void bindListeners() {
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
