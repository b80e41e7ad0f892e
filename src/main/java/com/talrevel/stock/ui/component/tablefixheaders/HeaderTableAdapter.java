package com.talrevel.stock.ui.component.tablefixheaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * TableFixHeaders 的数据源. 行、列序号从 0 起; 第 -1 行是固定的列标题行, 第 -1 列是固定的行标题列,
 * (-1, -1) 是左上角.
 */
public abstract class HeaderTableAdapter {

    /** 数据行数(不含标题行); 小于 0 视为 0 */
    public abstract int getRowCount();

    /** 数据列数(不含标题列); 小于 0 视为 0 */
    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    /** 第 column 列的宽(px), column 可为 -1 */
    public abstract int getWidth(int column);

    /** 第 row 行的高(px), row 可为 -1 */
    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
