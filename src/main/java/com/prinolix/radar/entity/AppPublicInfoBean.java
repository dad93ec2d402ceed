package com.prinolix.radar.entity;

/**
 * The app's public keys from the cloud config (app_config): Umeng, WeChat, Douyin and QQ.
 */
public class AppPublicInfoBean {
    public String umengAppKey;
    public String wxAppId;
    public String wxAppSecret;
    public String dyClientKey;
    public String dyClientSecret;
    public String qqAppId;
    public String qqSecret;
}
