// Stand-in for XPopup as repackaged under com.ch.xpopup, written from its callers.
package com.ch.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.ch.xpopup.enums.PopupPosition;

/** A popup whose content is placed next to the builder's atView (below it unless Top is asked). */
public class AttachPopupView extends BasePopupView {
    protected int defaultOffsetX = 0;
    protected int defaultOffsetY = 0;

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        View content = getPopupImplView();
        if (content != null) {
            content.setLayoutParams(new LayoutParams(contentWidth(LayoutParams.WRAP_CONTENT),
                    contentHeight(LayoutParams.WRAP_CONTENT)));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getPopupImplView();
        View anchor = popupInfo.atView;
        if (content == null || anchor == null) {
            return;
        }
        int[] self = new int[2];
        getLocationOnScreen(self);
        Rect rect = new Rect();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        rect.set(loc[0] - self[0], loc[1] - self[1], loc[0] - self[0] + anchor.getWidth(), loc[1] - self[1] + anchor.getHeight());
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x = rect.left + defaultOffsetX + popupInfo.offsetX;
        if (x + w > getWidth()) {
            x = Math.max(0, rect.right - w - defaultOffsetX - popupInfo.offsetX);
        }
        int y;
        boolean above = popupInfo.popupPosition == PopupPosition.Top
                || (popupInfo.popupPosition == null && rect.bottom + h > getHeight() && rect.top - h >= 0);
        if (above) {
            y = rect.top - h - defaultOffsetY - popupInfo.offsetY;
        } else {
            y = rect.bottom + defaultOffsetY + popupInfo.offsetY;
        }
        content.layout(x, y, x + w, y + h);
    }
}
