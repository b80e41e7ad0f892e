/*
 * Runs the simulated Hong Kong trading page. The page has an account header, a horizontal row of
 * shortcuts, a sectioned list of pending orders and positions, and a history-position footer.
 * onFirstVisible builds the views, the currency popup and the handler, which the later lifecycle
 * methods use. Pull-to-refresh, resume, network recovery and currency changes all call
 * refreshAccountData. That method sends request 312 for the account id or request 243 for the
 * account data. Responses come back through updateViewData, filtered by TAG, and
 * onAccountDataLoaded binds the header and sections. dataExpired records whether the shown data is
 * current; login and logout events set it back to true.
 */
package com.talrevel.stock.fragment.trade;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.ForeignDataAnalysisActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.PlayHKAndUSStockActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignHistoryPositionActivity;
import com.talrevel.stock.TradeForeignHistoryPositionDetailsActivity;
import com.talrevel.stock.TradeForeignRecordActivity;
import com.talrevel.stock.TradeForeignSimulateStockSearchActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.AccessData;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.ForeignAccountAllData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.entity.TradeStock;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemsClickListener;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;
import com.talrevel.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 港股模拟盘页面
 */
public class HKSimulateTradeFragment extends BaseLazyLoadFragment implements HKTradeFragmentListAdapter.OnTradeOperationListener {

    /**
     * Keys for the two list sections. The order section is inserted first and the position section
     * is appended, so orders always sit above positions.
     */
    public static final String POSITION_KEY = "position";
    public static final String HEADER_KEY = "header";
    public static final String ENTRUST_KEY = "entrust";
    /**
     * Set as the tag on every request this fragment sends; updateViewData ignores responses whose
     * tag differs.
     */
    public static final String TAG = HKSimulateTradeFragment.class.getSimpleName();

    // region 视图控件
    protected RecyclerView recyclerView;
    /**
     * Holds the order and position sections under ENTRUST_KEY and POSITION_KEY; it starts empty
     * and gains sections only when account data arrives.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;

    private SmartRefreshLayout refreshLayout;
    private View historyBottomView;

    // 顶部账户信息区域
    private TextView currencyText, totalValueText, profitText, marketValueText, buyPowerText, restText;
    private RecyclerView operationList;
    private TradeOperationAdapter operationAdapter;

    /**
     * Created in onFirstVisible; it posts the delayed refresh on resume, and its pending callbacks
     * are cleared in onFragmentPause.
     */
    private Handler handler;

    // 账户数据
    private ForeignAccountAllData accountData;

    // 币种选择弹窗
    private PopupWindow currencyPopup;
    /**
     * The three popup entries; selectCurrency recolours them so the chosen one stands out.
     */
    private TextView currencyHKText, currencyUSText, currencyCNYText;

    //待确认的撤单请求
    private ActivityRequestContext requestContext;
    // 持仓股票列表
    private List<PositionStock> positionList = new ArrayList<>();

    // 委托股票列表
    private List<EntrustStock> entrustList = new ArrayList<>();

    // 币种名称与代码
    private String[] currencyName = {"    港币", "    美元", "人民币"};
    /**
     * Parallel to currencyName, both indexed by selectedCurrency; for example, index 1 shows "
     * 美元" on the label and sends "USD" as the stock mark of request 243.
     */
    private String[] currencyID = {"HKD", "USD", "CNY"};

    // 当前选择的币种index
    private int selectedCurrency = 0;
    // 历史持仓title
    private TextView historyTitle;

    // 当前数据是否已经过期
    private boolean dataExpired = true;

    // 点击事件...
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the currency label, the three popup entries and the history
            // footer, and it branches on the clicked view's id.
            switch (v.getId()) {
                case R.id.tradeCurrency://切换币种
                    if (currencyPopup.isShowing()) {
                        currencyPopup.dismiss();
                    } else {
                        // Offset equals the label width minus 102dp in pixels; for example, a 300
                        // px label and a dpToPx result of 204 shift the popup 96 px right of the
                        // label's left edge.
                        int xoff = currencyText.getWidth() - AppEnvironment.dpToPx(102.0F, getActivity());
                        currencyPopup.showAsDropDown(currencyText, xoff, 0);
                    }
                    break;
                case R.id.currencyHK:
                    // selectCurrency stores the index, recolours the entries, dismisses the popup
                    // and saves the choice, and the refresh then reloads the account in the new
                    // currency.
                    selectCurrency(0);
                    refreshAccountData();
                    break;
                case R.id.currencyUS:
                    selectCurrency(1);
                    refreshAccountData();
                    break;
                case R.id.currencyNY:
                    selectCurrency(2);
                    refreshAccountData();
                    break;
                case R.id.history_bottom:// 打开历史持仓Activity
                    // The history type goes into a static field of ForeignTradeManager before
                    // launch, because no request context is passed to the activity here.
                    ForeignTradeManager.historyTradeType = 1;
                    moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    };

    // region 业务

    public static HKSimulateTradeFragment newInstance() {
        Bundle args = new Bundle();
        HKSimulateTradeFragment fragment = new HKSimulateTradeFragment();
        fragment.setArguments(args);
        // The arguments bundle is empty; the lazy-inflate flag is set before the fragment is
        // returned.
        fragment.setInflateLazy(true);
        return fragment;
    }

    // 请求是否开户
    private void requestAccountId() {
        // Request 312 carries only the user token, or the device value when no token exists. Its
        // response is decrypted in updateViewData and passed to onAccountIdReceived, which then
        // sends request 243.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(312);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        activityRequestContext.setKeyValueDatas(params);
        activityRequestContext.setTag(TAG);
        addRequestToRequestCache(activityRequestContext);
    }

    // 更新操作选项
    private void updateAccessList() {
        // Fallback shortcuts used when the server sends none. Their order matters because the
        // click handler in initOperationList switches on position: 0 buy, 1 records, 2 analysis, 3
        // the fourth entry.
        List<AccessData> accessList = new ArrayList<>();

        accessList.add(new AccessData("买入", "", R.drawable.trade_hu_buy));
        accessList.add(new AccessData("交易记录", "", R.drawable.trade_hu_record));
        accessList.add(new AccessData("数据分析", "", R.drawable.trade_hu_data));

        // The fourth entry depends on accountData having a non-empty image URL. If it does, the
        // entry carries the tip URL; otherwise it carries the "openCount" marker.
        if (accountData != null && !CommonUtils.isNullOrEmpty(accountData.getImgUrl())
                && !CommonUtils.isNullOrEmpty(accountData.getImgUrl())) {
            accessList.add(new AccessData("入金买牛股", accountData.getTipUrl(), R.drawable.trade_hu_rujin));
        } else {
            accessList.add(new AccessData("低佣开户", "openCount", R.drawable.trade_hu_fast));
        }
        // setOperations alone does not redraw the row, so the adapter is notified here.
        operationAdapter.setOperations(accessList);
        operationAdapter.notifyDataSetChanged();
    }

    // 将从服务器传过来的数据绑定到界面
    private void bindHeaderData(ForeignAccountAllData data) {
        // Called only from onAccountDataLoaded after its null check. Profit and rate are joined as
        // "profit  (rate)"; for example, "120.5" and "3.2%" give "120.5  (3.2%)".
        totalValueText.setText(StockDisplayUtils.formatValue(data.getTotalValue(), false));//总资金
        profitText.setText(String.format("%s  (%s)", data.getTotalProfit(), data.getTotalProfitRate()));//总盈亏
        marketValueText.setText(StockDisplayUtils.formatValue(data.getMarketValue(), false));//持仓市值
        buyPowerText.setText(StockDisplayUtils.formatValue(data.getAvailableValue(), false));//可用资金
        restText.setText(StockDisplayUtils.formatValue(data.getTodayProfit(), false));//当日盈亏
        bindAccessList(data);

        // Hides the loading view only after the header and shortcuts are filled.
        hideLoading();
    }

    // 请求交易账户数据
    private void requestAccountData(String currencyType, String accountId) {
        // Request 243 puts the currency code in the stock mark and the account id in the id; its
        // response is parsed in updateViewData case 243.
        ActivityRequestContext e = new ActivityRequestContext();
        e.setRequestID(243);
        e.setStockMark(currencyType);
        e.setId(accountId);
        e.setTag(TAG);
        e.setFragmentRequest(true);
        e.setNeedRefresh(true);
        addRequestToRequestCache(e);
    }


    //确认后发起撤单请求
    private void showConfirmDialog(String orderNo) {
        // Sends request 247 for the order number and keeps its context in requestContext. That
        // stored context is passed to handleTradeLoginResponse when a 232 response arrives.
        ActivityRequestContext e = new ActivityRequestContext();
        e.setRequestID(247);
        e.setOrderNO(orderNo);
        requestContext = e;
        e.setTag(TAG);
        addRequestToRequestCache(e);
    }

    //发起撤单请求
    private void doCancelTrade(String orderNo) {
        // Request 240 is sent without storing its context; it is used only for orders in state
        // "6".
        ActivityRequestContext e = new ActivityRequestContext();
        e.setRequestID(240);
        e.setTag(TAG);
        e.setOrderNO(orderNo);
        addRequestToRequestCache(e);
    }

    //刷新整个账户信息
    private void refreshAccountData() {
        // Nothing is requested for a logged-out user, so the current screen stays as it is.
        if(!UserSessionManager.isLogin()){
            return;
        }

        // When no open-account info exists, or it has no virtual HK account, the id is fetched
        // first and onAccountIdReceived sends the data request afterwards.
        OpenAccountData info = MyApplication.getInstance().userOpenAccountInfo;
        if( info == null || !info.hasVirtualHKAccount()) {
            //未开户 先开户 后面再调用
            requestAccountId();
            return;
        }

        // This static id is also read by the data-analysis shortcut in initOperationList.
        ForeignTradeManager.virtualAccountId = String.valueOf(info.getVirtualAccountID());

        requestAccountData(currencyID[selectedCurrency],String.valueOf(info.getVirtualAccountID()));
    }


    // 更新操作信息
    private void bindAccessList(ForeignAccountAllData data) {
        // A non-empty server list replaces the shortcuts directly. An empty list, or no adapter,
        // falls back to the fixed list built by updateAccessList.
        List<AccessData> list = data.getAccessList();
        if (operationAdapter != null && !CommonUtils.isListEmpty(list)) {
            operationAdapter.setOperations(list);
            return;
        }

        //走到这边说明服务器没配置操作了
        updateAccessList();
    }

    // 选择币种
    private void selectCurrency(int index) {
        // textview变色
        selectedCurrency = index;
        // index must be 0, 1 or 2, because currencyName[index] below is read for any value. The
        // chosen entry gets the red colour and the other two get the first-text colour.
        if (index == 0) {
            currencyHKText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
            currencyUSText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            currencyCNYText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
        } else if (index == 1) {
            currencyHKText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            currencyUSText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
            currencyCNYText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));

        } else if (index == 2) {
            currencyHKText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            currencyUSText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            currencyCNYText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
        }

        currencyText.setText(currencyName[index]);

        // Dismisses the popup after a choice; on the first call from initCurrencyPopup the popup
        // already exists but is not showing.
        if (currencyPopup != null) {
            currencyPopup.dismiss();
        }

        // The saved index is read back by getVirtualCurrency when the popup is next built.
        ForeignTradeManager.saveVirtualCurrency(getContext(), index); // 保存选择的币种
    }

    // 更新委托单部分
    private void updateEntrustSection(ForeignAccountAllData data) {
        // An empty server list with an existing section removes the section and clears the list. A
        // non-empty list creates the section if needed and refills the shared list.
        if (data.getEntrustList().isEmpty() && sectionAdapter.getSection(ENTRUST_KEY) != null) {
            //清空委托单
            sectionAdapter.removeSection(ENTRUST_KEY);
            entrustList.clear();
        } else if (data.getEntrustList() != null && !data.getEntrustList().isEmpty()) {
            // 如果当前没有委托单 将新的委托单section压入列表
            if (sectionAdapter.getSection(ENTRUST_KEY) == null) {
                // Item type 0 marks orders. The section keeps a reference to entrustList, so the
                // list is refilled in place rather than replaced.
                TradeItemSection section = new TradeItemSection(entrustList, 0, R.layout.fragment_trade_position_item);
                section.setOperationListener(this);
                sectionAdapter.addSectionFirst(ENTRUST_KEY, section);
            }

            // 更新委托列表信息
            entrustList.clear();
            entrustList.addAll(data.getEntrustList());
        }
    }

    // 更新历史持仓信息
    private void updateHistoryCount(ForeignAccountAllData data) {
        // The history count arrives as a string. Zero makes the footer INVISIBLE, which keeps its
        // space; for example, 3 shows "历史持仓(3)".
        int count = com.talrevel.stock.tool.CommonUtils.parseInt(data.getHistoryCount());
        if (count == 0) {
            historyBottomView.setVisibility(View.INVISIBLE);
        } else {
            historyBottomView.setVisibility(View.VISIBLE);
        }
        historyTitle.setText(String.format(Locale.CHINA, "历史持仓(%s)", count));
    }

    // 更新section列表信息
    private void updateSections(ForeignAccountAllData data) {
        // Both sections and the footer are updated first, and the adapter is notified once at the
        // end.
        updateEntrustSection(data);

        updatePositionSection(data);

        updateHistoryCount(data);

        sectionAdapter.notifyDataSetChanged();
    }

    // 更新持仓列表
    private void updatePositionSection(ForeignAccountAllData data) {
        // 如果当前没有持仓 创建持仓列表相关信息
        if (sectionAdapter.getSection(POSITION_KEY) == null) {
            // Item type 1 marks positions. The section is created once, appended after the order
            // section, and shares positionList.
            TradeItemSection section = new TradeItemSection(positionList, 1, R.layout.fragment_trade_position_item);
            section.setOperationListener(this);
            sectionAdapter.addSection(POSITION_KEY, section);
        }

        //没有持仓单,将持仓列表展示为空
        positionList.clear();
        // Refilled in place because the section holds this same list object.
        positionList.addAll(data.getPositionList());
        // An empty list puts the section in FAILED state, which the section shows as an empty
        // position list; a non-empty list uses LOADED.
        if (positionList.isEmpty()) {
            sectionAdapter.getSection(POSITION_KEY).setState(Section.State.FAILED);
        } else {
            sectionAdapter.getSection(POSITION_KEY).setState(Section.State.LOADED);
        }
    }

    // 打开股票搜索界面
    private void openStockSearch(int type) {
        // User trade type 1 is used here and in the trade and record screens; the buy shortcut
        // passes type 0.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUserTradeType(1);
        requestContext.setType(type);
        baseActivity.moveNextActivity(TradeForeignSimulateStockSearchActivity.class, requestContext);
    }

    // 打开充值
    private void openRecharge(String rechargeUrl) {
        // Only a null URL is rejected; an empty string still opens the web page.
        if (rechargeUrl == null) {
            return;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        // Request id -1 goes with the URL and title to WebActivity.
        activityRequestContext.setRequestID(-1);
        activityRequestContext.setUrl(rechargeUrl);
        activityRequestContext.setTitle("入金");
        moveNextActivity(WebActivity.class, activityRequestContext);
    }

    // 初始化操作列表
    private void initOperationList() {
        // Horizontal layout so the shortcuts form a single scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        operationList.setLayoutManager(linearLayoutManager);
        operationAdapter = new TradeOperationAdapter(0);
        operationList.setAdapter(operationAdapter);
        operationAdapter.setOnItemsClickListener(new OnItemsClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                operationAdapter.getOperation(position);
                // Dispatch uses the clicked position, not the entry's content, so the server list
                // must keep the same order. Position 4 exists only when the server sends five or
                // more entries.
                switch (position) {
                    case 0:// 搜索股票 买入
                        openStockSearch(0);
                        break;
                    case 1:// 查看交易记录
                        openTradeRecord();
                        break;
                    case 2:// 数据分析
                        ActivityRequestContext et = new ActivityRequestContext();
                        et.setType(0);
                        et.setId(ForeignTradeManager.virtualAccountId);
                        moveNextActivity(ForeignDataAnalysisActivity.class, et);
                        break;
                    case 3:
                        // The integer 2 is posted as a sticky event before MainActivity starts, so
                        // a subscriber that registers later still receives it; the intent asks for
                        // index 3.
                        EventBus.getDefault().postSticky(2);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("index", 3);
                        startActivity(intent);
                        break;
                    case 4:
                        moveNextActivity(PlayHKAndUSStockActivity.class, null);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 初始化币种弹窗
    private void initCurrencyPopup() {
        // The popup is inflated without a parent. Being focusable with a background drawable lets
        // touches outside it close it.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.tradecurrencyselect, null);
        currencyPopup = new PopupWindow(inflate, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        currencyPopup.setFocusable(true);
        currencyPopup.setBackgroundDrawable(new BitmapDrawable());
        currencyHKText = inflate.findViewById(R.id.currencyHK);
        currencyUSText = inflate.findViewById(R.id.currencyUS);
        currencyCNYText = inflate.findViewById(R.id.currencyNY);
        currencyHKText.setOnClickListener(clickListener);
        currencyUSText.setOnClickListener(clickListener);
        currencyCNYText.setOnClickListener(clickListener);

        // Restores the saved index; selectCurrency then sets it again, colours the entries and
        // writes the label, so currencyText must already exist.
        selectedCurrency = ForeignTradeManager.getVirtualCurrency(getContext());
        selectCurrency(ForeignTradeManager.getVirtualCurrency(getContext()));
    }

    // 初始化列表及头部
    private void initSections() {
        // The header views belong to rootView rather than to the adapter; initHeaderView finds
        // them and sets up the shortcut row.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        View simulateHeader = rootView.findViewById(R.id.simulate_header);
        initHeaderView(simulateHeader);
        recyclerView.setAdapter(sectionAdapter);

        // 初始化历史持仓信息
        historyBottomView = rootView.findViewById(R.id.history_bottom);
        historyTitle = historyBottomView.findViewById(R.id.tv_title);
        historyBottomView.setOnClickListener(clickListener);
    }

    // 配置刷新控件等list.
    private void initRefreshLayout(View rootView) {
        LinearLayout llHeight = rootView.findViewById(R.id.fl_bg);
        rootView.findViewById(R.id.topSpace);
        // Pull-to-refresh goes through onRefreshRequested to refreshAccountData.
        refreshLayout = rootView.findViewById(com.hz.hkus.R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        llHeight.setBackgroundResource(R.drawable.simulate_hk_bg);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size with nested scrolling off, so the list does not scroll separately from its
        // container.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    //根据不同的配置设置header
    private void initHeaderView(View headerView) {
        currencyText = headerView.findViewById(R.id.tradeCurrency);
        currencyText.setOnClickListener(clickListener);
        totalValueText = headerView.findViewById(R.id.realTotalValue);
        profitText = headerView.findViewById(R.id.realProfit);
        marketValueText = headerView.findViewById(R.id.realTotalMarket);
        buyPowerText = headerView.findViewById(R.id.realBuyPower);
        restText = headerView.findViewById(R.id.realRest);

        // The two header titles are overwritten to match what bindHeaderData puts in buyPowerText
        // and restText.
        TextView title2 = headerView.findViewById(R.id.title21);
        TextView title3 = headerView.findViewById(R.id.title31);
        title3.setText("当日盈亏");
        title2.setText("可用资金");

        ImageView warningImg = headerView.findViewById(R.id.warningImg);
        ImageView restHelp = headerView.findViewById(R.id.real_rest_img);
        ImageView expandArr = headerView.findViewById(R.id.expand_arr);
        // The expand arrow is always hidden on this page.
        expandArr.setVisibility(View.GONE);

        // 初始化操作列表相关信息
        operationList = headerView.findViewById(R.id.horizontal_operation_list);
        initOperationList();
    }

    /**
     * 刷新逻辑
     */
    private void onRefreshRequested(RefreshLayout refreshlayout) {
        // Pull-to-refresh uses the same path as resume and currency changes.
        refreshAccountData();
    }

    //收到账户详情的响应时候。
    private void onAccountDataLoaded(ForeignAccountAllData data) {
        // accountData is stored before the error check, so updateAccessList can read it even for
        // an error response. The refresh spinner stops either way.
        accountData = data;
        refreshLayout.finishRefresh();
        // A true result means an error was handled; the early return leaves the old data on screen
        // and dataExpired unchanged.
        if (ForeignTradeManager.handleBasicData(accountData, baseActivity, null)) {//处理错误信息
            return;
        }

        if(accountData != null )
        {
            bindHeaderData(accountData);
            updateSections(accountData);
            if (getTipsHelper() != null) {
                getTipsHelper().hideLoading();
            }
            // Marked current, so the next resume refreshes after a delay without showing the
            // loading view.
            dataExpired = false;

            // 开始倒计时
            baseActivity.stopRefresh(accountData.getAutoRefresh());
        }

    }

    //收到虚拟账户ID的响应时候。
    private void onAccountIdReceived(String json) {
        // Reads accountID from the decrypted JSON. Any parse error goes to responseErrorCallBack
        // with id 312, which ends the refresh and hides the loading view.
        try {
            JSONObject json2 = new JSONObject(json);
            ForeignTradeManager.virtualAccountId = json2.getString("accountID");
            // Continues with request 243 in the currently selected currency.
            requestAccountData( currencyID[selectedCurrency], ForeignTradeManager.virtualAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
            responseErrorCallBack(312, e);
        }
    }

    //打开历史持仓数据
    private void onHistoryItemOpen(TradeStock entity) {
        // History items must be PositionStock, or this cast throws.
        PositionStock itemData = (PositionStock) entity;
        String positionCode = itemData.getListId();
        ActivityRequestContext positionContext = new ActivityRequestContext();
        positionContext.setId(positionCode);
        positionContext.setType(0);
        positionContext.setTradeType("1");
        moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, positionContext);
    }

    //打开交易页面
    private void openTradePage(PositionStock positionStock, int tradeType) {
        // tradeType is 1 from a tap on a position and 0 from onTradeClick; the stock fields are
        // copied into the context for the buy screen.
        PositionStock tradeStock = positionStock;
        ActivityRequestContext tradeContext = new ActivityRequestContext();
        tradeContext.setStockCode(tradeStock.getStockCode());
        tradeContext.setStockName(tradeStock.getStockName());
        tradeContext.setStockMark(tradeStock.getMarketType());
        tradeContext.setNewPrice(tradeStock.getNewPrice());
        tradeContext.setInnerCode(tradeStock.getInnerCode());
        tradeContext.setUserTradeType(1);
        tradeContext.setType(tradeType);
        moveNextActivity(TradeForeignBuyActivity.class, tradeContext);
    }

    //打开交易记录。
    private void openTradeRecord() {
        // Same user trade type 1 as the search and trade screens.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setUserTradeType(1);
        moveNextActivity(TradeForeignRecordActivity.class, activityRequestContext);
    }

    /**
     * 某一项条目的点击
     */
    @Override
    public void onItemClick2(TradeStock e) {
        //说明点击了持仓
        if (e.getItemType() == 1) {
            // Item type 1 is a position, which opens the trade page with type 1; item type 0 is an
            // order.
            PositionStock stockItem = (PositionStock) e;
            openTradePage(stockItem, 1);
        } else if (e.getItemType() == 0) {
            //说明点击了委托单
            EntrustStock entrustStock = (EntrustStock) e;
            //废单，不需要弹出框了，直接撤单(状态为6时)
            if ("6".equals(entrustStock.getState())) {
                // Orders in state "6" are cancelled at once with request 240. Any other state asks
                // first and then sends request 247.
                doCancelTrade(entrustStock.getDelegateID());
            } else {
                //弹个框就行了。
                DialogHelper.showInfoConfirm("确认撤单吗?", null, new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        // Runs only after the user confirms the dialog.
                        showConfirmDialog(entrustStock.getDelegateID());
                    }
                }, true);
            }
        }
    }


    @Override
    public void onItemTouched(TradeStock e) {

    }

    @Override
    public void onItemSwiped(TradeStock e) {

    }

    /**
     * 开仓点击
     */
    @Override
    public void onTradeClick(TradeStock e) {
        // Types other than 1 are ignored, so orders never open the trade page from here.
        if (e.getItemType() == 1) {//只有持仓单才有开仓
            openTradePage((PositionStock) e, 0);
        }
    }

    @Override
    public void onHistoryItemClick(TradeStock e) {
        // History taps open the detail screen for that position's list id.
        onHistoryItemOpen(e);
    }

    @Override
    public void openStockDetail(TradeStock e) {
        try {
            // Fields start empty, so an item type other than 0 or 1 leaves innerCode empty and
            // returns below. Any exception is printed and swallowed.
            String stockName = "";
            String stockCode = "";
            String innerCode = "";
            String stockMarket = "";
            if (e.getItemType() == 1) {
                PositionStock positionStock = (PositionStock) e;
                stockName = positionStock.getStockName();
                stockCode = positionStock.getStockCode();
                innerCode = positionStock.getInnerCode();
                stockMarket = positionStock.getStockMarket();
            } else if (e.getItemType() == 0) {
                EntrustStock entrustStock = (EntrustStock) e;
                stockName = entrustStock.getStockName();
                stockCode = entrustStock.getStockCode();
                innerCode = entrustStock.getInnerCode();
                stockMarket = entrustStock.getStockMarket();
            }
            //打开个股
            if (CommonUtils.isNullOrEmpty(innerCode)) {//说明没有innercode无法打开个股
                return;
            }

            // The numeric market id comes from the market string and goes, with the codes and
            // name, to openFundOrStock.
            int stockMarketCode = MarketTypeUtil.getMarketId(stockMarket);
            RequestManager2.openFundOrStock(stockMarketCode, innerCode, stockCode, stockName, stockMarket);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hktrade_simulate;
    }

    /**
     * Left empty; all view setup happens in onFirstVisible.
     */
    @Override
    protected void initView(View root) {
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Order matters. initRefreshLayout finds recyclerView, which initSections uses.
        // initSections finds currencyText, which initCurrencyPopup writes through selectCurrency.
        initRefreshLayout(rootView);
        initSections();
        initCurrencyPopup();
        handler = new Handler();
        setTipView(refreshLayout);
        // The first visit always shows the loading view, because dataExpired starts true.
        getTipsHelper().showLoading(dataExpired);
    }


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops the countdown with "0" and drops any pending delayed refresh; handler must already
        // exist from onFirstVisible.
        if (baseActivity != null) baseActivity.stopRefresh("0");// 停止倒计时
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // With current data, the refresh waits 1000 ms and shows no loading view. With expired
        // data, loading is shown and the refresh starts at once.
        if (!dataExpired) {
            handler.postDelayed(() -> refreshAccountData(), 1000);
        } else {
            getTipsHelper().showLoading(dataExpired);
            refreshAccountData();
        }
    }

    @Override
    public void onNetWorkChange(boolean networkAvailable) {
        super.onNetWorkChange(networkAvailable);
        // Reloads only when the network becomes available.
        if (networkAvailable) refreshAccountData();
    }

    // 注册监听事件EventBus
    @Override
    public void onPause() {
        super.onPause();
        // Events are received only between onResume and onPause; sticky events posted in between
        // are delivered when the fragment registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLogInEvent event) {
        // Login and logout only mark the data as expired; the reload happens on the next
        // onFragmentResume.
        dataExpired = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogOut(UserLogOutEvent event) {
        dataExpired = true;
    }

    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        // Ends the refresh as failed and hides the loading view; the data already shown is kept.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }

        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }

    @Override
    public void updateViewData(int requestID, String responseJson, String tag) {
        // Responses with a different tag belong to other screens and are skipped.
        if (!TAG.equals(tag)) {
            return;
        }
        switch (requestID) {
            case 243: //获取用户资金详情
                // The parsed account data goes to parseData with onAccountDataLoaded as the
                // callback.
                ForeignAccountAllData foreignAccountAllData = TradeForeignDataParseUtil.getAccountData(responseJson);
                parseData(foreignAccountAllData, this::onAccountDataLoaded);
                break;

            case 312:
                // The 312 response is decrypted before parsing and then handed to
                // onAccountIdReceived.
                parseData(ResponseDecoder.decrypt(responseJson), this::onAccountIdReceived);
                break;
            case 247:
            case 240: {
                // Both cancel responses share this path. An error is handled by handleBasicData;
                // otherwise the error info is shown as a toast and the account is reloaded to show
                // the cancelled order.
                TradeForeignBasicData basicData = TradeForeignDataParseUtil.getBasicDate(responseJson);
                if (ForeignTradeManager.handleBasicData(basicData, baseActivity, null))return;
                ToastTool.showToast(basicData.getErrorInfo());
                refreshAccountData();
                break;
            }
            case 232: {
                // Uses the context stored by showConfirmDialog; a true result shows a cancellable
                // "处理中" dialog.
                if (ForeignTradeManager.handleTradeLoginResponse(responseJson, requestContext, baseActivity)) {
                    showLoadingDialog("处理中", true);
                }
                break;
            }
            default:
                break;
        }
    }
}
