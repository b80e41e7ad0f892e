/*
 * Shows the agreement entries of one item, either as joined amounts or as transferred amounts, and
 * opens a tapped entry's page in WebActivity. onCreate runs initView and then initData, which
 * copies the title and listType from initRequest. onResume and pull-down both go through
 * refreshData to requestData, which queues request 196. The reply comes back through
 * updateViewData, and for the two agreement actions setViewInfo fills the header total and swaps
 * in a new dataList. FinancialProtocolAdapter reads dataList and listType straight from the
 * activity, so these two fields decide how every row is labelled and filled.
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
import com.talrevel.stock.data.entity.FinancialProtocol;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;

import java.util.ArrayList;
import java.util.List;

public class FinancialProtocolActivity extends SystemBasicListActivity {


    /**
     * Starts at 1, but initData overwrites it from initRequest. A value other than 1 or 2 leaves
     * the header title, the row labels and the request fields unset.
     */
    private int listType = 1;//1表示加入金额 2表示转让金额
    private LayoutInflater inflater;
    private FinancialProtocolAdapter adapter;


    /**
     * Replaced by the server's list on each successful reply. The adapter keeps no copy of its
     * own, so it sees the new list once notifyDataSetChanged runs.
     */
    private List<FinancialProtocol> dataList;
    /** 合同总金额 */
    private TextView tv_header_sum;
    /** 金额title */
    private TextView tv_header_title;
    /**
     * Header block that holds tv_header_title and tv_header_sum. initView must find it before it
     * can look up those two text views inside it.
     */
    View header;
    private View no_found_container;
    private TextView tv_found_container;


    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_protocol);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Under the Android lifecycle onResume also follows onCreate, so this covers the first
        // load as well as every later return to the screen.
        super.onResume();
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestData();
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
    protected void updateViewData(int requestID, String resultStr) {
        // Only request 196 is handled. setEnd is called before parsing, so it runs even when
        // handleResult rejects the reply.
        switch (requestID) {
            case 196:
                setEnd();
                TradeLCBasicData basicData = TradeLCDataParseUtil.getProtocol(resultStr);
                if (TradeLCManager.handleResult(basicData, this, null)) {
                    // Both agreement actions are drawn the same way. Any other action hides the
                    // list and shows the "债权匹配中" placeholder, the same state setViewInfo uses for
                    // an empty list.
                    if (basicData.getAction().equals("getallserviceagreement")) {
                        setViewInfo(basicData);
                    } else if (basicData.getAction().equals("getallcreditagreement")) {
                        setViewInfo(basicData);
                    } else {
                        // 把上拉加载控件不显示
                        pullListView.setVisibility(View.GONE);
                        tv_found_container.setText("债权匹配中");
                        no_found_container.setVisibility(View.VISIBLE);

                    }
                }
                break;
        }

    }

    /**
     * Builds the query from listType. Type 1 sends request type 40 with the id from initRequest.
     * Type 2 sends type 41 with the id and also the pay type. Both use request ID 196, so the
     * reply reaches the matching case in updateViewData.
     */
    private void requestData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (listType == 1) {
            requestContext.setRequestID(196);
            requestContext.setType(40);
            requestContext.setId(initRequest.getId());
        } else if (listType == 2) {
            requestContext.setRequestID(196);
            requestContext.setType(41);
            requestContext.setId(initRequest.getId());
            requestContext.setPayType(initRequest.getPayType());
        }
        // For any other listType the context is queued with none of these fields set.
        addRequestToRequestCache(requestContext);
    }

    private void initView() {
        this.titleRefreshBtn.setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        header = findViewById(R.id.header_protocol);
        tv_header_title = (TextView) header.findViewById(R.id.tv_header_title);
        tv_header_sum = (TextView) header.findViewById(R.id.tv_header_sum);
        no_found_container = findViewById(R.id.no_found_container);
        tv_found_container = (TextView) findViewById(R.id.tv_found_container);
    }

    /**
     * Must run after initView because it writes into tv_header_title. It creates an empty
     * dataList, so getCount returns 0 until the first reply arrives.
     */
    private void initData() {
        titleNameView.setText(initRequest.getTitle());
        listType = initRequest.getType();
        dataList = new ArrayList<>();
        if (listType == 1){
            tv_header_title.setText("加入总金额");
        }else if (listType == 2){
            tv_header_title.setText("转让总金额");
        }
        header.setVisibility(View.VISIBLE);
        listView.setDivider(null);
        adapter = new FinancialProtocolAdapter();
        pullListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the total with every plus sign removed and colours it by its leading sign. "+1200.00"
     * becomes "1200.00" in red, "-300.00" keeps its minus and turns green, and an unsigned value
     * is shown in red.
     */
    private void setViewInfo(TradeLCBasicData basicData) {

        header.setVisibility(View.VISIBLE);
        String strHeaderSum = basicData.getProtocolSum();
        tv_header_sum.setText(strHeaderSum.replace("+", ""));
        if (strHeaderSum.startsWith("+")){
            tv_header_sum.setTextColor(getResColor(R.color.color_financial_txt_red));
        } else if (strHeaderSum.startsWith("-")){
            tv_header_sum.setTextColor(getResColor(R.color.color_profit_green_bg));
        }else {
            tv_header_sum.setTextColor(getResColor(R.color.color_financial_txt_red));
        }
        dataList = basicData.getProtocolList();

        // A null or empty list hides the list and shows the "债权匹配中" placeholder. Otherwise the
        // placeholder is hidden again before the adapter is told to redraw.
        if (dataList != null && dataList.size() > 0) {
            pullListView.setVisibility(View.VISIBLE);
            no_found_container.setVisibility(View.GONE);
            setList();
            adapter.notifyDataSetChanged();
        } else {
            // 下拉没有更多加载这里也需要设置
            setEnd();
            pullListView.setVisibility(View.GONE);
            tv_found_container.setText("债权匹配中");
            no_found_container.setVisibility(View.VISIBLE);
        }
    }


    class FinancialProtocolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // dataList can be null after a reply whose protocol list is null, so the count falls
            // back to 0.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are simply the positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FirstHolder firstHolder;
            if (convertView == null) {
                firstHolder = new FirstHolder();
                convertView = inflater.inflate(R.layout.item_protocol, null);
                firstHolder.title_container = (View) convertView.findViewById(R.id.title_container);
                firstHolder.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                firstHolder.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                firstHolder.tv_left_title1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                firstHolder.tv_left_title2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
                convertView.setTag(firstHolder);
            } else {
                firstHolder = (FirstHolder) convertView.getTag();
            }
            // Only the first row shows its title container, so the column heading appears once,
            // above the first entry. The else branch is needed because a recycled view may come
            // from row 0.
            if (position == 0){
                firstHolder.title_container.setVisibility(View.VISIBLE);
            }else {
                firstHolder.title_container.setVisibility(View.GONE);
            }
            // Type 1 rows show join time and amount. Type 2 rows show the borrower's real name and
            // the loan amount.
            if (listType == 1){
                firstHolder.tv_left_title1.setText("加入时间");
                firstHolder.tv_left_title2.setText("加入金额");
                firstHolder.tv_left1.setText(dataList.get(position).getAddtime());
                firstHolder.tv_left2.setText(dataList.get(position).getAmount());
            }else if (listType == 2){
                firstHolder.tv_left_title1.setText("借  款  人：");
                firstHolder.tv_left_title2.setText("借款金额：");
                firstHolder.tv_left1.setText(dataList.get(position).getRealname());
                firstHolder.tv_left2.setText(dataList.get(position).getAmount());
            }

            //设置监听
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    if (listType == 1){
                        // Both branches remove "列表" from the page title, so "X列表" becomes "X". For
                        // other list types the opened page gets no title.
                        activityRequestContext.setTitle(initRequest.getTitle().replace("列表",""));
                    }else if (listType == 2){
                        activityRequestContext.setTitle(initRequest.getTitle().replace("列表",""));
                    }
                    // Each entry carries its own URL, which WebActivity opens.
                    activityRequestContext.setUrl(dataList.get(position).getUrl());
                    moveNextActivity(WebActivity.class, activityRequestContext);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's views in the convertView tag, so recycled rows skip findViewById.
     */
    class FirstHolder {
        TextView tv_left1;
        TextView tv_left2;
        View title_container;
        TextView tv_left_title1;
        TextView tv_left_title2;
    }

}
