/*
 * Renders a plain chat post made of up to three optional parts. Text has its emoji expanded, a
 * link opens WebActivity, and an image opens ImagePagerActivity. bindContent also restyles views
 * owned by the base class: it sets the nickname colour and size, sizes the left portrait to 40dp
 * and hides the right portrait. The image's top margin depends on whether the text or the link is
 * visible, so those two are bound before the image.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.ImagePagerActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.face.EmojiUtils;

public class MsgRcyViewHolderPoint extends ChatMsgRcyWrapViewHolderBase320 {

    protected TextView contentText;
    protected ImageView imageView;
    protected TextView linkText;
    protected LinearLayout rootLayout;

    public MsgRcyViewHolderPoint(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.item_chat_live;
    }

    @Override
    protected void initViews() {
        contentText = (TextView) findView(R.id.chat_content_text);
        linkText = (TextView) findView(R.id.tvLink);
        imageView = (ImageView) findView(R.id.imageview);
        rootLayout = (LinearLayout) findView(R.id.itemRootView);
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

        if (customMessage == null) {
            return;
        }

        // The cast assumes the layout's itemRootView background is a GradientDrawable; its fill
        // colour is changed in place and the drawable is then set back on the view.
        GradientDrawable drawable = (GradientDrawable) rootLayout.getBackground();
        drawable.setColor(Color.parseColor("#F5F6FA"));
        rootLayout.setBackground(drawable);

        DisplayMetrics dm = imageView.getResources().getDisplayMetrics();

        nicknameText.setTextColor(ContextCompat.getColor(nicknameText.getContext(), R.color.NC3));
        nicknameText.setTextSize(14);

        ViewGroup.LayoutParams params = leftPortraitLayout.getLayoutParams();
        // This is 40dp in pixels; at density 3.0 it gives 120 px for both width and height.
        params.width = (int) (40 * dm.density);
        params.height = (int) (40 * dm.density);

        rightPortraitLayout.setVisibility(View.GONE);

        if (TextUtils.isEmpty(customMessage.getContent())) {
            contentText.setVisibility(View.GONE);
        } else {
            // The maximum width is the screen width minus 100dp; a 1080 px screen at density 3.0
            // gives 1080 - 300 = 780 px.
            contentText.setMaxWidth((int) (dm.widthPixels - (100 * dm.density)));
            contentText.setText(EmojiUtils.createExpressionString(contentText.getContext(), customMessage.getContent(), contentText.getTextSize()));
            contentText.setVisibility(View.VISIBLE);
        }

        final ChatRoomCustomMessage.HyperlinkBean hyperlink = customMessage.getHyperlink();
        // The link is hidden when it is absent or its src is empty; when it is shown, the visible
        // text comes from getText, not from the URL.
        if (hyperlink == null || TextUtils.isEmpty(hyperlink.getSrc())) {
            linkText.setVisibility(View.GONE);
        } else {
            linkText.setVisibility(View.VISIBLE);
            linkText.setMaxWidth((int) (dm.widthPixels - (100 * dm.density)));
            linkText.setText(hyperlink.getText());
            linkText.setOnClickListener(view -> {
                // The URL and title go to WebActivity inside an ActivityRequestContext, stored as
                // a serializable extra under the key "initRequest".
                ActivityRequestContext context = new ActivityRequestContext();
                context.setUrl(hyperlink.getSrc());
                context.setTitle(hyperlink.getText());
                Intent intent = new Intent(view.getContext(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("initRequest", context);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);

            });
        }

        final ChatRoomCustomMessage.ImageBean image = customMessage.getImage();

        if (image == null || TextUtils.isEmpty(image.getSrc())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

            // When the image is the only visible part it sits flush at the top; otherwise it gets
            // a 10dp gap above it.
            if (contentText.getVisibility() == View.GONE && linkText.getVisibility() == View.GONE) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, (int) (10 * dm.density), 0, 0);
            }

            // When both reported dimensions are nonzero, the image takes the text's maximum width
            // and keeps its aspect ratio. For example, a width of 780 px with a 400x300 image
            // gives a height of 300 * (780 / 400.0) = 585 px. If either dimension is zero, the
            // width and height keep their current values.
            if (image.getWidth() != 0 && image.getHeight() != 0) {
                layoutParams.width = (int) (dm.widthPixels - (100 * dm.density));
                layoutParams.height = (int) (image.getHeight() * (layoutParams.width / (double) image.getWidth()));
            }

            // DiskCacheStrategy.SOURCE caches the original downloaded data on disk rather than the
            // resized result.
            Glide.with(imageView.getContext()).load(image.getSrc()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

            imageView.setOnClickListener(view -> {
                // The pager receives a one-element URL array and starts at index 0.
                Intent intent = new Intent(view.getContext(), ImagePagerActivity.class);
                String[] images = new String[1];
                images[0] = image.getSrc();
                intent.putExtra("image_urls", images);
                intent.putExtra("image_index", 0);
                view.getContext().startActivity(intent);
            });

        }

    }

    protected void onRecycled() {

    }
}
