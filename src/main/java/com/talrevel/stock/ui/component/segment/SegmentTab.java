package com.talrevel.stock.ui.component.segment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * One tab view, inflated from a layout holding txtTitle and an optional dot. Subclasses decide the
 * corner radii.
 */
abstract class SegmentTab {

    protected Context context;

    /**
     * cornerRadius is in dp and is converted in createBackground. strokeWidth is passed to
     * setStroke unconverted, so it is in pixels.
     */
    protected int cornerRadius = 3;
    protected int strokeWidth = 1;

    protected View rootView;
    protected TextView titleView;
    private View dotView;

    /**
     * Must return 8 values, an x/y pair per corner, in GradientDrawable's order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    protected abstract float[] createCornerRadii(int cornerRadiusInPx);


    private ColorStateList createTextColors(int selectedTextColor, int unselectedTextColor) {
        // The first matching state wins, so the selected/unselected entries decide before focus or
        // press.
        final int[] colors = new int[] { selectedTextColor, unselectedTextColor, selectedTextColor, selectedTextColor, unselectedTextColor };
        final int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected },
                new int[] { -android.R.attr.state_selected },
                new int[] { android.R.attr.state_focused },
                new int[] { android.R.attr.state_pressed },
                new int[] {}
        };

        return new ColorStateList(states, colors);
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        // FILL_PARENT has the same value as MATCH_PARENT.
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT
        );
    }

    private StateListDrawable createSelectorDrawable(int selectedBackgroundColor, int unselectedBackgroundColor, int selectedBorderColor, int unselectedBorderColor) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: the empty state set matches everything, so it must stay last as the
        // fallback.
        drawable.addState(new int[] {android.R.attr.state_selected}, createBackground(selectedBackgroundColor, selectedBorderColor));
        drawable.addState(new int[] {}, createBackground(unselectedBackgroundColor, unselectedBorderColor));

        return drawable;
    }

    ////===============================
    // Public methods
    ////===============================

    /**
     * Hide the dot view.
     */
    public void hideDot() {
        // The layout may have no dot view, so hideDot and showDot check for null.
        if (dotView != null && dotView.getVisibility() != View.GONE) {
            dotView.setVisibility(View.GONE);
        }
    }

    /**
     * Create background items
     *
     * @param backgroundColor Background color
     * @param borderColor Border color
     * @return Drawable
     */
    protected Drawable createBackground(int backgroundColor, int borderColor) {
        GradientDrawable drawableNormal = new GradientDrawable();
        drawableNormal.setColor(backgroundColor);
        drawableNormal.setCornerRadii(
                createCornerRadii(
                        DensityUtils.toPixelsInt(context, cornerRadius)
                )
        );
        drawableNormal.setStroke(strokeWidth, borderColor);

        return drawableNormal;
    }

    /**
     * Get the view.
     *
     * @return View
     */
    public View getView() {
        return rootView;
    }

    /**
     * Set selected & unselected color.
     *
     * @param selectedBackgroundColor Selected background color
     * @param unselectedBackgroundColor Unselected background color
     */
    public void setColors(int selectedBackgroundColor, int unselectedBackgroundColor, int selectedBorderColor, int unselectedBorderColor) {
        StateListDrawable drawable = createSelectorDrawable(selectedBackgroundColor, unselectedBackgroundColor,selectedBorderColor,unselectedBorderColor);
        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootView.setBackgroundDrawable(drawable);
        } else {
            rootView.setBackground(drawable);
        }
    }

    /**
     * Set selection.
     *
     * @param selected Is selected or not
     */
    public void setSelected(boolean selected) {
        // The selected state drives both the selector background and the text colour list.
        rootView.setSelected(selected);
    }

    /**
     * Apply the layout params.
     */
    public void applyLayoutParams() {
        LinearLayout.LayoutParams params = createLayoutParams();
        rootView.setLayoutParams(params);
    }

    /**
     * Set color to the title text.
     *
     * @param color Color
     */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Set color combination to the title text.
     *
     * @param selectedColor Selected color
     * @param unselectedColor Unselected color
     */
    public void setTextColors(int selectedColor, int unselectedColor) {
        titleView.setTextColor(0);
        ColorStateList colors = createTextColors(selectedColor, unselectedColor);
        titleView.setTextColor(colors);
    }

    public void setTextColorList(ColorStateList colors) {
        titleView.setTextColor(colors);
    }

    /**
     * Set color combination to the title text.
     *
     * @param colorState color state list
     */
    public void setTitleColors(ColorStateList colorState) {
        titleView.setTextColor(colorState);
    }

    /**
     * Set text size of the title text.
     *
     * @param size Size in pixels
     */
    public void setTextSize(float size) {
        // The size is in pixels, matching getDimensionPixelSize in SegmentedTab; its default of 12
        // is therefore 12 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Set title
     *
     * @param title Title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Set typeface
     *
     * @param typeFace Type face
     */
    public void setTypeface(Typeface typeFace) {
        titleView.setTypeface(typeFace);
    }

    /**
     * Show the dot view.
     */
    public void showDot() {
        if (dotView != null &&  dotView.getVisibility() != View.VISIBLE) {
            dotView.setVisibility(View.VISIBLE);
        }
    }

    ////===============================
    // Constructors
    ////===============================

    /**
     * Tab constructor
     *
     * @param context Context
     * @param layoutId Layout resource id
     */
    SegmentTab(Context context, int layoutId) {
        this.context = context;

        // Inflated without a parent, so the view has no layout params until applyLayoutParams
        // runs.
        rootView = View.inflate(context,layoutId,null);
        titleView = (TextView) rootView.findViewById(R.id.txtTitle);
        dotView = rootView.findViewById(R.id.dot);
    }
}
