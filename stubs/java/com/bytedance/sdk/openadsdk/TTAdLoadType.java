// Stand-in for the GroMore/Pangle ad SDK (an ad service, not served or rebuilt here):
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
