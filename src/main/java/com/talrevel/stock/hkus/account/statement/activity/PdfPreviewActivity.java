/*
 * Shows a statement PDF inside a web viewer page and can hand the same PDF to an outside app.
 * createActivity asks for storage permissions, then starts this activity with the id, the title
 * and an optional download URL. setUrl reads these, builds a download URL from the id and the user
 * token if none was given, and loads the viewer page. The title-bar button calls openOtherWay: the
 * first call downloads the file on a background thread into a private cache, and handler then
 * opens it on the main thread. Later calls open the stored filePath directly.
 */
package com.talrevel.stock.hkus.account.statement.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.ServerHost;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.LogUtil;
import com.yanzhenjie.permission.Action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 根据接口返回PDF的URL，从网络进行下载，预览PDF信息
 */
public class PdfPreviewActivity extends WebActivity {

    private static final String TAG = "PdfPreviewActivity";

    private static final String EXTRA_PDF_ID = "pdf_id";
    private static final String EXTRA_PDF_TITLE = "pdf_title";
    private static final String EXTRA_PDF_DOWNLOAD_URL = "pdf_download_url";
    private String pdfId;
    private String pdfTitle;
    private String downloadUrl;

    /**
     * filePath stays empty until a file is ready, and openOtherWay uses that to choose between
     * downloading and opening. targetFile is shared by the download thread and handler.
     */
    private String filePath;
    private File targetFile;

    /**
     * handler acts only on the done and failed codes; progress messages reach it but change
     * nothing.
     */
    private final int MSG_DOWNLOAD_DONE = 1, MSG_PROGRESS = 2, MSG_DOWNLOAD_FAILED = 3;

    /**
     * The first slot takes the encoded download URL, the second the title.
     */
    private String pdfViewerUrlFormat = "https://h5.stockapp.example/course-public/2020Y_dev/pdf-toujiao/index.html?file=%s&title=%s";

    /**
     * Without a download URL, setUrl builds one from pdfId.
     */
    public static void createActivity(Context context, String pdfId, String pdfTitle) {
        createActivity(context, pdfId, pdfTitle, null);
    }

    /**
     * The download URL extra is added only when non-empty, so setUrl falls back to the id-based
     * URL otherwise. Denied permissions only show a toast and start nothing.
     */
    public static void createActivity(final Context context, final String pdfId, final String pdfTitle, final String downloadUrl) {
        com.yanzhenjie.permission.AndPermission.with(context).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent(context, PdfPreviewActivity.class);
                        intent.putExtra(EXTRA_PDF_ID, pdfId);
                        intent.putExtra(EXTRA_PDF_TITLE, pdfTitle);
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            intent.putExtra(EXTRA_PDF_DOWNLOAD_URL, downloadUrl);
                        }
                        context.startActivity(intent);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastTool.showToast("权限申请失败");
                    }
                }).start();
    }

    /**
     * Turns on pinch zoom with the on-screen zoom buttons hidden, and a wide viewport so the
     * viewer page can be zoomed out to the page width.
     */
    @Override
    protected void initWebView() {
        super.initWebView();
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {

        // The right title button is reused as the open-outside button.
        TextView btnOther = findViewById(R.id.titleRightBtn);
        btnOther.setText("外部打开");
        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOtherWay();
            }
        });
        btnOther.setTextSize(12);
        btnOther.setVisibility(View.VISIBLE);

        // The literal string "null" is treated like a missing title.
        titleNameView.setText(!TextUtils.isEmpty(pdfTitle) && !"null".equals(pdfTitle) ? pdfTitle : "");
    }

    /**
     * 打开pdf文件
     */
    private void openFile(String filePath) {
        // Setting filePath first makes the following openOtherWay call open the file instead of
        // downloading again.
        this.filePath = filePath;
        openOtherWay();
    }

    /**
     * 从网络下载pdf，并打开
     */
    private void downloadAndOpen(String url) {
        // Caches the file as <pdfId>.pdf under the app's private pdf folder. A non-empty file
        // already there is reused without downloading again.
        this.showLoadingDialog();
        String appDirPath = getFilesDir().toString() + "/com.hyhk.stock/";
        File appDir = new File(appDirPath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File pdfDir = new File(appDirPath, "pdf");
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }
        // Named only by pdfId, so the same statement id always maps to the same cached file.
        String fileName = this.pdfId + ".pdf";
        File target = new File(pdfDir, fileName);
        try {
            // Creates an empty file if none exists, so the length check below is what decides
            // whether to download. A failure here is only printed.
            target.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String targetPath = target.getPath();
        if (target.exists() && target.length() > 0) {//文件已存在
            hideLoading();
            openFile(targetPath);
        } else {//下载
            // Set before the thread starts, because DownloadTask writes to it and handler opens
            // it.
            targetFile = target;
            Thread downloadTask = new Thread(new DownloadTask());
            downloadTask.start();
        }
    }

    /**
     * @param fileName 要获取后缀的文件名称
     * @return 后缀
     */
    private String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int index = fileName.lastIndexOf('.');
        if (index > -1) {
            return fileName.substring(index + 1);
        }
        return "";
    }

    /**
     * Resolves path through ServerHost, connects with a 10-second connect and 20-second read
     * timeout, and treats a 404 as failure. It writes the body to updateFile and returns the
     * number of bytes written. Any error is rethrown as a bare Exception after the connection and
     * streams are closed.
     */
    public long downloadFile(String path, File updateFile) throws Exception {
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        long fileSize = 0;
        long totalBytesRead = 0;
        try {
            URL url = new URL(ServerHost.resolve(path));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "PacificHttpClient");
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            fileSize = connection.getContentLength();
            if (connection.getResponseCode() == 404)
                throw new Exception("conection net 404！");

            is = connection.getInputStream();
            fos = new FileOutputStream(updateFile);
            byte[] buffer = new byte[1024];
            int length = -1;
            int progress = 0;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
                totalBytesRead += length;
                // 首次或进度比上次通知超出1%以上时发送进度
                if (progress == 0 || (int) ((totalBytesRead * 100) / fileSize) - 1 > progress) {
                    progress++;
                    Message message = handler.obtainMessage();
                    message.what = MSG_PROGRESS;
                    message.arg1 = progress;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            throw new Exception();
        } finally {
            LogUtil.debug("close PDF IO");
            if (connection != null)
                connection.disconnect();
            if (is != null)
                is.close();
            if (fos != null)
                fos.close();
        }
        return totalBytesRead;
    }

    /**
     * Runs downloadFile on its own thread and reports back only through handler. The Message is
     * taken when the task is built on the main thread.
     */
    class DownloadTask implements Runnable {

        Message message = handler.obtainMessage();

        @Override
        public void run() {
            try {
                long downloadSize = downloadFile(downloadUrl, targetFile);
                if (downloadSize > 0) {
                    message.what = MSG_DOWNLOAD_DONE;
                    handler.sendMessage(message);
                } else {
                    message.what = MSG_DOWNLOAD_FAILED;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                // The partial file is deleted so the next attempt does not find a non-empty cached
                // file and open it. A zero-byte result keeps the empty file, which the length
                // check will download again.
                targetFile.delete();
                message.what = MSG_DOWNLOAD_FAILED;
                handler.sendMessage(message);
            }

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_DONE:
                    hideLoading();
                    openFile(targetFile.getPath());
                    break;
                case MSG_DOWNLOAD_FAILED:
                    ToastTool.showToast("下载失败");
                    hideLoading();
                    break;
            }
        }
    };

    /**
     * With no file yet this starts the download and returns; after the download, openFile calls
     * back here with filePath set. Any exception, such as no app able to open PDFs, is dropped
     * silently.
     */
    public void openOtherWay() {
        try {
            if (TextUtils.isEmpty(filePath)) {
                downloadAndOpen(downloadUrl);
                return;
            }
            File pdfFile = new File(filePath);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
            pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The file is private to the app, so it is handed on through the FileProvider on every
            // version.
            pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // The authority is the package name plus ".fileProvider", which must match the
            // FileProvider authority the app declares.
            Uri uriForFile = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", pdfFile);
            pdfIntent.setDataAndType(uriForFile, "application/pdf");
            startActivity(pdfIntent);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void setUrl() {
        // Extras are read here rather than in onCreate.
        if (getIntent() != null) {
            pdfId = getIntent().getStringExtra(EXTRA_PDF_ID);
            pdfTitle = getIntent().getStringExtra(EXTRA_PDF_TITLE);
            downloadUrl = getIntent().getStringExtra(EXTRA_PDF_DOWNLOAD_URL);
        }
        // Without a download URL one is built from pdfId and the user token, or a device value
        // when no user is signed in.
        if (TextUtils.isEmpty(downloadUrl)) {
            final StringBuilder url = new StringBuilder();
            url.append("https://pdf.broker.example/openfile.ashx?id=");
            url.append(pdfId);
            url.append("&userToken=");
            url.append(UserSessionManager.getUserTokenOrDevice());
            downloadUrl = url.toString();
        }
        // Uri.encode keeps the download URL's own ?, & and = characters inside the viewer's file
        // parameter. A missing title becomes empty instead of the text "null".
        updateUrl(String.format(pdfViewerUrlFormat, Uri.encode(downloadUrl), TextUtils.isEmpty(pdfTitle) ? "" : pdfTitle), 0);
    }
}
