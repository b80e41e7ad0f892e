/*
 * Shows one futures contract's quote screen. It has a header with price and bid/ask figures, a
 * chart whose tab row picks the chart type, and a bottom pager of fragments for the contract. The
 * type field holds the selected chart type. Tab picks and the popup menu both write type, and
 * requestData turns type plus the time cursor into a presenter request. Tab 0 with the popup
 * closed sends id 32; any other state sends id 33. The presenter calls back through onData for
 * quote fields, setLastTime for the paging cursor and initClBottomForNet for the bottom buttons.
 * Orientation changes swap between a portrait layout and a full-screen landscape layout and
 * rebuild the chart tabs each time.
 */
package com.zentalia.futures.model.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teldavan.library.base.ViewPageFragmentAdapter;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.factory.UsePresenter;
import com.bramevan.library.rxjava.event.BusEvent;
import com.bramevan.library.rxjava.event.SubscribeEvent;
import com.bramevan.library.utils.DensityUtils;
import com.bramevan.library.utils.SpanUtils;
import com.bramevan.library.widget.CustomPopWindow;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.InterestAContractBean;
import com.zentalia.futures.data.MarketFuturesHomeBtnBean;
import com.zentalia.futures.data.MarketInfoBean;
import com.zentalia.futures.model.fragment.MarketDetailsFragment;
import com.zentalia.futures.model.fragment.MarketDishFragment;
import com.zentalia.futures.model.fragment.MarketF10Fragment;
import com.zentalia.futures.model.fragment.MarketNewsFragment;
import com.zentalia.futures.model.presenter.MarketInfoPresenter;
import com.zentalia.futures.norsatra.common.NorsaTraManager;
import com.zentalia.futures.norsatra.common.TargetManager;
import com.zentalia.futures.norsatra.data.IElementData;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.view.IndexView;
import com.zentalia.futures.norsatra.view.InfoView;
import com.zentalia.futures.norsatra.view.TimeImageView;
import com.zentalia.futures.norsatra.view.WaterLineView;
import com.zentalia.futures.norsatra.viewinteface.QuoteInfo;
import com.zentalia.futures.norsatra.viewinteface.QuoteKLine;
import com.zentalia.futures.util.AnimUtils;
import com.zentalia.futures.util.ListUtils;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SPUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.web.WebActivity;
import com.zentalia.futures.widget.AutofitViewPager;
import com.zentalia.futures.widget.StickyScrollView;
import com.zentalia.futures.widget.TipDialog;
import com.zentalia.futures.widget.round.RoundFrameLayout;
import com.zentalia.futures.widget.round.RoundLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is handed to the chart manager as both its K-line and info callback in initChart, so
 * loadMoreKLine, setCurData and cancelInfoData are driven by the chart views.
 */
@UsePresenter(value = MarketInfoPresenter.class)
public class MarketInfoActivity extends BaseRefreshActivity<MarketInfoPresenter>
        implements NestedScrollView.OnScrollChangeListener,
        TabLayout.OnTabSelectedListener, View.OnClickListener, QuoteKLine, QuoteInfo {

    /**
     * menuType and menuStr are parallel: the popup item showing menuStr[i] carries menuType[i] as
     * its tag. initChartMenu loops over menuStr's length, so only the first five menuType values
     * get a popup item.
     */
    private String[] menuType = {"4", "5", "7", "8", "9", "99"};
    private String[] menuStr = {"30分", "60分", "周K", "月K", "年K"};
    /**
     * Paging cursor sent only with id-33 requests. It is set by setLastTime and reset to "" on
     * every type change and on pull-to-refresh, so a new chart starts from the latest data.
     */
    private String time = ""; //分底使用
    /**
     * Must stay a numeric string, since initChart passes Integer.parseInt(type) to the chart. The
     * value "0" also decides whether onResume restarts the push and whether the landscape settings
     * panel is hidden.
     */
    public String type = "0";
    /**
     * Filled lazily by getImageManager; read it through that method, not directly.
     */
    private NorsaTraManager mInstance;
    StickyScrollView nestedScrollView;
    RelativeLayout viewPrice;
    LinearLayout viewMarket;
    TextView viewMarketShort;
    TextView viewMarketMain;
    TextView viewMarketTime;
    TextView viewMarketPrice;
    TextView tvMarketPrice;
    TextView tvMarketUpdown;
    RelativeLayout viewProgressBar;
    TextView tvMarketUpdownRate;
    TextView tvMarketOpenInterest;
    TextView tvMarketMasukura;
    TextView tvMarketUpPrice;
    TextView tvMarketUpMasukura;
    TextView tvMarketDownMasukura;
    TextView tvMarketDownPrice;
    ProgressBar progressbarUpdown;
    TextView tvMarketUpRate;
    TextView tvMarketDownRate;
    TabLayout tabLayoutChart;
    TabLayout tabLayout;
    AutofitViewPager viewPager;
    FrameLayout frameLayout;
    WaterLineView waterLineView;
    TimeImageView timeImageView;
    IndexView indexView;
    InfoView quoteInfoView;
    FrameLayout btnMarketTrade;
    ConstraintLayout viewMarketLandscape;
    TextView tvLsMarketName;
    TextView tvLsMarketShort;
    TextView tvLsMarketMain;
    TextView tvLsMarketTime;
    TextView tvLsMarketPrice;
    TextView tvLsMarketUpdown;
    TextView tvLsMarketUpdownRate;
    TextView tvLsMarketBuy;
    TextView tvLsMarketSell;
    TextView tvLsMarketToday;
    TextView tvLsMarketYesterday;
    TextView tvLsMarketInterest;
    TextView tvLsMarketMasukura;
    NestedScrollView scrollLsSetting;
    LinearLayoutCompat llScrollSetting;
    RadioGroup rgMarketIndexMain;  //主图指标
    RadioGroup rgMarketIndexVice;  //副图指标
    RoundLinearLayout cl_bottom;
    View line3;
    LinearLayout coordinatorLayout;//背景颜色
    /**
     * Read from the intent; onData ignores any bean whose contractID differs from it.
     */
    public String contractId;
    //是否是日内
    private boolean setLocalFlag;
    private ArrayList<String> mBeanStrList;
    private String mSymbol;
    private String futureType;
    private ImageView ivChartMore;
    private TextView tvChartMore;
    private CustomPopWindow customPopWindow;
    //是浅色模式还是深色模式
    private boolean isLightSkin;
    /**
     * Bottom buttons from the network. Index 0 is the main button and index 1 the second button,
     * and onClickBtn reads them by these indexes.
     */
    private List<MarketFuturesHomeBtnBean> mMarketFuturesHomeBeans;
    /**
     * Stays true until initClBottomForNet gets a non-empty list; onConfigurationChanged uses it to
     * restore cl_bottom when returning to portrait.
     */
    private boolean isHideBottom = true;
    private RoundFrameLayout mBtnMarketOpenAccount;
    private TextView tvMarketBottomOpenAccount, tvMarketBtnTrade;
    private InterestAContractBean futurePriceData;
    private TipDialog tipDialog;
    private SPUtils mSpUtils;
    private boolean isOption;
    //浏览vip status
    private Map<Integer, Boolean> vipStatusMap = new HashMap<>();

    /**
     * Must run before every other setup step, because all later code reads these fields; initView
     * calls it right after super.initView().
     */
    private void findView() {
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        viewPrice = findViewById(R.id.viewPrice);
        viewMarket = findViewById(R.id.view_market);
        viewMarketShort = findViewById(R.id.view_market_short);
        viewMarketMain = findViewById(R.id.view_market_main);
        viewMarketTime = findViewById(R.id.view_market_time);
        viewMarketPrice = findViewById(R.id.view_market_price);
        tvMarketPrice = findViewById(R.id.tv_market_price);
        tvMarketUpdown = findViewById(R.id.tv_market_updown);
        viewProgressBar = findViewById(R.id.viewProgressBar);
        tvMarketUpdownRate = findViewById(R.id.tv_market_updown_rate);
        tvMarketOpenInterest = findViewById(R.id.tv_market_openInterest);
        tvMarketMasukura = findViewById(R.id.tv_market_masukura);
        tvMarketUpPrice = findViewById(R.id.tv_market_up_price);
        tvMarketUpMasukura = findViewById(R.id.tv_market_up_masukura);
        tvMarketDownMasukura = findViewById(R.id.tv_market_down_masukura);
        tvMarketDownPrice = findViewById(R.id.tv_market_down_price);
        progressbarUpdown = findViewById(R.id.progressbar_updown);
        tvMarketUpRate = findViewById(R.id.tv_market_up_rate);
        tvMarketDownRate = findViewById(R.id.tv_market_down_rate);
        tabLayoutChart = findViewById(R.id.tab_layout_chart);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        frameLayout = findViewById(R.id.frame_layout);
        waterLineView = findViewById(R.id.waterLineView);
        timeImageView = findViewById(R.id.timeImageView);
        indexView = findViewById(R.id.indexView);
        quoteInfoView = findViewById(R.id.quoteInfoView);
        btnMarketTrade = findViewById(R.id.btn_market_trade);
        viewMarketLandscape = findViewById(R.id.viewMarketLandscape);
        tvLsMarketName = findViewById(R.id.tv_ls_market_name);
        tvLsMarketShort = findViewById(R.id.tv_ls_market_short);
        tvLsMarketMain = findViewById(R.id.tv_ls_market_main);
        tvLsMarketTime = findViewById(R.id.tv_ls_market_time);
        tvLsMarketPrice = findViewById(R.id.tv_ls_market_price);
        tvLsMarketUpdown = findViewById(R.id.tv_ls_market_updown);
        tvLsMarketUpdownRate = findViewById(R.id.tv_ls_market_updownRate);
        tvLsMarketBuy = findViewById(R.id.tv_ls_market_buy);
        tvLsMarketSell = findViewById(R.id.tv_ls_market_sell);
        tvLsMarketToday = findViewById(R.id.tv_ls_market_today);
        tvLsMarketYesterday = findViewById(R.id.tv_ls_market_yesterday);
        tvLsMarketInterest = findViewById(R.id.tv_ls_market_interest);
        tvLsMarketMasukura = findViewById(R.id.tv_ls_market_masukura);
        scrollLsSetting = findViewById(R.id.scroll_ls_setting);
        llScrollSetting = findViewById(R.id.llScrollSetting);
        rgMarketIndexMain = findViewById(R.id.rg_market_index_main);
        rgMarketIndexVice = findViewById(R.id.rg_market_index_vice);
        cl_bottom = findViewById(R.id.cl_bottom);
        line3 = findViewById(R.id.line3);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        mBtnMarketOpenAccount = findViewById(R.id.btn_market_open_account);
        tvMarketBottomOpenAccount = findViewById(R.id.tvMarketBottomOpenAccount);
        tvMarketBtnTrade = findViewById(R.id.tv_market_trade);
    }

    /**
     * Both trade views map to button 0 and both open-account views to button 1. Tapping the chart
     * frame asks for landscape and btn_close asks for portrait; the layout swap then happens in
     * onConfigurationChanged.
     */
    private void findViewForClick() {
        btnMarketTrade.setOnClickListener(v -> onClickBtn(0));
        tvMarketBtnTrade.setOnClickListener(v -> onClickBtn(0));
        tvMarketBottomOpenAccount.setOnClickListener(v -> onClickBtn(1));
        mBtnMarketOpenAccount.setOnClickListener(v -> onClickBtn(1));
        frameLayout.setOnClickListener(v -> {
            //全屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    /**
     * Kept as a field so the next initBottomViewPager call can clear the previous adapter's pages
     * before building a new one.
     */
    private ViewPageFragmentAdapter viewPageFragmentAdapter;

    /**
     * 添加viewPage 适配时， 需要切断已有的子碎片  避免重复添加
     */
    private void initBottomViewPager(boolean isNeedMarketDetailsTab) {
        viewPager.removeAllViews();
        tabLayout.removeAllTabs();
        if (viewPageFragmentAdapter != null) {
            viewPageFragmentAdapter.clearPages();
            viewPageFragmentAdapter.notifyDataSetChanged();
        }

        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
        // Titles and fragment classes are matched by index, so the string array must list its
        // titles in the same order as the classes. Removing "明细" together with
        // MarketDetailsFragment keeps the two lists aligned, and get(i) stays paired.
        List<String> strings = Arrays.asList(getResources().getStringArray(R.array.market_details_arrays));
        List<String> strings1 = new ArrayList<>(strings);
        List<Class> classes = Arrays.asList(MarketDetailsFragment.class, MarketDishFragment.class, MarketNewsFragment.class, MarketF10Fragment.class);
        List<Class> classes1 = new ArrayList<>(classes);
        if (!isNeedMarketDetailsTab) {
            strings1.remove("明细");
            classes1.remove(MarketDetailsFragment.class);
        }
        // A single Bundle is passed to every page, so each fragment gets the same contractId and
        // the isFromMarket flag.
        Bundle bundle = new Bundle();
        bundle.putString("contractId", contractId);
        bundle.putBoolean("isFromMarket", true);
        for (int i = 0; i < strings1.size(); i++) {
            viewPageFragmentAdapter.addPage(strings1.get(i), classes1.get(i), bundle);
            viewPageFragmentAdapter.notifyDataSetChanged();
        }
        // An offscreen limit equal to the page count keeps every page alive instead of rebuilding
        // pages on swipe.
        viewPager.setOffscreenPageLimit(classes1.size());
        viewPager.setAdapter(viewPageFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        DensityUtils.setTabIndicatorPadding(tabLayout, 25);
    }

    /**
     * Steps run in order: target data is loaded first, then the time, water-line and index views
     * are bound, then the chart is set up with the parsed type, and finally the radio groups are
     * bound. onRxBusEvent re-runs this whole sequence to refresh the chart.
     */
    private void initChart() {
        TargetManager.initTargetData(this, false);
        getImageManager().setTimeView(timeImageView, waterLineView, indexView, this, this, false); //绑定fSView
        getImageManager().initWaterLineView(Integer.parseInt(type), this); //初始化控件
        getImageManager().setTargetView(rgMarketIndexMain, rgMarketIndexVice, true, null); //绑定指标ui
    }

    //初始化更多菜单
    private void initChartMenu() {
        // Inflated without a parent; the popup window built below becomes the container.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_market_chart, null);
        RoundLinearLayout container = contentView.findViewById(R.id.market_chart_menu);
        //根据皮肤状态 显示背景和字体颜色
        if (isLightSkin) {
            container.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_f4f5f7));
            container.getDelegate().setStrokeColor(ContextCompat.getColor(this, R.color.qihuo_color_f4f5f7));
        }
        // Each item's tag is its menuType value, and its click goes to this activity's onClick,
        // which reads the tag as the new type.
        for (int i = 0; i < menuStr.length; i++) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(this, 78), DensityUtils.dp2px(this, 36));
            textView.setLayoutParams(layoutParams);
            textView.setId(View.generateViewId());
            textView.setText(menuStr[i]);
            textView.setTextColor(isLightSkin ? ContextCompat.getColor(this, R.color.qihuo_color_4b4e56) :
                    ContextCompat.getColor(this, R.color.color_c5));
            textView.setTextSize(14);
            textView.setTag(menuType[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(this);
            container.addView(textView);
        }
        // Built once here. requestData and onClick both read customPopWindow, so initTab creates
        // it before the chart tab listener is attached.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .create();
    }

    /**
     * The start helpers never put setLocalFlag, so an activity launched through them reads false.
     */
    private void initDataByIntent() {
        contractId = getIntent().getStringExtra("contractId");
        mSymbol = getIntent().getStringExtra("symbol");
        setLocalFlag = getIntent().getBooleanExtra("setLocalFlag", false);
        futureType = getIntent().getStringExtra("futureType");
        mBeanStrList = getIntent().getStringArrayListExtra("beanStrList");
    }

    /**
     * The popup is created first so that customPopWindow exists before any tab selection can reach
     * requestData.
     */
    private void initTab() {
        initChartMenu();
        initTabChart();
        initTabViewPager();
    }

    /**
     * Listeners are cleared first and re-added only after the default tab is selected, so
     * rebuilding and pre-selecting tabs fire no request. In portrait the last title becomes the
     * custom "more" tab; landscape has no such tab, and a type missing from the landscape list
     * falls back to tab 0.
     */
    private void initTabChart() {
        tabLayoutChart.clearOnTabSelectedListeners();
        tabLayoutChart.removeAllTabs();
        int select = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            String[] titles = getResources().getStringArray(R.array.market_chart_arrays);
            String[] types = getResources().getStringArray(R.array.market_chart_type_arrays);
            for (int i = 0; i < titles.length; i++) {
                if (i == titles.length - 1) {
                    // The custom view's text and icon are kept in tvChartMore and ivChartMore so
                    // onClick and onTabSelected can relabel and tint the more tab.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_tab_market, tabLayoutChart, false);
                    tvChartMore = view.findViewById(R.id.tv_tab_text);
                    ivChartMore = view.findViewById(R.id.tv_tab_icon);
                    tabLayoutChart.addTab(tabLayoutChart.newTab().setCustomView(view));
                } else {
                    tabLayoutChart.addTab(tabLayoutChart.newTab().setTag(types[i]).setText(titles[i]));
                }
                // types[i] is read for every title, so the type array must be at least as long as
                // the title array. Example: if type is "5" and types[5] differs, the inner loop
                // matches menuType[1] at i == 5, labels the more tab "60分" and selects tab 5.
                if (TextUtils.equals(types[i], type)) {
                    select = i;
                } else if (i == 5) //已经是更多其中之一
                {
                    for (int j = 0; j < menuType.length; j++) {
                        if (TextUtils.equals(menuType[j], type)) {
                            tvChartMore.setText(menuStr[j]);
                            select = 5;
                        }
                    }
                }
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            String[] titles = getResources().getStringArray(R.array.market_chart_landscape_arrays);
            String[] types = getResources().getStringArray(R.array.market_chart_type_landscape_arrays);
            for (int i = 0; i < titles.length; i++) {
                if (TextUtils.equals(types[i], type)) {
                    select = i;
                }
                tabLayoutChart.addTab(tabLayoutChart.newTab().setTag(types[i]).setText(titles[i]));
            }
        }

        // Requires at least one tab; getTabAt returns null for an index that does not exist.
        tabLayoutChart.getTabAt(select).select(); //设置默认标志
        tabLayoutChart.addOnTabSelectedListener(this);
        DensityUtils.setTabIndicatorPadding(tabLayoutChart, 10);
    }

    /**
     * For futureType "3" the bid/ask ratio bar is hidden and the pager is built without the
     * details tab.
     */
    private void initTabViewPager() {
        if ("3".equals(futureType)) {
            viewProgressBar.setVisibility(View.GONE);
            initBottomViewPager(false);
        } else {
            initBottomViewPager(true);
        }
    }

    /**
     * 按钮点击 ：0 -> 主按钮（交易） 1-> 开户
     *
     * @param btnId 按钮在列表中的位置
     */
    private void onClickBtn(int btnId) {
        // Taps do nothing until initClBottomForNet has stored a list long enough to hold the
        // requested index.
        if (ListUtils.isEmpty(mMarketFuturesHomeBeans) || mMarketFuturesHomeBeans.size() <= btnId) {
            return;
        }
        MarketFuturesHomeBtnBean btnBean = mMarketFuturesHomeBeans.get(btnId);
        int jumpType = btnBean.getJumpType();
        // A jump type other than 1, 2 or 3 is ignored; type 1 opens the bean's address in the web
        // screen with an empty title.
        switch (jumpType) {
            case 1:
                WebActivity.start(this, btnBean.getJumpAddress(), "");
                break;
            case 2:
                VarietyRankActivity.start(this);
                break;
            case 3:
                WarehouseListActivity.start(this);
                break;
        }
    }

    //获取浏览vip状态
    private void requestClStatus() {
        // Sent through the presenter with only id 410 set.
        getPresenter().request(new QihuoRequestContext(410));
    }

    /**
     * The shorter overloads pass futureType "0" and a null bean list. With a null list,
     * getStringArrayListExtra later yields null.
     */
    public static void start(Context context, String contractId, String symbol) {
        start(context, contractId, symbol, "0", null);
    }

    public static void start(Context context, String contractId, String symbol, String futureType) {
        start(context, contractId, symbol, futureType, null);
    }

    public static void start(Context context, String contractId, String symbol, String futureType, ArrayList<String> beanStrList) {
        Intent starter = new Intent(context, MarketInfoActivity.class);
        starter.putExtra("contractId", contractId);
        starter.putExtra("symbol", symbol);
        starter.putExtra("futureType", futureType);
        starter.putStringArrayListExtra("beanStrList", beanStrList);
        context.startActivity(starter);
    }

    /**
     * Undoes setCurData. Pull-to-refresh is re-enabled only in portrait, because landscape keeps
     * it off.
     */
    @Override
    public void cancelInfoData() {
        tabLayoutChart.setVisibility(View.VISIBLE);
        quoteInfoView.setVisibility(View.GONE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Keyed by the simple class name, the same key that onBackPressed and onDestroy pass to
     * clearInstance.
     */
    public NorsaTraManager getImageManager() {
        if (mInstance == null) {
            mInstance = NorsaTraManager.getInstance(getClass().getSimpleName());
        }
        return mInstance;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_market_info;
    }

    public AutofitViewPager getViewPager() {
        return viewPager;
    }

    /**
     *  隐藏底部控件
     *  显示主按钮
     */

    public void initClBottomForNet(List<MarketFuturesHomeBtnBean> beans) {
        // Returns early if the views are not bound yet. An empty or null list hides the whole bar
        // and marks it hidden for later orientation changes.
        if (cl_bottom == null) return;
        mMarketFuturesHomeBeans = beans;
        cl_bottom.setVisibility(ListUtils.isEmpty(beans) ? View.GONE : View.VISIBLE);

        isHideBottom = ListUtils.isEmpty(beans);
        if (!isHideBottom) {
            // The main button's icon loads asynchronously through Glide, and the null check guards
            // the callback that sets it as the left drawable once ready.
            MarketFuturesHomeBtnBean btnBean = mMarketFuturesHomeBeans.get(0);
            tvMarketBtnTrade.setText(btnBean.getBtnName());
            //必须请求图片
            Glide.with(this).load(btnBean.getBtnIconUrl())
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (tvMarketBtnTrade != null)
                                tvMarketBtnTrade.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                        }
                    });

            // Example: a one-element list shows only the main button and hides the second one; two
            // or more elements show both, and elements past index 1 are not displayed.
            if (mMarketFuturesHomeBeans.size() > 1) {
                MarketFuturesHomeBtnBean bean = mMarketFuturesHomeBeans.get(1);
                mBtnMarketOpenAccount.setVisibility(View.VISIBLE);
                tvMarketBottomOpenAccount.setText(bean.getBtnName());
                Glide.with(this).load(bean.getBtnIconUrl())
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                if (tvMarketBottomOpenAccount != null)
                                    tvMarketBottomOpenAccount.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                            }
                        });

            } else {
                mBtnMarketOpenAccount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        // The steps run in a fixed order. Views are bound first. Intent data is read before
        // setContractId and the 410 request. Tabs are built before the chart is set up.
        super.initView();
        findView();
        if (SkinUtils.isLightSkin()) {
            findViewById(R.id.coordinatorLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_c5));
        } else {
            findViewById(R.id.coordinatorLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_1F222D));
            findViewById(R.id.llMarketInfo).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_c5));
        }
        findViewForClick();


        // Assigned before the settings panel drawables below, initChartMenu and onData read it;
        // with true, every ternary on it picks the light resource.
        isLightSkin = true;

        initDataByIntent();
        viewMarket.setVisibility(View.VISIBLE);
        nestedScrollView.setOnScrollChangeListener(this);
        // Must follow initDataByIntent, because contractId is null until the intent has been read.
        getPresenter().setContractId(contractId);
        requestClStatus();
        //右侧设置界面
        scrollLsSetting.setBackground(ContextCompat.getDrawable(this, isLightSkin ?
                R.drawable.shape_scroll_border_e5e5e5 : R.drawable.shape_scroll_border));
        llScrollSetting.setDividerDrawable(ContextCompat.getDrawable(this, isLightSkin ?
                R.drawable.divider_market_setting_dddddd : R.drawable.divider_market_setting_c14));

        setTipView(frameLayout);
        initTab();
        initChart();

    }

    /**
     * Reuses requestData, which sends the cursor last stored by setLastTime with the K-line
     * request, so the chart pages further back.
     */
    @Override
    public void loadMoreKLine() {
        requestData();
    }

    /**
     * Any requested orientation other than portrait is first switched to portrait. Only a back
     * press already in portrait clears the chart manager and leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            NorsaTraManager.clearInstance(getClass().getSimpleName());
            super.onBackPressed();
        }
    }

    /**
     * Only popup items register this listener, so the cast to TextView holds and the tag is a
     * menuType value. requestData runs before dismiss, so the popup still counts as showing and
     * the request goes out as id 33 even when tab 0 is selected.
     */
    @Override
    public void onClick(View v) {
        getTipsHelper().setTipsEnabled(true);
        TextView view = (TextView) v;
        tvChartMore.setText(view.getText());
        type = String.valueOf(v.getTag());
        time = "";
        getPresenter().screenChange(type);
        requestData(); //刷新数据

        customPopWindow.dismiss();
    }

    /**
     * initTabChart runs first because portrait and landscape use different tab arrays. The rest
     * shows or hides the blocks for the new orientation, and screenChange then tells the presenter
     * the current type.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initTabChart(); //手动横屏的时候刷新K线图Tab栏字体

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            setScroll(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
            findViewById(R.id.line4).setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            viewPrice.setVisibility(View.VISIBLE);
            if ("3".equals(futureType)) {
                viewProgressBar.setVisibility(View.GONE);
            } else {
                viewProgressBar.setVisibility(View.VISIBLE);
            }
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            btnMarketTrade.setVisibility(View.VISIBLE);
            if (isHideBottom)
                cl_bottom.setVisibility(View.GONE);
            else
                cl_bottom.setVisibility(View.VISIBLE);
            viewMarketLandscape.setVisibility(View.GONE);
            scrollLsSetting.setVisibility(View.GONE);
            getImageManager().setHorizontalBoo(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    DensityUtils.dp2px(this, 260), 1);
            frameLayout.setLayoutParams(layoutParams);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            setScroll(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.line2).setVisibility(View.GONE);
            findViewById(R.id.line3).setVisibility(View.GONE);
            findViewById(R.id.line4).setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            viewPrice.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            cl_bottom.setVisibility(View.GONE);
            viewProgressBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            btnMarketTrade.setVisibility(View.GONE);
            viewMarketLandscape.setVisibility(View.VISIBLE); //行情数据界面
            // Chart type "0" has no indicator settings, so the side panel appears only for the
            // other types.
            scrollLsSetting.setVisibility(type.equals("0") ? View.GONE : View.VISIBLE); //指标明细
            nestedScrollView.scrollTo(0, 0);
            getImageManager().setHorizontalBoo(true);

            // The chart frame is sized to fill the landscape screen. For example, a width of 1080
            // px minus a 60 px status bar minus 95 dp (285 px at density 3) gives 735 px.
            int height = DensityUtils.getScreenWidth(this) - DensityUtils.getStatusBarHeight(this) - DensityUtils.dp2px(this, 95);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height, 1);
            frameLayout.setLayoutParams(layoutParams);
        }
        getPresenter().screenChange(type);
    }

    /**
     * A bean for another contract is dropped, so late responses from a previous contract cannot
     * overwrite the screen.
     */
    public void onData(MarketInfoBean marketDetailsBean) {
        if (!TextUtils.equals(contractId, marketDetailsBean.contractID)) {
            return;
        }
        setTitle(String.format("%s", marketDetailsBean.contractName));
        viewMarketShort.setVisibility(TextUtils.isEmpty(marketDetailsBean.exShort) ? View.GONE : View.VISIBLE);
        viewMarketShort.setText(marketDetailsBean.exShort);
        viewMarketMain.setVisibility(TextUtils.isEmpty(marketDetailsBean.contractFlag) ? View.GONE : View.VISIBLE);
        viewMarketMain.setText(marketDetailsBean.contractFlag);
        // Flags "连" and "指" switch the portrait tag to the highlight colour, while the landscape
        // tag below switches only for "连". Exceptions from either block are swallowed.
        try { //远期合约和指数背景色不一样
            String contractFlag = marketDetailsBean.contractFlag;
            if (contractFlag != null && (contractFlag.equals("连") || marketDetailsBean.contractFlag.equals("指"))) {
                viewMarketMain.setBackgroundColor(BaseApplication.getContext().getResources().getColor(R.color.qihuo_color_f3ad00));
            }
        } catch (Exception e) {
        }
        futurePriceData = marketDetailsBean.futurePriceData;

        viewMarketTime.setText(marketDetailsBean.tradestatustext); //交易状态
        // Combined one-line price text that onScrollChange shows in the header once the full price
        // block scrolls away.
        viewMarketPrice.setText(String.format("%s %s %s",
                QuoteUtils.getValue(marketDetailsBean.nowV), marketDetailsBean.upDown, marketDetailsBean.upDownRate));
        tvMarketPrice.setText(QuoteUtils.getValue(marketDetailsBean.nowV));
        tvMarketPrice.setTextColor(QuoteUtils.getValueColor(marketDetailsBean.nowV));
        tvMarketUpdown.setText(marketDetailsBean.upDown);
        tvMarketUpdown.setTextColor(QuoteUtils.getValueColor(marketDetailsBean.upDown));
        tvMarketUpdownRate.setText(marketDetailsBean.upDownRate);
        tvMarketUpdownRate.setTextColor(QuoteUtils.getValueColor(marketDetailsBean.upDownRate));
        tvMarketOpenInterest.setText(marketDetailsBean.openInterest);
        tvMarketMasukura.setText(marketDetailsBean.masukura);
        tvMarketUpPrice.setText(QuoteUtils.getValue(marketDetailsBean.bidP));
        tvMarketUpPrice.setTextColor(ContextCompat.getColor(this, R.color.qihuo_color_c71));
        tvMarketUpMasukura.setText(marketDetailsBean.bids);
        tvMarketUpRate.setText(marketDetailsBean.bidsRatio);
        tvMarketDownPrice.setText(QuoteUtils.getValue(marketDetailsBean.askP));
        tvMarketDownPrice.setTextColor(ContextCompat.getColor(this, R.color.qihuo_color_c8));
        tvMarketDownMasukura.setText(marketDetailsBean.asks);
        tvMarketDownRate.setText(marketDetailsBean.asksRatio);
        // The bar's fill follows the bid ratio, so the bid and ask sides share its width.
        progressbarUpdown.setProgress(QuoteUtils.getValueReplace(marketDetailsBean.bidsRatio));

        tvLsMarketName.setText(String.format("%s(%s)", marketDetailsBean.contractName, marketDetailsBean.symbol));
        tvLsMarketShort.setText(marketDetailsBean.exShort);
        tvLsMarketMain.setVisibility(TextUtils.isEmpty(marketDetailsBean.contractFlag) ? View.GONE : View.VISIBLE);
        tvLsMarketMain.setText(marketDetailsBean.contractFlag);
        try { //远期合约背景色不一样
            String contractFlag = marketDetailsBean.contractFlag;
            if (contractFlag != null && contractFlag.equals("连")) {
                tvLsMarketMain.setBackgroundColor(BaseApplication.getContext().getResources().getColor(R.color.qihuo_color_f3ad00));
            }
        } catch (Exception e) {
        }
        tvLsMarketTime.setText(marketDetailsBean.tradestatustext); //交易状态
        tvLsMarketPrice.setText(QuoteUtils.getValue(marketDetailsBean.nowV));
        tvLsMarketPrice.setTextColor(QuoteUtils.getValueColor(marketDetailsBean.nowV));
        tvLsMarketUpdown.setText(marketDetailsBean.upDown);
        tvLsMarketUpdown.setTextColor(QuoteUtils.getValueColor(marketDetailsBean.upDown));
        tvLsMarketUpdownRate.setText(marketDetailsBean.upDownRate);
        tvLsMarketUpdownRate.setTextColor(QuoteUtils.getValueColor(marketDetailsBean.upDownRate));

        // Builds the label, then the bid price coloured by QuoteUtils.getValueColor, then the bid
        // volume in parentheses in the skin's text colour; the sell line repeats this with the ask
        // fields.
        tvLsMarketBuy.setText(new SpannableStringBuilder()
                .append("买入").append(" ")
                .append(SpanUtils.colorText(QuoteUtils.getValue(marketDetailsBean.bidP), QuoteUtils.getValueColor(marketDetailsBean.bidP)))
                .append(SpanUtils.colorText("(" + marketDetailsBean.bids + ")", ContextCompat.getColor(this, isLightSkin ? R.color.qihuo_color_1F222D : R.color.qihuo_color_c5))));
        tvLsMarketSell.setText(new SpannableStringBuilder()
                .append("卖出").append(" ")
                .append(SpanUtils.colorText(QuoteUtils.getValue(marketDetailsBean.askP), QuoteUtils.getValueColor(marketDetailsBean.askP)))
                .append(SpanUtils.colorText("(" + marketDetailsBean.asks + ")", ContextCompat.getColor(this, isLightSkin ? R.color.qihuo_color_1F222D : R.color.qihuo_color_c5))));
        tvLsMarketToday.setText(SpanUtils.colorTextWithSuffix("今开 " + QuoteUtils.getValue(marketDetailsBean.openP),
                QuoteUtils.getValue(marketDetailsBean.openP), QuoteUtils.getValueColor(marketDetailsBean.openP)));
        tvLsMarketYesterday.setText(SpanUtils.colorTextWithSuffix("昨结 " + marketDetailsBean.preSettlementPrice,
                marketDetailsBean.preSettlementPrice, ContextCompat.getColor(this, isLightSkin ? R.color.qihuo_color_1F222D : R.color.color_c5)));
        tvLsMarketInterest.setText(SpanUtils.colorTextWithSuffix("持仓 " + marketDetailsBean.openInterest,
                marketDetailsBean.openInterest, ContextCompat.getColor(this, isLightSkin ? R.color.qihuo_color_1F222D : R.color.color_c5)));
        tvLsMarketMasukura.setText(SpanUtils.colorTextWithSuffix("增仓 " + marketDetailsBean.masukura,
                marketDetailsBean.masukura, ContextCompat.getColor(this, isLightSkin ? R.color.qihuo_color_1F222D : R.color.color_c5)));
    }

    /**
     * The cached field is dropped before the shared instance is cleared, so no reference outlives
     * the screen.
     */
    @Override
    protected void onDestroy() {
        mInstance = null;
        NorsaTraManager.clearInstance(getClass().getSimpleName());
        super.onDestroy();
    }

    /**
     * The push with id 32 is stopped whenever the screen leaves the foreground; onResume decides
     * whether to restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        //暂停报价推送
        getPresenter().stop(32);
    }

    /**
     * 下拉刷新 ，刷新K线
     */
    @Override
    protected void onRefreshing() {
        time = "";
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The push restarts only when it was unsubscribed and the first chart type is active,
        // because K-line types are fetched with id 33 instead.
        if (getPresenter().isUnsubscribed(32) && TextUtils.equals("0", type)) {
            //恢复报价推送 仅在分时状态下
            getPresenter().start(32);
        }
    }

    @Override
    protected boolean isNeedFirstLoading() {
        return false;
    }

    /**
     * 续命
     */
    @SuppressWarnings("unused")
    @SubscribeEvent(code = 99)
    public void onRxBusEvent(BusEvent message) {
        // Only code 0 acts. The chart is rebuilt and the presenter told the type again. A new
        // fetch is sent only in K-line mode, meaning another tab is selected or the popup is open,
        // while the first tab relies on the restarted push.
        if (message.getCode() == 0) {
            initChart(); //刷新图片
            getPresenter().screenChange(type);
            if (tabLayoutChart != null && customPopWindow != null &&
                    (tabLayoutChart.getSelectedTabPosition() != 0 || customPopWindow.getPopupWindow().isShowing())) {
                requestData(); //分钟k 续命
            }
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The check is posted so it runs after the scroll has been laid out. A top position of 0
        // or less means the price block has reached the screen top, and the animations play only
        // when the visible header actually changes.
        nestedScrollView.post(() -> {
            if (viewPrice == null) return;
            int[] location = new int[2];
            viewPrice.getLocationOnScreen(location);
            if (location[1] <= 0) {
                if (!viewMarketPrice.isShown()) {
                    AnimUtils.startAnimation(MarketInfoActivity.this, viewMarket, R.anim.bottom_out);
                    AnimUtils.startAnimation(MarketInfoActivity.this, viewMarketPrice, R.anim.bottom_in);
                }
                viewMarket.setVisibility(View.GONE);
                viewMarketPrice.setVisibility(View.VISIBLE);
            } else {
                if (!viewMarket.isShown()) {
                    AnimUtils.startAnimation(MarketInfoActivity.this, viewMarket, R.anim.top_in);
                    AnimUtils.startAnimation(MarketInfoActivity.this, viewMarketPrice, R.anim.top_out);
                }
                viewMarket.setVisibility(View.VISIBLE);
                viewMarketPrice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reselecting reruns the selection logic, so tapping the more tab again reopens the popup and
     * tapping the current type refetches it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // ivChartMore is set only when portrait tabs are built, so nothing happens before that.
        if (ivChartMore == null) return;
        // In portrait, tab 5 is the more tab. It only opens the popup and does not change type;
        // the choice is applied in onClick.
        if (tab.getPosition() == 5 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ivChartMore.setColorFilter(ContextCompat.getColor(this, R.color.color_c5));
            customPopWindow.showAsDropDown(tab.getCustomView());
        } else {
            getTipsHelper().setTipsEnabled(true);
            if (tvChartMore != null)
                tvChartMore.setText("更多");
            ivChartMore.setColorFilter(ContextCompat.getColor(this, R.color.color_c6));
            // The tag comes from the type array matched to the tab in initTabChart.
            type = String.valueOf(tab.getTag());
            time = "";
            if (scrollLsSetting != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                scrollLsSetting.setVisibility(TextUtils.equals(type, "0") ? View.GONE : View.VISIBLE);
            }
            getPresenter().screenChange(type);
            requestData(); //刷新数据
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void requestData() {
        // With tab 0 selected and the popup closed, id 32 is sent without a time. Otherwise the
        // id-32 push is stopped and id 33 is sent with the cursor. Example: selecting a K-line tab
        // at position 2 sends id 33 with the current time value.
        int position = tabLayoutChart.getSelectedTabPosition();
        QihuoRequestContext context = new QihuoRequestContext();
        if (position == 0 &&
                !customPopWindow.getPopupWindow().isShowing()) //分时
        {
            context.setRequestID(32);
        } else          //K线
        {
            getPresenter().stop(32); //单独停止请求分时数据
            context.setRequestID(33);
            context.setTime(time);
        }
        context.setType(type);
        context.setContractID(contractId);
        getPresenter().request(context);
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    /**
     * While the chart reports a focused element, the info view replaces the tab row and
     * pull-to-refresh is off; cancelInfoData reverses all three changes.
     */
    @Override
    public void setCurData(IElementData elementData, int drawType, IEntityData imageData) {
        tabLayoutChart.setVisibility(View.GONE);
        quoteInfoView.setVisibility(View.VISIBLE);
        quoteInfoView.setQuoteInfoData(elementData, drawType, imageData);
        refreshLayout.setEnabled(false);
    }

    /**
     * Stores the cursor that the next id-33 request sends.
     */
    public void setLastTime(String time) {
        this.time = time;
    }

    /**
     * Refresh is disabled in both modes. The touch listener returns !bol, so with false every
     * touch is consumed and the scroll view cannot move in landscape.
     */
    public void setScroll(boolean bol) {
        refreshLayout.setEnabled(false);
        nestedScrollView.setOnTouchListener((v, event) -> !bol);
    }

    @SuppressWarnings("unused")
    @SubscribeEvent
    public void onRxBusEvent(String message) {

    }

}
