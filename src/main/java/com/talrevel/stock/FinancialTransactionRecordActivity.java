/*
 * Shows a paged list of the user's financial transaction records, filtered by one of three tabs.
 * Pull-down, tab clicks and every onResume go through refreshData, which resets curPage to 1,
 * while pull-up advances curPage. Both paths end in requestData, which queues request 197 with the
 * current page and listType. The reply arrives in updateViewData, which restyles the tabs to match
 * listType, replaces or extends dataList, and switches between the list and the empty view. The
 * inner adapter reads dataList directly, so each change to that field is followed by
 * notifyDataSetChanged.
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
import com.talrevel.stock.data.entity.FinancialTransactionData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FinancialTransactionRecordActivity extends SystemBasicListActivity implements View.OnClickListener{

    /**
     * Page last requested; updateViewData compares it with 1 to decide between replacing the rows
     * and appending to them.
     */
    private int curPage=1;//页码
    /**
     * The page reached before the last full reload, restored if that reload is rejected.
     */
    private int pageBeforeReload=1;
    /**
     * Changed only in onClick, and read both when building the request and when highlighting the
     * tabs in the reply.
     */
    private int listType=0;//入参：交易类型 0/2/4 对应左/中/右按钮
    private LayoutInflater inflater;
    private View no_found_container;//界面为空显示
    private FinancialTransactionSubAdapter adapter;
    private TextView btn_left,btn_right,btn_middle;
    private View btn_left_line,btn_right_line,btn_middle_line;
    /**
     * Rows shown by the adapter; a first-page reply replaces the whole list and later pages are
     * appended to it.
     */
    private List<FinancialTransactionData> dataList;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_transaction_record);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        no_found_container=findViewById(R.id.no_found_container);

        btn_left=(TextView)findViewById(R.id.btn_left);
        btn_right=(TextView)findViewById(R.id.btn_right);
        btn_middle=(TextView)findViewById(R.id.btn_middle);

        btn_left_line=findViewById(R.id.btn_left_line);
        btn_right_line=findViewById(R.id.btn_right_line);
        btn_middle_line=findViewById(R.id.btn_middle_line);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_middle.setOnClickListener(this);
    }

    private void initData() {
        titleNameView.setText("交易记录");
        dataList=new ArrayList<>();
        // The adapter keeps no copy of the rows and reads dataList on every call, so reassigning
        // the field in updateViewData is enough to change what it shows.
        adapter=new FinancialTransactionSubAdapter();
        pullListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }


    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // Incremented before the request so the reply is treated as a follow-on page;
        // updateViewData steps it back if the reply is rejected.
        curPage++;
        requestData();
    }

    @Override
    protected void refreshData() {
        // Remember the page reached so a rejected reload can restore it; e.g. with pages 1 to 3
        // loaded, pageBeforeReload becomes 3 and curPage 1, and after a rejection the next pull-up
        // asks for page 4.
        pageBeforeReload=curPage;
        curPage=1;
        requestData();
    }

    private void requestData() {
        ActivityRequestContext requestContext=new ActivityRequestContext();
        // ID 197 is the value updateViewData checks to recognise this reply.
        requestContext.setRequestID(197);
        requestContext.setType(23);
        requestContext.setIndex(curPage);
        requestContext.setTransactionType(listType);
        // The request is only queued here; its result is handled in updateViewData under the same
        // ID.
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        if(requestID==197){
            TradeLCBasicData basicData = TradeLCDataParseUtil.getMyTransacton(resultStr);
            // handleResult decides whether the reply is usable; when it reports failure, the else
            // branch rolls the page counter back and leaves the list untouched.
            if(TradeLCManager.handleResult(basicData, this, null)){
                // Only the gettradelist action updates the screen; a successful reply with any
                // other action changes nothing.
                if(basicData.getAction().equals("gettradelist")){
                    // Tab styling is applied here, after a successful reply, so the highlighted
                    // tab follows the data actually shown rather than the click alone; a listType
                    // other than 0, 2 or 4 leaves the styling unchanged.
                    switch (listType){
                        case 0:
                            btn_left_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
                            btn_left.setTextColor(getResColor(R.color.color_financial_txt_red));
                            btn_middle_line.setBackgroundColor(getResColor(R.color.transparent));
                            btn_middle.setTextColor(getResColor(R.color.color_second_text));
                            btn_right_line.setBackgroundColor(getResColor(R.color.transparent));
                            btn_right.setTextColor(getResColor(R.color.color_second_text));
                            break;
                        case 2:
                            btn_left_line.setBackgroundColor(getResColor(R.color.transparent));
                            btn_left.setTextColor(getResColor(R.color.color_second_text));
                            btn_middle_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
                            btn_middle.setTextColor(getResColor(R.color.color_financial_txt_red));
                            btn_right_line.setBackgroundColor(getResColor(R.color.transparent));
                            btn_right.setTextColor(getResColor(R.color.color_second_text));
                            break;
                        case 4:
                            btn_left_line.setBackgroundColor(getResColor(R.color.transparent));
                            btn_left.setTextColor(getResColor(R.color.color_second_text));
                            btn_middle_line.setBackgroundColor(getResColor(R.color.transparent));
                            btn_middle.setTextColor(getResColor(R.color.color_second_text));
                            btn_right_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
                            btn_right.setTextColor(getResColor(R.color.color_financial_txt_red));
                            break;
                    }
                    // A non-empty page either starts a fresh list (page 1) or is appended after
                    // the pages already loaded.
                    if(basicData.getTransactionList()!=null&&basicData.getTransactionList().size()>0){
                        if(curPage==1){
                            pullListView.setVisibility(View.VISIBLE);
                            no_found_container.setVisibility(View.GONE);
                            // The returned list replaces the old one rather than being copied into
                            // it, so later pages are appended to this same list.
                            dataList=basicData.getTransactionList();
                            setStart();
                        }else {
                            dataList.addAll(basicData.getTransactionList());
                        }
                        setViewInfo(curPage);
                    }else {
                        // An empty first page means no records for this tab, so the list is hidden
                        // and the empty view shown; an empty later page keeps the rows already
                        // loaded and only calls setEnd.
                        if(curPage==1){
                            dataList.clear();
                            pullListView.setVisibility(View.GONE);
                            no_found_container.setVisibility(View.VISIBLE);
                        }
                        setEnd();
                    }
                    adapter.notifyDataSetChanged();
                }
            }else {
                // Rollback on a rejected reply: a failed pull-up from page 3 returns curPage to 2,
                // while a failed reload, which had set curPage to 1, returns to the page reached
                // before it.
                if(curPage>1){
                    curPage--;
                }else{
                    curPage=pageBeforeReload;
                }
            }
        }
    }

    /**
     * The parameter carries the same value as the field; only a first page scrolls back to the
     * top, so appended pages keep the user's scroll position.
     */
    private void setViewInfo(int curPage) {
        setList();
        adapter.notifyDataSetChanged();
        if(curPage==1){
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void itemClick(int position) {
    }

    /**
     * Backed directly by the outer dataList field; getCount treats a null list as empty.
     */
    class FinancialTransactionSubAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return dataList==null?0:dataList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            TransactionSubHolder transactionSubHolder=null;
            // View-holder recycling: the child views are looked up once per inflated row and
            // cached in the view's tag.
            if(convertView==null){
                transactionSubHolder=new TransactionSubHolder();
                convertView=inflater.inflate(R.layout.item_transaction_record_sub, null);
                transactionSubHolder.title_container=convertView.findViewById(R.id.title_container);
                transactionSubHolder.tv_date_title=(TextView)convertView.findViewById(R.id.tv_date_title);
                transactionSubHolder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
                transactionSubHolder.tv_operate=(TextView)convertView.findViewById(R.id.tv_operate);
                transactionSubHolder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
                transactionSubHolder.tv_day=(TextView)convertView.findViewById(R.id.tv_day);
                convertView.setTag(transactionSubHolder);
            }else{
                transactionSubHolder=(TransactionSubHolder) convertView.getTag();
            }

            // The date header appears only on rows that carry a date title, grouping the rows that
            // follow under it; a recycled view must have it hidden explicitly, or a previous row's
            // header would remain.
            if(!CommonUtils.isNull(dataList.get(position).getDateTitle())){
                transactionSubHolder.tv_date_title.setText(dataList.get(position).getDateTitle());
                transactionSubHolder.title_container.setVisibility(View.VISIBLE);
            }else{
                transactionSubHolder.title_container.setVisibility(View.GONE);
            }


            // A leading minus sign marks an outflow, shown green for both amount and operation,
            // and anything else is shown red; both branches set the colour so a recycled row never
            // keeps another row's colour.
            if(dataList.get(position).getAmount().startsWith("-")){
                transactionSubHolder.tv_money.setTextColor(getResColor(R.color.color_profit_green_bg));
                transactionSubHolder.tv_operate.setTextColor(getResColor(R.color.color_profit_green_bg));
            }else{
                transactionSubHolder.tv_money.setTextColor(getResColor(R.color.color_financial_txt_red));
                transactionSubHolder.tv_operate.setTextColor(getResColor(R.color.color_financial_txt_red));
            }

            transactionSubHolder.tv_title.setText(dataList.get(position).getProductname());
            transactionSubHolder.tv_operate.setText(dataList.get(position).getPayType());
            transactionSubHolder.tv_money.setText(dataList.get(position).getAmount());
            transactionSubHolder.tv_day.setText(dataList.get(position).getAddTime());

            return convertView;
        }
    }

    class TransactionSubHolder {
        TextView tv_title,tv_date_title,tv_operate,tv_money,tv_day;
        View title_container;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume restarts from page 1 with the current tab, and this also
        // performs the first load after onCreate.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Clicking the tab already selected does nothing; a different tab sets listType
                // and reloads from page 1.
                if(listType!=0){
                    listType=0;
                    refreshData();
                }
                break;
            case R.id.btn_right:
                if(listType!=4){
                    listType=4;
                    refreshData();
                }
                break;
            case R.id.btn_middle:
                if(listType!=2){
                    listType=2;
                    refreshData();
                }
                break;
        }
    }
}
