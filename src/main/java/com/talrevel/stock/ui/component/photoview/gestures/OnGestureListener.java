/*
 * Callbacks for reporting drags by offset, flings with start point and velocity, and scaling about
 * a focus point.
 */
package com.talrevel.stock.ui.component.photoview.gestures;

public interface OnGestureListener {
    void onDrag(float dx, float dy);
    void onFling(
            float startX,
            float startY,
            float velocityX,
            float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
