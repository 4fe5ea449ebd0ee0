// Stand-in for Baidu's LBS trace SDK (not available from any registry): keeps the started state and answers
// through the listeners.
package com.baidu.trace;

import android.content.Context;

public class LBSTraceClient {
    private boolean started;

    public LBSTraceClient(Context context) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void startTrace(Trace trace, OnStartTraceListener listener) {
        started = true;
        listener.onTraceCallback(0, "success");
    }

    public void stopTrace(Trace trace, OnStopTraceListener listener) {
        if (started) {
            started = false;
            listener.onStopTraceSuccess();
        } else {
            listener.onStopTraceFailed(1, "trace not started");
        }
    }

    public void onDestroy() {
        started = false;
    }
}
