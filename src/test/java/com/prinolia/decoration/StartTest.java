/*
 * Follows the app's start through WelcomeActivity. A first start moves on to the guide and then to
 * the main screen logged out, and a second start goes straight to the main screen. A denied
 * storage permission closes the welcome screen. With is_first set to false and a remembered login,
 * the welcome screen logs in again, shows the server's answer for a normal or a disabled account,
 * and stays logged out when login is refused. The last test keeps one ActivityController across a
 * new intent and a recreation and uses tabs to count the tab fragments in ly_content, checking
 * that neither event duplicates a tab.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.uiActivity.GuideActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.WelcomeActivity;
import com.prinolia.decoration.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app's start from its launcher, as a new user and as one who logged in before. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideThenTheHomeTabLoggedOut() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // The guide is only expected once later(1) has run, so the hand-off from the welcome
        // screen is not immediate.
        later(1);
        Activity guide = next(welcome);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(welcome.isFinishing());

        click(guide, R.id.guide_enter);
        Activity main = next(guide);
        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_login).getVisibility());
        assertNull(MyApplication.userInfo);

        // Having passed the guide once, a second start skips it; the other tests get the same by
        // setting is_first to false directly.
        Activity again = start(WelcomeActivity.class);
        later(1);
        assertTrue(next(again) instanceof MainActivity);
    }

    @Test
    public void refusedStoragePermissionClosesTheApp() {
        // The permission is denied before start so that WelcomeActivity has to request it; while
        // the request is pending the screen stays open.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertTrue(!welcome.isFinishing());
        int code = shadowOf(welcome).getLastRequestedPermission().requestCode;
        // Robolectric does not answer permission requests, so the denial is delivered by calling
        // the callback with the request code the activity used.
        welcome.onRequestPermissionsResult(code, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void rememberedUserIsLoggedInAgain() {
        SharedPreferencesUtils.setParam(app, "is_first", false);
        rememberLogin("13800000001", "123456");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        later(1);
        awaitToast("登录成功");
        // The name comes from the login answer for this phone, which shows the remembered
        // credentials were sent and accepted.
        assertEquals("张三", MyApplication.userInfo.getName());
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void disabledUserIsNotLoggedIn() {
        SharedPreferencesUtils.setParam(app, "is_first", false);
        rememberLogin("13800000009", "123456");
        start(WelcomeActivity.class);
        later(1);
        awaitToast("用户已被禁用");
        assertNull(MyApplication.userInfo);
    }

    @Test
    public void autoLoginWithoutNetworkGoesOnLoggedOut() {
        // The login call is refused with no message; the main screen must still open with the
        // login header and no user.
        server.refuse("user/login", null);
        MainActivity main = launch("13800000001");
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_login).getVisibility());
        assertNull(MyApplication.userInfo);
    }

    @Test
    public void mainScreenShowsOneTabAfterANewIntentOrRecreation() {
        // The controller is kept because newIntent and recreate act on it, and get() returns the
        // current instance after each.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.main_bottom_me);
        main.newIntent(new Intent(app, MainActivity.class));
        idle();
        // Counting every added fragment here shows that the new intent did not add a second copy
        // of the tab.
        assertEquals(1, tabs(main.get(), false));
        click(main.get(), R.id.main_bottom_me);
        main.recreate();
        idle();
        assertEquals(1, tabs(main.get(), true));
        click(main.get(), R.id.main_bottom_shopcart);
        // After switching to the cart, three tabs are added but only one is visible, so switching
        // hides tabs rather than removing them.
        assertEquals(3, tabs(main.get(), false));
        assertEquals(1, tabs(main.get(), true));
    }

    /** How many tabs the main screen holds (shown: only the one in view). */
    private static int tabs(MainActivity main, boolean shown) {
        int n = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the ly_content container that are added count; with shown set,
            // hidden ones are skipped. The null check covers empty slots in the fragment list.
            if (f != null && f.getId() == R.id.ly_content && f.isAdded() && !(shown && f.isHidden())) n++;
        }
        return n;
    }
}
