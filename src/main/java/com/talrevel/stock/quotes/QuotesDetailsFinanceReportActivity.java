/*
 * Shows a title bar with five tabs over one content area, and each tab shows its own
 * finance-report fragment. Setup waits in a runnable posted from onCreate; setupViews then builds
 * the tabs and either makes five new fragments or looks up, by tag, those the FragmentManager
 * brought back after recreation. A tab click calls switchToFragment, which hides the current
 * fragment and adds or shows the chosen one in a single transaction, tagging it with its index.
 * currentIndex is saved in onSaveInstanceState, and showCurrentFragment reads it to choose the
 * visible fragment after a restore.
 */
package com.talrevel.stock.quotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.TabSelectionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情详情--财务信息--财报--Activity
 */

public class QuotesDetailsFinanceReportActivity extends SystemBasicSubActivity {

    /**
     * Bundle key for currentIndex, written in onSaveInstanceState and read back in setupViews.
     */
    private final static String STATE_FRAGMENT_SHOW_KEY = "STATE_FRAGMENT_SHOW";
    /**
     * Each label's position 0..4 is also its tab view id, its index into fragments and its
     * fragment tag, so this order must match the five fragments built in setupViews.
     */
    private final String[] titles = {"最新", "年报", "中报", "一季报", "三季报"};
    TextView titleName;
    View backButton;

    private LinearLayout titleLayout;

    private FragmentManager fragmentManager;
    /**
     * Index of the visible tab; it is also the fragment's position in fragments and, as a string,
     * its tag.
     */
    private int currentIndex = 0;
    /**
     * Starts as a fragment that was never added, so the first switchToFragment has something
     * non-null to hide.
     */
    private Fragment currentFragment = new Fragment();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Skin mode read at creation; onResume compares it with MyApplication.SKIN_MODE to find out
     * whether the skin changed while the screen was away.
     */
    private int skinMode = MyApplication.SKIN_MODE;

    private void setupViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.btnTitleBackBtn);
        backButton.setOnClickListener(v -> onBackClicked(v));
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleName.setText(initRequest.getTitle());
        titleLayout = (LinearLayout) findViewById(R.id.viewTitleLayout);
        setupTabs();

        fragmentManager = getSupportFragmentManager();
        // After recreation the fragments were already added under the tags "0" to "4" that
        // switchToFragment gave them, so they are looked up by tag instead of being built again.
        if (savedInstanceState != null) {
            // 恢复状态时，按tag取回已添加的Fragment
            currentIndex = savedInstanceState.getInt(STATE_FRAGMENT_SHOW_KEY, 0);
            fragments.clear();
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(0)));
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(1)));
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(2)));
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(3)));
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(4)));
            // 显示之前的Fragment
            showCurrentFragment();
        } else {
            // All five get the same code, mark and type; only the last argument (0..4) differs, it
            // matches the tab position, and the fragment stores it as subtype.
            fragments.add(QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(),initRequest.getStockMark(), initRequest.getType(),0));
            fragments.add(QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(),initRequest.getStockMark(), initRequest.getType(),1));
            fragments.add(QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(),initRequest.getStockMark(), initRequest.getType(),2));
            fragments.add(QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(),initRequest.getStockMark(), initRequest.getType(),3));
            fragments.add(QuotesDetailsFinanceReportFragment.newInstance(initRequest.getInnerCode(),initRequest.getStockMark(), initRequest.getType(),4));
            switchToFragment(0);
        }
    }

    private void setupTabs() {
        if (titles == null) {
            return;
        }
        // Clears any earlier tabs so a repeat call does not add a second row.
        titleLayout.removeAllViews();
        int[] buttonIds = new int[titles.length];
        final int[] lineIds = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_quoteinfo_title, null);
            View btnLine = view.findViewById(R.id.bottomLine);
            TextView textView = (TextView) view.findViewById(R.id.btnText);

            // Width 0 with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(params);
            // The tab's id is its index i, which the click listener passes straight to
            // switchToFragment; underline ids are offset by 10 so they don't clash with the tab
            // ids 0..4.
            view.setId(i);
            btnLine.setId(i + 10);
            buttonIds[i] = view.getId();
            lineIds[i] = btnLine.getId();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabSelectionHelper.toggleTabLines(QuotesDetailsFinanceReportActivity.this, v.getId(), buttonIds, lineIds);
                    switchToFragment(v.getId());
                }
            });
            textView.setText(titles[i]);
            titleLayout.addView(view);
        }
        // Marks the first tab as selected once all the tabs exist.
        TabSelectionHelper.toggleTabLines(this, 0, buttonIds, lineIds);
    }

    private void onBackClicked(View v) {
        goBack();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_quotes_details_finance_report);
    }

    /**
     * Called from the runnable posted in onCreate, so the view lookups run after onCreate has
     * returned.
     */
    private void initAfterLayout(final Bundle savedInstanceState) {
        setupViews(savedInstanceState);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * 恢复状态时，显示之前选中的Fragment并隐藏其余的
     */
    private void showCurrentFragment() {
        // One transaction shows only currentIndex and hides every other fragment, so a single
        // fragment is visible after a restore.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentIndex) {
                fragmentTransaction.show(fragments.get(i));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
        // Records the visible fragment so the next switchToFragment hides it.
        currentFragment = fragments.get(currentIndex);
    }

    /**
     * 切换Fragment
     */
    private void switchToFragment(int index) {
        currentIndex = index;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // Fragments are added only the first time they are selected. For example, the first tap on
        // tab 2 adds it with tag "2", and later taps just show it again, so its loaded table is
        // kept.
        if (!fragments.get(currentIndex).isAdded()) {
            fragmentTransaction.add(R.id.contentFrame, fragments.get(currentIndex), String.valueOf(currentIndex));
        } else {
            fragmentTransaction.show(fragments.get(currentIndex));
        }
        currentFragment = fragments.get(currentIndex);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeightInsertView(findViewById(R.id.statusBarInsert));
        // Defers setupViews to a later turn of the main thread's message queue, after onCreate has
        // finished.
        getWindow().getDecorView().post(() -> initAfterLayout(savedInstanceState));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the status-bar styling only when the global skin mode changed since it was
        // last seen, then stores the new mode.
        if (skinMode != MyApplication.SKIN_MODE) {
            translatedStatusBar();
            skinMode = MyApplication.SKIN_MODE;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存当前显示的Fragment的索引
        outState.putInt(STATE_FRAGMENT_SHOW_KEY, currentIndex);
        super.onSaveInstanceState(outState);
    }

}
