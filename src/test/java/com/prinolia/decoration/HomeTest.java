/*
 * Drives the home tab of MainActivity under Robolectric and checks both what it shows and what it
 * sends to the test server held in the inherited server field. Each test starts from home(...) and
 * uses await to let asynchronous loads settle. It then clicks views and inspects the next started
 * intent, the latest toast or the records the server stored. The banner and recommended-worker
 * tests expect three carousel entries and three recommended workers on the server. The last test
 * changes that data and rebuilds HomeFragment to check the redrawn tab.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.fragment.HomeFragment;
import com.prinolia.decoration.uiActivity.AdveWebActivity;
import com.prinolia.decoration.uiActivity.CommodityDetailActivity;
import com.prinolia.decoration.uiActivity.FindAnythingActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.ShopDetailActivity;
import com.prinolia.decoration.uiActivity.Shouyectivity;
import com.prinolia.decoration.uiActivity.WorkersDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home tab: banner, decoration application, recommended workers, safe-trade page. */
public class HomeTest extends AppTest {

    @Test
    public void bannerShowsTheServersPicturesAndOpensEachTypesScreen() {
        MainActivity main = home(null);
        BGABanner banner = main.findViewById(R.id.home_banner);
        // The item count alone is not enough: the test also waits for the first picture to be
        // drawn before clicking.
        await(() -> banner.getItemCount() == 3);
        await(() -> banner.getItemImageView(0).getDrawable() != null);
        // The carousel entries are expected in this order, so index i of targets and titles
        // belongs to banner item i.
        Class<?>[] targets = {AdveWebActivity.class, CommodityDetailActivity.class, ShopDetailActivity.class};
        String[] titles = {"详情", "商品详情", "商家"};
        for (int i = 0; i < 3; i++) {
            later(2);
            click(banner.getItemImageView(i));
            // Peeking leaves the intent queued, so opensAndGoesBack can still act on the started
            // screen.
            Intent intent = shadowOf(main).peekNextStartedActivity();
            assertEquals(targets[i].getName(), intent.getComponent().getClassName());
            // Only the first entry, a web page, is checked for a url extra; the other two are
            // checked by target class alone.
            if (i == 0) assertEquals("http://203.0.113.18/fitment/adv/1.html", intent.getStringExtra("url"));
            opensAndGoesBack(main, titles[i]);
        }
    }

    @Test
    public void applyForDecorationSendsTheApplication() {
        MainActivity main = home(null);
        // The two middle house values "3" and "2" come back on the server joined as chamberHall
        // "3,2".
        fillApplication(main, "13900000000", "3", "2", "120");
        click(main, R.id.fragment_home_new_house);
        // Index 1 of the area chooser is expected to be stored as domainId 2, and new-house as
        // decorationType 0.
        choose(main, R.id.fragment_home_select_area, 1);
        assertEquals("南开区", text(main, R.id.fragment_home_select_area));
        click(main, R.id.fragment_home_submit);
        awaitToast("提交成功");
        // The test reads the first stored application, so it expects the list to hold only this
        // submission.
        JSONObject a = server.list("applications").getJSONObject(0);
        assertEquals("13900000000", a.getString("phone"));
        assertEquals(2, a.getIntValue("domainId"));
        assertEquals("3,2", a.getString("chamberHall"));
        assertEquals("120", a.getString("area"));
        assertEquals(0, a.getIntValue("decorationType"));
    }

    @Test
    public void applicationIsCheckedBeforeSending() {
        MainActivity main = home(null);
        // Three submits, each fixing one fault, show the checks run in the order phone, house
        // fields, area. A seven-digit phone stops at the phone check, an empty second house field
        // stops at the house check, and a missing area stops at the area check.
        fillApplication(main, "1390000", "3", "2", "120");
        click(main, R.id.fragment_home_submit);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("error", ((EditText) main.findViewById(R.id.fragment_home_phonenum_ed)).getError().toString());

        fillApplication(main, "13900000000", "3", "", "120");
        click(main, R.id.fragment_home_submit);
        assertEquals("房屋信息不完整", ShadowToast.getTextOfLatestToast());

        fillApplication(main, "13900000000", "3", "2", "120");
        click(main, R.id.fragment_home_submit);
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        // None of the three refused submits reached the server.
        assertTrue(server.list("applications").isEmpty());
    }

    @Test
    public void recommendedWorkersOpenTheirDetailAndMoreOpensTheWorkerSearch() {
        MainActivity main = home(null);
        GridView grid = main.findViewById(R.id.fragment_home_recommend_gv);
        await(() -> grid.getCount() == 3);
        Intent intent = tap(main, grid, 0);
        assertEquals(WorkersDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first recommended worker's id is passed as the string extra refId.
        assertEquals("2", intent.getStringExtra("refId"));

        click(main, R.id.tv_more);
        Activity find = next(main);
        assertTrue(find instanceof FindAnythingActivity);
        assertEquals("工人", text(find, R.id.other_activity_title_tv));
    }

    @Test
    public void safeTradeOpensItsPage() {
        MainActivity main = home(null);
        click(main, R.id.fragment_home_safe);
        Activity safe = next(main);
        assertTrue(safe instanceof Shouyectivity);
        assertEquals("优居通保障交易", text(safe, R.id.other_activity_title_tv));
    }

    /**
     * Sets all four application fields in one call, so the validation test can change a single
     * value between submits.
     */
    private static void fillApplication(Activity main, String phone, String shi, String ting, String mi) {
        type(main, R.id.fragment_home_phonenum_ed, phone);
        type(main, R.id.fragment_home_shape_shi, shi);
        type(main, R.id.fragment_home_shape_ting, ting);
        type(main, R.id.fragment_home_shape_mi, mi);
    }

    @Test
    public void homeBuiltAgainAfterLogoutShowsOneHeaderAndNoRepeats() {
        // Starts signed in with full data and logs out through settings. It then drops one
        // worker's recommendation and the first carousel entry. A rebuilt tab that kept its old
        // rows would show more than two of each.
        MainActivity main = home("13800000001");
        GridView workers = main.findViewById(R.id.fragment_home_recommend_gv);
        BGABanner banner = main.findViewById(R.id.home_banner);
        await(() -> workers.getCount() == 3 && banner.getItemCount() == 3);
        click(main, R.id.header_setting);
        click(next(main), R.id.setting_logout);
        server.user("13800000002").put("recommend", false);
        server.list("carousel").remove(0);
        rebuild(main, HomeFragment.class);
        await(() -> workers.getCount() == 2 && banner.getItemCount() == 2);
        // After logout the header offers login again and hides the settings button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.header_setting).getVisibility());
    }
}
