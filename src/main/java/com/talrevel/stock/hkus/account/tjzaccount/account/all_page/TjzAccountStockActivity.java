/*
 * Hosts a three-tab account screen for Hong Kong, US and A-share (HS) stocks in a ViewPager. A
 * market with no opened account shows a WebFragment loading a URL from the app's H5 config instead
 * of its native stock fragment. onCreate reads the target tab and the entrust flag from the
 * intent, builds the pager and tab strip, then posts selectTargetPage. Selecting a tab stores its
 * index as marketType, which the fund-id label, the risk-rate request and the risk icon click all
 * read, so tab order must match the FROM_MARKET_TYPE constants. onResume closes the screen when
 * the broker type is 0.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.RiskManageTJZBean;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.RiskManageHSTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.RiskManageTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.RiskManageUSTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.view.TjzAccountStockFragment;
import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.view.TjzAccountHSStockFragment;
import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.view.TjzAccountUSStockFragment;
import com.talrevel.stock.hkus.account.tjzaccount.common.base.view.EntrustSwitchable;
import com.talrevel.stock.hkus.view.WebFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.FixHeightViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;

public class TjzAccountStockActivity extends SystemBasicActivity {

    private TabSegment tabSegment;
    private FixHeightViewPager viewPager;
    private TextView fundText;
    /**
     * Pages in tab order; the adapter hands out these same instances instead of creating new ones,
     * so selectTargetPage can reach the live fragment.
     */
    private ArrayList<Fragment> fragments;
    private int pageIndex = 0;

    /**
     * Parallel to fragments by position; getPageTitle indexes into it, so both lists must stay the
     * same length.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Current tab index, used directly as the market code; it starts at 0 (HK) until a tab is
     * selected.
     */
    private int marketType;
    public static final String FROM_MARKET_TYPE_KEY = "MARKET_TYPE_KEY";
    /**
     * Market codes equal tab positions: 0 is HK, 1 is US, 2 is A-share (HS).
     */
    public static final int FROM_MARKET_TYPE_HK = 0;
    public static final int FROM_MARKET_TYPE_US = 1;
    public static final int FROM_MARKET_TYPE_HS = 2;

    private ImageView backImg, riskImg;
    /**
     * Tab requested by the intent; it stays -1 when the intent has no extras, and selectTargetPage
     * then clamps it to 0.
     */
    private int targetIndex = -1;
    private boolean toEntrust;

    /**
     * Fetches the risk rate for the current market and sets riskImg from it. A response for a
     * market that is no longer selected is ignored. Failed requests are ignored.
     */
    private void loadRiskRate(){
        // Snapshot of the market at request time; if a slow HK reply arrives after the user moved
        // to the US tab, the comparison in onSuccess drops it instead of showing HK risk on the US
        // tab.
        final int requestMarketType = marketType;
        ApiObserver<String> apiObserver = new ApiObserver<String>() {
            @Override
            public void onSuccess(String pojo) {
                RiskManageTJZBean bean = CommonResolver.fromJson4(pojo, RiskManageTJZBean.class);
                // Only a parsed reply with code 0 and a data body is shown; anything else leaves
                // riskImg unchanged.
                if(bean != null && bean.getCode() == 0 && bean.getData() != null && requestMarketType == marketType){
                    if(marketType == FROM_MARKET_TYPE_HK){
                        StockDisplayUtils.showAccountSecurityLevel(bean.getData().getRate(),riskImg,null);
                    }else if(FROM_MARKET_TYPE_US == marketType){
                        if(StockUtils.hasUSAccount()){
                            StockDisplayUtils.showRiskLevel(bean.getData().getRate(),riskImg,null);
                        }
                    }else if(FROM_MARKET_TYPE_HS == marketType){
                        if(StockUtils.hasHSAccount()){
                            StockDisplayUtils.showAccountSecurityLevel(bean.getData().getRate(),riskImg,null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        };
        // HK and HS share the Tjz endpoint with their own account id. US uses its own endpoint and
        // is only requested with a US account, so without one no request is sent.
        if(marketType == FROM_MARKET_TYPE_HK){
            RequestManager2.loadRiskRateTjz(apiObserver, StockUtils.getHKAccountId());
        }else if(FROM_MARKET_TYPE_US == marketType){
            if(StockUtils.hasUSAccount()){
                RequestManager2.loadRiskRateUS(apiObserver);
            }
        }else if(FROM_MARKET_TYPE_HS == marketType){
            // HS is requested even without an HS account; the display branch in onSuccess then
            // skips it.
            RequestManager2.loadRiskRateTjz(apiObserver, StockUtils.getHSAccountId());
        }

    }

    private void initViewPager() {
        viewPager = findViewById(R.id.vp_position);
        // With three pages, a limit of 3 keeps every page instantiated, so the stored fragments
        // stay attached while tabs are switched.
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);
        initTabSegment(viewPager);
    }

    private void initTabSegment(ViewPager viewPager){
        tabSegment = findViewById(R.id.tab_layout);
        tabSegment.setNeedAnimate(false);
        tabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
            @Override
            public void onTabSelected(int index) {
                // The tab index doubles as the market code, relying on titles and fragments being
                // added in HK, US, HS order.
                marketType = index;
                refreshFundInfo();
            }
        });
        tabSegment.setupWithViewPager(viewPager, true);
        tabSegment.setTabPadding(0, 0);
        tabSegment.setTypefaceProvider(new TabSegment.TypefaceProvider() {
            @Override
            public boolean isBold() {
                return false;
            }

            @Override
            public boolean isSelectedBold() {
                return true;
            }
        });
    }

    /**
     * Always adds exactly three pages. For US and HS it picks the native fragment when the account
     * exists, otherwise a WebFragment whose URL falls back to an empty string if the application
     * or its H5 config is null.
     */
    private void setupViewPager(FixHeightViewPager viewPager) {
        fragments = new ArrayList<>();
        fragments.add(TjzAccountStockFragment.newInstance());

        if(StockUtils.hasUSAccount()){
            fragments.add(TjzAccountUSStockFragment.newInstance());

        }else{
            String url = "";
            if(MyApplication.getInstance() != null){
                if(MyApplication.getInstance().accountH5ConfigData != null){
                    url = MyApplication.getInstance().accountH5ConfigData.getTaojinTabOpenUrl4US();
                }
            }
            fragments.add(WebFragment.newInstance(url));
        }
        if(StockUtils.hasHSAccount()){
            fragments.add(TjzAccountHSStockFragment.newInstance());
        }else{
            String url = "";
            if(MyApplication.getInstance() != null){
                if(MyApplication.getInstance().accountH5ConfigData != null){
                    url = MyApplication.getInstance().accountH5ConfigData.getTaojinTabOpenUrl4A();
                }
            }
            fragments.add(WebFragment.newInstance(url));
        }


        // Same order as the fragments above: HK, US, A-share.
        tabTitles.add("港股账户");
        tabTitles.add("美股账户");
        tabTitles.add("A股账户");

        //创建适配器
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        //设置适配器
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

    }

    /**
     * Serves the prebuilt fragments list by position, so the page count comes from that list and
     * titles come from tabTitles.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();// 页面数量
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);// 相应位置fragment
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }

    private void onBackClick(View view){
        finish();
    }

    /**
     * Opens the risk management screen matching the selected market; any other marketType value
     * does nothing.
     */
    private void onRiskClick(View view){
        if(marketType == FROM_MARKET_TYPE_HK){
            RiskManageTJZActivity.openSelf(this);
        }else if(FROM_MARKET_TYPE_US == marketType){
            RiskManageUSTJZActivity.openSelf(this);
        }else if(FROM_MARKET_TYPE_HS == marketType){
            RiskManageHSTJZActivity.openSelf(this);
        }
    }

    /**
     * Opens the screen on a tab without switching to the entrust view.
     */
    public static void openSelf(Context context,int toIndex) {
        openSelf(context,toIndex,false);
    }
    public static void openSelf(Context context,int toIndex,boolean toEntrust) {
        Intent intent = new Intent(context,TjzAccountStockActivity.class);
        // These keys must match the ones read in onCreate.
        intent.putExtra("toIndex",toIndex);
        intent.putExtra("isToEntrust",toEntrust);
        context.startActivity(intent);
    }

    private void selectTargetPage() {
        // Out-of-range requests fall back to the first tab, e.g. toIndex 5 or -1 with three titles
        // becomes 0.
        if (targetIndex > tabTitles.size() - 1 || targetIndex < 0) {
            targetIndex = 0;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(targetIndex);
        }
        // switchToEntrust is only called on a fragment already added to the activity and
        // implementing EntrustSwitchable; a WebFragment page or a detached fragment is skipped.
        if(toEntrust && fragments != null && targetIndex <= fragments.size()-1){
            if(fragments.get(targetIndex) != null && fragments.get(targetIndex).isAdded()){
                if(fragments.get(targetIndex) instanceof EntrustSwitchable){
                    ((EntrustSwitchable)fragments.get(targetIndex)).switchToEntrust();
                }
            }
        }
    }

    private void setData() {
        backImg.setOnClickListener(view -> onBackClick(view));
        riskImg.setOnClickListener(view -> onRiskClick(view));
        // Posting defers page selection to a later pass of the view's message queue, after
        // onCreate has set the adapter, so setCurrentItem and the isAdded check see the pager's
        // pages.
        viewPager.post(() -> selectTargetPage());
    }

    private void refreshFundInfo(){
        if(marketType == FROM_MARKET_TYPE_HK){
            // Shows the id in parentheses, e.g. "123" becomes "(123)", and hides the label when
            // the id is empty.
            fundText.setText(String.format("(%s)", StockUtils.getHKFundId()));
            fundText.setVisibility(CommonUtils.isEmpty(StockUtils.getHKFundId()) ? View.GONE : View.VISIBLE);
            // Hiding the icon before loadRiskRate keeps the previous market's icon from lingering
            // while the new request is pending.
            riskImg.setVisibility(View.GONE);
        }else if(FROM_MARKET_TYPE_US == marketType){
            fundText.setText(String.format("(%s)", StockUtils.getUSFundId()));
            fundText.setVisibility(CommonUtils.isEmpty(StockUtils.getUSFundId()) ? View.GONE : View.VISIBLE);
            riskImg.setVisibility(View.GONE);
        }else if(FROM_MARKET_TYPE_HS == marketType){
            fundText.setText(String.format("(%s)", StockUtils.getHSFundId()));
            fundText.setVisibility(CommonUtils.isEmpty(StockUtils.getHSFundId()) ? View.GONE : View.VISIBLE);
            riskImg.setVisibility(View.GONE);
        }
        loadRiskRate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tjz_hk_us_account_activity);
        if(getIntent() != null && getIntent().getExtras() != null){
            // getInt returns 0 when extras exist but lack the key, so such intents open the HK
            // tab.
            targetIndex = getIntent().getExtras().getInt("toIndex");
            toEntrust = getIntent().getExtras().getBoolean("isToEntrust");
        }
        backImg = $(R.id.titleBackImg);
        fundText = $(R.id.tv_tjz_account_stock_fund_id);
        riskImg = $(R.id.riskImg);

        initViewPager();
        setData();

        StatusBarUtil.setStatusBar(this);
        StatusBarUtil.fitStatusBarHeight(findViewById(R.id.topSpace), this);
    }

    @Override
    protected void updateViewData(int requestID, String pojo, String tag) {

    }

    @Override
    protected void updateViewData(int requestID, String pojo) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves the screen whenever UserSessionManager.getBrokerType() returns 0, including on
        // return from another screen.
        if(UserSessionManager.getBrokerType() == 0){
            finish();
        }
    }
}
