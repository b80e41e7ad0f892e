// Stand-in for the camera holder of MediaCodec4MP4 (com.jiangdg.mediacodec4mp4), written from its callers:
// opens the phone's front or back camera (android.hardware.Camera) and takes a picture with it.
package com.jiangdg.mediacodec4mp4;

import android.hardware.Camera;

public class CameraManager {
    private boolean frontCamera;
    private Camera camera;

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    /** The camera facing the chosen way, opened once; null when the phone has none. */
    Camera open() {
        if (camera == null) {
            int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == facing) {
                    camera = Camera.open(id);
                }
            }
        }
        return camera;
    }

    void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
