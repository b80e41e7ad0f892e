/*
 * Renders one feed item of view type 3 into the shared find_tradechance1 layout and sends taps on
 * it to the right screen. convert hides the title rows, then binds the author header and the
 * key/value body. bindKeyValues also calls bindReplyNum and bindNote. It then shows either a
 * locked VIP tip panel for dynamic type "104" or an optional buy button. Child views only report
 * taps if their ids were registered during binding. onClick opens a web page, a course detail or a
 * stock screen depending on the item's dynamic type.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.providers;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FindDynamicResponse.FindDynamicData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.DrawableSpan;

import java.util.List;

public class CourseTradeChanceProvider extends BaseItemProvider<TopicData, BaseViewHolder> {

    /**
     * Dynamic-type codes compared with getDynamicType(): "103" makes the stock name tappable, and
     * "104" switches both the body and onClick to the VIP course path.
     */
    private static final String courseDynamicType = "103";
    private static final String vipDynamicType = "104";

    /**
     * Set once in the constructor; used for the DrawableSpan in bindNote and for moveNextActivity
     * in onClick.
     */
    private SystemBasicActivity activity;

    public CourseTradeChanceProvider(SystemBasicActivity activity) {
        this.activity = activity;
    }

    /**
     * The comment count is parsed only to decide visibility, while the shown text comes from
     * getCommentNumText(). For example, "3" shows the row, while "0", a negative count, null or
     * "abc" hides it (the last two through the catch).
     */
    private void bindReplyNum(BaseViewHolder helper, FindDynamicData data) {
        try {
            // 是否有回复数
            if (Integer.parseInt(data.getCommentNum()) > 0) {
                helper.setGone(R.id.reply_num_layout, true);
                helper.setText(R.id.reply_tv, data.getCommentNumText());
            } else {
                helper.setGone(R.id.reply_num_layout, false);
            }
        } catch (Exception e) {
            helper.setGone(R.id.reply_num_layout, false);
        }
    }

    private void bindNote(BaseViewHolder helper, FindDynamicData data) {
        if (CommonUtils.isEmpty(data.getDescription())) {
            helper.setGone(R.id.note_layout, false);
        } else {
            // The DrawableSpan built from find_touziliyou covers only index 0 of the three padding
            // spaces, so two spaces remain between it and the description.
            SpannableString spannableString = new SpannableString("   " + data.getDescription());
            DrawableSpan span = new DrawableSpan(activity, R.drawable.find_touziliyou);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setGone(R.id.note_layout, true);
            helper.setText(R.id.note_info, spannableString);
        }
    }

    private void bindKeyValues(BaseViewHolder helper, FindDynamicData data) {
        // The three pairs are blanked first because the holder is reused, so an item with fewer
        // values shows empty slots instead of text from an earlier row.
        helper.setText(R.id.key1_tv, "");
        helper.setText(R.id.value1_tv, "");
        helper.setText(R.id.key2_tv, "");
        helper.setText(R.id.value2_tv, "");
        helper.setText(R.id.key3_tv, "");
        helper.setText(R.id.value3_tv, "");

        List<String> keyVaules = data.getKeyValues();
        if (keyVaules != null) {
            // Positions map to fixed slots: 0 is the buy label, 1 the stock name/code, and 2 to 7
            // three key/value pairs, with pairs two and three prefixed by a middle dot. Entries
            // past index 7 are ignored. For example, a list of 4 fills the label, the name and the
            // first pair.
            for (int i = 0; i < keyVaules.size(); i++) {
                if (i == 0) {
                    helper.setText(R.id.buy_stock_tv, keyVaules.get(0));
                } else if (i == 1) {
                    helper.setText(R.id.stock_name_code, keyVaules.get(1));
                    // Only course items ("103") register the stock name as a click target.
                    if (courseDynamicType.equals(data.getDynamicType())){
                        helper.addOnClickListener(R.id.stock_name_code);
                    }
                } else if (i == 2) {
                    helper.setText(R.id.key1_tv, keyVaules.get(2));
                } else if (i == 3) {
                    helper.setText(R.id.value1_tv, keyVaules.get(3));
                } else if (i == 4) {
                    helper.setText(R.id.key2_tv, " · " + keyVaules.get(4));
                } else if (i == 5) {
                    helper.setText(R.id.value2_tv, keyVaules.get(5));
                } else if (i == 6) {
                    helper.setText(R.id.key3_tv, " · " +keyVaules.get(6));
                } else if (i == 7) {
                    helper.setText(R.id.value3_tv, keyVaules.get(7));
                }
            }
        }
        bindReplyNum(helper, data);
        bindNote(helper, data);
        // For "104", the unpay panel replaces the buy button, and item2 of the tip is partly
        // highlighted.
        if (vipDynamicType.equals(data.getDynamicType())) {
            helper.setGone(R.id.unpay_layout, true);
            helper.setGone(R.id.buy_btn, false);
            helper.setText(R.id.vip_desc1_tv, data.getVipTip().getItem1());
            try {
                // index and lenth arrive as strings. For example, "4" and "3" colour and bold
                // characters 4 to 6 of item2. A non-numeric value or a range outside item2 throws,
                // and the catch shows item2 unstyled.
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
            // Outside the VIP case, the buy button is shown and made clickable only when the item
            // type is "1".
            if ("1".equals(data.getType())) {
                helper.setGone(R.id.buy_btn, true);
                helper.addOnClickListener(R.id.buy_btn);
            } else {
                helper.setGone(R.id.buy_btn, false);
            }
        }
    }

    /**
     * Registers the content block, avatar, name and time as separate click targets. The VIP tag is
     * shown, with getVipText(), only when getVip() is "1".
     */
    private void bindUser(BaseViewHolder helper, FindDynamicData data) {
        ImageView logoView = helper.getView(R.id.userImg);
        CommonUtils.loadImage((data.getUserLogoUrl()), logoView, R.drawable.user_male);
        helper.setText(R.id.username, data.getUserName());
        helper.setText(R.id.addtime, data.getAddTime());
        helper.addOnClickListener(R.id.genius_content_layout);
        helper.addOnClickListener(R.id.userImg);
        helper.addOnClickListener(R.id.username);
        helper.addOnClickListener(R.id.addtime);
        if ("1".equals(data.getVip())) {
            helper.setGone(R.id.vip_tag_iv,true);
            helper.setText(R.id.vip_tag_iv,data.getVipText());
        } else {
            helper.setGone(R.id.vip_tag_iv,false);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TopicData item, int position) {
        // The title row and its divider are hidden before the null check, so even a null item
        // leaves them hidden on a reused holder.
        helper.setGone(R.id.dynamic_title, false);
        helper.setGone(R.id.dynamic_title_line, false);
        if (item == null) {
            return;
        }
        // Assumes every item routed here is a FindDynamicData; any other TopicData throws
        // ClassCastException.
        FindDynamicData data = (FindDynamicData) item;
        bindUser(helper, data);
        bindKeyValues(helper, data);
    }

    @Override
    public void onClick(BaseViewHolder helper, TopicData data, int position) {
        super.onClick(helper, data, position);
        // A failed cast or a non-numeric getType() only prints a stack trace, so the tap does
        // nothing instead of crashing.
        try {
            FindDynamicData dynamicData = (FindDynamicData) data;
            if (CourseTradeChanceProvider.vipDynamicType.equals(dynamicData.getDynamicType())) {
                // Open type 2 loads getCourseEntrance() in WebActivity with request ID -1; any
                // other value opens the course detail by course ID.
                if (dynamicData.getCourseOpenType() == 2) {
                    // 如果是外链
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setRequestID(-1);
                    context.setUrl(dynamicData.getCourseEntrance());
                    activity.moveNextActivity(WebActivity.class, context);
                } else {
                    CoursePayManager.openCourseDetail(activity, dynamicData.getCourseID());
                }
            } else if ("110".equals(dynamicData.getDynamicType())) {
                RequestManager2.openFundOrStock(170, dynamicData.getInnerCode(), dynamicData.getStockCode(),
                        dynamicData.getStockName(), dynamicData.getMarket());
            } else {
                RequestManager2.openStockByTypeForeign(54, dynamicData.getListID(),
                        Integer.parseInt(dynamicData.getType()), dynamicData.getInnerCode(), dynamicData.getStockCode(), dynamicData.getStockName(),
                        dynamicData.getMarket(), "", true, dynamicData.getIsForeign());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int viewType() {
        // The key the multi-type adapter uses to pick this provider; the other two providers here
        // return 4 and 5.
        return 3;//courseTradeChance动态类型
    }

    @Override
    public int layout() {
        // All three providers share this layout, so every view id bound here must exist in it.
        return R.layout.find_tradechance1;
    }

}
