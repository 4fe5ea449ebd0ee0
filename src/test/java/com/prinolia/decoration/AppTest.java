package com.prinolia.decoration;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.WelcomeActivity;
import com.prinolia.decoration.utils.MD5Util;
import com.prinolia.decoration.utils.PrefUtils;
import com.prinolia.decoration.utils.SharedPreferencesUtils;

import fitment.FitmentServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against a fresh backend replacement on the port the app's proxy settings point at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected FitmentServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new FitmentServer(Integer.getInteger("fitment.port", Integer.getInteger("http.proxyPort")));
        server.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MyApplication.userInfo = null;
    }

    @After
    public void stopServer() {
        idle();
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (xUtils answers on a pool thread and posts back). */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** The activity the given one started last, created and resumed as the system would. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        if (view == null) throw new AssertionError("no view");
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the app from its launcher as a returning user (null: logged out) and returns its main screen. */
    protected MainActivity launch(String phone) {
        SharedPreferencesUtils.setParam(app, "is_first", false);
        if (phone != null) rememberLogin(phone, "123456");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        later(1);
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return (MainActivity) next(welcome);
    }

    /** Stores the phone and password the way a login does, so the next start logs in again. */
    protected void rememberLogin(String phone, String password) {
        PrefUtils.setString(app, "phone", phone);
        PrefUtils.setString(app, "password", MD5Util.getMD5(password).toUpperCase());
    }
}
