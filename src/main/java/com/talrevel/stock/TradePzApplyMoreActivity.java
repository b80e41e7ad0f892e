/*
 * Screen for renewing a financing account, either by trading days (mode 0) or by months (mode 1).
 * onResume sends a type 34 request, and updateViewData stores the parsed answer in
 * openAccountData; setData then fills the spinner and the new end date for the current mode. The
 * mode buttons and the spinner set the shared fields mode, days and months, from which
 * calcDayInterest or calcMonthInterest computes the fee that is shown and later paid. The apply
 * button checks real-name status and balance, and the payment dialog's handler sends the type 15
 * request. A "renewalaccount" answer shows a toast and closes the screen.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradePzOpenAccountData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

import java.math.BigDecimal;

/**
 * 配资续期
 */
public class TradePzApplyMoreActivity extends SystemBasicSubActivity implements
        View.OnClickListener {

    /**
     * Assigned only when the renewal request is built and handed to handleTradeResponse with each
     * answer; it is null for answers that come before that.
     */
    ActivityRequestContext requestContext;
    private Button applyButton;
    private LinearLayout dayOptionLayout, monthOptionLayout;
    private TextView dayRuleView, dayFeeView, monthRuleView, monthFeeView,
            previousDeadlineTipView, previousDeadlineView, newDeadlineTipView,
            newDeadlineView, borrowInterestTipView, borrowInterestView;
    private Spinner periodSpinner;
    private ScrollView pageScroll;
    private TradePzOpenAccountData openAccountData;

    // 当前是按照天数还是月数为模式进行配资
    private int mode = 1;
    /**
     * Period counts for the two modes. Switching mode resets the other mode's count to 1, and the
     * spinner sets the active count from the chosen option.
     */
    private int days = 1, months = 1;
    /**
     * Financed amount parsed in setData; both fee formulas scale with it, and it stays 0 until
     * account data arrives.
     */
    private double grantMoney = 0;

    /**
     * Message 0 opens the real-name verification screen from the dialog shown on apply.
     */
    Handler renewalHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                moveNextActivity(TradePzThirdManagementActivity.class, null);
            }
        }

    };

    /**
     * Message 0 from the insufficient-balance dialog opens the card screen (bindCard false,
     * needCharge true) when no card is bound; otherwise it opens the deposit screen with trade
     * type 0.
     */
    Handler bankCardHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!openAccountData.isHasBankCard()) {
                    ActivityRequestContext reqObject = new ActivityRequestContext();
                    reqObject.setBindCard(false);
                    reqObject.setNeedCharge(true);
                    moveNextActivity(TradePzBankCardActivity.class,reqObject);
                }else{
                    ActivityRequestContext reqObject = new ActivityRequestContext();
                    reqObject.setPzTradeType(0);
                    moveNextActivity(TradePzDespositAndWithdrawActivity.class, reqObject);
                }
            }

        }

    };

    Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 sends the renewal request with the fee recomputed at send time. Days are
            // sent as the chosen trading days in day mode, or as months times 30 in month mode, so
            // 3 months send 90.
            if (msg.what == 0) {
                showDialog(0);
                ActivityRequestContext obj = new ActivityRequestContext();
                obj.setRequestID(133);
                obj.setType(15);
                obj.setId(initRequest.getId());
                double totalFee = 0;
                if (mode == 0) {
                    obj.setDays(days);
                    totalFee = calcDayInterest();
                } else if (mode == 1) {
                    obj.setDays(months * 30);
                    totalFee = calcMonthInterest();
                }
                // Concatenating a double yields Java double text, so a fee of 150 is sent as
                // "150.0".
                obj.setTransferAmount(totalFee+"");
                requestContext = obj;
                addRequestToRequestCache(obj);
            }
        }

    };

    /**
     * Fills the spinner with a single "1个月" option so that month mode, the default, has a choice
     * before account data arrives.
     */
    private void initData() {
        titleNameView.setText("续期");
        titleRefreshBtn.setVisibility(View.GONE);
        setSpinnerOptions(new String[]{"1"}, "个月");
    }

    /**
     * 初始化View
     */
    private void initView() {
        applyButton = (Button) findViewById(R.id.applyBtn);
        dayOptionLayout = (LinearLayout) findViewById(R.id.applyByDayBtn);
        monthOptionLayout = (LinearLayout) findViewById(R.id.applyByMonthBtn);
        dayRuleView = (TextView) findViewById(R.id.dayRule);
        dayFeeView = (TextView) findViewById(R.id.dayFeeRule);
        monthRuleView = (TextView) findViewById(R.id.monthRule);
        monthFeeView = (TextView) findViewById(R.id.monthFeeRule);
        periodSpinner = (Spinner) findViewById(R.id.select_time);
        previousDeadlineTipView = (TextView) findViewById(R.id.previousDeadlineTip);
        previousDeadlineView = (TextView) findViewById(R.id.previousDeadline);
        newDeadlineTipView = (TextView) findViewById(R.id.newDeadlineTip);
        newDeadlineView = (TextView) findViewById(R.id.newDeadline);
        borrowInterestTipView = (TextView) findViewById(R.id.borrowInterestTip);
        borrowInterestView = (TextView) findViewById(R.id.borrowInterest);
        pageScroll = (ScrollView) findViewById(R.id.pageScroll);
    }

    /**
     * Shows the current end date and the fee for the active mode, and does nothing until account
     * data has arrived.
     */
    private void updateInterest() {
        if (openAccountData == null) {
            return;
        }
        previousDeadlineView.setText(openAccountData.getClearDate());
        if (mode == 0) {
            borrowInterestView.setText(calcDayInterest() + "");
        } else if (mode == 1) {
            borrowInterestView.setText(calcMonthInterest() + "");
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Reads index 0 of the end-date array for the mode, so that array needs at least one
        // entry; the grant money text must parse as a number.
        if (openAccountData == null) {
            return;
        }
        // setData fills the spinner with the options of the current mode and shows its first end date.
        grantMoney = Double.parseDouble(openAccountData.getGrantMoney());
        if (mode == 0) {
            setSpinnerOptions(openAccountData.getGrantDays(), "个交易日");
            newDeadlineView.setText(openAccountData.getGrantDayEnds()[0]);
        } else {
            setSpinnerOptions(openAccountData.getGrantMonths(), "个月");
            newDeadlineView.setText(openAccountData.getGrantMonthEnds()[0]);
        }
    }

    private void setEvent() {
        applyButton.setOnClickListener(this);
        dayOptionLayout.setOnClickListener(this);
        monthOptionLayout.setOnClickListener(this);
        periodSpinner.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * Reads the per-day fee, sets mode 0 and resets months to 1, then paints the day option as
     * selected and the month option as unselected.
     */
    private void selectDayMode() {

        if (openAccountData == null) {
            return;
        }
        double fee = dayFeeAmount();
        mode = 0;
        months = 1;
        dayFeeView.setText("（" + fee + "元/每交易日）");
        dayOptionLayout.setBackgroundResource(R.drawable.pz_left_s);
        dayFeeView.setTextColor(getResColor(R.color.color_white));
        dayRuleView.setTextColor(getResColor(R.color.color_white));
        monthOptionLayout.setBackgroundResource(R.drawable.pz_right_n);
        monthFeeView.setTextColor(getResColor(R.color.color_profit_red_bg));
        monthRuleView.setTextColor(getResColor(R.color.color_profit_red_bg));

    }

    /**
     * Sets mode 1 and resets days to 1, shows the monthly fee and moves the highlight to the month
     * option; the month fee text must parse as a number.
     */
    private void selectMonthMode() {
        if (openAccountData == null) {
            return;
        }
        double fee = Double.parseDouble(openAccountData.getMonthFee());
        mode = 1;
        days = 1;
        monthFeeView.setText("（" + monthFeeAmount() + "元/每月）");
        dayOptionLayout.setBackgroundResource(R.drawable.pz_left_n);
        dayFeeView.setTextColor(getResColor(R.color.color_profit_red_bg));
        dayRuleView.setTextColor(getResColor(R.color.color_profit_red_bg));
        monthOptionLayout.setBackgroundResource(R.drawable.pz_right_s);
        monthFeeView.setTextColor(getResColor(R.color.color_white));
        monthRuleView.setTextColor(getResColor(R.color.color_white));
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // position indexes the option array and its end-date array together, so the two must
            // match in order and length. Picking option 2 in day mode takes days from
            // getGrantDays()[2] and the date from getGrantDayEnds()[2], and option texts must be
            // integers. Both fee labels are refreshed before updateInterest shows the new total.
            if (openAccountData == null) {
                return;
            }
            double monthFeeAmount = 0, dayFeeAmount = 0;
            if (openAccountData.getMonthFee() != null) {
                monthFeeAmount = Double.parseDouble(openAccountData
                        .getMonthFee());
            }
            if (openAccountData.getDayFee() != null) {
                dayFeeAmount = dayFeeAmount();
            }
            if (mode == 0) {
                months = 1;
                days = Integer.parseInt(openAccountData.getGrantDays()[position]);
                newDeadlineView.setText(openAccountData.getGrantDayEnds()[position]);
                dayFeeView.setText("（" + dayFeeAmount + "元/每交易日）");
                monthFeeView.setText("（" + monthFeeAmount() + "元/每月）");
            } else if (mode == 1) {
                days = 1;
                months = Integer.parseInt(openAccountData.getGrantMonths()[position]);
                newDeadlineView.setText(openAccountData.getGrantMonthEnds()[position]);
                dayFeeView.setText("（" + dayFeeAmount + "元/每交易日）");
                monthFeeView.setText("（" + monthFeeAmount() + "元/每月）");
            }
            updateInterest();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applyBtn:
                if (openAccountData == null) {
                    return;
                }
                if (!openAccountData.isRealNameVerifyBoo()) {
                    new CustomDialog(TradePzApplyMoreActivity.this, renewalHandler, true, "实名认证", "您尚未进行实名认证,认证后方可申请融资", "", "去认证",
                            "取消").show();
                    return;
                }

                if (checkBalance()) {
                    showPaymentDialog();
                }
                break;
            case R.id.applyByDayBtn:
                mode = 0;
                selectDayMode();
                if (openAccountData != null) {
                    // Replacing the adapter swaps in the option list of the mode just picked.
                    setSpinnerOptions(openAccountData.getGrantDays(), "个交易日");
                }
                break;
            case R.id.applyByMonthBtn:
                mode = 1;
                selectMonthMode();
                if (openAccountData != null) {
                    setSpinnerOptions(openAccountData.getGrantMonths(), "个月");
                }
                break;
            default:
                break;
        }

        // Runs after every click, so the displayed fee follows whichever mode is now active.
        updateInterest();
    }

    private void showPaymentDialog() {
        if (openAccountData == null) {
            return;
        }
        new CustomDialog(TradePzApplyMoreActivity.this, 0, payHandler, false,
                "", "支付成功后需等待十分钟才可生效").show();

    }

    /**
     * Compares the fee for the active mode with the balance. When the balance is short it shows
     * the gap in a dialog wired to bankCardHandler and returns false: a fee of 900 and a balance
     * of 700 show "还差200.0元".
     */
    private boolean checkBalance() {

        double totalFee = 0;
        if (mode == 0) {
            totalFee = calcDayInterest();
        } else if (mode == 1) {
            totalFee = calcMonthInterest();
        }
        double balance = Double.parseDouble(openAccountData.getBalance());
        if (totalFee > balance) {
            double sub = sub(totalFee, balance);
            new CustomDialog(TradePzApplyMoreActivity.this, bankCardHandler,
                    true, "余额不足", "余额不足,还差" + sub + "元", "", "去充值",
                    "取消").show();
            return false;
        }

        return true;
    }

    // 计算日利息
    private double calcDayInterest() {
        // The financed amount is counted in units of 10000 and rounded half up to two places, then
        // multiplied by the day fee times days. Grant money of 15000 gives 1.5, so a day fee of
        // "20" over 5 days gives 100 × 1.5 = 150.0. The rounding matters: 12345 becomes 1.23. The
        // day fee must be integer text, since Integer.valueOf throws on "20.5".
        double ratio = divideDecimal(grantMoney, 10000, 2);
        double dayFees = multiplyDecimal(
                Integer.valueOf(openAccountData.getDayFee()) * days, ratio);
        return dayFees;
    }

    // 计算月利息
    private double calcMonthInterest() {
        if (openAccountData == null) {
            return 0;
        }
        // The month fee is a percentage kept to four places, so "1.5" becomes 0.015. Financing
        // 20000 then costs 300.0 a month and 900.0 for 3 months.
        double ratio = divideDecimal(Double.parseDouble(openAccountData
                .getMonthFee()), 100
                , 4);
        double monthFees = multiplyDecimal(grantMoney, ratio);
        double totalFees = multiplyDecimal(monthFees, months);

        return totalFees;
    }

    /**
     * Uses the calcDayInterest formula for a single day and feeds the per-day label.
     */
    private double dayFeeAmount() {
        double ratio = divideDecimal(grantMoney, 10000, 2);
        double dayFees = multiplyDecimal(
                Integer.valueOf(openAccountData.getDayFee()), ratio);
        return dayFees;
    }

    /**
     * Uses the calcMonthInterest formula for a single month, returning 0 before data arrives; it
     * feeds the per-month label.
     */
    private double monthFeeAmount() {
        if (openAccountData == null) {
            return 0;
        }
        double ratio = divideDecimal(Double.parseDouble(openAccountData.getMonthFee()), 100, 4);
        double monthFees = multiplyDecimal(grantMoney, ratio);
        return monthFees;
    }

    /**
     * Multiplies through BigDecimal built from string forms, so 0.1 × 3 gives 0.3 rather than
     * 0.30000000000000004.
     */
    private double multiplyDecimal(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Rounds half up to scale places: 12345 divided by 10000 at scale 2 gives 1.23, and 12350
     * gives 1.24.
     */
    private double divideDecimal(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Each option is the raw value followed by the unit, so "5" with "个交易日" becomes "5个交易日"; the
     * new adapter replaces the previous list.
     */
    private void setSpinnerOptions(String[] selectArray, String endName) {
        ArrayAdapter<String> timeadapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item);
        for (int i = 0; i < selectArray.length; i++) {
            timeadapter.add(selectArray[i] + endName);
        }
        timeadapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(timeadapter);

    }

    /**
     * Subtracts through BigDecimal string forms, so 900.0 minus 700.1 gives exactly 199.9.
     */
    public static Double sub(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.subtract(b2).doubleValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    /**
     * Reloads the renewal data each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_apply_more);
    }

    /**
     * Requests the renewal page data (type 34) with the id from initRequest; requestContext is
     * left unchanged.
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext obj = new ActivityRequestContext();
        obj.setRequestID(133);
        obj.setType(34);
        obj.setId(initRequest.getId());
        addRequestToRequestCache(obj);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Page data and the renewal result share request id 133, so the bizcode decides what
        // happens: "renewalaccountpage" stores and shows the data, and "renewalaccount" reports
        // success and closes. When handleTradeResponse returns true, processing stops.
        if (requestID == 133) {
            TradePzOpenAccountData ua = TradePzResponseParser.parseOpenAccountInfo(result);
            if (TradePzLoginManager.handleTradeResponse(ua, TradePzApplyMoreActivity.this, requestContext)) {
                return;
            }
            if (ua.getBizcode().equals("renewalaccountpage")) {
                // When renewal is not allowed, the apply button shows the server's status text,
                // stops taking clicks and turns gray; the data is still stored for display.
                if (!ua.isCanRenewal()) {
                    applyButton.setText(ua.getCanRenewalStatus());
                    applyButton.setClickable(false);
                    applyButton.setBackgroundResource(R.drawable.shape_button_gray_n);

                }
                openAccountData = ua;
                setData();
            }
            if (ua.getBizcode().equals("renewalaccount")) {
                ToastTool.showToast("续期成功");
                finish();
            }


        }
    }

}
