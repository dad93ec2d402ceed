package com.prinolix.open;

// What the host asks of the plugin, through the binder the plugin publishes as "index_binder".
interface IAppHostToPlugin {
    void runApp();
    void extendMethod1();
    void extendMethod2();
    void douyinAuthLogin(String authCode, String state);
    void weixinAuthLogin(String code, String state);
}
