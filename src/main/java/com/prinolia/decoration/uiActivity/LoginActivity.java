/*
 * Signs a user in with a phone number and password, then opens a screen chosen by the account data
 * the server returns. bindViews looks up the views by id and bindListeners sends their clicks to
 * onClick. onClick opens the registration or forgot-password screens, closes this screen, or
 * validates the form with isTrue before calling login. login posts the phone and an upper-cased
 * MD5Util digest of the password and parses the reply into UserInfo. The branch taken depends on
 * userType, review and enable. Only accounts that end in the enable == 1 branch have their details
 * saved through PrefUtils and MyApplication.userInfo and have this screen finished.
 */
package com.prinolia.decoration.uiActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.UserInfo;
import com.prinolia.decoration.utils.MD5Util;
import com.prinolia.decoration.utils.PrefUtils;
import com.prinolia.decoration.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    private RelativeLayout mBack;// 返回

    private EditText mUserNameET;
    private EditText mPasswordET;// 密码

    private TextView mUserLogin;// 用户登录
    private TextView mServerLogin;
    private TextView mRegister;// 注册
    private TextView mShopLogin;
    private TextView tv_forget_pwd;

    /**
     * mUserName and mUserPwd are trimmed copies that each isTrue call refreshes; login reads the
     * EditTexts again instead of these.
     */
    private String mUserName;// 用户名
    private String mUserPwd;// 用户密码
    private String type;
    private boolean isNull = true;

    private ProgressDialog dialog = null;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setData() {

    }

    @Override
    protected void bindViews() {
        // 得到ID
        mBack = (RelativeLayout) findViewById(R.id.login_back);

        mUserNameET = (EditText) findViewById(R.id.login_username_ed);

        mPasswordET = (EditText) findViewById(R.id.login_password_ed);

        mUserLogin = (TextView) findViewById(R.id.login_userLogin_tv);
        mRegister = (TextView) findViewById(R.id.login_register_tv);

        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);

    }

    @Override
    protected void bindListeners() {
        // Every listener here is the activity itself, so each registered view's id must have a
        // case in onClick to do anything.
        mBack.setOnClickListener(this);
        mUserLogin.setOnClickListener(this);

        mRegister.setOnClickListener(this);

        tv_forget_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_back:// 返回
                finish();
                break;

            case R.id.tv_forget_pwd:// 忘记密码
                // ForgetPwdActivity opens on top of this screen without finishing it, so leaving
                // that screen returns here.
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;

            case R.id.login_userLogin_tv:// 登录
                // isTrue reports its own error, so a false result triggers nothing else.
                if (isTrue()) {
                    login();

                }
                break;


            case R.id.login_register_tv:// 注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;

        }
    }


    private boolean isTrue() {
        boolean isValid = false;
        // Every call caches the trimmed values in the fields, whether or not validation passes.
        mUserName = mUserNameET.getText().toString().trim();
        mUserPwd = mPasswordET.getText().toString().trim();


        // A bad phone number appears as the EditText's inline error, in red HTML-styled text,
        // rather than as a toast. An empty number also fails isMobileNO, so it reaches this branch
        // too.
        if (!isMobileNO(mUserName) || TextUtils.isEmpty(mUserName)) {
            mUserNameET.setError(Html
                    .fromHtml("<font color=#FF0000>手机号码格式不正确</font>"));
        } else if (TextUtils.isEmpty(mUserPwd)) {
            showToast("请输入密码");
        } else {
            isValid = true;
        }


        return isValid;
    }

    /**
     * The rule is the same as ForgetPwdActivity.isMobileNO: the whole string must be a 1 followed
     * by ten more digits, eleven in all. Null or empty input returns false.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][0-9]\\d{9}";
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }


    private void login() {
        RequestParams params = new RequestParams("http://203.0.113.10/fitment/interface/user/login.do");
        // The phone and password are read untrimmed from the fields, not from the values isTrue
        // cached.
        params.addBodyParameter("phone", mUserNameET.getText().toString());
        // The password is sent as the upper-cased MD5Util result. That matches what
        // ForgetPwdActivity sets and what is stored under "password" below.
        params.addBodyParameter("password", MD5Util.getMD5(mPasswordET.getText().toString()).toUpperCase());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The raw reply is logged at error level under the tag "login" before it is
                // parsed.
                Log.e("login", s);
                // fastjson maps the whole reply onto UserInfo. errorCode "0" means the credentials
                // were accepted; otherwise the server's msg is shown.
                UserInfo userInfo = JSONObject.parseObject(s, UserInfo.class);

                if (userInfo.getErrorCode().equals("0")) {
                    //用户
                    if (userInfo.getUserType() == 1) {
                        // userType 1 has no review check, so enable == 1 alone is enough to log
                        // in.
                        if (userInfo.getEnable() == 1) {
                            // The name, phone, avatar, hashed password, id and type are saved to
                            // preferences, and the whole UserInfo is kept in MyApplication, before
                            // MainActivity opens. finish then removes this screen from the back
                            // stack.
                            PrefUtils.setString(LoginActivity.this, "name", userInfo.getName());
                            PrefUtils.setString(LoginActivity.this, "phone", mUserNameET.getText().toString());
                            PrefUtils.setString(LoginActivity.this, "headPic", userInfo.getHeadPic());
                            PrefUtils.setString(LoginActivity.this, "password", MD5Util.getMD5(mPasswordET.getText().toString()).toUpperCase());
                            PrefUtils.setInt(LoginActivity.this, "id", userInfo.getId());
                            PrefUtils.setInt(LoginActivity.this, "userType", userInfo.getUserType());
                            MyApplication.userInfo=userInfo;

                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                            ToastUtil.toast("登录成功");
                        } else {
                            // A disabled account still opens MainActivity, but nothing is saved
                            // and this screen stays beneath it.
                            ToastUtil.toast("用户已被禁用");
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                         //工人
                    } else if (userInfo.getUserType() == 2) {
                        // For userType 2 the review value picks the path. 1 means approved and
                        // then goes through the same enable check as type 1; 0 is pending; 2 is
                        // rejected; 3 means details are missing. Any other review value shows
                        // nothing and navigates nowhere.
                        if (userInfo.getReview() == 1) {
                            if (userInfo.getEnable() == 1) {
                                PrefUtils.setString(LoginActivity.this, "name", userInfo.getName());
                                PrefUtils.setString(LoginActivity.this, "phone", mUserNameET.getText().toString());
                                PrefUtils.setString(LoginActivity.this, "headPic", userInfo.getHeadPic());
                                PrefUtils.setString(LoginActivity.this, "password", MD5Util.getMD5(mPasswordET.getText().toString()).toUpperCase());
                                PrefUtils.setInt(LoginActivity.this, "id", userInfo.getId());
                                PrefUtils.setInt(LoginActivity.this, "userType", userInfo.getUserType());
                                MyApplication.userInfo=userInfo;

                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                finish();
                                ToastUtil.toast("登录成功");
                            } else {
                                ToastUtil.toast("用户已被禁用");
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            }
                        } else if (userInfo.getReview() == 0) {//待审核
                            // A pending account opens MainActivity without storing any of its
                            // details, and this screen is not finished.
                            ToastUtil.toast("你的信息正在审核中");
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        } else if (userInfo.getReview() == 2) {//审核未通过
                            ToastUtil.toast("你的信息审核未通过,请重新填写");
                            // Rejected and incomplete workers both go to CompleteWorkersActivity,
                            // which gets the account id as the int extra "id".
                            Intent intent=new Intent(LoginActivity.this,CompleteWorkersActivity.class);
                            intent.putExtra("id",userInfo.getId());
                            startActivity(intent);
                        } else if (userInfo.getReview() == 3) {//完善信息
                            ToastUtil.toast("完善信息");
                            Intent intent=new Intent(LoginActivity.this,CompleteWorkersActivity.class);
                            intent.putExtra("id",userInfo.getId());
                            startActivity(intent);
                        }
                         //商家
                    } else if (userInfo.getUserType() == 3) {
                        // userType 3 follows the same review and enable rules as type 2, but
                        // rejected or incomplete accounts go to CompleteBusinessActivity. A
                        // userType other than 1, 2 or 3 produces no toast and no navigation.
                        if (userInfo.getReview() == 1) {
                            if (userInfo.getEnable() == 1) {
                                PrefUtils.setString(LoginActivity.this, "name", userInfo.getName());
                                PrefUtils.setString(LoginActivity.this, "phone", mUserNameET.getText().toString());
                                PrefUtils.setString(LoginActivity.this, "headPic", userInfo.getHeadPic());
                                PrefUtils.setString(LoginActivity.this, "password", MD5Util.getMD5(mPasswordET.getText().toString()).toUpperCase());
                                PrefUtils.setInt(LoginActivity.this, "id", userInfo.getId());
                                PrefUtils.setInt(LoginActivity.this, "userType", userInfo.getUserType());
                                MyApplication.userInfo=userInfo;

                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                finish();
                                ToastUtil.toast("登录成功");
                            } else {
                                ToastUtil.toast("用户已被禁用");
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            }
                        } else if (userInfo.getReview() == 0) {//待审核
                            ToastUtil.toast("你的信息正在审核中");
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        } else if (userInfo.getReview() == 2) {//审核未通过
                            ToastUtil.toast("你的信息审核未通过,请重新填写");
                            // CompleteBusinessActivity receives the same "id" extra that
                            // CompleteWorkersActivity gets for workers.
                            Intent intent=new Intent(LoginActivity.this,CompleteBusinessActivity.class);
                            intent.putExtra("id",userInfo.getId());
                            startActivity(intent);
                        } else if (userInfo.getReview() == 3) {//完善信息
                            ToastUtil.toast("完善信息");
                            Intent intent=new Intent(LoginActivity.this,CompleteBusinessActivity.class);
                            intent.putExtra("id",userInfo.getId());
                            startActivity(intent);
                        }
                    }
                } else {
                    // A non-zero errorCode shows only the server's msg, and the typed credentials
                    // stay in place for another try.
                    ToastUtil.toast(userInfo.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport failure shows the exception message and leaves the form as it was.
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


}
