/*
 * Feeds a mixed list of trend items into one RecyclerView. getViewType maps each item to a
 * view-type key, and binding is delegated to the provider registered under that key. The key comes
 * from a dynamic-type string on UserTrendData or a numeric type on TeacherTrendBean.DataBean, and
 * anything unmatched falls to key 0. playingPosition records which row plays audio; the audio
 * provider's click listener and onAudioPlayEvent both update it. The adapter also drives the video
 * provider's per-position players as holders attach or are recycled, and when the screen asks to
 * pause, release or reattach them.
 */
package com.talrevel.stock.find.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.find.ShareActions;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.BaseLiveViewHolder;
import com.talrevel.stock.chatroom.overlay.OverlayPermissionUtil;
import com.talrevel.stock.data.bean.TeacherTrendBean;
import com.talrevel.stock.data.entity.DisplayItem;
import com.talrevel.stock.data.entity.UserTrendData;
import com.talrevel.stock.event.AudioPlayEvent;
import com.talrevel.stock.find.fragment.provider.AddTrendItemProvider;
import com.talrevel.stock.find.fragment.provider.EmptyTrendItemProvider;
import com.talrevel.stock.find.fragment.provider.KeyTrendItemProvider;
import com.talrevel.stock.find.fragment.provider.TalkTrendItemProvider;
import com.talrevel.stock.find.fragment.provider.TeacherAudioProvider;
import com.talrevel.stock.find.fragment.provider.TeacherVideoProvider;
import com.talrevel.stock.find.fragment.provider.TradeTrendItemProvider;
import com.talrevel.stock.find.fragment.provider.UserTrendProvider;
import com.talrevel.stock.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class UserTrendNewAdapter extends MultipleItemRvAdapter<DisplayItem, BaseLiveViewHolder> {
    /**
     * View-type keys shared with the providers: each provider returns one of these from
     * viewType(), and getViewType must return that same key for the rows the provider should bind.
     */
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_7 = 7;
    public static final int VIEW_TYPE_8 = 8;
    public static final int VIEW_TYPE_9 = 9;
    public static final int VIEW_TYPE_0 = 0;
    public static final int VIEW_TYPE_10 = 10;
    public static final int VIEW_TYPE_11 = 11;
    public static final int VIEW_TYPE_12 = 12;

    public UserTrendNewAdapter(@Nullable List<DisplayItem> data) {
        super(data);
        // MultipleItemRvAdapter needs this call to build mProviderDelegate, run
        // registerItemProvider and register the providers; without it no row can be bound. Field
        // initializers such as playingPosition = -1 have already run by this point.
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        // Each provider is stored under the key its viewType() returns. The video methods below
        // fetch the entry under VIEW_TYPE_11 and cast it to TeacherVideoProvider, so that key must
        // hold this provider.
        mProviderDelegate.registerProvider(new TeacherVideoProvider());
        mProviderDelegate.registerProvider(createAudioProvider());
        mProviderDelegate.registerProvider(new TalkTrendItemProvider());
        mProviderDelegate.registerProvider(new AddTrendItemProvider());
        mProviderDelegate.registerProvider(new UserTrendProvider());
        mProviderDelegate.registerProvider(new KeyTrendItemProvider());
        mProviderDelegate.registerProvider(new TradeTrendItemProvider());
        mProviderDelegate.registerProvider(new EmptyTrendItemProvider());
    }

    private TeacherAudioProvider createAudioProvider() {
        TeacherAudioProvider provider = new TeacherAudioProvider();
        // Runs when an audio row is tapped. Without overlay permission it only shows the
        // float-window dialog. With permission, the tapped row becomes playingPosition and the
        // previously playing row is reset to status 0. Example: row 4 playing and row 7 tapped
        // gives lastPlayingPosition 4 and playingPosition 7; item 4 is set to 0 and rows 4 and 7
        // are redrawn.
        provider.setOnItemClickListener((position, item) -> {
            if (OverlayPermissionUtil.checkPermission(mContext)) {
                int lastPlayingPosition = playingPosition;
                playingPosition = position;
                if (lastPlayingPosition != -1 && lastPlayingPosition != position) {
                    setItemStatus(lastPlayingPosition, 0);
                }
                // Status 3 is posted with this class as sender. onAudioPlayEvent ignores status 3
                // from this sender, so only other listeners react to it.
                EventBus.getDefault().post(new AudioPlayEvent(3, UserTrendNewAdapter.class));
                provider.playAudio(item.getUrl(), item.getTitle());
                ShareActions.sendVideoRequest(item.getId(), 1);
                // A value of -1 means nothing was playing before. When the same row is tapped
                // twice, both refresh calls hit that one row.
                if(lastPlayingPosition != -1) {
                    notifyItemChanged(lastPlayingPosition);
                }
                notifyItemChanged(playingPosition);
            } else {
                provider.showFloatWindowDialog();
            }
        });
        return provider;
    }

    @Override
    protected void convert(BaseLiveViewHolder helper, DisplayItem item) {
        // Visibility is reset before delegating because EmptyTrendItemProvider sets the item view
        // GONE. A provider that hides its row does so after this line, inside super.convert.
        helper.itemView.setVisibility(View.VISIBLE);
        super.convert(helper, item);
    }

    @Override
    protected int getViewType(DisplayItem abstractItem) {

        // Example: UserTrendData with dynamic type "110" maps to VIEW_TYPE_7
        // (TradeTrendItemProvider), "114" maps to VIEW_TYPE_1, and "104", "112" or "113" map to
        // VIEW_TYPE_3.
        if (abstractItem instanceof UserTrendData) {
            String type = ((UserTrendData) abstractItem).getDynamicType();
            if ("114".equals(type)) {
                return VIEW_TYPE_1;
            } else if ("100".equals(type)) {
                return VIEW_TYPE_2;
            } else if ("104".equals(type)) {
                return VIEW_TYPE_3;
            } else if ("113".equals(type)) {
                return VIEW_TYPE_3;
            } else if ("112".equals(type)) {
                return VIEW_TYPE_3;
            } else if ("109".equals(type)) {
                return VIEW_TYPE_7;
            } else if ("110".equals(type)) {
                return VIEW_TYPE_7;
            } else if ("103".equals(type)) {
                return VIEW_TYPE_7;
            } else if ("111".equals(type)) {
                return VIEW_TYPE_7;
            }
        } else if (abstractItem instanceof TeacherTrendBean.DataBean) {
            // getType() is converted to a string so the same string comparisons apply; types 1, 2
            // and 3 map to keys 10, 11 and 12.
            String type = String.valueOf(((TeacherTrendBean.DataBean) abstractItem).getType());
            if ("2".equals(type)) {
                return VIEW_TYPE_11;
            } else if ("1".equals(type)) {
                return VIEW_TYPE_10;
            } else if ("3".equals(type)) {
                return VIEW_TYPE_12;
            }
        }
        // Unknown dynamic types, unknown DataBean types and any other item class land here, and
        // EmptyTrendItemProvider then hides them.
        return VIEW_TYPE_0;
    }

    /**
     * Adapter index of the row whose audio is playing, or -1 when none is. onAudioPlayEvent casts
     * the item at this index to TeacherTrendBean.DataBean, so the index must only point at such an
     * item.
     */
    public int playingPosition = -1;

    /**
     * Out-of-range positions and items that are not DataBean are ignored. Only the model changes
     * here, so the caller must call notifyItemChanged to redraw.
     */
    public void setItemStatus(int position, int status) {
        if (position < 0 || position >= getData().size()) {
            return;
        }
        DisplayItem item = getData().get(position);
        if (item instanceof TeacherTrendBean.DataBean) {
            ((TeacherTrendBean.DataBean) item).setStatus(status);
        }
    }

    /**
     * Applies a broadcast playback status to the playing row. Status 3 from another sender means a
     * different player took over, so the row goes back to 0 and playingPosition is cleared. Any
     * other status is copied onto the row as is. When playingPosition is -1, the row state is left
     * alone.
     */
    public void onAudioPlayEvent(AudioPlayEvent event) {

        LogUtil.debug("audioTest","内部播放状态："+event.getStatus()+"  "+event.getClassName()+"  "+getClass().getName());

        if (playingPosition != -1) {
            if (event.getStatus() == 3) {
                if (event.getClassName() != UserTrendNewAdapter.class) {
                    ((TeacherTrendBean.DataBean) mData.get(playingPosition)).setStatus(0);
                    notifyItemChanged(playingPosition);
                    playingPosition = -1;
                }
            } else {
                ((TeacherTrendBean.DataBean) mData.get(playingPosition)).setStatus(event.getStatus());
                notifyItemChanged(playingPosition);
            }
        }
        // The event is removed from EventBus's sticky cache in every case, so a later subscriber
        // does not receive it again.
        EventBus.getDefault().removeStickyEvent(event);
    }
    @Override
    public void onViewAttachedToWindow(@NonNull BaseLiveViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Holders without a position are skipped. Otherwise the player kept for that position is
        // paused, so a row coming back on screen does not start playing by itself.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            SimpleExoPlayer player = ((TeacherVideoProvider) mProviderDelegate.getItemProviders().get(VIEW_TYPE_11)).players.get(holder.getAdapterPosition());
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Release, pause and reattach each only delegate to the video provider stored under
     * VIEW_TYPE_11.
     */
    public void releaseAllVideos() {
        ((TeacherVideoProvider) mProviderDelegate.getItemProviders().get(VIEW_TYPE_11)).releaseAll();
    }

    public void pauseAllVideos() {
        ((TeacherVideoProvider) mProviderDelegate.getItemProviders().get(VIEW_TYPE_11)).pauseAll();
    }

    public void attachVideoPlayer() {
        ((TeacherVideoProvider) mProviderDelegate.getItemProviders().get(VIEW_TYPE_11)).attachCurrentPlayer();
    }

    @Override
    public void onViewRecycled(@NonNull BaseLiveViewHolder holder) {
        super.onViewRecycled(holder);
        // Tears down the player of a row leaving the screen. It detaches the player from the
        // PlayerView, stores the playback position on the item, then stops and releases the player
        // and removes it from the provider's map.
        TeacherVideoProvider provider = (TeacherVideoProvider) mProviderDelegate.getItemProviders().get(VIEW_TYPE_11);
        SimpleExoPlayer player = provider.players.get(holder.getAdapterPosition());
        if (player != null) {
            PlayerView pvContent = holder.getView(R.id.pvContent);
            pvContent.setPlayer(null);
            TeacherTrendBean.DataBean item = null;
            // When adapter data exists, the item comes from mData and is used only if it is a
            // DataBean. When mData is null or empty, it falls back to the provider's own items for
            // that position.
            if (mData != null && mData.size() != 0) {
                DisplayItem dispalyItem = mData.get(holder.getAdapterPosition());
                if (dispalyItem instanceof TeacherTrendBean.DataBean) {
                    item = (TeacherTrendBean.DataBean) dispalyItem;
                }
            } else {
                item = provider.items.get(holder.getAdapterPosition());
            }
            if (item != null) {
                item.setPosition(player.getCurrentPosition());
            }
            player.stop();
            player.release();
            provider.players.remove(holder.getAdapterPosition());
        }
    }
}
