/*
 * Collects a free-text appointment request and posts it as form fields, together with the current
 * user id and the serverId extra from the launching intent. If the reply's errorCode is "0", it
 * shows the server's message and closes the screen. The ButterKnife-bound views drive the flow:
 * onClick checks the input and calls save, and save's asynchronous callback decides whether the
 * activity finishes.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 预约
 */
public class AppointActivity extends BaseActivity {

    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.et_appiont)
    EditText etAppiont;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * The base-class setup hooks stay empty because the layout and view binding are done directly
     * in onCreate.
     */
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
        setContentView(R.layout.activity_appoint);
        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the inflated layout; otherwise the fields would stay null.
        ButterKnife.bind(this);
        otherActivityTitleTv.setText("预约");
    }

    @OnClick({R.id.btn_ok, R.id.other_activity_title_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Whitespace-only input counts as empty here, yet save sends the untrimmed text,
                // so "  text " is posted with its spaces.
                if (TextUtils.isEmpty(etAppiont.getText().toString().trim())) {
                    showToast("请输入预约信息");
                } else {
                    save();
                }
                break;
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }

    private void save() {
        //保存
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/shop/saveDecorateWant.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        params.addBodyParameter("demand", etAppiont.getText().toString());
        // getStringExtra yields null when the launching intent did not supply serverId.
        params.addBodyParameter("serverId", getIntent().getStringExtra("serverId"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Only errorCode "0" produces a toast and finishes; any other code is ignored and
                // the user stays on this screen with no feedback.
                if (jsonObject.getString("errorCode").equals("0")) {
                    showToast(jsonObject.getString("msg"));
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures are shown to the user as the exception's message.
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
