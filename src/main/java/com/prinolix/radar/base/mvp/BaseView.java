package com.prinolix.radar.base.mvp;

public interface BaseView {
    /**
     * 请求开始
     */
    void onStartLoad();

    /**
     * 请求结束
     */
    void onStopLoad();

    /**
     * 请求错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(int code, String msg);

}
