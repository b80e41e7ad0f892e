/*
 * PopupWindow that reports to an optional VisibilityListener: true after the four-argument
 * showAsDropDown, false after dismiss. Other show overloads report nothing, and with no listener
 * set it behaves as a plain PopupWindow.
 */
package com.talrevel.stock.hkus.popupwindow;

import android.view.View;
import android.widget.PopupWindow;

import com.talrevel.stock.hkus.popupwindow.listener.VisibilityListener;

public class DismissListenerPopupWindow extends PopupWindow {
    private VisibilityListener listener;

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.listener != null) {
            this.listener.onVisibilityChanged(false);
        }
    }

    @Override
    public void showAsDropDown(View view, int x, int y, int gravity) {
        super.showAsDropDown(view, x, y, gravity);
        if (this.listener != null) {
            this.listener.onVisibilityChanged(true);
        }
    }
}
