/*
 * Shows a screen with a fixed title. It does its setup in onCreate through ButterKnife instead of
 * the base class template methods, which are left empty here, and the back area closes the screen
 * through a ButterKnife click binding.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;

public class Shouyectivity extends BaseActivity {

    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.activity_shouyectivity)
    LinearLayout activityShouyectivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouyectivity);
        // bind must follow setContentView, because the @BindView lookups search the inflated
        // layout and a missing view makes binding fail.
        ButterKnife.bind(this);
        otherActivityTitleTv.setText("优居通保障交易");
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Bound by ButterKnife to the back area; the View-taking onClick above is not registered on
     * any view in this class.
     */
    @OnClick(R.id.other_activity_title_back)
    public void onClick() {
        finish();
    }
}
