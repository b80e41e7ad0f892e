/*
 * Holds shared parsed colors for subclasses; FinanceChartHelper uses DARK_COLOR for its dark-skin
 * zero line.
 */
package com.talrevel.stock.v4;

import android.graphics.Color;

/**
 * 主题颜色辅助共用
 *
 */
public class ThemeColors {

    protected static final int DARK_COLOR = Color.parseColor("#12141C");
    protected static final int LIGHT_COLOR = Color.parseColor("#E7EAED");

}
