/*
 * Defines the row holders used for preview items. Each nested holder inflates its own layout into
 * the parent without attaching it, and implements bind(PreviewItem). Each bind casts
 * item.getData() to one entity type, so an item must pair with the holder that expects its data
 * class. Clicks are not handled here; they are passed to the item's own click listener, which may
 * be null.
 */
package com.talrevel.stock.chatroom.ui.preview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.ArticleListEntity;
import com.talrevel.stock.chatroom.model.entity.LivePreview;
import com.talrevel.stock.chatroom.model.entity.VideoItem;
import com.talrevel.stock.tool.CommonUtils;

public abstract class PreviewViewHolder extends RecyclerView.ViewHolder {

    public PreviewViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called on every bind, including rebinds of recycled holders. Implementations must reset any
     * view state they change.
     */
    public abstract void bind(PreviewItem item);

    public static class UnfolderHolder extends PreviewViewHolder {
        /**
         * Holds the same layout id the constructor inflates.
         */
        public static final int layoutRes = R.layout.chat_live_tab_unplay_unfold_item;

        public UnfolderHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_live_tab_unplay_unfold_item, parent, false));
        }

        @Override
        public void bind(final PreviewItem item) {
            // The listener is replaced on each bind, so a recycled row forwards clicks to its
            // current item. The null check happens at click time, so an item without a listener
            // makes the tap do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getClickListener() != null) {
                        item.getClickListener().onClick(v);
                    }
                }
            });
        }
    }

    public static class NoticeHolder extends PreviewViewHolder {
        public static final int layoutRes = R.layout.chat_live_tab_unplay_no_broadcasting;

        public NoticeHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_live_tab_unplay_no_broadcasting, parent, false));
        }

        @Override
        public void bind(PreviewItem item) {

        }
    }

    public static class ActivityHolder extends PreviewViewHolder {
        public static final int layoutRes = R.layout.chat_live_tab_unplay_activity_item;
        private ImageView imageView;

        public ActivityHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_live_tab_unplay_activity_item, parent, false));
            imageView = (ImageView) itemView.findViewById(R.id.img1);
        }


        @Override
        public void bind(final PreviewItem item) {
            // Data must be a LimitActivitiesEntity. A null entity returns before the image and
            // listener are set, so a recycled row keeps its previous image and listener.
            final LivePreview.LimitActivitiesEntity entity = (LivePreview.LimitActivitiesEntity) item.getData();
            if (entity == null) {
                return;
            }
            CommonUtils.displayImage(entity.getImgUrl(), imageView, 0);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getClickListener() != null) {
                        item.getClickListener().onClick(v);
                    }
                }
            });

        }
    }

    public static class LabelHolder extends PreviewViewHolder {
        public static final int layoutRes = R.layout.chat_live_tab_unplay_label_;
        private TextView nameText, moreText;

        public LabelHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_live_tab_unplay_label_, parent, false));
            nameText = (TextView) itemView.findViewById(R.id.label_name);
            moreText = (TextView) itemView.findViewById(R.id.label_more_tv);
        }


        @Override
        public void bind(final PreviewItem item) {
            // Data must be a non-null LabelData.
            LabelData labelData = (LabelData) item.getData();
            nameText.setText(labelData.getTitle());
            // Visibility is set in both branches so a recycled row drops a "more" link left from
            // an earlier label. Only the "more" text is clickable, not the whole row.
            if (labelData.isHasMore()) {
                moreText.setVisibility(View.VISIBLE);
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getClickListener() != null) {
                            item.getClickListener().onClick(v);
                        }
                    }
                });
            } else {
                moreText.setVisibility(View.GONE);
            }
        }
    }

    public static class WeiXinHolder extends PreviewViewHolder {
        public static final int layoutRes = R.layout.chat_live_tab_unplay_wx;
        private TextView tipText;
        private View btnLayout;

        public WeiXinHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_live_tab_unplay_wx, parent, false));
            tipText = (TextView) itemView.findViewById(R.id.text1);
            btnLayout = itemView.findViewById(R.id.btnLayout);

        }


        @Override
        public void bind(final PreviewItem item) {
            // Data must be a non-null LiveInfoEntity. Only the button area forwards clicks.
            LivePreview.LiveInfoEntity entity = (LivePreview.LiveInfoEntity) item.getData();
            tipText.setText(entity.getTip());
            btnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getClickListener() != null) {
                        item.getClickListener().onClick(v);
                    }
                }
            });
        }
    }

    public static class TopicHolder extends PreviewViewHolder {
        public static final int layoutRes = R.layout.chat_live_tab_unplay_topic_item;
        private TextView titleText,timeText;

        public TopicHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_live_tab_unplay_topic_item, parent, false));
            titleText = (TextView) itemView.findViewById(R.id.text1);
            timeText = (TextView) itemView.findViewById(R.id.text2);
        }


        @Override
        public void bind(final PreviewItem item) {
            // Data must be a non-null ArticleListEntity. Both title and add time are shown as
            // given.
            ArticleListEntity liveRoomListData = (ArticleListEntity) item.getData();
            titleText.setText(liveRoomListData.getTitle());
            timeText.setText(liveRoomListData.getAddTime());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getClickListener() != null) {
                        item.getClickListener().onClick(v);
                    }
                }
            });
        }
    }

    public static class VideoHolder extends PreviewViewHolder {
        public static final int layoutRes = R.layout.item_fine_video_2;
        private TextView nameText;
        private TextView userNameText;
        private TextView startTimeText;
        private TextView timeSpanText;
        private ImageView imageView;

        public VideoHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fine_video_2, parent, false));
            nameText = (TextView) itemView.findViewById(R.id.text1);
            userNameText = (TextView) itemView.findViewById(R.id.text2);
            startTimeText = (TextView) itemView.findViewById(R.id.text3);
            timeSpanText = (TextView) itemView.findViewById(R.id.text4);
            imageView = (ImageView) itemView.findViewById(R.id.img1);
        }


        @Override
        public void bind(final PreviewItem item) {
            // Data must be a VideoItem. A null entity returns before any view is touched, so the
            // row keeps the previous values.
            VideoItem entity = (VideoItem) item.getData();
            if (entity == null) {
                return;
            }
            nameText.setText(entity.getLiveName());
            userNameText.setText(entity.getUserName());
            startTimeText.setText(entity.getStartTime());
            timeSpanText.setText(entity.getTimeSpan());

            // Uses a banner drawable as the placeholder while the image loads.
            CommonUtils.loadImage(entity.getImgUrl(),imageView,R.drawable.bannerdefault);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getClickListener() != null) {
                        item.getClickListener().onClick(v);
                    }
                }
            });
        }
    }

    public static class PreviewHolder extends PreviewViewHolder {
        public static final int layoutRes = R.layout.chat_live_tab_unplay_preview_item;
        private TextView titleText;
        private TextView descText;
        private ImageView imageView;

        public PreviewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_live_tab_unplay_preview_item, parent, false));
            titleText = (TextView) itemView.findViewById(R.id.text1);
            descText = (TextView) itemView.findViewById(R.id.text2);
            imageView = (ImageView) itemView.findViewById(R.id.img1);
        }


        @Override
        public void bind(PreviewItem item) {
            // Data must be a non-null NoticeListEntity.
            LivePreview.NoticeListEntity entity = (LivePreview.NoticeListEntity) item.getData();
            titleText.setText(entity.getTitle());
            // Joins name and live time with a middle dot. For example, name "A" and time "20:00"
            // give "A · 20:00".
            descText.setText(entity.getName() + " · " + entity.getLiveTime());

            CommonUtils.loadImage(entity.getImgUrl(),imageView,R.drawable.user_male);
        }
    }

}
