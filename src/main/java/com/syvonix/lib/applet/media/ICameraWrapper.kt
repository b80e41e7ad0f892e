/*
 * Declares the operations a managed camera offers: opening with parameters, snapshots, code
 * scanning, recording to a video and thumbnail file pair, pausing, resuming and closing, and flash
 * and state queries. CameraManager2 keys its stack and listener lists by cameraId, and its proxy
 * forwards these calls to the top wrapper.
 */
package com.syvonix.lib.applet.media

import android.content.Context
import com.syvonix.lib.applet.model.CameraParams
import com.google.zxing.Result
import java.io.File

interface ICameraWrapper {

    companion object

    /**
     * Pairs the recording's video file with its thumbnail file.
     */
    class RecordOutput(val videoFile: File, val thumbFile: File)

    interface CameraWrapperCallback {
        fun onCameraReady(wrapper: ICameraWrapper)
    }

    fun open(context: Context, params: CameraParams)

    fun isOpened(): Boolean

    val cameraId: Int

    fun takeSnapshot()

    fun scan(callback: ScanResultCallback)

    fun scanCode(input: String, callback: TextErrorCallback)

    fun startRecord(camera: ICamera2, output: RecordOutput, callback: CameraWrapperCallback)

    /**
     * Callers may omit the callback, in which case null is passed.
     */
    fun stopRecord(callback: StringCallback? = null)

    fun pausePreview()

    fun pauseRecord()

    /**
     * The optional callback receives a Boolean, and null is passed when it is omitted.
     */
    fun resumeCamera(callback: ((Boolean) -> Unit)? = null)

    fun close()

    fun setFlashMode(mode: String)

    fun isPreviewing(): Boolean

    fun isRecording(): Boolean

    interface PhotoCallback {
        fun onPhoto(filePath: String, height: Int, width: Int)
    }

    interface TextErrorCallback {
        fun onSuccess(text: String)
        fun onError(error: Throwable)
    }

    interface StringCallback {
        fun onString(value: String)
    }

    interface ScanResultCallback {
        fun onScanResult(data: Result)
    }
}
