/*
 * Static helpers for downloads and files: building paths on external or app storage, checking and
 * deleting files, fetching a URL into a file, and opening or installing the result through
 * Intents. downloadPdf is the main path. It reuses a non-empty cached file in the pdf folder;
 * otherwise it downloads through downloadFile into a .tmp file, renames it into place, opens it,
 * and reports progress to a Handler as what=4 messages. The public static downloading flag is
 * state shared with callers and is read by downloadPdf after a download. Network methods run
 * synchronously, so callers must stay off the main thread.
 */
package com.talrevel.stock.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talrevel.stock.tool.CommonUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {
	public static boolean isExternalUrl(String url){
		// Only URLs that contain that host string count as internal; url must be non-null, or
		// contains throws.
		if (url.contains("i1.stockapp.example")) {
			return false;
		}else {
			return true;
		}
	}
	public static String getFileNameFromUrl(String url) {
		if(TextUtils.isEmpty(url)){
			return "";
		}
		int start = url.lastIndexOf("/") + 1;
		return url.substring(start);
	}
	public static boolean isExternalStorageMounted() {
		boolean mounted;
		try {
			mounted = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			mounted = false;
		}
		return mounted;
	}

	public static void deleteImageFile(Context context,String url) {
		File file = new File(url);
		ContentResolver cr = context.getContentResolver();  
		// Removes the MediaStore image row whose DATA column equals the path before deleting the
		// file itself, so the media index drops the entry too.
		cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA+"=?", new String[]{url});
		file.delete();
	}

	public static void deleteFile(String url){
		if(fileExists(url)){
			File file = new File(url);
			file.delete();
		}
	}

	public static boolean fileExists(String url){
		File file =new File(url);
		if (!file.exists()) {
			return false;
		}
		return true;
	}
    /** Asks the media scanner to index the file at path, so galleries show it. */
    public static void refreshMediaFile(Context context, String path) {
        if (context == null || path == null) return;
        android.media.MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static File getApkFile(Context context){
		return new File(Environment.getExternalStorageDirectory().toString(),"stockapp.apk");
    }

    public static File getApkFileByName(Context context,String apkName){
		if (CommonUtils.isEmpty(apkName)) {
			// When CommonUtils.isEmpty accepts the name, a fixed default file name in the storage
			// root is used instead.
			apkName="stockappapk.apk";
		}
		return new File(Environment.getExternalStorageDirectory().toString(),apkName);
    }
    
    public static File getPicFile(Context context){
		// Kept in app-private internal storage, unlike the APK files, which sit in the external
		// storage root.
		return new File(context.getFilesDir(),"pic.jpg");
    }
    
	public static void installApk(Context context,
    		File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

	public static boolean isDownloadComplete(String url,String appSearPath){
		boolean isDownloadSuccess = false;
		try {
			String appSearRealPath = Environment.getExternalStorageDirectory().toString()
					+ "/com.talrevel.stock/";
			File pdfFile = new File(appSearRealPath, appSearPath);
			// mkdir creates only the last path level, so the com.talrevel.stock folder must
			// already exist for this directory to be made.
			pdfFile.mkdir();
			StringBuffer sb = new StringBuffer(url);
			String fileName = sb.substring( sb.lastIndexOf("/")+1 , sb.length()).toString();
			File cacheFile = new File(pdfFile, fileName);

			try {
				// createNewFile makes an empty file when none exists, so the exists() check below
				// passes and the result rests on the length comparison.
				cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int contentLength = DownloadUtils.getContentLength(url);
			// A file is complete when its size reaches the server's Content-Length: 2048 bytes on
			// disk against 2048 reported returns true. An unknown length of -1 returns false, and
			// a failed lookup returns the 100000000 default, which smaller files do not reach.
			if(contentLength >= 0 && cacheFile.exists() && cacheFile.length() >= contentLength){
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return isDownloadSuccess;
	}

	public static void downloadPdf(String appSearPath,String fileName,String url,final Context context,final Handler mHandler)
	{
		try {
			String appSearRealPath = Environment.getExternalStorageDirectory().toString()
																											+ File.separator
																											+ "pdf";
			File pdfFile = new File(appSearRealPath);
			pdfFile.mkdir();
			File cacheFile = new File(pdfFile, fileName);

			boolean isDownloadSuccess = true;
			try {
				// createNewFile leaves an empty placeholder, so length 0 means not yet downloaded,
				// while any non-empty file is opened without contacting the server.
				isDownloadSuccess = cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(cacheFile.exists() && cacheFile.length() > 0){
				openPdf(context,cacheFile.getPath());
				return;
			}
			Message msg = new Message();
			msg.what = 4;
			msg.obj = "下载开始";
			mHandler.sendMessage(msg);
			// Set to true before each download; if it is false when the download ends, the file is
			// kept but not opened.
			downloading = true;
			File tmpFile = new File(pdfFile, fileName + ".tmp");
			// Data goes into a .tmp file and is renamed only on success, so a failed or partial
			// download never leaves a non-empty file under the final name for the cache check
			// above to open.
			isDownloadSuccess = downloadFile(url,tmpFile) && tmpFile.renameTo(cacheFile);
			if (isDownloadSuccess) {
				if (downloading) {
					openPdf(context,cacheFile.getPath());
				}
				msg = new Message();
				msg.what = 4;
				msg.obj = "下载完成";
				mHandler.sendMessage(msg);
			}else {
				msg = new Message();
				msg.what = 4;
				msg.obj = "下载失败";
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// An exception here is only printed; no failure message reaches the Handler.
			e.printStackTrace();
		}
	}
	
	public static void openPdf(Context context,String path)
	{
		File file = new File(path);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The URI comes from AndPermission, and the read-grant flag lets the receiving PDF viewer
		// open it.
		intent.setDataAndType(AndPermission.getFileUri(context, file), "application/pdf");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
	
	public static int getContentLength(String downloadUrl) throws Exception {
		HttpURLConnection huc = null;
		// This default is returned unchanged when opening or querying the connection throws;
		// HttpURLConnection itself returns -1 when the length is unknown.
		int length = 100000000;
		try {
			URL respUrl = new URL(downloadUrl);
			huc = (HttpURLConnection)respUrl.openConnection();
			huc.setRequestProperty ("User-Agent", "PacificHttpClient");
			huc.setConnectTimeout(10000);
			huc.setReadTimeout(20000);
			// Calling getContentLength opens the connection and reads the response headers; the
			// body is not read before disconnect.
			length = huc.getContentLength();
		} catch (Exception e) {
			// 获取失败时返回默认长度
		} finally {
			LogUtil.d("get PDF Total");
			if (huc != null) {
				huc.disconnect();
			}
		}
		return length;
	}
	
	public static boolean downloadFile(String downURL, File saveFile) {
		int BUFFER_SIZE = 1024;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// The output file is opened, and so truncated, before the request, so a failed request
			// still leaves an empty saveFile.
			fos = new FileOutputStream(saveFile);
			OkHttpClient okHttpClient = new OkHttpClient();
			Request request = new Request.Builder()
                    .url(downURL)
                    .build();
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				is = response.body().byteStream();
				byte[] buf = new byte[BUFFER_SIZE];
				int size = 0;
				// Copies the body in 1024-byte chunks until read returns -1.
				while ((size = is.read(buf)) > 0) {
					fos.write(buf, 0, size);
				}
			} else {
				response.close();
				return false;
			}
			// true means a 2xx response whose body was copied without an exception; any thrown
			// error falls through to return false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("###.#");
        String fileSizeString = "";
        float fileFloatS = 0;
        // Each step divides by 1024 only while the value exceeds 1024: 1536 becomes "1.5 KB",
        // exactly 1024 stays "1024 B", and "###.#" keeps at most one decimal.
        if(fileS > 1024){
            fileFloatS = fileS / 1024f;
            if(fileFloatS > 1024){
                fileFloatS = fileFloatS / 1024;
                if(fileFloatS > 1024){
                    fileFloatS = fileFloatS / 1024;
                    fileSizeString = df.format(fileFloatS) + " GB";
                }else{
                    fileSizeString = df.format(fileFloatS) + " MB";
                }
            }else{
                fileSizeString = df.format(fileFloatS) + " KB";
            }
        }else{
            fileFloatS = fileS;
            fileSizeString = df.format(fileFloatS) + " B";
        }
        return  String.valueOf( fileSizeString);
    }
	
	/**
	 * Read by downloadPdf after a download to decide whether to open the file; starts as true.
	 */
	public static boolean downloading = true;
}
