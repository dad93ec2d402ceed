/*
 * Carries out each HTTP call by building request parameters, getting an IAPIService from
 * RequestManager and passing the result through RxUtil transformers. The config, version and
 * app-info calls use the base URL from ContantsSpHelper with the isAES flag set to true. The
 * generic URL calls use the same base URL with the flag set to false, plus any extra headers.
 * Every chain ends with handleThread, so threading is handled in one place.
 */
package com.prinolix.radar.api;

import com.prinolix.radar.api.interceptor.RequestManager;
import com.prinolix.radar.api.utils.RequestUtil;
import com.prinolix.radar.api.utils.RxUtil;
import com.prinolix.radar.entity.AppPublicInfoBean;
import com.prinolix.radar.entity.base.BaseConfigBeen;
import com.prinolix.radar.utils.ContantsSpHelper;
import com.prinolix.radar.utils.DeviceUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class RetrofitHelper implements IHttpHelper {
    /**
     * A client is requested on each call, using the given base URL, extra headers and isAES flag.
     */
    private IAPIService getApi(String baseUrl, Map<String, String> addHeaders, boolean isAES) {
        return RequestManager.getInstance().getAPIRetrofitClient(baseUrl, addHeaders, isAES);
    }
    /**
     * No extra headers, with isAES set to true; used by every config, version and app-info
     * request.
     */
    private IAPIService getConfigApi() {
        return RequestManager.getInstance().getAPIRetrofitClient(ContantsSpHelper.getBaseUrl(), null, true);
    }

    @Override
    public Flowable<List<BaseConfigBeen>> getConfigList(String... names) {
        // Each name is followed by "||", so ("a", "b") gives "a||b||", and no names give an empty
        // string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            sb.append(name + "||");
        }
        Map<String ,String> paramsMap = new HashMap<>();
        paramsMap.put("configs",sb.toString());

        // The app version code and the plugin version code go with every config request.
        paramsMap.put("code_app", String.valueOf(DeviceUtil.getVersionCode()));
        paramsMap.put("code", String.valueOf(DeviceUtil.getVersionPluginCode()));
        // Decoding uses handleDecodeConfigList with BaseConfigBeen and the flag true; threading is
        // applied after decoding.
        return getConfigApi()
                .getConfigList(paramsMap)
                .compose(RxUtil.<List<BaseConfigBeen>>handleDecodeConfigList(BaseConfigBeen.class,true))
                .compose(RxUtil.<List<BaseConfigBeen>>handleThread());
    }


    @Override
    public Flowable<String> getVersionApp(String code) {
        Map<String ,String> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        // Type "1" asks for the app version; getVersionPlugin below differs only in sending "2".
        paramsMap.put("type","1");
        return getConfigApi()
                .getVersion(paramsMap)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        // Reads the whole body into one String.
                        return responseBody.string() ;
                    }
                }).compose(RxUtil.<String>handleThread());
    }

    @Override
    public Flowable<String> getVersionPlugin(String code) {
        Map<String ,String> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("type","2");
        return getConfigApi()
                .getVersion(paramsMap)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        return responseBody.string() ;
                    }
                }).compose(RxUtil.<String>handleThread());
    }

    @Override
    public Flowable<Response<ResponseBody>> getUrlResponse(String url) {
        // No mapping is done here, so the status and body are left for the caller to handle.
        return getApi(ContantsSpHelper.getBaseUrl(), null, false).getUrl(url)
                .compose(RxUtil.<Response<ResponseBody>>handleThread());
    }
    /**
     * Maps the Response to its body text.
     */
    @Override
    public Flowable<String> getUrl(String url) {
        return getApi(ContantsSpHelper.getBaseUrl(), null, false).getUrl(url)
                .map(responseBody -> responseBody.body().string())
                .compose(RxUtil.<String>handleThread());
    }

    @Override
    public Flowable<String> getUrl(String url, Map<String,String> headers) {
        // The headers are passed to RequestManager when the client is built, not set on the single
        // request.
        return getApi(ContantsSpHelper.getBaseUrl(), headers, false).getUrl(url)
                .map(responseBody -> responseBody.body().string())
                .compose(RxUtil.<String>handleThread());
    }

    @Override
    public Flowable<String> getUrlPost(String url, RequestBody body) {
        // Same as getUrl but sends body as a POST to url.
        return getApi(ContantsSpHelper.getBaseUrl(), null, false).getUrlPost(url, body)
                .map(responseBody -> responseBody.body().string())
                .compose(RxUtil.<String>handleThread());
    }

    @Override
    public Flowable<String> getUrlPost(String url, RequestBody body, Map<String,String> headers) {
        return getApi(ContantsSpHelper.getBaseUrl(), headers, false).getUrlPost(url, body)
                .map(responseBody -> responseBody.body().string())
                .compose(RxUtil.<String>handleThread());
    }

    @Override
    public Flowable<AppPublicInfoBean> getAppInfo() {
        // The request body comes from RequestUtil.getRequestBody(null), and the reply is decoded
        // as AppPublicInfoBean with the flag false, unlike the config list.
        return getConfigApi().getAppInfo(RequestUtil.getRequestBody(null))
                .compose(RxUtil.<AppPublicInfoBean>handleDecodeConfigList(AppPublicInfoBean.class, false))
                .compose(RxUtil.<AppPublicInfoBean>handleThread());
    }
}
