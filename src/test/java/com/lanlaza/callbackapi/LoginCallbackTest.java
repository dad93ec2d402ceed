/*
 * Robolectric tests that feed WeChat and Douyin answers into the app's callback activities while
 * the plugin is running, and check which answers become plugin login calls. Each answer is sent
 * through a manifest alias checked to target the tested activity, and every answer must leave that
 * activity finishing. Successful sign-ins must reach the plugin with their code and state;
 * cancelled, denied, failed, non-login and empty answers must leave the plugin call list at two
 * entries.
 */
package com.lanlaza.callbackapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.prinolix.radar.Application;
import com.prinolix.radar.Host;
import com.prinolix.radar.ui.HostSplashActivity;
import com.prinolix.radar.utils.SettingSpHelper;
import com.qihoo360.replugin.RePlugin;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;

/** WeChat and Douyin sign-in results handed back to the plugin. */
@RunWith(RobolectricTestRunner.class)
public class LoginCallbackTest {

    /**
     * Starts Host.server, records privacy consent, installs the plugin jar and runs the splash
     * activity, then waits up to 10000 ms for the plugin's runApp call.
     */
    private static void pluginRunning() throws Exception {
        Host.server();
        SettingSpHelper.savePrivacyPolicyRead();
        RePlugin.install("target/plugin/index.jar");
        Robolectric.buildActivity(HostSplashActivity.class).setup();
        assertTrue(Host.runUntil(() -> Host.pluginCalls().contains("runApp"), 10000));
    }

    private static Intent alias(String name, Class<? extends Activity> target) throws Exception {
        Application app = Application.getInstance();
        ComponentName component = new ComponentName(app.getPackageName(), app.getPackageName() + name);
        // Fails unless the manifest alias targets the given activity, so the intent addresses the
        // alias name rather than the class.
        assertEquals(target.getName(), app.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA).targetActivity);
        return new Intent().setComponent(component);
    }

    /** What WeChat puts in the intent it starts: the response and its signed message header. */
    private static boolean weChat(com.tencent.mm.opensdk.modelbase.BaseResp resp) throws Exception {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx1234567890abcdef";
        int sdkVersion = 638058496;
        String appPackage = "com.tencent.mm";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_appPackage", appPackage);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_content", content);
        StringBuilder md5 = new StringBuilder();
        // The checksum is the MD5 of characters 1 to 8 of content, SDK version, package and a
        // fixed suffix joined together, written as lower-case hex and stored as bytes.
        for (byte b : MessageDigest.getInstance("MD5").digest((content + sdkVersion + appPackage + "mMcShCsTr").substring(1, 9).getBytes())) {
            md5.append(String.format("%02x", b & 0xFF));
        }
        extras.putByteArray("_mmessage_checksum", md5.toString().getBytes());
        Intent intent = alias(".wxapi.WXEntryActivity", WeChatSignTemple.class).putExtras(extras);
        // True when the entry activity has finished itself after handling the intent.
        return Robolectric.buildActivity(WeChatSignTemple.class, intent).setup().get().isFinishing();
    }

    private static boolean douyin(BaseResp resp) throws Exception {
        Bundle extras = new Bundle();
        // A null answer sends an intent with empty extras.
        if (resp != null) resp.toBundle(extras);
        Intent intent = alias(".douyinapi.DouYinEntryActivity", DouYinEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(DouYinEntryActivity.class, intent).setup().get().isFinishing();
    }

    @Test
    public void weChatAuthReachesThePlugin() throws Exception {
        pluginRunning();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wx-code";
        auth.state = "wx-state";
        assertTrue(weChat(auth));
        // The plugin call carries the code and then the state.
        assertTrue(Host.pluginCalls().contains("weixinAuthLogin wx-code wx-state"));
    }

    @Test
    public void weChatOtherAnswersOnlyClose() throws Exception {
        SendAuth.Resp cancelled = new SendAuth.Resp();
        // In the WeChat SDK -2 is a user cancel and -4 an auth denial.
        cancelled.errCode = -2;
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = -4;
        pluginRunning();
        assertTrue(weChat(cancelled) && weChat(denied) && weChat(new WXLaunchMiniProgram.Resp())
                && weChat(new SendMessageToWX.Resp()));
        // After all four answers the call list holds exactly two entries, with runApp from
        // start-up among them.
        assertEquals(2, Host.pluginCalls().size());
    }

    @Test
    public void douyinAuthReachesThePlugin() throws Exception {
        pluginRunning();
        Authorization.Response auth = new Authorization.Response();
        auth.authCode = "dy-code";
        auth.state = "dy-state";
        assertTrue(douyin(auth));
        assertTrue(Host.pluginCalls().contains("douyinAuthLogin dy-code dy-state"));
    }

    @Test
    public void douyinOtherAnswersOnlyClose() throws Exception {
        pluginRunning();
        Authorization.Response failed = new Authorization.Response();
        failed.errorCode = -2;
        // An auth code is set alongside a non-zero error code; the count below must stay at two
        // even so.
        failed.authCode = "x";
        // A share answer and a missing answer are also sent, and each must still finish its
        // activity.
        assertTrue(douyin(failed) && douyin(new Share.Response()) && douyin(null));
        assertEquals(2, Host.pluginCalls().size());
    }
}
