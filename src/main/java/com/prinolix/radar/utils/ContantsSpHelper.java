/*
 * Persists two app-wide values, the server base URL and the public app info object, in the
 * preferences file named by PRE_SETTING_INFO. The info object is stored as a JSON string. Both
 * getters substitute a default when nothing usable is stored.
 */
package com.prinolix.radar.utils;

import com.prinolix.radar.entity.AppPublicInfoBean;

public class ContantsSpHelper {
    /**
     * 常量信息配置
     */
    public static final String PRE_SETTING_INFO = "pref_setting_contants";

    public static final String BASE_URL_DEF = "https://app.example/";

    /**
     * baseUrl
     */
    public static final String SP_BASE_URL = "SP_BASE_URL";

    public static void saveBaseUrl(String baseUrl) {
        SharedPrefUtils.setSaveString(PRE_SETTING_INFO, SP_BASE_URL, baseUrl);
    }

    public static String getBaseUrl() {
        String baseUrl = SharedPrefUtils.getFromPrefsString(PRE_SETTING_INFO, SP_BASE_URL, BASE_URL_DEF);
        if (StringUtil.isEmpty(baseUrl) || !baseUrl.startsWith("http")) {
            baseUrl = BASE_URL_DEF;
        }
        return baseUrl;
    }

    /**
     * appPublicInfoBean
     */
    public static final String SP_APP_INFO_DATA = "SP_APP_INFO_DATA";

    public static void saveAppInfoData(AppPublicInfoBean appPublicInfoBean) {
        String appInfoStr = GsonHelper.object2JsonStr(appPublicInfoBean);
        // An empty serialization result skips the write, so any previously stored info stays in
        // place.
        if (!StringUtil.isEmpty(appInfoStr)) {
            SharedPrefUtils.setSaveString(PRE_SETTING_INFO, SP_APP_INFO_DATA, appInfoStr);
        }
    }

    public static AppPublicInfoBean getAppInfoData() {
        String appInfoStr = SharedPrefUtils.getFromPrefsString(PRE_SETTING_INFO, SP_APP_INFO_DATA, "");
        AppPublicInfoBean appPublicInfoBean = GsonHelper.convertEntity(appInfoStr, AppPublicInfoBean.class);
        // When conversion gives null, a fresh empty bean is returned instead, so callers always
        // receive an object.
        if (appPublicInfoBean == null) {
            appPublicInfoBean = new AppPublicInfoBean();
        }
        return appPublicInfoBean;
    }

}
