/*
 * Wraps an ExoPlayer player view in a video box that plays one progressive media URL, with a title
 * bar, action buttons, a speed picker and an optional password overlay. The view lookup in
 * onFinishInflate creates the player, and setVideoPath or unlockVideo builds the media source and
 * prepares it, re-seeking to any saved resume point. pause, resume and the two VideoView methods
 * split the view's own pause and resume calls by API level. While a live id and a record video id
 * are both known, a three-second timer posts replay-time reports. Button taps, control visibility
 * and playback end are passed to a VideoBoxListener.
 */
package com.talrevel.stock.chatroom.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.find.AudioFocusUtil;
import com.talrevel.stock.chatroom.ui.text_live.LiveRoomPresenter;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;

import org.jetbrains.annotations.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the player, the saved resume state and the report timer as shared fields, so every public
 * method works on the same player instance.
 */
public class NGWExoPlayerVideoBox extends FrameLayout {


    private ImageView fullScreenImg;
    private ImageView shareImg;
    private ImageView backImg;
    private ImageView authorImg;
    private PlayerView videoView;
    private View titleLayout;
    private TextView encryptionInfoView;
    private EditText pwdEdit;
    private Button pwdBtn;
    private TextView titleView;
    private final StringBuilder textBuilder = new StringBuilder();
    private VideoBoxListener listener;
    public ImageView afterSaleBtn;
    private View encryptionLayout;
    private View controlLayout;
    /**
     * Read only inside initPlayer when preparing, so a change takes effect at the next prepare.
     */
    private boolean repeat;
    private ImageView serviceImg;
    /**
     * windowIndex, position and playWhenReady together form the resume point: savePlayerState
     * fills them and initPlayer seeks to them when windowIndex is not C.INDEX_UNSET.
     */
    private int windowIndex;
    private long position;
    private boolean playWhenReady = true;
    private MediaSource mediaSource;
    private SimpleExoPlayer player;

    /**
     * Dispatches by view id to the listener; a tap is ignored while no listener is set.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivBackVideo && listener != null) {
                listener.onBackClick();
            } else if (v.getId() == R.id.ivShareVideo && listener != null) {
                listener.onShareClick();
            } else if (v.getId() == R.id.fullScreenImg && listener != null) {
                listener.onFullScreenClick();
            } else if (v.getId() == R.id.ivServiceVideo && listener != null) {
                listener.onServiceClick();
            } else if (v.getId() == R.id.afterSaleVideoBtn && listener != null) {
                listener.onAfterSaleClick();
            }

        }
    };
    /**
     * Non-null only while reports are being sent; startRecordTimer checks it for null, so at most
     * one timer runs at a time.
     */
    private Disposable recordTimer;
    private String liveId;
    /**
     * Sent as videoId in each report; the timer is not started while it is empty.
     */
    private String recordVideoId;
    /**
     * first
     */
    private String recordKey = "1";
    /**
     * 播放地址
     */
    private String videoPath;
    /**
     * Supplies the current room's live id and the password check; it may be null, so
     * startRecordTimer catches the failure and setVideoPathWithEncryption tests for null.
     */
    public LiveRoomPresenter chatPresenter;
    /**
     * The same instance is passed to both requestFocus and abandonFocus in the player listener.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {

    };

    /**
     * Each constructor only inflates the layout; the child views are looked up later in
     * onFinishInflate, so the view fields stay null until that runs.
     */
    public NGWExoPlayerVideoBox(Context context) {
        super(context);
        inflate(getContext(), R.layout.exo_plyer_video_box, this);
    }

    public NGWExoPlayerVideoBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.exo_plyer_video_box, this);
    }

    public NGWExoPlayerVideoBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.exo_plyer_video_box, this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGWExoPlayerVideoBox(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.exo_plyer_video_box, this);
    }

    /**
     * Clears mediaSource as well, so the next initPlayer builds a new player and a new source from
     * videoPath.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            mediaSource = null;
        }
    }

    /**
     * Only the title bar is toggled here; the player controller handles its own visibility.
     */
    public void showControls() {
        titleLayout.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onControlsVisibilityChanged(true);
        }
    }

    /**
     * Any exception while reading the live id, such as a null presenter or room, yields an empty
     * id, and the timer is then not started.
     */
    private void startRecordTimer() {
        try {
            liveId = chatPresenter.getCurrentRoom().getLiveId();
        } catch (Exception e) {
            liveId = "";
        }
        // Observable.interval emits its first tick after the first 3 seconds, then every 3
        // seconds, and the ticks are handled on the main thread.
        if (recordTimer == null && !TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(recordVideoId)) {
            recordTimer = Observable.interval(3L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRecordTimerTick);
        }
    }

    private void stopRecordTimer() {
        if (recordTimer != null) {
            recordTimer.dispose();
            recordTimer = null;
        }
    }

    /**
     * Math.max keeps a negative content position out of the saved state, so the seek in initPlayer
     * never gets a value below zero.
     */
    private void savePlayerState() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            windowIndex = player.getCurrentWindowIndex();
            position = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * INDEX_UNSET marks that there is no resume point, so initPlayer prepares from the default
     * position with resetPosition true.
     */
    private void resetPlaybackState() {
        playWhenReady = true;
        windowIndex = C.INDEX_UNSET;
        position = C.TIME_UNSET;
    }

    /**
     * The speed picker is wired only when the inflated layout contains exo_speed. Its views are
     * then looked up inside the player view.
     */
    private void initViews() {
        afterSaleBtn = findViewById(R.id.afterSaleVideoBtn);
        afterSaleBtn.setOnClickListener(clickListener);
        videoView = findViewById(R.id.videoView);
        videoView.setClickable(true);
        if (findViewById(R.id.exo_speed) != null) {
            TextView speedView = videoView.findViewById(R.id.exo_speed);
            final RadioGroup speedGroup = videoView.findViewById(R.id.speedChooseGroup);
            speedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    speedGroup.setVisibility(speedGroup.isShown() ? GONE : VISIBLE);
                }
            });
            speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Stays at 1 when the checked id matches none of the four buttons, so any
                    // other button in the group sets normal speed.
                    float speed = 1f;
                    switch (checkedId) {
                        case R.id.spped1Btn:
                            speed = 0.5f;
                            break;
                        case R.id.spped3Btn:
                            speed = 1.25f;
                            break;
                        case R.id.spped4Btn:
                            speed = 1.5f;
                            break;
                        case R.id.spped5Btn:
                            speed = 2f;
                            break;
                    }
                    // The speed is set only on the current player and is not stored in a field.
                    if (player != null) {
                        player.setPlaybackParameters(new PlaybackParameters(speed));
                    }
                    // Picking a speed closes the picker and hides the controller right away
                    // instead of waiting for the 3000 ms timeout.
                    speedGroup.setVisibility(GONE);
                    videoView.hideController();
                }
            });
        }
        titleLayout = findViewById(R.id.clRoomTitleVideo);
        fullScreenImg = findViewById(R.id.fullScreenImg);
        backImg = findViewById(R.id.ivBackVideo);
        serviceImg = findViewById(R.id.ivServiceVideo);
        shareImg = findViewById(R.id.ivShareVideo);
        authorImg = findViewById(R.id.ivAuthorVideo);
        titleView = findViewById(R.id.tvTitleVideo);
        fullScreenImg.setOnClickListener(clickListener);
        backImg.setOnClickListener(clickListener);
        shareImg.setOnClickListener(clickListener);
        serviceImg.setOnClickListener(clickListener);
        controlLayout = findViewById(R.id.control_layout);
        encryptionLayout = findViewById(R.id.encryption_layout);
        encryptionInfoView = findViewById(R.id.tvEncryptionInfo);
        pwdEdit = findViewById(R.id.pwdEdit);
        pwdBtn = findViewById(R.id.pwdBtn);
        encryptionInfoView.setText("您好，当前视频为加密视频，如需观看， 请联系您的客户经理。");
        pwdBtn.setOnClickListener(view -> onPasswordSubmit(view));
        // The controller hides after 3000 ms, and its visibility listener shows or hides the title
        // bar to match.
        videoView.setControllerShowTimeoutMs(3000);
        videoView.setControllerVisibilityListener((int visibility) -> onControllerVisibilityChanged(visibility));
        // videoPath is usually still empty here, so this call only creates the player and prepares
        // nothing.
        initPlayer();
    }

    /**
     * Creates the player only once, but rebuilds the media source and prepares again on every
     * call, so it doubles as the re-prepare path for the controller and unlockVideo.
     */
    private void initPlayer() {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(getContext());
            videoView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            // Set to REPEAT_MODE_ALL on creation; the repeat field overrides this each time a
            // source is prepared.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            // When the controller asks to prepare, for example on play after an error,
            // preparePlayback calls initPlayer, which rebuilds and prepares the source.
            videoView.setPlaybackPreparer(() -> preparePlayback());
            player.addVideoListener(new VideoListener() {
                @Override
                public void onRenderedFirstFrame() {
                    Log.e("VideoListener", "----onRenderedFirstFrame");
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    Log.e("VideoListener", "----onSurfaceSizeChanged " + width + " " + height);
                }

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    Log.e("VideoListener", "----onVideoSizeChanged " + width + " " + height);
                }
            });
            player.addListener(new Player.EventListener() {
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.e("VideoListener", "----------onLoadingChanged " + isLoading);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.e("VideoListener", "----------onPlaybackParametersChanged");
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Log.e("VideoListener", "----------onPlayerError");

                    // Keeps the resume point from the moment of failure, so the next prepare seeks
                    // back to it instead of starting over.
                    savePlayerState();
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.e("VideoListener", "----------onPlayerStateChanged " + playWhenReady + " " + playbackState);
                    // The report timer is stopped on STATE_ENDED only inside this branch, which
                    // also needs a listener.
                    if (playbackState == Player.STATE_ENDED && listener != null) {
                        listener.onPlaybackEnded();
                        stopRecordTimer();
                    }
                    // Focus is requested when playback is running in STATE_READY and abandoned
                    // when it ends or sits paused in STATE_READY. Buffering and idle states leave
                    // it unchanged.
                    if (playWhenReady && playbackState == Player.STATE_READY) {
                        AudioFocusUtil.INSTANCE.requestFocus(audioFocusListener);
                    }
                    if (playbackState == Player.STATE_ENDED || (!playWhenReady && playbackState == Player.STATE_READY)) {
                        AudioFocusUtil.INSTANCE.abandonFocus(audioFocusListener);
                    }

                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.e("VideoListener", "----------onPositionDiscontinuity " + reason);
                    if (player != null && player.getPlaybackError() != null) {
                        // Keep the resume position up to date while in the error state.
                        savePlayerState();
                    }

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Log.e("VideoListener", "----------onRepeatModeChanged " + repeatMode);

                }

                @Override
                public void onSeekProcessed() {
                    Log.e("VideoListener", "----------onSeekProcessed");
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Log.e("VideoListener", "----------onShuffleModeEnabledChanged " + shuffleModeEnabled);

                }

                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                    Log.e("VideoListener", "----------onTimelineChanged");


                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.e("VideoListener", "----------onTracksChanged");

                }
            });
        }

        // Cleared on each call so an empty videoPath leaves nothing to prepare and the previous
        // source is not reused.
        mediaSource = null;
        if (!TextUtils.isEmpty(videoPath)) {
            String userAgent = Util.getUserAgent(getContext(), getContext().getPackageName());


            // Connect and read timeouts are 24000 ms each, and the last argument allows redirects
            // that switch between http and https.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                    24000,
                    24000,
                    true);


            // The default factory handles local schemes such as file and content URIs itself and
            // passes http and https URIs to the HTTP factory above.
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(), null, dataSourceFactory);

            mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(Uri.parse(videoPath));
        }
        if (mediaSource != null) {
            // Example: a pause saved window 0 at 12000 ms, so seekTo(0, 12000) runs and prepare
            // gets resetPosition false, which resumes at 12 s. After resetPlaybackState,
            // windowIndex is INDEX_UNSET, so prepare resets to the start.
            boolean haveResumePosition = windowIndex != C.INDEX_UNSET;
            if (haveResumePosition) {
                player.seekTo(windowIndex, position);
            }
            if (repeat) {
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
            } else {
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
            player.prepare(mediaSource, !haveResumePosition, false);
        }
    }


    /**
     * The trimmed input must be non-empty; checking the password is left to the presenter, and
     * this method does not hide the overlay (unlockVideo does).
     */
    private void onPasswordSubmit(View v) {
        String password = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastTool.showToast("请输入密码");
            return;
        }
        chatPresenter.verifyCurrentPassword(password);
    }

    /**
     * Any value other than VISIBLE, GONE or INVISIBLE alike, hides the title bar.
     */
    private void onControllerVisibilityChanged(int visibility) {
        if (visibility == VISIBLE) {
            showControls();
        } else {
            hideControls();
        }
    }

    /**
     * Called by the player view's playback preparer; it creates the player if it is missing and
     * then rebuilds and prepares the source.
     */
    private void preparePlayback() {
        Log.e("VideoListener", "preparePlayback");
        initPlayer();
    }

    /**
     * Runs through post in portrait so the padding is cleared after the pending layout pass.
     */
    private void resetControlPadding() {
        controlLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * The tick count is ignored; each tick sends one report.
     */
    private void onRecordTimerTick(Long tick) throws Exception {
        reportReplayTime();
    }

    /**
     * Reports the current liveId, recordKey and recordVideoId. On success recordKey becomes "2",
     * so the first report after setRecordVideoId carries "1" and later ones carry "2". A failure
     * is only logged and leaves the key unchanged.
     */
    private void reportReplayTime() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("source", 2));
        params.add(new KeyValueData("liveId", liveId));
        params.add(new KeyValueData("key", recordKey));
        params.add(new KeyValueData("videoId", recordVideoId));
        RxHttpRequest.requestStringPostWithError(true, false, 982, params, new RxHttpRequest.ResultCallback<String>() {
            @Override
            public void onResult(@io.reactivex.annotations.NonNull String result) {
                recordKey = "2";
                Log.e("liveReplayTimeRecord", result);
            }
        }, new RxHttpRequest.ErrorCallback() {
            @Override
            public void onError(Throwable t) {
                Log.e("liveReplayTimeRecord", String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Only clears the resume state; the current player and source are left as they are, and the
     * reset applies at the next initPlayer.
     */
    public void reset() {
        resetPlaybackState();
    }

    /**
     * Saves state after setPlayWhenReady(false), so the saved playWhenReady is false. The view's
     * own onPause runs here only up to API 23; above that, pauseVideoView does it.
     */
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            stopRecordTimer();
        }
        savePlayerState();
        if (Util.SDK_INT <= 23) {
            if (videoView != null) {
                videoView.onPause();
            }

        }
    }

    /**
     * Does not prepare again; it only restarts playback and the timer when a player exists, so it
     * has no effect after release.
     */
    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
            startRecordTimer();
        }
        if (Util.SDK_INT <= 23) {
            if (videoView != null) {
                videoView.onResume();
            }

        }
    }

    /**
     * Counterpart of resume for API levels above 23, where the player view is resumed separately
     * from the playback calls.
     */
    public void resumeVideoView() {
        if (Util.SDK_INT > 23) {
            if (videoView != null) {
                videoView.onResume();
            }
        }
    }

    /**
     * Counterpart of pause for API levels above 23.
     */
    public void pauseVideoView() {
        if (Util.SDK_INT > 23) {
            if (videoView != null) {
                videoView.onPause();
            }
        }
    }


    /**
     * Portrait gives the video view full width and content height at the top and clears the
     * fullscreen flags. Any other orientation makes it fill the parent and sets immersive sticky,
     * full-screen layout flags.
     */
    public void updateLayoutForOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        RelativeLayout.LayoutParams params = null;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(params);
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            post(() -> {
                resetControlPadding();
            });
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(params);
            setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

    }

    /**
     * Uses a fixed top offset of 15 dp.
     */
    public void applyTitleMargin(Context applicationContext, boolean fit) {
        applyTitlePadding(applicationContext, fit, 15);
    }

    /**
     * Only the top padding changes. Example: at a display density of 2.0, fit true with 15 dp
     * gives 30 px, and fit false gives 0.
     */
    public void applyTitlePadding(Context context, boolean fit, float topMargin) {
        int margin = fit ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                topMargin, context.getResources().getDisplayMetrics()) : 0;
        titleLayout.setPadding(titleLayout.getPaddingLeft(),
                margin,
                titleLayout.getPaddingRight(),
                titleLayout.getPaddingBottom());
    }

    /**
     * An empty URL hides the button; otherwise the image loads with a default placeholder and the
     * button is shown.
     */
    public void setAfterSaleImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            CommonUtils.loadImage(url, afterSaleBtn, R.drawable.default_img);
            afterSaleBtn.setVisibility(VISIBLE);
        } else {
            afterSaleBtn.setVisibility(GONE);

        }
    }

    public void setBackVisible(boolean visible) {
        backImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setServiceVisible(boolean visible) {
        serviceImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShareVisible(boolean visible) {
        shareImg.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Treats the video as not needing a password.
     */
    public NGWExoPlayerVideoBox setVideoPath(String videoPath) {
        return setVideoPathWithEncryption(videoPath, false);
    }

    /**
     * @param hasPwdAndNoPwd 为 true 时需要密码
     */
    public NGWExoPlayerVideoBox setVideoPathWithEncryption(String videoPath, boolean hasPwdAndNoPwd) {
        this.videoPath = videoPath;
        // The overlay is shown and no source is prepared only when a password is needed, a
        // presenter is set and it is not yet decrypted. In every other case the source is
        // prepared.
        if (hasPwdAndNoPwd && chatPresenter != null && !chatPresenter.isDecrypted()) {
            encryptionLayout.setVisibility(VISIBLE);
        } else {
            encryptionLayout.setVisibility(GONE);
            initPlayer();
        }
        // Runs in both branches, so reports can start even while the password overlay is shown.
        startRecordTimer();
        return this;
    }

    public View getBackView() {
        return backImg;
    }

    /**
     * May return null before the views are set up or after release.
     */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public PlayerView getVideoView() {
        return videoView;
    }

    /**
     * Hides the overlay and prepares the stored videoPath.
     */
    public void unlockVideo() {
        encryptionLayout.setVisibility(GONE);
        initPlayer();
    }

    public void hideControls() {
        titleLayout.setVisibility(INVISIBLE);
        if (listener != null) {
            listener.onControlsVisibilityChanged(false);
        }
    }

    /**
     * True only while playback is running in STATE_READY; buffering or a paused player counts as
     * not playing.
     */
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Resets the resume state before initViews, because initViews calls initPlayer, which reads
     * playWhenReady and windowIndex. Without the reset, windowIndex would be 0 rather than
     * INDEX_UNSET and initPlayer would treat it as a resume point.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resetPlaybackState();
        initViews();

    }

    public void setChatPresenter(LiveRoomPresenter presenter) {
        this.chatPresenter = presenter;
    }

    @Override
    public void setOnSystemUiVisibilityChangeListener(OnSystemUiVisibilityChangeListener l) {
        super.setOnSystemUiVisibilityChangeListener(l);
    }

    /**
     * Restarts the timer so the new id is used, and starts the key again at "1". If no live id can
     * be read, the timer stays stopped.
     */
    public void setRecordVideoId(String recordVideoId) {
        this.recordVideoId = recordVideoId;
        recordKey = "1";
        stopRecordTimer();
        startRecordTimer();
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * An empty icon URL leaves the image's current visibility unchanged.
     */
    public void setUserIcon(String userIcon) {
        if (!TextUtils.isEmpty(userIcon)) {
            authorImg.setVisibility(VISIBLE);
            CommonUtils.loadImage(userIcon, authorImg, R.drawable.user_male);
        }
    }

    public void setVideoBoxListener(VideoBoxListener videoBoxListener) {
        listener = videoBoxListener;
    }

    /**
     * Skips the call if the views have not been looked up yet.
     */
    public void setVideoTitle(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
    }

    /**
     * After this, pause and resume do nothing; a later initPlayer call creates a new player.
     */
    public void release() {
        releasePlayer();
        stopRecordTimer();
    }

    /**
     * Implemented by the host to react to the box's buttons, control visibility and the end of
     * playback.
     */
    public interface VideoBoxListener {
        void onBackClick();

        void onFullScreenClick();

        void onShareClick();

        void onServiceClick();

        void onControlsVisibilityChanged(boolean isShow);

        void onPlaybackEnded();

        void onAfterSaleClick();
    }
}
