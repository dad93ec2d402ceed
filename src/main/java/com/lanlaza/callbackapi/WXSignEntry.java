package com.lanlaza.callbackapi;

/**
 * Detail: 标识微信签名入口
 */

public @interface WXSignEntry {

}
