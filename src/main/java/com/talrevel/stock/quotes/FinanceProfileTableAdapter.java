/*
 * Supplies cells to a fixed-header table for a finance profile response. Row -1 is the heading
 * row, column -1 the row-label column, and (-1,-1) the corner. getView maps each position to one
 * of four cell kinds via getItemViewType and dispatches to the matching binder. Namelist entry 0
 * names the corner and later entries label data rows. Each Vallist entry is one column, with its
 * tab as the heading and its list holding values indexed like namelist, so data row r reads index
 * r + 1 in both.
 */
package com.talrevel.stock.quotes;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FinanceAStockDetailsResponse;
import com.talrevel.stock.data.entity.FinanceProfileData;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.tablefixheaders.HeaderTableAdapter;

public class FinanceProfileTableAdapter extends HeaderTableAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private FinanceAStockDetailsResponse response;

    public FinanceProfileTableAdapter(Context context, FinanceAStockDetailsResponse response) {
        this.context = context;
        this.response = response;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getRowCount() {
        // Namelist entry 0 is the corner label, so the row count is size − 1; for example, 6 names
        // give 5 data rows. A null namelist gives -1.
        return response.getNamelist() == null ? -1 : response.getNamelist().size() - 1;
    }

    @Override
    public int getColumnCount() {
        // One column per vallist entry; a null vallist gives -1.
        return response.getVallist() == null ? -1 : response.getVallist().size();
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
        // Both -1s are tested first, so the corner is not taken for a heading or label cell.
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
        // The row-label column is 130dp wide and every value column 110dp, converted to pixels for
        // the screen density.
        if (column == -1) {
            return DensityUtils.dipToPx(context, 130);
        }
        return DensityUtils.dipToPx(context, 110);
    }

    @Override
    public int getHeight(int row) {
        // All rows, the heading row included, share one 52dp height.
        return DensityUtils.dipToPx(context, 52);
    }

    private View bindValueCell(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_value);
        // row + 1 keeps values in line with namelist, whose entry 0 is the corner. For example,
        // row 0 reads getList().get(1), beside the label from namelist.get(1).
        textView.setText(((FinanceProfileData)response.getVallist().get(column)).getList().get(row + 1));
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_standard_black));
        return convertView;
    }

    private View bindCornerCell(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        }
        View line = convertView.findViewById(R.id.line);
        // The divider line is shown on corner and heading cells.
        line.setVisibility(View.VISIBLE);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_value);
        textView.setGravity(Gravity.LEFT);
        // The corner text is the name of namelist entry 0, the same entry skipped by the row
        // count.
        FinanceProfileData financeProfileData = (FinanceProfileData) response.getNamelist().get(0);
        textView.setText(financeProfileData.getName());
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
        FinanceProfileData item = (FinanceProfileData) response.getVallist().get(column);
        textView.setText(item.getTab());
        textView.setTextSize(13);
        return convertView;
    }

    private View bindItemCell(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        }
        // row + 1 skips the corner entry, matching getRowCount and bindValueCell.
        FinanceProfileData item = (FinanceProfileData) response.getNamelist().get(row + 1);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_value);
        textView.setText(item.getName());
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(14);
        // Labels whose istitle equals "1" are black and all others gray; equals on the literal
        // also sends a null istitle to gray.
        if ("1".equals(item.getIstitle())) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_standard_black));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_standard_gray));
        }
        textView.setPadding(DensityUtils.dipToPx(context, 15), 0, 0, 0);
        return convertView;
    }
}
