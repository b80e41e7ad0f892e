/*
 * Shows a detail table for one of three kinds of stock information: share changes, dividends or
 * institution ratings. The kind is chosen by an integer intent extra. onCreate builds the list
 * views first. initData then reads the stock identifiers from the intent, sets the title, sizes
 * the header columns and sends a request through refreshData. The reply comes back in
 * updateViewData: its first row fills the header TextViews and the remaining rows go to the inner
 * DetailAdapter. The header setup, the adapter and the request builder all branch on the same
 * infoType, market and isEtf fields, so these must be set before any of them runs.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.F10DetailData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotesInfoDetailActivity extends SystemBasicRecyclerActivity
{
    /**
     * Intent key for the table kind. The values 3, 4 and 5 select a table. A missing extra gives
     * -1, which falls to the three-column row layout and leaves the title text unset.
     */
    public static final String EXTRA_INFO_TYPE = "EXTRA_INFO_TYPE";

    /**
     * 持股变动
     */
    private static final int TYPE_SHARE_CHANGE = 3;
    /**
     * 分红
     */
    private static final int TYPE_BONUS = 4;
    /**
     * 机构评级
     */
    private static final int TYPE_INSTITUTION = 5;

    private String stockName;
    /**
     * Sent as the "code" parameter of every request built in refreshData.
     */
    private String innerCode;
    /**
     * Compared against MarketTypeUtil checks and the literal "21" to choose layouts, arrow
     * placement and request IDs.
     */
    private String market;
    private String stockCode;
    /**
     * Header cells filled from the first row of a reply. The fourth is shown only when
     * hasFourthColumn holds.
     */
    private TextView firstColumn;
    private TextView secondColumn;
    private TextView thirdColumn;
    private TextView fourthColumn;
    private DetailAdapter detailAdapter;
    private int infoType;
    /**
     * The value 1 marks an ETF. Any other value, including the default 0 when the extra is
     * missing, is treated as not an ETF.
     */
    private int isEtf;

    private TextView emptyView;
    private View loadingView;

    /**
     * Header row, hidden whenever the empty view is shown.
     */
    private View titleRowLayout;

    /**
     * Reads the launch extras. A missing string extra leaves its field null. infoType is assigned
     * before setupColumns and refreshData, which read the field rather than taking a parameter.
     */
    private void initData()
    {

        Intent intent = getIntent();
        innerCode = intent.getStringExtra("EXTRA_INNER_CODE");
        market = intent.getStringExtra("EXTRA_STOCK_MARKET");
        stockName = intent.getStringExtra("EXTRA_STOCK_NAME");
        stockCode = intent.getStringExtra("EXTRA_STOCK_CODE");
        isEtf = intent.getIntExtra("EXTRA_IS_ETF", 0);
        infoType = intent.getIntExtra(EXTRA_INFO_TYPE, -1);
        updateTitle(infoType);
        setupColumns();
        refreshData();
    }

    private void initView()
    {
        titleNameView.setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) titleNameView.getLayoutParams()).width = DensityUtils.dipToPx(this, 250);
        detailAdapter = new DetailAdapter();
        // The inner adapter is wrapped in LRecyclerViewAdapter. The inherited adapter field holds
        // the wrapper, and the wrapper is what the recycler receives.
        adapter = new LRecyclerViewAdapter(detailAdapter);

        enableItemClick(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
        //添加分割线
        recyclerView.addItemDecoration(divider);
        // Each request asks only for page 0, so load-more stays off and pullUpRefresh just calls
        // setEnd.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty_data);
        loadingView = findViewById(R.id.loadingLayout);
        titleRowLayout = findViewById(R.id.ll_title_4);
        // Stays visible until updateViewData handles one of the four request IDs.
        loadingView.setVisibility(View.VISIBLE);

    }

    /**
     * Sizes the header cells with width 0 and a layout weight, so the weights divide the row.
     * Cells not given new params keep their XML settings. For example, for institution ratings the
     * first and third cells get weights 1.8 and 1.5. The row layouts chosen in onCreateViewHolder
     * follow the same infoType and market split.
     */
    private void setupColumns()
    {
        firstColumn = findViewById(R.id.tv_column_row1);
        secondColumn = findViewById(R.id.tv_column_row2);
        thirdColumn = findViewById(R.id.tv_column_row3);
        fourthColumn = findViewById(R.id.tv_column_row4);
        // Uses the same rule as fillColumnTexts and bindTextColumns, so the header and the rows
        // agree on the column count.
        if (hasFourthColumn())
        {
            fourthColumn.setVisibility(View.VISIBLE);
        }
        else
        {
            fourthColumn.setVisibility(View.GONE);
        }
        if (infoType == TYPE_SHARE_CHANGE)
        {
            // Only a US stock or index that is not an ETF gets the four-column share change
            // header. Every other market gets a wider first cell at weight 1.5.
            if (MarketTypeUtil.isUsStockOrIndex(market) && 1 != isEtf)
            {
                LinearLayout.LayoutParams firstLlp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1.4f);
                firstColumn.setLayoutParams(firstLlp);

                LinearLayout.LayoutParams fourthLlp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1.2f);
                fourthColumn.setLayoutParams(fourthLlp);
                secondColumn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                thirdColumn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            else
            {
                LinearLayout.LayoutParams firstLlp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
                firstColumn.setLayoutParams(firstLlp);
            }
        }
        else if (infoType == TYPE_INSTITUTION)
        {
            LinearLayout.LayoutParams firstLlp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.8f);
            firstColumn.setLayoutParams(firstLlp);
            LinearLayout.LayoutParams thirdLlp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
            thirdColumn.setLayoutParams(thirdLlp);
            secondColumn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            thirdColumn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        else if (infoType == TYPE_BONUS)
        {
            LinearLayout.LayoutParams firstLlp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
            firstColumn.setLayoutParams(firstLlp);
            LinearLayout.LayoutParams thirdLlp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.2f);
            // These params are applied to the second cell. The second cell gets weight 1.2, and
            // the third cell keeps its XML params.
            secondColumn.setLayoutParams(thirdLlp);
            secondColumn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        else
        {
            LinearLayout.LayoutParams firstLlp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            firstColumn.setLayoutParams(firstLlp);
        }

    }

    /**
     * 是否有第四列
     */
    private boolean hasFourthColumn()
    {
        // && binds tighter than ||, so this is institution OR (share change AND US stock or index
        // AND not ETF). Example: infoType 5 gives true in any market; infoType 3 for a US market
        // with isEtf 1 gives false.
        return infoType == TYPE_INSTITUTION || infoType == TYPE_SHARE_CHANGE && MarketTypeUtil.isUsStockOrIndex(market) && 1 != isEtf;
    }

    /**
     * Builds the title as "stockName-label". A null stockName prints as "null" through %s. Any
     * other type leaves the title text as it was.
     */
    private void updateTitle(int infoType)
    {
        switch (infoType)
        {

            case 3:
                titleNameView.setText(String.format("%s-%s", stockName, "持股变动"));
                break;
            case 4:
                titleNameView.setText(String.format("%s-%s", stockName, "分红派息"));
                break;
            case 5:
                titleNameView.setText(String.format("%s-%s", stockName, "机构评级"));
                break;
            default:
                break;

        }


    }

    /**
     * The header needs at least three entries, or list.get throws. updateViewData catches that and
     * shows the empty view. A fourth entry is used only when the fourth column is shown, and extra
     * entries are ignored.
     */
    private void fillColumnTexts(List<String> list)
    {
        firstColumn.setText(list.get(0));
        secondColumn.setText(list.get(1));
        thirdColumn.setText(list.get(2));
        if (list.size() > 3)
        {
            if (hasFourthColumn())
            {
                fourthColumn.setText(list.get(3));
            }
        }
    }

    /**
     * Each row is a list of cell strings in the same column order as the header row.
     */
    private class DetailAdapter extends RecyclerView.Adapter<BaseViewHolder>
    {
        private Context context;
        /**
         * setRows copies entries into this list rather than keeping the caller's list.
         */
        private ArrayList<List<String>> rows = new ArrayList<>();

        @Override
        public int getItemCount()
        {
            return rows.size();
        }

        public void setRows(List<List<String>> mDateList)
        {
            rows.clear();
            rows.addAll(mDateList);
            notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position)
        {

            // Text is bound first. For share changes, the arrow icon is then set from the signed
            // value in cell two.
            List<String> row = rows.get(position);
            bindTextColumns(holder, row);
            if (infoType == TYPE_SHARE_CHANGE)
            {
                bindChangeColumn(holder, row);
            }

        }

        private void bindChangeColumn(BaseViewHolder holder, List<String> row)
        {
            // The raw cell still has its sign here, for example "+12.5%" parses to 12.5 and "-3%"
            // to -3.0. A non-numeric cell makes Float.parseFloat throw.
            float percent = Float.parseFloat(row.get(1).replace("%", ""));
            TextView changeView;
            TextView fourthChangeView;
            changeView = holder.getView(R.id.tv_column_row2);
            fourthChangeView = holder.getView(R.id.tv_column_row3);

            // Both icons are loaded on every bind. Only the one matching the sign is used.
            Drawable drawableUp = ContextCompat.getDrawable(getApplicationContext(), R.drawable.share_change_up);
            Drawable drawableDown = ContextCompat.getDrawable(getApplicationContext(), R.drawable.share_change_down);


            // In an HK ETF market the arrow goes on the second cell; otherwise it goes on the
            // third.
            if (MarketTypeUtil.isHkEtfMarket(market))
            {
                setChangeDrawable(percent, changeView, drawableUp, drawableDown);
            }
            else
            {
                setChangeDrawable(percent, fourthChangeView, drawableUp, drawableDown);
            }

        }

        private void bindTextColumns(BaseViewHolder holder, List<String> row)
        {
            TextView firstView = holder.getView(R.id.tv_column_row1);
            firstView.setText(row.get(0));
            // The font size is picked from the length of the first cell.
            firstView.setTextSize(StockDisplayUtils.textSizeByLength(row.get(0), 10, 14, 8));

            TextView secondView = holder.getView(R.id.tv_column_row2);
            secondView.setText(row.get(1));
            if (infoType == TYPE_SHARE_CHANGE)
            {
                // Signs are stripped from the displayed text, for example "-3.2%" shows as "3.2%".
                // The direction then shows only through the arrow icon from bindChangeColumn.
                secondView.setText(row.get(1).replace("+", "").replace("-", ""));
            }
            else
            {
                secondView.setText(row.get(1));
            }
            holder.setText(R.id.tv_column_row3, row.get(2));

            // When the fourth column is shown, each row must have four cells.
            if (hasFourthColumn())
            {
                holder.setText(R.id.tv_column_row4, row.get(3));
            }
        }

        /**
         * Positive values get the up icon and negative values the down icon. Zero gets no icon,
         * which also removes an icon a recycled holder kept from an earlier row. The icon is
         * padded 6 dp from the text.
         */
        private void setChangeDrawable(float percent, TextView changeView, Drawable drawableUp, Drawable drawableDown)
        {
            changeView.setCompoundDrawablePadding(DensityUtils.dipToPx(changeView.getContext(), 6));
            if (percent > 0)
            {
                changeView.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
            }
            else if (percent < 0)
            {
                changeView.setCompoundDrawablesWithIntrinsicBounds(drawableDown, null, null, null);
            }
            else
            {
                changeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            context = parent.getContext();
            View view;
            // viewType is not used, so every row shares the one layout picked from infoType,
            // market and isEtf.
            if (infoType == TYPE_SHARE_CHANGE)
            {
                if (MarketTypeUtil.isUsStockOrIndex(market) && 1 != isEtf)
                {
                    view = LayoutInflater.from(context).inflate(R.layout.item_quote_info_share_change_us, parent, false);
                }
                else
                {
                    view = LayoutInflater.from(context).inflate(R.layout.item_quote_info_share_change_hk, parent, false);
                }
            }
            else if (infoType == TYPE_BONUS)
            {
                view = LayoutInflater.from(context).inflate(R.layout.item_quotes_info_bouns_detail, parent, false);
            }
            else if (infoType == TYPE_INSTITUTION)
            {
                view = LayoutInflater.from(context).inflate(R.layout.item_quotes_info_institutional_detail, parent, false);
            }
            else
            {
                view = LayoutInflater.from(context).inflate(R.layout.item_quotes_info_three_column_detail, parent, false);
            }
            return new BaseViewHolder(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The views and adapter must exist before initData sizes the columns and sends the first
        // request.
        initView();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initData();
    }

    @Override
    protected void pullDownRefresh()
    {
        // A pull-down fetches the whole list again through the same request as the first load.
        setStart();
        refreshData();
    }

    @Override
    protected void pullUpRefresh()
    {
        setEnd();
    }

    @Override
    protected void refreshData()
    {
        // Every request carries code, more=1, page=0 and pagesize=30. The branches add a type and
        // set the request ID. A US ETF share change gets ID 627 with type 1. Market "21" dividends
        // get 626 with type 2. An HK derivative market gets 513 with the info type. A US stock or
        // index gets 514 with the info type. When no branch matches, no request ID is set here.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        List<KeyValueData> data = new ArrayList<>();
        data.add(new KeyValueData("code", innerCode));
        data.add(new KeyValueData("more", 1));
        data.add(new KeyValueData("page", 0));
        KeyValueData keyValueDataPageSize = new KeyValueData("pagesize", 30);
        if (MarketTypeUtil.isUsStockOrIndex(market) && 1 == isEtf && infoType == TYPE_SHARE_CHANGE)
        {
            requestContext.setRequestID(627);
            data.add(new KeyValueData("type", 1));
            // The page size entry is only added to the list after the branches, so changing its
            // value here still reaches the request. It becomes "2147483647", so the whole list
            // comes back in one page.
            keyValueDataPageSize.setValue(String.valueOf(Integer.MAX_VALUE));
        }
        else if ("21".equals(market) && infoType == TYPE_BONUS)
        {
            requestContext.setRequestID(626);
            if (infoType == TYPE_BONUS)
            {
                data.add(new KeyValueData("type", 2));
            }
        }
        else if (MarketTypeUtil.isHkDerivativeMarket(market))
        {
            if ("21".equals(market) && infoType == TYPE_BONUS)
            {
                requestContext.setRequestID(626);
                data.add(new KeyValueData("type", 2));
            }
            else
            {
                requestContext.setRequestID(513);
                data.add(new KeyValueData("type", infoType));
            }
        }
        else if (MarketTypeUtil.isUsStockOrIndex(market))
        {
            requestContext.setRequestID(514);
            data.add(new KeyValueData("type", infoType));
        }
        data.add(keyValueDataPageSize);
        requestContext.setKeyValueDatas(data);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_quotes_info_detail);
    }


    @Override
    protected void updateViewData(int requestID, String value)
    {
        super.updateViewData(requestID, value);
        // Only the four IDs that refreshData can set are handled. Other replies go only to the
        // base class.
        if (requestID == 513 || requestID == 626 || requestID == 627 || requestID == 514)
        {

            try
            {

                // The loading view is hidden before parsing, so both the success and failure paths
                // leave it hidden.
                loadingView.setVisibility(View.GONE);
                setList();
                F10DetailData data = CommonResolver.fromJson4(value, F10DetailData.class);
                if (data == null)
                {
                    emptyView.setVisibility(View.VISIBLE);
                    titleRowLayout.setVisibility(View.GONE);
                    return;
                }
                if (emptyView != null)
                {
                    emptyView.setVisibility(View.GONE);
                }
                // The first inner list is the header row and the rest are data rows. A list
                // holding only a header, or nothing, clears the rows and shows the empty view.
                List<List<String>> totalResponseList = data.getList().getList();
                if (!CommonUtils.isListEmpty(totalResponseList) && totalResponseList.size() > 1)
                {
                    List<String> titleList = totalResponseList.get(0);
                    fillColumnTexts(titleList);
                    titleRowLayout.setVisibility(View.VISIBLE);

                    // Example: a reply list of size 3 gives a header from entry 0 and two data
                    // rows, from subList(1, 3).
                    detailAdapter.setRows(totalResponseList.subList(1, totalResponseList.size()));
                }
                else
                {
                    detailAdapter.setRows(new ArrayList<List<String>>());
                    emptyView.setVisibility(View.VISIBLE);
                    titleRowLayout.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                // Any exception from parsing or filling lands here and shows the empty view. For
                // example, a header with fewer than three entries or a null list in the reply.
                if (emptyView != null)
                {
                    emptyView.setVisibility(View.VISIBLE);
                    titleRowLayout.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }


    }

    /**
     * Taps on rows have no effect, though item clicks are enabled in initView.
     */
    @Override
    protected void itemClick(int position)
    {

    }
}
