// Stand-in for the WeChat Open SDK (not available from any registry): hands out an IWXAPI that keeps the
// registered app id and the last request and answers true; lastApi() lets a test read them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private static volatile StubWXAPI lastApi;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        lastApi = new StubWXAPI(appId);
        return lastApi;
    }

    /** The api most recently created, or null. */
    public static StubWXAPI lastApi() {
        return lastApi;
    }

    public static class StubWXAPI implements IWXAPI {
        private final String appId;
        private volatile String registeredAppId;
        private volatile BaseReq lastReq;

        StubWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            return true;
        }

        public String getAppId() {
            return appId;
        }

        public String getRegisteredAppId() {
            return registeredAppId;
        }

        public BaseReq getLastReq() {
            return lastReq;
        }
    }
}
