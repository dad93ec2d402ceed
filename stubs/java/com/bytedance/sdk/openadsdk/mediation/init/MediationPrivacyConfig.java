// Stand-in for the GroMore/Pangle ad SDK (an ad service, not served or rebuilt here): mediation privacy switches.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
