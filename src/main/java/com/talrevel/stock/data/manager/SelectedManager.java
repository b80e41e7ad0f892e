/*
 * Highlights one entry in a row of tab titles by index and resets every other entry to its
 * unselected look. Three methods, setSelected(int), setSelected(int, int) and setFundSelected,
 * read the activity and the parallel text and underline id arrays stored by setActivity. So
 * setActivity must run first, and later calls affect whichever screen set them last. The remaining
 * overloads take the activity and id arrays as arguments and keep no state. In each method an
 * index outside the arrays matches no entry, so every title gets the unselected styling.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * 选择工具类
 */
public class SelectedManager {

    /**
     * Shared state for the methods that take no activity parameter. textIds and lineIds are
     * parallel, so entry i of each belongs to the same title, and lineIds must be at least as long
     * as textIds, whose length drives the loops.
     */
    private static SystemBasicActivity activity;
    /**
     * 标题数组文本控件ID
     */
    private static int[] textIds;
    /**
     * 标题数组下划线控件ID
     */
    private static int[] lineIds;

    /**
     * 初始化标题控件
     * @param activity
     * @param textIds
     * @param lineIds
     */
    public static void setActivity(SystemBasicActivity activity, int[] textIds, int[] lineIds) {
        // Replaces all three fields together and keeps the caller's array references, so changing
        // those arrays later changes what the next selection call touches.
        SelectedManager.activity = activity;
        SelectedManager.textIds = textIds;
        SelectedManager.lineIds = lineIds;
    }

    /**
     * 获取activity
     * @return
     */
    public static SystemBasicActivity getActivity() {
        // Returns whatever setActivity last stored, or null before the first call.
        return activity;
    }

    /**
     * 设置标题选中状态
     * @param sIndex 选中的标题索引
     */
    public static void setSelected(int sIndex) {
        //遍历标题极其下划线
        for (int index = 0; index < textIds.length; index++) {
            //选中哪个索引哪个标题变红
            if (index == sIndex) {
                ((TextView) activity.findViewById(textIds[sIndex])).setTextColor(activity.getResColor(R.color.color_main_red));//设置选中字体颜色
                // Setting height on the returned LayoutParams alone does not relayout the view.
                // The setLayoutParams call on the next line reapplies the same object so the new
                // height takes effect.
                activity.findViewById(lineIds[sIndex]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);//设置下滑线的高度，dimen设置
                activity.findViewById(lineIds[sIndex]).setLayoutParams(activity.findViewById(lineIds[sIndex]).getLayoutParams());
            } else {
                ((TextView) activity.findViewById(textIds[index])).setTextColor(activity.getResColor(R.color.color_first_text));//其他标题颜色
                // LayoutParams height is in pixels, so each unselected underline becomes a 1-pixel
                // line, while the selected one takes the height getDpi returns for
                // title_line_selected.
                activity.findViewById(lineIds[index]).getLayoutParams().height = 1;
                activity.findViewById(lineIds[index]).setLayoutParams(activity.findViewById(lineIds[index]).getLayoutParams());
            }
        }
    }

    /**
     * 设置标题选中状态，并设置选中标题下滑线的颜色
     * @param sIndex 选中的标题索引
     * @param sColor 选中标题下滑线的颜色
     */
    public static void setSelected(int sIndex, int sColor) {
        // Same pass as setSelected(int), except that the selected underline also gets the caller's
        // color and every other underline is recolored. This keeps a color from an earlier
        // selection off a title that has lost focus.
        for (int index = 0; index < textIds.length; index++) {
            if (index == sIndex) {
                ((TextView) activity.findViewById(textIds[sIndex])).setTextColor(activity.getResColor(R.color.color_main_red));
                activity.findViewById(lineIds[sIndex]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);
                // sColor goes through getResColor like the R.color ids here, so callers pass a
                // color resource id, not an ARGB value.
                activity.findViewById(lineIds[sIndex]).setBackgroundColor(activity.getResColor(sColor));
                activity.findViewById(lineIds[sIndex]).setLayoutParams(activity.findViewById(lineIds[sIndex]).getLayoutParams());
            } else {
                ((TextView) activity.findViewById(textIds[index])).setTextColor(activity.getResColor(R.color.color_first_text));
                activity.findViewById(lineIds[index]).setBackgroundColor(activity.getResColor(R.color.color_space_line));//设置未选中颜色
                activity.findViewById(lineIds[index]).getLayoutParams().height = 1;
                activity.findViewById(lineIds[index]).setLayoutParams(activity.findViewById(lineIds[index]).getLayoutParams());
            }
        }
    }

    /**
     * 设置标题选中状态（基金配色）
     * @param sIndex 选中的标题索引
     */
    public static void setFundSelected(int sIndex) {
        // Fund variant: the selected title and its underline share color_fund_quote_txt, and
        // unselected underlines take color_new_line instead of color_space_line.
        for (int index = 0; index < textIds.length; index++) {
            if (index == sIndex) {
                ((TextView) activity.findViewById(textIds[sIndex])).setTextColor(activity.getResColor(R.color.color_fund_quote_txt));
                activity.findViewById(lineIds[sIndex]).getLayoutParams().height = activity.getDpi(R.dimen.title_line_selected);
                activity.findViewById(lineIds[index]).setBackgroundColor(activity.getResColor(R.color.color_fund_quote_txt));
                activity.findViewById(lineIds[sIndex]).setLayoutParams(activity.findViewById(lineIds[sIndex]).getLayoutParams());
            } else {
                ((TextView) activity.findViewById(textIds[index])).setTextColor(activity.getResColor(R.color.color_first_text));
                activity.findViewById(lineIds[index]).getLayoutParams().height = 1;
                activity.findViewById(lineIds[index]).setBackgroundColor(activity.getResColor(R.color.color_new_line));
                activity.findViewById(lineIds[index]).setLayoutParams(activity.findViewById(lineIds[index]).getLayoutParams());
            }
        }
    }

    /**
     * 设置按钮的选中状态
     * @param activity
     * @param selectedIndex 选中的标题索引
     * @param btnIds 文本控件ID
     * @param btnLineIds 标题栏下滑线控件ID
     * @param btnBg 背景图片ID
     */
    public static void setSelected(Activity activity, int selectedIndex, int[] btnIds, int[] btnLineIds, int btnBg) {
        // Marks the selected button with the btnBg drawable and hides its divider (GONE, so it
        // takes no space). Every other button gets a flat color and a visible divider, and
        // btnLineIds must be at least as long as btnIds. For example, with three buttons and
        // selectedIndex 1, only button 1 shows btnBg and only its divider is hidden.
        for (int index = 0; index < btnIds.length; index++) {
            if (selectedIndex == index) {
                activity.findViewById(btnIds[index]).setBackgroundResource(btnBg);
                activity.findViewById(btnLineIds[index]).setVisibility(View.GONE);
            } else {
                // A literal color int rather than a resource, so this shade cannot be changed
                // through the color resources.
                activity.findViewById(btnIds[index]).setBackgroundColor(0xffeef2f8);
                activity.findViewById(btnLineIds[index]).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置标题颜色
     * @param activity
     * @param selectedIndex 选中的标题索引
     * @param btnIds 标题栏文本控件
     */
    public static void setSelected(Activity activity, int selectedIndex, int[] btnIds) {
        // Only text colors change: color_target_text for the selected title and color_second_text
        // for all others.
        for (int index = 0; index < btnIds.length; index++) {
            if (selectedIndex == index) {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(R.color.color_target_text));
            } else {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(R.color.color_second_text));
            }
        }
    }

    /**
     * 设置标题颜色，未选中的标题为白色
     * @param activity
     * @param selectedIndex 选中的标题索引
     * @param btnIds 标题栏文本控件
     * @param color 选中标题的颜色
     */
    public static void setSelected(Activity activity, int selectedIndex, int[] btnIds, int color) {
        // color is a color resource id resolved through getResources, and unselected titles are
        // always set to color_white.
        for (int index = 0; index < btnIds.length; index++) {
            if (selectedIndex == index) {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(color));
            } else {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(R.color.color_white));
            }
        }
    }

    /**
     * 设置标题颜色
     * @param activity
     * @param selectedIndex 选中的标题索引
     * @param btnIds 标题栏文本控件
     * @param color 未选中标题的颜色
     * @param selectColor 选中标题颜色
     */
    public static void setTextSelected(Activity activity, int selectedIndex, int[] btnIds, int color, int selectColor) {
        // Both colors are resource ids supplied by the caller, making this the general form of the
        // text-only overloads above.
        for (int index = 0; index < btnIds.length; index++) {
            if (selectedIndex == index) {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(selectColor));
            } else {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(color));
            }
        }
    }

    /**
     * 设置标题颜色，并给选中的标题栏加背景
     * @param activity
     * @param selectedIndex 选中的标题索引
     * @param btnIds 标题栏文本控件
     * @param color 选中标题的颜色
     * @param btnBg 给选中标题栏加背景
     */
    public static void setSelected(Activity activity, int selectedIndex, int[] btnIds, int color, int btnBg) {
        for (int index = 0; index < btnIds.length; index++) {
            if (selectedIndex == index) {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(color));
                activity.findViewById(btnIds[index]).setBackgroundResource(btnBg);
            } else {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(R.color.color_first_text));
                // Resetting to white replaces any btnBg drawable left from an earlier selection.
                activity.findViewById(btnIds[index]).setBackgroundColor(activity.getResources().getColor(R.color.color_white));
            }
        }
    }

    /**
     * 设置标题颜色，并给选中的标题栏加背景
     * @param activity
     * @param selectedIndex 选中的标题索引
     * @param btnIds 标题栏文本控件
     * @param color 选中标题的颜色，screenType为2时作为选中标题栏的背景色
     * @param btnBg 给选中标题栏加背景
     * @param screenType 屏幕类型，为2时选中标题为白字并以color为背景
     */
    public static void setSelected(Activity activity, int selectedIndex, int[] btnIds, int color, int btnBg, int screenType) {
        // With screenType 2, the color argument becomes the selected title's background, its text
        // turns white, and btnBg is ignored. Any other screenType passes everything to the
        // five-argument overload, where color is the text color. For example, screenType 2 with
        // selectedIndex 0 gives entry 0 white text on color, and every other entry
        // color_first_text on white.
        if (screenType == 2) {
            for (int index = 0; index < btnIds.length; index++) {
                if (selectedIndex == index) {
                    ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(R.color.color_white));
                    activity.findViewById(btnIds[index]).setBackgroundColor(activity.getResources().getColor(color));
                } else {
                    ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(R.color.color_first_text));
                    activity.findViewById(btnIds[index]).setBackgroundColor(activity.getResources().getColor(R.color.color_white));
                }
            }
        } else {
            setSelected(activity, selectedIndex, btnIds, color, btnBg);
        }
    }

    /**
     * 设置标题颜色，并显示选中标题的指示控件
     * @param activity
     * @param selectedIndex 选中的标题索引
     * @param btnIds 标题栏文本控件
     * @param indexImgs 标题指示控件
     * @param color 未选中标题的颜色
     * @param sColor 选中标题的颜色
     */
    public static void setSelected(Activity activity, int selectedIndex, int[] btnIds, int[] indexImgs, int color, int sColor) {
        // indexImgs runs parallel to btnIds and needs at least as many entries. Only the selected
        // entry's indicator is VISIBLE; the rest are GONE and take no layout space.
        for (int index = 0; index < btnIds.length; index++) {
            if (selectedIndex == index) {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(sColor));
                activity.findViewById(indexImgs[index]).setVisibility(View.VISIBLE);
            } else {
                ((TextView) activity.findViewById(btnIds[index])).setTextColor(activity.getResources().getColor(color));
                activity.findViewById(indexImgs[index]).setVisibility(View.GONE);
            }
        }
    }
}
