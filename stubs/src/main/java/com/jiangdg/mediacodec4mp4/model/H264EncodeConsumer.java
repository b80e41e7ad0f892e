// Stand-in for com.jiangdg.mediacodec4mp4.model.H264EncodeConsumer (MediaCodec4MP4), written from its
// callers: only the quality and frame-rate choices are needed.
package com.jiangdg.mediacodec4mp4.model;

public class H264EncodeConsumer {

    public enum Quality {
        LOW
    }

    public enum FrameRate {
        _20fps
    }
}
