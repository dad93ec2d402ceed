/*
 * Declares the Retrofit endpoints: fixed paths resolved against the client's base URL, plus getUrl
 * and getUrlPost, which take their whole address from the @Url argument. The fixed endpoints wrap
 * their results in BaseCodeBeen or return the raw body.
 */
package com.prinolix.radar.api;

import com.prinolix.radar.entity.AppPublicInfoBean;
import com.prinolix.radar.entity.base.BaseCodeBeen;
import com.prinolix.radar.entity.base.BaseConfigBeen;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IAPIService {
    @GET("/group/app/api/get_configs2")
    Flowable<BaseCodeBeen<List<BaseConfigBeen>>> getConfigList(@QueryMap Map<String, String> map);

    /**
     * Returns the raw body; RetrofitHelper uses the same endpoint for app and plugin versions,
     * varying only the "type" parameter.
     */
    @GET("/group/app/api/get_version")
    Flowable<ResponseBody> getVersion(@QueryMap Map<String, String> paramsMap) ;

    @GET
    Flowable<Response<ResponseBody>> getUrl(@Url String url);
    @POST
    Flowable<Response<ResponseBody>> getUrlPost(@Url String url, @Body RequestBody body);

    @POST("/group/app/api/app_config")
    Flowable<BaseCodeBeen<AppPublicInfoBean>> getAppInfo(@Body RequestBody body) ;
}
