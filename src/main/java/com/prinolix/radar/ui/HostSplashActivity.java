/*
 * Starts the app shell: it fetches a base URL, runs app and plugin update checks, stores ad and
 * app-info config, asks for privacy consent, then loads the plugin and hands control to it. Two
 * paths lead to initPlugin, the plugin checker's callbacks and the consent button. Its guards let
 * the launch through only once consent is recorded and the progress bar is INVISIBLE, which both
 * shown plugin callbacks set before calling it. The plugin gets its context by reflection and is
 * launched through an AIDL binder, while a broadcast receiver stays registered until onDestroy.
 * Long presses retry the startup or delete plugin files.
 */
package com.prinolix.radar.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lib.xgromore.XGromoreUtil;
import com.lxj.xpopup.XPopup;
import com.qihoo360.replugin.RePlugin;
import com.prinolix.open.IAppHostToPlugin;
import com.prinolix.radar.R;
import com.prinolix.radar.api.DataManager;
import com.prinolix.radar.api.utils.CommonSubscriber;
import com.prinolix.radar.base.mvp.BaseActivity;
import com.prinolix.radar.contants.ConfigConstants;
import com.prinolix.radar.entity.AppPublicInfoBean;
import com.prinolix.radar.entity.base.BaseConfigBeen;
import com.prinolix.radar.open.PlguinToHostAidl;
import com.prinolix.radar.open.QuBroadcastReceiver;
import com.prinolix.radar.ui.updata.CheckUpdataUitl;
import com.prinolix.radar.utils.ContantsSpHelper;
import com.prinolix.radar.utils.DeviceUtil;
import com.prinolix.radar.utils.FileUtils;
import com.prinolix.radar.utils.LogUtil;
import com.prinolix.radar.utils.SettingSpHelper;
import com.prinolix.radar.utils.T;
import com.prinolix.radar.widget.AgreementConfirmPopupView;
import com.prinolix.radar.widget.NumberProgressBar;

import java.lang.reflect.Method;
import java.util.List;

public class HostSplashActivity extends BaseActivity {

    @BindView(R.id.npb_progress)
    public NumberProgressBar mNumberProgressBar;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.ivBigLogo)
    public ImageView ivBigLogo;

    @BindView(R.id.tvVersion)
    public TextView tvVersion;

    @BindView(R.id.root)
    public View root;

    /**
     * Binder proxy to the plugin, null when the binder fetch returned null; runApp calls into it.
     */
    public IAppHostToPlugin appHostToPlugin;
    /**
     * Held so it can be unregistered when initPlugin runs again and in onDestroy.
     */
    private QuBroadcastReceiver quBroadcastReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_host_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The consent dialog is shown straight away, while the base config request is still in
        // flight.
        initView();
        initListener();
        initBaseConfig();
        initPrivacyDialog();

    }

    private void initBaseConfig() {
        String url = "https://config-bucket.example/1.txt";//base配置
        // Both outcomes continue to initCheckUpdata, so a failed fetch stops nothing. On success
        // the URL is saved before the checks begin.
        DataManager.getInstance().getUrl(url).subscribe(new CommonSubscriber<String>(null) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                ContantsSpHelper.saveBaseUrl(s);
                initCheckUpdata();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                initCheckUpdata();
            }
        });
    }

    private void initCheckUpdata() {
        tvTitle.setText("启动中...");
        // The app update check runs only while the privacy flag is still unset; the plugin check
        // below runs every time.
        if (!SettingSpHelper.getPrivacyPolicyRead()) {
            CheckUpdataUitl.checkUpdataApp(this, false); //app的版本更新
        }
        // Each callback hides the bar as INVISIBLE before calling initPlugin, the one state its
        // guard accepts. On error the message stays on screen and the launch is still attempted.
        CheckUpdataUitl.checkUpdataPlugin(new CheckUpdataUitl.OnUpdataPluginistener() {
            @Override
            public void onRunPlugin() {
                LogUtil.e("onRunPlugin");
                tvTitle.setVisibility(View.INVISIBLE);
                mNumberProgressBar.setVisibility(View.INVISIBLE);
                initPlugin();
            }

            @Override
            public void onPluginError(String err) {
                LogUtil.e("onError：" + err);
                mNumberProgressBar.setVisibility(View.INVISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("初始化异常：" + err);
                initPlugin();
            }
        }); //插件的更新

        // Only onNext is handled: the value of the entry flagged with the ad setting key is handed
        // to the ad library, and failures are left to CommonSubscriber.
        DataManager.getInstance().getConfigList(ConfigConstants.CONFIG_GROMORE_SETTING)
                .subscribe(new CommonSubscriber<List<BaseConfigBeen>>(null) {
                    @Override
                    public void onNext(List<BaseConfigBeen> baseConfigBeens) {
                        super.onNext(baseConfigBeens);
                        for (BaseConfigBeen baseConfigBeen : baseConfigBeens) {
                            if (baseConfigBeen.getFlag().equals(ConfigConstants.CONFIG_GROMORE_SETTING)) {
                               XGromoreUtil.saveAdKeyJson(baseConfigBeen.getValue());
                            }
                        }
                    }
                });

        // Same pattern: the app info is saved through ContantsSpHelper, and errors are left to
        // CommonSubscriber's default handling.
        DataManager.getInstance().getAppInfo().subscribe(new CommonSubscriber<AppPublicInfoBean>(null) {
            @Override
            public void onNext(AppPublicInfoBean appPublicInfoBean) {
                super.onNext(appPublicInfoBean);
                ContantsSpHelper.saveAppInfoData(appPublicInfoBean);
            }
        });

    }


    private void initPrivacyDialog() {
        // Shown only until consent is recorded. Back and outside taps cannot dismiss it, so in the
        // shown code the Yes button is the way forward.
        if (!SettingSpHelper.getPrivacyPolicyRead()) {
            AgreementConfirmPopupView agreementConfirmPopupView = new AgreementConfirmPopupView(HostSplashActivity.this);
            new XPopup.Builder(HostSplashActivity.this)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .autoDismiss(true)
                    .asCustom(agreementConfirmPopupView).show();
            agreementConfirmPopupView.setListener(new AgreementConfirmPopupView.IAgreenmetListener() {
                @Override
                public void onClickYes() {
                    agreementConfirmPopupView.dismiss();
                    // Whether this launches depends on initPlugin's guards. If the plugin check
                    // has not yet made the bar invisible, this call returns early and the later
                    // plugin callback does the launch.
                    initPlugin();
                }
            });
        }

    }

    private void initView() {
        // Tapping the version text turns on the saved debug flag.
        tvVersion.setText("v" + DeviceUtil.getVersionCode() + "_" + DeviceUtil.getVersionPluginCode());
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingSpHelper.saveDebug(true);
                T.showShort("OK");
            }
        });

    }


    /**
     * 加载插件
     */
    public void initPlugin() {

        // Guards run in order: consent first, then the progress bar state. VISIBLE means progress
        // is still showing and GONE is treated as the network request still running, so only
        // INVISIBLE lets the launch go on. Example: consent given before the plugin check finishes
        // hits one of these returns, and the later onRunPlugin call launches.
        if (!SettingSpHelper.getPrivacyPolicyRead()) {
            LogUtil.e("隐私协议未同意");
            return;
        }
        if (mNumberProgressBar.getVisibility() == View.VISIBLE) {
            LogUtil.e("进度条还在加载..");
            return;
        }
        if (mNumberProgressBar.getVisibility() == View.GONE) {
            LogUtil.e("还在网络请求中..");
            return;
        }
        LogUtil.e("开始注册广播");
        // A receiver from an earlier run is replaced, not kept beside the new one.
        if (quBroadcastReceiver != null) {
            unregisterReceiver(quBroadcastReceiver);
        }
        quBroadcastReceiver = new QuBroadcastReceiver();
        IntentFilter filter = new IntentFilter(getPackageName() + ".receiver");
        // A higher priority places this receiver ahead of lower ones for ordered broadcasts of
        // this action.
        filter.setPriority(100);// 设置优先级
        registerReceiver(quBroadcastReceiver, filter);

        try {
            LogUtil.e("反射传递context给插件");
            ClassLoader classLoader = RePlugin.fetchClassLoader("index");
            // Without a class loader the method returns before the binder fetch and runApp, so
            // nothing launches and the receiver stays registered.
            if (classLoader == null) {
                return;
            }
            Class<?> vodPluginSDK = classLoader.loadClass("com.prinolix.open.VodPluginSDK");
            Method initContext = vodPluginSDK.getDeclaredMethod("initContext", Context.class);
            Method getInstanceMethod = vodPluginSDK.getDeclaredMethod("getInstance");
            // getInstance is static, hence the null target, and its result receives this activity
            // as context. Any reflection failure is only logged, and the binder launch still
            // follows.
            initContext.invoke(getInstanceMethod.invoke(null), this);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("反射进行init初始化发送catch：" + e.toString());
        }

        LogUtil.e("开始加载AIDL：fetchBinder");
        // asInterface returns null for a null binder. runApp catches the resulting exception and
        // shows it.
        appHostToPlugin = IAppHostToPlugin.Stub.asInterface(RePlugin.fetchBinder("index", "index_binder"));
        runApp();
    }

    public void initListener() {
        // Reruns the update checks and the launch path without restarting the activity.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                T.showShort("重新加载！");
                initCheckUpdata();
                return true;
            }
        });

        ivBigLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletes plugin files under the parent of the files directory; the running
                // session is not reloaded.
                FileUtils.delPlugin(getFilesDir().getParent());
                T.showShort("清除缓存成功！");
                return true;
            }
        });
    }

    private void runApp() {
        try {
            appHostToPlugin.runApp();
        } catch (Exception e) {
            e.printStackTrace();
            // Shown as onPluginError shows its errors; a long press on the background retries.
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("初始化异常：插件启动失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static, so it would outlive the activity unless reset here.
        PlguinToHostAidl.privateInitFlag = false;
        if (quBroadcastReceiver != null) {
            unregisterReceiver(quBroadcastReceiver);
            quBroadcastReceiver = null;
        }
    }
}
