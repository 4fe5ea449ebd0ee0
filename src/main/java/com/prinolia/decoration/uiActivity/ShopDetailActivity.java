/*
 * Shows a merchant screen whose code only sets the title text and closes itself when the back area
 * of the title bar is tapped.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;

/**
 * 服务商（商家）信息
 */
public class ShopDetailActivity extends BaseActivity{

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shopdetail);
    }

    @Override
    public void setData() {
        mTvTitle.setText("商家");
    }

    @Override
    protected void bindViews() {
        // Both views are inherited fields; they are assigned here so that setData and
        // bindListeners, which dereference them, have non-null targets.
        mBack=(RelativeLayout)findViewById(R.id.other_activity_title_back);
        mTvTitle=(TextView)findViewById(R.id.other_activity_title_tv);
    }

    @Override
    protected void bindListeners() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back area is the only view given this listener, so it is the only case handled.
        switch (v.getId()){
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }
}
