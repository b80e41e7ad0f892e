/*
 * Lets an implementing class be handed a LayerNetHelper.
 */
package com.gallenia.libs.chart.helper;

/**
 * 使用帮助对象的接口 
 *
 */
public interface INetLayer {
	void setNetHelper(LayerNetHelper helper);
}
