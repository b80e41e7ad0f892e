/*
 * Requests a list of related securities for one inner code and binds them as clickable rows in
 * infoLayout through ListViewBinder. The inner code comes from the arguments at initView unless a
 * stock change already supplied it, or from updateViewContent, which re-requests when isChange is
 * set. A reply with flag 190 clears the layout and shows either the rows or the no-data view, and
 * tapping a row opens the fund or stock page for its StockDataContext.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.ListViewBinder;

import java.util.List;

public class BondSameHomeFragment extends BaseFragment {
    LayoutInflater inflater;

    String innerCode;
    private LinearLayout infoLayout;
    private View noDataView;
    /**
     * Most recently parsed list, replaced on each reply with flag 190.
     */
    private List<StockDataContext> stockList;

    public static BondSameHomeFragment newInstance(String innerCode) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", innerCode);
        BondSameHomeFragment fragment = new BondSameHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View contentView) {
        // When isHasChangeStock is true, innerCode is expected to have been set by
        // updateViewContent already.
        if (!isHasChangeStock()) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
        }
        inflater = getLayoutInflater();
        infoLayout = (LinearLayout) contentView.findViewById(R.id.viewinfoLayout);
        noDataView = contentView.findViewById(R.id.no_data);
        requestData();
    }

    @Override
    public void requestData() {
        RequestManager2.requestCode190(innerCode);
    }

    @Override
    public void updateViewContent(Bundle bundle, boolean isChange) {
        super.updateViewContent(bundle, isChange);
        if (null != bundle) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            if (isChange) {
                requestData();//fragment切换数据请求
            }
        }
    }

    @Override
    public void updateViewData(int flag, String result, String plateId) {
        if (flag == 190) {
            stockList = StockJsonParser.parseStockContextList(result);
            // Clearing first keeps repeated replies from stacking rows.
            infoLayout.removeAllViews();
            if (stockList != null && stockList.size() > 0) {
                noDataView.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                // The binder receives the value 2 and itemClickListener, which reacts only to
                // clicked views whose id is 2 and reads each row's StockDataContext from the view
                // tag.
                ListViewBinder.bindList(RequestManager2.activity, infoLayout, R.layout.stockitem1_skin, stockList, 2, itemClickListener, false);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Ignores views with other ids or with no tag; otherwise it derives the market id through
     * MarketTypeUtil and passes it with the stock's codes, name and market.
     */
    View.OnClickListener itemClickListener = v -> {
        if (v.getId() == 2) {
            StockDataContext stockContext = (StockDataContext) v.getTag();
            if (stockContext == null) {
                return;
            }
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockContext.getStockMarket()), stockContext.getInnerCode(), stockContext.getStockCode(), stockContext.getStockName(), stockContext.getStockMarket());

        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_xsb_home;
    }
}
