package com.talrevel.stock.util;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrevel.stock.tool.CommonUtils;

/**
 * 选项卡 RadioGroup 的辅助方法
 */
public class RadioGroupHelper {

    /** 选中的按钮文字加粗，其余恢复常规 */
    public static void updateCheckedStyle(RadioGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setTypeface(Typeface.defaultFromStyle(button.isChecked() ? Typeface.BOLD : Typeface.NORMAL));
            }
        }
    }

    /** 切换选项卡时收起键盘 */
    public static void hideKeyboard(View view) {
        if (view != null) {
            CommonUtils.hideSoftInput(view.getContext(), view);
        }
    }
}
