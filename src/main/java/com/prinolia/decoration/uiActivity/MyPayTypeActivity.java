/*
 * Shows a payment choice screen with a back button and two payment options. ButterKnife binds the
 * views and click handling after the layout is inflated. Tapping an option shows a Snackbar in the
 * main layout naming the chosen method, while the back button closes the screen.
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

/**
 * 选择支付方式
 */
public class MyPayTypeActivity extends BaseActivity {


    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.tv_wxpay)
    TextView tvWxpay;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    /**
     * Container the Snackbar is attached to when a payment option is tapped.
     */
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;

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
        setContentView(R.layout.activity_my_pay_type);
        // Has to run after setContentView, since the annotated views are looked up in the inflated
        // layout and would otherwise not be found.
        ButterKnife.bind(this);
        otherActivityTitleTv.setText("选择支付方式");
    }

    @Override
    @OnClick({R.id.other_activity_title_back, R.id.tv_wxpay, R.id.tv_alipay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wxpay:
                // Only shows the chosen method's name; no payment is started here.
                showSnackbar(llLayout,"微信");
                break;
            case R.id.tv_alipay:
                showSnackbar(llLayout,"支付宝");
                break;
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }
}
