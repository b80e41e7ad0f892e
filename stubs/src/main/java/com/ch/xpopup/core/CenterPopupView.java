// Stand-in for XPopup as repackaged under com.ch.xpopup, written from its callers.
package com.ch.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** A popup whose content sits in the middle of the window. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        View content = getPopupImplView();
        if (content != null) {
            content.setLayoutParams(new LayoutParams(contentWidth(LayoutParams.WRAP_CONTENT),
                    contentHeight(LayoutParams.WRAP_CONTENT), Gravity.CENTER));
        }
    }
}
