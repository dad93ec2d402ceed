/*
 * Holds the application context and the stored ad key, and decides whether the SDK may start. Call
 * init with the application context first. initAdSdk then calls TTAdManagerHolder.init only when
 * three things hold: the saved ad key has a non-empty appKey, the user has accepted the privacy
 * agreement, and the os.arch property is not armv8l. Otherwise it reports failure code 99.
 */
package com.lib.xgromore;

import android.content.Context;

import com.lib.xgromore.been.AppAdKeyGroMoreConfig;
import com.lib.xgromore.been.XGromoreConfig;
import com.lib.xgromore.ui.IAdInitListener;
import com.lib.xgromore.uitl.GsonHelper;
import com.lib.xgromore.uitl.LogUtil;
import com.lib.xgromore.uitl.SharedPrefUtils;
import com.lib.xgromore.uitl.StringUtil;

public class XGromoreUtil {
    private static XGromoreUtil sInstance;
    private Context mApplication;

    /**
     * Double-checked locking, so only the first caller to find the instance null creates it.
     */
    public static XGromoreUtil get() {
        if (sInstance == null) {
            synchronized (XGromoreUtil.class) {
                if (sInstance == null) {
                    sInstance = new XGromoreUtil();
                }
            }
        }
        return sInstance;
    }

    public void init(Context application) {
        mApplication = application;
    }

    public Context getApplication() {
        if (mApplication == null) {
            // Throws rather than returning null, so a missing init call fails at its first use.
            throw new ExceptionInInitializerError("请先在全局Application中调用 XGromoreUtil.get().initContext() 初始化！");
        }
        return mApplication;
    }


    /**
     * 初始化广告SDK
     */
    public void initAdSdk(XGromoreConfig xGromoreConfig, IAdInitListener listener) {
        LogUtil.e("开始初始化 TTAdSdk:" + xGromoreConfig.toString());
        // getAdKeyBean reads and parses preferences on every call, and buildConfig reads them
        // again during TTAdManagerHolder.init.
        if (!System.getProperties().getProperty("os.arch").equals("armv8l") && !StringUtil.isEmpty(getAdKeyBean().appKey) && xGromoreConfig.isYinsi()) {
            TTAdManagerHolder.init(getApplication(), xGromoreConfig, listener);
        } else {
            if (null != listener) {
                // The same code 99 and message are sent whichever of the three conditions failed.
                listener.fail(99, "app key null");
            }
        }
    }


    public static final String PRE_SETTING_INFO = "pref_xgromore_config";
    public static final String SP_AD_KEY_GRO_MORE_JSON = "SP_AD_KEY_GRO_MORE_JSON"; //配置信息保存


    /**
     * 保存 广告key配置
     */
    public static void saveAdKeyJson(String value) {
        // An empty value is ignored, so any key saved earlier is kept.
        if (!StringUtil.isEmpty(value)) {
            SharedPrefUtils.setSaveString(PRE_SETTING_INFO, SP_AD_KEY_GRO_MORE_JSON, value);
        }
    }

    /**
     * 获取 广告key配置
     */
    public static AppAdKeyGroMoreConfig getAdKeyBean() {
        String value = SharedPrefUtils.getFromPrefsString(PRE_SETTING_INFO, SP_AD_KEY_GRO_MORE_JSON, "");
        AppAdKeyGroMoreConfig adKeyConfig = GsonHelper.convertEntity(value, AppAdKeyGroMoreConfig.class);
        // A null conversion result is replaced by a default object, so callers never get null,
        // though its appKey may be empty.
        if (null == adKeyConfig) {
            adKeyConfig = new AppAdKeyGroMoreConfig();
        }
        return adKeyConfig;
    }

}
