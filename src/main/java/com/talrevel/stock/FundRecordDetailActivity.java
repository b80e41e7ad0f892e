/*
 * Shows the progress of one fund trade record as up to three step indicators with times, along
 * with the fund name, a type badge, the amount and an optional table, and lets the user revoke the
 * order. onCreate binds the views, applies the caller's page and type flags from initRequest, then
 * queues a step request. updateViewData parses the reply, stores it in detailResponse and calls
 * bindDetail to paint the screen. Revoking runs through the password dialog, StepHandler and
 * requestRevoke. The revoke reply either closes the activity with RESULT_OK or offers a retry or
 * password recovery, and pull-down refresh repeats the step request.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundRecordDetailResponse;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @title 交易步骤详情
 */
public class FundRecordDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    private View titleBackBtn, titleShareBtn;
    private TextView titleName, titleRight;
    private ImageView rightIcon;
    private LinearLayout contentView;
    private LayoutInflater inflater;

    private TextView title, titleTips;

    private View titleContainer, transformContainer;

    private TextView newTitle, newTitleValue;

    private TextView moneyTitle, money;
    private View firstContainer;
    private ImageView firstIcon;
    private TextView firstUp, firstDown;
    private View secondContainer;
    private ImageView secondIcon;
    private TextView secondUp, secondDown;
    private View thirdContainer, thirdLineContainer;
    private ImageView thirdIcon;
    private TextView thirdUp, thirdDown;

    private View lineFirstUp, lineFirstDown, lineSecondUp, lineSecondDown;

    private LinearLayout tableContainer;
    private View line1Container;
    private View blank1Container;
    private View wrongContainer;
    private View wrongTableContainer;
    private TextView wrongBottomTips, wrongBottomPhone;


    private int type;//交易类型，决定是否显示表格
    private int curPage;//决定右上角按钮的文案和操作
    private String transferWord;//转出还是转入
    /**
     * Set in bindDetail when the reply names a target fund; it decides whether the transfer row
     * and the share label appear.
     */
    private boolean hasTarget = false;
    /**
     * Step number as text from the reply; only "1", "2" and "3" change the step icons and colors
     * in bindDetail.
     */
    private String step;
    /**
     * Record type text from the reply; the sell value decides whether the third step may be shown.
     */
    private String recordType;
    private List<FundTableData> tableData = new ArrayList<FundTableData>();

    /**
     * Rows from the reply that ListViewTools renders into tableContainer at the end of bindDetail.
     */
    private List<FundTableData> tableList;

    /**
     * Last trade password received through StepHandler, passed on to requestRevoke.
     */
    private String accountPwd;

    /**
     * Latest parsed step reply, null until the first getdealstep response parses; onClick checks
     * it before opening the fund page.
     */
    FundRecordDetailResponse detailResponse;

    /**
     * The activity is held only through a WeakReference, so a pending message does not keep a
     * finished activity alive, and handleMessage returns early once it has been collected.
     */
    private static class StepHandler extends Handler {
        private WeakReference<SystemBasicActivity> activityRef;

        /**
         * Built during field initialization of the activity, so it uses the Looper of the thread
         * that constructs the activity.
         */
        public StepHandler(SystemBasicActivity activity) {
            this.activityRef = new WeakReference<SystemBasicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because the only instance is constructed with this activity.
            FundRecordDetailActivity fundActivity = (FundRecordDetailActivity) activityRef.get();
            if (fundActivity == null)
                return;
            switch (msg.what) {

                // What 2 carries the entered trade password as a String in obj; it is kept and
                // sent with the record id from initRequest as a revoke request.
                case 2:
                    fundActivity.accountPwd = (String) msg.obj;
                    fundActivity.requestRevoke(fundActivity, fundActivity.initRequest.getId(), fundActivity.accountPwd);
                    break;
                // What 4 is sent when the user picks password recovery in the wrong-password
                // dialog and opens the forgot-password screen.
                case 4:
                    fundActivity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    }

    ;
    private final Handler handler = new StepHandler(this);

    /**
     * Must run after initView because it writes to the bound views. The table is hidden first and
     * only type 3 turns it on here; bindDetail can still show it for non-sell records at step 2.
     */
    private void initData() {
        titleName.setText("记录详情");
        titleRight.setText("");
        rightIcon.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.GONE);
        refreshScrollView.scrollTo(0, 0);
        curPage = initRequest.getCurPage();
        type = initRequest.getType();

        //按交易类型显示表格
        if (type == 1) {
            tableContainer.setVisibility(View.GONE);
        } else if (type == 2) {
            tableContainer.setVisibility(View.GONE);
        } else if (type == 3) {
            tableContainer.setVisibility(View.VISIBLE);
        }
        //根据来源页面修改右上角的文案
        if (curPage == 0) {
            titleRight.setVisibility(View.GONE);
        } else if (curPage == 1) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText("撤单");
        } else if (curPage == 2) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText("完成");
        } else if (curPage == 3) {
            titleRight.setVisibility(View.GONE);
            secondContainer.setVisibility(View.GONE);
            thirdContainer.setVisibility(View.GONE);
            line1Container.setVisibility(View.GONE);
            blank1Container.setVisibility(View.GONE);
        }
        // The underlined text is read back by onClick to build the dial number, so changing it
        // here changes the number that is dialed.
        wrongBottomPhone.setText(Html.fromHtml("<u>400-5550100</u>"));
    }

    private void initView() {
        titleBackBtn = (View) findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = (View) findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        //inflater子布局
        inflater = LayoutInflater.from(this);
        contentView = (LinearLayout) inflater.inflate(R.layout.fund_record_detail_content, null);
        scrollView.addView(contentView);

        titleContainer = findViewById(R.id.title_container);
        transformContainer = findViewById(R.id.transformContainer);
        newTitle = (TextView) findViewById(R.id.tv_title_new_title);
        newTitleValue = (TextView) findViewById(R.id.tv_title_new);
        title = (TextView) findViewById(R.id.tv_title);
        titleTips = (TextView) findViewById(R.id.tv_title_tips);

        moneyTitle = (TextView) findViewById(R.id.tv_money_title);
        money = (TextView) findViewById(R.id.tv_money);

        firstContainer = findViewById(R.id.first_container);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstUp = (TextView) findViewById(R.id.tv_first_up);
        firstDown = (TextView) findViewById(R.id.tv_first_down);

        secondContainer = findViewById(R.id.second_container);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondUp = (TextView) findViewById(R.id.tv_second_up);
        secondDown = (TextView) findViewById(R.id.tv_second_down);

        thirdContainer = findViewById(R.id.third_container);
        thirdLineContainer = findViewById(R.id.third_line_container);
        thirdIcon = (ImageView) findViewById(R.id.iv_third);
        thirdUp = (TextView) findViewById(R.id.tv_third_up);
        thirdDown = (TextView) findViewById(R.id.tv_third_down);

        lineFirstUp = findViewById(R.id.line_first_up);
        lineFirstDown = findViewById(R.id.line_first_down);
        lineSecondUp = findViewById(R.id.line_second_up);
        lineSecondDown = findViewById(R.id.line_second_down);

        tableContainer = (LinearLayout) findViewById(R.id.table_container);

        line1Container = findViewById(R.id.line1_container);
        blank1Container = findViewById(R.id.blank1_container);

        wrongContainer = findViewById(R.id.wrong_container);
        wrongTableContainer = findViewById(R.id.wrong_table_container);
        wrongBottomTips = (TextView) findViewById(R.id.tv_wrong_bottom_tips);
        wrongBottomPhone = (TextView) findViewById(R.id.tv_wrong_bottom_phone);

        firstContainer.setOnClickListener(this);
        secondContainer.setOnClickListener(this);
        thirdContainer.setOnClickListener(this);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
        wrongBottomPhone.setOnClickListener(this);
    }

    /**
     * Builds positional "item" parameters: the record id first, then the parent id. When the
     * parent id is empty, a single space fills the second slot, so the request always carries
     * exactly two items. The id string set below is the same value updateViewData compares with
     * the parsed action.
     */
    private void requestDealStep() {
        List<KeyValueData> posts = new ArrayList<KeyValueData>();
        posts.add(new KeyValueData("item", initRequest.getId()));
        if (!CommonUtils.isEmpty(initRequest.getParentId())) {
            posts.add(new KeyValueData("item", initRequest.getParentId()));
        } else {
            posts.add(new KeyValueData("item", " "));
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(307);
        requestContext.setId("getdealstep");
        requestContext.setKeyValueDatas(posts);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 撤单请求
     *
     * @param activity
     * @param id       订单id
     * @param pwd      交易密码
     */
    private void requestRevoke(final SystemBasicActivity activity, final String id, final String pwd) {
        // Sends the order id, then the password, as positional items. The request is queued on the
        // passed activity rather than on this, and StepHandler passes this same activity. The
        // reply is picked up by the "revoke" branch of updateViewData.
        List<KeyValueData> posts = new ArrayList<KeyValueData>();
        posts.add(new KeyValueData("item", id));
        posts.add(new KeyValueData("item", pwd));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(298);
        requestContext.setId("revoke");
        requestContext.setKeyValueDatas(posts);
        activity.addRequestToRequestCache(requestContext);
    }

    private void bindDetail() {
        // Without a parsed reply nothing is painted, so the layout defaults stay on screen.
        if (detailResponse == null)
            return;
        step = detailResponse.getStep();
        //转入转出
        hasTarget = !CommonUtils.isEmpty(detailResponse.getTargetfundname());
        transferWord = "转出";
        recordType = detailResponse.getType();
        // Step "1" highlights only the first icon and the upper first line. Step "2" highlights
        // the first two steps and the lines between them, leaving the lower second line and the
        // third step in their default colors. Step "3" highlights everything. Any other value
        // leaves the colors as the layout or a previous bind set them.
        if ("1".equals(step)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_n);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

            lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineFirstDown.setBackgroundColor(getResColor(R.color.color_gray_text));
            lineSecondUp.setBackgroundColor(getResColor(R.color.color_gray_text));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_gray_text));

            firstUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUp.setTextColor(getResColor(R.color.color_first_text));
            secondDown.setTextColor(getResColor(R.color.color_second_text));
            thirdUp.setTextColor(getResColor(R.color.color_first_text));
            thirdDown.setTextColor(getResColor(R.color.color_second_text));

        } else if ("2".equals(step)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

            lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_second_text));

            firstUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondDown.setTextColor(getResColor(R.color.color_fund_quote_txt));

            thirdUp.setTextColor(getResColor(R.color.color_first_text));
            thirdDown.setTextColor(getResColor(R.color.color_second_text));
        } else if ("3".equals(step)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_y);

            lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));

            firstUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
        }

        // Sell records show the third step only when isshowthree equals "1". Its line container is
        // made INVISIBLE rather than GONE, so it keeps its layout space. Other types always hide
        // the third step and show the table when the step is "2".
        if ("卖出".equals(recordType)) {
            if (!"1".equals(detailResponse.getIsshowthree())) {
                secondContainer.setVisibility(View.VISIBLE);
                thirdContainer.setVisibility(View.GONE);
                thirdLineContainer.setVisibility(View.INVISIBLE);
            } else {
                secondContainer.setVisibility(View.VISIBLE);
                thirdContainer.setVisibility(View.VISIBLE);
                thirdLineContainer.setVisibility(View.VISIBLE);
            }
        } else {
            secondContainer.setVisibility(View.VISIBLE);
            thirdContainer.setVisibility(View.GONE);
            thirdLineContainer.setVisibility(View.INVISIBLE);
            if ("2".equals(step)) {
                tableContainer.setVisibility(View.VISIBLE);
            }
        }

        // Repeats initData's page-3 hiding because the branches just above set secondContainer
        // visible; without this, every refresh would bring the second step back on that page.
        if (curPage == 3) {
            secondContainer.setVisibility(View.GONE);
            thirdContainer.setVisibility(View.GONE);
            line1Container.setVisibility(View.GONE);
            blank1Container.setVisibility(View.GONE);
        }

        for (int i = 0; i <= 3; i++) {
            tableData.add(new FundTableData());
        }
        tableList = detailResponse.getTableList();

        // A non-empty target fund name turns on the "to" row with the target fund and the share
        // label built from transferWord. The firstUp text set in both branches is replaced a few
        // lines below by the reply's step-one text.
        if (hasTarget) {
            title.setText(detailResponse.getFundname());
            newTitle.setText(transferWord + "到：");
            newTitleValue.setText(detailResponse.getTargetfundname());
            transformContainer.setVisibility(View.VISIBLE);
            moneyTitle.setText(transferWord + "份额");
            moneyTitle.setVisibility(View.VISIBLE);
            firstUp.setText("申请已受理");
        } else {
            title.setText(detailResponse.getFundname());
            transformContainer.setVisibility(View.GONE);
            moneyTitle.setVisibility(View.GONE);
            firstUp.setText("申请已受理");
        }
        // The badge shows the raw type text. Buy, top-up, subscription and dividend use the red
        // color, sell and withdrawal types use the operate blue, redemption uses the other blue,
        // and all transfer variants use yellow. Any unknown type falls back to the same red.
        titleTips.setVisibility(View.VISIBLE);
        titleTips.setText(detailResponse.getType());
        if ("买入".equals(detailResponse.getType()) || "充值".equals(detailResponse.getType())) {
            titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        } else if ("卖出".equals(detailResponse.getType()) || "提现".equals(detailResponse.getType()) || "快速提现".equals(detailResponse.getType())) {
            titleTips.setBackgroundColor(getResColor(R.color.fund_operate_blue));
        } else if ("申购".equals(detailResponse.getType()) || "认购".equals(detailResponse.getType())) {
            titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        } else if ("赎回".equals(detailResponse.getType())) {
            titleTips.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
        } else if ("超级转换".equals(detailResponse.getType()) || "超级转出".equals(detailResponse.getType()) || "超级转入".equals(detailResponse.getType())) {
            titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
        } else if ("转换".equals(detailResponse.getType()) || "转出".equals(detailResponse.getType()) || "转入".equals(detailResponse.getType())) {
            titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
        } else if ("分红".equals(detailResponse.getType())) {
            titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        } else {
            titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        }
        // Amount, step labels and step times are copied straight from the reply, so empty fields
        // show as empty text.
        money.setText(detailResponse.getApplicationvol());
        firstUp.setText(detailResponse.getStepone());
        firstDown.setText(detailResponse.getSteponetime());
        secondUp.setText(detailResponse.getSteptwo());
        secondDown.setText(detailResponse.getSteptwotime());
        thirdUp.setText(detailResponse.getStepthree());
        thirdDown.setText(detailResponse.getStepthreetime());

        tableData.get(0).setKey(detailResponse.getStepone());
        tableData.get(1).setKey(detailResponse.getSteptwo());
        tableData.get(2).setKey(detailResponse.getStepthree());
        tableData.get(0).setValue(detailResponse.getSteponetime());
        tableData.get(1).setValue(detailResponse.getSteptwotime());
        tableData.get(2).setValue(detailResponse.getStepthreetime());

        // Renders tableList into tableContainer using the trade-detail item layout and top-left
        // gravity; whether the table is visible was already decided above.
        ListViewTools.setTradeData(this, tableContainer, R.layout.item_fund_trade_detail_table, tableList, Gravity.TOP | Gravity.LEFT, 0, null);
    }

    /**
     * Handles the top buttons, the fund title area and the phone link. Other registered views
     * reach this method but match no case, so nothing happens for them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            // The top-right action depends on curPage. Page 1 opens the payment-password dialog
            // with handler, and StepHandler turns a what-2 message carrying the password into a
            // revoke request. Page 2 just closes the screen; page 0 and any other value do
            // nothing.
            case R.id.fund_titleShareBtn:
                switch (curPage) {
                    case 0:
                        break;
                    case 1:
                        FundPageNavigator.showPayPwdDialog(handler);
                        break;
                    case 2:
                        finish();
                        break;
                }
                break;
            // Opens the fund or stock page for this record, using a market id derived from the
            // reply's market together with its codes; taps are ignored until a reply has arrived.
            case R.id.title_container:
                if (detailResponse == null)
                    return;
                RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(detailResponse.getMarket()), detailResponse.getInnerCode(), detailResponse.getFundcode(), detailResponse.getFundname(), detailResponse.getMarket(), "real");
                break;
            // Hyphens are stripped from the shown text before building the tel URI, so a shown
            // "12-34" dials "1234". ACTION_DIAL only opens the dialer with the number filled in
            // and does not place the call.
            case R.id.tv_wrong_bottom_phone:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + wrongBottomPhone.getText().toString().replace("-", "")));
                startActivity(intent);
                break;
        }
    }

    /**
     * Order matters: views are bound first, initData then reads initRequest into them, and only
     * then is the step request queued.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        this.refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        this.refreshData();
    }

    @Override
    protected void refreshData() {
        requestDealStep();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    @Override
    protected void updateViewData(final int requestID, String resultStr2) {
        super.updateViewData(requestID, resultStr2);
        String action = FundActionCodes.parseAction(resultStr2);
        if ("getdealstep".equals(action)) {
            // The refresh indicator is stopped before parsing, so it ends even when the reply
            // fails to parse and the method returns early.
            setEnd();
            refreshComplete();
            FundRecordDetailResponse detailResponse = GsonResponseParser.parseFundRecordDetailResponse(resultStr2);
            if (detailResponse == null)
                return;
            // Only a successfully parsed reply replaces the stored one, so a failed refresh keeps
            // the previous data on screen.
            this.detailResponse = detailResponse;
            bindDetail();
        } else if ("revoke".equals(action)) {
            FundBaseResponse cancelResponse = GsonResponseParser.parseFundDelegateCancelResponse(resultStr2);
            if (cancelResponse == null)
                return;
            // A result of 1 means the revoke succeeded: the server message is shown, RESULT_OK is
            // returned to the caller and the screen closes.
            if (cancelResponse.getResult() == 1) {
                ToastTool.showToast(cancelResponse.getMessage());
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            } else {
                // Only this exact wrong-password message gets the retry dialog. Retry reopens the
                // password dialog through handler, and the other button sends what 4 so
                // StepHandler opens password recovery.
                if ("交易密码错误！".equals(cancelResponse.getMessage())) {
                    FundConfirmDialog dialog = new FundConfirmDialog(this, "提示", cancelResponse.getMessage(), "重试", "找回密码", new FundConfirmDialog.ConfirmAction() {
                        @Override
                        public void onConfirm() {
                            FundPageNavigator.showPayPwdDialog(handler);
                        }

                        @Override
                        public void onCancel() {
                            handler.sendEmptyMessage(4);
                        }
                    });
                    dialog.show();
                } else {
                    // Any other failure message is shown in a plain dialog, and the screen stays
                    // open.
                    new CustomDialog(this, 0, null, false, "", cancelResponse.getMessage()).show();
                }
            }
        }
    }

}
