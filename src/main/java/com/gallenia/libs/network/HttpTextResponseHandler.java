package com.gallenia.libs.network;

import com.gallenia.libs.network.model.HttpModel;

/**
 * Receives a request's answer as text. Every callback here does nothing, so subclasses override
 * only what they need.
 */
public class HttpTextResponseHandler extends HttpResponseHandler {

	public void onRequestSuccess(HttpModel model, String content) {

	}

	public void onRequestSuccessFromCache(HttpModel model, String content) {

	}
}
