/*
 * Edits or adds a delivery address. onCreate fills the receiver, phone, detail and area fields
 * from intent extras. Tapping the area row fetches an area list from the server and opens a
 * one-column picker, whose choice sets the area label and areaId. Tapping confirm checks the four
 * fields, then posts them with the current user's id and addressid, and closes the screen when the
 * server returns errorCode "0". The fields areaId, option and arrayList are shared between the
 * prefill, picker and submit paths.
 */
package com.prinolia.decoration.uiActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.Area;
import com.prinolia.decoration.utils.AreaUtils;
import com.prinolia.decoration.utils.ToastUtil;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 添加保存和编辑地址
 */

public class EditAddressActivity extends BaseActivity {


    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.et_shouhuoren)
    EditText etShouhuoren;
    @BindView(R.id.et_dianhua)
    EditText etDianhua;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_diqu)
    TextView tvDiqu;
    @BindView(R.id.et_xiangxi)
    EditText etXiangxi;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    private String detailAddress, userName, phone;
    /**
     * Both default to 0 when the intent lacks the extra; addressid is later sent as the "id"
     * parameter.
     */
    private int domainId, addressid;
    /**
     * These BaseActivity hooks are left empty because all setup happens in onCreate.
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
     * A new picker is built on every successful area load rather than reused.
     */
    private OptionsPickerView pvAreaOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Binding must follow setContentView so the bound views exist before the prefill lines
        // below use them.
        ButterKnife.bind(this);
        detailAddress = getIntent().getStringExtra("detailAddress");
        userName = getIntent().getStringExtra("userName");
        phone = getIntent().getStringExtra("phone");
        domainId = getIntent().getIntExtra("domainId", 0);
        addressid = getIntent().getIntExtra("addressid", 0);
        // A zero domainId means no area came with the intent, so the label keeps its layout text
        // and areaId stays unset until the picker assigns it; for example, domainId 12 gives
        // areaId "12".
        if (domainId != 0) {
            tvDiqu.setText(new AreaUtils().areaName(this, domainId));
            areaId = domainId + "";
        }
        etDianhua.setText(phone);
        etShouhuoren.setText(userName);
        etXiangxi.setText(detailAddress);
    }

    @Override
    @OnClick({R.id.other_activity_title_back, R.id.rl_address, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.other_activity_title_back:
                finish();
                break;
            case R.id.rl_address:
                loadAddress();
                break;
            case R.id.tv_ok:
                // Receiver and phone are trimmed, so whitespace-only input counts as empty.
                if (TextUtils.isEmpty(etShouhuoren.getText().toString().trim())) {
                    showToast("收货人不能为空");
                } else if (TextUtils.isEmpty(etDianhua.getText().toString().trim())) {
                    showToast("联系电话不能为空");
                } else if (tvDiqu.getText().equals("请选择")) {
                    showToast("请选择所在地区");
                } else if (TextUtils.isEmpty(etXiangxi.getText().toString())) {
                    showToast("详细地址不能为空");
                } else {
                    postAdress();
                }
                break;
        }
    }

    /**
     * 添加后台需要参数
     * username
     * *详细地址：detailAddress
     * 联系电话:phone
     * 地区ID domainId
     */
    private void postAdress() {
        RequestParams params = new RequestParams("http://203.0.113.10/fitment/interface/user/updateAddress.do");
        params.addBodyParameter("userId", "" + MyApplication.userInfo.getId());
        params.addBodyParameter("username", etShouhuoren.getText().toString().trim());
        params.addBodyParameter("phone", etDianhua.getText().toString().trim());
        params.addBodyParameter("detailAddress", etXiangxi.getText().toString());
        // Sends 0 when the screen was opened without an addressid extra.
        params.addBodyParameter("id", "" + addressid);
        params.addBodyParameter("domainId", areaId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // Only errorCode "0" closes the screen; any other code shows the server's msg and
                // keeps the form for another try.
                if (errorCode.equals("0")) {
                    showToast("添加地址成功");
                    finish();
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP failures show the exception message and leave the form
                // unchanged.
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

    private String areaId;
    /**
     * 获取地区列表并弹出选择框
     */
    private void loadAddress() {
        RequestParams params = new RequestParams("http://203.0.113.10/fitment/interface/user/getSearchList.do");
        // The type parameter is fixed at 5 for this area query.
        params.addBodyParameter("type", 5 + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Area area = JSONObject.parseObject(result, Area.class);
                String errorCode = area.getErrorCode();
                if (errorCode.equals("0")) {
                    // An empty list opens no picker and shows no message.
                    if (area.getSearchList().size() > 0) {
                        // Clearing first keeps repeated taps on the area row from stacking
                        // duplicate entries.
                        arrayList.clear();
                        arrayList.addAll(area.getSearchList());
                        showAreaPickView();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The picker reads its rows from this list, and the select listener indexes into it, so the
     * two must stay in step.
     */
    private ArrayList<Area.SearchListBean> arrayList = new ArrayList<>();

    private void showAreaPickView() {
        pvAreaOptions = new OptionsPickerView(this);
        pvAreaOptions.setCancelable(true);
        pvAreaOptions.setPicker(arrayList);
        pvAreaOptions.setTitle("");
        pvAreaOptions.setCyclic(false);
        // Restores the last chosen index, which starts at 0 before any selection.
        pvAreaOptions.setSelectOptions(option);
        pvAreaOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only the first column is used; for example, choosing row 2 stores option 2,
                // shows that entry's name and sets areaId to its id as text.
                String seleName = arrayList.get(options1).getName();
                option = options1;
                tvDiqu.setText(seleName);
                areaId = arrayList.get(options1).getId() + "";
            }
        });
        pvAreaOptions.show();
    }

    /**
     * Kept across reloads so reopening the picker starts at the previous choice.
     */
    private int option;
}
