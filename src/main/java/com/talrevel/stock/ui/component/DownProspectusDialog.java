/*
 * Shows a progress dialog that fetches a prospectus PDF from fileUrl into a pdf folder on external
 * storage and then opens it. Nothing happens at construction; onCreate, which the platform runs
 * when the dialog is first shown, inflates the layout, sizes the window, wires the close controls
 * and then calls initDialog to check or download the file. A local copy at least as long as the
 * server's reported length is opened directly; otherwise DownloadTask runs downloadFile on a new
 * thread and reports back through handler messages. Cancelling the dialog sets the cancelled flag,
 * which stops the copy loop.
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
 * @descrip   下载招股说明书PDF并打开
 */
public class DownProspectusDialog extends Dialog {

    View progressContainer;
    TextView progressText;
    View progressBar;
    String fileUrl;
    String fileName;
    private Context context;//上下文
    private int dialogWidth;
    String savePath;
    File saveFile;
    boolean cancelled;
    ImageView closeImg;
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
                // Notifies the listener, opens the saved file, then closes the dialog; the
                // onCancel that follows sets cancelled after the loop has ended.
                case MSG_COMPLETE: {
                    if (successListener != null) {
                        successListener.onSuccess();
                    }
                    DownloadUtils.openPdf(context, savePath);
                    cancel();
                    break;
                }
                case MSG_PROGRESS: {
                    updateProgressBar(msg.arg1);
                    break;
                }
                // Shows a retry toast and keeps the dialog open.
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
     * Runs on a new thread; its single reply Message is obtained at construction. A result of 0
     * sends nothing.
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

    public DownProspectusDialog(Context context) {
        super(context);
    }

    /**
     * Called from onCreate after bindViews, so the views exist before any progress message
     * arrives.
     */
    private void initDialog() {
        loadFile();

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
        // Reached from closeImg and from the handler; setting the flag makes downloadFile return
        // -4 on its next read.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
                dismiss();
            }
        });
        // Back key and outside touches do not cancel; only the code paths above close the dialog.
        setCancelable(false);
    }

    private void loadFile() {
        try{
            String dirpath = Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/";
            File dirs = new File(dirpath, "pdf");
            // mkdir creates only the last level, so the "com.talrevel.stock" folder is not
            // created if it is absent.
            dirs.mkdir();
            StringBuffer sb = new StringBuffer(fileUrl);
            char str[] = {'/'};
            // Keeps the text after the last '/', e.g. a URL ending in /files/ipo.pdf gives
            // ipo.pdf.
            String fname = sb.substring(sb.lastIndexOf(new String(str)) + 1, sb.length()).toString();
            File file = new File(dirs, fname);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            savePath = file.getPath();
            if (file.exists()) {
                // A freshly created file has length 0, so it is downloaded unless the reported
                // length is 0 or less.
                if (file.length() >= DownloadUtils.getContentLength(fileUrl)) {
                    cancelled = true;
                    // Runs inside onCreate, so the dialog closes right after being shown and the
                    // existing file opens.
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
            e.printStackTrace();
            // Preparation errors, such as the length lookup, show a network toast and start no
            // thread.
            ToastTool.showToast("网络错误请重试");
        }

    }

    private void updateProgressBar(int progress) {
        // The value is used as the bar's layout weight with zero width and an 8 dp height; values
        // of 2 or less are skipped.
        if (progress > 2) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, AppEnvironment.dpToPx(8.0F, context), progress);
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
            // Reads 1 KB at a time and checks cancellation after each read, before writing.
            while ((readLen = is.read(buffer)) != -1) {
                if (cancelled) {
                    return -4;
                }
                out.write(buffer, 0, readLen);
                currenLen += readLen;
                // With length 4096: after 1024 bytes f is 25, progress 24, and cunPro moves from 0
                // to 1; after 2048 bytes progress is 49 > 1, so cunPro becomes 2. The sent value
                // grows by at most one per chunk.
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
            return currenLen;
        } catch (Exception e) {
            throw new Exception();
        } finally {
            LogUtil.log("Close PDF IO");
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
        // Uses the context field set by the full constructor.
        setContentView(LayoutInflater.from(context).inflate(R.layout.prospectus_dialog_layout, null));
        getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews();
        // Starts the file check or download only once the views are bound.
        initDialog();
    }

    protected void onStop() {
        super.onStop();
        // Closes the dialog whenever it stops.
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
    public DownProspectusDialog(Context context, String fileUrl, String modelName) {
        super(context, R.style.dialog);
        this.fileUrl = fileUrl;
        this.fileName = modelName;
        this.context = context;
        double dd = 0.85;
        // 85% of the screen width, e.g. 720 px gives 612 px.
        dialogWidth=(int) (context.getResources().getDisplayMetrics().widthPixels * dd);
    }
}
