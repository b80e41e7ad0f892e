/*
 * Builds a sort header row from a layout and lets its rate label switch the sort direction between
 * descending and ascending. The constructors record a listener, a sort type and the starting
 * direction. createView must run before any click, because it inflates the view, binds the three
 * labels and wires the rate label's click to toggleSortOrder. Each toggle flips the direction
 * flag, reports the new state to the listener, then swaps the arrow drawable on the rate label.
 */
package com.hz.hkus.quotes.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hz.hkus.R;
import com.hz.hkus.listener.SortListener;

public class SortHeaderViewHolder {
    private boolean sortDescending = true; //排序状态，true=降序 false=升序
    private Context context;

    public TextView leftText;
    public TextView priceLabelBtn;
    public TextView rateLabelBtn;

    private SortListener sortListener;
    private int sortType;

    public SortHeaderViewHolder(Context context, SortListener sortBy, int sortType) {
        this(context, sortBy, sortType, true);
    }

    /**
     * Leaves the listener null, so createView gives the rate label no click handler and removes
     * its arrow.
     */
    public SortHeaderViewHolder(Context context) {
        this.context = context;
    }

    public SortHeaderViewHolder(Context context, SortListener sortBy, int sortType, boolean isDefaultSortDown) {
        this.context = context;
        this.sortListener = sortBy;
        this.sortType = sortType;
        this.sortDescending = isDefaultSortDown;
    }

    /**
     * 排序方式切换
     */
    private void toggleSortOrder(View view) {
        // The flag flips before the listener hears of it, so a holder built with the default true
        // reports false (ascending) on the first click and true on the second.
        sortDescending = !sortDescending;

        if (sortListener != null) {
            sortListener.onSortBy(sortType, sortDescending);
        }

        Drawable arrow = ContextCompat.getDrawable(context,
                sortDescending ? R.drawable.market_arrow_down_blue : R.drawable.market_arrow_up_blue);
        // The arrow is set only here, so it changes only after a click.
        rateLabelBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_market_stock_sort_header, null);
        priceLabelBtn = ((TextView) view.findViewById(R.id.price_lable_btn));
        rateLabelBtn = ((TextView) view.findViewById(R.id.rate_lable_btn));
        leftText = view.findViewById(R.id.left_text);
        // Without a listener the label gets no click handler and its right-hand drawable is
        // cleared, so it shows no sort arrow.
        if (sortListener != null) {
            rateLabelBtn.setOnClickListener(clicked -> toggleSortOrder(clicked));
        } else {
            rateLabelBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return view;
    }
}
