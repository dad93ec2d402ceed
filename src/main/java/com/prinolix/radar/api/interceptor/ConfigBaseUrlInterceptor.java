/*
 * Rewrites requests whose encoded path contains "/group/app/" so they go to the base URL from
 * ContantsSpHelper, keeping their path and query, and adds devicecode, channel, timestamp and
 * appid headers. GET requests also get channel and timestamp as query parameters. POST requests
 * get them as form fields when the body is a form, null or empty, while other non-empty bodies are
 * sent unchanged. Requests on other paths or with other methods, and any exception while
 * rebuilding, fall through to the original request.
 */
package com.prinolix.radar.api.interceptor;

import com.prinolix.radar.Application;
import com.prinolix.radar.utils.ContantsSpHelper;
import com.prinolix.radar.utils.DataUtil;
import com.prinolix.radar.utils.DeviceUtil;
import com.prinolix.radar.utils.StringUtil;
import com.prinolix.radar.utils.Utils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * <p>配置跟地址拦截器
 */

public class ConfigBaseUrlInterceptor implements Interceptor {
    /**
     * GET请求
     */
    private static final String METHOD_GET = "GET";
    /**
     * POST请求
     */
    private static final String METHOD_POST = "POST";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            //获取请求
            HttpUrl oldUrl = request.url();
            // The builder collects the headers below, but they reach the network only on branches
            // that call builder.url(...).build(). A request on the matching path with another
            // method, such as PUT, keeps its old URL and gets none of them.
            Request.Builder builder = request.newBuilder();

            //判断请求接口是否符合当前规定的格式开头  不符合就不需要
            if (oldUrl.encodedPath().contains("/group/app/")) {
                //添加header
                builder.addHeader("devicecode", "");
                builder.addHeader("channel", Utils.getChannel(Application.getContext()));
                // Timestamp is in whole seconds: 12345678 ms gives 12345.
                builder.addHeader("timestamp", DataUtil.getSystemTimeMillis() / 1000 + "");
                builder.addHeader("appid", DeviceUtil.getAppPackageName());

                //用当前配置的BaseUrl替换协议、主机和端口
                HttpUrl newBaseUrl = HttpUrl.parse(ContantsSpHelper.getBaseUrl());
                // Only scheme, host and port are replaced; the old encoded path and query string
                // carry over unchanged.
                HttpUrl.Builder newUrl = oldUrl.newBuilder()
                        .scheme(newBaseUrl.scheme())
                        .host(newBaseUrl.host())
                        .encodedPath(oldUrl.encodedPath()).port(newBaseUrl.port());

                if (request.method().equals(METHOD_GET)) {
                    newUrl.addQueryParameter("channel", Utils.getChannel(Application.getContext()));
                    newUrl.addQueryParameter("timestamp", DataUtil.getSystemTimeMillis() / 1000 + "");
                    //重新请求接口
                    request = builder.url(newUrl.build()).build();
                    return chain.proceed(request);
                } else if (request.method().equals(METHOD_POST)) {
                    //普通的表单请求
                    FormBody.Builder newBody = new FormBody.Builder();
                    //获取body
                    RequestBody requestBody = request.body();
                    // Multipart uploads go out as the original request, with neither the new base
                    // URL nor the headers.
                    if (requestBody instanceof MultipartBody) {
                        return chain.proceed(request);
                    }
                    //判断body
                    if (requestBody instanceof FormBody) {
                        FormBody body = (FormBody) requestBody;
                        //获取旧参数并重新创建
                        for (int i = 0; i < body.size(); i++) {
                            // addEncoded takes the names and values as already encoded, so they
                            // are not encoded a second time.
                            newBody.addEncoded(body.encodedName(i), body.encodedValue(i));
                        }
                    } else if (requestBody != null) {
                        // Any other body that holds parameters (e.g. JSON) goes out as it is, to
                        // the new URL with the headers. An empty one becomes a form of the two
                        // fields below.
                        Buffer buffer = new Buffer();
                        // Writing the body into a buffer exposes its text so
                        // StringUtil.jsonIsEmpty can decide whether it carries parameters.
                        requestBody.writeTo(buffer);
                        if (!StringUtil.jsonIsEmpty(buffer.readUtf8())) {
                            request = builder.url(newUrl.build()).build();
                            return chain.proceed(request);
                        }
                    }
                    // Reached for a form body after its fields are copied, for a null body, or for
                    // a body whose text jsonIsEmpty reports empty; in each case the request is
                    // sent as a form body.
                    newBody.addEncoded("channel", Utils.getChannel(Application.getContext()));
                    newBody.addEncoded("timestamp", DataUtil.getSystemTimeMillis() / 1000 + "");

                    //重新请求接口
                    request = builder.url(newUrl.build()).post(newBody.build()).build();
                    return chain.proceed(request);
                }
            }
            return chain.proceed(request);
        } catch (Exception e) {
            // Falls back to the untouched request taken from the chain at the start.
            return chain.proceed(request);
        }
    }

}
