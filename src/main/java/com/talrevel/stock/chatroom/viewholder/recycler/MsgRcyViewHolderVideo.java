/*
 * Renders a video card message: a title, a cover image and an optional extra text link, sized to a
 * share of the screen width, with taps opening web pages. Only first content entries of type 8 are
 * bound; any other type leaves the card as the previous bind or the layout left it.
 * createBubbleBackground returns no drawable for this card.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.RequestManager2;

/**
 * 视频消息项布局
 * <p/>
 */
public class MsgRcyViewHolderVideo extends ChatMsgRcyWrapViewHolderBase320 {
    protected TextView titleView;
    protected ImageView coverView;
    protected TextView kejianView;
    protected View rootView;

    public MsgRcyViewHolderVideo(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.titleText);
        coverView = findView(R.id.coverImage);
        kejianView = findView(R.id.kejianText);
        rootView = findView(R.id.itemRootView);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.item_chat_msg_video;
    }

    @Override
    protected boolean showBackground() {
        return true;
    }

    @Override
    protected boolean showAvatar() {
        return true;
    }

    @Override
    protected Drawable createBubbleBackground() {
        return null;
    }

    @Override
    protected void bindContent() {
        if (customMessage == null || customMessage.getContentFormat() == null || customMessage.getContentFormat().isEmpty()) {
            return;
        }
        TopicContentData contentData = customMessage.getContentFormat().get(0);
        // A null first entry is skipped as well, since every field below is read from it.
        if (contentData == null) {
            return;
        }
        if (contentData.getMsgType() == 8) {
            DisplayMetrics displayMetrics = rootView.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;

            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // The card is set to 68% of the screen width, truncated to whole pixels: a 1080-pixel
            // screen gives 734 pixels.
            layoutParams.width = (int) (screenWidth * 0.68f);

            titleView.setText(contentData.getTitle());
            // The default logo fills the cover while loading and also when loading fails;
            // centerCrop fills the view and trims what overflows.
            Glide.with(coverView.getContext()).load(contentData.getImgUrl()).error(R.drawable.default_logo_small).placeholder(R.drawable.default_logo_small).centerCrop().into(coverView);

            // The extra link is shown only when its text is non-empty; a tap on it opens the
            // entry's url, while a tap anywhere else on the card opens its srcUrl.
            if (!TextUtils.isEmpty(contentData.getKjtext())) {
                kejianView.setText(contentData.getKjtext());
                kejianView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures contentData, so it opens the URL of the entry
                        // bound at that time; the next bind replaces the listener.
                        RequestManager2.openWebUrl(contentData.getUrl());
                    }
                });
                kejianView.setVisibility(View.VISIBLE);
            } else {
                kejianView.setVisibility(View.GONE);
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openWebUrl(contentData.getSrcUrl());
                }
            });

        }
    }

    /**
     * 绑定数据前的预处理
     */
    protected void beforeBind() {
    }
}
