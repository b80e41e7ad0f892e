/*
 * Abstract contract for a chart layer element: it reports how many values it holds and their range
 * over an index span, then draws one indexed value inside given bounds.
 */
package com.gallenia.libs.chart.describer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**********************************************************************
 * 图层绘制描述器，继承该类的实现描述的“点”和“线”/“块”，
 * 该描述器的实现对整个绘制平面无影响，仅设定“在哪里绘制什么”
 * 这么一件具体的小事。
 * 
 **********************************************************************/
public abstract class ILayerDescriber {
	public abstract float[] calcMinAndMaxValue(int startIndex, int endIndex);
	public abstract int getValueCount();
	
	public abstract void doDraw(int currIndex, RectF bounds, Canvas canvas, Paint paint);
}
