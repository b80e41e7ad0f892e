package com.talrevel.stock.ui.component.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Drag detection that follows one active pointer; when it lifts, another pointer takes over.
 */
public class EclairGestureDetector extends CupcakeGestureDetector {

    private static final int INVALID_POINTER_ID = -1;
    private int activePointerId = INVALID_POINTER_ID;
    private int activePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    protected float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (IllegalArgumentException e) {
            return ev.getX();
        }
    }

    @Override
    protected float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (IllegalArgumentException e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == activePointerId) {
                    int newIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                }
                break;
            }
            default:
                break;
        }
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        if (activePointerIndex < 0) {
            activePointerIndex = 0;
        }
        return super.onTouchEvent(ev);
    }
}
