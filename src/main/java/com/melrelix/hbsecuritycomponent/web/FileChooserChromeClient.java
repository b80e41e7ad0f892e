/*
 * Drives a progress bar and a title view from page loading, and answers the page's file-input
 * requests with an image chooser. onShowFileChooser keeps the page callback in uploadMessageAboveL
 * and starts a chooser with request code 1. That chooser offers gallery content plus a camera
 * capture into cameraImageUri, but only when a camera app exists and an output Uri can be made.
 * openFileChooser keeps its callback in uploadMessage and starts a gallery-only chooser with
 * request code 2. The public fields are there for whoever handles the activity result; the class
 * itself only ever passes null to a pending callback.
 */
package com.melrelix.hbsecuritycomponent.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;

public class FileChooserChromeClient extends WebChromeClient {

    private Activity activity;

    /**
     * Callback saved by openFileChooser and matched with request code 2.
     */
    public  ValueCallback<Uri> uploadMessage;
    /**
     * Callback saved by onShowFileChooser and matched with request code 1. Each new request first
     * completes the old one with null and then replaces it.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Target of the camera capture. It is not updated when no camera app is found or when creating
     * the Uri throws, so it can still hold a Uri from an earlier request.
     */
    public Uri cameraImageUri;

    private ProgressBar progressBar;
    private TextView titleView;
    public FileChooserChromeClient(Activity activity, ProgressBar progressBar, TextView titleView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.titleView = titleView;

    }

    @SuppressLint("SdCardPath")
    private Uri createTempImageFile() throws IOException {
        File tempImage
                = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        if (!tempImage.exists()) {
            tempImage.createNewFile();
        }
        return Uri.fromFile(tempImage);
    }


    /**
     * Inserts an empty MediaStore image row, on external storage when it is mounted and on
     * internal storage otherwise, and returns its content Uri. insert can return null, and the
     * caller then drops the camera option.
     */
    private Uri insertImageUri(Context context) {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(
                        android.os.Environment.MEDIA_MOUNTED);
        Uri mImageUri;
        if (sdCardExist) {
            mImageUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
        } else {
            mImageUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    new ContentValues());
        }

        return mImageUri;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        LogUtils2.logError("onProgressChanged", "newProgress: " + newProgress + view.getTitle());

        // At 100 the bar hides and the title is set. Below 100 a hidden bar is shown again, so a
        // new load after a finished one brings the bar back.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
            if (null != view.getTitle()) {
                titleView.setText(view.getTitle());
            }
        } else {
            if (View.GONE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A null title leaves the earlier text in place.
        if (null != title) {
            titleView.setText(title);
        }

        LogUtils2.logError("onProgressChanged", "onReceivedTitle" + title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {

        // An earlier request that is still pending is answered with null, so the page is not left
        // waiting when the new callback replaces it.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
        }
        uploadMessageAboveL = filePathCallback;

        Uri mImageUri = null;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is offered only if some app handles ACTION_IMAGE_CAPTURE. From API 24 the
        // target is a MediaStore content Uri; below that it is a file Uri to tmp.png.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    mImageUri = insertImageUri(activity);
                } else {
                    mImageUri = createTempImageFile();
                }
                cameraImageUri = mImageUri;
            } catch (Exception e) {
                LogUtils2.logError("WebViewSetting >> Unable to create Image File", String.valueOf(e));
            }


            // Without an output Uri the camera intent is dropped, not started without a target.
            if (mImageUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            } else {
                takePictureIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");


        // With a camera and a Uri there is one extra intent beside the gallery picker; otherwise
        // the array is empty and only the gallery picker shows.
        Intent[] extraIntents;
        if (takePictureIntent != null) {
            extraIntents = new Intent[]{takePictureIntent};
        } else {
            extraIntents = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        // Returning true tells the WebView that this request is handled and the callback will be
        // answered later.
        activity.startActivityForResult(chooserIntent, 1);
        return true;
    }



    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String AcceptType, String capture) {

        // Any earlier uploadMessage is overwritten as it is. The chooser always asks for images,
        // and it uses code 2 so its result can be told apart from code 1.
        this.uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i,
                "Image Chooser"), 2);
    }



}
