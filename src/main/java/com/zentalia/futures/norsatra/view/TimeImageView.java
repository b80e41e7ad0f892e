package com.zentalia.futures.norsatra.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.View;
import com.zentalia.futures.norsatra.common.TargetManager;
import com.zentalia.futures.norsatra.data.IElementData;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.viewinteface.QuoteIndex;
import com.zentalia.futures.norsatra.viewinteface.QuoteKLine;
import java.util.Map;
import skin.support.widget.SkinCompatSupportable;
import android.text.TextUtils;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.common.DrawType;
import android.graphics.Color;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;
import java.util.HashMap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.MotionEvent;
import com.norsatra.base.R;
import java.math.BigDecimal;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewParent;
import android.util.AttributeSet;

/**
 * Implements the skin library's SkinCompatSupportable so applySkin can reset the basis/spot
 * colours; init also calls applySkin once, so those colours are set before the first draw.
 */
public class TimeImageView extends View implements SkinCompatSupportable {
    /**
     * Static, so one paint is shared by every TimeImageView: whichever view first calls
     * getRTLinearPaint fixes the gradient to its own imageRect. resetLinearPaint and
     * resetDrawState null it so the next intraday draw rebuilds it for the current rectangle.
     */
    private static Paint rtLinearPaint;

    /**
     * 执行绘制的类型
     */
    private int drawType = 0;

    private boolean isHorizontalBoo;// 是否横屏
    private Context context;
    /**
     * Plot area supplied by setDrawRect. Almost every mapping between data index, price and pixel
     * reads it, so setDrawRect must run before any draw, touch or viewport call.
     */
    private Rect imageRect;
    private Paint paint;
    /**
     * One Path reused by getRtPath for fills and bars; each call resets it, so a caller must
     * finish drawing one path before asking for the next.
     */
    private Path rtPath;// 分时图的走势path
    private QuoteKLine quoteKLine;
    private QuoteIndex quoteIndex;
    /**
     * Data source set by setImageData and read on every draw; elements are reached by index
     * through elementAt.
     */
    private IEntityData imageData;
    private Rect topTargetRect;
    private Rect rightRect;
    private Rect leftRect;
    private Rect volRect;// 画指标的矩形，
    private Rect bottomRect;//画下面的基差
    /**
     * Pixel width of one candle slot in candlestick mode; changed by pinch and ratio zoom
     * (changeKLineWidth, scaleKLineWidth) and reset from resources on a fresh data load.
     */
    private int kLineWidth = 8;// k线宽度
    private int kLineMaxWidth;// k线最大宽度
    private int kLineMinWidth;// k线最小宽度
    /**
     * Number of candle slots that fit in imageRect at the current kLineWidth, i.e. width /
     * kLineWidth truncated.
     */
    private int kLineNum;// 屏幕能显示的k线数量
    /**
     * Pixel step applied per pinch event by changeKLineWidth; the width only moves when the result
     * stays inside [kLineMinWidth, kLineMaxWidth].
     */
    private int kLineStep = 0;//
    /**
     * Height reserved between the price and volume areas, about one and a half text lines;
     * computed in setDrawRect and passed to the crosshair Y helpers.
     */
    private int volInfoHeight;// 画量能信息的高度
    private int volumeAreaHeight;// 量能区域高度
    /**
     * Pixel height of the upper price area as laid out by setDrawRect. drawRT declares a local of
     * the same name holding a price range, so inside that method this field is written as
     * this.chartAreaHeight.
     */
    private int chartAreaHeight;// 图形区域高度
    /**
     * Data index of the crosshair, or of the latest element while the crosshair is hidden.
     * moveIndex, initKLine, setDrawIndexLine and setImageData keep it inside the data;
     * resetDrawState sets it to -1.
     */
    private int indexPosi;
    //K线数据落后的距离。
    private int kLineIndexOffset;
    private int klTargetSpace;// K线和数据间的间隔

    private int imageWidth;
    private int imageHeight;
    /**
     * Size of imageData cached in setImageData; the intraday, futures/spot and ranking loops and
     * moveIndex use this value rather than calling size().
     */
    private int imageDataSize;

    private SharedPreferences sp;

    /**
     * Price and volume extremes of the visible candles plus any overlay lines, written by
     * calcKLineCurrentMax; in candlestick mode getMaxPrice, getMinPrice and getVoltotalMaxPrice
     * return these instead of scanning the data.
     */
    private long kMaxPrice;
    private long kMinPrice;
    private long kQuanMax;

    private Paint basisPaint;
    private Paint iaLinearPaint;
    private int[] interestALinearColor;
    private Paint interestALinearPaint;
    private DashPathEffect qslPathEffect;
    private int rectPadding;
    private int[] spotGoodsLinearColor;
    private Paint spotGoodsLinearPaint;
    private Paint spotGoodsPaint;
    /**
     * Indicator parameter strings copied from TargetManager.target_value when an indicator is
     * first computed; entries are parsed with Integer.parseInt or Integer.valueOf where used, so a
     * non-numeric entry throws NumberFormatException.
     */
    private String[] target_BIAS;
    private String[] target_BOLL;
    private String[] target_CCI;
    private String[] target_DMI;
    private String[] target_KDJ;
    private String[] target_MA;
    private String[] target_MACD;
    private String[] target_MSG;
    private String[] target_QSL;
    private String[] target_ROC;
    private String[] target_RSI;
    private String[] target_TR;
    private String[] target_WR;
    private float trTextWidth;
    private int textSize = 16;
    /**
     * Upper bound in pixels for the basis bar width in drawIAContent.
     */
    private int ia_bottom_max_width = 6;
    private boolean isDrawIndexLine = false;
    private int RTPriceLineColor = -16612354;
    /**
     * Gradient colours for the area under the intraday price line, consumed by getRTLinearPaint.
     */
    private int[] mShadowColors = {865586431, 429378815};
    private int RTAveragePriceLineColor = -37069;
    private int borderColor = -15263459;
    private int markTextColor = -7759963;
    private boolean isShowAverageLine = false;
    /**
     * MA overlay cache keyed "5", "10", "30", "40" and "60". The keys name slot positions only;
     * the real periods come from target_MA, so key "5" holds the series for target_MA[0] whatever
     * its value.
     */
    private Map<String, long[]> averageMap = null;
    private int colorAvlData5 = -7759963;
    private int colorAvlData10 = -16612354;
    private int colorAvlData30 = -42991;
    private int colorAvlData40 = -10108645;
    private int colorAvlData60 = -2313705;
    private int colorTarget1 = -16396338;
    private int colorTarget2 = -348849;
    private int colorTarget3 = -3407668;
    private int colorTarget4 = -16733893;
    private int colorTargetMsg = -11625985;
    private int colorTargetMsg100Y = -2138466395;
    private int colorTargetMsg80Y = -37069;
    private int colorTargetMsg10Y = -16733893;
    private int colorTargetMsgloss10Y = -2138466395;
    /**
     * First index (msgTime - 1) at which drawKLine plots the MSG line; getMsgData itself uses a
     * literal 9-bar window, matching this value.
     */
    private int msgTime = 9;
    /**
     * Periods that gate drawing of the two TR lines in drawKLine; they match the literal 6 and 13
     * periods used by getTrData.
     */
    private int trTime6 = 6;
    private int trTime13 = 13;
    private int colorQslBull = -45999;
    private int colorQslBear = -16733893;
    private Map<String, long[]> bollMap = null;
    private Map<String, float[]> macdMap = null;
    private Map<String, double[]> rsiMap = null;
    private Map<String, int[]> kdjMap = null;
    private Map<String, int[]> biasMap = null;
    private Map<String, int[]> cciMap = null;
    private Map<String, int[]> wrMap = null;
    private Map<String, float[]> dmiMap = null;
    private Map<String, int[]> rocMap = null;
    private Map<String, double[]> msgMap = null;
    private Map<String, int[]> qslMap = null;
    private Map<String, double[]> trMap = null;
    private String klDescription = "\u65e5\u7ebf";
    private String targetDescription = "VOL";
    private String fqDescription = "\u9664\u6743";
    private int lineWidth = 0;
    private int fundType = -1;
    private String loadDataStr = "\u52a0\u8f7d\u6570\u636e  ";
    private String loadingDataStr = "\u52a0\u8f7d\u4e2d...  ";
    /**
     * Finger distance at the previous pinch event; onMultiTouch compares against it and then
     * overwrites it, so each move event zooms at most one step.
     */
    private float oldDist = 1.0F;
    /**
     * Touch-down position recorded by GestureListener.onDown; dispatchTouchEvent measures drift
     * from it to decide whether a vertical drag belongs to the parent, and onTouchEvent uses it to
     * tell a tap from a drag.
     */
    private float startTouchX = 0.0F;
    private float startTouchY = 0.0F;
    private float trTextHeight = 0.0F;
    private int color_basis = -45999;
    private int color_spotgoods = -7759963;
    private int color_default = -7759963;
    private int color_bottom_basis = -5891525;
    private int color_bottom_spotgoods = -9539196;
    private int color_bottom_zero_line = -15855853;
    private int color_rank_buy = -2972410;
    private int color_rank_sell = -16733893;
    /**
     * Vertical padding in dp kept above and below the futures/spot and ranking lines; converted
     * with dp2px where used.
     */
    private int padding_ia = 20;
    private String mArbitrageTitle = "\u57fa\u5dee";
    private GestureDetector mGestureDetector;


    private int klStep = 0;

    /**
     * True while the user drags past the first candle; onScroll then lets kLineIndexOffset go
     * negative and drawKLine picks its prompt text accordingly. setPullKLine(false) decides
     * whether to load more or snap back.
     */
    private boolean pullKLineBoo = false;

    /**
     * Whole-candle scroll count already applied for the current drag; onScroll applies only the
     * difference from this value on each event.
     */
    private int lastScrollKLineNum = 0;


    /**
     * X of the current drag's start point; when it changes, onScroll treats the event as a new
     * drag and resets lastScrollKLineNum.
     */
    private int lastScrollStartX = 0;
    private float oldScale = 1;
    private Point midPoint = new Point();

    /**
     * Set when a drag moves the chart or crosshair; onTouchEvent checks it on ACTION_UP to tell a
     * tap from a drag.
     */
    private boolean isMoveBoo = false;

    /**
     * Code-only constructor; loads pixel dimensions and skin colours through init.
     */
    public TimeImageView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }



    /**
     * Formatted percentage from getDowmUpRate, set by setImageData for chart types accepted by
     * isIAChart and drawn by drawRTRight as a plus/minus pair.
     */
    private String maxDownUpRate;// 最大涨跌幅

 
    /**
     * Simple moving average over paramN values; indexes before the first full window get -1. The
     * loop starting at i - paramN with ++j <= i sums exactly the paramN values ending at i.
     * Example: close {1, 2, 3, 4} with paramN 3 gives {-1, -1, 2.0, 3.0}. getBias and getCCI build
     * on it.
     */
    private double[] MA(double[] close, int paramN) {
        double[] re = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            if (i < paramN - 1) {
                re[i] = -1;
            } else {
                double sum = 0;
                for (int j = i - paramN; ++j <= i; ) {
                    sum += close[j];
                }
                re[i] = sum / (double) paramN;
            }
        }
        return re;
    }

    /**
     * 平均绝对偏差
     */
    private double[] avgdev(double[] cs, double[] avg, int paramN) {
        // Mean absolute deviation: for each full window, the distances of its paramN values from
        // avg[i] (the average at the window's end) are averaged; earlier indexes get -1. Example:
        // cs {1, 2, 3}, avg[2] = 2 and paramN 3 give (1 + 0 + 1) / 3 = 0.667 at index 2. getCCI
        // passes typical prices and their MA.
        double[] re = new double[cs.length];
        for (int i = 0; i < cs.length; i++) {
            double ma = avg[i];
            if (i < paramN - 1) {
                re[i] = -1;
            } else {
                double mad = 0;
                for (int j = i - paramN; ++j <= i; ) {
                    mad += Math.abs(cs[j] - ma);
                }
                re[i] = mad / (double) paramN;
            }
        }
        return re;
    }


    /**
     * Rounded moving average over long prices, with the same window and -1 prefix as MA. Example:
     * data {10, 11, 13} with avSize 2 gives {-1, 11, 12}, since Math.round(10.5) is 11. Feeds the
     * MA overlay and both Bollinger inputs.
     */
    private long[] calcAverageData(long[] data, int avSize) {
        long[] out = new long[data.length];
        for (int idx = 0; idx < data.length; idx++) {
            if (idx < avSize - 1) {
                out[idx] = -1;
            } else {
                double sum = 0;
                for (int i = idx - avSize; ++i <= idx; ) {
                    sum += data[i];
                }
                out[idx] = Math.round(sum / avSize);
            }
        }
        return out;
    }


    /**
     * Finds the visible price and volume extremes that scale the candlestick chart. It seeds
     * kMaxPrice, kMinPrice and kQuanMax from the first visible element, walks
     * getFirstIndex..getLastIndex, and widens the price range to include the MA or Bollinger
     * values for the current header index so overlay lines never leave the price area. Must rerun
     * after every change to kLineIndexOffset or kLineWidth; drawKLine, getMaxPrice and
     * getVoltotalMaxPrice read its results.
     */
    private void calcKLineCurrentMax() {
        int minIndex = getFirstIndex();
        // getFirstIndex is negative while the user pulls past the first bar; clamping keeps
        // elementAt on a real index.
        minIndex = minIndex >= 0 ? minIndex : 0;
        int maxIndex = getLastIndex();
        IElementData elementData = imageData.elementAt(minIndex);
        kMaxPrice = elementData.getHigh();
        kMinPrice = elementData.getLow();
        kQuanMax = elementData.getVol();
        // Header index 0 selects the MA overlay and 1 the Bollinger bands; any other overlay
        // leaves the line arrays null, so only candle highs, lows and volumes set the range.
        int headerIndex = TargetManager.TARGET_HEADER_INDEX;
        int avLength1 = -1, avLength2 = -1, avLength3 = -1, avLength4 = -1, avLength5 = -1;
        long[] line1Data = null;
        long[] line2Data = null;
        long[] line3Data = null;
        long[] line4Data = null;
        long[] line5Data = null;

        if (headerIndex == 0) {// 均线
            if (getInitAverageData() != null) {
                // 获取5 10 30 40 60 ;前面5个均线
                line1Data = averageMap.get("5");
                line2Data = averageMap.get("10");
                line3Data = averageMap.get("30");
                line4Data = averageMap.get("40");
                line5Data = averageMap.get("60");
            }
            // The periods tell which leading entries of each series are -1 placeholders; the min
            // pass below skips those.
            avLength1 = Integer.parseInt(target_MA[0]);
            avLength2 = Integer.parseInt(target_MA[1]);
            avLength3 = Integer.parseInt(target_MA[2]);
            avLength4 = Integer.parseInt(target_MA[3]);
            avLength5 = Integer.parseInt(target_MA[4]);
        } else if (headerIndex == 1) {// BOLL
            if (getBollData() != null) {
                // 中轨
                line1Data = bollMap.get("midBoll");

                line2Data = bollMap.get("upBoll");
                line3Data = bollMap.get("lowBoll");
            }
            // All three Bollinger series use one period, target_BOLL[0], so the same placeholder
            // guard applies to each.
            avLength1 = Integer.parseInt(target_BOLL[0]);
            avLength2 = Integer.parseInt(target_BOLL[0]);
            avLength3 = Integer.parseInt(target_BOLL[0]);
        }

        // minIndex is reused as the loop counter, starting at the clamped first visible index.
        for (; minIndex <= maxIndex; minIndex++) {
            elementData = imageData.elementAt(minIndex);
            kMaxPrice = Math.max(kMaxPrice, elementData.getHigh());
            kMinPrice = Math.min(kMinPrice, elementData.getLow());

            if (line1Data != null && line2Data != null && line3Data != null) {
                if (line4Data != null && line5Data != null) {
                    kMaxPrice = Math.max(kMaxPrice, Math.max(Math.max(Math.max(
                            Math.max(line1Data[minIndex], line2Data[minIndex]), line3Data[minIndex]),
                            line4Data[minIndex]), line5Data[minIndex]));
                } else {
                    kMaxPrice = Math.max(kMaxPrice, Math.max(
                            Math.max(line1Data[minIndex], line2Data[minIndex]), line3Data[minIndex]));
                }

                // 均线最小值，跳过数据不足的位置
                if (minIndex >= avLength1 - 1) {
                    // The max pass needs no guard because a -1 placeholder never beats a real
                    // price, but the min pass must skip placeholders. Example: with avLength1 =
                    // 30, index 10 of line1Data is -1 and would pull kMinPrice down to -1 without
                    // the guard.
                    kMinPrice = Math.min(kMinPrice, line1Data[minIndex]);
                }
                if (minIndex >= avLength2 - 1) {
                    kMinPrice = Math.min(kMinPrice, line2Data[minIndex]);
                }
                if (minIndex >= avLength3 - 1) {
                    kMinPrice = Math.min(kMinPrice, line3Data[minIndex]);
                }
                if (line4Data != null && line5Data != null) {
                    if (minIndex >= avLength4 - 1) {
                        kMinPrice = Math.min(kMinPrice, line4Data[minIndex]);
                    }
                    if (minIndex >= avLength5 - 1) {
                        kMinPrice = Math.min(kMinPrice, line5Data[minIndex]);
                    }
                }
            }

            // Volume maximum covers candles only and scales the default volume bars.
            kQuanMax = Math.max(kQuanMax, elementData.getVol());
        }
    }


    /**
     * Ends a crosshair or pull gesture: setPullKLine(false) may request more data or snap the view
     * back, and setDrawIndexLine(false) moves indexPosi to the latest element and refreshes the
     * QuoteIndex panels.
     */
    private void cancelIndexLine() {
        setPullKLine(false);
        setDrawIndexLine(false);
    }
    private int targetIndex = 3;

    private void changeTarget() {// 改变指标地方
        targetIndex = targetIndex + 1;
        if (targetIndex > 5) {// 超过5后从2重新开始
            targetIndex = 2;
        }
        setDrawTarget(targetIndex);
    }

    private int targetTopIndex = 0;

    private void changeTopTarget() {// 主图切换指标
        targetTopIndex = targetTopIndex + 1;
        if (targetTopIndex > 1) {// 主图指标在0和1之间切换
            targetTopIndex = 0;
        }
        setDrawMainTarget(targetTopIndex);
    }

    /**
     * 绘制虚线
     */
    private void drawDottedLine(int startX, int startY, int stopX, int stopY, Canvas canvas) {
        // A new Paint and Path are built on each call; drawKLine calls this for each vertical
        // guide at the quarter-point dates.
        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(borderColor);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        // Intervals {3, 3, 3, 3} with phase 1 give 3 px dashes separated by 3 px gaps, shifted by
        // one pixel.
        DashPathEffect effects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);//数组中第一个值表示实线长度，第二个值表示虚线长度
        paint1.setPathEffect(effects);
        canvas.drawPath(path, paint1);
    }



    //============================画内联分时图=====================================
    private void drawIAContent(Canvas canvas) {
        // Paints are created once and reused; the colour is set again on every draw because
        // drawVarietyRankContent shares the same two paints with different colours.
        if (basisPaint == null) {
            basisPaint = new Paint();
            basisPaint.setAntiAlias(true);
            basisPaint.setStrokeWidth(2);
            basisPaint.setStrokeJoin(Paint.Join.ROUND);
            basisPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        basisPaint.setColor(color_basis);

        if (spotGoodsPaint == null) {
            spotGoodsPaint = new Paint();
            spotGoodsPaint.setAntiAlias(true);
            spotGoodsPaint.setStrokeWidth(2);
            spotGoodsPaint.setStrokeJoin(Paint.Join.ROUND);
            spotGoodsPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        spotGoodsPaint.setColor(color_spotgoods);

        // For the futures/spot types getMaxPrice and getMinPrice scan both futures and spot values
        // over the whole data set, so both lines share one vertical scale.
        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();

        long priceSpread = maxPrice - minPrice;
        // A zero spread would divide by zero below, so 1 is substituted; the spread is narrowed to
        // int.
        int spreadOfPrice = (priceSpread == 0) ? 1 : (int) priceSpread;

        // Builds the two gradient fill paints on first use; they need imageRect for their bounds.
        initIALinearPaint();

        // padding_ia dp is kept clear above and below the lines, so they occupy chartAreaHeight
        // minus twice that padding, starting at topY.
        int padding = dp2px(padding_ia);
        int topY = imageRect.top + padding;
        int drawFuturesAreaHeight = chartAreaHeight - padding * 2;

        //<=====basis : spotgoods=====>
        long basisPriceMax = getBasisPrice(true);
        // Basis extremes come from the whole data set and are shifted by goodsOff below so bars
        // can be measured from a rounded baseline.
        long basisPriceMin = getBasisPrice(false);
        int basisPriceSpace = (int) (basisPriceMax - basisPriceMin);

        //<=====画副图=====>
        int basisZeroBaseY = 0;
        paint.setTextSize(dp2px(10));
        // The lower pane keeps one text line at the bottom (basisZeroBaseY) and bars get
        // volumeAreaHeight minus two text lines, leaving room for labels.
        int lineHeight = ImageUtil.getLineHeight(paint); // 副图文字文高度
        basisZeroBaseY = imageRect.bottom - lineHeight;
        int iaVolHeight = volumeAreaHeight - lineHeight * 2;
        // Bars take three fifths of the spacing between adjacent points, capped at
        // ia_bottom_max_width. Example: points 10 px apart give 6 px; points 5 px apart give 3 px.
        double barWidth = (double) (index2PosX(1) - index2PosX(0)) * 3 / 5;
        if (barWidth > ia_bottom_max_width) barWidth = ia_bottom_max_width;

        // Set only when every basis value is negative; it moves the baseline label above the zero
        // line instead of below it.
        boolean isIAVolumeBelow0 = false;
        // goodsOff is a raw-unit offset subtracted from every basis value before bars are scaled;
        // it stays 0 when the basis values straddle zero.
        long goodsOff = 0;
        // 基差零轴Y坐标
        int zeroY = basisZeroBaseY;
        // Text drawn at the zero line: the rounded baseline, or "0" when no offset applies.
        String basisGoodsOver = "0";


        // All basis values positive: bars are drawn relative to a rounded baseline just below the
        // minimum instead of zero, so small differences stay visible.
        if (basisPriceMin > 0) {
            isIAVolumeBelow0 = false;
            // Start 40 raw units below the minimum; a result under 10 falls back to a baseline of
            // 0.
            goodsOff = basisPriceMin - 40L;
            // longToPrice turns raw units into a decimal string using the data's point count; the
            // integer part is then rounded down by magnitude (tens below 100, hundreds below 1000,
            // thousands below 10000). Example: point 2 and minimum 56040 give goodsOff 56000,
            // "560.00", 560, then 500.
            int aPointBasis = (int) Double.parseDouble(ImageUtil.longToPrice(goodsOff >= 10 ? goodsOff : 0, imageData.getPoint()));
            if (aPointBasis > 10 && aPointBasis < 100) {
                aPointBasis = aPointBasis - aPointBasis % 10;
            } else if (aPointBasis < 1000) {
                aPointBasis = aPointBasis - aPointBasis % 100;
            } else if (aPointBasis < 10000) {
                aPointBasis = aPointBasis - aPointBasis % 1000;
            }

            // Back to raw units by 10^point; in the example above 500 becomes 50000.
            goodsOff = (long) (aPointBasis * (Math.pow(10, imageData.getPoint()))); //原始数换算

            basisGoodsOver = aPointBasis + "";

            // Both extremes are shifted so bar heights are measured from the baseline.
            basisPriceMax = basisPriceMax - goodsOff;
            basisPriceMin = basisPriceMin - goodsOff;

        } else if (basisPriceMax < 0) {
            // All basis values negative: mirror of the positive case, starting 40 units above the
            // maximum and rounding toward zero.
            isIAVolumeBelow0 = true;
            // The zero line moves up by 85% of the bar height, so negative bars hang downward from
            // near the top of the pane.
            zeroY -= iaVolHeight * 0.85;
            goodsOff = basisPriceMax + 40;
            int aPointBasis = (int) Double.parseDouble(ImageUtil.longToPrice(goodsOff < 0 ? goodsOff : 0, imageData.getPoint()));
            // Java's % keeps the dividend's sign, so these subtractions round toward zero.
            // Example: -220 gives -220 - (-20) = -200.
            if (aPointBasis < -10 && aPointBasis > -100) {
                aPointBasis = aPointBasis - aPointBasis % 10;
            } else if (aPointBasis > -1000) {
                aPointBasis = aPointBasis - aPointBasis % 100;
            } else if (aPointBasis > -10000) {
                aPointBasis = aPointBasis - aPointBasis % 1000;
            }

            goodsOff = (long) (aPointBasis * (Math.pow(10, imageData.getPoint()))); //原始数换算

            basisGoodsOver = aPointBasis + "";

            basisPriceMax = basisPriceMax - goodsOff;
            basisPriceMin = basisPriceMin - goodsOff;

        } else {
            // Mixed signs: the zero line sits at the share of the bar height that matches the
            // negative part of the range. Example: min -20, max 80 and iaVolHeight 100 put zeroY
            // 20 px above basisZeroBaseY.
            zeroY = (int) (basisZeroBaseY - iaVolHeight * (Math.abs(basisPriceMin) * 1.0 / basisPriceSpace));
            basisGoodsOver = "0";
        }


        //<=====拉平数据单位========>
        float lastFuAxisY = -1, lastSpAxisY = -1, lastSpAxisYSrc = -1;
        // One pass per point draws both price segments, the fill between them and the basis bar,
        // using the previous point's coordinates held in the last* variables.
        for (int i = 0; i < imageDataSize; i++) {
            int posX = index2PosX(i);
            float futuresAxisY = 0;
            float spotGoodsAxisY = 0;

            //最大值与最小值相等
            if (maxPrice == minPrice) {
                // Flat prices: both lines run across the middle of the drawing area.
                futuresAxisY = drawFuturesAreaHeight / 2;
                spotGoodsAxisY = futuresAxisY;
            } else {
                //主力合约
                Long futuresNow = Long.valueOf(imageData.elementAt(i).getFutureNowV());
                // Offset from the minimum scaled to the drawing height. Example: min 1000, spread
                // 200, height 400 and a value of 1100 give 200 px, flipped below into screen Y.
                futuresAxisY = (float) (((futuresNow - minPrice) * drawFuturesAreaHeight * 1.0) / spreadOfPrice);
                //现货期货
                Long spotGoodsNow = Long.valueOf(imageData.elementAt(i).getSpotNowV());
                spotGoodsAxisY = (float) (((spotGoodsNow - minPrice) * drawFuturesAreaHeight * 1.0) / spreadOfPrice);
            }

            // <===positon===>
            //主力合约 称为 期货
            futuresAxisY = topY + drawFuturesAreaHeight - futuresAxisY;
            // Screen Y grows downward, so the scaled heights are subtracted from the bottom of the
            // drawing area.
            spotGoodsAxisY = topY + drawFuturesAreaHeight - spotGoodsAxisY;

            // The last* values start at -1, so no segment is drawn for the first point. lineWidth
            // 0 gives a hairline; otherwise the stroke is doubled.
            if (lastFuAxisY > 0) {
                if (lineWidth == 0) {
                    basisPaint.setStrokeWidth(lineWidth);
                } else {
                    basisPaint.setStrokeWidth(lineWidth * 2);
                }
                // lastSpAxisYSrc holds the previous point's X, not a Y; each segment runs from the
                // current point back to the previous one.
                canvas.drawLine(posX, futuresAxisY, lastSpAxisYSrc, lastFuAxisY, basisPaint);
            }
            if (lastSpAxisY > 0) {
                if (lineWidth == 0) {
                    spotGoodsPaint.setStrokeWidth(lineWidth);
                } else {
                    spotGoodsPaint.setStrokeWidth(lineWidth * 2);
                }
                canvas.drawLine(posX, spotGoodsAxisY, lastSpAxisYSrc, lastSpAxisY, spotGoodsPaint);
            }

            // Fills the band between the two segments just drawn, coloured by which line is
            // higher.
            if (lastSpAxisY > 0 && lastFuAxisY > 0) {

                // The vertical order of the two lines swapped between the previous and current X,
                // so they cross inside this segment.
                if ((lastFuAxisY > lastSpAxisY && futuresAxisY < spotGoodsAxisY || lastFuAxisY < lastSpAxisY && futuresAxisY > spotGoodsAxisY)) {
                    //线有交叉
                    float[] targetPoint = crossPoint(lastSpAxisYSrc, lastFuAxisY, posX, futuresAxisY, lastSpAxisYSrc, lastSpAxisY, posX, spotGoodsAxisY);
                    // The crossing point splits the band into two triangles, each filled with the
                    // colour of whichever line is on top on its side.
                    Path rtPathLeft = getRtPath();
                    rtPathLeft.moveTo(lastSpAxisYSrc, lastFuAxisY);
                    rtPathLeft.lineTo(targetPoint[0], targetPoint[1]);
                    rtPathLeft.lineTo(lastSpAxisYSrc, lastSpAxisY);
                    rtPathLeft.close();

                    // A larger Y means lower on screen, so a lower futures line means spot is
                    // above and the spot fill is used.
                    if (lastFuAxisY > lastSpAxisY) {
                        iaLinearPaint = spotGoodsLinearPaint;
                    } else {
                        iaLinearPaint = interestALinearPaint;
                    }

                    canvas.drawPath(rtPathLeft, iaLinearPaint);

                    Path rtPathRight = getRtPath();
                    rtPathRight.moveTo(targetPoint[0], targetPoint[1]);
                    rtPathRight.lineTo(posX, futuresAxisY);
                    rtPathRight.lineTo(posX, spotGoodsAxisY);
                    rtPathRight.close();

                    if (futuresAxisY > spotGoodsAxisY) {
                        iaLinearPaint = spotGoodsLinearPaint;
                    } else {
                        iaLinearPaint = interestALinearPaint;
                    }
                    canvas.drawPath(rtPathRight, iaLinearPaint);

                } else {
                    // 线没有交叉，部分闭合曲线
                    Path rtPathLeft = getRtPath();
                    // No crossing: one quadrilateral spans both segments.
                    rtPathLeft.moveTo(lastSpAxisYSrc, lastFuAxisY);
                    rtPathLeft.lineTo(posX, futuresAxisY);
                    rtPathLeft.lineTo(posX, spotGoodsAxisY);
                    rtPathLeft.lineTo(lastSpAxisYSrc, lastSpAxisY);
                    rtPathLeft.close();

                    // Colour follows the current point; when the lines meet there, the previous
                    // point decides.
                    if (futuresAxisY < spotGoodsAxisY) {
                        iaLinearPaint = interestALinearPaint;
                    } else if (futuresAxisY == spotGoodsAxisY) {
                        if (lastFuAxisY < lastSpAxisY) {
                            iaLinearPaint = interestALinearPaint;
                        } else {
                            iaLinearPaint = spotGoodsLinearPaint;
                        }
                    } else {
                        iaLinearPaint = spotGoodsLinearPaint;
                    }

                    canvas.drawPath(rtPathLeft, iaLinearPaint);
                }
            }

            // Updated before the bar code below, which therefore draws at the current X.
            lastSpAxisYSrc = posX; //上个点的X
            paint.setStrokeWidth(2);

            lastFuAxisY = futuresAxisY;
            lastSpAxisY = spotGoodsAxisY;

            // Basis values arrive as strings; Long.parseLong throws NumberFormatException on
            // anything non-numeric.
            long basisVolumeV = Long.parseLong(imageData.elementAt(i).getBasisNowV());

            // <======画柱子======>
            long axisY;
            // No bar when the value equals the baseline.
            if (basisVolumeV - goodsOff != 0) {
                long realVolumeSize = basisVolumeV - goodsOff;

                //颜色
                int color = color_bottom_basis;
                // Values above the baseline use the basis colour, values below it the spot colour.
                if (realVolumeSize > 0) {
                    color = color_bottom_basis;
                } else {
                    color = color_bottom_spotgoods;
                }

                if (realVolumeSize > 0) {
                    // Positive bars scale against the shifted maximum so the largest reaches 4 px
                    // below the top of the bar area, wherever zeroY sits. Example: with zeroY =
                    // basisZeroBaseY and iaVolHeight 104, the maximum bar is 100 px tall.
                    axisY = (long) (zeroY - (zeroY - basisZeroBaseY + iaVolHeight - 4) * (realVolumeSize * 1.0 / basisPriceMax));
                } else {
                    // A negative value over the negative minimum gives a positive ratio, so the
                    // deepest bar ends at basisZeroBaseY.
                    axisY = (long) (zeroY + (basisZeroBaseY - zeroY) * (realVolumeSize * 1.0 / basisPriceMin));
                }
                paint.setColor(color);
                // Bars narrower than 2 px are drawn as a single line, wider ones as a filled
                // rectangle path.
                if (barWidth / 2 < 1) {
                    paint.setStrokeWidth(1);
                    canvas.drawLine(lastSpAxisYSrc, axisY, lastSpAxisYSrc, zeroY, paint);
                } else {
                    Path rtPath = getRtPath();
                    rtPath.moveTo((float) (lastSpAxisYSrc - barWidth / 2), zeroY);
                    rtPath.lineTo((float) (lastSpAxisYSrc - barWidth / 2), axisY);
                    rtPath.lineTo((float) (lastSpAxisYSrc + barWidth / 2), axisY);
                    rtPath.lineTo((float) (lastSpAxisYSrc + barWidth / 2), zeroY);
                    rtPath.close();
                    canvas.drawPath(rtPath, paint);

                }

                // Done once, on the first point and only if it has a bar: the baseline label and
                // the zero line across the chart.
                if (i == 0) {
                    paint.setTextSize(dp2px(10));
                    paint.setColor(color_default);
                    // Halves the current stroke width before the label and zero line.
                    paint.setStrokeWidth(paint.getStrokeWidth() / 2);
                    //画基差边界值
                    float goodsOverWidth = paint.measureText(basisGoodsOver);
                    // A "0" label sits fully left of the first bar, other labels are shifted half
                    // their width over it; the label goes above the line when bars hang down and
                    // below it otherwise.
                    if (TextUtils.equals("0", basisGoodsOver)) {
                        ImageUtil.drawText(basisGoodsOver, (float) (lastSpAxisYSrc - goodsOverWidth - 2 - barWidth / 2), (isIAVolumeBelow0 ? -8 : getFontHeight(paint) - 8) + zeroY, paint, canvas);
                    } else {
                        ImageUtil.drawText(basisGoodsOver, (float) (lastSpAxisYSrc - goodsOverWidth / 2 - 2 - barWidth / 2), (isIAVolumeBelow0 ? -8 : getFontHeight(paint) - 8) + zeroY, paint, canvas);
                    }

                    // The zero line spans from the left gutter to the right gutter.
                    paint.setColor(color_bottom_zero_line);
                    canvas.drawLine(leftRect.right, zeroY, rightRect.left, zeroY, paint);
                }
            }
        }
    }


    /**
     * Left labels for the futures/spot chart: price range via drawTopLeftText, then the basis
     * maximum at the top of the lower pane only when positive and the minimum at its bottom only
     * when negative.
     */
    private void drawIALeft(Canvas canvas) {
        drawTopLeftText(canvas);
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        // These are unshifted basis extremes, unlike the offset values used to scale the bars.
        long basisPriceMax = getBasisPrice(true);
        String basisPriceMaxStr = ImageUtil.longToPrice(basisPriceMax, imageData.getPoint());
        long basisPriceMin = getBasisPrice(false);
        String basisPriceMinStr = ImageUtil.longToPrice(basisPriceMin, imageData.getPoint());

        paint.setColor(color_default);
        if (basisPriceMax > 0) {
            ImageUtil.drawText(basisPriceMaxStr, getLeftValueX(leftRect, ""), imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);
        }

        if (basisPriceMin < 0) {
            ImageUtil.drawText(basisPriceMinStr, getLeftValueX(leftRect, ""), imageRect.bottom - 6, paint, canvas);
        }
    }


    /**
     * Legends for the futures/spot chart, laid out right to left from rightRect.left by adding
     * each measured width to a running offset; the same names head both panes.
     */
    private void drawIARight(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);//字体
        // stockCode must hold two names joined by "&&": index 0 names the futures line and index 1
        // the spot line; fewer parts throw ArrayIndexOutOfBoundsException.
        String stockNames[] = imageData.stockCode().split("&&");
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        // spotGoods
        paint.setColor(color_spotgoods);
        // Rightmost entry: the spot name in the spot colour, prefixed with a dot and drawn once
        // per pane.
        String spotgoodsStr = "·" + stockNames[1] + " ";
        float spotGoodsStrWidth = paint.measureText(spotgoodsStr);
        ImageUtil.drawText(spotgoodsStr, rightRect.left - spotGoodsStrWidth, imageRect.top + fontHeight - 4, paint, canvas);
        ImageUtil.drawText(spotgoodsStr, rightRect.left - spotGoodsStrWidth, imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);

        //futures
        paint.setColor(color_basis);
        String basisStr = "·" + stockNames[0] + " ";
        float basisStrWidth = paint.measureText(basisStr);
        // spotGoodsStrWidth now accumulates the total width used so far, so each further entry
        // moves left.
        spotGoodsStrWidth += basisStrWidth;
        ImageUtil.drawText(basisStr, rightRect.left - spotGoodsStrWidth, imageRect.top + fontHeight - 4, paint, canvas);
        ImageUtil.drawText(basisStr, rightRect.left - spotGoodsStrWidth, imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);

        // 价格
        paint.setColor(color_default);
        String volumeStr = "价格" + " ";
        float volumeStrWidth = paint.measureText(volumeStr);
        spotGoodsStrWidth += volumeStrWidth;
        // Price-pane caption; the basis pane's caption comes from mArbitrageTitle, which
        // setArbitrageTitle can replace.
        ImageUtil.drawText(volumeStr, rightRect.left - spotGoodsStrWidth, imageRect.top + fontHeight - 5, paint, canvas);
        //基差
        ImageUtil.drawText(mArbitrageTitle + " ", rightRect.left - spotGoodsStrWidth, imageRect.bottom - volumeAreaHeight + fontHeight + 1, paint, canvas);
    }


    /**
     * Dispatches a frame to the routines for the current drawType; unknown types draw nothing.
     */
    private void drawImage(Canvas canvas) {
        // Reset so each frame starts from default paint state regardless of what the previous
        // routine left behind.
        paint.reset();
        switch (drawType) {
            case DrawType.RT_DEFAULT:
            case DrawType.HK_RT:
            case DrawType.STOCKFUTURES_RT:
            case DrawType.US_RT:
                drawRT(canvas);
                drawRTLeft(canvas);
                drawRTRight(canvas);
                break;
            case DrawType.KL_DEFAULT:
                drawKLine(canvas);
                break;
            // The five-day type draws only the axis labels here.
            case DrawType.RT_5Day:
                drawRTLeft(canvas);
                drawRTRight(canvas);
                break;
            case DrawType.IA_ONE_DAY:
            case DrawType.IA_ONE_MONTH:
            case DrawType.IA_THREE_MONTH:
            case DrawType.IA_SIX_MONTH:
            case DrawType.IA_ONE_YEAR:
                drawIAContent(canvas);
                drawIALeft(canvas);
                drawIARight(canvas);
                break;
            case DrawType.VARIETY_RANK_TOP://品种排名
                drawVarietyRankContent(canvas);
                drawTopLeftText(canvas);
                drawTopRightText(canvas, new String[]{"多", "空"});
                break;
            default:
                break;
        }
    }


    //============================画指示线==========================================
    private void drawIndexLine() {
        // Pushes crosshair state to the QuoteIndex callback rather than drawing; nothing happens
        // without data.
        if (imageDataSize <= 0) {
            return;
        }

        // Crosshair hidden: -1 coordinates are passed for the marker and the info panels are
        // refreshed for indexPosi, which setDrawIndexLine(false) has moved to the latest element.
        if (!isDrawIndexLine) {
            quoteIndex.drawIndex(-1, -1);
            switch (drawType) {
                case DrawType.VARIETY_RANK_TOP://品种排名
                case DrawType.IA_ONE_DAY:
                case DrawType.IA_ONE_MONTH:
                case DrawType.IA_THREE_MONTH:
                case DrawType.IA_SIX_MONTH:
                case DrawType.IA_ONE_YEAR:
                    quoteIndex.drawIndexForIA(-1, null);
                    quoteIndex.setCurDataAndDrawIA(null, drawType, imageData.getPoint());
                    break;
                default:
                    quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
                    quoteIndex.drawRTInfo(imageData, indexPosi);
                    break;
            }
        } else {

            //求当前index的X值
            if (getIndexPosi() < 0) {
                return;
            }
            // X comes from the same index2PosX used for drawing, so the marker lines up with the
            // plotted point.
            int posX = index2PosX(getIndexPosi());

            switch (drawType) {
                case DrawType.IA_ONE_DAY:
                case DrawType.IA_ONE_MONTH:
                case DrawType.IA_THREE_MONTH:
                case DrawType.IA_SIX_MONTH:
                case DrawType.IA_ONE_YEAR:
                    // Futures/spot charts mark two points: element 0 of the array is the futures Y
                    // and element 1 the spot Y.
                    float[] yArr = index2PosYForIA(getIndexPosi(), volInfoHeight);
                    quoteIndex.drawIndexForIA(posX, yArr);
                    quoteIndex.setCurDataAndDrawIA(imageData.elementAt(indexPosi), drawType, imageData.getPoint());
                    break;
                case DrawType.VARIETY_RANK_TOP://品种排名
                    // Ranking chart: buy Y then sell Y.
                    float[] yArrTag = index2PosYForVARank(getIndexPosi(), volInfoHeight);
                    quoteIndex.drawIndexForIA(posX, yArrTag);
                    quoteIndex.setCurDataAndDrawIA(imageData.elementAt(indexPosi), drawType, imageData.getPoint());
                    break;
                default:
                    // Other charts mark the close of the selected element, mapped by index2PosY.
                    int posY = index2PosY(getIndexPosi(), volInfoHeight);
                    quoteIndex.drawIndex(posX, posY);
                    quoteIndex.setCurData(imageData.elementAt(indexPosi), drawType, isHorizontalBoo, imageData);
                    quoteIndex.drawRTInfo(imageData, indexPosi);
                    quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
                    break;
            }
        }
    }


    @Deprecated
    private void drawInfo(Canvas canvas) {
        paint.reset();
        switch (drawType) {
            case DrawType.RT_DEFAULT:
            case DrawType.HK_RT:
            case DrawType.STOCKFUTURES_RT:
            case DrawType.US_RT:
            case DrawType.RT_5Day:
                drawRTInfo(canvas);
                break;
            case DrawType.KL_DEFAULT:
                drawKLineInfo(canvas);
                break;
            case DrawType.NOTRADE_FUND_RT:
                drawFundInfo(canvas);
                break;
            default:
                break;
        }
    }


    /**
     * Draws the whole candlestick view in one pass over the visible bars: overlay lines, candles,
     * optional markers, the lower pane for TargetManager.TARGET_FOOTER_INDEX (volume by default)
     * and date labels, then the left-side scale labels. Every price-to-Y conversion uses kMinPrice
     * and getMaxSubMin, so calcKLineCurrentMax must be current.
     */
    private void drawKLine(Canvas canvas) {
        if (imageData == null) {
            return;
        }
        // Visible range; startIndex is negative while pulling past the first bar and is clamped
        // just below.
        int startIndex = getFirstIndex();
        int stopIndex = getLastIndex();
        // Half a slot, used to centre bodies and volume bars on x.
        int halfKlineWidth = kLineWidth / 2;
        int totalSize = imageData.size();

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);//设置抗锯齿
        if (startIndex < 0) {
            startIndex = 0;
        }
        int dateHeight = ImageUtil.getLineHeight(paint);//日期的高度
        // Layout: a date row of 1.5 text lines, then the rest split 6/8 for prices and 2/8 for the
        // indicator pane. Example: height 400 and a 20 px text line give a 30 px row, a 277 px
        // price area and a 92 px pane.
        int topTargetHeight = dateHeight * 3 / 2;
        int topTargetHeightTmp = (imageRect.height() - topTargetHeight) * 6 / 8;
        float volHeight = (imageRect.height() - topTargetHeight) * 2 / 8;

        //底部柱状图区域计算
        Rect volRectTmp = new Rect();
        // The indicator pane is anchored to the bottom of imageRect.
        volRectTmp.left = imageRect.left;
        volRectTmp.right = imageRect.right;
        volRectTmp.bottom = imageRect.bottom;
        volRectTmp.top = imageRect.bottom - ((int) volHeight);

        //顶部K线区域计算
        if (topTargetRect == null) {
            topTargetRect = new Rect();
        }
        // topTargetRect and volRect are reused objects filled on every draw; getTopTargetRect and
        // getVolRect return them, and both are null before the first candlestick draw.
        topTargetRect.left = imageRect.left;
        topTargetRect.right = imageRect.right;
        topTargetRect.top = imageRect.top;
        topTargetRect.bottom = imageRect.top + topTargetHeightTmp;

        //底部量区域
        if (volRect == null) {
            volRect = new Rect();
        }
        volRect.left = volRectTmp.left;
        volRect.right = volRectTmp.right;
        volRect.top = volRectTmp.top;
        volRect.bottom = volRectTmp.bottom;

        float volWidth = volRect.height();
        // Range of the visible prices and overlays, at least 1; the divisor of every price-to-Y
        // conversion below.
        int maxSubMin = getMaxSubMin();

        //获取均线
        long[] ma_close5 = null;
        long[] ma_close10 = null;
        long[] ma_close30 = null;
        long[] ma_close40 = null;
        long[] ma_close60 = null;
        //BOLL
        long[] mid = null;
        long[] up = null;
        long[] low = null;

        // Periods of the overlay lines; a line is drawn only from index period - 1, where its
        // series stops holding -1.
        int len5 = -1;
        int len10 = -1;
        int len30 = -1;
        int len40 = -1;
        int len60 = -1;

        // MA overlay for header 0, Bollinger bands for header 1; the Bollinger branch reuses len5,
        // len10 and len30, all set from target_BOLL[0].
        if (TargetManager.TARGET_HEADER_INDEX == 0) {
            if (averageMap != null) {
                ma_close5 = averageMap.get("" + 5);
                ma_close10 = averageMap.get("" + 10);
                ma_close30 = averageMap.get("" + 30);
                ma_close40 = averageMap.get("" + 40);
                ma_close60 = averageMap.get("" + 60);
            }
            if (target_MA != null) {//MA周期
                len5 = Integer.parseInt(target_MA[0]);
                len10 = Integer.parseInt(target_MA[1]);
                len30 = Integer.parseInt(target_MA[2]);
                len40 = Integer.parseInt(target_MA[3]);
                len60 = Integer.parseInt(target_MA[4]);
            }
        } else if (TargetManager.TARGET_HEADER_INDEX == 1) {
            if (bollMap != null) {
                mid = bollMap.get("midBoll");
                up = bollMap.get("upBoll");
                low = bollMap.get("lowBoll");
            }
            if (target_BOLL != null) {//BOLL周期
                len5 = Integer.parseInt(target_BOLL[0]);
                len10 = Integer.parseInt(target_BOLL[0]);
                len30 = Integer.parseInt(target_BOLL[0]);
            }
        }

        double[] trSix = null;
        double[] trThirteen = null;
        // Header 13 draws two TR lines and header 12 draws long/short markers from qslMap.
        if (TargetManager.TARGET_HEADER_INDEX == 13 && trMap != null) {
            trSix = trMap.get("tr6");
            trThirteen = trMap.get("tr13");
        }

        int[] quantification = null;
        if (TargetManager.TARGET_HEADER_INDEX == 12) {
            quantification = qslMap.get("qsl");
        }

        //计算MACD指标最大最小值
        float[] mDea = null;
        float[] mDiff = null;
        float[] mMacd = null;
        float[] array = null;
        float macdAbsTop = 0;
        float macdAbsBottom = 0;
        int zero = 0;//MACD零轴的y
        // MACD pane: the extremes of histogram, DEA and DIFF over the visible bars set one shared
        // scale, and the zero line is placed so both sides use the same pixels per unit.
        if (TargetManager.TARGET_FOOTER_INDEX == 3 && macdMap != null) {
            mDea = macdMap.get("dea");
            mDiff = macdMap.get("diff");
            mMacd = macdMap.get("macd");
            array = getMaxMix(mMacd, startIndex, stopIndex);
            float[] array2 = getMaxMix(mDea, startIndex, stopIndex);
            float[] array3 = getMaxMix(mDiff, startIndex, stopIndex);
            float macdMax = 0, macdMin = 0;
            if (array2 != null && array3 != null) {
                macdMax = Math.max(Math.max(array[0], array2[0]), array3[0]);
                macdMin = Math.min(Math.min(array[1], array2[1]), array3[1]);
            }
            macdAbsTop = Math.abs(macdMax);
            macdAbsBottom = Math.abs(macdMin);
            if (macdAbsTop > macdAbsBottom) {
                // Example: top 30, bottom 10 and an 80 px pane ending at 500 give zero = 420 + 60
                // = 480, i.e. 2 px per unit above and below.
                zero = volRect.bottom - (int) volHeight + (int) (volHeight * macdAbsTop / (macdAbsTop + macdAbsBottom));
            } else {
                // Same proportion measured from the bottom. Example: top 10 and bottom 30 give
                // zero = 500 - 60 = 440.
                zero = volRect.bottom - (int) (volHeight * macdAbsBottom / (macdAbsTop + macdAbsBottom));
            }
        }

        double[] mRsi6 = null;
        double[] mRsi12 = null;
        double[] mRsi24 = null;
        if (TargetManager.TARGET_FOOTER_INDEX == 5 && rsiMap != null) {
            mRsi6 = rsiMap.get("rsi6");
            mRsi12 = rsiMap.get("rsi12");
            mRsi24 = rsiMap.get("rsi24");
        }

        int[] kReference = null;
        int[] dReference = null;
        int[] jReference = null;
        int kdMax = 0;
        int kdjMin1 = 0;
        float kdjMaxMinMuti = 1f;
        // KDJ pane: values are stored ×100, and kdjMaxMinMuti is the visible range ÷ 100, so that
        // range maps onto the full pane height.
        if (TargetManager.TARGET_FOOTER_INDEX == 4 && kdjMap != null) {
            kReference = kdjMap.get("k");
            dReference = kdjMap.get("d");
            jReference = kdjMap.get("j");

            kdMax = getMaxKDJ(startIndex, stopIndex);
            kdjMin1 = getMinKDJ(startIndex, stopIndex);
            // Example: max 8000 and min 2000 give 60; kdjBase then places 8000 at the pane top and
            // 2000 at its bottom.
            kdjMaxMinMuti = (kdMax - kdjMin1) / 100f;
            // Flat range: the divisor is built from the maximum alone, so it is never zero or
            // negative.
            if (kdjMaxMinMuti <= 0) {
                kdjMaxMinMuti = kdMax < 100 ? (kdMax > 0 ? kdMax : 1f) : (kdMax / 100f);
            }
        }

        int maxBias = 0;
        int[] bias6 = null;
        int[] bias12 = null;
        int[] bias24 = null;
        int biasMin = 0;
        float maxminValue = 1f;
        // BIAS, and CCI below, use the same range ÷ 100 scale and fallback as KDJ.
        if (TargetManager.TARGET_FOOTER_INDEX == 6 && biasMap != null) {
            bias6 = biasMap.get("bias6");
            bias12 = biasMap.get("bias12");
            bias24 = biasMap.get("bias24");

            maxBias = getMaxBias(startIndex, stopIndex);
            biasMin = getMinBias(startIndex, stopIndex);
            int maxminValue2 = (maxBias - biasMin);
            maxminValue = maxminValue2 / 100f;
            if (maxminValue <= 0) {
                maxminValue = maxBias < 100 ? (maxBias > 0 ? maxBias : 1f) : (maxBias / 100f);
            }
        }

        int maxCCI = 0;
        int[] mCci = null;
        int cciMin = 0;
        float maxminValue3 = 1f;
        if (TargetManager.TARGET_FOOTER_INDEX == 7 && cciMap != null) {
            mCci = cciMap.get("cci");

            maxCCI = getMaxCCI(startIndex, stopIndex);
            cciMin = getMinCCI(startIndex, stopIndex);
            int maxminValue2 = (maxCCI - cciMin);
            maxminValue3 = maxminValue2 / 100f;
            if (maxminValue3 <= 0) {
                maxminValue3 = maxCCI < 100 ? (maxCCI > 0 ? maxCCI : 1f) : (maxCCI / 100f);
            }
        }

        int[] mWr = null;
        int[] mWr2 = null;
        float maxminValue31 = 1f;
        // WR values lie between -100 and 0 stored ×100, so a fixed divisor of 100 maps 0 to the
        // pane top and -100 to its bottom.
        if (TargetManager.TARGET_FOOTER_INDEX == 8 && wrMap != null) {
            mWr = wrMap.get("wr");
            mWr2 = wrMap.get("wr2");
            maxminValue31 = 100;
        }

        float dmiMax = 0f;
        float dmiMin = 0f;
        float[] mPdi = null;
        float[] mMdi = null;
        float[] mAdx = null;
        float[] mAdxr = null;
        float maxminDmi = 1f;
        // DMI pane: the visible range of all four series ÷ 100 maps onto the pane height, with the
        // KDJ-style base.
        if (TargetManager.TARGET_FOOTER_INDEX == 9 && dmiMap != null) {
            mPdi = dmiMap.get("pdi");
            mMdi = dmiMap.get("mdi");
            mAdx = dmiMap.get("adx");
            mAdxr = dmiMap.get("adxr");

            dmiMax = getMaxDMI(startIndex, stopIndex);
            dmiMin = getMinDMI(startIndex, stopIndex);
            float maxminDmiTmp = (dmiMax - dmiMin);
            maxminDmi = maxminDmiTmp / 100f;
        }

        int[] mRoc = null;
        int[] mRocm = null;
        int rocMaxAbs = 0;
        float maxminDmi4 = 1f;
        // ROC pane is symmetric about its middle: the larger absolute extreme sets the scale for
        // both halves and rocMaxAbs labels both ends.
        if (TargetManager.TARGET_FOOTER_INDEX == 10 && rocMap != null) {
            mRoc = rocMap.get("roc");
            mRocm = rocMap.get("rocm");
            int rocMax = getMaxROC(startIndex, stopIndex);
            int rocMin = getMinROC(startIndex, stopIndex);
            if (Math.abs(rocMax) >= Math.abs(rocMin)) {
                maxminDmi4 = Math.abs(rocMax) / 100f;
                rocMaxAbs = Math.abs(rocMax);
            } else {
                maxminDmi4 = Math.abs(rocMin) / 100f;
                rocMaxAbs = Math.abs(rocMin);
            }
        }

        double[] mCombMsg = null;
        // MSG pane range defaults to [-20, 110] and grows to 10 units beyond the visible extremes.
        // Example: max 115 and min 5 give [-20, 125].
        float maxminDmi6 = 110f;
        float maxminDmi5 = -20f;
        if (TargetManager.TARGET_FOOTER_INDEX == 11 && msgMap != null) {
            mCombMsg = msgMap.get("msg");
            // getMaxOrMinMsg stops before stopIndex, so the last visible value does not take part
            // in the range.
            float maxminMsg = (float) getMaxOrMinMsg(mCombMsg, startIndex, stopIndex, true);
            float minminMsg = (float) getMaxOrMinMsg(mCombMsg, startIndex, stopIndex, false);
            float maxMsgTmp = maxminMsg + 10;
            if (maxMsgTmp > 110) {
                maxminDmi6 = maxMsgTmp;
            }
            maxminDmi5 = minminMsg - 10;
            if (!(maxminDmi5 < -20)) {
                maxminDmi5 = -20;
            }
        }

        if (startIndex < 0) {
            startIndex = 0;
        }

        // Local count of visible bars, used only to place the quarter-point date labels; it
        // shadows the field.
        int kLineNum = stopIndex - startIndex;
        //最大最小值
        long minPriceTmp = getMinPrice();
        //上一个点的x
        int kx = -1;
        //均线上一个点的y
        float close5Tmp0 = -1, close10Tmp0 = -1, close30Tmp0 = -1, close40Tmp0 = -1, close60Tmp0 = -1;
        float midTmp = -1, upTmp = -1, lowTmp = -1;
        float trTmp1 = -1, trTmp2 = -1;
        //副图指标上一个点
        float msgKx = -1;
        float msgRightMax1 = -1;
        int footerKx = -1;
        float rightMax1 = -1, dd1 = -1, jj1 = -1, LastmdiTmp = -1;
        int macdIndex = -1;
        int macdKx = -1;
        int macdIndex2 = -1;
        int macdKx2 = -1;

        // Right edge of the last date label drawn; a later label that would start at or before it
        // is skipped.
        float lastLabelEnd = -1;
        // Timestamp of the previous drawn label, passed to ImageUtil.formatDate with each new one.
        String criticsDateStr = null;
        for (int i = startIndex; i <= stopIndex; i++) {
            //起始点和截止点
            int x = index2PosX(i);
            // Absolute values are taken before prices are mapped to Y.
            long high = Math.abs(imageData.elementAt(i).getHigh());
            long open = Math.abs(imageData.elementAt(i).getOpen());
            long lowPrice = Math.abs(imageData.elementAt(i).getLow());
            long close = Math.abs(imageData.elementAt(i).getClose());
            // Price to Y: top + height - (price - min) × height / range. Example: top 0, height
            // 277, min 1000 and range 200 put a high of 1200 at Y 0 and a low of 1000 at Y 277.
            int drawHigh = imageRect.top + topTargetHeightTmp - (int) ((high - minPriceTmp) * topTargetHeightTmp / maxSubMin);
            int drawOpen = imageRect.top + topTargetHeightTmp - (int) ((open - minPriceTmp) * topTargetHeightTmp / maxSubMin);
            int drawLow = imageRect.top + topTargetHeightTmp - (int) ((lowPrice - minPriceTmp) * topTargetHeightTmp / maxSubMin);
            int drawClose = imageRect.top + topTargetHeightTmp - (int) ((close - minPriceTmp) * topTargetHeightTmp / maxSubMin);
            // Overlay lines use lineWidth; the candles below switch to stroke 0, a hairline.
            paint.setStrokeWidth(lineWidth);
            //背景
            if (i == stopIndex && TargetManager.TARGET_FOOTER_INDEX == 11) {
                //绘制消息面指标背景线
                float msgRange = maxminDmi6 - maxminDmi5;
                //100线
                float msgLine = volRect.bottom - volHeight * (100 - maxminDmi5) / msgRange;
                // Guide lines at MSG levels 100, 80, 10 and -10 are drawn once, during the last
                // iteration, with the same mapping as the MSG line.
                paint.setColor(colorTargetMsg100Y);
                canvas.drawLine(index2PosX(startIndex), msgLine, index2PosX(stopIndex), msgLine, paint);

                //80线
                msgLine = volRect.bottom - volHeight * (80 - maxminDmi5) / msgRange;
                paint.setColor(colorTargetMsg80Y);
                canvas.drawLine(index2PosX(startIndex), msgLine, index2PosX(stopIndex), msgLine, paint);

                //10线
                msgLine = volRect.bottom - volHeight * (10 - maxminDmi5) / msgRange;
                paint.setColor(colorTargetMsg10Y);
                canvas.drawLine(index2PosX(startIndex), msgLine, index2PosX(stopIndex), msgLine, paint);

                //-10线
                msgLine = volRect.bottom - volHeight * (-10 - maxminDmi5) / msgRange;
                paint.setColor(colorTargetMsgloss10Y);
                canvas.drawLine(index2PosX(startIndex), msgLine, index2PosX(stopIndex), msgLine, paint);
            }

            //均线
            if (ma_close5 != null && ma_close10 != null && ma_close30 != null) {//MA
                // Each line keeps -1 until its window is full, and a segment is drawn only when
                // the previous Y is positive, so each line starts at its first complete value.
                float close5Tmp = -1;
                float close10Tmp = -1;
                float close30Tmp = -1;
                //均线　5 10 30
                if (i >= len5 - 1)
                    close5Tmp = imageRect.top + topTargetHeightTmp - (float) (ma_close5[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;
                if (i >= len10 - 1)
                    close10Tmp = imageRect.top + topTargetHeightTmp - (float) (ma_close10[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;
                if (i >= len30 - 1)
                    close30Tmp = imageRect.top + topTargetHeightTmp - (float) (ma_close30[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;
                if (ma_close40 != null && ma_close60 != null) {
                    float close40Tmp = -1;
                    float close60Tmp = -1;
                    //均线 40 60
                    if (i >= len40 - 1)
                        close40Tmp = imageRect.top + topTargetHeightTmp - (float) (ma_close40[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;
                    if (i >= len60 - 1)
                        close60Tmp = imageRect.top + topTargetHeightTmp - (float) (ma_close60[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;

                    if (close40Tmp0 > 0) {
                        paint.setColor(colorAvlData40);
                        canvas.drawLine(x, close40Tmp, kx, close40Tmp0, paint);
                    }
                    if (close60Tmp0 > 0) {
                        paint.setColor(colorAvlData60);
                        canvas.drawLine(x, close60Tmp, kx, close60Tmp0, paint);
                    }
                    //保留上一个处理的老点
                    close40Tmp0 = close40Tmp;
                    close60Tmp0 = close60Tmp;
                }
                if (close5Tmp0 > 0) {
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, close5Tmp, kx, close5Tmp0, paint);
                }
                if (close10Tmp0 > 0) {
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, close10Tmp, kx, close10Tmp0, paint);
                }
                if (close30Tmp0 > 0) {
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, close30Tmp, kx, close30Tmp0, paint);
                }
                //保留上一个处理的老点
                close5Tmp0 = close5Tmp;
                // kx is the previous X shared by the MA, Bollinger, TR and QSL branches; only one
                // of them is active for a given header index.
                kx = x;
                close10Tmp0 = close10Tmp;
                close30Tmp0 = close30Tmp;
            }
            // Bollinger bands use the same previous-point scheme with midTmp, upTmp and lowTmp.
            if (mid != null && up != null && low != null) {//BOLL
                float boll10 = -1;
                float boll11 = -1;
                float boll12 = -1;
                if (i >= len5 - 1) {
                    boll10 = imageRect.top + topTargetHeightTmp - (float) (mid[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;
                }
                if (i >= len10 - 1) {
                    boll11 = imageRect.top + topTargetHeightTmp - (float) (up[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;
                }
                if (i >= len30 - 1) {
                    boll12 = imageRect.top + topTargetHeightTmp - (float) (low[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;
                }
                if (midTmp > 0) {
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, boll10, kx, midTmp, paint);
                }
                if (upTmp > 0) {
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, boll11, kx, upTmp, paint);
                }
                if (lowTmp > 0) {
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, boll12, kx, lowTmp, paint);
                }
                midTmp = boll10;
                kx = x;
                upTmp = boll11;
                lowTmp = boll12;
            }

            //K线细节
            paint.setStrokeWidth(0);//设置为0的时候，最小粗细为1
            // open - close narrowed to int; its sign picks the candle style and, in the default
            // pane, the volume bar colour.
            int widthLine = (int) (imageData.elementAt(i).getOpen() - imageData.elementAt(i).getClose());
            // Set only for flat candles and read again by the volume branch later in the same
            // iteration.
            int voltotal = 0;//平盘时收盘价与昨收之差
            paint.setStyle(Paint.Style.STROKE);
            // Rising candle: filled body from close down to open, at least 1 px tall, with wicks
            // from close to high and from open to low.
            if (widthLine < 0) {//收盘高于开盘,也就是说是涨的
                paint.setColor(ImageUtil.colorRise);//设置颜色
                paint.setStyle(Paint.Style.FILL);
                int heightLine = drawOpen - drawClose;
                if (heightLine == 0) {
                    heightLine = 1;
                }
                int lastTop = drawClose + heightLine;

                canvas.drawRect(x - halfKlineWidth + 1, drawClose, x - halfKlineWidth + 1 + kLineWidth - 2, lastTop, paint);

                canvas.drawLine(x, drawHigh, x, drawClose, paint);
                canvas.drawLine(x, drawLow, x, drawOpen, paint);
            } else if (widthLine == 0) {
                // Flat candle: the colour comes from close versus the previous close, and the body
                // is one horizontal line.
                voltotal = (int) (imageData.elementAt(i).getClose() - imageData.elementAt(i).getPreClose());
                if (voltotal >= 0) {//平盘时按与昨收比较定颜色
                    paint.setColor(ImageUtil.colorRise);//设置颜色
                } else {
                    paint.setColor(ImageUtil.colorFall);//设置颜色
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawLine(x - halfKlineWidth + 1, drawOpen + 1, x + halfKlineWidth - 1, drawOpen + 1, paint);
                canvas.drawLine(x, drawHigh, x, drawLow, paint);
            } else {//收盘低于开盘,也就是说是跌的
                // Falling candle: the body is stroked one pixel lower and then filled, with wicks
                // from open to high and from close to low.
                paint.setColor(ImageUtil.colorFall);
                //空心
                canvas.drawRect(x - halfKlineWidth + 1, drawOpen + 1, x - halfKlineWidth + 1 + kLineWidth - 2, drawOpen + (drawClose - drawOpen == 0 ? 1 : (drawClose - drawOpen)), paint);
                //填满
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x - halfKlineWidth + 1, drawOpen, x - halfKlineWidth + 1 + kLineWidth - 2, drawOpen + (drawClose - drawOpen == 0 ? 1 : (drawClose - drawOpen)), paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, drawHigh, x, drawOpen, paint);
                canvas.drawLine(x, drawLow, x, drawClose, paint);
            }

            // TR overlay: two smoothed close lines with an "R" marker where they meet or cross.
            if (TargetManager.TARGET_HEADER_INDEX == 13 && trSix != null && trThirteen != null) {
                float trSixTmp = -1;
                float trThirteenTmp = -1;
                // Each line starts once its period's worth of bars exists, counted from index 0.
                if (i - trTime6 + 1 >= 0) {
                    trSixTmp = imageRect.top + topTargetHeightTmp - (float) (trSix[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;
                }
                if (i - trTime13 + 1 >= 0) {
                    trThirteenTmp = imageRect.top + topTargetHeightTmp - (float) (trThirteen[i] - minPriceTmp) * topTargetHeightTmp / maxSubMin;
                }
                if (trTmp1 > 0 && trSixTmp > 0) {
                    paint.setColor(-16612354);
                    canvas.drawLine(x, trSixTmp, kx, trTmp1, paint);
                }
                if (trTmp2 > 0 && trThirteenTmp > 0) {
                    paint.setColor(-35072);
                    canvas.drawLine(x, trThirteenTmp, kx, trTmp2, paint);
                }
                // Marker when the two Y values are equal or their order flipped since the previous
                // bar.
                if ((trSixTmp == trThirteenTmp)
                        || (trSixTmp > trThirteenTmp && trTmp1 < trTmp2)
                        || (trSixTmp < trThirteenTmp && trTmp1 > trTmp2)) {
                    paint.setColor(trTmp1 < trTmp2 ? -35072 : -16612354);
                    // Bounds of "R" are measured once and cached in fields.
                    if (trTextHeight == 0) {
                        Rect rect = new Rect();
                        paint.getTextBounds("R", 0, "R".length(), rect);
                        trTextHeight = rect.height();
                        trTextWidth = rect.width();
                    }

                    //两条线交叉点的x
                    float curX = 0f;
                    if (trSixTmp != trThirteenTmp) {
                        // X where the previous-to-current segments of both lines meet, from
                        // equating their linear interpolations; when the Ys are equal at x it
                        // stays 0 and is replaced by x below.
                        curX = (((kx - x) * (trTmp1 - trTmp2)) + kx * (trTmp2 - trThirteenTmp) - kx * (trTmp1 - trSixTmp)) / (trTmp2 - trThirteenTmp - trTmp1 + trSixTmp);
                    }
                    Paint.Style style = paint.getStyle();
                    if (style != Paint.Style.FILL) {
                        paint.setStyle(Paint.Style.FILL);
                    }
                    curX = curX == 0f ? x : curX;
                    // The marker is centred on the crossing and placed two text heights below the
                    // higher line.
                    canvas.drawText("R", curX - trTextWidth / 2, Math.min(trSixTmp, trThirteenTmp) + (trTextHeight) * 2, paint);
                    if (style != Paint.Style.FILL) {
                        paint.setStyle(style);
                    }
                }
                trTmp1 = trSixTmp;
                kx = x;
                trTmp2 = trThirteenTmp;
            }

            // QSL overlay from getQslData: flag 1 draws a dashed stem below the low with a long
            // label, flag 2 a stem above the high with a short label; other flags draw nothing.
            if (quantification != null && TargetManager.TARGET_HEADER_INDEX == 12) {
                Paint.Style styleTmp = paint.getStyle();
                int value = quantification[i];
                // Stem length is measured in widths of "--".
                float textWidth = paint.measureText("--");
                Path path = new Path();
                paint.setStyle(Paint.Style.STROKE);
                if (value == 1) {
                    paint.setColor(colorQslBull);
                    if (qslPathEffect == null) {
                        qslPathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
                    }
                    paint.setPathEffect(qslPathEffect);

                    // A shorter stem when the low is within 10 px of the price-area bottom keeps
                    // the label inside it.
                    float bottomTop = drawLow >= imageRect.top + topTargetHeightTmp - 10 ? 0.5f : 1.4f;
                    path.moveTo(x, drawLow + 2);
                    path.lineTo(x, drawLow + textWidth * bottomTop + 2);
                    canvas.drawPath(path, paint);
                    // The path effect is cleared before the label so the text is not dashed.
                    paint.setPathEffect(null);
                    float textb = paint.measureText("多");
                    canvas.drawText("多", x - paint.measureText("多") / 2, drawLow + textWidth * bottomTop + 2 + textb, paint);
                } else if (value == 2) {
                    paint.setColor(colorQslBear);
                    if (qslPathEffect == null) {
                        qslPathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
                    }
                    paint.setPathEffect(qslPathEffect);

                    // Same shortening near the top of the price area for the short marker.
                    float bottomTop = drawHigh <= imageRect.top + 10 ? 0.5f : 1.4f;
                    path.moveTo(x, drawHigh - 2);
                    path.lineTo(x, drawHigh - textWidth * bottomTop - 2);
                    canvas.drawPath(path, paint);
                    paint.setPathEffect(null);
                    canvas.drawText("空", x - paint.measureText("空") / 2, drawHigh - textWidth * bottomTop - 2, paint);
                }
                // Restores the style saved before the marker.
                paint.setStyle(styleTmp);
                kx = x;
            }
            // Footer lines use lineWidth again after the 0-width candle strokes.
            paint.setStrokeWidth(lineWidth);
            //相应指标
            if (TargetManager.TARGET_FOOTER_INDEX == 11) {
                // The MSG line starts at msgTime - 1; msgKx is updated before that, so the first
                // segment has a start X.
                if (i >= msgTime - 1) {
                    //绘制消息面指标
                    float msgTmp1 = -1;
                    if (mCombMsg != null) {
                        // Value to height within [maxminDmi5, maxminDmi6] of the pane, measured up
                        // from the pane bottom.
                        float maxValue = (float) (volHeight * (mCombMsg[i] - maxminDmi5)
                                / (maxminDmi6 - maxminDmi5));
                        msgTmp1 = (float) volRect.bottom - maxValue;
                    }
                    if (msgRightMax1 > 0) {
                        paint.setColor(colorTargetMsg);
                        canvas.drawLine(x, msgTmp1, msgKx, msgRightMax1, paint);
                    }
                    msgRightMax1 = msgTmp1;
                }
                msgKx = x;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 5) {
                // RSI is stored ×100 (0 to 10000), so dividing by 100 twice maps 0..100 onto the
                // pane height; negative placeholders keep Y at -1 and suppress the segment.
                float rsi1Tmp = -1;
                float rsi2Tmp = -1;
                float rsi3Tmp = -1;
                if (mRsi6 != null && mRsi6[i] >= 0) {
                    rsi1Tmp = volRect.bottom - (float) mRsi6[i] / 100f * volHeight / 100f;
                }
                if (rightMax1 > 0) {
                    paint.setColor(colorTarget1);
                    canvas.drawLine(x, rsi1Tmp, footerKx, rightMax1, paint);
                }
                if (mRsi12 != null && mRsi12[i] >= 0) {
                    rsi2Tmp = volRect.bottom - (float) mRsi12[i] / 100f * volHeight / 100f;
                }
                if (dd1 > 0) {
                    paint.setColor(colorTarget2);
                    canvas.drawLine(x, rsi2Tmp, footerKx, dd1, paint);
                }
                if (mRsi24 != null && mRsi24[i] >= 0) {
                    rsi3Tmp = volRect.bottom - (float) mRsi24[i] / 100f * volHeight / 100f;
                }
                if (jj1 > 0) {
                    paint.setColor(colorTarget3);
                    canvas.drawLine(x, rsi3Tmp, footerKx, jj1, paint);
                }

                // Previous-point state for the footer lines lives in footerKx, rightMax1, dd1, jj1
                // and LastmdiTmp, reused by whichever footer branch is active.
                footerKx = x;
                rightMax1 = rsi1Tmp;
                dd1 = rsi2Tmp;
                jj1 = rsi3Tmp;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 4) {
                //kdj
                float kdjBase = volRect.bottom - volHeight + volHeight * (kdMax / 100f) / kdjMaxMinMuti;
                // KDJ: kdjBase puts the visible maximum at the pane top, and each value is
                // subtracted from it on the same scale.
                float kTmp = -1;
                if (kReference != null && kReference[i] >= 0) {
                    kTmp = kdjBase - volHeight * (kReference[i] / 100f) / kdjMaxMinMuti;
                }
                if (rightMax1 > 0) {
                    paint.setColor(colorTarget1);
                    canvas.drawLine(x, kTmp, footerKx, rightMax1, paint);
                } else {
                    // No previous point yet: a 1 px stub marks the first value.
                    paint.setColor(colorTarget1);
                    canvas.drawLine(x, kTmp + 2, x, kTmp + 3, paint);
                }

                float dTmp = -1;
                if (dReference != null && dReference[i] >= 0) {
                    dTmp = kdjBase - volHeight * (dReference[i] / 100f) / kdjMaxMinMuti;
                }
                if (dd1 > 0) {
                    paint.setColor(colorTarget2);
                    canvas.drawLine(x, dTmp, footerKx, dd1, paint);
                } else {
                    paint.setColor(colorTarget2);
                    canvas.drawLine(x, dTmp + 2, x, dTmp + 3, paint);
                }

                float jTmp = -1;
                if (jReference != null) {
                    jTmp = kdjBase - volHeight * (jReference[i] / 100f) / kdjMaxMinMuti;
                }
                if (jj1 > 0) {
                    paint.setColor(colorTarget3);
                    canvas.drawLine(x, jTmp, footerKx, jj1, paint);
                } else {
                    paint.setColor(colorTarget3);
                    canvas.drawLine(x, jTmp + 2, x, jTmp + 3, paint);
                }
                jj1 = jTmp;
                dd1 = dTmp;
                footerKx = x;
                rightMax1 = kTmp;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 6 && target_BIAS != null) {
                // BIAS uses the KDJ base-and-scale scheme; each line is drawn only once i reaches
                // its period from target_BIAS.
                float biasBase = volRect.bottom - volHeight + maxBias / 100f * volHeight / maxminValue;
                float bias1Tmp = -1;
                if (bias6 != null) {
                    bias1Tmp = biasBase - bias6[i] / 100f * volHeight / maxminValue;
                }
                if (i >= Integer.valueOf(target_BIAS[0])) {
                    if (rightMax1 > 0) {
                        paint.setColor(colorTarget1);
                        canvas.drawLine(x, bias1Tmp, footerKx, rightMax1, paint);
                    } else {
                        paint.setColor(colorTarget1);
                        canvas.drawLine(x, bias1Tmp + 2, x, bias1Tmp + 3, paint);
                    }
                }

                float bias2Tmp = -1;
                if (bias12 != null) {
                    bias2Tmp = biasBase - volHeight * (bias12[i] / 100f) / maxminValue;
                }
                if (i >= Integer.valueOf(target_BIAS[1])) {
                    if (dd1 > 0) {
                        paint.setColor(colorTarget2);
                        canvas.drawLine(x, bias2Tmp, footerKx, dd1, paint);
                    } else {
                        paint.setColor(colorTarget2);
                        canvas.drawLine(x, bias2Tmp + 2, x, bias2Tmp + 3, paint);
                    }
                }

                //第三根线
                float bias3Tmp = -1;
                if (bias24 != null) {
                    bias3Tmp = biasBase - volHeight * (bias24[i] / 100f) / maxminValue;
                }
                if (i >= Integer.valueOf(target_BIAS[2])) {
                    if (jj1 > 0) {
                        paint.setColor(colorTarget3);
                        canvas.drawLine(x, bias3Tmp, footerKx, jj1, paint);
                    } else {
                        paint.setColor(colorTarget3);
                        canvas.drawLine(x, bias3Tmp + 2, x, bias3Tmp + 3, paint);
                    }
                }

                jj1 = bias3Tmp;
                rightMax1 = bias1Tmp;
                dd1 = bias2Tmp;
                footerKx = x;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 7 && target_CCI != null) {
                // CCI is one line on the KDJ-style scale, drawn from the target_CCI period on.
                float cciBase = volRect.bottom - volHeight + volHeight * (maxCCI / 100f) / maxminValue3;
                int frame = Integer.valueOf(target_CCI[0]);
                float cciTmp = -1;
                if (mCci != null) {
                    cciTmp = cciBase - volHeight * (mCci[i] / 100f) / maxminValue3;
                }
                if (i >= frame) {
                    if (rightMax1 > 0) {
                        paint.setColor(colorTarget1);
                        canvas.drawLine(x, cciTmp, footerKx, rightMax1, paint);
                    } else {
                        paint.setColor(colorTarget1);
                        canvas.drawLine(x, cciTmp + 2, x, cciTmp + 3, paint);
                    }
                }
                footerKx = x;
                rightMax1 = cciTmp;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 3) {
                //macd
                if (mMacd != null) {
                    // MACD histogram: a vertical bar from the zero line, coloured by the sign of
                    // the rounded value through ImageUtil.getValueColor.
                    paint.setColor(ImageUtil.getValueColor(Math.round(mMacd[i])));
                    canvas.drawLine(x, zero, x, zero - (int) (mMacd[i] * volHeight / (macdAbsTop + macdAbsBottom)), paint);
                }
                //DEA
                if (mDea != null) {
                    int macdTmp = zero - (int) (volHeight * mDea[i] / (macdAbsTop + macdAbsBottom));
                    // DEA and DIFF keep integer previous-point state; a segment is drawn only when
                    // the previous Y is positive.
                    if (macdIndex > 0) {
                        paint.setColor(colorTarget1);
                        canvas.drawLine(x, macdTmp, macdKx, macdIndex, paint);
                    }
                    macdKx = x;
                    macdIndex = macdTmp;
                }
                //DIFF
                if (mDiff != null) {
                    int macdTmp2 = zero - (int) (volHeight * mDiff[i] / (macdAbsTop + macdAbsBottom));
                    if (macdIndex2 > 0) {
                        paint.setColor(colorTarget2);
                        canvas.drawLine(x, macdTmp2, macdKx2, macdIndex2, paint);
                    }
                    macdKx2 = x;
                    macdIndex2 = macdTmp2;
                }
            } else if (TargetManager.TARGET_FOOTER_INDEX == 8 && target_WR != null) {
                //WR的上限为0
                float wrBase = volRect.bottom - volHeight;
                // WR: both lines are measured down from the pane top, and each starts at its
                // period from target_WR.
                int frame = Integer.valueOf(target_WR[0]);
                float wrTmp1 = -1;
                if (mWr != null) {
                    wrTmp1 = wrBase - mWr[i] / 100f * volHeight / maxminValue31;
                }
                if (i >= frame) {
                    if (rightMax1 > 0) {
                        paint.setColor(colorTarget1);
                        canvas.drawLine(x, wrTmp1, footerKx, rightMax1, paint);
                    } else {
                        paint.setColor(colorTarget1);
                        canvas.drawLine(x, wrTmp1 + 2, x, wrTmp1 + 3, paint);
                    }
                }

                frame = Integer.valueOf(target_WR[1]);
                float wrTmp2 = -1;
                if (mWr2 != null) {
                    wrTmp2 = wrBase - volHeight * (mWr2[i] / 100f) / maxminValue31;
                }
                if (i >= frame) {
                    if (dd1 > 0) {
                        paint.setColor(colorTarget2);
                        canvas.drawLine(x, wrTmp2, footerKx, dd1, paint);
                    } else {
                        paint.setColor(colorTarget2);
                        canvas.drawLine(x, wrTmp2 + 2, x, wrTmp2 + 3, paint);
                    }
                }

                footerKx = x;
                rightMax1 = wrTmp1;
                dd1 = wrTmp2;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 9) {
                // DMI: PDI, MDI, ADX and ADXR on one KDJ-style scale; LastmdiTmp holds the
                // previous ADXR Y.
                float dmiBase = volRect.bottom - volHeight + volHeight * (dmiMax / 100f) / maxminDmi;
                float dmiTmp = -1;
                if (mPdi != null) {
                    dmiTmp = dmiBase - volHeight * (mPdi[i] / 100f) / maxminDmi;
                }
                if (rightMax1 > 0) {
                    paint.setColor(colorTarget1);
                    canvas.drawLine(x, dmiTmp, footerKx, rightMax1, paint);
                } else {
                    paint.setColor(colorTarget1);
                    canvas.drawLine(x, dmiTmp + 2, x, dmiTmp + 3, paint);
                }

                float dmiTmp2 = -1;
                if (mMdi != null) {
                    dmiTmp2 = dmiBase - volHeight * (mMdi[i] / 100f) / maxminDmi;
                }
                if (dd1 > 0) {
                    paint.setColor(colorTarget2);
                    canvas.drawLine(x, dmiTmp2, footerKx, dd1, paint);
                } else {
                    paint.setColor(colorTarget2);
                    canvas.drawLine(x, dmiTmp2 + 2, x, dmiTmp2 + 3, paint);
                }

                float adxTmp = -1;
                if (mAdx != null) {
                    adxTmp = dmiBase - volHeight * (mAdx[i] / 100f) / maxminDmi;
                }
                if (jj1 > 0) {
                    paint.setColor(colorTarget3);
                    canvas.drawLine(x, adxTmp, footerKx, jj1, paint);
                } else {
                    paint.setColor(colorTarget3);
                    canvas.drawLine(x, adxTmp + 2, x, adxTmp + 3, paint);
                }

                float adxrTmp = -1;
                if (mAdxr != null) {
                    adxrTmp = dmiBase - volHeight * (mAdxr[i] / 100f) / maxminDmi;
                }

                if (LastmdiTmp > 0) {
                    paint.setColor(colorTarget4);
                    canvas.drawLine(x, adxrTmp, footerKx, LastmdiTmp, paint);
                } else {
                    paint.setColor(colorTarget4);
                    canvas.drawLine(x, adxrTmp + 2, x, adxrTmp + 3, paint);
                }
                LastmdiTmp = adxrTmp;
                footerKx = x;
                dd1 = dmiTmp2;
                jj1 = adxTmp;
                rightMax1 = dmiTmp;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 10 && target_ROC != null) {
                float halfVolHeight = volHeight / 2.0f;
                // ROC: zero sits at the pane middle and each half covers rocMaxAbs.
                float rocBase = volRect.bottom - halfVolHeight;
                float rocTmp = -1;
                if (mRoc != null) {
                    rocTmp = rocBase - mRoc[i] / 100f * halfVolHeight / maxminDmi4;
                }
                if (i >= Integer.valueOf(target_ROC[0])) {
                    if (rightMax1 > 0) {
                        paint.setColor(colorTarget1);
                        canvas.drawLine(x, rocTmp, footerKx, rightMax1, paint);
                    } else {
                        paint.setColor(colorTarget1);
                        canvas.drawLine(x, rocTmp + 2, x, rocTmp + 3, paint);
                    }
                }

                float rocmTmp = -1;
                if (mRocm != null) {
                    rocmTmp = rocBase - halfVolHeight * (mRocm[i] / 100f) / maxminDmi4;
                }
                if (i >= Integer.valueOf(target_ROC[1])) {
                    if (dd1 > 0) {
                        paint.setColor(colorTarget2);
                        canvas.drawLine(x, rocmTmp, footerKx, dd1, paint);
                    } else {
                        paint.setColor(colorTarget2);
                        canvas.drawLine(x, rocmTmp + 2, x, rocmTmp + 3, paint);
                    }
                }
                footerKx = x;
                dd1 = rocmTmp;
                rightMax1 = rocTmp;
            } else {
                //底部量
                long voltotalMaxPrice = getVoltotalMaxPrice();
                // Default pane: volume bars scaled so the visible maximum (kQuanMax) fills the
                // pane; with no volume nothing is drawn.
                if (voltotalMaxPrice <= 0) {
                    voltotalMaxPrice = 0;
                }
                if (voltotalMaxPrice > 0) {
                    int volumeTop = volRect.bottom - (int) (imageData.elementAt(i).getVol() * volWidth / voltotalMaxPrice);
                    paint.setStrokeWidth(0);//设置为0的时候，最小粗细为1
                    // Bar colour and width follow the candle: falling, rising, or flat with the
                    // colour from voltotal.
                    if (widthLine > 0) {//跌
                        paint.setColor(ImageUtil.colorFall);
                        paint.setStyle(Paint.Style.FILL);
                        int barLeft = x - halfKlineWidth;
                        canvas.drawRect(barLeft, volumeTop, barLeft + 1 + kLineWidth - 2, volRect.bottom, paint);
                    } else if (widthLine < 0) {
                        paint.setColor(ImageUtil.colorRise);//设置颜色
                        paint.setStyle(Paint.Style.FILL);
                        int barLeft = x - halfKlineWidth + 1;
                        volumeTop++;
                        canvas.drawRect(barLeft, volumeTop, barLeft + kLineWidth - 3, volRect.bottom, paint);
                    } else {
                        if (voltotal >= 0) {
                            paint.setColor(ImageUtil.colorRise);
                            paint.setStyle(Paint.Style.FILL);
                        } else {
                            paint.setColor(ImageUtil.colorFall);//设置颜色
                            paint.setStyle(Paint.Style.FILL);
                        }
                        int barLeft = x - halfKlineWidth + 1;
                        canvas.drawRect(barLeft, volumeTop, barLeft + kLineWidth - 2, volRect.bottom, paint);
                    }
                }
            }

            //日期和时间
            if (i == startIndex || i == startIndex + kLineNum / 4 || i == startIndex + kLineNum / 2 || i == startIndex + 3 * kLineNum / 4 || i == stopIndex) {
                // Date labels go at five positions: first, quarter, half, three-quarter and last
                // visible bar; for bars 100 to 140 that is 100, 110, 120, 130 and 140. Middle
                // marks need at least 20 elements and also draw a dotted guide; with fewer,
                // continue skips them.
                if (i != startIndex && i != stopIndex) {
                    if (totalSize < 20) continue;
                    drawDottedLine(x - 1, imageRect.top, x - 1, imageRect.top + topTargetHeightTmp, canvas);
                }
                // The last label is also skipped below 20 elements; the first is always attempted.
                if (i != stopIndex || totalSize >= 20) {
                    paint.setStrokeWidth(0);//设置为0的时候，最小粗细为1
                    paint.setColor(markTextColor);
                    paint.setStyle(Paint.Style.FILL);
                    // Baseline inside the date row below the price area, raised 5 px.
                    int yTxt = imageRect.top + topTargetHeightTmp + dateHeight + (topTargetHeight - dateHeight) / 2 - 5;
                    String dateStr = ImageUtil.formatDate(imageData.elementAt(i).getTimestamp(), DrawType.getKlDescriptionType(), "/", criticsDateStr);

                    //开始日期不能小于最左侧
                    float left;
                    // The first label is left-aligned to the chart edge, the last right-aligned,
                    // and middle ones centred on their bar, so none is clipped.
                    if (i == startIndex) {
                        left = imageRect.left;
                    } else if (i == stopIndex) {
                        left = imageRect.right - paint.measureText(dateStr);
                    } else {
                        left = x - 1 - paint.measureText(dateStr) / 2;
                    }

                    if (left > lastLabelEnd) {//没有遮挡才绘制
                        ImageUtil.drawText(dateStr, left, yTxt, paint, canvas);
                        criticsDateStr = imageData.elementAt(i).getTimestamp();
                        lastLabelEnd = left + paint.measureText(dateStr);
                    }
                }
            }
        }

        //左侧日期加载中
        if (kLineIndexOffset < 0) {
            // A negative offset means the user dragged past the first bar; one of two prompt
            // strings is drawn just left of the first bar, chosen by whether the pull is still
            // active.
            if (!pullKLineBoo) {
                canvas.drawText(loadingDataStr, index2PosX(startIndex) - paint.measureText(loadingDataStr), imageRect.top + topTargetHeightTmp / 2, paint);
            } else {
                canvas.drawText(loadDataStr, index2PosX(startIndex) - paint.measureText(loadDataStr), imageRect.top + topTargetHeightTmp / 2, paint);
            }
        }

        //绘制最大最小值
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setTextSize(textSize);
        //绘制最高价和最低价
        long highPrice = getMaxPrice();//最高价
        // Top label is the visible maximum; the bottom label is the minimum the Y mapping used.
        paint.setColor(-8089952);
        // Prices are raw longs; longToPrice formats them with the data's point count.
        String highPriceText = ImageUtil.longToPrice(highPrice, imageData.getPoint());
        ImageUtil.drawText(highPriceText, getLeftValueX(leftRect, highPriceText), imageRect.top + dateHeight - 6, paint, canvas);
        paint.setColor(-8089952);
        String lowPriceText = ImageUtil.longToPrice(minPriceTmp, imageData.getPoint());
        ImageUtil.drawText(lowPriceText, getLeftValueX(leftRect, lowPriceText), imageRect.top + topTargetHeightTmp, paint, canvas);
        //底部量
        paint.setColor(markTextColor);//设置颜色
        String vol = "";
        String bottom = "";
        // Left scale for the indicator pane: a top label at the pane top and a bottom label at its
        // bottom, chosen per footer type.
        if (TargetManager.TARGET_FOOTER_INDEX == 5) {
            vol = "100";
            bottom = "0";
            float x1 = getLeftValueX(leftRect, vol);
            float y1 = volRect.bottom - (int) (volHeight) + dateHeight - 4;
            ImageUtil.drawText(vol, x1, y1, paint, canvas);
            ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
        } else if (TargetManager.TARGET_FOOTER_INDEX == 11) {
            //消息面指标不绘制左侧刻度
        } else if (TargetManager.TARGET_FOOTER_INDEX == 4) {
            vol = ImageUtil.utilFuncIntToPrice(kdMax, 2);
            bottom = ImageUtil.utilFuncIntToPrice(kdjMin1, 2);
            ImageUtil.drawText(vol, getLeftValueX(leftRect, vol), volRect.bottom - (int) (volHeight) + dateHeight - 4, paint, canvas);
            // The bottom label is skipped when the range is flat, since both labels would
            // coincide.
            if (kdMax != kdjMin1) {
                ImageUtil.drawText(bottom, getLeftValueX(leftRect, vol), volRect.bottom, paint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 6) {
            vol = ImageUtil.utilFuncIntToPrice(maxBias, 2);
            bottom = ImageUtil.utilFuncIntToPrice(biasMin, 2);
            ImageUtil.drawText(vol, getLeftValueX(leftRect, vol), volRect.bottom - (int) (volHeight) + dateHeight - 4, paint, canvas);
            if (maxBias != biasMin) {
                ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 7) {
            vol = ImageUtil.utilFuncIntToPrice(maxCCI, 2);
            bottom = ImageUtil.utilFuncIntToPrice(cciMin, 2);
            ImageUtil.drawText(vol, getLeftValueX(leftRect, vol), volRect.bottom - (int) (volHeight) + dateHeight - 4, paint, canvas);
            if (maxCCI != cciMin) {
                ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 3) {
            if (array != null) {
                vol = ImageUtil.utilFuncIntToPrice(Math.round(macdAbsTop), imageData.getPoint());
                bottom = ImageUtil.utilFuncIntToPrice(Math.round(macdAbsBottom), imageData.getPoint());
                // With a point count of 0 the MACD extremes are formatted from their float values
                // directly.
                if (imageData.getPoint() == 0) {
                    vol = ImageUtil.getDecimal(macdAbsTop);
                    bottom = ImageUtil.getDecimal(macdAbsBottom);
                }
                float x1 = getLeftValueX(leftRect, vol);
                float y1 = volRect.bottom - (int) (volHeight) + dateHeight - 4;
                ImageUtil.drawText(vol, x1, y1, paint, canvas);
                // The bottom label always carries a minus sign, since it is the absolute value of
                // the negative extreme.
                bottom = bottom.startsWith("-") ? bottom : ("-" + bottom);
                ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 8) {
            vol = ("0");
            bottom = ("-100");
            ImageUtil.drawText(vol, getLeftValueX(leftRect, vol), volRect.bottom - (int) (volHeight) + dateHeight - 4, paint, canvas);
            ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
        } else if (TargetManager.TARGET_FOOTER_INDEX == 9) {
            vol = ImageUtil.utilFuncIntToPrice(Math.round(dmiMax), 2);
            bottom = ImageUtil.utilFuncIntToPrice(Math.round(dmiMin), 2);
            ImageUtil.drawText(vol, getLeftValueX(leftRect, vol), volRect.bottom - (int) (volHeight) + dateHeight - 4, paint, canvas);
            ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
        } else if (TargetManager.TARGET_FOOTER_INDEX == 10) {
            vol = ImageUtil.utilFuncIntToPrice(rocMaxAbs, 2);
            bottom = vol;

            float x1 = getLeftValueX(leftRect, vol);
            float y1 = volRect.bottom - (int) (volHeight) + dateHeight - 4;
            ImageUtil.drawText(vol, x1, y1, paint, canvas);
            bottom = bottom.startsWith("-") ? bottom : ("-" + bottom);
            ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
            // ROC also labels its middle zero line.
            vol = ("0");
            ImageUtil.drawText(vol, getLeftValueX(leftRect, vol), volRect.bottom - (volHeight / 2) + dateHeight / 2 - 4, paint, canvas);
        } else {
            // Default volume pane: the visible maximum volume on top and a fixed unit string at
            // the bottom.
            vol = ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice());
            bottom = "手";
            float x1 = getLeftValueX(leftRect, vol);
            float y1 = volRect.bottom - (int) (volHeight) + dateHeight - 4;
            ImageUtil.drawText(vol, x1, y1, paint, canvas);
            ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
        }
    }


    private void drawKLineInfo(Canvas canvas) {
        int decimal = imageData.getPoint();
        /***** 各指标tips *****/
        final int x = this.imageRect.left;
        paint.setTextSize(this.textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // 日期时间
        int yMINAV = this.imageRect.height() - ImageUtil.getLineHeight(paint);
        int lineHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        Rect priceRect = new Rect();
        priceRect.top = 0;
        priceRect.left = this.imageRect.left;
        priceRect.bottom = this.imageRect.top - 5;
        priceRect.right = this.imageRect.right;
        int posi = this.indexPosi;
        String minLong = imageData.elementAt(posi).getTimestamp();
        String minIndex = ImageUtil.formatDate(minLong, DrawType.getKlDescriptionType(), "/", "");
        if (minIndex == null || "".equals(minIndex)) {
            minIndex = "--";
        }

        paint.setColor(-8089952);
        int width = (int) paint.measureText(minIndex);
        ImageUtil.drawText(minIndex, priceRect.right - width, priceRect.bottom, paint, canvas);
        int bottom = priceRect.bottom;
        int xDisTemp = x;

        // 主要
        if (TargetManager.TARGET_HEADER_INDEX == 0) {
            if (averageMap != null && averageMap.size() > 0) {
                int MAIN_X = this.imageRect.left;
                xDisTemp = MAIN_X;
                int ma5 = Integer.parseInt(target_MA[0]);
                int ma10 = Integer.parseInt(target_MA[1]);
                int ma30 = Integer.parseInt(target_MA[2]);
                int ma40 = Integer.parseInt(target_MA[3]);
                int ma60 = Integer.parseInt(target_MA[4]);
                paint.setColor(colorAvlData5);
                String ma5s = "M" + ma5;
                if (this.indexPosi >= ma5 - 1) {
                    ma5s += ":" + ImageUtil.longToPrice(this.averageMap.get("5")[posi], decimal);
                } else {
                    ma5s += ":--";
                }
                ImageUtil.drawText(ma5s, xDisTemp, bottom, paint, canvas);
                xDisTemp += paint.measureText(ma5s) + 5;

                paint.setColor(colorAvlData10);
                String ma10s = "M" + ma10;
                if (this.indexPosi >= ma10 - 1) {
                    ma10s += ":" + ImageUtil.longToPrice(this.averageMap.get("10")[posi], decimal);
                } else {
                    ma10s += ":--";
                }
                ImageUtil.drawText(ma10s, xDisTemp, bottom, paint, canvas);
                xDisTemp += paint.measureText(ma10s) + 5;

                paint.setColor(colorAvlData30);
                String ma30s = "M" + ma30;
                if (this.indexPosi >= ma30 - 1) {
                    ma30s += ":" + ImageUtil.longToPrice(this.averageMap.get("30")[posi], decimal);
                } else {
                    ma30s += ":--";
                }
                ImageUtil.drawText(ma30s, xDisTemp, bottom, paint, canvas);
                xDisTemp += paint.measureText(ma30s) + 5;

                paint.setColor(colorAvlData40);
                String ma40s = "M" + ma40;
                if (this.indexPosi >= ma40 - 1) {
                    ma40s += ":" + ImageUtil.longToPrice(this.averageMap.get("40")[posi], decimal);
                } else {
                    ma40s += ":--";
                }
                ImageUtil.drawText(ma40s, xDisTemp, bottom, paint, canvas);
                xDisTemp += paint.measureText(ma40s) + 5;

                paint.setColor(colorAvlData60);
                String ma60s = "M" + ma60;
                if (this.indexPosi >= ma60 - 1) {
                    ma60s += ":" + ImageUtil.longToPrice(this.averageMap.get("60")[posi], decimal);
                } else {
                    ma60s += ":--";
                }
                ImageUtil.drawText(ma60s, xDisTemp, bottom, paint, canvas);

            }
        } else if (TargetManager.TARGET_HEADER_INDEX == 1) {
            if (bollMap != null && bollMap.size() > 0) {
                int bollm = Integer.parseInt(target_BOLL[0]);
                int bolwucha = Integer.parseInt(target_BOLL[1]);

                int BOLLX = this.imageRect.left;
                xDisTemp = BOLLX;
                paint.setColor(Color.WHITE);
                String bollms = "（" + bollm + "," + bolwucha + ")";
                ImageUtil.drawText(bollms, xDisTemp, bottom, paint, canvas);
                xDisTemp += paint.measureText(bollms) + 5;

                paint.setColor(colorAvlData5);
                String midBolls = "M:";
                if (this.indexPosi >= bollm - 1) {
                    midBolls += ImageUtil.utilFuncIntToPrice(this.bollMap.get("midBoll")[posi], decimal);
                } else {
                    midBolls += "--";
                }
                ImageUtil.drawText(midBolls, xDisTemp, bottom, paint, canvas);
                xDisTemp += paint.measureText(midBolls) + 5;

                paint.setColor(colorAvlData10);
                String upBolls = "U:";
                if (this.indexPosi >= bollm - 1) {
                    upBolls += ImageUtil.utilFuncIntToPrice(this.bollMap.get("upBoll")[posi], decimal);
                } else {
                    upBolls += "--";
                }
                ImageUtil.drawText(upBolls, xDisTemp, bottom, paint, canvas);
                xDisTemp += paint.measureText(upBolls) + 5;

                paint.setColor(colorAvlData30);
                String lowBolls = "L:";
                if (this.indexPosi >= bollm - 1) {
                    lowBolls += ImageUtil.utilFuncIntToPrice(this.bollMap.get("lowBoll")[posi], decimal);
                } else {
                    lowBolls += "--";
                }
                ImageUtil.drawText(lowBolls, xDisTemp, bottom, paint, canvas);
            }
        }

        int range = 2;
        int yChart = this.imageRect.bottom - yMINAV * range / 8;

        // 辅助
        yChart += lineHeight;
        xDisTemp = x;
        if (TargetManager.TARGET_FOOTER_INDEX == 4) {
            if (kdjMap != null) {
                paint.setColor(colorAvlData5);
                int kdjk = -1;
                if (kdjMap.get("k") != null) {
                    kdjk = kdjMap.get("k")[posi];
                }
                String kdjks = "k:";
                if (kdjk >= 0) {
                    kdjks += ImageUtil.utilFuncIntToPrice(kdjk, 2);
                } else {
                    kdjks += "--";
                }
                ImageUtil.drawText(kdjks, xDisTemp, yChart, paint, canvas);
                xDisTemp += paint.measureText(kdjks) + 5;

                paint.setColor(colorAvlData10);
                int kdjd = -1;
                if (kdjMap.get("d") != null) {
                    kdjd = kdjMap.get("d")[posi];
                }
                String kdjds = "D:";
                if (kdjd >= 0) {
                    kdjds += ImageUtil.utilFuncIntToPrice(kdjd, 2);
                } else {
                    kdjds += "--";
                }
                ImageUtil.drawText(kdjds, xDisTemp, yChart, paint, canvas);
                xDisTemp += paint.measureText(kdjds) + 5;

                paint.setColor(colorAvlData30);
                String kdjjs = "J:";
                if (kdjMap.get("j") != null) {
                    kdjjs += ImageUtil.utilFuncIntToPrice(kdjMap.get("j")[posi], 2);
                } else {
                    kdjjs += "--";
                }
                ImageUtil.drawText(kdjjs, xDisTemp, yChart, paint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 5) {
            if (rsiMap != null) {

                paint.setColor(colorAvlData5);
                double rsi6 = -1;
                if (rsiMap.get("rsi6") != null) {
                    rsi6 = rsiMap.get("rsi6")[posi];
                }
                String rsi6s = target_RSI[0];
                if (rsi6 >= 0) {
                    rsi6s += ":" + ImageUtil.utilFuncIntToPrice(Math.round(rsi6), 2);
                } else {
                    rsi6s += ":--";
                }
                ImageUtil.drawText(rsi6s, xDisTemp, yChart, paint, canvas);
                xDisTemp += paint.measureText(rsi6s) + 5;

                paint.setColor(colorAvlData10);
                double rsi12 = -1;
                if (rsiMap.get("rsi12") != null) {
                    rsi12 = rsiMap.get("rsi12")[posi];
                }
                String rsi12s = target_RSI[1];
                if (rsi12 >= 0) {
                    rsi12s += ":" + ImageUtil.utilFuncIntToPrice(Math.round(rsi12), 2);
                } else {
                    rsi12s += ":--";
                }
                ImageUtil.drawText(rsi12s, xDisTemp, yChart, paint, canvas);
                xDisTemp += paint.measureText(rsi12s) + 5;

                paint.setColor(colorAvlData30);
                double rsi24 = -1;
                if (rsiMap.get("rsi24") != null) {
                    rsi24 = rsiMap.get("rsi24")[posi];
                }
                String rsi24s = target_RSI[2];
                if (rsi24 >= 0) {
                    rsi24s += ":" + ImageUtil.utilFuncIntToPrice(Math.round(rsi24), 2);
                } else {
                    rsi24s += ":--";
                }
                ImageUtil.drawText(rsi24s, xDisTemp, yChart, paint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 6) {
            if (biasMap != null) {

                paint.setColor(colorAvlData5);
                int bias6 = -1;
                if (biasMap.get("bias6") != null) {
                    bias6 = biasMap.get("bias6")[posi];
                }
                int bias6v = 2;
                int bia6 = Integer.valueOf(target_BIAS[0]);
                String bias6s = "b" + bia6;
                if (this.indexPosi >= bia6 - 1) {
                    bias6s += ":" + ImageUtil.utilFuncIntToPrice(bias6, bias6v);
                } else {
                    bias6s += ":--";
                }
                ImageUtil.drawText(bias6s, xDisTemp, yChart, paint, canvas);
                xDisTemp += paint.measureText(bias6s) + 5;

                paint.setColor(colorAvlData10);
                int bias12 = -1;
                if (biasMap.get("bias12") != null) {
                    bias12 = biasMap.get("bias12")[posi];
                }

                int bia12 = Integer.valueOf(target_BIAS[1]);
                String bias12s = "b" + bia12;
                if (this.indexPosi >= bia12 - 1) {
                    bias12s += ":" + ImageUtil.utilFuncIntToPrice(bias12, bias6v);
                } else {
                    bias12s += ":--";
                }
                ImageUtil.drawText(bias12s, xDisTemp, yChart, paint, canvas);
                xDisTemp += paint.measureText(bias12s) + 5;

                paint.setColor(colorAvlData30);
                int bias24 = -1;
                if (biasMap.get("bias24") != null) {
                    bias24 = biasMap.get("bias24")[posi];
                }
                int bia24 = Integer.valueOf(target_BIAS[2]);
                String bias24s = "b" + bia24;
                if (this.indexPosi >= bia24 - 1) {
                    bias24s += ":" + ImageUtil.utilFuncIntToPrice(bias24, bias6v);
                } else {
                    bias24s += ":--";
                }
                ImageUtil.drawText(bias24s, xDisTemp, yChart, paint, canvas);
            }

        } else if (TargetManager.TARGET_FOOTER_INDEX == 7) {
            if (cciMap != null) {
                paint.setColor(colorAvlData5);
                int cci = -1;
                if (cciMap.get("cci") != null) {
                    cci = cciMap.get("cci")[posi];
                }
                int ccivice = 2;
                int ccik = Integer.valueOf(target_CCI[0]);
                String kdjks = "CCI(" + ccik + "):";
                if (this.indexPosi >= ccik - 1) {
                    kdjks += ImageUtil.utilFuncIntToPrice(cci, ccivice);
                } else {
                    kdjks += "--";
                }
                ImageUtil.drawText(kdjks, xDisTemp, yChart, paint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 3) {
            if (macdMap != null) {
                paint.setColor(colorAvlData30);
                int difVal = Math.round(macdMap.get("diff")[posi]);
                String dif = "DIF : " + ImageUtil.utilFuncIntToPrice(difVal, imageData.getPoint());
                ImageUtil.drawText(dif, xDisTemp, yChart, paint, canvas);
                xDisTemp += paint.measureText(dif);

                paint.setColor(colorAvlData10);
                int deaVal = Math.round(macdMap.get("dea")[posi]);
                String dea = " DEA : " + ImageUtil.utilFuncIntToPrice(deaVal, imageData.getPoint());
                ImageUtil.drawText(dea, xDisTemp, yChart, paint, canvas);
            }
        }

    }


    /**
     * 画实时
     */
    private void drawRT(Canvas canvas) {
        // Intraday line: for each element, a price segment, a shaded quad under it, an optional
        // average-price line and a volume bar, spaced by index2PosX over imageData.capability()
        // slots.
        paint.setAntiAlias(true);
        paint.setColor(RTPriceLineColor);
        paint.setTextSize(textSize);

        // This local is the price range (max - min, at least 1), not a height;
        // this.chartAreaHeight is the pixel height of the price area.
        int chartAreaHeight = getMaxSubMin();
        // Stored into the static field; stays null until imageRect is set.
        rtLinearPaint = getRTLinearPaint();
        float lastCloseT = -1;
        float lastX = -1;
        int avlBarT = -1;
        for (int i = 0; i < imageDataSize; i++) {
            paint.setAntiAlias(true);
            int x = this.index2PosX(i);
            long close = 0;

            // Flat prices: the line runs at mid-height.
            if (getMaxPrice() == getMinPrice()) {
                close = (long) this.chartAreaHeight / 2;
            } else {
                // Price to pixels: (close - min) × pixel height ÷ price range in long arithmetic.
                // Example: min 1000, range 50, height 300 and close 1025 give 150 px.
                close = (imageData.elementAt(i).getClose() - getMinPrice()) * (long) this.chartAreaHeight / (long) chartAreaHeight;
            }
            int cloY = imageRect.top + this.chartAreaHeight - (int) close;
            // lastCloseT starts at -1, so the first element draws no segment.
            if (lastCloseT > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(RTPriceLineColor);
                canvas.drawLine(x, cloY, lastX, lastCloseT, paint);
            }

            if (rtLinearPaint != null && lastCloseT > 0) {
                Path rtPath = getRtPath();
                // The shaded area runs from the segment down to the bottom of the price area,
                // shifted 1 px right and down under the line.
                rtPath.moveTo(lastX+1, lastCloseT+1);
                rtPath.lineTo(x+1, cloY+1);
                rtPath.lineTo(x+1, imageRect.top + this.chartAreaHeight);//注意 imageRect.top+this.chartAreaHeight会比this.imageRect.bottom小一点
                rtPath.lineTo(lastX+1, imageRect.top+this.chartAreaHeight);

                rtPath.close();
                canvas.drawPath(rtPath, rtLinearPaint);
            }

            long avlPrice = imageData.elementAt(i).getAverage();
            if (isShowAverageLine && avlPrice > 0) {//均价线
                // The average is compared with the minimum × 10 and the result is later divided by
                // 10, so getAverage is handled as carrying one more decimal digit than prices.
                // Example: min 1000 and average 10150 give bar 150, which with height 300 and
                // range 200 maps to 22 px.
                long bar = avlPrice - getMinPrice() * 10;
                // Averages below the minimum are pinned to the bottom of the price area.
                if (bar < 0 && avlPrice > 0) {
                    bar = 0;
                }
                int dayAvl = (int) (((this.chartAreaHeight) - bar * this.chartAreaHeight / chartAreaHeight / 10)) + imageRect.top;
                if (avlBarT > 0) {
                    // Y values above the price area are clamped to its top edge.
                    if (dayAvl > 0 && dayAvl < imageRect.top) {
                        dayAvl = imageRect.top;
                    }
                    if (avlBarT > 0 && avlBarT < imageRect.top) {
                        avlBarT = imageRect.top;
                    }
                    paint.setColor(RTAveragePriceLineColor);
                    canvas.drawLine(x, dayAvl, lastX, avlBarT, paint);

                }
                avlBarT = dayAvl;
            }

            paint.setStrokeWidth(0);
            // Volume bar colour follows the price change: against the previous close for the first
            // element, otherwise against the previous element's close.
            if (i == 0) {
                paint.setColor(ImageUtil.getValueColor((int) (imageData.elementAt(i).getClose() - imageData.lastClosePrice())));
            } else {
                paint.setColor(ImageUtil.getValueColor((int) (imageData.elementAt(i).getClose() - imageData.elementAt(i - 1).getClose())));
            }
            long volume = imageData.elementAt(i).getVol();
            if (volume > 0) {
                // Bar height is volume × volumeAreaHeight ÷ imageData.maxVol(), measured up from
                // the bottom of imageRect.
                float vol = this.imageRect.bottom - (float) volume * volumeAreaHeight / getVoltotalMaxPrice();
                canvas.drawLine(x, vol, x, this.imageRect.bottom, paint);
            }
            lastCloseT = cloY;
            lastX = x;
        }
    }



    /**
     * 绘制实时左边的数字
     */
    private void drawRTLeft(Canvas canvas) {
        // Left labels for intraday charts: the maximum price at the top in the rise colour, the
        // minimum at the price-area bottom in the fall colour, and the maximum volume at the top
        // of the volume area.
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        long cloudmaxPrice = getMaxPrice();
        long cloudminPrice = getMinPrice();
        int lineHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        //上方价格
        paint.setColor(ImageUtil.colorRise);
        String topPrice = ImageUtil.longToPrice(cloudmaxPrice, imageData.getPoint());
        int l = getLeftValueX(leftRect, topPrice);
        ImageUtil.drawText(topPrice, l, imageRect.top + lineHeight - 6, paint, canvas);
        //下方价格
        paint.setColor(ImageUtil.colorFall);
        String bottomPrice = ImageUtil.longToPrice(cloudminPrice, imageData.getPoint());
        int leftw = getLeftValueX(leftRect, bottomPrice);
        ImageUtil.drawText(bottomPrice, leftw, imageRect.top + this.chartAreaHeight, paint, canvas);

        paint.setColor(-8089952);
        String topVol = ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice());
        // The unit suffixes added by utilFuncLongToVol are stripped from the volume label.
        if (topVol.contains("万")) {
            topVol = topVol.replace("万", "");
        } else if (topVol.contains("亿")) {
            topVol = topVol.replace("亿", "");
        }
        int topVolw = getLeftValueX(leftRect, topVol);
        ImageUtil.drawText(topVol, topVolw, imageRect.bottom - volumeAreaHeight + lineHeight - 6, paint, canvas);
    }


    /**
     * 绘制实时右边的百分比
     */
    private void drawRTRight(Canvas canvas) {
        // Right labels: maxDownUpRate at the top and the same value with a minus sign at the
        // bottom, presenting the scale as symmetric.
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        //上方百分比
        paint.setColor(ImageUtil.colorRise);
        String topPrice = maxDownUpRate;
        ImageUtil.drawText(topPrice, imageRect.right - paint.measureText(topPrice), imageRect.top + lineHeight - 4, paint
                , canvas);
        //下方百分比
        paint.setColor(ImageUtil.colorFall);
        String bottomPrice = "-" + maxDownUpRate;
        ImageUtil.drawText(bottomPrice, imageRect.right - paint.measureText(bottomPrice), imageRect.top + (chartAreaHeight) - 2, paint
                , canvas);
    }


    /**
     * Maximum and minimum price labels for the futures/spot and ranking charts, drawn just inside
     * the left gutter.
     */
    private void drawTopLeftText(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        long maxPrice = this.getMaxPrice();
        long minPrice = this.getMinPrice();

        // Half of padding_ia, in dp.
        int padding = dp2px(Float.valueOf(padding_ia/2));
        int topY = imageRect.top + padding;
        //绘制的图的高度
        int drawImageHeight = chartAreaHeight - padding * 2;

        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        paint.setColor(color_default);
        String maxPriceStr = ImageUtil.longToPrice(maxPrice, imageData.getPoint());
        ImageUtil.drawText(maxPriceStr, this.getLeftValueX(leftRect, maxPriceStr), imageRect.top + fontHeight - 4, paint, canvas);

        String minPriceStr = ImageUtil.longToPrice(minPrice, imageData.getPoint());
        // topY + drawImageHeight + padding equals imageRect.top + chartAreaHeight, so the label
        // sits 8 px above the price-area bottom.
        ImageUtil.drawText(minPriceStr, this.getLeftValueX(leftRect, minPriceStr),topY + drawImageHeight + padding - 8, paint, canvas);

    }


    /**
     * Ranking legend: rank[1] in the sell colour at the right edge and rank[0] in the buy colour
     * to its left, with widths accumulated in distance.
     */
    private void drawTopRightText(Canvas canvas, String [] rank) {

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        float distance = 0;
        paint.setColor(color_rank_sell);
        String sellStr = "·" + rank[1] + " ";
        float sellWidth = paint.measureText(sellStr);
        distance += sellWidth;
        ImageUtil.drawText(sellStr, rightRect.left - distance, imageRect.top + fontHeight - 4, paint, canvas);

        paint.setColor(color_rank_buy);
        String buyStr = "·" + rank[0] + " ";
        float buyWidth = paint.measureText(buyStr);
        distance += buyWidth;

        ImageUtil.drawText(buyStr, rightRect.left - distance, imageRect.top + fontHeight - 4, paint, canvas);

    }


    //主K现货和期货
    private void drawVarietyRankContent(Canvas canvas) {

        // Ranking chart: buy and sell volumes as two lines on one scale from getMaxPrice and
        // getMinPrice, which for this type scan both volumes across all elements. Reuses the
        // futures/spot paints with the rank colours.
        if (basisPaint == null) {
            basisPaint = new Paint();
            basisPaint.setAntiAlias(true);
            basisPaint.setStrokeWidth(2f);
            basisPaint.setStrokeJoin(Paint.Join.ROUND);
            basisPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        basisPaint.setColor(color_rank_buy);

        if (spotGoodsPaint == null) {
            spotGoodsPaint = new Paint();
            spotGoodsPaint.setAntiAlias(true);
            spotGoodsPaint.setStrokeWidth(2f);
            spotGoodsPaint.setStrokeJoin(Paint.Join.ROUND);
            spotGoodsPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        spotGoodsPaint.setColor(color_rank_sell);

        long maxPrice = this.getMaxPrice();
        long minPrice = this.getMinPrice();

        //最大与最小之差  防止0的出现
        int MaxSubMin = maxPrice - minPrice == 0 ? 1 : (int) (maxPrice - minPrice);

        // Lines stay padding_ia dp clear of the price-area top and bottom.
        int padding2 = dp2px(Float.valueOf(padding_ia));

        int topY = imageRect.top + padding2;

        int heightOfDraw = this.chartAreaHeight - padding2 * 2;

        // Previous-point state; -1 means no segment yet.
        float baseAreaX = -1, baseAreaY = -1, spotAreaX = -1, spotAreaY = -1;

        for (int i = 0; i < imageDataSize; i++) {

            int pX = this.index2PosX(i);
            float pBaseY;
            float pSpotY;
            //分母不能为0
            if (maxPrice == minPrice) {
                pBaseY = heightOfDraw / 2;
                pSpotY = pBaseY;
            } else {
                // Volumes are parsed from strings; (volume - min) × height ÷ range is the height
                // above the drawing bottom. Example: min 0, range 1000, height 200 and buy 250
                // give 50 px.
                pBaseY = (float) ((Long.valueOf(imageData.elementAt(i).getBuyVol()) - minPrice)
                        * heightOfDraw * 1.0 / (MaxSubMin * 1.0));

                pSpotY = (float) ((Long.valueOf(imageData.elementAt(i).getSellVol()) - minPrice)
                        * heightOfDraw * 1.0 / (MaxSubMin * 1.0));
            }

            //base  Y坐标
            pBaseY = topY + heightOfDraw - pBaseY;
            //spot Y坐标
            pSpotY = topY + heightOfDraw - pSpotY;

            if (baseAreaY > 0) {
                // Stroke is lineWidth × 2; with lineWidth 0 this stays a hairline.
                basisPaint.setStrokeWidth(lineWidth * 2);
                canvas.drawLine(pX, pBaseY, baseAreaX, baseAreaY, basisPaint);
            }

            if (spotAreaY > 0) {
                spotGoodsPaint.setStrokeWidth(lineWidth * 2);
                canvas.drawLine(pX, pSpotY, spotAreaX, spotAreaY, spotGoodsPaint);
            }

            baseAreaX = pX;
            baseAreaY = pBaseY;

            spotAreaX = pX;
            spotAreaY = pSpotY;
        }

    }


    /**
     * 计算输入数组的EMA，时间周期为time
     */
    private double[] ema(double[] varb3c2Data, int time) {
        // Exponential-style average: each output is built by emaSingle from at most `time` inputs
        // ending at its index. Example: time 2 gives result[0] = d0 and result[1] = 2·d1/3 + d0/3.
        double[] result = new double[varb3c2Data.length];
        for (int i = 0; i < varb3c2Data.length; i++) {
            if (i < time - 1) {
                if (i == 0) {
                    result[0] = varb3c2Data[0];
                } else {
                    // Before a full window, index i uses period i, which covers inputs 1..i.
                    result[i] = emaSingle(i, varb3c2Data, i);
                }
            } else {
                result[i] = emaSingle(time, varb3c2Data, i);
            }
        }
        return result;
    }


    /**
     * Recursive weighting: period p at index c returns 2·data[c]/(p+1) + (p-1)·result(p-1,
     * c-1)/(p+1), ending at period 1, which returns data[c]. Recursion depth equals the period, so
     * currentIndex must be at least period - 1.
     */
    private double emaSingle(int period, double[] data, int currentIndex) {
        double pre = 0;
        if (period - 1 != 0) {
            pre = emaSingle(period - 1, data, currentIndex - 1);
        }
        return (double) 2 * data[currentIndex] / (double) (period + 1) + (double) (period - 1) * pre / (double) (period + 1);
    }



    /**
     * -特定情况辅助查找数据
     *
     * @param i 目标下标
     */
    private double findPreData(int i, double[] varaData) {
        // Used by getMsgData when a window is flat: walks back from i to the nearest non-zero
        // value. i below 0 gives 0, i of 0 gives varaData[0], and an all-zero prefix also ends at
        // varaData[0].
        if (i < 0) return 0d;
        if (i == 0) {
            return varaData[0];
        }
        while (i >= 0) {
            if (varaData[i] != 0) {
                return varaData[i];
            }
            i--;
        }
        return varaData[0];
    }


    /**
     * @param high   价格最高
     * @param low    价格最低
     * @param close  价格最后
     * @param Period 统计数据
     * @param type   1 adx 2adxr
     */
    private float[] getADX_R(double[] high, double[] low, double[] close, int Period, int type) {
        int outBegIndex;
        RetCode state = null;
        int length = high.length - 1;
        double[] result = new double[high.length];
        MInteger outBegIndexHolder = new MInteger();
        MInteger outNBElement = new MInteger();
        Core lib = new Core();
        if (type == 1) {
            //adx
            state = lib.adx(0, length, high, low, close, Period, outBegIndexHolder, outNBElement, result);
            outBegIndex = lib.adxLookback(Period);
        } else if (type == 2) {
            //adxr
            state = lib.adxr(0, length, high, low, close, Period, outBegIndexHolder, outNBElement, result);
            outBegIndex = lib.adxrLookback(Period);
        } else {
            outBegIndex = 1;
        }
        float[] adxOrADXR = new float[high.length];
        if (state == RetCode.Success) {
            for (int i = 0; i < adxOrADXR.length; i++) {
                if (i < outBegIndex) {
                    adxOrADXR[i] = -1;
                } else {
                    adxOrADXR[i] = (float) (result[i - outBegIndex] * 100);
                }
            }
        }
        return adxOrADXR;
    }


    /**
     * 返回当前最大值与最小值之差 防止其为0; (对于分母)
     */
    private int getBasisMaxSubMin() {
        long Max = getBasisPrice(true);
        long Min = getBasisPrice(false);
        int res = (int) (Max - Min) == 0 ? 1 : (int) (Max - Min);

        return res;
    }


    //主图的k线基差价格
    private long getBasisPrice(boolean isMax) {
        // Maximum or minimum basis over every element, not just visible ones; 0 without data.
        // Values are parsed from strings, so a non-numeric entry throws.
        if (imageData == null || imageData.size() == 0) return 0l;

        long value = Long.valueOf(imageData.elementAt(0).getBasisNowV());

        if (isMax) {
            for (int i = 0; i < imageData.size(); i++) {
                value = Math.max(value, Long.parseLong(imageData.elementAt(i).getBasisNowV()));
            }
        } else {
            for (int i = 0; i < imageData.size(); i++) {
                value = Math.min(value, Long.parseLong(imageData.elementAt(i).getBasisNowV()));
            }
        }
        return value;
    }


    /**
     * bias
     */
    private Map<String, int[]> getBias() {
        // Returns the cached biasMap when set; otherwise builds a new map, which setDrawTarget and
        // setImageData store in the field.
        if (imageData == null || imageData.size() == 0) return null;

        if (biasMap != null) return biasMap;

        int dataSTLen = imageData.size();//原始数据源的长度

        double[] allClosePrice = new double[dataSTLen];

        for (int i = 0; i < dataSTLen; i++) {
            long cPrice = imageData.elementAt(i).getClose();
            allClosePrice[i] = cPrice;
        }

        // Three periods from target_BIAS; the keys bias6, bias12 and bias24 name slots, not
        // periods.
        int dayOne = Integer.parseInt(target_BIAS[0]);
        int dayTwo = Integer.parseInt(target_BIAS[1]);
        int dayThree = Integer.parseInt(target_BIAS[2]);

        //计算6日的ma
        double[] ma6 = MA(allClosePrice, dayOne);
        double[] ma12 = MA(allClosePrice, dayTwo);
        double[] ma24 = MA(allClosePrice, dayThree);

        // Each series pairs the closes with the moving average of its own period.
        int[] bias6 = getBiasValue(allClosePrice, ma6, dayOne);
        int[] bias12 = getBiasValue(allClosePrice, ma12, dayTwo);
        int[] bias24 = getBiasValue(allClosePrice, ma24, dayThree);

        Map<String, int[]> biasMapData = new HashMap<>();

        biasMapData.put("bias6", bias6);
        biasMapData.put("bias12", bias12);
        biasMapData.put("bias24", bias24);

        return biasMapData;
    }


    /**
     * Bias in hundredths of a percent: (close - MA) / MA × 100 × 100, rounded. Example: close 105
     * and MA 100 give 5%, stored as 500. The first day - 1 entries are -1.
     */
    private int[] getBiasValue(double[] allClosePrice, double[] maSTdata, int day) {
        int len = allClosePrice.length;
        int[] biasValue = new int[len];
        for (int i = 0; i < len; i++) {
            if (i < day - 1) {
                biasValue[i] = -1;
            } else {
                //((收盘价-MA)/MA)×100%
                double actualBias = ((allClosePrice[i] - maSTdata[i]) / maSTdata[i]) * 100;
                int mul = (int) Math.round(actualBias * 100);
                biasValue[i] = mul;
            }
        }
        return biasValue;
    }


    /**
     * Boll
     */
    private Map<String, long[]> getBollData() {

        // Bollinger bands from closes; returns null without data or parameters and the cached
        // bollMap when set.
        if (imageData == null || imageData.size() == 0) return null;
        if (target_BOLL == null) return null;
        if (bollMap != null) {
            return bollMap;
        }
        int dataSTLen = imageData.size();//原始数据源的长度

        long[] allClosePrice = new long[dataSTLen];

        for (int i = 0; i < dataSTLen; i++) {
            long cPrice = imageData.elementAt(i).getClose();
            allClosePrice[i] = cPrice;
        }

        Map<String, long[]> boll = new HashMap<>();
        // day is the window length; mid, despite its name, is the integer band multiplier from
        // target_BOLL[1].
        int day = Integer.parseInt(target_BOLL[0]);
        int mid = Integer.parseInt(target_BOLL[1]);

        // Standard deviation over day closes around the day-period average, computed by
        // getMDValue.
        double[] mdValue = this.getMDValue(allClosePrice, calcAverageData(allClosePrice, day), day);

        // The middle band stored under "midBoll" is calcAverageData with a window of day - 1.
        long[] ma = calcAverageData(allClosePrice, day - 1);//boll

        int len = mdValue.length;

        long[] up = new long[len];
        long[] low = new long[len];


        for (int i = 0; i < len; i++) {
            //确保day为小boll
            if (i < day - 1) {
                up[i] = -1;
                low[i] = -1;
            } else {
                // Bands sit mid × deviation, rounded, above and below the middle value. Example:
                // middle 1000, deviation 12.4 and multiplier 2 give 1025 and 975.
                up[i] = ma[i] + Math.round(mid * mdValue[i]);
                low[i] = ma[i] - Math.round(mid * mdValue[i]);
            }
        }
        boll.put("midBoll", ma);
        boll.put("upBoll", up);
        boll.put("lowBoll", low);

        return boll;
    }



    /**
     * CCI计算CCI计算
     * CCI=（TP－MA）÷MD÷0.015
     */
    private Map<String, int[]> getCCI(int mTime) {
        // CCI over mTime bars; returns null without data and the cached cciMap when set.
        if (imageData == null || imageData.size() == 0) return null;

        if (cciMap != null) return cciMap;

        int dataSTLen = imageData.size();//原始数据源的长度

        long[] allClosePrice = new long[dataSTLen];
        // typicalCP holds (high + low + close) / 3 for each bar.
        double[] typicalCP = new double[dataSTLen];
        //CCI   14平均时间  TP=(最高+最低+收盘)/3

        // MA  14平均值 TP与MA的差

        //MD   14天平均差： CCI=（TP－MA）÷MD÷0.015    M DT1+...+DT14/14

        for (int i = 0; i < dataSTLen; i++) {
            long cPrice = imageData.elementAt(i).getClose();
            allClosePrice[i] = cPrice;

            double tp = ((double) imageData.elementAt(i).getHigh() + (double) imageData.elementAt(i).getLow()
                    + (double) imageData.elementAt(i).getClose()) / 3.0;
            typicalCP[i] = tp;
        }

        // Moving average of typical price, then mean absolute deviation around it, then the CCI
        // ratio.
        double[] averCP_MA_ST = this.MA(typicalCP, mTime);

        double[] MD = this.avgdev(typicalCP, averCP_MA_ST, mTime);

        int[] CCI = getCCIValue(typicalCP, averCP_MA_ST, MD, mTime);

        Map<String, int[]> cciDataST = new HashMap<>();

        cciDataST.put("cci", CCI);

        return cciDataST;
    }


    /**
     * CCI=（TP－MA）÷MD÷0.015
     */
    private int[] getCCIValue(double[] TP, double[] MAdata, double[] MD, int day) {
        // CCI ×100, rounded; the first day - 1 entries are 0 rather than -1. Example: TP 110, MA
        // 100 and MD 10 give 10 / 0.15 = 66.67, stored as 6667.
        int len = TP.length;
        int[] CCI = new int[len];
        for (int i = 0; i < len; i++) {
            if (i < day - 1) {
                CCI[i] = 0;
            } else {
                // CCI=（TP－MA）÷MD÷0.015
                double actualBias = ((TP[i] - MAdata[i]) / (MD[i] * 0.015));
                int mul = (int) Math.round(actualBias * 100);
                CCI[i] = mul;
            }
        }
        return CCI;
    }



    /**
     * DMI
     */
    private Map<String, float[]> getDMI(int day) {
        // Directional movement with window day (target_DMI[0]) and smoothing r (target_DMI[1]):
        // PDI and MDI from summed movement over summed true range, DX from them, ADX as smoothed
        // DX and ADXR as the mean of ADX now and r - 1 bars earlier, all as percentages ×100.
        // Returns the cached dmiMap when set.
        if (imageData == null || imageData.size() == 0) return null;

        if (dmiMap != null) return dmiMap;

        int dataSTLen = imageData.size();//原始数据源的长度

        //-DMI   14平均时间
        //判断结果值（pdi-mdi)
        //ADX   LN=（（LN-L（N-1）+CN-Cn-1）X k+L（N-1）
        //ADXR   （（N-m）+CN-Cn-m）X k+C（N-m）

        //+DI   DMI＝100×DI＃
        //-DI   DMI＝100×DI＃
        float[] pdiST = new float[dataSTLen];//判断结果值（+DI - -DI)
        float[] mdiST = new float[dataSTLen];
        double[] dataTrST = new double[dataSTLen];//TR 三者最高距离
        double[] dataHdST = new double[dataSTLen];//HD 本日最高价-上日最高价
        double[] dataLdST = new double[dataSTLen];//LD 上日最低价-本日最低价
        double[] dataHSt = new double[dataSTLen];//临时变量高价
        double[] dataLSt = new double[dataSTLen];//临时变量低价
        double[] dataCSt = new double[dataSTLen];//临时变量收盘价
        for (int i = 0; i < dataSTLen; i++) {
            double typicalH = imageData.elementAt(i).getHigh(); //高价
            double typicalL = imageData.elementAt(i).getLow(); // 低价
            double typicalC = imageData.elementAt(i).getClose();//收盘价
            dataHSt[i] = typicalH;
            dataLSt[i] = typicalL;
            dataCSt[i] = typicalC;
            //TR的值
            double prevC = i > 0 ? imageData.elementAt(i - 1).getClose() : typicalC;
            // True range: the largest of high - low, |high - previous close| and |low - previous
            // close|; the first bar uses its own close as the previous one.
            double maxValue1 = Math.max(typicalH - typicalL, Math.abs(typicalH - prevC));
            double maxValue2 = Math.max(maxValue1, Math.abs(typicalL - prevC));

            dataTrST[i] = maxValue2;

            double maxHd = 0;
            double maxLd = 0;

            // Directional movement from the second bar on: only the larger of the up move and down
            // move is kept, and only when positive. Example: a high 5 higher and a low 2 lower
            // keep HD 5 and LD 0.
            if (i != 0) {
                //HD 本日最高价-上日最高价
                maxHd = typicalH - imageData.elementAt(i - 1).getHigh();
                //LD 上日最低价-本日最低价
                maxLd = imageData.elementAt(i - 1).getLow() - typicalL;
                if (!(maxHd > 0 && maxHd > maxLd)) {
                    maxHd = 0.0;
                }
                if (!(maxLd > 0 && maxHd < maxLd)) {
                    maxLd = 0.0;
                }
            }


            dataHdST[i] = maxHd;
            dataLdST[i] = maxLd;
        }

        //DM=前一天的LD=0并且HD>0，那么DM等于HD；反正为0
        float dmpPDI_ST = 0;
        float dmmMDI_ST = 0;
        float dmmTR_ST = 0;

        // Before a full window the sums accumulate from bar 0; from bar day - 1 on they are
        // recomputed over exactly the last day bars.
        for (int i = 0; i < dataSTLen; i++) {
            if (i < day - 1) {
                dmpPDI_ST += dataHdST[i];
                dmmMDI_ST += dataLdST[i];
                dmmTR_ST += dataTrST[i];
            } else {
                //+DI=   N日＃＋DM
                // -DI=   N日＃－DM
                // DX=[+DI－－DI／（+DI＋－DI）]
                // ADX=  DX的ｍ日平均值
                dmpPDI_ST = 0;
                dmmMDI_ST = 0;
                dmmTR_ST = 0;
                //计算+DI , -DI, TR;
                for (int j = i - day + 1; j <= i; j++) {
                    dmpPDI_ST += dataHdST[j];
                    dmmMDI_ST += dataLdST[j];
                    dmmTR_ST += dataTrST[j];
                }
            }
            // Summed movement as a percentage of summed true range, ×100 again for two implied
            // decimals. Example: sums 3 and 10 give 3000, i.e. 30.00%.
            mdiST[i] = (100 * dmmMDI_ST) / dmmTR_ST * 100;
            pdiST[i] = (100 * dmpPDI_ST) / dmmTR_ST * 100;
        }


        int r = Integer.valueOf(target_DMI[1]);

        float[] adxST = new float[dataSTLen];

        float[] dxST = new float[dataSTLen];
        float dxSTSum = 0;
        // DX = 100 × |PDI - MDI| / (PDI + MDI), skipped when the sum is 0. Example: PDI 3000 and
        // MDI 1000 give 50.
        for (int i = 0; i < dataSTLen; i++) {

            // Before day - 1, ADX is the running mean of DX so far, ×100.
            if (i < day - 1) {
                if ((pdiST[i] + mdiST[i]) != 0) {
                    dxSTSum += (100 * Math.abs(pdiST[i] - mdiST[i])) / (pdiST[i] + mdiST[i]);
                }
                int m = i + 1;
                adxST[i] = (dxSTSum / m) * 100;

            } else {
                dxSTSum = 0;
                // From day - 1 on, DX is refreshed for the last r bars; the first such bar seeds
                // ADX with their sum ÷ r × 100, and later bars use Wilder-style smoothing ((r - 1)
                // × previous ADX + DX × 100) / r.
                for (int j = Math.max(0, i - r + 1); j <= i; j++) {
                    if ((pdiST[j] + mdiST[j]) != 0) {
                        dxST[j] = (100 * Math.abs(pdiST[j] - mdiST[j])) / (pdiST[j] + mdiST[j]);
                        dxSTSum += dxST[j];
                    } else {
                        dxST[j] = 0;
                    }
                }
                if (i == day - 1) {
                    adxST[i] = (dxSTSum / r) * 100;
                } else {
                    adxST[i] = (((r - 1) * adxST[i - 1]) + (dxST[i] * 100)) / r;
                }
            }
        }

        //ADXR  =  ((本日ADX+x日前的ADX)÷2)(要用到前面X日的ADX值，不能直接用公式)
        float[] adxrSTTemp = new float[dataSTLen];
        for (int i = 0; i < dataSTLen; i++) {
            // ADXR averages ADX with its value r - 1 bars earlier, or with ADX at bar 0 before
            // that exists.
            if (i < r - 1) {
                adxrSTTemp[i] = (adxST[i] + adxST[0]) / 2;
            } else {
                adxrSTTemp[i] = (adxST[i] + adxST[(i - r + 1)]) / 2;
            }
        }

        Map<String, float[]> dmiMap = new HashMap<>();

        dmiMap.put("pdi", pdiST);
        dmiMap.put("mdi", mdiST);
        dmiMap.put("adx", adxST);
        dmiMap.put("adxr", adxrSTTemp);

        return dmiMap;
    }


    /**
     * Distance from the previous close to the maximum price as a percentage scaled by 1000,
     * formatted by ImageUtil.int2Percentage. Example: last close 1000 and max 1050 give 5000. A
     * non-positive previous close yields 0.
     */
    private String getDowmUpRate() {

        long lc = imageData.lastClosePrice();
        long count = 0;

        if (lc > 0) {
            count = (this.getMaxPrice() - lc) * 100 * 1000 / lc;
        }

        return ImageUtil.int2Percentage(count);
    }


    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full height from ascent to descent.
        return fm.descent - fm.ascent;
    }


    /**
     * Builds the five MA overlay series from closes, or returns the cached averageMap. Keys "5" to
     * "60" are fixed slot names; the windows come from target_MA, which setDrawMainTarget and
     * setImageData load first.
     */
    private Map<String, long[]> getInitAverageData() {
        if (imageData == null || imageData.size() == 0) return null;
        if (averageMap != null) {
            return averageMap;
        }
        int dataSTLen = imageData.size();//原始数据源的长度
        long[] allClosePrice = new long[dataSTLen];
        for (int i = 0; i < dataSTLen; i++) {
            long cPrice = imageData.elementAt(i).getClose();
            allClosePrice[i] = cPrice;
        }
        Map<String, long[]> initMap = new HashMap<>();

        long[] time5 = calcAverageData(allClosePrice, Integer.parseInt(target_MA[0]));
        long[] time10 = calcAverageData(allClosePrice, Integer.parseInt(target_MA[1]));
        long[] time30 = calcAverageData(allClosePrice, Integer.parseInt(target_MA[2]));
        long[] time40 = calcAverageData(allClosePrice, Integer.parseInt(target_MA[3]));
        long[] time60 = calcAverageData(allClosePrice, Integer.parseInt(target_MA[4]));


        initMap.put("5", time5);
        initMap.put("10", time10);
        initMap.put("30", time30);
        initMap.put("40", time40);
        initMap.put("60", time60);

        return initMap;
    }


	// 初始化macd的数据
	/**
	 * @return key值分别是diff,dea,macd
	 */
	private Map<String, float[]> getInitMacdData() {
		// MACD from closes: fast and slow EMAs with factors 2/(n+1) for periods target_MACD[0] and
		// [1], DIFF as their difference, DEA as DIFF smoothed over target_MACD[2], and the
		// histogram as 2 × (DIFF - DEA). Returns the cached macdMap when set.
		if (this.imageData == null || this.imageData.size() == 0) {
			return null;
		}
		if (macdMap != null)
			return macdMap;
		float diff[];
		float dea[];
		float pAvg[];
		float qAvg[];
		float macd[];
		Map<String, float[]> newMacdMap = new HashMap<String, float[]>();
		long old[] = new long[this.imageData.size()];
		// 存放价格的数组
		for (int n = 0; n < this.imageData.size(); n++) {
			old[n] = this.imageData.elementAt(n).getClose();
		}

		// 初始化存放相应值数组的长度
		diff = new float[old.length];
		dea = new float[old.length];
		pAvg = new float[old.length];
		qAvg = new float[old.length];
		macd = new float[old.length];

		// dea 的平滑周期
		int mPeriod = Integer.parseInt(target_MACD[2]);
		// Both EMAs start at the first close.
		pAvg[0] = old[0];
		qAvg[0] = old[0];
		// 平滑因子
		float pPer = 2 / (Float.parseFloat(target_MACD[0]) + 1F);
		// Example: period 12 gives 2/13, about 0.154, as the weight of the newest close.
		float qPer = 2 / (Float.parseFloat(target_MACD[1]) + 1F);
		for (int i = 1; i < pAvg.length; i++) {
			// The condition equals old[i] != 0 up to rounding, so a zero close leaves that EMA
			// entry at 0.
			if (pAvg[i - 1] + (old[i] - pAvg[i - 1]) != 0)
				pAvg[i] = (old[i] * pPer + (1 - pPer) * pAvg[i - 1]);
		}
		for (int i = 1; i < qAvg.length; i++) {
			if (qAvg[i - 1] + (old[i] - qAvg[i - 1]) != 0) {
				qAvg[i] = (old[i] * qPer + (1 - qPer) * qAvg[i - 1]);
			}

		}
		for (int i = 0; i < diff.length; i++) {
			if (pAvg[i] - qAvg[i] != 0) {
				diff[i] = pAvg[i] - qAvg[i];
			}
		}
		if (diff[0] != 0) {
			dea[0] = diff[0];
		}
		for (int i = 1; i < dea.length; i++) {
			// The same shape means DEA advances only where DIFF is non-zero.
			if (dea[i - 1] + (diff[i] - dea[i - 1]) != 0) {
				dea[i] = (float) (dea[i - 1] + (diff[i] - dea[i - 1]) * 2.0
						/ (mPeriod + 1));
			}
		}
		for (int i = 0; i < dea.length; i++) {
			if (diff[i] - dea[i] != 0) {
				// Histogram is twice DIFF minus DEA.
				macd[i] = (float) ((diff[i] - dea[i]) * 2.0);
			}
		}

		newMacdMap.put("diff", diff);
		newMacdMap.put("dea", dea);
		newMacdMap.put("macd", macd);
		return newMacdMap;
	}


	/**
	 * 取得当前屏幕最后一根k线索引
	 * 
	 * @return
	 */
	private int getLastIndex() {
		// Last visible candle: the smallest of the index at the right edge, the last viewport slot
		// and the last data index. Example: offset 50, kLineNum 60 and 100 elements give min(...,
		// 109, 99) = 99.
		int result = Math.min(posX2Index(imageRect.right), Math.min(
				kLineIndexOffset + kLineNum - 1, this.imageData.size() - 1));
		return result;
	}


	/**
	 * 取得左右值x坐标
	 * 
	 * @param imageRect图像坐标
	 * @param value值
	 * @return
	 */
	private int getLeftOutValueX(Rect imageRect, String value) {
		return imageRect.right - 4 - (int) paint.measureText(value);
	}


	/**
	 * 取得左边数据值x坐标
	 * 
	 * @param imageRect
	 * @param value
	 * @return
	 */
	private int getLeftValueX(Rect imageRect, String value) {
		// Every left-side label starts 5 px right of the given rectangle's right edge; the text
		// argument does not change the position.
		return imageRect.right + 5;
	}


	/**
	 * 求MD指标
	 * 
	 * @param close
	 *            :收盘价
	 * @param ma
	 *            ：均线
	 * @param n
	 *            ：日数
	 * @return: 求的系数
	 */
	private double[] getMDValue(long[] close, long[] ma, int n) {
		// Population standard deviation of the n closes ending at i around ma[i]; the first n - 1
		// entries are -1. Example: closes {2, 4}, ma 3 and n 2 give sqrt((1 + 1) / 2) = 1.
		double[] md = new double[close.length];

		for (int i = 0; i < md.length; i++) {
			if (i < n - 1) {
				md[i] = -1;
			} else {
				double sum = 0, stdk = 0;

				for (int j = i; j >= i - n + 1; j--) {
					sum += Math.pow(close[j] - ma[i], 2);
				}

				stdk = Math.sqrt(sum / n);
				md[i] = stdk;
			}
		}

		return md;
	}


	// 找到乖离内最大值
	private int getMaxBias(int start, int end) {
		// Largest value of the three BIAS series in [start, end] inclusive; start is clamped to 0,
		// end is used as given, and -1 placeholders take part. Returns -1 without data.
		if (biasMap == null)
			return -1;

		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;

		int max = -1;

		int[] bias6 = biasMap.get("bias6");
		max = bias6[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias6[i] > max) {
				max = bias6[i];
			}
		}

		int[] bias12 = biasMap.get("bias12");
		int max1 = bias12[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias12[i] > max1) {
				max1 = bias12[i];
			}
		}

		int[] bias24 = biasMap.get("bias24");
		int max2 = bias24[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias24[i] > max2) {
				max2 = bias24[i];
			}
		}
		max1 = Math.max(max1, max2);
		max = Math.max(max, max1);

		return max;
	}


	// 找到cci内最大值
	private int getMaxCCI(int start, int end) {
		// Largest CCI value in [start, end]; -1 without data.
		if (cciMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		int max = -1;

		int[] cci = cciMap.get("cci");
		max = cci[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (cci[i] > max) {
				max = cci[i];
			}
		}

		return max;

	}


	/**
	 * 首先初始化pdi最大值，下面同样的方法找到dmi内最大值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private float getMaxDMI(int start, int end) {
		// Largest of the four DMI series in [start, end]; start is used as given, and drawKLine
		// has already clamped it.
		if (dmiMap == null)
			return -1;
		int baset = 0;
		baset = start;
		float max = -1;

		float[] pdi = dmiMap.get("pdi");
		max = pdi[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (pdi[i] > max) {
				max = pdi[i];
			}
		}

		float[] mdi = dmiMap.get("mdi");
		float max1 = mdi[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (mdi[i] > max1) {
				max1 = mdi[i];
			}
		}

		float[] adx = dmiMap.get("adx");
		float max2 = adx[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (adx[i] > max2) {
				max2 = adx[i];
			}
		}
		float max3 = 0;
		float[] adxr = dmiMap.get("adxr");
		max3 = adxr[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (adxr[i] > max3) {
				max3 = adxr[i];
			}
		}
		max1 = Math.max(max1, max2);
		max1 = Math.max(max1, max3);
		max = Math.max(max, max1);
		return max;
	}


	/**
	 * 找到kdj内最大值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private int getMaxKDJ(int start, int end) {
		// Largest K, D or J value in [start, end]; drawKLine pairs it with getMinKDJ to scale the
		// pane.
		if (kdjMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		int max = -1;

		int[] k = kdjMap.get("k");
		max = k[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (k[i] > max) {
				max = k[i];
			}
		}
		int[] d = kdjMap.get("d");
		int max1 = d[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (d[i] > max1) {
				max1 = d[i];
			}
		}
		int[] j = kdjMap.get("j");
		int max2 = j[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (j[i] > max2) {
				max2 = j[i];
			}

		}
		max1 = Math.max(max1, max2);
		max = Math.max(max, max1);
		return max;
	}


	/**
	 * 找到macd最大,最小值
	 * 
	 * @param macd
	 * @param start
	 * @param end
	 * @return
	 */
	private float[] getMaxMix(float[] macd, int start, int end) {
		// Returns {max, min} of one series over [start, end]; null for a missing or empty series.
		if (macd == null || macd.length == 0)
			return null;
		float[] max = new float[2];
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		max[0] = macd[baset];
		max[1] = macd[baset];
		for (int i = baset + 1; i <= end; i++) {
			max[0] = Math.max(max[0], macd[i]);
			max[1] = Math.min(max[1], macd[i]);
		}

		return max;
	}


	/**
	 * 找到msg指定范围内的最大或者最小值
	 * 
	 * @param msg
	 * @param start
	 * @param end
	 * @param getMax
	 *            :true.查找最大值，否则为查找最小值
	 * @return
	 */
	private double getMaxOrMinMsg(double[] msg, int start, int end,
			boolean getMax) {
		// Max or min of the MSG series from start up to but not including end; 0 when the series
		// is missing or start is past its end.
		if (msg == null || msg.length <= start)
			return 0;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		double max = msg[baset];
		double min = msg[baset];
		for (int i = baset; i < end; i++) {
			max = Math.max(max, msg[i]);
			min = Math.min(min, msg[i]);
		}
		return getMax ? max : min;
	}


	/**
	 * 取得当前屏幕最高价格
	 * 
	 * @return当前屏幕的最大值
	 */

	private long getMaxPrice() {
		// Candlestick mode returns the visible maximum cached by calcKLineCurrentMax. Ranking
		// charts scan buy and sell volumes and futures/spot charts scan futures and spot values,
		// both over every element; other types use imageData.maxPrice().
		if (drawType != DrawType.KL_DEFAULT) {
			if (drawType == DrawType.VARIETY_RANK_TOP) {
				// Seeded from the first buy volume, then each element's larger of buy and sell.
				long max = Long.parseLong(imageData.elementAt(0).getBuyVol());
				for (int i = 0; i < imageData.size(); i++) {
					long sellVol = Long.parseLong(imageData.elementAt(i)
							.getSellVol());
					long buyVol = Long.parseLong(imageData.elementAt(i)
							.getBuyVol());
					max = Math.max(max, Math.max(sellVol, buyVol));
				}
				return max;
			} else if (drawType == DrawType.IA_ONE_DAY
					|| drawType == DrawType.IA_ONE_MONTH
					|| drawType == DrawType.IA_THREE_MONTH
					|| drawType == DrawType.IA_SIX_MONTH
					|| drawType == DrawType.IA_ONE_YEAR) {
				long max = Long.parseLong(imageData.elementAt(0)
						.getFutureNowV());
				for (int i = 0; i < imageData.size(); i++) {
					IElementData data = imageData.elementAt(i);
					max = Math.max(max, Math.max(Long.parseLong(data.getFutureNowV()),
								Long.parseLong(data.getSpotNowV())));
				}
				return max;
			} else {
				return imageData.maxPrice();
			}
		} else {
			return kMaxPrice;
		}
	}


	// 找到roc内最大值

	private int getMaxROC(int start, int end) {
		// Largest ROC or ROC-average value in [start, end].
		if (rocMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;

		int max = -1;
		int[] roc = rocMap.get("roc");
		max = roc[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (roc[i] > max) {
				max = roc[i];
			}
		}
		int[] rocm = rocMap.get("rocm");
		int max1 = rocm[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (rocm[i] > max1) {
				max1 = rocm[i];
			}
		}
		max = Math.max(max, max1);
		return max;
	}


	/**
	 * 取得当前屏幕最高价格和最低价格的差值
	 * 
	 * @return
	 */
	private int getMaxSubMin() {
		// Visible price range narrowed to int, 1 when flat so it can serve as a divisor.
		int max = (int) (getMaxPrice() - getMinPrice());

		if (max == 0)
			return 1;
		else
			return max;
	}


	// 找到wr内最大值
	private int getMaxWR(int start, int end) {
		if (wrMap == null)
			return -1;
		int baset = 0;
		baset = start;
		int max = -1;

		int[] wr = wrMap.get("wr");
		max = wr[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (wr[i] > max) {
				max = wr[i];
			}
		}
		return max;
	}


	/**
	 * 找到乖离内最小值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private int getMinBias(int start, int end) {

		// Mirror of getMaxBias using minimums.
		if (biasMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;

		int min = 0;
		int[] bias6 = biasMap.get("bias6");
		min = bias6[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias6[i] < min) {
				min = bias6[i];
			}
		}

		int[] bias12 = biasMap.get("bias12");
		int min1 = bias12[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias12[i] < min1) {
				min1 = bias12[i];
			}
		}
		int[] bias24 = biasMap.get("bias24");
		int min2 = bias24[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias24[i] < min2) {
				min2 = bias24[i];
			}
		}
		min1 = Math.min(min1, min2);
		min = Math.min(min, min1);
		return min;
	}


	// 找到cci内最小值
	private int getMinCCI(int start, int end) {
		// Smallest CCI value in [start, end].
		if (cciMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		int min = -1;

		int[] cci = cciMap.get("cci");
		min = cci[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (cci[i] < min) {
				min = cci[i];
			}
		}

		return min;

	}


	/**
	 * 找到dmi内最小值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private float getMinDMI(int start, int end) {
		// Mirror of getMaxDMI using minimums.
		if (dmiMap == null)
			return -1;
		int baset = 0;
		baset = start;
		float min = -1;

		float[] pdi = dmiMap.get("pdi");
		min = pdi[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (pdi[i] < min) {
				min = pdi[i];
			}
		}

		float[] mdi = dmiMap.get("mdi");
		float min1 = mdi[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (mdi[i] < min1) {
				min1 = mdi[i];
			}
		}

		float[] adx = dmiMap.get("adx");
		float min2 = adx[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (adx[i] < min2) {
				min2 = adx[i];
			}
		}
		float min3 = 0;
		float[] adxr = dmiMap.get("adxr");
		min3 = adxr[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (adxr[i] < min3) {
				min3 = adxr[i];
			}
		}
		min1 = Math.min(min1, min2);
		min1 = Math.min(min1, min3);
		min = Math.min(min, min1);
		return min;
	}


	/**
	 * 找到kdj内最小值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private int getMinKDJ(int start, int end) {
		// Mirror of getMaxKDJ using minimums.
		if (kdjMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		int min = -1;

		int[] k = kdjMap.get("k");
		min = k[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (k[i] < min) {
				min = k[i];
			}
		}

		int[] d = kdjMap.get("d");
		int min1 = d[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (d[i] < min1) {
				min1 = d[i];
			}
		}

		int[] j = kdjMap.get("j");
		int min2 = j[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (j[i] < min2) {
				min2 = j[i];
			}

		}
		min1 = Math.min(min1, min2);
		min = Math.min(min, min1);
		return min;

	}


	/**
	 * 取得当前屏幕最低价格
	 * 
	 * @return
	 */
	private long getMinPrice() {
		// Mirror of getMaxPrice using minimums, with kMinPrice in candlestick mode.
		if (drawType != DrawType.KL_DEFAULT) {
			if (drawType == DrawType.VARIETY_RANK_TOP) {
				long min = Long.parseLong(imageData.elementAt(0).getBuyVol());
				for (int i = 0; i < imageData.size(); i++) {
					long sellVol = Long.parseLong(imageData.elementAt(i)
							.getSellVol());
					long buyVol = Long.parseLong(imageData.elementAt(i)
							.getBuyVol());
					min = Math.min(min, Math.min(sellVol, buyVol));
				}
				return min;
			} else if (drawType == DrawType.IA_ONE_DAY
					|| drawType == DrawType.IA_ONE_MONTH
					|| drawType == DrawType.IA_THREE_MONTH
					|| drawType == DrawType.IA_SIX_MONTH
					|| drawType == DrawType.IA_ONE_YEAR) {
				long min = Long.parseLong(imageData.elementAt(0)
						.getFutureNowV());
				for (int i = 0; i < imageData.size(); i++) {
					IElementData data = imageData.elementAt(i);
					min = Math.min(min, Math.min(Long.parseLong(data.getFutureNowV()),
								Long.parseLong(data.getSpotNowV())));
				}
				return min;
			} else {
				return imageData.minPrice();
			}
		} else {
			return kMinPrice;
		}
	}


	// 找到roc内最小值
	private int getMinROC(int start, int end) {
		// Smallest ROC or ROC-average value in [start, end].
		if (rocMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;

		int min = -1;
		int[] roc = rocMap.get("roc");
		min = roc[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (roc[i] < min) {
				min = roc[i];
			}
		}
		int[] rocm = rocMap.get("rocm");
		int min1 = rocm[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (rocm[i] < min1) {
				min1 = rocm[i];
			}
		}
		min = Math.min(min, min1);
		return min;
	}


	// 找到wr内最小值
	private int getMinWR(int start, int end) {
		if (wrMap == null)
			return -1;
		int baset = 0;
		baset = start;
		int min = -1;

		int[] wr = wrMap.get("wr");
		min = wr[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (wr[i] < min) {
				min = wr[i];
			}
		}
		return min;
	}


	/**
	 * 得到初始msg数据
	 * 
	 * @return key值为msg
	 */
	private Map<String, double[]> getMsgData() {
		// MSG series: a 9-bar stochastic RSV of closes, smoothed twice with weight-1 SMAs over 3,
		// combined as 3 × first - 2 × second, then passed through ema with period 2. Callers store
		// the result in msgMap.
		if (this.imageData == null || this.imageData.size() == 0) {
			return null;
		}
		if (msgMap != null)
			return msgMap;
		double[] old = new double[this.imageData.size()];
		// 所有循环结束后数据结果保存在这里
		double[] newMsg;
		// 保存被循环的值
		double[] msg;

		Map<String, double[]> newMsgMap = new HashMap<String, double[]>();

		for (int n = 0; n < this.imageData.size(); n++) {
			// 收盘价
			double c = this.imageData.elementAt(n).getClose();
			// 9日最低价
			double h = minOrMax(imageData, n, 9, true);
			// 9日最高价
			double l = minOrMax(imageData, n, 9, false);

			// h holds the 9-bar lowest low and l the highest high, so this is (close - low) /
			// (high - low) × 100; a flat window reuses the latest non-zero earlier value.
			double rsv = h != l ? (c - h) / (l - h) * 100 : findPreData(n - 1,
					old);
			old[n] = rsv;
		}
		msg = new double[this.imageData.size()];

		int t1 = 3;
		int t2 = 3;
		int t3 = 2;

		// Example: RSV values {30, 60} give sma1 {30, 40}.
		double[] sma1 = sma(old, t1, 1);
		double[] sma2 = sma(sma1, t2, 1);

		for (int i = 0; i < sma2.length; i++) {
			// With sma2 lagging sma1, 3·sma1 - 2·sma2 moves faster than either.
			msg[i] = 3 * sma1[i] - 2 * sma2[i];
		}

		newMsg = ema(msg, t3);

		newMsgMap.put("msg", newMsg);
		return newMsgMap;
	}


	/**
	 * 
	 * 取得qsl的初始数据
	 * 
	 * @return
	 */
	private Map<String, int[]> getQslData() {
		// Copies each element's long/short flag; drawKLine treats 1 as long and 2 as short.
		if (this.imageData == null || this.imageData.size() == 0) {
			return null;
		}
		if (qslMap != null)
			return qslMap;
		int[] qsl = new int[this.imageData.size()];

		for (int i = 0; i < this.imageData.size(); i++) {
			qsl[i] = this.imageData.elementAt(i).getLongShortFlag();
		}
		Map<String, int[]> newQslMap = new HashMap<String, int[]>();
		newQslMap.put("qsl", qsl);
		return newQslMap;
	}


    /**
     * Maps a data index to the X it is drawn at; posX2Index is the inverse.
     */
    private int index2PosX(int index) {
        int width;
        switch (drawType) {
            case DrawType.KL_DEFAULT:
                // Candles: centre of slot index - offset. Example: left 0, offset 10, width 8 and
                // index 12 give 20.
                return imageRect.left + (index - kLineIndexOffset) * kLineWidth + kLineWidth / 2;

            case DrawType.VARIETY_RANK_TOP:
            case DrawType.IA_ONE_DAY:
            case DrawType.IA_ONE_MONTH:
            case DrawType.IA_THREE_MONTH:
            case DrawType.IA_SIX_MONTH:
            case DrawType.IA_ONE_YEAR:
                // scount is parsed from a string; fewer than 2 points counts as 2 so the divisor
                // is at least 1.
                int scount = Integer.parseInt(imageData.getScount());
                width = (scount > 1) ? scount : 2;
                // Points span the full width, with point 0 at the left edge and point scount - 1
                // at the right. Example: width 600, scount 241 and index 120 give 300.
                return imageRect.left + (index * imageRect.width()) / (width - 1);

            default:
                int capability = imageData.capability();
                width = (capability > 0) ? capability : 1;
                // Intraday: the width is divided into capability() slots, so the last slot sits
                // one step short of the right edge; capability 0 counts as 1.
                return imageRect.left + (index * imageRect.width()) / width;
        }
    }


    /**
     * Crosshair Y for a candle's close; totalHeight equals chartAreaHeight under setDrawRect's
     * default 6/8 split, so the point lands on the plotted scale.
     */
    private int index2PosY(int index, int midHeight) {
        int maxSubMin = getMaxSubMin();
        int totalHeight = (this.imageRect.height() - midHeight) * 6 / 8;
        long currPriceHeight;
        currPriceHeight = (imageData.elementAt(index).getClose() - getMinPrice())
                * totalHeight / (maxSubMin);
        return imageRect.top + chartAreaHeight - ((int) currPriceHeight);
    }


    /**
     * 持仓图计算坐标
     */
    private float[] index2PosYForIA(int index, int midHeight) {
        // Crosshair Ys for the futures/spot chart as {futures, spot}, using the padding and scale
        // of drawIAContent; midHeight does not affect the result.
        float[] fArr = new float[2];
        long minPrice = getMinPrice();
        long maxPrice = getMaxPrice();
        int maxSubMin = getMaxSubMin(maxPrice, minPrice);
        int padding = dp2px(padding_ia);
        int Y = padding + imageRect.top;
        int realHeight = chartAreaHeight - padding * 2;
        double realCurrPriceHeight;
        double realCurrPriceHeight2;
        if (maxPrice == minPrice) {
            realCurrPriceHeight2 = realHeight / 2;
            realCurrPriceHeight = realHeight / 2;
        } else {
            IElementData qdImageUnit = imageData.elementAt(index);
            // 计算现货实际价格高度
            long spotGoodsPriceHeight = (Long.valueOf(qdImageUnit.getSpotNowV()) - minPrice) * realHeight;
            // Kept in double so the float Y keeps sub-pixel precision.
            realCurrPriceHeight2 = (spotGoodsPriceHeight * 1.0) / maxSubMin;
            // 计算期货实际价格高度
            long currPriceHeight = (Long.valueOf(qdImageUnit.getFutureNowV()) - minPrice) * realHeight;
            realCurrPriceHeight = (currPriceHeight * 1.0) / maxSubMin;
        }
        fArr[0] = Y + realHeight - ((float) realCurrPriceHeight);
        fArr[1] = Y + realHeight - ((float) realCurrPriceHeight2);

        return fArr;
    }


    /**
     * 机构净持仓计算坐标
     */
    private float[] index2PosYForVARank(int index, int midHeight) {
        // Same as index2PosYForIA for the ranking chart, returning {buy, sell} from the parsed
        // volumes.
        float[] fArr = new float[2];
        long minPrice = getMinPrice();
        long maxPrice = getMaxPrice();
        int maxSubMin = getMaxSubMin(maxPrice, minPrice);
        int padding = dp2px(padding_ia);
        int Y = padding + imageRect.top;
        int realHeight = chartAreaHeight - padding * 2;
        // 买入成交量
        double realCurrPriceHeightBuy;
        // 卖出成交量
        double realCurrPriceHeightSell;
        if (maxPrice == minPrice) {
            realCurrPriceHeightBuy = realHeight / 2;
            realCurrPriceHeightSell = realHeight / 2;
        } else {
            IElementData qdImageUnit = imageData.elementAt(index);
            // 计算买入实际高度
            long buyVol = (Long.valueOf(qdImageUnit.getBuyVol()) - minPrice) * realHeight;
            realCurrPriceHeightBuy = (buyVol * 1.0) / maxSubMin;
            // 计算卖出实际高度
            long sellVol = (Long.valueOf(qdImageUnit.getSellVol()) - minPrice) * realHeight;
            realCurrPriceHeightSell = (sellVol * 1.0) / maxSubMin;
        }
        fArr[0] = Y + realHeight - ((float) realCurrPriceHeightBuy);
        fArr[1] = Y + realHeight - ((float) realCurrPriceHeightSell);

        return fArr;
    }


    /**
     * Shared setup for both constructors: the paint, skin colours and pixel sizes from dimension
     * resources.
     */
    private void init(Context context) {
        if (paint == null) {
            paint = new Paint();
        }

        applySkin();
        // getDimensionPixelOffset converts each dimension to whole pixels by truncation.
        lineWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        kLineMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        kLineMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        kLineStep = context.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
        klTargetSpace = context.getResources().getDimensionPixelOffset(R.dimen.target_space);

        rectPadding = context.getResources().getDimensionPixelOffset(R.dimen.rect_padding);
    }


    // 初始化期货与现货的渐变填充画笔
    private void initIALinearPaint() {
        // Each fill paint is created once; its gradient runs from imageRect.top to 19 px below the
        // bottom (height × 26 / 26 is the full height), with the colour arrays set by applySkin.
        if (interestALinearPaint == null && this.imageRect != null) {
            interestALinearPaint = new Paint();
            interestALinearPaint.setStyle(Paint.Style.FILL);
            interestALinearPaint.setAntiAlias(true);
            LinearGradient linearGradient = new LinearGradient(0, imageRect.top, 0,
                    imageRect.top + imageRect.height() * 26 / 26 + 19, interestALinearColor, null, Shader.TileMode.CLAMP);
            interestALinearPaint.setShader(linearGradient);
        }
        if (spotGoodsLinearPaint == null && this.imageRect != null) {
            spotGoodsLinearPaint = new Paint();
            spotGoodsLinearPaint.setAntiAlias(true);
            spotGoodsLinearPaint.setStyle(Paint.Style.FILL);
            LinearGradient linearGradient = new LinearGradient(0, imageRect.top, 0,
                    imageRect.top + imageRect.height() * 26 / 26 + 19, spotGoodsLinearColor, null, Shader.TileMode.CLAMP);
            spotGoodsLinearPaint.setShader(linearGradient);
        }
    }


    // 根据图表宽度计算可显示的K线数量和起始索引
    private void initKLine() {
        // Resets the candlestick viewport to the newest bars at the current kLineWidth. Example:
        // 300 elements, width 800 and kLineWidth 8 give kLineNum 100 and offset 200, showing bars
        // 200 to 299.
        if (imageData == null) {
            return;
        }
        // Without a crosshair, the info index follows the newest bar.
        if (!isDrawIndexLine) {
            indexPosi = imageData.size() - 1;
        }
        if (indexPosi < 0) {
            indexPosi = 0;
        }
        int lastIndex = imageData.size() - 1;
        kLineNum = imageRect.width() / kLineWidth;
        // A crosshair index left of the new window is moved to its first slot.
        if (lastIndex - indexPosi >= kLineNum) {
            indexPosi = lastIndex - kLineNum + 1;
        }
        // Fewer elements than slots gives offset 0, with bars left-aligned.
        kLineIndexOffset = lastIndex - kLineNum + 1;
        if (kLineIndexOffset < 0) {
            kLineIndexOffset = 0;
        }
        calcKLineCurrentMax();
    }


    /**
     * @return boolean
     * @Title: isIAChart
     * @Description: 是否是期现图
     */
    private boolean isIAChart() {
        // True for every type except the five futures/spot periods and the ranking chart;
        // onTouchEvent and setImageData use it to gate intraday-only behaviour.
        return (drawType != DrawType.IA_ONE_DAY && drawType != DrawType.IA_ONE_MONTH
                && drawType != DrawType.IA_THREE_MONTH && drawType != DrawType.IA_SIX_MONTH && drawType != DrawType.IA_ONE_YEAR
                && drawType != DrawType.VARIETY_RANK_TOP);
    }


    /**
     * @Description: 计算上下限指标
     */
    private double minOrMax(IEntityData imageData, int index, int size, boolean isLower) {
        // Lowest low (isLower true) or highest high over the size bars ending at index; near the
        // start, over bars 0..index. size is capped at the data length, and 0 is returned without
        // data.
        if (imageData == null) {
            return 0.0d;
        }
        double minPrice;
        double maxPrice;
        if (imageData.size() < size) {
            size = imageData.size();
        }
        if (index < size - 1) {
            minPrice = imageData.elementAt(0).getLow();
            maxPrice = imageData.elementAt(0).getHigh();
            for (int counter = 0; counter <= index; counter++) {
                if (isLower) {
                    minPrice = Math.min(minPrice, imageData
                            .elementAt(counter).getLow());
                } else {
                    maxPrice = Math.max(maxPrice, imageData
                            .elementAt(counter).getHigh());
                }
            }
        } else {
            minPrice = imageData.elementAt(index).getLow();
            maxPrice = imageData.elementAt(index).getHigh();
            // Counts down from index while fewer than size bars have been visited.
            for (int counter = index; index - counter < size; counter--) {
                if (isLower) {
                    minPrice = Math.min(minPrice, imageData
                            .elementAt(counter).getLow());
                } else {
                    maxPrice = Math.max(maxPrice, imageData
                            .elementAt(counter).getHigh());
                }
            }
        }
        return !isLower ? maxPrice : minPrice;
    }


    /**
     * 是否在矩形区域内
     */
    private boolean isInRect(Rect rect, int x, int y) {
        if (rect == null) {
            return false;
        } else {
            return rect.contains(x, y);
        }
    }


    /**
     * 测量View真实尺寸
     */
    private int measureHeight(int measureSpec, int type) {
        // Resolves one dimension: EXACTLY keeps the given size and records it in imageWidth (type
        // 1) or imageHeight (type 2), AT_MOST uses the limit without recording it, and UNSPECIFIED
        // gives 0.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                if (type == 2) {
                    imageHeight = specSize;
                } else if (type == 1) {
                    imageWidth = specSize;
                }
                break;
            case MeasureSpec.AT_MOST:
                break;
            default:
                specSize = 0;
                break;
        }
        return specSize;
    }


    /**
     * 双指触摸处理
     */
    private void onMultiTouch(MotionEvent event) {
        // Pinch zoom: spreading fingers widens candles by one kLineStep per move event and
        // pinching narrows them; an equal distance changes nothing.
        float newDist = spacing(event);
        if (newDist > oldDist) {
            // 双指放大
            changeKLineWidth(1);
        } else {
            if (newDist < oldDist) {
                // 双指缩小
                changeKLineWidth(-1);
            }
        }
        oldDist = newDist;
    }


    /**
     * 图片滚动触摸事件处理
     */
    private void onScrollEvent(int x1, int y1, int x2, int y2) {
        // Both touch paths reach onScroll through this wrapper.
        onScroll(x1, y1, x2, y2);
    }


    /**
     * 根据图表宽度坐标获取索引
     */
    private int posX2Index(int x) {
        // Maps a screen X to a data index, inverse of index2PosX; -1 for types not listed.
        int width;
        switch (drawType) {
            case DrawType.KL_DEFAULT:
                // Integer division picks the candle whose centre is at or left of x. Example:
                // offset 10, width 8, left 0: x 20 gives 12 and x 19 gives 11.
                return kLineIndexOffset + (x - imageRect.left - kLineWidth / 2) / kLineWidth;

            case DrawType.RT_DEFAULT:
            case DrawType.HK_RT:
            case DrawType.STOCKFUTURES_RT:
            case DrawType.NOTRADE_FUND_RT:
            case DrawType.US_RT:
            case DrawType.RT_5Day:
                width = imageData.capability();
                // Intraday: x scaled by capability() slots.
                return ((x - imageRect.left) * width) / imageRect.width();

            case DrawType.VARIETY_RANK_TOP:
            case DrawType.IA_ONE_DAY:
            case DrawType.IA_ONE_MONTH:
            case DrawType.IA_THREE_MONTH:
            case DrawType.IA_SIX_MONTH:
            case DrawType.IA_ONE_YEAR:
                double index = ((x - imageRect.left) * 1.0 * (Integer
                        .valueOf(imageData.getScount()) - 1))
                        / imageRect.width();
                // The fractional index truncates, except when rounding lands on the last element,
                // so a touch near the right edge selects the final point.
                int idx = (int) (0.5 + index);
                if (idx != imageDataSize - 1) {
                    return (int) index;
                } else {
                    return idx;
                }
            default:
                return -1;
        }
    }


    /**
     * Weighted smoothing: s[m] = (weight × x[m] + (time - weight) × s[m-1]) / time, rounded to two
     * decimals and seeded with x[0]. Example: time 3, weight 1 and x {30, 60} give {30, 40}. time
     * ≤ weight returns all zeros.
     */
    private double[] sma(double[] varaData, int time, int weight) {
        double[] smaData = new double[varaData.length];
        if (time <= weight) {
            return smaData;
        }
        smaData[0] = varaData[0];
        for (int m = 1; m < varaData.length; m++) {
            smaData[m] = getTwoDecimal((weight * varaData[m] + (time - weight)
                    * smaData[m - 1]) / time);
        }
        return smaData;
    }


    // 两指之间的距离
    private float spacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    // 保留两位小数（四舍五入）
    private double getTwoDecimal(double num) {
        // new BigDecimal(double) keeps the exact binary value, so a half that is not exact in
        // binary can round down; 2.675 is stored just below itself and becomes 2.67.
        BigDecimal bd = new BigDecimal(num);
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP.
        bd = bd.setScale(2, 4);
        return bd.doubleValue();

    }


    /**
     * Volume scale: the visible maximum in candlestick mode, the whole-data maximum from imageData
     * otherwise.
     */
    private long getVoltotalMaxPrice() {
        if (drawType == DrawType.KL_DEFAULT) {
            return kQuanMax;
        }
        return imageData.maxVol();
    }


    /**
     * RSI相对强弱指标计算
     */
    private double[] getRSI(int day, float[] dataArr) {
        // RSI through TA-Lib's Core.rsi on float closes. Results start at output 0 for input index
        // lookback, so they are shifted by rsiLookback to line up with the bars, scaled ×100 (0 to
        // 10000), and earlier bars get -1. A non-success code leaves all zeros.
        int kurtosis = dataArr.length;
        double[] ret = new double[kurtosis];

        MInteger oubegIdx = new MInteger();
        MInteger outNBElement = new MInteger();

        Core lib = new Core();
        RetCode retCode = lib.rsi(0, dataArr.length - 1, dataArr, day, oubegIdx,
                outNBElement, ret);

        double[] rsiArr = new double[kurtosis];
        int lookback = lib.rsiLookback(day);
        if (RetCode.Success == retCode) {
            for (int k = 0; k < kurtosis; k++) {
                if (k < lookback) {
                    rsiArr[k] = -1;
                } else {
                    rsiArr[k] = ret[k - lookback] * 100;
                }
            }
        }
        return rsiArr;
    }


    /**
     * 获取RSI实值与MA
     */
    private Map<String, double[]> getRSIData() {
        // Three RSI series for the target_RSI periods under fixed keys rsi6, rsi12 and rsi24;
        // returns the cached rsiMap when set.
        if (imageData == null || imageData.size() == 0)
            return null;
        if (null != rsiMap) {
            return rsiMap;
        }

        Map<String, double[]> rsiRan = null;
        float[] doubleData = new float[imageData.size()];
        for (int i = 0; i < imageData.size(); i++) {
            double newPrice = imageData.elementAt(i).getClose();
            doubleData[i] = (float) newPrice;
        }

        rsiRan = new HashMap<>();
        double[] rsi6 = getRSI(Integer.parseInt(target_RSI[0]), doubleData);
        rsiRan.put("rsi6", rsi6);

        double[] rsi12 = getRSI(Integer.parseInt(target_RSI[1]), doubleData);
        rsiRan.put("rsi12", rsi12);

        double[] rsi24 = getRSI(Integer.parseInt(target_RSI[2]), doubleData);
        rsiRan.put("rsi24", rsi24);
        return rsiRan;
    }


    /**
     * 获取ROC变动率指标值
     */
    private int[] getROCData(int day, float[] dataArr) {
        // ROC through Core.roc with the same lookback alignment as getRSI; values ×100 truncated
        // to int, -1 before the lookback.
        int kurtosis = dataArr.length;
        double[] ret = new double[kurtosis];
        MInteger oubegIdx = new MInteger();
        MInteger outNBElement = new MInteger();
        Core lib = new Core();
        RetCode retCode = lib.roc(0, dataArr.length - 1, dataArr, day, oubegIdx,
                outNBElement, ret);

        int[] rsiArr = new int[kurtosis];
        int lookback = lib.rocLookback(day);
        if (RetCode.Success == retCode) {
            for (int k = 0; k < kurtosis; k++) {
                if (k < lookback) {
                    rsiArr[k] = -1;
                } else {
                    rsiArr[k] = (int) (ret[k - lookback] * 100);
                }
            }
        }
        return rsiArr;
    }


    /**
     * 获取ROC实值与MA
     */
    private Map<String, int[]> getRoc(int day) {
        // ROC for day plus its moving average over target_ROC[1] bars; returns the cached rocMap
        // when set.
        if (imageData == null || imageData.size() == 0)
            return null;
        if (null != rocMap) {
            return rocMap;
        }
        float[] doubleData = new float[imageData.size()];
        for (int i = 0; i < imageData.size(); i++) {
            double newPrice = imageData.elementAt(i).getClose();
            doubleData[i] = (float) newPrice;
        }
        int[] roc_1 = getROCData(day, doubleData);
        int num = Integer.valueOf(target_ROC[1]);
        double msValue = 0;
        // 均值
        int[] rocMA = new int[imageData.size()];

        for (int k = 0; k < imageData.size(); k++) {
            double average;
            // While the window fills, the average is the running mean so far. Example: ROC {100,
            // 200} with num 3 gives 100 and 150.
            if (k < num - 1) {
                msValue += roc_1[k];
                average = msValue / (k + 1);
            } else {
                msValue = 0;
                for (int i = k - num + 1; i <= k; i++) {
                    msValue += roc_1[i];
                }
                average = msValue / num;
            }
            rocMA[k] = (int) Math.round(average);
        }
        Map<String, int[]> rocRan = new HashMap<>();
        rocRan.put("roc", roc_1);
        rocRan.put("rocm", rocMA);
        return rocRan;
    }


    /**
     * 获取WR实值与MA
     */
    private Map<String, int[]> getWR(int day) {
        // Williams %R for day and for target_WR[1], from highs, lows and closes; returns the
        // cached wrMap when set.
        if (imageData == null || imageData.size() == 0)
            return null;
        if (null != wrMap) {
            return wrMap;
        }
        float[] highArr = new float[imageData.size()];
        float[] lowArr = new float[imageData.size()];
        float[] closeArr = new float[imageData.size()];
        for (int i = 0; i < imageData.size(); i++) {
            double newPrice = imageData.elementAt(i).getHigh();
            highArr[i] = (float) newPrice;
            newPrice = imageData.elementAt(i).getLow();
            lowArr[i] = (float) newPrice;
            newPrice = imageData.elementAt(i).getClose();
            closeArr[i] = (float) newPrice;
        }
        int num = Integer.valueOf(target_WR[1]);
        Map<String, int[]> resultArr = new HashMap<>();
        int[] WR_1 = getWRData(highArr, lowArr, closeArr, day);
        resultArr.put("wr", WR_1);
        int[] WR_2 = getWRData(highArr, lowArr, closeArr, num);
        resultArr.put("wr2", WR_2);

        return resultArr;
    }


    /**
     * 获取WR实值
     */
    private int[] getWRData(float[] highArr, float[] lowArr, float[] closeArr,
                            int day) {
        // Core.willR with lookback alignment; values ×100 truncated, -1 before the lookback.
        int kurtosis = highArr.length;
        double[] ret = new double[kurtosis];
        MInteger oubegIdx = new MInteger();
        MInteger outNBElement = new MInteger();
        Core lib = new Core();
        RetCode retCode = lib.willR(0, highArr.length - 1, highArr, lowArr,
                closeArr, day, oubegIdx, outNBElement, ret);
        int[] rsiArr = new int[kurtosis];
        int lookback = lib.willRLookback(day);
        if (RetCode.Success == retCode) {
            for (int k = 0; k < kurtosis; k++) {
                if (k < lookback) {
                    rsiArr[k] = -1;
                } else {
                    rsiArr[k] = (int) (ret[k - lookback] * 100);
                }
            }
        }
        return rsiArr;
    }


    private Paint getRTLinearPaint() {
        if (rtLinearPaint == null && this.imageRect != null) {
            rtLinearPaint = new Paint();
            LinearGradient linearGradient = new LinearGradient(0, imageRect.top, 0,
                    imageRect.top + imageRect.height() * 6 / (10 - 1), mShadowColors, null, Shader.TileMode.CLAMP);
            rtLinearPaint.setShader(linearGradient);
            rtLinearPaint.setStyle(Paint.Style.FILL);
            rtLinearPaint.setAlpha(230);
        }
        return rtLinearPaint;
    }


    private Path getRtPath() {
        if (rtPath == null) {
            rtPath = new Path();
        } else {
            rtPath.reset();
        }
        return rtPath;
    }


    /**
     * @return Map<String,double[]>
     * @Title: getTrData
     * @Description: 获取TR值
     */
    private Map<String, double[]> getTrData() {
        Map<String, double[]> trRan;
        if (imageData == null || imageData.size() == 0)
            return null;
        if (null != trMap) {
            return trMap;
        }
        double[] doubleData = new double[imageData.size()];
        for (int i = 0; i < imageData.size(); i++) {
            doubleData[i] = imageData.elementAt(i).getClose();
        }
        double[] tr_1 = sma(doubleData, 6, 1);
        double[] tr_2 = sma(doubleData, 13, 1);

        trRan = new HashMap<>();
        trRan.put("tr6", tr_1);
        trRan.put("tr13", tr_2);
        return trRan;
    }


    public int getDrawType() {
        return drawType;
    }


    /**
     * 按步长调整K线宽度
     */
    public void changeKLineWidth(int i) {
        if (imageData == null) {
            return;
        }
        if (drawType == DrawType.KL_DEFAULT) {
            int kWidth = kLineWidth;
            if (kLineStep * i + kWidth >= kLineMinWidth && kLineStep * i + kWidth <= kLineMaxWidth) {
                if (kLineStep * i + kWidth == kLineMinWidth) {
                    klStep = 1;
                } else if (kLineStep * i + kWidth == kLineMaxWidth) {
                    klStep = 2;
                } else {
                    klStep = 0;
                }
                kLineWidth += kLineStep * i;

                if (imageData.size() * kLineWidth <= imageRect.width()) {
                    kLineWidth -= kLineStep * i;
                    return;
                }

                kLineNum = imageRect.width() / kLineWidth;
                kLineIndexOffset = indexPosi - kLineNum / 2 + 1;

                if (kLineIndexOffset > imageData.size() - kLineNum) {
                    kLineIndexOffset = imageData.size() - kLineNum;
                }
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                }
                calcKLineCurrentMax();
                invalidate();
            }
        }
    }


    /**
     * 获取kdj指标的值 kdj kdjd kdjj三个值分别取值除以100 (取小数点后两位的精度)
     */
    public Map<String, int[]> getKDJ(int kdjDay) {
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (kdjMap != null) {
            return kdjMap;
        }
        Map<String, int[]> kdjMap = new HashMap<>();
        long[] cpArray = new long[imageData.size()];
        long[] lpMaxArray = new long[imageData.size()];
        long[] hpMaxArray = new long[imageData.size()];

        long lpMax = -1;
        long hpMax = -1;
        for (int i = 0; i < imageData.size(); i++) {
            cpArray[i] = imageData.elementAt(i).getClose();
            long lp = imageData.elementAt(i).getLow();
            long hp = imageData.elementAt(i).getHigh();
            if (i < kdjDay) {
                if (lpMax < 0) {
                    lpMax = lp;
                    hpMax = hp;
                } else {
                    if (lp < lpMax) {
                        lpMax = lp;
                    }
                    if (hp > hpMax) {
                        hpMax = hp;
                    }
                }
            } else {
                lpMax = hpMax = -1;
                for (int j = i - kdjDay + 1; j <= i; j++) {
                    lp = imageData.elementAt(j).getLow();
                    hp = imageData.elementAt(j).getHigh();
                    if (lpMax < 0) {
                        lpMax = lp;
                        hpMax = hp;
                    } else {
                        if (lp < lpMax) {
                            lpMax = lp;
                        }
                        if (hp > hpMax) {
                            hpMax = hp;
                        }
                    }
                }
            }
            lpMaxArray[i] = lpMax;
            hpMaxArray[i] = hpMax;
        }
        long[] rsvArray = new long[imageData.size()];
        int[] K = new int[imageData.size()];
        int[] D = new int[imageData.size()];
        int[] J = new int[imageData.size()];
        int kdjK = Integer.valueOf(target_KDJ[1]); // k
        int kdjD = Integer.valueOf(target_KDJ[2]); // d
        for (int i = 0; i < imageData.size(); i++) {
            long rsv = 0;
            // 最大-最小的差值
            long ww = hpMaxArray[i] - lpMaxArray[i];
            if (ww == 0) {
                ww = 1;
            }
            // 收盘价和最低价的差值占比,多保留一位用于四舍五入
            long ov = (cpArray[i] - lpMaxArray[i]) * 100 * 100 * 10 / ww;
            rsv = ov / 10 + ImageUtil.getOver(ov);
            rsvArray[i] = rsv;
            if (i > 0) {
                int prevK = (kdjK - 1) * K[i - 1] * 10 / kdjK;
                int curK = (int) (rsv * 10 / kdjK);
                K[i] = prevK / 10 + ImageUtil.getOver(prevK) + (curK / 10 + ImageUtil.getOver(curK));
                int prevD = (kdjD - 1) * D[i - 1] * 10 / kdjD;
                int curD = K[i] * 10 / kdjD;
                D[i] = prevD / 10 + ImageUtil.getOver(prevD) + (curD / 10 + ImageUtil.getOver(curD));
                J[i] = K[i] * 3 - D[i] * 2;
            } else {
                K[i] = (int) (rsv);
                D[i] = (int) (rsv);
                J[i] = (int) (rsv);
            }
        }
        kdjMap.put("k", K);
        kdjMap.put("d", D);
        kdjMap.put("j", J);
        return kdjMap;
    }


    public int getImageHeight() {
        return imageHeight;
    }


    public int getImageWidth() {
        return imageWidth;
    }


    public int getIndexPosi() {
        return indexPosi;
    }


    public Rect getTopTargetRect() {
        return topTargetRect;
    }


    public void setArbitrageTitle(String arbitrageTitle) {
        mArbitrageTitle = arbitrageTitle;
    }


    public boolean isShowAverageLine() {
        return isShowAverageLine;
    }


    public Rect getVolRect() {
        return volRect;
    }


    public boolean isDrawIndexLine() {
        return isDrawIndexLine;
    }


    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private void touchMoveIndex(int x, int y) {
        int index = pos2Index(x, y);
        if (index > -1) {
            moveIndex(index);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP ||
                ev.getAction() == MotionEvent.ACTION_MOVE) {
            float absX = startTouchX - ev.getX();
            float absY = startTouchY - ev.getY();
            if ((Math.abs(absY) - Math.abs(absX)) > 100) {
                cancelIndexLine();
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                ViewParent v = getParent();
                v.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {// 手抬起就取消
            cancelIndexLine();
            if (!isMoveBoo || (isMoveBoo && Math.abs(startTouchX - event.getX()) == 0)) {
                //是否允许横屏显示
                if (isIAChart()) {
                    if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            } else {
                isMoveBoo = false;
            }

        }

        if (mGestureDetector.onTouchEvent(event))
            return true;

        int downCount;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                midPoint.set((int) (event.getX(0) + event.getX(1)) / 2, (int) (event.getY(0) + event.getY(1)) / 2);
                break;
            case MotionEvent.ACTION_MOVE:
                downCount = event.getPointerCount();
                if (downCount > 1) {
                    onMultiTouch(event);
                } else if (isDrawIndexLine() && touchAreaCheck((int) event.getX(), (int) event.getY()) >= 0) {
                    isMoveBoo = true; //移动中
                    onScrollEvent(-1, -1, (int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return true;
    }


    /**
     * 设置画线
     *
     * @param drawLineable 是否画线
     */
    public void setDrawIndexLine(boolean drawLineable) {
        this.isDrawIndexLine = drawLineable;
        if (!drawLineable && imageData != null && imageDataSize >= 1) {
            indexPosi = imageDataSize - 1;
        }
        drawIndexLine();
    }


    public void resetLinearPaint() {
        rtLinearPaint = null;
    }


    /**
     * 释放资源
     */
    public void resetDrawState() {
        drawType = -1;
        paint.reset();
        isDrawIndexLine = false;
        indexPosi = -1;
        isShowAverageLine = true;
        kLineIndexOffset = 0;
        kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        kLineNum = 0;
        if (averageMap != null) {
            averageMap.clear();
            averageMap = null;
        }
        if (bollMap != null) {
            bollMap.clear();
            bollMap = null;
        }
        if (macdMap != null) {
            macdMap.clear();
            macdMap = null;
        }
        if (rsiMap != null) {
            rsiMap.clear();
            rsiMap = null;
        }
        if (kdjMap != null) {
            kdjMap.clear();
            kdjMap = null;
        }
        if (biasMap != null) {
            biasMap.clear();
            biasMap = null;
        }
        if (cciMap != null) {
            cciMap.clear();
            cciMap = null;
        }
        if (imageData != null) {
            imageData = null;
        }
        lastScrollKLineNum = 0;
        lastScrollStartX = -1;
        rtLinearPaint = null;
        System.gc();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHeight(widthMeasureSpec, 1), measureHeight(heightMeasureSpec, 2));
    }


    public int pos2Index(int x, int y) {
        int index = -1;
        if (imageData != null && imageRect.contains(x, y)) {
            index = posX2Index(x);
        }
        return index;
    }


    /**
     * 移动十字光标到指定位置
     *
     * @param index
     */
    public void moveIndex(int index) {
        if (imageData == null) {
            return;
        }
        if (index > imageDataSize - 1) {
            index = imageDataSize - 1;
        } else if (index < 0) {
            index = 0;
        }
        if (index == this.indexPosi) {
            setDrawIndexLine(true);
            return;
        }
        if (drawType == DrawType.KL_DEFAULT) {
            int kLn = kLineNum;
            if (index - kLn + 1 > kLineIndexOffset) {
                kLineIndexOffset += kLn / 2;
                if (kLineIndexOffset > imageData.size() - kLineNum) {
                    kLineIndexOffset = imageData.size() - kLineNum;
                }
                calcKLineCurrentMax();
            } else if (index < kLineIndexOffset) {
                kLineIndexOffset -= kLn / 2;
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                }
                calcKLineCurrentMax();
            }
            indexPosi = index;
        } else if ((imageData.elementAt(index).getTimestamp() != null || imageData.elementAt(index).getTimeStamp() != null)
                && imageData.elementAt(index) != null) {
            indexPosi = index;
        }
        setDrawIndexLine(true);
    }


    public int getFirstIndex() {
        int i = posX2Index(imageRect.left);
        return Math.max(i, kLineIndexOffset);
    }


    public void setDrawMainTarget(int sel) { // 获取某个指标数据
        if (imageData == null || imageData.size() == 0) {
            return;
        }
        if (sel == 0) {
            if (averageMap == null) {
                target_MA = TargetManager.target_value.get(0);
                averageMap = getInitAverageData();
            }
        } else if (sel == 1) {
            if (bollMap == null) {
                target_BOLL = TargetManager.target_value.get(1);
                bollMap = getBollData();
            }
        } else if (sel == 13) {
            if (trMap == null) {
                target_TR = TargetManager.target_value.get(13);
                trMap = getTrData();
            }
        } else if (sel == 12) {
            if (qslMap == null) {
                target_QSL = TargetManager.target_value.get(12);
                qslMap = getQslData();
            }
        }
        initKLine();
        quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
        invalidate();
    }


    // 返回一个header画布的指标
    private Map<String, ?> targetHeaderMap() {
        return TargetManager.TARGET_HEADER_INDEX == 0 ? averageMap :
                TargetManager.TARGET_HEADER_INDEX == 1 ? bollMap :
                        TargetManager.TARGET_HEADER_INDEX == 12 ? qslMap :
                                TargetManager.TARGET_HEADER_INDEX == 13 ? trMap : null;
    }


    // 返回一个footer画布的指标
    private Map<String, ?> targetFooterMap() {
        return TargetManager.TARGET_FOOTER_INDEX == 3 ? macdMap :
                TargetManager.TARGET_FOOTER_INDEX == 5 ? rsiMap :
                        TargetManager.TARGET_FOOTER_INDEX == 11 ? msgMap :
                                TargetManager.TARGET_FOOTER_INDEX == 4 ? kdjMap :
                                        TargetManager.TARGET_FOOTER_INDEX == 6 ? biasMap :
                                                TargetManager.TARGET_FOOTER_INDEX == 7 ? cciMap :
                                                        TargetManager.TARGET_FOOTER_INDEX == 8 ? wrMap :
                                                                TargetManager.TARGET_FOOTER_INDEX == 9 ? dmiMap :
                                                                        TargetManager.TARGET_FOOTER_INDEX == 10 ?
                                                                                rocMap :
                                                                                null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageData == null) {
            return;
        }
        drawImage(canvas);
    }


    public void scaleKLineWidth(int index, float rate) {
        if (imageData == null) {
            return;
        }
        if (drawType != DrawType.KL_DEFAULT) {
            return;
        }

        if (index == -1) {
            index = posX2Index(imageRect.centerX());
        }
        if (index > imageData.size() - 1) {
            index = indexPosi;
        }

        int newWidth = (int) (kLineWidth * rate);
        if (newWidth < kLineMinWidth) {
            newWidth = kLineMinWidth;
        }
        if (newWidth > imageRect.width() / 15) {
            newWidth = imageRect.width() / 15;
        }
        if (kLineWidth == newWidth) {
            return;
        }
        kLineWidth = newWidth;

        kLineNum = imageRect.width() / kLineWidth;
        kLineIndexOffset = index - kLineNum / 2 + 1;

        if (kLineIndexOffset > imageData.size() - kLineNum) {
            kLineIndexOffset = imageData.size() - kLineNum;
        }
        if (kLineIndexOffset < 0) {
            kLineIndexOffset = 0;
        }
        calcKLineCurrentMax();
        invalidate();
    }



    public void onScroll(int oldX, int oldY, int x, int y) {
        if (drawType == DrawType.KL_DEFAULT && !isDrawIndexLine()) {
            if (lastScrollStartX != oldX) {
                lastScrollStartX = oldX;
                lastScrollKLineNum = 0;
            }
            int newScrollNum = (x - oldX) / kLineWidth;
            if (newScrollNum == this.lastScrollKLineNum) {
                return;
            }
            this.kLineIndexOffset -= newScrollNum - lastScrollKLineNum;
            this.lastScrollKLineNum = newScrollNum;
            if (kLineIndexOffset > imageData.size() - kLineNum) {
                kLineIndexOffset = imageData.size() - kLineNum;
            }
            if (kLineIndexOffset < 0 && !pullKLineBoo) {
                kLineIndexOffset = 0;
            }
            calcKLineCurrentMax();
            if (imageData != null && imageData.size() >= 1) {
                indexPosi = imageData.size() - 1;
            }
            invalidate();
        } else {
            int index = pos2Index(x, y);
            if (index > -1) {
                moveIndex(index);
            }
        }
    }


    private int touchAreaCheck(int x, int y) {
        return getTouchArea(x, y);
    }


    /**
     * 指定区域检测
     *
     * @return 0, 主图区域， 1, 底部区域， -1, 区域外
     */
    public int getTouchArea(int x, int y) {
        if (drawType == DrawType.KL_DEFAULT) {
            if (imageRect.contains(x, y)) {
                if (imageRect.top < y && y < imageRect.top + (imageRect.height() - 25) * 6 / 8) {
                    return 0;
                } else if (imageRect.bottom > y && y > imageRect.bottom - (imageRect.height() - 25) * 2 / 8) {
                    return 1;
                }
            }
            return -1;
        } else {
            if (imageRect.contains(x, y)) {
                return 0;
            }
            return -1;
        }
    }


    // 换肤时重设颜色
    @Override
    public void applySkin() {
        borderColor = 0xFFE5E5E5;
        color_spotgoods = 0xFF8997A5;
        color_default = 0xFF8997A5;
        interestALinearColor = new int[]{0x33FFA8B4, 0x33FFA8B4};
        spotGoodsLinearColor = new int[]{0x33D7DEE4, 0x33D7DEE4};
        color_bottom_basis = 0xFFF9808E;
        color_bottom_spotgoods = 0xFFB3B3B3;
        color_bottom_zero_line = 0xFFE5E5E5;
    }


    public void setDrawTarget(int drawTarget) {

        switch (drawTarget) {
            case 3:
                if (macdMap == null) {
                    target_MACD = TargetManager.target_value.get(3);
                    macdMap = getInitMacdData();
                }
                break;
            case 4:
                if (kdjMap == null) {
                    target_KDJ = TargetManager.target_value.get(4);
                    int n = Integer.parseInt(target_KDJ[0]);
                    kdjMap = getKDJ(n);
                }
                break;
            case 5:
                if (rsiMap == null) {
                    target_RSI = TargetManager.target_value.get(5);
                    rsiMap = getRSIData();
                }
                break;
            case 6:
                if (biasMap == null) {
                    target_BIAS = TargetManager.target_value.get(6);
                    biasMap = getBias();
                }
                break;
            case 7:
                if (cciMap == null) {
                    target_CCI = TargetManager.target_value.get(7);
                    int n = Integer.parseInt(target_CCI[0]);
                    cciMap = getCCI(n);
                }
                break;
            case 8:
                if (wrMap == null) {
                    target_WR = TargetManager.target_value.get(8);
                    int n = Integer.parseInt(target_WR[0]);
                    wrMap = getWR(n);
                }
                break;
            case 9:
                if (dmiMap == null) {
                    target_DMI = TargetManager.target_value.get(9);
                    int n = Integer.parseInt(target_DMI[0]);
                    dmiMap = getDMI(n);
                }
                break;
            case 10:
                if (rocMap == null) {
                    target_ROC = TargetManager.target_value.get(10);
                    int n = Integer.parseInt(target_ROC[0]);
                    rocMap = getRoc(n);
                }
                break;
            case 11:
                if (msgMap == null) {
                    msgMap = getMsgData();
                }
                break;
            default:
                break;
        }
        postInvalidate();
        quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
    }


    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setFqDescription(String fqDescription) {
        this.fqDescription = fqDescription;
    }


    /**
     * 基金类型
     *
     * @param fundType 基金类型
     */
    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    public void setHorizontalBoo(boolean isHorizontalBoo) {
        this.isHorizontalBoo = isHorizontalBoo;
    }


    //最大最小值的差值
    private int getMaxSubMin(long max, long min) {
        int result = (int) (max - min);
        return result == 0 ? 1 : result;
    }


    /**
     * 设置数据源 重新赋值更新界面UI
     *
     */
    public void setImageData(IEntityData iImageData, boolean isUpdate) {
        if (null == iImageData) {
            return;
        }
        imageData = iImageData;
        imageDataSize = iImageData.size();
        if (drawType == DrawType.KL_DEFAULT) {
            // 清空情况
            if (null != averageMap) {
                averageMap.clear();
                averageMap = null;
            }
            if (null != bollMap) {
                bollMap.clear();
                bollMap = null;
            }
            if (null != trMap) {
                trMap.clear();
                trMap = null;
            }
            if (null != qslMap) {
                qslMap.clear();
                qslMap = null;
            }
            int headerIndex = TargetManager.TARGET_HEADER_INDEX;
            if (headerIndex == 0) {
                target_MA = TargetManager.target_value.get(0);
                averageMap = getInitAverageData();
            } else if (headerIndex == 1) {
                target_BOLL = TargetManager.target_value.get(1);
                bollMap = getBollData();
            } else if (headerIndex == 13) {
                target_TR = TargetManager.target_value.get(13);
                trMap = getTrData();
            } else if (headerIndex == 12) {
                target_QSL = TargetManager.target_value.get(12);
                qslMap = getQslData();
            }
            if (null != macdMap) {
                macdMap.clear();
                macdMap = null;
            }
            if (null != rsiMap) {
                rsiMap.clear();
                rsiMap = null;
            }
            if (null != kdjMap) {
                kdjMap.clear();
                kdjMap = null;
            }
            if (null != biasMap) {
                biasMap.clear();
                biasMap = null;
            }
            if (null != cciMap) {
                cciMap.clear();
                cciMap = null;
            }
            if (null != wrMap) {
                wrMap.clear();
                wrMap = null;
            }
            if (null != dmiMap) {
                dmiMap.clear();
                dmiMap = null;
            }
            if (null != rocMap) {
                rocMap.clear();
                rocMap = null;
            }
            if (null != msgMap) {
                msgMap.clear();
                msgMap = null;
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 3) {
                target_MACD = TargetManager.target_value.
                        get(3);
                macdMap = getInitMacdData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 11) {
                msgMap = getMsgData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 5) {
                target_RSI = TargetManager.target_value.
                        get(5);
                rsiMap = getRSIData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 4) {
                target_KDJ = TargetManager.target_value.
                        get(4);
                int n = Integer.parseInt(target_KDJ[0]);
                kdjMap = getKDJ(n);
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 6) {
                target_BIAS = TargetManager.target_value.
                        get(6);
                biasMap = getBias();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 7) {
                target_CCI = TargetManager.target_value.
                        get(7);
                int n = Integer.parseInt(target_CCI[0]);
                cciMap = getCCI(n);
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 8) {
                target_WR = TargetManager.target_value.get(8);
                int n = Integer.parseInt(target_WR[0]);
                wrMap = getWR(n);
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 9) {
                target_DMI = TargetManager.target_value.get(9);
                int n = Integer.parseInt(target_DMI[0]);
                dmiMap = getDMI(n);
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 10) {
                target_ROC = TargetManager.target_value.get(10);
                int n = Integer.parseInt(target_ROC[0]);
                rocMap = getRoc(n);
            }
            if (!isUpdate) {
                kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                klStep = 0;
                initKLine();
            } else {
                int dataSize = imageData.size();
                int dataSplit = dataSize / imageData.capability();
                int dataDiff = dataSize % imageData.capability();
                if (dataSplit > 0 && dataSize > imageData.capability()) {
                    if (dataDiff == 0) {
                        kLineIndexOffset = dataSize - imageData.capability() * (dataSplit - 1);
                    } else {
                        kLineIndexOffset = dataSize - imageData.capability() * dataSplit;
                    }
                    if (kLineIndexOffset < 0) {
                        kLineIndexOffset = 0;
                    }
                    calcKLineCurrentMax();
                } else {
                    // 数据不足
                    if (ImageUtil.isKLDataEndBoo && dataDiff == 0) {
                        kLineIndexOffset = 0;
                        calcKLineCurrentMax();
                    } else {
                        kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                        klStep = 0;
                        initKLine();
                    }
                }
            }
            if (null != imageData && imageData.size() >= 1) {
                indexPosi = imageData.size() - 1;
            }
            quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
        } else {
            if (isIAChart()) {
                maxDownUpRate = getDowmUpRate();
                if (!isDrawIndexLine) {
                    indexPosi = imageData.size() - 1;
                }
                quoteIndex.drawRTInfo(imageData, indexPosi);
            }
        }
    }



    public void setIndexPosi(int indexPosi) {
        this.indexPosi = indexPosi;
    }


    /**
     * 显示均线
     *
     * @param isShowAverageLine
     */
    public void setIsShowAverageLine(boolean isShowAverageLine) {
        if (TimeImageView.this.isShowAverageLine && isShowAverageLine) {
            return;
        }
        this.isShowAverageLine = isShowAverageLine;
    }


    /**
     * 设置K线描述
     *
     * @param klDescription
     */
    public void setKlDescription(String klDescription) {
        this.klDescription = klDescription;
    }


    /**
     * 下拉K线
     * (处理加载更多后  重新计算K线数据)
     *
     * @param isPullKLine
     */
    public void setPullKLine(boolean isPullKLine) {
        if (null == imageData) {
            return;
        }
        pullKLineBoo = isPullKLine;
        if (!pullKLineBoo) {
            if (index2PosX(0) - imageRect.left > paint.measureText(loadDataStr)) {
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset += 3;
                    calcKLineCurrentMax();
                    // 请求加载更多数据
                    quoteKLine.loadMoreKLine();
                }
            } else {
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                    calcKLineCurrentMax();
                }
            }

        }
    }


    /**
     * 设置行情 头部和底部
     *
     */
    public void setQuoteIndex(QuoteIndex quoteIndex) {
        this.quoteIndex = quoteIndex;
    }


    /**
     * 设置k线详情
     *
     */
    public void setQuoteKLine(QuoteKLine quoteKLine) {
        this.quoteKLine = quoteKLine;
    }


    public void setTargetDescription(String targetDescription) {
        this.targetDescription = targetDescription;
    }


    public void setTextSize(int fontSize) {
        textSize = fontSize;
    }


    /**
     * 设置绘制的矩形
     *
     */
    public void setDrawRect(Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect, int nNoOfKLType) {

        this.rightRect = rightRect;
        this.leftRect = leftRect;
        this.imageRect = centerRect;
        this.bottomRect = bottomRect;

        paint.setTextSize(textSize);
        //volInfoHeight 约1.5个字体的高度
        volInfoHeight = ImageUtil.getLineHeight(this.paint) * 3 / 2;
        switch (nNoOfKLType) {
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                chartAreaHeight = (imageRect.height() - volInfoHeight) * 26 / 45;//主要指标
                volumeAreaHeight = (imageRect.height() - volInfoHeight) * 19 / 45;//VOL\MACD等
                break;
            case 31:
                chartAreaHeight = imageRect.height() - volInfoHeight;
                volumeAreaHeight = 0;
                break;

            default:
                chartAreaHeight = (imageRect.height() - volInfoHeight) * 6 / 8;
                volumeAreaHeight = (imageRect.height() - volInfoHeight) * 2 / 8;
                break;
        }
    }


    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mGestureDetector = new GestureDetector(context, new GestureListener());
        init(context);
    }


    // 两条直线 (x1,y1)-(x2,y2) 与 (x3,y3)-(x4,y4) 的交点，分母为0时取0
    private float[] crossPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float[] result = new float[2];
        float x4y2 = x4 * y2;
        float x4y1 = x4 * y1;
        float x3y2 = x3 * y2;
        float x3y1 = x3 * y1;
        float x2y4 = x2 * y4;
        float x2y3 = x2 * y3;
        float x1y4 = x1 * y4;
        float x1y3 = x1 * y3;
        float denominatorX = x4y2 - x4y1 - x3y2 + x3y1 - x2y4 + x2y3 + x1y4 - x1y3;
        float y3x4 = y3 * x4;
        float y4x3 = y4 * x3;
        float y1x2 = y1 * x2;
        float y2x1 = y2 * x1;
        result[0] = denominatorX == 0.0F ? 0.0F
                : (y3x4 * x2 - y4x3 * x2 - y3x4 * x1 + y4x3 * x1 - y1x2 * x4 + y2x1 * x4 + y1x2 * x3 - y2x1 * x3) / denominatorX;
        float denominatorY = x2y4 - x1y4 - x2y3 + x1y3 - x4y2 + x3y2 + x4y1 - x3y1;
        result[1] = denominatorY != 0.0F
                ? (-y3 * x4 * y2 + y4x3 * y2 + y3x4 * y1 - y4x3 * y1 + y1x2 * y4 - y1x2 * y3 - y2x1 * y4 + y2x1 * y3) / denominatorY
                : 0.0F;
        return result;
    }


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (e == null) {
                return false;
            }
            startTouchX = e.getX();
            startTouchY = e.getY();
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        /**
         * @param e
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (null == e) {
                return;
            }
            int zone = touchAreaCheck((int) e.getX(), (int) e.getY());
            if (zone >= 0) {
                if (e.getPointerCount() == 1) {
                    int x = (int) e.getX();
                    int y = (int) e.getY();
                    touchMoveIndex(x, y);
                }
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (null == e1 || null == e2) {
                return false;
            }
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return true;
            }
            isMoveBoo = true;
            int zond = touchAreaCheck((int) e2.getX(), (int) e2.getY());
            if (zond < 0) {
                return true;
            }
            onScrollEvent((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
            try {
                if (drawType == DrawType.KL_DEFAULT && null != imageData && imageData.size() > 0) {
                    if (getFirstIndex() <= 0) {
                        if (ImageUtil.isKLDataEndBoo) {
                            return true;
                        }
                        //滑动到最左边,拉取更多K线
                        setPullKLine(true);
                    }
                }
            } catch (Exception e) {
            }

            return true;
        }
    }


    private void drawFundInfo(Canvas canvas) {

    }


    private void drawRTInfo(Canvas canvas) {

    }




    public void refreshColorByHedge(boolean isRedIsDownHedge) {
    }


    public void refreshColorByQiHuoTao(boolean isChartQiHuo) {
    }
}
