// Stand-in for Baidu's LBS trace SDK (not available from any registry): answer to LBSTraceClient.startTrace.
package com.baidu.trace;

public interface OnStartTraceListener {
    void onTraceCallback(int errorNo, String message);

    void onTracePushCallback(byte messageType, String message);
}
