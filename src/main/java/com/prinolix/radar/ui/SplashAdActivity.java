/*
 * Shows a full-screen launch ad and reports its outcome to one static listener. A CSJ splash ad is
 * tried first; on load failure, render failure or a null ad, a feed ad from SdkAdUtils is shown
 * instead with a 5-second countdown. Close, skip, countdown end and error paths notify the
 * listener and finish; the back key is ignored. onDestroy stops the timer, destroys the splash
 * ad's mediation manager and clears the listener.
 */
package com.prinolix.radar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.gyf.immersionbar.ImmersionBar;
import com.lib.xgromore.XGromoreUtil;
import com.lib.xgromore.ui.IADFeedListListener;
import com.lib.xgromore.ui.IAdSplashListener;
import com.lib.xgromore.ui.SdkAdUtils;
import com.lib.xgromore.uitl.CountDownUtil;
import com.lib.xgromore.uitl.UIUtils;
import com.prinolix.radar.Application;
import com.prinolix.radar.R;
import com.prinolix.radar.base.mvp.ActivityStackManager;
import com.prinolix.radar.base.mvp.BaseActivity;
import com.prinolix.radar.utils.LogUtil;
import com.prinolix.radar.utils.StringUtil;

/**
 * 开屏广告的方案；优先穿山甲，失败时使用信息流广告
 */
public class SplashAdActivity extends BaseActivity {
    private FrameLayout flContent;
    private CSJSplashAd mCsjSplashAd;
    /**
     * Static, so the callbacks set in invoke reach the activity instance. It is cleared in
     * onDestroy, and after that the null checks drop any late callback.
     */
    public static IAdSplashListener listener;
    /**
     * Also marks that the fallback has started: while non-null, loadListAd returns at once.
     */
    private CountDownUtil downTimer;
    private TextView tvSkip;

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .transparentBar()
                .init();
        ImmersionBar.hideStatusBar(getWindow());
    }

    public static void invoke(IAdSplashListener iAdSplashListener) {
        // Stored before the key check so the error can be reported through it. With an empty app
        // key or splash id no activity starts and the caller only gets onSplashError.
        listener = iAdSplashListener;
        if (StringUtil.isEmpty(XGromoreUtil.getAdKeyBean().appKey) || StringUtil.isEmpty(XGromoreUtil.getAdKeyBean().splashId)) {
            if (listener != null) {
                listener.onSplashError("app key null");
            }
            return;
        }

        // Started from the activity on top of the stack, not from a Context passed in.
        Activity context = ActivityStackManager.getInstance().getCurrentActivity();
        Intent intent = new Intent(context, SplashAdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_ad;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        flContent = findViewById(R.id.fl_content);
        tvSkip = findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SplashAdActivity.listener != null) {
                    SplashAdActivity.listener.onSplashSkip();
                }
                SplashAdActivity.this.finish();
            }
        });
        // An exception while creating the loader or the slot reports an error and closes the
        // screen, with no fallback to the feed ad.
        try {
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            // Requests an ad sized to the full screen in pixels for both the express and image
            // formats.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(XGromoreUtil.getAdKeyBean().splashId)
                    .setExpressViewAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                    .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build();
            // The 5000 after the listener is the load timeout in milliseconds. Load failure,
            // render failure and a null rendered ad all lead to loadListAd.
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                // Nothing is shown on load; display waits for onSplashRenderSuccess.
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    loadListAd();
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    // Assigned before the null check so onDestroy can release a rendered ad.
                    mCsjSplashAd = ad;
                    if (ad == null) {
                        loadListAd();
                        return;
                    }
                    // If the view is gone or the activity is already finishing, the caller gets an
                    // error instead of an ad.
                    if (flContent == null || SplashAdActivity.this.isFinishing()) {
                        if (listener != null) {
                            listener.onSplashError("!SplashAdActivity.this.isFinishing()");
                        }
                        finish();

                        return;
                    }
                    // Clears earlier content so the splash view is the only child.
                    flContent.removeAllViews();
                    ad.showSplashView(flContent);
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd ad) {
                            if (listener != null) {
                                listener.onSplashShow();
                            }
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd ad) {
                            if (listener != null) {
                                listener.onSplashClick();
                            }
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                            if (listener != null) {
                                listener.onSplashClose();
                            }
                            // Closing the splash ad ends the screen; no countdown runs on this
                            // path.
                            finish();
                        }
                    });
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    loadListAd();

                }
            }, 5000);
        } catch (Exception e) {
            LogUtil.e("开屏 exception" + e.getMessage());
            if (listener != null) {
                listener.onSplashError(String.valueOf(e.getMessage()));
            }
            finish();
        }



    }

    /**
     * 开屏失败时请求信息流广告，倒计时5秒
     */
    public void loadListAd() {
        // Several failure callbacks can reach here; the non-null timer lets only the first of them
        // build the fallback.
        if (downTimer != null) {
            return;
        }
        int duration = 5;
        // Counts 5 seconds, but the timer is started only in onFeedList, so time spent loading the
        // feed ad is not counted.
        downTimer = CountDownUtil.getCountDownTimer(duration);
        downTimer.setTickDelegate(new CountDownUtil.TickDelegate() {
            @Override
            public void onTick(final int totalDuration) {
                LogUtil.e("倒计时onTick: " + totalDuration);
                // The text change is posted through Application rather than made directly in the
                // tick callback.
                Application.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        tvSkip.setText("点击跳过" + totalDuration + "s");
                    }
                });

            }
        }).setFinishDelegate(new CountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                // Running out of time is reported as a skip, the same as tapping the skip button.
                if (downTimer != null) {
                    downTimer.cancel();
                    downTimer = null;
                }
                if (listener != null) {
                    listener.onSplashSkip();
                }
                finish();
            }
        });

        SdkAdUtils.newInstance().showFeedList(this, 1,
                new IADFeedListListener() {
                    @Override
                    public void onFeedList(View view, int index) {
                        if (listener != null) {
                            listener.onSplashShow();
                        }
                        // The ad view replaces anything already in the container.
                        if (flContent != null) {
                            flContent.setVisibility(View.VISIBLE);
                            flContent.removeAllViews();
                            flContent.addView(view);
                        }
                        // The countdown begins only once the ad is on screen.
                        downTimer.start();
                    }

                    @Override
                    public void onAdClick() {
                        // A click stops the countdown, so the screen stays until the ad closes or
                        // skip is tapped.
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        if (listener != null) {
                            listener.onSplashClick();
                        }
                    }

                    @Override
                    public void onAdError(String msg, int type) {
                        // The timer is cancelled so its finish callback cannot report a skip after
                        // this error.
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        if (listener != null) {
                            listener.onSplashError("开屏使用信息流 错误：" + msg);
                        }
                        finish();


                    }

                    @Override
                    public void onClose() {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        if (listener != null) {
                            listener.onSplashClose();
                        }
                        finish();
                    }
                });

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so a pending finish callback cannot report a skip after the
        // screen is gone.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        super.onDestroy();
        if (mCsjSplashAd != null) {
            if (null != mCsjSplashAd.getMediationManager()) {
                mCsjSplashAd.getMediationManager().destroy();
            }
        }

        // Cleared so the static field no longer holds the caller's callbacks once the screen is
        // gone.
        listener = null;//清除静态变量

    }
}
