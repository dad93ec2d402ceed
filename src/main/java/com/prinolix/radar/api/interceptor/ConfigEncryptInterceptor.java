/*
 * Replaces request parameters with an encrypted envelope of three fields: hash, data and app. For
 * GET, the query parameters are gathered into a map, serialized to JSON with GsonHelper, encrypted
 * by PrivateKeyUtil.encodeData with the configured key and IV, and put back as query parameters.
 * For POST, the form fields or the raw body text are encrypted the same way and the body is
 * replaced by a form. Requests with no query, with body text StringUtil.jsonIsEmpty reports empty,
 * or with another method go out unchanged.
 */
package com.prinolix.radar.api.interceptor;

import com.prinolix.radar.api.utils.aes.PrivateKeyUtil;
import com.prinolix.radar.utils.DeviceUtil;
import com.prinolix.radar.utils.GsonHelper;
import com.prinolix.radar.utils.LogUtil;
import com.prinolix.radar.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * <p>加密拦截器
 */

public class ConfigEncryptInterceptor implements Interceptor {
    /**
     * GET请求
     */
    private static final String METHOD_GET = "GET";
    /**
     * POST请求
     */
    private static final String METHOD_POST = "POST";
    /**
     * 日志TAG
     */
    private static final String TAG = "EncryptInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //获取钥匙
        byte[] privateKey = PrivateKeyUtil.getPrivateKeyConfig();
        byte[] ivByte = PrivateKeyUtil.getIVByte();

        //是否是GET请求
        if (request.method().equals(METHOD_GET)) {
            //获取请求
            HttpUrl oldUrl = request.url();
            // A GET with no query has nothing to encrypt, so its URL is left as it is.
            if (oldUrl.querySize() == 0) {
                return chain.proceed(request);
            }
            //获取旧的参数
            Map<String, Object> paramsMap = new HashMap<>();
            //新创建的 url
            HttpUrl.Builder newBuilder = oldUrl.newBuilder();
            Set<String> paramKeys = oldUrl.queryParameterNames();
            for (String key : paramKeys) {
                // queryParameter returns only the first value, so for a=1&a=2 only "1" is
                // encrypted, while removeAllQueryParameters drops both. A name with no value is
                // removed from the URL but left out of the map.
                String value = oldUrl.queryParameter(key);
                if (value != null) {
                    paramsMap.put(key, value);

                }
                //删除旧的参数
                newBuilder.removeAllQueryParameters(key);
            }

            //加密
            String oldParamsJson = GsonHelper.object2JsonStr(paramsMap);
            // The hash from encodeHashConfig is sent as its own field next to the ciphertext.
            String hash = PrivateKeyUtil.encodeHashConfig();
            String encodeStr = PrivateKeyUtil.encodeData(oldParamsJson, privateKey, ivByte);
            //加入新的参数
            HttpUrl newUrl = newBuilder.addQueryParameter("hash", hash)
                    .addQueryParameter("data", encodeStr)
                    .addQueryParameter("app", DeviceUtil.getAppPackageName())
                    .build();
            //修改接口
            request = request.newBuilder().url(newUrl).build();

        } else if (request.method().equals(METHOD_POST)) {
            RequestBody requestBody = request.body();
            String oldParamsJson;
            if (requestBody instanceof FormBody) {
                FormBody formBodyOld = (FormBody) requestBody;
                Map<String, Object> paramsMap = new HashMap<>();
                for (int i = 0; i < formBodyOld.size(); i++) {
                    // name and value return decoded fields; a repeated name keeps only its last
                    // value in the map.
                    paramsMap.put(formBodyOld.name(i), formBodyOld.value(i));
                }
                oldParamsJson = GsonHelper.object2JsonStr(paramsMap);
            } else {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                // A non-form body, such as JSON, is encrypted as its raw UTF-8 text.
                oldParamsJson = buffer.readUtf8();
            }

            //明文参数可能含敏感信息，只记录长度
            LogUtil.e(TAG, "加密前参数POST: " + (oldParamsJson == null ? 0 : oldParamsJson.length()));
            if (StringUtil.jsonIsEmpty(oldParamsJson)) {
                return chain.proceed(request);
            }
            String hash = PrivateKeyUtil.encodeHashConfig();
            String encodeStr = PrivateKeyUtil.encodeData(oldParamsJson, privateKey, ivByte);

            // The new form replaces the body; the URL and headers of the request stay the same.
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("hash", hash);
            formBody.add("data", encodeStr);
            formBody.add("app", DeviceUtil.getAppPackageName());
            FormBody newFormbody = formBody.build();

            // The map is rebuilt only for the log line below.
            Map<String, Object> paramsMap = new HashMap<>();
            for (int i = 0; i < newFormbody.size(); i++) {
                paramsMap.put(newFormbody.name(i), newFormbody.value(i));
            }
            LogUtil.e(TAG, "加密后参数POST: " + GsonHelper.object2JsonStr(paramsMap));
            request = request.newBuilder().post(newFormbody).build();
        }
        return chain.proceed(request);
    }
}
