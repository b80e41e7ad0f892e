/*
 * Builds a GradientDrawable from a fill color string; for stroke width, corner radius and shape,
 * -1 means "keep the default" and skips the matching setter.
 */
package com.talrevel.stock.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class GradientDrawableUtils {
    /**
     * 作用：
     * strokeWidth 填-1 时，就不需要设置strokeColor 有默认值
     * roundRadius 填-1 时，就不需要设置roundRadius 有默认值
     * shape 填-1 时，就不需要设置shape 有默认值
     */
    public static GradientDrawable createDrawable(int strokeWidth, int roundRadius, int shape,String strokeColor,String drawableColor){
        // -1 stands for "no stroke color", and it stays -1 when strokeColor is null or empty,
        // which later skips setStroke.
        int mStrokeColor =-1;
        if(strokeColor!=null&&!strokeColor.equals("")){
            mStrokeColor= Color.parseColor(strokeColor);
        }
       // drawableColor is required here; Color.parseColor throws on a string it cannot parse.
       int mDrawableColor = Color.parseColor(drawableColor);


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mDrawableColor);
        // A shape of -1 falls back to RECTANGLE; any other value goes straight to setShape, so it
        // should be a GradientDrawable shape constant.
        if(-1==shape){
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        }else{
            gradientDrawable.setShape(shape);
        }
        if(-1!=roundRadius){
            gradientDrawable.setCornerRadius(roundRadius);
        }
        // A stroke is drawn only when both a width and a color were given.
        if(-1!=strokeWidth&&-1!=mStrokeColor){
            gradientDrawable.setStroke(strokeWidth, mStrokeColor);
        }
        return gradientDrawable;
    }
}
