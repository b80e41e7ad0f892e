package com.talrevel.stock.service.basic;

import com.talrevel.stock.network.ServerHost;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version for UpdateSoftDialogActivity. The dialog sets the static fields before
 * startService; progress goes back to it as an "ACTION_UPDATE_SOFT_UI" broadcast with an int
 * "progress" extra (0-99 while loading, 100 when done, -1 on failure or cancel).
 */
public class UpdateSoftService extends Service {

    public static final String ACTION_UPDATE_SOFT_UI = "ACTION_UPDATE_SOFT_UI";

    /** "1" dialog style, "2" bottom style: which prompt started the download. */
    public static String downloadType = "";

    public static String downloadUrl = "";

    /** Set by the dialog when the user closes it; the running download stops at its next read. */
    public static volatile boolean isCancelled;

    private boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running && DownloadUtils.isExternalStorageMounted() && !CommonUtils.isEmpty(downloadUrl)) {
            running = true;
            final String url = downloadUrl;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url);
                    running = false;
                    stopSelf();
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void sendProgress(int progress) {
        Intent intent = new Intent(ACTION_UPDATE_SOFT_UI);
        intent.setPackage(getPackageName());
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }

    private void download(String downloadUrl) {
        File apkFile = DownloadUtils.getApkFile(this);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean done = false;
        try {
            connection = (HttpURLConnection) new URL(ServerHost.resolve(downloadUrl)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            int fileSize = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[4096];
            long loaded = 0;
            int lastProgress = -1;
            int readCount;
            while ((readCount = in.read(buffer)) != -1) {
                if (isCancelled) {
                    break;
                }
                out.write(buffer, 0, readCount);
                loaded += readCount;
                if (fileSize > 0) {
                    int progress = (int) (loaded * 100 / fileSize);
                    if (progress >= 100) progress = 99;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        sendProgress(progress);
                    }
                }
            }
            done = !isCancelled;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            if (connection != null) connection.disconnect();
        }
        if (done) {
            sendProgress(100);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } else {
            apkFile.delete();
            sendProgress(-1);
        }
    }
}
