/*
 * Shows a paged, pull-to-refresh list of closed fund positions for the current account. Each row
 * can open the instrument, its position details or a purchase. Every load goes through
 * requestData, which queues request 208 for page pageIndex with 20 rows, and the base class later
 * hands the reply to updateViewData. pageIndex is the shared cursor: refreshData (also run on
 * every resume) resets it to 1, pullUpRefresh advances it, and an unusable or unrelated reply
 * steps it back. Page 1 replaces the list or shows the empty view, later pages append, and an
 * empty page ends paging.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundClearListResponse;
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

public class FundClearRecordActivity extends SystemBasicListActivity implements View.OnClickListener {

    private View backBtn;
    private TextView titleView;
    private LayoutInflater inflater;
    private ClearRecordAdapter adapter;
    private List<FundCompoundData> stockList;
    private View shareBtn,tabContainer,emptyContainer;
    /**
     * One-based page number sent as the page parameter. It is advanced before requestData and
     * rolled back when the reply cannot be used, so the next pull-up asks for the same page again.
     */
    private int pageIndex = 1;

    /**
     * Refreshes the adapter after a page is merged. Only a first-page load scrolls back to the
     * top, so appending a later page keeps the user's scroll position.
     */
    private void updateList(int pageIndex) {
        setList();
        adapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Must run after initView because it writes to titleView, shareBtn and tabContainer. The share
     * button and tab strip from the layout are hidden here, and stockList starts empty so getCount
     * returns 0 until the first reply.
     */
    private void initData() {
        titleView.setText("历史持仓");
        shareBtn.setVisibility(View.GONE);
        tabContainer.setVisibility(View.GONE);
        stockList = new ArrayList<FundCompoundData>();
        adapter = new ClearRecordAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    private void initView() {
        backBtn = findViewById(R.id.fund_titleBackBtn);
        shareBtn = findViewById(R.id.fund_titleShareBtn);
        titleView = (TextView) findViewById(R.id.tv_titleName);
        inflater = LayoutInflater.from(this);
        tabContainer = findViewById(R.id.tab_container);
        emptyContainer = findViewById(R.id.no_found_container);
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from any other view registered with this
        // listener have no effect.
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume resets to page 1, so returning from the detail or purchase
        // screens shows a fresh first page rather than the pages loaded before.
        refreshData();
    }

    /**
     * Sends the account id from initRequest, the fund id held in FundPageNavigator.virtualFid, the
     * current pageIndex and a fixed page size of 20. The request is only queued here, and its
     * reply arrives in updateViewData under code 208.
     */
    private void requestData() {
        List<KeyValueData> requestParams = new ArrayList<KeyValueData>();
        requestParams.add(new KeyValueData("aid", initRequest.getId()));
        requestParams.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
        requestParams.add(new KeyValueData("page", pageIndex + ""));
        requestParams.add(new KeyValueData("pagesize", "20"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(208);
        requestContext.setKeyValueDatas(requestParams);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page is advanced before the request, and updateViewData steps it back if the reply
        // cannot be parsed.
        pageIndex++;
        requestData();
    }

    @Override
    protected void refreshData() {
        pageIndex = 1;
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_clear_record);
    }

    @Override
    protected void updateViewData(int requestCode, String responseString) {
        // Replies under any other code only roll back a page advance. A 208 reply that fails to
        // parse does the same and leaves the list untouched.
        if (requestCode == 208) {
            FundClearListResponse response = GsonResponseParser.parseFundClearListResponse(responseString);
            if (response == null) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                return;
            }
            // For a non-empty page, page 1 replaces the list and calls setStart, so paging reopens
            // after an earlier end; later pages append. For example, after pages 1 and 2 with 20
            // rows each, the adapter shows 40.
            if (response.getClearStockList() != null && response.getClearStockList().size() > 0) {
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    // stockList now refers to the parsed response list itself, so later pages are
                    // added into that list.
                    stockList =  response.getClearStockList();
                    setStart();
                } else {
                    stockList.addAll(response.getClearStockList());
                }
                updateList(pageIndex);
            } else {
                // An empty page 1 clears the rows and swaps the list for the empty container. An
                // empty reply on any page calls setEnd to stop further loading, and pageIndex
                // keeps its advanced value.
                if (pageIndex == 1) {
                    stockList.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                }
                setEnd();
            }
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    @Override
    protected void itemClick(int pid) {
    }


    /**
     * Binds stockList directly. getCount tolerates a null list, but getItem and getView assume the
     * position lies within the current list.
     */
    class ClearRecordAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return stockList == null ? 0 : stockList.size();
        }

        @Override
        public Object getItem(int position) {
            return stockList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
	    public View getView(final int position, View view, ViewGroup arg2) {
            ClearRecordHolder holder;
            // Each row is inflated once and its child views are cached in a ClearRecordHolder
            // stored as the tag. Recycled rows reuse that holder and are only rebound.
            if (view == null) {
                holder = new ClearRecordHolder();
                view = inflater.inflate(R.layout.item_fund_clear_record, null);
                holder.stockLayout = view.findViewById(R.id.stockLayout);
                holder.detailsBtn = view.findViewById(R.id.detailsBtn);
                holder.buyBtn = view.findViewById(R.id.buyBtn);
                holder.numLayout = view.findViewById(R.id.numTextLayout);
                holder.positionTitleNum = view.findViewById(R.id.positionTitleNum);
                holder.titleView = view.findViewById(R.id.tv_title);
                holder.titleTipView = view.findViewById(R.id.tv_title_tips);
                holder.leftValue1 = view.findViewById(R.id.tv_left1);
                holder.leftValue2 = view.findViewById(R.id.tv_left2);
                holder.rightValue1 = view.findViewById(R.id.tv_right1);
                holder.rightValue2 = view.findViewById(R.id.tv_right2);
                holder.leftTitle1 = view.findViewById(R.id.tv_left_title1);
                holder.leftTitle2 = view.findViewById(R.id.tv_left_title2);
                holder.rightTitle1 = view.findViewById(R.id.tv_right_title1);
                holder.rightTitle2 = view.findViewById(R.id.tv_right_title2);
                view.setTag(holder);
            } else {
                holder = (ClearRecordHolder) view.getTag();
            }
            // Long names use a smaller size for both title and code: a 9-character name gets 15
            // and an 8-character one gets 17. Both branches set the size, so a recycled row never
            // keeps the previous row's size.
            if (stockList.get(position).getStockName().length()>=9){
                holder.titleView.setTextSize(15);
                holder.titleTipView.setTextSize(15);
            }else{
                holder.titleView.setTextSize(17);
                holder.titleTipView.setTextSize(17);
            }

            holder.titleView.setText(stockList.get(position).getStockName());
            holder.titleTipView.setText(stockList.get(position).getStockCode());

            // The yield string both sets the text and picks its colour through
            // StockDisplayUtils.colorForPercent.
            holder.leftValue1.setTextColor(StockDisplayUtils.colorForPercent(stockList.get(position).getYield()));
            holder.leftValue1.setText(stockList.get(position).getYield());
            holder.leftValue2.setText(stockList.get(position).getHoldDate());
            holder.rightValue1.setText(stockList.get(position).getAnnualYield());
            // The annual yield colour is set only when the value is non-empty, so an empty value
            // leaves whatever colour the view already had.
            if (!CommonUtils.isEmpty(stockList.get(position).getAnnualYield())){
                holder.rightValue1.setTextColor(StockDisplayUtils.colorForPercent(stockList.get(position).getAnnualYield()));
            }
            holder.rightValue2.setText(stockList.get(position).getClearDate());

            // Each bind installs fresh listeners that capture this row's position and read
            // stockList when clicked. A recycled view therefore never acts for the row it showed
            // before.
            holder.stockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(stockList.get(position).getMarket())
                           , stockList.get(position).getInnerCode(), stockList.get(position).getStockCode()
                           , stockList.get(position).getStockName(), stockList.get(position).getMarket(), "real");

                }
            });
            // Opens the position detail screen with request code 204, passing the row's list id,
            // identifiers and the current user id.
            holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //虚拟持仓股票详情页
                    RequestManager2.openVirtualPositionDetail(204, stockList.get(position).getListID(), stockList.get(position).getInnerCode()
                            , stockList.get(position).getStockCode(), stockList.get(position).getStockName(), stockList.get(position).getMarket(), UserSessionManager.getUserId(),1);
                }
            });
            holder.buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When UserSessionManager.toLoginPage returns true, the handler returns
                    // without submitting the purchase.
                    if (UserSessionManager.toLoginPage(FundClearRecordActivity.this, 1)) return ;
                    RequestManager2.submitFundPurchase(stockList.get(position).getInnerCode(),stockList.get(position).getStockCode(),
                            stockList.get(position).getStockName(),stockList.get(position).getMarket(),"fundPurchase",1);

                }
            });
            // Giving the row root its own empty listener makes it clickable, so taps on free space
            // in the row do nothing and never reach the list's item click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return view;
        }

    }

    /**
     * Holds the row's child views, found once in getView and reused on every rebind.
     */
    class ClearRecordHolder {
        TextView titleView,positionTitleNum;
        TextView titleTipView;
        View numLayout;
        TextView leftValue1,leftTitle1;
        TextView leftValue2,leftTitle2;
        TextView rightValue1,rightTitle1;
        TextView rightValue2,rightTitle2;
        View stockLayout;
        View detailsBtn,buyBtn;
    }
}
