/*
 * Builds the home screen: a header whose login or settings entry follows MyApplication.userInfo,
 * an image carousel, shortcut buttons that open FindAnythingActivity with a findWhat code, a house
 * decoration application form, and a grid of recommended workers. initView inflates and wires the
 * layout only once, but on every call it resets the carousel and reloads the workers. Three server
 * lists (carousel, recommended workers, areas) arrive through xUtils callbacks that fill fields of
 * this fragment and then refresh the views reading them. The form's areaId is set only after
 * loadAddress has fetched the areas and the picker confirms a choice. A LogoutEvent posted through
 * EventBus shows the login entry again.
 */
package com.prinolia.decoration.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.HomeRecommendWorkersAdapter;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseFragment;
import com.prinolia.decoration.entity.Area;
import com.prinolia.decoration.entity.BannerDateEntity;
import com.prinolia.decoration.entity.HomeBanner;
import com.prinolia.decoration.entity.RecommendWorkers;
import com.prinolia.decoration.event.LogoutEvent;
import com.prinolia.decoration.uiActivity.AdveWebActivity;
import com.prinolia.decoration.uiActivity.CommodityDetailActivity;
import com.prinolia.decoration.uiActivity.FindAnythingActivity;
import com.prinolia.decoration.uiActivity.LoginActivity;
import com.prinolia.decoration.uiActivity.SearchActivity;
import com.prinolia.decoration.uiActivity.SettingActivity;
import com.prinolia.decoration.uiActivity.ShopDetailActivity;
import com.prinolia.decoration.uiActivity.Shouyectivity;
import com.prinolia.decoration.uiActivity.WorkersDetailActivity;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.swipyrefresh.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页的碎片
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View homeView;
    private TextView mSearch;
    private BGABanner mContentBanner;
    /**
     * Parsed carousel response, kept so the click delegate can map a banner position back to its
     * type and url; it stays null until the first successful load.
     */
    private HomeBanner homeBanner;
    private List<BannerDateEntity> mBannerEntity;

    /**
     * 找服务
     */
    private TextView findWorker;
    /**
     * 找装修材料
     */
    private TextView findMaterial;
    /**
     * 找月嫂
     */
    private TextView findNurse;
    /**
     * 找家电维修
     */
    private TextView findMaintain;

    /**
     * 找装修公司
     */
    private TextView findCompany;
    /**
     * Login entry, shown while no user is logged in; header_setting is the entry shown in its
     * place once MyApplication.userInfo is set.
     */
    private RelativeLayout mLogin;
    private  TextView mHeaderTv;
    private ImageView mLogo;
    /*页面物体*/
    private EditText mPhoneNumber;
    private EditText mNumShi;
    private EditText mNumTing;
    private EditText mNumMi;
    private TextView mSelectArea;
    private TextView mSubmitTv;
    private CheckBox mOldHose;
    private CheckBox mNewHouse;
    private RelativeLayout mWorker;
    private RelativeLayout mSafe;
    private RelativeLayout header_setting;
    private TextView tv_more;
    /*个人师傅的*/
    private NoScrollGridView mNoScrollGV;
    private HomeRecommendWorkersAdapter adapter;

    /**
     * Single list instance shared with the grid adapter, so it must be changed in place and
     * followed by notifyDataSetChanged for the grid to update.
     */
    private List<RecommendWorkers.ServerListBean> recommendList = new ArrayList<>();

    /*记录选择标记*/
    private boolean isOldOrNew = true;//true 老房子, false 新房子

    /*地区的*/
    private String areaId;
    /**
     * Rebuilt by showAreaPickView every time the area list is fetched.
     */
    private OptionsPickerView pvAreaOptions;

    /**
     * Registers for EventBus on each call; onDestroyView unregisters it, so the two calls are
     * paired per view lifetime.
     */
    @Override
    public View initView() {
        /*注册eventBus*/
        EventBus.getDefault().register(this);

        // 一次加载界面信息
        if (homeView == null) {
            // The inflated view is cached, so when the view is created again bindViews and
            // bindListeners do not run a second time and the old widgets are reused.
            homeView = View.inflate(mActivity, R.layout.fragment_home, null);
            bindViews(homeView);
            bindListeners();
            setData();
        }

        // Sets only the visible entry here; onResume runs after this and also hides the other
        // entry.
        if(MyApplication.userInfo == null){
            mLogin.setVisibility(View.VISIBLE);
        }else{
            header_setting.setVisibility(View.VISIBLE);
        }

        mLogo.setVisibility(View.GONE);
        mHeaderTv.setText("首页");
        /*设置轮播shangpin*/
        setBanner();
        // 加载推荐师傅的数据
        recommendList.clear();
        // The adapter is rebuilt over the list that was just emptied, and loadRecommendWorkers
        // then appends into that same list, so the grid never shows workers twice after a reload.
        adapter = new HomeRecommendWorkersAdapter(getActivity(), recommendList);
        mNoScrollGV.setAdapter(adapter);
        loadRecommendWorkers();
        // The item listener is attached after the adapter so that positions line up with
        // recommendList.
        onItemClick();
        return homeView;
    }

    private void setData() {

    }

    /**
     * Recomputes both entries each time the fragment returns, because login or logout can happen
     * on another screen such as LoginActivity or SettingActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(MyApplication.userInfo == null){
            mLogin.setVisibility(View.VISIBLE);
            header_setting.setVisibility(View.GONE);
        }else{
            header_setting.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView so that onEvent is not delivered to a fragment
        // without a view.
        EventBus.getDefault().unregister(this);
    }

    /*初始化子物体的*/
    private void bindViews(View v) {
        mLogin = (RelativeLayout) v.findViewById(R.id.header_login);
        mHeaderTv = (TextView) v.findViewById(R.id.txt_topbar);
        mLogo = (ImageView) v.findViewById(R.id.header_logo);
        mSearch = (TextView) v.findViewById(R.id.home_search);
        mContentBanner = (BGABanner) v.findViewById(R.id.home_banner);
        findWorker = (TextView) v.findViewById(R.id.home_header_worker);
        findMaterial = (TextView) v.findViewById(R.id.home_header_material);
        findNurse = (TextView) v.findViewById(R.id.home_header_nurse);
        findMaintain = (TextView) v.findViewById(R.id.home_header_maintain);
        findCompany = (TextView) v.findViewById(R.id.home_header_company);
        header_setting = (RelativeLayout) v.findViewById(R.id.header_setting);
        /*新家*/
        mPhoneNumber = (EditText) v.findViewById(R.id.fragment_home_phonenum_ed);
        mNumShi = (EditText) v.findViewById(R.id.fragment_home_shape_shi);
        mNumTing = (EditText) v.findViewById(R.id.fragment_home_shape_ting);
        mNumMi = (EditText) v.findViewById(R.id.fragment_home_shape_mi);
        mSubmitTv = (TextView) v.findViewById(R.id.fragment_home_submit);
        /*处理checkbox信息*/
        mOldHose = (CheckBox) v.findViewById(R.id.fragment_home_old_house);
        mNewHouse = (CheckBox) v.findViewById(R.id.fragment_home_new_house);
        mSelectArea = (TextView) v.findViewById(R.id.fragment_home_select_area);
        // The old house default matches the initial isOldOrNew of true; this runs before
        // bindListeners, so onCheckedChanged is not fired for it.
        mOldHose.setChecked(true);

        /*底部的*/
        mWorker = (RelativeLayout) v.findViewById(R.id.fragment_home_recommend_worker_more);
        mSafe = (RelativeLayout) v.findViewById(R.id.fragment_home_safe);
        tv_more= (TextView) v.findViewById(R.id.tv_more);

        /*显示个人服务的*/
        mNoScrollGV = (NoScrollGridView) v.findViewById(R.id.fragment_home_recommend_gv);
    }


    /**
     * The grid's item clicks are wired separately in onItemClick, and every view here routes to
     * the single onClick switch.
     */
    private void bindListeners() {
        mSearch.setOnClickListener(this);
        findWorker.setOnClickListener(this);
        findMaterial.setOnClickListener(this);
        findNurse.setOnClickListener(this);
        findMaintain.setOnClickListener(this);
        mLogin.setOnClickListener(this);

        /*几个checkboxselect*/
        mOldHose.setOnCheckedChangeListener(this);
        mNewHouse.setOnCheckedChangeListener(this);

        mSubmitTv.setOnClickListener(this);
        mSelectArea.setOnClickListener(this);
        findCompany.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        mSafe.setOnClickListener(this);
        header_setting.setOnClickListener(this);
    }

    /**
     * The adapter is installed before loadBanner starts the request, so it is in place when
     * setData delivers the urls.
     */
    private void setBanner() {
        mContentBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                // Each model is one of the full image url strings that loadBanner put in
                // bannerUrl.
                Glide.with(getContext()).load((String) model).into((ImageView) view);
            }
        });
        loadBanner();
        mContentBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                // A position indexes getCarouselFigureList directly, which works because bannerUrl
                // was built from that list in the same order; type 1 opens the item's url in
                // AdveWebActivity, type 2 opens CommodityDetailActivity, and any other type opens
                // ShopDetailActivity.
                if (homeBanner.getCarouselFigureList().get(position).getType() == 1) {
                    Intent adIntent = new Intent(mActivity, AdveWebActivity.class);
                    adIntent.putExtra("url", homeBanner.getCarouselFigureList().get(position).getUrl());
                    mActivity.startActivity(adIntent);
                } else if (homeBanner.getCarouselFigureList().get(position).getType() == 2) {
                    Intent cdIntent = new Intent(mActivity, CommodityDetailActivity.class);
                    mActivity.startActivity(cdIntent);
                } else {
                    Intent shopIntent = new Intent(mActivity, ShopDetailActivity.class);
                    mActivity.startActivity(shopIntent);
                }
            }
        });
    }

    /**
     * Image urls handed to the banner, rebuilt from scratch on each successful load.
     */
    private List<String> bannerUrl = new ArrayList<>();

    private void loadBanner() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/main/getCarouselFigure.do");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                homeBanner = JSONObject.parseObject(result, HomeBanner.class);
                // An errorCode of "0" marks success; any other code shows the server's msg
                // instead.
                if (homeBanner.getErrorCode().equals("0")) {
                    bannerUrl.clear();
                    for (int i = 0; i < homeBanner.getCarouselFigureList().size(); i++) {
                        // Each relative pic path is prefixed with the image server base, and index
                        // i keeps the urls in carousel order.
                        bannerUrl.add(i, "http://203.0.113.18:8086/fitment/" + homeBanner.getCarouselFigureList().get(i).getPic());
                    }
                    // Passing null as the second argument gives the banner urls only, with no tip
                    // texts.
                    mContentBanner.setData(bannerUrl, null);
                } else {
                    ToastUtil.toast(homeBanner.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse failures show the exception message as a toast.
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

    @Override
    public void onClick(View v) {
        // One intent serves every shortcut case below, and each case sets its own findWhat extra
        // before starting it.
        Intent intent = new Intent(mActivity, FindAnythingActivity.class);
        switch (v.getId()) {
            case R.id.home_search:
                mActivity.startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.home_header_worker:
                // findWhat codes by button: worker "0", material "1", nurse "2", maintain "3",
                // company "4"; the "more" link also sends "0".
                intent.putExtra("findWhat", "0");
                mActivity.startActivity(intent);
                break;
            case R.id.home_header_material:
                intent.putExtra("findWhat", "1");
                mActivity.startActivity(intent);
                break;
            case R.id.home_header_company:
                intent.putExtra("findWhat","4");
                mActivity.startActivity(intent);
                break;
            case R.id.home_header_nurse:
                intent.putExtra("findWhat", "2");
                mActivity.startActivity(intent);
                break;
            case  R.id.home_header_maintain:
                intent.putExtra("findWhat", "3");
                mActivity.startActivity(intent);
                break;
            case R.id.header_login:
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                break;
            case R.id.fragment_home_select_area:
                loadAddress();
                break;
            case R.id.fragment_home_submit: {
                String phone = mPhoneNumber.getText().toString();
                String Province = mSelectArea.getText().toString();
                String shi = mNumShi.getText().toString();
                String ting = mNumTing.getText().toString();
                String mi = mNumMi.getText().toString();
                // Sending requires all of these: a valid phone, non-empty room, hall and size
                // fields, and a non-blank area label; for example "12345678901", "3", "2", "90"
                // and a picked area pass.
                if (isMobileNO(phone) && (!"".equals(shi)) && (!"".equals(ting)) && (!"".equals(mi)) && (!TextUtils.isEmpty(mSelectArea.getText().toString().trim()))) {
                    // Old house, the default, sends "1" and new house sends "0".
                    String decorationType = "1";
                    if (!isOldOrNew) {//新房子
                        decorationType = "0";
                    }
                    // Rooms and halls travel as one comma-joined value, so "3" and "2" become
                    // "3,2"; areaId is whatever the area picker last stored.
                    sendHouseMsg("http://203.0.113.18/fitment/interface/main/saveApplication.do", phone, areaId, shi + "," + ting, mi, decorationType);
                } else if (!isMobileNO(phone)) {
                    mPhoneNumber.setError("error");
                    toast("手机号码不正确");
                } else if ("".equals(shi) || "".equals(ting) || "".equals(mi)) {
                    toast("房屋信息不完整");
                } else if (TextUtils.isEmpty(mSelectArea.getText().toString().trim())) {
                    toast("请选择区域");
                }
            }
            break;
            case R.id.tv_more:
                Intent intent_more = new Intent(getActivity(), FindAnythingActivity.class);
                intent_more.putExtra("findWhat", "0");
                startActivity(intent_more);
                break;
            case R.id.fragment_home_safe:
                startActivity(new Intent(getActivity(), Shouyectivity.class));
                break;
            case R.id.header_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /*处理checked事情的*/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking either box unchecks the other; that unchecking calls back here with isChecked
        // false, which is ignored. Unchecking the checked box by hand leaves both unchecked while
        // isOldOrNew keeps its last value.
        switch (buttonView.getId()) {
            case R.id.fragment_home_old_house:
                if (isChecked) {
                    isOldOrNew = true;
                    mNewHouse.setChecked(false);
                }
                break;
            case R.id.fragment_home_new_house:
                if (isChecked) {
                    isOldOrNew = false;
                    mOldHose.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /*提交房屋的信息*/
    private void sendHouseMsg(String url, String phone, String domainId, String chamberHall, String mi, String decorationType) {
        // The loading indicator is hidden in onFinished, which runs after either onSuccess or
        // onError.
        isShowLoading(true);
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/main/saveApplication.do");
        // The server field names differ from the local ones: the size goes out as "area" and the
        // combined rooms and halls as "chamberHall".
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("domainId", domainId);
        params.addBodyParameter("chamberHall", chamberHall);
        params.addBodyParameter("area", mi);
        params.addBodyParameter("decorationType", decorationType);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                // An errorCode of "0" means the application was saved; otherwise the server's msg
                // is shown.
                if (errorCode.equals("0")) {
                    ToastUtil.toast("提交成功");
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
                isShowLoading(false);
            }
        });
    }

    /*检测手机号码是否正确*/
    public static boolean isMobileNO(String mobiles) {
        // Matches exactly 11 digits starting with 1: "1", then any digit, then nine digits.
        // "12345678901" passes; "1234567890" (ten digits) and "1234567890 1" fail, because matches
        // must cover the whole string.
        String telRegex = "[1][0-9]\\d{9}";
        // Null or empty input returns false before the regex is applied.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /*获取推荐的师傅*/
    private void loadRecommendWorkers() {
        // No body parameters are sent; the response is parsed into RecommendWorkers.
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/main/getRecommend.do");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RecommendWorkers recommendWorkers = JSONObject.parseObject(result, RecommendWorkers.class);
                if (recommendWorkers.getErrorCode().equals("0")) {
                    // Results are appended, not swapped in, so this relies on initView having
                    // cleared recommendList first; an empty server list leaves the grid as it is.
                    if (recommendWorkers.getServerList().size() > 0) {
                        recommendList.addAll(recommendWorkers.getServerList());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.toast(recommendWorkers.getMsg());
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

    /*点击推荐的师傅进入详情*/
    private void onItemClick() {
        // Grid positions line up with recommendList because the adapter renders that same list.
        mNoScrollGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WorkersDetailActivity.class);
                // The worker id is passed as a string extra, for example id 42 becomes "42".
                intent.putExtra("refId","" + recommendList.get(position).getId());
                startActivity(intent);

            }
        });
    }

    /**
     * Areas for the picker, replaced on each successful fetch.
     */
    private ArrayList<Area.SearchListBean> arrayList = new ArrayList<>();
    /**
     * Index of the last confirmed area, starting at 0, reused as the picker's default selection on
     * the next open.
     */
    private int option;
    /*获取地址信息*/
    private void loadAddress() {
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/getSearchList.do");
        // The area list is requested with type "5" and parsed into Area.
        params.addBodyParameter("type", "5");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Area area = JSONObject.parseObject(result, Area.class);
                if (area.getErrorCode().equals("0")) {
                    // The picker opens only when at least one area came back; an empty list does
                    // nothing, with no message.
                    if (area.getSearchList().size() > 0) {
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

    /*选择地址*/
    private void showAreaPickView() {
        // A new picker is built on each fetch so it reflects the freshly loaded arrayList.
        pvAreaOptions = new OptionsPickerView(getActivity());
        // 不联动
        pvAreaOptions.setCancelable(true);
        // Only one level is supplied, so of the three indices given to onOptionsSelect only
        // options1 means anything.
        pvAreaOptions.setPicker(arrayList);
        //设置标题
        pvAreaOptions.setTitle("");
        pvAreaOptions.setCyclic(false);
        //设置默认选中的项目
        pvAreaOptions.setSelectOptions(option);
        //监听确定选择按钮
        pvAreaOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String seleName = arrayList.get(options1).getName();
                // Saved so the next opening of the picker starts on this area.
                option = options1;
                mSelectArea.setText(seleName);
                // Submit reads areaId, while its validation checks only mSelectArea's text, so the
                // label and id are always set together here.
                areaId = "" + arrayList.get(options1).getId();
            }
        });
        pvAreaOptions.show();
    }

    /*更改状态的*/
    public void onEvent(LogoutEvent event) {
        // EventBus delivers events to methods named onEvent. Only the login entry is shown here;
        // header_setting stays visible until onResume recomputes both entries.
        mLogin.setVisibility(View.VISIBLE);
    }
}
