/*
 * Highlights the selected item in a row of tabs by walking parallel arrays of view IDs. The view
 * at the chosen index gets one style and every other view gets another. The first setSelected uses
 * the activity and arrays stored by setActivity; the overloads take the activity and arrays as
 * arguments. An index outside the arrays leaves every item in the unselected style. Each companion
 * array is read at the same positions as the first, so it must be at least as long.
 */
package com.nortavo.trade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class RealSelectedManager {
    private static RealSystemBasicActivity activity;
    private static int[] textIds;
    private static int[] lineIds;

    public static void setActivity(RealSystemBasicActivity act, int[] tIds, int[] lIds) {
        activity = act;
        textIds = tIds;
        lineIds = lIds;
    }

    public static RealSystemBasicActivity getActivity() {
        return activity;
    }

    public static void setSelected(int sIndex) {
        // Requires setActivity first. The selected tab's text gets color_main_red and its line
        // gets the title_line_selected height converted through getDpi; the other tabs get
        // color_first_text and a 1 px line.
        for (int ii = 0; ii < textIds.length; ii++) {
            if (ii == sIndex) {
                ((TextView) activity.findViewById(textIds[sIndex])).
                        setTextColor(activity.getResColor(RealSystemBasicActivity.getResId(activity, "color_main_red", "color")));

                activity.findViewById(lineIds[sIndex]).getLayoutParams().height =
                        activity.getDpi(RealSystemBasicActivity.getResId(activity, "title_line_selected", "dimen"));
                // Changing the height on the existing params does not update the screen until they
                // are set back, which asks the view to lay out again.
                activity.findViewById(lineIds[sIndex]).setLayoutParams(activity.findViewById(lineIds[sIndex]).getLayoutParams());
            } else {
                ((TextView) activity.findViewById(textIds[ii])).
                        setTextColor(activity.getResColor(RealSystemBasicActivity.getResId(activity, "color_first_text", "color")));

                activity.findViewById(lineIds[ii]).getLayoutParams().height = 1;
                activity.findViewById(lineIds[ii]).setLayoutParams(activity.findViewById(lineIds[ii]).getLayoutParams());
            }
        }
    }

    public static void setSelected(Activity activity, int nowIndex, int[] btnIds, int[] lineids, int bgId) {
        for (int ii = 0; ii < btnIds.length; ii++) {
            if (nowIndex == (ii)) {
                // The selected button gets the bgId background and its line is hidden; the other
                // buttons get a fixed background color and a visible line.
                activity.findViewById(btnIds[ii]).setBackgroundResource(bgId);
                activity.findViewById(lineids[ii]).setVisibility(View.GONE);
            } else {
                activity.findViewById(btnIds[ii]).setBackgroundColor(0xFFEEF2F8);
                activity.findViewById(lineids[ii]).setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setSelected(Activity activity, int nowIndex, int[] btnIds) {
        for (int ii = 0; ii < btnIds.length; ii++) {
            // Selected text uses color_target_text and the rest use color_second_text, both
            // resolved by name.
            if (nowIndex == (ii)) {
                ((TextView) activity.findViewById(btnIds[ii])).
                        setTextColor(activity.getResources().getColor(RealSystemBasicActivity.getResId(activity, "color_target_text", "color")));
            } else {
                ((TextView) activity.findViewById(btnIds[ii])).
                        setTextColor(activity.getResources().getColor(RealSystemBasicActivity.getResId(activity, "color_second_text", "color")));
            }
        }
    }

    public static void setSelected(Activity activity, int nowIndex, int[] btnIds, int defColor) {
        for (int ii = 0; ii < btnIds.length; ii++) {
            // defColor is the color resource ID for the selected text; the rest use color_white.
            if (nowIndex == (ii)) {
                ((TextView) activity.findViewById(btnIds[ii])).
                        setTextColor(activity.getResources().getColor(defColor));
            } else {
                ((TextView) activity.findViewById(btnIds[ii])).
                        setTextColor(activity.getResources().getColor(RealSystemBasicActivity.getResId(activity, "color_white", "color")));
            }
        }
    }

    public static void setSelected(Activity activity, int nowIndex, int[] btnIds, int[] indexImgs, int defColor, int selectColor) {
        for (int ii = 0; ii < btnIds.length; ii++) {
            // selectColor colors the chosen text and defColor the rest, both as color resource
            // IDs; the indicator image in indexImgs is shown only at the selected index.
            if (nowIndex == (ii)) {
                ((TextView) activity.findViewById(btnIds[ii])).
                        setTextColor(activity.getResources().getColor(selectColor));
                activity.findViewById(indexImgs[ii]).setVisibility(View.VISIBLE);
            } else {
                ((TextView) activity.findViewById(btnIds[ii])).
                        setTextColor(activity.getResources().getColor(defColor));
                activity.findViewById(indexImgs[ii]).setVisibility(View.GONE);
            }
        }
    }
}
