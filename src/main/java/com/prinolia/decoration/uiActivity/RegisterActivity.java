/*
 * Runs the sign-up screen: the user enters a phone number, a password and an SMS code, asks the
 * server to send that code, then registers as one of several account types. onClick routes each
 * button by view id. The send-code path checks the phone number and calls getVerificationCode,
 * whose success starts a 60-second countdown on the send button. The register buttons run isTrue,
 * then register with a userType of 1, 2 or 3. Both requests are asynchronous xUtils POSTs whose
 * callbacks read errorCode and msg from the JSON reply and show msg in a toast.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.graphics.Paint;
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
import com.prinolia.decoration.entity.UserInfo;
import com.prinolia.decoration.utils.MD5Util;
import com.prinolia.decoration.utils.PrefUtils;
import com.prinolia.decoration.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.register_username_ed)
    EditText registerUsernameEd;//用户名
    @BindView(R.id.register_userpwd_ed)
    EditText registerUserpwdEd;//密码
    @BindView(R.id.register_code_ed)
    EditText registerCodeEd;//验证码
    @BindView(R.id.register_send_code)
    TextView registerSendCode;//发送验证码
    @BindView(R.id.register_user_register_tv)
    TextView registerUserRegisterTv;
    @BindView(R.id.register_server_register_tv)
    TextView registerServerRegisterTv;
    @BindView(R.id.register_shop_register_tv)
    TextView registerShopRegisterTv;
    @BindView(R.id.register_decoration_register_tv)
    TextView registerDecorationRegisterTv;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
    }

    /**
     * Sets the title through mTvTitle, which bindViews assigns, not through otherActivityTitleTv,
     * so it relies on bindViews having run.
     */
    @Override
    public void setData() {
        mTvTitle.setText("注册");
    }

    @Override
    protected void bindViews() {
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
    }

    /**
     * Passing this sends back-button clicks into onClick below, where the
     * other_activity_title_back case finishes the activity.
     */
    @Override
    protected void bindListeners() {
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind fills the @BindView fields from the current content view, so tvAgreement can only
        // be used after this call.
        ButterKnife.bind(this);
        // setFlags replaces the whole flag set with underline alone, which is why anti-aliasing is
        // switched back on in the next line.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * One handler serves the ButterKnife bindings and mBack. The three register buttons differ
     * only in the userType they pass: register_user gives 1, register_server gives 2,
     * register_shop gives 3.
     */
    @Override
    @OnClick({R.id.register_send_code, R.id.register_user_register_tv, R.id.register_server_register_tv,
            R.id.register_shop_register_tv, R.id.tv_agreement, R.id.register_decoration_register_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_send_code:
                // Works on the trimmed text. An empty number gives one toast, anything that is not
                // 11 digits starting with 1 gives another, and only a valid number sends the
                // request.
                if (!TextUtils.isEmpty(registerUsernameEd.getText().toString().trim())) {
                    if (isMobileNO(registerUsernameEd.getText().toString().trim())) {
                        getVerificationCode();
                    } else {
                        ToastUtil.toast("手机号不正确");
                    }
                } else {
                    ToastUtil.toast("手机号不能为空");
                }
                break;
            case R.id.register_user_register_tv:
                // isTrue shows its own toast for the first field that fails, so a false result
                // needs no further message here.
                if (isTrue()) {
                    register(1);
                }
                break;
            case R.id.register_server_register_tv:
                if (isTrue()) {
                    register(2);
                }
                break;
            case R.id.register_shop_register_tv:
                if (isTrue()) {
                    register(3);
                }
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.other_activity_title_back:
                finish();
        }
    }

    /**
     * Posts the registration form; userType is sent as its decimal string, for example 2 becomes
     * "2".
     */
    private void register(int userType) {

        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/register.do");
        params.addBodyParameter("phone", registerUsernameEd.getText().toString().trim());
        // The hash is taken from the untrimmed password and the hex digest is upper-cased.
        // Surrounding spaces that isTrue ignores still change the hash, so " abc" and "abc" hash
        // differently.
        params.addBodyParameter("password", MD5Util.getMD5(registerUserpwdEd.getText().toString()).toUpperCase());
        params.addBodyParameter("verificationCode", registerCodeEd.getText().toString().trim());
        params.addBodyParameter("userType", userType + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // errorCode is compared as the string "0". The server's msg is shown in both
                // branches, and only on success is LoginActivity opened; this screen stays on the
                // back stack.
                if (errorCode.equals("0")) {
                    ToastUtil.toast(msg);
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse failures show the exception's message; onCancelled and
                // onFinished do nothing.
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Sends the phone text untrimmed, unlike the trimmed value that onClick checked, so any
     * surrounding spaces reach the server.
     */
    public void getVerificationCode() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getVerificationCode.do");
        params.addBodyParameter("phone", registerUsernameEd.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                if (errorCode.equals("0")) {
                    ToastUtil.toast("发送验证码成功");
                    // The countdown starts only after the server accepts the request, so a
                    // rejected request leaves the button clickable.
                    countTimer();
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 验证码倒计时
     */
    private void countTimer() {
        // Runs 60000 ms in 1000 ms steps. The label shows millisUntilFinished / 1000 by integer
        // division, so 59400 ms left displays 59. onFinish restores the label after about a
        // minute.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                registerSendCode.setText("剩余" + (millisUntilFinished / 1000) + "秒");
                registerSendCode.setTextColor(getResources().getColor(R.color.text_grey));
                // Disabling clicks on each tick stops another code request while the countdown
                // runs.
                registerSendCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Restores the colour, the text and the clickability that onTick changed, so the
                // user can ask for a new code.
                registerSendCode.setTextColor(getResources().getColor(R.color.text_black));
                registerSendCode.setText("获取验证码");
                registerSendCode.setClickable(true);

            }
        };
        countDownTimer.start();
    }

    /**
     * 手机号验证
     *
     * @param mobiles
     * @return 验证通过返回true
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() tests the whole string: a 1, one digit from 0 to 9, then nine more digits,
        // which is exactly 11 digits. "13800138000" passes; "1380013800" (10 digits) and
        // "+13800138000" fail.
        String telRegex = "[1][0-9]\\d{9}";// "[1]"代表第1位为数字1，"[0-9]"代表第二位可以为0-9的数字，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }


    /**
     * Checks phone presence, phone format, password and code in that order, and stops at the first
     * failure with a toast. A password of only spaces counts as empty.
     */
    private boolean isTrue() {
        if (TextUtils.isEmpty(registerUsernameEd.getText().toString().trim())) {
            ToastUtil.toast("手机号不能为空");
            return false;
        } else if (!isMobileNO(registerUsernameEd.getText().toString().trim())) {
            ToastUtil.toast("手机号不正确");
            return false;
        }
        if (TextUtils.isEmpty(registerUserpwdEd.getText().toString().trim())) {
            ToastUtil.toast("密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(registerCodeEd.getText().toString().trim())) {
            ToastUtil.toast("验证码不能为空");
            return false;
        }
        return true;
    }


    /**
     * Logs in with the entered phone and an MD5 of the password. Unlike register, the digest is
     * sent as MD5Util returns it, without upper-casing, and the reply is parsed straight into
     * UserInfo.
     */
    private void login() {
        RequestParams requestParams = new RequestParams("http://203.0.113.18/fitment/interface/user/login.do");
        requestParams.addBodyParameter("phone", registerUsernameEd.getText().toString());
        requestParams.addBodyParameter("password", MD5Util.getMD5(registerUserpwdEd.getText().toString()));
        x.http().post(requestParams, new Callback.CommonCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                // On success the stored name, head picture, id and user type are written as an
                // empty string or 0, and the screen closes; otherwise the server's message is
                // shown.
                if (result.getErrorCode().equals("0")) {
                    PrefUtils.setString(RegisterActivity.this, "name", "");
                    PrefUtils.setString(RegisterActivity.this, "headPic", "");
                    PrefUtils.setInt(RegisterActivity.this, "id", 0);
                    PrefUtils.setInt(RegisterActivity.this, "userType", 0);
                    finish();
                } else {
                    ToastUtil.toast(result.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
