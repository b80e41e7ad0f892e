/*
 * Shows the user's watchlist in a pull-to-refresh list under a header row whose name, price and
 * change-rate cells act as a market filter and two sort columns. Loads start from lazyload,
 * pullDownRefresh, cancelSort and header clicks, and each sends a request through RequestManager:
 * the user-based call when UserManager reports a user, the locally stored stock list otherwise.
 * Replies come back through updateViewData, which parses them into a flat list plus per-market
 * groups in stockMap. It then applies the current marketIndex filter and the index/sortType order
 * before handing the list to StockAdapter via setStockList. A header click only changes those
 * three fields and re-requests, so the visible order changes when the reply arrives.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.QuoteActivity1;
import com.talrevel.stock.data.entity.StockComparator;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.MyStockDataParseUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyStockFragment extends BaseLazyFragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private StockAdapter stockAdapter;

    private View footerView;
    private TextView footerText;

    /**
     * Full parsed list from the last non-null reply, before any market filter; returned by
     * getStockList and passed to MyStockManager.replaceMyStocks.
     */
    private List<StockDataContext> initStockList = new ArrayList<>();
    /**
     * The list the adapter actually shows, after the market filter and sort are applied.
     */
    private List<StockDataContext> stockList = new ArrayList<>();
    /**
     * Baseline for the change-rate flash in getView; it takes the first list given to setStockList
     * while empty, and its entries' change rates are overwritten as flashes fire, so each change
     * flashes once.
     */
    private List<StockDataContext> preStockList = new ArrayList<>();

    private RelativeLayout noMystockLayout;
    private RelativeLayout zixuanTitleLayout;

    private LinearLayout title_stockNameLayout;

    private RelativeLayout stockNameTitle;
    private TextView title_nameView;
    private TextView title_codeView;

    private LinearLayout title_stockItemLayout;
    private RelativeLayout title_rateLayout;

    private TextView title_priceView;
    private TextView title_dataView;

    private ImageView title_stockRiseImg;
    private ImageView title_blockRiseImg;
    private ImageView title_stockRiseSign;
    private ImageView title_blockRiseSign;
    private ImageView title_stockNameSign;
    private RelativeLayout title_newPriceLayout;

    /**
     * Time in milliseconds of the last request sent by pullDownRefresh; onResume sets it to 0 so
     * the first pull afterwards always sends a request.
     */
    private long curTime;
    /**
     * Request id whose replies updateViewData accepts: 32 when a user exists, 47 otherwise, chosen
     * in onResume.
     */
    private int curCommand;

    /**
     * Filled as a side effect of MyStockDataParseUtil.parseStock, keyed by market code;
     * marketIndex picks a group by position through keyAt, not by key.
     */
    private SparseArray<List<StockDataContext>> stockMap = new SparseArray<List<StockDataContext>>();
    /**
     * Only the first three titles are used, for the name, price and change-rate header cells; the
     * first is also written back whenever the market filter is cleared.
     */
    private String[] stockTitles = {"全部股票", "最新价", "涨跌幅", "涨跌额", "总市值"};

    /**
     * -1 means no order; otherwise 0 or 1, handed to StockComparator and used by getSortImg, where
     * 0 gives the rise icon and 1 the fall icon.
     */
    private int sortType = -1;
    /**
     * Sorted column: -1 none, 0 the change-rate cell, 1 the new-price cell.
     */
    private int index = -1;
    /**
     * -1 shows every market; otherwise the position in stockMap whose group alone is shown.
     */
    private int marketIndex = -1;

    /**
     * Reads the fragment's stockList directly, so any swap of that list must be followed by
     * notifyDataSetChanged, as setStockList does.
     */
    private class StockAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public StockAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return stockList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is recycled; the found child views are cached
            // in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_mystock, null);
                holder.stockNameLayout = (RelativeLayout) convertView.findViewById(R.id.stockNameLayout);
                holder.stockItemLayout = (LinearLayout) convertView.findViewById(R.id.stockItemLayout);
                holder.marketImg = (TextView) convertView.findViewById(R.id.marketImg);
                holder.nameView = (TextView) convertView.findViewById(R.id.stockName);
                holder.codeView = (TextView) convertView.findViewById(R.id.stockCode);

                holder.priceView = (TextView) convertView.findViewById(R.id.newPrice);
                holder.priceTag = (TextView) convertView.findViewById(R.id.priceTag);
                holder.dataView = (TextView) convertView.findViewById(R.id.changeRate);
                holder.changeRateTag = (TextView) convertView.findViewById(R.id.changeRateTag);

                holder.stockRiseImg = (ImageView) convertView.findViewById(R.id.stockRiseImg);
                holder.blockRiseImg = (ImageView) convertView.findViewById(R.id.blockRiseImg);
                holder.stockRiseSign = (ImageView) convertView.findViewById(R.id.stockRiseSign);
                holder.blockRiseSign = (ImageView) convertView.findViewById(R.id.blockRiseSign);
                holder.stockNameSign = (ImageView) convertView.findViewById(R.id.stockNameSign);
                holder.changeRateLayout = (LinearLayout) convertView.findViewById(R.id.changeRateLayout);
                holder.newPriceLayout = (RelativeLayout) convertView.findViewById(R.id.newPriceLayout);
                holder.rateLayout = (RelativeLayout) convertView.findViewById(R.id.rateLayout);
                holder.delayImg = (ImageView) convertView.findViewById(R.id.delayImg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows keep the previous row's state, so every size and visibility that the
            // binding below may change is reset here or set in both branches; without this, market
            // tags or the delay icon could show on the wrong stock.
            holder.stockItemLayout.setBackgroundResource(R.drawable.functionselector);
            holder.stockItemLayout.getLayoutParams().height = activity.getDpi(R.dimen.quote_stock_item_height);
            holder.codeView.setVisibility(View.VISIBLE);
            holder.priceTag.setVisibility(View.GONE);
            holder.changeRateTag.setVisibility(View.GONE);
            if (stockList.size() > 0) {
                StockDataContext sdc = stockList.get(position);

                holder.nameView.setTextSize(16.0F);
                holder.codeView.setTextSize(12.0F);

                holder.nameView.setText(sdc.getStockName());
                holder.codeView.setText(sdc.getStockCode());

                holder.priceView.setTextSize(18.0F);
                holder.priceView.setText(ImageUtil.getValue(sdc.getNewPrice()));

                holder.dataView.setTextSize(18.0F);
                holder.changeRateLayout.setBackgroundColor(ImageUtil.getValueBgColor(sdc.getChangeRateShow()));
                holder.dataView.setText(ImageUtil.getCommonValue(sdc.getChangeRateShow()));

                // Looks up the entry in preStockList equal to this row's stock; if its change rate
                // differs, the stored rate is updated and the cell plays stock_alpha. Example:
                // stored 1.20%, new 1.35% flashes once and the stored rate becomes 1.35%, so
                // rebinding the same data does not flash again.
                for (StockDataContext stock : preStockList) {
                    if (stock.equals(sdc)) {
                        if (!stock.getChangeRate().equals(sdc.getChangeRate())) {
                            stock.setChangeRate(sdc.getChangeRate());
                            Animation mAnimation = AnimationUtils.loadAnimation(activity, R.anim.stock_alpha);
                            holder.changeRateLayout.startAnimation(mAnimation);
                        }
                    }
                }

                // Long change-rate text gets a smaller font: a 7-character value such as +10.25%
                // stays at 18sp, a 10-character one drops to 14sp.
                if (sdc.getChangeRateShow().length() > 9) {
                    holder.dataView.setTextSize(14.0F);
                } else {
                    holder.dataView.setTextSize(18.0F);
                }

                // Names longer than six characters drop to 14sp; a four-character name stays at
                // 16sp.
                if (sdc.getStockName().length() > 6) {
                    holder.nameView.setTextSize(14.0F);
                } else {
                    holder.nameView.setTextSize(16.0F);
                }

                // Market "20" shows the price and change-rate tags and sets the change-rate text
                // to 16sp, overriding the size chosen above; market "19" and all other markets
                // keep the tags hidden.
                if (sdc.getStockMarket().equals("19") || sdc.getStockMarket().equals("20")) {
                    if (sdc.getStockMarket().equals("20")) {
                        holder.priceTag.setVisibility(View.VISIBLE);
                        holder.changeRateTag.setVisibility(View.VISIBLE);
                        holder.dataView.setTextSize(16.0F);
                    } else {
                        holder.priceTag.setVisibility(View.GONE);
                        holder.changeRateTag.setVisibility(View.GONE);
                    }
                }
                // The delay icon appears only when the delay value is exactly "1"; a value
                // CommonUtils.isNull rejects, or any other value, hides it.
                if (!CommonUtils.isNull(sdc.getDelay())) {
                    if ("1".equals(sdc.getDelay())) {
                        holder.delayImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.delayImg.setVisibility(View.GONE);
                    }
                } else {
                    holder.delayImg.setVisibility(View.GONE);
                }
                StockManager.setMarketImg(sdc.getStockMarket(), holder.marketImg, activity);
            }

            // The sort and sign icons come from the same layout as the header but are always
            // hidden in data rows; only the header uses them.
            holder.blockRiseImg.setVisibility(View.GONE);
            holder.stockRiseImg.setVisibility(View.GONE);
            holder.stockRiseSign.setVisibility(View.GONE);
            holder.blockRiseSign.setVisibility(View.GONE);
            holder.stockNameSign.setVisibility(View.GONE);
            // The row position in the tag lets btnListener tell row clicks (0 or more) from header
            // cells, which initStockTitle tags with -1.
            holder.rateLayout.setTag(position);
            holder.rateLayout.setOnClickListener(btnListener);
            holder.newPriceLayout.setTag(position);
            holder.newPriceLayout.setOnClickListener(btnListener);
            holder.stockNameLayout.setTag(position);
            holder.stockNameLayout.setOnClickListener(btnListener);
            return convertView;
        }
    }

    /**
     * Cached child views of one list row, kept as the row view's tag so getView finds them without
     * new lookups.
     */
    public final class ViewHolder {
        TextView marketImg;
        TextView nameView;
        TextView codeView;

        RelativeLayout newPriceLayout;
        TextView priceTag;
        TextView priceView;

        LinearLayout changeRateLayout;
        TextView changeRateTag;
        TextView dataView;

        RelativeLayout rateLayout;

        ImageView stockRiseImg;
        ImageView blockRiseImg;
        ImageView stockRiseSign;
        ImageView blockRiseSign;

        ImageView stockNameSign;

        RelativeLayout stockNameLayout;
        LinearLayout stockItemLayout;

        ImageView delayImg;
    }

    /**
     * Runs after onCreateView, so pullListView is already set; attaches the adapter, sizes the
     * list from getRectHeight(171, ...), disables scroll loading (pullUpRefresh does nothing) and
     * adds the footer whose text updateViewData fills with a hint.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullListView.getLayoutParams().height = CommonDataManager.getRectHeight(171, activity);
        stockAdapter = new StockAdapter(activity);
        listView.setAdapter(stockAdapter);
        pullListView.setScrollLoadEnabled(false);
        inflater = LayoutInflater.from(activity);
        footerView = inflater.inflate(R.layout.footer_mystock, null);
        footerText = (TextView) footerView.findViewById(R.id.footerText);
        listView.addFooterView(footerView);
    }

    @Override
    public
    View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header row in this layout reuses the row ids stockNameLayout, newPriceLayout and
        // rateLayout, which is why btnListener only switches on view id after its tag check shows
        // a header click.
        View view = inflater.inflate(R.layout.zixuan, null, false);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.dataListView);

        noMystockLayout = (RelativeLayout) view.findViewById(R.id.noMystockLayout);
        zixuanTitleLayout = (RelativeLayout) view.findViewById(R.id.zixuanTitleLayout);
        title_stockNameLayout = (LinearLayout) view.findViewById(R.id.stockNameLayout);
        title_stockItemLayout = (LinearLayout) view.findViewById(R.id.stockItemLayout);
        stockNameTitle = (RelativeLayout) view.findViewById(R.id.stockNameTitle);
        title_nameView = (TextView) view.findViewById(R.id.stockName);
        title_codeView = (TextView) view.findViewById(R.id.stockCode);
        title_priceView = (TextView) view.findViewById(R.id.newPrice);
        title_dataView = (TextView) view.findViewById(R.id.changeRate);
        title_stockRiseImg = (ImageView) view.findViewById(R.id.stockRiseImg);
        title_blockRiseImg = (ImageView) view.findViewById(R.id.blockRiseImg);
        title_stockRiseSign = (ImageView) view.findViewById(R.id.stockRiseSign);
        title_blockRiseSign = (ImageView) view.findViewById(R.id.blockRiseSign);
        title_stockNameSign = (ImageView) view.findViewById(R.id.stockNameSign);
        title_newPriceLayout = (RelativeLayout) view.findViewById(R.id.newPriceLayout);
        title_rateLayout = (RelativeLayout) view.findViewById(R.id.rateLayout);

        noMystockLayout.setOnClickListener(this);
        // Must come after the view lookups above, since it styles and tags the header views just
        // found.
        initStockTitle();

        return view;
    }

    /**
     * Picks the accepted reply id from the login state and clears curTime, so the next pull-down
     * always sends a request.
     */
    @Override
    public void onResume() {
        super.onResume();
        curTime = 0;
        if (UserManager.isExist()) {
            curCommand = 32;
        } else {
            curCommand = 47;
        }
    }

    /**
     * Styles the header and restores its icons from the current index and sortType. With no sort
     * both sign placeholders show and both sort icons hide. Index 0 (change rate) shows
     * stockRiseImg and index 1 (price) shows blockRiseImg, each replacing its own sign. Both icons
     * get the same image, but only the visible one matters.
     */
    private void initStockTitle() {
        zixuanTitleLayout.setBackgroundColor(activity.getResColor(R.color.color_sub_title_bg));
        zixuanTitleLayout.getLayoutParams().height = activity.getDpi(R.dimen.sub_tool_title_height);

        title_codeView.setVisibility(View.GONE);
        title_nameView.setTextSize(14.0F);
        title_nameView.setText(stockTitles[0]);

        title_priceView.setTextColor(activity.getResColor(R.color.color_main_quote_info));
        title_priceView.setTextSize(14.0F);
        title_priceView.setText(stockTitles[1]);

        title_dataView.setTextColor(activity.getResColor(R.color.color_main_quote_info));
        title_dataView.setTextSize(14.0F);
        title_dataView.setText(stockTitles[2]);

        if (index < 0) {
            title_stockNameSign.setVisibility(View.VISIBLE);
            title_stockRiseSign.setVisibility(View.VISIBLE);
            title_blockRiseSign.setVisibility(View.VISIBLE);
            title_blockRiseImg.setVisibility(View.GONE);
            title_stockRiseImg.setVisibility(View.GONE);
        } else {
            if (index == 0) {
                title_blockRiseImg.setVisibility(View.GONE);
                title_stockRiseImg.setVisibility(View.VISIBLE);
                title_stockRiseSign.setVisibility(View.GONE);
                title_blockRiseSign.setVisibility(View.VISIBLE);
            } else if (index == 1) {
                title_blockRiseImg.setVisibility(View.VISIBLE);
                title_stockRiseImg.setVisibility(View.GONE);
                title_blockRiseSign.setVisibility(View.GONE);
                title_stockRiseSign.setVisibility(View.VISIBLE);
            }
            title_stockNameSign.setVisibility(View.VISIBLE);
            title_blockRiseImg.setImageResource(getSortImg(sortType));
            title_stockRiseImg.setImageResource(getSortImg(sortType));
        }
        // Header cells get tag -1 so the shared btnListener treats them as sort and filter
        // controls, not as rows.
        title_rateLayout.setTag(-1);
        title_rateLayout.setOnClickListener(btnListener);
        title_newPriceLayout.setTag(-1);
        title_newPriceLayout.setOnClickListener(btnListener);
        stockNameTitle.setTag(-1);
        stockNameTitle.setOnClickListener(btnListener);
    }

    /**
     * The flash baseline is replaced only while it is empty or null, so it keeps tracking the
     * first list shown. setList runs after the adapter is notified.
     */
    public void setStockList(List<StockDataContext> dataList) {
        this.stockList = dataList;

        if (preStockList == null || preStockList.size() == 0) {
            this.preStockList = dataList;
        }
        stockAdapter.notifyDataSetChanged();
        setList();
    }

    public List<StockDataContext> getStockList() {
        return this.initStockList;
    }

    @Override
    protected void pullDownRefresh() {
        // Throttle: with curTime 10,000 and now 13,000, spaceTime is 3,000, so only setList runs
        // and no request is sent; at 17,000 spaceTime is 7,000, so a request is sent and curTime
        // moves forward. After onResume curTime is 0, which always requests.
        long spaceTime = System.currentTimeMillis() - curTime;
        if (spaceTime < 6000 && (spaceTime > 0)) {
            setList();
        } else {
            activity.setReStartRequestBoo(true);
            if (UserManager.isExist()) {
                RequestManager.requestMyStock2(UserManager.userID(), 0, false);
            } else {
                RequestManager.requestStock2(MyStockManager.getStockListString(0), false);
            }
            curTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Opens the quote screen for a row, with the request command derived from its market; an empty
     * list or a position at or past the end of stockList does nothing.
     */
    @Override
    protected void itemClick(int position) {
        int listSize = stockList.size();
        if (listSize > 0) {
            if (position < listSize) {
                StockDataContext sdc = stockList.get(position);
                String innerCode = sdc.getInnerCode();
                String stockCode = sdc.getStockCode();
                String stockName = sdc.getStockName();
                String stockMarket = sdc.getStockMarket();
                RequestManager.moveToStock(StockManager.getRequestCommand(stockMarket), innerCode, stockCode, stockName, stockMarket);
            }
        }
    }

    /**
     * Entry point for replies. Only ids 32 and 47 are handled, and only when equal to curCommand.
     * Example: a 32 request is sent, the user then logs out, and onResume sets curCommand to 47,
     * so the late 32 reply is dropped.
     */
    public void updateViewData(int requestID, String resultStr) {
        if ((requestID == 32) || (requestID == 47)) {
            if (curCommand != requestID) {
                return;
            }
            List<StockDataContext> tempList = null;
            // parseStock refills stockMap and returns the flat list; a null result keeps the
            // current list and only calls setList.
            tempList = MyStockDataParseUtil.parseStock(requestID, resultStr, stockMap);
            // Only user-based replies stop the refresh indicator, passing the parser's openState.
            if (requestID == 32) {
                activity.stopRefresh(MyStockDataParseUtil.openState);
            }
            ((QuoteActivity1) activity).showHideEditBtn(true);
            if (tempList == null) {
                setList();
            } else {
                this.initStockList = tempList;
                // An empty watchlist swaps the list and header for the empty panel, whose click
                // opens LocalSearchActivity through onClick, and hides the edit button;
                // changeState then clears a market filter that no longer fits.
                if (tempList.size() <= 0) {
                    setStockList(tempList);
                    pullListView.setVisibility(View.GONE);
                    noMystockLayout.setVisibility(View.VISIBLE);
                    zixuanTitleLayout.setVisibility(View.GONE);

                    ((QuoteActivity1) activity).showHideEditBtn(false);
                    changeState();
                } else {
                    zixuanTitleLayout.setVisibility(View.VISIBLE);
                    pullListView.setVisibility(View.VISIBLE);
                    noMystockLayout.setVisibility(View.GONE);
                    // hint and hurl are static fields on MyStockDataParseUtil, consumed here and
                    // cleared below; the URL is copied into a final local so the footer click
                    // still opens it after the fields are cleared.
                    if (!CommonUtils.isNull(MyStockDataParseUtil.hint)) {
                        Drawable more = activity.getResources().getDrawable(R.drawable.more_hk_tips);
                        more.setBounds(0, 0, more.getMinimumWidth(), more.getMinimumHeight());
                        footerText.setCompoundDrawables(null, null, more, null);
                        footerText.setText(MyStockDataParseUtil.hint);
                        final String url = MyStockDataParseUtil.hurl;
                        footerText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityRequestContext requestContext = new ActivityRequestContext();
                                requestContext.setRequestID(-1);
                                requestContext.setUrl(url);
                                activity.moveNextActivity(WebActivity.class, requestContext);
                            }
                        });
                    }
                    MyStockDataParseUtil.hint = null;
                    MyStockDataParseUtil.hurl = null;
                    activity.showSuccessToast(true, requestID);
                    // With one market or none, the filter sign is hidden, matching header clicks
                    // on the name cell doing nothing in that case.
                    if (stockMap.size() <= 1) {
                        title_stockNameSign.setVisibility(View.GONE);
                    } else {
                        title_stockNameSign.setVisibility(View.VISIBLE);
                    }
                    // marketIndex is a position, so a reply with fewer markets can leave it out of
                    // range. Example: three groups and marketIndex 2, then a reply with two groups
                    // gives null here, so changeState clears the filter and sort and re-requests,
                    // while this reply is still shown unfiltered.
                    if (marketIndex >= 0) {
                        List<StockDataContext> tempTypeList = marketIndex < stockMap.size() ? stockMap.get(stockMap.keyAt(marketIndex)) : null;
                        if (tempTypeList != null) {
                            tempList = tempTypeList;
                            title_nameView.setText(StockManager.getMarketName(stockMap.keyAt(marketIndex)));
                        } else {
                            changeState();
                        }
                    }
                    // Sorting happens only here, on the reply, using the column and direction
                    // chosen by the last header click.
                    if (index >= 0) {
                        StockComparator comparator = new StockComparator(index, sortType);
                        Collections.sort(tempList, comparator);
                    }
                    // The adapter gets the filtered and sorted list, while replaceMyStocks
                    // receives initStockList, the full parsed list.
                    setStockList(tempList);
                    MyStockManager.replaceMyStocks(initStockList);
                }
            }
        }
    }

    /**
     * Only the empty-watchlist panel registers this fragment as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noMystockLayout:
                activity.moveNextActivity(LocalSearchActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by header cells (tag -1) and row cells (tag equal to the position); the tag sign
     * chooses between re-requesting with a new sort or filter and opening a stock.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int position = (Integer) v.getTag();
                if (position < 0) {
                    // Scrolls back to the top before the reordered reply arrives.
                    listView.setSelection(0);
                    switch (v.getId()) {
                        case R.id.rateLayout:
                            // Each sort column cycles through three states: the first click gives
                            // 1, the second 0, the third clears both fields. Example: index 0 and
                            // sortType 0, a click resets both to -1, and the header returns to
                            // unsorted.
                            if (sortType == 0 && index == 0) {
                                sortType = -1;
                                index = -1;
                            } else {
                                sortType = getSortType(sortType, 0);
                            }
                            break;
                        case R.id.newPriceLayout:

                            if (sortType == 0 && index == 1) {
                                sortType = -1;
                                index = -1;
                            } else {
                                sortType = getSortType(sortType, 1);
                            }
                            break;
                        case R.id.stockNameTitle:
                            // The market filter cycles through groups by position and then back to
                            // all; with three groups marketIndex goes -1, 0, 1, 2, -1. With one
                            // group or none the click returns without re-requesting.
                            if (stockMap.size() <= 1) {
                                return;
                            } else {
                                marketIndex++;
                                if (marketIndex >= stockMap.size()) {
                                    marketIndex = -1;
                                }
                                if (marketIndex < 0) {
                                    title_nameView.setText("全部股票");
                                } else {
                                    title_nameView.setText(StockManager.getMarketName(stockMap.keyAt(marketIndex)));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Same header icon rules as initStockTitle, applied to the new index and
                    // sortType.
                    if (index < 0) {
                        title_stockNameSign.setVisibility(View.VISIBLE);
                        title_stockRiseSign.setVisibility(View.VISIBLE);
                        title_blockRiseSign.setVisibility(View.VISIBLE);
                        title_blockRiseImg.setVisibility(View.GONE);
                        title_stockRiseImg.setVisibility(View.GONE);
                    } else {
                        if (index == 0) {
                            title_blockRiseImg.setVisibility(View.GONE);
                            title_stockRiseImg.setVisibility(View.VISIBLE);
                            title_stockRiseSign.setVisibility(View.GONE);
                            title_blockRiseSign.setVisibility(View.VISIBLE);
                        } else if (index == 1) {
                            title_blockRiseImg.setVisibility(View.VISIBLE);
                            title_stockRiseImg.setVisibility(View.GONE);
                            title_blockRiseSign.setVisibility(View.GONE);
                            title_stockRiseSign.setVisibility(View.VISIBLE);
                        }
                        title_stockNameSign.setVisibility(View.VISIBLE);
                        title_blockRiseImg.setImageResource(getSortImg(sortType));
                        title_stockRiseImg.setImageResource(getSortImg(sortType));
                    }
                    // The activity gets -1 only when the list is neither filtered nor sorted, the
                    // same condition isEdit checks.
                    if (marketIndex < 0 && index < 0) {
                        ((QuoteActivity1) activity).showHideBtn(-1);
                    } else {
                        ((QuoteActivity1) activity).showHideBtn(1);
                    }
                    // Re-requests the watchlist; the new filter and order are applied when
                    // updateViewData handles the reply.
                    if (UserManager.isExist()) {
                        RequestManager.requestMyStock2(UserManager.userID(), 0, false);
                    } else {
                        RequestManager.requestStock2(MyStockManager.getStockListString(0), false);
                    }
                } else {
                    // A row cell click opens the stock as itemClick does, but without its size
                    // check; an out-of-range position throws, and the catch below prints it.
                    if (position >= 0) {
                        StockDataContext sdc = stockList.get(position);
                        String innerCode = sdc.getInnerCode();
                        String stockCode = sdc.getStockCode();
                        String stockName = sdc.getStockName();
                        String stockMarket = sdc.getStockMarket();
                        RequestManager.moveToStock(StockManager.getRequestCommand(stockMarket), innerCode, stockCode, stockName, stockMarket);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The parameter hides the field of the same name, so callers must assign the result back.
     * Switching to another column sets index and starts from -1, giving 1; the same column toggles
     * 1 to 0 and any other value to 1. Example: index 1 and sortType 0, clicking column 0 gives
     * index 0 and sortType 1.
     */
    private int getSortType(int sortType, int tempIndex) {
        if (index != tempIndex) {
            index = tempIndex;
            sortType = -1;
        }
        if (sortType == 1) {
            sortType = 0;
        } else {
            sortType = 1;
        }
        return sortType;
    }

    private int getSortImg(int sortType) {
        // sort type 0 shows the rise icon, any other value the fall icon
        int resId = R.drawable.fall_img;
        if (sortType == 0) {
            resId = R.drawable.rise_img;
        }
        return resId;
    }

    /**
     * First load when the fragment becomes visible; it sends the same request as pullDownRefresh
     * but skips the throttle and leaves curTime unchanged.
     */
    @Override
    protected void lazyload() {
        activity.setReStartRequestBoo(true);
        if (UserManager.isExist()) {
            RequestManager.requestMyStock2(UserManager.userID(), 0, false);
        } else {
            RequestManager.requestStock2(MyStockManager.getStockListString(0), false);
        }
    }

    /**
     * Clears the market filter and the sort column but leaves sortType; with index at -1
     * updateViewData does not sort, and the next column click restarts at 1 through getSortType.
     * Then re-requests the list.
     */
    public void cancelSort() {
        marketIndex = -1;
        index = -1;
        title_stockNameSign.setVisibility(View.VISIBLE);
        title_stockRiseSign.setVisibility(View.VISIBLE);
        title_blockRiseSign.setVisibility(View.VISIBLE);
        title_blockRiseImg.setVisibility(View.GONE);
        title_stockRiseImg.setVisibility(View.GONE);
        title_nameView.setText("全部股票");
        if (UserManager.isExist()) {
            RequestManager.requestMyStock2(UserManager.userID(), 0, false);
        } else {
            RequestManager.requestStock2(MyStockManager.getStockListString(0), false);
        }
    }

    /**
     * Returns true only when no market filter and no sort are active.
     */
    public boolean isEdit() {
        if (marketIndex == -1 && index == -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when marketIndex points past the groups in stockMap; it resets it to -1, passes -1
     * to getMarketName for the title and calls cancelSort, which also clears the sort and
     * re-requests. Any in-range value, including -1, leaves everything unchanged.
     */
    private void changeState() {
        if (marketIndex >= stockMap.size()) {
            marketIndex = -1;
            title_nameView.setText(StockManager.getMarketName(marketIndex));
            ((QuoteActivity1) activity).showHideBtn(-1);
            cancelSort();
        }
    }
}
