/*
 * Gives the app one shared IHttpHelper entry point that passes every call unchanged to a
 * RetrofitHelper built on first use. Callers get the Flowable that the helper builds, with its
 * decoding and threading already applied. The instance is created lazily with double-checked
 * locking, so concurrent first calls still produce one instance.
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

public class DataManager implements IHttpHelper {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile DataManager dataManager ;
    private IHttpHelper iHttpHelper ;
    private DataManager(IHttpHelper httpHelper){
        iHttpHelper = httpHelper ;
    }
    /**
     * The first call creates the instance inside the lock; later calls skip the lock and return
     * the same object.
     */
    public static DataManager getInstance(){
        if(dataManager==null){
            synchronized (DataManager.class){
                if (dataManager==null){
                    dataManager = new DataManager(new RetrofitHelper()) ;
                }
            }
        }
        return dataManager ;
    }
    @Override
    public Flowable<List<BaseConfigBeen>> getConfigList(String... names) {
        return iHttpHelper.getConfigList(names);
    }
    @Override
    public Flowable<String> getVersionApp(String code) {
        return iHttpHelper.getVersionApp(code);
    }
    @Override
    public Flowable<String> getVersionPlugin(String code) {
        return iHttpHelper.getVersionPlugin(code);
    }
    @Override
    public Flowable<Response<ResponseBody>> getUrlResponse(String url) {
        return iHttpHelper.getUrlResponse(url);
    }
    @Override
    public Flowable<String> getUrl(String url) {
        return iHttpHelper.getUrl(url);
    }
    @Override
    public Flowable<String> getUrl(String url, Map<String,String> headers) {
        return iHttpHelper.getUrl(url,headers);
    }
    @Override
    public Flowable<String> getUrlPost(String url, RequestBody body) {
        return iHttpHelper.getUrlPost(url,body);
    }
    @Override
    public Flowable<String> getUrlPost(String url, RequestBody body,Map<String,String> headers) {
        return iHttpHelper.getUrlPost(url,body,headers);
    }

    @Override
    public Flowable<AppPublicInfoBean> getAppInfo() {
        return iHttpHelper.getAppInfo();
    }
}
