/*
 * Renders the view-type-4 feed item into the same find_tradechance1 layout as the course variant.
 * Its key/value list is shifted by two positions, and it has no VIP tip panel. convert hides the
 * title rows and binds the author header. bindKeyValues then fills the slots, may append a suffix
 * to the add time, runs bindNote and sets the buy button. Every tap on the item opens the stock
 * screen through openStockByTypeForeign.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.providers;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.ImageView;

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

public class OrderTradeChanceProvider extends BaseItemProvider<TopicData, BaseViewHolder> {

    /**
     * Compared with getDynamicType() in bindKeyValues to decide whether stock_name_code becomes a
     * click target.
     */
    public static final String tradeDynamicType = "111";
    public static final String tradeInfoDynamicType = "113";

    private SystemBasicActivity activity;

    public OrderTradeChanceProvider(SystemBasicActivity activity) {
        this.activity = activity;
    }

    private void bindNote(BaseViewHolder helper, FindDynamicData data) {
        // 投资理由
        if (CommonUtils.isEmpty(data.getDescription())) {
            helper.setGone(R.id.note_layout, false);
        } else {
            // The icon span covers only index 0 of the three padding spaces, leaving two spaces
            // before the description.
            SpannableString spannableString = new SpannableString("   " + data.getDescription());
            DrawableSpan span = new DrawableSpan(activity, R.drawable.find_touziliyou);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setGone(R.id.note_layout, true);
            helper.setText(R.id.note_info, spannableString);
        }
    }

    /**
     * Positions are shifted by two against the course layout: 0 and 1 go into the time suffix, 2
     * buy label, 3 stock name/code, 4..9 three key/value pairs. Slots are cleared first, so a
     * shorter list leaves the missing slots empty.
     */
    private void bindKeyValues(BaseViewHolder helper, FindDynamicData data) {
        List<String> keyVaules = data.getKeyValues();
        helper.setText(R.id.buy_stock_tv, "");
        helper.setText(R.id.stock_name_code, "");
        helper.setText(R.id.key1_tv, "");
        helper.setText(R.id.value1_tv, "");
        helper.setText(R.id.key2_tv, "");
        helper.setText(R.id.value2_tv, "");
        helper.setText(R.id.key3_tv, "");
        helper.setText(R.id.value3_tv, "");
        if (keyVaules != null) {
            for (int i = 0; i < keyVaules.size(); i++) {
                String key = keyVaules.get(i);
                // When index 0 is non-empty, it is joined with index 1 in parentheses after the
                // add time, overwriting the text bindUser set. For example, "10:30", "Sell" and
                // "5%" give "10:30(Sell5%)". Index 1 has no branch of its own.
                if (i == 0) {
                    if (!CommonUtils.isEmpty(key)) {
                        helper.setText(R.id.addtime, data.getAddTime() + "(" + key + keyVaules.get(1) + ")");
                    }
                } else if (i == 2) {
                    helper.setText(R.id.buy_stock_tv, keyVaules.get(2));
                } else if (i == 3) {
                    helper.setText(R.id.stock_name_code, keyVaules.get(3));
                    // Only "111" items register the stock name as a click target.
                    if (tradeDynamicType.equals(data.getDynamicType())) {
                        helper.addOnClickListener(R.id.stock_name_code);
                    }
                } else if (i == 4) {
                    helper.setText(R.id.key1_tv, keyVaules.get(4));
                } else if (i == 5) {
                    helper.setText(R.id.value1_tv, keyVaules.get(5));
                } else if (i == 6) {
                    helper.setText(R.id.key2_tv, " · " + keyVaules.get(6));
                } else if (i == 7) {
                    helper.setText(R.id.value2_tv, keyVaules.get(7));
                } else if (i == 8) {
                    helper.setText(R.id.key3_tv, " · " + keyVaules.get(8));
                } else if (i == 9) {
                    helper.setText(R.id.value3_tv, keyVaules.get(9));
                }
            }
        }
        bindNote(helper, data);
        // The unpay panel is always hidden for this provider. The buy button is shown and
        // clickable only when the item type is "1".
        helper.setGone(R.id.unpay_layout, false);
        if ("1".equals(data.getType())) {
            helper.setGone(R.id.buy_btn, true);
            helper.addOnClickListener(R.id.buy_btn);
        } else {
            helper.setGone(R.id.buy_btn, false);
        }
    }

    private void bindUser(BaseViewHolder helper, FindDynamicData data) {
        ImageView logoView = helper.getView(R.id.userImg);
        CommonUtils.loadImage((data.getUserLogoUrl()), logoView, R.drawable.user_male);
        helper.setText(R.id.username, data.getUserName());
        // This plain time is the value that index 0 of the key/value list may replace later in the
        // same bind.
        helper.setText(R.id.addtime, data.getAddTime());
        // One click target covers the whole header here, instead of separate avatar, name and time
        // targets.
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
        // A failed cast or a non-numeric type is caught and only logged.
        try {
            FindDynamicData dynamicData = (FindDynamicData) data;
            // Opens with code 54, the list ID, the parsed item type, the stock identifiers and the
            // foreign flag; the empty string and true are fixed arguments.
            RequestManager2.openStockByTypeForeign(54, dynamicData.getListID(),
                    Integer.parseInt(dynamicData.getType()), dynamicData.getInnerCode(), dynamicData.getStockCode(), dynamicData.getStockName(),
                    dynamicData.getMarket(), "", true, dynamicData.getIsForeign());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int viewType() {
        // The view type under which the adapter uses this provider, distinct from 3 and 5.
        return 4;//OrderTradeChance动态类型
    }

    @Override
    public int layout() {
        return R.layout.find_tradechance1;
    }

}
