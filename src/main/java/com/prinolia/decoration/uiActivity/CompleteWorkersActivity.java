/*
 * Collects a worker's profile (avatar, name, service type, work type, service area, ID-card photo
 * and introduction) and posts it as a multipart form to the user-update endpoint. Photos come from
 * an image selector that opens once the camera permission is granted, and they come back through
 * onActivityResult, which tells them apart by request code. Service types are a fixed local list,
 * while work types and areas are fetched from the search-list endpoint and shown in wheel pickers.
 * The pickers write shared fields (serveType, major, address, option, optionArea) that submitData
 * reads later, so each choice must be made before submitting. When the intent carries a "type"
 * extra, the screen instead loads the logged-in user's stored profile and hides the submit button.
 */
package com.prinolia.decoration.uiActivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
 * 完善务工人员资料
 *
 */

public class CompleteWorkersActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_service_type)
    TextView tvServiceType;
    @BindView(R.id.tv_work_type)
    TextView tvWorkType;
    @BindView(R.id.tv_service_region)
    TextView tvServiceRegion;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    /**
     * Request code for the avatar selector; the ID-card selector uses this value plus one, and
     * onActivityResult relies on both values to route each result.
     */
    private static final int REQUEST_IMAGE_CUSTOMER = 1;
    /**
     * Last list returned by either image selector. Avatar and ID-card picks share it, so whichever
     * photo was chosen last is preselected the next time either selector opens.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Local file path of the chosen avatar; the empty string means none is chosen yet, and the
     * submit check tests for exactly that.
     */
    private String heaPic = "";
    private OptionsPickerView pvWorkTypeOptions;
    private OptionsPickerView pvtypeOptions;
    private OptionsPickerView pvAreaOptions;
    /**
     * Index of the last chosen service type, used to preselect the picker and to detect a change
     * of type; starts at 0.
     */
    private int option;
    /**
     * Index of the last chosen area, used only to preselect the area picker when it is rebuilt.
     */
    private int optionArea;

    /**
     * Service-type labels, rebuilt on every tap; their positions must match the index-to-serveType
     * mapping in showTypePickView.
     */
    private ArrayList<String> arrayListStr = new ArrayList<>();
    private ArrayList<Area.SearchListBean> arrayList = new ArrayList<>();//工种列表

    private ArrayList<Area.SearchListBean> arrayAreaList = new ArrayList<>();//区域列表

    /**
     * Set only by the service-type picker, so it stays 0 until a type is chosen.
     */
    private int serveType;//服务类型 2家政 3维修  1工人
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_work_type)
    LinearLayout llWorkType;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.rl_img)
    RelativeLayout rlImg;
    @BindView(R.id.rl_idcard)
    RelativeLayout rlIdcard;

    /**
     * Id of the chosen work type as a string; null until a work type is picked, and reset to null
     * whenever the service type changes.
     */
    private String major;
    /**
     * Local file path of the ID-card photo; the empty string means not chosen.
     */
    private String idCardPic = "";
    /**
     * Holds the id of the chosen area, not its name; it is sent as the "address" form field.
     */
    private String address;
    /**
     * Target user id from the intent, 0 when the extra is absent; it is used in the update request
     * only outside view mode.
     */
    private int id;

    /**
     * Left empty; onCreate inflates the layout and binds views itself.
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

    /**
     * Inflates the layout and binds views before reading the intent, because getUserInfo and the
     * button visibility change both need the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_workers);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", 0);
        // Any "type" extra other than -1 switches to view mode: the stored profile is fetched and
        // submission is hidden.
        if (getIntent().getIntExtra("type",-1) != -1){
            getUserInfo();
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.iv_head, R.id.btn_submit, R.id.tv_service_type, R.id.tv_work_type, R.id.tv_service_region,R.id.iv_card,R.id.other_activity_title_back})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_head:
                // Asks for the camera permission first; only when it is granted does the selector
                // open, in single mode, for the avatar with request code REQUEST_IMAGE_CUSTOMER.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent iv_intent = new Intent(getApplicationContext(), MultiImageSelectorActivity.class);
                                    // 是否显示调用相机拍照
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                    // 最大图片选择数量
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                                    // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                                    // 默认选择
                                    if (mSelectPath != null && mSelectPath.size() > 0) {
                                        iv_intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                                    }
                                    startActivityForResult(iv_intent, REQUEST_IMAGE_CUSTOMER);
                                } else {
                                    // Oups permission denied
                                    ToastUtil.toast("请打开照相权限");
                                }
                            }
                        });
                break;
            case R.id.btn_submit://提交
                // Checks run in form order and stop at the first failure with a toast, so only one
                // missing item is reported per tap.
                if (heaPic.equals("")){
                    ToastUtil.toast("请选择头像");
                    return;
                }

                if (TextUtils.isEmpty(tvName.getText().toString().trim())){
                    ToastUtil.toast("请输入姓名");
                    return;
                }

                // The pickable TextViews still showing their placeholder text count as unselected;
                // this test depends on the placeholder strings matching exactly.
                if (tvServiceType.getText().toString().equals("服务类型")){
                    ToastUtil.toast("请选择服务类型");
                    return;
                }

                if (tvWorkType.getText().toString().equals("选择工种")){
                    ToastUtil.toast("请选择工种");
                    return;
                }

                if (tvServiceRegion.getText().toString().equals("选择服务区域")){
                    ToastUtil.toast("请选择服务区域");
                    return;
                }

                if (idCardPic.equals("")){
                    ToastUtil.toast("请上传身份证照片");
                    return;
                }

                if (TextUtils.isEmpty(etContent.getText().toString().trim())){
                    ToastUtil.toast("请输入个人介绍");
                    return;
                }

                submitData();
                break;
            // The list is cleared and refilled in fixed order (0 家政, 1 维修, 2 工人) before the picker
            // is built, so the picker indices match the mapping used when a choice is made.
            case R.id.tv_service_type://服务类型
                arrayListStr.clear();
                arrayListStr.add(0, "家政");
                arrayListStr.add(1, "维修");
                arrayListStr.add(2, "工人");
                showTypePickView();
                DeviceUtil.hideSoftInput(getWindow().getDecorView(), getApplicationContext());
                break;
            case R.id.tv_work_type://选择工种
                // Work types depend on the service type, so the service type must be chosen first.
                if (tvServiceType.getText().toString().equals("服务类型")) {
                    ToastUtil.toast("请先选择服务类型");
                    return;
                }

                // Maps the label to the search-list type code: 家政 to 2, 维修 to 3, 工人 to 4. This is
                // not the same as the serveType value sent on submit, where 工人 is 1.
                if (tvServiceType.getText().toString().equals("家政")) {
                    //家政服务
                    loadPickerData(2);
                } else if (tvServiceType.getText().toString().equals("维修")) {
                    loadPickerData(3);//维修
                } else if (tvServiceType.getText().toString().equals("工人")) {
                    loadPickerData(4);//工人
                }
                break;
            case R.id.tv_service_region://选择服务区域
                // The area list is fetched again on every tap; the picker opens only after the
                // response arrives.
                loadAddress();
                break;
            case R.id.iv_card:
                // Same permission and selector flow as for the avatar, but with request code
                // REQUEST_IMAGE_CUSTOMER + 1, so the result is stored as the ID-card photo.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent iv_intent = new Intent(getApplicationContext(), MultiImageSelectorActivity.class);
                                    // 是否显示调用相机拍照
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                    // 最大图片选择数量
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                                    // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                                    iv_intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                                    // 默认选择
                                    if (mSelectPath != null && mSelectPath.size() > 0) {
                                        iv_intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                                    }
                                    startActivityForResult(iv_intent, REQUEST_IMAGE_CUSTOMER + 1);
                                } else {
                                    // Oups permission denied
                                    ToastUtil.toast("请打开照相权限");
                                }
                            }
                        });
                break;
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }

    /**
     * 提交资料
     */
    private void submitData() {
        // Shows the loading indicator; onFinished hides it again whether the request succeeds or
        // fails.
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.10/fitment/interface/user/updateUser.do");

        // In view mode the logged-in user's id is sent; otherwise the id passed in the intent,
        // which defaults to 0.
        if (getIntent().getIntExtra("type",-1) != -1){
            params.addBodyParameter("id", "" + MyApplication.userInfo.getId());
        }else {
            params.addBodyParameter("id", "" + id);
        }
        params.addBodyParameter("name", tvName.getText().toString().trim());
        // Both photos are sent as file parts from their local paths, which makes this a multipart
        // upload.
        params.addBodyParameter("headPic", new File(heaPic));
        params.addBodyParameter("address", address);
        // The work-type id in major is sent twice, as serveTypeId and as major.
        params.addBodyParameter("serveTypeId", major);
        params.addBodyParameter("major", major);
        params.addBodyParameter("introduction", etContent.getText().toString().trim());
        params.addBodyParameter("identityPic", new File(idCardPic));
        params.addBodyParameter("serveType", serveType + "");
        // The result is handled in the callbacks; the method returns before the server replies.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // Only errorCode "0" counts as success, which closes the screen; any other code
                // shows the server's msg and keeps the form open for another try.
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
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading indicator is always cleared.
                isShowLoading(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code: 1 fills the avatar, 2 fills the ID card. Cancelled
        // picks leave the earlier path in place.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_CUSTOMER://图片回调
                if (resultCode == RESULT_OK) {
                    // Get the result list of select image paths
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // The selector runs in single mode, so only the first path is taken; it
                    // becomes the upload source and the preview.
                    this.heaPic = mSelectPath.get(0);//选中图片的本地路径
                    if (!TextUtils.isEmpty(heaPic)) {
                        ivHead.setImageBitmap(pathToBitmap(heaPic));
                    }
                }
                break;
            case REQUEST_IMAGE_CUSTOMER + 1://图片回调
                if (resultCode == RESULT_OK) {
                    // Get the result list of select image paths
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // Same handling as the avatar, but it stores the ID-card path that submitData
                    // uploads as identityPic.
                    this.idCardPic = mSelectPath.get(0);//选中图片的本地路径
                    if (!TextUtils.isEmpty(idCardPic)) {
                        ivCard.setImageBitmap(pathToBitmap(idCardPic));
                    }
                }
                break;
        }
    }

    // 接受到回调的图片路径后缩小再显示
    public static Bitmap pathToBitmap(String path) {
        // Decodes in two passes: the first reads only the size, and the second decodes pixels at
        // reduced resolution to lower the memory used by the preview.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置BitmapFactory.Options的inJustDecodeBounds参数为true
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // a bitmap; the flag must be cleared before the real decode, or that decode would return
        // no pixels either.
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        int realheight = (int) (opts.outHeight / 200.0f);
        // A sample size of 2 halves each side, so a 4000×3000 photo decodes to 2000×1500, a
        // quarter of the pixels.
        opts.inSampleSize = 2; // width，hight设为原来的二分之一
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        System.out.println(w + " " + h);
        return bitmap;
    }

    /**
     * 服务类型
     */
    private void showTypePickView() {
        // A new picker is built on every call, so it always shows the current contents of
        // arrayListStr.
        pvtypeOptions = new OptionsPickerView(this);
        pvtypeOptions.setCancelable(true);
        pvtypeOptions.setPicker(arrayListStr);
        pvtypeOptions.setTitle("");
        pvtypeOptions.setCyclic(false);
        // Restores the last chosen index; on first use option is 0, so the first entry is shown.
        pvtypeOptions.setSelectOptions(option);//设置选择上次的选择
        pvtypeOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String seleName = arrayListStr.get(options1);
                // Changing the type clears the work type. For example, moving from 家政 (0) to 维修
                // (1) resets the work-type text to its placeholder and major to null, so submit
                // blocks until a new work type is picked; picking index 0 on first use does not
                // reset, since option already starts at 0.
                if (options1 != option) {//换了服务类型，原工种不再适用
                    tvWorkType.setText("选择工种");
                    major = null;
                }
                option = options1;
                tvServiceType.setText(seleName);//选择的服务类型
                // Label to serveType: 家政 is 2, 维修 is 3, 工人 is 1. This is the value sent on submit.
                if (seleName.equals("家政")) {
                    serveType = 2;
                } else if (seleName.equals("维修")) {
                    serveType = 3;
                } else if (seleName.equals("工人")) {
                    serveType = 1;
                }
            }
        });
        pvtypeOptions.show();
    }

    /**
     * 获取选择工种
     *
     * @param type 2家政，3维修，4工人
     */
    private void loadPickerData(int type) {
        // Fetches the work-type list for the given type code and opens the picker only on success
        // with a non-empty list; an empty list does nothing.
        RequestParams paramsArea = new RequestParams("http://203.0.113.10/fitment/interface/user/getSearchList.do");//加载搜索条件列表
        paramsArea.addBodyParameter("type", type + "");
        x.http().post(paramsArea, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Area area = JSONObject.parseObject(result, Area.class);
                if (area.getErrorCode().equals("0")) {
                    //加载成功
                    if (area.getSearchList().size() > 0) {
                        // The shared list is replaced rather than appended, so the picker never
                        // mixes work types from an earlier service type.
                        arrayList.clear();
                        arrayList.addAll(area.getSearchList());
                        showPickView();
                        DeviceUtil.hideSoftInput(getWindow().getDecorView(), getApplicationContext());
                    }
                } else {
                    //加载失败
                    ToastUtil.toast(area.getMsg());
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
     * 工种
     */
    private void showPickView() {
        // Rebuilt on each load with the freshly fetched work types.
        pvWorkTypeOptions = new OptionsPickerView(this);
        pvWorkTypeOptions.setCancelable(true);
        pvWorkTypeOptions.setPicker(arrayList);
        pvWorkTypeOptions.setTitle("");
        pvWorkTypeOptions.setCyclic(false);
        // Always starts at the first entry, since the list may differ from the one shown last
        // time.
        pvWorkTypeOptions.setSelectOptions(0);
        pvWorkTypeOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String seleName = arrayList.get(options1).getName();
                tvWorkType.setText(seleName);//选择的工种
                // Keeps the id rather than the name; the name appears only in the TextView.
                major =  arrayList.get(options1).getId() + "";
            }
        });
        pvWorkTypeOptions.show();
    }

    /**
     * 加载选择区域
     */
    private void loadAddress() {
        // Uses the same search-list endpoint as work types, with type code 5 for areas.
        RequestParams params = new RequestParams("http://203.0.113.10/fitment/interface/user/getSearchList.do");//加载搜索条件列表
        params.addBodyParameter("type", "5");//区域
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Area area = JSONObject.parseObject(result, Area.class);
                if (area.getErrorCode().equals("0")) {
                    //加载成功
                    if (area.getSearchList().size() > 0) {
                        arrayAreaList.clear();
                        arrayAreaList.addAll(area.getSearchList());
                        DeviceUtil.hideSoftInput(getWindow().getDecorView(), getApplicationContext());
                        // Hides the keyboard before opening the picker so it does not cover the
                        // wheel.
                        showAreaPickView();
                    }
                } else {
                    //加载失败
                    ToastUtil.toast(area.getMsg());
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
     * 区域
     */
    private void showAreaPickView() {
        // Built anew on each load; it preselects the last chosen index from optionArea.
        pvAreaOptions = new OptionsPickerView(this);
        pvAreaOptions.setCancelable(true);
        pvAreaOptions.setPicker(arrayAreaList);
        pvAreaOptions.setTitle("");
        pvAreaOptions.setCyclic(false);
        pvAreaOptions.setSelectOptions(optionArea);//设置选择上次的选择
        pvAreaOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String seleName = arrayAreaList.get(options1).getName();
                optionArea = options1;
                tvServiceRegion.setText(seleName);//选择的区域
                // The area id goes to address for submission, and the name is shown in the
                // TextView.
                address = arrayAreaList.get(options1).getId() + "";
            }
        });
        pvAreaOptions.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes whichever picker is showing and consumes the key; only when none is
        // open does the default Back behaviour run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pvWorkTypeOptions != null && pvWorkTypeOptions.isShowing()) {
                pvWorkTypeOptions.dismiss();
                return true;
            }

            if (pvtypeOptions != null && pvtypeOptions.isShowing()) {
                pvtypeOptions.dismiss();
                return true;
            }

            if (pvAreaOptions != null && pvAreaOptions.isShowing()) {
                pvAreaOptions.dismiss();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取会员信息
     */
    private void getUserInfo() {
        // Fetches the logged-in user's profile for view mode and fills the form from it.
        RequestParams params = new RequestParams("http://203.0.113.10/fitment/interface/user/getUserInf.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                String headPic = jsonObject.getString("headPic");
                String name = jsonObject.getString("name");
                String address = jsonObject.getString("address");
                String serveTypeName = jsonObject.getString("serveTypeName");
                String identityPic = jsonObject.getString("identityPic");
                String introduction = jsonObject.getString("introduction");

                if (errorCode.equals("0")){
                    // These locals shadow the serveType and address fields, so loading a profile
                    // leaves the fields used by submitData unchanged.
                    int serveType = jsonObject.getInteger("serveType");
                    // The server returns relative image paths; each is appended to the server base
                    // URL and loaded by Glide straight into its ImageView.
                    Glide.with(getApplicationContext()).load("http://203.0.113.10:8086/fitment/" + headPic).into(ivHead);
                    Glide.with(getApplicationContext()).load("http://203.0.113.10:8086/fitment/" + identityPic).into(ivCard);
                    tvName.setText(name);
                    etContent.setText(introduction);
                    tvServiceRegion.setText(address);
                    tvWorkType.setText(serveTypeName);

                    // Shows role labels rather than picker labels: 1 is 工人, 2 is 家政人员, 3 is 维修人员,
                    // and any other value is 商家.
                    tvServiceType.setText(serveType == 1?"工人": serveType == 2?"家政人员": serveType == 3 ? "维修人员" : "商家");
                    isShowLoading(false);
                }else {
                    isShowLoading(false);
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
}
