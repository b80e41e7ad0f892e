/*
 * Base activity for list screens. onCreate binds the pull-to-refresh list, styles its inner
 * ListView, and routes item taps to itemClick and pull gestures to pullDownRefresh or
 * pullUpRefresh. Pull-up is turned off and scroll-to-end loading is on. After each load,
 * subclasses call setList to end both refresh animations and stamp the time; setEnd and setStart
 * switch further paging off or on, and setHide and setShow do the same for pull-down. Empty-state
 * views are bound only for the commonlist layout.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshListView;

/**
 * 用途:所有列表页面均继承于此页面,不管它是下拉刷新还是普通的列表<br>
 * 主要功能：1.下拉刷新<br>
 * 2.emptylist处理<br>
 */

public abstract class SystemBasicListActivity extends SystemBasicShareActivity {

    protected PullToRefreshListView pullRefreshList;
    /** Same view as pullRefreshList, under the name several subclasses use. */
    protected PullToRefreshListView pullListView;

    protected ListView listView;

    /**
     * Read in onCreate to decide whether the empty-state views exist, so it must be set before
     * this onCreate runs.
     */
    protected int layoutResId;

    /**
     * Stays null unless layoutResId is the commonlist layout, and then showEmptyView does nothing.
     */
    private RelativeLayout emptyDataLayout;

    protected ImageView emptyDataImage;

    protected TextView emptyTextView;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClick(position);
        }
    };

    protected abstract void itemClick(int position);

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullListView = pullRefreshList;
        pullRefreshList.setBackgroundColor(getResColor(R.color.color_main_bg));
        listView = pullRefreshList.getRefreshableView();
        // setOverScrollMode needs API level 9 or later.
        if (CommonUtils.getSdkVersion() >= 9) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelector(R.drawable.functionselector);
        listView.setDivider(getBasicDrawable(R.drawable.line));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(getResColor(R.color.color_main_bg));
        // A cache colour hint of 0 is transparent, so the list background is not painted over
        // while scrolling.
        listView.setCacheColorHint(0);
        listView.setScrollingCacheEnabled(false);
        listView.getDrawingCache(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFooterDividersEnabled(false);

        // Pull-up is off; the next page is loaded instead when the user scrolls to the end, while
        // that is enabled.
        pullRefreshList.setPullLoadEnabled(false);
        pullRefreshList.setScrollLoadEnabled(true);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 手动上拉
                pullUpRefresh();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 手动下拉
                pullDownRefresh();
            }
        });
        pullRefreshList.setLastUpdatedLabel(CommonUtils.getCurrentTimeLabel());

        if(layoutResId==R.layout.commonlist){
            emptyDataLayout = (RelativeLayout) findViewById(R.id.emptyDataLayout);
            emptyDataImage = (ImageView) findViewById(R.id.emptyDataImg);
            emptyTextView = (TextView) findViewById(R.id.emptytext);
        }
    }

    protected abstract void pullDownRefresh();

    protected abstract void pullUpRefresh();

    /**
     * Called when no pages remain: it ends refreshing and stops loading on scroll.
     */
    protected void setEnd() {
        setList();
        pullRefreshList.setScrollLoadEnabled(false);
    }

    protected void setHide() {
        pullRefreshList.setPullRefreshEnabled(false);
    }

    /**
     * Ends both the pull-down and the pull-up animation, whichever one started the load, and
     * updates the time label.
     */
    public void setList() {
        pullRefreshList.onPullDownRefreshComplete();
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.setLastUpdatedLabel(CommonUtils.getCurrentTimeLabel());
    }

    protected void setShow() {
        pullRefreshList.setPullRefreshEnabled(true);
    }

    protected void setStart() {
        setList();
        pullRefreshList.setScrollLoadEnabled(true);
    }

    /**
     * Shows either the empty-state layout or the list, never both.
     */
    public void showEmptyView(boolean showBoo) {
        if(emptyDataLayout==null){
            return;
        }
        if (showBoo) {
            emptyDataLayout.setVisibility(View.VISIBLE);
            pullRefreshList.setVisibility(View.GONE);
        } else {
            emptyDataLayout.setVisibility(View.GONE);
            pullRefreshList.setVisibility(View.VISIBLE);
        }
    }
}
