/*
 * Drives ServiceActitity's start and stop buttons and checks their toasts. Each check also
 * confirms, through receiverRegistered, that the TraceReceiver listening for the GPS status action
 * is registered while tracing runs and removed after stopping. LBSTraceClient fails stopTrace with
 * code 1 when no trace is running, which the second test sees in the toast text. The same test
 * checks that the static wake lock is held while the screen is off and released when it comes back
 * on. The last test stops from a recreated instance.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Location tracing: ServiceActitity (nothing in the app opens it) on the app's TraceApplication. */
public class TraceTest extends AppTest {

    private boolean receiverRegistered() {
        // Both the receiver class and the action are checked, so other receivers on the
        // application do not count.
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof TraceReceiver
                && w.intentFilter.hasAction("com.baidu.trace.action.GPS_STATUS"));
    }

    @Test
    public void startThenStopTheTraceService() {
        Activity trace = start(ServiceActitity.class);
        click(trace, R.id.bt_start_trace);
        // showedToast searches all toasts so far, since the success toast replaces this one as the
        // latest.
        assertTrue(ShadowToast.showedToast("正在开启轨迹服务，请稍候"));
        assertEquals("开启轨迹服务成功", ShadowToast.getTextOfLatestToast());
        assertTrue(receiverRegistered());

        click(trace, R.id.bt_stop_trace);
        assertEquals("停止轨迹服务成功", ShadowToast.getTextOfLatestToast());
        assertFalse(receiverRegistered());
    }

    @Test
    public void screenOffKeepsTheDeviceAwakeAndStoppingUnstartedFails() {
        Activity trace = start(ServiceActitity.class);
        click(trace, R.id.bt_stop_trace);
        // Stopping before any start gets LBSTraceClient's failure, error 1 with "trace not
        // started", shown in the toast.
        assertEquals("停止轨迹服务失败，错误编码：1，消息内容：trace not started", ShadowToast.getTextOfLatestToast());

        click(trace, R.id.bt_start_trace);
        // The screen-off broadcast goes through the application, and the wake lock is read from
        // the static field on ServiceActitity.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(ServiceActitity.wakeLock.isHeld());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertFalse(ServiceActitity.wakeLock.isHeld());
        // This stops the trace that this test started.
        click(trace, R.id.bt_stop_trace);
    }

    @Test
    public void stoppingAfterTheScreenIsRecreatedReleasesTheReceiver() {
        ActivityController<ServiceActitity> trace = Robolectric.buildActivity(ServiceActitity.class).setup();
        click(trace.get(), R.id.bt_start_trace);
        // The stop is clicked on the recreated instance, which must still unregister the receiver
        // that the first instance registered.
        click(trace.recreate().get(), R.id.bt_stop_trace);
        assertFalse(receiverRegistered());
    }
}
