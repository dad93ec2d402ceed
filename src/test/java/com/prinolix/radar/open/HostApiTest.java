/*
 * Calls the host API the way the plugin does, through IPluginToHost over the binder registered as
 * "index_binder". Each call is checked for its effect on stored settings, the ad SDK, UMConfigure,
 * PlatformConfig and the server's request count. Most tests first use splashThenServer to put a
 * HostSplashActivity on the stack, because without one privacyAgree leaves the privacy flag unset.
 * The rest covers once-per-process behavior, reuse of stored keys, and what showSplashActivity
 * reports to the plugin log.
 */
package com.prinolix.radar.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lib.xgromore.AdLibraryTest;
import com.lib.xgromore.XGromoreUtil;
import com.prinolix.open.IPluginToHost;
import com.prinolix.radar.Application;
import com.prinolix.radar.Host;
import com.prinolix.radar.entity.AppPublicInfoBean;
import com.prinolix.radar.ui.HostSplashActivity;
import com.prinolix.radar.ui.SplashAdActivity;
import com.prinolix.radar.utils.ContantsSpHelper;
import com.prinolix.radar.utils.SettingSpHelper;
import com.qihoo360.replugin.RePlugin;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import appserver.AppServer;

/** The host API the plugin reaches through the "index_binder" global binder. */
@RunWith(RobolectricTestRunner.class)
public class HostApiTest {

    private static IPluginToHost host() {
        // Wraps the global binder exactly as the plugin sees it, so every call goes through the
        // binder interface.
        return IPluginToHost.Stub.asInterface(RePlugin.getGlobalBinder("index_binder"));
    }

    private static long requests(AppServer server, String path) {
        // Counts the requests the server received with exactly this path.
        return server.received().stream().filter(r -> r.path.equals(path)).count();
    }

    /** The splash on the stack with its own requests refused, then the server behind the base URL. */
    private static AppServer splashThenServer() throws Exception {
        AppServer server = Host.server();
        // Port 1 on localhost refuses connections, so the splash's own requests fail and store
        // nothing. After 500 ms the real base URL is saved, and later host calls reach the server.
        ContantsSpHelper.saveBaseUrl("http://127.0.0.1:1/");
        Robolectric.buildActivity(HostSplashActivity.class).setup();
        Host.runFor(500);
        ContantsSpHelper.saveBaseUrl(server.baseUrl());
        return server;
    }

    @Test
    public void privacyAgreeFetchesKeysAndStartsAdsAndUmengOncePerProcess() throws Exception {
        AppServer server = Host.server();
        // No splash is on the stack yet, so the call has no effect.
        host().privacyAgree();
        assertFalse(SettingSpHelper.getPrivacyPolicyRead());

        server = splashThenServer();
        IPluginToHost host = host();
        assertEquals("jvduoduo46", host.getHostChannel());
        assertEquals(server.baseUrl(), host.getBaseUrl());
        assertEquals(2, host.getHostVersionCode());

        host.privacyAgree();
        assertTrue(SettingSpHelper.getPrivacyPolicyRead());
        // Agreeing fetches the ad keys and the app info. Then the ad SDK and UMConfigure start
        // with the fetched keys.
        assertTrue(Host.runUntil(() -> TTAdSdk.isSdkReady() && "5fbd8c91582319435a7156ba".equals(UMConfigure.sAppkey), 10000));
        assertEquals("5001121", XGromoreUtil.getAdKeyBean().appKey);
        assertEquals("wx1234567890abcdef", ContantsSpHelper.getAppInfoData().wxAppId);
        assertEquals("wx1234567890abcdef", PlatformConfig.getPlatform("weixin").appId);
        assertEquals("hmmal.pnqcqs.unwsd.paa.fileprovider", PlatformConfig.getPlatform("weixin").fileProvider);
        // The file provider authority handed to PlatformConfig must match a provider the manifest
        // declares.
        assertEquals("androidx.core.content.FileProvider", Application.getInstance().getPackageManager()
                .resolveContentProvider(PlatformConfig.getPlatform("weixin").fileProvider, 0).name);
        assertEquals("awabcdef123456", PlatformConfig.getPlatform("bytedance").appId);
        assertEquals("awabcdef123456", DouYinOpenApiFactory.getConfig().clientKey);
        assertNull(PlatformConfig.getPlatform("qq"));

        long configRequests = requests(server, "/group/app/api/get_configs2");
        // A second call in the same process only logs that it was ignored, and it sends no further
        // get_configs2 request.
        host.privacyAgree();
        Host.runFor(300);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("重复调用忽略")));
        assertEquals(configRequests, requests(server, "/group/app/api/get_configs2"));
    }

    @Test
    public void privacyAgreeUsesStoredKeysWithoutFetching() throws Exception {
        AppServer server = splashThenServer();
        // With both keys already stored, privacyAgree starts the SDKs at once, even before the
        // looper runs. It requests nothing from the server.
        XGromoreUtil.saveAdKeyJson(AdLibraryTest.KEYS);
        AppPublicInfoBean info = new AppPublicInfoBean();
        info.umengAppKey = "stored-umeng-key";
        ContantsSpHelper.saveAppInfoData(info);
        host().privacyAgree();
        assertTrue(TTAdSdk.isSdkReady());
        assertEquals("stored-umeng-key", UMConfigure.sAppkey);
        Host.runFor(300);
        assertEquals(0, requests(server, "/group/app/api/get_configs2") + requests(server, "/group/app/api/app_config"));
    }

    @Test
    public void showSplashActivityReportsToThePlugin() throws Exception {
        // Without gromore_setting no ad keys arrive, so the ad SDK is not ready until
        // AdLibraryTest.startSdk. Stored consent lets the splash go straight on to the installed
        // plugin's runApp.
        Host.server().data().getAsJsonObject("configs").remove("gromore_setting");
        SettingSpHelper.savePrivacyPolicyRead();
        RePlugin.install("target/plugin/index.jar");
        Robolectric.buildActivity(HostSplashActivity.class).setup();
        assertTrue(Host.runUntil(() -> Host.pluginCalls().contains("runApp"), 10000));

        // With no ad SDK ready, the host reports extendMethod2 to the plugin right away.
        host().showSplashActivity();
        assertTrue(Host.pluginCalls().contains("extendMethod2"));

        AdLibraryTest.startSdk(AdLibraryTest.KEYS);
        host().showSplashActivity();
        // Robolectric only records the started activity, so the test builds SplashAdActivity from
        // that intent itself.
        Intent intent = shadowOf(Application.getInstance()).getNextStartedActivity();
        SplashAdActivity screen = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        // The ad screen finishes on its own within 6 s, and only then is extendMethod1 reported.
        assertTrue(Host.runUntil(screen::isFinishing, 6000));
        assertTrue(Host.pluginCalls().contains("extendMethod1"));
    }

    @Test
    public void splashAdClosesWithoutThePlugin() throws Exception {
        // Removes the entry for version 2, the host's version code. The ad screen is then expected
        // to close although the plugin was never started.
        Host.server().data().getAsJsonObject("versions").remove("2");
        Robolectric.buildActivity(HostSplashActivity.class).setup();
        AdLibraryTest.startSdk(AdLibraryTest.KEYS);
        host().showSplashActivity();
        Intent intent = shadowOf(Application.getInstance()).getNextStartedActivity();
        SplashAdActivity screen = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        assertTrue(Host.runUntil(screen::isFinishing, 6000));
    }
}
