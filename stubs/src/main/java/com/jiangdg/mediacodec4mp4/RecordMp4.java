// Stand-in for com.jiangdg.mediacodec4mp4.RecordMp4 (MediaCodec4MP4), written from its callers. The camera
// preview and a picture are taken with the phone's camera (android.hardware.Camera), the picture written as the
// camera gives it; the MediaCodec encoder is not rebuilt: recording writes no video file.
package com.jiangdg.mediacodec4mp4;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.jiangdg.mediacodec4mp4.bean.EncoderParams;
import com.jiangdg.mediacodec4mp4.model.AACEncodeConsumer;
import com.jiangdg.mediacodec4mp4.model.SaveYuvImageTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /** The preview of the chosen camera on the holder's surface. */
    public void startCamera(SurfaceHolder holder) {
        Camera camera = cameraManager.open();
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                return;
            }
            camera.startPreview();
        }
    }

    public void stopCamera() {
        cameraManager.release();
    }

    /** Not available: nothing is recorded. */
    public void startRecord() {
    }

    public void stopRecord() {
    }

    /** A picture of the chosen camera saved to picPath (its folder made); the listener is told whether it was saved. */
    public void capturePicture(final String picPath, final SaveYuvImageTask.OnSaveYuvResultListener listener) {
        Camera camera = cameraManager.open();
        if (camera == null) {
            if (listener != null) {
                listener.onSaveResult(false, picPath);
            }
            return;
        }
        camera.takePicture(null, null, (data, c) -> {
            boolean saved;
            new File(picPath).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picPath)) {
                out.write(data);
                saved = true;
            } catch (IOException e) {
                saved = false;
            }
            if (listener != null) {
                listener.onSaveResult(saved, picPath);
            }
        });
    }
}
