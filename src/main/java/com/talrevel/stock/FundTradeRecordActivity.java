/*
 * Shows a paged list of fund trade records in three tabs: delegate orders (tab 1), confirmed
 * history (tab 2) and the tab-3 history query (tab 3, shown empty as having no dividend records).
 * A tab click or refresh resets pageIndex to 1 and calls requestData, which queues a request whose
 * ID picks the branch of updateViewData that parses the reply. Page 1 replaces tradeRecords and
 * later pages append to it, then RecordAdapter redraws rows from that list according to tabType.
 * Row taps open a detail screen, and the cancel button queues request 205, whose successful reply
 * reloads page 1.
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
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundDelegateListResponse;
import com.talrevel.stock.data.entity.FundHistoryListResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging, pull-to-refresh, the request queue and the listView, pullRefreshList and initRequest
 * members come from SystemBasicListActivity; this class fills in its request building, reply
 * handling and row rendering.
 */
public class FundTradeRecordActivity extends SystemBasicListActivity implements View.OnClickListener {

    private View titleBackButton;
    private View titleShareButton;
    private TextView titleText;
    private View noFoundContainer;
    private TextView noFoundText;
    /**
     * Created in initView and used by RecordAdapter to inflate each new row.
     */
    private LayoutInflater inflater;
    private RecordAdapter recordAdapter;

    private TextView leftTab, rightTab, middleTab;
    private View leftTabLine, rightTabLine, middleTabLine;
    /**
     * Selected tab, 1 to 3 (left, middle, right); it decides which request requestData sends and
     * how getView fills a row.
     */
    private int tabType = 1;
    private View tabContainer;

    /**
     * Rows for the current tab; a page-1 reply swaps in the response's own list and later pages
     * are appended to it.
     */
    private List<FundCompoundData> tradeRecords;

    /**
     * One-based page number sent as "page"; refreshData resets it to 1 and pullUpRefresh advances
     * it.
     */
    private int pageIndex = 1;
    /**
     * Set to 1 by any click handled in onClick and back to 0 in onResume; applyListPage only
     * scrolls to the top while it is 1.
     */
    private int fromUserClick;

    /**
     * Child views of one row, looked up once when the row is inflated and kept as the row's tag so
     * recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView title;
        View operateButton;
        TextView operateText;
        TextView timeText;
        TextView moneyText;
        View anchorBlank;
        View anchorBlankLine;
        View anchorLine;
        View contentContainer;
        TextView titleTips;
        View transContainer;
        TextView titleTrans;
    }

    /**
     * Marks the chosen tab with color_fund_quote_txt on both text and underline, greys and hides
     * the others, and sets the empty-state text; tabs 1 and 2 share "no trade records yet" while
     * tab 3 says there are no dividend records. Any other value changes nothing.
     */
    private void refreshTab(int type) {
        switch (type) {
            case 1:
                noFoundText.setText("暂时没有交易记录");
                leftTabLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                leftTab.setTextColor(getResColor(R.color.color_fund_quote_txt));
                middleTabLine.setBackgroundColor(getResColor(R.color.transparent));
                middleTab.setTextColor(getResColor(R.color.color_second_text));
                rightTabLine.setBackgroundColor(getResColor(R.color.transparent));
                rightTab.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 2:
                noFoundText.setText("暂时没有交易记录");
                leftTabLine.setBackgroundColor(getResColor(R.color.transparent));
                leftTab.setTextColor(getResColor(R.color.color_second_text));
                middleTabLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                middleTab.setTextColor(getResColor(R.color.color_fund_quote_txt));
                rightTabLine.setBackgroundColor(getResColor(R.color.transparent));
                rightTab.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 3:
                noFoundText.setText("暂无分红记录");
                leftTabLine.setBackgroundColor(getResColor(R.color.transparent));
                leftTab.setTextColor(getResColor(R.color.color_second_text));
                middleTabLine.setBackgroundColor(getResColor(R.color.transparent));
                middleTab.setTextColor(getResColor(R.color.color_second_text));
                rightTabLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                rightTab.setTextColor(getResColor(R.color.color_fund_quote_txt));
                break;
        }
    }

    /**
     * Reads tradeRecords and tabType straight from the activity, so notifyDataSetChanged must
     * follow every change to either.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a null list so the adapter can be attached before any data arrives.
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

        /**
         * Every branch below sets visibility, text, colour and background each time, because a
         * recycled convertView still carries the state of the row it last showed.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View layout;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                layout = inflater.inflate(R.layout.item_fund_trade_record, null);
                viewHolder.transContainer = layout.findViewById(R.id.trans_container);
                viewHolder.anchorBlank = layout.findViewById(R.id.anchor_blank);
                viewHolder.anchorBlankLine = layout.findViewById(R.id.anchor_blank_line);
                viewHolder.anchorLine = layout.findViewById(R.id.anchor_line);
                viewHolder.contentContainer = layout.findViewById(R.id.content_container);
                viewHolder.titleTips = (TextView) layout.findViewById(R.id.tv_title_tips);
                viewHolder.title = (TextView) layout.findViewById(R.id.tv_title);
                viewHolder.titleTrans = (TextView) layout.findViewById(R.id.tv_title_trans);
                viewHolder.operateButton = layout.findViewById(R.id.btn_operate);
                viewHolder.operateText = (TextView) layout.findViewById(R.id.tv_operate);
                viewHolder.moneyText = (TextView) layout.findViewById(R.id.tv_money);
                viewHolder.timeText = (TextView) layout.findViewById(R.id.tv_time);
                layout.setTag(viewHolder);
            } else {
                layout = convertView;
                viewHolder = (ViewHolder) layout.getTag();
            }

            // The first row shows the blank spacer and its line instead of the separator line;
            // every other row shows only the separator.
            if (position == 0) {
                viewHolder.anchorBlank.setVisibility(View.VISIBLE);
                viewHolder.anchorBlankLine.setVisibility(View.VISIBLE);
                viewHolder.anchorLine.setVisibility(View.GONE);
            } else {
                viewHolder.anchorBlank.setVisibility(View.GONE);
                viewHolder.anchorBlankLine.setVisibility(View.GONE);
                viewHolder.anchorLine.setVisibility(View.VISIBLE);
            }

            viewHolder.title.setText(tradeRecords.get(position).getStockName());
            viewHolder.titleTips.setText(tradeRecords.get(position).getTypeTextShow());
            viewHolder.titleTrans.setText(tradeRecords.get(position).getBuyStockName());

            // Tab 1 shows delegate fields: state name, delegate time, and a cancel button instead
            // of the state text when getIsCancel is "1".
            if (tabType == 1) {
                viewHolder.contentContainer.setBackgroundResource(R.drawable.functionselector);
                viewHolder.operateText.setText(tradeRecords.get(position).getStateName());
                viewHolder.timeText.setText(tradeRecords.get(position).getDelegateTime());
                if ("1".equals(tradeRecords.get(position).getIsCancel())) {
                    viewHolder.operateButton.setVisibility(View.VISIBLE);
                    viewHolder.operateText.setVisibility(View.GONE);
                } else {
                    viewHolder.operateButton.setVisibility(View.GONE);
                    viewHolder.operateText.setVisibility(View.VISIBLE);
                    // State colours: "确认成功" uses color_fund_f23030, "待成交" and "已受理" use
                    // color_fund_quote_txt, "已撤单" and any unknown state use color_second_text.
                    if ("确认成功".equals(tradeRecords.get(position).getStateName())) {
                        viewHolder.operateText.setTextColor(getResColor(R.color.color_fund_f23030));
                    } else if ("待成交".equals(tradeRecords.get(position).getStateName())) {
                        viewHolder.operateText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                    } else if ("已受理".equals(tradeRecords.get(position).getStateName())) {
                        viewHolder.operateText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                    } else if ("已撤单".equals(tradeRecords.get(position).getStateName())) {
                        viewHolder.operateText.setTextColor(getResColor(R.color.color_second_text));
                    } else {
                        viewHolder.operateButton.setVisibility(View.GONE);
                        viewHolder.operateText.setVisibility(View.VISIBLE);
                        viewHolder.operateText.setTextColor(getResColor(R.color.color_second_text));
                    }
                }

                // Tab 1 amount: dividend and subscription types ("分红", "申购", "认购") show
                // getDelegateUnitPrice unchanged; every other type shows getDelegateAmount
                // followed by "份", e.g. "100.00" becomes "100.00份".
                if ("分红".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getDelegateUnitPrice());
                } else if ("申购".equals(tradeRecords.get(position).getTypeText()) || "认购".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getDelegateUnitPrice());
                } else if ("赎回".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getDelegateAmount() + "份");
                } else if ("超级转换".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getDelegateAmount() + "份");
                } else if ("转换".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getDelegateAmount() + "份");
                } else {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getDelegateAmount() + "份");
                }
            } else if (tabType == 2) {
                // Tabs 2 and 3 read history fields instead: history time, a fixed "确认成功" label in
                // color_fund_f23030, and no cancel button.
                viewHolder.contentContainer.setBackgroundResource(R.drawable.functionselector);
                viewHolder.timeText.setText(tradeRecords.get(position).getHistoryTime());
                viewHolder.moneyText.setText(tradeRecords.get(position).getTotalPrice());
                viewHolder.operateText.setText("确认成功");
                viewHolder.operateText.setTextColor(getResColor(R.color.color_fund_f23030));
                viewHolder.operateButton.setVisibility(View.GONE);
                viewHolder.operateText.setVisibility(View.VISIBLE);
                // Dividend and subscription types show getTotalPrice; any other type shows
                // getTransactionAmount plus "份".
                if ("分红".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTotalPrice());
                } else if ("申购".equals(tradeRecords.get(position).getTypeText()) || "认购".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTotalPrice());
                } else if ("赎回".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTransactionAmount() + "份");
                } else if ("转入".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTransactionAmount() + "份");
                } else if ("转出".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTransactionAmount() + "份");
                } else {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTransactionAmount() + "份");
                }
            } else if (tabType == 3) {
                // Only tab 3 gives the row a plain white background instead of the
                // functionselector drawable the other tabs use.
                viewHolder.contentContainer.setBackgroundColor(getResColor(R.color.color_white));
                viewHolder.timeText.setText(tradeRecords.get(position).getHistoryTime());
                viewHolder.moneyText.setText(tradeRecords.get(position).getTotalPrice());
                viewHolder.operateText.setText("确认成功");
                viewHolder.operateText.setTextColor(getResColor(R.color.color_fund_f23030));
                viewHolder.operateButton.setVisibility(View.GONE);
                viewHolder.operateText.setVisibility(View.VISIBLE);
                viewHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));

                if ("分红".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTotalPrice());
                } else if ("申购".equals(tradeRecords.get(position).getTypeText()) || "认购".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTotalPrice());
                } else if ("赎回".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTransactionAmount() + "份");
                } else if ("转入".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTransactionAmount() + "份");
                } else if ("转出".equals(tradeRecords.get(position).getTypeText())) {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTransactionAmount() + "份");
                } else {
                    viewHolder.moneyText.setText(tradeRecords.get(position).getTransactionAmount() + "份");
                }

            }

            // Badge colour comes from the type text whatever the tab: redemption uses
            // color_fund_5c8ae6, both conversion types use fund_operate_yellow, and subscription,
            // dividend and unknown types use color_fund_f23030.
            if ("申购".equals(tradeRecords.get(position).getTypeText()) || "认购".equals(tradeRecords.get(position).getTypeText())) {
                viewHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            } else if ("赎回".equals(tradeRecords.get(position).getTypeText())) {
                viewHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
            } else if ("超级转换".equals(tradeRecords.get(position).getTypeText())) {
                viewHolder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
            } else if ("转换".equals(tradeRecords.get(position).getTypeText())) {
                viewHolder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
            } else if ("分红".equals(tradeRecords.get(position).getTypeText())) {
                viewHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            } else {
                viewHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            }

            // Runs after the tab branches have filled moneyText, so any amount containing the unit
            // "份" or "元" is handed with that unit and the size 15 to
            // StockDisplayUtils.applySizeSpanToSubstring.
            if (viewHolder.moneyText.getText().toString().contains("份")) {
                viewHolder.moneyText.setText(StockDisplayUtils.applySizeSpanToSubstring(viewHolder.moneyText.getText().toString(), "份", 15));
            }

            if (viewHolder.moneyText.getText().toString().contains("元")) {
                viewHolder.moneyText.setText(StockDisplayUtils.applySizeSpanToSubstring(viewHolder.moneyText.getText().toString(), "元", 15));
            }

            // The conversion target line (titleTrans) is shown only when the badge text contains
            // "转换", which covers "超级转换" as well.
            if (viewHolder.titleTips.getText().toString().contains("转换")) {
                viewHolder.transContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.transContainer.setVisibility(View.GONE);
            }

            // A fresh listener per call captures this row's position; a recycled row has its old
            // listener replaced here.
            viewHolder.operateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only subscription, redemption and the two conversion types react; for any
                    // other type text the button does nothing.
                    if ("申购".equals(tradeRecords.get(position).getTypeText()) || "认购".equals(tradeRecords.get(position).getTypeText())) {
                        // The cancel request is queued only after the user confirms the dialog;
                        // dismissing it sends nothing.
                        DialogHelper.showConfirmMessage("是否确认撤销此委托?", true, new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                ToastTool.showToast("撤单");
                                // Request 205 carries the user token (or device value), the
                                // delegate ID of the tapped row and the shared virtual fund id;
                                // its reply is handled in updateViewData.
                                List<KeyValueData> list = new ArrayList<>();
                                list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                                list.add(new KeyValueData("id", tradeRecords.get(position).getDelegateID()));
                                list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                                ActivityRequestContext context = new ActivityRequestContext();
                                context.setRequestID(205);
                                context.setKeyValueDatas(list);
                                addRequestToRequestCache(context);
                            }
                        });
                    } else if ("赎回".equals(tradeRecords.get(position).getTypeText())) {
                        // Same confirm-then-queue flow as the subscription branch, building an
                        // identical request 205 for a redemption.
                        DialogHelper.showConfirmMessage("是否确认撤销此委托?", true, new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                ToastTool.showToast("撤单");
                                List<KeyValueData> list = new ArrayList<>();
                                list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                                list.add(new KeyValueData("id", tradeRecords.get(position).getDelegateID()));
                                list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                                ActivityRequestContext context = new ActivityRequestContext();
                                context.setRequestID(205);
                                context.setKeyValueDatas(list);
                                addRequestToRequestCache(context);
                            }
                        });
                    } else if ("超级转换".equals(tradeRecords.get(position).getTypeText())) {
                        DialogHelper.showConfirmMessage("是否确认撤销此委托?", true, new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                ToastTool.showToast("撤单");
                                List<KeyValueData> list = new ArrayList<>();
                                list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                                list.add(new KeyValueData("id", tradeRecords.get(position).getDelegateID()));
                                list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                                ActivityRequestContext context = new ActivityRequestContext();
                                context.setRequestID(205);
                                context.setKeyValueDatas(list);
                                addRequestToRequestCache(context);
                            }
                        });
                    } else if ("转换".equals(tradeRecords.get(position).getTypeText())) {
                        DialogHelper.showConfirmMessage("是否确认撤销此委托?", true, new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                ToastTool.showToast("撤单");
                                List<KeyValueData> list = new ArrayList<>();
                                list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                                list.add(new KeyValueData("id", tradeRecords.get(position).getDelegateID()));
                                list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
                                ActivityRequestContext context = new ActivityRequestContext();
                                context.setRequestID(205);
                                context.setKeyValueDatas(list);
                                addRequestToRequestCache(context);
                            }
                        });
                    }
                }
            });

            // Whole-row tap; rows in tab 3 have no action here.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabType == 1) {
                        int cancel;
                        // Maps the state to the second argument of openTradeDetailForResult: "待成交"
                        // gives 2, "已受理" gives 1, "已撤单" gives 0, and any other state gives 1.
                        if ("待成交".equals(tradeRecords.get(position).getStateName())) {
                            cancel = 2;
                        } else if ("已受理".equals(tradeRecords.get(position).getStateName())) {
                            cancel = 1;
                        } else if ("已撤单".equals(tradeRecords.get(position).getStateName())) {
                            cancel = 0;
                        } else {
                            cancel = 1;
                        }

                        // The third argument is 1 only when getIsCancel is "1"; e.g. an "已受理" row
                        // with isCancel "1" opens with (delegateID, 1, 1, "virtual", market).
                        if ("1".equals(tradeRecords.get(position).getIsCancel())) {
                            FundPageNavigator.openTradeDetailForResult(tradeRecords.get(position).getDelegateID(), cancel, 1,
                                    "virtual", tradeRecords.get(position).getMarket());
                        } else {
                            FundPageNavigator.openTradeDetailForResult(tradeRecords.get(position).getDelegateID(), cancel, 0,
                                    "virtual", tradeRecords.get(position).getMarket());
                        }
                    } else if (tabType == 2) {
                        // History rows pass getHistoryID with the fixed values 3 and 0 rather than
                        // a delegate ID.
                        FundPageNavigator.openTradeDetailForResult(tradeRecords.get(position).getHistoryID(), 3, 0,
                                "virtual", tradeRecords.get(position).getMarket());
                    }
                }
            });
            return layout;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_trade_record);
    }

    /**
     * initView must run first because initData writes to the views it finds, and initData must
     * precede refreshData so tradeRecords and recordAdapter exist before any reply reaches
     * updateViewData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    private void initData() {
        titleText.setText("交易记录");
        titleShareButton.setVisibility(View.GONE);
        tabContainer.setVisibility(View.VISIBLE);

        // Highlights the initial tab (1) before the first request is sent.
        refreshTab(tabType);
        // Starts empty rather than null so a first empty reply can call clear() on it.
        tradeRecords = new ArrayList<>();

        listView.setDivider(null);
        recordAdapter = new RecordAdapter();
        // Pull-down reaches pullDownRefresh below, which reloads from page 1.
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(recordAdapter);
    }

    private void initView() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleText = (TextView) findViewById(R.id.tv_titleName);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        // Must exist before the adapter's first getView, which is why initView precedes initData.
        inflater = LayoutInflater.from(this);

        noFoundContainer = findViewById(R.id.no_found_container);
        tabContainer = findViewById(R.id.tab_container);
        leftTab = (TextView) findViewById(R.id.btn_left);
        rightTab = (TextView) findViewById(R.id.btn_right);
        middleTab = (TextView) findViewById(R.id.btn_middle);
        leftTabLine = findViewById(R.id.btn_left_line);
        rightTabLine = findViewById(R.id.btn_right_line);
        middleTabLine = findViewById(R.id.btn_middle_line);
        // All five buttons share this activity's onClick, which switches on the view id.
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        middleTab.setOnClickListener(this);

        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);

    }

    /**
     * Left empty; rows handle taps through the listener set in getView.
     */
    @Override
    protected void itemClick(int position) {

    }

    /**
     * Every full reload goes through here: tab switches, pull-down, a successful cancel and a
     * result from the detail screen all restart at page 1.
     */
    @Override
    protected void refreshData() {
        pageIndex = 1;
        requestData();
    }

    /**
     * Each tab sends aid from initRequest, the virtual fund id, the page number and a page size of
     * 20. Tab 1 uses request 206; tabs 2 and 3 both use 207 and tab 3 also sends "type" = "13", so
     * both history tabs are parsed by the same branch of updateViewData.
     */
    private void requestData() {
        if (tabType == 1) {
            List<KeyValueData> list = new ArrayList<>();
            list.add(new KeyValueData("aid", initRequest.getId()));
            list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
            list.add(new KeyValueData("page", pageIndex + ""));
            list.add(new KeyValueData("pagesize", "20"));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(206);
            context.setKeyValueDatas(list);
            addRequestToRequestCache(context);
        } else if (tabType == 2) {
            List<KeyValueData> list = new ArrayList<>();
            list.add(new KeyValueData("aid", initRequest.getId()));
            list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
            list.add(new KeyValueData("page", pageIndex + ""));
            list.add(new KeyValueData("pagesize", "20"));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(207);
            context.setKeyValueDatas(list);
            addRequestToRequestCache(context);
        } else if (tabType == 3) {
            List<KeyValueData> list = new ArrayList<>();
            list.add(new KeyValueData("aid", initRequest.getId()));
            list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
            list.add(new KeyValueData("page", pageIndex + ""));
            list.add(new KeyValueData("pagesize", "20"));
            list.add(new KeyValueData("type", "13"));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(207);
            context.setKeyValueDatas(list);
            addRequestToRequestCache(context);
        }
    }

    /**
     * Routes each reply by its request ID; a reply that fails to parse (null) returns without
     * touching the list or the page number.
     */
    @Override
    protected void updateViewData(int requestID, String value) {
        if (requestID == 207) {
            FundHistoryListResponse response = GsonResponseParser.parseFundHistoryListResponse(value);
            if (response == null) return;

            // A non-empty page 1 shows the list, hides the empty view and calls setStart; a
            // non-empty later page is appended to the rows already shown.
            if (response.getHistoryList() != null && response.getHistoryList().size() > 0) {
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    noFoundContainer.setVisibility(View.GONE);
                    tradeRecords = response.getHistoryList();
                    setStart();
                } else {
                    tradeRecords.addAll(response.getHistoryList());
                }
                // Runs for every non-empty page, so setList and the scroll-to-top check happen
                // only when data arrived.
                applyListPage(pageIndex);

            } else {
                // An empty page 1 clears the rows and swaps the list for the empty-state view; an
                // empty later page keeps existing rows and only calls setEnd.
                if (pageIndex == 1) {
                    tradeRecords.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                }
                setEnd();
            }
            recordAdapter.notifyDataSetChanged();
        } else if (requestID == 205) {
            // Cancel reply: a result of 1 reloads page 1 so the cancelled order shows its new
            // state, and the server message is toasted whatever the result.
            FundBaseResponse response = GsonResponseParser.parseFundDelegateCancelResponse(value);
            if (response == null) return;

            if (response.getResult() == 1) {
                refreshData();
            }
            ToastTool.showToast(response.getMessage());
        } else if (requestID == 206) {
            // Same paging rules as the 207 branch, reading getDelegateList instead of
            // getHistoryList.
            FundDelegateListResponse response = GsonResponseParser.parseFundDelegateListResponse(value);
            if (response == null) return;

            if (response.getDelegateList() != null && response.getDelegateList().size() > 0) {
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    noFoundContainer.setVisibility(View.GONE);
                    tradeRecords = response.getDelegateList();
                    setStart();
                } else {
                    tradeRecords.addAll(response.getDelegateList());
                }
                applyListPage(pageIndex);

            } else {
                if (pageIndex == 1) {
                    tradeRecords.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                }
                setEnd();
            }

            recordAdapter.notifyDataSetChanged();
        } else {
            // Any other request ID steps pageIndex back by one when it is above 1, so the next
            // pull-up asks for the same page again.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    /**
     * A result for request code 1007 with RESULT_OK reloads page 1; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1007
                && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    /**
     * Asks for the next page; the page number is only rolled back by the unmatched-request branch
     * of updateViewData.
     */
    @Override
    protected void pullUpRefresh() {
        pageIndex = pageIndex + 1;
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the click flag so replies arriving after the activity resumes don't scroll the
        // list unless the user taps again.
        fromUserClick = 0;
    }

    /**
     * 将服务器返回的数据显示到列表中
     */
    private void applyListPage(int currentPage) {
        // setList comes from the base class and runs before the adapter is told to redraw.
        setList();
        recordAdapter.notifyDataSetChanged();
        // Only a fresh first page may scroll; appended pages keep the user's position.
        if (1 != currentPage) {
            return;
        }
        // Scrolls to the first row only after a click in this activity, such as a tab switch, so
        // pull-down refreshes keep their place.
        if (fromUserClick == 1) {
            listView.smoothScrollToPosition(0);
        }

    }

    @Override
    public void onClick(View view) {
        // Set before the switch, so a click on any button handled here, even one that changes no
        // tab, marks the next first-page reply for a scroll to the top.
        fromUserClick = 1;
        switch (view.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.btn_left:
                // Tapping the tab that is already selected does nothing; otherwise the tab type is
                // stored before refreshTab and refreshData, because requestData and getView both
                // read it.
                if (tabType != 1) {
                    tabType = 1;
                    refreshTab(1);
                    refreshData();
                }
                break;
            case R.id.btn_right:
                if (tabType != 3) {
                    tabType = 3;
                    refreshTab(3);
                    refreshData();
                }
                break;
            case R.id.btn_middle:
                if (tabType != 2) {
                    tabType = 2;
                    refreshTab(2);
                    refreshData();
                }
                break;
        }
    }
}
