/*
 * Drives a simulated stock buy or sell order form: the arguments read in onCreate fix the stock,
 * the side (buySellType 0 buys, 1 sells) and the price precision, and the view holds a price
 * field, a share-count field and step buttons. Edits to either field go through TextWatchers that
 * recompute cost and button state, and price edits also start a background query (request 444)
 * whose SimTradeInfo supplies the max-quantity hints and the inner code that placeOrder needs.
 * Pressing a buy/sell button shows a confirm panel, and confirming sends request 42 on a
 * background thread and then shows a result panel. panelState (0 form, 1 confirm, 2 result)
 * decides what the host's back image does. Market-order prices may use limits from request 41,
 * started in onCreate.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.AsyncTask;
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

import com.tordevik.trade.data.manager.BrokerInfo;
import com.tordevik.trade.data.manager.BrokerManager;
import com.tordevik.trade.tools.BrokerCommonUtils;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeDateHistoryActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SimTradeInfo;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.DataResolver;
import com.talrevel.stock.data.resolver.impl.StockDataResolver;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.request.BaseRequest2;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.tool.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SimTradeFragment extends Fragment {

    /**
     * Passed unchanged as the request type when an order is built in placeOrder.
     */
    private int statType;
    private String stockCode;
    private String stockName;
    private String market;
    private String innerCode;
    /**
     * Latest price from the arguments; it seeds the price field and sets priceStep and
     * precisionCount.
     */
    private String newPrice;
    private String upPrice;
    private String downPrice;
    /**
     * 0 means buy and 1 means sell, as the button texts in setBuySellStyle show; it also picks the
     * max-buy or max-sell hint and the trade type.
     */
    private int buySellType;
    /**
     * Amount one press of the price step buttons adds or subtracts; replaced in onCreate by a
     * value derived from newPrice.
     */
    private float priceStep = 0.01f;
    /**
     * Number of decimals kept in the price field and used to format the estimated cost.
     */
    private int precisionCount = 2;
    private ImageView brokerImg;
    private TextView brokerNameView;
    private TextView changeBrokerView;
    private EditText priceEdit;
    private EditText countEdit;
    private TextView consumeView;
    private TextView sumView;
    private TextView newPriceView;
    private TextView upPriceView;
    private TextView downPriceView;
    private Button limitBuyButton;
    private Button marketBuyButton;
    /**
     * 0 while the entry form shows, 1 while the confirm panel shows, 2 while the result panel
     * shows.
     */
    private int panelState = 0;
    private View panel1;
    private View panel2;
    private TextView stockNameView;
    private TextView priceResultView;
    private TextView countResultView;
    private TextView amountResultView;
    private Button confirmButton;
    private TextView resultMessageView;
    private Button resultButton;
    /**
     * Taken from BrokerManager on each resume, used only to fill the broker logo and name views.
     */
    private BrokerInfo brokerInfo;
    private ImageView backImg;
    private ImageView closeImg;
    /**
     * Result of the latest max-quantity query; placeOrder does nothing while this is null.
     */
    private SimTradeInfo simTradeInfo;
    private Button subPriceButton;
    private Button addPriceButton;
    private Button subMountButton;
    private Button addMountButton;
    private boolean currentMode;
    private boolean showHkus;
    private DayTradeIndexListener listener;
    /**
     * Set by whichever order button was pressed; decides how the confirm panel and submitOrder
     * treat the price.
     */
    private boolean marketOrder = false;
    private String markUp;
    /**
     * True from showing the confirm panel until the result panel replaces it; read by the host
     * through isConfirmShown.
     */
    private boolean confirmShown = false;
    /**
     * keChuangFlag, sellLimit and buyLimit come from the request-41 response; when the flag is "1"
     * a market order uses these limits instead of a price derived from the limit-up or limit-down
     * price.
     */
    private String sellLimit;
    private String buyLimit;
    private String keChuangFlag;
    private String reservedName;
    private TextView sumLabelView;
    private String reservedValue;
    private SystemBasicActivity activity;
    private TextView hkusTipView;
    private boolean reservedFlag;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // backImg and closeImg belong to the host activity's layout, not this fragment's, so they
        // can only be looked up once the activity exists.
        super.onActivityCreated(savedInstanceState);
        backImg = getActivity().findViewById(R.id.backImg);
        closeImg = getActivity().findViewById(R.id.closeImg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SystemBasicActivity; any other context fails at attach time.
        if(!(context instanceof SystemBasicActivity)) {
            throw new IllegalArgumentException("Activity必须继承自SystemBasicActivity");
        }
        activity = (SystemBasicActivity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; the fragment has to be created with a Bundle
        // holding these keys.
        stockName = getArguments().getString("stockName");
        stockCode = getArguments().getString("stockCode");
        market = getArguments().getString("market");
        newPrice = getArguments().getString("newPrice");
        upPrice = getArguments().getString("upPrice");
        downPrice = getArguments().getString("downPrice");
        markUp = getArguments().getString("markUp");
        buySellType = getArguments().getInt("buySellType");
        statType = getArguments().getInt("statType");
        innerCode = getArguments().getString("innerCode");
        priceStep = BrokerCommonUtils.getPrecision(newPrice);
        precisionCount = BrokerCommonUtils.getPrecisionCount(newPrice);
        // Starts the limits request early so it can answer before the user confirms a market
        // order; if it has not answered, keChuangFlag is still null and the derived price is used.
        loadKeChuangFlag();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.a_trade_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the max-quantity hint on every resume, which also covers the first query
        // because the initial price text is set before the watchers are attached.
        refreshMaxQuantity();
        BrokerInfo info = BrokerManager.getCurrentBrokerInfo();
        brokerInfo = info;
        if(brokerInfo != null) {
            CommonUtils.loadImage(brokerInfo.getBrokerImg(), brokerImg, 0);
            brokerNameView.setText(brokerInfo.getBrokerName());
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        brokerImg = view.findViewById(R.id.imgBroker);
        brokerNameView = view.findViewById(R.id.brokerNameTv);
        changeBrokerView = view.findViewById(R.id.changeBrokerTv);
        priceEdit = view.findViewById(R.id.priceTv);
        countEdit = view.findViewById(R.id.countTv);
        consumeView = view.findViewById(R.id.consumeTv);
        sumView = view.findViewById(R.id.sumTv);
        newPriceView = view.findViewById(R.id.newTv);
        upPriceView = view.findViewById(R.id.upTv);
        downPriceView = view.findViewById(R.id.downTv);
        limitBuyButton = view.findViewById(R.id.button1);
        marketBuyButton = view.findViewById(R.id.button2);
        addMountButton = view.findViewById(R.id.addMount);
        subMountButton = view.findViewById(R.id.subMount);
        addPriceButton = view.findViewById(R.id.addPrice);
        subPriceButton = view.findViewById(R.id.subPrice);
        sumLabelView = view.findViewById(R.id.sumTvLabel);
        hkusTipView = view.findViewById(R.id.tv_to_hkus_imitate);
        // showHkus is read only here, so setShowHkus has an effect only if called before the view
        // is created.
        hkusTipView.setVisibility(showHkus ? View.VISIBLE : View.GONE);

        // The broker row and type divider are hidden, though onResume still fills the broker
        // views.
        view.findViewById(R.id.layoutBroker).setVisibility(View.GONE);
        view.findViewById(R.id.layoutTypeDivider).setVisibility(View.GONE);

        // The available-funds label and value show only on the buy side; on sell they stay
        // INVISIBLE so the layout keeps their space.
        if(buySellType == 0) {
            sumLabelView.setVisibility(View.VISIBLE);
            sumView.setVisibility(View.VISIBLE);
        }else{
            sumLabelView.setVisibility(View.INVISIBLE);
            sumView.setVisibility(View.INVISIBLE);
        }

        newPriceView.setTextColor(StockDisplayUtils.colorForChangeVariant(markUp));
        newPriceView.setText(newPrice);
        upPriceView.setText(upPrice);
        downPriceView.setText(downPrice);
        // Set before the watchers are added below, so filling the initial price does not run
        // trimming, cost calculation or the quantity query; the order buttons keep the layout's
        // enabled state until the first edit.
        priceEdit.setText(newPrice);

        setBuySellStyle(buySellType);

        limitBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                marketOrder = false;
                showConfirmPanel();
            }
        });

        marketBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marketOrder = true;
                showConfirmPanel();
            }
        });

        addPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 0, so the first press gives one priceStep; text that is
                // not a number throws, is caught, and leaves the field unchanged.
                String price = priceEdit.getText().toString();
                try {
                    float priceNum = 0.0f;
                    if(!BrokerCommonUtils.isNull(price)) {
                        priceNum = Float.valueOf(price);
                    }
                    priceNum = priceNum + priceStep;
                    if (priceNum < 0) {
                        return;
                    }

                  // Writing the field fires priceWatcher, which trims, recomputes cost and
                  // re-queries the max quantity; e.g. "10.50" with step 0.01 and two decimals
                  // becomes 10.51.
                  priceEdit.setText(BrokerCommonUtils.getDecimal(priceNum, precisionCount) + "");
                    // Keeps the cursor at the end of the new text.
                    priceEdit.setSelection(priceEdit.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        subPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceValue = priceEdit.getText().toString();
                if (TextUtils.isEmpty(priceValue)) {
                    priceValue = "0";
                }

                try {
                    float priceNum = Float.valueOf(priceValue);
                    priceNum = priceNum - priceStep;
                    // Stops at zero: at "0.00" with step 0.01 the result is negative and the field
                    // is left as it is.
                    if (priceNum < 0) {
                        return;
                    }
                    priceEdit.setText(BrokerCommonUtils.getDecimal(priceNum, precisionCount) + "");
                    priceEdit.setSelection(priceEdit.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addMountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = countEdit.getText().toString();
                int countNum = 0;
                try {
                    if(!BrokerCommonUtils.isNull(count)) {
                        countNum = Integer.valueOf(count);
                    }

                    // Shares change in steps of 100; an empty field counts as 0, so the first
                    // press gives 100.
                    countNum = countNum + 100;

                    if (countNum < 0) {
                        return;
                    }

                    countEdit.setText(countNum + "");
                    countEdit.setSelection(countEdit.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        subMountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = countEdit.getText().toString();
                int countNum = 0;
                try {
                    if(!BrokerCommonUtils.isNull(count)) {
                        countNum = Integer.valueOf(count);
                    }

                    countNum = countNum - 100;

                    // A count under 100 cannot be stepped down: "50" would give -50, so the press
                    // is ignored and the field keeps 50.
                    if (countNum < 0) {
                        return;
                    }

                    countEdit.setText(countNum + "");
                    countEdit.setSelection(countEdit.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        hkusTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tip view does nothing; with one it passes on the current
                // side.
                if(listener == null) {
                    return;
                }
                listener.onIndexChanged(buySellType);
            }
        });


        priceEdit.addTextChangedListener(priceWatcher);
        countEdit.addTextChangedListener(countWatcher);

    }


    private void submitOrder(boolean isCurPrice) {
        // A market order is sent as a priced order near the day's limit: buy at limit-up minus
        // 0.01 (e.g. upPrice "11.00" gives "10.99"), sell at limit-down plus 0.01 (e.g. downPrice
        // "9.00" gives "9.01"); BigDecimal keeps the string's decimals exactly.
        if(isCurPrice) { //市价委托，以涨跌停价附近的价格下单
            if (buySellType == 0) { //买入
                try {
                    String priceDecimal = new BigDecimal(upPrice).subtract(new BigDecimal("0.01")).toString();

                    // When the limits request marked the stock with "1", the server-given buyLimit
                    // replaces the derived price.
                    String newBuyPrice = "1".equals(keChuangFlag) ? buyLimit : priceDecimal;
                    placeOrder(String.valueOf(newBuyPrice), countEdit.getText().toString(), isCurPrice);

                } catch (Exception e) {
                    // An upPrice that BigDecimal cannot parse ends up here and no order is placed.
                    e.printStackTrace();
                }
            } else { //卖出
                try {
                    String priceDecimal = new BigDecimal(downPrice).add(new BigDecimal("0.01")).toString();

                    String newSellPrice = "1".equals(keChuangFlag) ? sellLimit : priceDecimal;
                    placeOrder(newSellPrice, countEdit.getText().toString(), isCurPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            // A limit order uses the price and count exactly as typed; placeOrder drops the order
            // if either is empty.
            placeOrder(priceEdit.getText().toString(), countEdit.getText().toString(), isCurPrice);
        }
    }

    /**
     * Skips the query for an empty, non-numeric or non-positive price, so the hints and available
     * funds keep their last values.
     */
    private void refreshMaxQuantity() {
        // Captured as final so the background task queries the price that was current when it was
        // started.
        final String price = priceEdit.getText().toString();
        if(TextUtils.isEmpty(price)) {
            return;
        }
        float num;
        try {
            num = Float.valueOf(price);
        } catch (NumberFormatException e) {
            return;
        }
        if(num <= 0) {
            return;
        }
        AsyncTask<String, Integer, SimTradeInfo> asyncTask = new AsyncTask<String, Integer, SimTradeInfo>() {

            @Override
            protected SimTradeInfo doInBackground(String... params) {
                // Runs off the main thread because queryTradeInfo performs the network exchange in
                // place.
                return queryTradeInfo(price, stockCode);
            }

            @Override
            protected void onPostExecute(SimTradeInfo info) {
                // The answer may arrive after the fragment is detached; touching its views then is
                // skipped.
                if(!isAdded()) {
                    return;
                }
                if(info == null) {
                    return;
                }
                // Each price edit starts its own task on the parallel pool, so the task that
                // finishes last sets simTradeInfo and the hints.
                simTradeInfo = info;
                if(buySellType == 0) {
                    countEdit.setHint("最大可买" + info.getMaxBuy() + "股");
                }else{
                    countEdit.setHint("最大可卖" + info.getMaxSell() + "股");
                }
                sumView.setText(info.getAvaliable());
            }
        };

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void hideKeyboard(View v) {
        // Takes the window token from the pressed view so the soft keyboard opened by either edit
        // field is closed.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showConfirmPanel() {
        panelState = 1;
        // Called after panelState becomes 1, so the host back image shows the back icon and resets
        // the panels instead of opening the full trade.
        setCurrentMode(true);
        confirmShown = true;
        if(backImg != null) {
            backImg.setVisibility(View.VISIBLE);
        }
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
        // inflated panel and its child views are kept and reused.
        if (panel1 == null) {
            panel1 = ((ViewStub) getView().findViewById(R.id.viewStub1)).inflate();
            stockNameView = panel1.findViewById(R.id.text1);
            priceResultView = panel1.findViewById(R.id.text2);
            countResultView = panel1.findViewById(R.id.text3);
            amountResultView = panel1.findViewById(R.id.text4);
            confirmButton = panel1.findViewById(R.id.button1);
        }
        panel1.setVisibility(View.VISIBLE);
        if (buySellType == 0) {
            confirmButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            confirmButton.setText("确认买入");
        } else if (buySellType == 1) {
            confirmButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            confirmButton.setText("确认卖出");
        }

        // Re-enabled on each show because the click handler disables it to keep one confirm from
        // sending two orders.
        confirmButton.setEnabled(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmButton.setEnabled(false);
                submitOrder(marketOrder);
            }
        });
        stockNameView.setText(stockName + "(" + stockCode + ")");
        if (!marketOrder) {

            priceResultView.setText(priceEdit.getText().toString());
            countResultView.setText(countEdit.getText().toString());
            try {
                // Estimated amount is price times shares to two decimals, e.g. "10.5" and "200"
                // give "2100.00"; text that does not parse shows "0.00".
                float price = Float.parseFloat(priceEdit.getText().toString());
                int count = Integer.parseInt(countEdit.getText().toString());
                float amount = price * count;
                amountResultView.setText(String.format("%.2f", amount));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                amountResultView.setText("0.00");
            }
        } else {
            // A market order has no fixed price when confirmed, so only the count is shown and the
            // amount is a dash.
            priceResultView.setText("市价");
            countResultView.setText(countEdit.getText().toString());
            amountResultView.setText("--");
        }
    }

    private void showResultPanel() {
        panelState = 2;
        setCurrentMode(true);
        confirmShown = false;
        if(backImg != null) {
            backImg.setVisibility(View.INVISIBLE);
        }
        // A second order reuses the panel inflated the first time; placeOrder fills in its message
        // and button after this returns.
        if (panel2 != null) {
            panel2.setVisibility(View.VISIBLE);
            return;
        }
        panel2 = ((ViewStub) getView().findViewById(R.id.viewStub2)).inflate();
        resultMessageView = panel2.findViewById(R.id.text1);
        resultButton = panel2.findViewById(R.id.button1);
    }

    private void parseTradeLimits(String resultStr){
        // Stores the request-41 fields that submitOrder reads for market orders.
        TradeData enty = StockDataResolver.parseTradeDataJson(resultStr);
        keChuangFlag = enty.getIsKeChuang();
        sellLimit = enty.getSellLimit();
        buyLimit = enty.getBuyLimit();
    }

    /**
     * Cuts the typed price to precisionCount decimals; with 2, "12.3456" has dot 2, decimals
     * "3456", so delete(5, 7) leaves "12.34".
     */
    private void trimPriceDecimals(Editable s) {
        try {
            String str = s.toString().trim();
            int dot = str.indexOf(".");
            if (dot == -1) {
                return;
            }
            int pos = dot + 1;
            // A trailing dot such as "12." is left as is so the user can keep typing decimals.
            if (pos >= str.length()) {
                return;
            }
            String decimals = str.substring(pos, str.length());
            // Fewer digits than allowed need no cut; exactly precisionCount digits give an empty
            // delete range.
            if (decimals.length() < precisionCount) {
                return;
            }
            s.delete(pos + precisionCount, str.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void loadKeChuangFlag() {
        // Without a stock code there is nothing to ask for and the limits stay null.
        if(CommonUtils.isNull(stockCode)) {
            return;
        }
        List<KeyValueData> keyValueList = new ArrayList<>();
        keyValueList.add(new KeyValueData("stockcode", stockCode));
        keyValueList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Request 41 answers asynchronously; its reply reaches parseTradeLimits with no check that
        // the fragment is still added.
        RxHttpRequest.requestString(41,keyValueList,
                resultStr-> parseTradeLimits(resultStr)
        );
    }

    /**
     * Blocking call for background threads: it sends request 444 with token, price and stock code,
     * then reads the reply from the request object. Any exception or a reply that does not parse
     * yields null, which the caller ignores.
     */
    private SimTradeInfo queryTradeInfo(String price, String stockCode) {
        List<KeyValueData> keyValueList = new ArrayList<>();
        keyValueList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueList.add(new KeyValueData("p", price));
        keyValueList.add(new KeyValueData("stockcode", stockCode));
        KeyValueRequest request = new KeyValueRequest(444, keyValueList);
        try {
            NetworkClient2.sendPacket(request);
            String result = (String) request.getData();
            SimTradeInfo enty = CommonResolver.fromJson4(result, SimTradeInfo.class);
            if (enty != null) {
                return enty;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only 0 and 1 restyle the buttons; any other value leaves the layout's look and text.
     */
    private void setBuySellStyle(int buySellType) {
        if (buySellType == 0) {
            limitBuyButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            marketBuyButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            limitBuyButton.setText("买入");
            marketBuyButton.setText("市价买入");
        } else if (buySellType == 1) {
            limitBuyButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            marketBuyButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            limitBuyButton.setText("卖出");
            marketBuyButton.setText("市价卖出");
        }
    }

    /**
     * Places the order in the background and shows the result panel: empty price or count, or no
     * max-quantity answer yet, returns before anything is sent.
     */
    private void placeOrder(String price, final String num, boolean isCurPrice) {
        if (TextUtils.isEmpty(price)) {
            return;
        }

        if (TextUtils.isEmpty(num)) {
            return;
        }

        Log.d("trade", "-----------------------trade\n" +
                "stockCode = " + stockCode + "\n" +
                "price = " + price + "\n" +
                "market = " + market

        );

        if (simTradeInfo == null) {
            return;
        }
        ActivityRequestContext aequestContext = new ActivityRequestContext();

        aequestContext.setRequestID(42);
        // The inner code comes from the max-quantity reply, not from the innerCode argument, which
        // is why simTradeInfo must be loaded first.
        aequestContext.setInnerCode(simTradeInfo.getInnerCode());
        aequestContext.setTradePrice(price);
        aequestContext.setTradeAmount(num);
        aequestContext.setTradeType(toTradeType(buySellType));
        aequestContext.setOperate("1");
        aequestContext.setType(statType);
        aequestContext.setIsCreatePlan("0");
        // "0" marks a limit order and "1" a market order.
        aequestContext.setDelegateType(!isCurPrice ? "0" : "1");
        aequestContext.setId("");
        final BaseRequest2 request = DataResolver.getInstance().resolveRequestParams(aequestContext);

        AsyncTask<String, Integer, TradeData> asyncTask = new AsyncTask<String, Integer, TradeData>() {


            @Override
            protected TradeData doInBackground(String... params) {
                try {
                    NetworkClient2.sendPacket(request);
                    String result = (String) request.getData();
                    TradeData enty = StockDataResolver.parseTradeData(result);
                    if (enty != null) {
                        return enty;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(final TradeData tradeData) {
                // No result is shown if the fragment was detached while the request ran.
                if (!isAdded()) {
                    return;
                }
                showResultPanel();
                // Only a result of "1" counts as success; a null reply (network or parse failure)
                // shows a fixed failure text, otherwise the server message is shown.
                if (tradeData == null || !"1".equals(tradeData.getResult())) {
                    resultMessageView.setText(tradeData == null ? "提交委托失败" : tradeData.getMessage());
                    resultButton.setText("重新下单");
                    resultMessageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.market_buy_error, 0, 0);
                    resultButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry returns to the entry form with panelState 0, so setCurrentMode
                            // sets the full-trade icon on the back image.
                            resetPanels();
                            setCurrentMode(true);
                        }
                    });

                } else {
                    resultMessageView.setText(tradeData.getMessage());
                    resultButton.setText("查看委托");
                    resultMessageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.market_buy_right, 0, 0);
                    resultButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the trade view through the host's close image first; the
                            // orders screen then opens only when account info is present.
                            closeImg.callOnClick();
                            if(MyApplication.getInstance().userOpenAccountInfo == null) {
                                return;
                            }
                            ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                            requestContext.setTitle("当日委托");
                            requestContext.setType(2);
                            requestContext.setUserTradeType(1);
                            requestContext.setId(MyApplication.getInstance().userOpenAccountInfo.getFundAccountID());
                            ((SystemBasicActivity)getActivity()).moveNextActivity(TradeDateHistoryActivity.class, requestContext);
                        }
                    });
                }
            }
        };

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Maps the side to the request's trade type: sell (1) gives "2" and every other value gives
     * "1".
     */
    private String toTradeType(int type) {
        if(type == 1) {
            return "2";
        }
        return "1";
    }

    /**
     * Sets the two order buttons and the estimated cost from the current count and price. A market
     * order needs only a positive count, a limit order both a positive count and price; e.g. 300
     * shares at 12.34 with two decimals shows "3702.00".
     */
    private void refreshEnabledState() {
        String count = countEdit.getText().toString();
        String price = priceEdit.getText().toString();

        if (TextUtils.isEmpty(count) || TextUtils.isEmpty(price)) {
            limitBuyButton.setEnabled(false);
            // With no price, the market button still depends only on whether a count was typed.
            marketBuyButton.setEnabled(!TextUtils.isEmpty(count));
            consumeView.setText(String.format("%." + precisionCount + "f", 0.00d));
            return;
        }

        try {
            // Parsed as long so large counts still parse; text that still fails resets only the
            // cost and leaves both buttons as they were.
            long countNum = Long.valueOf(count);
            if (countNum <= 0) {
                limitBuyButton.setEnabled(false);
                marketBuyButton.setEnabled(false);
                consumeView.setText(String.format("%." + precisionCount + "f", 0.00d));
                return;
            }

            float priceNum = Float.valueOf(price);
            // A zero or negative price blocks only the limit button; the market button keeps its
            // earlier state.
            if (priceNum <= 0) {
                limitBuyButton.setEnabled(false);
                consumeView.setText(String.format("%." + precisionCount + "f", 0.00d));
                return;
            }

            float consume = countNum * priceNum;
            consumeView.setText(String.format("%." + precisionCount + "f", consume));

            limitBuyButton.setEnabled(true);
            marketBuyButton.setEnabled(true);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            consumeView.setText(String.format("%." + precisionCount + "f", 0.00d));
        }
    }

    public boolean isConfirmShown() {
        return confirmShown;
    }

    /**
     * Only true changes the host back image: on the form it opens the full trade in the parent,
     * which must be a TradeFragment, and closes this view; on either panel it returns to the form.
     * backImg must have been found by then.
     */
    public void setCurrentMode(boolean currentMode) {
        this.currentMode = currentMode;
        if(currentMode) {
            if(panelState == 0) {
                backImg.setImageResource(R.drawable.market_buy_full);
            }else{
                backImg.setImageResource(R.drawable.market_buy_back);
            }
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(panelState == 0) {
                        ((TradeFragment)getParentFragment()).openFullTrade();
                        if(closeImg != null) {
                            closeImg.callOnClick();
                        }
                    }else{
                        resetPanels();
                    }
                }
            });
        }
    }

    public void setShowHkus(boolean showHkus) {
        this.showHkus = showHkus;
    }

    /**
     * Writing the field runs priceWatcher, so trimming, cost and the quantity query follow; calls
     * before attach or before the view exists are ignored.
     */
    public void setPrice(String price) {
        if(!isAdded()) {
            return;
        }

        if(priceEdit != null) {
            priceEdit.setText(price);
        }
    }

    private TextWatcher priceWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Trimming comes first so the later steps read the cut price; the delete inside it
        // re-enters this method, so both refreshes also run for the shortened text.
        @Override
        public void afterTextChanged(Editable s) {
            trimPriceDecimals(s);
            refreshEnabledState();
            refreshMaxQuantity();//求出可买
        }
    };

    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Only cost and button state depend on the count; the max-quantity query depends on price
        // alone.
        @Override
        public void afterTextChanged(Editable s) {
            refreshEnabledState();
        }
    };


    /**
     * Hides both panels, which keep their inflated views for reuse, and returns panelState to the
     * entry form.
     */
    public void resetPanels() {
        panelState = 0;
        if (panel1 != null) {
            panel1.setVisibility(View.INVISIBLE);
        }

        if (panel2 != null) {
            panel2.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(DayTradeIndexListener listener) {
        this.listener = listener;
    }
}
