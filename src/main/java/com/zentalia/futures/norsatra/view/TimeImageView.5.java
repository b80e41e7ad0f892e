package com.zentalia.futures.norsatra.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.data.IEntityData;
import java.util.HashMap;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

public class TimeImageView extends View implements SkinCompatSupportable {

    private IEntityData imageData;//图的数据

    private Rect imageRect;

    private int imageDataSize;

    private int textSize = 16;      //字体大小

    private Paint paint;//画顶端文字

    private Rect rightRect;//右顶文字

    private Map<String, long[]> averageMap = null;//存放对应时间的平均价 包含MA，boll,

    private Map<String, long[]> bollMap = null;//存放对应时间的平均价 包含MA，boll,

    private Map<String, int[]> biasMap = null;

    private Map<String, int[]> cciMap = null;

    private Map<String, float[]> dmiMap = null;

    private int lineWidth = 0;//线的宽度

    private int color_default = -7759963;

    private int color_rank_buy = -2972410;
    private int color_rank_sell = -16733893;

    private String[] target_MA;

    private String[] target_BOLL;

    private String[] target_DMI;

    private String[] target_BIAS;


    private int padding_ia = 20;//上下空出的空隙

    private Rect leftRect;//左顶文字

    private int chartAreaHeight;//整个线图的高度

    private void drawTopLeftText(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        long maxPrice = this.getMaxPrice();
        long minPrice = this.getMinPrice();

        // padding_ia / 2 is integer division, so 20 gives 10 dp.
        int padding = dp2px(Float.valueOf(padding_ia/2));
        int topY = imageRect.top + padding;
        //绘制的图的高度
        int drawImageHeight = chartAreaHeight - padding * 2;

        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        paint.setColor(color_default);
        String maxPriceStr = ImageUtil.longToPrice(maxPrice, imageData.getPoint());
        // The max label's baseline is one font height below the top, less 4 px.
        ImageUtil.drawText(maxPriceStr, this.getLeftValueX(leftRect, maxPriceStr), imageRect.top + fontHeight - 4, paint, canvas);

        String minPriceStr = ImageUtil.longToPrice(minPrice, imageData.getPoint());
        // The min label sits near the bottom edge of the chart area, lifted 8 px so it stays
        // inside.
        ImageUtil.drawText(minPriceStr, this.getLeftValueX(leftRect, minPriceStr),topY + drawImageHeight + padding - 8, paint, canvas);

    }

    private void drawTopRightText(Canvas canvas, String [] rank) {

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        float distance = 0;
        paint.setColor(color_rank_sell);
        // The labels are laid out right to left: sell ends at rightRect.left and buy sits just
        // left of it. rank needs at least two entries.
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

    private Paint basisPaint;

    private Paint spotGoodsPaint;

    //主K现货和期货
    private void drawVarietyRankContent(Canvas canvas) {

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

        int padding2 = dp2px(Float.valueOf(padding_ia));

        int topY = imageRect.top + padding2;

        int heightOfDraw = this.chartAreaHeight - padding2 * 2;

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
                // The value maps into the drawing height as (value - min) * height / range. With
                // min 100, max 200, height 300 and value 150, that gives 150. It is then flipped,
                // because screen Y grows downward.
                pBaseY = (float) ((Long.valueOf(imageData.elementAt(i).getBuyVol()) - minPrice)
                        * heightOfDraw * 1.0 / (MaxSubMin * 1.0));

                pSpotY = (float) ((Long.valueOf(imageData.elementAt(i).getSellVol()) - minPrice)
                        * heightOfDraw * 1.0 / (MaxSubMin * 1.0));
            }

            //base  Y坐标
            pBaseY = topY + heightOfDraw - pBaseY;
            //spot Y坐标
            pSpotY = topY + heightOfDraw - pSpotY;

            // The -1 sentinel marks that there is no previous point, so the first bar draws no
            // segment.
            if (baseAreaY > 0) {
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
        double[] result = new double[varb3c2Data.length];
        for (int i = 0; i < varb3c2Data.length; i++) {
            // During warm-up the period equals the index. The recursion therefore stops at index
            // 1, and index 0 is copied unchanged.
            if (i < time - 1) {
                if (i == 0) {
                    result[0] = varb3c2Data[0];
                } else {
                    result[i] = emaSingle(i, varb3c2Data, i);
                }
            } else {
                result[i] = emaSingle(time, varb3c2Data, i);
            }
        }
        return result;
    }

    private double emaSingle(int period, double[] data, int currentIndex) {
        double pre = 0;
        if (period - 1 != 0) {
            pre = emaSingle(period - 1, data, currentIndex - 1);
        }
        // The current value weighs 2/(period + 1), and the EMA of period - 1 at the previous index
        // weighs (period - 1)/(period + 1). Example: period 3, data 10, previous 7 gives 20/4 +
        // 14/4 = 8.5. At period 1 the previous term is 0, so the value is data[currentIndex].
        return (double) 2 * data[currentIndex] / (double) (period + 1) + (double) (period - 1) * pre / (double) (period + 1);
    }


    /**
     * -特定情况辅助查找数据
     *
     * @param i 目标下标
     */
    private double findPreData(int i, double[] varaData) {
        // A negative index yields 0. Otherwise the search walks back to the nearest nonzero value,
        // falling back to varaData[0].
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
        // This is the last index, not a count; the range passed is 0 through length inclusive.
        int length = high.length - 1;
        double[] result = new double[high.length];
        MInteger outBegIndexHolder = new MInteger();
        MInteger outNBElement = new MInteger();
        Core lib = new Core();
        if (type == 1) {
            //adx
            state = lib.E(0, length, high, low, close, Period, outBegIndexHolder, outNBElement, result);
            outBegIndex = lib.G(Period);
        } else if (type == 2) {
            //adxr
            state = lib.H(0, length, high, low, close, Period, outBegIndexHolder, outNBElement, result);
            outBegIndex = lib.J(Period);
        } else {
            outBegIndex = 1;
        }
        float[] adxOrADXR = new float[high.length];
        // If the state is not Success, including any type other than 1 or 2 where state stays
        // null, the array stays all zeros.
        if (state == RetCode.Success) {
            for (int i = 0; i < adxOrADXR.length; i++) {
                if (i < outBegIndex) {
                    adxOrADXR[i] = -1;
                } else {
                    // The results start at result[0], so they are shifted right by outBegIndex to
                    // line up with the input bars. Earlier bars get -1. Values are scaled by 100.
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
        // With no data, max and min are both 0, so getBasisMaxSubMin returns 1.
        if (imageData == null || imageData.size() == 0) return 0l;

        // Long.valueOf and Long.parseLong throw NumberFormatException on a non-numeric basis
        // string.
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
        if (imageData == null || imageData.size() == 0) return null;

        // An existing map is returned as is, without recomputing.
        if (biasMap != null) return biasMap;

        int dataSTLen = imageData.size();//原始数据源的长度

        double[] allClosePrice = new double[dataSTLen];

        for (int i = 0; i < dataSTLen; i++) {
            long cPrice = imageData.elementAt(i).getClose();
            allClosePrice[i] = cPrice;
        }

        // target_BIAS needs three numeric entries. The map keys stay "bias6", "bias12" and
        // "bias24" whatever periods are configured.
        int dayOne = Integer.parseInt(target_BIAS[0]);
        int dayTwo = Integer.parseInt(target_BIAS[1]);
        int dayThree = Integer.parseInt(target_BIAS[2]);

        //计算6日的ma
        double[] ma6 = MA(allClosePrice, dayOne);
        double[] ma12 = MA(allClosePrice, dayTwo);
        double[] ma24 = MA(allClosePrice, dayThree);

        int[] bias6 = getBiasValue(allClosePrice, ma6, dayOne);
        int[] bias12 = getBiasValue(allClosePrice, ma12, dayTwo);
        int[] bias24 = getBiasValue(allClosePrice, ma24, dayThree);

        Map<String, int[]> biasMapData = new HashMap<>();

        biasMapData.put("bias6", bias6);
        biasMapData.put("bias12", bias12);
        biasMapData.put("bias24", bias24);

        return biasMapData;
    }

    private int[] getBiasValue(double[] allClosePrice, double[] maSTdata, int day) {
        int len = allClosePrice.length;
        int[] biasValue = new int[len];
        for (int i = 0; i < len; i++) {
            if (i < day - 1) {
                biasValue[i] = -1;
            } else {
                //((收盘价-MA)/MA)×100%
                double actualBias = ((allClosePrice[i] - maSTdata[i]) / maSTdata[i]) * 100;
                // The bias is stored as an int of percent times 100. A close of 105 against an MA
                // of 100 is 5%, stored as 500. Warm-up entries are -1.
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

        if (imageData == null || imageData.size() == 0) return null;
        if (target_BOLL == null) return null;
        // An existing map is returned as is, without recomputing.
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
        // target_BOLL[0] is the period and target_BOLL[1] is the band multiplier; both must parse
        // as integers.
        int day = Integer.parseInt(target_BOLL[0]);
        int mid = Integer.parseInt(target_BOLL[1]);

        double[] mdValue = this.getMDValue(allClosePrice, calcAverageData(allClosePrice, day), day);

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
                // The bands are ma ± round(mid * md). With ma 5000, mid 2 and md 12.3, round(24.6)
                // = 25, so the bands are 5025 and 4975. Bars before index day - 1 get -1.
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
        if (imageData == null || imageData.size() == 0) return null;

        // An existing map is returned as is, without recomputing.
        if (cciMap != null) return cciMap;

        int dataSTLen = imageData.size();//原始数据源的长度

        long[] allClosePrice = new long[dataSTLen];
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
        int len = TP.length;
        int[] CCI = new int[len];
        for (int i = 0; i < len; i++) {
            if (i < day - 1) {
                CCI[i] = 0;
            } else {
                // CCI=（TP－MA）÷MD÷0.015
                double actualBias = ((TP[i] - MAdata[i]) / (MD[i] * 0.015));
                // CCI is scaled by 100 and rounded. TP - MA = 3 with MD = 2 gives 3 / 0.03 = 100,
                // stored as 10000. Warm-up entries are 0.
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
        if (imageData == null || imageData.size() == 0) return null;

        // An existing map is returned as is, without recomputing.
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
            double maxValue1 = Math.max(typicalH - typicalL, Math.abs(typicalH - typicalC));
            double maxValue2 = Math.max(maxValue1, Math.abs(typicalL - typicalC));

            dataTrST[i] = maxValue2;

            // The first bar has no previous bar, so both of its directional moves stay 0.
            double maxHd = 0;
            double maxLd = 0;

            if (i != 0) {
                //HD 本日最高价-上日最高价
                maxHd = typicalH - imageData.elementAt(i - 1).getHigh();
                //LD 上日最低价-本日最低价
                maxLd = imageData.elementAt(i - 1).getLow() - typicalL;
                // Only the larger directional move is kept, and only if it is positive. A tie
                // zeroes both: with HD 5 and LD 2 the result is HD 5, LD 0.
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

        for (int i = 0; i < dataSTLen; i++) {
            // Before the first full window the sums keep growing. From index day - 1 on, they are
            // rebuilt over exactly the last day bars, from i - day + 1 through i.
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
            // With a zero TR sum, float division yields NaN or Infinity rather than throwing. Each
            // DI is a percentage scaled by a further 100, so 25% is stored as 2500.
            mdiST[i] = (100 * dmmMDI_ST) / dmmTR_ST * 100;
            pdiST[i] = (100 * dmpPDI_ST) / dmmTR_ST * 100;
        }


        // target_DMI[1] must parse as an integer, or Integer.valueOf throws NumberFormatException.
        int r = Integer.valueOf(target_DMI[1]);

        float[] adxST = new float[dataSTLen];

        float[] dxST = new float[dataSTLen];
        float dxSTSum = 0;
        for (int i = 0; i < dataSTLen; i++) {

            if (i < day - 1) {
                if ((pdiST[i] + mdiST[i]) != 0) {
                    dxSTSum += (100 * Math.abs(pdiST[i] - mdiST[i])) / (pdiST[i] + mdiST[i]);
                }
                int m = i + 1;
                // Before a full window, ADX is the running mean of DX over the first m bars,
                // scaled by 100.
                adxST[i] = (dxSTSum / m) * 100;

            } else {
                dxSTSum = 0;
                for (int j = i - r + 1; j <= i; j++) {
                    if ((pdiST[i] + mdiST[i]) != 0) {
                        dxST[i] = (100 * Math.abs(pdiST[i] - mdiST[i])) / (pdiST[i] + mdiST[i]);
                        dxSTSum += dxST[i];
                    } else {
                        dxST[i] = 0;
                    }
                }
                if (i == day - 1) {
                    // The first full bar seeds ADX with the DX sum divided by r, scaled by 100.
                    adxST[i] = (dxSTSum / r) * 100;
                } else {
                    // Past the seed bar, ADX is smoothed as ((r - 1) * previous ADX + DX * 100) /
                    // r. With r = 6, a previous ADX of 2000 and a DX of 30, that gives (10000 +
                    // 3000) / 6 ≈ 2166.7.
                    adxST[i] = (((r - 1) * adxST[i - 1]) + (dxST[i] * 100)) / r;
                }
            }
        }

        //ADXR  =  ((本日ADX+x日前的ADX)÷2)(要用到前面X日的ADX值，不能直接用公式)
        float[] adxrSTTemp = new float[dataSTLen];
        for (int i = 0; i < dataSTLen; i++) {
            if (i < r - 1) {
                // Until r bars exist, ADXR pairs today's ADX with the ADX of bar 0.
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

    private String getDowmUpRate() {

        long lc = imageData.lastClosePrice();
        long count = 0;

        if (lc > 0) {
            // The rise is percent times 1000, truncated. With lc 2000 and max 2100: 100 * 100000 /
            // 2000 = 5000. A non-positive lc leaves 0.
            count = (this.getMaxPrice() - lc) * 100 * 1000 / lc;
        }

        return ImageUtil.int2Percentage(count);
    }

    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this difference is the full line height.
        return fm.descent - fm.ascent;
    }

    private Map<String, long[]> getInitAverageData() {
        if (imageData == null || imageData.size() == 0) return null;
        // An existing map is returned as is, without recomputing.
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

        // target_MA needs five numeric entries. The keys "5" to "60" are fixed labels, not the
        // periods used.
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

}
