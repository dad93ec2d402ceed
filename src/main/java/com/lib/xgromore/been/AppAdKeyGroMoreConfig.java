package com.lib.xgromore.been;

/**
 * The ad keys of the cloud config "gromore_setting".
 */
public class AppAdKeyGroMoreConfig {
    public String appKey;
    public String splashId;
    public String videoId;
    public String insertId;
    public String feedId;
}
