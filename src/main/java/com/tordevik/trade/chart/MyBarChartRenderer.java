/*
 * Draws a bar chart in which each bar, when the data set has more than one colour, is coloured by
 * comparing the previous and current price in its entry's VolBarEntry payload. Highlights are
 * drawn as thin vertical lines across the full chart height rather than as shaded bars.
 * drawDataSet draws optional shadows first and then fills and borders the bars from the shared bar
 * buffer. drawHighlighted uses the base class helpers to work out the highlighted bar's rectangle
 * and keeps only its horizontal centre.
 */
package com.tordevik.trade.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyBarChartRenderer extends BarChartRenderer {

	/**
	 * Reused for every shadow, so no rectangle is allocated per bar; only left and right come from
	 * values, while top and bottom are set to the content area.
	 */
	private RectF mBarShadowRectBuffer = new RectF();
	
	public MyBarChartRenderer(BarDataProvider chart,
							  ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(chart, animator, viewPortHandler);
	}

	@Override
	protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
	
		Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
		
		mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
		
		// A border is drawn only when the width is positive; a width of 0 skips the second
		// drawRect.
		final boolean drawBorder = dataSet.getBarBorderWidth() > 0.f;
		
		final float phaseX = mAnimator.getPhaseX();
		final float phaseY = mAnimator.getPhaseY();
		
		if(mChart.isDrawBarShadowEnabled()) {
			
			mShadowPaint.setColor(dataSet.getBarShadowColor());
			
			final float barWidthHalf = mChart.getBarData().getBarWidth() / 2f;
			// The number of shadows scales with the animation phase: 10 entries at phaseX 0.35
			// give ceil(3.5) = 4, and the result is capped at the entry count.
			final int count = Math.min((int) Math.ceil((float)dataSet.getEntryCount() * phaseX), dataSet.getEntryCount());
			
			for(int i = 0; i < count; i++) {
				
				BarEntry e = dataSet.getEntryForIndex(i);
				
				final float x;
				
				x = e.getX();
				
				mBarShadowRectBuffer.left = x - barWidthHalf;
				mBarShadowRectBuffer.right = x + barWidthHalf;
				
				trans.rectValueToPixel(mBarShadowRectBuffer);
				
				// Shadows wholly left of the view port are skipped, and the first shadow past the
				// right edge ends the loop.
				if(!mViewPortHandler.isInBoundsLeft(mBarShadowRectBuffer.right))
					continue;
				
				if(!mViewPortHandler.isInBoundsRight(mBarShadowRectBuffer.left))
					break;
				
				mBarShadowRectBuffer.top = mViewPortHandler.contentTop();
				mBarShadowRectBuffer.bottom = mViewPortHandler.contentBottom();
				
				c.drawRect(mBarShadowRectBuffer, mShadowPaint);
			}
		} 
		
		// The buffer holds four floats per bar (left, top, right, bottom) in value units until
		// pointValuesToPixel converts them to screen pixels.
		final BarBuffer buffer = mBarBuffers[index];
		buffer.setPhases(phaseX, phaseY);
		buffer.setDataSet(index);
		buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
		buffer.setBarWidth(mChart.getBarData().getBarWidth());
		buffer.feed(dataSet);
		
		trans.pointValuesToPixel(buffer.buffer);
		
		// A single colour is set once, before the loop; with several colours, index 0 is used for
		// a price rise, 1 for a fall and 2 for no change, so the list needs at least three
		// entries.
		boolean singleColor = dataSet.getColors().size() == 1;
		if (singleColor) {
			mRenderPaint.setColor(dataSet.getColor());
			mBarBorderPaint.setColor(dataSet.getBarBorderColor());
		}
		
		// j steps by four, so j/4 is the entry index: for example, j = 8 is the third bar and
		// entry 2.
		for(int j = 0; j < buffer.size(); j += 4) {
			
			if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                continue;
             
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
               break;
            
            // The style is set again for each bar because the paint is shared with other drawing.
            mRenderPaint.setStyle(Paint.Style.FILL);
			if (!singleColor) {
				// bar colour follows the price move: rise, flat or fall
				VolBarEntry entry = (VolBarEntry)dataSet.getEntryForIndex(j/4).getData();
				if(entry.getPrePrice() < entry.getCurrentPrice()){
					mRenderPaint.setColor(dataSet.getColors().get(0));
					mBarBorderPaint.setColor(dataSet.getColors().get(0));
				}else if(entry.getPrePrice() == entry.getCurrentPrice()){
					mRenderPaint.setColor(dataSet.getColors().get(2));
					mBarBorderPaint.setColor(dataSet.getColors().get(2));
				}else{
					mRenderPaint.setColor(dataSet.getColors().get(1));
					mBarBorderPaint.setColor(dataSet.getColors().get(1));
				}
			}
			c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
					buffer.buffer[j + 3], mRenderPaint);
			// The border goes over the fill and, with several colours, uses the same colour that
			// was chosen for the fill.
			if(drawBorder) {
				c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
						buffer.buffer[j + 3], mBarBorderPaint);
			}
		}
		
	}

	@Override
	public void drawHighlighted(Canvas c, Highlight[] indices) {
		BarData mBarData =  mChart.getBarData();
		
		for ( Highlight high : indices) {

			IBarDataSet set = mBarData.getDataSetByIndex(high.getDataSetIndex());
			
			// Data sets that are missing or have highlighting turned off are skipped.
			if(set == null || !set.isHighlightEnabled())
				continue;
			
			final BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
			
			// Skips a null entry, or one beyond the part of the data set revealed so far by the X
			// animation phase.
			if(!isInBoundsX(e, set))
				continue;

			Transformer trans = mChart.getTransformer(set.getAxisDependency());

			mHighlightPaint.setColor(set.getHighLightColor());
			mHighlightPaint.setAlpha(set.getHighLightAlpha());
			// The line width is a fixed 0.7dp, whatever the data set's settings.
			mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(0.7f));

			final float y1;
			final float y2;

			// stacked entries use either the whole bar or the range of the highlighted stack
			if (high.getStackIndex() >= 0 && e.isStacked()) {
				if (mChart.isHighlightFullBarEnabled()) {
					y1 = e.getPositiveSum();
					y2 = -e.getNegativeSum();
				} else {
					Range range = e.getRanges()[high.getStackIndex()];
					y1 = range.from;
					y2 = range.to;
				}
			} else {
				// A bar that is not stacked runs from its value down to zero.
				y1 = e.getY();
				y2 = 0.f;
			}

            // Only the horizontal centre of mBarRect is drawn, so y1 and y2 matter only for the
            // position that setHighlightDrawPos stores on the highlight.
            prepareBarHighlight(e.getX(), y1, y2, mBarData.getBarWidth() / 2f, trans);
            
            setHighlightDrawPos(high, mBarRect);
            
            // The line runs from the top of the view (0) to the full chart height, so it crosses
            // the axis areas as well as the content.
            c.drawLine(mBarRect.centerX(), 0, mBarRect.centerX(), mChart.getHeight(), mHighlightPaint);
		}
		
	}
	
}
