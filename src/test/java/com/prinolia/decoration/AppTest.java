package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.prinolia.decoration.application.MyApplication;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.WelcomeActivity;
import com.prinolia.decoration.utils.MD5Util;
import com.prinolia.decoration.utils.PrefUtils;
import com.prinolia.decoration.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import fitment.FitmentServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

/** Runs each test against a fresh backend replacement on the port the app's proxy settings point at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected FitmentServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The port comes from fitment.port, else from the proxy port the app's requests go
        // through.
        server = new FitmentServer(Integer.getInteger("fitment.port", Integer.getInteger("http.proxyPort")));
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission prompt stops a screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The session is static and would otherwise carry over from the last test.
        MyApplication.userInfo = null;
        // a fresh event bus, as a new app process has: the last test's tabs must not answer this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Glide outlives a test: a picture load whose answer went with the last test's looper must not hold back this test's
        if (Glide.isSetup()) {
            // Clearing the pending jobs lets a new load of the same picture start again instead of
            // waiting on a dead one.
            Map<?, ?> jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(Glide.get(app), "engine"), "jobs");
            jobs.clear();
        }
    }

    @After
    public void stopServer() {
        // a request still under way answers within its own test: an answer that came during the next test's set-up
        // ran before that test's app existed and failed there
        ThreadPoolExecutor http = ReflectionHelpers.<PriorityExecutor>getStaticField(HttpTask.class, "HTTP_EXECUTOR").getThreadPoolExecutor();
        // The server stops only once no request is running or queued and the main looper has
        // nothing left.
        await(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (xUtils answers on a pool thread and posts back). */
    protected static void await(BooleanSupplier done) {
        // Ten seconds at most, then the test fails.
        long end = System.currentTimeMillis() + 10000;
        // Idling first runs anything already posted before the condition is first checked.
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Gives the pool thread time to answer before the looper is run again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Whether the app's loading dialog still shows. */
    protected static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void later(int seconds) {
        // Moves the clock on, so timed work such as countdowns and delayed starts runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity; idling afterwards runs what those
        // posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** The activity the given one started last, created and resumed as the system would. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from);
        try {
            // The activity is built from the very Intent it was started with, so its extras
            // arrive.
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
        // Idling runs whatever the click posted before the caller checks anything.
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and waits for the toast it leads to. */
    protected static void clickToast(Activity activity, int id, String toast) {
        clickToast(activity.findViewById(id), toast);
    }

    protected static void clickToast(View view, String toast) {
        // Resetting keeps an earlier toast with the same text from counting.
        ShadowToast.reset();
        click(view);
        awaitToast(toast);
    }

    /** Answers the dialog shown last, after checking its message. */
    protected static void answer(String message, boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE));
    }

    /** Opens the list dialog (picker) behind the view and taps one of its items, once no progress dialog shows. */
    protected static void choose(Activity screen, int id, int item) {
        // Resetting keeps an earlier dialog from being taken for the picker.
        ShadowAlertDialog.reset();
        click(screen, id);
        // A ProgressDialog is an AlertDialog too; it shows while the picker's data loads and must
        // be skipped.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** A view with this id in the topmost window (popup windows included). */
    protected static <T extends View> T topView(int id) {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // The last window is the topmost, so it is searched first.
        for (int i = views.size() - 1; i >= 0; i--) {
            T v = views.get(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no window shows view " + id);
    }

    protected static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridview);
    }

    /** The text a list row shows in the view with this id. */
    protected static String row(AdapterView<?> list, int position, int id) {
        // A null convertView builds a fresh row, so rows off screen can be read too.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** The tv_name texts of all rows, joined with commas. */
    protected static String names(AdapterView<?> list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) s.append(i == 0 ? "" : ",").append(row(list, i, R.id.tv_name));
        return s.toString();
    }

    /** Taps a list row and returns the Intent it started. */
    protected static Intent tap(Activity activity, AdapterView<?> list, int position) {
        shadowOf(list).performItemClick(position);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Follows the screen the given one started: checks its title, then its back button closes it. */
    protected Activity opensAndGoesBack(Activity from, String title) {
        Activity screen = next(from);
        assertEquals(title, text(screen, R.id.other_activity_title_tv));
        click(screen, R.id.other_activity_title_back);
        assertTrue(screen.isFinishing());
        return screen;
    }

    /** Starts the app from its launcher as a returning user (null: logged out) and returns its main screen. */
    protected MainActivity launch(String phone) {
        // Marks the app as started before, so a launch is treated as a returning user.
        SharedPreferencesUtils.setParam(app, "is_first", false);
        if (phone != null) rememberLogin(phone, "123456");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Moves the clock one second on for the welcome screen's timed step; the await then waits
        // for the network work the start began.
        later(1);
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return (MainActivity) next(welcome);
    }

    /** Starts the app (phone null: logged out) and shows the home tab. */
    protected MainActivity home(String phone) {
        MainActivity main = launch(phone);
        click(main, R.id.main_bottom_home);
        return main;
    }

    /** Main screen → Me tab → this entry → the screen it opens. */
    protected Activity openFromMe(MainActivity main, int entry) {
        click(main, R.id.main_bottom_me);
        click(main, entry);
        return next(main);
    }

    /** The view with this id inside the main screen's tab of the given type. */
    protected static View tabView(MainActivity main, Class<? extends Fragment> tab, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Stores the phone and password the way a login does, so the next start logs in again. */
    protected void rememberLogin(String phone, String password) {
        PrefUtils.setString(app, "phone", phone);
        // Stored as upper-case MD5, as a login stores it.
        PrefUtils.setString(app, "password", MD5Util.getMD5(password).toUpperCase());
    }

    /** Takes the fragment's view down and builds it again, as coming back to it from the back stack does. */
    protected static void rebuild(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (!type.isInstance(f)) continue;
            // commitNow runs the detach and the attach at once and in order, so the view really is
            // destroyed and made again.
            screen.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            screen.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        idle();
    }
}
