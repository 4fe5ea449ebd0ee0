/*
 * Screen with a back button and a text area showing the user agreement. AboutUsActivity subclasses
 * it and overrides the title and text after calling this bindViews.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void bindViews() {
        // mBack and mTvTitle are base-class fields bound here for bindListeners and subclasses to
        // use; bindListeners throws NullPointerException if this has not run first.
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
        mTvTitle.setText("用户协议");
        ((TextView) findViewById(R.id.tv_content)).setText("欢迎使用优居通。注册即表示您同意遵守平台的服务规则，妥善保管账号和密码，并对账号下的行为负责。");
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
