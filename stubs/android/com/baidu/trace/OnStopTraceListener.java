// Stand-in for Baidu's LBS trace SDK (not available from any registry): answer to LBSTraceClient.stopTrace.
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceSuccess();

    void onStopTraceFailed(int errorNo, String message);
}
