/*
 * Captures a WebView's full content as a bitmap, adds a banner drawable below it and saves the
 * result as a JPEG in the DCIM folder of external storage, once storage permissions are granted.
 * shareWebView asks for read and write external storage permissions. On grant, SaveImageAction
 * draws the web view, then merges, writes and registers the file on an IO thread, and
 * SaveResultObserver turns the Boolean result into a toast on the main thread. On denial,
 * RequestPermissionAction either opens the permission settings screen or shows a failure toast.
 */
package com.talrevel.stock.topic

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.WebView
import com.talrevel.stock.R
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.DownloadUtils
import com.teldavan.library.network.cache.CacheLog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareImageUtil {

    companion object {

        fun shareWebView(activity: Activity, webView: WebView) {

            // Both storage permissions are asked for together; the grant and denial actions each
            // get the activity so they can reach resources, the content resolver and settings.
            AndPermission.with(activity).runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onGranted(SaveImageAction(webView, activity))
                    .onDenied(RequestPermissionAction(activity))
                    .start()
        }

        private fun captureBitmap(webview: WebView): Bitmap {
            // The bitmap height is the content height times the current zoom scale, so it covers
            // the whole page rather than only the visible area; for example, a contentHeight of
            // 2000 at scale 1.5 gives a bitmap 3000 pixels tall, while the width stays the view's
            // width.
            val scale = webview.scale
            val h = (webview.contentHeight * scale).toInt()
            val bitmap = Bitmap.createBitmap(webview.width, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            webview.draw(canvas)
            return bitmap
        }

        /**
         * Returns a new bitmap as wide as topBitmap, with bottomBitmap scaled to that width and
         * stacked under it, or null if either input is already recycled; neither input is recycled
         * here.
         */
        fun mergeBitmaps(topBitmap: Bitmap, bottomBitmap: Bitmap): Bitmap? {
            if (topBitmap.isRecycled || bottomBitmap.isRecycled) {
                return null
            }

            var lastBottomBitmap = bottomBitmap

            // 底图按顶图宽度等比缩放
            val topWidth = topBitmap.width
            // The bottom bitmap is scaled keeping its aspect ratio, with the height truncated by
            // toInt; for example, a 750x200 banner under a 1080-wide top becomes 1080x288, since
            // 200 / 750 * 1080 = 288.
            if (topWidth != lastBottomBitmap.width) {
                lastBottomBitmap = Bitmap.createScaledBitmap(lastBottomBitmap, topWidth,
                        (lastBottomBitmap.height.toFloat() / lastBottomBitmap.width * topWidth).toInt()
                        , false)
            }

            val height = topBitmap.height + lastBottomBitmap.height

            val firstBitmap = Bitmap.createBitmap(topWidth, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(firstBitmap)

            val bigRect = Rect(0, 0, topBitmap.width, topBitmap.height)
            val bottomRect = Rect(0, 0, lastBottomBitmap.width, lastBottomBitmap.height)
            // The destination rectangle starts at the top bitmap's height, so the bottom image is
            // drawn directly below the top one with no overlap or gap.
            val bigRectForCanvas = Rect(0, topBitmap.height, topWidth, height)

            // Source and destination rectangles are the same here, so the top image is copied
            // unscaled at the origin.
            canvas.drawBitmap(topBitmap, bigRect, bigRect, null)
            canvas.drawBitmap(lastBottomBitmap, bottomRect, bigRectForCanvas, null)
            return firstBitmap
        }

        private class RequestPermissionAction(private val activity: Activity) : Action<MutableList<String>> {
            override fun onAction(permissions: MutableList<String>?) {
                // When the user has permanently refused, the system dialog can no longer be shown,
                // so the app settings screen is opened instead; the empty onComeback does not
                // re-check permissions after returning.
                if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                    AndPermission.with(activity).runtime().setting().onComeback {
                    }.start()
                } else {
                    ToastTool.showToast("授权失败，无法执行该功能！")
                }
            }

        }

        private class SaveImageAction(private val webView: WebView, private val activity: Activity) : Action<MutableList<String>> {
            override fun onAction(permissions: MutableList<String>?) {
                // The WebView is drawn here, before the work moves to the IO scheduler, so only
                // the calling thread touches the view; the Observable below uses only the captured
                // bitmap.
                val b = captureBitmap(webView)
                // The body runs on Schedulers.io() and the result is delivered on the Android main
                // thread, because the observer shows a toast.
                Observable.create<Boolean> { emitter ->
                    val resources = activity.resources
                    val bottomBitmap = BitmapFactory.decodeResource(resources, R.drawable.quote_share)
                    val bitmap = b.let { mergeBitmaps(b, bottomBitmap) }
                    // If external storage is not mounted, false is emitted and no file is written.
                    if (!DownloadUtils.isExternalStorageMounted()) {
                        emitter.onNext(false)
                        return@create
                    }

                    val folderPath = Environment.getExternalStorageDirectory().absolutePath + "/DCIM"
                    val folder = File(folderPath)
                    if (!folder.exists()) {
                        // mkdir creates only the last folder level; the storage root is expected
                        // to exist already.
                        folder.mkdir()
                    }

                    // File names come from the current time in milliseconds, giving names such as
                    // IMG_<millis>.jpeg.
                    val fileName = "IMG_" + System.currentTimeMillis() + ".jpeg"

                    val imageFile = File(folderPath, fileName)
                    try {
                        // use closes the stream even when compress or flush throws; JPEG quality
                        // 100 is the highest setting.
                        FileOutputStream(imageFile).use { fos ->
                            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            fos.flush()
                        }
                    } catch (e1: FileNotFoundException) {
                        e1.printStackTrace()
                        emitter.onNext(false)
                        return@create
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                        emitter.onNext(false)
                        return@create
                    }

                    try {
                        val values = ContentValues()
                        // A media store row pointing at the file path is inserted so the image
                        // appears in the gallery, and the explicit scan below registers the same
                        // file as well.
                        values.put(MediaStore.MediaColumns.DATA, imageFile.absolutePath)
                        values.put("mime_type", "image/jpeg")
                        activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }

                    MediaScannerConnection.scanFile(activity, arrayOf(imageFile.absolutePath),
                            arrayOf("image/jpeg"), MediaScanCallback.instance)
                    // The function only reaches this line after the file has been written.
                    emitter.onNext(true)
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveResultObserver())
            }

            /**
             * The callback is stateless, so one shared instance serves every scan; it only logs
             * the scanned path and the resulting uri.
             */
            private class MediaScanCallback private constructor() : MediaScannerConnection.OnScanCompletedListener {
                // 文件扫描完成后回调
                override fun onScanCompleted(path: String?, uri: Uri?) {
                    CacheLog.log("save", "$path ----- $uri")
                }

                companion object {
                    @JvmStatic
                    val instance = MediaScanCallback()
                }
            }

        }

        /**
         * Each emitted Boolean becomes a success or failure toast; errors are only printed and
         * show no toast.
         */
        private class SaveResultObserver : io.reactivex.Observer<Boolean> {
            private fun showSaveResult(success: Boolean) {
                ToastTool.showNewToast("保存${if (success) "成功" else "失败"}")
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Boolean) {
                showSaveResult(t)
            }
        }

    }
}
