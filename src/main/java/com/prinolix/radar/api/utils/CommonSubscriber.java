/*
 * Base subscriber that ties an Rx request to a BaseView. Building it calls onStartLoad, and each
 * onNext or onError calls onStopLoad. Errors pass through convertException, which turns any
 * Throwable into an ApiException with a code from the constants below and a message for the user.
 * The view's onError receives that code and message unless error callbacks were turned off; every
 * error is logged either way. A subclass that overrides onNext without calling super leaves
 * loading unstopped.
 */
package com.prinolix.radar.api.utils;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.prinolix.radar.base.mvp.BaseView;
import com.prinolix.radar.entity.base.ApiException;
import com.prinolix.radar.utils.LogUtil;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * <p> CommonSubscriber
 */

public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {
    /**
     * Codes 200 and above match server response codes. The negative ones are set in the app: -100
     * to -102 by convertException, and -201 to -203 by RxUtil.
     */
    public static final int RESULT_CODE_SUCCEED         = 200;  //请求成功

    /**
     * Codes 400 and 402 pass the server's own message through to the user unchanged.
     */
    public static final int API_PARA_ERROR                = 400;
    public static final int API_UNAUTHORIZED              = 403;  //未授权
    public static final int API_NOT_FOUND                 = 404;  //请求资源不存在
    public static final int API_ACCOUNT_BAN               = 402;  //账号已禁用

    public static final int API_INTERNAL_SERVER_ERROR     = 500;  //服务器内部错误
    public static final int API_AES_DECODE_ERROR          = -201; //AES解密失败
    public static final int API_TYPE                      = -202; //序列化错误
    public static final int API_EMPTY                     = -203; //API结果为空

    public static final int HTTP_ERROR                    = -100; //网络不稳定
    public static final int UN_KNOWN_CODE                 = -101; //未知错误
    public static final int TIME_OUT                      = -102; //超时

    /**
     * mView may be null; every call on it is guarded, so a subscriber with no view only logs its
     * errors.
     */
    @SuppressWarnings("CanBeFinal")
    private BaseView mView;
    /**
     * When false, errors skip the view's onError and are only logged, but onStopLoad is still
     * called.
     */
    private boolean isCallbackError = true;

    public CommonSubscriber(BaseView view) {
        this.mView = view;
        if (view!=null) {
            // Loading starts when the subscriber is constructed, before any subscription happens.
            view.onStartLoad();
        }
    }
    public CommonSubscriber(BaseView view, boolean isCallbackError) {
        this.mView = view;
        this.isCallbackError = isCallbackError;
        if (view!=null) {
            view.onStartLoad();
        }
    }

    @Override
    public void onNext(T t) {
        // Runs for each item. Flows built by RxUtil.createFlowable emit one item, so loading stops
        // once.
        if (mView!=null) mView.onStopLoad();
    }

    @Override
    public void onError(Throwable e) {
        if (mView != null) mView.onStopLoad();
        // Conversion comes before the view callback, so the view always receives a mapped code and
        // message rather than the raw Throwable.
        ApiException apiException = convertException(e);
        if (isCallbackError&&mView != null)
            mView.onError(apiException.getCode(), apiException.getMessage());
        LogUtil.e("请求错误："+apiException.getCode()+"----"+apiException.getMessage()+"----"+e.getMessage());
    }

    @Override
    public void onComplete() {}

    /**
     * 根据异常类型转化返回给用户的提示消息
     */
    public static ApiException convertException(Throwable e) {
        int eCode ;
        String eMsg ;
        // An ApiException keeps its code, and only the message is chosen. Code 403 with a null
        // message gives the login-expired prompt, 404 gives a fixed server-error text, and an
        // unlisted code such as 401 gives the generic server-error text.
        if (e instanceof ApiException) {
            ApiException exception = ((ApiException) e);
            eCode = exception.getCode();
            switch (exception.getCode()) {
                case 0:
                    eMsg = "未知错误";
                    break;
                case API_PARA_ERROR:
                    eMsg = exception.getMessage();
                    break;
                case API_UNAUTHORIZED:
                    if (exception.getMessage()==null) {
                        eMsg = "登陆状态已过期，请重新登录";
                    } else {
                        eMsg =exception.getMessage();
                    }
                    break;
                case API_NOT_FOUND:
                    eMsg = "服务器错误404";
                    break;
                case API_ACCOUNT_BAN:
                    eMsg = exception.getMessage();
                    break;
                case API_INTERNAL_SERVER_ERROR:
                    eMsg = "服务器错误500";
                    break;
                case API_AES_DECODE_ERROR:
                case API_TYPE:
                case API_EMPTY:
                    eMsg = exception.getMessage();
                    break;
                default:
                    eMsg = "服务器错误 请稍后再试";
                    break;
            }
        } else if (e instanceof HttpException) {
            // Every HttpException maps to HTTP_ERROR; the text gives its status.
            eCode = HTTP_ERROR;
            // A status of 502, for example, is embedded in the message text.
            eMsg = "网络错误" + ((HttpException) e).code() + "，请重试";
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            eCode = TIME_OUT;
            eMsg = "请求超时，请重试";
        } else {
            eCode = UN_KNOWN_CODE;
            eMsg = "网络错误，请重试";
        }
        return new ApiException(eCode,eMsg);
    }
}
