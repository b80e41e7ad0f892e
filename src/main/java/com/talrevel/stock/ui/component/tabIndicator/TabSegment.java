package com.talrevel.stock.ui.component.tabIndicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏：一行标签（文字，可带图标），选中的标签下画指示条。可以和 ViewPager 绑定，
 * 标签与页面互相跟随。MODE_SCROLLABLE 时标签按内容宽度排开、可横向滚动；MODE_FIXED 时平分宽度。
 */
public class TabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final Container container;
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private int mode = MODE_FIXED;
    private int itemSpaceInScrollMode;
    private int selectedIndex = -1;
    /** Whether the listeners are being told of a selection. */
    private boolean telling;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private float textSizeSp = 15;
    private Drawable indicatorDrawable;
    private TypefaceProvider typefaceProvider;
    private int bottomLineColor = Color.TRANSPARENT;
    /** 切换标签时标签栏滚动与 ViewPager 翻页是否带动画 */
    private boolean needAnimate = true;
    /** 标签左右内边距（px），小于 0 时保持标签默认内边距 */
    private int tabPaddingLeft = -1;
    private int tabPaddingRight = -1;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private boolean useAdapterTitle;
    private DataSetObserver adapterObserver;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabSegment(Context context) {
        this(context, null);
    }

    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new Container(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---------------------------------------------------------------- configuration

    public void setNeedAnimate(boolean needAnimate) {
        this.needAnimate = needAnimate;
    }

    public void setTabPadding(int left, int right) {
        tabPaddingLeft = left;
        tabPaddingRight = right;
        refreshStyle();
    }

    public void setMode(int mode) {
        this.mode = mode;
        container.applyMode();
    }

    /** Gap between neighbouring tabs while in MODE_SCROLLABLE, in px. */
    public void setItemSpaceInScrollMode(int space) {
        itemSpaceInScrollMode = space;
        container.applyMode();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
        container.invalidate();
    }

    public void setTypefaceProvider(TypefaceProvider provider) {
        typefaceProvider = provider;
        refreshStyle();
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        refreshStyle();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        refreshStyle();
    }

    public void setTextColors(int normal, int selected) {
        normalColor = normal;
        selectedColor = selected;
        refreshStyle();
    }

    /** Colours of the bar itself: its background and the 1px line along its bottom. */
    public void setTabColors(int backgroundColor, int bottomLineColor) {
        setBackgroundColor(backgroundColor);
        this.bottomLineColor = bottomLineColor;
        container.invalidate();
    }

    /** Same as {@link #setTabColors}: the bar's background and its bottom line colour. */
    public void setBarColors(int backgroundColor, int bottomLineColor) {
        setTabColors(backgroundColor, bottomLineColor);
    }

    /** Redraws every tab with the current colours, typeface and padding. */
    public void applyStyle() {
        refreshStyle();
    }

    // ---------------------------------------------------------------- tabs

    /** Adds a tab and shows it (the stock page's sticky copy adds its tabs and selects one, with no notifyDataChanged). */
    public TabSegment addTab(TabItem item) {
        container.getTabAdapter().addItem(item).refresh();
        return this;
    }

    public TabItem getTab(int index) {
        return container.getTabAdapter().getItem(index);
    }

    /**
     * Replaces the text of the tab at index; it is drawn on the next notifyDataChanged.
     */
    public void updateTabText(int index, CharSequence text) {
        TabItem item = getTab(index);
        if (item != null) {
            item.setText(text);
        }
    }

    public int getTabCount() {
        return container.getTabAdapter().getItemCount();
    }

    /**
     * 删除所有标签
     */
    public void reset() {
        container.getTabAdapter().clear();
        selectedIndex = -1;
    }

    /**
     * 标签数据改变后刷新显示
     */
    public void notifyDataChanged() {
        container.getTabAdapter().refresh();
        if (selectedIndex >= getTabCount()) {
            selectedIndex = -1;
        }
        if (selectedIndex < 0 && getTabCount() > 0) {
            int start = viewPager != null ? viewPager.getCurrentItem() : 0;
            selectTab(Math.min(start, getTabCount() - 1));
        } else {
            refreshStyle();
        }
    }

    /**
     * Clears the selection without telling the listeners, so the next selectTab (even of the
     * same index) is reported as a new selection.
     */
    public void resetSelection() {
        selectedIndex = -1;
        refreshStyle();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void selectTab(int index) {
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        if (index == selectedIndex) {
            // a mirrored bar selecting this tab back while its own selection is told is no reselection
            if (!telling) {
                telling = true;
                try {
                    for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) {
                        l.onTabReselected(index);
                    }
                } finally {
                    telling = false;
                }
            }
            return;
        }
        int old = selectedIndex;
        selectedIndex = index;
        refreshStyle();
        scrollToTab(index);
        telling = true;
        try {
            if (viewPager != null && viewPager.getCurrentItem() != index) {
                viewPager.setCurrentItem(index, needAnimate);
            }
            for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) {
                if (old >= 0) {
                    l.onTabUnselected(old);
                }
                l.onTabSelected(index);
            }
        } finally {
            telling = false;
        }
    }

    /**
     * Shows tab index as selected and scrolls to it without telling the listeners, so a bar that
     * mirrors another one can follow it without looping back.
     */
    public void syncIndicator(int index) {
        if (index < 0 || index >= getTabCount() || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        refreshStyle();
        scrollToTab(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    /** Number of tab selection listeners added so far. */
    public int getmSelectedListeners() {
        return selectedListeners.size();
    }

    /** Scrolls the bar (MODE_SCROLLABLE only) so the tab at index is centred. */
    public void scrollToTab(int index) {
        if (mode != MODE_SCROLLABLE) {
            return;
        }
        View tab = container.getChildAt(index);
        if (tab != null) {
            int x = Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2);
            if (needAnimate) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    private void refreshStyle() {
        List<TabItemView> views = container.getTabAdapter().getViews();
        for (int i = 0; i < views.size(); i++) {
            container.getTabAdapter().bindView(getTab(i), views.get(i), i);
            if (tabPaddingLeft >= 0) {
                views.get(i).setPadding(tabPaddingLeft, views.get(i).getPaddingTop(), tabPaddingRight, views.get(i).getPaddingBottom());
            }
        }
        container.invalidate();
    }

    /** Whether the tab text is bold; the default keeps every tab normal weight. */
    protected boolean isTabBold(boolean selected) {
        if (typefaceProvider == null) {
            return false;
        }
        return selected ? typefaceProvider.isSelectedBold() : typefaceProvider.isBold();
    }

    // ---------------------------------------------------------------- ViewPager

    public void setupWithViewPager(ViewPager pager) {
        setupWithViewPager(pager, true, true);
    }

    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        setupWithViewPager(pager, useAdapterTitle, true);
    }

    /**
     * Redraws the tabs, moving the selection to the bound pager's current page if it differs.
     */
    public void refreshTabs() {
        if (viewPager != null && viewPager.getCurrentItem() != selectedIndex) {
            selectTab(viewPager.getCurrentItem());
        } else {
            notifyDataChanged();
        }
    }

    /**
     * @param useAdapterTitle 标签文字取 adapter 的 getPageTitle
     * @param autoRefresh     adapter 数据变化时重建标签
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle, boolean autoRefresh) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (pagerAdapter != null && adapterObserver != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        this.useAdapterTitle = useAdapterTitle;
        if (pager == null) {
            return;
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPagerScrolled(position);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = pager.getAdapter();
        if (pagerAdapter != null && autoRefresh) {
            adapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromAdapter();
                }
            };
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromAdapter();
    }

    /** Called while the bound pager scrolls. */
    protected void onPagerScrolled(int position) {
        for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) {
            l.onTabScrolled(position);
        }
    }

    private void populateFromAdapter() {
        if (pagerAdapter == null || !useAdapterTitle) {
            notifyDataChanged();
            return;
        }
        reset();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            addTab(new TabItem(title == null ? "" : title));
        }
        notifyDataChanged();
    }

    // ---------------------------------------------------------------- nested types

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        /** Not fired by this view; listeners that need no double tap leave it empty. */
        default void onDoubleTap(int index) {
        }

        /** The bound pager scrolls, with position the first page shown. */
        default void onTabScrolled(int position) {
        }
    }

    /**
     * Listener with empty callbacks; override the ones needed.
     */
    public static class SimpleTabSelectedListener implements OnTabSelectedListener {
        @Override
        public void onTabSelected(int index) {
        }

        @Override
        public void onTabUnselected(int index) {
        }

        @Override
        public void onTabReselected(int index) {
        }

        @Override
        public void onDoubleTap(int index) {
        }
    }

    public static class OnTabSelectedListener2 extends SimpleTabSelectedListener {
    }

    /** Listener with empty callbacks; override the ones needed. */
    public static class Listener extends SimpleTabSelectedListener {
    }

    public interface TypefaceProvider {
        boolean isBold();

        boolean isSelectedBold();
    }

    public static class TabItem {
        private CharSequence text;
        private final Drawable normalIcon;
        private final Drawable selectedIcon;
        private final boolean changeTextColorWhenSelected;
        private int normalColor;
        private int selectedColor;
        private boolean hasOwnColor;
        /** Horizontal placement of the tab's content (Gravity.LEFT/RIGHT/CENTER...), applied on the next notifyDataChanged. */
        private int gravity = Gravity.CENTER;

        public TabItem(CharSequence text) {
            this(null, null, text, false, true);
        }

        public TabItem(Drawable normalIcon, Drawable selectedIcon, CharSequence text,
                       boolean dynamicChangeIconColor, boolean changeTextColorWhenSelected) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
            this.changeTextColorWhenSelected = changeTextColorWhenSelected;
        }

        public void setTextColor(int normalColor, int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            hasOwnColor = true;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    /** A text tab. */
    public static class Tab extends TabItem {
        public Tab(CharSequence text) {
            super(text);
        }
    }

    public static class TabItemView extends LinearLayout {
        private final ImageView iconView;
        private final TextView textView;

        public TabItemView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
            int pad = UiUtils.dpToPx(10);
            setPadding(pad, 0, pad, 0);
            iconView = new ImageView(context);
            iconView.setVisibility(GONE);
            addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getIconView() {
            return iconView;
        }
    }

    /**
     * The row of tab views; it draws the indicator under the selected tab.
     */
    public class Container extends LinearLayout {
        private final TabAdapter<TabItem, TabItemView> tabAdapter;

        Container(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            tabAdapter = new TabAdapter<TabItem, TabItemView>(this) {
                @Override
                protected TabItemView createView(ViewGroup parent) {
                    TabItemView view = new TabItemView(getContext());
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectTab(tabAdapter.getViews().indexOf(v));
                        }
                    });
                    return view;
                }

                @Override
                protected void bindView(TabItem item, TabItemView view, int position) {
                    bindTab(item, view, position);
                }
            };
        }

        public TabAdapter<TabItem, TabItemView> getTabAdapter() {
            return tabAdapter;
        }

        void applyMode() {
            for (TabItemView view : tabAdapter.getViews()) {
                view.setLayoutParams(tabLayoutParams());
            }
            requestLayout();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (Color.alpha(bottomLineColor) != 0) {
                canvas.save();
                canvas.clipRect(0, getHeight() - 1, getWidth(), getHeight());
                canvas.drawColor(bottomLineColor);
                canvas.restore();
            }
            if (selectedIndex < 0 || selectedIndex >= tabAdapter.getViews().size()) {
                return;
            }
            TabItemView tab = tabAdapter.getViews().get(selectedIndex);
            Drawable indicator = indicatorDrawable != null ? indicatorDrawable : new ColorDrawable(selectedColor);
            int height = indicator.getIntrinsicHeight() > 0 ? indicator.getIntrinsicHeight() : UiUtils.dpToPx(2);
            int width = indicator.getIntrinsicWidth() > 0 ? indicator.getIntrinsicWidth() : tab.getTextView().getWidth();
            int center = tab.getLeft() + tab.getWidth() / 2;
            indicator.setBounds(center - width / 2, getHeight() - height, center + width / 2, getHeight());
            indicator.draw(canvas);
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = itemSpaceInScrollMode / 2;
        lp.rightMargin = itemSpaceInScrollMode - lp.leftMargin;
        return lp;
    }

    private void bindTab(TabItem item, TabItemView view, int position) {
        if (item == null) {
            return;
        }
        boolean selected = position == selectedIndex;
        view.setLayoutParams(tabLayoutParams());
        view.setGravity(item.gravity | Gravity.CENTER_VERTICAL);
        TextView textView = view.getTextView();
        textView.setText(item.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        int normal = item.hasOwnColor ? item.normalColor : normalColor;
        int chosen = item.hasOwnColor ? item.selectedColor : selectedColor;
        textView.setTextColor(selected && item.changeTextColorWhenSelected ? chosen : normal);
        textView.setTypeface(isTabBold(selected) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Drawable icon = selected && item.selectedIcon != null ? item.selectedIcon : item.normalIcon;
        view.getIconView().setImageDrawable(icon);
        view.getIconView().setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }
}
