// Stand-in for Umeng's share SDK PlatformConfig (sign-in and share, not served): keeps each
// platform's keys and file provider authority as the app gives them.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static class Platform {
        public String appId;
        public String appSecret;
        public String fileProvider;
    }

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    private static synchronized Platform platform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) PLATFORMS.put(name, platform = new Platform());
        return platform;
    }

    public static void setWeixin(String appId, String appSecret) {
        Platform platform = platform("weixin");
        platform.appId = appId;
        platform.appSecret = appSecret;
    }

    public static void setWXFileProvider(String fileProvider) {
        platform("weixin").fileProvider = fileProvider;
    }

    /**
     * The app key is dropped in this stub, while Umeng keeps it with the platform's other keys.
     */
    public static void setBytedance(String appId, String appKey, String appSecret, String fileProvider) {
        Platform platform = platform("bytedance");
        platform.appId = appId;
        platform.appSecret = appSecret;
        platform.fileProvider = fileProvider;
    }

    public static void setQQZone(String appId, String appSecret) {
        Platform platform = platform("qq");
        platform.appId = appId;
        platform.appSecret = appSecret;
    }

    public static void setQQFileProvider(String fileProvider) {
        platform("qq").fileProvider = fileProvider;
    }
}
