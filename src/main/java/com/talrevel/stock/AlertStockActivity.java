/*
 * Screen for setting price alerts on one stock. It shows the stock's name, code and latest price,
 * four threshold inputs each paired with a slip switch, three on/off switches and a buy-price
 * field. onCreate reads the stock from the launch request, builds the views and sends request 19.
 * updateViewData fills the form from the response and records lastAlertValues. saveAlerts packs
 * the switches and inputs into a nine-slot array and sends request 20, either on the submit button
 * or automatically when focus or a switch changes. Focus and switch listeners keep each threshold
 * switch in step with its input.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockInfoResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.SlipButton;
import com.talrevel.stock.util.DecimalInputWatcher;

import java.util.Arrays;

public class AlertStockActivity extends ThirdPartyLoginActivity implements
        View.OnClickListener {

    /** 最新点数及涨幅 */
    private TextView newPriceView, upDownView;

    /** 股票标题和代码 */
    private TextView stockNameView, stockCodeView;

    /**
     * 智能提醒图标
     */
    private ImageView intelligentAlertView;

    /**
     * Market mark from the launch request; it decides which sections and labels are shown and
     * whether the rate inputs are range-checked.
     */
    private String stockMark;
    private Button addStockButton;

    private RelativeLayout alertSwitchLayout, noticeLayout;
    private LinearLayout alertLayout, alertSetLayout, alertSetView;
    private RelativeLayout stockLayout;

    private TextView newTitleView, upUnitView, downUnitView;
    private TextView stockClockOpenView;
    private ImageView stockClockDeleteView;

    /**
     * Threshold inputs in the order of alert slots 0 to 3, which is also positionIndex 1 to 4 in
     * validateInput.
     */
    private EditText upPriceInput, downPriceInput, upRateInput, downRateInput;
    private SlipButton upSplitButton, downSplitButton, upRateSplitButton,
            downRateSplitButton, reportSplitButton, noticeSplitButton,
            stockSplitButton;
    private EditText buyPriceInput;

    /**
     * Each watcher instance is shared by every field it is attached to: priceWatcher by three
     * inputs and rateWatcher by two.
     */
    private TextWatcher priceWatcher = new DecimalInputWatcher(3);
    private TextWatcher rateWatcher = new DecimalInputWatcher(2);

    /**
     * Last nine-slot array loaded from the server or auto-saved. While it is null, gaining focus
     * does not auto-save. A non-null value is also what auto-saves compare against to skip
     * unchanged data.
     */
    private String[] lastAlertValues;
    /**
     * Parallel arrays: index i pairs input i with its switch. editTexts and splitButtons are
     * filled in initView.
     */
    private int[] editTextIds = new int[]{R.id.editText1, R.id.editText2,
            R.id.editText3, R.id.editText4};
    private SlipButton[] splitButtons = new SlipButton[4];
    private EditText[] editTexts = new EditText[4];
    /**
     * Set at the very start of every saveAlerts call, even one that later returns early. While it
     * is true, the response to request 20 is ignored.
     */
    private boolean suppressResult = false;

    /**
     * The callback receives the new watchlist state and updates the button to match.
     */
    private void toggleWatchlist() {
        MyStockManager.toggleMyStockWithListener(innerCode, stockMark, this, isAdded -> setAddButtonState(isAdded));
    }

    /**
     * Two looks for the watchlist button: added, or offering to add.
     */
    private void setAddButtonState(boolean isAdd) {
        if (isAdd) {
            addStockButton.setText("已添加");
            addStockButton.setTextColor(ContextCompat.getColor(this, R.color.C4));
            addStockButton.setBackgroundResource(R.drawable.shape_c4_nocorner_no_solid);
        } else {
            addStockButton.setText("+自选");
            addStockButton.setTextColor(ContextCompat.getColor(this, R.color.C9));
            addStockButton.setBackgroundResource(R.drawable.shape_c12_nocorner_with_solid);
        }
    }

    /**
     * Builds the array in this slot order: 0 up price, 1 down price, 2 up rate, 3 down rate, 4 to
     * 6 switch flags, 7 buy price, 8 always "0". Any failed validation returns before anything is
     * sent. curAlertBoo marks an automatic save.
     */
    private void saveAlerts(boolean curAlertBoo) {
        this.suppressResult = curAlertBoo;
        String[] dataArray = new String[9];
        // A switched-off threshold is sent as an empty string whatever its input holds.
        if (upSplitButton.isChecked()) {
            String result = upPriceInput.getText().toString();
            // A switched-on but empty input skips validation and is sent as an empty string.
            if (!CommonUtils.isNullOrEmpty(result)) {
                if (!validateInput(result, 1))
                    return;
            }
            dataArray[0] = result;
        } else {
            dataArray[0] = "";
        }
        if (downSplitButton.isChecked()) {
            String result = downPriceInput.getText().toString();
            if (!CommonUtils.isNullOrEmpty(result)) {
                if (!validateInput(result, 2))
                    return;
            }
            dataArray[1] = result;
        } else {
            dataArray[1] = "";
        }
        if (upRateSplitButton.isChecked()) {
            String result = upRateInput.getText().toString();
            if (!CommonUtils.isNullOrEmpty(result)) {
                if (!validateInput(result, 3))
                    return;
            }
            dataArray[2] = result;
        } else {
            dataArray[2] = "";
        }
        if (downRateSplitButton.isChecked()) {
            String result = downRateInput.getText().toString();
            if (!CommonUtils.isNullOrEmpty(result)) {
                if (!validateInput(result, 4))
                    return;
            }
            dataArray[3] = result;
        } else {
            dataArray[3] = "";
        }
        if (reportSplitButton.isChecked()) {
            dataArray[4] = "1";
        } else {
            dataArray[4] = "0";
        }
        if (noticeSplitButton.isChecked()) {
            dataArray[5] = "1";
        } else {
            dataArray[5] = "0";
        }
        if (stockSplitButton.isChecked()) {
            dataArray[6] = "1";
        } else {
            dataArray[6] = "0";
        }

        // The buy price is sent as typed, whether or not stockSplitButton is on.
        dataArray[7] = buyPriceInput.getText().toString();
        dataArray[8] = "0";

        // Only automatic saves are de-duplicated. For example, moving focus between fields without
        // editing gives an array equal element by element to the last one, so no request is sent.
        // A manual submit neither checks nor updates lastAlertValues.
        if (curAlertBoo) {
            // 检测和上次提交数据是否一致
            if (lastAlertValues != null && Arrays.equals(lastAlertValues,
                    dataArray))
                return;
            lastAlertValues = dataArray;
        }

        // Automatic saves are sent even without login; only a manual submit while logged out opens
        // the login prompt instead.
        if (UserSessionManager.isLogin() || curAlertBoo) {
            sendAlertRequest(dataArray);
        } else {
            promptLogin();
        }
    }

    /**
     * Syncs the button with the local watchlist; the second argument is passed as 0 here, as at
     * every watchlist lookup on this screen.
     */
    private void refreshAddButton() {
        setAddButtonState(MyStockManager.containsStock(innerCode, 0));
    }

    /**
     * Case ids match the requests built on this screen: 19 loads alert data and 20 saves it. Cases
     * 30 and 31 update the watchlist button and broadcast the change.
     */
    @Override
    protected void updateViewData(final int caseId, final String result) {
        super.updateViewData(caseId, result);
        if (caseId == 19) {
            // The form is filled first. The price text set just after it is what validateInput
            // later parses for the first two inputs, so a non-numeric value there makes those
            // inputs fail validation.
            initData(StockInfoResolver.parsePriceInfo(result));

            newPriceView.setTextColor(ImageUtil.getChangeColor(StockInfoResolver.nowPrice));
            newPriceView.setText(StockDisplayUtils.emptyToDash(StockInfoResolver.nowPrice));

            upDownView.setTextColor(ImageUtil.getChangeColor(StockInfoResolver.upDownRate));
            upDownView.setText(StockDisplayUtils.formatPercentString(StockInfoResolver.upDownRate, false));
        } else if (caseId == 20) {
            // Automatic saves stay silent: no toast and no finish.
            if (suppressResult)
                return;

            // Stays -1 if parsing throws, so any malformed response leads to the failure toast.
            int responseCode = -1;
            try {
                responseCode = StockInfoResolver.isSuccess(result);
            } catch (Exception e) {

            }
            if (responseCode == 0) {
                ToastTool.showToast("设置成功");
                // The screen closes after success only when checkPushReminder returns false.
                if (!PushNotifier.checkPushReminder(this, 4)) {
                    finish();
                }
            } else {
                ToastTool.showToast("设置失败,请重新提交");
            }
        } else if (caseId == 30) {
            PushNotifier.checkPushReminder(this, 3);
            MyStockManager.sendStockChangedBroadcast(innerCode, true, this);
            setAddButtonState(true);
        } else if (caseId == 31) {
            // Removal, broadcast and button reset happen only while the stock is still in the
            // local list, so a repeated response does nothing.
            if (MyStockManager.containsStock(innerCode, 0)) {
                MyStockManager.removeStockCode(innerCode, 0);
                MyStockManager
                        .sendStockChangedBroadcast(innerCode, false, this);
                setAddButtonState(false);
            }
        }
    }

    /**
     * 校验第positionIndex项的输入，不合法时提示并聚焦到该项
     *
     * @param result
     * @param positionIndex
     * @return
     */
    private boolean validateInput(final String result, int positionIndex) {
        float inputNumber;
        // Price thresholds are checked against the latest price currently shown on screen.
        if (positionIndex == 1 || positionIndex == 2) {
            // 和最新点位相关
            String lastPrice = newPriceView.getText().toString();
            float nowPrice = -1;
            try {
                nowPrice = Float.parseFloat(lastPrice);
            } catch (Exception e) {
            }
            // If the shown price does not parse (for example a dash), nowPrice stays -1 and the
            // input is rejected with the range message.
            if (nowPrice < 0) {
                ToastTool.showToast("输入范围为0.01~99999.99");
                focusErrorField(positionIndex);
                return false;
            }
            inputNumber = -1;
            try {
                inputNumber = Float.parseFloat(result);
            } catch (Exception e) {
            }
            // The open range (0, 100000) applies. For example, 0 and 100000 are rejected, 99999.99
            // passes, and unparsable text stays -1 and is rejected.
            if (inputNumber <= 0 || inputNumber >= 100000) {
                ToastTool.showToast("第" + positionIndex + "项输入范围为0.01~99999.99");
                focusErrorField(positionIndex);
                return false;
            } else {
                // The up threshold must be strictly above the price and the down threshold
                // strictly below it. With a price of 10.50, an up value of 10.50 is rejected and a
                // down value of 10.49 passes.
                if (positionIndex == 1) {
                    if (inputNumber <= nowPrice) {
                        ToastTool.showToast("第" + positionIndex + "项小于等于现价");
                        focusErrorField(positionIndex);
                        return false;
                    }
                } else {
                    if (inputNumber >= nowPrice) {
                        ToastTool.showToast("第" + positionIndex + "项大于等于现价");
                        focusErrorField(positionIndex);
                        return false;
                    }
                }
            }
        } else if (positionIndex == 3 || positionIndex == 4) {
            // Rate limits apply only to domestic markets; for other markets any rate text passes.
            if (!MarketTypeUtil.isDomesticMarket(stockMark))
                return true;

            inputNumber = -1;
            try {
                inputNumber = Float.parseFloat(result);
            } catch (Exception e) {
            }
            // The half-open range (0, 10] applies. For example, 10 passes and 10.01 or 0 fails.
            if (inputNumber <= 0 || inputNumber > 10) {
                ToastTool.showToast("第" + positionIndex + "项输入范围为0.01~10.00");
                focusErrorField(positionIndex);
                return false;
            }
        }
        return true;
    }

    /**
     * Looks the view up by id on every call; only an exactly empty string counts, so a single
     * space is non-empty.
     */
    private boolean isEmptyInput(int inputViewId) {
        EditText editView = (EditText) findViewById(inputViewId);
        return "".equals(editView.getText().toString());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.alertset);
    }

    /**
     * Nothing happens without a launch request. The stock mark is passed twice, as the last two
     * arguments.
     */
    private void openStockPage() {
        if (initRequest == null)
            return;
        RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(initRequest.getStockMark()),
                initRequest.getInnerCode(), initRequest.getStockCode(), initRequest.getStockName(), initRequest.getStockMark(), initRequest.getStockMark());
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Loads the saved alerts for this stock; the response arrives in updateViewData as case 19.
     */
    private void requestAlertData() {
        ActivityRequestContext requestContext = new ActivityRequestContext(19);
        requestContext.setInnerCode(this.initRequest.getInnerCode());
        requestContext.setUserToken(UserSessionManager.getUserTokenOrDevice());
        addRequestToRequestCache(requestContext);
    }

    /**
     * eIndex is 1-based. Every other input has its cursor hidden; the focused input's cursor is
     * made visible by EditFocusListener when it gains focus.
     */
    private void focusErrorField(int eIndex) {
        for (int i = 0; i < editTexts.length; i++) {
            if (i == eIndex - 1) {
                editTexts[i].requestFocus();
                editTexts[i].invalidate();
            } else {
                editTexts[i].setCursorVisible(false);
                editTexts[i].invalidate();
            }
        }
    }

    /**
     * Turns on the switch of the focused input and turns off the others whose input is empty;
     * filled inputs keep their switch. An id not in editTextIds, such as -1 or the buy-price
     * field, only clears the empty ones.
     */
    private void selectSplitButton(int focusViewId) {
        for (int i = 0; i < editTextIds.length; i++)
            if (editTextIds[i] == focusViewId) {
                splitButtons[i].setCheck(true);
                splitButtons[i].invalidate();
            } else {
                if (isEmptyInput(editTextIds[i])) {
                    splitButtons[i].setCheck(false);
                    splitButtons[i].invalidate();
                }
            }
    }

    /**
     * Shared by all five inputs and acts only when focus is gained. The buy-price field also turns
     * on stockSplitButton. An auto-save follows only after lastAlertValues has been set.
     */
    private class EditFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                int focusViewId = view.getId();
                if (focusViewId == R.id.editText5) {
                    stockSplitButton.setCheck(true);
                    stockSplitButton.invalidate();
                    selectSplitButton(focusViewId);
                } else {
                    selectSplitButton(focusViewId);
                }
                if (view instanceof EditText) {
                    ((EditText) view).setCursorVisible(true);
                }
                if (lastAlertValues != null)
                    saveAlerts(true);
            }
        }
    }

    /**
     * Ties a slip switch to its input; notice and stock switches have a null target.
     */
    private class SplitChangeListener implements SlipButton.OnChangedListener {

        private EditText target;

        public SplitChangeListener(EditText inputEditText) {
            this.target = inputEditText;
        }

        @Override
        public void onChanged(boolean CheckState) {

            // Switching on moves focus to the paired input, which then runs EditFocusListener.
            // Switching off, or any change on a null-target switch, clears empty switches and
            // auto-saves straight away, even before data has loaded.
            if (CheckState && target != null) {
                target.requestFocus();
            } else {
                selectSplitButton(-1);
                saveAlerts(true);
            }
        }
    }

    /**
     * Opens the login dialog with a title explaining that login is needed for alerts.
     */
    private void promptLogin() {
        ActivityRequestContext parames = new ActivityRequestContext();
        parames.setTitle("登录后可开启股价提醒");
        this.moveNextActivity(LoginDialogActivity.class, parames);
    }

    /**
     * Sends the nine-slot array; the response arrives in updateViewData as case 20.
     */
    private void sendAlertRequest(String[] alertDatas) {
        ActivityRequestContext requestContext = new ActivityRequestContext(20);
        requestContext.setInnerCode(this.initRequest.getInnerCode());
        requestContext.setUserToken(UserSessionManager.getUserTokenOrDevice());
        requestContext.setAlertDatas(alertDatas);
        addRequestToRequestCache(requestContext);
    }

    /**
     * If no view has focus, the resulting exception is caught and printed, and the keyboard stays
     * as it is.
     */
    private void hideKeyboard2() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // A tap on the stock header only opens the stock page.
        if (id == R.id.stockLayout) {
            openStockPage();
            return;
        }
        if (id == R.id.alertLayout) {
            hideKeyboard2();
        } else if (id == R.id.intelligentAlert) {
            moveNextActivity(AlertHelpActivity.class, false);
        } else if (id == R.id.submitBtn) {
            // The stock is added to the watchlist whatever saveAlerts did, including when
            // validation failed or the login prompt opened.
            saveAlerts(false);
            if (!MyStockManager.containsStock(innerCode, 0)) {
                MyStockManager.addMyStock(innerCode, stockMark, this);
            }
        } else if (id == R.id.titleRightBtn) {
            moveNextActivity(UserAlertListActivity.class, null);
        } else if (id == R.id.addStockBtn) {
            toggleWatchlist();
        } else if (id == R.id.ivStockClockDelete) {
            noticeLayout.setVisibility(View.GONE);
        } else if (id == R.id.tvStockClockOpen) {
            CommonUtils.openNotificationSettings(AlertStockActivity.this);
        }

    }

    /**
     * initData must run before initView, because initView reads stockMark and the stock fields.
     * The data request goes last, once the views it fills exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        requestAlertData();
    }

    /**
     * Reuses the screen for a new stock. Clearing lastAlertValues stops focus changes from
     * auto-saving the old values until the new data arrives. The five inputs are emptied after
     * initView because initView does not clear them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getInitBundle(intent);
        lastAlertValues = null;
        initData();
        initView();
        for (EditText editText : new EditText[]{upPriceInput, downPriceInput, upRateInput, downRateInput, buyPriceInput})
            editText.setText("");
        requestAlertData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner asking to enable notifications is shown only while app notifications are
        // disabled; it is checked again each time the screen resumes.
        boolean isOpen = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isOpen) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // innerCode is inherited and is used by the watchlist calls and the requests.
        this.innerCode = initRequest.getInnerCode();
        this.stockMark = initRequest.getStockMark();
    }

    /**
     * Binds every view, fills the header from the launch request and resets all seven switches to
     * off. It then adapts labels and sections to stockMark and attaches the listeners.
     */
    private void initView() {
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleNameView.setText("设置股价提醒");
        TextView managerBtn = (TextView) findViewById(R.id.titleRightBtn);
        managerBtn.setVisibility(View.INVISIBLE);
        managerBtn.setText("管理");
        managerBtn.setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        addStockButton = (Button) findViewById(R.id.addStockBtn);
        addStockButton.setOnClickListener(this);
        refreshAddButton();
        alertLayout = (LinearLayout) findViewById(R.id.alertLayout);
        alertSetLayout = (LinearLayout) findViewById(R.id.alertSetLayout);
        alertSetView = (LinearLayout) findViewById(R.id.alertSet);
        alertSwitchLayout = (RelativeLayout) findViewById(R.id.switchLayout);
        alertLayout.setOnClickListener(this);
        stockLayout = (RelativeLayout) findViewById(R.id.stockLayout);
        stockLayout.setOnClickListener(this);
        stockNameView = (TextView) findViewById(R.id.stockNameView);
        stockCodeView = (TextView) findViewById(R.id.stockCodeView);
        newPriceView = (TextView) findViewById(R.id.newPriceView);
        upDownView = (TextView) findViewById(R.id.UpDownView);
        newTitleView = (TextView) findViewById(R.id.tvNewTitle);
        upUnitView = (TextView) findViewById(R.id.tvUpUnit);
        downUnitView = (TextView) findViewById(R.id.tvDownUnit);
        noticeLayout = (RelativeLayout) findViewById(R.id.rlNotice);
        stockClockOpenView = (TextView) findViewById(R.id.tvStockClockOpen);
        // The open-notifications button gets a solid background with 1dp rounded corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FFB000"));
        drawable.setCornerRadius(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics()));
        stockClockOpenView.setBackground(drawable);
        stockClockDeleteView = (ImageView) findViewById(R.id.ivStockClockDelete);

        stockClockOpenView.setOnClickListener(this);
        stockClockDeleteView.setOnClickListener(this);

        stockNameView.setText(initRequest.getStockName());
        stockCodeView.setText("(" + initRequest.getStockCode() + ")");
        newPriceView.setTextColor(ImageUtil.getChangeColor(initRequest.getUpdownRate()));
        newPriceView.setText(StockDisplayUtils.emptyToDash(initRequest.getNewPrice()));
        upDownView.setTextColor(ImageUtil.getChangeColor(initRequest.getUpdownRate()));
        upDownView.setText(StockDisplayUtils.emptyToDash(initRequest.getUpdownRate()));
        intelligentAlertView = (ImageView) findViewById(R.id.intelligentAlert);
        intelligentAlertView.setOnClickListener(this);
        upPriceInput = (EditText) findViewById(R.id.editText1);
        downPriceInput = (EditText) findViewById(R.id.editText2);
        upRateInput = (EditText) findViewById(R.id.editText3);
        downRateInput = (EditText) findViewById(R.id.editText4);
        buyPriceInput = (EditText) findViewById(R.id.editText5);
        editTexts[0] = upPriceInput;
        editTexts[1] = downPriceInput;
        editTexts[2] = upRateInput;
        editTexts[3] = downRateInput;

        upSplitButton = (SlipButton) findViewById(R.id.upSplitbutton);
        downSplitButton = (SlipButton) findViewById(R.id.downSplitbutton);
        upRateSplitButton = (SlipButton) findViewById(R.id.upRateSplitbutton);
        downRateSplitButton = (SlipButton) findViewById(R.id.downRateSplitbutton);
        reportSplitButton = (SlipButton) findViewById(R.id.reportSplitbtn);
        noticeSplitButton = (SlipButton) findViewById(R.id.notieSlipBtn);
        stockSplitButton = (SlipButton) findViewById(R.id.stockSplitbtn);
        splitButtons[0] = upSplitButton;
        splitButtons[1] = downSplitButton;
        splitButtons[2] = upRateSplitButton;
        splitButtons[3] = downRateSplitButton;
        upSplitButton.setCheck(false);
        downSplitButton.setCheck(false);
        upRateSplitButton.setCheck(false);
        downRateSplitButton.setCheck(false);
        reportSplitButton.setCheck(false);
        noticeSplitButton.setCheck(false);
        stockSplitButton.setCheck(false);

        // Boards and indexes are labelled in points; other instruments are labelled as prices in
        // yuan.
        if (MarketTypeUtil.isBoardOrIndexMarket(stockMark)) {
            newTitleView.setText("最新");
            upPriceInput.setHint("输入点位");
            downPriceInput.setHint("输入点位");
            upUnitView.setText("点");
            downUnitView.setText("点");
        } else {
            newTitleView.setText("最新价");
            upPriceInput.setHint("输入价格");
            downPriceInput.setHint("输入价格");
            upUnitView.setText("元");
            downUnitView.setText("元");
        }
        // The alert-setting sections and the switch row are made visible only for marks outside
        // those listed here. Each has its own further exclusions, and the smart-alert icon is
        // hidden for Hong Kong and US stocks.
        if (!"8".equals(stockMark) && !"6".equals(stockMark)
                && !"3".equals(stockMark) && !"4".equals(stockMark)) {
            if (!"14".equals(stockMark) && !"15".equals(stockMark)) {
                alertSetLayout.setVisibility(View.VISIBLE);
                alertSetView.setVisibility(View.VISIBLE);
                if (MarketTypeUtil.isHkOrUsStock(stockMark))
                    intelligentAlertView.setVisibility(View.GONE);
            }
            if (!"7".equals(stockMark)) {
                alertSwitchLayout.setVisibility(View.VISIBLE);
            }
        }
        setEvent();
        // A launch request that carries maxPrice starts with the notice and stock switches on;
        // data loaded later can turn more switches on.
        if (!TextUtils.isEmpty(initRequest.maxPrice)) {
            noticeSplitButton.setCheck(true);
            stockSplitButton.setCheck(true);
        }
    }

    /**
     * Text watchers are added, not replaced, so every call to this method adds another watcher to
     * each input.
     */
    private void setEvent() {
        View.OnFocusChangeListener focusChangeListener = new EditFocusListener();
        upPriceInput.setOnFocusChangeListener(focusChangeListener);
        downPriceInput.setOnFocusChangeListener(focusChangeListener);
        upRateInput.setOnFocusChangeListener(focusChangeListener);
        downRateInput.setOnFocusChangeListener(focusChangeListener);
        buyPriceInput.setOnFocusChangeListener(focusChangeListener);

        upPriceInput.addTextChangedListener(priceWatcher);
        downPriceInput.addTextChangedListener(priceWatcher);
        upRateInput.addTextChangedListener(rateWatcher);
        downRateInput.addTextChangedListener(rateWatcher);
        buyPriceInput.addTextChangedListener(priceWatcher);

        upSplitButton.SetOnChangedListener(new SplitChangeListener(
                upPriceInput));
        downSplitButton.SetOnChangedListener(new SplitChangeListener(
                downPriceInput));
        upRateSplitButton.SetOnChangedListener(new SplitChangeListener(
                upRateInput));
        downRateSplitButton.SetOnChangedListener(new SplitChangeListener(
                downRateInput));
        noticeSplitButton.SetOnChangedListener(new SplitChangeListener(
                null));
        stockSplitButton.SetOnChangedListener(new SplitChangeListener(
                null));
    }

    /**
     * Fills the form from the array in the same slot order saveAlerts uses. A null or empty array
     * leaves the form and lastAlertValues unchanged.
     */
    public void initData(String[] datas) {
        if (datas == null || datas.length <= 0)
            return;
        // Stored before filling, so later auto-saves compare against the loaded values.
        lastAlertValues = datas;
        String newData;
        for (int i = 0; i < datas.length; i++) {
            newData = datas[i];
            // An empty slot 0, 1 or 7 falls back to the max price, min price or buy price from the
            // launch request. Other empty slots stay empty and are skipped.
            if (TextUtils.isEmpty(newData)) {
                if (i == 0) {
                    newData = initRequest.maxPrice;
                } else if (i == 1) {
                    newData = initRequest.minPrice;
                } else if (i == 7) {
                    newData = initRequest.buyPrice;
                } else {
                    newData = datas[i];
                }
            }

            if ("".equals(newData))
                continue;

            if (i == 0) {
                upSplitButton.setCheck(true);
                upSplitButton.invalidate();
                upPriceInput.setText(newData);
            } else if (i == 1) {
                downSplitButton.setCheck(true);
                downSplitButton.invalidate();
                downPriceInput.setText(newData);
            } else if (i == 2) {
                upRateSplitButton.setCheck(true);
                upRateSplitButton.invalidate();
                upRateInput.setText(newData);
            } else if (i == 3) {
                downRateSplitButton.setCheck(true);
                downRateSplitButton.invalidate();
                downRateInput.setText(newData);
            } else if (i == 4) {
                reportSplitButton.setCheck(true);
                reportSplitButton.invalidate();
            } else if (i == 5) {
                noticeSplitButton.setCheck(true);
                noticeSplitButton.invalidate();
            } else if (i == 6) {
                stockSplitButton.setCheck(true);
                stockSplitButton.invalidate();
            } else if (i == 7) {
                buyPriceInput.setText(newData);
            }
        }
    }
}
