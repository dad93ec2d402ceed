/*
 * Checks that starting the Application under Robolectric registers the plugin binder and hands the
 * app to the ad helper and the download helper. It also checks that the logging interceptor is
 * set. Once a server is up, the splash screen fills its version label.
 */
package com.prinolix.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.lib.xgromore.XGromoreUtil;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.prinolix.radar.open.PlguinToHostAidl;
import com.prinolix.radar.ui.HostSplashActivity;
import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Application from the manifest sets everything up; the splash shows its version label. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpAndSplashShowsVersion() throws Exception {
        Application app = Application.getInstance();
        // The plugin looks the host API up under "index_binder", so that name must map to the
        // single PlguinToHostAidl instance.
        assertSame(PlguinToHostAidl.getInstance(), RePlugin.getGlobalBinder("index_binder"));
        assertSame(app, XGromoreUtil.get().getApplication());
        assertNotNull(Application.loggingInterceptor);
        assertSame(app, FileDownloadHelper.getAppContext());

        // Runs before the splash is built, so the base URL the splash requests go to is saved
        // already.
        Host.server();
        HostSplashActivity splash = Robolectric.buildActivity(HostSplashActivity.class).setup().get();
        assertEquals("v4_0", splash.tvVersion.getText().toString());
    }
}
