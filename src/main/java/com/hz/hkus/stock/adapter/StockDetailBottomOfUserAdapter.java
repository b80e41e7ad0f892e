/*
 * Renders a mixed list of entities for the user section of a stock detail page. The constructor
 * maps each type constant to a layout and sets a span lookup, and convert binds each entity's
 * fields according to its type. convert casts each item to the entity class its type implies, so
 * an item whose type and class disagree fails with ClassCastException. Trade and buy buttons are
 * only registered as child click targets, and the click itself is handled by whatever child click
 * listener is set on this adapter.
 */
package com.hz.hkus.stock.adapter;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.R;
import com.hz.hkus.entity.DerivativeRankStockEntity;
import com.hz.hkus.entity.StockHotUserStockEntity;
import com.hz.hkus.entity.StockUserBEntity;
import com.hz.hkus.entity.StockUserCanEarnEntity;
import com.hz.hkus.entity.StockUserHeaderEntity;
import com.hz.hkus.entity.StockUserInteractionListEntity;
import com.hz.hkus.interaction.InteractionItemBinder;
import com.hz.hkus.util.DensityUtils;
import com.hz.hkus.util.SpanUtils;
import com.hz.hkus.widget.supert.SuperButton;
import com.teldavan.library.quote.MarketUtils;
import com.teldavan.library.utils.StockFormatter;

/**
 * description: 详情页中其他用户
 */
public class StockDetailBottomOfUserAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * 标题
     */
    public static final int ITEM_TYPE_HEADER = 0;

    /**
     * 当天交易b
     */
    public static final int ITEM_TYPE_DAY_TRADE = 1;

    /**
     * 当天热点衍生品
     */
    public static final int ITEM_TYPE_HOTSPOT_DERIVATIVES = 2;

    /**
     * 当天热点股票
     */
    public static final int ITEM_TYPE_HOT_STOCK = 3;

    /**
     * 交易动态
     */
    public static final int ITEM_TYPE_TRADING_DYNAMICS = 20;

    /**
     * 热点ETF
     */
    public static final int ITEM_TYPE_HOT_ETF = 5;

    /**
     * 当天美股多空够赚钱
     */
    public static final int ITEM_TYPE_US_CAN_EARN = 6;

    /**
     * 当天港股多空够赚钱
     */
    public static final int ITEM_TYPE_HK_CAN_EARN = 7;

    public StockDetailBottomOfUserAdapter() {
        // Starts with no data list; items are added through the base adapter.
        super(null);
        addItemType(ITEM_TYPE_HEADER, R.layout.item_stock_bottom_of_user_header);
        addItemType(ITEM_TYPE_DAY_TRADE, R.layout.item_stock_bottom_of_user_day_trade);
        addItemType(ITEM_TYPE_HOTSPOT_DERIVATIVES, R.layout.item_stock_bottom_of_user_hotspot_derivatives);
        addItemType(ITEM_TYPE_HOT_STOCK, R.layout.item_stock_bottom_of_user_hot_stock);
        // Type 20 uses a layout from the discovery list, and no layout is mapped for type 4.
        addItemType(ITEM_TYPE_TRADING_DYNAMICS, R.layout.item_discovery_trading_dynamics);
        addItemType(ITEM_TYPE_HOT_ETF, R.layout.item_stock_bottom_of_user_hot_etf);
        addItemType(ITEM_TYPE_US_CAN_EARN, R.layout.item_stock_bottom_of_user_us_can_earn);
        addItemType(ITEM_TYPE_HK_CAN_EARN, R.layout.item_stock_bottom_of_user_hk_can_earn);

        // Span sizes assume a grid of three spans: hot stocks take one cell each, so they sit
        // three to a row, and every other type fills the whole row.
        setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads mData directly by position, so the lookup must only be asked for positions
                // inside the data list.
                if (mData.get(position).getItemType() == ITEM_TYPE_HOT_STOCK) {
                    return 1;
                }
                return 3;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case ITEM_TYPE_HEADER:
                StockUserHeaderEntity headerEntity = (StockUserHeaderEntity) item;
                // setGone shows the line when the flag is true and removes it from layout when
                // false, while setVisible below keeps the space for more_title when it is hidden.
                helper.setGone(R.id.line, headerEntity.isHasSeperateLine());
                helper.setText(R.id.title, headerEntity.getTitle());
                helper.setVisible(R.id.more_title, headerEntity.isHasMore());
                TextView textView = helper.getView(R.id.title);
                // Headers with a separator line use a 16sp title and the others use 14sp.
                textView.setTextSize(headerEntity.isHasSeperateLine() ? 16 : 14);
                break;
            case ITEM_TYPE_DAY_TRADE:
                StockUserBEntity stockUserBEntity = (StockUserBEntity) item;
                // isKong drives four choices together: the green background, colour C901 and the
                // short-side label when true; otherwise the red background, C902 and the long-side
                // label.
                helper.setBackgroundRes(R.id.bg_layout, stockUserBEntity.isKong() ? R.drawable.shape_stock_bottom_of_user_day_trade_green :
                        R.drawable.shape_stock_bottom_of_user_day_trade_red);

                helper.setText(R.id.user_think, stockUserBEntity.isKong() ? "若看空港股，可交易" : "若看涨港股，可交易");
                helper.setText(R.id.stock_code, stockUserBEntity.getStockCode());
                helper.setText(R.id.stock_name, stockUserBEntity.getStockName());
                // The profit gets a currency suffix, with a relative size of 0.75f set after that
                // append.
                helper.setText(R.id.stock_price, SpanUtils.from(stockUserBEntity.getProfit()).appendText("港币").setRelativeSize(0.75f).create());
                SuperButton superButton = helper.getView(R.id.trade_btn);
                int color = ContextCompat.getColor(mContext, stockUserBEntity.isKong() ? R.color.C901 : R.color.C902);
                // The stroke colour takes effect through applyShape, and the text uses the same
                // colour.
                superButton.setStrokeColor(color).applyShape();
                superButton.setTextColor(color);
                superButton.setText(stockUserBEntity.isKong() ? "做空港股" : "做多港股");
                helper.addOnClickListener(R.id.trade_btn);
                break;

            case ITEM_TYPE_TRADING_DYNAMICS:
                StockUserInteractionListEntity interactionListEntity = (StockUserInteractionListEntity) item;
                // Binding for trade dynamics is handed entirely to InteractionItemBinder.
                InteractionItemBinder.bindItem(mContext, helper, interactionListEntity, true);
                break;

            case ITEM_TYPE_US_CAN_EARN:
                StockUserCanEarnEntity usEarnEntity = (StockUserCanEarnEntity) item;
                // The profit figure gets a currency suffix and colour C902, and the sentence is
                // closed with a full stop.
                helper.setText(R.id.result_content, SpanUtils.from("该个股支持日内融交易，选对涨跌方向，每波动1%，盈利约")
                        .appendText(usEarnEntity.getProfit() + "美元")
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.C902))
                        .appendText(" 。").create());
                // Both buttons report through the same child click listener, which tells them
                // apart by view id.
                helper.addOnClickListener(R.id.result_buy_in_btn);
                helper.addOnClickListener(R.id.result_buy_out_btn);
                break;

            case ITEM_TYPE_HK_CAN_EARN:
                StockUserCanEarnEntity hkEarnEntity = (StockUserCanEarnEntity) item;
                View contentLayout = helper.getView(R.id.content_layout);
                // The cast requires the parent of content_layout to supply margin layout params.
                // Margins are set on every bind, because a recycled holder would otherwise keep
                // the previous item's values.
                ViewGroup.MarginLayoutParams csl = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                // A market type of 2 gets a 16dp bottom margin, and any other type gets none.
                if (MarketUtils.getMarketType(hkEarnEntity.getMarket()) == 2) {
                    csl.setMargins(DensityUtils.dpToPx(16), DensityUtils.dpToPx(2), DensityUtils.dpToPx(16),
                            DensityUtils.dpToPx(16));
                } else {
                    csl.setMargins(DensityUtils.dpToPx(16), DensityUtils.dpToPx(2), DensityUtils.dpToPx(16),
                            0);
                }
                helper.setText(R.id.content, SpanUtils.from("该个股支持日内融交易，每涨1%盈利约")
                        .appendText(hkEarnEntity.getProfit() + "港币")
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.C902))
                        .appendText(" 。").create());
                helper.addOnClickListener(R.id.trade_btn);
                break;

            case ITEM_TYPE_HOTSPOT_DERIVATIVES:
                DerivativeRankStockEntity dayHotStockEntity = (DerivativeRankStockEntity) item;
                SuperButton hotspotTypeButton = helper.getView(R.id.hotspot_type);
                // "1" is compared as a literal, so a null flag counts as not ETF. An ETF always
                // gets the yellow background whatever its direction; otherwise a direction of "0"
                // picks green and any other value, null included, picks red.
                if ("1".equals(dayHotStockEntity.getIsETF())) {
                    hotspotTypeButton.setGradientStartColor(Color.parseColor("#FF8D4F"))
                            .setGradientEndColor(Color.parseColor("#FFD54D")).applyShape();
                    helper.setBackgroundRes(R.id.bg_layout, R.drawable.shape_stock_bottom_of_user_day_hotspot_derivatives_yellow);
                } else {
                    if ("0".equals(dayHotStockEntity.getDirection())) {
                        hotspotTypeButton.setGradientStartColor(Color.parseColor("#4C8BFF"))
                                .setGradientEndColor(Color.parseColor("#4CC2FF")).applyShape();
                        helper.setBackgroundRes(R.id.bg_layout, R.drawable.shape_stock_bottom_of_user_day_hotspot_derivatives_green);
                    } else {
                        hotspotTypeButton.setGradientStartColor(Color.parseColor("#FF4D4D"))
                                .setGradientEndColor(Color.parseColor("#FF8D4F")).applyShape();
                        helper.setBackgroundRes(R.id.bg_layout, R.drawable.shape_stock_bottom_of_user_day_hotspot_derivatives_red);
                    }
                }

                // The label text is set after the gradient is applied, on the same button.
                helper.setText(R.id.hotspot_type, dayHotStockEntity.getText());
                helper.setText(R.id.stock_name, dayHotStockEntity.getStockName());
                helper.setText(R.id.current_price, dayHotStockEntity.getNowPx());
                helper.setText(R.id.current_rate, dayHotStockEntity.getUpDownRate());
                // Price and rate share one colour that StockFormatter derives from the rate
                // string, so the two always match.
                int rateColor = StockFormatter.getRiseFallColorSuspend(dayHotStockEntity.getUpDownRate());
                helper.setTextColor(R.id.current_price, rateColor);
                helper.setTextColor(R.id.current_rate, rateColor);
                helper.addOnClickListener(R.id.trade_btn);
                break;

            case ITEM_TYPE_HOT_ETF:
                DerivativeRankStockEntity etfEntity = (DerivativeRankStockEntity) item;
                // The ETF row uses the same price and rate colouring as the derivative row, under
                // a plain title.
                helper.setText(R.id.title, etfEntity.getStockName());
                helper.setText(R.id.price, etfEntity.getNowPx());
                helper.setText(R.id.rate, etfEntity.getUpDownRate());
                int etfColor = StockFormatter.getRiseFallColorSuspend(etfEntity.getUpDownRate());
                helper.setTextColor(R.id.price, etfColor);
                helper.setTextColor(R.id.rate, etfColor);
                helper.addOnClickListener(R.id.trade_btn);
                break;

            case ITEM_TYPE_HOT_STOCK:
                StockHotUserStockEntity stockEntity = (StockHotUserStockEntity) item;
                helper.setText(R.id.stock_name, stockEntity.getStockName());
                helper.setText(R.id.stock_rate, stockEntity.getMaxInDayStr());
                helper.setTextColor(R.id.stock_rate, StockFormatter.getRiseFallColorSuspend(stockEntity.getMaxInDayStr()));
                // The leverage is joined to an X suffix, so a leverage of 3 shows as "3X".
                helper.setText(R.id.multi_rate, stockEntity.getLeverage() + "X");
                ConstraintLayout bgLayout = helper.getView(R.id.bg_layout);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bgLayout.getLayoutParams();
                // Margins follow the position stored on the entity, not the adapter position.
                // Remainder 0 gets a 16dp left edge, 2 gets a 16dp right edge, and 1 gets 6dp on
                // both sides; for example, positions 3, 4 and 5 give 0, 1 and 2. A negative
                // position gives a negative remainder and falls to the last branch.
                int position = stockEntity.getPosition() % 3;
                if (position == 1) {
                    lp.setMargins(DensityUtils.dpToPx(6), DensityUtils.dpToPx(8), DensityUtils.dpToPx(6), DensityUtils.dpToPx(20));
                } else if (position == 0) {
                    lp.setMargins(DensityUtils.dpToPx(16), DensityUtils.dpToPx(8), DensityUtils.dpToPx(6), DensityUtils.dpToPx(20));
                } else {
                    lp.setMargins(DensityUtils.dpToPx(6), DensityUtils.dpToPx(8), DensityUtils.dpToPx(16), DensityUtils.dpToPx(20));
                }
                helper.addOnClickListener(R.id.trade_btn);
                break;
        }
    }
}
