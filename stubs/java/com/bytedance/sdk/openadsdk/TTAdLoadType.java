// Stand-in for the GroMore/Pangle ad SDK (an ad service, not served or rebuilt here): how a load is meant.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
