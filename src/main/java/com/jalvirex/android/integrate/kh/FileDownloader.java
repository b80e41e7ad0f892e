package com.jalvirex.android.integrate.kh;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to a file on the calling thread, reporting progress (percent) and the end to
 * an IDownloadProgress.
 */
public class FileDownloader
{
	public interface IDownloadProgress
	{
		void downloadSuccess();

		void downloadProgress(float progress);

		void downloadFail();
	}

	private final boolean mOverwrite;
	private String mFileUrl;
	private String mSavePath;
	private boolean mShowProgress;
	private IDownloadProgress mProgressOutput;

	/** With overwrite, an existing file at the save path is replaced; otherwise it counts as done. */
	public FileDownloader(boolean overwrite)
	{
		mOverwrite = overwrite;
	}

	public void setFileUrl(String fileUrl)
	{
		mFileUrl = fileUrl;
	}

	public void setSavePath(String savePath)
	{
		mSavePath = savePath;
	}

	public void setShowProgress(boolean showProgress)
	{
		mShowProgress = showProgress;
	}

	public void setProgressOutput(IDownloadProgress progressOutput)
	{
		mProgressOutput = progressOutput;
	}

	public void start()
	{
		File target = new File(mSavePath);
		if(!mOverwrite && target.exists())
		{
			if(mProgressOutput != null) mProgressOutput.downloadSuccess();
			return;
		}
		HttpURLConnection conn = null;
		File temp = new File(mSavePath + ".tmp");
		try
		{
			conn = (HttpURLConnection) new URL(mFileUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			long total = conn.getContentLength();
			if(target.getParentFile() != null) target.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try
			{
				byte[] buf = new byte[8192];
				long done = 0;
				int n;
				while((n = in.read(buf)) != -1)
				{
					out.write(buf, 0, n);
					done += n;
					if(mShowProgress && total > 0 && mProgressOutput != null)
					{
						mProgressOutput.downloadProgress(done * 100f / total);
					}
				}
			}
			finally
			{
				out.close();
				in.close();
			}
			if((target.exists() && !target.delete()) || !temp.renameTo(target))
			{
				throw new java.io.IOException("cannot write " + mSavePath);
			}
			if(mProgressOutput != null) mProgressOutput.downloadSuccess();
		}
		catch(Exception e)
		{
			temp.delete();
			if(mProgressOutput != null) mProgressOutput.downloadFail();
		}
		finally
		{
			if(conn != null) conn.disconnect();
		}
	}
}
