/*
 * Callback set for requests whose reply is decoded into a data package. Every hook is empty, so a
 * subclass overrides only what it needs.
 */
package com.gallenia.libs.network;

import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

public class HttpDataResponseHandler extends HttpResponseHandler {

	public void onDecodeFailure(String rawDataResponse, DataHeadImpl head) {

	}
	
	public void onRequestSuccess(DataPackageImpl dataPackage){
		
	}
	
	@Override
	public void onTrafficIn(long value) {

	}

	@Override
	public void onTrafficOut(long value) {

	}
}
