/*
 * Exercises the ad library under Robolectric: storing ad keys, starting the SDK, reward video,
 * interstitial and feed ads, the feed's dislike dialog, and calls made without listeners. Events
 * implements all of the library's listener interfaces and appends a short tag per callback in
 * arrival order, so tests can assert whole sequences. startSdk saves keys and requires the first
 * init event to be success; asynchronous callbacks are awaited with Host.runFor or Host.runUntil
 * before asserting.
 */
package com.lib.xgromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lib.xgromore.been.XGromoreConfig;
import com.lib.xgromore.ui.IADFeedListListener;
import com.lib.xgromore.ui.IAdInitListener;
import com.lib.xgromore.ui.IAdInsertListener;
import com.lib.xgromore.ui.IAdVideoListener;
import com.lib.xgromore.ui.SdkAdUtils;
import com.prinolix.radar.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The ad library's calls on the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    /**
     * The app key plus all four slot ids; the feed id 945003 later shows up in the feed view's
     * text.
     */
    public static final String KEYS = "{\"appKey\":\"5001121\",\"splashId\":\"887001\",\"videoId\":\"945001\",\"insertId\":\"945002\",\"feedId\":\"945003\"}";

    /** Records every callback of the library's listeners, in order. */
    public static class Events implements IAdInitListener, IAdVideoListener, IAdInsertListener, IADFeedListListener {
        public final List<String> list = new ArrayList<>();
        /**
         * The last view handed to onFeedList; tests poll it to learn that a feed ad arrived.
         */
        public View feedView;

        public void success() { list.add("success"); }
        /**
         * Only the code is kept, so sequences compare as "fail" plus a number.
         */
        public void fail(int code, String message) { list.add("fail " + code); }
        public void onVideoShow() { list.add("videoShow"); }
        public void onVideoRewardVerify() { list.add("reward"); }
        public void onVideoClicked() { list.add("videoClick"); }
        public void onVideoError(String msg) { list.add("videoError"); }
        public void onInsertShow() { list.add("insertShow"); }
        public void onInsertClicked() { list.add("insertClick"); }
        public void onInsertClose() { list.add("insertClose"); }
        public void onInsertError(String msg) { list.add("insertError"); }
        public void onFeedList(View view, int position) { feedView = view; list.add("feed " + position); }
        public void onAdClick() { list.add("feedClick"); }
        public void onAdError(String msg, int errorAdType) { list.add("feedError"); }
        public void onClose() { list.add("feedClose"); }
    }

    public static void startSdk(String keys) {
        XGromoreUtil.saveAdKeyJson(keys);
        Events init = new Events();
        // The config's last flag is true here; initGates shows that false makes init fail.
        XGromoreUtil.get().initAdSdk(new XGromoreConfig("Radar", true, "", "", true), init);
        assertEquals("success", init.list.get(0));
    }

    private Activity activity;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        Host.server();
        // A plain Activity, built fresh for each test, hosts the ads.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initGates() {
        XGromoreUtil.saveAdKeyJson("");
        // With no keys saved the bean still comes back; only its fields are null.
        assertNull(XGromoreUtil.getAdKeyBean().appKey);
        // With no app key, this init reports fail 99.
        XGromoreUtil.get().initAdSdk(new XGromoreConfig("Radar", true, "", "", true), events);
        XGromoreUtil.saveAdKeyJson(KEYS);
        XGromoreUtil.saveAdKeyJson("");
        // Saving empty JSON leaves the stored keys in place, so the earlier empty save only
        // mattered because nothing had been saved yet.
        assertEquals("5001121", XGromoreUtil.getAdKeyBean().appKey);
        XGromoreUtil.get().initAdSdk(new XGromoreConfig("Radar", true, "", "", false), events);
        XGromoreUtil.get().initAdSdk(new XGromoreConfig("Radar", true, "", "", true), events);
        XGromoreUtil.get().initAdSdk(new XGromoreConfig("Radar", true, "", "", true), events);
        // Traced in order: a missing key fails, a false last config flag fails, the first full
        // init succeeds, and repeating it after that success fails with 99 as well.
        assertEquals(Arrays.asList("fail 99", "fail 99", "success", "fail 99"), events.list);
    }

    @Test
    public void rewardInsertAndFeedAds() throws Exception {
        startSdk(KEYS);
        SdkAdUtils ads = SdkAdUtils.newInstance();
        ads.showRewardVideo(activity, events);
        ads.showInsert(activity, events);
        Host.runFor(1500);
        // containsAll ignores order, including how the two ads' callbacks interleave.
        assertTrue(events.list.containsAll(Arrays.asList("videoShow", "reward", "insertShow", "insertClose")));
        // One shown video must give exactly one reward callback.
        assertEquals(1, Collections.frequency(events.list, "reward"));

        ads.showFeedList(activity, 1, events);
        assertTrue(Host.runUntil(() -> events.feedView != null, 5000));
        assertTrue(events.list.contains("feed 0"));
        // The feed view is attached to the activity so its text can be read and the dislike flow
        // has a parent to detach it from.
        activity.setContentView(events.feedView);
        assertTrue(Host.texts(events.feedView).contains("945003"));

        ((android.view.ViewGroup) events.feedView).getChildAt(1).performClick();
        // Clicking the feed view's second child opened a dialog whose list holds three dislike
        // reasons.
        Dialog dislike = ShadowDialog.getLatestDialog();
        ListView list = findList(dislike.getWindow().getDecorView());
        assertEquals(3, list.getAdapter().getCount());
        // Picking the first reason must close the feed: feedClose is reported and the view leaves
        // its parent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(events.list.contains("feedClose"));
        assertNull(events.feedView.getParent());
    }

    @Test
    public void twoFeedLoadsEachHandOutTheirOwnAd() throws Exception {
        startSdk(KEYS);
        SdkAdUtils ads = SdkAdUtils.newInstance();
        Events second = new Events();
        ads.showFeedList(activity, 1, events);
        ads.showFeedList(activity, 1, second);
        assertTrue(Host.runUntil(() -> events.feedView != null && second.feedView != null, 5000));
        // Two loads in flight at once must each get a distinct view, not the same ad twice.
        assertNotSame(events.feedView, second.feedView);
    }

    @Test
    public void callsWithoutListeners() throws Exception {
        XGromoreUtil.saveAdKeyJson(KEYS);
        XGromoreConfig config = new XGromoreConfig("Radar", true, "", "", true);
        // Null listeners and a second init must not throw.
        XGromoreUtil.get().initAdSdk(config, null);
        XGromoreUtil.get().initAdSdk(config, null);
        // The SDK counts as ready after init even though no listener hears of it.
        assertTrue(TTAdSdk.isSdkReady());
        SdkAdUtils ads = SdkAdUtils.newInstance();
        ads.showRewardVideo(activity, null);
        ads.showInsert(activity, null);
        ads.showFeedList(activity, 1, null);
        Host.runFor(1500);
        // The test passes if nothing throws; there is nothing to assert on because no listener was
        // given.
        ads.onDestoryFeedList();
    }

    /**
     * Depth-first search for the first ListView under a view; null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void missingIdsLoadNothingAndUnknownIdsAreUnfilled() throws Exception {
        // No splashId or feedId, and video and insert ids the SDK doesn't know.
        startSdk("{\"appKey\":\"5001121\",\"videoId\":\"1\",\"insertId\":\"2\"}");
        SdkAdUtils ads = SdkAdUtils.newInstance();
        ads.showFeedList(activity, 1, events);
        ads.showRewardVideo(activity, events);
        ads.showInsert(activity, events);
        Host.runFor(500);
        // The feed load with no id reports nothing at all, while each unknown id gives one error
        // callback.
        assertEquals(Arrays.asList("videoError", "insertError"), events.list);

        // Keys saved after this SdkAdUtils was created still apply to its next feed load.
        XGromoreUtil.saveAdKeyJson(KEYS);
        ads.showFeedList(activity, 1, events);
        assertTrue(Host.runUntil(() -> events.feedView != null, 5000));
        activity.setContentView(events.feedView);
        // Destroying the feed list detaches the shown feed view from the activity.
        ads.onDestoryFeedList();
        assertNull(events.feedView.getParent());
    }
}
