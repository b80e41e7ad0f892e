/*
 * Binds teacher video cards in a multi-type list and keeps one ExoPlayer per adapter position in
 * the players map, reused whenever the same position is rebound. convert fills the card's text and
 * like state, then shows either the cover and start button or the attached player, depending on
 * whether a player already exists for that position. The start button, a one-shot auto-play flag
 * or the full-screen button all lead to startPlayback, which prepares a cache-backed media source
 * and attaches the player to the card. A player started this way pauses every other stored player
 * when it begins to play, and requests or abandons audio focus from its state listener. The
 * full-screen path hands the player to a dialog and detaches it from the card; attachCurrentPlayer
 * reattaches it, and releaseAll stops, releases and forgets every player.
 */
package com.talrevel.stock.find.fragment.provider;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.AudioFocusUtil;
import com.talrevel.stock.activity.main.fragment.find.video.ExoPlayerCache;
import com.talrevel.stock.activity.main.fragment.find.video.VideoDialog;
import com.talrevel.stock.data.bean.TeacherTrendBean;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundRectImageView;
import com.talrevel.stock.tool.DensityUtils;
import com.teldavan.library.network.cache.CacheLog.Logger;

public class TeacherVideoProvider extends BaseItemProvider<TeacherTrendBean.DataBean, BaseViewHolder> {


    /**
     * Keyed by adapter position; entries are created lazily by getOrCreatePlayer and removed only
     * by releaseAll.
     */
    public SparseArray<SimpleExoPlayer> players = new SparseArray<>();
    /**
     * Card view whose player was handed to the full-screen dialog; it stays null until the
     * full-screen button is first pressed, and attachCurrentPlayer needs it set.
     */
    public PlayerView playerView = null;
    /**
     * Player most recently handed to the full-screen dialog.
     */
    private SimpleExoPlayer currentPlayer = null;
    private VideoDialog videoDialog = new VideoDialog();
    /**
     * The listener only logs; it serves as the key that AudioFocusUtil requests and abandons focus
     * with.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.log("OnAudioFocusChange", "VideoListAdapter-OnAudioFocusChangeListener:$innerIt");
        }
    };
    /**
     * Last item bound at each adapter position, overwritten on every convert.
     */
    public SparseArray<TeacherTrendBean.DataBean> items = new SparseArray<>();



    /**
     * Returns the stored player for the position or creates and stores a new one, so repeated
     * calls for one position yield the same instance.
     */
    private SimpleExoPlayer getOrCreatePlayer(int adapterPosition) {
        if (players.get(adapterPosition) == null) {
            SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(mContext);
            players.put(adapterPosition, exoPlayer);
            return exoPlayer;
        }
        return players.get(adapterPosition);
    }



    /**
     * Compares by reference, so the given player keeps playing; players that are already paused
     * are not touched.
     */
    private void pauseOtherPlayers(SimpleExoPlayer currentPlayer) {
        for (int i = 0; i < players.size(); i++) {
            SimpleExoPlayer player = players.get(players.keyAt(i));
            if (player != currentPlayer && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Network reads go through the shared ExoPlayerCache cache, wrapping a default data source
     * that sends the app's user agent. The item's saved position is passed to seekTo, so it is
     * read as milliseconds.
     */
    private void startPlayback(int position, TeacherTrendBean.DataBean item, PlayerView pvContent) {
        SimpleExoPlayer player = getOrCreatePlayer(position);
        String userAgent = Util.getUserAgent(mContext, mContext.getPackageName());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, userAgent);
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(ExoPlayerCache.getCache(mContext), dataSourceFactory);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(Uri.parse(item.getUrl()));


        // Focus rule: while playing and ready, request focus; once ended, or ready but paused,
        // abandon it. For example, a user pausing a ready video gives playWhenReady false with
        // STATE_READY, so focus is abandoned.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady) {
                    pauseOtherPlayers(player);
                }
                Logger.log("OnAudioFocusChange", "VideoListAdapter-onPlayerStateChanged:{playWhenReady：$playWhenReady,playbackState:$playbackState}");
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    AudioFocusUtil.instance.requestFocus(audioFocusListener);
                }
                if (playbackState == Player.STATE_ENDED || (!playWhenReady && playbackState == Player.STATE_READY)) {
                    AudioFocusUtil.instance.abandonFocus(audioFocusListener);
                }
            }

        });

        // setPlayWhenReady(true) fires the listener above, which pauses every other card's player.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        player.seekTo(item.getPosition());
        pvContent.setPlayer(player);
    }

    private void saveItem(int adapterPosition, TeacherTrendBean.DataBean item) {
        items.put(adapterPosition, item);
    }

    /**
     * Focus is abandoned once for all players. After the map is cleared, later binds find no
     * player and show the cover again; released players must not be reused.
     */
    public void releaseAll() {
        AudioFocusUtil.instance.abandonFocus(audioFocusListener);
        for (int i = 0; i < players.size(); i++) {
            players.get(players.keyAt(i)).stop();
            players.get(players.keyAt(i)).release();
        }
        players.clear();
    }


    @Override
    public void convert(BaseViewHolder helper, final TeacherTrendBean.DataBean data, final int position) {
        // Saved before anything else so items always holds the latest data for this position.
        saveItem(position, data);

        CommonUtils.loadImage(data.getUserImage(), (ImageView) helper.getView(R.id.userImg), R.drawable.bbs_img_default);
        // A null or empty province becomes an empty string.
        helper.setText(R.id.ipText, TextUtils.isEmpty(data.getProvince()) ? "" : data.getProvince());

        if (!CommonUtils.isEmpty(data.getAddTime())) {
            helper.setText(R.id.time, data.getAddTime());// 时间
        } else {
            helper.setText(R.id.time, "");
        }
        if (!CommonUtils.isEmpty(data.getUserName())) {
            helper.setText(R.id.userName, data.getUserName());
        } else {
            helper.setText(R.id.userName, "");
        }
        helper.addOnClickListener(R.id.ivStart,com.talrevel.stock.strade.R.id.tvTitle,R.id.goodBtn,R.id.forwardBtn);
        helper.setText(com.talrevel.stock.strade.R.id.tvTitle, data.getTitle());// 视频标题


        helper.setText(R.id.tv_like, data.getLikeNum() + "");// 点赞
        helper.setTextColor(R.id.tv_like, ((SystemBasicActivity) mContext).getResColor(R.color.C4));


        TextView likeTv = helper.getView(R.id.tv_like);
        ImageView ivLike = helper.getView(R.id.goodImg);

        // When isLike is 1, the count is shown in red with the filled icon. Otherwise the count is
        // shown only if it is above zero, else the fixed "like" word, in grey.
        if (1 == data.getIsLike()) {
            likeTv.setText(String.valueOf(data.getLikeNum()));
            ivLike.setImageResource(R.drawable.personal_page_main_topic_prised);
            likeTv.setTextColor(ContextCompat.getColor(mContext, R.color.NNC_RED));
        } else {
            if (data.getLikeNum() > 0) {
                likeTv.setText(String.valueOf(data.getLikeNum()));
            } else {
                likeTv.setText("赞");
            }
            ivLike.setImageResource(R.drawable.personal_page_main_topic_no_prise);
            likeTv.setTextColor(Color.parseColor("#999999"));
        }

        helper.setText(R.id.tvPlayTimes, data.getPlaytimes() + "次观看");
        CommonUtils.loadImage(data.getBackground(), (ImageView) helper.getView(R.id.ivBackground), R.drawable.banner_default);
        ((RoundRectImageView) helper.getView(R.id.ivBackground)).setCorner(DensityUtils.dip2px(mContext, 4));
        final PlayerView contentView = helper.getView(R.id.pvContent);
        contentView.setControllerShowTimeoutMs(2000);
        final ImageView startView = helper.getView(R.id.ivStart);


        // State is taken from helper.getAdapterPosition(), not the position parameter. No player
        // means the cover, start button, full-screen button and play count are shown; otherwise
        // the player view replaces the cover.
        if (players.get(helper.getAdapterPosition()) == null) {
            contentView.setVisibility(View.INVISIBLE);
            startView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.ivBackground, true);
            helper.setVisible(R.id.fullScreenImg, true);
            helper.setVisible(R.id.tvPlayTimes, true);
        } else {
            // A recycled view may still hold another position's player, so it is cleared before
            // the right one is attached.
            if (contentView.getPlayer() != players.get(helper.getAdapterPosition())) {
                contentView.setPlayer(null);
                contentView.setPlayer(players.get(helper.getAdapterPosition()));
            }
            contentView.setVisibility(View.VISIBLE);
            startView.setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.fullScreenImg, false);
            helper.setVisible(R.id.ivBackground, false);
        }

        // The flag is cleared after use, so a later rebind of the same item does not start it
        // again.
        if (data.isAutoPlay()) {
            if (players.get(helper.getAdapterPosition()) != null) {
                players.get(helper.getAdapterPosition()).setPlayWhenReady(true);
            } else {
                contentView.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.fullScreenImg, false);
                helper.setVisible(R.id.ivBackground, false);
                startView.setVisibility(View.GONE);
                startPlayback(helper.getAdapterPosition(), data, contentView);
            }
            data.setAutoPlay(false);
        }
        // Each press calls startPlayback again, re-preparing the media and seeking back to the
        // item's saved position.
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.fullScreenImg, false);
                helper.setVisible(R.id.ivBackground, false);
                startView.setVisibility(View.GONE);
                startPlayback(helper.getAdapterPosition(), data, contentView);
            }
        });

        helper.setOnClickListener(R.id.fullScreenImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = mContext;
                if (context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) context;
                    // Landscape is requested before the dialog is shown.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // If the card was never started, playback is started first so the dialog
                    // receives a prepared player.
                    if (players.get(helper.getAdapterPosition()) == null) {
                        contentView.setVisibility(View.VISIBLE);
                        helper.setVisible(R.id.fullScreenImg, false);
                        helper.setVisible(R.id.ivBackground, false);
                        startView.setVisibility(View.GONE);
                        startPlayback(helper.getAdapterPosition(), data, contentView);
                    }
                    // After the branch above, this returns the player startPlayback just stored
                    // rather than creating a new one.
                    currentPlayer = getOrCreatePlayer(helper.getAdapterPosition());
                    pauseOtherPlayers(currentPlayer);
                    videoDialog.setPlayer2(currentPlayer);
                    videoDialog.setPlaying(currentPlayer.getPlayWhenReady());
                    videoDialog.setTitle(data.getTitle());
                    videoDialog.show(activity.getSupportFragmentManager(), "");
                    // The card is remembered and detached so only the dialog renders the player;
                    // attachCurrentPlayer restores it.
                    playerView = contentView;
                    playerView.setPlayer(null);
                }
            }
        });
    }


    /**
     * Only the play flag is cleared; players stay prepared and can resume where they stopped.
     */
    public void pauseAll() {
        for (int i = 0; i < players.size(); i++) {
            players.get(players.keyAt(i)).setPlayWhenReady(false);
        }
    }

    @Override
    public int viewType() {
        // Must differ from the view types of the other providers registered in the same adapter.
        return 11;
    }

    @Override
    public int layout() {
        return R.layout.item_teacher_video_list_new;
    }

    /**
     * Puts the full-screen player back on the card it came from.
     */
    public void attachCurrentPlayer() {
        playerView.setPlayer(currentPlayer);
    }
}
