/*
 * Returns the response body as a String through ResponseBody.string(), which decodes with the
 * Content-Type charset (UTF-8 by default) and closes the body.
 */
package com.gallenia.libs.network.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ICallbackString extends AbstractCallback<String>
{

    @Override
    protected String parseResponse(Response response) throws IOException
    {
        return response.body().string();
    }
}
