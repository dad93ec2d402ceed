/*
 * Receives the Douyin open SDK's result in a transparent activity and routes it. initView hands
 * the launching intent to the SDK, which reports back through this activity's onResp or
 * onErrorIntent. A successful authorization response has its auth code and state passed to the
 * "index" plugin over its binder through IAppHostToPlugin. A failed authorization, any other
 * response type, or an error intent only closes the activity, and every branch of onResp ends in
 * finish().
 */
package com.lanlaza.callbackapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.commonability.CommonAbility;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.OpenRecord;
import com.qihoo360.replugin.RePlugin;
import com.prinolix.open.IAppHostToPlugin;
import com.prinolix.radar.R;
import com.prinolix.radar.base.mvp.BaseActivity;
import com.prinolix.radar.utils.LogUtil;

/**
 * Detail: 抖音回调方
 */
public class DouYinEntryActivity extends BaseActivity implements IApiEventHandler {
    private DouYinOpenApi douYinOpenApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transparent;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The API instance is created from this activity, and handleIntent parses the result
        // intent and dispatches it to the IApiEventHandler passed as the second argument.
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    /**
     * Unlike the other callbacks, a request does nothing here and does not close the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.e("onResp code:" + baseResp.errorCode + " Msg:" + baseResp.errorMsg);
        if (baseResp instanceof Authorization.Response) {
            if (!baseResp.isSuccess()) {
                finish();
                return;
            }
            try {
                // The loader is used only as a gate: when it is null, the activity closes before
                // any binder lookup or plugin call.
                ClassLoader loader = RePlugin.fetchClassLoader("index");
                if (loader == null) {
                    finish();
                    return;
                }
                Authorization.Response response = (Authorization.Response) baseResp;

                IBinder iBinder = RePlugin.fetchBinder("index", "index_binder");
                // If fetchBinder yields null, asInterface returns null and the call below throws,
                // which the catch turns into a logged finish.
                IAppHostToPlugin proxy = IAppHostToPlugin.Stub.asInterface(iBinder);

                proxy.douyinAuthLogin(response.authCode, response.state);

                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                LogUtil.e("反射进行init初始化发送catch：" + e.toString());
            }

        } else if (baseResp instanceof Share.Response) {
            finish();
        } else if (baseResp instanceof ShareToContact.Response) {
            finish();
        } else if (baseResp instanceof CommonAbility.Response) {
            finish();
        } else if (baseResp instanceof OpenRecord.Response) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Reached when the SDK cannot parse the launching intent; nothing is forwarded.
        LogUtil.e("Intent出错");
        finish();
    }
}
