/*
 * Keys for cloud-controlled config entries: privacy policy text, user agreement text and GroMore
 * ad settings.
 */
package com.prinolix.radar.contants;

/**
 * Describe:云控配置常量值
 */
public class ConfigConstants {
    public static final String CONFIG_PRIVACY_POLICY = "privacy_policy_text";//隐私政策
    public static final String CONFIG_USER_AGREEMENT = "user_agreement_text";//用户协议

    public static final String CONFIG_GROMORE_SETTING = "gromore_setting";//gromore 广告配置

}
