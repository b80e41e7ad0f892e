/*
 * Returns the whole response body as a byte array through ResponseBody.bytes(), which buffers it
 * in memory and closes it.
 */
package com.gallenia.libs.network.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ICallbackByteArray extends AbstractCallback<byte[]>
{

	@Override
	protected byte[] parseResponse(Response response) throws IOException
	{
		return response.body().bytes();
	}
}
