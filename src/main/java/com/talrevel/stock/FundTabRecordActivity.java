/*
 * Shows a paged list of trade records for one of three record kinds, chosen by recordType and by
 * the title popup. Fund records are further split into three tabs by listType. refreshData resets
 * to page 1 and calls requestData, which queues a request under an action id. Replies come back
 * through updateViewData, which routes on the action parsed from the reply body. It ignores
 * replies for a kind or tab the user has left, and either replaces records (page 1) or appends to
 * them (later pages). Revoking a row stores clickedPosition and opens a password dialog wired to
 * messageHandler. Message 2 from that dialog sends the revoke request, and its reply either
 * reloads the list or offers a retry or a forgotten-password screen.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.ui.component.TitleFilterPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills in the base list screen's hooks: layout, data refresh, reply handling, pull-down and
 * pull-up paging. listView, pullRefreshList and initRequest are used here as fields supplied by
 * that base class.
 */
public class FundTabRecordActivity extends SystemBasicListActivity implements View.OnClickListener {

    private View titleBackButton;
    private View titleShareButton;
    private TextView titleName;

    private RecordAdapter adapter;
    /**
     * On page 1 this field is pointed at the list object taken from the reply, not copied into it.
     * Later pages append to that same object. The adapter reads this field on every call, so it
     * must hold the rows currently shown.
     */
    private List<FundRealCompoundData> records;

    private TextView noFoundText;
    private View noFoundContainer;

    /**
     * One-based page number sent with each list request. refreshData resets it to 1, pullUpRefresh
     * advances it before requesting, and an unrecognized reply steps it back by one.
     */
    private int pageIndex = 1;
    private LayoutInflater inflater;

    /**
     * Indexes titles and picks the request action and reply branch, so it must stay within 0 to 2.
     */
    private int recordType;  //0:基金交易记录 1:组合交易记录 2:现金宝交易记录

    /**
     * Selected tab on the fund screen: 1 left, 2 middle, 3 right. It is sent only with fund
     * requests and must match the type in the reply before rows are shown.
     */
    private int listType = 1;
    private View tabContainer;
    private TextView leftButton;
    private TextView rightButton;
    private TextView middleButton;
    private View leftLine;
    private View rightLine;
    private View middleLine;

    /**
     * Row index whose revoke button was tapped. It is read later, when the password arrives as
     * message 2, to pick that row's serial number.
     */
    private int clickedPosition = 0;
    private String accountPwd;
    /**
     * Given to the password dialog and the retry dialog, which post message 2 (password entered)
     * or message 4 (forgot password) back here.
     */
    private final Handler messageHandler = new ActivityHandler(this);
    /**
     * Set to 1 by any click in onClick and cleared in onResume. refreshList scrolls a fresh first
     * page to the top only while it is 1.
     */
    private int userClicked;
    /**
     * Holds the activity through a weak reference, so queued dialog messages do not keep a
     * finished screen alive. Messages that arrive after the activity is gone are dropped.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<FundTabRecordActivity> activityRef;

        public ActivityHandler(FundTabRecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FundTabRecordActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // The message object carries the trade password entered in the dialog. It is kept
                // in accountPwd and sent with the serial number of the row at clickedPosition.
                case 2: {
                    activity.accountPwd = (String) msg.obj;
                    activity.requestRevoke(activity, activity.records.get(activity.clickedPosition).getAppsheetserialno(), activity.accountPwd);
                    break;
                }
                // Opens the forgotten trade password screen with no extra data.
                case 4: {
                    activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Indexed by recordType for the title text and passed whole to the title popup as its choices.
     */
    private String[] titles = new String[]{"交易记录-基金", "交易记录-组合", "交易记录-现金宝"};
    /**
     * Rebuilt on every refreshData, so its selected entry always matches the current recordType.
     */
    TitleFilterPopup titleFilterDialog;
    private Drawable arrowDownDrawable = null;
    private Drawable arrowUpDrawable = null;

    /**
     * The order matters. initView must find the views before initData touches the tabs and share
     * button. initData must create records and the adapter before refreshData clears them and
     * requests page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
        this.initData();
        this.refreshData();
    }

    private void initData() {
        // Assigns the launch type and clamps zero or negative values to 0, the fund kind.
        if ((recordType = initRequest.getType()) <= 0) {
            recordType = 0;
        }
        titleShareButton.setVisibility(View.GONE);
        // Paints the tab row for the default listType of 1 before any data arrives.
        updateTabStyle(listType);
        records = new ArrayList<>();
        listView.setDivider(null);
        adapter = new RecordAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);

        // setCompoundDrawables draws nothing for a drawable without bounds, so both arrows get
        // their natural size as bounds here.
        arrowDownDrawable = getResources().getDrawable(R.drawable.icon_fund_arrow_down);
        arrowUpDrawable = getResources().getDrawable(R.drawable.icon_fund_arrow_up); // 设置图片宽高
        if (arrowDownDrawable != null) {
            arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        }
        if (arrowUpDrawable != null) {
            arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        }
    }

    private void initView() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        inflater = LayoutInflater.from(this);
        noFoundContainer = findViewById(R.id.no_found_container);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        middleButton = (TextView) findViewById(R.id.btn_middle);
        tabContainer = findViewById(R.id.tab_container);
        leftLine = findViewById(R.id.btn_left_line);
        rightLine = findViewById(R.id.btn_right_line);
        middleLine = findViewById(R.id.btn_middle_line);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleName.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        // Starts the list in its end state; a non-empty first page later calls setStart.
        setEnd();
    }

    /**
     * Highlights the selected tab's underline and text and greys the other two. It shows the list,
     * hides the empty panel and sets the empty message. Tab 3 gets the no-dividend text; any other
     * value leaves the colours as they were.
     */
    private void updateTabStyle(int listType) {
        pullRefreshList.setVisibility(View.VISIBLE);
        noFoundContainer.setVisibility(View.GONE);
        switch (listType) {
            case 1: {
                noFoundText.setText("暂时没有交易记录");
                leftLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                leftButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                middleLine.setBackgroundColor(getResColor(R.color.transparent));
                middleButton.setTextColor(getResColor(R.color.color_second_text));
                rightLine.setBackgroundColor(getResColor(R.color.transparent));
                rightButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            }
            case 2: {
                noFoundText.setText("暂时没有交易记录");
                leftLine.setBackgroundColor(getResColor(R.color.transparent));
                leftButton.setTextColor(getResColor(R.color.color_second_text));
                middleLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                middleButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                rightLine.setBackgroundColor(getResColor(R.color.transparent));
                rightButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            }
            case 3: {
                noFoundText.setText("暂无分红记录");
                leftLine.setBackgroundColor(getResColor(R.color.transparent));
                leftButton.setTextColor(getResColor(R.color.color_second_text));
                middleLine.setBackgroundColor(getResColor(R.color.transparent));
                middleButton.setTextColor(getResColor(R.color.color_second_text));
                rightLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                rightButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reloads from page 1. It empties the shown rows, rebuilds the title popup for the current
     * kind and shows the tab row only for the fund kind (0). It then resets the title with a down
     * arrow and issues the request.
     */
    @Override
    protected void refreshData() {
        // Guards calls made before initData has created the list.
        if (records != null) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        titleFilterDialog = new TitleFilterPopup(this, titleName, filterHandler, titles, recordType);
        switch (recordType) {
            case 0: {
                tabContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                tabContainer.setVisibility(View.GONE);
                break;
            }
            case 2: {
                tabContainer.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }

        titleName.setText(titles[recordType]);
        titleName.setCompoundDrawables(null, null, arrowDownDrawable, null);
        requestData();
    }

    /**
     * msg.what is the index chosen in the title popup and becomes the new recordType. For example,
     * choosing the third entry sets recordType to 2, titles the screen with the cash title and
     * requests the cash list from page 1.
     */
    Handler filterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            recordType = what;
            titleName.setText(titles[recordType]);
            titleName.setCompoundDrawables(null, null, arrowDownDrawable, null);
            refreshData();
        }
    };


    /**
     * Dispatches on the action name parsed from the reply text, not on requestID. List branches
     * return early when recordType has changed since the request, so a late reply cannot overwrite
     * another kind's rows.
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        if ("revoke".equals(FundActionCodes.parseAction(resultStr))) {
            FundBaseResponse baseResponse = GsonResponseParser.parseFundBaseResponse(resultStr);
            if (baseResponse == null) {
                return;
            }
            // A result of 1 means the revoke succeeded: the server's message is toasted and the
            // list reloads from page 1 to show the new status.
            if (baseResponse.getResult() == 1) {
                ToastTool.showToast(baseResponse.getMessage());
                this.refreshData();
            } else {
                // Only this exact server message opens the two-button dialog. Its onCancel reopens
                // the password dialog so the user can retry. Its onConfirm posts message 4 to open
                // the forgotten password screen. Any other failure text is shown in a plain
                // dialog.
                if ("交易密码错误！".equals(baseResponse.getMessage())) {
                    FundConfirmDialog fundConfirmDialog = new FundConfirmDialog(this, "提示", baseResponse.getMessage(), "重试", "找回密码",
                            new FundConfirmDialog.ConfirmAction() {
                                @Override
                                public void onCancel() {
                                    FundManager.showPwdDialog(FundTabRecordActivity.this.messageHandler);
                                }

                                @Override
                                public void onConfirm() {
                                    messageHandler.sendEmptyMessage(4);
                                }

                            });
                    fundConfirmDialog.show();
                } else {
                    CustomDialog customDialog = new CustomDialog(this, 0, null, false, "", baseResponse.getMessage());
                    customDialog.show();
                }
            }
        } else if ("getdealremark".equals(FundActionCodes.parseAction(resultStr))) {
            // Drops fund replies that arrive after the user switched to another record kind.
            if (recordType != 0) {
                return;
            }
            List<FundRealCompoundData> models = new ArrayList<>();
            FundRealRecordResponse baseResponse = GsonResponseParser.parseFundRealRecordResponse(resultStr);
            if (baseResponse == null) {
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                return;
            }
            // The reply's type for this kind must equal the current tab. For example, if the user
            // moved from tab 1 to tab 2 while page 1 of tab 1 was loading, that reply carries "1"
            // while listType is 2, so it is ignored.
            if (("" + listType).equals(baseResponse.getType(recordType))) {
                if ("1".equals(baseResponse.getType(recordType))) {
                    models = baseResponse.getRecordList();
                } else if ("2".equals(baseResponse.getType(recordType))) {
                    models = baseResponse.getRecordList();
                } else if ("3".equals(baseResponse.getType(recordType))) {
                    models = baseResponse.getRecordList();
                }

                if (models != null && models.size() > 0) {
                    // A first page replaces the rows with the reply's list and re-enables loading
                    // more. Later pages are appended to the rows already shown.
                    if (pageIndex == 1) {
                        pullRefreshList.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        records = models;
                        this.setStart();
                    } else {
                        records.addAll(models);
                    }
                    refreshList(pageIndex);
                } else {
                    // An empty reply on page 1 shows the empty panel. An empty later page keeps
                    // the existing rows. Both stop further paging with setEnd.
                    if (pageIndex == 1) {
                        records.clear();
                        pullRefreshList.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    }
                    this.setEnd();
                }
                adapter.notifyDataSetChanged();
            }
        } else if ("getgroupremark".equals(FundActionCodes.parseAction(resultStr))) {
            // Portfolio replies use the same page logic as fund replies but have no tab, so there
            // is no type check.
            if (recordType != 1) {
                return;
            }
            List<FundRealCompoundData> models = new ArrayList<>();
            FundRealRecordResponse baseResponse = GsonResponseParser.parseFundRealRecordResponse(resultStr);
            if (baseResponse == null) {
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                return;
            }
            models = baseResponse.getRecordList();
            if (models != null && models.size() > 0) {
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    noFoundContainer.setVisibility(View.GONE);
                    records = models;
                    this.setStart();
                } else {
                    records.addAll(models);
                }
                refreshList(pageIndex);
            } else {
                if (pageIndex == 1) {
                    records.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                }
                this.setEnd();
            }
            adapter.notifyDataSetChanged();
        } else if ("getxjbdealing".equals(FundActionCodes.parseAction(resultStr))) {
            if (recordType != 2) {
                return;
            }
            FundRealRecordResponse baseResponse = GsonResponseParser.parseFundRealRecordResponse(resultStr);
            if (baseResponse == null) {
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                return;
            }
            // Cash records come from a different list in the reply than fund and portfolio
            // records.
            List<FundRealCompoundData> models = baseResponse.getCashList();
            if (models != null && models.size() > 0) {
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    noFoundContainer.setVisibility(View.GONE);
                    records = models;
                    this.setStart();
                } else {
                    records.addAll(models);
                }
                refreshList(pageIndex);
            } else {
                if (pageIndex == 1) {
                    records.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                }
                this.setEnd();
            }
            adapter.notifyDataSetChanged();
        } else {
            // Any action not handled above counts as a failed page load. Stepping pageIndex back
            // makes the next pull-up ask for the same page again. For example, a pull-up from page
            // 2 sets it to 3; an unrecognized reply returns it to 2, and the next pull-up requests
            // 3 again.
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
        }

    }

    /**
     * setList switches the base list back to its list state. A first page gets a fresh adapter so
     * rows are rebuilt from scratch. It jumps to the top only when the reload followed a user
     * click since the screen last resumed.
     */
    private void refreshList(int pageIndex) {
        this.setList();
        if (pageIndex == 1) {
            adapter = new RecordAdapter();
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        if(pageIndex == 1 && userClicked == 1) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Marks the refresh that follows as user-driven, so its first page scrolls to the top.
     */
    @Override
    public void onClick(View view) {
        userClicked = 1 ;
        switch (view.getId()) {
            case R.id.fund_titleBackBtn: {
                this.finish();
                break;
            }
            case R.id.tv_titleName: {
                // The arrow shows the state after toggle: a popup that is showing is about to
                // close, so the arrow turns down, and the reverse when it opens.
                if(titleFilterDialog.isShowing()){
                    titleName.setCompoundDrawables(null, null, arrowDownDrawable, null);
                } else {
                    titleName.setCompoundDrawables(null, null, arrowUpDrawable, null);
                }
                titleFilterDialog.toggle();
                break;
            }
            case R.id.btn_left: {
                // Re-tapping the current tab does nothing. A new tab repaints the tabs, empties
                // the rows at once and reloads page 1 for that tab.
                if (this.listType != 1) {
                    this.listType = 1;
                    this.updateTabStyle(this.listType);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    this.refreshData();
                }
                break;
            }
            case R.id.btn_middle:
                if (this.listType != 2) {
                    this.listType = 2;
                    this.updateTabStyle(this.listType);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    this.refreshData();
                }
                break;
            case R.id.btn_right: {
                if (this.listType != 3) {
                    this.listType = 3;
                    this.updateTabStyle(this.listType);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    this.refreshData();
                }
                break;
            }
        }
    }

    /**
     * Parameters are positional and all share the key "item", so their order is the contract. For
     * a fund request on tab 2, page 3, the values are "2", "20", "3": tab, page size, page.
     * Portfolio and cash requests send only page size and page. The action ids set here are the
     * ones updateViewData matches against.
     */
    private void requestData() {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        switch (recordType) {
            case 0: {  //基金
                list.add(new KeyValueData("item", listType + ""));
                list.add(new KeyValueData("item", 20 + ""));
                list.add(new KeyValueData("item", pageIndex + ""));
                requestContext.setRequestID(307);
                requestContext.setId("getdealremark");
                break;
            }
            case 1: {  //组合
                list.add(new KeyValueData("item", 20 + ""));
                list.add(new KeyValueData("item", pageIndex + ""));
                requestContext.setRequestID(342);
                requestContext.setId("getgroupremark");
                break;
            }
            case 2: { //现金宝
                list.add(new KeyValueData("item", 20 + ""));
                list.add(new KeyValueData("item", pageIndex + ""));
                requestContext.setRequestID(295);
                requestContext.setId("getxjbdealing");
                break;
            }
        }
        requestContext.setKeyValueDatas(list);
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * Queues a revoke on the given activity with the row's serial number and the trade password,
     * in that order. The reply is handled by the "revoke" branch of updateViewData.
     */
    private void requestRevoke(SystemBasicActivity context, String appsheetno, String zjmm) {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("item", appsheetno));
        list.add(new KeyValueData("item", zjmm));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(298);
        requestContext.setId("revoke");
        requestContext.setKeyValueDatas(list);
        context.addRequestToRequestCache(requestContext);
    }

    /**
     * Left empty: row taps are handled by the listener that getView sets on each row.
     */
    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_tab_record);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    /**
     * Reads the activity's records field on every call, so it always shows whichever list that
     * field currently holds.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The layout is chosen by recordType when a row is first inflated. The cash layout
            // never fills titleTips, titleTrans, operateButton or operateText, so the trade branch
            // below may only run on rows from the trade layout.
            if (convertView == null) {
                holder = new ViewHolder();
                if (recordType == 2) {
                    convertView = inflater.inflate(R.layout.item_fund_cash_record, null);
                    holder.transContainer = convertView.findViewById(R.id.trans_container);
                    holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                    holder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
                    holder.anchorLine = convertView.findViewById(R.id.anchor_line);
                    holder.contentContainer = convertView.findViewById(R.id.content_container);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.money = (TextView) convertView.findViewById(R.id.tv_money);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                } else {
                    convertView = inflater.inflate(R.layout.item_fund_trade_record, null);
                    holder.transContainer = convertView.findViewById(R.id.trans_container);
                    holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                    holder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
                    holder.anchorLine = convertView.findViewById(R.id.anchor_line);
                    holder.contentContainer = convertView.findViewById(R.id.content_container);
                    holder.titleTips = (TextView) convertView.findViewById(R.id.tv_title_tips);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.titleTrans = (TextView) convertView.findViewById(R.id.tv_title_trans);
                    holder.operateButton = convertView.findViewById(R.id.btn_operate);
                    holder.operateText = (TextView) convertView.findViewById(R.id.tv_operate);
                    holder.money = (TextView) convertView.findViewById(R.id.tv_money);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (recordType == 2) {
                // Cash rows: the first row has no separator line above it, and every later row
                // shows one.
                if (position == 0) {
                    holder.anchorBlank.setVisibility(View.GONE);
                    holder.anchorBlankLine.setVisibility(View.GONE);
                    holder.anchorLine.setVisibility(View.GONE);
                } else {
                    holder.anchorBlank.setVisibility(View.GONE);
                    holder.anchorBlankLine.setVisibility(View.GONE);
                    holder.anchorLine.setVisibility(View.VISIBLE);
                }

                holder.title.setText(records.get(position).getTypename());
                holder.contentContainer.setBackgroundResource(R.drawable.functionselector);
                holder.time.setText(records.get(position).getDealT());
                holder.money.setText(records.get(position).getDealv());

            } else {
                // Trade rows: the first row shows the top blank and its line, and later rows show
                // only the separator.
                if (position == 0) {
                    holder.anchorBlank.setVisibility(View.VISIBLE);
                    holder.anchorBlankLine.setVisibility(View.VISIBLE);
                    holder.anchorLine.setVisibility(View.GONE);
                } else {
                    holder.anchorBlank.setVisibility(View.GONE);
                    holder.anchorBlankLine.setVisibility(View.GONE);
                    holder.anchorLine.setVisibility(View.VISIBLE);
                }

                holder.title.setText(records.get(position).getFundname());
                holder.titleTips.setText(records.get(position).getTypename());
                holder.titleTrans.setText(records.get(position).getTarfundname());
                // Revocable records, marked "1", show the revoke button. All others show their
                // status text instead.
                if ("1".equals(records.get(position).getIsrevoke())) {
                    holder.operateButton.setVisibility(View.VISIBLE);
                    holder.operateText.setVisibility(View.GONE);
                } else {
                    holder.operateButton.setVisibility(View.GONE);
                    holder.operateText.setVisibility(View.VISIBLE);
                    holder.operateText.setText(records.get(position).getStatusname());
                    // Status colours: confirmed uses the primary text colour, cancelled or
                    // cancel-succeeded use the secondary colour, and pending uses the quote
                    // colour. Anything else falls back to the primary colour.
                    if ("确认成功".equals(records.get(position).getStatusname())) {
                        holder.operateText.setTextColor(getResColor(R.color.color_first_text));

                    } else if ("已撤单".equals(records.get(position).getStatusname())) {
                        holder.operateText.setTextColor(getResColor(R.color.color_second_text));

                    } else if ("撤单成功".equals(records.get(position).getStatusname())) {
                        holder.operateText.setTextColor(getResColor(R.color.color_second_text));
                    } else if ("待成交".equals(records.get(position).getStatusname())) {
                        holder.operateText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                    } else {
                        holder.operateText.setTextColor(getResColor(R.color.color_first_text));
                    }
                }
                // Tabs 1 and 2 get a pressable background. Tab 3 gets a plain white background and
                // a red tag.
                if (listType == 1) {
                    holder.contentContainer.setBackgroundResource(R.drawable.functionselector);
                    holder.time.setText(records.get(position).getDealtime());
                    holder.money.setText(records.get(position).getDealv());

                } else if (listType == 2) {
                    holder.contentContainer.setBackgroundResource(R.drawable.functionselector);
                    holder.time.setText(records.get(position).getDealtime());
                    holder.money.setText(records.get(position).getDealv());

                } else if (listType == 3) {
                    holder.contentContainer.setBackgroundColor(getResColor(R.color.color_white));
                    holder.time.setText(records.get(position).getDealtime());
                    holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                    holder.money.setText(records.get(position).getDealv());
                }
                // The tag colour is set by type name and runs after the tab branch, so it
                // overrides the tag colour set for tab 3.
                if ("买入".equals(records.get(position).getTypename())) {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                } else if ("卖出".equals(records.get(position).getTypename())) {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                } else if ("申购".equals(records.get(position).getTypename()) || "认购".equals(records.get(position).getTypename())) {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                } else if ("赎回".equals(records.get(position).getTypename())) {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
                } else if ("超级转换".equals(records.get(position).getTypename())) {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
                } else if ("转换".equals(records.get(position).getTypename())) {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
                } else if ("分红".equals(records.get(position).getTypename())) {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                } else {
                    holder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                }

                // Shrinks the unit character "份" or "元" in the amount to size 15.
                if (holder.money.getText().toString().contains("份")) {
                    holder.money.setText(StockDisplayUtils.applySizeSpanToSubstring(holder.money.getText().toString(), "份", 15));
                }
                if (holder.money.getText().toString().contains("元")) {
                    holder.money.setText(StockDisplayUtils.applySizeSpanToSubstring(holder.money.getText().toString(), "元", 15));
                }
                // Shows the target fund row for any tag containing "转换", which covers both plain
                // and super conversions.
                if (holder.titleTips.getText().toString().contains("转换")) {
                    holder.transContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.transContainer.setVisibility(View.GONE);
                }

                // The row's position travels in the button's tag. On tap it becomes
                // clickedPosition, and the password the user then enters comes back as message 2
                // to revoke that row.
                holder.operateButton.setTag(Integer.valueOf(position));
                holder.operateButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        clickedPosition = (Integer) v.getTag();
                        FundManager.showPwdDialog(messageHandler);
                    }

                });
            }

            // The click listener is re-bound on every bind, so it always acts on the position this
            // row now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    // Cash rows open the cash detail marked as money in for the listed inflow
                    // types. Listed outflow types, and any type not named here, open it as money
                    // out.
                    if (recordType == 2) {
                        if ("充值".equals(records.get(position).getTypename()) ||
                                "基金分红".equals(records.get(position).getTypename()) ||
                                "基金撤单退款".equals(records.get(position).getTypename()) ||
                                "超级转换退款".equals(records.get(position).getTypename()) ||
                                "基金撤单".equals(records.get(position).getTypename()) ||
                                "转入".equals(records.get(position).getTypename()) ||
                                "基金卖出".equals(records.get(position).getTypename())) {
                            FundManager.goFundCashDetail(records.get(position), "转入", 0, 1);
                        } else if ("提现".equals(records.get(position).getTypename()) ||
                                "基金买入".equals(records.get(position).getTypename()) ||
                                "转出".equals(records.get(position).getTypename()) ||
                                "组合买入".equals(records.get(position).getTypename())) {
                            FundManager.goFundCashDetail(records.get(position), "转出", 0, 1);
                        } else {
                            FundManager.goFundCashDetail(records.get(position), "转出", 0, 1);
                        }
                    } else {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        // On tab 1, the revocable flag picks detail mode 1 or 0. Portfolio records
                        // open their portfolio detail with the whole record; fund records open by
                        // serial number.
                        if (listType == 1) {
                            requestContext.setId(records.get(position).getAppsheetserialno());
                            if ("1".equals(records.get(position).getIsrevoke())) {
                                if (recordType == 1) {
                                    FundManager.goFundUniteDetail(records.get(position), 1);
                                } else {
                                    FundManager.goFundRecordDetail(records.get(position).getAppsheetserialno(), 1, 1);
                                }
                            } else {
                                if (recordType == 1) {
                                    FundManager.goFundUniteDetail(records.get(position), 0);
                                } else {
                                    FundManager.goFundRecordDetail(records.get(position).getAppsheetserialno(), 0, 1);
                                }
                            }
                        } else if (listType == 2) {
                            // On tab 2, cancelled records open in mode 3 and all others in mode 0.
                            // Fund records in mode 0 here pass 3 as the last argument instead of
                            // 1. Tab 3 rows open nothing.
                            if ("已撤单".equals(records.get(position).getStatusname()) || "撤单成功".equals(records.get(position).getStatusname())) {
                                if (recordType == 1) {
                                    FundManager.goFundUniteDetail(records.get(position), 3);
                                } else {
                                    FundManager.goFundRecordDetail(records.get(position).getAppsheetserialno(), 3, 1);
                                }
                            } else {
                                if (recordType == 1) {
                                    FundManager.goFundUniteDetail(records.get(position), 0);
                                } else {
                                    FundManager.goFundRecordDetail(records.get(position).getAppsheetserialno(), 0, 3);
                                }
                            }
                        }
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Cached in each row's tag so a recycled row skips the view lookups. Which fields are filled
     * depends on the layout inflated.
     */
    class ViewHolder {
        View contentContainer, transContainer;
        TextView titleTips;
        TextView title;
        TextView time;
        TextView money;
        TextView operateText;
        TextView titleTrans;
        View operateButton;
        View anchorBlank, anchorLine, anchorBlankLine;
    }

    @Override
    protected void onResume() {
        // Clears the click flag so a reload after returning to the screen does not jump to the top
        // unless the user clicks again.
        super.onResume();
        userClicked = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
