/*
 * Lists IPO subscription records fetched from DayTradeApi.getHKIPORecord with category 2 and the
 * record type from the arguments. Tapping a row opens its stock page; the undo button starts a
 * cancel. The first visible pass sets up pull-to-refresh and the adapter, then loads. Every load
 * replaces the shared items list in place. A cancel flows from confirmUndo into undoSubscribe,
 * which calls RequestManager2.requestIpoCancel with a RiskCheckView. Its showRiskMessage reads the
 * result code: 0 reloads after a success dialog, and -2 asks for the trade password and calls
 * undoSubscribe again, bounded by undoCount.
 */
package com.talrevel.stock.hkus.new_stock_center.fragment.subscriberecord;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ResultData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;
import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.interfaces.TradePwdHelper;
import com.talrevel.stock.hkus.new_stock_center.adapter.SubscribeRecordTJZAdapter;
import com.talrevel.stock.hkus.new_stock_center.bean.SubscribeRecordData;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the same record list as SubscribeRecordFragment but fetched with category 2. It has no
 * edit button and reloads on resume only when a response arrived while hidden, and it cancels through a risk-check call that retries after
 * the trade password is entered.
 */
public class SubscribeRecordTJZFragment extends BaseLazyLoadFragment implements
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener{
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * onViewCreated suffixes this with the type. updateViewData ignores responses whose sign does
     * not match it.
     */
    protected String tag = this.getClass().getSimpleName();

    private SubscribeRecordTJZAdapter adapter;
    private SubscribeRecordData recordData;
    /**
     * The adapter is built on this list instance, so loads clear and refill it rather than
     * replacing it.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Stays 0 unless the arguments supply it. It is sent as the record type and also appended to
     * tag.
     */
    private int type=0;
    /**页码*/
    private int pageIndex=1;
    /**条数*/
    private int pageSize=200;

    /**
     * This value is only forwarded to openStockOrTrade on row taps.
     */
    private int assignBrokerType;


    /**
     * The key "assignBrokertype", with a lowercase t, must match the key onViewCreated reads, or
     * the value defaults to 0.
     */
    public static SubscribeRecordTJZFragment newInstance(int type, int assignBrokerType) {
        SubscribeRecordTJZFragment f = new SubscribeRecordTJZFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("assignBrokertype", assignBrokerType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_stock_subscribe_record_tjz_fragment;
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
        // Refresh and adapter setup come before requestData because onSuccess fills items and
        // notifies the adapter. setTipView has to precede getTipsHelper().showLoading.
        super.onFirstVisible();
        initRefresh();
        initRecyclerView();
        setTipView(refreshLayout);
        requestData();
        getTipsHelper().showLoading(true, true);
    }

    /**
     * Shared by list loads and updateViewData. It is null-safe, so it can run before the tips
     * helper or the refresh view exists.
     */
    private void onRequestFinished() {
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Unlike SubscribeRecordFragment, resuming reloads only when a list response was dropped while
     * hidden. Otherwise the list refreshes only on pull, on retry, or after a successful cancel.
     */
    @Override
    public void onFragmentResume(boolean firstResume) {
        super.onFragmentResume(firstResume);
        if (reloadOnResume) {
            reloadOnResume = false;
            requestData();
        }
    }
    /**
     * Set only in onSuccess when a response was dropped. It is cleared before reloading, so one
     * dropped response triggers exactly one reload.
     */
    private boolean reloadOnResume = false;
    private void initRefresh() {
        refreshLayout.setRefreshHeader(getRefreshHeader());
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Load-more is off because only page 1 is fetched, with up to 200 records.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
    }

    private void onRefresh(final RefreshLayout refreshLayout) {
        this.requestData();
    }

    private void initRecyclerView() {
        adapter=new SubscribeRecordTJZAdapter(items);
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

        // Only rows with item type 1000 are RecordListBean. Child clicks on other row types are
        // ignored.
        if (entity.getItemType()==1000){
            final SubscribeRecordData.DataBean.RecordListBean ipoListBean= (SubscribeRecordData.DataBean.RecordListBean) entity;
            switch (view.getId()){
                case com.talrevel.stock.R.id.shareImg ://分享
                    // A rapid repeat tap returns early. Otherwise the share case only breaks.
                    if(!AnimationUtil.isNotRapidClick()){
                        return;
                    }
                    break;
                case com.talrevel.stock.R.id.undoSBtn ://撤销认购
                    confirmUndo(ipoListBean);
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
            int mId=MarketTypeUtil.getMarketId(String.format("%s", ipoListBean.getDetailMarket()));
            // With %s formatting, a null innerCode or detailMarket is passed on as the text
            // "null".
            com.talrevel.stock.data.manager.RequestManager2.openStockOrTrade(mId,String.format("%s", ipoListBean.getInnerCode()),
                    ipoListBean.getSymbol(),ipoListBean.getStockName(),String.format("%s", ipoListBean.getDetailMarket()),ipoListBean.getBeforeTradingStatus(), "", assignBrokerType);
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

    private io.reactivex.observers.DisposableObserver<String> requestObserver;

    @Override
    public void requestData() {
        // The arguments are the user token or device token, category 2, the record type, page 1
        // and page size 200.
        DayTradeApi.getApi().getHKIPORecord(UserSessionManager.getUserTokenOrDevice(), 2, type, pageIndex, pageSize)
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
                            // The retry error view appears only while nothing has been parsed, so
                            // a failed pull keeps an existing list visible.
                            if (recordData == null) {
                                getTipsHelper().showError("", view -> retry(view));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Responses that arrive while the fragment is not visible are dropped
                        // after the indicators are cleared, and the list reloads on resume.
                        onRequestFinished();
                        // When ismIsVisible() is false, the result is not parsed. recordData and
                        // items keep their previous contents until the reload on resume.
                        if (!ismIsVisible()) {
                            reloadOnResume = true;
                            return;
                        }
                        recordData = CommonResolver.parse(result, SubscribeRecordData.class);
                        // A null parse, missing data or an empty record list shows the empty text
                        // and clears the list. Otherwise the records replace the list.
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
    }

    /**
     * For matching tags this only clears the indicators. The response body in valueCache is not
     * read here.
     */
    @Override
    public void updateViewData(int requestID, String valueCache, String sign) {
        LogUtil.debug(this, "tag " + sign);
        if(!tag.equals(sign)) {
            return;
        }
        onRequestFinished();

    }
    /**
     * Used as the success dialog's action so a successful cancel reloads the list.
     */
    private void reloadData() {
        requestData();
    }
    /**撤销重试次数*/
    int undoCount=0;
     /**
      * Each call counts one cancel attempt and shows the loading that showRiskMessage or
      * showRiskToast hides. undoCount is reset when the limit is hit and when a new cancel is
      * confirmed.
      */
     final void undoSubscribe(final SubscribeRecordData.DataBean.RecordListBean ipoListBean){
         // confirmUndo resets the counter, so the first call makes it 1. Each -2 result whose
         // password entry succeeds retries while the count is at most 3. The sequence 1, 2, 3, 4
         // therefore allows four cancel requests, and the fourth -2 shows the give-up toast and
         // resets the counter.
         undoCount++;
         showLoading();

        // This call sends getMarket() and the symbol. Results arrive only through the
        // RiskCheckView callbacks below.
        com.talrevel.stock.data.manager.RequestManager2.requestIpoCancel(ipoListBean.getMarket(), ipoListBean.getSymbol(), new RiskCheckView() {
             @Override
             public void showRiskMessage(String info) {
                 // Hides the fragment-level loading that undoSubscribe showed before the request.
                 hideLoading();
                 ResultData data = CommonResolver.parse(info, ResultData.class);
                 if (data != null) {
                     if (data.getRes() == 0) {
                         // Inside the anonymous RiskCheckView, plain this is the callback, so the
                         // fragment's method is referenced through the qualified this. The return
                         // skips the toast below.
                         showSuccessDialog(data.getMessage(), SubscribeRecordTJZFragment.this::reloadData);
                         return;
                     } else if (-2 == data.getRes()) {
                         // The -2 branch does not return. The final toast therefore also shows
                         // data's message while the password dialog is open.
                         LoginDialogs.showPasswordDialog(baseActivity, new TradePwdCallback() {
                             @Override
                             public void onSuccess() {
                                 // This check runs before the retry. With undoCount at 4, the
                                 // request is not sent; the toast appears and the count returns to
                                 // 0.
                                 if (undoCount>3){
                                     ToastTool.showToast("网络错误多次,请重新进入页面!");
                                     undoCount=0;
                                     return;
                                 }
                                 undoSubscribe(ipoListBean);
                             }

                             @Override
                             public void onInput(EditText text, EditText text1) {
                                 // This and the following password callbacks only forward to
                                 // TradePwdHelper with the callback itself.
                                 TradePwdHelper.validatePwdInput(this, text, text1);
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
                             public void onSuccess(String s) {
                                 TradePwdHelper.handleResult(this, s);
                             }
                         });
                     }
                 }
                 // Any result code other than 0 reaches this line. A null parse shows the fixed
                 // fallback text instead of a server message.
                 ToastTool.showToast(data != null ? data.getMessage() : "撤销失败请重试或联系客服");
             }

             @Override
             public void onRiskResult(String type, String result, boolean isShow) {
                 // These risk callbacks forward to RiskCheckViewHelper with this callback. Only
                 // showRiskMessage and showRiskToast act on the fragment.
                 RiskCheckViewHelper.onRiskResult(this,type,result,isShow);
             }

             @Override
             public void showRiskTip(boolean isShow, String title, String content, String tip) {
                 RiskCheckViewHelper.showRiskTip(this,isShow,title,content,tip);
             }

             @Override
             public void setRiskRequired(boolean required) {
                 RiskCheckViewHelper.setRiskRequired(this,required);
             }

             @Override
             public void showRiskError(Throwable e) {
                 RiskCheckViewHelper.showRiskError(this,e);
             }

             @Override
             public void showRiskButtons(String confirmText, String cancelText) {
                 RiskCheckViewHelper.showRiskButtons(this,confirmText,cancelText);
             }

             @Override
             public void showRiskToast(String info) {
                 // Any info passed in is ignored in favour of a fixed network-failure toast.
                 // undoCount is left as it is.
                 hideLoading();
                 ToastTool.showToast("网络异常，撤销失败请重试或联系客服");
             }

             @Override
             public void showLoading() {
                 // This is the RiskCheckView's own showLoading, routed to the helper. It is
                 // separate from the fragment's showLoading called in undoSubscribe.
                 RiskCheckViewHelper.showLoading(this);
             }

             @Override
             public void hideRiskLoading() {
                 RiskCheckViewHelper.hideRiskLoading(this);
             }

             @Override
             public void showRiskResult(Object result) {
                 RiskCheckViewHelper.showRiskResult(this,result);
             }
         });
    }
    /**确认撤销*/
    public void confirmUndo(final SubscribeRecordData.DataBean.RecordListBean record){
        // The quantity has "股" removed before "股" is appended, so "500股" appears as "500股" rather
        // than doubled. getBuyQuantity must not be null here.
        String mContent="是否撤销"+record.getStockName()+record.getBuyQuantity().replace("股","")+"股的认购申请";
        DialogHelper.DialogActionListener lt = new DialogHelper.DialogActionListener() {
            @Override
            public void onDialogClick() {
                // Resetting before the first attempt gives each confirmed cancel its own budget of
                // retries.
                undoCount = 0;
                undoSubscribe(record);
            }
        };
        DialogHelper.showTitledInfoConfirm(mContent,"撤销确认",null,lt,true);

    }

}
