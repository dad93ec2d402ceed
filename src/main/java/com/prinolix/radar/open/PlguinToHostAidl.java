/*
 * Host-side implementation of a plugin-to-host binder interface, kept as a single instance. When
 * the plugin calls privacyAgree, the host saves the privacy-read flag and then initializes the
 * GroMore ad SDK and Umeng analytics and sharing. It first fetches server config when the locally
 * stored keys are empty. Other calls give the plugin the host channel, base URL and a fixed host
 * version. showSplashActivity shows a splash ad and reports its outcome through a binder fetched
 * from the plugin.
 */
package com.prinolix.radar.open;

import android.app.Activity;
import android.os.RemoteException;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.lib.xgromore.XGromoreUtil;
import com.lib.xgromore.been.XGromoreConfig;
import com.lib.xgromore.ui.IAdSplashListener;
import com.qihoo360.replugin.RePlugin;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.umcrash.UMCrash;
import com.prinolix.open.IAppHostToPlugin;
import com.prinolix.open.IPluginToHost;
import com.prinolix.radar.Application;
import com.prinolix.radar.api.DataManager;
import com.prinolix.radar.api.utils.CommonSubscriber;
import com.prinolix.radar.base.mvp.ActivityStackManager;
import com.prinolix.radar.contants.ConfigConstants;
import com.prinolix.radar.entity.AppPublicInfoBean;
import com.prinolix.radar.entity.base.BaseConfigBeen;
import com.prinolix.radar.ui.HostSplashActivity;
import com.prinolix.radar.ui.SplashAdActivity;
import com.prinolix.radar.utils.ContantsSpHelper;
import com.prinolix.radar.utils.DeviceUtil;
import com.prinolix.radar.utils.LogUtil;
import com.prinolix.radar.utils.SettingSpHelper;
import com.prinolix.radar.utils.StringUtil;
import com.prinolix.radar.utils.Utils;

import java.util.List;

public class PlguinToHostAidl extends IPluginToHost.Stub {


    private static PlguinToHostAidl instance;

    /**
     * Lazily creates the instance on first call, without locking.
     */
    public static PlguinToHostAidl getInstance() {
        if (instance == null) instance = new PlguinToHostAidl();
        return instance;
    }

    private PlguinToHostAidl() {

    }

    /**
     * Public static guard, set by the first privacyAgree that gets past the activity check;
     * nothing shown resets it, so later calls in the same process skip all SDK setup.
     */
    public static boolean privateInitFlag = false;

    @Override
    public void privacyAgree() throws RemoteException {
        LogUtil.e("接收到插件调用Host的方法：privacyAgree");
        Activity objActivity = ActivityStackManager.getInstance().getActivity(HostSplashActivity.class);
        // Returns before touching the flag when no HostSplashActivity is on the stack, so a later
        // call made while it is present still runs the full setup.
        if (!(objActivity instanceof HostSplashActivity)) return;
        // Saved before the duplicate check, so every call that finds the splash activity records
        // the flag even when setup is skipped.
        SettingSpHelper.savePrivacyPolicyRead();
        HostSplashActivity activity = (HostSplashActivity) objActivity;

        if (privateInitFlag) {
            LogUtil.e("重复调用忽略");
            return;
        }
        // Set before the asynchronous requests start, so a second call that arrives while they are
        // still running is ignored as well.
        privateInitFlag = true;
        //初始化广告相关
        if (StringUtil.isEmpty(XGromoreUtil.getAdKeyBean().appKey)) {
            //首次安装广告未初始化，则需要去拿一下最新的云控配置
            DataManager.getInstance().getConfigList(ConfigConstants.CONFIG_GROMORE_SETTING)
                    .subscribe(new CommonSubscriber<List<BaseConfigBeen>>(null) {
                        @Override
                        public void onNext(List<BaseConfigBeen> baseConfigBeens) {
                            super.onNext(baseConfigBeens);
                            // Each entry whose flag matches the GroMore key is saved and triggers
                            // an SDK init; with no match the ad SDK is not initialized on this
                            // path, and two matches would init it twice.
                            for (BaseConfigBeen been : baseConfigBeens) {
                                // Assumes each entry's flag is non-null; a null flag would throw
                                // here.
                                if (been.getFlag().equals(ConfigConstants.CONFIG_GROMORE_SETTING)) {
                                    //直接保存在本地
                                    XGromoreUtil.saveAdKeyJson(been.getValue());
                                    //初始化广告sdk
                                    XGromoreUtil.get().initAdSdk(new XGromoreConfig(DeviceUtil.getAppName(), Application.isDebug(), "", "", true), null);
                                }
                            }
                        }

                        // On a failed request the SDK is still initialized with the same config,
                        // even though no ad key was fetched.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            //进行默认使用
                            XGromoreUtil.get().initAdSdk(new XGromoreConfig(DeviceUtil.getAppName(), Application.isDebug(), "", "", true), null);
                        }
                    });
        } else {
            //初始化广告sdk
            XGromoreUtil.get().initAdSdk(new XGromoreConfig(DeviceUtil.getAppName(), Application.isDebug(), "", "", true), null);
        }

        //初始化umeng相关
        if (StringUtil.isEmpty(ContantsSpHelper.getAppInfoData().umengAppKey)) {
            //首次安装未初始化，则需要去拿一下最新的云控配置
            DataManager.getInstance().getAppInfo()
                    .subscribe(new CommonSubscriber<AppPublicInfoBean>(null) {
                        @Override
                        public void onNext(AppPublicInfoBean bean) {
                            super.onNext(bean);
                            // Saved first because initUmeng reads its keys back from storage, not
                            // from this bean.
                            ContantsSpHelper.saveAppInfoData(bean);

                            initUmeng(activity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // initUmeng runs even on failure; with no stored Umeng key it skips
                            // analytics but still applies any share platform keys present.
                            initUmeng(activity);
                        }
                    });
        } else {
            initUmeng(activity);
        }
    }

    //初始化一些友盟相关
    public void initUmeng(Activity activity) {
        // Reads keys only from local storage, so callers must save fetched info before calling
        // this.
        AppPublicInfoBean bean = ContantsSpHelper.getAppInfoData();

        //统计相关
        if (!StringUtil.isEmpty(bean.umengAppKey)) {
            // Analytics and crash reporting are set up only when a Umeng key is stored; preInit
            // runs before init, using the same key and channel.
            LogUtil.e("umeng 正式初始化：" + bean.umengAppKey);
            String umeng_appkey = bean.umengAppKey;
            // 初始化SDK
            UMConfigure.preInit(activity, umeng_appkey, Utils.getChannel(Application.getContext()));
            UMConfigure.init(activity, umeng_appkey, Utils.getChannel(Application.getContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
            //统计崩溃错误
            UMCrash.setAppVersion("" + DeviceUtil.getVersionCode(), "" + DeviceUtil.getVersionPluginCode(), Utils.getChannel(Application.getContext()));
            //设置是否打印调试日志
            UMConfigure.setLogEnabled(Application.isDebug());
            // 页面采集模式：自动
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            //支持在子进程中统计自定义事件
            UMConfigure.setProcessEvent(true);

        }

        //初始化分享相关
        String fileProvider = DeviceUtil.getAppPackageName() + ".fileprovider";
        // The authority is the host package name plus .fileprovider; for example, package a.b
        // gives a.b.fileprovider.
        LogUtil.e("umeng 分享.授权登录初始化：" + fileProvider);

        //微信
        if (!StringUtil.isEmpty(bean.wxAppId) && !StringUtil.isEmpty(bean.wxAppSecret)) {
            // Each share platform is configured only when both its id and its secret are
            // non-empty; otherwise that platform is left unset.
            PlatformConfig.setWeixin(bean.wxAppId, bean.wxAppSecret);
            PlatformConfig.setWXFileProvider(fileProvider);
        }
        //抖音
        if (!StringUtil.isEmpty(bean.dyClientKey) && !StringUtil.isEmpty(bean.dyClientSecret)) {
            PlatformConfig.setBytedance(bean.dyClientKey, bean.dyClientKey, bean.dyClientSecret, fileProvider);
            // 初始化抖音sdk
            DouYinOpenApiFactory.init(new DouYinOpenConfig(bean.dyClientKey)); //在抖音开放平台申请得到的clientKey
        }
        //QQ
        if (!StringUtil.isEmpty(bean.qqAppId) && !StringUtil.isEmpty(bean.qqSecret)) {
            PlatformConfig.setQQZone(bean.qqAppId, bean.qqSecret);
            PlatformConfig.setQQFileProvider(fileProvider);
        }
    }


    //获取Host渠道
    @Override
    public String getHostChannel() throws RemoteException {
        // The channel is taken from the host application context.
        return Utils.getChannel(Application.getContext());
    }


    //获取Host baseUrl
    @Override
    public String getBaseUrl() throws RemoteException {
        // Returns the base URL stored in host preferences.
        return ContantsSpHelper.getBaseUrl();
    }


    //获取HostVersionCode 用于做最低版本基础支持
    @Override
    public int getHostVersionCode() throws RemoteException {
        // Hard-coded host version, the same on every call whatever build is installed.
        return 2;
    }

    //获取展示Host开屏
    @Override
    public void showSplashActivity() throws RemoteException {
        // If no binder comes back, asInterface returns null and the calls below throw
        // NullPointerException. onSplashError, onSplashSkip and onSplashClose catch any Exception.
        IAppHostToPlugin appHostToPlugin = IAppHostToPlugin.Stub.asInterface(RePlugin.fetchBinder("index", "index_binder"));
        // An error reports through extendMethod2, while skip and close both report through
        // extendMethod1; show and click send nothing back.
        SplashAdActivity.invoke(new IAdSplashListener() {
            @Override
            public void onSplashError(String s) {
                try {
                    appHostToPlugin.extendMethod2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSplashShow() {

            }

            @Override
            public void onSplashClick() {

            }

            @Override
            public void onSplashSkip() {
                try {
                    appHostToPlugin.extendMethod1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSplashClose() {
                try {
                    appHostToPlugin.extendMethod1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
