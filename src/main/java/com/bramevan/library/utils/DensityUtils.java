package com.bramevan.library.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Unit conversions and screen sizes. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The status bar's height in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Narrows a tab layout's indicator: each tab view gets a margin of paddingDp on both sides,
     * and the indicator, drawn under the tab view, shrinks with it.
     */
    public static void setTabIndicatorPadding(final TabLayout tabLayout, final int paddingDp) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                View strip = tabLayout.getChildAt(0);
                if (!(strip instanceof ViewGroup)) {
                    return;
                }
                int margin = dp2px(tabLayout.getContext(), paddingDp);
                ViewGroup tabs = (ViewGroup) strip;
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    View tab = tabs.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tab.setLayoutParams(params);
                    tab.invalidate();
                }
            }
        });
    }
}
