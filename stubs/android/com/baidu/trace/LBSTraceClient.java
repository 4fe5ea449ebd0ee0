// Stand-in for Baidu's LBS trace SDK (not available from any registry): keeps the started state and answers
// through the listeners on the main thread (at once when called there), since callers show toasts from them.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LBSTraceClient {
    private boolean started;

    public LBSTraceClient(Context context) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        started = true;
        if (listener != null) {
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onTraceCallback(0, "success");
                }
            });
        }
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        final boolean wasStarted = started;
        started = false;
        if (listener != null) {
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    if (wasStarted) {
                        listener.onStopTraceSuccess();
                    } else {
                        listener.onStopTraceFailed(1, "trace not started");
                    }
                }
            });
        }
    }

    public void onDestroy() {
        started = false;
    }

    private static void onMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
