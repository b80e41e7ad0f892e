/*
 * Binds the day-trade home list, one list that mixes a banner, section headers, news and article
 * rows, intraday hot stocks, interaction rows and a recommended-stock area. The constructor maps
 * each item type number to a layout, and convert switches on that number to fill the row. The
 * banner row keeps its view and the last applied ad list in fields. isBannerDataChanged uses that
 * list to skip rebuilding pages when the same data arrives again, and toggleBannerAutoScroll uses
 * the view to start or stop page turning from outside. Taps on row buttons go to the base
 * adapter's child-click listener.
 */
package com.talrevel.stock.fragment.daytrade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.widget.supert.SuperButton;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeBannerWrapper;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeMoreEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeRecommendStockEntity;
import com.talrevel.stock.fragment.daytrade.entity.MarketArticlelist;
import com.talrevel.stock.fragment.daytrade.entity.MarketDLPhotlist;
import com.talrevel.stock.fragment.daytrade.entity.MarketHeaderUserZone;
import com.talrevel.stock.fragment.daytrade.entity.MarketInteractionlist;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.AutoScrollCrosswiseTextView;
import com.talrevel.stock.ui.component.banner.GPNConvenientBanner;

import java.util.List;

/**
 * @desc 当日交易 首页 列表数据 适配器
 */
public class MarketDayTradeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Set through setLastPosition. A news row hides its divider when its adapter position equals
     * lastPosition - 1, so lastPosition 8 hides the line on the row at position 7. Until it is set
     * it stays 0, and only a row at position -1 would match.
     */
    private int lastPosition;
    /**
     * Banner list most recently applied with setPages. isBannerDataChanged compares incoming lists
     * against it, and it is replaced only after a rebuild.
     */
    private List<ADLinkData> adLinkList;
    /**
     * Taken from the first banner row that binds. It stays null before then, so
     * toggleBannerAutoScroll does nothing until a banner has been bound.
     */
    private GPNConvenientBanner bannerView;

    public MarketDayTradeAdapter(){
        // Starts with no data; rows are supplied later through the base adapter. Each item's
        // getItemType must return one of the numbers registered below, because convert casts by
        // that number. Types 1 and 2 take their layouts from MarketArticlelist.getItemView.
        super(null);
        //banner
        addItemType(-1, R.layout.item_market_day_trade_banner);
        //设置数据 头部
        addItemType(0, R.layout.item_market_day_trade_header);
        //设置数据 财经资讯 文章
        addItemType(2, MarketArticlelist.getItemView(2));
        //设置数据 财经资讯 新闻
        addItemType(1, MarketArticlelist.getItemView(1));
        //设置数据 盘中热点
        addItemType(3, MarketDLPhotlist.ITEM_VIEW_ID);
        //设置数据 今日互动 头部
        addItemType(4, R.layout.item_market_day_trade_user_zone_header);
        //设置数据 今日互动
        addItemType(5, R.layout.item_market_day_trade_user_zone);
        //交易专区 热门推荐 股票列表
        addItemType(10,R.layout.item_day_trade_user_zone_recommend);
        //交易专区 更多
        addItemType(11,R.layout.item_day_trade_more_user_zone);
    }


    private BannerImageHolder createBannerHolder() {
        // Passed to setPages as a factory. Each call yields a separate holder with its own
        // ImageView.
        return new BannerImageHolder();
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each case casts item to the entity class for its type. An item whose type number and
        // class disagree fails here with ClassCastException.
        switch (item.getItemType()) {
            case -1:
                {
                    DayTradeBannerWrapper wrapper = (DayTradeBannerWrapper) item;
                    bannerView = helper.getView(R.id.banner_view);
                    List<ADLinkData> bannerList = wrapper.getBannerlist();
                    //只有当数据改变时才会重新设置 banner
                    if(isBannerDataChanged(bannerList)){
                        bannerView.setPageIndicator(new int[]{R.drawable.market_shape_banner_no_selected, R.drawable.market_shape_banner_dt});
                        // Looping is on only with two or more pages; a single banner image does
                        // not wrap around.
                        bannerView.setPages(this::createBannerHolder, wrapper.getBannerlist()).setCanLoop(wrapper.getBannerlist().size() > 1);
                        toggleBannerAutoScroll(true);  //开启轮播
                        // Stored after setPages so the next bind compares against the list now
                        // shown.
                        adLinkList = bannerList;
                    }
                }
                break;
            case 0:
                {
                    helper.setText(R.id.more_title, ((MultiHeaderEntity) item).getTitle());
                }
                break;
            case 2:
                {
                    MarketArticlelist ar = (MarketArticlelist)item;
                    helper.setText(R.id.news_title, ar.getTitle());
                    helper.setText(R.id.news_time, ar.getUpdatetime());
                    // setVisible keeps the divider's space when hidden, so the last news row keeps
                    // its height without the line.
                    helper.setVisible(R.id.line, helper.getAdapterPosition() != lastPosition-1);
                }
                break;
            case 1:
                {
                    MarketArticlelist ar = (MarketArticlelist)item;
                    helper.setText(R.id.news_title, ar.getTitle());
                    helper.setText(R.id.news_time, ar.getUpdatetime());
                    helper.setText(R.id.stock_name, ar.getStockName());
                    helper.setText(R.id.stock_updown_rate, ar.getUpdownRate());
                    // One color, derived from the change-rate text, tints both the stock name and
                    // the rate. The intro button's fill comes from the same rate through
                    // DayTradeViewBinder.
                    int colorInt = StockDisplayUtils.colorForChangeText(ar.getUpdownRate());
                    helper.setTextColor(R.id.stock_name, colorInt);
                    helper.setTextColor(R.id.stock_updown_rate, colorInt);
                    SuperButton stockIntroView = helper.getView(R.id.stock_intro_view);
                    int startColor = DayTradeViewBinder.getRateBackgroundColor(ar.getUpdownRate());
                    stockIntroView.setSolidColor(startColor).applyShape();
                    // Hong Kong ETF rows show only the general trade button. Other rows hide it
                    // and show the long and short buttons only when canBuy or canShort equals
                    // exactly 1.
                    if (MarketTypeUtil.isHkEtfMarket(ar.getDetailedMarket())) {
                        helper.setGone(R.id.do_more_btn, false);
                        helper.setGone(R.id.do_short_btn, false);
                        helper.setGone(R.id.trade_btn, true);
                    } else {
                        helper.setGone(R.id.trade_btn, false);
                        helper.setGone(R.id.do_more_btn, ar.getCanBuy() == 1);
                        helper.setGone(R.id.do_short_btn, ar.getCanShort() == 1);
                    }
                    helper.setVisible(R.id.line, helper.getAdapterPosition() != lastPosition-1);
                    // Registering these four ids sends their taps to the adapter's child-click
                    // listener, where the caller tells them apart by view id.
                    helper.addOnClickListener(R.id.stock_intro_view);
                    helper.addOnClickListener(R.id.do_more_btn);
                    helper.addOnClickListener(R.id.do_short_btn);
                    helper.addOnClickListener(R.id.trade_btn);
                }
                break;
            case 3: //盘中热点
                DayTradeViewBinder.bindHotStockItem(helper, (MarketDLPhotlist) item, mContext, true);
                break;
            case 5: //今日互动
                DayTradeViewBinder.bindInteractionItem(helper, (MarketInteractionlist) item, mContext);
                break;
            case 4: //今日互动 的 头部
                {
                    MarketHeaderUserZone header = (MarketHeaderUserZone) item;
                    helper.setText(R.id.title, header.getTitle());
                    MarketInteractionlist interactionlist = header.getInteractionlist();
                    //当今日互动为空，则不显示播报view
                    if (interactionlist != null) {
                        AutoScrollCrosswiseTextView contentView = helper.getView(R.id.content);
                        String announceText = String.format(mContext.getString(R.string.market_day_trade_user_zone_annoce),
                                interactionlist.getUserId(),interactionlist.getStockName(),interactionlist.getUpdownRate());
                        // Scroll mode and text are reset only when the formatted announcement
                        // differs from what is shown. A rebind with the same text skips both.
                        if (!TextUtils.isEmpty(announceText) && !announceText.equals(contentView.getText().toString())) {
                            contentView.setScrollMode(1);
                            helper.setText(R.id.content,announceText);
                            // The check is posted because getLayout is null until the new text has
                            // been laid out. If it is still null when the runnable runs, the
                            // scroll flag stays as it was.
                            contentView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(contentView.getLayout() == null){
                                        return;
                                    }
                                    // Looks at the last line. A positive ellipsis count means the
                                    // announcement is cut off and turns scrolling on; zero turns
                                    // it off.
                                    int ellipsisCount = contentView.getLayout().getEllipsisCount(contentView.getLineCount() - 1);
                                    if(ellipsisCount > 0){
                                        contentView.setTxtIsNeedScroll(true);
                                    }else {
                                        contentView.setTxtIsNeedScroll(false);
                                    }
                                }
                            });
                        }
                    }
                    //设置未开盘提示
                    helper.setGone(R.id.more_layout,header.getRecommend() != 0);
                    // recommend 0 hides the not-yet-open notice. 1 names Hong Kong stocks, and any
                    // other non-zero value names US stocks.
                    if (header.getRecommend() != 0) {
                        helper.setText(R.id.more_title, (header.getRecommend() == 1 ? "港股" : "美股") + "还未开盘，开盘前可关注");
                    }
                    helper.addOnClickListener(R.id.more_layout);
                    helper.setGone(R.id.content_layout,interactionlist != null);
                }
                break;
            case 10: //交易专区 热门推荐 股票列表
                {
                    DayTradeRecommendStockEntity entity = (DayTradeRecommendStockEntity) item;
                    SuperButton addStockBtn = helper.getView(R.id.add_stock_btn);
                    // Watchlist membership is read at bind time, so the button only changes when
                    // the row is rebound. Held stocks get a faint gray fill and stroke, a tick
                    // icon and 已添加. Others get the skin colors, a plus icon and 自选.
                    boolean containsStock = MyStockManager.containsStock(entity.getInnerCode(), 0);
                    addStockBtn.setSolidColor(containsStock ? Color.parseColor("#15919cad") : ContextCompat.getColor(mContext,R.color.C911)).applyShape();
                    addStockBtn.setStrokeColor(containsStock ? Color.parseColor("#15919cad") : ContextCompat.getColor(mContext,R.color.C802_skin)).applyShape();
                    TextView view = helper.getView(R.id.add_stock_text);
                    view.setText(containsStock ? "已添加" : "自选");
                    Drawable sourceDrawable = ContextCompat.getDrawable(mContext,containsStock ? R.drawable.daytrade_tick : R.drawable.daytrade_plus);
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(sourceDrawable,null,null,null);
                    view.setTextColor(containsStock ? Color.parseColor("#C6CED8") : ContextCompat.getColor(mContext,R.color.C802_skin));

                    helper.setText(R.id.stock_name,entity.getStockName());
                    // An empty or null rank subtitle hides both best_tag and value. The recommend
                    // description is shown either way.
                    boolean hasRankSubTitle = !TextUtils.isEmpty(entity.getRankSubTitle());
                    helper.setGone(R.id.best_tag,hasRankSubTitle);
                    helper.setGone(R.id.value,hasRankSubTitle);
                    helper.setText(R.id.name,entity.getRecommendDesc());
                    if(hasRankSubTitle){
                        helper.setText(R.id.value,entity.getRankSubTitle());
                    }
                    int stockValueColor = StockDisplayUtils.colorForChangeVariant(entity.getUpDown());
                    // Market type 1 shows the group_hk_msg price views and hides the change label,
                    // change value and pre-market views. All other types do the reverse.
                    boolean isHkMarket = MarketTypeUtil.getMarketType(entity.getDetailedMarket()) == 1;
                    if(isHkMarket){
                        helper.setGone(R.id.updown_lable,false);
                        helper.setGone(R.id.updown_value,false);
                        helper.setGone(R.id.before_tag_layout,false);
                        helper.setGone(R.id.before_rate_value,false);
                        helper.setGone(R.id.group_hk_msg,true);
                        helper.setText(R.id.hk_current_price_value,entity.getPrice());
                        helper.setText(R.id.hk_updown_value,entity.getUpDown());
                        helper.setTextColor(R.id.hk_current_price_value,stockValueColor);
                        helper.setTextColor(R.id.hk_updown_value,stockValueColor);
                    }else {
                        helper.setGone(R.id.updown_lable, true);
                        helper.setGone(R.id.updown_value, true);
                        helper.setGone(R.id.before_tag_layout, true);
                        helper.setGone(R.id.group_hk_msg, false);
                        helper.setGone(R.id.before_rate_value, true);
                        // A non-empty pre-market change is shown in before_rate_value with its own
                        // color, next to before_tag. When it is empty, before_tag_text shows
                        // instead and before_rate_value falls back to the price, in the day's
                        // change color.
                        boolean hasPanQian = !TextUtils.isEmpty(entity.getPanQianUpDown());
                        helper.setGone(R.id.before_tag, hasPanQian);
                        helper.setGone(R.id.before_tag_text, !hasPanQian);
                        if (hasPanQian) {
                            helper.setText(R.id.before_rate_value, entity.getPanQianUpDown());
                            helper.setTextColor(R.id.before_rate_value, StockDisplayUtils.colorForChangeVariant(entity.getPanQianUpDown()));
                        } else {
                            helper.setText(R.id.before_rate_value, entity.getPrice());
                            helper.setTextColor(R.id.before_rate_value, stockValueColor);
                            helper.setTextColor(R.id.before_tag_text, stockValueColor);
                        }
                        helper.setText(R.id.updown_value, entity.getUpDown());
                        helper.setTextColor(R.id.updown_value, stockValueColor);
                        helper.setTextColor(R.id.updown_lable, stockValueColor);
                    }
                    // Only the add button is wired; the rest of the row uses the adapter's normal
                    // item click.
                    helper.addOnClickListener(R.id.add_stock_btn);
                }
                break;
            case 11: //交易专区 更多
                {
                    DayTradeMoreEntity entity = (DayTradeMoreEntity) item;
                    TextView tv = helper.getView(R.id.more_user_zone_tx);
                    // The adapter only reads isExpand to pick the text and arrow; nothing here
                    // changes it.
                    if (!entity.isExpand()) {
                        tv.setText("点击展示更多");
                        Drawable sourceDrawable = ContextCompat.getDrawable(mContext,R.drawable.gpn_icon_arrow_down);
                        tv.setCompoundDrawablesWithIntrinsicBounds(sourceDrawable, null, null, null);
                    } else {
                        tv.setText("收起");
                        Drawable sourceDrawable = ContextCompat.getDrawable(mContext,R.drawable.icon_arrow_up);
                        tv.setCompoundDrawablesWithIntrinsicBounds(sourceDrawable, null, null, null);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断banner数据是否更新过
     */
    public boolean isBannerDataChanged(List<ADLinkData> adLinkData){
        // An empty incoming list never counts as a change, so an empty banner row cannot replace
        // pages already shown.
        if(CommonUtils.isEmptyList(adLinkData)){
            return false;
        }
        // With no previous list, any non-empty incoming list is a change.
        if(CommonUtils.isEmptyList(adLinkList)){
            return true;
        }
        if(adLinkData.size() != adLinkList.size()){
            return true;
        }
        // Compares displayContent index by index. Old [a, b] and new [a, c] return true at index
        // 1. A previous entry with empty content is skipped, so old ["", b] and new [x, b] return
        // false.
        for (int i = 0,size = adLinkData.size();i < size;i++){
            String content = adLinkList.get(i).getDisplayContent();
            if(!TextUtils.isEmpty(content) && !content.equals(adLinkData.get(i).getDisplayContent())){
                return true;
            }
        }
        return false;
    }

    /**
     * Inner class so it can reach mContext. createView must run before bindData, because bindData
     * draws into the ImageView that createView stores.
     */
    private class BannerImageHolder implements GPNConvenientBanner.BannerHolder<ADLinkData> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the root's layout params from the XML are not applied;
            // the banner sizes the view.
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_day_trade_banner_imageview, null);
            return imageView;
        }

        @Override
        public void bindData(Context context, int position, ADLinkData data) {
            // A null item leaves the previous image and click listener on this view.
            if(data != null) {
                Glide.with(context).load(data.getDisplayContent()).into(imageView);
                imageView.setOnClickListener(v -> onBannerClick(data,v));
            }
        }

        private void onBannerClick(ADLinkData data, View v) {
            // The channel event is reported before the ad link is handled. mContext is cast to
            // SystemBasicActivity, so a list attached under any other context fails here with
            // ClassCastException.
            ChannelEventReporter.reportEvent(mContext,"hq.rineirong.banner");
            AdLinkHandler.handleAdClick(data, (SystemBasicActivity) mContext);
        }

    }

    public void setLastPosition(int lastPosition) {
        // Needs to be called again whenever the number of news rows changes, and rows need
        // rebinding to update their dividers.
        this.lastPosition = lastPosition;
    }

    /**
     * 开启或关闭banner自动滚动
     */
    public void toggleBannerAutoScroll(boolean isStart) {
        // Returns when no banner row has bound yet.
        if (bannerView == null) {
            return;
        }
        if (isStart) {
            // Does not call startTurning again when already turning, so repeated binds keep the
            // running cycle.
            if (bannerView.isTurning()) {
                return;
            }
            // Uses the same interval of 3000 every time it starts.
            bannerView.startTurning(3000);
        } else {
            bannerView.stopTurning();
        }
    }

}
