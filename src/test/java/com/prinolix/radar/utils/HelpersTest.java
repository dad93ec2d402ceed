/*
 * Checks the static helpers in DataUtil, Utils, ImageLoaderGlide and ContantsSpHelper against
 * fixed inputs and expected strings. Relative-time cases are built from the current time, so they
 * hold whenever the tests run. The image test serves a PNG through the AppServer.
 */
package com.prinolix.radar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinolix.radar.Application;
import com.prinolix.radar.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The helpers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Milliseconds in a second, for building offsets from now.
     */
    private static final long SECOND = 1000L;

    @Test
    public void datesFormatParseAndTellRelativeTimes() {
        long time = DataUtil.dateParse("2020-10-15 08:30:00");
        assertEquals("2020-10-15 08:30:00", DataUtil.dateFormat(time));
        assertEquals("2020/10/15", DataUtil.dateFormat(time, "yyyy/MM/dd"));
        // Input that does not parse gives -1 instead of throwing; dateStr then gives an empty
        // string and fromTime a fixed text.
        assertEquals(-1, DataUtil.dateParse("not a date"));
        // dateStr keeps the hour without its leading zero: 08:30 gives 8.
        assertEquals("10月15日8", DataUtil.dateStr("2020-10-15 08:30:00"));
        assertEquals("", DataUtil.dateStr("bad"));
        assertEquals("10月15日", DataUtil.dateToString("2020-10-15"));
        assertEquals("2020-10-15", DataUtil.insert("20201015"));
        assertEquals("哈哈哈 我也不知道什么时候", DataUtil.fromTime("bad"));
        assertTrue(DataUtil.compareTime("2020-10-15 08:30:00", "2020-10-15 08:30:01"));
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, printed as 01:02:05.
        assertEquals("01:02:05", DataUtil.formatLongToTimeStr(3725000L));
        // formatTimeStrHMS leaves out leading zero units: 5 s has no minutes, 125 s is 2 min 5 s,
        // and 3725 s adds the hour.
        assertEquals("5秒", DataUtil.formatTimeStrHMS(5));
        assertEquals("02分05秒", DataUtil.formatTimeStrHMS(125));
        assertEquals("01小时02分05秒", DataUtil.formatTimeStrHMS(3725));
        // formatTimeStrHM drops the seconds: 125 s gives 02分.
        assertEquals("02分", DataUtil.formatTimeStrHM(125));
        assertEquals("03天", DataUtil.formatTimeStrD(3 * 86400));
        assertTrue(DataUtil.isToday(DataUtil.dateFormat(System.currentTimeMillis())));
    }

    @Test
    public void relativeTimeBranches() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DataUtil.fromToday(now - 30 * SECOND));
        // A time in the future also gives the just-now text.
        assertEquals("刚刚", DataUtil.fromToday(now + 3600 * SECOND));
        assertEquals("1分钟前", DataUtil.fromToday(now - 90 * SECOND));
        // 3000 s is 50 min; 5400 s is 1.5 h and rounds down to 1 hour; 90000 s is 25 h, which
        // gives 1 day.
        assertEquals("50分钟前", DataUtil.fromToday(now - 3000 * SECOND));
        assertEquals("1小时前", DataUtil.fromToday(now - 5400 * SECOND));
        assertEquals("1天前", DataUtil.fromToday(now - 90000 * SECOND));
        // 3000000 s is about 34.7 days, which gives 1 month; 32000000 s is about 370 days, which
        // gives 1 year.
        assertEquals("1个月前", DataUtil.fromToday(now - 3000000 * SECOND));
        assertEquals("1年前", DataUtil.fromToday(now - 32000000 * SECOND));
    }

    @Test
    public void utilsDivideParseBrowseAndChannel() {
        // Division keeps two decimals and the sign; a zero or empty dividend gives "0".
        assertEquals("3.33", Utils.DivideString("10", "3"));
        assertEquals("-3.33", Utils.DivideString("-10", "3"));
        assertEquals("0", Utils.DivideString("0", "3"));
        assertEquals("0", Utils.DivideString("", "3"));
        // parseName returns what follows the last slash, an empty string for a trailing slash or
        // null, and the whole string when there is no slash.
        assertEquals("c.mp4", Utils.parseName("a/b/c.mp4"));
        assertEquals("", Utils.parseName("a/"));
        assertEquals("abc", Utils.parseName("abc"));
        assertEquals("", Utils.parseName(null));
        assertEquals("jvduoduo46", Utils.getChannel(Application.getInstance()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An ftp URL only shows a toast and starts nothing; an https URL starts ACTION_VIEW on it.
        Utils.startBrowser(activity, "ftp://files.example/a");
        assertEquals("启动浏览器失败：不是超链接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Utils.startBrowser(activity, "https://app.example/a");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.example/a", browser.getDataString());
    }

    @Test
    public void imageLoadsIntoTheView() throws Exception {
        appserver.AppServer server = Host.server();
        // Makes the server answer files/logo.png with the app's logo file.
        server.data().getAsJsonObject("files").addProperty("logo.png", "src/main/res/drawable/ic_logo.png");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        activity.setContentView(image, new ViewGroup.LayoutParams(100, 100));
        ImageLoaderGlide.loadImage(image, server.baseUrl() + "files/logo.png");
        // Once loaded, the view is 32 wide while the bitmap set on it is 48 pixels wide.
        assertTrue(Host.runUntil(() -> image.getLayoutParams().width == 32, 10000));
        assertEquals(48, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void preferencesStoreAndReadBack() throws Exception {
        // An empty or ftp base URL is not kept, and getBaseUrl falls back to BASE_URL_DEF; an http
        // URL is stored as given.
        assertEquals(ContantsSpHelper.BASE_URL_DEF, ContantsSpHelper.getBaseUrl());
        ContantsSpHelper.saveBaseUrl("");
        assertEquals(ContantsSpHelper.BASE_URL_DEF, ContantsSpHelper.getBaseUrl());
        ContantsSpHelper.saveBaseUrl("ftp://files.example/");
        assertEquals(ContantsSpHelper.BASE_URL_DEF, ContantsSpHelper.getBaseUrl());
        ContantsSpHelper.saveBaseUrl("http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/", ContantsSpHelper.getBaseUrl());

        T.showShort("");
        assertNull(ShadowToast.getLatestToast());
        T.showShort("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
