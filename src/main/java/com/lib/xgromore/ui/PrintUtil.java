/*
 * Writes an ad's mediation results to the error log through LogUtil: one line per load-info entry
 * with network name, slot, error code and message, and one line with the network, slot and eCPM of
 * the ad shown. Each method returns without logging when the manager, or the info it needs, is
 * null.
 */
package com.lib.xgromore.ui;

import com.bytedance.sdk.openadsdk.mediation.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.lib.xgromore.uitl.LogUtil;

/**
 * Logs what an ad's mediation manager reports about its load and its show.
 */
public class PrintUtil {

    public static void printLoadInfo(MediationBaseManager manager) {
        if (manager == null || manager.getAdLoadInfo() == null) return;
        for (MediationAdLoadInfo info : manager.getAdLoadInfo()) {
            LogUtil.e("load: adn=" + info.getAdnName() + " slot=" + info.getMediationRit()
                    + " code=" + info.getErrCode() + " msg=" + info.getErrMsg());
        }
    }

    public static void printShowInfo(MediationBaseManager manager) {
        if (manager == null) return;
        MediationAdEcpmInfo info = manager.getShowEcpm();
        if (info == null) return;
        LogUtil.e("show: sdk=" + info.getSdkName() + " slot=" + info.getSlotId() + " ecpm=" + info.getEcpm());
    }
}
