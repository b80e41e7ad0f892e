// Stand-in for the camera holder of MediaCodec4MP4 (com.jiangdg.mediacodec4mp4), written from its callers;
// no camera is opened.
package com.jiangdg.mediacodec4mp4;

public class CameraManager {
    private boolean frontCamera;

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }
}
