/*
 * Submits a text review for an order item. onCreate reads goodsId and orderId from the launching
 * intent into fields, and postComment sends them with the trimmed text, the current user id and a
 * fixed type of "2". onClick rejects blank input before posting. The asynchronous reply either
 * closes the screen after a success toast or shows the server's msg and keeps the screen open, so
 * the user can edit and resend.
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
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentActivity extends BaseActivity {

    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    /**
     * These ids are captured once in onCreate and reused by every postComment call; each is null
     * if the launching intent lacked that extra.
     */
    private String goodsId;
    private String orderId;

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
        setContentView(R.layout.activity_comment);
        // ButterKnife.bind has to run after setContentView so the annotated views exist to be
        // looked up.
        ButterKnife.bind(this);
        otherActivityTitleTv.setText("评价");
        goodsId = getIntent().getStringExtra("goodsId");
        orderId = getIntent().getStringExtra("orderId");
    }

    @OnClick({R.id.other_activity_title_back, R.id.tv_comment})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                // The trimmed text is checked, so "   " is rejected; the same trimmed value is
                // what postComment sends.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    showToast("评价不能为空");
                } else {
                    postComment();//上传评论
                }
                break;
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }

    private void postComment() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/order/addComment.do");
        params.addBodyParameter("comment", etContent.getText().toString().trim());
        params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("orderId", orderId);
        // type is the constant "2" on every request from this screen.
        params.addBodyParameter("type", "2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // errorCode "0" means success; any other code leaves the activity open and shows
                // the server's msg, so the text in the input field is kept for another try.
                if (errorCode.equals("0")) {
                    showToast("评论成功");
                    finish();
                } else {
                    ToastUtil.toast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures appear as the exception's message, and the screen stays open.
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
