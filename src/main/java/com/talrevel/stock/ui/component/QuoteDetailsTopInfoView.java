/*
 * Builds the top quote header of a stock detail screen. It inflates a fixed layout into this
 * vertical LinearLayout, looks up its views once in onFinishInflate, and then fills them from
 * IEntityData snapshots. setRequestContext must run before the first updateQuoteView so that
 * requestType and stockMark are set. updateQuoteView resets the optional rows, then picks one bind
 * method by requestType, the requestID argument and stockMark to relabel and fill a shared grid of
 * title/value slots. It then resizes the text and binds the AH, notice, call auction, tips and
 * temporary-code strips. refreshRealtimeColors applies socket ticks to the price, change and
 * high/low views only, and taps on the header, AH row and temporary row go to a TopInfoListener.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.MyStockEventCache;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.push.PushManager;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.StockTextUpdater;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every bind method writes into the same fixed set of title/value views, whose names only mark
 * grid positions; each layout gives them its own labels, so a slot such as volTitle may show
 * turnover, volume or a 52-week high depending on the branch taken.
 */
public class QuoteDetailsTopInfoView extends LinearLayout {
    /**
     * Set after initView returns, so initView works from its own parameter; later used to load the
     * price animation and read colour resources.
     */
    private Context context;

    /**
     * Clickable header area: a tap toggles expandableFinancing and then calls onToggleClick.
     */
    private LinearLayout allInfoLayout;

    /**
     * Lets a host reach the unfold layout directly; it stays null until onFinishInflate has run.
     */
    public LinearLayout getTopUnfold_llayout() {
        return unfoldLayout;
    }

    private LinearLayout unfoldLayout;
    /**
     * 行情类型
     */
    private int requestType;

    /**
     * 最新价
     */
    private TextView newPrice;

    /**
     * Arrow beside the latest price, chosen by updateChangeArrow from the sign of the change text.
     */
    private ImageView newPriceArrow;

    /**
     * Shown only for stock mark "7" when the snapshot carries non-empty delay text; every other
     * update hides it.
     */
    private TextView delayText;

    /**
     * 当前的stockmark值
     */
    protected String stockMark;

    /** 涨跌额 */
    private TextView updown;

    /** 涨跌幅 */
    private TextView updownRate;

    /** 开盘价 */
    private TextView openPrice;

    /** 昨收价 */
    private TextView closePrice;

    /** 成交量 */
    private TextView volView;

    /** 换手率 */
    private TextView hsValue;

    /** 最高价 */
    private TextView highPrice;

    /** 最低价 */
    private TextView lowPrice;

    private TextView turnoverView;

    private TextView sellValue;

    private TextView buyValue;

    private TextView stockTotalValue;

    private TextView peValue;

    private TextView amplitudeView;

    private TextView canTradeValue;

    private TextView volTitle;
    private TextView marketValueTitle;
    private TextView marketValue;
    private TextView hsTitleView;
    private LinearLayout pefyLayout;
    private TextView hsTitleViewRightText;
    private ImageView hsTitleViewRightImage;
    private TextView turnoverTitleView;
    private TextView sellTitleView;
    private TextView buyTitleView;
    private TextView stockTotalValueTitleView;
    private TextView peTitleView;
    private TextView amplitudeTitleView;
    private TextView canTradeTitleView;

    /**
     * Shown or hidden by bindAhPriceFields on each update; taps go to onAhClick.
     */
    private RelativeLayout ahLayout;

    private TextView ahTitle;

    private TextView ahNewPrice;

    private TextView ahUpDownRate;

    private TextView ahTime;

    private TextView premium;

    private TextView premiumTitle;

    private TextView xsbTypeValue;

    private TextView shishangNumTitle;
    private TextView xsbShishangNum;
    private TextView tradeTypeValueTitle;
    private TextView xsbTradeTypeValue;
    private TextView typeValueTitle;

    private String extraLabel;

    /**
     * 最新价
     */
    private String lastPrice;

    private TextView callbackDateValue;

    private TextView callbackDateTitle;

    /**
     * Collapsible section whose expansion fraction drives the rotation of detailArrow, wired in
     * onFinishInflate.
     */
    private ExpandableLayout expandableFinancing;

    private ImageView detailArrow;

    /**
     * Last non-null snapshot passed to updateQuoteView.
     */
    private IEntityData entityData;

    /**
     * Shown only through showTempCodeInfo; taps go to onTemporaryClick.
     */
    private RelativeLayout temporaryLayout;

    private TextView tempTitle;

    private TextView tempNewPrice;

    private TextView tempUpDownRate;

    private TextView tempUpDownRateValue;

    private TextView tempStockCode;

    private String tempCodeLabel;

    /**
     * 点击事件接口
     */
    private TopInfoListener listener;

    /**
     * Optional grid rows: updateQuoteView hides all three before binding and each bind method
     * shows only the rows it fills, so a row stays hidden unless the chosen layout turns it on.
     */
    private LinearLayout quoteInfoLayout4;

    private LinearLayout quoteInfoLayout5;

    private LinearLayout quoteInfoLayout3;

    /**
     * 通知栏布局
     */
    private RelativeLayout noticeLayout;

    /**
     * 通知滚动文本
     */
    private AutoScrollCrosswiseTextView noticeText;

    /**
     * Hidden by hideBottomView; nothing else in this class changes its visibility.
     */
    private View bottomView;

    /**
     * 集合竞价布局
     */
    private RelativeLayout callAuctionLayout;
    private TextView callAuctionLeftText;
    private TextView callAuctionRightText;

    /**
     * Tips banner; its current visibility also decides whether bindCatipsNotes rebinds it on the
     * next update.
     */
    private StockBigNewView bigNewView;

    /**
     * Each constructor inflates the layout before any field is looked up; the lookups happen in
     * onFinishInflate, which the framework calls when this view is itself inflated from XML.
     */
    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        this.context = context;
    }

    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public QuoteDetailsTopInfoView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    /**
     * 初始化控件
     */
    private void initView(Context mContext) {
        // Children from the layout file stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        // Attaching to this view makes the inflated children its direct children, which is where
        // the findViewById calls in onFinishInflate search.
        LayoutInflater.from(mContext).inflate(R.layout.quote_details_top_info_view, this, true);
    }

    /**
     * bottomView is assigned in onFinishInflate, so this must not be called before that.
     */
    public void hideBottomView() {
        bottomView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        // Super first, then the views added by initView are looked up; every field the update
        // methods use is assigned here, so no update method may run before this point.
        super.onFinishInflate();
        expandableFinancing = findViewById(R.id.top_expandable_financing);
        detailArrow = findViewById(R.id.top_detail_arrow);
        allInfoLayout = findViewById(R.id.top_all_info_llayout);
        unfoldLayout = findViewById(R.id.top_unfold_llayout);
        newPrice = findViewById(R.id.newPrice);
        newPriceArrow = findViewById(R.id.newPriceIMG);
        updown = findViewById(R.id.updown);
        updownRate = findViewById(R.id.updownRate);
        openPrice = findViewById(R.id.openPrice);
        closePrice = findViewById(R.id.closePrice);
        volView = findViewById(R.id.volView);
        hsValue = findViewById(R.id.hsValue);
        highPrice = findViewById(R.id.highPrice);
        lowPrice = findViewById(R.id.lowPrice);
        turnoverView = findViewById(R.id.turnoverView);
        sellValue = findViewById(R.id.sellValue);
        buyValue = findViewById(R.id.buyValue);
        stockTotalValue = findViewById(R.id.stockTotalValue);
        peValue = findViewById(R.id.peValue);
        amplitudeView = findViewById(R.id.amplitudeView);
        canTradeValue = findViewById(R.id.canTradeValue);
        delayText = findViewById(R.id.delayText);
        volTitle = findViewById(R.id.volTitle);
        marketValueTitle = findViewById(R.id.marketValueTitle);
        marketValue = findViewById(R.id.marketValue);
        hsTitleView = findViewById(R.id.hsTitleView);
        pefyLayout = findViewById(R.id.pefyLlayout);
        hsTitleViewRightText = findViewById(R.id.hsTitleViewRightTxt);
        hsTitleViewRightImage = findViewById(R.id.hsTitleViewRightIMG);
        turnoverTitleView = findViewById(R.id.turnoverTitleView);
        sellTitleView = findViewById(R.id.sellTitleView);
        buyTitleView = findViewById(R.id.buyTitleView);
        stockTotalValueTitleView = findViewById(R.id.stockTotalValueTitleView);
        peTitleView = findViewById(R.id.peTitleView);
        amplitudeTitleView = findViewById(R.id.amplitudeTitleView);
        canTradeTitleView = findViewById(R.id.canTradeTitleView);
        ahLayout = findViewById(R.id.ahLayout);
        ahTitle = findViewById(R.id.ahTitle);
        ahNewPrice = findViewById(R.id.ahNewPrice);
        ahUpDownRate = findViewById(R.id.ahUpDownRate);
        ahTime = findViewById(R.id.ahTime);
        premium = findViewById(R.id.premium);
        premiumTitle = findViewById(R.id.premiumTitle);
        xsbTypeValue = findViewById(R.id.xsb_typeValue);
        shishangNumTitle = findViewById(R.id.shishangNumTitle);
        xsbShishangNum = findViewById(R.id.xsb_shishangNum);
        tradeTypeValueTitle = findViewById(R.id.tradeTypeValueTitle);
        xsbTradeTypeValue = findViewById(R.id.xsb_tradeTypeValue);
        typeValueTitle = findViewById(R.id.typeValueTitle);
        quoteInfoLayout5 = findViewById(R.id.quoteInfollayout5Layout);
        quoteInfoLayout4 = findViewById(R.id.quoteInfollayout4Layout);
        quoteInfoLayout3 = findViewById(R.id.quoteInfollayout3Layout);
        callbackDateValue = findViewById(R.id.callbackdateValue);
        callbackDateTitle = findViewById(R.id.callbackdateTitle);
        noticeLayout = findViewById(R.id.NoticeRlayout);
        noticeText = findViewById(R.id.notice_tv_tips_left);
        bottomView = findViewById(R.id.bottomView);
        callAuctionLayout = findViewById(R.id.CallAuctionRlayout);
        callAuctionLeftText = findViewById(R.id.tv_tips_left);
        callAuctionRightText = findViewById(R.id.tv_tips_right);
        bigNewView = findViewById(R.id.bigNewView);
        // Configured once here, before any snapshot can make the banner visible.
        bigNewView.setNeedStartBgAnimate(true);
        temporaryLayout = findViewById(R.id.temporary_rlayout);
        tempTitle = findViewById(R.id.tTitle);
        tempNewPrice = findViewById(R.id.tNewPrice);
        tempUpDownRate = findViewById(R.id.tUpDownRate);
        tempUpDownRateValue = findViewById(R.id.tUpdownrate);
        tempStockCode = findViewById(R.id.t_stock_code);

        // titleValuePairs is a field initialiser, so the map already exists when this runs. Each
        // entry links a title slot to its value slot, letting updateQuoteView size the value by
        // the length of whatever title the current layout gave it.
        titleValuePairs.put(volTitle, volView);
        titleValuePairs.put(marketValueTitle, marketValue);
        titleValuePairs.put(hsTitleView, hsValue);
        titleValuePairs.put(sellTitleView, sellValue);
        titleValuePairs.put(buyTitleView, buyValue);

        titleValuePairs.put(turnoverTitleView, turnoverView);
        titleValuePairs.put(amplitudeTitleView, amplitudeView);
        titleValuePairs.put(stockTotalValueTitleView, stockTotalValue);
        titleValuePairs.put(peTitleView, peValue);
        titleValuePairs.put(canTradeTitleView, canTradeValue);

        titleValuePairs.put(shishangNumTitle, xsbShishangNum);
        titleValuePairs.put(tradeTypeValueTitle, xsbTradeTypeValue);
        titleValuePairs.put(callbackDateTitle, callbackDateValue);
        titleValuePairs.put(typeValueTitle, xsbTypeValue);

        expandableFinancing.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction) {
                // Rotation follows the fraction: 0 gives 0 degrees, 0.5 gives 90 and fully
                // expanded gives 180.
                detailArrow.setRotation(expansionFraction * 180);
            }
        });
        allInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section toggles even with no listener set; the listener only hears about the
                // tap afterwards.
                expandableFinancing.toggle();
                if (listener != null) {
                    listener.onToggleClick();
                }
            }
        });
        // Taps on the AH row and the temporary-code row do nothing here beyond notifying the
        // listener, which may be null.
        ahLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAhClick();
                }
            }
        });
        temporaryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTemporaryClick();
                }
            }
        });
    }

    public void setRequestContext(ActivityRequestContext initRequest){

        // requestType comes from the context's request id and selects the main branch in
        // updateQuoteView; the stockMark set here can later be replaced by a non-empty mark from a
        // snapshot.
        requestContext = initRequest;
        innerCode = initRequest.getInnerCode();
        stockCode = initRequest.getStockCode();
        stockName = initRequest.getStockName();
        stockMark = initRequest.getStockMark();
        requestType = initRequest.getRequestID();
    }
    
    
    
    
    /** 具体实现点击事件 */
    public void setOnCLickListener(TopInfoListener onCLickListener) {
        // Replaces any earlier listener; with null the three taps notify nobody, though the header
        // tap still toggles.
        listener = onCLickListener;
    }

    /** 标题-数值对，用于按标题长度调整数值字号 */
    private Map<TextView, TextView> titleValuePairs = new HashMap<>();

    protected ActivityRequestContext requestContext;
    
    protected String stockCode;
    
    protected String stockName;
    
    protected String innerCode;

    /**
     * 详情点击事件接口
     */
    public interface TopInfoListener {
        /**
         * Called after the header's expandable section has been toggled.
         */
        void onToggleClick();
        void onAhClick();
        void onTemporaryClick();
    }

    /**
     * 更新页面
     */
    public void updateQuoteView(int requestID, String resultStr, IEntityData mImageEntity) {

        // A null snapshot leaves every view and field as it was.
        if (mImageEntity == null) {
            return;
        }
        this.entityData = mImageEntity;
        // An empty mark in the snapshot keeps the one from setRequestContext or an earlier
        // snapshot; stockMark must be non-null by the next check, which calls equals on it.
        if (!CommonUtils.isEmpty(mImageEntity.stockMarkt())) {
            this.stockMark = mImageEntity.stockMarkt();
        }
        if (stockMark.equals("7")) {
            if (!CommonUtils.isEmpty(mImageEntity.delayText())) {
                delayText.setVisibility(View.VISIBLE);
            } else {
                delayText.setVisibility(View.GONE);
            }
        } else {
            delayText.setVisibility(View.GONE);
        }
        // Stops before any price view is touched if the lookups did not fill newPrice.
        if (newPrice == null) {
            return;
        }
        // 最新价设置
        if (CommonUtils.isEmpty(lastPrice)) {
            // The first snapshot only records its price; later snapshots are compared against it.
            lastPrice = mImageEntity.newPrice();
        } else if (!lastPrice.equals(mImageEntity.newPrice())) {
            // The fade plays only for US stocks or indexes when the price changed, and lastPrice
            // moves forward only in that case, so for other markets it keeps the first recorded
            // price.
            if (MarketTypeUtil.isUsStockOrIndex(stockMark)) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha);
                newPrice.startAnimation(animation);
                lastPrice = mImageEntity.newPrice();
            }
        }

        // The price colour comes from markUp rather than the price, so it follows the sign of the
        // percentage change.
        newPrice.setText(StockDisplayUtils.stripSignSafe(mImageEntity.newPrice()));
        newPrice.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.markUp()));

        // 箭头
        updateChangeArrow(mImageEntity.markUp(), newPriceArrow);

        // 涨跌价
        updown.setText(StockDisplayUtils.emptyToDash(mImageEntity.rise()));
        updown.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.rise()));
        // 涨跌幅
        updownRate.setText(StockDisplayUtils.emptyToDash(mImageEntity.markUp()));
        updownRate.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.markUp()));
        // 开盘价
        openPrice.setText(StockDisplayUtils.stripSignSafe(mImageEntity.openPrice()));
        // Open, high and low are each coloured by their own text, unlike the latest price.
        openPrice.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.openPrice()));
        // 昨收价
        closePrice.setText(StockDisplayUtils.stripSignSafe(mImageEntity.lastClosePriceStr()));
        // 成交量
        volView.setText(StockDisplayUtils.emptyToDash(mImageEntity.totalVol()));
        // 换手率
        hsValue.setText(StockDisplayUtils.emptyToDash(mImageEntity.turnoverRatio()));
        // 最高价
        highPrice.setText(StockDisplayUtils.stripSignSafe(mImageEntity.highPrice()));
        highPrice.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.highPrice()));
        // 最低价
        lowPrice.setText(StockDisplayUtils.stripSignSafe(mImageEntity.lowPrice()));
        lowPrice.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.lowPrice()));
        
        // The "静" suffix and its icon belong to the PE slot that only bindPeFields and
        // bindDetailFields fill; clearing them here keeps them off screen when another layout is
        // bound.
        hsTitleViewRightText.setText("");
        hsTitleViewRightImage.setVisibility(GONE);
        
        // Each bind method below turns back on the rows it fills; rows it does not touch stay
        // hidden for this update.
        quoteInfoLayout5.setVisibility(GONE);
        quoteInfoLayout4.setVisibility(GONE);
        quoteInfoLayout3.setVisibility(GONE);
        // 通知栏显示
        bindNoticeFields(mImageEntity);

        // The call auction strip appears only when both of its texts are non-empty.
        bindCallAuctionFields(mImageEntity);
        // Runs before the banner visibility is set further down, so it sees the state left by the
        // previous update: a tip is bound and animated when it first arrives, later snapshots with
        // tips skip rebinding, and after a snapshot without tips hides the banner the next tip is
        // bound again.
        this.bindCatipsNotes(mImageEntity);

        // Index request types: bindIndexFields fills the grid, then for mark "8" or "6" a second
        // method overwrites part of it, e.g. requestType 6 with mark "8" ends with the 52-week
        // high in the first slot instead of turnover.
        if (requestType == 6 || requestType == 577) {
            this.bindIndexFields(mImageEntity);

            if ("8".equals(stockMark) || "6".equals(stockMark)) {
                if ("8".equals(stockMark)) {
                    bindIndexHighLowFields(mImageEntity);
                } else if ("6".equals(stockMark)) {
                    bindBreadthFields(mImageEntity);
                }
            }
        } else if (requestType == 7) {
            // A switch on a String calls hashCode, so stockMark must be non-null. Marks without a
            // case keep the titles and values the previous update wrote, while the rows reset
            // above stay hidden.
            switch (stockMark) {
                case "17":
                case "18":
                    bindWarrantOrConvertibleFields(mImageEntity);
                    break;
                case "5":

                    bindDetailFields(mImageEntity);
                    break;
                case "21":
                    bindVolumeFields(mImageEntity);
                    break;
                default:
                    break;
            }

        } else if (requestID == 102 && requestType != 5 && requestType != 576) {
            // This test uses the requestID argument, not requestType; request types 5 and 576 skip
            // it even with requestID 102 and reach the next branch. setTopInfoLimitShow writes
            // only for marks "10" and "11".
            this.setTopInfoLimitShow(mImageEntity);
        } else if((requestType == 5) || (requestType == 576)) {

            // Marks "12" and "13" share one layout, "7" splits on the ETF flag, "22" gets the
            // sparse layout and every other mark gets the full one with all three rows.
            switch (stockMark) {
                case "12":
                case "13":
                    bindWarrantFields(mImageEntity);
                    break;
                case "7":
                    bindEtfOrStockFields(mImageEntity);
                    break;
                case "22":
                    bindSparseFields(mImageEntity);
                    break;
                default:
                    bindFullFields(mImageEntity);
                    break;
            }

        }

        // Checked after every branch, so mark "14" overwrites what the branch wrote, e.g.
        // requestType 5 with mark "14" runs bindFullFields and then bindTurnoverFields.
        if ("14".equals(stockMark)) {
            bindTurnoverFields(mImageEntity);
        }
        // Runs after binding because adjustTextSize measures the text now in each view; the four
        // price cells all use an extra length of 8.
        adjustTextSize(highPrice, 8);
        adjustTextSize(openPrice, 8);
        adjustTextSize(lowPrice, 8);
        adjustTextSize(closePrice, 8);

        // Map order is undefined, but each resize depends only on its own pair.
        Iterator<Map.Entry<TextView, TextView>> it = titleValuePairs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<TextView, TextView> entry = it.next();
            TextView titleName = entry.getKey();
            TextView value = entry.getValue();
            if (titleName.getText().toString().length() >= 4) {
                adjustTextSize(value, 6);
            } else {
                adjustTextSize(value, 8);
            }
        }

        // Shows the tips banner when the snapshot has tips and hides it otherwise; bindCatipsNotes
        // reads this state on the next update.
        if (!CommonUtils.isEmpty(mImageEntity.catips())) {
            bigNewView.setVisibility(VISIBLE);
        } else {
            bigNewView.setVisibility(GONE);
        }
        
        // Runs after the change rate was written, so a suspension text replaces it and hides the
        // change amount; a later snapshot without one shows the amount again.
        if(!CommonUtils.isEmpty(mImageEntity.suspend())){
            updownRate.setText(mImageEntity.suspend());
            updown.setVisibility(GONE);
        }else{
            updown.setVisibility(VISIBLE);
        }

        // AH行情信息绑定
        bindAhPriceFields(mImageEntity);

        showTempCodeInfo(mImageEntity);
    }

    private void showTempCodeInfo(IEntityData mImageEntity) {
        // Shown only when the snapshot flags a temporary code with the value 1 and
        // ChannelManager.isChannelType1 is false; otherwise the row is hidden.
        if (1 == mImageEntity.switchhastempcode() && !ChannelManager.isChannelType1()) {
            temporaryLayout.setVisibility(VISIBLE);
            tempTitle.setText(mImageEntity.switchtitle());
            // Same badge background and blue text as the default AH title.
            tempTitle.setBackgroundResource(R.drawable.quote_details_top_info_view_ahlayout);
            tempTitle.setTextColor(context.getResources().getColor(R.color.color_standard_blue));
            tempNewPrice.setText(mImageEntity.switchnowv());
            tempUpDownRate.setText(StockDisplayUtils.emptyToDash(mImageEntity.switchupdown()));
            tempUpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.switchupdown()));
            tempUpDownRateValue.setVisibility(VISIBLE);
            tempUpDownRateValue.setText(StockDisplayUtils.emptyToDash(mImageEntity.switchupdownrate()));
            tempUpDownRateValue.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.switchupdownrate()));
            tempStockCode.setText(mImageEntity.switchshowtitle() + ":" + mImageEntity.switchsymbol());
            // Runs after the change texts are set, so a suspension text replaces the change amount
            // and hides the rate value; the next snapshot without one makes the rate visible again
            // above.
            if (!CommonUtils.isEmpty(mImageEntity.switchsuspend())) {
                tempUpDownRate.setText(mImageEntity.switchsuspend());
                tempUpDownRateValue.setVisibility(GONE);
            }
        } else {
            temporaryLayout.setVisibility(GONE);
        }
    }
    
    
    /**
     * ETF/STOCK
     */
    private void bindEtfOrStockFields(IEntityData entityData) {
        // Rows 3 and 4 are shown in both cases; row 5 depends on which method runs next.
        quoteInfoLayout3.setVisibility(VISIBLE);
        quoteInfoLayout4.setVisibility(VISIBLE);
        // Only the value 1 selects the ETF layout; any other value, including 0, gets the PE
        // layout.
        if (1 == entityData.isEtf()) {
            bindEtfVolumeFields(entityData);
        } else {
            bindPeFields(entityData);
        }
    }

    private void bindEtfVolumeFields(IEntityData entityData) {
        // Row 5 is hidden for ETFs, and the slots blanked below lose any labels left by the PE
        // layout.
        quoteInfoLayout5.setVisibility(GONE);
        // 成交量
        volTitle.setText("成交量");
        volView.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));
        // 成交额
        marketValueTitle.setText("成交额");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.litotalvaluetrade()));
        // 市值
        hsTitleView.setText("市　值");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.stockTotalValue()));

        // 52周最高
        sellTitleView.setText("52周最高");
        // Both 52-week cells are coloured by their own text, as price cells are.
        sellValue.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));
        sellValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.innerVol()));

        //振幅
        buyTitleView.setText("振　幅");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        // 委比
        turnoverTitleView.setText("委　比");
        turnoverView.setText(StockDisplayUtils.stripSignSafe(entityData.wratio()));
        turnoverView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.wratio()));

        // 52周最低
        amplitudeTitleView.setText("52周最低");
        amplitudeView.setText(StockDisplayUtils.stripSignSafe(entityData.outerVol()));
        amplitudeView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.outerVol()));

        // 换手率
        stockTotalValueTitleView.setText("换手率");
        stockTotalValue.setText(StockDisplayUtils.emptyToDash(entityData.turnoverrate()));

        // 量比
        peTitleView.setText("量　比");
        peValue.setText(StockDisplayUtils.stripSignSafe(entityData.qratio()));

        // 市盈率
        canTradeTitleView.setText("市盈率");
        canTradeValue.setText(StockDisplayUtils.emptyToDash(entityData.totalTurnover()));

        // 每手
        shishangNumTitle.setText("每　手");
        xsbShishangNum.setText(StockDisplayUtils.emptyToDash(entityData.circulation()));

        // Blank titles measure as length 0 in the resize loop, so their empty values get extra
        // length 8.
        tradeTypeValueTitle.setText("");
        xsbTradeTypeValue.setText("");

        callbackDateTitle.setText("");
        callbackDateValue.setText("");

        typeValueTitle.setText("");
        xsbTypeValue.setText("");
    }

    private void bindPeFields(IEntityData entityData) {
        // Row 5 is shown because this layout fills slots through callbackDate; rows 3 and 4 were
        // already shown by bindEtfOrStockFields.
        quoteInfoLayout5.setVisibility(VISIBLE);
        // 成交额
        volTitle.setText("成交额");
        volView.setText(StockDisplayUtils.emptyToDash(entityData.litotalvaluetrade()));

        // 市值
        marketValueTitle.setText("市　值");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.stockTotalValue()));

        // 市盈率
        hsTitleView.setText("市盈率");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.pefy()));
        // Cleared at the start of every update, so the suffix and icon appear only while this
        // layout or bindDetailFields is active.
        hsTitleViewRightText.setText("静");
        hsTitleViewRightImage.setVisibility(VISIBLE);
        // The listener is set again on each update and captures this snapshot, so a tap opens the
        // peh5 page of the latest bound snapshot; with an empty address the tap does nothing.
        pefyLayout.setOnClickListener(v -> {
            if (CommonUtils.isEmpty(entityData.peh5())) {
                return;
            }
            ActivityRequestContext actyRequestContext = new ActivityRequestContext();
            // Request id -1 with the given title and URL is all WebActivity receives for this
            // page.
            actyRequestContext.setRequestID(-1);
            actyRequestContext.setUrl(entityData.peh5());
            actyRequestContext.setTitle("股票字段介绍");
            PushManager.moveNextActivity(WebActivity.class, actyRequestContext);
        });

        // 成交量
        sellTitleView.setText("成交量");
        sellValue.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));

        // 每股收益
        buyTitleView.setText("每股收益");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.epsttm()));

        // 市盈率
        turnoverTitleView.setText("市盈率");
        turnoverView.setText(StockDisplayUtils.emptyToDash(entityData.pettm()));

        // 52周最高
        amplitudeTitleView.setText("52周最高");
        amplitudeView.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));
        amplitudeView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.innerVol()));

        //振幅
        stockTotalValueTitleView.setText("振　幅");
        stockTotalValue.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        //委比
        peTitleView.setText("委　比");
        peValue.setText(StockDisplayUtils.stripSignSafe(entityData.wratio()));
        peValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.wratio()));

        // 52周最低
        canTradeTitleView.setText("52周最低");
        canTradeValue.setText(StockDisplayUtils.stripSignSafe(entityData.outerVol()));
        canTradeValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.outerVol()));

        // 换手率
        shishangNumTitle.setText("换手率");
        xsbShishangNum.setText(StockDisplayUtils.emptyToDash(entityData.turnoverrate()));

        // 量比
        tradeTypeValueTitle.setText("量　比");
        xsbTradeTypeValue.setText(StockDisplayUtils.stripSignSafe(entityData.qratio()));

        // 每手
        callbackDateTitle.setText("每　手");
        callbackDateValue.setText(StockDisplayUtils.emptyToDash(entityData.circulation()));

        // The last slot has nothing to show in this layout.
        typeValueTitle.setText("");
        xsbTypeValue.setText("");
    }

    private void bindVolumeFields(IEntityData entityData) {
        // Row 5 stays hidden from the reset in updateQuoteView; the callbackDate and typeValue
        // slots are not written here and keep earlier text.
        quoteInfoLayout3.setVisibility(VISIBLE);
        quoteInfoLayout4.setVisibility(VISIBLE);
        // 成交量
        volTitle.setText("成交量");
        volView.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));

        // 成交额
        marketValueTitle.setText("成交额");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.totalTurnover()));

        // 市值
        hsTitleView.setText("市　值");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.stockTotalValue()));

        // 52周最高
        sellTitleView.setText("52周最高");
        sellValue.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));
        sellValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.innerVol()));

        //振幅
        buyTitleView.setText("振　幅");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        // 委比
        turnoverTitleView.setText("委　比");
        turnoverView.setText(StockDisplayUtils.stripSignSafe(entityData.wratio()));
        turnoverView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.wratio()));

        // 52周最低
        amplitudeTitleView.setText("52周最低");
        amplitudeView.setText(StockDisplayUtils.stripSignSafe(entityData.outerVol()));
        amplitudeView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.outerVol()));

        // 换手率
        stockTotalValueTitleView.setText("换手率");
        stockTotalValue.setText(StockDisplayUtils.emptyToDash(entityData.turnoverRatio()));

        // 量比
        peTitleView.setText("量　比");
        peValue.setText(StockDisplayUtils.stripSignSafe(entityData.qratio()));

        // 市盈率
        canTradeTitleView.setText("市盈率");
        canTradeValue.setText(entityData.peratio());

        // 每手
        shishangNumTitle.setText("每　手");
        xsbShishangNum.setText(entityData.circulation());

        tradeTypeValueTitle.setText("");
        xsbTradeTypeValue.setText("");
    }

    private void bindIndexHighLowFields(IEntityData entityData) {
        // This method overwrites the first six slots bindIndexFields just wrote, turning them into
        // 52-week high/low, amplitude and volume cells.
        quoteInfoLayout3.setVisibility(GONE);
        volTitle.setText("52周最高");
        volView.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));
        volView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.innerVol()));

        marketValueTitle.setText("振幅");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        hsTitleView.setText("成交量");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));

        sellTitleView.setText("52周最低");
        sellValue.setText(StockDisplayUtils.stripSignSafe(entityData.outerVol()));
        sellValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.outerVol()));

        buyTitleView.setText("");
        buyValue.setText("");
        buyValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.outerVol()));

        turnoverTitleView.setText("");
        turnoverView.setText("");
    }

    private void bindBreadthFields(IEntityData entityData) {
        // Runs after bindIndexFields and replaces its slots with breadth counts, turning on row 3
        // for the 52-week low.
        quoteInfoLayout3.setVisibility(VISIBLE);
        volTitle.setText("成交额");
        volView.setText(StockDisplayUtils.emptyToDash(entityData.totalTurnover()));

        marketValueTitle.setText("涨家数");
        marketValue.setText(StockDisplayUtils.stripSignSafe(entityData.bullish()));

        hsTitleView.setText("振幅");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        sellTitleView.setText("52周最高");
        sellValue.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));
        sellValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.innerVol()));

        buyTitleView.setText("跌家数");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.bearish()));
        turnoverTitleView.setText("平家数");
        turnoverView.setText(StockDisplayUtils.stripSignSafe(entityData.unchange()));
        amplitudeTitleView.setText("52周最低");
        amplitudeView.setText(StockDisplayUtils.stripSignSafe(entityData.outerVol()));
        amplitudeView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.outerVol()));
        stockTotalValueTitleView.setText("");
        stockTotalValue.setText("");
    }

    private void bindSparseFields(IEntityData entityData) {
        // No optional row is turned on, so rows 3 to 5 stay hidden for mark "22"; the cleared
        // slots keep no labels from earlier layouts.
        volTitle.setText("成交量");
        volView.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));

        marketValueTitle.setText("内　盘");
        marketValue.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));

        hsTitleView.setText("振　幅");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        sellTitleView.setText("成交额");
        sellValue.setText(StockDisplayUtils.stripSignSafe(entityData.totalTurnover()));

        buyTitleView.setText("外　盘");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.outerVol()));

        turnoverTitleView.setText("委　比");
        turnoverView.setText(StockDisplayUtils.stripSignSafe(entityData.wb()));
        turnoverView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.wb()));
        amplitudeTitleView.setText("");
        amplitudeView.setText("");
        stockTotalValueTitleView.setText("");
        stockTotalValue.setText("");
        peTitleView.setText("");
        peValue.setText("");
    }

    private void bindFullFields(IEntityData entityData) {
        // Besides this one, only bindDetailFields and bindPeFields (through bindEtfOrStockFields)
        // end with all three optional rows visible.
        quoteInfoLayout3.setVisibility(VISIBLE);
        quoteInfoLayout4.setVisibility(VISIBLE);
        quoteInfoLayout5.setVisibility(VISIBLE);
        // 成交额
        volTitle.setText("成交额");
        volView.setText(StockDisplayUtils.stripSignSafe(entityData.totalTurnover()));

        // 换手率
        marketValueTitle.setText("换手率");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.turnoverRatio()));

        // 市盈率
        hsTitleView.setText("市盈率");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.peratio()));

        // 成交量
        sellTitleView.setText("成交量");
        sellValue.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));

        // 总市值
        buyTitleView.setText("总市值");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.stockTotalValue()));

        // 内盘
        turnoverTitleView.setText("内　盘");
        turnoverView.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));

        // 振幅
        amplitudeTitleView.setText("振　幅");
        amplitudeView.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        // 流通值
        stockTotalValueTitleView.setText("流通值");
        stockTotalValue.setText(StockDisplayUtils.emptyToDash(entityData.circulation()));

        // 外盘
        peTitleView.setText("外　盘");
        peValue.setText(StockDisplayUtils.emptyToDash(entityData.outerVol()));

        // 量比
        canTradeTitleView.setText("量　比");
        canTradeValue.setText(StockDisplayUtils.stripSignSafe(entityData.qratio()));

        // 流通股
        shishangNumTitle.setText("流通股");
        xsbShishangNum.setText(StockDisplayUtils.stripSignSafe(entityData.publicfloatshareqty()));

        // 总股本
        tradeTypeValueTitle.setText("总股本");
        xsbTradeTypeValue.setText(StockDisplayUtils.emptyToDash(entityData.totalstocknum()));

        // 委比
        callbackDateTitle.setText("委　比");
        callbackDateValue.setText(StockDisplayUtils.stripSignSafe(entityData.wb()));
        callbackDateValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.wb()));

        typeValueTitle.setText("");
        xsbTypeValue.setText("");
    }

    private void bindIndexFields(IEntityData entityData) {
        // Writes the first six slots and clears two more; it changes no row visibility, so rows
        // stay hidden unless the follow-up method for mark "6" shows row 3.
        volTitle.setText("成交额");
        volView.setText(StockDisplayUtils.emptyToDash(entityData.totalTurnover()));


        marketValueTitle.setText("涨家数");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.bullish()));

        hsTitleView.setText("平家数");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.unchange()));

        sellTitleView.setText("成交量");
        sellValue.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));

        buyTitleView.setText("跌家数");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.bearish()));

        turnoverTitleView.setText("振　幅");
        turnoverView.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        stockTotalValue.setText("");
        stockTotalValueTitleView.setText("");
        peValue.setText("");
        peTitleView.setText("");
        stockTotalValueTitleView.setText("");
        stockTotalValue.setText("");

        peTitleView.setText("");
        peValue.setText("");
    }

    private void bindWarrantFields(IEntityData entityData) {
        // Only row 3 is turned on for marks "12" and "13"; the slots cleared at the end drop
        // labels from other layouts.
        quoteInfoLayout3.setVisibility(VISIBLE);
        // 成交额
        volTitle.setText("成交额");
        volView.setText(StockDisplayUtils.stripSignSafe(entityData.totalTurnover()));

        // 换手率
        marketValueTitle.setText("换手率");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.turnoverRatio()));
        // 市盈率
        hsTitleView.setText("市盈率");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.peratio()));

        // 成交量
        sellTitleView.setText("成交量");
        sellValue.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));

        // 总市值
        buyTitleView.setText("总市值");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.stockTotalValue()));

        // 外盘
        turnoverTitleView.setText("外　盘");
        turnoverView.setText(StockDisplayUtils.emptyToDash(entityData.outerVol()));

        // 振幅
        amplitudeTitleView.setText("振　幅");
        amplitudeView.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        // 流通值
        stockTotalValueTitleView.setText("流通值");
        stockTotalValue.setText(StockDisplayUtils.emptyToDash(entityData.circulation()));
        // 内盘
        peTitleView.setText("内　盘");
        peValue.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));


        canTradeTitleView.setText("");
        canTradeValue.setText("");

        shishangNumTitle.setText("");
        xsbShishangNum.setText("");

        tradeTypeValueTitle.setText("");
        xsbTradeTypeValue.setText("");
    }

    private void bindDetailFields(IEntityData entityData) {
        // Same labels as bindPeFields with all three rows visible, but turnover is read from
        // totalTurnover and turnover ratio from turnoverRatio; the typeValue slot is not cleared
        // and keeps earlier text.
        quoteInfoLayout3.setVisibility(VISIBLE);
        quoteInfoLayout4.setVisibility(VISIBLE);
        quoteInfoLayout5.setVisibility(VISIBLE);
        // 成交额
        volTitle.setText("成交额");
        volView.setText(StockDisplayUtils.emptyToDash(entityData.totalTurnover()));

        // 市值
        marketValueTitle.setText("市　值");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.stockTotalValue()));

        // 市盈率
        hsTitleView.setText("市盈率");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.pefy()));
        hsTitleViewRightText.setText("静");
        hsTitleViewRightImage.setVisibility(VISIBLE);
        // Same tap behaviour as in bindPeFields: it opens the latest snapshot's peh5 page, or does
        // nothing when that is empty.
        pefyLayout.setOnClickListener(v -> {
            if (CommonUtils.isEmpty(entityData.peh5())) {
                return;
            }
            ActivityRequestContext actyRequestContext = new ActivityRequestContext();
            actyRequestContext.setRequestID(-1);
            actyRequestContext.setUrl(entityData.peh5());
            actyRequestContext.setTitle("股票字段介绍");
            PushManager.moveNextActivity(WebActivity.class, actyRequestContext);
        });


        // 成交量
        sellTitleView.setText("成交量");
        sellValue.setText(StockDisplayUtils.stripSignSafe(entityData.totalVol()));

        // 每股收益
        buyTitleView.setText("每股收益");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.epsttm()));

        // 市盈率
        turnoverTitleView.setText("市盈率");
        turnoverView.setText(StockDisplayUtils.emptyToDash(entityData.pettm()));

        // 52周最高
        amplitudeTitleView.setText("52周最高");
        amplitudeView.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));
        amplitudeView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.innerVol()));

        //振幅
        stockTotalValueTitleView.setText("振　幅");
        stockTotalValue.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        //委比
        peTitleView.setText("委　比");
        peValue.setText(StockDisplayUtils.emptyToDash(entityData.wratio()));
        peValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.wratio()));

        // 52周最低
        canTradeTitleView.setText("52周最低");
        canTradeValue.setText(StockDisplayUtils.stripSignSafe(entityData.outerVol()));
        canTradeValue.setTextColor(StockDisplayUtils.colorForChangeText(entityData.outerVol()));

        // 换手率
        shishangNumTitle.setText("换手率");
        xsbShishangNum.setText(StockDisplayUtils.emptyToDash(entityData.turnoverRatio()));

        // 量比
        tradeTypeValueTitle.setText("量　比");
        xsbTradeTypeValue.setText(StockDisplayUtils.stripSignSafe(entityData.qratio()));

        // 每手
        callbackDateTitle.setText("每　手");
        callbackDateValue.setText(entityData.circulation());
    }

    private void bindTurnoverFields(IEntityData entityData) {
        // Called after the main branch for mark "14": rows 3 and 4 are shown and every slot
        // through tradeType is relabelled, replacing what the branch wrote.
        quoteInfoLayout3.setVisibility(VISIBLE);
        quoteInfoLayout4.setVisibility(VISIBLE);
        // 成交额
        volTitle.setText("成交额");
        volView.setText(StockDisplayUtils.stripSignSafe(entityData.totalTurnover()));

        // 换手率
        marketValueTitle.setText("换手率");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.turnoverRatio()));

        // 市盈率
        hsTitleView.setText("市盈率");
        hsValue.setText(StockDisplayUtils.emptyToDash(entityData.peratio()));

        // 成交量
        sellTitleView.setText("成交量");
        sellValue.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));

        // 总市值
        buyTitleView.setText("总市值");
        buyValue.setText(StockDisplayUtils.emptyToDash(entityData.stockTotalValue()));

        // 外盘
        turnoverTitleView.setText("外　盘");
        turnoverView.setText(StockDisplayUtils.emptyToDash(entityData.outerVol()));

        // 振幅
        amplitudeTitleView.setText("振　幅");
        amplitudeView.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

        // 流通值
        stockTotalValueTitleView.setText("流通值");
        stockTotalValue.setText(StockDisplayUtils.emptyToDash(entityData.circulation()));

        // 内盘
        peTitleView.setText("内　盘");
        peValue.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));

        // 类别
        canTradeTitleView.setText("类　别");
        canTradeValue.setText(StockDisplayUtils.emptyToDash(entityData.stocktype()));

        // 市商数
        shishangNumTitle.setText("市商数");
        xsbShishangNum.setText(StockDisplayUtils.emptyToDash(entityData.zuoshishangnum()));

        // 交易类型
        tradeTypeValueTitle.setText("交易类型");
        xsbTradeTypeValue.setText(StockDisplayUtils.emptyToDash(entityData.transactiontype()));

        callbackDateTitle.setText("");
        callbackDateValue.setText("");

        typeValueTitle.setText("");
        xsbTypeValue.setText("");
    }

    /**
     * 权证
     */
    private void bindWarrantOrConvertibleFields(IEntityData entityData) {
        // Used for request type 7 with marks "17" and "18"; both variants fill the same slots but
        // place exercise price, leverage and expiry in different positions and read them from
        // different getters.
        quoteInfoLayout3.setVisibility(VISIBLE);
        quoteInfoLayout4.setVisibility(VISIBLE);
        // 成交量
        volTitle.setText("成交量");
        volView.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));

        // 成交额
        marketValueTitle.setText("成交额");
        marketValue.setText(StockDisplayUtils.emptyToDash(entityData.totalTurnover()));

        // Mark "17" puts 回收价 from peratio in the turnover slot and the expiry from amplitude; mark
        // "18" puts 引申波幅 from amplitude in the amplitude slot and the expiry from peratio.
        if (stockMark.equals("17")) {
            hsTitleView.setText("行权价");
            hsValue.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));
            sellTitleView.setText("溢　价");
            sellValue.setText(StockDisplayUtils.emptyToDash(entityData.turnoverRatio()));
            buyTitleView.setText("街货比");
            buyValue.setText(StockDisplayUtils.emptyToDash(entityData.outerVol()));
            turnoverTitleView.setText("回收价");
            turnoverView.setText(StockDisplayUtils.emptyToDash(entityData.peratio()));
            amplitudeTitleView.setText("实际杠杆");
            amplitudeView.setText(StockDisplayUtils.stripSignSafe(entityData.stockTotalValue()));
            stockTotalValueTitleView.setText("到期日");
            stockTotalValue.setText(StockDisplayUtils.stripSignSafe(entityData.amplitude()));
            peTitleView.setText("剩余天数");
            peValue.setText(StockDisplayUtils.emptyToDash(entityData.restdaycount()));
            canTradeTitleView.setText("每　手");
            canTradeValue.setText(StockDisplayUtils.emptyToDash(entityData.circulation()));

            shishangNumTitle.setText("最后交易");
            xsbShishangNum.setText(StockDisplayUtils.emptyToDash(entityData.callbackdate()));

            tradeTypeValueTitle.setText("");
            xsbTradeTypeValue.setText("");

        } else {
            //实际杠杆
            hsTitleView.setText("实际杠杆");
            hsValue.setText(StockDisplayUtils.stripSignSafe(entityData.stockTotalValue()));

            //溢价、街货比
            sellTitleView.setText("溢　价");
            sellValue.setText(StockDisplayUtils.emptyToDash(entityData.turnoverRatio()));
            buyTitleView.setText("街货比");
            buyValue.setText(StockDisplayUtils.emptyToDash(entityData.outerVol()));

            turnoverTitleView.setText("行权价");
            turnoverView.setText(StockDisplayUtils.stripSignSafe(entityData.innerVol()));

            amplitudeTitleView.setText("引申波幅");
            amplitudeView.setText(StockDisplayUtils.emptyToDash(entityData.amplitude()));

            stockTotalValueTitleView.setText("到期日");
            stockTotalValue.setText(StockDisplayUtils.stripSignSafe(entityData.peratio()));

            peTitleView.setText("剩余天数");
            peValue.setText(StockDisplayUtils.emptyToDash(entityData.restdaycount()));

            canTradeTitleView.setText("每　手");
            canTradeValue.setText(StockDisplayUtils.emptyToDash(entityData.circulation()));

            shishangNumTitle.setText("最后交易");
            xsbShishangNum.setText(StockDisplayUtils.emptyToDash(entityData.callbackdate()));

            tradeTypeValueTitle.setText("");
            xsbTradeTypeValue.setText("");
        }
    }

    /**
     * 涨跌停价格的行情
     */
    private void setTopInfoLimitShow(IEntityData entityData) {
        // Only marks "10" and "11" are handled; any other mark leaves every slot with its earlier
        // text for this update.
        String marketCode=this.stockMark;
        if ("10".equals(marketCode) || "11".equals(marketCode)) {
            // 涨停价
            volTitle.setText("涨停价");
            volView.setText(StockDisplayUtils.emptyToDash(entityData.upLimit()));
            // 成交额
            marketValueTitle.setText("成交额");
            marketValue.setText(StockDisplayUtils.emptyToDash(entityData.totalTurnover()));
            // 净值
            hsTitleView.setText("净　值");
            hsValue.setText(StockDisplayUtils.emptyToDash(entityData.pernetValue()));

            // 跌停价
            sellTitleView.setText("跌停价");
            sellValue.setText(StockDisplayUtils.emptyToDash(entityData.lowlimit()));

            // 成交量
            buyTitleView.setText("成交量");
            buyValue.setText(StockDisplayUtils.emptyToDash(entityData.totalVol()));
            //溢价率
            turnoverTitleView.setText("溢价率");
            turnoverView.setText(StockDisplayUtils.stripSignSafe(entityData.discount()));




            // Remaining slots are cleared so no label from another layout shows beside the limit
            // prices.
            amplitudeTitleView.setText("");
            amplitudeView.setText("");
            stockTotalValueTitleView.setText("");
            stockTotalValue.setText("");

            peTitleView.setText("");
            peValue.setText("");
        }
    }

    /**
     * ah绑定
     */
    private void bindAhPriceFields(IEntityData entityData) {
        // The AH row shows only when the snapshot has an AH price and
        // ChannelManager.isChannelType1 is false; the mark-specific blocks below can then restyle
        // or hide it.
        if (!CommonUtils.isEmpty(entityData.ahNewPrice()) && !ChannelManager.isChannelType1()) {
            ahLayout.setVisibility(VISIBLE);

            // 最新价
            ahNewPrice.setText(StockDisplayUtils.stripSignSafe(entityData.ahNewPrice()));
            ahUpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(entityData.ahUpDownRate()));
            ahUpDownRate.setText(StockDisplayUtils.emptyToDash(entityData.ahUpDownRate()));
            // 时间
            ahTime.setText(entityData.ahTime());
            // 溢价
            premium.setText(entityData.ahPremium());
            // 名称
            ahTitle.setText(entityData.ahType());
            // Default badge styling; the "17"/"18" block below removes it when a stock name is
            // present.
            ahTitle.setBackgroundResource(R.drawable.quote_details_top_info_view_ahlayout);
            ahTitle.setTextColor(context.getResources().getColor(R.color.color_standard_blue));
            // For mark "7", exvisible "1" or "0" shows or hides the row and any other value keeps
            // it visible; the rate slot then shows the change amount and the time slot the change
            // rate, each coloured by its own sign.
            if ("7".equals(stockMark)) {

                if ("1".equals(entityData.exvisible())) {
                    ahLayout.setVisibility(View.VISIBLE);
                } else if ("0".equals(entityData.exvisible())) {
                    ahLayout.setVisibility(View.GONE);
                }

                ahUpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(entityData.ahUpDown()));
                ahUpDownRate.setText(StockDisplayUtils.emptyToDash(entityData.ahUpDown()));
                ahTime.setTextColor(StockDisplayUtils.colorForChangeText(entityData.ahUpDownRate()));
                ahTime.setText(entityData.ahUpDownRate());
            } else if ("17".equals(stockMark) || "18".equals(stockMark)) {

                // Without a stock name the row keeps the default AH styling set above.
                if (!CommonUtils.isEmpty(entityData.ahStockName())) {
                    // Resource id 0 removes the background.
                    ahTitle.setBackgroundResource(0);
                    ahTitle.setTextColor(context.getResources().getColor(R.color.color_first_text));
                    ahLayout.setVisibility(VISIBLE);
                    // This class never sets premiumTitle or ahTime visible again, so once this
                    // branch runs they stay hidden for later updates too.
                    premiumTitle.setVisibility(GONE);
                    ahTime.setVisibility(GONE);
                    // 名称
                    ahTitle.setText(entityData.ahStockName());
                    // 最新价
                    ahNewPrice.setText(StockDisplayUtils.stripSignSafe(entityData.ahNewPrice()));
                    // 涨跌额
                    ahUpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(entityData.ahUpDown()));
                    // In this layout the premium slot carries the change rate.
                    ahUpDownRate.setText(StockDisplayUtils.emptyToDash(entityData.ahUpDown()));
                    // 涨跌幅
                    premium.setTextColor(StockDisplayUtils.colorForChangeText(entityData.ahUpDownRate()));
                    premium.setText(StockDisplayUtils.emptyToDash(entityData.ahUpDownRate()));

                }
            }
        } else {
            ahLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 通知栏内容绑定
     */
    private void bindNoticeFields(IEntityData iEntityData) {

        // Empty notice content hides the strip; otherwise it is shown and rebound only when the
        // text differs from what the scroller already holds, so repeated snapshots do not restart
        // the scroll.
        if (!CommonUtils.isEmpty(iEntityData.noticeContent())) {
            noticeLayout.setVisibility(View.VISIBLE);
            if (!iEntityData.noticeContent().equals(noticeText.getText().toString())) {
                noticeText.setScrollMode(1);
                noticeText.setText(iEntityData.noticeContent());
                try {
                    // Posting waits until the new text has been laid out, so getLayout and the
                    // line count reflect it.
                    noticeText.post(new Runnable() {
                        @Override
                        public void run() {
                            // 末行被省略时需要滚动效果，否则不需要
                            if (noticeText.getLayout() != null && noticeText.getLineCount() > 0
                                    && noticeText.getLayout().getEllipsisCount(noticeText.getLineCount() - 1) > 0) {
                                // A notice too long for its line whose last line is ellipsised
                                // reports a count above 0 and scrolls; text that fits reports 0
                                // and stays still.
                                noticeText.setTxtIsNeedScroll(true);
                            } else {
                                noticeText.setTxtIsNeedScroll(false);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The click handler is replaced only when the text changes, so it keeps the jump
                // target of the snapshot that introduced the current text.
                bindNoticeClick(noticeLayout, iEntityData.noticeJumpType(), iEntityData.noticeJumpAddr());
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定通知点击事件
     */
    private void bindNoticeClick(RelativeLayout rlayout, String jumpType, String jumpAddr) {
        // jumpType and jumpAddr are captured at bind time. An empty type or address makes the tap
        // a no-op; "1" opens a topic page through RequestManager2, "2" opens the address in
        // WebActivity, and any other type does nothing.
        rlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isEmpty(jumpType) || CommonUtils.isEmpty(jumpAddr)) {
                    return;
                }
                if ("1".equals(jumpType)) {
                    RequestManager2.openNewTopicPage(120, jumpAddr, 1, 0);
                } else if (("2").equals(jumpType)) {
                    ActivityRequestContext actyRequestContext = new ActivityRequestContext();
                    actyRequestContext.setRequestID(-1);
                    actyRequestContext.setUrl(jumpAddr);
                    PushManager.moveNextActivity(WebActivity.class, actyRequestContext);
                }
            }
        });
    }

    /**
     * 集合竞价信息展示
     */
    private void bindCallAuctionFields(IEntityData mImageEntity) {

        // Either text empty hides the whole strip, so one side never appears alone.
        if (CommonUtils.isEmpty(mImageEntity.callAuction()) || CommonUtils.isEmpty(mImageEntity.callAuctionRV())) {
            callAuctionLayout.setVisibility(View.GONE);

        } else {
            callAuctionLayout.setVisibility(View.VISIBLE);

            callAuctionLeftText.setText(mImageEntity.callAuction());
            callAuctionRightText.setText(mImageEntity.callAuctionRV());

        }
    }

    /**
     * 提示信息展示
     */
    private void bindCatipsNotes(IEntityData mImageEntity) {
        // Binds only when tips are present and the banner is not yet visible, so during a run of
        // snapshots with tips the content and animation are set once; updateQuoteView makes the
        // banner visible afterwards.
        if (!TextUtils.isEmpty(mImageEntity.catips()) && bigNewView.getVisibility() != VISIBLE) {
            bigNewView.setVisibility(VISIBLE);
            bigNewView.setStockCode(mImageEntity.innerCode(), stockName);
            bigNewView.setNotesContents(mImageEntity.catips());
            // The notice list is passed only when non-empty and only for marks that
            // MarketTypeUtil.isAShareOrFundOrBond accepts.
            if (mImageEntity.wanlist() != null && !mImageEntity.wanlist().isEmpty()) {
                if (MarketTypeUtil.isAShareOrFundOrBond(stockMark)) {
                    bigNewView.setNoticeList(mImageEntity.wanlist(), context);
                }
            }
            bigNewView.startAnimateIfNeeded();
            // With a reminder id, a MyStockEventCache row for the request's innerCode and that id
            // is inserted through DaoUtil each time the tips are bound.
            if (!TextUtils.isEmpty(mImageEntity.reminderid())) {
                MyStockEventCache myStockEventCache = new MyStockEventCache(innerCode, mImageEntity.reminderid(), 1);
                DaoUtil.getMyStockEventInstance().insertStock(myStockEventCache);
            }
        }
    }

    private void updateChangeArrow(String markup, ImageView arrow) {
        // Empty markup leaves the previous arrow in place.
        if (CommonUtils.isEmpty(markup) || arrow == null) {
            return;
        }
        // Only the first character counts: "+1.25%" gives the red arrow, "-0.40%" the green one,
        // and "0.00%" clears the image.
        if (markup.startsWith("+")) {
            arrow.setImageResource(R.drawable.market_details_arrow_red);
        } else if (markup.startsWith("-")) {
            arrow.setImageResource(R.drawable.market_details_arrow_green);
        } else {
            arrow.setImageDrawable(null);
        }
    }

    private void adjustTextSize(TextView view, int extraLength) {
        // The size depends on the text currently in the view, so callers set the text first; the
        // result is applied in sp.
        float textSize = StockDisplayUtils.chooseTextSize(view.getText().toString(), 10, 12, extraLength);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void refreshRealtimeColors(QuoteStockData mQuoteStockData) {
        // A null tick changes nothing.
        if (mQuoteStockData == null) {
            return;
        }
        // Any exception while applying a tick is caught and ignored, leaving the views with
        // whatever was written before it.
        try {
            // Ticks are applied only for US stocks or indexes and for market types 1 and 0 as
            // MarketTypeUtil reports them; other marks ignore realtime updates here.
            if (MarketTypeUtil.isUsStockOrIndex(stockMark) || 1 == MarketTypeUtil.getMarketType(stockMark) || MarketTypeUtil.getMarketType(stockMark) == 0) {
                if (newPrice != null && updown != null && updownRate != null) {
                    // An empty price means no snapshot has been bound yet, so ticks arriving
                    // before the first updateQuoteView are dropped.
                    if (CommonUtils.isEmpty(newPrice.getText().toString())) {
                        return;
                    }

                    StockTextUpdater.updateNumericText(newPrice, mQuoteStockData.getNewPrice());
                    // As in updateQuoteView, price colour and arrow follow the change rate, not
                    // the price.
                    newPrice.setTextColor(StockDisplayUtils.colorForChangeText(mQuoteStockData.getUpdownRate()));
                    
                    updateChangeArrow(mQuoteStockData.getUpdownRate(), newPriceArrow);

                    StockTextUpdater.updateText(updown, mQuoteStockData.getUpdown());
                    updown.setTextColor(StockDisplayUtils.colorForChangeText(mQuoteStockData.getUpdown()));

                    StockTextUpdater.updateTextAnimated(updownRate, mQuoteStockData.getUpdownRate());
                    updownRate.setTextColor(StockDisplayUtils.colorForChangeText(mQuoteStockData.getUpdownRate()));


                    // Colours are set before the animated text updates for high and low.
                    highPrice.setTextColor(StockDisplayUtils.colorForChangeText(mQuoteStockData.getHighestPrice()));
                    lowPrice.setTextColor(StockDisplayUtils.colorForChangeText(mQuoteStockData.getLowestPrice()));

                    // Ticks do not rerun adjustTextSize, so these cells keep the size chosen at
                    // the last updateQuoteView.
                    StockTextUpdater.updateTextAnimatedSecondary(highPrice, StockDisplayUtils.stripSignSafe(mQuoteStockData.getHighestPrice()));
                    StockTextUpdater.updateTextAnimatedTertiary(lowPrice, StockDisplayUtils.stripSignSafe(mQuoteStockData.getLowestPrice()));
                }

            }
        } catch (Exception mException) {
        }
    }
}
