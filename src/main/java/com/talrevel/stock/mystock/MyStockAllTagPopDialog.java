/*
 * A Dialog with a transparent window background that shows the dialog_mystock_all_tag layout.
 * setPosition can place it at an offset from the top-left corner of the screen.
 */
package com.talrevel.stock.mystock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.talrevel.stock.R;

public class MyStockAllTagPopDialog extends Dialog {
    public MyStockAllTagPopDialog(@NonNull Context context) {
        super(context);
        // Each constructor clears the window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Truncates the coordinates toward zero, e.g. 12.7 becomes 12; LEFT|TOP gravity makes x and y
     * offsets from the top-left corner instead of the centre.
     */
    public void setPosition(float x, float y){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = (int) x;
        params.y = (int) y;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated in onCreate, which runs when the dialog is first shown.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_mystock_all_tag,null));
    }

    public MyStockAllTagPopDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    protected MyStockAllTagPopDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
}
