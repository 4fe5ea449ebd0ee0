/*
 * Drives the 我的预约 screen under Robolectric for three seeded accounts: a customer, a worker and a
 * merchant. Each test checks the row texts and where a row's 安居通 button leads, which is either the
 * contract screen or a hotline dialog. It also checks that tapping a row opens the worker detail.
 * myAppointments is the shared entry point: it logs in, opens the screen and lays out the rows so
 * that row and tapContract can reach child views. listEndsItsSpinners changes the fake server in a
 * fixed order (disabled user, emptied list, refused interface) and is run once for the customer
 * endpoint and once for the worker endpoint.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.uiActivity.ContractActivity;
import com.prinolia.decoration.uiActivity.MainActivity;
import com.prinolia.decoration.uiActivity.WorkersDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Me → 我的预约, for the customer who booked and for the worker or merchant booked. */
public class AppointmentTest extends AppTest {

    /** Logs in, opens Me → 我的预约 and waits for its list. */
    private Activity myAppointments(String phone, int rows) {
        Activity wants = openFromMe(launch(phone), R.id.me_myWant);
        ListView list = wants.findViewById(R.id.listView);
        // The count is awaited first because the list fills asynchronously; laying out rows
        // earlier would create too few children and getChildAt would return null.
        await(() -> list.getAdapter().getCount() == rows);
        // Robolectric does not lay out ListView children on its own, so they are built here before
        // row() is used.
        shadowOf(list).populateItems();
        assertEquals("我的预约", text(wants, R.id.other_activity_title_tv));
        return wants;
    }

    private static View row(Activity wants, int position) {
        // getChildAt indexes laid-out children, not adapter positions, so the two only match while
        // the list sits unscrolled at the top.
        return ((ListView) wants.findViewById(R.id.listView)).getChildAt(position);
    }

    /** Taps the row's 安居通 button and returns the contract id opened, or null when the hotline dialog shows. */
    private static String tapContract(Activity wants, int position) {
        click(row(wants, position).findViewById(R.id.rel_bang));
        // getNextStartedActivity consumes the intent it returns. A null here means no activity was
        // started, which is the case where the button showed the hotline dialog instead.
        Intent intent = shadowOf(wants).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals(ContractActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("contractId");
    }

    private static void assertHotline(String no) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog must name both the hotline and the booking number, so a dialog left over from
        // another row fails this check.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("请拨打电话13000000000"));
        assertTrue(shadowOf(dialog).getMessage().toString().contains(no));
        assertEquals("拨打电话", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void customerSeesTheBookingsTheyMade() {
        Activity wants = myAppointments("13800000001", 3);
        assertEquals("YY20240307003", text(row(wants, 0), R.id.order_number));
        assertEquals("钱师傅", text(row(wants, 0), R.id.tv_name2));
        assertEquals("水电维修", text(row(wants, 0), R.id.tv_name));
        assertEquals("和平区", text(row(wants, 0), R.id.tv_location));
        assertEquals("2", tapContract(wants, 0));

        // Row 1 has no contract, so the tap starts nothing and returns null.
        assertEquals(null, tapContract(wants, 1));
        assertHotline("YY20240306002");

        // tap returns the intent started by tapping the row; refId 2 identifies the booked worker.
        Intent worker = tap(wants, wants.findViewById(R.id.listView), 2);
        assertEquals(WorkersDetailActivity.class.getName(), worker.getComponent().getClassName());
        assertEquals("2", worker.getStringExtra("refId"));
    }

    @Test
    public void workerSeesTheBookingsMadeWithThem() {
        Activity wants = myAppointments("13800000002", 1);
        assertEquals("YY20240305001", text(row(wants, 0), R.id.order_number));
        assertEquals("张三", text(row(wants, 0), R.id.tv_name));
        assertEquals("13800000001", text(row(wants, 0), R.id.tv_phone));
        assertEquals("1", tapContract(wants, 0));
    }

    @Test
    public void merchantBookingWithoutContractShowsTheHotline() {
        // A booking whose contractId is 0 is booked with serverId 3, which gives the merchant
        // exactly one row and no contract.
        server.list("wants").add(JSONObject.parseObject(
                "{id:4,no:'YY20240308004',userId:1,serverId:3,state:1,contractId:0}"));
        Activity wants = myAppointments("13800000003", 1);
        assertEquals(null, tapContract(wants, 0));
        assertHotline("YY20240308004");
        // The negative button is the call button; tapping it must start ACTION_CALL on the tel:
        // URI of the hotline.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent call = shadowOf(wants).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());
    }

    /** Page 2 after a refused load-more, an empty refresh, then no network: rows, spinners and loading dialog end. */
    private void listEndsItsSpinners(String phone, int rows, String api) {
        // Adds ten copies of the first booking (ids 20 to 29) so that the first page holds 10 rows
        // and load-more is needed to reach rows. For the customer, rows is 3 seeded plus 10
        // copies, which is 13.
        for (int i = 0; i < 10; i++) {
            // clone gives a separate map, so setting the id does not change the seeded booking.
            JSONObject w = server.list("wants").getJSONObject(0).clone();
            w.put("id", 20 + i);
            server.list("wants").add(w);
        }
        MainActivity main = launch(phone);
        Activity wants = openFromMe(main, R.id.me_myWant);
        ListView list = wants.findViewById(R.id.listView);
        BGARefreshLayout refresh = wants.findViewById(R.id.rl_listview_refresh);
        await(() -> list.getCount() == 10);
        // Disabling the user makes this one load-more fail with the 用户已被禁用 toast; the user is
        // enabled again straight after.
        server.user(phone).put("enable", 0);
        refresh.beginLoadingMore();
        awaitToast("用户已被禁用");
        server.user(phone).put("enable", 1);
        // later(1) moves the clock on at each poll until the footer hides. The next load-more must
        // then still fetch page 2, which shows that the refused attempt did not advance the page.
        await(() -> { later(1); return !refresh.isLoadingMore(); });
        refresh.beginLoadingMore();
        await(() -> list.getCount() == rows);
        // An array holds the flag because the anonymous observer can only capture effectively
        // final locals.
        boolean[] told = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Records whether the adapter was empty at its latest change, which proves that
                // the empty refresh told the list to drop its old rows.
                told[0] = list.getAdapter().isEmpty();
            }
        });
        server.list("wants").clear();
        refresh.beginRefreshing();
        await(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        assertTrue(told[0]);
        assertEquals(0, list.getCount());
        // The refusal carries no message, which is the no-network case named in the method
        // comment. The refresh must still return to IDLE.
        server.refuse(api, null);
        refresh.beginRefreshing();
        await(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        // Reopens the screen from Me while the interface is still refused; the loading dialog must
        // still go away.
        click(main, R.id.me_myWant);
        next(main);
        await(() -> !loading());
    }

    @Test
    public void customerListEndsItsSpinnersOnRefusedEmptyOrLostAnswers() {
        listEndsItsSpinners("13800000001", 13, "user/getDecorateWantByUser");
    }

    @Test
    public void workerListEndsItsSpinnersOnRefusedEmptyOrLostAnswers() {
        // 11 is the worker's 1 seeded booking plus the 10 copies.
        listEndsItsSpinners("13800000002", 11, "user/getDecorateWantByServer");
    }
}
