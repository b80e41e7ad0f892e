/*
 * A quote-detail header that shows a security's latest price, change and a grid of detail figures
 * whose titles and values are rearranged per request and market. Setup runs in order: the
 * constructors inflate the layout into this view, onFinishInflate looks up the child views and
 * pairs each detail title with its value view, and setRequestContext stores the request's codes,
 * market mark and request id. updateStockData then fills the header from an ATStockImageEntity and
 * hands off to updateDetailInfo, which relabels the grid from requestId and stockMark before text
 * sizes are fitted. updateQuoteData animates the live price fields for US-market and market-type-1
 * marks, and two click strips forward taps to listeners registered from outside.
 */
package com.teldavan.library.ui.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.data.remote.protocol.QuoteStockData;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.quote.MarketUtils;
import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;
import com.teldavan.library.utils.TextAnimationUtils;
import com.teldavan.library.widgets.ExpandableLayouts;
import com.norsatra.base.quote.QuoteData;

import java.util.HashMap;
import java.util.Map;

/**
 * 行情 顶部信息 View
 *
 */
public class QuoteDetailsTopInfoView extends LinearLayout {

    private LinearLayout topInfoLayout;
    /**
     * Rows of the detail grid that updateDetailInfo shows or hides per branch; some branches leave
     * a row's visibility as it was.
     */
    private LinearLayout quoteInfoLayout3,quoteInfoLayout4,quoteInfoLayout5;
    /**
     * Arrow rotated in step with the financing section's expansion (see rotateArrow).
     */
    private  LinearLayout detailArrow;
    private  RelativeLayout allInfoLayout;
    private  LinearLayout unfoldLayout;

    /**
     * Title views whose text updateDetailInfo rewrites per branch; each is paired in textPairs
     * with the value view beside it.
     */
    private  TextView volTitle,hsTitle,turnoverTitle,sellTitle,buyTitle,amplitudeTitle,peTitle,stockTotalValueTitle,canTradeTitle;
    private  TextView ahTitle,ahNewPrice,ahUpDownRate,ahTime,premium,premiumTitle;

    /**
     * Extra title/value pairs that only the requestId 21 and requestId 1/15 branches of
     * updateDetailInfo fill or clear.
     */
    private  TextView xsbTypeValue;
    private TextView xsbShishangNum;
    private TextView xsbTradeTypeValue;
    private TextView shishangNumTitle;
    private TextView tradeTypeTitle;
    private TextView typeValueTitle;


    private RelativeLayout ahLayout;
    private RelativeLayout temporaryLayout;
    private TextView newPrice,updown,updownRate;
    private TextView openPrice,closePrice,volView,hsValue,highPrice,lowPrice,turnoverView,sellValue,buyValue,stockTotalValueView,
                    peValue,amplitudeView,canTradeValue, delayText,callbackdateValue;
    private TextView temporaryTitle,temporaryNewPrice,temporaryUpDownRate,temporaryUpdownRate;
    private TextView temporaryStockCode;
    private  TextView callbackdateTitle;

    private TextView profitTipsText;
    private View profitTipsView;

    private ExpandableLayouts financingLayout;

    protected QuoteData imageEntity;
    /**
     * The most recent entity passed to updateStockData.
     */
    private ATStockImageEntity stockImageEntity;
    /**
     * Market mark that drives every branch in updateStockData and updateDetailInfo. It is set by
     * setRequestContext, replaced by the entity's own market when that is non-empty, and "8" is
     * rewritten to "7".
     */
    protected String stockMark;
    protected String stockCode;
    protected String innerCode;
    protected String stockName;
    protected RequestContext requestContext;
    /**
     * Request id from setRequestContext; it picks the outer branch in updateDetailInfo (16/17, 21,
     * 1/15), and any other value leaves the grid with the defaults from updateStockData.
     */
    private int requestId;
    /**
     * Price from the entity, remembered so that updateStockData can flash the price when a later
     * US-market update changes it.
     */
    private String lastNewPrice;
    /**
     * Stored after inflation and used to load the flash animation and to resolve color resources.
     */
    private Context context;

    /**
     * Each constructor inflates the layout first. The child view fields are filled only in
     * onFinishInflate, which Android calls when this view itself is inflated from XML.
     */
    public QuoteDetailsTopInfoView(Context context) {
        super(context);
        inflateLayout(context);
        this.context = context;
    }

    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        this.context = context;

    }

    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
        this.context = context;
    }

    private void inflateLayout(Context context) {
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // not of a separate root.
        LayoutInflater.from(context).inflate(R.layout.quote_details_top_info, this, true);
    }

    /**
     * 根据请求Request初始化stockMarket;
     * @param initRequest
     */
    public void setRequestContext(RequestContext initRequest) {
        // Must run before updateStockData whenever the entity may carry an empty market mark,
        // because stockMark is then read as-is and a null value throws on stockMark.equals.
        requestContext = initRequest;
        innerCode = initRequest.getInnerCode();
        stockCode = initRequest.getStockCode();
        stockName = initRequest.getStockName();
        stockMark = initRequest.getStockMark();
        requestId = initRequest.getRequestID();
    }

    public LinearLayout getTopUnfold_llayout() {
        return unfoldLayout;
    }

    /**
     * Applies a lighter, animated refresh of price, change, change rate and the day's high and
     * low. A null argument is ignored, and any exception inside is caught and printed, so a failed
     * refresh leaves the previous values on screen.
     */
    public void updateQuoteData(QuoteStockData mQuoteStockData) {
        if (mQuoteStockData == null)
        {
            return;
        }
        try {

            // Only US-market marks or marks whose market type is 1 get this refresh; for every
            // other market the call does nothing.
            if ((MarketUtils.isUsMarket(stockMark) || 1 == MarketUtils.getMarketType(stockMark))) {
                // Skips the update until updateStockData has put text into newPrice, so the
                // animations always start from a populated value.
                if (newPrice == null || updown == null || updownRate == null || StringUtils2.isEmpty(newPrice.getText().toString())) {
                    return;
                }


                // Each field uses a different helper from TextAnimationUtils: the price is
                // animated numerically, the change as plain text, and the rate with a decelerating
                // animation.
                TextAnimationUtils.setNumericTextAnimated(newPrice, mQuoteStockData.getNewPrice());
                TextAnimationUtils.setTextAnimated(updown, mQuoteStockData.getUpdown());

                TextAnimationUtils.setTextAnimatedDecelerate(updownRate, mQuoteStockData.getUpdownRate());

                // Colors are set from the signed values before stripSign removes the sign for
                // display, so a value like "+12.30" is colored as a rise but shown as "12.30".
                highPrice.setTextColor(StockFormatter.getColorForTheme(mQuoteStockData.getHighestPrice()));
                lowPrice.setTextColor(StockFormatter.getColorForTheme(mQuoteStockData.getLowestPrice()));

                TextAnimationUtils.setTextAnimatedInterpolated(highPrice, StockFormatter.stripSign(mQuoteStockData.getHighestPrice()));
                TextAnimationUtils.setTextAnimatedWithInterpolator(lowPrice, StockFormatter.stripSign(mQuoteStockData.getLowestPrice()));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the whole header from mImageEntity and keeps it as stockImageEntity. It exits early on
     * a null entity, and also once delayText has been set if newPrice was never found, so a header
     * whose views are missing only shows or hides delayText.
     */
    public void updateStockData(int requestID, ATStockImageEntity mImageEntity, QuoteData imageEntity){
        if (mImageEntity == null)
        {
            return;
        }
        stockImageEntity = mImageEntity;

        // The entity's market mark wins over the one from the request context, but only when it is
        // non-empty.
        if (!StringUtils2.isEmpty(mImageEntity.stockMarkt())){
            stockMark = mImageEntity.stockMarkt();
        }

        // Mark "8" is folded into "7" at this point, so every later check in this call and in
        // updateDetailInfo sees "7" for both.
        if ("8".equals(stockMark))
        {
            stockMark = "7";
        }

        // The delay notice can only show for mark "7" (including a folded "8") and when the entity
        // has delay text; every other case hides it.
        if (stockMark.equals("7")) {
            // 有延迟交易信息时显示
            if (!StringUtils2.isEmpty(mImageEntity.delayText()))
            {
                delayText.setVisibility(View.VISIBLE);
            }
            else{
                delayText.setVisibility(View.GONE);
            }
        }
        else{
            delayText.setVisibility(View.GONE);
        }

        if (newPrice == null)
        {
            return;
        }

        // 美股数据更新时增加动画效果提示
        if (StringUtils2.isEmpty(lastNewPrice)){
            lastNewPrice = mImageEntity.getNewPrice();
        }
        else{
            // The first non-empty price is only recorded. Later prices flash the view with the
            // stock_alpha animation, but only for US marks, and lastNewPrice moves only in that
            // case, so for other markets it keeps the first price seen.
            if (!lastNewPrice.equals(mImageEntity.getNewPrice()) && MarketUtils.isUsMarket(stockMark))
            {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha);
                newPrice.startAnimation(animation);
                lastNewPrice = mImageEntity.getNewPrice();
            }
        }

        // Default mapping of entity fields to value views. updateDetailInfo runs next and
        // overwrites many of these for the matched branch, so a field can change here and still
        // not be what ends up on screen.
        newPrice.setText(StockFormatter.stripSign(mImageEntity.getNewPrice()));
        newPrice.setTextColor(StockFormatter.getColorForTheme(mImageEntity.getMarkUp()));
        updown.setText(StockFormatter.dashIfEmpty(mImageEntity.getRise()));
        updown.setTextColor(StockFormatter.getColorForTheme(mImageEntity.getRise()));
        updownRate.setText(StockFormatter.dashIfEmpty(mImageEntity.getMarkUp()));
        updownRate.setTextColor(StockFormatter.getColorForTheme(mImageEntity.getMarkUp()));
        // The open price is colored from its own signed string, as are the high and low prices
        // below, while the close price gets text only.
        openPrice.setText(StockFormatter.stripSign(mImageEntity.getOpenPrice()));
        openPrice.setTextColor(StockFormatter.getColorForTheme(mImageEntity.getOpenPrice()));
        closePrice.setText(StockFormatter.stripSign(mImageEntity.lastClosePriceStr()));
        volView.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalVol()));
        hsValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTurnoverRatio()));
        highPrice.setText(StockFormatter.stripSign(mImageEntity.getHighPrice()));
        highPrice.setTextColor(StockFormatter.getColorForTheme(mImageEntity.getHighPrice()));
        lowPrice.setText(StockFormatter.stripSign(mImageEntity.getLowPrice()));
        lowPrice.setTextColor(StockFormatter.getColorForTheme(mImageEntity.getLowPrice()));
        turnoverView.setText(StockFormatter.dashIfEmpty(mImageEntity.outerVol()));
        sellValue.setText(StockFormatter.stripSign(mImageEntity.getTotalTurnover()));
        buyValue.setText(StockFormatter.stripSign(mImageEntity.innerVol()));
        stockTotalValueView.setText(StockFormatter.dashIfEmpty(mImageEntity.getPeratio()));
        peValue.setText(StockFormatter.dashIfEmpty(mImageEntity.amplitude()));
        amplitudeView.setText(StockFormatter.dashIfEmpty(mImageEntity.stockTotalValue()));

        // The grid is relabelled before any sizing so that adjustTextSize measures the final text.
        // Moving it after the sizing loop would fit sizes to the default values instead.
        updateDetailInfo(mImageEntity);

        // The four price cells are always sized with a length of 8, whatever their titles say.
        adjustTextSize(highPrice, 8);
        adjustTextSize(openPrice, 8);
        adjustTextSize(lowPrice, 8);
        adjustTextSize(closePrice, 8);

        // 首先，使用循环将每个 TextView 字体缩小
        for (Map.Entry<TextView, TextView> entry : textPairs.entrySet()) {
            TextView key = entry.getKey();
            TextView value = entry.getValue();
            if (key.getText().toString().length() >= 4) {
                adjustTextSize(value, 6);
            }
            else{
                adjustTextSize(value, 8);
            }
        }

        // 处理停牌，显示在updownRate控件上
        if (!StringUtils2.isEmpty(mImageEntity.getSuspend()))
        {
            // A non-empty suspension text replaces the change rate and hides the change. This runs
            // last so it overrides the rate set above and the values from updateDetailInfo. The
            // else branch restores the change view for the next normal update.
            updownRate.setText(mImageEntity.getSuspend());
            updown.setVisibility(View.GONE);
        }
        else{
            updown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rewrites grid titles, values, colors and row visibility for one entity. The outer branch is
     * picked by requestId and the inner one by stockMark. Fields a branch does not touch keep
     * whatever updateStockData or an earlier call left in them, including colors.
     */
    private void updateDetailInfo(ATStockImageEntity mImageEntity) {
        // 按请求类型和市场标识切换详情栏的标题与数值
        if (requestId == 17 || requestId == 16) {
            // Base labelling for requestIds 16 and 17: volume, turnover amount,
            // unchanged/rising/falling counts and amplitude, with the stock-value and PE cells
            // blanked and only row 3 shown.
            volTitle.setText("成交量");
            hsTitle.setText("成交额");
            turnoverTitle.setText("平家数");
            sellTitle.setText("振　幅");
            buyTitle.setText("涨家数");
            amplitudeTitle.setText("跌家数");
            stockTotalValueView.setText("");
            stockTotalValueTitle.setText("");
            quoteInfoLayout3.setVisibility(View.VISIBLE);
            quoteInfoLayout4.setVisibility(View.GONE);
            quoteInfoLayout5.setVisibility(View.GONE);
            peValue.setText("");
            peTitle.setText("");
            volView.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalVol()));
            hsValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalTurnover()));
            turnoverView.setText(StockFormatter.dashIfEmpty(mImageEntity.getUnchange()));
            sellValue.setText(StockFormatter.dashIfEmpty(mImageEntity.amplitude()));
            buyValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getBullish()));
            amplitudeView.setText(StockFormatter.dashIfEmpty(mImageEntity.getBearish()));
            stockTotalValueTitle.setText("");
            stockTotalValueView.setText("");
            peTitle.setText("");
            peValue.setText("");

            // Mark "8" was already turned into "7" in updateStockData, so with that caller only
            // the "6" branch below can change this layout.
            if ("8".equals(stockMark) || "6".equals(stockMark))
            {
                if ("8".equals(stockMark))
                {
                    quoteInfoLayout3.setVisibility(View.GONE);
                    hsTitle.setText("成交量");
                    hsValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalVol()));
                    volTitle.setText("振　幅");
                    volView.setText(StockFormatter.dashIfEmpty(mImageEntity.amplitude()));

                    sellTitle.setText("52周最高");
                    sellValue.setText(StockFormatter.stripSign(mImageEntity.innerVol()));
                    sellValue.setTextColor(StockFormatter.getColorForTheme(mImageEntity.innerVol()));
                    buyTitle.setText("52周最低");
                    buyValue.setText(StockFormatter.stripSign(mImageEntity.outerVol()));
                    buyValue.setTextColor(StockFormatter.getColorForTheme(mImageEntity.outerVol()));

                    turnoverTitle.setText("");
                    turnoverView.setText("");
                }
                else if ("6".equals(stockMark))
                {
                    volTitle.setText("振　幅");
                    volView.setText(StockFormatter.dashIfEmpty(mImageEntity.amplitude()));
                    hsTitle.setText("成交额");
                    hsValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalTurnover()));
                    sellTitle.setText("52周最高");
                    amplitudeTitle.setText("52周最低");
                    turnoverTitle.setText("平家数");
                    buyTitle.setText("涨家数");
                    stockTotalValueTitle.setText("跌家数");
                    // Mark "6" makes the stock-value title and value visible again, since the base
                    // labelling above emptied them.
                    stockTotalValueTitle.setVisibility(View.VISIBLE);

                    sellValue.setText(StockFormatter.stripSign(mImageEntity.innerVol()));
                    sellValue.setTextColor(StockFormatter.getColorForTheme(mImageEntity.innerVol()));
                    amplitudeView.setText(StockFormatter.stripSign(mImageEntity.outerVol()));
                    amplitudeView.setTextColor(StockFormatter.getColorForTheme(mImageEntity.outerVol()));
                    buyValue.setText(StockFormatter.stripSign(mImageEntity.getBullish()));
                    turnoverView.setText(StockFormatter.stripSign(mImageEntity.getUnchange()));
                    stockTotalValueView.setText(StockFormatter.dashIfEmpty(mImageEntity.getBearish()));
                    stockTotalValueView.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (requestId == 21) {
            // For requestId 21, marks "17" and "18" share the layout in the else branch. Marks "5"
            // and "21" get the layout below, and any other mark leaves the grid as updateStockData
            // set it.
            if (!stockMark.equals("17") && !stockMark.equals("18")) {
                if (stockMark.equals("5") || stockMark.equals("21")) {
                    volTitle.setText("振　幅");
                    volView.setText(StockFormatter.dashIfEmpty(mImageEntity.amplitude()));
                    hsTitle.setText("换手率");
                    hsValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTurnoverRatio()));
                    sellTitle.setText("52周最高");
                    buyTitle.setText("成交量");
                    turnoverTitle.setText("委　比");
                    amplitudeTitle.setText("52周最低");
                    stockTotalValueTitle.setText("成交额");
                    stockTotalValueView.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalTurnover()));
                    peTitle.setText("量　比");
                    canTradeTitle.setText("市　值");
                    canTradeValue.setText(StockFormatter.dashIfEmpty(mImageEntity.stockTotalValue()));

                    // The 52-week high and low are read from innerVol and outerVol and colored
                    // from their own signed strings.
                    sellValue.setText(StockFormatter.stripSign(mImageEntity.innerVol()));
                    sellValue.setTextColor(StockFormatter.getColorForTheme(mImageEntity.innerVol()));
                    amplitudeView.setText(StockFormatter.stripSign(mImageEntity.outerVol()));
                    amplitudeView.setTextColor(StockFormatter.getColorForTheme(mImageEntity.outerVol()));
                    buyValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalVol()));
                    turnoverView.setText(StockFormatter.stripSign(mImageEntity.wratio()));
                    turnoverView.setTextColor(StockFormatter.getColorForTheme(mImageEntity.wratio()));
                    peValue.setText(StockFormatter.stripSign(mImageEntity.qratio()));

                    quoteInfoLayout4.setVisibility(View.VISIBLE);
                    quoteInfoLayout5.setVisibility(View.GONE);

                    // Marks "5" and "21" fill the extra pair with the same fields. The split only
                    // matters if one of them is changed later.
                    if (stockMark.equals("5")) {
                        shishangNumTitle.setText("市盈率");
                        xsbShishangNum.setText(mImageEntity.getPeratio());
                        tradeTypeTitle.setText("每　手");
                        xsbTradeTypeValue.setText(mImageEntity.getCirculation());
                    } else if (stockMark.equals("21")) {
                        shishangNumTitle.setText("市盈率");
                        xsbShishangNum.setText(mImageEntity.getPeratio());
                        tradeTypeTitle.setText("每　手");
                        xsbTradeTypeValue.setText(mImageEntity.getCirculation());
                    }
                }
            }
            else {
                // Marks "17" and "18" show rows 3 and 4 and share the first eight cells. They
                // differ only in which fields feed the remaining cells, decided just below.
                quoteInfoLayout3.setVisibility(View.VISIBLE);
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.GONE);

                volTitle.setText("成交额");
                volView.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalTurnover()));
                hsTitle.setText("成交量");
                hsValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalVol()));
                sellTitle.setText("溢　价");
                sellValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTurnoverRatio()));
                buyTitle.setText("街货比");
                buyValue.setText(StockFormatter.dashIfEmpty(mImageEntity.outerVol()));
                turnoverTitle.setText("行权价");
                turnoverView.setText(StockFormatter.stripSign(mImageEntity.innerVol()));
                amplitudeTitle.setText("实际杠杆");
                amplitudeView.setText(StockFormatter.stripSign(mImageEntity.stockTotalValue()));

                // Mark "18" takes this branch and "17" the else branch; the two place the expiry,
                // days-left and lot-size fields in different cells.
                if (!stockMark.equals("17")) {
                    stockTotalValueTitle.setText("到期日");
                    stockTotalValueView.setText(StockFormatter.stripSign(mImageEntity.getPeratio()));
                    peTitle.setText("剩余天数");
                    peValue.setText(StockFormatter.dashIfEmpty(mImageEntity.restdaycount()));
                    canTradeTitle.setText("引申波幅");
                    canTradeValue.setText(StockFormatter.dashIfEmpty(mImageEntity.amplitude()));

                    shishangNumTitle.setText("最后交易");
                    xsbShishangNum.setText(StockFormatter.dashIfEmpty(mImageEntity.callbackdate()));
                    tradeTypeTitle.setText("每　手");
                    xsbTradeTypeValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getCirculation()));
                } else {
                    stockTotalValueTitle.setText("到期日");
                    stockTotalValueView.setText(StockFormatter.stripSign(mImageEntity.amplitude()));
                    peTitle.setText("回收价");
                    peValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getPeratio()));
                    canTradeTitle.setText("每　手");
                    canTradeValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getCirculation()));

                    shishangNumTitle.setText("最后交易");
                    xsbShishangNum.setText(StockFormatter.dashIfEmpty(mImageEntity.callbackdate()));
                    tradeTypeTitle.setText("剩余天数");
                    xsbTradeTypeValue.setText(StockFormatter.dashIfEmpty(mImageEntity.restdaycount()));
                }
            }
        }
        else if (requestId == 1 || requestId == 15) {
            // Within requestIds 1 and 15, only marks "22", "7", "12" and "13" are relabelled;
            // other marks keep the defaults.
            if (stockMark.equals("22"))
            {
                quoteInfoLayout3.setVisibility(View.VISIBLE);
                quoteInfoLayout4.setVisibility(View.GONE);
                quoteInfoLayout5.setVisibility(View.GONE);

                volTitle.setText("振　幅");
                volView.setText(StockFormatter.dashIfEmpty(mImageEntity.amplitude()));
                hsTitle.setText("成交额");
                hsValue.setText(StockFormatter.stripSign(mImageEntity.getTotalTurnover()));
                sellTitle.setText("外　盘");
                sellValue.setText(StockFormatter.dashIfEmpty(mImageEntity.outerVol()));
                amplitudeTitle.setText("内　盘");
                amplitudeView.setText(StockFormatter.stripSign(mImageEntity.innerVol()));
                buyTitle.setText("成交量");
                buyValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalVol()));
                turnoverTitle.setText("委　比");
                turnoverView.setText(StockFormatter.stripSign(mImageEntity.wb()));
                turnoverView.setTextColor(StockFormatter.getColorForTheme(mImageEntity.wb()));
                stockTotalValueTitle.setText("");
                stockTotalValueView.setText("");
                peTitle.setText("");
                peValue.setText("");
            }
            else if (stockMark.equals("7")) {
                // Mark "7", which also covers a folded "8", is the only branch that shows all
                // three extra rows.
                quoteInfoLayout3.setVisibility(View.VISIBLE);
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.VISIBLE);

                volTitle.setText("振　幅");
                volView.setText(StockFormatter.dashIfEmpty(mImageEntity.amplitude()));
                hsTitle.setText("换手率");
                hsValue.setText(StockFormatter.dashIfEmpty(mImageEntity.turnoverrate()));

                sellTitle.setText("52周最高");
                sellValue.setText(StockFormatter.stripSign(mImageEntity.innerVol()));
                sellValue.setTextColor(StockFormatter.getColorForTheme(mImageEntity.innerVol()));
                buyTitle.setText("成交量");
                buyValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalVol()));
                turnoverTitle.setText("委　比");
                turnoverView.setText(StockFormatter.stripSign(mImageEntity.wratio()));
                turnoverView.setTextColor(StockFormatter.getColorForTheme(mImageEntity.wratio()));

                amplitudeTitle.setText("52周最低");
                amplitudeView.setText(StockFormatter.stripSign(mImageEntity.outerVol()));
                amplitudeView.setTextColor(StockFormatter.getColorForTheme(mImageEntity.outerVol()));
                stockTotalValueTitle.setText("成交额");
                stockTotalValueView.setText(StockFormatter.dashIfEmpty(mImageEntity.litotalvaluetrade()));
                peTitle.setText("量　比");
                peValue.setText(StockFormatter.stripSign(mImageEntity.qratio()));

                // An isEtf value of exactly 1 shows the lot size in the can-trade cell and leaves
                // the xsb and callback-date cells as they were. Any other value shows market
                // value, PE, lot size and earnings per share, and blanks the type pair.
                if (mImageEntity.isEtf()==1)
                {
                    hsTitle.setText("换手率");
                    hsValue.setText(StockFormatter.dashIfEmpty(mImageEntity.turnoverrate()));
                    canTradeTitle.setText("每手");
                    canTradeValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getCirculation()));
                }
                else
                {
                    // 市　值
                    canTradeTitle.setText("市　值");
                    canTradeValue.setText(StockFormatter.dashIfEmpty(mImageEntity.stockTotalValue()));

                    shishangNumTitle.setText("市盈率");
                    xsbShishangNum.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalTurnover()));
                    tradeTypeTitle.setText("每　手");
                    xsbTradeTypeValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getCirculation()));

                    // 每股收益
                    callbackdateTitle.setText("每股收益");
                    callbackdateValue.setText(StockFormatter.dashIfEmpty(mImageEntity.perunitincome()));

                    typeValueTitle.setText("");
                    xsbTypeValue.setText("");
                }
            }
            else if ("12".equals(stockMark) || "13".equals(stockMark)) {
                // Marks "12" and "13" set rows 4 and 5 but leave row 3's visibility unchanged, and
                // they blank the extra xsb pairs.
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.GONE);

                volTitle.setText("振　幅");
                volView.setText(StockFormatter.dashIfEmpty(mImageEntity.amplitude()));
                hsTitle.setText("换手率");
                hsValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getTurnoverRatio()));
                sellTitle.setText("外　盘");
                sellValue.setText(StockFormatter.dashIfEmpty(mImageEntity.outerVol()));
                amplitudeTitle.setText("内　盘");
                amplitudeView.setText(StockFormatter.stripSign(mImageEntity.innerVol()));
                buyTitle.setText("总市值");
                buyValue.setText(StockFormatter.dashIfEmpty(mImageEntity.stockTotalValue()));

                stockTotalValueTitle.setText("流通值");
                stockTotalValueView.setText(StockFormatter.dashIfEmpty(mImageEntity.getCirculation()));
                turnoverTitle.setText("成交量");
                turnoverView.setText(StockFormatter.dashIfEmpty(mImageEntity.getTotalVol()));
                peTitle.setText("成交额");
                peValue.setText(StockFormatter.stripSign(mImageEntity.getTotalTurnover()));
                canTradeTitle.setText("市盈率");
                canTradeValue.setText(StockFormatter.dashIfEmpty(mImageEntity.getPeratio()));

                shishangNumTitle.setText("");
                xsbShishangNum.setText("");
                tradeTypeTitle.setText("");
                xsbTradeTypeValue.setText("");
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // Binds every child view by id once inflation is complete. Everything else in this class
        // reads these fields, so none of the update methods can fill anything before this has run.
        super.onFinishInflate();

        topInfoLayout = (LinearLayout)findViewById(R.id.top_info_llayout);
        financingLayout = (ExpandableLayouts)findViewById(R.id.expandable_financing);
        detailArrow = (LinearLayout)findViewById(R.id.top_detail_arrow);
        allInfoLayout = (RelativeLayout)findViewById(R.id.top_all_info_llayout);
        unfoldLayout = (LinearLayout)findViewById(R.id.top_unfold_llayout);

        newPrice = (TextView)findViewById(R.id.newPrice);
        updown = (TextView)findViewById(R.id.updown);
        updownRate = (TextView)findViewById(R.id.updownRate);
        openPrice = (TextView)findViewById(R.id.openPrice);
        closePrice = (TextView)findViewById(R.id.closePrice);
        volView = (TextView)findViewById(R.id.volView);
        hsValue = (TextView)findViewById(R.id.hsValue);
        highPrice = (TextView)findViewById(R.id.highPrice);
        lowPrice = (TextView)findViewById(R.id.lowPrice);
        turnoverView = (TextView)findViewById(R.id.turnoverView);
        sellValue = (TextView)findViewById(R.id.sellValue);
        buyValue = (TextView)findViewById(R.id.buyValue);
        stockTotalValueView = (TextView)findViewById(R.id.stockTotalValue);
        peValue = (TextView)findViewById(R.id.peValue);
        amplitudeView = (TextView)findViewById(R.id.amplitudeView);
        canTradeValue = (TextView)findViewById(R.id.canTradeValue);
        delayText = (TextView)findViewById(R.id.delayText);

        volTitle = (TextView)findViewById(R.id.volTitle);
        hsTitle = (TextView)findViewById(R.id.hsTitleView);
        turnoverTitle = (TextView)findViewById(R.id.turnoverTitleView);
        sellTitle = (TextView)findViewById(R.id.sellTitleView);
        buyTitle = (TextView)findViewById(R.id.buyTitleView);
        stockTotalValueTitle = (TextView)findViewById(R.id.stockTotalValueTitleView);
        peTitle = (TextView)findViewById(R.id.peTitleView);
        amplitudeTitle = (TextView)findViewById(R.id.amplitudeTitleView);
        canTradeTitle = (TextView)findViewById(R.id.canTradeTitleView);

        ahLayout = (RelativeLayout)findViewById(R.id.ahLayout);
        ahTitle = (TextView)findViewById(R.id.ahTitle);
        ahNewPrice = (TextView)findViewById(R.id.ahNewPrice);
        ahUpDownRate = (TextView)findViewById(R.id.ahUpDownRate);
        ahTime = (TextView)findViewById(R.id.ahTime);
        premium = (TextView)findViewById(R.id.premium);
        premiumTitle = (TextView)findViewById(R.id.premiumTitle);

        xsbTypeValue = (TextView)findViewById(R.id.xsb_typeValue);
        shishangNumTitle = (TextView)findViewById(R.id.shishangNumTitle);
        xsbShishangNum = (TextView)findViewById(R.id.xsb_shishangNum);
        tradeTypeTitle = (TextView)findViewById(R.id.tradeTypeValueTitle);
        xsbTradeTypeValue = (TextView)findViewById(R.id.xsb_tradeTypeValue);
        typeValueTitle = (TextView)findViewById(R.id.typeValueTitle);
        quoteInfoLayout5 = (LinearLayout)findViewById(R.id.quoteInfollayout5Layout);
        quoteInfoLayout4 = (LinearLayout)findViewById(R.id.quoteInfollayout4Layout);
        quoteInfoLayout3 = (LinearLayout)findViewById(R.id.quoteInfollayout3Layout);

        callbackdateValue = (TextView)findViewById(R.id.callbackdateValue);
        callbackdateTitle = (TextView)findViewById(R.id.callbackdateTitle);

        temporaryLayout = (RelativeLayout)findViewById(R.id.temporary_rlayout);
        temporaryTitle = (TextView)findViewById(R.id.tTitle);
        temporaryNewPrice = (TextView)findViewById(R.id.tNewPrice);
        temporaryUpDownRate = (TextView)findViewById(R.id.tUpDownRate);
        temporaryUpdownRate = (TextView)findViewById(R.id.tUpdownrate);
        temporaryStockCode = (TextView)findViewById(R.id.t_stock_code);

        profitTipsView = findViewById(R.id.profitTips);
        profitTipsText = (TextView)findViewById(R.id.profitTipsText);

        // 标题与数值控件的映射关系
        textPairs.put(volTitle, volView);
        // Each entry is sized independently in updateStockData, so the HashMap's unordered
        // iteration does not affect the result.
        textPairs.put(hsTitle, hsValue);
        textPairs.put(sellTitle, sellValue);
        textPairs.put(buyTitle, buyValue);
        textPairs.put(turnoverTitle, turnoverView);
        textPairs.put(amplitudeTitle, amplitudeView);
        textPairs.put(stockTotalValueTitle, stockTotalValueView);
        textPairs.put(peTitle, peValue);
        textPairs.put(canTradeTitle, canTradeValue);
        textPairs.put(shishangNumTitle, xsbShishangNum);
        textPairs.put(tradeTypeTitle, xsbTradeTypeValue);
        textPairs.put(callbackdateTitle, callbackdateValue);
        textPairs.put(typeValueTitle, xsbTypeValue);


        // The expansion fraction is passed straight to rotateArrow, so the arrow turns as the
        // financing section opens or closes.
        financingLayout.setOnExpansionUpdateListener(expansionFraction -> {
            rotateArrow(expansionFraction);
        });

        // Taps on the two strips are only forwarded; the strips do nothing unless the matching
        // listener has been set.
        ahLayout.setOnClickListener(view -> {
            onAhLayoutClick(view);
        });

        temporaryLayout.setOnClickListener(view -> {
            onTemporaryLayoutClick(view);
        });
    }

    private void rotateArrow(float expansion) {
        // The expansion fraction maps linearly to degrees: 0 gives 0°, 0.5 gives 90° and 1 gives
        // 180°, which points the arrow the other way when the section is fully open.
        detailArrow.setRotation(expansion*180);
    }

    private void onAhLayoutClick(View view) {
        // No listener registered means the tap is dropped.
        if (ahListener != null)
            ahListener.onClick();
    }

    private void onTemporaryLayoutClick(View view) {
        if (temporaryListener != null)
            temporaryListener.onClick();
    }

    /**
     * Title-to-value pairs filled in onFinishInflate; updateStockData uses them to pick each value
     * view's text size from the length of its title.
     */
    private Map<TextView, TextView> textPairs = new HashMap<>();

    /**
     * 设置字体大小，但要确保字串能完整展示
     * @param txtView
     * @param infolength 字串长度
     */
    private void adjustTextSize(TextView txtView, int infolength) {
        // The size comes from StockFormatter.getTextSizeByWidth, given the current text, the fixed
        // bounds 10 and 12, and infolength, and is applied in sp. Text must be set before this
        // call, because the size is measured from it.
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.getTextSizeByWidth(txtView.getText().toString(), 10, 12, infolength));
    }

    public interface OnAhLayoutClickListener {//定义点击事件
        void onClick();
    }
    ;

    /**
     * Receives taps on ahLayout; at most one listener at a time, and a later call to the setter
     * replaces it.
     */
    private OnAhLayoutClickListener ahListener;

    public void setOnAhLayoutOnCLickListener(OnAhLayoutClickListener listener) {//绑定点击事件
        ahListener = listener;
    }

    public interface OnTLayoutClickListener {//定义点击事件
        void onClick();
    };

    /**
     * Receives taps on the temporary-code strip; at most one listener at a time, replaced by each
     * call to the setter.
     */
    private OnTLayoutClickListener temporaryListener;

    public void setOnTLayoutOnCLickListener(OnTLayoutClickListener listener) {
        temporaryListener = listener;
    }

    /**
     * Shows the linked-quote strip only when the entity has a non-empty ahNewPrice, and fills
     * price, change rate, time, premium and title. For marks "7" and "17"/"18" it then replaces
     * some of those fields with market-specific ones.
     */
    private void updateAhInfo(ATStockImageEntity stockImageEntity, QuoteData imageEntity) {
        if (!StringUtils2.isEmpty(stockImageEntity.ahNewPrice())) {
            ahLayout.setVisibility(View.VISIBLE);
            ahNewPrice.setText(StockFormatter.stripSign(stockImageEntity.ahNewPrice()));
            ahUpDownRate.setTextColor(StockFormatter.getColorForTheme(stockImageEntity.ahUpDownRate()));
            ahUpDownRate.setText(StockFormatter.dashIfEmpty(stockImageEntity.ahUpDownRate()));
            ahTime.setText(stockImageEntity.ahTime());
            premium.setText(stockImageEntity.ahPremium());
            ahTitle.setText(stockImageEntity.ahType());

            ahTitle.setTextColor(context.getResources().getColor(R.color.color_standard_blue));

            if ("7".equals(stockMark)) {
                // exvisible decides visibility only when it is exactly "1" or "0" and imageEntity
                // is non-null; any other value keeps the strip visible as set above.
                if (imageEntity != null && "1".equals(stockImageEntity.exvisible())) {
                    ahLayout.setVisibility(View.VISIBLE);
                } else if (imageEntity != null && "0".equals(stockImageEntity.exvisible())) {
                    ahLayout.setVisibility(View.GONE);
                }
                // For mark "7" the rate cell shows the absolute change and the time cell shows the
                // change rate, colored from its sign.
                ahUpDownRate.setTextColor(StockFormatter.getColorForTheme(stockImageEntity.ahUpDown()));
                ahUpDownRate.setText(StockFormatter.dashIfEmpty(stockImageEntity.ahUpDown()));

                ahTime.setTextColor(StockFormatter.getColorForTheme(stockImageEntity.ahUpDownRate()));
                ahTime.setText(stockImageEntity.ahUpDownRate());
            }
            else if ("17".equals(stockMark) || "18".equals(stockMark)) {
                // For marks "17" and "18" the strip is restyled only when a linked stock name
                // exists: no title background, the premium title and time hidden, and the premium
                // cell showing the change rate.
                if (!StringUtils2.isEmpty(stockImageEntity.ahStockName())) {
                    ahTitle.setBackgroundResource(0);
                    ahTitle.setTextColor(context.getResources().getColor(R.color.color_first_text));
                    ahLayout.setVisibility(View.VISIBLE);
                    premiumTitle.setVisibility(View.GONE);
                    ahTime.setVisibility(View.GONE);
                    ahTitle.setText(stockImageEntity.ahStockName());
                    ahNewPrice.setText(StockFormatter.stripSign(stockImageEntity.ahNewPrice()));
                    ahUpDownRate.setTextColor(StockFormatter.getColorForTheme(stockImageEntity.ahUpDown()));
                    ahUpDownRate.setText(StockFormatter.dashIfEmpty(stockImageEntity.ahUpDown()));
                    premium.setTextColor(StockFormatter.getColorForTheme(stockImageEntity.ahUpDownRate()));
                    premium.setText(StockFormatter.dashIfEmpty(stockImageEntity.ahUpDownRate()));
                }
            }
        }
        else
            ahLayout.setVisibility(View.GONE);
    }

    private void updateTemporaryInfo(ATStockImageEntity stockImageEntity) {
        // The temporary-code strip is filled only when switchhastempcode is exactly 1. Otherwise
        // its visibility and contents are left as they were.
        if (1 == stockImageEntity.switchhastempcode()) {
            temporaryLayout.setVisibility(View.VISIBLE);
            temporaryTitle.setText(stockImageEntity.switchtitle());
            temporaryTitle.setBackgroundResource(R.drawable.quote_details_top_info_view_ahlayout_dt);
            temporaryTitle.setTextColor(context.getResources().getColor(R.color.color_standard_blue));
            temporaryNewPrice.setText(stockImageEntity.switchnowv());
            temporaryUpDownRate.setText(StockFormatter.dashIfEmpty(stockImageEntity.switchupdown()));
            temporaryUpDownRate.setTextColor(StockFormatter.getColorForTheme(stockImageEntity.switchupdown()));
            temporaryUpdownRate.setVisibility(View.VISIBLE);
            temporaryUpdownRate.setText(StockFormatter.dashIfEmpty(stockImageEntity.switchupdownrate()));
            temporaryUpdownRate.setTextColor(StockFormatter.getColorForTheme(stockImageEntity.switchupdownrate()));
            // The code line is the show title and the symbol joined by a colon, for example "A"
            // and "123" give "A:123".
            temporaryStockCode.setText(String.format("%s:%s", stockImageEntity.switchshowtitle(), stockImageEntity.switchsymbol()));

            // A non-empty suspension text replaces the change and hides the change-rate view, the
            // same way updateStockData handles suspension for the main price.
            if (!StringUtils2.isEmpty(stockImageEntity.switchsuspend()))
            {
                temporaryUpDownRate.setText(stockImageEntity.switchsuspend());
                temporaryUpdownRate.setVisibility(View.GONE);
            }
        }
    }
}
