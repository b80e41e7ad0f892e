/*
 * A compact video player box that inflates video_box_easy around a VideoView, with a play/pause
 * button, a 0–1000 seek bar, time labels and a loading spinner. playVideo sets the path, disables
 * the controls and stores a start offset. onPrepared then either seeks to that offset, with the
 * seek-complete listener starting playback, or starts playback at once. Controls are enabled when
 * the first frame renders on API 17+, and in onPrepared on older versions. A Handler hides the
 * controls after a timeout and refreshes progress about once a second while they are shown and the
 * video plays. savePlaybackState and restorePlaybackState carry the position across a host pause
 * through pendingSeekPosition.
 */
package com.talrevel.stock.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrevel.stock.R;

import java.util.Locale;

/**
 * 简单视频播放盒子
 */
public class VideoPlayerViewBox extends FrameLayout {


    public interface VideoPlayerListener {

        void onPlayStarted();

        void onPlayCompleted();
    }

    /**
     * Default time in milliseconds that the controls stay visible after the last interaction.
     */
    private final static int CONTROLS_TIMEOUT_MS = 3000;

    private final static int MSG_HIDE_CONTROLS = 1;
    private final static int MSG_UPDATE_PROGRESS = 2;

    private Animation loadAnimation;

    private VideoPlayerListener videoListener;

    private VideoView videoView;

    private ImageView playImage;

    private View bottomToolbar;

    //播放进度条
    private SeekBar seekBar;

    //加载进度图标
    private ImageView loadImage;

    private View loadView;

    //播放总时间
    private TextView totalTimeText;

    //当前播放时间
    private TextView currentTimeText;

    //全屏按钮
    private ImageView fullScreenImage;

    /**
     * formatter appends into formatBuilder, which formatTime empties before each use so one buffer
     * is reused.
     */
    private final StringBuilder formatBuilder = new StringBuilder();

    private final java.util.Formatter formatter = new java.util.Formatter(formatBuilder, Locale.getDefault());

    /**
     * Milliseconds to seek to at the next onPrepared; 0 means start from the current position
     * without seeking, and it is cleared after use.
     */
    private int pendingSeekPosition = 0;

    /**
     * Read in onPrepared and onSeekComplete to decide whether playback resumes; set from the
     * playing state by savePlaybackState.
     */
    private boolean resumeOnPrepared = true;

    /**
     * Position captured by savePlaybackState; 0 means restorePlaybackState has nothing to restore.
     */
    private int savedPosition = 0;

    /**
     * 是否正在拖动中
     */
    private boolean seeking;

    /**
     * 控制区是否显示中
     */
    private boolean controlsShown;

    /**
     * 底部进度条监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress calls made from updateProgress and seekTo also land here, so only drags
            // by the user seek.
            if (!fromUser) {
                return;
            }
            long duration = videoView.getDuration();
            // Converts seek-bar permille to milliseconds, e.g. progress 250 of a 200000 ms video
            // gives 50000 ms; long math avoids int overflow.
            long newPosition = duration * progress / 1000L;
            videoView.seekTo((int) newPosition);
            if (currentTimeText != null)
                currentTimeText.setText(formatTime((int) newPosition));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // An hour-long timeout keeps the controls up during the drag, and dropping queued
            // progress ticks stops them moving the thumb under the finger.
            show(3600000);
            seeking = true;
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seeking must be cleared before updateProgress, which returns early while it is true.
            seeking = false;
            updateProgress();
            updatePlayButton();
            show(CONTROLS_TIMEOUT_MS);
        }
    };

    /**
     * 播放完成
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            showWithDefaultTimeout();
            updateProgress();
            updatePlayButton();

            if (videoListener != null)
                videoListener.onPlayCompleted();
        }
    };

    /**
     * 播放错误
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Rewinds to the start and resets the UI; returning true tells the player the error
            // was handled.
            seekTo(0);
            updateProgress();
            updatePlayButton();
            return true;
        }
    };

    /**
     * 准备完毕
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Registered before any seek so that the seek's completion can start playback.
            mp.setOnSeekCompleteListener(seekCompleteListener);

            updateProgress();

            // Below API 17 there is no render-start info event, so controls are enabled and
            // listeners told of start here instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setCanOperate(true);
                show(CONTROLS_TIMEOUT_MS);
                if (videoListener != null)
                    videoListener.onPlayStarted();
            }

            // When playback will not resume, the spinner is hidden here, because the handler only
            // hides it while the video is playing.
            if (!resumeOnPrepared) {
                showLoading(false);
            }

            // With a pending offset, playback starts later in onSeekComplete; without one, the
            // one-shot seek listener is removed and playback starts directly.
            if (pendingSeekPosition > 0) {
                seekTo(pendingSeekPosition);
                pendingSeekPosition = 0;
            } else {
                mp.setOnSeekCompleteListener(null);
                startPlayback();
            }
        }
    };

    /**
     * 播放开始，API 17 及以上才注册
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                setCanOperate(true);
                show(CONTROLS_TIMEOUT_MS);
                if (videoListener != null)
                    videoListener.onPlayStarted();
            }
            return false;
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // One-shot: unregistering keeps later seeks made from the seek bar from restarting
            // playback.
            mp.setOnSeekCompleteListener(null);
            if (!resumeOnPrepared)
                return;

            startPlayback();
        }
    };

    /**
     * Does nothing until the duration is known, i.e. before prepare. Otherwise it moves the thumb
     * on the same permille scale, e.g. 30000 ms of 120000 ms gives 250.
     */
    private void seekTo(int msec) {
        long duration = videoView.getDuration();
        if (duration <= 0)
            return;

        seekBar.setProgress((int) (msec * 1000L / duration));

        videoView.seekTo(msec);

        if (currentTimeText != null)
            currentTimeText.setText(formatTime(msec));
    }

    /**
     * Returns the current position in milliseconds, or 0 while dragging or without a VideoView, so
     * a drag is never overwritten. Buffer percent 0–100 is scaled by 10 to the 0–1000 seek-bar
     * range.
     */
    private int updateProgress() {
        if (videoView == null || seeking)
            return 0;

        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (totalTimeText != null)
            totalTimeText.setText(formatTime(duration));
        if (currentTimeText != null)
            currentTimeText.setText(formatTime(position));

        return position;
    }

    private void startPlayback() {
        videoView.start();
        updatePlayButton();
    }

    /**
     * Uses h:mm:ss once past an hour and mm:ss otherwise, e.g. 3725000 ms gives 1:02:05 and 65000
     * ms gives 01:05.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void updatePlayButton() {
        if (playImage == null) {
            return;
        }
        // One drawable is used while playing and the other otherwise, so the icon reflects the
        // action the click will take.
        playImage.setImageResource(videoView.isPlaying() ? R.drawable.video_zanting : R.drawable.video_bofang);
    }

    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        updatePlayButton();
    }

    /**
     * 初始化控制
     */
    private void initViews() {
        // Runs from onFinishInflate, after a constructor has inflated video_box_easy into this
        // view, so every findViewById target exists.
        View controlView = findViewById(R.id.layout);

        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setClickable(true);

        playImage = (ImageView) findViewById(R.id.playImg);

        seekBar = (SeekBar) findViewById(R.id.seekBar);

        bottomToolbar = findViewById(R.id.bottomToolbar);

        fullScreenImage = (ImageView) findViewById(R.id.fullScreenImg);
        totalTimeText = (TextView) findViewById(R.id.sumTimeTv);
        currentTimeText = (TextView) findViewById(R.id.currentTimeTv);
        loadImage = (ImageView) findViewById(R.id.loadImg);
        loadView = findViewById(R.id.loadView);

        loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);

        controlView.setOnClickListener(clickListener);
        loadView.setOnClickListener(clickListener);
        fullScreenImage.setOnClickListener(clickListener);
        playImage.setOnClickListener(clickListener);
        videoView.setOnClickListener(clickListener);

        seekBar.setOnSeekBarChangeListener(seekBarListener);

        videoView.setOnCompletionListener(completionListener);

        videoView.setOnErrorListener(errorListener);

        videoView.setOnPreparedListener(preparedListener);

        // MEDIA_INFO_VIDEO_RENDERING_START exists only from API 17, matching the fallback in
        // onPrepared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(infoListener);
        }

        // The whole class uses a 0–1000 permille scale for the seek bar.
        seekBar.setMax(1000);

        // Controls stay disabled until prepare or first render enables them.
        setCanOperate(false);
    }

    public void showWithDefaultTimeout() {
        show(CONTROLS_TIMEOUT_MS);
    }

    /**
     * The first call reveals the controls; every call refreshes the button, starts the progress
     * loop and, unless timeout is 0, restarts the hide timer.
     */
    public void show(int timeout) {
        if (!controlsShown) {
            updateProgress();
            if (playImage != null) {
                playImage.requestFocus();
                playImage.setVisibility(VISIBLE);
            }
            controlsShown = true;
            bottomToolbar.setVisibility(VISIBLE);
        }

        updatePlayButton();
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

        if (timeout != 0) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
            Message message = handler.obtainMessage(MSG_HIDE_CONTROLS);
            handler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * Starts the spinner animation when showing and clears it when hiding; loadAnimation is
     * reloaded if it is missing.
     */
    public void showLoading(boolean isShow) {
        if (isShow) {
            if (loadAnimation == null)
                loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
            loadImage.startAnimation(loadAnimation);
        } else {
            loadImage.clearAnimation();
        }

        loadView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public VideoPlayerViewBox playVideo(String videoPath)
    {
        return playVideo(videoPath,0);
    }
    /**
     * An empty or null path is ignored. startMsec is applied in onPrepared, and a value of 0 or
     * below plays without seeking. Returns this for chaining.
     */
    public VideoPlayerViewBox playVideo(String videoPath,int startMsec) {
        if (TextUtils.isEmpty(videoPath))
            return this;

        videoView.setVideoPath(videoPath);

        setCanOperate(false);
        showLoading(true);

        pendingSeekPosition = startMsec;

        return this;
    }

    /**
     * Returns null when no VideoView exists; otherwise it stops playback and shows the spinner.
     */
    public VideoPlayerViewBox stop() {
        if (videoView == null)
            return null;

        videoView.stopPlayback();
        showLoading(true);

        return this;
    }

    public VideoPlayerViewBox pausePlayback() {
        if (videoView == null)
            return null;

        videoView.pause();
        return this;
    }


    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public VideoPlayerListener getVideoListener() {
        return videoListener;
    }

    /**
     * The play button toggles playback and restarts the hide timer; taps on the layout or the
     * loading view toggle the controls' visibility.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.playImg) {
                togglePlayPause();
                show(CONTROLS_TIMEOUT_MS);
            } else if (v.getId() == R.id.layout || v.getId() == R.id.loadView) {
                if (controlsShown)
                    hideController();
                else
                    showWithDefaultTimeout();
            }
        }
    };

    /**
     * Created on the thread that builds the view, so messages run there. The progress loop keeps
     * going only while not dragging, with controls shown and the video playing. Each delay lands
     * on the next whole second, e.g. position 12300 ms waits 700 ms.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    hideController();
                    break;
                case MSG_UPDATE_PROGRESS:
                    int pos = updateProgress();
                    if (!seeking && controlsShown && videoView.isPlaying()) {
                        showLoading(false);
                        msg = obtainMessage(MSG_UPDATE_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Stops the progress loop before the view leaves the window.
        hideController();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @TargetApi(21)
    public VideoPlayerViewBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        FrameLayout.inflate(getContext(), R.layout.video_box_easy, this);
    }

    public VideoPlayerViewBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(getContext(), R.layout.video_box_easy, this);
    }

    public VideoPlayerViewBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(getContext(), R.layout.video_box_easy, this);
    }

    public VideoPlayerViewBox(Context context) {
        super(context);
        FrameLayout.inflate(getContext(), R.layout.video_box_easy, this);
    }

    /**
     * Hides the toolbar and play button and ends the progress loop; repeated calls do nothing.
     */
    public void hideController() {
        if (controlsShown) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            bottomToolbar.setVisibility(GONE);
            playImage.setVisibility(GONE);
            controlsShown = false;
        }
    }

    public void setCanOperate(boolean isEnable) {
        playImage.setEnabled(isEnable);
        seekBar.setEnabled(isEnable);
    }

    public void setVideoListener(VideoPlayerListener videoListener) {
        this.videoListener = videoListener;
    }


    /**
     * 重置视频并且释放内存
     */
    public void reset() {
        // Clearing savedPosition makes a later restorePlaybackState leave pendingSeekPosition
        // alone.
        videoView.stopPlayback();
        savedPosition = 0;
    }

    /**
     * Records whether the video was playing and where, pauses it and shows the spinner; the next
     * onPrepared uses both values once restorePlaybackState has run.
     */
    public void savePlaybackState() {
        resumeOnPrepared = videoView.isPlaying();
        savedPosition = videoView.getCurrentPosition();
        pausePlayback();
        showLoading(true);
    }

    /**
     * A saved position of 0 leaves pendingSeekPosition as it is, so playback starts without a
     * seek.
     */
    public void restorePlaybackState() {
        if (savedPosition > 0) {
            pendingSeekPosition = savedPosition;
        }
    }

    // 空实现
    public void onHostStart() {
    }

    // 空实现
    public void onHostStop() {
    }

}
