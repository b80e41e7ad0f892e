/*
 * Multi-type list adapter whose rows are drawn by item providers chosen from each item's type.
 * finishInitialize in both constructors leads to registerItemProvider, which registers the topic,
 * match, block, stock, ad, video-list and audio providers. Audio rows share one selection index: a
 * click made with overlay permission resets the previous row's audio status, opens the audio
 * window and redraws both rows. Detach, recycle, pause and resume calls are forwarded to the
 * nested video adapter of a VideoListProvider found by view type.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.AdLinkProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.AudioItemProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.BaseLiveViewHolder;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.FindHotStockItemProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.FindMatchItemProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.HotBlockProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.TopicProvider;
import com.talrevel.stock.activity.main.fragment.find.genius.provider.VideoListProvider;
import com.talrevel.stock.activity.main.fragment.find.ShareActions;
import com.talrevel.stock.chatroom.overlay.OverlayPermissionUtil;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.FindVideoItem;
import com.talrevel.stock.data.entity.kotlinData.FindAudioInnerListBean;
import com.talrevel.stock.data.entity.kotlinData.FindAudioOutListBean;
import com.talrevel.stock.event.AudioPlayEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 发现tab 适配器
 */
public class FindGeniusTabAdapter extends MultipleItemRvAdapter<FindDataNewResponse.FindDataType, BaseLiveViewHolder> {
    private SystemBasicActivity activity;

    private List<FindVideoItem> videoItems;

    /**
     * 加載列表類型
     */
    public final static int VIEW_TYPE_1 = 1;
    public final static int VIEW_TYPE_2 = 2;
    public final static int VIEW_TYPE_5 = 5;
    public final static int VIEW_TYPE_8 = 8;
    public final static int VIEW_TYPE_9 = 9;
    public final static int VIEW_TYPE_11 = 11;

    /**
     * Position of the audio row last clicked with permission, or -1 before any such click.
     */
    public int selectedPosition = -1;

    /**
     * Passed to TopicProvider at registration; it stays null when the two-argument constructor is
     * used.
     */
    private HotDataCallback listener;

    public FindGeniusTabAdapter(SystemBasicActivity mActivity, List<FindVideoItem> mFindItems) {
        // The adapter starts without data. finishInitialize then sets up the provider delegate and
        // registers the providers, so any field they need must be assigned before it.
        super(null);
        this.activity = mActivity;
        this.videoItems = mFindItems;
        finishInitialize();
    }


    // 创建音频解析器
    private AudioItemProvider createAudioProvider() {
        AudioItemProvider audioProvider = new AudioItemProvider();

        // The provider hands the clicked position and bean back to the adapter, which owns the
        // selection.
        audioProvider.setOnItemClickListener((position, audioListBean) -> {

            onAudioItemClick(audioProvider, position, audioListBean);
        });

        return audioProvider;
    }

    private void onAudioItemClick(final AudioItemProvider provider, int position, FindAudioInnerListBean data) {

        // Without overlay permission the selection is left unchanged and a tip is shown instead.
        if (OverlayPermissionUtil.checkPermission(mContext)) {
            //点亮页面
            int lastSelectedPosition = selectedPosition;
            selectedPosition = position;

            //移除
            if (lastSelectedPosition != -1 && lastSelectedPosition != position) {
                setAudioStatus(lastSelectedPosition, 0);
            }
            //播放
            EventBus.getDefault().post(new AudioPlayEvent(3, FindGeniusTabAdapter.class));
            String url = data.getUrl();
            String title = data.getTitle();
            provider.openAudioWindow(url, title);
            ShareActions.sendAudioRequest(data.getId(), 1);

            if (lastSelectedPosition != -1) {
                notifyItemChanged(lastSelectedPosition);
            }
            notifyItemChanged(selectedPosition);
        } else {
            //去申请权限
            provider.showFloatWindowTip();
        }


    }

    @Override
    protected void convert(final BaseLiveViewHolder helper, FindDataNewResponse.FindDataType item) {
        super.convert(helper, item);
    }


    @Override
    protected int getViewType(FindDataNewResponse.FindDataType findVideoItem) {
        // Types 1, 3, 5, 8, 12, 15 and 16 map to the same number. Any other type, for example 2,
        // falls back to VIEW_TYPE_1 and is drawn by the provider for type 1.
        if (findVideoItem.getType() == 1) {
            return VIEW_TYPE_1;
        } else if (findVideoItem.getType() == 3) {
            return 3;
        } else if (findVideoItem.getType() == 5) {
            return VIEW_TYPE_5;
        } else if (findVideoItem.getType() == 8) {
            return VIEW_TYPE_8;
        } else if (findVideoItem.getType() == 12) {
            return 12;
        } else if (findVideoItem.getType() == 15) {
            return 15;
        } else if (findVideoItem.getType() == 16) {
            return 16;
        }
        return VIEW_TYPE_1;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseLiveViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int itemViewType = holder.getItemViewType();
        // Providers are looked up by view type; a type with no registered provider yields null,
        // which fails the instanceof check.
        BaseItemProvider itemProvider = mProviderDelegate.getItemProviders().get(itemViewType);

        if (itemProvider instanceof VideoListProvider) {
            ((VideoListProvider) itemProvider).videoAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseLiveViewHolder holder) {
        super.onViewRecycled(holder);

        int itemViewType = holder.getItemViewType();
        BaseItemProvider itemProvider = mProviderDelegate.getItemProviders().get(itemViewType);

        if (itemProvider instanceof VideoListProvider) {
            ((VideoListProvider) itemProvider).videoAdapter.onViewRecycled(holder);
        }
    }

    public void pausePlayback() {
        // Video lists are looked up under the fixed view type 16; if no VideoListProvider is
        // registered there, nothing is paused.
        int itemViewType = 16;
        BaseItemProvider itemProvider = mProviderDelegate.getItemProviders().get(itemViewType);

        if (itemProvider instanceof VideoListProvider) {
            ((VideoListProvider) itemProvider).videoAdapter.pauseAll();
        }
    }

    public void resumePlayback() {
        // Uses the same fixed type-16 lookup as pausePlayback and reattaches the player in the
        // nested video adapter.
        int itemViewType = 16;
        BaseItemProvider itemProvider = mProviderDelegate.getItemProviders().get(itemViewType);

        if (itemProvider instanceof VideoListProvider) {
            ((VideoListProvider) itemProvider).videoAdapter.attachPlayerToView();
        }
    }

    //设置当前播放状态
    public void setAudioStatus(int position, int status) {
        // Out-of-range positions such as -1 are ignored. Only the first audio of an audio group
        // row receives the status, and an empty group is left alone.
        if (position >= 0 && position < getData().size()) {
            FindDataNewResponse.FindDataType dataType = getData().get(position);
            if (dataType.getData() instanceof FindAudioOutListBean) {
                FindAudioOutListBean outListBean = (FindAudioOutListBean) dataType.getData();
                if (outListBean.getAudios().size() > 0) {
                    outListBean.getAudios().get(0).setStatus(status);
                }
            }
        }
    }

    //注册解析器
    @Override
    public void registerItemProvider() {
        // TopicProvider receives listener as it stands at this moment, so the listener must be
        // assigned before finishInitialize runs.
        mProviderDelegate.registerProvider(new TopicProvider(listener));
        mProviderDelegate.registerProvider(new FindMatchItemProvider());
        mProviderDelegate.registerProvider(new HotBlockProvider());
        mProviderDelegate.registerProvider(new FindHotStockItemProvider());
        mProviderDelegate.registerProvider(new AdLinkProvider());
        mProviderDelegate.registerProvider(new VideoListProvider());
        mProviderDelegate.registerProvider(createAudioProvider());
    }

    public FindGeniusTabAdapter(SystemBasicActivity mActivity,
                                List<FindVideoItem> mFindItems,
                                HotDataCallback listener) {
        // listener is assigned before finishInitialize so that registerItemProvider can pass it to
        // TopicProvider.
        super(null);
        this.activity = mActivity;
        this.videoItems = mFindItems;
        this.listener = listener;
        finishInitialize();
    }
}
