/*
 * Hosts one stock-element ranking list for the stock carried in its arguments. `newInstance` packs
 * the ranking id, a stock type and the stock identifiers into arguments, and `initView` reads them
 * back before calling `requestData`. `requestData` builds a `StockElementRankingView` for stock
 * type 0, 1 or 2 and has it start its own request. `updateViewData` later receives responses
 * tagged "rankId&stockType", places the ranking view into `contentLayout` and passes the payload
 * to it. `updateViewContent` can swap in another stock's identifiers and optionally request again.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.ui.component.StockElementRankingView;

public class StockElementRankHomeFragment extends BaseFragment {

    private int stockType;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private LinearLayout contentLayout;

    LayoutInflater inflater;
    private StockElementRankingView rankingView;
    /**
     * Ranking id read from the "id" argument; it is passed to the ranking view for stock types 0
     * and 1 and is part of the response tag.
     */
    private int rankId;

    public StockElementRankHomeFragment() {}

    /**
     * Stores every value under the same keys `initView` and `updateViewContent` read, so renaming
     * a key here must be matched there.
     */
    public static StockElementRankHomeFragment newInstance(int stockType, int rankId, String innerCode,
                                                           String stockCode, String stockName, String stockMarket) {
        final Bundle bundle = new Bundle();
        bundle.putInt("stockType", stockType);
        bundle.putInt("id", rankId);
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        final StockElementRankHomeFragment fragment = new StockElementRankHomeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_up_down_home;
    }

    @Override
    protected void initView(View rootView) {
        stockType = getArguments().getInt("stockType");
        rankId = getArguments().getInt("id");

        // The stock identifiers come from arguments only when `isHasChangeStock()` returns false;
        // otherwise the fields keep whatever `updateViewContent` last stored.
        if (!isHasChangeStock()){
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
            stockCode = getArguments().getString("EXTRA_STOCK_CODE");
            stockName = getArguments().getString("EXTRA_STOCK_NAME");
            stockMarket = getArguments().getString("EXTRA_STOCK_MARKET");
        }
        inflater = this.getLayoutInflater();
        contentLayout = (LinearLayout) rootView.findViewById(R.id.viewinfoLayout);
        // The tip view must wrap `contentLayout` before `requestData`, which shows loading through
        // `getTipsHelper()`.
        setTipView(contentLayout);
        requestData();
    }

    /**
     * Creates a fresh ranking view bound to `contentLayout` and the current `innerCode`; the view
     * is not added to the layout here, only in `updateViewData`.
     */
    private void loadRankType0(int rankId) {
        rankingView = new StockElementRankingView(RequestManager2.activity);
        rankingView.setParams(innerCode, rankId, contentLayout, stockType);
        rankingView.requestData();
    }

    private void loadRankType1(int featureId) {
        rankingView = new StockElementRankingView(RequestManager2.activity);
        rankingView.setParams(innerCode, featureId, contentLayout, stockType);
        rankingView.requestData();
    }

    /**
     * Stock type 2 always asks for ranking id 1, whatever `rankId` holds.
     */
    private void loadRankType2() {
        rankingView = new StockElementRankingView(RequestManager2.activity);
        rankingView.setParams(innerCode, 1, contentLayout, stockType);
        rankingView.requestData();
    }

    @Override
    public void requestData() {
        // A stock type other than 0, 1 or 2 builds no ranking view, yet loading is still shown.
        if (stockType == 0) {
            loadRankType0(rankId);
        } else if (stockType == 1) {
            loadRankType1(rankId);
        } else if (stockType == 2) {
            loadRankType2();
        }
        getTipsHelper().showLoading(false, true);
    }

    @Override
    public void updateViewContent(final Bundle bundle, boolean refresh) {
        super.updateViewContent(bundle, refresh);
        // A null bundle leaves the current stock unchanged and skips any refresh.
        if (bundle == null){
            return;
        }
        innerCode = bundle.getString("EXTRA_INNER_CODE");
        stockCode = bundle.getString("EXTRA_STOCK_CODE");
        stockName = bundle.getString("EXTRA_STOCK_NAME");
        stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
        if (refresh){
            requestData();
        }
    }

    /**
     * For example, rankId 3 and stockType 1 accept only the tag "3&1"; responses for other ranking
     * tabs are ignored.
     */
    @Override
    public void updateViewData(int caseId, String result, String tag) {
        // 只处理标记为 "rankId&stockType" 的响应
        if (!(rankId + "&" + stockType).equals(tag)){
            return;
        }
        if (caseId == 477 || caseId == 480 || caseId == 481) {
            // Clearing first detaches the ranking view if it was added by an earlier response, so
            // the `addView` below does not fail on a view that already has a parent.
            contentLayout.removeAllViews();
            // Covers a response that arrives when `requestData` has not created a view, such as an
            // unhandled stock type.
            if (rankingView == null) {
                rankingView = new StockElementRankingView(RequestManager2.activity);
                rankingView.setParams(innerCode, rankId, contentLayout, stockType);
            }
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
            }
            contentLayout.addView(rankingView);
            rankingView.onResponse(caseId, result);
        }
    }
}
