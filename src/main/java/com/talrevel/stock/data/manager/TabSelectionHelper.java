/*
 * Updates the look of tab and button rows by marking one index as selected and restyling every
 * other index as unselected. The three selectTab* methods read the activity and the text and line
 * id arrays stored by init; the other methods take the activity and ids as arguments. Each method
 * makes one pass over the id array. An index that matches no position leaves every entry styled as
 * unselected.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * tab选择辅助类
 * 封装各种tab选中状态的更新逻辑
 *
 */
public class TabSelectionHelper {

    /**
     * Static state shared by every selectTab* call; init must run first or those calls throw
     * NullPointerException. The activity is held only weakly, so it can be collected once destroyed.
     */
    private static WeakReference<SystemBasicActivity> activityRef;
    /**
     * The line id array is indexed in parallel with the text id array and must be at least as
     * long, because the loops run to tabTextIds.length.
     */
    private static int[] tabTextIds;
    private static int[] tabLineIds;

    public static SystemBasicActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public static void init(SystemBasicActivity act, int[] tvIds, int[] lineIds) {
        activityRef = new WeakReference<>(act);
        tabTextIds = tvIds;
        tabLineIds = lineIds;
    }

    /**
     * The selected line gets the title_line_selected dimension from getDpi as its height and the
     * quote text color; other lines become 1 pixel high with the new-line color.
     */
    public static void selectTabWithLine(int sIndex){
        SystemBasicActivity activity = getActivity();

        for(int i=0;i<tabTextIds.length;i++){
            if(i == sIndex){
                TextView tvLabel = activity.findViewById(tabTextIds[sIndex]);
                tvLabel.setTextColor(activity.getResColor(R.color.color_fund_quote_txt));
                activity.findViewById(tabLineIds[sIndex]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);
                activity.findViewById(tabLineIds[i]).setBackgroundColor(activity.getResColor(R.color.color_fund_quote_txt));
                // Changing the height field alone does not relayout the view; setLayoutParams
                // applies the new height.
                activity.findViewById(tabLineIds[sIndex]).setLayoutParams(activity.findViewById(tabLineIds[sIndex]).getLayoutParams());
            }else{
                TextView tvLabel = activity.findViewById(tabTextIds[i]);
                tvLabel.setTextColor(activity.getResColor(R.color.color_first_text));
                activity.findViewById(tabLineIds[i]).getLayoutParams().height = 1;
                activity.findViewById(tabLineIds[i]).setBackgroundColor(activity.getResColor(R.color.color_new_line));
                activity.findViewById(tabLineIds[i]).setLayoutParams(activity.findViewById(tabLineIds[i]).getLayoutParams());
            }
        }

    }

    /**
     * Same height and text-color switch as selectTabWithLine, but line backgrounds are left as
     * they are, and the selected text uses the main red color.
     */
    public static void selectTabHeight(int sIndex){
        SystemBasicActivity activity = getActivity();

        for(int i=0;i<tabTextIds.length;i++){
            if(i == sIndex){
                TextView tvLabel = activity.findViewById(tabTextIds[sIndex]);
                tvLabel.setTextColor(activity.getResColor(R.color.color_main_red));
                activity.findViewById(tabLineIds[sIndex]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);
                activity.findViewById(tabLineIds[sIndex]).setLayoutParams(activity.findViewById(tabLineIds[sIndex]).getLayoutParams());
            }else{
                TextView tvLabel = activity.findViewById(tabTextIds[i]);
                tvLabel.setTextColor(activity.getResColor(R.color.color_first_text));
                activity.findViewById(tabLineIds[i]).getLayoutParams().height = 1;
                activity.findViewById(tabLineIds[i]).setLayoutParams(activity.findViewById(tabLineIds[i]).getLayoutParams());
            }
        }

    }

    /**
     * sColor is a color resource id resolved through getResColor and used for the selected line.
     * Unselected lines get the space-line color and a height of 1 pixel.
     */
    public static void selectTabWithColor(int sIndex,int sColor){
        SystemBasicActivity activity = getActivity();

        for(int i=0;i<tabTextIds.length;i++){
            if(i == sIndex){
                TextView tvLabel = activity.findViewById(tabTextIds[sIndex]);
                tvLabel.setTextColor(activity.getResColor(R.color.color_main_red));
                activity.findViewById(tabLineIds[sIndex]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);
                activity.findViewById(tabLineIds[sIndex]).setBackgroundColor(activity.getResColor(sColor));
                activity.findViewById(tabLineIds[sIndex]).setLayoutParams(activity.findViewById(tabLineIds[sIndex]).getLayoutParams());
            }else{
                TextView tvLabel = activity.findViewById(tabTextIds[i]);
                tvLabel.setTextColor(activity.getResColor(R.color.color_first_text));
                activity.findViewById(tabLineIds[i]).setBackgroundColor(activity.getResColor(R.color.color_space_line));
                activity.findViewById(tabLineIds[i]).getLayoutParams().height = 1;
                activity.findViewById(tabLineIds[i]).setLayoutParams(activity.findViewById(tabLineIds[i]).getLayoutParams());
            }
        }

    }

    /*设置顶部按钮颜色选中属性不同*/
    public static void highlightButtons(Activity activity, int selectedIndex, int[] btnIds) {
        // Each id must resolve to a TextView in the activity's layout, or the cast throws. The
        // selected text uses the target color and the rest use the second-text color.
        for (int i=0 ;i< btnIds.length;i++) {
            if (selectedIndex == i) {
                ((TextView) activity.findViewById(btnIds[i])).setTextColor(activity.getResources().getColor(R.color.color_target_text));
            } else {
                ((TextView) activity.findViewById(btnIds[i])).setTextColor(activity.getResources().getColor(R.color.color_second_text));
            }
        }
    }

    /*设置顶部按钮颜色选中属性不同*/
    public static void highlightButtonsColor(Activity activity, int selectedIndex, int[] btnIds, int color) {
        // color is a resource id for the selected text. All other buttons get white text.
        for (int i=0 ;i< btnIds.length;i++) {
            if (selectedIndex == i) {
                ((TextView) activity.findViewById(btnIds[i])).setTextColor(activity.getResources().getColor(color));
            } else {
                ((TextView) activity.findViewById(btnIds[i])).setTextColor(activity.getResources().getColor(R.color.color_white));
            }
        }
    }

    /*设置顶部按钮颜色背景选中属性不同*/
    public static void highlightButtonsBackground(Activity activity, int selectedIndex, int[] btnIds, int color, int btnBg) {
        // btnBg is a background resource for the selected button. Unselected buttons get a plain
        // white background color and the first-text color.
        for (int i=0 ;i< btnIds.length;i++) {
            if (selectedIndex == i) {
                ((TextView) activity.findViewById(btnIds[i])).setTextColor(activity.getResources().getColor(color));
                activity.findViewById(btnIds[i]).setBackgroundResource(btnBg);
            } else {
                ((TextView) activity.findViewById(btnIds[i])).setTextColor(activity.getResources().getColor(R.color.color_first_text));
                activity.findViewById(btnIds[i]).setBackgroundColor(activity.getResources().getColor(R.color.color_white));
            }
        }
    }

    /*screenType 为 2 时用背景色标记选中按钮，否则同 highlightButtonsBackground*/
    public static void highlightButtonsByScreen(Activity activity, int selectedIndex, int[] btnIds, int color, int btnBg,int screenType) {
        if(screenType==2){
            for (int i=0 ;i< btnIds.length;i++) {
                if (selectedIndex == i) {
                    ((TextView) activity.findViewById(btnIds[i])).setTextColor(activity.getResources().getColor(R.color.color_white));
                    // In this branch, color becomes the selected button's background with white
                    // text, instead of being used as the text color as in
                    // highlightButtonsBackground.
                    activity.findViewById(btnIds[i]).setBackgroundColor(activity.getResources().getColor(color));
                } else {
                    ((TextView) activity.findViewById(btnIds[i])).setTextColor(activity.getResources().getColor(R.color.color_first_text));
                    activity.findViewById(btnIds[i]).setBackgroundColor(activity.getResources().getColor(R.color.color_white));
                }
            }
        }else{
            highlightButtonsBackground(activity,selectedIndex,btnIds,color,btnBg);
        }

    }

    /*设置背景有不同*/
    public static void setButtonBackground(Activity activity, int selectedIndex, int[] btnIds,int[] btnLineIds, int btnBg) {
        // The selected button gets the btnBg resource and the others get Color.WHITE directly, not
        // a color resource.
        for (int i=0 ;i< btnIds.length;i++) {
            if (selectedIndex == i) {
                activity.findViewById(btnIds[i]).setBackgroundResource(btnBg);
            } else {
                activity.findViewById(btnIds[i]).setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * indexImgs is parallel to btnIds. Note the argument order: sColor colors the selected text
     * and color the others.
     */
    public static void toggleIndexImages(Activity activity, int selectedIndex, int[] btnIds, int[] indexImgs, int color, int sColor) {
        for (int i=0;i< btnIds.length;i++) {
            if (selectedIndex == i) {
                TextView tvLabel = activity.findViewById(btnIds[i]);
                tvLabel.setTextColor(activity.getResources().getColor(sColor));
                // Unselected images are set to GONE, which removes them from the layout instead of
                // only hiding them.
                activity.findViewById(indexImgs[i]).setVisibility(View.VISIBLE);
            } else {
                TextView tvLabel = activity.findViewById(btnIds[i]);
                tvLabel.setTextColor(activity.getResources().getColor(color));
                activity.findViewById(indexImgs[i]).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tabLineIds used here is the parameter, not the static field of the same name set by
     * init.
     */
    public static void toggleTabLines(Activity activity, int selectedIndex, int[] tabLabelIds, int[] tabLineIds) {

        for (int i=0;i<tabLabelIds.length;i++) {

            // Each label id names a container; the text is its child with id btnText, looked up
            // inside that container.
            TextView tvLabel = activity.findViewById(tabLabelIds[i]).findViewById(R.id.btnText);
            if (selectedIndex == i) {
                activity.findViewById(tabLineIds[i]).setVisibility(View.VISIBLE);
                tvLabel.setTextColor(activity.getResources().getColor(R.color.quote_detail_tab_color));

            } else {
                tvLabel.setTextColor(activity.getResources().getColor(R.color.C3));
                activity.findViewById(tabLineIds[i]).setVisibility(View.GONE);
            }

        }
    }

    /**
     * selectColor is for the selected label and color for the rest; both are color resource ids.
     */
    public static void setTextColors(Activity activity, int selectedIndex, int[] tabLabelIds, int color, int selectColor) {

        for (int i = 0; i < tabLabelIds.length; i++) {

            if (selectedIndex == i) {
                TextView tvLabel = activity.findViewById(tabLabelIds[i]);
                tvLabel.setTextColor(activity.getResources().getColor(selectColor));
            } else {
                TextView tvLabel = activity.findViewById(tabLabelIds[i]);
                tvLabel.setTextColor(activity.getResources().getColor(color));
            }

        }
    }
}
