/*
 * View holder for list rows that have an inline video player and a user header. The constructor
 * finds the player views and attaches a listener. That listener switches the visibility of the
 * cover, play, replay and progress views as playback prepares, renders, stops, fails or completes.
 * It also writes the playback offset back into a FindVideoItem list given through setVideoList.
 * Subclasses call bindHotData and bindVideo to fill the label, avatar, follow button and video
 * area, and createImageView and createTagView to build image cells and tag chips. Video data comes
 * from the storage info for type 5 items and from the live info for all others.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.data.entity.FindVideoItem;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.glide.GlideCircleTransform;
import com.talrevel.stock.util.LogUtil;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.util.List;

public class BaseLiveViewHolder extends BaseViewHolder {

    /**
     * Null when the row layout has no R.id.player.
     */
    public VideoPlayerView player;
    protected ImageView videoImg;
    protected ImageView playButton;
    protected View replayButton;
    protected ProgressBar progressBar;
    private View videoLayout;
    /**
     * Indexed by adapter position, and each entry holds that row's last playback offset.
     */
    private List<FindVideoItem> videoList;

    public BaseLiveViewHolder(View view) {
        super(view);

        // In rows without the video views, player is null and setupPlayerListener throws. The
        // catch keeps such rows usable, with any views found before the failure assigned and no
        // listener attached.
        try {
            player = (VideoPlayerView) view.findViewById(R.id.player);
            videoImg = (ImageView) view.findViewById(R.id.videoImg);
            videoLayout = view.findViewById(R.id.video_layout);
            playButton = (ImageView) view.findViewById(R.id.videoPlay);
            replayButton = view.findViewById(R.id.replayBtn);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            setupPlayerListener();
        } catch (Exception e) {
            LogUtil.log("don't mind! DynamicPopularProvider will throw view not find ");
        }
    }

    /**
     * Each callback sets the overlays for its own playback state, so the cover, play, replay and
     * progress views follow the player.
     */
    private void setupPlayerListener() {
        player.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
            @Override
            public void onVideoStoppedMainThread() {
                videoImg.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                replayButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onVideoPreparingMainThread() {
                //loading
                progressBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                replayButton.setVisibility(View.GONE);
            }

            @Override
            public void onInfoMainThread(int what, int extra) {
                //视频开始播放
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Only the first-rendered-frame info hides the overlays. Other info codes
                    // leave the views unchanged.
                    videoImg.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    replayButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorMainThread(int what, int extra) {
                //播放错误
                videoImg.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                replayButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                updateVideoPosition(0); // 播放失败 从头开始
            }

            @Override
            public void onVideoCompletionMainThread() {
                videoImg.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                replayButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                updateVideoPosition(0); // 显示重播按钮，进度归零
            }

            @Override
            public void onVideoPositionChangedMainThread(int itemPosition) {
                // Stores each reported position in this row's list entry through
                // updateVideoPosition.
                updateVideoPosition(itemPosition);
            }

            @Override
            public void onVideoSizeChangedMainThread(int w, int h) {
            }

            @Override
            public void onBufferingUpdateMainThread(int bufferPercentage) {

            }
        });
    }

    /**
     * Same overlays as the preparing callback, and like it, this leaves the cover image unchanged.
     */
    public void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
    }

    /**
     * Returns this so it can be chained like the other BaseViewHolder setters.
     */
    public BaseViewHolder setViewBackground(@IdRes int viewId, Drawable background) {
        getView(viewId).setBackground(background);
        return this;
    }

    /**
     * Writes offset to the entry at this holder's adapter position. Only positions 1 through size
     * minus one are written, so -1 (no position) and 0 are ignored. videoList must be set before
     * any callback reaches this method.
     */
    private void updateVideoPosition(int offset) {
        int itemPosition = getAdapterPosition();
        if (itemPosition > 0 && itemPosition < videoList.size()) {
            videoList.get(itemPosition).setPostiton(offset);
        }
    }


    /**
     * isWatch 0 shows the follow style and 1 shows the followed style. Any other value leaves the
     * view as it was. The click listener is registered in every case, so follow taps reach the
     * adapter.
     */
    private void bindFollowButton(DynamicHotData.HotData result) {
        if (result.getUserInfo().getIsWatch() == 0) {
            setText(R.id.tv_follow, "+关注");
            setTextColor(R.id.tv_follow, ContextCompat.getColor(itemView.getContext(), R.color.C13));
            setBackgroundRes(R.id.tv_follow, R.drawable.find_item_follow_button);
        } else if (result.getUserInfo().getIsWatch() == 1) {
            setText(R.id.tv_follow, "已关注");
            setTextColor(R.id.tv_follow, ContextCompat.getColor(itemView.getContext(), R.color.C4));
            setBackgroundRes(R.id.tv_follow, R.drawable.find_item_followed_button);
        }
        addOnClickListener(R.id.tv_follow);
    }

    /**
     * Loads through the application context, so the Glide request follows the application
     * lifecycle rather than this row's activity. The image is cropped to a circle, and user_male
     * shows until it loads.
     */
    private void loadUserLogo(DynamicHotData.HotData result) {
        ImageView iv_head = getView(R.id.userImg);
        Glide.with(itemView.getContext().getApplicationContext())
                .load(result.getUserInfo().getUserLogoUrl())
                .transform(new GlideCircleTransform(itemView.getContext().getApplicationContext()))
                .placeholder(R.drawable.user_male)
                .into(iv_head);

    }

    /**
     * Arguments for the full-screen player. The constructor sets every field once.
     */
    public static class VideoItemParams {

        public String videoUrl;

        public String title;

        public String content;
        /**
         * For type 1 items, GeniusChildClickListener puts the live user id here.
         */
        public String askUserId;
        public int offset;

        public VideoItemParams(String videoPath, String videoTitle, String content, String askUserId, int offset) {
            this.videoUrl = videoPath;
            this.title = videoTitle;
            this.content = content;
            this.askUserId = askUserId;
            this.offset = offset;
        }
    }


    /**
     * The label text and a tinted copy of rect_label both use Color.parseColor(getColor()), so the
     * color must be a string it accepts, such as "#FF6600". The user block is filled only when
     * user info exists. The title and both tag rows are hidden, because setGone with false means
     * not visible.
     */
    protected void bindHotData(DynamicHotData.HotData result) {
        setGone(R.id.dynamic_title, false);
        setText(R.id.tv_dyanmic_type, result.getHotText());
        setTextColor(R.id.tv_dyanmic_type, Color.parseColor(result.getColor()));
        Drawable mDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.rect_label);
        Drawable drawable = DrawableCompat.wrap(mDrawable);
        DrawableCompat.setTint(drawable, Color.parseColor(result.getColor()));
        setViewBackground(R.id.tv_dyanmic_type, drawable);

        if (result.getUserInfo() != null) {
            loadUserLogo(result);
            setText(R.id.userName, result.getUserInfo().getUserName());

            bindFollowButton(result);
        }

        // Taps on topLayout reach the adapter's child-click listener.
        addOnClickListener(R.id.topLayout);

        setGone(R.id.ll_tags_layout, false);
        setGone(R.id.ll_tags_layout2, false);
    }


    /**
     * Builds one cell of an image row. Height is 120dp, or 74dp when there are three or more urls,
     * and weight 1 splits the row width equally. For example, three urls give three equal cells
     * 74dp tall. Rows with more than one image use the small placeholder. i must be a valid index
     * into urls.
     */
    protected ImageView createImageView(Context context, final String[] urls, final int i) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setBackgroundResource(R.drawable.shape_gray_square_bg);
        // With 1px padding, the gray square background shows as a thin edge around the image.
        imageView.setPadding(1, 1, 1, 1);

        int sizeDP = 120;
        if (urls.length > 2) {
            sizeDP = 74;
        }
        int size = AppEnvironment.dpToPx((float) sizeDP, context);
        int placeHolderImageId;
        if (urls.length > 1) {
            placeHolderImageId = R.drawable.default_logo_small;
        } else {
            placeHolderImageId = R.drawable.default_logo;
        }

        // Width 0 with weight 1 lets the LinearLayout split the available width among the cells.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, size);
        layoutParams.weight = 1;
        imageView.setLayoutParams(layoutParams);
        CommonUtils.displayImage(urls[i], imageView, placeHolderImageId);
        return imageView;
    }

    protected TextView createTagView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.C3));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.C8));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(20, 10, 20, 10);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Stores the caller's list by reference, so offsets written later appear in that list.
     */
    public void setVideoList(List<FindVideoItem> mFindItems) {
        this.videoList = mFindItems;
    }


    /**
     * Reads storage info for type 5 and live info otherwise. An empty or missing video url hides
     * the whole video area. Otherwise the cover and play button show and replay is hidden. Click
     * listeners for the video area and replay button are added in both cases.
     */
    protected void bindVideo(DynamicHotData.HotData result) {

        String videoPath = "";
        String videoCoverPath = "";
        int hotType = result.getHotType();
        if (hotType == 5) {
            if (result.getStorageInfo() != null) {
                videoPath = result.getStorageInfo().getVideoUrl();
                videoCoverPath = result.getStorageInfo().getVideoCoverUrl();
            }
        } else {
            if (result.getLiveInfo() != null) {
                videoPath = result.getLiveInfo().getVideoUrl();
                videoCoverPath = result.getLiveInfo().getVideoCoverUrl();
            }
        }
        // The progress bar is hidden first, so a rebound row does not keep a spinner from earlier
        // playback.
        progressBar.setVisibility(View.GONE);
        if (TextUtils.isEmpty(videoPath)) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            videoImg.setVisibility(View.VISIBLE);
            CommonUtils.displayImage(videoCoverPath, videoImg, R.drawable.video_image_default);
            playButton.setVisibility(View.VISIBLE);
            replayButton.setVisibility(View.GONE);
        }
        addOnClickListener(R.id.video_layout);
        addOnClickListener(R.id.replayBtn);
    }


}
