/*
 * Checks the splash ad screen that SplashAdActivity.invoke opens and that reports to an
 * IAdSplashListener. AdLibraryTest.startSdk is given a JSON of keys, and the ids in it pick the
 * branch. Splash id "887001" shows a splash ad, splash id "1" falls back to a feed ad with a
 * countdown, and feed id "2" ends in an error. Every callback is recorded in events, and each test
 * asserts their order.
 */
package com.prinolix.radar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.xgromore.AdLibraryTest;
import com.lib.xgromore.ui.IAdSplashListener;
import com.prinolix.radar.Application;
import com.prinolix.radar.Host;
import com.prinolix.radar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The splash ad screen, with the feed ad fallback. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    /**
     * Record of listener callbacks in call order; a new instance per test starts it empty.
     */
    private final List<String> events = new ArrayList<>();
    private final IAdSplashListener listener = new IAdSplashListener() {
        public void onSplashShow() { events.add("show"); }
        public void onSplashClose() { events.add("close"); }
        public void onSplashClick() { events.add("click"); }
        public void onSplashSkip() { events.add("skip"); }
        public void onSplashError(String msg) { events.add("error " + msg); }
    };

    private SplashAdActivity open(String keys) throws Exception {
        Host.server();
        AdLibraryTest.startSdk(keys);
        Robolectric.buildActivity(AboutActivity.class).setup();
        SplashAdActivity.invoke(listener);
        Intent intent = shadowOf(Application.getInstance()).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
    }

    @Test
    public void splashAdShowsAndClosesItself() throws Exception {
        SplashAdActivity screen = open("{\"appKey\":\"5001121\",\"splashId\":\"887001\",\"feedId\":\"945003\"}");
        ViewGroup content = screen.findViewById(R.id.fl_content);
        assertTrue(Host.runUntil(() -> events.contains("show"), 3000));
        // The shown view carries the splash id, so the text proves a splash ad was loaded rather
        // than a feed ad.
        assertTrue(Host.texts(content).contains("887001"));
        content.getChildAt(0).performClick();
        // Back must not close the screen while the ad runs; the screen closes itself, giving close
        // after click.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(Host.runUntil(screen::isFinishing, 5000));
        assertEquals(Arrays.asList("show", "click", "close"), events);
    }

    @Test
    public void noKeyIsAnErrorAtOnce() throws Exception {
        Host.server();
        SplashAdActivity.invoke(listener);
        // Without startSdk there is no app key, so invoke reports the error at once and starts no
        // activity.
        assertEquals(Arrays.asList("error app key null"), events);
        assertNull(shadowOf(Application.getInstance()).getNextStartedActivity());
    }

    @Test
    public void unfilledSplashFallsBackToAFeedAdWithACountdown() throws Exception {
        SplashAdActivity screen = open("{\"appKey\":\"5001121\",\"splashId\":\"1\",\"feedId\":\"945003\"}");
        TextView skip = screen.findViewById(R.id.tvSkip);
        // The fallback feed ad counts down from 5 s on the skip text; at 0 s the screen finishes
        // and the listener gets show and skip, never close.
        assertTrue(Host.runUntil(() -> skip.getText().toString().equals("点击跳过5s"), 3000));
        assertTrue(Host.texts(screen.findViewById(R.id.fl_content)).contains("945003"));
        assertTrue(Host.runUntil(() -> skip.getText().toString().equals("点击跳过0s"), 8000));
        assertTrue(Host.runUntil(screen::isFinishing, 3000));
        assertEquals(Arrays.asList("show", "skip"), events);
    }

    @Test
    public void skipAndFeedErrorClose() throws Exception {
        SplashAdActivity skipped = open("{\"appKey\":\"5001121\",\"splashId\":\"887001\"}");
        // Clicking skip finishes the screen at once and reports skip last.
        skipped.findViewById(R.id.tvSkip).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals("skip", events.get(events.size() - 1));

        events.clear();
        // With both ids unfilled, the feed fallback's error is the only event and the screen
        // finishes.
        SplashAdActivity failed = open("{\"appKey\":\"5001121\",\"splashId\":\"1\",\"feedId\":\"2\"}");
        assertTrue(Host.runUntil(failed::isFinishing, 3000));
        assertEquals(Arrays.asList("error 开屏使用信息流 错误：no ad fill for 2"), events);
    }
}
