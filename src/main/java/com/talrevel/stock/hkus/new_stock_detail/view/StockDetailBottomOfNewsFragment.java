/*
 * Hosts the stock detail's bottom news area and switches between child fragments placed in a frame
 * container. initView fills a pages array: slot 0 is always the news list fragment, and for market
 * "5" slot 1 is a NewsHomeFragment, with the radio group shown to switch between them. Radio
 * changes map to a page index in onCheckedChanged, and showPage hides the current child and shows
 * or adds the chosen one under a "SBNF"+index tag.
 */
package com.talrevel.stock.hkus.new_stock_detail.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.NewsHomeFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;

/**
 * desc   : 个股-底部tab-新闻
 */
public class StockDetailBottomOfNewsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private static final String ARG_STOCK_CODE = "EXTRA_STOCK_CODE";

    private static final String ARG_INNER_CODE = "EXTRA_INNER_CODE";

    private static final String ARG_MARKET = "EXTRA_STOCK_MARKET";

    private static final String ARG_STOCK_NAME = "EXTRA_STOCK_NAME";

    private static final String ARG_IS_ETF = "EXTRA_IS_ETF";

    private String stockCode;
    private String innerCode;
    private String market;
    private String stockName;
    private int isEtf;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;


    @BindView(R.id.bottom_pager)
    FrameLayout bottomPager;

    @BindView(R.id.radio_reports)
    RadioButton rbReport;


    /**
     * One or two entries, set in initView; showPage and onCheckedChanged both depend on its
     * length.
     */
    Fragment[] pages;
    private Fragment currentPageFragment;

    /**
     * Read only once in initView, so setHasReport must be called before the view is built to
     * affect the report button.
     */
    private boolean hasReport = false;


    public static StockDetailBottomOfNewsFragment newInstance(@Nullable String stockCode, @Nullable String innerCode, @Nullable String market, @Nullable String stockName, int isUSEtf) {
        StockDetailBottomOfNewsFragment fragment = new StockDetailBottomOfNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STOCK_CODE, stockCode);
        args.putString(ARG_INNER_CODE, innerCode);
        args.putString(ARG_MARKET, market);
        args.putString(ARG_STOCK_NAME, stockName);
        args.putInt(ARG_IS_ETF, isUSEtf);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts at -1 so the first radio selection always reaches showPage.
     */
    private int checkedIndex = -1;

    private void showPage(int index) {
        try {
            // With two pages, index 2 (the notice button) folds onto page 1, so reports and notice
            // both show the second fragment.
            if (pages != null && pages.length == 2) {
                if (2 == index) {
                    index = 1;
                }
            }

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment fragment = getChildFragmentManager().findFragmentByTag("SBNF" + String.valueOf(index));
            // A child already registered under this index's tag that is also the current page
            // needs no transaction.
            if (fragment != null) {
                if (fragment == currentPageFragment) {
                    return;
                }

            }
            // The hide is committed on its own, then a fresh transaction is opened for the show or
            // add step.
            if (currentPageFragment != null) {
                ft.hide(currentPageFragment).commitAllowingStateLoss();
                ft = getChildFragmentManager().beginTransaction();
            }
            if (pages != null && pages.length > index) {
                Fragment target = pages[index];
                // Children already added are only shown again; otherwise they are added under
                // their tag, so a later call finds them by tag.
                if (target != null && target.isAdded()) {
                    ft.show(target);
                } else {
                    ft.add(R.id.bottom_pager, target, "SBNF" + String.valueOf(index));
                }
                currentPageFragment = target;
                ft.commitAllowingStateLoss();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHasReport(boolean hasReport) {
        this.hasReport = hasReport;
    }

    @Override
    protected void initView(View view) {
        Fragment newsFragment = null;
        switch (market) {
            case "5":
                newsFragment = NewsHomeFragment.newInstance(17, innerCode, market);
                break;
            default:
                break;
        }


        if (newsFragment != null) {
            radioGroup.setVisibility(View.VISIBLE);
            // The listener is attached before check(radio_news), so that check triggers
            // onCheckedChanged, which maps to index 0 and shows the first page.
            radioGroup.setOnCheckedChangeListener(this);
            pages = new Fragment[2];
        } else {
            radioGroup.setVisibility(View.GONE);
            // Without a second page the radio group is hidden, and page 0 is shown directly below.
            pages = new Fragment[1];
        }
        pages[0] = StockDetailBottomNewsOfNewsFragment.newInstance(stockCode, innerCode, market, stockName);
        if (newsFragment != null) {
            pages[1] = newsFragment;
            radioGroup.check(R.id.radio_news);
        } else {
            showPage(0);
        }
        rbReport.setVisibility(hasReport ? View.VISIBLE : View.GONE);

    }


    @Override
    public void requestData() {
    }


    @Override
    public void updateViewData(int requestID, String jsonStr, String other) {

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id not listed, including the news button, maps to page 0.
        int index = 0;
        switch (checkedId) {
            case R.id.radio_reports:
                index = 1;
                break;
            case R.id.radio_notice:
                index = 2;
                break;
        }
        if (checkedIndex == index) {
            return;
        }
        showPage(index);
        checkedIndex = index;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are read only when isHasChangeStock() is false; otherwise the existing field
        // values stay.
        if (args != null && !isHasChangeStock()) {

            stockCode = args.getString(ARG_STOCK_CODE);
            innerCode = args.getString(ARG_INNER_CODE);
            market = args.getString(ARG_MARKET);
            stockName = args.getString(ARG_STOCK_NAME);
            isEtf = args.getInt(ARG_IS_ETF);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_bottom_of_news;
    }


}
