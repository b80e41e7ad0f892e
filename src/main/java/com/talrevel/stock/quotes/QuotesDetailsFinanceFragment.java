/*
 * Loads finance data for one stock and shows it as a list of sections, in chart or report mode
 * picked with a radio group. requestData queues a request whose ID depends on the stock's market.
 * updateViewData parses the reply for those IDs, gathers the finance groups into groupList and
 * adds one QuotesDetailsFinanceSection per group, with a QuotesDetailsFinanceForcesSection first
 * for US stocks in chart mode. A mode switch or a confirmed stock change clears all sections and
 * requests again.
 */
package com.talrevel.stock.quotes;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuotesDetailsFinanceData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotesDetailsFinanceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private String innerCode;
    private String stockMarket;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    /**
     * updateViewData only ever appends to this list. Each new request must therefore follow
     * clearSections, or groups from the previous reply would be shown twice.
     */
    private List<QuotesDetailsFinanceData.GroupBean> groupList = new ArrayList<>();
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Sent as the request's "type" parameter. updateViewData also uses it to choose chart or
     * report layouts and to decide whether the forecast section is added.
     */
    private int chartMode = 0;
    private String stockCode;

    /**
     * A group counts as having data only when it is non-null and its list is non-null and
     * non-empty.
     */
    private boolean hasListData(QuotesDetailsFinanceData.GroupBean groupBean) {
        if (groupBean == null) return false;
        if (groupBean.list == null || groupBean.list.isEmpty()) return false;
        return true;
    }


    /**
     * These bundle keys must match the ones read back in onCreate and updateViewContent.
     */
    public static QuotesDetailsFinanceFragment newInstance(@Nullable String innerCode, @Nullable String stockMarket, String stockCode) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", innerCode);
        args.putString("EXTRA_STOCK_MARKET", stockMarket);
        args.putString("EXTRA_STOCK_CODE", stockCode);
        QuotesDetailsFinanceFragment fragment = new QuotesDetailsFinanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empties both the collected groups and the adapter's sections, then refreshes the list so no
     * stale rows stay visible during the new request.
     */
    private void clearSections() {
        groupList.clear();
        sectionAdapter.removeAllSections();
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_finance;
    }

    @Override
    protected void initView(View view) {

        radioGroup.setOnCheckedChangeListener(this);

        sectionAdapter = new SectionedRecyclerViewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(sectionAdapter);
        setTipView(recyclerView);
        // updateViewData hides this loading tip again when one of the three known request IDs
        // answers.
        getTipsHelper().showLoading(true, true);
        requestData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // 0 图表模式 1 报表模式
        if (checkedId == R.id.radio_chart) {
            chartMode = 0;
        } else {
            chartMode = 1;
        }
        tvEmptyData.setVisibility(View.GONE);
        clearSections();
        requestData();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // If isHasChangeStock() returns true, the argument values are skipped and the fields keep
        // whatever they already hold.
        if (!isHasChangeStock()) {
            innerCode = args.getString("EXTRA_INNER_CODE");
            stockMarket = args.getString("EXTRA_STOCK_MARKET");
            stockCode = args.getString("EXTRA_STOCK_CODE");
        }
    }

    @Override
    public void requestData() {
        List<KeyValueData> pairs = new ArrayList<>();
        pairs.add(new KeyValueData("code", innerCode));
        pairs.add(new KeyValueData("type", chartMode));
        ActivityRequestContext request = new ActivityRequestContext();
        // Only one market branch applies, and the first two also send "more" set to 0. The request
        // ID chosen here is what updateViewData switches on.
        if (MarketTypeUtil.isHkDerivativeMarket(stockMarket)) {
            pairs.add(new KeyValueData("more", 0));
            request.setRequestID(499);
        } else if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
            pairs.add(new KeyValueData("more", 0));
            request.setRequestID(500);
        } else if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
            request.setRequestID(501);
        }
        request.setFragmentRequest(true);
        request.setKeyValueDatas(pairs);
        addRequestToRequestCache(request);
    }

    @Override
    public void updateViewContent(Bundle data, boolean confirmStock) {
        super.updateViewContent(data, confirmStock);
        if (data == null) {
            return;
        }
        innerCode = data.getString("EXTRA_INNER_CODE");
        stockMarket = data.getString("EXTRA_STOCK_MARKET");
        stockCode = data.getString("EXTRA_STOCK_CODE");

        // New codes are always stored, but the list is cleared and reloaded only when confirmStock
        // is true.
        if (confirmStock) {
            tvEmptyData.setVisibility(View.GONE);
            clearSections();
            requestData();
        }

    }

    @Override
    public void updateViewData(int requestID, String result, String id) {
        boolean abroad = requestID == 499
                || requestID == 500;
        // Replies with any other request ID are ignored here.
        if (abroad || requestID == 501) {
            if (getTipsHelper() != null) {
                getTipsHelper().hideLoading();
            }
            QuotesDetailsFinanceData data = CommonResolver.fromJson4(result, QuotesDetailsFinanceData.class);
            // A null parse result shows the generic empty tip instead of the list.
            if (data == null) {
                getTipsHelper().showEmpty();
                return;
            }
            // For the two IDs that also send "more", a reply with no profit, debt or cash rows and
            // no forecast groups shows the inline empty text and adds no sections.
            if ((requestID == 500 || requestID == 499) &&
                    !hasListData(data.profitList) &&
                    !hasListData(data.debtList) &&
                    !hasListData(data.cashList) &&
                    data.getForcastList().isEmpty()) {
                tvEmptyData.setVisibility(View.VISIBLE);
                return;
            }

            // The order of groupList sets the order of sections on screen. The four named groups
            // come first when present, then everything in data.list, then profit, debt and cash
            // only when they hold rows.
            if (data.yysrList != null) {
                groupList.add(data.yysrList);
            }
            if (data.jlrList != null) {
                groupList.add(data.jlrList);
            }
            if (data.mgjsyList != null) {
                groupList.add(data.mgjsyList);
            }
            if (data.mgxjlList != null) {
                groupList.add(data.mgxjlList);
            }
            if (data.list != null) {
                groupList.addAll(data.list);
            }
            if (hasListData(data.profitList)) {
                groupList.add(data.profitList);
            }
            if (hasListData(data.debtList)) {
                groupList.add(data.debtList);
            }
            if (hasListData(data.cashList)) {
                groupList.add(data.cashList);
            }

            // The forecast section is added before the per-group sections. updateTab in that
            // section relies on this for its fixed adapter positions.
            if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
                if (chartMode == 0 && !data.getForcastList().isEmpty()) {
                    sectionAdapter.addSection(new QuotesDetailsFinanceForcesSection(sectionAdapter, data.getForcastList(), R.layout.item_quotes_details_finance_forcast_tab_item, chartMode, innerCode, stockMarket, stockCode));
                }
            }


            for (QuotesDetailsFinanceData.GroupBean bean : groupList) {
                if (chartMode == 0) {
                    sectionAdapter.addSection(new QuotesDetailsFinanceSection(bean, R.layout.item_quotes_details_finance_chart, chartMode
                            , innerCode, stockMarket, stockCode));
                } else {
                    sectionAdapter.addSection(new QuotesDetailsFinanceSection(bean, R.layout.item_quotes_details_finance_report, chartMode
                            , innerCode, stockMarket, stockCode));
                }
            }


            sectionAdapter.notifyDataSetChanged();
        }
    }
}
