/*
 * A small transparent popup that shows the tag icons for one stock at a given screen position.
 * Showing the dialog runs onCreate, which inflates the layout and finds the five tag views. The
 * caller then places it with setPosition and turns tags on with showTags. showTags works on the
 * views found in onCreate, so it must not run before the dialog has been created.
 */
package com.talrevel.stock.mystock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;

import java.util.List;

public class MyStockTagPopDialog extends Dialog {


    private TextView delayImg;
    private TextView shortImg;
    private TextView sellImg;
    private ImageView remindImg;
    private ImageView warnImg;

    public MyStockTagPopDialog(@NonNull Context context) {
        super(context);
        // Each constructor clears the window background so only the inflated layout is drawn.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    protected MyStockTagPopDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public MyStockTagPopDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * With gravity set to left and top, x and y are offsets from the top-left corner. Fractions
     * are cut off, so 12.8 becomes 12.
     */
    public void  setPosition(float x, float y){
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = (int) x;
        wl.y = (int) y;
        getWindow().setAttributes(wl);
        getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
    }

   /**
    * Ids 0 to 4 map to delay, short, sell, remind and warn in that order. Other ids are ignored,
    * and duplicates are harmless. Views are only ever made visible here, so tags shown by an
    * earlier call stay shown.
    */
   public void  showTags(List<Integer> moreList){
       for (int i = 0; i < moreList.size(); i++) {
           int tagId = moreList.get(i);
           if (tagId == 0){
               delayImg.setVisibility(View.VISIBLE);
           } else if (tagId == 1){
               shortImg.setVisibility(View.VISIBLE);
           } else if (tagId == 2){
               sellImg.setVisibility(View.VISIBLE);
           } else if (tagId == 3){
               remindImg.setVisibility(View.VISIBLE);
           }else if (tagId == 4){
               warnImg.setVisibility(View.VISIBLE);
           }
       }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_mystock_tag,null);
        this.setContentView(view);
        delayImg = findViewById(R.id.delayImg);
        shortImg = findViewById(R.id.shortImg);
        sellImg = findViewById(R.id.sellImg);
        remindImg = findViewById(R.id.remindImg);
        warnImg = findViewById(R.id.warnImg);
    }
}
