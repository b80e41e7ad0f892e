/*
 * Reads the whole response body into a byte array in 1024-byte chunks and returns it for
 * onSuccess.
 */
package com.gallenia.libs.network.okhttp.callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 将响应体读取为字节数组
 */
public abstract class ICallbackBinary extends AbstractCallback<byte[]>
{

    private final int BUFFER_SIZE = 1024;

    @Override
    protected byte[] parseResponse(Response response) throws IOException
    {
        InputStream fis = response.body().byteStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = -1;

        try
        {
            // read may return fewer bytes than asked, so only count bytes are copied each pass; -1
            // marks the end of the body.
            while ((count = fis.read(buffer, 0, BUFFER_SIZE)) != -1)
            {
                bos.write(buffer, 0, count);
            }
        }
        finally
        {
            // The body stream is closed even when a read throws; closing the ByteArrayOutputStream
            // afterwards has no effect.
            fis.close();
        }

        byte[] bytes = bos.toByteArray();
        bos.close();
        return bytes;
    }
}
