/*
 * A custom Android view draws stock charts: an intraday time-share price line, or a K-line
 * candlestick chart with average or BOLL overlays above a stack of footer indicator bands.
 * displayMode and the static ChartTypeManager header and footer indexes pick the layout.
 * applyImageData stores the series and, in K-line mode, rebuilds the indicator caches that
 * drawChart reads; computeBounds then recomputes the visible price and volume extremes whenever
 * the window, the bar width or the data change. setLayoutRects must run before drawing, because
 * nearly every drawing path reads chartRect2, axisLabelRect, chartAreaHeight and drawMode. Touch
 * input goes through dispatchTouchEvent, onTouchEvent and a GestureDetector listener, which
 * scroll, zoom, select a bar for the index line and hit-test tags; the index line later hides
 * itself through autoHideRunnable posted on delayHandler.
 */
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

import skin.support.widget.SkinCompatSupportable;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import java.util.ArrayList;
import android.graphics.RectF;
import com.talrevel.stock.indicator.IndicatorSignals;
import com.talrevel.stock.indicator.calc.RangeCalculator;
import com.talrevel.stock.indicator.SkValueHolder;
import com.talrevel.stock.indicator.support.IndicatorHelper;
import com.talrevel.stock.tool.CommonUtils;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import android.view.MotionEvent;
import com.talrevel.stock.util.LogUtil;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.indicator.SignalIndicator;
import com.talrevel.stock.tool.DensityUtils;
import skin.support.widget.SkinCompatBackgroundHelper;
import android.content.pm.ActivityInfo;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.event.EmptyTypeFour;
import com.talrevel.stock.indicator.IndicatorCalculator;
import com.talrevel.stock.indicator.KdjIndicator;
import com.talrevel.stock.indicator.StochasticWarning;
import com.talrevel.stock.indicator.StockIndicators;
import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode;
import org.greenrobot.eventbus.EventBus;
import android.util.AttributeSet;
import skin.support.widget.SkinCompatBackgroundHelper;

/**
 * Both constructors cast the context to SystemBasicActivity and switch to software layers, but
 * they fill different fields. The Context-only constructor sets barWidth, downArrowBitmap,
 * bufferBitmap and dkFlagDailyBitmap and builds skinSupport without attributes. The attribute
 * constructor sets kl_width, flagDBitmap, flagKBitmap and dkFlagDBitmap and loads skinSupport from
 * the XML attributes. SkinCompatSupportable lets the skin library call applySkin on this view.
 */
public class TimeImageView extends View implements SkinCompatSupportable {

    /**
     * onTouchEvent calls this when a tap in the footer area lands inside one of
     * ChartTypeManager.guideRects. footerIndex is the band row that was hit, and isShow receives
     * the current isLoaded flag, not a visibility computed here.
     */
    public interface FooterNameClickListener {
        void onFooterNameClick(int footerIndex, boolean isShow);
    }

    /**
     * onTouchEvent calls this when a tap lands in ChartTypeManager.guideRect, passing the current
     * ChartTypeManager.headerIndex as type and isLoaded as isChecked.
     */
    public interface MainTargetNameClickListener {
        void onLineChanged(int type, boolean isChecked);
    }

    /**
     * Holds the view through a WeakReference so that a queued message or runnable does not keep a
     * detached view reachable. delayHandler is an instance of this class; autoHideRunnable is
     * posted on it and resetCoords removes it again. handleMessage does nothing beyond checking
     * that the view still exists.
     */
    private static class TimeImageHandler extends Handler {
        private final WeakReference<TimeImageView> viewRef;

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
    /**
     * Static, so every instance shares it. drawGoldFlags draws the minus flag for gold-up type 3
     * only while this is true.
     */
    private static boolean goldFlagEnabled;
    private static boolean isStaticInit;
    /**
     * Static and shared by every instance. drawGoldFlags draws the speed flag for a bar with a
     * quicken point only while this is true.
     */
    public static boolean isDebugMode;
    /**
     * Static, so it is shared by every instance. drawChart draws the 6-bar average for header 18
     * only when it is set, and computeBounds only then includes that average in the price range.
     * The instance method isFullScreen() reads the separate instance field fullScreen, not this
     * one.
     */
    public static boolean isFullScreen;
    private String[] rsiParams;
    private String[] biasParams;
    private String[] cciParams;
    /**
     * Stores the originX of the drag that onDragScroll is handling. A different origin means a new
     * gesture, which resets offsetX so that bar counting restarts from zero. resetCoords sets it
     * to -1 so the first drag after a reset counts as new.
     */
    private int dragOffset;
    /**
     * Height in pixels of the main price area. setLayoutRects derives it from the main height in
     * dp, minus chartRect2.top and the height of one bottom text line. The candles, time lines,
     * axis grids and the loading text all scale into it.
     */
    private int chartAreaHeight;
    private int totalWidth;
    private float downX;
    private float downY;
    private long downTime;
    /**
     * computeBounds stores the lowest Low of the visible bars here and the highest High in
     * endTime; overlay averages are left out. drawPriceScale pads its labels with their
     * difference, and drawChart labels the first bar whose High or Low equals them. When the two
     * are equal, drawChart draws no high or low label.
     */
    private long lastUpdateTime;
    private long endTime;
    /**
     * Shared scratch path. getRtPath creates it on first use and resets it later, while
     * drawDkqsSegment calls reset on it directly, so a time-share draw or a getRtPath call has to
     * come before a DKQS segment is drawn.
     */
    private Path fillPath;
    private Rect fqRect;
    private KLineLoadMoreListener loadMoreListener;
    private Rect bottomRect;
    /**
     * Index of the first bar slot in the K-line window; indexToX measures every bar from it.
     * updateVisibleRange, zoom, zoomKLine and applyImageData clamp it to at least 0. onDragScroll
     * lets it go negative only while allowOverScroll is set, and setPullKLine reacts to a negative
     * value.
     */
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
    /**
     * Created lazily by drawPopTag. refreshTask only calls invalidate, and drawPopTag posts it 3 s
     * after drawing a tag bubble. Because drawPopTag clears pendingPop once it has drawn it, the
     * redraw that refreshTask triggers shows the chart without the bubble. resetCoords removes the
     * task and drops the handler.
     */
    Handler handler;
    Runnable refreshTask;
    /**
     * Maps bar index to a signal code from SignalIndicator.tradeSignals, filled by refreshHints.
     * drawMarkIcon draws code 2 above the bar's high and code 3 below its low; other codes draw
     * nothing.
     */
    private Map<Integer, Integer> colorIndexMap;
    /**
     * For most footers, a permission getter returning 1 stops that footer's drawing for the last
     * ten bars. QRFJ, ZJDN and DBJJ also stop there when no permission object has been set.
     * dkdnRange and maxDkqs widen their scan when the matching flag is 1.
     */
    private StockFooterPermission footerPermission;
    private Rect chartRect;
    /**
     * When getDkjc() is 1, or no data was set, drawGoldFlags skips the last ten bars. When getSk()
     * is 1, drawSkTarget skips them.
     */
    private StockMainTargetData mainTargetData;
    private Rect chartRect2;
    private Rect axisLabelRect;
    private Rect indexRect;
    private TimeRangeListener drawHelper;
    private int lastIndex;
    /**
     * Companion drawer for the index line, tooltip, candle panel and tag popups. computeBounds,
     * refreshIndexPanel, selectMainTarget, setIndicatorTarget, setHorizontalBoo, setKlDescription
     * and the non-K-line branch of applyImageData call it without a null check, so
     * setQuoteIndexLine has to run first. computeBounds catches the resulting exception; the other
     * callers do not.
     */
    private IndexChartView chartDrawer;
    private Function1<Integer, Unit> indexChangeCallback;
    /**
     * Receives the tap actions that onTouchEvent routes by area in K-line mode, the header change
     * in selectMainTarget and the new footer type in selectTarget. Every use is guarded by a null
     * check.
     */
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
    /**
     * isDK, switched by setSwitchKlineDK, and isDkTab, set by setDkTab, must both be true,
     * together with the data's isIsshowdkcolor, before a bar outside header 18 takes its colour
     * from getKlineColor.
     */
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
    /**
     * Width in pixels of one K-line slot. indexToX multiplies by it, and xToIndex,
     * updateVisibleRange, zoom and onDragScroll divide by it, so it has to stay positive. zoom
     * keeps it between klMinWidth and a fifteenth of the chart width; zoomKLine keeps it between
     * klMinWidth and klMaxWidth.
     */
    private int barWidth = 8;
    private Map<String, float[]> earlyData = null;
    /**
     * These initialisers run before either constructor body, so they read resources through the
     * Context passed to super.
     */
    private int colorMa1 = getResources().getColor(R.color.C512);
    private int colorMa10 = getResources().getColor(R.color.C513);
    private int colorMa20 = getResources().getColor(R.color.C514);
    private int accentColor = Color.parseColor("#12B0E7");
    private int colorK = -16396338;
    private int colorD = -348849;
    private int colorJ = -3407668;
    /**
     * This cache holds the StochasticWarning result for footer type 5, whatever its name suggests.
     * drawChart reads its "warn" array as values from 0 to 100, one per bar.
     */
    private Map<String, float[]> bollCache = null;
    private Map<String, float[]> bollData = null;
    /**
     * KDJ series from calcKdj under "k", "d" and "j", each scaled by 100, so 5000 means 50.
     * resetCoords and applyImageData drop it, and setIndicatorTarget rebuilds it only when it is
     * null.
     */
    private Map<String, int[]> kdjCache = null;
    private Map<String, int[]> cciCache = null;
    private Map<String, int[]> dmaCache = null;
    private Map<String, int[]> costFlagMap = null;
    private Map<String, int[]> wrCache = null;
    private Map<String, int[]> biasCache = null;
    /**
     * Cache for computeRocSeries and getRocMax: "roc" and "rocm" arrays scaled by 100.
     */
    private Map<String, int[]> rocCache = null;
    private Map<String, float[]> maData = null;
    private Map<String, Integer> valueCache = null;
    private Map<String, Float> priceCache = null;
    private List<Map<Integer, Float>> dualSeriesList = null;
    private Map<Integer, Float> defaultCountValue = null;
    private Pair<Float, Float> pricePair = null;
    /**
     * Filled by drawChart in step with crossIndexes: position k holds the indicatorMap value whose
     * key, parsed as a bar index, sits at position k of crossIndexes. drawFzzjTrack reads it as
     * the trend type, 0 to 2.
     */
    List<Integer> markerValues = null;
    List<Integer> kStrVals = null;
    List<Integer> signList = null;
    List<Float> levelValues = null;
    private String periodText = "日线";
    private String TITLE_VOL = "VOL";
    private String authorityText = "除权";
    private int scrollOffset = 0;
    /**
     * Stroke width for indicator lines and the price line, read from R.dimen.image_line_width.
     */
    private int lineWidth = 0;
    private int touchIndex = -1;
    private boolean isLongPress = false;
    private String loadingText = "加载数据  ";
    private String loadingText2 = "加载中...  ";
    private boolean hasFzzjMarks = false;
    private boolean hasHints = false;
    /**
     * Set by setDKBuyStatus. Several overlays draw only when it is 2: the DK line under header 14,
     * the sign flags, the mark icons and the QSDD arrows.
     */
    private int chartType = -1;
    private int zoomLevel = 1;
    private int moveCount = 0;
    private float zoomScaleX = 1.0F;
    private float zoomScaleY = 1.0F;
    /**
     * Midpoint of the first two fingers, recorded when a second pointer goes down.
     */
    private Point touchPoint = new Point();
    /**
     * When set, indexToX shifts the last bars left, drawChart seeds SkValueHolder and skips the
     * three average lines, and drawSkTarget may draw.
     */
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
    /**
     * Number of grid steps on the price axes, so gridCount + 1 labels are drawn. drawPercentAxis2
     * divides by gridCount / 2, so a value below 2 would divide by zero.
     */
    private int gridCount = 6;
    private boolean isFirst = true;
    /**
     * The tag bubble chosen by findPopAt. drawPopTag draws it at most once and then sets it to
     * null; resetCoords clears it too.
     */
    private FzzjPopDrawData pendingPop = null;
    private final int barLimit;
    private final int colorDownTranslucent;
    private boolean isKl;
    /**
     * Latch shared by drawDkqsSegment and drawDkqsBar. Bars before the first one whose Y2 and Y3
     * are both non-zero are skipped; after that bar every bar is drawn, even with zero values.
     * drawChart sets it back to false for each band and before the second DKQS pass.
     */
    private boolean hasExtra;
    private boolean hasDrawnDkdn;
    private SparseArray<Boolean> visibleFlags;
    private int hkVolCount;
    private float lastMoveX;
    private boolean isMoving;
    boolean isCancelled;
    private View.OnClickListener clickListener;
    /**
     * Hides the index line after a delay and restores the activity's latest-bar info.
     * postDelayedRefresh schedules it on delayHandler, and resetCoords cancels it.
     */
    private Runnable autoHideRunnable;
    private final TimeImageHandler delayHandler;
    private Paint paint;
    /**
     * Both constructors cast the context to this type, so the view can only be created from a
     * SystemBasicActivity; any other context throws ClassCastException.
     */
    private SystemBasicActivity activity;
    /**
     * klMaxWidth and klMinWidth bound the bar width during zooming, and klStep is how much one
     * zoomKLine step changes it. All three come from dimension resources.
     */
    private int klMaxWidth;
    private int klMinWidth;
    private int klStep;
    private GestureDetector gestureDetector;
    private skin.support.widget.SkinCompatBackgroundHelper skinSupport;

    /**
     * Builds the view from code. initView sets up the gesture detector, the skin helper and the
     * axis colour. The constructor then loads the sizes, including the default barWidth, decodes
     * the flag and marker bitmaps, and finally initConfig hides flag types 12 and 13.
     */
    public TimeImageView(Context context) {
        super(context);
        barLimit = 872366666;
        colorDownTranslucent = 855681339;
        riseShadeColor = 872366666;
        fallShadeColor = 855681339;
        isKl = false;
        hasExtra = false;
        hasDrawnDkdn = false;
        visibleFlags = new SparseArray<>();
        hkVolCount = 0;
        lastMoveX = 0.0F;
        isMoving = false;
        isCancelled = false;
        clickListener = null;
        // Unless a multi-touch or move event has since set isCancelled, it asks an image activity
        // to drop its info data, hides the index line, and asks the activity to show the latest
        // bar's data.
        autoHideRunnable = new Runnable() {
            @Override
            public void run() {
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
        // This view is drawn without hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (paint == null) {
            paint = new Paint();
        }
        // Throws ClassCastException for any context that is not a SystemBasicActivity.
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
        // arrowWidth and arrowOffsetY come from the down-arrow bitmap and are used to centre and
        // offset both the down and the "k" flag bitmaps, so the two drawables are expected to
        // share a size.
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

    /**
     * Draws one step of the two DKQS lines in a band and returns the current point triple {x, row
     * for Y3, row for Y2}; the caller passes it back as p1 for the next bar. A value v maps to
     * endY - (endY - startY) * v / maxDKQS, so with startY 100, endY 200, maxDKQS 50 and Y3 25 the
     * row is 150. Rows are clamped into the band. Returns null while no bar has yet had both Y2
     * and Y3 non-zero, and then nothing is drawn.
     */
    private float[] drawDkqsSegment(float maxDKQS, IElementData prevData,
                                    IElementData currentData, float[] p1,
                                    Canvas canvas, float startX, float startY, float endY) {
        if (!this.hasExtra && (currentData.getDKQSY2() == 0 || currentData.getDKQSY3() == 0)) {
            return null;
        } else {
            this.hasExtra = true;
            float[] p2 = new float[]{
                    startX,
                    endY - (endY - startY) * currentData.getDKQSY3() / maxDKQS,
                    endY - (endY - startY) * currentData.getDKQSY2() / maxDKQS};

            // Index 0 is the x coordinate, so only the two rows are clamped into [startY, endY].
            for (int x = 1; x < 3; ++x) {
                if (p2[x] < startY) {
                    p2[x] = startY;
                }

                if (p2[x] > endY) {
                    p2[x] = endY;
                }
            }

            if (p1 != null) {
                paint.setStrokeWidth(0);
                // A bar counts as rising when Y2 ≥ Y3. When both bars rise, only the Y3 line is
                // drawn. Otherwise the area between the two lines is filled first, and the Y3 line
                // is drawn on top in a solid colour.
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
                    // The fill outline starts on the previous Y2 row, adds the Y3 row only at a
                    // bar that is not rising, and ends on the current Y2 row. It therefore covers
                    // the gap between the lines only where a bar falls and shrinks to a triangle
                    // where the other bar rises.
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
     * Smallest WR value from firstIndex through lastIndex inclusive, or -1 while wrCache is null.
     * The "wr" array must cover both indexes. With one index, that single value is returned.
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

    /**
     * Draws the DKQS body for one bar: a filled rectangle from the Y1 row to the Y3 row, 2 px
     * narrower than half a bar on each side, and vertical lines from both ends up to the High row
     * and down to the Low row. pickColor(Y3, Y2) picks the colour. It uses the same zero-value
     * latch as drawDkqsSegment.
     */
    private void drawDkqsBar(float maxDKQS, IElementData elementData, Canvas canvas, float startX, float startY, float endY) {
        if (!this.hasExtra && (elementData.getDKQSY2() == 0 || elementData.getDKQSY3() == 0)) {
            return;
        } else {
            this.hasExtra = true;
            // Each value maps into the band as endY - height * v / maxDKQS; for example startY
            // 100, endY 200, maxDKQS 40 and Y1 10 give 175.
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

            // paintWidth >> 1 is half the bar width, so with barWidth 8 the body spans startX - 2
            // to startX + 2.
            canvas.drawRect(startX - (paintWidth >> 1) + 2f, fy, startX + (paintWidth >> 1) - 2f, fy3, this.paint);

            // 绘制上下影线
            this.paint.setStrokeWidth(this.lineWidth);
            // Drawing wicks from both Y1 and Y3 to both extremes covers the whole High–Low span,
            // whichever of Y1 and Y3 is higher.
            canvas.drawLine(startX, fy, startX, fl, this.paint);
            canvas.drawLine(startX, fy, startX, fh, this.paint);
            canvas.drawLine(startX, fy3, startX, fl, this.paint);
            canvas.drawLine(startX, fy3, startX, fh, this.paint);
            return;
        }

    }

    /**
     * ROC is the change of the close against the close `days` bars earlier, scaled by 100 twice
     * and rounded, so a close of 110 against 100 gives 1000, meaning 10.00 %. rocm averages roc
     * over a trailing window. The result is rocCache when that is set and null when there are no
     * bars. A base close of 0 divides by zero.
     */
    private Map<String, int[]> computeRocSeries(int days) {
        if (this.entityData != null && this.entityData.size() != 0) {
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
                rocValues[i] = (int) Math.round((close - baseClose) * 100.0 / baseClose * 100.0);
            }

            int[] rocmValues = new int[size];
            double sum = 0.0;
            for (int i = 0; i < size; i++) {
                double average;
                // The first five bars average all bars so far (bar 2 averages bars 0–2). From bar
                // 5 on, the average is over the last six bars, so bar 5 uses bars 0–5.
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

    /**
     * Applies only under header 18; for any other header it only turns the drawer's loading state
     * off. topY receives the bar's low row and bottomY its high row, with height set to half a
     * bar. Gold-up type 1 puts a flag 7 px below the low, type 2 a flag above the high, and type 3
     * a minus flag above the high while goldFlagEnabled. The speed flag goes below the low when
     * isDebugMode is set.
     */
    private void drawGoldFlags(Canvas canvas, int index, float centerX, float topY, int height, float bottomY) {
        if (ChartTypeManager.headerIndex == 18) {
            // With no main-target permission, or with getDkjc() equal to 1, the last ten bars get
            // no flags.
            if ((this.mainTargetData == null || this.mainTargetData.getDkjc() == 1) && index >= this.entityData.size() - 10) {
                return;
            }

            // The drawer's loading state follows whether the data is of the K-line time type. This
            // runs for each visible bar, so the last call of a frame decides it.
            if (this.chartDrawer != null && entityData != null && entityData.isKLTimeType()) {
                this.chartDrawer.setLoading(true);
            } else if (this.chartDrawer != null) {
                this.chartDrawer.setLoading(false);

            }
            boolean isDkjcUp = false;

            if (this.entityData.elementAt(index) != null) {
                float offset;
                if (this.entityData.elementAt(index).getGoldUpType() == 1) {
                    offset = height / 2 + topY + 7.0F;
                    canvas.drawBitmap(this.dkFlagDailyBitmap, centerX - this.dkFlagWidth / 2.0F, offset, this.paint);
                    isDkjcUp = true;
                } else if (this.entityData.elementAt(index).getGoldUpType() == 2) {
                    offset = bottomY - height / 2 - 7.0F;
                    canvas.drawBitmap(this.dkFlagKBitmap, centerX - this.dkFlagWidth / 2.0F, offset - this.dkFlagHeight, this.paint);
                } else if (this.entityData.elementAt(index).getGoldUpType() == 3) {
                    if (goldFlagEnabled) {
                        offset = bottomY - height / 2 - 7.0F;
                        canvas.drawBitmap(this.dkMinusBitmap, centerX - this.dkMinusBitmap.getWidth() / 2, offset - this.dkMinusBitmap.getHeight(), this.paint);
                    }
                }

                if (this.entityData.elementAt(index).getQuickenPoint() == 1 && isDebugMode) {
                    offset = topY + height / 2 + 7.0F;
                    if (isDkjcUp) {
                        // When a type-1 flag already sits below the low, the speed flag moves down
                        // by 70 % of the flag height plus 2 dp so the two do not overlap.
                        offset = offset + this.dkFlagHeight * 0.7F + com.ch.xpopup.util.XPopupUtils.dp2px(this.getContext(), 2.0F);
                    }

                    canvas.drawBitmap(this.dkSpeedBitmap, centerX - this.dkFlagWidth / 2.0F, offset, this.paint);
                }
            }
        } else {
            if (this.chartDrawer != null) {
                this.chartDrawer.setLoading(false);
            }
        }
    }

    /**
     * Draws sign bitmaps under header 14 when hasFzzjMarks is set and chartType is 2. As in
     * drawGoldFlags, topY receives the low row and bottomY the high row. Sign "2" draws below the
     * low, "1" above the high, "4" above the high only on the DK tab, and "3" draws nothing.
     * getSignType() must not return null, because equals is called on it.
     */
    private void drawSignFlags(Canvas canvas, int index, float centerX, float topY, int height, float bottomY) {
        if (this.hasFzzjMarks && ChartTypeManager.headerIndex == 14) {
            // The drawer's moving state follows whether the data is of the K-line time type, and
            // it is set off when these marks do not apply.
            if (this.chartDrawer != null && entityData != null && entityData.isKLTimeType()) {
                this.chartDrawer.setMoving(true);
            } else if (this.chartDrawer != null) {
                this.chartDrawer.setMoving(false);

            }
            if (this.chartType == 2 && this.entityData.elementAt(index) != null) {
                float offset;
                if (this.entityData.elementAt(index).getSignType().equals("2")) {
                    offset = topY + height / 2 + 7.0F;
                    canvas.drawBitmap(this.downArrowBitmap, centerX - this.arrowWidth / 2.0F, offset, this.paint);
                } else if (this.entityData.elementAt(index).getSignType().equals("1")) {
                    offset = bottomY - height / 2 - 7.0F;
                    canvas.drawBitmap(this.bufferBitmap, centerX - this.arrowWidth / 2.0F, offset - this.arrowOffsetY, this.paint);
                } else if (this.entityData.elementAt(index).getSignType().equals("3")) {
                } else if (this.entityData.elementAt(index).getSignType().equals("4")) {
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


    /**
     * Williams %R per bar: (highest - close) * 100 / (highest - lowest) * 100, rounded, so high
     * 12, low 8 and close 9 give 7500. The result is wrCache when that is set and null for no
     * data. Before bar days-1 only the bar's own high and low are used.
     */
    private Map<String, int[]> computeWrSeries(int days) {
        if (entityData != null && entityData.size() != 0) {
            if (wrCache != null) {
                return wrCache;
            } else {
                int size = entityData.size();
                int[] wrData = new int[size];
                for (int i = 0; i < size; i++) {
                    double highest = entityData.elementAt(i).getHigh();
                    double lowest = entityData.elementAt(i).getLow();
                    double close = entityData.elementAt(i).getClose();
                    if (i >= days - 1) {
                        // The window runs from bar i back to bar i - days + 2, which is days - 1
                        // bars; with days 14 that is bars i-13 through... no, bars i down to i-12,
                        // thirteen bars in all.
                        for (int j = i; j > i - (days - 1); j--) {
                            if (entityData.elementAt(j).getHigh() > highest) {
                                highest = entityData.elementAt(j).getHigh();
                            }
                            if (entityData.elementAt(j).getLow() < lowest) {
                                lowest = entityData.elementAt(j).getLow();
                            }
                        }
                    }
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


	/**
	 * Height of one line of the current text size, set by setLayoutRects. Axis label positions are
	 * offset by it, and drawPriceLabel sizes its box with it.
	 */
	private int fontHeight;

	/**
	 * Number of bar slots that fit across chartRect2 at the current barWidth. The window code uses
	 * it to clamp startIndex, dataIndex and selectedIndex.
	 */
	private int visibleCount;

	/**
	 * Picks the drawing path in drawByMode and the mapping in indexToX and xToIndex. 1 is the
	 * K-line chart (MODE_K_CHART); 0, 18, 19, 22 and 23 use the time-share drawing; 20, 21 and 50
	 * use the price-line drawing. With any other value drawByMode draws nothing.
	 */
	private int displayMode = 0;


	/**
	 * Lowest price of the visible K-line window, including average or BOLL values where those are
	 * defined, as set by computeBounds. getMinPrice returns it only in K-line mode.
	 */
	private float fixedMinPrice;

	private float fixedMaxPrice;

	/**
	 * Set together with showDkTarget by setDKTartgetShow. setSwitchKlineDK does nothing until it
	 * is true, and the click listeners receive it as their flag.
	 */
	private boolean isLoaded = false;


	/**
	 * When false, updateVisibleRange and the non-K-line branch of applyImageData move
	 * selectedIndex to the last bar. When true, the selection is kept and updateCurData and
	 * drawHeaderInfo push the selected bar to the activity.
	 */
	private boolean autoScroll = false;


	private long startTime;


	private int colorAverage = 0xFF8997A5;


	private Rect headerRect2;


	private Map<String, float[]> macdData = null;


	private Map<String, int[]> rsiData = null;


	private Map<String, int[]> kdjData = null;


	/**
	 * Signal values keyed by bar index as a decimal string, from IndicatorSignals.computeSignals.
	 * drawChart parses the keys with Integer.parseInt, so every key must be numeric.
	 */
	private Map<String, Integer> indicatorMap = null;

	/**
	 * Values keyed by bar index string, taken from IndicatorSignals.indexValues for footer 2.
	 * drawFzzjTrack places each bar's point at value percent of the band height.
	 */
	private Map<String, Float> floatCache = null;


	/**
	 * Range of the ZJDN values in the visible window. drawChart clears it on each frame, and the
	 * ZJDN band computes it at the first bar that has a value.
	 */
	private Pair<Float, Float> extremePair = null;


	/**
	 * Bar indexes parsed from the indicatorMap keys, in step with markerValues; drawChart rebuilds
	 * both on each frame.
	 */
	List<Integer> crossIndexes = null;

	List<Integer> downIndexes = null;

	List<Float> floatMarkerValues = null;


	private int fundType = -1;


	/**
	 * The blank margin in pixels kept above and below the candles, despite the name. drawChart
	 * sets it to four thirds of a flag height, and priceToY subtracts it twice from the axis
	 * height.
	 */
	private int mainTargetIndex = 0;

    /**
     * Distance between the two fingers at the last pinch step. handleScale compares the new
     * distance with it to decide the zoom direction.
     */
    private float scaleFactor = 1.0F;


	/**
	 * Maps footer type to visibility. selectTarget passes over any type mapped to false, and
	 * resetFlags marks types 12 and 13 that way.
	 */
	private SparseArray<Boolean> flagMap;

	private static final int EXTRACTED = 12;

	private static final int EXTRACTED_1 = 13;

	private boolean isTouching;

	private static Paint sharedPaint;


	/**
	 * Returns the x of a bar's centre. In K-line mode it is chartRect2.left + (index - startIndex)
	 * * barWidth + barWidth / 2, so left 10, startIndex 100, barWidth 8 and index 103 give 38. The
	 * other modes spread capability() slots evenly across chartRect2, treating a capability of 0
	 * or less as 1 to avoid dividing by zero.
	 */
	private int indexToX(int jj) {
		if (displayMode == 1) {
			// When the window reaches within four bars of the end, each index is shifted left by
			// how far the last visible index passes size - 4. With 100 bars and a last index of
			// 99, the shift is 3 slots, which leaves room at the right edge.
			if (clampToEnd) {
				int last = getLastIndex();
				int total = entityData.size();
				if (last >= total - 4) {
					int remain = last - total + 4;
					jj -= remain;
				}
			}
			return chartRect2.left + (jj - startIndex) * barWidth + barWidth / 2;

		} else {
			int n = entityData.capability();
			int capability = (n > 0) ? n : 1;

			return chartRect2.left + jj * chartRect2.width() / capability;
		}
	}


	/**
	 * Returns the pixel row of a bar's close. Fund markets scale into chartRect2's height and
	 * others into chartAreaHeight, keeping mainTargetIndex free at the top and bottom. For
	 * example, top 0, margin 10 and axis height 220 leave 200 px; with min 100, range 50 and close
	 * 125, the row is 10 + 200 - 100 = 110.
	 */
	private int priceToY(int index, int midHeight) {
		int maxSubMin = getMaxSubMin();

		int axisHeight;
		if (!MarketTypeUtil.isFundMarket(entityData.stockMarkt()))
			axisHeight = chartAreaHeight;
		else
			axisHeight = chartRect2.height();

		int height = axisHeight - mainTargetIndex * 2;

		float lasty = (entityData.elementAt(index).getClose() - getMinPrice())
				* height / maxSubMin;
		return chartRect2.top + mainTargetIndex + height - (int) lasty;
	}


	/**
	 * 画虚线
	 */
	private void drawDashedLine(float startX, float startY, float stopX,
			float stopY, int color, float strokeWidth, Canvas canvas) {
		// A new Paint and Path are built on each call, so the dash effect does not leak into the
		// shared paint. The dash pattern is 3 px on and 3 px off with phase 1. A stroke width of 0
		// or less keeps Paint's default hairline.
		Paint p = new Paint();
		if (strokeWidth > 0) {
			p.setStrokeWidth(strokeWidth);
		}
		p.setStyle(Paint.Style.STROKE);
		p.setColor(color);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		PathEffect effects = new DashPathEffect(
				new float[] { 3, 3, 3, 3 }, 1);
		p.setPathEffect(effects);
		canvas.drawPath(path, p);
	}


	/**
	 * Marks footer types 12 and 13 as hidden, so selectTarget passes over them when cycling.
	 */
	private void resetFlags() {
		flagMap.put(EXTRACTED, false);
		flagMap.put(EXTRACTED_1, false);
	}


	private void drawDefaultDashedLine(final float startX, final float startY,
			final float stopX, final float stopY, final int color,
			Canvas canvas) {
		drawDashedLine(startX, startY, stopX, stopY, color, 0f, canvas);
	}


	/**
	 * Pins the K-line window to the end of the data. visibleCount is recomputed from the width and
	 * startIndex becomes size - visibleCount, but not below 0. With 200 bars, width 800 and
	 * barWidth 8, visibleCount is 100 and startIndex is 100. selectedIndex moves to the last bar
	 * unless autoScroll is set, and is pulled onto the last page when it lies further back. It
	 * ends with computeBounds.
	 */
	private void updateVisibleRange() {
		if (entityData == null)
			return;
		if (autoScroll == false) {
			selectedIndex = entityData.size() - 1;
		}
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		int total = entityData.size() - 1;
		visibleCount = chartRect2.width() / barWidth;

		if (total - selectedIndex >= visibleCount) {
			selectedIndex = total - visibleCount + 1;
		}

		startIndex = total - visibleCount + 1;
		if (startIndex < 0) {
			startIndex = 0;
		}
		computeBounds();
	}


	/**
	 * Draws a grid line in the axis colour with a fresh Paint, dashed 3 on and 3 off at hairline
	 * width.
	 */
	private void drawLightDashedLine(int start, int top, int stop, int bottom,
			Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(axisColor);
		Path path = new Path();
		path.moveTo(start, top);
		path.lineTo(stop, bottom);
		PathEffect effects = new DashPathEffect(
				new float[] { 3, 3, 3, 3 }, 1);
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);
	}


	/**
	 * True only when the view's tag is the String "bottom". setLayoutRects and onTouchEvent then
	 * use the tag heights from ChartTypeManager instead of the regular main and footer heights.
	 */
	private boolean isBottomTagged() {
		return getTag() == null ? false
				: (getTag() instanceof String) ? "bottom"
						.equals((String) getTag()) : false;
	}


	/**
	 * Draws the line through the closes for modes 20, 21 and 50, scaled into chartRect2's height.
	 * In mode 21, when all prices are equal, the line sits at mid-height. For market "19" outside
	 * modes 21 and 50, it also draws a line through the opens. Modes 20 and 50 print the first and
	 * last timestamps under bottomRect, left- and right-aligned.
	 */
	private void drawPriceLines(Canvas canvas) {
		paint.setAntiAlias(true); // 设置锯齿
		paint.setColor(upColor);
		paint.setTextSize(textSize);
		final int fh = chartRect2.height();
		int ravine = getMaxSubMin();

		sharedPaint = getRTLinearPaint();

		int lasty = -1;
		int lastx = -1;

		int lastopy = -1;
		long by = 0;

		int dataSize = entityData.size();
		for (int jj = 0; jj < entityData.size(); jj++) {
			paint.setAntiAlias(true); // 设置锯齿

			int now = indexToX(jj);

			if (getMaxPrice() == getMinPrice() && displayMode == 21) {
				by = fh / 2;
			} else {
				by = (long) ((entityData.elementAt(jj).getClose() - getMinPrice()) * fh) / ravine;
			}

			int nowy = chartRect2.top + fh - (int) by;

			// lasty starts at -1, so the first point only records its position, and each later
			// point draws a segment back to the previous one.
			if (lasty > 0) {
				paint.setStrokeWidth(lineWidth);
				paint.setColor(0xfff23030);
				canvas.drawLine(now, nowy, lastx, lasty, paint);
			}

			if ((displayMode != 21)
					&& (displayMode != 50)
					&& ("19".equals(entityData.stockMarkt()))) {
				by = (long) ((entityData.elementAt(jj).getOpen() - getMinPrice()) * fh) / ravine;

				int opy = chartRect2.top + fh - (int) by;

				if (lastopy > 0) {
					paint.setStrokeWidth(lineWidth);
					paint.setColor(0xff8296d9);
					canvas.drawLine(now, opy, lastx, lastopy, paint);
				}
				lastopy = opy;
			}

			if (displayMode == 20
					|| displayMode == 50) {
				if (jj == 0 || jj == dataSize - 1) {
					paint.setStrokeWidth(0);
					paint.setColor(colorAverage);
					int tyy = bottomRect.bottom - 5;
					String text = entityData.elementAt(jj).getTimestamp();
					float xx = chartRect2.left;
					if (jj == 0) {
						xx = chartRect2.left;
					} else if (jj == dataSize - 1) {
						xx = chartRect2.right - paint.measureText(text);
					} else {
						xx = now - 1 - paint.measureText(text) / 2;
					}
					StockDisplayUtils.drawTextIfNotEmpty(text, xx, tyy, paint,
							canvas);
				}
			}

			lastx = now;
			lasty = nowy;
		}

	}


	private void updateCurData(Canvas canvas) {
		if (autoScroll) {
			((SystemBasicImageActivity) activity).setCurData(entityData
					.elementAt(selectedIndex));
		}
	}


	/**
	 * Draws five right-aligned labels, from the maximum down through three quarters, the middle
	 * and one quarter to the minimum. The middle is rounded to a whole unit before the quarters
	 * are taken, so max 120 and min 100 give 110, 115 and 105. Labels get a % suffix for fund
	 * market "20" with fundType 1, and in mode 50.
	 */
	private void drawPriceAxis(Canvas canvas) {
		paint.setAntiAlias(true); // 设置锯齿
		paint.setTextSize(textSize);

		float ma = getMaxPrice();
		float mi = getMinPrice();
		long middle = Math.round((ma + mi) / 2.0f);
		float bm = (ma + middle) / 2.0f;
		float sm = (middle + mi) / 2.0f;
		final int fh = chartRect2.height();

		int fontHeight = StockDisplayUtils.fontHeight(paint.getFontMetrics());
		paint.setColor(colorAverage);

		// Mode 50 subtracts the data's vol() from every label, giving values relative to it. A
		// missing or non-numeric value leaves the offset at 0.
		if (displayMode == 50) {
			long vol = 0;
			try {
				vol = Long.valueOf(entityData.vol());
			} catch (Exception e) {
			}
			ma = ma - vol;
			mi = mi - vol;
			middle = middle - vol;
			bm = bm - vol;
			sm = sm - vol;
		}
		String maxLabel = StockDisplayUtils
				.formatFloatDecimals(ma, entityData.getPoint());
		String minLabel = StockDisplayUtils
				.formatFloatDecimals(mi, entityData.getPoint());
		String middleLabel = StockDisplayUtils.formatFloatDecimals(middle,
				entityData.getPoint());
		String lowerQuarterLabel = StockDisplayUtils
				.formatFloatDecimals(sm, entityData.getPoint());
		String upperQuarterLabel = StockDisplayUtils
				.formatFloatDecimals(bm, entityData.getPoint());

		if ("20".equals(entityData.stockMarkt()) && fundType == 1) {
			maxLabel = maxLabel + "%";
			minLabel = minLabel + "%";
			middleLabel = middleLabel + "%";
			lowerQuarterLabel = lowerQuarterLabel + "%";
			upperQuarterLabel = upperQuarterLabel + "%";
		} else if (displayMode == 50) {
			maxLabel = maxLabel + "%";
			minLabel = minLabel + "%";
			middleLabel = middleLabel + "%";
			lowerQuarterLabel = lowerQuarterLabel + "%";
			upperQuarterLabel = upperQuarterLabel + "%";
		}

		int x, y;

		x = rightTextX(axisLabelRect, maxLabel);
		y = chartRect2.top + fontHeight - 4;

		StockDisplayUtils.drawTextIfNotEmpty(maxLabel, x, y, paint, canvas);

		paint.setColor(colorAverage);

		x = rightTextX(axisLabelRect, minLabel);
		y = chartRect2.top + fh;
		StockDisplayUtils.drawTextIfNotEmpty(minLabel, x, y, paint, canvas);

		x = rightTextX(axisLabelRect, upperQuarterLabel);
		y = chartRect2.top + fh * 1 / 4 + fontHeight / 3;
		StockDisplayUtils.drawTextIfNotEmpty(upperQuarterLabel, x, y, paint, canvas);

		x = rightTextX(axisLabelRect, middleLabel);
		y = chartRect2.top + fh * 2 / 4 + fontHeight / 3;
		StockDisplayUtils.drawTextIfNotEmpty(middleLabel, x, y, paint, canvas);

		x = rightTextX(axisLabelRect, lowerQuarterLabel);
		y = chartRect2.top + fh * 3 / 4 + fontHeight / 3;
		StockDisplayUtils.drawTextIfNotEmpty(lowerQuarterLabel, x, y, paint, canvas);
	}


	/**
	 * Labels the top and bottom of the right axis with the maximum's change against the previous
	 * close. The value passed to formatPercentNoSign is (max - prevClose) * 100000 / prevClose, so
	 * 105 against 100 gives 5000. The bottom label repeats the same text with a "-" prefix. With a
	 * previous close of 0 or less, the value is 0.
	 */
	private void drawPercentAxis(Canvas canvas) {
		paint.setAntiAlias(true); // 设置锯齿
		paint.setTextSize(textSize);

		int fh = chartRect2.height();
		// 右边字
		int fontHeight = StockDisplayUtils.fontHeight(paint.getFontMetrics());
		float ma = getMaxPrice();

		long yesterday_price = entityData.lastClosePrice();
		float _up_pp = 0;
		if (yesterday_price > 0) {
			_up_pp = (ma - yesterday_price) * 100 * 1000 / yesterday_price;
		}

		float x;
		int y;

		String percentLabel = StockDisplayUtils.formatPercentNoSign((long) _up_pp);
		paint.setColor(0xfff23030);
		x = chartRect2.right - paint.measureText(percentLabel);
		y = chartRect2.top + fontHeight - 4;
		StockDisplayUtils.drawTextIfNotEmpty(percentLabel, x, y, paint, canvas);

		paint.setColor(0xff00a93b);
		percentLabel = "-" + percentLabel;
		x = chartRect2.right - paint.measureText(percentLabel);
		y = chartRect2.top + fh - 2;
		StockDisplayUtils.drawTextIfNotEmpty(percentLabel, x, y, paint, canvas);

	}


	/**
	 * 主图弹出的标签
	 * 
	 * @param canvas
	 */
	private void drawPopTag(Canvas canvas) {
		if (pendingPop != null && pendingPop.getFzzjPopImageRect() != null) {
			Rect tmpRect = pendingPop.getFzzjPopImageRect();
			Bitmap tttt = pendingPop.getFzzjPopImage();
			canvas.drawBitmap(pendingPop.getFzzjPopImage(), tmpRect.left,
					tmpRect.top - zhuiHeight / 2 + 5, paint);
			String sign = "";
			switch (pendingPop.getType()) {
			case 0:
				sign = "反转追击短线信号";
				break;
			case 1:
				sign = "反转追击中线信号";
				break;
			case 2:
			default:
				sign = "反转追击长线信号";
				break;
			}
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setTextSize(getResources().getDimensionPixelOffset(
					R.dimen.quote_ex_dividend_tag));
			float hwidth = paint.measureText(sign);
			float hheight = StockDisplayUtils.fontHeight(paint
					.getFontMetrics());

			float x = tmpRect.left + (tttt.getWidth() - hwidth) / 2;
			float y = tmpRect.top + (tttt.getHeight() - hheight) / 2
					+ 2;
			canvas.drawText(sign, x, y, paint);
			// The handler is created on the first bubble drawn; resetCoords drops it again.
			if (handler == null) {
				handler = new Handler();
			}
			if(refreshTask!=null){
				handler.removeCallbacks(refreshTask);
			}else{
				refreshTask=new Runnable() {

					@Override
					public void run() {
						invalidate();

					}
				};
			}
			
			handler.postDelayed(refreshTask, 3000);
			pendingPop = null;
		}
	}


	/**
	 * Draws trade-signal arrows for bar jj when hasFzzjMarks, hasHints and chartType 2 are all
	 * set. lowY receives the bar's low row and heightY its high row. Code 2 puts its bitmap with
	 * the bottom 7 px above the high, less a quarter of a bar, and code 3 puts its bitmap below
	 * the low. Both are centred on x using arrowWidth.
	 */
	private void drawMarkIcon(Canvas canvas, int jj, int x, int lowY,
			int KLineWidthDiv2, int heightY) {
		if (hasFzzjMarks && colorIndexMap != null
				&& colorIndexMap.size() > 0) {
			if (hasHints && chartType == 2
					&& colorIndexMap.containsKey(jj)) {
				int p = colorIndexMap.get(jj);
				if (p == 2) {

					float colorY = heightY - KLineWidthDiv2 / 2 - 7;
					canvas.drawBitmap(bufferBitmap, x - arrowWidth / 2, colorY
							- arrowOffsetY, paint);

				} else if (p == 3) {
					float colorY = lowY + KLineWidthDiv2 / 2 + 7;
					canvas.drawBitmap(downArrowBitmap, x - arrowWidth / 2,
							colorY, paint);
				}
			}
		}

	}


	/**
	 * 画反追击轨迹
	 */
	private float[] drawFzzjTrack(Canvas canvas, float qqddSpace, int jj, int x,
			float heightY, int KLineWidthDiv2, float lowY, float fzzjTrackX,
			float fzzjTrackY, float startY, float endY) {
		float spaceY = (endY - startY) / 3;
		if (indicatorMap != null && indicatorMap.size() > 0) {
			// Bars at index 124 or lower never get a marker or a hit rectangle.
			if (jj > 124) {
				// 反追击
				if (crossIndexes.contains(jj)) {
					int index = crossIndexes.indexOf(jj);
					int trendType = markerValues.get(index);
					// The marker sits above the high by default. Sign type "1" moves it below the
					// low and selects the down-facing bitmaps.
					float colorY = heightY - KLineWidthDiv2 / 2 - 2;
					boolean isBotton = false;
					if (entityData.elementAt(jj) != null
							&& entityData.elementAt(jj).getSignType()
									.equals("1")) {
						isBotton = true;
						colorY = lowY + KLineWidthDiv2 / 2 + 2;
					}

					float tempx = indexToX(jj) - KLineWidthDiv2;

					paint.setStyle(Paint.Style.FILL);
					// The trend type sets the column height within the band: type 0 fills the
					// lowest third, type 1 the lowest two thirds, and type 2 reaches half a text
					// line below the top.
					if (trendType == 0) { // 短线（红色）
						zhuiBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.zhui_red_up);
						if (isBotton) {
							zhuiBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.zhui_red_down);
						}
						paint.setColor(getResources().getColor(R.color.C12));
						canvas.drawRect(tempx, startY + spaceY * 2, tempx
								+ barWidth, endY, paint);
					} else if (trendType == 1) { // 中线（黄色）
						zhuiBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.zhui_yellow_up);
						if (isBotton) {
							zhuiBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.zhui_yellow_down);
						}
						paint.setColor(getResources().getColor(R.color.C15));
						canvas.drawRect(tempx, startY + spaceY, tempx
								+ barWidth, endY, paint);

					} else if (trendType == 2) {
						zhuiBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.zhui_blue_up);
						if (isBotton) {
							zhuiBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.zhui_blue_down);
						}
						paint.setColor(getResources().getColor(R.color.C13));

						canvas.drawRect(tempx, startY
								+ StockDisplayUtils.fontHeight(paint
										.getFontMetrics()) / 2, tempx
								+ barWidth, endY, paint);
					}
					if (isBotton) {
						canvas.drawBitmap(zhuiBitmap, x - zhuiWidth / 2, colorY,
								paint);
					} else {
						canvas.drawBitmap(zhuiBitmap, x - zhuiWidth / 2, colorY
								- zhuiHeight, paint);
					}

					// The hit rectangle matches where the bitmap was drawn: its top is colorY
					// below the bar, or colorY minus the bitmap height above it.
					Rect tmpRect = new Rect();
					tmpRect.left = (int) (x - zhuiWidth / 2);
					tmpRect.right = (int) (tmpRect.left + zhuiWidth);

					if (isBotton) {
						canvas.drawBitmap(zhuiBitmap, x - zhuiWidth / 2,
								colorY, paint);
						tmpRect.top = (int) colorY;
					} else {
						canvas.drawBitmap(zhuiBitmap, x - zhuiWidth / 2, colorY
								- zhuiHeight, paint);
						tmpRect.top = (int) (colorY - zhuiHeight);
					}
					tmpRect.bottom = (int) (tmpRect.top + zhuiHeight);

					if (popDataList == null) {
						popDataList = new ArrayList<FzzjPopDrawData>();
					}
					FzzjPopDrawData tmpData = new FzzjPopDrawData(tmpRect,
							trendType, jj, zhuiWidth, zhuiHeight);

					// contains and indexOf use FzzjPopDrawData.equals, so an entry equal to an
					// earlier one replaces it instead of being added again.
					if (popDataList.contains(tmpData)) {
						int index1 = popDataList.indexOf(tmpData);
						popDataList.set(index1, tmpData);
					} else {
						popDataList.add(tmpData);
					}

				}
			}
		}

		if (floatCache != null && floatCache.size() > 0) {

			// This is one hundredth of the band height, so a value of 100 reaches the band top.
			// floatY is then clamped into [startY, endY].
			float roughChartWidth = (float) CommonUtils.divide(
					endY - startY, 100.0f, 2);// 粗略计算图形的高度
			if (downIndexes.contains(jj)) {

				int index = downIndexes.indexOf(jj);
				float deltaY = floatMarkerValues.get(index) * roughChartWidth;
				// The caller starts with -1 for y, so a first point with no predecessor is joined
				// to the band bottom.
				if (fzzjTrackY == -1) {// 该点无筹码价格线
					fzzjTrackY = endY;// 图形底部
				}
				paint.setColor(getResources().getColor(R.color.C3));
				float floatY = endY - deltaY;
				if (floatY > endY) {
					floatY = endY;
				}
				if (floatY < startY) {
					floatY = startY;
				}
				float pointX = indexToX(jj);
				// The join is drawn only when both ends lie at or right of the chart's left edge;
				// the -0.1 marker x fails this test.
				if (pointX >= chartRect2.left && fzzjTrackX >= chartRect2.left) {
					canvas.drawLine(pointX, floatY, fzzjTrackX, fzzjTrackY, paint);
				}
				return new float[] { pointX, floatY };
			}
		}
		return new float[] { -0.1f, -0.1f };
	}


	/**
	 * Modes 0, 18, 19 and 22 draw the same single-day time-share chart with its two axes, and mode
	 * 23 draws the multi-day version. Mode 1 draws the K-line chart with the left price scale.
	 * Modes 20 and 50 draw the close line and price axis, and mode 21 adds the percent labels. Any
	 * other value draws nothing.
	 */
	private void drawByMode(Canvas canvas) {
		switch (displayMode) {
		case 0:
			drawTimeLine(canvas);
			drawAxisLabels(canvas);
			drawPercentAxis2(canvas);
			break;
		case 1:
			drawChart(canvas);
			drawPriceScale(canvas);
			break;
		case 20:
		case 21:
			drawPriceLines(canvas);
			drawPriceAxis(canvas);
			if (displayMode == 21) {
				drawPercentAxis(canvas);
			}
			break;
		case 50:
			drawPriceLines(canvas);
			drawPriceAxis(canvas);
			break;
		case 23:
			drawTimeLines(canvas);
			drawAxisLabels(canvas);
			drawPercentAxis2(canvas);
			break;
		case 18:
		case 19:
		case 22:
			drawTimeLine(canvas);
			drawAxisLabels(canvas);
			drawPercentAxis2(canvas);
			break;
		}
	}


	/**
	 * 左侧价格刻度，上下各留出时间跨度的3/20
	 */
	private void drawPriceScale(Canvas canvas) {
		long timeRange = (endTime - lastUpdateTime) * 3 / 20;
		float priceMax = getMaxPrice() + timeRange;
		float priceMin = getMinPrice() - timeRange;
		paint.setColor(colorAverage);

		for (int i = 0; i <= gridCount; i++) {
			int y = chartRect2.top + (chartAreaHeight * i / gridCount)
					+ fontHeight / 2 - 6;
			// The first label sits one text height below the top, and the last on the bottom edge
			// of the price area, so neither is clipped.
			if (i == 0) {
				y = chartRect2.top + fontHeight - 6;
			} else if (i == gridCount) {
				y = chartRect2.top + chartAreaHeight;
			}

			String t = StockDisplayUtils.formatFloatDecimals(
					priceMax - (priceMax - priceMin) * i / gridCount,
					entityData.getPoint());
			float x = leftTextX(axisLabelRect, t);
			StockDisplayUtils.drawTextIfNotEmpty(t, x, y, paint, canvas);
		}
	}

    private int extraIndex;

    /**
     * 每个副图的高度
     */
    private int drawMode;

    private Path signArrowPath;

    private Path greenFillPath;

    private Path redFillPath;

    private Path dualBandPath;

    private Path fundFlowPath;

    private IndicatorHelper indicatorHelper;

    private int dataStatus;

    private boolean hideMaLines = false;

    // 均线
    private Map<String, float[]> averageCache = null;

    /**
     * Colour of the 21-bar and 6-bar trend averages drawn by drawChart under headers 20 and 18.
     */
    int trendLineColor = Color.parseColor("#12B0E7");

    /**
     * Two series from KdjIndicator.computeKdj, each mapping bar index to a value from 0 to 100.
     * The NXFJ footer reads elements 0 and 1, so the list needs at least two entries once it is
     * non-empty.
     */
    private List<Map<Integer, Float>> dualSeries = null;

    /**
     * ZJDN values by bar index from StockIndicators.computeZjqsValues. The footer 17 band scales
     * them against RangeCalculator's range for the visible window.
     */
    private Map<Integer, Float> floatByIndex = null;

    private String periodLabel = "日线";

    /**
     * Chooses between the two loading texts drawn left of the first bar when dataStatus is
     * negative.
     */
    private boolean isLoadingDone = false;

    private boolean showSignArrows = false;

    private int chartType2 = -1;

    /**
     * Base for the margin above and below the candles outside header 18. At its initial 0 it
     * leaves no margin.
     */
    private float baseHeight = 0.0F;

    /**
     * Stroke width for the trend averages, set to 1 dp the first time one is drawn.
     */
    private float dashStrokeWidth;

    private boolean qrfjCalculated;

    private skin.support.widget.SkinCompatBackgroundHelper skinHelper;


    /**
     * Draws the K-line chart in two passes over the visible bars. The first pass draws the main
     * area: date labels, candles, average or BOLL lines, high and low labels and sign flags. The
     * second pass draws each footer band listed in ChartTypeManager.footerIndexes, stacked from
     * chartRect2.bottom upward, each drawMode pixels tall and with its own per-band state.
     * Afterwards come the tag bubble, a second DKQS pass and the loading text. computeBounds must
     * have run for the same window so the price range matches the bars.
     */
    private void drawChart(Canvas canvas) {
        int firstIndex = getFirstIndex();
        int lastIndex = getLastIndex();
        // 柱体半宽
        int halfBarWidth = barWidth / 2;
        int dataSize = entityData.size();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);// 消除锯齿
        if (clickLockRect == null) {
            clickLockRect = new Rect();
        }
        // The tap area for the footer bands spans the whole stack, drawMode times the footer count
        // above chartRect2.bottom. onTouchEvent uses it to route taps to band selection.
        clickLockRect.left = chartRect2.left;
        clickLockRect.right = chartRect2.right;
        clickLockRect.bottom = chartRect2.bottom;
        clickLockRect.top = clickLockRect.bottom - drawMode * ChartTypeManager.defaultFooterCount;

        if (clampToEnd) {
            SkValueHolder.initSkValues(entityData);
        }

        int maxSubMin = getMaxSubMin();
        // 主图均线 / BOLL
        float[] maLine1 = null;
        float[] maLine2 = null;
        float[] maLine3 = null;
        float[] ma21Line = null;
        float[] ma6Line = null;
        int maPeriod1 = -1;
        int maPeriod2 = -1;
        int maPeriod3 = -1;
        // Headers 0, 14, 20 and 18 read the average cache and their periods from maParams. Header
        // 1 reads the BOLL cache and uses bollParams[0] for all three lines, so the three BOLL
        // lines begin at the same bar.
        int headerType = ChartTypeManager.headerIndex;
        if (headerType == 0 || headerType == 14 || headerType == 20 || headerType == 18) {
            if (averageCache != null) {
                maLine1 = averageCache.get("5");
                maLine2 = averageCache.get("10");
                maLine3 = averageCache.get("30");
                ma21Line = averageCache.get("21");
                ma6Line = averageCache.get("6");
            }
            // maParams must hold at least three integer strings, otherwise parseInt or the index
            // throws and onDraw's catch ends the frame.
            maPeriod1 = Integer.parseInt(maParams[0]);
            maPeriod2 = Integer.parseInt(maParams[1]);
            maPeriod3 = Integer.parseInt(maParams[2]);
        } else if (headerType == 1) {
            if (bollData != null) {
                maLine1 = bollData.get("midBoll");
                maLine2 = bollData.get("upBoll");
                maLine3 = bollData.get("lowBoll");
            }
            maPeriod1 = Integer.parseInt(bollParams[0]);
            maPeriod2 = Integer.parseInt(bollParams[0]);
            maPeriod3 = Integer.parseInt(bollParams[0]);
        }

        // MACD
        float[] deaData = null;
        float[] difData = null;
        float[] macdBars = null;
        float macdLower = 0.0F;
        float macdUpper = 0.0F;
        // The MACD band is scaled by the extremes of the bars, DEA and DIF in the window. The
        // absolute maximum and minimum later split the band around the zero line.
        if (ChartTypeManager.containsFooterType(7) && macdData != null) {
            deaData = macdData.get("dea");
            difData = macdData.get("diff");
            macdBars = macdData.get("macd");
            float[] macdMinMax = minMaxRange(macdBars, firstIndex, lastIndex);
            float[] deaMinMax = minMaxRange(deaData, firstIndex, lastIndex);
            float[] difMinMax = minMaxRange(difData, firstIndex, lastIndex);
            float max = Math.max(macdMinMax[0], deaMinMax[0]);
            float min = Math.min(macdMinMax[1], deaMinMax[1]);
            max = Math.max(max, difMinMax[0]);
            min = Math.min(min, difMinMax[1]);
            macdUpper = Math.abs(max);
            macdLower = Math.abs(min);
        }
        // RSI
        int[] rsi6Data = null;
        int[] rsi12Data = null;
        int[] rsi24Data = null;
        if (ChartTypeManager.containsFooterType(9) && rsiData != null) {
            rsi6Data = rsiData.get("rsi6");
            rsi12Data = rsiData.get("rsi12");
            rsi24Data = rsiData.get("rsi24");
        }
        // KDJ
        int[] kdjKData = null;
        int[] kdjDData = null;
        int[] kdjJData = null;
        int kdjMax = 0;
        float kdjScale = 1.0F;
        // kdjScale is (max - min) / 100, so that y = subTop + (max - v) / (max - min) * height.
        // With max 9000 and min 1000 the scale is 80, and 5000 lands half way down. When the range
        // is zero or negative, the scale falls back to max (or 1) below 100, and to max / 100
        // otherwise.
        if (ChartTypeManager.containsFooterType(8) && kdjCache != null) {
            kdjKData = kdjCache.get("k");
            kdjDData = kdjCache.get("d");
            kdjJData = kdjCache.get("j");
            kdjMax = maxKdj(firstIndex, lastIndex);
            kdjScale = (kdjMax - getKdjMin(firstIndex, lastIndex)) / 100.0F;
            if (kdjScale <= 0.0F) {
                if (kdjMax < 100) {
                    kdjScale = kdjMax;
                    if (kdjScale <= 0.0F) {
                        kdjScale = 1.0F;
                    }
                } else {
                    kdjScale = kdjMax / 100.0F;
                }
            }
        }
        // BIAS
        int[] biasShortData = null;
        int[] biasMidData = null;
        int[] biasLongData = null;
        int biasMax = 0;
        float biasScale = 1.0F;
        // BIAS scaling uses the same rule as KDJ: the band spans the window's minimum to maximum
        // across all three series.
        if (ChartTypeManager.containsFooterType(10) && biasCache != null) {
            biasShortData = biasCache.get("bias6");
            biasMidData = biasCache.get("bias12");
            biasLongData = biasCache.get("bias24");
            biasMax = maxBias(firstIndex, lastIndex);
            biasScale = (biasMax - getBiasMin(firstIndex, lastIndex)) / 100.0F;
            if (biasScale <= 0.0F) {
                if (biasMax < 100) {
                    biasScale = biasMax;
                    if (biasScale <= 0.0F) {
                        biasScale = 1.0F;
                    }
                } else {
                    biasScale = biasMax / 100.0F;
                }
            }
        }
        // CCI
        int[] cciData = null;
        int cciMax = 0;
        float cciScale = 1.0F;
        // CCI scaling uses the same rule, over its single series.
        if (ChartTypeManager.containsFooterType(11) && cciCache != null) {
            cciData = cciCache.get("cci");
            cciMax = maxCci(firstIndex, lastIndex);
            cciScale = (cciMax - getCciMin(firstIndex, lastIndex)) / 100.0F;
            if (cciScale <= 0.0F) {
                if (cciMax < 100) {
                    cciScale = cciMax;
                    if (cciScale <= 0.0F) {
                        cciScale = 1.0F;
                    }
                } else {
                    cciScale = cciMax / 100.0F;
                }
            }
        }
        float[] warnLines = null;
        if (ChartTypeManager.containsFooterType(5) && bollCache != null) {
            warnLines = bollCache.get("warn");
        }

        // Signals are computed on first use when marks are enabled and kept until resetCoords or a
        // footer change replaces them.
        if (hasFzzjMarks && indicatorMap == null) {
            indicatorMap = IndicatorSignals.computeSignals(entityData);
        }
        // indexMap's keys and values are split into parallel lists. For an unmodified HashMap,
        // keySet() and values() iterate in the same order, so position k of each list belongs to
        // the same entry.
        if (indicatorMap != null && indicatorMap.size() > 0) {
            crossIndexes = new ArrayList<Integer>();
            markerValues = new ArrayList<Integer>();
            Set<String> keys = indicatorMap.keySet();
            Collection<Integer> u = indicatorMap.values();
            Iterator<String> iter = keys.iterator();
            Iterator<Integer> iter1 = u.iterator();
            while (iter.hasNext()) {
                crossIndexes.add(Integer.parseInt(iter.next()));
                markerValues.add(iter1.next());
            }
        }
        // 买卖点
        if (ChartTypeManager.containsFooterType(2) && floatCache != null && floatCache.size() > 0) {
            floatMarkerValues = new ArrayList<Float>();
            downIndexes = new ArrayList<Integer>();
            Set<String> keys = floatCache.keySet();
            Collection<Float> u = floatCache.values();
            Iterator<String> iter = keys.iterator();
            Iterator<Float> iter1 = u.iterator();
            while (iter.hasNext()) {
                downIndexes.add(Integer.parseInt(iter.next()));
                floatMarkerValues.add(iter1.next());
            }
        }

        // A negative first index, possible while over-scrolled, is treated as 0.
        int startIdx = firstIndex < 0 ? 0 : firstIndex;
        int diff = lastIndex - startIdx;
        if (entityData.size() > startIdx) {
            if (ChartTypeManager.headerIndex == 18) {
                // Under header 18 the margin is a flag height plus a third of it, so flags above
                // the high and below the low stay inside the price area.
                mainTargetIndex = (int) (dkFlagHeight + dkFlagHeight / 3.0F);// 上方留白
            } else {
                mainTargetIndex = (int) (baseHeight + baseHeight / 3.0F);// 上方留白
            }
        }
        int chartHeight = chartAreaHeight - mainTargetIndex * 2;
        int topY = chartRect2.top + mainTargetIndex;
        // The DKDN range and DKQS maximum are computed once per frame for the visible window and
        // shared by every band that uses them.
        float[] dkdnValues = dkdnRange(startIdx, lastIndex);
        float dkqsMax = maxDkqs(startIdx, lastIndex);
        extremePair = null;

        int prevMaX = -1;
        float prevDkX = -1.0F;
        float prevDkY = -1.0F;
        float prevMa21X = -1.0F;
        float prevMa6X = -1.0F;
        float prevMa21Y = -1.0F;
        float prevMa6Y = -1.0F;
        float prevMa1Y = -1.0F;
        float prevMa2Y = -1.0F;
        float prevMa3Y = -1.0F;
        // highLabelDrawn and lowLabelDrawn ensure that only the first bar matching the high or low
        // gets a label.
        boolean highLabelDrawn = false;
        // Right edge of the last date label drawn. A label that would start at or left of it is
        // skipped, so date labels do not overlap.
        float lastLabelRight = -1.0F;
        boolean lowLabelDrawn = false;
        // The timestamp of the previous label, passed to formatKlineDate so it can shorten a date
        // relative to it.
        String tLabel = null;
        for (int i = startIdx; i <= lastIndex; i++) {
            int cix = indexToX(i);
            // 时间轴：首、1/4、1/2、3/4、尾
            if (i == startIdx || i == startIdx + diff / 4 || i == diff / 2 + startIdx || i == diff * 3 / 4 + startIdx || i == lastIndex) {
                if (i != startIdx && i != lastIndex && dataSize >= 20) {
                    int lineX = cix - 1;
                    int top = chartRect2.top;
                    drawLightDashedLine(lineX, top, lineX, chartAreaHeight + top, canvas);
                }
                if (i != lastIndex || dataSize >= 20) {
                    paint.setStrokeWidth(0.0F);
                    paint.setColor(colorAverage);
                    paint.setStyle(Paint.Style.FILL);
                    int labelY = chartRect2.top + chartAreaHeight + StockDisplayUtils.paddedFontHeight(paint) - 5;
                    String formatTemp = StockDisplayUtils.formatKlineDate(entityData.elementAt(i).getTimestamp(),
                            StockDisplayUtils.klTypeOf(periodLabel), "/", tLabel);
                    float labelX;
                    if (i == startIdx) {
                        labelX = chartRect2.left;
                    } else if (i == lastIndex) {
                        labelX = chartRect2.right - paint.measureText(formatTemp);
                    } else {
                        labelX = (cix - 1) - paint.measureText(formatTemp) / 2.0F;
                    }
                    if (labelX > lastLabelRight) {
                        StockDisplayUtils.drawTextIfNotEmpty(formatTemp, labelX, labelY, paint, canvas);
                        tLabel = entityData.elementAt(i).getTimestamp();
                        lastLabelRight = labelX + paint.measureText(formatTemp);
                    }
                }
            }
            float cy = topY + chartHeight;
            float chartHeightF = chartHeight;
            float priceRange = maxSubMin;
            // K线高点、开盘、低点、收盘 y坐标
            float highY = cy - (entityData.elementAt(i).getHigh() - getMinPrice()) * chartHeightF / priceRange;
            float openY = cy - (entityData.elementAt(i).getOpen() - getMinPrice()) * chartHeightF / priceRange;
            float lowY = cy - (entityData.elementAt(i).getLow() - getMinPrice()) * chartHeightF / priceRange;
            float closeY = cy - (entityData.elementAt(i).getClose() - getMinPrice()) * chartHeightF / priceRange;
            paint.setStrokeWidth(0.0F);
            // 开收盘涨跌比较
            float diffOC = entityData.elementAt(i).getOpen() - entityData.elementAt(i).getClose();
            paint.setStyle(Paint.Style.STROKE);
            // Under header 18 a bar is recoloured when its gold-up colour is non-zero. Otherwise
            // it needs a K-line colour, the DK tab, DK mode and the data's show flag all at once.
            boolean isKLineColored = ChartTypeManager.headerIndex == 18
                    ? entityData.elementAt(i).getGoldUpColor() != 0
                    : entityData.elementAt(i).getKlinecolor() != 0 && isDkTab && isDK && entityData.isIsshowdkcolor();
            int exColor = getKlineColor(entityData.elementAt(i));
            // diffOC below zero means the close is above the open. The body is filled unless
            // header 18 recolours it with gold-up colour 1 or 2, which draws it as an outline.
            if (diffOC < 0.0F) {// 红
                paint.setColor(-905168);
                paint.setStyle(Paint.Style.FILL);
                IElementData cur = entityData.elementAt(i);
                if (isKLineColored && ChartTypeManager.headerIndex == 18) {
                    paint.setColor(exColor);
                    if (cur != null && (cur.getGoldUpColor() == 1 || cur.getGoldUpColor() == 2)) {
                        paint.setStyle(Paint.Style.STROKE);
                    }
                }
                int rectX1 = cix - halfBarWidth + 1;
                float diffHeight = openY - closeY;
                // A body whose open and close rows coincide is still drawn 1 px tall.
                if (diffHeight == 0.0F) {
                    diffHeight = 1.0F;
                }
                canvas.drawRect(rectX1, closeY, rectX1 + barWidth - 2, closeY + diffHeight, paint);
                canvas.drawLine(cix, highY, cix, closeY, paint);
                canvas.drawLine(cix, lowY, cix, openY, paint);
            } else if (diffOC > 0.0F) {// 绿
                paint.setColor(-16733893);
                paint.setStyle(Paint.Style.FILL);
                IElementData cur = entityData.elementAt(i);
                if (isKLineColored && ChartTypeManager.headerIndex == 18) {
                    paint.setColor(exColor);
                    if (cur != null && (cur.getGoldUpColor() == 1 || cur.getGoldUpColor() == 2)) {
                        paint.setStyle(Paint.Style.STROKE);
                    }
                }
                int rectX1 = cix - halfBarWidth + 1;
                float diffHeight = closeY - openY;
                canvas.drawRect(rectX1, openY + 1.0F, barWidth + rectX1 - 2, openY + (diffHeight == 0.0F ? 1.0F : diffHeight), paint);
                if (diffHeight == 0.0F) {
                    diffHeight = 1.0F;
                }
                canvas.drawRect(rectX1, openY, rectX1 + barWidth - 2, openY + diffHeight, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(cix, highY, cix, openY, paint);
                canvas.drawLine(cix, lowY, cix, closeY, paint);
            } else {
                // 平盘 十字星，按昨收判断颜色
                float change = entityData.elementAt(i).getClose() - entityData.elementAt(i).getPreClose();
                paint.setStyle(Paint.Style.FILL);
                if (change >= 0.0F) {
                    paint.setColor(-905168);
                    if (isKLineColored) {
                        paint.setColor(exColor);
                        paint.setStyle(Paint.Style.STROKE);
                    }
                } else {
                    paint.setColor(-16733893);
                    if (isKLineColored) {
                        paint.setColor(exColor);
                    }
                }
                float lineY = openY + 1.0F;
                canvas.drawLine(cix - halfBarWidth + 1, lineY, cix + halfBarWidth - 1, lineY, paint);
                canvas.drawLine(cix, highY, cix, lowY, paint);
            }
            // Bars carrying bonus information get a "q" marker above the footer stack, which
            // onTouchEvent later hit-tests.
            if (!CommonUtils.isEmpty(entityData.elementAt(i).getBonusInfo())) {
                drawQMarker(canvas, cix, i);
            }

            // 指标画线
            paint.setStrokeWidth(lineWidth);
            int level = ChartTypeManager.headerIndex;
            // The 6-bar trend average is drawn only under header 18 in full screen. Before bar 20
            // its row is -1, and the prevMa6Y > 0 check keeps any segment from joining to such a
            // point.
            if (level == 18 && isFullScreen && ma6Line != null) {
                float y11;
                if (i >= 20) {
                    // When all prices are equal the range is 1, so the line is put at mid-height
                    // instead of scaling.
                    y11 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                            : cy - (ma6Line[i] - getMinPrice()) * chartHeightF / priceRange;
                } else {
                    y11 = -1.0F;
                }
                if (prevMa6Y > 0.0F) {
                    float tempStrokeWidth = paint.getStrokeWidth();
                    paint.setColor(trendLineColor);
                    if (dashStrokeWidth == 0.0F) {
                        dashStrokeWidth = com.ch.xpopup.util.XPopupUtils.dp2px(getContext(), 1.0F);
                    }
                    paint.setStrokeWidth(dashStrokeWidth);
                    canvas.drawLine(cix, y11, prevMa6X, prevMa6Y, paint);
                    paint.setStrokeWidth(tempStrokeWidth);
                }
                prevMa6X = cix;
                prevMa6Y = y11;
            } else if (level == 20 && ma21Line != null) {
                float y11;
                if (i >= 20) {
                    y11 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                            : cy - (ma21Line[i] - getMinPrice()) * chartHeightF / priceRange;
                } else {
                    y11 = -1.0F;
                }
                if (prevMa21Y > 0.0F) {
                    float tempStrokeWidth = paint.getStrokeWidth();
                    paint.setColor(trendLineColor);
                    if (dashStrokeWidth == 0.0F) {
                        dashStrokeWidth = com.ch.xpopup.util.XPopupUtils.dp2px(getContext(), 1.0F);
                    }
                    paint.setStrokeWidth(dashStrokeWidth);
                    canvas.drawLine(cix, y11, prevMa21X, prevMa21Y, paint);
                    paint.setStrokeWidth(tempStrokeWidth);
                }
                prevMa21X = cix;
                prevMa21Y = y11;
            }
            // Under header 14 with chartType 2 the DK line is drawn. The absolute value sets its
            // height, and the sign chooses the rising or falling colour for the segment reaching
            // this bar.
            if (ChartTypeManager.headerIndex == 14 && chartType == 2) {
                Float value1 = entityData.elementAt(i).getDKLineValue();
                if (value1 != null) {
                    float value = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                            : cy - (Math.abs(value1.floatValue()) - getMinPrice()) * chartHeightF / priceRange;
                    if (prevDkY > 0.0F) {
                        paint.setColor(value1.floatValue() > 0.0F ? -905168 : -16733893);
                        canvas.drawLine(prevDkX, prevDkY, cix, value, paint);
                    }
                    prevDkX = cix;
                    prevDkY = value;
                }
            }
            paint.setStrokeWidth(lineWidth);
            // 均线
            if (maLine1 != null && maLine2 != null && maLine3 != null && !clampToEnd && !hideMaLines) {
                int header = ChartTypeManager.headerIndex;
                if (header != 18 && header != 20 && header != 14) {
                    float y5;
                    if (i >= maPeriod1 - 1) {
                        y5 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                                : cy - (maLine1[i] - getMinPrice()) * chartHeightF / priceRange;
                    } else {
                        y5 = -1.0F;
                    }
                    float y6;
                    if (i >= maPeriod2 - 1) {
                        y6 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                                : cy - (maLine2[i] - getMinPrice()) * chartHeightF / priceRange;
                    } else {
                        y6 = -1.0F;
                    }
                    float y7;
                    if (i >= maPeriod3 - 1) {
                        y7 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                                : cy - (maLine3[i] - getMinPrice()) * chartHeightF / priceRange;
                    } else {
                        y7 = -1.0F;
                    }
                    if (prevMa1Y > 0.0F) {
                        paint.setColor(colorMa1);
                        canvas.drawLine(cix, y5, prevMaX, prevMa1Y, paint);
                    }
                    if (prevMa2Y > 0.0F) {
                        paint.setColor(colorMa10);
                        canvas.drawLine(cix, y6, prevMaX, prevMa2Y, paint);
                    }
                    if (prevMa3Y > 0.0F) {
                        paint.setColor(colorMa20);
                        canvas.drawLine(cix, y7, prevMaX, prevMa3Y, paint);
                    }
                    prevMa3Y = y7;
                    prevMaX = cix;
                    prevMa1Y = y5;
                    prevMa2Y = y6;
                }
            }
            // 最高价 / 最低价标注
            if (endTime != lastUpdateTime) {
                if (!highLabelDrawn && endTime == entityData.elementAt(i).getHigh()) {
                    drawPriceLabel(endTime, cix, highY, canvas, 1);
                    highLabelDrawn = true;
                }
                if (!lowLabelDrawn && lastUpdateTime == entityData.elementAt(i).getLow()) {
                    drawPriceLabel(lastUpdateTime, cix, lowY, canvas, 2);
                    lowLabelDrawn = true;
                }
            }
            paint.setStrokeWidth(lineWidth);
            drawMarkIcon(canvas, i, cix, (int) lowY, halfBarWidth, (int) highY);
            drawSignFlags(canvas, i, cix, lowY, halfBarWidth, highY);
            drawGoldFlags(canvas, i, cix, lowY, halfBarWidth, highY);
        }

        // 副图
        for (int bandIdx = 0; bandIdx < ChartTypeManager.defaultFooterCount; bandIdx++) {
            int footerType = ChartTypeManager.footerIndexes[bandIdx];
            int frameTop = chartRect2.bottom - drawMode * (ChartTypeManager.defaultFooterCount - bandIdx)
                    + DensityUtils.dip2px(getContext(), 19);
            int frameBottom = chartRect2.bottom - drawMode * (ChartTypeManager.defaultFooterCount - bandIdx - 1)
                    - DensityUtils.dip2px(getContext(), 5);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.0F);
            paint.setColor(axisColor);
            canvas.drawRect(chartRect2.left, frameTop, chartRect2.right, frameBottom, paint);
            int subTop = frameTop + DensityUtils.dip2px(getContext(), 5);
            int subBottom = frameBottom - DensityUtils.dip2px(getContext(), 5);
            int boundHeight = subBottom - subTop;
            // These latches are reset per band so each band's first valid bar starts its own line.
            hasDrawnDkdn = false;
            hasExtra = false;
            // Footer 16 without isDataOverflow draws a white panel with a centred placeholder text
            // and skips the band.
            if (footerType == 16 && !isDataOverflow) {
                float saved1 = paint.getTextSize();
                paint.setTextSize(26.0F);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(-1);
                canvas.drawRect(0.0F, subTop, chartRect2.width(), subBottom, paint);
                paint.setColor(-5592406);
                paint.setStrokeWidth(0.0F);
                canvas.drawText("数据量较大，正在计算...",
                        (chartRect2.width() - paint.measureText("数据量较大，正在计算...")) / 2.0F,
                        subBottom - boundHeight / 2 + 10, paint);
                paint.setTextSize(saved1);
                continue;
            }
            // Previous-point state is per band, so lines in one band never join points from
            // another.
            String prevDualColor = "";
            float[] dkdnPoints = null;
            float[] dkqsPoints = null;
            int prevBiasX = -1;
            int prevKdjX = -1;
            int prevRsiX = -1;
            float prevRsi6Y = -1.0F;
            float prevKY = -1.0F;
            float prevBias6Y = -1.0F;
            float prevRsi12Y = -1.0F;
            float prevCciY = -1.0F;
            float prevBias12Y = -1.0F;
            float prevRsi24Y = -1.0F;
            float prevDY = -1.0F;
            float prevBias24Y = -1.0F;
            float prevJY = -1.0F;
            float buySellState1 = -1.0F;
            float buySellState2 = -1.0F;
            float prevWarnY = -1.0F;
            float prevWarnX = -1.0F;
            float prevSecondY = -1.0F;
            float fundFlowStartX = -1.0F;
            int prevCciX = -1;
            int prevDeaY = -1;
            int prevDeaX = -1;
            int prevDifY = -1;
            int prevDifX = -1;
            float prevPointX = -1.0F;
            float prevPointY = -1.0F;
            for (int i = startIdx; i <= lastIndex; i++) {
                // True for the last ten bars, which several footers stop drawing when the matching
                // permission is set.
                boolean nearEnd = i >= entityData.size() - 10;
                int cix = indexToX(i);
                float cy = topY + chartHeight;
                float chartHeightF = chartHeight;
                float priceRange = maxSubMin;
                float highY = cy - (entityData.elementAt(i).getHigh() - getMinPrice()) * chartHeightF / priceRange;
                float lowY = cy - (entityData.elementAt(i).getLow() - getMinPrice()) * chartHeightF / priceRange;
                paint.setStrokeWidth(lineWidth);
                float val = entityData.elementAt(i).getOpen() - entityData.elementAt(i).getClose();
                // RSI values are scaled by 100, so y = bottom - v / 100 * height / 100; 5000 lands
                // half way up. A negative value, as in the warm-up bars, becomes -1, and the next
                // segment is skipped.
                if (footerType == 9) {// RSI
                    float y1;
                    if (rsi6Data != null && rsi6Data[i] >= 0) {
                        y1 = subBottom - rsi6Data[i] / 100.0F * boundHeight / 100.0F;
                    } else {
                        y1 = -1.0F;
                    }
                    if (prevRsi6Y > 0.0F) {
                        paint.setColor(colorK);
                        canvas.drawLine(cix, y1, prevRsiX, prevRsi6Y, paint);
                    }
                    float y2;
                    if (rsi12Data != null && rsi12Data[i] >= 0) {
                        y2 = subBottom - rsi12Data[i] / 100.0F * boundHeight / 100.0F;
                    } else {
                        y2 = -1.0F;
                    }
                    if (prevRsi12Y > 0.0F) {
                        paint.setColor(colorD);
                        canvas.drawLine(cix, y2, prevRsiX, prevRsi12Y, paint);
                    }
                    float y3;
                    if (rsi24Data != null && rsi24Data[i] >= 0) {
                        y3 = subBottom - rsi24Data[i] / 100.0F * boundHeight / 100.0F;
                    } else {
                        y3 = -1.0F;
                    }
                    if (prevRsi24Y > 0.0F) {
                        paint.setColor(colorJ);
                        canvas.drawLine(cix, y3, prevRsiX, prevRsi24Y, paint);
                    }
                    prevRsiX = cix;
                    prevRsi12Y = y2;
                    prevRsi24Y = y3;
                    prevRsi6Y = y1;
                } else if (footerType == 8) {// KDJ
                    float heightF = boundHeight;
                    float baseY = subTop + kdjMax / 100.0F * heightF / kdjScale;
                    float y1;
                    if (kdjKData != null && kdjKData[i] >= 0) {
                        y1 = baseY - kdjKData[i] / 100.0F * heightF / kdjScale;
                    } else {
                        y1 = -1.0F;
                    }
                    if (y1 <= 0.0F) {
                        y1 = subBottom;
                    }
                    if (prevKY > 0.0F) {
                        paint.setColor(colorK);
                        canvas.drawLine(cix, y1, prevKdjX, prevKY, paint);
                    } else {
                        paint.setColor(colorK);
                        canvas.drawLine(cix, y1 + 2.0F, cix, y1 + 3.0F, paint);
                    }
                    float y2;
                    if (kdjDData != null && kdjDData[i] >= 0) {
                        y2 = baseY - kdjDData[i] / 100.0F * heightF / kdjScale;
                    } else {
                        y2 = -1.0F;
                    }
                    if (y2 <= 0.0F) {
                        y2 = subBottom;
                    }
                    if (prevDY > 0.0F) {
                        paint.setColor(colorD);
                        canvas.drawLine(cix, y2, prevKdjX, prevDY, paint);
                    } else {
                        paint.setColor(colorD);
                        canvas.drawLine(cix, y2 + 2.0F, cix, y2 + 3.0F, paint);
                    }
                    float y3;
                    if (kdjJData != null) {
                        y3 = baseY - heightF * (kdjJData[i] / 100.0F) / kdjScale;
                    } else {
                        y3 = -1.0F;
                    }
                    if (y3 <= 0.0F) {
                        y3 = subBottom;
                    }
                    if (prevJY > 0.0F) {
                        paint.setColor(colorJ);
                        canvas.drawLine(cix, y3, prevKdjX, prevJY, paint);
                    } else {
                        paint.setColor(colorJ);
                        canvas.drawLine(cix, y3 + 2.0F, cix, y3 + 3.0F, paint);
                    }
                    prevKdjX = cix;
                    prevDY = y2;
                    prevJY = y3;
                    prevKY = y1;
                } else if (footerType == 10) {// BIAS
                    float heightF = boundHeight;
                    float baseY = subTop + biasMax / 100.0F * heightF / biasScale;
                    float y1;
                    if (biasShortData != null) {
                        y1 = baseY - biasShortData[i] / 100.0F * heightF / biasScale;
                    } else {
                        y1 = -1.0F;
                    }
                    if (i >= Integer.valueOf(biasParams[0])) {
                        if (prevBias6Y > 0.0F) {
                            paint.setColor(colorK);
                            canvas.drawLine(cix, y1, prevBiasX, prevBias6Y, paint);
                        } else {
                            paint.setColor(colorK);
                            canvas.drawLine(cix, y1 + 2.0F, cix, y1 + 3.0F, paint);
                        }
                    }
                    float y2;
                    if (biasMidData != null) {
                        y2 = baseY - biasMidData[i] / 100.0F * heightF / biasScale;
                    } else {
                        y2 = -1.0F;
                    }
                    if (i >= Integer.valueOf(biasParams[1])) {
                        if (prevBias12Y > 0.0F) {
                            paint.setColor(colorD);
                            canvas.drawLine(cix, y2, prevBiasX, prevBias12Y, paint);
                        } else {
                            paint.setColor(colorD);
                            canvas.drawLine(cix, y2 + 2.0F, cix, y2 + 3.0F, paint);
                        }
                    }
                    float y3;
                    if (biasLongData != null) {
                        y3 = baseY - heightF * (biasLongData[i] / 100.0F) / biasScale;
                    } else {
                        y3 = -1.0F;
                    }
                    if (i >= Integer.valueOf(biasParams[2])) {
                        if (prevBias24Y > 0.0F) {
                            paint.setColor(colorJ);
                            canvas.drawLine(cix, y3, prevBiasX, prevBias24Y, paint);
                        } else {
                            paint.setColor(colorJ);
                            canvas.drawLine(cix, y3 + 2.0F, cix, y3 + 3.0F, paint);
                        }
                    }
                    prevBiasX = cix;
                    prevBias12Y = y2;
                    prevBias24Y = y3;
                    prevBias6Y = y1;
                } else if (footerType == 11) {// CCI
                    float heightF = boundHeight;
                    float baseY = subTop + cciMax / 100.0F * heightF / cciScale;
                    int cciBar = Integer.valueOf(cciParams[0]);
                    float y3;
                    if (cciData != null) {
                        y3 = baseY - heightF * (cciData[i] / 100.0F) / cciScale;
                    } else {
                        y3 = -1.0F;
                    }
                    if (i >= cciBar) {
                        if (prevCciY > 0.0F) {
                            paint.setColor(colorK);
                            canvas.drawLine(cix, y3, prevCciX, prevCciY, paint);
                        } else {
                            paint.setColor(colorK);
                            canvas.drawLine(cix, y3 + 2.0F, cix, y3 + 3.0F, paint);
                        }
                    }
                    prevCciX = cix;
                    prevCciY = y3;
                } else if (footerType == 5) {// QSDD
                    if (nearEnd && footerPermission != null && footerPermission.getQsdd() == 1) {
                        break;
                    }
                    float bottomF = subBottom;
                    float upperY = bottomF - boundHeight * 90 / 100.0F;
                    float lowerY = bottomF - boundHeight * 10 / 100.0F;
                    float warnY;
                    if (warnLines != null && i < warnLines.length) {
                        warnY = bottomF - boundHeight * warnLines[i] / 100.0F;
                    } else {
                        warnY = -1.0F;
                    }
                    if (i > 3) {
                        if (prevWarnY > 0.0F) {
                            paint.setColor(colorK);
                            canvas.drawLine(cix, warnY, prevWarnX, prevWarnY, paint);
                        } else {
                            paint.setColor(colorK);
                            canvas.drawLine(cix, warnY + 2.0F, cix, warnY + 3.0F, paint);
                        }
                        paint.setStyle(Paint.Style.FILL);
                        // The high fill is drawn when the current point is at or above the 90 row,
                        // or when the line crosses it upward from below. Both need a valid
                        // previous point.
                        if ((warnY <= upperY || upperY > prevWarnY && warnY > upperY)
                                && prevWarnY > 0.0F && prevWarnX > 0.0F) {
                            // 高位区填充
                            paint.setColor(-16733893);
                            float fromX = prevWarnX;
                            float fromY = prevWarnY;
                            float toX = cix;
                            float toY = warnY;
                            // When the previous point lies below the 90 row, the start moves onto
                            // the row (and 1 px right). When only the current point lies below,
                            // the end moves onto the row. The fill therefore covers only the part
                            // above the row.
                            if (prevWarnY > upperY) {
                                fromX += 1.0F;
                                fromY -= prevWarnY - upperY;
                            } else if (upperY > prevWarnY && warnY > upperY) {
                                toX -= 1.0F;
                                toY = warnY - (warnY - upperY);
                            }
                            if (greenFillPath == null) {
                                greenFillPath = new Path();
                            }
                            greenFillPath.reset();
                            greenFillPath.moveTo(fromX, fromY);
                            greenFillPath.lineTo(toX, toY);
                            greenFillPath.lineTo(toX, upperY);
                            greenFillPath.lineTo(fromX, upperY);
                            greenFillPath.close();
                            canvas.drawPath(greenFillPath, paint);
                        } else if ((lowerY < warnY || lowerY < prevWarnY && warnY < lowerY)
                                && prevWarnY > 0.0F && prevWarnX > 0.0F) {
                            // 低位区填充
                            paint.setColor(-905168);
                            float fromX = prevWarnX;
                            float fromY = prevWarnY;
                            float toX = cix;
                            float toY = warnY;
                            if (prevWarnY < lowerY) {
                                fromX += 1.0F;
                                fromY += lowerY - prevWarnY;
                            } else if (lowerY < prevWarnY && warnY < lowerY) {
                                toX -= 1.0F;
                                toY = warnY + (lowerY - warnY);
                            }
                            if (redFillPath == null) {
                                redFillPath = new Path();
                            }
                            redFillPath.reset();
                            redFillPath.moveTo(fromX, fromY);
                            redFillPath.lineTo(toX, toY);
                            redFillPath.lineTo(toX, lowerY);
                            redFillPath.lineTo(fromX, lowerY);
                            redFillPath.close();
                            canvas.drawPath(redFillPath, paint);
                        }
                        // 买卖信号三角
                        if (warnLines != null && showSignArrows && chartType == 2) {
                            if (entityData.elementAt(i).getSignType().equals("2")) {
                                float arrowX = cix;
                                if (warnLines[i] <= 10.0F) {
                                    if (signArrowPath == null) {
                                        signArrowPath = new Path();
                                    }
                                    signArrowPath.reset();
                                    signArrowPath.moveTo(arrowX - 7.0F, lowerY);
                                    signArrowPath.lineTo(arrowX, upperY);
                                    signArrowPath.lineTo(arrowX + 7.0F, lowerY);
                                    signArrowPath.close();
                                    paint.setColor(-905168);
                                    canvas.drawPath(signArrowPath, paint);
                                }
                            } else if (entityData.elementAt(i).getSignType().equals("1")) {
                                float arrowX = cix;
                                if (100.0F >= warnLines[i] && warnLines[i] >= 90.0F) {
                                    if (signArrowPath == null) {
                                        signArrowPath = new Path();
                                    }
                                    signArrowPath.reset();
                                    signArrowPath.moveTo(arrowX, lowerY);
                                    signArrowPath.lineTo(arrowX - 7.0F, upperY);
                                    signArrowPath.lineTo(arrowX + 7.0F, upperY);
                                    signArrowPath.close();
                                    paint.setColor(-16733893);
                                    canvas.drawPath(signArrowPath, paint);
                                }
                            }
                        }
                    }
                    prevWarnX = cix;
                    prevWarnY = warnY;
                } else if (footerType == 4) {// NXFJ 双线
                    if (nearEnd && footerPermission != null && footerPermission.getNxfj() == 1) {
                        break;
                    }
                    if (!CommonUtils.isEmptyList(dualSeries)) {
                        Map<Integer, Float> firstSeries = dualSeries.get(0);
                        Map<Integer, Float> secondSeries = dualSeries.get(1);
                        if (firstSeries != null && secondSeries != null && firstSeries.size() > 0 && secondSeries.size() > 0) {
                            float firstValue;
                            if (firstSeries.containsKey(i)) {
                                firstValue = firstSeries.get(i).floatValue();
                            } else {
                                firstValue = 0.0F;
                            }
                            float secondValue;
                            if (secondSeries.containsKey(i)) {
                                secondValue = secondSeries.get(i).floatValue();
                            } else {
                                secondValue = 0.0F;
                            }
                            float bottomF = subBottom;
                            float spanHeight = bottomF - subTop;
                            float firstY = bottomF - firstValue * spanHeight / 100.0F;
                            float secondY = bottomF - spanHeight * secondValue / 100.0F;
                            float pointX = indexToX(i);
                            float lastX;
                            // Bar 0 seeds the previous points with its own values, so the first
                            // segment has zero length.
                            if (i == 0) {
                                prevSecondY = secondY;
                                prevPointY = firstY;
                                lastX = pointX;
                            } else {
                                lastX = prevPointX;
                            }
                            if (firstY > bottomF) {
                                firstY = bottomF;
                            }
                            if (secondY > bottomF) {
                                secondY = bottomF;
                            }
                            float lastFirstY = prevPointY > bottomF ? bottomF : prevPointY;
                            float lastSecondY = prevSecondY > bottomF ? bottomF : prevSecondY;
                            String color;
                            if (firstValue >= secondValue) {
                                paint.setColor(Color.parseColor("#ffff424a"));
                                color = "#ffff424a";
                            } else {
                                paint.setColor(Color.parseColor("#FF458CF5"));
                                color = "#FF458CF5";
                            }
                            paint.setStyle(Paint.Style.FILL);
                            if (dualBandPath == null) {
                                dualBandPath = new Path();
                            }
                            dualBandPath.reset();
                            dualBandPath.moveTo(pointX, firstY);
                            if (i >= 14) {
                                dualBandPath.lineTo(pointX, secondY);
                            }
                            if (lastFirstY != -1.0F) {
                                dualBandPath.quadTo(pointX, secondY, lastX, lastSecondY);
                                if (i < 14) {
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setColor(Color.parseColor("#ffff424a"));
                                    canvas.drawLine(pointX, firstY, lastX, lastFirstY, paint);
                                    paint.setColor(Color.parseColor("#FF458CF5"));
                                    canvas.drawLine(pointX, secondY, lastX, lastSecondY, paint);
                                } else {
                                    dualBandPath.lineTo(lastX, lastFirstY);
                                    dualBandPath.quadTo(lastX, lastFirstY, pointX, firstY);
                                }
                            }
                            if (i >= 14) {
                                dualBandPath.close();
                                canvas.drawPath(dualBandPath, paint);
                            }
                            // 两线交叉时补画交叉点前的一段
                            if (!prevDualColor.equals(color) && !"".equals(prevDualColor) && i > 14) {
                                float gap = firstY - secondY;
                                float lastGap = lastFirstY - lastSecondY;
                                float crossX = pointX - Math.abs(gap) * Math.abs(lastX - pointX)
                                        / (Math.abs(gap) + Math.abs(lastGap));
                                float crossY = firstY - Math.abs(lastGap) * Math.abs(gap)
                                        / (Math.abs(secondY - firstY) + Math.abs(lastGap));
                                if (lastX + 5.0F < crossX) {
                                    paint.setColor(Color.parseColor(prevDualColor));
                                    dualBandPath.moveTo(crossX, crossY);
                                    dualBandPath.quadTo(lastX, lastFirstY, crossX, crossY);
                                    dualBandPath.quadTo(lastX, lastSecondY, crossX, crossY);
                                    dualBandPath.close();
                                    canvas.drawPath(dualBandPath, paint);
                                }
                            }
                            prevPointY = firstY;
                            prevPointX = pointX;
                            prevSecondY = secondY;
                            prevDualColor = color;
                        }
                    }
                } else if (footerType == 12) {// DKQS
                    if (nearEnd && footerPermission != null && footerPermission.getDkqs() == 1) {
                        break;
                    }
                    // The previous bar's Y2 and Y3 decide the rising test for the segment that
                    // ends at this bar.
                    IElementData previous = entityData.elementAt(i - 1);
                    IElementData current = entityData.elementAt(i);
                    float pointX = indexToX(i);
                    dkqsPoints = drawDkqsSegment(dkqsMax, previous, current, dkqsPoints, canvas, pointX, subTop, subBottom);
                } else if (footerType == 13) {// DKDN
                    if (nearEnd && footerPermission != null && footerPermission.getDkdn() == 1) {
                        break;
                    }
                    dkdnPoints = drawDkdnChart(dkdnValues, entityData.elementAt(i), dkdnPoints, canvas,
                            indexToX(i), subTop, subBottom);
                } else if (footerType == 16 && isDataOverflow) {// QRFJ
                    if (nearEnd && (footerPermission == null || footerPermission.getQrfjup() == 1)) {
                        break;
                    }
                    drawQrfjBar(entityData.elementAt(i), canvas, indexToX(i), subTop, subBottom);
                } else if (footerType == 17) {// ZJDN 资金
                    if (nearEnd && (footerPermission == null || footerPermission.getZjdnup() == 1)) {
                        break;
                    }
                    if (floatByIndex != null && floatByIndex.size() > 0) {
                        float flowValue;
                        float valueRatio;
                        float zeroRatio;
                        if (floatByIndex.containsKey(i)) {
                            flowValue = floatByIndex.get(i).floatValue();
                            if (extremePair == null) {
                                extremePair = RangeCalculator.computeRange(floatByIndex, startIdx, lastIndex, 0.0F, 0.0F);
                            }
                            if (extremePair != null) {
                                valueRatio = (floatByIndex.get(i).floatValue() - extremePair.first.floatValue())
                                        / (extremePair.second.floatValue() - extremePair.first.floatValue());
                                zeroRatio = -extremePair.first.floatValue()
                                        / (extremePair.second.floatValue() - extremePair.first.floatValue());
                            } else {
                                valueRatio = 0.0F;
                                zeroRatio = 0.0F;
                            }
                        } else {
                            valueRatio = 0.0F;
                            zeroRatio = 0.0F;
                            flowValue = 0.0F;
                        }
                        // 正负切换处断开区块
                        boolean isSegmentStart;
                        boolean isSegmentEnd;
                        // Without a permission object, or with ZJDN limited, bars whose next index
                        // is within ten of the end close their run at once. Otherwise a run ends
                        // at the last visible bar or before a sign change. floatByIndex needs
                        // entries at i - 1 and i + 1 wherever those are read, or unboxing a null
                        // throws.
                        if (footerPermission != null && footerPermission.getZjdnup() != 1) {
                            if (lastIndex == startIdx) {
                                isSegmentStart = true;
                                isSegmentEnd = true;
                            } else {
                                isSegmentEnd = i == lastIndex
                                        || (floatByIndex.get(i + 1).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                                isSegmentStart = i == startIdx
                                        || (floatByIndex.get(i - 1).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                            }
                        } else {
                            int next = i + 1;
                            if (next >= entityData.size() - 10) {
                                isSegmentStart = lastIndex == startIdx || i == startIdx
                                        || (floatByIndex.get(i - 1).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                                isSegmentEnd = true;
                            } else if (lastIndex != startIdx) {
                                isSegmentEnd = i == lastIndex
                                        || (floatByIndex.get(next).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                                isSegmentStart = i == startIdx
                                        || (floatByIndex.get(i - 1).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                            } else {
                                isSegmentStart = true;
                                isSegmentEnd = true;
                            }
                        }
                        float bottomF = subBottom;
                        float spanHeight = bottomF - subTop;
                        float valueY = bottomF - valueRatio * spanHeight;
                        float zeroY = bottomF - zeroRatio * spanHeight;
                        float pointX = indexToX(i);
                        float pointY;
                        if (valueY > bottomF) {
                            pointY = bottomF;
                        } else {
                            pointY = valueY;
                        }
                        if (zeroY > bottomF) {
                            zeroY = bottomF;
                        }
                        String color = flowValue >= 0.0F ? "#F23030" : "#00A93B";
                        paint.setStyle(Paint.Style.FILL);
                        if (fundFlowPath == null) {
                            fundFlowPath = new Path();
                        }
                        if (fundFlowStartX == -1.0F) {
                            fundFlowStartX = pointX;
                        }
                        if (isSegmentStart) {
                            // A run starts on the zero line half a bar right of the previous point
                            // (or at this bar for the first one) and rises to the value.
                            fundFlowPath.moveTo(prevPointX == -1.0F ? pointX : prevPointX + barWidth / 2, zeroY);
                            fundFlowPath.lineTo(pointX, pointY);
                        } else {
                            fundFlowPath.quadTo(prevPointX, prevPointY, pointX, pointY);
                        }
                        if (isSegmentEnd) {
                            if (extremePair != null) {
                                if (extremePair.second.floatValue() >= 0.5F) {
                                    float lineY = bottomF - (0.5F - extremePair.first.floatValue())
                                            / (extremePair.second.floatValue() - extremePair.first.floatValue()) * spanHeight;
                                    drawLineSegment(fundFlowStartX, lineY, pointX, lineY, Color.parseColor("#FBB000"), 2.0F, canvas);
                                }
                                if (extremePair.second.floatValue() >= 1.5F) {
                                    float lineY = bottomF - (1.5F - extremePair.first.floatValue())
                                            / (extremePair.second.floatValue() - extremePair.first.floatValue()) * spanHeight;
                                    drawLineSegment(fundFlowStartX, lineY, pointX, lineY, Color.parseColor("#F64BA9"), 2.0F, canvas);
                                }
                            }
                            paint.setColor(Color.parseColor(color));
                            // The run closes back onto the zero line half a bar to the right,
                            // except at the last visible bar, then fills and resets the path for
                            // the next run.
                            fundFlowPath.lineTo(pointX + (i == lastIndex ? 0 : barWidth / 2), zeroY);
                            fundFlowPath.close();
                            canvas.drawPath(fundFlowPath, paint);
                            fundFlowPath.reset();
                            fundFlowStartX = pointX;
                        }
                        prevPointY = pointY;
                        prevPointX = pointX;
                    }
                } else if (footerType == 3) {// DYDN
                    if (nearEnd && footerPermission != null && footerPermission.getDydn() == 1) {
                        break;
                    }
                    String multivashowvalue = entityData.elementAt(i).getMultivashowvalue();
                    if (!CommonUtils.isEmpty(multivashowvalue)) {
                        float left = indexToX(i) - halfBarWidth;
                        Paint tagPaint = new Paint();
                        tagPaint.setStyle(Paint.Style.FILL);
                        tagPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_dydn_tag));
                        float bottomF = subBottom;
                        float topF = subTop;
                        int barColor;
                        int dotColor;
                        switch (multivashowvalue) {
                            case "1":
                                barColor = Color.parseColor("#A567EC");
                                dotColor = Color.parseColor("#BF91F7");
                                break;
                            case "2":
                                barColor = Color.parseColor("#458CF5");
                                dotColor = Color.parseColor("#6CA9EE");
                                break;
                            case "3":
                                barColor = Color.parseColor("#FFB000");
                                dotColor = Color.parseColor("#FDC654");
                                break;
                            case "4":
                                barColor = Color.parseColor("#FF424A");
                                dotColor = Color.parseColor("#FD7A88");
                                break;
                            case "5":
                                barColor = Color.parseColor("#F64BA9");
                                dotColor = Color.parseColor("#FF8BBB");
                                break;
                            default:
                                barColor = 0;
                                dotColor = 0;
                                break;
                        }
                        tagPaint.setColor(barColor);
                        float barTop = topF + StockDisplayUtils.fontHeight(tagPaint.getFontMetrics()) / 2;
                        canvas.drawRect(left, barTop, left + barWidth, bottomF, tagPaint);
                        RectF oval = new RectF();
                        oval.set(left,
                                topF + StockDisplayUtils.fontHeight(tagPaint.getFontMetrics()) / 2 - 5.0F,
                                barWidth + left,
                                topF + StockDisplayUtils.fontHeight(tagPaint.getFontMetrics()) / 2 + 5.0F);
                        tagPaint.setColor(dotColor);
                        canvas.drawOval(oval, tagPaint);
                    }
                } else if (footerType == 19) {// DBJJ
                    if (nearEnd && (footerPermission == null || footerPermission.getDbjj() == 1)) {
                        break;
                    }
                    int dbjjValue = entityData.elementAt(i).getDbjjValue();
                    float left = indexToX(i) - halfBarWidth;
                    Paint tagPaint = new Paint();
                    tagPaint.setStyle(Paint.Style.FILL);
                    tagPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_dydn_tag));
                    float bottomF = subBottom;
                    float topF = subTop;
                    int barColor;
                    int dotColor;
                    if (dbjjValue == 1) {
                        barColor = Color.parseColor("#A567EC");
                        dotColor = Color.parseColor("#BF91F7");
                    } else {
                        dotColor = 0;
                        barColor = 0;
                    }
                    tagPaint.setColor(barColor);
                    float barTop = topF + StockDisplayUtils.fontHeight(tagPaint.getFontMetrics()) / 2;
                    canvas.drawRect(left, barTop, left + barWidth, bottomF, tagPaint);
                    RectF oval = new RectF();
                    oval.set(left,
                            StockDisplayUtils.fontHeight(tagPaint.getFontMetrics()) / 2 + topF - 5.0F,
                            barWidth + left,
                            topF + StockDisplayUtils.fontHeight(tagPaint.getFontMetrics()) / 2 + 5.0F);
                    tagPaint.setColor(dotColor);
                    canvas.drawOval(oval, tagPaint);
                } else if (footerType == 7) {// MACD
                    int zeroY;
                    if (macdUpper > macdLower) {
                        zeroY = subTop + (int) (boundHeight * macdUpper / (macdUpper + macdLower));
                    } else {
                        zeroY = subBottom - (int) (boundHeight * macdLower / (macdUpper + macdLower));
                    }
                    paint.setColor(ImageUtil.getValueColor(Math.round(macdBars[i])));
                    float lineX = cix;
                    float heightF = boundHeight;
                    float total = macdUpper + macdLower;
                    canvas.drawLine(lineX, zeroY, lineX, zeroY - (int) (macdBars[i] * heightF / total), paint);
                    int deaY = zeroY - (int) (heightF * deaData[i] / total);
                    if (prevDeaY > 0) {
                        paint.setColor(colorD);
                        canvas.drawLine(lineX, deaY, prevDeaX, prevDeaY, paint);
                    }
                    int difY = zeroY - (int) (heightF * difData[i] / total);
                    if (prevDifY > 0) {
                        paint.setColor(colorK);
                        canvas.drawLine(lineX, difY, prevDifX, prevDifY, paint);
                    }
                    prevDifY = difY;
                    prevDeaX = cix;
                    prevDifX = cix;
                    prevDeaY = deaY;
                } else if (footerType == 2) {// 买卖点
                    float[] state = drawFzzjTrack(canvas, 100.0F, i, cix, highY, halfBarWidth, lowY,
                            buySellState1, buySellState2, subTop, subBottom);
                    buySellState1 = state[0];
                    buySellState2 = state[1];
                } else {// 成交量
                    long cjzb = getVoltotalMaxPrice();
                    if (cjzb <= 0L) {
                        cjzb = 0L;
                    }
                    if (cjzb > 0L) {
                        int voly = (int) (entityData.elementAt(i).getVol() * boundHeight / cjzb);
                        int boundary = subBottom - voly;
                        if (subBottom - boundary < 1) {
                            boundary = subBottom - 1;
                        }
                        paint.setStrokeWidth(0.0F);
                        if (val > 0.0F) {
                            paint.setColor(-16733893);
                            paint.setStyle(Paint.Style.FILL);
                            int barLeft = cix - halfBarWidth;
                            canvas.drawRect(barLeft, boundary, barLeft + 1 + barWidth - 2, subBottom, paint);
                        } else if (val < 0.0F) {
                            paint.setColor(-905168);
                            paint.setStyle(Paint.Style.FILL);
                            int barLeft = cix - halfBarWidth + 1;
                            boundary++;
                            canvas.drawRect(barLeft, boundary, barLeft + barWidth - 3, subBottom, paint);
                        } else {// 平盘 比较昨收
                            if (entityData.elementAt(i).getClose() - entityData.elementAt(i).getPreClose() >= 0.0F) {
                                paint.setColor(-905168);
                                paint.setStyle(Paint.Style.FILL);
                            } else {
                                paint.setColor(-16733893);
                                paint.setStyle(Paint.Style.FILL);
                            }
                            int barLeft = cix - halfBarWidth + 1;
                            canvas.drawRect(barLeft, boundary, barLeft + barWidth - 2, subBottom, paint);
                        }
                    }
                    paint.setStrokeWidth(lineWidth);
                }
            }
        }

        drawPopTag(canvas);
        // The DKQS bodies are drawn after all the bands, with a different inset, so they lie over
        // the DKQS lines. The latch is reset so the first bars are filtered again.
        for (int rowIdx = 0; rowIdx < ChartTypeManager.defaultFooterCount; rowIdx++) {
            if (ChartTypeManager.footerIndexes[rowIdx] == 12) {
                hasExtra = false;
                for (int dkqsIdx = startIdx; dkqsIdx <= lastIndex; dkqsIdx++) {
                    if (footerPermission != null && footerPermission.getDkqs() == 1 && dkqsIdx >= entityData.size() - 10) {
                        break;
                    }
                    int bandTop = chartRect2.bottom - drawMode * (ChartTypeManager.defaultFooterCount - rowIdx)
                            + DensityUtils.dip2px(getContext(), 24);
                    int bandBottom = chartRect2.bottom - drawMode * (ChartTypeManager.defaultFooterCount - rowIdx - 1)
                            - DensityUtils.dip2px(getContext(), 10);
                    drawDkqsBar(dkqsMax, entityData.elementAt(dkqsIdx), canvas, indexToX(dkqsIdx), bandTop, bandBottom);
                }
                paint.setStyle(Paint.Style.FILL);
            }
        }

        // A negative dataStatus shows the loading text ending just left of the first visible bar,
        // at mid-height of the price area.
        if (dataStatus < 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorAverage);
            paint.setStrokeWidth(0.0F);
            if (!isLoadingDone) {// 正在加载数据
                canvas.drawText(loadingText2, indexToX(startIdx) - paint.measureText(loadingText2),
                        chartRect2.top + chartAreaHeight / 2, paint);
            } else {
                canvas.drawText(loadingText, indexToX(startIdx) - paint.measureText(loadingText),
                        chartRect2.top + chartAreaHeight / 2, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0);
        canvas.drawRect(axisLabelRect, paint);
    }

    private boolean isHkMarket;

    private boolean showAverage = false;

    Runnable runnable;



    /**
     * Draws a leader line from the bar to a price box. The box sits two bars right of the bar, or
     * two bars plus the text width to the left when it would pass 5 px short of the right edge.
     * Type 2, the low label, moves the box one text height down so it hangs below the low. price
     * is formatted with the data's decimal places.
     */
    private void drawPriceLabel(long price, float x, float y, Canvas canvas, int type) {
        String priceStr = StockDisplayUtils.formatFloatDecimals(price, entityData.getPoint());
        float textWidth = paint.measureText(priceStr);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-6184014);
        float newX = x + barWidth * 2 + textWidth;
        int maxWidth = chartRect2.right - 5;
        float endX;
        if (newX >= maxWidth) {
            endX = x - barWidth * 2 - textWidth;
            canvas.drawLine(x, y, endX, y, paint);
        } else {
            endX = x + barWidth * 2;
            canvas.drawLine(x, y, endX + textWidth, y, paint);
        }
        if (type == 2) {
            y = y + fontHeight;
        }
        paint.setColor(-1868454990);
        canvas.drawRect(endX, y, endX + textWidth + 2, y - fontHeight, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(priceStr, endX + 1, y - 6, paint);
    }


    /**
     * Single-day time-share drawing. The closes become a line scaled into chartAreaHeight, with a
     * gradient fill beneath when the shared paint exists. The average line is drawn when enabled.
     * A volume line drops from each bar's x, drawMode tall at the window's largest volume,
     * coloured by the change against the previous close (the first point against the day's last
     * close).
     */
    private void drawTimeLine(Canvas canvas) {
        paint.setAntiAlias(true);
        int priceRange = getMaxSubMin();
        int prevScreenY = -1, prevX = -1, prevAvgY = -1;

        for (int i = 0; i < entityData.size(); i++) {
            int screenX = indexToX(i);
            long closePrice = getMaxPrice() == getMinPrice()
                    ? chartAreaHeight / 2
                    : (long) ((entityData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight) / priceRange;
            int screenY = chartRect2.top + chartAreaHeight - (int) closePrice;

            if (prevScreenY > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(upColor);
                canvas.drawLine(screenX, screenY, prevX, prevScreenY, paint);
            }

            if (sharedPaint != null && prevScreenY > 0) {
                Path path = getRtPath();
                path.moveTo(prevX + 1, prevScreenY + 1);
                path.lineTo(screenX + 1, screenY + 1);
                path.lineTo(screenX + 1, chartRect2.top + chartAreaHeight);
                path.lineTo(prevX + 1, chartRect2.top + chartAreaHeight);
                path.close();
                canvas.drawPath(path, sharedPaint);
            }

            long avgPrice = entityData.elementAt(i).getAverage();
            if (isShowAverageLine && avgPrice > 0) {
                // outside the HK market the average is kept at ten times the price scale
                long avgOffset;
                if (isHkMarket) {
                    avgOffset = (long) (avgPrice - getMinPrice());
                    if (avgOffset < 0 && avgPrice > 0) avgOffset = 0;
                    avgOffset = avgOffset * chartAreaHeight / priceRange;
                } else {
                    // Example for a non-HK market: min 100, average 1050, height 200 and range 20
                    // give an offset of 50, scaled to 500, and divided by 10 to 50 px above the
                    // bottom, the same as a price of 105.
                    avgOffset = (long) (avgPrice - getMinPrice() * 10);
                    if (avgOffset < 0 && avgPrice > 0) avgOffset = 0;
                    avgOffset = avgOffset * chartAreaHeight / priceRange;
                }

                int avgY;
                if (isHkMarket) {
                    avgY = (int) (chartAreaHeight - avgOffset) + chartRect2.top;
                } else {
                    avgY = (int) (chartAreaHeight - avgOffset / 10) + chartRect2.top;
                }

                // Average points above the area's top are pulled down onto it.
                if (prevAvgY > 0) {
                    if (avgY > 0) {
                        avgY = (avgY < chartRect2.top ? chartRect2.top : avgY);
                    }
                    if (prevAvgY > 0) {
                        prevAvgY = (prevAvgY < chartRect2.top ? chartRect2.top : prevAvgY);
                    }
                    paint.setColor(downColor);
                    canvas.drawLine(screenX, avgY, prevX, prevAvgY, paint);
                }
                prevAvgY = avgY;
            }

            paint.setStrokeWidth(0);
            if (i == 0) {
                paint.setColor(StockDisplayUtils.colorForIntValue(
                        (int) (entityData.elementAt(i).getClose() - entityData.lastClosePrice())));
            } else {
                paint.setColor(StockDisplayUtils.colorForIntValue(
                        (int) (entityData.elementAt(i).getClose() - entityData.elementAt(i - 1).getClose())));
            }

            long volume = entityData.elementAt(i).getVol();
            if (volume > 0) {
                // Market "8" keeps a non-zero volume line at least 2 px tall.
                float volHeight = chartRect2.bottom - (float) volume * drawMode / getVoltotalMaxPrice();
                if (entityData.stockMarkt().equals("8") && chartRect2.bottom - volHeight < 2) {
                    volHeight = chartRect2.bottom - 2;
                }
                canvas.drawLine(screenX, volHeight, screenX, chartRect2.bottom, paint);
            }

            prevX = screenX;
            prevScreenY = screenY;
        }
    }


    /**
     * Writes the selected bar's close and average and its date and time along the top. Outside
     * fund and HK-ETF markets the average is brought to the price scale as avg / 10 plus
     * StockDisplayUtils.roundUpDigit(avg). With autoScroll the selected bar is also pushed to the
     * activity.
     */
    private void drawHeaderInfo(Canvas canvas) {
        int decimals = entityData.getPoint();
        long closePrice = entityData.elementAt(selectedIndex).getClose();
        long avgPrice = entityData.elementAt(selectedIndex).getAverage();
        if (!MarketTypeUtil.isFundOrHkEtfMarket(entityData.stockMarkt())) {
            avgPrice = StockDisplayUtils.roundUpDigit(avgPrice) + avgPrice / 10;
        }
        if (autoScroll) {
            ((SystemBasicImageActivity) activity).setCurData(entityData.elementAt(selectedIndex));
        }

        int xPos = chartRect2.left;
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Rect headerRect = new Rect();
        headerRect.top = 0;
        headerRect.left = chartRect2.left;
        headerRect.bottom = chartRect2.top - 5;
        headerRect.right = chartRect2.right;
        paint.setColor(upColor);

        String closeStr = StockDisplayUtils.formatFloatDecimals(closePrice, decimals);
        String avgStr = StockDisplayUtils.formatFloatDecimals(avgPrice, decimals);
        StockDisplayUtils.drawTextIfNotEmpty("分时:", headerRect.left, headerRect.bottom, paint, canvas);
        int xOffset = (int) (headerRect.left + paint.measureText("分时:") + 5);
        StockDisplayUtils.drawTextIfNotEmpty(closeStr, xOffset, headerRect.bottom, paint, canvas);
        xOffset = (int) (xOffset + paint.measureText(closeStr) + 10);
        paint.setColor(downColor);
        StockDisplayUtils.drawTextIfNotEmpty("均线:", xOffset, headerRect.bottom, paint, canvas);
        xOffset = (int) (xOffset + paint.measureText("均线:") + 5);
        StockDisplayUtils.drawTextIfNotEmpty(avgStr, xOffset, headerRect.bottom, paint, canvas);
        paint.setColor(0xFF000000);
        String timestampStr = StockDisplayUtils.formatDateTime(entityData.elementAt(selectedIndex).getTimestamp());
        if (timestampStr != null && !"".equals(timestampStr)) {
            StockDisplayUtils.drawTextIfNotEmpty(timestampStr,
                    headerRect.right - (int) paint.measureText(timestampStr), headerRect.bottom, paint, canvas);
        }
    }


    /**
     * Left-axis labels for the time-share chart. With gridCount 6, labels 0–2 take the rising
     * colour, 3 the neutral colour and 4–6 the falling colour. Below them come the largest volume
     * and its unit: "万", "亿", or "0" when formatChineseUnit adds neither. Outside overseas markets
     * the volume is first divided by 100, with roundUpDigit applied to a tenth of it.
     */
    private void drawAxisLabels(Canvas canvas) {
        float maxPrice = getMaxPrice();
        float minPrice = getMinPrice();
        paint.setColor(-905168);

        for (int i = 0; i <= gridCount; i++) {
            int yPos = chartRect2.top + chartAreaHeight * i / gridCount + fontHeight / 2 - 6;
            if (i < gridCount / 2) {
                paint.setColor(-905168);
                if (i == 0) yPos = chartRect2.top + fontHeight - 6;
            } else if (i != gridCount / 2) {
                paint.setColor(-16733893);
                if (i == gridCount) yPos = chartRect2.top + chartAreaHeight;
            } else {
                paint.setColor(colorAverage);
            }
            float price = maxPrice - (maxPrice - minPrice) * i / gridCount;
            String priceStr = StockDisplayUtils.formatFloatDecimals(price, entityData.getPoint());
            int xPos = leftTextX(axisLabelRect, priceStr);
            StockDisplayUtils.drawTextIfNotEmpty(priceStr, xPos, yPos, paint, canvas);
        }

        paint.setColor(colorAverage);
        long volumeMax = getVoltotalMaxPrice();
        if (!MarketTypeUtil.isOverseasStock(entityData.stockMarkt())) {
            volumeMax = StockDisplayUtils.roundUpDigit(volumeMax / 10) + volumeMax / 100;
        }
        String volStr = StockDisplayUtils.formatChineseUnit(volumeMax);
        String unit = "万";
        if (volStr.contains("万")) {
            volStr = volStr.replace("万", "");
        } else if (volStr.contains("亿")) {
            volStr = volStr.replace("亿", "");
            unit = "亿";
        } else {
            unit = "0";
        }
        StockDisplayUtils.drawTextIfNotEmpty(volStr, leftTextX(axisLabelRect, volStr),
                chartRect2.bottom - drawMode + fontHeight - 6, paint, canvas);
        StockDisplayUtils.drawTextIfNotEmpty(unit, leftTextX(axisLabelRect, unit),
                chartRect2.bottom - 2, paint, canvas);
    }


    /**
     * Right-axis percent labels running from +r at the top through 0 at the middle to -r at the
     * bottom, where r is the maximum's change against the previous close times 100000. With
     * gridCount 6, label i shows r - r * i / 3.
     */
    private void drawPercentAxis2(Canvas canvas) {
        float maxPrice = getMaxPrice();
        long prevClose = entityData.lastClosePrice();
        float percentRange = prevClose > 0 ? (maxPrice - prevClose) * 100 * 1000 / prevClose : 0;

        for (int i = 0; i <= gridCount; i++) {
            int yPos = chartRect2.top + chartAreaHeight * i / gridCount + fontHeight / 2 - 6;
            float percent = percentRange - percentRange * i / (gridCount / 2);
            if (i < gridCount / 2) {
                if (i == 0) yPos = chartRect2.top + fontHeight - 4;
                paint.setColor(-905168);
            } else if (i != gridCount / 2) {
                paint.setColor(-16733893);
                if (i == gridCount) yPos = chartRect2.top + chartAreaHeight - 2;
            } else {
                paint.setColor(colorAverage);
            }
            String percentStr = StockDisplayUtils.formatPercentNoSign((long) percent);
            float xPos = chartRect2.right - paint.measureText(percentStr);
            StockDisplayUtils.drawTextIfNotEmpty(percentStr, xPos, yPos, paint, canvas);
        }
    }


    /**
     * Fills a column narrowed by 4 px on each side between the two rows, in a marker colour when
     * the SWD value is 1 and a pale colour otherwise.
     */
    private void drawSwdMarker(IElementData data, Canvas canvas, float x, float toY, float fromY) {
        float startX = x - (barWidth >> 1) + 4;
        float endX = x + (barWidth >> 1) - 4;
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(data.getSWDValue() == 1 ? "#99F64BA9" : "#F6F6F6"));
        canvas.drawRect(startX, toY, endX, fromY, paint);
    }


    /**
     * Draws the SK projection when clampToEnd is set, there are more than six bars and the index
     * is at least 6. toY is the area's top and fromY its height. A bar before the last joins its
     * SK value to the next bar's; the last bar projects three more segments from series 1 to 3 of
     * SkValueHolder.skValueMap, each two half-widths further right. The last ten bars are skipped
     * when getSk() is 1.
     */
    private void drawSkTarget(Canvas canvas, int ii, float fromX, float toY, float fromY, float maxSubMin, int KLineWidthDiv2, float heightY) {

        if (entityData == null || !clampToEnd || entityData.size() <= 6 || ii < 6) {
            return;
        }
        if (mainTargetData != null && mainTargetData.getSk() == 1 && ii >= entityData.size() - 10) {
            return;
        }
        float dq_price = SkValueHolder.skValueMap.get(0).get(ii).floatValue();
        float dingdian_price = 0, dixia_price = -1, houtian_price, dayingxian_price;
        if (ii < entityData.size() - 1) {
            dingdian_price = SkValueHolder.skValueMap.get(0).get(ii + 1).floatValue();
            houtian_price = -1;
            dayingxian_price = -1;
        } else {
            dixia_price = SkValueHolder.skValueMap.get(1).get(entityData.size() - 1).floatValue();
            houtian_price = SkValueHolder.skValueMap.get(2).get(entityData.size() - 1).floatValue();
            dayingxian_price = SkValueHolder.skValueMap.get(3).get(entityData.size() - 1).floatValue();
        }
        float bottom = toY + fromY;
        float y1 = bottom - (dq_price - getMinPrice()) * fromY / maxSubMin;
        float y2 = bottom - (dingdian_price - getMinPrice()) * fromY / maxSubMin;

        LogUtil.debug("skTest", "明天：" + dixia_price + "后天：" + houtian_price + "大后天：" + dayingxian_price);
        Paint paint = new Paint();
        paint.setColor(colorMa10);
        paint.setStrokeWidth(lineWidth);
        if (ii < entityData.size() - 1) {
            canvas.drawLine(fromX, y1, fromX + KLineWidthDiv2 * 2, y2, paint);
        } else {
            float y3 = bottom - (dixia_price - getMinPrice()) * fromY / maxSubMin;
            float y4 = bottom - (houtian_price - getMinPrice()) * fromY / maxSubMin;
            float y5 = bottom - (dayingxian_price - getMinPrice()) * fromY / maxSubMin;
            canvas.drawLine(fromX, y1, fromX + KLineWidthDiv2 * 2, y3, paint);
            canvas.drawLine(fromX + KLineWidthDiv2 * 2, y3, fromX + KLineWidthDiv2 * 4, y4, paint);
            canvas.drawLine(fromX + KLineWidthDiv2 * 4, y4, fromX + KLineWidthDiv2 * 6, y5, paint);
        }
    }



    /**
     * Plain moving average over `period` values, summed afresh for each index; the first period -
     * 1 entries are -1.
     */
    private double[] simpleMovingAverage(double[] sourceData, int period) {
        double[] result = new double[sourceData.length];

        for (int i = 0; i < sourceData.length; i++) {
            if (i < period - 1) {
                result[i] = -1; // Indicates no data available
                continue;
            }
            double total = 0;
            for (int k = i - period + 1; k <= i; k++) {
                total += sourceData[k];
            }
            result[i] = total / period;
        }
        return result;
    }


    /**
     * A pinch zooms by one step per move event: wider apart zooms in, closer together zooms out,
     * and an unchanged distance does nothing. The new distance then becomes the reference.
     */
    private void handleScale(MotionEvent xyDown_oldDist) {
        float newDist = spacing(xyDown_oldDist);
        if (newDist > scaleFactor) {
            zoomKLine(1);
        } else if (newDist < scaleFactor) {
            zoomKLine(-1);
        }
        scaleFactor = newDist;
    }


    /**
     * Sums the positive close-to-close changes over the last para steps ending at ii. ii must be
     * at least para, so that index ii - para is valid. With closes 10, 12, 11, 14, para 3 and ii
     * 3, the changes 2, -1 and 3 give 5.
     */
    private static int sumRises(int para, int ii, long[] closes) {
        int sum = 0;
        for (int i = 0; i <= para - 1; i++) {
            int jj = ii - i;
            int result = (int) (closes[jj] - closes[jj - 1]);
            if (result > 0) {
                sum += result;
            }
        }
        return sum;
    }


    /**
     * Returns the falls as a positive number; for the example above that is 1.
     */
    private static int sumFalls(int para, int ii, long[] closes) {
        int sum = 0;
        for (int i = 0; i <= para - 1; i++) {
            int jj = ii - i;
            int result = (int) (closes[jj] - closes[jj - 1]);
            if (result < 0) {
                sum += result;
            }
        }
        return -sum;
    }


    private void redrawArea(int left, int top, int right, int bottom) {
        onDragScroll(left, top, right, bottom);
    }


    /**
     * Inverse of indexToX. In K-line mode it is (x - left - barWidth / 2) / barWidth + startIndex,
     * so left 10, barWidth 8, startIndex 100 and x 38 give 103. Modes 20 and 50 map the width to
     * capability() + 1 slots, and unknown modes return -1.
     */
    private int xToIndex(int x) {
        switch (displayMode) {
            case 0:
                return (x - chartRect2.left) * entityData.capability() / chartRect2.width();
            case 1:
                return (x - chartRect2.left - barWidth / 2) / barWidth + startIndex;
            case 50:
                return (x - chartRect2.left) * (entityData.capability() + 1) / chartRect2.width();
            case 20:
                return (x - chartRect2.left) * (entityData.capability() + 1) / chartRect2.width();
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                return (x - chartRect2.left) * entityData.capability() / chartRect2.width();
            default:
                return -1;
        }
    }


    /**
     * BIAS is (close - ma) / ma * 10000, rounded, so close 105 with ma 100 gives 500. The first
     * period - 1 entries are -1.
     */
    private int[] biasValues(double[] closes, double[] ma, int period) {
        int dataCount = closes.length;
        int[] biasResult = new int[dataCount];
        for (int i = 0; i < dataCount; i++) {
            if (i < period - 1) {
                biasResult[i] = -1;
                continue;
            }
            double biasValue = closes[i] - ma[i];
            double biasPercentage = biasValue / ma[i];
            biasResult[i] = (int) Math.round(biasPercentage * 100 * 100);
        }
        return biasResult;
    }


    /**
     * CCI from the typical price (H + L + C) / 3, its moving average and its mean deviation over
     * `para` bars. The result is cciCache when that is set and null for no data.
     */
    private Map<String, int[]> buildCciMap(int para) {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (cciCache != null) {
            return cciCache;
        }
        int dataCount = entityData.size();
        long[] closePrices = new long[dataCount];
        double[] avgPrices = new double[dataCount];
        double[] typicalPrices = new double[dataCount];
        for (int i = 0; i < dataCount; i++) {
            closePrices[i] = entityData.elementAt(i).getClose();
            typicalPrices[i] = (entityData.elementAt(i).getHigh() + entityData.elementAt(i).getLow() + entityData.elementAt(i).getClose()) / 3.0;
        }
        double[] avg14 = simpleMovingAverage(typicalPrices, para);
        double[] avgMD = meanDeviation(typicalPrices, avg14, para);
        Map<String, int[]> result = new HashMap<>();
        int[] cci = cciValues(typicalPrices, avg14, avgMD, para);
        result.put("cci", cci);
        return result;
    }


    /**
     * CCI is (tp - sma) / (0.015 * md) * 100, rounded: tp 110, sma 100 and md 5 give 13333. The
     * first para - 1 entries are 0.
     */
    private int[] cciValues(double[] closes, double[] sma, double[] mdi, int para) {
        int dataCount = closes.length;
        int[] cciResult = new int[dataCount];
        for (int i = 0; i < dataCount; i++) {
            if (i < para - 1) {
                cciResult[i] = 0;
                continue;
            }
            double cci = (closes[i] - sma[i]) / (mdi[i] * 0.015);
            cciResult[i] = (int) Math.round(cci * 100);
        }
        return cciResult;
    }


    /**
     * Returns the first colour when rhi ≤ llr, the second otherwise. drawDkqsBar passes Y3 and Y2,
     * so a bar with Y3 ≤ Y2 gets the first.
     */
    private int pickColor(float rhi, float llr) {
        return rhi <= llr ? Color.parseColor("#00A93B") : Color.parseColor("#FF9900");
    }


    /**
     * Builds three BIAS series for the periods in biasParams[0..2], stored under the keys "bias6",
     * "bias12" and "bias24" whatever the periods are.
     */
    private Map<String, int[]> getBias() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (biasCache != null) {
            return biasCache;
        }
        int dataCount = entityData.size();
        double[] closePrices = new double[dataCount];
        for (int i = 0; i < dataCount; i++) {
            closePrices[i] = entityData.elementAt(i).getClose();
        }
        int biasPeriod1 = Integer.parseInt(biasParams[0]);
        int biasPeriod2 = Integer.parseInt(biasParams[1]);
        int biasPeriod3 = Integer.parseInt(biasParams[2]);
        double[] ma1 = simpleMovingAverage(closePrices, biasPeriod1);
        double[] ma2 = simpleMovingAverage(closePrices, biasPeriod2);
        double[] ma3 = simpleMovingAverage(closePrices, biasPeriod3);
        Map<String, int[]> result = new HashMap<>();
        int[] bias1 = biasValues(closePrices, ma1, biasPeriod1);
        int[] bias2 = biasValues(closePrices, ma2, biasPeriod2);
        int[] bias3 = biasValues(closePrices, ma3, biasPeriod3);
        result.put("bias6", bias1);
        result.put("bias12", bias2);
        result.put("bias24", bias3);
        return result;
    }

    private int minuteDividerWidth;

    private Rect chartRect1;

    private Rect chartRect3;

    private boolean isLong = false;

    private boolean isAndable;

    private int isDKTestUser = 1;

    private long fixedMaxVolume;



    /**
     * BOLL: the middle line is movingAverage(close, period - 1), and the bands are middle ± div
     * times the standard deviation around the period average, rounded. period comes from
     * bollParams[0] and div from bollParams[1]. The first period - 1 band entries are -1. The
     * result is bollData when that is set and null for no data.
     */
    private Map<String, float[]> getBollData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (bollData != null) {
            return bollData;
        }
        long[] closes = new long[entityData.size()];
        for (int i = 0; i < closes.length; i++) {
            IElementData entityData = this.entityData.elementAt(i);
            closes[i] = entityData.getClose();
        }
        Map<String, float[]> result = new HashMap<String, float[]>();
        int period = Integer.parseInt(bollParams[0]);
        int div = Integer.parseInt(bollParams[1]);
        long[] close = closes;
        double[] ds = standardDeviation(close, movingAverage(close, period), period);
        float[] boll = movingAverage(close, period - 1);
        float[] upBoll = new float[ds.length];
        float[] lowBoll = new float[ds.length];
        for (int i = 0; i < ds.length; i++) {
            if (i < (period - 1)) {
                upBoll[i] = -1;
                lowBoll[i] = -1;
            } else {
                upBoll[i] = boll[i] + Math.round(div * ds[i]);
                lowBoll[i] = boll[i] - Math.round(div * ds[i]);
            }
        }
        result.put("midBoll", boll);
        result.put("upBoll", upBoll);
        result.put("lowBoll", lowBoll);
        return result;
    }


    /**
     * Keys "5", "10" and "30" hold averages for the periods in maParams[0..2] whatever those are;
     * "21" and "6" always hold 21- and 6-bar averages. The result is averageCache when that is set
     * and null for no data.
     */
    private Map<String, float[]> getInitAverageData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (averageCache != null) {
            return averageCache;
        }
        int size = entityData.size();
        long[] closes = new long[size];
        for (int i = 0; i < closes.length; i++) {
            IElementData entityData = this.entityData.elementAt(i);
            closes[i] = entityData.getClose();
        }
        Map<String, float[]> result = new HashMap<String, float[]>();
        result.put("5", movingAverage(closes, Integer.parseInt(maParams[0])));
        result.put("10", movingAverage(closes, Integer.parseInt(maParams[1])));
        result.put("30", movingAverage(closes, Integer.parseInt(maParams[2])));
        result.put("21", movingAverage(closes, 21));
        result.put("6", movingAverage(closes, 6));
        return result;
    }


    /**
     * MACD: two EMAs with α = 2 / (n + 1), seeded with the first close, so n = 12 gives 2/13. diff
     * is their difference, dea an EMA of diff over macdParams[2], and macd = 2 * (diff - dea).
     * Each guard reduces to a non-zero check on the new input, so a zero close or diff leaves that
     * entry at 0.
     */
    private Map<String, float[]> getInitMacdData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (macdData != null) {
            return macdData;
        }
        int size = entityData.size();
        long[] closes = new long[size];
        for (int i = 0; i < entityData.size(); i++) {
            IElementData entityData = this.entityData.elementAt(i);
            closes[i] = entityData.getClose();
        }
        float[] diff = new float[size];
        float[] dea = new float[size];
        float[] macd = new float[size];
        float[] shortEma = new float[size];
        float[] longEma = new float[size];
        Map<String, float[]> result = new HashMap<String, float[]>();
        shortEma[0] = closes[0];
        longEma[0] = closes[0];
        float ps = 2.0f / (Float.parseFloat(macdParams[0]) + 1);
        float pl = 2.0f / (Float.parseFloat(macdParams[1]) + 1);
        for (int i = 1; i < size; i++) {
            if ((shortEma[i - 1] + (closes[i] - shortEma[i - 1]) != 0)) {
                shortEma[i] = ps * closes[i] + (1 - ps) * shortEma[i - 1];
            }
            if ((longEma[i - 1] + (closes[i] - longEma[i - 1]) != 0)) {
                longEma[i] = pl * closes[i] + (1 - pl) * longEma[i - 1];
            }
        }
        for (int i = 0; i < size; i++) {
            if ((shortEma[i] - longEma[i] != 0)) {
                diff[i] = shortEma[i] - longEma[i];
            }
        }
        if (diff[0] != 0) {
            dea[0] = diff[0];
        }
        int period = Integer.parseInt(macdParams[2]);
        for (int i = 1; i < size; i++) {
            if ((dea[i - 1] + (diff[i] - dea[i - 1]) != 0)) {
                dea[i] = (float) (dea[i - 1] + (double) (diff[i] - dea[i - 1]) * 2.0 / (period + 1));
            }
        }
        for (int i = 0; i < size; i++) {
            if ((diff[i] - dea[i] != 0)) {
                macd[i] = (float) (2 * (diff[i] - dea[i]));
            }
        }
        result.put("diff", diff);
        result.put("dea", dea);
        result.put("macd", macd);
        return result;
    }


    /**
     * In K-line mode the window maximum from computeBounds; otherwise the data's own maximum.
     */
    private float getMaxPrice() {
        if (displayMode == 1) {
            return fixedMaxPrice;
        }
        return entityData.maxPrice();
    }


    /**
     * The price span truncated to an int, so a span below 1 becomes 0, and 0 becomes 1 so callers
     * can divide by it. Max 100.7 and min 100 give 1.
     */
    private int getMaxSubMin() {
        int maxSubMinPrice = (int) (getMaxPrice() - getMinPrice());
        if (maxSubMinPrice == 0) {
            maxSubMinPrice = 1;
        }
        return maxSubMinPrice;
    }


    private float getMinPrice() {
        if (displayMode == 1) {
            return fixedMinPrice;
        }
        return entityData.minPrice();
    }


    /**
     * Three RSI series for the periods in rsiParams[0..2], keyed "rsi6", "rsi12" and "rsi24". A
     * period longer than the data makes computeRsi return null for that key.
     */
    private Map<String, int[]> getRSIData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (rsiData != null) {
            return rsiData;
        }
        long[] closes = new long[entityData.size()];
        for (int i = 0; i < entityData.size(); i++) {
            IElementData entityData = this.entityData.elementAt(i);
            closes[i] = entityData.getClose();
        }
        Map<String, int[]> result = new HashMap<String, int[]>();
        result.put("rsi6",
                computeRsi(Integer.parseInt(rsiParams[0]), closes));
        result.put("rsi12",
                computeRsi(Integer.parseInt(rsiParams[1]), closes));
        result.put("rsi24",
                computeRsi(Integer.parseInt(rsiParams[2]), closes));
        return result;
    }


    /**
     * The gradient fill under the time-share line is held in a static field, so all instances
     * share the one built from the first chartRect2 they see. clearPaintCache and resetCoords drop
     * it for rebuilding. The three gradient stops have the same colour.
     */
    private Paint getRTLinearPaint() {
        if (sharedPaint == null && this.chartRect2 != null) {
            sharedPaint = new Paint();
            LinearGradient lg = new LinearGradient(0, chartRect2.top, 0,
                    chartRect2.top + chartRect2.height() * 6 / 9, new int[]{
                    0x140B6AE4, 0x140B6AE4, 0x140B6AE4}, null,
                    Shader.TileMode.CLAMP);
            sharedPaint.setShader(lg);
            sharedPaint.setStyle(Paint.Style.FILL);
            sharedPaint.setAlpha(230);
        }
        return sharedPaint;
    }


    /**
     * Reuses fillPath, resetting it on each call after the first.
     */
    private Path getRtPath() {
        if (fillPath == null) {
            fillPath = new Path();
        } else {
            fillPath.reset();
        }
        return fillPath;
    }


    /**
     * In K-line mode the window's largest volume from computeBounds; otherwise the data's own
     * maximum.
     */
    private long getVoltotalMaxPrice() {
        if (displayMode == 1) {
            return fixedMaxVolume;
        }
        return entityData.maxVol();
    }


    /**
     * True range uses the same bar's close: max(H - L, |H - C|, |L - C|). A move up counts when it
     * beats the move down, and a move down counts when it beats the kept up value. Both sums run
     * over `period` bars (growing before that), and PDI and MDI are sum * 10000 / true-range sum.
     * adx is a running mean of |mdi - pdi| * 100 / (mdi + pdi) for the first five bars, then a
     * period-length sum divided by period.
     */
    private Map<String, int[]> computeDmi(int period) {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (dmaCache != null) {
            return dmaCache;
        }
        int size = entityData.size();
        double[] trueRange = new double[size];
        double[] positiveDirectionIndicator = new double[size];
        double[] negativeDirectionIndicator = new double[size];
        for (int i = 0; i < size; ++i) {
            double high = (double) entityData.elementAt(i).getHigh();
            double low = (double) entityData.elementAt(i).getLow();
            double close = (double) entityData.elementAt(i).getClose();
            trueRange[i] = Math.max(high - low, Math.abs(high
                    - close));
            trueRange[i] = Math.max(trueRange[i], Math.abs(low
                    - close));
            if (i != 0) {
                double tempValue1 = high
                        - (double) entityData.elementAt(i - 1).getHigh();
                double tempValue2 = (double) entityData.elementAt(i - 1).getLow()
                        - low;
                if (tempValue1 > 0 && tempValue1 > tempValue2) {
                    positiveDirectionIndicator[i] = tempValue1;
                } else {
                    positiveDirectionIndicator[i] = 0.0;
                }
                if (tempValue2 > 0 && positiveDirectionIndicator[i] < tempValue2) {
                    negativeDirectionIndicator[i] = tempValue2;
                } else {
                    negativeDirectionIndicator[i] = 0.0;
                }
            } else {
                positiveDirectionIndicator[i] = 0.0;
                negativeDirectionIndicator[i] = 0.0;
            }
        }
        int[] pdi = new int[size];
        int[] mdi = new int[size];
        double pdiSum = 0.0;
        double mdiSum = 0.0;
        double trSum = 0.0;
        for (int i = 0; i < size; ++i) {
            if (i < period - 1) {
                pdiSum += positiveDirectionIndicator[i];
                mdiSum += negativeDirectionIndicator[i];
                trSum += trueRange[i];
            } else {
                pdiSum = 0.0;
                mdiSum = 0.0;
                trSum = 0.0;
                for (int j = i - period + 1; j <= i; j++) {
                    pdiSum += positiveDirectionIndicator[j];
                    mdiSum += negativeDirectionIndicator[j];
                    trSum += trueRange[j];
                }
            }
            pdi[i] = (int) Math
                    .round(pdiSum * 100.0 / trSum * 100.0);
            mdi[i] = (int) Math
                    .round(mdiSum * 100.0 / trSum * 100.0);
        }
        int[] adx = new int[size];
        double adxSum = 0.0;
        for (int i = 0; i < size; ++i) {
            if (i < 5) {
                if ((mdi[i] + pdi[i]) != 0) {
                    adxSum += Math.abs(mdi[i]
                            - pdi[i]) * 100 / (mdi[i] + pdi[i]);
                }
                adx[i] = (int) Math.round(adxSum / (i + 1) * 100.0);
            } else {
                adxSum = 0.0;
                for (int j = i - period + 1; j <= i; j++) {
                    if ((mdi[i] + pdi[i]) != 0) {
                        adxSum += Math.abs(mdi[i]
                                - pdi[i]) * 100 / (mdi[i] + pdi[i]);
                    }
                }
                adx[i] = (int) Math.round(adxSum / period * 100.0);
            }
        }
        Map<String, int[]> result = new HashMap<String, int[]>();
        result.put("pdi", pdi);
        result.put("mdi", mdi);
        result.put("adx", adx);
        return result;
    }


    /**
     * Right-aligns text 4 px inside the rectangle's right edge.
     */
    private int rightTextX(Rect rect, String str) {
        return rect.right - 4 - (int) paint.measureText(str);
    }


    /**
     * Labels start 5 px inside the left edge, whatever their length.
     */
    private int leftTextX(Rect rect, String str) {
        return rect.left + 5;
    }


    /**
     * Picks the axis colour from the global skin mode: mode 1 gets the first value, any other mode
     * the second.
     */
    private void updateSkinColor() {
        if (MyApplication.SKIN_MODE == 1) {
            axisColor = 0xFF12141C;
        } else {
            axisColor = 0xFFECF0F4;
        }
    }


    /**
     * RSI is gain * 10000 / (gain + loss) over `period` steps, so gains of 5 and losses of 1 give
     * 8333. A flat window gives 0, and the first period entries are -1. Returns null for null
     * input or a period longer than the data.
     */
    private static int[] computeRsi(int period, long[] closes) {
        if (closes == null || period > closes.length) {
            return null;
        }
        int[] results = new int[closes.length];
        for (int i = 0; i < period; i++) {
            results[i] = -1;
        }
        for (int i = period; i < closes.length; i++) {
            int gain = sumRises(period, i, closes);
            int loss = sumFalls(period, i, closes);
            int total = gain + loss;
            if (total == 0) {
                results[i] = 0;
            } else {
                results[i] = (int) (gain * 100L * 100L / total);
            }
        }
        return results;
    }


    /**
     * Mean of |x - ma[i]| over the `period` values ending at i; the first period - 1 entries are
     * -1.
     */
    private double[] meanDeviation(double[] closes, double[] ma, int period) {
        double[] mads = new double[closes.length];
        for (int i = 0; i < closes.length; i++) {
            double base = ma[i];
            if (i < (period - 1)) {
                mads[i] = -1;
            } else {
                double sum = 0;
                int len = i;
                for (int j = i - period; ++j <= len; ) {
                    sum += Math.abs(closes[j] - base);
                }
                mads[i] = sum / period;
            }
        }
        return mads;
    }


    /**
     * 标准差
     *
     * @param closes
     * @param ma     均线
     * @return
     */
    private double[] standardDeviation(long[] closes, float[] ma, int period) {
        double[] standard = new double[closes.length];
        for (int i = 0; i < closes.length; i++) {
            if (i < (period - 1)) {
                standard[i] = -1;
            } else {
                double sum = 0;
                for (int j = i; j >= i - period + 1; j--) {
                    double dis = closes[j] - ma[i];
                    sum += Math.pow(dis, 2);
                }
                standard[i] = Math.sqrt(sum / period);
            }
        }
        return standard;
    }


    /**
     * Rebuilds the trade-signal map only when marks, hints and chartType 2 are all set;
     * isDKTestUser == 1 is passed through as a flag.
     */
    private void refreshHints() {
        if (hasFzzjMarks && chartType == 2) {
            if (hasHints) {
                colorIndexMap = SignalIndicator.tradeSignals(entityData, isDKTestUser == 1);
            }
        }
    }


    /**
     * Largest value across the three BIAS series from start (clamped to 0) through last, or -1
     * while there is no cache.
     */
    private int maxBias(int start, int last) {
        if (biasCache == null) {
            return -1;
        }
        start = start < 0 ? 0 : start;
        int[] bias6 = biasCache.get("bias6");
        int maxValue = bias6[start];
        for (int i = start + 1; i <= last; i++) {
            if (bias6[i] > maxValue) {
                maxValue = bias6[i];
            }
        }
        int[] bias12 = biasCache.get("bias12");
        int tempValue = bias12[start];
        for (int i = start + 1; i <= last; i++) {
            if (bias12[i] > tempValue) {
                tempValue = bias12[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        int[] bias24 = biasCache.get("bias24");
        tempValue = bias24[start];
        for (int i = start + 1; i <= last; i++) {
            if (bias24[i] > tempValue) {
                tempValue = bias24[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        return maxValue;
    }


    /**
     * Range for the DKDN band: the minimum and maximum of Y1 and Y2 over the window, extended to
     * include 0, then widened by 1.2. Values from -5 to 20 give {-6, 24}. Bars that come back null
     * are skipped. Float.MIN_VALUE is the smallest positive float, and the clamp to 0 keeps an
     * all-negative window's maximum at 0.
     */
    private float[] dkdnRange(int fromIndex, int endIndex) {
        if (footerPermission != null && footerPermission.getDkdn() == 1 && endIndex > entityData.size() - 10) {
            endIndex = entityData.size() + 10;
        }

        float MaxPrice = Float.MIN_VALUE;
        float MinPrice = Float.MAX_VALUE;
        for (int i = fromIndex; i <= endIndex; i++) {
            IElementData ele_d = entityData.elementAt(i);
            if (ele_d != null) {
                MaxPrice = Math.max(MaxPrice, ele_d.getDKDNY1());
                MaxPrice = Math.max(MaxPrice, ele_d.getDKDNY2());
                MinPrice = Math.min(MinPrice, ele_d.getDKDNY1());
                MinPrice = Math.min(MinPrice, ele_d.getDKDNY2());
            }
        }
        if (MinPrice > 0) {
            MinPrice = 0;
        }
        if (MaxPrice < 0) {
            MaxPrice = 0;
        }
        MinPrice = MinPrice * 1.2f;
        MaxPrice = MaxPrice * 1.2f;

        float[] values = new float[2];
        values[0] = MinPrice;
        values[1] = MaxPrice;
        return values;
    }


    /**
     * Largest CCI value from start (clamped to 0) through last, or -1 while there is no cache.
     */
    private int maxCci(int start, int last) {
        if (cciCache == null) {
            return -1;
        }
        start = start < 0 ? 0 : start;
        int[] cciValue = cciCache.get("cci");
        int maxValue = cciValue[start];
        for (int i = start + 1; i <= last; i++) {
            if (cciValue[i] > maxValue) {
                maxValue = cciValue[i];
            }
        }
        return maxValue;
    }



    /**
     * Largest of the five DKQS values over the window. The starting value is the smallest positive
     * float, so the result is always above zero and drawDkqsSegment can divide by it.
     */
    private float maxDkqs(int fromIndex, int endIndex) {
        if (footerPermission != null && footerPermission.getDkqs() == 1 && endIndex > entityData.size() - 10) {
            endIndex = entityData.size() + 10;
        }
        float maxValue = Float.MIN_VALUE;
        for (int i = fromIndex; i <= endIndex; i++) {
            IElementData ele_d = entityData.elementAt(i);
            maxValue = Math.max(maxValue, ele_d.getDKQSY1());
            maxValue = Math.max(maxValue, ele_d.getDKQSY2());
            maxValue = Math.max(maxValue, ele_d.getDKQSY3());
            maxValue = Math.max(maxValue, ele_d.getDKQSHigh());
            maxValue = Math.max(maxValue, ele_d.getDKQSLow());
        }
        return maxValue;
    }


    /**
     * Largest of pdi, mdi and adx from start through last, or -1 while there is no cache; start is
     * used as given.
     */
    private int maxDmi(int start, int last) {
        if (dmaCache == null) {
            return -1;
        }
        int[] pdi = dmaCache.get("pdi");
        int maxValue = pdi[start];
        for (int i = start + 1; i <= last; i++) {
            if (pdi[i] > maxValue) {
                maxValue = pdi[i];
            }
        }
        int[] mdi = dmaCache.get("mdi");
        int tempValue = mdi[start];
        for (int i = start + 1; i <= last; i++) {
            if (mdi[i] > tempValue) {
                tempValue = mdi[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        int[] adx = dmaCache.get("adx");
        tempValue = adx[start];
        for (int i = start + 1; i <= last; i++) {
            if (adx[i] > tempValue) {
                tempValue = adx[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        return maxValue;
    }


    // 绘图
    private void drawQMarker(Canvas canvas, int x, int i) {
        paint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.textsize_main_quote_sub_info));
        paint.setColor(0xFFFF6400);
        paint.setStyle(Paint.Style.FILL);
        int y = chartRect2.bottom - drawMode * ChartTypeManager.defaultFooterCount - StockDisplayUtils.fontHeight(paint.getFontMetrics()) * 2;
        float left = x - paint.measureText("q") / 2;
        canvas.drawText("q", left, y, paint);
        if (hitRects == null) {
            hitRects = new HashMap<>();
        }
        Rect rect = new Rect();
        rect.left = (int) (left - StockDisplayUtils.fontHeight(paint.getFontMetrics()));
        rect.right = (int) (left + paint.measureText("q") + StockDisplayUtils.fontHeight(paint.getFontMetrics()));
        rect.bottom = chartRect2.bottom - drawMode * ChartTypeManager.defaultFooterCount - StockDisplayUtils.fontHeight(paint.getFontMetrics());
        rect.top = rect.bottom - StockDisplayUtils.fontHeight(paint.getFontMetrics()) * 2;
        paint.setTextSize(textSize);
        hitRects.put(i, rect);
    }


    /**
     * Float moving average of the closes; the first period - 1 entries are -1.
     */
    private float[] movingAverage(long[] closes, int period) {
        float[] maka = new float[closes.length];
        for (int i = 0; i < closes.length; i++) {
            if (i < period - 1) {
                maka[i] = -1;
            } else {
                float sum = 0;
                int len = i;
                for (int j = i - period; ++j <= len; ) {
                    sum += (float) closes[j];
                }
                maka[i] = sum / period;
            }
        }
        return maka;
    }


    /**
     * kdj计算指标
     *
     * @param start
     * @param last
     * @return
     */
    private int maxKdj(int start, int last) {
        if (kdjCache == null) {
            return -1;
        }
        start = start < 0 ? 0 : start;
        int[] kdjValue = kdjCache.get("k");
        int maxValue = kdjValue[start];
        for (int i = start + 1; i <= last; i++) {
            if (kdjValue[i] > maxValue) {
                maxValue = kdjValue[i];
            }
        }
        kdjValue = kdjCache.get("d");
        int tempValue = kdjValue[start];
        for (int i = start + 1; i <= last; i++) {
            if (kdjValue[i] > tempValue) {
                tempValue = kdjValue[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        kdjValue = kdjCache.get("j");
        tempValue = kdjValue[start];
        for (int i = start + 1; i <= last; i++) {
            if (kdjValue[i] > tempValue) {
                tempValue = kdjValue[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        return maxValue;
    }

    /**
     * Set when a single-finger move with the index line showing hits the chart. The next ACTION_UP
     * then ends the drag instead of being treated as a tap.
     */
    private boolean isDraggingChart = false;

	/**
	 * Sets pendingPop to the last tag rectangle that contains the point and prepares its bubble
	 * image, then requests a redraw so drawPopTag shows it. Returns null, after clearing
	 * pendingPop, when no tag matches.
	 */
	private boolean stateFlag;


	/**
	 * 查找当前X,Y坐标对应Light提示信息对象
	 * @param x 点击X坐标
	 * @param y 点击Y坐标
	 * @return Light数据对象
	 */
	private FzzjPopDrawData findPopAt(int x, int y) {
		var found = false;
		if (!CommonUtils.isEmpty(popDataList)) {
			for (var i = 0; i < popDataList.size(); i++) {
				var pop = popDataList.get(i);
				if (pop.getFzzjImageRect().contains(x,y)) {
					pendingPop = pop;
					found = true;
					preparePopImage();
				}
			}
		}
		if (!found) {
			pendingPop = null;
		} else {
			invalidate();
		}
		return pendingPop;
	}


	/**
	 * 计算边界
	 */
	private void computeBounds() {
		try {
			var minVal = getFirstIndex();
			if (minVal < 0) {
				minVal = 0;
			}
			var maxVal = getLastIndex();
			IElementData firstData = entityData.elementAt(minVal);
			fixedMaxPrice = firstData.getHigh();
			fixedMinPrice = firstData.getLow();
			endTime = firstData.getHigh();
			lastUpdateTime = firstData.getLow();
			fixedMaxVolume = firstData.getVol();
			var fArray21 = (float[])null;
			float[] fArray5 = null, fArray10 = null, fArray30 = null, fArray = null;
			int n5,n10,n30;
			n5 = n10 = n30 = -1;
			switch (ChartTypeManager.headerIndex) {
				case 20:
					if (getInitAverageData() != null) {
						fArray21 = averageCache.get("21");
					}
					break;
				case 18:
					if (isFullScreen && ChartTypeManager.headerIndex == 18 && getInitAverageData() != null) {
						fArray = averageCache.get("6");
					}
					break;
				case 0:
				case 14:
					if (getInitAverageData() != null) {
						fArray5 = averageCache.get("5");
						fArray10 = averageCache.get("10");
						fArray30 = averageCache.get("30");
					}
					n5 = Integer.parseInt(maParams[0]);
					n10 = Integer.parseInt(maParams[1]);
					n30 = Integer.parseInt(maParams[2]);
					break;
				case 1:
					if (getBollData() != null) {
						fArray5 = bollData.get("midBoll");
						fArray10 = bollData.get("upBoll");
						fArray30 = bollData.get("lowBoll");
					}
					n5 = Integer.parseInt(bollParams[0]);
					n10 = Integer.parseInt(bollParams[0]);
					n30 = Integer.parseInt(bollParams[0]);
					break;
				default:
					break;
			}

			for (var i = minVal; i <= maxVal; i++) {
				IElementData data = entityData.elementAt(i);
				if (data != null) {
					fixedMaxPrice = Math.max(fixedMaxPrice, data.getHigh());
					fixedMinPrice = Math.min(fixedMinPrice, data.getLow());
					endTime = Math.max(endTime, data.getHigh());
					lastUpdateTime = Math.min(lastUpdateTime, data.getLow());
					// Only one overlay set applies per bar, in the order 21-bar, 6-bar, three
					// lines. An overlay raises the maximum at every bar, but lowers the minimum
					// only once its average is defined (bar 20, or period - 1), so the -1 warm-up
					// values never pull it down.
					if (null != fArray21 && i < fArray21.length) {
						fixedMaxPrice = Math.max(fixedMaxPrice, fArray21[i]);
						if (i >= 20)
							fixedMinPrice = Math.min(fixedMinPrice, fArray21[i]);
					} else{
						if (null != fArray && i < fArray.length) {
							fixedMaxPrice = Math.max(fixedMaxPrice, fArray[i]);
							if (i >= 20)
								fixedMinPrice = Math.min(fixedMinPrice, fArray[i]);
						} else{
							if (null != fArray5
									&& null != fArray10
									&& null != fArray30
									&& i < fArray5.length
									&& i < fArray10.length
									&& i < fArray30.length) {
								fixedMaxPrice = Math.max(
										fixedMaxPrice,
										Math.max(
												Math.max(fArray5[i], fArray10[i]),
												fArray30[i]));
								if (i >= n5 - 1)
								{
									fixedMinPrice = Math.min(fixedMinPrice, fArray5[i]);
								}

								if (i >= n10 - 1)
								{
									fixedMinPrice = Math.min(fixedMinPrice, fArray10[i]);
								}

								if (i >= n30 - 1)
								{
									fixedMinPrice = Math.min(fixedMinPrice, fArray30[i]);
								}
							}
						}
					}
					fixedMaxVolume = Math.max(fixedMaxVolume, data.getVol());
				}
			}
			chartDrawer.drawTooltip(getActiveIndicatorData(),getTargetMaps(),getLastIndex(),displayMode,entityData);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 求最大值最小值
	 * @param arr 数据
	 * @param start 开始下标
	 * @param end 结束下标
	 * @return 最大值最小值
	 */
	private float[] minMaxRange(float[] arr, int start, int end) {
		if (arr == null || arr.length == 0) {
			return null;
		}
		var maxMin = new float[2];
		var n = start;
		if (n < 0) {
			n = 0;
		}
		maxMin[0] = arr[n];
		maxMin[1] = arr[n];
		while (n + 1 <= end) {
			maxMin[0] = Math.max(maxMin[0], arr[n + 1]);
			maxMin[1] = Math.min(maxMin[1], arr[n + 1]);
			n++;
		}
		return maxMin;
	}


	/**
	 * 初始化提示气泡图片及位置
	 */
	private void preparePopImage() {
		if (pendingPop == null) {
			return;
		}
		pendingPop.setFzzjPopImage(BitmapFactory.decodeResource(getResources(),R.drawable.fzzj_bubble_left));
		var tempImage = pendingPop.getFzzjPopImage();
		var width = tempImage.getWidth();
		var tempRect = pendingPop.getFzzjImageRect();
		//设置图片位置
		float left = tempRect.left - width;
		if (left < chartRect2.left) {
			tempImage = BitmapFactory.decodeResource(getResources(),R.drawable.fzzj_bubble_right);
			left = tempRect.right;
		}
		var newRect = new Rect();
		newRect.left = (int) left;
		newRect.top = tempRect.bottom;
		pendingPop.setFzzjPopImage(tempImage);
		pendingPop.setFzzjPopImageRect(newRect);
	}


	/**
	 * 波段状态条数据
	 * @param flowData  数据
	 * @param chartRate  占比
	 * @return 数值
	 */
	private float computeBarHeight(float flowData, float chartRate) {
		if (flowData == 0.0f) {
			return 0.0f;
		}
		var averageData = chartRate / 7.0f;
		var time = 0;
		var value = 0.0F;
		var remainingFlow = Math.abs(flowData);
		var heightPer = new float[]{0.5F, 0.2F, 0.1F, 0.05F, 0.05F, 0.05F, 0.05F};
		float bandsLeft;
		while (true) {
			bandsLeft = remainingFlow / averageData;
			if ((int) bandsLeft <= 0) {
				break;
			}
			value += heightPer[time];
			remainingFlow -= averageData;
			++time;
		}
		var perHeight = value + bandsLeft * heightPer[time == 7 ? 6 : time];
		if (flowData > 0.0f) {
			return perHeight;
		}
		return -perHeight;
	}


	/**
	 * Largest value of roc and rocm from start through end, or -1 while rocCache is null.
	 */
	private int getRocMax(int start, int end){
		if (rocCache == null ){
			return -1;
		}
		var rocCacheArray = rocCache.get("roc");
		var rocMax = rocCacheArray[start];
		for ( var i = start + 1 ; i <= end ; i++ ){
			if ( rocCacheArray[i] > rocMax ){
				rocMax = rocCacheArray[i];
			}
		}
		rocCacheArray = rocCache.get("rocm");
		var rocmMax = rocCacheArray[start];
		for ( var i = start + 1 ; i <= end ; i++ ){
			if ( rocCacheArray[i] > rocmMax ){
				rocmMax = rocCacheArray[i];
			}
		}
		return Math.max(rocMax, rocmMax);
	}


	/**
	 * Distance between the first two pointers; the event must carry at least two.
	 */
	private float spacing(MotionEvent motionEvent) {
		var dx = motionEvent.getX(0) - motionEvent.getX(1);
		var dy = motionEvent.getY(0) - motionEvent.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}


	/**
	 * Largest value of the "WR" series in costFlagMap from start through end, or -1 while that map
	 * is null.
	 */
	private int getWrMax(int start, int end){
		if (costFlagMap == null ){
			return -1;
		}
		var wrCache = costFlagMap.get("WR");
		var wrMax = wrCache[start];
		for ( var i = start + 1 ; i <= end ; i++ ){
			if ( wrCache[i] > wrMax ){
				wrMax = wrCache[i];
			}
		}
		return wrMax;
	}


	/**
	 * Smallest value across the three BIAS series, from start (clamped to 0) through end, or -1
	 * while there is no cache. drawChart subtracts it from the maximum to scale the band.
	 */
	private int getBiasMin(int start, int end){
		if (biasCache == null ){
			return -1;
		}
		var n = start;
		if (n < 0) {
			n = 0;
		}
		var biasCacheArray = biasCache.get("bias6");
		var bias6Min = biasCacheArray[n];
		var from = n + 1;
		for (var i=from;i<=end;i++){
			if ( biasCacheArray[i] < bias6Min ){
				bias6Min = biasCacheArray[i];
			}
		}
		biasCacheArray = biasCache.get("bias12");
		var bias12Min = biasCacheArray[n];
		for (var i=from;i<=end;i++){
			if ( biasCacheArray[i] < bias12Min ){
				bias12Min = biasCacheArray[i];
			}
		}
		biasCacheArray = biasCache.get("bias24");
		var bias24Min = biasCacheArray[n];
		for (var i=from;i<=end;i++){
			if ( biasCacheArray[i] < bias24Min ){
				bias24Min = biasCacheArray[i];
			}
		}
		bias12Min = Math.min(bias12Min, bias24Min);
		bias6Min = Math.min(bias6Min, bias12Min);
		return bias6Min;
	}


	/**
	 * Smallest CCI value from start (clamped to 0) through end, or -1 while there is no cache.
	 */
	private int getCciMin(int start, int end){
		if (cciCache == null ){
			return -1;
		}
		var n = start;
		if (n < 0) {
			n = 0;
		}
		var cciCacheArray = cciCache.get("cci");
		var cciMin = cciCacheArray[n];
		var from = n + 1;
		for (var i=from;i<=end;i++){
			if ( cciCacheArray[i] < cciMin ){
				cciMin = cciCacheArray[i];
			}
		}
		return cciMin;
	}


	/**
	 * Smallest of the K, D and J values from start (clamped to 0) through end, or -1 while there
	 * is no cache.
	 */
	private int getKdjMin(int start, int end){
		if (kdjCache == null ){
			return -1;
		}
		var n = start;
		if (n < 0) {
			n = 0;
		}
		var kdjArray = kdjCache.get("k");
		var kMin = kdjArray[n];
		var from = n + 1;
		for (var i=from;i<=end;i++){
			if ( kdjArray[i] < kMin ){
				kMin = kdjArray[i];
			}
		}
		kdjArray = kdjCache.get("d");
		var dMin = kdjArray[n];
		for (var i=from;i<=end;i++){
			if ( kdjArray[i] < dMin ){
				dMin = kdjArray[i];
			}
		}
		kdjArray = kdjCache.get("j");
		var jMin = kdjArray[n];
		for (var i=from;i<=end;i++){
			if ( kdjArray[i] < jMin ){
				jMin = kdjArray[i];
			}
		}
		dMin = Math.min(dMin, jMin);
		kMin = Math.min(kMin, dMin);
		return kMin;
	}


	/**
	 * Passes straight to hitTestArea; onTouchEvent uses a result of 0 or more to start an
	 * index-line drag.
	 */
	private int hitIndex(int x, int y) {
		return hitTestArea( x, y);
	}


	/**
	 * 根据坐标查询点击的内容
	 * @param x 点击的X坐标
	 * @param y 点击的Y坐标
	 * @return 点击区域对应的Id，未命中返回-1
	 */
	private int indexAt(int x, int y) {
		if (hitRects != null)
			for (var entry:hitRects.entrySet()){
				if (entry.getValue().contains(x, y)) {
					return entry.getKey();
				}
			}
		return -1;
	}


	/**
	 * Smallest of pdi, mdi and adx from start through end, or -1 while there is no cache; start is
	 * used as given.
	 */
	private int getDmiMin(int start, int end){
		if (dmaCache == null ){
			return -1;
		}
		var n = start;
		var dmaCacheArray = dmaCache.get("pdi");
		var PDIMin = dmaCacheArray[n];
		var from = n + 1;
		for (var i=from;i<=end;i++){
			if ( dmaCacheArray[i] < PDIMin ){
				PDIMin = dmaCacheArray[i];
			}
		}
		dmaCacheArray = dmaCache.get("mdi");
		var MDIMin = dmaCacheArray[n];
		for (var i=from;i<=end;i++){
			if ( dmaCacheArray[i] < MDIMin ){
				MDIMin = dmaCacheArray[i];
			}
		}
		dmaCacheArray = dmaCache.get("adx");
		var ADXMin = dmaCacheArray[n];
		var adxFrom = n + 1;
		for (var i=adxFrom;i<=end;i++){
			if ( dmaCacheArray[i] < ADXMin ){
				ADXMin = dmaCacheArray[i];
			}
		}
		MDIMin = Math.min(MDIMin, ADXMin);
		PDIMin = Math.min(PDIMin, MDIMin);
		return PDIMin;
	}

	/**
	 * BOLL data under header 1, the average cache under any other header; computeBounds and the
	 * callers pass it to the drawer's tooltip.
	 */
	private Map<String, ?> getActiveIndicatorData(){
		if ( ChartTypeManager.headerIndex == 1 ){
			return bollData;
		} else {
			return averageCache;
		}
	}


	/**
	 * 绘制分时价格线、均价线、成交量及日期
	 */
	private void drawTimeLines(Canvas canvas) {
		paint.setAntiAlias(true);
		var priceLevel = getMaxSubMin();
		var dayInterval = chartRect2.width() / 5;
		var halfDayInterval = dayInterval / 2.0f;
		var drawTextX = ((float) (chartRect2.left));
		var dataSize = entityData.size();
		var preXposition = -1;
		var preYposition = -1;

		var lastAverageY = -1;
		for (var i = 0; i < dataSize; i++) {
			if (entityData.isOneDayFirst(i, displayMode)) {
				// Zero fails the > 0 checks below, so neither the price line nor the average joins
				// across a day boundary.
				preYposition = lastAverageY = 0;
			}
            var curX = indexToX(i);
			long height = ((getMaxPrice() == getMinPrice()) ? (chartAreaHeight / 2)
                    : ((long) ((entityData.elementAt(i).getClose() - getMinPrice())
            * chartAreaHeight) / priceLevel));
			var curY = chartRect2.top + chartAreaHeight - (int) height;
			if (preYposition > 0) {
				paint.setStrokeWidth(lineWidth);
				paint.setColor(upColor);
				canvas.drawLine(curX, curY, preXposition, preYposition, paint);
			}
			if (sharedPaint != null) {
				if (preYposition > 0) {
					var path = getRtPath();
					path.moveTo(preXposition + 1, preYposition + 1);
					path.lineTo(curX + 1, curY + 1);
					path.lineTo(curX + 1, chartRect2.top + chartAreaHeight);
					path.lineTo(preXposition + 1, chartRect2.top + chartAreaHeight);
					path.close();
					canvas.drawPath(path, sharedPaint);
				}
			}

			var avg = entityData.elementAt(i).getAverage();
			if (isShowAverageLine && avg > 0L) {
                long aveV;
                if (!isHkMarket) {
                    aveV = (long) (avg - getMinPrice() * 10);
                    if (aveV < 0L && avg > 0L) {
                        aveV = 0L;
                    }
                    aveV = aveV * chartAreaHeight / (priceLevel);

                    height = (chartAreaHeight) - aveV / 10L;
                } else {
                    aveV = (long) (avg - getMinPrice());
                    if (aveV < 0L && avg > 0L) {
                        aveV = 0L;
                    }
                    aveV = aveV * chartAreaHeight / (priceLevel);

                    height = (chartAreaHeight) - aveV;
                }

				//描绘线
				var averageY = chartRect2.top + (int) height;
				if (lastAverageY > 0) {
					if (averageY > 0 && averageY < chartRect2.top) {
                        averageY = chartRect2.top;
                    }

                    var prevAverageY = lastAverageY > 0 && lastAverageY < chartRect2.top ? chartRect2.top : lastAverageY;
					paint.setColor(downColor);
					canvas.drawLine(curX, averageY, preXposition, prevAverageY, paint);
				}
				lastAverageY = averageY;
			}

			paint.setStrokeWidth(0.0f);
			if (i == 0) {
				paint
						.setColor(StockDisplayUtils.colorForIntValue((int) (entityData
								.elementAt(i).getClose() - entityData.lastClosePrice())));
			} else {
				paint
						.setColor(StockDisplayUtils.colorForIntValue((int) (entityData
								.elementAt(i).getClose() - entityData.elementAt(i - 1).getClose())));
			}
			var chgNum = entityData.elementAt(i).getVol();
			float chgY;
			if (chgNum > 0L) {
				chgY = chartRect2.bottom - ((float) chgNum * drawMode)
						/ getVoltotalMaxPrice();

				if (entityData.stockMarkt().equals("8")) {
					if (chartRect2.bottom - chgY < 2.0F) {
						chgY = chartRect2.bottom - 2;
					}
				}
				canvas.drawLine(((float) (curX)), chgY, curX, chartRect2.bottom,
						paint);
			}
			// The date is printed at the second point of each day (i % oneDaySize() == 1);
			// oneDaySize() must not be 0.
			if (i % entityData.oneDaySize() == 1) {
				paint.setStrokeWidth(0.0f);
				paint.setColor(colorAverage);
				paint.setStyle(Paint.Style.FILL);
				var dateY = chartRect2.top + chartAreaHeight
						+ StockDisplayUtils.paddedFontHeight(paint) - 5;
				var date = StockDisplayUtils.formatDateByType(entityData.elementAt(i).getTimestamp(), 3);
				drawTextX = ((i > entityData.oneDaySize()) ? (drawTextX + dayInterval)
						: (drawTextX + (halfDayInterval - paint.measureText(date) / 2.0f)));
				StockDisplayUtils.drawTextIfNotEmpty(date, drawTextX, dateY, paint, canvas);
			}
			preXposition = curX;
			preYposition = curY;
		}
	}

    /**
     * These display switches are static, so toggling one instance changes every TimeImageView.
     */
    private static boolean showMainMark;

    private static boolean showVolumeLine;

    public static boolean showCrossLine;

    public static boolean showSubMark;

    private String[] secondaryParams;

    private int offsetX;

    private float touchDistance;

    private long lastClickTime;

    private Rect periodRect;

    private int targetAreaHeight;

    private Rect zoomInRect;

    private Rect zoomOutRect;

    private Rect topTargetRect;

    private Rect volRect;

    private Rect topTargetRectAlt;

    private boolean longPressed;

    private Rect contentRect;

    private Function1<Integer, Unit> onIndexChangeListener;

    private ChartActionListener actionListener;

    /**
     * The same object as entityData; applyImageData sets both, and resetCoords clears both. The
     * public selection and scrolling methods read this field, while the drawing code reads
     * entityData.
     */
    private IEntityData data;

    /**
     * Window start used by getFirstIndex, setSelectedIndex and scrollByOffset. It is kept apart
     * from startIndex, which indexToX uses.
     */
    private int dataIndex;

    private boolean showDkTarget = false;

    private boolean indexDrawn = false;

    private int lineColor = -16028956;

    private int avgLineColor = -147646;

    private int textColor = -13290187;

    private boolean cleared = false;

    private Map<String, int[]> dkCache = null;

    private Map<String, int[]> rocData = null;

    private String periodName = "\u65e5\u7ebf";

    private String volName = "VOL";

    private String fqName = "\u9664\u6743";

    private int drawOffset = 0;

    private int touchedArea = -1;

    /**
     * When set, onDragScroll and scrollByOffset leave a negative start unclamped; it starts out
     * false.
     */
    private boolean allowOverScroll = false;

    private String loadMoreText = "\u52a0\u8f7d\u6570\u636e  ";

    private boolean highlighted = false;

    private boolean rightSpacing = false;

    private int pressedIndex = -1;

    private float maxScale = 1.0F;

    private boolean touchEnabled = true;

    private Bitmap flagBitmap = null;

    private boolean showSignals = false;

    /**
     * Latch for drawDkdnChart, like hasExtra for DKQS: bars are skipped until one has both Y1 and
     * Y2 non-zero.
     */
    private boolean dkdnStarted;

    private boolean dkdnReady;

    private boolean fullScreen;

    /**
     * Key → visibility flags stored by setTargetVisible and handed out by getTargetVisiableMap.
     */
    private SparseArray<Boolean> targetVisibleMap = new SparseArray<>();

    /**
     * Smallest chartAreaHeight seen in portrait orientation. setLayoutRects updates it and passes
     * it to onIndexChangeListener.
     */
    private int chartAreaHeightFix;

    boolean longPressing;


    /**
     * Draws one DKDN bar and returns {x, Y1 row, Y2 row, bar top} for the next call. A zero line
     * splits the band in proportion to max and -min, with each side at least 2 dp. Positive and
     * negative values scale through computeBarHeight into their side. Y1 and Y2 are joined to the
     * previous bar's rows; the bar is filled when the element is solid, outlined otherwise, and
     * coloured by the element. Returns null until the first bar with both values non-zero.
     */
    private float[] drawDkdnChart(float[] maxDkdn, IElementData element, float[] lastPoints, Canvas canvas,
            float startX, float startY, float endY) {
        if (!dkdnStarted && (element.getDKDNY1() == 0.0F || element.getDKDNY2() == 0.0F)) {
            return null;
        }
        dkdnStarted = true;
        int minHeightPx = DensityUtils.dip2px(getContext(), 2);
        float minValue = maxDkdn[0];
        float maxValue = maxDkdn[1];
        float[] points = new float[4];
        points[0] = startX;
        float areaHeight = endY - startY;
        float range = maxValue - minValue;
        // height above the zero line, kept at least minHeight and leaving minHeight below
        float upHeight = areaHeight * maxValue / range;
        float minHeight = minHeightPx;
        if (upHeight < minHeight) {
            upHeight = minHeight;
        }
        float heightLimit = areaHeight - minHeight;
        if (upHeight > heightLimit) {
            upHeight = heightLimit;
        }
        // Example: with a band 100 px tall, max 30 and min -10, the range is 40, so 75 px lie
        // above the zero line and 25 below.
        float negMin = -minValue;
        float downHeight = areaHeight * negMin / range;
        if (downHeight < minHeight) {
            downHeight = minHeight;
        }
        if (downHeight > heightLimit) {
            downHeight = heightLimit;
        }
        float baseY = startY + upHeight;
        boolean solid = element.isSolid();
        float dkdny1 = element.getDKDNY1();
        if (dkdny1 > 0.0F) {
            points[1] = baseY - computeBarHeight(dkdny1, maxValue) * upHeight;
        } else if (dkdny1 < 0.0F) {
            points[1] = baseY - computeBarHeight(dkdny1, negMin) * downHeight;
        } else {
            points[1] = baseY;
        }
        float dkdny2 = element.getDKDNY2();
        if (dkdny2 > 0.0F) {
            points[2] = baseY - computeBarHeight(dkdny2, maxValue) * upHeight;
        } else if (dkdny2 < 0.0F) {
            points[2] = baseY - computeBarHeight(dkdny2, negMin) * downHeight;
        } else {
            points[2] = baseY;
        }
        float barValue;
        // A solid bar uses 1.2 times Y1 for its own height, while the Y1 line still uses the plain
        // value.
        if (solid) {
            barValue = 1.2F * dkdny1;
        } else {
            barValue = dkdny1;
        }
        float barHeight;
        if (barValue > 0.0F) {
            barHeight = computeBarHeight(barValue, maxValue) * upHeight;
        } else if (dkdny1 < 0.0F) {
            barHeight = computeBarHeight(barValue, negMin) * downHeight;
        } else {
            barHeight = 0.0F;
        }
        // a non-zero bar is drawn at least minHeight tall
        if (barHeight != 0.0F && Math.abs(barHeight) < minHeight) {
            barHeight = barHeight < 0.0F ? -minHeightPx : minHeight;
        }
        points[3] = baseY - barHeight;
        for (int i = 1; i < 4; i++) {
            if (points[i] < startY) {
                points[i] = startY;
            }
            if (points[i] > endY) {
                points[i] = endY;
            }
        }
        if (lastPoints != null) {
            paint.setStrokeWidth(lineWidth);
            paint.setColor(Color.parseColor("#458CF5"));
            canvas.drawLine(lastPoints[0], lastPoints[1], points[0], points[1], paint);
            paint.setColor(Color.parseColor("#FF424A"));
            canvas.drawLine(lastPoints[0], lastPoints[2], points[0], points[2], paint);
        }
        int width = barWidth;
        float rectLeft = startX - (width >> 1) + 2.0F;
        float rectRight = startX + (width >> 1) - 2.0F;
        paint.setStrokeWidth(0.0F);
        float rectTop = points[3];
        if (solid) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(element.getDKDNColor());
        // A zero-height bar is drawn 2 px tall around the zero line so it stays visible.
        if (baseY == rectTop) {
            canvas.drawRect(rectLeft, baseY - 1.0F, rectRight, rectTop + 1.0F, paint);
        } else {
            canvas.drawRect(rectLeft, baseY, rectRight, rectTop, paint);
        }
        return points;
    }


    /**
     * Smallest value of roc and rocm from startIndex through endIndex, read from rocData, or -1
     * while that is null.
     */
    private int getRocMin(int startIndex, int endIndex) {
        Map<String, int[]> map = rocData;
        if (map == null) {
            return -1;
        }
        int[] array = map.get("roc");
        int min = array[startIndex];
        for (int i = startIndex + 1; i <= endIndex; i++) {
            if (array[i] < min) {
                min = array[i];
            }
        }
        int[] rocmArr = rocData.get("rocm");
        int rocmMin = rocmArr[startIndex];
        for (int i = startIndex + 1; i <= endIndex; i++) {
            if (rocmArr[i] < rocmMin) {
                rocmMin = rocmArr[i];
            }
        }
        return Math.min(min, rocmMin);
    }


    /**
     * Selects the bar under the point if it lies inside the chart rectangle; setSelectedIndex then
     * shows the index line.
     */
    private void onTouchIndex(int x, int y) {
        int index = getIndexAt(x, y);
        if (index > -1) {
            setSelectedIndex(index);
        }
    }


    /**
     * When drawMode is 1, a point in the chart rectangle returns 0 inside the main price area, 1
     * inside the footer stack and -1 between them. For any other drawMode value, any point inside
     * the rectangle returns 0. Before setLayoutRects the result is -1.
     */
    public int hitTestArea(int rawX, int rawY) {
        Rect chartRect = this.chartRect;
        if (chartRect == null) {
            return -1;
        }
        if (drawMode == 1) {
            if (chartRect.contains(rawX, rawY)) {
                int top = chartRect.top;
                if (top < rawY && rawY < top + chartAreaHeight) {
                    return 0;
                }
                int bottom = chartRect.bottom;
                if (bottom > rawY && rawY > bottom - targetAreaHeight * ChartTypeManager.defaultFooterCount) {
                    return 1;
                }
            }
            return -1;
        }
        if (chartRect.contains(rawX, rawY)) {
            return 0;
        }
        return -1;
    }


    public boolean isIndexDrawn() {
        return indexDrawn;
    }


    public boolean isFullScreen() {
        return fullScreen;
    }


    public boolean isCleared() {
        return cleared;
    }


    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }


    public boolean isHighlighted() {
        return highlighted;
    }


    public void setShowMainMark(boolean show) {
        showMainMark = show;
        invalidate();
    }


    public boolean isShowMainMark() {
        return showMainMark;
    }


    /**
     * With the index line hidden, the drawer is told to clear its cross (-1, -1) and shows the
     * tooltip and candles for selectedIndex. With it shown and a selection at 0 or above, the
     * selected bar's x and close row are passed to the drawer along with the item panel. drawMode
     * is passed where the drawer takes a mode.
     */
    public void refreshIndexPanel() {
        IEntityData data = this.data;
        if (data != null && data.size() != 0) {
            if (!indexDrawn) {
                chartDrawer.drawIndex(-1, -1);
                chartDrawer.drawTooltip(getActiveIndicatorData(), getTargetMaps(), selectedIndex, drawMode, this.data);
                chartDrawer.drawCandles(this.data, selectedIndex, drawMode);
                return;
            }
            if (getIndexPosi() >= 0) {
                int midHeight = StockDisplayUtils.fontHeight(paint.getFontMetrics()) / 2;
                int x = indexToX(getIndexPosi());
                int y = priceToY(getIndexPosi(), midHeight);
                chartDrawer.drawIndex(x, y);
                chartDrawer.onItemDraw(this.data.elementAt(selectedIndex), drawMode, this.data);
                chartDrawer.drawCandles(this.data, selectedIndex, drawMode);
                chartDrawer.drawTooltip(getActiveIndicatorData(), getTargetMaps(), selectedIndex, drawMode, this.data);
            }
        }
    }


    /**
     * Signals are computed from data the first time and kept after that.
     */
    public void setShowSignals(boolean flag) {
        showSignals = flag;
        if (indicatorMap == null) {
            indicatorMap = IndicatorSignals.computeSignals(data);
        }
        invalidate();
    }


    public void setShowSubMark(boolean show) {
        showSubMark = show;
        invalidate();
    }


    public boolean isShowSubMark() {
        return showSubMark;
    }


    public boolean isRightSpacing() {
        return rightSpacing;
    }


    public void setShowCrossLine(boolean show) {
        showCrossLine = show;
        invalidate();
    }


    public boolean isShowCrossLine() {
        return showCrossLine;
    }


    public void setShowVolumeLine(boolean visible) {
        showVolumeLine = visible;
        invalidate();
    }


    public boolean isShowVolumeLine() {
        return showVolumeLine;
    }


    /**
     * Clamps the position into the data. Selecting the same bar again only shows the index line.
     * When drawMode is 1 and the position leaves the window, dataIndex scrolls half a page and
     * computeBounds runs: with 100 visible, a start of 0 and position 120, dataIndex becomes 50,
     * capped at size - visibleCount. Otherwise a bar is selected only when its timestamp is
     * non-null.
     */
    public void setSelectedIndex(int position) {
        IEntityData data = this.data;
        if (data == null) {
            return;
        }
        if (position > data.size() - 1) {
            position = this.data.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        if (position == selectedIndex) {
            setDrawIndexLine(true);
            return;
        }
        if (drawMode == 1) {
            int count = visibleCount;
            int start = this.dataIndex;
            // scroll half a page when the new index leaves the visible range
            if (position - count + 1 > start) {
                if ((this.dataIndex = start + count / 2) > this.data.size() - visibleCount) {
                    this.dataIndex = this.data.size() - visibleCount;
                }
                computeBounds();
            } else if (position < start) {
                if ((this.dataIndex = start - count / 2) < 0) {
                    this.dataIndex = 0;
                }
                computeBounds();
            }
            selectedIndex = position;
        } else if (this.data.elementAt(position).getTimestamp() != null && this.data.elementAt(position) != null) {
            selectedIndex = position;
        }
        setDrawIndexLine(true);
    }


    /**
     * Moves dataIndex by deltaIndices. It returns 1 when that would pass the last full page and -1
     * when it would go below 0, moving nothing in both cases. Otherwise it returns 0 after
     * recomputing bounds, selecting the last bar and redrawing.
     */
    public int scrollByOffset(int deltaIndices) {
        int target = dataIndex + deltaIndices;
        if (target > this.data.size() - visibleCount) {
            return 1;
        }
        if (target < 0) {
            return -1;
        }
        if ((dataIndex += deltaIndices) > this.data.size() - visibleCount) {
            dataIndex = this.data.size() - visibleCount;
        }
        if (dataIndex < 0 && !allowOverScroll) {
            dataIndex = 0;
        }
        computeBounds();
        IEntityData data = this.data;
        if (data != null && data.size() >= 1) {
            selectedIndex = this.data.size() - 1;
        }
        invalidate();
        return 0;
    }


    /**
     * Delegates to skinHelper when one is set.
     */
    @Override // skin.support.widget.SkinCompatSupportable
    public void applySkin() {
        SkinCompatBackgroundHelper skinHelper = this.skinHelper;
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }


    /**
     * In K-line mode with the index line hidden, a drag pans the window by whole bars. With the
     * index line shown, the drag moves the selection to the bar under the finger instead.
     */
    public void onDragScroll(int originX, int originY, int currentX, int currentY) {
        if (displayMode == 1 && !isIndexDrawn()) {
            if (dragOffset != originX) {
                dragOffset = originX;
                offsetX = 0;
            }
            // Only the change since the last call is applied. With barWidth 8, a 20 px drag to the
            // right gives 2 and moves startIndex back by 2 to earlier data. Integer division drops
            // partial bars.
            int nowIndex = (currentX - originX) / barWidth;
            int lastIndex = offsetX;
            if (nowIndex == lastIndex) {
                return;
            }
            // start is startIndex after the shift. The upper clamp keeps the last page full; the
            // lower clamp applies unless over-scroll is allowed.
            int start = startIndex -= nowIndex - lastIndex;
            offsetX = nowIndex;
            if (start > this.data.size() - visibleCount) {
                startIndex = this.data.size() - visibleCount;
            }
            if (startIndex < 0 && !allowOverScroll) {
                startIndex = 0;
            }
            computeBounds();
            IEntityData data = this.data;
            if (data != null && data.size() >= 1) {
                selectedIndex = this.data.size() - 1;
            }
            invalidate();
        } else if (isIndexDrawn()) {
            int touchIndex = getIndexAt(currentX, currentY);
            if (touchIndex > -1) {
                setSelectedIndex(touchIndex);
            }
        }
    }


    /**
     * Returns -1 outside the chart rectangle or without data. chartRect must already be set by
     * setLayoutRects.
     */
    public int getIndexAt(int pixelX, int pixelY) {
        if (this.data != null && chartRect.contains(pixelX, pixelY)) {
            return xToIndex(pixelX);
        }
        return -1;
    }


    /**
     * While touch is disabled, every event is refused. Actions 1 and 2 are ACTION_UP and
     * ACTION_MOVE. When vertical travel since the down point exceeds horizontal travel by more
     * than 100 px (for example 150 down and 30 across), the index line is asked to hide at once
     * and the parent may intercept. Otherwise the parent is told not to intercept.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isTouchEnabled) {
            return false;
        }
        if (1 == event.getAction() || 2 == event.getAction()) {
            float deltaX = downX - event.getX();
            // a mainly vertical move is left to the parent
            if (Math.abs(downY - event.getY()) - Math.abs(deltaX) > 100.0F) {
                longPressing = false;
                postDelayedRefresh(0);
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }


    public void setTargetVisible(int key, boolean visible) {
        targetVisibleMap.put(key, visible);
    }


    public void setOnIndexChangeListener(Function1<Integer, Unit> listener) {
        onIndexChangeListener = listener;
    }


    public Rect getBottomTargetRect() {
        return bottomTargetRect;
    }


    public Rect getBottomTargetRect_() {
        return bottomTargetRectAlt;
    }


    public int getChartAreaHeight() {
        return chartAreaHeight;
    }


    public int getChartAreaHeightFix() {
        return chartAreaHeightFix;
    }


    public boolean getDKTartgetShow() {
        return showDkTarget;
    }


    public int getDrawType() {
        return drawMode;
    }


    /**
     * The larger of the index at the left edge and dataIndex. With rightSpacing on and more than
     * six bars, when the last visible index is within three of the end, it adds size - last + 2:
     * with 100 bars and a last index of 98 that is 4.
     */
    public int getFirstIndex() {
        int dataSize = data.size();
        if (!rightSpacing || dataSize <= 6) {
            return Math.max(xToIndex(chartRect.left), dataIndex);
        }
        int lastIndex = getLastIndex();
        if (lastIndex > dataSize - 3) {
            return Math.max(xToIndex(chartRect.left), dataIndex) + (dataSize - lastIndex + 2);
        }
        return Math.max(xToIndex(chartRect.left), dataIndex);
    }


    public Rect getFqRect() {
        return fqRect;
    }


    public int getIndexPosi() {
        return selectedIndex;
    }


    /**
     * The smallest of the index at the right edge, startIndex + visibleCount - 1 and the last data
     * index; before layout, simply the last data index. With startIndex 100, 80 visible and 150
     * bars it is at most 179 and 149, so 149 unless the right edge maps lower.
     */
    public int getLastIndex() {
        Rect chartRect = this.chartRect;
        if (chartRect == null) {
            return data.size() - 1;
        }
        return Math.min(xToIndex(chartRect.right), Math.min(startIndex + visibleCount - 1, data.size() - 1));
    }


    public int getMaxIndex() {
        IEntityData data = this.data;
        return data == null ? 0 : data.size() - 1;
    }


    public Rect getPeriodRect() {
        return periodRect;
    }


    public Rect getTargetRect() {
        return targetRect;
    }


    public SparseArray<Boolean> getTargetVisiableMap() {
        return targetVisibleMap;
    }


    public Rect getTopTargetRect() {
        return topTargetRect;
    }


    public Rect getTopTargetRect_() {
        return topTargetRectAlt;
    }


    public Rect getVolRect() {
        return volRect;
    }


    public Rect getZoomInRect() {
        return zoomInRect;
    }


    public Rect getZoomOutRect() {
        return zoomOutRect;
    }


    /**
     * Returns the view to its unloaded state before new data arrives: it clears the selection,
     * window and zoom, restores the default bar width, drops the indicator caches and both data
     * references, cancels the bubble refresh and the auto-hide, and clears the static gradient
     * paint, which every instance shares. Some caches are left, such as biasCache, dualSeries and
     * floatByIndex; applyImageData clears or rebuilds the ones it uses.
     */
    public void resetCoords() {
        drawMode = -1;
        paint.reset();
        selectedIndex = -1;
        indexDrawn = false;
        cleared = true;
        dataIndex = 0;
        barWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        visibleCount = 0;
        scaleFactor = 1.0F;
        maxScale = 1.0F;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        this.handler = null;
        pendingPop = null;
        if (averageCache != null) {
            averageCache.clear();
            averageCache = null;
        }
        if (bollData != null) {
            bollData.clear();
            bollData = null;
        }
        if (macdData != null) {
            macdData.clear();
            macdData = null;
        }
        if (rsiData != null) {
            rsiData.clear();
            rsiData = null;
        }
        if (kdjCache != null) {
            kdjCache.clear();
            kdjCache = null;
        }
        if (dkCache != null) {
            dkCache.clear();
            dkCache = null;
        }
        if (cciCache != null) {
            cciCache.clear();
            cciCache = null;
        }
        if (indicatorMap != null) {
            indicatorMap.clear();
            indicatorMap = null;
        }
        if (bollCache != null) {
            bollCache.clear();
            bollCache = null;
        }
        if (data != null) {
            entityData = data = null;
        }
        offsetX = 0;
        dragOffset = -1;
        sharedPaint = null;
        delayHandler.removeCallbacks(autoHideRunnable);
    }


    /**
     * KDJ with a dayCount-bar High–Low window; the first dayCount bars use the running extremes
     * from bar 0. RSV is (C - low) / (high - low) * 10000, with a range of 0 treated as 1. K =
     * ((kP - 1) * K_prev + RSV) / kP, D applies the same step to K with dP, and J = 3K - 2D. Each
     * step carries one extra digit that roundUpDigit folds back in. The first bar sets K, D and J
     * to its RSV. Returns kdjCache when set, and null for no data.
     */
    public Map<String, int[]> calcKdj(int dayCount) {
        IEntityData data = this.data;
        if (data != null && data.size() != 0) {
            Map<String, int[]> cached = kdjCache;
            if (cached != null) {
                return cached;
            }
            long[] closes = new long[this.data.size()];
            long[] lowest = new long[this.data.size()];
            long[] highest = new long[this.data.size()];
            long currentLow = -1L;
            long currentHigh = -1L;
            for (int i = 0; i < this.data.size(); i++) {
                closes[i] = this.data.elementAt(i).getClose();
                long low = this.data.elementAt(i).getLow();
                long high = this.data.elementAt(i).getHigh();
                if (i < dayCount) {
                    if (currentLow < 0L) {
                        currentLow = low;
                        currentHigh = high;
                    } else {
                        if (low < currentLow) {
                            currentLow = low;
                        }
                        if (high > currentHigh) {
                            currentHigh = high;
                        }
                    }
                } else {
                    currentHigh = -1L;
                    currentLow = -1L;
                    for (int j = i - dayCount + 1; j <= i; j++) {
                        long dayLow = this.data.elementAt(j).getLow();
                        long dayHigh = this.data.elementAt(j).getHigh();
                        if (currentLow < 0L) {
                            currentLow = dayLow;
                        } else {
                            if (dayLow < currentLow) {
                                currentLow = dayLow;
                            }
                            if (dayHigh <= currentHigh) {
                                continue;
                            }
                        }
                        currentHigh = dayHigh;
                    }
                }
                lowest[i] = currentLow;
                highest[i] = currentHigh;
            }
            long[] rsv = new long[this.data.size()];
            int[] k = new int[this.data.size()];
            int[] d = new int[this.data.size()];
            int[] j = new int[this.data.size()];
            // labelsZ[1] and [2] are the K and D periods. They must parse as integers, and a
            // zero period divides by zero.
            int kPeriod = Integer.valueOf(labelsZ[1]);
            int dPeriod = Integer.valueOf(labelsZ[2]);
            for (int i = 0; i < this.data.size(); i++) {
                long range = highest[i] - lowest[i];
                if (range == 0L) {
                    range = 1L;
                }
                // Example: close 15, low 10 and high 20 give scaled 50000, so rsv is 5000 plus
                // roundUpDigit(50000).
                long scaled = (closes[i] - lowest[i]) * 100L * 100L * 10L / range;
                rsv[i] = scaled / 10L + StockDisplayUtils.roundUpDigit(scaled);
                if (i > 0) {
                    int prev = i - 1;
                    int kPart = (kPeriod - 1) * k[prev] * 10 / kPeriod;
                    int rsvPart = (int) (rsv[i] * 10L / kPeriod);
                    k[i] = kPart / 10 + StockDisplayUtils.roundUpDigit(kPart)
                            + (rsvPart / 10 + StockDisplayUtils.roundUpDigit(rsvPart));
                    int dPart = (dPeriod - 1) * d[prev] * 10 / dPeriod;
                    int kNewPart = k[i] * 10 / dPeriod;
                    d[i] = dPart / 10 + StockDisplayUtils.roundUpDigit(dPart)
                            + (kNewPart / 10 + StockDisplayUtils.roundUpDigit(kNewPart));
                    j[i] = k[i] * 3 - d[i] * 2;
                } else {
                    k[i] = (int) rsv[i];
                    d[i] = (int) rsv[i];
                    j[i] = (int) rsv[i];
                }
            }
            Map<String, int[]> kdjMap = new HashMap<>();
            kdjMap.put("k", k);
            kdjMap.put("d", d);
            kdjMap.put("j", j);
            return kdjMap;
        }
        return null;
    }


    /**
     * The gradient paint is static, so clearing it here makes every instance rebuild it from its
     * own rectangle on the next draw.
     */
    public void clearPaintCache() {
        sharedPaint = null;
    }


    /**
     * Under header 18, gold-up colours 1 and 3 give the rising colour and 2 and 4 the falling
     * colour. Otherwise, while showDkTarget is set, K-line colour 1 or 2 picks them. 0 means no
     * override, and callers then use their default colours.
     */
    public int getKlineColor(IElementData data) {
        if (ChartTypeManager.headerIndex == 18 && data != null) {
            if (1 == data.getGoldUpColor() || 3 == data.getGoldUpColor()) {
                return -905168;
            }
            if (2 == data.getGoldUpColor() || 4 == data.getGoldUpColor()) {
                return -16733893;
            }
        } else if (showDkTarget && data != null) {
            if (1 == data.getKlinecolor()) {
                return -905168;
            }
            if (2 == data.getKlinecolor()) {
                return -16733893;
            }
        }
        return 0;
    }


	private int bottomTextHeight;

	private long lastMoveTime;

	private long lastUpTime;

	private boolean isTouchActive = false;

	/**
	 * KDJ parameters from ChartTypeManager.periodMapB(8): index 0 is the window length and indexes
	 * 1 and 2 are the K and D smoothing periods.
	 */
	private String[] labelsZ;


	private Map<String, int[]> biasData = null; // Bias


	/** 是否开启自动横向显示 **/
	private boolean autoLandscape = true;

	private boolean isPopShown;

	/**
	 * applyImageData sets it to true unless the data comes with isStartPosition. Footer 16 then
	 * draws its bars; otherwise it draws the placeholder text.
	 */
	private boolean isDataOverflow;


	/**
	 * Same shape as MainTargetNameClickListener; the listener setters in this class take
	 * MainTargetNameClickListener and FooterNameClickListener.
	 */
	public interface OnLineChangeListener {
		void onLineChanged(int index, boolean isShow);
	}


	public interface OnFooterNameClickListener {
		void onFooterNameClick(int index, boolean isShow);
	}


	/**
	 * Zooms the K-line chart by a factor around a bar; -1 means the bar at the chart's centre. The
	 * new width is clamped between klMinWidth and a fifteenth of the chart width, so a 900 px
	 * chart allows at most 60. The window is re-centred on that bar and clamped. An unchanged
	 * width returns without redrawing.
	 */
	public void zoom(int index, float scale) {
		if (entityData == null)
			return;
		if (displayMode == 1) {
			if (index == -1) {
				index = xToIndex(chartRect2.centerX());
			}
			if (index > entityData.size() - 1) {
				index = selectedIndex;
			}
			int barWidth2 = (int) (barWidth * scale);
			if (barWidth2 < klMinWidth) {
				barWidth2 = klMinWidth;
			}
			if (barWidth2 > (chartRect2.width() / 15)) {
				barWidth2 = chartRect2.width() / 15;
			}
			if (barWidth == barWidth2) {
				return;
			}
			barWidth = barWidth2;
			visibleCount = chartRect2.width() / barWidth;
			startIndex = index - visibleCount / 2 + 1;

			if (startIndex > entityData.size() - visibleCount) {
				startIndex = entityData.size() - visibleCount;
			}
			if (startIndex < 0) {
				startIndex = 0;
			}
			computeBounds();
			invalidate();
		}
	}


	/**
	 * Switches the main overlay: chartHelper hears of a change of header, and the static header
	 * index is updated for every instance. Outside DK mode, A-share index data saves the choice.
	 * The BOLL or average cache is built if missing, and header 14 with chartType 2 computes the
	 * DK line. The window is re-pinned to the end, the tooltip refreshed, an EmptyTypeFour event
	 * posted, and the view redrawn.
	 */
	public void selectMainTarget(int mainTargetIndex, boolean isCheck, boolean isDK) {

		if (ChartTypeManager.headerIndex != mainTargetIndex) {
			if (null != chartHelper) {
				chartHelper.onSelect(mainTargetIndex);
			}
		}

		ChartTypeManager.headerIndex = mainTargetIndex;
		if (!isDK) {
			if (entityData != null && MarketTypeUtil.isAShareIndexMarket(entityData.stockMarkt())) {
				ChartTypeManager.saveHeaderIndex(isCheck);
			}
		}
		if (mainTargetIndex == 1) {
			if (bollData == null) {
				bollParams = ChartTypeManager.periodMapB.get(1);
				bollData = getBollData();
			}
		} else {
			if (averageCache == null) {
				maParams = ChartTypeManager.periodMapB.get(0);
				averageCache = getInitAverageData();
			}
		}
		if (ChartTypeManager.headerIndex == 14) {
			if (entityData != null) {
				if (chartType == 2) {
					StockIndicators.computeDkLine(entityData);
				}
			}
		}
		updateVisibleRange();
		chartDrawer.drawTooltip(getActiveIndicatorData(), getTargetMaps(), selectedIndex, displayMode, entityData);
		EventBus.getDefault().post(new EmptyTypeFour());
		invalidate();
	}


	/**
	 * Must run before any drawing, since it sets the rectangles and heights all drawing reads.
	 * chartRect and chartRect2 become the caller's centerRect object itself, so later edits such
	 * as setChangeImage change the caller's rectangle too.
	 */
	public void setLayoutRects(Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect) {
		headerRect2 = rightRect;
		axisLabelRect = leftRect;
		chartRect = chartRect2 = centerRect;
		this.bottomRect = bottomRect;
		paint.setTextSize(textSize);
		bottomTextHeight = StockDisplayUtils.paddedFontHeight(paint);
		// Example: a main height giving 300 px, with chartRect2.top 20 and a bottom text line of
		// 24 px, leaves a price area 256 px tall.
		chartAreaHeight = DensityUtils.dip2px(getContext(), isBottomTagged() ? ChartTypeManager.tagMainHeight : ChartTypeManager.mainHeight) - chartRect2.top - bottomTextHeight;
		// Outside landscape, the listener receives the smallest portrait price-area height seen so
		// far.
		if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (chartAreaHeightFix == 0) {
				chartAreaHeightFix = chartAreaHeight;
			}
			if (chartAreaHeightFix > chartAreaHeight) {
				chartAreaHeightFix = chartAreaHeight;
			}
			if (null != onIndexChangeListener) {
				onIndexChangeListener.invoke(chartAreaHeightFix);
			}
		}

		// drawMode here is the height in pixels of one footer band, from the tag or regular footer
		// height in dp.
		drawMode = DensityUtils.dip2px(getContext(), isBottomTagged() ? ChartTypeManager.tagFooterHeight : ChartTypeManager.footerHeight);
		fontHeight = StockDisplayUtils.fontHeight(paint.getFontMetrics());
		sharedPaint = getRTLinearPaint(); // 生成复用的paint
		postInvalidate();
	}


	public void selectIndicator(int index, int targetIndex) {
		setIndicatorTarget(index, targetIndex, true);
	}


	/**
	 * Stores the footer type for band row index, saves the layout for A-share index data, and
	 * builds the data that type needs. Types 7 to 11 are built only when their cache is empty.
	 * Types 2, 4, 5, 12, 13, 16, 17 and 19 are recomputed on every call. It then redraws, posts
	 * EmptyTypeFour and refreshes the tooltip.
	 */
	public void setIndicatorTarget(int index, int targetIndex, boolean isCheck) {
		ChartTypeManager.footerIndexes[index] = targetIndex;

		if (entityData != null) {
			if (MarketTypeUtil.isAShareIndexMarket(entityData.stockMarkt())) {
				ChartTypeManager.saveFooterIndexes(isCheck);
			}
		}

		switch (targetIndex) {
			case 2:
				indicatorMap = IndicatorSignals.computeSignals(entityData);
				floatCache = IndicatorSignals.indexValues;
				break;
			case 4:
				dualSeries = KdjIndicator.computeKdj(entityData);
				break;
			case 5:
				bollCache = StochasticWarning.computeStochastic(entityData);
				break;
			case 7:
				if (macdData == null) {
					macdParams = ChartTypeManager.periodMapB.get(7);
					macdData = getInitMacdData();
				}
				break;
			case 8:
				if (kdjCache == null) {
					labelsZ = ChartTypeManager.periodMapB.get(8);
					int days = Integer.parseInt(labelsZ[0]);
					kdjCache = calcKdj(days);
				}
				break;
			case 9:
				if (rsiData == null) {
					rsiParams = ChartTypeManager.periodMapB.get(9);
					rsiData = getRSIData();
				}
				break;
			case 10:
				if (biasCache == null) {
					biasParams = ChartTypeManager.periodMapB.get(10);
					biasCache = getBias();
				}
				break;
			case 11:
				if (cciCache == null) {
					cciParams = ChartTypeManager.periodMapB.get(11);
					int days = Integer.parseInt(cciParams[0]);
					cciCache = buildCciMap(days);
				}
				break;
			case 12:
				IndicatorCalculator.fillIndicators(entityData);
				break;
			case 13:
				StockIndicators.computeDnValues(entityData);
				break;
			case 16:
				StockIndicators.computeSwdValues(entityData);
				break;
			case 17:
				floatByIndex = StockIndicators.computeZjqsValues(entityData);
				break;
			case 19:
				StockIndicators.computeDbjjSignals(entityData);
				break;
			default:
				break;
		}
		invalidate();
		EventBus.getDefault().post(new EmptyTypeFour());
		chartDrawer.drawTooltip(getActiveIndicatorData(), getTargetMaps(), selectedIndex, displayMode, entityData);
	}


	public void setImageData(IEntityData imageData_, boolean isSame) {
		applyImageData(imageData_, isSame, true, false);
	}


	/**
	 * Drawing exceptions are printed and swallowed, so a frame that fails part way leaves whatever
	 * was drawn before the failure.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (entityData != null) {
			try {
				drawByMode(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}


	/**
	 * Takes the sizes from both specs whatever their mode, so under wrap_content the view fills
	 * the space the parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(widthSize, heightSize);
	}


	/**
	 * Each event first reposts refreshTask when it exists. On ACTION_UP the auto-hide is scheduled
	 * 3 s later, and an ending drag is only closed. Otherwise a K-line tap is routed in order to
	 * the drawer's inside, axis, top, left, right and bottom areas, then the footer stack, the
	 * header title, tag bubbles and "q" markers, and finally to switching the screen to landscape.
	 * The GestureDetector then sees the event, and multi-touch and drag moves are handled last.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (handler != null && refreshTask != null) {
			handler.post(refreshTask);
		}
		// On a press in K-line mode with tag bubbles on screen, the drawer gets the refresh task
		// and the bubble list.
		if (action == MotionEvent.ACTION_DOWN && displayMode == 1 && !CommonUtils.isEmptyList(popDataList)) {
			if (chartDrawer != null) {
				chartDrawer.postDelayedTask(handler, refreshTask);
				chartDrawer.drawPopups(popDataList, pendingPop);
			}
		}
		if (MotionEvent.ACTION_UP == action) {
			isCancelled = false;
			postDelayedRefresh(3000);
			// 拖动后抬起只结束拖动
			if (isDraggingChart && (Math.abs(downX - event.getX()) != 0f || isIndexDrawn())) {
				isDraggingChart = false;
			} else if (displayMode == 1) {
				if (chartDrawer != null && chartDrawer.isTouchInside((int) event.getX(), (int) event.getY())) {
					if (chartHelper != null) {
						chartHelper.onStop2();
					}
				} else if (chartDrawer != null && chartDrawer.isTouchOnAxis((int) event.getX(), (int) event.getY())) {
					RequestManager2.openQuantReverseHome();
				} else if (chartDrawer != null && chartDrawer.isHitTop((int) event.getX(), (int) event.getY())) {
					if (chartHelper != null) {
						chartHelper.onStart();
					}
				} else if (chartDrawer != null && chartDrawer.isHitLeft((int) event.getX(), (int) event.getY())) {
					if (chartHelper != null) {
						chartHelper.onRefresh2();
					}
				} else if (chartDrawer != null && chartDrawer.isHitRight((int) event.getX(), (int) event.getY())) {
					if (chartHelper != null) {
						chartHelper.onReset();
					}
				} else if (chartDrawer != null && chartDrawer.isHitBottom((int) event.getX(), (int) event.getY())) {
					if (chartHelper != null) {
						chartHelper.onFinish();
					}
				} else if (clickLockRect != null && clickLockRect.contains((int) event.getX(), (int) event.getY())) {
					if (chartHelper != null) {
						chartHelper.onClose();
					}
					// The band row is first estimated from the touch's distance below the main
					// height. It is then replaced by the last guide rectangle whose top lies above
					// the touch.
					boolean isLock = SharedPreferencesManager.getBooleanPreference(getContext(), "isClickLock", false);
					int fontHeight = DensityUtils.dip2px(getContext(), isBottomTagged() ? ChartTypeManager.tagMainHeight : ChartTypeManager.mainHeight);
					int selectIndex = (int) (event.getY() - fontHeight) / DensityUtils.dip2px(getContext(), isBottomTagged() ? ChartTypeManager.tagFooterHeight : ChartTypeManager.footerHeight);
					Rect[] guideRects = ChartTypeManager.guideRects;
					for (int i = 0; guideRects != null && i < guideRects.length; i++) {
						if (event.getY() > ChartTypeManager.guideRects[i].top) {
							selectIndex = i;
						}
					}
					// A tap on a band's title rectangle notifies the footer listener. A tap
					// elsewhere in the band cycles its indicator, unless the click lock preference
					// is set.
					if (guideRects != null && selectIndex >= 0 && selectIndex < guideRects.length) {
						if (guideRects[selectIndex] != null && guideRects[selectIndex].contains((int) event.getX(), (int) event.getY()) && detailListener != null) {
							detailListener.onFooterNameClick(selectIndex, isLoaded);
						} else if (!isLock) {
							selectTarget(selectIndex);
						}
					}
				} else if (ChartTypeManager.guideRect != null && ChartTypeManager.guideRect.contains((int) event.getX(), (int) event.getY()) && lineListener != null) {
					lineListener.onLineChanged(ChartTypeManager.headerIndex, isLoaded);
				} else if (CommonUtils.isEmptyList(popDataList) || findPopAt((int) event.getX(), (int) event.getY()) == null) {
					int index = indexAt((int) event.getX(), (int) event.getY());
					if (index != -1) {
						IElementData elementData = entityData.elementAt(index);
						// When the tapped bar has no bonus information, its left neighbour and
						// then its right neighbour are tried, so a tap that lands slightly off
						// still opens the dialog.
						if (elementData != null && CommonUtils.isEmptyText(elementData.getBonusInfo())) {
							elementData = entityData.elementAt(index - 1);
							if (elementData != null && CommonUtils.isEmptyText(elementData.getBonusInfo())) {
								elementData = entityData.elementAt(index + 1);
							}
						}
						if (elementData != null && !CommonUtils.isEmptyText(elementData.getBonusInfo())) {
							new CustomDialogWithBuilderMode.Builder(getContext())
									.setWidth(270).setDialogBg(true, R.drawable.shape_white_dialog_bg).setCloseBtnRes(R.drawable.popups_delete).setTitleMargin(0, 20, 0, 0).setTitle("除权信息", 18, R.color.C1).setContentBold().setContent(elementData
									.getBonusInfo()).setContentTextStyle(R.color.C1, 16).setContentMargin(0, 15, 15, 20).setDrawable(R.drawable.chuquan_icon_q, 0, 16).show();
						}
					} else if (autoLandscape && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			} else if (autoLandscape && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		// When the gesture detector consumes an event, the multi-touch and move handling below
		// does not run.
		if (gestureDetector.onTouchEvent(event)) {
			// 手势事件处理
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			// A second finger sets isCancelled so a pending auto-hide does nothing, and records
			// the finger distance and midpoint as the pinch reference.
			case MotionEvent.ACTION_POINTER_DOWN: // 多点触摸
				isCancelled = true;
				scaleFactor = spacing(event);// 返回zoom模式的参考尺寸
				touchPoint.set(
						(int) (event.getX(0) + event.getX(1)) / 2,
						(int) (event.getY(0) + event.getY(1)) / 2);
				return true;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				isCancelled = true;
				break;
			case MotionEvent.ACTION_MOVE:
				isCancelled = true;
				// Two or more fingers zoom. One finger with the index line showing over the chart
				// moves the selection and marks the drag so the following ACTION_UP ends it
				// instead of being treated as a tap.
				if (event.getPointerCount() > 1)
					handleScale(event);
				else if (isIndexDrawn() && hitIndex((int) event.getX(), (int) event.getY()) >= 0) {
					isDraggingChart = true;
					downX = event.getX();
					downY = event.getY();
					redrawArea(-1, -1, (int) event.getX(), (int) event.getY());
				}
				break;
		}
		return true;
	}


	/**
	 * Replaces the data. In K-line mode it then drops and rebuilds the caches for the current
	 * header and footers. Without isSame, the bar width resets and the window is pinned to the
	 * end. With isSame, the start is chosen in capability()-sized pages: 250 bars with a
	 * capability of 100 give 250 - 200 = 50, while 300 bars give 300 - 200 = 100. Other modes
	 * select the last bar unless autoScroll, then hand the data to the drawer.
	 */
	public void applyImageData(IEntityData imageData_, boolean isSame, boolean isNeedCalcu, boolean isStartPosition) {
		if (isStartPosition) {
			isDataOverflow = false;
		} else {
			isDataOverflow = true;
		}
		if (imageData_ == null)
			return;
		entityData = data = imageData_;

		if (displayMode == 1) {

			if (averageCache != null) {
				averageCache.clear();
				averageCache = null;
			}

			if (bollData != null) {
				bollData.clear();
				bollData = null;
			}
			if (ChartTypeManager.headerIndex == 0 || ChartTypeManager.headerIndex == 14 || ChartTypeManager.headerIndex == 20 || ChartTypeManager.headerIndex == 18) {
				maParams = ChartTypeManager.periodMapB.get(0);
				averageCache = getInitAverageData();
				if (ChartTypeManager.headerIndex == 14 && chartType == 2) {
					StockIndicators.computeDkLine(entityData);
				}
			} else if (ChartTypeManager.headerIndex == 1) {
				bollParams = ChartTypeManager.periodMapB.get(1);
				bollData = getBollData();
			}

			if (macdData != null) {
				macdData.clear();
				macdData = null;
			}

			if (ChartTypeManager.containsFooterType(7)) {
				macdParams = ChartTypeManager.periodMapB.get(7);
				macdData = getInitMacdData();
			}

			if (rsiData != null) {
				rsiData.clear();
				rsiData = null;
			}

			if (kdjCache != null) {
				kdjCache.clear();
				kdjCache = null;
			}
			if (biasCache != null) {
				biasCache.clear();
				biasCache = null;
			}

			if (cciCache != null) {
				cciCache.clear();
				cciCache = null;
			}

			if (ChartTypeManager.containsFooterType(9)) {
				rsiParams = ChartTypeManager.periodMapB.get(9);
				rsiData = getRSIData();
			}

			if (ChartTypeManager.containsFooterType(8)) {
				labelsZ = ChartTypeManager.periodMapB.get(8);
				int days = Integer.parseInt(labelsZ[0]);
				kdjCache = calcKdj(days);
			}

			if (ChartTypeManager.containsFooterType(10)) {
				biasParams = ChartTypeManager.periodMapB.get(10);
				biasCache = getBias();
			}

			if (ChartTypeManager.containsFooterType(11)) {
				cciParams = ChartTypeManager.periodMapB.get(11);
				int days = Integer.parseInt(cciParams[0]);
				cciCache = buildCciMap(days);
			}

			if (ChartTypeManager.containsFooterType(5)) {
				bollCache = StochasticWarning.computeStochastic(entityData);
			}

			if (ChartTypeManager.containsFooterType(2)) {
				indicatorMap = IndicatorSignals.computeSignals(entityData);
				floatCache = IndicatorSignals.indexValues;
			}

			if (ChartTypeManager.containsFooterType(4)) {
				dualSeries = KdjIndicator.computeKdj(entityData);
			}
			if (ChartTypeManager.containsFooterType(12)) {
				IndicatorCalculator.fillIndicators(entityData);
			}
			if (ChartTypeManager.containsFooterType(13)) {
				StockIndicators.computeDnValues(entityData);
			}
			// Footer 16 values are computed only for data flagged with isDataOverflow.
			if (ChartTypeManager.containsFooterType(16) && isDataOverflow) {
				StockIndicators.computeSwdValues(entityData);
			}
			if (ChartTypeManager.containsFooterType(19)) {
				StockIndicators.computeDbjjSignals(entityData);
			}
			if (ChartTypeManager.containsFooterType(17)) {
				floatByIndex = StockIndicators.computeZjqsValues(entityData);
			}

			if (!isSame) {
				barWidth = activity.getResources()
						.getDimensionPixelOffset(R.dimen.kl_width);
				offsetX = 0;
				updateVisibleRange();
			} else {
				int size = entityData.size();
				int i = size / entityData.capability();
				int j = size % entityData.capability();
				if (i > 0 && size > entityData.capability()) {
					if (!isNeedCalcu) {
						startIndex = size - visibleCount;
					} else {
						if (j == 0) {
							startIndex = size - entityData.capability()
									* (i - 1);
						} else {
							startIndex = size - entityData.capability() * i;
						}
					}

					if (startIndex < 0) {
						startIndex = 0;
					}
					computeBounds();
				} else if (StockDisplayUtils.rateReady && j == 0) {
					if (!isNeedCalcu) {
						startIndex = entityData.capability() - visibleCount;
					} else {
						startIndex = 0;
					}
					computeBounds();
				} else {
					if (!isNeedCalcu)
						startIndex = entityData.capability() - visibleCount;
					barWidth = activity.getResources()
							.getDimensionPixelOffset(R.dimen.kl_width);
					offsetX = 0;
					updateVisibleRange();
				}
			}
		}
		else{
			if(!autoScroll){
				selectedIndex=imageData_.size()-1;
			}
			chartDrawer.drawCandles(entityData, selectedIndex,displayMode);
		}
		isHkMarket = MarketTypeUtil.isFundOrHkEtfMarket(entityData.stockMarkt());
	}


	/**
	 * Narrows the chart by stepValue pixels. This edits the shared rectangle, so the narrowing
	 * adds up over repeated calls and reaches the rectangle passed to setLayoutRects.
	 */
	public void setChangeImage(int stepValue) {
		chartRect2.right -= stepValue;
		invalidate();
		if (null != chartHelper) {
			chartHelper.onPause2();
		}
	}


	public void setCurPermission(StockFooterPermission curPermission) {
		this.footerPermission = curPermission;
	}


	public void setCurMainTargetPermission(StockMainTargetData curPermission) {
		this.mainTargetData = curPermission;
	}


	public void setDKBuyStatus(int status) {
		this.chartType = status;
	}


	/**
	 * isLoaded and showDkTarget are set together, which also enables setSwitchKlineDK.
	 */
	public void setDKTartgetShow(boolean isShow) {
		this.isLoaded = isShow;
		this.showDkTarget = isShow;
	}


	public void setDkTab(boolean isDkTab) {
		this.isDkTab = isDkTab;
	}


    // ==================== 常量定义 ====================

    /**
     * 加载更多K线时开始位置的增量
     */
    private static final int DEFAULT_LOAD_MORE_SIZE = 3;


    /**
     * K线图模式
     */
    public static final int MODE_K_CHART = 1;


    private static boolean isPlayback;


    public static boolean isInitialized;


    // ==================== 成员字段 ====================

    /**
     * 当前可显示的K线数量
     */
    private int kl_width_visible;


    private long firstClickTime;


    private long secondClickTime;


    private KLineLoadMoreListener quoteKLine;


    private boolean isLandScape;


    private Map<Integer, Integer> targetTypeMap;


    private TimeRangeListener quoteIndex;


    /**
     * Anchor bar for zoomKLine and setZoomCacheEnabled to re-centre on. setDrawIndexLine(false)
     * moves it to the last visible or last bar.
     */
    private int indexPosi;


    private boolean isDrawIndexLine = false;


    private int blueColor = -16028956;


    private int darkGrayColor = -13290187;


    private int lightGrayColor = -1249036;


    private int slateGrayColor = -7759963;


    private boolean isShowAverageLine = false;


    /**
     * 当前K线的宽度
     */
    private int kl_width = 8;


    private Map<String, float[]> mainLineData = null;


    private Map<String, int[]> auxTargetData = null;


    private Map<String, int[]> auxTargetData2 = null;


    private String volumeLabel = "VOL";


    private String adjustLabel = "\u9664\u6743";


    /**
     * 缩放提示类型：0-无提示，1-已到最小宽度，2-已到最大宽度
     */
    private int zoomHintType = 0;


    private boolean isPullingKLine = false;


    private String loadingProgressText = "\u52a0\u8f7d\u4e2d...  ";


    private boolean isShowSKTarget = false;


    private int currentMainTarget = 0;


    private float scale = 1.0F;


    private Bitmap flagDBitmap = null;


    private Bitmap flagKBitmap = null;


    private float flagWidth = 0.0F;


    private float flagHeight = 0.0F;


    private Bitmap dkFlagDBitmap = null;


    private boolean isTouchLandScape = true;


    private final int riseShadeColor;


    private final int fallShadeColor;


    private boolean showFlags;


    private boolean showDKFlags;


    private boolean qlLinePermission;


    private int touchMode;


    private float lastPinchDistance;


    private boolean isPinching;


    /**
     * The auto-hide built by the attribute constructor checks this instead of isCancelled. onDown
     * sets it back to false before requesting an immediate hide.
     */
    boolean stopAutoHide;


    // ==================== Setter 方法 ====================

    /**
     * 设置画线的显示
     *
     * @param isDraw
     */
    public void setDrawIndexLine(boolean isDraw) {
        // Hiding also parks indexPosi on the last visible bar in K-line mode, or on the last bar
        // otherwise, so later zooms re-centre there. refreshIndexPanel then updates the drawer in
        // both cases.
        this.isDrawIndexLine = isDraw;
        this.indexDrawn = isDraw;
        if (isDraw == false) {
            if (entityData != null && entityData.size() >= 1) {
                if (displayMode == MODE_K_CHART) {
                    indexPosi = getLastIndex();
                } else {
                    indexPosi = this.entityData.size() - 1;
                }
            }
        }
        refreshIndexPanel();
    }


    /**
     * 设置画主图
     *
     * @param drawMainTarget
     */
    public void setDrawMainTarget(int drawMainTarget) {
        // Passes isCheck true and isDK false, so the choice is saved for A-share index data.
        selectMainTarget(drawMainTarget, true, false);
    }


    /**
     * 设置显示的类型，分时或者K线
     *
     * @param drawType 1-K线
     */
    public void setDrawType(int drawType) {
        // Only stores the mode; the caches and window follow the new mode on the next
        // applyImageData.
        this.displayMode = drawType;
    }


    public void setFqDescription(String fqDescription) {
        this.adjustLabel = fqDescription;
    }


    public void setFundType(int fundType) {
        this.fundType = fundType;
    }


    /**
     * 设置是否横屏
     *
     * @param isHorizontal
     */
    public void setHorizontalBoo(boolean isHorizontal) {
        this.isLandScape = isHorizontal;
        // The drawer must be set first; it receives the same orientation flag.
        this.chartDrawer.setHorizontalBoo(isHorizontal);
    }


    public void setIndexPosi(int indexPosi) {
        this.indexPosi = indexPosi;
    }


    /**
     * 设置是否是盯盘测试用户
     *
     * @param isDKTestUser
     */
    public void setIsDKTestUser(int isDKTestUser) {
        this.isDKTestUser = isDKTestUser;
    }


    public void setIsShowAverageLine(boolean isShowAverageLine) {
        this.isShowAverageLine = isShowAverageLine;
    }


    public void setKlDescription(String klDescription) {
        this.periodLabel = klDescription;
        this.chartDrawer.setKlDescription(klDescription);
    }


    public void setOnDoubleClickListener(OnClickListener mClickListener) {
        this.clickListener = mClickListener;
    }


    public void setOnFooterNameClickListener(FooterNameClickListener listener) {
        detailListener = listener;
    }


    public void setOnMainTargetNameClickListener(MainTargetNameClickListener lineListener) {
        this.lineListener = lineListener;
    }


    /**
     * 是否显示上拉加载的文字或者进度条
     *
     * @param pullKLineBoo 是否显示上拉加载的文字或者进度条
     */
    public void setPullKLine(boolean pullKLineBoo) {
        if (entityData == null) return;
        this.isPullingKLine = pullKLineBoo;
        // On release, indexToX(0) - left equals -startIndex * barWidth + barWidth / 2. With
        // startIndex -5 and barWidth 8 that is 44 px. If the pull shows more than the loading
        // text's width, startIndex moves 3 toward 0 and more bars are requested from the activity
        // and the listener. Otherwise a negative start snaps back to 0.
        if (!isPullingKLine) {
            float measureText = paint.measureText(loadingText);
            int posi = indexToX(0);
            float offset = posi - chartRect2.left;
            if (offset > measureText) {
                if (startIndex < 0) {
                    startIndex += DEFAULT_LOAD_MORE_SIZE;
                    computeBounds();
                    // 通知加载更多K线
                    if (activity instanceof SystemBasicImageActivity) {
                        ((SystemBasicImageActivity) activity).loadMoreKLine();
                    }
                    if (quoteKLine != null) {
                        quoteKLine.loadMoreKLine();
                    }
                    invalidate();
                }
            } else {
                if (startIndex < 0) {
                    startIndex = 0;
                    computeBounds();
                }
            }
        }

    }


    public void setQlLinePermission(boolean qlLinePermission) {
        this.qlLinePermission = qlLinePermission;
    }


    public void setNorsaTraEvent(ChartActionListener norsaTraEvent) {
        this.chartHelper = norsaTraEvent;
    }


    public void setQuoteIndex(TimeRangeListener quoteIndex) {
        this.quoteIndex = quoteIndex;
    }


    public void setQuoteIndexLine(IndexChartView quoteIndexLine) {
        this.chartDrawer = quoteIndexLine;
    }


    public void setQuoteKLine(KLineLoadMoreListener quoteKLine) {
        this.quoteKLine = quoteKLine;
    }


    /**
     * SK指标始终不显示，参数不起作用
     *
     * @param showSKTarget
     */
    public void setShowSKTarget(boolean showSKTarget) {
        this.isShowSKTarget = false;
        invalidate();
    }


    /**
     * 切换日（周、月）K线为日（周、月）盯盘，或日（周、月）盯盘为日（周、月）K线
     *
     * @param switchKlineDK true-切换为盯盘，false-切换为K线
     */
    public void setSwitchKlineDK(boolean switchKlineDK) {
        // Ignored until setDKTartgetShow(true) has set isLoaded.
        if (!isLoaded) {
            return;
        }
        this.isDK = switchKlineDK;
        invalidate();
    }


    public void setTargetDescription(String targetDescription) {
        this.volumeLabel = targetDescription;
    }


    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public void setTouchBoo(boolean isTouch) {
        this.isTouchEnabled = isTouch;
    }


    public void setTouchLandScape(boolean touchLandScape) {
        this.isTouchLandScape = touchLandScape;
    }


    /**
     * 延迟消失
     */
    public void postDelayedRefresh(int delayed) {
        if (activity == null)
            return;
        // Every call first clears the pull state through setPullKLine(false). The auto-hide is
        // scheduled only while the index line is showing, and a delay of 0 runs it on the next
        // pass of the message loop.
        setPullKLine(false);
        if (!isIndexDrawn())
            return;
        delayHandler.postDelayed(autoHideRunnable, delayed);
    }


    /**
     * 根据底部指标位置选择当前市场可显示的指标
     */
    public void selectTarget(int index) {
        // The next type comes from nextTypeMap, or 6 when the map has none. Outside A-share index
        // and block markets, the special types 2–5, 12, 13, 16, 17 and 19 become 7. In those
        // markets, data that is not index-or-block data passes over bottom types. Types marked
        // false in flagMap are passed over last. The band is then switched and chartHelper told
        // the new type.
        int type = ChartTypeManager.footerIndexes[index];
        int targetType;
        Integer targetObj = ChartTypeManager.nextTypeMap.get(type);
        if (targetObj == null) {
            targetType = 6;
        } else {

            targetType = targetObj;
        }
        if (!MarketTypeUtil.isAShareIndexMarket(entityData.stockMarkt())
                && !MarketTypeUtil.isBlockMarket(entityData.stockMarkt())) {
            if (targetType == 12 || targetType == 13 || targetType == 5
                    || targetType == 4 || targetType == 3 || targetType == 2 || targetType == 16 || targetType == 17 || targetType == 19) {
                targetType = 7;
            }
        } else {
            if (!MarketTypeUtil.isIndexOrBlockMarket(entityData.stockMarkt())) {
                while (ChartTypeManager.isBottomType(targetType)) {
                    targetObj = ChartTypeManager.nextTypeMap.get(targetType);
                    if (targetObj == null) {
                        targetType = 6;
                    } else {
                        targetType = targetObj;
                    }
                }
            }

        }
        if (flagMap.get(targetType) != null && !flagMap.get(targetType)) {
            while (flagMap.get(targetType) != null && !flagMap.get(targetType)) {
                targetObj = ChartTypeManager.nextTypeMap.get(targetType);
                if (targetObj == null) {
                    targetType = 6;
                } else {
                    targetType = targetObj;
                }
            }
        }
        selectIndicator(index, targetType);
        if (chartHelper != null) {
            chartHelper.changeTargetBtn(targetType);
        }
    }


    /**
     * Whether the K-line bar width chosen by zooming is kept (true), or reset to the default
     * width R.dimen.kl_width (false).
     */
    public void setZoomCacheEnabled(boolean enabled) {
        // Keeping the zoom needs nothing; turning it off puts the bars back to the default width
        // and re-centres the window on the selected bar the way zoomKLine does.
        if (enabled) {
            return;
        }
        int defaultWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
        // Nothing changes when the width is already the default or the dimension is not positive.
        if (kl_width == defaultWidth || defaultWidth <= 0) {
            return;
        }
        kl_width = defaultWidth;
        zoomHintType = 0;
        if (entityData != null && chartRect2 != null && displayMode == MODE_K_CHART) {
            barWidth = kl_width;
            kl_width_visible = chartRect2.width() / kl_width;
            visibleCount = kl_width_visible;
            // Re-centres on indexPosi as zoomKLine does: with 100 visible and indexPosi 150,
            // startIndex becomes 101, then clamped to size - visible and 0.
            startIndex = indexPosi - kl_width_visible / 2 + 1;
            if (startIndex > entityData.size() - kl_width_visible) {
                startIndex = entityData.size() - kl_width_visible;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            computeBounds();
        }
        invalidate();
    }

    /**
     * Changes the bar width by klStep * scale in K-line mode. It returns -1 below the minimum, or
     * when every bar would already fit in the chart (the width is then put back), and 1 above the
     * maximum. Otherwise it returns 0 after re-centring on indexPosi. zoomHintType records
     * reaching either limit. Example: width 8, step 2, scale 1, an 800 px chart and 180 bars give
     * width 10, 80 visible, and a start of 150 - 40 + 1 = 111, capped at 100.
     */
    public int zoomKLine(int scale) {
        if (entityData == null) {
            return 0;
        }
        if (displayMode == MODE_K_CHART) {
            int width = barWidth;
            int step = klStep;
            int w_min = klMinWidth;
            int w_max = klMaxWidth;
            int checkWidth = width + step * scale;
            if (checkWidth < w_min) {
                return -1;
            } else if (checkWidth > w_max) {
                return 1;
            } else if (checkWidth == w_min) {
                //已到最小宽度
                zoomHintType = 1;
            } else if (checkWidth == w_max) {
                //已到最大宽度
                zoomHintType = 2;
            } else {
                //不提示
                zoomHintType = 0;
            }
            kl_width = width + step * scale;
            if (entityData.size() * kl_width <= chartRect2.width()) {
                kl_width = kl_width - klStep * scale;
                return -1;
            }
            barWidth = kl_width;
            kl_width_visible = chartRect2.width() / kl_width;
            visibleCount = kl_width_visible;
            startIndex = indexPosi - kl_width_visible / 2 + 1;
            if (startIndex > entityData.size() - kl_width_visible) {
                startIndex = entityData.size() - kl_width_visible;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            computeBounds();
            invalidate();

        }
        return 0;
    }


    /**
     * One entry per footer slot, in slot order; types without a cached map contribute null.
     */
    public List<Map<String, ?>> getTargetMaps() {
        List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
        for (int i = 0; i < ChartTypeManager.footerIndexes.length; i++) {
            list.add(getTargetMap(ChartTypeManager.footerIndexes[i]));
        }
        return list;
    }


    /**
     * Maps footer types 7, 9, 8, 10, 11, 5 and 2 to their caches; any other type returns null.
     */
    public Map<String, ?> getTargetMap(int type) {
        Map<String, ?> map = null;
        if (type == 7) {
            map = macdData;
        } else if (type == 9) {
            map = rsiData;
        } else if (type == 8) {
            map = kdjCache;
        } else if (type == 10) {
            map = biasCache;
        } else if (type == 11) {
            map = cciCache;
        } else if (type == 5) {
            map = bollCache;
        } else if (type == 2) {
            map = indicatorMap;
        }
        return map;
    }


    // ==================== 构造函数和初始化 ====================

    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        riseShadeColor = 872366666;
        fallShadeColor = 855681339;
        barLimit = 872366666;
        colorDownTranslucent = 855681339;
        showFlags = false;
        showDKFlags = false;
        qlLinePermission = false;
        flagMap = new SparseArray<>();
        touchMode = 0;
        lastPinchDistance = 0.0F;
        isPinching = false;
        stopAutoHide = false;
        clickListener = null;
        autoHideRunnable = new Runnable() {
            @Override
            public void run() {
                // This version checks stopAutoHide, while the Context-only constructor's version
                // checks isCancelled.
                TimeImageView view = TimeImageView.this;
                if (view.stopAutoHide) {
                    return;
                }
                if (view.activity instanceof SystemBasicImageActivity) {
                    ((SystemBasicImageActivity) TimeImageView.this.activity).cancelInfoData();
                }
                TimeImageView.this.setDrawIndexLine(false);
                if (TimeImageView.this.activity instanceof SystemBasicImageActivity) {
                    ((SystemBasicImageActivity) TimeImageView.this.activity).setLastData();
                }
            }
        };
        delayHandler = new TimeImageHandler(this);

        updateSkinColor();

        // 使用软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 初始化画笔
        if (paint == null) {
            paint = new Paint();
        }

        // 初始化Activity引用
        activity = (SystemBasicActivity) context;

        // 初始化手势监听
        gestureDetector = new GestureDetector(context, new TimeImageGestureListener());

        // 初始化皮肤支持
        skinSupport = new SkinCompatBackgroundHelper(this);
        // Reads the background attributes so the skin library can later reapply them.
        skinSupport.loadFromAttributes(attrs, 0);

        // 加载资源尺寸
        lineWidth = activity.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        klMaxWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        klMinWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        kl_width = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        klStep = activity.getResources().getDimensionPixelOffset(R.dimen.kl_Step);

        // 加载Bitmap资源
        flagDBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_d);
        flagKBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_k);
        flagAddBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_add);
        flagPurpleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_purple);

        // 初始化标记尺寸
        flagWidth = flagDBitmap.getWidth();
        flagHeight = flagDBitmap.getHeight();

        // 加载追图片标
        zhuiBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhui_red_up);
        zhuiWidth = zhuiBitmap.getWidth();
        zhuiHeight = zhuiBitmap.getHeight();

        // 加载盯盘标志
        dkFlagDBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dkqs_d_flag);
        dkFlagKBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dkqs_k_flag);
        dkMinusBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dkqs_minus_flag);
        dkSpeedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dkqs_speed_flag);
        dkFlagWidth = dkFlagDBitmap.getWidth();
        dkFlagHeight = dkFlagDBitmap.getHeight();

        // 重置标记集合
        resetFlags();
    }


    private void drawIndexItem(Canvas canvas, int ii, int x) {}


    private void drawKLineDate(int ii, int firstIndex, int displaylength, int lastIndex, int dataLength, int x, Canvas canvas,
            String klDateStr, float timeLastX) {}


    public void setMinutes(boolean minutes) {}


    public void setFlagVisible(boolean flag) {}


    /**
     * Gesture and skin helpers for a view built in code (no attributes), and the axis colour for
     * the current skin.
     */
    private void initView() {
        updateSkinColor();
        gestureDetector = new GestureDetector(getContext(), new TimeImageGestureListener());
        skinSupport = new SkinCompatBackgroundHelper(this);
    }


    /**
     * Flag states start from a fresh map with the extracted types hidden.
     */
    private void initConfig() {
        if (flagMap == null) {
            flagMap = new SparseArray<>();
        }
        resetFlags();
    }


    /**
     * Draws a solid straight line with its own paint, so the shared paint is left untouched. With a
     * width of 0 or less, the paint's default stroke is kept.
     */
    private void drawLineSegment(float startX, float startY, float stopX, float stopY, int color,
            float strokeWidth, Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        if (strokeWidth > 0) {
            p.setStrokeWidth(strokeWidth);
        }
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, p);
    }


    /**
     * Draws one QRFJ bar in the band from top to bottom: its height is where the close sits in the
     * visible price range (low at the bottom, high at the top), in the bar's rise/fall colour.
     */
    private void drawQrfjBar(IElementData element, Canvas canvas, int x, int top, int bottom) {
        if (element == null) {
            return;
        }
        float min = getMinPrice();
        float range = getMaxPrice() - min;
        // Example: min 100, max 150 and close 125 give a ratio of 0.5, so the bar reaches half way
        // up the band. A zero range gives 0, and ratios outside 0 to 1 are clamped.
        float ratio = range > 0 ? (element.getClose() - min) / range : 0.0F;
        ratio = Math.max(0.0F, Math.min(1.0F, ratio));
        float barTop = bottom - (bottom - top) * ratio;
        int half = barWidth / 2;
        int colour = getKlineColor(element);
        // A K-line colour override from getKlineColor wins. Otherwise a close at or above the open
        // takes the rising colour.
        paint.setColor(colour != 0 ? colour : element.getClose() >= element.getOpen() ? -905168 : -16733893);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x - half + 1, barTop, x + half - 1, bottom, paint);
    }


    /**
     * Turns detector callbacks into chart actions: a double tap in the header runs the click
     * listener, a press can hide the index line, a long press selects a bar, and a scroll pans the
     * window or moves the selection.
     */
    private class TimeImageGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // 只响应顶部区域内的双击
            if (e.getY() < DensityUtils.dp2px(TimeImageView.this.getContext(),
                    TimeImageView.this.isFullScreen() ? ChartTypeManager.LARGE_HEADER_HEIGHT : ChartTypeManager.HEADER_HEIGHT)) {
                // The header height depends on isFullScreen(), so full-screen views accept double
                // taps in a taller strip.
                if (TimeImageView.this.clickListener != null) {
                    TimeImageView.this.clickListener.onClick(TimeImageView.this);
                }
                return true;
            }
            return super.onDoubleTapEvent(e);
        }

        /**
         * With the index line showing, a press schedules an immediate hide and consumes the event,
         * leaving downX and downY unchanged. Otherwise it records the press point, which
         * dispatchTouchEvent later compares against, and returns false.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (e == null) {
                return false;
            }
            if (TimeImageView.this.isIndexDrawn()) {
                TimeImageView view = TimeImageView.this;
                view.stopAutoHide = false;
                view.postDelayedRefresh(0);
                TimeImageView.this.isTouching = true;
                return true;
            }
            TimeImageView.this.downX = e.getX();
            TimeImageView.this.downY = e.getY();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (e == null) {
                return;
            }
            // Only a single finger inside the chart selects a bar; setSelectedIndex then shows the
            // index line.
            if (TimeImageView.this.getIndexAt((int) e.getX(), (int) e.getY()) >= 0 && e.getPointerCount() == 1) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                TimeImageView.this.onTouchIndex(x, y);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A single-finger scroll inside the chart is passed to onDragScroll together with its
            // starting point. When the K-line window has reached the first bar, the pull-to-load
            // state starts, unless a load is already running. Exceptions from that check are
            // ignored. The event counts as handled whenever both events are present.
            if (e1 != null && e2 != null) {
                if (e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1) {
                    TimeImageView.this.isTouching = true;
                    if (TimeImageView.this.getIndexAt((int) e2.getX(), (int) e2.getY()) >= 0) {
                        TimeImageView.this.onDragScroll((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
                        try {
                            // 滑到最左侧时触发上拉加载
                            if (TimeImageView.this.displayMode == MODE_K_CHART && TimeImageView.this.entityData != null
                                    && TimeImageView.this.entityData.size() > 0 && TimeImageView.this.getFirstIndex() <= 0) {
                                if (TimeImageView.this.isLoadingMore) {
                                    return true;
                                }
                                TimeImageView.this.setPullKLine(true);
                            }
                        } catch (Exception ex) {}
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }
    }
}
