/*
 * Extends the Umeng WeChat callback activity and overrides onResp to act on WeChat SDK responses
 * by their command type. A sign-in with ERR_OK passes the auth code and state to the "index"
 * plugin over its binder through IAppHostToPlugin. A cancelled or failed sign-in only logs and
 * closes. Mini program launch and message send responses close the activity, while other command
 * types return without calling finish() here.
 */
package com.lanlaza.callbackapi;

import android.os.IBinder;

import com.qihoo360.replugin.RePlugin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.prinolix.open.IAppHostToPlugin;
import com.prinolix.radar.utils.LogUtil;

public class WeChatSignTemple extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        // The openId is logged for every response type before any branching.
        LogUtil.e("onResp:" + resp.getType() + "----" + resp.openId);
        // Each cast below depends on the type check around it: a sign-in to SendAuth.Resp, a mini
        // program launch to WXLaunchMiniProgram.Resp.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//微信授权登录的回调
            // Only ERR_OK forwards anything; every other code ends with a log line and finish().
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //同意授权
                    SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
                    LogUtil.e("微信授权登录成功sendAuth:" + sendAuth.code);
                    try {
                        // A null loader ends the sign-in here, before the binder is fetched or the
                        // plugin is called.
                        ClassLoader loader = RePlugin.fetchClassLoader("index");
                        if (loader == null) {
                            finish();
                            return;
                        }
                        IBinder iBinder = RePlugin.fetchBinder("index", "index_binder");
                        // With a null binder, asInterface returns null and the call below throws;
                        // the catch then logs and closes.
                        IAppHostToPlugin proxy = IAppHostToPlugin.Stub.asInterface(iBinder);

                        proxy.weixinAuthLogin(sendAuth.code,sendAuth.state);

                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        LogUtil.e("反射进行init初始化发送catch："  + e.toString());
                    }

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消回调
                    LogUtil.e("微信授权登录取消");
                    finish();
                    break;
                // Covers every error code other than ERR_OK and ERR_USER_CANCEL, such as a denied
                // sign-in.
                default:
                    LogUtil.e("微信授权登录失败");
                    //授权失败的回调
                    finish();
                    break;
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {//微信打开小程序的回调
            // extMsg carries the data the mini program sends back on return.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            //对应JsApi navigateBackApplication中的extraData字段数据
            String extraData = launchMiniProResp.extMsg;
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//微信分享的回调
            finish();
        }
    }

}
