/*
 * Runs a stock order-entry screen for simulated trading, broker-account trading and hand-off to
 * real broker trading, picking the mode from userTradeType. Requests go out through
 * addRequestToRequestCache and come back in updateViewData, keyed by request IDs 41, 42, 113, 133
 * and 269. The user fills code, price and volume. The buy and market-buy buttons check the input
 * and show the confirmation overlay (entrustLayout), which locks the three edits until submit or
 * cancel. Submit then builds request 42 or 133 from the overlay text, the limit prices and the IDs
 * saved from the last response. initView must run before loadInitRequest and initData, because
 * initData writes into the bound views.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TradeCourseData;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.data.resolver.impl.StockDataResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements DialogHelper.DialogActionListener so that onDialogClick can answer the
 * account-opening dialog. Every click on the form goes through clickListener.
 */
public class TradeActivity extends SystemBasicSubActivity implements DialogHelper.DialogActionListener {

    private EditText codeEdit;

    private EditText priceEdit;

    private EditText volumeEdit;

    private LinearLayout stockCodeNameLayout;

    private TextView matchNameText;

    private TextView stockNameText;

    private TextView fundText;

    /**
     * maxVolText holds the maximum buyable or sellable volume as text, which the quarter/half/all
     * buttons and validateEntrust parse back. upLimitText and downLimitText hold the limit prices,
     * which validateEntrust and the market-order submit parse.
     */
    private TextView maxVolText, maxVolTitleText, upLimitText, downLimitText, totalPriceText;

    private ImageView addButton, subButton;

    private TextView fourButtonText, twoButtonText, allButtonText;

    private CheckBox noteCheckBox;
    private LinearLayout realVirtualLayout;
    private TextView switchInventedText;

    private TextView buySellText, sbuySellText;

    private LinearLayout entrustLayout;

    private CheckBox shareCheckBox;
    private LinearLayout tradeShareLayout;
    private TextView shareText;

    /**
     * Fields of the confirmation overlay. On submit, the price and volume are read back from
     * entrustPriceText and entrustNumText, so the values sent are the ones the user confirmed.
     */
    private TextView entrustAccountText, entrustCodeText, entrustNameText, entrustPriceText, entrustNumText;

    private TextView entrustTitleText;

    private RelativeLayout submitButton, cancelButton;

    private TextView submitText;

    private Button realTradeButton;
    private Button virtualTradeButton;

    private LinearLayout tradeInfoLayout;

    /**
     * Last parsed request-41 response. disabledTouchListener reads its message, so it must be set
     * before any box carries that listener.
     */
    private TradeData tradeData;

    LayoutInflater layoutInflater;

    /**
     * 笔记课程选择的container
     */
    private LinearLayout courseContainer;

    /**
     * 笔记课程选择的layout
     */
    private LinearLayout courseLayout;

    /**
     * 笔记课程复选框集合
     */
    private List<CheckBox> courseBoxes = new ArrayList<>();

    /**
     * 选取的笔记课程ID集合
     */
    private Set<String> selectedCourseIds = new HashSet<>();

    /**
     * Both arrays are indexed by buySellType (0 buy, 1 sell). The market variants are used only by
     * the sbuySellText path.
     */
    private String[] entrustTitles = {"委托买入确认",
            "委托卖出确认"}, marketEntrustTitles = {"市价委托买入确认",
            "市价委托卖出确认"};
    private String[] buySellLabels = {"买入", "卖出"};
    private String[] availableLabels = {"可买", "可卖"};
    private String[] submitLabels = {"确认买入", "确认卖出"};

    /**
     * Indexed by userTradeType. Only the values 0 and 1 are used with it in this class.
     */
    private String[] tradeModeNames = {"实盘", "模拟盘"};

    /**
     * Set only from a 133 "querystockpage" response, and sent as the stock code of a 133 order.
     */
    private String resolvedStockCode;

    /**
     * Filled from the 269 broker response. When it is null or has an empty broker ID, the
     * real-trade button opens broker selection instead of broker trading.
     */
    private BrokerData brokerData;

    /**
     * 0 买入 1 卖出
     */
    private int buySellType = 0;

    /**
     * 是否市价委托
     */
    private boolean isMarketOrder = false;

    /**
     * Taken from a 41 or 133 response, and sent as the id of every 133 request.
     */
    private String accountId;   //账户Id  用来区分股票账户需要
    private String stockName;
    private String stockMarket;
    private String innerCode;
    /**
     * Maximum volume for a market buy, kept as text. It is parsed with Long.valueOf both to show
     * the cap hint and to cap the submitted volume.
     */
    private String upLimitVolume;
    //是否科创板
    private String isKeChuang;
    /**
     * When isKeChuang is "1", these replace the price derived from the limit prices on a market
     * order.
     */
    private String buyLimit;
    private String sellLimit;

    /**
     * Copies of the launching request. requestStockData replaces initRequest, so these keep the
     * original stock identity for the tv_switch_invented hand-off.
     */
    private String initStockCode;
    private String initStockMark;
    private String initInnerCode;
    private boolean initIsHgtOrSgt;

    /**
     * "1" while shareBox is checked, otherwise "0". It is sent as the operate field of request 42.
     */
    private String operateFlag = "0";

    /**
     * Taken from the launching request's type and sent unchanged as the type of request 42.
     */
    private int requestTypeValue = -1;

    /**
     * The last 133 order request, handed to TradePzLoginManager.handleTradeResponse when its
     * response arrives.
     */
    private ActivityRequestContext pendingRequest;

    /**
     * 获得初始化请求数据
     */
    private void loadInitRequest() {
        // Reads the initRequest fields that later code needs. onNewIntent calls this again after
        // getInitBundle so that a reused activity picks up the new stock.
        initStockCode = initRequest.getStockCode();
        stockName = initRequest.getStockName();
        initStockMark = initRequest.getStockMark();
        initInnerCode = initRequest.getInnerCode();
        initIsHgtOrSgt = initRequest.isHGTOrSGT();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Mode and side come from the launching request. buySellType indexes every label array
        // below, so it is expected to be 0 or 1.
        buySellType = initRequest.getBuySellType();
        requestTypeValue = initRequest.getType();
        userTradeType = initRequest.getUserTradeType();
        initIndex = initRequest.getIndex();
        // Simulated mode opened with an index other than 1 shows a fixed title and hides the
        // real/virtual toggle. Every other case shows the toggle instead of the title.
        if (userTradeType == 1 && initIndex != 1) {

            titleNameView.setVisibility(View.VISIBLE);
            realVirtualLayout.setVisibility(View.GONE);
            titleNameView.setText(tradeModeNames[userTradeType] + "-" + buySellLabels[buySellType]);

            // This label is the title that ends up shown, and trade type 1 is saved through
            // BrokerTradeHelper.
            titleNameView.setText("A股模拟-" + buySellLabels[buySellType]);
            BrokerTradeHelper.saveTradeType(this, 1);
        } else {
            titleNameView.setVisibility(View.GONE);
            realVirtualLayout.setVisibility(View.VISIBLE);
        }
        // Skin mode 1 uses a second colour set. In both sets the virtual button is drawn filled,
        // marking simulated trading as the current mode.
        if (MyApplication.SKIN_MODE == 1) {
            realTradeButton.setTextColor(getResColor(R.color.C4));
            realTradeButton.setBackgroundResource(R.drawable.shape_solid_trans_edge_black);

            virtualTradeButton.setTextColor(getResColor(R.color.color_white));
            virtualTradeButton.setBackgroundResource(R.color.color_c13);
        } else {
            realTradeButton.setTextColor(getResColor(R.color.C12));
            realTradeButton.setBackgroundResource(R.drawable.shape_solid_trans_edge_c12);

            virtualTradeButton.setTextColor(getResColor(R.color.color_white));
            virtualTradeButton.setBackgroundResource(R.color.C12);
        }

        // When the helper returns true, the labels, focus and broker request below are skipped for
        // this launch.
        if (BrokerTradeHelper.checkTradeTypeAndRoute(userTradeType, initRequest, this)) {
            return;
        }

        // From here on, userTradeType is 1. The check on the note box therefore depends only on
        // buySellType: the box shows for buys, and for sells it and the course lists are hidden.
        userTradeType = 1;
        maxVolTitleText.setText(availableLabels[buySellType]);
        codeEdit.setText(initRequest.getStockCode());
        stockNameText.setText(initRequest.getStockName());
        buySellText.setText(buySellLabels[buySellType]);
        sbuySellText.setText("市价" + buySellLabels[buySellType]);
        entrustTitleText.setText(entrustTitles[buySellType]);

        if (userTradeType == 1 && buySellType == 0) {
            noteCheckBox.setVisibility(View.VISIBLE);
        } else {
            noteCheckBox.setVisibility(View.GONE);
            courseContainer.setVisibility(View.GONE);
            courseLayout.setVisibility(View.GONE);
        }

        submitText.setText(submitLabels[buySellType]);

        // Focus goes to the code edit when no code came in; otherwise it goes to the volume edit,
        // since code and name are already filled.
        if (codeEdit.getText().length() == 0) {
            codeEdit.requestFocus();
        } else {
            volumeEdit.requestFocus();
        }
        // Request 269 loads the broker. Its response sets brokerData, which the real-trade button
        // relies on.
        requestBrokerList();
    }

    private int[] tabIds = {R.id.realTradeText, R.id.virtualTradeText};

    /**
     * 0--实盘 1--模拟盘 2--券商账户
     */
    private int userTradeType = -1;
    /**
     * Read from the launching request. A value of 1 keeps the real/virtual toggle visible even in
     * simulated mode.
     */
    private int initIndex = -1;

    /**
     * Set by updateStarBoard to whether the board name from request 824 contains "科创".
     */
    private boolean isStarBoard;

    /**
     * "0" greys out the note and course boxes and makes them unclickable. "1" enables them. Any
     * other value leaves them as they are.
     */
    private String planFlag; // 是否支持预设

    /**
     * 点击事件监听器
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Runs two switches. The first handles submit, cancel and the search layout. Then, while
        // the overlay is shown, it returns, so no form button acts during confirmation. Submit and
        // cancel hide the overlay first, so they reach the second switch, where their IDs match
        // nothing.
        @Override
        public void onClick(View v) {

            String targetPrice = "";
            String targetVolume = "";
            switch (v.getId()) {
                case R.id.submitBtn:
                    String courseIds = "";
                    String isCreatePlan, delegateType;
                    // The overlay is hidden and the edits re-enabled before anything is sent. A
                    // failure below leaves the form editable again.
                    entrustLayout.setVisibility(View.GONE);
                    codeEdit.setEnabled(true);
                    priceEdit.setEnabled(true);
                    volumeEdit.setEnabled(true);
                    String num = entrustNumText.getText().toString();
                    String price = entrustPriceText.getText().toString();
                    // A market order in any mode but 0 replaces the "--" price with one derived
                    // from the limits. Example: in simulated mode (1), a buy with up limit 10.00
                    // sends 9.99, and a sell with down limit 9.00 sends 9.01. Mode 2 sends the
                    // limit price unchanged.
                    if (isMarketOrder && userTradeType != 0) {
                        try {

                            BigDecimal upPrice;
                            BigDecimal downPrice ;
                            BigDecimal zeronr = new BigDecimal("0.01");
                            if (buySellType == 0) {
                                upPrice = new BigDecimal(upLimitText.getText().toString());
                                upPrice = userTradeType == 1 ? upPrice.subtract(zeronr) : upPrice;
                                price = upPrice.toString();
                                if ("1".equals(isKeChuang)) {
                                    price = buyLimit;
                                }
                            } else if (buySellType == 1) {
                                downPrice = new BigDecimal(downLimitText.getText().toString());
                                downPrice = userTradeType == 1 ? downPrice.add(zeronr) : downPrice;
                                price = downPrice.toString();
                                if ("1".equals(isKeChuang)) {
                                    price = sellLimit;
                                }
                            }
                            // For a market buy, the volume is taken from volumeEdit rather than
                            // the overlay, because the overlay text may carry the cap hint. It is
                            // capped at upLimitVolume. Example: 5000 requested with a cap of 3000
                            // sends 3000.
                            if (buySellType == 0) {
                                num = volumeEdit.getText().toString();
                                if (Long.valueOf(num) > Long.valueOf(upLimitVolume)) {
                                    num = upLimitVolume;
                                }
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }

                    // Real-trade mode (0) sends nothing from this screen.
                    if (userTradeType == 0) {

                    } else if (userTradeType == 2) {
                        // A broker-account order goes out as request 133 with type 4 for a buy or
                        // 5 for a sell. It is kept in pendingRequest so that the response handler
                        // can replay or route it.
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(133);
                        requestContext.setId(accountId);
                        requestContext.setStockCode(resolvedStockCode);
                        requestContext.setTradePrice(price);
                        requestContext.setTradeAmount(num);
                        requestContext.setStockMark(stockMarket);

                        if (buySellType == 0) {
                            requestContext.setType(4);
                        } else if (buySellType == 1) {
                            requestContext.setType(5);
                        }
                        pendingRequest = requestContext;
                        addRequestToRequestCache(requestContext);
                    } else {
                        // isCreatePlan applies only to buys. It is "2" when any course box is
                        // selected, else "1" when the note box is checked, else "0". Sells always
                        // send "0".
                        isCreatePlan = "0";
                        if (buySellType == 0) {
                            if (!selectedCourseIds.isEmpty()) {
                                isCreatePlan = "2";
                            } else if (noteCheckBox.isChecked()) {
                                isCreatePlan = "1";
                            }
                        }

                        delegateType = "0";
                        if (isMarketOrder) {
                            delegateType = "1";
                        }

                        //委托时判断是否勾选了笔记，是则需传入笔记课程ID
                        StringBuffer courseSb = new StringBuffer();
                        // Joins the selected course IDs with commas and trims the trailing one.
                        // Example: {"a","b"} becomes "a,b". The order follows HashSet iteration,
                        // not the order of selection.
                        for (String id : selectedCourseIds) {
                            courseSb.append(id).append(",");
                        }
                        if (courseSb.length() > 0) {
                            courseIds = courseSb.substring(0, courseSb.length() - 1);
                        }
                        showDialog(0);
                        // Request 42 is the simulated order. Its response is handled in
                        // updateViewData, which may open note creation and closes the screen on
                        // success.
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(42);
                        requestContext.setInnerCode(innerCode);
                        requestContext.setTradePrice(price);
                        requestContext.setTradeAmount(num);
                        requestContext.setTradeType(tradeTypeCode(buySellType));
                        requestContext.setOperate(operateFlag);
                        requestContext.setType(requestTypeValue);
                        requestContext.setIsCreatePlan(isCreatePlan);
                        requestContext.setDelegateType(delegateType);
                        requestContext.setId(courseIds);
                        addRequestToRequestCache(requestContext);

                    }
                    break;
                case R.id.cancelBtn:
                    codeEdit.setEnabled(true);
                    priceEdit.setEnabled(true);
                    volumeEdit.setEnabled(true);
                    entrustLayout.setVisibility(View.GONE);
                    break;
                // Opens the search screen. With no break, it falls through to default.
                case R.id.stock_cdoe_name_layout:
                    openStockSearch();
                default:
                    break;
            }

            // Blocks every form button while the confirmation overlay is visible.
            if (entrustLayout.isShown()) {
                return;
            }

            switch (v.getId()) {
                // Adds 0.01 to the price in float arithmetic and formats it back through
                // CommonUtils.formatFloatValue. Example: 10.50 becomes 10.51. A non-numeric price
                // is logged and leaves the field unchanged.
                case R.id.addBtn: {
                    String s = priceEdit.getText().toString();
                    try {
                        float fs = Float.valueOf(s);
                        double price2 = (float) (v.getId() == R.id.addBtn ? fs + 0.01 : fs - 0.01);

                        priceEdit.setText("" + CommonUtils.formatFloatValue((float) price2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Same expression as addBtn. Here the ternary takes the subtract branch, so 10.50
                // becomes 10.49.
                case R.id.subBtn: {
                    String s = priceEdit.getText().toString();
                    try {
                        float fs = Float.valueOf(s);
                        double price2 = (float) (v.getId() == R.id.addBtn ? fs + 0.01 : fs - 0.01);

                        priceEdit.setText("" + CommonUtils.formatFloatValue((float) price2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Fills a quarter, half or all of maxVol, rounded down to a multiple of 100,
                // except selling all. Example with max 1250: quarter 312 gives 300, half 625 gives
                // 600, and all gives 1200 for a buy or 1250 for a sell.
                case R.id.fourBtn:
                case R.id.twoBtn:
                case R.id.allBtn: {
                    String s = maxVolText.getText().toString();
                    try {
                        int result = Integer.valueOf(s);
                        result = v.getId() == R.id.twoBtn ? result / 2 : (v.getId() == R.id.fourBtn ? result / 4 : result);
                        result = (buySellType == 1 && v.getId() == R.id.allBtn) ? result : (result - result % 100);

                        volumeEdit.setText("" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Limit-order confirmation. It needs code, price and volume to be non-empty and
                // validateEntrust to pass. It then copies the values into the overlay, locks the
                // edits, hides the keyboard and shows the overlay.
                case R.id.buySellText: {
                    String targetCode = codeEdit.getText().toString();
                    targetPrice = priceEdit.getText().toString();
                    targetVolume = volumeEdit.getText().toString();
                    if (targetCode == null || "".equals(targetCode)) {
                        ToastTool.showToast("请输入代码");
                        return;
                    }
                    if (targetPrice == null || "".equals(targetPrice)) {
                        ToastTool.showToast("请输入委托价格");
                        return;
                    }

                    if (targetVolume == null || "".equals(targetVolume)) {
                        ToastTool.showToast("请输入委托数量");
                        return;
                    }
                    if (!validateEntrust(targetPrice, targetVolume)) {
                        return;
                    }

                    // Clearing the flag makes submit send the entered price instead of one derived
                    // from the limits.
                    isMarketOrder = false;
                    entrustAccountText.setText(matchNameText.getText().toString());
                    entrustCodeText.setText(targetCode);
                    entrustNameText.setText(stockNameText.getText().toString());

                    entrustPriceText.setText(targetPrice);
                    entrustNumText.setText(targetVolume);
                    codeEdit.setEnabled(false);
                    priceEdit.setEnabled(false);
                    volumeEdit.setEnabled(false);

                    entrustTitleText.setText(entrustTitles[buySellType]);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    entrustLayout.setVisibility(View.VISIBLE);
                    break;
                }
                // Market-order confirmation. No price is needed, so the overlay shows "--" and
                // validateEntrust is not run.
                case R.id.sbuySellText: {
                    String targetCode = codeEdit.getText().toString();
                    targetVolume = volumeEdit.getText().toString();
                    if (targetCode == null || "".equals(targetCode)) {
                        ToastTool.showToast("请输入代码");
                        return;
                    }

                    if (targetVolume == null || "".equals(targetVolume)) {
                        ToastTool.showToast("请输入委托数量");
                        return;
                    }
                    isMarketOrder = true;
                    entrustAccountText.setText(matchNameText.getText().toString());
                    entrustCodeText.setText(targetCode);
                    entrustNameText.setText(stockNameText.getText().toString());
                    entrustPriceText.setText("--");
                    entrustNumText.setText(targetVolume);
                    // For a non-real buy above the cap, the overlay shows a hint. Example: 5000
                    // with a cap of 3000 shows "5000(当前最大可买量3000)". A parse failure just omits the
                    // hint.
                    if (buySellType == 0 && userTradeType != 0) {
                        try {
                            long inputVolume = Long.valueOf(targetVolume);
                            long upVolume = Long.valueOf(upLimitVolume);
                            if (inputVolume > upVolume) {
                                entrustNumText.setText(targetVolume + "(当前最大可买量" + upVolume + ")");
                            }
                        } catch (Exception e) {
                        }
                    }
                    codeEdit.setEnabled(false);
                    priceEdit.setEnabled(false);
                    volumeEdit.setEnabled(false);
                    entrustTitleText.setText(marketEntrustTitles[buySellType]);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    entrustLayout.setVisibility(View.VISIBLE);
                    break;
                }
                // Saves trade type 0 and marks initRequest for the broker screens. Without a
                // usable brokerData it opens broker selection and closes this screen; otherwise it
                // opens broker trading and stays open.
                case R.id.btn_real_trade: {
                    userTradeType = 0;
                    BrokerTradeHelper.saveTradeType(TradeActivity.this, userTradeType);
                    initRequest.setBuySellType(buySellType);
                    // 实盘处理
                    initRequest.setShowTab(true);
                    initRequest.setNextType(2);
                    initRequest.setStockName(stockName);
                    initRequest.setStockMark(initStockMark);
                    if (brokerData == null || CommonUtils.isEmptyString(brokerData.getBrokerID())) {
                        BrokerTradeHelper.openBrokerSelectWithContext(1, true, initRequest, TradeActivity.this);
                        finish();
                    } else {
                        BrokerTradeHelper.openBrokerTradeFor(brokerData, initRequest, true, TradeActivity.this);
                    }
                    break;
                }
                // Reloads the current code as request 41 (userTradeType is now 1) and retitles the
                // screen.
                case R.id.btn_virtual_trade: {
                    userTradeType = 1;
                    requestStockData(codeEdit.getText().toString());
                    BrokerTradeHelper.saveTradeType(TradeActivity.this, userTradeType);
                    titleNameView.setText(tradeModeNames[userTradeType] + "-"
                            + buySellLabels[buySellType]);
                    break;
                }
                // Taps on these views are ignored here. The code edit opens search through its
                // touch listener instead.
                case R.id.matchNameLayout:
                case R.id.stockCodeEdit:
                case R.id.stockPriceEdit:
                case R.id.stockNumEdit: {
                    break;
                }
                // Passes the initial stock identity plus the current price and volume text to
                // ForeignTradeManager, then closes. The button is visible only when the last 41
                // response had isSHGT 1 or 2.
                case R.id.tv_switch_invented: {
                    targetVolume = volumeEdit.getText().toString();

                    targetPrice = priceEdit.getText().toString();
                    ForeignTradeManager.moveToBuyWithEdit(TradeActivity.this, buySellType, stockName, initStockCode, initInnerCode, initStockMark, initIsHgtOrSgt, targetPrice, targetVolume);
                    finish();
                    break;
                }
            }
        }
    };

    /**
     * Handles views whose id is 6, the value given to ListViewTools.setData with this listener.
     * The view's tag must be a TradePositionData.
     */
    View.OnClickListener positionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case 6:
                        TradePositionData positionData = (TradePositionData) v.getTag();

                        String tPrice = positionData.getPrice();
                        double tp = 0;
                        try {
                            tp = Double.valueOf(tPrice);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // A zero or unparseable position price leaves priceEdit unchanged.
                        // Otherwise the price is copied in after StockDisplayUtils.stripSignSafe.
                        if (tp == 0) {
                            return;
                        }
                        priceEdit.setText(StockDisplayUtils.stripSignSafe(positionData.getPrice()));
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    };

    /**
     * 监听 CheckBox 的选中状态
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // shareBox drives operateFlag, and course boxes add or remove their tagged course ID.
            // The note box shares this listener but hits default; its checked state is read
            // directly at submit.
            switch (buttonView.getId()) {
                case R.id.shareBox:
                    if (isChecked) {
                        operateFlag = "1";
                    } else {
                        operateFlag = "0";
                    }
                    break;
                case R.id.note_course_cb:
                    // 选中添加课程ID，未选中移除课程ID
                    TradeCourseData courseData = (TradeCourseData) buttonView.getTag();
                    if (isChecked) {
                        selectedCourseIds.add(courseData.getCourseID());
                    } else {
                        selectedCourseIds.remove(courseData.getCourseID());
                    }
                    break;
                default:break;
            }
        }
    };

    /**
     * 不可预设时按下提示服务端消息
     */
    View.OnTouchListener disabledTouchListener = new View.OnTouchListener() {
        // Shows the last 41 response's message on press. It returns false so the touch is not
        // consumed; the box is made unclickable separately.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                        ToastTool.showToast(tradeData.getMessage());
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * 验证委托数据
     *
     * @param price 委托价格
     * @param num   委托数量
     * @return 返回true可以委托提交，返回false则不可以
     */
    private boolean validateEntrust(String price, String num) {
        float priceValue = 0;
        float numValue = 0;
        float upValue = 0;
        float downValue = 0;
        try {// 屏蔽error
            priceValue = Float.valueOf(price);
            upValue = Float.valueOf(upLimitText.getText().toString());
            downValue = Float.valueOf(downLimitText.getText().toString());
            if (userTradeType != 0 && userTradeType != 2) {
                if (priceValue > upValue) {
                    ToastTool.showToast("高于涨停价");
                    return false;
                } else if (priceValue == upValue && buySellType == 0) {
                    ToastTool.showToast("涨停价不可买");
                    return false;
                }

                if (priceValue < downValue) {
                    ToastTool.showToast("低于跌停价");
                    return false;
                } else if (priceValue == downValue && buySellType == 1) {
                    ToastTool.showToast("跌停价不可卖");
                    return false;
                }
            }
            // Buys need a positive multiple of 100, so 150 is refused. The cost must stay below
            // the fund: 1000 × 10.0 = 10000 against a fund of 10000 is refused.
            numValue = Float.valueOf(num);
            if (buySellType == 0) {
                if (numValue <= 0) {
                    ToastTool.showToast("请输入委托数量");
                    return false;
                } else if (numValue % 100 != 0) {
                    ToastTool.showToast("委托数量必须是100整数倍");
                    return false;
                }
                try {
                    float money = numValue * priceValue;
                    // When the fund text cannot be parsed, only this inner catch runs, and the
                    // fund check is skipped rather than failing.
                    float fundValue = Float.valueOf(fundText.getText().toString());
                    if (money >= fundValue) {
                        ToastTool.showToast("超出总资金量");
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (buySellType == 1) {
                // Sells are checked against maxVol. A max of 0 or less, or a volume above it, is
                // refused.
                float maxValue = Float.valueOf(maxVolText.getText().toString());
                if (maxValue <= 0) {
                    ToastTool.showToast("没有可卖出数量");
                    return false;
                }else if(numValue>maxValue){
                    ToastTool.showToast("超出最大可卖出数量");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 股票代码输入满6位时请求股票数据
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        // Only a code of exactly six characters loads stock data. Pasting seven characters
        // triggers nothing.
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str.length() == 6) {
                requestStockData(s.toString());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    private void closeScreen() {
        finish();
    }

    /**
     * 打开股票搜索栏
     */
    private void openStockSearch() {
        Intent intent = new Intent();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setStockCode(codeEdit.getText().toString());
        requestContext.setBuySellType(buySellType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        bundle.putBoolean("boo", true);
        intent.putExtras(bundle);
        intent.setClass(this, LocalSearchActivity.class);
        this.startActivity(intent);
    }

    /**
     * 请求券商信息
     */
    private void requestBrokerList() {
        // Request 269 carries no parameters. Its response updates brokerData and
        // BrokerTradeHelper.currentBroker.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(269);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Binds every view and listener. initData and updateViewData write into these fields, so this
     * must run first.
     */
    private void initView() {
        realVirtualLayout = findViewById(R.id.realVirtualBtn);
        switchInventedText = findViewById(R.id.tv_switch_invented);
        realTradeButton = findViewById(R.id.btn_real_trade);
        virtualTradeButton = findViewById(R.id.btn_virtual_trade);
        realTradeButton.setOnClickListener(clickListener);
        virtualTradeButton.setOnClickListener(clickListener);
        switchInventedText.setOnClickListener(clickListener);

        tradeInfoLayout = findViewById(R.id.tradeInfoLayout);
        fundText = findViewById(R.id.fundNum);
        codeEdit = findViewById(R.id.stockCodeEdit);
        priceEdit = findViewById(R.id.stockPriceEdit);
        volumeEdit = findViewById(R.id.stockNumEdit);
        stockCodeNameLayout = findViewById(R.id.stock_cdoe_name_layout);
        stockCodeNameLayout.setOnClickListener(clickListener);
        codeEdit.addTextChangedListener(codeWatcher);
        // Returning false lets the edit still take focus and text input. Each finger lift also
        // opens the search screen.
        codeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                        openStockSearch();
                }
                return false;
            }
        });
        matchNameText = findViewById(R.id.matchName);
        stockNameText = findViewById(R.id.stockName);
        upLimitText = findViewById(R.id.upTop);
        downLimitText = findViewById(R.id.downTop);
        totalPriceText = findViewById(R.id.totalPrice);
        maxVolText = findViewById(R.id.maxVolView);
        maxVolTitleText = findViewById(R.id.maxVolTitle);

        noteCheckBox = findViewById(R.id.note_checkBox);
        courseContainer = findViewById(R.id.course_container);
        courseLayout = findViewById(R.id.course_layout);
        noteCheckBox.setOnCheckedChangeListener(checkedListener);

        addButton = findViewById(R.id.addBtn);
        subButton = findViewById(R.id.subBtn);

        fourButtonText = findViewById(R.id.fourBtn);
        twoButtonText = findViewById(R.id.twoBtn);
        allButtonText = findViewById(R.id.allBtn);
        addButton.setOnClickListener(clickListener);
        subButton.setOnClickListener(clickListener);
        fourButtonText.setOnClickListener(clickListener);
        twoButtonText.setOnClickListener(clickListener);
        allButtonText.setOnClickListener(clickListener);

        buySellText = findViewById(R.id.buySellText);
        sbuySellText = findViewById(R.id.sbuySellText);
        buySellText.setOnClickListener(clickListener);
        sbuySellText.setOnClickListener(clickListener);

        entrustLayout = findViewById(R.id.entrustLayout);
        entrustAccountText = findViewById(R.id.entrustAccount);
        entrustCodeText = findViewById(R.id.entrustCode);
        entrustNameText = findViewById(R.id.entrustName);
        entrustPriceText = findViewById(R.id.entrustPrice);
        entrustNumText = findViewById(R.id.entrustNum);
        entrustTitleText = findViewById(R.id.entrustTitle);
        entrustLayout.setBackgroundColor(0x90000000);

        shareCheckBox = findViewById(R.id.shareBox);
        shareCheckBox.setOnCheckedChangeListener(checkedListener);
        tradeShareLayout = findViewById(R.id.tradeShareLayout);
        shareText = findViewById(R.id.shareText);
        tradeShareLayout.setVisibility(View.GONE);
        // On API level JELLY_BEAN or lower, the note box gets 20dp of left padding. Course boxes
        // get the same in updateViewData.
        if (CommonUtils.getSdkLevel() <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            noteCheckBox.setPadding(AppEnvironment.dpToPx(20, this), 0, 0, 0);
        }
        submitButton = findViewById(R.id.submitBtn);
        cancelButton = findViewById(R.id.cancelBtn);
        submitButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        submitText = findViewById(R.id.submitText);
    }

    /**
     * 请求股票详情
     */
    private void requestStockProfile() {
        // An empty code sends nothing. Otherwise request 824 goes through RxHttpRequest with the
        // symbol as its only parameter, and the subscription is added to mDisposables.
        String stockCode = codeEdit.getText().toString();
        if (CommonUtils.isEmptyString(stockCode))
            return;

        List<KeyValueData> infoList = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(824);
        infoList.add(new KeyValueData("symbol", stockCode));
        requestContext.setKeyValueDatas(infoList);
        this.mDisposables.add(
                RxHttpRequest.requestTyped(824, infoList, StockDataContext.class, info -> updateStarBoard(info)));
    }

    private void updateStarBoard(StockDataContext info){
        // A null result leaves isStarBoard unchanged.
        if(info != null){
            isStarBoard = info.getBoardname().contains("科创");
        }
    }

    @Override
    protected void goBack() {
        if (entrustLayout.isShown()) {
            codeEdit.setEnabled(true);
            priceEdit.setEnabled(true);
            volumeEdit.setEnabled(true);
            entrustLayout.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound, the launching request is read, and initData then
        // fills those views and may route away before the profile request is made.
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        initView();
        loadInitRequest();
        initData();
        if (CommonUtils.isEmptyString(initRequest.getStockCode())) {
            requestStockData(initRequest.getStockCode());
        }
        requestStockProfile();
    }

    @Override
    protected void onDestroy() {
        // Drops the dynamically built course boxes.
        super.onDestroy();
        courseBoxes.clear();
        courseLayout.removeAllViews();
    }

    /**
     * 根据交易类型转换成接口字段值
     *
     * @param type 交易类型
     * @return 返回交易类型对应字段值
     */
    private String tradeTypeCode(int type) {
        // Maps sell (1) to "2" and every other value, including buy (0), to "1".
        if (type == 1) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * 开户弹窗的点击事件
     */
    @Override
    public void onDialogClick() {
        // Opens AccountOpenActivity with the content "<match name>账户开立" and type 1, then closes
        // this screen.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setContent(
                matchNameText.getText().toString() + "账户开立");
        requestContext.setType(1);

        moveNextActivity(AccountOpenActivity.class, requestContext);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused activity reads the new bundle and reruns loadInitRequest and initData. initView
        // is not repeated, so the existing views and listeners stay bound.
        super.onNewIntent(intent);
        getInitBundle(intent);
        loadInitRequest();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume unlocks the three edits.
        codeEdit.setEnabled(true);
        priceEdit.setEnabled(true);
        volumeEdit.setEnabled(true);
    }

    @Override
    protected void refreshData() {
        // Resends initRequest, which after any requestStockData call is that stock-data request
        // rather than the launching one.
        showDialog(0);
        addRequestToRequestCache(initRequest);
    }

    /**
     * Clears fund, max and match name before the response arrives. It picks the request by mode: 0
     * sends 113, 2 sends 133 with type 3 and accountId, and any other mode sends 41. The request
     * becomes initRequest, so refreshData and the real-trade button later reuse this object.
     */
    public void requestStockData(String stockCode) {
        fundText.setText("");
        maxVolText.setText("");
        matchNameText.setText("");
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (userTradeType == 0) {
            requestContext.setRequestID(113);
        } else if (userTradeType == 2) {
            requestContext.setRequestID(133);
            requestContext.setType(3);
            requestContext.setId(accountId);
        } else {
            requestContext.setRequestID(41);
        }
        requestContext.setStockCode(stockCode);
        initRequest = requestContext;
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.trade);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        if (41 == requestId) {
            // The simulated quote (41) stores the limits, IDs and upLimitVolume used at submit. It
            // also unchecks the note box and shows the max for the current side.
            tradeData = StockDataResolver.parseTradeDataJson(result);
            if (tradeData == null) {
                return;
            }
            buyLimit = tradeData.getBuyLimit();
            sellLimit = tradeData.getSellLimit();
            isKeChuang = tradeData.getIsKeChuang();
            accountId = tradeData.getAccountID();
            innerCode = tradeData.getInnerCode();
            upLimitVolume = tradeData.getUpLimitVol();
            matchNameText.setText(tradeData.getContestName());
            stockNameText.setText(tradeData.getStockName());
            fundText.setText(tradeData.getAvaliableAsset());
            priceEdit.setText(tradeData.getPrice());
            upLimitText.setText(tradeData.getLimitUp());
            downLimitText.setText(tradeData.getLimitDown());
            planFlag = tradeData.getIsPlan();
            noteCheckBox.setChecked(false);
            if (buySellType == 0) {
                maxVolText.setText(tradeData.getMaxBuy());
            } else if (buySellType == 1) {
                maxVolText.setText(tradeData.getMaxSell());
            }

            if (tradeData.getIsSHGT() == 1 || tradeData.getIsSHGT() == 2){
                switchInventedText.setVisibility(View.VISIBLE);
            }else {
                switchInventedText.setVisibility(View.GONE);
            }

            // A null course list hides the container. Otherwise the old boxes and selections are
            // cleared and the boxes rebuilt. The container shows only for a buy with at least one
            // course, but boxes are built in every case.
            if (tradeData.getCourseData() != null) {
                courseBoxes.clear();
                selectedCourseIds.clear();
                courseLayout.removeAllViews();
                if (tradeData.getCourseData().size() == 0 || buySellType != 0) {
                    courseContainer.setVisibility(View.GONE);
                } else {
                    courseContainer.setVisibility(View.VISIBLE);
                }
                for (TradeCourseData data : tradeData.getCourseData()) {
                    CheckBox checkBox = (CheckBox) layoutInflater.inflate(R.layout.note_course_checkbox, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, AppEnvironment.dpToPx(16, this));
                    checkBox.setLayoutParams(params);
                    checkBox.setText(data.getCourseName());
                    checkBox.setTag(data);
                    if (CommonUtils.getSdkLevel() <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        checkBox.setPadding(AppEnvironment.dpToPx(20, this), 0, 0, 0);
                    }
                    checkBox.setOnCheckedChangeListener(checkedListener);
                    // With planFlag "0", boxes stay enabled but unclickable and grey, and their
                    // touch listener shows the server message. With "1" they are normal. Other
                    // values keep the inflated defaults.
                    if ("0".equals(planFlag)) {
                        checkBox.setEnabled(true);
                        checkBox.setClickable(false);
                        checkBox.setTextColor(getResColor(R.color.color_gray_text));
                        checkBox.setOnTouchListener(disabledTouchListener);
                    } else if ("1".equals(planFlag)) {
                        checkBox.setEnabled(true);
                        checkBox.setClickable(true);
                        checkBox.setTextColor(getResColor(R.color.color_first_text));
                        checkBox.setOnTouchListener(null);
                    }
                    courseBoxes.add(checkBox);
                    courseLayout.addView(checkBox);
                }
            } else {
                courseContainer.setVisibility(View.GONE);
            }

            if ("0".equals(planFlag)) {
                noteCheckBox.setTextColor(getResColor(R.color.color_gray_text));
                noteCheckBox.setClickable(false);
                noteCheckBox.setOnTouchListener(disabledTouchListener);
            } else if ("1".equals(planFlag)) {
                noteCheckBox.setTextColor(getResColor(R.color.color_first_text));
                noteCheckBox.setClickable(true);
                noteCheckBox.setOnTouchListener(null);

            }

            ListViewTools.setData(this, tradeInfoLayout,
                    R.layout.tradeinfoitem, tradeData.getPositionList(), 6,
                    positionClickListener);
        } else if (42 == requestId) {
            // This local tradeData shadows the field, so the order result never replaces the quote
            // data.
            TradeData tradeData = StockDataResolver.parseTradeData(result);
            if (tradeData == null) {
                ToastTool.showToast("提交委托失败");
                return;
            }
            String resultCode = tradeData.getResult();
            // A result of "1" means success. If the note box is checked and a delegate ID came
            // back, note creation opens with that ID. RESULT_OK is then set and the screen closes.
            if (resultCode != null && "1".equals(resultCode)) {
                ToastTool.showToast(tradeData.getMessage());
                //建立笔记
                if (noteCheckBox.isChecked() && !CommonUtils.isEmptyString(tradeData.getDelegateID())) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setId(tradeData.getDelegateID());
                    moveNextActivity(NoteCreateActivity.class, requestContext);
                }
                setResult(RESULT_OK);
                finish();
            } else {
                ToastTool.showToast(tradeData.getMessage());
            }
        } else if (113 == requestId) {
            // The real-mode quote (113) updates only name, price, limits and positions. Fund, max
            // and the saved IDs are left as they are.
            TradeData tradeData = StockDataResolver.parseTradeDataJson(result);
            if (tradeData == null) {
                return;
            }
            stockNameText.setText(tradeData.getStockName());
            priceEdit.setText(tradeData.getPrice());
            upLimitText.setText(tradeData.getLimitUp());
            downLimitText.setText(tradeData.getLimitDown());

            ListViewTools.setData(this, tradeInfoLayout,
                    R.layout.tradeinfoitem, tradeData.getPositionList(), 6,
                    positionClickListener);
        } else if (133 == requestId) {
            TradeData tradeData = TradePzResponseParser.parseTradeData(result);
            // When the login manager returns true, it has taken over the response, for example to
            // replay pendingRequest, and nothing else runs.
            if (TradePzLoginManager.handleTradeResponse(tradeData, this, pendingRequest)) {
                return;
            }
            // "querystockpage" fills the form and every ID used by a 133 order. "buysell" is an
            // order result: its error info is shown and the screen closes.
            if (tradeData.getBizcode().equals("querystockpage")) {
                accountId = tradeData.getAccountId();
                innerCode = tradeData.getInnerCode();
                resolvedStockCode = tradeData.getStockCode();
                stockMarket = tradeData.getStockMarket();
                upLimitVolume = tradeData.getUpLimitVol();
                matchNameText.setText(tradeData.getContestName());
                stockNameText.setText(tradeData.getStockName());
                priceEdit.setText(StockDisplayUtils.stripSignOrEmpty(tradeData.getPrice(), ""));
                upLimitText.setText(tradeData.getLimitUp());
                downLimitText.setText(tradeData.getLimitDown());
                fundText.setText(tradeData.getAvaliableAsset());
                if (buySellType == 0) {
                    maxVolText.setText(tradeData.getMaxBuy());
                } else if (buySellType == 1) {
                    maxVolText.setText(tradeData.getMaxSell());
                }
                ListViewTools.setData(this, tradeInfoLayout,
                        R.layout.tradeinfoitem, tradeData.getPositionList(), 6,
                        positionClickListener);
            } else if (tradeData.getBizcode().equals("buysell")) {
                ToastTool.showToast(tradeData.getErrorInfo());
                finish();
            }

        } else if (269 == requestId) {
            // currentBroker is overwritten even with null, but brokerData keeps its previous value
            // when parsing fails.
            BrokerData tBrokerData = BrokerResolver.parseBroker(result);
            BrokerTradeHelper.currentBroker = tBrokerData;
            if (tBrokerData == null) {
                return;
            }
            brokerData = tBrokerData;
        }
    }

}
