/*
 * Shows a progress dialog that fetches a PDF from fileUrl into a pdf folder on external storage
 * and then opens it. The full constructor sizes the window and then calls initDialog, which
 * inflates the layout, wires the close button and starts the fetch, so the work begins as soon as
 * the dialog is built. A local copy whose size is at least the server's reported length is opened
 * directly; otherwise DownloadTask runs downloadFile on a new thread. The worker reaches the UI
 * only through handler messages, and the shared cancelled flag, set when the dialog is cancelled,
 * makes the copy loop stop with -4.
 */
package com.talrevel.stock.ui.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.DownloadUtils;
import com.talrevel.stock.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @descrip   下载PDF文件并打开
 */
public class DownPDFDialog extends Dialog {

    View progressContainer;
    TextView progressText;
    View progressBar;
    ImageView closeImg;
    String fileUrl;
    String fileName;
    private Context context;//上下文
    private int dialogWidth;
    String savePath;
    File saveFile;
    boolean cancelled;
    /**
     * Codes for messages sent to handler: DownloadTask sends COMPLETE, CANCELLED or FAILED at most
     * once per run, while downloadFile sends PROGRESS repeatedly.
     */
    private final int MSG_COMPLETE = 1;
    private final int MSG_PROGRESS = 2;
    private final int MSG_FAILED = 3;
    private final int MSG_CANCELLED = 4;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            switch (msg.what) {
                // Notifies the listener before opening the saved file; cancel() then closes the
                // dialog, and the resulting onCancel sets cancelled after the copy loop has
                // already ended.
                case MSG_COMPLETE: {
                    if (successListener != null) {
                        successListener.onSuccess();
                    }
                    long after = System.currentTimeMillis();
                    DownloadUtils.openPdf(context, savePath);
                    cancel();
                    break;
                }
                case MSG_PROGRESS: {
                    updateProgressBar(msg.arg1);
                    break;
                }
                // Shows a retry toast but leaves the dialog open; the user closes it with
                // closeImg.
                case MSG_FAILED: {
                    LogUtil.logWithTag("UpdateSoftService-", "DOWNLOAD_FALL " + msg.arg1);
                    ToastTool.showToast("下载失败，请重试");
                    break;
                }
                case MSG_CANCELLED: {
                    ToastTool.showToast("下载已取消");
                    break;
                }
            }
        }
    };
    /**
     * Runs on its own thread, and its reply Message is obtained when the task is constructed. A
     * result of 0 (an empty body) matches neither branch, so nothing is sent.
     */
    class DownloadTask implements Runnable {
        Message message = handler.obtainMessage();
        @Override
        public void run() {
            try {
                long length = downloadFile(fileUrl, saveFile);
                if (length > 0) {
                    message.what = MSG_COMPLETE;
                    handler.sendMessage(message);
                }
                if (length == -4) {
                    message.what = MSG_CANCELLED;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = MSG_FAILED;
                handler.sendMessage(message);
            }
        }
    }

    public DownPDFDialog(Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        // Reads the context field, so the constructor must assign it before calling initDialog.
        setContentView(LayoutInflater.from(context).inflate(R.layout.pdf_dialog_layout, null));
        // dialogWidth comes from the constructor; the height follows the content.
        getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews();
        // Starts the file check and any download immediately, during construction.
        loadFile();
    }

    private void loadFile() {
        openOrDownload();

    }

    private void bindViews() {
        progressContainer = findViewById(R.id.second_progress_container);
        progressText = (TextView) findViewById(R.id.tv_second_progress);
        progressBar = findViewById(R.id.bar_second);
        closeImg = (ImageView)findViewById(R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Both cancel paths, the close icon and the handler after a finished download, end here;
        // the flag makes downloadFile's loop return -4 on its next read.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
                dismiss();
            }
        });
        // The back key and outside touches do not cancel, so closeImg and the code paths above are
        // the only ways to close it.
        setCancelable(false);
    }

    private void openOrDownload() {
        try{
            String dirpath = Environment.getExternalStorageDirectory().toString() + "/com.hyhk.stock/";
            File dirs = new File(dirpath, "pdf");
            dirs.mkdirs();
            StringBuffer sb = new StringBuffer(fileUrl);
            char str[] = {'/'};
            // Keeps the text after the last '/', so a URL ending in /docs/report.pdf gives
            // report.pdf.
            String fname = sb.substring(sb.lastIndexOf(new String(str)) + 1, sb.length()).toString();
            File file = new File(dirs, fname);
            try {
                // Creates an empty file if none exists; an IOException is only printed, and the
                // exists() check below decides what follows.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            savePath = file.getPath();
            if (file.exists()) {
                // Treats the local copy as complete once its size reaches the length DownloadUtils
                // reports for the URL; a file just created has length 0 and takes the download
                // branch unless that reported length is 0 or less.
                if (file.length() >= DownloadUtils.getContentLength(fileUrl)) {
                    // Closes the dialog without starting a thread and opens the existing file.
                    cancelled = true;
                    cancel();
                    DownloadUtils.openPdf(context, savePath);
                }else{
                    saveFile = file;
                    new Thread(new DownloadTask()).start();
                }
            } else {
                saveFile = file;
                new Thread(new DownloadTask()).start();
            }
        }catch (Exception e) {
            // Any failure while preparing, such as the length lookup, shows a network toast and
            // starts no thread.
            e.printStackTrace();
            ToastTool.showToast("网络错误请重试");
        }

    }

    private void updateProgressBar(int progress) {
        // The value is the bar's layout weight with zero width, so its share of the row grows with
        // it; values of 10 or less are skipped, so the bar first changes at 11.
        if (progress > 10) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, AppEnvironment.dpToPx(20.0F,context), progress);
            progressBar.setLayoutParams(layoutParams);
        }
    }

    // 返回已下载的字节数，取消下载时返回 -4
    public long downloadFile(String remoteUrl, File file) throws Exception {
        HttpURLConnection urlConnection = null;
        FileOutputStream out = null;
        InputStream is = null;
        try {
            URL url = new URL(remoteUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(20000);
            // Expected byte count from the Content-Length header, used as the divisor below.
            long length = urlConnection.getContentLength();
            if (urlConnection.getResponseCode() == 404) {
                throw new Exception("conection net 404！");
            }
            is = urlConnection.getInputStream();
            out = new FileOutputStream(file);
            final int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            int readLen = 0;
            long currenLen = 0;
            int cunPro = 0;
            // Copies in 1 KB chunks; cancellation is checked after each read, so one chunk may be
            // read but not written after a cancel.
            while ((readLen = is.read(buffer)) != -1) {
                if (cancelled) {
                    return -4;
                }
                out.write(buffer, 0, readLen);
                currenLen += readLen;
                // Integer percentage minus one. With length 2048: after 1024 bytes f is 50 and
                // progress 49; cunPro is 0, so it becomes 1 and 1 is sent. After 2048 bytes
                // progress is 99 > 1, so cunPro becomes 2. The sent value rises by at most one per
                // chunk.
                float f = (currenLen * 100 / length);
                int progress = (int) f;
                progress--;
                if (progress > cunPro || cunPro == 0) {
                    cunPro = cunPro + 1;
                    Message message = handler.obtainMessage();
                    message.what = MSG_PROGRESS;
                    message.arg1 = cunPro;
                    handler.sendMessage(message);
                }
            }
            // Total bytes written; DownloadTask treats any positive count as success.
            return currenLen;
        } catch (Exception e) {
            throw new Exception();
        } finally {
            LogUtil.log("close PDF IO");
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }


    public void setProgressText(String text) {
        // progressText is null until bindViews has run.
        if(progressText!= null){
            progressText.setText(text);
        }
    }
    DownSuccessListener successListener = null;
    public void setSuccessListener(DownSuccessListener mDownSuccess) {
        this.successListener = mDownSuccess;
    }

    public interface DownSuccessListener{
        public void onSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    };

    /**
     * Dismisses whenever the dialog stops, in addition to the cancel paths.
     */
    protected void onStop() {
        super.onStop();
        dismiss();
    };

    /**
     *
     * @param context
     *            上下文对象
     * @param fileUrl
     *            资源Url地址
     * @param modelName
     *            文件名称
     */
    public DownPDFDialog(Context context, String fileUrl, String modelName) {
        super(context, R.style.dialog);
        this.fileUrl = fileUrl;
        this.fileName = modelName;
        this.context = context;
        // Width is 85% of the screen, e.g. 1080 px gives 918 px.
        double dd = 0.85;
        dialogWidth=(int) (context.getResources().getDisplayMetrics().widthPixels * dd);
        initDialog();
    }
}
