/*
 * Callbacks for video ads: shown, reward verified, clicked, error.
 */
package com.lib.xgromore.ui;

public interface IAdVideoListener {
    void onVideoShow();//视频广告展示

    void onVideoRewardVerify();//视频广告奖励验证

    void onVideoClicked();//视频广告点击

    void onVideoError(String msg);//视频广告错误
}
