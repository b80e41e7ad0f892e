package com.talrevel.stock.ui.component.tabIndicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

public class UiUtils {

    /**
     * <p>
     * 转换 dp 至 px (其中 density 是系统的显示密度)
     *
     * @param dp The original dp value.
     * @return the px
     */
    public static int dpToPx(int dp) {
        // Uses system display metrics, not the context's, and the cast truncates. For example, 5dp
        // at density 2.75 is 13.75, which becomes 13px.
        Resources r = Resources.getSystem();  // 系统资源对象
        // px = dp * (dpi / 160).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * <p>
     * 转换 sp 至 px  (其中 density 是系统的显示密度)
     *
     * <p>
     * 使用 android.util.TypedValue.applyDimension()
     *
     * @param spVal The original sp value.
     * @return the px
     */
    protected static int spToPx(int spVal) {
        // Scales by the system font scale and truncates toward zero.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * <p>
     * 转换 px 至 dp (其中 density 是系统的显示密度)，四舍五入
     *
     * @param px The original px value.
     * @return dp
     */
    public static int pxToDip(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;  // 系统屏幕密度
        // Adding 0.5 before the cast rounds only for non-negative px. For example, 100px at
        // density 3 is 33.33, which becomes 33.
        return (int) (px / density + 0.5f);
    }

    protected static int pxToDipCompat(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * <p>
     * 查询主题属性
     *
     * @param context   The context.
     * @param attribute The attribute to search for.
     * @return the resolved data value
     */
    public static int resolveThemeInt(Context context, int attribute) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attribute, value, true);
        // If the attribute is not found, data keeps the TypedValue default of 0.
        return value.data;
    }

    /**
     * <p>
     * 查询颜色状态列表属性
     *
     * @param context   The context.
     * @param attribute The attribute to search for.
     * @return the color state list
     */
    public static ColorStateList resolveThemeColorStateList(Context context, int attribute) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attribute, value, true);
        // resourceId is set only when the attribute points to a resource. It is 0 for inline color
        // values.
        ColorStateList stateList = ContextCompat.getColorStateList(context, value.resourceId);
        return stateList;
    }

    /**
     * <p>
     * 查询度量属性
     *
     * @param context   The context.
     * @param attribute The attribute to search for.
     * @return the dimension in pixels
     */
    public static int resolveThemeDimensionPixelSize(Context context, int attribute) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attribute, value, true);
        // The value is read as a complex dimension using the window's display metrics.
        return TypedValue.complexToDimensionPixelSize(value.data, getDisplayMetrics(context));
    }

    /**
     * <p>
     * 查询 Drawable 属性
     *
     * @param context   The context.
     * @param attribute The attribute to search for.
     * @return the drawable
     */
    public static Drawable resolveThemeDrawable(Context context, int attribute) {
        int[] attrs = new int[]{attribute};
        // Resolved against the context's current theme.
        TypedArray typedArray = context.obtainStyledAttributes(attrs);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return drawable;
    }

    /**
     * <p>
     * 查询浮点型属性
     *
     * @param context   The context.
     * @param attribute The attribute to search for.
     * @return the float value
     */
    public static float resolveThemeFloat(Context context, int attribute) {
        TypedValue alphaValue = new TypedValue();
        context.getTheme().resolveAttribute(attribute, alphaValue, true);
        // getFloat reinterprets the data bits, so the result is meaningful only for float-typed
        // attributes.
        return alphaValue.getFloat();
    }

    /**
     * <p>
     * 实现两种颜色之间的渐变
     *
     * @param color1 starting color.
     * @param color2 gradient destination colors.
     * @param ratio  color mixing ratio, clamped to [0, 1].
     * @return color
     */
    public static int blendColors(@ColorInt int color1, @ColorInt int color2, float ratio) {

        // Out-of-range ratios are clamped, so the result never overshoots either color.
        final float gradient = Math.max(Math.min(ratio, 1.0f), 0.0f);

        int alpha1 = Color.alpha(color1);
        // Each channel moves linearly and truncates toward zero. For example, red 0 to 255 at 0.5
        // gives 127.
        int a = (int) ((Color.alpha(color2) - alpha1) * gradient) + alpha1;
        int red1 = Color.red(color1);
        int r = (int) ((Color.red(color2) - red1) * gradient) + red1;
        int green1 = Color.green(color1);
        int g = (int) ((Color.green(color2) - green1) * gradient) + green1;
        int blue1 = Color.blue(color1);
        int b = (int) ((Color.blue(color2) - blue1) * gradient) + blue1;

        return Color.argb(a, r, g, b);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    public static int digitCount(int number){
        // Zero and negative numbers report 0 digits. For example, 999 gives 3 and 1000 gives 4.
        if (number <= 0) return 0;
        return (int)(Math.log10(number) + 1);
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    @TargetApi(16)
    public static void setBackgroundKeepPadding(View v, Drawable background) {
        // Setting a background can replace the view's padding with the drawable's padding, so the
        // padding is saved first and restored afterward.
        int[] padding = new int[]{v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(background);
        } else {
            v.setBackgroundDrawable(background);
        }

        v.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }
}
