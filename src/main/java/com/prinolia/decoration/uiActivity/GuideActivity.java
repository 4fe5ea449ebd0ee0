/*
 * Guide screen whose enter button records that the first launch is over and then moves on to the
 * main screen.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.utils.SharedPreferencesUtils;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.guide_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_enter:
                // The flag is written to the shared config preferences before this screen
                // finishes, so it is saved whatever happens next.
                SharedPreferencesUtils.setParam(this, "is_first", false);
                startActivity(new Intent(this, MainActivity.class));
                // finish removes the guide from the back stack, so pressing Back on the main
                // screen does not return here.
                finish();
                break;
        }
    }
}
