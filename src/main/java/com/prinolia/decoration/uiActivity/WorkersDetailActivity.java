/*
 * Worker profile page for the id passed in the "refId" extra. onCreate fires three independent
 * requests: worker details, the first page of comments, and a header image, which may finish in
 * any order. Pulling up loads the next comment page, with currNo and type shared between
 * onBGARefreshLayoutBeginLoadingMore and the comment callback. The appoint button opens the
 * booking screen for a logged-in user who is not a worker.
 */
package com.prinolia.decoration.uiActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.CommentAdapter;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.Comment;
import com.prinolia.decoration.utils.AreaUtils;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WorkersDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.other_activity_title_back)
    RelativeLayout otherActivityTitleBack;
    @BindView(R.id.other_activity_title_tv)
    TextView otherActivityTitleTv;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_worker)
    ImageView ivWorker;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_worker)
    TextView tvWorker;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_appoint)
    TextView tvAppoint;
    @BindView(R.id.listView)
    MyListView listView;
    @BindView(R.id.rl_scrollview_refresh)
    BGARefreshLayout mRefreshLayout;

    /**
     * The same id is sent as serverId for the worker request, as refId for comments, and as
     * serverId to AppointActivity.
     */
    private String refId;
    /**
     * Comments accumulate here across pages and the adapter reads this same list. It is only
     * appended to, never cleared.
     */
    private List<Comment.CommentListBean> list=new ArrayList<>();
    private CommentAdapter adapter;
    /**
     * 1-based page number. It is raised before each load-more request and lowered again if that
     * page fails.
     */
    private int currNo = 1;
    /**
     * 0 during the initial load, so the callbacks skip endLoadingMore. Set to 1 by the first
     * load-more and left there afterward.
     */
    private int type;

    /**
     * Left empty because onCreate sets the layout and binds views itself.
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
        setContentView(R.layout.activity_workers_detail);
        // Must follow setContentView: the @BindView fields stay null until views exist to look up.
        ButterKnife.bind(this);
        otherActivityTitleTv.setText("工人详情");
        refId=getIntent().getStringExtra("refId");

        // 让标题栏获取焦点
        otherActivityTitleBack.setFocusable(true);
        otherActivityTitleBack.setFocusableInTouchMode(true);
        otherActivityTitleBack.requestFocus();

        // 设置下拉刷新和上滑加载更多的风格
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Only pull-up loading is used, which is why onBGARefreshLayoutBeginRefreshing has no
        // body.
        mRefreshLayout.setPullDownRefreshEnable(false);
        // 设置代理
        mRefreshLayout.setDelegate(this);

        adapter = new CommentAdapter(this,list);
        listView.setAdapter(adapter);

        loadWorkers();
        loadData();
        loadBackGround();
    }

    /**
     * Only the back button acts here. tv_appoint is also bound to this method but has no case, so
     * its handling comes from the no-argument onClick below.
     */
    @Override
    @OnClick({R.id.other_activity_title_back, R.id.tv_appoint})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.other_activity_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //下拉刷新

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: currNo goes from 1 to 2 and page 2 is requested. Returning true keeps the
        // load-more indicator until a callback calls endLoadingMore. type is set after the call
        // but before the asynchronous response arrives.
        currNo++;
        loadData();
        type=1;
        return true;
    }

    private void loadWorkers() {
        // The loading view is hidden both on success and in onFinished, which runs after either
        // success or error.
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/main/getWorker.do");
        params.addBodyParameter("serverId",refId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                int address = jsonObject.getIntValue("address");
                String headPic = jsonObject.getString("headPic");
                String introduction = jsonObject.getString("introduction");
                int major = jsonObject.getIntValue("major");
                String name = jsonObject.getString("name");
                String phone = jsonObject.getString("phone");
                // Phone and introduction are filled before errorCode is checked, so they show even
                // when the request reports an error.
                tvPhone.setText(phone);
                tvIntroduction.setText(introduction);
                if (errorCode.equals("0")){
                    tvWorker.setText(jsonObject.getString("serveTypeName"));
                    tvName.setText(name);
                    // address is a numeric area id that AreaUtils turns into a displayable name.
                    tvLocation.setText(new AreaUtils().areaName(WorkersDetailActivity.this,address));
                    // headPic is a relative path appended to the image server's base. ic_launcher
                    // is shown if the load fails.
                    Glide.with(getApplicationContext())
                            .load("http://203.0.113.18:8086/fitment/" + headPic)
                            .error(R.drawable.ic_launcher)
                            .into(ivWorker);
                    isShowLoading(false);
                }else{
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
                isShowLoading(false);
            }
        });
    }

    private void loadData() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/order/getCommentList.do");
        params.addBodyParameter("refId",refId);
        params.addBodyParameter("currNo",currNo+"");
        // This constant "1" is a request parameter, separate from the type field.
        params.addBodyParameter("type","1");
        x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Comment comment = JSONObject.parseObject(result, Comment.class);
                        if (comment.getErrorCode().equals("0")){
                            // An empty page leaves the list and adapter untouched but still ends
                            // the loading indicator.
                            if (comment.getCommentList().size()>0) {
                                list.addAll(comment.getCommentList());
                                adapter.notifyDataSetChanged();
                            }
                            if (type == 1) {
                                mRefreshLayout.endLoadingMore();
                            }
                        }else{
                            ToastUtil.toast(comment.getMsg());
                            if (type == 1) {
                                mRefreshLayout.endLoadingMore();
                                // Rolls the page back so the next pull-up retries it. Example: if
                                // page 3 fails, currNo returns to 2 and the next pull requests 3
                                // again.
                                currNo--;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtil.toast(ex.getMessage());
                        if (type == 1) {
                            mRefreshLayout.endLoadingMore();
                            currNo--;
                        }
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
     * 获取轮播图
     */
    private void loadBackGround() {
        RequestParams paramsArea = new RequestParams("http://203.0.113.18/fitment/interface/main/getBackPic.do");
        paramsArea.addBodyParameter("position","3");
        x.http().post(paramsArea,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Uses only the first image of the list returned for position "3" as the header
                // picture in ivPic.
                JSONArray array = JSONObject.parseObject(result).getJSONArray("carouselFigureList");
                String pic = array.getJSONObject(0).getString("pic");
                Glide.with(getApplicationContext())
                        .load("http://203.0.113.18:8086/fitment/" + pic)
                        .into(ivPic);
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

    @OnClick(R.id.tv_appoint)
    public void onClick() {
        // userInfo is null until a successful login stores it, as WelcomeActivity does.
        if (MyApplication.userInfo==null){
            showToast("请先登录");
        }else{
            // Non-workers go to the booking screen with this worker's id. A worker (userType 2)
            // gets a dialog saying workers need an ordinary user account to book.
            if (MyApplication.userInfo.getUserType()!=2){
                Intent intent = new Intent(this, AppointActivity.class);
                intent.putExtra("serverId",refId);
                startActivity(intent);
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);//创建对话框
                builder.setTitle("温馨提示").setMessage("您的身份是工人，如果你想预约其他工人，请注册普通用户账号再开始预约。\n对此造成的不便，敬请谅解。").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }
}
