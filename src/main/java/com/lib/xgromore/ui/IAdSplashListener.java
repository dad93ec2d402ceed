/*
 * Callbacks for the splash ad's lifecycle: shown, closed, clicked, skipped, and errors that carry
 * a message.
 */
package com.lib.xgromore.ui;

public interface IAdSplashListener {
    /**
     * 展示
     */
    void onSplashShow();

    /**
     * 关闭回调
     */
    void onSplashClose();

    /**
     * 点击回调
     */
    void onSplashClick();

    /**
     * 跳过回调
     */
    void onSplashSkip();

    /**
     * 错误的时候
     */
    void onSplashError(String msg);
}
