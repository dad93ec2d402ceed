/*
 * Callbacks for the insert ad's lifecycle: shown, clicked, closed through its close button, and
 * error with a message.
 */
package com.lib.xgromore.ui;

public interface IAdInsertListener {
    /**
     * 展示的时候回调
     */
    void onInsertShow();

    /**
     * 点击的时候回调
     */
    void onInsertClicked();

    /**
     * 关闭按钮点击的时候回调
     */
    void onInsertClose();

    /**
     * 错误
     */
    void onInsertError(String msg);
}
