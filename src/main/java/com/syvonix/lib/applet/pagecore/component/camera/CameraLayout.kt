package com.syvonix.lib.applet.pagecore.component.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Build
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.pagecore.PageView
import com.syvonix.lib.applet.pagecore.component.layoutParamsOf
import com.syvonix.lib.applet.pagecore.component.parseParams
import org.json.JSONObject

/**
 * The page's camera component: a camera preview placed by the params' "position" (dp), using the
 * "back" or "front" camera ("devicePosition"). Needs the CAMERA permission; without it the call
 * fails.
 */
@Suppress("DEPRECATION")
internal class CameraLayout(context: Context) : FrameLayout(context), SurfaceHolder.Callback {

    companion object {
        private const val TAG = "CameraLayout"
    }

    private var pageView: PageView? = null
    private var appConfig: AppConfig? = null
    private var surfaceView: SurfaceView? = null
    private var camera: Camera? = null
    private var devicePosition = "back"

    fun attach(pageView: PageView, appConfig: AppConfig) {
        this.pageView = pageView
        this.appConfig = appConfig
        visibility = View.GONE
    }

    fun insertCamera(params: String?, callbackId: String?) {
        if (!hasPermission()) {
            respond(callbackId, apiFailString("insertCamera", "auth deny"))
            return
        }
        val json = parseParams(params)
        devicePosition = json.optString("devicePosition", "back")
        place(layoutParamsOf(context, json.optJSONObject("position")))
        if (surfaceView == null) {
            surfaceView = SurfaceView(context).also {
                it.holder.addCallback(this)
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        } else {
            surfaceView?.holder?.let { restartPreview(it) }
        }
        visibility = View.VISIBLE
        respond(callbackId, apiOkString("insertCamera"))
    }

    fun updateCamera(params: String?, callbackId: String?) {
        if (surfaceView == null) {
            respond(callbackId, apiFailString("updateCamera"))
            return
        }
        val json = parseParams(params)
        json.optJSONObject("position")?.let { place(layoutParamsOf(context, it)) }
        val position = json.optString("devicePosition", devicePosition)
        if (position != devicePosition) {
            devicePosition = position
            surfaceView?.holder?.let { restartPreview(it) }
        }
        respond(callbackId, apiOkString("updateCamera"))
    }

    /** Applies the size and offset; inside a WebView (an AbsoluteLayout) as absolute params. */
    @Suppress("DEPRECATION")
    private fun place(lp: FrameLayout.LayoutParams) {
        layoutParams = if (parent is AbsoluteLayout) {
            AbsoluteLayout.LayoutParams(lp.width, lp.height, lp.leftMargin, lp.topMargin)
        } else {
            lp
        }
    }

    private fun respond(callbackId: String?, result: String) {
        pageView?.invokeCallback(callbackId, result)
    }

    private fun hasPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun cameraId(): Int {
        val facing = if (devicePosition == "front") Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == facing) return i
        }
        return 0
    }

    private fun restartPreview(holder: SurfaceHolder) {
        releaseCamera()
        try {
            camera = Camera.open(cameraId()).apply {
                setDisplayOrientation(90)
                setPreviewDisplay(holder)
                startPreview()
            }
        } catch (e: Exception) {
            FinAppTrace.d(TAG, "open camera failed: ${e.message}")
            releaseCamera()
            pageView?.subscribePageHandler("onCameraError", JSONObject().put("errMsg", e.message ?: "").toString())
        }
    }

    private fun releaseCamera() {
        camera?.let {
            try {
                it.stopPreview()
            } catch (e: Exception) {
            }
            it.release()
        }
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        restartPreview(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        releaseCamera()
    }

    override fun onDetachedFromWindow() {
        releaseCamera()
        super.onDetachedFromWindow()
    }
}
