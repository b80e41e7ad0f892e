package com.talrevel.stock.image.basic;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.tool.StockViewManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * The TimeImageView is used to rendering the K line or Time Chart of the
 * stock quote system.
 */
public class TimeImageView extends View implements SkinCompatSupportable {

	private SystemBasicActivity activity;
	private int fontHeight;

	private int chartAreaHeight;

	private int startIndex;
	private int selectedIndex;
	private int visibleCount;
	private int displayMode = 0;
	private IEntityData entityData;

	private float fixedMinPrice;
	private float fixedMaxPrice;

	private int dragOffset;
	private boolean hasHints = false;
	private boolean isLoaded = false;

	private int textSize = 16;

	private boolean autoScroll = false;

	private long startTime;

	private long lastUpdateTime;

	private long endTime;

	private int upColor = 0xFF0B6AE4;

	private int axisColor = 0xFFecf0f4;

	private int colorAverage = 0xFF8997A5;

	private int barWidth = 8;

	private Rect headerRect2;

	private Rect bottomRect;

	private Rect axisLabelRect;

	private int colorMa1 = this.getResources().getColor(
			R.color.C512); //// 均线1颜色
	private int colorMa10 = this.getResources().getColor(
			R.color.C513); //// 均线10颜色
	private int colorMa20 = this.getResources().getColor(
			R.color.C514); //// 均线20颜色

	private int accentColor = Color.parseColor("#12B0E7");

	private int colorK = 0xff05cfce;

	private int colorD = 0xfffaad4f;

	private int colorJ = 0xffcc00cc;

	private Map<String, float[]> bollData = null;

	private Map<String, float[]> macdData = null;

	private Map<String, int[]> rsiData = null;

	private Map<String, int[]> kdjData = null;

	private Map<String, int[]> cciCache = null;

	private Map<String, int[]> dmaCache = null;

	private Map<String, float[]> bollCache = null;

	private Map<String, Integer> indicatorMap = null;
	private Map<String, Float> floatCache = null;

	private Pair<Float, Float> extremePair = null;

	private int klMinWidth;

	private Rect chartRect2;

	List<Integer> crossIndexes = null;
	List<Integer> markerValues = null;
	List<Integer> downIndexes = null;
	List<Float> floatMarkerValues = null;

	private Paint paint;

	private int lineWidth = 0;

	private int fundType = -1;

	private boolean hasFzzjMarks = false;

	private boolean clampToEnd = false;
	private int chartType = -1;

	private int mainTargetIndex = 0;

	private float scaleFactor = 1;

	private SparseArray<Boolean> flagMap;
	private static final int EXTRACTED = 12;
	private static final int EXTRACTED_1 = 13;
	private final int barLimit;
	private boolean isTouching;
	private Bitmap downArrowBitmap = null;
	private Bitmap bufferBitmap = null;
	private float arrowWidth = 0;
	private float arrowOffsetY = 0;

	private Bitmap zhuiBitmap = null;
	private float zhuiWidth = 0;
	private float zhuiHeight = 0;
	private static Paint sharedPaint;

	// 间隔线
	private int gridCount = 6;

	private List<FzzjPopDrawData> popDataList;
	private FzzjPopDrawData pendingPop = null;
	Handler handler;
	Runnable refreshTask;

	/**
	 * K线索引到标记类型
	 */
	private Map<Integer, Integer> colorIndexMap;

	/**
	 * Mode 1 places bars in fixed barWidth slots counted from startIndex, centred in the slot;
	 * other modes spread the index over the full capability, so a partly filled day leaves the
	 * right side empty. Example: width 480, capability 240, jj 120 gives left + 240.
	 */
	private int indexToX(int jj) {
		if (displayMode == 1) {
			// Within 4 bars of the end, the index shifts left by last - total + 4. Example: total
			// 100, last 98 shifts every bar by 2 slots.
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
			// A capability of 0 or less is treated as 1 so the division below cannot divide by
			// zero.
			int capability = (n > 0) ? n : 1;

			return chartRect2.left + jj * chartRect2.width() / capability;
		}
	}

	private int priceToY(int index, int midHeight) {
		int maxSubMin = getMaxSubMin();

		int axisHeight;
		if (!MarketTypeUtil.isFundMarket(entityData.stockMarkt()))
			axisHeight = chartAreaHeight;
		else
			axisHeight = chartRect2.height();

		// mainTargetIndex is kept free at both top and bottom, so prices span the axis height
		// minus twice that margin.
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
		Paint p = new Paint();
		// With a width of 0 or less, the paint's default stroke is kept.
		if (strokeWidth > 0) {
			p.setStrokeWidth(strokeWidth);
		}
		p.setStyle(Paint.Style.STROKE);
		p.setColor(color);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		// Dashes are 3 px on and 3 px off, with a phase of 1.
		PathEffect effects = new DashPathEffect(
				new float[] { 3, 3, 3, 3 }, 1);
		p.setPathEffect(effects);
		canvas.drawPath(path, p);
	}

	private void resetFlags() {
		flagMap.put(EXTRACTED, false);
		flagMap.put(EXTRACTED_1, false);
	}

	private void drawDefaultDashedLine(final float startX, final float startY,
			final float stopX, final float stopY, final int color,
			Canvas canvas) {
		drawDashedLine(startX, startY, stopX, stopY, color, 0f, canvas);
	}

	private void updateVisibleRange() {
		if (entityData == null)
			return;
		// Without auto-scroll, the selection always follows the newest bar.
		if (autoScroll == false) {
			selectedIndex = entityData.size() - 1;
		}
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		int total = entityData.size() - 1;
		// Example: 300 bars, width 800, barWidth 8 gives 100 visible bars and startIndex 200, so
		// the newest bar sits at the right edge.
		visibleCount = chartRect2.width() / barWidth;

		// Keeps the selection inside the visible window.
		if (total - selectedIndex >= visibleCount) {
			selectedIndex = total - visibleCount + 1;
		}

		startIndex = total - visibleCount + 1;
		if (startIndex < 0) {
			startIndex = 0;
		}
		computeBounds();
	}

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

	private boolean isBottomTagged() {
		// True only when the tag is the String "bottom".
		return getTag() == null ? false
				: (getTag() instanceof String) ? "bottom"
						.equals((String) getTag()) : false;
	}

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

			// In mode 21 with a flat price range, the line is centred. This also keeps the divide
			// by a zero range from happening.
			if (getMaxPrice() == getMinPrice() && displayMode == 21) {
				by = fh / 2;
			} else {
				by = (long) ((entityData.elementAt(jj).getClose() - getMinPrice()) * fh) / ravine;
			}

			int nowy = chartRect2.top + fh - (int) by;

			// The first point only sets lastx and lasty. Each later point draws a segment back to
			// the previous one.
			if (lasty > 0) {
				paint.setStrokeWidth(lineWidth);
				paint.setColor(0xfff23030);
				canvas.drawLine(now, nowy, lastx, lasty, paint);
			}

			// The open-price line is drawn only for market "19", and never in modes 21 or 50.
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
				// Time labels go only under the first and last points, and the last one is
				// right-aligned to the chart edge.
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
		// Only used while auto-scrolling. The activity must be a SystemBasicImageActivity, or the
		// cast throws.
		if (autoScroll) {
			((SystemBasicImageActivity) activity).setCurData(entityData
					.elementAt(selectedIndex));
		}
	}

	private void drawPriceAxis(Canvas canvas) {
		paint.setAntiAlias(true); // 设置锯齿
		paint.setTextSize(textSize);

		float ma = getMaxPrice();
		float mi = getMinPrice();
		// The five labels are max, 3/4, middle, 1/4 and min. Middle is rounded to a whole number,
		// and the quarter values come from it.
		long middle = Math.round((ma + mi) / 2.0f);
		float bm = (ma + middle) / 2.0f;
		float sm = (middle + mi) / 2.0f;
		final int fh = chartRect2.height();

		int fontHeight = StockDisplayUtils.fontHeight(paint.getFontMetrics());
		paint.setColor(colorAverage);

		// Mode 50 shows every label relative to entityData.vol(). If that value does not parse,
		// the offset stays 0.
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
		String str1 = StockDisplayUtils
				.formatFloatDecimals(ma, entityData.getPoint());
		String str2 = StockDisplayUtils
				.formatFloatDecimals(mi, entityData.getPoint());
		String str3 = StockDisplayUtils.formatFloatDecimals(middle,
				entityData.getPoint());
		String str4 = StockDisplayUtils
				.formatFloatDecimals(sm, entityData.getPoint());
		String str5 = StockDisplayUtils
				.formatFloatDecimals(bm, entityData.getPoint());

		if ("20".equals(entityData.stockMarkt()) && fundType == 1) {
			str1 = str1 + "%";
			str2 = str2 + "%";
			str3 = str3 + "%";
			str4 = str4 + "%";
			str5 = str5 + "%";
		} else if (displayMode == 50) {
			str1 = str1 + "%";
			str2 = str2 + "%";
			str3 = str3 + "%";
			str4 = str4 + "%";
			str5 = str5 + "%";
		}

		int x, y;

		x = rightTextX(axisLabelRect, str1);
		y = chartRect2.top + fontHeight - 4;

		StockDisplayUtils.drawTextIfNotEmpty(str1, x, y, paint, canvas);

		paint.setColor(colorAverage);

		x = rightTextX(axisLabelRect, str2);
		y = chartRect2.top + fh;
		StockDisplayUtils.drawTextIfNotEmpty(str2, x, y, paint, canvas);

		x = rightTextX(axisLabelRect, str5);
		y = chartRect2.top + fh * 1 / 4 + fontHeight / 3;
		StockDisplayUtils.drawTextIfNotEmpty(str5, x, y, paint, canvas);

		x = rightTextX(axisLabelRect, str3);
		y = chartRect2.top + fh * 2 / 4 + fontHeight / 3;
		StockDisplayUtils.drawTextIfNotEmpty(str3, x, y, paint, canvas);

		x = rightTextX(axisLabelRect, str4);
		y = chartRect2.top + fh * 3 / 4 + fontHeight / 3;
		StockDisplayUtils.drawTextIfNotEmpty(str4, x, y, paint, canvas);
	}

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
			// Percent change of the max over yesterday's close, times 1000. Example: max 1100 over
			// close 1000 gives 10000. It stays 0 when there is no positive close.
			_up_pp = (ma - yesterday_price) * 100 * 1000 / yesterday_price;
		}

		float x;
		int y;

		String str1 = StockDisplayUtils.formatPercentNoSign((long) _up_pp);
		paint.setColor(0xfff23030);
		x = chartRect2.right - paint.measureText(str1);
		y = chartRect2.top + fontHeight - 4;
		StockDisplayUtils.drawTextIfNotEmpty(str1, x, y, paint, canvas);

		paint.setColor(0xff00a93b);
		// The bottom label mirrors the top one with a minus sign, so the axis is symmetric around
		// yesterday's close.
		str1 = "-" + str1;
		x = chartRect2.right - paint.measureText(str1);
		y = chartRect2.top + fh - 2;
		StockDisplayUtils.drawTextIfNotEmpty(str1, x, y, paint, canvas);

	}

	/**
	 * 主图弹出的标签
	 * 
	 * @param canvas
	 */
	private void drawPopTag(Canvas canvas) {
		// The tag is drawn once and then cleared. The redraw posted 3 s later therefore repaints
		// without it.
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
			// Type 2 and any unknown type show the long-line text.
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
			if (handler == null) {
				handler = new Handler();
			}
			// Any earlier pending redraw is removed first, so only one delayed invalidate is ever
			// queued.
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

	private void drawMarkIcon(Canvas canvas, int jj, int x, int lowY,
			int KLineWidthDiv2, int heightY) {
		if (hasFzzjMarks && colorIndexMap != null
				&& colorIndexMap.size() > 0) {
			// Arrows only appear with hints on and chartType 2. Mark 2 draws above the bar, mark 3
			// draws below the low, and other marks draw nothing.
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
		// spaceY splits the height into thirds: trend 0 fills the bottom third, trend 1 the bottom
		// two thirds, trend 2 nearly the full height.
		float spaceY = (endY - startY) / 3;
		if (indicatorMap != null && indicatorMap.size() > 0) {
			if (jj > 124) {
				// 反追击
				if (crossIndexes.contains(jj)) {
					int index = crossIndexes.indexOf(jj);
					int trendType = markerValues.get(index);
					float colorY = heightY - KLineWidthDiv2 / 2 - 2;
					boolean isBotton = false;
					// Sign type "1" puts the cone below the bar's low and points it down;
					// otherwise it sits above the high.
					if (entityData.elementAt(jj) != null
							&& entityData.elementAt(jj).getSignType()
									.equals("1")) {
						isBotton = true;
						colorY = lowY + KLineWidthDiv2 / 2 + 2;
					}

					float tempx = indexToX(jj) - KLineWidthDiv2;

					paint.setStyle(Paint.Style.FILL);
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

					// An entry equal to the new one by FzzjPopDrawData.equals is replaced, so
					// redrawing the same marker does not grow the list.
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

			// One hundredth of the height, so floatMarkerValues are read as 0 to 100. Example:
			// height 300 and value 40 put the point 120 px above endY.
			float roughChartWidth = (float) StockViewManager.divide(
					endY - startY, 100.0f, 2);// 粗略计算图形的高度
			if (downIndexes.contains(jj)) {

				int index = downIndexes.indexOf(jj);
				float deltaY = floatMarkerValues.get(index) * roughChartWidth;
				// -1 means there is no previous point, so the segment starts from the bottom.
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
				// The segment is drawn only when both ends are at or right of the chart's left
				// edge.
				if (pointX >= chartRect2.left && fzzjTrackX >= chartRect2.left) {
					canvas.drawLine(pointX, floatY, fzzjTrackX, fzzjTrackY, paint);
				}
				// The caller passes this point back as fzzjTrackX and fzzjTrackY for the next bar.
				return new float[] { pointX, floatY };
			}
		}
		// Returned when this index adds no track point.
		return new float[] { -0.1f, -0.1f };
	}

	/**
	 * A mode not listed here draws nothing.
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
		// Example: endTime - lastUpdateTime of 200 widens the range by 30 at each end.
		long timeRange = (endTime - lastUpdateTime) * 3 / 20;
		float priceMax = getMaxPrice() + timeRange;
		float priceMin = getMinPrice() - timeRange;
		paint.setColor(colorAverage);

		// gridCount + 1 labels run from priceMax down to priceMin. The first and last are moved so
		// their text stays inside the chart.
		for (int i = 0; i <= gridCount; i++) {
			int y = chartRect2.top + (chartAreaHeight * i / gridCount)
					+ fontHeight / 2 - 6;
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

}
