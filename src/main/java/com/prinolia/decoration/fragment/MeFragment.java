/*
 * Builds the profile tab, which shows one of two panels. Without a logged-in user it shows a panel
 * with a login link. With MyApplication.userInfo set it shows a scrolling panel with the name,
 * phone and avatar, plus rows that open other screens. initView registers with EventBus, inflates
 * the layout once, binds views and picks the panel, and onDestroyView unregisters. onResume
 * refreshes the name and avatar from the server, and for user type 2 it also fetches the check-in
 * state that the header shows and posts to. A LogoutEvent clears the shared user and switches back
 * to the login panel. All requests are xUtils posts whose callbacks update views directly or toast
 * the server message.
 */
package com.prinolia.decoration.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.zxing.CaptureActivity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseFragment;
import com.prinolia.decoration.entity.Area;
import com.prinolia.decoration.event.LogoutEvent;
import com.prinolia.decoration.uiActivity.CompleteBusinessActivity;
import com.prinolia.decoration.uiActivity.CompleteWorkersActivity;
import com.prinolia.decoration.uiActivity.LoginActivity;
import com.prinolia.decoration.uiActivity.MyAddressActivity;
import com.prinolia.decoration.uiActivity.MyCollectActivity;
import com.prinolia.decoration.uiActivity.MyMsgActivity;
import com.prinolia.decoration.uiActivity.MyOrderActivity;
import com.prinolia.decoration.uiActivity.SettingActivity;
import com.prinolia.decoration.uiActivity.WantByServerActivity;
import com.prinolia.decoration.utils.PrefUtils;
import com.prinolia.decoration.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.functions.Action1;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view kept across initView calls, so a rebuilt view reuses the same inflated tree;
     * bindViews still runs every time.
     */
    private View mMeFg;
    private TextView mTitle;
    private RelativeLayout mOrder, mCollect, mScan, mAddress, mMsg, mWant, mSetting;
    /**
     * Request code for the image picker; it differs from SCAN_CODE (1) so onActivityResult can
     * tell the two results apart.
     */
    private static final int REQUEST_IMAGE_CUSTOMER = 2;
    /**
     * Paths returned by the last picker run; they are passed back as default_list so the picker
     * opens with them preselected.
     */
    private ArrayList<String> mSelectPath;
    private RelativeLayout relLogout;
    ScrollView scrollView;
    private CircleImageView me_circleimg;
    private TextView me_name;
    private TextView me_tel;
    private RelativeLayout header_success;
    private TextView tvLogin;
    private TextView header_EditOrSuccess;

    @Override
    public View initView() {
        // Registration happens on each initView call and is paired with the unregister in
        // onDestroyView, so the two calls must keep alternating.
        EventBus.getDefault().register(this);
        if (mMeFg == null) {
            mMeFg = View.inflate(mActivity, R.layout.fragment_me, null);

        }
        bindViews(mMeFg);

        // The shared userInfo is the only login signal here: null shows the login panel, anything
        // else shows the profile panel.
        if (MyApplication.userInfo == null) {
            relLogout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            relLogout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // The area list is fetched only for logged-in users and cached in preferences by
            // loadAddress.
            loadAddress();

        }

        return mMeFg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the fragment, so name and avatar changes made on other
        // screens show up here.
        if (MyApplication.userInfo != null) {
            getUserInfo();
            // Only user type 2 asks for the check-in state, so for the other types header_success
            // is never made visible by this fragment.
            if (MyApplication.userInfo.getUserType() == 2) {
                isSigned();
            }
            // The avatar URL is a fixed base plus the relative headPic path; if loading fails,
            // R.drawable.bg is shown instead.
            Glide.with(this).load("http://203.0.113.18:8086/fitment/" + MyApplication.userInfo.getHeadPic()).error(R.drawable.bg).into(me_circleimg);
        }

    }

    /**
     * Posts the user id and, when errorCode is the string "0", replaces the shown name and avatar
     * with the response's name and headPic; the phone text is not touched.
     */
    private void getUserInfo() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getUserInf.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                String headPic = jsonObject.getString("headPic");
                String name = jsonObject.getString("name");
                if (errorCode.equals("0")) {
                    me_name.setText(name);
                    // Guards against the response arriving after the fragment has left its
                    // activity, since Glide needs a live activity here.
                    if (getActivity() != null)
                        Glide.with(getActivity()).load("http://203.0.113.18:8086/fitment/" + headPic).error(R.drawable.bg).into(me_circleimg);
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
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Looks up every view, fills the name and phone, loads the avatar and routes all clickable
     * rows to onClick.
     */
    private void bindViews(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        relLogout = (RelativeLayout) v.findViewById(R.id.rel_logout);
        me_circleimg = (CircleImageView) v.findViewById(R.id.me_circleimg);
        mTitle = (TextView) v.findViewById(R.id.txt_topbar);
        mOrder = (RelativeLayout) v.findViewById(R.id.me_myOrder);
        mCollect = (RelativeLayout) v.findViewById(R.id.me_myCollect);
        header_success = (RelativeLayout) v.findViewById(R.id.header_success);
        mScan = (RelativeLayout) v.findViewById(R.id.me_myScan);
        mAddress = (RelativeLayout) v.findViewById(R.id.me_myAddress);
        mMsg = (RelativeLayout) v.findViewById(R.id.me_myMsg);
        mWant = (RelativeLayout) v.findViewById(R.id.me_myWant);
        mSetting = (RelativeLayout) v.findViewById(R.id.me_setting);

        me_name = (TextView) v.findViewById(R.id.me_name);
        me_tel = (TextView) v.findViewById(R.id.me_tel);
        tvLogin = (TextView) v.findViewById(R.id.tv_login);
        header_EditOrSuccess = (TextView) v.findViewById(R.id.header_EditOrSuccess);

        // When logged out, the name shows a not-logged-in placeholder and the phone is blank; when
        // logged in, the phone comes from the "phone" preference, not from userInfo.
        me_name.setText(MyApplication.userInfo != null ? MyApplication.userInfo.getName() : "尚未登录");
        me_tel.setText(MyApplication.userInfo != null ? PrefUtils.getString(getActivity(), "phone") : "");
        mTitle.setText("我的");

        if (MyApplication.userInfo != null)
            Glide.with(this).load("http://203.0.113.18:8086/fitment/" + MyApplication.userInfo.getHeadPic()).error(R.drawable.bg).into(me_circleimg);

        mSetting.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mScan.setOnClickListener(this);
        mAddress.setOnClickListener(this);
        mMsg.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        me_circleimg.setOnClickListener(this);

        mWant.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        header_success.setOnClickListener(this);

    }

    /**
     * Dispatches on the clicked view id; ids with no case fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_circleimg:
                // Write-storage permission is requested before the picker opens; a denial only
                // shows a toast asking the user to enable the permission.
                RxPermissions.getInstance(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent iv_intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                            iv_intent.putExtra("show_camera", true);
                            iv_intent.putExtra("max_select_count", 9);
                            // Single mode makes the picker return one path, so the max count of 9
                            // does not take effect; onActivityResult reads index 0.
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
            case R.id.me_myOrder:
                startActivity(new Intent(mActivity, MyOrderActivity.class));

                break;
            case R.id.me_myWant:
                startActivity(new Intent(mActivity, WantByServerActivity.class));
                break;
            case R.id.me_myCollect:
                startActivity(new Intent(mActivity, MyCollectActivity.class));

                break;
            case R.id.me_myScan:
                Intent intent = new Intent(mActivity, CaptureActivity.class);
                // The scanner is started for a result under SCAN_CODE, which is handled in
                // onActivityResult.
                startActivityForResult(intent, SCAN_CODE);
                break;
            case R.id.me_myAddress:
                startActivity(new Intent(mActivity, MyAddressActivity.class));
                break;
            case R.id.me_myMsg:
                // The screen depends on user type: 1 opens messages, 2 the worker profile, 3 the
                // business profile, and the last two get extra "type" 0. Any other type does
                // nothing.
                if (MyApplication.userInfo.getUserType() == 1)
                    startActivity(new Intent(mActivity, MyMsgActivity.class));
                else if (MyApplication.userInfo.getUserType() == 2) {
                    Intent profileIntent = new Intent(mActivity, CompleteWorkersActivity.class);
                    profileIntent.putExtra("type", 0);
                    startActivity(profileIntent);
                } else if (MyApplication.userInfo.getUserType() == 3) {
                    Intent profileIntent = new Intent(mActivity, CompleteBusinessActivity.class);
                    profileIntent.putExtra("type", 0);
                    startActivity(profileIntent);
                }

                break;
            case R.id.me_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));

                break;
            case R.id.tv_login:
                startActivity(new Intent(mActivity, LoginActivity.class));

                break;
            case R.id.header_success:
                // Tapping the header posts a check-in through sign().
                sign();
                break;
            default:
                break;
        }
    }

    public static final int SCAN_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by request code alone; the picker branch also requires RESULT_OK.
        switch (requestCode) {
            case SCAN_CODE:
                if (data != null) {
                    Uri uri = data.getData();
                }
                break;
            case REQUEST_IMAGE_CUSTOMER:
                if (resultCode == Activity.RESULT_OK) {
                    // On a successful pick, the first returned path becomes heaPic, and it is
                    // decoded and shown in the avatar view straight away.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    heaPic = mSelectPath.get(0);
                    if (!TextUtils.isEmpty(heaPic)) {
                        Bitmap bitma = CompleteWorkersActivity.pathToBitmap(heaPic);
                        me_circleimg.setImageBitmap(bitma);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Local path of the latest avatar pick; it stays empty until the picker returns.
     */
    private String heaPic = "";

    /**
     * Requests the search list with type "5". A non-empty list is saved as the whole Area object,
     * serialized to JSON under the "area" preference. An empty list keeps whatever was cached
     * before.
     */
    private void loadAddress() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getSearchList.do");
        params.addBodyParameter("type", "5");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Area area = JSONObject.parseObject(result, Area.class);
                if (area.getErrorCode().equals("0")) {
                    if (area.getSearchList().size() > 0)
                        PrefUtils.setString(getActivity(), "area", JSONObject.toJSONString(area));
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

    //获取是否已签到
    private void isSigned() {
        // Only a response with errorCode "0" makes the header visible; its label then reads
        // checked-in or check-in, following the isSigned flag.
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/isSigned.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getString("errorCode").equals("0")) {
                    boolean signed = jsonObject.getBoolean("isSigned");
                    header_success.setVisibility(View.VISIBLE);
                    header_EditOrSuccess.setText((signed ? "已签到" : "签到"));

                } else {
                    ToastUtil.toast(jsonObject.getString("msg"));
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

    //签到
    private void sign() {
        // Posts the user id; on success the label switches to the checked-in text. The server's
        // msg is toasted in both branches.
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/signIn.do");
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getString("errorCode").equals("0")) {
                    header_EditOrSuccess.setText("已签到");
                    ToastUtil.toast(jsonObject.getString("msg"));

                } else {
                    ToastUtil.toast(jsonObject.getString("msg"));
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
     * EventBus delivers LogoutEvent to this method. It nulls the app-wide user and hides the
     * profile panel, check-in header and label; the name and avatar views keep their old content
     * until rebound.
     */
    public void onEvent(LogoutEvent event) {
        MyApplication.userInfo = null;
        scrollView.setVisibility(View.GONE);
        relLogout.setVisibility(View.VISIBLE);
        header_success.setVisibility(View.GONE);
        header_EditOrSuccess.setVisibility(View.GONE);

    }
}
