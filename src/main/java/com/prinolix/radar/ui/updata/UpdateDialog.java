/*
 * Shows a centered popup with the version and notes of an available app update, and downloads and
 * installs the APK on request. onCreate binds the views and fills them from the UpdateEntity given
 * at construction. The update button calls installApp, which starts a FileDownloader task. That
 * task's listener from createListener swaps the button for a progress bar and back, and its finish
 * listener hands a completed file to the system installer. A forced update hides the close row; a
 * browser link, when one is given, is offered as an alternative and is also opened on a download
 * error.
 */
package com.prinolix.radar.ui.updata;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.prinolix.radar.R;
import com.prinolix.radar.entity.update.UpdateEntity;
import com.prinolix.radar.utils.LogUtil;
import com.prinolix.radar.utils.StringUtil;
import com.prinolix.radar.utils.T;
import com.prinolix.radar.utils.Utils;
import com.prinolix.radar.widget.NumberProgressBar;

public class UpdateDialog extends CenterPopupView implements View.OnClickListener {
    private static final String TAG = "UpdateDialog";

    private TextView mTvTitle;
    private TextView mTvUpdateInfo;
    private LinearLayout mLlClose;
    Button mBtnUpdate;
    private TextView mTvBrowser;
    NumberProgressBar mNumberProgressBar;
    private ImageView mIvClose;

    private Activity activity;
    private UpdateEntity updateEntity;

    /**
     * The activity is used to return to the UI thread after a download and to open the browser
     * fallback; with a null activity, onCreate leaves the views unbound.
     */
    public UpdateDialog(Activity activity, UpdateEntity updateEntity) {
        super(activity);
        this.activity = activity;
        this.updateEntity = updateEntity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.update_dialog_app;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        if (activity == null) {
            return;
        }

        initView();
        initUpdateInfo();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvUpdateInfo = findViewById(R.id.tv_update_info);
        mBtnUpdate = findViewById(R.id.btn_update);
        mTvBrowser = findViewById(R.id.tv_browser);
        mNumberProgressBar = findViewById(R.id.npb_progress);
        mLlClose = findViewById(R.id.ll_close);
        mIvClose = findViewById(R.id.iv_close);

        mBtnUpdate.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTvBrowser.setOnClickListener(this);
    }

    /**
     * Must run after initView, because it writes into the views that initView binds.
     */
    private void initUpdateInfo() {
        mTvUpdateInfo.setText(updateEntity.getmUpdateContent());
        // Makes links inside the update notes tappable.
        mTvUpdateInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTitle.setText("请升级到" + updateEntity.getmVersionName() + "版本");

        // For a forced update the close row is hidden, which removes the close control from the
        // dialog.
        if (updateEntity.ismIsForce()) {
            mLlClose.setVisibility(View.GONE);
        } else {
            mLlClose.setVisibility(View.VISIBLE);
        }

        // The browser link appears only when a browser address is given.
        if (StringUtil.isEmpty(updateEntity.getmDownloadBrowser())) {
            mTvBrowser.setVisibility(View.GONE);
        } else {
            mTvBrowser.setVisibility(View.VISIBLE);
        }
        mNumberProgressBar.setProgressTextColor(getResources().getColor(R.color.color_update));
        mNumberProgressBar.setReachedBarColor(getResources().getColor(R.color.color_update));
        mNumberProgressBar.setProgressTextSize(36f);
        mNumberProgressBar.setUnreachedBarColor(getResources().getColor(R.color.color_gray_c));
        mNumberProgressBar.setReachedBarHeight(10f);
        mNumberProgressBar.setUnreachedBarHeight(8f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The update button leads back to installApp under each of its labels: the first download,
        // resume after a pause, retry after an error, and install after completion.
        if (id == R.id.btn_update) {
            installApp();
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_browser) {
            Utils.startBrowser(getContext(), updateEntity.getmDownloadBrowser());
        }
    }

    /**
     * Starts a new download task on each call; the file is named from the URL under
     * FileDownloader's default save directory, so repeated taps for one update target the same
     * path.
     */
    private void installApp() {
        String downloadUrl = updateEntity.getmDownloadUrl();
        String apkFilePath = FileDownloadUtils.getDefaultSaveRootPath() + "/" + Utils.parseName(downloadUrl);
        FileDownloader.getImpl()
                .create(downloadUrl)
                .setPath(apkFilePath)
                .setAutoRetryTimes(1)
                .addFinishListener(task -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a completed download is installed; error() and paused() show the rest.
                        if (task.getStatus() != FileDownloadStatus.completed) return;
                        // The bar is hidden and the button returns with an install label before
                        // the file check below.
                        mNumberProgressBar.setVisibility(View.INVISIBLE);
                        mBtnUpdate.setText("安装");
                        mBtnUpdate.setVisibility(View.VISIBLE);
                        if (!FileUtils.isFileExists(apkFilePath)) {
                            T.showShort("安装包不存在，请重新下载");
                            return;
                        }
                        // Hands the downloaded APK to AppUtils.installApp, which opens the system
                        // install screen for it.
                        AppUtils.installApp(task.getPath());
                    }
                }))
                .setListener(createListener())
                .start();
    }

    private FileDownloadLargeFileListener createListener() {
        return new FileDownloadLargeFileListener() {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                LogUtil.e(TAG, "pending：");
                // isShow() keeps progress from touching the views of a dialog that was dismissed
                // while the download continued.
                if (isShow()) {
                    mNumberProgressBar.setVisibility(View.VISIBLE);
                    mBtnUpdate.setVisibility(View.GONE);
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                // Uses the same percentage math as the plugin download: a quotient of 0.427
                // becomes 42.
                String result = Utils.DivideString(String.valueOf(soFarBytes), String.valueOf(totalBytes));
                float tfResult = Float.parseFloat(result) * 100;
                int progress = (int) tfResult;
                LogUtil.e(TAG, "progress：" + progress);
                if (isShow()) mNumberProgressBar.setProgress(progress);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                LogUtil.e(TAG, "blockComplete：");
            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                LogUtil.e(TAG, "paused：");
                // A pause hides the bar and turns the button into a resume control, which calls
                // installApp again.
                mNumberProgressBar.setVisibility(View.INVISIBLE);
                mBtnUpdate.setText("继续");
                mBtnUpdate.setVisibility(View.VISIBLE);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtil.e(TAG, "completed：");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogUtil.e(TAG, "error：" + e.getMessage());
                mNumberProgressBar.setVisibility(View.INVISIBLE);
                mBtnUpdate.setText("下载失败 请重试");
                mBtnUpdate.setVisibility(View.VISIBLE);
                // On failure, besides the retry button, the user is sent to the browser download
                // link as a fallback.
                T.showShort("检查更新出错，请重新获取APP");
                Utils.startBrowser(activity, updateEntity.getmDownloadBrowser());
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                LogUtil.e(TAG, "warn：");
            }
        };

    }


    @Override
    protected int getMaxWidth() {
        // Limits the popup to 85% of the screen width; for example, a 1080 px wide screen gives
        // 918 px.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.85f);
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


}
