package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.zxing.CaptureActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.MyScanActivity;

import org.junit.Test;

/** J38 scan and the screens that only show a title: scan, banner details, agreement, about us, the 品牌 tab. */
public class ScreensTest extends AppTest {

    /** Follows the screen the given one started, checks its title and leaves it by its back button. */
    private Activity opensAndGoesBack(Activity from, String title) {
        Activity screen = next(from);
        assertEquals(title, text(screen, R.id.other_activity_title_tv));
        click(screen, R.id.other_activity_title_back);
        assertTrue(screen.isFinishing());
        return screen;
    }

    /** The title of the tab shown in the main screen. */
    private static String shownTab(MainActivity main) {
        ViewGroup content = main.findViewById(R.id.ly_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View tab = content.getChildAt(i);
            if (tab.isShown()) return ((TextView) tab.findViewById(R.id.txt_topbar)).getText().toString();
        }
        return null;
    }

    @Test
    public void scanOpensTheScannerAndComesBackToMe() {
        MainActivity main = launch("13800000001");
        click(main, R.id.main_bottom_me);
        click(main, R.id.me_myScan);
        Intent scan = shadowOf(main).peekNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Activity capture = next(main);
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("我的", shownTab(main));
    }

    @Test
    public void myScanScreenShowsItsTitleAndGoesBack() {
        Activity scan = start(MyScanActivity.class);
        assertEquals("扫一扫", text(scan, R.id.other_activity_title_tv));
        click(scan, R.id.other_activity_title_back);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void homeBannerOpensCommodityAndShopDetails() {
        MainActivity main = launch(null);
        BGABanner banner = main.findViewById(R.id.home_banner);
        await(() -> banner.getItemCount() == 3);
        for (int item = 1; item <= 2; item++) {
            banner.setCurrentItem(item);
            banner.getItemView(item).performClick();
            opensAndGoesBack(main, item == 1 ? "商品详情" : "商家");
        }
    }

    @Test
    public void agreementFromRegistrationAndAboutUsFromSettings() {
        MainActivity main = launch(null);
        Activity login = openFromMe(main, R.id.tv_login);
        click(login, R.id.login_register_tv);
        Activity register = next(login);
        click(register, R.id.tv_agreement);
        assertTrue(text(opensAndGoesBack(register, "用户协议"), R.id.tv_content).startsWith("欢迎使用"));

        click(main, R.id.me_setting);
        Activity setting = next(main);
        click(setting, R.id.setting_aboutUs);
        opensAndGoesBack(setting, "关于我们");
    }

    @Test
    public void brandTabShowsItsTitle() {
        MainActivity main = launch(null);
        click(main, R.id.main_bottom_brand);
        assertEquals("品牌", shownTab(main));
        click(main, R.id.main_bottom_home);
        assertTrue(main.findViewById(R.id.home_banner).isShown());
    }
}
