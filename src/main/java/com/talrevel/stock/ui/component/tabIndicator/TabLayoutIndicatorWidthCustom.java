package com.talrevel.stock.ui.component.tabIndicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏: 一行标签, 选中标签下画指示条, 指示条宽度与标签文字等宽(而非整个标签).
 * 可与 ViewPager 联动(setupWithViewPager).
 */
public class TabLayoutIndicatorWidthCustom extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public interface TabSelectedListener extends OnTabSelectedListener {
    }

    /** 选中标签下指示条的高度(px) */
    protected int selectedTabIndicatorHeight;
    /** 整行底部细线的高度(px), 0 不画 */
    protected int tabIndicatorHeight;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final SlidingTabStrip tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Tab selectedTab;
    private int tabMode = MODE_FIXED;
    private int tabGravity = GRAVITY_FILL;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFFE93030;
    private int indicatorColor = 0xFFE93030;
    private float textSize = 15;

    private ViewPager viewPager;
    private boolean viewPagerSmoothScroll = true;
    private PagerAdapter pagerAdapter;
    private DataSetObserver pagerAdapterObserver;
    private final PageChangeListener pageChangeListener = new PageChangeListener();
    private int scrollPosition;
    private float scrollOffset;

    public TabLayoutIndicatorWidthCustom(Context context) {
        this(context, null);
    }

    public TabLayoutIndicatorWidthCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayoutIndicatorWidthCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        selectedTabIndicatorHeight = dp(2);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Tabs written in a layout as XTabItem children become tabs, as TabItem children do in a TabLayout. */
    @Override
    public void addView(View child) {
        if (!addTabItem(child)) {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (!addTabItem(child)) {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        if (!addTabItem(child)) {
            super.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (!addTabItem(child)) {
            super.addView(child, index, params);
        }
    }

    private boolean addTabItem(View child) {
        if (!(child instanceof XTabItem)) {
            return false;
        }
        XTabItem item = (XTabItem) child;
        Tab tab = newTab();
        if (item.resourceId != 0) {
            tab.setCustomView(android.view.LayoutInflater.from(getContext()).inflate(item.resourceId, tab.view, false));
        }
        if (item.text != null) {
            tab.setText(item.text);
        }
        addTab(tab);
        return true;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTabAt(tab, tabs.size(), setSelected);
    }

    public void addTabAt(Tab tab, int position) {
        addTabAt(tab, position, tabs.isEmpty());
    }

    private void addTabAt(Tab tab, int position, boolean setSelected) {
        tabs.add(position, tab);
        tabStrip.addView(tab.view, position, createTabLayoutParams());
        updatePositions();
        if (selectedTab != null) {
            scrollPosition = selectedTab.position;
        }
        tab.view.update();
        if (setSelected) {
            tab.select();
        }
    }

    public void removeTab(Tab tab) {
        if (tab != null) {
            removeTabAt(tab.position);
        }
    }

    public void removeTabAt(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        Tab removed = tabs.remove(position);
        tabStrip.removeView(removed.view);
        removed.position = -1;
        updatePositions();
        if (selectedTab != null && selectedTab != removed) {
            scrollPosition = selectedTab.position;
        }
        if (removed == selectedTab) {
            selectedTab = null;
            if (!tabs.isEmpty()) {
                selectTab(tabs.get(Math.max(0, position - 1)));
            }
        }
    }

    public void removeAllTabs() {
        tabStrip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        applyModeAndGravity();
    }

    public int getTabMode() {
        return tabMode;
    }

    public void setTabGravity(int gravity) {
        tabGravity = gravity;
        applyModeAndGravity();
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
        tabStrip.invalidate();
    }

    /**
     * 标签文字颜色; 选中色也用作指示条颜色
     */
    public void setTabTextColors(int normalColor, int selectedColor) {
        textColor = normalColor;
        selectedTextColor = selectedColor;
        indicatorColor = selectedColor;
        for (Tab tab : tabs) {
            tab.view.update();
        }
        tabStrip.invalidate();
    }

    public void setViewPagerSmoothScroll(boolean smoothScroll) {
        this.viewPagerSmoothScroll = smoothScroll;
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /**
     * 标签取自适配器的页标题; autoRefresh 时适配器数据变化会重建标签
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (pagerAdapter != null && pagerAdapterObserver != null) {
            pagerAdapter.unregisterDataSetObserver(pagerAdapterObserver);
            pagerAdapterObserver = null;
        }
        this.viewPager = viewPager;
        pagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (pagerAdapter != null && autoRefresh) {
            pagerAdapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPagerAdapter();
                }
            };
            pagerAdapter.registerDataSetObserver(pagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        if (!tabs.isEmpty()) {
            int current = Math.min(viewPager.getCurrentItem(), tabs.size() - 1);
            selectTab(tabs.get(current));
        }
    }

    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        scrollPosition = tab.position;
        scrollOffset = 0f;
        for (Tab t : tabs) {
            t.view.update();
        }
        scrollToTab(tab.position);
        tabStrip.invalidate();
        if (viewPager != null && viewPager.getCurrentItem() != tab.position
                && pagerAdapter != null && tab.position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(tab.position, viewPagerSmoothScroll);
        }
        for (int i = selectedListeners.size() - 1; i >= 0; i--) {
            OnTabSelectedListener listener = selectedListeners.get(i);
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tab);
        }
    }

    private void scrollToTab(int position) {
        View tabView = tabStrip.getChildAt(position);
        if (tabView != null) {
            smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        }
    }

    private void updatePositions() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        boolean fill = tabMode == MODE_FIXED && tabGravity == GRAVITY_FILL;
        return fill ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void applyModeAndGravity() {
        tabStrip.setGravity(tabMode == MODE_FIXED && tabGravity == GRAVITY_CENTER
                ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(createTabLayoutParams());
        }
    }

    /**
     * 一个标签: 文字或自定义视图
     */
    public static class Tab {
        /** 标签的视图, 可用来挂 tag */
        public TabView view;
        TabLayoutIndicatorWidthCustom parent;
        int position = -1;
        private CharSequence text;
        private View customView;

        public Tab setText(@Nullable CharSequence text) {
            this.text = text;
            if (view != null) {
                view.update();
            }
            return this;
        }

        @Nullable
        public CharSequence getText() {
            return text;
        }

        public Tab setCustomView(@Nullable View customView) {
            this.customView = customView;
            if (view != null) {
                view.update();
            }
            return this;
        }

        @Nullable
        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selectedTab == this;
        }

        public void select() {
            if (parent != null && position >= 0) {
                parent.selectTab(this);
            }
        }
    }

    /**
     * 标签视图: 显示自定义视图, 没有时显示文字
     */
    public final class TabView extends LinearLayout {
        private final Tab tab;
        private final TextView textView;
        private View shownCustomView;

        TabView(Context context, final Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setPadding(dp(12), 0, dp(12), 0);
            textView = new TextView(context);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }

        void update() {
            View custom = tab.customView;
            if (shownCustomView != custom) {
                if (shownCustomView != null) {
                    removeView(shownCustomView);
                }
                if (custom != null) {
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    addView(custom);
                }
                shownCustomView = custom;
            }
            boolean selected = tab.isSelected();
            textView.setVisibility(custom == null ? VISIBLE : GONE);
            textView.setText(tab.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setTextColor(selected ? selectedTextColor : textColor);
            setSelected(selected);
        }

        /**
         * 指示条的宽度: 文字宽度, 有自定义视图时为其宽度
         */
        int getContentWidth() {
            if (shownCustomView != null) {
                return shownCustomView.getWidth();
            }
            CharSequence text = textView.getText();
            return text == null ? 0 : (int) textView.getPaint().measureText(text.toString());
        }
    }

    /**
     * 放标签的横排容器, 负责画指示条
     */
    private class SlidingTabStrip extends LinearLayout {
        SlidingTabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int height = getHeight();
            if (tabIndicatorHeight > 0) {
                indicatorPaint.setColor(textColor);
                canvas.drawRect(0, height - tabIndicatorHeight, getWidth(), height, indicatorPaint);
            }
            if (selectedTabIndicatorHeight <= 0 || scrollPosition < 0 || scrollPosition >= tabs.size()) {
                return;
            }
            float center = centerOf(scrollPosition);
            float width = tabs.get(scrollPosition).view.getContentWidth();
            if (scrollOffset > 0f && scrollPosition + 1 < tabs.size()) {
                center += (centerOf(scrollPosition + 1) - center) * scrollOffset;
                width += (tabs.get(scrollPosition + 1).view.getContentWidth() - width) * scrollOffset;
            }
            indicatorPaint.setColor(indicatorColor);
            canvas.drawRect(center - width / 2f, height - selectedTabIndicatorHeight,
                    center + width / 2f, height, indicatorPaint);
        }

        private float centerOf(int position) {
            View child = getChildAt(position);
            return child == null ? 0f : (child.getLeft() + child.getRight()) / 2f;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            tabStrip.invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = getTabAt(position);
            if (tab != null && tab != selectedTab) {
                selectTab(tab);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
