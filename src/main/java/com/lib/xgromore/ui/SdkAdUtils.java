/*
 * Loads and immediately shows three kinds of ads through TTAdSdk's ad manager: a rewarded video, a
 * full-screen interstitial and a native express feed ad. Each public show method first reads the
 * app key and its own slot id from XGromoreUtil.getAdKeyBean() and returns quietly if either is
 * empty. Otherwise it builds an AdSlot and starts an asynchronous load. The load callback hands
 * the ad to a method that attaches an interaction listener and shows it, and events go back
 * through a caller-supplied listener that may be null. Feed ads build up in a list on the shared
 * instance until onDestoryFeedList destroys them.
 */
package com.lib.xgromore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.lib.xgromore.XGromoreUtil;
import com.lib.xgromore.uitl.LogUtil;
import com.lib.xgromore.uitl.StringUtil;
import com.lib.xgromore.uitl.UIUtils;
import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Used as one shared instance from newInstance(), so the feedAds list is shared by every caller.
 */
public class SdkAdUtils  {

    /**
     * Set once by newInstance() and never reset, so the instance and its feed list live for the
     * whole process.
     */
    private static SdkAdUtils sdkAdUtils;

    /**
     * Every feed ad handed over by onNativeExpressAdLoad is appended here. Only onDestoryFeedList
     * empties it.
     */
    private final List<TTNativeExpressAd> feedAds = new ArrayList<>();


    /**
     * Creates the instance on the first call and returns that same object afterwards. The second
     * null check inside the lock stops a thread that waited on the lock from building a second
     * instance after another thread already made one.
     */
    public static SdkAdUtils newInstance() {
        if (sdkAdUtils == null) {
            synchronized (SdkAdUtils.class) {
                if (sdkAdUtils == null) {
                    sdkAdUtils = new SdkAdUtils();
                    LogUtil.e("newInstance: ");
                }
            }
        }
        return sdkAdUtils;
    }


    /**
     * 展示激励视频
     */
    public void showRewardVideo(final Activity activity, final IAdVideoListener videoListener) {
        // Without an app key nothing is loaded and the listener gets no callback at all, so
        // callers cannot tell this case from a slow load.
        if (StringUtil.isEmpty(XGromoreUtil.getAdKeyBean().appKey)) {
            return;
        }
        // videoId picks the reward ad slot. It is also checked for emptiness with the same silent
        // return.
        String video_id = XGromoreUtil.getAdKeyBean().videoId;
        if (StringUtil.isEmpty(video_id)) {
            return;
        }
        LogUtil.e("开始激励视频："+video_id);
        try {
            // A new loader is made for each call and bound to the given activity, so no loader
            // state carries over between calls.
            TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
            // The mediation slot passes one custom-data string under each of three mediation keys,
            // next to the slot id and orientation.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(video_id)
                    .setOrientation(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setExtraObject("pangle", "pangleRewardCustomData")
                            .setExtraObject("gdt", "gdtRewardCustomData")
                            .setExtraObject("baidu", "baiduRewardCustomData")
                            .build())
                    .build();
            // All results come back on this callback object. Exceptions thrown later, inside the
            // callbacks, are not caught by the surrounding try.
            adNativeLoader.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.e("onError code = " + code + " msg = " + msg);
                    if (videoListener != null) {
                        videoListener.onVideoError(msg);
                    }
                }

                // onVideoShow fires here on load, before the ad is on screen, and fires again from
                // onAdShow once it really shows. If the ad is not ready yet, rewardAdLoad just
                // logs and returns, and the cached callback below makes the next attempt.
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    LogUtil.e("onRewardVideoAdLoad");
                    if (videoListener != null) {
                        videoListener.onVideoShow();
                    }
                    rewardAdLoad(activity, videoListener, ad);
                }

                // The no-argument overload only logs. The overload that receives the ad is the one
                // that tries to show it.
                @Override
                public void onRewardVideoCached() {
                    LogUtil.e("onRewardVideoCached");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    LogUtil.e("onRewardVideoCached");
                    rewardAdLoad(activity, videoListener, ttRewardVideoAd);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a loaded reward ad. A null ad only logs a message, and an ad whose mediation manager
     * is not ready returns without telling the listener. Both cases leave the caller waiting.
     */
    private void rewardAdLoad(Activity activity, final IAdVideoListener videoListener, final TTRewardVideoAd ttRewardVideoAd) {
        if (ttRewardVideoAd != null) {
            //该方法直接展示广告
            if (!ttRewardVideoAd.getMediationManager().isReady()) {
                LogUtil.e("RewardVideo is not ready");
                return;
            }
            try {
                // The interaction listener is attached before showRewardVideoAd, so the show,
                // click, close and reward events of this display reach it.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // The SDK may report one reward through both onRewardVerify and
                    // onRewardArrived; the listener hears of it once.
                    private boolean rewarded;

                    @Override
                    public void onAdShow() {
                        LogUtil.e("onAdShow");
                        if (videoListener != null) {
                            videoListener.onVideoShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.e("onAdVideoBarClick");
                        if (videoListener != null) {
                            videoListener.onVideoClicked();
                        }
                    }

                    // The close event is not passed on to videoListener. It only releases the
                    // mediation manager, so this ad object cannot be shown again.
                    @Override
                    public void onAdClose() {
                        LogUtil.e("onAdClose");
                        if (ttRewardVideoAd != null && ttRewardVideoAd.getMediationManager() != null) {
                            ttRewardVideoAd.getMediationManager().destroy();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.e("onVideoComplete");
                    }

                    // The SDK gives no message here, so the listener receives an empty string. The
                    // load-error path passes the SDK's text instead.
                    @Override
                    public void onVideoError() {
                        LogUtil.e("onVideoError");
                        if (videoListener != null) {
                            videoListener.onVideoError("");
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogUtil.e("onRewardVerify");
                        // A new listener object, and with it a new rewarded flag, is made on each
                        // rewardAdLoad call. The once-only rule therefore holds per display, not
                        // across displays.
                        if (videoListener != null && !rewarded) {
                            rewarded = true;
                            videoListener.onVideoRewardVerify();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        LogUtil.e("onRewardArrived");
                        if (videoListener != null && !rewarded) {
                            rewarded = true;
                            videoListener.onVideoRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.e("onSkippedVideo");
                    }
                });
                // Showing needs the activity passed to showRewardVideoAd. The loader activity from
                // showRewardVideo is reused here.
                ttRewardVideoAd.showRewardVideoAd(activity);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            LogUtil.e("请先加载广告或等待广告加载完毕后再调用show方法");
        }
    }


    /**
     * Same flow as showRewardVideo, but for a full-screen video slot read from insertId, with
     * results going to IAdInsertListener.
     */
    public void showInsert(final Activity activity, final IAdInsertListener listener) {
        if (StringUtil.isEmpty(XGromoreUtil.getAdKeyBean().appKey)) {
            return;
        }
        String insert_id = XGromoreUtil.getAdKeyBean().insertId;
        if (StringUtil.isEmpty(insert_id)) {
            return;
        }
        LogUtil.e("开始插屏："+insert_id);

        try {
            TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
            // The mediation slot starts muted at volume 0.7 with bid notification turned on. It
            // carries no per-network custom data.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(insert_id)
                    .setOrientation(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMuted(true)
                            .setVolume(0.7f)
                            .setBidNotify(true)
                            .build())
                    .build();
            adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.e("onError code = " + code + " msg = " + msg);
                    if (listener != null) {
                        listener.onInsertError(msg);
                    }
                }

                // As with the reward ad, onInsertShow fires on load and again on the real show.
                // Showing is tried here and again on the cached callback.
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    LogUtil.e("onFullScreenVideoAdLoad");
                    if (listener != null) {
                        listener.onInsertShow();
                    }
                    showInterstitialFullAd(activity, listener, ad);
                }

                @Override
                public void onFullScreenVideoCached() {
                    LogUtil.e("onFullScreenVideoCached");
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    LogUtil.e("onFullScreenVideoCached");
                    showInterstitialFullAd(activity, listener, ad);
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Mirrors rewardAdLoad for full-screen ads. A missing or not-ready ad only logs, and the
     * listener is not told.
     */
    private void showInterstitialFullAd(Activity activity, final IAdInsertListener listener, final TTFullScreenVideoAd ad) {
        if (ad != null) {
            if (!ad.getMediationManager().isReady()) {
                LogUtil.e("RewardVideo is not ready");
                return;
            }
            try {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtil.e("onAdShow");
                        if (listener != null) {
                            listener.onInsertShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.e("onAdVideoBarClick");
                        if (listener != null) {
                            listener.onInsertClicked();
                        }
                    }

                    // onInsertClose reaches the listener before the mediation manager is
                    // destroyed, so the listener runs while the ad's resources are still held.
                    @Override
                    public void onAdClose() {
                        LogUtil.e("onAdClose");
                        if (listener != null) {
                            listener.onInsertClose();
                        }
                        if (ad != null && ad.getMediationManager() != null) {
                            ad.getMediationManager().destroy();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.e("onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.e("onSkippedVideo");
                    }
                });
                ad.showFullScreenVideoAd(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e("请先加载广告或等待广告加载完毕后再调用show方法");
        }
    }

    /**
     * 展示信息流
     */
    public void showFeedList(final Activity activity, final int count, final IADFeedListListener listener) {
        if (StringUtil.isEmpty(XGromoreUtil.getAdKeyBean().appKey)) {
            return;
        }
        String feed_id = XGromoreUtil.getAdKeyBean().feedId;
        if (StringUtil.isEmpty(feed_id)) {
            return;
        }
        LogUtil.e("开始信息流："+feed_id);
        try {
            TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
            // The requested image width is the screen width in pixels, and the height is 0. One ad
            // is asked for, and it is loaded with the PRELOAD load type.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(feed_id)
                    .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), 0) //px
                    .setAdCount(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            //配置广点通支持. 根据自身项目需求, 可选.
                            //可选的字段包括：自动播放的设置
                            .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                    .setAutoPlayMuted(true)
                                    .setAutoPlayPolicy(1)
                                    .build())
                            //设置百度应用下载二次确认.
                            .setExtraObject("key_baidu_request_parameters",
                                    new RequestParameters.Builder()
                                            .downloadAppConfirmPolicy(2)
                                            .build()
                            )
                            .build())
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build();
            // Load errors pass the SDK message and code to onAdError. A successful load calls
            // onFeedList only after rendering succeeds.
            adNativeLoader.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.e("onError code = " + code + " msg = " + msg);
                    if (listener != null) {
                        listener.onAdError(msg, code);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    LogUtil.e("onNativeExpressAdLoad list.size = " + list.size());
                    // Only the first ad is used, matching setAdCount(1). Each load's ad is kept in
                    // the list so onDestoryFeedList can release it.
                    final TTNativeExpressAd feedAd = list.get(0);
                    feedAds.add(feedAd);
                    // Picking any dislike reason calls onClose and destroys the ad right away. The
                    // ad stays in feedAds until onDestoryFeedList clears the list.
                    DislikeDialog dialog = new DislikeDialog(activity, feedAd.getDislikeInfo());
                    dialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                        @Override
                        public void onItemClick(FilterWord filterWord) {
                            if (listener != null) {
                                listener.onClose();
                            }
                            feedAd.destroy();
                        }
                    });
                    feedAd.setDislikeDialog(dialog);
                    // These only log the mediation load and show details and do not affect the ad.
                    PrintUtil.printLoadInfo(feedAd.getMediationManager());
                    PrintUtil.printShowInfo(feedAd.getMediationManager());

                    // The interaction listener must be set before render(), because the render
                    // result arrives through it.
                    feedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            LogUtil.e("onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            LogUtil.e("onAdShow");
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            LogUtil.e("onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            // The express view is removed from any parent it already has before it
                            // is handed over. An Android view that still has a parent cannot be
                            // added to another container.
                            UIUtils.removeFromParent(feedAd.getExpressAdView());
                            if (listener != null) {
                                // The position passed to the listener is always 0, since only one
                                // ad is delivered per load.
                                listener.onFeedList(feedAd.getExpressAdView(), 0);
                            }
                        }
                    });
                    // Starts rendering. onRenderSuccess or onRenderFail reports the result later,
                    // and a render failure is only logged without telling the listener.
                    feedAd.render();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    //销毁feed广告
    public void onDestoryFeedList(){
        // Destroys every feed ad loaded so far. Exceptions are caught so teardown code calling
        // this does not crash.
        try{
            // Destroys ads in the order they were loaded. The list is cleared only after all of
            // them are destroyed, so the same ads are not destroyed again on a later call.
            for (TTNativeExpressAd feedAd : feedAds) {
                feedAd.destroy();
            }
            feedAds.clear();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


}
