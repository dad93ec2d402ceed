// Stand-in for XPopup's PopupAnimation (not served): the popup's entry animation.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateAlphaFromTop
}
