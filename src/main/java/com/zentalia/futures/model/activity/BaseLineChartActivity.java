/*
 * Shared base for detail screens that show a line chart with time-range tabs above a single basis
 * panel in a pager. initView finds the views, applies the skin background, reads the contract ID
 * from the intent, builds the pager and then the chart tabs. Selecting a tab stores its tag in
 * timeType and calls requestData, which sends the presenter a request built from the subclass's
 * command ID. Subclasses supply the command ID and the panel's type and name, and may add request
 * fields, bundle extras and chart colours through the empty hook methods.
 */
package com.zentalia.futures.model.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.teldavan.library.base.ViewPageFragmentAdapter;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.InterestAContractBean;
import com.zentalia.futures.model.fragment.BasisCountFragment;
import com.zentalia.futures.norsatra.view.SpotGoodsIndexView;
import com.zentalia.futures.norsatra.view.SpotGoodsTimeImageView;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widget.AutofitViewPager;

import java.util.ArrayList;

public abstract class BaseLineChartActivity<P extends BaseRequestPresenter> extends BaseRefreshActivity<P> {

    protected TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tag is the type string attached in initChartTitile, so timeType becomes one of
            // the chart type array values after a user selection.
            timeType = (String) tab.getTag();
            requestData();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    TextView tvSpotGoodsPrice;
    TextView tvSpotGoodsUpdown;
    TextView tvSpotGoodsUpdownRate;
    TabLayout tabLayoutSpotgood;
    SpotGoodsTimeImageView timeImageView;
    AutofitViewPager spotGoodsViewPager;
    ConstraintLayout clSpotgoods;
    TabLayout tabLayout;
    SpotGoodsIndexView indexView;
    View line3;
    /**
     * Default time range; initChartTitile turns "4" into tab index 3, the fourth tab.
     */
    protected String timeType = "4";
    protected String contractId;
    protected String symbol;
    protected String mNearBeanContractName;
    protected InterestAContractBean futurePriceData;
    protected ArrayList<String> mBeanStrList;
    protected ViewPageFragmentAdapter viewPageFragmentAdapter;

    protected abstract int getBasisCountType();

    @NonNull
    protected abstract String getBasisCountName();

    protected abstract int getRequestCommandID();

    /**
     * Both start overloads put the contract ID under "contractId", which initDataByIntent reads
     * back.
     */
    public static void start(Context context, String contractId, Class activity) {
        start(context, contractId, activity, null);
    }

    protected void initRequestContextData(QihuoRequestContext requestContext) {

    }

    protected void initChartTimeImageViewColor(SpotGoodsTimeImageView timeImageView) {

    }

    protected void initBasisBundleData(Bundle bundle) {

    }


    public static void start(Context context, String contractId, Class activity, ArrayList<String> beanStrList) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("contractId", contractId);
        // The list extra is only added when present, so mBeanStrList is null after a launch
        // without it.
        if (beanStrList != null) {
            intent.putExtra("beanStrList", beanStrList);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_spot_goods_detail;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Order matters: views must be found before use, contractId must be read before
        // initViewPager puts it in the panel bundle, and the chart tabs come last.
        findView();
        if (SkinUtils.isLightSkin()) {
            findViewById(R.id.llRoot).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_c5));
        } else {
            findViewById(R.id.llRoot).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_1F222D));
            findViewById(R.id.refreshLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_c5));
        }
        initDataByIntent();
        initViewPager();
        initChart();
    }

    /**
     * Subclasses override this to derive more fields, calling super first so that contractId is
     * already set.
     */
    protected void initDataByIntent() {
        contractId = getIntent().getStringExtra("contractId");
        mBeanStrList = getIntent().getStringArrayListExtra("beanStrList");
    }

    private void findView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        spotGoodsViewPager = (AutofitViewPager) findViewById(R.id.spotGoodsViewPager);
        tabLayoutSpotgood = (TabLayout) findViewById(R.id.tab_layout_chart_spotgood);
        tvSpotGoodsPrice = (TextView) findViewById(R.id.tvSpotGoodsPrice);
        tvSpotGoodsUpdown = (TextView) findViewById(R.id.tvSpotGoodsUpdown);
        tvSpotGoodsUpdownRate = (TextView) findViewById(R.id.tvSpotGoodsUpdownRate);
        timeImageView = (SpotGoodsTimeImageView) findViewById(R.id.spotGoodsTimeImageView);
        indexView = (SpotGoodsIndexView) findViewById(R.id.spotGoodsIndexView);
        line3 = findViewById(R.id.line3);
    }

    /**
     * Builds a fresh request each time from the command ID, contract ID and current timeType; the
     * hook runs last so subclasses can add fields before it is sent.
     */
    @Override
    protected void requestData() {
        QihuoRequestContext context = new QihuoRequestContext(getRequestCommandID());
        context.setContractID(contractId);
        context.setType(timeType);
        initRequestContextData(context);
        getPresenter().request(context);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public boolean allowPullToRefresh() {
        return true;
    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the presenter's work for this command only if it was stopped, pairing with the
        // stop in onPause.
        if (getPresenter().isUnsubscribed(getRequestCommandID())) {
            getPresenter().start(getRequestCommandID());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().stop(getRequestCommandID());
    }

    private void initViewPager() {
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
        Bundle bundle = new Bundle();
        bundle.putInt("type", getBasisCountType());
        bundle.putString("contractId", contractId);
        initBasisBundleData(bundle);
        viewPageFragmentAdapter.addPage(getBasisCountName(), BasisCountFragment.class, bundle);
        // Only one page is added, so the panel is a single BasisCountFragment whose type and
        // contract ID arrive in this bundle.
        spotGoodsViewPager.setOffscreenPageLimit(1);
        spotGoodsViewPager.setAdapter(viewPageFragmentAdapter);
        tabLayout.setupWithViewPager(spotGoodsViewPager);
    }

    protected void initChartTitile() {
        // Listeners are removed before the tabs are rebuilt and added back only at the end, so
        // adding and selecting tabs here does not fire requestData.
        tabLayoutSpotgood.clearOnTabSelectedListeners();
        tabLayoutSpotgood.removeAllTabs();
        // The tab index is timeType minus one; for example "4" selects index 3, and an index with
        // no tab leaves the default selection in place.
        int timeTypeNo = Integer.valueOf(timeType) - 1;
        CharSequence[] tabArrays = getResources().getTextArray(R.array.spot_goods_chart_arrays);
        String[] types = getResources().getStringArray(R.array.market_spotgoods_chart_type_arrays);
        for (int i = 0; i < tabArrays.length; i++) {
            tabLayoutSpotgood.addTab(tabLayoutSpotgood.newTab().setTag(types[i]).setText(tabArrays[i]));
        }
        TabLayout.Tab tabAt = tabLayoutSpotgood.getTabAt(timeTypeNo);
        if (tabAt != null) {
            tabAt.select();
        }
        tabLayoutSpotgood.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * The colour hook runs before the light-skin flag and the index view are set on the chart
     * view.
     */
    private void initChart() {
        initChartTitile();
        initChartTimeImageViewColor(timeImageView);
        timeImageView.setSkinLight(true);
        timeImageView.setQuoteIndex(indexView);
        timeImageView.calcViewRect(210);
    }
}
