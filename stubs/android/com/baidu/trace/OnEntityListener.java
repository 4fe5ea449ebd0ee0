// Stand-in for Baidu's LBS trace SDK (not available from any registry): entity callbacks (the app never passes one on).
package com.baidu.trace;

public interface OnEntityListener {
    void onRequestFailedCallback(String message);

    void onAddEntityCallback(String message);

    void onQueryEntityListCallback(String message);
}
