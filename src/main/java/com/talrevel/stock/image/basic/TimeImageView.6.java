package com.talrevel.stock.image.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.IndexChartView;
import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.kotlinData.StockMainTargetData;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.tool.CommonUtils;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

public class TimeImageView extends View implements SkinCompatSupportable{

	private static Paint sharedPaint;
	private Map<Integer, Rect> hitRects;
	private IndexChartView chartDrawer;
	private boolean isHkMarket;
	public static boolean isFullScreen;
	private List<FzzjPopDrawData> popDataList;
	private ChartActionListener chartHelper;
	private StockMainTargetData mainTargetData;
	private IEntityData entityData;
	private int displayMode = 0;//显示模式
	private int dragOffset;
	private boolean isLoaded = false;
	private int upColor = 0xFF0B6AE4;
	private int downColor = 0xFFFDBF42;
	private int colorAverage = 0xFF8997A5;
	private boolean showAverage = false;//是否绘制均线
	private Map<String, float[]> averageCache = null;//平均数据显示
	private Map<String, float[]> bollData = null;//Boll指标数据
	private Map<String, int[]> kdjCache = null;//KDJ数据显示
	private Map<String, int[]> biasCache = null;//bias数据显示
	private Map<String, int[]> cciCache = null;//CCI数据显示
	private Map<String, int[]> costFlagMap = null;//WR显示提示
	private Map<String, int[]> dmaCache = null;//DMI指标数据
	private Map<String, int[]> rocCache = null;//ROC指标数据
	List<Integer> markerValues = null;
	List<Integer> downIndexes = null;
	List<Float> floatMarkerValues = null;
	private String[] maParams;
	private String[] bollParams;
	private String[] macdParams;
	private String[] cciParams;
	private int lineWidth = 0;
	private String loadingText2 = "加载中...  ";
	private float fixedMaxPrice;
	private float fixedMinPrice;
	private int chartType = -1;
	private int chartAreaHeight;
    private float scaleFactor = 1.0F;
    private boolean isDraggingChart = false;
	private long endTime;
	private long lastUpdateTime;
	private long downTime;
	private int drawMode;
	private float downX = 0;
	private float downY = 0;
	private Bitmap bufferBitmap = null;
	private FzzjPopDrawData pendingPop = null;
	private Rect chartRect;
	private Rect chartRect2;
	private boolean stateFlag;
	private Paint paint;

	/**
	 * 查找当前X,Y坐标对应Light提示信息对象
	 * @param x 点击X坐标
	 * @param y 点击Y坐标
	 * @return Light数据对象
	 */
	private FzzjPopDrawData findPopAt(int x, int y) {
		// The loop never stops early, so when several pop rectangles contain the point, the last
		// one in the list wins, and the bubble image is rebuilt for every match.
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
		// A miss clears pendingPop, so the returned value is null. A redraw is only requested when
		// something was hit.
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
			// A negative first index is clamped to 0 so the seed element and the scan both start
			// inside the data.
			var minVal = getFirstIndex();
			if (minVal < 0) {
				minVal = 0;
			}
			var maxVal = getLastIndex();
			// Bounds are seeded from the first visible element, not from extreme constants, so
			// every max and min below starts from a real value.
			IElementData firstData = entityData.elementAt(minVal);
			fixedMaxPrice = firstData.getHigh();
			fixedMinPrice = firstData.getLow();
			endTime = firstData.getHigh();
			lastUpdateTime = firstData.getLow();
			downTime = firstData.getVol();
			var fArray21 = (float[])null;
			float[] fArray5 = null, fArray10 = null, fArray30 = null, fArray = null;
			int n5,n10,n30;
			n5 = n10 = n30 = -1;
			// Only one overlay feeds the price range. The 21 series wins over the 6 series, which
			// wins over the three-line set. Case 18 also needs full-screen mode.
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
					// All three Bollinger lines share the period from bollParams[0] for their
					// minimum cut-off.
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
					if (null != fArray21 && i < fArray21.length) {
						fixedMaxPrice = Math.max(fixedMaxPrice, fArray21[i]);
						// Every overlay point can raise the maximum. A point only lowers the
						// minimum once its period is filled. For a period of 5, that means from
						// index 4 on. For the single series, the fixed cut-off is index 20.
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
					downTime = Math.max(downTime, data.getVol());
				}
			}
			// This runs only after the scan succeeds. Any exception skips it and is just printed,
			// leaving the bounds partly updated.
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
		// The result is {max, min} over the inclusive range. Example: {3, 1, 4} with start -2 and
		// end 2 gives {4, 1}. If end is below start, both slots hold arr[start].
		var float0 = new float[2];
		var n = start;
		if (n < 0) {
			n = 0;
		}
		float0[0] = arr[n];
		float0[1] = arr[n];
		while (n + 1 <= end) {
			float0[0] = Math.max(float0[0], arr[n + 1]);
			float0[1] = Math.min(float0[1], arr[n + 1]);
			n++;
		}
		return float0;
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
		// chartRate is split into 7 equal bands. Each full band adds a shrinking weight (0.5, 0.2,
		// 0.1, then 0.05), and the leftover fraction is scaled by the next weight. Example:
		// chartRate 7 and flowData 2.5 give 0.5 + 0.2 + 0.5 * 0.1 = 0.75. The sign of flowData is
		// restored at the end.
		var averageData = chartRate / 7.0f;
		var time = 0;
		var value = 0.0F;
		var n3 = Math.abs(flowData);
		var heightPer = new float[]{0.5F, 0.2F, 0.1F, 0.05F, 0.05F, 0.05F, 0.05F};
		float n5;
		while (true) {
			n5 = n3 / averageData;
			if ((int) n5 <= 0) {
				break;
			}
			value += heightPer[time];
			n3 -= averageData;
			++time;
		}
		// After seven full bands, the remainder reuses the last weight.
		var perHeight = value + n5 * heightPer[time == 7 ? 6 : time];
		if (flowData > 0.0f) {
			return perHeight;
		}
		return -perHeight;
	}

	/**
	 * This returns the highest ROC or ROCM value over the inclusive [start, end], or -1 without a
	 * cache. start is used as given.
	 */
	private int getRocMax(int start, int end){
		if (rocCache == null ){
			return -1;
		}
		var rocCacheArray = rocCache.get("roc");
		var minVal = rocCacheArray[start];
		for ( var i = start + 1 ; i <= end ; i++ ){
			if ( rocCacheArray[i] > minVal ){
				minVal = rocCacheArray[i];
			}
		}
		rocCacheArray = rocCache.get("rocm");
		var minVal2 = rocCacheArray[start];
		for ( var i = start + 1 ; i <= end ; i++ ){
			if ( rocCacheArray[i] > minVal2 ){
				minVal2 = rocCacheArray[i];
			}
		}
		return Math.max(minVal, minVal2);
	}

	private float spacing(MotionEvent motionEvent) {
		// This measures the distance between the first two pointers, so the event must carry at
		// least two.
		var f = motionEvent.getX(0) - motionEvent.getX(1);
		var f2 = motionEvent.getY(0) - motionEvent.getY(1);
		return (float) Math.sqrt(f * f + f2 * f2);
	}

	/**
	 * This returns the highest WR value over the inclusive [start, end], or -1 without a cache.
	 */
	private int getWrMax(int start, int end){
		if (costFlagMap == null ){
			return -1;
		}
		var wrCache = costFlagMap.get("WR");
		var index = wrCache[start];
		for ( var i = start + 1 ; i <= end ; i++ ){
			if ( wrCache[i] > index ){
				index = wrCache[i];
			}
		}
		return index;
	}

	/**
	 * This returns the lowest value of bias6, bias12 and bias24 over the inclusive range. A
	 * negative start is clamped to 0.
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
		var index = biasCacheArray[n];
		var index1 = n + 1;
		for (var i=index1;i<=end;i++){
			if ( biasCacheArray[i] < index ){
				index = biasCacheArray[i];
			}
		}
		biasCacheArray = biasCache.get("bias12");
		var index2 = biasCacheArray[n];
		for (var i=index1;i<=end;i++){
			if ( biasCacheArray[i] < index2 ){
				index2 = biasCacheArray[i];
			}
		}
		biasCacheArray = biasCache.get("bias24");
		var index3 = biasCacheArray[n];
		for (var i=index1;i<=end;i++){
			if ( biasCacheArray[i] < index3 ){
				index3 = biasCacheArray[i];
			}
		}
		index2 = Math.min(index2, index3);
		index = Math.min(index, index2);
		return index;
	}

	/**
	 * This returns the lowest CCI over the inclusive range, or -1 without a cache.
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
		var index = cciCacheArray[n];
		var index1 = n + 1;
		for (var i=index1;i<=end;i++){
			if ( cciCacheArray[i] < index ){
				index = cciCacheArray[i];
			}
		}
		return index;
	}

	/**
	 * This returns the lowest K, D or J value over the inclusive range, or -1 without a cache.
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
		var index1 = n + 1;
		for (var i=index1;i<=end;i++){
			if ( kdjArray[i] < kMin ){
				kMin = kdjArray[i];
			}
		}
		kdjArray = kdjCache.get("d");
		var dMin = kdjArray[n];
		for (var i=index1;i<=end;i++){
			if ( kdjArray[i] < dMin ){
				dMin = kdjArray[i];
			}
		}
		kdjArray = kdjCache.get("j");
		var jMin = kdjArray[n];
		for (var i=index1;i<=end;i++){
			if ( kdjArray[i] < jMin ){
				jMin = kdjArray[i];
			}
		}
		dMin = Math.min(dMin, jMin);
		kMin = Math.min(kMin, dMin);
		return kMin;
	}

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
		// This returns the key of the first rectangle found that contains the point. Overlapping
		// rectangles resolve by the map's iteration order.
		if (hitRects != null)
			for (var entry:hitRects.entrySet()){
				if (entry.getValue().contains(x, y)) {
					return entry.getKey();
				}
			}
		return -1;
	}

	/**
	 * This returns the lowest PDI, MDI or ADX value over the inclusive range. start is not clamped
	 * here.
	 */
	private int getDmiMin(int start, int end){
		if (dmaCache == null ){
			return -1;
		}
		var n = start;
		var dmaCacheArray = dmaCache.get("pdi");
		var PDIMin = dmaCacheArray[n];
		var index1 = n + 1;
		for (var i=index1;i<=end;i++){
			if ( dmaCacheArray[i] < PDIMin ){
				PDIMin = dmaCacheArray[i];
			}
		}
		dmaCacheArray = dmaCache.get("mdi");
		var MDIMin = dmaCacheArray[n];
		for (var i=index1;i<=end;i++){
			if ( dmaCacheArray[i] < MDIMin ){
				MDIMin = dmaCacheArray[i];
			}
		}
		dmaCacheArray = dmaCache.get("adx");
		var ADXMin = dmaCacheArray[n];
		var index2 = n + 1;
		for (var i=index2;i<=end;i++){
			if ( dmaCacheArray[i] < ADXMin ){
				ADXMin = dmaCacheArray[i];
			}
		}
		MDIMin = Math.min(MDIMin, ADXMin);
		PDIMin = Math.min(PDIMin, MDIMin);
		return PDIMin;
	}
	private Map<String, ?> getActiveIndicatorData(){
		// Header 1 shows Bollinger data. Every other header shows the moving averages.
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
		var dayInterval2 = dayInterval / 2.0f;
		var drawTextX = ((float) (chartRect2.left));
		var dataSize = entityData.size();
		var preXposition = -1;
		var preYposition = -1;

		var lastAverageY = -1;
		for (var i = 0; i < dataSize; i++) {
			if (entityData.isOneDayFirst(i, displayMode)) {
				// Resetting to 0 at each day's first point stops the price line, fill and average
				// line from joining across days, because they only draw from a positive previous
				// Y.
				preYposition = lastAverageY = 0;
			}
            var curX = indexToX(i);
			// A flat range puts the line at half height instead of dividing by a zero range.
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
					// The fill is drawn one pixel right and down from the price segment and runs
					// to the bottom of the price area.
					path.moveTo(preXposition + 1, preYposition + 1);
					path.lineTo(curX + 1, curY + 1);
					path.lineTo(curX + 1, chartRect2.top + chartAreaHeight);
					path.lineTo(preXposition + 1, chartRect2.top + chartAreaHeight);
					path.close();
					canvas.drawPath(path, sharedPaint);
				}
			}

			var avg = entityData.elementAt(i).getAverage();
			if (showAverage && avg > 0L) {
                long aveV;
                if (!isHkMarket) {
                    // Outside HK, avg is compared with ten times the minimum price and divided by
                    // ten after scaling, so avg is on a tenfold price scale. A negative offset is
                    // clamped to 0, which puts the average on the bottom edge.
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
				var curY2 = chartRect2.top + (int) height;
				if (lastAverageY > 0) {
					// Average points above the chart top are pinned to the top edge.
					if (curY2 > 0 && curY2 < chartRect2.top) {
                        curY2 = chartRect2.top;
                    }

                    var n10 = lastAverageY > 0 && lastAverageY < chartRect2.top ? chartRect2.top : lastAverageY;
					paint.setColor(downColor);
					canvas.drawLine(curX, curY2, preXposition, n10, paint);
				}
				lastAverageY = curY2;
			}

			paint.setStrokeWidth(0.0f);
			if (i == 0) {
				// The volume bar color follows the change from the previous close. The first point
				// compares with the last close price instead.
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
				// The bar height is volume times drawMode over the largest volume. Market "8"
				// keeps every nonzero bar at least 2 pixels tall.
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
			if (i % entityData.oneDaySize() == 1) {
				paint.setStrokeWidth(0.0f);
				paint.setColor(colorAverage);
				paint.setStyle(Paint.Style.FILL);
				var n12 = chartRect2.top + chartAreaHeight
						+ StockDisplayUtils.paddedFontHeight(paint) - 5;
				var date = StockDisplayUtils.formatDateByType(entityData.elementAt(i).getTimestamp(), 3);
				// The first day's date is centred in the first fifth of the width. Each later day
				// moves one fifth further right.
				drawTextX = ((i > entityData.oneDaySize()) ? (drawTextX + dayInterval)
						: (drawTextX + (dayInterval2 - paint.measureText(date) / 2.0f)));
				StockDisplayUtils.drawTextIfNotEmpty(date, drawTextX, n12, paint, canvas);
			}
			preXposition = curX;
			preYposition = curY;
		}
	}

}
