/*
 * Shows a short list for one stock given through newInstance or updateViewContent, fetched with
 * request 153 under a header that holds two filter popups and a sortable column. Each filter or
 * sort change sets one of type, index, days, sort and rankingIndex, then requestWarrantList sends
 * a page-1 request built from all of them and tagged with TAG. nestedFragmentResponseCallBack
 * drops replies with other tags, and updateViewData parses request 153, shows the header and gives
 * WarrantAdapter at most ten rows. When more than ten came back, the last row's button opens
 * WarrantsListActivity with the type, index and days filters.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.WarrantsListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.WarrantsPopup;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class WarrantHomeFragment extends BaseLazyLoadRecyclerListFragment {

    private static final String TAG = "WarrantHomeFragment";

    /**
     * Request type sent with every list request: 1 by default and 2 when the stock market code is
     * "18" or "17" (see initView and updateViewContent).
     */
    private int type = 1;
    /**
     * Selection from the type popup, 0 to 4 for options 4 to 8 in FilterMenuListener.
     */
    private int index = 0;
    /**
     * Selection from the time popup, 0 to 2 for options 9 to 11 in FilterMenuListener.
     */
    private int days = 0;
    /**
     * Sort key and direction are set by the third title column: 0 and 0 until it is first clicked,
     * then cycling through 15/1, 15/0 and 6/0.
     */
    private int sort = 0;
    private int rankingIndex = 0;

    Button typeButton;
    Button timeButton;

    View title3Layout;

    View title4Layout;
    ImageView riseImage;

    ImageView signImage;

    private WarrantAdapter warrantAdapter;

    LayoutInflater inflater;

    private String stockCode;
    private String stockName;
    private String stockMarket;

    /**
     * Size of the whole parsed response before trimming to ten rows; WarrantAdapter compares it
     * with 10 to decide whether the last row shows the more button.
     */
    private int totalCount;

    /**
     * Header holding the filter buttons and sort titles, added to the LRecyclerViewAdapter; it
     * stays hidden until a non-empty response arrives and is hidden again on an empty one.
     */
    View headerView;

    /**
     * Stores the stock code, name and market under the same keys that onCreate and
     * updateViewContent read back.
     */
    public static WarrantHomeFragment newInstance(String stockCode, String stockName, String stockMarket){
        WarrantHomeFragment fragment = new WarrantHomeFragment();

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Only a click on the third title column changes anything, and that view's tag records the
     * step of a three-click cycle. With no tag it shows the rising arrow, sets sort 15 with
     * rankingIndex 1 and sets tag "0". Tag "0" shows the falling arrow, sets sort 15 with
     * rankingIndex 0 and sets tag "1". Tag "1" hides the arrow, shows the other sign icon, sets
     * sort 6 with rankingIndex 0 and clears the tag, so a fourth click starts over. Each step
     * sends a new request.
     */
    private void onSortTitleClick(View view) {

        if (view.getId() == R.id.itemTitle3Layout) {
            // A tag on the fourth column clears this column's tag, so the cycle restarts at its
            // first step.
            if (title4Layout.getTag() != null) {
                view.setTag(null);
            }
            title4Layout.setTag(null);
            if(view.getTag() == null){
                riseImage.setVisibility(View.VISIBLE);
                riseImage.setImageResource(R.drawable.rise_img);
                signImage.setVisibility(View.INVISIBLE);

                sort = 15;
                rankingIndex = 1;
                requestWarrantList();

                view.setTag("0");
            }else if(view.getTag() == "0"){
                riseImage.setVisibility(View.VISIBLE);
                riseImage.setImageResource(R.drawable.fall_img);
                signImage.setVisibility(View.INVISIBLE);

                sort = 15;
                rankingIndex = 0;
                requestWarrantList();

                view.setTag("1");
            }else if(view.getTag() == "1"){
                riseImage.setVisibility(View.INVISIBLE);
                signImage.setVisibility(View.VISIBLE);

                sort = 6;
                rankingIndex = 0;
                requestWarrantList();

                view.setTag(null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warrant_home;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setFocusableInTouchMode(false);
        warrantAdapter = new WarrantAdapter(view.getContext());
        // The wrapper adapter carries the header view while WarrantAdapter holds the rows.
        // Load-more, nested scrolling and pull-to-refresh are all turned off below, so the list
        // changes only when a new request is answered.
        adapter = new LRecyclerViewAdapter(warrantAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        // Markets "18" and "17" switch the request type to 2; otherwise type keeps its current
        // value, which is 1 unless updateViewContent changed it.
        if("18".equals(stockMarket) || "17".equals(stockMarket)){
            type = 2;
        }
        setTipView(recyclerView);
        // The loading tip stays until updateViewData either hides it or replaces it with the empty
        // view.
        getTipsHelper().showLoading(true, true);
        requestData();

        inflater = LayoutInflater.from(getContext());

        headerView = inflater.inflate(R.layout.header_warrant_home, null);

        typeButton = (Button)headerView.findViewById(R.id.warrantsTypeBtn);
        timeButton = (Button)headerView.findViewById(R.id.warrantsTimeBtn);
        title3Layout = headerView.findViewById(R.id.itemTitle3Layout);
        title4Layout = headerView.findViewById(R.id.itemTitle4Layout);
        riseImage = (ImageView)headerView.findViewById(R.id.title3RiseImg);
        signImage = (ImageView)headerView.findViewById(R.id.title3Sign);

        // The header is hidden until data arrives, so an empty list shows no filter header.
        headerView.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two popups differ only in the fourth argument, 0 here and 1 for the time
                // button. Selections from either one reach FilterMenuListener, which tells them
                // apart by option number.
                WarrantsPopup popup = new WarrantsPopup(baseActivity, typeButton, null, 0, true);
                popup.setWarrantsClickListener(new FilterMenuListener());
                popup.show();
            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WarrantsPopup popup = new WarrantsPopup(baseActivity, timeButton, null, 1, true);
                popup.setWarrantsClickListener(new FilterMenuListener());
                popup.show();
            }
        });

        title3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortTitleClick(v);
            }
        });

        // This column also routes to onSortTitleClick, which acts only on the third column's id.
        title4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortTitleClick(v);
            }
        });
    }

    /**
     * Refresh and load-more are disabled in initView, so these hooks and the item-click hook are
     * left empty; row clicks are handled by the listeners set in WarrantAdapter.
     */
    @Override
    protected void pullUpRefresh() {

    }
    @Override
    protected void pullDownRefresh() {

    }
    @Override
    protected void itemClick(int position) {

    }

    /**
     * True while the adapter reports no items, that is, before the first non-empty response has
     * been shown.
     */
    public boolean isFirstPage() {
        return warrantAdapter.getItemCount() <= 0;
    }

    /**
     * Always asks for page 1 and copies every current filter field, so changing one filter keeps
     * the others. The TAG tag is what lets nestedFragmentResponseCallBack accept the reply.
     */
    private void requestWarrantList() {

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(153);
        activityRequestContext.setStockCode(stockCode);
        activityRequestContext.setType(type);
        activityRequestContext.setIndex(index);
        activityRequestContext.setDays(days);
        activityRequestContext.setCurPage(1);

        activityRequestContext.setSort(sort);
        activityRequestContext.setRankingIndex(rankingIndex);

        activityRequestContext.setTag(TAG);
        activityRequestContext.setFragmentRequest(true);

        addRequestToRequestCache(activityRequestContext);
    }


    @Override
    public void nestedFragmentResponseCallBack(int requestID, String resultStr, String tag) {
        // Only replies carrying this fragment's TAG are passed on to the base class; all others
        // are dropped.
        if (TextUtils.equals(TAG, tag)) {
            super.nestedFragmentResponseCallBack(requestID, resultStr, tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When isHasChangeStock() reports true, the argument values are not read and the
            // fields keep the stock they already hold.
            if (!isHasChangeStock()) {
                stockCode = getArguments().getString("EXTRA_STOCK_CODE");
                stockName = getArguments().getString("EXTRA_STOCK_NAME");
                stockMarket = getArguments().getString("EXTRA_STOCK_MARKET");
            }
        }
    }

    @Override
    public void requestData() {
        // Runs the base class's work first, then sends the list request built from the current
        // fields.
        super.requestData();
        requestWarrantList();
    }

    @Override
    public void updateViewContent(Bundle bundle, boolean isChangeStock) {
        super.updateViewContent(bundle, isChangeStock);
        if (bundle != null) {
            stockCode = bundle.getString("EXTRA_STOCK_CODE");
            stockName = bundle.getString("EXTRA_STOCK_NAME");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            // Unlike initView, this also resets type to 1 for other markets. For example,
            // switching from a stock in market "18" to one in any other market drops back to type
            // 1.
            type = ("18".equals(stockMarket) || "17".equals(stockMarket)) ? 2 : 1;
            // Without isChangeStock the new stock is stored but no request is sent; the next
            // requestData call uses it.
            if (isChangeStock) {
                requestData();
            }
        }
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        // Request 153 is parsed with StockJsonParser2; a null or empty list hides the header and
        // shows the empty tip instead of rows.
        if (requestID == 153) {
            List<StockDataContext> dataList = com.talrevel.stock.data.resolver.impl.StockJsonParser2.parseStockList(requestID,resultStr);
            if (dataList != null && dataList.size() > 0) {
                if (getTipsHelper() != null) {
                    getTipsHelper().hideTips();
                }
                headerView.setVisibility(View.VISIBLE);
                // For example, 25 parsed rows give totalCount 25, and the adapter receives
                // subList(0, 10), a view backed by the parsed list; the tenth row then shows the
                // more button.
                totalCount = dataList.size();
                // the home list shows at most 10 warrants, the rest is reached via the "more" button
                warrantAdapter.setDataList(dataList.size() > 10 ? dataList.subList(0, 10) : dataList);

            } else {
                headerView.setVisibility(View.GONE);
                if (getTipsHelper() != null) {
                    getTipsHelper().showEmpty();
                }
            }
        }
    }

    /**
     * Options 4 to 8 come from the type popup and set index 0 to 4 along with a matching type
     * button label. Options 9 to 11 come from the time popup and set days 0 to 2 along with a time
     * button label. Any other option is ignored. Each handled option sends a new request and
     * leaves the other filters unchanged.
     */
    private class FilterMenuListener implements WarrantsPopup.WarrantsClickListener {

        @Override
        public void onItemClick(int option) {
            switch (option) {
                case 4: {
                    typeButton.setText("\u5168\u90e8");

                    index = 0;
                    requestWarrantList();

                    break;
                }
                case 5: {

                    typeButton.setText("\u8ba4\u8d2d");

                    index = 1;

                    requestWarrantList();

                    break;
                }
                case 6: {

                    index = 2;

                    requestWarrantList();
                    typeButton.setText("\u8ba4\u6cbd");

                    break;
                }

                case 7: {

                    index = 3;

                    requestWarrantList();
                    typeButton.setText("\u725b\u8bc1");

                    break;
                }

                case 8: {

                    index = 4;

                    requestWarrantList();
                    typeButton.setText("\u718a\u8bc1");

                    break;
                }

                case 9:{
                    days = 0;

                    requestWarrantList();

                    timeButton.setText("\u5168\u90e8");
                    break;
                }
                case 10:{

                    days = 1;
                    requestWarrantList();

                    timeButton.setText("\u4e09\u4e2a\u6708\u5185");

                    break;
                }
                case 11:{

                    days = 2;
                    requestWarrantList();

                    timeButton.setText("\u4e09\u4e2a\u6708\u540e");
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Rows are the trimmed list passed to setDataList. Every bind reads the fragment's totalCount
     * and filter fields, so these must be current whenever rows are rebound.
     */
    private class WarrantAdapter extends RecyclerListBaseAdapter {
        WarrantAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new WarrantViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.item_warrant_home, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int index) {
            // The parameter index shadows the fragment field of the same name, which is why the
            // more button below reads WarrantHomeFragment.this.index.
            final StockDataContext stockDataContext = (StockDataContext) mDataList.get(index);
            WarrantViewHolder warrantViewHolder = (WarrantViewHolder)holder;

            // The delay icon shows only when getDelay() equals "1"; null or any other value hides
            // it.
            boolean delayState = "1".equals(stockDataContext.getDelay());
            warrantViewHolder.delayImg.setVisibility(delayState ? View.VISIBLE:View.GONE);

            // The last row hides its separator line.
            if(index == mDataList.size() - 1) {
                warrantViewHolder.anchorLine.setVisibility(View.GONE);
            }else{
                warrantViewHolder.anchorLine.setVisibility(View.VISIBLE);
            }
            // For example, with ten rows shown and totalCount 12, only row index 9 shows the more
            // button; with totalCount 8, no row shows it.
            if(index == mDataList.size() - 1 && totalCount > 10) {
                warrantViewHolder.moreBtn.setVisibility(View.VISIBLE);
            }else{
                warrantViewHolder.moreBtn.setVisibility(View.GONE);
            }

            warrantViewHolder.titleText.setText(stockDataContext.getStockName());
            warrantViewHolder.codeText.setText(stockDataContext.getStockCode());
            warrantViewHolder.priceText.setText(stockDataContext.getNewPrice());
            warrantViewHolder.upDownText.setText(stockDataContext.getChangeRate());
            warrantViewHolder.volumeText.setText(stockDataContext.getLiTotalValueTrade());
            warrantViewHolder.upDownText.setTextColor(StockDisplayUtils.colorForChangeText(stockDataContext.getChangeRate()));

            // Names over five characters get 13sp, since setTextSize(float) uses scaled pixels.
            // Shorter names restore the layout's own size in pixels, which is needed because a
            // recycled holder may still carry the reduced size. A null name takes the default
            // branch.
            if(stockDataContext.getStockName() != null && stockDataContext.getStockName().length() > 5){
                warrantViewHolder.titleText.setTextSize(13);
            }else{
                warrantViewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, warrantViewHolder.defaultTitleSize);
            }

            // A new listener is set on each bind so that the click opens this row's own stock,
            // with the market id looked up from its market string.
            warrantViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockDataContext.getStockMarket()),
                            stockDataContext.getInnerCode(), stockDataContext.getStockCode(),
                            stockDataContext.getStockName(), stockDataContext.getStockMarket());
                }
            });

            warrantViewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the full list from page 1 with the current type, index and days
                    // filters, and a title built from the stock name plus a fixed suffix.
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setRequestID(153);
                    activityRequestContext.setStockCode(stockCode);
                    activityRequestContext.setType(type);
                    activityRequestContext.setIndex(WarrantHomeFragment.this.index);
                    activityRequestContext.setDays(days);
                    activityRequestContext.setCurPage(1);
                    activityRequestContext.setTitle(stockName + "-\u7a9d\u8f6e");
                    baseActivity.moveNextActivity(WarrantsListActivity.class, activityRequestContext);

                }
            });
        }

        class WarrantViewHolder extends RecyclerView.ViewHolder {

            final View itemView;
            LinearLayout warrantsLayout;
            View moreBtn;
            View anchorLine;
            TextView titleText;
            TextView codeText;
            TextView priceText;
            TextView upDownText;
            TextView volumeText;
            ImageView delayImg;
            float defaultTitleSize;

            public WarrantViewHolder(View view) {
                super(view);
                itemView = view;
                warrantsLayout = (LinearLayout) view.findViewById(R.id.warrantsLayout);
                moreBtn = view.findViewById(R.id.moreBtn);
                anchorLine = view.findViewById(R.id.anchorLine);
                titleText = (TextView) view.findViewById(R.id.warrantsTitle);
                // The title size is read from the freshly inflated view before any bind changes
                // it, in pixels as getTextSize returns it.
                defaultTitleSize = titleText.getTextSize();
                codeText = (TextView) view.findViewById(R.id.warrantsCode);
                priceText = (TextView) view.findViewById(R.id.warrantsPrice);
                upDownText = (TextView) view.findViewById(R.id.warrantsUpdown);
                volumeText = (TextView) view.findViewById(R.id.warrantsVolume);
                delayImg = (ImageView) view.findViewById(R.id.delayImg);
            }
        }
    }
}
