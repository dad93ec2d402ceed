// Stand-in for the Douyin open SDK (sign-in and share, not served): a response from Douyin, carried in the
// callback intent's extras under the stand-in's own keys.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_TYPE = "_douyin_resp_type";
    public static final String KEY_ERROR_CODE = "_douyin_resp_error_code";
    public static final String KEY_ERROR_MSG = "_douyin_resp_error_msg";
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_MSG, errorMsg);
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
    }
}
