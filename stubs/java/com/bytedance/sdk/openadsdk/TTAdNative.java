// Stand-in for the GroMore/Pangle ad SDK (an ad service, not served or rebuilt here):
// a load is filled only when the SDK is started and the code id stands in the inventory with
// that kind of ad; results come on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NOT_READY = 40000;
    public static final int ERROR_NO_FILL = 20001;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout is ignored in this stub, while the real SDK fails the splash load once that time
     * runs out.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        handler.post(() -> {
            String error = StubAd.check(slot, "splash");
            if (error != null) {
                listener.onSplashLoadFail(new CSJAdError(errorCode(), error));
                return;
            }
            StubAd ad = new StubAd(context, slot.getCodeId(), "splash");
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        handler.post(() -> {
            String error = StubAd.check(slot, "reward");
            if (error != null) {
                listener.onError(errorCode(), error);
                return;
            }
            StubAd ad = new StubAd(context, slot.getCodeId(), "reward");
            listener.onRewardVideoAdLoad(ad);
            // Cached follows load at once here because no video is fetched, unlike the real SDK,
            // which reports it after the download.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        handler.post(() -> {
            String error = StubAd.check(slot, "fullscreen");
            if (error != null) {
                listener.onError(errorCode(), error);
                return;
            }
            StubAd ad = new StubAd(context, slot.getCodeId(), "fullscreen");
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        handler.post(() -> {
            String error = StubAd.check(slot, "feed");
            if (error != null) {
                listener.onError(errorCode(), error);
                return;
            }
            // This stub hands back exactly one ad whatever setAdCount asked, while the real SDK
            // may return several up to that count.
            listener.onNativeExpressAdLoad(Collections.singletonList(new StubAd(context, slot.getCodeId(), "feed")));
        });
    }

    private static int errorCode() {
        return TTAdSdk.isSdkReady() ? ERROR_NO_FILL : ERROR_NOT_READY;
    }
}
