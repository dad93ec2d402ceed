package com.prinolix.open;

// What the plugin asks of the host, through the host's "index_binder" global binder.
interface IPluginToHost {
    void privacyAgree();
    String getHostChannel();
    String getBaseUrl();
    int getHostVersionCode();
    void showSplashActivity();
}
