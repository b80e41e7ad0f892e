/*
 * Shows a popup over a stock chart with the time, prices, change rate and volume of the touched
 * point. updateTouchInfo picks one of two label sets by draw type and formats the QuoteElement
 * values through StockFormatter. It then calls showTouchInfo, which in portrait places the popup
 * above the image layout through updatePopupPosition. setLayoutViews must run before the popup is
 * first shown, because updatePopupPosition reads the image layout and toolbar height it stores.
 * setStockMarket and setScrollViewSlideY supply the market-dependent formatting and the vertical
 * offset.
 */
package com.teldavan.library.chart;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.ui.stock.StockMarketHelper;
import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;
import com.norsatra.base.quote.QuoteData;
import com.norsatra.base.quote.QuoteElement;
import com.norsatra.base.settings.StockMarket;

/**
 * 长按详情视图
 */
public class ChartInfoView extends RelativeLayout {

    /**
     * Root of the popup. Its visibility is the shown or hidden state, and updatePopupPosition sets
     * its y position.
     */
    private LinearLayout klineTouchLayout;
    /**
     * Second row, visible only with the open/high/low label set.
     */
    private LinearLayout touchTwoLayout;

    private TextView touchTime;
    private TextView touchPriceTitle;
    private TextView touchPrice;
    private TextView touchAveragePriceTitle;
    private TextView touchAveragePrice;
    private TextView touchPreClosePriceTitle;
    private TextView touchPreClosePrice;
    private TextView touchMinimumPriceTitle;
    private TextView touchMinimumPrice;
    private TextView touchTurnoverTitle;
    private TextView touchTurnover;
    private TextView touchUpDownRateTitle;
    private TextView touchUpDownRate;

    /**
     * Set by setLayoutViews and subtracted from the popup's y position.
     */
    private int toolBarHeight;
    private int statusBarHeight;
    private View imageLayout;
    /**
     * Added to the popup's y position; set through setScrollViewSlideY.
     */
    private int scrollViewSlideY;
    /**
     * Market code used by setPriceText and by the StockMarketHelper and StockMarket checks. It
     * stays null until setStockMarket is called, and a null code matches none of the codes in
     * setPriceText.
     */
    private String stockMarket;

    public ChartInfoView(Context context) {
        this(context, null);
    }

    public ChartInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns -1 when no resource
     * id is found.
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Inflates with attachToRoot false, binds the child views from the inflated root, and only
     * then adds that root to this layout.
     */
    private void inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.chart_k_line_touch_layout_dt, this, false);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        klineTouchLayout = (LinearLayout) view.findViewById(R.id.k_line_touch_llayout);
        touchTwoLayout = (LinearLayout) view.findViewById(R.id.touch_two_llayout);
        touchTime = (TextView) view.findViewById(R.id.touch_time);

        touchPriceTitle = (TextView) view.findViewById(R.id.touch_price_title);
        touchPrice = (TextView) view.findViewById(R.id.touch_price);

        touchAveragePriceTitle = (TextView) view.findViewById(R.id.touch_average_price_title);
        touchAveragePrice = (TextView) view.findViewById(R.id.touch_average_price);

        touchUpDownRateTitle = (TextView) view.findViewById(R.id.touch_UpDownRate_title);
        touchUpDownRate = (TextView) view.findViewById(R.id.touch_UpDownRate);

        touchPreClosePriceTitle = (TextView) view.findViewById(R.id.touch_preclosepx_title);
        touchPreClosePrice = (TextView) view.findViewById(R.id.touch_preclosepx_txt);

        touchMinimumPriceTitle = (TextView) view.findViewById(R.id.touch_minimum_price_title);
        touchMinimumPrice = (TextView) view.findViewById(R.id.touch_minimum_price);

        touchTurnoverTitle = (TextView) view.findViewById(R.id.touch_turnover_title);
        touchTurnover = (TextView) view.findViewById(R.id.touch_turnover);
    }

    /**
     * True when StockMarketHelper reports market category 7 or 9 for the current market;
     * updateTouchInfo uses it to pick the longer time format.
     */
    public boolean isIndexMarket() {
        return StockMarketHelper.getMarketCategory(stockMarket) == 7 ||
                StockMarketHelper.getMarketCategory(stockMarket) == 9;
    }

    /**
     * Does nothing until the views are bound. Hiding sets the popup GONE. Showing acts only in
     * portrait: it toggles the second row, then positions and reveals the popup if it is not
     * already visible. Repeated calls while the popup is visible therefore keep its first
     * position.
     */
    public void showTouchInfo(boolean isShow, boolean isShowTwoLayout) {
        if (klineTouchLayout == null) return;
        if (isShow) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isShowTwoLayout) {
                    touchTwoLayout.setVisibility(View.VISIBLE);
                } else {
                    touchTwoLayout.setVisibility(View.GONE);
                }
                if (klineTouchLayout.getVisibility() != View.VISIBLE) {
                    updatePopupPosition();
                }
            }
        } else {
            klineTouchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For market codes "3", "4", "6" and "8", the value is replaced by "--" and the text color is
     * left unchanged. Otherwise the value is shown in the color StockFormatter derives from
     * upDownValue.
     */
    public void setPriceText(TextView tv, String value, int upDownValue) {
        if ("3".equals(stockMarket) ||
                "4".equals(stockMarket) ||
                "6".equals(stockMarket) ||
                "8".equals(stockMarket)) {
            tv.setText("--");
        } else {
            tv.setText(value);
            tv.setTextColor(StockFormatter.getColorByInt(upDownValue));
        }
    }

    public void hideTouchInfo() {
        showTouchInfo(false, false);
    }

    /**
     * Call this before the popup is shown. It stores the toolbar height and the image layout that
     * updatePopupPosition measures from.
     */
    public void setLayoutViews(View toolBar, View imageLayout) {
        this.toolBarHeight = StringUtils2.getViewHeight(toolBar);
        this.statusBarHeight = getStatusBarHeight(toolBar.getContext());
        this.imageLayout = imageLayout;
    }

    /**
     * Places the popup just above the image layout: the layout's on-screen y, minus the popup
     * height and toolbar height, plus the scroll offset. For example, y 600, popup 120, toolbar
     * 150 and scroll 30 give 360.
     */
    public void updatePopupPosition() {
        int[] positions = new int[2];
        imageLayout.getLocationOnScreen(positions);
        int x = positions[0];
        int y = positions[1];

        int touchLayoutHeight = StringUtils2.getViewHeight(klineTouchLayout);
        int offsetY = y - touchLayoutHeight - toolBarHeight + scrollViewSlideY;

        StringUtils2.setViewY(klineTouchLayout, offsetY);
        klineTouchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the popup for one chart point. N from model.getPoint() is passed as the digit count to
     * every formatFixedDecimal call. A null quoteTimeData leaves the popup unchanged.
     */
    public void updateTouchInfo(ATStockImageEntity model,
                                QuoteElement quoteTimeData,
                                int quoteType,
                                QuoteData quoteData,
                                int curDrawType) {
        if (quoteTimeData == null) return;
        int N = model.getPoint();
        // draw types that show price and average price
        if (curDrawType == 0 ||
                curDrawType == 18 ||
                curDrawType == 22 ||
                curDrawType == 23) {
            long quoteCurrPrice = quoteTimeData.getClose();
            long quoteLastPrice = model.lastClosePrice();
            long quoteTurnVolume = quoteTimeData.getVol();
            // Change against the model's last close. Its int cast sets the price, rate and average
            // colors.
            long upDownDiff = quoteCurrPrice - quoteLastPrice;
            int quoteUpDownValue = (int) upDownDiff;
            long turnover = quoteTimeData.getTurnover();

            String currPriceStr = StockFormatter.formatFixedDecimal(quoteCurrPrice, N);
            StockFormatter.formatFixedDecimal(quoteUpDownValue, N);
            // Change rate as a percentage times 1000, truncated. A change of 50 on a last close of
            // 1000 gives 50*100000/1000 = 5000, which is 5%.
            long quoteUpDownRateValue = upDownDiff * 100L * 1000L / quoteLastPrice;
            String quoteUpDownRateValueStr = StockFormatter.formatPercentSigned(quoteUpDownRateValue, true);
            if (!StockMarket.isGroupF(stockMarket)) {
                // Unless the market keeps raw volume, volume is divided by 100, with
                // StockFormatter.roundDigit applied to volume / 10.
                quoteTurnVolume = quoteTurnVolume / 100 + StockFormatter.roundDigit(quoteTurnVolume / 10);
            }
            StockFormatter.formatVolume(quoteTurnVolume);
            StockFormatter.formatVolume(turnover);

            // Shows the popup without the second row before any text is set in this call, so
            // positioning uses the popup's current height.
            showTouchInfo(true, false);
            touchPriceTitle.setText("价格");
            touchAveragePriceTitle.setText("均价");
            touchUpDownRateTitle.setText("涨跌幅");
            long currAveragePrice = quoteTimeData.getAverage();
            // Unless the market is in group G, the average is divided by 10 and roundDigit of the
            // full average is added. For example, 12345 becomes 1234 plus roundDigit(12345).
            if (!StockMarket.isGroupG(stockMarket)) {
                currAveragePrice = currAveragePrice / 10 + StockFormatter.roundDigit(currAveragePrice);
            }
            String currAveragePriceStr = StockFormatter.formatFixedDecimal(currAveragePrice, N);

            touchTime.setText(StringUtils2.formatTime(quoteTimeData.getTimestamp()));
            touchPrice.setText(StockFormatter.dashIfZero(currPriceStr));
            // The average goes through setPriceText, so for the listed market codes it reads "--"
            // while the price and rate still show.
            setPriceText(touchAveragePrice, StockFormatter.dashIfEmpty(currAveragePriceStr), quoteUpDownValue);
            touchUpDownRate.setText(StockFormatter.dashIfEmpty(quoteUpDownRateValueStr));

            touchPrice.setTextColor(StockFormatter.getColorByInt(quoteUpDownValue));
            touchUpDownRate.setTextColor(StockFormatter.getColorByInt(quoteUpDownValue));
        } else {
            // Open/high/low branch: changes here are measured against the element's own previous
            // close, not the model's last close.
            long currHighPrice = quoteTimeData.getHigh();
            long quoteCurrPrice = quoteTimeData.getClose();
            model.lastClosePrice();
            long currOpenPrice = quoteTimeData.getOpen();
            long currMinimumPrice = quoteTimeData.getLow();
            long preClosePrice = quoteTimeData.getPreClose();
            long quoteTurnVolume = quoteTimeData.getVol();
            long turnover = quoteTimeData.getTurnover();

            long quoteUpDownValue = quoteCurrPrice - preClosePrice;

            String currHighPriceValueStr = StockFormatter.formatFixedDecimal(currHighPrice, N);
            StockFormatter.formatFixedDecimal(quoteCurrPrice, N);
            String openPriceValueStr = StockFormatter.formatFixedDecimal(currOpenPrice, N);
            String currMinimumPriceValueStr = StockFormatter.formatFixedDecimal(currMinimumPrice, N);
            StockFormatter.formatFixedDecimal((int) quoteUpDownValue, N);
            String preClosePriceStr = StockFormatter.formatFixedDecimal(preClosePrice, N);
            // Same percentage-times-1000 rate as the first branch, but measured against
            // preClosePrice.
            String quoteUpDownRateValueStr2 = StockFormatter.formatPercentSigned(quoteUpDownValue * 100L * 1000L / preClosePrice, true);
            // Volume is scaled as in the first branch unless the market is in group F.
            String turnVolumeValueStr = StockFormatter.formatVolume(!StockMarket.isGroupF(stockMarket)
                    ? quoteTurnVolume / 100 + StockFormatter.roundDigit(quoteTurnVolume / 10) : quoteTurnVolume);
            StockFormatter.formatVolume(turnover);

            showTouchInfo(true, true);
            // The price slot shows the open and the average slot shows the high, each colored by
            // its difference from the previous close.
            touchPriceTitle.setText("今开");
            touchAveragePriceTitle.setText("最高");
            touchUpDownRateTitle.setText("涨跌幅");
            touchPreClosePriceTitle.setText("昨收");
            touchMinimumPriceTitle.setText("最低");
            touchTurnoverTitle.setText("成交量");

            // isIndexMarket selects the full time format; other markets get the short one.
            if (isIndexMarket()) {
                touchTime.setText(StringUtils2.formatTime(quoteTimeData.getTimestamp()));
            } else {
                touchTime.setText(StringUtils2.formatTimeShort(quoteTimeData.getTimestamp()));
            }
            touchPrice.setTextColor(StockFormatter.getColorByInt((int) (currOpenPrice - preClosePrice)));
            touchPrice.setText(StockFormatter.dashIfZero(openPriceValueStr));
            touchAveragePrice.setTextColor(StockFormatter.getColorByInt((int) (currHighPrice - preClosePrice)));
            touchAveragePrice.setText(StockFormatter.dashIfEmpty(currHighPriceValueStr + ""));
            // The rate color is chosen from the formatted rate string, not from a number.
            touchUpDownRate.setTextColor(StockFormatter.getColorForTheme(quoteUpDownRateValueStr2));
            touchUpDownRate.setText(StockFormatter.dashIfEmpty(quoteUpDownRateValueStr2));
            touchPreClosePrice.setText(StockFormatter.dashIfZero(preClosePriceStr));
            touchMinimumPrice.setTextColor(StockFormatter.getColorByInt((int) (currMinimumPrice - preClosePrice)));
            touchMinimumPrice.setText(StockFormatter.dashIfZero(currMinimumPriceValueStr));
            // The turnover slot shows the volume string under the volume title, always in standard
            // black.
            touchTurnover.setText(StockFormatter.dashIfEmpty(turnVolumeValueStr));
            touchTurnover.setTextColor(ContextCompat.getColor(touchTurnover.getContext(), R.color.color_standard_black));
        }
    }

    public void setScrollViewSlideY(int scrollViewSlideY) {
        this.scrollViewSlideY = scrollViewSlideY;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

}
