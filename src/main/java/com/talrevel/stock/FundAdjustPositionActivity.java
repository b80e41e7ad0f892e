/*
 * Shows a fund's records in a pull-to-refresh list with two tabs, where tabType 1 renders trade
 * rows and tabType 2 renders closed-position rows from the same dataList. requestData queues a
 * 20-row page request keyed by the aid and fid from initRequest, using request ID 223 or 208 by
 * tab. updateViewData parses the reply and either replaces dataList on page 1 or appends on later
 * pages, and PositionAdapter2 draws it. pageNo is shared state: refreshData resets it to 1,
 * pullUpRefresh raises it, and a failed parse lowers it again. Row buttons open trade detail,
 * quote, position detail or the buy page.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundAdjustPositionResponse;
import com.talrevel.stock.data.entity.FundClearListResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金调仓记录
 */
public class FundAdjustPositionActivity extends SystemBasicListActivity implements View.OnClickListener {

    /**
     * Created in initData and attached to listView there, so it exists before any tab switch or
     * response notifies it.
     */
    private PositionAdapter2 adapter;
    private LayoutInflater inflater;
    /**
     * Read by the adapter on every bind; reassigned to a response's list on page 1 and appended to
     * on later pages.
     */
    private List<FundCompoundData> dataList;

    private TextView noFoundText, leftTabText, rightTabText;
    private View noFoundContainer, tabContainer, leftTabLine, rightTabLine;
    /**
     * One-based page number sent as the "page" parameter; starts at 1 so the first request fetches
     * the first page.
     */
    private int pageNo = 1;
    private int pendingCount;

    /**
     * Binds each entry of dataList to one of two layouts chosen by tabType, reusing rows through a
     * ViewHolder stored in the view tag.
     */
    class PositionAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView draws nothing instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // No range check here: an index outside dataList throws as List.get does.
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids stay stable only while the list order is
            // unchanged.
            return position;
        }

        /**
         * Get a View that displays the data at the specified position in the
         * data set. You can either create a View manually or inflate it from an
         * XML layout file. When the View is inflated, the parent View
         * (GridView, ListView...) will apply layout parameters defined in the
         * XML file.
         *
         * @param position    The position of the item within the adapter's data set
         *                    of the item whose view we want.
         * @param convertView The old view to reuse, if possible. Note: You should
         *                    check that this view is non-null and of an appropriate type before
         *                    using. If it is not possible to convert this view to display
         *                    the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached
         *                    to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            // A fresh row is inflated and all its child views are looked up once and cached in the
            // holder; a recycled row reuses the holder from its tag.
            if (convertView == null) {
                holder = new ViewHolder();

                view = inflater.inflate(R.layout.item_fund_adjust_position, null);
                holder.anchorBlankLine = view.findViewById(R.id.anchor_blank_line);
                holder.anchorLine = view.findViewById(R.id.anchor_line);

                // common
                holder.dataContainer = view.findViewById(R.id.data_container);
                holder.fundTitleContainer = view.findViewById(R.id.fund_title_container);
                holder.fundTitle = view.findViewById(R.id.tv_fund_title);
                holder.title = view.findViewById(R.id.tv_title);
                holder.titleTips = view.findViewById(R.id.tv_title_tips);
                holder.titleRight = view.findViewById(R.id.tv_title_right);
                holder.leftValue1 = view.findViewById(R.id.tv_left1);
                holder.rightValue1 = view.findViewById(R.id.tv_right1);
                holder.leftTitle1 = view.findViewById(R.id.tv_left_title1);

                // history
                holder.historyContainer = view.findViewById(R.id.history_container);


                holder.numTextLayout =  view.findViewById(R.id.numTextLayout);
                holder.positionTitleNum =  view.findViewById(R.id.positionTitleNum);
                holder.positionProfitSum =  view.findViewById(R.id.positionProfitSum);

                holder.historyTitle = view.findViewById(R.id.tv_history_title);
                holder.historyTitleTips = view.findViewById(R.id.tv_history_title_tips);
                holder.historyLeft1 = view.findViewById(R.id.tv_history_left1);
                holder.historyLeft2 = view.findViewById(R.id.tv_history_left2);
                holder.historyRight1 = view.findViewById(R.id.tv_history_right1);
                holder.historyRight2 = view.findViewById(R.id.tv_history_right2);
                // common
                holder.stockHistoryLayout = view.findViewById(R.id.stockHistoryLayout);
                holder.detailsBtn = view.findViewById(R.id.detailsBtn);
                holder.buyBtn = view.findViewById(R.id.buyBtn);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();

            }

            // The first row gets a blank spacer on top, and every later row gets a separator line
            // instead; both views are set each time because rows are recycled.
            if(position==0){
                holder.anchorBlankLine.setVisibility(View.VISIBLE);
                holder.anchorLine.setVisibility(View.GONE);
            }else{
                holder.anchorBlankLine.setVisibility(View.GONE);
                holder.anchorLine.setVisibility(View.VISIBLE);
            }
            final FundCompoundData data = dataList.get(position);

            // Each branch sets visibility of both containers, since a recycled row may come from
            // the other tab's layout.
            if (tabType == 1) {
                holder.dataContainer.setVisibility(View.VISIBLE);
                holder.historyContainer.setVisibility(View.GONE);
                // The subtitle header shows only for a non-blank subtitle; appended pages blank
                // the first row's subtitle, which hides its header here.
                if (!CommonUtils.isBlank(dataList.get(position).getSubTitle())) {
                    holder.fundTitleContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.fundTitleContainer.setVisibility(View.GONE);

                }
                holder.fundTitle.setText(dataList.get(position).getSubTitle());
                holder.title.setText(dataList.get(position).getStockName());
                holder.titleTips.setText(dataList.get(position).getTypeTextShow());

                // Badge colour, left label and right value depend on typeText, and "delegateItem"
                // rows show delegate figures while others show transaction figures; for example a
                // "赎回" delegateItem row gets the blue badge, label "卖出份额" and getDelegateAmount.
                if ("申购".equals(dataList.get(position).getTypeText()) || "认购".equals(dataList.get(position).getTypeText())) {
                    if ("delegateItem".equals(dataList.get(position).getListType())) {
                        holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                        holder.leftTitle1.setText(dataList.get(position).getTypeTextShow() + "金额");
                        holder.titleRight.setText(dataList.get(position).getDelegateTotalPrice());
                    } else {
                        holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                        holder.leftTitle1.setText(dataList.get(position).getTypeTextShow() + "金额");
                        holder.titleRight.setText(dataList.get(position).getTransactionTotalPrice());
                    }
                } else if ("赎回".equals(dataList.get(position).getTypeText())) {
                    if ("delegateItem".equals(dataList.get(position).getListType())) {
                        holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
                        holder.leftTitle1.setText("卖出份额");
                        holder.titleRight.setText(dataList.get(position).getDelegateAmount());
                    } else {
                        holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
                        holder.leftTitle1.setText("卖出份额");
                        holder.titleRight.setText(dataList.get(position).getTransactionAmount());
                    }
                } else if ("超级转换".equals(dataList.get(position).getTypeText()) ||"转换".equals(dataList.get(position).getTypeText())) {
                    if ("delegateItem".equals(dataList.get(position).getListType())) {
                        holder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
                        holder.leftTitle1.setText("转换份额");
                        holder.titleRight.setText(dataList.get(position).getDelegateAmount());
                    } else {
                        holder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
                        holder.leftTitle1.setText("转换份额");
                        holder.titleRight.setText(dataList.get(position).getTransactionAmount());
                    }
                } else if ("分红".equals(dataList.get(position).getTypeText())) {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                    holder.leftTitle1.setText("");
                    holder.titleRight.setText("");
                } else {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                    holder.leftTitle1.setText(dataList.get(position).getTypeTextShow() + "金额");
                    holder.titleRight.setText(dataList.get(position).getDelegateTotalPrice());
                }

                // Code and delegate time are set for every type, including "分红".
                holder.leftValue1.setText(dataList.get(position).getStockCode());
                holder.rightValue1.setText(dataList.get(position).getDelegateTime());
            } else {
                holder.dataContainer.setVisibility(View.GONE);
                holder.historyContainer.setVisibility(View.VISIBLE);
                holder.fundTitleContainer.setVisibility(View.GONE);
                // Longer names use a smaller font; a 10-character name gives 15, while an
                // 8-character name keeps 17.
                if (data.getStockName().length() >= 9) {
                    holder.historyTitle.setTextSize(15);
                    holder.historyTitleTips.setTextSize(15);
                } else {
                    holder.historyTitle.setTextSize(17);
                    holder.historyTitleTips.setTextSize(17);
                }
                holder.historyTitle.setText(data.getStockName() + " " + data.getStockCode());
                holder.historyTitleTips.setVisibility(View.GONE);
                // Yield colour comes from StockDisplayUtils.colorForPercent on the yield text
                // itself, so sign and colour stay consistent.
                holder.historyLeft1.setTextColor(StockDisplayUtils.colorForPercent(data.getFloatYield()));

                holder.historyLeft1.setText(data.getFloatYield());
                holder.historyLeft2.setText(data.getHoldDate());
                holder.historyRight1.setText(data.getFloatIncome());
                // Income colour is only set for non-blank income, so a blank value keeps whatever
                // colour the recycled view last had.
                if (!CommonUtils.isBlank(data.getFloatIncome())) {
                    holder.historyRight1.setTextColor(StockDisplayUtils.colorForPercent(data.getFloatIncome()));
                }
                holder.historyRight2.setText(data.getClearDate());
            }
            // Listeners are re-attached on every bind so they capture this call's position and
            // data, not those of the row the view was first built for.
            holder.dataContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    // Delegate rows open the detail by delegate id with a type from the state
                    // name, while all other rows use the history id with type 3.
                    if ("delegateItem".equals(dataList.get(position).getListType())) {
                        activityRequestContext.setId(dataList.get(position).getDelegateID());
                        // State mapping: "待成交" gives 2, "已受理" gives 1, "已撤单" gives 0, and any
                        // other state keeps the default 1.
                        int type = 1;
                        if ("待成交".equals(dataList.get(position).getStateName())) {
                            type = 2;
                        } else if ("已受理".equals(dataList.get(position).getStateName())) {
                            type = 1;
                        } else if ("已撤单".equals(dataList.get(position).getStateName())) {
                            type = 0;
                        }
                        // Both branches pass the same type and page 0, so isCancel does not change
                        // what is opened here.
                        if ("1".equals(dataList.get(position).getIsCancel())) {//能撤单
                            activityRequestContext.setType(type);
                            activityRequestContext.setCurPage(0);
                            moveNextActivity(FundTradeDetailActivity.class, activityRequestContext);
                        } else {//不能撤单
                            activityRequestContext.setType(type);
                            activityRequestContext.setCurPage(0);
                            moveNextActivity(FundTradeDetailActivity.class, activityRequestContext);
                        }
                    } else {
                        activityRequestContext.setId(dataList.get(position).getHistoryID());
                        activityRequestContext.setType(3);
                        activityRequestContext.setCurPage(0);
                        moveNextActivity(FundTradeDetailActivity.class, activityRequestContext);
                    }


                }
            });

            // common
            holder.stockHistoryLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The quote page is opened with a market id derived from the row's market by
                    // MarketTypeUtil, plus the row's codes and name.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(data.getMarket()), data.getInnerCode(), data.getStockCode(), data.getStockName(), data.getMarket());
                }
            });
            holder.detailsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The position detail gets the row's list id and codes together with the
                    // current user id from UserSessionManager.
                    RequestManager2.openVirtualPositionDetail(204, data.getListID(), data.getInnerCode(), data.getStockCode(), data.getStockName(), data.getMarket(), UserSessionManager.getUserId(), 2);
                }
            });
            holder.buyBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When toLoginPage returns true the buy flow stops here and nothing is opened.
                    if(UserSessionManager.toLoginPage(FundAdjustPositionActivity.this, 1)) return;
                    // The fund is stored in the activity field, not a local, so onActivityResult
                    // can reopen the buy page with it after request 1004 returns.
                    realCompoundData = new FundRealCompoundData();
                    realCompoundData.setFundcode(data.getStockCode());
                    realCompoundData.setFundname(data.getStockName());
                    realCompoundData.setInnerCode(data.getInnerCode());
                    realCompoundData.setMarket(data.getMarket());
                    FundPageNavigator.openTabOperateByPage(realCompoundData, 1, 1002);
                }
            });

            return view;
        }

        /**
         * Holds cached child views for one row; fields for both tab layouts live together because
         * a row may be bound under either tab.
         */
        class ViewHolder {
            View anchorLine,anchorBlankLine;//区块之间的线，顶部为空line

            // common
            View dataContainer, fundTitleContainer;
            TextView fundTitle;
            TextView title, titleTips, titleRight, leftValue1, leftTitle1, rightValue1;

            // history
            View historyContainer,numTextLayout;
            TextView positionTitleNum,positionProfitSum,historyTitle, historyTitleTips, historyLeft1, historyLeft2, historyRight1, historyRight2;

            // common
            View stockHistoryLayout, detailsBtn, buyBtn;

        }

    }

    /**
     * Selects the request ID in requestData and the layout branch in getView; only changed through
     * onClick and initData.
     */
    private int tabType; // 1 : 调仓   2: 历史记录
    private View titleBackBtn, titleShareBtn;
    private TextView titleName;
    //基金调仓详情的返回数据
    private FundAdjustPositionResponse adjustResponse;

    /**
     * Last fund chosen through a buy button; null until one is pressed.
     */
    FundRealCompoundData realCompoundData;

    /**
     * description: 切换tab
     */
    private void switchTab(int type) {
        // Restyles the selected tab and its underline, shows the list and hides the empty view
        // before reloading rows.
        pullRefreshList.setVisibility(View.VISIBLE);
        noFoundContainer.setVisibility(View.GONE);
        if (type == 1) {
            leftTabLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            leftTabText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            rightTabLine.setBackgroundColor(getResColor(R.color.transparent));
            rightTabText.setTextColor(getResColor(R.color.color_second_text));
            noFoundText.setText("暂无调仓记录");
            // Both tabs take their rows from adjustResponse, or from a new empty list when no 223
            // reply has been kept yet.
            dataList = adjustResponse != null ? adjustResponse.getDataList() : new ArrayList<FundCompoundData>();
            if(dataList.size() == 0) {
                // An empty result gets one placeholder row carrying the empty message, so the list
                // is not blank.
                dataList.add(new FundCompoundData("暂无调仓记录"));
            }
            adapter.notifyDataSetChanged();
        } else if (type == 2) {
            leftTabLine.setBackgroundColor(getResColor(R.color.transparent));
            leftTabText.setTextColor(getResColor(R.color.color_second_text));
            rightTabLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            rightTabText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            noFoundText.setText("暂无历史记录");
            dataList = adjustResponse != null ? adjustResponse.getDataList() : new ArrayList<FundCompoundData>();
            if(dataList.size() == 0) {
                dataList.add(new FundCompoundData("暂无历史记录"));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The pageNo argument is not read; it calls setList on the base class and then redraws.
     */
    private void refreshList(int pageNo) {
        setList();
        adapter.notifyDataSetChanged();
    }

    /**
     * description: 初始化数据
     */
    private void initData() {

        // tabType starts at 1, so the first request and the first binds use the trade layout. Must
        // run after initView, since it uses titleName, tabContainer and the inflater the adapter
        // needs.
        titleName.setText("全部记录");
        titleShareBtn.setVisibility(View.GONE);
        tabContainer.setVisibility(View.VISIBLE);
        tabType = 1;

        // No divider, since rows draw their own separators through anchorLine and anchorBlankLine.
        listView.setDivider(null);
        dataList = new ArrayList<FundCompoundData>();
        adapter = new PositionAdapter2();
        pullRefreshList.setPullRefreshEnabled(true);

        listView.setAdapter(adapter);
    }

    /**
     * description: 初始化控件
     */
    private void initView() {
        // Only looks up views and wires clicks; no data is loaded here, as loading starts in
        // onResume.
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);

        inflater = LayoutInflater.from(this);

        tabContainer = findViewById(R.id.tab_container);

        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        noFoundContainer = findViewById(R.id.no_found_container);

        leftTabText = (TextView) findViewById(R.id.btn_left);
        rightTabText = (TextView) findViewById(R.id.btn_right);
        leftTabLine = findViewById(R.id.btn_left_line);
        rightTabLine = findViewById(R.id.btn_right_line);

        // Both tab labels and both title buttons route to this activity's onClick.
        leftTabText.setOnClickListener(this);
        rightTabText.setOnClickListener(this);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
    }

    /**********************************************************************************************************
     * // *********************************************网络请求区*************************************************
     */

    /**
     * 利用requestManager对数据进行请求
     */
    private void requestData() {
        // Both tabs send the same four parameters; only the request ID differs, 223 for tab 1 and
        // 208 for any other tab, and the reply comes back to updateViewData under that ID.
        if (tabType == 1) {
            List<KeyValueData> datas = new ArrayList<KeyValueData>();
            datas.add(new KeyValueData("aid", initRequest.getId()));
            datas.add(new KeyValueData("fid", initRequest.getFid()));
            // pageNo is sent as text, so after two pull-ups from page 1 the parameter is "3".
            datas.add(new KeyValueData("page", pageNo + ""));
            datas.add(new KeyValueData("pagesize", "20"));
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(223);
            activityRequestContext.setKeyValueDatas(datas);
            addRequestToRequestCache(activityRequestContext);
        } else {
            List<KeyValueData> datas = new ArrayList<KeyValueData>();
            datas.add(new KeyValueData("aid", initRequest.getId()));
            datas.add(new KeyValueData("fid", initRequest.getFid()));
            datas.add(new KeyValueData("page", pageNo + ""));
            datas.add(new KeyValueData("pagesize", "20"));
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(208);
            activityRequestContext.setKeyValueDatas(datas);
            addRequestToRequestCache(activityRequestContext);
        }

    }

    /**
     * description 解析返回数据，对页面进行刷新
     *
     * @param jsonSource
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void updateViewData(final int requestID, final String jsonSource) {

        // 调仓记录
        if (requestID == 223) {
            // A null parse leaves the list as it was and undoes the page increment.
            FundAdjustPositionResponse response = GsonResponseParser.parseFundAdjustPositionResponse(jsonSource);
            if (response == null) {
                if (pageNo > 1) {
                    pageNo--;
                }
                return;
            } else {
                // The reply is kept even when it has no rows, so switchTab can rebuild the list
                // from it later.
                adjustResponse = response;
                if (response.getDataList() != null && response.getDataList().size() > 0) {
                    // Page 1 replaces the rows and calls setStart; later pages append the trading
                    // list, not the data list that was checked above.
                    if (pageNo == 1) {
                        pullRefreshList.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        dataList = response.getDataList();
                        setStart();
                    } else {
                        if (response.getTradingList() != null && response.getTradingList().size() > 0) {
                            // The first appended row has its subtitle blanked, which hides its
                            // header in getView.
                            response.getTradingList().get(0).setSubTitle("");
                            dataList.addAll(response.getTradingList());
                        }
                    }

                    refreshList(pageNo);
                } else {
                    // No rows on page 1 empties the list and shows the empty view; on any page
                    // setEnd is called, so an empty page 3 keeps the first two pages and stops
                    // paging.
                    if (pageNo == 1) {
                        dataList.clear();
                        pullRefreshList.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    }
                    setEnd();
                }
                adapter.notifyDataSetChanged();
            }
            // 历史记录
        } else if (requestID == 208) {
            // Parsed as a clear-list reply; unlike 223, the reply is not stored in adjustResponse.
            FundClearListResponse response = GsonResponseParser.parseFundClearListResponse(jsonSource);
            if (response == null) {
                if (pageNo > 1) {
                    pageNo--;
                }
                return;
            } else {
                // Page 1 replaces the rows. Later pages append with the first subtitle blanked,
                // as for 223.
                if (response.getClearStockList() != null && response.getClearStockList().size() > 0) {
                    if (pageNo == 1) {
                        pullRefreshList.setVisibility(View.VISIBLE);
                        dataList = response.getClearStockList();
                        setStart();
                    } else {
                        // On later pages setList runs before the append, and the new page's first
                        // subtitle is blanked as for 223.
                        setList();
                        response.getClearStockList().get(0).setSubTitle("");
                        dataList.addAll(response.getClearStockList());
                    }
                } else {
                    // Same empty handling as 223: page 1 shows the empty view, and every empty
                    // page ends paging.
                    if (pageNo == 1) {
                        dataList.clear();
                        pullRefreshList.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    }
                    setEnd();
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other request ID also undoes the page increment, so the next pull-up asks for
            // the same page again.
            if (pageNo > 1) {
                pageNo--;
            }
        }

    }

    /**********************************************************************************************************
     * // *********************************************生命周期区*************************************************
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1004 with RESULT_OK, the buy page reopens for the fund saved by the buy
        // button, unless moveFundBindStep returns true and takes over.
        if (requestCode == 1004) {
            if(resultCode == Activity.RESULT_OK) {
                if(moveFundBindStep()){
                    return;
                }
                FundPageNavigator.openTabOperateByPage(realCompoundData, 1, 1002);
            }
        }
    }

    /********************************************************************************************************
     * // **********************************************点击事件区***************************************************
     */

    @Override
    public void onClick(View v) {
        // A tab tap only acts when it changes tabType, so tapping the current tab does not reload.
        switch (v.getId()) {
            case R.id.btn_left:
                if (tabType != 1) {
                    tabType = 1;
                    switchTab(1);
                    // Clears the rows switchTab just loaded, including any placeholder, so the
                    // list stays empty until the page 1 reply arrives.
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case R.id.btn_right:
                if (tabType != 2) {
                    tabType = 2;
                    switchTab(2);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            // The share button is also routed here but has no case, so tapping it does nothing.
            case R.id.fund_titleBackBtn:
                finish();
        }

    }
    /**
     * ********************************* 继承父类操作
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses the views and the inflater that
        // initView sets up.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen becomes visible, which also makes the first load
        // after onCreate.
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page is raised before the request; updateViewData lowers it again if the reply
        // cannot be parsed.
        pageNo++;
        requestData();
    }

    /**
     * Row taps are handled by the dataContainer listener set in getView, so this hook does
     * nothing.
     */
    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void refreshData() {
        // Every full reload goes through here: pageNo is reset to 1, so the reply replaces the
        // list instead of appending.
        pageNo = 1;
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_adjust_position);
    }
}
