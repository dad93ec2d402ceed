/*
 * Sets the HTTP contract shared by DataManager and RetrofitHelper. Every method returns a
 * Flowable; the String variants give the response body as text.
 */
package com.prinolix.radar.api;

import com.prinolix.radar.entity.AppPublicInfoBean;
import com.prinolix.radar.entity.base.BaseConfigBeen;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public interface IHttpHelper {
    /**
     * The names are joined into one "configs" query value by RetrofitHelper.
     */
    Flowable<List<BaseConfigBeen>> getConfigList(String... names);
    Flowable<String> getVersionApp(String code) ;
    Flowable<String> getVersionPlugin(String code) ;
    /**
     * Unlike getUrl, this gives the caller the whole Response, including the status and headers.
     */
    Flowable<Response<ResponseBody>> getUrlResponse(String url);
    Flowable<String> getUrl(String url);
    Flowable<String> getUrl(String url,Map<String,String> headers);
    Flowable<String> getUrlPost(String url, RequestBody body);
    Flowable<String> getUrlPost(String url, RequestBody body,Map<String,String> headers);
    Flowable<AppPublicInfoBean> getAppInfo() ;
}
