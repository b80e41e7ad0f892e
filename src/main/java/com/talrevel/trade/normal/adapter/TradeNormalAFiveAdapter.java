/*
 * Shows a ten-row order book in a RecyclerView, five ask levels above five bid levels, and flashes
 * a row's volume when it changes. setData copies the rows in and records the market code.
 * onBindViewHolder then fills each row and compares its volume with the same row in
 * previousPositions. It writes the new row back there so the next bind compares against it. Each
 * row's name view carries the time of the last bound quote as a tag, and clicks on a row are
 * forwarded to the listener set through setOnItemClickListener.
 */
package com.talrevel.trade.normal.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.base.display.DensityUtils;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.base.util.CollectionUtils;
import com.teldavan.library.ui.stock.HighlightAnimationListener;
import com.talrevel.trade.R;
import com.talrevel.trade.util.TradeUtil;
import com.norrira.base.util.MarketUtils;
import com.norrira.base.util.StockColorUtils;

import ext.common.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class TradeNormalAFiveAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Market code from the last setData; binding returns before filling any row when MarketUtils
     * reports market type 1 or 2.
     */
    String stockMarket;
    Context context;
    private final LayoutInflater inflater;
    private final List<TradePositionData> tradePositions = new ArrayList<>();
    /**
     * Last volume seen per row position; the first non-empty list given to setData becomes this
     * list itself, and binds then overwrite its entries in place.
     */
    private List<TradePositionData> previousPositions = new ArrayList<>();

    // 五档行情各行的标签
    private final String[] priceLabels = {"卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2", "买3", "买4", "买5"};

    public interface ViewClickListener {
        void onClick(View view);
    }

    /**
     * Builds a full-width LinearLayout strip of the given pixel height and background colour, used
     * as vertical padding between rows.
     */
    public static LinearLayout createSpacer(Context context, int heightPx, int color) {
        LinearLayout spacer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        spacer.setLayoutParams(params);
        spacer.setBackgroundColor(color);
        return spacer;
    }

    @Override
    public int getItemCount() {
        return tradePositions.size();
    }

    public TradeNormalAFiveAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay; otherwise the rows are
     * replaced wholesale and the whole list is redrawn.
     */
    public void setData(List<TradePositionData> data, String marketCode) {
        if (data == null || data.size() <= 0) {
            return;
        }

        tradePositions.clear();
        tradePositions.addAll(data);

        this.stockMarket = marketCode;
        // Only the first non-empty data becomes the baseline; later calls leave previousPositions
        // alone so volume changes are detected against it.
        if (previousPositions == null || previousPositions.size() <= 0) {
            previousPositions = data;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(TradePositionData tradePosition);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.trade_hx_a_detailfiveitem, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        try {
            // The holder is kept out of the recycle pool; each bind appends a divider or spacer to
            // llayout, which a reused holder would keep.
            holder.setIsRecyclable(false);
            int orientation = context.getResources().getConfiguration().orientation;

            if (1 == MarketUtils.getMarketType(stockMarket)) {
                return;
            }
            if (2 == MarketUtils.getMarketType(stockMarket)) {
                return;
            }

            final TradePositionData tradePosition = tradePositions.get(position);

            TextView tradeName = (TextView) holder.getView(R.id.tradeName);
            // The tag holds the time of the quote last bound to this row; a quote with an earlier
            // time, e.g. 1400 against a tag of 1500, leaves the row unchanged. Non-numeric times
            // throw NumberFormatException, caught below.
            if (tradeName.getTag() != null && !CollectionUtils.isEmpty(String.valueOf(tradeName.getTag()))) {
                //实际的时间
                int realtime = Integer.parseInt(tradePosition.getTime());
                int tagtime = Integer.parseInt(String.valueOf(tradeName.getTag()));
                if (realtime < tagtime) {
                    return;
                }
            }

            TextView tradePrice = (TextView) holder.getView(R.id.tradePrice);
            TextView tradeVol = (TextView) holder.getView(R.id.tradeVol);
            LinearLayout llayout_vol = (LinearLayout) holder.getView(R.id.llayout_tradeVol);
            RelativeLayout rlayout_tradeinfo = (RelativeLayout) holder.getView(R.id.tradeRlayout);
            LinearLayout llayout = (LinearLayout) holder.getView(R.id.llayout);

            tradeName.setTag(tradePosition.getTime());

            tradeName.setTextColor(context.getResources().getColor(R.color.Base_NC4));
            tradePrice.setTextColor(StockColorUtils.getPriceColor(tradePosition.getPrice()));
            tradeVol.setTextColor(context.getResources().getColor(R.color.Base_NC4));

            // Landscape rows size to their content; portrait rows are fixed at 20dp.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rlayout_tradeinfo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                rlayout_tradeinfo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(20)));
            }

            // priceLabels has ten entries, so positions must stay within 0 to 9.
            tradeName.setText(priceLabels[position]);
            tradePrice.setText(StockColorUtils.formatPrice(tradePosition.getPrice()));
            tradeVol.setText(tradePosition.getVol());


            // Only the entry at this row's index is used: if its volume string differs, e.g. 100
            // before and 120 now, the volume cell flashes in a colour from getVolumeChangeColor,
            // and the entry is replaced so the next bind compares with 120.
            for (int index = 0; index < previousPositions.size(); index++) {
                TradePositionData previousPosition = previousPositions.get(index);
                if (index == position) {
                    if (previousPosition != null && previousPosition.getVol() != null) {
                        if (!previousPosition.getVol().equals(tradePosition.getVol())) {
                            Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.base_stock_alpha_scoket);
                            loadAnimation.setAnimationListener(new HighlightAnimationListener(llayout_vol, StockColorUtils.getVolumeChangeColor(previousPosition.getVol(), tradePosition.getVol())));
                            llayout_vol.startAnimation(loadAnimation);
                        }

                    }
                    previousPositions.set(index, tradePosition);
                }
            }
            // Position 4 is the last ask row, so a 1px divider with 10px vertical margins
            // separates asks from bids; in landscape every other row gets a 15px spacer whose
            // 0x00FFFFFF colour has zero alpha, leaving blank space.
            if (position == 4) {
                LinearLayout underLineview = new LinearLayout(context);
                LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineparams.setMargins(0, 10, 0, 10);
                underLineview.setLayoutParams(lineparams);
                underLineview.setBackgroundColor(context.getResources().getColor(R.color.Base_line_divider_color));
                llayout.addView(underLineview);
            } else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    llayout.addView(createSpacer(context, 15, 0x00FFFFFF));//填充条目之间的空隙
                }
            }

            rlayout_tradeinfo.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped; the row data is attached to the view as its
                    // tag before the listener, if any, is called.
                    if (TradeUtil.INSTANCE.isRepeatedClick(v)) return;
                    v.setTag(tradePosition);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(tradePosition);
                    }

                }
            });
        } catch (NumberFormatException e) {
            // Parse and resource failures end this bind early and may leave the row partly filled.
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
