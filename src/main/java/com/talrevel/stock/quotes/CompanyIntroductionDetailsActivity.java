/*
 * Shows a stock's company introduction as a vertical list of sections: a brief, a main-sector
 * table and a senior-manager table. onCreate builds the list and calls refreshData, which queues
 * one request. updateViewData parses the reply into CIDetailsData and adds each section the first
 * time its data is present. A pull-down repeats the request, a pull-up does nothing, and load-more
 * is off.
 */
package com.talrevel.stock.quotes;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.CIDetailsData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompanyIntroductionDetailsActivity extends SystemBasicRecyclerActivity {

    /**
     * These stay null until a reply carries their data. The null checks in updateCompanyBrief and
     * updateViewData add each section to sectionAdapter once, so a repeated refresh adds no
     * duplicate sections.
     */
    private CombriefSection briefAdapter;
    private CIMainSectorSection constituteAdapter;
    private FinanceTableSection seniorManagerAdapter;
    private SectionedRecyclerViewAdapter sectionAdapter;

    private View emptyLayout3;


    /**
     * Creates and adds the brief section on the first call, then sets its divider and footer. The
     * footer shows when the reply has a main-sector list that is present but empty, or when the
     * reply is request 514. For example, request 513 with three main sectors gets a divider and no
     * footer, and so does request 513 with a null main-sector object or list.
     */
    private void updateCompanyBrief(int requestId, CIDetailsData data) {
        if (briefAdapter == null) {
            briefAdapter = new CombriefSection(R.layout.fragment_quotes_detail_company_info,  data.getCombrief(),1);
            sectionAdapter.addSection(briefAdapter);
            briefAdapter.setTitle("公司简介-详细");
        }
        if ((data.getMainsector() != null && data.getMainsector().getList() != null && data.getMainsector().getList().isEmpty()) || requestId == 514) {
            briefAdapter.setHasDriver(true);
            briefAdapter.setHasFooter(true);
        } else {
            briefAdapter.setHasDriver(true);
            briefAdapter.setHasFooter(false);
        }
    }

    /**
     * Runs from onCreate. The sectioned adapter is wrapped in LRecyclerViewAdapter before it is
     * set on the list, so sections the reply handler adds later show through that wrapper. The
     * method ends by sending the first request.
     */
    private void initView() {
        String stockName = this.initRequest.getStockName();
        titleNameView.setText(String.format("%s-%s", stockName, "公司简介"));

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);

        sectionAdapter = new SectionedRecyclerViewAdapter();

        adapter = new LRecyclerViewAdapter(sectionAdapter);

        enableItemClick(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLoadMoreEnabled(false);

        // updateViewData shows this when the reply cannot be parsed, and hides it when a
        // main-sector or senior list has entries.
        emptyLayout3 = findViewById(R.id.emptyLayout);

        refreshData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initView();
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Code and type 1 are always sent. Hong Kong derivative markets add more=1 under request 513,
     * and US stocks or indexes add more=1 under request 514; these are the two IDs updateViewData
     * handles.
     */
    @Override
    protected void refreshData() {

        ActivityRequestContext requestContext = new ActivityRequestContext();
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("code", this.initRequest.getInnerCode()));
        keyValueDatas.add(new KeyValueData("type", 1));
        if (MarketTypeUtil.isHkDerivativeMarket(this.initRequest.getStockMark())) {
            keyValueDatas.add(new KeyValueData("more", 1));
            requestContext.setRequestID(513);
        } else if (MarketTypeUtil.isUsStockOrIndex(this.initRequest.getStockMark())) {
            keyValueDatas.add(new KeyValueData("more", 1));
            requestContext.setRequestID(514);
        }
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void itemClick(int position) {
        // no op
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_main_company_introduction_detial);
    }

    /**
     * Acts only on requests 513 and 514, after the base class has seen the reply. refreshComplete
     * runs before parsing, so the pull-down state ends even when the reply is empty.
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 513 || requestID == 514) {
            refreshComplete();
            CIDetailsData companyItemData = CommonResolver.fromJson4(resultStr, CIDetailsData.class);
            if (companyItemData == null) {
                emptyLayout3.setVisibility(View.VISIBLE);
                return;
            }
            updateCompanyBrief(requestID, companyItemData);
            // Both tables are added only when the reply has a senior object. On one reply carrying
            // everything, the order is brief, main sectors, then managers.
            if (companyItemData.getSenior() != null) {
                if (companyItemData.getMainsector() != null && companyItemData.getMainsector().getList() != null && companyItemData.getMainsector().getList().size() != 0) {
                    emptyLayout3.setVisibility(View.GONE);
                    if (constituteAdapter == null) {
                        constituteAdapter = new CIMainSectorSection(R.layout.item_quotes_info_constitute, companyItemData.getMainsector().getList(), sectionAdapter, false);
                        sectionAdapter.addSection(constituteAdapter);
                    }
                }
                if (companyItemData.getSenior().getList() != null && companyItemData.getSenior().getList().size() != 0) {
                    emptyLayout3.setVisibility(View.GONE);
                    List<List<String>> arrays = companyItemData.getSenior().getList();
                    if (seniorManagerAdapter == null) {
                        // Each senior row is a list of strings. Column 2 is set to plain weight
                        // with left, vertically centred alignment before the section is added.
                        seniorManagerAdapter = new FinanceTableSection(R.layout.item_quotes_info_company_senior_manager, arrays);
                        seniorManagerAdapter.setColumn2Bold(false);
                        seniorManagerAdapter.setColumn2Gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        seniorManagerAdapter.setTitle("公司高管");
                        sectionAdapter.addSection(seniorManagerAdapter);
                    }
                }
            }
            // Rebinds every section so that new sections and the brief's divider and footer flags
            // show.
            sectionAdapter.notifyDataSetChanged();
        }
    }

}
