package com.zentalia.futures.norsatra.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.norsatra.base.R;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.RetCode;
import com.tictactec.ta.lib.MInteger;
import com.zentalia.futures.norsatra.data.IElementData;
import com.zentalia.futures.norsatra.data.IEntityData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

public class TimeImageView extends View implements SkinCompatSupportable {

    private int drawType = 0;

    private IEntityData imageData;

    // imageData的显示到屏幕上的宽度
    private int imageWidth;
    // imageData的显示到屏幕上的高度
    private int imageHeight;

    // 画图token
    private Paint paint;
    // 报价图显示在屏幕上的矩形区域
    private Rect imageRect;
    // 图表区的高度
    private int chartAreaHeight;

    private int rectPadding;

    // K线柱状图显示宽度
    private int kLineWidth = 8;
    // K线柱状图最大显示宽度
    private int kLineMaxWidth;
    // K线柱状图最小显示宽度
    private int kLineMinWidth;
    // K线柱状图收缩或者放大的标准步长
    private int kLineStep;
    // K线柱状图显示区域当前最大值
    private long kQuanMax;

    private String[] target_WR;

    private String[] target_RSI;

    private String[] target_ROC;

    private int klTargetSpace;
    /**
     * These caches are returned whenever they are non-null. They must be cleared when imageData
     * changes, or stale series are drawn.
     */
    private Map<String, double[]> rsiMap = null;
    private Map<String, int[]> wrMap = null;
    private Map<String, int[]> rocMap = null;
    private Map<String, double[]> trMap = null;

    private int lineWidth = 0;

    private int[] interestALinearColor;

    private int[] spotGoodsLinearColor;
    // K线柱状图当前可显示的数量
    private int kLineNum;
    // K线柱状图当前起始坐标
    private int kLineIndexOffset;
    private float oldDist = 1.0f;
    private Paint interestALinearPaint;
    private Paint spotGoodsLinearPaint;
    private int padding_ia = 20;

    private boolean isDrawIndexLine = false;

    /**
     * Static, so one paint and its gradient are shared by every TimeImageView; the gradient keeps
     * the bounds of whichever instance's imageRect first created it.
     */
    private static Paint rtLinearPaint;

    private Path rtPath;
    private int[] mShadowColors = new int[]{0x3397CCFF, 0x1997CCFF};

    /**
     * This is the index of the highlighted bar. initKLine keeps it within the visible window.
     */
    private int indexPosi;

    /**
     * posX2Index compares against this rather than scount to decide whether to snap to the last
     * point.
     */
    private int imageDataSize;

    private int index2PosX(int index) {
        int width;
        switch (drawType) {
            case 1:
                // This is the centre of a bar inside the visible window. With left 10, offset 5,
                // width 8 and index 7, it gives 10 + 2*8 + 4 = 30.
                return imageRect.left + (index - kLineIndexOffset) * kLineWidth + kLineWidth / 2;

            case 31:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                int scount = Integer.parseInt(imageData.getScount());
                // An scount below 2 is treated as 2, so the divisor width - 1 is at least 1. Index
                // scount - 1 lands on the right edge. With 241 points over 480 px, index 240 maps
                // to left + 480.
                width = (scount > 1) ? scount : 2;
                return imageRect.left + (index * imageRect.width()) / (width - 1);

            default:
                int capability = imageData.capability();
                // A capability of 0 or less is replaced by 1 to avoid division by zero.
                width = (capability > 0) ? capability : 1;
                return imageRect.left + (index * imageRect.width()) / width;
        }
    }

    private int index2PosY(int index, int midHeight) {
        int maxSubMin = getMaxSubMin();
        // Only 6/8 of the area left after midHeight is used for price. With a height 400 and
        // midHeight 0, the price range spans 300 px. Higher prices give a smaller y.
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
        float[] fArr = new float[2];
        long minPrice = getMinPrice();
        long maxPrice = getMaxPrice();
        int maxSubMin = getMaxSubMin(maxPrice, minPrice);
        int padding = dp2px(padding_ia);
        int Y = padding + imageRect.top;
        // Padding is removed from both top and bottom. With chartAreaHeight 300 and padding 40,
        // realHeight is 220, and the minimum value draws at imageRect.top + 260.
        int realHeight = chartAreaHeight - padding * 2;
        double realCurrPriceHeight;
        double realCurrPriceHeight2;
        // When max equals min, both lines are placed at mid-height instead of being scaled.
        if (maxPrice == minPrice) {
            realCurrPriceHeight2 = realHeight / 2;
            realCurrPriceHeight = realHeight / 2;
        } else {
            IElementData qdImageUnit = imageData.elementAt(index);
            // 计算现货实际价格高度
            long spotGoodsPriceHeight = (Long.valueOf(qdImageUnit.getSpotNowV()) - minPrice) * realHeight;
            realCurrPriceHeight2 = (spotGoodsPriceHeight * 1.0) / maxSubMin;
            // 计算期货实际价格高度
            long currPriceHeight = (Long.valueOf(qdImageUnit.getFutureNowV()) - minPrice) * realHeight;
            realCurrPriceHeight = (currPriceHeight * 1.0) / maxSubMin;
        }
        // fArr[0] holds the futures line and fArr[1] the spot line.
        fArr[0] = Y + realHeight - ((float) realCurrPriceHeight);
        fArr[1] = Y + realHeight - ((float) realCurrPriceHeight2);

        return fArr;
    }

    /**
     * 机构净持仓计算坐标
     */
    private float[] index2PosYForVARank(int index, int midHeight) {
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
        // fArr[0] holds the buy line and fArr[1] the sell line.
        fArr[0] = Y + realHeight - ((float) realCurrPriceHeightBuy);
        fArr[1] = Y + realHeight - ((float) realCurrPriceHeightSell);

        return fArr;
    }

    private void init(Context context) {
        if (paint == null) {
            paint = new Paint();
        }

        applySkin();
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
        // Each paint is created only once, and only after imageRect exists.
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
        if (imageData == null) {
            return;
        }
        if (!isDrawIndexLine) {
            // Unless an index line is being shown, the highlighted index follows the newest bar.
            indexPosi = imageData.size() - 1;
        }
        if (indexPosi < 0) {
            indexPosi = 0;
        }
        int lastIndex = imageData.size() - 1;
        // kLineWidth is the divisor here, so the kl_width dimension must be greater than zero.
        kLineNum = imageRect.width() / kLineWidth;
        // This keeps indexPosi inside the visible window of the last kLineNum bars. With 100 bars
        // and a width of 400 / 8 = 50, the offset is 50, and an indexPosi of 10 is pulled up to
        // 50.
        if (lastIndex - indexPosi >= kLineNum) {
            indexPosi = lastIndex - kLineNum + 1;
        }
        kLineIndexOffset = lastIndex - kLineNum + 1;
        // With no data, or fewer bars than fit, the window starts at 0.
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
        // This returns true for every drawType except 31 and 51 to 55.
        return (drawType != 51 && drawType != 52
                && drawType != 53 && drawType != 54 && drawType != 55
                && drawType != 31);
    }

    /**
     * @Description: 计算上下限指标
     */
    private double minOrMax(IEntityData imageData, int index, int size, boolean isLower) {
        if (imageData == null) {
            return 0.0d;
        }
        double minPrice;
        double maxPrice;
        // The window size is clamped to the amount of data available.
        if (imageData.size() < size) {
            size = imageData.size();
        }
        // Near the start, the window runs from element 0 to index. Otherwise it covers the size
        // bars ending at index; for example, index 10 with size 5 scans 10 down to 6. Only the
        // bound selected by isLower is updated.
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
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Only EXACTLY records imageWidth (type 1) or imageHeight (type 2). AT_MOST passes the
        // size through, and UNSPECIFIED yields 0.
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
        float newDist = spacing(event);
        // Each move steps the width by one unit no matter how far the fingers moved. An unchanged
        // distance does nothing.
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
        onScroll(x1, y1, x2, y2);
    }

    /**
     * 根据图表宽度坐标获取索引
     */
    private int posX2Index(int x) {
        int width;
        switch (drawType) {
            case 1:
                // This is the inverse of index2PosX for drawType 1. Integer division truncates
                // toward the bar on the left.
                return kLineIndexOffset + (x - imageRect.left - kLineWidth / 2) / kLineWidth;

            case 0:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                width = imageData.capability();
                return ((x - imageRect.left) * width) / imageRect.width();

            case 31:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                double index = ((x - imageRect.left) * 1.0 * (Integer
                        .valueOf(imageData.getScount()) - 1))
                        / imageRect.width();
                int idx = (int) (0.5 + index);
                if (idx != imageDataSize - 1) {
                    // Only a position that rounds to the last element snaps up to it; every other
                    // position truncates toward the left, so the final point stays reachable at
                    // the right edge.
                    return (int) index;
                } else {
                    return idx;
                }
            default:
                // Types that index2PosX handles in its default branch return -1 here.
                return -1;
        }
    }

    private double[] sma(double[] varaData, int time, int weight) {
        double[] smaData = new double[varaData.length];
        // When time <= weight the result is all zeros, not a copy of the input.
        if (time <= weight) {
            return smaData;
        }
        smaData[0] = varaData[0];
        for (int m = 1; m < varaData.length; m++) {
            // Recursive weighted average: sma[m] = (weight * x[m] + (time - weight) * sma[m-1]) /
            // time. With time 6, weight 1, previous value 10 and x 16, this gives (16 + 50) / 6 =
            // 11. Callers must pass a non-empty array because smaData[0] is written
            // unconditionally.
            smaData[m] = getTwoDecimal((weight * varaData[m] + (time - weight)
                    * smaData[m - 1]) / time);
        }
        return smaData;
    }

    // 两指之间的距离
    private float spacing(MotionEvent event) {
        // This needs at least two pointers in the event. Index 1 must exist.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 保留两位小数（四舍五入）
    private double getTwoDecimal(double num) {
        BigDecimal bd = new BigDecimal(num);
        // Rounding mode 4 is ROUND_HALF_UP. new BigDecimal(double) keeps the exact binary value,
        // so a value like 2.675 is stored slightly below and rounds to 2.67.
        bd = bd.setScale(2, 4);
        return bd.doubleValue();

    }

    private long getVoltotalMaxPrice() {
        if (drawType == 1) {
            // The K-line chart scales volume to kQuanMax rather than the maximum over the whole
            // data set.
            return kQuanMax;
        }
        return imageData.maxVol();
    }

    /**
     * RSI相对强弱指标计算
     */
    private double[] getRSI(int day, float[] dataArr) {
        int kurtosis = dataArr.length;
        double[] ret = new double[kurtosis];

        MInteger oubegIdx = new MInteger();
        MInteger outNBElement = new MInteger();

        Core lib = new Core();
        // The result array is read with a shift of lookback: entry k takes ret[k - lookback], and
        // the first lookback entries get -1 as a no-value marker. If retCode is not Success, every
        // entry stays 0.
        RetCode retCode = lib.X6(0, dataArr.length - 1, dataArr, day, oubegIdx,
                outNBElement, ret);

        double[] rsiArr = new double[kurtosis];
        int lookback = lib.Y6(day);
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
        // The map keys stay rsi6/rsi12/rsi24 whatever periods target_RSI holds.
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
        int kurtosis = dataArr.length;
        double[] ret = new double[kurtosis];
        MInteger oubegIdx = new MInteger();
        MInteger outNBElement = new MInteger();
        Core lib = new Core();
        RetCode retCode = lib.L6(0, dataArr.length - 1, dataArr, day, oubegIdx,
                outNBElement, ret);

        int[] rsiArr = new int[kurtosis];
        int lookback = lib.M6(day);
        if (RetCode.Success == retCode) {
            for (int k = 0; k < kurtosis; k++) {
                if (k < lookback) {
                    rsiArr[k] = -1;
                } else {
                    // Values are scaled by 100 and truncated to int.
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
            // For the first num - 1 bars the average covers only the bars seen so far, and -1
            // markers from getROCData are counted in it. With num 3, k=0 gives roc[0], k=1 gives
            // (roc[0]+roc[1])/2, and from k=2 on it is a full 3-bar window.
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
            // Math.round returns a long here, which is narrowed to int.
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
        // The second WR series uses target_WR[1] as its period, while the first uses day.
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
        int kurtosis = highArr.length;
        double[] ret = new double[kurtosis];
        MInteger oubegIdx = new MInteger();
        MInteger outNBElement = new MInteger();
        Core lib = new Core();
        RetCode retCode = lib.u8(0, highArr.length - 1, highArr, lowArr,
                closeArr, day, oubegIdx, outNBElement, ret);
        int[] rsiArr = new int[kurtosis];
        int lookback = lib.v8(day);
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
            // The Path is reused across draws. reset clears the previous contour first.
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
        // Both series use weight 1, with periods 6 and 13.
        double[] tr_1 = sma(doubleData, 6, 1);
        double[] tr_2 = sma(doubleData, 13, 1);

        trRan = new HashMap<>();
        trRan.put("tr6", tr_1);
        trRan.put("tr13", tr_2);
        return trRan;
    }
}
