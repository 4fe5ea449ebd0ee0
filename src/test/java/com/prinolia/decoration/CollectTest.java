/*
 * Tests the 我的收藏 screen: that the seeded collection shows the goods name, shop and price, that a
 * tap opens that goods' detail, that a second page loads when more than ten collections exist, and
 * that a refused interface still ends the loading dialog, the refresh and the load-more.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.uiActivity.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Me → 我的收藏: the collected goods, paged; a tap opens the goods detail. */
public class CollectTest extends AppTest {

    @Test
    public void collectedGoodsOpenTheirDetail() {
        Activity collect = openFromMe(launch("13800000001"), R.id.me_myCollect);
        assertEquals("我的收藏", text(collect, R.id.other_activity_title_tv));
        ListView list = collect.findViewById(R.id.listView);
        // The seeded data holds one collection for this user.
        await(() -> list.getChildCount() == 1);
        assertEquals("多乐士乳胶漆", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("城南建材", text(list.getChildAt(0), R.id.tv_shop_name));
        assertEquals("￥199.0", text(list.getChildAt(0), R.id.tv_price));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = next(collect);
        assertTrue(detail instanceof ProductDetailActivity);
        await(() -> text(detail, R.id.tv_good_name).equals("多乐士乳胶漆"));
    }

    @Test
    public void moreThanOnePageLoadsOnScroll() {
        // Adds eleven collections with ids 2 to 12; goodsId cycles through 1 to 6 because of 1 + i
        // % 6. With the seeded one there are 12, so the first page shows 10 and load-more brings 2
        // more.
        for (int i = 0; i < 11; i++) {
            JSONObject c = new JSONObject();
            c.put("id", 2 + i);
            c.put("userId", 1);
            c.put("goodsId", 1 + i % 6);
            server.list("collections").add(c);
        }
        Activity collect = openFromMe(launch("13800000001"), R.id.me_myCollect);
        ListView list = collect.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 10);
        ((BGARefreshLayout) collect.findViewById(R.id.rl_listview_refresh)).beginLoadingMore();
        await(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void failingPagesEndRefreshAndLoading() {
        // The collection interface is refused with no message before the screen opens, so its
        // first load fails as well.
        server.refuse("user/selectCollection", null);
        Activity collect = openFromMe(launch("13800000001"), R.id.me_myCollect);
        BGARefreshLayout refresh = collect.findViewById(R.id.rl_listview_refresh);
        await(() -> !loading());
        refresh.beginRefreshing();
        await(() -> !loading() && refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        // Resets the toast count so that only the load-more failure is counted.
        ShadowToast.reset();
        refresh.beginLoadingMore();
        await(() -> ShadowToast.shownToastCount() == 1);
        // Lets the footer's delayed hide run before checking it.
        later(1);
        assertFalse(refresh.isLoadingMore());
    }
}
