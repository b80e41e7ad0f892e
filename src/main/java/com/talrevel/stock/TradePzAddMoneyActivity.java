/*
 * Screen for adding margin money to a trading account. onResume hides the keyboard through
 * payHandler and sends a type 35 request. updateViewData parses the answer into accountInfo, which
 * later steps read, and fills in the warning line, the stop line and the current total. As the
 * user types, moneyWatcher previews the new total and switches the button's look. The button runs
 * submitAddMoney, which shows a payment dialog whose handler sends the type 16 request; an
 * "addrealmoney" answer then shows a toast and closes the screen.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradePzAccInfoData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 增加保证金
 */
public class TradePzAddMoneyActivity extends SystemBasicSubActivity implements
        View.OnClickListener {

    /**
     * Assigned only when the payment request is built, and passed to handleTradeResponse with each
     * answer, so it is still null for answers that arrive before any payment.
     */
    ActivityRequestContext requestContext;
    private TextView warningLineView, stopLineView, beforeAddMoneyView,
            afterAddMoneyView;
    private EditText addMoneyEdit;
    private ImageView questionImageView;
    private Button nextButton;
    /**
     * Holds the latest "earlycloseaccountpage" answer and stays null until one arrives; the
     * readers here either check for null or run only after submitAddMoney has checked it.
     */
    private TradePzAccInfoData accountInfo;
    /**
     * Set by submitAddMoney and read later by payHandler, so the request sends the value from the
     * most recent submit.
     */
    private double amount = 0;

    /**
     * A message with what 0 opens the real-name verification screen; this handler is given to the
     * dialog that submitAddMoney shows for an unverified account.
     */
    Handler thirdManagementHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                moveNextActivity(TradePzThirdManagementActivity.class, null);
            }
        }

    };

    Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Message 0 sends the top-up request using the stored amount; message 10000 is the
            // delayed keyboard hide that onResume queues.
            switch (msg.what) {
                case 0:
                    showDialog(0);
                    ActivityRequestContext reqObject = new ActivityRequestContext();
                    reqObject.setRequestID(133);
                    reqObject.setType(16);
                    // Concatenating a double yields Java double text, so an amount of 2000 is sent
                    // as "2000.0".
                    reqObject.setRealMoney(amount + "");
                    reqObject.setId(initRequest.getId());
                    requestContext = reqObject;
                    addRequestToRequestCache(reqObject);
                    break;
                case 10000:
                    hideKeyboard3();
                    break;
                default:
                    break;
            }


        }

    };

    Handler bankCardHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from the insufficient-balance dialog. Without a bank card it opens
            // the card screen with bindCard false and needCharge true; otherwise it opens the
            // deposit screen with trade type 0.
            if (msg.what == 0) {
                if (!accountInfo.isHasBankCard()) {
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

    private void initData() {
        titleRefreshBtn.setVisibility(View.GONE);
        titleNameView.setText("追加保证金");
    }

    private void initView() {
        warningLineView = (TextView) findViewById(R.id.warningLine);
        stopLineView = (TextView) findViewById(R.id.stopLine);
        beforeAddMoneyView = (TextView) findViewById(R.id.beforeAddMoney);
        afterAddMoneyView = (TextView) findViewById(R.id.afterAddMoeny);
        addMoneyEdit = (EditText) findViewById(R.id.addMoneyEdit);
        questionImageView = (ImageView) findViewById(R.id.questionAdd);
        nextButton = (Button) findViewById(R.id.nextBtn);
    }

    /**
     * Adds the typed amount to the current total to preview the total after the top-up. The
     * account total must be numeric text or parseDouble throws; a non-numeric typed amount shows
     * "--". Example: "1000.5" + "200" gives 1200.5, shown as "1200.50".
     */
    private void updateAfterTotal(String totalAsset) {
        if (accountInfo == null) {
            return;
        }
        double d1 = Double.parseDouble(accountInfo.getTotalAsset());
        double d2;
        try {
            d2 = Double.parseDouble(totalAsset);
        } catch (NumberFormatException e) {
            afterAddMoneyView.setText("--");
            return;
        }
        double total = add(d1, d2);
        afterAddMoneyView.setText(formatMoney(total));
    }

    /**
     * Only the background changes here (active look for true, gray for false); clickability is
     * left as it was.
     */
    private void updateNextButton(boolean isActive) {
        if (isActive) {
            nextButton.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            nextButton.setBackgroundResource(R.drawable.shape_button_gray_n);
        }

    }

    private void setEvent() {
        addMoneyEdit.addTextChangedListener(moneyWatcher);
        questionImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text always refreshes the preview, but the button turns active only once
            // account data has arrived and allows adding money. Empty text resets the preview to
            // "--" and grays the button.
            if (!"".equals(s.toString().trim())) {
                if (accountInfo == null || !accountInfo.isCanAddRealMoney()) {

                } else {
                    updateNextButton(true);
                }
                updateAfterTotal(s.toString().trim());
            } else {
                afterAddMoneyView.setText("--");
                updateNextButton(false);
            }

        }

    };

    private void hideKeyboard3() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验余额
     */
    private boolean checkBalance() {
        // Returns true only for non-empty input that does not exceed the balance, and the balance
        // text must parse as a number. When the balance is short it shows a dialog wired to
        // bankCardHandler with the gap: a balance of 800 and an input of 1000 show "还差200.0元".
        String moneyStr = addMoneyEdit.getText().toString();
        double balance = Double.parseDouble(accountInfo.getBalance());
        if (!"".equals(moneyStr.toString().trim())) {

            double finalMoney = Double.parseDouble(moneyStr);
            if (finalMoney > balance) {
                // sub builds each BigDecimal from the value's string form, so 1000.3 minus 800.1
                // gives exactly 200.2.
                double sub = sub(finalMoney, balance);
                new CustomDialog(TradePzAddMoneyActivity.this, bankCardHandler,
                        true, "余额不足", "余额不足,还差" + sub + "元", "",
                        "去充值", "取消").show();
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.questionAdd:
                if (accountInfo == null) {
                    return;
                }
                String rule = accountInfo.getAddRealMoneyRule();
                new CustomDialog(TradePzAddMoneyActivity.this, 0, null,
                        false, "追加保证金", rule).show();
                break;
            case R.id.nextBtn:
                submitAddMoney();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard 100 ms after resuming, then reloads the account data each time the
        // screen returns.
        payHandler.sendEmptyMessageDelayed(10000, 100);
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_add_money);
    }

    /**
     * Requests the current account data (type 35) with the id from initRequest; requestContext is
     * left unchanged.
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext reqObject = new ActivityRequestContext();
        reqObject.setRequestID(133);
        reqObject.setType(35);
        reqObject.setId(initRequest.getId());
        addRequestToRequestCache(reqObject);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Page data and the top-up result both arrive under request id 133, so the bizcode decides
        // what happens: "earlycloseaccountpage" stores and shows the account, and "addrealmoney"
        // confirms and closes. When handleTradeResponse returns true, nothing else runs.
        if (requestID == 133) {
            TradePzAccInfoData ua = TradePzResponseParser.parseAccountInfo(result);
            if (TradePzLoginManager.handleTradeResponse(ua, TradePzAddMoneyActivity.this, requestContext)) {
                return;
            }
            if (ua.getBizcode().equals("earlycloseaccountpage")) {
                // When adding is not allowed, the button shows the server's status text, stops
                // taking clicks and turns gray; the account is still stored and shown.
                if (!ua.isCanAddRealMoney()) {
                    nextButton.setText(ua.getCanAddRealMoneyStatus());
                    nextButton.setClickable(false);
                    updateNextButton(false);
                }
                accountInfo = ua;
                showAccountInfo(ua);
            }
            if (ua.getBizcode().equals("addrealmoney")) {
                ToastTool.showToast("操作成功");
                finish();
            }


        }
    }

    private void showAccountInfo(TradePzAccInfoData ua) {

        if (ua == null) {
            return;
        }
        warningLineView.setText(ua.getAlertMoney());
        stopLineView.setText(ua.getStopMoney());
        beforeAddMoneyView.setText(ua.getTotalAsset());

    }

    /**
     * Divides through BigDecimal and rounds half up to scale places, so 1 divided by 3 at scale 2
     * gives 0.33.
     */
    private double divideDecimal(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The checks run in order and stop at the first failure: missing account, empty or non-numeric
     * input, an amount that is not a whole multiple, missing real-name verification, then the
     * balance. The total asset and multiple texts must parse as numbers or the parse throws. The
     * payment dialog with payHandler appears only when every check passes.
     */
    private void submitAddMoney() {

        if (accountInfo == null) {
            return;
        }

        String moneyStr = addMoneyEdit.getText().toString();

        if ("".equals(moneyStr)) {
            return;
        }

        try {
            amount = Double.parseDouble(moneyStr);
        } catch (NumberFormatException e) {
            return;
        }
        double total = Double.parseDouble(accountInfo.getTotalAsset());
        int multip = Integer.parseInt(accountInfo.getMultiple());
        // With a multiple of 1000, an amount of 1500 leaves 500 and gets the toast, while 2000
        // leaves 0 and passes. A multiple of 0 makes the remainder NaN, which never equals 0, so
        // every amount is rejected.
        if (amount % multip != 0) {
            ToastTool.showToast("追加金额必须是" + multip + "的整数倍");
            return;
        }

        if (!accountInfo.isRealNameVerifyBoo()) {
            new CustomDialog(TradePzAddMoneyActivity.this, thirdManagementHandler, true, "实名认证", "您尚未进行实名认证,认证后方可申请融资", "", "去认证",
                    "取消").show();
            return;
        }

        if (checkBalance()) {
            new CustomDialog(TradePzAddMoneyActivity.this, 0, payHandler, true,
                    "", "支付成功后需等待十分钟才可生效").show();
        }
    }

    /**
     * Working from string forms gives 0.1 plus 0.2 as 0.3 rather than 0.30000000000000004.
     */
    private Double add(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.add(b2).doubleValue();
    }

    public static Double sub(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.subtract(b2).doubleValue();
    }

    /**
     * "#.00" always shows two decimals but no leading zero, so 0.5 shows as ".50" and 1200.5 as
     * "1200.50".
     */
    public String formatMoney(double money) {
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(money);
    }

}
