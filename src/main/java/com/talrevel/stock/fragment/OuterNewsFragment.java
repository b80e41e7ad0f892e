/*
 * Lists news for one stock in a lazily built RecyclerView, with one news request and its page
 * number handled at a time. onFirstVisible builds the list, and each fragment resume fetches page
 * one while needsReload is still set. requestNews picks a request id, and for some markets an
 * itype, from stockMarket. updateViewData passes the parsed list to showNewsData, which replaces
 * the list for page one and appends or ends for later pages. onRequestChanged switches the stock
 * from a shared request context.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NewsData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.NewsJsonParser;
import com.talrevel.stock.detail.StockDetailChildFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股行情下的新闻列表
 */

public class OuterNewsFragment extends BaseLazyLoadFragment implements StockDetailChildFragment {

    /**
     * Set from the arguments in onCreate and replaced by onRequestChanged; sent as "code".
     */
    private String innerCode;
    private String stockMarket = "";
    /**
     * Page one replaces the adapter data; higher pages append. loadNextPage advances it and
     * reloads reset it to 1.
     */
    private int curPage = 1;
    private boolean showTopView = true;

    private NewsAdapter newsAdapter;
    /**
     * True once a result leaves the adapter non-empty; loadNextPage clears it while the next page
     * loads.
     */
    public boolean hasData = false;
    /**
     * Stays true until the first result is shown. While true, resume and network recovery refetch
     * page one and the loading tip is shown.
     */
    private boolean needsReload = true;
    private boolean unusedFlag=false;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static OuterNewsFragment newInstance(String innerCode, String stockMarket, boolean isShowTopView) {
        OuterNewsFragment fragment = new OuterNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("innerCode", innerCode);
        bundle.putString("stockMarket", stockMarket);
        bundle.putBoolean("isShowTopView", isShowTopView);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns off nested scrolling so this list does not send nested scroll events to an enclosing
     * scrolling container.
     */
    private void initRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        setupAdapter();
    }

    private void setupAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        newsAdapter = new NewsAdapter(R.layout.layout_out_new_item, null);
        recyclerView.setAdapter(newsAdapter);
        RecyclerView.ItemDecoration itemDecoration = new ItemDecorationBuilder(getContext())
                .applySkinDividerColor()
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        // Opens the tapped item's article, passing its id, link, title and time with a fixed label
        // and the value 16.
        newsAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            NewsData NewsData = (NewsData) baseQuickAdapter.getData().get(position);
            RequestManager2.openNewsContent(NewsData.getNewsId(), "新闻", 16, NewsData.getCurl(), NewsData.getNewsTitle(), NewsData.getNewsTime());


        });
        // The adapter's own load-more is off, so later pages come only from loadNextPage.
        newsAdapter.setEnableLoadMore(false);
        setTipView(recyclerView);
    }

    /**
     * For example, page one with no items sets empty data and shows the empty tip, while page 3
     * with no items calls loadMoreEnd. Any result clears needsReload, so later resumes do not
     * refetch.
     */
    private void showNewsData(List newsData) {
        if (curPage == 1) {
            newsAdapter.setNewData(newsData);
        } else {
            if (newsData.size() > 0) {
                newsAdapter.loadMoreComplete();
                newsAdapter.addData(newsData);
            } else {
                newsAdapter.loadMoreEnd(true);
            }
        }
        if (newsAdapter.getData().size() == 0) {
            getTipsHelper(recyclerView).showEmpty();
        } else {
            hasData = true;
            getTipsHelper(recyclerView).hideLoading();
        }
        needsReload = false;
    }

    /**
     * Maps the market to a request id. For example, "3" gives 642 with itype 1, "11" gives 642
     * with itype 2, "6" gives 643 with no itype, and any unlisted market falls back to 33. Each
     * request asks for 20 items.
     */
    private void requestNews(int page) {
        int requestId;
        int itype = -1;
        switch (stockMarket) {
            case "3":
            case "4":
            case "22":
                requestId = 642;
                itype = 1;
                break;
            case "5":
            case "17":
            case "18":
            case "21":
                requestId = 158;
                break;
            case "6":
            case "8":
                requestId = 643;
                break;
            case "7":
                requestId = 193;
                break;
            case "10":
            case "11":
                requestId = 642;
                itype = 2;
                break;
            case "12":
            case "13":
                requestId = 642;
                itype = 3;
                break;
            case "14":
                requestId = 141;
                break;
            default:
                requestId = 33;
                break;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(requestId);
        List<KeyValueData> keyValueData = new ArrayList<>();
        keyValueData.add(new KeyValueData("code", innerCode));
        keyValueData.add(new KeyValueData("page", page));
        keyValueData.add(new KeyValueData("pagesize", 20));
        // Only the 642 branches set itype, so the parameter is sent only with request 642.
        if (itype != -1) {
            keyValueData.add(new KeyValueData("itype", itype));
        }
        activityRequestContext.setKeyValueDatas(keyValueData);
        activityRequestContext.setFragmentRequest(true);
        addRequestToRequestCache(activityRequestContext);
    }


    @Override
    public void onRequestChanged(ActivityRequestContext mCurrentRequestContext) {
        // A null context is ignored. The new stock is only fetched if the fragment has already
        // been visible once, which is when the list exists.
        if (mCurrentRequestContext == null) return;
        stockMarket = mCurrentRequestContext.getStockMark();
        innerCode = mCurrentRequestContext.getInnerCode();
        if (hasFirstVisible()) {
            requestData();
        }
    }


    @Override
    public void onEntityChanged(IEntityData mImageEntity) {

    }

    public void loadNextPage() {
        hasData = false;
        // Pre-increment means curPage 1 becomes 2 and page 2 is requested, so showNewsData
        // appends.
        requestNews(++curPage);          // 每次作加法运算
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            innerCode = getArguments().getString("innerCode");
            stockMarket = getArguments().getString("stockMarket");
            showTopView = getArguments().getBoolean("isShowTopView");
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initRecyclerView();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The loading tip is shown only while needsReload is true, which is the same condition for
        // fetching page one.
        getTipsHelper().showLoading(needsReload, true);
        if (needsReload) {
            curPage = 1;
            requestNews(1);
        }
    }

    @Override
    public void onNetWorkChange(boolean isNetAvailable) {
        super.onNetWorkChange(isNetAvailable);
        // Retries page one when the network returns, but only if no result has been shown yet.
        if (needsReload && isNetAvailable) {
            if (null != getTipsHelper()) {
                getTipsHelper().showLoading(needsReload, true);
            }
            curPage = 1;
            requestNews(1);
        }
    }

    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        super.responseErrorCallBack(requestID, e);
        // Uses the same id set as updateViewData. An error shows the empty tip only when nothing
        // is listed yet, and it always closes the adapter's load-more state.
        if (requestID == 33 || requestID == 644 || requestID == 643 || requestID == 642 || requestID == 141 || requestID == 158 || requestID == 193) {
            if (newsAdapter != null && newsAdapter.getData().isEmpty()) {
                getTipsHelper().showEmpty();
            }
            if (newsAdapter != null) {
                newsAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_outer_news_fragment;
    }


    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        if (requestID == 33 || requestID == 644 || requestID == 643 || requestID == 642 || requestID == 141 || requestID == 158 || requestID == 193) {
            // The parsed list goes to parseData together with a callback into showNewsData.
            parseData(NewsJsonParser.parseNewsList(resultStr), newsData -> showNewsData(newsData));
        }
    }

    /**
     * Each row shows only the news title and time.
     */
    private class NewsAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {
        public NewsAdapter(int layoutResId, @Nullable List<NewsData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsData item) {
            helper.setText(R.id.tv_title, item.getNewsTitle());
            helper.setText(R.id.tv_time, item.getNewsTime());
        }
    }
}
