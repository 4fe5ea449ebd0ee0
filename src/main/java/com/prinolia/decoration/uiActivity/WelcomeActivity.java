/*
 * Splash screen that decides where the app starts. setData asks for the external-storage write
 * permission; if it is granted, mHandler gets a delayed message. The message chooses the guide
 * screen on first launch, or else the main screen. When a phone number is saved, the main screen
 * is reached through an automatic login, whose response sets MyApplication.userInfo and picks the
 * next screen. A back press must be repeated within two seconds to exit the whole app.
 */
package com.prinolia.decoration.uiActivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.DestroyView;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.UserInfo;
import com.prinolia.decoration.utils.PrefUtils;
import com.prinolia.decoration.utils.SharedPreferencesUtils;
import com.prinolia.decoration.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.functions.Action1;

public class WelcomeActivity extends BaseActivity{

    // 主界面
    private static final int NO_FIRST=1;
    // 引导界面
    private static final int IS_FIRST=0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage may start activities and finish this one.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what) {
                case IS_FIRST:
                    // 进入引导界面
                    Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case NO_FIRST:
                    // 已经进入过主界面，直接进入主界面
                    if(PrefUtils.getString(getApplicationContext(),"phone")!=null){
                        login();
                    }else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                    break;
            }
        };
    };

    /**
     * Posts the stored phone and password to the login endpoint. The callback then routes by
     * errorCode, userType (1 ordinary user, 2 worker, 3 merchant), review and enable. Only an
     * enabled user of type 1, or an approved and enabled worker or merchant, is stored globally.
     * Each of those cases finishes this screen.
     */
    private void login() {
        RequestParams params =new RequestParams("http://203.0.113.18/fitment/interface/user/login.do");
        params.addBodyParameter("phone", PrefUtils.getString(getApplicationContext(),"phone"));
        params.addBodyParameter("password", PrefUtils.getString(getApplicationContext(),"password"));
        x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("login",result);
                        // errorCode is read from the raw JSON first, and the full UserInfo is
                        // parsed only when it is "0". Any other code falls to the branch at the
                        // end, which opens the main screen.
                        String errorCode = JSONObject.parseObject(result).getString("errorCode");
                        if (errorCode.equals("0")){
                            UserInfo userInfo = JSONObject.parseObject(result, UserInfo.class);
                            if (userInfo.getErrorCode().equals("0")){

                                if (userInfo.getUserType()==1){//普通用户
                                    if (userInfo.getEnable()==1){//已启用
                                        // Other screens read this static field.
                                        // WorkersDetailActivity treats null as not logged in.
                                        MyApplication.userInfo=userInfo;
                                        // 已经进入过主界面，直接进入主界面
                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                        finish();
                                        ToastUtil.toast("登录成功");
                                    }else{
                                        // A disabled account still gets the main screen, but
                                        // MyApplication.userInfo keeps whatever value it had and
                                        // this activity is not finished.
                                        ToastUtil.toast("用户已被禁用");
                                        startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                                    }
                                }else if (userInfo.getUserType()==2){//工人
                                    if (userInfo.getReview()==1){
                                        if (userInfo.getEnable()==1){//已启用
                                            MyApplication.userInfo=userInfo;
                                            // 已经进入过主界面，直接进入主界面
                                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                            finish();
                                            ToastUtil.toast("登录成功");
                                        }else{
                                            ToastUtil.toast("用户已被禁用");
                                            startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                                        }
                                    }else if (userInfo.getReview()==0){
                                        // Review 0 means still under review, 2 means rejected and
                                        // the form must be filled again, and 3 means the profile
                                        // is incomplete. Only 1 continues to the enable check.
                                        ToastUtil.toast("你的信息正在审核中");
                                        startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                                    }
                                    else if (userInfo.getReview()==2){
                                        ToastUtil.toast("你的信息审核未通过,请重新填写");
                                        Intent intent=new Intent(WelcomeActivity.this,CompleteWorkersActivity.class);
                                        // The account id goes with the intent so the completion
                                        // form edits the same user.
                                        intent.putExtra("id",userInfo.getId());
                                        startActivity(intent);
                                    }
                                    else if (userInfo.getReview()==3){
                                        ToastUtil.toast("完善信息");
                                        Intent intent=new Intent(WelcomeActivity.this,CompleteWorkersActivity.class);
                                        intent.putExtra("id",userInfo.getId());
                                        startActivity(intent);
                                    }
                                }else if (userInfo.getUserType()==3){//商户
                                    if (userInfo.getReview()==1){
                                        if (userInfo.getEnable()==1){//已启用
                                            MyApplication.userInfo=userInfo;
                                            // 已经进入过主界面，直接进入主界面
                                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                            finish();
                                            ToastUtil.toast("登录成功");
                                        }else{
                                            ToastUtil.toast("用户已被禁用");
                                            startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                                        }
                                    }else if (userInfo.getReview()==0){
                                        ToastUtil.toast("你的信息正在审核中");
                                        startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                                    }
                                    else if (userInfo.getReview()==2){
                                        ToastUtil.toast("你的信息审核未通过,请重新填写");
                                        Intent intent=new Intent(WelcomeActivity.this,CompleteBusinessActivity.class);
                                        intent.putExtra("id",userInfo.getId());
                                        startActivity(intent);
                                    }
                                    else if (userInfo.getReview()==3){
                                        ToastUtil.toast("完善信息");
                                        Intent intent=new Intent(WelcomeActivity.this,CompleteBusinessActivity.class);
                                        intent.putExtra("id",userInfo.getId());
                                        startActivity(intent);
                                    }
                                }
                            }

                        }else{
                            // 已经进入过主界面，直接进入主界面
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On a failed request the error text is shown and startup continues to the
                        // main screen, so the splash never waits on the network.
                        ToastUtil.toast(ex.getMessage());
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Registers this activity with DestroyView, so that exit() in onKeyDown can close it
        // together with the other registered activities.
        setContentView(R.layout.activity_welcome);
        //添加当前Activity，入栈
        DestroyView.getInstance().addActivity(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void setData() {
        // Startup is gated on this permission. A refusal finishes the activity without scheduling
        // any navigation.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean){
                            // With true as the default, a missing preference counts as a first
                            // launch and shows the guide.
                            boolean isFirst = (boolean) SharedPreferencesUtils.getParam(WelcomeActivity.this, "is_first", true);
                            if (isFirst){
                                //进入引导页面
                                mHandler.sendEmptyMessageDelayed(IS_FIRST,1 * 1000);
                            }else {
                                //进入主界面
                                mHandler.sendEmptyMessageDelayed(NO_FIRST,1 * 1000);
                            }
                        }else {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;//退出时间
    /**
     * 后退事件进行监听
     * @param keyCode 键位码
     * @param event 事件
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 ms is
            // 1500 apart and exits. A press at 12500 ms instead would be 2500 apart and only show
            // the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Finishes this screen, closes every activity DestroyView holds, then ends the
                // process.
                DestroyView.getInstance().exit();
                System.exit(0);
            }
            // Back presses never reach super.onKeyDown; every other key does.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
