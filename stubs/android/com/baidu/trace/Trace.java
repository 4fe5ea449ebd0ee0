// Stand-in for Baidu's LBS trace SDK (not available from any registry): describes one trace (service id, entity, type).
package com.baidu.trace;

import android.content.Context;

public class Trace {

    public Trace(Context context, long serviceId, String entityName, int traceType) {
    }
}
