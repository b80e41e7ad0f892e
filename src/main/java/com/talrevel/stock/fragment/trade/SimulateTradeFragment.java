/*
 * Runs the simulated-trading screen as a two-page ViewPager. Page 0 comes from SimTradeManager and
 * page 1 is an HKSimulateTradeFragment. All view wiring waits until onFirstVisible, which builds
 * the pager before the title tabs, because tab setup ends by restoring the saved page on that
 * pager. Tapping a title label or swiping selects a page; the page-change listener then restyles
 * the labels and the header background and saves the index through TradeGuidePrefs, so the next
 * visit reopens the same page. Network changes are forwarded only to the page currently shown.
 */
package com.talrevel.stock.fragment.trade;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TradeGuidePrefs;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.strade.SimTradeManager;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟交易页：Tab 切换沪深模拟与港美股模拟。
 */
public class SimulateTradeFragment extends BaseLazyLoadFragment {

    private LinearLayout geniusPopLayout;
    private LinearLayout titleLayout;
    private RelativeLayout contentLayout;

    private View topBackgroundView;

    /**
     * Assigned only in initPopView and null otherwise, which is why onResume, onStop and
     * closePopView each check it before starting or cancelling.
     */
    private Animation shakeAnimation;
    private ViewPager viewPager;

    /**
     * Child pages in pager order. The adapter reads its count and items straight from this list,
     * so an index here matches both the title label index and the saved page index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static SimulateTradeFragment newInstance() {
        Bundle args = new Bundle();
        SimulateTradeFragment fragment = new SimulateTradeFragment();
        fragment.setArguments(args);
        // Asks the base class to inflate lazily; the views are looked up later, in onFirstVisible.
        fragment.setInflateLazy(true);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simulate;
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String errorStr) {
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        rootView.findViewById(R.id.back_iv).setOnClickListener(this::onBackClick);
        StatusBarUtil.initStatusBar(getActivity());
        topBackgroundView = rootView.findViewById(R.id.title_layout);

        // The pager must exist first, because initTitleTabs ends with restoreLastPage, which calls
        // setCurrentItem on it.
        initViewPager(rootView);
        initTitleTabs(rootView);
    }

    private void initViewPager(View rootView) {
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        // Clearing first keeps the list at exactly two pages if this setup runs again.
        fragments.clear();

        fragments.add(SimTradeManager.getAStockSimulateFragment());
        fragments.add(HKSimulateTradeFragment.newInstance());

        viewPager = (ViewPager) rootView.findViewById(R.id.simulate_viewpager);
        viewPager.setAdapter(new TradePagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateTabStyles(position);
                // Persists the selected index so that restoreLastPage can read it back on the next
                // first visit.
                TradeGuidePrefs.setLastSimulateType(getContext(), position);
            }
        });
    }

    private void initTitleTabs(View rootView) {
        RelativeLayout title_layout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.llTitle);
        StatusBarUtil.applyTopPadding(title_layout, getContext());

        // Each child is cast to TextView, so any other view type here throws. Child i switches to
        // page i, so the label order must match the fragments list.
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            // The lambda needs an effectively final copy of the loop index.
            final int finalI = i;
            TextView controlView = (TextView) titleLayout.getChildAt(i);
            controlView.setOnClickListener(v -> switchToPage(finalI, v));
        }
        restoreLastPage();
    }

    @Override
    public void onNetWorkChange(boolean isNetConnected) {
        super.onNetWorkChange(isNetConnected);
        // Before onFirstVisible the list is still empty and viewPager is still null, so this
        // return also keeps getCurrentItem from being reached on a null pager.
        if (this.fragments == null || this.fragments.isEmpty()) {
            return;
        }
        // Only the page at the pager's current index is notified, and only when it extends
        // BaseFragment and is attached.
        for (int i = 0; i < this.fragments.size(); i++) {
            if (i != viewPager.getCurrentItem()) {
                continue;
            }
            Fragment fragment = this.fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isAdded()) {
                ((BaseFragment) fragment).onNetWorkChange(isNetConnected);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeAnimation != null) {
            shakeAnimation.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
    }

    @Override
    public void responseErrorCallBack(int requestId, Exception e) {
        super.responseErrorCallBack(requestId, e);
        viewPager.getCurrentItem();
    }

    /**
     * Page 0 gets the drawable header background and every other index gets solid blue. The
     * selected label becomes 20sp opaque white and fake-bold; the other labels are 16sp white with
     * 0x99 alpha, which is 153 of 255, about 60% opacity.
     */
    private void updateTabStyles(int selectedIndex) {
        if (selectedIndex == 0) {
            topBackgroundView.setBackgroundResource(R.drawable.shape_mine_top_bg);
        } else {
            topBackgroundView.setBackgroundColor(Color.parseColor("#458cf5"));
        }
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            TextView label = (TextView) titleLayout.getChildAt(i);
            if (i == selectedIndex) {
                label.setTextSize(20);
                label.setTextColor(Color.parseColor("#FFFFFF"));
                label.getPaint().setFakeBoldText(true);
            } else {
                label.setTextSize(16);
                label.setTextColor(Color.parseColor("#99FFFFFF"));
                label.getPaint().setFakeBoldText(false);
            }
        }
    }

    private void initPopView() {
        geniusPopLayout = (LinearLayout) rootView.findViewById(R.id.llGeniusPop);
        ImageView ivClose = (ImageView) rootView.findViewById(R.id.ivPopClose);
        geniusPopLayout.setOnClickListener(v -> RequestManager2.openGeniusRankList(0));
        ivClose.setOnClickListener(view -> closePopView(view));
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_horizontal);
        // CycleInterpolator(2) makes each 2000 ms pass shake back and forth twice. A repeat count
        // of -1 is Animation.INFINITE, so the shake loops until it is cancelled.
        shakeAnimation.setInterpolator(new CycleInterpolator(2));
        shakeAnimation.setDuration(2000);
        shakeAnimation.setRepeatCount(-1);
        geniusPopLayout.startAnimation(shakeAnimation);
    }

    /**
     * The animation is cancelled before the layout is hidden, so it does not keep running on a
     * gone view.
     */
    private void closePopView(View view) {
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
        this.geniusPopLayout.setVisibility(View.GONE);
    }

    private void switchToPage(final int finalI, View v) {
        viewPager.setCurrentItem(finalI);
    }

    private void resetPageState() {
    }

    private void onBackClick(View v) {
        // getActivity returns null when the fragment is detached, so the check avoids finishing a
        // missing activity.
        Activity act = getActivity();
        if (act != null) {
            act.finish();
        }
    }

    private void restoreLastPage() {
        // The saved index goes straight to setCurrentItem; ViewPager clamps an index outside
        // 0..count-1 to the nearest page.
        viewPager.setCurrentItem(TradeGuidePrefs.getLastSimulateType(getContext()));
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment the child manager has
     * not already created, and it keeps created pages attached; the shown pages are therefore the
     * instances held in the fragments list.
     */
    private class TradePagerAdapter extends FragmentPagerAdapter {
        TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the HK/US title.
            if (position == 0) {
                return "沪深模拟";
            }
            return "港美股模拟";
        }
    }
}
