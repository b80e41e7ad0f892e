package com.talrevel.stock.ui.component.HVScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多列表格: 首行为列标题(首列标题 + 各列标题与排序图标), 下面是可下拉刷新、滑到底自动加载的行列表.
 * 列多时整张表可横向滚动.
 */
public class PanelListView extends LinearLayout {

    public interface OnHeaderImageChangeClickListener {
        void onHeaderClick(int columnIndex, ImageView sortIv);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface LoadMoreCallback {
        void onLoadMore();
    }

    private static final int SELECTED_COLOR = 0xFFE93030;
    private static final int NORMAL_COLOR = 0xFF999999;

    private final LinearLayout table;
    private final LinearLayout header;
    private final TextView columnTitleView;
    private final PullToRefreshListView refreshListView;
    private final List<TextView> headerTitles = new ArrayList<>();
    private final List<ImageView> headerIcons = new ArrayList<>();
    private final int firstColumnWidth;
    private final int columnWidth;
    private OnHeaderImageChangeClickListener headerListener;
    private OnRefreshListener refreshListener;
    private LoadMoreCallback loadMoreCallback;

    public PanelListView(Context context) {
        this(context, null);
    }

    public PanelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        firstColumnWidth = dp(110);
        columnWidth = dp(86);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setFillViewport(true);
        scroller.setHorizontalScrollBarEnabled(false);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        table = new LinearLayout(context);
        table.setOrientation(VERTICAL);
        scroller.addView(table, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        columnTitleView = createHeaderText(context);
        header.addView(columnTitleView, new LayoutParams(firstColumnWidth, dp(36)));
        table.addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(36)));

        refreshListView = new PullToRefreshListView(context);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                } else {
                    refreshView.onPullDownRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loadMoreCallback != null) {
                    loadMoreCallback.onLoadMore();
                } else {
                    refreshView.onPullUpRefreshComplete();
                }
            }
        });
        table.addView(refreshListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static TextView createHeaderText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(NORMAL_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        return view;
    }

    /**
     * 首列的标题
     */
    public void setColumnTitleName(String name) {
        columnTitleView.setText(name);
        columnTitleView.setPadding(dp(12), 0, 0, 0);
    }

    /**
     * 首列以外各列的标题; 点标题时以列序号(从 0 起)和该列的排序图标回调
     */
    public void setHeaderListData(String[] titles) {
        while (header.getChildCount() > 1) {
            header.removeViewAt(1);
        }
        headerTitles.clear();
        headerIcons.clear();
        for (int i = 0; i < titles.length; i++) {
            final int column = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            cell.setPadding(0, 0, dp(8), 0);
            TextView title = createHeaderText(getContext());
            title.setText(titles[i]);
            final ImageView icon = new ImageView(getContext());
            cell.addView(title);
            cell.addView(icon, new LayoutParams(dp(10), dp(10)));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null) {
                        headerListener.onHeaderClick(column, icon);
                    }
                }
            });
            headerTitles.add(title);
            headerIcons.add(icon);
            header.addView(cell, new LayoutParams(columnWidth, LayoutParams.MATCH_PARENT));
        }
        refreshListView.getRefreshableView().setMinimumWidth(firstColumnWidth + columnWidth * titles.length);
    }

    /**
     * 标出(或取消)正在排序的列
     */
    public void setColumnSelected(int columnIndex, boolean selected) {
        for (int i = 0; i < headerTitles.size(); i++) {
            boolean on = i == columnIndex && selected;
            headerTitles.get(i).setTextColor(on ? SELECTED_COLOR : NORMAL_COLOR);
            if (i != columnIndex) {
                headerIcons.get(i).setImageDrawable(null);
            }
        }
    }

    public void setAdapter(HVScrollAdapter<?> adapter) {
        refreshListView.getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        refreshListView.getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnHeaderImageChangeClickListener(OnHeaderImageChangeClickListener listener) {
        this.headerListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreCallback callback) {
        this.loadMoreCallback = callback;
    }

    /**
     * 结束下拉刷新与加载更多的状态
     */
    public void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }
}
