/*
 * Shows either a positions list or an entrust (order) list in one RecyclerView. The choice comes
 * from the list-type argument stored by newInstance and read in onFirstVisible, which also sets
 * the four column headers and creates only the matching adapter. Entrusts are fetched here through
 * the presenter (on resume, refresh and after a cancel) and come back through showEntrusts.
 * Positions and the history count arrive only through showPositions and updateHistoryCount, which
 * this class never calls itself. Before onFirstVisible both adapters are null, so those callbacks
 * then only store their data.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeHistoryPositionTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.adapter.TjzHSEntrustAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.adapter.TjzHSStockListAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSCancelOrderBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSPositionBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract.TjzHSListPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract.TjzHSListView;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.presenter.TjzHSListPresenterImpl;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.TjzHSPositionDetailActivity;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.TjzTradeData;
import com.talrevel.stock.hkus.util.statusview.CustomStatusView;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TjzHSStockListFragment extends BaseLazyLoadFragment implements TjzHSListView {
    /**
     * Header texts for entrust mode, indexed 0 to 3 into tvTop1 to tvTop4. POSITION_TITLES follows
     * the same layout.
     */
    private static final String[] ENTRUST_TITLES = new String[]{"名称/价格", "委托量/价", "成交量/价", "方向/状态"};
    public static final int TYPE_ENTRUST = 1;
    private static final String LIST_TYPE_KEY = "list_type";

    /**
     * Only this value is ever compared against listType. Every other value, TYPE_ENTRUST included,
     * selects entrust mode.
     */
    public static final int TYPE_POSITION = 0;
    private static final String[] POSITION_TITLES = new String[]{"名称/市值", "现价/成本", "持仓/可交易", "盈亏"};
    /**
     * At most one of the two adapters is created per instance, chosen by listType, so every use
     * checks for null.
     */
    private TjzHSStockListAdapter positionAdapter;
    private TjzHSEntrustAdapter entrustAdapter;
    /**
     * Filled by TjzHSStockListFragment_ViewBinding and set back to null on unbind, as are the
     * other bound views.
     */
    @BindView(R.id.loadFlayout)
    FrameLayout loadFlayout;
    @BindView(R.id.rv_tjz_account_stock_list)
    RecyclerView rvContent;
    @BindView(R.id.tv_tjz_stock_list_top1)
    TextView tvTop1;
    @BindView(R.id.tv_tjz_stock_list_top2)
    TextView tvTop2;
    @BindView(R.id.tv_tjz_stock_list_top3)
    TextView tvTop3;
    @BindView(R.id.tv_tjz_stock_list_top4)
    TextView tvTop4;
    private TjzHSListPresenter presenter = new TjzHSListPresenterImpl(this);
    /**
     * Defaults to position mode when no arguments were set.
     */
    private int listType = 0;
    private List<TjzHSPositionBean.DataBean> positionList = new ArrayList<>();
    private List<TjzHSEntrustBean.DataBean> entrustList = new ArrayList<>();
    private List<TjzTradeData.DataBean> tradeDataList = new ArrayList<>();
    private List<String> stockCodes = new ArrayList<>();
    private double totalAsset = 1.0;
    private LinkedHashMap<String, TjzHSEntrustBean.DataBean> entrustOrderMap = new LinkedHashMap<>();

    private LinkedHashMap<String, TjzHSEntrustBean.DataBean> entrustSymbolMap = new LinkedHashMap<>();
    private List<String> selectedCodes = new ArrayList<>();

    /**
     * Null until the matching empty view or footer is first inflated. updateHistoryCount skips
     * whichever is still missing.
     */
    private TextView emptyHistoryText, footerHistoryText;
    /**
     * Remembered so that an empty view or footer inflated later shows the latest count at once.
     */
    private int historyCount;

    /**
     * A fresh view is inflated on every empty result. It is attached to a parent only when the
     * adapter takes it as its empty view.
     */
    private View createEntrustEmptyView() {
        View emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.gpn_tips_empty, null);
        TextView description = emptyView.findViewById(R.id.description);
        description.setText("暂无委托数据");
        return emptyView;
    }

    private View createPositionEmptyView() {
        View emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.position_tjz_empty, null);
        TextView description = emptyView.findViewById(R.id.description);
        emptyHistoryText = emptyView.findViewById(R.id.toPositionHisListTV);
        emptyHistoryText.setOnClickListener(this::onHistoryClick);
        // Applies the stored count to the link just created, which hides it when the count is 0.
        updateHistoryCount(historyCount);
        description.setText("暂无持仓数据");
        return emptyView;
    }

    /**
     * Added at most once per adapter: showPositions checks the footer count first, and removes the
     * footer when the list becomes empty.
     */
    private View createPositionFooterView() {
        View footerView = LayoutInflater.from(baseActivity).inflate(R.layout.position_tjz_footer_viewe, null);
        footerHistoryText = footerView.findViewById(R.id.footerToPositionHisListTV);
        footerHistoryText.setOnClickListener(this::onFooterHistoryClick);
        updateHistoryCount(historyCount);
        return footerView;
    }

    /**
     * Both history links open the same screen with the same argument.
     */
    private void onHistoryClick(View view) {
        TradeHistoryPositionTjzActivity.startActivity(baseActivity, 2);
    }

    private void onFooterHistoryClick(View view) {
        TradeHistoryPositionTjzActivity.startActivity(baseActivity, 2);
    }

    /**
     * The instanceof test also rejects null entries, because instanceof is false for null. The
     * empty string is passed as the last argument to openStockTrade.
     */
    private BaseQuickAdapter.OnItemClickListener positionItemClickListener = (adapter, view, position) -> {
        if (CommonUtils.isEmpty(adapter.getData())) {
            return;
        }
        if (adapter.getData().get(position) instanceof TjzHSPositionBean.DataBean) {
            final TjzHSPositionBean.DataBean item = (TjzHSPositionBean.DataBean) adapter.getData().get(position);
            RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(item.getMarket()), String.valueOf(item.getInnerCode()),
                    item.getSymbol(), item.getStockName(), item.getDetailMarket(),
                    "");
        }
    };
    private BaseQuickAdapter.OnItemChildClickListener positionChildClickListener = (adapter, view, position) -> {
        onPositionChildClick(adapter, view, position);
    };

    private BaseQuickAdapter.OnItemClickListener entrustItemClickListener = (adapter, view, position) ->
            onEntrustItemClick(adapter, view, position);


    private BaseQuickAdapter.OnItemChildClickListener entrustChildClickListener = (adapter, view, position) -> {
        onEntrustChildClick(adapter, view, position);
    };

    /**
     * The two trade buttons differ only in the second argument to moveToBuyDlp: 1 for the blue
     * button and 0 for the red one. The detail button opens the position detail screen for the
     * row's detail market and symbol.
     */
    private void onPositionChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (CommonUtils.isEmpty(adapter.getData())) {
            return;
        }
        if (adapter.getData().get(position) instanceof TjzHSPositionBean.DataBean) {
            final TjzHSPositionBean.DataBean item = (TjzHSPositionBean.DataBean) adapter.getData().get(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_item_tjz_stock_list_bs_blue:
                    ForeignTradeManager.moveToBuyDlp(baseActivity, 1, item.getStockName(), item.getSymbol(),
                            String.valueOf(item.getInnerCode()),item.getMarket(), false, "", "",
                            false, "");
                    break;
                case R.id.tv_item_tjz_stock_list_bs_red:
                    ForeignTradeManager.moveToBuyDlp(baseActivity, 0, item.getStockName(), item.getSymbol(),
                                    String.valueOf(item.getInnerCode()),item.getMarket(), false, "", "",
                            false, "");
                    break;
                case R.id.tv_item_tjz_stock_list_see_detail:
                    if (item != null) {
                        TjzHSPositionDetailActivity.openSelf(baseActivity, item.getDetailMarket(), item.getSymbol());
                    }
                    break;
            }
        }
    }

    /**
     * Reads from entrustList, not from the adapter. This matches because showEntrusts hands the
     * same list object to setNewData. There is no empty-list guard.
     */
    private void onEntrustItemClick(BaseQuickAdapter adapter, View view, int position) {
        final TjzHSEntrustBean.DataBean item = entrustList.get(position);
        RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(item.getMarket()), String.valueOf(item.getInnerCode()),
                item.getSymbol(), item.getStockName(), item.getDetailMarket(),
                "");
    }

    private void onEntrustChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The progress view is looked up inside the clicked view. The spinner shows for 600 ms
            // and then hideProgressAndRefresh runs on the thread that created the Handler.
            case R.id.refresh_btn: {
                final CustomStatusView customStatusView = view.findViewById(R.id.progress_view);
                customStatusView.setVisibility(View.VISIBLE);
                customStatusView.showLoading();
                new Handler().postDelayed(() -> {
                    hideProgressAndRefresh(customStatusView);
                }, 600);
                break;
            }
            // Cancels using the row's order number and its getIsAnPan flag. The loading indicator
            // is hidden on both outcomes.
            case R.id.tv_item_tjz_entrust_cancel_order: {
                final TjzHSEntrustBean.DataBean item = entrustList.get(position);
                if (item != null) {
                    showLoading();
                    AccountActions.cancelTjzOrder(item.getOrderNo(), item.getIsAnPan(),
                            StockUtils.getAStockFullAccountId(), new ApiObserver<String>() {
                                @Override
                                public void onError(Throwable e) {
                                    hideLoading();
                                    ToastTool.showToast("撤单失败，请重试或联系客服");
                                }

                                @Override
                                public void onSuccess(String bean) {
                                    hideLoading();
                                    // A reply that cannot be parsed gives null, which leads to the
                                    // generic failure toast below.
                                    TjzHSCancelOrderBean cancelOrderBean = CommonResolver.fromJson4(bean, TjzHSCancelOrderBean.class);
                                    if (cancelOrderBean != null) {
                                        if (cancelOrderBean.getCode() == 0 && cancelOrderBean.getData() != null) {
                                            // The list is reloaded only when the returned status
                                            // is "0". The server's information text is shown
                                            // either way.
                                            if ("0".equals(cancelOrderBean.getData().getStatus())) {
                                                presenter.loadEntrusts(StockUtils.getAStockFullAccountId());
                                            }
                                            ToastTool.showToast(cancelOrderBean.getData().getInformation());
                                        } else {
                                            ToastTool.showToast(cancelOrderBean.getMessage());
                                        }
                                    } else {
                                        ToastTool.showToast("撤单失败，请重试或联系客服");
                                    }
                                }
                            });
                }
                break;
            }
        }
    }

    /**
     * Only entrust mode reloads after the spinner. In position mode the spinner simply disappears.
     */
    private void hideProgressAndRefresh(final CustomStatusView customStatusView) {
        if (customStatusView != null) {
            customStatusView.setVisibility(View.GONE);
        }
        if (listType != 0) {
            loadData();
        }
    }


    /**
     * The type travels in the arguments Bundle and is read back in onFirstVisible.
     */
    public static TjzHSStockListFragment newInstance(int listType) {
        Bundle bundle = new Bundle();
        bundle.putInt(LIST_TYPE_KEY, listType);
        TjzHSStockListFragment fragment = new TjzHSStockListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public TjzHSEntrustAdapter getEntrustAdapter() {
        return entrustAdapter;
    }

    /**
     * These getters return the live objects. showPositions and showEntrusts replace the list
     * references, so a list obtained earlier can become stale.
     */
    public List<TjzHSEntrustBean.DataBean> getEntrustList() {
        return entrustList;
    }

    public TjzHSStockListAdapter getPositionAdapter() {
        return positionAdapter;
    }

    public List<TjzHSPositionBean.DataBean> getPositionList() {
        return positionList;
    }

    /**
     * A count of 3 sets both links to "查看历史持仓(3)" and makes them visible. A count of 0 hides them.
     */
    public void updateHistoryCount(int count) {
        this.historyCount = count;
        if (emptyHistoryText != null) {
            emptyHistoryText.setText(String.format("查看历史持仓(%s)", count));
            emptyHistoryText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }
        if (footerHistoryText != null) {
            footerHistoryText.setText(String.format("查看历史持仓(%s)", count));
            footerHistoryText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setTotalAsset(double totalAsset) {
        this.totalAsset = totalAsset;
    }

    /**
     * Hides the loading tips even when the adapter does not exist yet. items must not be null,
     * because size() is called on it.
     */
    @Override
    public void showPositions(List<TjzHSPositionBean.DataBean> items) {
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }

        this.positionList = items;

        if (positionAdapter != null) {
            if (items.size() > 0) {
                positionAdapter.setNewData(positionList);
                // The footer count check stops repeated non-empty results from stacking footers.
                if (positionAdapter.getFooterLayoutCount() == 0) {
                    positionAdapter.addFooterView(createPositionFooterView());
                }
            } else {
                // The footer is removed so the history link does not appear twice, once in the
                // footer and once in the empty view.
                positionAdapter.removeAllFooterView();
                positionAdapter.setEmptyView(createPositionEmptyView());
                if (positionAdapter.getEmptyView() != null) {
                    // The empty view is shrunk to its content height.
                    positionAdapter.getEmptyView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                positionAdapter.setNewData(positionList);
            }
        }
    }

    @Override
    public void showEntrusts(List<TjzHSEntrustBean.DataBean> items) {
        // While the fragment is not visible the result is dropped entirely, so entrustList keeps
        // its old value. The next resume in entrust mode fetches the list again.
        if (!ismIsVisible()) {
            LogUtil.d("委托：不不不不可见");
            return;
        } else {
            LogUtil.d("委托：可可可可可见");
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        entrustList = items;

        if (CommonUtils.isEmpty(entrustList)) {
            if (entrustAdapter != null) {
                entrustAdapter.setEmptyView(createEntrustEmptyView());
                if (entrustAdapter.getEmptyView() != null) {
                    entrustAdapter.getEmptyView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }
        // Runs for both empty and non-empty results, so the adapter always holds the same list as
        // entrustList.
        if (entrustAdapter != null) {
            entrustAdapter.setNewData(entrustList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tjz_hs_stock_list;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Without arguments, listType stays at its default and the fragment uses position mode.
        if (getArguments() != null) {
            listType = getArguments().getInt(LIST_TYPE_KEY);
        }
        rvContent.setLayoutManager(new LinearLayoutManager(baseActivity));
        if (listType == TYPE_POSITION) {
            tvTop1.setText(POSITION_TITLES[0]);
            tvTop2.setText(POSITION_TITLES[1]);
            tvTop3.setText(POSITION_TITLES[2]);
            tvTop4.setText(POSITION_TITLES[3]);
            positionAdapter = new TjzHSStockListAdapter(positionList);
            rvContent.setAdapter(positionAdapter);
            positionAdapter.setOnItemClickListener(positionItemClickListener);
            positionAdapter.setOnItemChildClickListener(positionChildClickListener);
        } else {
            tvTop1.setText(ENTRUST_TITLES[0]);
            tvTop2.setText(ENTRUST_TITLES[1]);
            tvTop3.setText(ENTRUST_TITLES[2]);
            tvTop4.setText(ENTRUST_TITLES[3]);
            entrustAdapter = new TjzHSEntrustAdapter(entrustList);
            rvContent.setAdapter(entrustAdapter);
            entrustAdapter.setOnItemClickListener(entrustItemClickListener);
            entrustAdapter.setOnItemChildClickListener(entrustChildClickListener);
        }
        // The loading tips cover loadFlayout until showPositions, showEntrusts or showErrView
        // hides them.
        getTipsHelper(loadFlayout).showLoading(true, true);

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }


    /**
     * In entrust mode, every resume reloads the entrusts, whether it is the first one or not.
     */
    @Override
    public void onFragmentResume(boolean isFirstVisible) {
        super.onFragmentResume(isFirstVisible);
        if (listType != TYPE_POSITION) {
            loadData();
        }
    }

    @Override
    public void updateViewData(int requestID, String result, String flag) {

    }

    /**
     * The tips are always hidden first. Only request id 0 then shows the error view. For ids 1, 2,
     * 5 and 3, 4, 6, nothing more is shown, whether or not the adapter has rows.
     */
    @Override
    public void showErrView(int requestID) {
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        switch (requestID) {
            case 0:
                if (getTipsHelper() != null) {
                    getTipsHelper().showError();
                }
                break;
            case 1:
            case 2:
            case 5:
                if (positionAdapter != null) {
                    if (positionAdapter.getItemCount() > 0) {
                        return;
                    }
                }
                break;
            case 3:
            case 4:
            case 6:
                if (entrustAdapter != null) {
                    if (entrustAdapter.getItemCount() > 0) {
                        return;
                    }
                }
                break;
        }
    }


    /**
     * Redraws the existing rows without replacing the data, for example after items in
     * getPositionList() were changed in place.
     */
    public void refreshPositionAdapter() {
        if (positionAdapter != null) {
            positionAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Always requests entrusts for the account id from StockUtils, whatever listType is. The
     * result comes back through showEntrusts.
     */
    public void loadData() {
        presenter.loadEntrusts(StockUtils.getAStockFullAccountId());
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

    }

}
