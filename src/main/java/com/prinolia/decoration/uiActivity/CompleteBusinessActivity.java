/*
 * Lets a merchant fill in a profile and post it as a multipart form, or, when started with a
 * "type" extra, shows the stored profile with the submit button hidden. onCreate binds the views
 * and reads the extras, and every tap goes through the single onClick. The two picture areas ask
 * for camera permission and open the image selector; onActivityResult stores the chosen path in
 * heaPic or idCardPic and previews it. Tapping the area text loads the area list from the server
 * into a picker, which writes the chosen area id to address. Submitting checks each field in order
 * and only then calls submitData, which reads all of these fields.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.Area;
import com.prinolia.decoration.utils.DeviceUtil;
import com.prinolia.decoration.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.functions.Action1;

/**
 * 完善商家信息
 */
public class CompleteBusinessActivity extends BaseActivity {

    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_adress)
    LinearLayout llAdress;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.et_adress)
    EditText etAdress;
    @BindView(R.id.rl_img)
    RelativeLayout rlImg;
    @BindView(R.id.iv_licence)
    ImageView ivLicence;
    @BindView(R.id.et_introduction)
    EditText etIntroduction;
    @BindView(R.id.rl_licence)
    RelativeLayout rlLicence;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    /**
     * Empty means no picture has been picked yet; the submit check and submitData both rely on
     * this, and only onActivityResult fills them.
     */
    private String heaPic="";
    private String idCardPic="";
    private static final int REQUEST_IMAGE_CUSTOMER = 1;
    private static final int REQUEST_IMAGE_IDCARD = 2;

    /**
     * Shared by both pickers, so a path picked for one picture is preselected the next time either
     * picker opens.
     */
    private ArrayList<String> mSelectPath;//最终选择的图片地址集合

    /**
     * Read from the intent and sent as the "id" form field on submit; it is 0 if the extra is
     * absent.
     */
    private int id;//用户id

    /**
     * Holds the picked area's id as text, not its name; it stays null until the picker is used,
     * but submit cannot reach it then because the "请选择" check fails first.
     */
    private String address;
    private OptionsPickerView pvAreaOptions;
    /**
     * Index of the last picked area, used to preselect it when the picker reopens; it starts at 0.
     */
    private int optionArea;//区域地址下标
    //区域地址信息集合
    private ArrayList<Area.SearchListBean> arrayAreaList = new ArrayList<>();

    /**
     * Left empty because onCreate sets the layout and binds views itself, after super.onCreate.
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
        setContentView(R.layout.activity_complete_business);
        // Must follow setContentView, or ButterKnife finds no views for the @BindView fields and
        // the @OnClick binding.
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", 0);
        int type = getIntent().getIntExtra("type",-1);
        // Any "type" value other than -1 switches to display mode: the profile is fetched and
        // submitting is hidden, though the fields can still be edited.
        if (type != -1) {
            //查询用户信息
            getUserInfo();
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.other_activity_title_back, R.id.iv_head, R.id.tv_adress, R.id.iv_licence, R.id.btn_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picks the head picture; the result comes back in onActivityResult under
            // REQUEST_IMAGE_CUSTOMER.
            case R.id.iv_head:
                //请求系统拍照权限
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // The permission result arrives asynchronously; the selector opens
                                // only if camera access is granted, otherwise a toast asks for it.
                                if (aBoolean) {
                                    Intent iv_intent = new Intent(getApplicationContext(), MultiImageSelectorActivity.class);
                                    // 是否显示调用相机拍照
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                    // 最大可选择图片数量
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                                    // 选择模式
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                                    // 默认选择
                                    if (mSelectPath != null && mSelectPath.size() > 0) {
                                        iv_intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                                    }
                                    startActivityForResult(iv_intent, REQUEST_IMAGE_CUSTOMER);
                                } else {
                                    ToastUtil.toast("请打开照相权限");
                                }
                            }
                        });
                break;
            case R.id.tv_adress:
                loadAddress();
                break;
            // Same flow as the head picture, but the request code routes the result to idCardPic
            // and the licence preview.
            case R.id.iv_licence:
                //请求系统拍照权限
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent iv_intent = new Intent(getApplicationContext(), MultiImageSelectorActivity.class);
                                    // 是否显示调用相机拍照
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                    // 最大可选择图片数量
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                                    // 选择模式
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                                    // 默认选择
                                    if (mSelectPath != null && mSelectPath.size() > 0) {
                                        iv_intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                                    }
                                    startActivityForResult(iv_intent, REQUEST_IMAGE_IDCARD);
                                } else {
                                    ToastUtil.toast("请打开照相权限");
                                }
                            }
                        });
                break;
            // Checks stop at the first failure, so only one toast is shown. For example, with a
            // head picture and name but no area picked, the "请选择" text check fails and "请选择地址" is
            // shown.
            case R.id.btn_submit:
                if (heaPic.equals("")) {
                    showToast("请选择头像");
                } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    showToast("请填写姓名");
                } else if (tvAdress.getText().toString().equals("请选择")) {
                    showToast("请选择地址");
                } else if (TextUtils.isEmpty(etAdress.getText().toString().trim())) {
                    showToast("请填写地址");
                } else if (idCardPic.equals("")) {
                    showToast("请选择营业执照");
                } else if (TextUtils.isEmpty(etIntroduction.getText().toString().trim())) {
                    showToast("请填写介绍");
                } else {
                    submitData();
                }
                break;
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }

    /**
     * Posts the profile as multipart data, with the two pictures sent as File parts built from the
     * stored paths. A loading view is shown first and hidden in onFinished, which runs after
     * success, error or cancel.
     */
    private void submitData() {
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/updateUser.do");
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("name", etName.getText().toString().trim());
        params.addBodyParameter("headPic", new File(heaPic));
        // The area id saved by the picker, while addressDetail below sends the free text,
        // untrimmed.
        params.addBodyParameter("address", address);
        params.addBodyParameter("introduction", etIntroduction.getText().toString().trim());
        params.addBodyParameter("identityPic", new File(idCardPic));
        // Fixed form values sent as-is.
        params.addBodyParameter("serveType", "4");
        params.addBodyParameter("addressDetail", etAdress.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result",result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // Only errorCode "0" closes the screen; any other code shows the server's msg and
                // leaves the form open for another try.
                if (errorCode.equals("0")) {
                    ToastUtil.toast("提交成功");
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

    //加载区域地址列表
    private void loadAddress() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getSearchList.do");
        params.addBodyParameter("type", "5");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Area area = JSONObject.parseObject(result, Area.class);
                if (area.getErrorCode().equals("0")) {
                    if (area.getSearchList().size()>0) {
                        // Clears the list first so repeated taps replace the areas instead of
                        // appending duplicates that would shift the picker's indices.
                        arrayAreaList.clear();
                        arrayAreaList.addAll(area.getSearchList());
                        showAreaPickView();
                        // Hides the soft keyboard so it does not cover the picker that was just
                        // shown.
                        DeviceUtil.hideSoftInput(getWindow().getDecorView(),
                                getApplicationContext());
                    }
                } else {
                    ToastUtil.toast(area.getMsg());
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

            }
        });
    }

    //地址选择器
    private void showAreaPickView() {
        // A new picker is built on each call, bound to the current arrayAreaList.
        pvAreaOptions = new OptionsPickerView<>(this);
        pvAreaOptions.setCancelable(true);
        pvAreaOptions.setPicker(arrayAreaList);
        pvAreaOptions.setTitle("");
        pvAreaOptions.setCyclic(false);
        pvAreaOptions.setSelectOptions(optionArea);
        //选择后更新所选区域
        pvAreaOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // Only the first column is used. Picking index 2 whose area has id 17 sets optionArea
            // to 2, shows that area's name, and sets address to "17".
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String seleName = arrayAreaList.get(options1).getName();
                optionArea = options1;
                tvAdress.setText(seleName);
                address = arrayAreaList.get(options1).getId()+"";
            }
        });
        pvAreaOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or without RESULT_OK such as a cancelled picker, leave
        // the stored paths and previews unchanged.
        switch (requestCode) {
            case REQUEST_IMAGE_CUSTOMER:
                if (resultCode == RESULT_OK) {
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // Takes the first path because the selector was opened in single mode; this
                    // also replaces mSelectPath, which the next picker preselects.
                    heaPic = mSelectPath.get(0);
                    if (!TextUtils.isEmpty(heaPic)) {
                        // The preview comes from CompleteWorkersActivity.pathToBitmap applied to
                        // the local path; the file itself is sent only later in submitData.
                        ivHead.setImageBitmap(CompleteWorkersActivity.pathToBitmap(heaPic));
                    }
                }
                break;
            case REQUEST_IMAGE_IDCARD:
                if (resultCode == RESULT_OK) {
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    idCardPic = mSelectPath.get(0);
                    if (!TextUtils.isEmpty(idCardPic)) {
                        ivLicence.setImageBitmap(CompleteWorkersActivity.pathToBitmap(idCardPic));
                    }
                }
                break;
        }
    }

    //查询用户信息
    private void getUserInfo() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getUserInf.do");
        params.addBodyParameter("userId",  MyApplication.userInfo.getId()+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                String headPic = jsonObject.getString("headPic");
                String name = jsonObject.getString("name");
                String address = jsonObject.getString("address");
                String identityPic = jsonObject.getString("identityPic");
                String introduction = jsonObject.getString("introduction");
                if (errorCode.equals("0")) {
                    Glide.with(getApplicationContext())
                            .load("http://203.0.113.18:8086/fitment/"+headPic)
                            .into(ivHead);
                    Glide.with(getApplicationContext())
                            .load("http://203.0.113.18:8086/fitment/"+identityPic)
                            .into(ivLicence);
                    // The name goes to tvName, not the etName field that submit reads, and the
                    // stored address fills the detail field while the area text stays unchanged.
                    tvName.setText(name);
                    etIntroduction.setText(introduction);
                    etAdress.setText(address);
                    // Both outcomes hide the loading view; a failure also shows the server's msg.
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

            }
        });
    }
}
