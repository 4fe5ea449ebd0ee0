package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.uiActivity.GuideActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.WelcomeActivity;
import com.prinolia.decoration.utils.SharedPreferencesUtils;

import org.junit.Test;

/** The app's start from its launcher, as a new user and as one who logged in before. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideThenTheHomeTabLoggedOut() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        later(1);
        Activity guide = next(welcome);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(welcome.isFinishing());

        click(guide, R.id.guide_enter);
        Activity main = next(guide);
        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_login).getVisibility());
        assertNull(MyApplication.userInfo);

        Activity again = start(WelcomeActivity.class);
        later(1);
        assertTrue(next(again) instanceof MainActivity);
    }

    @Test
    public void refusedStoragePermissionClosesTheApp() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertTrue(!welcome.isFinishing());
        int code = shadowOf(welcome).getLastRequestedPermission().requestCode;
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
}
