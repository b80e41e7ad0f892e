// Stand-in for com.jiangdg.mediacodec4mp4.model.AACEncodeConsumer (MediaCodec4MP4), written from its
// callers; the microphone is not recorded and no WAV file is written.
package com.jiangdg.mediacodec4mp4.model;

public class AACEncodeConsumer {

    public void startSaveWav() {
    }

    public void stopSaveWav() {
    }
}
