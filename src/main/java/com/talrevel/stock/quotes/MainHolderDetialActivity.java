/*
 * Shows a stock's share-capital and main-holder page as a sectioned list. initView places a
 * SectionedRecyclerViewAdapter inside an LRecyclerViewAdapter, and refreshData queues a request
 * whose reply arrives in updateViewData. The request carries the inner code and type 2. Only two
 * kinds of market also get "more" and request ID 513 or 514, and updateViewData reacts to just
 * those IDs. A parsed reply can yield up to two sections, a main-holder table and a share-change
 * table. Any sections from an earlier reply are dropped by rebuilding the adapters before the new
 * ones are added.
 */
package com.talrevel.stock.quotes;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OuterMainHolderDetail;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 股本股东
 */
public class MainHolderDetialActivity extends SystemBasicRecyclerActivity {

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_main_holder_detial);
    }
    /**
     * Holds the sections of the current reply; updateViewData replaces it with a new instance when
     * a later reply arrives.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Null until a reply brings MainHolder data; a non-null value marks that the current section
     * adapter already holds that section.
     */
    private MainHolderSection mainHolderSection;
    /**
     * Null until a reply brings a non-empty first EquityChange group; reset to null together with
     * mainHolderSection when the adapters are rebuilt.
     */
    private FinanceTableSection equityChangeSection;
    private void initView() {
        String stockName = initRequest.getStockName();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleNameView.getLayoutParams();
        // Widens the title view to 250 dp, converted to pixels for the screen density, so the
        // combined "name-股本股东" text has room.
        layoutParams.width = DensityUtils.dipToPx(this, 250.0F);
        titleNameView.setText(String.format("%s-%s",stockName,"股本股东"));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);

        sectionAdapter = new SectionedRecyclerViewAdapter();
        // LRecyclerViewAdapter wraps the section adapter; updateViewData repeats this same pair of
        // steps when it replaces old sections.
        adapter = new LRecyclerViewAdapter(sectionAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // The whole page comes from one reply, so loading more is off and pullUpRefresh does
        // nothing.
        recyclerView.setLoadMoreEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        setTipView(recyclerView);
        // refreshData only queues the request; the loading tip shown next stays until a 513 or 514
        // reply hides it.
        refreshData();
        getTipsHelper().showLoading(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initView();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void refreshData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        List<KeyValueData> data = new ArrayList<>();
        data.add(new KeyValueData("code", initRequest.getInnerCode()));
        data.add(new KeyValueData("type", 2));
        // For any other market no request ID and no "more" key are set, and updateViewData acts
        // only on 513 and 514.
        if (MarketTypeUtil.isHkDerivativeMarket(initRequest.getStockMark())) {
            data.add(new KeyValueData("more", 1));
            activityRequestContext.setRequestID(513);
        } else if (MarketTypeUtil.isUsStockOrIndex(initRequest.getStockMark())) {
            data.add(new KeyValueData("more", 1));
            activityRequestContext.setRequestID(514);
        }
        activityRequestContext.setKeyValueDatas(data);

        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void updateViewData(final int requestid, String result) {
        super.updateViewData(requestid, result);
        switch (requestid) {
            case 514:
            case 513:
                // Ends the pull-down refresh and hides loading before parsing, so both happen even
                // when the reply cannot be parsed.
                refreshComplete();
                if (getTipsHelper() != null) {
                    getTipsHelper().hideLoading();
                }
                // When fromJson4 yields null, the existing sections are left as they were and only
                // the empty tip is shown.
                OuterMainHolderDetail detail = CommonResolver.fromJson4(result,
                        OuterMainHolderDetail.class);
                if (detail == null) {
                    getTipsHelper().showEmpty("暂无数据");
                    return;
                }
                OuterMainHolderDetail.MainholderBean mainholderBean = detail.mainholder;
                if (mainholderBean != null){
                    // A later reply replaces the sections built from an earlier one.
                    if (mainHolderSection != null || equityChangeSection != null) {
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                        adapter = new LRecyclerViewAdapter(sectionAdapter);
                        enableItemClick(true);
                        recyclerView.setAdapter(adapter);
                        mainHolderSection = null;
                        equityChangeSection = null;
                    }
                    // The empty tip is shown when either part is missing: MainHolder is null or
                    // empty, or EquityChange lacks a non-empty first group.
                    if ((mainholderBean.MainHolder == null || mainholderBean.MainHolder.size() == 0)
                            || (mainholderBean.EquityChange == null || mainholderBean.EquityChange.size() == 0 || mainholderBean.EquityChange.get(0) ==null || mainholderBean.EquityChange.get(0).size() == 0))
                    {
                        if (getTipsHelper() != null) {
                            getTipsHelper().showEmpty("暂无数据");
                        }
                    }
                    List<OuterMainHolderDetail.MainholderBean.MainHolderBean> mainHolder = mainholderBean.MainHolder;
                    if (mainHolder != null){
                        if (getTipsHelper() != null) {
                            getTipsHelper().hideEmpty();
                        }
                        // Each section is created once per reply, on a fresh section adapter.
                        if (mainHolderSection == null){
                            mainHolderSection = new MainHolderSection(R.layout.item_main_holder_four_column,mainHolder,sectionAdapter,initRequest.getStockMark());
                            sectionAdapter.addSection(mainHolderSection);
                        }
                    }

                    // Only element 0 of EquityChange, itself a list of string lists, is shown, as
                    // the "股本变动" section.
                    List<List<List<String>>> equityChange = mainholderBean.EquityChange;

                    if (equityChange != null && equityChange.size() != 0 && equityChange.get(0) != null
                            && equityChange.get(0).size() != 0){
                        if (getTipsHelper() != null) {
                            getTipsHelper().hideEmpty();
                        }
                        List<List<String>> equityChange0 = mainholderBean.EquityChange.get(0);
                        if (equityChangeSection == null){
                            equityChangeSection = new FinanceTableSection(R.layout.item_quotes_info_three_column_expanded,equityChange0);
                            equityChangeSection.setTitle("股本变动");
                            sectionAdapter.addSection(equityChangeSection);
                        }
                    }
                }
        }
    }

}
