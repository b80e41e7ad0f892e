package com.talrevel.stock.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.IndexChartView;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.StockFooterPermission;
import com.talrevel.stock.data.entity.kotlinData.StockMainTargetData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.indicator.IndicatorSignals;
import com.talrevel.stock.indicator.KdjIndicator;
import com.talrevel.stock.indicator.SkValueHolder;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个股详情指标切换组件
 */
public class IndexView extends View implements IndexChartView {
    /**
     * Callback for the toggle buttons in the header; onTouchEvent invokes it on ACTION_UP for the
     * button pressed on ACTION_DOWN.
     */
    public interface ClickAction {
        void onClick();
    }

    /**
     * Static, so every IndexView instance shares it; drawTopIndicators reads it to choose between
     * the checked and unchecked icon for the second toggle when headerIndex is 18.
     */
    public static boolean qlMinusChecked = false;    // 擒龙线开关状态
    /**
     * Static and package-visible, so its value is shared by every instance; setShowDkQSSwitchMinus
     * writes it and the header drawing picks the toggle icon from it.
     */
    static boolean dkqsMinusChecked = false;    // 减仓信号开关状态
    /**
     * Invoked on ACTION_UP when pressedButton is 0, meaning the touch started inside dkqsRect, and
     * only while headerIndex is 18.
     */
    private ClickAction dkqsMinusClickListener;
    private ClickAction dkqsTrendClickListener;
    private ClickAction dkqsSpeedClickListener;
    private ClickAction dkLineClickListener;
    /**
     * Invoked on ACTION_UP when pressedButton is 4, meaning the touch started inside qlRect while
     * the line permission was granted.
     */
    private ClickAction qlLineClickListener;


    private final int tagColorA = -28893;
    private final int tagColorB = -16087553;
    private final int tagColorC = -18407;
    private final int tagColorD = -5093425;

    /**
     * Shared by almost every drawing method, and each one changes its size, color or style; every
     * step therefore sets the color it needs right before drawing.
     */
    private TextPaint textPaint;// 画笔
    /**
     * Created lazily on the first price tag and reused; its text size is set again on each tag
     * because the dividend chip changes it.
     */
    private Paint pricePaint;
    /**
     * Passed to StockDisplayUtils.klTypeOf to pick the date format for the header timestamp and
     * the K-line time tag.
     */
    private String klDescription = "日线";

    /**
     * Receives onInfoData for each drawn item, and cancelInfoData whenever a frame is drawn with
     * no touch point.
     */
    private InfoDataCallback quoteInfo; // 对外回调

    /**
     * Cast from the constructor's Context, so inflating this view with any other kind of context
     * throws ClassCastException.
     */
    private SystemBasicActivity activity;
    /**
     * onDraw returns early while this is null; it is also the source for the element lookups done
     * by index and for the decimal point count.
     */
    private IEntityData imageData; // K线源数据

    /**
     * Chart area in view coordinates. The header band sits above its top, and the footer rows are
     * stacked up from its bottom; onDraw does nothing until it is set.
     */
    private Rect imageRect; // K线区域
    /**
     * Main indicator arrays, looked up by key ("5", "10", "30" for MA and "midBoll", "upBoll",
     * "lowBoll" for BOLL) and cast to float[] indexed by indexPosition.
     */
    private Map<String, ?> targetMap; // 指标数据
    /**
     * One map per footer slot, read by slot number i in the footer loop, so it must hold at least
     * defaultFooterCount entries; a null entry leaves that slot's values blank.
     */
    private List<Map<String, ?>> footerMaps;

    private float lineWidth; // 画笔大小
    private int gridColor = -8089952; // 十字线颜色

    private int textSize = 0; // 文字大小
    private float lineSpacing;

    /**
     * Running x position for the next piece of text. Label chips set it to their right edge plus
     * itemSpacing, and each value drawn after that advances it.
     */
    private int textCursorX; // 文字横向游标

    /**
     * -1 on both axes means no active touch: the crosshair is skipped, legends show every item,
     * and the question icons get hit rectangles.
     */
    private int touchX = -1; // 手指落点X坐标
    private int touchY = -1; // 手指落点Y坐标

    /**
     * Selected bar; it indexes both imageData and the per-bar indicator arrays. A value of -1
     * suppresses the price tag.
     */
    private int indexPosition; // K线图上被选中位置

    /**
     * Field initializers run after the View super constructor returns, so getResources is already
     * usable here.
     */
    private int maColor1 = getResources().getColor(R.color.C512);

    private int maColor2 = getResources().getColor(R.color.C513);

    private int maColor3 = getResources().getColor(R.color.C514);

    private int indicatorColor1 = -16396338;

    private int indicatorColor2 = -348849;

    private int indicatorColor3 = -3407668;

    private int priceLineColor = -16028956;
    private int avgLineColor = -147646;

    private int dateColor = -7759963;

    /**
     * This and the next two colors are assigned only by updateSkinColors.
     */
    private int labelBgColor;

    private int labelTextColor;

    private int borderColor;

    /**
     * Pixel height of one footer row, computed in setImageRect; the time tag is placed this many
     * rows up from imageRect.bottom.
     */
    private int rowHeight;

    /**
     * Popup candidates; drawCrosshair picks the ones whose getkLineIndex equals the selected bar.
     */
    private List<FzzjPopDrawData> fzzjList;

    /**
     * Popup pending for the next draw; drawFzzjPopup sets it back to null after drawing, so each
     * assignment is drawn once.
     */
    private FzzjPopDrawData fzzjPopData;

    /**
     * Chart mode reported by the caller. Mode 1 draws the K-line header and footers, modes 0, 18,
     * 19, 22 and 23 draw the time-share header, and modes 20 and 21 show a raw timestamp in the
     * time tag.
     */
    private int drawType;

    /**
     * Pixel gap left between neighboring texts and icons on a row.
     */
    private int itemSpacing = 10;

    /**
     * Tap rectangles for each footer slot, reallocated every frame by initRectArrays; a slot stays
     * null unless that slot drew the matching icon.
     */
    private Rect[] topTagRects, trendRects, signalRects, bullBearRects, multiValueRects;
    /**
     * Set to null at the start of each K-line header draw and refilled only by drawDkButtons, so
     * isHitLeft fails when the buttons were not drawn.
     */
    private Rect dkButtonRect;

    /**
     * When a flag on this object equals 1, footer values for the last ten bars are shown as "--".
     */
    private StockFooterPermission footerPermission;

    /**
     * When getSk() is 1, prediction values for the last ten bars are shown as "--".
     */
    private StockMainTargetData mainTargetPermission;
    private boolean horizontalMode;

    /**
     * Set through setMoving; one of the conditions under which the DK legend buttons are drawn.
     */
    private boolean showMarkers = false;

    /**
     * Either supplied through postDelayedTask or created lazily in drawFzzjPopup; drawFzzjPopup
     * posts the runnable and then schedules it again three seconds later.
     */
    Handler fzzjHandler;
    Runnable fzzjRunnable;
    private boolean touchEnabled = false;
    boolean showDkSwitchButton = false;
    boolean showDk = false;
    private boolean showSwitchMainTarget = false;

    /**
     * 擒龙线许可
     */
    private boolean qlLinePermission = false;
    private boolean showSpeedPointButton = true;
    /**
     * All icon bitmaps are decoded once in the constructor and reused on every frame.
     */
    private Bitmap questionIcon; // 问号图标
    private Bitmap moreIcon; // 更多图标
    private Bitmap dkqsMinusCheckedIcon;
    private Bitmap dkqsUncheckedIcon;

    private Bitmap qlCheckedIcon;

    /**
     * Tap area of the first header toggle, rewritten each time headerIndex 18 is drawn;
     * onTouchEvent tests ACTION_DOWN against it.
     */
    private RectF dkqsRect;

    /**
     * Tap area of the second toggle; it is updated only while qlLinePermission is true, so it
     * keeps its last bounds otherwise.
     */
    private RectF qlRect;


    /**
     * Both shorter constructors delegate to the three-argument one, so setup lives in a single
     * place.
     */
    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before the bitmaps are decoded; it casts the context and prepares textPaint and the
        // skin colors.
        initViews(context);
        questionIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.market_qushi_question);
        moreIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.stock_footer_more);
        dkqsMinusCheckedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.switch_dkqs_minus_checked);
        dkqsUncheckedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.switch_dkqs_unchecked);
        dkqsRect = new RectF();
        qlCheckedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.switch_dkqs_ql_checked);
        qlRect = new RectF();
    }

    /**
     * Draws one footer row's outline across the full chart width, then a filled chip holding the
     * indicator title and the more icon. It moves textCursorX past the chip and returns the chip
     * rectangle, which the caller stores as that slot's guide rectangle.
     */
    private Rect drawIndicatorLabel(int indicatorType, int rectTop, int textY, Paint paint, Canvas canvas) {
        String title = "";
        Rect rect = new Rect();
        rect.left = (int) imageRect.left;
        rect.top = rectTop;

        // Each label band is 19dp tall, no matter how tall the footer row is.
        rect.bottom = rectTop + DensityUtils.dpToPx(getContext(), 19);

        rect.right = (int) (imageRect.right);
        // Types 7 to 11 build their title from the configured periods; for example, if
        // periodMapA.get(9) holds "6", "12" and "24", the title is "RSI(6,12,24)". Fixed titles
        // are used for the other listed types, and any other type gets an empty title.
        if (indicatorType == 9) {
            title = "RSI(" + ChartTypeManager.periodMapA.get(9)[0] + "," + ChartTypeManager.periodMapA.get(9)[1] + "," + ChartTypeManager.periodMapA.get(9)[2] + ")";
        } else if (indicatorType == 8) {
            title = "KDJ(" + ChartTypeManager.periodMapA.get(8)[0] + "," + ChartTypeManager.periodMapA.get(8)[1] + "," + ChartTypeManager.periodMapA.get(8)[2] + ")";
        } else if (indicatorType == 7) {
            title = "MACD(" + ChartTypeManager.periodMapA.get(7)[0] + "," + ChartTypeManager.periodMapA.get(7)[1] + "," + ChartTypeManager.periodMapA.get(7)[2] + ")";
        } else if (indicatorType == 10) {
            title = "BIAS(" + ChartTypeManager.periodMapA.get(10)[0] + "," + ChartTypeManager.periodMapA.get(10)[1] + "," + ChartTypeManager.periodMapA.get(10)[2] + ")";
        } else if (indicatorType == 11) {
            title = "CCI(" + ChartTypeManager.periodMapA.get(11)[0] + ")";
        } else if (indicatorType == 2) {
            title = "反转追击";
        } else if (indicatorType == 5) {
            title = "趋势顶底";
        } else if (indicatorType == 6) {
            title = "成交量";
        } else if (indicatorType == 4) {
            title = "牛熊分界";
        } else if (indicatorType == 3) {
            title = "多元动能";
        } else if (indicatorType == 12) {
            title = "多空趋势";
        } else if (indicatorType == 13) {
            title = "多空动能";
        } else if (indicatorType == 16) {
            title = "强弱分界";
        } else if (indicatorType == 17) {
            title = "资金动能";
        } else if (indicatorType == 19) {
            title = "底部狙击";
        }
        // 绘制外边框
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawRect(rect, paint);

        // 标签背景与文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(labelBgColor);
        // The chip is as wide as the title plus padding on both sides plus the icon; for example,
        // a 60px title with 10px padding and a 20px icon gives a chip 100px wide.
        float width = paint.measureText(title);

        int padding = DensityUtils.dpToPx(getContext(), 5);
        Rect cRect = new Rect(rect.left,
                rect.top,
                (int) (rect.left + width + padding * 2 + moreIcon.getWidth()),
                rect.bottom);
        canvas.drawRect(cRect, paint);
        paint.setColor(labelTextColor);
        canvas.drawText(title, (rect.left + padding), textY, paint);
        // The icon starts half a padding after the title and is centered vertically inside the
        // 19dp band.
        canvas.drawBitmap(moreIcon,
                (rect.left + padding + width + (padding >> 1)),
                rectTop + (DensityUtils.dpToPx(getContext(), 19) - moreIcon.getHeight()) / 2,
                paint);
        // For a chip at x 0 with those numbers, the cursor becomes 0 + 60 + 20 + 20 + itemSpacing,
        // so values start 10px right of the chip.
        textCursorX = (int) (rect.left + width + (moreIcon.getWidth()) + padding * 2) + itemSpacing;
        return cRect;
    }

    /**
     * Prepares the shared text paint; skin colors are applied only here, so they follow the skin
     * mode in effect when the view was built.
     */
    private void initViews(Context context) {
        activity = (SystemBasicActivity) context;
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(lineWidth);

        textPaint.setColor(gridColor);

        updateSkinColors();
    }

    /**
     * Called once per K-line frame, before the footer loop, so stale rectangles from slots whose
     * type changed are dropped. It also replaces the static ChartTypeManager.guideRects array that
     * other code reads.
     */
    private void initRectArrays() {
        ChartTypeManager.guideRects = new Rect[ChartTypeManager.defaultFooterCount];
        topTagRects = new Rect[ChartTypeManager.defaultFooterCount];
        trendRects = new Rect[ChartTypeManager.defaultFooterCount];
        signalRects = new Rect[ChartTypeManager.defaultFooterCount];
        bullBearRects = new Rect[ChartTypeManager.defaultFooterCount];
        multiValueRects = new Rect[ChartTypeManager.defaultFooterCount];
    }

    /**
     * A String tag of "bottom" switches footer and main heights to the ChartTypeManager tag sizes.
     */
    private boolean isBottomMode() {
        return getTag() != null && getTag() instanceof String && "bottom".equals(getTag());
    }

    private void invalidateView() {
        invalidate();
    }

    /**
     * Uses the parent's size for AT_MOST and EXACTLY; an UNSPECIFIED spec measures this view as 0.
     */
    private int measureSize(int spec) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);

        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        }

        return 0;
    }

    /**
     * Places the popup bubble to the left of the marker image. If the bubble would start left of
     * the chart, it goes to the marker's right and uses the right-facing bitmap instead. For
     * example, with a marker at x 30 and an 80px bubble, left would be -50, so a chart starting at
     * 0 makes it move right.
     */
    private void drawFzzjPop(Canvas canvas) {
        if (fzzjPopData == null) return;
        // 获取拐点框，X,Y轴坐标
        fzzjPopData.setFzzjPopImage(BitmapFactory.decodeResource(getResources(), R.drawable.fzzj_bubble_left));
        // The bitmap is decoded on every call because the side it faces is chosen here.
        Bitmap popupImage = fzzjPopData.getFzzjPopImage();
        int popupImageWidth = popupImage.getWidth();
        Rect fzzjImageRect = fzzjPopData.getFzzjImageRect();
        float left = fzzjImageRect.left - popupImageWidth;
        if (left < imageRect.left) {
            left = fzzjImageRect.right;
            popupImage = BitmapFactory.decodeResource(getResources(), R.drawable.fzzj_bubble_right);
            fzzjPopData.setFzzjPopImage(popupImage);
        }
        Rect rect = new Rect();
        rect.left = (int) left;
        // The bubble's top lines up with the marker's bottom edge; drawFzzjPopup then shifts it up
        // by half the marker height.
        rect.top = fzzjImageRect.bottom;
        fzzjPopData.setFzzjPopImage(popupImage);
        fzzjPopData.setFzzjPopImageRect(rect);
        // 取出泡泡数据，并绘制泡泡
        drawFzzjPopup(canvas);
    }

    private void drawPredictionPrices(Rect rect, Canvas canvas, Paint paint) {
        if (SkValueHolder.skValueMap == null || SkValueHolder.skValueMap.isEmpty()) return;
        if (indexPosition < 6) return;
        String lgMsg = "临界:" + SkValueHolder.skValueMap.get((Integer) 0).get(indexPosition) / 100;
        String dayOneMsg = "明天:" + SkValueHolder.skValueMap.get((Integer) 1).get(indexPosition) / 100;
        String dayTwoMsg = "后天:" + SkValueHolder.skValueMap.get((Integer) 2).get(indexPosition) / 100;
        String dayThreeMsg = "大后天:" + SkValueHolder.skValueMap.get((Integer) 3).get(indexPosition) / 100;
        if (mainTargetPermission != null && mainTargetPermission.getSk() == 1 && indexPosition >= imageData.size() - 10) {
            lgMsg = "临界:--";
            dayOneMsg = "明天:--";
            dayTwoMsg = "后天:--";
            dayThreeMsg = "大后天:--";
        }
        paint.setColor(maColor2);
        float startX = rect.right + 10;
        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_pointer_price_tag));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int baseline = (int) (rect.top + DensityUtils.dpToPx(getContext(), 19) / 2 - ((fm.bottom - fm.top) / 2 + fm.top));
        if (indexPosition >= 6) {
            StockDisplayUtils.drawTextIfNotEmpty(lgMsg, startX, baseline, textPaint, canvas);
            startX += paint.measureText(lgMsg) + 12;
            paint.setColor(labelTextColor);
            StockDisplayUtils.drawTextIfNotEmpty(dayOneMsg, startX, baseline, textPaint, canvas);
            startX += paint.measureText(dayOneMsg) + 12;
            StockDisplayUtils.drawTextIfNotEmpty(dayTwoMsg, startX, baseline, textPaint, canvas);
            startX += paint.measureText(dayTwoMsg) + 12;
            StockDisplayUtils.drawTextIfNotEmpty(dayThreeMsg, startX, baseline, textPaint, canvas);
        }
    }

    /**
     * SKIN_MODE 1 selects one palette for label background, label text and border; every other
     * mode selects the second palette.
     */
    private void updateSkinColors() {
        if (MyApplication.SKIN_MODE == 1) {
            labelBgColor = -13354683;
            labelTextColor = -1;
            borderColor = -15592420;
        } else {
            labelBgColor = -1578259;
            labelTextColor = -13679011;
            borderColor = -1249036;
        }
    }

    /**
     * Draws the KDJ-based strength row. It shows the first two series values at the selected bar,
     * the three fixed threshold labels (80, 50, 20) and a question icon. When a first value
     * exists, it also draws a colored strength word with a square at the right edge. The KDJ
     * series are recomputed over the whole of imageData on every call.
     */
    private void drawSignalStrength(int rectTop, int textY, Canvas canvas,
                                    int selectIndex, int rectIndexPosition, boolean isLast) {
        List<Map<Integer, Float>> indexList = KdjIndicator.computeKdj(imageData);
        boolean needHandleabnormalData = false;
        double v = 0;
        if (!CommonUtils.isEmpty(indexList)) {
            Map<Integer, Float> seriesA = indexList.get(0);
            Map<Integer, Float> seriesB = indexList.get(1);
            StringBuilder L3Msg = new StringBuilder("A1:");
            StringBuilder L4Msg = new StringBuilder("B1:");
            // The caller passes the permission-hidden state as isLast. Hidden data, a missing
            // series or a series of one point shows "--" for both values and draws no strength
            // word.
            if (isLast || seriesA == null || seriesB == null || seriesA.size() <= 1 || seriesB.size() <= 1) {
                L3Msg.append("--");
                L4Msg.append("--");
            } else {
                // Series maps are keyed by bar index, so a bar with no computed value shows "--".
                if (seriesA.containsKey(selectIndex)) {
                    v = CommonUtils.roundDecimal(seriesA.get(selectIndex), 1.0, 2, 0);
                    L3Msg.append(v);
                    // Only the first series value decides the strength word below.
                    needHandleabnormalData = true;
                } else {
                    L3Msg.append("--");
                }

                if (seriesB.containsKey(selectIndex)) {
                    L4Msg.append(CommonUtils.roundDecimal(seriesB.get(selectIndex), 1.0, 2, 0));
                } else {
                    L4Msg.append("--");
                }
            }
            textPaint.setColor(Color.parseColor("#ffff424a"));
            StockDisplayUtils.drawTextIfNotEmpty(L3Msg.toString(), textCursorX, textY, textPaint, canvas);
            textCursorX = (int) (textCursorX + textPaint.measureText(L3Msg.toString()) + itemSpacing);
            textPaint.setColor(Color.parseColor("#FF458CF5"));
            StockDisplayUtils.drawTextIfNotEmpty(L4Msg.toString(), textCursorX, textY, textPaint, canvas);
            textCursorX = (int) (textCursorX + textPaint.measureText(L4Msg.toString()) + itemSpacing);
        }
        textPaint.setColor(Color.parseColor("#ffff424a"));
        StockDisplayUtils.drawTextIfNotEmpty("强势分界线:80", textCursorX, textY, textPaint, canvas);
        textCursorX = (int) (textCursorX + textPaint.measureText("强势分界线:80") + itemSpacing);
        textPaint.setColor(Color.parseColor("#FFFFB000"));
        StockDisplayUtils.drawTextIfNotEmpty("牛熊分界线:50", textCursorX, textY, textPaint, canvas);
        textCursorX = (int) (textCursorX + textPaint.measureText("牛熊分界线:50") + itemSpacing);
        textPaint.setColor(Color.parseColor("#FF458CF5"));
        StockDisplayUtils.drawTextIfNotEmpty("弱势分界线:20", textCursorX, textY, textPaint, canvas);
        textCursorX = (int) (textCursorX + textPaint.measureText("弱势分界线:20") + itemSpacing);
        Rect rect = new Rect();
        // The tap rectangle is three icon widths wide, wider than the drawn icon, and is stored
        // for isHitBottom.
        rect.right = (int) (textCursorX + questionIcon.getWidth() * 3);
        rect.left = textCursorX;
        rect.top = rectTop;
        rect.bottom = rectTop + DensityUtils.dpToPx(getContext(), 19);
        bullBearRects[rectIndexPosition] = rect;
        canvas.drawBitmap(questionIcon, rect.left, (rectTop + (DensityUtils.dpToPx(getContext(), 19) - questionIcon.getHeight()) / 2), textPaint);
        if (needHandleabnormalData) {
            String signal;
            // The ranges are v < 20, 20 to under 50, 50 to under 80, and 80 and up; for example, v
            // = 20 falls into the second range and v = 80 into the last.
            if (v < 20) {
                textPaint.setColor(Color.parseColor("#00A93B"));
                signal = "弱势";
            } else if (v >= 20 && v < 50) {
                textPaint.setColor(Color.parseColor("#FF458CF5"));
                signal = "熊势";
            } else if (v >= 50 && v < 80) {
                textPaint.setColor(Color.parseColor("#FFFFB000"));
                signal = "牛势";
            } else {
                textPaint.setColor(Color.parseColor("#ffff424a"));
                signal = "强势";
            }
            int y = rectTop + DensityUtils.dpToPx(getContext(), 19) / 2;
            // The square is 36px wide and 22px tall, centered on the band's middle at the right
            // edge; the word ends 8px to its left (44 - 36).
            canvas.drawRect(imageRect.right - 36, y - 11, imageRect.right, y + 11, textPaint);
            canvas.drawText(signal, imageRect.right - 44 - textPaint.measureText(signal), textY, textPaint);
        }
    }

    /**
     * Sets the shared paint color and then draws, so later draws inherit this color until they
     * change it.
     */
    private void drawColoredText(float x, String text, int color, int y, Canvas canvas) {
        textPaint.setColor(color);
        StockDisplayUtils.drawTextIfNotEmpty(text, x, y, textPaint, canvas);
    }

    /**
     * Draws the legend for the multi-value footer. While touching, it shows only the codes 1 to 5
     * listed for the selected bar; with no touch, it shows all five. An empty list during a touch
     * draws no legend.
     */
    private void drawMultiValueTags(int rectTop, int textY, Canvas canvas, int selectIndex, boolean choose, int rectIndexPosition) {
        try {
            int colorFanChou = Color.parseColor("#A567EC");
            int colorFanTan = Color.parseColor("#458CF5");
            int colorFanZhuan = Color.parseColor("#FFB000");
            int colorTuPo = Color.parseColor("#FF424A");
            int colorZhuSheng = Color.parseColor("#F64BA9");
            // A missing element returns before a rectangle is stored, so that slot stays null and
            // isHitRight cannot match it.
            if (imageData.elementAt(selectIndex) == null) {
                return;
            }
            List<Integer> multiValues = imageData.elementAt(selectIndex).getMultivavalue();
            Rect rect = new Rect();
            // The rectangle is stored before the legend is drawn and its bounds are filled in
            // afterwards, once textCursorX has reached its final value.
            multiValueRects[rectIndexPosition] = rect;
            if (choose && !CommonUtils.isEmpty(multiValues)) {
                for (Integer indu : multiValues) {
                    // Codes outside 1 to 5 are skipped without drawing anything.
                    switch (indu) {
                        case 1:
                            drawLegendItem(canvas, colorFanChou, "反抽", rectTop, textY);
                            break;
                        case 2:
                            drawLegendItem(canvas, colorFanTan, "反弹", rectTop, textY);
                            break;
                        case 3:
                            drawLegendItem(canvas, colorFanZhuan, "反转", rectTop, textY);
                            break;
                        case 4:
                            drawLegendItem(canvas, colorTuPo, "突破", rectTop, textY);
                            break;
                        case 5:
                            drawLegendItem(canvas, colorZhuSheng, "主升", rectTop, textY);
                            break;
                    }
                }
            } else if (!choose) {
                drawLegendItem(canvas, colorFanChou, "反抽", rectTop, textY);
                drawLegendItem(canvas, colorFanTan, "反弹", rectTop, textY);
                drawLegendItem(canvas, colorFanZhuan, "反转", rectTop, textY);
                drawLegendItem(canvas, colorTuPo, "突破", rectTop, textY);
                drawLegendItem(canvas, colorZhuSheng, "主升", rectTop, textY);
            }

            // The question icon sits one icon width after the last legend item, and its tap area
            // is three icon widths wide.
            rect.left = textCursorX + (questionIcon.getWidth());
            rect.right = (int) (rect.left + questionIcon.getWidth() * 3);
            rect.top = rectTop;
            rect.bottom = rectTop + DensityUtils.dpToPx(getContext(), 19);
            canvas.drawBitmap(questionIcon, rect.left, (rectTop + (DensityUtils.dpToPx(getContext(), 19) - questionIcon.getHeight()) / 2), textPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only in horizontal mode: draws the selected bar's date right-aligned to rect.right, or "--"
     * when the element is missing or the formatted text is empty.
     */
    private void drawTimestamp(int indexPosition, Rect rect, int textY, Canvas canvas) {
        if (horizontalMode) {
            String cjsjMsg = "--";
            if (imageData != null && imageData.elementAt(indexPosition) != null) {
                cjsjMsg = StockDisplayUtils.formatDateWithSeparator(imageData.elementAt(indexPosition).getTimestamp(), StockDisplayUtils.klTypeOf(klDescription), "-");
            }
            if (cjsjMsg == null || "".equals(cjsjMsg)) {
                cjsjMsg = "--";
            }
            textPaint.setColor(dateColor);
            StockDisplayUtils.drawTextIfNotEmpty(cjsjMsg, rect.right - (int) (textPaint.measureText(cjsjMsg)), textY, textPaint, canvas);
        }
    }

    /**
     * Draws the bubble image and a centered signal text for fzzjPopData. Type 0 and type 1 select
     * their own texts, and every other type keeps the default text set just above the switch. It
     * then schedules an invalidate three seconds later, removing any pending one first, so
     * repeated draws keep pushing the redraw back.
     */
    private void drawFzzjPopup(Canvas canvas) {
        if (fzzjPopData == null || fzzjPopData.getFzzjPopImageRect() == null) {
            return;
        }
        // When both were supplied, the runnable is posted right away, in addition to the delayed
        // post further down.
        if (fzzjHandler != null && fzzjRunnable != null) {
            fzzjHandler.post(fzzjRunnable);
        }
        Rect rect = fzzjPopData.getFzzjPopImageRect();
        Bitmap fzzjPopImage = fzzjPopData.getFzzjPopImage();
        int type = fzzjPopData.getType();
        String text = "反转追击长线信号";
        switch (type) {
            case 0:
                text = "反转追击短线信号";
                break;
            case 1:
                text = "反转追击中线信号";
                break;
        }
        // A local Paint that hides the textPaint field, so the bubble text does not change the
        // shared paint's size or color.
        Paint textPaint = new Paint();
        // The bubble is lifted by half the marker height, less 5px, from the top set in
        // drawFzzjPop.
        canvas.drawBitmap(fzzjPopData.getFzzjPopImage(), rect.left, rect.top - fzzjPopData.getFzzjImageHeight() / 2.0f + 5.0f, textPaint);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_ex_dividend_tag));
        float fWidth = textPaint.measureText(text);
        float fHeight = StockDisplayUtils.fontHeight(textPaint.getFontMetrics());
        float fXPos = rect.left + (fzzjPopImage.getWidth() - fWidth) / 2;
        float fYPos = rect.top + (fzzjPopImage.getHeight() - fHeight) / 2 + 2.0f;
        canvas.drawText(text, fXPos, fYPos, textPaint);
        if (fzzjHandler == null) {
            fzzjHandler = new Handler();
        }
        if (fzzjRunnable != null) {
            fzzjHandler.removeCallbacks(fzzjRunnable);
        } else {
            // With no runnable supplied, the delayed task simply invalidates this view.
            fzzjRunnable = this::invalidateView;
        }
        fzzjHandler.postDelayed(fzzjRunnable, 3000);
        // Cleared so the next frame does not draw the bubble again unless drawCrosshair selects it
        // once more.
        fzzjPopData = null;
    }

    /**
     * With no touch, tells the callback to clear its info and draws nothing. Otherwise it draws a
     * vertical line at touchX spanning the chart and a horizontal line at touchY, then the price
     * and time tags, then any popup tied to the selected bar.
     */
    private void drawCrosshair(Canvas canvas) {
        if (touchX < 0 && touchY < 0) {
            if (quoteInfo != null) {
                quoteInfo.cancelInfoData();
            }
            return;
        }
        textPaint.setColor(gridColor);

        if (MarketTypeUtil.isFundMarket(imageData.stockMarkt())) {
            canvas.drawLine(touchX, imageRect.top, touchX, imageRect.top + (int) (imageRect.height()), textPaint);
        } else {
            canvas.drawLine(touchX, imageRect.top, touchX, imageRect.top + (int) (imageRect.height()), textPaint);
        }


        canvas.drawLine(imageRect.left, touchY, imageRect.right, touchY, textPaint);
        // 绘制价格tag
        drawPriceTag(canvas);
        // Popups are looked up only while footer type 2 is on screen, and every matching entry is
        // drawn.
        if (!CommonUtils.isEmpty(fzzjList) && ChartTypeManager.containsFooterType(2)) {
            for (int i = 0; i < fzzjList.size(); i++) {
                FzzjPopDrawData data = fzzjList.get(i);
                if (data.getkLineIndex() == indexPosition) {
                    fzzjPopData = data;
                    drawFzzjPop(canvas);
                }
            }
        }
    }

    /**
     * Mode 1 draws the K-line header and footer labels; the listed time-share modes draw their
     * header only in horizontal mode; any other mode draws nothing here.
     */
    private void drawBottomLayer(Canvas canvas) {
        if (drawType == 1) {
            drawTopIndicators(canvas);
        } else if (drawType == 0
                || drawType == 18
                || drawType == 19
                || drawType == 22
                || drawType == 23
        ) {
            if (horizontalMode) {
                drawTimeAndAvg(canvas);
            }
        }
    }

    /**
     * Draws the K-line header band above imageRect and then one label row for each footer slot.
     * The header content depends on the static headerIndex: 0 for MA, 18 for two toggle icons, 1
     * for BOLL. The footer rows follow ChartTypeManager.footerIndexes, and every row refreshes its
     * slot's tap rectangles for the hit-test methods.
     */
    private void drawTopIndicators(Canvas canvas) {
        if (imageData == null) return;
        dkButtonRect = null;
        if (targetMap != null || ChartTypeManager.containsFooterType(6)) {
            int point = imageData.getPoint(); // 小数点位数

            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);

            StockDisplayUtils.paddedFontHeight(textPaint);
            Rect rect = new Rect();
            rect.top = 0;
            rect.left = imageRect.left;
            rect.bottom = imageRect.top;
            rect.right = imageRect.right;
            // The header baseline sits at the middle of the band above the chart plus a quarter of
            // the font height; for example, imageRect.top 40 and font height 16 give 20 + 4 = 24.
            int rectTop = rect.bottom / 2 + StockDisplayUtils.fontHeight(textPaint.getFontMetrics()) / 4; // 指标tag所在Y轴位置

            drawTimestamp(indexPosition, rect, rectTop, canvas);

            // 指标切换按钮tag框
            Rect guideRect = drawMainTargetTag(textPaint, canvas);
            ChartTypeManager.guideRect = guideRect;
            if (ChartTypeManager.headerIndex == 0) {
                if (targetMap != null && targetMap.size() > 0) {
                    String cwdlMsg;
                    // In guide mode only the "DK点" label is drawn, with no MA values.
                    if (ChartTypeManager.showGuide) {
                        cwdlMsg = "DK点";
                        textCursorX = (int) (imageRect.left);
                        textPaint.setColor(getResources().getColor(R.color.C1));
                        StockDisplayUtils.drawTextIfNotEmpty(cwdlMsg, textCursorX, rectTop, textPaint, canvas);
                        textCursorX = (int) (textCursorX + textPaint.measureText(cwdlMsg) + 20);
                    } else {
                        textCursorX = (int) (imageRect.left);
                        textPaint.setColor(getResources().getColor(R.color.C1));
                        // This is the same condition under which drawMainTargetTag returns a chip,
                        // so guideRect is non-null here and the values start right after it.
                        if (!ChartTypeManager.showGuide && showSwitchMainTarget) {
                            textCursorX = guideRect.right + 10;
                        } else {
                            StockDisplayUtils.drawTextIfNotEmpty("MA", textCursorX, rectTop, textPaint, canvas);
                            textCursorX = (int) (textCursorX + textPaint.measureText("MA") + 20);
                        }
                        final String ma5Msg;
                        final String ma10Msg;
                        // The periods are stored as strings and parsed on each frame, so a
                        // non-numeric entry throws NumberFormatException.
                        int ma1 = Integer.parseInt(ChartTypeManager.periodMapA.get(0)[0]);
                        int ma2 = Integer.parseInt(ChartTypeManager.periodMapA.get(0)[1]);
                        int ma3 = Integer.parseInt(ChartTypeManager.periodMapA.get(0)[2]);
                        Map<String, ?> maData = targetMap;
                        textPaint.setColor(maColor1);
                        // A period-N average exists only from bar N-1 on; with period 5, bars 0 to
                        // 3 show "--" and bar 4 shows the first value. The data keys stay "5",
                        // "10" and "30" whatever periods are configured.
                        if (indexPosition >= ma1 - 1
                                && ((float[]) maData.get("5")).length > indexPosition) {
                            ma5Msg = "M" + ma1 + ":" + StockDisplayUtils.formatFloatDecimals(((float[]) maData.get("5"))[indexPosition], point);
                        } else {
                            ma5Msg = "M" + ma1 + ":--";
                        }
                        StockDisplayUtils.drawTextIfNotEmpty(ma5Msg,
                                textCursorX, rectTop, textPaint, canvas);
                        textCursorX = (int) (textCursorX + textPaint.measureText(ma5Msg) + 10);

                        textPaint.setColor(maColor2);
                        if (indexPosition >= ma2 - 1) {
                            ma10Msg = "M" + ma2 + ":" + StockDisplayUtils.formatFloatDecimals(((float[]) maData.get("10"))[indexPosition], point);
                        } else {
                            ma10Msg = "M" + ma2 + ":--";
                        }
                        StockDisplayUtils.drawTextIfNotEmpty(ma10Msg,
                                textCursorX, rectTop, textPaint, canvas);
                        textCursorX = (int) (textCursorX + textPaint.measureText(ma10Msg) + 20);
                        textPaint.setColor(maColor3);
                        if (indexPosition >= ma3 - 1) {
                            cwdlMsg = "M" + ma3 + ":" + StockDisplayUtils.formatFloatDecimals(((float[]) maData.get("30"))[indexPosition], point);
                        } else {
                            cwdlMsg = "M" + ma3 + ":--";
                        }
                        StockDisplayUtils.drawTextIfNotEmpty(cwdlMsg,
                                textCursorX, rectTop, textPaint, canvas);
                    }
                    // In horizontal mode the DK legend buttons are added to the right of the last
                    // text; when they are not drawn, dkButtonRect stays null for isHitLeft.
                    if (horizontalMode) {
                        if ((showMarkers
                                && imageData.isKLTimeType()
                                && ChartTypeManager.headerIndex == 14)
                                || ChartTypeManager.showGuide) {
                            drawDkButtons(canvas, (float) (textCursorX + textPaint.measureText(cwdlMsg) + 20));
                        } else {
                            dkButtonRect = null;
                        }
                    }
                }
            } else if (ChartTypeManager.headerIndex == 18) {
                if (ChartTypeManager.showGuide) {
                    String cwdlMsg = ChartTypeManager.idToName.get(18);
                    textCursorX = (int) (imageRect.left);
                    textPaint.setColor(getResources().getColor(R.color.C1));
                    StockDisplayUtils.drawTextIfNotEmpty(cwdlMsg, textCursorX, rectTop, textPaint, canvas);
                    textCursorX = (int) (textCursorX + textPaint.measureText(cwdlMsg) + 20);
                }
                float endX;
                // In horizontal mode, room is kept for a date of the width of "0000-00-00" plus
                // 25px, because drawTimestamp right-aligns the date at the same edge.
                if (horizontalMode) {
                    endX = imageRect.right
                            - dkqsUncheckedIcon.getWidth()
                            - textPaint.measureText("0000-00-00") - 25;
                } else {
                    endX = imageRect.right
                            - dkqsUncheckedIcon.getWidth()
                    ;
                }
                // The tap area spans the full header band height, taller than the icon, to make
                // tapping easier.
                dkqsRect.right = endX + dkqsUncheckedIcon.getWidth();
                dkqsRect.top = rect.top;
                dkqsRect.bottom = rect.bottom;
                dkqsRect.left = endX;
                canvas.drawBitmap(
                        dkqsMinusChecked ? dkqsMinusCheckedIcon : dkqsUncheckedIcon,
                        endX,
                        rect.top + (rect.height() - dkqsUncheckedIcon.getHeight()) / 2, null);
                endX -= textPaint.measureText("减仓信号") + 8;
                textPaint.setColor(Color.parseColor("#A567EC"));
                StockDisplayUtils.drawTextIfNotEmpty("减仓信号", endX, rectTop, textPaint, canvas);
                // Without permission the second toggle is not drawn and qlRect keeps its old
                // bounds; onTouchEvent checks the permission before testing it.
                if (qlLinePermission) {
                    endX -= 25 + dkqsUncheckedIcon.getWidth();
                    qlRect.right = endX + dkqsUncheckedIcon.getWidth();
                    qlRect.top = rect.top;
                    qlRect.bottom = rect.bottom;
                    qlRect.left = endX;
                    canvas.drawBitmap(
                            qlMinusChecked ? qlCheckedIcon : dkqsUncheckedIcon,
                            endX,
                            rect.top + (rect.height() - dkqsUncheckedIcon.getHeight()) / 2, null);
                    endX -= textPaint.measureText("擒龙线") + 8;
                    textPaint.setColor(Color.parseColor("#12B0E7"));
                    StockDisplayUtils.drawTextIfNotEmpty("擒龙线", endX, rectTop, textPaint, canvas);
                }
            } else if (ChartTypeManager.headerIndex == 1) {
                if (targetMap != null && targetMap.size() > 0) {
                    final String bollMiddleMsg;
                    final String bollUpMsg;
                    final String bollLowMsg;
                    textCursorX = (int) (imageRect.left);
                    int bolln = Integer.parseInt(ChartTypeManager.periodMapA.get(1)[0]);
                    Map<String, ?> maData = targetMap;
                    textPaint.setColor(maColor1);
                    if (indexPosition >= bolln - 1) {
                        bollMiddleMsg = "M:" + StockDisplayUtils.formatFloatDecimals(((float[]) maData.get("midBoll"))[indexPosition], point);
                    } else {
                        bollMiddleMsg = "M:" + "--";
                    }
                    StockDisplayUtils.drawTextIfNotEmpty(bollMiddleMsg,
                            textCursorX, rectTop, textPaint, canvas);
                    textCursorX = (int) (textCursorX + textPaint.measureText(bollMiddleMsg) + 5);
                    textPaint.setColor(maColor2);
                    if (indexPosition >= bolln - 1) {
                        bollUpMsg = "U:" + StockDisplayUtils.formatFloatDecimals(((float[]) maData.get("upBoll"))[indexPosition], point);
                    } else {
                        bollUpMsg = "U:" + "--";
                    }
                    StockDisplayUtils.drawTextIfNotEmpty(bollUpMsg,
                            textCursorX, rectTop, textPaint, canvas);
                    textCursorX = (int) (textCursorX + textPaint.measureText(bollUpMsg) + 5);
                    textPaint.setColor(maColor3);
                    if (indexPosition >= bolln - 1) {
                        bollLowMsg = "L:" + StockDisplayUtils.formatFloatDecimals(((float[]) maData.get("lowBoll"))[indexPosition], point);
                    } else {
                        bollLowMsg = "L:" + "--";
                    }
                    StockDisplayUtils.drawTextIfNotEmpty(bollLowMsg,
                            textCursorX, rectTop, textPaint, canvas);
                }
            }
            // Reallocated after the header is drawn and before the footer loop fills the arrays.
            initRectArrays();
            // True for the last ten bars; for example, with 100 bars, indices 90 to 99. Combined
            // with a permission flag of 1, these bars show "--".
            boolean isLast = indexPosition >= imageData.size() - 10;
            // 绘制指标区域
            for (int i = 0; i < ChartTypeManager.defaultFooterCount; i++) {
                String indicatorMsg;
                int indicatorType = ChartTypeManager.footerIndexes[i];
                int rectHeight;
                if (isBottomMode()) {
                    rectHeight = DensityUtils.dpToPx(getContext(), ChartTypeManager.tagFooterHeight);
                } else {
                    rectHeight = DensityUtils.dpToPx(getContext(), ChartTypeManager.footerHeight);
                }
                // Slots are stacked up from the chart bottom; with two slots of 60px and a bottom
                // at 500, slot 0 starts at 380 and slot 1 at 440.
                int rectTop2 = imageRect.bottom - (rectHeight * (ChartTypeManager.defaultFooterCount - i));
                textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_pointer_price_tag));
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // Baseline that centers the text in the 19dp band: band middle minus (half the
                // font height + fm.top), where fm.top is negative.
                int textY = (int) (rectTop2 + DensityUtils.dpToPx(getContext(), 19) / 2 - ((fm.bottom - fm.top) / 2 + fm.top));
                Rect rect2 = drawIndicatorLabel(indicatorType, rectTop2, textY, textPaint, canvas);
                indicatorMsg = ""; // 指标tag内容
                ChartTypeManager.guideRects[i] = rect2;
                // The footer map list must have an entry for every slot, or get throws
                // IndexOutOfBoundsException.
                Map<String, ?> targetFootData = footerMaps.get(i);
                if (indicatorType == 9) {
                    if (targetFootData != null) {
                        textPaint.setColor(indicatorColor1);
                        // -1 marks a missing array; any negative stored value is also shown as
                        // "--".
                        int rsi608 = -1;
                        if (targetFootData.get("rsi6") != null) {
                            rsi608 = ((int[]) targetFootData.get("rsi6"))[indexPosition];
                        }
                        if (rsi608 >= 0) {
                            indicatorMsg = "RSI" + ChartTypeManager.periodMapA.get(9)[0] + ":" + StockDisplayUtils.formatFloatDecimals(rsi608, 2);
                        } else {
                            indicatorMsg = "RSI" + ChartTypeManager.periodMapA.get(9)[0] + ":--";
                        }
                        StockDisplayUtils.drawTextIfNotEmpty(indicatorMsg, textCursorX, textY, textPaint, canvas);
                        textPaint.setColor(indicatorColor2);
                        int rsi12 = -1;
                        if (targetFootData.get("rsi12") != null) {
                            rsi12 = ((int[]) targetFootData.get("rsi12"))[indexPosition];
                        }

                        String rsi12Msg = "RSI" + ChartTypeManager.periodMapA.get(9)[1] + ":--";
                        if (rsi12 >= 0) {
                            rsi12Msg = "RSI" + ChartTypeManager.periodMapA.get(9)[1] + ":" + StockDisplayUtils.formatFloatDecimals(rsi12, 2);
                        }
                        textCursorX = (int) (textCursorX + textPaint.measureText(indicatorMsg) + itemSpacing);
                        StockDisplayUtils.drawTextIfNotEmpty(rsi12Msg, textCursorX, textY, textPaint, canvas);
                        textPaint.setColor(indicatorColor3);
                        int rsi24 = -1;
                        if (targetFootData.get("rsi24") != null) {
                            rsi24 = ((int[]) targetFootData.get("rsi24"))[indexPosition];
                        }
                        String rsi24Msg = "RSI" + ChartTypeManager.periodMapA.get(9)[2] + ":--";
                        if (rsi24 >= 0) {
                            rsi24Msg = "RSI" + ChartTypeManager.periodMapA.get(9)[2] + ":" + StockDisplayUtils.formatFloatDecimals(rsi24, 2);
                        }
                        textCursorX = (int) (textCursorX + textPaint.measureText(rsi12Msg) + itemSpacing);
                        StockDisplayUtils.drawTextIfNotEmpty(rsi24Msg, textCursorX, textY, textPaint, canvas);
                    }
                } else if (indicatorType == 8) { //KDJ指标
                    if (targetFootData != null) {
                        textPaint.setColor(indicatorColor1);
                        int index608 = -1;
                        // K and D use the -1 check, while J is shown whenever its array exists,
                        // negative values included.
                        if (targetFootData.get("k") != null) {
                            index608 = ((int[]) targetFootData.get("k"))[indexPosition];
                        }
                        String index60Msg = "k" + ":--";
                        if (index608 >= 0) {
                            index60Msg = "k" + ":" + StockDisplayUtils.formatFloatDecimals(index608, 2);
                        }
                        StockDisplayUtils.drawTextIfNotEmpty(index60Msg, textCursorX, textY, textPaint, canvas);

                        textPaint.setColor(indicatorColor2);
                        int index12 = -1;
                        if (targetFootData.get("d") != null) {
                            index12 = ((int[]) targetFootData.get("d"))[indexPosition];
                        }

                        String index12Msg = "D:--";
                        if (index12 >= 0) {
                            index12Msg = "D:" + StockDisplayUtils.formatFloatDecimals(index12, 2);
                        }
                        textCursorX = (int) (textCursorX + textPaint.measureText(index60Msg) + itemSpacing);
                        StockDisplayUtils.drawTextIfNotEmpty(index12Msg, textCursorX, textY, textPaint, canvas);
                        textPaint.setColor(indicatorColor3);
                        String index24Msg = "J:--";
                        if (targetFootData.get("j") != null) {
                            index24Msg = "J:" + StockDisplayUtils.formatFloatDecimals(((int[]) targetFootData.get("j"))[indexPosition], 2);
                        }
                        textCursorX = (int) (textCursorX + textPaint.measureText(index12Msg) + itemSpacing);
                        StockDisplayUtils.drawTextIfNotEmpty(index24Msg, textCursorX, textY, textPaint, canvas);
                    }
                } else if (indicatorType == 10) { //BIAS指标
                    if (targetFootData != null) {
                        textPaint.setColor(indicatorColor1);
                        int index608 = -1;
                        if (targetFootData.get("bias6") != null) {
                            index608 = ((int[]) targetFootData.get("bias6"))[indexPosition];
                        }
                        int mBIA1 = Integer.valueOf(ChartTypeManager.periodMapA.get(10)[0]);
                        String index60Msg = "b" + mBIA1 + ":--";
                        // BIAS values can be negative, so availability is decided by whether the
                        // bar index has reached the period, not by a sign check.
                        if (indexPosition >= (mBIA1 - 1)) {
                            index60Msg = "b" + mBIA1 + ":" + StockDisplayUtils.formatFloatDecimals(index608, 2);
                        }
                        StockDisplayUtils.drawTextIfNotEmpty(index60Msg, textCursorX, textY, textPaint, canvas);
                        textPaint.setColor(indicatorColor2);

                        int index12 = -1;
                        if (targetFootData.get("bias12") != null) {
                            index12 = ((int[]) targetFootData.get("bias12"))[indexPosition];
                        }
                        int mBIA2 = Integer.valueOf(ChartTypeManager.periodMapA.get(10)[1]);
                        String index12Msg = "b" + mBIA2 + ":--";
                        if (indexPosition >= (mBIA2 - 1)) {
                            index12Msg = "b" + mBIA2 + ":" + StockDisplayUtils.formatFloatDecimals(index12, 2);
                        }
                        textCursorX = (int) (textCursorX + textPaint.measureText(index60Msg) + itemSpacing);
                        StockDisplayUtils.drawTextIfNotEmpty(index12Msg, textCursorX, textY, textPaint, canvas);
                        textPaint.setColor(indicatorColor3);
                        int index24 = -1;
                        if (targetFootData.get("bias24") != null) {
                            index24 = ((int[]) targetFootData.get("bias24"))[indexPosition];
                        }
                        int mBIA3 = Integer.valueOf(ChartTypeManager.periodMapA.get(10)[2]);

                        String index24Msg = "b" + mBIA3 + ":--";
                        if (indexPosition >= (mBIA3 - 1)) {
                            index24Msg = "b" + mBIA3 + ":" + StockDisplayUtils.formatFloatDecimals(index24, 2);
                        }
                        textCursorX = (int) (textCursorX + textPaint.measureText(index12Msg) + itemSpacing);
                        StockDisplayUtils.drawTextIfNotEmpty(index24Msg, textCursorX, textY, textPaint, canvas);
                    }
                } else if (indicatorType == 11) { //CCI指标
                    if (targetFootData != null) {
                        textPaint.setColor(indicatorColor1);
                        int cci = -1;
                        if (targetFootData.get("cci") != null) {
                            cci = ((int[]) targetFootData.get("cci"))[indexPosition];
                        }
                        int mCCI = Integer.valueOf(ChartTypeManager.periodMapA.get(11)[0]);

                        String cciMsg = "CCI(" + mCCI + "):--";
                        // CCI can be negative too, so it uses the same period gate.
                        if (indexPosition >= (mCCI - 1)) {
                            cciMsg = "CCI(" + mCCI + "):" + StockDisplayUtils.formatFloatDecimals(cci, 2);
                        }
                        StockDisplayUtils.drawTextIfNotEmpty(cciMsg, textCursorX, textY, textPaint, canvas);
                    }
                } else if (indicatorType == 2) {
                    // The footer map is keyed by bar index strings, and its values are signal
                    // types. Keys and values are read in step from the same map into two lists.
                    if (targetFootData != null) {
                        String mainMsg;
                        String assistMsg;
                        Map<String, Float> indexMaps = IndicatorSignals.indexValues;
                        List<Integer> dataList = new ArrayList<>();
                        List<Object> dataListV2 = new ArrayList<>();
                        Set<String> keySet = targetFootData.keySet();
                        Collection<?> values = targetFootData.values();
                        Iterator<String> iterator = keySet.iterator();
                        Iterator<?> iteratorV2 = values.iterator();
                        while (iterator.hasNext()) {
                            String iteratorNext = iterator.next();
                            if (CommonUtils.isNumeric(iteratorNext)) {
                                int keyIntegerV1 = Integer.parseInt(iteratorNext);
                                dataList.add(keyIntegerV1);
                            }
                            dataListV2.add(iteratorV2.next());
                        }

                        // Extra text per bar: leading numeric keys are collected until the first
                        // non-numeric key, and the value for the selected bar becomes the text
                        // after the track label.
                        if (indexMaps != null && indexMaps.size() > 0) {
                            List<Integer> dataList2 = new ArrayList<>();
                            List<Float> dataListV22 = new ArrayList<>();
                            Set<String> keySet2 = indexMaps.keySet();
                            Collection<Float> values3 = indexMaps.values();
                            Iterator<String> iterator2 = keySet2.iterator();
                            Iterator<Float> iteratorV4 = values3.iterator();
                            while (iterator2.hasNext()) {
                                String iteratorNext = iterator2.next();
                                if (CommonUtils.isNumeric(iteratorNext)) {
                                    int keyIntegerV2 = Integer.parseInt(iteratorNext);
                                    dataList2.add(keyIntegerV2);
                                    Float keyIntegerV2V2 = iteratorV4.next();
                                    dataListV22.add(keyIntegerV2V2);
                                } else {
                                    break;
                                }
                            }
                            if (dataList2.contains(indexPosition)) {
                                assistMsg = String.valueOf(dataListV22.get(dataList2.indexOf(indexPosition)));
                            } else {
                                assistMsg = "";
                            }
                        } else {
                            assistMsg = "";
                        }
                        Rect tipRect = new Rect();
                        // While touching a bar that has a signal, only that signal's label is
                        // drawn. Otherwise all three signal labels are drawn as a legend.
                        if (dataList.contains(indexPosition) && (touchX >= 0 || touchY >= 0)) {
                            // The map value must be an Integer; any other type throws
                            // ClassCastException.
                            int keyInteger = (Integer) dataListV2.get(dataList.indexOf(indexPosition));
                            switch (keyInteger) {
                                case 0:
                                    mainMsg = "短线信号";
                                    textPaint.setColor(getResources().getColor(R.color.C12));
                                    break;
                                case 1:
                                    mainMsg = "中线信号";
                                    textPaint.setColor(getResources().getColor(R.color.C15));
                                    break;
                                case 2:
                                    mainMsg = "长线信号";
                                    textPaint.setColor(getResources().getColor(R.color.C13));
                                    break;
                                default:
                                    mainMsg = "";
                            }
                            StockDisplayUtils.drawTextIfNotEmpty(mainMsg, textCursorX, textY, textPaint, canvas);
                            textPaint.setColor(getResources().getColor(R.color.C3));
                            float trackLabelX = textCursorX + textPaint.measureText(mainMsg) + itemSpacing;
                            StockDisplayUtils.drawTextIfNotEmpty("追击轨迹", trackLabelX, textY, textPaint, canvas);
                            tipRect.left = (int) (textPaint.measureText("追击轨迹") + trackLabelX + itemSpacing);
                            tipRect.right = (int) (tipRect.left + questionIcon.getWidth() * 4);
                            if (touchX >= 0 || touchY >= 0) {
                                StockDisplayUtils.drawTextIfNotEmpty(assistMsg, trackLabelX + textPaint.measureText("追击轨迹") + itemSpacing, textY, textPaint, canvas);
                            }
                        } else {
                            textPaint.setColor(getResources().getColor(R.color.C12));
                            StockDisplayUtils.drawTextIfNotEmpty("短线信号", textCursorX, textY, textPaint, canvas);
                            textPaint.setColor(getResources().getColor(R.color.C15));
                            textCursorX = (int) (textCursorX + (textPaint.measureText("短线信号") + itemSpacing));
                            StockDisplayUtils.drawTextIfNotEmpty("中线信号", textCursorX, textY, textPaint, canvas);
                            textPaint.setColor(getResources().getColor(R.color.C13));
                            textCursorX = (int) (textCursorX + (textPaint.measureText("中线信号") + itemSpacing));
                            StockDisplayUtils.drawTextIfNotEmpty("长线信号", textCursorX, textY, textPaint, canvas);
                            textPaint.setColor(getResources().getColor(R.color.C3));
                            float trackLabelX = textCursorX + textPaint.measureText("长线信号") + itemSpacing;
                            StockDisplayUtils.drawTextIfNotEmpty("追击轨迹", trackLabelX, textY, textPaint, canvas);
                            tipRect.left = (int) (textPaint.measureText("追击轨迹") + trackLabelX + itemSpacing);
                            tipRect.right = (int) (tipRect.left + questionIcon.getWidth() * 4);
                            if (touchX >= 0 || touchY >= 0) {
                                StockDisplayUtils.drawTextIfNotEmpty(assistMsg, trackLabelX + textPaint.measureText("追击轨迹") + itemSpacing, textY, textPaint, canvas);
                            }
                        }

                        // The question icon and its tap area exist only with no touch, so isHitTop
                        // cannot match during a touch.
                        if (touchX < 0 && touchY < 0) {
                            tipRect.top = rectTop2;
                            tipRect.bottom = rectTop2 + DensityUtils.dpToPx(getContext(), 19);
                            signalRects[i] = tipRect;
                            canvas.drawBitmap(questionIcon, tipRect.left,
                                    (rectTop2 + (DensityUtils.dpToPx(getContext(), 19) - questionIcon.getHeight()) / 2),
                                    textPaint);
                        }
                        // The arrow bitmap is decoded on every frame this slot is drawn.
                        Bitmap arrow = BitmapFactory.decodeResource(getResources(),
                                R.drawable.other_arrow_blue);
                        // The more-signals text and arrow are right-aligned, and the tap area from
                        // the text start to the chart edge is stored for isTouchOnAxis.
                        float endX = imageRect.right;
                        textPaint.setColor(getResources().getColor(R.color.C13));
                        endX -= textPaint.measureText("更多信号 ");
                        endX -= arrow.getWidth() + itemSpacing;
                        StockDisplayUtils.drawTextIfNotEmpty("更多信号 ", endX, textY, textPaint, canvas);
                        canvas.drawBitmap(
                                arrow,
                                imageRect.right - arrow.getWidth() - itemSpacing,
                                (rectTop2 + (DensityUtils.dpToPx(getContext(), 19) - arrow.getHeight()) / 2),
                                textPaint);
                        Rect rect3 = new Rect();
                        rect3.right = imageRect.right;
                        rect3.left = (int) endX;
                        rect3.top = rectTop2;
                        rect3.bottom = rectTop2 + DensityUtils.dpToPx(getContext(), 19);
                        trendRects[i] = rect3;
                    }
                } else if (indicatorType == 5) {
                    if (targetFootData != null) {
                        // An empty map returns from the whole method, so later footer slots get no
                        // values this frame.
                        if (targetFootData.size() == 0) {
                            return;
                        }
                        textPaint.setColor(indicatorColor1);
                        // The warn array is read only when the bar index is inside its bounds.
                        if (indexPosition >= 0 && targetFootData.get("warn") != null && indexPosition < ((float[]) targetFootData.get("warn")).length) {
                            float fxz = ((float[]) targetFootData.get("warn"))[indexPosition];
                            String fxzMsg = StockDisplayUtils.formatTwoDecimals(fxz);
                            // "--" is shown for the first three bars and for permission-hidden
                            // last bars.
                            String indexFzMsg = "风险值:" + ((isLast && footerPermission != null && footerPermission.getQsdd() == 1)
                                    || indexPosition < 3 ? "--" : fxzMsg);
                            StockDisplayUtils.drawTextIfNotEmpty(indexFzMsg, textCursorX, textY, textPaint, canvas);

                            textPaint.setColor(-16733893);
                            textCursorX = (int) (textCursorX + (textPaint.measureText(indexFzMsg) + (itemSpacing)));
                            StockDisplayUtils.drawTextIfNotEmpty("高位变盘:90", textCursorX, textY,
                                    textPaint, canvas);

                            textPaint.setColor(-905168);
                            textCursorX = (int) (textCursorX + (textPaint.measureText("高位变盘:90") + (itemSpacing)));
                            StockDisplayUtils.drawTextIfNotEmpty("低位机会:10", textCursorX, textY,
                                    textPaint, canvas);
                            Rect tipRect = new Rect();
                            textCursorX = (int) (textCursorX + (textPaint.measureText("低位机会:10") + (itemSpacing)));
                            tipRect.right = textCursorX + questionIcon.getWidth() * 3;
                            tipRect.left = textCursorX;
                            tipRect.top = rectTop2;
                            tipRect.bottom = rectTop2 + DensityUtils.dpToPx(getContext(), 19);
                            // This tap rectangle is what isTouchInside checks when footer type 5
                            // is shown.
                            topTagRects[i] = tipRect;
                            canvas.drawBitmap(questionIcon, tipRect.left, (rectTop2 + (DensityUtils.dpToPx(getContext(), 19) - questionIcon.getHeight()) / 2), textPaint);
                        }
                    }
                } else if (indicatorType == 4) {
                    // 设置牛熊分界线
                    textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_bullbear_tag));
                    Paint.FontMetrics fm2 = textPaint.getFontMetrics();
                    int textY2 = (int) (rectTop2 + DensityUtils.dpToPx(getContext(), 19) / 2 - ((fm2.bottom - fm2.top) / 2 + fm2.top));
                    // The hidden state passed as isLast is true only for the last ten bars when
                    // the permission flag is 1.
                    boolean needHandleabnormalData = isLast && footerPermission != null && footerPermission.getNxfj() == 1;
                    drawSignalStrength(rectTop2, textY2, canvas, indexPosition, i, needHandleabnormalData);
                } else if (indicatorType == 3) {
                    // 绘制多元指标
                    if (touchX < 0 && touchY < 0) {
                        drawMultiValueTags(rectTop2, textY, canvas, indexPosition, false, i);
                    } else {
                        drawMultiValueTags(rectTop2, textY, canvas, indexPosition, true, i);
                    }
                } else if (indicatorType == 12) {
                    IElementData indexData = imageData.elementAt(indexPosition);
                    // A missing element returns from the whole method, skipping the remaining
                    // slots, as in the other element-based branches.
                    if (indexData == null) return;
                    // The text color depends on whether Y3 is at or below Y2.
                    if (indexData.getDKQSY3() <= indexData.getDKQSY2()) {
                        textPaint.setColor(Color.parseColor("#00A93B"));
                    } else {
                        textPaint.setColor(Color.parseColor("#FF9900"));
                    }
                    String value7 = indexData.getDKQSY3String() != null ? indexData.getDKQSY3String() : "--";
                    value7 = "多空趋势：" + ((isLast && footerPermission != null && footerPermission.getDkqs() == 1) ? "--" : value7);
                    canvas.drawText(value7, textCursorX, textY, textPaint);
                } else if (indicatorType == 13) {
                    textPaint.setColor(Color.parseColor("#FF424A"));
                    IElementData indexData = imageData.elementAt(indexPosition);
                    if (indexData == null) return;
                    String value2 = indexData.getDKDNY2String() != null ? indexData.getDKDNY2String() : "--";
                    value2 = "多空动能：" + ((isLast && footerPermission != null && footerPermission.getDkdn() == 1) ? "--" : value2);
                    canvas.drawText(value2, textCursorX, textY, textPaint);
                    textCursorX = (int) (textCursorX + textPaint.measureText(value2) + itemSpacing);

                    textPaint.setColor(Color.parseColor("#458CF5"));
                    String value1 = indexData.getDKDNY1String() != null ? indexData.getDKDNY1String() : "--";
                    value1 = "多空动能均线：" + ((isLast && footerPermission != null && footerPermission.getDkdn() == 1) ? "--" : value1);
                    canvas.drawText(value1, textCursorX, textY, textPaint);
                } else if (indicatorType == 16) {
                    IElementData indexData = imageData.elementAt(indexPosition);
                    if (indexData == null) return;
                    int value = indexData.getSWDValue();
                    if (value == 1) {
                        textPaint.setColor(Color.parseColor("#F64BA9"));
                    } else {
                        textPaint.setColor(Color.parseColor("#666666"));
                    }
                    indicatorMsg = String.format("强：%d", value);
                    // Unlike most flags, a null permission also hides the value on the last ten
                    // bars.
                    indicatorMsg = (isLast && (footerPermission == null || footerPermission.getQrfjup() == 1)) ? "强：--" : indicatorMsg;
                    canvas.drawText(indicatorMsg, textCursorX, textY, textPaint);
                } else if (indicatorType == 17) {
                    IElementData indexData = imageData.elementAt(indexPosition);
                    if (indexData == null) return;
                    textPaint.setColor(Color.parseColor("#666666"));
                    float fValue = indexData.getZJQSValue();
                    indicatorMsg = String.format("资金动能:%.2f", fValue);
                    // As with the strength line, a null permission hides the last ten bars here as
                    // well.
                    indicatorMsg = (isLast && (footerPermission == null || footerPermission.getZjdnup() == 1))
                            ? "资金动能:--" : indicatorMsg;

                    canvas.drawText(indicatorMsg, textCursorX, textY, textPaint);
                    textCursorX = (int) (textCursorX + (textPaint.measureText(indicatorMsg) + itemSpacing));

                    textPaint.setColor(Color.parseColor("#FBB000"));
                    canvas.drawText("强:0.50", textCursorX, textY, textPaint);

                    textCursorX = (int) (textCursorX + (textPaint.measureText("强:0.50") + itemSpacing));
                    textPaint.setColor(Color.parseColor("#F64BA9"));
                    canvas.drawText("极强:1.50", textCursorX, textY, textPaint);

                } else if (indicatorType == 19) {
                    IElementData indexData = imageData.elementAt(indexPosition);
                    if (indexData == null) return;
                    textPaint.setColor(Color.parseColor("#A567EC"));
                    indicatorMsg = String.format("底部狙击：%d", indexData.getDbjjValue());
                    indicatorMsg = (isLast && (footerPermission == null || footerPermission.getDbjj() == 1))
                            ? "底部狙击：--" : indicatorMsg;
                    canvas.drawText(indicatorMsg, textCursorX, textY, textPaint);
                } else if (indicatorType == 6) { //成交量指标
                    if (imageData == null || imageData.elementAt(indexPosition) == null) return;
                    long temp;
                    // While touching, the selected bar's volume is shown; otherwise the largest
                    // volume from imageData.maxVol().
                    if (touchX >= 0 || touchY >= 0) {
                        temp = imageData.elementAt(indexPosition).getVol();
                    } else {
                        temp = imageData.maxVol();
                    }
                    if (!MarketTypeUtil.isOverseasStock(imageData.stockMarkt())) {
                        // For markets other than overseas stocks, the volume is divided by 100
                        // with a rounding term from roundUpDigit(temp / 10); for example, 12345
                        // becomes 123 plus roundUpDigit(1234).
                        temp = temp / 100 + StockDisplayUtils.roundUpDigit(temp / 10);
                    }
                    indicatorMsg = StockDisplayUtils.formatCompactNumber(temp);
                    String unit = "万";
                    // The unit is stripped from the number and drawn separately at the row's
                    // bottom-left. When the formatted text has neither unit, "0" is drawn there.
                    if (indicatorMsg.contains(unit)) {
                        indicatorMsg = indicatorMsg.replace(unit, "");
                    } else if (indicatorMsg.contains(unit = "亿")) {
                        indicatorMsg = indicatorMsg.replace(unit, "");
                    } else {
                        unit = "0";
                    }
                    textPaint.setColor(dateColor);
                    StockDisplayUtils.drawTextIfNotEmpty(indicatorMsg, textCursorX, textY, textPaint, canvas);

                    StockDisplayUtils.drawTextIfNotEmpty(unit, imageRect.left,
                            rectTop2 + DensityUtils.dpToPx(getContext(), (ChartTypeManager.footerHeight - 10)) - 2,
                            textPaint, canvas);
                } else if (indicatorType == 7) { //MACD指标

                    if (targetFootData != null) {
                        textPaint.setColor(indicatorColor1);
                        if (targetFootData.size() == 0) {
                            return;
                        }
                        String diffValue = "";
                        if (targetFootData.get("diff") != null) {
                            // The value is rounded to a whole number, then formatted with the
                            // instrument's decimal point count.
                            diffValue = StockDisplayUtils.formatFloatDecimals(Math.round(((float[]) targetFootData.get("diff"))[indexPosition]), imageData.getPoint());
                        }

                        diffValue = "DIF : " + diffValue;
                        StockDisplayUtils.drawTextIfNotEmpty(diffValue, textCursorX, textY, textPaint, canvas);
                        textPaint.setColor(indicatorColor2);
                        String dea = "";
                        if (targetFootData.get("dea") != null) {
                            dea = StockDisplayUtils.formatFloatDecimals(Math.round(((float[]) targetFootData.get("dea"))[indexPosition]), imageData.getPoint());
                        }
                        dea = " DEA : " + dea;
                        textCursorX = (int) (textCursorX + textPaint.measureText(diffValue) + itemSpacing);
                        StockDisplayUtils.drawTextIfNotEmpty(dea, textCursorX, textY, textPaint, canvas);
                    }
                }
            }
        }
    }

    /**
     * Draws the header switch chip only when guide mode is off and switching is enabled. The chip
     * sits 5px from the top, shows the name of the current header indicator, moves textCursorX
     * past it and is returned. If switching is disabled, it resets the shared headerIndex to 0,
     * which changes the header for every reader of that static.
     */
    private Rect drawMainTargetTag(Paint paint, Canvas canvas) {
        if (!ChartTypeManager.showGuide && showSwitchMainTarget) {
            Rect rect = new Rect();
            rect.left = (int) (imageRect.left);
            rect.top = 0 + 5;
            rect.right = (int) (imageRect.right);
            rect.bottom = rect.top + DensityUtils.dpToPx(getContext(), 19);
            textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_pointer_price_tag));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int baseline = (int) (rect.top + DensityUtils.dpToPx(getContext(), 19) / 2 - ((fm.bottom - fm.top) / 2 + fm.top));
            final String title = ChartTypeManager.idToName.get(ChartTypeManager.headerIndex);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(labelBgColor);
            float width = paint.measureText(title);

            int padding = DensityUtils.dpToPx(getContext(), 5);
            Rect cRect = new Rect(rect.left,
                    rect.top,
                    (int) (rect.left + width + padding * 2 + moreIcon.getWidth()),
                    rect.bottom);
            canvas.drawRect(cRect, paint);
            paint.setColor(labelTextColor);
            canvas.drawText(title, (rect.left + padding), baseline, paint);
            canvas.drawBitmap(moreIcon,
                    (rect.left + padding + width + (padding >> 1)),
                    rect.top + (DensityUtils.dpToPx(getContext(), 19) - moreIcon.getHeight()) / 2,
                    paint);
            textCursorX = (int) (rect.left + width + (moreIcon.getWidth()) + padding * 2) + itemSpacing;
            return cRect;
        } else if (!showSwitchMainTarget) {
            ChartTypeManager.headerIndex = 0;
        }
        return null;
    }

    /**
     * Draws one legend entry: a 20px gap, a 12px square centered in the 19dp band, then the name
     * starting 18px after the square's left edge. For example, a cursor at 100 puts the square at
     * 120 to 132 and the text at 138. The cursor ends at the end of the name with no trailing gap.
     */
    private void drawLegendItem(Canvas canvas, int colorValue, String name, int rectTop, int textY) {
        int tagHeight = DensityUtils.dpToPx(getContext(), 19);
        textCursorX = textCursorX + 20;
        textPaint.setColor(colorValue);
        canvas.drawRect(textCursorX, rectTop + (tagHeight - 12) / 2, textCursorX + 12, rectTop + (tagHeight + 12) / 2, textPaint);
        textCursorX = textCursorX + 18;
        canvas.drawText(name, textCursorX, textY, textPaint);
        textCursorX = (int) (textCursorX + (textPaint.measureText(name)));
    }

    /**
     * Draws the crosshair tags: the close price at the left edge, centered on touchY; the bar time
     * centered on touchX just above the footer rows; and, if present, bonus info as a chip at the
     * chart's top-left.
     */
    private void drawPriceTag(Canvas canvas) {
        if (indexPosition == -1) {
            return;
        }
        IElementData kLineEntity = imageData.elementAt(indexPosition);
        if (kLineEntity == null) {
            return;
        }
        String priceMsg = StockDisplayUtils.formatFloatDecimals(kLineEntity.getClose(), imageData.getPoint());
        // 绘制价格tag
        if (pricePaint == null) {
            pricePaint = new Paint();
            pricePaint.setAntiAlias(true);
        }
        pricePaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_pointer_price_tag));
        float priceTagLeft = imageRect.left;
        // The box spans half the font height above and below touchY, with 3px extra above and 1px
        // below.
        float priceTagTop = touchY - StockDisplayUtils.fontHeight(pricePaint.getFontMetrics()) / 2 - 3;
        float priceTagBottom = touchY + StockDisplayUtils.fontHeight(pricePaint.getFontMetrics()) / 2 + 1;
        float priceTagRight = (int) (imageRect.left + pricePaint.measureText(priceMsg) + 12);
        pricePaint.setColor(-11245184);
        canvas.drawRect(priceTagLeft, priceTagTop, priceTagRight, priceTagBottom, pricePaint);
        float priceTagY = touchY + StockDisplayUtils.fontHeight(pricePaint.getFontMetrics()) / 4;
        pricePaint.setColor(Color.WHITE);
        canvas.drawText(priceMsg, priceTagLeft + 6, priceTagY, pricePaint);
        // 绘制日期或时间tag
        Rect clipBounds = imageRect;
        String time = StockDisplayUtils.formatDateWithSeparator(kLineEntity.getTimestamp(), StockDisplayUtils.klTypeOf(klDescription), "-");
        // Modes 20 and 21 show the raw timestamp, other non-K-line modes use formatDateTime, and
        // mode 1 keeps the format chosen from klDescription.
        if (drawType == 20
                || drawType == 21) {
            time = kLineEntity.getTimestamp();
        } else if (drawType != 1) {
            time = StockDisplayUtils.formatDateTime(kLineEntity.getTimestamp());
        }
        float timeWidth = pricePaint.measureText(time) + 12;
        // The tag is centered on touchX and then pushed inside the chart; for example, with a
        // chart from 0 to 300, touchX 290 and width 60, left moves from 260 to 240.
        float timeTagLeftTemp = touchX - (timeWidth) / 2;
        if (timeTagLeftTemp + timeWidth > clipBounds.right) {
            timeTagLeftTemp = clipBounds.right - timeWidth;
        }
        float timeTagLeft = timeTagLeftTemp < imageRect.left ? imageRect.left : timeTagLeftTemp;
        // Despite their names, timeTagTop is the box's lower edge, at the top of the first footer
        // row, and timeTagBottom is its upper edge, font height plus 6px above it.
        float timeTagTop = clipBounds.bottom - rowHeight * ChartTypeManager.defaultFooterCount;
        float timeTagBottom = timeTagTop - 6 - StockDisplayUtils.fontHeight(pricePaint.getFontMetrics());
        float timeTagRight = timeTagLeft + timeWidth;
        pricePaint.setColor(-11245184);
        canvas.drawRect(timeTagLeft, timeTagBottom, timeTagRight, timeTagTop, pricePaint);
        float textTimeTagY = timeTagTop - StockDisplayUtils.fontHeight(pricePaint.getFontMetrics()) / 4;
        pricePaint.setColor(Color.WHITE);
        canvas.drawText(time, timeTagLeft + 6, textTimeTagY, pricePaint);
        if (!CommonUtils.isBlank(kLineEntity.getBonusInfo())) {
            // 复权信息
            String ex_dividend = kLineEntity.getBonusInfo();
            if (CommonUtils.isBlank(ex_dividend)) {
                return;
            }
            pricePaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_ex_dividend_tag));
            pricePaint.setColor(-1291873716);
            float exDivWidth = pricePaint.measureText(ex_dividend) + 12;
            float exDivLeft = imageRect.left;
            float exDivTop = imageRect.top;
            float exDivBottom = exDivTop + 6 + StockDisplayUtils.fontHeight(pricePaint.getFontMetrics());
            float exDivRight = exDivLeft + exDivWidth;
            canvas.drawRect(exDivLeft, exDivTop, exDivRight, exDivBottom, pricePaint);
            float exDivTagY = exDivBottom - StockDisplayUtils.fontHeight(pricePaint.getFontMetrics()) / 4;
            pricePaint.setColor(-1);
            canvas.drawText(ex_dividend, exDivLeft + 6, exDivTagY, pricePaint);
        }
    }

    /**
     * Time-share header: the price label and the average label, each followed by its value, then
     * the bar's date right-aligned, all on a baseline 5px above the chart.
     */
    private void drawTimeAndAvg(Canvas canvas) {
        if (imageData == null) return;
        IElementData indexData = imageData.elementAt(indexPosition);
        if (indexData == null) return;
        int point = imageData.getPoint(); // 小数点位数
        long price = indexData.getClose();
        long priceAvg = indexData.getAverage();
        // Outside fund and HK ETF markets, the average is divided by 10 plus a rounding term from
        // roundUpDigit before formatting.
        if (!MarketTypeUtil.isFundOrHkEtfMarket(imageData.stockMarkt())) {
            priceAvg = priceAvg / 10 + StockDisplayUtils.roundUpDigit(priceAvg);
        }
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        Rect rect = new Rect();
        rect.top = 0;
        rect.left = imageRect.left;
        rect.bottom = imageRect.top - 5;
        rect.right = imageRect.right;

        textPaint.setColor(priceLineColor);
        String priceMsg = StockDisplayUtils.formatFloatDecimals(price, point);
        String priceAvgMsg = StockDisplayUtils.formatFloatDecimals(priceAvg, point);
        textCursorX = (int) (rect.left);
        StockDisplayUtils.drawTextIfNotEmpty("分时:", textCursorX, rect.bottom, textPaint, canvas);
        textCursorX = (int) (textCursorX + textPaint.measureText("分时:") + 5);
        StockDisplayUtils.drawTextIfNotEmpty(priceMsg, textCursorX, rect.bottom, textPaint, canvas);
        // 均价
        textPaint.setColor(avgLineColor);
        textCursorX = (int) (textCursorX + textPaint.measureText(priceMsg) + 10);
        StockDisplayUtils.drawTextIfNotEmpty("均线:", textCursorX, rect.bottom, textPaint, canvas);
        textCursorX = (int) (textCursorX + textPaint.measureText("均线:") + 5);
        StockDisplayUtils.drawTextIfNotEmpty(priceAvgMsg, textCursorX, rect.bottom, textPaint, canvas);
        // 日期
        textPaint.setColor(dateColor);

        IElementData element = imageData.elementAt(indexPosition);
        if (element == null) return;
        String dateTime = StockDisplayUtils.formatDateTime(imageData.elementAt(indexPosition).getTimestamp());
        if (dateTime != null && !"".equals(dateTime)) {
            StockDisplayUtils.drawTextIfNotEmpty(dateTime, rect.right - (int) (textPaint.measureText(dateTime)), rect.bottom, textPaint, canvas);
        }
    }

    public boolean isQlLinePermission() {
        return qlLinePermission;
    }

    /**
     * Reads the static state, so every instance reports the same value.
     */
    public boolean isDkqsMinusShown() {
        return dkqsMinusChecked;
    }

    public boolean isQlMinusShown() {
        return qlMinusChecked;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Clears the touch point and all data; onDraw then returns early until new data arrives.
     * postInvalidate allows calls from any thread.
     */
    public void reset() {
        touchX = -1;
        touchY = -1;

        imageData = null;
        targetMap = null;
        footerMaps = null;

        postInvalidate();
    }

    /**
     * Draws the two colored DK legend texts starting at startX, then a question icon 20px after
     * them. It stores the icon's tap area, two icon widths wide, and returns its right edge. The
     * empty middle text measures zero width.
     */
    public int drawDkButtons(Canvas canvas, float startX) {
        float width = textPaint.measureText("D:抄底买入");
        float width2 = textPaint.measureText("");
        float width3 = textPaint.measureText("K:逃顶卖点");
        int y = imageRect.top / 2 + StockDisplayUtils.fontHeight(textPaint.getFontMetrics()) / 4;
        drawColoredText(startX, "D:抄底买入", -28893, y, canvas);
        startX += width + 20;
        drawColoredText(startX, "", -18407, y, canvas);
        startX += width2;
        drawColoredText(startX, "K:逃顶卖点", -16087553, y, canvas);
        startX += width3 + 20;
        if (dkButtonRect == null) {
            dkButtonRect = new Rect();
        }
        dkButtonRect.right = (int) startX + questionIcon.getWidth() * 2;
        dkButtonRect.left = (int) startX;
        dkButtonRect.top = y - questionIcon.getHeight() + 5;
        // The bottom is twice the baseline; for a baseline of 24 the tap area reaches y 48.
        dkButtonRect.bottom = y * 2;
        canvas.drawBitmap(questionIcon, dkButtonRect.left, dkButtonRect.top, textPaint);
        return dkButtonRect.right;
    }

    @Override
    public void drawIndex(int x, int y) {
        this.touchX = x;
        this.touchY = y;
    }

    @Override
    public void onItemDraw(IElementData data, int drawType, IEntityData kLineData) {
        this.drawType = drawType;
        if (quoteInfo != null) {
            quoteInfo.onInfoData(data, drawType, kLineData);
        }
        if (this.activity instanceof SystemBasicImageActivity) {
            SystemBasicImageActivity imageActivity = (SystemBasicImageActivity) activity;
            imageActivity.setCurData(data);
        }
    }

    @Override
    public boolean isTouchInside(int x, int y) {
        if (drawType != 1) return false;
        if (!ChartTypeManager.containsFooterType(5)) return false;
        for (int i = 0; topTagRects != null && i < topTagRects.length; i++) {
            if (topTagRects[i] != null && topTagRects[i].contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLoading(boolean isShow) {

    }

    @Override
    public void setMoving(boolean isShow) {
        this.showMarkers = isShow;
    }

    @Override
    public boolean isHitTop(int x, int y) {
        if (drawType != 1) return false;
        if (!ChartTypeManager.containsFooterType(2)) return false;
        for (int i = 0; signalRects != null && i < signalRects.length; i++) {
            if (signalRects[i] != null && signalRects[i].contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void drawTooltip(Map<String, ?> targetMap, List<Map<String, ?>> targetFooterMaps, int indexPosi, int type, IEntityData imageData) {
        this.targetMap = targetMap;
        this.footerMaps = targetFooterMaps;
        this.indexPosition = indexPosi;
        this.drawType = type;
        this.imageData = imageData;

        postInvalidate();
    }

    @Override
    public void drawCandles(IEntityData data, int position, int type) {
        this.indexPosition = position;
        this.imageData = data;
        this.drawType = type;
        postInvalidate();
    }

    @Override
    public void drawPopups(List<FzzjPopDrawData> datas, FzzjPopDrawData kLine) {
        this.fzzjList = datas;
        this.fzzjPopData = kLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect == null) return;
        if (imageData == null) return;
        this.drawCrosshair(canvas);
        this.drawBottomLayer(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * Records which toggle ACTION_DOWN landed on, so ACTION_UP can fire the right listener: -1
     * means none, 0 the first toggle, 4 the second.
     */
    private int pressedButton = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedButton = -1;
            // These locals hide the touchX and touchY fields, so tapping a toggle does not move
            // the crosshair.
            float touchX = event.getX();
            float touchY = event.getY();
            if (ChartTypeManager.headerIndex == 18) {
                if (dkqsRect.contains(touchX, touchY)) {
                    pressedButton = 0;
                    return true;
                } else if (qlLinePermission && qlRect.contains(touchX, touchY)) {
                    pressedButton = 4;
                    return true;
                }
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pressedButton == 0) {
                if (ChartTypeManager.headerIndex == 18 && dkqsMinusClickListener != null) {
                    dkqsMinusClickListener.onClick();
                }
            } else if (pressedButton == 1) {
                if (ChartTypeManager.headerIndex == 18 && dkqsTrendClickListener != null) {
                    dkqsTrendClickListener.onClick();
                }
            } else if (pressedButton == 2) {
                if (ChartTypeManager.headerIndex == 18 && showSpeedPointButton && dkqsSpeedClickListener != null) {
                    dkqsSpeedClickListener.onClick();
                }
            } else if (pressedButton == 3) {
                if (dkLineClickListener != null) {
                    dkLineClickListener.onClick();
                }
            } else if (pressedButton == 4) {
                if (qlLineClickListener != null) {
                    qlLineClickListener.onClick();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isHitBottom(int x, int y) {
        if (drawType != 1) return false;
        if (!ChartTypeManager.containsFooterType(4)) return false;
        for (int i = 0; bullBearRects != null && i < bullBearRects.length; i++) {
            if (bullBearRects[i] != null && bullBearRects[i].contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isHitLeft(int x, int y) {
        return dkButtonRect != null && dkButtonRect.contains(x, y);
    }

    @Override
    public boolean isHitRight(int x, int y) {
        if (drawType != 1) return false;
        if (!ChartTypeManager.containsFooterType(3)) return false;
        for (int i = 0; multiValueRects != null && i < multiValueRects.length; i++) {
            if (multiValueRects[i] != null && multiValueRects[i].contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void postDelayedTask(Handler fzzjPopHandler, Runnable fzzjPopRunnable) {
        this.fzzjHandler = fzzjPopHandler;
        this.fzzjRunnable = fzzjPopRunnable;
    }

    public void setCurMainTargetPermission(StockMainTargetData curPermission) {
        this.mainTargetPermission = curPermission;
    }

    public void setCurPermission(StockFooterPermission curPermission) {
        // Changes which last-bar values are shown as "--", so the view is redrawn.
        this.footerPermission = curPermission;
        postInvalidate();
    }


    public void setDKLineBtnClickListener(ClickAction dKLineBtnClickListener) {
        this.dkLineClickListener = dKLineBtnClickListener;
    }

    public void setDKQSMinusBtnClickListener(ClickAction dKLineBtnClickListener) {
        this.dkqsMinusClickListener = dKLineBtnClickListener;
    }

    public void setDKQSSpeedPointBtnClickListener(ClickAction dKLineBtnClickListener) {
        this.dkqsSpeedClickListener = dKLineBtnClickListener;
    }

    public void setDKQSTrendLineBtnClickListener(ClickAction dKLineBtnClickListener) {
        this.dkqsTrendClickListener = dKLineBtnClickListener;
    }

    @Override
    public void setHorizontalBoo(boolean horizontalBoo) {
        this.horizontalMode = horizontalBoo;
    }

    public void setImageRect(Rect rect) {
        // Also applies the current textSize to textPaint, so setTextSize should come first. It
        // picks the row height from the bottom tag mode or the normal mode.
        this.imageRect = rect;
        textPaint.setTextSize(textSize);
        StockDisplayUtils.paddedFontHeight(textPaint);
        DensityUtils.dpToPx(getContext(), isBottomMode() ? ChartTypeManager.tagMainHeight : ChartTypeManager.mainHeight);
        rowHeight = DensityUtils.dpToPx(getContext(), isBottomMode() ? ChartTypeManager.tagFooterHeight : ChartTypeManager.footerHeight);
        postInvalidate();
    }

    @Override
    public void setKlDescription(String klDescription) {
        this.klDescription = klDescription;
    }

    public void setQlLineBtnClickListener(ClickAction dKLineBtnClickListener) {
        this.qlLineClickListener = dKLineBtnClickListener;
    }

    public void setQlLinePermission(boolean qlLinePermission) {
        // No redraw is requested; the second toggle appears or disappears on the next frame.
        this.qlLinePermission = qlLinePermission;
    }

    public void setQuoteInfo(InfoDataCallback quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    public void setShowDk(boolean show) {
        showDk = show;
        postInvalidate();
    }

    public void setShowDkQSSwitchMinus(boolean isShow) {
        // Writes a static field, so every IndexView shows the new toggle state after its next
        // redraw.
        dkqsMinusChecked = isShow;
        postInvalidate();
    }

    public void setShowDkSwitchButton(boolean show) {
        showDkSwitchButton = show;
        postInvalidate();
    }

    public void setShowQlSwitchMinus(boolean isShow) {
        // Also static and shared, like the first toggle state.
        qlMinusChecked = isShow;
        postInvalidate();
    }

    public void setShowSpeedPointButton(boolean show) {
        showSpeedPointButton = show;
        postInvalidate();
    }

    public void setShowSwitchMainTarget(boolean show) {
        // No redraw here. If switching is turned off, the next K-line header draw resets
        // headerIndex to 0.
        showSwitchMainTarget = show;
    }

    public void setTextSize(int textSize) {
        // Applied to textPaint only when setImageRect runs or a header is drawn.
        this.textSize = textSize;
    }

    @Override
    public void setTouch(boolean touch) {
        this.touchEnabled = touch;
    }

    @Override
    public boolean isTouchOnAxis(int x, int y) {
        if (drawType != 1) return false;
        if (!ChartTypeManager.containsFooterType(2)) return false;
        for (int i = 0; trendRects != null && i < trendRects.length; i++) {
            if (trendRects[i] != null && trendRects[i].contains(x, y)) {
                return true;
            }
        }
        return false;
    }

}
