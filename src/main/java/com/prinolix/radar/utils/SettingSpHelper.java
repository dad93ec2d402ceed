/*
 * Stores two user flags in the "pref_setting_user" preferences file: whether the privacy policy
 * was read, and a debug switch. Both read as false until saved.
 */
package com.prinolix.radar.utils;

public class SettingSpHelper {
    /**
     * 设置信息
     */
    public static final String PRE_SETTING_INFO = "pref_setting_user";

    /**
     * 是否设置了隐私政策内容
     */
    public static final String PRE_PRIVACY_POLICY_READ = "save_initial_readme";

    /**
     * The read flag can only be set to true; no method here clears it.
     */
    public static void savePrivacyPolicyRead() {
        SharedPrefUtils.setSaveBool(PRE_SETTING_INFO, PRE_PRIVACY_POLICY_READ, true);
    }

    public static boolean getPrivacyPolicyRead() {
        return SharedPrefUtils.getFromPrefsBool(PRE_SETTING_INFO, PRE_PRIVACY_POLICY_READ, false);
    }

    public static final String SP_DEBUG = "SP_DEBUG";

    public static void saveDebug(boolean debug) {
        SharedPrefUtils.setSaveBool(PRE_SETTING_INFO, SP_DEBUG, debug);
    }

    public static boolean getDebug() {
        return SharedPrefUtils.getFromPrefsBool(PRE_SETTING_INFO, SP_DEBUG, false);
    }
}
