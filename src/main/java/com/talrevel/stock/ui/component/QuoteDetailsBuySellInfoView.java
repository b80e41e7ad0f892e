/*
 * Shows a stock's order-book panel: buy and sell ratio text, a two-part progress bar, and a
 * RecyclerView of bid and ask price levels. setData takes a DetailFiveData snapshot, sets the step
 * labels and panel visibility, then passes the ratios and level list to enqueueQuote. enqueueQuote
 * holds quotes in quoteList while detailData.isScrollViewSlideing is set, and otherwise draws them
 * onto the views in arrival order. The number of rows comes from the shared step field, which is
 * restored from preferences and changed through a ListPopup opened from leftTopView. The adapter
 * remembers the last row bound at each position so that count cells can flash when a volume
 * changes.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.resolver.impl.StockDataResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.tool.BackgroundColorAnimationListener;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Child views are looked up in onFinishInflate, so setData, hide and the other view updates depend
 * on that having run first.
 */
public class QuoteDetailsBuySellInfoView extends LinearLayout {

    private OnAhLayoutClickListener onAhLayoutClickListener;
    private OnThLayoutClickListener onThLayoutClickListener;

    public void setOnAhLayoutOnCLickListener(OnAhLayoutClickListener onAhLayoutOnCLickListener) {
        this.onAhLayoutClickListener = onAhLayoutOnCLickListener;
    }

    public void setOnTLayoutOnCLickListener(OnThLayoutClickListener onThLayoutOnCLickListener) {
        this.onThLayoutClickListener = onThLayoutOnCLickListener;
    }

    /**
     * Besides hiding the panel, this detaches the step popup trigger, so a hidden panel cannot
     * open the step list until setData or setVerticalScreenChange attaches it again.
     */
    public void hide() {
        setVisibility(View.GONE);
        stallsIcon.setVisibility(View.GONE);
        leftTopView.setOnClickListener(null);

    }

    protected ActivityRequestContext activityContext;
    protected String stockCode;
    protected String stockMarket;
    /**
     * Replaced by each setData call. Its isScrollViewSlideing flag decides whether enqueueQuote
     * draws or only buffers, and its step and details index range are reused when a new step is
     * requested.
     */
    private BuySellInfoDetailViewData detailData = new BuySellInfoDetailViewData();
    /**
     * FIFO buffer of quotes not yet drawn. Quotes are appended at the end and removed from index
     * 0.
     */
    private List<QuoteStockData> quoteList = new ArrayList<>();
    /**
     * id of the step option items in the step popup
     */
    public static final int STEP_BUTTON_ID = 65;
    /**
     * Number of levels shown. 0 makes the adapter show one row, and a value above the list size
     * shows the whole list. It is overwritten from the show_hk_five preference in onFinishInflate.
     */
    private int step = 0;
    /**
     * Labels for the step popup. resetStepOptions swaps in stepOptionsSmall.
     */
    private String[] stepOptions = new String[]{"1", "5", "10"};
    private String[] stepOptionsSmall = new String[]{"1", "5"};

    /**
     * Set to true in init. Together with MyApplication.SKIN_MODE == 1 it selects the dark colours
     * for the backgrounds and rows.
     */
    private boolean skinEnabled = false;


    /**
     * Each constructor runs init before the context field is assigned, so init works from its
     * parameter rather than the field.
     */
    public QuoteDetailsBuySellInfoView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public QuoteDetailsBuySellInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public QuoteDetailsBuySellInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }

    public int getStep() {
        return step;
    }

    /**
     * Drops the reference to the last position list and hides the panel. The adapter's rows are
     * not cleared here.
     */
    public void reset() {
        this.tradePositions = new ArrayList<>();
        setVisibility(GONE);

    }

    /**
     * five-level data
     */
    private DetailFiveData detailFiveData = new DetailFiveData();
    /**
     * Last list applied through updateTradePositions. It is replaced with an empty list on reset
     * and on a step change.
     */
    List<TradePositionData> tradePositions = new ArrayList<>();

    private LinearLayout quotesLayout;
    private LinearLayout leftTopView;
    private FrameLayout stallsLayout;
    private TextView stallsCountView;
    private TextView buyStrView;
    private TextView sellStrView;
    private TextView buyView;
    private TextView sellView;
    private ProgressBar progressBar;
    private ImageView stallsIcon;
    private RecyclerView buySellList;
    BuySellAdapter adapter;

    /**
     * Inflates the panel layout with attachToRoot true, so the layout's views end up under this
     * view and are found by findViewById.
     */
    private void init(Context context) {
        skinEnabled = true;
        LayoutInflater.from(context).inflate(R.layout.include_quotes_layout_skin, this, true);
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * Runs once inflation from XML finishes. It binds the child views, restores step, sets up the
     * list and picks backgrounds. At this point the adapter wraps the list held by the default
     * DetailFiveData.
     */
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        quotesLayout = (LinearLayout) findViewById(R.id.view_quotes);
        leftTopView = (LinearLayout) findViewById(R.id.left_top_view);
        stallsLayout = (FrameLayout) findViewById(R.id.btn_stalls_layout);
        stallsCountView = (TextView) findViewById(R.id.tv_stalls_count);
        stallsIcon = (ImageView) findViewById(R.id.iv_stalls_count);
        buyStrView = (TextView) findViewById(R.id.tv_buy_str);
        sellStrView = (TextView) findViewById(R.id.tv_sell_str);
        buyView = (TextView) findViewById(R.id.tv_buy);
        sellView = (TextView) findViewById(R.id.tv_sell);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_stalls);
        buySellList = (RecyclerView) findViewById(R.id.buy_sell_info_list);
        quotesLayout.setVisibility(VISIBLE);

        // The step persists under the key show_hk_five, and 5 is used when nothing has been
        // stored.
        step = SharedPreferencesManager.getIntPreferenceOrDefault(context, "show_hk_five", 5);

        adapter = new BuySellAdapter(detailFiveData.getFiveList());
        buySellList.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // With nested scrolling off, the list does not take part in nested scrolling, and
        // scrolling is left to the enclosing container.
        buySellList.setNestedScrollingEnabled(false);
        buySellList.setAdapter(adapter);
        // Turning off change animations stops RecyclerView from cross-fading rows on each
        // notifyDataSetChanged. The cast assumes the list's item animator is a SimpleItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator) buySellList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // SKIN_MODE 1 together with skinEnabled selects the night resources. Any other mode uses
        // the day shape.
        buySellList.setBackgroundResource((skinEnabled && MyApplication.SKIN_MODE == 1) ? R.color.tool_bar_new : R.drawable.shape_orange_day);
        stallsLayout.setBackgroundResource((skinEnabled && MyApplication.SKIN_MODE == 1) ? R.drawable.shape_orange_night : R.drawable.shape_orange_day);

    }

    /**
     * True only when the snapshot exists and its level list is non-null and non-empty.
     */
    private boolean hasFiveData(DetailFiveData detailData) {
        return !(detailData == null || detailData.getFiveList() == null || detailData.getFiveList().isEmpty() || detailData.getFiveList().size() <= 0);
    }

    /**
     * Market "7" depends on the US VIP level. Any other market is visible only when it is an HK
     * derivative market and the snapshot grants HK level 2.
     */
    private boolean isFiveVisible(DetailFiveData detailData) {
        if (detailData == null) {
            return false;
        }

        if ("7".equals(stockMarket)) {
            return detailData.hasUsVipLevel();
        }
        return MarketTypeUtil.isHkDerivativeMarket(stockMarket) && detailData.canViewHKLeve2();
    }

    /**
     * A null list is ignored, so the rows already shown stay. The list is copied into the
     * adapter's list, and every row is redrawn. If an exception is thrown it is printed and
     * swallowed, and tradePositions keeps its old value.
     */
    public void updateTradePositions(final List<TradePositionData> mlistDta) {
        if (mlistDta == null) return;

        try {
            adapter.setItems(mlistDta);
            adapter.notifyDataSetChanged();
            this.tradePositions = mlistDta;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // set level 2 options
    // here only has step 1 and step 5
    public void resetStepOptions() {
        // Takes effect only if called before the popup is first opened, because stepDialog is
        // built once from the stepOptions array current at that moment.
        this.stepOptions = stepOptionsSmall;
    }


    public interface OnAhLayoutClickListener {
        void onAhLayoutClick();
    }

    public interface OnThLayoutClickListener {
        void onThLayoutClick();
    }

    /**
     * A null snapshot returns before anything changes. Otherwise the snapshot, view data, code and
     * market replace the stored ones, and visibility and labels are refreshed. enqueueQuote
     * returns false when the level list is missing or empty, the adapter is null, or it throws. In
     * that case the ratios are written here directly, and updateTradePositions is called, which
     * ignores a null list.
     */
    public void setData(DetailFiveData detailData, BuySellInfoDetailViewData mBSIDVData, String code, String stockMarket) {

        if (detailData == null) return;
        this.detailFiveData = detailData;
        this.detailData = mBSIDVData;
        this.stockCode = code;
        this.stockMarket = stockMarket;

        // The stall-count badge is hidden for market type 2 and shown for every other type.
        if (2 != MarketTypeUtil.getMarketType(stockMarket)) {
            stallsLayout.setVisibility(View.VISIBLE);
        } else {
            stallsLayout.setVisibility(View.GONE);
        }

        // The count and labels use the snapshot's own step, not the step field chosen in the
        // popup.
        stallsCountView.setText(String.valueOf(detailData.getStep()));
        buyStrView.setText(StockDataResolver.getBuyStepLabel(detailData.getStep()));
        sellStrView.setText(StockDataResolver.getSellStepLabel(detailData.getStep()));

        // Wrapping the ratios and levels in a QuoteStockData lets the snapshot take the same
        // queued drawing path as any other quote.
        QuoteStockData quote = new QuoteStockData();
        String buyratio = detailData.getBuyratio();
        quote.setBuyRatio(buyratio);
        String sellratio = detailData.getSellratio();
        quote.setSellRatio(sellratio);

        if (null != detailData.getFiveList()) {
            quote.setFiveList(detailData.getFiveList());
        }

        // A true result also covers a quote that was only buffered while scrolling. Such a quote
        // is drawn by a later enqueueQuote call made when the flag is clear.
        if (!enqueueQuote(quote)) {
            buyView.setText(buyratio);
            sellView.setText(sellratio);

            progressBar.setProgress(parsePercent(buyratio));
            progressBar.setSecondaryProgress(parsePercent(sellratio));

            updateTradePositions(detailData.getFiveList());
        }

        // The step popup is offered only for HK ETF markets or the market string "HK". For other
        // markets, clicks on the header do nothing.
        if (MarketTypeUtil.isHkEtfMarket(stockMarket) || "HK".equals(stockMarket)) {
            stallsIcon.setVisibility(View.VISIBLE);
            leftTopView.setOnClickListener(stepClickListener);
        } else {
            stallsIcon.setVisibility(View.GONE);
            leftTopView.setOnClickListener(null);
        }

    }


    /**
     * Uses the stockMarket stored by the last setData call. If the snapshot has no levels or
     * viewing is not permitted, visibility is left unchanged. The popup trigger is attached again
     * only for HK ETF markets.
     */
    public void setVerticalScreenChange(DetailFiveData detailData) {
        if (hasFiveData(detailData) && isFiveVisible(detailData)) {
            setVisibility(VISIBLE);
            if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
                stallsIcon.setVisibility(View.VISIBLE);
                leftTopView.setOnClickListener(stepClickListener);
            }
        }
    }

    private Context context;

    /**
     * Created on the first header click and reused afterwards.
     */
    private ListPopup stepDialog;
    /**
     * Handles both the header click and the popup's option items, telling them apart by view id.
     * The option items carry STEP_BUTTON_ID and hold their step as an Integer tag. Any exception,
     * such as a failed cast, is printed and swallowed.
     */
    private View.OnClickListener stepClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == STEP_BUTTON_ID) {
                    step = (int) v.getTag();
                    // The chosen step is saved under the same key that onFinishInflate reads, so
                    // later panels start with it.
                    SharedPreferencesManager.putIntPreference(v.getContext(), "show_hk_five", step);
                    buyStrView.setText(StockDataResolver.getBuyStepLabel(step));
                    sellStrView.setText(StockDataResolver.getSellStepLabel(step));
                    // The new step is written into the shared detailData first, so the
                    // trade-detail request uses that step together with the current index range.
                    detailData.step = step;
                    RequestManager2.requestTradeDetail(stockCode, stockMarket, step, detailData.detailsStartIndex, detailData.detailsEndIndex);
                    stepDialog.dismiss();
                    // Rows for the old step are cleared until new data arrives. clearItems also
                    // empties previousItems, so the first rows bound afterwards are not compared
                    // against old values and do not flash.
                    tradePositions = new ArrayList<>();
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                } else if (id == R.id.left_top_view) {
                    if (stepDialog == null) {
                        stepDialog = new ListPopup((SystemBasicActivity) context, stepOptions, STEP_BUTTON_ID, stepClickListener, false);
                    }
                    // The popup drops down from stallsLayout. If context is not a
                    // SystemBasicActivity, the cast throws and the catch above absorbs it.
                    stepDialog.showDropDown((SystemBasicActivity) context, stallsLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Strips "%" and scales by 100, so "12.34%" becomes 12.34 and then 1234 after truncation. A
     * null or unparsable string gives 0.
     */
    private int parsePercent(String percent) {
        try {
            double bv = Double.valueOf(percent.replace("%", ""));
            return (int) (bv * 100);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns false without queuing when the quote is null, its level list is null or empty, or
     * the adapter does not exist yet. The caller then draws the values itself.
     */
    public boolean enqueueQuote(QuoteStockData quoteStockData) {
        try {
            // Queue the quote and drain the queue onto the views while the scroll view is not sliding
            if (null == quoteStockData || null == adapter || null == quoteStockData.getFiveList() || quoteStockData.getFiveList().size() <= 0) {
                return false;
            }

            quoteList.add(quoteStockData);

            // While the scroll view is sliding, the quote only waits in the queue.
            if (detailData.isScrollViewSlideing) {
                return true;
            }

            // Drains from the head in arrival order. The loop stops when the queue is empty, or
            // after any item once the sliding flag has become set.
            do {

                if (quoteList.size() == 0) {
                    break;
                }

                QuoteStockData data = quoteList.get(0);

                // The ratio text and bar change only when the buy ratio is non-empty. The level
                // rows are updated either way.
                if (!CommonUtils.isEmpty(data.getBuyRatio()) && !CommonUtils.isEmpty(data.getBuyRatio())) {
                    String buyratio = data.getBuyRatio();
                    buyView.setText(buyratio);
                    String sellratio = data.getSellRatio();
                    sellView.setText(sellratio);
                    progressBar.setProgress(parsePercent(buyratio));
                    progressBar.setSecondaryProgress(parsePercent(sellratio));
                }

                updateTradePositions(data.getFiveList());

                // The quote is removed only after it has been drawn. If drawing throws, the catch
                // returns false and the quote stays at the head of the queue.
                quoteList.remove(0);
            } while (!detailData.isScrollViewSlideing);

            return true;
        } catch (Exception e) {
        }

        return false;
    }

    ExecutorService executor;

    /**
     * Supplies one row per price level, limited by step. previousItems holds the row last bound at
     * each position and is used to spot volume changes.
     */
    private class BuySellAdapter extends RecyclerView.Adapter {
        List<TradePositionData> items = new ArrayList<>();
        List<TradePositionData> previousItems = new ArrayList<>();

        public BuySellAdapter(List<TradePositionData> dataList) {
            this.items = dataList;
        }

        /**
         * For example, 10 levels with step 5 show 5 rows, step 10 with 3 levels shows 3, and step
         * 0 shows 1.
         */
        @Override
        public int getItemCount() {

            if (items == null || items.size() == 0) {
                return 0;
            }
            if (step == 0) {
                return 1;
            }
            if (step <= items.size()) {
                return step;
            }

            return items.size();
        }

        /**
         * Replaces both lists with new empty ones instead of clearing them, so the adapter stops
         * sharing its list with whatever it held before.
         */
        public void clearItems() {
            items = new ArrayList<>();
            previousItems = new ArrayList<>();
        }

        /**
         * Clears the current list object and refills it with the given entries, rather than
         * keeping a reference to the caller's list.
         */
        public void setItems(List<TradePositionData> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        public void updateItem(TradePositionData item, int position) {
            this.items.set(position, item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                // The holder is not put back into the recycled pool, so a count flash started here
                // stays on this row.
                holder.setIsRecyclable(false);
                BuySellViewHolder buySellHolder = (BuySellViewHolder) holder;
                final TradePositionData data = items.get(position);
                // Row 0 gets the stronger tint. Red is used for the buy side and blue for the sell
                // side, with darker shades in night mode.
                if (position == 0) {
                    if (MyApplication.SKIN_MODE == 1 && skinEnabled) {
                        buySellHolder.leftLayout.setBackgroundColor(Color.parseColor("#4c2833"));
                        buySellHolder.rightLayout.setBackgroundColor(Color.parseColor("#233350"));
                    } else {
                        buySellHolder.leftLayout.setBackgroundColor(Color.parseColor("#ffdbdc"));
                        buySellHolder.rightLayout.setBackgroundColor(Color.parseColor("#dae8fd"));
                    }
                } else {
                    if (MyApplication.SKIN_MODE == 1 && skinEnabled) {
                        buySellHolder.leftLayout.setBackgroundColor(Color.parseColor("#362530"));
                        buySellHolder.rightLayout.setBackgroundColor(Color.parseColor("#212b3f"));
                    } else {
                        buySellHolder.leftLayout.setBackgroundColor(Color.parseColor("#ffeded"));
                        buySellHolder.rightLayout.setBackgroundColor(Color.parseColor("#ecf3fe"));
                    }
                }

                // Level numbers are 1-based, so index 0 is shown as "1".
                buySellHolder.buyNumber.setText(String.format("%s", data.getIndex() + 1));
                buySellHolder.buyPrice.setText(StockDisplayUtils.stripSignSafe(data.getBidp()));
                buySellHolder.buyCount.setText(data.getBidv());
                buySellHolder.sellNumber.setText(String.format("%s", data.getIndex() + 1));
                buySellHolder.sellPrice.setText(StockDisplayUtils.stripSignSafe(data.getAskp()));
                buySellHolder.sellCount.setText(data.getAskv());
                buySellHolder.buyPrice.setTextColor(StockDisplayUtils.colorForChangeText(data.getBidp()));
                buySellHolder.sellPrice.setTextColor(StockDisplayUtils.colorForChangeText(data.getAskp()));

                // Values are compared only when an earlier row exists at this position. The flash
                // colour is derived from the old and new volume strings.
                if (!previousItems.isEmpty() && previousItems.size() > position) {

                    TradePositionData preData = previousItems.get(position);

                    if (!data.getBidv().equals(preData.getBidv())) {
                        Animation findAlphaScoketAnimation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha_scoket);
                        findAlphaScoketAnimation.setAnimationListener(new BackgroundColorAnimationListener(buySellHolder.buyCountLayout, StockDisplayUtils.flashColorForChange(preData.getBidv(), data.getBidv())));
                        buySellHolder.buyCountLayout.startAnimation(findAlphaScoketAnimation);
                    }
                    if (!data.getAskv().equals(preData.getAskv())) {
                        Animation findAlphaScoketAnimation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha_scoket);
                        findAlphaScoketAnimation.setAnimationListener(new BackgroundColorAnimationListener(buySellHolder.sellCountLayout, StockDisplayUtils.flashColorForChange(preData.getAskv(), data.getAskv())));
                        buySellHolder.sellCountLayout.startAnimation(findAlphaScoketAnimation);
                    }

                }
                // Records this row for the next comparison. It is appended when the position
                // equals the list size, as when rows 0, 1 and 2 are first bound in order;
                // otherwise it replaces the entry at that position.
                if (previousItems.size() == position)
                    previousItems.add(position, data);
                else {
                    previousItems.remove(position);
                    previousItems.add(position, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates the skin row layout.
            return new BuySellViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stalls_detail_skin, parent, false));
        }
    }

    /**
     * Caches the row's subviews. The left side holds the bid number, price and volume, and the
     * right side the ask values.
     */
    class BuySellViewHolder extends RecyclerView.ViewHolder {
        TextView buyNumber;
        TextView buyPrice;
        TextView buyCount;
        TextView sellNumber;
        TextView sellPrice;
        TextView sellCount;
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
        LinearLayout buyPriceLayout;
        LinearLayout buyCountLayout;
        LinearLayout sellPriceLayout;
        LinearLayout sellCountLayout;

        public BuySellViewHolder(View itemView) {
            super(itemView);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.left_ralayout);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.right_ralayout);
            buyNumber = (TextView) itemView.findViewById(R.id.tv_buy_number);
            buyPrice = (TextView) itemView.findViewById(R.id.tv_buy_price);
            buyCount = (TextView) itemView.findViewById(R.id.tv_buy_count);
            sellNumber = (TextView) itemView.findViewById(R.id.tv_sell_number);
            sellPrice = (TextView) itemView.findViewById(R.id.tv_sell_price);
            sellCount = (TextView) itemView.findViewById(R.id.tv_sell_count);
            buyPriceLayout = (LinearLayout) itemView.findViewById(R.id.tv_buy_price_lnlayout);
            buyCountLayout = (LinearLayout) itemView.findViewById(R.id.tv_buy_count_lnlayout);
            sellPriceLayout = (LinearLayout) itemView.findViewById(R.id.tv_sell_price_lnlayout);
            sellCountLayout = (LinearLayout) itemView.findViewById(R.id.tv_sell_count_lnlayout);
        }
    }
}
