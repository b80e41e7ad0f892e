/*
 * Shows one fund's detail page on top of the chart screen it extends: header quotes, a period
 * chart, a history table, manager and company links, risk labels, and buy, redeem, schedule and
 * share actions. onCreate binds the views and uses stockMark to pick a layout and historyMode. It
 * then queues request 218 for history and request 220 for fund information. refreshData resends
 * the chart request held in initRequest. Every response returns through updateViewData, which
 * parses it by request ID, stores or caches the result in fields and fills the views. One shared
 * click listener routes taps, and messageHandler chains the screenshot, upload and share steps by
 * message code.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.data.entity.FundAppearanceData;
import com.talrevel.stock.data.entity.FundDetailsResponse;
import com.talrevel.stock.data.entity.FundHistoryValueData;
import com.talrevel.stock.data.entity.FundManageData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TabSelectionHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.FeePopupHelper;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Reads fields it does not declare, such as innerCode, stockCode, stockName, stockMark and
 * initRequest, which come from SystemBasicImageActivity. initRequest, timeType and screenType are
 * also reassigned here when the period or the orientation changes.
 */
public class FundDetailsActivity extends SystemBasicImageActivity {
    /**
     * These are the values of historyType, and they also equal the tab indexes in historyTabIds,
     * so the selected index and the parse mode always agree.
     */
    public static final int FUND_APPEARANCE = 0;
    public static final int FUND_HOSTORY_VALUE = 1;
    // 0：净值基金  1：货币基金
    private int historyMode = 0;
    /**
     * Order matters: the index of each ID is what the highlight helpers receive and what the chart
     * request gets as its type, so month is 0, year 1, since 2 and trade 3. onConfigurationChanged
     * re-highlights by initRequest.getType(), which relies on this same order.
     */
    private static int[] periodTabIds={R.id.monthBtnText,R.id.yearBtnText, R.id.sinceBtnText,R.id.tradeBtnText};
    /**
     * Index 0 is the appearance tab and index 1 is the value tab, matching FUND_APPEARANCE and
     * FUND_HOSTORY_VALUE.
     */
    private static int[] historyTabIds={R.id.historyAppearance,R.id.historyValue};
    //底部界面的数据
    private LinearLayout historyLayout;
    private TextView historyAppearance, historyValue;
    private LinearLayout historyDataLayout;
    private LinearLayout fundTopThreeListLayout;

    private RelativeLayout shareLayout;
    private ImageView shareIcon;
    private RelativeLayout fundManagerLayout, fundCompanyLayout, fundProfileLayout;
    private TextView managerName, companyName, profileName;
    private TextView fundTopThreeTitle;
    /**
     * Holds the result of request 220 and is null until that response arrives, which is why the
     * manager click and redeemFund check it before use.
     */
    private FundManageData fundManageData;
    private LinearLayout fundTopThreeLayout;
    private RelativeLayout scheduleBtn;
    //定投的状态
    private String scheduleEnabled;
    private TextView myScheduleText;

    private String adviseTips;
    private String tipsUrl;
    private ImageView titleTipsIcon;

    /**
     * Also decides how updateViewData parses a 218 response and which history type refreshData
     * asks for.
     */
    private int historyType = 0; //历史表现 和 历史净值   0 ： 历史表现  1：历史净值

    private LinearLayout quoteInfoLayout;
    private RelativeLayout periodLayout;
    private LinearLayout vFundInfosLayout, mFundInfoLayout, fundInfoLayout;
    private TextView fundRate,  hsRate;
    private LinearLayout fundCompareInnerLayout;
    private TextView hStockName, hNewPrice, hUpDownRate;
    private TextView hNewPriceTitle, hUpDownRateTitle, hCurDate;
    private LinearLayout  hDataTimeLayout;
    private TextView hDataTimeView, fundTypeView;
    private TextView sevenDayRate,wfRate,mFundDate,updownRateSign;
    private TextView riskTypeView,riskLevelView, purchaseRatesView, tag4View, kindFundRate;
    private TextView dateTitleView, newPriceTitle,updownRateTitle,newPrice,updownRate,lastThreeMRate,lastThreeMRateTitle ;
    private TextView evalTitle,evalPrice,evalUpDown,evalUpDownRate,evalTime;
    private LinearLayout fundhsLayout;
    private LinearLayout fundTypeLayout;
    private RelativeLayout evalLayout;
    private TextView imageText;

    /**
     * Filled from the appearance response and passed as the title when the more link opens
     * FundRankingActivity; it stays empty until that response arrives.
     */
    private String  fundTypeName="";
    private RelativeLayout fundCompareLayout;

    /**
     * Holds the latest detail entity parsed from request 185 or 170. setLastData, setCurData and
     * the share text all read it, and the first two do nothing while it is null.
     */
    private IEntityData entityData2;

    /**
     * Built once in showFeeCompare and reused afterwards; it is dismissed in onStop and when the
     * screen turns to landscape.
     */
    private FeePopupHelper feeCompareDialog;

    private View noDataView;
    private TextView bottomTipsView;
    private View fundInfoContainer;
    private TextView tipsView;
    private TextView fundTypeTextView;

    /**
     * Caches of the last parsed 218 responses, one per tab. Switching tabs redraws from the
     * matching cache when it is present instead of sending a new request. Each cache is
     * overwritten only when a 218 response arrives while its own tab is selected.
     */
    private Map<String , Object>  appearanceResult;
    private Map<String , Object>  valueResult;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(quoteInfoTitleLayout);
        // Keeps the request ID the screen was opened with. Every period tab except the trade tab
        // rebuilds its chart request from this ID.
        requestID = initRequest.getRequestID();
        shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
        shareIcon = (ImageView) findViewById(R.id.menuIcon);
        shareLayout.setVisibility(View.VISIBLE);
        quoteInfoLayout = (LinearLayout) findViewById(R.id.quoteInfoLayout);
        periodLayout = (RelativeLayout) findViewById(R.id.periodLayout);
        vFundInfosLayout = (LinearLayout) findViewById(R.id.vFundInfosLayout);
        mFundInfoLayout = (LinearLayout) findViewById(R.id.mFundInfoLayout);
        fundInfoLayout = (LinearLayout) findViewById(R.id.fundInfoLayout);
        lastThreeMRateTitle = (TextView) findViewById(R.id.lastThreeMRateTitle);
        lastThreeMRate = (TextView) findViewById(R.id.lastThreeMRate);
        newPrice = (TextView) findViewById(R.id.newPrice);
        updownRate = (TextView) findViewById(R.id.updownRate);
        updownRateSign = (TextView) findViewById(R.id.updownRateSign);
        fundTypeView = (TextView) findViewById(R.id.fundTypeView);
        riskTypeView = (TextView) findViewById(R.id.riskTypeView);
        purchaseRatesView = (TextView) findViewById(R.id.purchaseRatesView);
        tag4View = (TextView) findViewById(R.id.tag4View);
        dateTitleView = (TextView) findViewById(R.id.dateTitleView);
        newPriceTitle = (TextView) findViewById(R.id.newPriceTitle);
        updownRateTitle = (TextView) findViewById(R.id.updownRateTitle);
        fundRate = (TextView) findViewById(R.id.fundRate);
        kindFundRate = (TextView) findViewById(R.id.kindFundRate);
        hsRate = (TextView) findViewById(R.id.hsRate);
        fundCompareLayout=(RelativeLayout) findViewById(R.id.fundCompareLayout);
        fundCompareInnerLayout = (LinearLayout) findViewById(R.id.fundCompareInnerLayout);
        fundhsLayout = (LinearLayout) findViewById(R.id.fundhsLayout);
        fundTypeLayout = (LinearLayout) findViewById(R.id.fundTypeLayout);
        mFundDate = (TextView) findViewById(R.id.mFundDate);
        sevenDayRate = (TextView) findViewById(R.id.sevenDayRate);
        wfRate = (TextView) findViewById(R.id.wfRate);
        hStockName = (TextView) findViewById(R.id.hStockName);
        hNewPrice = (TextView) findViewById(R.id.hNewPrice);
        hUpDownRate = (TextView) findViewById(R.id.hUpDownRate);
        hNewPriceTitle = (TextView) findViewById(R.id.hNewPriceTitle);
        hUpDownRateTitle = (TextView) findViewById(R.id.hUpDownRateTitle);
        hCurDate = (TextView) findViewById(R.id.hCurDate);
        hDataTimeLayout = (LinearLayout) findViewById(R.id.hDataTimeLayout);
        hDataTimeView = (TextView) findViewById(R.id.hDataTimeView);
        evalLayout=(RelativeLayout) findViewById(R.id.evalLayout);
        evalTitle = (TextView) findViewById(R.id.evalTitle);
        evalPrice = (TextView) findViewById(R.id.evalPrice);
        evalUpDown = (TextView) findViewById(R.id.evalUpDown);
        evalUpDownRate = (TextView) findViewById(R.id.evalUpDownRate);
        evalTime = (TextView) findViewById(R.id.evalTime);
        imageText = (TextView) findViewById(R.id.imageText);
        bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);
        fundInfoContainer = findViewById(R.id.fund_info_container);
        riskLevelView = (TextView) findViewById(R.id.tv_fund_risk);
        fundTypeTextView = (TextView) findViewById(R.id.tv_fund_type);
        tipsView = (TextView) findViewById(R.id.tv_fund_tips);
        titleTipsIcon = (ImageView) findViewById(R.id.iv_title_tips);

        scheduleBtn = (RelativeLayout) findViewById(R.id.scheduleBtn);
        myScheduleText = (TextView) findViewById(R.id.myScheduleText);
        scheduleBtn.setVisibility(View.GONE);
        // Both branches set the same label, so only scheduleEnabled differs. That value is passed
        // as the status when the schedule button opens the operate page.
        if(FundPageNavigator.isLocalSchedule(innerCode)){
            myScheduleText.setText("定投");
            scheduleEnabled="1";
        }else{
            myScheduleText.setText("定投");
            scheduleEnabled="0";
        }
        // Uses the name and code the screen was opened with; the detail response calls this again
        // later with the values the server returns.
        setTitleStock(stockName, stockCode);
        sinceBtnText = (TextView) findViewById(R.id.sinceBtnText);
        tradeBtnText = (TextView) findViewById(R.id.tradeBtnText);
        monthBtnText = (TextView) findViewById(R.id.monthBtnText);
        yearBtnText = (TextView) findViewById(R.id.yearBtnText);

        // The period tabs, share, schedule and every other tappable view share clickListener,
        // which dispatches on the view ID.
        sinceBtnText.setOnClickListener(clickListener);
        tradeBtnText.setOnClickListener(clickListener);
        monthBtnText.setOnClickListener(clickListener);
        yearBtnText.setOnClickListener(clickListener);

        shareLayout.setOnClickListener(clickListener);
        scheduleBtn.setOnClickListener(clickListener);

        // Order matters here. bindViews fills the fields that bindClickListeners and
        // applyFundTypeLayout use. applyFundTypeLayout must come after the period-tab lookups
        // above because it relabels those tabs. hideFundInfoViews reads the historyMode that
        // applyFundTypeLayout sets.
        bindViews();
        bindClickListeners();
        applyFundTypeLayout();
        hideFundInfoViews();

        // Starts with the month tab, index 0, highlighted, which matches the initial chart
        // request.
        TabSelectionHelper.highlightButtonsBackground(this, 0,periodTabIds, R.color.color_fund_quote_txt,R.drawable.subbtnbg_blue);

        //请求基金最近的历史净值
        requestHistory(0);
        //请求基金信息
        requestFundInfo();
    }

    /**
     * 初始化控件
     */

    private void bindViews() {
        historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
        historyAppearance = (TextView) findViewById(R.id.historyAppearance);
        historyValue = (TextView) findViewById(R.id.historyValue);
        historyDataLayout = (LinearLayout) findViewById(R.id.historyDataLayout);
        fundTopThreeListLayout = (LinearLayout) findViewById(R.id.fundTopThreeListLayout);
        fundManagerLayout = (RelativeLayout) findViewById(R.id.fundManagerLayout);
        fundCompanyLayout = (RelativeLayout) findViewById(R.id.fundCompanyLayout);
        fundProfileLayout = (RelativeLayout) findViewById(R.id.fundProfileLayout);
        managerName = (TextView) findViewById(R.id.managerName);
        companyName = (TextView) findViewById(R.id.companyName);
        profileName = (TextView) findViewById(R.id.profileName);
        fundTopThreeTitle = (TextView) findViewById(R.id.fundTopThreeTitle);
        fundTopThreeLayout = (LinearLayout) findViewById(R.id.fundTopThreeLayout);
    }


    /**
     * 设置按钮点击事件监听
     */

    private void bindClickListeners() {
        historyAppearance.setOnClickListener(clickListener);
        historyValue.setOnClickListener(clickListener);
        fundManagerLayout.setOnClickListener(clickListener);
        fundCompanyLayout.setOnClickListener(clickListener);
        fundProfileLayout.setOnClickListener(clickListener);
        // buyStockBtn is not declared in this class; its taps reach buyFund through the shared
        // listener.
        buyStockBtn.setOnClickListener(clickListener);

    }

    /**
     * 根据基金类型调整布局显示
     */

    private void applyFundTypeLayout() {
        // A mark of "20" relabels the tabs and headers to 七日年化 and 万份收益, hides the comparison
        // block, sets the chart's fund type to 1 and switches to historyMode 1. A mark of "19"
        // keeps the net-value labels with historyMode 0. Any other mark changes nothing, so
        // historyMode stays at its default of 0.
        if ("20".equals(stockMark)) {
            mFundInfoLayout.setVisibility(View.VISIBLE);
            fundInfoLayout.setVisibility(View.GONE);
            lastThreeMRateTitle.setVisibility(View.GONE);
            mFundDate.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);

            monthBtnText.setText("七日年化");
            yearBtnText.setText("万份收益");
            hNewPriceTitle.setText("万份收益");
            hUpDownRateTitle.setText("七日年化");
            fundCompareLayout.setVisibility(View.GONE);
            historyValue.setText("历史收益");
            timeImageView.setFundType(1);
            historyMode = 1;
        } else if ("19".equals(stockMark)) {
            mFundInfoLayout.setVisibility(View.GONE);
            fundInfoLayout.setVisibility(View.VISIBLE);
            lastThreeMRateTitle.setVisibility(View.VISIBLE);
            mFundDate.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            historyMode = 0;
            sinceBtnText.setVisibility(View.VISIBLE);
            tradeBtnText.setVisibility(View.VISIBLE);
            newPriceTitle.setText("净值");
            updownRateTitle.setText("日涨幅");
            historyValue.setText("历史净值");

        }
    }


    /**
     * 请求基金的历史净值
     */
    private void requestHistory(int type) {
        // Queues request 218 with type 0 for appearance or 1 for value. updateViewData chooses the
        // parser from historyType, not from this argument, so every caller sets historyType to the
        // same value first or passes historyType itself.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(218);
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setType(type);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 请求基金基本信息
     *
     */
    private void requestFundInfo() {
        // Queues request 220. Its response fills fundManageData, the bottom tips, the manager
        // links and the fee popup.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(220);
        activityRequestContext.setInnerCode(innerCode);
        addRequestToRequestCache(activityRequestContext);
    }

    private TextView  sinceBtnText;
    private TextView  tradeBtnText;
    private TextView  monthBtnText;
    private TextView  yearBtnText;

    /**
     * 展示历史表现的数据
     */
    private void showAppearanceResult(Map<String , Object> appearanceResult) {
        // A null map leaves the table as it was.
        if (appearanceResult != null) {
            List<FundAppearanceData> dataList = (List<FundAppearanceData>) appearanceResult.get("dataList");
            List<String> titleList = (List<String>) appearanceResult.get("titleList");
            // nfundtype defaults to 0 when absent. It becomes the tag on the more link, and the
            // ranking screen receives it as its type.
            int type = 0;
            if (appearanceResult.get("nfundtype") != null) {
                type = (Integer) appearanceResult.get("nfundtype");
            }

            fundTypeName = (String) appearanceResult.get("fundTypeName");
            // Clears the rows of the other tab before redrawing, so only one table is ever shown
            // in historyDataLayout.
            historyDataLayout.removeAllViews();
            if (titleList != null && titleList.size() > 0) {
                ListViewTools.addTitleLayout(this, titleList, historyDataLayout);
            }
            if (dataList != null && dataList.size() > 0) {
                addAppearanceItems(dataList, type);
            }
        }
    }

    /**
     * 展示历史收益的信息
     */

    private void showValueResult(Map<String , Object> appearanceResult) {
        if (appearanceResult != null) {
            List<FundHistoryValueData> dataList = (List<FundHistoryValueData>) appearanceResult.get("dataList");
            List<String> titleList = (List<String>) appearanceResult.get("titleList");
            historyDataLayout.removeAllViews();
            if (titleList != null && titleList.size() > 0) {
                ListViewTools.addTitleLayout(this, titleList, historyDataLayout);
            }
            // Unlike the appearance table, a missing or empty data list adds the no_data view
            // below the titles, so the user sees an empty state instead of a bare header.
            if (dataList != null && dataList.size() > 0) {
                addHistoryItems(dataList);
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                noDataView = layoutInflater.inflate(R.layout.no_data, null);
                this.historyDataLayout.addView(noDataView);
            }
        }
    }
    /**
     * 添加历史净值
     */
    private void addHistoryItems(List<FundHistoryValueData> historyList) {
        if (historyList == null || historyList.size() == 0) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (int index = 0; index < historyList.size(); index++) {
            FundHistoryValueData historyValueData = historyList.get(index);
            // A null entry ends the loop, so no rows after it are drawn.
            if (historyValueData == null) {
                return;
            }
            View itemView = null;

            TextView value4 = null;
            // historyMode picks the row layout: mode 0 has four columns including value4, and mode
            // 1 has three. value4 stays null in mode 1 and is only used inside the mode-0 branch
            // below.
            if (historyMode == 0) {
                itemView = layoutInflater.inflate(R.layout.item_fund_history_value, null);
                value4 = (TextView) itemView.findViewById(R.id.value4);
            } else if (historyMode == 1) {
                itemView = layoutInflater.inflate(R.layout.item_moneyfund_history_value, null);
            }
            // Reached only when historyMode is neither 0 nor 1, which stops drawing altogether.
            if (itemView == null) {
                return;
            }
            TextView value1 = (TextView) itemView.findViewById(R.id.value1);
            TextView value2 = (TextView) itemView.findViewById(R.id.value2);
            TextView value3 = (TextView) itemView.findViewById(R.id.value3);

            View dividerLine = itemView.findViewById(R.id.dividerLine);
            LinearLayout moreLayout = (LinearLayout) itemView.findViewById(R.id.moreLayout);

            value1.setText(historyValueData.getDate());
            if (historyMode == 0) {
                value2.setText(historyValueData.getPernetvalue());
                value3.setText(historyValueData.getTotalnetvalue());
                value4.setText(historyValueData.getRiserate());
                value4.setTextColor(StockDisplayUtils.colorForChangeVariant(historyValueData.getRiserate()));

            } else if (historyMode == 1) {
                value2.setText(historyValueData.getWanfen());
                value3.setText(historyValueData.getQiri());
                value3.setTextColor(StockDisplayUtils.colorForChangeVariant(historyValueData.getQiri()));
            }
            historyDataLayout.addView(itemView);
            // With more than five entries, rows 0 to 5 are drawn, the sixth row shows the more
            // link, and the loop stops; for example, 8 entries give 6 rows. With five or fewer
            // entries, every row is drawn and the last one loses its divider, so 5 entries give 5
            // rows and no trailing line.
            int size = historyList.size();
            if (size > 5) {
                if (index == 5) {
                    moreLayout.setVisibility(View.VISIBLE);
                    moreLayout.setOnClickListener(clickListener);
                    break;
                }
            } else {
                if (index == (size - 1)) {
                    dividerLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Draws every appearance entry, with no row cap unlike the history list. A null entry stops
     * the loop early.
     */
    private void addAppearanceItems(List<FundAppearanceData> appearanceList, int type) {
        if (appearanceList == null || appearanceList.size() == 0) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (int index = 0; index < appearanceList.size(); index++) {
            FundAppearanceData appearanceData = appearanceList.get(index);
            if (appearanceData == null) {
                return;
            }
            View itemView = layoutInflater.inflate(R.layout.item_fund_appearance1, null);
            TextView value1 = (TextView) itemView.findViewById(R.id.value1);
            TextView value2 = (TextView) itemView.findViewById(R.id.value2);
            TextView value3 = (TextView) itemView.findViewById(R.id.value3);
            TextView value3_1 = (TextView) itemView.findViewById(R.id.value3_1);

            View dividerLine = itemView.findViewById(R.id.dividerLine);
            LinearLayout moreLayout = (LinearLayout) itemView.findViewById(R.id.moreFundLayout);

            value1.setText(appearanceData.getType());
            value2.setText(appearanceData.getUpdown());
            value3.setText(appearanceData.getNumerator());
            // Shows the rank as a numerator over a denominator; for example, 12 and 300 appear as
            // 12 and /300. A color value of "1" paints the numerator red.
            value3_1.setText("/" + appearanceData.getDenominator());
            if (!CommonUtils.isEmpty(appearanceData.getColor())) {
                if ("1".equals(appearanceData.getColor())) {
                    value3.setTextColor(getResColor(R.color.color_main_red));
                }
            }

            value2.setTextColor(StockDisplayUtils.colorForChangeVariant(appearanceData.getUpdown()));
            // Only the last row gets the more link, tagged with the fund type for the click
            // handler. For mark "20", the next check hides that link again.
            if (index == appearanceList.size() - 1) {
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.setTag(type);
                moreLayout.setOnClickListener(clickListener);
            }
            if ("20".equals(stockMark)) {
                moreLayout.setVisibility(View.GONE);
            }

            historyDataLayout.addView(itemView);
            if (index == appearanceList.size() - 1) {
                dividerLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the whole list on every call. A null entry stops the loop, so the funds after it
     * are not drawn.
     */
    private void addTopThreeFunds(List<StockDataContext> topThreeArray) {
        fundTopThreeListLayout.removeAllViews();
        for (int index = 0; index < topThreeArray.size(); index++) {
            StockDataContext stockDataContext = topThreeArray.get(index);
            if (stockDataContext == null) {
                return;
            }
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View itemView = layoutInflater.inflate(R.layout.item_fund_info_topthree, null);
            TextView fundName = (TextView) itemView.findViewById(R.id.fundName);
            TextView fundUpdownRate = (TextView) itemView.findViewById(R.id.fundUpdownRate);
            TextView fundUpdownRateTip = (TextView) itemView.findViewById(R.id.fundUpdownRateTip);
            // Shrinks long names. Over 10 characters uses size 14 and over 14 uses 12; on screens
            // narrower than 720 those become 12 and 10. For example, a 16-character name on a
            // 640-wide screen goes 14, then 12, then 12, then 10.
            if (stockDataContext.getStockName().length() > 10) {
                fundName.setTextSize(14);
                if (stockDataContext.getStockName().length() > 14) {
                    fundName.setTextSize(12);
                }
                if (AppEnvironment.screenWidth < 720) {
                    fundName.setTextSize(12);
                    if (stockDataContext.getStockName().length() > 14) {
                        fundName.setTextSize(10);
                    }
                }

            }

            View dividerLine = itemView.findViewById(R.id.dividerLine);
            LinearLayout fundLayout = (LinearLayout) itemView.findViewById(R.id.fundLayout);

            fundName.setText(stockDataContext.getStockName());
            fundUpdownRate.setText(stockDataContext.getRiseFall());
            fundUpdownRateTip.setText(stockDataContext.getDesc());
            if (index == (topThreeArray.size() - 1)) {
                dividerLine.setVisibility(View.GONE);
            }
            // Each row carries its StockDataContext as its tag so that the fundLayout branch of
            // clickListener can open that fund.
            fundLayout.setTag(stockDataContext);
            fundLayout.setOnClickListener(clickListener);

            fundTopThreeListLayout.addView(itemView);
        }
    }

    /**
     * A single listener serves the whole page and dispatches by view ID. Any ID not matched
     * explicitly falls through to the last branch, which treats the tap as a period tab.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.shareBtn || i == R.id.shareLayout) {
                shareStock();
            } else if (i == R.id.moreFundLayout) {
                try {
                    // The tag is the Integer set in addAppearanceItems. The cast and the
                    // navigation are wrapped together, so a bad tag only logs a stack trace.
                    int type = (int) view.getTag();
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setType(type);
                    activityRequestContext.setMainTitleName(fundTypeName);
                    moveNextActivity(FundRankingActivity.class, activityRequestContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (i == R.id.buyStockBtn) {
                //基金购买
                buyFund();
            } else if (i == R.id.scheduleBtn) {
                //定投 基金操作界面
                FundRealCompoundData data=new FundRealCompoundData();
                // Packs the fund identity and scheduleEnabled into a FundRealCompoundData for the
                // schedule operate page, with 3 as the second argument.
                data.setFundcode(stockCode);
                data.setFundname(stockName);
                data.setInnerCode(innerCode);
                data.setMarket(stockMark);
                data.setStatus(scheduleEnabled);
                FundPageNavigator.openScheduleOperate(data,3);
            } else {
                int i1 = view.getId();
                if (i1 == R.id.historyAppearance) {
                    // Sets historyType before any request so that the 218 response is parsed as
                    // appearance data.
                    historyType = FUND_APPEARANCE;
                    TabSelectionHelper.highlightButtonsBackground(FundDetailsActivity.this,0,historyTabIds,R.color.color_fund_quote_txt,R.drawable.subbtnbg_blue);

                    // Uses the cached result when one is present. Otherwise it asks the server,
                    // and updateViewData caches the answer.
                    if(appearanceResult != null){
                        showAppearanceResult(appearanceResult);
                    }else {
                        requestHistory(0);
                    }

                } else if (i1 == R.id.historyValue) {
                    historyType = FUND_HOSTORY_VALUE;
                    TabSelectionHelper.highlightButtonsBackground(FundDetailsActivity.this,1,historyTabIds,R.color.color_fund_quote_txt,R.drawable.subbtnbg_blue);
                    if(valueResult != null){
                        showValueResult(valueResult);
                    }else {
                        requestHistory(1);
                    }

                } else if (i1 == R.id.moreLayout) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    // historyMode is passed as the type and also chooses the title of the full
                    // history screen.
                    activityRequestContext.setType(historyMode);
                    if (historyMode == 0) {
                        activityRequestContext.setMainTitleName("历史净值");
                    } else if (historyMode == 1) {
                        activityRequestContext.setMainTitleName("历史收益");
                    }
                    activityRequestContext.setInnerCode(innerCode);
                    moveNextActivity(FundHistoryValueActivity.class, activityRequestContext);
                } else if (i1 == R.id.fundLayout) {
                    StockDataContext topStockDataContext = (StockDataContext) view.getTag();
                    if (topStockDataContext == null)
                        return;

                    // Opens the tapped top fund with request ID 170 and that fund's own codes and
                    // market.
                    RequestManager2.openFundOrStock(170, topStockDataContext.getInnerCode(),
                            topStockDataContext.getStockCode(), topStockDataContext.getStockName(), topStockDataContext.getStockMarket());

                } else if (i1 == R.id.fundManagerLayout) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setInnerCode(innerCode);
                    if (fundManageData != null) {
                        // Parses the manager count. More than one opens the manager list;
                        // otherwise the single-manager screen opens, and it also opens when
                        // request 220 has not yet answered. For example, a count of "2" opens
                        // FundManagerListActivty.
                        int managerCount = 0;
                        if (!CommonUtils.isEmpty(fundManageData.getManagercount())) {
                            managerCount = Integer.parseInt(fundManageData.getManagercount());
                        }
                        if (managerCount > 1) {
                            moveNextActivity(FundManagerListActivty.class, activityRequestContext);
                        } else {
                            moveNextActivity(FundManagerActivity.class, activityRequestContext);
                        }
                    } else {
                        moveNextActivity(FundManagerActivity.class, activityRequestContext);
                    }
                } else if (i1 == R.id.fundCompanyLayout) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setInnerCode(innerCode);
                    activityRequestContext.setStockMark(stockMark);
                    moveNextActivity(FundCompanyActivity.class, activityRequestContext);
                } else if (i1 == R.id.fundProfileLayout) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setInnerCode(innerCode);
                    activityRequestContext.setStockMark(stockMark);
                    activityRequestContext.setStockName(stockName);
                    moveNextActivity(FundFileDetailsActivity.class, activityRequestContext);
                } else {
                    // This is the period-tab path. It clears the chart, builds a new chart request
                    // from the opening requestID, and copies that request's time type into
                    // timeType for later parsing.
                    clearDrawState();
                    ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithTimeType(requestID, innerCode,
                            stockCode, stockName, stockMark);
                    timeType = activityRequestContext.getTimeType();
                    // For mark "19", every period first restores the comparison block and hides
                    // the evaluation block; the trade branch below then hides part of it again.
                    if ("19".equals(stockMark)) {
                        fundCompareLayout.setVisibility(View.VISIBLE);
                        fundCompareInnerLayout.setVisibility(View.VISIBLE);
                        evalLayout.setVisibility(View.GONE);
                        hNewPriceTitle.setText("最新净值");
                    }
                    // Each tab highlights its own index in periodTabIds and sets the same index as
                    // the request type. The month and year tabs also set the chart's fund type to
                    // 1 or 2.
                    if (i1 == R.id.monthBtnText) {
                        TabSelectionHelper.highlightButtonsByScreen(FundDetailsActivity.this,0,periodTabIds,R.color.color_fund_quote_txt,R.drawable.subbtnbg_blue,screenType);
                        activityRequestContext.setType(0);
                        timeImageView.setFundType(1);
                    } else if (i1 == R.id.yearBtnText) {
                        TabSelectionHelper.highlightButtonsByScreen(FundDetailsActivity.this,1,periodTabIds,R.color.color_fund_quote_txt,R.drawable.subbtnbg_blue,screenType);
                        activityRequestContext.setType(1);
                        timeImageView.setFundType(2);
                    } else if (i1 == R.id.sinceBtnText) {
                        TabSelectionHelper.highlightButtonsByScreen(FundDetailsActivity.this,2,periodTabIds,R.color.color_fund_quote_txt,R.drawable.subbtnbg_blue,screenType);
                        activityRequestContext.setType(2);
                    } else if (i1 == R.id.tradeBtnText) {
                        TabSelectionHelper.highlightButtonsByScreen(FundDetailsActivity.this,3,periodTabIds,R.color.color_fund_quote_txt,R.drawable.subbtnbg_blue,screenType);
                        // The trade tab replaces the request with one using ID 185 and type 3, so
                        // setPriceViews shows the evaluation fields. In landscape only the inner
                        // comparison block is hidden; in portrait the whole block is.
                        hNewPriceTitle.setText("盘中估值");
                        if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
                            fundCompareInnerLayout.setVisibility(View.GONE);
                        } else {
                            fundCompareLayout.setVisibility(View.GONE);
                        }
                        activityRequestContext = ActivityRequestContextFactory.createWithTimeType(185, innerCode, stockCode, stockName, stockMark);
                        activityRequestContext.setType(3);
                        timeType = activityRequestContext.getTimeType();
                    }

                    // Storing the request in initRequest lets refreshData resend this period and
                    // lets setPriceViews and onConfigurationChanged read its type. The dialog is
                    // shown before the request is queued.
                    initRequest = activityRequestContext;
                    resetDrawing();
                    showDialog(0);
                    addRequestToRequestCache(activityRequestContext);
                }
            }
        }
    };

    /**
     * 购买基金操作
     */

    private void buyFund(){
        // Stops when the login helper returns true. onActivityResult calls buyFund again when
        // request code 1004 returns RESULT_OK.
        if(UserSessionManager.toLoginAfterPrivacy(this)){
            return;
        }
        // The parent ID picks the route. "real" opens the operate tab, "virtual" submits
        // fundPurchase through RequestManager2, and anything else, including null or empty, opens
        // the operate tab with page code 1002. buyFund passes 1 where redeemFund passes 2.
        if(!CommonUtils.isEmpty(initRequest.getParentId()) && "real".equals(initRequest.getParentId())){ //实盘
            //基金购买
            FundRealCompoundData data=new FundRealCompoundData();
            data.setFundcode(stockCode);
            data.setFundname(stockName);
            data.setInnerCode(innerCode);
            data.setMarket(stockMark);
            FundPageNavigator.openTabOperate(data,1);
        }else if(!CommonUtils.isEmpty(initRequest.getParentId()) && "virtual".equals(initRequest.getParentId())){//模拟组合
            //基金购买
            RequestManager2.submitFundPurchase(innerCode,stockCode,stockName,stockMark,"fundPurchase",1);
        }else{//其他
            //基金购买
            FundRealCompoundData data=new FundRealCompoundData();
            data.setFundcode(stockCode);
            data.setFundname(stockName);
            data.setInnerCode(innerCode);
            data.setMarket(stockMark);
            FundPageNavigator.openTabOperateByPage(data,1,1002);
        }

        // Reported on every path that gets past the login check.
        ChannelEventReporter.reportEvent(this, "stock_fundbuy");
    }


    /**
     * 基金赎回
     */

    private void redeemFund(){
        // Reached only through messageHandler message 0. A redemption status of "0" shows a toast
        // and stops before the login check. When request 220 has not answered, this status check
        // is skipped.
        if(fundManageData != null && "0".equals(fundManageData.getShuhuistatus())){
            ToastTool.showToast("该基金暂停赎回");
            return;
        }
        if(UserSessionManager.toLoginAfterPrivacy(this)){
            return;
        }
        if(!CommonUtils.isEmpty(initRequest.getParentId()) && "real".equals(initRequest.getParentId())){ //实盘
            //基金赎回
            FundRealCompoundData data=new FundRealCompoundData();
            data.setFundcode(stockCode);
            data.setFundname(stockName);
            data.setInnerCode(innerCode);
            data.setMarket(stockMark);
            FundPageNavigator.openTabOperate(data,2);
        }else if(!CommonUtils.isEmpty(initRequest.getParentId()) && "virtual".equals(initRequest.getParentId())){//模拟组合
            //基金赎回
            RequestManager2.submitFundPurchase(innerCode,stockCode,stockName,stockMark,"fundRedemption",1);
        }else{//其他
            //基金赎回
            FundRealCompoundData data=new FundRealCompoundData();
            data.setFundcode(stockCode);
            data.setFundname(stockName);
            data.setInnerCode(innerCode);
            data.setMarket(stockMark);
            FundPageNavigator.openTabOperateByPage(data,2,1002);
        }

    }

    /**
     * 分享功能
     */

    private void shareStock() {
        // Posts to the main thread's queue, so the dialog and the scroll run after the current
        // event. The 500 ms delay before message 10003 gives the scroll time to finish before the
        // screen is captured.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showDialog(0);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                messageHandler.sendEmptyMessageDelayed(10003, 500);
            }
        });

    }

    /**
     * The upload endpoint that uploadShareImage passes to FileUploader along with the saved
     * screenshot.
     */
    private String shareUrl = "https://swww.stockshare.example/photo/sharestock.ashx";

    /**
     * Runs on the main thread, and its message codes chain the share flow. 10003 captures the
     * screen, 10002 uploads the saved file, 10001 opens sharing with the URL string carried in
     * obj, and -1 reports a failed upload. Code 0 redeems and code 2 restarts sharing.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message paramAnonymousMessage) {
            switch (paramAnonymousMessage.what) {
                case 10001:
                    try {
                        closeDialog(0);
                        // An empty URL only closes the dialog, and nothing is shared.
                        String shareLocalUrl = (String) paramAnonymousMessage.obj;

                        if (!CommonUtils.isEmpty(shareLocalUrl)) {
                            // The labels follow historyMode: mode 1 shares 万份收益 and 七日年化 instead
                            // of the net-value and change labels. The text is value, newline,
                            // rate, newline, then the entity date, so it needs entityData2; a null
                            // entity ends in the catch.
                            String shareTitle = "最新净值  ", bottomTitle = "涨跌幅    ";
                            if (historyMode == 1) {
                                shareTitle = "万份收益  ";
                                bottomTitle = "七日年化  ";
                            }
                            String shareContent = shareTitle + newPrice.getText().toString() + "\n"
                                    + bottomTitle + updownRate.getText().toString() + "\n" + entityData2.dateTime();
                            openShare(initRequest.getStockName() + "(" + stockCode + ")"
                                    , shareContent, shareLocalUrl, 4,
                                    initRequest.getInnerCode(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String selectStockFilePath = (String) paramAnonymousMessage.obj;
                    uploadShareImage(selectStockFilePath);
                    break;
                case 10003:
                    try {
                        // A capture failure also closes the dialog, so the share flow ends without
                        // leaving it open.
                        captureAndShare();
                    } catch (Exception localException1) {
                        closeDialog(0);
                        localException1.printStackTrace();
                    }
                    break;
                case -1:
                    closeDialog(0);
                    ToastTool.showToast("上传图片失败");
                    break;
                case 0:
                    redeemFund();
                    break;
                case 2:
                    shareStock();
                    break;

            }
        }
    };

    private void captureAndShare() {
        // Captures the screen, skips the top 25 dp, and keeps the height of the quote, period and
        // chart blocks plus 64 dp, clamped to what remains. For example, a 1920 px capture with a
        // 75 px top leaves 1845 px. A 1500 px total is kept as is, while a 1900 px total is cut to
        // 1845.
        Bitmap bitmap = ImageUtil2.captureScreen(this);
        int top = AppEnvironment.dpToPx(25,this);

        int  tempHeight = quoteInfoLayout.getHeight() + periodLayout.getHeight()+ imageLayout.getHeight()+ AppEnvironment.dpToPx(20,this) +AppEnvironment.dpToPx(44,this);

        int  newHeight = bitmap.getHeight()- top ;
        // 截取区域从 top 开始，高度不能超出截图剩余部分
        if(tempHeight > bitmap.getHeight() - top){
            newHeight =  bitmap.getHeight() - top ;
        }else {
            newHeight = tempHeight;
        }
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, top , AppEnvironment.screenWidth, newHeight);
        FileOutputStream fileOutputStream = null;
        // The PNG goes to one fixed file in external storage, so each share replaces it. Its path
        // is then sent to message 10002 after 300 ms.
        String picName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ngw" + ".png";
        try {
            fileOutputStream = new FileOutputStream(picName);
            bm.compress(Bitmap.CompressFormat.PNG, 30, fileOutputStream);
            fileOutputStream.close();
            Message message = new Message();
            message.obj = picName;
            message.what = 10002;
            messageHandler.sendMessageDelayed(message, 300);

        } catch (Exception e) {
            // Any failure closes the dialog so the page is not left blocked behind it.
            closeDialog(0);
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadShareImage(final String selectStockFilePath) {
        showDialog(0);
        // The upload runs on a new thread and is given messageHandler, so its results come back to
        // the main thread.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                FileUploader.uploadFileWithInnerCode(new File(selectStockFilePath), shareUrl,
                        UserSessionManager.getUserTokenOrDevice(), innerCode, messageHandler);
            }
        });
        thread.start();
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.quotedetails1);
    }

    @Override
    protected void initData() {
        // Adds the lower section to scrollView, the same view that shareStock scrolls to the top
        // before capturing.
        bottomLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fundinnerdetails2,
                null);
        scrollView.addView(bottomLayout);
    }

    @Override
    protected void refreshData() {
        // Resends the current chart request, the history for the selected tab and the fund
        // information. The restart flag is passed to the base class before anything is queued.
        setReStartRequestBoo(true);
        addRequestToRequestCache(initRequest);
        requestHistory(historyType);
        //请求基金信息
        requestFundInfo();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the fee popup so it does not stay attached after the page stops.
        if (feeCompareDialog != null) {
            feeCompareDialog.dismiss();
        }
    }

    @Override
    public void setLastData() {
        // Restores the header and comparison rates from the last parsed entity and hides the point
        // date; it does nothing before any entity exists.
        if (entityData2 == null) {
            return;
        }
        setPriceViews(entityData2);
        hCurDate.setText("");
        hCurDate.setVisibility(View.GONE);
        fundRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.unchange()));
        fundRate.setText(StockDisplayUtils.emptyToDash(entityData2.unchange()));
        kindFundRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.bullish()));
        kindFundRate.setText(StockDisplayUtils.emptyToDash(entityData2.bullish()));
        hsRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.bearish()));
        hsRate.setText(StockDisplayUtils.emptyToDash(entityData2.bearish()));
    }

    @Override
    public void setCurData(IElementData elementData) {
        if (entityData2 == null) {
            return;
        }
        // Formats the close with the entity's decimal count. For mark "19" it shows the close and
        // three rates, for mark "20" the open and average strings, and for other marks only the
        // date changes.
        int point = entityData2.getPoint();
        String currentPrice = StockDisplayUtils.formatFloatDecimals(elementData.getClose(), point);
        hCurDate.setVisibility(View.VISIBLE);
        hCurDate.setText(elementData.getTimestamp());
        if ("19".equals(stockMark)) {
            hNewPrice.setTextColor(StockDisplayUtils.colorForChangeVariant(elementData.getUpDownRate()));
            hNewPrice.setText(StockDisplayUtils.stripSignSafe(currentPrice));
            hUpDownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(elementData.getUpDownRate()));
            hUpDownRate.setText(StockDisplayUtils.emptyToDash(elementData.getUpDownRate()));
            fundRate.setTextColor(StockDisplayUtils.colorForChangeVariant(elementData.getUpDownRate()));
            fundRate.setText(StockDisplayUtils.emptyToDash(elementData.getUpDownRate()));
            kindFundRate.setTextColor(StockDisplayUtils.colorForChangeVariant(elementData.getUpDownRate1()));
            kindFundRate.setText(StockDisplayUtils.emptyToDash(elementData.getUpDownRate1()));

            hsRate.setTextColor(StockDisplayUtils.colorForChangeVariant(elementData.getUpDownRate2()));
            hsRate.setText(StockDisplayUtils.emptyToDash(elementData.getUpDownRate2()));
        } else if ("20".equals(stockMark)) {
            hNewPrice.setTextColor(StockDisplayUtils.colorForChangeVariant(elementData.getOpenStr()));
            hNewPrice.setText(StockDisplayUtils.stripSignSafe(elementData.getOpenStr()));
            hUpDownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(elementData.getAverageStr()));
            hUpDownRate.setText(StockDisplayUtils.emptyToDash(elementData.getAverageStr()));
        }
    }

    private void setPriceViews(IEntityData mImageEntity) {
        // Type 3, which only the trade tab sets, shows the ah fields; every other type shows
        // newPrice and markUp.
        if (initRequest.getType() == 3) {
            hNewPrice.setTextColor(StockDisplayUtils.colorForChangeVariant(mImageEntity.ahPremium()));
            hNewPrice.setText(StockDisplayUtils.stripSignSafe(mImageEntity.ahNewPrice()));
            hUpDownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(mImageEntity.ahPremium()));
            hUpDownRate.setText(StockDisplayUtils.emptyToDash(mImageEntity.ahUpDownRate()));

        } else {
            hNewPrice.setTextColor(StockDisplayUtils.colorForChangeVariant(mImageEntity.markUp()));
            hNewPrice.setText(StockDisplayUtils.stripSignSafe(mImageEntity.newPrice()));
            hUpDownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(mImageEntity.markUp()));
            hUpDownRate.setText(StockDisplayUtils.emptyToDash(mImageEntity.markUp()));
        }
    }

    private void setTitleStock(String stockTitleName, String stockTitleCode) {
        // Needs both a name and a code. Names over 16 characters use size 12, names of 11 to 16
        // use 14, and shorter names keep the current size. The title reads name(code).
        if (CommonUtils.isEmpty(stockTitleName) || CommonUtils.isEmpty(stockTitleCode)) {
            return;
        }
        if (stockTitleName.length() > 16) {
            titleStockNameView.setTextSize(12);
        } else if (stockTitleName.length() > 10) {
            titleStockNameView.setTextSize(14);
        }
        titleStockNameView.setText(stockTitleName + "(" + stockTitleCode + ")");
        hStockName.setText(stockTitleName);
    }

    @Override
    public void cancelInfoData() {

    }

    @Override
    public void showUpdateToast(boolean isSuccess, int requestId) {
        // Shows the update result in the title area for 1000 ms, then restores the stock title.
        StringBuffer message = new StringBuffer();
        message.append("基金");
        if (isSuccess) {
            message.append("行情更新成功");
        } else {
            message.append("行情更新失败");
        }
        titleStockInfo.setText(message.toString());
        titleStockLayout.setVisibility(View.GONE);
        titleStockInfo.setVisibility(View.VISIBLE);
        titleStockInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleStockLayout.setVisibility(View.VISIBLE);
                titleStockInfo.setVisibility(View.GONE);
            }
        }, 1000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screenType is also read by the tab highlighters and showFeeCompare, so it is stored
        // before any view changes.
        screenType = newConfig.orientation;
        // Landscape goes full screen with the horizontal quote bar. It hides the portrait header,
        // the info block and the tips, shows the period separator lines, and switches the chart to
        // horizontal mode.
        if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            quoteInfoTitleLayout.setVisibility(View.GONE);
            quoteInfoLayout.setVisibility(View.GONE);
            hQuoteInfoLayout.setVisibility(View.VISIBLE);
            quoteBottomLayout.setVisibility(View.GONE);

            vFundInfosLayout.setVisibility(View.GONE);


            findViewById(R.id.periodLeftLine).setVisibility(View.VISIBLE);
            findViewById(R.id.periodRightLine).setVisibility(View.VISIBLE);

            findViewById(R.id.periodbtnLine1).setVisibility(View.VISIBLE);
            findViewById(R.id.periodbtnLine2).setVisibility(View.VISIBLE);
            findViewById(R.id.periodbtnLine3).setVisibility(View.VISIBLE);
            bottomTipsView.setVisibility(View.GONE);

            hDataTimeLayout.setVisibility(View.VISIBLE);

            timeImageView.setHorizontalBoo(true);

            // This is 10 dp in pixels, rounded up; for example, a density of 2.75 gives 27.5, so
            // 28 px on each side.
            int dpVal = (int) Math.ceil(AppEnvironment.displayMetrics.density * 10);
            periodLayout.setPadding(dpVal,0,dpVal,0);

            // The fee popup is only used in portrait, matching the early return in showFeeCompare.
            if(feeCompareDialog != null){
                feeCompareDialog.dismiss();
            }

          // For mark "20" or the trade period, the comparison block shows without its inner part,
          // so only the time row stays visible in it.
          if("20".equals(stockMark) || initRequest.getType() == 3 ){
              fundCompareLayout.setVisibility(View.VISIBLE);
              fundCompareInnerLayout.setVisibility(View.GONE);
              hDataTimeLayout.setVisibility(View.VISIBLE);
          }

        } else if (screenType == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait reverses every landscape change: window flags, header, info block,
            // separator lines, tips, chart mode and padding.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            quoteInfoTitleLayout.setVisibility(View.VISIBLE);
            quoteInfoLayout.setVisibility(View.VISIBLE);
            hQuoteInfoLayout.setVisibility(View.GONE);
            quoteBottomLayout.setVisibility(View.VISIBLE);
            vFundInfosLayout.setVisibility(View.VISIBLE);

            findViewById(R.id.periodLeftLine).setVisibility(View.GONE);
            findViewById(R.id.periodRightLine).setVisibility(View.GONE);

            findViewById(R.id.periodbtnLine1).setVisibility(View.GONE);
            findViewById(R.id.periodbtnLine2).setVisibility(View.GONE);
            findViewById(R.id.periodbtnLine3).setVisibility(View.GONE);

            bottomTipsView.setVisibility(View.VISIBLE);
            hDataTimeLayout.setVisibility(View.GONE);

            timeImageView.setHorizontalBoo(false);

            periodLayout.setPadding(0,0,0,0);

            // Mark "20" keeps the comparison block hidden in portrait, as applyFundTypeLayout set
            // it.
            if("20".equals(stockMark)){
                fundCompareLayout.setVisibility(View.GONE);
            }

        }

        // Re-highlights the current period with the new orientation and redraws the chart.
        TabSelectionHelper.highlightButtonsByScreen(this,initRequest.getType(),periodTabIds,R.color.color_fund_quote_txt,R.drawable.subbtnbg_blue,screenType);
        resetDrawing();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries the purchase after the screen opened with request code 1004 returns RESULT_OK.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            buyFund();
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // refreshComplete runs for every response, before the switch on the request ID.
        super.updateViewData(requestID, resultStr);
        refreshComplete();
        switch (requestID) {
            case 218:
                // The parser follows the tab selected when the answer arrives, and the result is
                // cached for later tab switches.
                if (historyType == FUND_APPEARANCE) {
                     appearanceResult = StockJsonParser.parseFundAppearance(resultStr);
                     showAppearanceResult(appearanceResult);
                } else if (historyType == FUND_HOSTORY_VALUE) {
                    valueResult = StockJsonParser.parseFundHistoryValues(resultStr);
                    showValueResult(valueResult);
                }
                break;
            case 185:
            case 170:
                // Requests 185 and 170 share this path. The same JSON is parsed twice: once into
                // the chart entity using timeType, and once into FundDetailsResponse for the risk
                // box.
                entityData2 = StockImageParser.parseDetailEntity(requestID, resultStr, timeType, stockMark);
                FundDetailsResponse data=CommonResolver.fromJson4(resultStr, FundDetailsResponse.class);
                if (data != null) {
                    fundInfoContainer.setVisibility(View.VISIBLE);
                    if (!CommonUtils.isEmpty(data.getImgUrl())) {
                        titleTipsIcon.setVisibility(View.VISIBLE);
                        CommonUtils.loadImage(data.getImgUrl(), titleTipsIcon, R.drawable.ic_fund_portfolio);
                    } else {
                        titleTipsIcon.setVisibility(View.GONE);
                    }
                    // The container, tips and risk text change only when the response parses;
                    // otherwise they keep their previous state.
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(data.getRiskinfo());

                    fundTypeTextView.setText(data.getFundtype());
                    riskLevelView.setText(data.getAlertlevel());
                    // The risk text picks a color and an icon: 高风险 is red, 中风险 and 中高风险 are
                    // orange, and 低风险 and 中低风险 are green. Any other text keeps the previous
                    // styling.
                    if ("高风险".equals(data.getAlertlevel())) {
                        riskLevelView.setTextColor(getResColor(R.color.color_main_red));
                        riskLevelView.setCompoundDrawablesWithIntrinsicBounds(getBasicDrawable(R.drawable.ic_fund_risk_high), null, null, null);
                    } else if ("中风险".equals(data.getAlertlevel()) || "中高风险".equals(data.getAlertlevel())) {
                        riskLevelView.setTextColor(getResColor(R.color.foreign_organge));
                        riskLevelView.setCompoundDrawablesWithIntrinsicBounds(getBasicDrawable(R.drawable.ic_fund_risk_medium), null, null, null);
                    } else if ("低风险".equals(data.getAlertlevel()) || "中低风险".equals(data.getAlertlevel())) {
                        riskLevelView.setTextColor(getResColor(R.color.color_top_green_divider));
                        riskLevelView.setCompoundDrawablesWithIntrinsicBounds(getBasicDrawable(R.drawable.ic_fund_risk_low), null, null, null);
                    }
                }


                // A null entity stops here, before the chart, header, toast and stopRefresh run,
                // although the risk box above is already filled.
                if (entityData2 == null)
                    return;
                // An empty entity clears the chart instead of drawing it, but the header fields
                // below are still filled.
                if (entityData2 != null && entityData2.size() == 0) {
                    clearDrawState();
                } else {
                    setImageEntity(entityData2);
                }
                imageFrameLayout.setVisibility(View.VISIBLE);
                imageText.setVisibility(View.GONE);

                setTitleStock(entityData2.stockName(), entityData2.stockCode());
                // The code line shows a fixed label followed by totalTurnover, or a dash when that
                // value is empty.
                titleStockCodeView.setText("[ 场外基金 ] " + StockDisplayUtils.emptyToDash(entityData2.totalTurnover()));
                newPrice.setText(StockDisplayUtils.stripSignSafe(entityData2.newPrice()));
                // A non-empty rise has its percent sign removed, with updownRateSign shown beside
                // it; for example, "+3.25%" is displayed as "+3.25". An empty rise goes through
                // emptyToDash unchanged.
                if (CommonUtils.isEmpty(entityData2.rise())) {
                    lastThreeMRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.rise()));
                    lastThreeMRate.setText(StockDisplayUtils.emptyToDash(entityData2.rise()));
                } else {
                    lastThreeMRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.rise()));
                    lastThreeMRate.setText(StockDisplayUtils.emptyToDash(entityData2.rise().replace("%", "")));
                    updownRateSign.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.rise()));
                    updownRateSign.setVisibility(View.VISIBLE);
                }

                // markUp feeds both the change rate and the seven-day rate, and newPrice feeds
                // both the net value and wfRate. Which pair is visible depends on the layout
                // chosen in applyFundTypeLayout.
                updownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.markUp()));
                updownRate.setText(StockDisplayUtils.emptyToDash(entityData2.markUp()));

                sevenDayRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.markUp()));
                sevenDayRate.setText(StockDisplayUtils.stripPlusSign(entityData2.markUp()));
                wfRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.newPrice()));
                wfRate.setText(StockDisplayUtils.stripSignSafe(entityData2.newPrice()));
                setPriceViews(entityData2);
                fundRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.unchange()));
                fundRate.setText(StockDisplayUtils.emptyToDash(entityData2.unchange()));
                kindFundRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.bullish()));
                kindFundRate.setText(StockDisplayUtils.emptyToDash(entityData2.bullish()));
                hsRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.bearish()));
                hsRate.setText(StockDisplayUtils.emptyToDash(entityData2.bearish()));

                // Each of these checks only hides or only shows a view, so a view changed by an
                // earlier response keeps that state here.
                if (!CommonUtils.isEmpty(entityData2.suspend()) && "0".equals(entityData2.suspend())) {
                    fundhsLayout.setVisibility(View.GONE);
                }
                if (CommonUtils.isEmpty(entityData2.stocktype())) {
                    fundTypeLayout.setVisibility(View.GONE);
                }

                if (!CommonUtils.isEmpty(entityData2.stocktype())) {
                    fundTypeView.setVisibility(View.VISIBLE);
                    fundTypeView.setText(StockDisplayUtils.emptyToDash(entityData2.stocktype()));
                }
                if (!CommonUtils.isEmpty(entityData2.turnoverRatio())) {
                    riskTypeView.setVisibility(View.VISIBLE);
                    riskTypeView.setText(StockDisplayUtils.emptyToDash(entityData2.turnoverRatio()));
                    findViewById(R.id.riskTypeLine).setVisibility(View.VISIBLE);
                }
                if (!CommonUtils.isEmpty(entityData2.totalVol())) {
                    purchaseRatesView.setVisibility(View.VISIBLE);
                    purchaseRatesView.setText(StockDisplayUtils.emptyToDash(entityData2.totalVol()));
                    findViewById(R.id.purchaseRatesLine).setVisibility(View.VISIBLE);
                }

                if (!CommonUtils.isEmpty(entityData2.stockTotalValue())) {
                    tag4View.setVisibility(View.VISIBLE);
                    tag4View.setText(StockDisplayUtils.emptyToDash(entityData2.stockTotalValue()));
                    findViewById(R.id.tag4Line).setVisibility(View.VISIBLE);
                }

                // delayText goes to both mFundDate and the landscape time row.
                mFundDate.setText(StockDisplayUtils.emptyToDash(entityData2.delayText()));
                dateTitleView.setText(StockDisplayUtils.emptyToDash(entityData2.dateTime()));

                hDataTimeView.setText(StockDisplayUtils.emptyToDash(entityData2.delayText()));


                // An ahMarket value of "1" fills and shows the evaluation block. On request 185, a
                // value of "0" swaps the chart for imageText.
                String ahMarketVal = entityData2.ahMarket();
                if (!CommonUtils.isEmpty(ahMarketVal) && "1".equals(ahMarketVal)) {
                    evalLayout.setVisibility(View.VISIBLE);
                    evalPrice.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.ahPremium()));
                    evalPrice.setText(StockDisplayUtils.stripSignSafe(entityData2.ahNewPrice()));
                    evalUpDownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.ahPremium()));
                    evalUpDownRate.setText(StockDisplayUtils.emptyToDash(entityData2.ahUpDownRate()));

                    evalUpDown.setTextColor(StockDisplayUtils.colorForChangeVariant(entityData2.ahPremium()));
                    evalUpDown.setText(StockDisplayUtils.emptyToDash(entityData2.ahPremium()));

                    evalTitle.setText(StockDisplayUtils.emptyToDash(entityData2.ahType()));
                    evalTime.setText(StockDisplayUtils.emptyToDash(entityData2.ahTime()));
                }

                if (requestID == 185 && !CommonUtils.isEmpty(ahMarketVal) && "0".equals(ahMarketVal)) {
                    imageText.setVisibility(View.VISIBLE);
                    imageFrameLayout.setVisibility(View.GONE);
                }
                // Records the fund with code 2, reports success and hands openState to
                // stopRefresh.
                MyStockManager.recordStockCode(innerCode, 2);
                showSuccessToast(true, requestID);
                stopRefresh(entityData2.openState());
                break;
            case 220:
                fundManageData = StockJsonParser.parseFundManage(resultStr);
                if (fundManageData != null) {
                    // The phrase 监管销售资质 is added on its own line and becomes a link. The span
                    // starts at the first index of the phrase and runs six characters, its length.
                    // For example, with 20-character tips the newline sits at 20 and the link
                    // covers 21 to 27. If the tips already contain the phrase, the link lands on
                    // that first occurrence.
                    adviseTips = fundManageData.getAdviseTips() + "\n监管销售资质";
                    tipsUrl = fundManageData.getTipsUrl();
                    // A fixed sentence in the tips is grayed. The link opens tipsUrl in
                    // WebActivity and does nothing when the URL is empty.
                    SpannableString spannableString = StockDisplayUtils.colorizeSubstring(adviseTips, "基金服务由样例科技全资控制子公司样例基金销售提供",
                            R.color.color_gray_text);
                    ClickableLinkSpan linkSpan = new ClickableLinkSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isEmpty(tipsUrl)) {
                                return;
                            }
                            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                            activityRequestContext.setRequestID(-1);
                            activityRequestContext.setTitle("监管销售资质");
                            activityRequestContext.setUrl(tipsUrl);
                            moveNextActivity(WebActivity.class, activityRequestContext);
                        }
                    });
                    spannableString.setSpan(linkSpan, adviseTips.indexOf("监管销售资质"), adviseTips.indexOf("监管销售资质") + 6,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // This movement method is what lets taps on the span reach its onClick.
                    bottomTipsView.setMovementMethod(TimedLinkMovementMethod.getInstance());
                    bottomTipsView.setText(spannableString);

                    // Fills the manager section, then offers the fee popup with the original and
                    // discounted purchase rates.
                    bindFundManagerInfo();
                    showFeeCompare(fundManageData.getShengourateoriginal(), fundManageData.getShengouratediscount());
                }
                break;
        }
    }
    /**
     * A ClickableSpan that forwards taps to the listener it wraps and draws its text in a fixed
     * color without an underline.
     */
    class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener mListener) {
            listener = mListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // 设置文本的颜色
            ds.setColor(0xff498FF2);
            // 超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Sets the tapped view's background to transparent, then forwards the tap.
            widget.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(widget);
        }
    }

    /**
     * Fills the manager, company, profile and top-three section from fundManageData. A purchase
     * status of "0" also restyles buyStockText as 暂停购买 and makes the button unclickable.
     */
    private void bindFundManagerInfo() {
        if(fundManageData == null){
            return;
        }
        managerName.setText(fundManageData.getManager());
        companyName.setText(fundManageData.getCompany());
        profileName.setText(fundManageData.getDoc());
        fundTopThreeTitle.setText(fundManageData.getTitle());
        if("0".equals(fundManageData.getShengoustatus())){
            buyStockBtn.setVisibility(View.GONE);
            buyStockText.setTextColor(getResColor(R.color.fund_text_invalid));
            buyStockText.setCompoundDrawables(null,null,null,null);
            buyStockText.setText("暂停购买");
            buyStockBtn.setClickable(false);

        }else{
            buyStockBtn.setVisibility(View.GONE);
        }
        // The top-three block shows only when the list has entries.
        List<StockDataContext> topThreeArray = fundManageData.getTopThreeList();
        if (topThreeArray != null && topThreeArray.size() > 0) {
            fundTopThreeLayout.setVisibility(View.VISIBLE);
            addTopThreeFunds(topThreeArray);
        } else {
            fundTopThreeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads historyMode, so it must run after applyFundTypeLayout. Mode 1 hides buy and share,
     * mode 0 hides share, and the alert button is hidden either way.
     */
    private void hideFundInfoViews() {
        alertStockBtn.setVisibility(View.GONE);


        if (historyMode == 1) {
            buyStockBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
        } else if (historyMode == 0) {
            shareBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only in portrait, for marks other than "20", and when both rates are non-empty. The
     * popup is anchored to myStockBtn and built only once, so later calls reuse the first rates.
     */
    private void showFeeCompare(String rateOriginal, String rateDiscount) {
        if(screenType != Configuration.ORIENTATION_PORTRAIT){
            return;
        }

        if("20".equals(stockMark)){
            return;
        }
        if(CommonUtils.isEmpty(rateOriginal)  || CommonUtils.isEmpty(rateDiscount)){
            return;
        }
        if(feeCompareDialog == null){
            feeCompareDialog = new FeePopupHelper(this, myStockBtn, rateOriginal, rateDiscount);
        }

        feeCompareDialog.show();
    }
}
