/*
 * Reaches WorkersDetailActivity by tapping one of the three recommended workers on the home tab,
 * optionally logged in. The first test adds one review to the server's comments and checks the
 * detail fields, both images and that exactly that review is listed. The booking test follows
 * AppointActivity to a new entry in the server's wants list and then reads 我的预约 for the customer
 * and for the booked worker. Other tests cover booking refusals for a logged-out user, a worker
 * and an empty demand, and check that failed worker and review requests still end the loading
 * states. Server lists and refusals are set up before the screens that read them are opened.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.uiActivity.AppointActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.WorkersDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Worker detail and booking a worker, reached from the home tab's recommended workers. */
public class WorkerTest extends AppTest {

    /** Opens the recommended worker at this position (0 王师傅, 1 赵阿姨, 2 钱师傅) from the home tab. */
    private Activity worker(String phone, int position) {
        // The grid is filled asynchronously, so the helper waits for all three workers before
        // tapping.
        MainActivity main = home(phone);
        GridView grid = main.findViewById(R.id.fragment_home_recommend_gv);
        await(() -> grid.getCount() == 3);
        // Tapping the grid item yields the intent that is then started as the detail screen.
        return start(WorkersDetailActivity.class, tap(main, grid, position));
    }

    private static ListView reviews(Activity detail) {
        return detail.findViewById(R.id.listView);
    }

    @Test
    public void workerDetailShowsTheWorkerAndOnlyTheirReviews() {
        // The review goes into the server before the screen opens; the later count of exactly one
        // shows that only reviews matching this worker are listed.
        JSONObject review = new JSONObject();
        review.put("id", 10);
        review.put("userId", 1);
        review.put("refId", 4);
        review.put("type", 1);
        review.put("comment", "赵阿姨打扫得很干净。");
        review.put("createTime", "2024-03-20 10:00:00");
        server.list("comments").add(review);

        Activity detail = worker(null, 1);
        await(() -> "赵阿姨".equals(text(detail, R.id.tv_name)));
        assertEquals("工人详情", text(detail, R.id.other_activity_title_tv));
        assertEquals("保洁", text(detail, R.id.tv_worker));
        assertEquals("13800000004", text(detail, R.id.tv_phone));
        assertEquals("南开区", text(detail, R.id.tv_location));
        assertEquals("家政保洁，细致耐心。", text(detail, R.id.tv_introduction));
        // Both images load asynchronously, so the test waits for their drawables rather than
        // checking them at once.
        await(() -> ((ImageView) detail.findViewById(R.id.iv_worker)).getDrawable() != null
                && ((ImageView) detail.findViewById(R.id.iv_pic)).getDrawable() != null);
        await(() -> reviews(detail).getCount() > 0);
        // Waiting for any row and then asserting exactly one catches reviews that belong to other
        // workers.
        assertEquals(1, reviews(detail).getCount());
        assertEquals("赵阿姨打扫得很干净。", row(reviews(detail), 0, R.id.tv_comment));
        // The reviewer's name is resolved from userId 1 in the review.
        assertEquals("张三", row(reviews(detail), 0, R.id.tv_name));
    }

    @Test
    public void customerBooksAWorkerAndBothSeeTheBooking() {
        Activity detail = worker("13800000001", 0);
        click(detail, R.id.tv_appoint);
        Activity appoint = next(detail);
        assertTrue(appoint instanceof AppointActivity);
        assertEquals("预约", text(appoint, R.id.other_activity_title_tv));
        type(appoint, R.id.et_appiont, "厨房墙砖翻新");
        click(appoint, R.id.btn_ok);
        awaitToast("预约成功");
        assertTrue(appoint.isFinishing());
        // Index 3 is the entry this booking added after the three already in the list; serverId 2
        // is the worker at position 0.
        JSONObject want = server.list("wants").getJSONObject(3);
        assertEquals("厨房墙砖翻新", want.getString("demand"));
        assertEquals(2, want.getIntValue("serverId"));

        // The customer sees four bookings, the worker two; in both lists the new one is the first
        // row.
        assertEquals(want.getString("no"), firstAppointment("13800000001", 4));
        assertEquals(want.getString("no"), firstAppointment("13800000002", 2));
    }

    /** Opens 我的预约 from the Me tab and returns the newest row's number once the list has this many rows. */
    private String firstAppointment(String phone, int rows) {
        Activity wants = openFromMe(launch(phone), R.id.me_myWant);
        ListView list = wants.findViewById(R.id.listView);
        await(() -> list.getCount() == rows);
        // Row 0 is read, so the list is expected to put the newest booking first.
        return row(list, 0, R.id.order_number);
    }

    @Test
    public void bookingNeedsALoginAUserWhoIsNoWorkerAndADemand() {
        // Logged out, the button only shows a toast and starts nothing.
        Activity detail = worker(null, 0);
        click(detail, R.id.tv_appoint);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // This account is a worker, so a dialog explains the refusal and no screen opens.
        detail = worker("13800000002", 2);
        click(detail, R.id.tv_appoint);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("您的身份是工人，如果你想预约其他工人，请注册普通用户账号再开始预约。"));
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail = worker("13800000003", 2);
        click(detail, R.id.tv_appoint);
        Activity appoint = next(detail);
        click(appoint, R.id.btn_ok);
        assertEquals("请输入预约信息", ShadowToast.getTextOfLatestToast());
        type(appoint, R.id.et_appiont, "门店水电检修");
        click(appoint, R.id.btn_ok);
        awaitToast("预约成功");
        // The booking is stored under the booking user's id, 3.
        assertEquals(3, server.list("wants").getJSONObject(3).getIntValue("userId"));
    }

    @Test
    public void lostWorkerAnswerEndsLoadingAndFailedReviewPagesEndLoadingMore() {
        // The worker request fails with no message, and the loading indicator must still clear.
        server.refuse("main/getWorker", null);
        Activity detail = worker(null, 1);
        await(() -> !loading());
        BGARefreshLayout refresh = detail.findViewById(R.id.rl_scrollview_refresh);
        server.refuse("order/getCommentList", "评论加载失败");
        refresh.beginLoadingMore();
        assertTrue(refresh.isLoadingMore());
        awaitToast("评论加载失败");
        // Each poll runs later(1) first, so timed work can finish loading more before the state is
        // checked again.
        await(() -> { later(1); return !refresh.isLoadingMore(); });
        // A failure with no message shows no toast but must still end loading more.
        server.refuse("order/getCommentList", null);
        refresh.beginLoadingMore();
        assertTrue(refresh.isLoadingMore());
        await(() -> { later(1); return !refresh.isLoadingMore(); });
    }
}
