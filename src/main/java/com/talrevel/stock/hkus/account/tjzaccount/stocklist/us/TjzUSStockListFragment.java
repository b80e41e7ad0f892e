/*
 * Shows one of two US account lists in a single RecyclerView: held positions or entrusted orders,
 * chosen by the int argument stored by newInstance. onFirstVisible reads that argument, fills the
 * four header TextViews and builds only the matching adapter with its click listeners. In entrust
 * mode the fragment asks the presenter for entrusts on every resume and after refresh or cancel.
 * Position data has to be pushed in through showPositions. Results replace the list field and are
 * handed to the adapter. The history-position count is cached in hisPositionCount and applied to
 * the empty-view link and the footer link whenever either exists.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us;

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
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeHistoryPositionTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.adapter.TjzUSEntrustAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.adapter.TjzUSStockListAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSCancelOrderBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSPositionBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract.TjzUSAccountPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract.TjzUSAccountView;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.presenter.TjzUSAccountPresenterImpl;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.view.TjzUSPositionDetailActivity;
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

public class TjzUSStockListFragment extends BaseLazyLoadFragment implements TjzUSAccountView {
    /**
     * Bundle key for the list mode; onFirstVisible reads it with TYPE_POSITION as the fallback.
     */
    private static final String ARG_LIST_TYPE = "list_type";
    public static final int TYPE_POSITION = 0;
    public static final int TYPE_ENTRUST = 1;
    /**
     * Header texts for position mode, applied in order to tvTop1 through tvTop4.
     */
    private static final String[] positionTitles = new String[]{"名称/市值",
            "现价/成本",
            "持仓/可交易",
            "盈亏"
    };
    @BindView(R.id.loadFlayout)
    FrameLayout loadFlayout;
    private static final String[] entrustTitles = new String[]{"名称/价格",
            "委托量/价",
            "成交量/价",
            "方向/状态"
    };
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
    /**
     * Built at field initialisation with this fragment as its view, so it already exists when
     * loadData or toCancel run.
     */
    private TjzUSAccountPresenter presenter = new TjzUSAccountPresenterImpl(this);
    /**
     * Stays TYPE_POSITION until onFirstVisible copies the argument in.
     */
    private int listType = TYPE_POSITION;
    private TjzUSStockListAdapter positionAdapter;
    private TjzUSEntrustAdapter entrustAdapter;
    /**
     * Replaced wholesale by showPositions; the adapter is first built on this initially empty
     * list.
     */
    private List<TjzUSPositionBean.DataBean> positionList = new ArrayList<>();
    /**
     * Replaced wholesale by showEntrusts; onEntrustItemClick and onEntrustChildClick index into it
     * by adapter position.
     */
    private List<TjzUSEntrustBean.DataBean> entrustList = new ArrayList<>();
    private List<TjzTradeData.DataBean> tradeDataList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private double totalAsset = 1;
    private LinkedHashMap<String, TjzUSEntrustBean.DataBean> entrustMap = new LinkedHashMap<>();
    private LinkedHashMap<String, TjzUSEntrustBean.DataBean> entrustMapCopy = new LinkedHashMap<>();
    private List<String> symbolList = new ArrayList<>();

    /**
     * Inflates a fresh view with no parent on each call, so every empty update installs a new
     * empty view.
     */
    private View createEntrustEmptyView() {
        View emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.gpn_tips_empty, null);
        TextView entrustTV = (TextView) emptyView.findViewById(R.id.description);
        entrustTV.setText("暂无委托数据");
        return emptyView;
    }

    /**
     * Keeps the history link in emptyHisPositionView and applies the cached hisPositionCount at
     * once, so a count set before the view existed is still shown.
     */
    private View createPositionEmptyView() {
        View emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.position_tjz_empty, null);
        TextView emptyTV = (TextView) emptyView.findViewById(R.id.description);
        emptyHisPositionView = (TextView) emptyView.findViewById(R.id.toPositionHisListTV);
        emptyHisPositionView.setOnClickListener(this::onPositionHisClick);
        updateHisCount(hisPositionCount);
        emptyTV.setText("暂无持仓数据");
        return emptyView;
    }

    /**
     * Last value given to updateHisCount; kept so views created later can show it.
     */
    private int hisPositionCount;
    private TextView emptyHisPositionView;

    private TextView footerHisPositionView;

    /**
     * Footer shown under a non-empty position list; like the empty view, it picks up the cached
     * history count as soon as it is built.
     */
    private View createPositionFooterView() {
        View footerView = LayoutInflater.from(baseActivity).inflate(R.layout.position_tjz_footer_viewe, null);
        footerHisPositionView = (TextView) footerView.findViewById(R.id.footerToPositionHisListTV);
        footerHisPositionView.setOnClickListener(this::onFooterHisClick);
        updateHisCount(hisPositionCount);
        return footerView;
    }

    /**
     * The empty-view link and the footer link both open the history page with the same argument,
     * 1.
     */
    private void onPositionHisClick(View view) {
        TradeHistoryPositionTjzActivity.startActivity(baseActivity, 1);
    }

    private void onFooterHisClick(View view) {
        TradeHistoryPositionTjzActivity.startActivity(baseActivity, 1);
    }

    /**
     * Row tap on a position: maps the market string to a market id and opens the trade page,
     * passing the inner code as a string and an empty final argument.
     */
    private BaseQuickAdapter.OnItemClickListener positionItemClickListener = (adapter, view, position) -> {
        if(CommonUtils.isEmpty(adapter.getData())){
            return;
        }

        if(adapter.getData().get(position) instanceof TjzUSPositionBean.DataBean){
            TjzUSPositionBean.DataBean dataBean = (TjzUSPositionBean.DataBean) adapter.getData().get(position);

            int marketId = MarketTypeUtil.getMarketId(dataBean.getMarket());

            RequestManager2.openStockTrade(marketId, String.valueOf(dataBean.getInnerCode()),
                    dataBean.getSymbol(),
                    dataBean.getStockName(),dataBean.getDetailMarket(),"");
        }

    };

    private BaseQuickAdapter.OnItemChildClickListener positionChildClickListener = (adapter, view, position) -> {
        onPositionChildClick(adapter, view, position);
    };

    /**
     * Handles buttons inside a position row: the red one calls moveToBuyDlp with 0, the blue one
     * with 1, and the detail one opens the position detail page by detail market and symbol. Any
     * other child id is ignored.
     */
    private void onPositionChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(CommonUtils.isEmpty(adapter.getData())){
            return;
        }
        if(adapter.getData().get(position) instanceof TjzUSPositionBean.DataBean){
            TjzUSPositionBean.DataBean dataBean = (TjzUSPositionBean.DataBean) adapter.getData().get(position);
            if(dataBean == null){
                return;
            }
            switch (view.getId()) {
                case R.id.tv_item_tjz_stock_list_bs_red:
                    ForeignTradeManager.moveToBuyDlp(baseActivity,0,dataBean.getStockName(),
                            dataBean.getSymbol(), String.valueOf(dataBean.getInnerCode()),dataBean.getMarket(),false,"","",false,"");

                    break;
                case R.id.tv_item_tjz_stock_list_bs_blue:
                    ForeignTradeManager.moveToBuyDlp(baseActivity,1,dataBean.getStockName(),
                            dataBean.getSymbol(), String.valueOf(dataBean.getInnerCode()),dataBean.getMarket(),false,"","",false,"");

                    break;
                case R.id.tv_item_tjz_stock_list_see_detail:
                    if (dataBean != null) {
                        TjzUSPositionDetailActivity.openSelf(baseActivity, dataBean.getDetailMarket(),
                                dataBean.getSymbol());
                    }
                    break;
            }
        }

    }

    private BaseQuickAdapter.OnItemClickListener entrustItemClickListener = (adapter, view, position) -> onEntrustItemClick(adapter, view, position);

    /**
     * Reads the bean from entrustList rather than from the adapter, so it relies on showEntrusts
     * having handed this same list to the adapter.
     */
    private void onEntrustItemClick(BaseQuickAdapter adapter, View view, int position) {
        TjzUSEntrustBean.DataBean dataBean = this.entrustList.get(position);
        int marketId = MarketTypeUtil.getMarketId(dataBean.getMarket());

        RequestManager2.openStockTrade(marketId, String.valueOf(dataBean.getInnerCode()),
                dataBean.getSymbol(),
                dataBean.getStockName(),dataBean.getDetailMarket(),"");
    }

    private BaseQuickAdapter.OnItemChildClickListener entrustChildClickListener = (adapter, view, position) -> {
        onEntrustChildClick(adapter, view, position);
    };

    /**
     * The refresh button finds the progress view inside the clicked view and shows it loading.
     * After 600 ms, onRefreshFinished hides it and reloads. The cancel button passes the row's
     * bean to toCancel.
     */
    private void onEntrustChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                CustomStatusView progressView = (CustomStatusView) view.findViewById(R.id.progress_view);
                progressView.setVisibility(View.VISIBLE);
                progressView.showLoading();
                // The Handler binds to the looper of the calling thread; for a click callback this
                // is the main thread, so the delayed UI work runs there.
                new Handler().postDelayed(() -> onRefreshFinished(progressView), 600);
                break;
            case R.id.tv_item_tjz_entrust_cancel_order:
                TjzUSEntrustBean.DataBean dataBean = entrustList.get(position);
                if (dataBean != null) {
                    toCancel(dataBean);
                }
                break;
        }
    }

    /**
     * 撤单接口
     */
    private void toCancel(TjzUSEntrustBean.DataBean bean) {
        // The loading state is shown before the request, and both callbacks hide it before doing
        // anything else.
        showLoading();
        AccountActions.cancelUsOrder(bean.getOrderNo(), bean.getIsAnPan(),
                new ApiObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        TjzUSStockListFragment.this.hideLoading();
                        ToastTool.showToast("撤单失败，请重试或联系客服");
                    }

                    @Override
                    public void onSuccess(String result) {
                        TjzUSStockListFragment.this.hideLoading();
                        // Code 0 counts as success and triggers an entrust reload. Both a success
                        // and a non-zero code show the server's message. If the result cannot be
                        // parsed, a fixed failure text is shown instead.
                        TjzUSCancelOrderBean bean = CommonResolver.fromJson4(result,
                                TjzUSCancelOrderBean.class);
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                presenter.loadEntrusts(StockUtils.getUsFullAccountId()); // 撤单成功后刷新委托
                                ToastTool.showToast(bean.getMessage());
                            } else {
                                ToastTool.showToast(bean.getMessage());
                            }
                        } else {
                            ToastTool.showToast("撤单失败，请重试或联系客服");
                        }
                    }
                });
    }

    /**
     * Hides the spinner if it exists, then reloads only in entrust mode; in position mode the
     * refresh only hides the spinner.
     */
    private void onRefreshFinished(final CustomStatusView progressView) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (listType != TYPE_POSITION) {
            loadData();
        }
    }

    /**
     * The mode is only stored here. It takes effect when onFirstVisible reads the arguments.
     */
    public static TjzUSStockListFragment newInstance(int listType) {
        Bundle args = new Bundle();
        args.putInt(ARG_LIST_TYPE, listType);
        TjzUSStockListFragment fragment = new TjzUSStockListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates whichever of the two history links exists. For example, 3 sets "查看历史持仓(3)" and makes
     * the link visible, while 0 hides it.
     */
    public void updateHisCount(int hisCount) {
        hisPositionCount = hisCount;
        if (emptyHisPositionView != null) {
            emptyHisPositionView.setText(String.format("查看历史持仓(%s)", hisCount));
            emptyHisPositionView.setVisibility(hisCount == 0 ? View.GONE : View.VISIBLE);
        }
        if (footerHisPositionView != null) {
            footerHisPositionView.setText(String.format("查看历史持仓(%s)", hisCount));
            footerHisPositionView.setVisibility(hisCount == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setTotalAsset(double totalSellAssets) {
        this.totalAsset = totalSellAssets;
    }

    @Override
    public void showEntrusts(List<TjzUSEntrustBean.DataBean> list) {
        // While ismIsVisible() is false the result is dropped entirely: entrustList, the adapter
        // and the loading tip are all left as they were.
        if (!ismIsVisible()) {
            LogUtil.d("委托：不不不不可见");
            return;
        }
        LogUtil.d("委托：可可可可可见");

        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }

        // The field is replaced before the adapter check, so getEntrustList reflects the new list
        // even in position mode, where entrustAdapter is null.
        this.entrustList = list;
        // The empty view is set before setNewData so the adapter can show it for the empty list.
        // Its height is set to WRAP_CONTENT so it takes its content height.
        if (CommonUtils.isEmpty(list) && entrustAdapter != null) {
            entrustAdapter.setEmptyView(createEntrustEmptyView());
            if (entrustAdapter.getEmptyView() != null) {
                entrustAdapter.getEmptyView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        if (entrustAdapter != null) {
            entrustAdapter.setNewData(this.entrustList);
        }

    }

    @Override
    public void updateViewData(int requestID, String result, String requestTag) {

    }

    /**
     * Unlike showEntrusts, this runs whether or not the fragment is visible. The list must not be
     * null, because its size is read.
     */
    @Override
    public void showPositions(List<TjzUSPositionBean.DataBean> list) {
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
        positionList = list;
        if (positionAdapter != null) {
            if (list.size() > 0 ) {
                positionAdapter.setNewData(positionList);
                // The footer is added only when none exists, so repeated non-empty updates do not
                // stack footers.
                if (positionAdapter.getFooterLayoutCount() == 0) {
                    positionAdapter.addFooterView(createPositionFooterView());
                }
            } else {
                // An empty list drops the footer, so the history link then appears only in the
                // empty view, which is installed before the data is set.
                positionAdapter.removeAllFooterView();
                positionAdapter.setEmptyView(createPositionEmptyView());
                if (positionAdapter.getEmptyView() != null) {
                    positionAdapter.getEmptyView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                positionAdapter.setNewData(positionList);
            }
        }
    }

    public TjzUSEntrustAdapter getEntrustAdapter() {
        return entrustAdapter;
    }

    public List<TjzUSEntrustBean.DataBean> getEntrustList() {
        return entrustList;
    }

    public TjzUSStockListAdapter getPositionAdapter() {
        return positionAdapter;
    }

    public List<TjzUSPositionBean.DataBean> getPositionList() {
        return positionList;
    }

    /**
     * Uses the bound views, so the Butter Knife binding must already be in place. Only the adapter
     * for the current mode is created; the other stays null.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if(getArguments() != null){
            listType = getArguments().getInt(ARG_LIST_TYPE,TYPE_POSITION);
        }

        rvContent.setLayoutManager(new LinearLayoutManager(baseActivity));
        if (listType == TYPE_POSITION) {
            tvTop1.setText(positionTitles[0]);
            tvTop2.setText(positionTitles[1]);
            tvTop3.setText(positionTitles[2]);
            tvTop4.setText(positionTitles[3]);

            positionAdapter = new TjzUSStockListAdapter(positionList);
            rvContent.setAdapter(positionAdapter);

            positionAdapter.setOnItemClickListener(positionItemClickListener);
            positionAdapter.setOnItemChildClickListener(positionChildClickListener);

        } else {

            tvTop1.setText(entrustTitles[0]);
            tvTop2.setText(entrustTitles[1]);
            tvTop3.setText(entrustTitles[2]);
            tvTop4.setText(entrustTitles[3]);

            entrustAdapter = new TjzUSEntrustAdapter(entrustList);
            rvContent.setAdapter(entrustAdapter);

            entrustAdapter.setOnItemClickListener(entrustItemClickListener);
            entrustAdapter.setOnItemChildClickListener(entrustChildClickListener);
        }
        // The loading tip over loadFlayout stays until showEntrusts, showPositions or showErrView
        // calls hideTips.
        getTipsHelper(loadFlayout).showLoading(true, true);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

    }

    /**
     * In entrust mode, every resume including the first starts a fresh entrust request.
     */
    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        if(listType != TYPE_POSITION){
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tjz_us_stock_list;
    }

    /**
     * The tip is always hidden first. Request id 0 then shows the error tip. Ids 1, 2 and 5 are
     * checked against the position adapter, and 3, 4 and 6 against the entrust adapter. None of
     * these other ids shows anything further, whether or not the adapter has rows.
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
            default:
                break;
        }
    }

    /**
     * Redraws position rows without replacing the data, for example after the list returned by
     * getPositionList was changed in place.
     */
    public void refreshAdapter() {
        if(positionAdapter != null){
            positionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always requests entrusts for the full US account id, whatever the list mode is.
     */
    public void loadData() {
        presenter.loadEntrusts(StockUtils.getUsFullAccountId());
    }

}
