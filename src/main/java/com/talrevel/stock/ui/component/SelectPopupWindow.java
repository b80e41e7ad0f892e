/*
 * A popup with two choices that stretches to full width and sizes its height to its content. Both
 * buttons share the caller's listener, which must tell them apart by view id. It is focusable and
 * drawn over a translucent dark background. Lifting a finger above the top of pop_layout dismisses
 * it, and every touch on the content view is consumed.
 */
package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.R;

public class SelectPopupWindow extends PopupWindow {

    private TextView firstButton, secondButton;

    private View contentView;

    public SelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.select_pop_dialog, null);

        firstButton = (TextView) contentView.findViewById(R.id.btn_pop_select1);
        secondButton = (TextView) contentView.findViewById(R.id.btn_pop_select2);

        firstButton.setOnClickListener(itemsOnClick);
        secondButton.setOnClickListener(itemsOnClick);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.umeng_socialize_popup_dialog);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // Dismisses only on ACTION_UP, and only when the touch y is smaller than pop_layout's top.
        // For example, with a top of 1200, releasing at y = 500 closes the popup and releasing at
        // 1300 does not.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
