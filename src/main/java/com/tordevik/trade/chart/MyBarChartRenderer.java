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

/**
 * Bar renderer that colours each bar from its entry's price move and draws a highlight as a
 * full-height vertical line.
 */
public class MyBarChartRenderer extends BarChartRenderer {

	private RectF mBarShadowRectBuffer = new RectF();
	
	public MyBarChartRenderer(BarDataProvider chart,
							  ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(chart, animator, viewPortHandler);
	}

	@Override
	protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
	
		Transformer trans = mChart.getTransformer(dataSet.O());
		
		mBarBorderPaint.setStrokeWidth(Utils.e(dataSet.l0()));
		
		final boolean drawBorder = dataSet.l0() > 0.f;
		
		final float phaseX = mAnimator.j();
		final float phaseY = mAnimator.k();
		
		if(mChart.isDrawBarShadowEnabled()) {
			
			mShadowPaint.setColor(dataSet.C0());
			
			final float barWidthHalf = mChart.getBarData().Q() / 2f;
			// Bars revealed by the x animation, capped at the entry count; e.g. 10 entries at
			// phaseX 0.35 gives ceil(3.5) = 4.
			final int count = Math.min((int) Math.ceil((float)dataSet.T0() * phaseX), dataSet.T0());
			
			for(int i = 0; i < count; i++) {
				
				BarEntry e = dataSet.t(i);
				
				final float x;
				
				x = e.i();
				
				mBarShadowRectBuffer.left = x - barWidthHalf;
				mBarShadowRectBuffer.right = x + barWidthHalf;
				
				trans.t(mBarShadowRectBuffer);
				
				// Skipping bars left of the viewport and stopping at the first one right of it
				// assumes entries are in ascending x order.
				if(!mViewPortHandler.I(mBarShadowRectBuffer.right))
					continue;
				
				if(!mViewPortHandler.J(mBarShadowRectBuffer.left))
					break;
				
				mBarShadowRectBuffer.top = mViewPortHandler.j();
				mBarShadowRectBuffer.bottom = mViewPortHandler.f();
				
				c.drawRect(mBarShadowRectBuffer, mShadowPaint);
			}
		} 
		
		final BarBuffer buffer = mBarBuffers[index];
		buffer.setPhases(phaseX, phaseY);
		buffer.j(index);
		buffer.setInverted(mChart.isInverted(dataSet.O()));
		buffer.setBarWidth(mChart.getBarData().Q());
		buffer.feed(dataSet);
		
		trans.o(buffer.b);
		
		// Exactly one colour means uniform bars; otherwise the list needs at least three colours,
		// read as 0 rise, 1 fall, 2 flat.
		boolean singleColor = dataSet.D().size() == 1;
		if (singleColor) {
			mRenderPaint.setColor(dataSet.getColor());
			mBarBorderPaint.setColor(dataSet.g());
		}
		
		// The buffer holds four floats per bar (left, top, right, bottom), so j / 4 is the entry
		// index.
		for(int j = 0; j < buffer.f(); j += 4) {
			
			if (!mViewPortHandler.I(buffer.b[j + 2]))
                continue;
             
            if (!mViewPortHandler.J(buffer.b[j]))
               break;
            
            mRenderPaint.setStyle(Paint.Style.FILL);
			// Each entry's a() value must be a VolBarEntry, or the cast throws.
			if (!singleColor) {
				// bar colour follows the price move: rise, flat or fall
				VolBarEntry entry = (VolBarEntry)dataSet.t(j/4).a();
				if(entry.getPrePrice() < entry.getCurrentPrice()){
					mRenderPaint.setColor(dataSet.D().get(0));
					mBarBorderPaint.setColor(dataSet.D().get(0));
				}else if(entry.getPrePrice() == entry.getCurrentPrice()){
					mRenderPaint.setColor(dataSet.D().get(2));
					mBarBorderPaint.setColor(dataSet.D().get(2));
				}else{
					mRenderPaint.setColor(dataSet.D().get(1));
					mBarBorderPaint.setColor(dataSet.D().get(1));
				}
			}
			c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
					buffer.b[j + 3], mRenderPaint);
			if(drawBorder) {
				c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
						buffer.b[j + 3], mBarBorderPaint);
			}
		}
		
	}

	@Override
	public void drawHighlighted(Canvas c, Highlight[] indices) {
		BarData mBarData =  mChart.getBarData();
		
		for ( Highlight high : indices) {

			IBarDataSet set = mBarData.k(high.d());
			
			if(set == null || !set.W0())
				continue;
			
			final BarEntry e = set.h0(high.h(), high.j());
			
			if(!isInBoundsX(e, set))
				continue;

			Transformer trans = mChart.getTransformer(set.O());

			mHighlightPaint.setColor(set.R0());
			mHighlightPaint.setAlpha(set.K0());
			mHighlightPaint.setStrokeWidth(Utils.e(0.7f));

			final float y1;
			final float y2;

			// stacked entries use either the whole bar or the range of the highlighted stack
			if (high.g() >= 0 && e.u()) {
				if (mChart.isHighlightFullBarEnabled()) {
					y1 = e.q();
					y2 = -e.p();
				} else {
					Range range = e.r()[high.g()];
					y1 = range.a;
					y2 = range.b;
				}
			} else {
				y1 = e.c();
				y2 = 0.f;
			}

            prepareBarHighlight(e.i(), y1, y2, mBarData.Q() / 2f, trans);
            
            setHighlightDrawPos(high, mBarRect);
            
            // Only the bar's centre x is used; the line spans the whole chart height, not just the
            // bar.
            c.drawLine(mBarRect.centerX(), 0, mBarRect.centerX(), mChart.getHeight(), mHighlightPaint);
		}
		
	}
	
}
