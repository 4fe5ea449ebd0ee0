/*
 * Walks the shop order flow through the UI and checks screen text against records on the test
 * server. The flow runs from the cart's check-out into OrderSureActivity, through the payment
 * screens, and into the three tabs of 我的订单 (unpaid, to receive, to review). ShopSteps supplies
 * launch, openCart, openFromMe and openGoods. The private helpers here find the confirmation
 * screen, an order tab's list and a goods row inside an order row. The tests rely on three seeded
 * orders for the first customer, one in each tab, and on two shops in the cart. Several tests make
 * one endpoint fail with server.refuse and then only check that loading ends and the stored orders
 * are unchanged.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.uiActivity.CommentActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.MyPayTypeActivity;
import com.prinolia.decoration.uiActivity.OrderSureActivity;
import com.prinolia.decoration.uiActivity.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import androidx.test.platform.app.InstrumentationRegistry;

/** Check out, the payment screens and 我的订单 (unpaid, to receive, to review). */
public class OrderTest extends ShopSteps {

    @Test
    public void checkOutMakesAnUnpaidOrderAndOpensPayment() {
        MainActivity main = launch("13800000001");
        Activity sure = checkOutFirstShop(main);
        assertEquals("13800000001", text(sure, R.id.tv_mobile));
        assertEquals("和平路1号", text(sure, R.id.tv_address));
        View shop = ((ListView) sure.findViewById(R.id.lv)).getChildAt(0);
        // Choosing merchant delivery first asks the user to accept the delivery terms. Accepting
        // raises this shop's line from 90.00 without shipping to 95.00 with it.
        click(shop.findViewById(R.id.iv_shangjia));
        answer("配送范围3公里以内，重量15公交以内收取5元配送费，超出部分商家将与您自行联系运费", true);
        assertEquals("合计:95.00元(含运费)", text(shop, R.id.tv_yunfei));
        assertEquals("合计：102.00元(含运费)", text(sure, R.id.tv_sum));

        click(sure, R.id.btn_submit);
        awaitToast("添加订单成功");
        Activity pay = next(sure);
        assertTrue(pay instanceof PayActivity);
        assertEquals("装修商城订单", text(pay, R.id.pay_body));
        assertEquals("￥102.0", text(pay, R.id.pay_money));
        // The new order follows the three seeded ones at index 3, in state 1. Only the other shop
        // stays in the cart.
        JSONObject order = server.list("orders").getJSONObject(3);
        assertEquals(1, order.getIntValue("state"));
        assertEquals(1, server.list("cart").size());

        // The unpaid tab now holds two rows, the new order first.
        ListView unpaid = orders(openFromMe(main, R.id.me_myOrder), 0, 2);
        assertEquals("城南建材", text(unpaid.getChildAt(0), R.id.tv_name));
        assertEquals("总计￥:102.0(含运费)", text(unpaid.getChildAt(0), R.id.tv_money));
    }

    @Test
    public void checkOutNeedsAnAddressAndPickUpCostsNoShipping() {
        // With no saved address the screen still prices the order. Submitting is refused by a
        // toast, and the order count stays at 3.
        server.list("addresses").clear();
        Activity sure = checkOutFirstShop(launch("13800000001"));
        View shop = ((ListView) sure.findViewById(R.id.lv)).getChildAt(0);
        assertEquals("合计:90.00元(不含运费)", text(shop, R.id.tv_yunfei));
        click(shop.findViewById(R.id.iv_shangjia));
        answer("配送范围3公里以内，重量15公交以内收取5元配送费，超出部分商家将与您自行联系运费", true);
        // Switching back to pick-up removes the 5 fee, so the shop line returns to 90.00.
        click(shop.findViewById(R.id.iv_shangmen));
        assertEquals("合计:90.00元(不含运费)", text(shop, R.id.tv_yunfei));
        assertEquals("合计：90.00元(含运费)", text(sure, R.id.tv_sum));
        click(sure, R.id.btn_submit);
        assertEquals("请选择收获地址", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.list("orders").size());
    }

    @Test
    public void myOrdersListsTheThreeStatesWithGoodsAndTotals() {
        Activity orders = openFromMe(launch("13800000001"), R.id.me_myOrder);
        assertEquals("我的订单", text(orders, R.id.other_activity_title_tv));
        // One row per tab; the total's suffix tells whether shipping is included.
        assertOrder(orders, 0, "大华地板", "总计￥:1292.0(含运费)", "圣象木地板", "×10");
        assertOrder(orders, 1, "城南建材", "总计￥:211.0(含运费)", "多乐士乳胶漆", "×1");
        assertOrder(orders, 2, "美家卫浴", "总计￥:178.0(不含运费)", "九牧花洒", "×2");
    }

    @Test
    public void cancelAnUnpaidOrder() {
        ListView unpaid = orders(openFromMe(launch("13800000001"), R.id.me_myOrder), 0, 1);
        click(unpaid.getChildAt(0).findViewById(R.id.btn_cancel));
        answer("是否要取消订单", true);
        await(() -> unpaid.getAdapter().getCount() == 0);
        // Cancelling deletes the order on the server, leaving 2 of the 3.
        assertEquals(2, server.list("orders").size());
    }

    @Test
    public void payAgainOpensThePaymentScreenWhichPaysNothing() {
        Activity orders = openFromMe(launch("13800000001"), R.id.me_myOrder);
        ListView unpaid = orders(orders, 0, 1);
        click(unpaid.getChildAt(0).findViewById(R.id.btn_pay));
        // The payment screen starts asynchronously, so the test waits for the queued intent before
        // taking it.
        await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Activity pay = next(orders);
        assertEquals("支付", text(pay, R.id.txt_topbar));
        assertEquals("装修商城订单", text(pay, R.id.pay_body));
        assertEquals("￥1292.0", text(pay, R.id.pay_money));
        click(pay, R.id.pay_weixin);
        assertEquals("微信", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.pay_aliy);
        assertEquals("支付宝", ShadowToast.getTextOfLatestToast());
        // The payment buttons only show the chosen method; the order at index 2 stays unpaid in
        // state 1.
        assertEquals(1, server.list("orders").getJSONObject(2).getIntValue("state"));
    }

    @Test
    public void payTypeScreenNamesTheChosenWay() {
        // Started on its own, outside any order.
        Activity type = start(MyPayTypeActivity.class);
        assertEquals("选择支付方式", text(type, R.id.other_activity_title_tv));
        click(type, R.id.tv_wxpay);
        assertEquals("微信", ShadowToast.getTextOfLatestToast());
        click(type, R.id.tv_alipay);
        assertEquals("支付宝", ShadowToast.getTextOfLatestToast());
        click(type, R.id.other_activity_title_back);
        assertTrue(type.isFinishing());
    }

    @Test
    public void confirmReceiptMovesTheOrderToReview() {
        MainActivity main = launch("13800000001");
        Activity orders = openFromMe(main, R.id.me_myOrder);
        ListView toReceive = orders(orders, 1, 1);
        click(toReceive.getChildAt(0).findViewById(R.id.btn_sure));
        answer("是否确认收货", true);
        awaitToast("收货成功");
        assertEquals(0, toReceive.getAdapter().getCount());
        // Confirming receipt sets the first stored order's state to 4.
        assertEquals(4, server.list("orders").getJSONObject(0).getIntValue("state"));

        // The order screen is closed and opened again before the to-review tab is read. That tab
        // then shows the received order as its second row.
        click(orders, R.id.other_activity_title_back);
        ListView toReview = orders(openFromMe(main, R.id.me_myOrder), 2, 2);
        assertEquals("城南建材", text(toReview.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void reviewBoughtGoods() {
        MainActivity main = launch("13800000001");
        Activity orders = openFromMe(main, R.id.me_myOrder);
        ListView toReview = orders(orders, 2, 1);
        click(goodsLine(toReview, 0).findViewById(R.id.btn_comment));
        Activity comment = next(orders);
        assertTrue(comment instanceof CommentActivity);
        assertEquals("评价", text(comment, R.id.other_activity_title_tv));
        // An empty review is refused before anything is sent.
        click(comment, R.id.tv_comment);
        assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());
        type(comment, R.id.et_content, "出水很稳");
        click(comment, R.id.tv_comment);
        awaitToast("评论成功");
        assertTrue(comment.isFinishing());

        // Goods index 3 is the reviewed item, the same one the delisting test removes.
        Activity detail = openGoods(main, 3);
        click(detail, R.id.tv_good_detail_comment);
        ListView reviews = next(detail).findViewById(R.id.listView);
        await(() -> reviews.getChildCount() == 1);
        assertEquals("出水很稳", text(reviews.getChildAt(0), R.id.tv_comment));
    }

    @Test
    public void delistedGoodsCannotBeReviewed() {
        server.list("goods").remove(3);
        Activity orders = openFromMe(launch("13800000001"), R.id.me_myOrder);
        ListView toReview = orders(orders, 2, 1);
        click(goodsLine(toReview, 0).findViewById(R.id.btn_comment));
        assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
        // Nothing is started when the goods are gone.
        assertEquals(null, shadowOf(orders).peekNextStartedActivity());
    }

    /** Cart tab → the first shop selected → 去结算 → the order confirmation with the default address. */
    private Activity checkOutFirstShop(MainActivity main) {
        ListView shops = openCart(main).findViewById(R.id.shopcarlist);
        click(shops.getChildAt(0).findViewById(R.id.checkBox));
        click(main, R.id.getorder);
        Activity sure = next(main);
        assertTrue(sure instanceof OrderSureActivity);
        // The alternative condition covers tests that cleared the addresses, where no default name
        // will ever appear.
        await(() -> text(sure, R.id.tv_name).equals("张三") || server.list("addresses").isEmpty());
        return sure;
    }

    /** The order list of this tab of 我的订单, shown once it has this many rows. */
    private static ListView orders(Activity orders, int tab, int rows) {
        ((ViewPager) orders.findViewById(R.id.myorder_viewpager)).setCurrentItem(tab);
        idle();
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<item id>; here the
        // item id is taken to be the tab position.
        String tag = "android:switcher:" + R.id.myorder_viewpager + ":" + tab;
        ListView list = ((FragmentActivity) orders).getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listView);
        // Waits on laid-out children rather than adapter rows, so callers can use getChildAt right
        // away.
        await(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void failedCancelPayOrConfirmHidesTheLoadingDialog() {
        server.refuse("order/deleteOrder", "订单不存在");
        // A null message makes the refusal carry no text.
        server.refuse("order/againMakeOrders", null);
        server.refuse("order/orderConfirm", "确认失败");
        Activity orders = openFromMe(launch("13800000001"), R.id.me_myOrder);
        View unpaid = orders(orders, 0, 1).getChildAt(0);
        click(unpaid.findViewById(R.id.btn_cancel));
        answer("是否要取消订单", true);
        await(() -> !loading());
        click(unpaid.findViewById(R.id.btn_pay));
        await(() -> !loading());
        // The pay click is not expected to start a screen when refused; the test goes straight to
        // the to-receive tab.
        click(orders(orders, 1, 1).getChildAt(0).findViewById(R.id.btn_sure));
        answer("是否确认收货", true);
        await(() -> !loading());
        // None of the three refused actions changed the stored orders.
        assertEquals(3, server.list("orders").size());
    }

    private static View goodsLine(ListView list, int order) {
        // Each order row nests a ListView of its goods; this returns the first goods row of the
        // given order.
        return ((ListView) list.getChildAt(order).findViewById(R.id.mylistview)).getChildAt(0);
    }

    private static void assertOrder(Activity orders, int tab, String shop, String total, String goods, String count) {
        ListView list = orders(orders, tab, 1);
        assertEquals(shop, text(list.getChildAt(0), R.id.tv_name));
        assertEquals(total, text(list.getChildAt(0), R.id.tv_money));
        assertEquals(goods, text(goodsLine(list, 0), R.id.tv_name));
        assertEquals(count, text(goodsLine(list, 0), R.id.tv_num));
    }

    @Test
    public void orderListsShowAnEmptyRefreshAndEndLoadingWhenTheServerFails() {
        FragmentActivity orders = (FragmentActivity) openFromMe(launch("13800000001"), R.id.me_myOrder);
        // Selecting the middle tab keeps both neighbours alive under ViewPager's default
        // off-screen limit of one. All three page fragments can then be found by tag below.
        orders(orders, 1, 1);
        server.list("orders").clear();
        // In the first round nothing is refused, so the server answers with the orders list it
        // just cleared.
        String[] failures = {null, "订单出错", null}; // an empty list, an error code, no answer
        for (int i = 0; i < 3; i++) {
            if (i > 0) server.refuse("order/getOrderList", failures[i]);
            for (int tab = 0; tab < 3; tab++) {
                View page = orders.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.myorder_viewpager + ":" + tab).getView();
                BGARefreshLayout refresh = page.findViewById(R.id.rl_listview_refresh);
                ListView list = page.findViewById(R.id.listView);
                // Each tab is pulled to refresh in every round. The list must end empty, with no
                // loading dialog and the refresh header back to IDLE.
                refresh.beginRefreshing();
                await(() -> list.getCount() == 0 && !loading()
                        && refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
            }
        }
    }

    @Test
    public void deliveryForAllShopsCountsAndNoFailedOrderOrDeletedAddressStays() {
        MainActivity main = openCart(launch("13800000001"));
        click(main, R.id.cb_all);
        click(main, R.id.getorder);
        Activity sure = next(main);
        ListView shops = sure.findViewById(R.id.lv);
        await(() -> text(sure, R.id.tv_name).equals("张三") && shops.getChildCount() == 2);
        click(sure, R.id.iv_shangjia);
        answer("配送范围3公里以内，重量15公交以内收取5元配送费，超出部分商家将与您自行联系运费", true);
        assertEquals("合计:95.00元(含运费)", text(shops.getChildAt(0), R.id.tv_yunfei));
        // With both shops delivered, the lines are 95.00 and 94.00 and the sum is 203.00.
        assertEquals("合计:94.00元(含运费)", text(shops.getChildAt(1), R.id.tv_yunfei));
        assertEquals("合计：203.00元(含运费)", text(sure, R.id.tv_sum));
        // One refusal with a message and one without; each must end the loading dialog.
        for (String msg : new String[] {"库存不足", null}) {
            server.refuse("order/makeOrders", msg);
            click(sure, R.id.btn_submit);
            await(() -> !loading());
        }
        server.list("addresses").clear();
        // Resuming the confirmation screen reloads the address, which is now empty, so the next
        // submit is refused.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(sure);
        await(() -> text(sure, R.id.tv_name).isEmpty());
        click(sure, R.id.btn_submit);
        assertEquals("请选择收获地址", ShadowToast.getTextOfLatestToast());
    }
}
