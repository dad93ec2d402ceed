// Stand-in for the downloaded "index" plugin program (not part of this project): built into
// target/plugin/index.jar, served by the server stand-in and installed through RePlugin.
// It publishes its IAppHostToPlugin binder as "index_binder" and logs (tag IndexPlugin) each
// call the host makes, so a run shows what the host asked of it.
package com.prinolix.open;

import android.content.Context;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;

public class VodPluginSDK {
    public static final String TAG = "IndexPlugin";
    private static final VodPluginSDK INSTANCE = new VodPluginSDK();
    private final IAppHostToPlugin.Stub binder = new IAppHostToPlugin.Stub() {
        @Override
        public void runApp() {
            Log.i(TAG, "runApp");
        }

        @Override
        public void extendMethod1() {
            Log.i(TAG, "extendMethod1");
        }

        @Override
        public void extendMethod2() {
            Log.i(TAG, "extendMethod2");
        }

        @Override
        public void douyinAuthLogin(String authCode, String state) {
            Log.i(TAG, "douyinAuthLogin " + authCode + " " + state);
        }

        @Override
        public void weixinAuthLogin(String code, String state) {
            Log.i(TAG, "weixinAuthLogin " + code + " " + state);
        }
    };

    public static VodPluginSDK getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        Log.i(TAG, "initContext " + context.getClass().getSimpleName());
        RePlugin.registerPluginBinder("index_binder", binder);
    }
}
