/*
 * A radio button whose toggle first asks an optional listener for permission.
 */
package com.talrevel.stock.activity.quant;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 在点击checkradiobutton之前检测一下，这个button是否可以点
 */
public class BeforeCheckRadioButton extends AppCompatRadioButton {

    public interface BeforeCheckListener {
        /**
         * Return false to keep the current checked state.
         */
        boolean canToggle();
    }

    private BeforeCheckListener listener;

    public void setListener(BeforeCheckListener listener) {
        this.listener = listener;
    }

    public BeforeCheckRadioButton(Context context) {
        super(context);
    }

    public BeforeCheckRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeforeCheckRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A click reaches toggle, so a refused canToggle swallows the tap. setChecked bypasses this
     * check, and with no listener the button acts normally.
     */
    public void toggle() {
        if (null != listener) {
            if(listener.canToggle()){
                super.toggle();
            }
        } else {
            super.toggle();
        }
    }

}
