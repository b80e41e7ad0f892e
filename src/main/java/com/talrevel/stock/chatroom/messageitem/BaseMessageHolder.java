/*
 * Binds one chat-room IMMessage into a shared row layout, and a subclass layout inflated into the
 * content frame holds the body. initViews runs once per holder: it inflates getLayoutId() and then
 * calls findContentViews. bind runs per item: it decodes the message's remote extension into
 * customMessage and, only if that works, fills avatar, nickname, time, listeners and bubble before
 * handing off to renderContent. isOtherSender picks the side: other senders go left with a white
 * or yellow bubble, the local account goes right with blue or yellow. Subclasses steer layout
 * through the boolean and drawable hooks.
 */
package com.talrevel.stock.chatroom.messageitem;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.NimSessionState;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.ui.list.adapter.ChatAdapterListener;
import com.talrevel.stock.chatroom.view.holder.BaseViewHolder2;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseMessageHolder extends BaseViewHolder2 {
    /**
     * Left-side views belong to other senders and right-side views to the local account; each bind
     * shows one side and hides the other.
     */
    protected ImageView avatarLeft, avatarRight, decorLeft, decorRight;


    protected FrameLayout contentContainer;
    protected TextView timeView;
    private RelativeLayout bubbleBody;
    protected TextView nicknameView, userTypeLeft, userTypeRight;
    /**
     * leftDecorIcon and rightDecorIcon are looked up by the same ids as decorLeft and decorRight,
     * so each pair refers to one view; userIconBadge is a single badge used for both sides.
     */
    protected ImageView leftDecorIcon, rightDecorIcon, userIconBadge;

    // ── 内部状态 ──────────────────────────────
    protected IMMessage message;
    /**
     * Parsed from the message's remote extension in bind; every step after parsing runs only when
     * this is non-null.
     */
    protected ChatRoomCustomMessage customMessage;
    protected View portraitLeftLayout;
    private Gson gson = new Gson();
    /**
     * Used for messages sent on the current calendar day; timeFormatOther adds the date for
     * anything older. Both use the device default locale and time zone.
     */
    private SimpleDateFormat timeFormatToday = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat timeFormatOther = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    protected View portraitRightLayout;
    /**
     * Created in setupLongClick before renderContent runs, so subclasses can attach it to their
     * own inner views.
     */
    protected View.OnLongClickListener longClickListener;
    protected abstract void renderContent();
    protected abstract int getLayoutId();
    protected abstract void findContentViews();
    /**
     * Turns the remote-extension map into JSON so it can be read back as a typed object; Gson
     * writes a null map as the literal null, which parseCustomMessage then reads back as null.
     */
    protected String serializeRemoteExtension(){
        return gson.toJson(message.getRemoteExtension()).toString();
    }

    /**
     * Round-trips the remote extension through JSON so that map keys land on ChatRoomCustomMessage
     * fields. Any Gson failure is logged and yields null, which makes bind skip the whole item.
     */
    protected ChatRoomCustomMessage parseCustomMessage(){
        ChatRoomCustomMessage customMessage = null;
        try {
            customMessage = gson.fromJson(serializeRemoteExtension(), ChatRoomCustomMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  customMessage;
    }
    /**
     * True when the sender account differs from the account held by NimSessionState; this picks
     * the left layout, left avatar and the white or yellow bubble.
     */
    protected boolean isOtherSender() {
        return !message.getFromAccount().equals(NimSessionState.getAccount());
    }
    /**
     * Centered items hide the avatar, and applyBubble gives their body centre gravity without
     * setting a background.
     */
    protected boolean isCentered() {
        return false;
    }
    protected boolean hasBubble() {
        return true;
    }
    protected boolean showAvatar() {
        return true;
    }
    protected boolean isLongClickDisabled() {
        return false;
    }
    /**
     * Bubble backgrounds are hooks so subclasses can swap drawables; the yellow variants are
     * picked whenever the custom message carries a non-empty source message id.
     */
    protected int bubbleWhiteRes() {
        return R.drawable.vediolive_bubble_white;
    }
    protected int bubbleYellowRes() {
        return R.drawable.vediolive_bubble_yellow;
    }

    protected int bubbleBlueRes() {
        return R.drawable.vediolive_bubble_blue;
    }
    protected int bubbleYellowRightRes() {
        return R.drawable.vediolive_bubble_yellow_right;
    }
    /**
     * Compares calendar year, month and day in the default time zone, so a time one minute after
     * local midnight counts as today and one minute before does not. The +1 on months applies to
     * both sides and does not change the result.
     */
    private static boolean isToday(Date date) {
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        int dYear = dateCal.get(Calendar.YEAR);
        int dMonth = dateCal.get(Calendar.MONTH) + 1;
        int dDay = dateCal.get(Calendar.DAY_OF_MONTH);
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date());
        int todayYear = todayCal.get(Calendar.YEAR);
        int todayMonth = todayCal.get(Calendar.MONTH) + 1;
        int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);
        return dYear == todayYear && dMonth == todayMonth && dDay == todayDay;
    }
    protected void onContentClick() {}
    @Override
    protected final int getContainerLayoutId() {
        return R.layout.chat_room_message_item;
    }

    @Override
    protected final void initViews() {
        decorLeft = findView(R.id.message_item_portrait_left_decor);
        decorRight = findView(R.id.message_item_portrait_right_decor);

        userTypeLeft = findView(R.id.message_user_type_left);
        userTypeRight = findView(R.id.message_user_type_right);

        portraitLeftLayout = findView(R.id.portrait_left_layout);
        portraitRightLayout = findView(R.id.portrait_right_layout);

        timeView = findView(R.id.message_item_time);
        avatarLeft = findView(R.id.message_item_portrait_left);
        avatarRight = findView(R.id.message_item_portrait_right);
        nicknameView = findView(R.id.message_item_nickname);

        contentContainer = findView(R.id.message_item_content);

        leftDecorIcon = findView(R.id.message_item_portrait_left_decor);
        rightDecorIcon = findView(R.id.message_item_portrait_right_decor);
        userIconBadge = findView(R.id.message_item_icon);

        // The subclass layout must be inflated into the content frame before findContentViews
        // runs, since its views exist only afterwards.
        View.inflate(rootView.getContext(), getLayoutId(), contentContainer);
        findContentViews();
    }

    @Override
    protected final void bind(Object item) {
        // The adapter is expected to pass IMMessage items; anything else fails this cast.
        this.message = (IMMessage) item;

       // Parsing comes first because every later step reads customMessage; when it is null the row
       // keeps whatever the views held from an earlier bind.
       this.customMessage = parseCustomMessage();
       if (this.customMessage == null) {
           return;
       }

        // renderContent runs last so subclasses see the parsed message and the long-click listener
        // created just before it.
        bindPortrait();
        bindNickname();
        bindTime();
        updateStatus();
        setupClickListeners();
        setupLongClick();
        applyBubble();

        onAfterBind();
        renderContent();
    }

    private void onAfterBind() {
    }

    private void bindPortrait() {
        // Each bind hides the opposite side's portrait, so a recycled row switches between left
        // and right.
        View portraitLayout = isOtherSender() ? portraitLeftLayout : portraitRightLayout;
        View otherPortraitLayout = isOtherSender() ? portraitRightLayout : portraitLeftLayout;

        otherPortraitLayout.setVisibility(View.GONE);

        if (!showAvatar()) {
            portraitLayout.setVisibility(View.GONE);
        } else if (isCentered()) {
            portraitLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.VISIBLE);

            // This drawable id is passed to CommonUtils.loadImage together with the avatar URL;
            // user icons are refreshed only on this visible branch.
            int portraitResId = R.drawable.user_male;
            ImageView target = isOtherSender() ? avatarLeft : avatarRight;

            CommonUtils.loadImage(customMessage.getUserLogoUrl(), target, portraitResId);

            bindUserIcons();
        }
    }



    /**
     * The text colour depends on the side and is applied before the null check. Concatenating an
     * empty string turns a null user name into the text null.
     */
    public void bindNickname() {
        if (isOtherSender()) {
            nicknameView.setTextColor(nicknameView.getResources().getColor(R.color.color_gray_text));
        }
        else {
            nicknameView.setTextColor(nicknameView.getResources().getColor(R.color.black_40));
        }

        if(this.customMessage == null) return;
        nicknameView.setText(this.customMessage.getUserName()+ "");

    }

    /**
     * Shows a side-specific label, decoration and the shared badge according to the first entry of
     * the user's icon list.
     */
    private void bindUserIcons() {
        if (this.customMessage == null) {
            return;
        }
        TextView userTypeTv = isOtherSender() ? userTypeLeft : userTypeRight;
        ImageView decorIv = isOtherSender() ? leftDecorIcon : rightDecorIcon;

        // Everything is reset to INVISIBLE first, which keeps the space, so codes other than the
        // three handled below leave all three hidden.
        userTypeTv.setVisibility(View.INVISIBLE);
        decorIv.setVisibility(View.INVISIBLE);
        userIconBadge.setVisibility(View.INVISIBLE);

        if (this.customMessage.getUserIcons() == null || this.customMessage.getUserIcons().isEmpty() ){
            return;
        }

        // Only the first icon code is read. Code 7 shows a blue label and a badge without
        // decoration; code 8 shows a red label, the decoration and a different badge; code 9 shows
        // a red label and the decoration but no badge.
        int iconType = this.customMessage.getUserIcons().get(0);
        if (iconType == 7) {
            userTypeTv.setText("蓝钻");
            userTypeTv.setTextColor(context.getResources().getColor(R.color.chat_room_blue));
            userTypeTv.setVisibility(View.VISIBLE);
            decorIv.setVisibility(View.INVISIBLE);
            userIconBadge.setImageResource(R.drawable.vediolive_label_zuan);
            userIconBadge.setVisibility(View.VISIBLE);
        } else if (iconType == 8) {
            userTypeTv.setText("徒弟");
            userTypeTv.setTextColor(context.getResources().getColor(R.color.chat_room_red));
            userTypeTv.setVisibility(View.VISIBLE);
            decorIv.setVisibility(View.VISIBLE);
            userIconBadge.setImageResource(R.drawable.vediolive_label_tu);
            userIconBadge.setVisibility(View.VISIBLE);
        } else if (iconType == 9) {
            userTypeTv.setText("播主");
            userTypeTv.setTextColor(context.getResources().getColor(R.color.chat_room_red));
            userTypeTv.setVisibility(View.VISIBLE);
            decorIv.setVisibility(View.VISIBLE);
            userIconBadge.setVisibility(View.INVISIBLE);
        }
    }


    private void bindTime() {
        // Colours are set by side first; the text itself changes only when sendTime is non-empty,
        // otherwise the previous text stays.
        if (isOtherSender()) {
            timeView.setTextColor(Color.parseColor("#cacaca"));
        }
        else {
            timeView.setTextColor(Color.parseColor("#66000000"));
        }

        if(this.customMessage == null) return;

        if(!TextUtils.isEmpty(customMessage.getSendTime())) {
            try {
                // sendTime holds seconds, so it is scaled to milliseconds: "1500" becomes
                // 1,500,000 ms. A non-numeric value falls back to the SDK's own message time,
                // which is already in milliseconds.
                long timestamp = Long.parseLong(customMessage.getSendTime());
                Date messageTime = new Date(timestamp * 1000);

                // Today's messages show only hours and minutes, as 09:05; older ones get the
                // yyyy-MM-dd prefix.
                String time = (isToday(messageTime) ? timeFormatToday : timeFormatOther).format(messageTime);
                timeView.setText(time);
            } catch(NumberFormatException e){
                e.printStackTrace();

                Date messageTime = new Date(message.getTime());

                String time = (isToday(messageTime) ? timeFormatToday : timeFormatOther).format(messageTime);
                timeView.setText(time);
            }

        }
    }

    private void updateStatus() {
        switch (message.getStatus()) {
            case sending:
                break;
            case fail:
                break;
        }
    }

    private void setupClickListeners() {
        // A tap on the content is forwarded to the onContentClick hook; avatar taps on either side
        // open the sender's page through RequestManager2 with the parsed user id and name.
        contentContainer.setOnClickListener(v -> onContentClick());

        View.OnClickListener avatarClick = v -> {
            if (this.customMessage == null) {
                return;
            }
            RequestManager2.openPersonPageOrLive(50, customMessage.getUserId(), customMessage.getUserName(), true);
        };

        avatarLeft.setOnClickListener(avatarClick);
        avatarRight.setOnClickListener(avatarClick);
    }

    private void setupLongClick() {
        // Returns true, consuming the press, only when the subclass has not disabled long clicks
        // and the adapter's listener exposes a long-click callback; otherwise the event passes on.
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isLongClickDisabled()) {
                    return false;
                } else if (getListener().getOnMessageLongClickListener() != null) {
                    getListener().getOnMessageLongClickListener().onMessageLongClick(contentContainer, rootView, message);
                    return true;
                }
                return false;
            }
        };
        contentContainer.setOnLongClickListener(longClickListener);
    }

    private void applyBubble() {
        // Items that neither have a bubble nor are centered keep the body's current placement and
        // background.
        if (!hasBubble() && !isCentered()) {
            return;
        }
        bubbleBody = findView(R.id.message_item_body);
        if (isCentered()) {
            setGravityAndMargins(bubbleBody, Gravity.CENTER);
        } else if (isOtherSender()) {
            setGravityAndMargins(bubbleBody, Gravity.LEFT);
            if (this.customMessage != null && !TextUtils.isEmpty(this.customMessage.getSourceMsgId())) {
                bubbleBody.setBackgroundResource(bubbleYellowRes());
            } else {
                bubbleBody.setBackgroundResource(bubbleWhiteRes());
            }
        } else {
            setGravityAndMargins(bubbleBody, Gravity.RIGHT);
            if (this.customMessage != null && !TextUtils.isEmpty(this.customMessage.getSourceMsgId())) {
                bubbleBody.setBackgroundResource(bubbleYellowRightRes());
            } else {
                bubbleBody.setBackgroundResource(bubbleBlueRes());
            }
        }
    }

    /**
     * The view's parent must be a FrameLayout, or the cast fails. Left gravity puts the horizontal
     * gap on the right; every other gravity, centre included, puts the same msg_margin_right value
     * on the left. The params object is changed in place, not re-applied with setLayoutParams.
     */
    final protected void setGravityAndMargins(View view, int gravity) {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();

        param.gravity = gravity;

        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.msg_margin_top);
        int rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.msg_margin_right);

        if (gravity == Gravity.LEFT) {
            param.setMargins(0, topMargin, rightMargin, 0);
        } else {
            param.setMargins(rightMargin, topMargin, 0, 0);
        }
    }

    @Override
    final protected ChatAdapterListener getListener() {
        // The inherited adapter must implement ChatAdapterListener, or this cast throws.
        return (ChatAdapterListener) adapter;
    }

    protected <T extends View> T findView(int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * Applies the same width and height to each view; each must already have layout params.
     */
    protected void setViewsSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Only file-type attachments are handed to the NIM message service for download; other
     * attachments and messages without one are ignored.
     */
    protected void downloadAttachment2() {
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }

    /**
     * Re-runs the full bind for the last message; a holder that was never bound does nothing.
     */
    public void refresh() {
        if (message != null) {
            bind(message);
        }
    }
}
