/*
 * Shows a ranked list of reverse-tracking stock signals with a subscribe toggle and three tab
 * fragments (short, mid and long term), loading its data with request 640 and changing the
 * subscription with request 649. onCreate builds the views, the header tab row and the button
 * handlers, then restores or creates the three fragments, selects tab 0 and sends the first 640
 * request. updateViewData handles replies by request ID: a 640 reply fills the header texts, the
 * subscribe buttons and the horizontal top-rank strip, and a successful 649 reply triggers another
 * 640 load. The fragments list, currentIndex and currentFragment are shared by selectTab and
 * showCurrentFragment, so onCreate must fill the list before either runs. A separate ViewPager and
 * tab strip get their own adapter, and its page changes only update currentPage.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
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
import com.talrevel.stock.fragment.trade.TradeLoginEvent;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//反转追击
public class QuantReverseScrollHomeActivity extends SystemBasicScrollActivity {

    /**
     * Last parsed 640 reply, replaced each time updateViewData parses one.
     */
    QuantReverseResponse response;
    /**
     * Set by bindResponse; the help button opens it, so it is null until the first 640 reply has
     * been bound.
     */
    private String tipsUrl;

    TextView titleText;
    TextView columnTitle1, columnTitle2, columnTitle3;
    TextView updateTimeView;
    View helpBtn, searchBtn;

    /**
     * subscribeBtn is looked up on the activity, the other two on the inflated scroll content;
     * bindResponse always toggles all three together.
     */
    private Button subscribeBtn, unsubscribeBtn;
    private View mockSubscribeBtn;

    List<QuantReverseItemData> itemList;
    /**
     * Top-ranked items from the latest reply; null or empty hides the horizontal strip in
     * renderRankTop.
     */
    List<QuantReverseItemData> rankTopList;
    View horizonLayout;
    LinearLayout hScrollContainer;
    View contentContainer;

    View backBtn;
    private static final String[] tabTitles = new String[]{"短线", "中线", "长线"};
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private QuantReverseTabFragment shortTabFragment;
    private QuantReverseTabFragment midTabFragment;
    private QuantReverseTabFragment longTabFragment;
    private MyPagerAdapter pagerAdapter;
    /**
     * Updated only by PageChangeListener from the ViewPager; it is independent of currentIndex,
     * which tracks the header tab row.
     */
    private int currentPage = 0;  //当前页面
    /**
     * pageIndex and pageSize go into every 640 request and are not changed in this class, so it
     * always asks for the first page of 10.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private LayoutInflater inflater;
    /**
     * View ids set in initTabs: header i gets id i and its underline gets i + 10, so three titles
     * give 0, 1, 2 and 10, 11, 12.
     */
    private int[] btnIds;
    private int[] btnLineIds;
    private String[] titles;
    private LinearLayout titleLayout;
    /** Fragment标识 */
    private static final String stateFragmentShowKey = "STATE_FRAGMENT_SHOW";
    private FrameLayout contentFrame;
    private int tabBgColor = 0xfff4f5f6;
    /**
     * Starts as an empty Fragment that is never added; selectTab hides whatever this holds before
     * showing the target and then replaces it.
     */
    private Fragment currentFragment = new Fragment();                                                          // 当前显示的Fragment
    /**
     * Slots 0 to 2 line up with the tab indexes; after a restore a slot can be null when no
     * fragment with that tag was found, and selectTab fills it lazily.
     */
    private List<Fragment> fragments = new ArrayList<>();                                                                       // 对应显示的Fragmnet
    /**
     * Header tab now shown; onSaveInstanceState stores it under stateFragmentShowKey.
     */
    private int currentIndex = 0;

    private FragmentManager fragmentManager;
    private final String[] defaultTitles = {"短线", "中线", "长线"};

    /**
     * Ignores scroll events and only copies the selected pager position into currentPage.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(
                int curPostion,
                float positionOffset,
                int positionOffsetPixels) {

        }

        public void onPageSelected(int postion) {

            QuantReverseScrollHomeActivity.this.currentPage = postion;

        }
    }


    /**
     * Unsubscribing sends state "1" through requestSubscribe.
     */
    private void onUnsubscribeClick(View view) {
        requestSubscribe(false);
    }

    /**
     * Sends the user token (or device id) with the paging values as request 640; the reply comes
     * back through updateViewData, which binds it.
     */
    private void requestQuantReverseData() {
        List<KeyValueData> mKeyValueDatas = new ArrayList<KeyValueData>();
        mKeyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        mKeyValueDatas.add(new KeyValueData("pageIndex", pageIndex));
        mKeyValueDatas.add(new KeyValueData("pageSize", pageSize));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(640);
        requestContext.setKeyValueDatas(mKeyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Used only on restore: shows the slot at currentIndex, hides every other slot and skips null
     * slots. A slot must exist at currentIndex, because both the loop and the final get use it;
     * currentFragment may end up null if that slot is null.
     */
    private void showCurrentFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentIndex) {

                if (fragments != null && fragments.get(i) != null)
                    transaction.show(fragments.get(i));
            } else {
                if (fragments != null && fragments.get(i) != null)
                    transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        currentFragment = fragments.get(currentIndex);
    }

    /**
     * Rebuilds the strip on every call; removeAllViews stops cards from piling up on refresh.
     * Spacing: 15dp before the first card and 10dp after each card, except 15dp after the last.
     * Three items give [15][card0][10][card1][10][card2][15]. With one item, offset 0 takes the
     * first branch, so its trailing spacer stays 10dp.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void renderRankTop() {

        if (!CommonUtils.isListEmpty(rankTopList)) {
            horizonLayout.setVisibility(View.VISIBLE);
            hScrollContainer.removeAllViews();
            for (int offset = 0; offset < rankTopList.size(); ++offset) {
                QuantReverseItemData item = rankTopList.get(offset);
                View convertView = inflater.inflate(R.layout.item_quant_reverse_home_gold, null);
                TextView viewSpaceTool = new TextView(this);
                int spaceWidth = AppEnvironment.dpToPx(10, QuantReverseScrollHomeActivity.this);
                viewSpaceTool.setWidth(spaceWidth);
                TextView tv_title = convertView.findViewById(R.id.tv_title);
                TextView tv_title_flag = convertView.findViewById(R.id.tv_title_flag);
                TextView tv_updownrate = convertView.findViewById(R.id.tv_updownrate);
                TextView tv_price_label = convertView.findViewById(R.id.tv_price_title);
                TextView tv_price = convertView.findViewById(R.id.tv_price);
                tv_price_label.setText("信号时间");
                tv_title.setText(item.getStockName());
                // The ratio text gets its "%" sign drawn at size 14.
                tv_updownrate.setText(StockDisplayUtils.applySizeSpanToSubstring(item.getRatio(), "%", 14));
                tv_price.setText(item.getSignalTime());
                if (offset == 0) {
                    TextView viewSpaceTool2 = new TextView(this);
                    viewSpaceTool2.setWidth(AppEnvironment.dpToPx(15, QuantReverseScrollHomeActivity.this));
                    hScrollContainer.addView(viewSpaceTool2);
                } else if (offset == (rankTopList.size() - 1)) {
                    viewSpaceTool.setWidth(AppEnvironment.dpToPx(15, QuantReverseScrollHomeActivity.this));
                }
                tv_title_flag.setText(item.getTypeName());
                // Type codes "0", "1" and "2" pick colors C12, C15 and C13; any other value keeps
                // the layout's default flag background.
                String markType = item.getType();
                if ("0".equals(markType)) {
                    tv_title_flag.setBackgroundColor(getResColor(R.color.C12));
                } else if ("1".equals(markType)) {
                    tv_title_flag.setBackgroundColor(getResColor(R.color.C15));
                } else if ("2".equals(markType)) {
                    tv_title_flag.setBackgroundColor(getResColor(R.color.C13));
                }
                hScrollContainer.addView(convertView);
                hScrollContainer.addView(viewSpaceTool);
                // A tap opens the stock or fund only when the item has a market, whose market id
                // is derived by MarketTypeUtil.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isEmpty(item.getMarket())) {
                            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()),
                                    item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket());
                        }
                    }
                });
            }
        } else {
            horizonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the content hidden by initData and fills the texts. When an update time is present it
     * goes on a second title line, drawn in C4 at size 10. isSubscribe "1" shows only the
     * unsubscribe button; any other value, null included, shows the subscribe and mock buttons
     * instead.
     */
    private void bindResponse(final QuantReverseResponse response) {
        contentContainer.setVisibility(View.VISIBLE);
        tipsUrl = response.getTipsUrl();
        rankTopList = response.getRankTop();
        columnTitle1.setText(response.getTopName());
        columnTitle2.setText(response.getTitle());
        columnTitle3.setText("(" + response.getSlogon() + ")");
        if (!CommonUtils.isEmpty(response.getUpdateTime())) {
            titleText.setText(StockDisplayUtils.colorizeFirstMatch("反转追击\n" + response.getUpdateTime(), response.getUpdateTime(), R.color.C4, 10));
        } else {
            titleText.setText("反转追击");
        }


        if (TextUtils.equals("1", response.getIsSubscribe())) {
            subscribeBtn.setVisibility(View.GONE);
            mockSubscribeBtn.setVisibility(View.GONE);
            unsubscribeBtn.setVisibility(View.VISIBLE);
        } else {
            subscribeBtn.setVisibility(View.VISIBLE);
            mockSubscribeBtn.setVisibility(View.VISIBLE);
            unsubscribeBtn.setVisibility(View.GONE);
        }
        renderRankTop();

    }

    /**
     * Hides the current fragment, then shows the target if it is already added, or else adds it to
     * contentFrame with its index as tag. onCreate finds fragments by these tags "0", "1" and "2"
     * after a restore. A null slot is first filled from setTabSelection. The index must be below
     * the list size, since fragments.get runs first.
     */
    private void selectTab(int index) {
        currentIndex = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null)
            transaction.hide(currentFragment);
        Fragment targetFragment = fragments.get(currentIndex);
        if (targetFragment == null) {
            targetFragment = setTabSelection(currentIndex);
            fragments.set(currentIndex, targetFragment);
        }
        if (!fragments.isEmpty()) {
            if (targetFragment.isAdded()) {
                transaction.show(targetFragment);
            } else {
                transaction
                        .add(R.id.contentFrame, targetFragment, String.valueOf(currentIndex));
            }
        } else {
            transaction.add(R.id.contentFrame, targetFragment, String.valueOf(currentIndex));
        }
        currentFragment = targetFragment;
        transaction.commit();
    }

    /**
     * Returns without sending when toLoginAfterPrivacy reports true. The state value is inverted:
     * subscribing sends "0" and unsubscribing sends "1", as request 649.
     */
    private void requestSubscribe(boolean isSubscribe) {
        if (UserSessionManager.toLoginAfterPrivacy(this)) {
            return;
        }
        List<KeyValueData> mKeyValueDatas = new ArrayList<KeyValueData>();
        mKeyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        mKeyValueDatas.add(new KeyValueData("state", isSubscribe ? "0" : "1"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(649);
        requestContext.setKeyValueDatas(mKeyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    private void onSubscribeClick(View view) {
        requestSubscribe(true);
    }

    /**
     * Hides the content until the first 640 reply is bound and wires the buttons; help caches a
     * key, then opens tipsUrl.
     */
    private void initData() {
        contentContainer.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuantNavigator.saveKeyValueToCache("pupil_help_click", "");
                FundPageNavigator.openWebPage("", tipsUrl);
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setType(103);
                // Opens the search screen with request type 103.
                moveNextActivity(LocalSearchActivity.class, requestContext);
            }
        });
        subscribeBtn.setOnClickListener(view -> onSubscribeClick(view));
        unsubscribeBtn.setOnClickListener(view -> onUnsubscribeClick(view));

    }

    /**
     * Header views get ids equal to their tab index in initTabs, so the id is both the highlight
     * index and the tab to select; an id outside 0 to 2 only changes the highlight.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            int id = v.getId();
            setSelectedForMarket(QuantReverseScrollHomeActivity.this, id, btnIds, btnLineIds);


            switch (id) {
                case 0:
                    contentFrame.setVisibility(View.VISIBLE);

                    selectTab(0);
                    break;
                case 1:
                    contentFrame.setVisibility(View.VISIBLE);
                    selectTab(1);

                    break;
                case 2:
                    contentFrame.setVisibility(View.VISIBLE);
                    selectTab(2);
                    break;

            }
        }
    };

    /**
     * 初始化控件
     */
    private void initView() {

        // Fixes the pull-refresh area at 44dp and places the inflated scroll content inside
        // scrollView before any lookups, so views from that layout can be found on the activity as
        // well.
        inflater = LayoutInflater.from(this);
        refreshScrollView.getLayoutParams().height = AppEnvironment.dpToPx(44, this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.quant_reverse_scroll_content, null);
        scrollView.addView(contentView);


        subscribeBtn = findViewById(R.id.subScribeBtn);
        unsubscribeBtn = contentView.findViewById(R.id.unScribeBtn);
        mockSubscribeBtn = contentView.findViewById(R.id.mockScribeBtn);
        horizonLayout = findViewById(R.id.horizonLayout);
        hScrollContainer = findViewById(R.id.hScrollView);
        searchBtn = findViewById(R.id.top_vipRoot);
        updateTimeView = findViewById(R.id.tv_update_time);
        helpBtn = findViewById(R.id.titlebar_innerhelp);
        backBtn = findViewById(R.id.img_back);
        titleText = findViewById(R.id.tv_titleName);

        contentContainer = findViewById(R.id.content_container);
        columnTitle1 = findViewById(R.id.tv_column_title1);
        columnTitle2 = findViewById(R.id.tv_column_title2);
        columnTitle3 = findViewById(R.id.tv_column_title3);


        titleLayout = findViewById(R.id.viewTitleLayout);

        contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
        fragmentManager = getSupportFragmentManager();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        // The page gap is 4dp converted to pixels for this screen's density.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundColor(tabBgColor);
        // The pager goes to page 1 and then back to 0, so it ends on the first page.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
        tabStrip.setOnPageChangeListener(new QuantReverseScrollHomeActivity.PageChangeListener());
        // A limit of 3 keeps all three pager pages alive once created.
        viewPager.setOffscreenPageLimit(3);

    }

    /**
     * Compares selectedIndex with the position i, not the view id; this matches clicks only
     * because initTabs makes each header id equal its index. The selected header gets a visible
     * underline and C1 text, and the others get C4 text with the line hidden. The views must
     * already be attached, since they are found through the activity.
     */
    public static void setSelectedForMarket(Activity activity, int selectedIndex, int[] btnIds, int[] btnLineIds) {

        for (int i = 0; i < btnIds.length; i++) {
            View btnView = activity.findViewById(btnIds[i]);
            TextView btnText = (TextView) btnView.findViewById(R.id.btnText);
            if (selectedIndex == i) {
                activity.findViewById(btnLineIds[i]).setVisibility(View.VISIBLE);
                btnText.setTextColor(activity.getResources().getColor(R.color.C1));
            } else {
                btnText.setTextColor(activity.getResources().getColor(R.color.C4));
                activity.findViewById(btnLineIds[i]).setVisibility(View.GONE);
            }

        }

    }


    /**
     * Creates each tab fragment lazily and then reuses it. The fragments list gets these
     * instances; the pager adapter creates its own. Index 0, 1 or 2 becomes the argument "0", "1" or "2"; any other
     * index returns null.
     */
    private Fragment setTabSelection(int index) {
        Fragment fragment = null;
        switch (index)
        {
            case 0:
                if (shortTabFragment == null) {
                    shortTabFragment = QuantReverseTabFragment.newInstance("0");
                }
                fragment = shortTabFragment;
                break;
            case 1:
                if (midTabFragment == null) {
                    midTabFragment = QuantReverseTabFragment.newInstance("1");
                }
                fragment = midTabFragment;
                break;
            case 2:
                if (longTabFragment == null) {
                    longTabFragment = QuantReverseTabFragment.newInstance("2");
                }
                fragment = longTabFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * Fills slots 0 to 2 with the cached instances, so a fresh start gives selectTab no null slot.
     */
    private void initFragments() {
        fragments.clear();
        fragments.add(setTabSelection(0));
        fragments.add(setTabSelection(1));
        fragments.add(setTabSelection(2));
    }

    /**
     * Builds one header per title, each with width 0 and weight 1, so three titles share the row
     * equally. The code then highlights header 0. titleLayout and inflater must come from initView
     * first.
     */
    private void initTabs() {
        titles = defaultTitles;
        if (titles == null)
            return;
        titleLayout.removeAllViews();
        btnIds = new int[titles.length];
        btnLineIds = new int[titles.length];

        for (int i = 0; i < titles.length; i++) {
            View btnView = inflater.inflate(R.layout.item_quoteinfo_title, null);
            View btnLine = btnView.findViewById(R.id.bottomLine);
            TextView btnText = (TextView) btnView.findViewById(R.id.btnText);
            btnLine.setBackgroundColor(getResColor(R.color.C12));
            btnText.setTextColor(getResColor(R.color.C4));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            btnView.setLayoutParams(param);
            btnView.setId(i);
            btnLine.setId(i + 10);
            btnIds[i] = btnView.getId();
            btnLineIds[i] = btnLine.getId();
            btnView.setOnClickListener(tabClickListener);
            btnText.setText(titles[i]);
            titleLayout.addView(btnView);

        }
        setSelectedForMarket(this, 0, btnIds, btnLineIds);

    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_reverse_scroll);
    }


    /**
     * Order matters: initView creates the views and the inflater that initTabs and initData use.
     * On restore, slots come from the tags selectTab gave them. selectTab(0) runs in both paths,
     * so tab 0 is shown after onCreate and currentIndex ends at 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initTabs();
        initData();
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(stateFragmentShowKey, 0);
            fragments.clear();
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(0)));
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(1)));
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(2)));

            showCurrentFragment();
        } else {
            initFragments();
        }
        contentFrame.setVisibility(View.VISIBLE);
        selectTab(0);
        refreshData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(stateFragmentShowKey, currentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Registration spans onStart to onStop, so login events arrive only while visible; a sticky
     * event posted while stopped is delivered on the next register.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads after login, then removes the sticky event so the next onStart does not replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(TradeLoginEvent event) {
        refreshData();

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Pull-down runs the same 640 load as refreshData.
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestQuantReverseData();
    }

    /**
     * getItem creates its own tab fragment for each index, separate from the ones setTabSelection
     * caches, and getCount is 3 (the number of tab titles).
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return QuantReverseTabFragment.newInstance(String.valueOf(index));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

    }


    /**
     * setEnd and refreshComplete run before parsing, so the refresh indicator stops even when the
     * reply is empty or does not parse. Every reply, whatever its ID, is also posted as a
     * RequestResult on EventBus.
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        setEnd();
        refreshComplete();
        EventBus.getDefault().post(new RequestResult(requestID, resultStr));
        switch (requestID) {
            case 640: {

                if (CommonUtils.isEmpty(resultStr)) {
                    return;
                }
                QuantReverseResponse response = CommonResolver.fromJson4(resultStr, QuantReverseResponse.class);
                if (response == null) {
                    return;
                }
                this.response = response;
                bindResponse(response);
                break;
            }
            case 649: {
                if (CommonUtils.isEmpty(resultStr)) {
                    return;
                }

                CommResponse response = CommonResolver.fromJson4(resultStr, CommResponse.class);
                if (response == null) {
                    return;
                }

                // Both outcomes show the server message; only result "1" reloads, so the buttons
                // then reflect the new state.
                if (TextUtils.equals(response.getResult(), "1")) {
                    ToastTool.showToast("" + response.getMessage());
                    refreshData();
                } else {
                    ToastTool.showToast("" + response.getMessage());
                }

                break;
            }
        }
    }

}
