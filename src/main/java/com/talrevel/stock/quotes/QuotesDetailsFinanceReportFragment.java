/*
 * Loads and shows one finance-report table for a single tab. newInstance puts four values into the
 * arguments, onCreate reads them back, and initView calls requestData. requestData builds
 * key-value parameters and picks a request id based on the market, then queues the request with
 * addRequestToRequestCache. updateViewData takes the result by request id, parses the JSON, and
 * either sets a table adapter or shows the empty-data text. When the table is wide, a scroll
 * listener hides the hint arrow once the user scrolls right.
 */
package com.talrevel.stock.quotes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FinanceAStockDetailsResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuotesDetailsFinanceData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.tablefixheaders.TableFixHeaders;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情详情--财务信息--财报--Fragment
 */

public class QuotesDetailsFinanceReportFragment extends BaseFragment implements TableFixHeaders.OnScrollListener {

    private String innerCode;
    private String stockMarket;
    @BindView(R.id.table_fix_arrow)
    ImageView tableFixArrow;
    @BindView(R.id.table_fix_headers)
    TableFixHeaders tableFixHeaders;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    /**
     * stockType and subtype stay 0 when no arguments were set.
     */
    private int stockType = 0;
    private int subtype = 0;

    /**
     * The values go into the arguments Bundle, so onCreate can read them back even after the
     * framework recreates the fragment.
     */
    public static QuotesDetailsFinanceReportFragment newInstance(@Nullable String innerCode, @Nullable String stockMarket, int stockType, int subtype) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", innerCode);
        args.putString("EXTRA_STOCK_MARKET", stockMarket);
        args.putInt("EXTRA_STOCK_TYPE", stockType);
        args.putInt("EXTRA_STOCK_SUBTYPE", subtype);
        QuotesDetailsFinanceReportFragment fragment = new QuotesDetailsFinanceReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY) {
        // The arrow shows only while the table is at its left edge; any horizontal scroll (scrollX
        // > 0) hides it.
        tableFixArrow.setVisibility(scrollX > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_finance_report;
    }

    @Override
    protected void initView(View rootView) {
        // Loading starts as soon as the view is created; in the host activity that happens when
        // the tab is first added.
        requestData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            stockType = bundle.getInt("EXTRA_STOCK_TYPE");
            subtype = bundle.getInt("EXTRA_STOCK_SUBTYPE");
        }
    }

    @Override
    public void requestData() {
        baseActivity.showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("code", innerCode));
        // For A-share, fund or bond markets "type" is this tab's subtype, and for other markets it
        // is stockType. For example, an A-share stock on tab 3 sends type=3.
        keyValueDatas.add(new KeyValueData("type", MarketTypeUtil.isAShareOrFundOrBond(stockMarket) ? subtype : stockType));
        // The HK-derivative and US branches send the same extra parameters and differ only in
        // request id (499 or 500); updateViewData parses both the same way.
        if (MarketTypeUtil.isHkDerivativeMarket(stockMarket)) {
            keyValueDatas.add(new KeyValueData("more", 1));
            keyValueDatas.add(new KeyValueData("subtype", subtype));
            requestContext.setRequestID(499);
        } else if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
            keyValueDatas.add(new KeyValueData("more", 1));
            keyValueDatas.add(new KeyValueData("subtype", subtype));
            requestContext.setRequestID(500);
        } else if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
            // 按报表类型选择请求
            switch (stockType) {
                case 1:
                    requestContext.setRequestID(426);
                    break;
                case 2:
                    requestContext.setRequestID(427);
                    break;
                case 3:
                    requestContext.setRequestID(428);
                    break;
            }
        }
        requestContext.setKeyValueDatas(keyValueDatas);

        addRequestToRequestCache(requestContext);

    }

    @Override
    public void updateViewData(int requestID, String result, String errorInfo) {
        switch (requestID) {
            case 499:
            case 500:
                // A null parse result shows the empty-data text.
                QuotesDetailsFinanceData data = CommonResolver.fromJson4(result, QuotesDetailsFinanceData.class);
                if (data == null) {
                    tvEmptyData.setVisibility(View.VISIBLE);
                    return;
                }
                // The data is used only when its subtype equals this fragment's; any other subtype
                // is ignored and the empty text stays hidden.
                if (data.subtype == subtype) {
                    if (CommonUtils.isEmpty(data.list)) {
                        tvEmptyData.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The arrow and scroll listener are set only for more than two entries. With 3
                    // entries the arrow shows until the user scrolls; with 1 or 2 it keeps its
                    // layout visibility.
                    if (data.list.size() > 2) {
                        tableFixArrow.setVisibility(View.VISIBLE);
                        tableFixHeaders.setOnScrollListener(this);
                    }
                    FinanceReportTableAdapter adapter = new FinanceReportTableAdapter(getContext(), data.stockname, data.list);
                    tableFixHeaders.setAdapter(adapter);
                }
                break;
            case 426:
            case 427:
            case 428:
                FinanceAStockDetailsResponse response = CommonResolver.fromJson4(result, FinanceAStockDetailsResponse.class);
                if (response == null) {
                    tvEmptyData.setVisibility(View.VISIBLE);
                    return;
                }
                // For these ids the match uses the response's type instead of a subtype field.
                if (response.getType() == subtype) {
                    // Both the value list and the name list must be non-empty; if either is empty,
                    // the empty text is shown.
                    if (CommonUtils.isEmpty(response.getVallist()) || CommonUtils.isEmpty(response.getNamelist())) {
                        tvEmptyData.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (response.getVallist().size() > 2) {
                        tableFixArrow.setVisibility(View.VISIBLE);
                        tableFixHeaders.setOnScrollListener(this);
                    }
                    FinanceProfileTableAdapter adapter = new FinanceProfileTableAdapter(getContext(), response);
                    tableFixHeaders.setAdapter(adapter);
                }
                break;
        }
    }
}
