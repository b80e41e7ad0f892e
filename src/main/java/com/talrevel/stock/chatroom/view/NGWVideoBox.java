/*
 * Wraps a VideoView in an overlay inflated from a layout: a top bar with a title and buttons, a
 * bottom bar with the play button, a seek bar and time labels, and a loading view. After
 * inflation, initViews wires click, seek and media-player callbacks. While the controls are shown
 * and the video plays, a Handler loop copies the player's position into the seek bar and labels,
 * and a delayed message hides the controls again. saveState records the position and play state,
 * and the next prepare seeks back there and resumes only if the video was playing. Taps on back,
 * share and full screen go to a VideoBoxListener.
 */
package com.talrevel.stock.chatroom.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.find.AudioFocusUtil;

import java.util.Formatter;
import java.util.Locale;

/**
 * Description: 自定义VideoView
 */
public class NGWVideoBox extends FrameLayout {

    private View loadView;
    /**
     * True while the user drags the seek bar; updateProgress then returns 0 without touching any
     * view, and the progress loop stops rescheduling itself.
     */
    private boolean userSeeking;
    private View topToolbarView;
    private View addButtonLayout;
    private View bottomToolbar;
    private VideoView videoView;
    private TextView nameView;
    private SeekBar seekBar;
    private ImageView playImg;
    private ImageView fullScreenImg;
    /**
     * The overlay views change only when this flag flips, and the progress loop reschedules only
     * while it is true.
     */
    private boolean controlsVisible;
    private ImageView backImg;
    private ImageView shareImg;
    private ImageView loadImg;
    private TextView sumTimeView;
    private TextView currentTimeView;
    private Animation loadAnimation;
    /**
     * Kept by setShareButton so that showControls can restore the share button after hideControls
     * made it INVISIBLE.
     */
    private boolean shareVisible;
    private static final int HIDE_DELAY_MS = 3000;
    private static final int MSG_HIDE_CONTROLS = 1;
    /**
     * Message codes for messageHandler: one for a delayed hide and one for a progress refresh.
     */
    private static final int MSG_UPDATE_PROGRESS = 2;

    private VideoBoxListener videoBoxListener;

    /**
     * Shared by every formatTime call, which clears it first because the Formatter appends to it.
     */
    private final StringBuilder timeBuilder = new StringBuilder();
    private final Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

    public interface VideoBoxListener {

        //返回按钮的点击回调
        void onBackClick();

        //全屏按钮的点击回调
        void onFullScreenClick();

        //分享按钮的点击回调
        void onShareClick();
    }

    /**
     * Each constructor inflates the same layout as children of this frame, and the child views are
     * looked up in onFinishInflate.
     */
    public NGWVideoBox(Context context) {
        super(context);
        inflate(getContext(), R.layout.video_box, this);
    }

    public NGWVideoBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.video_box, this);
    }

    public NGWVideoBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.video_box, this);
    }

    @TargetApi(21)
    public NGWVideoBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.video_box, this);
    }

    /**
     * Seeks to a position in milliseconds and mirrors it on the 0..1000 seek bar. It does nothing
     * while the duration is unknown (0 or less). Example: position 30000 of 120000 ms gives
     * progress 250.
     */
    private void seekToPosition(int position) {
        long duration = videoView.getDuration();
        if (duration <= 0) {
            return;
        }
        // The multiplication is done in long so that position * 1000 cannot overflow int on long
        // videos.
        int perPosition = (int) (position * 1000L / duration);
        seekBar.setProgress(perPosition);
        videoView.seekTo(position);
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
    }

    //获取进度
    private int updateProgress() {
        if (videoView == null || userSeeking) {
            return 0;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // Progress is in thousandths of the duration, so 45000 ms of 90000 ms gives 500.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }

            int percent = videoView.getBufferPercentage();
            // The buffer percentage (0..100) is scaled to the 0..1000 bar range, so 40% becomes
            // 400.
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (sumTimeView != null) {
            sumTimeView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    //格式化时间
    private String formatTime(int milliseconds) {
        // Example: 3725000 ms is 1 h 2 min 5 s and prints 1:02:05, while 65000 ms has no hours and
        // prints 01:05.
        int seconds = (milliseconds / 1000) % 60;
        int minutes = (milliseconds / (1000 * 60)) % 60;
        int hours = milliseconds / (1000 * 60 * 60);
        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    //动态变换播放暂停键
    private void updatePlayButton() {
        if (playImg == null) {
            return;
        }
        int imageId;
        // One icon is shown while the video plays and the other in every other state, so the
        // button follows the player.
        if (videoView.isPlaying()) {
            imageId = R.drawable.video_zanting;
        } else {
            imageId = R.drawable.video_bofang;
        }
        playImg.setImageResource(imageId);
    }

    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
            // Audio focus is asked for each time playback starts, and the focus listener ignores
            // any later change.
            AudioFocusUtil.focusManager.requestFocus(audioFocusListener);
        }
        updatePlayButton();
    }

    private void initViews() {
        View controllerView = findViewById(R.id.layout);
        videoView = findViewById(R.id.videoView);
        // Made clickable so that taps on the video reach clickListener and toggle the overlay.
        videoView.setClickable(true);
        playImg = findViewById(R.id.playImg);
        seekBar = findViewById(R.id.seekBar);
        topToolbarView = findViewById(R.id.topToolbarView);
        bottomToolbar = findViewById(R.id.bottomToolbar);
        fullScreenImg = findViewById(R.id.fullScreenImg);
        backImg = findViewById(R.id.backImg);
        shareImg = findViewById(R.id.shareImg);
        sumTimeView = findViewById(R.id.sumTimeTv);
        currentTimeView = findViewById(R.id.currentTimeTv);
        loadImg = findViewById(R.id.loadImg);
        loadView = findViewById(R.id.loadView);
        nameView = findViewById(R.id.nameTv);
        addButtonLayout = findViewById(R.id.addButtonLayout);
        loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
        controllerView.setOnClickListener(clickListener);
        loadView.setOnClickListener(clickListener);
        fullScreenImg.setOnClickListener(clickListener);
        playImg.setOnClickListener(clickListener);
        videoView.setOnClickListener(clickListener);
        backImg.setOnClickListener(clickListener);
        shareImg.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);
        // VideoView has setOnInfoListener only from API 17 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(infoListener);
        }
        // The bar works in thousandths, and every conversion in this class multiplies or divides
        // by 1000 to match.
        seekBar.setMax(1000);
        // Play and seek stay disabled until the player reports that it is prepared or that it
        // failed.
        setCanOperate(false);
    }

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            onPlayerCompletion(mediaPlayer);
        }
    };

    //---------处理播放完成后的相关动作---------------//
    private void onPlayerCompletion(MediaPlayer mediaPlayer) {
        // At the end of the video the controls come back with the default timeout, and the bar and
        // button show the end state.
        showControls();
        updateProgress();
        updatePlayButton();
    }

    //播放路径资源不可播放时所做的操作
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Rewinds to the start and enables the controls again, so the play button can retry.
            // Returning true marks the error as handled, so the player does not go on to call the
            // completion listener.
            if (videoView != null) {
                videoView.seekTo(0);
            }
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            updateProgress();
            updatePlayButton();
            setLoading(false);
            setCanOperate(true);
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Set on each prepare for the restoring seek only; it is removed again once that seek
            // completes, or at once when there is none, so user drags do not report back.
            mp.setOnSeekCompleteListener(seekCompleteListener);
            updateProgress();
            setLoading(false);
            updatePlayButton();
            setCanOperate(true);
            showControls(HIDE_DELAY_MS);
            // A position stored by saveState is restored here, and playback then starts in
            // seekCompleteListener only if the video was playing before.
            if (savedPosition > 0) {
                seekToPosition(savedPosition);
                // Cleared so that a later prepare starts from the beginning.
                savedPosition = 0;
            } else {
                mp.setOnSeekCompleteListener(null);
                videoView.start();
                AudioFocusUtil.focusManager.requestFocus(audioFocusListener);
                updatePlayButton();
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // This runs once, after the restoring seek; later seeks such as user drags do not
            // start playback.
            mp.setOnSeekCompleteListener(null);
            // Holds the play state taken by saveState; it starts as true.
            if (resumeAfterSeek) {
                videoView.start();
                AudioFocusUtil.focusManager.requestFocus(audioFocusListener);
            }
        }
    };

    // Focus changes are ignored
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    //视频播放过程中出现的事件
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returning false leaves every info event unhandled.
            return false;
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // Turns thousandths back into milliseconds: progress 250 on a 120000 ms video seeks to
            // 30000. Long arithmetic avoids int overflow.
            long newPosition = (long) videoView.getDuration() * progress / 1000L;
            videoView.seekTo((int) newPosition);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) newPosition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 3000 * 1200 = 3,600,000 ms keeps the controls up during the drag, and
            // onStopTrackingTouch sets the normal delay again.
            showControls(HIDE_DELAY_MS * 1200);
            userSeeking = true;
            // Stops the loop so that it cannot move the thumb under the finger; showControls in
            // onStopTrackingTouch starts it again.
            messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared before updateProgress, because while it is set updateProgress
            // returns without refreshing anything.
            userSeeking = false;
            updateProgress();
            updatePlayButton();
            showControls(HIDE_DELAY_MS);
        }
    };

    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.playImg) {
                togglePlayPause();
                showControls(HIDE_DELAY_MS);
            } else if (v.getId() == R.id.backImg) {
                if (videoBoxListener != null) {
                    videoBoxListener.onBackClick();
                }
            } else if (v.getId() == R.id.shareImg) {
                if (videoBoxListener != null) {
                    videoBoxListener.onShareClick();
                }
            } else if (v.getId() == R.id.layout || v.getId() == R.id.loadView || v.getId() == R.id.videoView) {
                if (controlsVisible) {
                    hideControls();
                } else {
                    showControls();
                }
            } else if (v.getId() == R.id.fullScreenImg) {
                if (videoBoxListener != null) {
                    videoBoxListener.onFullScreenClick();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLS: {
                    hideControls();
                    break;
                }
                case MSG_UPDATE_PROGRESS: {
                    int pos = updateProgress();
                    // Reschedules only while no drag is active, the controls are shown and the
                    // video plays. Otherwise the loop stops until showControls posts a new
                    // message.
                    if (!userSeeking && controlsVisible && videoView.isPlaying()) {
                        setLoading(false);//此处是视频播放中的状态
                        msg = obtainMessage(MSG_UPDATE_PROGRESS);
                        // The delay lines the next tick up with the next whole second of media
                        // time: at pos 4300 the next update comes 700 ms later.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                }

            }
        }
    };

    /**
     * Returns this for chaining, or null when videoView has not been looked up.
     */
    public NGWVideoBox pauseVideo() {
        if (videoView == null) {
            return null;
        }
        videoView.pause();
        return this;
    }

    /**
     * Puts the box into the paused state (pausing playback if it still runs) or just refreshes
     * the play button to the current playback state, so the button matches the video.
     */
    public void setPauseState(boolean paused) {
        if (videoView == null) {
            return;
        }
        if (paused && videoView.isPlaying()) {
            videoView.pause();
        }
        updatePlayButton();
    }

    //显示控制面板
    public void showControls() {
        showControls(HIDE_DELAY_MS);
    }

    //显示视频播放相关控制按钮，播放，暂停，全屏等
    public void showControls(int timeout) {
        // Views change only on the change from hidden to shown. The button refresh, the loop
        // restart and the hide timer run on every call.
        if (!controlsVisible) {
            updateProgress();
            if (playImg != null) {
                playImg.requestFocus();
                playImg.setVisibility(VISIBLE);
            }
            controlsVisible = true;
            topToolbarView.setBackgroundResource(R.drawable.vediolive_bg);
            nameView.setVisibility(VISIBLE);
            addButtonLayout.setVisibility(VISIBLE);
            bottomToolbar.setVisibility(VISIBLE);
            // The share button follows the last setShareButton call.
            shareImg.setVisibility(shareVisible ? VISIBLE : GONE);
        }
        updatePlayButton();
        messageHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        // A timeout of 0 posts no new hide and leaves any pending one in place. Any other value
        // replaces a pending hide with a new one.
        if (timeout != 0) {
            messageHandler.removeMessages(MSG_HIDE_CONTROLS);
            Message msg = messageHandler.obtainMessage(MSG_HIDE_CONTROLS);
            messageHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * The loading view and its spinning animation are shown and hidden together, and the animation
     * is loaded again if it is null.
     */
    public void setLoading(boolean showLoading) {
        if (showLoading) {
            if (loadAnimation == null) {
                loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
            }
            loadImg.startAnimation(loadAnimation);
        } else {
            loadImg.clearAnimation();
        }
        loadView.setVisibility(showLoading ? VISIBLE : GONE);
    }

    //设置播放路径
    public NGWVideoBox setVideoPath(String path) {
        // A null or empty path is ignored, and the current video and state stay as they are.
        if (TextUtils.isEmpty(path)) {
            return this;
        }
        videoView.setVideoPath(path);
        // The controls stay disabled and the spinner keeps turning until onPrepared or onError
        // runs.
        setCanOperate(false);
        setLoading(true);
        return this;
    }

    public NGWVideoBox stopPlayback() {
        if (videoView == null) {
            return null;
        }
        // Releases the player and the audio focus and shows the loading view again; it returns
        // null when videoView has not been looked up.
        videoView.stopPlayback();
        AudioFocusUtil.focusManager.abandonFocus(audioFocusListener);
        setLoading(true);
        return this;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void onResume() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // When the controls are shown, hiding them also removes the queued progress update before
        // the view leaves the window.
        hideControls();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //初始化视图组件以及监听器
        initViews();
    }

    //设置是否能进行进度的调节，暂停或播放
    public void setCanOperate(boolean canOperate) {
        // Relies on initViews having looked up both views first.
        playImg.setEnabled(canOperate);
        seekBar.setEnabled(canOperate);
    }

    //设置右侧分享布局中的按钮显示
    public void setShareButton(boolean isShow) {
        shareVisible = isShow;
        // When the button is shown, addButtonLayout moves to sit left of the share button instead
        // of against the parent's right edge, with its margins cleared. Hiding the button leaves
        // those layout params as they are.
        if (shareVisible && isShow) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addButtonLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.shareImg);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.setMargins(0, 0, 0, 0);
            addButtonLayout.setLayoutParams(layoutParams);
        }
        shareImg.setVisibility((shareVisible && isShow) ? VISIBLE : GONE);
    }

    //设置VideoBox 的Listener
    public void setVideoBoxListener(VideoBoxListener videoBoxListener) {
        this.videoBoxListener = videoBoxListener;
    }

    //设置视频标题
    public void setVideoTitle(String videoTitle) {
        if (nameView == null) {
            return;
        }
        nameView.setText(videoTitle);
    }

    //动态移除控制栏
    public void hideControls() {
        // Acts only when the controls are shown. The share button becomes INVISIBLE instead of
        // GONE, so it keeps its space in the layout.
        if (controlsVisible) {
            messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
            topToolbarView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            nameView.setVisibility(GONE);
            addButtonLayout.setVisibility(GONE);
            bottomToolbar.setVisibility(GONE);
            playImg.setVisibility(GONE);
            shareImg.setVisibility(View.INVISIBLE);
            controlsVisible = false;
        }
    }

    //保存恢复时的状态
    private boolean resumeAfterSeek = true;
    /**
     * Set by saveState and read by the next onPrepared. A value of 0 means nothing to restore, so
     * a save made at position 0 starts playback at once, whatever resumeAfterSeek holds.
     */
    private int savedPosition = 0;

    /**
     * Takes the play state and position from the live player, then pauses and shows the loading
     * view. It must run before the player is released, since it reads from it.
     */
    public void saveState() {
        resumeAfterSeek = videoView.isPlaying();
        savedPosition = videoView.getCurrentPosition();
        pauseVideo();
        setLoading(true);
    }
}
