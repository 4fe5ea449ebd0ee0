package com.prinolia.decoration;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prinolia.decoration.uiActivity.MainActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Steps the account and profile tests share: reaching the login screen, logging in, registering. */
public abstract class AccountSteps extends AppTest {

    /** A fresh event bus, as a new app process has: the last test's tabs must not answer this test's events. */
    @Before
    public void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The login screen, opened from the home header of a logged-out start. */
    protected Activity loginScreen() {
        MainActivity main = launch(null);
        click(main, R.id.header_login);
        return next(main);
    }

    protected static void logIn(Activity login, String phone, String password) {
        type(login, R.id.login_username_ed, phone);
        type(login, R.id.login_password_ed, password);
        ShadowToast.reset();
        click(login, R.id.login_userLogin_tv);
    }

    /** The view with this id inside the main screen's tab of the given type. */
    protected static View tabView(MainActivity main, Class<? extends Fragment> tab, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Clicks the view and waits for the toast it leads to. */
    protected static void clickToast(Activity activity, int id, String toast) {
        clickToast(activity.findViewById(id), toast);
    }

    protected static void clickToast(View view, String toast) {
        ShadowToast.reset();
        click(view);
        awaitToast(toast);
    }

    /** Asks for a code on a register or password screen and types it in with the password. */
    protected void codeAndPassword(Activity screen, String phone, String password) {
        type(screen, R.id.register_username_ed, phone);
        clickToast(screen, R.id.register_send_code, "发送验证码成功");
        type(screen, R.id.register_userpwd_ed, password);
        type(screen, R.id.register_code_ed, server.smsCode(phone));
    }

    /** Registers a new account (button: customer, worker or shop) from the login screen; returns the next login screen. */
    protected Activity register(Activity login, String phone, int button) {
        click(login, R.id.login_register_tv);
        Activity register = next(login);
        codeAndPassword(register, phone, "123456");
        clickToast(register, button, "注册成功");
        return next(register);
    }
}
