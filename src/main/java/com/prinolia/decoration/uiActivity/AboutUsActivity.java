/*
 * Reuses the agreement screen's layout and back button; the parent's bindViews runs first and
 * binds the title, so its text can then be replaced.
 */
package com.prinolia.decoration.uiActivity;

import android.widget.TextView;

import com.prinolia.decoration.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends AgreementActivity {

    @Override
    protected void bindViews() {
        super.bindViews();
        mTvTitle.setText("关于我们");
        ((TextView) findViewById(R.id.tv_content)).setText("优居通为您提供装修、家居材料、家政和家电维修等一站式服务。");
    }
}
