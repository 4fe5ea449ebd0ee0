/*
 * Ties the static wake lock kept in ServiceActitity to screen state: a screen-off broadcast
 * acquires it and a screen-on broadcast releases it, while a lock that has not been set yet makes
 * every broadcast a no-op.
 */
package com.prinolia.decoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 轨迹服务广播：锁屏时保持唤醒，亮屏时释放
 */
public class TraceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ServiceActitity.wakeLock == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Checking isHeld first keeps at most one acquisition outstanding, so a single
            // screen-on balances any number of screen-offs.
            if (!ServiceActitity.wakeLock.isHeld()) {
                ServiceActitity.wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (ServiceActitity.wakeLock.isHeld()) {
                ServiceActitity.wakeLock.release();
            }
        }
    }
}
