/*
 * Resets a user's password. The user enters a phone number, requests a verification code, then
 * submits the code with a new password to the server. The input fields are injected by ButterKnife
 * in onCreate, and a single onClick handles the send-code, submit and back buttons. Sending a code
 * checks the phone format with isMobileNO and posts the number; when errorCode is "0" it starts a
 * 60-second countdown that locks the send button. Submitting runs isTrue over all three fields
 * before forget posts them; errorCode "0" closes the screen, and any other value shows the
 * server's msg.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.utils.MD5Util;
import com.prinolia.decoration.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ForgetPwdActivity extends BaseActivity {


    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.register_username_ed)
    EditText registerUsernameEd;
    @BindView(R.id.register_userpwd_ed)
    EditText registerUserpwdEd;
    @BindView(R.id.register_code_ed)
    EditText registerCodeEd;
    @BindView(R.id.register_send_code)
    TextView registerSendCode;
    @BindView(R.id.register_user_register_tv)
    TextView registerUserRegisterTv;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    public void setData() {
        mTvTitle.setText("修改密码");
    }

    @Override
    protected void bindViews() {
        // mBack and mTvTitle are not declared in this class; they are looked up by id here rather
        // than injected.
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
        mTvTitle.setText("忘记密码");

    }

    @Override
    protected void bindListeners() {
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens only after super.onCreate returns. Until this line runs, the @BindView
        // fields that onClick, isTrue and the network callbacks read are null.
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.register_send_code, R.id.register_user_register_tv, R.id.other_activity_title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_send_code:
                // The phone is checked in two steps. Blank input gets one message, a failed
                // isMobileNO gets another, and only a number that passes both reaches
                // getVerificationCode.
                if (TextUtils.isEmpty(registerUsernameEd.getText().toString().trim())) {
                    ToastUtil.toast("手机号不能为空");
                } else if (!isMobileNO(registerUsernameEd.getText().toString().trim())) {
                    ToastUtil.toast("手机号不正确");
                } else {
                    getVerificationCode();


                }
                break;
            case R.id.register_user_register_tv:

                // isTrue shows its own toast for the first field that fails, so a false result
                // needs nothing more here.
                if (isTrue()) {
                    forget();
                }
                break;

            case R.id.other_activity_title_back:
                finish();
                break;
        }


    }

    private void forget() {
        // The phone and code are trimmed. The password goes through MD5Util untrimmed and is
        // upper-cased, the same form LoginActivity sends at login.
        RequestParams params = new RequestParams("http://203.0.113.10/fitment/interface/user/forgetPassword.do");
        params.addBodyParameter("phone", registerUsernameEd.getText().toString().trim());
        params.addBodyParameter("password", MD5Util.getMD5(registerUserpwdEd.getText().toString()).toUpperCase());
        params.addBodyParameter("verificationCode", registerCodeEd.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The reply is read as JSON with string fields errorCode and msg. "0" means the
                // reset succeeded and the activity closes; any other value shows msg as the server
                // sent it.
                JSONObject jsonObject = JSONObject.parseObject(s);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                if (errorCode.equals("0")) {


                    ToastUtil.toast("修改成功");
                    finish();
                } else {
                    ToastUtil.toast(msg);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network or HTTP failure only shows the exception message as a toast; the
                // fields keep their contents, so the user can retry.
                ToastUtil.toast(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //获取验证码

    public void getVerificationCode() {


        RequestParams params = new RequestParams("http://203.0.113.10/fitment/interface/user/getVerificationCode.do");
        params.addBodyParameter("phone", registerUsernameEd.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // The countdown starts only after the server reports errorCode "0", so a failed
                // send leaves the button clickable.
                if (errorCode.equals("0")) {
                    ToastUtil.toast("发送验证码成功");
                    countTimer();

                } else {
                    ToastUtil.toast(msg);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.toast(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //倒计时
    private void countTimer() {
        // The timer runs 60000 ms with a 1000 ms interval, and onTick receives the milliseconds
        // remaining. With integer division, l = 42350 shows 42 seconds.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                registerSendCode.setText("剩余"+l/1000+"秒");
                registerSendCode.setTextColor(getResources().getColor(R.color.text_grey));
                // Disabling clicks on every tick blocks repeat requests. onFinish re-enables the
                // button and restores its label and colour.
                registerSendCode.setClickable(false);

            }

            @Override
            public void onFinish() {
                registerSendCode.setTextColor(getResources().getColor(R.color.text_black));
                registerSendCode.setText("获取验证码");
                registerSendCode.setClickable(true);

            }
        };
        countDownTimer.start();

    }



    public static boolean isMobileNO(String mobiles) {
        // The whole string must be a 1 followed by ten more digits, eleven in all, because
        // String.matches needs the entire input to match. "12345678901" passes; a ten-digit value
        // or one starting with 2 fails.
        String telRegex = "[1][0-9]\\d{9}";
        // Null or empty input returns false before the regex runs, since TextUtils.isEmpty treats
        // null as empty.
        if (TextUtils.isEmpty(mobiles)) return false;
        else
            return mobiles.matches(telRegex);
    }

    private boolean isTrue() {
        // The checks run in order and stop at the first failure, each with its own toast. The
        // password and code only have to be non-blank after trimming; no length or format rule
        // applies.
        boolean isValid = false;
        if (TextUtils.isEmpty(registerUsernameEd.getText().toString().trim())) {
            ToastUtil.toast("手机号不能为空");
        } else if (!isMobileNO(registerUsernameEd.getText().toString().trim())) {
            ToastUtil.toast("手机号不正确");
        } else if (TextUtils.isEmpty(registerUserpwdEd.getText().toString().trim())) {
            ToastUtil.toast("密码不能为空");
        } else if (TextUtils.isEmpty(registerCodeEd.getText().toString().trim())) {
            ToastUtil.toast("验证码不能为空");
        } else {
            isValid = true;
        }
        return isValid;
    }


}
