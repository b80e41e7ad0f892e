/*
 * Activity screen for reversal tracking. onCreate finds the views, wires the back, help and search
 * buttons, and queues request 640 with the user token and paging values. The result comes back
 * through updateViewData, which parses it, keeps it and hands it to showResponse. showResponse
 * fills the column headers and the two-line title and rebuilds a horizontal strip of ranked stock
 * cards. Below the strip, a ViewPager shows three fragments that are created lazily and keyed "0",
 * "1" and "2". The activity listens on EventBus only between onStart and onStop, and a sticky
 * login event sends the request again.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantReverseItemData;
import com.talrevel.stock.data.entity.QuantReverseResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.event.RequestResult;
import com.talrevel.stock.fragment.QuantReverseTabFragment;
import com.talrevel.stock.fragment.trade.UserLoginEvent;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @title:  反转追击首页.
 * @description: 反转追击首页.
 */
public class QuantReverseHomeActivity extends SystemBasicSubActivity {

    /**
     * The order of these titles matches fragment ids 0, 1 and 2 in setTabSelection, and its length
     * sets the page count and the offscreen limit.
     */
    private static final String[] tabTitles = new String[] { "短线", "中线", "长线" };

    private MyPagerAdapter pagerAdapter;
    private int currentPage = 0;
    private LayoutInflater inflater;

    View searchButton;
    View helpButton;
    View backButton;
    TextView titleView;
    TextView updateTimeView;

    private ViewPager viewPager;
    private QuantReverseTabFragment shortFragment, midFragment, longFragment;

    /**
     * Set from each parsed response, so the help button opens whatever URL the latest response
     * gave.
     */
    private String tipsUrl;
    /**
     * Only read in requestRankList, so every request asks for page 1 with 10 items.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Holds the last response that parsed; empty or unparsable results leave it unchanged.
     */
    QuantReverseResponse response;

    View horizonLayout;
    /**
     * Ranked items from the latest response that refreshRankList draws as cards.
     */
    List<QuantReverseItemData> rankTop;
    LinearLayout rankContainer;

    View contentContainer;
    TextView column1Title;
    TextView column2Title;
    TextView column3Title;

    /**
     * 初始化事件
     */
    private void initData() {
        // Content stays hidden until showResponse makes it visible, so empty headers never show
        // before data arrives.
        contentContainer.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuantReverseHomeActivity.this.finish();
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the help click in the cache under a fixed key before opening the tips
                // page.
                QuantNavigator.saveKeyValueToCache("pupil_help_click", "");
                FundPageNavigator.openWebPage("", tipsUrl);
            }
        });



        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setType(102);//102搜索
                // The context typed 102 travels with the navigation to LocalSearchActivity.
                moveNextActivity(LocalSearchActivity.class, activityRequestContext);

            }
        });

    }

    /**
     * 实例化试图控件
     */
    private void initView() {
        inflater = LayoutInflater.from(this);

        horizonLayout = findViewById(R.id.horizonLayout);
        rankContainer = findViewById(R.id.hScrollView);

        updateTimeView = findViewById(R.id.tv_update_time);
        searchButton = findViewById(R.id.img_search);
        helpButton = findViewById(R.id.titlebar_innerhelp);
        backButton = findViewById(R.id.layout_back);
        titleView = findViewById(R.id.tv_titleName);
        contentContainer = findViewById(R.id.content_container);
        column1Title = findViewById(R.id.tv_column_title1);
        column2Title = findViewById(R.id.tv_column_title2);
        column3Title = findViewById(R.id.tv_column_title3);

        viewPager = findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Converts 4dp to pixels with the screen density; for example, density 2.0 gives an 8px
        // gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
        // A limit equal to the tab count keeps all three fragments alive while swiping, so they
        // are not destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("短线"));
        tabLayout.addTab(tabLayout.newTab().setText("中线"));
        tabLayout.addTab(tabLayout.newTab().setText("长线"));
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels shown come from
        // MyPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }




    /**
     * Builds the parameter list and queues request 640; the reply arrives in updateViewData under
     * the same id.
     */
    private void requestRankList() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));//用户usertoken
        params.add(new KeyValueData("pageIndex", pageIndex));
        params.add(new KeyValueData("pageSize", pageSize));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(640);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void refreshRankList() {
            if (!CommonUtils.isListEmpty(rankTop)) {
                horizonLayout.setVisibility(View.VISIBLE);
                // Clears the old cards first, so a repeat refresh (for example, after login)
                // replaces the strip instead of adding duplicates.
                rankContainer.removeAllViews();
                for (int i = 0; i < rankTop.size(); i++) {
                    final QuantReverseItemData itemData = rankTop.get(i);
                    View view = inflater.inflate(R.layout.item_quant_reverse_home_gold, null);
                    // A spacer follows each card, 10dp wide by default.
                    TextView spacer = new TextView(this);
                    spacer.setWidth(AppEnvironment.dpToPx(10.0F, this));

                    TextView itemName = view.findViewById(R.id.tv_title);
                    TextView tvTitleFlag = view.findViewById(R.id.tv_title_flag);
                    TextView tvUpdownrateName = view.findViewById(R.id.tv_updownrate);
                    TextView tvPriceName = view.findViewById(R.id.tv_price_title);
                    TextView itemPrice = view.findViewById(R.id.tv_price);


                    tvPriceName.setText("信号时间");
                    itemName.setText(itemData.getStockName());
                    tvUpdownrateName.setText(StockDisplayUtils.applySizeSpanToSubstring(itemData.getRatio(),"%",14));

                    itemPrice.setText(itemData.getSignalTime());

                    // The first card gets a 15dp leading spacer and the last card's trailing
                    // spacer widens to 15dp. With three items the strip is 15, card, 10, card, 10,
                    // card, 15. With one item only the i == 0 branch runs, so its trailing spacer
                    // stays 10dp.
                    if (i == 0) {
                        TextView temp2 = new TextView(this);
                        temp2.setWidth(AppEnvironment.dpToPx(15.0F, this));
                        rankContainer.addView(temp2);
                    }
                    else if (i == rankTop.size() - 1) {
                        spacer.setWidth(AppEnvironment.dpToPx(15.0F, this));
                    }

                    tvTitleFlag.setText(itemData.getTypeName());
                    // Type codes "0", "1" and "2" pick colors C12, C15 and C13; any other value
                    // keeps the layout's own background for the flag.
                    if ("0".equals(itemData.getType()))
                    {
                        tvTitleFlag.setBackgroundColor(getResColor(R.color.C12));
                    }
                    else if ("1".equals(itemData.getType()))
                    {
                        tvTitleFlag.setBackgroundColor(getResColor(R.color.C15));
                    }
                    else if ("2".equals(itemData.getType()))
                    {
                        tvTitleFlag.setBackgroundColor(getResColor(R.color.C13));
                    }

                    rankContainer.addView(view);
                    rankContainer.addView(spacer);
                    // itemData is final per iteration, so each card's listener opens its own
                    // stock.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation only happens when the market string is non-empty; the
                            // market is mapped to an id and passed along with the item's codes and
                            // name.
                            if (!CommonUtils.isStringEmpty(itemData.getMarket())) {
                                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(itemData.getMarket()), itemData.getInnerCode(), itemData.getStockCode(), itemData.getStockName(), itemData.getMarket());
                            }
                        }
                    });
                }

            } else {
                // With no ranked items the whole strip is hidden.
                horizonLayout.setVisibility(View.GONE);
            }
    }






    /**
     * 显示响应
     * @param response QuantReverseResponse 请求数据
     */
    private void showResponse(final QuantReverseResponse response) {

        // Shows the content, stores the tips URL and ranked list, and fills the headers before
        // rebuilding the strip, which reads rankTop.
        contentContainer.setVisibility(View.VISIBLE);
        tipsUrl = response.getTipsUrl();
        rankTop = response.getRankTop();

        column1Title.setText(response.getTopName());
        column2Title.setText(response.getTitle());
        // The slogan appears twice: here wrapped in parentheses, and below as the second title
        // line.
        column3Title.setText("(" + response.getSlogon() + ")");

        String title = "反转追击\n" + response.getSlogon();
        // Passes the title, the slogan, color C4 and 10 to the display helper, which works on the
        // first match of the slogan in the title.
        titleView.setText(StockDisplayUtils.colorizeFirstMatch(title, response.getSlogon(), R.color.C4, 10));

        refreshRankList();


    }

    /**
     * Fragment 转换
     *
     * @param id Integer 标识
     * @return Fragment Fragment
     */
    private Fragment setTabSelection(int id) {

        // Each fragment is created once and reused on later calls; ids outside 0 to 2 return null,
        // but getCount limits callers to those three.
        Fragment fragment;
        switch (id) {

            case 0:
                if (shortFragment == null) {
                    shortFragment = QuantReverseTabFragment.newInstance("0");
                }
                fragment = shortFragment;
                break;
            case 1:
                if (midFragment == null) {
                    midFragment = QuantReverseTabFragment.newInstance("1");
                }
                fragment = midFragment;
                break;
            case 2:
                if (longFragment == null) {
                    longFragment = QuantReverseTabFragment.newInstance("2");
                }
                fragment = longFragment;
                break;
            default:
                fragment = null;

        }
        return fragment;
    }




    /**
     * 被创建时默认加载
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData because initData sets listeners on the views that
        // initView looks up; refreshData then starts the first request.
        initView();
        initData();
        refreshData();
    }


    @Override
    public void onStart() {
        super.onStart();
        //注册事件
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, a login posted while the activity was stopped is
     * delivered when onStart registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent event) {
        refreshData();
        // Removing the sticky event stops the same login from triggering another refresh on every
        // later onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 刷新
     */
    @Override
    protected void refreshData() {
        // Every refresh sends a new request 640 with the same page values.
        requestRankList();
    }

    /**
     * 布局
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_reverse_home);
    }

    /**
     * 更新试图
     * @param resultStr String 请求内容
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Every result is rebroadcast as a RequestResult for other subscribers, whatever its id,
        // before this activity handles its own case.
        EventBus.getDefault().post(new RequestResult(requestID, resultStr));
        switch (requestID) {

            case 640: {
                // An empty result or a failed parse returns early, leaving the screen as it was.
                if (CommonUtils.isStringEmpty(resultStr)) {
                    return;
                }
                QuantReverseResponse response = CommonResolver.fromJson4(resultStr, QuantReverseResponse.class);
                if (response == null) {
                    return;
                }

                // The parsed response is kept in the field before showResponse redraws from it.
                this.response = response;
                showResponse(response);
                break;
            }

        }
    }




    /**
     * 页面改变监听
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Records the selected page index.
            currentPage = position;
        }


    }

    /**
     * 页面adapter
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Three pages, one per entry in tabTitles.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager has no fragment for
            // the position yet; the lazy fields in setTabSelection then return the same instance.
            return setTabSelection(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes tabTitles directly, so position must be between 0 and getCount() - 1.
            return tabTitles[position];
        }
    }

}
