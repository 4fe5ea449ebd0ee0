/*
 * Checks three screens in Robolectric. The Me tab's scan entry starts CaptureActivity, whose shown
 * onCreate sets RESULT_CANCELED and finishes at once, and the main screen is still on the Me tab
 * after that result is fed back. MyScanActivity shows its title and finishes on its back button.
 * The brand tab shows its title, and the home tab's banner is visible again after switching back.
 * shownTab serves the first and third tests by reading the title of whichever tab in ly_content is
 * on screen.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.CaptureActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.MyScanActivity;

import org.junit.Test;

/** The Me tab's scan, the scan screen and the 品牌 tab (banner details, agreement and about us are in HomeTest, AccountTest and SettingsTest). */
public class ScreensTest extends AppTest {

    /** The title of the tab shown in the main screen. */
    private static String shownTab(MainActivity main) {
        ViewGroup content = main.findViewById(R.id.ly_content);
        // isShown is true only when the view and every ancestor are visible, so this picks out the
        // one tab that is actually in view and not merely attached.
        for (int i = 0; i < content.getChildCount(); i++) {
            View tab = content.getChildAt(i);
            if (tab.isShown()) return ((TextView) tab.findViewById(R.id.txt_topbar)).getText().toString();
        }
        // Returning null when no tab is visible makes the caller's assertEquals fail with a clear
        // message rather than a NullPointerException.
        return null;
    }

    @Test
    public void scanOpensTheScannerAndComesBackToMe() {
        MainActivity main = launch("13800000001");
        click(main, R.id.main_bottom_me);
        click(main, R.id.me_myScan);
        // peekNextStartedActivity leaves the intent queued, so next(main) can still take it.
        Intent scan = shadowOf(main).peekNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Activity capture = next(main);
        // The capture screen ends on its own, because its onCreate sets RESULT_CANCELED and calls
        // finish.
        assertTrue(capture.isFinishing());
        // Robolectric does not route results back by itself, so the cancelled result is delivered
        // to main by hand and idle() runs whatever that posts.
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
    public void brandTabShowsItsTitle() {
        MainActivity main = launch(null);
        click(main, R.id.main_bottom_brand);
        assertEquals("品牌", shownTab(main));
        click(main, R.id.main_bottom_home);
        assertTrue(main.findViewById(R.id.home_banner).isShown());
    }
}
