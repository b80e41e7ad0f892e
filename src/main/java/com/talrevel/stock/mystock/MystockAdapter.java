/*
 * Draws each row of the watchlist: name, code, price and change rate. It also draws tags for US
 * pre- and after-hours data, delayed quotes, per-user marks, events, price alerts and market. Four
 * values supplied through setters feed the bind step: the stock list for the last-row divider, a
 * previous snapshot for the flash on change, the user sign list for the tags, and an event cache
 * map for the event icon. None of the setters redraw rows, so new values appear only on the next
 * bind. bindStockItem also writes back into the previous snapshot when it animates a change.
 */
package com.talrevel.stock.mystock;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.GetUserStockSign;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.db.greendao.entity.MyStockEventCache;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.SineEaseInterpolator;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的自选适配器
 */

public class MystockAdapter extends BaseQuickAdapter<StockDataContext,BaseViewHolder> {
    /**
     * Its size decides which row counts as last and loses its divider.
     */
    private List<StockDataContext> stockList;
    private SystemBasicActivity activity;
    /**
     * Starts empty, so rows show no user tags until setUserStockSignList is called.
     */
    private List<GetUserStockSign.ListBean> userStockSignList = new ArrayList<>();
    /**
     * Holds the values shown before the latest refresh. bindStockItem compares each row against it
     * and updates matching entries in place.
     */
    private List<StockDataContext> preStockList;
    /**
     * Keyed by inner code followed by event id, as built in updateEventIcon.
     */
    private HashMap<String, List<MyStockEventCache>> eventCacheMap = new HashMap<>();

    public MystockAdapter(SystemBasicActivity activity, int layoutResId, List<StockDataContext> data) {
        super(layoutResId, data);
        this.activity = activity;
        stockList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, StockDataContext item) {
        // The layout position is passed so the bind can tell whether this is the last row.
        bindStockItem(helper, item, helper.getLayoutPosition());
    }

    private void bindStockItem(final BaseViewHolder helper, StockDataContext item, int position) {
        // Holders are reused, so the divider is set either way. Only the row at index size minus
        // one has no divider.
        if (position == stockList.size() - 1) {
            helper.setGone(R.id.dividerLine, false);
        } else {
            helper.setVisible(R.id.dividerLine, true);
        }
        StockDataContext stockData = item;
        TextView nameCodetv = helper.getView(R.id.name_code_tv);
        TextView codevaluetv = helper.getView(R.id.code_value_tv);
        nameCodetv.setTextSize(17);
        codevaluetv.setTextSize(11);
        nameCodetv.setText(stockData.getStockName());
        codevaluetv.setText(stockData.getStockCode());
        TextView newpricetv = helper.getView(R.id.best_new_price_tv);
        newpricetv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        newpricetv.setTextColor(StockDisplayUtils.colorForChangeText(stockData.getChangeRateShow()));
        newpricetv.setText(StockDisplayUtils.stripSignSafe(stockData.getNewPrice()));
        TextView changeratetv = helper.getView(R.id.up_down_value_tv);
        changeratetv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        changeratetv.setTextColor(StockDisplayUtils.colorForChangeText(stockData.getChangeRateShow()));
        changeratetv.setText(StockDisplayUtils.emptyToDash(stockData.getChangeRateShow()));
        LinearLayout changeBgLayout = helper.getView(R.id.changeBgLayout);
        // The row's previous copy is found with the list's equals and then checked again by stock
        // code and inner code. Only a change in the rate or the shown rate triggers the flash.
        if (!CommonUtils.isEmptyList(preStockList) && preStockList.contains(item)) {
            int index = preStockList.indexOf(item);
            StockDataContext preData = preStockList.get(index);
            if (preData.getStockCode().equals(stockData.getStockCode()) && preData.getInnerCode().equals(stockData.getInnerCode())) {
                if (!preData.getChangeRate().equals(stockData.getChangeRate()) || !preData.getChangeRateShow().equals(stockData.getChangeRateShow())) {
                    //大的涨跌 要做背景渐变
                    String preNewPrice = preData.getNewPrice().replace("+", "").replace("-", "");
                    String curNewPrice = stockData.getNewPrice().replace("+", "").replace("-", "");
                    // "+" and "-" are stripped before parsing, so prices compare by magnitude. For
                    // example, "+12.30" after "12.10" gives 12.30 > 12.10, which is red. A price
                    // that is no number (a dash) counts as 0.
                    double preNewPriceF = CommonUtils.parseDouble(preNewPrice);
                    double curNewPriceF = CommonUtils.parseDouble(curNewPrice);
                    if (curNewPriceF > preNewPriceF) {
                        changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_red_bg);
                    } else if (curNewPriceF < preNewPriceF) {
                        changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_green_bg);
                    } else {
                        changeBgLayout.setBackgroundResource(R.color.transparent);
                    }
                    // The new rate is written into the snapshot entry, so the next bind compares
                    // against it rather than against the older value.
                    preData.setChangeRate(stockData.getChangeRate());
                    // Fades the tinted background in from transparent over 900 ms with a sine
                    // easing.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(changeBgLayout, "alpha", 0.0f, 1.0f);
                    objectAnimator.setDuration(900);
                    objectAnimator.setInterpolator(new SineEaseInterpolator());
                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    objectAnimator.start();
                    preStockList.set(index, preData);
                }
            }
        }
        // Long rate strings get a smaller font. "+10.25%" has 7 characters and stays at 16sp,
        // while a 10-character string drops to 14sp.
        int Size = stockData.getChangeRateShow().length();
        if (Size > 9) {
            changeratetv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else
            changeratetv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Names longer than six characters drop from 17 to 14. setTextSize without a unit uses sp.
        int stockNameSize = stockData.getStockName().length();
        if (stockNameSize > 6)
            nameCodetv.setTextSize(14);
        else
            nameCodetv.setTextSize(17);
        //美股盘前盘后
        TextView tv_us_tag2 = helper.getView(R.id.tv_us_tag2);
        TextView tv_tag1 = helper.getView(R.id.tv_tag1);
        TextView tv_us_tag_updownrate = helper.getView(R.id.tv_us_tag_updownrate);
        // A session value of "1" or "2" shows the session label along with its price and rate. Any
        // other value hides all three views.
        if("1".equals(stockData.getUspqphshow())||"2".equals(stockData.getUspqphshow())){
            tv_us_tag2.setVisibility(View.VISIBLE);
            tv_tag1.setVisibility(View.VISIBLE);
            tv_us_tag_updownrate.setVisibility(View.VISIBLE);

            ((GradientDrawable) tv_us_tag2.getBackground()).setStroke(1, activity.getResColor(R.color.C3));
            ((GradientDrawable) tv_us_tag2.getBackground()).setColor(activity.getResColor(R.color.transparent));
            ((GradientDrawable) tv_us_tag2.getBackground()).setCornerRadius(2.0F);
            if("1".equals(stockData.getUspqphshow())){
                tv_us_tag2.setText("盘前");

            }else if("2".equals(stockData.getUspqphshow())){
                tv_us_tag2.setText("盘后");

            }
            tv_tag1.setText(stockData.getUspx());
            tv_us_tag_updownrate.setText(stockData.getUsupdownrate());
        }else{
            tv_us_tag2.setVisibility(View.GONE);
            tv_tag1.setVisibility(View.GONE);
            tv_us_tag_updownrate.setVisibility(View.GONE);
        }
        // Market "20" always shows the price view and the rate view, and the rate text is replaced
        // by the seven-day annualized label, even over pre- or after-hours data. For "19" and
        // every other market, the two views are hidden unless the session value is "1" or "2", so
        // those two branches behave the same.
        if(stockData.getStockMarket().equals("19")||stockData.getStockMarket().equals("20")){
            if(stockData.getStockMarket().equals("20")){
                tv_tag1.setVisibility(View.VISIBLE);
                tv_us_tag_updownrate.setVisibility(View.VISIBLE);
                tv_us_tag_updownrate.setText("七日年化");

            }else{
                if("1".equals(stockData.getUspqphshow())||"2".equals(stockData.getUspqphshow())){
                }else{
                    tv_tag1.setVisibility(View.GONE);
                    tv_us_tag_updownrate.setVisibility(View.GONE);
                }
            }

        }else{
            if("1".equals(stockData.getUspqphshow())||"2".equals(stockData.getUspqphshow())){
            }else{
                tv_tag1.setVisibility(View.GONE);
                tv_us_tag_updownrate.setVisibility(View.GONE);
            }
        }
        //延时行情

        TextView tv_delay_img = helper.getView(R.id.tv_delay_img);
        // Only a delay flag of "1" shows the delayed-quote tag. An empty or any other value hides
        // it.
        if(CommonUtils.isEmptyString(stockData.getDelay())){
            tv_delay_img.setVisibility(View.GONE);
        }else{
            //是延时行情
            if("1".equals(stockData.getDelay())){
                tv_delay_img.setVisibility(View.VISIBLE);
                ((GradientDrawable) tv_delay_img.getBackground()).setStroke(1, activity.getResColor(R.color.C3));
                ((GradientDrawable) tv_delay_img.getBackground()).setColor(activity.getResColor(R.color.transparent));
                ((GradientDrawable) tv_delay_img.getBackground()).setCornerRadius(2.0F);
            }else{
                tv_delay_img.setVisibility(View.GONE);
            }
        }

        TextView tv_sign_img = helper.getView(R.id.stock_sign_img);
        TextView tv_financing_img = helper.getView(R.id.tv_financing_img);
        TextView tv_shortsell_img = helper.getView(R.id.tv_shortsell_img);
        TextView tv_new_img = helper.getView(R.id.stock_new_img);
        ImageView iv_remind = helper.getView(R.id.iv_remind);
        ImageView iv_alert = helper.getView(R.id.iv_alert);

        TextView tv_market_img = helper.getView(R.id.tv_market_img);
        // All user tags are hidden first because holders are reused. The steps below turn on only
        // the tags that apply to this stock.
        tv_sign_img.setVisibility(View.GONE);
        tv_financing_img.setVisibility(View.GONE);
        tv_shortsell_img.setVisibility(View.GONE);
        iv_remind.setVisibility(View.GONE);
        iv_alert.setVisibility(View.GONE);
        tv_new_img.setVisibility(View.GONE);
        // A probe bean carrying only the inner code is used to find the user's entry, so the match
        // depends on the bean's equals. The inner code is compared again after the lookup.
        GetUserStockSign.ListBean userStock = new GetUserStockSign.ListBean();
        userStock.setInnercode(item.getInnerCode());
        if (userStockSignList.contains(userStock)) {
            int usIndex = userStockSignList.indexOf(userStock);
            GetUserStockSign.ListBean listBean = userStockSignList.get(usIndex);
            if (item.getInnerCode().equals(listBean.getInnercode())) {
                // Night skin picks a different stroke color for the margin and short-sell
                // outlines.
                int cr = MyApplication.SKIN_MODE == 1 ? R.color.C3_skin_night : R.color.C3;
                // Stock type 2 is labeled 次新 and type 1 is labeled 新股. Other types leave the tag
                // hidden.
                if (listBean.getStocktype() == 2) {
                    ((GradientDrawable) tv_new_img.getBackground()).setColor(activity.getResColor(R.color.C15));
                    tv_new_img.setVisibility(View.VISIBLE);
                    tv_new_img.setText("次新");
                } else if (listBean.getStocktype() == 1) {
                    ((GradientDrawable) tv_new_img.getBackground()).setColor(activity.getResColor(R.color.C12));
                    tv_new_img.setVisibility(View.VISIBLE);
                    tv_new_img.setText("新股");
                }
                if (listBean.getSign() == 1) {
                    tv_sign_img.setText("持仓");
                    ((GradientDrawable) tv_sign_img.getBackground()).setColor(activity.getResColor(R.color.C17));
                    tv_sign_img.setVisibility(View.VISIBLE);
                }
                if (listBean.getIsmargin() == 1) {
                    tv_financing_img.setVisibility(View.VISIBLE);
                    ((GradientDrawable) tv_financing_img.getBackground()).setCornerRadius(2.0F);
                    ((GradientDrawable) tv_financing_img.getBackground()).setStroke(1, activity.getResColor(cr));
                }
                if (listBean.getIsshortsell() == 1) {
                    tv_shortsell_img.setVisibility(View.VISIBLE);
                    ((GradientDrawable) tv_shortsell_img.getBackground()).setCornerRadius(2.0F);
                    ((GradientDrawable) tv_shortsell_img.getBackground()).setStroke(1, activity.getResColor(cr));
                }
                updateEventIcon(listBean.getInnercode(), listBean.getEventid(), iv_remind);
                if (listBean.getHaspricewarn() == 1) {
                    iv_alert.setVisibility(View.VISIBLE);
                }

            }
        }
        MarketTypeUtil.setMarketShape(stockData.getStockMarket(), tv_market_img, tv_market_img, activity);


    }


    /**
     * 更新当前事件的图标显示状态
     */
    private void updateEventIcon(String innercode, String eventid, ImageView iv_icon) {
        // An empty event id or "0" hides the icon. An id with no cached entries shows it.
        // Otherwise the first cached entry decides, and the icon shows only while that entry's
        // status is 0. The key is plain concatenation, so inner code "600000" with event "12"
        // looks up "60000012".
        if (CommonUtils.isEmptyString(eventid) || "0".equals(eventid)) {
            iv_icon.setVisibility(View.GONE);
        } else {
            String eventKey = innercode + eventid;
            List<MyStockEventCache> eventCacheList = eventCacheMap.get(eventKey);
            if (CommonUtils.isEmptyList(eventCacheList)) {
                iv_icon.setVisibility(View.VISIBLE);
            } else {
                if (eventCacheList.get(0).getStatus() == 0) {
                    iv_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_icon.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Replaces the reference without copying or redrawing. Rows read the new list on their next
     * bind.
     */
    public void setUserStockSignList(List<GetUserStockSign.ListBean> userStockSignList) {
        this.userStockSignList = userStockSignList;
    }

    /**
     * Kept by reference, so the in-place updates made during binding land in the caller's list.
     */
    public void setPreStockList(List<StockDataContext> preStockList) {
        this.preStockList = preStockList;
    }

    public void setEventCacheMap(HashMap<String, List<MyStockEventCache>> stockEventHashMap) {
        this.eventCacheMap = stockEventHashMap;
    }

    /**
     * Must track the adapter's data so the last-row divider check stays correct.
     */
    public void setStockList(List<StockDataContext> stockList) {
        this.stockList = stockList;
    }
}
