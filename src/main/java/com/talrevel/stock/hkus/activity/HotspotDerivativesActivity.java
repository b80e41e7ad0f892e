/*
 * Shows derivative lists for one stock or index in a pager. The page set depends on the market
 * code in the launching intent. onCreate copies the intent extras into fields, then initView
 * chooses the page titles and fragments for that market and hands the fragments to the pager. With
 * one page the tab strip is hidden and the page name becomes the title. With two pages the tabs
 * drive the pager, and the ETF strategy type opens on the second page. An empty or unlisted market
 * leaves the pager without an adapter.
 */
package com.talrevel.stock.hkus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hz.hkus.stock.adapter.SimpleFragmentPageAdapter;
import com.hz.hkus.stock.fragment.HSCETFListFragment;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.fragment.StockElementRankHomeFragment;
import com.talrevel.stock.fragment.WarrantHomeFragment;
import com.talrevel.stock.ui.component.segment.SegmentedTab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class HotspotDerivativesActivity extends SystemBasicSubActivity implements View.OnClickListener{

    private ImageButton backButton;
    private SegmentedTab tabs;
    private ViewPager viewPager;
    private TextView titleView;

    /**
     * Chooses the first page. Only FRAGMENT_STOCK_ETF has an effect, and only when two tabs are
     * built.
     */
    @FragmentType
    private int strategyType = FRAGMENT_STOCK_DEFALUT;


    public static final String BUNDLE_STRATEGY_LIST_TYPE = "bundle_strategy_list_type";

    public static final int FRAGMENT_STOCK_DEFALUT = 0;
    public static final int FRAGMENT_STOCK_LUN_ZHENG = 1;
    public static final int FRAGMENT_STOCK_ETF = 2;

    /**
     * Marker kept only in source; it carries no list of allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FragmentType {
    }

    private String stockCode;
    private String innerCode;
    private String market;
    private String stockName;

    private void initView() {
        backButton = findViewById(R.id.titleBack);
        backButton.setOnClickListener(this);
        tabs = findViewById(R.id.segmentedTab);
        viewPager = findViewById(R.id.viewpager);
        titleView = findViewById(R.id.title);

        // With no market the views are found but left empty, and no adapter is set.
        if (!hasMarket()) {
            return;
        }
        String[] titles = null;
        Fragment[] fragmentArray = null;
        // The hasMarket guard above matters: a switch on a null String throws
        // NullPointerException.
        switch (this.market) {
            case "5":
                titles = new String[]{"热点衍生品"};
                fragmentArray = new Fragment[]{
                        WarrantHomeFragment.newInstance(stockCode, stockName, market)
                };
                break;
            case "6":
                // Calling equals on the constant means a null innerCode just selects the
                // warrant-only branch.
                if (MarketTypeUtil.defaultLimit.equals(innerCode)) {
                    titles = new String[]{"轮证", "ETF"};
                    fragmentArray = new Fragment[]{
                            WarrantHomeFragment.newInstance(stockCode, stockName, market),
                            HSCETFListFragment.newInstance()
                    };
                } else {
                    titles = new String[]{"轮证"};
                    fragmentArray = new Fragment[]{
                            WarrantHomeFragment.newInstance(stockCode, stockName, market)
                    };
                }

                break;
            case "7":
                // Markets "7" and "8" build the same single ETF page and differ only in the first
                // newInstance argument, 2 versus 1.
                titles = new String[]{"ETF"};
                fragmentArray = new Fragment[]{
                        StockElementRankHomeFragment.newInstance(2, 1,innerCode,stockCode,stockName,market)
                };
                break;
            case "8":
                titles = new String[]{"ETF"};
                fragmentArray = new Fragment[]{
                        StockElementRankHomeFragment.newInstance(1, 1,innerCode,stockCode,stockName,market)
                };
                break;
        }
        // Any market outside "5" to "8" leaves both arrays null, so tabSize is 0 and the check
        // below returns.
        int tabSize = titles == null ? 0 : titles.length;

        if (fragmentArray == null || tabSize != fragmentArray.length) {
            return;
        }
        // A limit equal to the page count keeps every page alive while the user swipes.
        viewPager.setOffscreenPageLimit(tabSize);
        viewPager.setAdapter(new SimpleFragmentPageAdapter(getSupportFragmentManager(), fragmentArray));

        if (tabSize == 1) {
            tabs.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titles[0]);
        } else {
            tabs.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            tabs.setupWithViewPager(viewPager);
            tabs.setup(Arrays.asList(titles));
            // With two pages, index 1 is the ETF list; for example, market "6" with the default
            // inner code and strategy type 2 opens on ETF.
            if (strategyType == FRAGMENT_STOCK_ETF) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    private boolean hasMarket() {
        return !TextUtils.isEmpty(market);
    }

    /**
     * Default entry point; the first page is shown.
     */
    public static void startActivity(Context context, @Nullable String stockCode, @Nullable String innerCode,
                                     @Nullable String detailedMarket, @Nullable String stockName) {
        startActivity(context, stockCode, innerCode, detailedMarket, stockName, FRAGMENT_STOCK_DEFALUT);
    }

    public static void startActivity(Context context, @Nullable String stockCode, @Nullable String innerCode,
                                     @Nullable String detailedMarket, @Nullable String stockName, @FragmentType int strategyType) {
        Intent intent = new Intent(context, HotspotDerivativesActivity.class);
        // These extra keys must match the ones read in onCreate; a missing extra reads back as
        // null, or as FRAGMENT_STOCK_DEFALUT for the type.
        intent.putExtra(BUNDLE_STRATEGY_LIST_TYPE, strategyType);
        intent.putExtra("EXTRA_STOCK_CODE", stockCode);
        intent.putExtra("EXTRA_INNER_CODE", innerCode);
        intent.putExtra("EXTRA_STOCK_MARKET", detailedMarket);
        intent.putExtra("EXTRA_STOCK_NAME", stockName);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleBack) {
            finish();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_hotspot_derivatives);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Falls back to FRAGMENT_STOCK_DEFALUT when the caller passed no type.
        strategyType = intent.getIntExtra(BUNDLE_STRATEGY_LIST_TYPE, FRAGMENT_STOCK_DEFALUT);
        this.stockCode = intent.getStringExtra("EXTRA_STOCK_CODE");
        this.innerCode = intent.getStringExtra("EXTRA_INNER_CODE");
        this.market = intent.getStringExtra("EXTRA_STOCK_MARKET");
        this.stockName = intent.getStringExtra("EXTRA_STOCK_NAME");

        // Runs after all extras are read, since initView switches on market and passes the other
        // fields to the fragments.
        initView();
    }
}
