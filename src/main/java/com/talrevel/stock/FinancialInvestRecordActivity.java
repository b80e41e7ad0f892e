/*
 * Shows the paged list of investment records for one investment, whose id comes from the screen's
 * initial request context. Each load queues request 197 of type 28 with the current page and that
 * id. updateViewData parses the reply, replaces the records on page 1 or appends on later pages,
 * and swaps between the list and a not-found view. curPage is shared by refresh, which resets it
 * to 1, load-more, which raises it before sending, and the reply handler, which lowers it when the
 * result is rejected. Rows show phone number, time and amount.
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
import com.talrevel.stock.data.entity.FinancialInvestData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录
 */
public class FinancialInvestRecordActivity extends SystemBasicListActivity {

    private LayoutInflater inflater;
    /**
     * 页码
     */
    private int curPage = 1;
    /**
     * Created empty in initData, replaced by the parsed list on page 1 and appended to afterwards;
     * the adapter reads it directly.
     */
    private List<FinancialInvestData> dataList;
    private FinancialInvestAdapter adapter;
    /**
     * Header row for the record list, added in initData before the adapter is set and made visible
     * once any page returns records.
     */
    View header;

    /**
     * 数据提示
     */
    private View no_found_container;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_invest_record);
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
        refreshData();
    }

    @Override
    protected void refreshData() {
        curPage = 1;
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        curPage +=1;
        requestData();
    }
    /**
     * 请求投资记录信息
     */
    private void requestData(){
        // The request id must be 197 to be matched in updateViewData; curPage is read here, so
        // load-more has to raise it before calling.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(197);
        requestContext.setType(28);
        requestContext.setIndex(curPage);
        requestContext.setId(initRequest.getId()); // 投资ID
        addRequestToRequestCache(requestContext);
    }

    private void initView(){
        inflater = LayoutInflater.from(this);
        // Inflated with no parent, so it is attached only when addHeaderView adds it to the list.
        header = inflater.inflate(R.layout.header_invest_record, null);
        no_found_container =  findViewById(R.id.no_found_container);

    }

    private void initData(){
        titleNameView.setText("投资记录");
        dataList =new ArrayList<>();
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        listView.setDivider(null);
        adapter = new FinancialInvestAdapter();
        pullListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);

    }
    @Override
    protected void updateViewData(int requestId, String result) {
        if(requestId == 197){
            // Only a reply accepted by handleResult with action getpayuserlist changes the list. A
            // rejected reply steps curPage back, never below 1, so the next load-more asks for the
            // same page again. A reply with a different action is ignored without touching
            // curPage.
            TradeLCBasicData basicData = TradeLCDataParseUtil.getInvestRecord(result);
            if(TradeLCManager.handleResult(basicData, this, null)){
                if(basicData.getAction().equals("getpayuserlist")){
                    // An empty page ends paging, but only on page 1 are the records cleared and
                    // the list replaced by the not-found view. For example, with pages 1 and 2
                    // loaded, an empty page 3 keeps both pages and only calls setEnd.
                    if(basicData.getInvestList() == null || basicData.getInvestList().size()<=0){
                        if(curPage == 1){
                            dataList.clear();
                            pullListView.setVisibility(View.GONE);
                            no_found_container.setVisibility(View.VISIBLE);
                        }
                        setEnd();
                    }else{
                        header.setVisibility(View.VISIBLE);
                        if(curPage == 1){
                            pullListView.setVisibility(View.VISIBLE);
                            no_found_container.setVisibility(View.GONE);
                           // Page 1 replaces the list object, so a pull-down refresh does not
                           // duplicate records.
                           dataList = basicData.getInvestList();
                           setStart();
                        }else {
                            dataList.addAll(basicData.getInvestList());
                        }

                        setViewInfo(basicData);
                    }
                }
            }else{
                if(curPage > 1){
                    curPage --;
                }
            }
        }
    }

    /**
     * The parsed data is not read here; it calls setList and then redraws the adapter from
     * dataList.
     */
    private void setViewInfo(TradeLCBasicData basicData) {
        setList();
        adapter.notifyDataSetChanged();


    }



    /**
     * Tapping a record does nothing.
     */
    @Override
    protected void itemClick(int index) {

    }
    class FinancialInvestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            InvestHolder holder = null;
            // Row views are inflated once and their TextViews cached in an InvestHolder tag for
            // reuse.
            if (view == null) {
                holder = new InvestHolder();
                view = inflater.inflate(R.layout.item_invest_record, null);
                holder.tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
                holder.tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
                holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                view.setTag(holder);
            } else {
                holder = (InvestHolder) view.getTag();
            }

            // Positions come from getCount, so each index falls within dataList.
            holder.tv_phone_number.setText(dataList.get(position).getPhoneNumber());
            holder.tv_add_time.setText(dataList.get(position).getAddTime());
            holder.tv_money.setText(dataList.get(position).getAmount());
            return view;
        }
    }
    /**
     * Caches the three TextViews of one item_invest_record row.
     */
    class InvestHolder{
        /**
         * 投资手机
         */
        TextView tv_phone_number;
        /**
         * 投资时间
         */
        TextView tv_add_time;
        /**
         * 投资金额
         */
        TextView tv_money;
    }
}
