/*
 * Item decoration that gives every item the same fixed offsets on each side. Which sides are set,
 * and whether dp is converted, depends on the constructor used.
 */
package com.talrevel.stock.hkus.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.mask.DisplayUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    @Retention(RetentionPolicy.SOURCE)
    private @interface SpacingMarker {

    }

    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";
    private int rightSpace = 0;
    private int topSpace = 0;
    private int leftSpace = 0;
    private int bottomSpace = 0;


    public RecyclerViewSpacesItemDecoration(int bottomSpace) {
        // Only this constructor converts from dp; the others store their values as raw pixels.
        this.bottomSpace = DisplayUtil.dpToPx(bottomSpace);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // All four sides are written for every item, the last included, so the last item also gets
        // a bottom gap.
        outRect.top = topSpace;
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;
    }

    /**
     * 单方向分割线
     * @param space
     * @param orientation
     */
    public RecyclerViewSpacesItemDecoration(String orientation, int space) {

        // Only the named side is set. An unknown string leaves all four at 0, and a null string
        // throws NullPointerException in the switch. Example: LEFT_DECORATION with 8 gives an 8 px
        // left offset.
        switch (orientation) {
            case TOP_DECORATION:
                topSpace = space;
                break;
            case BOTTOM_DECORATION:
                bottomSpace = space;

                break;
            case LEFT_DECORATION:
                leftSpace = space;

                break;
            case RIGHT_DECORATION:
                rightSpace = space;

                break;
            default:

                break;

        }


    }

    /**
     * 多方向分割线
     * @param rightSpace
     * @param topSpace
     * @param leftSpace
     * @param bottomSpace
     */
    public RecyclerViewSpacesItemDecoration(int rightSpace, int topSpace, int leftSpace, int bottomSpace) {
        // Arguments come in the order right, top, left, bottom and are used as pixels without
        // conversion.
        this.rightSpace = rightSpace;
        this.topSpace = topSpace;
        this.leftSpace = leftSpace;
        this.bottomSpace = bottomSpace;


    }

}
