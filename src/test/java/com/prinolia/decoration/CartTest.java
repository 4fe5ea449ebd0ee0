/*
 * Covers the path from goods detail to the spec popup and on to either the cart or order
 * confirmation, then the cart tab's selection, totals, edit mode and delete. The checks run
 * against the fake server's "cart" list, which starts with two lines, the count asserted whenever
 * a test expects nothing to be added. The helpers inherited from ShopSteps (openGoods, popup,
 * pickSpec, goodsRow, openCart) open the screens. The tests read the resulting views and server
 * data.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.fragment.ShopCartFragment;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.OrderSureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Goods detail → spec popup → cart or order; the cart tab (selection, totals, edit and delete). */
public class CartTest extends ShopSteps {

    @Test
    public void addToCartWithChosenSpec() {
        MainActivity main = launch("13800000001");
        View pop = popup(openGoods(main, 0), R.id.tv_good_detail_shop_cart);
        // Submitting before a spec is chosen is rejected with a toast and adds nothing.
        click(pop.findViewById(R.id.tv_submit));
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());

        pickSpec(pop, 1);
        assertEquals("库存10件", text(pop, R.id.tv_left));
        assertEquals("已选:18L白色", text(pop, R.id.tv_chose));
        // One tap on add raises the quantity from 1 to 2, which is why the stored line has
        // quantity 2.
        click(pop.findViewById(R.id.tv_add));
        click(pop.findViewById(R.id.tv_submit));
        awaitToast("添加到购物车成功");
        // The new line is appended after the two seeded lines, at index 2; goodsDetailId 102 is
        // the second spec picked above.
        JSONObject line = server.list("cart").getJSONObject(2);
        assertEquals(102, line.getIntValue("goodsDetailId"));
        assertEquals(2, line.getIntValue("quantity"));

        click(main, R.id.main_bottom_shopcart);
        ListView shops = main.findViewById(R.id.shopcarlist);
        // Waits for laid-out children as well as the adapter count, since getChildAt needs
        // children to exist.
        await(() -> shops.getAdapter().getCount() == 2 && shops.getChildCount() > 0);
        View shop = shops.getChildAt(0);
        assertEquals("城南建材", text(shop, R.id.tv_shop_name));
        View goods = goodsRow(shop, 1);
        assertEquals("多乐士乳胶漆", text(goods, R.id.tv_name));
        assertEquals("18L白色", text(goods, R.id.tv_guige));
        assertEquals("×2", text(goods, R.id.tv_num2));
    }

    @Test
    public void loggedOutUserCannotAddOrBuy() {
        View pop = popup(openGoods(launch(null), 0), R.id.tv_good_detail_buy);
        pickSpec(pop, 0);
        click(pop.findViewById(R.id.tv_add));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The toast is reset so that the next assertion sees a toast from submit and not the one
        // left over from add.
        ShadowToast.reset();
        click(pop.findViewById(R.id.tv_submit));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The cart still holds only its two seeded lines.
        assertEquals(2, server.list("cart").size());
    }

    @Test
    public void quantityStaysBetweenOneAndTheStock() {
        View pop = popup(openGoods(launch("13800000001"), 4), R.id.tv_good_detail_shop_cart); // 科勒马桶, 3 in stock
        pickSpec(pop, 0);
        click(pop.findViewById(R.id.tv_reduce));
        assertEquals("购买数量不能低于1件", ShadowToast.getTextOfLatestToast());
        // Starting at 1, the taps give 2, then 3, then a refused fourth (stock is 3). The third
        // tap shows the limit toast and the number stays at 3.
        for (int i = 0; i < 3; i++) click(pop.findViewById(R.id.tv_add));
        assertEquals("不能超过最大产品数量", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(pop, R.id.tv_number));
        click(pop.findViewById(R.id.tv_reduce));
        assertEquals("2", text(pop, R.id.tv_number));
    }

    @Test
    public void buyNowOpensTheOrderConfirmationWithThatLine() {
        Activity detail = openGoods(launch("13800000001"), 3); // 九牧花洒 of 美家卫浴, ￥89
        View pop = popup(detail, R.id.tv_good_detail_buy);
        pickSpec(pop, 0);
        click(pop.findViewById(R.id.tv_add));
        click(pop.findViewById(R.id.tv_submit));
        Activity sure = next(detail);
        assertTrue(sure instanceof OrderSureActivity);
        ListView shops = sure.findViewById(R.id.lv);
        await(() -> shops.getChildCount() == 1 && text(sure, R.id.tv_name).equals("张三"));
        assertEquals("美家卫浴", text(shops.getChildAt(0), R.id.tv_shop_name));
        View goods = goodsRow(shops.getChildAt(0), 0);
        assertEquals("九牧花洒", text(goods, R.id.tv_name));
        assertEquals("标准款", text(goods, R.id.tv_guige));
        assertEquals("×2", text(goods, R.id.tv_num2));
        // 2 × 89 = 178.00. Buy now does not touch the cart, as the size check below shows.
        assertEquals("合计：178.00元(含运费)", text(sure, R.id.tv_sum));
        assertEquals(2, server.list("cart").size());
    }

    @Test
    public void selectionByItemShopAndAllSetsTheTotal() {
        MainActivity main = openCart(launch("13800000001"));
        ListView shops = main.findViewById(R.id.shopcarlist);
        assertTotal(main, "￥0.00", "去结算(0)");
        click(main, R.id.getorder);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        // Totals count quantity, not lines: 2 tiles × 45 = ￥90.00 and a count of 2. Adding shop
        // 1's 1 × 89 gives ￥179.00 and 3.
        click(goodsRow(shops.getChildAt(0), 0).findViewById(R.id.mallcheck)); // 马可波罗瓷砖 2 × 45
        assertTotal(main, "￥90.00", "去结算(2)");
        click(shops.getChildAt(1).findViewById(R.id.checkBox)); // 美家卫浴: 九牧花洒 1 × 89
        assertTotal(main, "￥179.00", "去结算(3)");
        // After the two clicks above, every line is selected, so the first cb_all tap clears
        // everything and the second selects everything again.
        click(main, R.id.cb_all);
        assertTotal(main, "￥0.00", "去结算(0)");
        click(main, R.id.cb_all);
        assertTotal(main, "￥179.00", "去结算(3)");
        // Unchecking shop 0 leaves only the 89 line.
        click(shops.getChildAt(0).findViewById(R.id.checkBox));
        assertTotal(main, "￥89.00", "去结算(1)");
    }

    @Test
    public void editModeDeletesALine() {
        MainActivity main = openCart(launch("13800000001"));
        ListView shops = main.findViewById(R.id.shopcarlist);
        click(shops.getChildAt(1).findViewById(R.id.tv_edit));
        assertEquals("完成", text(shops.getChildAt(1), R.id.tv_edit));
        // In edit mode, each goods row of that shop shows its delete icon.
        View delete = goodsRow(shops.getChildAt(1), 0).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        answer("确定从购物车删除吗？", true);
        awaitToast("删除成功");
        // Deleting 美家卫浴's only line removes the whole shop group, so 城南建材 is left as the single
        // child.
        assertEquals(1, shops.getChildCount());
        assertEquals("城南建材", text(shops.getChildAt(0), R.id.tv_shop_name));
        assertEquals(1, server.list("cart").size());
    }

    private static void assertTotal(Activity main, String price, String count) {
        assertEquals(price, text(main, R.id.tv_price));
        assertEquals(count, text(main, R.id.getorder));
    }

    @Test
    public void cartAfterLoggingInHidesTheLoggedOutPanelAndEndsAFailedRefresh() {
        // The activity is built directly instead of through launch, so no user is logged in and
        // the cart shows its logged-out panel.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.main_bottom_shopcart);
        View loggedOut = tabView(main, ShopCartFragment.class, R.id.rel_logout);
        assertEquals(View.VISIBLE, loggedOut.getVisibility());
        click(loggedOut.findViewById(R.id.tv_login));
        Activity login = next(main);
        type(login, R.id.login_username_ed, "13800000001");
        type(login, R.id.login_password_ed, "123456");
        clickToast(login, R.id.login_userLogin_tv, "登录成功");
        // The login screen is not finished back into main here, so the pause and resume stand in
        // for returning to it.
        controller.pause().resume();
        openCart(main);
        assertEquals(View.GONE, loggedOut.getVisibility());
        BGARefreshLayout refresh = main.findViewById(R.id.rl_listview_refresh);
        // The cart fetch is refused first with a message and then without one; each refresh must
        // settle back to IDLE.
        for (String failure : new String[] {"购物车出错", null}) {
            server.refuse("cart/getCart", failure);
            refresh.beginRefreshing();
            await(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        }
        // Finally rebuilds the cart fragment on top of the state left by the failed refreshes.
        rebuild(main, ShopCartFragment.class);
    }
}
