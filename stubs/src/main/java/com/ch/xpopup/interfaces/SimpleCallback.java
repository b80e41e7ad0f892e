// Stand-in for XPopup as repackaged under com.ch.xpopup, written from its callers.
package com.ch.xpopup.interfaces;

/** Popup lifecycle callback; callers override the steps they need. */
public class SimpleCallback {
    public void onCreated() {
    }

    public void beforeShow() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
