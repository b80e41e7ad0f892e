/*
 * Base for a chart point exposing its value, minimum, maximum and a free tag.
 */
package com.gallenia.libs.chart.layers;

public abstract class AtomImpl {
	public Object mTag = null;
	
	/**
	 * 返回当前 Atom 位置的值
	 * @return
	 */
	abstract public float getValue();
	abstract public float getMaxValue();
	abstract public float getMinValue();
}
