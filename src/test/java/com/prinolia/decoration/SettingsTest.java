/*
 * Covers the settings screen and leaving the app. feedbackIsSent checks that an empty submission
 * gives a hint, and that a typed opinion is accepted, closes the screen and is stored as the
 * newest entry of the server's feedback list. The back-key test is run on both the main screen and
 * the welcome screen. assertExitsOnSecondBack swaps in a SecurityManager that turns System.exit
 * into an exception, so the test JVM survives the exit and the prior manager is restored
 * afterwards.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.prinolia.decoration.uiActivity.AboutUsActivity;
import com.prinolia.decoration.uiActivity.FeedbackActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.WelcomeActivity;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Settings (feedback, clear cache, about us) and leaving the app with the back key. */
public class SettingsTest extends AppTest {

    @Test
    public void feedbackIsSent() {
        Activity settings = settings();
        click(settings, R.id.setting_feedback);
        Activity feedback = next(settings);
        assertTrue(feedback instanceof FeedbackActivity);
        clickToast(feedback, R.id.btn_submit, "请输入反馈信息");
        type(feedback, R.id.et_content, "希望多些家政师傅");
        clickToast(feedback, R.id.btn_submit, "提交成功！");
        assertTrue(feedback.isFinishing());
        // The newest record is read at size() - 1, so entries already in the list do not matter.
        assertEquals("希望多些家政师傅", server.list("feedback").getJSONObject(server.list("feedback").size() - 1).getString("opinion"));
    }

    @Test
    public void clearCacheSaysDone() {
        clickToast(settings(), R.id.setting_clear, "清除缓存成功");
    }

    @Test
    public void aboutUsOpens() {
        Activity settings = settings();
        click(settings, R.id.setting_aboutUs);
        assertTrue(opensAndGoesBack(settings, "关于我们") instanceof AboutUsActivity);
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity main = launch(null);
        assertExitsOnSecondBack(main);
        // The welcome screen is expected to use the same double-back exit as the main screen.
        assertExitsOnSecondBack(start(WelcomeActivity.class));
    }

    private Activity settings() {
        MainActivity main = launch("13800000001");
        click(main, R.id.header_setting);
        return next(main);
    }

    /** First back: the hint; a second back within 2 s calls System.exit, which is stopped here. */
    private static void assertExitsOnSecondBack(Activity screen) {
        // The previous manager is kept so the finally block can restore it; otherwise later tests
        // would run with exit blocked.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // The empty override lets every other permission check pass, so only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            back(screen);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            // The second press reaches System.exit, and the exception from checkExit comes back
            // out of dispatchKeyEvent.
            assertThrows(SecurityException.class, () -> back(screen));
        } finally {
            System.setSecurityManager(before);
        }
        // This check after restoring the manager shows that the screen called finish before it
        // called exit.
        assertTrue(screen.isFinishing());
    }

    private static void back(Activity screen) {
        // Clearing toasts first means the latest toast can only come from this key press.
        ShadowToast.reset();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
