/*
 * Styles a row of tabs so that the tab whose position equals the given index looks selected and
 * every other position looks unselected. updateTabSelection, highlightTab and
 * highlightTabWithColor use the activity and ID arrays that init stores in static fields, so init
 * must run before them. The other styling methods take the activity and ID arrays as arguments and
 * ignore that stored state. Each method loops over an ID array and finds every view with
 * findViewById, so each ID must resolve in the activity's current layout, and title IDs must be
 * TextViews or subclasses. An index outside the array range leaves every tab unselected.
 */
package com.teldavan.library.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.base.BaseActivity;

/**
 * Tab高亮工具类
 * 统一处理多种Tab样式的高亮逻辑
 */
public class TabHighlighter {
    /**
     * Static, so one stored activity serves every caller and the latest init call replaces it for
     * all of them.
     */
    private static BaseActivity activity;
    /**
     * Its length sets how many tabs the three stored-state methods visit.
     */
    private static int[] textIds;
    /**
     * Paired by position with textIds, so it must have at least as many entries as textIds or the
     * loops throw ArrayIndexOutOfBoundsException.
     */
    private static int[] lineIds;

    /**
     * Returns null until init has run.
     */
    public static BaseActivity getActivity() {
        return activity;
    }

    /**
     * Takes a dimension resource ID rather than a pixel count and resolves it through the stored
     * activity, so init must run first; getDimensionPixelOffset truncates the density-scaled value
     * to whole pixels.
     */
    public static int getDimenPixel(int pixel) {
        return activity.getResources().getDimensionPixelOffset(pixel);
    }

    /**
     * 初始化Tab高亮工具
     * @param activity Activity实例
     * @param textIds 标题TextView的ID数组
     * @param lineIds 底部线条View的ID数组
     */
    public static void init(BaseActivity activity, int[] textIds, int[] lineIds) {
        // The arrays are kept by reference, so later changes a caller makes to them change which
        // views the next call touches.
        TabHighlighter.activity = activity;
        TabHighlighter.textIds = textIds;
        TabHighlighter.lineIds = lineIds;
    }

    /**
     * 更新Tab选中状态
     * @param index 选中的Tab索引
     */
    public static void updateTabSelection(int index) {
        // With three tabs and index 1, tabs 0 and 2 get the first-text colour and a 1-pixel line
        // in the new-line colour, while tab 1 gets the fund-quote colour for both its text and its
        // line, plus the title_line_selected height.
        for (int i = 0; i < textIds.length; i++) {
            if (i == index) {
                // 选中状态
                TextView tv = (TextView) activity.findViewById(textIds[index]);
                tv.setTextColor(activity.getResColor(R.color.color_fund_quote_txt));
                // The selected height comes from a dimension resource, so it scales with screen
                // density.
                activity.findViewById(lineIds[index]).getLayoutParams().height =
                        getDimenPixel(R.dimen.title_line_selected);
                activity.findViewById(lineIds[i]).setBackgroundColor(
                        activity.getResColor(R.color.color_fund_quote_txt));
                // Changing the height field alone does not relayout the view; passing the same
                // params back through setLayoutParams requests a layout pass, so the new height
                // appears.
                activity.findViewById(lineIds[index]).setLayoutParams(
                        activity.findViewById(lineIds[index]).getLayoutParams());
            } else {
                // 未选中状态
                ((TextView) activity.findViewById(textIds[i])).setTextColor(
                        activity.getResColor(R.color.color_first_text));
                // Unselected lines get a fixed height of 1 raw pixel, which does not scale with
                // density.
                activity.findViewById(lineIds[i]).getLayoutParams().height = 1;
                activity.findViewById(lineIds[i]).setBackgroundColor(
                        activity.getResColor(R.color.color_new_line));
                activity.findViewById(lineIds[i]).setLayoutParams(
                        activity.findViewById(lineIds[i]).getLayoutParams());
            }
        }
    }

    /**
     * 高亮显示指定索引的Tab - 样式A
     * @param index 选中的Tab索引
     */
    public static void highlightTab(int index) {
        // Follows the same text-colour and line-height steps as updateTabSelection, but uses the
        // main red colour for selected text and never sets any line background, so line colours
        // stay as the layout or an earlier call left them.
        for (int i = 0; i < textIds.length; i++) {
            if (i == index) {
                // 选中状态
                ((TextView)activity.findViewById(textIds[index])).setTextColor(
                        activity.getResColor(R.color.color_main_red));
                activity.findViewById(lineIds[index]).getLayoutParams().height =
                        getDimenPixel(R.dimen.title_line_selected);
                activity.findViewById(lineIds[index]).setLayoutParams(
                        activity.findViewById(lineIds[index]).getLayoutParams());
            } else {
                // 未选中状态
                ((TextView)activity.findViewById(textIds[i])).setTextColor(
                        activity.getResColor(R.color.color_first_text));
                activity.findViewById(lineIds[i]).getLayoutParams().height = 1;
                activity.findViewById(lineIds[i]).setLayoutParams(
                        activity.findViewById(lineIds[i]).getLayoutParams());
            }
        }
    }

    /**
     * 高亮显示指定索引的Tab - 样式B（带颜色切换）
     * @param index 选中的Tab索引
     * @param colorRes 选中状态下线条的颜色资源ID
     */
    public static void highlightTabWithColor(int index, int colorRes) {
        // colorRes is a colour resource ID resolved through getResColor; only the selected line
        // takes it, and the others are reset to the space-line colour.
        for (int i = 0; i < textIds.length; i++) {
            if (i == index) {
                // 选中状态
                ((TextView)activity.findViewById(textIds[index])).setTextColor(
                        activity.getResColor(R.color.color_main_red));
                activity.findViewById(lineIds[index]).getLayoutParams().height =
                        getDimenPixel(R.dimen.title_line_selected);
                activity.findViewById(lineIds[index]).setBackgroundColor(
                        activity.getResColor(colorRes));
                activity.findViewById(lineIds[index]).setLayoutParams(
                        activity.findViewById(lineIds[index]).getLayoutParams());
            } else {
                // 未选中状态
                ((TextView)activity.findViewById(textIds[i])).setTextColor(
                        activity.getResColor(R.color.color_first_text));
                activity.findViewById(lineIds[i]).setBackgroundColor(
                        activity.getResColor(R.color.color_space_line));
                activity.findViewById(lineIds[i]).getLayoutParams().height = 1;
                // As in the other loops, setLayoutParams is what makes the 1-pixel height take
                // effect.
                activity.findViewById(lineIds[i]).setLayoutParams(
                        activity.findViewById(lineIds[i]).getLayoutParams());
            }
        }
    }

    /**
     * 设置Tab文本颜色 - 样式C
     * @param activity Activity实例
     * @param index 选中的Tab索引
     * @param viewIds Tab View的ID数组
     */
    public static void setTabTextColors(Activity activity, int index, int[] viewIds) {
        // Uses the activity argument, so it works without init; with two view IDs and index 0, the
        // first view gets the target-text colour and the second the second-text colour.
        for (int i = 0; i < viewIds.length; i++) {
            if (index == i) {
                // 选中状态
                ((TextView)activity.findViewById(viewIds[i])).setTextColor(
                        activity.getResources().getColor(R.color.color_target_text));
            } else {
                // 未选中状态
                ((TextView)activity.findViewById(viewIds[i])).setTextColor(
                        activity.getResources().getColor(R.color.color_second_text));
            }
        }
    }

    /**
     * 设置Tab文本颜色 - 样式C变体（带自定义选中颜色）
     * @param activity Activity实例
     * @param index 选中的Tab索引
     * @param viewIds Tab View的ID数组
     * @param selectedColor 选中状态下的颜色资源ID
     */
    public static void setTabTextColorsWithSelected(Activity activity, int index,
                                                    int[] viewIds, int selectedColor) {
        // selectedColor is a resource ID, not an ARGB value, because it goes through
        // getResources().getColor; unselected tabs turn white whatever colour was passed.
        for (int i = 0; i < viewIds.length; i++) {
            if (index == i) {
                // 选中状态
                ((TextView)activity.findViewById(viewIds[i])).setTextColor(
                        activity.getResources().getColor(selectedColor));
            } else {
                // 未选中状态 - 统一白色
                ((TextView)activity.findViewById(viewIds[i])).setTextColor(
                        activity.getResources().getColor(R.color.color_white));
            }
        }
    }

    /**
     * 设置Tab按钮样式 - 样式D
     * @param activity Activity实例
     * @param index 选中的Tab索引
     * @param btnIds Tab按钮的ID数组
     * @param selectedColor 选中状态下的颜色资源ID
     * @param selectedBackground 选中状态下的背景资源ID
     */
    public static void setTabButtonStyle(Activity activity, int index, int[] btnIds,
                                         int selectedColor, int selectedBackground) {
        // The selected button gets a background drawable resource, while unselected buttons get a
        // flat white colour that replaces any drawable set earlier.
        for (int i = 0; i < btnIds.length; i++) {
            if (index == i) {
                // 选中状态
                ((TextView)activity.findViewById(btnIds[i])).setTextColor(
                        activity.getResources().getColor(selectedColor));
                activity.findViewById(btnIds[i]).setBackgroundResource(selectedBackground);
            } else {
                // 未选中状态
                ((TextView)activity.findViewById(btnIds[i])).setTextColor(
                        activity.getResources().getColor(R.color.color_first_text));
                activity.findViewById(btnIds[i]).setBackgroundColor(
                        activity.getResources().getColor(R.color.color_white));
            }
        }
    }

    /**
     * 设置Tab按钮样式 - 样式E（带屏幕类型判断）
     * @param activity Activity实例
     * @param index 选中的Tab索引
     * @param btnIds Tab按钮的ID数组
     * @param selectedColor 选中状态下的颜色资源ID
     * @param selectedBackground 选中状态下的背景资源ID
     * @param screenType 屏幕类型（2为特殊类型）
     */
    public static void setTabButtonStyleByScreen(Activity activity, int index, int[] btnIds,
                                                 int selectedColor, int selectedBackground,
                                                 int screenType) {
        // Only a screenType of exactly 2 takes this branch; any other value hands all arguments
        // except screenType to setTabButtonStyle.
        if (screenType == 2) {
            for (int i = 0; i < btnIds.length; i++) {
                if (index == i) {
                    // 选中状态
                    ((TextView)activity.findViewById(btnIds[i])).setTextColor(
                            activity.getResources().getColor(R.color.color_white));
                    // In this branch selectedColor fills the background and the text turns white,
                    // and selectedBackground is not used.
                    activity.findViewById(btnIds[i]).setBackgroundColor(
                            activity.getResources().getColor(selectedColor));
                } else {
                    // 未选中状态
                    ((TextView)activity.findViewById(btnIds[i])).setTextColor(
                            activity.getResources().getColor(R.color.color_first_text));
                    activity.findViewById(btnIds[i]).setBackgroundColor(
                            activity.getResources().getColor(R.color.color_white));
                }
            }
        } else {
            // 调用普通的样式D
            setTabButtonStyle(activity, index, btnIds, selectedColor, selectedBackground);
        }
    }

    /**
     * 设置Tab背景 - 样式F
     * @param activity Activity实例
     * @param index 选中的Tab索引
     * @param tvTitleIds Tab按钮的ID数组
     * @param lineIds 底部线条View的ID数组
     * @param selectedBackground 选中状态下的背景资源ID
     */
    public static void setTabBackgrounds(Activity activity, int index, int[] tvTitleIds,
                                         int[] lineIds, int selectedBackground) {

        // Changes only the backgrounds of the title views; their text colour is left alone.
        for (int i = 0; i < tvTitleIds.length; i++) {
            if (index == i) {
                // 选中状态
                activity.findViewById(tvTitleIds[i]).setBackgroundResource(selectedBackground);
            } else {
                // 未选中状态 - 白色背景
                activity.findViewById(tvTitleIds[i]).setBackgroundColor(-1);
            }
        }
    }

    /**
     * 设置Tab指示器 - 样式G（带底部图标指示）
     * @param activity Activity实例
     * @param index 选中的Tab索引
     * @param btnIds Tab TextView的ID数组
     * @param indexImgs 底部指示图标View的ID数组
     * @param textNormalColor 未选中文字颜色
     * @param textSelectColor 选中文字颜色
     */
    public static void setTabIndicators(Activity activity, int index, int[] btnIds,
                                        int[] indexImgs, int textNormalColor, int textSelectColor) {
        // indexImgs must have at least as many entries as btnIds; hidden icons use GONE, not
        // INVISIBLE, so they take up no layout space.
        for (int i = 0; i < btnIds.length; i++) {
            if (index == i) {
                // 选中状态
                ((TextView)activity.findViewById(btnIds[i])).setTextColor(
                        activity.getResources().getColor(textSelectColor));
                // 显示底部指示图标
                activity.findViewById(indexImgs[i]).setVisibility(View.VISIBLE);
            } else {
                // 未选中状态
                ((TextView)activity.findViewById(btnIds[i])).setTextColor(
                        activity.getResources().getColor(textNormalColor));
                // 隐藏底部指示图标
                activity.findViewById(indexImgs[i]).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置Tab颜色 - 样式H（纯文字颜色变化）
     * @param activity Activity实例
     * @param index 选中的Tab索引
     * @param btnIds Tab按钮的ID数组
     * @param textNormalColor 未选中文字颜色
     * @param textSelectColor 选中文字颜色
     */
    public static void setTabTextColorsByIndex(Activity activity, int index, int[] btnIds,
                                               int textNormalColor, int textSelectColor) {
        // Both colours are resource IDs; only text colour changes, and no background or indicator
        // is touched.
        for (int i = 0; i < btnIds.length; i++) {
            if (index == i) {
                // 选中状态
                ((TextView)activity.findViewById(btnIds[i])).setTextColor(
                        activity.getResources().getColor(textSelectColor));
            } else {
                // 未选中状态
                ((TextView)activity.findViewById(btnIds[i])).setTextColor(
                        activity.getResources().getColor(textNormalColor));
            }
        }
    }


}
