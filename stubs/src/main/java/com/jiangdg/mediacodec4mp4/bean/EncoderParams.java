// Stand-in for com.jiangdg.mediacodec4mp4.bean.EncoderParams (MediaCodec4MP4), written from its callers:
// the settings of one recording.
package com.jiangdg.mediacodec4mp4.bean;

import com.jiangdg.mediacodec4mp4.model.H264EncodeConsumer;

public class EncoderParams {
    private String videoPath;
    private int picWidth;
    private int picHeight;
    private H264EncodeConsumer.Quality bitRateQuality;
    private H264EncodeConsumer.FrameRate frameRateDegree;
    private int audioSampleRate;
    private int audioBitrate;
    private int audioChannelConfig;
    private int audioChannelCount;
    private int audioFormat;
    private int audioSource;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public void setBitRateQuality(H264EncodeConsumer.Quality bitRateQuality) {
        this.bitRateQuality = bitRateQuality;
    }

    public void setFrameRateDegree(H264EncodeConsumer.FrameRate frameRateDegree) {
        this.frameRateDegree = frameRateDegree;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    /** An android.media.AudioFormat.CHANNEL_IN_* value. */
    public void setAudioChannelConfig(int audioChannelConfig) {
        this.audioChannelConfig = audioChannelConfig;
    }

    public void setAudioChannelCount(int audioChannelCount) {
        this.audioChannelCount = audioChannelCount;
    }

    /** An android.media.AudioFormat.ENCODING_* value. */
    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    /** An android.media.MediaRecorder.AudioSource value. */
    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }
}
