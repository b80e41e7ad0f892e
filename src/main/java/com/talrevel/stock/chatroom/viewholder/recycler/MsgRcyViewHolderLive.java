/*
 * Binds a chat message whose first formatted content item is a live-broadcast card with msgType
 * 11, filling in its title, cover image, an optional text label and an optional label icon. The
 * base class supplies customMessage, and initViews must run before bindContent because bindContent
 * reads the views looked up there. A tap on the card does one of two things. If the live is this
 * room's own, it only shows a toast; otherwise it opens the video screen through LiveManager.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.ToastTool;

public class MsgRcyViewHolderLive extends ChatMsgRcyWrapViewHolderBase320 {

    protected TextView labelText;
    protected TextView titleView;
    protected ImageView coverImage;
    protected View rootView;
    private ImageView liveTagIcon;

    public MsgRcyViewHolderLive(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.item_chat_msg_live;
    }

    @Override
    protected void initViews() {
        liveTagIcon = (ImageView) findView(R.id.liveTagImg);
        labelText = (TextView) findView(R.id.liveLableText);
        titleView = (TextView) findView(R.id.titleText);
        coverImage = (ImageView) findView(R.id.coverImage);
        rootView = findView(R.id.itemRootView);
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
        // A missing or empty content list returns before any view is touched, so the views keep
        // whatever an earlier bind put in them.
        if (customMessage == null || customMessage.getContentFormat() == null || customMessage.getContentFormat().isEmpty()) {
            return;
        }
        // Only the first element is read, and the cast assumes the list holds TopicContentData;
        // any other element type throws ClassCastException.
        final TopicContentData topicContent = (TopicContentData) customMessage.getContentFormat().get(0);

        if (topicContent == null) {
            return;
        }

        // Any message type other than 11 also returns early and leaves the views unchanged.
        if (topicContent.getMsgType() != 11) {
            return;
        }

        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // The card is 68% of the screen width, changed in place on the existing LayoutParams; a
        // 1080 px screen gives (int) 734.4 = 734 px.
        rootView.getLayoutParams().width = (int) (dm.widthPixels * 0.68f);

        titleView.setText(topicContent.getTitle());
        Glide.with(coverImage.getContext()).load(topicContent.getImgUrl()).into(coverImage);

        if (TextUtils.isEmpty(topicContent.getLabel())) {
            labelText.setVisibility(View.GONE);
        } else {
            labelText.setVisibility(View.VISIBLE);
            labelText.setText(topicContent.getLabel());
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty liveid or the string "0" means there is no separate live stream to
                // open, so the tap only shows a toast.
                if (TextUtils.isEmpty(topicContent.getLiveid()) || TextUtils.equals("0", topicContent.getLiveid())) {

                    ToastTool.showToast("直播将在本直播间进行");
                } else {
                    // Inside RoomActivity, when both the live id and the master id equal the
                    // room's own values, the user is already in that live, so the tap toasts and
                    // returns instead of reopening it.
                    if (v.getContext() instanceof RoomActivity) {
                        RoomActivity context = (RoomActivity) v.getContext();

                        if (TextUtils.equals(context.getLiveId(), topicContent.getLiveid()) && TextUtils.equals(context.getRoomUserId(), topicContent.getMasterid())) {
                            ToastTool.showToast("直播将在本直播间进行");
                            return;
                        }

                    }
                    // The video screen is started from the activity held in
                    // RequestManager2.activity, not from the tapped view's context, and "1" is
                    // passed as the last argument.
                    LiveManager.moveToVideo(RequestManager2.activity, topicContent.getCourseId(), topicContent.getLiveid(), topicContent.getMasterid(), "1");
                }
            }
        });

        // An empty icon URL hides the icon; otherwise default_logo_small is shown as both
        // placeholder and error image, and the icon is center-cropped.
        if (TextUtils.isEmpty(topicContent.getLabelicon())) {
            liveTagIcon.setVisibility(View.GONE);
        } else {
            Glide.with(liveTagIcon.getContext())
                    .load(topicContent.getLabelicon())
                    .error(R.drawable.default_logo_small)
                    .placeholder(R.drawable.default_logo_small)
                    .centerCrop()
                    .into(liveTagIcon);
            liveTagIcon.setVisibility(View.VISIBLE);
        }


    }

    protected void onRecycled() {

    }
}
