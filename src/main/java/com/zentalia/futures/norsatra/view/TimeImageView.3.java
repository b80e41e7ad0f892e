package com.zentalia.futures.norsatra.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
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

public class TimeImageView extends View implements SkinCompatSupportable {
    private int textSize = 16; // 说明注释文字大小
    private int markTextColor = -7759963; // 文字颜色
    private int kLineWidth = 8;
    private IEntityData imageData;

    private Paint paint;
    private Rect imageRect;//中间分时图区域
    private Rect topTargetRect;//k线指标

    private Rect volRect; //底部量柱状图
    private Map<String, long[]> averageMap = null;//均线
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
    private int msgTime = 9;

    private int trTime6 = 6;
    private int trTime13 = 13;

    private int colorQslBull = -45999;
    private int colorQslBear = -16733893;
    private Rect leftRect;
    private String[] target_MA;
    private String[] target_BOLL;
    private String[] target_CCI;
    private String[] target_WR;
    private String[] target_BIAS;
    private String[] target_ROC;
    private Map<String, long[]> bollMap = null;//BOLL
    private Map<String, float[]> macdMap = null;//MACD
    private Map<String, double[]> rsiMap = null;//RSI
    private Map<String, int[]> kdjMap = null;//KDJ
    private Map<String, int[]> biasMap = null;//BIAS
    private Map<String, int[]> cciMap = null;//CCI
    private Map<String, int[]> wrMap = null;//WR
    private Map<String, float[]> dmiMap = null;//DMI
    private Map<String, int[]> rocMap = null;//ROC
    private Map<String, double[]> msgMap = null;//消息面
    private Map<String, int[]> qslMap = null;//情绪量化
    private Map<String, double[]> trMap = null;//斜率均线
    private int kLineIndexOffset; //小于0时左侧显示加载提示
    private int lineWidth = 0;//线条宽度
    private boolean pullKLineBoo = false;

    private String loadDataStr = "加载数据  ";
    private String loadingDataStr = "加载中...  ";

    private float trTextHeight = 0f;
    private float trTextWidth;
    private DashPathEffect qslPathEffect;

    /**
     * Draws the candles for the visible indexes, first to last inclusive. It adds the header
     * overlay picked by TARGET_HEADER_INDEX (0 MA, 1 BOLL, 12 qsl, 13 tr), the footer picked by
     * TARGET_FOOTER_INDEX (3 MACD, 4 KDJ, 5 RSI, 6 BIAS, 7 CCI, 8 WR, 9 DMI, 10 ROC, 11 message,
     * otherwise volume), then dates and scale labels. Nothing is drawn when imageData is null.
     */
    private void drawKLine(Canvas canvas) {
        if (imageData == null) {
            return;
        }
        int startIndex = getFirstIndex();
        int stopIndex = getLastIndex();
        int halfKlineWidth = kLineWidth / 2;
        int totalSize = imageData.size();

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);//设置抗锯齿
        if (startIndex < 0) {
            startIndex = 0;
        }
        // Layout: a date strip of 1.5 text lines sits between the candle area (6/8 of the rest)
        // and the footer (2/8). Example: height 400 and dateHeight 20 give strip 30, candles 277
        // and footer 92.
        int dateHeight = ImageUtil.getLineHeight(paint);//日期的高度
        int topTargetHeight = dateHeight * 3 / 2;
        int topTargetHeightTmp = (imageRect.height() - topTargetHeight) * 6 / 8;
        // The integer division happens before the float conversion, so (370 * 2) / 8 gives 92, not
        // 92.5.
        float volHeight = (imageRect.height() - topTargetHeight) * 2 / 8;

        //底部柱状图区域计算
        Rect volRectTmp = new Rect();
        volRectTmp.left = imageRect.left;
        volRectTmp.right = imageRect.right;
        volRectTmp.bottom = imageRect.bottom;
        volRectTmp.top = imageRect.bottom - ((int) volHeight);

        //顶部K线区域计算
        if (topTargetRect == null) {
            topTargetRect = new Rect();
        }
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

        // Despite its name, volWidth holds the footer height. It is the full-scale length of a
        // volume bar.
        float volWidth = volRect.height();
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

        int len5 = -1;
        int len10 = -1;
        int len30 = -1;
        int len40 = -1;
        int len60 = -1;

        if (TargetManager.TARGET_HEADER_INDEX == 0) {
            if (averageMap != null) {
                ma_close5 = averageMap.get("" + 5);
                ma_close10 = averageMap.get("" + 10);
                ma_close30 = averageMap.get("" + 30);
                ma_close40 = averageMap.get("" + 40);
                ma_close60 = averageMap.get("" + 60);
            }
            if (target_MA != null) {//MA周期
                // The MA periods are parsed from target_MA[0..4]. A non-numeric entry throws
                // NumberFormatException.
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
                // All three BOLL lines start at the single period in target_BOLL[0].
                len5 = Integer.parseInt(target_BOLL[0]);
                len10 = Integer.parseInt(target_BOLL[0]);
                len30 = Integer.parseInt(target_BOLL[0]);
            }
        }

        double[] trSix = null;
        double[] trThirteen = null;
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
        if (TargetManager.TARGET_FOOTER_INDEX == 3 && macdMap != null) {
            mDea = macdMap.get("dea");
            mDiff = macdMap.get("diff");
            mMacd = macdMap.get("macd");
            array = getMaxMix(mMacd, startIndex, stopIndex);
            float[] array2 = getMaxMix(mDea, startIndex, stopIndex);
            float[] array3 = getMaxMix(mDiff, startIndex, stopIndex);
            float macdMax = 0, macdMin = 0;
            if (array2 != null && array3 != null) {
                // Index 0 of getMaxMix is used as the maximum and index 1 as the minimum. The
                // scale covers the macd, dea and diff series together, so all three share one
                // axis.
                macdMax = Math.max(Math.max(array[0], array2[0]), array3[0]);
                macdMin = Math.min(Math.min(array[1], array2[1]), array3[1]);
            }
            macdAbsTop = Math.abs(macdMax);
            macdAbsBottom = Math.abs(macdMin);
            if (macdAbsTop > macdAbsBottom) {
                // Places the MACD zero axis so the positive part takes a share of the footer equal
                // to top / (top + bottom). Example: max 30, min -10, volHeight 80 gives zero =
                // volRect.bottom - 20, which leaves 60 px above the axis. Both branches give the
                // same value.
                zero = volRect.bottom - (int) volHeight + (int) (volHeight * macdAbsTop / (macdAbsTop + macdAbsBottom));
            } else {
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
        if (TargetManager.TARGET_FOOTER_INDEX == 4 && kdjMap != null) {
            kReference = kdjMap.get("k");
            dReference = kdjMap.get("d");
            jReference = kdjMap.get("j");

            kdMax = getMaxKDJ(startIndex, stopIndex);
            kdjMin1 = getMinKDJ(startIndex, stopIndex);
            // KDJ values are scaled so that kdMax lands at the footer top and kdjMin1 at the
            // footer bottom. Example: max 8000, min 2000 gives a divisor of 60, and k = 5000 is
            // drawn at mid-height.
            kdjMaxMinMuti = (kdMax - kdjMin1) / 100f;
            if (kdjMaxMinMuti <= 0) {
                // A flat or inverted range would give a divisor of 0 or less. This fallback keeps
                // it positive: kdMax itself when 0 < kdMax < 100, 1 when kdMax <= 0, and kdMax /
                // 100 otherwise.
                kdjMaxMinMuti = kdMax < 100 ? (kdMax > 0 ? kdMax : 1f) : (kdMax / 100f);
            }
        }

        int maxBias = 0;
        int[] bias6 = null;
        int[] bias12 = null;
        int[] bias24 = null;
        int biasMin = 0;
        float maxminValue = 1f;
        if (TargetManager.TARGET_FOOTER_INDEX == 6 && biasMap != null) {
            bias6 = biasMap.get("bias6");
            bias12 = biasMap.get("bias12");
            bias24 = biasMap.get("bias24");

            maxBias = getMaxBias(startIndex, stopIndex);
            biasMin = getMinBias(startIndex, stopIndex);
            int maxminValue2 = (maxBias - biasMin);
            // BIAS uses the same max-to-top, min-to-bottom scale and the same non-positive
            // fallback as KDJ.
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
            // CCI uses the same max-to-top, min-to-bottom scale and the same non-positive fallback
            // as KDJ.
            maxminValue3 = maxminValue2 / 100f;
            if (maxminValue3 <= 0) {
                maxminValue3 = maxCCI < 100 ? (maxCCI > 0 ? maxCCI : 1f) : (maxCCI / 100f);
            }
        }

        int[] mWr = null;
        int[] mWr2 = null;
        float maxminValue31 = 1f;
        if (TargetManager.TARGET_FOOTER_INDEX == 8 && wrMap != null) {
            mWr = wrMap.get("wr");
            mWr2 = wrMap.get("wr2");
            // WR uses a fixed divisor of 100. Values from 0 down to -10000 map from the footer top
            // to the bottom; -5000, for example, sits at mid-height. This matches the fixed "0"
            // and "-100" labels.
            maxminValue31 = 100;
        }

        float dmiMax = 0f;
        float dmiMin = 0f;
        float[] mPdi = null;
        float[] mMdi = null;
        float[] mAdx = null;
        float[] mAdxr = null;
        float maxminDmi = 1f;
        if (TargetManager.TARGET_FOOTER_INDEX == 9 && dmiMap != null) {
            mPdi = dmiMap.get("pdi");
            mMdi = dmiMap.get("mdi");
            mAdx = dmiMap.get("adx");
            mAdxr = dmiMap.get("adxr");

            dmiMax = getMaxDMI(startIndex, stopIndex);
            dmiMin = getMinDMI(startIndex, stopIndex);
            float maxminDmiTmp = (dmiMax - dmiMin);
            // DMI has no fallback for a zero range, unlike KDJ, BIAS and CCI.
            maxminDmi = maxminDmiTmp / 100f;
        }

        int[] mRoc = null;
        int[] mRocm = null;
        int rocMaxAbs = 0;
        float maxminDmi4 = 1f;
        if (TargetManager.TARGET_FOOTER_INDEX == 10 && rocMap != null) {
            mRoc = rocMap.get("roc");
            mRocm = rocMap.get("rocm");
            int rocMax = getMaxROC(startIndex, stopIndex);
            int rocMin = getMinROC(startIndex, stopIndex);
            // ROC is drawn symmetric about the footer middle. The largest absolute value maps to
            // half the footer height. Example: rocMaxAbs 400 puts roc 200 a quarter of the footer
            // above the middle.
            if (Math.abs(rocMax) >= Math.abs(rocMin)) {
                maxminDmi4 = Math.abs(rocMax) / 100f;
                rocMaxAbs = Math.abs(rocMax);
            } else {
                maxminDmi4 = Math.abs(rocMin) / 100f;
                rocMaxAbs = Math.abs(rocMin);
            }
        }

        double[] mCombMsg = null;
        float maxminDmi6 = 110f;
        float maxminDmi5 = -20f;
        if (TargetManager.TARGET_FOOTER_INDEX == 11 && msgMap != null) {
            mCombMsg = msgMap.get("msg");
            float maxminMsg = (float) getMaxOrMinMsg(mCombMsg, startIndex, stopIndex, true);
            float minminMsg = (float) getMaxOrMinMsg(mCombMsg, startIndex, stopIndex, false);
            // The message scale defaults to -20..110. It widens to 10 beyond the data's extremes
            // only when that exceeds the default. Example: max 105 gives 115, while min -5 keeps
            // -20.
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

        float lastLabelEnd = -1;
        String criticsDateStr = null;
        for (int i = startIndex; i <= stopIndex; i++) {
            //起始点和截止点
            int x = index2PosX(i);
            // Prices are plotted by absolute value.
            long high = Math.abs(imageData.elementAt(i).getHigh());
            long open = Math.abs(imageData.elementAt(i).getOpen());
            long lowPrice = Math.abs(imageData.elementAt(i).getLow());
            long close = Math.abs(imageData.elementAt(i).getClose());
            // Maps a price to y inside the candle area: minPriceTmp sits at the area bottom, and
            // each maxSubMin of price spans the full height. Example: min 1000, maxSubMin 200,
            // height 277 puts 1100 at 139 px below the top. The long division needs maxSubMin to
            // be non-zero.
            int drawHigh = imageRect.top + topTargetHeightTmp - (int) ((high - minPriceTmp) * topTargetHeightTmp / maxSubMin);
            int drawOpen = imageRect.top + topTargetHeightTmp - (int) ((open - minPriceTmp) * topTargetHeightTmp / maxSubMin);
            int drawLow = imageRect.top + topTargetHeightTmp - (int) ((lowPrice - minPriceTmp) * topTargetHeightTmp / maxSubMin);
            int drawClose = imageRect.top + topTargetHeightTmp - (int) ((close - minPriceTmp) * topTargetHeightTmp / maxSubMin);
            paint.setStrokeWidth(lineWidth);
            //背景
            if (i == stopIndex && TargetManager.TARGET_FOOTER_INDEX == 11) {
                //绘制消息面指标背景线
                float msgRange = maxminDmi6 - maxminDmi5;
                //100线
                float msgLine = volRect.bottom - volHeight * (100 - maxminDmi5) / msgRange;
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
                // kx is shared by the MA, BOLL, tr and qsl overlays. Only one header index is
                // active per draw, so each overlay sees its own previous x.
                kx = x;
                close10Tmp0 = close10Tmp;
                close30Tmp0 = close30Tmp;
            }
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
            // open - close decides the candle direction: below 0 is a rise, 0 is flat, above 0 is
            // a fall. The same value also colours the volume bar later.
            int widthLine = (int) (imageData.elementAt(i).getOpen() - imageData.elementAt(i).getClose());
            int voltotal = 0;//平盘时收盘价与昨收之差
            paint.setStyle(Paint.Style.STROKE);
            if (widthLine < 0) {//收盘高于开盘,也就是说是涨的
                paint.setColor(ImageUtil.colorRise);//设置颜色
                paint.setStyle(Paint.Style.FILL);
                // The body is kept at least 1 px tall so a near-flat rising candle stays visible.
                int heightLine = drawOpen - drawClose;
                if (heightLine == 0) {
                    heightLine = 1;
                }
                int lastTop = drawClose + heightLine;

                // With kLineWidth 8 the body spans x-3 to x+3, a 6 px body centred on the wick.
                canvas.drawRect(x - halfKlineWidth + 1, drawClose, x - halfKlineWidth + 1 + kLineWidth - 2, lastTop, paint);

                canvas.drawLine(x, drawHigh, x, drawClose, paint);
                canvas.drawLine(x, drawLow, x, drawOpen, paint);
            } else if (widthLine == 0) {
                // A flat candle is coloured by close - preClose, with 0 counted as a rise. The
                // volume bar reuses this value.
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

            if (TargetManager.TARGET_HEADER_INDEX == 13 && trSix != null && trThirteen != null) {
                float trSixTmp = -1;
                float trThirteenTmp = -1;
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
                // An R is marked when the two tr values are equal, or when their order flips from
                // the previous point to this one. Equality also covers both values still being at
                // the -1 sentinel.
                if ((trSixTmp == trThirteenTmp)
                        || (trSixTmp > trThirteenTmp && trTmp1 < trTmp2)
                        || (trSixTmp < trThirteenTmp && trTmp1 > trTmp2)) {
                    // The label takes the tr13 line colour when tr6 was above it (smaller y) at
                    // the previous point, and the tr6 line colour otherwise.
                    paint.setColor(trTmp1 < trTmp2 ? -35072 : -16612354);
                    // The size of "R" is measured once and cached. A height of 0 means it has not
                    // been measured yet, so the cache relies on the text size staying the same
                    // between draws.
                    if (trTextHeight == 0) {
                        Rect rect = new Rect();
                        paint.getTextBounds("R", 0, "R".length(), rect);
                        trTextHeight = rect.height();
                        trTextWidth = rect.width();
                    }

                    //两条线交叉点的x
                    float curX = 0f;
                    if (trSixTmp != trThirteenTmp) {
                        // Solves where the tr6 and tr13 segments cross between the previous x (kx)
                        // and this x. The crossing sits at kx + (x - kx) * d0 / (d0 - d1), where
                        // d0 = trTmp1 - trTmp2 and d1 = trSixTmp - trThirteenTmp. Example: kx 100,
                        // x 110, previous 50/60 and current 70/60 give (100 + 2000) / 20 = 105.
                        curX = (((kx - x) * (trTmp1 - trTmp2)) + kx * (trTmp2 - trThirteenTmp) - kx * (trTmp1 - trSixTmp)) / (trTmp2 - trThirteenTmp - trTmp1 + trSixTmp);
                    }
                    // drawText needs FILL here, so the current style is saved and restored
                    // afterwards. Later candle drawing depends on that style.
                    Paint.Style style = paint.getStyle();
                    if (style != Paint.Style.FILL) {
                        paint.setStyle(Paint.Style.FILL);
                    }
                    // A curX of 0 means no crossing was solved (equal values), so the label falls
                    // back to the current candle's x.
                    curX = curX == 0f ? x : curX;
                    // The label is centred on the crossing x and set two text heights below the
                    // higher of the two lines.
                    canvas.drawText("R", curX - trTextWidth / 2, Math.min(trSixTmp, trThirteenTmp) + (trTextHeight) * 2, paint);
                    if (style != Paint.Style.FILL) {
                        paint.setStyle(style);
                    }
                }
                trTmp1 = trSixTmp;
                kx = x;
                trTmp2 = trThirteenTmp;
            }

            if (quantification != null && TargetManager.TARGET_HEADER_INDEX == 12) {
                Paint.Style styleTmp = paint.getStyle();
                int value = quantification[i];
                float textWidth = paint.measureText("--");
                Path path = new Path();
                paint.setStyle(Paint.Style.STROKE);
                if (value == 1) {
                    paint.setColor(colorQslBull);
                    if (qslPathEffect == null) {
                        // The dash effect is created once and reused. It is cleared right after
                        // the tick so later lines draw solid.
                        qslPathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
                    }
                    paint.setPathEffect(qslPathEffect);

                    // The tick is 1.4 times the width of "--", shortened to 0.5 when the low is
                    // within 10 px of the candle area bottom.
                    float bottomTop = drawLow >= imageRect.top + topTargetHeightTmp - 10 ? 0.5f : 1.4f;
                    path.moveTo(x, drawLow + 2);
                    path.lineTo(x, drawLow + textWidth * bottomTop + 2);
                    canvas.drawPath(path, paint);
                    paint.setPathEffect(null);
                    float textb = paint.measureText("多");
                    // The glyph width of 多 is used as the downward offset that puts the label
                    // below the tick.
                    canvas.drawText("多", x - paint.measureText("多") / 2, drawLow + textWidth * bottomTop + 2 + textb, paint);
                } else if (value == 2) {
                    paint.setColor(colorQslBear);
                    if (qslPathEffect == null) {
                        qslPathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
                    }
                    paint.setPathEffect(qslPathEffect);

                    // Same rule as the long marker: the tick is shortened when the high is within
                    // 10 px of the candle area top.
                    float bottomTop = drawHigh <= imageRect.top + 10 ? 0.5f : 1.4f;
                    path.moveTo(x, drawHigh - 2);
                    path.lineTo(x, drawHigh - textWidth * bottomTop - 2);
                    canvas.drawPath(path, paint);
                    paint.setPathEffect(null);
                    canvas.drawText("空", x - paint.measureText("空") / 2, drawHigh - textWidth * bottomTop - 2, paint);
                }
                paint.setStyle(styleTmp);
                kx = x;
            }
            // Candle drawing set the stroke to 0, so the footer lines restore lineWidth here.
            paint.setStrokeWidth(lineWidth);
            //相应指标
            if (TargetManager.TARGET_FOOTER_INDEX == 11) {
                // The message line starts at index msgTime-1. msgKx still advances on every
                // candle.
                if (i >= msgTime - 1) {
                    //绘制消息面指标
                    float msgTmp1 = -1;
                    if (mCombMsg != null) {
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
                float rsi1Tmp = -1;
                float rsi2Tmp = -1;
                float rsi3Tmp = -1;
                if (mRsi6 != null && mRsi6[i] >= 0) {
                    // RSI values are stored scaled by 100 on a 0..100 range. Example: 5000 lands
                    // at mid-footer. Negative values keep the -1 sentinel.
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

                footerKx = x;
                rightMax1 = rsi1Tmp;
                dd1 = rsi2Tmp;
                jj1 = rsi3Tmp;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 4) {
                //kdj
                float kdjBase = volRect.bottom - volHeight + volHeight * (kdMax / 100f) / kdjMaxMinMuti;
                float kTmp = -1;
                if (kReference != null && kReference[i] >= 0) {
                    kTmp = kdjBase - volHeight * (kReference[i] / 100f) / kdjMaxMinMuti;
                }
                if (rightMax1 > 0) {
                    paint.setColor(colorTarget1);
                    canvas.drawLine(x, kTmp, footerKx, rightMax1, paint);
                } else {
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
                float biasBase = volRect.bottom - volHeight + maxBias / 100f * volHeight / maxminValue;
                float bias1Tmp = -1;
                if (bias6 != null) {
                    bias1Tmp = biasBase - bias6[i] / 100f * volHeight / maxminValue;
                }
                // Each BIAS line is drawn only from the index equal to its period in target_BIAS.
                // The previous y is still recorded before that index.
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
                    paint.setColor(ImageUtil.getValueColor(Math.round(mMacd[i])));
                    // The bar runs from the zero axis. Its length is value * volHeight / (|max| +
                    // |min|), so in the example above the value 30 spans 60 px.
                    canvas.drawLine(x, zero, x, zero - (int) (mMacd[i] * volHeight / (macdAbsTop + macdAbsBottom)), paint);
                }
                //DEA
                if (mDea != null) {
                    int macdTmp = zero - (int) (volHeight * mDea[i] / (macdAbsTop + macdAbsBottom));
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
                // No bars are drawn when the maximum volume is 0 or less, which keeps the divisor
                // non-zero. Example: max 10000, vol 2500 and a 92 px footer give a 23 px bar.
                if (voltotalMaxPrice <= 0) {
                    voltotalMaxPrice = 0;
                }
                if (voltotalMaxPrice > 0) {
                    int volumeTop = volRect.bottom - (int) (imageData.elementAt(i).getVol() * volWidth / voltotalMaxPrice);
                    paint.setStrokeWidth(0);//设置为0的时候，最小粗细为1
                    // Bar colour follows the candle direction. Flat candles use the close -
                    // preClose result.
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
                if (i != startIndex && i != stopIndex) {
                    // Below 20 candles only the start label is drawn. The continue is safe to use
                    // because this is the last step of the loop.
                    if (totalSize < 20) continue;
                    drawDottedLine(x - 1, imageRect.top, x - 1, imageRect.top + topTargetHeightTmp, canvas);
                }
                if (i != stopIndex || totalSize >= 20) {
                    paint.setStrokeWidth(0);//设置为0的时候，最小粗细为1
                    paint.setColor(markTextColor);
                    paint.setStyle(Paint.Style.FILL);
                    // Centres the date text vertically in the strip between the candle area and
                    // the footer, raised 5 px.
                    int yTxt = imageRect.top + topTargetHeightTmp + dateHeight + (topTargetHeight - dateHeight) / 2 - 5;
                    String dateStr = ImageUtil.formatDate(imageData.elementAt(i).getTimestamp(), DrawType.getKlDescriptionType(), "/", criticsDateStr);

                    //开始日期不能小于最左侧
                    float left;
                    // The first label is left-aligned to the chart edge, the last is right-aligned
                    // to the other edge, and the rest are centred on x-1.
                    if (i == startIndex) {
                        left = imageRect.left;
                    } else if (i == stopIndex) {
                        left = imageRect.right - paint.measureText(dateStr);
                    } else {
                        left = x - 1 - paint.measureText(dateStr) / 2;
                    }

                    // A label is drawn only if it starts after the previous label ends, so
                    // overlapping labels are dropped from left to right.
                    if (left > lastLabelEnd) {//没有遮挡才绘制
                        ImageUtil.drawText(dateStr, left, yTxt, paint, canvas);
                        // The timestamp of the last drawn label is passed to formatDate for the
                        // next label. It is updated only when a label is actually drawn.
                        criticsDateStr = imageData.elementAt(i).getTimestamp();
                        lastLabelEnd = left + paint.measureText(dateStr);
                    }
                }
            }
        }

        //左侧日期加载中
        if (kLineIndexOffset < 0) {
            if (!pullKLineBoo) {
                // The loading text is right-aligned to the first candle and vertically centred in
                // the candle area. pullKLineBoo chooses which text is shown.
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
        paint.setColor(-8089952);
        String text = ImageUtil.longToPrice(highPrice, imageData.getPoint());
        // The highest price is labelled near the top of the candle area and the lowest at its
        // bottom edge.
        ImageUtil.drawText(text, getLeftValueX(leftRect, text), imageRect.top + dateHeight - 6, paint, canvas);
        paint.setColor(-8089952);
        String text2 = ImageUtil.longToPrice(minPriceTmp, imageData.getPoint());
        ImageUtil.drawText(text2, getLeftValueX(leftRect, text2), imageRect.top + topTargetHeightTmp, paint, canvas);
        //底部量
        paint.setColor(markTextColor);//设置颜色
        String vol = "";
        String bottom = "";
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
            // The bottom label is skipped when max equals min, because both would print the same
            // value.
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
                // When getPoint() is 0 the labels use ImageUtil.getDecimal instead of the
                // scaled-integer formatter.
                if (imageData.getPoint() == 0) {
                    vol = ImageUtil.getDecimal(macdAbsTop);
                    bottom = ImageUtil.getDecimal(macdAbsBottom);
                }
                float x1 = getLeftValueX(leftRect, vol);
                float y1 = volRect.bottom - (int) (volHeight) + dateHeight - 4;
                ImageUtil.drawText(vol, x1, y1, paint, canvas);
                // macdAbsBottom is an absolute value, so a minus sign is added unless one is
                // already present.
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
            // The ROC scale is symmetric: +max at the top, -max at the bottom, and 0 at the
            // middle.
            bottom = vol;

            float x1 = getLeftValueX(leftRect, vol);
            float y1 = volRect.bottom - (int) (volHeight) + dateHeight - 4;
            ImageUtil.drawText(vol, x1, y1, paint, canvas);
            bottom = bottom.startsWith("-") ? bottom : ("-" + bottom);
            ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
            vol = ("0");
            ImageUtil.drawText(vol, getLeftValueX(leftRect, vol), volRect.bottom - (volHeight / 2) + dateHeight / 2 - 4, paint, canvas);
        } else {
            // The default footer shows the maximum volume at the top and the unit 手 at the bottom.
            vol = ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice());
            bottom = "手";
            float x1 = getLeftValueX(leftRect, vol);
            float y1 = volRect.bottom - (int) (volHeight) + dateHeight - 4;
            ImageUtil.drawText(vol, x1, y1, paint, canvas);
            ImageUtil.drawText(bottom, getLeftValueX(leftRect, bottom), volRect.bottom, paint, canvas);
        }
    }
}
