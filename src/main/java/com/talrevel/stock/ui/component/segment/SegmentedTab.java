/*
 * Segmented-control tab bar built on a TabLayout subclass. setup creates one Tab per title and
 * gives each a custom view from a SegmentTab; the position decides whether that is a left, middle
 * or right tab, and each is kept in tabViews by position. Colours are held as resource ids read
 * from XML attributes and resolved through the skin-support library. refreshColors resolves them
 * again and pushes them to every stored tab; it runs at construction and on each applySkin. Page
 * changes from an attached ViewPager go through selectTab, which hides that tab's dot and notifies
 * the listener.
 */
package com.talrevel.stock.ui.component.segment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;
import com.talrevel.stock.util.LogUtil;

import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SegmentedTab extends TabLayoutIndicatorWidthCustom implements SkinCompatSupportable {

    /**
     * Size in pixels, since tabs apply it with COMPLEX_UNIT_PX; the default 12 therefore means 12
     * px unless the XML attribute overrides it.
     */
    private int textSize = 12;
    private int selectedColor;
    private int unselectedColor;
    private int textColorResId;
    private int selectedColorResId;
    private int unselectedColorResId;
    private int selectedBorderColor;
    private int unselectedBorderColor;
    private int selectedBorderColorResId;
    private int unselectedBorderColorResId;
    private boolean roundCorners = false;
    private ColorStateList textColors;
    private Typeface typeface;
    /**
     * Tab helpers keyed by position; refreshColors, selectTab and showTabDot look tabs up here,
     * and setup overwrites the entries at the positions it builds.
     */
    private SparseArray<SegmentTab> tabViews;

    private OnSegmentSelectedListener segmentListener;

    public SegmentedTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public SegmentedTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         initAttributes(attrs);
    }

    private void refreshColors() {
        // Each id is re-checked by the skin helper and only a non-zero result is resolved against
        // the current skin, so an unset id leaves the colour already held unchanged.
        selectedBorderColorResId = SkinCompatHelper.checkResourceId(selectedBorderColorResId);

        if (selectedBorderColorResId != 0 && getContext() != null) {
            selectedBorderColor = SkinCompatResources.getColor(this.getContext(), selectedBorderColorResId);
        }

        unselectedBorderColorResId = SkinCompatHelper.checkResourceId(unselectedBorderColorResId);

        if (unselectedBorderColorResId != 0 && getContext() != null) {
            unselectedBorderColor = SkinCompatResources.getColor(this.getContext(), unselectedBorderColorResId);
        }

        selectedColorResId = SkinCompatHelper.checkResourceId(selectedColorResId);

        if (selectedColorResId != 0 && getContext() != null) {
            selectedColor = SkinCompatResources.getColor(this.getContext(), selectedColorResId);
        }

        unselectedColorResId = SkinCompatHelper.checkResourceId(unselectedColorResId);

        if (unselectedColorResId != 0 && getContext() != null) {
            unselectedColor = SkinCompatResources.getColor(this.getContext(), unselectedColorResId);
        }

        textColorResId = SkinCompatHelper.checkResourceId(textColorResId);

        if (textColorResId != 0 && getContext() != null) {
            textColors = SkinCompatResources.getColorStateList(getContext(),textColorResId);
        }


        // Pushes the resolved colours to every created tab; before setup the array is empty and
        // the loop does nothing.
        for (int i = 0; i < tabViews.size(); i++) {
            SegmentTab tabView = tabViews.valueAt(i);
            tabView.setColors(selectedColor, unselectedColor, selectedBorderColor, unselectedBorderColor);
            tabView.setTextColorList(textColors);
        }
    }

    /**
     * Create the tab view for the given position.
     *
     * @param position Tab position
     * @param titles All of titles
     * @return View
     */
    private View createTabView(int position, List<String> titles) {
        SegmentTab tabView;
        // Position 0 becomes the left tab and starts selected, the last position becomes the right
        // tab, and any other position a middle tab. Because setup needs at least two titles, left
        // and right are always different positions.
        if (position == 0) {
            tabView = new LeftSegmentTab(getContext(), R.layout.left_tab ,roundCorners);
            tabView.setSelected(true);
        } else if (position == titles.size() - 1) {
            tabView = new RightSegmentTab(getContext(), R.layout.right_tab,roundCorners);
        } else {
            // Middle tabs receive the size minus one as their count. With four titles, positions 1
            // and 2 are middle tabs, and position 2 equals 3 - 1, which is the last-middle case in
            // CenterSegmentTab.
            tabView = new CenterSegmentTab(getContext(), R.layout.center_tab,position,(titles.size()-1));
        }
        // Colours come from the fields resolved by refreshColors; the typeface is applied only
        // when a custom font was loaded.
        tabView.setColors(selectedColor, unselectedColor, selectedBorderColor, unselectedBorderColor);
        tabView.setTitle(titles.get(position));
        tabView.setTextSize(textSize);
        tabView.setTextColorList(textColors);
        tabView.applyLayoutParams();
        if (typeface != null) {
            tabView.setTypeface(typeface);
        }

        tabViews.put(position, tabView);

        return tabView.getView();
    }

    private void initAttributes(AttributeSet attrs) {
        // tabViews must exist before refreshColors runs below, because that method iterates it.
        tabViews = new SparseArray<>();
        setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // fixed mode
        setTabMode(1);
        // fill gravity
        setTabGravity(0);


        if (attrs != null) {
            // The integer indices passed to the getters are positions within
            // R.styleable.SegmentedTab, so they must follow that array's order.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentedTab);

            textColorResId = a.getResourceId(8, R.color.segment_control_title);
            // Loaded here from the default or given resource, then possibly replaced by the
            // skinned list in refreshColors.
            textColors = ContextCompat.getColorStateList(getContext(),textColorResId);
            textSize    = a.getDimensionPixelSize(0, textSize);
            roundCorners = a.getBoolean(3, false);

            // A default of zero means unset; refreshColors skips zero ids, so those colours stay
            // 0.
            selectedBorderColorResId    = a.getResourceId(1, 0);
            unselectedBorderColorResId  = a.getResourceId(2, 0);
            selectedColorResId          = a.getResourceId(4, 0);
            unselectedColorResId        = a.getResourceId(7, 0);

            refreshColors();

            // A custom font name, when given, is turned into a typeface loaded from the app's
            // assets.
            String customFont = a.getString(9);
            if (customFont != null) {
                typeface = TypefaceLoader.getInstance().getTypeface(customFont, getContext().getAssets());
            }

            // Recycled only after every attribute has been read.
            a.recycle();
        }

        selectedTabIndicatorHeight = 0;
        tabIndicatorHeight = 0;
    }


    /**
     * The method sets up the tabs using a viewpager.
     *
     * @param viewPager ViewPager
     * @param autoRefresh Whether to refresh when the adapter changes
     */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        if (viewPager != null) {
            // Only onPageSelected acts, forwarding the page index to selectTab.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
                @Override public void onPageScrollStateChanged(int state) { }
            });
        }
    }

    /**
     * Does nothing for positions with no stored tab; otherwise it hides the dot and then notifies
     * the listener, if one is set. It does not change the tab's selected state.
     */
    public void selectTab(int position) {
        SegmentTab tabView = tabViews.get(position);
        if (tabView != null) {
            tabView.hideDot();
            if (segmentListener != null){
                segmentListener.onSegmentSelected(position);
            }
        }
    }

    /**
     * Shows the dot on the tab at this position; positions with no stored tab are ignored.
     */
    public void showTabDot(int position) {
        SegmentTab tabView = tabViews.get(position);
        if (tabView != null) {
            tabView.showDot();
        }
    }

    /**
     * Called by the skin library when the skin changes; it re-resolves all colours and reapplies
     * them to the existing tabs.
     */
    @Override
    public void applySkin() {
        LogUtil.d("applySkin  ");
        refreshColors();
    }


    public interface OnSegmentSelectedListener{
        void onSegmentSelected(int position);
    }

    /**
     * Stores a single listener, replacing any earlier one; null stops notifications.
     */
    public void setCleanBadgeViewListener(OnSegmentSelectedListener cleanBadgeViewListener){
        this.segmentListener = cleanBadgeViewListener;
    }

    public void setup(List<String> titles) {
        // Requires at least two titles, which the left and right choice in createTabView relies
        // on.
        if (titles.size() <= 1) throw new IllegalArgumentException("You need at least two tabs");

        // Existing tabs are removed so that a repeated call rebuilds the bar from scratch.
        if (getTabCount() > 0) {
            removeAllTabs();
        }

        for (int i = 0; i < titles.size(); i++) {
            Tab tab = newTab().setText(titles.get(i));
            addTab(tab);
        }

        // Custom views are attached in a second pass after all tabs exist; createTabView uses the
        // full title list to tell which position is last.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                View view = createTabView(i, titles);
                tab.setCustomView(view);
            }
        }

        // 左右各留出20dp边距
        if (this.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // Existing margin params are edited in place, keeping the top and bottom margins.
            // Otherwise the params are copied into new margin params with 20 dp start and end
            // margins, which are then set back on the view.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            lp.setMargins(DensityUtils.toPixelsInt(getContext(),20), lp.topMargin, DensityUtils.toPixelsInt(getContext(),20), lp.bottomMargin);
        } else {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(this.getLayoutParams());
            lp.setMarginStart(DensityUtils.toPixelsInt(getContext(),20));
            lp.setMarginEnd(DensityUtils.toPixelsInt(getContext(),20));
            this.setLayoutParams(lp);
        }
    }

}
