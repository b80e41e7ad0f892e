/*
 * Shows a paged list of fund transaction records fetched from a server, with a three-tab bar whose
 * selection picks which records are requested and shown, and lets the user revoke a revocable
 * record after entering a trade password. onCreate binds the views, sets the title and tab bar
 * from the request type, then asks for page 1. Pull-down reloads page 1 and pull-up asks for the
 * next page. Every server reply comes back through updateViewData, which dispatches on the action
 * code parsed from the result: record pages replace or extend the records list that the inner
 * adapter draws, and a revoke reply either reloads or shows a dialog. The password dialog reports
 * back through the weak-reference handler, which revokes the record at operateIndex, the position
 * that the row's revoke button stored.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundRealRecordResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 基金交易记录页面
 */
public class FundRealRecordActivity extends SystemBasicListActivity implements View.OnClickListener {

    /**
     * One-based page number sent with each record request. refreshData resets it to 1,
     * pullUpRefresh increments it before requesting, and updateViewData steps it back by one when
     * a reply carries neither record action.
     */
    private int                         pageIndex   = 1;
    private View                        titleBackButton;
    private View                        titleShareButton;
    private TextView                    titleName;
    private TextView                    noFoundText;
    /**
     * Shared by updateViewData and the adapter. A non-empty first page replaces the list object
     * with the parsed list, and later pages are appended to it.
     */
    private List<FundRealCompoundData>  records;
    /**
     * Selected tab, 1 to 3. It is sent as the first request parameter unless requestType is 1, and
     * updateViewData compares it with the reply's type so that replies for another tab are
     * dropped.
     */
    private int                         tabType     = 1;
    private TextView                    leftButton;
    private TextView                    middleButton;
    private TextView                    rightButton;
    private View                        tabContainer;
    private View                        leftLine;
    private View                        rightLine;
    private View                        middleLine;
    private TradeRecordAdapter          adapter;
    /**
     * Last password delivered by handler message 2; it is passed straight on to revokeDeal.
     */
    private String                      accountPwd;
    /**
     * Position of the row whose revoke button was tapped. It is read only later, when handler
     * message 2 arrives, so it indexes whatever records holds at that moment.
     */
    private int                         operateIndex=0;
    /**
     * Copied from initRequest in initData. A value of 1 selects the group-record request and hides
     * the tab bar; 2 and any other value use the deal-record request with tabs.
     */
    private int                         requestType;
    private View                        noFoundContainer;
    private LayoutInflater              layoutInflater;
    /**
     * Set to 1 by every onClick and cleared to 0 in onResume. refreshListView scrolls back to the
     * top only while it is 1.
     */
    private int                         clickedFlag;

    /**
     * Passed to FundPageNavigator.showPayPwdDialog and used by the wrong-password dialog, so both
     * password results and the recovery request arrive here.
     */
    private final Handler               handler           = new RecordMessageHandler(this);

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity alive; messages arriving after it has been collected are dropped.
     */
    private static class RecordMessageHandler extends Handler {
        private WeakReference<FundRealRecordActivity> activityRef;
        public RecordMessageHandler(FundRealRecordActivity activity) {
            activityRef = new WeakReference<FundRealRecordActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            FundRealRecordActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message 2 carries the entered password as a String in obj and revokes the record at
            // operateIndex. Message 4 opens ForgetTradePwdActivity. Other codes are ignored.
            switch (msg.what) {
                case 2:
                    activity.accountPwd= (String) msg.obj;
                    activity.revokeDeal(activity,
                            activity.records.get(activity.operateIndex).getAppsheetserialno(),
                            activity.accountPwd
                    );
                    break;
                case 4:
                    activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run after initView, because it writes to titleName, tabContainer and listView. Request
     * type 2 shows the fixed-investment title with tabs, type 1 shows the trade title without the
     * tab bar, and any other value shows the trade title with tabs.
     */
    private void initData() {
        requestType = initRequest.getType();

        if (requestType == 2) {
            titleName.setText("定投记录");
            tabContainer.setVisibility(View.VISIBLE);
        } else if(requestType == 1){
            titleName.setText("交易记录");
            tabContainer.setVisibility(View.GONE);
        } else {
            titleName.setText("交易记录");
            tabContainer.setVisibility(View.VISIBLE);
        }

        titleShareButton.setVisibility(View.GONE);
        // Paints the initial tab, tab 1 by default, before any data arrives.
        updateTabState(tabType);
        // Created before refreshData runs in onCreate. Until a reply arrives, the adapter sees an
        // empty list.
        records = new ArrayList<>();
        listView.setDivider(null);
        adapter = new TradeRecordAdapter();
        //开启下拉刷新
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    /**
     * Looks up every view used later. It has to come before initData and refreshData, which read
     * these fields.
     */
    private void initView() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        layoutInflater = LayoutInflater.from(this);
        noFoundContainer = findViewById(R.id.no_found_container);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        middleButton = (TextView) findViewById(R.id.btn_middle);
        tabContainer = findViewById(R.id.tab_container);
        leftLine = findViewById(R.id.btn_left_line);
        rightLine = findViewById(R.id.btn_right_line);
        middleLine = findViewById(R.id.btn_middle_line);
        // 初始化事件

        leftButton.setOnClickListener(this);
        // The activity is the single click listener for the three tabs and both title buttons;
        // onClick tells them apart by view id.
        rightButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        setEnd();
    }

    /**
     * Highlights the chosen tab by giving its underline and text the quote colour, and resets the
     * other two tabs to a transparent line and secondary text. It also shows the list, hides the
     * empty view and sets the empty message; tab 3 uses the dividend wording. Flags outside 1 to 3
     * change only the visibility.
     */
    private void updateTabState(int flag) {
        pullRefreshList.setVisibility(View.VISIBLE);
        noFoundContainer.setVisibility(View.GONE);

        switch (flag) {
            case 1:
                noFoundText.setText("暂时没有交易记录");
                leftLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                leftButton.setTextColor(getResColor(R.color.color_fund_quote_txt));

                middleLine.setBackgroundColor(getResColor(R.color.transparent));
                middleButton.setTextColor(getResColor(R.color.color_second_text));

                rightLine.setBackgroundColor(getResColor(R.color.transparent));
                rightButton.setTextColor(getResColor(R.color.color_second_text));

                break;
            case 2:
                noFoundText.setText("暂时没有交易记录");
                leftLine.setBackgroundColor(getResColor(R.color.transparent));
                leftButton.setTextColor(getResColor(R.color.color_second_text));

                middleLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                middleButton.setTextColor(getResColor(R.color.color_fund_quote_txt));

                rightLine.setBackgroundColor(getResColor(R.color.transparent));
                rightButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 3:
                noFoundText.setText("暂无分红记录");
                leftLine.setBackgroundColor(getResColor(R.color.transparent));
                leftButton.setTextColor(getResColor(R.color.color_second_text));

                middleLine.setBackgroundColor(getResColor(R.color.transparent));
                middleButton.setTextColor(getResColor(R.color.color_second_text));

                rightLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                rightButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                break;
            default:
                break;
        }
    }

    /**
     * Queues request 298 with id "revoke". Both parameters share the key "item", so their order
     * matters: the serial number goes first and the password second. The reply returns through
     * updateViewData with the "revoke" action.
     */
    private void revokeDeal(SystemBasicActivity activity, String id,String pwd) {
        List<KeyValueData> datas = new ArrayList<>();
        //撤单ID号
        datas.add(new KeyValueData("item", id));
        //账户密码

        datas.add(new KeyValueData("item", pwd));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(298);
        requestContext.setId("revoke");
        requestContext.setKeyValueDatas(datas);
        // Goes through the activity argument rather than this, so the handler can call it on the
        // activity it holds weakly.
        activity.addRequestToRequestCache(requestContext);
    }


    /**
     * Repaints after updateViewData has replaced or extended records.
     */
    private void refreshListView(int pageIndex) {
        setList();

        adapter.notifyDataSetChanged();
        //列表定位到首部
        if (pageIndex == 1 && clickedFlag==1) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Builds the record request for the current page with a fixed page size of 20. All parameters
     * share the key "item" and are matched by position. For example, tab 3 and page 2 send "3",
     * "20", "2" as request 307 "getdealremark"; requestType 1 sends "20", "2" as request 342
     * "getgroupremark".
     */
    private void requestData() {
        List<KeyValueData> datas = new ArrayList<>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (requestType == 1) {

            datas.add(new KeyValueData("item", "20"));
            datas.add(new KeyValueData("item", pageIndex+""));
            requestContext.setRequestID(342);
            requestContext.setId("getgroupremark");
        } else  if (requestType == 2){

            datas.add(new KeyValueData("item", tabType+""));
            datas.add(new KeyValueData("item", "20"));
            datas.add(new KeyValueData("item", pageIndex+""));
            requestContext.setRequestID(307);
            requestContext.setId("getdealremark");
        } else {

            datas.add(new KeyValueData("item", tabType+""));
            datas.add(new KeyValueData("item", "20"));
            datas.add(new KeyValueData("item", pageIndex+""));
            requestContext.setRequestID(307);
            requestContext.setId("getdealremark");
        }
        requestContext.setKeyValueDatas(datas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_trade_record);
    }

    @Override
    protected void pullUpRefresh() {
        // The page is advanced before the request is sent. If the reply is not a record action,
        // updateViewData undoes the increment so the same page can be requested again.
        pageIndex++;
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Also used after a successful revoke, after a tab switch and after result 1007; it always
     * restarts from page 1.
     */
    @Override
    protected void refreshData() {
        pageIndex = 1;
        requestData();
    }

    /**
     * Dispatches on the action code parsed from the raw result string: "revoke" replies are
     * handled first, unknown actions roll the page back, and the two record actions update the
     * list.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        if ("revoke".equals(FundActionCodes.parseAction(result))) {
            FundBaseResponse deleteResponse = GsonResponseParser.parseFundDelegateCancelResponse(result);
            // A revoke reply that fails to parse is ignored silently.
            if (deleteResponse == null) {
                return;
            }
            // Result 1 means the revoke succeeded; the list reloads from page 1 so the record's
            // new status is shown.
            if (deleteResponse.getResult() == 1) {
                ToastTool.showToast(deleteResponse.getMessage());
                refreshData();
            } else if ("交易密码错误！".equals(deleteResponse.getMessage()) ) {
                new FundConfirmDialog(FundRealRecordActivity.this,
                        "提示", deleteResponse.getMessage(),
                        "重试", "找回密码",
                        new FundConfirmDialog.ConfirmAction() {
                            @Override
                            public void onConfirm() {
                                FundPageNavigator.showPayPwdDialog(handler);
                            }

                            @Override
                            public void onCancel() {
                                handler.sendEmptyMessage(4);
                            }
                        }).show();
            } else {
                // Any other failure only shows the server message.
                new CustomDialog(FundRealRecordActivity.this, 0, null, false, "", deleteResponse.getMessage()).show();
            }
        } else if (!"getdealremark".equals(FundActionCodes.parseAction(result))
                && !"getgroupremark".equals(FundActionCodes.parseAction(result))) {
            // Any other action is treated as a failed page: page 3 steps back to 2, while page 1
            // stays at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
        } else {
            List<FundRealCompoundData> dataList = new ArrayList<>();
            FundRealRecordResponse data = GsonResponseParser.parseFundRealRecordResponse(result);
            // A record reply that fails to parse shows the empty view but leaves records
            // untouched.
            if (data == null) {
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                return;
            }
            // The reply's type must equal the current tab. For example, a tab-1 reply that lands
            // after the user moved to tab 2 is dropped whole, so stale rows never mix into the new
            // tab. A matching type is 1 to 3, so one of the branches below always takes the list.
            if ((tabType + "").equals(data.getType(requestType))) {
                if ("1".equals(data.getType(requestType))) {
                    dataList = data.getRecordList();
                } else if ("2".equals(data.getType(requestType))) {
                    dataList = data.getRecordList();
                } else if ("3".equals(data.getType(requestType))) {
                    dataList = data.getRecordList();
                }
                if (dataList != null && dataList.size() > 0) {
                    // A non-empty first page replaces the list and calls setStart; later pages are
                    // appended to what is already shown.
                    if (pageIndex == 1) {
                        pullRefreshList.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        this.records = dataList;
                        setStart();
                    } else {
                        this.records.addAll(dataList);
                    }
                    refreshListView(pageIndex);
                } else if (pageIndex == 1) {
                    records.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                    setEnd();
                } else {
                    setEnd();
                }
                // Repeats the notify so the clear and end-of-data cases, which skip
                // refreshListView, are also redrawn.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row clicks are handled by the listener that getView sets on each row, so this hook does
     * nothing.
     */
    @Override
    protected void itemClick(int index) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1007 with RESULT_OK reloads page 1; any other result leaves the list
        // as it is.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // Set before the switch, so a tap on any registered view counts, including the share
        // button, which has no case below.
        clickedFlag=1;
        switch (v.getId()) {
            case R.id.btn_left:
                // Tapping the tab already selected does nothing. Otherwise the list is cleared and
                // redrawn at once so old rows vanish before page 1 of the new tab arrives.
                if (tabType != 1) {
                    tabType = 1;
                    updateTabState(1);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case R.id.btn_middle:
                if (tabType != 2) {
                    tabType = 2;
                    updateTabState(2);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case R.id.btn_right:
                if (tabType != 3) {
                    tabType = 3;
                    updateTabState(3);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case R.id.fund_titleBackBtn:
                finish();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The order matters: initView needs the content view, initData reads those views and sets
        // requestType, and refreshData needs requestType to build the first request.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    /**
     * Reads the activity's records field directly, so it always shows the current list object,
     * even after updateViewData replaces it.
     */
    class TradeRecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Treats a null list as empty. The other methods assume records is set.
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, because records carry no numeric id that the adapter
            // uses.
            return i;
        }

        /**
         * Reuses a recycled row through the TradeRecordViewHolder stored in its tag. Every field
         * is rebound on each call, so no state carries over from the row's previous position.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            TradeRecordViewHolder holder;
            if (view == null) {
                holder = new TradeRecordViewHolder();
                view = layoutInflater.inflate(R.layout.item_fund_trade_record, null);
                holder.transContainer = view.findViewById(R.id.trans_container);
                holder.anchorBlank = view.findViewById(R.id.anchor_blank);
                holder.anchorBlankLine = view.findViewById(R.id.anchor_blank_line);
                holder.anchorLine = view.findViewById(R.id.anchor_line);
                holder.contentContainer = view.findViewById(R.id.content_container);
                holder.titleTips = (TextView) view.findViewById(R.id.tv_title_tips);
                holder.title = (TextView) view.findViewById(R.id.tv_title);
                holder.titleTrans = (TextView) view.findViewById(R.id.tv_title_trans);
                holder.operateButton = view.findViewById(R.id.btn_operate);
                holder.operateText = (TextView) view.findViewById(R.id.tv_operate);
                holder.money = (TextView) view.findViewById(R.id.tv_money);
                holder.time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                holder = (TradeRecordViewHolder) view.getTag();
            }
            // Only the first row shows the top blank anchor and its line; the other rows show the
            // separator line.
            if (i == 0) {
                holder.anchorBlank.setVisibility(View.VISIBLE);
                holder.anchorBlankLine.setVisibility(View.VISIBLE);
                holder.anchorLine.setVisibility(View.GONE);
            } else {
                holder.anchorBlank.setVisibility(View.GONE);
                holder.anchorBlankLine.setVisibility(View.GONE);
                holder.anchorLine.setVisibility(View.VISIBLE);
            }
            holder.title.setText(records.get(i).getFundname());
            holder.titleTips.setText(records.get(i).getTypename());
            holder.titleTrans.setText(records.get(i).getTarfundname());
            // A revocable record, where isrevoke is "1", shows the revoke button instead of the
            // status text.
            if ("1".equals(records.get(i).getIsrevoke())) {
                holder.operateButton.setVisibility(View.VISIBLE);
                holder.operateText.setVisibility(View.GONE);
            } else {
                holder.operateButton.setVisibility(View.GONE);
                holder.operateText.setVisibility(View.VISIBLE);
                holder.operateText.setText(records.get(i).getStatusname());
                // The status text picks the colour: "确认成功" and unknown statuses use the primary
                // text colour, both revoked statuses use secondary text, and "待成交" uses the quote
                // colour.
                if("确认成功".equals(records.get(i).getStatusname())){
                    holder.operateText.setTextColor(getResColor(R.color.color_first_text));
                }else  if("已撤单".equals(records.get(i).getStatusname())){
                    holder.operateText.setTextColor(getResColor(R.color.color_second_text));
                }else if("撤单成功".equals(records.get(i).getStatusname())){
                    holder.operateText.setTextColor(getResColor(R.color.color_second_text));
                }else if("待成交".equals(records.get(i).getStatusname())){
                    holder.operateText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                }else{
                    holder.operateText.setTextColor(getResColor(R.color.color_first_text));
                }
            }
            // Tab 3 gives a white background instead of the selector. Its tag colour is set again
            // by the type-name chain below, so that chain decides the final colour.
            if (tabType == 1) {
                holder.contentContainer.setBackgroundResource(R.drawable.functionselector);

                holder.time.setText(records.get(i).getDealtime());
                holder.money.setText(records.get(i).getDealv());

            } else if(tabType==2){
                holder.contentContainer.setBackgroundResource(R.drawable.functionselector);

                holder.time.setText(records.get(i).getDealtime());
                holder.money.setText(records.get(i).getDealv());
            }

            else if (tabType == 3) {
                holder.contentContainer.setBackgroundColor(getResColor(R.color.color_white));
                holder.time.setText(records.get(i).getDealtime());
                holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                holder.money.setText(records.get(i).getDealv());
            }
            // Colours the type tag by type name. Names not listed fall back to the same red used
            // for buying.
            if ("买入".equals(records.get(i).getTypename())) {
                holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            }else  if ("卖出".equals(records.get(i).getTypename())) {
                holder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_blue));
            }else  if ("申购".equals(records.get(i).getTypename()) || "认购".equals(records.get(i).getTypename())) {
                holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            }else  if ("赎回".equals(records.get(i).getTypename())) {
                holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
            }else  if ("超级转换".equals(records.get(i).getTypename())) {
                holder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
            }else  if ("转换".equals( records.get(i).getTypename())) {
                holder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
            }else  if ("分红".equals( records.get(i).getTypename())) {
                holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            }else{
                holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            }
            //金额中的单位“份”“元”设置字号
            if(holder.money.getText().toString().contains("份")){
                holder.money.setText(StockDisplayUtils.applySizeSpanToSubstring(holder.money.getText().toString(), "份",15));
            }
            if(holder.money.getText().toString().contains("元")){
                holder.money.setText(StockDisplayUtils.applySizeSpanToSubstring(holder.money.getText().toString(), "元",15));
            }
            //类型含“转换”时显示转入基金
            if(holder.titleTips.getText().toString().contains("转换")){

                holder.transContainer.setVisibility(View.VISIBLE);
            }else {
                holder.transContainer.setVisibility(View.GONE);
            }


            // The position is stored on the button and read back in the click, so a recycled row
            // always revokes its current record.
            holder.operateButton.setTag(i);
            holder.operateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View arg0) {
                    operateIndex= (Integer) arg0.getTag();
                    FundPageNavigator.showPayPwdDialog(handler);
                }
            });
            // Rows in tabs 1 and 2 open a detail page; rows in tab 3 do nothing. With requestType
            // 1 the whole record goes to openUniteDetail; otherwise the serial number goes to
            // openRecordDetailForResult.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();

                    // Tab 1 passes 1 for revocable records and 0 otherwise.
                    if(tabType==1){
                        requestContext.setId(records.get(i).getAppsheetserialno());
                        //可撤单的记录
                        if ("1".equals(records.get(i).getIsrevoke())) {
                            if (requestType==1){
                                FundPageNavigator.openUniteDetail(records.get(i), 1);
                            }else{
                                FundPageNavigator.openRecordDetailForResult( records.get(i).getAppsheetserialno(),1,1);
                            }
                        }else{
                            if (requestType==1){
                                FundPageNavigator.openUniteDetail(records.get(i), 0);
                            }else{
                                FundPageNavigator.openRecordDetailForResult( records.get(i).getAppsheetserialno(),0,1);
                            }

                        }
                    } else if (tabType == 2) {
                        // Tab 2 passes 3 for records whose status is "已撤单" or "撤单成功", and 0
                        // otherwise; with openRecordDetailForResult the last argument is then 1 or
                        // 3.
                        if ("已撤单".equals(records.get(i).getStatusname()) || "撤单成功".equals(records.get(i).getStatusname())) {
                            //撤单记录
                            if (requestType==1){
                                FundPageNavigator.openUniteDetail(records.get(i), 3);
                            }else{
                                FundPageNavigator.openRecordDetailForResult( records.get(i).getAppsheetserialno(),3,1);
                            }
                        }else {
                            if (requestType==1){
                                FundPageNavigator.openUniteDetail(records.get(i), 0);
                            }else{
                                FundPageNavigator.openRecordDetailForResult( records.get(i).getAppsheetserialno(),0,3);
                            }

                        }
                    }
                }
            });
            return view;
        }

    }

    /**
     * Caches the child views of one item layout, so getView avoids repeated findViewById calls.
     */
    class TradeRecordViewHolder {
        View        operateButton;
        TextView    operateText;
        TextView    title;
        TextView    titleTrans;//转入基金名称
        TextView    money;
        TextView    time;
        TextView 	titleTips;
        View contentContainer;
        View anchorLine;
        View anchorBlank;
        View anchorBlankLine;
        View transContainer;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so reloads after returning to the page keep the scroll position until the
        // user taps something.
        clickedFlag=0;
    }
}
