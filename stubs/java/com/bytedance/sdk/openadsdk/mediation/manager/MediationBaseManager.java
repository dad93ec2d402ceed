// Stand-in for the GroMore/Pangle ad SDK (an ad service, not served or rebuilt here): what mediation reports about one ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.mediation.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationAdLoadInfo;

import java.util.List;

public interface MediationBaseManager {
    boolean isReady();

    void destroy();

    List<MediationAdLoadInfo> getAdLoadInfo();

    MediationAdEcpmInfo getShowEcpm();
}
