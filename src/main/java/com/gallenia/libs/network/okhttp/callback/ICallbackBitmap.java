/*
 * Decodes the response body straight into an Android Bitmap with BitmapFactory and closes the body
 * afterwards, whether decoding returns or throws.
 */
package com.gallenia.libs.network.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

public abstract class ICallbackBitmap extends AbstractCallback<Bitmap>
{

	@Override
	protected Bitmap parseResponse(Response response) throws IOException
	{
		try
		{
			return BitmapFactory.decodeStream(response.body().byteStream());
		}
		finally
		{
			response.body().close();
		}
	}
}
