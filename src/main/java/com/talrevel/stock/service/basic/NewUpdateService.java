/*
 * Downloads an update APK in the background and shows its progress in a custom notification. A
 * start intent or an ACTION_UPDATE broadcast fills the public download fields, and startDownload
 * then prepares the target file and the notification and runs DownloadTask on a new thread.
 * downloadFile streams the file and posts progress messages to handler, which updates the
 * notification on the main thread. The final DONE or FAILED message either launches the installer
 * or shows the result, and then stops the service. The outcome is also written to the shared
 * ApkUpdater.state: 2 while downloading, 3 three seconds after completion, and 0 on failure.
 */
package com.talrevel.stock.service.basic;

import com.talrevel.stock.network.ServerHost;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import android.support.v4.content.FileProvider;
import com.talrevel.stock.tool.ApkUpdater;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NewUpdateService extends Service {

    class DownloadTask implements Runnable {
        /**
         * The message is obtained when the task is built and is reused for whichever outcome gets
         * sent. A download that returns 0 bytes sends nothing, so the notification keeps its last
         * progress and the service is not stopped.
         */
        Message message = handler.obtainMessage();

        @Override
        public void run() {
            // 下载apk
            try {
                long downloadSize = downloadFile(downUrl, apkFile);
                if (downloadSize > 0) {
                    // 下载成功
                    message.what = MSG_DONE;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 下载失败
                message.what = MSG_FAILED;
                handler.sendMessage(message);
            }
        }
    }

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private PendingIntent pendingIntent;
    private Intent intent;
    private final int MSG_DONE = 1;
    private final int MSG_PROGRESS = 2;
    private final int MSG_FAILED = 3;
    /**
     * Because the ID is fixed, every notify and cancel call addresses the same notification, and
     * each progress update replaces the previous one instead of stacking.
     */
    private int notificationId = 123456789;
    /**
     * These fields are set from the start intent or broadcast extras before startDownload runs.
     * downTitle prefixes the progress and ticker text, and a downUrl for which CommonUtils.isNull
     * is true ends startDownload early.
     */
    public String downTitle = "";
    public String downTitleInfo = "";
    public String downUrl = "";
    /**
     * If CommonUtils.isNull is false for packageName, a finished download launches the installer
     * at once; otherwise the notification becomes a tap-to-install entry.
     */
    public String packageName = "";
    public String apkName = "";
    public int smallIconRes;
    /**
     * Shared by startDownload, the download thread and the handler; it is assigned before the
     * thread starts.
     */
    private File apkFile;

    // 通知栏视图
    private RemoteViews remoteViews;

    /**
     * 安装下载的apk
     */
    private void installApk() {
        try {
            // The APK is exposed as a content URI through the FileProvider authority.
            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read it, and NEW_TASK is required
            // because the launch goes through the application context.
            Uri uri = FileProvider.getUriForFile(getBaseContext(), "com.talrevel.stock.fileProvider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.getApplication().startActivity(intent);
            // The progress notification is removed only if the installer launch returns without
            // throwing.
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the launch succeeded, so ApkUpdater.state becomes 3 three
            // seconds later in both cases. This Handler uses the main thread because installApk is
            // called from handleMessage.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ApkUpdater.state = 3;
                }
            }, 3000);

        }

    }

    public long downloadFile(String fileUrl, File fileTarget) throws Exception {
        int BUFFER_SIZE = 1024;
        long totalReadLen = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // The given URL goes through ServerHost.resolve before the connection opens.
            // Connecting times out after 10 seconds and reading after 20.
            URL url = new URL(ServerHost.resolve(fileUrl));
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent",
                    "PacificHttpClient");
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);

            // A content length of 0 makes the percent division below throw, and the download ends
            // as a failure. If the server sends no length, the value is -1, newpercent goes
            // negative, and only the first 10% update is posted.
            int updateTotalSize = httpConnection.getContentLength();

            // Only 404 is checked here. Other error statuses make getInputStream throw, which
            // reaches the same catch.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("conection net 404！");
            }

            is = httpConnection.getInputStream();
            fos = new FileOutputStream(fileTarget);
            byte[] buffer = new byte[BUFFER_SIZE];
            int readLen = 0;
            int percent = 0;
            // 读取大文件
            while ((readLen = is.read(buffer)) != -1) {
                // Each read returns up to 1024 bytes; the chunk is appended to the file and its
                // length is added to the total that is returned.
                fos.write(buffer, 0, readLen);
                totalReadLen += readLen;

                // The first chunk always posts 10%. After that, percent rises by exactly 10 each
                // time the real value exceeds it by more than 10. For a 100000-byte file, 21000
                // bytes read gives newpercent 21, and 21 minus 10 is 11, so 20% is posted. The
                // posted value trails the real one and stops at 90, because 100 minus 90 is not
                // more than 10.
                int newpercent = (int) (totalReadLen * 100 / updateTotalSize);
                if (percent == 0 || newpercent - percent > 10) {
                    percent += 10;
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_PROGRESS;
                    msg.arg1 = percent;
                    handler.sendMessage(msg);
                }

            }

        } catch (Exception e) {
            // Every failure, the 404 included, is rethrown as a plain Exception, which
            // DownloadTask turns into MSG_FAILED.
            throw new Exception();
        } finally {
            // Cleanup runs on both success and failure; if a close call throws here, that
            // exception also leaves downloadFile.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return totalReadLen;
    }

    /**
     * The no-argument constructor runs while the service object is being created on the main
     * thread, so the handler uses the main Looper. The download thread only posts messages, and
     * all notification changes happen here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_PROGRESS:// 下载进度
                    // Each progress message redraws the text, bar and percent label from arg1 and
                    // posts the notification again under the same ID.
                    remoteViews.setTextViewText(R.id.updateInfo, downTitle + "下载中");
                    remoteViews.setProgressBar(R.id.updateProBar, 100, message.arg1, false);
                    remoteViews.setTextViewText(R.id.updateProValue, message.arg1 + "%");
                    notificationBuilder.setContent(remoteViews);
                    notificationManager.notify(notificationId,
                            notificationBuilder.build());
                    ApkUpdater.state = 2;
                    break;
                case MSG_DONE:// 下载完成
                    // With a package name the installer starts at once. Without one, the
                    // notification gets a content intent that opens the APK's file URI for
                    // installation.
                    if (!CommonUtils.isNull(packageName)) {
                        installApk();
                    } else {
                        Uri contentUri = Uri.fromFile(apkFile);
                        // 构造显示由 URI 指定的数据的 Intent。
                        Intent pendingintent = new Intent(Intent.ACTION_VIEW);
                        pendingintent.setDataAndType(contentUri,
                                "application/vnd.android.package-archive");
                        pendingIntent = PendingIntent.getActivity(NewUpdateService.this, 0,
                                pendingintent, 0);
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setTicker(downTitle + "下载完成");
                        notificationBuilder.setSmallIcon(smallIconRes);
                        notificationBuilder.build().flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
                        remoteViews.setTextViewText(R.id.updateInfo, "下载成功,点击安装。");
                        remoteViews.setProgressBar(R.id.updateProBar, 100, 100, false);
                        remoteViews.setTextViewText(R.id.updateProValue, "100%");
                        // The progress widgets and loading layout are hidden and only the finish
                        // text stays visible, so the 100% values set just above are never shown.
                        remoteViews.setViewVisibility(R.id.updateInfo, View.GONE);
                        remoteViews.setViewVisibility(R.id.updateProBar, View.GONE);
                        remoteViews.setViewVisibility(R.id.updateProValue, View.GONE);
                        remoteViews.setViewVisibility(R.id.loadingLayout, View.GONE);
                        remoteViews.setViewVisibility(R.id.updateFinishInfo, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.updateFinishInfo, "下载成功,点击安装。");
                        notificationBuilder.setContent(remoteViews);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                ApkUpdater.state = 3;
                            }
                        }, 3000);
                    }

                    // stopService receives the intent built in startDownload. This is the last
                    // step for DONE, FAILED and any unknown message.
                    stopService(intent);
                    break;
                case MSG_FAILED:// 下载失败
                    // On failure, the finish text replaces the progress views, and the ticker and
                    // ApkUpdater.state (set to 0) record the failure.
                    remoteViews.setViewVisibility(R.id.updateInfo, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateProBar, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateProValue, View.GONE);
                    remoteViews.setViewVisibility(R.id.loadingLayout, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateFinishInfo, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.updateFinishInfo, "下载失败");
                    notificationBuilder.setTicker(downTitle + "下载失败");
                    notificationBuilder.setSmallIcon(smallIconRes);
                    notificationBuilder.build().flags = Notification.FLAG_AUTO_CANCEL;
                    notificationBuilder.setContent(remoteViews);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    ApkUpdater.state = 0;
                    stopService(intent);
                    break;
                default:
                    stopService(intent);
                    break;
            }
        }
    };

    /**
     * 启动下载
     */
    private void startDownload() {
        // If no external storage is mounted or there is no download URL, the method returns with
        // no notification, no thread and no change to ApkUpdater.state.
        try {
            // 没有SD卡时下载不了
            if (!DownloadUtils.isExternalStorageMounted()) {
                return;
            } else {

                if (CommonUtils.isNull(downUrl)) {
                    return;
                }

                // Any existing file with this name is deleted first. The result of delete is not
                // checked, and FileOutputStream later overwrites the file in any case.
                apkFile = DownloadUtils.getApkFileByName(this, apkName);

                // 删除已存在的apk文件
                if (apkFile.exists()) {
                    try {
                        apkFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 创建通知栏
                notificationManager = (NotificationManager) this
                        .getSystemService(NOTIFICATION_SERVICE);
                // Notification setup must finish before the thread starts, because the handler
                // uses notificationBuilder, remoteViews and notificationManager on the first
                // progress message.
                notificationBuilder = new NotificationCompat.Builder(MyApplication.instance);
                notificationBuilder.setTicker(downTitleInfo);
                notificationBuilder.setSmallIcon(smallIconRes);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(MyApplication.instance.getResources(), smallIconRes));
                notificationBuilder.setWhen(System.currentTimeMillis());// 设置该通知发生的时间
                notificationBuilder.setAutoCancel(false);

                // 定制的通知布局
                remoteViews = new RemoteViews(getPackageName(),
                        R.layout.updatenotification);
                remoteViews.setImageViewResource(R.id.logoImg, smallIconRes);
                remoteViews.setProgressBar(R.id.updateProBar, 100, 0, false);

                notificationBuilder.setContent(remoteViews);

                // While the download runs, tapping the notification opens MainActivity. The DONE
                // branch without a package name replaces this with an install intent.
                intent = new Intent(this, MainActivity.class);
                pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                notificationBuilder.setContentIntent(pendingIntent);

                notificationManager.notify(notificationId,
                        notificationBuilder.build());

                // 启动下载线程
                new Thread(new DownloadTask()).start();
            }
        } catch (Exception e) {
            // Any exception during setup, such as from the file or notification calls, sets
            // ApkUpdater.state to 0.
            e.printStackTrace();
            ApkUpdater.state = 0;
        }
    }

    @Override
    public IBinder onBind(Intent bindIntent) {
        // LocalBinder returns the service instance itself, so bound clients in the same process
        // can read and set its public fields directly.
        return binder;
    }

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public NewUpdateService getService() {
            return NewUpdateService.this;
        }
    }

    UpdateReceiver updateReceiver;

    @Override
    public void onCreate() {
        // The receiver is created and registered before super.onCreate, so an ACTION_UPDATE
        // broadcast can start a download while the service runs, with no new start command.
        updateReceiver = new UpdateReceiver();
        registerUpdateReceiver();
        super.onCreate();
    }

    /**
     * 监听广播
     */
    public void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE");
        // From API 33 the registration passes RECEIVER_NOT_EXPORTED, so other apps' broadcasts do
        // not reach the receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(updateReceiver, filter);
        }
    }

    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the same extras as onStartCommand; a missing drawableID leaves smallIconRes at
            // 0.
            String action = intent.getAction();
            if (action.equals("ACTION_UPDATE")) {
                downTitle = intent.getStringExtra("downTitle");
                downTitleInfo = intent.getStringExtra("downTitleInfo");
                downUrl = intent.getStringExtra("downUrl");
                packageName = intent.getStringExtra("packageName");
                apkName = intent.getStringExtra("apkName");
                smallIconRes = intent.getIntExtra("drawableID", 0);
                startDownload();
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service; in that case nothing is
        // read and no download starts.
        if (intent != null) {
            downTitle = intent.getStringExtra("downTitle");
            downTitleInfo = intent.getStringExtra("downTitleInfo");
            downUrl = intent.getStringExtra("downUrl");
            packageName = intent.getStringExtra("packageName");
            apkName = intent.getStringExtra("apkName");
            smallIconRes = intent.getIntExtra("drawableID", 0);
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
