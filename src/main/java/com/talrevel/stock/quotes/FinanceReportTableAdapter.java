/*
 * Supplies cells to a fixed-header table of finance report groups. Each GroupBean is one column:
 * its title heads the column and its list holds that column's values by row. Row labels and the
 * row count come from the first group only, so every group's list needs at least as many entries
 * as group 0's. Cell kinds follow the -1 convention: row -1 is headings, column -1 is labels, and
 * both together are the corner, which shows the stock name.
 */
package com.talrevel.stock.quotes;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.QuotesDetailsFinanceData;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.tablefixheaders.HeaderTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinanceReportTableAdapter extends HeaderTableAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<QuotesDetailsFinanceData.GroupBean> groups = new ArrayList<>();
    private String stockName;

    public FinanceReportTableAdapter(Context context,String stockName, List<QuotesDetailsFinanceData.GroupBean> groupList) {
        this.context = context;
        this.stockName=stockName;
        // The list is kept as passed in and indexed by column in every binder.
        this.groups = groupList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getRowCount() {
        // Returns -1 when groups or its first group's list is null. The check reads groups.get(0),
        // so a non-null list must hold at least one group.
        if (groups == null || groups.get(0).list == null) {
            return -1;
        }
        return groups.get(0).list.size();
    }

    @Override
    public int getColumnCount() {
        // One column per group; a null list gives -1.
        return groups == null ? -1 : groups.size();
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        final int itemViewType = getItemViewType(row, column);
        final View view;
        switch (itemViewType) {
            case 0:
                view = bindCornerCell(row, column, convertView, parent);
                break;
            case 1:
                view = bindTitleCell(row, column, convertView, parent);
                break;
            case 2:
                view = bindItemCell(row, column, convertView, parent);
                break;
            case 3:
                view = bindValueCell(row, column, convertView, parent);
                break;
            default:
                // Not reached while getItemViewType returns only 0 to 3.
                throw new RuntimeException("wtf?");
        }
        return view;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The corner is tested first, so (-1,-1) is not taken for a heading or label cell.
        if (row == -1 && column == -1) {
            return 0;
        } else if (row == -1) {
            return 1;
        } else if (column == -1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getWidth(int column) {
        // The label column is 130dp wide and value columns 110dp, converted to pixels for the
        // screen density.
        if (column == -1) {
            return DensityUtils.dipToPx(context, 130);
        }
        return DensityUtils.dipToPx(context, 110);
    }

    @Override
    public int getHeight(int row) {
        // Every row, headings included, is 52dp tall.
        return DensityUtils.dipToPx(context, 52);
    }

    private View bindValueCell(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_value);
        // The value at row r of column c is groups[c].list[r].val. There is no offset because the
        // row labels also start at index 0 of group 0's list.
        textView.setText(groups.get(column).list.get(row).val);
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_standard_black));
        // Row 0 uses normal weight and later rows bold. Both branches set the typeface because the
        // view may be reused from another row.
        if (row > 0) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }

    private View bindCornerCell(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        }
        View line = convertView.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_value);
        textView.setGravity(Gravity.LEFT);
        // The corner shows the stock name given to the constructor, not data from the groups.
        textView.setText(stockName);
        textView.setTextSize(13);
        textView.setPadding(DensityUtils.dipToPx(context, 15), 0, 0, 0);
        return convertView;
    }

    private View bindTitleCell(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        }
        View line = convertView.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_value);
        // The heading text is the title of the group for this column.
        textView.setText(groups.get(column).title);
        textView.setTextSize(13);
        return convertView;
    }

    private View bindItemCell(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_value);
        // Labels always come from group 0, whatever column is asked for.
        QuotesDetailsFinanceData.ListBean item = groups.get(0).list.get(row);
        textView.setText(item.name);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(14);
        // A showcolor of 1 gives black text; any other value gives gray.
        if (item.showcolor == 1) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_standard_black));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_standard_gray));
        }
        textView.setPadding(DensityUtils.dipToPx(context, 15), 0, 0, 0);
        return convertView;
    }
}
