/*
 * Loads a list of not-yet-listed entries from DayTradeApi.getHKIPOList and shows them in a
 * RecyclerView, opening a stock or trade screen when a row or its detail text is tapped. The
 * adapter is built in the constructor around the shared items list, while view wiring and the
 * first request wait for onFirstVisible, which also reads brokerType from the arguments. Each
 * successful response replaces items in place and keeps subscriptionData, whose presence decides
 * whether a failure shows a full error view or only a toast. brokerType is passed unchanged into
 * the request and into every navigation call.
 */
package com.talrevel.stock.hkus.new_stock_center.fragment.newstockcenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.hkus.new_stock_center.adapter.WaitListedNSAdapter;
import com.talrevel.stock.hkus.new_stock_center.bean.SubscriptionData;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * @describe 待上市fragment
 */
public class WaitListedFragment extends BaseLazyLoadFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, NewStockCenterActivity.RefreshableFragment {
    protected final String logTag = this.getClass().getSimpleName();
    private WaitListedNSAdapter unlistedAdapter;
    private View contentView;
    private FrameLayout loadingLayout;
    private List<MultiItemEntity> items = new ArrayList<>();
    private List<SubscriptionData.DataBean.UnlistedListBean> unlistedList;
    private RecyclerView listedList;
    private SubscriptionData subscriptionData;
    private DisposableObserver<String> subscription;
    /**
     * Read from the "assignBrokertype" argument in onFirstVisible; until then it is 0, and any
     * earlier request would send that.
     */
    private int brokerType;

    /**
     * Building the adapter here means it is never null afterwards, so the null checks in
     * reloadData and toggleEmptyView always pass once the fragment exists.
     */
    public WaitListedFragment() {
        this.unlistedAdapter = new WaitListedNSAdapter(this.items);
        this.unlistedAdapter.setOnItemClickListener(this);
        this.unlistedAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_stock_wait_listed;
    }

    /**
     * 创建空布局
     *
     * @return
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.gpn_tips_empty, null);
        ImageView imageView = emptyView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.no_listing);
        TextView textView = emptyView.findViewById(R.id.description);
        textView.setText("暂无待上市数据");
        return emptyView;
    }

    /**
     * 初始化recycleview
     */
    private void initRecyclerView(View view) {
        // Uses the listedList field set in initView; the view argument is not read.
        listedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Tells RecyclerView that its own bounds do not depend on the adapter contents, so item
        // changes skip a relayout of the list's container.
        listedList.setHasFixedSize(true);
        listedList.setVerticalFadingEdgeEnabled(false);
        listedList.setAdapter(unlistedAdapter);
    }

    /**
     * The broker type travels in the arguments bundle, which is kept when the fragment is
     * recreated, and is read back in onFirstVisible.
     */
    public static WaitListedFragment newInstance(int brokerType) {
        WaitListedFragment fragment = new WaitListedFragment();
        Bundle args = new Bundle();
        args.putInt("assignBrokertype", brokerType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 处理显示或隐藏空布局
     */
    private void toggleEmptyView(boolean isToggle) {
        // Only true installs a new empty view; false leaves the existing one, which the adapter
        // shows only when items is empty.
        if (isToggle) {
            if (null != unlistedAdapter) {
                unlistedAdapter.setEmptyView(createEmptyView());
                if (null != unlistedAdapter.getEmptyView()) {
                    // Sets the height on the empty view's layout params so it wraps its content.
                    unlistedAdapter.getEmptyView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Stored so onFirstVisible can pass it on; the list is already looked up here, before the
        // adapter is attached.
        contentView = view;
        loadingLayout = view.findViewById(R.id.loadFlayout);
        listedList = view.findViewById(R.id.listedList);
    }

    @Override
    public void reloadData() {
        // The adapter exists from construction, but the tip helper is set only in onFirstVisible,
        // and both callbacks in requestData check it for null.
        if (null != unlistedAdapter) {
            requestData();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The arguments must be read before requestData below so the first request carries the
        // right broker type.
        if (null != getArguments()) {
            brokerType = getArguments().getInt("assignBrokertype");
        }
        initData();
        initRecyclerView(contentView);
        setTipView(loadingLayout);
        requestData();
        getTipsHelper().showLoading(true, true);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View itemView, int position) {
        // Only type 1000 rows are handled; their detail text opens the same screen as a tap on the
        // whole row, and the share icon only runs the rapid-click check.
        MultiItemEntity multiItemEntity = unlistedAdapter.getItem(position);
        if (null == multiItemEntity) return;
        if (multiItemEntity.getItemType() == 1000) {
            final SubscriptionData.DataBean.UnlistedListBean unlistedBean = (SubscriptionData.DataBean.UnlistedListBean) multiItemEntity;
            switch (itemView.getId()) {
                case R.id.detailTxt:
                    // Market and inner code become strings through %s, so a null value becomes the
                    // text "null"; the before-trading status is passed as its decimal string, and
                    // the constant "0" is passed unchanged.
                    RequestManager2.openStockOrTrade(
                            MarketTypeUtil.getMarketId(String.format("%s", unlistedBean.getDetailMarket())),
                            String.format("%s", unlistedBean.getInnerCode()),
                            unlistedBean.getStockCode(),
                            unlistedBean.getStockName(),
                            String.format("%s", unlistedBean.getDetailMarket()),
                            String.valueOf(unlistedBean.getBeforeTradingStatus()),
                            "0",
                            brokerType);
                    break;
                case R.id.shareImg:
                    if (AnimationUtil.isNotRapidClick()) {

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The same navigation as the detail text in onItemChildClick, built from the same fields
        // of the tapped bean.
        MultiItemEntity multiItemEntity = unlistedAdapter.getItem(position);
        if (null == multiItemEntity) return;
        if (multiItemEntity.getItemType() == 1000) {
            final SubscriptionData.DataBean.UnlistedListBean data = (SubscriptionData.DataBean.UnlistedListBean) multiItemEntity;
            RequestManager2.openStockOrTrade(
                    MarketTypeUtil.getMarketId(String.format("%s", data.getDetailMarket())),
                    String.format("%s", data.getInnerCode()),
                    data.getStockCode(),
                    data.getStockName(),
                    String.format("%s", data.getDetailMarket()),
                    String.valueOf(data.getBeforeTradingStatus()),
                    "0",
                    brokerType);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void requestData() {
        // Sends UserSessionManager.getUserTokenOrDevice(), the constant 2 and brokerType; no
        // filter in this screen changes the request, so every reload asks for the same list.
        DayTradeApi.getService().getHKIPOList(UserSessionManager.getUserTokenOrDevice(), 2, brokerType)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(subscription = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        ToastTool.showToast("待上市加载失败，请刷新页面");
                        if (null != getTipsHelper()) {
                            getTipsHelper().hideLoading();
                            // The error view with retry appears only when
                            // userOpenAccountStatusValue is non-empty and nothing has loaded yet;
                            // otherwise the failure shows only the toast and leaves the current
                            // rows in place.
                            if (!CommonUtils.isEmptyText(MyApplication.getInstance().userOpenAccountStatusValue)) {
                                if (null == subscriptionData) {
                                    getTipsHelper().showError("", (View.OnClickListener) retryView -> retryRequest(retryView));
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (null != getTipsHelper()) {
                            getTipsHelper().hideLoading();
                        }
                        // A parse that returns null, a null data block and an empty unlisted list
                        // all take the empty branch.
                        subscriptionData = CommonResolver.fromJson4(data, SubscriptionData.class);
                        if (null == subscriptionData || null == subscriptionData.getData() || CommonUtils.isEmptyList(subscriptionData.getData().getUnlistedList())) {
                            // items is cleared on this path, so rows from an earlier load do not
                            // stay in the adapter alongside the empty view.
                            items.clear();
                            toggleEmptyView(true);
                            unlistedAdapter.notifyDataSetChanged();
                        } else {
                            toggleEmptyView(false);
                            items.clear();
                            // The beans from the response are added to items directly, so the
                            // adapter binds the parsed objects themselves.
                            items.addAll(subscriptionData.getData().getUnlistedList());
                            unlistedAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // Each call adds its own observer to mDisposables, one per request made.
        mDisposables.add(subscription);
    }

    @Override
    public void responseErrorCallBack(int flag, Exception e) {
        super.responseErrorCallBack(flag, e);
    }

    @Override
    public void updateViewData(int requestId, String data, String flag) {
        // The flag is logged for every callback; only a flag equal to this class's simple name
        // gets past the check, and nothing follows it.
        LogUtil.debug(this, "tag " + flag);
        if (!logTag.equals(flag)) {
            return;
        }
    }

    /**
     * 处理加载重试请求
     *
     * @param v
     */
    private void retryRequest(View v) {
        requestData();
    }

    private void initData() {
    }


}
