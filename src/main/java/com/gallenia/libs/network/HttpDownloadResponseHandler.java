/*
 * Callback set for file downloads, reporting progress and a finished file from either the network
 * or the local cache. All hooks are empty.
 */
package com.gallenia.libs.network;

import com.gallenia.libs.network.model.DownloadModel;

import java.io.File;

public class HttpDownloadResponseHandler extends HttpResponseHandler {

	public void onProgess(long progress, long total) {

	}

	public void onRequestSuccess(DownloadModel model, File file) {

	}
	
	/**
	 * 从本地缓存载入文件成功时回调。
	 */
	public void onRequestSuccessFromCache(DownloadModel model, File file) {

	}
}
