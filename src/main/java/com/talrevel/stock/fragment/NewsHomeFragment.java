/*
 * Shows up to ten news or notice items for one stock in a non-scrolling recycler list, with
 * newsType choosing the kind (16 for news, anything else for notices). The stock's innerCode and
 * stockMarket come from the newInstance arguments in onCreate, or later from updateViewContent,
 * and refreshData sends a RequestManager2 call whose request id depends on stockMarket. Replies
 * come back through updateViewData, which accepts only ids matching the current newsType, parses
 * them with NewsJsonParser, keeps the first ten and hands them to the inner NewsAdapter. newsCount
 * keeps the full parsed size so the adapter can show a more button on the last row when more than
 * ten items arrived.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.NewsData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.NewsJsonParser;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class NewsHomeFragment extends BaseLazyLoadRecyclerListFragment {

    LayoutInflater layoutInflater;
    private String innerCode;
    private String stockMarket;
    private int newsType;
    int newsCount;
    private NewsAdapter newsAdapter;

    /**
     * The bundle keys written here are the ones onCreate reads back; renaming one side alone
     * leaves the fields null or 0.
     */
    public static NewsHomeFragment newInstance(int newsType,String innerCode, String stockMarket) {
        NewsHomeFragment newsHomeFragment = new NewsHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("newsType",newsType);
        bundle.putString("EXTRA_INNER_CODE",innerCode);
        bundle.putString("EXTRA_STOCK_MARKET",stockMarket);
        newsHomeFragment.setArguments(bundle);
        return newsHomeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_home;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Paging and pull refresh are disabled, so this list only ever holds the first reply's
        // items.
        recyclerView.setFocusableInTouchMode(false);
        newsAdapter = new NewsAdapter(rootView.getContext());
        adapter = new LRecyclerViewAdapter(newsAdapter);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        setTipView(recyclerView);
        // The loading tip is shown before the first request; updateViewData later replaces it with
        // the empty tip or, on the notice path, hides it.
        getTipsHelper().showLoading(true,true);
        refreshData();
    }

    /**
     * Returns true while the adapter reports no items, that is, before any non-empty reply has
     * been set.
     */
    public boolean isFirstPage() {
        return newsAdapter.getItemCount()<=0;
    }

    private void requestNotice(){
        // Notice request id by market, with the literal first so a null stockMarket falls through:
        // "14" gives 142, "5", "17", "18" or "21" give 159, any other value gives 72.
        RequestManager2.openNewsList("14".equals(stockMarket) ? 142 : "5".equals(stockMarket) || "18".equals(stockMarket) || "17".equals(stockMarket) || "21".equals(stockMarket) ? 159 : 72,innerCode,1,"",false);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Left empty because initView turns load-more off.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newsType = getArguments().getInt("newsType");
            // When isHasChangeStock() is true the stock fields are left untouched, so the
            // arguments do not overwrite them.
            if(!isHasChangeStock()){
                innerCode = getArguments().getString("EXTRA_INNER_CODE");
                stockMarket = getArguments().getString("EXTRA_STOCK_MARKET");
            }
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        refreshData();
    }
    public void refreshData(){
        // Any newsType other than 16 sends a notice request, but updateViewData only accepts
        // notice replies when newsType is 17.
        if(newsType==16){//新闻
            requestNews();
        }
        else {//公告
            requestNotice();
        }
    }


    @Override
    protected void itemClick(int position) {
    }

    @Override
    public void updateViewContent(Bundle bundle, boolean refresh) {
        super.updateViewContent(bundle, refresh);
        // A null bundle changes nothing; with refresh false the new stock is only stored and is
        // used by the next refreshData.
        if(bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");

            if (refresh) {
                refreshData();
            }

        }
    }

    private void requestNews(){
        // News request id by market: "14" gives 141, "5", "17", "18" or "21" give 158, "7" gives
        // 193, any other value including null gives 33.
        RequestManager2.openNewsListAlt("14".equals(stockMarket) ? 141 : "5".equals(stockMarket) || "18".equals(stockMarket) || "17".equals(stockMarket) || "21".equals(stockMarket) ? 158 : "7".equals(stockMarket) ? 193 : 33,innerCode,1,"",false);
    }

    @Override
    public void updateViewData(int requestID, String resultStr,String tag) {
        List<NewsData> newsData;
        // These ids must stay in step with requestNews and requestNotice; a new market mapping
        // needs an entry in both places or its reply is dropped.
        if(newsType==16&&(requestID==33||requestID==141||requestID == 158||requestID == 193)){//新闻
            refreshComplete();
            newsData = NewsJsonParser.parseNewsList(resultStr);
            // A null parse result shows the empty tip, the same as an empty list.
            if(newsData == null){
                getTipsHelper().showEmpty();
                return;
            }
            if (newsData == null || newsData.size() <= 0) {
                getTipsHelper().showEmpty();
            }
            else {
                newsCount = newsData.size();
                // Example: 25 parsed items show items 0 to 9, while newsCount stays 25 so the last
                // row gets the more button.
                if(newsData.size() >= 10){
                    List<NewsData>  newsNewsData = newsData.subList(0,10);
                    newsAdapter.setDataList(newsNewsData);
                }else{
                    newsAdapter.setDataList(newsData);
                }
            }
        }else if(newsType==17&&(requestID==72||requestID==142||requestID == 159)){//公告
            // The notice path checks getTipsHelper for null before each use.
            newsData = NewsJsonParser.parseNewsList(resultStr);
            if (newsData == null || newsData.size() <= 0) {
                if (getTipsHelper() != null){
                    getTipsHelper().showEmpty();
                }
            } else {
                if (getTipsHelper() != null){
                    getTipsHelper().hideTips();
                }
                newsCount = newsData.size();
                if(newsData.size() >= 10){
                    List<NewsData>  newsNewsData = newsData.subList(0,10);
                    newsAdapter.setDataList(newsNewsData);
                }else{
                    newsAdapter.setDataList(newsData);
                }
            }
        }
    }



    /**
     * Binds NewsData items to rows; it reads newsType, stockMarket, innerCode and newsCount from
     * the enclosing fragment when it binds and on clicks.
     */
    private class NewsAdapter extends RecyclerListBaseAdapter {


        NewsAdapter(Context context) {
            this.mContext  = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bulletin_home_item_skin,viewGroup,false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder mViewHolder, final int i) {
            final NewsAdapter.NewsViewHolder newsViewHolder= (NewsViewHolder) mViewHolder;
            final NewsData data = (NewsData) mDataList.get(i);
            // The row layout's title block is always hidden in this list.
            newsViewHolder.titleContainer.setVisibility(View.GONE);
            // Only the last row drops its separator line.
            if (i == mDataList.size() - 1) {
                newsViewHolder.anchorLine.setVisibility(View.GONE);
            } else {
                newsViewHolder.anchorLine.setVisibility(View.VISIBLE);
            }
            // Example: with 12 parsed items, rows 0 to 9 are shown and row 9 alone shows the more
            // button; with exactly 10 no row does.
            if(i == mDataList.size() -1 && newsCount > 10){
                newsViewHolder.moreButton.setVisibility(View.VISIBLE);
            }
            else {
                newsViewHolder.moreButton.setVisibility(View.GONE);
            }

            newsViewHolder.titleText.setText(data.getNewsTitle());
            newsViewHolder.timeText.setText(data.getNewsTime());
            newsViewHolder.moreButton.setOnClickListener(view -> onMoreClick(view));
            newsViewHolder.contentContainer.setOnClickListener(view -> onItemClick(data, view));
        }

        /**
         * Repeats the id mapping of requestNews and requestNotice, passing a title and true
         * instead of an empty title and false; notices have no "7" case, so that market uses 72
         * here as in requestNotice.
         */
        private void onMoreClick(View view) {
            if(newsType == 16){
                if ("14".equals(stockMarket)) {
                    RequestManager2.openNewsListAlt(141, innerCode, 1, "新闻",true);
                } else if ("5".equals(stockMarket) || "21".equals(stockMarket) || "17".equals(stockMarket) || "18".equals(stockMarket)) {
                    RequestManager2.openNewsListAlt(158, innerCode, 1, "新闻",true);
                } else if ("7".equals(stockMarket)){
                    RequestManager2.openNewsListAlt(193, innerCode, 1, "新闻",true);
                }else{
                    RequestManager2.openNewsListAlt(33, innerCode, 1, "新闻",true);
                }
            }else{
                if ("14".equals(stockMarket)) {
                    RequestManager2.openNewsListAlt(142, innerCode, 1, "公告",true);
                }
                else if ("5".equals(stockMarket) || "21".equals(stockMarket) || "17".equals(stockMarket) || "18".equals(stockMarket)) {
                    RequestManager2.openNewsListAlt(159, innerCode, 1, "公告",true);
                } else {
                    RequestManager2.openNewsListAlt(72, innerCode, 1, "公告",true);
                }
            }
        }

        /**
         * Passes 16 or 17 with the matching title, chosen by newsType, plus the item's id, curl,
         * title and time.
         */
        private void onItemClick(final NewsData tag, View view) {
            if(newsType == 16){
                RequestManager2.openNewsContent(tag.getNewsId(), "新闻", 16,tag.getCurl(),tag.getNewsTitle(),tag.getNewsTime());
            }
            else{
                RequestManager2.openNewsContent(tag.getNewsId(), "公告", 17,tag.getCurl(),tag.getNewsTitle(),tag.getNewsTime());
            }
        }

        /**
         * Looks up the row's child views once so onBindViewHolder can reuse them.
         */
        class NewsViewHolder extends RecyclerView.ViewHolder {

            final View rootView;
            View titleContainer;
            View contentContainer;
            View moreButton;
            View anchorLine;
            TextView titleText, timeText;


            public NewsViewHolder(View view) {
                super(view);
                rootView = view;
                titleContainer = view.findViewById(R.id.title_container);
                contentContainer = view.findViewById(R.id.content_container);
                moreButton = view.findViewById(R.id.moreBtn);
                anchorLine = view.findViewById(R.id.anchor_full_line);
                titleText = (TextView) view.findViewById(R.id.tv_title);
                timeText = (TextView) view.findViewById(R.id.tv_time);


            }
        }
    }
}
