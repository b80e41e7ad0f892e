/*
 * Shows an image message from the first content-format entry when its msgType is 2 or 5. Type 2
 * reads its URL from src and type 5 reads it from srcUrl. Every bind first resets the view to a
 * placeholder and clears the click listener; if the URL is non-empty, it then adds a tap that
 * opens ImagePagerActivity. Type 2 images load through CommonUtils and are sized from their stated
 * dimensions when both are known, while type 5 images go straight to Glide. createBubbleBackground
 * uses a transparent drawable when the first entry is type 5.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.ImagePagerActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 图片消息
 */

public class MsgRcyViewHolderImg extends ChatMsgRcyWrapViewHolderBase320 {

    protected ImageView imageView;

    public MsgRcyViewHolderImg(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) findView(R.id.chat_room_message_img);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chatroom_message_item_img;
    }

    @Override
    protected Drawable createBubbleBackground() {
        // Each step of the chain is checked, so a missing message, a null list, an empty list or a
        // null entry falls back to the base bubble.
        if (customMessage != null &&
                customMessage.getContentFormat() != null &&
                !customMessage.getContentFormat().isEmpty() &&
                customMessage.getContentFormat().get(0) != null &&
                customMessage.getContentFormat().get(0).getMsgType() == 5) {
            return ContextCompat.getDrawable(itemView.getContext(), R.drawable.transparent_background);
        }

        return super.createBubbleBackground();
    }

    @Override
    protected void bindContent() {
        if (customMessage == null || customMessage.getContentFormat() == null ||
                customMessage.getContentFormat().isEmpty()) {
            return;
        }
        final TopicContentData topicContentData = customMessage.getContentFormat().get(0);
        if (topicContentData == null) {
            return;
        }

        // Any other msgType leaves the image and its click listener unchanged.
        if (topicContentData.getMsgType() == 2 || topicContentData.getMsgType() == 5) {
            final String imageUrl = topicContentData.getMsgType() == 2 ?
                    customMessage.getContentFormat().get(0).getSrc() :
                    customMessage.getContentFormat().get(0).getSrcUrl();

            // The reset comes before the URL check, so a reused row never keeps the previous image
            // or tap target. An empty URL leaves only the placeholder, with no tap.
            imageView.setImageResource(R.drawable.default_logo_samll_9);
            imageView.setOnClickListener(null);
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", new String[]{imageUrl});
                    intent.putExtra("image_index", 0);
                    v.getContext().startActivity(intent);
                }
            });

            if (topicContentData.getMsgType() == 2) {
                // If either dimension is zero, the image goes through CommonUtils.loadImage with
                // the params unchanged. Otherwise the width becomes the screen width minus 100 dp
                // and the height keeps the ratio: at 1080 px and density 3.0 that gives 780 px, so
                // an 800x600 image gets 585 px of height.
                if (topicContentData.getHeight() == 0 || topicContentData.getWidth() == 0) {
                    CommonUtils.loadImage(imageUrl, imageView, R.drawable.default_logo_samll_9, 2);
                } else {
                    imageView.setTag(imageUrl);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = (int) (imageView.getResources().getDisplayMetrics().widthPixels -
                            imageView.getResources().getDisplayMetrics().density * 100);
                    params.height = (int) ((double) topicContentData.getHeight() *
                            ((double) params.width / (double) topicContentData.getWidth()));
                    imageView.setLayoutParams(params);
                    // The corner radius is 2 dp turned into px with the density, for example 6 px
                    // at density 3.0.
                    CommonUtils.loadRoundImage(imageUrl, imageView, R.drawable.default_logo_samll_9, true,
                            (int) (2 * contentContainer.getResources().getDisplayMetrics().density),
                            null);
                }
            } else {
                // Type 5 keeps the image view's existing layout params and loads the image without
                // a placeholder.
                Glide.with(imageView.getContext())
                        .load(imageUrl)
                        .into(imageView);
            }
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

    protected void onBindHook() {

    }
}
