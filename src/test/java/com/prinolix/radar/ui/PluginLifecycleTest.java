/*
 * Runs the splash through its plugin path with consent already saved: the update check, the
 * download of index.jar into the cache dir, installation through RePlugin, and the plugin's runApp
 * call recorded in Host.pluginCalls. Failure tests edit server.data() or stop the server before
 * launching, then read the splash title, toasts and logs. One test calls initPlugin directly and
 * counts the registered QuBroadcastReceivers to see which calls go through.
 */
package com.prinolix.radar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.view.View;

import com.prinolix.radar.Application;
import com.prinolix.radar.Host;
import com.prinolix.radar.open.QuBroadcastReceiver;
import com.prinolix.radar.utils.SettingSpHelper;
import com.qihoo360.replugin.RePlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import appserver.AppServer;

/** Plugin update, download, install through RePlugin, launch, and the splash gestures. */
@RunWith(RobolectricTestRunner.class)
public class PluginLifecycleTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.startFileDownloader();
        // Saved in setUp so the splash skips the consent popup and goes straight to the update
        // check.
        SettingSpHelper.savePrivacyPolicyRead();
    }

    private static HostSplashActivity launch() {
        return Robolectric.buildActivity(HostSplashActivity.class).setup().get();
    }

    /**
     * True once the plugin has been started at least once.
     */
    private static boolean ran() {
        return Host.pluginCalls().contains("runApp");
    }

    @Test
    public void firstRunDownloadsInstallsAndRunsThePlugin() throws Exception {
        HostSplashActivity splash = launch();
        assertTrue(Host.runUntil(PluginLifecycleTest::ran, 20000));
        // The plugin file lands in the cache dir and installs as version 7; the progress bar and
        // title are hidden once the plugin runs.
        assertTrue(new File(splash.getCacheDir(), "index.jar").isFile());
        assertEquals(7, RePlugin.getPluginInfo("index").getVersion());
        assertEquals(View.INVISIBLE, splash.mNumberProgressBar.getVisibility());
        assertEquals(View.INVISIBLE, splash.tvTitle.getVisibility());
        // The plugin's first recorded call is initContext, made with the splash.
        assertEquals("initContext HostSplashActivity", Host.pluginCalls().get(0));
        // The receiver the plugin talks to must be registered for this action.
        assertTrue(shadowOf(Application.getInstance()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction("hmmal.pnqcqs.unwsd.paa.receiver")));

        splash.finish();
        HostSplashActivity later = launch();
        assertEquals("v4_7", later.tvVersion.getText().toString());
        assertTrue(Host.runUntil(() -> Host.pluginCalls().stream().filter("runApp"::equals).count() == 2, 10000));
    }

    @Test
    public void updateAnswersThatCannotRunThePlugin() throws Exception {
        // Without version entry "2" the server answers only a message, so the plugin data cannot
        // be read and the title shows the serialization error.
        server.data().getAsJsonObject("versions").remove("2");
        HostSplashActivity splash = launch();
        assertTrue(Host.runUntil(() -> splash.tvTitle.getText().toString().startsWith("初始化异常"), 10000));
        assertEquals("初始化异常：plugin序列化失败", splash.tvTitle.getText().toString());
        splash.finish();

        server.stop();
        HostSplashActivity offline = launch();
        assertTrue(Host.runUntil(() -> offline.tvTitle.getText().toString().startsWith("初始化异常"), 10000));
        assertTrue(offline.tvTitle.getText().toString().contains("127.0.0.1"));
        assertFalse(ran());
    }

    @Test
    public void installEndingAfterTheSplashClosedLeavesItBe() throws Exception {
        // Waits until the install is recorded, then destroys the splash; the plugin must not start
        // for a splash that is gone.
        ActivityController<HostSplashActivity> controller = Robolectric.buildActivity(HostSplashActivity.class).setup();
        assertTrue(Host.runUntil(() -> RePlugin.getPluginInfo("index") != null, 20000));
        controller.pause().stop().destroy();
        Host.runFor(2500);
        assertFalse(ran());
    }

    @Test
    public void aFileThatIsNoPluginFailsToInstall() throws Exception {
        // Points index.jar at a file that is not a plugin: the install fails, a toast shows,
        // nothing is installed and the title then reports the failure.
        server.data().getAsJsonObject("files").addProperty("index.jar", "target/resources.ap_");
        HostSplashActivity splash = launch();
        assertTrue(Host.runUntil(() -> "应用插件出错，清空后台重新启动".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(RePlugin.getPluginInfo("index"));
        assertTrue(Host.runUntil(() -> "初始化异常：插件安装失败，请重试".equals(splash.tvTitle.getText().toString()), 5000));
    }

    @Test
    public void aFailedDownloadIsReportedOnce() throws Exception {
        // A missing file gives a 404; the extra second checks that the error is logged only once.
        server.data().getAsJsonObject("files").addProperty("index.jar", "target/no-such.jar");
        HostSplashActivity splash = launch();
        assertTrue(Host.runUntil(() -> splash.tvTitle.getText().toString().startsWith("初始化异常"), 20000));
        Host.runFor(1000);
        assertTrue(splash.tvTitle.getText().toString().contains("404"));
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("onError：")).count());
    }

    @Test
    public void initPluginRunsOnlyWithConsentAndTheUpdateCheckBack() throws Exception {
        // Offline, the update check reports back with its error and ends; no download runs beside the calls.
        server.stop();
        HostSplashActivity splash = launch();
        assertTrue(Host.runUntil(() -> splash.tvTitle.getText().toString().startsWith("初始化异常"), 10000));
        // The first, automatic call registered exactly one receiver, even offline.
        List<BroadcastReceiver> receivers = registeredReceivers();
        assertEquals(1, receivers.size());
        // With the progress bar GONE or VISIBLE, initPlugin returns without registering, so the
        // receiver list stays the same.
        splash.mNumberProgressBar.setVisibility(View.GONE);
        splash.initPlugin();
        splash.mNumberProgressBar.setVisibility(View.VISIBLE);
        splash.initPlugin();
        assertEquals(receivers, registeredReceivers());

        // Clearing the settings removes consent; with the bar INVISIBLE, initPlugin still does
        // nothing.
        Application.getContext().getSharedPreferences(SettingSpHelper.PRE_SETTING_INFO, 0).edit().clear().commit();
        splash.mNumberProgressBar.setVisibility(View.INVISIBLE);
        splash.initPlugin();
        assertEquals(receivers, registeredReceivers());

        // With consent and the bar INVISIBLE, initPlugin swaps the receiver: still one registered,
        // but a different object, and offline the plugin still never runs.
        SettingSpHelper.savePrivacyPolicyRead();
        splash.initPlugin();
        assertEquals(1, registeredReceivers().size());
        assertNotEquals(receivers, registeredReceivers());
        assertFalse(ran());
    }

    /** The splash's QuBroadcastReceivers now registered. */
    private static List<BroadcastReceiver> registeredReceivers() {
        return shadowOf(Application.getInstance()).getRegisteredReceivers().stream()
                .map(wrapper -> wrapper.broadcastReceiver)
                .filter(receiver -> receiver instanceof QuBroadcastReceiver)
                .collect(Collectors.toList());
    }

    @Test
    public void splashGestures() throws Exception {
        // Installing the plugin first skips the download, so the gestures can be tried at once.
        RePlugin.install("target/plugin/index.jar");
        HostSplashActivity splash = launch();
        assertTrue(Host.runUntil(PluginLifecycleTest::ran, 10000));

        // Clicking the version turns on debug mode; a long click on the root reloads and runs the
        // plugin a second time; a long click on the big logo clears the cache and uninstalls the
        // plugin, so the next launch installs it again.
        splash.tvVersion.performClick();
        assertTrue(SettingSpHelper.getDebug());
        assertEquals("OK", ShadowToast.getTextOfLatestToast());

        splash.root.performLongClick();
        assertEquals("重新加载！", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.runUntil(() -> Host.pluginCalls().stream().filter("runApp"::equals).count() == 2, 10000));

        splash.ivBigLogo.performLongClick();
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
        assertNull(RePlugin.getPluginInfo("index"));
        splash.finish();
        launch();
        assertTrue(Host.runUntil(() -> RePlugin.getPluginInfo("index") != null, 20000));
    }
}
