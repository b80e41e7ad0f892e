/*
 * Fills one user-interaction list row, held by a BaseViewHolder, from a
 * StockUserInteractionListEntity, and opens a stock's detail page through ServiceLocator. In one
 * pass bindItem sets the row's texts, visibility and colours. Three values decide most of its
 * branches: whether the entity is a day trade (isDlp == 1), whether it has a rate string and an
 * amount string, and a Chinese currency label taken from moneyType. The trade button is registered
 * as a child-click view, so the adapter's child-click listener receives the press. openTradePage
 * only forwards stock identifiers to the detail page.
 */
package com.hz.hkus.interaction;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.R;
import com.hz.hkus.entity.StockUserInteractionListEntity;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.widget.supert.SuperButton;
import com.teldavan.library.utils.StockFormatter;

/**
 * 描述：互动item
 */

public class InteractionItemBinder {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * Touches Android views, so it runs on the main thread. When isSkin is false, the day colours
     * are forced onto the secondary labels. When it is true, those labels keep the colour they
     * already have.
     */
    public static void bindItem(final Context context,
                                final BaseViewHolder helper,
                                final StockUserInteractionListEntity interactionEntity,
                                boolean isSkin) {
        String time = interactionEntity.getUpdateTime();
        String userId = interactionEntity.getUserId();

        if (!isSkin) {
            helper.setTextColor(R.id.time, ContextCompat.getColor(context, R.color.C906));
            helper.setTextColor(R.id.user_id, ContextCompat.getColor(context, R.color.C906));
            helper.setTextColor(R.id.stock_name, ContextCompat.getColor(context, R.color.C905));
            helper.setTextColor(R.id.trade_num, ContextCompat.getColor(context, R.color.C905));
            helper.setTextColor(R.id.lable_income_rate, ContextCompat.getColor(context, R.color.C906));
            helper.setTextColor(R.id.lable_profit_and_loss, ContextCompat.getColor(context, R.color.C906));
            helper.setTextColor(R.id.insure_money, ContextCompat.getColor(context, R.color.C906));
        }

        helper.setText(R.id.time, time);
        helper.setText(R.id.user_id, userId);
        // In this adapter library, setGone(id, visible) shows the view when the flag is true, so
        // the leverage badge and the type label appear only for day trades. multi_type receives
        // the leverage text only in that case.
        helper.setGone(R.id.multi_rate, interactionEntity.getIsDlp() == 1);
        helper.setGone(R.id.multi_type, interactionEntity.getIsDlp() == 1);
        if(interactionEntity.getIsDlp() == 1) {
            helper.setText(R.id.multi_type, interactionEntity.getLeverage());
        }

        // A non-empty rate shows both label/value pairs. A null or empty rate hides them and skips
        // the rate block further down.
        boolean hasUpDwonRate = !TextUtils.isEmpty(interactionEntity.getUpDownRate());
        helper.setGone(R.id.lable_profit_and_loss, hasUpDwonRate);
        helper.setGone(R.id.profit_and_loss, hasUpDwonRate);
        helper.setGone(R.id.lable_income_rate, hasUpDwonRate);
        helper.setGone(R.id.income_rate, hasUpDwonRate);

        // The amount string decides two things: whether insure_money is shown, and whether
        // income_rate holds the amount or a fallback value.
        boolean hasUpDwon = !TextUtils.isEmpty(interactionEntity.getUpDown());

        String myMoneyType = interactionEntity.getMoneyType();
        final String moneyType;
        // Any code other than CNY or HKD, including null, falls back to the US dollar label.
        // Calling equals on the literal keeps a null code from throwing.
        if ("CNY".equals(myMoneyType)) {
            moneyType = "人民币";
        } else if ("HKD".equals(myMoneyType)) {
            moneyType = "港币";
        } else {
            moneyType = "美元";
        }

        // When shown, insure_money holds the margin plus the currency for day trades and the
        // holding time otherwise. For example, sureMoney 5000 with HKD gives "保证金  5000港币".
        helper.setGone(R.id.insure_money, hasUpDwon);
        if (hasUpDwon) {
            if(interactionEntity.getIsDlp() == 1) {
                helper.setText(R.id.insure_money, "保证金  " + interactionEntity.getSureMoney() + moneyType);
            }else {
                helper.setText(R.id.insure_money, "持股时间  " + interactionEntity.getHoldTime());
            }
        }

        if (hasUpDwonRate) {
            helper.setText(R.id.profit_and_loss, interactionEntity.getUpDownRate());
            helper.setTextColor(R.id.profit_and_loss, StockFormatter.getRiseFallColorSuspend(interactionEntity.getUpDownRate()));

            final TextView incomeRateTV = helper.getView(R.id.income_rate);

            // With an amount, income_rate shows it at 16sp under a profit-and-loss label. Without
            // one, it shows the margin (day trade) or the holding time at 14sp, so the same slot
            // carries different data.
            if (hasUpDwon) {
                helper.setText(R.id.lable_income_rate, "盈亏(" + moneyType + ")");
                helper.setText(R.id.income_rate, interactionEntity.getUpDown());
                // The colour is taken from the rate string, not the amount, so both values share
                // one rise/fall colour.
                helper.setTextColor(R.id.income_rate, StockFormatter.getRiseFallColorSuspend(interactionEntity.getUpDownRate()));
                incomeRateTV.setTextSize(16);
            } else {
                if(interactionEntity.getIsDlp() == 1) {
                    helper.setText(R.id.lable_income_rate, "保证金(" + moneyType + ")");
                    helper.setText(R.id.income_rate, interactionEntity.getSureMoney() );
                }else {
                    helper.setText(R.id.lable_income_rate, "持股时间");
                    helper.setText(R.id.income_rate,interactionEntity.getHoldTime() );
                }

                // The night colour is used only when the market type is not 0 and isSkin is true.
                // Any other case gets the day colour.
                if (ServiceLocator.getInstance().getMarketType() != 0
                        && isSkin) {
                    helper.setTextColor(R.id.income_rate, ContextCompat.getColor(context, R.color.C907_night));
                } else {
                    helper.setTextColor(R.id.income_rate, ContextCompat.getColor(context, R.color.C907));
                }
                incomeRateTV.setTextSize(14);
            }
        }

        helper.setText(R.id.stock_name, interactionEntity.getStockName());
        helper.setText(R.id.trade_num, interactionEntity.getBsContent());

        final SuperButton multiRateView = helper.getView(R.id.multi_rate);

        boolean isShort;
        // A day-trade row with bsType "K" counts as short even when isShort is 0. That drives the
        // card background and the badge colours, while the trade button's colour and text below
        // still read getIsShort directly.
        if (interactionEntity.getIsDlp() == 1 && "K".equals(interactionEntity.getBsType())) {
            isShort = true;
            helper.setBackgroundRes(R.id.content_layout, R.drawable.shape_stock_bottom_of_user_day_trade_green);
        } else {

            isShort = interactionEntity.getIsShort() == 1;
            helper.setBackgroundRes(R.id.content_layout, interactionEntity.getIsShort() == 1
                    ? R.drawable.shape_stock_bottom_of_user_day_trade_green
                    : R.drawable.shape_stock_bottom_of_user_day_trade_red);
        }

        final int tradeViewId = R.id.trade_btn;
        //买入或卖空按钮
        final SuperButton  tradeBtn = helper.getView(tradeViewId);
        // Routes presses on this button to the adapter's item-child click listener, so the caller
        // reacts to the trade tap.
        helper.addOnClickListener(tradeViewId);
        int colorTradeBtn = ContextCompat.getColor(context,
                interactionEntity.getIsShort() == 1 ? R.color.C901 : R.color.C902);
        tradeBtn.setShapeStrokeColor(colorTradeBtn).applyShape();
        tradeBtn.setTextColor(colorTradeBtn);

        if (interactionEntity.getIsDlp() == 1) {
            // The badge fill is a translucent ARGB colour chosen by isShort. Its text uses the
            // solid C901 or C902 resource, matching the same choice.
            int colorTradeImg = Color.parseColor(isShort ? "#264C8BFF" : "#26FF4D4D");
            int colorLeverage = ContextCompat.getColor(context,
                    isShort ? R.color.C901 : R.color.C902);
            multiRateView.setShapeSolidColor(colorTradeImg).applyShape();
            multiRateView.setTextColor(colorLeverage);
            tradeBtn.setText(interactionEntity.getIsShort() == 1 ? "日内沽空" : "日内买入");
        } else {
            tradeBtn.setText(interactionEntity.getIsShort() == 1 ? "沽空" : "买入");
            TextUtils.isEmpty(interactionEntity.getNormalBsType());
        }

    }


    /**
     * The arguments are forwarded in a different order: code, market, name, then inner code.
     */
    public static void openTradePage(String market, String innercode, String stockcode, String
            stockname) {
        ServiceLocator.getInstance().openStockDetail(stockcode, market, stockname, innercode);
    }

    public static void onTradeStart(String market, String innercode, String stockcode, String stockname, boolean isNormalTrade, int
            tradeType, int
            tradeNum) {}
}
