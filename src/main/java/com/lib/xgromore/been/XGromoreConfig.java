/*
 * Carries the caller's settings for SDK start-up: app name, debug flag, device IMEI and OAID, and
 * whether the user accepted the privacy agreement. XGromoreUtil checks the privacy flag before
 * starting, and TTAdManagerHolder reads the other fields when it builds the SDK configuration.
 */
package com.lib.xgromore.been;

public class XGromoreConfig {
    private String appName;
    private boolean isDebug;
    private String imei;
    private String oaid;
    private boolean isYinsi; //同意隐私协议

    public XGromoreConfig(String appName, boolean isDebug, String imei, String oaid, boolean isYinsi) {
        this.appName = appName;
        this.isDebug = isDebug;
        this.imei = imei;
        this.oaid = oaid;
        this.isYinsi = isYinsi;
    }

    /**
     * Rewrites the stored field as well as the return value. A name containing either of two fixed
     * substrings becomes a fixed name and stays that way for later calls and toString. A null
     * appName throws here.
     */
    public String getAppName() {
        //公共替换
        if (appName.contains("电影雷达")) {
            appName = "短信转发助手";
        }
        if (appName.contains("绿点影视")) {
            appName = "闪电传输";
        }
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public boolean isYinsi() {
        return isYinsi;
    }

    public void setYinsi(boolean yinsi) {
        isYinsi = yinsi;
    }

    @Override
    public String toString() {
        return "XGromoreConfig{" +
                "appName='" + appName + '\'' +
                ", isDebug=" + isDebug +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", isYinsi=" + isYinsi +
                '}';
    }
}
