/*
 * Shows the detail of one cash-product deal and lets the user revoke it. The deal comes from the
 * intent, and the page mode comes from `initRequest`. `onCreate` fills the header, time and
 * amount, then queues the step request. `updateViewData` sends each response by its action code. A
 * step response is parsed into `detailResponse` and drawn by `updateStepViews` as up to three
 * steps, with the icons, lines and text lit up to the current step. On page 1 the action button
 * opens a password dialog; the password returns through `WeakActivityHandler` as message 2 and
 * triggers the revoke request. A revoke result of 1 closes the page.
 */
package com.talrevel.stock;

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
import com.talrevel.stock.data.entity.FundRecordDetailResponse;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 现金宝详情页
 */
public class FundCashDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    // 头部
    private View backBtn;
    /**
     * Always made visible in `initData`; what its click does is chosen by `curPage` in `onClick`.
     */
    private View shareBtn;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightIcon;

    // 中间内容布局
    private LayoutInflater inflater;
    private LinearLayout contentLayout;

    // 内容
    private View titleContainer;
    private TextView typeText;
    private TextView timeText;
    private TextView moneyText;

    // 委托步骤
    private View firstContainer;
    private ImageView firstIcon;
    private TextView firstUpText;
    private TextView firstDownText;
    private View secondContainer;
    private ImageView secondIcon;
    private TextView secondUpText;
    private TextView secondDownText;
    private View thirdContainer;
    private View thirdLineContainer;
    private ImageView thirdIcon;
    private TextView thirdUpText;
    private TextView thirdDownText;

    private View firstUpLine;
    private View firstDownLine;
    private View secondUpLine;
    private View lineSecondDown;
    private View line1Container; // 结果步骤的边界线
    private View blank1Container; // 结果步骤的边界线

    // 参数
    private int dealType;
    /**
     * Read from the intent extra "serializable". Supplies the time and amount text and the serial
     * number that both the step request and the revoke request send.
     */
    private FundRealCompoundData dealData;
    /**
     * Step marker from the detail response. Only "1", "2" and "3" change the icons and colors; any
     * other value leaves them as they already were.
     */
    private String currentStep;
    /**
     * Replaced by the response's list in `updateStepViews`. Its size picks how many step rows are
     * filled.
     */
    private List<FundTableData> stepList = new ArrayList<FundTableData>();
    /**
     * Page mode from `initRequest`. 0 hides the right text and gives the action button no effect,
     * 1 labels it for revoking, 2 labels it for finishing.
     */
    private int curPage;

    /**
     * Set from the password dialog's message just before the revoke request, which sends it as the
     * ticket.
     */
    private String accountPwd; // 账号密码

    /**
     * Stays null until the first step response parses. `onClick` and `updateStepViews` both check
     * for null before using it.
     */
    FundRecordDetailResponse detailResponse;

    /**
     * Given to the pay-password dialog so its results come back as messages to this activity.
     */
    private final Handler handler = new WeakActivityHandler(this); 
    /**
     * Static, so it holds no hidden reference to the activity. The weak reference lets a closed
     * activity be collected while a message is still queued.
     */
    private static class WeakActivityHandler extends Handler {
        // 持有弱引用HandlerActivity,GC回收时会被回收掉.
        private WeakReference<SystemBasicActivity> mActivty;

        public WeakActivityHandler(SystemBasicActivity activty) {
            mActivty = new WeakReference<SystemBasicActivity>(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            final SystemBasicActivity theActivity = mActivty.get();
            // Once the activity has been collected, the message is dropped.
            if (theActivity == null) {
                return;
            }
            
            // Codes other than 2 and 4 are ignored.
            switch (msg.what) {
            case 2:
                //提交
                FundCashDetailActivity thisActivity = (FundCashDetailActivity) theActivity;
                String accountPwd = (String) msg.obj;
                thisActivity.accountPwd = accountPwd;
                thisActivity.requestRevoke((SystemBasicActivity)theActivity, thisActivity.dealData.getAppsheetserialno(), thisActivity.accountPwd);
                
                break;
            
            case 4:
                // 忘记密码的回调
                theActivity.moveNextActivity(ForgetTradePwdActivity.class, null);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `initView` must run first, because `initData` writes into the views it finds.
        // `refreshData` must come after `initData`, because the request reads `dealData`, which
        // `initData` takes from the intent.
        initView();
        initData();

        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // Title, page and type come from `initRequest`, which the base class holds.
        titleText.setText(initRequest.getTitle());
        rightText.setText("");
        rightIcon.setVisibility(ImageView.GONE);
        shareBtn.setVisibility(ImageView.VISIBLE);
        refreshScrollView.scrollTo(0, 0);
        // 获取传递过来的序列化对象
        dealData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
        curPage = initRequest.getCurPage();
        dealType = initRequest.getType();
        // A `curPage` other than 0, 1 or 2 leaves `rightText` at its layout visibility, with the
        // empty text set above.
        if (curPage == 0) {
            rightText.setVisibility(TextView.GONE);
        } else if (curPage == 1) {
            rightText.setVisibility(TextView.VISIBLE);
            rightText.setText("撤单");
        } else if (curPage == 2) {
            rightText.setVisibility(TextView.VISIBLE);
            rightText.setText("完成");
        }

        timeText.setVisibility(View.VISIBLE);
        // `dealData` must be non-null here, so the launching page has to put the deal under the
        // "serializable" extra.
        timeText.setText(dealData.getDealT());
        moneyText.setText(dealData.getDealv());

    }

    private void initView() {
        // 头部
        backBtn = findViewById(R.id.fund_titleBackBtn);
        shareBtn = findViewById(R.id.fund_titleShareBtn);
        titleText = (TextView) findViewById(R.id.tv_titleName);
        rightText = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        // 中间内容布局
        inflater = LayoutInflater.from(this);

        // Inflated without a parent, then attached to `scrollView`. The activity-level
        // `findViewById` calls below find its children only because they are now inside the
        // window.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.fund_cash_detail_content, null);
        scrollView.addView(contentLayout);

        titleContainer = findViewById(R.id.title_container);
        typeText = (TextView) findViewById(R.id.tv_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        moneyText = (TextView) findViewById(R.id.tv_money);

        firstContainer = findViewById(R.id.first_container);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstUpText = (TextView) findViewById(R.id.tv_first_up);
        firstDownText = (TextView) findViewById(R.id.tv_first_down);
        secondContainer = findViewById(R.id.second_container);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondUpText = (TextView) findViewById(R.id.tv_second_up);
        secondDownText = (TextView) findViewById(R.id.tv_second_down);
        thirdContainer = findViewById(R.id.third_container);
        thirdLineContainer = findViewById(R.id.third_line_container);
        thirdIcon = (ImageView) findViewById(R.id.iv_third);
        thirdUpText = (TextView) findViewById(R.id.tv_third_up);
        thirdDownText = (TextView) findViewById(R.id.tv_third_down);

        // These four lines are recolored in `updateStepViews` to show progress between the step
        // icons.
        firstUpLine = findViewById(R.id.line_first_up);
        firstDownLine = findViewById(R.id.line_first_down);
        secondUpLine = findViewById(R.id.line_second_up);
        lineSecondDown = findViewById(R.id.line_second_down);
        line1Container = findViewById(R.id.line1_container); // 结果步骤的边界线
        blank1Container = findViewById(R.id.blank1_container); // 结果步骤的边界线

        // 点击事件
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
    }

    /**
     * Queues request 307 with action id "getxjbdealstep". Both parameters use the key "item", so
     * their order matters: serial number first, then deal type. The reply arrives in
     * `updateViewData`.
     */
    private void requestDealStep() {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("item", dealData.getAppsheetserialno()));
        list.add(new KeyValueData("item", dealData.getType()));

        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(307);
        context.setId("getxjbdealstep");
        context.setKeyValueDatas(list);
        addRequestToRequestCache(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fund_titleBackBtn:
            finish();
            break;

        case R.id.fund_titleShareBtn:
            // Page 0 gives the button no action.
            if (curPage == 0) {

            } else if (curPage == 1) {
                // The dialog reports back through `handler`; message 2 with the password leads to
                // `requestRevoke`, and message 4 opens the forgot-password page.
                FundPageNavigator.showPayPwdDialog(handler);
            } else if (curPage == 2) {
                finish();
            }

            break;

        case R.id.title_container:
            // 详情数据尚未返回时不跳转
            if (detailResponse == null) {
                break;
            }
            // Opens the fund or stock page. The market id is derived from the response's market
            // string, and the market string is also passed on as is.
            RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(detailResponse.getMarket()),
                    detailResponse.getInnerCode(), detailResponse.getFundcode(), detailResponse.getFundname(),
                    detailResponse.getMarket(), "real");
    
            break;
        default:
            break;
        }
    }

    @Override
    protected void refreshData() {
        // Every refresh, including pull-down, issues a new step request; the views update only
        // when the reply comes in.
        requestDealStep();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void setLayout() {
        // The outer layout only; the detail content is inflated separately in `initView` and added
        // to the scroll view.
        setContentView(R.layout.fund_portfolio);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Responses are told apart by the action code parsed from the raw string, not by
        // `requestID`.
        if ("getxjbdealstep".equals(FundActionCodes.parseAction(resultStr))) {
            // The refresh state is ended before parsing, so a failed parse still stops the
            // pull-to-refresh indicator.
            setEnd();
            refreshComplete();

            FundRecordDetailResponse detailResponse = GsonResponseParser.parseFundRecordDetailResponse(resultStr);
            if (detailResponse == null) {
                return;
            }
            // Stored only when parsing succeeds; on failure the earlier response and views stay as
            // they were.
            this.detailResponse = detailResponse;

            updateStepViews();
        } else if ("revoke".equals(FundActionCodes.parseAction(resultStr))) {
            FundBaseResponse baseResponse = GsonResponseParser.parseFundDelegateCancelResponse(resultStr);
            if (baseResponse == null) {
                return;
            }
            
            // The page closes only when the result is 1, but the server message is shown as a
            // toast in every case.
            if (baseResponse.getResult() == 1) {
                finish();
            }

            ToastTool.showToast(baseResponse.getMessage());
        } 
    }
    
    /**
     * Queues request 298 with id "revoke" on the activity passed in. Both parameters are under
     * "item" and depend on their order: serial number first, then the password as the ticket.
     */
    private void requestRevoke(SystemBasicActivity basicActivity, String appSheetSerialNo, String ticket) {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("item", appSheetSerialNo));
        list.add(new KeyValueData("item", ticket));

        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(298);
        context.setId("revoke");
        context.setKeyValueDatas(list);
        basicActivity.addRequestToRequestCache(context);
    }

    private void updateStepViews() {
        FundRecordDetailResponse detailResponse = this.detailResponse;
        if (detailResponse == null) {
            return;
        }

        currentStep = detailResponse.getStep();
        stepList = this.detailResponse.getStepList();
        // Takes the type name from the first entry of `getDealing()`. This needs at least one
        // entry whose runtime type is `FundRealCompoundData`.
        FundRealCompoundData data = (FundRealCompoundData) this.detailResponse.getDealing().get(0);
        typeText.setText(data.getTypename());
        // A list longer than three shows only its first three entries; for example, with five
        // entries, entries 3 and 4 are not shown.
        if (stepList.size() >= 3) { // 三步骤
            secondContainer.setVisibility(View.VISIBLE);
            thirdContainer.setVisibility(View.VISIBLE);
            thirdLineContainer.setVisibility(View.VISIBLE);
            line1Container.setVisibility(View.VISIBLE);
            blank1Container.setVisibility(View.VISIBLE);

            firstUpText.setText(stepList.get(0).getKey());
            firstDownText.setText(stepList.get(0).getValue());
            secondUpText.setText(stepList.get(1).getKey());
            secondDownText.setText(stepList.get(1).getValue());
            thirdUpText.setText(stepList.get(2).getKey());
            thirdDownText.setText(stepList.get(2).getValue());
        } else if (stepList.size() == 2) { // 两步骤
            secondContainer.setVisibility(View.VISIBLE);
            thirdContainer.setVisibility(View.GONE);
            thirdLineContainer.setVisibility(View.INVISIBLE);
            line1Container.setVisibility(View.VISIBLE);
            blank1Container.setVisibility(View.VISIBLE);

            firstUpText.setText(stepList.get(0).getKey());
            firstDownText.setText(stepList.get(0).getValue());
            secondUpText.setText(stepList.get(1).getKey());
            secondDownText.setText(stepList.get(1).getValue());
        } else if (stepList.size() == 1) { // 一个步骤
            firstUpText.setText(stepList.get(0).getKey());
            firstDownText.setText(stepList.get(0).getValue());
        }

        // 把icon置对应顺序的激活状态
        if ("1".equals(currentStep)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_n);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

            firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            firstDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));
            secondUpLine.setBackgroundColor(getResColor(R.color.color_gray_text));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_gray_text));

            firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUpText.setTextColor(getResColor(R.color.color_first_text));
            secondDownText.setTextColor(getResColor(R.color.color_second_text));
            thirdUpText.setTextColor(getResColor(R.color.color_first_text));
            thirdDownText.setTextColor(getResColor(R.color.color_second_text));
        } else if ("2".equals(currentStep)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

            firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            // At step 2, the line below the second step uses color_gray_text, while every line
            // before it is in the active color.
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_gray_text));

            firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdUpText.setTextColor(getResColor(R.color.color_first_text));
            thirdDownText.setTextColor(getResColor(R.color.color_second_text));
        } else if ("3".equals(currentStep)) {
            // The final step lights every icon, line and text.
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_y);

            firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));

            firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
        }
    }
}
