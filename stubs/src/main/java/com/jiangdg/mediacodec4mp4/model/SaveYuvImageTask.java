// Stand-in for com.jiangdg.mediacodec4mp4.model.SaveYuvImageTask (MediaCodec4MP4), written from its
// callers: only its result listener is needed.
package com.jiangdg.mediacodec4mp4.model;

public class SaveYuvImageTask {

    public interface OnSaveYuvResultListener {
        void onSaveResult(boolean isSuccess, String savePath);
    }
}
