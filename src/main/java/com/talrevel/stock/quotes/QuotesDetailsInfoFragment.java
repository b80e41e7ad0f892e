/*
 * Shows a stock's reference data as a sectioned list, with one keyed section per kind of data: key
 * indicators, company profile, sector breakdown, shareholders, share changes, dividends, price
 * forecast and ratings. initView installs the adapter, shows a loading state and calls
 * requestData. requestData picks a request ID from the market and queues the request. The response
 * arrives in updateViewData, directly or through nestedFragmentResponseCallBack. It is parsed
 * there, and each add*Section helper replaces its own section before the adapter is refreshed.
 * Header clicks open detail screens using the stock fields held in this fragment, and
 * updateViewContent swaps those fields and requests again.
 */
package com.talrevel.stock.quotes;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talrevel.stock.QuotesInfoDetailActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FinanceF10TableData;
import com.talrevel.stock.data.entity.FinanceInfoData;
import com.talrevel.stock.data.entity.FinanceInfoDetailData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * f10资料详情
 */
public class QuotesDetailsInfoFragment extends BaseFragment {

    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * These describe the stock on show. updateViewContent replaces them, and every detail screen
     * opened from a header receives them.
     */
    private String stockName;
    private String innerCode;
    private String stockMarket;
    private String stockCode;
    /**
     * Compared with 1 in requestData when choosing the request ID. It is read only from the
     * arguments.
     */
    private int isEtf;

    /**
     * Public because the detail activity reads the info type from this extra.
     */
    public static final String infoTypeKey = "EXTRA_INFO_TYPE";

    private SectionedRecyclerViewAdapter sectionAdapter;
    private FinanceInfoData lastFinanceInfo = null;
    /**
     * Section type passed to FinanceDetailSection for the sector pie section.
     */
    private static final int mainSectorSectionType = 0;//主要行业


    /**
     * These values travel under infoTypeKey to QuotesInfoDetailActivity to choose what it shows.
     */
    private static final int shareChangeInfoType = 3;//持股变动
    private static final int bonusInfoType = 4;//分红
    private static final int institutionalInfoType = 5;//机构评级

    public static QuotesDetailsInfoFragment newInstance(@Nullable String innerCode, @Nullable String stockMarket, String stockName, String code, int isEtf) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", innerCode);
        args.putString("EXTRA_STOCK_MARKET", stockMarket);
        args.putString("EXTRA_STOCK_NAME", stockName);
        args.putString("EXTRA_STOCK_CODE", code);
        args.putInt("EXTRA_IS_ETF", isEtf);
        QuotesDetailsInfoFragment fragment = new QuotesDetailsInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_finance_info;
    }

    @Override
    protected void initView(View converView) {

        // The adapter is created here and reused for every response. Sections are swapped by key
        // inside it rather than by replacing the adapter.
        sectionAdapter = new SectionedRecyclerViewAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(sectionAdapter);
        // The tip view wraps the list for loading and empty states. Loading stays visible until
        // updateViewData hides it.
        setTipView(recyclerView);
        getTipsHelper().showLoading(true, true);


        requestData();
    }

    @Override
    public void nestedFragmentResponseCallBack(int requestID, String resultStr, String tag) {
        // Responses routed to nested fragments are handled exactly like direct ones.
        updateViewData(requestID, resultStr, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The stock fields are taken from the arguments only when isHasChangeStock() is false.
            // isEtf is read in either case.
            if (!isHasChangeStock()) {
                innerCode = bundle.getString("EXTRA_INNER_CODE");
                stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
                stockName = bundle.getString("EXTRA_STOCK_NAME");
                stockCode = bundle.getString("EXTRA_STOCK_CODE");
            }
            isEtf = bundle.getInt("EXTRA_IS_ETF");
        }
    }




    @Override
    public void requestData() {

        ActivityRequestContext requestContext = new ActivityRequestContext();
        List<KeyValueData> paramsData = new ArrayList<>();
        // Every request sends the inner code and "more" set to 0, whichever ID is chosen.
        paramsData.add(new KeyValueData("code", innerCode));
        paramsData.add(new KeyValueData("more", 0));

        // The branches are checked in order. Market "21" always gets 626. Market "7" gets 627 only
        // when isEtf is 1, and otherwise falls through to the MarketTypeUtil checks. If no branch
        // matches, no ID is set, but the request is still queued.
        if ("21".equals(stockMarket)) {
            requestContext.setRequestID(626);
        } else if ("7".equals(stockMarket) && 1 == isEtf) {
            requestContext.setRequestID(627);
        } else if (MarketTypeUtil.isHkDerivativeMarket(stockMarket)) {
            requestContext.setRequestID(513);
        } else if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
            requestContext.setRequestID(514);
        } else if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
            // updateViewData acts on 513, 514, 626 and 627 only, so a 515 response builds no
            // sections in this fragment.
            requestContext.setRequestID(515);
        }
        requestContext.setFragmentRequest(true);
        requestContext.setKeyValueDatas(paramsData);
        addRequestToRequestCache(requestContext);
    }

    /**
     * isEtf is not refreshed here. The new stock is requested only when stableUI is true;
     * otherwise the fields change but the list keeps the old data until the next request.
     */
    @Override
    public void updateViewContent(Bundle bundle, boolean stableUI) {
        super.updateViewContent(bundle, stableUI);
        if (bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            stockName = bundle.getString("EXTRA_STOCK_NAME");
            stockCode = bundle.getString("EXTRA_STOCK_CODE");
            if (stableUI) {
                requestData();
            }
        }
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        // Responses with any other request ID are ignored, and the loading state stays as it was.
        if (requestID == 513 || requestID == 514
                || requestID == 626 || requestID == 627) {
            if (getTipsHelper() != null) {
                getTipsHelper().hideLoading();
            }

            FinanceInfoData financeInfoData = StockJsonParser.parseFinanceInfo(resultStr);
            // On API 19 and above, a parse result equal to lastFinanceInfo returns early and
            // leaves the current sections as they are.
            if (Build.VERSION.SDK_INT >= 19 && financeInfoData != null && financeInfoData.equals(lastFinanceInfo)) {
                return;
            }
            // A failed parse shows the empty state, and sections from an earlier response stay in
            // the adapter.
            if (financeInfoData == null) {
                if (getTipsHelper() != null) {
                    getTipsHelper().showEmpty();
                }
                return;
            }
            // Each helper removes its own keyed section before it decides whether to add one, so
            // repeated responses replace sections instead of duplicating them.
            addKeyIndicatorSection(financeInfoData);
            addCompanyInfoSections(requestID, financeInfoData);
            addMainHolderSections(requestID, financeInfoData);
            addShareChangeSection(requestID, financeInfoData);
            addBonusSection(financeInfoData);
            addPricePredictSection(financeInfoData);
            addInstitutionalSection(financeInfoData, requestID);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True only for 626 and 627, the IDs requested for market "21" and for market "7" with isEtf
     * 1.
     */
    private boolean isFundRequest(int requestID) {
        boolean isFund = false;
        if (requestID == 626
                || requestID == 627) {
            isFund = true;
        }
        return isFund;
    }

    /**
     * 机构评级信息
     */
    private void addInstitutionalSection(FinanceInfoData financeInfoData, int requestID) {
        // The section is skipped when the message is empty, or when the score is empty or "0".
        if (sectionAdapter.getSection("Institutional") != null) {
            sectionAdapter.removeSection("Institutional");
        }
        FinanceInfoDetailData data = financeInfoData.getInstituterate();
        //没有内容的情况下不显示
        if (data == null || CommonUtils.isEmpty(data.getMessage())) {
            return;
        }
        if (CommonUtils.isEmpty(data.getScore()) || "0".equals(data.getScore())) {
            return;
        }

        FinanceDetailSection sectionInfo = new FinanceDetailSection(R.layout.item_quotes_info_instituterate, data, 7);
        sectionInfo.setTitle(data.getTitle());
        sectionInfo.setHasFooter(true);
        sectionAdapter.addSection("Institutional", sectionInfo);

        // Only request 513 with a non-empty rating gets a clickable header. Request 514 hides the
        // arrow. Fund requests keep the default arrow but have no listener.
        if (requestID == 513) {
            if (!CommonUtils.isNullOrEmpty(data.getInstitutionalRating())) {
                sectionInfo.setHeaderClickListener(() -> openInstitutionalDetail());
            }
        } else if (requestID == 514) {
            sectionInfo.setShowHeaderArrow(false);
        }
    }


    /**
     * 股价预测
     */
    private void addPricePredictSection(FinanceInfoData financeInfoData) {
        // The forecast shows whenever its message is non-empty, under a fixed title.
        if (sectionAdapter.getSection("pricePredicting") != null) {
            sectionAdapter.removeSection("pricePredicting");
        }
        FinanceInfoDetailData data = financeInfoData.getForecast();
        if (data == null || CommonUtils.isEmpty(data.getMessage())) {
            return;
        }

        FinanceDetailSection sectionInfo = new FinanceDetailSection(R.layout.item_quotes_info_predict, data, 6);
        sectionInfo.setTitle("股价预测");
        sectionInfo.setHasFooter(true);
        sectionAdapter.addSection("pricePredicting", sectionInfo);
    }


    /**
     * 关键指标
     */
    private void addKeyIndicatorSection(FinanceInfoData financeInfoData) {
        // The section appears only when the indicator list has at least one row. It has a footer
        // and spacing but no divider, and its header opens OuterKeyIndicatorActivity.
        FinanceInfoDetailData data = financeInfoData.getKeyindicator();
        if (sectionAdapter.getSection("keyindicatorSection") != null) {
            sectionAdapter.removeSection("keyindicatorSection");
        }
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            return;
        }
        FinanceDetailSection keyIndicatorSection = new FinanceDetailSection(R.layout.item_qutes_info_title_keyindicator, R.layout.item_qutes_info_keyindicator, data, 4);
        keyIndicatorSection.setTitle("关键指标");
        keyIndicatorSection.setHasFooter(true);
        keyIndicatorSection.setFooterSpaceVisible(true);
        keyIndicatorSection.setHasDriver(false);
        sectionAdapter.addSection("keyindicatorSection", keyIndicatorSection);
        keyIndicatorSection.setHeaderClickListener(() -> openKeyIndicatorDetail());
    }

    /**
     * 分红信息
     */
    private void addBonusSection(FinanceInfoData financeInfoData) {
        // Dividends are checked through getListString(), not getList(), so the string list decides
        // whether the section shows.
        if (sectionAdapter.getSection("BonusList") != null) {
            sectionAdapter.removeSection("BonusList");
        }
        FinanceInfoDetailData bonourdata = financeInfoData.getBonuslist();
        if (bonourdata == null || bonourdata.getListString() == null || bonourdata.getListString().size() <= 0) {
            return;
        }

        FinanceDetailSection2 addBonusSection = new FinanceDetailSection2(R.layout.item_dividends, bonourdata, 101);
        addBonusSection.setTitle("分红派息");
        addBonusSection.setBonus(true);
        addBonusSection.setFooterSpaceVisible(true);
        sectionAdapter.addSection("BonusList", addBonusSection);
        addBonusSection.setHeaderClickListener(() -> openBonusDetail());
    }


    /**
     * 持股变动
     */
    private void addShareChangeSection(int requestID, FinanceInfoData financeInfoData) {
        // Layout depends on market. A Hong Kong ETF market or a fund request gets three columns
        // with type 101. A US stock or index gets four columns with type 102. Any other market
        // gets no section even when data exists. For example, market "21" is a fund request (626),
        // so it gets three columns.
        if (sectionAdapter.getSection("ShareChange") != null) {
            sectionAdapter.removeSection("ShareChange");
        }
        FinanceInfoDetailData shareChangeData = financeInfoData.getSharechange();
        if (shareChangeData == null || shareChangeData.getListString() == null || shareChangeData.getListString().size() <= 0) {
            return;
        }
        FinanceDetailSection2 shareChangeSection = null;
        if (MarketTypeUtil.isHkEtfMarket(stockMarket) || isFundRequest(requestID)) {
            shareChangeSection = new FinanceDetailSection2(R.layout.item_quotes_details_finance_header, R.layout.item_quotes_info_three_column, shareChangeData, 101);
            shareChangeSection.setTitle("持股变动");
            shareChangeSection.setShareChange(true);
            shareChangeSection.setFooterSpaceVisible(true);
        } else if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
            shareChangeSection = new FinanceDetailSection2(R.layout.item_quotes_details_finance_header, R.layout.item_quotes_info_four_column, shareChangeData, 102);
            shareChangeSection.setTitle("持股变动");
            shareChangeSection.setShareChange(true);
            shareChangeSection.setFooterSpaceVisible(true);
        }

        if (shareChangeSection != null) {
            shareChangeSection.setHeaderClickListener(() -> openShareChangeDetail());
            sectionAdapter.addSection("ShareChange", shareChangeSection);
        }
    }

    /**
     * 公司信息
     */
    private void addCompanyInfoSections(int requestID, FinanceInfoData financeInfoData) {
        // The company section carries the footer only when no sector data follows. When sector
        // data exists, the sector pie section below closes the block with its own footer.
        if (sectionAdapter.getSection("CompanyInfo") != null) {
            sectionAdapter.removeSection("CompanyInfo");
        }

        FinanceInfoDetailData combriefData = financeInfoData.getCombrief();
        if (combriefData != null && combriefData.getList() != null && combriefData.getList().size() > 0) {
            FinanceDetailSection companySection = new FinanceDetailSection(R.layout.fragment_quotes_detail_company_info_skin,combriefData, 1);
            companySection.setTitle("公司简介");
            FinanceInfoDetailData mainSectorData = financeInfoData.getMainsector();
            if (mainSectorData == null || mainSectorData.getList() == null || mainSectorData.getList().size() == 0) {
                companySection.setHasFooter(true);
                companySection.setHasDriver(true);
                companySection.setFooterSpaceVisible(true);
            } else {
                companySection.setHasDriver(true);
                companySection.setHasFooter(false);
            }
            //基金隐藏右箭头的可点击事件
            if (isFundRequest(requestID)) {
                companySection.setShowHeaderArrow(false);
            } else {
                companySection.setHeaderClickListener(() -> openCompanyIntroDetail());
            }
            sectionAdapter.addSection("CompanyInfo", companySection);
        }

        // The sector section is removed separately, so the early return below leaves it removed
        // when the new response has no sector list.
        if (sectionAdapter.getSection("mainSector") != null) {
            sectionAdapter.removeSection("mainSector");
        }

        //行业分类
        FinanceInfoDetailData mainSectorData = financeInfoData.getMainsector();
        if (mainSectorData == null || mainSectorData.getList() == null || mainSectorData.getList().size() <= 0) {
            return;
        }
        List<FinanceF10TableData> mainSectorDataList = mainSectorData.getList();

        if (mainSectorDataList != null && !mainSectorDataList.isEmpty()) {

            Section mainSectorSection = new FinanceDetailSection(R.layout.item_quotes_info_pie, mainSectorData, mainSectorSectionType);
            mainSectorSection.setHasFooter(true);
            sectionAdapter.addSection("mainSector", mainSectorSection);
        }

    }

    /**
     * 股本股东信息
     */
    private void addMainHolderSections(int requestID, FinanceInfoData financeInfoData) {
        // Both shareholder sections are removed first, so a response without shareholder data
        // shows neither.
        if (sectionAdapter.getSection("mainHolderChart") != null) {
            sectionAdapter.removeSection("mainHolderChart");
        }
        if (sectionAdapter.getSection("mainHolderSection") != null) {
            sectionAdapter.removeSection("mainHolderSection");
        }

        FinanceInfoDetailData mainHolderData = financeInfoData.getMainholder();

        if (mainHolderData != null) {

            // For 627 the list is rebuilt from the total-share and main-holder fields as two rows,
            // replacing any list that was parsed.
            if (requestID == 627) {
                List<FinanceF10TableData> datas = new ArrayList<>();
                datas.add(new FinanceF10TableData("总股本", mainHolderData.getTotalshare()));
                datas.add(new FinanceF10TableData("主要股东", mainHolderData.getMainholder()));
                mainHolderData.setList(datas);
            }

            if (mainHolderData.getList() != null && mainHolderData.getList().size() > 0) {

                FinanceDetailSection mainHolSection = new FinanceDetailSection(R.layout.fragment_quotes_detail_company_info_skin,mainHolderData, 8);
                mainHolSection.setTitle("股本股东");
                mainHolSection.setHasFooter(false);

                //没有饼状图数据时不显示饼状图，直接显示详情条目
                if (!(mainHolderData.getMainHolderList() != null && mainHolderData.getMainHolderList().size() > 0)) {
                    mainHolSection.setHasFooter(true);
                }

                //基金隐藏右箭头的可点击事件
                if (isFundRequest(requestID)) {
                    mainHolSection.setShowHeaderArrow(false);
                } else {
                    mainHolSection.setHeaderClickListener(() -> openMainHolderDetail());
                }
                sectionAdapter.addSection("mainHolderSection", mainHolSection);
            }

            //主要股东占比饼状图
            if (mainHolderData.getMainHolderList() != null && mainHolderData.getMainHolderList().size() > 0) {
                FinanceInfoDetailData item = financeInfoData.getMainholder();
                if (item == null) {
                    return;
                }
                List<FinanceF10TableData> mainHolderDataList = item.getList();
                if (mainHolderDataList == null || mainHolderDataList.isEmpty()) {
                    return;
                }
                Section mainHolderPieSection = new FinanceDetailSection(R.layout.item_quotes_info_main, item, item.getMainHolderList(), 5);
                mainHolderPieSection.setHasFooter(true);
                sectionAdapter.addSection("mainHolderChart", mainHolderPieSection);


            }
        }
    }

    /**
     * 打开资料详情页
     **/
    private void openInfoDetail(int infoTyp) {
        // Every extra the detail activity needs is sent, along with the info type that selects
        // which page to show.
        Intent intent = new Intent(getContext(), QuotesInfoDetailActivity.class);
        intent.putExtra("EXTRA_STOCK_MARKET", stockMarket);
        intent.putExtra("EXTRA_STOCK_NAME", stockName);
        intent.putExtra("EXTRA_INNER_CODE", innerCode);
        intent.putExtra("EXTRA_STOCK_CODE", stockCode);
        intent.putExtra("EXTRA_IS_ETF", isEtf);
        intent.putExtra(infoTypeKey, infoTyp);
        getActivity().startActivity(intent);
    }

    private void openBonusDetail() {
        openInfoDetail(bonusInfoType);
    }

    private void openInstitutionalDetail() {
        openInfoDetail(institutionalInfoType);
    }

    /**
     * 打开持股变动详情页
     *
     */
    private void openShareChangeDetail() {
        openInfoDetail(shareChangeInfoType);
    }


    /**
     * 打开关键指标详情
     */
    private void openKeyIndicatorDetail() {
        // The key indicator screen receives the inner code, market and stock code, but not the
        // stock name.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setStockMark(stockMarket);
        activityRequestContext.setStockCode(stockCode);
        baseActivity.moveNextActivity(OuterKeyIndicatorActivity.class, activityRequestContext);
    }

    /**
     * 公司简介详情
     */
    private void openCompanyIntroDetail() {
        // The company profile screen receives the name, but not the stock code.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setStockMark(stockMarket);
        activityRequestContext.setStockName(stockName);
        baseActivity.moveNextActivity(CompanyIntroductionDetailsActivity.class, activityRequestContext);
    }

    /**
     * 股本股东详情
     */
    private void openMainHolderDetail() {
        // The shareholder screen receives all four stock fields.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setStockMark(stockMarket);
        activityRequestContext.setStockName(stockName);
        activityRequestContext.setStockCode(stockCode);
        baseActivity.moveNextActivity(MainHolderDetialActivity.class, activityRequestContext);

    }
}
