/*
 * Shows a titled table as one section of a sectioned RecyclerView: a header with a title, one list
 * item per row, and a spacer footer. Each row is a list of strings whose first three entries fill
 * the three cells. Position 0 is styled as the column header, and the rest are styled as content
 * with alternating backgrounds. The third entry appears both in an expandable view and in a plain
 * text view. An optional fourth entry stored in the row itself records that the expandable view
 * was collapsed, so that state survives view recycling. The column-two setters are read at bind
 * time, so they affect only binds made after they are called.
 */
package com.talrevel.stock.quotes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.ExpandableTextView;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

public class FinanceTableSection extends Section {

    /**
     * Only the outer list is copied, so each row list is shared with the caller. The expand
     * listener's add and remove calls therefore change the caller's lists too, and every row list
     * must support add and remove.
     */
    private List<List<String>> rows = new ArrayList<>();
    private String title;
    /**
     * Applies only to the second cell of content rows; the header row ignores it.
     */
    private int column2Gravity = Gravity.CENTER;
    /**
     * Besides making content cell two bold, this flag switches the header's second cell between
     * centred and left-aligned. It also switches the content rows' third cell between left- and
     * right-aligned.
     */
    private boolean column2Bold = true;

    FinanceTableSection(int itemResourceId,List<List<String>> rows) {
        super(R.layout.item_quotes_details_finance_header_without_skin, R.layout.space_line_without_skin, itemResourceId,
                0, R.layout.emptypartview);
        this.rows.addAll(rows);
    }

    public void setColumn2Gravity(int column2Gravity){
        this.column2Gravity = column2Gravity;
    }

    public void setColumn2Bold(boolean isBold){
        this.column2Bold = isBold;
    }

    public void setTitle(String financeTableTitle) {
        this.title = financeTableTitle;
    }

    @Override
    public int getContentItemsTotal() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SpaceHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new FinanceHeaderHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        //针对三栏式表格布局,一行三列
        return new FinanceItemHolder(view);
    }


    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);

        //设置标题
        String titleShow = "";
        if(!TextUtils.isEmpty(title)){
            titleShow = title;
        }
        ((FinanceHeaderHolder) holder).titleView.setText(titleShow);

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (rows == null){
            return;
        }

        final List<String> row = rows.get(position);
        if (holder instanceof FinanceItemHolder) {
            //三栏式每一行的布局
            if (row == null || row.size() < 3){
                return;
            }

            FinanceItemHolder itemHolder = (FinanceItemHolder) holder;
            itemHolder.row1View.setText(row.get(0));
            itemHolder.row2View.setText(row.get(1));
            if (itemHolder.row3View != null) {
                // The flag is true for a plain three-entry row and false once the listener has
                // grown the row to four entries.
                itemHolder.row3View.setContent(row.get(2),row.size() != 4);
            }
            itemHolder.sourceView.setText(row.get(2));
            if (itemHolder.row3View != null) {
                // A new listener replaces the previous row's listener on every bind, so the
                // callback always edits the row now shown. Collapsing a three-entry row appends
                // the marker "1", and expanding a four-entry row removes it. Other sizes are left
                // alone, so a row that arrives with four entries is treated as collapsed.
                itemHolder.row3View.setListener(new ExpandableTextView.ExpandListener() {
                    @Override
                    public void onExpandChanged(boolean isExpanded) {
                        //展开为true,收起为false
                        if (!isExpanded && row.size() == 3){
                            row.add("1");
                        }else if(isExpanded && row.size() == 4){
                            row.remove(3);
                        }
                    }
                });
            }

            // Styling runs on every bind after the text is set, because one holder may serve both
            // the column header row and content rows.
            applyRowStyle(holder,position);

            // Position 0, the column header, is even and so is tinted; row 1 is white, row 2
            // tinted, and so on.
            if(position%2 == 0){
                itemHolder.itemView.setBackgroundColor(Color.parseColor("#f9fbfb"));
            }else {
                itemHolder.itemView.setBackgroundColor(Color.WHITE);
            }

        }
    }


    /**
     * Position 0 gets 13sp gray regular text, left-aligned in the first cell and right-aligned in
     * the third. Other positions get 14sp black text, with cell two bold or regular according to
     * column2Bold and aligned by column2Gravity.
     */
    private void applyRowStyle(RecyclerView.ViewHolder holder, int position) {
        int gray = ContextCompat.getColor(holder.itemView.getContext(), R.color.gray);
        int black = ContextCompat.getColor(holder.itemView.getContext(), R.color.C1);
        if (position == 0) {
            if (holder instanceof FinanceItemHolder) {
                //三栏式标题栏的样式
                FinanceItemHolder itemHolder = (FinanceItemHolder) holder;

                itemHolder.row1View.setTextSize(13f);
                itemHolder.row2View.setTextSize(13f);
                itemHolder.sourceView.setTextSize(13f);


                itemHolder.row1View.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                if (column2Bold){
                    itemHolder.row2View.setGravity(Gravity.CENTER);
                }else {
                    itemHolder.row2View.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }

                itemHolder.sourceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

                itemHolder.row1View.setTypeface(Typeface.DEFAULT);
                itemHolder.row2View.setTypeface(Typeface.DEFAULT);
                itemHolder.sourceView.setTypeface(Typeface.DEFAULT);

                itemHolder.row1View.setTextColor(gray);
                itemHolder.row2View.setTextColor(gray);
                itemHolder.sourceView.setTextColor(gray);
            }
        } else {
            //三栏式表格内容栏的样式
            FinanceItemHolder itemHolder = (FinanceItemHolder) holder;
            itemHolder.row1View.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            itemHolder.row1View.setTextSize(14f);
            itemHolder.row2View.setTextSize(14f);
            itemHolder.sourceView.setTextSize(14f);

            if (column2Bold){
                itemHolder.sourceView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            }else {
                itemHolder.sourceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }

            itemHolder.row1View.setTextColor(black);
            itemHolder.row2View.setTextColor(black);
            itemHolder.sourceView.setTextColor(black);

            itemHolder.row2View.setTypeface(column2Bold? Typeface.DEFAULT_BOLD:Typeface.DEFAULT);

            itemHolder.row2View.setGravity(column2Gravity);

        }
    }

    private class SpaceHolder extends RecyclerView.ViewHolder {

        View spaceView;

        SpaceHolder(View view) {
            super(view);
            spaceView = view.findViewById(R.id.space_view);
        }
    }

    class FinanceHeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout titleLayout;
        TextView titleView;
        TextView subtitleView;
        ImageView arrowView;
        RelativeLayout headerLayout;
        View dividerView;

        FinanceHeaderHolder(View view) {
            super(view);
            titleLayout = itemView.findViewById(R.id.ll_title);
            titleView = itemView.findViewById(R.id.tv_header_finance_title);
            titleView.setTextSize(16f);
            subtitleView = itemView.findViewById(R.id.tv_header_finance_subtitle);
            // INVISIBLE rather than GONE keeps the space of the subtitle and arrow, so the title
            // stays in the same place.
            subtitleView.setVisibility(View.INVISIBLE);

            arrowView = itemView.findViewById(R.id.iv_header_arrow);
            arrowView.setVisibility(View.INVISIBLE);
            headerLayout = itemView.findViewById(R.id.layout_header);

            dividerView = itemView.findViewById(R.id.line);
        }
    }

    private class FinanceItemHolder extends RecyclerView.ViewHolder {

        TextView row1View;
        LinearLayout columnLayout;
        TextView row2View;
        ExpandableTextView row3View;
        TextView sourceView,expandView;
        ImageView arrowView;
        Context context;

        FinanceItemHolder(View view) {
            super(view);
            row1View = view.findViewById(R.id.tv_column_row1);
            // Unlimited lines let long first-cell labels wrap instead of being cut off.
            row1View.setMaxLines(Integer.MAX_VALUE);
            columnLayout = view.findViewById(R.id.ll_column);
            row2View = view.findViewById(R.id.tv_column_row2);
            // This is null when the item layout has no such view, which is why binding checks it
            // before each use.
            row3View = view.findViewById(R.id.tv_column_row3);
            sourceView = view.findViewById(R.id.id_source_textview);
            expandView = view.findViewById(R.id.id_expand_textview);
            arrowView = view.findViewById(R.id.iv_arr);
            context = row2View.getContext();
        }
    }
}
