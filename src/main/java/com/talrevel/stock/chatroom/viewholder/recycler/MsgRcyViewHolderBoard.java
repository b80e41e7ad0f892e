/*
 * Renders one entry of a timeline-style board message inside the shared chat row base class. The
 * constructor prepares two date formats and a snapshot of the current date. bindContent uses the
 * adapter position to tell whether this row is the last item, which gets an icon instead of a dot,
 * no top line and a different date colour. The send time, text, optional hyperlink and optional
 * image are each shown or hidden on their own; the link opens a web page on tap and the image
 * opens a full-screen pager. The overrides turn off the base class's date, title icons, avatar and
 * bubble background.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.ImagePagerActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.keybord.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsgRcyViewHolderBoard extends ChatMsgRcyWrapViewHolderBase320 {

    protected View topLineView;
    protected View centerDotView, centerIconView;
    protected TextView contentText, dateText5, linkText;
    protected ImageView imageView;
    protected View rootView;

    /**
     * Both formats use the device default locale. The short one leaves out the year and is chosen
     * only when the send year matches the year of currentDate.
     */
    private SimpleDateFormat shortDateFormat, longDateFormat;
    /**
     * Set once in the constructor, so the same-year check compares against the year in which this
     * holder was created, not the year at bind time.
     */
    private Date currentDate;

    public MsgRcyViewHolderBoard(Context context) {
        super(context);
        shortDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        longDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        currentDate = new Date();
    }

    @Override
    protected void initViews() {
        topLineView = findView(R.id.topLine);
        centerDotView = findView(R.id.centerCircleDot);
        centerIconView = findView(R.id.centerCircleIcon);
        contentText = (TextView) findView(R.id.tvContent);
        linkText = (TextView) findView(R.id.tvLink);
        imageView = (ImageView) findView(R.id.iv_content_image);
        // This id is resolved from a different R class than the other views, so it must exist in
        // that module's resources.
        dateText5 = (TextView) findView(com.tordevik.trade.R.id.dateText);
        rootView = findView(R.id.itemRootView);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.item_chat_board;
    }

    @Override
    protected void bindDateTime() {
        // The base class's own date label is hidden because bindContent shows the send time in
        // dateText5 instead.
        dateText.setVisibility(View.GONE);
    }

    @Override
    protected void bindTitleIcons() {
        nicknameIcon.setVisibility(View.GONE);
    }

    @Override
    protected void bindContent() {
        if (customMessage == null) {
            return;
        }
        // The last adapter row is drawn as the end of the timeline: no line above it, an icon in
        // place of the dot, and its own date colour. With 5 items, only position 4 takes this
        // branch.
        if (position == adapter.getItemCount() - 1) {
            centerDotView.setVisibility(View.GONE);
            centerIconView.setVisibility(View.VISIBLE);
            topLineView.setVisibility(View.GONE);
            dateText5.setTextColor(Color.parseColor("#F23030"));
        } else {
            topLineView.setVisibility(View.VISIBLE);
            centerDotView.setVisibility(View.VISIBLE);
            centerIconView.setVisibility(View.GONE);
            dateText5.setTextColor(Color.parseColor("#AAAAAA"));
        }

        // Collapses the base layout so the content fills the row: the title is hidden, padding and
        // top margin are set to zero, and the body and container are widened to match the parent.
        // The margin is only changed when the params support margins.
        titleContainer.setVisibility(View.GONE);
        messageContentLayout.setPadding(0, 0, 0, 0);
        messageBody.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // sendTime is a string of seconds, and multiplying by 1000 gives milliseconds; for
        // example, "120" becomes 120000. If parsing throws, time stays 0 and the epoch is
        // formatted instead.
        long time = 0;
        try {
            time = Long.parseLong(messageWrap.getCustomMessage().getSendTime()) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Date sendDate = new Date(time);
        // Date.getYear counts from 1900, but both sides use it, so the test is only same year
        // versus a different year.
        if (sendDate.getYear() == currentDate.getYear()) {
            dateText5.setText(shortDateFormat.format(sendDate));
        } else {
            dateText5.setText(longDateFormat.format(sendDate));
        }

        // Pixel sizes come from the density: at density 3.0 the portrait becomes 120 by 120 px.
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        nicknameText.setTextColor(ContextCompat.getColor(nicknameText.getContext(), R.color.NC3));
        nicknameText.setTextSize(14);
        ViewGroup.LayoutParams params = leftPortraitLayout.getLayoutParams();
        params.width = (int) (40 * metrics.density);
        params.height = (int) (40 * metrics.density);
        rightPortraitLayout.setVisibility(View.GONE);

        // Null or empty content hides the text. Otherwise its width is capped at the screen width
        // minus 100 dp (1080 px at density 3.0 gives 780 px), and the content goes through
        // EmojiUtils at the text's current size.
        if (TextUtils.isEmpty(customMessage.getContent())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setMaxWidth((int) ((metrics.widthPixels - metrics.density * 100)));
            contentText.setText(EmojiUtils.createExpressionString(contentText.getContext(), customMessage.getContent(),
                    contentText.getTextSize()));
            contentText.setVisibility(View.VISIBLE);
        }

        ChatRoomCustomMessage.HyperlinkBean hyperlinkBean = customMessage.getHyperlink();
        // The link is shown only when it has a non-empty src. A tap opens WebActivity with the src
        // and the text packed into an ActivityRequestContext under the key "initRequest".
        if (hyperlinkBean != null && !TextUtils.isEmpty(hyperlinkBean.getSrc())) {
            linkText.setVisibility(View.VISIBLE);
            linkText.setMaxWidth((int) ((metrics.widthPixels - metrics.density * 100)));
            linkText.setText(hyperlinkBean.getText());
            linkText.setOnClickListener(v -> {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setUrl(hyperlinkBean.getSrc());
                activityRequestContext.setTitle(hyperlinkBean.getText());
                Intent intent = new Intent(v.getContext(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("initRequest", activityRequestContext);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            });
        } else {
            linkText.setVisibility(View.GONE);
        }

        ChatRoomCustomMessage.ImageBean imageBean = customMessage.getImage();
        // The image is shown only for a non-empty src. The cast assumes the image's parent is a
        // FrameLayout. When both dimensions are non-zero, the width is set to
        // DisplayUtil.dpToPxInt(108) and the height keeps the aspect ratio: at a width of 216 px,
        // a 400x300 image gets 162 px. If either dimension is zero, the params are left as they
        // are.
        if (imageBean != null && !TextUtils.isEmpty(imageBean.getSrc())) {
            imageView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            if (imageBean.getWidth() != 0 && imageBean.getHeight() != 0) {
                imageLp.width = DisplayUtil.dpToPxInt(108);
                imageLp.height = (int) ((double) imageBean.getHeight() * ((double) imageLp.width / (double) imageBean.getWidth()));
            }
            Glide.with(imageView.getContext())
                    .load(imageBean.getSrc())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
            // The tap passes a one-element URL array and index 0, so the pager opens on this
            // single image.
            imageView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), ImagePagerActivity.class);
                intent.putExtra("image_urls", new String[]{imageBean.getSrc()});
                intent.putExtra("image_index", 0);
                v.getContext().startActivity(intent);
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A null bubble, together with showBackground and showAvatar returning false, draws the row
     * without a bubble or avatar.
     */
    @Override
    protected Drawable createBubbleBackground() {
        return null;
    }

    @Override
    protected boolean showBackground() {
        return false;
    }

    @Override
    protected boolean showAvatar() {
        return false;
    }

    protected void onBindHook() {
    }

}
