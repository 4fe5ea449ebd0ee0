/*
 * Lets a user complete their profile by picking one head picture and entering a name, then
 * uploading both. Tapping the head image requests camera permission and opens the image selector,
 * and the chosen path comes back through onActivityResult into mSelectPath and heaPic, where it is
 * also shown as a downsampled preview. Submit checks that both name and picture are set, then
 * posts the id, the name and the picture file. A response errorCode of "0" closes the screen, and
 * the id sent comes from the launching intent.
 */
package com.prinolia.decoration.uiActivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.prinolia.decoration.R;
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
 * 完善个人信息 (普通用户)
 */
public class CompleteCommonActivity extends BaseActivity {

    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Paths returned by the selector, passed back as the default selection when the picker is
     * opened again.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Local file path of the chosen head picture; it stays empty until a selection returns, which
     * blocks submit.
     */
    private String heaPic ="";
    /**
     * User id taken from the launching intent and sent with the update; it is 0 when the extra is
     * absent.
     */
    private int id;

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
        setContentView(R.layout.activity_complete_common);
        ButterKnife.bind(this);

        // Only this intent extra is read, so callers must supply "id" to update the right user.
        id = getIntent().getIntExtra("id",0);
    }


    @Override
    @OnClick({R.id.iv_head, R.id.btn_submit, R.id.other_activity_title_back})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_head:
                //调用相机
                RxPermissions.getInstance(CompleteCommonActivity.this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // The picker opens only when camera permission is granted, because
                                // it offers a take-photo entry; otherwise the user is only told to
                                // enable the permission.
                                if (aBoolean) {

                                    Intent iv_intent = new Intent(getApplicationContext(), MultiImageSelectorActivity.class);
                                    // 是否显示调用相机拍照
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                    // 最大可选择图片数量
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                                    // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                                    // 默认选择
                                    if (mSelectPath != null && mSelectPath.size() > 0) {
                                        // Preselects the previous choice so that reopening the
                                        // picker shows what is already chosen.
                                        iv_intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                                    }
                                    // The result comes back to onActivityResult under this request
                                    // code.
                                    startActivityForResult(iv_intent, REQUEST_IMAGE_CUSTOMER);
                                } else {
                                    ToastUtil.toast("请打开照相权限");
                                }
                            }
                        });


                break;
            case R.id.btn_submit:

                // The name is trimmed first, so a name of only spaces counts as empty and is
                // rejected before any request is made.
                if (TextUtils.isEmpty(tvName.getText().toString().trim()))
                {
                    showToast("请填写姓名");
                    return;
                }
                // The picture is checked after the name, so a user missing both sees only the name
                // prompt.
                if (TextUtils.isEmpty(heaPic)){
                    showToast("请选择头像");
                    return;
                }
                submitData();
                break;
            case R.id.other_activity_title_back:
                finish();
                break;

        }
    }

    private void submitData() {

        // Shows the loading indicator; onFinished hides it again after success, error or cancel.
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/updateUser.do");

        // Numbers are sent as strings, so an id of 7 is posted as "7".
        params.addBodyParameter("id",""+id);
        params.addBodyParameter("name",""+tvName.getText().toString().trim());
        // Sends the picture as a file parameter read from the selected path, not as its path text.
        params.addBodyParameter("headPic", new File(heaPic));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("result", s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                final String errorCode = jsonObject.getString("errorCode");
                final String msg = jsonObject.getString("msg");
                // Only errorCode "0" counts as success; any other code shows the server's msg and
                // keeps the screen open so the user can retry.
                if (errorCode.equals("0")) {
                    showToast("提交成功");
                    CompleteCommonActivity.this.finish();
                    isShowLoading(false);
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
                isShowLoading(false);
            }
        });
    }

    /**
     * Ties the picker request to its result so that onActivityResult handles only this selection.
     */
    private static final int REQUEST_IMAGE_CUSTOMER = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){

            case REQUEST_IMAGE_CUSTOMER:
                if(resultCode == RESULT_OK){
                    // 获取返回的图片列表
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // Single-select mode is used, so the first path is the chosen picture.
                    heaPic = mSelectPath.get(0);
                   if(!TextUtils.isEmpty(heaPic)){
                       ivHead.setImageBitmap(pathToBitmap(heaPic));
                   }
                }
                break;
        }
    }

    /**
     * Decodes a preview bitmap from a file path in two passes: the first reads only the image
     * size, and the second decodes with a sample size based on that size.
     */
    public static Bitmap pathToBitmap(String path){

        android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
        opts.inJustDecodeBounds =true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        android.graphics.BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds =false;
        // Ratio of the image height to 200 pixels, truncated; for example, a height of 1000 gives
        // 5 and a height of 300 gives 1.
        int be = (int)(opts.outHeight/(float)200);
        // The sample size is at least 2, so even small images are decoded at half size or less; a
        // ratio of 1 becomes 2, while 5 stays 5.
        opts.inSampleSize =Math.max(be, 2);
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, opts);
        int w  = bitmap.getWidth();
        int h  = bitmap.getHeight();
        System.out.println(w+" "+h);
        return bitmap;
    }

}
