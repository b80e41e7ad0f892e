/*
 * Hosts an X5 WebView page and bridges it to native screens. onActivityResult turns the results of
 * other activities (photos, ID and bank card scans, a picked contact, local pictures, location,
 * recorded video, signatures) into base64 or JSON strings. Those strings are handed back to the
 * page as javascript: URLs run by CommonUtils.loadJavascript on the webView field. onCreate has to
 * call initWebView before any load, because initWebView reads homeUrl from the launching intent.
 * The start URL is then loaded at once, or only after the camera, storage and audio permissions
 * are granted. Back presses go to the page's jsPopState first, and its answer decides whether the
 * page stays, a double-press exit runs, or the activity finishes.
 */
package cn.com.selmelin.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.config.AppConfig;
import cn.com.selmelin.android.manager.SdkManager;
import cn.com.selmelin.android.camera.CameraUtils;
import cn.com.selmelin.android.interfaces.JsInterface;
import cn.com.selmelin.android.utils.Base64Utils;
import cn.com.selmelin.android.utils.CommonUtils;
import cn.com.selmelin.android.utils.FileUtils;
import cn.com.selmelin.android.utils.StatusBarUtils;
import cn.com.selmelin.android.widget.X5WebView;
import cn.com.selmelin.android.widget.X5WebChromeClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelrofen.ccrengine.CCREngine;
import com.pelrofen.idcardscan.sdk.CommonUtil;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.utils.TbsLog;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class X5WebViewActivity extends Activity {

    /**
     * Obtained here, registered in onCreate and unregistered in onDestroy, so the manager holds
     * this activity only while it is alive.
     */
    protected SdkManager sdkManager;
    X5WebView webView;
    X5WebChromeClient webChromeClient;
    /**
     * Read by onKeyDown to decide whether Back is consumed; every assignment to it in this class,
     * including the constructor's, sets it to true.
     */
    boolean backHandled;
    /**
     * Time in ms of the last Back press that showed the exit hint. It starts at 0, so the first
     * press is always far more than two seconds from it and only shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Start URL from the launching intent's "url" extra, set by initWebView; it stays null if the
     * extra is absent.
     */
    private String homeUrl;

    public X5WebViewActivity() {
        this.sdkManager = SdkManager.getInstance();
        this.backHandled = true;
        this.lastBackPressTime = 0;
    }

    /**
     * Sends the contact JSON to the page function readAddBookCallBack, spelled with a capital B.
     */
    public void readAddBookCallback(String message) {
        String mes = "javascript:readAddBookCallBack('" + escapeJs(message) + "')";
        CommonUtils.loadJavascript(this.webView, mes);
    }

    public void locationResultCallback(String message) {
        String mes = "javascript:locationResult('" + escapeJs(message) + "')";
        CommonUtils.loadJavascript(this.webView, mes);
    }

    /**
     * Branches are tested in order and the first match wins. Some match only on resultCode and
     * some only on requestCode, so order matters. For example, requestCode 100 with resultCode -1
     * is taken by the ID scan branch before the resultCode 600 check, and requestCode 300 is
     * handled for any resultCode, including a cancel, before resultCode 400 is tested.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {

        try {

            // Camera result for request codes 0, 1 or 2: the image file is decoded to a bitmap,
            // then base64-encoded and sent as the single callback argument.
            if (resultCode == 17) {
                String imageFilePath = CameraUtils.getImagePath(data);
                if (!TextUtils.isEmpty(imageFilePath)) {
                    if (requestCode == 1 || requestCode == 2 || requestCode == 0) {
                        sendFuncCallback(Base64Utils.bitmapToBase64(BitmapFactory.decodeFile(imageFilePath)));
                    }
                }
            } else if (resultCode == -1 && requestCode == 100) {
                // ID scan success: the serialized result object gives the original image path, and
                // the image is sent as base64 together with the Gson JSON of the whole result.
                ResultData rawResultData = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");

                String imageFilePath = rawResultData.getOriImagePath() + ",trim:" + rawResultData.getTrimImagePath();

                String path = rawResultData.getOriImagePath();

                Gson gson = new Gson();
                String json = gson.toJson(rawResultData);
                sendFuncCallbackWithData(Base64Utils.bitmapToBase64(BitmapFactory.decodeFile(path)),json);

            } else if (resultCode == 0 && requestCode == 100) {

                // On failure the error code and a key log are shown, followed by a second toast
                // about a log file; nothing is sent to the page, and a null data shows nothing at
                // all.
                if (data != null) {
                    Toast.makeText(this, "Error:" + data
                            .getIntExtra("EXTRA_KEY_RESULT_ERROR_CODE", 0)
                            + "\nMsg:" + CommonUtil.getPkgSigKeyLog(this, AppConfig.APP_KEY), Toast.LENGTH_LONG).show();
                    Toast.makeText(this, "初始化过程中如果报错，报错日志会自动存储在/sdcard/PelrofenLog/PelrofenLog.txt文件中，" +
                            "请前往拷贝发送给合合信息技术支持分析解决问题，谢谢", Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == -1 && requestCode == 200) {
                // Bank card success: the image is read from the fixed JsInterface.BANKCARD_ORG_DIR
                // path rather than from the result, and it is sent with the result's JSON.
                CCREngine.ResultData rawResultData = (CCREngine.ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");

                String imageFilePath = JsInterface.BANKCARD_ORG_DIR;
                Gson gson = new Gson();

                String json = gson.toJson(rawResultData);
                sendFuncCallbackWithData(Base64Utils.bitmapToBase64(BitmapFactory.decodeFile(imageFilePath)),json);

            } else if (resultCode == 0 && requestCode == 200) {

                if (data != null) {
                    Toast.makeText(this, "Error:" + data
                            .getIntExtra("EXTRA_KEY_RESULT_ERROR_CODE", 0)
                            + "\nMsg:" + com.pelrofen.ccrengine.CommonUtil.getPkgSigKeyLog(this, AppConfig.APP_KEY), Toast.LENGTH_LONG).show();
                    Toast.makeText(this, "初始化过程中如果报错，报错日志会自动存储在/sdcard/PelrofenLog/PelrofenLog.txt文件中，" +
                            "请前往拷贝发送给合合信息技术支持分析解决问题，谢谢", Toast.LENGTH_LONG).show();
                }
            }
            //选取联系人页面
            else if (requestCode == 300) {

                // The contact query runs off the UI thread, and the callback is posted back with
                // runOnUiThread, because WebView calls belong on the UI thread.
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        Uri uri  = null;
                        String name = null;
                        String phoneNumber = null;

                        if (data != null){
                            uri = data.getData();
                            ContentResolver contentResolver = X5WebViewActivity.this.getContentResolver();

                            Cursor  cursor = null;

                            if(uri != null){
                                cursor = contentResolver.query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);

                            }

                            // Each row overwrites name and phoneNumber, so the last row wins. With
                            // zero rows both stay null, and org.json's put removes a key whose
                            // value is null, so the page then gets {}.
                            while(cursor != null && cursor.moveToNext()){
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }

                            // Final copies let the inner Runnable capture the values, since name
                            // and phoneNumber are reassigned in the loop.
                            final String finalName = name;
                            final String finalPhoneNumber = phoneNumber;
                            X5WebViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject itoObj = new JSONObject();
                                    try {
                                        itoObj.put("name", finalName);
                                        itoObj.put("sj", finalPhoneNumber);
                                        itoObj.toString();
                                        readAddBookCallback(itoObj.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            // Closing the cursor after posting is harmless, because the posted
                            // Runnable uses only the copied strings.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                    }
                }).start();
            }
            //获取本地图片页面
            else if(resultCode == 400){
                // The URI string is turned into a directory path and a file name, which are joined
                // again; the whole file is base64-encoded and sent with an empty second argument.
                if (data != null) {
                    System.out.println("打印2日志：" + data.toString());
                    String localPictureUri = data.getStringExtra("LOCAL_PICTURE_RESULT_DATA");
                    System.out.println("打印1日志：" + localPictureUri);
                    String localPicture = FileUtils.getPathFromUri(this, Uri.parse(localPictureUri));
                    String fileName = FileUtils.getFileNameFromPath(Uri.parse(localPictureUri).getPath());
                    String localPicturePath = FileUtils.buildFilePath(localPicture, fileName);
                    sendFuncCallbackWithData(Base64Utils.fileToBase64(localPicturePath),"");

                }
            }
            //获取拍照页面(拍照以及摄像页面)
            else if(resultCode == 600 && (requestCode == 100 || requestCode == 200)){
                // Reached only for resultCode 600, since the -1 and 0 results of requests 100 and
                // 200 are taken by the earlier branches.
                String picturePath = data.getStringExtra("TAKE_PICTURE_RESULT_DATA");
                sendFuncCallbackWithData(Base64Utils.bitmapToBase64(BitmapFactory.decodeFile(picturePath)),"");

            }else if(requestCode == 900){
                // Any resultCode is accepted here. If data is null the NullPointerException is
                // swallowed by the outer catch, and the page gets no call.
                String result = data.getStringExtra("LOCATION_RESULT_DATA");
                locationResultCallback(result);
            }
            else if(resultCode == 1100){
                // Fixed JSON with code -10001 and gotoRgjz true. Gson writes it with double
                // quotes, which can sit inside the single-quoted JS literal.
                JsonObject json = new JsonObject();
                json.addProperty("code", -10001);
                json.addProperty("note", "选择进入人工见证");
                json.addProperty("gotoRgjz", true);

                String mes = "javascript:dxspResult('" + json.toString() + "')";
                CommonUtils.loadJavascript(this.webView, mes);
            }
            else if(resultCode == 1200){
                // The video file is base64-encoded, put into the success JSON with code 1, and
                // also written out through Base64Utils.saveToFile before the JSON is sent to
                // dxspResult.
                String videoPathString = data.getStringExtra("RECORD_VIDEO_RESULT_DATA");
                String videoData=Base64Utils.fileToBase64(videoPathString);

                JsonObject json = new JsonObject();
                json.addProperty("code", 1);
                json.addProperty("note", "成功");
                json.addProperty("gotoRgjz", false);
                json.addProperty("videoData", videoData);
                Base64Utils.saveToFile(videoData, this);
                json.toString();

                String mes = "javascript:dxspResult('" + json.toString() + "')";
                CommonUtils.loadJavascript(this.webView, mes);

            }
            else if (requestCode == 10 || requestCode == 20){
                // Request codes 10 and 20 are passed unchanged to the chrome client, which
                // completes its own pending request.
                webChromeClient.handleActivityResult(requestCode, resultCode, data);

            }else if(requestCode==21) {
                // Builds {"itype":"openAchieveImg","data":{"files":[base64]}} from the fixed
                // ACHIEVE_IMAGE_PATH file and sends it to nativeToH5.
                JSONObject localitem = new JSONObject();
                try {
                    JSONArray put = new JSONArray();
                    put.put(Base64Utils.fileToBase64(AppConfig.ACHIEVE_IMAGE_PATH));
                    localitem.put("files", put);

                    JSONObject local = new JSONObject();
                    local.put("itype", "openAchieveImg");
                    local.put("data", localitem);

                    String methodName = "javascript:nativeToH5('" + local.toString() + "')";
                    CommonUtils.loadJavascript(this.webView, methodName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            //签名校验页面
            else if(resultCode == 1301){
                // The signature result string is escaped and passed to signtiveCallback.
                String code = data.getStringExtra("SIGN_PAINT_RESULT_DATA");
                String mes = "javascript:signtiveCallback('" + escapeJs(code) + "')";
                CommonUtils.loadJavascript(this.webView, mes);

            }

        } catch (Exception ex) {
            // Every exception from any branch ends here and is dropped, so a failing branch simply
            // sends nothing to the page.
            ex.getMessage();
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the page when the keyboard opens, and STATE_HIDDEN keeps the
        // keyboard closed on entry.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // 屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sdkManager.register(this);
        try {

            // Build.VERSION.SDK is the API level as a string. Hardware acceleration is requested
            // from API 11 on, and a parse failure only reaches the catch below.
            if ((Integer.parseInt(Build.VERSION.SDK) >= 11)) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }

            // Creates an empty cache file if none exists; a failure is only printed, and startup
            // goes on.
            if (!CommonUtils.fileExists(AppConfig.CACHE_FILE_PATH)) {
                File cacheKey = new File(AppConfig.CACHE_FILE_PATH);
                try {
                    cacheKey.createNewFile();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The layout must be set before findViewById, or webView would be null.
        this.setContentView(R.layout.activity_x5webview);
        //设置状态栏的颜色
        StatusBarUtils.setColor(this, this.getResources().getColor(R.color.redtitle));

        this.webView = (X5WebView) findViewById(R.id.x5_web_webview);
        // The chrome client is given the progress bar owned by the webView.
        this.webChromeClient = new X5WebChromeClient(this, webView.getmProgressBar());

        // Must come before any loadUrl(homeUrl), since this call is what sets homeUrl.
        initWebView();

        // On API 23+ the page loads here only when all four permissions are granted. Any missing
        // one requests all four under code 3332, and the load then happens in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23){
        if (ContextCompat.checkSelfPermission(X5WebViewActivity.this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(X5WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(X5WebViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(X5WebViewActivity.this, Manifest.permission.RECORD_AUDIO)
                            == PackageManager.PERMISSION_GRANTED) {
                        webView.loadUrl(homeUrl);
                    }else{
                        ActivityCompat.requestPermissions(X5WebViewActivity.this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO}, 3332);
                    }
                }else{
                    ActivityCompat.requestPermissions(X5WebViewActivity.this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO}, 3332);
                }
            }else{
                ActivityCompat.requestPermissions(X5WebViewActivity.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO}, 3332);
            }
        } else {
            ActivityCompat.requestPermissions(X5WebViewActivity.this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO}, 3332);
        }

        } else {

            // Below API 23 permissions are granted at install time, so the page loads directly.
            webView.loadUrl(homeUrl);

        }

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the manager is unregistered last.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
        this.sdkManager.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // evaluateJavascript exists from API 19 and reports the page's return value
            // asynchronously through the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:jsPopState()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handlePopStateResult(value);
                    }

                    private void handlePopStateResult(String value) {
                        // "1001" runs the double-press exit check, and "1002" leaves the page as
                        // it is. Any other value, null included, finishes the activity.
                        if ("1001".equals(value)) {
                            handleBackPress(keyCode, event);
                            backHandled = true;
                        } else if ("1002".equals(value)) {
                            backHandled = true;
                        } else {
                            backHandled = true;
                            finish();
                        }
                    }
                });
            } else {
                // Before API 19 jsPopState is only fired, with no return value, so the page cannot
                // make native code exit or finish.
                webView.loadUrl("javascript:jsPopState()");
                backHandled = true;
            }
            // This check runs before the async callback, using backHandled as it already stands.
            // Since every assignment sets it to true, Back is consumed here.
            if (backHandled) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the activity receives a new intent, it loads that intent's "url" extra if present;
        // homeUrl is not changed.
        if (intent != null && webView != null) {
            if (intent.getStringExtra("url") != null) {
                webView.loadUrl(intent.getStringExtra("url"));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Any denied permission shows a toast and finishes the activity. If all are granted, or
        // the request code is a different one, homeUrl is loaded; an empty grantResults array also
        // leads to a load.
        if (requestCode == 3332) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(X5WebViewActivity.this, "请授予录音，拍照等权限，未授权将无法继续使用", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }
        }
        webView.loadUrl(homeUrl);

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 读取启动地址，并设置 WebChromeClient 与同步 Cookie
     */
    private void initWebView() {
        this.homeUrl = this.getIntent().getStringExtra("url");

        // Only the setWebChromeClient call is timed, and the elapsed milliseconds are logged
        // through TbsLog.
        long stime = System.currentTimeMillis();
        webView.setWebChromeClient(webChromeClient);

        long etime = System.currentTimeMillis();
        long costtime = etime - stime;
        TbsLog.d("time-cost", "cost time: " + (costtime));

        // createInstance must come before getInstance, which pushes stored cookies to the WebView.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    /**
     * A null data becomes the text null inside the quotes, because escapeJs returns null and
     * string concatenation prints it.
     */
    public void sendFuncCallback(String data) {
        String mes = "javascript:invokeFuncCallback('" + escapeJs(data) + "')";
        CommonUtils.loadJavascript(this.webView, mes);
    }

    /**
     * For example, data1 abc and data2 {"a":"it's"} produce
     * invokeFuncCallback('abc','{"a":"it\'s"}').
     */
    public void sendFuncCallbackWithData(String data1, String data2) {
        String mes = "javascript:invokeFuncCallback('" + escapeJs(data1) + "','" + escapeJs(data2) + "')";
        CommonUtils.loadJavascript(this.webView, mes);
    }

    /**
     * Trace: the first press at 10000 ms is far from 0, so it shows the hint and stores 10000. A
     * press at 11500 gives 1500 < 2000 and exits, while one at 12500 gives 2500, shows the hint
     * again and stores 12500.
     */
    private void handleBackPress(int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();
        if (event.KEYCODE_BACK == keyCode) {
            // 两次点击时间的差值
            if ((currentTime - lastBackPressTime) < 2000) {
                // 点击时间之间的差值小于两秒，则退出
                this.finish();
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            } else {
                // 点击时间之间的差值大于两秒，给出提示信息
                Toast.makeText(X5WebViewActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    // 转义反斜杠和单引号，使数据能安全放入 JS 单引号字符串中
    private static String escapeJs(String value) {
        // A null input returns null, and the callers then print it as the word null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslashes just added. For example, a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
