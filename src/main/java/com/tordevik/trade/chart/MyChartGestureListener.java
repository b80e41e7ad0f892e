/*
 * Implements every chart gesture callback as an empty method, so an instance can be registered to
 * receive gestures without reacting to them. A subclass needs to override only the callbacks it
 * uses.
 */
package com.tordevik.trade.chart;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class MyChartGestureListener implements OnChartGestureListener {

	/**
	 * Each callback returns at once; the chart's own touch listener still does the panning,
	 * zooming and highlighting.
	 */
	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
			float velocityY) {

	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartLongPressed(MotionEvent me) {

	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {

	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {

	}

}
