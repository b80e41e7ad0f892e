/*
 * Wraps one android.media.MediaPlayer in a small state machine (INIT, PREPARING, PLAYING, PAUSE,
 * STOP, CLOSE) and reports each change to an optional status listener. play() prepares a source
 * asynchronously from INIT or STOP; the prepared callback then seeks to the saved position, starts
 * playback and moves to PLAYING. pause() saves the position and play() resumes from it, while
 * stop() and natural completion reset the player to STOP with position 0. close() marks the
 * wrapper CLOSE, after which play() refuses. The completion, prepared and status listeners are
 * kept here and called from the wrapper's own callbacks; the other listeners pass straight to
 * MediaPlayer.
 */
package com.gallenia.libs.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;

import com.gallenia.libs.log.Tracer;

import java.io.IOException;

/**
 * 增强版媒体播放器,可以支持网络播放与本地播放
 */
public class AdvancedMediaPlayer {

    //播放中
    public static final int STATUS_PLAYING = 2;
    //暂停状态
    public static final int STATUS_PAUSE = 3;
    //初始化
    public static final int STATUS_INIT = 0;
    //停止,恢复初状态
    public static final int STATUS_STOP = 4;
    //关闭播放器
    public static final int STATUS_CLOSE = 5;
    //设置连接中
    public static final int STATUS_PREPARING = 1;


    /**
     * Called after the player has been reset to STOP at the end of playback.
     */
    public interface OnCompletionListener {
        public void onCompletion(AdvancedMediaPlayer player);
    }

    /**
     * newStatus is one of the STATUS_ codes.
     */
    public interface OnStatusChangedListener {
        public void onStatusChanged(AdvancedMediaPlayer player, int newStatus);
    }

    //播放器
    private MediaPlayer mMediaPlayer = null;
    //当前播放的位置
    private int mCurrPosition = 0;
    //播放状态
    private int mPlayStatus = STATUS_INIT;
    //播放完成侦听器
    private OnCompletionListener mCompletionListener = null;
    //播放准备中侦听器
    private MediaPlayer.OnPreparedListener mPreparedListener = null;
    //状态变更监听器
    private OnStatusChangedListener mStatusChangedListener = null;

    /**
     * Both internal callbacks are installed once here. The public completion and prepared setters
     * only replace the fields these callbacks read, so they can be set in any order.
     */
    public AdvancedMediaPlayer() {
        mMediaPlayer = new MediaPlayer();

        //播放完成
        mMediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // reset() returns the MediaPlayer to idle, so a later play() must set the source
                // again, which the STOP branch of play() does.
                mp.reset();
                mCurrPosition = 0;
                mPlayStatus = STATUS_STOP;
                changeStatus();

                if (null != mCompletionListener) {
                    mCompletionListener.onCompletion(AdvancedMediaPlayer.this);
                }
            }
        });
        //准备完成
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeks to mCurrPosition, which play() set to 0 before preparing.
                mp.seekTo(mCurrPosition);
                mp.start();

                mPlayStatus = STATUS_PLAYING;
                changeStatus();

                // The caller's prepared listener runs after playback has started and the status is
                // already PLAYING.
                if (null != mPreparedListener) {
                    mPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    /**
     * Reports the current mPlayStatus; each transition sets the field first and then calls this.
     */
    private void changeStatus() {
        if (null != mStatusChangedListener) {
            mStatusChangedListener.onStatusChanged(this, mPlayStatus);
        }
    }

    /**
     * 变更播放速度
     *
     * @param newSpeed 倍速
     */
    public void changePlaySpeed(float newSpeed) {
        // Playback parameters exist from API 23 (Android M); on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.setPlaybackParams(
                            mMediaPlayer.getPlaybackParams().setSpeed(newSpeed)
                    );
                } else {
                    mMediaPlayer.setPlaybackParams(
                            mMediaPlayer.getPlaybackParams().setSpeed(newSpeed)
                    );
                    // When not playing, the new speed is applied and the player is then paused.
                    // Any exception is logged through Tracer and otherwise ignored.
                    mMediaPlayer.pause();
                }
            } catch (Exception e) {
                Tracer.printStackTrace(e);
            }
        }
    }

    /**
     * 关闭播放器
     */
    public void close() {
        // stop() acts only while playing, paused or preparing. The status becomes CLOSE in every
        // case, after which play() returns false.
        stop();
        mPlayStatus = STATUS_CLOSE;
        changeStatus();
    }

    /**
     * 获取播放时长(单位毫秒),播放后可以使用
     */
    public int getPlayDuration() {
        return mMediaPlayer.getDuration();
    }

    /**
     * 获取当前播放的位置(单位毫秒)
     */
    public int getPlayPosition() {
        int pos = mMediaPlayer.getCurrentPosition();
        // Also saves the position, so a later resume or prepare seeks to it.
        mCurrPosition = pos;
        return pos;
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        // Only PLAYING counts; PREPARING is reported as not playing.
        return (mPlayStatus == STATUS_PLAYING);
    }

    /**
     * 暂停播放,只有在播放状态时才可以暂停播放,其他状态返回 false
     *
     * @return true 成功/false 失败
     */
    public boolean pause() {
        if (mPlayStatus == STATUS_PLAYING) {
            mMediaPlayer.pause();
            // Saving the position lets play() seek back to it before starting again.
            mCurrPosition = mMediaPlayer.getCurrentPosition();
            mPlayStatus = STATUS_PAUSE;
            changeStatus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开始播放
     *
     * @param url 播放HTTP地址/文件全名
     * @return true 成功/false 失败
     */
    public boolean play(String url) {
        // Returns false when a fresh prepare was only started (INIT or STOP), since success is
        // signalled later through the prepared and status listeners. Returns true when resumed,
        // already playing or already preparing, and false after close() or on any caught
        // exception.
        if (null == url) {
            return false;
        }
        try {
            if (mPlayStatus == STATUS_INIT) {
                mCurrPosition = 0;
                //设置播放url
                mMediaPlayer.setDataSource(url);
                //准备播放
                mMediaPlayer.prepareAsync();
                //状态设置为准备中
                mPlayStatus = STATUS_PREPARING;
                changeStatus();
                return false;
            } else if (mPlayStatus == STATUS_PAUSE) {
                // The url is ignored here: the paused source resumes from the saved position.
                mMediaPlayer.seekTo(mCurrPosition);
                mMediaPlayer.start();
                mPlayStatus = STATUS_PLAYING;
                changeStatus();
                return true;
            } else if (mPlayStatus == STATUS_STOP) {
                // STOP means the player was reset, so the source must be set and prepared again,
                // just as from INIT.
                mCurrPosition = 0;
                //设置播放url
                mMediaPlayer.setDataSource(url);
                //准备播放
                mMediaPlayer.prepareAsync();
                //状态设置为准备中
                mPlayStatus = STATUS_PREPARING;
                changeStatus();
                return false;
            } else if (mPlayStatus == STATUS_PLAYING) {
                return true;
            } else if (mPlayStatus == STATUS_PREPARING) {
                return true;
            } else {
                // Only CLOSE reaches this branch.
                return false;
            }
        } catch (IllegalArgumentException e) {
            // An exception thrown before the status is set leaves it unchanged, e.g. setDataSource
            // failing from INIT keeps INIT.
            Tracer.printStackTrace(e);
            return false;
        } catch (IllegalStateException e) {
            Tracer.printStackTrace(e);
            return false;
        } catch (IOException e) {
            Tracer.printStackTrace(e);
            return false;
        }
    }

    /**
     * 释放
     */
    public void release() {
        // stop() resets an active player first; after release() the underlying MediaPlayer must
        // not be used again.
        stop();
        mMediaPlayer.release();
    }

    /**
     * 跳转到指定位置
     *
     * @param msec 指定的播到位置,参考当前{@link #getPlayDuration()}返回值
     */
    public void seekTo(int msec) {
        // The saved position follows the seek, so a later resume or prepare starts from msec.
        mMediaPlayer.seekTo(msec);
        mCurrPosition = msec;
    }

    /**
     * 设置视频显示的Surface
     */
    public void setDisplay(SurfaceHolder sh) {
        mMediaPlayer.setDisplay(sh);
    }

    /**
     * 缓冲进度侦听
     */
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(listener);
    }

    /**
     * 播放完成
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Stored rather than passed on, because the wrapper's own completion callback must reset
        // its state first and then calls this listener.
        mCompletionListener = listener;
    }

    /**
     * 播放错误侦听
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener);
    }

    /**
     * 播放提示
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener);
    }

    /**
     * 播放准备
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    /**
     * 跳转完成侦听器
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(listener);
    }

    /**
     * 设置媒体播放状态侦听
     */
    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        mStatusChangedListener = listener;
    }

    /**
     * 视频尺寸侦听
     */
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mMediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    /**
     * 停止播放
     *
     * @return true 成功/false 失败
     */
    public boolean stop() {
        // Only active states are stopped; from INIT, STOP or CLOSE it returns false without
        // touching the player.
        if (mPlayStatus == STATUS_PLAYING || mPlayStatus == STATUS_PAUSE
                || mPlayStatus == STATUS_PREPARING) {
            // MediaPlayer.stop() is skipped while preparing; reset() then returns the player to
            // idle in every active case, so the next play() sets its source again.
            if (mPlayStatus != STATUS_PREPARING) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mCurrPosition = 0;
            mPlayStatus = STATUS_STOP;
            changeStatus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开始播放
     *
     * @param context 上下文,用于读取资源
     * @param uri     播放本地资源
     * @return true 成功/false 失败
     */
    public boolean play(Context context, Uri uri) {
        // Same state handling and return values as play(String), with the source read through the
        // context.
        if (null == uri) {
            return false;
        }
        try {
            if (mPlayStatus == STATUS_INIT) {
                mCurrPosition = 0;
                //设置播放url
                mMediaPlayer.setDataSource(context, uri);
                //准备播放
                mMediaPlayer.prepareAsync();
                //状态设置为准备中
                mPlayStatus = STATUS_PREPARING;
                changeStatus();
                return false;
            } else if (mPlayStatus == STATUS_PAUSE) {
                // As in play(String), the uri is ignored when resuming.
                mMediaPlayer.seekTo(mCurrPosition);
                mMediaPlayer.start();
                mPlayStatus = STATUS_PLAYING;
                changeStatus();
                return true;
            } else if (mPlayStatus == STATUS_STOP) {
                mCurrPosition = 0;
                //设置播放url
                mMediaPlayer.setDataSource(context, uri);
                //准备播放
                mMediaPlayer.prepareAsync();
                //状态设置为准备中
                mPlayStatus = STATUS_PREPARING;
                changeStatus();
                return false;
            } else if (mPlayStatus == STATUS_PLAYING) {
                return true;
            } else if (mPlayStatus == STATUS_PREPARING) {
                return true;
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            Tracer.printStackTrace(e);
            return false;
        } catch (IllegalStateException e) {
            Tracer.printStackTrace(e);
            return false;
        } catch (IOException e) {
            Tracer.printStackTrace(e);
            return false;
        }
    }
}
