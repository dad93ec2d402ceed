/*
 * Reports SDK start-up; fail gets the SDK's code, or 99 when refused locally.
 */
package com.lib.xgromore.ui;

public interface IAdInitListener {
    void success();
    void fail(int code, String message);
}
