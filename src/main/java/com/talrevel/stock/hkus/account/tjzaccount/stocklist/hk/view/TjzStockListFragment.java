/*
 * Shows one trading list per fragment, either holdings or open orders, chosen by the int that
 * newInstance stores in the arguments. onFirstVisible reads that type, sets the four column
 * headers and builds only the matching adapter, then shows a loading tip. The presenter pushes
 * results back through showPositionList and showEntrustList, which replace the backing list and
 * the adapter data together, so click handlers can index the list by adapter position. Row taps
 * open trade or detail screens, and the cancel button calls AccountActions, then asks the
 * presenter to refresh when the order's status is "0". A stored history count keeps the footer and
 * empty-view links in step whenever either view is created.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeHistoryPositionTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.mvp.contract.StockListPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.mvp.contract.StockListView;
import com.talrevel.stock.hkus.account.tjzaccount.mvp.impl.HoldingsPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.adapter.TjzEntrustAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.adapter.TjzStockListAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzCancelOrderBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzPositionBean;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hk.view.TjzPositionDetailActivity;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.TjzTradeData;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StockUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the StockListView for its presenter and as a lazy-loading fragment, so views and
 * adapters exist only after onFirstVisible.
 */
public class TjzStockListFragment extends BaseLazyLoadFragment implements StockListView {


    @BindView(R.id.tv_tjz_stock_list_top1)
    TextView tvTop1;
    @BindView(R.id.tv_tjz_stock_list_top2)
    TextView tvTop2;
    @BindView(R.id.tv_tjz_stock_list_top3)
    TextView tvTop3;
    @BindView(R.id.tv_tjz_stock_list_top4)
    TextView tvTop4;
    @BindView(R.id.rv_tjz_account_stock_list)
    RecyclerView rvContent;

    @BindView(R.id.loadFlayout)
    FrameLayout loadFlayout;

    /**
     * Built during field initialisation with this fragment as its view, before any layout is
     * bound.
     */
    private StockListPresenter presenter = new HoldingsPresenter(this);

    public static final int TYPE_POSITION = 0;

    /**
     * Evaluates to 1. Any list type other than TYPE_POSITION is treated as the order list.
     */
    public static final int TYPE_ENTRUST = TYPE_POSITION + 1;

    /**
     * 持仓列表顶部
     */
    private static final String[] POSITION_TITLES = {"名称/市值", "现价/成本", "持仓/可交易", "盈亏"};

    /**
     * 委托列表顶部
     */
    private static final String[] ENTRUST_TITLES = {"名称/价格", "委托量/价", "成交量/价", "方向/状态"};

    private static final String LIST_TYPE_KEY = "list_type";

    private TjzStockListAdapter positionAdapter;

    private TjzEntrustAdapter entrustAdapter;

    /**
     * Stays TYPE_POSITION when no arguments are set, and is read from the arguments only in
     * onFirstVisible.
     */
    private int listType = TYPE_POSITION;

    /**
     * The adapters are built on these lists, and the show methods swap in the caller's list, so
     * later edits to a passed list affect what is shown.
     */
    private List<TjzPositionBean.DataBean> positions = new ArrayList<>();

    private List<TjzEntrustBean.DataBean> entrusts = new ArrayList<>();

    private List<TjzTradeData.DataBean> tradeData = new ArrayList<>();

    private List<String> symbolList = new ArrayList<>();

    private double totalAsset = 1.00;

    private LinkedHashMap<String, TjzEntrustBean.DataBean> entrustMap = new LinkedHashMap<>();

    private LinkedHashMap<String, TjzEntrustBean.DataBean> entrustMapByOrderNo = new LinkedHashMap<>();

    private List<String> orderNoList = new ArrayList<>();

    /**
     * Both stay null until their views are inflated. historyCount keeps the last value so those
     * views show it as soon as they are created.
     */
    private TextView footerHistoryView;
    private TextView emptyHistoryView;
    private int historyCount;

    /**
     * Does nothing on empty data, and only opens the trade screen for position rows. The int
     * innerCode is turned into a string, and the market string is mapped to a market id.
     */
    private BaseQuickAdapter.OnItemClickListener positionItemClickListener = (adapter, view, position) -> {
        if (CommonUtils.isEmpty(adapter.getData())) {
            return;
        }
        if (adapter.getData().get(position) instanceof TjzPositionBean.DataBean) {
            TjzPositionBean.DataBean positionBean = (TjzPositionBean.DataBean) adapter.getData().get(position);
            RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(positionBean.getMarket()), String.valueOf(positionBean.getInnerCode()),
                    positionBean.getSymbol(), positionBean.getStockName(), positionBean.getDetailMarket(), "");
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener positionChildClickListener = (adapter, view, position) -> {
        onPositionChildClick(adapter, view, position);
    };

    private BaseQuickAdapter.OnItemClickListener entrustItemClickListener = (adapter, view, position) -> {
        onEntrustItemClick(adapter, view, position);
    };

    private BaseQuickAdapter.OnItemChildClickListener entrustChildClickListener = (adapter, view, position) -> {
        onEntrustChildClick(adapter, view, position);
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tjz_hk_stock_list;
    }

    /**
     * Inflated with no parent, so its layout params are set only when the adapter attaches it;
     * showEntrustList then sets its height.
     */
    private View createEntrustEmptyView() {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.gpn_tips_empty, null);
        TextView textView = view.findViewById(R.id.description);
        textView.setText("暂无委托数据");
        return view;
    }

    /**
     * Each call inflates a new view and repoints emptyHistoryView at it, then reapplies the stored
     * history count so the link text and visibility match.
     */
    private View createPositionEmptyView() {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.position_tjz_empty, null);
        TextView textView = view.findViewById(R.id.description);
        emptyHistoryView = view.findViewById(R.id.toPositionHisListTV);
        emptyHistoryView.setOnClickListener(v -> onPositionHistoryClick(v));
        updateHistoryCount(historyCount);
        textView.setText("暂无持仓数据");
        return view;
    }

    /**
     * Like the empty view, it rebinds footerHistoryView and applies the stored count.
     * showPositionList adds it only when no footer exists yet.
     */
    private View createPositionFooterView() {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.position_tjz_footer_viewe, null);
        footerHistoryView = view.findViewById(R.id.footerToPositionHisListTV);
        footerHistoryView.setOnClickListener(v -> onFooterHistoryClick(v));
        updateHistoryCount(historyCount);
        return view;
    }

    private void onPositionHistoryClick(View v) {
        TradeHistoryPositionTjzActivity.startActivity(baseActivity, 0);
    }

    private void onFooterHistoryClick(View v) {
        TradeHistoryPositionTjzActivity.startActivity(baseActivity, 0);
    }

    /**
     * The red button passes 0 and the blue button passes 1 as the first moveToBuyDlp argument, and
     * both use the same stock fields. See-detail opens the detail screen by detailMarket and
     * symbol.
     */
    private void onPositionChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (CommonUtils.isEmpty(adapter.getData())) {
            return;
        }
        if (adapter.getData().get(position) instanceof TjzPositionBean.DataBean) {
            TjzPositionBean.DataBean positionBean = (TjzPositionBean.DataBean) adapter.getData().get(position);
            if (positionBean == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_item_tjz_stock_list_bs_red:
                    ForeignTradeManager.moveToBuyDlp(baseActivity, 0, positionBean.getStockName(), positionBean.getSymbol(),
                            String.valueOf(positionBean.getInnerCode()), positionBean.getMarket(), false, "", "", false, "");
                    break;
                case R.id.tv_item_tjz_stock_list_bs_blue:
                    ForeignTradeManager.moveToBuyDlp(baseActivity, 1, positionBean.getStockName(), positionBean.getSymbol(),
                            String.valueOf(positionBean.getInnerCode()), positionBean.getMarket(), false, "", "", false, "");
                    break;
                case R.id.tv_item_tjz_stock_list_see_detail:
                    if (positionBean != null) {
                        TjzPositionDetailActivity.openSelf(baseActivity, positionBean.getDetailMarket(), positionBean.getSymbol());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads from entrusts rather than the adapter data. This is correct only while entrusts is the
     * same list last given to setNewData, and a position outside it throws.
     */
    private void onEntrustItemClick(BaseQuickAdapter adapter, View view, int position) {
        TjzEntrustBean.DataBean bean = entrusts.get(position);
        RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(bean.getMarket()), String.valueOf(bean.getInnerCode()),
                bean.getSymbol(), bean.getStockName(), bean.getDetailMarket(), "");
    }

    /**
     * Only the cancel button reacts. Both callbacks hide the loading first. On code 0 with data,
     * the message from data is shown, and a refresh is requested only when status is "0". Other
     * codes show the response message, and an unparsable result shows the generic failure toast.
     */
    private void onEntrustChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_item_tjz_entrust_cancel_order) {
            TjzEntrustBean.DataBean dataBean = entrusts.get(position);
            if (dataBean != null) {
                showLoading();
                AccountActions.cancelTjzOrder(dataBean.getOrderNo(), dataBean.getIsAnPan(), StockUtils.getFullFundAccountId2(), new ApiObserver<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        TjzStockListFragment.this.hideLoading();
                        ToastTool.showToast("撤单失败，请重试或联系客服");
                    }

                    @Override
                    public void onSuccess(String result) {
                        TjzStockListFragment.this.hideLoading();
                        TjzCancelOrderBean bean = CommonResolver.fromJson4(result, TjzCancelOrderBean.class);
                        if (bean != null) {
                            if (bean.getCode() == 0 && bean.getData() != null) {
                                if ("0".equals(bean.getData().getStatus())) {
                                    presenter.onPositionsUpdated(StockUtils.getFullFundAccountId2());
                                }
                                ToastTool.showToast(bean.getData().getInformation());
                            } else {
                                ToastTool.showToast(bean.getMessage());
                            }
                        } else {
                            ToastTool.showToast("撤单失败，请重试或联系客服");
                        }
                    }
                });
            }
        }
    }

    /**
     * Only stores the list type; nothing is built until the fragment first becomes visible.
     */
    public static TjzStockListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(LIST_TYPE_KEY, type);
        TjzStockListFragment fragment = new TjzStockListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String resultTag) {

    }

    @Override
    public void showEntrustList(List<TjzEntrustBean.DataBean> data) {
        // While hidden, the data is dropped and entrusts keeps its old value, so a later refresh
        // is needed to show it.
        if (!ismIsVisible()) {
            LogUtil.d("委托：不不不不可见");
            return;
        }
        LogUtil.d("委托：可可可可可见");
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        // Assigned before the adapter update so that the item and cancel handlers index the same
        // list.
        entrusts = data;
        if (CommonUtils.isEmpty(data)) {
            if (entrustAdapter != null) {
                entrustAdapter.setEmptyView(createEntrustEmptyView());
                if (entrustAdapter.getEmptyView() != null) {
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the empty view takes only its
                    // own height rather than filling the list.
                    entrustAdapter.getEmptyView().getLayoutParams().height = -2;
                }
            }
        }
        if (entrustAdapter != null) {
            entrustAdapter.setNewData(entrusts);
        }
    }

    @Override
    public void showPositionList(List<TjzPositionBean.DataBean> data) {
        // Unlike the order list, this one has no visibility check. data must be non-null because
        // size() is called on it.
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        positions = data;
        if (positionAdapter != null) {
            if (data.size() > 0) {
                positionAdapter.setNewData(positions);
                // The footer count check keeps repeated refreshes from stacking footers. The empty
                // branch removes the footer first and builds a fresh empty view with the stored
                // history count.
                if (positionAdapter.getFooterLayoutCount() == 0) {
                    positionAdapter.addFooterView(createPositionFooterView());
                }
            } else {
                positionAdapter.removeAllFooterView();
                positionAdapter.setEmptyView(createPositionEmptyView());
                positionAdapter.setNewData(positions);
                if (positionAdapter.getEmptyView() != null) {
                    positionAdapter.getEmptyView().getLayoutParams().height = -2;
                }
            }
        }
    }

    public TjzEntrustAdapter getEntrustAdapter() {
        return entrustAdapter;
    }

    public List<TjzEntrustBean.DataBean> getEntrusts() {
        return entrusts;
    }

    public TjzStockListAdapter getPositionAdapter() {
        return positionAdapter;
    }

    public List<TjzPositionBean.DataBean> getPositions() {
        return positions;
    }

    /**
     * Only the adapter for listType is created, and the other stays null. The null checks in the
     * show methods therefore make data of the wrong kind a no-op, apart from hiding the tips.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (getArguments() != null) {
            listType = getArguments().getInt(LIST_TYPE_KEY);
        }
        rvContent.setLayoutManager(new LinearLayoutManager(baseActivity));
        if (listType == TYPE_POSITION) {
            tvTop1.setText(POSITION_TITLES[0]);
            tvTop2.setText(POSITION_TITLES[1]);
            tvTop3.setText(POSITION_TITLES[2]);
            tvTop4.setText(POSITION_TITLES[3]);
            positionAdapter = new TjzStockListAdapter(positions);
            rvContent.setAdapter(positionAdapter);
            positionAdapter.setOnItemClickListener(positionItemClickListener);
            positionAdapter.setOnItemChildClickListener(positionChildClickListener);
        } else {
            tvTop1.setText(ENTRUST_TITLES[0]);
            tvTop2.setText(ENTRUST_TITLES[1]);
            tvTop3.setText(ENTRUST_TITLES[2]);
            tvTop4.setText(ENTRUST_TITLES[3]);
            entrustAdapter = new TjzEntrustAdapter(entrusts);
            rvContent.setAdapter(entrustAdapter);
            entrustAdapter.setOnItemClickListener(entrustItemClickListener);
            entrustAdapter.setOnItemChildClickListener(entrustChildClickListener);
        }
        // The loading tip stays up until a show or error call hides it.
        getTipsHelper(loadFlayout).showLoading(true, true);
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    /**
     * On every resume, only order lists request fresh data. Position lists need requestTradeData
     * to be called from outside.
     */
    @Override
    public void onFragmentResume(boolean firstResume) {
        super.onFragmentResume(firstResume);
        if(listType != TYPE_POSITION) requestTradeData();
    }

    /**
     * Tips are always hidden first. Only type 0 shows the error view, and types 1, 2, 5 and 3, 4,
     * 6 end without showing anything, whether or not their adapter has rows.
     */
    @Override
    public void showErrView(int type) {
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        switch (type) {
            case 0:
                if (getTipsHelper() != null)
                    getTipsHelper().showError();
                break;
            case 1:
            case 2:
            case 5:
                if (positionAdapter != null && positionAdapter.getItemCount() > 0) {
                    return;
                }
                break;
            case 3:
            case 4:
            case 6:
                if (entrustAdapter != null && entrustAdapter.getItemCount() > 0) {
                    return;
                }
                break;
        }
    }



    /**
     * Redraws the current rows without replacing data, for example after row contents change in
     * place.
     */
    public void refreshPositionAdapter() {
        if (positionAdapter != null) {
            positionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the presenter to reload, using the full fund account id, and the results arrive through
     * the show methods.
     */
    public void requestTradeData() {
        presenter.onPositionsUpdated(StockUtils.getFullFundAccountId2());
    }

    /**
     * Stores the count first so that views created later pick it up. Each existing link shows the
     * count and is hidden at zero: 3 gives "查看历史持仓(3)" and visible, while 0 gives GONE.
     */
    public void updateHistoryCount(int hisCountValue) {
        this.historyCount = hisCountValue;
        if (emptyHistoryView != null) {
            emptyHistoryView.setText(String.format("查看历史持仓(%s)", hisCountValue));
            emptyHistoryView.setVisibility(0 == hisCountValue ? View.GONE : View.VISIBLE);
        }
        if (footerHistoryView != null) {
            footerHistoryView.setText(String.format("查看历史持仓(%s)", hisCountValue));
            footerHistoryView.setVisibility(0 == hisCountValue ? View.GONE : View.VISIBLE);
        }
    }

    public void setTotalAsset(double totalAsset) {
        this.totalAsset = totalAsset;
    }

}
