// Stand-in for XPopup's CenterPopupView (not served): inflates getImplLayoutId() in the middle
// of its window, no wider than getMaxWidth() when that is set.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
        int layout = getImplLayoutId();
        if (layout != 0) {
            View content = LayoutInflater.from(context).inflate(layout, this, false);
            addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    @Override
    protected void onCreate() {
        int maxWidth = getMaxWidth();
        if (maxWidth > 0 && getChildCount() > 0) {
            getChildAt(0).getLayoutParams().width = maxWidth;
        }
    }
}
