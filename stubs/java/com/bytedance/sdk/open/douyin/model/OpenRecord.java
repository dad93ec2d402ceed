// Stand-in for the Douyin open SDK (sign-in and share, not served): the result of opening the recorder.
package com.bytedance.sdk.open.douyin.model;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class OpenRecord {
    public static final int TYPE = 10;

    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
