/*
 * Bridges an H5 page running in an X5WebView to native Android features: the page calls the
 * @JavascriptInterface methods, chiefly h5ToNative, which switches on an "itype" field, and
 * results go back by running javascript: URLs such as nativeToH5, dxspResult or locationResult
 * through FileUtil.runJavascript. The single-recording path runs Htjc, then the liveness SDK
 * callback, then updateFile's upload, and ends with dxspResult, VideoActivity or a retry dialog
 * that can call Htjc again. Htjc stores its parameters in static fields that updateFile reads
 * later, so Htjc must run before an upload. Many features only start an activity with a fixed
 * request code, and their results come back through the host activity's onActivityResult. The
 * context is cast to Activity throughout, and ShowSpjz casts it to X5WebViewActivity.
 */
package cn.com.selmelin.android.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.config.AppConfig;
import cn.com.selmelin.android.activity.AuthActivity;
import cn.com.selmelin.android.activity.BankCardPreviewActivity;
import cn.com.selmelin.android.activity.LocationActivity;
import cn.com.selmelin.android.activity.PictureActivity;
import cn.com.selmelin.android.activity.PreviewActivity;
import cn.com.selmelin.android.activity.SignPaintActivity;
import cn.com.selmelin.android.activity.VideoActivity;
import cn.com.selmelin.android.activity.X5WebViewActivity;
import cn.com.selmelin.android.callback.album.AlbumCallback;
import cn.com.selmelin.android.manager.ActivityRegistry;
import cn.com.selmelin.android.manager.AnychatManager;
import cn.com.selmelin.android.manager.VideoConfig;
import cn.com.selmelin.android.manager.VideoConfigManager;
import cn.com.selmelin.android.camera.CameraCaptureHelper;
import cn.com.selmelin.android.utils.AlbumUtil;
import cn.com.selmelin.android.utils.AppUtils;
import cn.com.selmelin.android.utils.Base64Util;
import cn.com.selmelin.android.utils.FileUtil;
import cn.com.selmelin.android.utils.StatusBarUtils;
import cn.com.selmelin.android.widget.AlertDialogBuilder;
import cn.com.selmelin.android.widget.LoadingDialog;
import cn.com.selmelin.android.widget.X5WebView;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.facefr.controller.Controller;
import com.facefr.controller.SampleControllerCallBack;
import com.facefr.controller.StyleModel;
import com.facefr.server.in.CollectInfoInstance;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.yanzhenjie.album.AlbumFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js接口JavaScript Interface
 */
public class JsInterface {

    /**
     * Built once at class load from the external storage root; it ends with a separator, so file
     * names can be appended directly.
     */
    public static final String DIR_IMG_RESULT = Environment.getExternalStorageDirectory() + "/HXKHAPP/";
    /**
     * Fixed output paths for the bank card scan, passed as extras to BankCardPreviewActivity in
     * openAutoCamera; each scan reuses the same two file names.
     */
    public static final String BANKCARD_TRIM_DIR = AppConfig.imageDir + "trimedcard.jpg";
    public static final String BANKCARD_ORG_DIR = AppConfig.imageDir + "origianlcard.jpg";

    /**
     * Static, so every JsInterface instance shares them and sees the values from the latest Htjc
     * call; updateFile reads RXBDURL, CLIENDID and ACTIONID when it builds its upload request.
     */
    public static String CLIENDID, ACTIONID, RXBDURL, UPLOADIMAGEURL, RGJZTIME;
    /**
     * In updateFile, WORKSTEP 0 ends the flow after a successful upload and any other value
     * continues to VideoActivity; Htjc defaults LOOPTIME to 5 when "loop_time" is absent.
     */
    public static int WORKSTEP, LOOPTIME;

    /**
     * Must be an Activity, because almost every method casts it to one to start activities, finish
     * or post to the UI thread.
     */
    private Context context;
    /**
     * Set by ShowSpjz each time H5 sends "showVideo".
     */
    public AnychatManager anychatManager;

    /**
     * JavaScript Interface 所在的WebView
     */
    private X5WebView x5WebView;

    /**
     * @param context
     * @param x5WebView
     */
    public JsInterface(Context context, X5WebView x5WebView) {
        // The WebView stored here is the one every reply script is run in, so replies reach the
        // page that made the call.
        this.context = context;
        this.x5WebView = x5WebView;
    }

    /**
     * Sent as EXTRA_KEY_CROSS_CHECK to PreviewActivity; nothing in this class assigns it, so it
     * stays 0.
     */
    private int crossChecked = 0;
    /**
     * Created on the first ShowSpjz call and reused on later calls.
     */
    AnyChatCoreSDK anyChatSDK;

    /**
     * 双录
     *
     * @param jsonObject
     */
    private void ShowSpjz(final JSONObject jsonObject) throws JSONException {
        // getBoolean throws JSONException when "showVideo" is missing, and h5ToNative catches and
        // prints it, so nothing starts.
        boolean showVideo = jsonObject.getBoolean("showVideo");
        if (anyChatSDK == null) {
            // Only the first call creates the SDK instance, because the field is checked for null
            // before getInstance is called.
            anyChatSDK = AnyChatCoreSDK.getInstance((X5WebViewActivity) context);
        }
        if (showVideo) {
            /* 视频服务配置参数 */
            String videoIp = jsonObject.getString("videoIp");
            String videoPort = jsonObject.getString("videoPort");
            /* 用户ID */
            String userId = jsonObject.getString("userId");
            /* 业务号 */
            String roomId = jsonObject.getString("roomId");
            /* 需要用到的App头部高度，用于在不全屏情况下对视频窗口的叠加 */
            double headerHeight = jsonObject.getDouble("headerHeight");
            /* 本地视频窗口的高度 */
            double localVideoHeight = jsonObject.getDouble("localVideoHeight");
            /* 各种坐标 */
            double remoteVideoX = jsonObject.getDouble("remoteVideoX");
            double remoteVideoY = jsonObject.getDouble("remoteVideoY");
            double remoteVideoWidth = jsonObject.getDouble("remoteVideoWidth");
            double remoteVideoHeight = jsonObject.getDouble("remoteVideoHeight");
            /* 宽度，非0时使用自定义视频参数 */
            int videoWidth = jsonObject.getInt("VideoWidth");

            VideoConfig config = VideoConfigManager.getConfig(context);
            // A non-zero width turns on custom video parameters. Each optInt falls back to the
            // stored value, so {"VideoWidth":640} alone keeps the stored height, fps, GOP size,
            // bitrate and quality.
            if (videoWidth != 0) {
                config.enabled = 1;
                config.width = jsonObject.optInt("VideoWidth", config.width);
                config.height = jsonObject.optInt("VideoHeight", config.height);
                config.fps = jsonObject.optInt("VideoFPS", config.fps);
                config.gopSize = jsonObject.optInt("VideoGOPSize", config.gopSize);
                config.bitrate = jsonObject.optInt("VideoBitrate", config.bitrate);
                config.quality = jsonObject.optInt("VideoQuality", config.quality);
            } else {
                // A width of 0 keeps the stored numbers but marks them as disabled.
                config.enabled = 0;
            }
            // The config is saved before start is called on the manager, so it holds this call's
            // values by the time recording starts.
            VideoConfigManager.saveConfig(context, config);
            anychatManager = AnychatManager.getInstance((X5WebViewActivity) context);
            anychatManager.setVideoIp(videoIp);
            anychatManager.setVideoPort(videoPort);
            anychatManager.setUserId(userId);
            anychatManager.setRoomId(roomId);
            anychatManager.setHeaderHeight(headerHeight);
            anychatManager.setLocalVideoHeight(localVideoHeight);
            anychatManager.setRemoteVideoX(remoteVideoX);
            anychatManager.setRemoteVideoY(remoteVideoY);
            anychatManager.setRemoteVideoWidth(remoteVideoWidth);
            anychatManager.setRemoteVideoHeight(remoteVideoHeight);
            // Events from the manager are routed to sendAnychatDataToH5; this callback and the
            // video settings are only applied when showVideo is true.
            anychatManager.setCallback(this::sendAnychatDataToH5);
        } else {
            anychatManager = AnychatManager.getInstance((X5WebViewActivity) context);
        }
        // With showVideo false, the manager is only fetched and start(false) is called.
        anychatManager.start(showVideo);
    }

    /**
     * 双录
     *
     * @param type    类型
     * @param code    号码
     * @param success 是否成功
     * @param data    对象
     * @return void
     * @methodDescribe 返回数据
     */
    private void sendAnychatDataToH5(int type, int code, boolean success, String data) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends the integer version code here, while the "getVersion" reply in
                    // h5ToNative sends the version name.
                    int version = AppUtils.getVersionCode(context);
                    JSONObject object = new JSONObject();
                    object.put("version", version);
                    // Only data is forwarded; type, code and success are not put in the payload.
                    object.put("anychatData", data);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("itype", "showVideo");
                    jsonObject.put("data", object);
                    // Backslashes are doubled before quotes are escaped, so the JSON fits inside a
                    // single-quoted JS string. For a'b the result is a\'b; doing quotes first
                    // would turn the added backslash into \\ and end the string early.
                    String runJavascript = "javascript:nativeToH5('" + jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
                    FileUtil.runJavascript(x5WebView, runJavascript);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //保存自动下载pdf文件方法
    private void convertBase64StringToPdfAndStoreIt(String blobUrlS) throws IOException {
        // Names the file by the current second, e.g. 20240101-093000.pdf; two saves in the same
        // second write to the same file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        File file = new File(AppConfig.imageDir + simpleDateFormat.format(new Date()) + ".pdf");

        // Strips the data-URL prefix produced by the FileReader script; input without that prefix
        // is decoded unchanged.
        String base64PDF = blobUrlS.replaceFirst("^data:application/pdf;base64,", "");
        // Flag 0 is Base64.DEFAULT; malformed base64 throws IllegalArgumentException, which is not
        // caught here.
        byte[] pdfAsBytes = Base64.decode(base64PDF, 0);
        FileOutputStream os;
        // false means overwrite, so an existing file with the same name is replaced rather than
        // appended to.
        os = new FileOutputStream(file, false);
        try {
            os.write(pdfAsBytes);
            os.flush();
        } finally {
            os.close();
        }
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String type = "pdf";
            String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared in the manifest, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            intent.setDataAndType(uri, fileType); // 设置MIME类型以及资源路径
            // Lets the viewer app read the content URI that FileProvider hands out.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, 268435456);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O a notification needs a channel, so "MYCHANNEL" is created before
            // notify; creating an existing channel again is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel("MYCHANNEL", "name", importance);
                Notification notification = new Notification.Builder(context, "MYCHANNEL")
                        .setAutoCancel(true)
                        .setContentText("下载成功")
                        .setContentTitle("channel_" + file.getName())
                        .setContentIntent(pIntent)
                        .setChannelId("MYCHANNEL")
                        .setSmallIcon(android.R.drawable.sym_action_chat)
                        .build();
                if (manager != null) {
                    manager.createNotificationChannel(mChannel);
                    // Uses the fixed id 1, so a newer download replaces the previous notification
                    // instead of adding another.
                    manager.notify(1, notification);
                }
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "MYCHANNEL")
                        .setDefaults(~0) // 设置提示音
                        .setAutoCancel(true)  // 设置点击清除按钮, 清除提示
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(android.R.drawable.sym_action_chat)
                        .setContentIntent(pIntent)
                        .setContentTitle("channel_" + file.getName())
                        .setContentText("下载成功");
                if (manager != null) {
                    manager.notify(1, builder.build());
                }
            }
        }
        // Shown on every path that reaches this line, including devices where no notification
        // manager was returned.
        Toast.makeText(context, "下载成功!", Toast.LENGTH_SHORT).show();
    }


    //生成获取blob文件内容并回传给app的脚本
    public static String getBase64StringFromBlobUrl(String blobUrl) {
        // Only blob: URLs get the fetch script. It reads the blob as a data URL and calls
        // camera.getBase64FromBlobData, so this object must be added to the WebView under the JS
        // name "camera" for the result to arrive.
        if (blobUrl.startsWith("blob")) {
            return "javascript: var xhr = new XMLHttpRequest();" + "xhr.open('GET', '" + blobUrl + "', true);" + "xhr.setRequestHeader('Content-type','application/pdf');" + "xhr.responseType = 'blob';" + "xhr.onload = function(e) {" + "    if (this.status == 200) {" + "        var blobPdf = this.response;" + "        var reader = new FileReader();" + "        reader.readAsDataURL(blobPdf);" + "        reader.onloadend = function() {" + "            base64data = reader.result;" + "            camera.getBase64FromBlobData(base64data);" + "        }" + "    }" + "};" + "xhr.send();";
        }
        // Any other URL gets a script that only logs to the console, so nothing is saved.
        return "javascript: console.log('It is not a Blob URL');";
    }

    /**
     * @param maxCount
     * @return void
     * @methodDescribe 激活图片选择
     */

    private void openFileChooseProcess(int maxCount) {
        // Builds a bottom sheet with camera, album and cancel options, slid in with the menu
        // animation and stretched to full width.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        View inflate = View.inflate(context, R.layout.select_alert, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancelling by back or an outside tap only closes the dialog; no reply is sent to H5.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
        TextView camera = dialog.findViewById(R.id.camera);
        TextView photo = dialog.findViewById(R.id.photo);
        TextView cancel = dialog.findViewById(R.id.cancel);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera and closes the sheet; this method sends no reply for the
                // camera path itself.
                AlbumUtil.openCamera(context, 1);
                dialog.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maxCount is the "sum" sent by H5 and caps how many pictures the album lets the
                // user pick.
                AlbumUtil.openAlbum(context, maxCount, new AlbumCallback() {
                    @Override
                    public void onSuccess(ArrayList<AlbumFile> resultsArr) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < resultsArr.size(); i++) {
                                // Each picked file is base64-encoded and added to "files" in the
                                // order the album returns them.
                                jsonArray.put(Base64Util.encodeFile(resultsArr.get(i).getPath()));
                            }
                            jsonObject.put("files", jsonArray);
                            JSONObject nati2H = new JSONObject();
                            nati2H.put("itype", "openAchieveImg");
                            nati2H.put("data", jsonObject);
                            // The reply carries itype "openAchieveImg", so H5 can match it to its
                            // request.
                            String runJavascript = "javascript:nativeToH5('" + nati2H.toString() + "')";
                            FileUtil.runJavascript(x5WebView, runJavascript);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the album only shows a toast; H5 gets no reply.
                        Toast.makeText(context, "取消选择", Toast.LENGTH_LONG).show();
                    }
                });
                // The sheet closes as soon as the album opens; the callback above still runs when
                // the album returns.
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 单录
     *
     * @param msg
     * @return void
     * @methodDescribe 显示错误dialog
     */
    private void showErrDialog(final String jsonStr, String msg) {
        // Offers two ways out of a failed check. The positive button sends code -10001 with
        // gotoRgjz true to dxspResult, and the negative button runs Htjc again with the same JSON,
        // so a user can retry as many times as it fails.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("人工见证", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JsonObject json = new JsonObject();
                            json.addProperty("code", -10001);
                            json.addProperty("note", "选择进入人工见证");
                            json.addProperty("gotoRgjz", true);
                            String runJavascript = "javascript:dxspResult('" + json.toString() + "')";
                            FileUtil.runJavascript(x5WebView, runJavascript);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).setNegativeButton("重新检测", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Reruns the whole flow from the start with the original parameters, including
                // resetting the static fields.
                Htjc(jsonStr);
            }
        }).create().show();
    }

    /**
     * 校验安装包与当前应用的包名及签名是否一致
     */
    private boolean isSignedLikeThisApp(File apk) {
        // A missing file or null argument fails the check before PackageManager is called.
        if (apk == null || !apk.exists()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Returns null when the file is not a parsable APK; that case, missing signatures or a
            // different package name all count as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares signatures as sets, so order and duplicates are ignored: an archive signed
            // with [A, B] matches an installed app with [B, A], but [A] does not match [A, B].
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Only a missing installed package is caught here; it also counts as a mismatch.
            return false;
        }
    }

    private void updateAPK(File file) {
        // Below Android O this flag stays false, so the method takes the settings branch there.
        boolean haveInstallPermission = false;
        //兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O, installing from this app needs the "unknown sources" grant, which
            // canRequestPackageInstalls reports.
            haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
        }
        if (!haveInstallPermission) {
            Toast.makeText(context, "请打开安装未知来源应用的权限!", Toast.LENGTH_SHORT).show();
            Uri packageURI = Uri.parse("package:" + context.getApplicationContext().getPackageName());
            // Opens the per-app unknown-sources setting with request code 8; the install is not
            // retried from here.
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            ((Activity) JsInterface.this.context).startActivityForResult(intent, 8);
        } else {
            // The APK must carry this app's package name and signatures before it is handed to the
            // installer.
            if (!isSignedLikeThisApp(file)) {
                Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Installs and then finishes the current activity.
            AppUtils.installApk(file, context);
            ((Activity) context).finish();
        }
    }

    /**
     * * 传输至服务器
     *
     */
    private void updateFile(final String json) throws JSONException {
        // Tagging the request with this lets it be cancelled by that tag. The multipart body
        // carries clientid, actionid and the face image at AppConfig.faceImagePath.
        PostRequest<String> TestPost = OkGo.<String>post(RXBDURL).tag(this);
        TestPost.params("clientid", CLIENDID)//
                .params("actionid", ACTIONID)//
                .params("file", new File(AppConfig.faceImagePath))//
                .isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // AuthActivity is closed as soon as any response arrives, before the body is
                    // parsed, and the catch below closes it again on a parse failure.
                    ActivityRegistry.getInstance().finishActivity(AuthActivity.class);
                    JSONObject object = new JSONObject(response.body().toString());
                    // optBoolean yields false when "success" is absent, so such a reply goes to
                    // the error dialog with the server's "note".
                    boolean success = object.optBoolean("success");
                    if (success) {
                        // WORKSTEP 0 reports code 1 to dxspResult; any other value hands the same
                        // JSON to VideoActivity with request code 1100.
                        if (WORKSTEP == 0) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        JsonObject json = new JsonObject();
                                        json.addProperty("code", 1);
                                        json.addProperty("note", "成功");
                                        String runJavascript = "javascript:dxspResult('" + json.toString() + "')";
                                        FileUtil.runJavascript(x5WebView, runJavascript);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("params", json);
                            ((Activity) context).startActivityForResult(intent, 1100);
                        }
                    } else {
                        // Passing the original json lets "重新检测" restart with the same parameters.
                        showErrDialog(json, object.optString("note"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ActivityRegistry.getInstance().finishActivity(AuthActivity.class);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Every transport error is shown as a timeout, whatever its cause, and the same
                // retry choices are offered.
                showErrDialog(json, "网络超时");
            }
        });
    }

    /**
     * Reads the flow parameters with defaults (3 photos, action type 3, 3 actions, difficulty 2),
     * copies the upload settings into the static fields, then routes by workstep.
     */
    public void Htjc(final String json) {
        try {
            JSONObject object = new JSONObject(json);
            int workstep = object.optInt("workstep", 0);
            object.optString("htsbAppId");
            int picNum = object.optInt("saveHtsbPicNum", 3);
            object.optInt("djsVoice", 0);
            int act = object.optInt("act", 3);
            int actNum = object.optInt("actNum", 3);
            int level = object.optInt("level", 2);
            AppConfig.phoneNum = object.optString("phoneNum");
            CLIENDID = object.optString("clientid");
            ACTIONID = object.optString("actionid");
            RXBDURL = object.optString("rxbdUrl");
            // Reads the same key and default as the local workstep, so the routing below and
            // updateFile use the same value.
            WORKSTEP = object.optInt("workstep", 0);
            UPLOADIMAGEURL = object.optString("uploadImageUrl");
            LOOPTIME = object.optInt("loop_time", 5);
            RGJZTIME=object.optString("rgjztime");
            // Only exactly 1 skips the liveness check. For workstep 2, the SDK branch runs, and
            // after a successful upload updateFile sees WORKSTEP 2 and continues to VideoActivity.
            if (workstep == 1) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("params", json);
                ((Activity) context).startActivityForResult(intent, 1100);
            } else {
                //单录
                StyleModel styleModel = new StyleModel();
                // Sets the SDK screen's content background to white.
                styleModel.resContentBgColor = android.graphics.Color.parseColor("#ffffff");
                styleModel.actCount = actNum;//动作个数
                styleModel.actType = act;//动作类型
                styleModel.actDifficult = level;//活体检测难度
                //保存的照片数
                styleModel.photoNum = picNum;

                //回调处理
                SampleControllerCallBack callBack = new SampleControllerCallBack() {
                    @Override
                    public void onAllStepCompleteCallback(boolean isSuccess, String info) {
                        // Success needs both the SDK's isSuccess and isBodySuccess from
                        // CollectInfoInstance. If getInstance returns null, no upload and no
                        // dialog happen.
                        if (isSuccess) {
                            System.out.println("回调：活体检测成功");
                            if (CollectInfoInstance.getInstance() != null) {
                                List<Bitmap> videoBmpList = CollectInfoInstance.getInstance().getBodyBmps();
                                if (CollectInfoInstance.getInstance().isBodySuccess()) {

                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    // Bitmap转字节流
                                    videoBmpList.get(0).compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                    try {
                                        // Uploads the face image and lets the server reply decide
                                        // the next step; json is passed on so a retry or
                                        // VideoActivity gets the same parameters.
                                        updateFile(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    showErrDialog(json, "活体检测失败");
                                }

                            }
                        } else {//显示错误原因提示
                            System.out.println("回调：活体检测失败");
                            showErrDialog(json, "活体检测失败");
                        }

                    }

                    @Override
                    public void onBack() {
                        // Pressing back in the SDK only logs, so H5 gets no result for that case.
                        System.out.println("回调：点击了返回");
                    }
                };
                //在需要调用的地方传入当前上下文调用即可
                Controller.getInstance(context).setCallBack(callBack).show(styleModel, PictureActivity.class, 1100);

            }
        } catch (Exception e) {
            // Any failure here, including malformed JSON, is only printed; H5 gets no reply.
            e.printStackTrace();
        }

    }

    /**
     * @param strUrl           -下载路径
     * @param path             ：保存路径
     * @param name：文件命名：
     * @return void
     * @methodDescribe 文件下载
     */
    public void downAppFile(String strUrl, final String path, final String name) {
        // One loading dialog per download, shown on start, updated with progress and dismissed on
        // success or error.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        // Sent as a POST tagged with the context; FileCallback writes the body to path/name, e.g.
        // <storage>/update/update.apk.
        PostRequest<File> post = OkGo.<File>post(strUrl).tag(context);
        post.execute(new FileCallback(path, name) {  //文件下载时，可以指定下载的文件目录和文件名
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Showing and updating the dialog are posted to the UI thread before
                            // any view is touched.
                            loadingDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final Response<File> response) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            File apk = response.body();
                            // The downloaded APK must match this app's package name and
                            // signatures; otherwise only a toast is shown and nothing is
                            // installed.
                            if (!isSignedLikeThisApp(apk)) {
                                Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Installs and then finishes the current activity.
                            AppUtils.installApk(apk, context);
                            ((Activity) context).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            public void onError(final Response<File> response) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            // A failure without a body gets a generic "下载失败" toast.
                            if (response.body() == null) {
                                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Toast.makeText(context, jsonObject.optString("note"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void downloadProgress(Progress progress) {
                // Formats sizes for display, e.g. 1.2 MB/5.0 MB; the speed is formatted but not
                // shown.
                String downloadLength = Formatter.formatFileSize(context, progress.currentSize);
                String totalLength = Formatter.formatFileSize(context, progress.totalSize);
                Formatter.formatFileSize(context, progress.speed);
                final String string = downloadLength + "/" + totalLength;
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            loadingDialog.showMessage("进度：" + string);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /*
     * @methodDescribe H5调用原生入口
     */
    @JavascriptInterface
    public void h5ToNative(final String params) {
        // Every H5 request is one JSON string whose "itype" picks the action. Most actions read
        // their arguments from "params", and an unknown itype is ignored without a reply.
        try {
            System.out.println(params);
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when "itype" is missing; the outer catch swallows it.
            final String itype = jsonObject.getString("itype");
            if ("getVersion".equals(itype)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Replies with the version name under the same itype the page sent.
                            String version = AppUtils.getVersionName(context);
                            JSONObject object = new JSONObject();
                            object.put("version", version);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("itype", itype);
                            jsonObject.put("data", object);
                            String runJavascript = "javascript:nativeToH5('" + jsonObject.toString() + "')";
                            FileUtil.runJavascript(x5WebView, runJavascript);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if ("updateVersion".equals(itype)) {
                JSONObject data = jsonObject.getJSONObject("params");
                // The URL comes from params.url, and the file is always saved as update/update.apk
                // under the app storage directory, replacing an earlier download.
                downAppFile(data.getString("url"), FileUtil.getStorageDir() + File.separator + "update", "update.apk");
            } else if ("exit".equals(itype)) {
                new AlertDialogBuilder(context).init().configure().setTitle("提示").setMessage("您确定要退出客户端吗？").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ends the whole process, not just this activity.
                        System.exit(0);
                    }
                }).show();
            } else if ("backHome".equals(itype)) {//-返回至首页
                // Finishes every activity known to ActivityRegistry.
                ActivityRegistry.getInstance().finishAll();
            } else if ("showVideo".equals(itype)) {
                JSONObject data = jsonObject.getJSONObject("params");
                ShowSpjz(data);
            } else if ("sendDataToNative".equals(itype)) {
                JSONObject data = jsonObject.getJSONObject("params");
                String dataStr = data.getString("data");
                // Hands params.data back to the activity that started this one, with result code
                // 1400, then finishes.
                Intent it = new Intent();
                it.putExtra("data", dataStr);
                ((Activity) context).setResult(1400, it);
                ((Activity) context).finish();
            } else if ("openAchieveImg".equals(itype)) {
                JSONObject data = jsonObject.getJSONObject("params");
                // getInt makes "sum" required; the picker dialog is built on the UI thread.
                int sum = data.getInt("sum");
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        openFileChooseProcess(sum);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void closeWebKit() {
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void open(int fileCode) {
        // Codes 1 and 2 pass through to the camera helper; any other value opens mode 0, e.g. 5
        // becomes 0.
        if (fileCode == 1) {
            CameraCaptureHelper.with((Activity) context)
                    .open(1);
        } else if (fileCode == 2) {
            CameraCaptureHelper.with((Activity) context)
                    .open(2
                    );
        } else {
            CameraCaptureHelper.with((Activity) context)
                    .open(0);
        }


        System.out.println("Hello, " + fileCode);
    }

    /**
     * 本地图片 localImg、手动模式 manualMode 默认为1
     * 影像类型 yxlx 为1或2时进入PreviewActivity，其他进入BankCardPreviewActivity
     *
     * @param jsonParams 参数
     */
    @JavascriptInterface
    public void openAutoCamera(final String jsonParams) {
        // The current key is kept as a fallback for a package name missing from hhSdkKey.
        String appkey = AppConfig.sdkAppKey;
        int localImg = 1;
        int yxlx = 0;
        int manualMode = 1;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            // These three fields are read before hhSdkKey, so {"yxlx":2} without hhSdkKey still
            // opens PreviewActivity, with the app key left unchanged.
            yxlx = jsonObject.optInt("yxlx", 0);
            localImg = jsonObject.optInt("localImg", 1);
            manualMode = jsonObject.optInt("manualMode", 1);
            jsonObject.optInt("watermark");
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // getJSONObject throws when hhSdkKey is missing; the catch below leaves
            // AppConfig.sdkAppKey as it was.
            JSONObject hhSdkKey = jsonObject.getJSONObject("hhSdkKey");
            //按当前包名选取对应的key
            AppConfig.sdkAppKey = hhSdkKey.optString(packageInfo.packageName, appkey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Image type 1 or 2 opens PreviewActivity with request code 100; anything else, including
        // the default 0 after a parse error, opens the bank card scanner with request code 200.
        if (yxlx == 1 || yxlx == 2) {
            // The image folder is created before either screen starts, because both are given
            // paths inside it.
            if (!FileUtil.fileExists(AppConfig.imageDir)) {
                File appDir = new File(AppConfig.imageDir);
                appDir.mkdirs();
            }
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("EXTRA_KEY_APP_KEY", AppConfig.sdkAppKey);
            intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 0);
            intent.putExtra("EXTRA_KEY_CROSS_CHECK", crossChecked);
            intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", AppConfig.imageDir);
            intent.putExtra("EXTRA_KEY_YXLX", yxlx);
            intent.putExtra("EXTRA_KEY_LOACLIMG", localImg);
            intent.putExtra("EXTRA_KEY_MANUALMODEL", manualMode);
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            if (!FileUtil.fileExists(AppConfig.imageDir)) {
                File appDir = new File(AppConfig.imageDir);
                appDir.mkdirs();
            }
            Intent intent = new Intent(context, BankCardPreviewActivity.class);
            intent.putExtra("EXTRA_KEY_APP_KEY", AppConfig.sdkAppKey);
            // The bank card screen writes to the fixed trimmed and original paths declared at the
            // top of the class.
            intent.putExtra("EXTRA_KEY_GET_NUMBER_IMG", true);
            intent.putExtra("EXTRA_KEY_GET_TRIMED_IMG", BANKCARD_TRIM_DIR);
            intent.putExtra("EXTRA_KEY_GET_ORIGINAL_IMG", BANKCARD_ORG_DIR);
            intent.putExtra("EXTRA_KEY_LOACLIMG", localImg);
            intent.putExtra("EXTRA_KEY_MANUALMODEL", manualMode);
            ((Activity) context).startActivityForResult(intent, 200);
        }

    }

    @JavascriptInterface
    public void openDxsp(final String params) {
        // Same entry point as Htjc; the JSON string is passed through unchanged.
        Htjc(params);
    }


    /**
     * @method openLocalImage
     * @return void
     */
    @JavascriptInterface
    public void openLocalImage() {
        // The picked image returns under request code 400.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(i, 400);
    }

    //开始电子签名
    @JavascriptInterface
    public void openSignative() {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // Posted to the UI thread; the signature result returns under request code 1300.
                Intent it = new Intent(context, SignPaintActivity.class);
                ((Activity) context).startActivityForResult(it, 1300);
            }
        });

    }

    /**
     * 获取手机联系人
     */
    @JavascriptInterface
    public void readAddBook() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
        }

        //调用手机联系人
        Intent intent = new Intent();
        // The phone_v2 directory type lets the user pick one phone number entry; it returns under
        // request code 300.
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        ((Activity) context).startActivityForResult(intent, 300);

    }

    /**
     * @param number
     * @method phoneCall
     * @return void
     */
    @JavascriptInterface
    public void phoneCall(String number) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call; the number is used as given.
        dialIntent.setData(Uri.parse("tel:" + number));
        ((Activity) context).startActivity(dialIntent);
    }


    @JavascriptInterface
    public void getLocation() {
        // The location result returns under request code 900.
        Intent it = new Intent(context, LocationActivity.class);
        ((Activity) context).startActivityForResult(it, 900);
    }

    //base64转pdf并保存
    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) throws IOException {
        // Called by the script that getBase64StringFromBlobUrl builds; an IOException from writing
        // the file is passed back to the bridge caller.
        convertBase64StringToPdfAndStoreIt(base64Data);
    }

    @JavascriptInterface
    public void test() {
        // Encodes the image at AppConfig.locationImagePath on the calling thread, then runs
        // locationResult on the UI thread.
        final String encodeStr = Base64Util.encodeFile(AppConfig.locationImagePath);
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    FileUtil.runJavascript(x5WebView, "javascript:locationResult('" + encodeStr + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param barColor
     * @method setBarBkColor
     * @return void
     */
    @JavascriptInterface
    public void setBarBkColor(final String barColor) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                System.out.println(barColor);
                // Stored before parsing, so an invalid string is kept in AppConfig even though the
                // status bar does not change.
                AppConfig.barColor = barColor;
                try {
                    // parseColor accepts forms like "#1E90FF" or "#801E90FF" and throws
                    // IllegalArgumentException for others; that case is caught and printed.
                    StatusBarUtils.setStatusBarColor(((Activity) context), Color.parseColor(barColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
