package com.talrevel.stock.hkus.component.PanelListView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Table of the new-stock lists: a header row (name column, then one cell per column title) over a
 * {@link CustomRefreshListView}; the table scrolls sideways as one block. Each header cell of a
 * sortable column has a sort arrow (rightImage) and a default-order mark (cornerImage); a tap on a
 * cell reports its column index with both images.
 */
public class NewStockTwoListView extends LinearLayout {

    public interface OnHeaderImageChangeClickListener {
        void onHeaderImageChangeClick(int columnIndex, ImageView rightImage, ImageView cornerImage);
    }

    private static final int TITLE_COLOR = 0xFF999999;

    private final LinearLayout table;
    private final LinearLayout header;
    private final TextView columnTitleView;
    private final CustomRefreshListView listView;
    private final int columnWidth;
    private ImageView[] rightImages = new ImageView[0];
    private ImageView[] cornerImages = new ImageView[0];
    private OnHeaderImageChangeClickListener headerListener;

    public NewStockTwoListView(Context context) {
        this(context, null);
    }

    public NewStockTwoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        columnWidth = dp(96);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setFillViewport(true);
        scroller.setHorizontalScrollBarEnabled(false);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        table = new LinearLayout(context);
        table.setOrientation(VERTICAL);
        scroller.addView(table, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        columnTitleView = createTitle(context);
        columnTitleView.setPadding(dp(12), 0, 0, 0);
        header.addView(columnTitleView, new LayoutParams(dp(110), LayoutParams.MATCH_PARENT));
        table.addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(36)));

        listView = new CustomRefreshListView(context);
        table.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static TextView createTitle(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(TITLE_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        return view;
    }

    public void setColumnTitleName(String name) {
        columnTitleView.setText(name);
    }

    /**
     * Adds a layout above the table; with scrollWithList it is the list's first header row
     * instead, and scrolls away with the rows.
     */
    public void setHeaderLayout(int layoutId, boolean scrollWithList) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        if (scrollWithList) {
            listView.addHeaderView(view);
        } else {
            addView(view, 0);
        }
    }

    /** Width of the name column, in dp. */
    public void setNameColumnWidth(int widthDp) {
        columnTitleView.getLayoutParams().width = dp(widthDp);
        columnTitleView.requestLayout();
    }

    public void setHeaderListData(String[] titles) {
        while (header.getChildCount() > 1) {
            header.removeViewAt(1);
        }
        rightImages = new ImageView[titles.length];
        cornerImages = new ImageView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int column = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            cell.setPadding(0, 0, dp(8), 0);
            TextView title = createTitle(getContext());
            title.setText(titles[i]);
            final ImageView rightImage = new ImageView(getContext());
            final ImageView cornerImage = new ImageView(getContext());
            rightImage.setVisibility(GONE);
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(TITLE_COLOR);
            cornerImage.setImageDrawable(mark);
            cell.addView(title);
            cell.addView(rightImage, new LayoutParams(dp(10), dp(10)));
            cell.addView(cornerImage, new LayoutParams(dp(6), dp(6)));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null) {
                        headerListener.onHeaderImageChangeClick(column, rightImage, cornerImage);
                    }
                }
            });
            rightImages[i] = rightImage;
            cornerImages[i] = cornerImage;
            header.addView(cell, new LayoutParams(columnWidth, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Marks the sort state of the header: the default column shows its arrow, the other columns
     * their default-order mark, and the columns in unsortableColumns neither.
     */
    public void setSortColumns(int defaultColumn, boolean showSortImages, int[] unsortableColumns) {
        for (int i = 0; i < rightImages.length; i++) {
            boolean sortable = showSortImages;
            for (int column : unsortableColumns) {
                if (column == i) {
                    sortable = false;
                }
            }
            rightImages[i].setVisibility(sortable && i == defaultColumn ? VISIBLE : GONE);
            cornerImages[i].setVisibility(sortable && i != defaultColumn ? VISIBLE : GONE);
        }
    }

    public void setAdapter(BaseListAdapter<?> adapter) {
        listView.setAdapter(adapter);
    }

    /** Positions count the list's pull-to-refresh header, so the first row is position 1. */
    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnHeaderImageChangeClickListener(OnHeaderImageChangeClickListener listener) {
        this.headerListener = listener;
    }

    public void setLoadingRefreshEnable(boolean enable) {
        listView.setLoadingRefreshEnable(enable);
    }

    public void stopRefresh() {
        listView.finishRefreshing();
    }
}
