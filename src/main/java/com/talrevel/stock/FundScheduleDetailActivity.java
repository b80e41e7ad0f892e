/*
 * Shows one scheduled-investment plan. The fund passed in the intent supplies the title and the
 * plan number. Each resume and each pull-down queues a detail request, and the parsed
 * FundScheduleDetailResponse fills six summary fields, a table of records and the state of the
 * left and right buttons. The right button opens the dialog from
 * FundPageNavigator.showPayPwdDialog, which is given a DetailHandler; a message with what 2
 * carries a password back and sends a stopinvestment request. A successful stop closes the screen.
 */
package com.talrevel.stock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundScheduleDetailResponse;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.FundConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FundScheduleDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {

    private LinearLayout contentLayout;
    private LinearLayout tableContainer;

    /**
     * Read from the intent in initData and used for the title, for the plan number sent with both
     * requests, and for openScheduleOperate.
     */
    private FundRealCompoundData fundData;

    private View backBtn;
    private View shareBtn;
    private TextView titleName;
    private TextView titleRight;
    private ImageView rightIcon;
    private List<FundTableData> tableList;

    private View noFoundContainer;

    private View leftRightLayout;
    private TextView leftBtn;
    private TextView rightBtn;
    private LayoutInflater inflater;

    FundScheduleDetailResponse detailResponse;
    private TextView tableTitle;
    /**
     * Holds the password from the latest what-2 handler message, which is passed straight into the
     * stop request.
     */
    private String accountPwd;

    private TextView amountText;
    private TextView addTimeText;
    private TextView dayText;
    private TextView sumText;
    private TextView nextDayText;
    private TextView countText;


    private void initData() {
        // Precondition: the starting intent must carry a FundRealCompoundData under the key
        // serializable; if it is missing, the getFundname call below throws.
        fundData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
        // The title puts the name and the code on two lines and applies size 12 to the code
        // substring; a fund named A with code 000001 becomes "A\n000001" with the size span on
        // 000001.
        titleName.setText(StockDisplayUtils.applySizeSpanToSubstring(fundData.getFundname() + "\n" + fundData.getFundcode(), fundData.getFundcode(), 12));
        titleRight.setText("详情");
        rightIcon.setVisibility(View.GONE);
        shareBtn.setVisibility(View.VISIBLE);
        // The table stays hidden until bindDetail finds at least one row.
        tableContainer.setVisibility(View.GONE);
        refreshScrollView.scrollTo(0, 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run before initData, which writes into the title views; both finish before
        // onResume sends the first request, which reads fundData.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the plan after the user returns from any screen
        // opened here.
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_schedule_detail);
    }

    private void initView() {
        backBtn = findViewById(R.id.fund_titleBackBtn);
        shareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        inflater = LayoutInflater.from(this);
        contentLayout = (LinearLayout) inflater.inflate(R.layout.fund_schedule_detail_content, null);

        // Attaching the inflated content before the findViewById calls below lets those lookups
        // reach views inside it.
        scrollView.addView(contentLayout);

        tableContainer = (LinearLayout) findViewById(R.id.table_container);
        noFoundContainer = findViewById(R.id.no_found_container);

        leftRightLayout = findViewById(R.id.leftRightLayout);
        leftBtn = (TextView) findViewById(R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);

        tableTitle = (TextView) findViewById(R.id.tv_table_container);
        amountText = (TextView) findViewById(R.id.tv_left1);
        addTimeText = (TextView) findViewById(R.id.tv_left2);
        dayText = (TextView) findViewById(R.id.tv_left3);
        sumText = (TextView) findViewById(R.id.tv_right1);
        nextDayText = (TextView) findViewById(R.id.tv_right2);
        countText = (TextView) findViewById(R.id.tv_right3);

        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    protected void refreshData() {
        requestDetail();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Sends the plan number under the key item as request 345 with action id getinvestmentdetail.
     */
    private void requestDetail() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item", fundData.getBuyplanno()));
        ActivityRequestContext mRequestContext = new ActivityRequestContext();
        mRequestContext.setRequestID(345);
        mRequestContext.setId("getinvestmentdetail");
        mRequestContext.setKeyValueDatas(params);
        addRequestToRequestCache(mRequestContext);
    }

    /**
     * Queues the stop request through the given activity's request cache; both entries use the key
     * item, so only list order separates them, with the plan number first and the password second.
     */
    private void stopInvestment(SystemBasicActivity activity, String schedulePlanId, String accountPwd) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item", schedulePlanId));
        params.add(new KeyValueData("item", accountPwd));
        ActivityRequestContext mRequestContext = new ActivityRequestContext();
        mRequestContext.setRequestID(345);
        mRequestContext.setId("stopinvestment");
        mRequestContext.setKeyValueDatas(params);
        activity.addRequestToRequestCache(mRequestContext);
    }

    private void bindDetail() {
        if (detailResponse == null) {
            return;
        }
        // Status 0 shows the plan as ended: the left button is hidden, and the right one turns
        // grey, reads 已终止 and stops taking clicks. Any other status shows both buttons with an
        // active 终止.
        if ("0".equals(detailResponse.getStatus())) {

            leftRightLayout.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.GONE);
            rightBtn.setTextColor(getResColor(R.color.color_gray_text));
            rightBtn.setText("已终止");
            rightBtn.setClickable(false);
        } else {
            leftRightLayout.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            rightBtn.setTextColor(getResColor(R.color.color_first_text));
            rightBtn.setText("终止");
            rightBtn.setClickable(true);

        }

        amountText.setText(detailResponse.getAmount());
        addTimeText.setText(detailResponse.getAddtime());
        dayText.setText(detailResponse.getDay());
        sumText.setText(detailResponse.getSumamount());
        nextDayText.setText(detailResponse.getNextday());
        countText.setText(detailResponse.getCount());

        this.tableList = detailResponse.getTableList();
        // ListViewTools builds rows into tableContainer only for a non-empty list; a null or empty
        // list shows the no-found view instead.
        if (this.tableList != null && this.tableList.size() > 0) {
            noFoundContainer.setVisibility(View.GONE);
            tableContainer.setVisibility(View.VISIBLE);
            ListViewTools.setListData(this, tableContainer, R.layout.item_fund_schedule_detail_table, this.tableList,
                    55, null);

        } else {
            noFoundContainer.setVisibility(View.VISIBLE);
            tableContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Both requests use ID 345, so the action parsed from the reply text decides the branch; a
        // reply with any other action gets only the base class's handling.
        if ("getinvestmentdetail".equals(FundActionCodes.parseAction(resultStr))) {
            // Ending the refresh state before parsing means the pull-down indicator stops even
            // when the reply fails to parse.
            setEnd();
            refreshComplete();
            FundScheduleDetailResponse data = CommonResolver.fromJson4(resultStr, FundScheduleDetailResponse.class);
            if (data == null) {
                return;
            }
            detailResponse = data;
            bindDetail();

        } else if ("stopinvestment".equals(FundActionCodes.parseAction(resultStr))) {
            FundBaseResponse bean = GsonResponseParser.parseFundDelegateCancelResponse(resultStr);
            if (bean == null) {
                return;
            }
            // Only result 1 closes the screen, but the server message is toasted for every parsed
            // result, including after finish.
            switch (bean.getResult()) {
                case 1:
                    finish();
                    break;

            }
            ToastTool.showToast(bean.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                finish();
                break;
            case R.id.leftBtn:
                // Both action buttons do nothing until a detail reply has been bound.
                if (detailResponse == null) {
                    return;
                }
                FundPageNavigator.openScheduleOperate(fundData, 4);
                break;
            case R.id.rightBtn://终止
                if (detailResponse == null) {
                    return;
                }

                // The dialog opened here is given the handler; its messages reach DetailHandler,
                // where what 2 continues with the stop request.
                FundPageNavigator.showPayPwdDialog(handler);

                break;
        }
    }

    /**
     * Asks for confirmation before opening the password dialog; the ConfirmAction onCancel
     * finishes the whole activity, while the DialogInterface cancel listener is empty.
     */
    private void showStopDialog() {
        new FundConfirmDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        }, "提示", "定投终止后将不再进行定投交易",
                "取消", "确认终止", new FundConfirmDialog.ConfirmAction() {
            @Override
            public void onConfirm() {
                FundPageNavigator.showPayPwdDialog(handler);
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();
    }

    private final Handler handler = new DetailHandler(this);

    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a
     * finished activity in memory; messages that arrive after the activity is collected are
     * dropped.
     */
    private static class DetailHandler extends Handler {
        private WeakReference<SystemBasicActivity> activityRef;

        public DetailHandler(SystemBasicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast assumes the handler was built with a FundScheduleDetailActivity, as the
            // handler field is.
            FundScheduleDetailActivity activity = (FundScheduleDetailActivity) activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case 2:
                    activity.accountPwd = (String) msg.obj;
                    // what 2 carries the password string in obj and sends the stop request for the
                    // current plan at once; what 4 opens ForgetTradePwdActivity.
                    activity.stopInvestment(activity, activity.fundData.getBuyplanno(), activity.accountPwd);

                    break;
                case 4:
                    activity.moveNextActivity(
                            ForgetTradePwdActivity.class, null);
                    break;
            }
        }
    }
}
