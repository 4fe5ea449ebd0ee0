/*
 * Exercises the profile screens reached from the Me tab end to end. These are the customer's
 * MyMsgActivity, the worker and merchant completion screens shown after registration,
 * CompleteCommonActivity, the Me avatar and the daily sign-in. AccountSteps supplies launch,
 * register, logIn and loginScreen. The helpers here reach screens (meTab, profileOf, toComplete),
 * press submit and expect a toast (submitAsks), answer runtime permission requests
 * (answerPermission) and choose a real PNG written to external storage in the opened image
 * selector (pick, clickAndPick). The completion tests press submit after filling each field, so
 * the expected toasts also fix the order in which each screen validates its fields. The refusal
 * tests make user/updateUser fail and check that loading ends while the screen stays open.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.fragment.MeFragment;
import com.prinolia.decoration.uiActivity.CompleteBusinessActivity;
import com.prinolia.decoration.uiActivity.CompleteCommonActivity;
import com.prinolia.decoration.uiActivity.CompleteWorkersActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.MyMsgActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** My profile on the Me tab, the worker and merchant profile screens, and the daily sign-in. */
public class ProfileTest extends AccountSteps {

    @Test
    public void customerEditsTheProfileFromTheMeTab() {
        MainActivity main = meTab("13800000001");
        // A customer's Me tab hides the sign-in button.
        assertEquals(View.GONE, tabView(main, MeFragment.class, R.id.header_success).getVisibility());
        Activity msg = profileOf(main);
        assertTrue(msg instanceof MyMsgActivity);
        await(() -> "张三".equals(text(msg, R.id.tv_name)));
        // Denying storage first makes the head click ask for permission instead of opening the
        // picker at once.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(msg, R.id.iv_head);
        answerPermission(msg, true);
        pick(msg, msg.findViewById(R.id.iv_head));
        type(msg, R.id.tv_name, "张三丰");
        clickToast(msg, R.id.btn_submit, "提交成功");
        assertTrue(msg.isFinishing());
        JSONObject user = server.user("13800000001");
        assertEquals("张三丰", user.getString("name"));
        // The uploaded head picture is stored, and headPic names it.
        assertNotNull(server.file(user.getString("headPic")));
        // Pausing and resuming the main screen makes the Me tab show the new name.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        await(() -> "张三丰".equals(((TextView) tabView(main, MeFragment.class, R.id.me_name)).getText().toString()));
    }

    @Test
    public void refusedStoragePermissionOpensNoPicker() {
        Activity msg = profileOf(meTab("13800000001"));
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(msg, R.id.iv_head);
        answerPermission(msg, false);
        awaitToast("请打开摄像头权限");
        // The first recorded start is the permission request itself, and the toast shows the
        // refusal.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(msg).getNextStartedActivity().getAction());
    }

    @Test
    public void meAvatarPicksAndShowsAPicture() {
        MainActivity main = meTab("13800000001");
        View avatar = tabView(main, MeFragment.class, R.id.me_circleimg);
        // The Me avatar uses the same picker flow as the profile screens.
        click(avatar);
        pick(main, avatar);
    }

    @Test
    public void newWorkerCompletesTheProfileFieldByField() {
        Activity login = register(loginScreen(), "13900000004", R.id.register_server_register_tv);
        Activity complete = toComplete(login, "13900000004");
        assertTrue(complete instanceof CompleteWorkersActivity);
        submitAsks(complete, "请选择头像");
        clickAndPick(complete, R.id.iv_head);
        submitAsks(complete, "请输入姓名");
        type(complete, R.id.tv_name, "新师傅");
        submitAsks(complete, "请选择服务类型");
        // Work types cannot be chosen until a service type is set.
        clickToast(complete, R.id.tv_work_type, "请先选择服务类型");
        // Service-type index 2 shows 工人 but is stored as serveType 1. Work-type index 1 is stored
        // as major 42, and region index 2 as address 3.
        choose(complete, R.id.tv_service_type, 2);
        assertEquals("工人", text(complete, R.id.tv_service_type));
        submitAsks(complete, "请选择工种");
        choose(complete, R.id.tv_work_type, 1);
        assertEquals("木工", text(complete, R.id.tv_work_type));
        submitAsks(complete, "请选择服务区域");
        choose(complete, R.id.tv_service_region, 2);
        assertEquals("河西区", text(complete, R.id.tv_service_region));
        submitAsks(complete, "请上传身份证照片");
        clickAndPick(complete, R.id.iv_card);
        submitAsks(complete, "请输入个人介绍");
        type(complete, R.id.et_content, "贴砖十年");
        submitAsks(complete, "提交成功");
        assertTrue(complete.isFinishing());
        JSONObject user = server.user("13900000004");
        assertEquals(1, user.getIntValue("serveType"));
        assertEquals(42, user.getIntValue("major"));
        assertEquals(3, user.getIntValue("address"));
        assertNotNull(server.file(user.getString("identityPic")));
        assertNotNull(server.file(user.getString("headPic")));
        // A completed but unapproved worker is told on login that the profile is under review.
        logIn(login, "13900000004", "123456");
        awaitToast("你的信息正在审核中");
    }

    @Test
    public void newMerchantCompletesTheProfileFieldByField() {
        // The merchant register link leads to CompleteBusinessActivity; the licence picture is
        // stored as identityPic and serveType becomes 4.
        Activity login = register(loginScreen(), "13900000005", R.id.register_shop_register_tv);
        Activity complete = toComplete(login, "13900000005");
        assertTrue(complete instanceof CompleteBusinessActivity);
        submitAsks(complete, "请选择头像");
        clickAndPick(complete, R.id.iv_head);
        submitAsks(complete, "请填写姓名");
        type(complete, R.id.et_name, "新店");
        submitAsks(complete, "请选择地址");
        choose(complete, R.id.tv_adress, 1);
        assertEquals("南开区", text(complete, R.id.tv_adress));
        submitAsks(complete, "请填写地址");
        type(complete, R.id.et_adress, "长江道1号");
        submitAsks(complete, "请选择营业执照");
        clickAndPick(complete, R.id.iv_licence);
        submitAsks(complete, "请填写介绍");
        type(complete, R.id.et_introduction, "瓷砖批发");
        submitAsks(complete, "提交成功");
        JSONObject user = server.user("13900000005");
        assertEquals(4, user.getIntValue("serveType"));
        assertEquals("长江道1号", user.getString("addressDetail"));
        assertNotNull(server.file(user.getString("identityPic")));
        logIn(login, "13900000005", "123456");
        awaitToast("你的信息正在审核中");
    }

    @Test
    public void workerAndMerchantSeeTheirStoredProfile() {
        // Existing worker and merchant profiles open read-only with submit hidden, filled from the
        // stored user.
        Activity worker = profileOf(meTab("13800000002"));
        assertTrue(worker instanceof CompleteWorkersActivity);
        await(() -> "王师傅".equals(text(worker, R.id.tv_name)));
        assertEquals("工人", text(worker, R.id.tv_service_type));
        assertEquals("瓦工", text(worker, R.id.tv_work_type));
        assertEquals("和平区", text(worker, R.id.tv_service_region));
        assertEquals(View.GONE, worker.findViewById(R.id.btn_submit).getVisibility());
        await(() -> ((ImageView) worker.findViewById(R.id.iv_card)).getDrawable() != null);
        Activity merchant = profileOf(meTab("13800000003"));
        assertTrue(merchant instanceof CompleteBusinessActivity);
        await(() -> "和平路100号建材城A座".equals(text(merchant, R.id.et_adress)));
        assertEquals("城南建材、大华地板店主。", text(merchant, R.id.et_introduction));
        assertEquals(View.GONE, merchant.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void commonProfileAsksForNameAndPicture() {
        // The id extra 1 makes the screen update the first customer's record, as the final
        // assertion shows.
        Activity common = start(CompleteCommonActivity.class,
                new Intent(app, CompleteCommonActivity.class).putExtra("id", 1));
        submitAsks(common, "请填写姓名");
        type(common, R.id.tv_name, "张小三");
        submitAsks(common, "请选择头像");
        clickAndPick(common, R.id.iv_head);
        submitAsks(common, "提交成功");
        assertEquals("张小三", server.user("13800000001").getString("name"));
    }

    @Test
    public void approvedWorkerSignsInOncePerDay() {
        // An approved worker's label reads 签到 until signed in. A second click the same day is
        // refused, and only one sign record is stored.
        MainActivity main = meTab("13800000002");
        View sign = tabView(main, MeFragment.class, R.id.header_success);
        TextView label = (TextView) tabView(main, MeFragment.class, R.id.header_EditOrSuccess);
        await(() -> "签到".equals(label.getText().toString()));
        clickToast(sign, "签到成功");
        assertEquals("已签到", label.getText().toString());
        clickToast(sign, "今天已签到");
        assertEquals(1, server.list("signs").size());
        // A fresh MainActivity reads the signed state back from the server.
        MainActivity again = meTab("13800000002");
        TextView labelAgain = (TextView) tabView(again, MeFragment.class, R.id.header_EditOrSuccess);
        await(() -> "已签到".equals(labelAgain.getText().toString()));
    }

    // ------------------------------------------------------------------ steps

    /** Starts the app as a returning user and shows the Me tab. */
    private MainActivity meTab(String phone) {
        MainActivity main = launch(phone);
        click(main, R.id.main_bottom_me);
        return main;
    }

    /** Me tab → 个人信息. */
    private Activity profileOf(MainActivity main) {
        click(tabView(main, MeFragment.class, R.id.me_myMsg));
        return next(main);
    }

    /** Logs a newly registered worker or merchant in and returns the profile screen the app asks them to complete. */
    private Activity toComplete(Activity login, String phone) {
        // The 完善信息 toast comes before the profile screen that is then started.
        logIn(login, phone, "123456");
        awaitToast("完善信息");
        return next(login);
    }

    private static void submitAsks(Activity screen, String toast) {
        clickToast(screen, R.id.btn_submit, toast);
    }

    private void answerPermission(Activity screen, boolean grant) {
        // Reads the request the screen just made and answers it. Granting updates the app's
        // permissions first, so a later permission check inside the callback also passes.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Idling runs whatever the screen does in response, such as opening the picker.
        idle();
    }

    /** Clicks the image view and picks a new picture for it. */
    private void clickAndPick(Activity screen, int imageId) {
        click(screen, imageId);
        pick(screen, screen.findViewById(imageId));
    }

    /** Picks a new picture in the image selector the screen opened and checks the image view shows it. */
    private void pick(Activity screen, View image) {
        // A nanoTime suffix gives every pick its own file, so the selector list holds exactly one
        // matching entry.
        File png = new File(Environment.getExternalStorageDirectory(), "pic" + System.nanoTime() + ".png");
        try {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Intent request = shadowOf(screen).peekNextStartedActivity();
        Activity picker = next(screen);
        ListView list = picker.findViewById(android.R.id.list);
        int position = 0;
        while (!png.getAbsolutePath().equals(list.getItemAtPosition(position))) position++;
        list.performItemClick(null, position, position);
        // The picker's result is delivered back to the requesting screen by hand.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // checked before idling: a picture Glide is still loading into the view may replace it afterwards
        assertEquals(32, ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth());
        idle();
    }

    @Test
    public void meBuiltAgainAfterLoggingInAgainShowsTheMenu() {
        MainActivity main = launch("13800000001");
        click(openFromMe(main, R.id.me_setting), R.id.setting_logout);
        // After logout the Me menu is hidden.
        assertEquals(View.GONE, tabView(main, MeFragment.class, R.id.scrollView).getVisibility());
        click(tabView(main, MeFragment.class, R.id.tv_login));
        logIn(next(main), "13800000001", "123456");
        awaitToast("登录成功");
        // Rebuilding the tab after logging in again must show the menu and hide the logged-out
        // panel.
        rebuild(main, MeFragment.class);
        assertEquals(View.VISIBLE, tabView(main, MeFragment.class, R.id.scrollView).getVisibility());
        assertEquals(View.GONE, tabView(main, MeFragment.class, R.id.rel_logout).getVisibility());
    }

    @Test
    public void myProfileEndsLoadingWhenLoadOrSaveFails() {
        // Launching signs the customer in. The profile screen is then started directly with its
        // load refused without a message.
        launch("13800000001");
        server.refuse("user/getUserInf", null);
        Activity msg = start(MyMsgActivity.class);
        await(() -> !loading());
        refusedSubmitEndsLoading(msg);
    }

    @Test
    public void commonProfileShrinksABigPhotoAndEndsLoadingOnRefusal() throws Exception {
        Activity common = start(CompleteCommonActivity.class);
        type(common, R.id.tv_name, "张小三");
        File big = new File(Environment.getExternalStorageDirectory(), "big.png");
        // A 400×1600 picture is handed to the screen as if chosen in the selector, without opening
        // it.
        ImageIO.write(new BufferedImage(400, 1600, BufferedImage.TYPE_INT_RGB), "png", big);
        click(common, R.id.iv_head);
        shadowOf(common).receiveResult(shadowOf(common).peekNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(big.getPath()))));
        ImageView head = common.findViewById(R.id.iv_head);
        // The screen shows the picture scaled down to a height of 200.
        assertEquals(200, ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight());
        refusedSubmitEndsLoading(common);
    }

    @Test
    public void merchantProfileEndsLoadingWhenTheServerRefuses() {
        Activity complete = start(CompleteBusinessActivity.class);
        clickAndPick(complete, R.id.iv_head);
        type(complete, R.id.et_name, "新店");
        choose(complete, R.id.tv_adress, 1);
        type(complete, R.id.et_adress, "长江道1号");
        clickAndPick(complete, R.id.iv_licence);
        type(complete, R.id.et_introduction, "瓷砖批发");
        refusedSubmitEndsLoading(complete);
    }

    @Test
    public void workerProfileDropsTheWorkTypeOfAnotherServiceAndEndsLoadingOnRefusal() {
        Activity complete = start(CompleteWorkersActivity.class);
        clickAndPick(complete, R.id.iv_head);
        type(complete, R.id.tv_name, "新师傅");
        choose(complete, R.id.tv_service_type, 2);
        choose(complete, R.id.tv_work_type, 1);
        choose(complete, R.id.tv_service_region, 2);
        clickAndPick(complete, R.id.iv_card);
        type(complete, R.id.et_content, "贴砖十年");
        // Switching to service type 0 clears the chosen work type, so submit asks for a work type
        // again. The test then chooses index 0 of the new list.
        choose(complete, R.id.tv_service_type, 0);
        submitAsks(complete, "请选择工种");
        choose(complete, R.id.tv_work_type, 0);
        refusedSubmitEndsLoading(complete);
    }

    /** The server refuses the profile: its message shows, the loading ends and the screen stays. */
    private void refusedSubmitEndsLoading(Activity screen) {
        // The refusal message is the toast the screen must show.
        server.refuse("user/updateUser", "提交失败");
        submitAsks(screen, "提交失败");
        assertTrue(!loading() && !screen.isFinishing());
    }
}
