// Stand-in for the WeChat Open SDK (not available from any registry): base of every request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
