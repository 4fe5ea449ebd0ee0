/*
 * Tests goods search, the goods detail (text, pictures, collecting, WeChat sharing), the shop page
 * with its paged goods and the goods reviews, together with how each screen behaves when its
 * interface fails. search and goods get to a loaded detail through the search screen.
 * endsDespiteFailure is the shared failure check: after a refused refresh and a refused load-more,
 * each must show exactly one toast and then end. The fake server's lists are changed before or
 * during a test to set up paging, emptiness or failure.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.fragment.MyProductFragmentOne;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.ProductActivity;
import com.prinolia.decoration.uiActivity.ProductCommentActivity;
import com.prinolia.decoration.uiActivity.ProductDetailActivity;
import com.prinolia.decoration.uiActivity.SearchActivity;
import com.prinolia.decoration.view.SearchView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Goods search, goods detail, collecting, sharing, the shop page and goods reviews. */
public class GoodsTest extends AppTest {

    /** Opens the goods search from the home tab, submits the query and waits for this many results. */
    private SearchActivity search(String phone, String query, int results) {
        MainActivity main = home(phone);
        click(main, R.id.home_search);
        SearchActivity search = (SearchActivity) next(main);
        // The query field is the SearchView's first child.
        EditText input = (EditText) ((SearchView) search.findViewById(R.id.search_option)).getChildAt(0);
        input.setText(query);
        // Sends the keyboard's search action, the same as pressing search on the keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The names must also contain the query, so that a list from an earlier search with the
        // same count does not pass.
        await(() -> grid(search).getCount() == results && names(grid(search)).contains(query));
        return search;
    }

    /** Searches for the goods by its full name and opens it from the results, loaded. */
    private Activity goods(String phone, String name) {
        SearchActivity search = search(phone, name, 1);
        // The detail is started from the tapped row's intent, which builds it directly.
        Activity detail = start(ProductDetailActivity.class, tap(search, grid(search), 0));
        await(() -> name.equals(text(detail, R.id.tv_good_name)));
        return detail;
    }

    @Test
    public void searchListsTheMatchingGoodsAndOpensOne() {
        SearchActivity search = search(null, "漆", 2);
        assertEquals("搜索商品", text(search, R.id.other_activity_title_tv));
        // "漆" matches two goods; the second is goodsId 2.
        assertEquals("多乐士乳胶漆,立邦墙面漆", names(grid(search)));
        Intent intent = tap(search, grid(search), 1);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("goodsId"));
    }

    @Test
    public void goodsDetailShowsTheGoodsItsShopAndPictures() {
        Activity detail = goods(null, "多乐士乳胶漆");
        assertEquals("商品详情", text(detail, R.id.other_activity_title_tv));
        assertEquals("￥199.0", text(detail, R.id.tv_money));
        assertEquals("包邮", text(detail, R.id.tv_saleMode1));
        assertEquals("正品", text(detail, R.id.tv_saleMode2));
        assertEquals("七天退换", text(detail, R.id.tv_saleMode3));
        // Only three sale modes are set, and the fourth is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_saleMode4).getVisibility());
        assertEquals("城南建材", text(detail, R.id.tv_shop_name));
        await(() -> ((ImageView) detail.findViewById(R.id.iv_good_detai_img)).getDrawable() != null
                && ((ImageView) detail.findViewById(R.id.iv_shop_pic)).getDrawable() != null);
        // The picture list belongs to a fragment and may not exist yet, hence the null check
        // before the cast.
        await(() -> detail.findViewById(R.id.my_img_listView) != null
                && ((ListView) detail.findViewById(R.id.my_img_listView)).getCount() == 2);
    }

    @Test
    public void collectingGoodsShowsItInMyCollections() {
        Activity detail = goods("13800000001", "马可波罗瓷砖");
        click(detail, R.id.ll_good_detail_collect);
        awaitToast("收藏成功");
        ImageView icon = detail.findViewById(R.id.iv_good_detai_collect_select);
        // After collecting, the icon comes from iv_collect and the button stops taking clicks.
        assertEquals(R.mipmap.iv_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(detail.findViewById(R.id.ll_good_detail_collect).isClickable());

        Activity collect = openFromMe(launch("13800000001"), R.id.me_myCollect);
        ListView list = collect.findViewById(R.id.listView);
        await(() -> list.getCount() == 2);
        // The newly collected goods is listed before the seeded one.
        assertEquals("马可波罗瓷砖,多乐士乳胶漆", names(list));
    }

    @Test
    public void collectingNeedsALoginAndGoodsNotCollectedYet() {
        Activity detail = goods(null, "马可波罗瓷砖");
        click(detail, R.id.ll_good_detail_collect);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A logged-out tap leaves the button clickable.
        assertTrue(detail.findViewById(R.id.ll_good_detail_collect).isClickable());

        detail = goods("13800000001", "多乐士乳胶漆");
        click(detail, R.id.ll_good_detail_collect);
        // A goods that is already collected gets 已收藏, and the server keeps its single collection.
        awaitToast("已收藏");
        assertEquals(1, server.list("collections").size());
    }

    @Test
    public void sharingSendsTheGoodsToWeChatMomentsOrFriends() {
        Activity detail = goods(null, "九牧花洒");
        click(detail, R.id.tv_good_detail_share);
        click(topView(R.id.lin_wechat_circle));
        // WXSceneTimeline is the moments scene; WXSceneSession, checked below, is a chat with
        // friends.
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.lastApi().getLastReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("家家帮", moments.message.title);

        click(detail, R.id.tv_good_detail_share);
        click(topView(R.id.lin_wechat));
        BaseReq friends = WXAPIFactory.lastApi().getLastReq();
        // The friends share must send a new request and not reuse the moments request.
        assertNotSame(moments, friends);
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) friends).scene);
    }

    @Test
    public void shopPageShowsWallpaperAndPagedGoods() {
        // Nine copies of the second goods add to the same shop. With the shop's 3 seeded goods
        // that makes 12: a first page of 10, then 2 more ending with 城南货品7 and 城南货品8.
        for (int i = 0; i < 9; i++) {
            JSONObject g = server.list("goods").getJSONObject(1).clone();
            g.put("goodsId", 100 + i);
            g.put("name", "城南货品" + i);
            server.list("goods").add(g);
        }
        Activity detail = goods(null, "立邦墙面漆");
        // Both entries must open the same shop page, so the same checks run for each.
        for (int entry : new int[] {R.id.ll_shop, R.id.tv_good_detail_shop}) {
            click(detail, entry);
            Activity shop = next(detail);
            assertTrue(shop instanceof ProductActivity);
            assertEquals("城南建材", text(shop, R.id.other_activity_title_tv));
            await(() -> grid(shop).getCount() == 10);
            await(() -> ((ImageView) shop.findViewById(R.id.iv_shop)).getDrawable() != null);
            ((BGARefreshLayout) shop.findViewById(R.id.rl_listview_refresh)).beginLoadingMore();
            await(() -> grid(shop).getCount() == 12);
            assertTrue(names(grid(shop)).endsWith("城南货品7,城南货品8"));
            assertEquals("1", tap(shop, grid(shop), 0).getStringExtra("goodsId"));
        }
    }

    @Test
    public void goodsReviewsListTheGoodsComments() {
        Activity detail = goods(null, "多乐士乳胶漆");
        click(detail, R.id.tv_good_detail_comment);
        Activity reviews = next(detail);
        assertTrue(reviews instanceof ProductCommentActivity);
        ListView list = reviews.findViewById(R.id.listView);
        await(() -> list.getCount() == 1);
        assertEquals("颜色很正，没有异味。", row(list, 0, R.id.tv_comment));
        assertEquals("张三", row(list, 0, R.id.tv_name));
    }

    @Test
    public void goodsPicturesAreNotRepeatedWhenTheirPageIsBuiltAgain() {
        // Opened directly with goodsId "1" instead of through search.
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("goodsId", "1");
        FragmentActivity detail = start(ProductDetailActivity.class, intent);
        await(() -> detail.findViewById(R.id.my_img_listView) != null
                && ((ListView) detail.findViewById(R.id.my_img_listView)).getCount() == 2);
        // After a picture is removed, a rebuilt fragment must show 1, not 3, so rebuilding
        // replaces the list rather than adding to it.
        server.list("goods").getJSONObject(0).getJSONArray("pics").remove(1);
        rebuild(detail, MyProductFragmentOne.class);
        await(() -> ((ListView) detail.findViewById(R.id.my_img_listView)).getCount() == 1);
    }

    @Test
    public void goodsThatFailsToLoadEndsLoadingAndIgnoresTaps() {
        // The detail fails once with a message and once without; in both cases none of the buttons
        // may start an activity.
        for (String msg : new String[] {"商品已下架", null}) {
            server.refuse("shop/getGoodsDetails", msg);
            Activity detail = start(ProductDetailActivity.class, new Intent(app, ProductDetailActivity.class).putExtra("goodsId", "1"));
            await(() -> !loading());
            for (int id : new int[] {R.id.tv_good_detail_shop_cart, R.id.tv_good_detail_buy, R.id.tv_good_detail_shop,
                    R.id.ll_shop, R.id.tv_good_detail_comment, R.id.tv_good_detail_share}) click(detail, id);
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        }
    }

    @Test
    public void failingSearchEndsItsLoading() {
        for (String msg : new String[] {"服务忙", null}) {
            server.refuse("main/getSearchInf", msg);
            endsDespiteFailure(start(SearchActivity.class));
        }
    }

    @Test
    public void reviewsEmptyOnRefreshAndEndLoadingOnFailure() {
        Activity reviews = start(ProductCommentActivity.class, new Intent(app, ProductCommentActivity.class).putExtra("refId", "1"));
        ListView list = reviews.findViewById(R.id.listView);
        await(() -> list.getChildCount() == 1);
        // Emptying the comments and refreshing must clear the list and not keep the old row.
        server.list("comments").clear();
        ((BGARefreshLayout) reviews.findViewById(R.id.rl_listview_refresh)).beginRefreshing();
        await(() -> list.getChildCount() == 0 && !loading());
        for (String msg : new String[] {"服务忙", null}) {
            server.refuse("order/getCommentList", msg);
            endsDespiteFailure(reviews);
        }
    }

    @Test
    public void shopPageKeepsItsPageOnFailureAndEmptiesOnRefresh() {
        // Nine copies bring shop 1 to 12 goods, which is a page of 10 plus 2.
        for (int i = 0; i < 9; i++) {
            JSONObject g = server.list("goods").getJSONObject(1).clone();
            g.put("goodsId", 100 + i);
            server.list("goods").add(g);
        }
        Intent intent = new Intent(app, ProductActivity.class).putExtra("shopId", "1");
        // The shop interface is refused from the start, then accepted again for a normal load of
        // 10.
        server.refuse("shop/getShopById", null);
        endsDespiteFailure(start(ProductActivity.class, intent));
        server.accept("shop/getShopById");
        Activity shop = start(ProductActivity.class, intent);
        await(() -> grid(shop).getCount() == 10);
        server.refuse("shop/getShopById", "服务忙");
        // The failures here happen after page 1 is loaded. The next load-more still gets the
        // remaining 2, so the failed attempts did not move the page.
        endsDespiteFailure(shop);
        server.accept("shop/getShopById");
        BGARefreshLayout refresh = shop.findViewById(R.id.rl_listview_refresh);
        refresh.beginLoadingMore();
        await(() -> grid(shop).getCount() == 12);
        // Removing every goods of shop 1 and refreshing must leave the grid empty.
        server.list("goods").removeIf(g -> ((JSONObject) g).getIntValue("shopId") == 1);
        refresh.beginRefreshing();
        await(() -> grid(shop).getChildCount() == 0);
    }

    /** While the screen's interface fails, its loading dialog goes and refresh and load more both end, each after its toast. */
    private static void endsDespiteFailure(Activity screen) {
        // A single toast after the refresh and a second after the load-more show that each failure
        // is reported once; later(1) lets the footer's delayed hide run before it is checked.
        BGARefreshLayout refresh = screen.findViewById(R.id.rl_listview_refresh);
        await(() -> !loading());
        ShadowToast.reset();
        refresh.beginRefreshing();
        await(() -> ShadowToast.shownToastCount() == 1 && !loading()
                && refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        refresh.beginLoadingMore();
        await(() -> ShadowToast.shownToastCount() == 2 && !loading());
        later(1);
        assertFalse(refresh.isLoadingMore());
    }
}
