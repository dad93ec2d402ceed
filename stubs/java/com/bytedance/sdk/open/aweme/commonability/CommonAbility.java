// Stand-in for the Douyin open SDK (sign-in and share, not served): the result of a common ability call.
package com.bytedance.sdk.open.aweme.commonability;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class CommonAbility {
    public static final int TYPE = 8;

    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
