/*
 * Checks a server for a newer build of the "index" plugin or of the host app, and acts on the
 * answer. For the plugin, checkUpdataPlugin fetches version data and decides whether the loaded
 * plugin can run as it is. Otherwise it hands an UpdateEntity to startDownloadPlugin, which shows
 * progress on the HostSplashActivity found on the activity stack, downloads the file into the
 * cache directory, then installs and preloads it through RePlugin. Results go back through
 * OnUpdataPluginistener. For the app, checkUpdataApp fetches version data and, when an update
 * exists, shows an UpdateDialog that runs its own download and install.
 */
package com.prinolix.radar.ui.updata;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.lxj.xpopup.XPopup;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.prinolix.radar.Application;
import com.prinolix.radar.R;
import com.prinolix.radar.api.DataManager;
import com.prinolix.radar.api.utils.CommonSubscriber;
import com.prinolix.radar.base.mvp.ActivityStackManager;
import com.prinolix.radar.entity.update.UpdateEntity;
import com.prinolix.radar.entity.update.VersionUpdateEntitiy;
import com.prinolix.radar.ui.HostSplashActivity;
import com.prinolix.radar.utils.DeviceUtil;
import com.prinolix.radar.utils.GsonHelper;
import com.prinolix.radar.utils.LogUtil;
import com.prinolix.radar.utils.T;
import com.prinolix.radar.utils.Utils;

public class CheckUpdataUitl {

    /**
     * Sends the current plugin version code to the server and, on the reply, takes one of three
     * paths: run the plugin, report an error, or start a download.
     */
    public static void checkUpdataPlugin(final OnUpdataPluginistener listener) {
        DataManager.getInstance().getVersionPlugin(String.valueOf(DeviceUtil.getVersionPluginCode()))
                .subscribe(new CommonSubscriber<String>(null) {
                    @Override
                    public void onNext(String data) {
                        super.onNext(data);
                        VersionUpdateEntitiy updateResponse = GsonHelper.convertEntity(data, VersionUpdateEntitiy.class);
                        // With no usable reply, the outcome depends only on whether an "index"
                        // plugin context can be fetched: if it can, the plugin runs; if not, there
                        // is nothing to run, so an error is reported.
                        if (updateResponse == null || updateResponse.getmDownloadEntity() == null) {
                            if (listener == null) return;
                            if (null == RePlugin.fetchContext("index"))
                                listener.onPluginError("plugin序列化失败");
                            else listener.onRunPlugin();
                            return;
                        }

                        // A download follows whenever an update is flagged or no "index" plugin is
                        // loadable; for example, a first launch with hasUpdate false and no plugin
                        // still falls through to the download below.
                        if (!updateResponse.ismHasUpdate() && null != RePlugin.fetchContext("index")) {
                            if (null != listener) listener.onRunPlugin();
                            return;
                        }

                        // Copies the reply fields into an UpdateEntity; getmDownloadEntity() is
                        // non-null here because of the check above.
                        UpdateEntity updateEntity = new UpdateEntity();
                        updateEntity.setmHasUpdate(updateResponse.ismHasUpdate());
                        updateEntity.setmIsForce(updateResponse.ismIsForce());
                        updateEntity.setmVersionCode(updateResponse.getmVersionCode());
                        updateEntity.setmVersionName(updateResponse.getmVersionName());
                        updateEntity.setmUpdateContent(updateResponse.getmUpdateContent());
                        updateEntity.setmDownloadBrowser(updateResponse.getmDownloadEntity().getmDownloadBrowser());
                        updateEntity.setmDownloadUrl(updateResponse.getmDownloadEntity().getmDownloadUrl());
                        startDownloadPlugin(updateEntity, listener);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (null != listener) {
                            // Debug builds pass the raw exception message, and other builds pass
                            // the message from CommonSubscriber.convertException.
                            listener.onPluginError(Application.isDebug() ? t.getMessage() : CommonSubscriber.convertException(t).getMessage());
                        }
                    }
                });
    }

    /**
     * Needs a HostSplashActivity on the activity stack, whose title and progress bar are reused as
     * the download display; if none is found, the method returns without starting a download.
     */
    private static void startDownloadPlugin(UpdateEntity updateEntity, OnUpdataPluginistener listener) {

        Activity context = ActivityStackManager.getInstance().getActivity(HostSplashActivity.class);
        if (context instanceof HostSplashActivity) {
            HostSplashActivity splashActivity = (HostSplashActivity) context;
            // A plugin version code of zero or less is treated as a first install, so a fixed
            // initializing text is shown instead of the update notes.
            splashActivity.tvTitle.setText(DeviceUtil.getVersionPluginCode() <= 0 ? "正在初始化..." : updateEntity.getmUpdateContent());
            splashActivity.mNumberProgressBar.setProgressTextColor(context.getResources().getColor(R.color.colorPrimary));
            splashActivity.mNumberProgressBar.setReachedBarColor(context.getResources().getColor(R.color.colorPrimary));
            splashActivity.mNumberProgressBar.setUnreachedBarColor(context.getResources().getColor(R.color.color_cccccc));
            splashActivity.mNumberProgressBar.setProgressTextSize(36.0f);
            splashActivity.mNumberProgressBar.setReachedBarHeight(10.0f);
            splashActivity.mNumberProgressBar.setUnreachedBarHeight(8.0f);

            String downloadUrl = updateEntity.getmDownloadUrl();
            // Every plugin download targets this one path, index.jar in the app cache directory,
            // whatever version it carries.
            String pluginFilePath = context.getCacheDir() + "/index.jar";


            LogUtil.e(downloadUrl);

            LogUtil.e(pluginFilePath);
            // FileDownloader keys its status on the pair of URL and path, so this finds a running
            // task started by an earlier call for the same download.
            byte status = FileDownloader.getImpl().getStatus(downloadUrl, pluginFilePath);
            LogUtil.e("状态：" + status);
            // The same task is already downloading
            if (status == FileDownloadStatus.progress) {
                LogUtil.e("正在下载中..忽略二次重复请求");
                return;
            }
            FileDownloader.getImpl()
                    .create(downloadUrl)
                    .setPath(pluginFilePath)
                    .setAutoRetryTimes(1)
                    .addFinishListener(task -> splashActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a completed download is installed; error() reports a failed one.
                            if (task.getStatus() != FileDownloadStatus.completed) return;
                            LogUtil.e("插件下载成功：" + task.getPath());

                            if (!FileUtils.isFileExists(pluginFilePath)) {
                                listener.onPluginError("文件插件不存在，请重试");
                                return;
                            }

                            // RePlugin.install returns null on failure, which is reported to the
                            // listener; on success the plugin is preloaded.
                            PluginInfo installedPluginInfo = RePlugin.install(task.getPath());
                            if (installedPluginInfo != null) {
                                RePlugin.preload(installedPluginInfo);
                                LogUtil.e("开始安装插件:" + installedPluginInfo);
                            } else {
                                listener.onPluginError("插件安装失败，请重试");
                            }
                        }
                    }))
                    .setListener(new FileDownloadLargeFileListener() {

                        @Override
                        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            LogUtil.e("pending：");
                            // The progress bar and title are revealed once the download is queued.
                            splashActivity.mNumberProgressBar.setVisibility(View.VISIBLE);
                            splashActivity.tvTitle.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            // The quotient string from Utils.DivideString is scaled by 100 and
                            // truncated toward zero, so a quotient of 0.427 becomes 42.
                            String result = Utils.DivideString(String.valueOf(soFarBytes), String.valueOf(totalBytes));
                            float tfResult = Float.parseFloat(result) * 100;
                            int progress = (int) tfResult;
                            LogUtil.e("progress：" + progress);
                            splashActivity.mNumberProgressBar.setProgress(progress);
                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {
                            LogUtil.e("blockComplete：");
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            LogUtil.e("paused：");
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            LogUtil.e("completed：");
                            // Sets the bar to 100 because truncated progress updates can stop
                            // short of it, for example at 99.
                            splashActivity.mNumberProgressBar.setProgress(100);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            LogUtil.e("error：" + e.getMessage());
                            // Hides the bar and forwards the download error message to the
                            // listener once the single automatic retry has also failed.
                            splashActivity.mNumberProgressBar.setVisibility(View.INVISIBLE);
                            listener.onPluginError(e.getMessage());
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            LogUtil.e("warn：");
                        }
                    }).start();
        }
    }

    /**
     * Callback for checkUpdataPlugin: onRunPlugin means an "index" plugin is loadable and can be
     * started, and onPluginError carries a message for a failed fetch, download or install.
     */
    public interface OnUpdataPluginistener {
        void onRunPlugin();

        void onPluginError(String error);
    }

    /**
     * Checks the host app's version code. isActive marks a check the user asked for, which is the
     * only case where an up-to-date result is announced. The context must be an Activity because
     * it is cast for the dialog.
     */
    public static void checkUpdataApp(Context context, boolean isActive) {
        DataManager.getInstance().getVersionApp(String.valueOf(DeviceUtil.getVersionCode()))
                .subscribe(new CommonSubscriber<String>(null) {
                    @Override
                    public void onNext(String data) {
                        super.onNext(data);
                        VersionUpdateEntitiy updateResponse = GsonHelper.convertEntity(data, VersionUpdateEntitiy.class);
                        // A reply without a download entity is dropped with no message, even when
                        // the user asked for the check.
                        if (updateResponse == null || updateResponse.getmDownloadEntity() == null) return;
                        if (!updateResponse.ismHasUpdate()) {
                            if (isActive) T.showShort("当前已经是最新版");
                            return;
                        }

                        UpdateEntity updateEntity = new UpdateEntity();
                        updateEntity.setmHasUpdate(updateResponse.ismHasUpdate());
                        updateEntity.setmIsForce(updateResponse.ismIsForce());
                        updateEntity.setmVersionCode(updateResponse.getmVersionCode());
                        updateEntity.setmVersionName(updateResponse.getmVersionName());
                        updateEntity.setmUpdateContent(updateResponse.getmUpdateContent());
                        updateEntity.setmDownloadBrowser(updateResponse.getmDownloadEntity().getmDownloadBrowser());
                        updateEntity.setmDownloadUrl(updateResponse.getmDownloadEntity().getmDownloadUrl());

                        // The dialog never closes by itself or on an outside tap, and Back closes
                        // it only for a non-forced update.
                        new XPopup.Builder(context)
                                .isDestroyOnDismiss(true)
                                .autoDismiss(false)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(!updateEntity.ismIsForce())
                                .asCustom(new UpdateDialog((Activity) context, updateEntity))
                                .show();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Unlike the plugin path, errors here always show the converted message as
                        // a toast, whatever the build type.
                        T.showShort(CommonSubscriber.convertException(t).getMessage());
                    }
                });
    }

}
