package com.talrevel.stock.activity.main.fragment.find;

/**
 * State of the home page's post button: 1 = it may show (the bottom tabs are pinned under the
 * title bar), any other value = it should hide.
 */
public class NewsPostBtnEvent {

    public static final int SHOW = 1;
    public static final int HIDE = 0;

    private final int value;

    public NewsPostBtnEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
