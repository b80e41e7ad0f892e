package com.talrevel.stock.image.basic;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.StockFooterPermission;
import com.talrevel.stock.data.entity.kotlinData.StockMainTargetData;
import com.talrevel.stock.data.manager.MarketUtils;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StockTargetManager;
import com.talrevel.stock.event.EmptyTypeFour;
import com.talrevel.stock.kline.draw.ChartDrawer;
import com.talrevel.stock.kline.draw.ChartHelper;
import com.talrevel.stock.indicator.IndicatorCalculator;
import com.talrevel.stock.indicator.IndicatorSignals;
import com.talrevel.stock.indicator.KdjIndicator;
import com.talrevel.stock.indicator.StochasticWarning;
import com.talrevel.stock.indicator.StockIndicators;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode;
import com.talrevel.stock.util.DensityUtils;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import skin.support.widget.SkinCompatSupportable;

public class TimeImageView extends View implements SkinCompatSupportable {
	/** 主要绘制对象 */
	private Paint paint;
	boolean isCancelled;

	private ChartDrawer chartDrawer;

	private Rect bottomRect;

	/** 图表区矩形 */
	private Rect chartRect2;

	/** 右边表格信息区矩形 */
	private Rect headerRect2;

	private Rect axisLabelRect;

	private int selectedIndex;

	private ChartHelper chartHelper;

	private Rect clickLockRect;

	private int bottomTextHeight;
	private int chartAreaHeight;
	private int chartAreaHeightFix;
	private int drawMode;
	private int fontHeight;

	private int klMinWidth;
	private long downTime;
	private long lastMoveTime;
	private long lastUpTime;

	private IEntityData entityData;
	private StockFooterPermission footerPermission;
	private StockMainTargetData mainTargetData;

	/** 设置字体大小 */
	private int textSize = 16;
	private boolean autoScroll = false;

	private int upColor = -16028956;
	private int colorFall = -13290187;

	private OnLineChangeListener lineListener;
	private OnFooterNameClickListener detailListener;
	private Function1<Integer, Unit> onIndexChangeListener;

	private SystemBasicActivity activity;
	private GestureDetector gestureDetector;
	Handler handler;
	Runnable refreshTask;

	private int displayMode = 0;
	private boolean isDkTab = false;
	private boolean isLoaded = false;
	private boolean isHkMarket;
	private boolean isTouchActive = false;
	private int barWidth = 8;
	private int visibleCount;
	private int startIndex;

	private String[] maParams;
	private String[] bollParams;
	private String[] macdParams;
	private String[] labelsZ;
	private String[] rsiParams;
	private String[] biasParams;
	private String[] cciParams;

	private Map<String, float[]> averageCache = null; // 均线

	private Map<String, float[]> bollData = null; // 布林线
	private Map<String, float[]> macdData = null; // macd

	private Map<String, int[]> rsiData = null; // rsi

	private Map<String, int[]> kdjCache = null; // kdj

	private Map<String, int[]> biasData = null; // Bias

	private Map<String, int[]> cciCache = null;

	private Map<String, float[]> bollCache = null;

	private Map<String, Integer> indicatorMap = null;

	private Map<String, Float> floatCache = null;

	private List<Map<Integer, Float>> dualSeries = null;
	private Map<Integer, Float> floatByIndex = null;
	private List<FzzjPopDrawData> popDataList;

	private int offsetX = 0;
	private int lineWidth = 0;
	private boolean isLoadingDone = false;
	private String loadingText2 = "加载中...  ";
	private int chartType = -1;

	private int mainTargetIndex = 0;

	private float scaleFactor = 1.0F;
	private float maxScale = 1.0F;
	private Point touchPoint = new Point();

	private boolean isDraggingChart = false;
	private float downX = 0.0F;
	private float downY = 0.0F;
	private Bitmap bufferBitmap = null;

	/** 是否开启自动横向显示 **/
	private boolean autoLandscape = true;

	private static Paint sharedPaint;
	private FzzjPopDrawData pendingPop = null;
	private boolean isPopShown;
	private boolean isDataOverflow;

	public interface OnLineChangeListener {
		void onLineChanged(int index, boolean isShow);
	}

	public interface OnFooterNameClickListener {
		void onFooterNameClick(int index, boolean isShow);
	}

	/**
	 * Only acts in displayMode 1. An index of -1 means "zoom around the bar under the chart
	 * centre", and an index past the last bar falls back to the current selection.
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
			// Bar width is clamped between klMinWidth and one fifteenth of the chart width, so at
			// most the chart holds about 15 bars. For example, a 900 px chart caps the width at 60
			// px.
			int barWidth2 = (int) (barWidth * scale);
			if (barWidth2 < klMinWidth) {
				barWidth2 = klMinWidth;
			}
			if (barWidth2 > (chartRect2.width() / 15)) {
				barWidth2 = chartRect2.width() / 15;
			}
			// If clamping leaves the width unchanged, the window is not recomputed and nothing is
			// redrawn.
			if (barWidth == barWidth2) {
				return;
			}
			barWidth = barWidth2;
			visibleCount = chartRect2.width() / barWidth;
			// This centres the window on index. For example, width 900 and bar 30 give
			// visibleCount 30, and index 100 then gives startIndex 86.
			startIndex = index - visibleCount / 2 + 1;

			if (startIndex > entityData.size() - visibleCount) {
				startIndex = entityData.size() - visibleCount;
			}
			// The zero clamp runs last, so with fewer bars than visibleCount the window starts at
			// 0 instead of going negative.
			if (startIndex < 0) {
				startIndex = 0;
			}
			computeBounds();
			invalidate();
		}
	}

	public void selectMainTarget(int mainTargetIndex, boolean isCheck, boolean isDK) {

		// onSelect fires only on a real change, so the comparison must run before headerIndex is
		// overwritten below.
		if (StockTargetManager.headerIndex != mainTargetIndex) {
			if (null != chartHelper) {
				chartHelper.onSelect(mainTargetIndex);
			}
		}

		StockTargetManager.headerIndex = mainTargetIndex;
		// The main-target check state is saved only outside the DK tab and only for A-share index
		// markets.
		if (!isDK) {
			if (entityData != null && MarketUtils.isAShareIndexMarket(entityData.stockMarkt())) {
				StockTargetManager.saveMainTargetCheck(isCheck);
			}
		}
		// Series are built lazily and kept until applyImageData clears them. Index 1 needs the
		// Boll data, and every other index needs the moving averages.
		if (mainTargetIndex == 1) {
			if (bollData == null) {
				bollParams = StockTargetManager.FOOTER_USER_PARAMS.get(1);
				bollData = getBollData();
			}
		} else {
			if (averageCache == null) {
				maParams = StockTargetManager.FOOTER_USER_PARAMS.get(0);
				averageCache = getInitAverageData();
			}
		}
		if (StockTargetManager.headerIndex == 14) {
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

	public void setLayoutRects(Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect) {
		headerRect2 = rightRect;
		axisLabelRect = leftRect;
		chartRect2 = centerRect;
		this.bottomRect = bottomRect;
		// The text size must be set before the font heights below are measured from this paint.
		paint.setTextSize(textSize);
		bottomTextHeight = StockDisplayUtils.paddedFontHeight(paint);
		chartAreaHeight = DensityUtils.dip2px(getContext(), isBottomTagged() ? StockTargetManager.LONG_PERIOD_DEFAULT : StockTargetManager.LONG_PERIOD) - chartRect2.top - bottomTextHeight;
		if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// Outside landscape, chartAreaHeightFix records the first height and afterwards only
			// ever shrinks, so the listener always receives the smallest height seen.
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

		drawMode = DensityUtils.dip2px(getContext(), isBottomTagged() ? StockTargetManager.SHORT_PERIOD_DEFAULT : StockTargetManager.SHORT_PERIOD);
		fontHeight = StockDisplayUtils.fontHeight(paint.getFontMetrics());
		// This is a static paint, so every instance shares it and each layout call replaces it.
		sharedPaint = getRTLinearPaint(); // 生成复用的paint
		postInvalidate();
	}

	public void selectIndicator(int index, int targetIndex) {
		setIndicatorTarget(index, targetIndex, true);
	}

	public void setIndicatorTarget(int index, int targetIndex, boolean isCheck) {
		// The slot is written before any computation, so the drawer sees the new target even if a
		// calculation below throws.
		StockTargetManager.footerTargetIndexes[index] = targetIndex;

		if (entityData != null) {
			if (MarketUtils.isAShareIndexMarket(entityData.stockMarkt())) {
				StockTargetManager.saveFooterTargetCheck(isCheck);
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
			// Cases 7 to 11 compute only when their cache is null, so a reselect reuses old values
			// until new data clears them. The other cases recompute on every call.
			case 7:
				if (macdData == null) {
					macdParams = StockTargetManager.FOOTER_USER_PARAMS.get(7);
					macdData = getInitMacdData();
				}
				break;
			case 8:
				if (kdjCache == null) {
					labelsZ = StockTargetManager.FOOTER_USER_PARAMS.get(8);
					// This throws NumberFormatException if the first user parameter is not an
					// integer. The same applies to the CCI parameter.
					int days = Integer.parseInt(labelsZ[0]);
					kdjCache = calcKdj(days);
				}
				break;
			case 9:
				if (rsiData == null) {
					rsiParams = StockTargetManager.FOOTER_USER_PARAMS.get(9);
					rsiData = getRSIData();
				}
				break;
			case 10:
				if (biasData == null) {
					biasParams = StockTargetManager.FOOTER_USER_PARAMS.get(10);
					biasData = getBias();
				}
				break;
			case 11:
				if (cciCache == null) {
					cciParams = StockTargetManager.FOOTER_USER_PARAMS.get(11);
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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (entityData != null) {
			// Drawing errors are caught here so they do not propagate out of onDraw. The frame may
			// then be left partly drawn.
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are taken as they are, whatever the measure mode.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Every touch event first posts the refresh task.
		if (handler != null && refreshTask != null) {
			handler.post(refreshTask);
		}
		if (action == MotionEvent.ACTION_DOWN && displayMode == 1 && !CommonUtils.isEmptyList(popDataList)) {
			if (chartDrawer != null) {
				chartDrawer.postDelayedTask(handler, refreshTask);
				chartDrawer.drawPopups(popDataList, pendingPop);
			}
		}
		// The release is handled here, before the gesture detector runs, so it is processed even
		// when the detector consumes the event.
		if (MotionEvent.ACTION_UP == action) {
			isCancelled = false;
			postDelayedRefresh(3000);
			// 拖动后抬起只结束拖动
			if (isDraggingChart && (Math.abs(downX - event.getX()) != 0f || isIndexDrawn())) {
				isDraggingChart = false;
			} else if (displayMode == 1) {
				// The hit tests run in a fixed order, so where areas overlap the earlier test
				// wins.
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
					boolean isLock = SharedPreferencesManager.getBooleanValue(getContext(), "isClickLock", false);
					int fontHeight = DensityUtils.dip2px(getContext(), isBottomTagged() ? StockTargetManager.LONG_PERIOD_DEFAULT : StockTargetManager.LONG_PERIOD);
					// This gives an initial row from the Y offset below the top area divided by
					// the row height. For example, a 40 px offset, 30 px rows and y = 100 give row
					// 2. The loop below then replaces it with the last guide rect whose top is
					// above the touch.
					int selectIndex = (int) (event.getY() - fontHeight) / DensityUtils.dip2px(getContext(), isBottomTagged() ? StockTargetManager.SHORT_PERIOD_DEFAULT : StockTargetManager.SHORT_PERIOD);
					Rect[] guideRects = StockTargetManager.guideRects;
					for (int i = 0; guideRects != null && i < guideRects.length; i++) {
						if (event.getY() > StockTargetManager.guideRects[i].top) {
							selectIndex = i;
						}
					}
					// Tapping a footer name opens its detail. Any other tap in the row switches
					// the target, unless click-lock is set.
					if (guideRects != null && selectIndex >= 0 && selectIndex < guideRects.length) {
						if (guideRects[selectIndex] != null && guideRects[selectIndex].contains((int) event.getX(), (int) event.getY()) && detailListener != null) {
							detailListener.onFooterNameClick(selectIndex, isLoaded);
						} else if (!isLock) {
							selectTarget(selectIndex);
						}
					}
				} else if (StockTargetManager.guideRect != null && StockTargetManager.guideRect.contains((int) event.getX(), (int) event.getY()) && lineListener != null) {
					lineListener.onLineChanged(StockTargetManager.headerIndex, isLoaded);
				} else if (CommonUtils.isEmptyList(popDataList) || findPopAt((int) event.getX(), (int) event.getY()) == null) {
					int index = indexAt((int) event.getX(), (int) event.getY());
					if (index != -1) {
						IElementData elementData = entityData.elementAt(index);
						// An empty bonus text on the tapped bar makes the code look at the bar
						// before it and then the bar after it, so a slightly off tap still finds
						// the ex-rights info.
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

		if (gestureDetector.onTouchEvent(event)) {
			// 手势事件处理
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_DOWN: // 多点触摸
				isCancelled = true;
				// The finger spacing and midpoint become the reference for pinch zooming in later
				// MOVE events.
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
				// Two or more pointers scale the chart. A single pointer drags only when the index
				// line is drawn and the touch hits it.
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

	public void applyImageData(IEntityData imageData_, boolean isSame, boolean isNeedCalcu, boolean isStartPosition) {
		// The flag is set before the null check, so it changes even when the data is rejected.
		if (isStartPosition) {
			isDataOverflow = false;
		} else {
			isDataOverflow = true;
		}
		if (imageData_ == null)
			return;
		entityData = imageData_;

		// In mode 1 every cache is dropped, and only the currently selected targets are rebuilt.
		// Unselected ones stay null until setIndicatorTarget builds them.
		if (displayMode == 1) {

			if (averageCache != null) {
				averageCache.clear();
				averageCache = null;
			}

			if (bollData != null) {
				bollData.clear();
				bollData = null;
			}
			// Header indexes 0, 14, 20 and 18 draw on moving averages. Index 14 with chartType 2
			// also needs the DK line.
			if (StockTargetManager.headerIndex == 0 || StockTargetManager.headerIndex == 14 || StockTargetManager.headerIndex == 20 || StockTargetManager.headerIndex == 18) {
				maParams = StockTargetManager.FOOTER_USER_PARAMS.get(0);
				averageCache = getInitAverageData();
				if (StockTargetManager.headerIndex == 14 && chartType == 2) {
					StockIndicators.computeDkLine(entityData);
				}
			} else if (StockTargetManager.headerIndex == 1) {
				bollParams = StockTargetManager.FOOTER_USER_PARAMS.get(1);
				bollData = getBollData();
			}

			if (macdData != null) {
				macdData.clear();
				macdData = null;
			}

			if (StockTargetManager.isFooterTargetSelected(7)) {
				macdParams = StockTargetManager.FOOTER_USER_PARAMS.get(7);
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
			if (biasData != null) {
				biasData.clear();
				biasData = null;
			}

			if (cciCache != null) {
				cciCache.clear();
				cciCache = null;
			}

			if (StockTargetManager.isFooterTargetSelected(9)) {
				rsiParams = StockTargetManager.FOOTER_USER_PARAMS.get(9);
				rsiData = getRSIData();
			}

			if (StockTargetManager.isFooterTargetSelected(8)) {
				labelsZ = StockTargetManager.FOOTER_USER_PARAMS.get(8);
				int days = Integer.parseInt(labelsZ[0]);
				kdjCache = calcKdj(days);
			}

			if (StockTargetManager.isFooterTargetSelected(10)) {
				biasParams = StockTargetManager.FOOTER_USER_PARAMS.get(10);
				biasData = getBias();
			}

			if (StockTargetManager.isFooterTargetSelected(11)) {
				cciParams = StockTargetManager.FOOTER_USER_PARAMS.get(11);
				int days = Integer.parseInt(cciParams[0]);
				cciCache = buildCciMap(days);
			}

			if (StockTargetManager.isFooterTargetSelected(5)) {
				bollCache = StochasticWarning.computeStochastic(entityData);
			}

			if (StockTargetManager.isFooterTargetSelected(2)) {
				indicatorMap = IndicatorSignals.computeSignals(entityData);
				floatCache = IndicatorSignals.indexValues;
			}

			if (StockTargetManager.isFooterTargetSelected(4)) {
				dualSeries = KdjIndicator.computeKdj(entityData);
			}
			if (StockTargetManager.isFooterTargetSelected(12)) {
				IndicatorCalculator.fillIndicators(entityData);
			}
			if (StockTargetManager.isFooterTargetSelected(13)) {
				StockIndicators.computeDnValues(entityData);
			}
			// This series is only computed when the call is not at the start position.
			if (StockTargetManager.isFooterTargetSelected(16) && isDataOverflow) {
				StockIndicators.computeSwdValues(entityData);
			}
			if (StockTargetManager.isFooterTargetSelected(19)) {
				StockIndicators.computeDbjjSignals(entityData);
			}
			if (StockTargetManager.isFooterTargetSelected(17)) {
				floatByIndex = StockIndicators.computeZjqsValues(entityData);
			}

			// New data resets the bar width and horizontal offset to their defaults.
			if (!isSame) {
				barWidth = activity.getResources()
						.getDimensionPixelOffset(R.dimen.kl_width);
				offsetX = 0;
				updateVisibleRange();
			} else {
				int size = entityData.size();
				int i = size / entityData.capability();
				int j = size % entityData.capability();
				// With data larger than one capacity page and isNeedCalcu set, the window skips
				// all full pages but the newest. With capacity 100, size 250 gives start 50 and
				// size 300 gives start 100. Without isNeedCalcu, the window is pinned to the last
				// visibleCount bars.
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
			// Outside mode 1, the selection jumps to the newest bar unless autoScroll is set.
			if(!autoScroll){
				selectedIndex=imageData_.size()-1;
			}
			chartDrawer.drawCandles(entityData, selectedIndex,displayMode);
		}
		// The market flag is refreshed in both modes.
		isHkMarket = MarketUtils.isFundOrHkEtfMarket(entityData.stockMarkt());
	}

	public void setChangeImage(int stepValue) {
		// Each call moves the chart's right edge by stepValue, and the changes accumulate. A
		// negative value widens the chart.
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

	public void setDKTartgetShow(boolean isShow) {
		this.isLoaded = isShow;
	}

	public void setDkTab(boolean isDkTab) {
		this.isDkTab = isDkTab;
	}
}
