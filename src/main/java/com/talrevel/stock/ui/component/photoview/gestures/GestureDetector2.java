/*
 * Touch gesture detector contract: feed motion events, query scale or drag state, set a listener.
 */
package com.talrevel.stock.ui.component.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector2 {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
