/*
 * Lists IPO subscription records fetched from DayTradeApi.getHKIPORecord with category 1 and the
 * record type taken from the fragment arguments. From the list the user can open a record's stock
 * page, edit a subscription through its URL, or cancel it. Setup and the first load happen the
 * first time the fragment becomes visible, and later resumes reload the list. Each load clears the
 * shared items list, refills it and notifies the adapter. A cancel goes from a confirm dialog to a
 * cached request with ID 742, whose result comes back through updateViewData, filtered by tag, and
 * a success dialog then reloads the list.
 */
package com.talrevel.stock.hkus.new_stock_center.fragment.subscriberecord;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.new_stock_center.adapter.SubscribeRecordAdapter;
import com.talrevel.stock.hkus.new_stock_center.bean.SubscribeRecordData;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SubscribeRecordFragment extends BaseLazyLoadFragment implements
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener{
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * onViewCreated appends the type, so with type 3 this becomes "SubscribeRecordFragment3". The
     * cancel request carries this tag, and updateViewData drops any response whose sign differs,
     * so instances of different types do not react to each other's results.
     */
    protected String tag = this.getClass().getSimpleName();

    private SubscribeRecordAdapter adapter;
    /**
     * Holds the last parsed response. onFailure shows the retry error view only while this is
     * null, so a failed refresh leaves a list that was already shown in place.
     */
    private SubscribeRecordData recordData;
    /**
     * The adapter is built on this exact list instance. Loads therefore clear and refill it in
     * place and never reassign it.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Stays 0 unless the arguments supply a value. It is sent as the record type in every load and
     * also suffixes tag.
     */
    int type=0;
    /**页码*/
    private int pageIndex=1;
    /**条数*/
    private int pageSize=200;

    /**
     * This value is never used for loading. It is only passed through to openStockOrTrade when a
     * row is tapped.
     */
    private int assignBrokerType;


    /**
     * The key "assignBrokertype", with a lowercase t, must match the key that onViewCreated reads,
     * or the value silently falls back to 0.
     */
    public static SubscribeRecordFragment newInstance(int type,int assignBrokerType) {
        SubscribeRecordFragment f = new SubscribeRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("assignBrokertype", assignBrokerType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_stock_subscribe_record_fragment;
    }
    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        recyclerView = rootView.findViewById(R.id.subscribeList);
        emptyView = rootView.findViewById(R.id.emptyTxt);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initRefresh();
        initRecyclerView();
        setTipView(refreshLayout);
        requestData();
        getTipsHelper().showLoading(true, true);
    }

    @Override
    public void onFragmentResume(boolean firstResume) {
        super.onFragmentResume(firstResume);
        // adapter is assigned only in initRecyclerView. A resume that happens before the first
        // visible pass therefore skips the load that onFirstVisible will make itself.
        if (adapter != null) {
            requestData();
        }
    }

    private void initRefresh() {
        refreshLayout.setRefreshHeader(getRefreshHeader());
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Load-more is off because a single page is fetched: pageIndex stays 1 and pageSize is
        // 200.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
    }

    private void onRefresh(final RefreshLayout refreshLayout) {
        this.requestData();
    }

    private void initRecyclerView() {
        adapter=new SubscribeRecordAdapter(items);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity entity=this.adapter.getItem(position);

        if (entity==null){
            return;
        }

        // Only rows with item type 1000 are cast to RecordListBean. Rows of any other type ignore
        // child clicks.
        if (entity.getItemType()==1000){
            final SubscribeRecordData.DataBean.RecordListBean ipoListBean= (SubscribeRecordData.DataBean.RecordListBean) entity;
            switch (view.getId()){
                case com.talrevel.stock.R.id.shareImg ://分享
                    // A rapid repeat tap returns early. Otherwise this case only breaks, so share
                    // taps have no further effect here.
                    if(!AnimationUtil.isNotRapidClick()){
                        return;
                    }
                    break;
                case com.talrevel.stock.R.id.updateSBtn ://修改认购
                    // An empty or missing subscribe URL makes the edit tap do nothing.
                    if (!CommonUtils.isEmpty(ipoListBean.getSubscribeUrl())){
                        com.talrevel.stock.data.manager.RequestManager2.openWebUrl(ipoListBean.getSubscribeUrl());
                    }

                    break;
                case com.talrevel.stock.R.id.undoSBtn ://撤销认购

                    confirmCancel(ipoListBean);
                    break;

            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity entity=this.adapter.getItem(position);
        if (entity==null){
            return;
        }
        if (entity.getItemType()==1000){
            final SubscribeRecordData.DataBean.RecordListBean ipoListBean= (SubscribeRecordData.DataBean.RecordListBean) entity;
            // Because the market is formatted with %s, a null detailMarket becomes the text "null"
            // before the lookup. The innerCode is formatted with %d, so it must be an integral
            // value.
            int mId= MarketTypeUtil.getMarketId(String.format("%s", ipoListBean.getDetailMarket()));
            com.talrevel.stock.data.manager.RequestManager2.openStockOrTrade(mId,String.format("%d",ipoListBean.getInnerCode()),
                    ipoListBean.getSymbol(),ipoListBean.getStockName(),String.format("%s",ipoListBean.getDetailMarket()),ipoListBean.getBeforeTradingStatus(), "", assignBrokerType);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle extras = getArguments();
        if(extras != null) {
            type  = extras.getInt("type",0);
            assignBrokerType = extras.getInt("assignBrokertype", 0);
            tag = tag + type;
        }
    }
    /**确认撤销*/
    public void confirmCancel(final SubscribeRecordData.DataBean.RecordListBean ipoListBean){
        // The prompt combines the stock name and the buy quantity exactly as the record gives
        // them.
        String mContent = "是否撤销"+ipoListBean.getStockName()+ipoListBean.getBuyQuantity()+"股的认购申请";
        DialogHelper.DialogActionListener lt = new DialogHelper.DialogActionListener() {
            @Override
            public void onDialogClick() {
                requestCancelSubscribe(ipoListBean);
            }
        };
        // requestCancelSubscribe runs only when the user confirms. Dismissing the dialog sends
        // nothing.
        DialogHelper.showTitledInfoConfirm(mContent,"撤销确认",null,lt,true);
    }
    /**发起认购撤销*/
    private void requestCancelSubscribe(final SubscribeRecordData.DataBean.RecordListBean ipoListBean){
        ActivityRequestContext mContext=new ActivityRequestContext();
        // Request ID 742 links this cancel to the branches in responseErrorCallBack and
        // updateViewData that hide the loading shown below.
        mContext.setRequestID(742);
        List<KeyValueData> keyValueDatas=new ArrayList<>();
        keyValueDatas.add(new KeyValueData("market",ipoListBean.getDetailMarket()));
        keyValueDatas.add(new KeyValueData("symbol",ipoListBean.getSymbol()));
        // The buy quantity text is converted by CommonUtils.parseQuantity before it is sent as the
        // lot count.
        keyValueDatas.add(new KeyValueData("buylots", CommonUtils.parseQuantity(ipoListBean.getBuyQuantity())));
        keyValueDatas.add(new KeyValueData("buystatus","0"));
        keyValueDatas.add(new KeyValueData("financescale",ipoListBean.getFinancingScale()));
        keyValueDatas.add(new KeyValueData("niuguToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("tradeToken", ForeignTradeManager.tradeToken));
        // The post-increment sends the current ForeignTradeManager.tradeMode value and advances
        // that shared static counter, so the next cancel from anywhere gets the next number.
        keyValueDatas.add(new KeyValueData("flowno", ForeignTradeManager.tradeMode++));
        mContext.setKeyValueDatas(keyValueDatas);
        mContext.setFragmentRequest(true);
        // Without this tag, updateViewData would discard the cancel result and the loading would
        // stay visible.
        mContext.setTag(this.tag);
        addRequestToRequestCache(mContext);
        showLoading();
    }




    /**
     * Every requestData call overwrites this field, and each new observer is also added to
     * mDisposables.
     */
    private io.reactivex.observers.DisposableObserver<String> requestObserver;

    @Override
    public void requestData() {
        // The arguments are the user token or device token, category 1, the record type, page 1
        // and page size 200.
        DayTradeApi.getApi().getHKIPORecord(UserSessionManager.getUserTokenOrDevice(), 1, type, pageIndex, pageSize)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(requestObserver = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        ToastTool.showToast("认购记录数据加载失败");
                        if (getTipsHelper() != null) {
                            getTipsHelper().hideLoading();
                            // The error view with retry appears only while no response has been
                            // parsed. Retrying calls requestData again.
                            if (recordData == null) {
                                getTipsHelper().showError("", view -> retry(view));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getTipsHelper() != null) {
                            getTipsHelper().hideLoading();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        // A parse that returns null also sets recordData to null, which re-enables
                        // the error view on a later failure.
                        recordData = CommonResolver.parse(result, SubscribeRecordData.class);
                        // A missing data object or an empty record list shows the empty text and
                        // clears the list. Otherwise the list is replaced with the new records.
                        if (recordData != null && recordData.getData() != null && !CommonUtils.isListEmpty( recordData.getData().getRecordList() )) {
                            emptyView.setVisibility(View.GONE);
                            items.clear();
                            items.addAll( recordData.getData().getRecordList() );
                            if (adapter != null) adapter.notifyDataSetChanged();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            items.clear();
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                    }

                    private void retry(View v) {
                        requestData();
                    }
                });
        mDisposables.add(requestObserver);
    }

    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        super.responseErrorCallBack(requestID, e);
        // The cancel loading is hidden only for request 742. All other IDs are left to the
        // superclass.
        if(742 == requestID){
            hideLoading();
        }
    }

    @Override
    public void updateViewData(int requestID, String valueCache, String sign) {
        LogUtil.debug(this, "tag " + sign);
        // Responses tagged for another fragment return before any loading is hidden.
        if(!tag.equals(sign)) {
            return;
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
        // When errorNo is 0, the success dialog shows the server's errorInfo and reloads the list
        // when dismissed. A nonzero code shows a retry toast. Unparseable data only hides the
        // loading.
        if(requestID==742){
            hideLoading();
            TradeForeignBasicData tradeBasicData= TradeForeignDataParseUtil.getBasicDate(valueCache);
            if(tradeBasicData!=null){
                if(tradeBasicData.getErrorNo()==0){
                    showSuccessDialog(tradeBasicData.getErrorInfo(), this::requestData);
                }else {
                    ToastTool.showToast("撤销失败，请重试");
                }
            }

        }
    }
}
