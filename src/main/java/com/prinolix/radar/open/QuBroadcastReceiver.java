/*
 * Handles result broadcasts that carry an integer code and an optional JSON string. Init success
 * and failure are only logged, a destroy code ends the host, and a restart code schedules a
 * relaunch and exits the process. Any exception during handling is caught and printed.
 */
package com.prinolix.radar.open;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.prinolix.radar.base.mvp.ActivityStackManager;
import com.prinolix.radar.utils.LogUtil;
import com.prinolix.radar.utils.Utils;

public class QuBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String s = intent.toString();
            // Stops an ordered broadcast from reaching lower-priority receivers.
            this.abortBroadcast();
            // A missing code yields -1, which matches no case, so the intent is only logged.
            int code = intent.getIntExtra(MKSDKResultCode.CODE, -1);
            String json = intent.getStringExtra(MKSDKResultCode.JSON_DATA);
            LogUtil.e(code + "---" + json + "---" + s);
            switch (code) {
                case MKSDKResultCode.INIT_SUCCESS://初始化成功

                    LogUtil.e("初始化成功");
                    break;
                case MKSDKResultCode.INIT_FAIL://初始化失败
                    LogUtil.e("初始化失败");

                    break;
                case MKSDKResultCode.ON_DESTORY://onDestory
                    LogUtil.e("onDestory");

                    //调用此方法结束Host运行
                    Utils.onAppDestory();
                    break;
                case MKSDKResultCode.ON_RESTART://重启APP
                    LogUtil.e("重启APP");
                    ToastUtils.showShort("正在启动...请稍候...");
                    // If there is no current activity, the resulting NullPointerException is
                    // caught below, so neither the restart nor the exit happens.
                    Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
                    Intent mIntent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    PendingIntent restartIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
                    AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    // The alarm fires the launch intent after System.exit below has killed the
                    // process, and that is what relaunches the app.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
                    System.exit(0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
