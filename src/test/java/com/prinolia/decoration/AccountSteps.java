package com.prinolia.decoration;

import android.app.Activity;

import com.prinolia.decoration.uiActivity.MainActivity;

import org.robolectric.shadows.ShadowToast;

/** Steps the account and profile tests share: reaching the login screen, logging in, registering. */
public abstract class AccountSteps extends AppTest {

    /** The login screen, opened from the home header of a logged-out start. */
    protected Activity loginScreen() {
        MainActivity main = launch(null);
        click(main, R.id.header_login);
        // The login screen is opened from the home header of a logged-out start.
        return next(main);
    }

    protected static void logIn(Activity login, String phone, String password) {
        type(login, R.id.login_username_ed, phone);
        type(login, R.id.login_password_ed, password);
        // Resetting the toast means a later awaitToast sees only this attempt's message. This
        // method does not wait for the result.
        ShadowToast.reset();
        click(login, R.id.login_userLogin_tv);
    }

    /** Asks for a code on a register or password screen and types it in with the password. */
    protected void codeAndPassword(Activity screen, String phone, String password) {
        type(screen, R.id.register_username_ed, phone);
        // The code is read from the server only after sending has succeeded.
        clickToast(screen, R.id.register_send_code, "发送验证码成功");
        type(screen, R.id.register_userpwd_ed, password);
        // The code the backend replacement issued for this phone.
        type(screen, R.id.register_code_ed, server.smsCode(phone));
    }

    /** Registers a new account (button: customer, worker or shop) from the login screen; returns the next login screen. */
    protected Activity register(Activity login, String phone, int button) {
        click(login, R.id.login_register_tv);
        Activity register = next(login);
        // New accounts always get the password 123456, which the tests log in with afterwards.
        codeAndPassword(register, phone, "123456");
        clickToast(register, button, "注册成功");
        return next(register);
    }
}
