/*
 * Shows the user's paged list of wealth-management holdings in one of two modes, chosen by the
 * launching request's type: fixed-term (pageType 0) or floating-return (pageType 1). Each mode has
 * two tabs (listType 1 and 2). Resume, pull-down and tab switches reset to page 1, while pull-up
 * asks for the next page. Each load queues request 197 with an action branch, page and tab.
 * Responses come back through updateViewData, which replaces or appends rows in dataList, toggles
 * the empty-state panel and notifies the inner adapter. The adapter labels each row by mode and
 * tab and opens a detail screen on tap.
 */
package com.talrevel.stock;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FinancialMyTermData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen built on the base list activity; it also listens for clicks on its own tab buttons
 * and on the empty-state button.
 */
public class FinancialTermActivity extends SystemBasicListActivity implements OnClickListener {

    /**
     * One-based page index sent with each request; page 1 replaces the list and later pages append
     * to it.
     */
    private int curPage = 1;

    /**
     * Selected tab: 1 is the left tab (held or not yet due), 2 is the right tab (history or
     * matured). It is sent as the transaction type and chooses the row labels and the empty-state
     * text.
     */
    private int listType = 1;
    /**
     * Set only in initData from the launching request. A value other than 0 or 1 makes requestData
     * send nothing and getView bind no fields.
     */
    private int pageType = 0;// 0定期理财 1浮动收益

    /**
     * Backing list for the adapter; on a first page it is replaced by the parsed list itself, and
     * later pages are added into that same list.
     */
    private List<FinancialMyTermData> dataList;

    private LayoutInflater inflater;

    private FinancialTransactionSubAdapter adapter;

    private View no_found_container;
    private View no_found_submit;
    private TextView tv_no_found;

    private TextView btn_left, btn_right;
    private View btn_left_line, btn_right_line;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_term);
    }

    /**
     * initView must run before initData, because initData calls changeTabColor and sets tab text
     * on the views that initView looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Reloads page 1 every time the screen comes to the foreground, so the first load of data
     * happens here rather than in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Shared by resume, pull-down and both tab clicks; setting the page back to 1 makes the
     * response handler clear and replace the rows.
     */
    @Override
    protected void refreshData() {
        curPage = 1;
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * The page is advanced before the request; if the response fails, updateViewData steps it
     * back.
     */
    @Override
    protected void pullUpRefresh() {
        curPage++;
        requestData();
    }

    /**
     * Both branches send request ID 197 and differ only in the action branch, 38 or 44; the reply
     * is told apart by its action string. For example, with pageType 1, listType 2 and two
     * pull-ups, the request carries type 44, index 3 and transaction type 2.
     */
    private void requestData() {
        if (pageType == 0) {
            // 取定期理财
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(197);
            requestContext.setType(38);// action分支
            requestContext.setIndex(curPage);// 当前页
            requestContext.setTransactionType(listType);// 当前列表类型
            addRequestToRequestCache(requestContext);
        } else if (pageType == 1) {
            // 取浮动收益
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(197);
            // Only the action branch differs from the fixed-term request above.
            requestContext.setType(44);// action分支
            requestContext.setIndex(curPage);// 当前页
            requestContext.setTransactionType(listType);// 当前列表类型
            addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Caches the empty-state views and the two tab buttons with their underline views. It routes
     * clicks on both tabs and the empty-state button to this activity's onClick, which tells them
     * apart by view id.
     */
    private void initView() {

        inflater = LayoutInflater.from(this);

        no_found_container = findViewById(R.id.no_found_container);
        no_found_submit = findViewById(R.id.no_found_submit);
        tv_no_found = (TextView) findViewById(R.id.tv_no_found);

        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_left_line = findViewById(R.id.btn_left_line);
        btn_right_line = findViewById(R.id.btn_right_line);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        no_found_submit.setOnClickListener(this);
    }

    /**
     * Sets the title and tab captions for the mode read from the launching request. It highlights
     * the left tab, since listType starts at 1, and attaches the adapter to an empty list before
     * the first response arrives.
     */
    private void initData() {
        titleRefreshBtn.setVisibility(View.GONE);
        pageType = initRequest.getType();
        changeTabColor(listType);
        if (pageType == 0) {
            titleNameView.setText("我的定期理财");
            btn_left.setText("持有资产");
            btn_right.setText("历史资产");
        } else if (pageType == 1) {
            titleNameView.setText("我的浮动收益理财");
            btn_left.setText("未到期");
            btn_right.setText("已到期");
        }
        dataList = new ArrayList<FinancialMyTermData>();
        adapter = new FinancialTransactionSubAdapter();
        pullListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        // Only request 197 is handled. The parsed result is first passed to
        // TradeLCManager.handleResult, and rows are touched only when it reports success.
        if (requestID == 197) {// 理财
            TradeLCBasicData basicData = TradeLCDataParseUtil.getMyRegularTerm(resultStr);
            if (TradeLCManager.handleResult(basicData, this, null)) {
                // "getmyregular" is the reply to the fixed-term request (branch 38).
                if (basicData.getAction().equals("getmyregular")) {
                    // 定期理财
                    if (basicData.getMyTermDataList() != null && basicData.getMyTermDataList().size() > 0) {
                        // A non-empty first page shows the list, hides the empty panel and swaps
                        // in the parsed rows; setStart is called only in this case.
                        if (curPage == 1) {
                            dataList.clear();
                            pullListView.setVisibility(View.VISIBLE);
                            no_found_container.setVisibility(View.GONE);
                            dataList = basicData.getMyTermDataList();
                            setStart();
                        } else {
                            // Later pages are appended, so rows already on screen keep their
                            // positions.
                            dataList.addAll(basicData.getMyTermDataList());
                        }
                        setViewInfo(curPage);
                    } else {
                        // Only an empty first page clears the rows and shows the empty panel. An
                        // empty later page keeps the rows already loaded. In both cases setEnd is
                        // called.
                        if (curPage == 1) {
                            dataList.clear();
                            pullListView.setVisibility(View.GONE);
                            // On the left tab the empty panel shows the button that opens the
                            // product list; on the right tab the button is hidden.
                            if (listType == 1) {
                                no_found_submit.setVisibility(View.VISIBLE);
                                tv_no_found.setText("您正在错过躺着赚钱的机会");
                            } else if (listType == 2) {
                                no_found_submit.setVisibility(View.GONE);
                                tv_no_found.setText("您还没有赎回的产品");
                            }
                            no_found_container.setVisibility(View.VISIBLE);
                        }
                        setEnd();
                    }
                    adapter.notifyDataSetChanged();
                } else if (basicData.getAction().equals("getmystruct")) {
                    // 浮动收益
                    if (basicData.getMyTermDataList() != null && basicData.getMyTermDataList().size() > 0) {
                        // Reply to the floating-return request (branch 44). It follows the same
                        // replace-or-append and empty-state flow as the fixed-term branch above;
                        // only the right tab's empty text differs.
                        if (curPage == 1) {
                            dataList.clear();
                            pullListView.setVisibility(View.VISIBLE);
                            no_found_container.setVisibility(View.GONE);
                            dataList = basicData.getMyTermDataList();
                            setStart();
                        } else {
                            dataList.addAll(basicData.getMyTermDataList());
                        }
                        setViewInfo(curPage);
                    } else {
                        if (curPage == 1) {
                            dataList.clear();
                            pullListView.setVisibility(View.GONE);
                            if (listType == 1) {
                                no_found_submit.setVisibility(View.VISIBLE);
                                tv_no_found.setText("您正在错过躺着赚钱的机会");
                            } else if (listType == 2) {
                                no_found_submit.setVisibility(View.GONE);
                                tv_no_found.setText("您还没有已到期的产品");
                            }
                            no_found_container.setVisibility(View.VISIBLE);
                        }
                        setEnd();
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // On failure the pull-up increment is undone so the next pull-up asks for the same
                // page again. For example, curPage 3 becomes 2, while page 1 stays 1.
                if (curPage > 1)
                    curPage--;
            }
        }
    }

    /**
     * Calls the base class's setList, then redraws the rows. Only page 1 scrolls back to the top,
     * so appending a page keeps the user's scroll position.
     */
    private void setViewInfo(int index) {
        setList();
        adapter.notifyDataSetChanged();
        if (index == 1) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Left empty because row taps are handled by the listeners set in getView.
     */
    @Override
    protected void itemClick(int index) {

    }

    /**
     * Tapping the tab that is already selected does nothing, so it does not trigger a reload. The
     * empty-state button opens the product list with pageType as its type, so that list opens in
     * the same mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // 持有资产||未到期
                if (listType != 1) {
                    listType = 1;
                    changeTabColor(listType);
                    refreshData();
                }
                break;
            case R.id.btn_right:
                // 历史资产||已到期
                if (listType != 2) {
                    listType = 2;
                    changeTabColor(listType);
                    refreshData();
                }
                break;
            case R.id.no_found_submit:
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setType(pageType);
                moveNextActivity(FinancialProductListActivity.class, activityRequestContext);
                break;
        }
    }

    /**
     * The active tab gets the main-color underline and red text, while the other tab gets a
     * transparent underline and secondary text color. Any index other than 1 or 2 leaves both tabs
     * unchanged.
     */
    private void changeTabColor(int index) {
        switch (index) {
            // 持有||未到期
            case 1:
                btn_left_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
                btn_left.setTextColor(getResColor(R.color.color_financial_txt_red));
                btn_right_line.setBackgroundColor(getResColor(R.color.transparent));
                btn_right.setTextColor(getResColor(R.color.color_second_text));
                break;
            // 历史||已到期
            case 2:
                btn_left_line.setBackgroundColor(getResColor(R.color.transparent));
                btn_left.setTextColor(getResColor(R.color.color_second_text));
                btn_right_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
                btn_right.setTextColor(getResColor(R.color.color_financial_txt_red));
                break;
        }
    }

    /**
     * Keeps a row's child views on the row's tag so that a recycled row needs no new lookups.
     * leftRow3 and rightRow3 are the third-row containers that floating mode hides.
     */
    class FirstHolder {
        TextView tv_left1, tv_left2, tv_left3, tv_right1, tv_right2, tv_right3;
        TextView tv_left_title1, tv_left_title2, tv_left_title3, tv_right_title1, tv_right_title2, tv_right_title3;
        View leftRow3, rightRow3;
        TextView tv_title;
        TextView tv_title_tips;
    }

    /**
     * Reads the activity's dataList, pageType and listType when each row is bound, so rows follow
     * the current tab after the next redraw.
     */
    class FinancialTransactionSubAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a null list, returning zero rows.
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

        /**
         * Inflates a row and fills a new holder when no view is recycled; otherwise it reuses the
         * holder from the tag. Each mode and tab then sets both labels and values, so a recycled
         * row shows the current tab's labels.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FirstHolder firstHolder;

            if (convertView == null) {
                firstHolder = new FirstHolder();
                convertView = inflater.inflate(R.layout.item_financial_term, null);
                firstHolder.leftRow3 = convertView.findViewById(R.id.leftRow3);
                firstHolder.rightRow3 = convertView.findViewById(R.id.rightRow3);
                firstHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                firstHolder.tv_title_tips = (TextView) convertView.findViewById(R.id.tv_title_tips);
                firstHolder.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                firstHolder.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                firstHolder.tv_left3 = (TextView) convertView.findViewById(R.id.tv_left3);
                firstHolder.tv_right1 = (TextView) convertView.findViewById(R.id.tv_right1);
                firstHolder.tv_right2 = (TextView) convertView.findViewById(R.id.tv_right2);
                firstHolder.tv_right3 = (TextView) convertView.findViewById(R.id.tv_right3);
                firstHolder.tv_left_title1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                firstHolder.tv_left_title2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
                firstHolder.tv_left_title3 = (TextView) convertView.findViewById(R.id.tv_left_title3);
                firstHolder.tv_right_title1 = (TextView) convertView.findViewById(R.id.tv_right_title1);
                firstHolder.tv_right_title2 = (TextView) convertView.findViewById(R.id.tv_right_title2);
                firstHolder.tv_right_title3 = (TextView) convertView.findViewById(R.id.tv_right_title3);
                convertView.setTag(firstHolder);
            } else {
                firstHolder = (FirstHolder) convertView.getTag();
            }

            // Fixed-term rows always show product name, status, amount and term. The remaining
            // fields depend on the tab.
            if (pageType == 0) {
                firstHolder.tv_title.setText(dataList.get(position).getProductname());
                firstHolder.tv_title_tips.setText(dataList.get(position).getCurstatus());
                firstHolder.tv_left2.setText(dataList.get(position).getAmount());
                firstHolder.tv_right1.setText(dataList.get(position).getTimelimit());
                // The held tab shows accumulated profit, expected profit at maturity and time to
                // repayment, with the profit in red. The history tab reuses the same views for
                // investment time, settled profit and redemption time in the normal text color.
                if (listType == 1) {
                    firstHolder.tv_left_title3.setText("累计收益");
                    firstHolder.tv_right_title2.setText("到期收益");
                    firstHolder.tv_right_title3.setText("距  还  款");
                    firstHolder.tv_left3.setText(dataList.get(position).getDayprofit());
                    firstHolder.tv_left3.setTextColor(getResColor(R.color.color_financial_txt_red));
                    firstHolder.tv_right2.setText(dataList.get(position).getExpectprofit());
                    firstHolder.tv_right3.setText(dataList.get(position).getPaydate());
                    firstHolder.tv_left1.setText(dataList.get(position).getProfit());
                } else if (listType == 2) {
                    firstHolder.tv_left_title3.setText("投资时间");
                    firstHolder.tv_right_title2.setText("结算收益");
                    firstHolder.tv_right_title3.setText("赎回时间");
                    firstHolder.tv_left3.setText(dataList.get(position).getAddtime());
                    firstHolder.tv_left3.setTextColor(getResColor(R.color.color_first_text));
                    firstHolder.tv_right2.setText(dataList.get(position).getTotalprofit());
                    firstHolder.tv_right3.setText(dataList.get(position).getPaydate());
                    firstHolder.tv_left1.setText(dataList.get(position).getProductprofit());
                }

                // The status badge is shown only when CommonUtils.isNull reports that the status
                // text is not empty.
                if (!CommonUtils.isNull(dataList.get(position).getCurstatus()))
                    firstHolder.tv_title_tips.setVisibility(View.VISIBLE);
                else
                    firstHolder.tv_title_tips.setVisibility(View.GONE);

                // 按状态设置文字底框颜色
                firstHolder.tv_title_tips.getBackground().mutate();
                // The background is mutated just above so that recoloring affects only this row's
                // drawable and not others sharing the resource. States "3", "2", "1" and "5" each
                // get a color, and any other state keeps the badge's current color. The cast needs
                // the badge background to be a GradientDrawable.
                if ("3".equals(dataList.get(position).getState())) {
                    ((GradientDrawable) firstHolder.tv_title_tips.getBackground())
                            .setColor(getResColor(R.color.color_finacial_main));
                } else if ("2".equals(dataList.get(position).getState())) {
                    ((GradientDrawable) firstHolder.tv_title_tips.getBackground())
                            .setColor(getResColor(R.color.color_finacial_red1));
                } else if ("1".equals(dataList.get(position).getState())) {
                    ((GradientDrawable) firstHolder.tv_title_tips.getBackground())
                            .setColor(getResColor(R.color.color_finacial_text_yellow2));
                } else if ("5".equals(dataList.get(position).getState())) {
                    ((GradientDrawable) firstHolder.tv_title_tips.getBackground())
                            .setColor(getResColor(R.color.color_new_line));
                }
                // 点击事件
                convertView.setOnClickListener(new OnClickListener() {
                    // The position is captured when the row is bound, and the product id and name
                    // are read from dataList at tap time to open the fixed-term product detail
                    // screen.
                    @Override
                    public void onClick(View v) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setId(dataList.get(position).getProductid());
                        requestContext.setTitle(dataList.get(position).getProductname());
                        moveNextActivity(FinancialProductInfoActivity.class, requestContext);
                    }
                });
            } else if (pageType == 1) {
                // Floating-return rows use only two label/value pairs and no status badge, so the
                // third row and badge are hidden.
                firstHolder.leftRow3.setVisibility(View.GONE);
                firstHolder.rightRow3.setVisibility(View.GONE);
                firstHolder.tv_title_tips.setVisibility(View.GONE);
                firstHolder.tv_title.setText(dataList.get(position).getProductname());
                // The not-yet-due tab shows principal, lock period, price change over the period
                // and time to repayment. The matured tab shows principal, settled profit, purchase
                // time and repayment time.
                if (listType == 1) {
                    firstHolder.tv_left_title1.setText("投入本金");
                    firstHolder.tv_left_title2.setText("锁定期限");
                    firstHolder.tv_right_title1.setText("期间涨幅");
                    firstHolder.tv_right_title2.setText("距还款日");
                    firstHolder.tv_left1.setText(dataList.get(position).getAmount());
                    firstHolder.tv_left2.setText(dataList.get(position).getTimelimit());
                    // The text color of tv_right1 is set in both tabs because a recycled row keeps
                    // the color from its last binding.
                    firstHolder.tv_right1.setTextColor(getResColor(R.color.color_financial_txt_red));
                    firstHolder.tv_right1.setText(dataList.get(position).getProfit());
                    firstHolder.tv_right2.setText(dataList.get(position).getPaydate());
                } else if (listType == 2) {
                    firstHolder.tv_left_title1.setText("投入本金");
                    firstHolder.tv_left_title2.setText("结算收益");
                    firstHolder.tv_right_title1.setText("购买时间");
                    firstHolder.tv_right_title2.setText("还款时间");
                    firstHolder.tv_left1.setText(dataList.get(position).getAmount());
                    firstHolder.tv_left2.setText(dataList.get(position).getProfit());
                    firstHolder.tv_right1.setTextColor(getResColor(R.color.color_first_text));
                    firstHolder.tv_right1.setText(dataList.get(position).getAddtime());
                    firstHolder.tv_right2.setText(dataList.get(position).getPaydate());
                }
                // 点击事件
                convertView.setOnClickListener(new OnClickListener() {
                    // Opens the floating-return detail screen with this row's product id and name.
                    @Override
                    public void onClick(View v) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setId(dataList.get(position).getProductid());
                        requestContext.setTitle(dataList.get(position).getProductname());
                        moveNextActivity(FinancialFloatInfoActivity.class, requestContext);
                    }
                });
            }
            return convertView;
        }
    }

}
