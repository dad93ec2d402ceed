/*
 * Sets up the app process as a RePlugin host and keeps process-wide helpers for the rest of the
 * app. attachBaseContext installs MultiDex, builds a RePluginConfig with event callbacks and
 * plugin callbacks, and attaches RePlugin. onCreate then starts RePlugin, stores the static
 * context and instance, creates a main-looper Handler, and sets up the plugin binder, HTTP
 * logging, file downloading and XGromoreUtil. Memory and configuration events are passed on to
 * RePlugin. getContext and getInstance return null until onCreate has run, and post and postDelay
 * depend on the handler created there.
 */
package com.prinolix.radar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.multidex.MultiDex;

import com.lib.xgromore.XGromoreUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;
import com.prinolix.radar.api.interceptor.HttpLoggingInterceptor;
import com.prinolix.radar.base.mvp.ActivityStackManager;
import com.prinolix.radar.open.PlguinToHostAidl;
import com.prinolix.radar.ui.HostSplashActivity;
import com.prinolix.radar.utils.LogUtil;
import com.prinolix.radar.utils.SettingSpHelper;
import com.prinolix.radar.utils.T;

public class Application extends android.app.Application {
    /**
     * Holds the application context assigned in onCreate; it stays null before that.
     */
    private static Context mContext = null;
    private static Application instance;
    /**
     * Bound to the main looper, so runnables given to post and postDelay run on the UI thread,
     * such as the toast and the splash updates in the install callbacks.
     */
    private Handler mainThreadHandler;
    /**
     * Public and static; it is null until initRetrofitLog runs from onCreate.
     */
    public static HttpLoggingInterceptor loggingInterceptor;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before any RePlugin code runs, so classes in secondary dex files
        // can be loaded by the calls that follow.
        MultiDex.install(base);
        //-----------------第一步：配置 RePluginConfig---------

        RePluginConfig c = createConfig();
        // createConfig always returns a new config, so this branch only guards against a null.
        if (c == null) {
            c = new RePluginConfig();
        }
        // The callbacks must be set on the config before RePlugin.App.attachBaseContext reads it
        // below.
        RePluginCallbacks cb = createCallbacks();
        if (cb != null) {
            // 设置接口回调
            c.setCallbacks(cb);
        }

        //-----------------第二步：安装 RePlugin---------------
        RePlugin.App.attachBaseContext(this, c);
        // 关闭调试模式
        RePlugin.enableDebugger(base, false);
    }

    public static Context getContext(){
        return mContext;
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate(){
        super.onCreate();

        // RePlugin is started first in onCreate, before the binder registration and the other
        // setup that follow.
        RePlugin.App.onCreate();

        // The static context and instance are assigned here, so the callback classes below can
        // only reach the application after this point.
        mContext = getApplicationContext();
        instance = this;
        mainThreadHandler = new Handler(Looper.getMainLooper());
        // 初始 PlugingBridge
        registerAidl();
        initRetrofitLog();
        initFileDownload();
        XGromoreUtil.get().init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        RePlugin.App.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        RePlugin.App.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RePlugin.App.onConfigurationChanged(newConfig);
    }

    /**
     * Registers the PlguinToHostAidl singleton under the name "index_binder" so plugins can look
     * it up by that name. It is called from onCreate and again after each successful plugin
     * install.
     */
    public void registerAidl(){
        //注册插件通讯中介PlguinToHostAidl给插件调用
        RePlugin.registerGlobalBinder("index_binder",PlguinToHostAidl.getInstance());
    }



    private void initFileDownload() {
        // Must run during onCreate; both timeouts are 15_000 ms, or 15 s, for connecting and for
        // reading.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        // 设置连接超时时间
                        .connectTimeout(15_000)
                        // 设置读取超时时间
                        .readTimeout(15_000)))
                .commit();

    }

    private void initRetrofitLog() {
        // Each log message from the interceptor is sent to LogUtil.e with a "log: " prefix; the
        // BASIC level limits what gets logged.
        loggingInterceptor = new HttpLoggingInterceptor(message -> LogUtil.e("log: " + message));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    }
    /**
     * Queues r on the main thread; it needs onCreate to have created the handler.
     */
    public void post(Runnable r) {
        mainThreadHandler.post(r);
    }
    /**
     * Like post, but r runs after delayMillis milliseconds.
     */
    public void postDelay(Runnable r, int delayMillis) {
        mainThreadHandler.postDelayed(r, delayMillis);
    }
    /**
     * True for the "debug" build type or when SettingSpHelper.getDebug() is true; if either check
     * throws, the exception is printed and the result is false.
     */
    public static boolean isDebug(){
        try{
            if(BuildConfig.BUILD_TYPE.equals("debug") || SettingSpHelper.getDebug())
                return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 设置配置参数
     */
    private RePluginConfig createConfig() {
        // With setUseHostClassIfNotFound(true), an activity missing from a plugin is started from
        // the host instead.
        RePluginConfig c = new RePluginConfig();

        // 允许在插件Activity找不到时，启动Host里的Activity
        c.setUseHostClassIfNotFound(true);

        // Install success and failure events go to HostEventCallbacks below.
        c.setEventCallbacks(new HostEventCallbacks(this));

        // 优化Art版本上插件dex的加载
        c.setOptimizeArtLoadDex(true);

        return c;
    }

    /**
     * 设置接口回调
     */
    private RePluginCallbacks createCallbacks() {
        return new HostCallbacks(this);
    }
    /**
     * A static nested class, so it reaches the application only through Application.getInstance().
     */
    private static class HostEventCallbacks extends RePluginEventCallbacks {

        private static final String TAG = "HostEventCallbacks";

        public HostEventCallbacks(Context context) {
            super(context);
        }

        /**
         * 当插件安装失败时触发此逻辑。您可以在此处做“打点统计”，也可以针对安装失败情况做“特殊处理”
         * @param path 插件文件的路径.
         * @param r InstallResult
         */
        @Override
        public void onInstallPluginFailed(String path, InstallResult r) {
            // Logs the failing path and result, then shows a toast through the main-thread handler
            // so it appears on the UI thread.
            super.onInstallPluginFailed(path, r);

            LogUtil.e("当插件安装失败时触发此逻辑。您可以在此处做“打点统计”，也可以针对安装失败情况做“特殊处理”");
            LogUtil.e(TAG, "onInstallPluginFailed: Failed! path=" + path + "; r=" + r);
            Application.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    T.showShort("应用插件出错，清空后台重新启动");
                }
            });

        }

        /**
         * 当打开Activity成功时触发此逻辑，可在这里做一些APM、打点统计等相关工作
         * @param plugin      打开插件的名字.
         * @param activity    打开Activity的Class的类名（含包名）
         * @param result      是否打开成功
         */
        @Override
        public void onStartActivityCompleted(String plugin, String activity, boolean result) {
            // Only logs the plugin, activity class name and result, joined with "--".
            super.onStartActivityCompleted(plugin, activity, result);
            LogUtil.e("当打开Activity成功时触发此逻辑，可在这里做一些APM、打点统计等相关工作");
            LogUtil.e(plugin+"--"+activity+"--"+result);
        }

		@Override
        public void onInstallPluginSucceed(final PluginInfo info) {
			super.onInstallPluginSucceed(info);
            LogUtil.e("Application插件开始安装："+"start"+info.toString());
            // Runs 2000 ms (2 s) after the install succeeds. The plugin is started only when
            // HostSplashActivity is still in the activity stack at that moment.
            Application.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("Application插件安装成功！"+"success："+info.toString());
                    // The binder is registered again so the newly installed plugin can find
                    // "index_binder".
                    Application.getInstance().registerAidl();
                    // Finds the splash screen by its class in the activity stack; the cast relies
                    // on getActivity returning that class.
                    HostSplashActivity activity = (HostSplashActivity) ActivityStackManager.getInstance().getActivity(HostSplashActivity.class);
                    // If the splash screen has already closed, nothing is done.
                    if (activity == null) return;
                    // The title and the progress bar are hidden before initPlugin is called.
                    activity.tvTitle.setVisibility(View.INVISIBLE);
                    activity.mNumberProgressBar.setVisibility(View.INVISIBLE);
                    activity.initPlugin();
                }
            },2000);

		}
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its Application.
     */
    private class HostCallbacks extends RePluginCallbacks {

        private static final String TAG = "HostCallbacks";

        private HostCallbacks(Context context) {
            super(context);
        }
        /**
         * 当插件 没有安装 时触发此逻辑。您可以打开您的 下载对话框 并开始下载。
         * 其中inten需传递到对话框内，这样可在下载完成后，打开这个插件的Activity
         * @param plugin       插件的名字.
         * @param intent       要打开插件Activity时的原始Intent
         * @param processIndex 进程索引，有“默认进程”、“常驻进程”等
         * @return 若要自主处理则返回true；否则返回false，由RePlugin框架自主处理
         */
        @Override
        public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int processIndex)
        {
            LogUtil.e(TAG, "当插件 没有安装 时触发此逻辑。您可以打开您的 下载对话框 并开始下载。");
            LogUtil.e(TAG, "其中inten需传递到对话框内，这样可在下载完成后，打开这个插件的Activity");
            LogUtil.e(TAG, "onPluginNotExistsForActivity: Start download... p=" + plugin + "; i=" + intent);
            // Only logs, then returns the base result, so RePlugin's default handling decides the
            // outcome.
            return super.onPluginNotExistsForActivity(context, plugin, intent, processIndex);
        }

    }
}
