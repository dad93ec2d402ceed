// Stand-in for the Douyin open SDK (sign-in and share, not served): init keeps the client key; the API's
// handleIntent turns the response in the intent's extras into its Response and calls onResp, or
// onErrorIntent when the intent carries none.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.commonability.CommonAbility;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

public class DouYinOpenApiFactory {
    private static DouYinOpenConfig sConfig;

    public static boolean init(DouYinOpenConfig config) {
        sConfig = config;
        return config != null && config.clientKey != null;
    }

    public static DouYinOpenConfig getConfig() {
        return sConfig;
    }

    public static DouYinOpenApi create(Activity activity) {
        return (intent, handler) -> {
            Bundle extras = intent == null ? null : intent.getExtras();
            BaseResp resp = extras == null ? null : response(extras.getInt(BaseResp.KEY_TYPE, -1));
            if (resp == null) {
                handler.onErrorIntent(intent);
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        };
    }

    private static BaseResp response(int type) {
        switch (type) {
            case Authorization.TYPE:
                return new Authorization.Response();
            case Share.TYPE:
                return new Share.Response();
            case ShareToContact.TYPE:
                return new ShareToContact.Response();
            case CommonAbility.TYPE:
                return new CommonAbility.Response();
            case OpenRecord.TYPE:
                return new OpenRecord.Response();
            default:
                return null;
        }
    }
}
