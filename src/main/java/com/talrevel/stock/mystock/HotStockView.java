/*
 * Shows a list of recommended stocks under a header that either collapses to a one-line summary or
 * expands to the full list, and loads that list and an entrance status from the network. Each
 * constructor builds the views and sends the entrance request. The host then calls
 * setEventListener, which sets the mode and applies the stored collapse state. List responses
 * either replace the whole list or swap the just-added stock for one new stock. The adapter draws
 * rows and sends add and banner clicks back into these requests. dkStatusActive and dkLayoutShown,
 * shared by callbacks, adapter and DkAnimationListener, decide whether banner rows are drawn and
 * whether responses are ignored.
 */
package com.talrevel.stock.mystock;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.HotStockData;
import com.talrevel.stock.data.entity.HotStockData.Stock;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选页热门复选/定投等产品列表
 */

public class HotStockView extends RelativeLayout {

    /**
     * Context given to the constructor, used for reading and writing the collapse preference.
     */
    Context hostContext;

    /**
     * Backing list of rows; getInnerCodeStr sends its innercodes with each list request, and
     * setHotListData replaces the reference, so the adapter holds it only while expanded.
     */
    List<HotStockData.Stock> stocks = new ArrayList<>();


    /**
     * Assigned by HotStockView_ViewBinding when initViews binds the inflated layout.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    //列表头部View
    View headerView;
    //头部 换一批
    TextView changeStocksView;
    //头部提示-展开、收起 按钮
    ImageView collapseView;
    //头部提示-收起状态View
    TextView firstCollapseView;

    View spaceView;
    TextView headerTextView;
    private LinearLayoutManager layoutManager;
    private String headerText;
    //点击添加自选时的股票
    private Stock pendingStock;



    private LoadFinishListener loadFinishListener;
    MyStockEventListener eventListener;
    private boolean guideShown=false;
    /**
     * Holds both request subscriptions; disposing it on detach stops their callbacks, and RxJava
     * disposes anything added after that at once.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    HotStockListAdapter adapter;

    /**
     * 0 makes the collapse state follow the stored preference; any other value forces collapsed
     * and stops toggleCollapse from saving.
     */
    private int mode = 0;

    //定投用户 是否有有效定投
    private boolean dkStatusActive = false;

    //是否首次请求列表数据（首次进入时无展开收起记录）
    private boolean firstRequest = false;

    //点击定投条后 动画结束前不处理列表数据
    private boolean dkLayoutShown = false;


    private void getCollapseState(){
        // 非0模式 始终收起
        if (mode != 0){
            collapseList();
        } else {
            // Uses the stored state, so on the first visit getViewState also records the default
            // before this check.
            if (getViewState() == 0){
                expandList();
            } else {
                collapseList();
            }
        }
    }

    /**
     * Reads the state from what is on screen: 1 while the collapsed summary line is visible, else
     * 0, so it matches the UI even when mode forces collapse.
     */
    private int getCurrentViewState(){
        if (firstCollapseView.getVisibility() == View.VISIBLE){
            return 1;
        }
        return 0;
    }

    private int getViewState(){
        // 非0模式 始终收起
        if (mode != 0){
            return 1;
        }
        // Key holds 0 for expanded and 1 for collapsed; any other value, including the -1 default
        // for a missing key, is the first visit: firstRequest is set, 0 is written and expanded is
        // returned, so the next list request sends firstreq=1.
        int state = SharedPreferencesManager.getIntPreferenceOrDefault(hostContext,"RECOMMAND_STOCK_EXPAND",-1);
        if (state == 0){
            return 0;
        } else if (state == 1){
            return 1;
        }else {//首次进入自选默认 展开状态
            firstRequest = true;
            SharedPreferencesManager.putIntPreference(hostContext,"RECOMMAND_STOCK_EXPAND",0);
        }
        return 0;
    }

    /**
     * Joins the innercodes in list order with commas, e.g. three stocks A, B, C give "A,B,C"; an
     * empty list gives an empty string.
     */
    private String getInnerCodeStr(){
        if (!CommonUtils.isListEmpty(stocks)){
            StringBuilder stockStr =new StringBuilder();
            for (int i = 0; i<stocks.size();i++){
                stockStr.append(stocks.get(i).getInnercode());
                if (i!=stocks.size()-1){
                    stockStr.append(",");
                }
            }
            return stockStr.toString();
        }
        return "";
    }

    public HotStockView(Context context) {
        super(context);
        this.hostContext = context;
        initViews(context);
        //每次进来自选 请求一下 入口信息
        requestEntranceData();
    }

    public HotStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
        initViews(context);
        requestEntranceData();
    }

    public HotStockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hostContext = context;
        initViews(context);
        requestEntranceData();
    }

    private void initViews(Context context) {
        // Inflates the layout into this view and binds recyclerView, which must happen before the
        // adapter is set on it.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_recyclerview,this,true));
        //初始化homeHeaderView
        headerView = LayoutInflater.from(context).inflate(R.layout.header_zixuan_hotstock,null);
        changeStocksView = headerView.findViewById(R.id.changeStocks);
        collapseView = headerView.findViewById(R.id.collapseView);
        spaceView = headerView.findViewById(R.id.spaceView1);
        headerTextView = headerView.findViewById(R.id.headerTV);

        firstCollapseView = headerView.findViewById(R.id.firstCollapseStock);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with the same list object as stocks, which is empty until a response arrives.
        adapter = new HotStockListAdapter(R.layout.item_zixuan_hotstock,stocks);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);

        changeStocksView.setOnClickListener(this::onChangeStocksClick);
        collapseView.setOnClickListener(this::onCollapseViewClick);
        firstCollapseView.setOnClickListener(this::onFirstCollapseClick);

    }

    //换一批
    private void onChangeStocksClick(View view){
        // Asks for three stocks; a response with more than one item replaces the whole list.
        requestHotStockData(3);
    }

    //收起，展开
    private void onCollapseViewClick(View view){
        toggleCollapse();
    }

    //点击收起后在显示的状态 item，再次点击全部展开
    private void onFirstCollapseClick(View view){
        toggleCollapse();
    }

    /**
     * 定投入口信息处理
     */
    private void onDkInfoLoaded(EntranceData data){
        if (data == null || data.getDkInfo() == null){
            return;
        }
        //获取到有效期定投 刷新列表 每条数据的免费领取按钮不显示
        if (data.getDkInfo().getStatus() == 2){
            dkStatusActive = true;
            adapter.notifyDataSetChanged();
        } else {//非有效期状态
            dkStatusActive = false;
            dkLayoutShown = false;
        }
    }
    /**
     * 热门复选数据加载完成
     */
    private void onHotStockDataLoaded(HotStockData hotStockData){
        //点击定投条后 动画结束前不处理返回数据
        if (dkLayoutShown){
            return;
        }
        if (hotStockData!=null){
            firstRequest = false;
            setVisibility(VISIBLE);
            if (eventListener != null){
                eventListener.setLoadingState(true);
            }
            // More than one item replaces the list. One item replaces pendingStock in place, e.g.
            // after adding the second of three stocks the new stock takes index 1. If pendingStock
            // is no longer in the list, nothing changes. If there is no pending stock, the single
            // item becomes the list.
            if (hotStockData.getData().size() > 1){
                setHotListData(hotStockData.getData());
            }else if (hotStockData.getData().size() == 1){//替换item
                if (pendingStock != null && !CommonUtils.isListEmpty(stocks)){
                    Stock newStock = hotStockData.getData().get(0);
                    if (stocks.contains(pendingStock)){
                        int index = stocks.indexOf(pendingStock);
                        stocks.set(index,newStock);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    setHotListData(hotStockData.getData());
                }

            }
            //头部文字设置
            if (!CommonUtils.isListEmpty(hotStockData.getData())){
                int buttontype = hotStockData.getData().get(0).getButtontype();
                // When the first item is a type-1 banner row that is still shown and at least two
                // items arrived, the second item names the summary; otherwise the first does, e.g.
                // "name：description".
                if (!dkStatusActive && buttontype == 1 && hotStockData.getData().size()>1){//当前显示定投 默认显示就是列表第二个。
                    headerText = hotStockData.getData().get(1).getStockname() + "："+hotStockData.getData().get(1).getDescription();
                } else {
                    headerText = hotStockData.getData().get(0).getStockname() +"：" +hotStockData.getData().get(0).getDescription();
                }
                firstCollapseView.setText(headerText);

            }
        } //else 当前隐藏
        else {
            setVisibility(GONE);
        }
    }

    /**
     * Hides the whole view and reports failure to the listener.
     */
    private void onHotStockDataError(Throwable err){
        setVisibility(GONE);
        setVisibility(GONE);
        if (eventListener != null){
            eventListener.setLoadingState(false);
        }
    }

    /**
     * The initial collapse state is applied only here, after mode is stored, because
     * getCollapseState reads mode.
     */
    public void setEventListener(MyStockEventListener mystockEventInterface, int mode) {
        this.eventListener = mystockEventInterface;
        this.mode = mode;
        getCollapseState();
    }

    /**
     * Does nothing without a LoadFinishListener; otherwise waits for the next layout pass and then
     * hands over the add button of child 1, the row under the header when the list is at the top.
     */
    public void getGuideViewLayout(){
        if (loadFinishListener != null)
        {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //获取第二个item
                    View guideView = recyclerView.getChildAt(1).findViewById(R.id.tv_add_zixuan);
                    guideShown = false;
                    loadFinishListener.onLoadFinish(guideView);
                    // Removes itself so the callback fires once per call.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public int getListSize(){
        if (stocks == null){
            return 0;
        }else {
            return stocks.size();
        }
    }

    /**
     * 收起 展开 切换
     */
    public void toggleCollapse(){
        // Treats a visible summary line as collapsed, flips the state, and in mode 0 stores the
        // new state (0 expanded, 1 collapsed) for getViewState.
        if (firstCollapseView.getVisibility() == View.VISIBLE){
            expandList();
            if (mode == 0)
                SharedPreferencesManager.putIntPreference(hostContext, "RECOMMAND_STOCK_EXPAND",0);
        } else {
            collapseList();
            if (mode == 0)
                SharedPreferencesManager.putIntPreference(hostContext, "RECOMMAND_STOCK_EXPAND",1);
        }
    }

    /**
     * 列表收起方法：隐藏换一批，显示收起状态条
     */
    public void collapseList(){
        firstCollapseView.setVisibility(VISIBLE);
        changeStocksView.setVisibility(GONE);
        spaceView.setVisibility(GONE);
        headerTextView.setVisibility(GONE);
        collapseView.setImageResource(R.drawable.optional_more_open);
        // Clears only the adapter's rows; stocks keeps its data, so expandList can show them again
        // without a request.
        adapter.setNewData(null);
    }

    /**
     * 列表展开方法：显示换一批，隐藏收起状态条
     */
    public void expandList(){
        firstCollapseView.setVisibility(GONE);
        changeStocksView.setVisibility(VISIBLE);
        spaceView.setVisibility(VISIBLE);
        headerTextView.setVisibility(VISIBLE);
        collapseView.setImageResource(R.drawable.optional_more_close);
        // Gives the adapter the current stocks again, including any list that arrived while
        // collapsed.
        adapter.setNewData(stocks);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposables.dispose();
    }


    /**
     * 设置数据添加
     */
    public void setHotListData(List<Stock> hotStockList){
        // While collapsed the list is only stored and appears on the next expand; while expanded
        // it is pushed to the adapter and the guide callback is scheduled if guideShown is false.
        stocks = hotStockList;
        if (getCurrentViewState() == 0){
            adapter.setNewData(stocks);
            adapter.notifyDataSetChanged();
            if (!guideShown)
                getGuideViewLayout();
        }
    }

    public void setOnLoadDateFinishListener(LoadFinishListener onLoadDateFinishListener) {
        this.loadFinishListener = onLoadDateFinishListener;
    }
    /**
     * 定投入口请求
     */
    public void requestEntranceData(){
        List<KeyValueData> params = new ArrayList<>();
        // Sends request 519 with the user token and an empty innercode; the reply goes to
        // onDkInfoLoaded.
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("innercode", ""));
        disposables.add(RxHttpRequest.requestTyped(519,params, EntranceData.class,
                this::onDkInfoLoaded));
    }

    /**
     * 自选复选请求
     * @param requestCount 请求数量 1-单个复选添加 3-换一批
     */
    public void requestHotStockData(int requestCount){
        List<KeyValueData> params = new ArrayList<>();
        ActivityRequestContext expertContext = new ActivityRequestContext();
        expertContext.setRequestID(785);
        expertContext.setTag("0");
        expertContext.setFragmentRequest(true);
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Sends the wanted count, the current innercodes and the first-visit flag, e.g. a first
        // visit with no rows sends stocks "" and firstreq 1; firstRequest is reset once a non-null
        // response arrives.
        params.add(new KeyValueData("size",requestCount));
        params.add(new KeyValueData("stocks",getInnerCodeStr()));
        params.add(new KeyValueData("firstreq",firstRequest? 1:0));
        expertContext.setKeyValueDatas(params);

        disposables.add(RxHttpRequest.requestTypedWithError(785,params,HotStockData.class,
                this::onHotStockDataLoaded,this::onHotStockDataError));
    }

    public interface LoadFinishListener {
        void onLoadFinish(View view);
    }

    /**
     * Only onAddStock and setLoadingState are called from this view.
     */
    public interface MyStockEventListener{
        void onAddStock(String innorcode , String market ,String groupId);
        void setLoadingState(boolean isSuccess);
        void onMoreClick();
        void onAdLinkClick(ADLinkData adLinkData);
    }

    /**
     * Copies code, innercode, market and name into the context used to open the detail page and
     * report an add.
     */
    private StockDataContext toStockContext(Stock hotStock){
        StockDataContext stockDataContext = new StockDataContext();
        stockDataContext.setStockCode(hotStock.getStockcode());
        stockDataContext.setInnerCode(hotStock.getInnercode());
        stockDataContext.setStockMarket(hotStock.getMarket());
        stockDataContext.setStockName(hotStock.getStockname());
        return stockDataContext;
    }

    /**
     * Inner class, so it reads stocks, eventListener and both flags of the enclosing view.
     */
    public class HotStockListAdapter extends BaseQuickAdapter<Stock,BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener{

        public HotStockListAdapter(int layoutResId, @Nullable List<Stock> data) {
            super(layoutResId, data);
            // Receives clicks on the child views that convert registers with addOnClickListener.
            setOnItemChildClickListener(this);
        }

        private void openStockDetail(final Stock item,View v){
            MarketTypeUtil.openStockDetail(toStockContext(item));
        }

        @Override
        protected void convert(BaseViewHolder helper, Stock item) {
            helper.setText(R.id.tv_hotstock_newprice, item.getPrice());
            helper.setText(R.id.tv_hotstock_updownrate, item.getRate());
            // Price and rate take the colour StockDisplayUtils picks from the rate.
            helper.setTextColor(R.id.tv_hotstock_newprice, StockDisplayUtils.colorForChangeText(item.getRate()));
            helper.setTextColor(R.id.tv_hotstock_updownrate,StockDisplayUtils.colorForChangeText(item.getRate()));

            helper.setText(R.id.tv_hotstock_stockname, item.getStockname());
            helper.setText(R.id.tv_hotstock_tips, item.getDescription());

            // The add button goes to onItemChildClick; a tap elsewhere on the row opens the stock
            // detail.
            helper.addOnClickListener(R.id.tv_add_zixuan);
            helper.itemView.setOnClickListener(v -> openStockDetail(item,v));
            //点击定投条后的动画
            if (dkStatusActive && item.getButtontype() == 1 && dkLayoutShown){
                //从左侧移入，移动距离为一个屏幕宽度
                TranslateAnimation translateAnimation = new TranslateAnimation(-DensityUtils.getScreenWidth(HotStockView.this.getContext()),0,0,0);
                translateAnimation.setDuration(1000);
                helper.getView(R.id.layout).setAnimation(translateAnimation);
                //定投条向右移出屏幕
                translateAnimation = new TranslateAnimation(0,DensityUtils.getScreenWidth(HotStockView.this.getContext()),0,0);
                translateAnimation.setDuration(1000);
                helper.getView(R.id.hotDkLayout).setAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new DkAnimationListener());
            }
            // The banner is filled and made clickable only while the status is not active and the
            // row is type 1; every other row hides it, so recycled rows do not keep an old banner.
            if (!dkStatusActive && item.getButtontype() == 1){
                //定投是否显示
                helper.setVisible(R.id.hotDkLayout,true);
                helper.setText(R.id.tv_hotstock_newprice_dk,item.getPrice());
                helper.setText(R.id.tv_hotstock_updownrate_dk,item.getRate());
                helper.setTextColor(R.id.tv_hotstock_newprice_dk,StockDisplayUtils.colorForChangeText(item.getRate()));
                helper.setTextColor(R.id.tv_hotstock_updownrate_dk,StockDisplayUtils.colorForChangeText(item.getRate()));
                helper.setText(R.id.tv_hotstock_tips_dk, item.getDescription());

                helper.addOnClickListener(R.id.hotDkLayout);
            } else {
                helper.setVisible(R.id.hotDkLayout,false);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Nothing happens without a listener. Otherwise the add is reported, the row is
            // remembered as pendingStock so the one-stock reply replaces it, and one replacement
            // is requested unless the user is logged out with at least 10 stocks, e.g. 9 stocks
            // request and 10 do not.
            if (view.getId() == R.id.tv_add_zixuan){
                StockDataContext stockDataContext = toStockContext(stocks.get(position));
                if (eventListener != null){
                    eventListener.onAddStock(stockDataContext.getInnerCode(),stockDataContext.getStockMarket(),stocks.get(position).getGroupid());
                    pendingStock = stocks.get(position);
                    //未登录且自选数已达10只时 不再请求
                    if (UserSessionManager.isLogin() || MyStockManager.getStockCount(0) < 10)
                    {
                        requestHotStockData(1);
                    }
                }
            } else if (view.getId() == R.id.hotDkLayout){
                // Blocks list responses until the animation ends or a non-active status arrives,
                // then calls checkDkEntranceImpl.
                dkLayoutShown = true;
                RequestManager2.checkDkEntranceImpl(true,"13");
            } else if (view.getId() == R.id.hotDkLayout){
            }
        }

    }

    //定投广告条动画 动画结束后 收回动画结束，恢复标志位
    class DkAnimationListener implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Reopens onHotStockDataLoaded to list responses.
            dkLayoutShown = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
