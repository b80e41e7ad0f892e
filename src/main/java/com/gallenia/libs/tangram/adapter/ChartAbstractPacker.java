/*
 * Makes a chart's main layers and axis layers share one value range. Callers register layers with
 * the config methods, fill them by tag with packTo, then call notifyChartSetChanged, which
 * combines the layers' minimum and maximum, lets overridable hooks widen the range and choose grid
 * and axis counts, pushes the results into the layers and the Y axis, and asks the ChartView to
 * re-lay out and redraw. By default the hooks return -1 or sentinel values, meaning leave
 * unchanged.
 */
package com.gallenia.libs.tangram.adapter;

import com.gallenia.libs.chart.ChartView;
import com.gallenia.libs.chart.layers.ChartLayer;
import com.gallenia.libs.chart.layers.ColumnarLayer;
import com.gallenia.libs.chart.layers.LineLayer;
import com.gallenia.libs.chart.layers.XAxisLayer;
import com.gallenia.libs.chart.layers.YAxisLayer;

import java.util.List;

public class ChartAbstractPacker {
	private ChartView mChartView = null;
	/**
	 * Set by configLayers; it must be non-null before notifyChartSetChanged, since excutePack
	 * loops over it without a null check.
	 */
	private ChartLayer[] mMainLayers = null;
	private YAxisLayer mYAxisLayer = null;
	private XAxisLayer mXAxisLayer = null;
	
	public ChartAbstractPacker(ChartView chartView) {
		mChartView = chartView;
	}
	
	/**
	 * 配置图层
	 * 
	 * @param layers 图层
	 */
	public void configLayers(ChartLayer... layers) {
		mMainLayers = layers;
	}
	
	/**
	 * 配置X轴图层
	 * 
	 * @param layer X轴图层
	 */
	public void configXAxisLayer(XAxisLayer layer) {
		mXAxisLayer = layer;
	}
	
	/**
	 * 配置Y轴图层
	 * @param layer Y轴图层
	 */
	public void configYAxisLayer(YAxisLayer layer) {
		mYAxisLayer = layer;
	}
	
	private void excutePack() {
		float min = 0.0f;
		float max = 0.0f;
		float extMin = Float.MIN_VALUE;
		float extMax = Float.MAX_VALUE;
		float ySpace = -1;
		int count = 0;
		// Only layers that are not ignored, are shown and return a non-null range contribute;
		// ranges [2, 8] and [-1, 5] give min -1 and max 8, and with no contributing layer both
		// stay 0.
		for (int i = 0; i < mMainLayers.length; i++) {
			if (mMainLayers[i].isIgnore()) {
				continue;
			}
			
			// tmp[0]为最小值，tmp[1]为最大值
			float[] tmp = mMainLayers[i].calMinAndMaxValue();
			if (tmp != null && mMainLayers[i].isShow() == true) {
				if (count == 0) {
					min = tmp[0];
					max = tmp[1];
				} else {
					if (min > tmp[0]) {
						min = tmp[0];
					}
					if (max < tmp[1]) {
						max = tmp[1];
					}
				}
				
				count++;
			}
		}
		
		// 计算Y轴间隔
		ySpace = packYSpace(max, min);
		
		// 计算扩展的最大值
		extMax = packMaxExtValue(max, min, ySpace);
		// 计算扩展的最小值
		extMin = packMinExtValue(max, min, ySpace);
		
		// Float.MAX_VALUE and Float.MIN_VALUE are the hooks' no-change results, so a hook
		// returning exactly those values leaves the aggregated bound as computed.
		if (extMax != Float.MAX_VALUE) {
			max = extMax;
		}
		
		if (extMin != Float.MIN_VALUE) {
			min = extMin;
		}
		
		boolean isGridVisible = true;
		for (int i = 0; i < mMainLayers.length; i++) {
			if (mMainLayers[i].isIgnore()) {
				continue;
			}
			
			// Grid counts go only to the first non-ignored layer, and a -1 from a hook skips that
			// call; every non-ignored layer, shown or not, still receives the shared range.
			if (isGridVisible == true) {
				int hGridVisible = packHGridNum(max, min, ySpace);
				if (hGridVisible != -1) {
					mMainLayers[i].showHGrid(hGridVisible);
				}
				
				int vGridVisible = packVGridNum();
				if (vGridVisible != -1) {
					mMainLayers[i].showVGrid(vGridVisible);
				}
				isGridVisible = false;
			}
			
			mMainLayers[i].setExtMaxValue(max);
			mMainLayers[i].setExtMinValue(min);
		}
		
		if (mYAxisLayer != null) {
			mYAxisLayer.setMaxValue(max);
			mYAxisLayer.setMinValue(min);
			int count1 = packYAxisCount(max, min, ySpace);
			if (count1 != -1) {
				mYAxisLayer.setAxisCount(count1);
			}
		}
		
	}
	
	/**
	 * 通知图表数据已更改，对数据处理之后进行刷新
	 */
	public void notifyChartSetChanged() {
		excutePack();
		mChartView.forceAdjustLayers();
		mChartView.invalidate();
	}
	
	/**
	 * 填充数据到折线图中
	 * @param layer 图层
	 * @param arrayList 数据列表
	 */
	public void packTo(LineLayer layer, List<LineLayer.LineAtom> arrayList) {
		if (mMainLayers == null) {
			return;
		}
		
		for (int i = 0; i < mMainLayers.length; i++) {
			// The layer argument is used only for its tag: the first configured layer with an
			// equal tag is cleared and refilled, and it must be a LineLayer for the cast below.
			if (layer.getTag().equals(mMainLayers[i].getTag()) == false){
				continue;
			}
			
			mMainLayers[i].clear();
			
			for (int j = 0; j < arrayList.size(); j++) {
				((LineLayer) mMainLayers[i]).addValue(arrayList.get(j));
			}
			
			break;
		}
	}
	
	/**
	 * 填充数据到柱状图中
	 * @param layer 图层
	 * @param arrayList 数据列表
	 */
	public void packTo(ColumnarLayer layer, List<ColumnarLayer.ColumnarAtom> arrayList) {
		if (mMainLayers == null) {
			return;
		}
		
		for (int i = 0; i < mMainLayers.length; i++) {
			if (layer.getTag().equals(mMainLayers[i].getTag()) == false){
				continue;
			}
			
			mMainLayers[i].clear();
			
			for (int j = 0; j < arrayList.size(); j++) {
				((ColumnarLayer) mMainLayers[i]).addValue(arrayList.get(j));
			}
			
			break;
		}
	}

	/**
	 * 填充数据到坐标轴中
	 * @param layer 图层
	 * @param arrayList 数据列表
	 */
	public void packTo(XAxisLayer layer, List<String> arrayList) {
		// The layer argument is not consulted; values go to the X axis registered with
		// configXAxisLayer, replacing what it held.
		if (mXAxisLayer == null) {
			return;
		}
		
		mXAxisLayer.clear();
		
		for (int j = 0; j < arrayList.size(); j++) {
			mXAxisLayer.addValue(arrayList.get(j));
		}
		
	}
	
	/**
	 * 计算Y轴间隔
	 * @param max 最大值
	 * @param min 最小值
	 * @return 间隔
	 */
	public float packYSpace(float max, float min) {
		// This -1 is passed on to the other hooks, so their overrides receive -1 unless this one
		// is overridden too.
		return -1;
	}
	
	/**
	 * 计算显示的横向网格个数
	 * 
	 * @param max
	 * @param min
	 * @param ySpace
	 * @return 个数
	 */
	public int packHGridNum(float max, float min, float ySpace) {
		return -1;
	}
	
	/**
	 * 计算显示的竖向网格个数
	 * 
	 * @return 个数
	 */
	public int packVGridNum() {
		return -1;
	}
	
	public int packYAxisCount(float max, float min, float ySpace) {
		return -1;
	}
	
	/**
	 * 计算扩展的最大值，如果未重写此方法，则最大值为所有图层的最大值
	 * 
	 * @param max 最大值
	 * @param min 最小值
	 * @param ySpace Y轴间隔
	 * @return 最大值
	 */
	public float packMaxExtValue(float max, float min, float ySpace) {
		return Float.MAX_VALUE;
	}
	
	/**
	 * 计算扩展的最小值，如果未重写此方法，则最小值为所有图层的最小值
	 * 
	 * @param max 最大值
	 * @param min 最小值
	 * @param ySpace Y轴间隔
	 * @return 最小值
	 */
	public float packMinExtValue(float max, float min, float ySpace) {
		return Float.MIN_VALUE;
	}

}
