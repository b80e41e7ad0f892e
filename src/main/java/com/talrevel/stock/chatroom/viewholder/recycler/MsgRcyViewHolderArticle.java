/*
 * Chat bubble holder for article cards. It inflates an article layout into the base bubble and
 * keeps the avatar. Because it returns no bubble drawable, the container's existing background is
 * left untouched. bindContent reads the first content item and, only when its msgType is 10, sizes
 * the card, fills the title and cover, and makes the card open the item's source URL.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.RequestManager2;

public class MsgRcyViewHolderArticle extends ChatMsgRcyWrapViewHolderBase320 {

    protected TextView titleText;
    protected ImageView coverImage;
    protected View itemRoot;
    @Override
    protected int getContentLayoutId() {
        return R.layout.item_chat_msg_article;
    }

    @Override
    protected boolean showBackground() {
        return true;
    }


    @Override
    protected boolean showAvatar() {
        return true;
    }

    public MsgRcyViewHolderArticle(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findView(R.id.titleText);
        coverImage = (ImageView) findView(R.id.coverImage);
        itemRoot = findView(R.id.itemRootView);
    }

    @Override
    protected void bindContent() {
        if (customMessage == null||customMessage.getContentFormat()== null||customMessage.getContentFormat().isEmpty()) {

            return;
        }
        TopicContentData content = customMessage.getContentFormat().get(0);
        if (content == null) return;
        // Width is 68% of the screen width in pixels, truncated; for example, a 1080 px screen
        // gives 734. Other msgType values leave the card views unchanged.
        if (content.getMsgType() == 10) {
            // 获取屏幕宽度并计算68%
            DisplayMetrics displayMetrics = itemRoot.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int targetWidth = (int) (screenWidth * 0.68f);

            // 设置item根布局宽度
            ViewGroup.LayoutParams params = itemRoot.getLayoutParams();
            params.width = targetWidth;

            titleText.setText(content.getTitle());
            // The small default logo shows while loading and on failure; centerCrop fills the
            // cover area.
            Glide.with(coverImage.getContext())
                    .load(content.getImgUrl())
                    .error(R.drawable.default_logo_small)
                    .placeholder(R.drawable.default_logo_small)
                    .centerCrop()
                    .into(coverImage);
            // The listener captures this content item, so each rebind replaces it with the current
            // item's URL.
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openWebUrl(content.getSrcUrl());
                }
            });
        }

    }

    @Override
    protected Drawable createBubbleBackground() {
        // Returning null makes applyBubbleStyle skip setting a background.
        return null;
    }

    protected void onArticleExtra() {

    }
}
