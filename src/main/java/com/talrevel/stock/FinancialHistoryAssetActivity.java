/*
 * Shows the user's past financial products as a paged, pull-to-refresh list. Each load queues
 * request 197 of type 34 for the current page through the base class's request cache. The reply
 * comes back in updateViewData, which parses it, replaces the list on page 1 or appends to it on
 * later pages, and shows or hides the empty-state view. The page field is shared by refresh,
 * load-more and the reply handler: refresh resets it to 1, load-more raises it before sending, and
 * a rejected reply lowers it again. Tapping a row opens that product's detail screen.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FinacialProductData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  历史资产
 */
public class FinancialHistoryAssetActivity extends SystemBasicListActivity {

    private HistoryAdapter historyAdapter;
    /**
     * Backs HistoryAdapter; after a page-1 reply it is the list object from the parsed result, and
     * later pages are appended to that same object.
     */
    private List<FinacialProductData> historyList = new ArrayList<>();
    /**
     * The 1-based page sent as the request index.
     */
    private int page = 1 ;
    private LayoutInflater inflater;

    /**
     * Shown with a message only when page 1 returns no products, and hidden again when page 1
     * returns some.
     */
    private LinearLayout noDataLayout;
    private TextView noDataText;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets to page 1 and reloads, so coming back replaces the list rather than appending.
        refreshData();
    }

    private void initView(){
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout) ;
        noDataText = (TextView) findViewById(R.id.noDataText) ;
    }

    private void initData() {
        titleNameView.setText("历史资产");
        inflater = LayoutInflater.from(this);
        // setDivider replaces the divider height with the drawable's own height, which is 0 for
        // null, so the 15-pixel gap between rows has to be set after it.
        listView.setDivider(null);
        listView.setDividerHeight(15);
        historyAdapter = new HistoryAdapter() ;
        listView.setAdapter(historyAdapter);
    }

    /**
     *  请求数据
     */
    private void requestData(){
        // Request 197 is the id that updateViewData matches, and type 34 with the page as index
        // asks for one page of history; the request is only queued here, so the list changes when
        // the reply arrives.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(197);
        requestContext.setType(34);
        requestContext.setIndex(page);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();

    }

    @Override
    protected void pullUpRefresh() {
        // The page number advances before the request is sent. If the reply's action is not
        // "gethistory", or the result is not handled, the update step steps it back by one.
        page++;
        requestData();

    }

    @Override
    protected void itemClick(int index) {
        // Nothing is opened while the list is empty; otherwise the index is used directly as a
        // list position.
        if(historyList == null || historyList.size() <=0 ) {
            return;
        }
        FinacialProductData  data = historyList.get(index);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The detail screen receives the product id and name through the request context.
        requestContext.setId(data.getProductId());
        requestContext.setTitle(data.getProductName());
        moveNextActivity(FinancialProductInfoActivity.class, requestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.finacial_listview_base);
    }

    @Override
    protected void refreshData() {
        page = 1 ;
        requestData();
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        if(requestId == 197){
            // The reply is parsed as history data, and TradeLCManager.handleResult decides whether
            // the result is usable; a false result rolls the page back, never below 1, so the next
            // load-more asks for the same page again.
            TradeLCBasicData basicData = TradeLCDataParseUtil.getHistoryData(result);
            if(TradeLCManager.handleResult(basicData, this, null)){
                if(basicData.getAction().equals("gethistory")){
                    // An empty page calls setEnd for any page, but the list is cleared and the
                    // empty message shown only on page 1. For example, after pages 1 and 2 have
                    // loaded, an empty page 3 keeps both pages on screen and only ends paging.
                    if(basicData.getProductList() == null || basicData.getProductList().size()<=0 ) {
                        if(page == 1){
                            if(historyList !=null) {
                                historyList.clear();
                            }
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText("暂无资产");
                        }
                        setEnd();
                    }else {
                        if (page == 1) {
                            // Page 1 replaces the whole list instead of appending, so a refresh
                            // never duplicates rows; setStart is called only on this non-empty
                            // first page.
                            historyList = basicData.getProductList();
                            noDataLayout.setVisibility(View.GONE);
                            setStart();
                        } else {
                            historyList.addAll(basicData.getProductList());
                        }
                        setList();

                    }
                    historyAdapter.notifyDataSetChanged();

                }else{
                    if(page>1) {
                        page--;
                    }
                }
            }else{
                if(page>1) {
                    page--;
                }
            }
        }
    }

    private class HistoryAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Counts the shared list directly, so after notifyDataSetChanged the adapter shows
            // whatever updateViewData last stored.
            return historyList != null ? historyList.size():0  ;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and their TextViews cached in a ViewHolder tag; recycled
            // views reuse the holder and are only refilled.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_history_asset, null) ;
                holder.assetSum = (TextView) view.findViewById(R.id.assetSum) ;
                holder.productName = (TextView) view.findViewById(R.id.productName) ;
                holder.profitSum = (TextView) view.findViewById(R.id.profitSum) ;
                holder.repaymentDate = (TextView) view.findViewById(R.id.repaymentDate) ;
                holder.status = (TextView) view.findViewById(R.id.status) ;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each TextView gets the product's fields as returned by the server, without
            // formatting.
            if(historyList != null && historyList.size()>0) {
                FinacialProductData data = historyList.get(pos);
                holder.assetSum.setText(data.getTotalAmount());
                holder.productName.setText(data.getProductName());
                holder.profitSum.setText(data.getProfit());
                holder.repaymentDate.setText(data.getPayDate());
                holder.status.setText(data.getStatus());
            }
            return view;
        }

    }
    /**
     * Holds the five TextViews of one item_history_asset row so getView avoids repeated
     * findViewById calls.
     */
    class ViewHolder {
        TextView assetSum ;
        TextView productName ;
        TextView profitSum ;
        TextView repaymentDate ;
        TextView status ;

    }

}
