/*
 * A Hong Kong and US stock order screen that runs in real mode (userTradeType 0) or simulated mode
 * (1) and lets the user buy (type 0) or sell (type 1) at an entered price or at market. onCreate
 * binds views, copies the incoming request, attaches listeners and sets up the web view. Real mode
 * without a foreign account shows the account-opening page in tradeWebView instead of the order
 * form. refreshData queues a page request whose ID depends on type and userTradeType, and
 * updateViewData parses the answer into buyData. It then either redraws the form with showBuyData
 * or, while auto-refreshing, patches it with autoRefreshPage. operate checks the input and opens a
 * confirm dialog whose handler calls orderRequest. type, userTradeType, isLoan, buyData and
 * numStep are shared by nearly every method, so changing one changes what the others compute.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.ForeignBuyPageData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.TradeForeignAskData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.ForeignOrderConfirmDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：港美股实盘/模拟交易
 */
@SuppressLint("SetJavaScriptEnabled")
public class TradeForeignBuyActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * The order form; showTradeView and showKiahuView switch between it and tradeWebView, so only
     * one of the two is visible.
     */
    private ScrollView buyPageScrollView;
    /**
     * Hosts the account-opening page; onResume reloads it whenever it is visible.
     */
    private WebView tradeWebView;
    private TextView warningTip;

    private LinearLayout buyBtn, sellBtn;
    private ImageView buyCheck, sellCheck;
    private EditText stockCodeEdit;
    private TextView stockName;
    private RelativeLayout selectStockLayout;
    /**
     * Margin check box; its listener sets isLoan, and it is shown only for a real-mode buy.
     */
    private CheckBox radio_lean;

    private Button realTradeBtn, virtualTradeBtn;
    private TextView newPrice, updownRate, updownRatePrice;
    private LinearLayout minusPriceBtn, addPriceBtn, minusNumBtn, addNumBtn;
    private EditText priceEdit, numEdit;
    /**
     * Position fraction buttons; onClick passes divisors 4, 3, 2 and 1 to setBuyNum.
     */
    private Button fourBtn, threeBtn, halfBtn, allBtn;
    /**
     * Step labels next to the +/- buttons; a response fills them with the price step and lot size,
     * and showInitView puts back placeholders.
     */
    private TextView minusPer, addPer, minusNumPer, addNumPer;
    /**
     * Suspension label, shown when the response's suspend field is "1".
     */
    private TextView orderMoney, availableNum, financingNum, tingpai;
    private TextView orderMoneyTip, availableNumTip, financingNumTip;
    /**
     * Limit-order and market-order buttons; operate(false) confirms through handler and
     * operate(true) through marketHandler.
     */
    private Button operateCustomButton, operateMarketButton;

    /**
     * Opens the simulated trading rules dialog; it is shown only in simulated buy mode and does
     * nothing until virtualRulesArray is loaded.
     */
    private ImageView questionImg;

    // 五档行情
    private LinearLayout fiveDetailsLayout, fiveBuyLayout, fiveSellLayout;
    private TextView fiveBuyTitle, fiveSellTitle;

    private TextView mainTitleView;
    private RelativeLayout foreignSwitchTypeLayout;
    private RelativeLayout selectTradeTypeLayout;
    private RelativeLayout titleBackBtn;

    /**
     * Chooses the request IDs in refreshData, the "B"/"S" flag sent with an order, and which
     * max-quantity hint is shown.
     */
    private int type = 0;// 买入 0 ， 卖出 1
    private String stockMarket;
    private String stockCode;
    /**
     * Last page response parsed outside auto-refresh. It stays null until one succeeds, and
     * showInitView resets it to null. The order, stepper and fraction methods do nothing while it
     * is null.
     */
    private ForeignBuyPageData buyData;
    /**
     * Decimal places for prices and amounts, set by setNumStep from the price step, e.g. step
     * "0.005" gives 3. It is read by caculateOrderMoney, caculateLoanMoney, the price steppers and
     * priceTextWatcher.
     */
    private int numStep = 2;// 价格的小数位
    /**
     * Given as view ids to order-book rows so onClick can tell a bid row from an ask row and read
     * the row's tag.
     */
    private final int ID_BUY = 10001;
    private final int ID_SELL = 10002;

    /**
     * The caller may pass -1, but initData replaces it with the value stored through
     * saveForeignTradeType, so the other methods only branch on 0 and 1.
     */
    private int userTradeType = 0;// 交易类型 0实盘 1模拟 -1免费模拟或者实盘

    /**
     * Sent with the order as loanForBuy. It also chooses between the cash-only and the margin max
     * quantity in the hints and in setBuyNum.
     */
    private int isLoan = 0;// 0不允许融资 1允许融资 融资开关

    /**
     * Written by the web page through WebAppInterface.initRefresh; showKiahuView loads the
     * account-opening URL only while it is 0.
     */
    protected int refreshState = 0;

    /**
     * Holds {title, body} from parseVirtualRules after request 330 answers; it stays null until
     * then.
     */
    private String[] virtualRulesArray; // 模拟交易规则

    @Override
    protected void setLayout() {
        setContentView(R.layout.trade_foreign);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: views must be bound before initData writes to them, and initData fixes
        // userTradeType before getTradeType paints the toggle. setEvent runs after initData, so
        // the code initData sets does not yet reach textWatcher.
        initView();

        initData();

        setEvent();

        getTradeType();

        setWebView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the stored open-account status shows foreign account id "0", the status is
        // requested again on every resume.
        OpenAccountData data = MyApplication.getInstance().userOpenAccountStatus;
        if (data != null && "0".equals(data.getWaipanAccountID())) {
            RequestManager.requestOpenAccountStatus();
        }

        // The account-opening page is reloaded on each resume, but only when it is the view on
        // display.
        if (tradeWebView.getVisibility() == View.VISIBLE) {
            tradeWebView.reload();
        }

        // In simulated mode the rules are fetched again on each resume, so the question-mark
        // dialog uses current text.
        if (userTradeType == 1) {
            requestVirtualRules();
        }
    }

    private void initData() {

        // Copies direction, market and code from the starting request. textWatcher is not attached
        // yet, so setting the code text does not queue a request here.
        if (initRequest != null) {
            type = initRequest.getType();
            stockMarket = initRequest.getStockMark();
            stockCode = initRequest.getStockCode();
            stockCodeEdit.setText(stockCode);
        }

        // 要交易的类型
        userTradeType = initRequest.getUserTradeType();

        // A caller that fixes real or simulated mode gets the fixed layout. With -1 the selector
        // is hidden and the switch layout is shown.
        if (userTradeType == 0) {
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.GONE);
            mainTitleView.setText("港美股实盘交易");

            if (type == 0) {
            }

        } else if (userTradeType == 1) {
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.GONE);
            mainTitleView.setText("港美股模拟交易");

        } else if (userTradeType == -1) {
            // Replaces -1 with the mode the user last picked through the toggle, which onClick
            // saves.
            userTradeType = TradeForeignManager.readForeignTradeType(this);

            selectTradeTypeLayout.setVisibility(View.GONE);
            foreignSwitchTypeLayout.setVisibility(View.VISIBLE); // 免费模拟/实盘切换按钮
        }

        // needKaihu also switches to the account-opening page when it returns true, so in real
        // mode the form is built only for users who have an account. Any other value builds
        // nothing here.
        if (userTradeType == 0) {
            if (!needKaihu()) {
                showBuyOrSellPage();
            }

        } else if (userTradeType == 1) {
            // 模拟交易
            showBuyOrSellPage();
        }

    }

    /**
     * Queues request 330 for the simulated trading rules; updateViewData stores the parsed answer
     * in virtualRulesArray.
     */
    private void requestVirtualRules() {
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(330);
        addRequestToRequestCache(mActivityRequestContext);
    }

    @Override
    public void showError(int RequestId) {
        super.showError(RequestId);

        // 实盘下单
        if (RequestId == 233) {
            // Only a failed real-mode order (233) with a network tip from the last page response
            // opens this dialog. timeoutHandler then acts on the button that was pressed.
            if (buyData != null) {
                if (!CommonUtils.isNull(buyData.getNetworkTip())) {
                    CustomDialog dialog = new CustomDialog(this, timeoutHandler, true, "", buyData.getNetworkTip(), "", "去看看", "取消");
                    dialog.show();
                }
            }
        }
    }

    /**
     * Draws the buy or sell form for the current type. showBuyPage and showSellPage each call
     * refreshData themselves.
     */
    private void showBuyOrSellPage() {
        if (type == 0) {
            // 请求买页面
            showBuyPage();
        } else if (type == 1) {
            // 请求卖页面
            showSellPage();
        }

        if (!CommonUtils.isNull(stockCode)) {
            refreshData();
        }

    }

    // 初始化
    private void showInitView() {
        // Clearing buyData disables ordering, the steppers and the fraction buttons until a new
        // response arrives.
        buyData = null;
        fiveDetailsLayout.setVisibility(View.GONE);
        stockName.setText("");
        newPrice.setText("--");
        updownRate.setText("--");
        updownRatePrice.setText("--");
        updownRatePrice.setTextColor(getResColor(R.color.color_second_text));
        updownRate.setTextColor(getResColor(R.color.color_second_text));
        newPrice.setTextColor(getResColor(R.color.color_second_text));

        orderMoney.setText("--");
        availableNum.setText("--");
        financingNum.setText("--");
        // Clearing the price fires priceTextWatcher, which sets the order amount back to "--".
        priceEdit.setText("");
        numEdit.setText("");
        if (type == 0) {
            numEdit.setHint("最大可买0股");
        } else if (type == 1) {
            numEdit.setHint("最大可卖0股");
        }
        // Placeholder step labels until a response supplies the real price step and lot size.
        minusPer.setText("0.01");
        addPer.setText("0.01");
        minusNumPer.setText("100");
        addNumPer.setText("100");

    }

    /**
     * Only paints the real/simulated toggle for the current mode.
     */
    private void getTradeType() {

        changeTopTradeTypeBg(userTradeType);
    }

    /**
     * 设置 实盘或者模拟交易
     */
    private void setTradeType(int tradeType) {
        // Switches mode, repaints the toggle and sets up the financing row, then showBuyOrSellPage
        // at the end reloads the page for the new mode.
        userTradeType = tradeType;
        changeTopTradeTypeBg(tradeType);

        if (tradeType == 0) {
            financingNumTip.setVisibility(View.VISIBLE);
            financingNum.setVisibility(View.VISIBLE);
            questionImg.setVisibility(View.GONE);
        } else if (tradeType == 1) {
            // 模拟没有融资
            financingNumTip.setVisibility(View.GONE);
            financingNum.setVisibility(View.GONE);
            questionImg.setVisibility(View.VISIBLE);
        }

        // Margin is offered only for a real-mode buy. Simulated mode also brings back the order
        // form in place of the web page.
        if (userTradeType == 0 && type == 0) {
            radio_lean.setVisibility(View.VISIBLE);
        } else {
            radio_lean.setVisibility(View.GONE);
            if (userTradeType == 1) {
                showTradeView();
            }
        }

        showBuyOrSellPage();

    }

    /**
     * The selected side gets the filled "_s" drawable and white text. In simulated mode the form
     * also replaces the web page. Values other than 0 and 1 change nothing.
     */
    private void changeTopTradeTypeBg(int tradeType) {
        if (tradeType == 0) {
            realTradeBtn.setBackgroundResource(R.drawable.trade_foreign_top_red_left_s);
            virtualTradeBtn.setBackgroundResource(R.drawable.trade_foreign_top_red_right);
            realTradeBtn.setTextColor(getResColor(R.color.color_white));
            virtualTradeBtn.setTextColor(getResColor(R.color.color_fund_f23030));

        } else if (tradeType == 1) {
            realTradeBtn.setBackgroundResource(R.drawable.trade_foreign_top_red_left);
            virtualTradeBtn.setBackgroundResource(R.drawable.trade_foreign_top_red_right_s);
            realTradeBtn.setTextColor(getResColor(R.color.color_fund_f23030));
            virtualTradeBtn.setTextColor(getResColor(R.color.color_white));
            showTradeView();
        }
    }

    /**
     * Wires every control to onClick. The same priceTextWatcher listens to both the price and the
     * quantity box, so editing either one recomputes the order amount.
     */
    private void setEvent() {
        realTradeBtn.setOnClickListener(this);
        virtualTradeBtn.setOnClickListener(this);
        stockCodeEdit.setOnClickListener(this);
        selectStockLayout.setOnClickListener(this);
        stockName.setOnClickListener(this);
        stockCodeEdit.addTextChangedListener(textWatcher);

        priceEdit.addTextChangedListener(priceTextWatcher);
        numEdit.addTextChangedListener(priceTextWatcher);

        buyBtn.setOnClickListener(this);
        sellBtn.setOnClickListener(this);

        operateCustomButton.setOnClickListener(this);
        operateMarketButton.setOnClickListener(this);

        fourBtn.setOnClickListener(this);
        threeBtn.setOnClickListener(this);
        halfBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);

        minusPriceBtn.setOnClickListener(this);
        addPriceBtn.setOnClickListener(this);
        minusNumBtn.setOnClickListener(this);
        addNumBtn.setOnClickListener(this);

        titleBackBtn.setOnClickListener(this);

        questionImg.setOnClickListener(this);

        // Checking the box sets isLoan to 1 and, for a real buy, shows the margin max. Unchecking
        // shows the cash-only max and sets isLoan to 0. Both hints here show the raw server value,
        // not one rounded to lots.
        radio_lean.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 允许融资
                    isLoan = 1;

                    // 买入数量变更 充许融资 最大可买数量
                    if (userTradeType == 0 && type == 0) {
                        if (buyData != null) {
                            numEdit.setHint("最大可买" + buyData.getMaxQuantityWithLoan() + "股");
                        }
                    }
                } else {
                    if (buyData != null) {
                        numEdit.setHint("最大可买" + buyData.getMaxQuantity() + "股");
                    }
                    isLoan = 0;
                }

            }
        });
    }

    /**
     * 刷新
     */
    @Override
    protected void refreshData() {
        // Request IDs: real buy 227, simulated buy 252, real sell 234, simulated sell 253. No ID
        // is set for other combinations. The request is queued only when a code is present and the
        // mode is simulated, or real with no account needed. reStartRefresh runs before each
        // queued request.
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setStockCode(stockCode);
        mActivityRequestContext.setStockMark(stockMarket);
        if (type == 0) {
            if (userTradeType == 0) {
                mActivityRequestContext.setRequestID(227);
            } else if (userTradeType == 1) {
                mActivityRequestContext.setRequestID(252);
            }
        } else if (type == 1) {
            if (userTradeType == 0) {
                mActivityRequestContext.setRequestID(234);
            } else if (userTradeType == 1) {
                mActivityRequestContext.setRequestID(253);
            }
        }
        if (!CommonUtils.isNull(stockCode)) {
            // needKaihu can switch the screen to the account-opening page as a side effect of this
            // check.
            if (((userTradeType == 0) && !needKaihu()) || userTradeType == 1) {
                reStartRefresh();
                addRequestToRequestCache(mActivityRequestContext);
            }
        }
    }

    /**
     * 下单 market 0自定义委托价格 1市价委托
     */
    private void orderRequest(int market, String bs_type) {
        // Sends the typed price and quantity as they are. It does nothing when buyData is null or
        // any field is empty; operate's own checks normally catch that first.
        String price = priceEdit.getText().toString();
        String num = numEdit.getText().toString();

        if (buyData != null && !CommonUtils.isNull(price) && !CommonUtils.isNull(num) && !CommonUtils.isNull(stockCode)) {
            ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();

            // Real orders use 233 and simulated orders 255; market is 0 for a limit order and 1
            // for a market order, and bs_type is "B" or "S".
            if (userTradeType == 0) {
                // 实盘下单
                mActivityRequestContext.setRequestID(233);

            } else if (userTradeType == 1) {
                // 模拟下单
                mActivityRequestContext.setRequestID(255);
            }

            mActivityRequestContext.setStockCode(stockCode);
            mActivityRequestContext.setStockMark(stockMarket);
            mActivityRequestContext.setMainCount(num);
            mActivityRequestContext.setNewPrice(price);
            mActivityRequestContext.setType(market);
            mActivityRequestContext.setBsType(bs_type);
            mActivityRequestContext.setLoanForBuy(isLoan);

            // Stored as initRequest, so the token update for request 232 and the password-setup
            // redirect work on this last order context.
            initRequest = mActivityRequestContext;
            addRequestToRequestCache(mActivityRequestContext);

        }

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {

        // Handles each response by request ID; the page parses sit in try blocks, so a parse or
        // number error there is only logged.
        super.updateViewData(requestID, resultStr);

        // Simulated page responses. errorNo 0 means success. During an auto-refresh the page is
        // patched in place and the method returns early, so buyData keeps the earlier full
        // response and stopRefresh is skipped. A non-zero errorNo resets the form.
        if (requestID == 252 || requestID == 253) {
            try {
                // 基本信息
                TradeForeignBasicData basicDataTemp = TradeForeignDataParseUtil.getBasicDate(resultStr);

                if (basicDataTemp != null && basicDataTemp.getErrorNo() == 0) {
                    if (isRefreshState()) {
                        ForeignBuyPageData refreshbuyData = TradeForeignDataParseUtil.parseBuyPage(resultStr);
                        autoRefreshPage(refreshbuyData);
                        return;
                    }

                    buyData = TradeForeignDataParseUtil.parseBuyPage(resultStr);
                    showBuyData(buyData);

                } else {

                    showInitView();
                }

                // Passes the server's autoRefresh field to stopRefresh.
                stopRefresh(basicDataTemp.getAutoRefresh());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestID == 227 || requestID == 234) {
            // 买入/卖出页面请求
            try {

                TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(resultStr);

                // Real page responses follow the same success and refresh path as the simulated
                // ones above.
                if (basicData != null && basicData.getErrorNo() == 0) {
                    if (isRefreshState()) {
                        ForeignBuyPageData refreshbuyData = TradeForeignDataParseUtil.parseBuyPage(resultStr);
                        autoRefreshPage(refreshbuyData);
                        return;
                    }

                    buyData = TradeForeignDataParseUtil.parseBuyPage(resultStr);
                    showBuyData(buyData);
                } else {
                    // errorNo 2 means a trading password is needed. The screen opens
                    // TradePwdSetResetActivity with initRequest flagged index 1 and boo true, then
                    // closes itself. showInitView still runs after that.
                    if (basicData != null && basicData.getErrorNo() == 2) {
                        // 需要设置交易登录密码
                        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext(-1);
                        initRequest.setIndex(1); // 港美股标识
                        initRequest.setBoo(true); // 带下一页跳转的标识
                        moveNextActivity(TradePwdSetResetActivity.class, initRequest);
                        finish();
                    }

                    showInitView();
                }

                stopRefresh(basicData.getAutoRefresh());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestID == 233 || requestID == 255) {
            // Order responses. When handleErrorNo returns false, the server's errorInfo is shown
            // as a toast and the screen closes.
            TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(resultStr);

            if (!TradeForeignManager.handleErrorNo(basicData, this, null)) {
                ToastTool.showToast(basicData.getErrorInfo());
                finish();
            }

        } else if (requestID == 232) { // 请求tradeToken接口
            // Request 232 hands the token response to TradeForeignManager together with
            // initRequest, the last order context.
            TradeForeignManager.updateTradeToken(resultStr, initRequest, this);

        } else if (requestID == 330) {
            virtualRulesArray = parseVirtualRules(resultStr);
        }

    }

    /**
     * Each code edit stops auto-refresh first. A non-empty code becomes stockCode and is requested
     * right away, so each typed character queues a request. An empty box resets the form.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            stopRefresh("0");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (s.length() > 0) {
                stockCode = stockCodeEdit.getText().toString();
                refreshData();
            } else {

                stopRefresh("0");

                showInitView();
            }
        }
    };

    /**
     * 计算下单金额，保留numStep位小数
     */
    private void caculateOrderMoney(String price, String num) {

        if (!CommonUtils.isNull(price) && !CommonUtils.isNull(num)) {
            double priceDouble;
            double numDouble;
            try {
                priceDouble = Double.parseDouble(price);
                numDouble = Double.parseDouble(num);
            } catch (NumberFormatException e) {
                orderMoney.setText("--");
                return;
            }

            String multNum = "" + CommonUtils.multiply(priceDouble, numDouble);

            String orderMoneyStr = CommonUtils.getNDecimal(multNum, numStep);
            orderMoney.setText(orderMoneyStr);

        } else {
            orderMoney.setText("--");
        }
    }

    /**
     * 自动刷新买入卖出。
     *
     * @param refreshbuyData
     */
    private void autoRefreshPage(ForeignBuyPageData refreshbuyData) {
        if (refreshbuyData != null) {
            setNumStep(refreshbuyData.getPriceStep());

            // isLockRealAccount reads buyData, not refreshbuyData, so it works on the last full
            // response.
            isLockRealAccount();

            if (!CommonUtils.isNull(refreshbuyData.getLastPrice())) {
                newPrice.setText(refreshbuyData.getLastPrice().replace("+", "").replace("-", ""));
            }

            updownRate.setText(refreshbuyData.getUpdownRate());
            updownRatePrice.setText(refreshbuyData.getUpdownPirce());

            newPrice.setTextColor(ImageUtil.getValueColor(refreshbuyData.getLastPrice()));
            updownRate.setTextColor(ImageUtil.getValueColor(refreshbuyData.getUpdownRate()));
            updownRatePrice.setTextColor(ImageUtil.getValueColor(refreshbuyData.getUpdownPirce()));

            // 现金，融资额
            availableNum.setText(refreshbuyData.getAmount());

            if (!CommonUtils.isNull(refreshbuyData.getFinancingAmount())) {
                financingNum.setText(refreshbuyData.getFinancingAmount());
                if (!CommonUtils.isNull(refreshbuyData.getImr())) {
                }
            }

            if (!CommonUtils.isNull(refreshbuyData.getCurrency())) {
                String currencyStr = refreshbuyData.getCurrency();
                if ("HKD".equals(currencyStr)) {
                    orderMoneyTip.setText("港币订单：");
                    availableNumTip.setText("港币可用：");
                    financingNumTip.setText("港币可融：");
                } else if ("USD".equals(currencyStr)) {
                    orderMoneyTip.setText("美元订单：");
                    availableNumTip.setText("美元可用：");
                    financingNumTip.setText("美元可融：");
                } else if ("CNY".equals(currencyStr)) {
                    orderMoneyTip.setText("人民币订单：");
                    availableNumTip.setText("人民币可用：");
                    financingNumTip.setText("人民币可融：");
                }
            }

            minusPer.setText(refreshbuyData.getPriceStep());
            addPer.setText(refreshbuyData.getPriceStep());
            minusNumPer.setText(refreshbuyData.getLots());
            addNumPer.setText(refreshbuyData.getLots());

            stockMarket = refreshbuyData.getMarket();

            if ("1".equals(refreshbuyData.getSuspend())) {
                tingpai.setVisibility(View.VISIBLE);

                setViewUnable();

            } else {
                tingpai.setVisibility(View.GONE);
            }

            if (type == 0) {
                // 买入
                // 最大可买股数
                if (!CommonUtils.isNull(refreshbuyData.getMaxQuantity())) {
                    // Rounds the max down to whole lots, e.g. "1234股" with lot "100" gives 1234 -
                    // 34 = 1200. A lot of "0" throws ArithmeticException, which the caller's catch
                    // only logs.
                    int quantitynum = Integer.parseInt(refreshbuyData.getMaxQuantity().replace("股", ""));
                    int minNum = Integer.parseInt(refreshbuyData.getLots());
                    quantitynum = quantitynum - quantitynum % minNum;

                    if (userTradeType == 0) {
                        numEdit.setHint("最大可买" + quantitynum + "股");

                        // 允许融资时的最大可买数量
                        if (isLoan == 1) {
                            if (!CommonUtils.isNull(refreshbuyData.getMaxQuantityWithLoan())) {
                                quantitynum = Integer.parseInt(refreshbuyData.getMaxQuantityWithLoan().replace("股", ""));
                                minNum = Integer.parseInt(refreshbuyData.getLots());
                                quantitynum = quantitynum - quantitynum % minNum;

                                numEdit.setHint("最大可买" + quantitynum + "股");
                            }
                        }

                        // 模拟给出。美股最大可买 帐号余额/(价格*每手股数)向下取整
                    } else if (userTradeType == 1) {
                        // Simulated hint comes from balance and typed price through
                        // getMaxTradeNum. With an empty price box the server's max is shown
                        // instead.
                        numEdit.setHint("最大可买" + getMaxTradeNum(1) + "股");
                        if (CommonUtils.isNull(priceEdit.getText().toString())) {
                            numEdit.setHint("最大可买" + refreshbuyData.getMaxQuantity() + "股");
                        }
                    }

                }

            } else if (type == 1) {
                // 卖出
                numEdit.setHint("最大可卖" + refreshbuyData.getMaxQuantity() + "股");
            }

            // 买五档/十档
            if (refreshbuyData.getBuyList() != null && refreshbuyData.getBuyList().size() > 0) {
                fiveDetailsLayout.setVisibility(View.VISIBLE);
                addViewToPankou(refreshbuyData, fiveBuyLayout, 0, true);

                if (refreshbuyData.getBuyList().size() == 5) {
                    fiveBuyTitle.setText("买盘5档");
                    fiveSellTitle.setText("卖盘5档");

                } else if (refreshbuyData.getBuyList().size() == 10) {
                    fiveBuyTitle.setText("买盘10档");
                    fiveSellTitle.setText("卖盘10档");

                } else if (refreshbuyData.getBuyList().size() == 1) {
                    fiveBuyTitle.setText("买盘1档");
                    fiveSellTitle.setText("卖盘1档");
                }

            } else {
                fiveDetailsLayout.setVisibility(View.GONE);
            }

            // 卖五档/十档
            if (refreshbuyData.getSellList() != null && refreshbuyData.getSellList().size() > 0) {
                fiveDetailsLayout.setVisibility(View.VISIBLE);
                addViewToPankou(refreshbuyData, fiveSellLayout, 1, true);

            } else {
                fiveDetailsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Full redraw after a page request. Unlike autoRefreshPage it also sets the name, warning and
     * marks, fills the price box and rebuilds the order book.
     */
    private void showBuyData(ForeignBuyPageData buyData) {
        if (buyData != null) {

            showTradeView();
            if (type == 0) {
                buyCheck.setBackgroundResource(R.drawable.check_s);
                sellCheck.setBackgroundResource(R.drawable.check_n);
            } else if (type == 1) {
                buyCheck.setBackgroundResource(R.drawable.check_n);
                sellCheck.setBackgroundResource(R.drawable.check_s);
            }

            setNumStep(buyData.getPriceStep());

            isLockRealAccount();

            if (!CommonUtils.isNull(buyData.getLastPrice())) {
                newPrice.setText(buyData.getLastPrice().replace("+", "").replace("-", ""));
            }

            updownRate.setText(buyData.getUpdownRate());
            updownRatePrice.setText(buyData.getUpdownPirce());

            if (!CommonUtils.isNull(buyData.getWarning())) {
                warningTip.setText(buyData.getWarning());
                warningTip.setVisibility(View.VISIBLE);
            } else {
                warningTip.setVisibility(View.GONE);
            }

            stockName.setText(buyData.getStockName());

            // Names longer than 10 characters drop from 15 to 10 text size so they fit.
            if (buyData.getStockName().length() > 10) {
                stockName.setTextSize(10);
            } else {
                stockName.setTextSize(15);
            }

            newPrice.setTextColor(ImageUtil.getValueColor(buyData.getLastPrice()));
            updownRate.setTextColor(ImageUtil.getValueColor(buyData.getUpdownRate()));
            updownRatePrice.setTextColor(ImageUtil.getValueColor(buyData.getUpdownPirce()));

            // 现金，融资额
            availableNum.setText(buyData.getAmount());

            if (!CommonUtils.isNull(buyData.getCurrency())) {
                String currencyStr = buyData.getCurrency();
                if ("HKD".equals(currencyStr)) {
                    orderMoneyTip.setText("港币订单：");
                    availableNumTip.setText("港币可用：");
                    financingNumTip.setText("港币可融：");
                } else if ("USD".equals(currencyStr)) {
                    orderMoneyTip.setText("美元订单：");
                    availableNumTip.setText("美元可用：");
                    financingNumTip.setText("美元可融：");
                } else if ("CNY".equals(currencyStr)) {
                    orderMoneyTip.setText("人民币订单：");
                    availableNumTip.setText("人民币可用：");
                    financingNumTip.setText("人民币可融：");
                }
            }

            if (!CommonUtils.isNull(buyData.getFinancingAmount())) {
                financingNum.setText(buyData.getFinancingAmount());
            }

            minusPer.setText(buyData.getPriceStep());
            addPer.setText(buyData.getPriceStep());
            minusNumPer.setText(buyData.getLots());
            addNumPer.setText(buyData.getLots());

            if (!CommonUtils.isNull(buyData.getLastPrice())) {
                // Filling the price box fires priceTextWatcher, which trims decimals and
                // recomputes the order amount.
                priceEdit.setText(buyData.getLastPrice().replace("+", "").replace("-", ""));
            }

            stockMarket = buyData.getMarket();

            if ("1".equals(buyData.getSuspend())) {
                tingpai.setVisibility(View.VISIBLE);
                setViewUnable();
            } else {
                tingpai.setVisibility(View.GONE);
            }

            // For a buy, the cash max rounded to lots is shown first and then replaced by the
            // margin max when isLoan is 1. Unlike the refresh path, this does not check the mode.
            if (type == 0) {
                // 买入

                // 最大可买股数
                if (!CommonUtils.isNull(buyData.getMaxQuantity())) {
                    int quantitynum = Integer.parseInt(buyData.getMaxQuantity().replace("股", ""));
                    int minNum = Integer.parseInt(buyData.getLots());
                    quantitynum = quantitynum - quantitynum % minNum;

                    numEdit.setHint("最大可买" + quantitynum + "股");
                }

                // 允许融资时的最大可买数量
                if (isLoan == 1) {
                    if (!CommonUtils.isNull(buyData.getMaxQuantityWithLoan())) {
                        int quantitynum = Integer.parseInt(buyData.getMaxQuantityWithLoan().replace("股", ""));
                        int minNum = Integer.parseInt(buyData.getLots());
                        quantitynum = quantitynum - quantitynum % minNum;

                        numEdit.setHint("最大可买" + quantitynum + "股");
                    }
                }

            } else if (type == 1) {
                // 卖出
                numEdit.setHint("最大可卖" + buyData.getMaxQuantity() + "股");
            }

            // 买五档/十档
            if (buyData.getBuyList() != null && buyData.getBuyList().size() > 0) {
                fiveDetailsLayout.setVisibility(View.VISIBLE);
                addViewToPankou(buyData, fiveBuyLayout, 0, false);

                if (buyData.getBuyList().size() == 5) {
                    fiveBuyTitle.setText("买盘5档");
                    fiveSellTitle.setText("卖盘5档");

                } else if (buyData.getBuyList().size() == 10) {
                    fiveBuyTitle.setText("买盘10档");
                    fiveSellTitle.setText("卖盘10档");

                } else if (buyData.getBuyList().size() == 1) {
                    fiveBuyTitle.setText("买盘1档");
                    fiveSellTitle.setText("卖盘1档");
                }

            } else {
                fiveDetailsLayout.setVisibility(View.GONE);
            }

            // 卖五档/十档
            if (buyData.getSellList() != null && buyData.getSellList().size() > 0) {
                fiveDetailsLayout.setVisibility(View.VISIBLE);
                addViewToPankou(buyData, fiveSellLayout, 1, false);

            } else {
                fiveDetailsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In simulated mode, a non-"0" foreign account id in the page data is copied with its open URL
     * into TradeForeignManager's static fields. Real mode leaves those fields untouched.
     */
    private void isLockRealAccount() {
        if (buyData != null) {
            if (!CommonUtils.isNull(buyData.getWaipanAccountID())) {
                String accountID = buyData.getWaipanAccountID();
                if (!"0".equals(accountID)) {
                    if (userTradeType == 1) {
                        TradeForeignManager.accountID = accountID;
                        TradeForeignManager.foreignOpenUrl = buyData.getWaipanOpenUrl();
                    }
                }
            }
        }
    }

    private void setViewUnable() {
    }

    /**
     * 添加五档到布局
     *
     */
    private void addViewToPankou(ForeignBuyPageData buyData, LinearLayout linearlayout, int type, boolean isAutoRefresh) {

        if (buyData != null) {
            if (!isAutoRefresh) {
                linearlayout.removeAllViews();
            }

            // 买
            if (type == 0) {
                setFiveDetailsData(type, buyData.getBuyList(), linearlayout, isAutoRefresh);
            }
            // 卖
            if (type == 1) {
                setFiveDetailsData(type, buyData.getSellList(), linearlayout, isAutoRefresh);
            }
        }

    }

    /**
     * Fills one side of the order book. When refreshing, a row missing at index i is inflated and
     * appended. Rows left over from a longer earlier list stay on screen.
     */
    private void setFiveDetailsData(int type, List<TradeForeignAskData> list, LinearLayout linearlayout, boolean isAutoRefresh) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                TradeForeignAskData data = list.get(i);
                View view = null;

                if (!isAutoRefresh) {
                    view = LayoutInflater.from(this).inflate(R.layout.item_foreign_five_details, null);
                } else {
                    view = linearlayout.getChildAt(i);
                    if (view == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.item_foreign_five_details, null);
                        linearlayout.addView(view);
                    }
                }

                TextView titleView = (TextView) view.findViewById(R.id.titleView);
                TextView priceView = (TextView) view.findViewById(R.id.priceView);
                TextView numView = (TextView) view.findViewById(R.id.numView);

                if (!CommonUtils.isNull(data.getTitle())) {
                    titleView.setText(data.getTitle());
                }

                if (!CommonUtils.isNull(data.getAskp())) {
                    // The price is shown without its sign, but the colour still comes from the
                    // signed value.
                    priceView.setText(data.getAskp().replace("+", "").replace("-", ""));
                }

                if (!CommonUtils.isNull(data.getAskv())) {
                    numView.setText(data.getAskv());
                }

                priceView.setTextColor(ImageUtil.getValueColor(data.getAskp()));

                if (type == 0) {
                    view.setBackgroundColor(getResColor(R.color.color_foreign_five_details_buy_bg));
                    // The first row, the level nearest the last price, gets the stronger highlight
                    // colour.
                    if (i == 0) {
                        view.setBackgroundColor(getResColor(R.color.color_foreign_five_details_buy_s));
                    }
                    view.setId(ID_BUY);
                } else if (type == 1) {
                    view.setBackgroundColor(getResColor(R.color.color_foreign_five_details_sell_bg));
                    if (i == 0) {
                        view.setBackgroundColor(getResColor(R.color.color_foreign_five_details_sell_s));
                    }
                    view.setId(ID_SELL);
                }

                // The tag carries the level's data, so a tap on the row in onClick can copy its
                // price.
                view.setTag(data);
                view.setOnClickListener(this);

                if (!isAutoRefresh) {
                    linearlayout.addView(view);
                }
            }

        }

    }

    /**
     * 点击不同买入btn
     */
    private void showBuyPage() {
        // Resets to buy mode and clears the quantity. Currency labels default to HKD until a
        // response names the currency, and simulated mode hides financing and margin. The page is
        // requested again at the end.
        type = 0;
        buyCheck.setBackgroundResource(R.drawable.check_s);
        sellCheck.setBackgroundResource(R.drawable.check_n);

        operateCustomButton.setBackgroundResource(R.drawable.shape_pick_prize);
        operateMarketButton.setBackgroundResource(R.drawable.shape_pick_prize);
        operateCustomButton.setText("买入");
        operateMarketButton.setText("市价买入");

        numEdit.setText("");
        numEdit.setHint("最大可买0股");

        availableNumTip.setVisibility(View.VISIBLE);
        availableNum.setVisibility(View.VISIBLE);
        financingNumTip.setVisibility(View.VISIBLE);
        financingNum.setVisibility(View.VISIBLE);

        orderMoneyTip.setText("港币订单：");
        availableNumTip.setText("港币可用：");
        financingNumTip.setText("港币可融：");

        if (userTradeType == 1) {
            // 模拟没有融资
            financingNumTip.setVisibility(View.GONE);
            financingNum.setVisibility(View.GONE);
            radio_lean.setVisibility(View.GONE);

            questionImg.setVisibility(View.VISIBLE);

        } else {
            financingNumTip.setVisibility(View.VISIBLE);
            financingNum.setVisibility(View.VISIBLE);
            radio_lean.setVisibility(View.VISIBLE);

            questionImg.setVisibility(View.GONE);

        }

        refreshData();
    }

    /**
     * 卖出
     */
    private void showSellPage() {
        // Resets to sell mode. Cash and financing rows are hidden and margin is not offered; the
        // page is requested again at the end.
        type = 1;
        radio_lean.setVisibility(View.GONE);
        buyCheck.setBackgroundResource(R.drawable.check_n);
        sellCheck.setBackgroundResource(R.drawable.check_s);

        operateCustomButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        operateMarketButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        operateCustomButton.setText("卖出");
        operateMarketButton.setText("市价卖出");

        numEdit.setText("");
        numEdit.setHint("最大可卖0股");

        orderMoneyTip.setText("港币订单：");
        availableNumTip.setText("港币可用：");
        financingNumTip.setText("港币可融：");

        availableNumTip.setVisibility(View.GONE);
        availableNum.setVisibility(View.GONE);
        financingNumTip.setVisibility(View.GONE);
        financingNum.setVisibility(View.GONE);
        questionImg.setVisibility(View.GONE);

        refreshData();
    }

    @Override
    public void onClick(View v) {

        // Order-book rows use ID_BUY and ID_SELL, and every other case is a layout id.
        switch (v.getId()) {
            case R.id.titleBackBtn:
                finish();
                break;

            // 选择买入、卖出
            case R.id.buyBtn:
                showBuyPage();
                break;
            case R.id.sellBtn:
                showSellPage();
                break;

            // 选择 实盘/模拟
            case R.id.foreign_real_trade:
                // The real choice is saved even when an account is needed. Only without that need
                // does the mode switch, and unchecking margin sets isLoan back to 0 through its
                // listener. Otherwise the account-opening page is shown and userTradeType stays
                // unchanged.
                changeTopTradeTypeBg(0);
                TradeForeignManager.saveForeignTradeType(this, 0);
                if (!needKaihu()) {
                    setTradeType(0);
                    radio_lean.setChecked(false);
                }
                break;
            case R.id.foreign_virtual_trade:
                // Switching from real to simulated fetches the rules first, so the question-mark
                // dialog has text.
                if (userTradeType == 0) {
                    requestVirtualRules();
                }

                setTradeType(1);
                TradeForeignManager.saveForeignTradeType(this, 1);
                break;

            // 点击五档填入价格
            case ID_BUY:
            case ID_SELL:
                // 五档行情
                TradeForeignAskData askData = (TradeForeignAskData) v.getTag();

                // Copies the tapped level's price into the price box, e.g. "+12.340" becomes
                // "12.34" through the double. Zero or negative prices are ignored.
                if (!CommonUtils.isNull(askData.getAskp())) {
                    String priceStr = askData.getAskp().replace("+", "").replace("-", "");

                    if (!CommonUtils.isNull(priceStr)) {
                        double price = Double.parseDouble(priceStr);
                        if (price > 0) {
                            priceEdit.setText("" + price);
                        }
                    }

                }
                break;

            // 选择股票
            case R.id.stockName:
            case R.id.stockCodeEdit:
            case R.id.selectStockLayout:

                // Opens stock search with request code 1; onActivityResult takes the chosen code
                // when resultCode is 2.
                Intent intent = new Intent();
                intent.putExtra("stockcode", stockCodeEdit.getText().toString());

                intent.putExtra("tradeType", userTradeType);
                intent.setClass(this, TradeForeignStockSearchActivity.class);
                startActivityForResult(intent, 1);

                break;

            // 选择数量
            case R.id.fourBtn:
                // Divisor for setBuyNum: 4 for a quarter, 3 for a third, 2 for half and 1 for the
                // whole position.
                setBuyNum(4);
                break;
            case R.id.threeBtn:
                setBuyNum(3);
                break;
            case R.id.halfBtn:
                setBuyNum(2);

                break;
            case R.id.allBtn:
                setBuyNum(1);
                break;

            // +- 箭头
            case R.id.addPriceBtn:
                addPrice();
                break;

            case R.id.minusPriceBtn:
                minusPrice();
                break;

            case R.id.addNumBtn:
                addNum();
                break;

            case R.id.minusNumBtn:
                minusNum();
                break;

            // 问号--模拟交易规则
            case R.id.questionImg:
                // Index 0 is the title and index 1 the body, as built by parseVirtualRules.
                if (virtualRulesArray != null) {
                    String title = virtualRulesArray[0];
                    String rules = virtualRulesArray[1];

                    CustomDialog dialog = new CustomDialog(this, handler, false, title, rules, "", "", "");
                    dialog.show();
                }
                break;

            case R.id.operateCustomButton:
                operate(false);
                break;

            case R.id.operateMarketButton:
                operate(true);
                break;

        }
    }

    /**
     * Checks that code, quantity and price are filled and that the lot rules hold. It then works
     * out the margin part and, for market orders, an estimated price. Nothing is sent here; the
     * confirm dialog's handler places the order.
     */
    private void operate(boolean isMarket) {
        if (buyData != null) {

            if (CommonUtils.isNull(stockCodeEdit.getText().toString())) {
                ToastTool.showToast("请输入股票代码");
                return;
            }

            if (CommonUtils.isNull(numEdit.getText().toString())) {
                ToastTool.showToast("请输入数量");
                return;
            }

            if (CommonUtils.isNull(priceEdit.getText().toString())) {
                ToastTool.showToast("请输入价格");
                return;
            }

            String num = numEdit.getText().toString();

            if (isObeyTradeRules(num)) {

                String typeStr = "买入";

                if (type == 0) {
                    typeStr = "买入";
                } else if (type == 1) {
                    typeStr = "卖出";
                    double stockNum = Double.parseDouble(buyData.getMaxQuantity().replace("股", ""));
                }

                String priceStr = priceEdit.getText().toString();

                Handler mHandler = handler;

                String orderMoneyStr = orderMoney.getText().toString();

                // Margin portion of a limit order, computed from the displayed order amount. A
                // financing amount written as zero forces it to "0".
                String itemOrderMoney = caculateLoanMoney(orderMoneyStr, buyData.getAmount(), buyData.getFinancingAmount());
                if (buyData.getFinancingAmount() != null) {
                    String isRegular = buyData.getFinancingAmount();
                    if ("0".equals(isRegular) || "0.00".equals(isRegular) || "0.0".equals(isRegular)) {
                        itemOrderMoney = "0";
                    }
                }

                // Market orders are priced 5 steps away from the last price. With last 10.00 and
                // step 0.01, a buy uses 10.05 and 200 shares come to 2010.0. A sell uses 9.95, or
                // 1990.0. A buy also recomputes the margin part from that total.
                if (isMarket) {
                    // 市价单以最新价上下浮动5个价位估算
                    if (!CommonUtils.isNull(buyData.getLastPrice())) {
                        priceStr = buyData.getLastPrice().replace("+", "").replace("-", "");
                    }

                    if (!CommonUtils.isNull(priceStr) && buyData != null) {
                        double price = Double.parseDouble(priceStr);
                        if (!CommonUtils.isNull(buyData.getPriceStep())) {
                            double step = Double.parseDouble(buyData.getPriceStep());
                            step = 5 * step;

                            double count = Double.parseDouble(numEdit.getText().toString());
                            double allMoney = 0;

                            if (type == 0) {
                                priceStr = "" + CommonUtils.add(price, step);

                                allMoney = count * CommonUtils.add(price, step);

                                itemOrderMoney = "" + allMoney;
                                itemOrderMoney = caculateLoanMoney(itemOrderMoney, buyData.getAmount(), buyData.getFinancingAmount());

                            } else if (type == 1) {
                                priceStr = "" + CommonUtils.sub(price, step);

                                allMoney = count * CommonUtils.sub(price, step);
                            }

                            // Without a price step the estimate block is skipped, so the dialog
                            // shows the last price with the limit-order amount.
                            priceStr = CommonUtils.getNDecimal(priceStr, numStep);
                            orderMoneyStr = CommonUtils.getNDecimal("" + allMoney, numStep);
                        }
                    }

                    // Any sign is stripped and the market suffix appended. marketHandler then
                    // sends the order with market flag 1.
                    priceStr = priceStr.replace("+", "").replace("-", "") + "(市价)";
                    mHandler = marketHandler;
                }

                // The dialog gets the chosen handler and, according to handler and marketHandler,
                // message 1 makes that handler place the order.
                ForeignOrderConfirmDialog dialog = new ForeignOrderConfirmDialog(TradeForeignBuyActivity.this, mHandler, typeStr,
                        stockName.getText().toString() + "(" + stockCode + ")", priceStr, numEdit.getText().toString(),
                        orderMoneyStr, userTradeType, buyData.getNote(), isLoan, itemOrderMoney,
                        "", "", "", "", "", 0, "", "", "", "", 0, type, "", "", "", "", "", "", false);
                dialog.show();
            }
        }
    }

    /**
     * 计算融资金额，保留numStep位小数
     */
    private String caculateLoanMoney(String totalMoneyStr, String assetStr, String loanMoneyStr) {
        String loanMoneStr = "0";
        if (buyData == null) {
            return loanMoneStr;
        }

        if (userTradeType == 0 && type == 0) {
            double asset = Double.parseDouble(assetStr);
            double totalMoney = Double.parseDouble(totalMoneyStr);

            double loanMoney = CommonUtils.sub(totalMoney, asset);
            double loanMoneyForMax = Double.parseDouble(loanMoneyStr);

            if (loanMoney < 0) {
                loanMoneStr = "0";
            } else {
                if (loanMoney > loanMoneyForMax) {
                    loanMoney = loanMoneyForMax;
                }

                loanMoneStr = CommonUtils.getNDecimal("" + loanMoney, numStep);
            }
        } else {
            loanMoneStr = "0";
        }

        return loanMoneStr;
    }

    /* 判断是否符合交易规则 */
    private boolean isObeyTradeRules(String numStr) {
        boolean isObey = false;
        if (!CommonUtils.isNull(numStr)) {

            if (buyData != null && !CommonUtils.isNull(buyData.getLots())) {
                int num = Integer.parseInt(numStr);
                int minNum = Integer.parseInt(buyData.getLots());

                int allNum = Integer.parseInt(buyData.getMaxQuantity().replace("股", ""));

                if ("HK".equals(stockMarket) || "US".equals(stockMarket)) {
                    if (num % minNum != 0) {
                        ToastTool.showToast("委托数量必须是" + minNum + "的整数倍");
                        return isObey;
                    }
                } else {
                    if (type == 0) {
                        // 买入
                        if (num % minNum != 0) {
                            ToastTool.showToast("委托数量必须是" + minNum + "的整数倍");
                            return isObey;
                        }
                    } else if (type == 1) {
                        // 卖出
                        if (num % minNum != 0) {
                            if (num != allNum) {
                                ToastTool.showToast("委托数量必须是" + minNum + "的整数倍");
                                return isObey;
                            }
                        }
                    }
                }
                isObey = true;
            }
        }

        return isObey;
    }

    /**
     * Lowers the price by one step and keeps it only if it stays above 0, so 0.01 with step 0.01
     * is left unchanged.
     */
    private void minusPrice() {
        String priceStr = priceEdit.getText().toString();

        if (!CommonUtils.isNull(priceStr) && buyData != null) {
            double price = Double.parseDouble(priceStr);
            if (!CommonUtils.isNull(buyData.getPriceStep())) {
                double jia = Double.parseDouble(buyData.getPriceStep());
                price = CommonUtils.sub(price, jia);

                if (price > 0) {
                    priceEdit.setText(CommonUtils.getNDecimal("" + price, numStep));
                }

            }
        }
    }

    /**
     * The local numStep here is the lot size, not the decimal count. A result of 0 or less is
     * rejected, so 100 minus lot 100 leaves 100.
     */
    private void minusNum() {
        String numStr = numEdit.getText().toString();

        if (!CommonUtils.isNull(numStr) && buyData != null) {
            int num = Integer.parseInt(numStr);

            if (!CommonUtils.isNull(buyData.getLots())) {
                int numStep = Integer.parseInt(buyData.getLots());
                num = num - numStep;

                if (num > 0) {
                    numEdit.setText("" + num);
                }
            }

            String text = numEdit.getText().toString();
            if (!CommonUtils.isNull(text) && text.length() > 0) {
                // Keeps the cursor at the end of the box after the programmatic change.
                numEdit.setSelection(text.length());
            }
        }

    }

    /**
     * Raises the price by one step, formatted to numStep decimals.
     */
    private void addPrice() {
        String priceStr = priceEdit.getText().toString();

        if (!CommonUtils.isNull(priceStr) && buyData != null) {
            double price = Double.parseDouble(priceStr);
            if (!CommonUtils.isNull(buyData.getPriceStep())) {
                double jia = Double.parseDouble(buyData.getPriceStep());
                price = CommonUtils.add(price, jia);

                if (price > 0) {
                    priceEdit.setText(CommonUtils.getNDecimal("" + price, numStep));
                }

            }
        }
    }

    /**
     * Adds one lot, and fills in a single lot when the box is empty.
     */
    private void addNum() {
        String numStr = numEdit.getText().toString();

        if (!CommonUtils.isNull(numStr) && buyData != null) {
            int num = Integer.parseInt(numStr);

            if (!CommonUtils.isNull(buyData.getLots())) {
                int numStep = Integer.parseInt(buyData.getLots());
                num = num + numStep;

                numEdit.setText("" + num);
            }

            String text = numEdit.getText().toString();
            if (!CommonUtils.isNull(text) && text.length() > 0) {
                numEdit.setSelection(text.length());
            }

        } else {
            if (buyData != null) {
                int numStep = Integer.parseInt(buyData.getLots());
                numEdit.setText("" + numStep);
            }
        }
    }

    /**
     * 1 、2 、3 、4分别表示全仓、半仓、1/3仓、1/4仓
     */
    private void setBuyNum(int discount) {
        if (buyData != null && !CommonUtils.isNull(buyData.getMaxQuantity())) {
            int quantitynum = Integer.parseInt(buyData.getMaxQuantity().replace("股", ""));
            if (userTradeType == 0 && type == 0) {
                if (isLoan == 1) {
                    quantitynum = Integer.parseInt(buyData.getMaxQuantityWithLoan().replace("股", ""));
                }
            }

            quantitynum = quantitynum / discount;

            if (type == 0) {

                if (userTradeType == 1) {
                    quantitynum = getMaxTradeNum(discount);
                }

                int minNum = Integer.parseInt(buyData.getLots());
                quantitynum = quantitynum - quantitynum % minNum;
            } else if (type == 1) {
                // HK and US sells always round to lots. Other markets keep an odd-lot total when
                // selling everything (discount 1), in line with isObeyTradeRules.
                int minNum = Integer.parseInt(buyData.getLots());
                if ("HK".equals(stockMarket) || "US".equals(stockMarket)) {
                    quantitynum = quantitynum - quantitynum % minNum;
                } else {
                    if (discount != 1) {
                        quantitynum = quantitynum - quantitynum % minNum;
                    }
                }
            }

            String text = "" + quantitynum;
            numEdit.setText(text);

            if (!CommonUtils.isNull(text) && text.length() >= 1) {
                numEdit.setSelection(text.length());
            }

        }
    }

    // 模拟给出。美股最大可买：帐号余额/（价格*每手股数）向下取整
    private int getMaxTradeNum(int discount) {
        int maxTradeNum = 0;
        if (buyData != null) {

            String priceStr = priceEdit.getText().toString();
            double price = 0;
            if (!CommonUtils.isNull(priceStr)) {
                price = Double.parseDouble(priceStr);
            }

            String amountStr = buyData.getAmount();
            double amount = Double.parseDouble(amountStr);

            if (amount < 0) {
                return 0;
            }

            price = Math.abs(price);
            int itemNum = Integer.parseInt(buyData.getLots());
            maxTradeNum = (int) (Math.floor(amount / price / discount / itemNum) * itemNum);
        }

        return maxTradeNum;
    }

    /**
     * Counts the digits after the last dot, so "0.005" gives 3 and "0.10" gives 2. A step with no
     * dot, or with nothing after the dot, keeps the default of 2.
     */
    private void setNumStep(String sdb) {
        // 默认2位
        numStep = 2;

        // "0.01"
        if (!CommonUtils.isNull(sdb) && sdb.contains(".")) {
            int pos = sdb.lastIndexOf(".");
            if (pos > -1) {
                String str = sdb.substring(pos + 1);
                int len = str.length();
                if (len > 0) {
                    numStep = len;
                }
            }
        }
    }

    /**
     * Hides the form and shows the web view. It appends channel, version and packtype query
     * parameters to the stored open URL, then loads it only while refreshState is 0.
     */
    private void showKiahuView() {
        buyPageScrollView.setVisibility(View.GONE);
        tradeWebView.setVisibility(View.VISIBLE);

        String param = "s=" + CommonDataManager.CHANNEL + "&version=" + CommonDataManager.VERSIONNAME + "&packtype=1";

        String tempUrl = "";
        OpenAccountData data = MyApplication.getInstance().userOpenAccountStatus;
        if (data != null && !CommonUtils.isNull(data.getWaipanOpenUrl())) {
            tempUrl = data.getWaipanOpenUrl();
        }

        tempUrl += "?" + param;
        if (refreshState == 0) {
            tradeWebView.loadUrl(tempUrl);
        }

    }

    private void showTradeView() {
        buyPageScrollView.setVisibility(View.VISIBLE);
        tradeWebView.setVisibility(View.GONE);
    }

    /**
     * Returns true when the open-account status has an empty or "0" foreign account id and an open
     * URL. In that case it also switches the screen to the account-opening page. With no status
     * object it returns false.
     */
    private boolean needKaihu() {
        boolean needKaiHu = false;

        OpenAccountData data = MyApplication.getInstance().userOpenAccountStatus;
        if (data != null && (CommonUtils.isNull(data.getWaipanAccountID()) || "0".equals(data.getWaipanAccountID()))) {
            if (!CommonUtils.isNull(data.getWaipanOpenUrl())) {
                showKiahuView();
                needKaiHu = true;
            }
        }

        return needKaiHu;

    }

    /**
     * Turns on JavaScript, turns off zoom and the cache, and exposes WebAppInterface to page
     * scripts under the name "android".
     */
    private void setWebView() {
        tradeWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条风格
        WebSettings webSettings = tradeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不用缓存

        tradeWebView.addJavascriptInterface(new WebAppInterface(this), "android");

        tradeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });

        // MyWebViewClient is the client installed last.
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        tradeWebView.setWebViewClient(myWebViewClient);

    }

    class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        // HTML的按钮onclick事件需要JavaScript的login()方法
        @JavascriptInterface
        public void login() {
            UserManager.isToLogin(TradeForeignBuyActivity.this, 1);
        }

        // 网页需要设置UserToken
        @JavascriptInterface
        public String getUserToken() {
            // An empty string means no user is logged in.
            String token = "";
            if (UserManager.isExist()) {
                token = UserManager.userInfo.getUserToken();
            }

            return token;
        }

        // 加载开户页面
        @JavascriptInterface
        public String loadKaihuInTrade() {
            // Returns "1" to the page, whatever its state.
            return "1";
        }

        @JavascriptInterface
        public void startKaihuInTrade(String url) {
            TradeForeignManager.toOpenAccountInTrade(TradeForeignBuyActivity.this, url);
        }

        // 拨打电话
        @JavascriptInterface
        public void telPhone(String phone) {

            CommonUtils.callPhone(TradeForeignBuyActivity.this, phone);
        }

        @JavascriptInterface
        public void bindMobile() {
            moveNextActivity(BindMobileActivity.class, true);
        }

        // 初始化刷新
        @JavascriptInterface
        public void initRefresh(int refreshState) {
            // Sets the state that decides whether showKiahuView loads the URL again.
            TradeForeignBuyActivity.this.refreshState = refreshState;
        }

    }

    /**
     * Page-load hooks; only the SSL error callback changes the default behaviour.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A page whose certificate fails is not loaded.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    private void initView() {
        titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
        selectTradeTypeLayout = (RelativeLayout) findViewById(R.id.selectTradeTypeLayout);

        mainTitleView = (TextView) findViewById(R.id.mainTitleView);
        foreignSwitchTypeLayout = (RelativeLayout) findViewById(R.id.foreignSwitchTypeLayout);

        realTradeBtn = (Button) findViewById(R.id.foreign_real_trade);
        virtualTradeBtn = (Button) findViewById(R.id.foreign_virtual_trade);

        buyPageScrollView = (ScrollView) findViewById(R.id.buyPageScrollView);
        tradeWebView = (WebView) findViewById(R.id.tradeWebView);

        warningTip = (TextView) findViewById(R.id.warningTip);

        buyBtn = (LinearLayout) findViewById(R.id.buyBtn);
        sellBtn = (LinearLayout) findViewById(R.id.sellBtn);
        buyCheck = (ImageView) findViewById(R.id.buyCheck);
        sellCheck = (ImageView) findViewById(R.id.sellCheck);
        stockCodeEdit = (EditText) findViewById(R.id.stockCodeEdit);
        selectStockLayout = (RelativeLayout) findViewById(R.id.selectStockLayout);
        stockName = (TextView) findViewById(R.id.stockName);
        radio_lean = (CheckBox) findViewById(R.id.radio_lean);
        newPrice = (TextView) findViewById(R.id.newPrice);
        updownRate = (TextView) findViewById(R.id.updownRate);
        updownRatePrice = (TextView) findViewById(R.id.updownRatePrice);
        minusPriceBtn = (LinearLayout) findViewById(R.id.minusPriceBtn);
        addPriceBtn = (LinearLayout) findViewById(R.id.addPriceBtn);
        minusNumBtn = (LinearLayout) findViewById(R.id.minusNumBtn);
        addNumBtn = (LinearLayout) findViewById(R.id.addNumBtn);
        priceEdit = (EditText) findViewById(R.id.priceEdit);
        numEdit = (EditText) findViewById(R.id.numEdit);
        fourBtn = (Button) findViewById(R.id.fourBtn);
        threeBtn = (Button) findViewById(R.id.threeBtn);
        halfBtn = (Button) findViewById(R.id.halfBtn);
        allBtn = (Button) findViewById(R.id.allBtn);
        minusPer = (TextView) findViewById(R.id.minusPer);
        addPer = (TextView) findViewById(R.id.addPer);
        minusNumPer = (TextView) findViewById(R.id.minusNumPer);
        addNumPer = (TextView) findViewById(R.id.addNumPer);
        orderMoney = (TextView) findViewById(R.id.orderMoney);
        availableNum = (TextView) findViewById(R.id.availableNum);
        financingNum = (TextView) findViewById(R.id.financingNum);
        orderMoneyTip = (TextView) findViewById(R.id.orderMoneyTip);
        availableNumTip = (TextView) findViewById(R.id.availableNumTip);
        // The financing label field is bound to R.id.financingTip.
        financingNumTip = (TextView) findViewById(R.id.financingTip);
        tingpai = (TextView) findViewById(R.id.tingpai);
        operateCustomButton = (Button) findViewById(R.id.operateCustomButton);
        operateMarketButton = (Button) findViewById(R.id.operateMarketButton);

        fiveDetailsLayout = (LinearLayout) findViewById(R.id.fiveDetailsLayout);
        fiveBuyLayout = (LinearLayout) findViewById(R.id.fiveBuyLayout);
        fiveSellLayout = (LinearLayout) findViewById(R.id.fiveSellLayout);
        fiveBuyTitle = (TextView) findViewById(R.id.fiveBuyTitle);
        fiveSellTitle = (TextView) findViewById(R.id.fiveSellTitle);
        questionImg = (ImageView) findViewById(R.id.questionImg);
    }

    /*
     * 解析模拟交易规则
     */
    private String[] parseVirtualRules(String resultStr) {
        StringBuilder sb = new StringBuilder();
        String result[] = null;
        String title = "";
        if (CommonUtils.isNull(resultStr)) {
            return result;
        }

        try {

            JSONObject myJsonObject = new JSONObject(resultStr);
            if (!myJsonObject.isNull("title")) {
                title = myJsonObject.getString("title");
            }

            // 分割 text
            if (!myJsonObject.isNull("datas")) {
                JSONArray dataArray = myJsonObject.getJSONArray("datas");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemObj = dataArray.getJSONObject(i);
                    if (!itemObj.isNull("text")) {
                        sb.append(itemObj.getString("text"));
                        sb.append("\r\n");
                    }

                }
            }

            // 股票比例 rateText
            if (!myJsonObject.isNull("rateText")) {
                sb.append("\r\n");
                sb.append(myJsonObject.getString("rateText"));
                sb.append("\r\n");
            }

            // 股票比例 rate
            if (!myJsonObject.isNull("rate")) {
                JSONArray rateArray = myJsonObject.getJSONArray("rate");
                for (int i = 0; i < rateArray.length(); i++) {
                    JSONObject itemObj = rateArray.getJSONObject(i);
                    if (!itemObj.isNull("key")) {
                        sb.append(itemObj.getString("key"));
                        sb.append("=");
                    }

                    if (!itemObj.isNull("value")) {
                        sb.append(itemObj.getString("value"));

                        if (i != rateArray.length() - 1) {
                            sb.append("\r\n");
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        result = new String[] { title, sb.toString() };
        return result;
    }

    /**
     * Confirm-dialog callback for limit orders. Message 1 sends an order for the type that is
     * current when the message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 下单
                if (type == 0) {
                    orderRequest(0, "B");
                } else if (type == 1) {
                    orderRequest(0, "S");
                }

            }
        }
    };

    /**
     * Same as handler but sends market flag 1. orderRequest still sends the typed price, not the
     * estimate shown in the dialog.
     */
    private Handler marketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 市价下单
                if (type == 0) {
                    orderRequest(1, "B");
                } else if (type == 1) {
                    orderRequest(1, "S");
                }

            }
        }
    };

    /**
     * Network-tip dialog callback. On 0, if a TradeForeignPositionActivity is on the stack, it is
     * finished and a new one opened, and then this screen closes. On 1 the screen only closes.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                if (AppActivityStack.getInstance().isActivityInStack(TradeForeignPositionActivity.class)) {
                    AppActivityStack.getInstance().finishActivityOfClass(TradeForeignPositionActivity.class);
                    moveNextActivity(TradeForeignPositionActivity.class, null);
                }

                finish();

            } else if (msg.what == 1) {
                finish();
            }

        }
    };

    /**
     * Stops priceTextWatcher from running again when its own setText fires it.
     */
    private boolean isChanged = false;

    // 输入控制，价格小数位不超过numStep位
    private TextWatcher priceTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the price box even when the quantity box fired the watcher, so either edit
            // trims the price and recomputes the amount.
            String contents = priceEdit.getText().toString();

            if (isChanged) {
                return;
            }

            isChanged = true;

            String cuttedStr = contents;

            boolean hasCutted = false;
            for (int i = contents.length() - 1; i >= 0; i--) {
                char ch = contents.charAt(i);
                if ('.' == ch) {

                    // Trims only when the dot is numStep + 2 characters from the end, meaning
                    // exactly one extra decimal. With numStep 2, "12.345" has its dot at 2 = 6 - 4
                    // and becomes "12.34". That one-digit trim runs on each keystroke.
                    if (i == (contents.length() - (numStep + 2))) {
                        cuttedStr = contents.substring(0, (i + (numStep + 1)));
                        if (cuttedStr.endsWith(".")) {
                            cuttedStr = cuttedStr.substring(0, (i + 1));
                        }
                        hasCutted = true;

                        break;
                    }
                }
            }

            if (hasCutted) {
                priceEdit.setText(cuttedStr);
            }

            // 移动光标
            if (!CommonUtils.isNull(contents) && contents.length() >= 1) {
                priceEdit.setSelection(priceEdit.length());
            }

            isChanged = false;

            // The trimmed price is used even when hasCutted is false, because cuttedStr then
            // equals the box text.
            String num = numEdit.getText().toString();
            caculateOrderMoney(cuttedStr, num);

            // 模拟交易
            if (userTradeType == 1) {
                if (type == 0) {
                    numEdit.setHint("最大可买" + getMaxTradeNum(1) + "股");
                    if (CommonUtils.isNull(contents)) {
                        if (buyData != null) {
                            numEdit.setHint("最大可买" + buyData.getMaxQuantity() + "股");
                        } else {
                            numEdit.setHint("最大可买" + 0 + "股");
                        }
                    }

                } else if (type == 1) {
                    if (buyData != null) {
                        numEdit.setHint("最大可卖" + buyData.getMaxQuantity() + "股");
                    }
                }
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 2) {
            // 股票交易
            String stockCode = data.getStringExtra("stockCode");
            stockCodeEdit.setText(stockCode);

            numEdit.setText("");
        }

    }

}
