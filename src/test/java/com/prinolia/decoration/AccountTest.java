/*
 * Drives the account screens end to end against the backend replacement that the shared base
 * starts: login from two entry points, field checks, review and disabled states, SMS-code
 * registration, password reset and change, and logout. Each test clicks through the screens with
 * the inherited helpers and waits for the toast a step leads to. It then checks the session in
 * MyApplication.userInfo, the phone kept in preferences, or the server's own records.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.fragment.MeFragment;
import com.prinolia.decoration.fragment.ShopCartFragment;
import com.prinolia.decoration.uiActivity.AgreementActivity;
import com.prinolia.decoration.uiActivity.CompleteWorkersActivity;
import com.prinolia.decoration.uiActivity.ForgetPwdActivity;
import com.prinolia.decoration.uiActivity.LoginActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.utils.MD5Util;
import com.prinolia.decoration.utils.PrefUtils;

import org.junit.Test;

/** Logging in, registering, resetting the password and logging out. */
public class AccountTest extends AccountSteps {

    @Test
    public void customerLogsInFromTheMeTab() {
        // Starts logged out and opens login from the Me tab rather than the home header.
        Activity login = openFromMe(launch(null), R.id.tv_login);
        logIn(login, "13800000001", "123456");
        awaitToast("登录成功");
        // A successful login opens the main screen and finishes the login screen.
        assertTrue(next(login) instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals("张三", MyApplication.userInfo.getName());
        // The saved phone is what lets a later launch log in again.
        assertEquals("13800000001", PrefUtils.getString(app, "phone"));
    }

    @Test
    public void loginChecksTheFieldsThenShowsTheServersMessage() {
        Activity login = loginScreen();
        logIn(login, "1380000", "123456");
        // The short phone is refused on the field itself, as an error text rather than a toast.
        assertEquals("手机号码格式不正确", ((EditText) login.findViewById(R.id.login_username_ed)).getError().toString());
        logIn(login, "13800000001", "");
        awaitToast("请输入密码");
        // From here the phone passes the format check, so the wrong-password and unregistered
        // messages come back from the server.
        logIn(login, "13800000001", "654321");
        awaitToast("密码错误");
        logIn(login, "13900000000", "123456");
        awaitToast("该手机号未注册");
        // None of the failed attempts leaves a session behind.
        assertNull(MyApplication.userInfo);
    }

    /**
     * The backend answers the accounts ending in 07, 09 and 08 as under review, disabled and not
     * approved. Only the last one goes to the worker completion screen; the other two go to the
     * main screen.
     */
    @Test
    public void reviewAndEnableDecideWhereALoginGoes() {
        Activity login = loginScreen();
        logIn(login, "13800000007", "123456");
        awaitToast("你的信息正在审核中");
        assertTrue(next(login) instanceof MainActivity);
        logIn(login, "13800000009", "123456");
        awaitToast("用户已被禁用");
        assertTrue(next(login) instanceof MainActivity);
        logIn(login, "13800000008", "123456");
        awaitToast("你的信息审核未通过,请重新填写");
        Activity complete = next(login);
        assertTrue(complete instanceof CompleteWorkersActivity);
        // The refused account's id, 8, travels in the intent extra named id.
        assertEquals(8, complete.getIntent().getIntExtra("id", 0));
        // None of the three states logs the user in.
        assertNull(MyApplication.userInfo);
    }

    @Test
    public void customerRegistersWithAnSmsCodeThenLogsIn() {
        Activity login = register(loginScreen(), "13900000001", R.id.register_user_register_tv);
        assertTrue(login instanceof LoginActivity);
        logIn(login, "13900000001", "123456");
        awaitToast("登录成功");
        // The customer button registers user type 1.
        assertEquals(1, MyApplication.userInfo.getUserType());
    }

    @Test
    public void registerChecksEachFieldAndTheCode() {
        Activity login = loginScreen();
        click(login, R.id.login_register_tv);
        Activity register = next(login);
        phoneIsChecked(register, "12345", R.id.register_server_register_tv);
        // The password is left empty but a code is still requested and typed, so the countdown can
        // be checked before submitting.
        codeAndPassword(register, "13900000002", "");
        // Sending a code starts a 60-second countdown on the button; after 61 seconds of looper
        // time it shows its label again.
        assertEquals("剩余60秒", text(register, R.id.register_send_code));
        later(61);
        assertEquals("获取验证码", text(register, R.id.register_send_code));
        // With no password, even the shop button stops at the password check.
        clickToast(register, R.id.register_shop_register_tv, "密码不能为空");
        // Keeps the real code so that a wrong one can be made by appending a digit.
        String code = text(register, R.id.register_code_ed);
        type(register, R.id.register_userpwd_ed, "123456");
        type(register, R.id.register_code_ed, "");
        clickToast(register, R.id.register_user_register_tv, "验证码不能为空");
        type(register, R.id.register_code_ed, code + "9");
        clickToast(register, R.id.register_user_register_tv, "验证码错误");
        // Switching to an already registered phone gives the taken-number message instead.
        type(register, R.id.register_username_ed, "13800000001");
        clickToast(register, R.id.register_user_register_tv, "该手机号已注册");
        // No failed attempt created the account.
        assertNull(server.user("13900000002"));
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        Activity login = loginScreen();
        click(login, R.id.login_register_tv);
        Activity register = next(login);
        click(register, R.id.tv_agreement);
        Activity agreement = opensAndGoesBack(register, "用户协议");
        assertTrue(agreement instanceof AgreementActivity);
        // Checks that the agreement text was loaded, by its opening words.
        assertTrue(text(agreement, R.id.tv_content).startsWith("欢迎使用"));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        Activity login = loginScreen();
        click(login, R.id.tv_forget_pwd);
        Activity forget = next(login);
        // The reset screen uses the register field ids, so the shared code-and-password step fills
        // it in.
        codeAndPassword(forget, "13800000001", "654321");
        clickToast(forget, R.id.register_user_register_tv, "修改成功");
        // A successful reset closes the screen and returns to the login screen still held here.
        assertTrue(forget.isFinishing());
        // The old password no longer works.
        logIn(login, "13800000001", "123456");
        awaitToast("密码错误");
        logIn(login, "13800000001", "654321");
        awaitToast("登录成功");
    }

    @Test
    public void passwordIsChangedFromSettings() {
        MainActivity main = launch("13800000001");
        click(main, R.id.header_setting);
        Activity settings = next(main);
        click(settings, R.id.setting_password);
        Activity change = next(settings);
        assertTrue(change instanceof ForgetPwdActivity);
        codeAndPassword(change, "13800000001", "abcdef");
        clickToast(change, R.id.register_user_register_tv, "修改成功");
        // The server stores the password as an upper-case MD5 hex digest, the same form
        // rememberLogin saves.
        assertEquals(MD5Util.getMD5("abcdef").toUpperCase(), server.user("13800000001").getString("password"));
    }

    @Test
    public void passwordResetChecksEachField() {
        Activity login = loginScreen();
        click(login, R.id.tv_forget_pwd);
        Activity forget = next(login);
        // A ten-digit number starting with 2 fails the phone check.
        phoneIsChecked(forget, "2380000000", R.id.register_user_register_tv);
        type(forget, R.id.register_username_ed, "13800000001");
        clickToast(forget, R.id.register_user_register_tv, "密码不能为空");
        type(forget, R.id.register_userpwd_ed, "654321");
        clickToast(forget, R.id.register_user_register_tv, "验证码不能为空");
        // A code the server never sent is refused.
        type(forget, R.id.register_code_ed, "12345");
        clickToast(forget, R.id.register_user_register_tv, "验证码错误");
        type(forget, R.id.register_username_ed, "13900000003");
        clickToast(forget, R.id.register_user_register_tv, "该手机号未注册");
        // No refusal closes the screen.
        assertTrue(!forget.isFinishing());
    }

    @Test
    public void logoutFromTheHomeHeaderEndsTheSessionEverywhere() {
        MainActivity main = launch("13800000001");
        // Visiting the cart tab first creates it, so the test can show that the logout reaches it
        // too.
        click(main, R.id.main_bottom_shopcart);
        click(main, R.id.main_bottom_home);
        click(main, R.id.header_setting);
        Activity settings = next(main);
        click(settings, R.id.setting_logout);
        assertTrue(settings.isFinishing());
        assertNull(MyApplication.userInfo);
        // The home header offers login again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_login).getVisibility());
        click(main, R.id.main_bottom_me);
        // The Me tab swaps its profile content for the logged-out panel.
        assertEquals(View.VISIBLE, tabView(main, MeFragment.class, R.id.rel_logout).getVisibility());
        assertEquals(View.GONE, tabView(main, MeFragment.class, R.id.scrollView).getVisibility());
        click(main, R.id.main_bottom_shopcart);
        assertEquals(View.VISIBLE, tabView(main, ShopCartFragment.class, R.id.rel_logout).getVisibility());
        // The stored phone is removed, so a new launch starts logged out.
        assertNull(PrefUtils.getString(app, "phone"));
        launch(null);
        assertNull(MyApplication.userInfo);
    }

    /** On a register or password screen: the code button and submit first ask for a phone, then for a valid one. */
    private static void phoneIsChecked(Activity screen, String badPhone, int submit) {
        // Both buttons check for an empty phone before any other field.
        clickToast(screen, R.id.register_send_code, "手机号不能为空");
        clickToast(screen, R.id.register_user_register_tv, "手机号不能为空");
        type(screen, R.id.register_username_ed, badPhone);
        clickToast(screen, R.id.register_send_code, "手机号不正确");
        // The submit button is passed in because the register screen checks it on a role button
        // while the reset screen has one submit.
        clickToast(screen, submit, "手机号不正确");
    }
}
