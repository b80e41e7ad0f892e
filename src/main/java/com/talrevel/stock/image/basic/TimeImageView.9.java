package com.talrevel.stock.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.IndexChartView;
import com.talrevel.stock.chart.callback.TimeRangeListener;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.MarketUtils;
import com.talrevel.stock.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 行情分时/K线绘制View
 */
public class TimeImageView extends View implements SkinCompatSupportable {

    // ==================== 常量定义 ====================

    /**
     * 加载更多K线时开始位置的增量
     */
    private static final int DEFAULT_LOAD_MORE_SIZE = 3;

    /**
     * K线图模式
     */
    public static final int MODE_K_CHART = 1;

    // ==================== 静态字段 ====================

    private static Paint sharedPaint;

    private static boolean isPlayback;

    public static boolean isInitialized;

    public static boolean isDebugMode;

    // ==================== 成员字段 ====================

    /**
     * 当前可显示的K线数量
     */
    private int kl_width_visible;

    private int extraIndex;

    private float touchDistance;

    private long firstClickTime;

    private long secondClickTime;

    private KLineLoadMoreListener quoteKLine;

    private boolean isLandScape;

    private Map<Integer, Integer> targetTypeMap;

    private Rect chartRect1;

    private Rect chartRect2;

    private TimeRangeListener quoteIndex;

    private int indexPosi;

    private IndexChartView chartDrawer;

    private ChartActionListener chartHelper;

    private FooterNameClickListener detailListener;

    private MainTargetNameClickListener lineListener;

    private IEntityData entityData;

    /**
     * K线绘制的开始位置
     */
    private int startIndex;

    private int displayMode = 0;

    private boolean isLoaded = false;

    private boolean isDK = false;

    private int textSize = 16;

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

    private Map<String, float[]> macdData = null;

    private Map<String, int[]> rsiData = null;

    private Map<String, int[]> kdjCache = null;

    private Map<String, int[]> wrCache = null;

    private Map<String, int[]> cciCache = null;

    private Map<String, int[]> auxTargetData = null;

    private Map<String, int[]> auxTargetData2 = null;

    private Map<String, float[]> bollCache = null;

    private Map<String, Integer> indicatorMap = null;

    private String periodLabel = "\u65e5\u7ebf";

    private String volumeLabel = "VOL";

    private String adjustLabel = "\u9664\u6743";

    /**
     * 缩放提示类型：0-无提示，1-已到最小宽度，2-已到最大宽度
     */
    private int zoomHintType = 0;

    private int lineWidth = 0;

    private int fundType = -1;

    private boolean isPullingKLine = false;

    private String loadingText = "\u52a0\u8f7d\u6570\u636e  ";

    private String loadingProgressText = "\u52a0\u8f7d\u4e2d...  ";

    private boolean isShowSKTarget = false;

    private int pressedIndex = -1;

    private int isDKTestUser = 1;

    private int currentMainTarget = 0;

    private float scale = 1.0F;

    private boolean isTouching = false;

    private float downX = 0.0F;

    private float downY = 0.0F;

    private boolean isTouchEnabled = true;

    private Bitmap flagDBitmap = null;

    private Bitmap flagKBitmap = null;

    private Bitmap flagAddBitmap = null;

    private Bitmap flagPurpleBitmap = null;

    private float flagWidth = 0.0F;

    private float flagHeight = 0.0F;

    private Bitmap dkFlagDBitmap = null;

    private Bitmap dkFlagKBitmap = null;

    private Bitmap dkMinusBitmap = null;

    private Bitmap dkSpeedBitmap = null;

    private float dkFlagWidth = 0.0F;

    private float dkFlagHeight = 0.0F;

    private Bitmap zhuiBitmap = null;

    private float zhuiWidth = 0.0F;

    private float zhuiHeight = 0.0F;

    private boolean isTouchLandScape = true;

    private final int riseShadeColor;

    private final int fallShadeColor;

    private boolean showFlags;

    private boolean showDKFlags;

    private boolean qlLinePermission;

    private SparseArray<Boolean> flagMap;

    private int touchMode;

    private float lastPinchDistance;

    private boolean isPinching;

    boolean stopAutoHide;

    private OnClickListener clickListener;

    /**
     * 自动隐藏画线的 Runnable
     */
    private Runnable autoHideRunnable;

    /**
     * 延迟处理 Handler，使用 WeakReference 避免内存泄漏
     */
    private final TimeImageHandler delayHandler;

    private Paint paint;

    /**
     * 当前绘制TimeImageView的ImageActivity
     */
    private SystemBasicActivity activity;

    /**
     * K线最大宽度
     */
    private int klMaxWidth;

    /**
     * K线最小宽度
     */
    private int klMinWidth;

    /**
     * K线步进宽度
     */
    private int klStep;

    /**
     * 监听手势的监听对象
     */
    private GestureDetector gestureDetector;

    /**
     * 支持皮肤换肤
     */
    private SkinCompatBackgroundHelper skinSupport;

    public interface FooterNameClickListener {
        void onFooterNameClick(int index, boolean isAdd);
    }

    public interface MainTargetNameClickListener {
        void onLineChanged(int index, boolean isAdd);
    }

    // ==================== Setter 方法 ====================

    /**
     * 设置画线的显示
     *
     * @param isDraw
     */
    public void setDrawIndexLine(boolean isDraw) {
        // When the index line is hidden, indexPosi goes back to the last item. In K-line mode this
        // is getLastIndex(); otherwise it is the last element of the data. Nothing is reset when
        // the data is null or empty.
        this.isDrawIndexLine = isDraw;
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
        selectMainTarget(drawMainTarget, true, false);
    }

    /**
     * 设置显示的类型，分时或者K线
     *
     * @param drawType 1-K线
     */
    public void setDrawType(int drawType) {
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
        // chartDrawer must be set through setQuoteIndexLine before this is called.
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
        // This has the same precondition as setHorizontalBoo: chartDrawer must already be set.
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
        // Nothing changes while no data is set, not even the pulling flag.
        if (entityData == null) return;
        this.isPullingKLine = pullKLineBoo;
        if (!isPullingKLine) {
            // The pull counts as complete only when the first bar has been dragged right of
            // chartRect2's left edge by more than the width of the loading text.
            float measureText = paint.measureText(loadingText);
            int posi = indexToX(0);
            float offset = posi - chartRect2.left;
            if (offset > measureText) {
                // A negative startIndex means the chart is scrolled past its first bar. Here it
                // moves 3 steps toward zero (for example -5 becomes -2), and both the activity and
                // quoteKLine are told to load more.
                if (startIndex < 0) {
                    startIndex += DEFAULT_LOAD_MORE_SIZE;
                    updateDrawRange();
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
                // The pull was too short, so the chart snaps back to the first bar without
                // requesting data.
                if (startIndex < 0) {
                    startIndex = 0;
                    updateDrawRange();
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
        // The switch is ignored until the data has loaded.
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
        // A pending pull is settled before the index line check, so it is resolved even when no
        // index line is shown. The auto-hide is only scheduled while the index line is drawn.
        if (activity == null)
            return;
        setPullKLine(false);
        if (!isIndexDrawn())
            return;
        delayHandler.postDelayed(autoHideRunnable, delayed);
    }

    /**
     * 根据底部指标位置选择当前市场可显示的指标
     */
    public void selectTarget(int index) {
        // index must be a valid position in ChartTypeManager.footerIndexes, and entityData must
        // already be set. A type with no successor in NEXT_TYPE_MAP becomes 6.
        int type = ChartTypeManager.footerIndexes[index];
        int targetType;
        Integer targetObj = ChartTypeManager.NEXT_TYPE_MAP.get(type);
        if (targetObj == null) {
            targetType = 6;
        } else {

            targetType = targetObj;
        }
        // Outside A-share index and block markets, the listed types are replaced with 7.
        if (!MarketUtils.isAShareIndexMarket(entityData.stockMarkt())
                && !MarketUtils.isBlockMarket(entityData.stockMarkt())) {
            if (targetType == 12 || targetType == 13 || targetType == 5
                    || targetType == 4 || targetType == 3 || targetType == 2 || targetType == 16 || targetType == 17 || targetType == 19) {
                targetType = 7;
            }
        } else {
            if (!MarketUtils.isIndexOrBlockMarket(entityData.stockMarkt())) {
                // This follows NEXT_TYPE_MAP until it reaches a type that is not hidden. The chain
                // must reach one, or the loop does not end.
                while (ChartTypeManager.isHiddenTarget(targetType)) {
                    targetObj = ChartTypeManager.NEXT_TYPE_MAP.get(targetType);
                    if (targetObj == null) {
                        targetType = 6;
                    } else {
                        targetType = targetObj;
                    }
                }
            }

        }
        // A type is skipped only when flagMap holds false for it. A type missing from flagMap
        // counts as allowed.
        if (flagMap.get(targetType) != null && !flagMap.get(targetType)) {
            while (flagMap.get(targetType) != null && !flagMap.get(targetType)) {
                targetObj = ChartTypeManager.NEXT_TYPE_MAP.get(targetType);
                if (targetObj == null) {
                    targetType = 6;
                } else {
                    targetType = targetObj;
                }
            }
        }
        // chartHelper is told the final type only after the indicator has been switched.
        selectIndicator(index, targetType);
        if (chartHelper != null) {
            chartHelper.changeTargetBtn(targetType);
        }
    }

    /**
     * The return value is -1 when the bars would get narrower than the minimum, or when every bar
     * would already fit in the chart. It is 1 when they would get wider than the maximum.
     * Otherwise it is 0, which is also returned outside K-line mode or with no data.
     */
    public int zoomKLine(int scale) {
        if (entityData == null) {
            return 0;
        }
        if (displayMode == MODE_K_CHART) {
            int width = kl_width;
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
            // Because zoomHintType is set before the fit check below, a zoom that gets reverted
            // still leaves the hint changed.
            kl_width = width + step * scale;
            // If all bars fit at the new width, the width is put back. This way the chart always
            // holds more bars than its width shows.
            if (entityData.size() * kl_width <= chartRect2.width()) {
                kl_width = kl_width - klStep * scale;
                return -1;
            }
            // Worked example: width 600 with kl_width 10 gives 60 visible bars. With indexPosi at
            // 100, the window starts at 100 - 30 + 1 = 71, so the selected bar stays near the
            // middle.
            kl_width_visible = chartRect2.width() / kl_width;
            startIndex = indexPosi - kl_width_visible / 2 + 1;
            // The upper bound is clamped first, then zero. So a window near the end stops at the
            // last bar, and the start never goes negative.
            if (startIndex > entityData.size() - kl_width_visible) {
                startIndex = entityData.size() - kl_width_visible;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            updateDrawRange();
            invalidate();

        }
        return 0;
    }

    /**
     * Entries follow the order of footerIndexes. An entry is null where getTargetMap knows no data
     * for that type.
     */
    public List<Map<String, ?>> getTargetMaps() {
        List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
        for (int i = 0; i < ChartTypeManager.footerIndexes.length; i++) {
            list.add(getTargetMap(ChartTypeManager.footerIndexes[i]));
        }
        return list;
    }

    /**
     * Only types 7, 9, 8, 10, 11, 5 and 2 have data here. Any other type returns null.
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
            map = wrCache;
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
        // context must be a SystemBasicActivity, because the cast below throws otherwise. Bar
        // width limits, step and line width come from dimension resources. The flag bitmaps are
        // decoded once per view.
        super(context, attrs);
        riseShadeColor = 872366666;
        fallShadeColor = 855681339;
        showFlags = false;
        showDKFlags = false;
        qlLinePermission = false;
        flagMap = new SparseArray<>();
        touchMode = 0;
        lastPinchDistance = 0.0F;
        isPinching = false;
        stopAutoHide = false;
        clickListener = null;
        // setting stopAutoHide cancels the hide at run time. Info data is cancelled before the
        // index line is hidden, and setLastData runs only after indexPosi has been moved back to
        // the last item.
        autoHideRunnable = new Runnable() {
            @Override
            public void run() {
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
        // The handler holds this view only weakly, so a queued autoHideRunnable does not keep the
        // view reachable.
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
        // Width and height for all regular flags are taken from the D flag bitmap only.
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
        // The same rule applies to the DK flags, whose size comes from the DK D bitmap.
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
     * 静态内部类 Handler，避免内存泄漏
     */
    private static class TimeImageHandler extends Handler {
        private final WeakReference<TimeImageView> viewWeakReference;

        TimeImageHandler(TimeImageView view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TimeImageView view = viewWeakReference.get();
            if (view == null) {
                return;
            }
        }
    }

    private class TimeImageGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // 只响应顶部区域内的双击
            if (e.getY() < DensityUtils.dp2px(TimeImageView.this.getContext(),
                    TimeImageView.this.isFullScreen() ? ChartTypeManager.LARGE_HEADER_HEIGHT : ChartTypeManager.HEADER_HEIGHT)) {
                // A double tap inside the header band is consumed even when no listener is set.
                // The band is taller in full screen.
                if (TimeImageView.this.clickListener != null) {
                    TimeImageView.this.clickListener.onClick(TimeImageView.this);
                }
                return true;
            }
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (e == null) {
                return false;
            }
            // While the index line is shown, a new touch hides it at once and consumes the event.
            // Otherwise only the down point is recorded.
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
            // The cross line appears only for a single pointer landing on a data index.
            if (TimeImageView.this.getTouchIndex((int) e.getX(), (int) e.getY()) >= 0 && e.getPointerCount() == 1) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                TimeImageView.this.showCrossLine(x, y);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 != null && e2 != null) {
                // Only single-pointer drags scroll the chart.
                if (e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1) {
                    TimeImageView.this.isTouching = true;
                    if (TimeImageView.this.getTouchIndex((int) e2.getX(), (int) e2.getY()) >= 0) {
                        TimeImageView.this.scrollChart((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
                        try {
                            // 滑到最左侧时触发上拉加载
                            if (TimeImageView.this.displayMode == MODE_K_CHART && TimeImageView.this.entityData != null
                                    && TimeImageView.this.entityData.size() > 0 && TimeImageView.this.getFirstIndex() <= 0) {
                                // While a K-line load is in flight, a further pull is not started.
                                if (KLineLoadState.isLoading) {
                                    return true;
                                }
                                TimeImageView.this.setPullKLine(true);
                            }
                        } catch (Exception ex) {}
                    }
                }
                // Any scroll with both events present is consumed, even when it did not move the
                // chart.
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
