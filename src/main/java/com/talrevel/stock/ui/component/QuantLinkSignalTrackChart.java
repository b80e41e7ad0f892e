/*
 * Draws an intraday chart comparing two stocks, each as percentage change from its own previous
 * close, on one shared scale that is symmetric around zero. setData stores both series and sets
 * whether end markers are shown. onDraw then draws the time labels, computes the shared maximum
 * rate, and draws the price labels, which also set gridBottom. After that it draws the grid, both
 * trend lines, and either a touch cursor with a tooltip or pulsing end markers. Touch input maps x
 * to one of 240 slots. pulseHandler re-enables the pulse and invalidates the view, so the marker
 * color steps on later draws.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talrevel.stock.data.entity.QuantLinkTimeData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuantLinkSignalTrackChart extends View {
	/**
	 * 当前股票数据与跟踪股票数据
	 */
	private QuantLinkTimeData currentStockData, trackStockData;
	private Context context;
	/**
	 * Drawn at the left edge, centered, and right-aligned. Four hours across two sessions gives
	 * the 240 slots used for x positions.
	 */
	private String timeLabels[] = { "09:30", "11:30/13:00", "15:00" };
	/**
	 * onDraw overwrites entries 0 and 2 with the negative and positive maximum rate, and entry 1
	 * stays "0%".
	 */
	private String[] priceLabels = { "-10%", "0%", "10%" };
	private Paint paint = new Paint();
	private final int axisTextColor = 0xFF52668C;
	private final int gridColor = 0xFFE8E8E8;
	private final int labelTextSize = 20;
	private final int tooltipBackgroundColor = 0xCCEC5A58;
	private final int whiteColor = 0xFFffffff;
	private final int tooltipTextSize = 24;

	private final int currentLineColor = 0xFF3C486D;
	private final int trackLineColor = 0xFFEC5A58;

	/**
	 * Both sizes are set in init from the screen width and dp values, not from the view's measured
	 * size.
	 */
	private int chartWidth;
	private int chartHeight;

	/**
	 * 最后一次的数据
	 */
	private float lastRate = 0f;
	/**
	 * 缩放比例
	 */
	private float scale = 1f;
	/**
	 * 画出的line宽
	 */
	private float plotWidth = 0f;
	/**
	 * 画图区域最低值
	 */
	private float gridBottom = 0f;
	/**
	 * 基准线
	 */
	private float baseLineY = 0f;
	/**
	 * 最大值与最小值
	 */
	private float maxUpDownRate = 0f, minUpDownRate = 0f;

	/**
	 * 选择点的index
	 */
	private int selectedIndex = 0;

	private Canvas drawCanvas;

	/**
	 * tooltip区域
	 */
	private float tooltipLeft, tooltipRight, tooltipTop, tooltipBottom;

	/**
	 * 触摸
	 */
	private boolean touching = false;

	/**
	 * X坐标线
	 */
	private float cursorX = 0f;

	/**
	 * 是否显示尾标
	 */
	private boolean showEndMarkers = false;

	public QuantLinkSignalTrackChart(Context context) {
		super(context);
		init(context);
	}

	public QuantLinkSignalTrackChart(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuantLinkSignalTrackChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Returns an unsigned fraction, so callers compare price with close to get the direction.
	 * Example: curp 10.5, close 10 gives 0.05.
	 */
	private float getChangeRatio(float curp, float close) {
		float value = Math.abs(curp - close) / close;
		return value;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		return super.dispatchTouchEvent(event);
	}

	/**
	 * With touching false, onDraw skips the cursor and tooltip block.
	 */
	private void clearSelection() {
		selectedIndex = -1;
		touching = false;
		this.invalidate();
	}

	/**
	 * 画时间线
	 *
	 * @param canvas
	 */
	private void drawTimeLabels(Canvas canvas) {

		for (int i = 0; i < timeLabels.length; i++) {
			// sizes[1] is half the text height, so each baseline sits half a text height above
			// chartHeight.
			float sizes[] = measureText(timeLabels[i], labelTextSize);
			paint.setColor(axisTextColor);
			paint.setStyle(Paint.Style.FILL);
			if (i == 0) {
				float y = (float) chartHeight - sizes[1];
				canvas.drawText(timeLabels[i], 0f, y, paint);
			}
			if (i == 1) {
				float y = (float) chartHeight - sizes[1];
				canvas.drawText(timeLabels[i], (float) (chartWidth / 2) - sizes[0] / 2, y, paint);
			}
			if (i == 2) {
				float y = (float) chartHeight - sizes[1];
				canvas.drawText(timeLabels[i], (float) chartWidth - sizes[0], y, paint);
			}
		}
	}

	/**
	 * 画网格线
	 * 
	 * @param canvas
	 */
	private void drawGrid(Canvas canvas) {
		// Relies on gridBottom already being set by drawPriceLabels in the same onDraw pass.
		paint.setColor(gridColor);
		paint.setStrokeWidth(1);
		/**
		 * 画底部线
		 */
		canvas.drawLine(0, gridBottom, chartWidth, gridBottom + 1, paint);

		/**
		 * 画顶部线
		 */
		canvas.drawLine(0, 0, chartWidth, 1, paint);

		/**
		 * 画中间线
		 */
		canvas.drawLine(0, (0 + gridBottom) / 2, chartWidth, (0 + gridBottom) / 2 + 1, paint);

		/**
		 * 虚线
		 */
		DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 8, 2, 8, 2 }, 1);
		/**
		 * 画中线
		 */
		paint.setPathEffect(dashPathEffect);
		// The paint is shared, so the dash effect is cleared right after this line to keep it off
		// later lines.
		canvas.drawLine((int) (chartWidth / 2) - 1, 1, (int) (chartWidth / 2), gridBottom, paint);
		paint.setPathEffect(null);
	}

	/**
	 * Stores the x used for the cursor line and the selection circles. It also changes the shared
	 * paint's color and width.
	 */
	private void setCursorX(float x) {
		paint.setColor(trackLineColor);
		paint.setStrokeWidth(1);
		this.cursorX = x;
	}

	/**
	 * 画百分比标签
	 *
	 * @param canvas
	 */
	private void drawPriceLabels(Canvas canvas) {

		float firstSize[] = measureText(timeLabels[0], labelTextSize);
		// Works up from the bottom: 5 and 15 px gaps plus half-heights of a time label and a price
		// label. Example: chartHeight 300 with half-heights of 12 gives startY 256 and stepH 22.
		float startY = (float) chartHeight - 5 - firstSize[1] - 15 - measureText(priceLabels[0], labelTextSize)[1];
		float stepH = measureText(priceLabels[0], labelTextSize)[1] + 10;
		for (int i = 0; i < priceLabels.length; i++) {
            if (i == 0) {
                // gridBottom is set only here, and priceToY, drawGrid and the cursor line all read
                // it.
                gridBottom = startY + 1;
                canvas.drawText(priceLabels[i], 0f, startY - 5, paint);
            }
            if (i == 1) {
                // Centers the "0%" label between startY and stepH. With the numbers above, (256 +
                // 22) / 2 - 12 = 127.
                canvas.drawText(priceLabels[i], 0f, (startY + stepH) / 2 - measureText(priceLabels[0], labelTextSize)[1] / 2, paint);
            }
            if (i == 2) {
                canvas.drawText(priceLabels[i], 0f, stepH, paint);
            }
		}
	}

	/**
	 * 初始化tooltip区域
	 * 
	 * @param x
	 */
	private void updateTooltipRect(float x) {
		// The box is 320 px wide and 138 px tall, placed 10 px right of the touch. If it would
		// pass plotWidth it flips left. Example: plotWidth 1000 and x 800 give right 1130, so the
		// box becomes 470..790.
		float width = 320;
		tooltipLeft = x + 10;
		tooltipRight = tooltipLeft + width;
		tooltipTop = 0f;
		tooltipBottom = tooltipTop + 138;
		if (tooltipRight > this.plotWidth) {
			tooltipLeft = x - 10 - width;
			tooltipRight = x - 10;

		}

		this.invalidate();
	}

	/**
	 * 画趋势线
	 * 
	 * @param canvas
	 * @param stockData
	 * @param type
	 */
	private void drawTrendLine(Canvas canvas, QuantLinkTimeData stockData, int type) {
		if (stockData == null) {
			return;
		}
		// Returns without drawing for a null or empty list, so only the other series appears.
		List<QuantLinkTimeData.TimeData> timeDataList = stockData.getTimeDataList();
		float oldY = baseLineY;
		float nowPrice;
		float oldX = 0f;
		float nowX = 0f;
		float preClose = Float.valueOf(stockData.getPreclose());
		if (CommonUtils.isEmptyList(timeDataList)) {
			return;
		}
		// Splits the plot width into 240 equal slots, one per list element.
		float iWidth = Float.valueOf(this.plotWidth / 240);
		// Sorts the data object's own list by time, in place. Later index lookups in indexToY and
		// the tooltip therefore follow time order.
		Collections.sort(timeDataList, new Comparator<QuantLinkTimeData.TimeData>() {
			@Override
			public int compare(QuantLinkTimeData.TimeData lhs, QuantLinkTimeData.TimeData rhs) {
				return lhs.getTimes().compareTo(rhs.getTimes());
			}
		});
		for (int i = 0; i < timeDataList.size(); i++) {
			// curp is divided by 100 before comparing with getPreclose, which is used unscaled.
			nowPrice = Float.valueOf(timeDataList.get(i).getCurp()) / 100f;
			oldX = iWidth * i;
			nowX = iWidth * (i + 1);
			// maxUpDownRate holds a percentage after onDraw, so dividing by 100 turns it back into
			// a fraction for priceToY.
			float y = priceToY(nowPrice, preClose, this.maxUpDownRate / 100);
			paint.setStrokeWidth(3);
			if (1 == type) {
				paint.setColor(currentLineColor);
			} else if (2 == type) {
				paint.setColor(trackLineColor);
			}

			if (i > 0) {
				canvas.drawLine(oldX, oldY, nowX, y, paint);
			} else if (i == 0) {
				canvas.drawPoint(oldX, y, paint);
			}
			oldY = y;
		}
		this.invalidate();
	}

	/**
	 * Uses chartWidth, not plotWidth, and does not clamp. Example: chartWidth 960 and x 480 give
	 * index 120. onTouchEvent clamps the result.
	 */
	private int xToIndex(float x) {
		return (int) (x * 240 / chartWidth);
	}

	/**
	 * Returns the right end of slot index, matching nowX in drawTrendLine.
	 */
	private float indexToX(int index) {

		return Float.valueOf(this.plotWidth / 240) * (index + 1);
	}

	private float indexToY(int index, List<QuantLinkTimeData.TimeData> timeDataList, float preClose) {
		// Throws for an index outside the list, so callers clamp the index first.
		float price = Float.valueOf(timeDataList.get(index).getCurp()) / 100f;
		float y = priceToY(price, preClose, this.maxUpDownRate / 100);
		return y;
	}

	/**
	 * 计算文字size
	 * 
	 * @param text
	 * @param size
	 * @return
	 */
	private float[] measureText(String text, float size) {
		float[] measm = new float[2];
		// Changes the shared paint's text size as a side effect, and that size stays for the
		// drawText calls that follow.
		paint.setTextSize(size);
		measm[0] = paint.measureText(text);
		measm[1] = (paint.descent() - paint.ascent()) / 2;
		return measm;
	}

	/**
	 * 构建信息标签
	 * 
	 * @param stockData
	 * @return
	 */
	private String buildInfoText(QuantLinkTimeData stockData) {
		// Writes the clamped value back into the shared selectedIndex, so a shorter list lowers it
		// for everything drawn after.
		if (selectedIndex > stockData.getTimeDataList().size() - 1) {
			this.selectedIndex = stockData.getTimeDataList().size() - 1;
		}
		QuantLinkTimeData.TimeData timeData = stockData.getTimeDataList().get(this.selectedIndex);
		paint.setColor(whiteColor);
		float preClose = Float.valueOf(stockData.getPreclose());
		float value = Float.valueOf(timeData.getCurp()) / 100f;
		float realUpDownRate = (float) CommonUtils.multiplyAndRound(getChangeRatio(value, preClose), 100.0, 2, 0);
		String stockName = stockData.getStockname();
		String info = stockName;
		info += "涨跌幅：";
		// getChangeRatio has no sign, so the sign is chosen here by comparing price with preClose.
		if (preClose > value) {
			info += "-" + String.valueOf(realUpDownRate) + "%";
		} else if (preClose < value) {
			info += "+" + String.valueOf(realUpDownRate) + "%";
		} else {
			info += String.valueOf(realUpDownRate) + "%";
		}
		return info;
	}

	private float priceToY(float price, float preClose, float maxedPriceUpDownRate) {
		// k equals the distance from baseLineY to the top, so a rate equal to the maximum reaches
		// the top of the grid. Example: scale 1, gridBottom 257, rate 0.05 and maximum 0.10 give y
		// = 129 - 64.5 = 64.5.
		float k = (scale + this.gridBottom) / 2;

		if (price > preClose) {
			float realUpDownRate = getChangeRatio(price, preClose);
			return baseLineY - realUpDownRate / maxedPriceUpDownRate * k;
		} else if (price == preClose) {
			return baseLineY;
		} else if (price < preClose) {
			float realUpDownRate = getChangeRatio(price, preClose);
			return baseLineY + +realUpDownRate / maxedPriceUpDownRate * k;
		} else {
			// Reached only when a comparison involves NaN, for example a non-numeric price.
			return 0f;
		}
	}

	private void init(Context context) {
		this.context = context;
		chartWidth = AppEnvironment.screenWidth - AppEnvironment.dpToPx(15f, context) * 2;
		chartHeight = AppEnvironment.dpToPx(150f, context);
		this.lastRate = 0f;
		this.scale = 1f;
		plotWidth = chartWidth - 2;
		// On down, asks the parent to stop intercepting so a drag reaches the chart instead of
		// scrolling the parent. On up it gives control back. Returning false lets onTouchEvent
		// still handle the event.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				return false;
			}
		});
	}

	/**
	 * 计算最大最小值
	 * 
	 * @param preClose1
	 * @param preClose2
	 * @param stockData
	 * @param trackStockData
	 * @return
	 */
	public float getMaxUpDownRate(float preClose1, float preClose2, List<QuantLinkTimeData.TimeData> stockData, List<QuantLinkTimeData.TimeData> trackStockData) {
		// Takes the highest price of each list and returns the larger distance from its previous
		// close as a fraction. Example: preClose 10 and high 10.8 give 0.08, which beats 0.05. An
		// empty list throws at get(0).
		float max1 = Float.parseFloat(stockData.get(0).getCurp()) / 100;
		float max2 = Float.parseFloat(trackStockData.get(0).getCurp()) / 100;
		for (QuantLinkTimeData.TimeData data : stockData) {
			if (Float.parseFloat(data.getCurp()) / 100 >= max1) {
				max1 = Float.parseFloat(data.getCurp()) / 100;
			}
		}
		float maxUpDownRate1 = Math.abs(max1 - preClose1) / preClose1;

		for (QuantLinkTimeData.TimeData data : trackStockData) {
			if (Float.parseFloat(data.getCurp()) / 100 >= max2) {
				max2 = Float.parseFloat(data.getCurp()) / 100;
			}
		}
		float maxUpDownRate2 = Math.abs(max2 - preClose2) / preClose2;
		if (maxUpDownRate2 > maxUpDownRate1) {
			return maxUpDownRate2;
		}
		return maxUpDownRate1;
	}

	/**
	 * Same as above but uses each list's lowest price. Example: preClose 10 and low 9.5 give 0.05.
	 */
	public float getMinUpDownRate(float preClose1, float preClose2, List<QuantLinkTimeData.TimeData> stockData, List<QuantLinkTimeData.TimeData> trackStockData) {
		float min1 = Float.parseFloat(stockData.get(0).getCurp()) / 100;
		float min2 = Float.parseFloat(trackStockData.get(0).getCurp()) / 100;
		for (QuantLinkTimeData.TimeData data : stockData) {
			if (Float.parseFloat(data.getCurp()) / 100 <= min1) {
				min1 = Float.parseFloat(data.getCurp()) / 100;
			}

		}
		float minUpDownRate1 = Math.abs(min1 - preClose1) / preClose1;

		for (QuantLinkTimeData.TimeData data : trackStockData) {
			if (Float.parseFloat(data.getCurp()) / 100 <= min2) {
				min2 = Float.parseFloat(data.getCurp()) / 100;
			}
		}
		float minUpDownRate2 = Math.abs(min2 - preClose2) / preClose2;
		if (minUpDownRate2 > minUpDownRate1) {
			return minUpDownRate2;
		}
		return minUpDownRate1;

	}

	/**
	 * A null argument is ignored, so the earlier data stays in place.
	 */
	private void setCurrentStockData(QuantLinkTimeData currentStockData) {
		if (currentStockData == null) {
			return;
		}
		this.currentStockData = currentStockData;
	}

	private void setTrackStockData(QuantLinkTimeData trackStockData) {
		if (trackStockData == null) {
			return;
		}
		this.trackStockData = trackStockData;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		/**
		 * 设置抗锯齿
		 */
		drawCanvas = canvas;
		// Anti-aliasing and bitmap filtering are applied through the canvas draw filter for
		// everything drawn below.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		/**
		 * 画时间标签
		 */
		drawTimeLabels(canvas);
		/**
		 * 计算基础Y值
		 */
		this.baseLineY = (this.scale + this.gridBottom) / 2;
		/**
		 * 检查值
		 */
		if (this.currentStockData == null || trackStockData == null) {
			return;
		}
		// Float.valueOf throws NumberFormatException for a non-numeric preclose.
		float preClose1 = Float.valueOf(this.currentStockData.getPreclose());
		float preClose2 = Float.valueOf(trackStockData.getPreclose());
		/**
		 * 计算最大百分比
		 */
		this.maxUpDownRate = getMaxUpDownRate(preClose1, preClose2, this.currentStockData.getTimeDataList(), trackStockData.getTimeDataList());
		this.minUpDownRate = getMinUpDownRate(preClose1, preClose2, this.currentStockData.getTimeDataList(), trackStockData.getTimeDataList());

		// Taking the larger of the two rates makes the scale symmetric, so both rises and falls
		// fit.
		if (this.maxUpDownRate > this.minUpDownRate) {
			this.maxUpDownRate = this.maxUpDownRate;
		} else {
			this.maxUpDownRate = minUpDownRate;
		}
		// Converted to a percentage for the labels. priceToY divides by 100 again.
		this.maxUpDownRate = (float) CommonUtils.multiplyAndRound(maxUpDownRate, 100.0, 2, 0);

		priceLabels[2] = String.valueOf(this.maxUpDownRate + "%");
		priceLabels[0] = String.valueOf("-" + this.maxUpDownRate + "%");

		// 画价格标签
		drawPriceLabels(canvas);
		// Recomputed because drawPriceLabels has just updated gridBottom. The earlier value used
		// the previous pass's gridBottom, or 0 on the first draw.
		this.baseLineY = (this.scale + this.gridBottom) / 2;

		// 画网格
		this.drawGrid(canvas);
		/**
		 * 当前entry
		 */
		this.drawTrendLine(canvas, this.currentStockData, 1);
		/**
		 * 跟踪entry
		 */
		this.drawTrendLine(canvas, trackStockData, 2);

		if (touching) {
			paint.setStrokeWidth(1);
			canvas.drawLine(cursorX, 1, this.cursorX + 1, gridBottom, paint);
			Rect tipRect = new Rect();
			tipRect.left = (int) tooltipLeft;
			tipRect.top = (int) 0;
			tipRect.right = (int) tooltipRight;
			tipRect.bottom = (int) tooltipBottom;
			paint.setColor(tooltipBackgroundColor);
			canvas.drawRect(tipRect, paint);
			paint.setColor(whiteColor);
			float x = tooltipLeft + 20;
			float y = 40;
			paint.setTextSize(tooltipTextSize);
			QuantLinkTimeData.TimeData timeData1;
			// The two lists can differ in length, so each lookup falls back to its own last
			// element.
			if (this.selectedIndex <= currentStockData.getTimeDataList().size() - 1) {
				timeData1 = currentStockData.getTimeDataList().get(this.selectedIndex);
			} else {
				timeData1 = currentStockData.getTimeDataList().get(currentStockData.getTimeDataList().size() - 1);
			}
			QuantLinkTimeData.TimeData timeData2;
			if (this.selectedIndex <= trackStockData.getTimeDataList().size() - 1) {
				timeData2 = trackStockData.getTimeDataList().get(this.selectedIndex);
			} else {
				timeData2 = trackStockData.getTimeDataList().get(trackStockData.getTimeDataList().size() - 1);
			}

			String text = CommonUtils.formatTime(timeData1.getTimes());
			float[] timeTextsize = measureText(text, tooltipTextSize);
			canvas.drawText(text, x, y, paint);

			// The two calls may lower selectedIndex, leaving it inside both lists so the indexToY
			// calls below stay in range.
			String currentDes = buildInfoText(this.currentStockData);
			String trackStockDes = buildInfoText(trackStockData);
			float[] infoTextsize = measureText(currentDes, tooltipTextSize);
			canvas.drawText(currentDes, x, y + timeTextsize[1] + 20, paint);
			canvas.drawText(trackStockDes, x, y + timeTextsize[1] + infoTextsize[1] + 40, paint);

			/**
			 * 画出标注点
			 */
			float currentStockY = indexToY(this.selectedIndex, this.currentStockData.getTimeDataList(), preClose1);
			float trackStockY = indexToY(this.selectedIndex, trackStockData.getTimeDataList(), preClose2);
			paint.setStrokeWidth(5f);
			paint.setColor(trackLineColor);
			// When the two points are within 5 px, only one circle is drawn so they do not
			// overlap.
			if (Math.abs(currentStockY - trackStockY) > 5f) {
				canvas.drawCircle(cursorX, currentStockY, 5f, paint);
				canvas.drawCircle(cursorX, trackStockY, 5f, paint);
			} else {
				canvas.drawCircle(cursorX, currentStockY, 5f, paint);
			}
		}

		if (showEndMarkers) {
			/**
			 * 画出标注点
			 */
			int currentSelectedIndex = this.currentStockData.getTimeDataList().size() - 1;
			int trackStockSelectedIndex = trackStockData.getTimeDataList().size() - 1;
			float currentStockY = indexToY(currentSelectedIndex, this.currentStockData.getTimeDataList(), preClose1);
			float trackStockY = indexToY(trackStockSelectedIndex, trackStockData.getTimeDataList(), preClose2);
			paint.setStrokeWidth(5f);
			paint.setColor(trackLineColor);
			if (Math.abs(currentStockY - trackStockY) > 5f) {
				canvas.drawCircle(indexToX(currentSelectedIndex), currentStockY, 5f, paint);
				canvas.drawCircle(indexToX(trackStockSelectedIndex), trackStockY, 5f, paint);

				// The larger ring is drawn only on the first draw after the handler resets
				// pulseReady. colorIndex then wraps around the gradient array.
				if (pulseReady) {
					colorIndex++;
					pulseReady = false;
					if (colorIndex >= StockDisplayUtils.GRADIENT_COLORS_FADE.length) {
						colorIndex = 0;
					}

					int color = StockDisplayUtils.GRADIENT_COLORS_FADE[colorIndex];
					paint.setColor(color);
					canvas.drawCircle(indexToX(currentSelectedIndex), currentStockY, 10f, paint);
					canvas.drawCircle(indexToX(trackStockSelectedIndex), trackStockY, 10f, paint);
				}

			} else {
				canvas.drawCircle(indexToX(currentSelectedIndex), currentStockY, 5f, paint);
				if (pulseReady) {
					colorIndex++;
					pulseReady = false;
					if (colorIndex >= StockDisplayUtils.GRADIENT_COLORS_FADE.length) {
						colorIndex = 0;
					}

					int color = StockDisplayUtils.GRADIENT_COLORS_FADE[colorIndex];
					paint.setColor(color);
					canvas.drawCircle(indexToX(currentSelectedIndex), currentStockY, 10f, paint);
				}
			}
			// Queues a message for 5000 ms later. Its handler sets pulseReady and invalidates,
			// which starts the next pulse step.
			pulseHandler.sendEmptyMessageDelayed(0, 5000);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Log.i("test", "" + event.getAction());
		if (currentStockData == null) {
			return true;
		}
		// A negative x gives a negative index, which is clamped to 0 here.
		this.selectedIndex = xToIndex(event.getX());
		if (this.selectedIndex < 0) {
			this.selectedIndex = 0;
		}

		// The cursor and tooltip move only while the touch is within the data. Past the last
		// element they stay where they were.
		if (this.selectedIndex <= currentStockData.getTimeDataList().size() - 1 && this.selectedIndex >= 0) {
			touching = true;
			setCursorX(event.getX());
			updateTooltipRect(event.getX());
		}

		if (this.selectedIndex > currentStockData.getTimeDataList().size() - 1) {
			this.selectedIndex = currentStockData.getTimeDataList().size() - 1;
		}
		// Up or cancel ends the selection after any update made above.
		if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
			clearSelection();
		}

		// Returning true keeps this view receiving the rest of the gesture.
		return true;

	}

	/**
	 * 设置股票当前数据与跟踪数据
	 * 
	 * @param currentStockData
	 * @param tractStockData
	 */
	public void setData(QuantLinkTimeData currentStockData, QuantLinkTimeData tractStockData) {
		setCurrentStockData(currentStockData);
		setTrackStockData(tractStockData);
		// showEndMarkers is left unchanged when currentStockData is null. Otherwise it is true
		// only when getOpenstatus() returns 0.
		if (currentStockData != null) {
			if (currentStockData.getOpenstatus() == 0) {
				this.showEndMarkers = true;
			} else {
				this.showEndMarkers = false;
			}
		}
		this.invalidate();
	}

	/**
	 * Starts true so the first draw with end markers pulses right away.
	 */
	boolean pulseReady = true;
	public int colorIndex = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so
	 * invalidate runs on that thread.
	 */
	Handler pulseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pulseReady = true;
			QuantLinkSignalTrackChart.this.invalidate();
		}
	};

}
