/*
 * Screen that shows a web page whose address comes from the launching intent's url extra, under a
 * title bar whose back button closes the screen. initContentView must set the layout before
 * bindViews looks up views. bindViews must run before bindListeners and setData use those views.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;

/**
 * 轮播图广告页
 */
public class AdveWebActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adve_web);
    }

    @Override
    protected void bindViews() {
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
        mWebView = (WebView) findViewById(R.id.web_view);
        mTvTitle.setText("详情");
    }

    @Override
    protected void bindListeners() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // With a plain WebViewClient set, links that are tapped load inside this WebView instead
        // of being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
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
