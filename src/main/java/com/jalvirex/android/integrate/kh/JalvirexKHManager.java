/*
 * Launches an installed account-opening app by package name, passing it the supplied data, or gets
 * that app's APK installed when it is missing. For a missing app, the APK is copied from the
 * bundled assets into the cache directory. If that fails, it is downloaded on a worker thread
 * whose success, progress and failure callbacks post messages to a handler that drives a progress
 * dialog. Both routes end in a confirmation dialog that hands the cached file to the system
 * installer through a FileProvider URI. The single shared instance keeps the context, cache path
 * and dialog of the latest call, so each call overwrites them.
 */
package com.jalvirex.android.integrate.kh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class JalvirexKHManager
{
	/*bundle会用到的一些常量*/
	/*开户应用的包名*/
	public static final String KEY_PACKAGE_NAME = "PACKAGE";
	/*要传入的数据*/
	public static final String KEY_DATA = "DATA";
	/*下载apk的地址*/
	public static final String KEY_APK_URL = "APK_URL";
	/*下载提醒提示语*/
	public static final String KEY_DOWNLOAD_HINT = "DOWNLOAD_HINT";
	// 日志标签
	private static final String TAG = "JalvirexKHManager";
	// 消息
	private static final short MSG_DOWNLOAD_SUCCESS = 0;
	private static final short MSG_DOWNLOAD_PROGRESS = 1;
	private static final short MSG_DOWNLOAD_FAIL = 2;
	private ProgressDialog mDownLoadProgress;
	private String mCachePath;
	private Context mContext;
	/**
	 * Created eagerly at class load; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static JalvirexKHManager sManager = new JalvirexKHManager();
	private JalvirexKHManager()
	{
	}

	public static JalvirexKHManager getInstance()
	{
		return sManager;
	}

	/**
	 * The worker-thread callbacks reach the dialogs only through these messages, which this
	 * handler processes on the looper it was bound to when the singleton was built. It reads
	 * mContext and mCachePath as set by the latest startKH call.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case MSG_DOWNLOAD_SUCCESS:
					dismissProgress();
					showInstallConfirmDialog(mContext, mCachePath);
					break;
				case MSG_DOWNLOAD_PROGRESS:
					// arg1 holds the percentage truncated to an int, within the dialog's max of
					// 100; for example, 42.7 shows as 42.
					mDownLoadProgress.setProgress(msg.arg1);
					break;
				case MSG_DOWNLOAD_FAIL:
					dismissProgress();
					Toast.makeText(mContext, "下载开户安装包失败", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * @param context 启动的context
	 * @param bundle 包含跳转信息数据的 Bundle 对象
	 * @return 结果说明
	 */
	public String startKH(Context context, Bundle bundle)
	{
		// Returns a readable status string rather than throwing. A null bundle, a missing package
		// name or missing data returns early, before any shared state changes. APK_URL and
		// DOWNLOAD_HINT are optional.
		String rtn = "";
		if(bundle == null)
		{
			rtn = "bundle对象不能为空";
			return rtn;
		}
		String packageName = bundle.getString(KEY_PACKAGE_NAME);
		String data = bundle.getString(KEY_DATA);
		String apkUrl = bundle.getString(KEY_APK_URL);
		String downloadHint = bundle.getString(KEY_DOWNLOAD_HINT);
		if(packageName == null)
		{
			rtn = "KEY_PACKAGE_NAME对应的值包名不能为空";
			return rtn;
		}
		if(data == null)
		{
			rtn = "KEY_DATA对应的值传入的数据不能为空";
			return rtn;
		}
		// Stored here because the handler and dialogs still use it after this method returns.
		mContext = context;
		// 去启动开户
		if(!isSpecifiedKHExisted(context, packageName))
		{
			File cacheDir = context.getCacheDir();
			// The file name is fixed, so every call writes to the same cache file and overwrites
			// what is there.
			mCachePath = cacheDir.getAbsolutePath() + "/jalvirexKH.apk";
			// The bundled asset is tried first; the download is used only when the copy fails, for
			// example when the asset is absent.
			if(copyApkFromAssets(context, "MobileKH.apk", mCachePath))
			{
				// 找到自带的控件apk
				showInstallConfirmDialog(context, mCachePath);
			}
			else
			{
				if(apkUrl != null)
				{
					mDownLoadProgress = new ProgressDialog(mContext);
					mDownLoadProgress.setTitle("提示");
					mDownLoadProgress.setMessage("检测到您未安装开户App，正在为您下载，请稍候...");
					mDownLoadProgress.setIndeterminate(false);// 设置进度条是否为不明确
					mDownLoadProgress.setCancelable(false); // 设置进度条是否可以按退回键取消
					mDownLoadProgress.setMax(100);
					mDownLoadProgress.setProgress(0);
					mDownLoadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mDownLoadProgress.show();
					// The download runs off the calling thread, and its callbacks only build
					// messages instead of touching UI objects.
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{
							FileDownloader fd = new FileDownloader(true);
							fd.setFileUrl(apkUrl);
							fd.setShowProgress(true);
							fd.setSavePath(mCachePath);
							fd.setProgressOutput(new FileDownloader.IDownloadProgress()
							{

								@Override
								public void downloadSuccess()
								{
									Message msg = new Message();
									msg.what = MSG_DOWNLOAD_SUCCESS;
									mHandler.sendMessage(msg);
								}

								@Override
								public void downloadProgress(float progress)
								{
									Message msg = new Message();
									msg.what = MSG_DOWNLOAD_PROGRESS;
									msg.arg1 = (int) progress;
									mHandler.sendMessage(msg);
								}

								@Override
								public void downloadFail()
								{
									Message msg = new Message();
									msg.what = MSG_DOWNLOAD_FAIL;
									mHandler.sendMessage(msg);
								}

							});
							fd.start();
						}
					}).start();
					// Shown right after the thread starts, alongside the progress dialog; a null
					// or empty hint is skipped.
					if(downloadHint != null && downloadHint.length() > 0)
					{
						Toast.makeText(mContext, downloadHint, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					rtn = "assets里未找到MobileKH.apk，且APK_URL为空";
					return rtn;
				}
			}
			// Reported once installation is under way, even though a download may still fail
			// afterwards.
			rtn = "已启动安装向导";
		}
		else
		{
			// Set in advance so that if startActivity throws, for instance because the named
			// activity does not exist, this message is the result.
			rtn = "未找到正确的Activity，请检查开户APK是否正确";
			try
			{
				Intent intent = new Intent();
				// NEW_TASK allows a non-activity context to start the activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(new ComponentName(packageName, "com.jalvirex.mobile.account.activitys.HomeActivity"));
				intent.putExtra(KEY_DATA, data);
				context.startActivity(intent);
				rtn = "启动成功";
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return rtn;
	}

	private void showInstallConfirmDialog(final Context context, final String cachePath)
	{
		// The context is cast to Activity, so callers pass an activity; no dialog is shown while
		// it is finishing.
		if(!((Activity) context).isFinishing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("\n点击确认，立即安装开户应用。");
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Makes the cached file readable before the installer opens it.
					BaseHelper.chmod("644", cachePath);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The read grant lets the installer open the content URI; the authority must
					// match a provider declared as this app's package name plus ".fileProvider".
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(cachePath)), "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			});
			builder.setNegativeButton(context.getResources().getString(android.R.string.cancel), null);
			builder.show();
		}
	}

	/**
	 * Compares the name case-insensitively with each installed package; the first match ends the
	 * loop, and no match returns false.
	 */
	private boolean isSpecifiedKHExisted(Context context, String packageName)
	{
		boolean rtn = false;
		PackageManager mPackageManager = context.getPackageManager();
		List<PackageInfo> mInfoList = mPackageManager.getInstalledPackages(0);
		for(int i = 0; i < mInfoList.size(); i++)
		{
			PackageInfo mInfo = mInfoList.get(i);
			if(mInfo.packageName.equalsIgnoreCase(packageName))
			{
				rtn = true;
				break;
			}
		}
		return rtn;
	}

	/**
	 * Copies the asset in 1 KB chunks, creating the target file if needed. It returns true only
	 * when the copy and both closes finish; any IOException, a missing asset included, returns
	 * false.
	 */
	private boolean copyApkFromAssets(Context context, String fileName, String path)
	{
		boolean rtn = false;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try
		{
			inputStream = context.getAssets().open(fileName);
			File file = new File(path);
			if(!file.exists())
			{
				file.createNewFile();
			}
			fileOutputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int byteCount = 0;
			while((byteCount = inputStream.read(buffer)) > 0)
			{
				fileOutputStream.write(buffer, 0, byteCount);
			}
			fileOutputStream.close();
			inputStream.close();
			rtn = true;
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closes the streams again, ignoring errors, so they are released on the failure path
			// as well.
			try
			{
				if(fileOutputStream != null)
				{
					fileOutputStream.close();
				}
			}
			catch(IOException e)
			{
			}
			try
			{
				if(inputStream != null)
				{
					inputStream.close();
				}
			}
			catch(IOException e)
			{
			}
		}
		return rtn;
	}

	private void dismissProgress()
	{
		// The dialog is null when the local-copy path was taken, and errors from dismiss are
		// caught so they do not propagate into the handler.
		if(mDownLoadProgress != null)
		{
			try
			{
				mDownLoadProgress.dismiss();
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}

}
