package com.zentalia.futures.norsatra.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import com.zentalia.futures.norsatra.common.DrawType;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.common.TargetManager;
import com.zentalia.futures.norsatra.data.IEntityData;
import java.util.Map;
import skin.support.widget.SkinCompatSupportable;

/**
 * Draws an intraday chart: a price line with a fill beneath it, an optional average line, volume
 * bars, price and percent labels at the edges, and indicator tips for the selected index.
 */
public class TimeImageView extends View implements SkinCompatSupportable {

    private Paint paint;

    private Rect imageRect; // 所有线的绘制坐标

    private int textSize = 16;

    private int indexPosi;
    private IEntityData imageData;

    private int imageDataSize;

    private String maxDownUpRate;
    private int chartAreaHeight;
    private int volumeAreaHeight;
    private Rect leftRect;

    private Path rtPath;
    private int RTPriceLineColor = -16612354; // 实时线颜色
    private int RTAveragePriceLineColor = -37069;
    private boolean isShowAverageLine = false; // 是否显示均价线
    private Map<String, long[]> averageMap = null;
    private int colorAvlData5 = -7759963;
    private int colorAvlData10 = -16612354;
    private int colorAvlData30 = -42991;
    private int colorAvlData40 = -10108645;
    private int colorAvlData60 = -2313705;

    private String[] target_BOLL;
    private Map<String, long[]> bollMap = null;
    private String[] target_RSI;
    private Map<String, double[]> rsiMap = null;
    private String[] target_MA;
    private String[] target_BIAS;
    private Map<String, int[]> kdjMap = null;
    private Map<String, int[]> biasMap = null;
    private Map<String, int[]> cciMap = null;
    private String[] target_CCI;
    private Map<String, float[]> macdMap = null;

    /**
     * Static, so all instances share this paint; drawRT reassigns it on every draw.
     */
    private static Paint rtLinearPaint;

    /**
     * A stroke width of 0 draws a hairline one pixel wide at any scale.
     */
    private int lineWidth = 0;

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
        // Header tips are drawn on a baseline 5 px above the chart area.
        priceRect.bottom = this.imageRect.top - 5;
        priceRect.right = this.imageRect.right;
        int posi = this.indexPosi;
        long minLong = imageData.elementAt(posi).getTimestamp();
        String minIndex = ImageUtil.formatDate(minLong, DrawType.getKlDescriptionType(), "/", "");
        if (minIndex == null || "".equals(minIndex)) {
            minIndex = "--";
        }

        paint.setColor(-8089952);
        int width = (int) paint.measureText(minIndex);
        // The date is right-aligned against the chart's right edge.
        ImageUtil.drawText(minIndex, priceRect.right - width, priceRect.bottom, paint, canvas);
        int bottom = priceRect.bottom;
        int xDisTemp = x;

        // 主要
        if (TargetManager.TARGET_HEADER_INDEX == 0) {
            if (averageMap != null && averageMap.size() > 0) {
                int MAIN_X = this.imageRect.left;
                xDisTemp = MAIN_X;
                // target_MA must hold five numeric entries. They set only the labels and the "--"
                // cut-off; values are always read under the fixed keys "5", "10", "30", "40" and
                // "60".
                int ma5 = Integer.parseInt(target_MA[0]);
                int ma10 = Integer.parseInt(target_MA[1]);
                int ma30 = Integer.parseInt(target_MA[2]);
                int ma40 = Integer.parseInt(target_MA[3]);
                int ma60 = Integer.parseInt(target_MA[4]);
                paint.setColor(colorAvlData5);
                String ma5s = "M" + ma5;
                // A moving average needs period samples, so the value shows "--" until indexPosi
                // reaches period - 1. For M5, index 3 shows "--" and index 4 shows a value.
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

        // Footer tips sit two eighths of the chart height above the bottom, moved down one line.
        // With height 400 and line height 20, yMINAV is 380 and 380 * 2 / 8 = 95.
        int range = 2;
        int yChart = this.imageRect.bottom - yMINAV * range / 8;

        // 辅助
        yChart += lineHeight;
        xDisTemp = x;
        if (TargetManager.TARGET_FOOTER_INDEX == 4) {
            if (kdjMap != null) {
                paint.setColor(colorAvlData5);
                // -1 marks a missing series, and any negative K or D value prints "--".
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
                // J has no sentinel: it is printed whenever its series exists, even when negative.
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
                    // RSI values are rounded to whole units before being formatted with two
                    // decimals.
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
                // Each BIAS value is gated by its period from target_BIAS, not by the -1 default.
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
                // MACD values use the instrument's price decimals, unlike the other footer tips,
                // which use a fixed two.
                int difVal = Math.round(macdMap.get("diff")[posi]);
                String dif = "DIF : " + ImageUtil.utilFuncIntToPrice(difVal, imageData.getPoint());
                ImageUtil.drawText(dif, xDisTemp, yChart, paint, canvas);
                // No gap is added here; the DEA label starts with a space instead.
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
        paint.setAntiAlias(true);
        paint.setColor(RTPriceLineColor);
        paint.setTextSize(textSize);

        // Local chartAreaHeight is the price range from getMaxSubMin(), while this.chartAreaHeight
        // is the price area's pixel height; the loop below uses both, so renaming either changes
        // the scaling.
        int chartAreaHeight = getMaxSubMin();
        rtLinearPaint = getRTLinearPaint();
        float lastCloseT = -1;
        float lastX = -1;
        int avlBarT = -1;
        for (int i = 0; i < imageDataSize; i++) {
            paint.setAntiAlias(true);
            int x = this.index2PosX(i);
            long close = 0;

            // A flat session has a zero price range, so the line is put at mid-height instead of
            // dividing by zero.
            if (getMaxPrice() == getMinPrice()) {
                close = (long) this.chartAreaHeight / 2;
            } else {
                // Maps a close to a pixel offset above the price baseline: with min 1000, close
                // 1050, range 100 and height 200, the offset is 50 * 200 / 100 = 100 px.
                // Multiplying before dividing keeps precision in long arithmetic.
                close = (imageData.elementAt(i).getClose() - getMinPrice()) * (long) this.chartAreaHeight / (long) chartAreaHeight;
            }
            int cloY = imageRect.top + this.chartAreaHeight - (int) close;
            // lastCloseT starts at -1, so the first sample only sets the start point and the line
            // begins at the second sample.
            if (lastCloseT > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(RTPriceLineColor);
                canvas.drawLine(x, cloY, lastX, lastCloseT, paint);
            }

            if (rtLinearPaint != null && lastCloseT > 0) {
                Path rtPath = getRtPath();
                // Each step fills a quadrilateral from the segment down to the price baseline,
                // offset by one pixel from the price line.
                rtPath.moveTo(lastX+1, lastCloseT+1);
                rtPath.lineTo(x+1, cloY+1);
                rtPath.lineTo(x+1, imageRect.top + this.chartAreaHeight);//注意 imageRect.top+this.chartAreaHeight会比this.imageRect.bottom小一点
                rtPath.lineTo(lastX+1, imageRect.top+this.chartAreaHeight);

                rtPath.close();
                canvas.drawPath(rtPath, rtLinearPaint);
            }

            long avlPrice = imageData.elementAt(i).getAverage();
            if (isShowAverageLine && avlPrice > 0) {//均价线
                // Averages are treated as ten times the price scale: the minimum is multiplied by
                // 10 here and the result divided by 10 below. With min 1000 and average 10050, bar
                // is 50, which is 5 price units above the minimum.
                long bar = avlPrice - getMinPrice() * 10;
                // Averages below the minimum are clamped to the baseline so the average line never
                // drops under the price area.
                if (bar < 0 && avlPrice > 0) {
                    bar = 0;
                }
                // With height 200 and range 20, a bar of 50 gives 50 * 200 / 20 / 10 = 50 px above
                // the baseline.
                int dayAvl = (int) (((this.chartAreaHeight) - bar * this.chartAreaHeight / chartAreaHeight / 10)) + imageRect.top;
                // A segment is drawn only once an earlier sample had a positive average; both ends
                // are clamped to the top edge so the line stays inside the chart.
                if (avlBarT > 0) {
                    if (dayAvl > 0 && dayAvl < imageRect.top) {
                        dayAvl = imageRect.top;
                    }
                    if (avlBarT > 0 && avlBarT < imageRect.top) {
                        avlBarT = imageRect.top;
                    }
                    paint.setColor(RTAveragePriceLineColor);
                    canvas.drawLine(x, dayAvl, lastX, avlBarT, paint);

                }
                // Samples with no positive average leave avlBarT unchanged, so the next segment
                // starts from the last plotted average.
                avlBarT = dayAvl;
            }

            paint.setStrokeWidth(0);
            // Volume bar color follows the change against the previous close; the first bar is
            // compared with the last close price.
            if (i == 0) {
                paint.setColor(ImageUtil.getValueColor((int) (imageData.elementAt(i).getClose() - imageData.lastClosePrice())));
            } else {
                paint.setColor(ImageUtil.getValueColor((int) (imageData.elementAt(i).getClose() - imageData.elementAt(i - 1).getClose())));
            }
            long volume = imageData.elementAt(i).getVol();
            if (volume > 0) {
                // Volume bars are scaled to the volume area: volume 500 against a maximum of 1000
                // in a 60 px area gives a 30 px bar rising from the bottom.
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
        // The minimum price sits on the price baseline, not at the bottom of the view.
        ImageUtil.drawText(bottomPrice, leftw, imageRect.top + this.chartAreaHeight, paint, canvas);

        paint.setColor(-8089952);
        String topVol = ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice());
        // Unit suffixes are stripped so only the number fits in the left margin.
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
        // The range is shown as symmetric: the same rate at the top and, negated, at the bottom.
        String bottomPrice = "-" + maxDownUpRate;
        ImageUtil.drawText(bottomPrice, imageRect.right - paint.measureText(bottomPrice), imageRect.top + (chartAreaHeight) - 2, paint
                , canvas);
    }
}
