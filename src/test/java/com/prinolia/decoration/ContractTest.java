/*
 * Follows one booking's contract through its states on the fake server. Confirming moves state 1
 * to 2 for the customer or to 3 for the worker, and 4 once both have confirmed. Each payment step
 * n then sets state 4 + n, ending at 8. Contract 1 is reached from customer row 2 and worker row
 * 0; contract 2, from customer row 0, is already at 4. contract must run before reopen, because it
 * stores the intent that reopen starts again.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prinolia.decoration.uiActivity.ContractActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The contract of a booking, confirmed by each side, then its four payment steps. */
public class ContractTest extends AppTest {
    /**
     * The payment buttons in step order; STEPS[n - 1] is step n.
     */
    private static final int[] STEPS = {R.id.btn_01, R.id.btn_02, R.id.btn_03, R.id.btn_04};
    private Intent opened;

    /** Logs in, opens Me → 我的预约, taps the row's 安居通 button and waits for the contract. */
    private Activity contract(String phone, int row) {
        Activity wants = openFromMe(launch(phone), R.id.me_myWant);
        ListView list = wants.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() > row);
        shadowOf(list).populateItems();
        click(list.getChildAt(row).findViewById(R.id.rel_bang));
        // peek rather than get, so that next(wants) can still take the same intent.
        opened = shadowOf(wants).peekNextStartedActivity();
        return loaded(next(wants));
    }

    /** Opens the same contract again, as when the user comes back to it. */
    private Activity reopen() {
        return loaded(start(ContractActivity.class, opened));
    }

    private static Activity loaded(Activity c) {
        await(() -> ((ListView) c.findViewById(R.id.lv)).getAdapter() != null);
        return c;
    }

    /** Taps the button, checks the dialog's question and answers it (true: 确定). */
    private static void answer(Activity c, int button, String question, boolean ok) {
        click(c, button);
        answer(question, ok);
    }

    private int state(int contractId) {
        // Contract ids are looked up as indexes id - 1, so the seeded contracts must be numbered
        // from 1 in list order.
        return server.list("contracts").getJSONObject(contractId - 1).getIntValue("state");
    }

    private static boolean enabled(Activity c, int id) {
        return c.findViewById(id).isEnabled();
    }

    @Test
    public void bothSidesConfirmThenEachPaymentStepIsConfirmedInTurn() {
        Activity c = contract("13800000001", 2);
        assertEquals("安居通保障交易", text(c, R.id.other_activity_title_tv));
        assertEquals("张三", text(c, R.id.tv_needs));
        assertEquals("王师傅", text(c, R.id.tv_service));
        ListView lines = c.findViewById(R.id.lv);
        shadowOf(lines).populateItems();
        View line = lines.getChildAt(1);
        assertEquals("第2项", text(line, R.id.tv_num));
        assertEquals("工时：8", text(line, R.id.tv_hour));
        assertEquals("材料：美缝剂2支", text(line, R.id.tv_material));
        assertEquals("价格：600", text(line, R.id.tv_price));

        // The customer confirms first: state goes from 1 to 2.
        answer(c, R.id.btn_need, "确认将不可更改", true);
        await(() -> text(c, R.id.btn_need).equals("需求方已确认"));
        assertEquals(2, state(1));

        Activity w = contract("13800000002", 0);
        answer(w, R.id.btn_service, "确认将不可更改", true);
        await(() -> text(w, R.id.btn_service).equals("服务方已确认"));
        // The worker confirming after the customer brings the state to 4.
        assertEquals(4, state(1));

        // Each pass reopens the contract so that the button states come from the server. The
        // contract panel is hidden once both sides have confirmed. For n = 3 the dialog reads 第3步
        // and the state becomes 7.
        for (int n = 1; n <= 4; n++) {
            Activity s = reopen();
            assertEquals(View.GONE, s.findViewById(R.id.lin_contract).getVisibility());
            assertTrue(enabled(s, STEPS[n - 1]) && s.findViewById(STEPS[n - 1]).isShown());
            ShadowToast.reset();
            answer(s, STEPS[n - 1], "当前步骤为第" + n + "步，是否确认支付", true);
            awaitToast("确认成功");
            assertFalse(enabled(s, STEPS[n - 1]));
            assertEquals(4 + n, state(1));
        }
        Activity done = reopen();
        for (int id : STEPS) assertFalse(enabled(done, id));
    }

    @Test
    public void workerMayConfirmFirstAndEachSideOnlyItsOwnButton() {
        Activity w = contract("13800000002", 0);
        assertFalse(enabled(w, R.id.btn_need));
        assertTrue(enabled(w, R.id.btn_service));
        assertEquals("服务方未确认", text(w, R.id.btn_service));
        answer(w, R.id.btn_service, "确认将不可更改", true);
        await(() -> !enabled(w, R.id.btn_service));
        // Confirming worker-first gives 3; the customer's confirmation then reaches the same 4, so
        // the order of confirmation does not matter.
        assertEquals(3, state(1));

        Activity c = contract("13800000001", 2);
        assertEquals("服务方已确认", text(c, R.id.btn_service));
        assertFalse(enabled(c, R.id.btn_service));
        assertTrue(enabled(c, R.id.btn_need));
        answer(c, R.id.btn_need, "确认将不可更改", true);
        await(() -> text(c, R.id.btn_need).equals("需求方已确认"));
        assertEquals(4, state(1));
    }

    @Test
    public void serverRefusesStepsOutOfTurnAndCancelChangesNothing() {
        Activity c = contract("13800000001", 2);
        // Step 1 before both confirmations is refused by the server, which leaves the state at 1.
        answer(c, R.id.btn_01, "当前步骤为第1步，是否确认支付", true);
        awaitToast("合同尚未双方确认");
        // Answering 取消 in the dialog changes nothing.
        answer(c, R.id.btn_need, "确认将不可更改", false);
        assertEquals(1, state(1));

        answer(c, R.id.btn_need, "确认将不可更改", true);
        await(() -> state(1) == 2);
        Activity again = reopen();
        // A second confirmation from a reopened screen only repeats the 需求方已确认 toast and leaves
        // the state at 2.
        answer(again, R.id.btn_need, "确认将不可更改", true);
        awaitToast("需求方已确认");
        assertEquals(2, state(1));

        // Contract 2 is already confirmed by both sides; cancelling step 1 keeps it at 4 and step
        // 2 stays disabled.
        Activity paying = contract("13800000001", 0);
        assertEquals(4, state(2));
        answer(paying, R.id.btn_01, "当前步骤为第1步，是否确认支付", false);
        assertEquals(4, state(2));
        assertFalse(enabled(paying, R.id.btn_02));
    }
}
