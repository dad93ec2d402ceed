/*
 * Drives failed requests and failed decoding through DataManager, RxUtil's decoding transformers
 * and CommonSubscriber.convertException. Each case must arrive as an ApiException with the
 * expected code and message. Server-side failures come from changing the AppServer's data or
 * stopping it. Decoding failures come from envelopes built here, some encrypted with
 * PrivateKeyUtil's own key and IV so that only a later decoding step fails.
 */
package com.prinolix.radar.api;

import static org.junit.Assert.assertEquals;

import com.prinolix.radar.Host;
import com.prinolix.radar.api.utils.CommonSubscriber;
import com.prinolix.radar.api.utils.RxUtil;
import com.prinolix.radar.api.utils.aes.PrivateKeyUtil;
import com.prinolix.radar.entity.base.ApiException;
import com.prinolix.radar.entity.base.BaseCodeBeen;
import com.prinolix.radar.entity.base.BaseConfigBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import appserver.AppServer;
import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

/** Answers that fail to decode and failed requests reach the subscriber with their codes. */
@RunWith(RobolectricTestRunner.class)
public class AnswerDecodingTest {

    /**
     * Waits for the flowable to end and requires that it failed rather than completed. Its first
     * error then goes through convertException, the same mapping a subscriber would see.
     */
    private static ApiException error(Flowable<?> flowable) throws InterruptedException {
        TestSubscriber<?> subscriber = CloudConfigTest.await(flowable);
        subscriber.assertNotComplete();
        return CommonSubscriber.convertException(subscriber.errors().get(0));
    }

    /**
     * Uses the app's own key and IV, so decryption succeeds and any failure comes from the
     * decrypted content.
     */
    private static String encrypted(String json) {
        return PrivateKeyUtil.encodeData(json, PrivateKeyUtil.getPrivateKeyConfig(), PrivateKeyUtil.getIVByte());
    }

    /**
     * Parses an envelope as a list answer and decodes it with the same element class, as a
     * getConfigList answer would be.
     */
    private static Flowable<List<BaseConfigBeen>> decodeList(String envelope) {
        BaseCodeBeen<List<BaseConfigBeen>> been = RxUtil.fromJsonArray(envelope, BaseConfigBeen.class);
        return Flowable.just(been).compose(RxUtil.<List<BaseConfigBeen>>handleDecodeConfigList(BaseConfigBeen.class, true));
    }

    @Test
    public void serverAndDecodingErrorsKeepTheirCodes() throws Exception {
        AppServer server = Host.server();
        // With a different privateKey the server can't decrypt the request parameters. It answers
        // code 400 with its own message, which reaches the subscriber unchanged.
        server.data().addProperty("privateKey", "another key");
        ApiException rejected = error(DataManager.getInstance().getConfigList("a"));
        assertEquals(400, rejected.getCode());
        assertEquals("参数解密失败", rejected.getMessage());

        // The data field is not encrypted with the app key, so AES decryption fails and gives
        // -201.
        ApiException aes = error(decodeList("{\"code\":200,\"hash\":\"1594361773|15777\",\"data\":\"bm90IGVuY3J5cHRlZA==\"}"));
        assertEquals(-201, aes.getCode());
        assertEquals("AES解密失败1", aes.getMessage());

        // The hash field carries the IV bytes as text, so decryption passes and the failure moves
        // on. "not json" can't be parsed, which gives -202.
        String iv = new String(PrivateKeyUtil.getIVByte());
        ApiException json = error(decodeList("{\"code\":200,\"hash\":\"" + iv + "\",\"data\":\"" + encrypted("not json") + "\"}"));
        assertEquals(-202, json.getCode());

        // The decrypted inner answer carries its own code and message, and handleDecodeCode
        // reports those instead of the envelope's 200.
        BaseCodeBeen<String> inner = RxUtil.fromJsonObject("{\"code\":200,\"hash\":\"" + iv + "\",\"data\":\""
                + encrypted("{\"code\":402,\"message\":\"\\\\u8d26\\\\u53f7\\\\u7981\\\\u7528\"}") + "\"}", String.class);
        ApiException banned = error(Flowable.just(inner).compose(RxUtil.<String>handleDecodeCode(String.class, false)));
        assertEquals(402, banned.getCode());
        assertEquals("账号禁用", banned.getMessage());

        // An envelope with code 200 but no data field counts as empty for handleCode, giving
        // API_EMPTY.
        BaseCodeBeen<String> noData = RxUtil.fromJsonObject("{\"code\":200}", String.class);
        assertEquals(CommonSubscriber.API_EMPTY, error(Flowable.just(noData).compose(RxUtil.<String>handleCode())).getCode());
    }

    @Test
    public void requestFailuresMapToNetworkCodes() throws Exception {
        AppServer server = Host.server();
        // Without configs the server answers HTTP 500. The status number ends up inside the
        // HTTP_ERROR message.
        server.data().remove("configs");
        ApiException status = error(DataManager.getInstance().getConfigList("a"));
        assertEquals(CommonSubscriber.HTTP_ERROR, status.getCode());
        assertEquals("网络错误500，请重试", status.getMessage());
        server.stop();
        // A stopped server refuses the connection, and convertException reports that as TIME_OUT,
        // not as a network error.
        ApiException refused = error(DataManager.getInstance().getUrl(server.baseUrl()));
        assertEquals(CommonSubscriber.TIME_OUT, refused.getCode());
        assertEquals("请求超时，请重试", refused.getMessage());
        // Any other IOException falls through to UN_KNOWN_CODE with a generic message.
        ApiException other = CommonSubscriber.convertException(new IOException("broken"));
        assertEquals(CommonSubscriber.UN_KNOWN_CODE, other.getCode());
        assertEquals("网络错误，请重试", other.getMessage());
    }

    /**
     * convertException replaces the message for 404 and 500. For 403 it uses a fixed message only
     * when the exception has none, and it keeps a given one. Code 0 gets a generic message.
     */
    @Test
    public void fixedMessagesPerServerCode() {
        assertEquals("服务器错误404", CommonSubscriber.convertException(new ApiException(404, "x")).getMessage());
        assertEquals("服务器错误500", CommonSubscriber.convertException(new ApiException(500, "x")).getMessage());
        assertEquals("登陆状态已过期，请重新登录", CommonSubscriber.convertException(new ApiException(403, null)).getMessage());
        assertEquals("未授权", CommonSubscriber.convertException(new ApiException(403, "未授权")).getMessage());
        assertEquals("未知错误", CommonSubscriber.convertException(new ApiException(0, "x")).getMessage());
    }
}
