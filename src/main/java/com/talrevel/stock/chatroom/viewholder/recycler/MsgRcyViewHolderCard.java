/*
 * Shows an image-and-text card built from the first entry of the message's content list.
 * bindContent returns early when the message, the list or that entry is missing. It fills the
 * views only when the entry's msgType is 7: the card is sized to 68% of the screen width, given a
 * title, a description and a cover loaded with Glide, and made tappable to open its src URL
 * through RequestManager2.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.RequestManager2;

/**
 * 图文卡片消息
 */

public class MsgRcyViewHolderCard extends ChatMsgRcyWrapViewHolderBase320 {

    protected TextView titleText;
    protected TextView contentText;
    protected ImageView coverImageView;
    protected View rootView;

    public MsgRcyViewHolderCard(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findView(R.id.titleText);
        contentText = (TextView) findView(R.id.contentText);
        coverImageView = (ImageView) findView(R.id.coverImage);
        rootView = findView(R.id.itemRootView);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.item_chat_msg_card;
    }

    @Override
    protected void bindContent() {
        if (customMessage == null || customMessage.getContentFormat() == null ||
                customMessage.getContentFormat().isEmpty()) {
            return;
        }
        // Only index 0 is read; any later entries are ignored.
        final TopicContentData content = customMessage.getContentFormat().get(0);
        if (content == null) {
            return;
        }
        // Any other msgType leaves the width, texts, cover and click listener as they are.
        if (content.getMsgType() == 7) {

            DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
            // At a screen width of 1080 px the card is 734 px wide (1080 × 0.68 = 734.4,
            // truncated).
            rootView.getLayoutParams().width = (int) (metrics.widthPixels * 0.68f);

            titleText.setText(content.getTitle());
            contentText.setText(content.getDesc());

            // The small default logo shows while loading and on failure, and the cover is
            // center-cropped to fill the view.
            Glide.with(coverImageView.getContext())
                    .load(content.getImgUrl())
                    .error(R.drawable.default_logo_small)
                    .placeholder(R.drawable.default_logo_small)
                    .centerCrop()
                    .into(coverImageView);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openWebUrl(content.getSrcUrl());
                }
            });
        }
    }

    @Override
    protected boolean showAvatar() {
        return true;
    }

    @Override
    protected boolean showBackground() {
        return true;
    }

    /**
     * No bubble drawable is supplied, even though showBackground returns true.
     */
    @Override
    protected Drawable createBubbleBackground() {
        return null;
    }

    protected void onBindHook() {
    }
}
