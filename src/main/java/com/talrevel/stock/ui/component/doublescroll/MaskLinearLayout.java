/*
 * Sets this LinearLayout's background colour from the touch gesture passing through it and from
 * the skin state. A press schedules a restore colour after 200 ms. A mainly horizontal drag beyond
 * 50 px switches to white and cancels that task. Lifting or cancelling clears the background. When
 * skinEnabled is set and MyApplication.SKIN_MODE is 1, each of these steps ends on #1f222d
 * instead. Touch events are always passed on to LinearLayout afterwards.
 */
package com.talrevel.stock.ui.component.doublescroll;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.talrevel.stock.MyApplication;

import skin.support.widget.SkinCompatSupportable;

public class MaskLinearLayout extends LinearLayout implements SkinCompatSupportable {
    /**
     * Off by default, so the skin colour is not applied until setApplySkin(true).
     */
    private boolean skinEnabled = false;

    public MaskLinearLayout(Context context) {
        this(context, null);
    }

    public MaskLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        // Only skin mode 1 together with skinEnabled gets #1f222d; every other case becomes
        // transparent.
        if (skinEnabled) {
            if (MyApplication.SKIN_MODE == 1) {
                this.setBackgroundColor(Color.parseColor("#1f222d"));
            } else {
                this.setBackgroundColor(0x00000000);
            }
        } else {
            this.setBackgroundColor(0x00000000);
        }
        this.invalidate();
    }

    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // If no horizontal drag or release arrives within 200 ms, restoreBackgroundTask
                // applies #f5f5f5.
                postDelayed(restoreBackgroundTask, 200);
                break;

            case MotionEvent.ACTION_MOVE:
                float mx = Math.abs(ev.getY() - downY);
                float dx = Math.abs(ev.getX() - downX);

                // Needs more than 50 px of horizontal travel, and more horizontal than vertical
                // travel. For example, 60 horizontal with 20 vertical qualifies, but 60 horizontal
                // with 70 vertical does not.
                if (dx > 50 && dx - mx > 0) {
                    setItemBackgroundColor();
                    removeCallbacks(restoreBackgroundTask);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(0x00000000);
                if (MyApplication.SKIN_MODE == 1 && skinEnabled) {
                    setBackgroundColor(Color.parseColor("#1f222d"));
                }
                // Cancels a restore still pending from ACTION_DOWN, so a quick tap does not set
                // #f5f5f5 after release.
                removeCallbacks(restoreBackgroundTask);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private final Runnable restoreBackgroundTask = new Runnable() {
        @Override
        public void run() {
            setBackgroundWhenRestore();
        }
    };

    private void setItemBackgroundColor() {
        setBackgroundColor(Color.WHITE);
        if (MyApplication.SKIN_MODE == 1 && skinEnabled) {
            setBackgroundColor(Color.parseColor("#1f222d"));
        }
    }

    private void setBackgroundWhenRestore() {
        setBackgroundColor(Color.parseColor("#f5f5f5"));
        if (MyApplication.SKIN_MODE == 1 && skinEnabled) {
            setBackgroundColor(Color.parseColor("#1f222d"));
        }
    }

    /**
     * Stores the flag and applies the skin right away.
     */
    public void setApplySkin(boolean applySkin) {
        this.skinEnabled = applySkin;
        applySkin();
    }
}
