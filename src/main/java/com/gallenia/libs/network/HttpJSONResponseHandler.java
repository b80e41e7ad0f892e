package com.gallenia.libs.network;

import com.gallenia.libs.network.data.JsonData;
import com.gallenia.libs.network.model.HttpModel;

/**
 * Receives a request's answer parsed as JSON. Every callback here does nothing, so subclasses
 * override only what they need.
 */
public class HttpJSONResponseHandler extends HttpResponseHandler {

	public void onRequestSuccess(HttpModel model, JsonData data) {

	}

	public void onRequestSuccessFromCache(HttpModel model, JsonData data) {

	}
}
