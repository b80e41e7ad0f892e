package com.zentalia.futures.norsatra.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.norsatra.base.R;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.common.TargetManager;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.viewinteface.QuoteIndex;
import java.util.HashMap;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * 行情View控件
 *
 */
public class TimeImageView extends View implements SkinCompatSupportable {
    /** 行情数据源 */
    private IEntityData imageData;
    /** 行情数据源数量 */
    private int imageDataSize;
    /** 行情View宽度 */
    private int imageWidth;
    /** 行情View高度 */
    private int imageHeight;
    /** 行情View 区域 */
    private Rect imageRect;
    /** 顶部标志区域 */
    private Rect topTargetRect;
    /** 底部成交量 */
    private Rect volRect;
    /** 移动的位置 */
    private int indexPosi;
    /** 画笔 */
    private Paint paint;
    /** 是否手指移动绘制十字光标 */
    private boolean isDrawIndexLine = false;
    /** 边框颜色 */
    private int borderColor = 0xFF17191D;
    /** 现货两边渐变色 */
    private int[] spotGoodsLinearColor;
    /** 交易两边渐变色 */
    private int[] interestALinearColor;
    /**
     * 现货颜色 交易颜色
     */
    private int color_spotgoods = 0xFF8997A5, color_default = 0xFF8997A5;
    private int color_bottom_basis = 0xFFA61A3B, color_bottom_spotgoods = 0xFF6E7184, color_bottom_zero_line = 0xFF0E0F13;
    /** 是否显示均线 */
    private boolean isShowAverageLine = false;
    /** K线 */
    private int kLineWidth = 8;
    /**
     * Number of bars that fit in imageRect at kLineWidth.
     */
    private int kLineNum;
    /**
     * Index of the first visible bar, kept within 0..size-kLineNum except while pulled.
     */
    private int kLineIndexOffset;
    /** 均线指标参数 */
    private String[] target_MA;
    /** BOLL指标参数 */
    private String[] target_BOLL;
    /** KDJ指标参数 */
    private String[] target_KDJ;
    /** TR指标参数 */
    private String[] target_TR;
    /** QSL指标参数 */
    private String[] target_QSL;
    /**
     * These maps cache computed indicator series. null means not yet computed.
     */
    private Map<String, long[]> averageMap = null;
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

    /**
     * Shared by all TimeImageView instances.
     */
    private static Paint rtLinearPaint = null;

    private Context context;

    private int lastScrollKLineNum;
    private int lastScrollStartX;

    private int kLineStep;

    private int kLineMaxWidth;

    private int kLineMinWidth;

    private int klStep = 0;

    /**
     * Only 1 enables the K-line width, scroll and zoom logic.
     */
    private int drawType = 0;

    private GestureDetector mGestureDetector;

    /** 是否拉到头 */
    private boolean pullKLineBoo = false;

    /** 两指缩放距离 */
    private float oldDist = 1f;
    /** 两指中点 */
    private Point midPoint = new Point();

    /** 触摸起点 */
    private float startTouchX = 0, startTouchY = 0;

    /** 是否移动K线 */
    private boolean isMoveBoo = false;

    /** 套利标题 */
    private String mArbitrageTitle = "基差";

    /**
     * 当前行情界面
     */
    private QuoteIndex quoteIndex;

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
        if (drawType == 1) {
            int kWidth = kLineWidth;
            // The new width must stay within kLineMinWidth..kLineMaxWidth. klStep records 1 at the
            // minimum, 2 at the maximum and 0 in between.
            if (kLineStep * i + kWidth >= kLineMinWidth && kLineStep * i + kWidth <= kLineMaxWidth) {
                if (kLineStep * i + kWidth == kLineMinWidth) {
                    klStep = 1;
                } else if (kLineStep * i + kWidth == kLineMaxWidth) {
                    klStep = 2;
                } else {
                    klStep = 0;
                }
                kLineWidth += kLineStep * i;

                // If every bar would fit at the new width, the width change is undone.
                if (imageData.size() * kLineWidth <= imageRect.width()) {
                    kLineWidth -= kLineStep * i;
                    return;
                }

                kLineNum = imageRect.width() / kLineWidth;
                // Centres the visible window on the crosshair bar, then clamps it. The lower clamp
                // runs last, so a series shorter than the window starts at 0.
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

        // -1 marks "no value yet", which assumes prices are never negative.
        long lpMax = -1;
        long hpMax = -1;
        for (int i = 0; i < imageData.size(); i++) {
            cpArray[i] = imageData.elementAt(i).getClose();
            long lp = imageData.elementAt(i).getLow();
            long hp = imageData.elementAt(i).getHigh();
            // For the first kdjDay bars the window grows from bar 0, so min and max run over every
            // bar so far. After that the low and high are recomputed over exactly the last kdjDay
            // bars.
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
        // Indexes 1 and 2 of target_KDJ are the K and D smoothing periods, and the window length
        // comes from kdjDay. Non-numeric text throws NumberFormatException, and a period of 0
        // divides by zero below.
        int kdjK = Integer.valueOf(target_KDJ[1]); // k
        int kdjD = Integer.valueOf(target_KDJ[2]); // d
        for (int i = 0; i < imageData.size(); i++) {
            long rsv = 0;
            // 最大-最小的差值
            long ww = hpMaxArray[i] - lpMaxArray[i];
            // High equal to low over the window would divide by zero. In that case close equals
            // low, so RSV comes out 0.
            if (ww == 0) {
                ww = 1;
            }
            // 收盘价和最低价的差值占比,多保留一位用于四舍五入
            long ov = (cpArray[i] - lpMaxArray[i]) * 100 * 100 * 10 / ww;
            rsv = ov / 10 + ImageUtil.getOver(ov);
            rsvArray[i] = rsv;
            if (i > 0) {
                // K is (n-1)/n of the previous K plus 1/n of RSV. Each term is scaled by 10 and
                // rounded on its own. Example with kdjK = 3, previous K 5000 and RSV 8000: 2 *
                // 5000 * 10 / 3 = 33333 gives 3333, and 80000 / 3 = 26666 gives 2666, each before
                // getOver is added.
                int prevK = (kdjK - 1) * K[i - 1] * 10 / kdjK;
                int curK = (int) (rsv * 10 / kdjK);
                K[i] = prevK / 10 + ImageUtil.getOver(prevK) + (curK / 10 + ImageUtil.getOver(curK));
                int prevD = (kdjD - 1) * D[i - 1] * 10 / kdjD;
                int curD = K[i] * 10 / kdjD;
                D[i] = prevD / 10 + ImageUtil.getOver(prevD) + (curD / 10 + ImageUtil.getOver(curD));
                // J = 3K - 2D is not bounded by the 0..10000 range of K and D and can be negative.
                J[i] = K[i] * 3 - D[i] * 2;
            } else {
                // The first bar has no previous K or D, so all three lines start from its RSV.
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
        // Adding 0.5 rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 28.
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
            // A drag that is more vertical than horizontal by over 100 px hides the crosshair and
            // hands the gesture back to the parent. Any other move or up keeps the parent from
            // intercepting.
            if ((Math.abs(absY) - Math.abs(absX)) > 100) {
                cancelIndexLine();
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // Each new gesture starts with interception allowed again.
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
            // A tap, or a move with no horizontal travel, on an IA chart forces landscape. This
            // assumes context is an Activity, or the cast throws.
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

        // The gesture detector gets the event first, and anything it consumes skips the pinch and
        // drag handling below.
        if (mGestureDetector.onTouchEvent(event))
            return true;

        int downCount;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                break;
            // The starting finger distance and midpoint are the reference for the pinch in
            // onMultiTouch.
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
        // Hiding the crosshair puts the position back on the last bar.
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
        // -1 matches neither mode, so the width, scroll and zoom paths stay off until a new
        // drawType is set.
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
        // -1 makes the next onScroll treat its start x as a new drag.
        lastScrollStartX = -1;
        // rtLinearPaint is static, so clearing it affects every instance.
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
        // The index is clamped to 0..imageDataSize-1. If it equals the current position, the
        // crosshair is only shown again.
        if (index > imageDataSize - 1) {
            index = imageDataSize - 1;
        } else if (index < 0) {
            index = 0;
        }
        if (index == this.indexPosi) {
            setDrawIndexLine(true);
            return;
        }
        if (drawType == 1) {
            int kLn = kLineNum;
            // The visible bars are kLineIndexOffset .. kLineIndexOffset + kLn - 1. Going past
            // either edge pages the window by half a screen. Example: kLn 40, offset 0, index 40
            // gives offset 20.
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
        // Never earlier than kLineIndexOffset.
        int i = posX2Index(imageRect.left);
        return Math.max(i, kLineIndexOffset);
    }

    public void setDrawMainTarget(int sel) { // 获取某个指标数据
        if (imageData == null || imageData.size() == 0) {
            return;
        }
        // Only sel 0, 1, 12 and 13 compute a series, each once until reset. Any other value only
        // redraws.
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
        // Returns null when the header index matches none of these.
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
        if (drawType != 1) {
            return;
        }

        // -1 means zoom around the bar at the horizontal centre.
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
        // The width is capped so that at least 15 bars stay visible. Example: a 900 px area allows
        // at most 60 px.
        if (newWidth > imageRect.width() / 15) {
            newWidth = imageRect.width() / 15;
        }
        // An unchanged width skips the recalculation and the redraw.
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
        if (drawType == 1 && !isDrawIndexLine()) {
            // A different start x means a new drag, so the applied count restarts.
            if (lastScrollStartX != oldX) {
                lastScrollStartX = oldX;
                lastScrollKLineNum = 0;
            }
            // lastScrollKLineNum is the whole number of bars already applied for this drag, so
            // only the difference moves the window. Example: width 10, a 35 px drag gives 3 bars
            // (offset -3), and growing it to 47 px gives 4 bars (offset -1 more).
            int newScrollNum = (x - oldX) / kLineWidth;
            if (newScrollNum == this.lastScrollKLineNum) {
                return;
            }
            this.kLineIndexOffset -= newScrollNum - lastScrollKLineNum;
            this.lastScrollKLineNum = newScrollNum;
            if (kLineIndexOffset > imageData.size() - kLineNum) {
                kLineIndexOffset = imageData.size() - kLineNum;
            }
            // pullKLineBoo lets the offset go below 0 while the chart is pulled past its first
            // bar.
            if (kLineIndexOffset < 0 && !pullKLineBoo) {
                kLineIndexOffset = 0;
            }
            calcKLineCurrentMax();
            if (imageData != null && imageData.size() >= 1) {
                // After scrolling, the cursor index goes back to the last bar.
                indexPosi = imageData.size() - 1;
            }
            invalidate();
        } else {
            // With the crosshair shown, or outside K-line mode, a drag moves the crosshair instead
            // of the window.
            int index = pos2Index(x, y);
            if (index > -1) {
                moveIndex(index);
            }
        }
    }

    private int touchAreaCheck(int x, int y) {
        int result = getTouchArea(x, y);
        return result;
    }

    /**
     * 指定区域检测
     *
     * @return 0, 主图区域， 1, 底部区域， -1, 区域外
     */
    public int getTouchArea(int x, int y) {
        if (drawType == 1) {
            if (imageRect.contains(x, y)) {
                // 25 px is taken off the height first. The upper 6/8 is the main area and the
                // lower 2/8 is the volume area. Example: height 425 gives a 300 px main area and a
                // 100 px volume area, and the 25 px band between them returns -1.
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
        // These are fixed values, not read from skin resources. Both gradient stops are the same
        // colour.
        borderColor = 0xFFE5E5E5;
        color_spotgoods = 0xFF8997A5;
        color_default = 0xFF8997A5;
        interestALinearColor = new int[]{0x33FFA8B4, 0x33FFA8B4};
        spotGoodsLinearColor = new int[]{0x33D7DEE4, 0x33D7DEE4};
        color_bottom_basis = 0xFFF9808E;
        color_bottom_spotgoods = 0xFFB3B3B3;
        color_bottom_zero_line = 0xFFE5E5E5;
    }
}
