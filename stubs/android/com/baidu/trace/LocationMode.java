// Stand-in for Baidu's LBS trace SDK (not available from any registry): the location mode the app selects.
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy
}
