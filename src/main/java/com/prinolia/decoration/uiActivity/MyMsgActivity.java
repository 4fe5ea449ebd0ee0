/*
 * Shows and edits the signed-in user's profile, meaning a display name and a head picture.
 * bindViews starts getUserInfo, which posts the user id and fills the name field and the picture
 * from the reply. Tapping the picture asks for storage permission and opens a single-image picker.
 * onActivityResult keeps the chosen path in heaPic and shows a preview. submitData then posts the
 * id, the edited name and, only when heaPic is set, the image file, and closes the screen once the
 * server reports success.
 */
package com.prinolia.decoration.uiActivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.functions.Action1;

/**
 * 我的资料
 */
public class MyMsgActivity extends BaseActivity {

    private ImageView imageView;
    /**
     * Ties the picker launched in onClick to its result branch in onActivityResult; both must use
     * this same code.
     */
    private static final int REQUEST_IMAGE_CUSTOMER = 2;

    /**
     * Last list returned by the picker. It is handed back as "default_list" so the picker opens
     * with the previous choice already marked.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Local path of a newly picked head picture. The empty string means no new picture, and
     * submitData then sends no headPic part.
     */
    String heaPic = "";
    private Button submit;
    private EditText tv_name;

    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mymsg);
    }

    /**
     * Looks up the views, then shows the loading state and requests the profile. The views must be
     * assigned first because the reply callbacks write into tv_name and imageView.
     */
    protected void bindViews() {
        mBack = (RelativeLayout) findViewById(R.id.other_activity_title_back);
        mTvTitle = (TextView) findViewById(R.id.other_activity_title_tv);
        mTvTitle.setText("我的资料");

        imageView = (ImageView) findViewById(R.id.iv_head);
        tv_name = (EditText) findViewById(R.id.tv_name);
        submit = (Button) findViewById(R.id.btn_submit);
        isShowLoading(true);
        getUserInfo();
    }

    protected void bindListeners() {
        mBack.setOnClickListener(this);
        imageView.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_activity_title_back:
                finish();
                break;
            case R.id.iv_head:
                // Opens the picker only when the permission request reports true; otherwise it
                // shows a toast and opens nothing.
                RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // 打开图库
                            Intent iv_intent = new Intent(MyMsgActivity.this, MultiImageSelectorActivity.class);
                            iv_intent.putExtra("show_camera", true);
                            iv_intent.putExtra("max_select_count", 9);
                            // Single-selection mode, so onActivityResult reads only the first path
                            // of the result.
                            iv_intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
                            if (mSelectPath != null && mSelectPath.size() > 0) {
                                iv_intent.putStringArrayListExtra("default_list", mSelectPath);
                            }
                            startActivityForResult(iv_intent, REQUEST_IMAGE_CUSTOMER);
                        } else {
                            ToastUtil.toast("请打开摄像头权限");
                        }
                    }
                });

                break;
            case R.id.btn_submit:
                submitData();
                break;
        }
    }

    /**
     * The server's "errorCode" field decides the outcome: "0" shows a success toast and finishes
     * the activity, and any other code shows the server's "msg". onFinished hides the loading
     * state for success, error and cancel alike.
     */
    private void submitData() {
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/updateUser.do");
        params.addBodyParameter("id", MyApplication.userInfo.getId() + "");
        // The name is trimmed, so a field of only spaces is sent as an empty name.
        params.addBodyParameter("name", tv_name.getText().toString().trim());
        if (!heaPic.equals("")) {
            // Sent as a File rather than as a path string, so the image content itself is
            // uploaded.
            params.addBodyParameter("headPic", new File(heaPic));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                if (errorCode.equals("0")) {
                    showToast("提交成功");
                    finish();
                    isShowLoading(false);
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                isShowLoading(false);
            }
        });
    }

    /**
     * Requests the profile for MyApplication.userInfo's id. On errorCode "0" the returned "name"
     * and relative "headPic" are applied to the views; otherwise the server's "msg" is shown as a
     * toast.
     */
    private void getUserInfo() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getUserInf.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                final String msg = jsonObject.getString("msg");
                final String headPic = jsonObject.getString("headPic");
                final String name = jsonObject.getString("name");
                if (errorCode.equals("0")) {
                    // The view updates are posted with runOnUiThread, so they run on the main
                    // thread whichever thread delivers the callback.
                    MyMsgActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_name.setText(name);
                            // The relative headPic value is appended to the server's file base
                            // URL. If loading fails, ic_launcher is shown in its place.
                            Glide.with(getApplicationContext()).load("http://203.0.113.18:8086/fitment/" + headPic).error(R.drawable.ic_launcher).into(imageView);
                        }
                    });


                    isShowLoading(false);
                } else {
                    isShowLoading(false);
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                isShowLoading(false);
            }
        });
    }

    /**
     * The chosen image is only previewed here. It reaches the server only when submit is tapped,
     * through heaPic.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_IMAGE_CUSTOMER:
                if (resultCode == RESULT_OK) {
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    // 图片路径 list，保存完整的图片路径
                    heaPic = mSelectPath.get(0);
                    if (!TextUtils.isEmpty(heaPic)) {
                        // The preview is decoded from the file path with
                        // CompleteWorkersActivity.pathToBitmap.
                        imageView.setImageBitmap(CompleteWorkersActivity.pathToBitmap(heaPic));
                    }
                }
                break;
        }
    }
}
