/*
 * Shows a fund portfolio page: a header with yields, user details and an arc chart, a list of
 * holdings grouped by fund type, and a list of recent trade records. onCreate binds the views,
 * builds both adapters over empty lists, then sends request 222 for the portfolio and request 225
 * for the selected period. updateViewData routes each reply by request ID: 222 goes through
 * bindPositionData, which replaces positionList, tradeRecords and chartData and notifies the
 * adapters, while 225 is stored and the tabs are restyled. The four period tabs set selectedType,
 * restyle at once and send request 225 again. The adapters read the shared fields on every
 * getView, and PositionAdapter2 uses chartData for its group-header colors.
 */
package com.talrevel.stock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.entity.FundDrawDataResponse;
import com.talrevel.stock.data.entity.FundOtherPositionResponse;
import com.talrevel.stock.data.entity.FundTradeRecord;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.FundArcChart;
import com.talrevel.stock.ui.component.NoScrollListView;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FundPortfolioActivity extends SystemBasicSimpleImageActivity implements View.OnClickListener
{
    /**
     * Period tab in use, from 1 to 4. initData sets it to 1, each tab click overwrites it, and
     * requestDrawData sends it as the request type.
     */
    private int selectedType;
    private RelativeLayout contentLayout;
    private ImageView titleImage;
    private TextView threeMonthYieldView;
    private TextView monthAvgYieldView;
    private TextView rankSurpassView;
    private TextView btnFirst, btnSecond, btnThird, btnFourth;
    private TextView monthIncreaseView;
    private TextView tvMonthIncreaseTitle;
    private RoundImageView avatarView;
    private TextView userNameView;
    private TextView userTagsView;
    private TextView userDescView;
    private TextView tvAnnualYield;
    private TextView tvMaxDrawdown;
    private TextView tvBeatMarket;
    private View topDivider;

    private RelativeLayout titleLayout, titleBackBtn, titleShareBtn;
    private ImageView backButton, shareButton;
    private TextView titleNameView, titleRightView;

    private View bottomContainer;


    private View btnFirstLine, btnSecondLine, btnThirdLine, btnFourthLine;

    private NoScrollListView tabList;
    /**
     * Replaced by the response's list in bindPositionData. PositionAdapter2 reads this field on
     * every call, so reassigning it and then notifying the adapter is enough to refresh the rows.
     */
    private List<FundCompoundData> positionList;
    private PositionAdapter2 positionAdapter;

    private NoScrollListView recordList;
    /**
     * Replaced by the response's trade list in bindPositionData. RecordAdapter reads this field
     * directly, and row 0 carries the section header.
     */
    private List<FundTradeRecord> tradeRecords;
    private RecordAdapter recordAdapter;
    /**
     * Created in initLayout and used by both adapters to inflate rows, so initLayout has to run
     * before any row is drawn.
     */
    private LayoutInflater inflater;
    private LinearLayout chartContainer;
    private View chartContainerLine;
    private FundOtherPositionResponse positionResponse;
    /**
     * Holds the last parsed reply to request 225. It is set in updateViewData before the tabs are
     * restyled.
     */
    private FundDrawDataResponse drawDataResponse;

    /**
     * fID of the first holding, set by sortByFundType. It is sent as the id when the bottom
     * container is clicked, and it keeps its earlier value if a later response has no holdings.
     */
    private String firstFundId;
    /**
     * Asset-ratio entries from the portfolio response. They are drawn as the arc chart, and
     * findChartData matches them by type name to color and label the group headers in the holdings
     * list. The value may be null.
     */
    private List<FundChartData> chartData;

    /**
     * The share fields are filled only when the response carries a title, content and URL
     * together. The share click checks only shareTitle, so sharing does nothing until a response
     * has supplied all three.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private int shareType;
    private String shareImage;

    /**
     * Each case sets the gain title and highlights exactly one tab (line and text in
     * color_fund_quote_txt), while the other three get a transparent line and second-level text
     * color. For example, 3 highlights the third tab and shows "近1年涨幅". A value outside 1 to 4
     * leaves the views unchanged.
     */
    private void updateTabStyle(int selectedType){
        switch (selectedType){
            case 1:
                tvMonthIncreaseTitle.setText("近1月涨幅");
                btnFirstLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnFirst.setTextColor(getResColor(R.color.color_fund_quote_txt));
                btnSecondLine.setBackgroundColor(getResColor(R.color.transparent));
                btnSecond.setTextColor(getResColor(R.color.color_second_text));
                btnThirdLine.setBackgroundColor(getResColor(R.color.transparent));
                btnThird.setTextColor(getResColor(R.color.color_second_text));
                btnFourthLine.setBackgroundColor(getResColor(R.color.transparent));
                btnFourth.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 2:
                tvMonthIncreaseTitle.setText("近3月涨幅");
                btnFirstLine.setBackgroundColor(getResColor(R.color.transparent));
                btnFirst.setTextColor(getResColor(R.color.color_second_text));
                btnSecondLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnSecond.setTextColor(getResColor(R.color.color_fund_quote_txt));
                btnThirdLine.setBackgroundColor(getResColor(R.color.transparent));
                btnThird.setTextColor(getResColor(R.color.color_second_text));
                btnFourthLine.setBackgroundColor(getResColor(R.color.transparent));
                btnFourth.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 3:
                tvMonthIncreaseTitle.setText("近1年涨幅");
                btnFirstLine.setBackgroundColor(getResColor(R.color.transparent));
                btnFirst.setTextColor(getResColor(R.color.color_second_text));
                btnSecondLine.setBackgroundColor(getResColor(R.color.transparent));
                btnSecond.setTextColor(getResColor(R.color.color_second_text));
                btnThirdLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnThird.setTextColor(getResColor(R.color.color_fund_quote_txt));
                btnFourthLine.setBackgroundColor(getResColor(R.color.transparent));
                btnFourth.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 4:
                tvMonthIncreaseTitle.setText("成立来涨幅");
                btnFirstLine.setBackgroundColor(getResColor(R.color.transparent));
                btnFirst.setTextColor(getResColor(R.color.color_second_text));
                btnSecondLine.setBackgroundColor(getResColor(R.color.transparent));
                btnSecond.setTextColor(getResColor(R.color.color_second_text));
                btnThirdLine.setBackgroundColor(getResColor(R.color.transparent));
                btnThird.setTextColor(getResColor(R.color.color_second_text));
                btnFourthLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnFourth.setTextColor(getResColor(R.color.color_fund_quote_txt));

                break;
        }
    }

    /**
     * View holder for one holdings row. The layout lookups are done once per inflated row and kept
     * in the row's tag.
     */
    class PositionHolder
    {
        View anchorBlank;
        View numTextLayout;
        TextView positionTitleNum;
        View positionTitleNumTips;
        TextView positionTitleNumTags;
        TextView titleTipsView;
        TextView titleView;
        TextView leftValue1, leftValue2, rightValue1, rightValue2, leftTitle1, leftTitle2, rightTitle1, rightTitle2;
        TextView noFoundView;
        View detailsBtn;
        View buyBtn;
        View dataContainer;
        View stockLayout;
    }

    /**
     * View holder for one trade-record row, stored as the row's tag so recycled rows skip the
     * lookups.
     */
    class RecordHolder
    {
        View anchorBlank;
        View numTextLayout;
        TextView positionTitleNum;
        TextView positionTitleNumTags;
        TextView titleView;
        TextView titleLeft, titleRight;
        TextView titleTipsView;
        TextView leftValue1, rightValue1, leftTitle1;
        View noFoundView;
        View anchorLine;
        View anchorBlankLine;
        View dataContainer;
        View stockLayout;
    }

    class PositionAdapter2 extends BaseAdapter{
        @Override
        public int getCount() {

            return positionList == null ? 0 : positionList.size();
        }

        @Override
        public Object getItem(int position) {
            return positionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PositionHolder itemHolder;
            if(convertView == null)
            {
                itemHolder = new PositionHolder();
                convertView = inflater.inflate(R.layout.item_fund_portfolio_tab, null);
                itemHolder.dataContainer = convertView.findViewById(R.id.data_container);
                itemHolder.stockLayout = convertView.findViewById(R.id.stockLayout);
                itemHolder.detailsBtn = convertView.findViewById(R.id.detailsBtn);
                itemHolder.buyBtn = convertView.findViewById(R.id.buyBtn);
                itemHolder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                itemHolder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
                itemHolder.positionTitleNum = (TextView) convertView.findViewById(R.id.positionTitleNum);
                itemHolder.positionTitleNumTips = convertView.findViewById(R.id.positionTitleNumTips);
                itemHolder.positionTitleNumTags = (TextView) convertView.findViewById(R.id.positionTitleNumTags);
                itemHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                itemHolder.titleTipsView = (TextView) convertView.findViewById(R.id.tv_title_tips);
                itemHolder.leftValue1 = (TextView) convertView.findViewById(R.id.tv_left1);
                itemHolder.leftValue2 = (TextView) convertView.findViewById(R.id.tv_left2);
                itemHolder.rightValue1 = (TextView) convertView.findViewById(R.id.tv_right1);
                itemHolder.rightValue2 = (TextView) convertView.findViewById(R.id.tv_right2);
                itemHolder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                itemHolder.leftTitle2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
                itemHolder.rightTitle1 = (TextView) convertView.findViewById(R.id.tv_right_title1);
                itemHolder.rightTitle2 = (TextView) convertView.findViewById(R.id.tv_right_title2);
                itemHolder.noFoundView = (TextView) convertView.findViewById(R.id.tv_no_found);
                convertView.setTag(itemHolder);
            }
            else
            {
                itemHolder = (PositionHolder) convertView.getTag();
            }
            // A name of 10 or more characters drops the name and market value to 15 sp, and
            // anything else uses 17 sp. Both branches must set the size because the row may be
            // recycled.
            if (!CommonUtils.isBlank(positionList.get(position).getStockName()) && positionList.get(position).getStockName().length()>=10) {
                itemHolder.titleView.setTextSize(15);
                itemHolder.titleTipsView.setTextSize(15);
            } else {
                itemHolder.titleView.setTextSize(17);
                itemHolder.titleTipsView.setTextSize(17);

            }
            if (position == 0)
            {
                itemHolder.anchorBlank.setVisibility(View.GONE);
            }
            else
            {
                itemHolder.anchorBlank.setVisibility(View.GONE);
            }
            // The "暂无持仓记录" text is shown only when both the name and the code are blank.
            if (!CommonUtils.isBlank(positionList.get(position).getStockName()) || !CommonUtils.isBlank(positionList.get(position).getStockCode())) {

                itemHolder.noFoundView.setVisibility(View.GONE);
            } else {

                itemHolder.noFoundView.setVisibility(View.VISIBLE);
            }
            // The group header appears only on rows that sortByFundType flagged with showTime,
            // which is the first row of each run of one fund type.
            if (!positionList.get(position).isShowTime())
            {

                itemHolder.numTextLayout.setVisibility(View.GONE);
            }
            else
            {
                itemHolder.numTextLayout.setVisibility(View.VISIBLE);

                // Color.parseColor throws IllegalArgumentException when the string is not a
                // recognised color format, so the matched chart entry's color value must be
                // parsable. The default entry has no color, which leaves the tip transparent.
                String colorValue = findChartData(positionList.get(position).getFundType(), chartData).getColorValue();
                itemHolder.positionTitleNumTips.setBackgroundColor(colorValue == null ? Color.TRANSPARENT : Color.parseColor(colorValue));
                // Both the header label and the ratio tag come from the chart entry whose type
                // name matches. With no match they come from the default entry that findChartData
                // returns.
                itemHolder.positionTitleNum.setText(positionList.get(position).getFundType());
                itemHolder.positionTitleNumTags.setText(findChartData(positionList.get(position).getFundType(), chartData).getFormatRatio());
            }
            itemHolder.titleView.setText(positionList.get(position).getStockName());
            itemHolder.titleTipsView.setText(positionList.get(position).getMarketTotalPrice());
            itemHolder.noFoundView.setText("暂无持仓记录");
            itemHolder.leftValue1.setText(positionList.get(position).getStockCode());
            itemHolder.rightValue1.setText(positionList.get(position).getFloatIncome());
            // The income color comes from StockDisplayUtils.colorForPercent applied to the same
            // income string.
            if (!CommonUtils.isBlank(positionList.get(position).getFloatIncome()))
            {
                itemHolder.rightValue1.setTextColor(StockDisplayUtils.colorForPercent(positionList.get(position).getFloatIncome()));
            }
            // A new listener is attached on each bind so that it captures this call's position
            // rather than the one from a recycled row.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // Opens the holding using the market ID that MarketTypeUtil derives from the
                    // holding's market, together with its inner code, code, name and market.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(positionList.get(position).getMarket()),positionList.get(position).getInnerCode(),positionList.get(position).getStockCode(),positionList.get(position).getStockName(),positionList.get(position).getMarket());
                }
            });
            return convertView;
        }
    }

    /**
     * Returns the first entry whose type name equals fundType. When nothing matches, it returns a
     * new default FundChartData, never null. A null fundType or tempFundChart also yields the
     * default.
     */
    private FundChartData findChartData(String fundType,List<FundChartData> tempFundChart){

        FundChartData fundChartData = new FundChartData();
        if (fundType == null || tempFundChart == null) {
            return fundChartData;
        }
        // The first match wins, so if two entries share a type name, the earlier one supplies the
        // color and ratio.
        for(FundChartData tmeChartData : tempFundChart){
            if(fundType.equals(tmeChartData.getTypeName())){
                fundChartData = tmeChartData;
                break;
            }
        }
        return fundChartData;
    }

    class RecordAdapter extends BaseAdapter{
        @Override
        public int getCount() {

            return tradeRecords == null ? 0 : tradeRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return tradeRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecordHolder itemHolder;
            if(convertView == null)
            {
                itemHolder = new RecordHolder();
                convertView = inflater.inflate(R.layout.item_fund_portfolio_record, null);

                itemHolder.dataContainer = convertView.findViewById(R.id.data_container);
                itemHolder.noFoundView = convertView.findViewById(R.id.tv_no_found);
                itemHolder.stockLayout = convertView.findViewById(R.id.stockLayout);
                itemHolder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                itemHolder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
                itemHolder.anchorLine = convertView.findViewById(R.id.anchor_line);

                itemHolder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
                itemHolder.positionTitleNum = (TextView) convertView.findViewById(R.id.positionTitleNum);
                itemHolder.positionTitleNumTags = (TextView) convertView.findViewById(R.id.positionTitleNumTags);
                itemHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                itemHolder.titleTipsView = (TextView) convertView.findViewById(R.id.tv_title_tips);
                itemHolder.titleLeft = (TextView) convertView.findViewById(R.id.tv_title_left);
                itemHolder.titleRight = (TextView) convertView.findViewById(R.id.tv_title_right);
                itemHolder.leftValue1 = (TextView) convertView.findViewById(R.id.tv_left1);
                itemHolder.rightValue1 = (TextView) convertView.findViewById(R.id.tv_right1);
                itemHolder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                convertView.setTag(itemHolder);
            }
            else
            {
                itemHolder = (RecordHolder) convertView.getTag();
            }
            // If the list has shrunk below the requested position, the row is returned without
            // binding so that tradeRecords.get cannot be called out of range.
            if (position >= tradeRecords.size())
            {
               return convertView;
            }

            if (position == 0)
            {
                itemHolder.numTextLayout.setVisibility(View.VISIBLE);
                itemHolder.anchorBlank.setVisibility(View.VISIBLE);
                itemHolder.anchorBlankLine.setVisibility(View.VISIBLE);
                itemHolder.anchorLine.setVisibility(View.GONE);
                itemHolder.positionTitleNum.setText("最近调仓");
                if (!CommonUtils.isBlank(tradeRecords.get(position).getDelegateTime()))
                {

                    // The regex removes whitespace followed by an H:M:S time, and then slashes
                    // become dashes. For example, a value shaped like yyyy/MM/dd HH:mm:ss is shown
                    // as "(yyyy-MM-dd)".
                    itemHolder.positionTitleNumTags.setText("("+tradeRecords.get(position).getDelegateTime().replaceAll("\\s+\\d+:\\d+:\\d+", "").replace("/","-") + ")");
                }
            }
            else
            {
                itemHolder.numTextLayout.setVisibility(View.GONE);
                itemHolder.anchorBlank.setVisibility(View.GONE);
                itemHolder.anchorBlankLine.setVisibility(View.GONE);
                itemHolder.anchorLine.setVisibility(View.VISIBLE);
            }
            if (!CommonUtils.isBlank(tradeRecords.get(position).getStockName()) || !CommonUtils.isBlank(tradeRecords.get(position).getStockCode())) {

                itemHolder.noFoundView.setVisibility(View.GONE);
            } else {

                itemHolder.noFoundView.setVisibility(View.VISIBLE);
            }
            if (!CommonUtils.isBlank(tradeRecords.get(position).getStockName()) && tradeRecords.get(position).getStockName().length()>=10) {
                itemHolder.titleView.setTextSize(15);
                itemHolder.titleRight.setTextSize(15);
            } else {
                itemHolder.titleView.setTextSize(17);
                itemHolder.titleRight.setTextSize(17);
            }
            itemHolder.titleView.setText(tradeRecords.get(position).getStockName());
            itemHolder.titleTipsView.setText(tradeRecords.get(position).getTypeTextShow());
            // The type text chooses the label, the right-hand figure and the tip color. "申购" and
            // "认购" show the total price, "赎回" and the two conversion types show the share amount,
            // "分红" blanks both, and any other type falls back to the total price in the red tip
            // color.
            if ("申购".equals(tradeRecords.get(position).getTypeText()) || "认购".equals(tradeRecords.get(position).getTypeText())) {
                itemHolder.leftTitle1.setText(tradeRecords.get(position).getTypeTextShow() + "金额");
                itemHolder.titleRight.setText(tradeRecords.get(position).getDelegateTotalPrice());
                itemHolder.titleTipsView.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            } else if("赎回".equals(tradeRecords.get(position).getTypeText())){
                itemHolder.leftTitle1.setText("卖出份额");
                itemHolder.titleRight.setText(tradeRecords.get(position).getDelegateAmount());
                itemHolder.titleTipsView.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
            } else if("超级转换".equals(tradeRecords.get(position).getTypeText()) || "转换".equals(tradeRecords.get(position).getTypeText())){
                itemHolder.leftTitle1.setText("转换份额");
                itemHolder.titleRight.setText(tradeRecords.get(position).getDelegateAmount());
                itemHolder.titleTipsView.setBackgroundColor(getResColor(R.color.fund_operate_yellow));

            } else if("分红".equals(tradeRecords.get(position).getTypeText())){
                // For 分红 the left title and right amount are blanked, so a reused row shows none
                // of its earlier text.
                itemHolder.titleTipsView.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                itemHolder.leftTitle1.setText("");
                itemHolder.titleRight.setText("");
            } else {
                itemHolder.leftTitle1.setText(tradeRecords.get(position).getTypeTextShow() + "金额");
                itemHolder.titleRight.setText(tradeRecords.get(position).getDelegateTotalPrice());
                itemHolder.titleTipsView.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            }
            itemHolder.leftValue1.setText(tradeRecords.get(position).getStockCode());

            itemHolder.rightValue1.setText(tradeRecords.get(position).getStateName());

            // Only "已受理" and "待成交" set a text color here.
            if ("已受理".equals(tradeRecords.get(position).getStateName()))
            {
                itemHolder.rightValue1.setTextColor(getResColor(R.color.color_first_text));
            }

            else if ("待成交".equals(tradeRecords.get(position).getStateName()))
            {

                itemHolder.rightValue1.setTextColor(getResColor(R.color.fund_operate_blue));
            }


            // The listener is attached to every row, but numTextLayout is visible only on row 0.
            // Tapping the header opens the adjustment list for this portfolio's id and fid with 0
            // as the last argument.
            itemHolder.numTextLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    FundPageNavigator.openAdjustList(initRequest.getId(), initRequest.getFid(), 0);
                }
            });
            // Tapping a row opens FundTradeDetailActivity. The id defaults to the delegate ID, and
            // the state name picks the detail type: "确认成功" gives 3 and switches the id to the
            // history ID, "待成交" gives 2, "已撤单" gives 0, and "已受理" or any other state gives 1.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setId(tradeRecords.get(position).getDelegateID());

                    int type = 1;
                    if ("确认成功".equals(tradeRecords.get(position).getStateName()))
                    {
                        //历史记录的详情
                        activityRequestContext.setId(tradeRecords.get(position).getHistoryID());
                        type = 3;
                    }
                    else if ("待成交".equals(tradeRecords.get(position).getStateName()))
                    {
                        type = 2;

                    }
                    else if ("已受理".equals(tradeRecords.get(position).getStateName()))
                    {
                        type = 1;

                    }
                    else if ("已撤单".equals(tradeRecords.get(position).getStateName()))
                    {
                        type = 0;
                    }

                    // An isCancel value of exactly "1" opens the detail with current page 1, and
                    // any other value, including null, uses 0. The type is set the same way in
                    // both branches.
                    if ("1".equals(tradeRecords.get(position).getIsCancel()))
                    {
                        //可以撤单
                        activityRequestContext.setType(type);
                        activityRequestContext.setCurPage(1);
                        moveNextActivity(FundTradeDetailActivity.class, activityRequestContext);
                    }
                    else
                    {
                        activityRequestContext.setType(type);
                        activityRequestContext.setCurPage(0);
                        moveNextActivity(FundTradeDetailActivity.class, activityRequestContext);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Sends request 225 with the page's id as inner code and selectedType as the period. The reply
     * is handled in updateViewData, which stores it and restyles the tabs.
     */
    private void requestDrawData(){

            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(225);
            activityRequestContext.setInnerCode(initRequest.getId());
            activityRequestContext.setType(selectedType);
            addRequestToRequestCache(activityRequestContext);
    }

    private void refreshTabs(){
        updateTabStyle(selectedType);
    }

    /**
     * Fills the whole page from a request-222 reply. It replaces positionList, tradeRecords and
     * chartData and notifies both adapters, so it must run after initData has created the
     * adapters.
     */
    private void bindPositionData(FundOtherPositionResponse data) {
        positionResponse = data;
        // If the response has no title, a fixed default title is used.
        if(!CommonUtils.isBlank(data.getTitle())){
            titleNameView.setText(data.getTitle());
        } else {

            titleNameView.setText("Ta的基金模拟组合");
        }

        if (!CommonUtils.isBlank(data.getShareTitle()) && !CommonUtils.isBlank(data.getShareContent()) && !CommonUtils.isBlank(data.getShareUrl()))
        {
            shareTitle = data.getShareTitle();
            shareContent = data.getShareContent();
            shareUrl = data.getShareUrl();
            shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
            // The share image is the logged-in user's id, or an empty string when no one is logged
            // in.
            shareImage = UserSessionManager.isLogin() ? UserSessionManager.getUserId(): "";


        }

        positionList = data.getStockListItem();

        // An empty holdings list gets a single placeholder row so that the list still shows
        // something. Otherwise sortByFundType flags the group headers and records firstFundId. The
        // response's own list is modified in place either way.
        if (positionList.size() == 0)
        {
            positionList.add(new FundCompoundData("暂无持仓记录"));
        } else {
            positionList = sortByFundType(positionList);
        }

        if(!CommonUtils.isBlank(firstFundId)){


            bottomContainer.setVisibility(View.GONE);
        } else {

            bottomContainer.setVisibility(View.GONE);
        }
        positionAdapter.notifyDataSetChanged();
        tradeRecords = data.getWarehouseItem();

        // An empty record list gets one default FundTradeRecord so that row 0 still renders the
        // section header.
        if (tradeRecords.size() == 0)
        {
            tradeRecords.add(new FundTradeRecord());
        }
        recordAdapter.notifyDataSetChanged();


        chartData = data.getAssetsRatios();
        if(chartData != null){

            int layHeight = 0;
            // The chart height is 200 dp plus 32 dp for each entry beyond four, converted with the
            // display density and truncated to int. For example, 6 entries at density 2 give 2*200
            // + 2*2*32 = 528 px.
            if(chartData.size() > 4){

                layHeight = chartData.size() - 4;
            }

            chartContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AppEnvironment.displayMetrics.density *200  + layHeight *  AppEnvironment.displayMetrics.density * 32)));


            FundArcChart mFundPageChartView = new FundArcChart(this,chartData,data.getLastAssets(),true);
            // The old chart is removed before the new one is added, so repeated refreshes replace
            // the chart rather than stacking copies.
            chartContainer.removeAllViews();
            chartContainer.addView(mFundPageChartView);

        }



        // Loads the logo photo into the avatar, using R.drawable.user_male as the default image.
        CommonUtils.loadImage(data.getLogoPhotoUrl(), avatarView, R.drawable.user_male);
        // Each header figure passes its string, the "%" substring and size 12 to
        // applySizeSpanToSubstring. Its color comes from colorForPercent applied to the same
        // string.
        tvAnnualYield.setText(StockDisplayUtils.applySizeSpanToSubstring(data.getAnnualYield(),"%",12));
        tvAnnualYield.setTextColor(StockDisplayUtils.colorForPercent(data.getAnnualYield()));
        tvMaxDrawdown.setText(StockDisplayUtils.applySizeSpanToSubstring(data.getMaxDrawdown(),"%",12));
        tvMaxDrawdown.setTextColor(StockDisplayUtils.colorForPercent(data.getMaxDrawdown()));
        tvBeatMarket.setText(StockDisplayUtils.applySizeSpanToSubstring(data.getBeatMarket(),"%",12));
        tvBeatMarket.setTextColor(StockDisplayUtils.colorForPercent(data.getBeatMarket()));

        userNameView.setText(data.getUserName());

        if (!CommonUtils.isBlank(data.getAdvice()))
        {
            userDescView.setVisibility(View.VISIBLE);
            userDescView.setText(data.getAdvice());
        }
        else
        {

            userDescView.setVisibility(View.VISIBLE);
            userDescView.setText("暂无投资建议");
        }
        threeMonthYieldView.setText(StockDisplayUtils.applySizeSpanToSubstring(data.getMonthThreeYield(),"%",12));
        monthAvgYieldView.setText(data.getMonthAvgYield());
        // The rank line is written only when a ratio is present and is prefixed with "超过".
        // Otherwise the view keeps whatever it held before.
        if (!CommonUtils.isBlank(data.getRankRatio()))
        {

            rankSurpassView.setText("超过" + data.getRankRatio());
        }
    }

    /**
     * Does not reorder anything. It walks the list in its given order, sets showTime so that a
     * header appears at the start of each run of one fund type, and records the first item's fID.
     * For types A, A, B, A the flags end up true, false, true, true.
     */
    private List<FundCompoundData> sortByFundType(List<FundCompoundData> tempList){

        if(tempList.size() < 1 ){

            return tempList;
        }

        firstFundId = tempList.get(0).getfID();

        String typeName = "";
        if (!CommonUtils.isBlank(tempList.get(0).getFundType()))
        {

            typeName = tempList.get(0).getFundType();
        }
        // typeName tracks the last non-blank type seen. Items with a blank type are skipped and
        // keep their existing showTime value.
        for (int i = 0; i < tempList.size(); i++)
        {
            if (!CommonUtils.isBlank(tempList.get(i).getFundType()))
            {

                if (typeName.equals(tempList.get(i).getFundType())){
                    tempList.get(i).setShowTime(false);
                } else {
                    typeName = tempList.get(i).getFundType();
                    tempList.get(i).setShowTime(true);
                }
            }

        }

        // Item 0 always gets a header. Without this line it would stay false whenever its type is
        // non-blank, because it matches itself in the loop.
        tempList.get(0).setShowTime(true);

        return tempList;
    }

    @Override
    public void onClick(View v)
    {
        // The period tabs restyle immediately and then request that period's data, so the
        // highlight changes before the reply arrives.
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // Share needs shareTitle, which is set only together with the content and URL in
                // bindPositionData.
                if (!CommonUtils.isBlank(shareTitle)) {
                    openShare(shareTitle, shareContent, shareUrl, shareType,shareImage);
                }
                break;
            // Opens FundFollowBuyActivity with firstFundId, which is null if no holdings have been
            // bound yet.
            case R.id.bottom_container:
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setId(firstFundId);
                moveNextActivity(FundFollowBuyActivity.class,activityRequestContext);
                break;
            case R.id.btn_first:
                selectedType = 1;
                updateTabStyle(selectedType);
                requestDrawData();
                break;

            case R.id.btn_second:
                selectedType = 2;
                updateTabStyle(selectedType);
                requestDrawData();
                break;
            case R.id.btn_third:
                selectedType = 3;
                updateTabStyle(selectedType);
                requestDrawData();
                break;
            case R.id.btn_forth:
                selectedType = 4;
                updateTabStyle(selectedType);
                requestDrawData();
                break;


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must come before initData, because initData styles the views and attaches the
        // adapters that the later responses notify. The two requests are sent only after that.
        initView();
        initData();
        refreshData();// 刷新数据
        requestDrawData();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();// 刷新数据
        requestDrawData();
    }

    @Override
    protected void initLayout()
    {

        inflater = LayoutInflater.from(this);
        // The content layout is inflated into mScrollView, and initView's findViewById calls rely
        // on these views being present.
        contentLayout = (RelativeLayout) inflater.inflate(R.layout.fund_portfolio_content, null);
        mScrollView.addView(contentLayout);
    }

    @Override
    protected void refreshData()
    {
        // Request 222 carries a single "aid" key holding the page's id, and updateViewData binds
        // its reply through bindPositionData.
        List<KeyValueData> values = new ArrayList<KeyValueData>();
        values.add(new KeyValueData("aid", initRequest.getId()));

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(222);
        activityRequestContext.setKeyValueDatas(values);
        addRequestToRequestCache(activityRequestContext);
    }

    private void initView()
    {
        backButton = (ImageView)findViewById(R.id.iv_left);
        shareButton = (ImageView)findViewById(R.id.iv_right);
        titleImage = (ImageView) findViewById(R.id.titleImg);
        topDivider = findViewById(R.id.fund_top_divider);
        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        titleRightView = (TextView) findViewById(R.id.tv_titleRight);
        titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);

        bottomContainer = findViewById(R.id.bottom_container);

        tvAnnualYield = (TextView) findViewById(R.id.iv_more_tab1);
        tvMaxDrawdown = (TextView) findViewById(R.id.iv_more_tab2);
        tvBeatMarket  = (TextView) findViewById(R.id.iv_more_tab3);
        chartContainer  = (LinearLayout) findViewById(R.id.chart_container);
        chartContainerLine  = findViewById(R.id.chart_container_line);

        threeMonthYieldView = (TextView) findViewById(R.id.tv_3month_avg_profit);
        monthAvgYieldView = (TextView) findViewById(R.id.tv_month_avg_profit);
        rankSurpassView = (TextView) findViewById(R.id.tv_rank_surpass);

        monthIncreaseView = (TextView)findViewById(R.id.tv_month_increase);
        tvMonthIncreaseTitle = (TextView) findViewById(R.id.tv_month_increase_title);

        avatarView = (RoundImageView) findViewById(R.id.iv_user_avatar);
        userNameView = (TextView) findViewById(R.id.iv_user_name);
        userTagsView = (TextView) findViewById(R.id.iv_user_tags);
        userDescView = (TextView) findViewById(R.id.iv_user_desc);

        btnFirst = (TextView) findViewById(R.id.btn_first);
        btnSecond = (TextView) findViewById(R.id.btn_second);
        btnThird = (TextView) findViewById(R.id.btn_third);
        btnFourth = (TextView) findViewById(R.id.btn_forth);
        btnFirstLine = findViewById(R.id.btn_first_line);
        btnSecondLine = findViewById(R.id.btn_second_line);
        btnThirdLine = findViewById(R.id.btn_third_line);
        btnFourthLine = findViewById(R.id.btn_forth_line);

        recordList = (NoScrollListView) findViewById(R.id.recordList);

        // The activity itself handles clicks for the four tabs, the title back and share buttons,
        // and the bottom container, and onClick dispatches on the view id.
        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btnFourth.setOnClickListener(this);

        tabList = (NoScrollListView) findViewById(R.id.tabList);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        bottomContainer.setOnClickListener(this);
    }


    private void initData()
    {

        titleLayout.setBackgroundResource(R.drawable.fund_home_title_bg);
        titleNameView.setTextColor(getResColor(R.color.color_white));
        backButton.setImageResource(R.drawable.icon_arrow_left);
        shareButton.setImageResource(R.drawable.titlebar_white_shareicon);
        topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));

        userTagsView.setVisibility(View.GONE);

        int width = AppEnvironment.screenWidth;

        // The default period tab is 1. The first call to requestDrawData in onCreate sends this
        // value.
        selectedType = 1;
        scrollView.scrollTo(0, 0);
        tabList.setDivider(null);
        // Both lists start empty, so both adapters report zero rows until the first response
        // arrives.
        positionList = new ArrayList<FundCompoundData>();
        tabList.setFocusableInTouchMode(false);
        positionAdapter = new PositionAdapter2();
        tabList.setAdapter(positionAdapter);

        tradeRecords = new ArrayList<FundTradeRecord>();
        recordList.setDivider(null);
        recordList.setFocusableInTouchMode(false);
        recordAdapter = new RecordAdapter();
        recordList.setAdapter(recordAdapter);

    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.fund_portfolio);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        // For both request IDs, setEnd and refreshComplete run before parsing, so the refresh
        // indicator stops even if the reply fails to parse and the method returns early.
        super.updateViewData(requestID, result);
        if (requestID == 222)
        {
            setEnd();
            refreshComplete();
            FundOtherPositionResponse data = GsonResponseParser.parseFundOtherPositionResponse(result);
            if (data == null)
            {
                return;
            }

            bindPositionData(data);
        } else if (requestID == 225) {
            setEnd();
            refreshComplete();
            FundDrawDataResponse data = GsonResponseParser.parseFundDrawDataResponse(result);
            if (data == null)
            {
                return;
            }
            drawDataResponse = data;
            // Restyles the tabs for selectedType after the reply has been stored.
            refreshTabs();
        }
    }

    @Override
    protected void onEntityReceived(IEntityData entity) {
        // The mark-up value is shown through emptyToDash and colored with colorForChangeVariant
        // applied to the same value.
        monthIncreaseView.setText(StockDisplayUtils.emptyToDash(entity.markUp()));
        monthIncreaseView.setTextColor(StockDisplayUtils.colorForChangeVariant(entity.markUp()));

    }
}
