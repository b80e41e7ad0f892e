// Stand-in for XPopup as repackaged under com.ch.xpopup, written from its callers.
package com.ch.xpopup.core;

import android.view.View;

import com.ch.xpopup.enums.PopupAnimation;
import com.ch.xpopup.enums.PopupPosition;
import com.ch.xpopup.interfaces.SimpleCallback;

/** The options a XPopup.Builder collected for one popup. */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public View atView;
    public PopupPosition popupPosition;
    public PopupAnimation popupAnimation;
    public SimpleCallback xPopupCallback;
    public int offsetX;
    public int offsetY;
    public boolean autoOpenSoftInput;
    public boolean isMoveUpToKeyboard = true;
    public boolean isDestroyOnDismiss;
    public boolean autoFocusEditText = true;
}
