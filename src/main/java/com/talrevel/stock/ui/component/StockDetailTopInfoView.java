/*
 * Fills the summary block at the top of a stock detail screen from an IEntityData. It shows a grid
 * of label/value pairs chosen by security type, plus optional bars for a notice, a call auction, a
 * big announcement, a related convertible bond, an A/H comparison and a temporary code. The owner
 * calls setRequestContext to supply the stock's codes and market, then bindData. bindData resolves
 * the StockHelper.StockType, builds the pair list with buildKeyValueList, writes it into the
 * parallel keyLabels/valueLabels slots and refreshes each bar. updateFromSocket later patches only
 * the high and low values, finding their slots by label text. Taps open web pages, a popup or
 * StockDetailInfoActivity, and TopInfoClickListener hears the A/H, temporary-code and more-info
 * taps.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.StockHelper;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.MyStockEventCache;
import com.talrevel.stock.detail.StockDetailInfoActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.push.PushManager;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.StockTextUpdater;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票价格一排摘要信息视图
 */
public class StockDetailTopInfoView extends LinearLayout {
    /**
     * Right-side icons for the three price-to-earnings labels. onFinishInflate gives each one
     * bounds, because setCompoundDrawables draws a drawable with the bounds it already has.
     */
    Drawable ttmDrawable;
    Drawable netDrawable;
    Drawable valueDrawable;
    private int requestId;
    private int timeType;
    private String resultText;
    protected ActivityRequestContext requestContext;
    protected String innerCode;
    protected String stockCode;
    protected String stockName;
    protected String stockMarket;
    private String delayPrefix;
    /**
     * True when the bound entity's category code is 1008. It selects the twelve-entry bond list in
     * buildKeyValueList and makes updateTopInfo force the second and third rows visible.
     */
    private boolean is1008;
    /**
     * Resolved on each bindData and null before the first bind. isRealtimeSupported treats null as
     * supported.
     */
    StockHelper.StockType stockType;

    /**
     * 顶部容器
     */
    private ConstraintLayout topInfoLayout;

    /**
     * 更多图标
     */
    private ImageView moreIcon;

    /**
     * more info stock layout
     */
    private LinearLayout moreInfoLayout;

    /**
     * more info stock rows
     */
    private RelativeLayout firstRow, secondRow, thirdRow;

    /**
     * Assigned only after initView returns. updateTempCodeInfo, updateAhInfo and onMoreClick read
     * it for colours and the popup.
     */
    private Context context;

    /**
     * more info icon show
     */
    private ImageView moreInfoIcon;

    private TextView keyLabel0, keyLabel1, keyLabel2, keyLabel3, keyLabel4, keyLabel5, keyLabel6, keyLabel7, keyLabel8, keyLabel9;
    private TextView keyLabel01, keyLabel02;
    private TextView valueText0, valueText5, valueText6, valueText7, valueText8, valueText9;
    private TextView valueText01, valueText02;


    //-----------转债数据刻画相关组件---------
    private View transBondLayout;
    private TextView transBondName;
    private TextView transBondUpDown;
    private TextView transBondUpDownRate;
    private TextView bondPremiumRate;
    //-----------转债数据刻画相关组件---------


    /**
     * see more label
     */
    private TextView seeMoreLabel;

    //A/H
    /**
     * A/H layout info
     */
    private RelativeLayout ahLayout;

    /**
     * A/H title
     */
    private TextView ahTitle;

    /**
     * A/H new price
     */
    private TextView ahNewPrice;

    /**
     * AH up or down rate
     */
    private TextView ahUpDownRate;

    /**
     * AH time
     */
    private TextView ahTime;

    /**
     * A/H premium
     */
    private TextView premium;

    /**
     * AH premium title
     */
    private TextView premiumTitle;

    /**
     * Parallel lists: index i of keyLabels pairs with index i of valueLabels. Slots 0–9 are
     * tv_key0..tv_key9 and slots 10–11 are tv_key01/tv_key02, each with its matching value.
     * updateTopInfo fills the slots by list position and updateFromSocket searches them by label
     * text.
     */
    private List<TextView> keyLabels = new ArrayList<>();
    private List<TextView> valueLabels = new ArrayList<>();
    private TextView extraValue1, extraValue2, extraValue3, extraValue4;
    private RelativeLayout noticeLayout;
    private AutoScrollCrosswiseTextView noticeText;
    /**
     * 集合竞价布局
     */
    private RelativeLayout callAuctionLayout;
    private TextView callAuctionLeft;         //集合竞价左侧布局
    private TextView callAuctionRight;        //集合竞价右侧布局

    private StockBigNewView bigNewView;    //大公告view

    private RelativeLayout temporaryLayout;   //带临时码相关控件
    private TextView tTitle;
    private TextView tNewPrice;
    private TextView tUpDownRate;
    private TextView tUpdownRate;

    private TextView tStockCode;
    /**
     * Read by the three price-to-earnings intro handlers for the peh5 URL. bindData sets it before
     * updateTopInfo attaches those handlers.
     */
    private IEntityData entityData;     //保留entityData 用以点击图标点击事件使用

    /**
     * top info click listener
     */
    private TopInfoClickListener clickListener;


    /**
     * Each constructor inflates the layout through initView before storing the context. The child
     * views are looked up later, in onFinishInflate.
     */
    public StockDetailTopInfoView(Context context) {
        super(context);
        this.initView(context);
        this.context = context;
    }

    /**
     * Same setup as the single-argument constructor, with the XML attributes passed on to
     * LinearLayout.
     */
    public StockDetailTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
        this.context = context;
    }

    public StockDetailTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
        this.context = context;
    }

    /**
     * Looks up every child view, prepares the three price-to-earnings drawables, fills the
     * parallel slot lists and wires the fixed tap handlers. bindData and updateFromSocket
     * dereference these fields, so this must have run before either is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        transBondLayout = findViewById(R.id.transBondLayout);
        transBondName = findViewById(R.id.transBondName);
        transBondUpDown = findViewById(R.id.transBondUpdown);
        transBondUpDownRate = findViewById(R.id.transBondUpdownRate);
        bondPremiumRate = findViewById(R.id.bondUpPriceRate);

        // Bounds are set from each drawable's minimum width and height. setCompoundDrawables does
        // not size drawables itself, so without bounds the icons would draw at zero size.
        ttmDrawable = getResources().getDrawable(R.drawable.ic_stock_info_ttm);
        ttmDrawable.setBounds(0, 0, ttmDrawable.getMinimumWidth(), ttmDrawable.getMinimumHeight());
        netDrawable = getResources().getDrawable(R.drawable.ic_stock_info_net);
        netDrawable.setBounds(0, 0, netDrawable.getMinimumWidth(), netDrawable.getMinimumHeight());
        valueDrawable = getResources().getDrawable(R.drawable.ic_stock_info_value);
        valueDrawable.setBounds(0, 0, valueDrawable.getMinimumWidth(), valueDrawable.getMinimumHeight());
        this.topInfoLayout = (ConstraintLayout) findViewById(R.id.top_info_layout);
        this.moreInfoLayout = (LinearLayout) findViewById(R.id.ll_more_info);
        firstRow = (RelativeLayout) findViewById(R.id.rlFirst);
        secondRow = (RelativeLayout) findViewById(R.id.rlSecond);
        thirdRow = (RelativeLayout) findViewById(R.id.rlThird);


        keyLabel0 = (TextView) findViewById(R.id.tv_key0);
        keyLabel01 = (TextView) findViewById(R.id.tv_key01);
        keyLabel02 = (TextView) findViewById(R.id.tv_key02);
        keyLabel1 = (TextView) findViewById(R.id.tv_key1);
        keyLabel2 = (TextView) findViewById(R.id.tv_key2);
        keyLabel3 = (TextView) findViewById(R.id.tv_key3);
        keyLabel4 = (TextView) findViewById(R.id.tv_key4);
        keyLabel5 = (TextView) findViewById(R.id.tv_key5);
        keyLabel6 = (TextView) findViewById(R.id.tv_key6);
        keyLabel7 = (TextView) findViewById(R.id.tv_key7);
        keyLabel8 = (TextView) findViewById(R.id.tv_key8);
        keyLabel9 = (TextView) findViewById(R.id.tv_key9);

        valueText0 = (TextView) findViewById(R.id.tv_value0);
        valueText01 = (TextView) findViewById(R.id.tv_value01);
        valueText02 = (TextView) findViewById(R.id.tv_value02);
        extraValue1 = (TextView) findViewById(R.id.tv_value1);
        extraValue2 = (TextView) findViewById(R.id.tv_value2);
        extraValue3 = (TextView) findViewById(R.id.tv_value3);
        extraValue4 = (TextView) findViewById(R.id.tv_value4);
        valueText5 = (TextView) findViewById(R.id.tv_value5);
        valueText6 = (TextView) findViewById(R.id.tv_value6);
        valueText7 = (TextView) findViewById(R.id.tv_value7);
        valueText8 = (TextView) findViewById(R.id.tv_value8);
        valueText9 = (TextView) findViewById(R.id.tv_value9);
        moreIcon = (ImageView) findViewById(R.id.ivMore);
        moreInfoIcon = (ImageView) findViewById(R.id.ivMoreInfo);

        seeMoreLabel = (TextView) findViewById(R.id.seeMoreText);

        // The order here fixes slot numbering, and valueLabels below must follow exactly the same
        // order or keys and values would pair wrongly.
        keyLabels.add(keyLabel0);
        keyLabels.add(keyLabel1);
        keyLabels.add(keyLabel2);
        keyLabels.add(keyLabel3);
        keyLabels.add(keyLabel4);
        keyLabels.add(keyLabel5);
        keyLabels.add(keyLabel6);
        keyLabels.add(keyLabel7);
        keyLabels.add(keyLabel8);
        keyLabels.add(keyLabel9);
        keyLabels.add(keyLabel01);
        keyLabels.add(keyLabel02);

        valueLabels.add(valueText0);
        // extraValue1..4 hold tv_value1..4, so slots 1–4 of valueLabels line up with tv_key1..4.
        valueLabels.add(extraValue1);
        valueLabels.add(extraValue2);
        valueLabels.add(extraValue3);
        valueLabels.add(extraValue4);
        valueLabels.add(valueText5);
        valueLabels.add(valueText6);
        valueLabels.add(valueText7);
        valueLabels.add(valueText8);
        valueLabels.add(valueText9);
        valueLabels.add(valueText01);
        valueLabels.add(valueText02);


        ahLayout = (RelativeLayout) findViewById(R.id.ahLayout);
        ahTitle = (TextView) findViewById(R.id.ahTitle);
        ahNewPrice = (TextView) findViewById(R.id.ahNewPrice);
        ahUpDownRate = (TextView) findViewById(R.id.ahUpDownRate);
        ahTime = (TextView) findViewById(R.id.ahTime);
        premium = (TextView) findViewById(R.id.premium);
        premiumTitle = (TextView) findViewById(R.id.premiumTitle);
        noticeLayout = (RelativeLayout) findViewById(R.id.NoticeRlayout);
        noticeText = (AutoScrollCrosswiseTextView) findViewById(R.id.notice_tv_tips_left);

        callAuctionLayout = (RelativeLayout) findViewById(R.id.CallAuctionRlayout);
        callAuctionLeft = (TextView) findViewById(R.id.tv_tips_left);
        callAuctionRight = (TextView) findViewById(R.id.tv_tips_right);
        bigNewView = (StockBigNewView) findViewById(R.id.bigNewView);
        // Set once here. updateBigNews calls startAnimateIfNeeded each time it fills the view
        // afresh.
        bigNewView.setNeedStartBgAnimate(true);

        temporaryLayout = (RelativeLayout) findViewById(R.id.temporary_rlayout);
        tTitle = (TextView) findViewById(R.id.tTitle);
        tNewPrice = (TextView) findViewById(R.id.tNewPrice);
        tUpDownRate = (TextView) findViewById(R.id.tUpDownRate);
        tUpdownRate = (TextView) findViewById(R.id.tUpdownrate);

        tStockCode = (TextView) findViewById(R.id.t_stock_code);

        // The A/H bar and the temporary-code bar only forward taps to the listener. While no
        // listener is set, a tap does nothing.
        ahLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onAhClick();
                }
            }
        });
        temporaryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTemporaryClick();
                }
            }
        });
        // The expand/collapse icon toggles the extra rows; toggleMoreInfo holds the toggle rule.
        moreInfoIcon.setOnClickListener(this::toggleMoreInfo);
    }

    /**
     * Called as the last step of each bindData that receives a non-null entity; it has no body in
     * this class.
     */
    public void onDataBound() {

    }

    public void onDataReset() {
    }

    /**
     * 临时码的内容update
     */
    private void updateTempCodeInfo(IEntityData mImageEntity) {
        // The bar shows only when the entity reports a temporary code (switchhastempcode() equals
        // 1) and the channel is not type 1. Otherwise it is hidden, so a rebind clears a bar shown
        // earlier.
        if (mImageEntity.switchhastempcode() == 1 && !ChannelManager.isChannelType1()) {
            temporaryLayout.setVisibility(View.VISIBLE);
            tTitle.setText(mImageEntity.switchtitle());
            tTitle.setBackgroundResource(R.drawable.quote_details_top_info_view_ahlayout);
            tTitle.setTextColor(context.getResources().getColor(R.color.color_standard_blue));
            tNewPrice.setText(mImageEntity.switchnowv());
            tUpDownRate.setText(StockDisplayUtils.emptyToDash(mImageEntity.switchupdown()));
            tUpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.switchupdown()));
            // The rate view is made visible on every fill because the suspension branch below can
            // hide it.
            tUpdownRate.setVisibility(VISIBLE);
            tUpdownRate.setText(StockDisplayUtils.emptyToDash(mImageEntity.switchupdownrate()));
            tUpdownRate.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.switchupdownrate()));
            tStockCode.setText(mImageEntity.switchshowtitle() + ":" + mImageEntity.switchsymbol());
            // A non-empty suspension text replaces the change value and hides the rate. The colour
            // already set from the change value stays.
            if (!CommonUtils.isEmpty(mImageEntity.switchsuspend())) {
                tUpDownRate.setText(mImageEntity.switchsuspend());
                tUpdownRate.setVisibility(View.GONE);
            }
        } else {
            temporaryLayout.setVisibility(View.GONE);
        }
    }

    private void styleValueView(TextView txtview, int infoLength) {
    }


    /**
     * Precondition: dataList has at most twelve entries, one per slot, since both slot lists are
     * indexed with the same i. The largest list buildKeyValueList yields has twelve entries (the
     * 1008 bond list). Slots past the list's length keep whatever they showed before.
     */
    private void updateTopInfo(List<KeyValueData> dataList) {
        LogUtil.debug("updateTopInfo", "datalist " + dataList.size());
        String key;
        for (int i = 0; i < dataList.size(); i++) {
            KeyValueData data = dataList.get(i);
            TextView keyLabel = keyLabels.get(i);
            TextView valueLabel = valueLabels.get(i);
            // Slot 0 is where buildKeyValueList places the "more" sentinel. When it is present,
            // the first row and its toggle icon are hidden and slot 0 is left untouched, so data
            // starts at slot 1. Example: a BLOCK list of nine entries becomes ten and fills slots
            // 1–9.
            if (i == 0) {
                if ("more".equals(data.getKey())) {
                    firstRow.setVisibility(View.GONE);
                    moreInfoIcon.setVisibility(GONE);
                    continue;
                }
                firstRow.setVisibility(VISIBLE);
                // Rows two and three are forced visible only for category 1008. Otherwise their
                // visibility is whatever the layout or an earlier bind left.
                if (is1008) {
                    secondRow.setVisibility(VISIBLE);
                    thirdRow.setVisibility(VISIBLE);
                }
                moreInfoIcon.setVisibility(VISIBLE);
            }

            // Removes a trailing suffix of two underscores plus word characters, so "金额__x"
            // becomes "金额". All the checks below use the stripped key.
            key = data.getKey().replaceFirst("__\\w+$", "");
            // The label text is rewritten on every bind. The label's drawable and click handler
            // and the value's colour are set only in the branches below, so otherwise a reused
            // slot keeps those from an earlier bind.
            keyLabel.setText(key);
            // An empty key leaves an empty value; US_INDEX adds one as its ninth entry. The TTM
            // price-to-earnings value keeps its sign; every other value has its sign removed, and
            // an empty result becomes a dash.
            if (CommonUtils.isEmpty(key)) {
                valueLabel.setText("");
            } else if ("市盈率TTM".equals(key)) {
                valueLabel.setText(StockDisplayUtils.emptyToDash(data.getValue()));
            } else {
                valueLabel.setText(StockDisplayUtils.emptyToDash(StockDisplayUtils.stripSignSafe(data.getValue())));
            }
            //拆分市盈率
            if ("市盈静".equals(key)) {
                // All three price-to-earnings variants display as "市盈率" and are told apart only by
                // their right-side icon. Each one's tap opens the entity's peh5 page.
                keyLabel.setText("市盈率");
                keyLabel.setCompoundDrawables(null, null, netDrawable, null);
                keyLabel.setOnClickListener(this::openStaticPeIntro);
            } else if ("市盈动".equals(key)) {
                keyLabel.setText("市盈率");
                keyLabel.setCompoundDrawables(null, null, valueDrawable, null);
                keyLabel.setOnClickListener(this::openDynamicPeIntro);
            } else if ("市盈率TTM".equals(key)) {
                keyLabel.setText("市盈率");
                keyLabel.setCompoundDrawables(null, null, ttmDrawable, null);
                keyLabel.setOnClickListener(this::openTtmPeIntro);
            } else if ("涨家".equals(key)) {
                // Rising, falling and unchanged counts are coloured as positive, negative and
                // neutral by passing a bare sign instead of the value.
                valueLabel.setTextColor(StockDisplayUtils.colorForChangeVariant("+"));
            } else if ("跌家".equals(key)) {
                valueLabel.setTextColor(StockDisplayUtils.colorForChangeVariant("-"));
            } else if ("平家".equals(key)) {
                valueLabel.setTextColor(StockDisplayUtils.colorForChangeVariant(""));
            }

            styleValueView(keyLabel, 6);
            styleValueView(valueLabel, 8);
            // isShowType overrides any colour chosen above with one derived from the value's own
            // sign.
            if (data.isShowType()) {
                valueLabel.setTextColor(StockDisplayUtils.colorForChangeText(data.getValue()));
            }
            // The conversion premium rate keeps its sign. The stripped text set above is replaced
            // with the raw value, and it is coloured as a percentage.
            if ("转股溢价率".equals(key)) {
                valueLabel.setText(StockDisplayUtils.emptyToDash(data.getValue()));
                valueLabel.setTextColor(StockDisplayUtils.colorForPercentString(data.getValue()));
            }
            // Only the final entry decides whether slot 9 (tv_key9/tv_value9) is shown. Slot 9 is
            // hidden only when that final key is "more".
            if (i == dataList.size() - 1) {
                if ("more".equals(key)) {
                    keyLabel9.setVisibility(GONE);
                    valueText9.setVisibility(GONE);
                } else {
                    keyLabel9.setVisibility(VISIBLE);
                    valueText9.setVisibility(VISIBLE);
                }
            }

        }


    }

    /**
     * Opens the bound entity's peh5 URL in WebActivity under a fixed title, and does nothing when
     * the URL is empty. It depends on bindData having set entityData, which happens before
     * updateTopInfo attaches this handler.
     */
    private void openStaticPeIntro(View view) {
        if (CommonUtils.isEmpty(entityData.peh5())) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(entityData.peh5());
        requestContext.setTitle("股票字段介绍");
        PushManager.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * Same steps and same peh5 URL as openStaticPeIntro, attached to the dynamic price-to-earnings
     * label.
     */
    private void openDynamicPeIntro(View view) {
        if (CommonUtils.isEmpty(entityData.peh5())) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(entityData.peh5());
        requestContext.setTitle("股票字段介绍");
        PushManager.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * Same steps and same peh5 URL as openStaticPeIntro, attached to the TTM price-to-earnings
     * label.
     */
    private void openTtmPeIntro(View view) {
        if (CommonUtils.isEmpty(entityData.peh5())) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(entityData.peh5());
        requestContext.setTitle("股票字段介绍");
        PushManager.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * Returns at once for the types isRealtimeSupported rejects. Markets "1" and "2" open
     * StockDetailInfoActivity with the identifiers from setRequestContext. Any other market shows
     * a StockDetailPopup anchored to the top layout, using the arguments captured at bind time.
     * onMoreRequested fires after either branch.
     */
    private void onMoreClick(final int requestId, int timeType, String resultText, View view) {
        if (!isRealtimeSupported()) return;
        if (!"1".equals(stockMarket) && !"2".equals(stockMarket)) {
            StockDetailPopup detailPopup = new StockDetailPopup(context, requestId, timeType, resultText, stockMarket);
            detailPopup.show(this.topInfoLayout);
        } else {
            StockDetailInfoActivity.start(this.innerCode, this.stockCode, this.stockName, this.stockMarket);
        }
        if (this.clickListener != null) {
            this.clickListener.onMoreRequested();
        }
    }

    /**
     * A leading "+" picks the red arrow and a leading "-" picks the green one; any other text
     * clears the image. Empty text or a null view leaves the image unchanged.
     */
    private void updateArrowImage(String str, ImageView arrowImage) {
        if (CommonUtils.isEmpty(str) || arrowImage == null) {
            return;
        }
        if (str.startsWith("+")) {
            arrowImage.setImageResource(R.drawable.market_details_arrow_red);
        } else if (str.startsWith("-")) {
            arrowImage.setImageResource(R.drawable.market_details_arrow_green);
        } else {
            arrowImage.setImageDrawable(null);
        }
    }

    /**
     * 是否支持实时风格
     */
    private boolean isRealtimeSupported() {
        // False for REVERSE, DEBT, FUND, US_INDEX, HK_INDEX and INDEX. True for every other type
        // and for a null stockType before the first bind. It gates onMoreClick and whether
        // moreIcon is shown.
        return !(stockType == StockHelper.StockType.REVERSE ||
                stockType == StockHelper.StockType.DEBT ||
                stockType == StockHelper.StockType.FUND ||
                stockType == StockHelper.StockType.US_INDEX ||
                stockType == StockHelper.StockType.HK_INDEX ||
                stockType == StockHelper.StockType.INDEX);
    }

    /**
     * 设置顶部点击事件监听
     */
    public void setOnCLickListener(TopInfoClickListener clickListener) {
        // Replaces any earlier listener. Passing null silences the A/H, temporary-code and more
        // callbacks, since each of them checks for null.
        this.clickListener = clickListener;
    }

    /**
     * 绑定跳转事件
     */
    private void bindJumpClick(RelativeLayout showRl, final String type, final String jumpUrl) {
        // Replaces the layout's tap handler with one that captures type and URL at this moment.
        // Type "1" opens a topic page with the URL, and "2" opens the URL in WebActivity. Any
        // other type, or an empty type or URL, makes the tap do nothing.
        showRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isEmpty(type)) {
                    return;
                }
                if (CommonUtils.isEmpty(jumpUrl)) {
                    return;
                }
                if ("1".equals(type)) {
                    RequestManager2.openNewTopicPage(120, jumpUrl, 1, 0);
                } else if ("2".equals(type)) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(jumpUrl);
                    PushManager.moveNextActivity(WebActivity.class, requestContext);
                }
            }
        });

    }

    /**
     * 更新A/H比价信息，不满足条件则隐藏
     */
    private void updateAhInfo(IEntityData mImageEntity) {
        // The bar is hidden when there is no A/H price or the channel is type 1. Otherwise the
        // default fill shows the price without its sign, the change rate, the time, the premium
        // and the type title. Markets "7", "17" and "18" then rework some of these fields.
        if (CommonUtils.isEmpty(mImageEntity.ahNewPrice()) || ChannelManager.isChannelType1()) {
            ahLayout.setVisibility(GONE);
        } else {
            ahLayout.setVisibility(VISIBLE);
            ahNewPrice.setText(StockDisplayUtils.stripSignSafe(mImageEntity.ahNewPrice()));
            ahUpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.ahUpDownRate()));
            ahUpDownRate.setText(StockDisplayUtils.emptyToDash(mImageEntity.ahUpDownRate()));
            ahTime.setText(mImageEntity.ahTime());
            premium.setText(mImageEntity.ahPremium());
            ahTitle.setText(mImageEntity.ahType());
            ahTitle.setBackgroundResource(R.drawable.quote_details_top_info_view_ahlayout);
            ahTitle.setTextColor(context.getResources().getColor(R.color.color_standard_blue));
            // For market "7", an exvisible of "1" or "0" overrides visibility, and any other value
            // leaves the bar visible. The rate view then shows the change amount, and the time
            // view shows the rate coloured by its sign.
            if ("7".equals(stockMarket)) {
                if ("1".equals(mImageEntity.exvisible())) {
                    ahLayout.setVisibility(VISIBLE);
                } else if ("0".equals(mImageEntity.exvisible())) {
                    ahLayout.setVisibility(GONE);
                }
                ahUpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.ahUpDown()));
                ahUpDownRate.setText(StockDisplayUtils.emptyToDash(mImageEntity.ahUpDown()));
                ahTime.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.ahUpDownRate()));
                ahTime.setText(mImageEntity.ahUpDownRate());
            } else if ("17".equals(stockMarket) || "18".equals(stockMarket)) {
                if (!CommonUtils.isEmpty(mImageEntity.ahStockName())) {
                    ahTitle.setBackgroundResource(0);
                    if (1 == MyApplication.SKIN_MODE) {
                        ahTitle.setTextColor(context.getResources().getColor(R.color.C9));
                    } else {
                        ahTitle.setTextColor(context.getResources().getColor(R.color.C1));
                    }
                    ahLayout.setVisibility(VISIBLE);
                    premiumTitle.setVisibility(GONE);
                    ahTime.setVisibility(GONE);
                    ahTitle.setText(mImageEntity.ahStockName());
                    ahNewPrice.setText(StockDisplayUtils.stripSignSafe(mImageEntity.ahNewPrice()));
                    ahUpDownRate.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.ahUpDown()));
                    ahUpDownRate.setText(StockDisplayUtils.emptyToDash(mImageEntity.ahUpDown()));
                    premium.setTextColor(StockDisplayUtils.colorForChangeText(mImageEntity.ahUpDownRate()));
                    premium.setText(StockDisplayUtils.emptyToDash(mImageEntity.ahUpDownRate()));
                }
            }
        }
    }

    /**
     * 更新大公告栏
     */
    private void updateBigNews(IEntityData mImageEntity) {
        // Fills the view only when there are tips and it is not already visible, so later binds do
        // not refresh a bar that is showing. bindData hides it when the tips are empty, which lets
        // the next non-empty bind refill it.
        if (!TextUtils.isEmpty(mImageEntity.catips()) && bigNewView.getVisibility() != VISIBLE) {
            bigNewView.setVisibility(VISIBLE);
            bigNewView.setStockCode(mImageEntity.innerCode(), stockName);
            bigNewView.setNotesContents(mImageEntity.catips());
            // The notice list is passed only for A-share, fund or bond markets, and only when it
            // is non-empty.
            if (mImageEntity.wanlist() != null && !mImageEntity.wanlist().isEmpty() && MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
                bigNewView.setNoticeList(mImageEntity.wanlist(), context);
            }
            bigNewView.startAnimateIfNeeded();
            //有角标则存入未读通知
            if (!TextUtils.isEmpty(mImageEntity.reminderid())) {
                // Stores the reminder as unread under the innerCode from setRequestContext, so
                // that call must come first. Each fresh display that has a reminder id inserts a
                // record.
                MyStockEventCache eventCache = new MyStockEventCache(innerCode, mImageEntity.reminderid(), 1);
                DaoUtil.getMyStockEventInstance().insertStock(eventCache);
            }
        }
    }

    /**
     * 如果有集合竞价的数据  需要进行数据填充
     */
    private void updateCallAuction(IEntityData mImageEntity) {
        // Both texts must be present; if either is empty, the call auction bar is hidden.
        if (CommonUtils.isEmpty(mImageEntity.callAuction()) || CommonUtils.isEmpty(mImageEntity.callAuctionRV())) {
            callAuctionLayout.setVisibility(GONE);
        } else {
            callAuctionLayout.setVisibility(VISIBLE);
            callAuctionLeft.setText(mImageEntity.callAuction());
            callAuctionRight.setText(mImageEntity.callAuctionRV());
        }
    }

    /**
     * 更新可转债信息
     */
    private void updateConvertBond(StockImageEntity entity) {
        // The bar is hidden when the entity has no related convertible bond. bindData calls this
        // only for StockImageEntity, so for other entity types the bar keeps its earlier state.
        if (entity == null || !entity.isContainRelationConvert()) {
            transBondLayout.setVisibility(GONE);
            return;
        }

        transBondName.setText(entity.getRelationConvertibleBondName());
        String tempbond = entity.getRelationConvertibleBondLastPx();
        // Every "-" and "+" is removed from the last price, so "+105.20" shows as "105.20". The
        // price's colour comes from the bond's change rate instead.
        if (!TextUtils.isEmpty(tempbond)) {
            tempbond = tempbond.replace("-", "").replace("+", "");
        }
        transBondUpDown.setText(tempbond);
        transBondUpDown.setTextColor(StockDisplayUtils.colorForChangeVariant(entity.getRelationConvertibleBondUpDownRate()));

        transBondUpDownRate.setText(entity.getRelationConvertibleBondUpDownRate());
        transBondUpDownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(entity.getRelationConvertibleBondUpDownRate()));

        bondPremiumRate.setText(entity.getRelationConvertibleBondPremiumrate());

        transBondLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bond's own page, passing a market id derived from this stock's market
                // string.
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockMarket), entity.getRelationConvertibleBondInnerCode(), entity.getRelationConvertibleBondCode(),
                        entity.getRelationConvertibleBondName(), stockMarket);
            }
        });

        // The bar becomes visible only after its tap handler is in place.
        transBondLayout.setVisibility(VISIBLE);
    }

    /**
     * 有公告内容则展示在公告栏中
     */
    private void updateNotice(IEntityData mImageEntity) {
        // An empty notice hides the bar. A non-empty one is rebound only when it differs from the
        // text already shown. The jump handler from bindJumpClick therefore stays as set on the
        // first bind of that text.
        if (!CommonUtils.isEmpty(mImageEntity.noticeContent())) {
            noticeLayout.setVisibility(VISIBLE);
            if (!mImageEntity.noticeContent().equals(noticeText.getText().toString())) {
                noticeText.setScrollMode(1);
                noticeText.setText(mImageEntity.noticeContent());
                try {
                    // Posted so the check runs after layout, when getLayout is no longer null.
                    // Scrolling is turned on only when the last line is ellipsized, meaning the
                    // text does not fit.
                    noticeText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (noticeText.getLayout() != null && noticeText.getLineCount() > 0
                                    && noticeText.getLayout().getEllipsisCount(noticeText.getLineCount() - 1) > 0) {
                                noticeText.setTxtIsNeedScroll(true);
                            } else {
                                noticeText.setTxtIsNeedScroll(false);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bindJumpClick(noticeLayout, mImageEntity.noticeJumpType(), mImageEntity.noticeJumpAddr());
            }
        } else {
            noticeLayout.setVisibility(GONE);
        }
    }

    /**
     * Live quote patch for markets that isUsStockOrIndex accepts and for market types 0 and 1. It
     * scans all twelve slots for the labels "最高" and "最低" and animates the matching values,
     * coloured by sign and then shown without it. It depends on updateTopInfo having written those
     * label texts; before any bind nothing matches. Exceptions are caught and printed.
     */
    public void updateFromSocket(QuoteStockData data) {
        if (data == null) {
            return;
        }
        try {
            if (MarketTypeUtil.isUsStockOrIndex(stockMarket) || (1 == MarketTypeUtil.getMarketType(stockMarket) || MarketTypeUtil.getMarketType(stockMarket) == 0)) {

                for (int i = 0; i < keyLabels.size(); i++) {
                    TextView keyLabel = keyLabels.get(i);
                    TextView valueLabel = valueLabels.get(i);
                    if ("最高".equals(keyLabel.getText().toString())) {
                        valueLabel.setTextColor(StockDisplayUtils.colorForChangeText(data.getHighestPrice()));
                        StockTextUpdater.updateTextAnimatedSecondary(valueLabel, StockDisplayUtils.stripSignSafe(data.getHighestPrice()));
                    } else if ("最低".equals(keyLabel.getText().toString())) {
                        valueLabel.setTextColor(StockDisplayUtils.colorForChangeText(data.getLowestPrice()));
                        StockTextUpdater.updateTextAnimatedTertiary(valueLabel, StockDisplayUtils.stripSignSafe(data.getLowestPrice()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for a full refresh. A null entity returns early, keeping the current display,
     * although the request arguments are already stored. entityData and is1008 are set before
     * updateTopInfo, whose price-to-earnings handlers read entityData. stockMarket is updated
     * before the bars that branch on it.
     */
    public void bindData(final int requestId, int timeType, String resultText, IEntityData mImageEntity) {
        this.requestId = requestId;
        this.timeType = timeType;
        this.resultText = resultText;
        final IEntityData model = mImageEntity;
        // secType is read before the null check and falls back to 0 when there is no entity.
        int secType = model == null ? 0 : model.isEtf();

        if (mImageEntity == null) {
            return;
        }
        //保存entityData
        entityData = mImageEntity;

        is1008 = mImageEntity.getSecucategorycode() == 1008;

        // The market from setRequestContext is kept unless the entity supplies a non-empty one.
        if (!CommonUtils.isEmpty(mImageEntity.stockMarkt())) {
            this.stockMarket = mImageEntity.stockMarkt();
        }

        // delayPrefix is "延" only for market "7" with a delay text; otherwise it is empty.
        if ("7".equals(this.stockMarket) && !CommonUtils.isEmpty(mImageEntity.delayText())) {
            delayPrefix = "延";
        } else {
            delayPrefix = "";
        }

        stockType = StockHelper.resolveStockType(mImageEntity, secType);
        // isDetailInfoType is false here, so every nine-entry list and every HS list gains the
        // leading "more" sentinel.
        List<KeyValueData> dataList = buildKeyValueList(stockType, mImageEntity, is1008, false);

        updateTopInfo(dataList);

        updateNotice(mImageEntity);
        updateCallAuction(mImageEntity);
        updateBigNews(mImageEntity);
        if (mImageEntity instanceof StockImageEntity) {
            updateConvertBond((StockImageEntity) mImageEntity);
        }
        // Runs after updateBigNews, so an empty tips string hides the bar and a non-empty one
        // keeps it shown.
        if (!CommonUtils.isEmpty(mImageEntity.catips())) {
            //重新加载数据时保证大公告可见
            bigNewView.setVisibility(View.VISIBLE);
        } else {
            //数据为空时，隐藏大公告
            bigNewView.setVisibility(View.GONE);
        }
        updateAhInfo(mImageEntity);
        updateTempCodeInfo(mImageEntity);


        // The handler captures this call's arguments, and the next bind replaces it on both views.
        OnClickListener topInfoOrMoreClickListener = view -> {
            onMoreClick(requestId, timeType, resultText, view);
        };

        topInfoLayout.setOnClickListener(topInfoOrMoreClickListener);
        moreIcon.setOnClickListener(topInfoOrMoreClickListener);

        // This first visibility is always overwritten by the branch below. Markets "1" and "2"
        // hide the icon and show the see-more label. Other markets show the icon when
        // isRealtimeSupported holds, else make it INVISIBLE so its space stays.
        moreIcon.setVisibility(isRealtimeSupported() ? View.VISIBLE : View.INVISIBLE);
        if ("1".equals(stockMarket) || "2".equals(stockMarket)) {
            moreIcon.setVisibility(GONE);
            seeMoreLabel.setVisibility(VISIBLE);
        } else {
            moreIcon.setVisibility(isRealtimeSupported() ? View.VISIBLE : View.INVISIBLE);
            seeMoreLabel.setVisibility(GONE);
        }
        onDataBound();
    }


    /**
     * Returns the ordered label list for a type, and list order is slot order on screen. Types
     * without a case give an empty list. Unless isDetailInfoType is true, a "more" sentinel with
     * an empty value goes in at index 0 when the list has nine entries or the type is HS. So HS's
     * eight become nine and KECHUANG's nine become ten, while FUND and INDEX, at ten each, get
     * none.
     */
    public static List<KeyValueData> buildKeyValueList(StockHelper.StockType stockType, IEntityData datas, boolean is1008,boolean isDetailInfoType) {
        List<KeyValueData> list = new ArrayList<>();
        switch (stockType) {
            case A_BLOCK:
            case BLOCK:
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "总手"));
                list.add(StockHelper.buildKeyValue(datas, "金额"));
                list.add(StockHelper.buildKeyValue(datas, "换手"));
                list.add(StockHelper.buildKeyValue(datas, "涨家"));
                list.add(StockHelper.buildKeyValue(datas, "跌家"));
                list.add(StockHelper.buildKeyValue(datas, "平家"));
                break;
            case HS:
            case BOARD:
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "金额"));
                list.add(StockHelper.buildKeyValue(datas, "换手"));
                list.add(StockHelper.buildKeyValue(datas, "市盈率TTM"));
                list.add(StockHelper.buildKeyValue(datas, "市值"));
                list.add(StockHelper.buildKeyValue(datas, "流通"));
                break;
            case KECHUANG:
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "总手"));
                list.add(StockHelper.buildKeyValue(datas, "金额"));
                list.add(StockHelper.buildKeyValue(datas, "换手"));
                list.add(StockHelper.buildKeyValue(datas, "市值"));
                list.add(StockHelper.buildKeyValue(datas, "流通"));
                list.add(StockHelper.buildKeyValue(datas, "市盈动"));
                break;
            case REVERSE:
            case DEBT:
                // Category 1008 gets twelve entries, the largest list, using every slot. It gets
                // no sentinel, so its first entry lands in slot 0.
                if (is1008) {
                    list.add(StockHelper.buildKeyValue(datas, "内盘"));
                    list.add(StockHelper.buildKeyValue(datas, "今开"));
                    list.add(StockHelper.buildKeyValue(datas, "最高"));
                    list.add(StockHelper.buildKeyValue(datas, "最低"));
                    list.add(StockHelper.buildKeyValue(datas, "昨收"));
                    list.add(StockHelper.buildKeyValue(datas, "总手"));
                    list.add(StockHelper.buildKeyValue(datas, "金额"));
                    list.add(StockHelper.buildKeyValue(datas, "振幅"));
                    list.add(StockHelper.buildKeyValue(datas, "转股价值"));
                    list.add(StockHelper.buildKeyValue(datas, "转股溢价率"));
                    list.add(StockHelper.buildKeyValue(datas, "外盘"));
                    list.add(StockHelper.buildKeyValue(datas, "委比"));
                } else {
                    list.add(StockHelper.buildKeyValue(datas, "振幅"));
                    list.add(StockHelper.buildKeyValue(datas, "今开"));
                    list.add(StockHelper.buildKeyValue(datas, "最高"));
                    list.add(StockHelper.buildKeyValue(datas, "最低"));
                    list.add(StockHelper.buildKeyValue(datas, "总手"));
                    list.add(StockHelper.buildKeyValue(datas, "金额"));
                    list.add(StockHelper.buildKeyValue(datas, "昨收"));
                    list.add(StockHelper.buildKeyValue(datas, "委比"));
                    list.add(StockHelper.buildKeyValue(datas, "内盘"));
                    list.add(StockHelper.buildKeyValue(datas, "外盘"));
                }
                break;
            case FUND:
                list.add(StockHelper.buildKeyValue(datas, "净值"));
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "昨收"));
                list.add(StockHelper.buildKeyValue(datas, "溢价"));
                list.add(StockHelper.buildKeyValue(datas, "涨停"));
                list.add(StockHelper.buildKeyValue(datas, "总手"));
                list.add(StockHelper.buildKeyValue(datas, "金额"));
                list.add(StockHelper.buildKeyValue(datas, "跌停"));
                break;
            case INDEX:
                list.add(StockHelper.buildKeyValue(datas, "振幅"));
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "总手"));
                list.add(StockHelper.buildKeyValue(datas, "金额"));
                list.add(StockHelper.buildKeyValue(datas, "昨收"));
                list.add(StockHelper.buildKeyValue(datas, "涨家"));
                list.add(StockHelper.buildKeyValue(datas, "跌家"));
                list.add(StockHelper.buildKeyValue(datas, "平家"));
                break;
            case HK_INDEX:
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "成交额"));
                list.add(StockHelper.buildKeyValue(datas, "振幅"));
                list.add(StockHelper.buildKeyValue(datas, "昨收"));
                list.add(StockHelper.buildKeyValue(datas, "涨家"));
                list.add(StockHelper.buildKeyValue(datas, "跌家"));
                list.add(StockHelper.buildKeyValue(datas, "平家"));

                break;
            case HK:
            case US:
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "换手率"));
                list.add(StockHelper.buildKeyValue(datas, "总市值"));
                list.add(StockHelper.buildKeyValue(datas, "昨收"));
                list.add(StockHelper.buildKeyValue(datas, "成交量"));
                list.add(StockHelper.buildKeyValue(datas, "成交额"));
                list.add(StockHelper.buildKeyValue(datas, "市盈率"));
                break;

            case HK_WARRANT:
            case HK_BULL_BEAR:
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "溢价"));
                list.add(StockHelper.buildKeyValue(datas, "行权价"));
                list.add(StockHelper.buildKeyValue(datas, "昨收"));
                list.add(StockHelper.buildKeyValue(datas, "成交量"));
                list.add(StockHelper.buildKeyValue(datas, "成交额"));
                list.add(StockHelper.buildKeyValue(datas, "每手"));
                break;
            case HK_ETF:
            case HK_RIGHTS:
            case US_ETF:
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "换手率"));
                list.add(StockHelper.buildKeyValue(datas, "总市值"));
                list.add(StockHelper.buildKeyValue(datas, "昨收"));
                list.add(StockHelper.buildKeyValue(datas, "成交量"));
                list.add(StockHelper.buildKeyValue(datas, "成交额"));
                list.add(StockHelper.buildKeyValue(datas, "每手"));
                break;
            case US_INDEX:
                list.add(StockHelper.buildKeyValue(datas, "今开"));
                list.add(StockHelper.buildKeyValue(datas, "最高"));
                list.add(StockHelper.buildKeyValue(datas, "最低"));
                list.add(StockHelper.buildKeyValue(datas, "昨收"));
                list.add(StockHelper.buildKeyValue(datas, "52周最高"));
                list.add(StockHelper.buildKeyValue(datas, "52周最低"));
                list.add(StockHelper.buildKeyValue(datas, "成交量"));
                list.add(StockHelper.buildKeyValue(datas, "振幅"));
                // The empty key makes updateTopInfo show an empty value in this slot.
                list.add(StockHelper.buildKeyValue(datas, ""));
                break;
            default:
                break;
        }
        if (!isDetailInfoType && (list.size() == 9 || stockType == StockHelper.StockType.HS)) {
            list.add(0, new KeyValueData("more", ""));
        }
        return list;
    }

    /**
     * Inflates the layout directly into this LinearLayout with attach set to true, stacking it
     * vertically.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.stock_detail_top_info_view, this, true);
    }

    /**
     * 展开/收起扩展信息布局
     */
    private void toggleMoreInfo(View view) {
        // The first row's visibility is the toggle state. If it is hidden, the tap shows the extra
        // layout and the first row with the up arrow; otherwise it hides both with the down arrow.
        // updateTopInfo also sets the first row, so a rebind can change what the next tap does.
        if (firstRow.getVisibility() == GONE) {
            moreInfoLayout.setVisibility(VISIBLE);
            firstRow.setVisibility(VISIBLE);
            moreInfoIcon.setImageResource(R.drawable.stock_info_up);
        } else {
            moreInfoLayout.setVisibility(GONE);
            firstRow.setVisibility(GONE);
            moreInfoIcon.setImageResource(R.drawable.stock_info_down);
        }


    }


    /**
     * Copies the stock identifiers used by onMoreClick, updateBigNews and the bond link;
     * initRequest must not be null. bindData may later replace stockMarket with the entity's own
     * market.
     */
    public void setRequestContext(ActivityRequestContext initRequest) {
        this.requestContext = initRequest;
        this.innerCode = this.requestContext.getInnerCode();
        this.stockCode = this.requestContext.getStockCode();
        this.stockName = this.requestContext.getStockName();
        this.stockMarket = this.requestContext.getStockMark();
    }

    /**
     * top info click listener
     */
    public interface TopInfoClickListener {
        /**
         * ahClick touch
         **/
        void onAhClick();

        /**
         * more requested
         */
        void onMoreRequested();

        /**
         * temporary touch
         */
        void onTemporaryClick();
    }
}
