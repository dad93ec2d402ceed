/*
 * Initialises the ad SDK once per process. init builds a TTAdConfig from the saved ad key and an
 * XGromoreConfig, starts the SDK, and passes the start result on to an IAdInitListener. The static
 * sInit flag blocks repeat initialisation. The custom controller gives the SDK the IMEI and OAID
 * held in the config and leaves every other privacy answer at the SDK's default.
 */
package com.lib.xgromore;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.lib.xgromore.been.XGromoreConfig;
import com.lib.xgromore.ui.IAdInitListener;
import com.lib.xgromore.uitl.LogUtil;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    /**
     * Set to true once start has been requested, not when it succeeds, so a later init call gets
     * code 99 even if the first start failed.
     */
    public static boolean sInit = false;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, XGromoreConfig xGromoreConfig, IAdInitListener listener) {
        //初始化穿山甲sdk
        if (sInit) {
            if (null != listener) {
                listener.fail(99, "sInit is true");
            }
            return;
        }

        // init must receive the configuration before start is called; sInit is set after start is
        // requested, whichever callback later runs.
        TTAdSdk.init(context, buildConfig(xGromoreConfig));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                LogUtil.e("success: " + TTAdSdk.isSdkReady());

                if (null != listener) {
                    listener.success();
                }
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.e("fail:  code = " + code + " msg = " + msg);

                if (null != listener) {
                    listener.fail(code, msg);
                }
            }
        });

        sInit = true;
    }

    /**
     * The app id comes from the ad key JSON saved through XGromoreUtil.saveAdKeyJson, not from the
     * config object, and mediation is always switched on.
     */
    private static TTAdConfig buildConfig(XGromoreConfig xGromoreConfig) {
        return new TTAdConfig.Builder()
                .appId(XGromoreUtil.getAdKeyBean().appKey)
                .appName(xGromoreConfig.getAppName())
                .debug(xGromoreConfig.isDebug())
                .useMediation(true)
                .customController(getTTCustomController(xGromoreConfig))
                .build();
    }


    /**
     * The anonymous controller keeps a reference to the config, so an IMEI or OAID changed with a
     * setter after init is what the SDK reads on its next query.
     */
    private static TTCustomController getTTCustomController(XGromoreConfig xGromoreConfig) {
        return new TTCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Nullable
            @Override
            public String getDevImei() {
                return xGromoreConfig.getImei();
            }

            @Override
            public String getDevOaid() {
                return xGromoreConfig.getOaid();
            }

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // Each call returns a new privacy config, and both overrides keep the default
                // answers.
                return new MediationPrivacyConfig() {

                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }
        };
    }


}
