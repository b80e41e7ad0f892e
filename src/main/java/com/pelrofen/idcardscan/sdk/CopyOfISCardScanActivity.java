/*
 * An Android activity that reads save-file names, an image folder, a side mode and a completeness
 * flag from its launching Intent and configures an IDCardScanSDK with them. It then starts SDK
 * initialisation on a new thread, using an app key from the Intent. Frames handed to detectBorder
 * and recognizeCard go to that SDK, and each call records how long it took in a public field. A
 * recognised card that passes the side filter goes to the static listener, and then the activity
 * finishes. The listener is shared by every instance, so setListener must be called before a
 * result is delivered.
 */
package com.pelrofen.idcardscan.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.pelrofen.idcardscan.sdk.key.ISBaseScanActivity;

import java.io.File;

public class CopyOfISCardScanActivity extends ISBaseScanActivity {
    public static final String EXTRA_KEY_IMAGE_NAME = "EXTRA_KEY_IMAGE_NAME";// 保存图片名称（完整存在原始大图的path中）
    public static final String EXTRA_KEY_RESULT_DATA = "EXTRA_KEY_RESULT"; // 识别结果
    public static final String EXTRA_KEY_RESULT_IMAGE = "EXTRA_KEY_RESULT_IMAGE"; // 身份证图片
    public static final String EXTRA_KEY_RESULT_AVATAR = "EXTRA_KEY_RESULT_AVATAR"; // 人像
    public static final String EXTRA_KEY_RESULT_NUMBER_IMAGE = "EXTRA_KEY_RESULT_NUMBER_IMAGE"; //身份证号码切图
    public static final String EXTRA_KEY_RESULT_ERROR_CODE = "EXTRA_KEY_RESULT_ERROR_CODE"; //识别错误码
    public static final String EXTRA_KEY_RESULT_IS_COMPLETE = "EXTRA_KEY_RESULT_IS_COMPLETE"; //身份证是否完整
    public static final String EXTRA_KEY_RESULT_IS_REGANDDECT_TIME = "EXTRA_KEY_RESULT_IS_REGANDDECT_TIME"; //进入页面到识别成功用时

    public static final String EXTRA_KEY_IMAGE_FOLDER = "EXTRA_KEY_IMAGE_FOLDER"; //存储图片文件夹
    public static final String EXTRA_KEY_TRIM_IMAGE_NAME = "EXTRA_KEY_TRIM_IMAGE_NAME"; //保存图片名称(切图)

    public static final String EXTRA_KEY_IMAGE_NAME_BACK = "EXTRA_KEY_IMAGE_NAME_BACK"; //保存图片名称
    public static final String EXTRA_KEY_TRIM_IMAGE_NAME_BACK = "EXTRA_KEY_TRIM_IMAGE_NAME_BACK"; //保存图片名称(切图)

    public static final String EXTRA_KEY_SHOTS_IMAGE_NAME = "EXTRA_KEY_SHOTS_IMAGE_NAME"; //保存大头照名称
    public static final String EXTRA_KEY_AVAR_IMAGE_NAME = "EXTRA_KEY_AVAR_IMAGE_NAME"; //保存头像名称


    public static final String EXTRA_KEY_SIDE_VALUE = "EXTRA_KEY_SIDE_VALUE"; //扫描模式
    public static final String EXTRA_KEY_COMPLETECARD_IMAGE = "EXTRA_KEY_COMPLETECARD_IMAGE"; //是否开启身份证分类器提示框完整

    /**
     * Static, so one listener serves every instance and stays in place until setListener replaces
     * it.
     */
    public static OnIdCardResultListener listenerStatic;

    public IDCardScanSDK scanSdk = null;
    public String imageFolder = null;

    public int completeCardFlag = 0;     //身份证完整分类器是否开启 0:不开启，1:开启
    public int sideValue = 0;              //0: 正反都可扫描， 1：只能扫描正面，2：只能扫描反面

    /**
     * Static accessors that return the given activity's own fields.
     */
    public static IDCardScanSDK getScanSdk(CopyOfISCardScanActivity scanActivity) {
        return scanActivity.scanSdk;
    }

    public static Handler getHandler(CopyOfISCardScanActivity scanActivity) {
        return scanActivity.handler;
    }

    /**
     * Built during construction with this activity, so it exists before onCreate runs.
     */
    public Handler handler = new CardScanHandler(this);

    /**
     * Milliseconds taken by the most recent detectBorder and recognizeCard calls, overwritten on
     * each call.
     */
    public Long detectTime = 0l;
    public Long recognizeTime = 0l;

    @Override
    public int[] detectBorder(byte[] data, int imageWidth, int imageHeight,
                              int left, int top, int right, int bottom) {
        long startTime = System.currentTimeMillis();
        // Passes the frame and the scan rectangle to the SDK unchanged and returns its corner
        // array as is.
        int[] cardCorner = scanSdk.detectBorder(data, imageWidth, imageHeight,
                left, top, right, bottom);
        detectTime = System.currentTimeMillis() - startTime;
        String detectCost = "" + detectTime;
        return cardCorner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is created before the setters below, which configure this instance.
        scanSdk = new IDCardScanSDK();
        Intent intent = this.getIntent();
        imageFolder = intent.getStringExtra(CopyOfISCardScanActivity.EXTRA_KEY_IMAGE_FOLDER);
        String trimImageFile = intent.getStringExtra(CopyOfISCardScanActivity.EXTRA_KEY_TRIM_IMAGE_NAME);
        // Each name is passed on only when it is non-empty, so an extra that is missing or ""
        // leaves that setter uncalled.
        if (!TextUtils.isEmpty(trimImageFile)) {
            scanSdk.setSaveTrimImageFileName(trimImageFile);
        }
        String imageFile = intent.getStringExtra(CopyOfISCardScanActivity.EXTRA_KEY_IMAGE_NAME);
        if (!TextUtils.isEmpty(imageFile)) {
            scanSdk.setSaveOriImageFileName(imageFile);
        }
        String imageFileBack = intent.getStringExtra(CopyOfISCardScanActivity.EXTRA_KEY_IMAGE_NAME_BACK);
        if (!TextUtils.isEmpty(imageFileBack)) {
            scanSdk.setFileNameStringOriBack(imageFileBack);
        }
        String trimImageFileBack = intent.getStringExtra(CopyOfISCardScanActivity.EXTRA_KEY_TRIM_IMAGE_NAME_BACK);
        if (!TextUtils.isEmpty(trimImageFileBack)) {
            scanSdk.setFileNameStringTrimBack(trimImageFileBack);
        }
        String savefileNameStringShotIdCard = intent.getStringExtra(CopyOfISCardScanActivity.EXTRA_KEY_SHOTS_IMAGE_NAME);
        if (!TextUtils.isEmpty(savefileNameStringShotIdCard)) {
            scanSdk.setSavefileNameStringShotIdCard(savefileNameStringShotIdCard);
        }
        String savefileNameStringAvar = intent.getStringExtra(CopyOfISCardScanActivity.EXTRA_KEY_AVAR_IMAGE_NAME);
        if (!TextUtils.isEmpty(savefileNameStringAvar)) {
            scanSdk.setSavefileNameStringAvar(savefileNameStringAvar);
        }

        // Both default to 0 when the extra is absent, which means either side is accepted and the
        // completeness check is off.
        sideValue = intent.getIntExtra(CopyOfISCardScanActivity.EXTRA_KEY_SIDE_VALUE, 0);
        completeCardFlag = intent.getIntExtra(CopyOfISCardScanActivity.EXTRA_KEY_COMPLETECARD_IMAGE, 0);


        //如果打开扫描保存了图片
        if (!TextUtils.isEmpty(imageFolder)) {
            File file = new File(imageFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        final String appKey = intent.getStringExtra("EXTRA_KEY_APP_KEY");
        // Initialisation runs off the main thread, so onCreate returns without waiting for it.
        new Thread(new SdkInitRunnable(this, appKey)).start();
    }

    @Override
    public void onDestroy() {
        // Releases the SDK before the superclass teardown.
        if (scanSdk != null) {
            scanSdk.release();
        }
        super.onDestroy();
    }

    @Override
    public int recognizeCard(byte[] data, int imageWidth, int imageHeight) {
        long startRecognizeTime = System.currentTimeMillis();
        //调用识别接口
        ResultData resultData = scanSdk.recognize(data, imageWidth, imageHeight,
                imageFolder, this.completeCardFlag);
        recognizeTime = System.currentTimeMillis() - startRecognizeTime;

        String recognizeCost = "" + recognizeTime;

        // A null result means nothing was recognised and gives -3.
        if (resultData != null) {

            //只能扫描正面, 反面直接返回,不进入结果界面
            if (sideValue == 1 && !resultData.isFront()) {
                return -1;
            }

            //只能扫描反面, 正面直接返回,不进入结果界面
            if (sideValue == 2 && resultData.isFront()) {
                return -2;
            }

            // This is the only path that returns 1, and it closes the activity.
            deliverResult(resultData);
            return 1;
        }
        return -3;
    }

    public interface OnIdCardResultListener {
        void resultSuccessCallback(ResultData data);

        void resultErrorCallBack(int errorType);
    }

    /**
     * Replaces any earlier listener for all later scans.
     */
    public static void setListener(OnIdCardResultListener listener) {
        listenerStatic = listener;
    }


    private void deliverResult(ResultData resultData) {
        // The listener is called before finish(), so it receives the data while the activity is
        // still running.
        listenerStatic.resultSuccessCallback(resultData);
        finish();
    }
}
