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

public class TimeImageView extends View implements SkinCompatSupportable {
    /**
     * Static, so this Paint is shared by every instance of the view.
     */
    private static Paint rtLinearPaint;

    /**
     * 执行绘制的类型
     */
    private int drawType = 0;

    private boolean isHorizontalBoo;// 是否横屏
    private Context context;
    private Rect imageRect;
    private Paint paint;
    private Path rtPath;// 分时图的走势path
    private QuoteKLine quoteKLine;
    private QuoteIndex quoteIndex;
    private IEntityData imageData;
    private Rect topTargetRect;
    private Rect rightRect;
    private Rect leftRect;
    private Rect volRect;// 画指标的矩形，
    private Rect bottomRect;//画下面的基差
    private int kLineWidth = 8;// k线宽度
    private int kLineMaxWidth;// k线最大宽度
    private int kLineMinWidth;// k线最小宽度
    private int kLineNum;// 屏幕能显示的k线数量
    private int kLineStep = 0;//
    private int volInfoHeight;// 画量能信息的高度
    private int volumeAreaHeight;// 量能区域高度
    private int chartAreaHeight;// 图形区域高度
    private int indexPosi;
    //K线数据落后的距离。
    private int kLineIndexOffset;
    private int klTargetSpace;// K线和数据间的间隔

    private int imageWidth;
    private int imageHeight;
    private int imageDataSize;

    private SharedPreferences sp;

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
    private int ia_bottom_max_width = 6;
    private boolean isDrawIndexLine = false;
    private int RTPriceLineColor = -16612354;
    private int[] mShadowColors = {865586431, 429378815};
    private int RTAveragePriceLineColor = -37069;
    private int borderColor = -15263459;
    private int markTextColor = -7759963;
    private boolean isShowAverageLine = false;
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
    private int msgTime = 9;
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
    private float oldDist = 1.0F;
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
    private int padding_ia = 20;
    private String mArbitrageTitle = "\u57fa\u5dee";
    private GestureDetector mGestureDetector;


    private int klStep = 0;

    private boolean pullKLineBoo = false;

    private int lastScrollKLineNum = 0;


    private int lastScrollStartX = 0;
    private float oldScale = 1;
    private Point midPoint = new Point();

    private boolean isMoveBoo = false;

    public TimeImageView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }



    private String maxDownUpRate;// 最大涨跌幅

 
    private double[] MA(double[] close, int paramN) {
        double[] re = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            // The first paramN - 1 positions lack a full window and get -1 as a placeholder.
            // paramN must be at least 1; with 0 the division gives NaN.
            if (i < paramN - 1) {
                re[i] = -1;
            } else {
                double sum = 0;
                // Pre-increment makes j run from i - paramN + 1 to i, so exactly paramN values are
                // summed. With paramN = 3 and i = 2, close[0..2] is averaged.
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
        double[] re = new double[cs.length];
        for (int i = 0; i < cs.length; i++) {
            // Every deviation in the window is taken from the mean at position i, not from each
            // element's own mean. For cs = {1, 2, 3}, avg[2] = 2 and paramN = 3, the result is (1
            // + 0 + 1) / 3 ≈ 0.667. avg must be at least as long as cs.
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


    private long[] calcAverageData(long[] data, int avSize) {
        long[] out = new long[data.length];
        for (int idx = 0; idx < data.length; idx++) {
            if (idx < avSize - 1) {
                out[idx] = -1;
            } else {
                // The sum is kept as a double so long inputs cannot overflow it, and it is rounded
                // back at the end. For data = {10, 11, 13} and avSize = 2, the output is {-1, 11,
                // 12}, since 10.5 rounds to 11.
                double sum = 0;
                for (int i = idx - avSize; ++i <= idx; ) {
                    sum += data[i];
                }
                out[idx] = Math.round(sum / avSize);
            }
        }
        return out;
    }


    private void calcKLineCurrentMax() {
        int minIndex = getFirstIndex();
        // A negative first index is clamped to 0. The loop then scans the visible range inclusive
        // of maxIndex.
        minIndex = minIndex >= 0 ? minIndex : 0;
        int maxIndex = getLastIndex();
        // Max, min and volume are seeded from the first visible element rather than 0, so the loop
        // compares against real values.
        IElementData elementData = imageData.elementAt(minIndex);
        kMaxPrice = elementData.getHigh();
        kMinPrice = elementData.getLow();
        kQuanMax = elementData.getVol();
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
            // target_MA needs at least five numeric entries; a non-numeric entry makes parseInt
            // throw NumberFormatException.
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
            avLength1 = Integer.parseInt(target_BOLL[0]);
            // All three BOLL bands use the single period target_BOLL[0], so their placeholders end
            // at the same index.
            avLength2 = Integer.parseInt(target_BOLL[0]);
            avLength3 = Integer.parseInt(target_BOLL[0]);
        }

        for (; minIndex <= maxIndex; minIndex++) {
            elementData = imageData.elementAt(minIndex);
            kMaxPrice = Math.max(kMaxPrice, elementData.getHigh());
            kMinPrice = Math.min(kMinPrice, elementData.getLow());

            // Indicator lines are indexed by bar position, so each array must cover maxIndex. For
            // a header index other than 0 or 1 all lines stay null, and only high, low and volume
            // set the range.
            if (line1Data != null && line2Data != null && line3Data != null) {
                // Only the moving-average branch fills lines 4 and 5; BOLL has three lines.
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

            kQuanMax = Math.max(kQuanMax, elementData.getVol());
        }
    }


    private void cancelIndexLine() {
        setPullKLine(false);
        setDrawIndexLine(false);
    }
    private int targetIndex = 3;

    private void changeTarget() {// 改变指标地方
        // Starting from 3, repeated calls cycle 4, 5, 2, 3, so 0 and 1 are never chosen here.
        targetIndex = targetIndex + 1;
        if (targetIndex > 5) {// 超过5后从2重新开始
            targetIndex = 2;
        }
        setDrawTarget(targetIndex);
    }

    private int targetTopIndex = 0;

    private void changeTopTarget() {// 主图切换指标
        // Each call toggles the main-chart indicator between 0 and 1.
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
        // A separate Paint is built per call, so setting the stroke style and dash effect here
        // leaves the shared paint unchanged.
        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(borderColor);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        // The phase of 1 starts the pattern one pixel into its first dash.
        DashPathEffect effects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);//数组中第一个值表示实线长度，第二个值表示虚线长度
        paint1.setPathEffect(effects);
        canvas.drawPath(path, paint1);
    }
}
