/*
 * Switches a row of tab views between selected and unselected styles by looking the views up by ID
 * in an activity. One overload uses state stored by setActivity, two parallel ID arrays for labels
 * and underlines; the others take the activity and ID arrays on each call. In every overload a
 * position outside the array range leaves all tabs in the unselected style.
 */
package com.tordevik.trade.data.manager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tordevik.trade.R;
import com.tordevik.trade.activity.baisc.SystemBasicActivity;

/**
 * 选中标签管理类
 */

public class SelectedManager {
    /**
     * 标签对应的文本
     */
    private static int[] textIds;
    /**
     * 标签对应的下滑线
     */
    private static int[] lineIds;
    /**
     * 整个Activity
     */
    private static SystemBasicActivity activity;

    public static SystemBasicActivity getActivity() {
        return activity;
    }

    /**
     * Must run before setSelected(int); the arrays are used as given, index by index.
     */
    public static void setActivity(SystemBasicActivity activity, int[] tids, int[] lids) {
        SelectedManager.activity = activity;
        textIds = tids;
        lineIds = lids;
    }

    /**
     * lineIds must be at least as long as textIds, because both are read at the same index. For
     * three tabs and position 1, tab 1 gets the main red text and the title_line_selected
     * underline height, and tabs 0 and 2 get the first-text colour and a 1-pixel line.
     */
    public static void setSelected(int position) {
        for (int i = 0; i < textIds.length; i++) {
            if (i == position) {
                ((TextView) activity.findViewById(textIds[position])).setTextColor(activity.getResColor(R.color.b_color_main_red));
                activity.findViewById(lineIds[position]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);
                // Changing the height alone does not request a new layout; setting the changed
                // params again makes the view lay itself out once more.
                activity.findViewById(lineIds[position]).setLayoutParams(activity.findViewById(lineIds[position]).getLayoutParams());
            } else {
                ((TextView) activity.findViewById(textIds[i])).setTextColor(activity.getResColor(R.color.b_color_first_text));
                activity.findViewById(lineIds[i]).getLayoutParams().height = 1;
                activity.findViewById(lineIds[i]).setLayoutParams(activity.findViewById(lineIds[i]).getLayoutParams());
            }
        }
    }

    /**
     * The selected tab gets the selectedId background and its line hidden; the others get a fixed
     * background colour and a visible line.
     */
    public static void setSelected(Activity activity, int position, int[] ids,
                                   int[] lineIds, int selectedId) {
        for (int i = 0; i < ids.length; i++) {
            if (position == i) {
                activity.findViewById(ids[i]).setBackgroundResource(selectedId);
                activity.findViewById(lineIds[i]).setVisibility(View.GONE);
            } else {
                activity.findViewById(ids[i])
                        .setBackgroundColor(0xffeef2f8);
                activity.findViewById(lineIds[i]).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Changes text colour only: the target colour for the selected ID, the second-text colour for
     * the rest.
     */
    public static void setSelected(Activity activity, int position, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            if (position == i) {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity
                        .getResources().getColor(R.color.b_color_target_text));
            } else {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity
                        .getResources().getColor(R.color.b_color_second_text));
            }
        }
    }

    /**
     * selectedColorId is a colour resource for the selected label; the others use the first-text
     * colour.
     */
    public static void setSelected(Activity activity, int position, int[] ids,
                                   int selectedColorId) {
        for (int i = 0; i < ids.length; i++) {
            if (position == i) {
                ((TextView) activity.findViewById(ids[i])).setTextColor(
                        activity.getResources().getColor(selectedColorId));
            } else {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity
                        .getResources().getColor(R.color.b_color_first_text));
            }
        }
    }

    /**
     * Here the selected tab shows its underline and the rest hide theirs, the reverse of the
     * background overload above; colorId and selectedId are both colour resources.
     */
    public static void setSelected(Activity activity, int position, int[] ids,
                                   int[] lineIds, int colorId, int selectedId) {
        for (int i = 0; i < ids.length; i++) {
            if (position == i) {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity.getResources().getColor(selectedId));
                activity.findViewById(lineIds[i]).setVisibility(View.VISIBLE);
            } else {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity.getResources().getColor(colorId));
                activity.findViewById(lineIds[i]).setVisibility(View.GONE);
            }
        }
    }
}
