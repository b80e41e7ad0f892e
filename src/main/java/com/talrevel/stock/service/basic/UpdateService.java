/*
 * Downloads an app update APK in the background and drives one status-bar notification through
 * progress, success and failure. onStartCommand checks storage and the static downloadUrl, clears
 * any old APK, posts the notification and starts a DownloadRunnable thread. That thread calls
 * downloadFile, which streams the file and posts progress messages. It then checks the APK's
 * package name and signatures against the installed app before posting a finish or failure
 * message. The handler applies each message to the shared RemoteViews and re-posts the
 * notification under the same id, so downloadUrl must be set before the service is started.
 */
package com.talrevel.stock.service.basic;

import com.talrevel.stock.network.ServerHost;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {

    /**
     * Target APK file, set in onStartCommand and later read by the download thread and the
     * handler, so it must be assigned before the thread starts.
     */
    private File apkFile;

    private NotificationManager notificationManager;
    /**
     * The builder and RemoteViews are reused for every update; each handler case changes them and
     * re-notifies, so the displayed state builds on earlier calls.
     */
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews remoteViews;
    private PendingIntent pendingIntent;
    private Intent mainIntent;


    private final int MSG_FINISH = 1;
    private final int MSG_PROGRESS = 2;
    private final int MSG_FAILED = 3;
    /**
     * Every notify call uses this id, so each update replaces the same notification entry instead
     * of adding a new one.
     */
    private int notificationId = 12345678;

    private final IBinder binder = new LocalBinder();

    /**
     * Static and read by both onStartCommand and DownloadRunnable; when it is empty,
     * onStartCommand shows nothing and starts no download.
     */
    public static String downloadUrl = "";

    /**
     * Streams the resolved URL into saveFile with a 1 KB buffer and returns the number of bytes
     * written. It runs on the download thread and reports percentages to the handler as
     * MSG_PROGRESS messages. Any failure, including a 404 response, reaches the caller as a new
     * plain Exception with no message or cause.
     */
    public long downloadFile(String downloadUrl, File saveFile) throws Exception {

        int fileSize = 0;
        long downFileSzie = 0;
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;

        try {
            URL url = new URL(ServerHost.resolve(downloadUrl));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "PacificHttpClient");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);

            // Content length is read before the status check; it is the divisor for the percentage
            // computed in the loop.
            fileSize = connection.getContentLength();
            if (connection.getResponseCode() == 404)
                throw new Exception("conection net 404！");

            in = connection.getInputStream();

            out = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1024];

            int readCount = 0;
            int finalValue = 0;
            while ((readCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);
                downFileSzie += readCount;
                // Percentage downloaded so far; for example, 300 of 1000 bytes gives 30.
                int value = (int) (downFileSzie * 100 / fileSize);
                // report progress in steps of 10 percent
                if (finalValue != 0 && value - 10 <= finalValue)
                    continue;
                // The first chunk always reports 10. After that, a step is sent only once value
                // exceeds finalValue + 10, and finalValue rises by just 10 per step. For example,
                // value 21 sends 20 and value 31 sends 30. At 100%, finalValue stops at 90, so the
                // bar shows 100 only through MSG_FINISH.
                finalValue = finalValue + 10;
                final Message message = handler.obtainMessage();
                message.what = MSG_PROGRESS;
                message.arg1 = finalValue;
                handler.sendMessage(message);
            }

            return downFileSzie;

        } catch (Exception e) {
            // Callers, including DownloadRunnable, learn only that the download failed, not why.
            throw new Exception();
        } finally {
            // Cleanup runs on both success and failure; the connection is released before the
            // streams are closed.
            if (connection != null)
                connection.disconnect();
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }

    }

    /**
     * Accepts the downloaded APK only if its package name equals this app's and its set of signing
     * signatures equals the installed app's set. The HashSet comparison ignores order and
     * duplicates. An unparseable archive or missing or empty signature data yields false.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0)
                return false;
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Gives a client bound in the same process direct access to this service instance through the
     * binder returned by onBind.
     */
    public class LocalBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent bindIntent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            // Without mounted external storage or a URL, no notification is shown and no thread
            // starts.
            if (DownloadUtils.isExternalStorageMounted() && !CommonUtils.isEmpty(downloadUrl)) {
                apkFile = DownloadUtils.getApkFile(this);
                // Removes a leftover APK so the new download writes into a fresh file.
                if (apkFile.exists()) {
                    try {
                        apkFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationBuilder = new NotificationCompat.Builder(MyApplication.instance);
                notificationBuilder.setTicker("示例应用新版本升级");
                notificationBuilder.setSmallIcon(R.drawable.status_icon);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(
                        MyApplication.instance.getResources(), R.mipmap.logo));
                notificationBuilder.setWhen(System.currentTimeMillis());
                notificationBuilder.setAutoCancel(false);
                remoteViews = new RemoteViews(getPackageName(), R.layout.updatenotification);
                remoteViews.setImageViewResource(R.id.logoImg, R.drawable.notification_logo);
                // The bar starts at 0 of 100; MSG_PROGRESS messages move it later.
                remoteViews.setProgressBar(R.id.updateProBar, 100, 0, false);
                notificationBuilder.setContent(remoteViews);

                mainIntent = new Intent(this, MainActivity.class);
                // Until the download finishes, tapping the notification opens MainActivity.
                pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationManager.notify(notificationId, notificationBuilder.build());


                // The transfer runs off the main thread, and its results come back only through
                // handler messages.
                Thread thread = new Thread(new DownloadRunnable());
                thread.start();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created on the thread that constructs the service, so messages sent by the download thread
     * are handled on that thread's looper, where the notification is updated.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH:
                    Uri uri = Uri.fromFile(apkFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Replaces the tap action so the notification now opens the downloaded file
                    // with the package-archive MIME type, letting the system installer handle it.
                    pendingIntent = PendingIntent.getActivity(
                            UpdateService.this, 0, intent, 0);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setTicker("示例应用新版本下载完成");
                    notificationBuilder.setSmallIcon(R.drawable.status_icon);

                    Notification notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL;

                    remoteViews.setTextViewText(R.id.updateInfo, "下载成功,点击安装。");
                    remoteViews.setProgressBar(R.id.updateProBar, 100, 100, false);
                    remoteViews.setTextViewText(R.id.updateProValue, "100%");

                    // Hides the progress views and leaves only the finish text visible.
                    remoteViews.setViewVisibility(R.id.updateInfo, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateProBar, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateProValue, View.GONE);
                    remoteViews.setViewVisibility(R.id.loadingLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateFinishInfo, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.updateFinishInfo, "下载成功,点击安装。");


                    notificationBuilder.setContent(remoteViews);
                    notificationManager.notify(notificationId, notificationBuilder.build());

                    stopService(mainIntent);

                    break;
                // arg1 holds the percentage step posted by downloadFile.
                case MSG_PROGRESS:
                    remoteViews.setTextViewText(R.id.updateInfo, "示例应用下载中");
                    remoteViews.setProgressBar(R.id.updateProBar, 100, msg.arg1, false);
                    remoteViews.setTextViewText(R.id.updateProValue, msg.arg1 + "%");
                    notificationBuilder.setContent(remoteViews);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    break;
                // Reached when the download throws or when the downloaded APK fails the package
                // and signature check.
                case MSG_FAILED:
                    remoteViews.setViewVisibility(R.id.updateInfo, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateProBar, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateProValue, View.GONE);
                    remoteViews.setViewVisibility(R.id.loadingLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateFinishInfo, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.updateFinishInfo, "下载失败");

                    notificationBuilder.setTicker("示例应用下载失败");
                    notificationBuilder.setSmallIcon(R.drawable.status_icon);

                    Notification notificationFailde = notificationBuilder.build();
                    notificationFailde.flags = Notification.FLAG_AUTO_CANCEL;

                    notificationBuilder.setContent(remoteViews);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    stopService(mainIntent);
                    break;
                default:
                    stopService(mainIntent);
            }
        }


    };

    class DownloadRunnable implements Runnable {
        /**
         * Obtained when the runnable is constructed and sent at most once per run. If downloadFile
         * returns 0 bytes, no message is sent and the notification stays in its progress state.
         */
        Message message = handler.obtainMessage();

        public void run() {
            try {

                // Blocks this thread for the whole transfer.
                long downloadSize = downloadFile(downloadUrl, apkFile);
                if (downloadSize > 0) {
                    if (isSignedLikeThisApp(apkFile)) {
                        message.what = MSG_FINISH;
                    } else {
                        // A rejected APK is deleted so it is not left on storage.
                        apkFile.delete();
                        message.what = MSG_FAILED;
                    }
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = MSG_FAILED;
                handler.sendMessage(message);
            }
        }
    }

}
