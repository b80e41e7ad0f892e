/*
 * Opens a target app through a custom-scheme URI when its package is installed, and otherwise
 * starts a download of its APK. launchOrDownload stores the activity, package name, download URL
 * and launch URI in static fields that every other method reads, so it must run first. Each
 * download request goes through the state value: 0 or 3 starts NewUpdateService and sets state to
 * 1, while 1 or 2 only shows a toast. A second path shows a progress dialog, streams the APK on a
 * background thread and, on completion, opens the package installer.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.talrevel.stock.R;
import com.talrevel.stock.service.basic.NewUpdateService;
import com.talrevel.stock.util.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**更新
 * @Description:下载app
 *
 */
public class ApkUpdater {
	/**
	 * Builder for the download prompt, created in showDownloadDialog.
	 */
	static AlertDialog.Builder dialogBuilder ;
	static String packageName = "";
	static String scheme = "";
	static Activity activity;
	/**
	 * Byte count from the response header for the current download; it is the denominator of the
	 * progress percentage.
	 */
	static long contentLength;
	static String launchUri = "";
	/**
	 * Read by handleDownloadState: 0 and 3 allow a new download, and 1 and 2 count as in progress.
	 * This class itself only assigns 0 and 1; being public, other code can set it.
	 */
	public static int state = 0;
	/**
	 * File name that installApk looks for in the external storage root; startDownloadThread
	 * replaces it with the name of the file it actually writes.
	 */
	static String apkName = "SJKHToolPlugin.apk";
	static String downloadUrl="";
	/**
	 * Shared between the UI and the download thread; dismissing it makes the copy loop stop.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Called by the download button of the prompt; all decisions happen in handleDownloadState.
	 */
	static void requestDownload(){
		handleDownloadState();
	}

	/**
	 * 检测应用是否安装
	 *
	 * @return
	 */
	private static boolean isTargetAppInstalled(){
		// A null or empty package name counts as not installed, so launchOrDownload falls through
		// to the download path.
		if(packageName==null||"".equals(packageName)){
			return false;
		}
		// getApplicationInfo throws NameNotFoundException when no package has that name, and this
		// is mapped to false.
		try {
            activity.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
	} 


	/**
	 * Copies urlStr into saveFile in 1 KB chunks and reports progress on progressDialog, which
	 * must already exist. It cancels the dialog and starts the installer only when the stream is
	 * read to the end while the dialog is still showing. Any failure is rethrown as an Exception
	 * after the finally block has closed the connection and streams.
	 */
	private static void downloadFile(String urlStr, File saveFile) throws Exception{

		HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            // 设置超时间为10秒
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);
			contentLength = conn.getContentLength();
            // Only a 404 is rejected here; other HTTP error codes surface when getInputStream
            // throws.
            if (conn.getResponseCode() == 404) {
                throw new Exception("conection net 404！");
            }
            inputStream = conn.getInputStream();
            fos = new FileOutputStream(saveFile);
            byte[] buf = new byte[1024];
            int len = 0;
            int total = 0;

            while ((len = inputStream.read(buf)) != -1) {
                // If the user dismisses the dialog, the loop ends early and leaves a partial file;
                // the check at the end then skips the install.
                if(!progressDialog.isShowing()){
                    break;
                }
                fos.write(buf, 0, len);
                // 计算读取百分比
                total += len;
                // Example: total 512000 of contentLength 1024000 gives 512000*100/1024000 = 50 on
                // a 0–100 scale.
                progressDialog.setProgress((int) (total * 100 / contentLength));
            }
            fos.flush();
            // The dialog is still showing only when the loop reached end of stream, so this branch
            // is the completed-download path.
            if(progressDialog.isShowing()){
				progressDialog.cancel();
                installApk();

            }
        } catch (Exception e) {
            throw new Exception();
        } finally {
            // This cleanup runs after both success and failure; an exception thrown by close here
            // propagates out of finally.
            if (conn != null) {
                conn.disconnect();
            }

            if (inputStream != null) {
                inputStream.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Any state outside 0–3 falls through the switch and does nothing.
     */
    private static void handleDownloadState() {

        switch (state) {

            case 0:
            case 3:
                ToastTool.showToast("开始下载");
                startUpdateService();
                break;
            case 1:
            case 2:
                ToastTool.showToast("下载中,请稍后");
                break;
        }
    }

	private static void startUpdateService(){
		// With no URL, the state is reset to 0 so a later request can start again.
		if (CommonUtils.isEmpty(downloadUrl)) {
            state = 0;
            return;
        }
        // Set before the service starts, so repeated taps only show the in-progress toast.
        state = 1;
        // The service receives a title, a message, the URL, the package name, a fixed APK file
        // name and a logo drawable as extras.
        Intent i = new Intent();
        i.setClass(activity, NewUpdateService.class);
        i.putExtra("downTitle", "股票牛");
        i.putExtra("downTitleInfo", "股票牛开始下载");
        i.putExtra("downUrl", downloadUrl);
        i.putExtra("packageName", packageName);
		i.putExtra("apkName", "gupiaoniu.apk");
		i.putExtra("drawableID", R.drawable.gupiaoniu_logo);
        activity.startService(i);
	}
	/**
	 * The positive button builds a fresh cancelable horizontal progress dialog with a maximum of
	 * 100 and then calls requestDownload; the negative button only closes the prompt.
	 */
	private static void showDownloadDialog(){

		dialogBuilder =new AlertDialog.Builder(activity).setTitle("下载应用").setMessage("未检测到手机安装股票牛,是否下载").setPositiveButton("下载",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								progressDialog = new ProgressDialog(activity);
								progressDialog.setTitle("正在下载");
								progressDialog.setMessage("请稍后...");
								progressDialog.setCancelable(true);
								progressDialog.setMax(100);
								progressDialog.setProgressStyle(
										ProgressDialog.STYLE_HORIZONTAL);
								// Touching outside the dialog does not close it, but the back key
								// still cancels it because setCancelable(true) is set.
								progressDialog.setCanceledOnTouchOutside(false);
								ApkUpdater.requestDownload();
							};
						}).setNegativeButton("暂不下载",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
		dialogBuilder.create().show();
	}

	/**
	 * APP是否已安装，已安装则打开，未安装则进行下载安装
	 *
	 * @param launchActivity
	 *            打开APP的Activity
	 * @param _downloadUrl
	 *            APK下载安装地址
	 * @param channel
	 *            渠道号
	 * @param mobileNo
	 *            手机号
	 * @param _packageName
	 *            包名
	 */
		public static void launchOrDownload(Activity launchActivity,String _downloadUrl,String channel,String mobileNo,String _packageName,String _scheme) {
		// Stored statically so that later callbacks, such as the dialog buttons, the download
		// thread and installApk, can use them after this method returns.
		packageName = _packageName;
		scheme = _scheme;
		activity = launchActivity;
		downloadUrl =_downloadUrl ;
		launchUri = new StringBuffer().append(_scheme).append("://")
				.append("channel=").append(channel).append("&")
				.append("mobileNo=").append(mobileNo).toString();

		// If the package is installed, an ACTION_VIEW intent on the launch URI opens it; otherwise
		// the download state decides what happens.
		if(isTargetAppInstalled()){
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(launchUri)));
		}else{
			handleDownloadState();
		}
	}

	/**
	 * Points the installer intent at apkName in the external storage root. FLAG_ACTIVITY_NEW_TASK
	 * lets the installer start as its own task.
	 */
	private static void installApk() {
		if(CommonUtils.isEmpty(apkName))return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), apkName)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

/**
 * The dialog is shown on the calling thread, and the network copy runs on a new Thread so the
 * caller is not blocked.
 */
private static void startDownloadThread(){
	progressDialog.show();
	new Thread() {
		@Override
		public void run() {
			try {
				// With no mounted external storage or no URL, the thread returns without
				// dismissing the dialog.
				if(!DownloadUtils.isExternalStorageMounted()||CommonUtils.isEmpty(downloadUrl)){
					return;
				}
				File apkFile = DownloadUtils.getApkFile(activity);
				// Keeps installApk pointed at this file's name.
				apkName = apkFile.getName();
				// Any earlier copy is removed before downloading again; a failed delete is only
				// logged.
				if (apkFile.exists()) {
					try {
						apkFile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				downloadFile(downloadUrl,
						apkFile);

			} catch (Exception e) {
				// Download errors are only logged here, and the progress dialog is left as it is.
				e.printStackTrace();

			}
		};
	}.start();

}
}
