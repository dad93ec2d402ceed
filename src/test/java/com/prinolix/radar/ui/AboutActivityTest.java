/*
 * Opens AboutActivity the way callers do, through invoke, and checks that the config flag named in
 * the intent is fetched from the server and shown as linked HTML with the app name filled in,
 * along with the toolbar title and the up button. It also covers a flag the server does not know
 * and a request that fails because the server was stopped.
 */
package com.prinolix.radar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prinolix.radar.Application;
import com.prinolix.radar.Host;
import com.prinolix.radar.R;
import com.prinolix.radar.contants.ConfigConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** The agreement and policy page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * invoke only starts the activity, so the started intent is taken from the application shadow
     * and used to build the real activity.
     */
    private static AboutActivity open(String title, String config) {
        Application app = Application.getInstance();
        AboutActivity.invoke(app, title, config);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFlagsHtmlWithTheAppName() throws Exception {
        Host.server();
        AboutActivity about = open("用户协议", ConfigConstants.CONFIG_USER_AGREEMENT);
        // Taken right after setup; the dialog shown then must be dismissed once the text has
        // arrived.
        Dialog loading = ShadowDialog.getLatestDialog();
        TextView help = about.findViewById(R.id.tvHelp);
        assertTrue(Host.runUntil(() -> help.getText().toString().contains("Radar用户协议"), 10000));
        // The &appname& placeholder must be replaced, and the text must keep exactly one URLSpan,
        // clickable through LinkMovementMethod.
        assertFalse(help.getText().toString().contains("&appname&"));
        assertEquals(1, ((Spanned) help.getText()).getSpans(0, help.length(), URLSpan.class).length);
        assertTrue(help.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("用户协议", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(loading.isShowing());

        // The home item is the up button; selecting it must finish the page.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        about.onOptionsItemSelected(home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void unknownFlagKeepsTheTextAndAFailedRequestCloses() throws Exception {
        AppServer server = Host.server();
        AboutActivity missing = open("说明", "no_such_flag");
        // Waits until the request reaches the server, then 500 ms more for the answer, since an
        // unknown flag changes nothing on screen that could be waited for.
        Host.runUntil(() -> server.received().size() > 0, 10000);
        Host.runFor(500);
        assertEquals("暂无内容", ((TextView) missing.findViewById(R.id.tvHelp)).getText().toString());
        assertFalse(missing.isFinishing());

        // With the server stopped the request fails, and the page must close itself.
        server.stop();
        AboutActivity failed = open("隐私政策", ConfigConstants.CONFIG_PRIVACY_POLICY);
        assertTrue(Host.runUntil(failed::isFinishing, 10000));
    }
}
