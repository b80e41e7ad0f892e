/*
 * A mutable holder for one int, meant to carry HIDE (0) or SHOW (1) as a visibility request.
 */
package com.talrevel.stock.activity.main.fragment.find;

public class FloatVisibilityEvent {
    private int value;
    public static final int HIDE = 0, SHOW = 1;

    public FloatVisibilityEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
