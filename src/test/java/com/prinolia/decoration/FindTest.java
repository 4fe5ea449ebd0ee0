/*
 * Tests the home tab's four find entries (workers, materials, housekeeping, repair): list
 * contents, drop-down filters, paging and the detail each row opens. find opens a screen while
 * logged out and waits for its first page. filter taps a drop-down option by its label, and the
 * following await picks up the reloaded list. addWorkers puts more than one page of workers on the
 * fake server for the paging tests.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.ProductDetailActivity;
import com.prinolia.decoration.uiActivity.WorkersDetailActivity;

import org.junit.Test;

/** Find workers, materials, housekeeping and repair from the home tab (FindAnythingActivity). */
public class FindTest extends AppTest {

    /** Opens the find screen from the home tab's entry and waits for its first page. */
    private Activity find(int entry, int rows) {
        MainActivity main = home(null);
        click(main, entry);
        Activity find = next(main);
        await(() -> grid(find).getCount() == rows);
        return find;
    }

    /** Opens a filter (district or trade) and taps the option with this label in its drop-down. */
    private static void filter(Activity find, int filter, String label) {
        click(find, filter);
        // The option list lives in a popup window, so it is found through topView and not in the
        // activity.
        ListView options = topView(R.id.popwindow_findanything);
        for (int i = 0; i < options.getCount(); i++) {
            // Matches each option's toString against the label and taps the first match; idle()
            // runs the work posted by the tap before the caller awaits.
            if (label.equals(options.getAdapter().getItem(i).toString())) {
                shadowOf(options).performItemClick(i);
                idle();
                return;
            }
        }
        // A missing option fails the test and names the label.
        throw new AssertionError("no option " + label);
    }

    @Test
    public void findWorkersShowsBackgroundListFiltersAndOpensTheWorker() {
        Activity find = find(R.id.home_header_worker, 2);
        assertEquals("工人", text(find, R.id.other_activity_title_tv));
        assertEquals("王师傅,孙师傅", names(grid(find)));
        ImageView background = find.findViewById(R.id.iv_img);
        await(() -> background.getDrawable() != null);

        // Filters combine. 南开区 leaves 孙师傅, adding 瓦工 empties the list, and resetting the district
        // to 不限 keeps the trade, which leaves 王师傅.
        filter(find, R.id.findanything_district_rl, "南开区");
        await(() -> names(grid(find)).equals("孙师傅"));
        assertEquals("南开区", text(find, R.id.findanything_district_tv));
        filter(find, R.id.findanything_work_rl, "瓦工");
        await(() -> grid(find).getCount() == 0);
        filter(find, R.id.findanything_district_rl, "不限");
        await(() -> names(grid(find)).equals("王师傅"));

        Intent intent = tap(find, grid(find), 0);
        assertEquals(WorkersDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("refId"));
    }

    @Test
    public void findMaterialsHousekeepingAndRepairListAndOpenTheirDetail() {
        Activity materials = find(R.id.home_header_material, 6);
        assertEquals("建材", text(materials, R.id.other_activity_title_tv));
        // The 卫浴 trade leaves two goods; the second opens goodsId 5.
        filter(materials, R.id.findanything_work_rl, "卫浴");
        await(() -> grid(materials).getCount() == 2);
        Intent goods = tap(materials, grid(materials), 1);
        assertEquals(ProductDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("5", goods.getStringExtra("goodsId"));

        Activity nurse = find(R.id.home_header_nurse, 2);
        assertEquals("家政", text(nurse, R.id.other_activity_title_tv));
        assertEquals("赵阿姨,蒋阿姨", names(grid(nurse)));
        assertEquals("12", tap(nurse, grid(nurse), 1).getStringExtra("refId"));

        Activity repair = find(R.id.home_header_maintain, 2);
        assertEquals("维修", text(repair, R.id.other_activity_title_tv));
        filter(repair, R.id.findanything_work_rl, "家电维修");
        await(() -> names(grid(repair)).equals("冯师傅"));
        assertEquals("11", tap(repair, grid(repair), 0).getStringExtra("refId"));
    }

    /** Waits until the list's loading-more footer is gone (hidden 300 ms after the answer). */
    private static void loaded(BGARefreshLayout refresh) {
        // Each poll moves the clock on with later(1), so that the delayed hide can run.
        await(() -> {
            later(1);
            return !refresh.isLoadingMore();
        });
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsAgain() {
        // 2 seeded workers plus 12 added gives 14: a first page of 10, then 4 more ending with
        // 工人10 and 工人11.
        addWorkers();
        Activity find = find(R.id.home_header_worker, 10);
        BGARefreshLayout refresh = find.findViewById(R.id.rl_listview_refresh);
        refresh.beginLoadingMore();
        await(() -> grid(find).getCount() == 14);
        assertTrue(names(grid(find)).endsWith("工人10,工人11"));
        loaded(refresh);
        // A third page is empty: the footer shows, hides again and the count stays at 14.
        refresh.beginLoadingMore();
        assertTrue(refresh.isLoadingMore());
        loaded(refresh);
        assertEquals(14, grid(find).getCount());
        // Refresh starts again from page 1, which shows 10 rows led by the seeded workers.
        refresh.beginRefreshing();
        await(() -> grid(find).getCount() == 10);
        assertTrue(names(grid(find)).startsWith("王师傅,孙师傅,工人0"));
    }

    @Test
    public void filterRestartsPagingAndLostAnswersEndTheSpinners() {
        addWorkers();
        Activity find = find(R.id.home_header_worker, 10);
        BGARefreshLayout refresh = find.findViewById(R.id.rl_listview_refresh);
        refresh.beginLoadingMore();
        await(() -> grid(find).getCount() == 14);
        loaded(refresh);
        // Choosing a filter, even 不限 again, reloads from page 1, so the next load-more fetches
        // page 2 (14 rows) and not page 3.
        filter(find, R.id.findanything_district_rl, "不限");
        await(() -> grid(find).getCount() == 10);
        refresh.beginLoadingMore();
        await(() -> grid(find).getCount() == 14);

        Activity goods = find(R.id.home_header_material, 6);
        BGARefreshLayout more = goods.findViewById(R.id.rl_listview_refresh);
        // With the goods search refused without a message, both the refresh and the load-more must
        // end.
        server.refuse("main/searchGoods", null);
        more.beginRefreshing();
        await(() -> more.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        more.beginLoadingMore();
        assertTrue(more.isLoadingMore());
        loaded(more);
    }

    /** Twelve more workers (工人0 to 工人11) of the same service, past the first page of ten. */
    private void addWorkers() {
        for (int i = 0; i < 12; i++) {
            // Each clone copies this worker so it matches the same filters, and gets its own id
            // (100 to 111), phone and name.
            JSONObject w = server.user("13800000006").clone();
            w.put("id", 100 + i);
            w.put("phone", "1390000" + (1000 + i));
            w.put("name", "工人" + i);
            server.list("users").add(w);
        }
    }
}
