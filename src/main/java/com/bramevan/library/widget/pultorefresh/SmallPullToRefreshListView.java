package com.bramevan.library.widget.pultorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.talrevel.stock.ui.component.PullToRefreshListView;

/**
 * The pull-to-refresh list these layouts name: the tree's PullToRefreshListView.
 */
public class SmallPullToRefreshListView extends PullToRefreshListView {

    public SmallPullToRefreshListView(Context context) {
        super(context);
    }

    public SmallPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
