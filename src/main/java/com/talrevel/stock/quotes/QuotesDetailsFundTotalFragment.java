/*
 * Hosts two child fragments, fund flow and analysis, in one container and switches between them
 * with a radio group. newInstance packs the stock identifiers into the arguments. onCreate unpacks
 * them, and initView then wires the radio group and selects the flow tab, which shows the fund
 * child first. Each child is created on first selection and added once. After that, switching only
 * hides and shows children within a single transaction. This fragment makes no requests of its
 * own.
 */
package com.talrevel.stock.quotes;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.basic.BaseFragment;

public class QuotesDetailsFundTotalFragment extends BaseFragment {
    /**
     * These keys are shared by newInstance and onCreate, so a key renamed in one place must be
     * renamed in the other.
     */
    private static final String EXTRA_INNER_CODE = "EXTRA_INNER_CODE";
    private static final String EXTRA_STOCK_MARKET = "EXTRA_STOCK_MARKET";
    private static final String EXTRA_STOCK_CODE = "EXTRA_STOCK_CODE";
    private static final String EXTRA_IS_SHORT = "EXTRA_STOCK_IS_SHORT";


    @BindView(R.id.radio_flow)
    RadioButton radioFlow;
    @BindView(R.id.radio_analyse)
    RadioButton radioAnalyse;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.fl_child_content)
    FrameLayout flChildContent;

    private String innerCode;
    private String stockMarket;
    private String stockCode;
    private boolean isShort;


    private QuotesDetailsFundFragment fundFragment;
    private QuotesDetailsAnalyseFragment analyseFragment;


    /**
     * Only isShowSortAnalyse == 1 sets the flag to true. For example, 0 or 2 stores false, and
     * initView then hides the tab bar.
     */
    public static QuotesDetailsFundTotalFragment newInstance(String innerCode, String stockCode, String stockMarket, int isShowSortAnalyse) {
        Bundle args = new Bundle();
        QuotesDetailsFundTotalFragment fragment = new QuotesDetailsFundTotalFragment();
        args.putString(EXTRA_INNER_CODE, innerCode);
        args.putString(EXTRA_STOCK_CODE, stockCode);
        args.putString(EXTRA_STOCK_MARKET, stockMarket);
        args.putBoolean(EXTRA_IS_SHORT, isShowSortAnalyse == 1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_fund_total;
    }

    @Override
    protected void initView(View converView) {

        // With the group hidden, the user cannot switch tabs, so only the fund child selected
        // below is ever shown.
        if(!isShort){
            radioGroup.setVisibility(View.GONE);
        }


        // The listener is attached before check() below, so that programmatic selection already
        // goes through it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                if (i == R.id.radio_flow) {
                    showFundFragment();
                } else if (i == R.id.radio_analyse) {
                    showAnalyseFragment();
                }
            }
        });


        // Selecting the flow tab shows the fund child as the initial content.
        radioGroup.check(R.id.radio_flow);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields set here must be in place before initView reads isShort and before the
        // children are created from them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            innerCode = bundle.getString(EXTRA_INNER_CODE);
            stockCode = bundle.getString(EXTRA_STOCK_CODE);
            stockMarket = bundle.getString(EXTRA_STOCK_MARKET);
            // If the flag is absent, it defaults to false, which hides the tab bar.
            isShort = bundle.getBoolean(EXTRA_IS_SHORT,false);
        }
    }

    @Override
    public void requestData() {
    }

    /**
     * Either child can still be null because both are created lazily, so each is hidden only if it
     * exists.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (analyseFragment != null) {
            ft.hide(analyseFragment);
        }
        if (fundFragment != null) {
            ft.hide(fundFragment);
        }
    }


    private void showAnalyseFragment() {
        // On first use the child is created and added in the same transaction that shows it.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (analyseFragment == null) {
            // The analysis child takes stockCode first and innerCode second, which is the reverse
            // of this fragment's own argument order.
            analyseFragment = QuotesDetailsAnalyseFragment.newInstance(stockCode, innerCode, stockMarket);
            ft.add(R.id.fl_child_content, analyseFragment, "analyse");
        }
        // Hiding runs before show(), so the child just selected ends up visible even though
        // hideFragments also hides it.
        hideFragments(ft);
        ft.show(analyseFragment);
        ft.commit();
    }


    private void showFundFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (fundFragment == null) {
            // The fund child receives only innerCode and stockMarket.
            fundFragment = QuotesDetailsFundFragment.newInstance(innerCode, stockMarket);
            ft.add(R.id.fl_child_content, fundFragment, "fund");
        }
        hideFragments(ft);
        ft.show(fundFragment);
        ft.commit();
    }


    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

    }
}
