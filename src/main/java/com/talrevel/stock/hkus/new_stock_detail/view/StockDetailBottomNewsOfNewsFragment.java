/*
 * Shows a stock's news list, picking the backend request from the market code and rendering the
 * parsed items into a RecyclerView. newInstance stores the stock identifiers as arguments,
 * onCreate reads them back, and onFirstVisible builds the list. onFragmentResume and
 * onNetWorkChange call requestNews while needLoad is true. Responses come back through
 * updateViewData, which parses them and hands them to showNews. showNews clears needLoad so later
 * resumes do not refetch. Failed requests leave needLoad set, so the next resume or reconnect
 * retries.
 */
package com.talrevel.stock.hkus.new_stock_detail.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NewsData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.NewsJsonParser;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.activity.StockFragmentActivity;
import com.talrevel.stock.hkus.new_stock_detail.adapter.OuterNewsFragmentAdapter;
import com.talrevel.stock.hkus.ui.itemdeco.DividerItemDecorationHKUS;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 个股-底部tab-新闻，资讯
 */
public class StockDetailBottomNewsOfNewsFragment extends BaseLazyLoadFragment {
    /**
     * Argument keys shared by newInstance and onCreate; a rename on one side breaks the other.
     */
    private static final String ARG_STOCK_CODE = "EXTRA_STOCK_CODE";

    private static final String ARG_INNER_CODE = "EXTRA_INNER_CODE";

    private static final String ARG_MARKET = "EXTRA_STOCK_MARKET";

    private static final String ARG_STOCK_NAME = "EXTRA_STOCK_NAME";

    private String stockCode;
    private String innerCode;
    private String market;
    private String stockName;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.icl_news_no_data)
    View emptyView;


    private OuterNewsFragmentAdapter newsAdapter;

    private View moreFooterView;

    /**
     * Page number sent with the request; 1 means the list is replaced rather than appended.
     */
    private int currentPage = 1;
    /**
     * True until the first successful showNews; it gates both the loading tip and every automatic
     * refetch.
     */
    private boolean needLoad = true;

    /**
     * All identifiers may be null, but a null market makes requestNews fail on its string switch,
     * so callers should pass one.
     */
    public static StockDetailBottomNewsOfNewsFragment newInstance(@Nullable String stockCode, @Nullable String innerCode, @Nullable String market, @Nullable String stockName) {
        StockDetailBottomNewsOfNewsFragment fragment = new StockDetailBottomNewsOfNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STOCK_CODE, stockCode);
        args.putString(ARG_INNER_CODE, innerCode);
        args.putString(ARG_MARKET, market);
        args.putString(ARG_STOCK_NAME, stockName);
        fragment.setArguments(args);
        return fragment;
    }


    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        newsAdapter = new OuterNewsFragmentAdapter();
        recyclerView.setAdapter(newsAdapter);
        recyclerView.addItemDecoration(DividerItemDecorationHKUS.create(getContext()));
        // Each row is cast back to NewsData, so the adapter must hold only NewsData items.
        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsData newsData = (NewsData) adapter.getData().get(position);
            RequestManager2.openNewsContent(newsData.getNewsId(), "新闻", 16, newsData.getCurl(), newsData.getNewsTitle(), newsData.getNewsTime());
        });

        // Built-in paging is off; the clickable footer below leads to a separate screen instead of
        // loading more rows here.
        newsAdapter.setEnableLoadMore(false);
        //  查看更多
        moreFooterView = LayoutInflater.from(getContext()).inflate(R.layout.view_click_more_data, null);
        // The footer is inflated without a parent and attached as an adapter footer, so showNews
        // toggles its visibility rather than removing it.
        moreFooterView.setOnClickListener(this::onMoreClick);
        newsAdapter.addFooterView(moreFooterView);


        //空页面展示
        setTipView(recyclerView);

        getTipsHelper().showLoading(needLoad, true);

    }

    /**
     * 跳转到更多资讯
     */
    private void onMoreClick(View v) {
        StockFragmentActivity.startActivity(getContext(), 1);
    }

    /**
     * If the list is not built yet, only the static empty view can be updated. This happens when a
     * response arrives before onFirstVisible has run.
     */
    private void showNews(List newsData) {
        if (newsAdapter == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Page 1 replaces the adapter data. A later page appends, or an empty later page marks the
        // end of the data.
        if (currentPage == 1) {
            newsAdapter.setNewData(newsData);
        } else {
            if (newsData.size() > 0) {
                newsAdapter.loadMoreComplete();
                newsAdapter.addData(newsData);
            } else {
                newsAdapter.loadMoreEnd(true);
            }
        }

        // Visibility depends on the total rows held. For example, 10 rows show the "more" footer,
        // 3 rows hide it, and 0 rows show both the empty tip and the empty view.
        int size = newsAdapter.getData().size();
        if (size > 5) {
            //超过5条数据
            emptyView.setVisibility(View.GONE);
            getTipsHelper().hideTips();
            if (moreFooterView != null)
                moreFooterView.setVisibility(View.VISIBLE);
        } else if (size == 0) {
            //没有数据
            getTipsHelper().showEmpty();
            emptyView.setVisibility(View.VISIBLE);
            if (moreFooterView != null)
                moreFooterView.setVisibility(View.GONE);
        } else {
            //小于等于5条数据
            emptyView.setVisibility(View.GONE);
            getTipsHelper().hideTips();
            if (moreFooterView != null)
                moreFooterView.setVisibility(View.GONE);
        }
        // Cleared on every delivered result, including an empty list, so an empty stock is not
        // re-requested on each resume.
        needLoad = false;
    }


    private void initView() {

        initRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockCode = getArguments().getString(ARG_STOCK_CODE);
            innerCode = getArguments().getString(ARG_INNER_CODE);
            market = getArguments().getString(ARG_MARKET);
            stockName = getArguments().getString(ARG_STOCK_NAME);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_detail_bottom_news;
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initView();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // Runs on every resume; needLoad decides whether a loading state is shown at all.
        getTipsHelper().showLoading(needLoad, true);

        if (needLoad) {
            currentPage = 1;
            requestNews(currentPage);
        }
    }

    @Override
    public void onNetWorkChange(boolean isConnected) {
        super.onNetWorkChange(isConnected);
        // Only retries while nothing has loaded yet and the connection is back, restarting at page
        // 1.
        if (needLoad && isConnected) {
            getTipsHelper().showLoading(needLoad, true);
            currentPage = 1;
            requestNews(currentPage);
        }
    }

    private void requestNews(int curPage) {
        int requestID;
        int itype = -1;
        //按市场选择请求接口和类型
        switch (market) {
            case "3":
            case "4":
            case "22":
                requestID = 642;
                itype = 1;
                break;
            case "5":
            case "17":
            case "18":
            case "21":
                requestID = 158;
                break;
            case "6":
            case "8":
                requestID = 643;
                break;
            case "7":
                requestID = 193;
                break;
            case "10":
            case "11":
                requestID = 642;
                itype = 2;
                break;
            case "12":
            case "13":
                requestID = 642;
                itype = 3;
                break;
            case "14":
                requestID = 141;
                break;
            default:
                requestID = 33;
                break;
        }


        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(requestID);

        List<KeyValueData> params = new ArrayList<>();
        // Ids 33 and 158 page by inner code with page and pagesize. All others take the plain
        // stock code and a count of 10. Market "5", for example, maps to 158 and sends
        // code=innerCode, page=1, pagesize=10.
        if (requestID == 33 || requestID == 158) {
            params.add(new KeyValueData("code", innerCode));
            params.add(new KeyValueData("page", curPage));
            params.add(new KeyValueData("pagesize", 10));
            if (itype != -1) {
                params.add(new KeyValueData("itype", itype));
            }

        } else {
            params.add(new KeyValueData("stockCode", stockCode));
            params.add(new KeyValueData("count", 10));
        }

        request.setKeyValueDatas(params);
        // Marked as a fragment request and queued; the reply is matched by id in the callbacks
        // below.
        request.setFragmentRequest(true);
        addRequestToRequestCache(request);

    }


    @Override
    public void responseErrorCallBack(int actionId, Exception exception) {
        super.responseErrorCallBack(actionId, exception);
        // Rows already on screen are kept after an error; the empty tip appears only when nothing
        // has loaded. loadMoreComplete resets the adapter's loading state either way.
        if (actionId == 33
                || actionId == 644
                || actionId == 643
                || actionId == 642
                || actionId == 141
                || actionId == 158
                || actionId == 193
        ) {
            if (newsAdapter != null && newsAdapter.getData().isEmpty()) {
                getTipsHelper().showEmpty();

            }
            if (newsAdapter != null) {
                newsAdapter.loadMoreComplete();
            }
        }

    }

    @Override
    public void updateViewData(int requestID, String jsonStr, String other) {
        if (requestID == 33
                || requestID == 644
                || requestID == 643
                || requestID == 642
                || requestID == 141
                || requestID == 158
                || requestID == 193
        ) {
            try {
                // Parsed rows are passed to showNews through parseData. A parse exception shows
                // the empty view but leaves needLoad set, so a later resume retries.
                parseData(NewsJsonParser.parseNewsList(jsonStr), data -> showNews(data));
            } catch (Exception e) {
                emptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }
    }
}
