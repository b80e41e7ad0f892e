package com.talrevel.stock.mask;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableUtil {

    private static Rect tmpBounds = new Rect();

    /**
     * Draw a drawable centered.
     *
     * @param allocW
     *            allocated width for drawable
     * @param allocH
     *            allocated height for drawable
     */
    public static void drawCentered(Canvas canvas, Drawable drawable, int x, int y,
                                    int allocW, int allocH) {
        // For example, x = 100 and allocW = 40 give left = 80, so the drawable spans 80..120.
        int left = x - allocW / 2;
        int top = y - allocH / 2;
        // keep the current origin of the drawable
        drawable.copyBounds(tmpBounds);
        // The drawable keeps its new size after this call, because its bounds are not put back.
        drawable.setBounds(tmpBounds.left, tmpBounds.top, tmpBounds.left + allocW, tmpBounds.top
                + allocH);
        // now render around center point
        int cnt = canvas.save();
        // Translating by the top-left corner centres the drawable on (x, y) only when its bounds
        // start at 0,0.
        canvas.translate(left, top);
        drawable.draw(canvas);
        canvas.restoreToCount(cnt);
    }
}
