// Stand-in for com.jiangdg.mediacodec4mp4.RecordMp4 (MediaCodec4MP4), written from its callers. The camera
// and MediaCodec encoder are not rebuilt: this opens no camera, records nothing and writes no file; a
// picture capture is reported to its listener as failed.
package com.jiangdg.mediacodec4mp4;

import android.content.Context;
import android.view.SurfaceHolder;

import com.jiangdg.mediacodec4mp4.bean.EncoderParams;
import com.jiangdg.mediacodec4mp4.model.AACEncodeConsumer;
import com.jiangdg.mediacodec4mp4.model.SaveYuvImageTask;

public class RecordMp4 {

    public enum OverlayType {
        TIME
    }

    private static RecordMp4 instance;

    /** The audio side of the recorder. */
    public final AACEncodeConsumer mAacConsumer = new AACEncodeConsumer();
    private final CameraManager cameraManager = new CameraManager();
    private OverlayType overlayType;
    private EncoderParams encodeParams;

    private RecordMp4() {
    }

    public static synchronized RecordMp4 getMp4RecordInstance() {
        if (instance == null) {
            instance = new RecordMp4();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void setOverlayType(OverlayType overlayType) {
        this.overlayType = overlayType;
    }

    public void setEncodeParams(EncoderParams encodeParams) {
        this.encodeParams = encodeParams;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Not available: no preview is started. */
    public void startCamera(SurfaceHolder holder) {
    }

    public void stopCamera() {
    }

    /** Not available: nothing is recorded. */
    public void startRecord() {
    }

    public void stopRecord() {
    }

    /** Not available: the listener is told the picture was not saved. */
    public void capturePicture(String picPath, SaveYuvImageTask.OnSaveYuvResultListener listener) {
        if (listener != null) {
            listener.onSaveResult(false, picPath);
        }
    }
}
