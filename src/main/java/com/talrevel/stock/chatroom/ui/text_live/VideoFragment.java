/*
 * Shows a tab with a paged list of replay videos and supports pull-to-refresh. The fragment never
 * fetches data itself. requestData asks the PageRequestListener for the page in pageIndex, and the
 * answer comes back through showVideos. The refreshing, loadingMore and hasMore flags, together
 * with pageIndex, are shared by the scroll listener, onRefresh and showVideos so that requests do
 * not overlap. The listener and presenter must be set before the tab content loads, or the first
 * request and video clicks do nothing.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.recycler.RcyEasyViewHolder;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends RoomTabFragment {

    /**
     * Pages start at 1, go up by one for each load-more and return to 1 on refresh.
     */
    public interface PageRequestListener {
        void loadPage(int page);
    }

    /**
     * A non-static inner class, so clicks can reach the fragment's presenter field.
     */
    class VideoAdapter extends RecyclerView.Adapter<RcyEasyViewHolder> {
        private List<VideoEntity> videos = new ArrayList<>();
        private VideoEntity playingVideo = null;

        @Override
        public int getItemCount() {
            return videos == null ? 0 : videos.size();
        }

        public void addVideos(List<VideoEntity> courses) {
            // A null or empty page leaves the list unchanged; showVideos separately stops paging
            // in that case.
            if (courses == null || courses.isEmpty()) {
                return;
            }
            videos.addAll(courses);
        }

        public void clearVideos() {
            videos.clear();
        }

        @Override
        public void onBindViewHolder(RcyEasyViewHolder holder, int position) {
            VideoEntity video = videos.get(position);
            CommonUtils.loadImage(video.getImgUrl(), ((ImageView) holder.getView(R.id.img_item)), R.drawable.line);
            ((TextView) holder.getView(R.id.tv_title)).setText(video.getLiveName());
            ((TextView) holder.getView(R.id.tv_time)).setText(video.getTimeSpan());
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
            ImageView vipTag = (ImageView) holder.getView(R.id.vipTag);
            // Rows are recycled, so both branches must set visibility, or a reused row would keep
            // another video's VIP tag.
            if (TextUtils.isEmpty(video.getVipIcon())) {
                vipTag.setVisibility(View.GONE);
            } else {
                Glide.with(vipTag.getContext()).load(video.getVipIcon()).into(vipTag);
                vipTag.setVisibility(View.VISIBLE);
            }

            ImageView playingIcon = (ImageView) holder.getView(R.id.playingIcon);
            TextView titleView = (TextView) holder.getView(R.id.tv_title);
            // Matching uses the video id rather than the object, so the playing mark survives a
            // refresh that reloads new entity objects.
            if (playingVideo != null
                    && TextUtils.equals(playingVideo.getVideoid(), video.getVideoid())) {
                titleView.setTextColor(Color.parseColor("#F23030"));
                Glide.with(playingIcon.getContext())
                        .load(R.drawable.room_video_playing_icon)
                        .into(playingIcon);
                playingIcon.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(Color.parseColor("#333333"));
                playingIcon.setVisibility(View.GONE);
            }

            SuperButton newTag = (SuperButton) holder.getView(R.id.newTag);
            if (TextUtils.isEmpty(video.getNewestTag())) {
                newTag.setVisibility(View.GONE);
            } else {
                newTag.setText(video.getNewestTag());
                newTag.setVisibility(View.VISIBLE);
            }
            ((TextView)holder.getView(R.id.starttime)).setText(video.getStarttime());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redrawing every row afterwards clears the highlight from the previously
                    // playing item. A password status of 1 is passed to the presenter as true.
                    playingVideo = video;
                    if (presenter != null) {
                        presenter.playVideo(video.getReplayUrl(), video.getLiveId(), false, video.getPasswordStatus() == 1, video.getVideoid());
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public RcyEasyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RcyEasyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fine_video, parent, false));
        }

    }


    private RecyclerView recyclerView;

    private VideoAdapter adapter;

    private PageRequestListener pageRequestListener;

    /**
     * Always starts at 1 and is incremented before each load-more request.
     */
    private int pageIndex = 1;

    private boolean refreshing = false;

    private boolean loadingMore = false;

    private boolean hasMore = true;

    private SwipeRefreshLayout swipeRefreshLayout;

    private View emptyView;
    private String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("userId");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public LiveRoomPresenter presenter;

    public void setPresenter(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initView(View root) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void loadTabContent() {
        // Tapping outside the list takes the focus and hides the soft keyboard.
        getView().setOnClickListener(v -> onRootClick(v));
        initViews();
        requestData();
    }


    private void initViews() {
        swipeRefreshLayout = findView(R.id.swipeRefreshLayout);

        recyclerView = findView(R.id.recyclerView);
        // The scroll listener only checks for the bottom of the list when the layout manager is a
        // LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        emptyView = findView(R.id.emptyLay);
        ((ImageView) findView(R.id.emptyImg)).setImageResource(R.drawable.empty_data_img);
        ((TextView) findView(R.id.emptyText)).setText("暂无直播推荐");

        adapter = new VideoAdapter();
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No request goes out when the last page came back empty, a refresh is in flight
                // or a page is already loading.
                if (!hasMore) {
                    return;
                }
                if (refreshing) {
                    return;
                }
                if (loadingMore) {
                    return;
                }
                loadingMore = false;
                // 滑动到接近底部时加载下一页
                int itemCount = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // Example: with 10 items and item 8 as the last visible one, 8 >= 8, so the
                    // next page is requested. A list of 2 items or fewer never loads more by
                    // scrolling. The check only runs when the scroll state changes.
                    if (itemCount > 2 && lastPosition >= itemCount - 2) {
                        loadingMore = true;
                        pageIndex++;
                        requestData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void requestData() {
        // 请求数据
        if (pageRequestListener != null) {
            // Without a listener nothing is requested, and the flags stay set until a reply
            // arrives.
            pageRequestListener.loadPage(pageIndex);
        }
    }


    private void onRefresh() {
        if (refreshing == false) {
            // showVideos reads this flag to clear the old list before it adds page 1.
            refreshing = true;
        }

        // Resets paging so that scrolling can load more again after an earlier empty page.
        hasMore = true;
        pageIndex = 1;
        requestData();
    }

    private void onRootClick(View v) {
        v.requestFocus();
        onViewClicked(v);
    }

    /** A tap on an empty area hides the soft keyboard, as the other tabs do. */
    private void onViewClicked(View v) {
        hideSoftInput(v);
    }

    public void showVideos(List<VideoEntity> videos) {
        // A reply that arrives after the fragment is detached is dropped.
        if (isAdded() == false) {
            return;
        }
        // A refresh reply replaces the whole list instead of appending to it.
        if (refreshing) {
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
            adapter.clearVideos();
        }

        if (loadingMore) {
            loadingMore = false;
        }

        // An empty or null page marks the end of the list until the next refresh.
        if (videos == null || videos.isEmpty()) {
            hasMore = false;
        }
        adapter.addVideos(videos);
        // The count is checked after merging. A refresh that returns nothing therefore clears the
        // list and shows the empty view.
        if (adapter.getItemCount() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    public void setPageRequestListener(PageRequestListener internalInterface) {
        this.pageRequestListener = internalInterface;
    }


}
