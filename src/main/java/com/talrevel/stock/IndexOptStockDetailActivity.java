/*
 * Shows the detail page of one stock-picking strategy whose id comes from initRequest: a header
 * with banner, subscribe button, a horizontal strip of top stocks and two sortable columns,
 * followed by the selected stocks, whose rows expand into a K-line chart. onCreate builds the
 * header, wires the list and requests the detail; onDetailResult binds it, fills stockItems and
 * requests the first row's K-line, and each K-line reply is stored on its item and expands that
 * row. stockItems is the shared list that sorting reorders in place, that the row adapter shows
 * and that row clicks index by position. Login and logout events arrive through EventBus, which is
 * registered only between onResume and onPause, and each one triggers a fresh detail request.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KLItemData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantTacticsDetailResponse;
import com.talrevel.stock.data.entity.QuantTacticsItem;
import com.talrevel.stock.data.entity.QuantTacticsKLineResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.event.EmptyTypeOne;
import com.talrevel.stock.event.ItemId;
import com.talrevel.stock.event.SubscribeMessage;
import com.talrevel.stock.fragment.trade.UserLoginEvent;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.IndexOptLineChart;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.zhxh.xcomponentlib.SingleFitTextView;
import com.zhxh.xlibkit.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the header controls and as the list's scroll listener, which
 * fades the title bar in as the header scrolls away. Most strategy-specific behaviour keys off the
 * ids "19" to "22"; any other id keeps the layout defaults and an empty stock list.
 */
public class IndexOptStockDetailActivity extends SystemBasicRecyclerActivity implements View.OnClickListener, LRecyclerView.LScrollListener {

    /**
     * Null until the first detail reply. onClick and loadChart do nothing while it is null, and
     * its isIssub flag decides which way the subscribe button toggles.
     */
    QuantTacticsDetailResponse detailResponse;//获取基本信息
    private SelectStockAdapter selectAdapter;
    /**
     * Read from initRequest in initData and used as the key for every request and every
     * strategy-specific branch.
     */
    String strategyId;//策略id
    /**
     * Filled by bindDetail from the reply, so it is null until the first detail arrives.
     */
    String strategyTitle;//策略title
    View headerView;//头部
    LayoutInflater inflater;
    /**
     * Replaced on each detail reply and handed to GoldStockAdapter by setupGoldList.
     */
    List<QuantTacticsItem> goldStocks;//牛股榜单
    /**
     * Starts as an empty list so the adapter and the sorts work before any reply; bindDetail
     * replaces it with the reply's list only for ids 19 to 22. Sorting, the row adapter and K-line
     * results all work on this one list object.
     */
    List<QuantTacticsItem> stockItems = new ArrayList<>();//选股列表

    //customview
    RelativeLayout mainTitleLayout;
    FrameLayout toolbarLayout;
    TextView headerTitle,subscribeText,descText,tipsRightText,introduceText;
    ImageView themeBgImage;
    View subscribeLayout;
    TextView tab1Text,tab2Text,tab3Text,columnTitleText,columnRightText;
    View selectLayout,titleContainer,anchorView;
    LinearLayout stickyNavLayout;
    RecyclerView goldRecyclerView;
    View priceSortLayout,timeSortLayout;
    ImageView priceSortIcon,timeSortIcon;
    /**
     * 0 means unsorted (server order), -1 ascending by selected date, 1 descending. Each tap on
     * the time header moves 0 to -1, -1 to 1, and 1 back to 0.
     */
    int timeSortState=0;
    /**
     * 0 unsorted, 1 descending, -1 ascending; taps move 0 to 1, 1 to -1, -1 back to 0. At most one
     * of the two sort states is non-zero at a time, because each sort resets the other.
     */
    int priceSortState=0;
    /**
     * Empty until a detail reply supplies it, so addRiskFooter adds nothing before then.
     */
    private String riskText="";

    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_tactics_list_detail);
    }

    /**
     * 设置title栏
     */
    private void initView() {
        toolbarLayout = (FrameLayout) findViewById(R.id.toolbarLayout);
        mainTitleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
        // Both bars get the same colour so toolbar and title layout read as one bar; their alpha
        // is then set to 0 so the bar starts fully transparent over the banner.
        toolbarLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        mainTitleLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        mainTitleLine.setVisibility(View.GONE);
        // mutate() gives the background its own drawable state, so the alpha change stays on this
        // view instead of reaching other drawables loaded from the same resource.
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        mainTitleLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        talkBtn.setVisibility(View.GONE);
        mainTitleLine.setVisibility(View.GONE);
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setTextSize(16f);
        titleNameView.setVisibility(View.VISIBLE);

        // The header must exist before initData runs, since initData writes into its views and
        // attaches it to the list.
        initHeader();




    }

    /**
     * 设置头部view
     */
    private void initHeader() {
        // The inflated view gets no parent here; initData adds it as the list adapter's header.
        // Every header view is looked up from it before that happens.
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.index_opt_stock_detail_header, null);
        headerTitle = (TextView) headerView.findViewById(R.id.titlebar_title);
        subscribeLayout = headerView.findViewById(R.id.subscribeLayout);
        subscribeText = (TextView) headerView.findViewById(R.id.tv_subscribe);
        descText = (TextView) headerView.findViewById(R.id.tv_desc);
        tipsRightText = (TextView) headerView.findViewById(R.id.tv_tips_right);
        themeBgImage = (ImageView) headerView.findViewById(R.id.iv_theme_bg);
        tab1Text = (TextView) headerView.findViewById(R.id.tv_tab1);
        tab2Text = (TextView) headerView.findViewById(R.id.tv_tab2);
        tab3Text = (TextView) headerView.findViewById(R.id.tv_tab3);
        introduceText = (TextView) headerView.findViewById(R.id.tv_quant_introduce);
        columnTitleText = (TextView) headerView.findViewById(R.id.tv_column_title1);
        columnRightText = (TextView) headerView.findViewById(R.id.tv_column_right1);
        priceSortLayout = headerView.findViewById(R.id.priceSortLayout);
        timeSortLayout = headerView.findViewById(R.id.timeSortLayout);
        priceSortIcon = (ImageView) headerView.findViewById(R.id.priceSort);
        timeSortIcon = (ImageView) headerView.findViewById(R.id.timeSort);
        selectLayout = headerView.findViewById(R.id.selectLayout);
        titleContainer = headerView.findViewById(R.id.title_container);
        anchorView = headerView.findViewById(R.id.anchorView);
        stickyNavLayout = (LinearLayout) headerView.findViewById(R.id.xStickynavlayout);
        goldRecyclerView = (RecyclerView) headerView.findViewById(R.id.xRecyclerview);

        // The activity handles these four clicks in onClick, which ignores them until
        // detailResponse is set.
        subscribeLayout.setOnClickListener(this);
        introduceText.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        timeSortLayout.setOnClickListener(this);
    }

    /**
     * 初始化参数
     */
    @SuppressLint("NewApi")
    private void initData() {
        // Needs initView to have run first, since every branch writes into header views. Ids 19 to
        // 22 differ here only in the column title; any other id leaves the header as inflated.
        strategyId = initRequest.getId();
        if ("19".equals(strategyId)) {
            anchorView.setVisibility(View.GONE);
            columnTitleText.setText("反弹金股");
            stickyNavLayout.setVisibility(View.VISIBLE);
            tab1Text.setText("入选价格");
            tab2Text.setText("涨幅");
        } else if ("20".equals(strategyId)) {
            anchorView.setVisibility(View.GONE);
            columnTitleText.setText("暴涨潜力");
            stickyNavLayout.setVisibility(View.VISIBLE);
            tab1Text.setText("入选价格");
            tab2Text.setText("涨幅");
        } else if ("21".equals(strategyId)) {
            anchorView.setVisibility(View.GONE);
            columnTitleText.setText("波段金股");
            stickyNavLayout.setVisibility(View.VISIBLE);
            tab1Text.setText("入选价格");
            tab2Text.setText("涨幅");
        } else if ("22".equals(strategyId)) {
            anchorView.setVisibility(View.GONE);
            columnTitleText.setText("均线金股");
            stickyNavLayout.setVisibility(View.VISIBLE);
            tab1Text.setText("入选价格");
            tab2Text.setText("涨幅");
        }
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        selectAdapter = new SelectStockAdapter(this);
        // The stock adapter is wrapped so the header view can be added. recyclerView and adapter
        // are not declared in this class; addRiskFooter and onScrolled use them later.
        adapter = new LRecyclerViewAdapter(selectAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // Load-more is off and pullUpRefresh is empty; pull-down goes through pullDownRefresh to a
        // fresh detail request.
        recyclerView.setLoadMoreEnabled(false);
        adapter.addHeaderView(headerView);
        recyclerView.setLScrollListener(this);
        // Passes strategyTitle as it stands at tap time. It stays null until bindDetail has run.
        columnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestManager2.openStrategyPage(strategyId, strategyTitle);
            }
        });


    }

    /**
     * Fades the title bar in as the header scrolls off. The fade applies only while position 1 is
     * the first visible item and its top is at or above the list top. An offset up to 110 px maps
     * to alpha offset / 183.4 * 255, so 55 px gives round(76.47) = 76 and 110 px gives 153. Past
     * 110 px, or once another item is first, the bar is made fully opaque.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 1 && recyclerView.getChildAt(0).getTop() <= 0) {
            int by = Math.abs(recyclerView.getChildAt(0).getTop());
            if (by<=110){
                int alpha = Math.round((Math.abs(recyclerView.getChildAt(0).getTop()) / 183.4f) * 255);
                updateTitleAlpha(0,alpha);
            }else{
                // Drawable.getAlpha exists only from API 19, so the early return when the bar is
                // already opaque is limited to those versions. Older ones reapply full opacity on
                // every scroll event.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (mainTitleLayout.getBackground().getAlpha() == 255) {
                        return;
                    }
                }
                updateTitleAlpha(1,0);
            }
        } else {
            // Same early return for the case where position 1 is not the first visible item.
            if (Build.VERSION.SDK_INT >= 19) {
                if (mainTitleLayout.getBackground().getAlpha() == 255) {
                    return;
                }
            }
            updateTitleAlpha(1,0);
        }
    }

    /**
     * index 0 is the fading state: the toolbar gets a fresh background at the given alpha, the
     * title layout stays transparent and the white back icon is shown. Any other index ignores
     * alpha and makes both backgrounds opaque.
     */
    private void updateTitleAlpha(int index ,int alpha){
        if (index==0){
            // setBackgroundResource installs a new drawable on each call, so the alpha has to be
            // set again after it.
            toolbarLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
            toolbarLayout.getBackground().mutate().setAlpha(alpha);
            mainTitleLayout.getBackground().setAlpha(0);
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
            mainTitleLine.setVisibility(View.GONE);
        }else{
            toolbarLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
            toolbarLayout.getBackground().setAlpha(255);
            mainTitleLayout.getBackground().setAlpha(255);
        }
    }


    @Override
    protected void onPause(){
        super.onPause();
        // Paired with onResume, so events reach the activity only while it is in the foreground. A
        // sticky login event posted in between is delivered on the next register.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView builds the header, initData fills it and attaches it to the
        // list, and only then is the detail requested.
        initView();
        initData();
        refreshData();
    }


    @Override
    protected void refreshData() {
        // Every refresh, pull-down included, re-requests only the detail. K-line data comes from
        // the reply that follows and from row taps.
        requestDetail(strategyId);
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * 请求详情
     *
     * @param strategyId
     */
    private void requestDetail(String strategyId) {
        // The request id depends on the strategy: 19, 20 and 21 each have their own, while 22 and
        // any other id keep the default 757. The reply goes to onDetailResult, and the
        // subscription joins the others in mDisposables.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("strategyId", strategyId));
        int requestId = 757;
        if ("19".equals(strategyId)) {
            requestId = 760;
        } else if ("20".equals(strategyId)) {
            requestId = 766;
        } else if ("21".equals(strategyId)) {
            requestId = 763;
        } else if ("22".equals(strategyId)) {

        }
        mDisposables.add(RxHttpRequest.request(requestId, list, QuantTacticsDetailResponse.class, this::onDetailResult));

    }

    /**
     * 绘制k线
     *
     * @param ll
     */
    private void loadChart(LinearLayout ll, QuantTacticsKLineResponse responseData, String code) {
        // Clears the container first, so a row that is bound again never keeps a previous stock's
        // chart. While no detail has arrived the container stays empty. A null reply draws an
        // empty chart. A real reply draws its bars after the container height is set to 160 dp,
        // for example 480 px at density 3.
        ll.removeAllViews();
        if (detailResponse==null){
            return;
        }
        if (responseData == null) {
            IndexOptLineChart indexOptLineChart = new IndexOptLineChart(this, 0);
            indexOptLineChart.setData(null, false, null);
            ll.addView(indexOptLineChart);
        } else {
            List<KLItemData> klineList = responseData.getBars();
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppEnvironment.displayMetrics.density * 160F)));
            IndexOptLineChart indexOptLineChart = new IndexOptLineChart(this, 0);
            indexOptLineChart.setData(klineList, false, code);
            ll.addView(indexOptLineChart);
        }
    }

    @Override
    public void onClick(View v) {
        // Header clicks before the first detail reply are ignored, since the subscribe toggle
        // needs the isIssub flag.
        if (detailResponse==null){
            return;
        }
        switch (v.getId()) {
            case R.id.subscribeLayout:
                // Asks for the opposite of the state the server last reported. detailResponse is
                // fetched again after a successful toggle, so a second tap toggles back.
                toggleSubscribe(!detailResponse.isIssub(), strategyId);
                break;
            case R.id.timeSortLayout:
                if (!timeSortLayout.isClickable()) {
                    return;
                }
                // Both sort headers are disabled while the sort runs and re-enabled at the end of
                // this case.
                timeSortLayout.setClickable(false);
                priceSortLayout.setClickable(false);
                // This is the same list object as stockItems, so sorting here reorders stockItems
                // in place; row click handlers index into it by position and follow the new order,
                // and K-line results look up the row of the stock they were requested for.
                List<QuantTacticsItem> dataList = stockItems;
                // Advances the cycle 0, -1, 1, back to 0 before sorting, so the first tap sorts
                // ascending.
                if (timeSortState == 0) {
                    timeSortState = -1;//升序
                } else if (timeSortState == -1) {
                    timeSortState = 1;//降序
                } else if (timeSortState == 1) {
                    timeSortState = 0;//初始状态
                }


                // The result is the state times the negated date comparison, so -1 orders the date
                // strings ascending and 1 descending. With state 0 every pair compares equal and
                // the stable sort leaves the order alone; the index sort below then restores
                // server order.
                Collections.sort(dataList, new Comparator<QuantTacticsItem>() {
                    @Override
                    public int compare(QuantTacticsItem temp1, QuantTacticsItem temp2) {
                        return timeSortState * (-temp1.getSelectedDate().compareTo(temp2.getSelectedDate()));
                    }
                });

                // Collapses every row because row positions change. Loaded K-line replies stay on
                // the items, so expanding a row again needs no new request.
                for (QuantTacticsItem item : dataList) {
                    item.setShowChart(false);
                    item.setShowDesc(false);
                }
                // getIndex is the server position stamped by bindDetail, so this sort returns the
                // list to its arrival order.
                if (timeSortState == 0) {
                    Collections.sort(dataList, new Comparator<QuantTacticsItem>() {
                        @Override
                        public int compare(QuantTacticsItem temp1, QuantTacticsItem temp2) {
                            return (temp1.getIndex() - temp2.getIndex());
                        }
                    });
                }


                selectAdapter.setDataList(dataList);
                if (timeSortState == -1) {
                    timeSortIcon.setImageResource(R.drawable.rise_img);
                } else if (timeSortState == 1) {
                    timeSortIcon.setImageResource(R.drawable.fall_img);
                } else if (timeSortState == 0) {
                    timeSortIcon.setImageResource(R.drawable.tactics_sort);
                }

                // Keeps only one sort active: the price sort and its icon go back to unsorted.
                priceSortState = 0;
                priceSortIcon.setImageResource(R.drawable.tactics_sort);

                timeSortLayout.setClickable(true);
                priceSortLayout.setClickable(true);
                break;
            case R.id.priceSortLayout:
                if (!priceSortLayout.isClickable()) {
                    return;
                }
                timeSortLayout.setClickable(false);
                priceSortLayout.setClickable(false);
                List<QuantTacticsItem> priceDataList = stockItems;

                // Cycle 0, 1, -1, back to 0, so the first tap sorts descending.
                if (priceSortState == 0) {
                    priceSortState = 1;//降序
                } else if (priceSortState == 1) {
                    priceSortState = -1;//升序
                } else if (priceSortState == -1) {
                    priceSortState = 0;//初始状态
                }
                // Ids 19 to 22 sort by profit, others by up/down rate. Example: if "+12.5%" and
                // "-3%" parse to 12.5 and -3, state 1 gives -1 * compare(12.5, -3) = -1, so the
                // 12.5 row comes first; state -1 reverses that.
                if (isSupportedStrategy(strategyId)) {
                    Collections.sort(priceDataList, new Comparator<QuantTacticsItem>() {
                        @Override
                        public int compare(QuantTacticsItem temp1, QuantTacticsItem temp2) {
                            // Profits that are empty or not numeric after removing "%" and "+"
                            // count as 0, so both items are read the same way. With state 1 the
                            // larger profit sorts first.
                            return -priceSortState * Double.compare(parseProfit(temp1.getProfit()), parseProfit(temp2.getProfit()));
                        }
                    });
                } else {

                    Collections.sort(priceDataList, new Comparator<QuantTacticsItem>() {
                        @Override
                        public int compare(QuantTacticsItem temp1, QuantTacticsItem temp2) {
                            // Same scheme as the profit sort but on the up/down rate.
                            return -priceSortState * Double.compare(parseProfit(temp1.getUpDownRate()), parseProfit(temp2.getUpDownRate()));
                        }
                    });
                }

                for (QuantTacticsItem item : priceDataList) {
                    item.setShowChart(false);
                    item.setShowDesc(false);
                }
                // With state 0 the sort above compared every pair equal; this sort puts the rows
                // back in server order.
                if (priceSortState == 0) {
                    Collections.sort(priceDataList, new Comparator<QuantTacticsItem>() {
                        @Override
                        public int compare(QuantTacticsItem temp1, QuantTacticsItem temp2) {
                            return (temp1.getIndex() - temp2.getIndex());
                        }
                    });
                }


                selectAdapter.setDataList(priceDataList);

                if (priceSortState == 1) {
                    priceSortIcon.setImageResource(R.drawable.fall_img);
                } else if (priceSortState == -1) {
                    priceSortIcon.setImageResource(R.drawable.rise_img);
                } else if (priceSortState == 0) {
                    priceSortIcon.setImageResource(R.drawable.tactics_sort);
                }

                // Resets the time sort and its icon, matching the reset in the time case.
                timeSortState = 0;
                timeSortIcon.setImageResource(R.drawable.tactics_sort);

                timeSortLayout.setClickable(true);
                priceSortLayout.setClickable(true);
                break;
            case R.id.tv_quant_introduce:
                // Opens the introduction page with this strategy's id and title.
                ActivityRequestContext context = new ActivityRequestContext();
                context.setId(strategyId);
                context.setTitle(strategyTitle);
                moveNextActivity(QuantTacticsIntroduceActivity.class, context);
                break;

        }
    }

    /**
     * 绑定数据
     */
    private void bindDetail(QuantTacticsDetailResponse responseData) {
        if (responseData == null) {
            return;
        }
        // The header title is hidden, and the banner decorations are shown on the title bar text
        // as well.
        headerTitle.setVisibility(View.GONE);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.tactics_banner_left);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.tactics_banner_right);
        // setCompoundDrawables draws with the drawables' own bounds, so the bounds are set to the
        // minimum size first; without them the drawables would have zero size.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        headerTitle.setCompoundDrawablePadding(AppEnvironment.dpToPx(10.0F, this));
        titleNameView.setCompoundDrawablePadding(AppEnvironment.dpToPx(10.0F, this));
        headerTitle.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        titleNameView.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        tipsRightText.setText("技术面");
        // Only ids 19 to 22 take the reply's stock list. Each item gets its server position as its
        // index, which the sorts use to restore the original order.
        if (isSupportedStrategy(strategyId)) {
            stockItems = responseData.getSelectstocks();
            for (int i = 0; i < stockItems.size(); i++) {
                stockItems.get(i).setIndex(i);
            }
        }
        if ("19".equals(strategyId)) {//反弹金股
            themeBgImage.setImageResource(R.drawable.tactics_tupo_banner);
        } else if ("20".equals(strategyId)) {//暴涨潜力
            themeBgImage.setImageResource(R.drawable.tactics_w_banner);
        } else if ("21".equals(strategyId)) {//波段金股
            themeBgImage.setImageResource(R.drawable.tactics_tongdao_banner);
        } else if ("22".equals(strategyId)) {//均线金股
            themeBgImage.setImageResource(R.drawable.tactics_tongdao_banner);
        }

        // strategyTitle is set here, so the column link and the introduce page get a title only
        // from this point on.
        strategyTitle = responseData.getStrategytitle();
        titleNameView.setText(responseData.getStrategytitle());
        descText.setText(responseData.getStrategysubtitle());
        subscribeLayout.setVisibility(View.VISIBLE);
        // The button's look follows the server flag; toggleSubscribe applies the same two styles
        // after a successful change.
        if (responseData.isIssub()) {
            subscribeLayout.setBackgroundResource(R.drawable.tactics_banner_buttonclickt);
            subscribeText.setCompoundDrawables(null, null, null, null);
            subscribeText.setText("已订阅");
        } else {
            subscribeLayout.setBackgroundResource(R.drawable.tactics_banner_button);
            Drawable leftDrawable2 = getResources().getDrawable(R.drawable.tactics_banner_add);
            leftDrawable2.setBounds(0, 0, leftDrawable2.getMinimumWidth(), leftDrawable2.getMinimumHeight());
            subscribeText.setCompoundDrawables(leftDrawable2, null, null, null);
            subscribeText.setText("订阅");
        }

        // A new list arrives in server order, so both sorts and their icons go back to unsorted.
        priceSortState = 0;
        timeSortState = 0;

        priceSortIcon.setImageResource(R.drawable.tactics_sort);
        timeSortIcon.setImageResource(R.drawable.tactics_sort);
        // The first row's K-line is fetched straight away; when it arrives, onKLineResult expands
        // that row.
        if (!CommonUtils.isListEmpty(stockItems) && isSupportedStrategy(strategyId)) {
            requestKLine(0, stockItems.get(0).getInnerCode(), "");
        }
        // The adapter is given stockItems itself. For ids outside 19 to 22 that is still the
        // initial empty list.
        selectAdapter.setDataList(stockItems);
        selectLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Example: firstList profits "3.2" and "-1.5" and secondList "7": max starts at 3.2, stays
     * there through firstList and ends at 7.
     */
    public float getMaxValue(List<QuantTacticsItem> firstList, List<QuantTacticsItem> secondList) {
        // firstList must hold at least one item, and every profit in both lists must be a plain number
        // without "%"; otherwise parsing throws. The result is the largest profit over both lists.
        float max = Float.parseFloat(firstList.get(0).getProfit());
        for (QuantTacticsItem item : firstList) {
            if (Float.parseFloat(item.getProfit()) >= max) {
                max = Float.parseFloat(item.getProfit());
            }
        }
        for (QuantTacticsItem item : secondList) {
            if (Float.parseFloat(item.getProfit()) >= max) {
                max = Float.parseFloat(item.getProfit());
            }
        }
        return max;
    }

    /**
     * Mirror of getMaxValue with the same preconditions, keeping the smallest profit instead; for
     * the same lists "3.2", "-1.5" and "7" it returns -1.5. Because the test is <=, a tie only
     * replaces min with an equal value.
     */
    public float getMinValue(List<QuantTacticsItem> firstList, List<QuantTacticsItem> secondList) {
        float min = Float.parseFloat(firstList.get(0).getProfit());
        for (QuantTacticsItem item : firstList) {
            if (Float.parseFloat(item.getProfit()) <= min) {
                min = Float.parseFloat(item.getProfit());
            }
        }
        for (QuantTacticsItem item : secondList) {
            if (Float.parseFloat(item.getProfit()) <= min) {
                min = Float.parseFloat(item.getProfit());
            }
        }
        return min;
    }

    /**
     * 请求k线信息
     *
     * @param position
     * @param innerCode
     */
    private void requestKLine(int position, String innerCode, String date) {
        // Every branch sends the same four parameters, and only the request id differs: 19, 20 and
        // 21 have their own, while 22 and other ids use the default 759. Both callers in this
        // class pass an empty start date.
        List<KeyValueData> list = new ArrayList<>();
        int requestId = 759;
        if ("19".equals(strategyId)) {
            requestId = 762;
            list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            list.add(new KeyValueData("code", innerCode));
            list.add(new KeyValueData("count", 90));
            list.add(new KeyValueData("start", date));
        } else if ("20".equals(strategyId)) {
            requestId = 768;
            list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            list.add(new KeyValueData("code", innerCode));
            list.add(new KeyValueData("count", 90));
            list.add(new KeyValueData("start", date));
        } else if ("21".equals(strategyId)) {
            requestId = 765;
            list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            list.add(new KeyValueData("code", innerCode));
            list.add(new KeyValueData("count", 90));
            list.add(new KeyValueData("start", date));
        } else if ("22".equals(strategyId)) {
            list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            list.add(new KeyValueData("code", innerCode));
            list.add(new KeyValueData("count", 90));
            list.add(new KeyValueData("start", date));
        } else {
            list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            list.add(new KeyValueData("code", innerCode));
            list.add(new KeyValueData("count", 90));
            list.add(new KeyValueData("start", date));
        }

        // position must be a valid index in stockItems at call time. The item object is captured
        // now and looked up again when the reply arrives, so a sort in between still updates the
        // right row. If stockItems no longer holds it, indexOf gives -1 and the reply is dropped.
        final QuantTacticsItem target = stockItems.get(position);
        mDisposables.add(RxHttpRequest.request(requestId, list, QuantTacticsKLineResponse.class, (QuantTacticsKLineResponse responseData) -> onKLineResult(stockItems == null ? -1 : stockItems.indexOf(target), responseData)));
    }

    /**
     * 处理kline结果
     *
     * @param position
     * @param responseData
     */
    private void onKLineResult(final int position, QuantTacticsKLineResponse responseData) {
        // The loading state ends first, so it stops even when the reply is dropped below. A reply
        // with code 301 is dropped just like a null one.
        setEnd();
        refreshComplete();
        if (responseData == null) {
            return;
        }

        if (responseData.getCode() == 301) {
            return;
        }

        // Drops a reply whose item is no longer in the current list.
        if (stockItems == null || position < 0 || position >= stockItems.size()) {
            return;
        }

        // The reply is stored at the current position of the stock it was requested for, and that
        // row is marked to show its chart.
        stockItems.get(position).setShowChart(true);
        stockItems.get(position).setKlineResponse(responseData);
        selectAdapter.setDataList(stockItems);
        // Each accepted reply also calls addRiskFooter.
        addRiskFooter();

    }

    /***
     * 处理详情结果
     * @param responseData
     */
    private void onDetailResult(QuantTacticsDetailResponse responseData) {
        // detailResponse is stored before bindDetail so that charts and header clicks, which check
        // it, work as soon as the list is bound. riskText and goldStocks come from the same reply.
        setEnd();
        refreshComplete();
        if (responseData == null) {
            return;
        }
        detailResponse = responseData;
        bindDetail(responseData);
        riskText = responseData.getRisktext();
        goldStocks = responseData.getGoldstocks();
        setupGoldList();
        addRiskFooter();
    }

    /**
     * 加风险提示
     */
    private void addRiskFooter() {
        // Builds a new footer view from riskText on each call and does nothing when riskText is
        // empty. Horizontal padding is 15 dp converted for the screen; vertical padding is 30 raw
        // pixels.
        if (!CommonUtils.isEmpty(riskText)) {
            TextView riskLableText = new TextView(this);
            riskLableText.setText(riskText);
            riskLableText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            riskLableText.setBackgroundColor(getResColor(R.color.C8));
            riskLableText.setTextColor(getResColor(R.color.C4));
            riskLableText.setPadding(DensityUtils.dipToPx(this, 15.0F), 30, DensityUtils.dipToPx(this, 15.0F), 30);
            adapter.addFooterView(riskLableText);
        }
    }

    /**
     * 请求数据
     *
     * @param isSub
     * @param strategyId
     */
    private void toggleSubscribe(final boolean isSub, final String strategyId) {
        // When toLoginPage returns true, the request is not sent.
        if (UserSessionManager.toLoginPage(IndexOptStockDetailActivity.this, 1)) {
            return;
        }
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("strategyId", strategyId));
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // isSub chooses between the two request ids. Failures reach the empty error callback, so
        // the button keeps its old look.
        mDisposables.add(RxHttpRequest.requestTypedWithError(isSub ? 769 : 770, list, QuantTacticsDetailResponse.class, new RxHttpRequest.ResultCallback<QuantTacticsDetailResponse>() {
            @Override
            public void onResult(QuantTacticsDetailResponse responseData) {
                setEnd();
                refreshComplete();
                // Only code 0 counts as success. The detail is requested again so that isIssub
                // matches the new state, a sticky SubscribeMessage carries the result to other
                // subscribers, and the button is restyled at once rather than after the detail
                // returns. Any other code changes nothing.
                if (responseData.getCode() == 0) {
                    requestDetail(strategyId);
                    EventBus.getDefault().postSticky(new SubscribeMessage(isSub, responseData.getInfo()));
                    if (isSub) {
                        subscribeLayout.setBackgroundResource(R.drawable.tactics_banner_buttonclickt);
                        subscribeText.setCompoundDrawables(null, null, null, null);
                        subscribeText.setText("已订阅");
                        ToastTool.showToast("订阅成功！\n您将会收到选股实时推送", Gravity.CENTER);
                    } else {
                        subscribeLayout.setBackgroundResource(R.drawable.tactics_banner_button);
                        Drawable leftDrawable2 = getResources().getDrawable(R.drawable.tactics_banner_add);
                        leftDrawable2.setBounds(0, 0, leftDrawable2.getMinimumWidth(), leftDrawable2.getMinimumHeight());
                        subscribeText.setCompoundDrawables(leftDrawable2, null, null, null);
                        subscribeText.setText("订阅");
                        ToastTool.showToast("取消订阅成功！\n您将不会收到选股实时推送", Gravity.CENTER);
                    }
                }

            }
        }, new RxHttpRequest.ErrorCallback() {
            @Override
            public void onError(Throwable throwable) {

            }
        }));
    }

    /**
     * 设置头部牛股榜单
     */
    private void setupGoldList() {
        // The top-stock strip shows only when the reply has items, and it scrolls horizontally.
        // Turning off change animations stops cards from cross-fading when they are bound again.
        // The cast relies on the default item animator, which is a SimpleItemAnimator.
        if (!CommonUtils.isListEmpty(goldStocks)) {
            stickyNavLayout.setVisibility(View.VISIBLE);
            GoldStockAdapter goldStockAdapter = new GoldStockAdapter(goldStocks);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goldRecyclerView.setLayoutManager(linearLayoutManager);
            goldRecyclerView.setNestedScrollingEnabled(true);
            goldRecyclerView.setAdapter(goldStockAdapter);
            SimpleItemAnimator animator = (SimpleItemAnimator) goldRecyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
        } else {
            stickyNavLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrollStateChanged(int state) {

    }

    /**
     * Sticky, so a login posted while the activity was paused is delivered when onResume
     * registers. The detail is reloaded for the new user, and the event is removed so the next
     * registration does not see it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent loginEvent) {
        requestDetail(strategyId);
        EventBus.getDefault().removeStickyEvent(loginEvent);
    }

    /**
     * Any EmptyTypeOne event reloads the detail.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onUserLoginQuit(EmptyTypeOne oquitEvent) {
        requestDetail(strategyId);
    }

    /**
     * Opens this strategy's page on any ItemId event; the event's content is not read.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onQuantTactics(ItemId itemId) {
       RequestManager2.openStrategyPage(strategyId, strategyTitle);



    }

    /**
     * 选股策略列表适配器
     */
    private class SelectStockAdapter extends RecyclerListBaseAdapter {
        /**
         * Keeps the context for inflating rows. The list passed to setDataList is read back as
         * mDataList.
         */
        public SelectStockAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_opt_stock_detail_select, parent, false));
        }

        /**
         * Binds one stock row. The chart container is always reset through loadChart first. An
         * expanded row then draws its stored K-line, or hides the chart area if no reply has
         * arrived yet. A collapsed row shows the outer divider and a white background.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final QuantTacticsItem item = (QuantTacticsItem) mDataList.get(position);
            SelectViewHolder viewHolder = (SelectViewHolder) holder;

            viewHolder.nameText.setText(item.getStockName());
            viewHolder.dateText.setText(item.getSelectedDate());
            viewHolder.codeText.setText(item.getStockCode());
            if (item.getIsNew() == 1) {
                viewHolder.newFlag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newFlag.setVisibility(View.GONE);
            }

            viewHolder.anchorView.setVisibility(View.GONE);
            viewHolder.priceText.setText(item.getSelectedPrice());
            // An empty or "--" price is grey, and so is such a profit; any other profit takes its
            // colour from ImageUtil.getChangeColor.
            if (CommonUtils.isEmpty(item.getSelectedPrice()) || "--".equals(item.getSelectedPrice())) {
                viewHolder.priceText.setTextColor(getResColor(R.color.C4));
            } else {
                viewHolder.priceText.setTextColor(getResColor(R.color.color_black_text));
            }

            viewHolder.profitText.setText(item.getProfit());

            if (CommonUtils.isEmpty(item.getProfit()) || "--".equals(item.getProfit())) {
                viewHolder.profitText.setTextColor(getResColor(R.color.C4));
            } else {
                viewHolder.profitText.setTextColor(ImageUtil.getChangeColor(item.getProfit()));
            }
            viewHolder.tagPriceText.setVisibility(View.GONE);
            loadChart(viewHolder.chartContainer, null, item.getStockCode());
            if (item.isShowChart()) {
                viewHolder.lineOuter.setVisibility(View.GONE);
                viewHolder.lineInner.setVisibility(View.VISIBLE);
                viewHolder.lineBottom.setVisibility(View.VISIBLE);
                viewHolder.itemLayout.setBackgroundColor(getResColor(R.color.C18));
                viewHolder.arrowIcon.setImageResource(R.drawable.tactics_close_arrows);
                viewHolder.shrinkLayout.setVisibility(View.VISIBLE);
                if (item.getKlineResponse() != null) {
                    loadChart(viewHolder.chartContainer, item.getKlineResponse(), item.getStockCode());
                } else {
                    loadChart(viewHolder.chartContainer, null, item.getStockCode());
                    viewHolder.shrinkLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.lineOuter.setVisibility(View.VISIBLE);
                viewHolder.lineInner.setVisibility(View.GONE);
                viewHolder.lineBottom.setVisibility(View.GONE);
                viewHolder.itemLayout.setBackgroundColor(getResColor(R.color.white));
                viewHolder.arrowIcon.setImageResource(R.drawable.tactics_open_arrows);
                viewHolder.shrinkLayout.setVisibility(View.GONE);
            }
            // Name, code and the new flag all open the stock's quote page; the code and the flag
            // forward their tap to the name.
            viewHolder.nameText.setOnClickListener(v -> RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket()));
            viewHolder.codeText.setOnClickListener(v -> viewHolder.nameText.performClick());
            viewHolder.newFlag.setOnClickListener(v -> viewHolder.nameText.performClick());
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For ids 19 to 22 the first tap fetches the K-line and the reply expands the
                    // row; later taps only flip showChart. Other ids flip the description flag
                    // instead. Both paths write to stockItems at the position this row was bound
                    // with.
                    if (isSupportedStrategy(strategyId)) {
                        if (item.getKlineResponse() == null) {
                            requestKLine(position, item.getInnerCode(), "");
                        } else {
                            stockItems.get(position).setShowChart(!item.isShowChart());
                            selectAdapter.setDataList(stockItems);
                        }
                    } else {
                        stockItems.get(position).setShowDesc(!item.isShowDesc());
                        selectAdapter.setDataList(stockItems);
                    }
                }
            });
            viewHolder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.itemLayout.performClick();
                }
            });

        }

        /**
         * Holds a row's views, looked up once per inflated row.
         */
        class SelectViewHolder extends RecyclerView.ViewHolder {
            final View itemView;
            TextView nameText, priceText, profitText, codeText, tagPriceText,newFlag;
            final TextView dateText;
            View itemLayout;
            final ImageView arrowIcon;
            final View shrinkLayout;
            LinearLayout chartContainer;
            View anchorView, lineOuter, lineInner, lineBottom;

            public SelectViewHolder(View view) {
                super(view);
                itemView = view;
                nameText = (TextView) view.findViewById(R.id.tv_left1);
                priceText = (TextView) view.findViewById(R.id.tv_left2);
                profitText = (TextView) view.findViewById(R.id.tv_right1);
                dateText = (TextView) view.findViewById(R.id.tv_right2);
                codeText = (TextView) view.findViewById(R.id.tv_code);
                tagPriceText = (TextView) view.findViewById(R.id.tv_price);
                itemLayout = view.findViewById(R.id.itemLayout);
                newFlag=(TextView) view.findViewById(R.id.tv_flag_new);
                arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
                shrinkLayout = view.findViewById(R.id.shrinkLayout);
                chartContainer = (LinearLayout) view.findViewById(R.id.chart_right);
                anchorView = view.findViewById(R.id.anchorView);
                lineOuter = view.findViewById(R.id.lineOuter);
                lineInner = view.findViewById(R.id.lineInner);
                lineBottom = view.findViewById(R.id.lineBottom);

            }


        }
    }


    /**
     * 判断选股Id
     *
     * @param id
     * @return
     */
    private boolean isSupportedStrategy(String id) {
        // True only for the four ids "19" to "22". Null or any other string gives false, since
        // equals is called on the literals.
        return ("19".equals(id) || "20".equals(id) || "21".equals(id) || "22".equals(id));
    }

    /**
     * Turns a display value into a number for sorting. Null or empty gives 0. Otherwise "%" and
     * "+" are removed, so "+5.20%" becomes "5.20", which is parsed when NumberUtils.isNumeric
     * accepts it; anything isNumeric rejects gives 0.
     */
    private double parseProfit(String profit) {
        if (CommonUtils.isEmpty(profit)) {
            return 0;
        }
        String value = profit.replace("%", "").replace("+", "");
        return NumberUtils.isNumeric(value) ? Double.parseDouble(value) : 0;
    }

    /**
     * 牛股榜单 适配器
     */
    private class GoldStockAdapter extends RecyclerView.Adapter {

        /**
         * Only setupGoldList builds this adapter, and only with a non-empty list, so getItemCount
         * never sees null.
         */
        private List<QuantTacticsItem> goldStocks;

        GoldStockAdapter(List<QuantTacticsItem> goldStocks) {
            this.goldStocks = goldStocks;
        }

        @Override
        public int getItemCount() {
            return goldStocks.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoldViewHolder(inflater.inflate(R.layout.item_index_opt_stock_detail_gold, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final QuantTacticsItem item = goldStocks.get(position);
            GoldViewHolder viewHolder = (GoldViewHolder) holder;
            // anchorView shows only on the first card and anchorLastView only on the last; a
            // single card shows both.
            if (position == 0) {
                viewHolder.anchorView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.anchorView.setVisibility(View.GONE);
            }
            if (position == goldStocks.size() - 1) {
                viewHolder.anchorLastView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.anchorLastView.setVisibility(View.GONE);
            }
            if (isSupportedStrategy(strategyId)) {
                viewHolder.titleText.setText(item.getStockName());
                viewHolder.leftTitle.setText("入选价格");
                viewHolder.rightTitle.setText("累计收益率");
                viewHolder.leftValue.setText(item.getSelectedPrice());
                viewHolder.rightValue.setText(item.getProfit());
                // The spanned text from applySizeSpanToSubstring replaces the plain profit set on
                // the line above.
                viewHolder.rightValue.setText(StockDisplayUtils.applySizeSpanToSubstring(item.getProfit(), "%", 14));
                viewHolder.rightValue.setTextColor(ImageUtil.getChangeColor(item.getProfit()));
            } else {
                viewHolder.titleText.setText(item.getStockName());
                viewHolder.leftTitle.setText("入选价格");
                viewHolder.rightTitle.setText("累计收益率");
                viewHolder.leftValue.setText(item.getSelectedPrice());
                viewHolder.rightValue.setText(item.getProfit());
                viewHolder.rightValue.setText(StockDisplayUtils.applySizeSpanToSubstring(item.getProfit(), "%", 14));
                viewHolder.rightValue.setTextColor(ImageUtil.getChangeColor(item.getProfit()));

            }

            // Tapping the card title opens the stock's quote page.
            viewHolder.titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket());
                }
            });

        }


        /**
         * Holds one top-stock card's views. Both values use SingleFitTextView.
         */
        class GoldViewHolder extends RecyclerView.ViewHolder {
            final View itemView;
            View titleContainer;
            TextView titleText;
            TextView leftTitle, rightTitle;
            SingleFitTextView leftValue, rightValue;
            View anchorView, anchorLastView;

            public GoldViewHolder(View view) {
                super(view);
                itemView = view;
                anchorView = view.findViewById(R.id.anchorView);
                anchorLastView = view.findViewById(R.id.anchorLastView);
                titleContainer = view.findViewById(R.id.title_container);
                titleText = (TextView) view.findViewById(R.id.tv_title);
                leftTitle = (TextView) view.findViewById(R.id.tv_left_title);
                leftValue = (SingleFitTextView) view.findViewById(R.id.tv_left);
                rightTitle = (TextView) view.findViewById(R.id.tv_right_title);
                rightValue = (SingleFitTextView) view.findViewById(R.id.tv_right);

            }


        }
    }


}
