/*
 * Streams the response body into a file at a path set beforehand and returns the File for
 * onSuccess. After each chunk, onProgress receives the cumulative number of bytes written.
 * setFilePath must run before the response arrives, since parseResponse reads mFilePath only then.
 */
package com.gallenia.libs.network.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class ICallbackFile extends AbstractCallback<File>
{
    private final int BUFFER_SIZE = 1024;

    private String mFilePath = null;

    /**
     * 
     * 设置保存文件的绝对路径，必须调用
     * 
     * @param filePath
     *            保存文件的绝对路径
     */
    public void setFilePath(String filePath)
    {
        this.mFilePath = filePath;
    }

    @Override
    protected File parseResponse(Response response) throws IOException
    {
        // With no path set, new File(null) throws NullPointerException, which AbstractCallback
        // reports as S_FAILURE_PARSE_ERROR.
        File file = new File(mFilePath);
        InputStream fis = response.body().byteStream();
        try
        {
            // OkHttp gives -1 when the length is unknown, so onProgress can receive a totalSize of
            // -1.
            long totalSize = response.body().contentLength();

            // An existing file at the path is overwritten, not appended to.
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = -1;
                long loadingBytes = 0;
                while ((count = fis.read(buffer, 0, BUFFER_SIZE)) != -1)
                {
                    fos.write(buffer, 0, count);
                    loadingBytes += count;
                    onProgress(loadingBytes, totalSize);
                }
            }
            finally
            {
                fos.close();
            }
        }
        finally
        {
            fis.close();
        }
        return file;
    }

    /**
     * 
     * @param loadingBytes
     *            已经下载了多大
     * @param totalSize
     *            总的文件大小
     */
    protected abstract void onProgress(long loadingBytes, long totalSize);
}
