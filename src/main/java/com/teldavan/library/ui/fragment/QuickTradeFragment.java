/*
 * Shows a compact quick-trade panel for one stock. It reads the stock and the side from the
 * fragment arguments, asks the presenter for trade info and page data, and lets the user pick a
 * quantity from a horizontal list. Picking a quantity recomputes the order amount and margin from
 * the market price and leverage. Tapping the operate button adds the stop-loss price and costs and
 * opens an order detail view; confirming there checks the margin against available funds before
 * the order is sent. Reply callbacks set mState and mViewState, and changetLayOut turns that pair
 * into which of three panels is visible.
 */
package com.teldavan.library.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseRefreshFragment;
import com.teldavan.library.common.TradeForeignSession;
import com.teldavan.library.data.model.CommonData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.OpenAccountData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.dialog.ToastUtils2;
import com.teldavan.library.foreignbuy.QuickTradePresenter;
import com.teldavan.library.parser.ResultParser;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.router.RouterManager;
import com.teldavan.library.ui.stock.TradeForeignBuyDTActivity;
import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;
import com.teldavan.library.widgets.CheckStateView;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.factory.UsePresenter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * getPresenter() is typed by the generic argument, and every request this fragment sends goes
 * through its request method.
 */
@UsePresenter(QuickTradePresenter.class)
public class QuickTradeFragment extends BaseRefreshFragment<QuickTradePresenter> implements View.OnClickListener {
    /**
     * Header text that changetLayOut restores for the buy panel and the detail view; in the check
     * state view, realTradeTxt is handed to that view instead.
     */
    String title = " 日内融快速交易";
    /**
     * Starts as an empty context so resubmitOrder has an object to update even before submitOrder
     * has replaced it.
     */
    private RequestContext pendingRequest = new RequestContext();
    /**
     * Sent as the earn rate with every order; nothing in this class changes it from empty.
     */
    private String earnRate = "";
    /**
     * Order type sent unchanged with each order.
     */
    private String orderType = "1";
    /**
     * Side of the trade, "B" or "S"; it picks button labels and colours and is sent with requests.
     */
    private String bsType = "B";
    /**
     * Sent as the isdlpclose flag of each order and never changed here.
     */
    private String dlpClose = "0";
    /**
     * Fraction of the order amount charged as costs, e.g. 2500.00 × 0.0005 = 1.25; replaced by the
     * page data's rate when that rate parses.
     */
    private double transactionCostsRate = 0.0005D;
    /**
     * Every computed amount goes through this pattern: at least one integer digit and exactly two
     * decimals, so 0.5 becomes "0.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    // State shown by the check state view
    private int mState;
    // 0: buy panel, 1: order detail, 2: check state view
    private int mViewState;
    private String followNum;
    /**
     * Stop-loss price with its rate in brackets, built in recalculate for the detail view.
     */
    private String stopLossText;
    /**
     * Taken from the first entry of the page data's loss-rate list and sent with the order.
     */
    private String lossRate;
    private String stockName;
    private String stockCode;
    private String innerCode;
    private String market;
    private String marketPrice;
    /**
     * Selected quantity, copied from the adapter before the detail view is built or the full trade
     * screen is opened.
     */
    private String quantity;
    private String isShort;
    /**
     * The order amount and the margin below are written by QtyAdapter.reCompute, and the costs by
     * recalculate, all as two-decimal strings.
     */
    private String computedPrice;
    private String computedCosts;
    private String computedMargin;
    /**
     * Latest page data; most calculations and the order submit do nothing until it is loaded.
     */
    private ForeignBuyPageData buyPageData;
    /**
     * Built from the launch arguments; requestData still reads the stock code from it.
     */
    private RequestContext request;
    private OpenAccountData openAccountData;
    /**
     * Written as a side effect of countDecimals and used as the division scale for the margin.
     */
    int decimalDigits;
    private CheckStateView checkStateView;
    private RecyclerView numRecyclerView;
    private QtyAdapter numAdapter;
    private RelativeLayout closeBtnLayout;
    private RelativeLayout fullBtnLayout;
    private LinearLayout buyInLayout;
    private LinearLayout stockDetailLayout;
    private FrameLayout tipFrame;
    private ImageView fullImage;
    private ImageView fullImageTwo;
    private TextView realTradeTxt;
    private TextView availableMoney;
    private TextView orderPriceTitle;
    private TextView marginTitle;
    private TextView availableMoneyTitle;
    private TextView stockAmount;
    private TextView stopLossValue;
    private TextView marginValue;
    private TextView transactionCostsValue;
    private Button operateButton;
    private TextView orderPrice;
    private TextView marginText;
    private TextView orderAmount;
    private TextView tipText;
    private TextView tipValue;
    private Button affirmBuyButton;
    private Button openDetailBtn;

    /**
     * Android needs a public no-argument constructor to recreate fragments; newInstance is used to
     * attach the arguments.
     */
    public QuickTradeFragment() {
    }

    /**
     * Copies the launch arguments into a RequestContext and then into the fields; getArguments()
     * must not be null, which newInstance ensures. A buySellType of 1 means "S"; any other value,
     * including a missing key read as 0, means "B".
     */
    private void initLocalArguments() {
        Bundle args = this.getArguments();
        this.request = new RequestContext();
        this.request.setStockName(args.getString("stockName"));
        this.request.setStockCode(args.getString("stockCode"));
        this.request.setInnerCode(args.getString("innerCode"));
        this.request.setStockMark(args.getString("market"));
        this.request.setNewPrice(args.getString("newPrice"));
        this.request.setBuySellType(args.getInt("buySellType"));
        this.request.setUserTradeType(args.getInt("tradeType"));
        this.request.setIsshort(args.getString("isshort"));
        this.request.setHGTOrSGT(args.getBoolean("isHGTOrSGT"));
        this.request.setFollowNum(args.getString("followNum"));
        if (1 == this.request.getBuySellType()) {
            this.bsType = "S";
        } else {
            this.bsType = "B";
        }

        this.stockName = this.request.getStockName();
        this.stockCode = this.request.getStockCode();
        this.innerCode = this.request.getInnerCode();
        this.market = this.request.getStockMark();
        this.isShort = this.request.getIsshort();
        this.followNum = this.request.getFollowNum();
    }

    /**
     * The only place in this class that arguments are attached; initView relies on them being
     * present.
     */
    public static QuickTradeFragment newInstance(Bundle arguments) {
        QuickTradeFragment trade = new QuickTradeFragment();
        trade.setArguments(arguments);
        return trade;
    }

    // Price after applying the given percentage; the direction is reversed for short positions
    private String calculateTradeValue(String changerate, String price, boolean isEarnrate) {
        try {
            // Signs are stripped from the price but not from the rate, so "-5%" still gives a rate
            // of -0.05.
            price = price.replace("+", "").replace("-", "");
            changerate = changerate.replace("%", "");
            // For a short position the direction flips, so a loss rate is applied upward and an
            // earn rate downward.
            if (this.buyPageData != null && "1".equals(this.buyPageData.getIsshort())) {
                if (isEarnrate) {
                    isEarnrate = false;
                } else {
                    isEarnrate = true;
                }
            }

            // Example with rate "5%", price "+10.00" and isEarnrate false, not short: 5 × 0.01 =
            // 0.05, then (1 − 0.05) × 10 = 9.5, formatted "9.50"; for a short the flag flips and
            // (1 + 0.05) × 10 gives "10.50".
            double dChangeRate = StringUtils2.multiply(Double.parseDouble(changerate), 0.01D);
            if (isEarnrate) {
                dChangeRate = StringUtils2.multiply(1.0D + dChangeRate, Double.parseDouble(price));
                return String.valueOf(this.decimalFormat.format(dChangeRate));
            }

            dChangeRate = StringUtils2.multiply(1.0D - dChangeRate, Double.parseDouble(price));
            return String.valueOf(this.decimalFormat.format(dChangeRate));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sets up the quantity list, colours the buttons by side and then asks for trade info. It
     * needs bsType, so initLocalArguments must have run first; a side other than "B" or "S" keeps
     * the layout's default button look.
     */
    private void initAdapter() {
        this.realTradeTxt.setText(this.title);
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        // Horizontal, so the quantities scroll as a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.numRecyclerView.setLayoutManager(manager);
        this.numAdapter = new QtyAdapter();
        this.numRecyclerView.setAdapter(this.numAdapter);
        if ("B".equals(this.bsType)) {
            this.openDetailBtn.setBackgroundResource(R.drawable.shape_air_black_n_red);
            this.openDetailBtn.setTextColor(this.getResources().getColor(R.color.C12));
            this.operateButton.setText("买入");
            this.operateButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
        } else if ("S".equals(this.bsType)) {
            this.openDetailBtn.setTextColor(this.getResources().getColor(R.color.C13));
            this.openDetailBtn.setBackgroundResource(R.drawable.shape_air_black_n_blue);
            this.operateButton.setText("沽出");
            this.operateButton.setBackgroundResource(R.drawable.market_buy_blue_hkus_dt);
        }

        this.requestTradeInfo();
    }

    /**
     * Handles the top-right button by the visible panel. From order detail it returns to the buy
     * panel, and from the buy panel it opens the full trade screen. From the check state view it
     * moves to order detail only when mState is 1 or 2; other states ignore the tap.
     */
    private void processBtnCallBack() {
        if (1 == this.mViewState) {
            this.mViewState = 0;
            this.changetLayOut();
        } else if (0 == this.mViewState) {
            this.openTradeActivity();
        } else if (2 == this.mViewState) {
            if (1 == this.mState || 2 == this.mState) {
                this.mViewState = 1;
                this.changetLayOut();
            }
        }
    }

    /**
     * All five clickable views share this fragment's onClick, which dispatches by view id.
     */
    private void setEvent() {
        this.fullBtnLayout.setOnClickListener(this);
        this.closeBtnLayout.setOnClickListener(this);
        this.operateButton.setOnClickListener(this);
        this.affirmBuyButton.setOnClickListener(this);
        this.openDetailBtn.setOnClickListener(this);
    }

    /**
     * Hands the current stock, side and selected quantity to the full trade screen as a serialized
     * RequestContext under "initRequest", then removes this fragment. The quantity is read from
     * the adapter first, so a pick made after the last recalculate is still passed on.
     */
    private void openTradeActivity() {
        if (this.numAdapter != null) {
            this.quantity = this.numAdapter.getSY();
        }

        Intent intent = new Intent();
        Bundle args = new Bundle();
        RequestContext initRequest = new RequestContext();
        initRequest.setStockMark(this.market);
        initRequest.setStockCode(this.stockCode);
        initRequest.setStockName(this.stockName);
        initRequest.setIsshort(this.isShort);
        initRequest.setBsType(this.bsType);
        initRequest.setOrderNumber(this.quantity);
        args.putSerializable("initRequest", initRequest);
        intent.putExtras(args);
        intent.setClass(this.getActivity(), TradeForeignBuyDTActivity.class);
        this.startActivity(intent);
        this.closeFragment();
    }


    private void toggleSoftInput() {
        // "input_method" is the input method service name; the toggle passes HIDE_NOT_ALWAYS as
        // its hide flag, and a null manager is skipped.
        InputMethodManager imm = (InputMethodManager) this.getBaseActivity().getSystemService("input_method");
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_quick_trade_dt;
    }

    /**
     * Order matters here: the arguments are read before initAdapter uses bsType, and every view
     * that initAdapter and setEvent touch is looked up before they run. The tip frame is passed to
     * setTipView before tips are enabled.
     */
    protected void initView(View view) {
        this.initLocalArguments();
        this.tipFrame = view.findViewById(R.id.Flyaout);
        this.setTipView(this.tipFrame);
        this.getTipsHelper().setTipsEnabled(true);
        this.buyInLayout = view.findViewById(R.id.quick_buyin);
        this.stockDetailLayout = view.findViewById(R.id.quick_stock_detail_llayout);
        View marketShadowView = view.findViewById(R.id.market_shadow);
        // Skin mode 1 picks the skin variant of the shadow; any other mode uses the default
        // drawable.
        if (RouterManager.getUserInfo().getSkinMode() == 1) {
            marketShadowView.setBackgroundResource(R.drawable.market_shadow_skin_dt);
        } else {
            marketShadowView.setBackgroundResource(R.drawable.market_shadow_dt);
        }

        this.closeBtnLayout = view.findViewById(R.id.closeBtnRTlayout);
        this.fullBtnLayout = view.findViewById(R.id.fullBtnRTlayout);
        this.fullImage = view.findViewById(R.id.fullImg);
        this.fullImageTwo = view.findViewById(R.id.fullImgTwo);
        this.realTradeTxt = view.findViewById(R.id.foreign_real_trade);
        this.tipValue = view.findViewById(R.id.tipValue);
        this.numRecyclerView = view.findViewById(R.id.numRecycler);
        this.orderPriceTitle = this.$(R.id.orderPriceTitleTxt, view);
        this.orderPrice = this.$(R.id.orderPriceTxt, view);
        this.marginTitle = this.$(R.id.marginTitleTxt, view);
        this.marginText = this.$(R.id.marginTxt, view);
        this.availableMoneyTitle = this.$(R.id.availablemoneyTitleTxt, view);
        this.availableMoney = this.$(R.id.availablemoneyTxt, view);
        this.openDetailBtn = this.$(R.id.openDetailSetBtn, view);
        this.operateButton = this.$(R.id.operateCustomButton, view);
        this.stockAmount = this.$(R.id.stock_amount_txt, view);
        this.stopLossValue = this.$(R.id.stopLossValueTxt, view);
        this.marginValue = this.$(R.id.marginValueTxt, view);
        this.transactionCostsValue = this.$(R.id.transactionCostsValueTxt, view);
        this.orderAmount = this.$(R.id.orderAmountTxt, view);
        this.tipText = this.$(R.id.tipTxt, view);
        this.affirmBuyButton = this.$(R.id.affirm_buy_button, view);
        // Check state view buttons report their state number, which onCheckStateClick handles.
        CheckStateView.ButtonClickListener listener = new CheckStateView.ButtonClickListener() {
            @Override
            public void onButtonClick(int checkState) {
                QuickTradeFragment.this.onCheckStateClick(checkState);
            }
        };
        this.checkStateView = view.findViewById(R.id.show_check_state_view);
        this.checkStateView.setOnBtnClick(listener);
        this.initAdapter();
        this.setEvent();
    }

    /**
     * Removes this fragment through the hosting activity's fragment manager. The commit is applied
     * asynchronously, so code after it in the same call still runs with the views attached.
     */
    public void closeFragment() {
        this.getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Unchecked generic lookup: the result is cast to whatever the assignment expects, so a
     * mismatched view type fails with ClassCastException at the assignment, not here.
     */
    public <TT> TT $(int id, View view) {
        return (TT) view.findViewById(id);
    }

    /**
     * Only a non-null parsed result with code 0 updates openAccountData and the panels; any other
     * reply leaves the view unchanged.
     */
    public void onOpenAccountResult(String jsonData) {
        CommonData commonData = ResultParser.parseActionResult(jsonData);
        if (commonData != null && commonData.getResultCode() == 0) {
            this.openAccountData = ResultParser.fromJson(jsonData, OpenAccountData.class);
            this.openAccountResult();
        }

    }

    /**
     * Maps the account open status to a screen. Status 5 is the only one that reaches trading:
     * without a trade password it shows state 4, otherwise it reveals the buy panel and loads page
     * data, and both paths return early. Every other case shows state 0 with a label: null data or
     * -1 keeps the default, 1 and 2 get their own labels, 0 and 3 share one, and any other value
     * leaves it empty.
     */
    private void openAccountResult() {
        String actionText = "立即开户";
        if (this.openAccountData != null) {
            int openFlag = this.openAccountData.getWaipanTradeOpenStatus();
            if (openFlag != -1) {
                if (openFlag == 1) {
                    actionText = "等待审核";
                } else if (openFlag == 2) {
                    actionText = "审核中";
                } else if (openFlag != 5) {
                    if (openFlag != 3 && openFlag != 0) {
                        actionText = "";
                    } else {
                        actionText = "继续开户";
                    }
                } else if (!this.openAccountData.getIsSetPassWord()) {
                    this.checkStateView.actionText = "设置交易密码";
                    this.mState = 4;
                    this.mViewState = 2;
                    this.changetLayOut();
                    return;
                } else {
                    this.buyInLayout.setVisibility(View.VISIBLE);
                    this.requestData();
                    return;
                }
            }
        }

        this.mState = 0;
        this.mViewState = 2;
        this.checkStateView.actionText = actionText;
        this.changetLayOut();
    }

    /**
     * Confirm step. If the margin exceeds the available funds (Af), check state 1 is shown instead
     * of sending: margin 500.00 against Af 450.00 blocks the order, while against 600.00 it calls
     * submitOrder. With page data, Af or margin missing, the tap does nothing.
     */
    private void checkPriceLimit() {
        if (this.buyPageData != null && !StringUtils2.isEmpty(this.buyPageData.getAf()) && !StringUtils2.isEmpty(this.computedMargin)) {
            double cm = Double.parseDouble(this.computedMargin);
            double Af = Double.parseDouble(this.buyPageData.getAf());
            if (cm > Af) {
                this.mState = 1;
                this.mViewState = 2;
                this.changetLayOut();
            } else {
                this.submitOrder();
            }

        }
    }

    /**
     * Routes the order reply by errorNo. 1 asks for the trade password, and 2 opens the trade
     * screen, or the login screen when logged out. Any other code shows a check state: -4 gives
     * state 1, 0 gives state 3, and anything else gives state 2 with the server's error text.
     */
    public void onTradeResult(TradeForeignBasicData tradeData) {
        if (1 == tradeData.getErrorNo()) {
            DialogHelper.showTradePasswordDialog(this);
        } else if (2 == tradeData.getErrorNo()) {
            if (RouterManager.getUserInfo().isLogin()) {
                RouterManager.getRouter().openHKTrade(BaseApplication.getContext(), 1);
            } else {
                RouterManager.getRouter().openLogin();
            }

        } else {
            if (-4 == tradeData.getErrorNo()) {
                this.mState = 1;
                this.mViewState = 2;
            } else if (tradeData.getErrorNo() == 0) {
                this.mState = 3;
            } else {
                this.mState = 2;
                this.checkStateView.failureText = tradeData.getErrorInfo();
            }

            this.mViewState = 2;
            this.changetLayOut();
        }
    }

    /**
     * Turns mViewState into panel visibility: 0 shows the buy panel, 1 the order detail and 2 the
     * check state view, which also takes over the title and top image for mState. In views 1 and 2
     * the buy panel is INVISIBLE rather than GONE, so it keeps its space in the layout. Any other
     * value changes nothing.
     */
    private void changetLayOut() {
        if (0 == this.mViewState) {
            this.buyInLayout.setVisibility(View.VISIBLE);
            this.stockDetailLayout.setVisibility(View.GONE);
            this.checkStateView.setVisibility(View.GONE);
            this.fullImage.setImageDrawable(this.getResources().getDrawable(R.drawable.stock_more));
            this.realTradeTxt.setText(this.title);
        } else if (1 == this.mViewState) {
            this.buyInLayout.setVisibility(View.INVISIBLE);
            this.checkStateView.setVisibility(View.GONE);
            this.stockDetailLayout.setVisibility(View.VISIBLE);
            this.fullImage.setImageDrawable(this.getResources().getDrawable(R.drawable.stock_back));
            this.realTradeTxt.setText(this.title);
        } else if (2 == this.mViewState) {
            this.buyInLayout.setVisibility(View.INVISIBLE);
            this.stockDetailLayout.setVisibility(View.GONE);
            this.checkStateView.setVisibility(View.VISIBLE);
            this.checkStateView.updateState(this.mState, this.realTradeTxt, this.fullImage);
        }

    }

    /**
     * Acts on a check-state button by its state. 0 opens the account-opening page when a URL is
     * known, 1 opens the funding page, and 2 returns to the buy panel. 3 opens the trade screen
     * with 0 and closes this fragment; 4 opens it with 1 and closes. In states 0, 1 and 4, a
     * logged-out user gets the login screen instead.
     */
    private void onCheckStateClick(int state) {
        if (0 == state) {
            if (this.openAccountData != null && !StringUtils2.isEmpty(this.openAccountData.getWaipanOpenUrl())) {
                if (RouterManager.getUserInfo().isLogin()) {
                    RouterManager.getRouter().openWebPage(BaseApplication.getContext(), this.openAccountData.getWaipanOpenUrl(), "");
                } else {
                    RouterManager.getRouter().openLogin();
                }
            }
        } else if (1 == state) {
            if (RouterManager.getUserInfo().isLogin()) {
                RouterManager.getRouter().openWebPage(BaseApplication.getContext(), this.buyPageData.getFundinurl(), "");
            } else {
                RouterManager.getRouter().openLogin();
            }

        } else if (2 == state) {
            this.mViewState = 0;
            this.changetLayOut();
        } else if (3 == state) {
            RouterManager.getRouter().openHKTrade(BaseApplication.getContext(), 0);
            this.closeFragment();
        } else if (4 == state) {
            if (RouterManager.getUserInfo().isLogin()) {
                RouterManager.getRouter().openHKTrade(BaseApplication.getContext(), 1);
            } else {
                RouterManager.getRouter().openLogin();
            }

            this.closeFragment();
        }

    }

    /**
     * Pull-to-refresh reloads the page data.
     */
    protected void onRefreshing() {
        this.requestData();
    }


    /**
     * Nothing here is paged, so load-more is ignored.
     */
    @Override
    protected void onLoadMore() {

    }

    /**
     * Sends request type 22 with the session's account and tokens. The symbol comes from the
     * launch arguments, while the market comes from the field that page data can update. The
     * post-increment sends the current counter value and advances the shared counter, so each
     * request gets a new flow number.
     */
    protected void requestData() {
        RequestContext context = new RequestContext(22);
        context.setSymbol(this.request.getStockCode());
        context.setMarket(this.market);
        context.setFundAccount(TradeForeignSession.tradeAccount);
        context.setNiuguToken(UserHelper.getUserToken());
        context.setTradeToken(TradeForeignSession.tradeToken);
        context.setFlowno("" + TradeForeignSession.tradeStatus++);
        context.setIsshort(this.isShort);
        this.getPresenter().request(context);
    }

    /**
     * Sends request type 24 at the page's market price with signs removed, plus the selected
     * quantity, leverage and stop-loss rate. Without page data nothing is sent and no progress
     * dialog opens.
     */
    protected void submitOrder() {
        if (this.buyPageData != null) {
            this.buildProgressDialog("处理中");
            RequestContext context = new RequestContext(24);
            context.setFundAccount(TradeForeignSession.tradeAccount);
            context.setMarket(this.market);
            context.setSymbol(this.stockCode);
            context.setQuantity(this.quantity);
            context.setPrice(this.buyPageData.getMktprice().replace("-", "").replace("+", ""));
            context.setOrderType(this.orderType);
            context.setBsType(this.bsType);
            context.setIsshort(this.isShort);
            context.setLeverage(this.buyPageData.getLeverage());
            context.setLossrate(this.lossRate);
            context.setEarnrate(this.earnRate);
            context.setIsdlpclose(this.dlpClose);
            context.setNiuguToken(UserHelper.getUserToken());
            context.setTradeToken(TradeForeignSession.tradeToken);
            context.setFlowno("" + TradeForeignSession.tradeStatus++);

            this.getPresenter().request(context);
            // Kept so the order can be sent again with a fresh token
            this.pendingRequest = context;
        }
    }

    /**
     * Sends the last order again with the current session token and a new flow number; every other
     * field stays as submitOrder set it. Before any submit, this sends the empty context from the
     * field initializer.
     */
    public void resubmitOrder() {
        this.buildProgressDialog("处理中");
        this.pendingRequest.setTradeToken(TradeForeignSession.tradeToken);
        this.pendingRequest.setFlowno("" +TradeForeignSession.tradeStatus++);
        this.getPresenter().request(this.pendingRequest);
    }

    /**
     * Request type 32 carries no parameters and is sent once, from initAdapter.
     */
    protected void requestTradeInfo() {
        RequestContext context = new RequestContext(32);
        this.getPresenter().request(context);
    }

    /**
     * Counts the digits after the last dot, with 2 as the fallback when there is no dot or nothing
     * follows it: "2500.00" gives 2, "1.2345" gives 4, and "100" and "100." give 2. The result is
     * also stored in decimalDigits.
     */
    private int countDecimals(String value) {
        this.decimalDigits = 2;
        if (!StringUtils2.isEmpty(value) && value.contains(".")) {
            int index = value.lastIndexOf(".");
            if (index > -1) {
                String dcmlStr = value.substring(index + 1);
                int len = dcmlStr.length();
                if (len > 0) {
                    this.decimalDigits = len;
                }
            }
        }

        return this.decimalDigits;
    }


    /**
     * Takes loaded page data; a null argument is ignored. Market, symbol and inner code replace
     * the launch values only when non-empty. The quantity list must not be null, and it is passed
     * with an empty preselection, so the adapter keeps its current pick or selects the first item
     * while binding.
     */
    public void onBuyDataLoaded(ForeignBuyPageData buyData) {
        if (buyData != null) {
            this.buyPageData = buyData;
            if (!StringUtils2.isEmpty(buyData.getMarket())) {
                this.market = buyData.getMarket();
            }

            if (!StringUtils2.isEmpty(buyData.getSymbol())) {
                this.stockCode = buyData.getSymbol();
            }

            if (!StringUtils2.isEmpty(buyData.getInnerCode())) {
                this.innerCode = buyData.getInnerCode();
            }

            this.tipValue.setText(buyData.getAutoCloseRemind());
            if (!buyData.getQtyList().isEmpty()) {
                this.numAdapter.setItems(buyData.getQtyList(), "");
            }

            // Only HKD, USD and CNY change the order-price title; other currencies keep the
            // current text.
            if (!StringUtils2.isEmpty(buyData.getCurrency())) {
                String currencyType = buyData.getCurrency();
                if ("HKD".equals(currencyType)) {
                    this.orderPriceTitle.setText("港币订单：");
                } else if ("USD".equals(currencyType)) {
                    this.orderPriceTitle.setText("美元订单：");
                } else if ("CNY".equals(currencyType)) {
                    this.orderPriceTitle.setText("人民币订单：");
                }
            }

            this.availableMoney.setText(buyData.getAf());

            // A bad rate string is logged, and the previous rate, initially 0.0005, stays in use.
            try {
                if (!StringUtils2.isEmpty(buyData.getTransactionCostsRate())) {
                    this.transactionCostsRate = Double.parseDouble(buyData.getTransactionCostsRate());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills the order detail panel from the values recalculate produced, then switches to view 1;
     * the confirm button's text and colour follow bsType.
     */
    private void updateViews() {
        this.mViewState = 1;
        if ("B".equals(this.bsType)) {
        } else if ("S".equals(this.bsType)) {
        }

        this.stockAmount.setText(this.quantity);
        this.stopLossValue.setText(this.stopLossText);
        this.marginValue.setText(this.computedMargin);
        this.transactionCostsValue.setText(this.computedCosts);
        this.orderAmount.setText(this.computedPrice);
        if (this.buyPageData != null) {
            this.tipText.setText(this.buyPageData.getCloseTime());
        }

        if ("B".equals(this.bsType)) {
            this.affirmBuyButton.setText("买入确认");
            this.affirmBuyButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
        } else if ("S".equals(this.bsType)) {
            this.affirmBuyButton.setText("沽出确认");
            this.affirmBuyButton.setBackgroundResource(R.drawable.market_buy_blue_hkus_dt);
        }

        this.changetLayOut();
    }

    /**
     * Runs when the operate button is tapped. It takes the unsigned market price and the chosen
     * quantity, builds the stop-loss text from the first loss rate and the last price, and
     * computes the costs from computedPrice. The detail view opens only when price, quantity, loss
     * rate, margin, costs and amount are all non-empty. Since only QtyAdapter.reCompute sets the
     * margin, a quantity must have been picked while page data was present.
     */
    private void recalculate() {
        if (this.buyPageData != null) {
            if (!StringUtils2.isEmpty(this.buyPageData.getMktprice())) {
                this.marketPrice = this.buyPageData.getMktprice().replace("-", "").replace("+", "");
            }

            if (this.numAdapter != null) {
                this.quantity = this.numAdapter.getSY();
            }

            if (this.buyPageData.getClossLossRateList() != null && this.buyPageData.getClossLossRateList().size() > 0) {
                this.lossRate = (String) this.buyPageData.getClossLossRateList().get(0);
                String newPrice;
                // The test and the use call calculateTradeValue with the same inputs, so both
                // return the same string; when it is empty, stopLossText keeps any earlier value.
                if (this.buyPageData != null && !StringUtils2.isEmpty(this.lossRate) && !StringUtils2.isEmpty(this.buyPageData.getLastPrice()) && !StringUtils2.isEmpty(this.calculateTradeValue(this.lossRate, this.buyPageData.getLastPrice(), false))) {
                    newPrice = this.calculateTradeValue(this.lossRate, this.buyPageData.getLastPrice(), false);
                    this.stopLossText = StockFormatter.dashIfEmpty(newPrice) + " (" + this.lossRate + ")";
                }
            }

            double price = 0.0D;
            // With no amount yet, "0" is used, so the costs come out as "0.00" rather than failing
            // to parse.
            if (this.computedPrice == null) {
                this.computedPrice = "0";
            }

            price = Double.parseDouble(this.computedPrice);
            // Example: amount 2500.00 × rate 0.0005 = 1.25, shown as "1.25".
            Double costs = StringUtils2.multiply(price, this.transactionCostsRate);
            this.computedCosts = String.valueOf(this.decimalFormat.format(costs));
            if (!StringUtils2.isEmpty(this.marketPrice) && !StringUtils2.isEmpty(this.quantity) && !StringUtils2.isEmpty(this.lossRate) && !StringUtils2.isEmpty(this.computedMargin) && !StringUtils2.isEmpty(this.computedCosts) && !StringUtils2.isEmpty(this.computedPrice)) {
                this.updateViews();
            }

        }
    }

    /**
     * Dispatches taps by view id. The confirm button is rate-limited by
     * DialogHelper.isClickAllowed; a refused tap only shows a toast.
     */
    public void onClick(View view) {
        if (R.id.fullBtnRTlayout == view.getId()) {
            this.processBtnCallBack();
        } else if (R.id.closeBtnRTlayout == view.getId()) {
            this.closeFragment();
        } else if (R.id.operateCustomButton == view.getId()) {
            this.recalculate();
        } else if (R.id.affirm_buy_button == view.getId()) {
            if (DialogHelper.isClickAllowed()) {
                this.checkPriceLimit();
            } else {
                ToastUtils2.show("点击太频繁，稍后再试");
            }
        } else if (R.id.openDetailSetBtn == view.getId()) {
            this.openTradeActivity();
        }

    }

    /**
     * Horizontal quantity picker. selectValue holds the chosen quantity and selectView the
     * highlighted TextView, so a new pick can clear the old highlight directly without rebinding
     * the list.
     */
    class QtyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private String selectValue = "";
        private ArrayList<String> items = new ArrayList<>();
        private TextView selectView;

        public QtyAdapter() {
        }

        // Updates order amount and margin for the selected quantity
        private void reCompute() {
            // Skips when page data or a selection is missing, or when the market price is empty
            // after removing signs. Example: price "+12.50" and quantity "200" give 12.50 × 200 =
            // 2500, shown as "2500.00". With leverage "5", the margin is 2500.00 ÷ 5 at scale
            // countDecimals("2500.00") = 2, giving "500.00".
            if (QuickTradeFragment.this.buyPageData != null && !StringUtils2.isEmpty(QuickTradeFragment.this.buyPageData.getMktprice().replace("-", "").replace("+", "")) && !StringUtils2.isEmpty(this.selectValue)) {
                double price = StringUtils2.multiply(Double.parseDouble(QuickTradeFragment.this.buyPageData.getMktprice().replace("-", "").replace("+", "")), Double.parseDouble(this.selectValue));
                QuickTradeFragment.this.computedPrice = String.valueOf("" + QuickTradeFragment.this.decimalFormat.format(price));
                QuickTradeFragment.this.orderPrice.setText(QuickTradeFragment.this.computedPrice);
                // Leverage is parsed as an int, so it must be a whole-number string.
                double margin = StringUtils2.divide(Double.parseDouble(QuickTradeFragment.this.computedPrice), Integer.parseInt(QuickTradeFragment.this.buyPageData.getLeverage()), QuickTradeFragment.this.countDecimals(QuickTradeFragment.this.computedPrice));
                QuickTradeFragment.this.computedMargin = "" + QuickTradeFragment.this.decimalFormat.format(margin);
                QuickTradeFragment.this.marginText.setText(QuickTradeFragment.this.computedMargin);
            }

        }

        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Current selection, empty until one is set or picked.
         */
        public String getSY() {
            return this.selectValue;
        }

        /**
         * An empty selectValue keeps the current selection; the list is replaced in full and every
         * row rebinds.
         */
        public void setItems(List<String> itemsValue, String selectValue) {
            if (!StringUtils2.isEmpty(selectValue)) {
                this.selectValue = selectValue;
            }

            this.items.clear();
            this.items.addAll(itemsValue);
            this.notifyDataSetChanged();
        }

        public void onBindViewHolder(final BaseViewHolder holder, int position) {
            try {
                final String value = this.items.get(position);
                int textViewId = R.id.lossValueTxt;
                holder.setText(textViewId, value);
                // With no selection or "0", the first item becomes selected and the amounts are
                // computed, whichever row binds first.
                if ("".equals(this.selectValue) || "0".equals(this.selectValue)) {
                    this.selectValue = this.items.get(0);
                    this.reCompute();
                }

                // The highlighted row is remembered in selectView so a later tap can reset it.
                if (this.selectValue.equals(value)) {
                    holder.setBackgroundRes(textViewId, R.drawable.shape_black_strike_checked_dt);
                    holder.setTextColor(textViewId, QuickTradeFragment.this.getContext().getResources().getColor(R.color.C9));
                    this.selectView = (TextView) holder.getView(textViewId);
                    this.selectValue = value;
                } else {
                    holder.setBackgroundRes(textViewId, R.drawable.shape_black_strike_dt);
                    holder.setTextColor(textViewId, QuickTradeFragment.this.getContext().getResources().getColor(R.color.C4));
                }

                // A tap clears the previous highlight, marks this row, stores its value and
                // recomputes the amount and margin shown on the buy panel.
                holder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
                    public void onClick(View view) {
                        if (QtyAdapter.this.selectView != null) {
                            QtyAdapter.this.selectView.setBackgroundResource(R.drawable.shape_black_strike_dt);
                            QtyAdapter.this.selectView.setTextColor(QuickTradeFragment.this.getContext().getResources().getColor(R.color.C4));
                        }

                        int textViewIdx = R.id.lossValueTxt;
                        holder.setBackgroundRes(textViewIdx, R.drawable.shape_black_strike_checked_dt);
                        holder.setTextColor(textViewIdx, QuickTradeFragment.this.getContext().getResources().getColor(R.color.C9));
                        QtyAdapter.this.selectView = (TextView) holder.getView(textViewIdx);
                        QtyAdapter.this.selectValue = value;
                        QtyAdapter.this.reCompute();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Each row inflates the stop item layout, which holds the lossValueTxt label and the
         * position_item click target.
         */
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_trade_dt_stop_item_dt, parent, false));
        }
    }
}
