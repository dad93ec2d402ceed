/*
 * Starts the splash against the AppServer with no consent saved, and checks the consent popup and
 * the update dialog. Dialogs are found in ShadowDialog by a view id they contain. Started
 * activities come from the application shadow, a queue that next drains one at a time.
 * dialogBranches edits server.data() between launches, so each launch sees the changed version
 * entry.
 */
package com.prinolix.radar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinolix.radar.Application;
import com.prinolix.radar.Host;
import com.prinolix.radar.R;
import com.prinolix.radar.utils.SettingSpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** The first-run consent popup and the app update dialog on the splash. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndUpdateTest {
    /**
     * Set fresh in setUp; tests edit its data to change what the server answers.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.startFileDownloader();
    }

    /**
     * Returns the first dialog that is still showing and contains the view, or null; several
     * dialogs may have been shown, so the id tells them apart.
     */
    static Dialog shownWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) return dialog;
        }
        return null;
    }

    private static HostSplashActivity launch() throws InterruptedException {
        HostSplashActivity splash = Robolectric.buildActivity(HostSplashActivity.class).setup().get();
        // Gives the popup and the update check 1.5 s to appear before the test looks at dialogs.
        Host.runFor(1500);
        return splash;
    }

    private static Intent next() {
        return shadowOf(Application.getInstance()).getNextStartedActivity();
    }

    @Test
    public void consentPopupOnTheFirstRunOnly() throws Exception {
        HostSplashActivity splash = launch();
        Dialog popup = shownWith(R.id.btn_agree);
        assertNotNull(popup);
        // Back must not close the popup; only its buttons give or decline consent.
        popup.onBackPressed();
        assertTrue(popup.isShowing());

        TextView content = popup.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Drains earlier started activities so the next one read is the page the link opens.
        while (next() != null) { }
        // The first link opens AboutActivity with the user agreement flag and the second with the
        // privacy policy flag, both passed as EXTRA_CONFIG.
        links[0].onClick(content);
        Intent agreement = next();
        assertEquals(AboutActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("user_agreement_text", agreement.getStringExtra("EXTRA_CONFIG"));
        links[1].onClick(content);
        assertEquals("privacy_policy_text", next().getStringExtra("EXTRA_CONFIG"));

        // Agreeing saves consent, closes the popup and lets the plugin start.
        popup.findViewById(R.id.btn_agree).performClick();
        assertTrue(SettingSpHelper.getPrivacyPolicyRead());
        assertFalse(popup.isShowing());
        assertTrue(Host.runUntil(() -> Host.pluginCalls().contains("runApp"), 20000));

        splash.finish();
        // A second launch with consent saved must not show the popup again.
        launch();
        assertNull(shownWith(R.id.btn_agree));
    }

    @Test
    public void declineLeaves() throws Exception {
        HostSplashActivity splash = launch();
        // Declining finishes the splash and saves no consent.
        shownWith(R.id.tv_disagree).findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SettingSpHelper.getPrivacyPolicyRead());
    }

    @Test
    public void updateDialogDownloadsTheApkAndAsksToInstallIt() throws Exception {
        launch();
        Dialog dialog = shownWith(R.id.btn_update);
        // Title and content come from the version entry the server answers; for an entry that is
        // not forced and has a browser link, the close row and the browser link are visible.
        assertEquals("请升级到5版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString().contains("修复已知问题"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_close).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_browser).getVisibility());

        // The browser link starts ACTION_VIEW on the server's mDownloadBrowser URL.
        dialog.findViewById(R.id.tv_browser).performClick();
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "files/radar-5.apk", browser.getDataString());

        dialog.findViewById(R.id.btn_update).performClick();
        // The download is done when an intent with the APK MIME type is started; peek leaves it
        // queued.
        assertTrue(Host.runUntil(() -> {
            Intent started = shadowOf(Application.getInstance()).peekNextStartedActivity();
            return started != null && "application/vnd.android.package-archive".equals(started.getType());
        }, 20000));
        // After the download the progress bar hides and the button turns into the install action.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.npb_progress).getVisibility());
        assertEquals("安装", ((TextView) dialog.findViewById(R.id.btn_update)).getText().toString());

        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogBranches() throws Exception {
        // Edits version entry "1" in place; later launches read the same JsonObject, so every edit
        // carries through the rest of the test.
        JsonObject app = server.data().getAsJsonObject("versions").getAsJsonObject("1");
        app.addProperty("force", true);
        app.remove("browser");
        HostSplashActivity splash = launch();
        Dialog forced = shownWith(R.id.btn_update);
        // A forced update hides the close row and the browser link, and back does not dismiss it.
        assertEquals(View.GONE, forced.findViewById(R.id.ll_close).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.tv_browser).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.dismiss();
        splash.finish();

        app.addProperty("browser", "files/radar-5.apk");
        // With the file gone the download gets a 404, so the button shows the retry text and the
        // browser URL is opened instead; the missing-package toast must not appear.
        server.data().getAsJsonObject("files").remove("radar-5.apk");
        launch();
        Dialog failing = shownWith(R.id.btn_update);
        while (next() != null) { }
        failing.findViewById(R.id.btn_update).performClick();
        TextView button = failing.findViewById(R.id.btn_update);
        assertTrue(Host.runUntil(() -> "下载失败 请重试".equals(button.getText().toString()), 20000));
        assertEquals(server.baseUrl() + "files/radar-5.apk", next().getDataString());
        assertFalse(ShadowToast.showedToast("安装包不存在，请重新下载"));
        failing.dismiss();

        // versionCode 4 is not newer than the code the app sends, so the server answers mHasUpdate
        // false and no update dialog shows.
        app.addProperty("versionCode", 4);
        launch();
        assertNull(shownWith(R.id.btn_update));
    }
}
