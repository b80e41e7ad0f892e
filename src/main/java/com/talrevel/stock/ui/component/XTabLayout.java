/*
 * A horizontal row of text tabs built from a string array, each with an indicator view below its
 * title. The first tab starts highlighted. A click, or setTabSelect, recolors every title and
 * shows only the chosen tab's indicator, then calls the listener with the index. Title and
 * indicator views are stored by index so recoloring can walk them in order.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

public class XTabLayout extends LinearLayout {
    private Context context;
    private String[] titles;
    private TabSelectListener tabSelectListener;
    private LayoutInflater inflater;
    private SparseArray<View> titleViews;
    private SparseArray<View> indicatorViews;

    public XTabLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public XTabLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
        this.context = context;
    }

    public XTabLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        titleViews = new SparseArray<>();
        indicatorViews = new SparseArray<>();
        setOrientation(HORIZONTAL);
    }

    /**
     * Null or empty titles add nothing; otherwise one tab_layout_item is appended per title. The
     * first tab gets the selected color and a visible indicator, and the others keep the layout's
     * defaults.
     */
    private void buildTabs(){
        if (titles == null || titles.length == 0)
            return;
        for (int i = 0; i < titles.length; i++) {
            View view = inflater.inflate(R.layout.tab_layout_item, this, false);
            TextView tabText = (TextView) view.findViewById(R.id.tab_title);
            View indicatorView = view.findViewById(R.id.tab_indicator);

            if (i == 0) {
                tabText.setTextColor(0xff2a4159);
                indicatorView.setVisibility(VISIBLE);
            }

            tabText.setText(titles[i]);
            addView(view);
            // 点击切换选中标签
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click notifies and recolors only when a listener is set.
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelect(index);
                        setTabTitleColor(index);
                    }
                }
            });

            // 存储所有子view
            titleViews.put(i, tabText);
            indicatorViews.put(i, indicatorView);
        }
    }

    /**
     * Relies on keys 0 to n-1 so that index i matches tab i. A position outside that range leaves
     * every tab dimmed. INVISIBLE, not GONE, keeps each indicator's space so tab heights do not
     * shift.
     */
    private void setTabTitleColor(int position) {
        if (titleViews == null || titleViews.size() == 0)
            return;

        for (int i = 0; i < titleViews.size(); i++) {
            TextView tabText = (TextView) titleViews.get(i);
            View indicateView = indicatorViews.get(i);
            tabText.setTextColor(position == i ? 0xff2a4159 : 0xff8997a5);
            indicateView.setVisibility(position == i ? VISIBLE : INVISIBLE);
        }

    }

    public void setData(String[] titles){
        this.titles = titles;
        buildTabs();
    }

    /**
     * Recolors whether or not a listener is set, then notifies it, so code can select a tab the
     * same way a click does.
     */
    public void setTabSelect(int position){
        setTabTitleColor(position);
        if (tabSelectListener != null)
            tabSelectListener.onTabSelect(position);
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public interface TabSelectListener{
        void onTabSelect(int position);
    }
}
