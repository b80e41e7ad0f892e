/*
 * Shows a buy or sell order panel for one stock and places the order through the logged-in broker
 * account. onCreate reads the stock, price and side from the arguments and derives the price step
 * and decimal count from the latest price. onViewCreated binds the controls only when a broker is
 * logged in; otherwise onActivityCreated or setCurrent sends the user to broker login. Edits to
 * price or count recompute the total and the fund; a buy or sell button opens the confirm panel
 * (panelMode 1), and its confirm button calls submitOrder. The trade callbacks then fill the
 * result panel (panelMode 2). A password request goes to BrokerManager.callInputPwd, and the
 * answer comes back as a BrokerPwdResultEvent, which resubmits the order while the fragment is
 * resumed.
 */
package com.talrevel.stock.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.trade.activity.baisc.BrokerRequestContext;
import com.tordevik.trade.activity.baisc.BrokerSystemRequestContext;
import com.tordevik.trade.data.manager.BrokerActionManager;
import com.tordevik.trade.data.manager.BrokerInfo;
import com.tordevik.trade.data.manager.BrokerManager;
import com.tordevik.trade.data.manager.TradeManager;
import com.tordevik.trade.event.BrokerPwdResultEvent;
import com.tordevik.trade.tools.BrokerCommonUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * panelMode, marketPriceMode and buySellType are shared by every listener and callback below, and
 * each one reads them when it runs, not when it is created.
 */
public class ATradeFragment extends Fragment {

    //交易方式标志 true=市价，false=限价
    private boolean marketPriceMode = false;
    //面板是否已经显示
    private boolean panelShown = false;

    /**
     * These values are read from the fragment arguments in onCreate and are not changed
     * afterwards; newPrice also sets the price precision.
     */
    private String stockName;
    private String stockCode;
    private String market;
    private String newPrice;
    private String upPrice;
    private String downPrice;
    /**
     * markUp is passed only to StockDisplayUtils.colorForChangeVariant to colour the latest price.
     */
    private String markUp;
    //买卖标志 0=买，1=卖
    private int buySellType;
    //委托面板类别 0=主面板，1=确定委托面板，2=委托结果面板
    private int panelMode = 0;

    /**
     * Read from the arguments with a default of true. When true, onActivityCreated checks login at
     * start-up. When false, the check waits until setCurrent(true) is called.
     */
    private boolean isOpenSelect = true;


    /**
     * Both views are looked up in the host activity, not in this fragment's view. setCurrent
     * installs a new back listener each time it runs, and clicking closeImage is how the panel is
     * closed before another screen opens.
     */
    private ImageView backImage, closeImage;
    //买卖面板标志 true=当前正在使用此面板，false=面板被关闭或隐藏
    private boolean isCurrent;

    //*******************************主面板控件**********************************************
    private ImageView brokerImage;
    private TextView brokerNameView;
    private TextView brokerAccountView;
    private TextView changeBrokerView;
    //价格
    private EditText priceInput;
    //数量
    private EditText countInput;
    //消费
    private TextView consumeView;
    //可用资金
    private TextView sumView;
    //最新价
    private TextView newPriceView;
    //涨停价
    private TextView upPriceView;
    //跌停价
    private TextView downPriceView;
    //限价买按钮
    private Button buyButton;
    //市价买按钮
    private Button marketBuyButton;
    //可用资金标签
    private TextView sumLabelView;
    //买入+-股数按钮
    private Button addMountButton, subMountButton;
    //价格+-按钮
    private Button addPriceButton, subPriceButton;

    //*******************************确定委托面板控件******************************************
    private View confirmPanel;
    /**
     * These stay null until the first showConfirmPanel inflates viewStub1.
     */
    private TextView confirmTitle, confirmPrice, confirmCount, confirmTotal;
    private Button confirmButton;

    //*******************************委托结果面板控件******************************************
    private View resultPanel;
    /**
     * These stay null until the first showResultPanel inflates viewStub2, so the trade callbacks
     * must call showResultPanel before using them.
     */
    private TextView resultMessage;
    private Button retryButton;

    //*******************************end**********************************************

    //价格增加或减少的量
    private float priceStep = 0.01f;
    //小数点后个数
    private int decimalCount = 2;

    /**
     * Re-read from BrokerManager on every onResume while logged in.
     */
    private BrokerInfo currentBroker;
    /**
     * innerCode and statType are only forwarded to the login and broker-list request contexts.
     */
    private String innerCode;
    private int statType;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs arrive through getArguments.
     */
    public ATradeFragment() {
        super();
    }

    /**
     * Set true by showConfirmPanel and false by showResultPanel; resetPanels does not change it.
     */
    public boolean isPanelShown() {
        return panelShown;
    }

    //设置此fragment是否是当前状态
    public void setCurrent(boolean isCurrent) {
        // Passing false only records the flag and leaves the listeners as they are.
        this.isCurrent = isCurrent;
        if (!isCurrent) {
            return;
        }
        // Runs only when isOpenSelect is false, because that case skipped the start-up check.
        // closeImage must already be set by onActivityCreated.
        if (!BrokerManager.isLogin() && !isOpenSelect) {
            closeImage.callOnClick();
            openTradeLogin();
            return;
        }

        if (isCurrent) {
            // The icon depends on panelMode, so callers that change panelMode call this afterwards
            // to update the icon.
            if (panelMode == 0)
                backImage.setImageResource(R.drawable.market_buy_full);
            else
                backImage.setImageResource(R.drawable.market_buy_back);
            //返回按钮
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the main panel, back asks the parent, which must be a TradeFragment, to
                    // go full screen and then closes this panel. On the confirm or result panel,
                    // it goes back to the main panel.
                    if (panelMode == 0) {
                        ((TradeFragment) getParentFragment()).onFullScreenClick();
                        if (closeImage != null) {
                            closeImage.callOnClick();
                        }
                    } else {
                        resetPanels();
                    }
                }
            });
        }
    }

    /**
     * Ignored while detached or while the inputs are unbound. Setting the text fires priceWatcher,
     * so decimals are trimmed and the total and fund are refreshed.
     */
    public void setPrice(String price) {
        if(!isAdded()) return;
        if (priceInput != null) priceInput.setText(price);
    }

    //显示确定委托面板
    private void showConfirmPanel() {
        // panelMode is set before setCurrent so the back icon switches to the back arrow.
        panelMode = 1;
        setCurrent(true);
        panelShown = true;
        if (backImage != null) {
            backImage.setVisibility(View.VISIBLE);
        }

        // A ViewStub can be inflated only once because it removes itself from the layout, so the
        // inflated views are cached and later calls only show them again.
        if (confirmPanel == null) {
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.viewStub1);
            confirmPanel = viewStub.inflate();
            confirmTitle = (TextView) confirmPanel.findViewById(R.id.text1);
            confirmPrice = (TextView) confirmPanel.findViewById(R.id.text2);
            confirmCount = (TextView) confirmPanel.findViewById(R.id.text3);
            confirmTotal = (TextView) confirmPanel.findViewById(R.id.text4);
            confirmButton = (Button) confirmPanel.findViewById(R.id.button1);
        }
        confirmPanel.setVisibility(View.VISIBLE);
        //根据买入卖出类型设置确定下单按钮样式
        if (buySellType == 0) {
            confirmButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            confirmButton.setText("确认买入");
        } else if (buySellType == 1) {
            confirmButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            confirmButton.setText("确认卖出");
        }
        //按钮恢复可用状态
        confirmButton.setEnabled(true);
        // The listener is replaced each time the panel opens. Because it reads the fields at click
        // time, it uses the current inputs and side.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            private void restoreConfirmButton() {
                //500毫秒后恢复使能
                confirmButton.setEnabled(true);
            }

            @Override
            public void onClick(View v) {
                //防止用户重复点击
                confirmButton.setEnabled(false);
                //下委托单
                submitOrder();
                //使确定按钮延迟恢复可用状态
                confirmButton.postDelayed(() -> restoreConfirmButton(), 500);
            }
        });
        //设置内容
        confirmTitle.setText(stockName + "(" + stockCode + ")");
        //计算委托价格和总价
        if (!marketPriceMode) {
            confirmPrice.setText(priceInput.getText().toString());
            confirmCount.setText(countInput.getText().toString());
            try {
                // For example, price "10.5" and count "200" give "2100.00". An empty count, a
                // decimal count or a count above the int range throws NumberFormatException, and
                // the total then shows "0.00". This total always uses two decimals, unlike
                // consumeView.
                confirmTotal.setText(String.format("%.2f", Float.parseFloat(priceInput.getText().toString()) * Integer.parseInt(countInput.getText().toString())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                confirmTotal.setText("0.00");
            }
        }
        //市价下单
        else {
            // A market order has no price, so no total can be computed here.
            confirmPrice.setText("市价");
            confirmCount.setText(countInput.getText().toString());
            confirmTotal.setText("--");
        }

    }

    //显示委托结果面板
    private void showResultPanel() {
        // The back image is hidden, so the user leaves this panel through the retry button or the
        // close image.
        panelMode = 2;
        setCurrent(true);
        panelShown = false;
        if (backImage != null) {
            backImage.setVisibility(View.INVISIBLE);
        }

        // After the first call, the panel is only made visible again. The first call inflates
        // viewStub2 and caches the views that the trade callbacks fill in.
        if (resultPanel != null) {
            resultPanel.setVisibility(View.VISIBLE);
            return;
        }

        ViewStub viewStub = (ViewStub) getView().findViewById(R.id.viewStub2);
        resultPanel = viewStub.inflate();
        resultMessage = (TextView) resultPanel.findViewById(R.id.text1);
        retryButton = (Button) resultPanel.findViewById(R.id.button1);
    }

    //返回时隐藏确定委托面板或者结果面板
    public void resetPanels() {
        // Only hides the panels. The back icon is updated by setCurrent, which reads panelMode, so
        // the retry handler calls setCurrent(true) after this.
        panelMode = 0;
        if (confirmPanel != null) confirmPanel.setVisibility(View.INVISIBLE);
        if (resultPanel != null) resultPanel.setVisibility(View.INVISIBLE);
    }

    //限制小数位数
    private void limitDecimals(Editable s) {
        // With decimalCount 2, "12.3456" has its dot at index 2 and four digits after it, so
        // characters 5 to 7 are deleted, leaving "12.34". "12." returns early because nothing
        // follows the dot. With decimalCount 0, "12.5" becomes "12.".
        try {
            String text = s.toString().trim();
            //小数点位置
            int lastIndex = text.indexOf(".");
            if (lastIndex == -1 || lastIndex + 1 >= text.length()) return;
            //小数部分个数
            int nLen = text.substring(lastIndex + 1, text.length()).length();
            if (nLen >= decimalCount) {
                s.delete(lastIndex + decimalCount + 1, text.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After each price edit, the decimals are trimmed first, then the total and the maximum
     * quantity are refreshed using the trimmed value.
     */
    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            limitDecimals(s);
            refreshConsume();
            //刷新最大可买可卖数量
            refreshAvailableFund();
        }
    };

    /**
     * A count change does not change the fund per share, so only the total is recomputed.
     */
    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshConsume();
        }
    };

    //买入或卖出 0：买入 卖出：1
    private void updateButtonStyle(int buySellType) {
        //买入
        if (buySellType == 0) {
            buyButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            marketBuyButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            buyButton.setText("买入");
            marketBuyButton.setText("市价买入");
        }
        //卖出
        else if (buySellType == 1) {
            buyButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            marketBuyButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            buyButton.setText("卖出");
            marketBuyButton.setText("市价卖出");
        }
    }

    //打开券商交易登陆页面
    private void openTradeLogin() {
        // Builds the request that the login flow uses to come back to this stock's trade panel
        // (next type 2). A sell also sets user trade type 1.
        ActivityRequestContext manager = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, market);
        manager.setBuySellType(buySellType);
        manager.setType(statType);
        manager.setShowTab(true);
        //交易面板
        manager.setNextType(2);
        if (buySellType == 1) manager.setUserTradeType(1);
        // With no current broker, the broker selection screen opens. Otherwise that broker's trade
        // login opens, with a flag that is true for buys.
        if (!BrokerTradeHelper.hasCurrentBroker()) {
            BrokerTradeHelper.openBrokerSelectWithContext(1,
                    true, manager, (SystemBasicActivity) getActivity());

        } else {
            boolean isBuySell = buySellType == 0;
            BrokerTradeHelper.openCurrentBrokerTrade(manager, isBuySell, (SystemBasicActivity) getActivity());
        }
    }

    //刷新消费总额
    private void refreshConsume() {
        // With an empty price but a count present, the limit button is disabled and the market
        // button is enabled, because a market order needs no price.
        String countString = countInput.getText().toString();
        String priceString = priceInput.getText().toString();
        if (TextUtils.isEmpty(countString) || TextUtils.isEmpty(priceString)) {
            buyButton.setEnabled(false);
            marketBuyButton.setEnabled(!TextUtils.isEmpty(countString));
            consumeView.setText(String.format("%." + decimalCount + "f", 0.00));
            return;
        }

        try {
            long count = Long.valueOf(countString);
            // A count of zero or less disables both buttons. A non-positive price disables only
            // the limit button and leaves the market button as it was.
            if (count <= 0) {
                buyButton.setEnabled(false);
                marketBuyButton.setEnabled(false);
                consumeView.setText(String.format("%." + decimalCount + "f", 0.00));
                return;
            }
            float price = Float.valueOf(priceString);
            if (price <= 0) {
                buyButton.setEnabled(false);
                consumeView.setText(String.format("%." + decimalCount + "f", 0.00));
                return;
            }
            // The format is built from decimalCount. For example, count 300 at price 10.5 with
            // decimalCount 2 shows "3150.00".
            consumeView.setText(String.format("%." + decimalCount + "f", price * count));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A parse failure shows zero but leaves both buttons as they were, because the
            // enabling lines below are skipped.
            consumeView.setText(String.format("%." + decimalCount + "f", 0.00));
            return;
        }
        buyButton.setEnabled(true);
        marketBuyButton.setEnabled(true);
    }

    //刷新可用资金
    private void refreshAvailableFund() {

        String priceString = priceInput.getText().toString();
        // The fund query needs a positive price. An empty or unparsable price returns here, since
        // a failed parse leaves price at 0.
        if (TextUtils.isEmpty(priceString)) {
            return;
        }

        float price = 0;
        try {
            price = Float.valueOf(priceString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (price <= 0) {
            return;
        }

        // The balance and maximum quantity come back asynchronously, so each handler checks
        // isAdded before touching the views. Errors are ignored.
        BrokerManager.getEnableFund(stockCode, priceInput.getText().toString(), buySellType, new TradeManager.OnGetBalance() {
            @Override
            public void onSucceed(String balance, String maxMount) {
                if(!isAdded()){
                    return;
                }
                // The maximum quantity is shown as the count hint, labelled as buyable or
                // sellable. sumView is updated even for sells, where it is hidden.
                countInput.setHint((buySellType == 0 ? "最大可买" : "最大可卖") + maxMount + "股");
                sumView.setText(balance);
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void tradeInputPwd() {
                if(!isAdded()){
                    return;
                }
                BrokerManager.callInputPwd(ATradeFragment.this);
            }
        });

    }

    //隐藏键盘
    private void hideKeyboard(View view) {
        // Uses getContext, so it works only while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called from the confirm button and again from onPassWdBack after a password. Each time it
     * reads the inputs as they are at that moment.
     */
    void submitOrder() {
        String priceString = priceInput.getText().toString();
        // A limit order needs a price and every order needs a count. A market order still passes
        // the price text, which may be empty.
        if (!marketPriceMode && TextUtils.isEmpty(priceString)) {
            return;
        }
        String countString = countInput.getText().toString();
        if (TextUtils.isEmpty(countString)) {
            return;
        }
        Log.d("trade", "-----------------------trade" + "\n" +
                "stockCode = " + stockCode + "\n" +
                "price = " + priceString + "\n" +
                "market = " + market);

        //交易
        BrokerManager.trade(stockCode, priceString, countString, market, buySellType == 0, marketPriceMode, new TradeManager.TradeCallback() {
            @Override
            public void tradeInputPwd() {
                if(!isAdded()){
                    return;
                }
                BrokerManager.callInputPwd(ATradeFragment.this);
            }

            @Override
            public void tradeSucceed() {
                Log.d("trade", "tradeSucceed");
                Toast.makeText(getContext(), "交易完成", Toast.LENGTH_LONG).show();
                // showResultPanel must run first because it inflates resultMessage and retryButton
                // on first use.
                showResultPanel();
                resultMessage.setText("委托已提交");
                resultMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.market_buy_right, 0, 0);
                retryButton.setText("查看委托");
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this panel before opening today's order list in the activity.
                        closeImage.callOnClick();
                        BrokerManager.toTodayEntrust(getActivity());
                    }
                });
            }

            @Override
            public void tradeError(String errorMessage) {
                Log.d("trade", "tradeError: " + errorMessage);
                showResultPanel();
                resultMessage.setText(errorMessage);
                resultMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.market_buy_error, 0, 0);
                retryButton.setText("重新下单");
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns to the main panel and keeps the price and count the user
                        // entered. setCurrent then restores the main back icon and listener.
                        resetPanels();
                        setCurrent(true);
                    }
                });
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here because the activity's views exist by this point. The host layout must contain
        // backImg and closeImg.
        backImage = (ImageView) getActivity().findViewById(R.id.backImg);
        closeImage = (ImageView) getActivity().findViewById(R.id.closeImg);
        // When not logged in, the panel is closed and the broker login or selection opens instead.
        if (isOpenSelect) {
            //未登陆则跳转到交易登陆页或券商列表页
            if (!BrokerManager.isLogin()) {
                closeImage.callOnClick();
                openTradeLogin();
                return;
            }
            setCurrent(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. priceStep and decimalCount, derived from newPrice, drive
        // the price buttons, limitDecimals and the total's format.
        stockName = getArguments().getString("stockName");
        stockCode = getArguments().getString("stockCode");
        market = getArguments().getString("market");
        newPrice = getArguments().getString("newPrice");
        upPrice = getArguments().getString("upPrice");
        downPrice = getArguments().getString("downPrice");
        markUp = getArguments().getString("markUp");
        buySellType = getArguments().getInt("buySellType");
        innerCode = getArguments().getString("innerCode");
        statType = getArguments().getInt("statType");
        isOpenSelect = getArguments().getBoolean("isOpenSelect", true);
        //计算最小价格变化单位
        priceStep = BrokerCommonUtils.getPrecision(newPrice);
        //小数点个数
        decimalCount = BrokerCommonUtils.getPrecisionCount(newPrice);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_trade_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassWdBack(BrokerPwdResultEvent result) {
        if(!isAdded()){
            return;
        }
        if (result.isRight()) {
            submitOrder();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume. EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // When logged out, onViewCreated bound no controls, so nothing below may run.
        if (!BrokerManager.isLogin()) {
            return;
        }
        //刷新
        refreshAvailableFund();
        //更新当前券商
        currentBroker = BrokerManager.getCurrentBrokerInfo();
        if (currentBroker != null) {
            CommonUtils.loadImage(currentBroker.getBrokerImg(), brokerImage, 0);
            brokerNameView.setText(currentBroker.getBrokerName());
            //账号掩码
            brokerAccountView.setText("(" + BrokerManager.getCurrentBrokerAccountHint() + ")");
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When not logged in, every control field stays null for the life of this view, because
        // this method runs once per view creation.
        if (!BrokerManager.isLogin()) {
            return;
        }
        //初始化控件
        brokerImage = (ImageView) view.findViewById(R.id.imgBroker);
        brokerNameView = (TextView) view.findViewById(R.id.brokerNameTv);
        brokerAccountView = (TextView) view.findViewById(R.id.brokerAccountTv);
        changeBrokerView = (TextView) view.findViewById(R.id.changeBrokerTv);
        priceInput = (EditText) view.findViewById(R.id.priceTv);
        countInput = (EditText) view.findViewById(R.id.countTv);
        consumeView = (TextView) view.findViewById(R.id.consumeTv);
        sumView = (TextView) view.findViewById(R.id.sumTv);
        sumLabelView = (TextView) view.findViewById(R.id.sumTvLabel);
        newPriceView = (TextView) view.findViewById(R.id.newTv);
        upPriceView = (TextView) view.findViewById(R.id.upTv);
        downPriceView = (TextView) view.findViewById(R.id.downTv);
        buyButton = (Button) view.findViewById(R.id.button1);
        marketBuyButton = (Button) view.findViewById(R.id.button2);
        addMountButton = (Button) view.findViewById(R.id.addMount);
        subMountButton = (Button) view.findViewById(R.id.subMount);
        addPriceButton = (Button) view.findViewById(R.id.addPrice);
        subPriceButton = (Button) view.findViewById(R.id.subPrice);

        view.findViewById(R.id.layoutType).setVisibility(View.GONE);
        view.findViewById(R.id.layoutTypeDivider).setVisibility(View.GONE);

        // Available funds matter only for buys, so the label and value are hidden for sells.
        if (buySellType == 0) {
            sumLabelView.setVisibility(View.VISIBLE);
            sumView.setVisibility(View.VISIBLE);
        } else {
            sumLabelView.setVisibility(View.INVISIBLE);
            sumView.setVisibility(View.INVISIBLE);
        }
        //设置值
        newPriceView.setTextColor(StockDisplayUtils.colorForChangeVariant(markUp));
        newPriceView.setText(newPrice);
        upPriceView.setText(upPrice);
        downPriceView.setText(downPrice);
        // This runs before the watchers are attached, so the initial price does not trigger a
        // refresh. onResume fetches the first fund value instead.
        priceInput.setText(newPrice);
        updateButtonStyle(buySellType);

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //隐藏键盘
                hideKeyboard(v);
                //选择交易方式：限价
                marketPriceMode = false;
                // The limit path hides the keyboard because the price may still be in focus; then
                // the confirm panel reads the inputs.
                showConfirmPanel();
            }
        });

        marketBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择交易方式：市价
                marketPriceMode = true;
                showConfirmPanel();
            }
        });

        addPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = priceInput.getText().toString();
                try {
                    float priceF = 0;
                    // An empty price starts from 0. With priceStep 0.01, "10.50" becomes 10.51,
                    // rounded by getDecimal to decimalCount places.
                    if (!BrokerCommonUtils.isNull(price)) priceF = Float.valueOf(price);
                    priceF = priceF + priceStep;
                    if (priceF < 0) return;
                    priceInput.setText(BrokerCommonUtils.getDecimal(priceF, decimalCount) + "");
                    priceInput.setSelection(priceInput.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        subPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = priceInput.getText().toString();
                // An empty price counts as 0. Then 0 minus the step is negative, so the field
                // stays unchanged and the price never goes below zero.
                if (TextUtils.isEmpty(price)) price = "0";
                try {
                    float priceF = Float.valueOf(price);
                    priceF = priceF - priceStep;
                    if (priceF < 0) return;
                    priceInput.setText(BrokerCommonUtils.getDecimal(priceF, decimalCount) + "");
                    priceInput.setSelection(priceInput.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addMountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mount = countInput.getText().toString();
                try {
                    int mountF = 0;
                    if (!BrokerCommonUtils.isNull(mount)) mountF = Integer.valueOf(mount);
                    // Quantity moves in steps of 100 shares. "250" becomes "350", and an empty
                    // field becomes "100".
                    mountF = mountF + 100;
                    if (mountF < 0) return;
                    countInput.setText(mountF + "");
                    countInput.setSelection(countInput.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        subMountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mount = countInput.getText().toString();
                try {
                    int mountF = 0;
                    if (!BrokerCommonUtils.isNull(mount)) mountF = Integer.valueOf(mount);
                    mountF = mountF - 100;
                    // "100" becomes "0", but "50" would give -50, so the field is left unchanged.
                    if (mountF < 0) return;
                    countInput.setText(mountF + "");
                    countInput.setSelection(countInput.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The watchers are attached after the initial values are set, so setup itself does not
        // recompute anything.
        priceInput.addTextChangedListener(priceWatcher);
        countInput.addTextChangedListener(countWatcher);

        //切换券商
        getView().findViewById(R.id.layoutBroker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is closed before the broker list opens. The request carries the stock
                // and side so the list can return to this trade.
                closeImage.callOnClick();
                BrokerRequestContext value = BrokerSystemRequestContext.getCommonRequst(-1, innerCode, stockCode, stockName, market);
                value.setUserTradeType(0);
                value.setBuySellType(buySellType);
                value.setShowTab(true);
                BrokerActionManager.realAction.moveBrokerList(getActivity(), true, true, 2, value);
            }
        });
    }
}
