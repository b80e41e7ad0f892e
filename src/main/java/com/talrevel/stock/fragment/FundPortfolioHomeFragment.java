/*
 * Shows a fund's holdings in two sections, stocks and bonds. initView takes the fund code from the
 * arguments unless the stock was switched, binds the two list containers and date labels, shows
 * the loading tip and calls requestData, which shows a dialog on RequestManager2.activity and
 * queues request 104. updateViewData parses the answer into a map and renders each non-empty
 * section through ListViewTools.setData. updateViewContent swaps in a new code and, when asked to
 * refresh, requests again.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundPortfolioData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.ListViewTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundPortfolioHomeFragment extends BaseFragment {

    String innerCode;
    /**
     * Keyed by section: "1" holds stock holdings and "2" bond holdings; replaced whole on each
     * answer.
     */
    private Map<String, List<FundPortfolioData>>portfolioMap = new HashMap<>();

    LayoutInflater layoutInflater;

    private LinearLayout stockholderLayout;

    private LinearLayout bondholderLayout;

    private TextView fundDateView;

    private TextView fundDate1View;

    /**
     * Uses the EXTRA_INNER_CODE key that initView and updateViewContent read.
     */
    public static FundPortfolioHomeFragment newInstance(String innerCode){
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", innerCode);
        FundPortfolioHomeFragment fragment = new FundPortfolioHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadPortfolio(){
        RequestManager2.activity.showDialog(0);
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(104);
        activityRequestContext.setInnerCode(innerCode);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void initView(View contentView) {
        // After a stock switch, innerCode already holds the code from updateViewContent and is
        // kept.
        if (!isHasChangeStock()) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
        }
        layoutInflater = getLayoutInflater();
        LinearLayout stock = contentView.findViewById(R.id.viewinfoLayout);
        stockholderLayout = contentView.findViewById(R.id.stockholderListLayout);
        bondholderLayout = contentView.findViewById(R.id.bondholderListLayout);
        fundDateView = contentView.findViewById(R.id.fundDateView);
        fundDate1View = contentView.findViewById(R.id.fundDate1View);
        setTipView(stock);
        getTipsHelper().showLoading(true);
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fund_portfolio_home;
    }


    @Override
    public void requestData() {
        loadPortfolio();
    }


    @Override
    public void updateViewContent(Bundle bundle, boolean isRefreshPage) {
        super.updateViewContent(bundle, isRefreshPage);
        if (bundle != null) {
            // Reads the code from the passed bundle, which holds the stock switched to.
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            // Without a refresh only the code changes; shown holdings stay until the next
            // requestData.
            if (isRefreshPage) {
                this.requestData();
            }
        }
    }


    @Override
    public void updateViewData(int requestID, String result, String tag) {
        if (requestID == 104){
            portfolioMap = StockJsonParser.parseFundPortfolioMap(result);
            // The error tip and early return happen only when parsing gives null and a tip helper
            // exists; otherwise loading is hidden when a helper is present.
            if (portfolioMap == null && getTipsHelper() != null) {
                getTipsHelper().showError();
                return;
            } else {
                if (getTipsHelper() != null) {
                    getTipsHelper().hideLoading();
                }
            }
            List<FundPortfolioData> stockList = portfolioMap.get("1");
            // Each section's date label comes from its first entry; a missing or empty section
            // leaves its label and rows as they were.
            if (stockList!=null&&stockList.size()>0){
                fundDateView.setText(stockList.get(0).getDate());
                ListViewTools.setData(RequestManager2.activity, stockholderLayout, R.layout.fundholderitem_skin, stockList, 34);
            }
            // Same steps for bonds, drawn into bondholderLayout with the same item layout.
            List<FundPortfolioData> bondList = portfolioMap.get("2");
            if (bondList!=null&&bondList.size()>0){
                fundDate1View.setText(bondList.get(0).getDate());
                ListViewTools.setData(RequestManager2.activity,bondholderLayout, R.layout.fundholderitem_skin, bondList, 34);
            }
        }
    }
}
