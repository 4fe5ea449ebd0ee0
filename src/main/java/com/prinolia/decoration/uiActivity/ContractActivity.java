/*
 * Loads one contract by the contractId extra of the launching intent, shows both party names and a
 * list of detail rows, then styles the buttons from the contract's numeric state and the logged-in
 * user's type. States 1 to 3 drive the two-party confirmation buttons. Any other state hides that
 * section and lights at most one of four step buttons. Each click opens a dialog, and its positive
 * button posts either to changeStatue or to changeConfirmStatue. When the reply's errorCode is
 * "0", the confirmed button is greyed out locally and the contract is not fetched again.
 */
package com.prinolia.decoration.uiActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.ContractAdapter;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.ContractInfo;
import com.prinolia.decoration.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ContractActivity extends BaseActivity {

    /**
     * Each view below is injected by ButterKnife.bind in onCreate, so these fields are null until
     * that call and must not be touched before it.
     */
    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.tv_needs)
    TextView tvNeeds;
    @BindView(R.id.btn_need)
    Button btnNeed;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.btn_service)
    Button btnService;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.btn_01)
    Button btn_01;
    @BindView(R.id.btn_02)
    Button btn_02;
    @BindView(R.id.btn_03)
    Button btn_03;
    @BindView(R.id.btn_04)
    Button btn_04;
    @BindView(R.id.activity_contract)
    LinearLayout activityContract;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.rel_xuqiu)
    RelativeLayout relXuqiu;
    @BindView(R.id.lin_contract)
    LinearLayout linContract;

    /**
     * Filled only by the success callback of getContractInfo and never changed afterwards.
     * changeStatue reads its state to pick which button to update, so it holds the state as first
     * loaded, not the state after later confirmations.
     */
    ContractInfo contractInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The layout must be inflated before ButterKnife.bind can find the
        // views, and the request goes out last because its callback writes into those bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        ButterKnife.bind(this);
        otherActivityTitleTv.setText("安居通保障交易");
        getContractInfo();
    }

    /**
     * Empty overrides of hooks declared by BaseActivity. In this activity the layout, view binding
     * and request all happen directly in onCreate.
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
     * 获取合同信息
     */
    private void getContractInfo(){
        // The loading indicator is shown before the request and hidden again in onSuccess on both
        // the success and the error branch, and in onError.
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getContractById.do");
        // String concatenation sends the text "null" when the intent carries no contractId, rather
        // than a null parameter.
        params.addBodyParameter("contractId",""+getIntent().getStringExtra("contractId"));
        // The request is asynchronous, so onCreate returns before any data arrives. The views keep
        // their layout defaults until onSuccess runs.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The whole reply is mapped onto ContractInfo. errorCode is compared as the string
                // "0", so a non-zero code only shows the server's message and leaves the views
                // untouched.
                contractInfo = JSONObject.parseObject(result,ContractInfo.class);
                if (contractInfo.getErrorCode().equals("0")){
                    tvNeeds.setText(contractInfo.getUserName());
                    tvService.setText(contractInfo.getServerName());
                    // Each row of the contract detail list is rendered with the item_contract
                    // layout by ContractAdapter.
                    ContractAdapter adapter = new ContractAdapter(getApplicationContext(), contractInfo.getContractDetailList(), R.layout.item_contract);
                    lv.setAdapter(adapter);
                    // A button is styled in one of two ways. The green text on
                    // shape_home_search_frame marks the button the current user can press. Black
                    // text on shape_home_search_frame2, usually with setEnabled(false), marks an
                    // inactive button. In state 1 neither side has confirmed: userType 2 gets an
                    // active service button and a disabled need button, and any other type gets
                    // the reverse.
                    if (contractInfo.getState() == 1){
                        btnNeed.setText("需求方未确认");
                        btnService.setText("服务方未确认");
                        if (MyApplication.userInfo.getUserType() == 2){
                            btnNeed.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnNeed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btnNeed.setEnabled(false);
                            btnService.setBackgroundResource(R.drawable.shape_home_search_frame);
                            btnService.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                        }else {
                            btnNeed.setBackgroundResource(R.drawable.shape_home_search_frame);
                            btnNeed.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                            btnService.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnService.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btnService.setEnabled(false);
                        }
                    }else if(contractInfo.getState() == 2){
                        btnNeed.setText("需求方已确认");
                        btnService.setText("服务方未确认");
                        if (MyApplication.userInfo.getUserType() == 2){
                            btnNeed.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnNeed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btnNeed.setEnabled(false);
                            btnService.setBackgroundResource(R.drawable.shape_home_search_frame);
                            btnService.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                        }else {
                            btnNeed.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnNeed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btnNeed.setEnabled(false);
                            btnService.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnService.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btnService.setEnabled(false);
                        }
                    }else if(contractInfo.getState() == 3){
                        btnNeed.setText("需求方未确认");
                        btnService.setText("服务方已确认");
                        if (MyApplication.userInfo.getUserType() == 2){
                            btnNeed.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnNeed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btnNeed.setEnabled(false);
                            btnService.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnService.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btnService.setEnabled(false);
                        }else {
                            btnNeed.setBackgroundResource(R.drawable.shape_home_search_frame);
                            btnNeed.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                            btnService.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnService.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btnService.setEnabled(false);
                        }
                    }else {
                        linContract.setVisibility(View.GONE);
                        // States 4 to 7 each light exactly one step button: state n lights
                        // btn_0(n-3) in green and disables the other three. For example, state 5
                        // lights btn_02 and disables btn_01, btn_03 and btn_04.
                        if (contractInfo.getState() == 4){
                            btn_01.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                            btn_01.setBackgroundResource(R.drawable.shape_home_search_frame);
                            btn_02.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_02.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_03.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_03.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_04.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btn_04.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_02.setEnabled(false);
                            btn_03.setEnabled(false);
                            btn_04.setEnabled(false);
                        }else if(contractInfo.getState() == 5){
                            btn_02.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                            btn_02.setBackgroundResource(R.drawable.shape_home_search_frame);
                            btn_01.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_01.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_03.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_03.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_04.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btn_04.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_01.setEnabled(false);
                            btn_03.setEnabled(false);
                            btn_04.setEnabled(false);
                        }else if(contractInfo.getState() == 6){
                            btn_03.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                            btn_03.setBackgroundResource(R.drawable.shape_home_search_frame);
                            btn_02.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_02.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_01.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_01.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_04.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btn_04.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_02.setEnabled(false);
                            btn_01.setEnabled(false);
                            btn_04.setEnabled(false);
                        }else if(contractInfo.getState() == 7){
                            btn_04.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                            btn_04.setBackgroundResource(R.drawable.shape_home_search_frame);
                            btn_02.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_02.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_03.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_03.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_01.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btn_01.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_02.setEnabled(false);
                            btn_03.setEnabled(false);
                            btn_01.setEnabled(false);
                        }else {
                            btn_04.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_04.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_02.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_02.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_03.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_black));
                            btn_03.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_01.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btn_01.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btn_02.setEnabled(false);
                            btn_03.setEnabled(false);
                            btn_01.setEnabled(false);
                            btn_04.setEnabled(false);
                        }
                    }
                    // The loading indicator is hidden only after every view has been updated.
                    isShowLoading(false);
                }else {
                    isShowLoading(false);
                    // On a non-zero errorCode the server's msg is shown and the indicator is
                    // hidden, with no view changes.
                    ToastUtil.toast(contractInfo.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and parse failures end here: the indicator is hidden and the exception's
                // message is shown as a toast.
                isShowLoading(false);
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
    @OnClick({R.id.other_activity_title_back,R.id.btn_need,R.id.btn_service,R.id.btn_01,R.id.btn_02,R.id.btn_03,R.id.btn_04})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.other_activity_title_back:
                finish();
                break;
            // The need and service buttons both call the same changeStatue. The request carries
            // only the contract id and the user id, not which side is confirming. changeStatue
            // picks the button to update from the loaded state and the user type.
            case R.id.btn_need://需求方确认
                new AlertDialog.Builder(this).setTitle("是否确认")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("确认将不可更改")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeStatue();
                    }
                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                        .show();
                break;
            case R.id.btn_service://服务方确认
                new AlertDialog.Builder(this).setTitle("是否确认")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("确认将不可更改")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeStatue();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
            // Step button k sends state k+4, one above the state k+3 that lights it in
            // getContractInfo. For example, btn_01 is lit at state 4 and sends 5, and btn_04 is
            // lit at state 7 and sends 8.
            case R.id.btn_01://第一步-确认支付
                new AlertDialog.Builder(this).setTitle("确认支付")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("当前步骤为第1步，是否确认支付")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeConfirmStatue(5);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
            // btn_02 is lit at state 5 and, when confirmed, sends 6.
            case R.id.btn_02://第二步-确认支付
                new AlertDialog.Builder(this).setTitle("确认支付")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("当前步骤为第2步，是否确认支付")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeConfirmStatue(6);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
            // btn_03 is lit at state 6 and, when confirmed, sends 7.
            case R.id.btn_03://第三步-确认支付
                new AlertDialog.Builder(this).setTitle("确认支付")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("当前步骤为第3步，是否确认支付")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeConfirmStatue(7);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
            // btn_04 is lit at state 7 and, when confirmed, sends 8, which is the value that
            // disables all four step buttons on the next load.
            case R.id.btn_04://第四步-确认支付
                new AlertDialog.Builder(this).setTitle("确认支付")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("当前步骤为第4步，是否确认支付")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeConfirmStatue(8);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
        }
    }

    /**
     * 确认合同
     */
    private void changeStatue(){
        // Posts the two-party confirmation for this contract on behalf of the logged-in user. It
        // reads MyApplication.userInfo and the contractInfo loaded earlier, so both must be set
        // before it runs.
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/order/contractConfirm.do");
        params.addBodyParameter("contractId",""+getIntent().getStringExtra("contractId"));
        // The user id is sent as text through concatenation, just like the contract id.
        params.addBodyParameter("userId",""+MyApplication.userInfo.getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is read as a generic JSON object, and only its errorCode and msg
                // fields are used.
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getString("errorCode").equals("0")){
                    // The button to update is chosen from the state as first loaded, not from the
                    // reply. In state 1, userType 2 marks the service button as confirmed and
                    // other users mark the need button. For example, with state 1 and userType 1,
                    // btnNeed gets the confirmed label, black text and setEnabled(false).
                    if (contractInfo.getState() == 1){
                        if (MyApplication.userInfo.getUserType() == 2){
                            btnService.setText("服务方已确认");
                            btnService.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnService.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btnService.setEnabled(false);
                        }else {
                            btnNeed.setText("需求方已确认");
                            btnNeed.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnNeed.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btnNeed.setEnabled(false);
                        }
                    }else if(contractInfo.getState() == 2){
                        if (MyApplication.userInfo.getUserType() == 2){
                            btnService.setText("服务方已确认");
                            btnService.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnService.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btnService.setEnabled(false);
                        }
                    }else if(contractInfo.getState() == 3){
                        if (MyApplication.userInfo.getUserType() != 2){
                            btnNeed.setText("需求方已确认");
                            btnNeed.setBackgroundResource(R.drawable.shape_home_search_frame2);
                            btnNeed.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                            btnNeed.setEnabled(false);
                        }
                    }
                    // For states outside 1 to 3 no button changes on success, and only the
                    // indicator is hidden.
                    isShowLoading(false);
                }else {
                    isShowLoading(false);
                    // On a non-zero errorCode the server's msg is shown and the buttons keep their
                    // current look.
                    ToastUtil.toast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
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
     * 确认交易步骤
     */
    private void changeConfirmStatue(final int status){
        // Sends one payment-step confirmation, where status is the target state chosen by the
        // dialog. The values 5 to 8 come from btn_01 to btn_04. It needs the contractId intent
        // extra and MyApplication.userInfo.
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/order/contractStateConfirm.do");
        params.addBodyParameter("contractId",""+getIntent().getStringExtra("contractId"));
        params.addBodyParameter("userId",""+MyApplication.userInfo.getId());
        // The target state goes to the server as text in the state parameter.
        params.addBodyParameter("state",""+status);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Success is shown through showToast from BaseActivity, while failures use
                // ToastUtil. Both display the server's msg.
                if (jsonObject.getString("errorCode").equals("0")){
                    isShowLoading(false);
                    showToast(jsonObject.getString("msg"));
                    // Only the button that sent this status is greyed out and disabled: 5 is
                    // btn_01, 6 is btn_02, 7 is btn_03 and 8 is btn_04. Any other value changes
                    // nothing. The next step button is not lit here, because states are only
                    // re-read when getContractInfo runs again in onCreate.
                    if (status == 5){
                        btn_01.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                        btn_01.setBackgroundResource(R.drawable.shape_home_search_frame2);
                        btn_01.setEnabled(false);
                    }else if(status == 6){
                        btn_02.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                        btn_02.setBackgroundResource(R.drawable.shape_home_search_frame2);
                        btn_02.setEnabled(false);
                    }else if(status == 7){
                        btn_03.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                        btn_03.setBackgroundResource(R.drawable.shape_home_search_frame2);
                        btn_03.setEnabled(false);
                    }else if(status == 8){
                        btn_04.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_black));
                        btn_04.setBackgroundResource(R.drawable.shape_home_search_frame2);
                        btn_04.setEnabled(false);
                    }
                }else {
                    // On a non-zero errorCode the server's msg is shown and the step buttons stay
                    // as they were.
                    isShowLoading(false);
                    ToastUtil.toast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and parse failures hide the indicator and show the exception's message,
                // as in the other two requests.
                isShowLoading(false);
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
