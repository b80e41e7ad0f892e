package com.talrevel.stock.image.basic;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.View;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.IndexChartView;
import com.talrevel.stock.chart.callback.TimeRangeListener;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.StockFooterPermission;
import com.talrevel.stock.data.entity.kotlinData.StockMainTargetData;
import com.talrevel.stock.data.manager.ChartTypeManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import skin.support.widget.g_2;

public class TimeImageView extends View implements g_2 {

    public interface FooterNameClickListener {
        void onFooterNameClick(int footerIndex, boolean isShow);
    }

    public interface MainTargetNameClickListener {
        void onLineChanged(int type, boolean isChecked);
    }

    private static class TimeImageHandler extends Handler {
        private final WeakReference<TimeImageView> viewRef;

        /**
         * Held weakly so that queued messages do not keep the view alive; a cleared reference ends
         * handling.
         */
        TimeImageHandler(TimeImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TimeImageView view = viewRef.get();
            if (view == null) return;
        }
    }

    private static Paint staticPaint;
    private static boolean goldFlagEnabled;
    private static boolean isStaticInit;
    public static boolean isDebugMode;
    public static boolean isFullScreen;
    private String[] rsiParams;
    private String[] biasParams;
    private String[] cciParams;
    private int dragOffset;
    private int chartAreaHeight;
    private int totalWidth;
    private float downX;
    private float downY;
    private long downTime;
    private long lastUpdateTime;
    private long endTime;
    private Path fillPath;
    private Rect fqRect;
    private KLineLoadMoreListener loadMoreListener;
    private Rect bottomRect;
    private int startIndex;
    private Rect sideRect;
    private int displayLen;
    private Rect targetRect;
    private int minIndex;
    private Rect bottomTargetRect;
    private int maxIndex;
    private Rect bottomTargetRectAlt;
    private boolean isDragging;
    private Rect clickLockRect;
    private Rect headerRect;
    private Rect titleRect;
    private Rect legendRect;
    private Path pathUp;
    private Path downPath;
    private Path flatPath;
    private Path pathBand;
    private boolean isHavingKLineSign;
    private Path linePath;
    private Map<Integer, Rect> hitRects;
    private List<FzzjPopDrawData> popDataList;
    Handler handler;
    Runnable refreshTask;
    private Map<Integer, Integer> colorIndexMap;
    private StockFooterPermission footerPermission;
    private Rect chartRect;
    private StockMainTargetData mainTargetData;
    private Rect chartRect2;
    private Rect axisLabelRect;
    private Rect indexRect;
    private TimeRangeListener drawHelper;
    private int lastIndex;
    private IndexChartView chartDrawer;
    private Function1<Integer, Unit> indexChangeCallback;
    private ChartActionListener chartHelper;
    private String[] maParams;
    private MainTargetNameClickListener lineListener;
    private String[] bollParams;
    private FooterNameClickListener detailListener;
    private IEntityData entityData;
    private String[] macdParams;
    private int selectedIndex;
    private String[] kdjParams;
    private int flag = 0;
    private boolean isDK = false;
    private boolean isDkTab = false;
    private boolean isDrawingIndex = false;
    private boolean isDrawingIndex2 = false;
    private int textSize = 16;
    private boolean upSc = false;
    private int upColor = -16028956;
    private int downColor = -147646;
    private int colorFall = -13290187;
    private int axisColor = -1249036;
    private int colorArg = -7759963;
    private boolean hasCross = false;
    private int barWidth = 8;
    private Map<String, float[]> earlyData = null;
    /**
     * Field initializers run before the constructor body, so getResources() here relies on the
     * super constructor having set the context.
     */
    private int colorMa1 = getResources().getColor(R.color.C512);
    private int colorMa10 = getResources().getColor(R.color.C513);
    private int colorMa20 = getResources().getColor(R.color.C514);
    private int accentColor = Color.parseColor("#12B0E7");
    private int colorK = -16396338;
    private int colorD = -348849;
    private int colorJ = -3407668;
    private Map<String, float[]> bollCache = null;
    private Map<String, float[]> bollData = null;
    private Map<String, int[]> kdjCache = null;
    private Map<String, int[]> cciCache = null;
    private Map<String, int[]> dmaCache = null;
    private Map<String, int[]> costFlagMap = null;
    private Map<String, int[]> wrCache = null;
    private Map<String, int[]> biasCache = null;
    private Map<String, int[]> rocCache = null;
    private Map<String, float[]> maData = null;
    private Map<String, Integer> valueCache = null;
    private Map<String, Float> priceCache = null;
    private List<Map<Integer, Float>> dualSeriesList = null;
    private Map<Integer, Float> defaultCountValue = null;
    private Pair<Float, Float> pricePair = null;
    List<Integer> markerValues = null;
    List<Integer> kStrVals = null;
    List<Integer> signList = null;
    List<Float> levelValues = null;
    private String periodText = "日线";
    private String TITLE_VOL = "VOL";
    private String authorityText = "除权";
    private int scrollOffset = 0;
    private int lineWidth = 0;
    private int touchIndex = -1;
    private boolean isLongPress = false;
    private String loadingText = "加载数据  ";
    private String loadingText2 = "加载中...  ";
    private boolean hasFzzjMarks = false;
    private boolean hasHints = false;
    private int chartType = -1;
    private int zoomLevel = 1;
    private int moveCount = 0;
    private float zoomScaleX = 1.0F;
    private float zoomScaleY = 1.0F;
    private Point touchPoint = new Point();
    private boolean clampToEnd = false;
    private float touchX = 0.0F;
    private float touchY = 0.0F;
    private boolean isTouchEnabled = true;
    private Bitmap downArrowBitmap = null;
    private Bitmap bufferBitmap = null;
    private Bitmap flagAddBitmap = null;
    private Bitmap flagPurpleBitmap = null;
    private float arrowWidth = 0.0F;
    private float arrowOffsetY = 0.0F;
    private Bitmap dkFlagDailyBitmap = null;
    private Bitmap dkFlagKBitmap = null;
    private Bitmap dkMinusBitmap = null;
    private Bitmap dkSpeedBitmap = null;
    private float dkFlagWidth = 0.0F;
    private float dkFlagHeight = 0.0F;
    private Bitmap zhuiBitmap = null;
    private float zhuiWidth = 0.0F;
    private float zhuiHeight = 0.0F;
    private boolean isLoadingMore = false;
    private int gridCount = 6;
    private boolean isFirst = true;
    private FzzjPopDrawData pendingPop = null;
    private final int barLimit;
    private final int colorDownTranslucent;
    private boolean isKl;
    private boolean hasExtra;
    private boolean hasDrawnDkdn;
    private SparseArray<Boolean> visibleFlags;
    private int hkVolCount;
    private float lastMoveX;
    private boolean isMoving;
    boolean isCancelled;
    private View.OnClickListener clickListener;
    private Runnable autoHideRunnable;
    private final TimeImageHandler delayHandler;
    private Paint paint;
    private SystemBasicActivity activity;
    private int klMaxWidth;
    private int klMinWidth;
    private int klStep;
    private GestureDetector gestureDetector;
    private skin.support.widget.a_2 skinSupport;

    public TimeImageView(Context context) {
        super(context);
        barLimit = 872366666;
        colorDownTranslucent = 855681339;
        isKl = false;
        hasExtra = false;
        hasDrawnDkdn = false;
        visibleFlags = new SparseArray<>();
        hkVolCount = 0;
        lastMoveX = 0.0F;
        isMoving = false;
        isCancelled = false;
        clickListener = null;
        autoHideRunnable = new Runnable() {
            @Override
            public void run() {
                // Once isCancelled is set, this task does nothing even if it is still posted.
                if (isCancelled) {
                    return;
                }
                if (activity instanceof SystemBasicImageActivity) {
                    ((SystemBasicImageActivity) activity).cancelInfoData();
                }
                setDrawIndexLine(false);
                if (activity instanceof SystemBasicImageActivity) {
                    ((SystemBasicImageActivity) activity).setLastData();
                }
            }

        };
        delayHandler = new TimeImageHandler(this);
        initView();
        // 1 is View.LAYER_TYPE_SOFTWARE, so this view is drawn without hardware acceleration.
        setLayerType(1, null);
        // paint must exist before any drawing method runs, because they all use it unchecked.
        if (paint == null) {
            paint = new Paint();
        }
        // The context must be a SystemBasicActivity, or this cast throws ClassCastException.
        activity = (SystemBasicActivity) context;
        lineWidth = activity.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        klMaxWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        klMinWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        barWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        klStep = activity.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
        downArrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_d);
        bufferBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_k);
        flagAddBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_add);
        flagPurpleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_purple);
        arrowWidth = downArrowBitmap.getWidth();
        arrowOffsetY = downArrowBitmap.getHeight();
        zhuiBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhui_red_up);
        zhuiWidth = zhuiBitmap.getWidth();
        zhuiHeight = zhuiBitmap.getHeight();
        dkFlagDailyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dkqs_d_flag);
        dkFlagKBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dkqs_k_flag);
        dkMinusBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dkqs_minus_flag);
        dkSpeedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dkqs_speed_flag);
        dkFlagWidth = dkFlagDailyBitmap.getWidth();
        dkFlagHeight = dkFlagDailyBitmap.getHeight();
        initConfig();
    }

    private float[] drawDkqsSegment(float maxDKQS, IElementData prevData,
                                    IElementData currentData, float[] p1,
                                    Canvas canvas, float startX, float startY, float endY) {
        // The hasExtra latch flips on the first bar whose Y2 and Y3 are both nonzero. From then
        // on, later bars are drawn even if their values are zero. Returning null makes the next
        // call's p1 null, so no segment joins across a skipped bar.
        if (!this.hasExtra && (currentData.getDKQSY2() == 0 || currentData.getDKQSY3() == 0)) {
            return null;
        } else {
            this.hasExtra = true;
            // Layout is {x, y of Y3, y of Y2}. The mapping is linear, with value 0 at endY and
            // maxDKQS at startY. For example, with startY 100, endY 300, maxDKQS 50 and Y3 25, the
            // y is 300 - 200 * 25 / 50 = 200. maxDKQS must be nonzero.
            float[] p2 = new float[]{
                    startX,
                    endY - (endY - startY) * currentData.getDKQSY3() / maxDKQS,
                    endY - (endY - startY) * currentData.getDKQSY2() / maxDKQS};

            // Only the two y entries are clamped into [startY, endY]; index 0 is the x coordinate.
            for (int x = 1; x < 3; ++x) {
                if (p2[x] < startY) {
                    p2[x] = startY;
                }

                if (p2[x] > endY) {
                    p2[x] = endY;
                }
            }

            // prevData must be non-null whenever p1 is non-null, since both describe the previous
            // bar.
            if (p1 != null) {
                paint.setStrokeWidth(0);
                // A bar counts as rising when Y2 >= Y3, so equal values count as rising.
                boolean isLastRising = prevData.getDKQSY2() >= prevData.getDKQSY3();
                boolean isCurrentRising = currentData.getDKQSY2() >= currentData.getDKQSY3();
                if (isLastRising && isCurrentRising) {
                    paint.setColor(Color.parseColor("#00A93B"));
                    canvas.drawLine(p1[0], p1[1], p2[0], p2[1], paint);
                } else {
                    paint.setColor(Color.parseColor("#59FF9900"));
                    paint.setStrokeWidth(0);
                    paint.setStyle(Paint.Style.FILL);
                    fillPath.reset();
                    // The polygon starts and ends on the Y2 points. It visits the Y3 point only at
                    // an end that is not rising. The translucent orange band therefore covers
                    // whichever ends have Y3 above Y2.
                    fillPath.moveTo(p1[0], p1[2]);
                    if (!isLastRising) {
                        fillPath.lineTo(p1[0], p1[1]);
                    }

                    if (!isCurrentRising) {
                        fillPath.lineTo(p2[0], p2[1]);
                    }

                    fillPath.lineTo(p2[0], p2[2]);
                    fillPath.close();
                    canvas.drawPath(fillPath, paint);
                    paint.setColor(Color.parseColor("#FF9900"));
                    paint.setStrokeWidth(0);
                    canvas.drawLine(p1[0], p1[1], p2[0], p2[1], paint);
                }
            }

            return p2;
        }
    }

    /**
     * Returns -1 when wrCache is null. The indexes must lie inside the "wr" array. If lastIndex <
     * firstIndex, the value at firstIndex alone is returned.
     */
    private int minWrInRange(int firstIndex, int lastIndex) {
        Map<String, int[]> wrMap = this.wrCache;
        if (wrMap == null) {
            return -1;
        }
        int[] wrValues = wrMap.get("wr");
        int min = wrValues[firstIndex];
        while (++firstIndex <= lastIndex) {
            if (wrValues[firstIndex] < min) {
                min = wrValues[firstIndex];
            }
        }
        return min;
    }

    private void drawDkqsBar(float maxDKQS, IElementData elementData, Canvas canvas, float startX, float startY, float endY) {
        if (!this.hasExtra && (elementData.getDKQSY2() == 0 || elementData.getDKQSY3() == 0)) {
            return;
        } else {
            this.hasExtra = true;
            float fy = endY - (endY - startY) * elementData.getDKQSY1() / maxDKQS;
            float fh = endY - (endY - startY) * elementData.getDKQSHigh() / maxDKQS;
            float fl = endY - (endY - startY) * elementData.getDKQSLow() / maxDKQS;
            float fy3 = endY - (endY - startY) * elementData.getDKQSY3() / maxDKQS;
            int paintWidth;

            // 设置颜色与样式
            int color = this.pickColor(elementData.getDKQSY3(), elementData.getDKQSY2());
            this.paint.setColor(color);
            this.paint.setStyle(Paint.Style.FILL);

            // 绘制矩形趋势
            paintWidth = this.barWidth;

            // The body runs from Y1 to Y3 and is inset 2px from each half-width. For example,
            // barWidth 8 gives a body from x-2 to x+2.
            canvas.drawRect(startX - (paintWidth >> 1) + 2f, fy, startX + (paintWidth >> 1) - 2f, fy3, this.paint);

            // 绘制上下影线
            this.paint.setStrokeWidth(this.lineWidth);
            // Wicks are drawn from both body edges to both the low and the high. Whichever of Y1
            // and Y3 is outer, the wick reaches the extreme.
            canvas.drawLine(startX, fy, startX, fl, this.paint);
            canvas.drawLine(startX, fy, startX, fh, this.paint);
            canvas.drawLine(startX, fy3, startX, fl, this.paint);
            canvas.drawLine(startX, fy3, startX, fh, this.paint);
            return;
        }

    }

    private Map<String, int[]> computeRocSeries(int days) {
        if (this.entityData != null && this.entityData.size() != 0) {
            // A non-null rocCache is returned as is, whatever days was asked for. Null is returned
            // when there is no data.
            if (this.rocCache != null) {
                return this.rocCache;
            }

            int size = this.entityData.size();
            int[] rocValues = new int[size];
            for (int i = 0; i < size; i++) {
                double close = this.entityData.elementAt(i).getClose();
                // 不足周期时以第一根的收盘价为基准
                int baseIndex = i < days ? 0 : i - days;
                double baseClose = this.entityData.elementAt(baseIndex).getClose();
                // The percent change is scaled by 100 again and kept as an int. For example, close
                // 11 against base 10 gives 10% * 100 = 1000, meaning 10.00.
                rocValues[i] = (int) Math.round((close - baseClose) * 100.0 / baseClose * 100.0);
            }

            int[] rocmValues = new int[size];
            double sum = 0.0;
            for (int i = 0; i < size; i++) {
                double average;
                // The first five values average everything seen so far. From index 5 on, the last
                // six values are averaged, so index 5 covers indexes 0 through 5.
                if (i < 5) {
                    sum += rocValues[i];
                    average = sum / (i + 1);
                } else {
                    sum = 0.0;
                    for (int j = i - 6 + 1; j <= i; j++) {
                        sum += rocValues[j];
                    }
                    average = sum / 6.0;
                }
                rocmValues[i] = (int) Math.round(average);
            }

            Map<String, int[]> result = new HashMap<>();
            result.put("roc", rocValues);
            result.put("rocm", rocmValues);
            return result;
        }

        return null;
    }

    private void drawGoldFlags(Canvas canvas, int index, float centerX, float topY, int height, float bottomY) {
        if (ChartTypeManager.headerIndex == 18) {
            // When mainTargetData is null or getDkjc() is 1, the last 10 bars get no flags.
            if ((this.mainTargetData == null || this.mainTargetData.getDkjc() == 1) && index >= this.entityData.size() - 10) {
                return;
            }

            if (this.chartDrawer != null && entityData != null && entityData.isKLTimeType()) {
                this.chartDrawer.setLoading(true);
            } else if (this.chartDrawer != null) {
                this.chartDrawer.setLoading(false);

            }
            boolean isDkjcUp = false;

            if (this.entityData.elementAt(index) != null) {
                float offset;
                if (this.entityData.elementAt(index).getGoldUpType() == 1) {
                    // height is an int, so height / 2 truncates; for example, 15 gives 7. Type 1
                    // hangs from below the mid-offset, while types 2 and 3 sit with their bottom
                    // edge above bottomY minus the same offset.
                    offset = height / 2 + topY + 7.0F;
                    canvas.drawBitmap(this.dkFlagDailyBitmap, centerX - this.dkFlagWidth / 2.0F, offset, this.paint);
                    isDkjcUp = true;
                } else if (this.entityData.elementAt(index).getGoldUpType() == 2) {
                    offset = bottomY - height / 2 - 7.0F;
                    // The size of dkFlagDailyBitmap is used for positioning the K and speed flags
                    // as well.
                    canvas.drawBitmap(this.dkFlagKBitmap, centerX - this.dkFlagWidth / 2.0F, offset - this.dkFlagHeight, this.paint);
                } else if (this.entityData.elementAt(index).getGoldUpType() == 3) {
                    // Type 3 draws only while the static goldFlagEnabled is set, so it is shared
                    // by every instance.
                    if (goldFlagEnabled) {
                        offset = bottomY - height / 2 - 7.0F;
                        canvas.drawBitmap(this.dkMinusBitmap, centerX - this.dkMinusBitmap.getWidth() / 2, offset - this.dkMinusBitmap.getHeight(), this.paint);
                    }
                }

                // The speed flag is drawn only when the static isDebugMode is set.
                if (this.entityData.elementAt(index).getQuickenPoint() == 1 && isDebugMode) {
                    offset = topY + height / 2 + 7.0F;
                    // When a type-1 flag was drawn at this bar from the same top, the speed flag
                    // moves down by 0.7 of the flag height plus an extra gap, so it sits below it.
                    if (isDkjcUp) {
                        offset = offset + this.dkFlagHeight * 0.7F + com.ch.xpopup.d.d_2.j(this.getContext(), 2.0F);
                    }

                    canvas.drawBitmap(this.dkSpeedBitmap, centerX - this.dkFlagWidth / 2.0F, offset, this.paint);
                }
            }
        } else {
            // Outside this header mode, loading is always reset on chartDrawer.
            if (this.chartDrawer != null) {
                this.chartDrawer.setLoading(false);
            }
        }
    }

    private void drawSignFlags(Canvas canvas, int index, float centerX, float topY, int height, float bottomY) {
        // Outside this header mode, or without marks, moving is always reset on chartDrawer.
        if (this.hasFzzjMarks && ChartTypeManager.headerIndex == 14) {
            if (this.chartDrawer != null && entityData != null && entityData.isKLTimeType()) {
                this.chartDrawer.setMoving(true);
            } else if (this.chartDrawer != null) {
                this.chartDrawer.setMoving(false);

            }
            if (this.chartType == 2 && this.entityData.elementAt(index) != null) {
                float offset;
                // getSignType() must be non-null here, since equals is called on it.
                if (this.entityData.elementAt(index).getSignType().equals("2")) {
                    offset = topY + height / 2 + 7.0F;
                    canvas.drawBitmap(this.downArrowBitmap, centerX - this.arrowWidth / 2.0F, offset, this.paint);
                } else if (this.entityData.elementAt(index).getSignType().equals("1")) {
                    offset = bottomY - height / 2 - 7.0F;
                    // bufferBitmap is placed using downArrowBitmap's width and height.
                    canvas.drawBitmap(this.bufferBitmap, centerX - this.arrowWidth / 2.0F, offset - this.arrowOffsetY, this.paint);
                } else if (this.entityData.elementAt(index).getSignType().equals("3")) {
                } else if (this.entityData.elementAt(index).getSignType().equals("4")) {
                    // Type "4" is drawn only while isDkTab is set.
                    if (this.isDkTab) {
                        offset = bottomY - height / 2 - 7.0F;
                        canvas.drawBitmap(this.flagPurpleBitmap, centerX - this.flagPurpleBitmap.getWidth() / 2, offset - this.flagPurpleBitmap.getHeight(), this.paint);
                    }
                }
            }
        } else {
            if (this.chartDrawer != null) {
                this.chartDrawer.setMoving(false);
            }
        }
    }


    private Map<String, int[]> computeWrSeries(int days) {
        if (entityData != null && entityData.size() != 0) {
            // A non-null wrCache is returned regardless of days. Null is returned when there is no
            // data.
            if (wrCache != null) {
                return wrCache;
            } else {
                int size = entityData.size();
                int[] wrData = new int[size];
                for (int i = 0; i < size; i++) {
                    double highest = entityData.elementAt(i).getHigh();
                    double lowest = entityData.elementAt(i).getLow();
                    double close = entityData.elementAt(i).getClose();
                    // Before days - 1 bars exist, only the current bar's own high and low are
                    // used. After that, the loop scans j from i down to i - days + 2, which is
                    // days - 1 bars including the current one.
                    if (i >= days - 1) {
                        for (int j = i; j > i - (days - 1); j--) {
                            if (entityData.elementAt(j).getHigh() > highest) {
                                highest = entityData.elementAt(j).getHigh();
                            }
                            if (entityData.elementAt(j).getLow() < lowest) {
                                lowest = entityData.elementAt(j).getLow();
                            }
                        }
                    }
                    // Scaled by 100 twice like ROC. For example, high 12, low 10 and close 11 give
                    // 50 * 100 = 5000.
                    wrData[i] = (int) Math.round((highest - close) * 100.0 / (highest - lowest) * 100.0);
                }
                Map<String, int[]> result = new HashMap<>();
                result.put("wr", wrData);
                return result;
            }
        } else {
            return null;
        }
    }


}
