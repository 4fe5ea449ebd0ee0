/*
 * Loads one goods item from the server by the "goodsId" intent extra, fills the image, name,
 * price, sale-mode labels and shop views, and sets up a tab pager. It also offers collecting and
 * sharing to WeChat. A BabyPopWindow built only after a successful load gates every button except
 * back and collect. The share path runs from the bottom popup through shareToWeiXin and
 * sendWebPage, which loads a thumbnail (off the main thread for http URLs). It then hands the map
 * to mHandler with message 111, and send builds and dispatches the WeChat request through the api
 * set up by regToWx.
 */
package com.prinolia.decoration.uiActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prinolia.decoration.R;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.base.BaseActivity;
import com.prinolia.decoration.entity.ProductDetail;
import com.prinolia.decoration.fragment.MyProductFragmentOne;
import com.prinolia.decoration.global.GlobalInfo;
import com.prinolia.decoration.popup.SlideFromBottomPopup;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.BabyPopWindow;
import com.prinolia.decoration.view.ChildViewPager;
import com.prinolia.decoration.view.GradationScrollView;
import com.prinolia.decoration.view.ScrollViewContainer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductDetailActivity extends BaseActivity {

	@BindView(R.id.other_activity_title_back)
	RelativeLayout otherActivityTitleBack;
	@BindView(R.id.other_activity_title_tv)
	TextView otherActivityTitleTv;
	@BindView(R.id.iv_good_detai_img)
	ImageView ivGoodDetaiImg;
	@BindView(R.id.tv_good_name)
	TextView tvGoodName;
	@BindView(R.id.tv_money)
	TextView tvMoney;
	@BindView(R.id.tv_saleMode1)
	TextView tvSaleMode1;
	@BindView(R.id.tv_saleMode2)
	TextView tvSaleMode2;
	@BindView(R.id.tv_saleMode3)
	TextView tvSaleMode3;
	@BindView(R.id.tv_saleMode4)
	TextView tvSaleMode4;
	@BindView(R.id.iv_good_detai_collect_select)
	ImageView ivGoodDetaiCollectSelect;
	@BindView(R.id.ll_good_detail_collect)
	LinearLayout llGoodDetailCollect;
	@BindView(R.id.ll_good_detail_service)
	LinearLayout llGoodDetailService;
	@BindView(R.id.ll_shop)
	LinearLayout llShop;
	@BindView(R.id.tv_shop_name)
	TextView tvShopName;
	@BindView(R.id.tv_sign)
	TextView tvSign;
	@BindView(R.id.ll_offset)
	LinearLayout llOffset;
	@BindView(R.id.ll_good_detail_bottom)
	LinearLayout llGoodDetailBottom;
	@BindView(R.id.tv_good_detail_comment)
	TextView tvGoodDetailComment;
	@BindView(R.id.tv_good_detail_shop)
	TextView tvGoodDetailShop;
	@BindView(R.id.tv_good_detail_share)
	TextView tvGoodDetailShare;
	@BindView(R.id.tv_good_detail_shop_cart)
	TextView tvGoodDetailShopCart;
	@BindView(R.id.tv_good_detail_buy)
	TextView tvGoodDetailBuy;
	@BindView(R.id.sv_container)
	ScrollViewContainer svContainer;
	@BindView(R.id.scrollview)
	GradationScrollView scrollview;
	@BindView(R.id.iv_shop_pic)
	ImageView ivShopPic;
	/**
	 * Screen metrics, read in onCreate and used by setTabsValue to convert dp and sp sizes into
	 * pixels.
	 */
	private DisplayMetrics dm;
	@BindView(R.id.myorder_pagersliding)
	PagerSlidingTabStrip mPagerSliding;
	@BindView(R.id.myorder_viewpager)
	ChildViewPager mPager;
	/**
	 * Single tab fragment, created lazily by the adapter and then reused for every position.
	 */
	private MyProductFragmentOne one;
	/**
	 * Set by loadProduct's onSuccess; the click handlers read shop, goods and picture data from
	 * its first goodsDetail entry.
	 */
	private ProductDetail productDetail;
	/**
	 * Stays null until the product loads successfully; onClick checks it to ignore buttons that
	 * need product data.
	 */
	private BabyPopWindow popWindow;
	private boolean isClickBuy;
	/**
	 * Created on the first share tap and reused after that, so its listener is attached only once.
	 */
	private SlideFromBottomPopup slideFromBottomPopup;
	/**
	 * Read from the intent in onCreate; addCollection posts it with the user id.
	 */
	private String goodsId;

	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		// Binding must come before the title text is set on the next lines, because the bound
		// views are null until then.
		ButterKnife.bind(this);
		dm = getResources().getDisplayMetrics();
		otherActivityTitleTv.setText("商品详情");
		// Registers the WeChat api before any share can be triggered.
		regToWx();
		goodsId = getIntent().getStringExtra("goodsId");
		loadProduct();
	}

	/**
	 * Called from loadProduct's success branch, so the pager and its fragment exist only once
	 * product data has arrived.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		mPagerSliding.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		mPagerSliding.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		mPagerSliding.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm));
		// 设置Tab Indicator的高度
		mPagerSliding.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm));
		// 设置Tab标题文字的大小
		mPagerSliding.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
		// 设置Tab Indicator的颜色
		mPagerSliding.setIndicatorColor(Color.parseColor("#33bf82"));
		mPagerSliding.setSelectedTextColor(Color.parseColor("#33bf82"));
		// 取消点击Tab时的背景色
		mPagerSliding.setTabBackground(0);

		MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());

		mPager.setAdapter(mAdapter);
		mPagerSliding.setViewPager(mPager);
	}

	/**
	 * Page count and titles both come from GlobalInfo.PRODUCT_TITLE, while every page position
	 * gets the same cached fragment.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				if (one == null) {
					Bundle bundle = new Bundle();
					// The fragment receives the goods id under the same "goodsId" key the activity
					// itself was given.
					bundle.putString("goodsId", getIntent().getStringExtra("goodsId"));
					one = new MyProductFragmentOne();
					one.setArguments(bundle);
				}
				return one;
			}
			return one;
		}

		@Override
		public int getCount() {
			return GlobalInfo.PRODUCT_TITLE.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return GlobalInfo.PRODUCT_TITLE[position];
		}
	}

	@Override
	protected void bindViews() {

	}

	@Override
	protected void bindListeners() {

	}

	@Override
	@OnClick({ R.id.ll_good_detail_collect, R.id.tv_good_detail_buy, R.id.tv_good_detail_shop,
			R.id.ll_shop, R.id.tv_good_detail_comment, R.id.other_activity_title_back, R.id.tv_good_detail_share,
			R.id.tv_good_detail_shop_cart })
	public void onClick(View v) {
		// 商品详情加载成功(popWindow已创建)前，只响应返回和收藏
		if (popWindow == null && v.getId() != R.id.other_activity_title_back && v.getId() != R.id.ll_good_detail_collect) {
			return;
		}
		switch (v.getId()) {
		case R.id.ll_good_detail_collect:
			if (MyApplication.userInfo == null) {
				ToastUtil.toast("请先登录");
			} else {
				addCollection();
				// The icon is switched and the view made unclickable right after the request is
				// posted, without waiting for the server reply, so repeated taps post only once.
				ivGoodDetaiCollectSelect.setImageDrawable(getResources().getDrawable(R.mipmap.iv_collect));
				llGoodDetailCollect.setClickable(false);
			}
			break;
		case R.id.tv_good_detail_shop:
			Intent intent_shop = new Intent(this, ProductActivity.class);
			// The shop id is concatenated with "" so it is passed as a String extra.
			intent_shop.putExtra("shopId", productDetail.getGoodsDetail().get(0).getShopId() + "");
			intent_shop.putExtra("name", productDetail.getGoodsDetail().get(0).getShopName());
			startActivity(intent_shop);
			break;
		case R.id.other_activity_title_back:
			finish();
			break;
		case R.id.tv_good_detail_share:
			// 分享至微信好友或朋友圈
			if (slideFromBottomPopup == null) {
				slideFromBottomPopup = new SlideFromBottomPopup(ProductDetailActivity.this);
				slideFromBottomPopup.setOnListener(new SlideFromBottomPopup.onListener() {
					@Override
					public void onclick(View v) {

						// A fresh map is built on each tap, so the "scene" and "bitmap" keys that
						// sendWebPage adds do not carry over from an earlier share.
						shareContent = new HashMap<>();
						shareContent.put("title", "家家帮");// 标题
						shareContent.put("abstract", "家家帮");
						shareContent.put("imageUrl", productDetail.getGoodsDetail().get(0).getPic());
						switch (v.getId()) {
						case R.id.lin_wechat:
							// Flag 1 shares to a friend chat and flag 2 to the timeline, matching
							// the scene values in sendWebPage.
							shareToWeiXin(1, shareContent);
							slideFromBottomPopup.dismiss();
							break;
						case R.id.lin_wechat_circle:
							shareToWeiXin(2, shareContent);
							slideFromBottomPopup.dismiss();
							break;
						default:
							break;
						}
					}
				});
			}
			slideFromBottomPopup.showPopupWindow();
			break;
		case R.id.tv_good_detail_shop_cart:
			// 加入购物车
			popWindow.setClickBuy(false);
			popWindow.showAsDropDown(v);
			break;
		case R.id.tv_good_detail_buy:
			// 点击购买
			popWindow.setClickBuy(true);
			popWindow.showAsDropDown(v);
			break;
		case R.id.ll_shop:
			// 跳转至商家
			Intent intent = new Intent(this, ProductActivity.class);
			intent.putExtra("shopId", productDetail.getGoodsDetail().get(0).getShopId() + "");
			intent.putExtra("name", productDetail.getGoodsDetail().get(0).getShopName());
			startActivity(intent);
			break;
		case R.id.tv_good_detail_comment:
			Intent intent_commet = new Intent(this, ProductCommentActivity.class);
			intent_commet.putExtra("refId", productDetail.getGoodsDetail().get(0).getGoodsId() + "");
			startActivity(intent_commet);
		}

	}

	private void loadProduct() {
		// The loading indicator is hidden again in onFinished, which runs whether the request
		// succeeds or fails.
		isShowLoading(true);
		RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/shop/getGoodsDetails.do");
		params.addBodyParameter("goodsId", getIntent().getStringExtra("goodsId"));
		x.http().post(params, new CommonCallback<String>() {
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

			@Override
			public void onSuccess(String result) {
				// An errorCode of "0" means success; any other code only shows the server's msg,
				// and popWindow stays null.
				productDetail = JSONObject.parseObject(result, ProductDetail.class);
				if (productDetail.getErrorCode().equals("0")) {
					// The picture field holds a relative path, which is appended to the server
					// base; the bg drawable is shown if loading fails.
					Glide.with(getApplicationContext()).load("http://203.0.113.18:8086/fitment/" + productDetail.getGoodsDetail().get(0).getPic()).error(R.drawable.bg).into(ivGoodDetaiImg);
					tvGoodName.setText(productDetail.getGoodsDetail().get(0).getName());
					tvMoney.setText("￥" + productDetail.getGoodsDetail().get(0).getPrice());

					// For example, "A,B" splits into two entries: labels 1 and 2 get text and
					// labels 3 and 4 are hidden.
					String[] saleMode = productDetail.getGoodsDetail().get(0).getSaleMode().split(",");
					if (saleMode.length == 0) {
						tvSaleMode1.setVisibility(View.INVISIBLE);
						tvSaleMode2.setVisibility(View.INVISIBLE);
						tvSaleMode3.setVisibility(View.INVISIBLE);
						tvSaleMode4.setVisibility(View.INVISIBLE);
					} else if (saleMode.length == 1) {
						tvSaleMode1.setText(saleMode[0]);
						tvSaleMode2.setVisibility(View.INVISIBLE);
						tvSaleMode3.setVisibility(View.INVISIBLE);
						tvSaleMode4.setVisibility(View.INVISIBLE);
					} else if (saleMode.length == 2) {
						tvSaleMode1.setText(saleMode[0]);
						tvSaleMode2.setText(saleMode[1]);
						tvSaleMode3.setVisibility(View.INVISIBLE);
						tvSaleMode4.setVisibility(View.INVISIBLE);
					} else if (saleMode.length == 3) {
						tvSaleMode1.setText(saleMode[0]);
						tvSaleMode2.setText(saleMode[1]);
						tvSaleMode3.setText(saleMode[2]);
						tvSaleMode4.setVisibility(View.INVISIBLE);
					} else if (saleMode.length == 4) {
						tvSaleMode1.setText(saleMode[0]);
						tvSaleMode2.setText(saleMode[1]);
						tvSaleMode3.setText(saleMode[2]);
						tvSaleMode4.setText(saleMode[3]);
					}

					Glide.with(getApplicationContext()).load("http://203.0.113.18:8086/fitment/" + productDetail.getGoodsDetail().get(0).getLogo()).error(R.drawable.icon_fail).into(ivShopPic);

					tvShopName.setText(productDetail.getGoodsDetail().get(0).getShopName());
					// From this point onClick handles every button, not only back and collect.
					popWindow = new BabyPopWindow(ProductDetailActivity.this, productDetail);
					isShowLoading(false);
					// The tabs are built only after the views are filled, so the fragment is
					// created for a product that is known to exist.
					setTabsValue();
				} else {
					ToastUtil.toast(productDetail.getMsg());
				}
			}
		});
	}

	String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	private Map<String, Object> shareContent;

	/**
	 * Requires MyApplication.userInfo to be non-null, which onClick checks before calling this.
	 */
	private void addCollection() {
		RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/user/addCollection.do");
		params.addBodyParameter("userId", MyApplication.userInfo.getId() + "");
		params.addBodyParameter("goodsId", goodsId);
		x.http().post(params, new CommonCallback<String>() {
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

			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject = JSONObject.parseObject(result);

				String errorCode = jsonObject.getString("errorCode");
				String msg = jsonObject.getString("msg");
				// On errorCode "0" the message goes through the base activity's showToast; other
				// codes go through ToastUtil.
				if (errorCode.equals("0")) {
					showToast(msg);
				} else {
					ToastUtil.toast(msg);
				}
			}
		});
	}

	/**
	 * Called in onCreate and again on every share, each time replacing api with a newly registered
	 * instance.
	 */
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将该app注册到微信
		api.registerApp(APP_ID);
	}

    /**
     * For example, type "webpage" at millis 12345 gives "webpage12345"; a null type gives just
     * "12345".
     */
    private String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    }

	/**
	 * A null map, or a flag other than 1 or 2, sends nothing.
	 */
	public void shareToWeiXin(final int flag, final Map<String, Object> shareContent) {
		if (shareContent != null) {
			regToWx();
			if (flag == 1) {
				sendWebPage(shareContent, 1);
			} else if (flag == 2) {
				sendWebPage(shareContent, 2);
			}
		}
	}

	/**
	 * 分享网页
	 * 
	 * @param map 分享内容
	 * @param scene 1 为微信好友，2 为朋友圈
	 */
	public void sendWebPage(Map<String, Object> map, int scene) {
		if (null != map) {
			// The scene is stored in the map so that send can read it later on the main thread.
			map.put("scene", scene);
			final String imageUrl = (String) map.get("imageUrl");
			if (!TextUtils.isEmpty(imageUrl)) {
				// Http URLs are fetched on a new thread because Android forbids network access on
				// the main thread; other non-empty strings are decoded as local file paths, and an
				// empty URL falls back to the launcher icon.
				if (imageUrl.startsWith("http://")) {
					new Thread() {
						public void run() {
							try {
								Bitmap bmp = BitmapFactory
										.decodeStream(new URL(imageUrl).openStream());
								// Message code 111 is the only one mHandler acts on.
								Message msg = mHandler.obtainMessage(111);
								// If decoding fails the map is still sent, just without a bitmap,
								// so send skips the thumbnail.
								if (null != bmp) {
									map.put("bitmap", bmp);
								}
								msg.obj = map;
								mHandler.sendMessage(msg);
							} catch (MalformedURLException e) {
								// On a URL or IO failure no message is posted, so the share
								// request is never sent.
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						};
					}.start();
				} else {
					Message msg = mHandler.obtainMessage(111);
					Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
					if (null != bitmap) {
						map.put("bitmap", bitmap);
					}
					msg.obj = map;
					mHandler.sendMessage(msg);
				}
			} else {
				Message msg = mHandler.obtainMessage(111);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.ic_launcher);
				if (null != bitmap) {
					map.put("bitmap", bitmap);
				}
				msg.obj = map;
				mHandler.sendMessage(msg);
			}
		}
	}

	// 缩略图准备好后在主线程发送分享请求
	private Handler mHandler = new Handler() {

		// Runs on the main thread, where the Handler was created, so send and the WeChat call
		// happen off the download thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if (null != map) {
					send(map);
				}
				break;
			}
		}
	};

	/**
	 * Wraps the map's url, title and abstract in a web page message with an optional thumbnail,
	 * then sends it through api.
	 */
	private void send(Map<String, Object> map) {
		if (null != map) {
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = (String) map.get("url");
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = (String) map.get("title");
			msg.description = (String) map.get("abstract");
			Bitmap bitmap = (Bitmap) map.get("bitmap");
			if (null != bitmap) {
				// The thumbnail is scaled to 100x100 and the source bitmap is recycled;
				// bmpToByteArray recycles the scaled copy after compressing it.
				Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100,
						100, true);
				bitmap.recycle();
				msg.thumbData = bmpToByteArray(thumbBitmap, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// Unboxes the Integer that sendWebPage stored; a scene other than 1 or 2 leaves
			// req.scene at its default.
			int scene = (Integer) map.get("scene");
			if (scene == 1) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (scene == 2) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			api.sendReq(req);
		}
	}

	/**
	 * Compresses the bitmap to PNG bytes, where the quality value has no effect because PNG is
	 * lossless, and recycles it afterwards only when needRecycle is true.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
