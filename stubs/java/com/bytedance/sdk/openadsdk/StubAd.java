// Stand-in for the GroMore/Pangle ad SDK (an ad service, not served or rebuilt here): one filled
// ad of any kind. Its view is a plain placeholder; a tap reports a click. A splash ad closes by
// itself after 3 s; reward and full-screen ads play out (show, complete, reward, close); a feed
// placeholder's close mark opens the dislike dialog set on it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

class StubAd implements CSJSplashAd, TTRewardVideoAd, TTFullScreenVideoAd, TTNativeExpressAd, MediationBaseManager {
    static final long SPLASH_MILLIS = 3000;
    static final long VIDEO_MILLIS = 1000;
    private static Properties inventory;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String codeId;
    private final String kind;
    private boolean shown;
    private boolean destroyed;
    private View view;
    private SplashAdListener splashListener;
    private RewardAdInteractionListener rewardListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private ExpressAdInteractionListener expressListener;
    private TTDislikeDialogAbstract dislikeDialog;

    StubAd(Context context, String codeId, String kind) {
        this.context = context;
        this.codeId = codeId;
        this.kind = kind;
    }

    /**
     * Null when the slot is filled, else why not.
     */
    static synchronized String check(AdSlot slot, String kind) {
        if (!TTAdSdk.isSdkReady()) return "sdk not started";
        // Fill is decided locally: the bundled ad-inventory.properties maps a code id to its kind
        // of ad, where the real SDK asks its ad servers.
        if (inventory == null) {
            inventory = new Properties();
            try (InputStream in = StubAd.class.getResourceAsStream("/ad-inventory.properties")) {
                inventory.load(in);
            } catch (Exception e) {
                throw new IllegalStateException("ad-inventory.properties unreadable", e);
            }
        }
        String code = slot.getCodeId();
        return code != null && kind.equals(inventory.getProperty(code)) ? null : "no ad fill for " + code;
    }

    private TextView placeholder(String text, int color) {
        TextView placeholder = new TextView(context);
        placeholder.setText(text);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(color);
        placeholder.setMinHeight(200);
        return placeholder;
    }

    @Override
    public void showSplashView(ViewGroup container) {
        view = placeholder("广告 " + codeId, Color.rgb(255, 213, 79));
        view.setOnClickListener(v -> {
            if (splashListener != null) splashListener.onSplashAdClick(this);
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = true;
        handler.post(() -> {
            if (!destroyed && splashListener != null) splashListener.onSplashAdShow(this);
        });
        handler.postDelayed(() -> {
            if (!destroyed && splashListener != null) splashListener.onSplashAdClose(this, 1);
        }, SPLASH_MILLIS);
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        splashListener = listener;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // No player activity opens here, unlike the real SDK; after VIDEO_MILLIS the listener gets
        // complete, a verified reward of 1 and close in one go.
        shown = true;
        handler.post(() -> rewardListener.onAdShow());
        handler.postDelayed(() -> {
            rewardListener.onVideoComplete();
            rewardListener.onRewardVerify(true, 1, "reward", 0, "");
            rewardListener.onRewardArrived(true, 0, new Bundle());
            rewardListener.onAdClose();
        }, VIDEO_MILLIS);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        // Nothing plays in this stub either, and complete and close follow together after
        // VIDEO_MILLIS.
        shown = true;
        handler.post(() -> fullScreenListener.onAdShow());
        handler.postDelayed(() -> {
            fullScreenListener.onVideoComplete();
            fullScreenListener.onAdClose();
        }, VIDEO_MILLIS);
    }

    @Override
    public List<FilterWord> getDislikeInfo() {
        return Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容重复"), new FilterWord("看过了"));
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void render() {
        LinearLayout row = new LinearLayout(context);
        TextView body = placeholder("广告 " + codeId, Color.rgb(187, 222, 251));
        body.setOnClickListener(v -> {
            if (expressListener != null) expressListener.onAdClicked(row, 0);
        });
        TextView close = placeholder("×", Color.rgb(144, 164, 174));
        close.setOnClickListener(v -> {
            if (dislikeDialog != null) dislikeDialog.show();
        });
        row.addView(body, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(close, new LinearLayout.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT));
        view = row;
        handler.post(() -> {
            if (destroyed || expressListener == null) return;
            expressListener.onRenderSuccess(row, row.getWidth(), row.getHeight());
            shown = true;
            expressListener.onAdShow(row, 0);
        });
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public MediationBaseManager getMediationManager() {
        return this;
    }

    @Override
    public boolean isReady() {
        return !destroyed && !shown;
    }

    @Override
    public List<MediationAdLoadInfo> getAdLoadInfo() {
        return Collections.singletonList(new MediationAdLoadInfo("pangle", codeId, 0, kind + " filled"));
    }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        // This stub reports a fixed eCPM of "0" from "pangle", while the real SDK reports the
        // price of the network that showed the ad.
        return shown ? new MediationAdEcpmInfo("pangle", codeId, "0") : null;
    }
}
