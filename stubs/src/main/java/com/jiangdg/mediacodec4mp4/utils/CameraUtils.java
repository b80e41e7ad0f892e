// Stand-in for com.jiangdg.mediacodec4mp4.utils.CameraUtils (MediaCodec4MP4), written from its callers:
// the preview size callers pass back as the picture size.
package com.jiangdg.mediacodec4mp4.utils;

public class CameraUtils {
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;
}
