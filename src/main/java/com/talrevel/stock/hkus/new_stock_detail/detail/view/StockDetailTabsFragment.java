/*
 * Hosts the tab bar at the bottom of a stock detail screen and swaps in one child fragment per tab
 * inside bottom_pager. setStockInfo records the stock identity and calls refreshTabs, which gets
 * titles and fragments from MarketTypeUtil and rebuilds both the in-layout bar and a floating
 * copy. Selecting a tab calls switchFragment, which hides the current fragment and shows or adds
 * the chosen one under a tag equal to its index. The floating bar is inflated lazily from a
 * ViewStub in the host activity, and each bar's selection drives the other. Bitmaps reported by
 * the finance fragment are relayed to an outside listener.
 */
package com.talrevel.stock.hkus.new_stock_detail.detail.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.new_stock_detail.finance.view.StockFinanceFragment;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockDetailTabsFragment extends BaseLazyLoadFragment
        implements StockFinanceFragment.BitmapListener {

    /**
     * 股票市场
     */
    private String stockMarket;
    /**
     * 代码内码
     */
    private String innerCode;
    /**
     * 股票名称
     */
    private String stockName;

    /**
     * 股票代码
     */
    private String stockCode;

    @BindView(R.id.tab_segment_detail)
    TabSegment mTabSegment;


    @BindView(R.id.bottom_pager)
    FrameLayout bottomPager;

    @BindView(R.id.tv_finance_tab_pop_view)
    TextView tvPopView;

    ObservableScrollView scrollView;

    private String hugangtong;
    private String shengangtong;

    private int etfFlag = 0;

    /**
     * Recomputed in refreshTabs and loadFragments; it is true when hugangtong or shengangtong
     * equals "1".
     */
    private boolean isGangtong = false;

    private boolean unusedFlag = false;

    /**
     * 存放fragment
     */
    private List<BaseFragment> fragments = new ArrayList<>(10);

    /**
     * 记录当前选中tab
     */
    private int selectedIndex;

    /**
     * 底部tab栏标题
     */
    private String[] tabTitles;

    /**
     * 暗盘显示
     */
    private boolean isAnPan = false;
    /**
     * 是否IOP
     */
    private boolean isIop = false;

    private boolean unusedLoadFlag = false;


    /**
     * Stays null until the first upward scroll past the in-layout bar calls
     * initFloatingTabSegment, so every use outside that method checks for null.
     */
    private TabSegment floatingTabSegment;

    /**
     * A decreasing y counts as upward. For example, with oldy 800 and y 760 the difference is 40,
     * so the scroll is upward. If mTabSegment's top is 500, then 760 is past it and the floating
     * bar is shown. Any other case hides the floating bar if it exists.
     */
    private void updateFloatingTabVisibility(int y, int oldy) {
        boolean isUpDirection = (oldy - y) > 0; // true向上滑动
        boolean isInSegment = y > mTabSegment.getTop();

        if (isUpDirection && isInSegment) {
            initFloatingTabSegment();
            floatingTabSegment.setVisibility(View.VISIBLE);
        } else {
            if (floatingTabSegment != null) {
                floatingTabSegment.setVisibility(View.INVISIBLE);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initScrollListeners() {
        // Only the vertical positions matter to this listener; x and oldx are ignored.
        scrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            updateFloatingTabVisibility(y, oldy);
        });
        scrollView.setFullScrollListener(scrollY -> {

        });
    }

    /**
     * SKIN_MODE 1 selects the night colors, and any other value selects the day colors. Nothing is
     * changed while baseActivity is null, because the colors are resolved through it.
     */
    private void applySkinColors(@NonNull TabSegment tab) {
        if (baseActivity == null || tab == null) {
            return;
        }

        if (MyApplication.SKIN_MODE == 1) {
            tab.setDefaultNormalColor(baseActivity.getResColor(R.color.C3_skin_night));
            tab.setBarColors(baseActivity.getResColor(R.color.tool_bar_new),
                    baseActivity.getResColor(R.color.line_divider_line_color_skin_night));
        } else {
            tab.setDefaultNormalColor(baseActivity.getResColor(R.color.C3_skin));
            tab.setBarColors(baseActivity.getResColor(R.color.C9),
                    baseActivity.getResColor(R.color.divider));
        }
    }

    private void hidePopView() {
        if (tvPopView != null) {
            tvPopView.setVisibility(View.GONE);
        }
    }

    /**
     * Mode and style are reapplied on each call. The selection listener is added only when
     * getmSelectedListeners returns 0, so the repeated calls from onFirstVisible and refreshTabs
     * do not stack listeners.
     */
    private void initTabSegment() {
        if (mTabSegment == null) {
            return;
        }
        applySkinColors(mTabSegment);
        mTabSegment.setMode(1);
        mTabSegment.applyStyle();
        if (mTabSegment.getmSelectedListeners() == 0) {
            mTabSegment.addOnTabSelectedListener(new TabSegment.Listener() {
                @Override
                public void onTabSelected(int index) {
                    super.onTabSelected(index);
                    // The index is recorded before switching, so getCurrentTabName and
                    // isFinanceTabSelected read the new tab. The floating bar is then scrolled to
                    // keep it in step.
                    selectedIndex = index;
                    switchFragment(index);
                    if (floatingTabSegment != null) {
                        floatingTabSegment.scrollToTab(index);
                    }
                }
            });
        }
    }

    private void findScrollView() {
        // The scroll view belongs to the host activity's layout, not to this fragment's own view.
        scrollView = baseActivity.findViewById(R.id.scrollView);
    }

    public static StockDetailTabsFragment newInstance() {
        Bundle args = new Bundle();
        StockDetailTabsFragment fragment = new StockDetailTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the four stock identity values under fixed keys. It also pushes them into the current
     * fragment right away with true as the second argument, and returns the same bundle for reuse.
     */
    private Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        if (currentFragment != null) {
            currentFragment.updateViewContent(bundle, true);
        }

        return bundle;
    }

    private BaseFragment currentFragment;

    /**
     * Each child is tagged with its index as a string. A transaction can be committed only once,
     * so the hide is committed on its own and a fresh transaction is begun for the show or add.
     * For example, going from tab 0 to tab 2 for the first time hides fragment 0 and adds
     * fragments[2] under tag "2"; returning to 2 later shows it. A position outside the list
     * throws inside get and is caught below.
     */
    private synchronized void switchFragment(int position) {
        try {
            if (getActivity() == null) {
                return;
            }
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            BaseFragment targetFragment = (BaseFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag(String.valueOf(position));
            // Reselecting the tab that is already displayed does nothing.
            if (targetFragment != null && targetFragment == currentFragment) {
                return;
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment).commitAllowingStateLoss();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
            }
            if (!fragments.isEmpty()) {
                BaseFragment to = fragments.get(position);
                if (to != null && to.isAdded()) {
                    transaction.show(to);
                } else {
                    transaction.add(R.id.bottom_pager, to, String.valueOf(position));
                }
                currentFragment = to;
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current fragment is updated inside buildArguments. Every other fragment is marked as
     * having a changed stock and gets the same bundle, with a second argument that says whether it
     * is already added.
     */
    private void updateFragmentsStock() {
        Bundle bundle = buildArguments();
        if (this.fragments != null) {
            for (int i = 0; i < this.fragments.size(); i++) {
                BaseFragment fragment = this.fragments.get(i);

                if (fragment != currentFragment) {
                    fragment.setHasChangeStock(true);
                    fragment.updateViewContent(bundle, fragment.isAdded() ? true : false);
                }
            }
        }
    }

    /**
     * Does nothing for a null bar, because floatingTabSegment may not exist yet. Otherwise it
     * clears the bar, adds one tab per title, and then notifies the bar.
     */
    private void fillTabs(TabSegment tabSegment, String[] tabs) {
        if (tabSegment != null) {
            tabSegment.reset();
            for (String tab : tabs) {
                tabSegment.addTab(new TabSegment.Tab(tab));
            }
            tabSegment.notifyDataChanged();
        }
    }

    /**
     * 刷新tabs
     */
    private String[] refreshTabs() {
        // The bars are rebuilt only when the titles differ from the last stored ones; on the first
        // call the stored array is null, so they always differ. Fragments are replaced before tab
        // 0 is selected, so any switchFragment reached from that selection indexes the new list.
        // The titles are stored only after every step succeeds, so a call that throws is retried
        // in full next time. One or zero titles hides the in-layout bar.
        try {
            isGangtong = "1".equals(hugangtong) || "1".equals(shengangtong);
            String[] tabTitles = MarketTypeUtil.getTabTitles(baseActivity);
            if (!Arrays.equals(tabTitles, this.tabTitles)) {
                if (tabTitles.length <= 1) {
                    mTabSegment.setVisibility(View.GONE);
                }
                loadFragments(stockMarket);
                fillTabs(mTabSegment, tabTitles);
                fillTabs(floatingTabSegment, tabTitles);
                initTabSegment();
                mTabSegment.selectTab(0);
                this.tabTitles = tabTitles;
            }
            return tabTitles;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String[] otherTabTitles;

    private String extraUrl = "";

    public void notifyStockChanged() {
        updateFragmentsStock();
    }

    public String getCurrentTabName() {
        if (mTabSegment != null) {
            // selectedIndex defaults to 0 until a tab listener sets it.
            return (mTabSegment.getTab(selectedIndex)).getText().toString();
        }
        return "";
    }

    private void loadFragments(String marketType) {
        isGangtong = "1".equals(hugangtong) || "1".equals(shengangtong);

        // The field list is cleared and refilled in place; the local variable shadows it. Only the
        // first StockFinanceFragment found gets this fragment as its bitmap listener. If none is
        // found, financeFragment keeps any earlier reference.
        List<BaseFragment> fragments = MarketTypeUtil.getTabFragments(marketType, innerCode, stockName, stockCode);
        this.fragments.clear();
        this.fragments.addAll(fragments);
        int size = this.fragments.size();
        for (int i = 0; i < size; i++) {
            BaseFragment baseFragment = this.fragments.get(i);
            if (baseFragment instanceof StockFinanceFragment) {
                financeFragment = (StockFinanceFragment) baseFragment;
                financeFragment.setBitmapListener(this);
                break;
            }
        }
    }

    private StockFinanceFragment financeFragment;

    private TabsBitmapListener listener;

    public interface TabsBitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }


    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (listener != null) {
            listener.onBitmapReady(bitmap);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        findScrollView();
        initTabSegment();
    }

    @Override
    protected void initView(View convertView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.stock_detail_tabs_fragment;
    }

    @Override
    public void onNetWorkChange(boolean netWorkConnect) {
        super.onNetWorkChange(netWorkConnect);
        // On reconnect, this pushes the stock identity back into the current fragment through
        // buildArguments; the returned bundle is not used.
        if (netWorkConnect) {
            buildArguments();
        }
    }

    @Override
    public void updateViewData(int requestID, String result, String tag) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean isFinanceTabSelected() {
        if (mTabSegment != null) {
            // The finance tab is recognised by exact title text, so any other title makes this
            // false.
            return TextUtils.equals((mTabSegment.getTab(selectedIndex)).getText().toString(), "融资情况");
        }
        return false;
    }

    /**
     * A ViewStub can be inflated only once, so the null check makes this run a single time. The
     * cast assumes the stub sits in a LinearLayout. Tabs are built from the current tabTitles with
     * skin-dependent text colors, and the bar starts on the main bar's selection. Its listener
     * forwards to the main bar, whose own listener then switches the fragment.
     */
    private void initFloatingTabSegment() {
        try {
            if (floatingTabSegment == null) {
                ViewStub viewStub = baseActivity.findViewById(R.id.vbTabSegment);
                View view = viewStub.inflate();
                floatingTabSegment = (TabSegment) view;
                applySkinColors(floatingTabSegment);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) floatingTabSegment.getLayoutParams();
                layoutParams.topMargin = 0;
                floatingTabSegment.setLayoutParams(layoutParams);
                floatingTabSegment.setMode(1);

                if (tabTitles != null) {
                    for (String tab : tabTitles) {
                        TabSegment.Tab sTab = new TabSegment.Tab(tab);
                        if (MyApplication.SKIN_MODE == 1) {
                            sTab.setTextColor(ContextCompat.getColor(getContext(), R.color.C3_skin_night), ContextCompat.getColor(getContext(), R.color.C13_skin));
                        } else {
                            sTab.setTextColor(ContextCompat.getColor(getContext(), R.color.C3_skin), ContextCompat.getColor(getContext(), R.color.C13_skin));
                        }
                        floatingTabSegment.addTab(sTab);
                    }
                }
                floatingTabSegment.selectTab(mTabSegment.getSelectedIndex());
                floatingTabSegment.addOnTabSelectedListener(new TabSegment.Listener() {
                    @Override
                    public void onTabSelected(int index) {
                        super.onTabSelected(index);
                        mTabSegment.selectTab(index);
                        mTabSegment.scrollToTab(index);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * IOP and AnPan become true only for the exact string "1". refreshTabs then rebuilds the tabs
     * only if the market's titles changed.
     */
    public void setStockInfo(String stockMarket, String innerCode, String stockName, String stockCode, String hugangtong,
                             String shengangtong, int isEtf_us, int isShowDetail, String isIOP, String isAnPan) {
        this.stockMarket = stockMarket;
        this.innerCode = innerCode;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.hugangtong = hugangtong;
        this.shengangtong = shengangtong;
        this.etfFlag = isEtf_us;
        this.isIop = "1".equals(isIOP);
        this.isAnPan = "1".equals(isAnPan);
        refreshTabs();
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    /**
     * Replaces any earlier listener; passing null stops the relaying.
     */
    public void setBitmapListener(TabsBitmapListener listener) {
        this.listener = listener;
    }

}
