/*
 * Renders the view-type-5 feed item into find_tradechance1, where item type "13" changes how the
 * fourth row of key4_tv, value4_tv and value5_tv is laid out. convert hides the title rows and
 * binds the author header. bindKeyValues then fills the label, stock name and value rows, runs
 * bindNote, and shows either the VIP unpay panel for dynamic type "104" or an optional buy button.
 * Size, boldness, colour and visibility of the fourth-row views are set directly on the views, so
 * they stay on a reused view until a later bind changes them. Every tap opens the fund-or-stock
 * screen.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.providers;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FindDynamicResponse.FindDynamicData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.DrawableSpan;

import java.util.List;

public class QuoteTradeChanceProvider extends BaseItemProvider<TopicData, BaseViewHolder> {

    private SystemBasicActivity activity;

    public QuoteTradeChanceProvider(SystemBasicActivity activity) {
        this.activity = activity;
    }

    private void bindNote(BaseViewHolder helper, FindDynamicData data) {
        // 投资理由
        if (CommonUtils.isEmpty(data.getDescription())) {
            helper.setGone(R.id.note_layout, false);
        } else {
            SpannableString spannableString = new SpannableString("   " + data.getDescription());
            DrawableSpan span = new DrawableSpan(activity, R.drawable.find_touziliyou);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setGone(R.id.note_layout, true);
            helper.setText(R.id.note_info, spannableString);
        }
    }

    private void bindKeyValues(BaseViewHolder helper, FindDynamicData data) {
        // Index 0 has no slot here: 1 is the buy label, 2 the stock name/code, 3 value1. No view
        // is reset before the loop, so positions missing from a short list leave those views as
        // they were.
        List<String> keyVaules = data.getKeyValues();
        if (keyVaules != null) {
            // Fetched once so the branches can change paint, size and colour, which helper.setText
            // does not cover.
            TextView key4TV = helper.getView(R.id.key4_tv);
            TextView value4TV = helper.getView(R.id.value4_tv);
            TextView value5TV = helper.getView(R.id.value5_tv);
            for (int i = 0; i < keyVaules.size(); i++) {
                if (i == 1) {
                    helper.setText(R.id.buy_stock_tv, keyVaules.get(1));
                } else if (i == 2) {
                    helper.setText(R.id.stock_name_code, keyVaules.get(2));
                    // Only "110" items register the stock name as a click target.
                    if ("110".equals(data.getDynamicType())) {
                        helper.addOnClickListener(R.id.stock_name_code);
                    }
                } else if (i == 3) {
                    // For types other than "13", index 4 later writes value1_tv again, so the
                    // index 4 value is what stays shown.
                    helper.setText(R.id.value1_tv, data.getKeyValues().get(3));
                } else if (i == 4) {
                    TextPaint key4TVPaint = key4TV.getPaint();
                    // For type "13", index 4 becomes a bold key in key4_tv. Otherwise it goes to
                    // value1_tv, and key4_tv's paint is set back to normal weight.
                    if ("13".equals(data.getType())) {
                        key4TV.setVisibility(View.VISIBLE);
                        key4TVPaint.setFakeBoldText(true);
                        key4TV.setText(keyVaules.get(4));
                    } else {
                        helper.setText(R.id.value1_tv, keyVaules.get(4));
                        key4TVPaint.setFakeBoldText(false);
                    }
                } else if (i == 5) {
                    TextPaint value4TVPaint = value4TV.getPaint();
                    // For type "13", index 5 is a bold blue value in value4_tv and also sets the
                    // text size of the whole row. Other types put index 5 into key4_tv and reset
                    // the row to 14sp, with value4_tv in black and not bold.
                    if ("13".equals(data.getType())) {
                        value4TV.setVisibility(View.VISIBLE);
                        value4TV.setVisibility(View.VISIBLE);
                        value4TVPaint.setFakeBoldText(true);
                        value4TV.setTextColor(ContextCompat.getColor(mContext, R.color.color_find_stock_blue));
                        value4TV.setText(keyVaules.get(5));
                        String value5 = keyVaules.get(5);
                        // Over 17 chars shrinks the whole fourth row to 12sp. For example, 18
                        // chars gives 12sp, while 17 or fewer gives 14sp.
                        if (!CommonUtils.isEmpty(value5) && value5.length() > 17) {
                            value4TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            key4TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            value5TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        } else {
                            value4TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            key4TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            value5TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                    } else {
                        key4TV.setVisibility(View.VISIBLE);
                        key4TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        value4TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        value5TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        key4TV.setText(keyVaules.get(5));
                        value4TV.setTextColor(activity.getResColor(R.color.color_black_text));
                        value4TVPaint.setFakeBoldText(false);
                    }
                } else if (i == 6) {
                    TextPaint value4TVPaint = value4TV.getPaint();
                    // For type "13", a non-empty index 6 goes to value5_tv. Other types show index
                    // 6 in value4_tv in black, so for them key4 holds index 5 and value4 holds
                    // index 6.
                    if ("13".equals(data.getType())) {
                        String value6 = keyVaules.get(6);
                        if (!CommonUtils.isEmpty(value6)) {
                            value5TV.setVisibility(View.VISIBLE);
                            value5TV.setText(value6);
                        }
                    } else {
                        value4TV.setVisibility(View.VISIBLE);
                        value4TV.setText(keyVaules.get(6));
                        value4TV.setTextColor(activity.getResColor(R.color.color_black_text));
                        value4TVPaint.setFakeBoldText(false);
                    }
                } else if (i == 7) {
                    String value7 = keyVaules.get(7);
                    // A non-empty index 7 goes to value5_tv at 14sp for any type, so for type "13"
                    // it replaces index 6 and undoes the shrink on that one view. For example, a
                    // 20-char index 5 plus a non-empty index 7 leaves key4 and value4 at 12sp but
                    // value5 at 14sp.
                    if (!CommonUtils.isEmpty(value7)) {
                        value5TV.setVisibility(View.VISIBLE);
                        value5TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        value5TV.setText(value7);
                    }
                }
            }
        }
        bindNote(helper, data);
        // Same VIP handling as the course provider: index and lenth pick the red bold range of
        // item2, and a parse failure or a range outside item2 falls back to plain text.
        if ("104".equals(data.getDynamicType())) {
            helper.setGone(R.id.unpay_layout, true);
            helper.setGone(R.id.buy_btn, false);
            helper.setText(R.id.vip_desc1_tv, data.getVipTip().getItem1());
            try {
                int index = Integer.parseInt(data.getVipTip().getIndex());
                int lenth = Integer.parseInt(data.getVipTip().getLenth());
                SpannableString spannableString = new SpannableString(data.getVipTip().getItem2());
                ForegroundColorSpan span = new ForegroundColorSpan(RequestManager2.activity.getResColor(R.color.color_standard_red));
                spannableString.setSpan(span, index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.vip_desc2_tv, spannableString);
            } catch (Exception e) {
                helper.setText(R.id.vip_desc2_tv, data.getVipTip().getItem2());
            }
        } else {
            helper.setGone(R.id.unpay_layout, false);
            // The buy button is shown for type "1", but this provider registers no click listener
            // for it.
            if ("1".equals(data.getType())) {
                helper.setGone(R.id.buy_btn, true);
            } else {
                helper.setGone(R.id.buy_btn, false);
            }
        }
    }

    private void bindUser(BaseViewHolder helper, FindDynamicData data) {
        ImageView logoView = helper.getView(R.id.userImg);
        CommonUtils.loadImage((data.getUserLogoUrl()), logoView, R.drawable.user_male);
        helper.setText(R.id.username, data.getUserName());
        helper.setText(R.id.addtime, data.getAddTime());
        // A single click target covers the header, as in the order provider.
        helper.addOnClickListener(R.id.trade_user_info_layout);
        if ("1".equals(data.getVip())) {
            helper.setGone(R.id.vip_tag_iv, true);
            helper.setText(R.id.vip_tag_iv, data.getVipText());
        } else {
            helper.setGone(R.id.vip_tag_iv, false);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TopicData item, int position) {
        // The title rows are hidden before the null check, so a reused holder never keeps them.
        helper.setGone(R.id.dynamic_title, false);
        helper.setGone(R.id.dynamic_title_line, false);
        if (item == null) {
            return;
        }
        // Assumes a FindDynamicData; any other TopicData throws ClassCastException.
        FindDynamicData data = (FindDynamicData) item;
        bindUser(helper, data);
        bindKeyValues(helper, data);
    }

    @Override
    public void onClick(BaseViewHolder helper, TopicData data, int position) {
        super.onClick(helper, data, position);
        FindDynamicData dynamicData = (FindDynamicData) data;
        // Every tap opens the fund-or-stock screen with code 170 and the item's inner code, stock
        // code, name and market.
        RequestManager2.openFundOrStock(170, dynamicData.getInnerCode(), dynamicData.getStockCode(),
                dynamicData.getStockName(), dynamicData.getMarket());
    }

    @Override
    public int viewType() {
        // The view type under which the adapter uses this provider, distinct from 3 and 4.
        return 5;//QuoteTradeChance动态类型
    }

    @Override
    public int layout() {
        // Shared with the other two providers, so the key4, value4 and value5 views bound here
        // must exist in this one layout.
        return R.layout.find_tradechance1;
    }

}
