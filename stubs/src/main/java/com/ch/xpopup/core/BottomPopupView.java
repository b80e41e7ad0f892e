// Stand-in for XPopup as repackaged under com.ch.xpopup, written from its callers.
package com.ch.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** A popup whose content sits along the bottom edge of the window. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        View content = getPopupImplView();
        if (content != null) {
            content.setLayoutParams(new LayoutParams(contentWidth(LayoutParams.MATCH_PARENT),
                    contentHeight(LayoutParams.WRAP_CONTENT), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }
}
