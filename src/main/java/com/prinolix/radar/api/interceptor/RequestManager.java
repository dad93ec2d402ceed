/*
 * Hands out IAPIService instances, each backed by a new OkHttpClient derived from one base client
 * with 15-second connect, read and write timeouts. The interceptors added on each call apply only
 * to the service returned, so base URLs, headers and encryption choices are not shared between
 * services. Responses are parsed with Gson, and service methods can return RxJava 2 types.
 */
package com.prinolix.radar.api.interceptor;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.prinolix.radar.Application;
import com.prinolix.radar.api.IAPIService;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for RetrofitHelper. All clients share one OkHttp connection pool.
 */
public class RequestManager {
    private static RequestManager instance;
    private final OkHttpClient baseClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static synchronized RequestManager getInstance() {
        if (instance == null) instance = new RequestManager();
        return instance;
    }

    /**
     * Interceptors run in this order: base URL swap (with channel and timestamp), the caller's
     * headers, encryption of all parameters when isAES, then the log.
     */
    public IAPIService getAPIRetrofitClient(String baseUrl, Map<String, String> addHeaders, boolean isAES) {
        // newBuilder keeps the base client's timeouts, connection pool and dispatcher but gives
        // this client its own interceptor list.
        OkHttpClient.Builder builder = baseClient.newBuilder();
        builder.addInterceptor(new ConfigBaseUrlInterceptor());
        if (addHeaders != null && !addHeaders.isEmpty()) {
            builder.addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> header : addHeaders.entrySet()) {
                    // header replaces any value already set under that name instead of adding a
                    // second one.
                    request.header(header.getKey(), header.getValue());
                }
                return chain.proceed(request.build());
            });
        }
        if (isAES) {
            builder.addInterceptor(new ConfigEncryptInterceptor());
        }
        // Added last, so it logs the request as the earlier interceptors left it; skipped while
        // Application.loggingInterceptor is null.
        if (Application.loggingInterceptor != null) {
            builder.addInterceptor(Application.loggingInterceptor);
        }
        // Retrofit rejects a baseUrl whose path doesn't end in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(IAPIService.class);
    }
}
