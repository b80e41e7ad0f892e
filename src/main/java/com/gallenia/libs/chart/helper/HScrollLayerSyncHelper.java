/*
 * Keeps a list of scroll observers and relays a horizontal scroll from one layer to every other
 * registered observer, so several layers scroll together without echoing back to the source.
 */
package com.gallenia.libs.chart.helper;

import com.gallenia.libs.chart.layers.HScrollLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向拖动协调器
 *
 */
public class HScrollLayerSyncHelper {

	public interface HScrollLayerObserver { void onScrollUpdate(int start, int end, int position, float rate); }
	
	private List<HScrollLayerObserver> mSyncList = new ArrayList<HScrollLayerObserver>();
	public void addToSyncList(HScrollLayerObserver layer) {
		if(mSyncList.contains(layer)) return;
		mSyncList.add(layer);
	}
	
	public void syncScroll(HScrollLayer srcLayer, int start, int end, int position, float rate) {
		for(HScrollLayerObserver layer : mSyncList) {
			if(layer != srcLayer) {
				layer.onScrollUpdate(start, end, position, rate);
			}
		}
	}
	
}
