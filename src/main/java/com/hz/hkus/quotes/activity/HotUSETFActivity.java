/*
 * US hot ETF screen. It has a three-column grid menu of ETF types, a two-tab pager of ranking
 * lists backed by two MarketStockAdapters, and a SmartRefreshLayout for pull-to-refresh and
 * load-more. One request feeds everything: typelists[0] fills the grid, hotlists[0] supplies the
 * brief text, and that entry's inner lists[0] and lists[1] fill the first and second tabs.
 * pageIndex is shared state: refresh resets it and replaces the rows, while load-more advances it
 * and appends. createStockView must run before any response is bound, since it creates both
 * adapters.
 */
package com.hz.hkus.quotes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.hz.hkus.R;
import com.hz.hkus.base.BaseActivity;
import com.hz.hkus.entity.CommonTabEntity;
import com.hz.hkus.entity.MarketETFEntity;
import com.hz.hkus.entity.MarketETFInnerEntity;
import com.hz.hkus.entity.MarketETFInnerList;
import com.hz.hkus.entity.MarketInnerStockEntity;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.entity.simple.SimpleOnTabSelectListener;
import com.hz.hkus.entity.simple.SimpleViewPagerAdapter;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.quotes.adapter.HotETFGridAdapter;
import com.hz.hkus.quotes.adapter.MarketStockAdapter;
import com.hz.hkus.quotes.view.SortHeaderViewHolder;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.network.RxTransformers;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StringUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotUSETFActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private ImageButton titleBackButton;

    private TextView introductionButton;

    private RecyclerView gridRecyclerView;

    /**
     * Grid menu of ETF types filled from the first type list; a tap opens that type's list by its
     * subtype.
     */
    private HotETFGridAdapter gridAdapter;

    private CommonTabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Created by createStockView for pages 0 and 1; bindEntity fills them from the first and
     * second inner lists.
     */
    private MarketStockAdapter stockAdapter;

    private MarketStockAdapter otherStockAdapter;

    private SmartRefreshLayout refreshLayout;

    private TextView briefInfoText;

    /**
     * Shared paging cursor: a refresh sets it to 0, and each load-more adds one, e.g. two
     * load-mores request page 2 and append its rows.
     */
    private int pageIndex = 0;

    /**
     * Rows asked for per request.
     */
    private int pageSize = 100;

    private void onGridItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
        ServiceLocator.getInstance().openTypeList(gridAdapter.getItem(position).getSubtype());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_us_hot_etf;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBackButton = (ImageButton) findViewById(R.id.titleBack);
        titleBackButton.setOnClickListener(this);

        introductionButton = (TextView) findViewById(R.id.introduction_btn);
        introductionButton.setOnClickListener(this);

        gridRecyclerView = (RecyclerView) findViewById(R.id.gridRecyclerview);
        tabLayout = (CommonTabLayout) findViewById(R.id.common_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        briefInfoText = (TextView) findViewById(R.id.briefinfo_tv);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);


        //菜单
        gridAdapter = new HotETFGridAdapter();
        gridAdapter.setOnItemClickListener(this::onGridItemClick);

        gridRecyclerView.setFocusableInTouchMode(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(HotUSETFActivity.this, 3, LinearLayoutManager.VERTICAL, false);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.setAdapter(gridAdapter);

        ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>();
        tabs.add(new CommonTabEntity("涨幅榜"));
        tabs.add(new CommonTabEntity("跌幅榜"));
        tabLayout.setTabData(tabs);

        // View order must match tab order: index 0 is the gainers tab and index 1 the losers tab.
        List<View> views = new ArrayList<>();
        views.add(createStockView(0));
        views.add(createStockView(1));

        SimpleViewPagerAdapter pagerAdapter = new SimpleViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);


        // The two listeners keep tabs and pager in step in both directions: a tab tap moves the
        // pager, and a swipe moves the tab indicator.
        tabLayout.setOnTabSelectListener(new SimpleOnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });

        // The status layout wraps the refresh layout; the loading view stays until the first
        // response or error.
        initStatusLayout(refreshLayout);
        showLoadingView();

        requestData();
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.titleBack) {
            finish();
        } else if (viewId == R.id.introduction_btn) {
            // Opens the ETF introduction page through ServiceLocator.
            ServiceLocator.getInstance().openUrl("https://h5.quotes.example/multipage/introduce-ETF/index.html#/");
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageIndex++;
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 0;
        requestData();
    }

    /**
     * A null response changes nothing. Each part is bound only when its list is non-empty, so a
     * response without type lists leaves the grid as it was.
     */
    private void bindEntity(MarketETFEntity value) {
        if (value == null) return;
        if (!StringUtils2.isEmpty(value.getTypelists())) {
            // The first type list is cast to MarketInnerStockEntity, and its items become the
            // grid's data.
            MarketInnerStockEntity entity = (MarketInnerStockEntity) value.getTypelists().get(0);
            gridAdapter.setNewData(entity.getList());
        }

        List<MarketETFInnerEntity> hotlists = value.getHotlists();
        if (!StringUtils2.isEmpty(hotlists)) {
            MarketETFInnerEntity blackHorseEntity = hotlists.get(0);
            briefInfoText.setText(blackHorseEntity.getBriefinfo());

            List<MarketETFInnerList> lists = blackHorseEntity.getLists();
            if (!StringUtils2.isEmpty(lists)) {
                // Page 0 replaces the first tab's rows; any later page appends to them.
                if (pageIndex == 0) {
                    stockAdapter.setNewData(lists.get(0).getLists());
                } else {
                    stockAdapter.addData(lists.get(0).getLists());
                }

                // The second inner list is optional: when only one arrives, the second tab keeps
                // its previous rows.
                if (lists.size() > 1) {
                    if (pageIndex == 0) {
                        otherStockAdapter.setNewData(lists.get(1).getLists());
                    } else {
                        otherStockAdapter.addData(lists.get(1).getLists());
                    }
                }
            }
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HotUSETFActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void requestData() {

        // Each call asks for the page at pageIndex, with pageSize rows.
        ApiClient.getTalreVelService()
                .getMarketHotETFs(7, 0, pageIndex, pageSize)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<MarketETFEntity>() {
                    @Override
                    public void onSuccess(MarketETFEntity marketETFEntity) {
                        showContentView();
                        stopRefreshing();
                        bindEntity(marketETFEntity);
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        // Every error code ends in the error view, and the refresh indicators are
                        // stopped either way.
                        if (1009 == exception.getCode()) {
                            showErrorView();
                        } else {
                            showErrorView();
                        }
                        stopRefreshing();
                    }
                });

    }

    /**
     * Checks each state so that only the active animation is finished; both request callbacks call
     * this, so neither indicator is left running after a response.
     */
    protected void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Builds one ranking page: page 0 stores its adapter in stockAdapter, and any other value
     * stores it in otherStockAdapter, which bindEntity later fills.
     */
    protected View createStockView(int page) {
        MarketStockAdapter adapter;
        if (page == 0) {
            stockAdapter = new MarketStockAdapter(false);
            adapter = stockAdapter;
        } else {
            otherStockAdapter = new MarketStockAdapter(false);
            adapter = otherStockAdapter;
        }

        // The clicked item is taken from the adapter that fired the click, so each tab opens its
        // own stock's detail page.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            MarketStock item = (MarketStock) quickAdapter.getItem(position);
            ServiceLocator.getInstance().openStockDetailWithSelection(item.getStockcode(), item.getMarket(), item.getStockname(), item.getInnercode(),item.getSeltype(),item.getSelid());
        });

        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.recycle_view, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is bound to the RecyclerView first, and then the sort header is added on top
        // of the rows.
        adapter.bindToRecyclerView(recyclerView);
        adapter.addHeaderView(new SortHeaderViewHolder(this).createView());

        return recyclerView;
    }
}
