/*
 * Exercises the request path against the AppServer from Host.server(). It covers the base URL
 * text, the encrypted get_configs2 call with its decrypted answer, the splash screen's own
 * requests and what they store, and the RequestManager interceptors. setUp gives each test a fresh
 * server. await runs the main looper until a Flowable ends, and last reads back what the server
 * recorded so paths, methods, queries, decrypted params and headers can be checked.
 */
package com.prinolix.radar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lib.xgromore.XGromoreUtil;
import com.prinolix.radar.Host;
import com.prinolix.radar.api.interceptor.RequestManager;
import com.prinolix.radar.api.utils.RequestUtil;
import com.prinolix.radar.entity.base.BaseConfigBeen;
import com.prinolix.radar.ui.HostSplashActivity;
import com.prinolix.radar.utils.ContantsSpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appserver.AppServer;
import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import okhttp3.FormBody;

/** The base URL and the encrypted cloud config, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    /**
     * Replaced before every test. last treats its received() list as oldest first.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /**
     * Package-private so AnswerDecodingTest can reuse it. It waits by running the main looper for
     * up to 10 s rather than blocking. On timeout it returns a subscriber that has not terminated,
     * and the caller's assertions then fail.
     */
    static <T> TestSubscriber<T> await(Flowable<T> flowable) throws InterruptedException {
        TestSubscriber<T> subscriber = flowable.test();
        Host.runUntil(() -> subscriber.isTerminated(), 10000);
        return subscriber;
    }

    /**
     * Returns the newest request with exactly that path, or null. Reversing a copy leaves the
     * server's own list as it was.
     */
    private AppServer.Received last(String path) {
        List<AppServer.Received> received = new ArrayList<>(server.received());
        Collections.reverse(received);
        for (AppServer.Received request : received) if (request.path.equals(path)) return request;
        return null;
    }

    @Test
    public void baseUrlTextIsFetchedAndSplashGoesOnWhenTheBucketFails() throws Exception {
        // The server serves base_url.txt with its own base URL as the text.
        TestSubscriber<String> text = await(DataManager.getInstance().getUrl(server.baseUrl() + "base_url.txt"));
        text.assertValue(server.baseUrl());

        // The splash still goes on to request get_version, and the saved base URL stays the
        // server's.
        Robolectric.buildActivity(HostSplashActivity.class).setup();
        assertTrue(Host.runUntil(() -> last("/group/app/api/get_version") != null, 10000));
        assertEquals(server.baseUrl(), ContantsSpHelper.getBaseUrl());
    }

    @Test
    public void configListGoesEncryptedAndItsAnswerIsDecrypted() throws Exception {
        // Two flags are asked for, but only user_agreement_text comes back, so the list has one
        // entry.
        TestSubscriber<List<BaseConfigBeen>> configs = await(DataManager.getInstance().getConfigList("user_agreement_text", "b"));
        configs.assertComplete();
        List<BaseConfigBeen> list = configs.values().get(0);
        assertEquals(1, list.size());
        assertEquals("user_agreement_text", list.get(0).getFlag());
        // The value still holds the &appname& placeholder; getConfigList does not replace it.
        assertTrue(list.get(0).getValue().contains("&appname&用户协议"));

        AppServer.Received request = last("/group/app/api/get_configs2");
        assertEquals("GET", request.method);
        // On the wire the GET query holds only hash, data and the app id. The plain parameters
        // appear only in request.params, which the server decrypts.
        assertTrue(request.query.matches("hash=[^&]+&data=[^&]+&app=hmmal\\.pnqcqs\\.unwsd\\.paa"));
        JsonObject params = request.params;
        // Each flag is followed by "||", so ["user_agreement_text", "b"] becomes
        // "user_agreement_text||b||".
        assertEquals("user_agreement_text||b||", params.get("configs").getAsString());
        assertEquals("4", params.get("code_app").getAsString());
        assertEquals("0", params.get("code").getAsString());
        assertEquals("jvduoduo46", params.get("channel").getAsString());
        // Ten digits means the timestamp is in seconds.
        assertTrue(params.get("timestamp").getAsString().matches("\\d{10}"));
        assertEquals("jvduoduo46", request.headers.getFirst("channel"));
        assertEquals("hmmal.pnqcqs.unwsd.paa", request.headers.getFirst("appid"));
        assertNotNull(request.headers.getFirst("timestamp"));
        // The devicecode header is sent even when it is empty.
        assertEquals("", request.headers.getFirst("devicecode"));
    }

    @Test
    public void splashSavesTheAdKeyAndTheAppInfo() throws Exception {
        Robolectric.buildActivity(HostSplashActivity.class).setup();
        // Waits until both the ad keys and the app info have been stored, since the splash fetches
        // them separately.
        assertTrue(Host.runUntil(() -> "5001121".equals(XGromoreUtil.getAdKeyBean().appKey)
                && ContantsSpHelper.getAppInfoData().umengAppKey != null, 10000));
        assertEquals("887001", XGromoreUtil.getAdKeyBean().splashId);
        assertEquals("wx1234567890abcdef", ContantsSpHelper.getAppInfoData().wxAppId);
        assertEquals("POST", last("/group/app/api/app_config").method);
    }

    @Test
    public void interceptorsRewriteOnlyTheAppPathsAndEncryptOnlyWhatHasParameters() throws Exception {
        // One client encrypts and adds no headers of its own. The other is plain and passes a
        // caller header, token=t1.
        IAPIService encrypted = RequestManager.getInstance().getAPIRetrofitClient(server.baseUrl(), null, true);
        IAPIService plain = RequestManager.getInstance().getAPIRetrofitClient(server.baseUrl(), Collections.singletonMap("token", "t1"), false);

        // POST form on an app path: its fields, channel and timestamp go encrypted as a form
        encrypted.getUrlPost("/group/app/api/app_config", new FormBody.Builder().add("a", "1&b=2%").build()).blockingFirst();
        AppServer.Received form = last("/group/app/api/app_config");
        // The form's & and % come back intact after decryption, so the field is not split or
        // mangled on its way into the encrypted data.
        assertTrue(form.body.matches("hash=[^&]+&data=[^&]+&app=[^&]+"));
        assertEquals("1&b=2%", form.params.get("a").getAsString());
        assertEquals("jvduoduo46", form.params.get("channel").getAsString());

        // POST JSON on an app path: its fields go encrypted as they are
        encrypted.getUrlPost("/group/app/api/app_config", RequestUtil.getRequestBody(Collections.singletonMap("b", "2"))).blockingFirst();
        JsonObject params = last("/group/app/api/app_config").params;
        assertEquals("2", params.get("b").getAsString());
        // A JSON body goes encrypted as it is, with no channel or timestamp added, which is why
        // only one field arrives.
        assertEquals(1, params.size());

        // outside /group/app/: no channel, no headers added, caller's header kept, no encryption
        plain.getUrl("/other?x=1").blockingFirst();
        AppServer.Received other = last("/other");
        // Outside /group/app/ the query stays untouched and unencrypted.
        assertEquals("x=1", other.query);
        assertNull(other.headers.getFirst("channel"));
        assertEquals("t1", other.headers.getFirst("token"));

        // empty parameters go out unencrypted
        encrypted.getUrlPost("/other", RequestUtil.getRequestBody(null)).blockingFirst();
        // An empty JSON body goes out as {}, and a GET with no parameters gets no query at all.
        assertEquals("{}", last("/other").body);
        encrypted.getUrl("/other").blockingFirst();
        assertNull(last("/other").query);
    }
}
