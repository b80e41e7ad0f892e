/*
 * Paints the fixed background grid of an intraday chart: a frame, dashed and solid guide lines,
 * and time labels along a horizontal band inside the plot. The owner supplies the rectangles
 * through setRects, picks a layout with setChartType, and may set the text size and border colour.
 * Each onDraw goes through drawContent, which fills plotRect and then dispatches on chartType to
 * one grid painter. All painters share the one Paint field and each sets whatever state it needs
 * before drawing. Most of them derive the label band from computeLabelRect, splitting the height
 * into an upper 6/8 area and a lower 2/8 area.
 */
package com.norrira.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.norrira.base.util.MarketUtils;
import com.norrira.base.util.StockColorUtils;
import com.norrira.base.chart.MarketInfo;

public class WaterLineView extends View {


	/**
	 * Only checked for null in drawContent; drawing happens whether or not it is set, as long as
	 * plotRect is set too.
	 */
	private Rect boundsRect; 
	private Rect headerRect;
	/**
	 * The area every painter draws in; all grid positions are offsets from its left and top edges.
	 */
	private Rect plotRect; 
	/**
	 * Only drawFourRowGrid reads this field; the other painters declare a local labelRect from
	 * computeLabelRect that hides it.
	 */
	private Rect labelRect;
	
	/**
	 * Pixel size handed to Paint.setTextSize and to StockColorUtils.getTextWidth; it stays 0 until
	 * setTextSize is called.
	 */
	private int textSize;

	/**
	 * -1 matches no case in drawContent, so only the background fill is painted until setChartType
	 * is called.
	 */
	private int chartType = -1;
	private int backgroundColor = 0;
	/**
	 * ARGB colour used for the frame and every line drawn through drawDashLine; it is the only
	 * colour with a setter.
	 */
	private int borderColor = -1249036;
	
	private int highlightColor = -147646;
	
	private int labelColor = -7759963;
	
	//Type 0
	private String[] fullSessionTimes = {"9:30", "10:30", "13:00", "14:00", "15:00","15:30"};
	/**
	 * In each label array the first entry is drawn flush with the plot's left edge and the last
	 * flush with its right edge; inner entries sit over column lines. This array also sets the
	 * minimum width measured by getMinImageWeight.
	 */
	private String[] shortSessionTimes = {"9:30", "10:30", "13:00", "14:00", "15:00"};
	//Type 18
	private String[] lunchBreakTimes = {"9:30", "10:45", "12:00/13:00", "14:30", "16:00"};
	//Type 19
	private String[] earlyCloseTimes = {"9:15", "10:30", "13:00", "14:00", "15:15"};
	//Type 22
	private String[] halfTradingTimes = {"9:30", "12:30", "16:00"};
	//Type 21
	private String[] tradeBreakTimes = {"9:30", "10:30", "11:30/13:00", "14:00", "15:00"};
		
	/**
	 * Number of bands in the upper area, giving rowCount - 1 inner horizontal lines; the line at j
	 * == 2 is the middle one.
	 */
	private int rowCount = 4;
	/**
	 * Read only by drawSessionGrid to choose between fullSessionTimes and shortSessionTimes.
	 */
	private MarketInfo marketInfo = null;
	
	/**
	 * Reused by getMinImageWeight, which clears it on each call, so the label string is rebuilt
	 * without a new buffer.
	 */
	StringBuffer measureBuffer = new StringBuffer();

	/**
	 * Shared by all grid painters; drawContent resets it before each frame, and each painter then
	 * sets style, colour, size and anti-aliasing in turn.
	 */
	protected Paint paint = new Paint();
	/**
	 * draw dashed lines from x1,y1 to x2,y2
	 */
	private void drawDashLine(int x1, int y1, int x2, int y2, Canvas canvas) {
		// A fresh local Paint, so the shared paint's colour and anti-alias settings never reach
		// the dashes; the colour is always borderColor.
		Paint paint = new Paint() ;  
		paint.setStyle(Paint.Style.STROKE);  
		paint.setColor(borderColor); 
		Path path = new Path();  
		path.moveTo(x1, y1);  
		path.lineTo(x2, y2);  
		// Dash pattern of 3 px drawn and 3 px gap, repeated, starting at phase 1.
		PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);  
		paint.setPathEffect(effects);  
		canvas.drawPath(path, paint);  
	}
	
	/**
	 * Same dashed stroke as drawDashLine, but the caller chooses the colour; used for the middle
	 * horizontal line.
	 */
	private void drawColoredDashLine(int x1, int y1, int x2, int y2, int colorAlert, Canvas canvas){
		
		//draw dash line
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(colorAlert);
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);
	}
	
	/**
	 * Grid for chart types 20, 21 and 50: an outline of the whole plot, three dashed horizontal
	 * lines at quarters of the full height with the middle one in highlightColor, and three
	 * vertical lines at quarters of the width. Only type 21 also gets time labels.
	 */
	private void drawFourRowGrid(Canvas canvas){
		paint.setStyle(Paint.Style.FILL); 
		paint.setColor(backgroundColor);
		paint.setTextSize(this.textSize);
		// Unlike the other painters, no font height is subtracted, so the horizontal lines divide
		// the whole plot height; with top 0 and height 200 they fall at y = 50, 100 and 150.
		int topRowHeight = plotRect.height();
		
		paint.setAntiAlias(true);
		// These calls replace the fill style and background colour set just above before anything
		// is drawn.
		paint.setStyle(Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom, paint);
		//draw horizontal lines
		paint.setAntiAlias(false);
	
		for (int j = 1; j < rowCount; j++) {
			//draw dash line
			if(j == 2){
				paint.setColor(highlightColor);
				drawColoredDashLine(plotRect.left, plotRect.top + j * topRowHeight/rowCount, plotRect.right, plotRect.top + j * topRowHeight/rowCount, highlightColor, canvas);
			}else{
				paint.setColor(borderColor);
				drawDashLine(plotRect.left, plotRect.top + j * topRowHeight/rowCount, plotRect.right, plotRect.top + j * topRowHeight/rowCount, canvas);
			}
		}
		

		//draw vertical lines
		for (int i = 1; i < 4; i++) {
			
			// With left 0 and width 400 the verticals sit at x = 100, 200 and 300; the one at 200
			// (i == 2) is solid and the others dashed.
			paint.setAntiAlias(false);
			if(i == 2){
				//draw solid line
				paint.setColor(borderColor);
				canvas.drawLine(plotRect.left + plotRect.width() * i / 4, plotRect.top, plotRect.left + plotRect.width() * i / 4, plotRect.bottom, paint);	
			}else{
				//3px dash line
				paint.setColor(borderColor);
				drawDashLine(plotRect.left + plotRect.width() * i / 4, plotRect.top, plotRect.left + plotRect.width() * i / 4, plotRect.bottom, canvas);	
			}
		}
		
		// Every type except 21 ends here with no labels.
		if(chartType != 21) {
			return;
		}
		
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setColor(labelColor);
		
		if (tradeBreakTimes == null){
			return;
		}
		
		// The text baseline is 5 px above the bottom of the labelRect field passed in through
		// setRects.
		int startTimeTop = labelRect.bottom - 5;
		int timeSize = tradeBreakTimes.length;
		String firstTimeString = tradeBreakTimes[0]; // 9:30
		String timeString = tradeBreakTimes[timeSize-1]; // 15:00
		
		// The middle entry is centred on the plot; with left 0, width 400 and a text width of 60
		// it starts at x = 170, over the solid centre line.
		String sectionNeedsSplitTime = tradeBreakTimes[2];
		// add header
		float textPoxX = plotRect.left + plotRect.width()/2 - paint.measureText(sectionNeedsSplitTime)/2;
		StockColorUtils.drawText(sectionNeedsSplitTime, 
				textPoxX, startTimeTop, paint, canvas); // draw separate time
		// draw start time, set start position of labels as the left end of plot area
		StockColorUtils.drawText(firstTimeString, plotRect.left, startTimeTop, paint, canvas); // draw start time	
		// Right-aligned by subtracting the text width, so the end label's right edge meets
		// plotRect.right.
		StockColorUtils.drawText(timeString, plotRect.right - paint.measureText(timeString), startTimeTop, paint, canvas); // draw end time
	}
	
	/**
	 * Grid for chart type 18: four frame lines (plot top, band top, band bottom, plot bottom),
	 * dashed horizontals in the upper area, and five vertical lines spaced from a 5/11 : 6/11
	 * split of the width, labelled with lunchBreakTimes.
	 */
	private void drawThreeColumnGrid(Canvas canvas){
		paint.setColor(backgroundColor);
		paint.setTextSize(this.textSize);
		int bottomPadding = StockColorUtils.getFontHeight(paint);		
		// Font height is removed first so the 6/8 and 2/8 areas leave room for a text row; with
		// plot height 240 and font height 16 this gives 224.
		int topRowHeight = plotRect.height()-bottomPadding;
		Rect labelRect = computeLabelRect(topRowHeight);
		
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		//drawDashLine bounds with different line-width setting.
		canvas.drawLine(plotRect.left, plotRect.top, plotRect.right, plotRect.top, paint);
		canvas.drawLine(plotRect.left, labelRect.top, plotRect.right, labelRect.top, paint);
		
		
		canvas.drawLine(plotRect.left, labelRect.bottom, plotRect.right, labelRect.bottom, paint);
		canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, paint);
		
		paint.setStyle(Style.FILL); 
		
		//draw horizontal lines
		paint.setAntiAlias(false);
	
		// Lines divide only the upper area (plot top to band top); with that area 170 px tall they
		// fall at 42, 85 and 127 px below the top through integer division.
		for (int j = 1; j < rowCount; j++) {
			//draw dash line
			if(j == 2){
				paint.setColor(highlightColor);
				drawColoredDashLine(plotRect.left, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, highlightColor, canvas);
			}else{
				paint.setColor(borderColor);
				drawDashLine(plotRect.left, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, canvas);
			}
		}
		//draw vertical lines
		if (lunchBreakTimes == null){
			return;
		}
		
		Rect rectPart1 = new Rect();
		rectPart1.left = plotRect.left;
		// Example with left 0 and width 440: the split is at 5*440/11 = 200, the right part is 240
		// wide and drawPixelBase is 80.
		rectPart1.right = plotRect.left + 5*plotRect.width()/11;
		rectPart1.top = plotRect.top;
		rectPart1.bottom = plotRect.bottom;
		int timeSize = lunchBreakTimes.length;
		
		Rect rectPart2 = new Rect();
		rectPart2.left = plotRect.left + 5*plotRect.width()/11;
		rectPart2.right = plotRect.right;
		rectPart2.top = plotRect.top;
		rectPart2.bottom = plotRect.bottom;
		int drawPixelBase =  rectPart2.width() / 3;
		
		// Shifting the start by half a step puts the five lines at x = 40, 120, 200, 280 and 360
		// in the example, so the i == 2 line lands exactly on the 200 split.
		rectPart1.left = plotRect.left + (drawPixelBase / 2);
				
		int startTimeTop = labelRect.bottom - 5;
		
		
		for (int i = 0; i <= 4; i++) {
			paint.setAntiAlias(false);
			//draw first section
			if(i == 2){
				//draw solid line
				paint.setColor(borderColor);
				
				// The solid line is drawn in two pieces, top to band top and band bottom to plot
				// bottom, matching computeLabelRect's ±2 offsets so the label band stays clear.
				canvas.drawLine(rectPart1.left + i * drawPixelBase, rectPart1.top, rectPart1.left + i * drawPixelBase, rectPart1.top + topRowHeight * 6 / 8 + 2, paint);	
				
				canvas.drawLine(rectPart1.left + i * drawPixelBase, rectPart1.bottom - topRowHeight * 2 / 8 - 2, rectPart1.left + i * drawPixelBase, rectPart1.bottom, paint);
			}else{
				//3px dash line
				paint.setColor(borderColor);
				// Dashed pieces stop 2 px short of the band edges, leaving the band lines
				// unbroken.
				drawDashLine(rectPart1.left + i * drawPixelBase, rectPart1.top, rectPart1.left + i * drawPixelBase, rectPart1.top + topRowHeight * 6 / 8, canvas);	
				drawDashLine(rectPart1.left + i * drawPixelBase, rectPart1.bottom - topRowHeight * 2 / 8, rectPart1.left + i * drawPixelBase, rectPart1.bottom, canvas);
			}
			// Only the split line gets a centred label, lunchBreakTimes[2]; the other inner
			// entries are not drawn.
			if(i == 2){
				// add header
				paint.setColor(labelColor);
				paint.setAntiAlias(true);
				paint.setTextSize(this.textSize);
				float textPoxX = rectPart1.left + i * drawPixelBase  - paint.measureText(lunchBreakTimes[i])/2;
				StockColorUtils.drawText(lunchBreakTimes[i], textPoxX, startTimeTop, paint, canvas);
			}
		}

		paint.setColor(labelColor);
		paint.setAntiAlias(true);
		paint.setTextSize(this.textSize);
		// Start and end labels are drawn after the loop with anti-aliasing back on, so the loop's
		// per-line changes to the paint do not affect them.
		String firstTimeString = lunchBreakTimes[0]; // 9:30
		String timeString = lunchBreakTimes[timeSize-1]; // 16:00		
		StockColorUtils.drawText(firstTimeString, plotRect.left, startTimeTop, paint, canvas); // draw start time		
		StockColorUtils.drawText(timeString, plotRect.right - paint.measureText(timeString), startTimeTop, paint, canvas); // draw end time
	}
	/**
	 * Grid for chart type 1: the four frame lines, three dashed horizontals in the upper area all
	 * in borderColor, and two dashed lines in the lower area; it draws no vertical lines and no
	 * labels.
	 */
	private void drawSimpleGrid(Canvas canvas){
		int yAxesNum = 2;
		paint.setColor(backgroundColor);
		paint.setTextSize(this.textSize);
		int bottomPadding = StockColorUtils.getFontHeight(paint);		
		int topRowHeight = plotRect.height()-bottomPadding;
		Rect labelRect = computeLabelRect(topRowHeight);
		
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		canvas.drawLine(plotRect.left, plotRect.top, plotRect.right, plotRect.top, paint);
		canvas.drawLine(plotRect.left, labelRect.top, plotRect.right, labelRect.top, paint);
		
		
		canvas.drawLine(plotRect.left, labelRect.bottom, plotRect.right, labelRect.bottom, paint);
		canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, paint);
		//draw horizontal lines
		paint.setAntiAlias(false);
		
		
		// The i == 2 branch passes borderColor, so the middle line looks the same as the others
		// here.
		for (int i = 1; i < rowCount; i++) {
			//draw dash line
			if(i == 2){
				paint.setColor(borderColor);
				drawColoredDashLine(plotRect.left, plotRect.top + i*(labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + i*(labelRect.top - plotRect.top)/rowCount, borderColor, canvas);
			}else{
				paint.setColor(borderColor);
				drawDashLine(plotRect.left, plotRect.top + i*(labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + i*(labelRect.top - plotRect.top)/rowCount, canvas);
			}
		}
		
		//draw divide line
		paint.setColor(borderColor);
		// Evaluated left to right in integers: with topRowHeight 224 the step is 224/8 = 28, *2 =
		// 56, /3 = 18, giving lines at bottom - 18 and bottom - 36 inside the lower area.
		for(int i = 1; i <= yAxesNum; ++i){
			//draw dash line
			drawDashLine(plotRect.left, plotRect.bottom - topRowHeight/8*2/3 * i , plotRect.right, plotRect.bottom - topRowHeight/8*2/3 * i, canvas);
		}
				
	}
	/**
	 * Grid for chart type 23: the same frame and upper-area horizontals as the other banded grids,
	 * plus four solid verticals at fifths of the width, with no labels.
	 */
	private void drawFiveColumnGrid(Canvas canvas){
		paint.setColor(backgroundColor);
		paint.setTextSize(this.textSize);
		int bottomPadding = StockColorUtils.getFontHeight(paint);		
		int topRowHeight = plotRect.height()-bottomPadding;
		Rect labelRect = computeLabelRect(topRowHeight);
		
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		
		canvas.drawLine(plotRect.left, plotRect.top, plotRect.right, plotRect.top, paint);
		canvas.drawLine(plotRect.left, labelRect.top, plotRect.right, labelRect.top, paint);
		
		
		canvas.drawLine(plotRect.left, labelRect.bottom, plotRect.right, labelRect.bottom, paint);
		canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, paint);
		
		paint.setStyle(Style.FILL); 
		
		//draw horizontal lines
		paint.setAntiAlias(false);
		
		for (int j = 1; j < rowCount; j++) {
			if(j == 2){
				paint.setColor(highlightColor);
				drawColoredDashLine(plotRect.left, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, highlightColor, canvas);
			}else{
				//dashed line
				paint.setColor(borderColor);
				drawDashLine(plotRect.left, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, canvas);
			}
		}
		
		// With left 0 and width 500 the verticals are at x = 100, 200, 300 and 400. Each is split
		// around the band, ending 1 px short of the band's frame lines, which sit ±2 px from the
		// 6/8 and 2/8 marks.
		for (int i = 1; i < 5; i++) {
			
			paint.setAntiAlias(false);
			paint.setColor(borderColor);
			canvas.drawLine(plotRect.left + plotRect.width() * i / 5, plotRect.top, plotRect.left + plotRect.width() * i / 5, plotRect.top + topRowHeight * 6 / 8 + 1, paint);	
			canvas.drawLine(plotRect.left + plotRect.width() * i / 5, plotRect.bottom - topRowHeight * 2 / 8 - 1, plotRect.left + plotRect.width() * i / 5, plotRect.bottom, paint);
						
		}
	}
	/**
	 * Grid for chart type 0. It picks a label set, draws one vertical line for each inner label,
	 * and centres labels over those lines where there is room, then draws the start and end labels
	 * at the plot edges.
	 */
	private void drawSessionGrid(Canvas canvas){
		paint.setColor(backgroundColor);
		paint.setTextSize(this.textSize);
		int bottomPadding = StockColorUtils.getFontHeight(paint);
		int topRowHeight = plotRect.height()-bottomPadding;	//chart 4个日期的y轴高度,topRowHeight 表示图表的高度（除开日期部分）
		Rect labelRect = computeLabelRect(topRowHeight);    //Rect-空间范围，label所在的y轴的范围
		
		paint.setAntiAlias(true);	//抗锯齿
		paint.setStyle(Style.STROKE);//空心矩形（线框）
		paint.setColor(borderColor);
		paint.setTextSize(this.textSize);
		canvas.drawLine(plotRect.left, plotRect.top, plotRect.right, plotRect.top, paint);	//chart 外框线
		canvas.drawLine(plotRect.left, labelRect.top, plotRect.right, labelRect.top, paint);
		canvas.drawLine(plotRect.left, labelRect.bottom, plotRect.right, labelRect.bottom, paint);
		canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, paint);

		paint.setStyle(Style.FILL); 
		
		//draw horizontal lines
		paint.setAntiAlias(false);
		
		for (int j = 1; j < rowCount; j++) {
			//draw dash line
			if(j == 2){
				paint.setColor(highlightColor);
				drawColoredDashLine(plotRect.left, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, highlightColor, canvas);
			}else{
				//dashed line
				paint.setColor(borderColor);
				drawDashLine(plotRect.left, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, canvas);
			}
		}
		//draw vertical lines
		String[] times = null;
		int timeSize = 0;
		boolean showAdditionalTime = false;
		
		// Label choice: lunchBreakTimes for type 18; fullSessionTimes when marketInfo is present,
		// its market passes MarketUtils.isExtendedSessionMarket and capability() is 270; otherwise
		// shortSessionTimes.
		if (chartType == 18) {
			times = lunchBreakTimes;
		}
		else if(marketInfo != null && MarketUtils.isExtendedSessionMarket(marketInfo.stockMarkt())&&marketInfo.capability() == 270){
			times = fullSessionTimes;			
			showAdditionalTime = true;
		}else{
			times = shortSessionTimes;
		}
		
		if (times == null){
			return;
		}
		// Column count is one less than the label count: 4 for shortSessionTimes and 5 for
		// fullSessionTimes.
		timeSize = times.length - 1;
		
		float separateNum = timeSize;
		if(showAdditionalTime){
			// the additional last section takes half a column
			separateNum = timeSize - 1 + 0.5f;
		}
		
		int startTimeTop = labelRect.bottom - 5;
		String firstTimeString = times[0]; // 9:30
		String timeString = times[times.length-1];
		// Runs over the inner lines only (i = 1 to timeSize - 1); the plot edges get the first and
		// last labels instead of lines.
		for (int i = 1; i < timeSize; i++) {
			
			paint.setAntiAlias(false);
			paint.setColor(borderColor);
			if(i == 2){
				//solid line
				canvas.drawLine(plotRect.left + plotRect.width() * i / separateNum, plotRect.top, plotRect.left + (int) (plotRect.width() * i / separateNum), plotRect.top + topRowHeight * 6 / 8 + 1, paint);	
				
				canvas.drawLine(plotRect.left + (int) (plotRect.width() * i / separateNum), plotRect.bottom - topRowHeight * 2 / 8 - 1, plotRect.left + (int) (plotRect.width() * i / separateNum), plotRect.bottom, paint);
			}else{
				//dash line
				drawDashLine(plotRect.left + (int) (plotRect.width() * i / separateNum), plotRect.top, 
						     plotRect.left + (int) (plotRect.width() * i / separateNum), plotRect.top + topRowHeight * 6 / 8,canvas);	
				
				drawDashLine(plotRect.left + (int) (plotRect.width() * i / separateNum), plotRect.bottom - topRowHeight * 2 / 8, 
						     plotRect.left + (int) (plotRect.width() * i / separateNum), plotRect.bottom, canvas);
			}
				
			// When the plot is narrower than the packed label text from getMinImageWeight, labels
			// for odd i are skipped, so only even-index labels compete for space.
			if (i % 2 != 0 && plotRect.width() < getMinImageWeight()) {
				//when grid share is not equal.
				continue ;
			}		
			
			if(times.length > i ){
				paint.setColor(labelColor);
				paint.setAntiAlias(true);
				paint.setTextSize(this.textSize);
				
				// Centres the label on its line; x is the line position minus half the text width.
				float textPoxX = plotRect.left + plotRect.width() * i / separateNum - paint.measureText(times[i])/2;
				
				// A label is dropped when its right edge would pass plotRect.width() minus its own
				// width, which keeps space for the right-aligned end label. Example: width 450,
				// text width 40, i = 4 gives textPoxX 380 and 380 + 40 = 420 > 410, so it is
				// skipped.
				if ((plotRect.width() - paint.measureText(times[i])) < (textPoxX + paint.measureText(times[i]))) {
					continue ;
				}
				
				// add header
				StockColorUtils.drawText(times[i], (int) textPoxX, startTimeTop, paint, canvas);
			}			
		}

		paint.setColor(labelColor);
		paint.setAntiAlias(true);
		paint.setTextSize(this.textSize);
				
		StockColorUtils.drawText(firstTimeString, plotRect.left, startTimeTop, paint, canvas); // draw start time		
		StockColorUtils.drawText(timeString, plotRect.right - paint.measureText(timeString), startTimeTop, paint, canvas); // draw end time
		
	}
	/**
	 * 获取最小的呈现宽度
	 * @return 宽度
 	 */
	private int getMinImageWeight(){
		// Clearing first makes the result independent of earlier calls; the method is called
		// inside the drawing loops.
		measureBuffer.delete(0, measureBuffer.length());
		for (int i = 0; i < shortSessionTimes.length; i ++) {
			measureBuffer.append(shortSessionTimes[i]);
		}
		
		measureBuffer.append(" ");
		measureBuffer.append(" ");
		measureBuffer.append(" ");
		measureBuffer.append(" ");
		
		// Measures all shortSessionTimes entries run together with no separators, plus four
		// spaces, at the current textSize.
		return StockColorUtils.getTextWidth(measureBuffer.toString(), textSize);
	}
	/**
	 * Grid for chart type 19: fills the label band with backgroundColor, outlines the upper and
	 * lower areas as rectangles, draws five horizontals at eighths of topRowHeight (the one at 2/8
	 * solid in highlightColor), two lower-area dashes, and three verticals at quarters of the
	 * width labelled from earlyCloseTimes.
	 */
	private void drawSixRowGrid(Canvas canvas){
		paint.setStyle(Style.FILL);
		paint.setColor(backgroundColor);
		paint.setTextSize(this.textSize);
		int bottomPadding = StockColorUtils.getFontHeight(paint);
		int topRowHeight = plotRect.height()-bottomPadding;
		Rect labelRect = computeLabelRect(topRowHeight);
		canvas.drawRect(labelRect, paint);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(this.textSize);
		canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, labelRect.top, paint);
		canvas.drawRect(plotRect.left, labelRect.bottom, plotRect.right, plotRect.bottom, paint);
		//draw horizontal lines
		paint.setAntiAlias(false);
		
		// With topRowHeight 224 the lines sit 28, 56, 84, 112 and 140 px below the top, all inside
		// the upper 6/8 area (168 px); rowCount is not used here.
		for (int i = 1; i < 6; i++) {
			if(i == 2){
				paint.setColor(highlightColor);
				canvas.drawLine(plotRect.left, plotRect.top  + i * topRowHeight/8 , plotRect.right, plotRect.top + i * topRowHeight/8 , paint);
				
			}else{
				paint.setColor(borderColor);
				drawDashLine(plotRect.left, plotRect.top  + i * topRowHeight/8 , plotRect.right, plotRect.top + i * topRowHeight/8 ,canvas);
			}
			
		}
		
		//draw divide line
		for(int i = 1; i <= 2; ++i){
			//draw dash line
			drawDashLine(plotRect.left, plotRect.bottom - topRowHeight/8*2/3 * i , plotRect.right, plotRect.bottom - topRowHeight/8*2/3 * i, canvas);
		}
	
		String[] times = earlyCloseTimes;
		
		if (times == null){
			return;
		}
		
		int timeSize = times.length - 1;
		
		// The labels here sit two thirds of the way down the band, not 5 px above its bottom as in
		// the other painters.
		int startTimeTop = labelRect.top + labelRect.height()*2/3; // the start point of earlier close time label
		for (int i = 1; i < timeSize; i++) {			
			paint.setAntiAlias(false);			
			//draw solid line
			if(i == 2){
				paint.setColor(highlightColor);
				// The middle vertical is solid and in highlightColor, split around the band with
				// the same ±2 px as the band edges.
				canvas.drawLine(plotRect.left + plotRect.width() * i / timeSize, plotRect.top, plotRect.left + plotRect.width() * i / timeSize, plotRect.top + topRowHeight * 6 / 8 + 2, paint);	
				
				canvas.drawLine(plotRect.left + plotRect.width() * i / timeSize, plotRect.bottom - topRowHeight * 2 / 8 - 2, plotRect.left + plotRect.width() * i / timeSize, plotRect.bottom, paint);
			}else{
				paint.setColor(borderColor);
				drawDashLine(plotRect.left + plotRect.width() * i / timeSize, plotRect.top, plotRect.left + plotRect.width() * i / timeSize, plotRect.top + topRowHeight * 6 / 8, canvas);									
				drawDashLine(plotRect.left + plotRect.width() * i / timeSize, plotRect.bottom - topRowHeight * 2 / 8, plotRect.left + plotRect.width() * i / timeSize, plotRect.bottom, canvas);					
				
			}
			
			if (i % 2 != 0 && plotRect.width() < getMinImageWeight()) {
				//when grid share is not equal.
				continue ;
			}
			// Only the middle entry, earlyCloseTimes[2], is drawn over a line; entries 1 and 3 are
			// not drawn.
			if(i == 2){
				paint.setColor(labelColor);
				paint.setAntiAlias(true);
				paint.setTextSize(this.textSize);
				// add header
				StockColorUtils.drawText(earlyCloseTimes[i], 
						plotRect.left + plotRect.width() * i / timeSize - paint.measureText(earlyCloseTimes[i])/2, startTimeTop, paint, canvas);
			}			
					
		}

		paint.setColor(labelColor);
		paint.setAntiAlias(true);
		paint.setTextSize(this.textSize);
		String firstTimeString = times[0]; // 9:15
		String timeString = times[times.length-1]; // 15:15		
		StockColorUtils.drawText(firstTimeString, plotRect.left, startTimeTop, paint, canvas); // draw start time		
		StockColorUtils.drawText(timeString, plotRect.right - paint.measureText(timeString), startTimeTop, paint, canvas); // draw end time
	}	

	/**
	 * Grid for chart type 22: the usual frame and upper-area horizontals, one dashed vertical at
	 * 6/13 of the width, and three labels from halfTradingTimes.
	 */
	private void drawTwoColumnGrid(Canvas canvas){
		paint.setColor(backgroundColor);
		paint.setTextSize(this.textSize);
		int bottomPadding = StockColorUtils.getFontHeight(paint);		
		int topRowHeight = plotRect.height()-bottomPadding;
		Rect labelRect = computeLabelRect(topRowHeight);
		
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(this.textSize);
		
		canvas.drawLine(plotRect.left, plotRect.top, plotRect.right, plotRect.top, paint);
		canvas.drawLine(plotRect.left, labelRect.top, plotRect.right, labelRect.top, paint);
		
		
		canvas.drawLine(plotRect.left, labelRect.bottom, plotRect.right, labelRect.bottom, paint);
		canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, paint);
		
		paint.setStyle(Style.FILL); 
		
		//draw horizontal lines
		paint.setAntiAlias(false);
		
		for (int j = 1; j < rowCount; j++) {
			//draw dash line
			if(j == 2){
				paint.setColor(highlightColor);
				drawColoredDashLine(plotRect.left, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, highlightColor, canvas);
			}else{
				//dashed line
				paint.setColor(borderColor);
				drawDashLine(plotRect.left, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, plotRect.right, plotRect.top + j * (labelRect.top - plotRect.top)/rowCount, canvas);
			}
		}
		//draw vertical lines
		Rect rectPart1 = new Rect();
		rectPart1.left = plotRect.left;
		// With left 0 and width 520 the vertical sits at 6*520/13 = 240, where times[1] is later
		// centred.
		rectPart1.right = plotRect.left + 6*plotRect.width()/13;
		rectPart1.top = plotRect.top;
		rectPart1.bottom = plotRect.bottom;
		
		Rect rectPart2 = new Rect();
		rectPart2.left = plotRect.left + 7*plotRect.width()/13;
		rectPart2.right = plotRect.right;
		rectPart2.top = plotRect.top;
		rectPart2.bottom = plotRect.bottom;
		
		int startTimeTop = labelRect.bottom - 5;
		
		//draw part 1		
		paint.setColor(borderColor);
		
		// The dashed vertical is split around the label band, ending 2 px from each band edge.
		drawDashLine(rectPart1.right, rectPart1.top, rectPart1.right, rectPart1.top + topRowHeight * 6 / 8, canvas);	
		drawDashLine(rectPart1.right, rectPart1.bottom - topRowHeight * 2 / 8, rectPart1.right, rectPart1.bottom, canvas);	
		
		String[] times = halfTradingTimes;
		
		if (times == null){
			return;
		}
		
		paint.setColor(labelColor);
		paint.setAntiAlias(true);
		paint.setTextSize(this.textSize);
		String firstTimeString = times[0]; // 9:30
		String timeString = times[times.length-1]; // 16:00		
		StockColorUtils.drawText(firstTimeString, plotRect.left, startTimeTop, paint, canvas); // draw start time		
		StockColorUtils.drawText(timeString, plotRect.right - paint.measureText(timeString), startTimeTop, paint, canvas); // draw end time
		// The middle label is centred on the single vertical line by subtracting half its measured
		// width.
		StockColorUtils.drawText(times[1], rectPart1.right - paint.measureText(times[1])/2, startTimeTop, paint, canvas);
	}	
		
	/**
	 * Draws the background and the grid for the current chart type
	 */
	private void drawContent(Canvas canvas) {
		// Either missing rectangle skips the whole frame, including the background fill.
		if (boundsRect == null || plotRect == null) {
			return;
		}
		
		// Clears anti-alias, text size and other settings left by the previous frame's painter
		// before this frame starts.
		paint.reset();
		paint.setStyle(Style.FILL);
		paint.setColor(backgroundColor);
		canvas.drawRect(plotRect, paint);
		paint.setColor(borderColor);
		
		paint.setStyle(Style.STROKE);
		
		// Maps each chart type to one painter; types 20, 21 and 50 share drawFourRowGrid, and any
		// other value leaves only the background.
		switch (chartType) {
		case 0: 
			drawSessionGrid(canvas);
			break;
		case 20:
		case 21:
		case 50: 
			drawFourRowGrid(canvas);
			break;
		case 18: 
			drawThreeColumnGrid(canvas);
			break;
		case 1:
			drawSimpleGrid(canvas);
			break;
		case 19: 
			drawSixRowGrid(canvas);
			break;
		case 22: 
			drawTwoColumnGrid(canvas);
			break;
		case 23: 
			drawFiveColumnGrid(canvas);
			break;
		default: break;
		}
	}
	/**
	 * Band between the upper 6/8 and lower 2/8 of grayHeight, inset 2 px at each end. Example:
	 * plot top 0, bottom 240 and grayHeight 224 give top 0 + 168 + 2 = 170 and bottom 240 - 56 - 2
	 * = 182.
	 */
	private Rect computeLabelRect(int grayHeight){

		Rect labelRect = new Rect();
		labelRect.left = plotRect.left;
		labelRect.right = plotRect.right;
		labelRect.top = plotRect.top + grayHeight * 6 / 8 + 2;
		labelRect.bottom = plotRect.bottom - grayHeight * 2/ 8 - 2;
		
		return labelRect;
	}
	/**
	 * returns real size of the view 
	 * 
	 * @param versionMeasureSpec  spec from onMeasure() method call
	 * @return measured view size
	 */
	private int measureSize(int versionMeasureSpec) {
		int size = MeasureSpec.getSize(versionMeasureSpec);
		// AT_MOST and EXACTLY both take the full size offered, so wrap_content fills the available
		// space; UNSPECIFIED gives 0.
		if (MeasureSpec.getMode(versionMeasureSpec)==MeasureSpec.AT_MOST || MeasureSpec.getMode(versionMeasureSpec)==MeasureSpec.EXACTLY)
			return size;
		else
			return 0;
	}
		
	/**
	 * formats a time given as hhmm into hh:mm
	 */
	private String formatTime(int time) {
		// Pads both parts to two digits by taking hours as time / 100 and minutes as time % 100:
		// 930 becomes "09:30" and 1505 becomes "15:05".
		StringBuffer timeBuffer = new StringBuffer();
		int hours = time / 100;
		if (hours < 10){
			timeBuffer.append('0');
		}
		timeBuffer.append(hours).append(':');
		
		int minute = time % 100;
		
		if (minute < 10) {
			timeBuffer.append("0");
		}
		
		timeBuffer.append(minute);
		
		return timeBuffer.toString();
	}

	public WaterLineView(Context context) {
		super(context);
	}
	
	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears the paint, chart type and market info, so the next draw paints only the background;
	 * rectangles, colours and text size are kept.
	 */
	public void reset(){
		paint.reset();
		this.chartType = -1;
		marketInfo = null;
	}
	
	/**
	 * Keeps the caller's Rect objects themselves, so later changes to them show up on the next
	 * draw. Nothing here requests a redraw.
	 */
	public void setRects(Rect headerRect, Rect boundsRect, Rect plotRect, Rect labelRect) {
		this.boundsRect = boundsRect;
		this.headerRect = headerRect;
		this.plotRect = plotRect;
		this.labelRect = labelRect;
	}
	
	/**
	 * Also stores the market info that drawSessionGrid reads when choosing its label set.
	 */
	public void setChartType(int chartType, MarketInfo marketInfo){
		this.chartType = chartType;
		this.marketInfo = marketInfo;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// All painting goes through drawContent after the base View has drawn.
		drawContent(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the dimensions set by the super call with measureSize's result for each axis.
		setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
	}

	/**
	 * Affects the frame and all lines drawn through drawDashLine on the next draw.
	 */
	public void setBorderColor(@ColorInt int borderColor) {
		this.borderColor = borderColor;
	}
	
	/**
	 * Used both for drawing labels and for the width check in getMinImageWeight.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
