/*
 * Payment screen that shows the order text and total from the intent extras body and totalMoney.
 * Taps on the two payment buttons show a snackbar naming the chosen method. Unlike its sibling
 * screens, it sets its layout and binds its views itself in onCreate through ButterKnife, leaving
 * the three base hooks empty.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;

/**
 * 支付
 */
public class PayActivity extends BaseActivity {

    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.header_logo)
    ImageView headerLogo;
    @BindView(R.id.header_login)
    RelativeLayout headerLogin;
    @BindView(R.id.header_EditOrSuccess)
    TextView headerEditOrSuccess;
    @BindView(R.id.header_success)
    RelativeLayout headerSuccess;
    @BindView(R.id.header_setting_img)
    ImageView headerSettingImg;
    @BindView(R.id.header_setting)
    RelativeLayout headerSetting;
    @BindView(R.id.ly_top_bar)
    RelativeLayout lyTopBar;
    @BindView(R.id.pay_weixin)
    TextView payWeixin;
    @BindView(R.id.pay_aliy)
    TextView payAliy;
    @BindView(R.id.activity_pay)
    LinearLayout activityPay;

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it; binding first would fail to find the required views.
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        txtTopbar.setText("支付");
        ((TextView) findViewById(R.id.pay_body)).setText(getIntent().getStringExtra("body"));
        ((TextView) findViewById(R.id.pay_money)).setText("￥" + getIntent().getStringExtra("totalMoney"));
    }

    @Override
    @OnClick({R.id.pay_weixin, R.id.pay_aliy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_weixin:
                showSnackbar(activityPay, "微信");
                break;
            case R.id.pay_aliy:
                showSnackbar(activityPay, "支付宝");
                break;
        }
    }
}
