// Stand-in for the GroMore/Pangle ad SDK (an ad service, not served or rebuilt here):
// init keeps the config; start succeeds only with an app id. Loads are filled from the code ids
// in the stand-in's inventory (ad-inventory.properties), see StubAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static Context sContext;
    private static TTAdConfig sConfig;
    private static boolean sReady;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        sContext = context.getApplicationContext();
        sConfig = config;
        sReady = false;
    }

    public static void start(Callback callback) {
        if (sConfig == null || sConfig.getAppId() == null || sConfig.getAppId().isEmpty()) {
            if (callback != null) callback.fail(4000, "app id is empty");
            return;
        }
        sReady = true;
        if (callback != null) callback.success();
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
