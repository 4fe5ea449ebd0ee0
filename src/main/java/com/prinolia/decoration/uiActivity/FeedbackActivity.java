/*
 * Lets a user type feedback and post it to the server with their user id, closing the screen once
 * the server accepts it. The activity is the click listener for both the back area and the submit
 * button, and onClick dispatches on the view id. Submission is asynchronous through xUtils, so the
 * result arrives in the callback, not in onClick.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {
    private EditText et_content;
    private Button btn_submit;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void bindListeners() {
        // mBack must already be found by bindViews, so this relies on that having run first.
        mBack.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // The submit listener is attached here rather than in bindListeners.
        btn_submit.setOnClickListener(this);
        mTvTitle.setText("意见反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_activity_title_back:
                finish();
                break;
            case R.id.btn_submit:
                // Input is trimmed first, so text of only spaces counts as empty and is rejected.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    showToast("请输入反馈信息");
                } else {
                    submitData();
                }
                break;
        }
    }


    /**
     * 提交
     */
    private void submitData() {
        RequestParams params = new RequestParams("http://203.0.113.10/fitment/interface/user/feedback.do");
        // Needs a non-null MyApplication.userInfo; the id is turned into a string by appending "".
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        // Sends the same trimmed text that passed the emptiness check.
        params.addBodyParameter("opinion", et_content.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // An errorCode of "0" means success; any other code shows the server's msg and
                // keeps the screen open for another try.
                if (errorCode.equals("0")) {
                    showToast("提交成功！");
                    finish();

                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures show only the exception message and leave the screen open.
                ToastUtil.toast(ex.getMessage());
            }

            // Cancellation and completion need no handling here.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
