/*
 * Upload callbacks that receive the server's reply as a string.
 */
package com.gallenia.libs.network;

import com.gallenia.libs.network.model.UploadModel;

public class HttpUploadResponseHandler extends HttpResponseHandler {

	public void onRequestSuccess(UploadModel model, String response) {

	}
	
}
