/*
 * Static helpers fill the day-trade list rows through BaseViewHolder: bindHotStockItem renders a
 * MarketDLPhotlist hot-stock row and bindInteractionItem renders a MarketInteractionlist
 * trade-feed row. Both read the leading sign of a rate string to pick colors and backgrounds. Both
 * start a one-shot flash and then mark it as used on the item (needAnimal cleared, plusNum reset),
 * so a later rebind of the same row does not replay it. The open* methods map a market string to a
 * market id and hand the stock to RequestManager2 to open a trade screen.
 */
package com.talrevel.stock.fragment.daytrade.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.widget.supert.SuperButton;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.fragment.daytrade.entity.MarketDLPhotlist;
import com.talrevel.stock.fragment.daytrade.entity.MarketInteractionlist;
import com.talrevel.stock.tool.SineEaseInterpolator;
import com.teldavan.library.utils.StockFormatter;

/**
 * View-binding, animation and trade-navigation helpers for the day-trade list items.
 */
public class DayTradeViewBinder {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SHORT = 1;

    /**
     * isThemeAdapter picks StockFormatter.getColorForTheme instead of getRiseFallColorSuspend, and
     * the chosen color is applied to both the price and the rate text.
     */
    protected static void bindHotStockItem(BaseViewHolder helper, MarketDLPhotlist item, Context mContext, boolean isThemeAdapter) {
        ((SuperButton) helper.getView(R.id.rate_intro_text))
                .setShapeSolidColor(getRateBackgroundColor(item.getUpDownRate()))
                .setUseShape();
        helper.setText(R.id.stock_updown, StockFormatter.stripSign(item.getLastPrice()));
        helper.setText(R.id.stock_updown_rate, item.getUpDownRate());

        int priceColor;
        if (isThemeAdapter) {
            priceColor = StockFormatter.getColorForTheme(item.getUpDownRate());
        } else {
            priceColor = StockFormatter.getRiseFallColorSuspend(item.getUpDownRate());
        }
        helper.setTextColor(R.id.stock_updown, priceColor);
        helper.setTextColor(R.id.stock_updown_rate, priceColor);

        ((SuperButton) helper.getView(R.id.rate_intro_text)).setClickable(false);

        helper.setText(R.id.stock_name, item.getStockName());

        // With this library, setGone(id, true) makes a view VISIBLE and false makes it GONE. An HK
        // ETF row shows only trade_btn. Any other row hides trade_btn and shows the long and short
        // buttons only when canBuy or canShort is exactly 1.
        if (MarketTypeUtil.isHkEtfMarket(item.getDetailedMarket())) {
            helper.setGone(R.id.do_more_btn, false);
            helper.setGone(R.id.do_short_btn, false);
            helper.setGone(R.id.trade_btn, true);
        } else {
            helper.setGone(R.id.trade_btn, false);
            helper.setGone(R.id.do_more_btn, 1 == item.getCanBuy());
            helper.setGone(R.id.do_short_btn, 1 == item.getCanShort());
        }

        // All three buttons report clicks to the adapter's item-child click listener, visible or
        // not.
        helper.addOnClickListener(R.id.do_more_btn);
        helper.addOnClickListener(R.id.do_short_btn);
        helper.addOnClickListener(R.id.trade_btn);

        helper.setText(R.id.stock_intro, item.getContent());
        final View changeBgLayout = helper.getView(R.id.changeBgLayout);
        // The flash runs only when the item is flagged and its rate carries a sign. For example,
        // "+2.10%" gives type 1, a red background and a flash, and then the flag is cleared so a
        // rebind shows no flash. An unsigned "0.00%" leaves the flag set and the background
        // transparent.
        if (item.isNeedAnimal()) {
            int type = getChangeType(item.getUpDownRate());
            if (type == 1) {
                changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_red_bg);
                startFlashAnimation(changeBgLayout);
                item.setNeedAnimal(false);
            } else if (type == 2) {
                changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_green_bg);
                startFlashAnimation(changeBgLayout);
                item.setNeedAnimal(false);
            } else {
                changeBgLayout.setBackgroundResource(R.color.transparent);
            }
        } else {
            changeBgLayout.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * A row is special when bstype is S or K. It then shows yield and profit lines colored by the
     * rate sign, and its trade button gets one fixed label. Other rows label and color the button
     * by isShort.
     */
    protected static void bindInteractionItem(BaseViewHolder helper, MarketInteractionlist item, Context mContext) {
        helper.setText(R.id.user_time, item.getUpdatetime());
        helper.setText(R.id.user_name, item.getUserId() + "用户");

        boolean specialType = isSpecialType(item.getBstype());
        helper.setGone(R.id.income_rate, specialType);
        helper.setGone(R.id.profit_and_loss_amount, specialType);

        if (specialType) {
            helper.setText(R.id.income_rate, "收益率：" + item.getUpdownRate());
            helper.setTextColor(R.id.income_rate, StockFormatter.getRiseFallColorSuspend(item.getUpdownRate()));
            helper.setTextColor(R.id.profit_and_loss_amount, StockFormatter.getRiseFallColorSuspend(item.getUpdownRate()));
            helper.setText(R.id.profit_and_loss_amount, "盈亏：" + item.getUpdown());
        }

        // The divider above the row is hidden only for the first row.
        helper.setVisible(R.id.top_line, item.getPosition() != 0);

        View ball_num_layout = helper.getView(R.id.ball_num_layout);

        // Only the first row shows the "+N" badge. plusNum is reset to 0 after the badge starts
        // animating, so the next bind of this row hides the badge.
        if (item.getPosition() == 0) {
            String updown = item.getUpdown();
            View changeBgLayout = helper.getView(R.id.changeBgLayout);

            if (item.getPlusNum() > 0) {
                helper.setText(R.id.num_text, "+" + item.getPlusNum());
                ball_num_layout.setVisibility(View.VISIBLE);
                // The sign of updown picks the flash background: empty gives none, a leading "-"
                // gives green, and anything else (for example "12.5") gives red.
                if (TextUtils.isEmpty(updown)) {
                    changeBgLayout.setBackgroundResource(R.color.transparent);
                } else if (updown.startsWith("-")) {
                    changeBgLayout.setBackgroundResource(R.drawable.shape_market_day_trade_green_bg);
                    startFlashAnimation(changeBgLayout);
                } else {
                    changeBgLayout.setBackgroundResource(R.drawable.shape_market_day_trade_red_bg);
                    startFlashAnimation(changeBgLayout);
                }

                // The badge rises and fades, then the animation listener makes it INVISIBLE.
                startFadeOutAnimation(ball_num_layout);
                item.setPlusNum(0);
            } else {
                changeBgLayout.setBackgroundResource(R.color.transparent);
                ball_num_layout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Other rows always clear the flash background and the badge, because a recycled view
            // may still carry them from a first-row bind.
            helper.getView(R.id.changeBgLayout).setBackgroundResource(R.color.transparent);
            ball_num_layout.setVisibility(View.INVISIBLE);
        }

        // The match is exact and case-sensitive. Any other value clears the tag image, so a
        // recycled view does not keep an old tag.
        String leverage = item.getLeverage();
        if ("50X".equals(leverage)) {
            helper.setImageResource(R.id.tag_multi_num, R.drawable.icon_tag_stocks_50x_red);
        } else if ("25X".equals(leverage)) {
            helper.setImageResource(R.id.tag_multi_num, R.drawable.icon_tag_stocks_25x_red);
        } else {
            helper.setImageDrawable(R.id.tag_multi_num, null);
        }

        helper.setText(R.id.stock_name, item.getStockName());
        helper.setText(R.id.stock_position_num, item.getBscontent());
        helper.setText(R.id.margin_amount, "保证金：" + item.getSureMoney());

        // Special rows get one label. Other rows pick the short-follow label when isShort == 1 and
        // the long-follow label for any other value.
        helper.setText(R.id.trade_btn, specialType ? "去交易" : (1 == item.getIsShort() ? "跟单做空" : "跟单做多"));
        SuperButton trade_btn = (SuperButton) helper.getView(R.id.trade_btn);
        // Stroke and text share one rule: the literal color for non-special short rows, and color
        // C902 from resources otherwise.
        trade_btn
                .setShapeStrokeColor(1 == item.getIsShort() && !specialType ? Color.parseColor("#4C8BFF") : ContextCompat.getColor(mContext, R.color.C902))
                .setUseShape();
        trade_btn.setTextColor(1 == item.getIsShort() && !specialType ? Color.parseColor("#4C8BFF") : ContextCompat.getColor(mContext, R.color.C902));
        helper.addOnClickListener(R.id.trade_btn);
    }

    /**
     * Returns 1 for a leading "+", 2 for a leading "-", and 0 otherwise. For example, "+1.2%"
     * gives 1, "-0.5%" gives 2, and "0.00%", "" and null give 0.
     */
    public static int getChangeType(String updown) {
        if (TextUtils.isEmpty(updown)) {
            return 0;
        }
        if (updown.startsWith("+")) {
            return 1;
        } else if (updown.startsWith("-")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same sign rule as getChangeType. Empty and unsigned text share one color, so null
     * and "0.00%" look alike.
     */
    public static int getRateBackgroundColor(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return Color.parseColor("#26919cad");
        } else if (rate.startsWith("+")) {
            return Color.parseColor("#26ff4d4d");
        } else if (rate.startsWith("-")) {
            return Color.parseColor("#2614af68");
        } else {
            return Color.parseColor("#26919cad");
        }
    }

    /**
     * The match is exact and case-sensitive; null gives false.
     */
    public static boolean isSpecialType(String bstype) {
        return "S".equals(bstype) || "K".equals(bstype);
    }

    /**
     * Animates the view's alpha property from 0 to 1 over 1500 ms with SineEaseInterpolator. The
     * repeat count stays at its default, so the animation plays once and leaves the view opaque.
     */
    public static void startFlashAnimation(View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0F, 1F});
        alphaAnimator.setDuration(1500);
        alphaAnimator.setInterpolator(new SineEaseInterpolator());
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator.start();
    }

    public static void startFadeOutAnimation(final View view) {
        // true makes the set apply its own interpolator, set below, to both children.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        animationSet.addAnimation(alphaAnimation);

        // Y moves from one own-height below the start to two heights above it, so the view rises
        // three heights while alpha drops from 1 to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, -2f);

        animationSet.addAnimation(translateAnimation);
        // Fill-after holds the faded, raised state until the listener hides the view.
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(2250);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays invisible after the animation is gone; bindInteractionItem makes
                // it VISIBLE again when a new badge arrives.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Every open* method converts market with MarketTypeUtil.getMarketId and also passes the
     * original string. This one passes an empty string as the last argument.
     */
    public static void openTrade(String market, String innercode, String stockcode, String stockname) {
        RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(market), innercode, stockcode, stockname, market, "");
    }

    public static void openTradeWithType(String market, String innercode, String stockcode, String stockname, int tradeType) {
        RequestManager2.openDkStock(MarketTypeUtil.getMarketId(market), innercode, stockcode, stockname, market, tradeType);
    }

    public static void openTradeWithNum(String market, String innercode, String stockcode, String stockname, int tradeType, int tradeNum) {
        RequestManager2.openDkStockWithTrade(MarketTypeUtil.getMarketId(market), innercode, stockcode, stockname, market, tradeType, tradeNum);
    }

    public static void openTradeWithMode(String market, String innercode, String stockcode, String stockname, boolean isNormalTrade, int tradeType, int tradeNum) {
        // isNormalTrade is inverted before being passed, so true sends false.
        RequestManager2.openStockWithFollow(MarketTypeUtil.getMarketId(market), innercode, stockcode, stockname, market, tradeType, tradeNum, !isNormalTrade);
    }

    /**
     * Strips every "%" and parses the rest: "+3.25%" gives 3.25, "-1%" gives -1.0, and empty or
     * null gives 0. Text that is not a number throws NumberFormatException.
     */
    public static double getRateValue(String rateStr) {
        if (TextUtils.isEmpty(rateStr)) {
            return 0;
        }
        return Double.parseDouble(rateStr.replace("%", ""));
    }
}
