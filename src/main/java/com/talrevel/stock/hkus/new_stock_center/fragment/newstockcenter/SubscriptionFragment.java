/*
 * Shows the IPO subscriptions that are still open for the chosen broker and lets the user withdraw
 * one. When the fragment first becomes visible, it reads the broker type, builds the list adapter
 * and calls requestData. requestData fetches the list, refills the shared items list and installs
 * an empty view when there is nothing to show. A plain withdrawal runs through showCancelConfirm,
 * cancelSubscription and RequestManager2.requestIpoCancel; CancelCallback reads the reply, and
 * RetryCallback repeats the call after a trade-password prompt, bounded by retryCount. A financed
 * withdrawal runs through showCancelConfirmWithFinance and requestCancelOrder as request 742, and
 * its reply comes back through updateViewData or responseErrorCallBack.
 */
package com.talrevel.stock.hkus.new_stock_center.fragment.newstockcenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ResultData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;
import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.interfaces.TradePwdHelper;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.hkus.new_stock_center.adapter.SubscripitionNSAdapter;
import com.talrevel.stock.hkus.new_stock_center.bean.SubscriptionData;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：新股中心的认购中
 */
public class SubscriptionFragment extends BaseLazyLoadFragment implements
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        NewStockCenterActivity.RefreshableFragment {

    /**
     * Holds the subscriber of the most recent list request; each requestData call replaces it and
     * also registers it in mDisposables.
     */
    private io.reactivex.observers.DisposableObserver observer;

    private FrameLayout loadLayout;
    private RecyclerView recyclerView;

    /**
     * Stays null until initAdapter runs in onFirstVisible and finds the RecyclerView. reloadData,
     * refreshData and onFragmentResume test it, so a refresh that arrives earlier is dropped
     * instead of fetching data with no list to show it.
     */
    private SubscripitionNSAdapter subscriptionAdapter;
    private View rootView;
    /**
     * The same list object is given to the adapter constructor and later cleared and refilled in
     * place by requestData before notifyDataSetChanged, so it is never reassigned.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Rows of the last successful response; onFailure checks it to decide whether to cover the
     * screen with an error view or keep the rows already shown.
     */
    private List<SubscriptionData.DataBean.SubscribingListBean> subscribingList;
    /**
     * Read from the "assignBrokertype" argument in onFirstVisible and sent both with the list
     * request and with stock-detail navigation; it stays 0 when no arguments were set.
     */
    private int brokerType;

    @Override
    protected int getLayoutId() {
        // The layout must provide loadFlayout and subscriptionList, which initView looks up.
        return R.layout.new_stock_subscription_tjz_layout;
    }

    private void initData() {

    }

    /**
     * Inflates a new view on every call, so each empty result installs a fresh placeholder with
     * the no-listing icon and the no-data text.
     */
    private View createEmptyView() {

        View emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.gpn_tips_empty, null);
        ImageView image = emptyView.findViewById(R.id.icon);
        image.setImageResource(R.drawable.no_listing);
        TextView description = emptyView.findViewById(R.id.description);
        description.setText("暂无认购中数据");
        return emptyView;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter(View rootView) {

        // Without the list view nothing is built and subscriptionAdapter stays null, which keeps
        // every refresh entry point idle.
        if (recyclerView == null) {
            return;
        }

        subscriptionAdapter = new SubscripitionNSAdapter(items);
        subscriptionAdapter.setOnItemClickListener(this);
        subscriptionAdapter.setOnItemChildClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setAdapter(subscriptionAdapter);

        // Both adapter callbacks lead to a withdrawal confirmation. The plain one goes to
        // showCancelConfirm; the financed one goes to showCancelConfirmWithFinance, which takes
        // the lot count as an int, so CommonUtils.toInt converts the text first.
        subscriptionAdapter.setOnSubscribeClickListener(new SubscripitionNSAdapter.OnSubscribeClickListener() {
            @Override
            public void onSubscribe(String ipoBuyLots, String stockName, String stockMarket, String stockCode) {
                // 确认提示框
                SubscriptionFragment.this.showCancelConfirm(ipoBuyLots,stockName , stockMarket, stockCode );
            }

            @Override
            public void onSubscribeWithFinancing(String ipoBuyLots, String financeScale, String stockName, String stockMarket, String stockCode) {
                SubscriptionFragment.this.showCancelConfirmWithFinance(CommonUtils.toInt(ipoBuyLots), financeScale, stockName, stockMarket, stockCode);
            }
        });
    }

    /**
     * Queues a financed withdrawal as request 742. The same id is matched in updateViewData and
     * responseErrorCallBack, which both close the loading box this method opens.
     */
    private void requestCancelOrder(String market, String symbol, final int ipoBuyLots, String financeScale) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(742);

        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("market", market));// 市场
        params.add(new KeyValueData("symbol", symbol));// 股票代码
        params.add(new KeyValueData("buylots", ipoBuyLots));// 认购手数
        params.add(new KeyValueData("buystatus", "0"));// 认购状态
        params.add(new KeyValueData("financescale", financeScale));
        params.add(new KeyValueData("niuguToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("tradeToken", ForeignTradeManager.tradeToken));
        // The post-increment sends the current value of the static ForeignTradeManager.tradeMode
        // and leaves it one higher, e.g. 5 is sent and 6 remains for the next request.
        params.add(new KeyValueData("flowno", ForeignTradeManager.tradeMode++));
        requestContext.setKeyValueDatas(params);
        requestContext.setFragmentRequest(true);

        // The request is only cached here; its result returns through updateViewData under request
        // id 742.
        addRequestToRequestCache(requestContext);

        showLoading();
    }

    /**
     * Fragment arguments survive re-creation, and onFirstVisible reads the broker type back under
     * the same key.
     */
    public static SubscriptionFragment newInstance(int brokerType) {
        SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("assignBrokertype", brokerType);
        subscriptionFragment.setArguments(bundle);
        return subscriptionFragment;
    }

    /**
     * Only market and code reach requestIpoCancel; lots and name travel inside the CancelCallback
     * so that a password retry can repeat the same withdrawal.
     */
    final void cancelSubscription(String ipoBuyLots, String stockName, String stockMarket, String stockCode) {
        // The counter rises on every attempt, including the first, and is reset when a cancel
        // succeeds or when RetryCallback trips its limit. From 0, the first call makes it 1. Each password retry
        // then checks the value before calling again: 1, 2 and 3 pass, and 4 is refused.
        retryCount ++;
        showLoading();  // 显示加载框

        RequestManager2.requestIpoCancel(CommonUtils.convertMarket(stockMarket), stockCode, new CancelCallback(this, ipoBuyLots, stockName, stockMarket, stockCode));
    }

    /**
     * Only a true argument changes anything: it installs a new empty view and sets its height to
     * wrap content. A false argument leaves the adapter's current empty view as it is.
     */
    private void updateEmptyView(boolean show) {
        if (show) {
            if (subscriptionAdapter != null) {
                subscriptionAdapter.setEmptyView(createEmptyView());
                if (subscriptionAdapter.getEmptyView() != null) {
                    ViewGroup.LayoutParams layoutParams = subscriptionAdapter.getEmptyView().getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }

    }

    @Override
    protected void initView(View rootView) {
        // Kept so that onFirstVisible can hand it to initAdapter later, once the lazy-load base
        // reports the page visible.
        this.rootView = rootView;
        loadLayout = rootView.findViewById(R.id.loadFlayout);
        recyclerView = rootView.findViewById(R.id.subscriptionList);
    }

    @Override
    public void reloadData() {
        if (subscriptionAdapter != null) {
            requestData();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // brokerType must be set before requestData, because it is a parameter of the list call.
        if (getArguments() != null) {
            brokerType = getArguments().getInt("assignBrokertype");
        }

        initData();
        // The adapter is created before requestData so that the response finds subscriptionAdapter
        // set and can notify it.
        initAdapter(rootView);
        // The tips helper is pointed at loadLayout before it is asked to show the loading state.
        setTipView(loadLayout);
        requestData();
        getTipsHelper().showLoading(true, true);
    }

    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        MultiItemEntity item = subscriptionAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // Only type 1000 rows are cast to SubscribingListBean; a missing item or a row of another
        // type ignores the click.
        if (item.getItemType() == 1000) {
            SubscriptionData.DataBean.SubscribingListBean itemBean = (SubscriptionData.DataBean.SubscribingListBean) item;
            switch (view.getId()) {
                case R.id.detailTxt:
                    // String.format with %s turns the detail market and inner code into text
                    // whatever their declared type; the market text is also mapped to a market id
                    // for the first argument.
                    RequestManager2.openStockOrTrade(
                            MarketTypeUtil.getMarketId(String.format("%s", itemBean.getDetailMarket())),
                            String.format("%s", itemBean.getInnerCode()),
                            itemBean.getStockCode(),
                            itemBean.getStockName(),
                            String.format("%s", itemBean.getDetailMarket()),
                            "0",
                            "",
                            brokerType
                    );
                    break;

                case R.id.shareImg:
                    if (!AnimationUtil.isNotRapidClick()){
                        return;
                    }
                    break;

            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = subscriptionAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // A tap on the row itself opens the same stock page as the detail text.
        if (item.getItemType() == 1000) {
            SubscriptionData.DataBean.SubscribingListBean itemBean = (SubscriptionData.DataBean.SubscribingListBean) item;
            RequestManager2.openStockOrTrade(
                    MarketTypeUtil.getMarketId(String.format("%s", itemBean.getDetailMarket())),
                    String.format("%s", itemBean.getInnerCode()),
                    itemBean.getStockCode(),
                    itemBean.getStockName(),
                    String.format("%s", itemBean.getDetailMarket()),
                    "0",
                    "",
                    brokerType
            );
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void requestData() {
        // The list call carries the user token or device id and the broker type;
        // RxTransformers.applyIoMainSchedulers is applied before subscribing.
        DayTradeApi.getService().getHKIPOList(UserSessionManager.getUserTokenOrDevice(), 1, brokerType).compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(observer = new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (null != SubscriptionFragment.this.getTipsHelper()) {
                            SubscriptionFragment.this.getTipsHelper().hideLoading();
                        }
                        SubscriptionData json = CommonResolver.fromJson4(data, SubscriptionData.class);
                        // A reply is usable only when it parses, its code is 0 and it carries
                        // data. Anything else shows the empty view and toasts the server message,
                        // or an empty string when parsing failed, and leaves the old rows in
                        // items.
                        if (json != null && json.getCode() == 0 && json.getData() != null) {
                            subscribingList = json.getData().getSubscribingList();
                            // A non-empty list replaces every row. An empty one clears the rows
                            // and shows the empty view, so withdrawing the last subscription
                            // leaves an empty page rather than a stale row.
                            if (!CommonUtils.isEmpty(subscribingList)) {
                                updateEmptyView(false);
                                items.clear();
                                items.addAll(subscribingList);

                                if (subscriptionAdapter != null) {
                                    subscriptionAdapter.notifyDataSetChanged();
                                }
                            } else {
                                updateEmptyView(true);
                                items.clear();
                                if (subscriptionAdapter != null) {
                                    subscriptionAdapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            updateEmptyView(true);
                            ToastTool.showToast(json == null ? "" : json.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (null != SubscriptionFragment.this.getTipsHelper()) {
                            SubscriptionFragment.this.getTipsHelper().hideLoading();
                            // The full-screen error with a retry action appears only when
                            // subscribingList holds no rows, so a failed refresh keeps earlier
                            // rows and only shows the toast.
                            if (CommonUtils.isEmpty(subscribingList)) {
                                SubscriptionFragment.this.getTipsHelper().showError("", (View.OnClickListener) v -> retry(v));
                            }
                        }
                        ToastTool.showToast("认购中加载失败，请刷新页面");
                    }

                    private void retry(View v) {

                        requestData();
                    }

                });
        // Every request's observer is added here, not only the one the observer field still refers
        // to.
        mDisposables.add(observer);
    }

    @Override
    public void responseErrorCallBack(int requestID, Exception errorData) {
        super.responseErrorCallBack(requestID, errorData);
        // Only request 742 is handled: a failed financed withdrawal closes the loading box and
        // adds no message of its own.
        if (742 == requestID) {
            hideLoading(); // 隐藏加载框
        }
    }

    protected final String tag = getClass().getSimpleName();

    /**
     * Package-private so that the nested callbacks can read and reset it through their fragment
     * reference.
     */
    int retryCount = 0;

    /**
     * Receives the outcome of the trade-password dialog opened for a -2 reply. Only the
     * no-argument onSuccess retries the withdrawal; every other callback is forwarded to
     * TradePwdHelper.
     */
    class RetryCallback implements TradePwdCallback {

        final CancelCallback cancelCallback;

        RetryCallback(final CancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
        }

        @Override
        public void onSuccess() {

            // Resetting to 0 when the limit is hit lets a later withdrawal start again with the
            // full number of attempts.
            if (cancelCallback.fragment.retryCount > 3) {
                ToastTool.showToast("网络错误多次,请重新进入页面!");
                cancelCallback.fragment.retryCount = 0;
                return;
            }

            // Repeats the same withdrawal with the values the CancelCallback captured, which
            // raises retryCount again.
            cancelCallback.fragment.cancelSubscription(cancelCallback.ipoBuyLots, cancelCallback.stockName, cancelCallback.stockMarket, cancelCallback.stockCode);
        }

        @Override
        public void onInput(EditText encryptPwd, EditText txtTip) {
            TradePwdHelper.validatePwdInput(this, encryptPwd, txtTip);
        }

        @Override
        public void onCancel() {
            TradePwdHelper.dismissDialog(this);
        }

        @Override
        public void onDismiss() {
            TradePwdHelper.cancelDialog(this);
        }

        @Override
        public void onError() {
            TradePwdHelper.showDialog(this);
        }

        @Override
        public void onSuccess(String result) {
            TradePwdHelper.handleResult(this, result);
        }
    }

    /**
     * Carries the fragment and the withdrawal's lots, name, market and code so that the reply
     * handler and a password retry act on the same stock. Only showRiskToast and showRiskMessage
     * hold logic; the other methods forward to RiskCheckViewHelper.
     */
    class CancelCallback implements RiskCheckView {
        final SubscriptionFragment fragment;
        final String ipoBuyLots;
        final String stockName;
        final String stockMarket;
        final String stockCode;

        CancelCallback(final SubscriptionFragment fragment,
                       final String ipoBuyLots, final String stockName,
                       final String stockMarket, final String stockCode) {
            this.fragment = fragment;
            this.ipoBuyLots = ipoBuyLots;
            this.stockName = stockName;
            this.stockMarket = stockMarket;
            this.stockCode = stockCode;
        }

        @Override
        public void showRiskToast(String msg) {
            // The incoming message is ignored and replaced with a fixed network-error text, after
            // the loading box is closed.
            fragment.hideLoading();
            ToastTool.showToast("网络异常，撤销失败请重试或联系客服");
        }

        private void reload() {
            fragment.requestData();
        }

        @Override
        public void showRiskMessage(String msg) {
            fragment.hideLoading();
            // With res 0, retryCount is reset and a success dialog is shown with a reload action.
            // With res -2, the trade-password dialog opens, and because that branch does not
            // return, the toast below also shows the server message. Any other res toasts the
            // server message, and an unparsable reply toasts the fallback text.
            ResultData result=CommonResolver.fromJson4(msg, ResultData.class);


            if(result!=null) {
                if(result.getRes()==0){
                    fragment.retryCount = 0;
                    fragment.showSuccessDialog(result.getMessage(), this::reload);
                    return;
                }else if(-2==result.getRes()){
                    LoginDialogs.showPasswordDialog(fragment.baseActivity, new RetryCallback(this));
                }
            }
            ToastTool.showToast(result!=null?result.getMessage():"撤销失败请重试或联系客服");
        }

        @Override
        public void showLoading() {
            RiskCheckViewHelper.showLoading(this);
        }

        @Override
        public void onRiskResult(String titleTip, String msg, boolean b) {
            RiskCheckViewHelper.onRiskResult(this, titleTip, msg, b);
        }

        @Override
        public void hideRiskLoading() {
            RiskCheckViewHelper.hideRiskLoading(this);
        }

        @Override
        public void showRiskTip(boolean b, String t, String m, String c) {
            RiskCheckViewHelper.showRiskTip(this, b, t, m, c);
        }

        @Override
        public void showRiskError(Throwable e) {
            RiskCheckViewHelper.showRiskError(this, e);
        }

        @Override
        public void showRiskButtons(String sureText, String cancelText) {
            RiskCheckViewHelper.showRiskButtons(this, sureText, cancelText);
        }

        @Override
        public void setRiskRequired(boolean isRequired) {
            RiskCheckViewHelper.setRiskRequired(this, isRequired);
        }

        @Override
        public void showRiskResult(Object o) {
            RiskCheckViewHelper.showRiskResult(this, o);
        }
    }

    public void showCancelConfirmWithFinance(final int ipoBuyLots, final String financeScale,
                                             final String stockName, final String stockMarket,
                                             final String stockCode) {
        // %d formats the int lots, e.g. stock X with 500 lots gives "是否撤销X500股的认购申请？". Confirming
        // sends request 742 with the financing scale, and unlike the plain path, retryCount is not
        // touched.
        String purchaseInfo = String.format("是否撤销%s%d股的认购申请？", stockName, ipoBuyLots);
        DialogHelper.showTitledInfoConfirm(purchaseInfo, "撤销确认", null, () -> {
            requestCancelOrder(stockMarket, stockCode, ipoBuyLots, financeScale);
        }, true);
    }

    public void showCancelConfirm(final String ipoBuyLots, final String stockName, final String stockMarket, final String stockCode) {
        // Lots may arrive with a 股 suffix, and stripping it keeps the unit from doubling, e.g.
        // "1000股" becomes "1000" and the text ends in 1000股的认购申请. cancelSubscription still
        // receives the unstripped value.
        String purchaseInfo = String.format("是否撤销%s%s股的认购申请？", stockName, ipoBuyLots.replace("股", ""));
        DialogHelper.showTitledInfoConfirm(purchaseInfo, "撤销确认", null, new DialogHelper.DialogActionListener() {
            @Override
            public void onDialogClick() {
                cancelSubscription(ipoBuyLots, stockName, stockMarket, stockCode);
            }
        }, true);
    }

    @Override
    public void updateViewData(int requestID, String result, String extandData) {
        // The loading box is closed first. errorNo 0 shows the returned info in a success dialog
        // that reloads the list, any other errorNo toasts a generic failure, and an unparsable
        // result shows nothing more.
        if (742 == requestID) {
            hideLoading(); // 隐藏加载框
            TradeForeignBasicData data = TradeForeignDataParseUtil.getBasicDate(result);
            if (null != data) {
                if (data.getErrorNo() == 0) {
                    showSuccessDialog(data.getErrorInfo(), this::requestData);
                } else {
                    ToastTool.showToast("撤销失败，请重试");
                }
            }
        }
    }

    public void refreshData() {
        // Same guard as reloadData: without an adapter the call is ignored.
        if(subscriptionAdapter != null){
            requestData();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads on each resume once the adapter exists; before onFirstVisible has run, nothing
        // is fetched.
        if(subscriptionAdapter != null){
            requestData();
        }
    }
}
