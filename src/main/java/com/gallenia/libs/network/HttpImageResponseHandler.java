/*
 * Image request callbacks that deliver raw bytes, whether fetched from the network or loaded from
 * cache.
 */
package com.gallenia.libs.network;

import com.gallenia.libs.network.model.HttpModel;

public class HttpImageResponseHandler extends HttpResponseHandler {

	public void onRequestSuccess(HttpModel model, byte[] bytes) {

	}
	
	/**
	 * 从本地缓存载入图片成功时回调。
	 */
	public void onRequestSuccessFromCache(HttpModel model, byte[] bytes) {

	}

}
