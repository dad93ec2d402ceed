/*
 * Callbacks for feed ads: a rendered view with its position, click, error with ad type, close.
 */
package com.lib.xgromore.ui;

import android.view.View;

public interface IADFeedListListener {

    void onFeedList(View view, int position);

    void onAdClick();

    void onAdError(String msg, int errorAdType);

    void onClose();
}
