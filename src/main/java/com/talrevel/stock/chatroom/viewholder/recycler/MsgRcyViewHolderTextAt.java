/*
 * Renders a chat-room message that mentions or quotes another user: one line that joins a
 * highlighted mention prefix to the message text, plus an optional quote block showing the source
 * message as text or as an image. bindContent builds the prefix from the source user and appends
 * the clickable text of the first content entry. It then picks between no quote, an image quote
 * and a text quote, and finally applies the entry's color, size and weight and sets the divider
 * color. "At all" messages drop the name, the divider and the whole quote block.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hz.hkus.util.SpanUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ChatRoomHolder;
import com.talrevel.stock.chatroom.NimSessionState;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 文本消息项布局
 * <p/>
 */
public class MsgRcyViewHolderTextAt extends ChatMsgRcyWrapViewHolderBase320 {
    protected TextView messageView;
    protected TextView sourceMessageView;
    protected View dividerView;
    protected View atMessageView;

    protected ImageView imageView;
    protected LinearLayout imageLayout;
    protected TextView imageMessageView;


    public MsgRcyViewHolderTextAt(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        messageView = findView(R.id.chat_room_message1);
        sourceMessageView = findView(R.id.chat_room_message2);
        dividerView = findView(R.id.chat_message_divider);
        atMessageView = findView(R.id.chat_at_msg);
        imageView = findView(R.id.chat_room_message_img);
        imageLayout = findView(R.id.chat_room_message_img_layout);
        imageMessageView = findView(R.id.chat_room_img_message2);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chatroom_message_item_text2;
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
    protected void bindContent() {
        // Returns without binding when there is no first content entry, leaving earlier content on
        // a recycled view.
        if (customMessage == null || customMessage.getContentFormat() == null || customMessage.getContentFormat().isEmpty()) {
            return;
        }

        SpannableString spannableString = null;
        if (RequestManager2.activity != null) {
            // The span is sized from the text size the view has now, which is the size left by the
            // previous bind or the layout, because the entry's own size is applied only near the
            // end.
            spannableString = TopicHelper.buildClickableText(customMessage.getContentFormat().get(0), RequestManager2.activity, messageView.getTextSize());
        } else {
            spannableString = new SpannableString(customMessage.getContentFormat().get(0).getText());
        }


        SpanUtils.SpanBuilder sourceSpannableStringBuilder;
        // When the quoted user is the current account, the name is shown without "@" as white text
        // on a rounded red background; TextUtils.equals accepts null on either side.
        if (TextUtils.equals(customMessage.getSourceUserId(), NimSessionState.getAccount())) {//引用了我
            // Concatenating with "" turns a null name into the text "null" rather than throwing.
            sourceSpannableStringBuilder = SpanUtils.from("" + customMessage.getSourceUserName());
            sourceSpannableStringBuilder.setBackgroundColor(ContextCompat.getColor(sourceMessageView.getContext(), R.color.NNC_RED)).
                    setRoundBackgroundDp(15).setForegroundColor(ContextCompat.getColor(sourceMessageView.getContext(), R.color.white));
        } else {
            // Other users get a red "@" followed by the name and a trailing space; for an "at all"
            // message the name is dropped, leaving "@ ".
            sourceSpannableStringBuilder = SpanUtils.from("@" + (customMessage.isAtAll()?"":customMessage.getSourceUserName()) + " ");
            sourceSpannableStringBuilder.setForegroundColor(ContextCompat.getColor(sourceMessageView.getContext(), R.color.NNC_RED));
        }


        dividerView.setVisibility(customMessage.isAtAll()?View.GONE:View.VISIBLE);

        // Only this combined prefix-plus-message text is shown; the message spannable built above
        // is never set on its own.
        SpannableStringBuilder sourceSpannableString = sourceSpannableStringBuilder.appendText(spannableString).create();

        beforeBind();
        messageView.setText(sourceSpannableString);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        messageView.setOnLongClickListener(longClickListener);

        // Quote block choice: "at all" hides both quote views; a first source entry of type 5 with
        // a non-empty source URL shows the image row; anything else shows the quote as text.
        if (customMessage.isAtAll()) {
            sourceMessageView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
        } else if (!CommonUtils.isEmptyList(customMessage.getSourceContentFormat())
                && customMessage.getSourceContentFormat().get(0).getMsgType() == 5
                && !TextUtils.isEmpty(customMessage.getSourceContentFormat().get(0).getSrcUrl())) {
            sourceMessageView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            imageMessageView.setText(customMessage.getSourceUserName() + ": ");
            // Glide loads the source image into the thumbnail, with the "name: " label beside it.
            Glide.with(imageView.getContext()).load(customMessage.getSourceContentFormat().get(0).getSrcUrl()).into(imageView);
        } else {
            sourceMessageView.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);

            SpannableString sourceMessageSpannableString = new SpannableString(customMessage.getSourceUserName() + ": " + customMessage.getSourceContent());
            // EmojiUtils works on the spannable in place, sized to the quote view's text size,
            // before it is set on the view.
            EmojiUtils.setExpressionText(sourceMessageView.getContext(), sourceMessageSpannableString, sourceMessageView.getTextSize());
            sourceMessageView.setText(sourceMessageSpannableString);

            // Received messages whose handler type is 11 or 12 get red quote text; all others get
            // the primary text color.
            if (ChatRoomHolder.getMessageHandler()!=null&&(ChatRoomHolder.getMessageHandler().getMessageType(customMessage)==12||ChatRoomHolder.getMessageHandler().getMessageType(customMessage)==11)&&isFromOthers()){
                sourceMessageView.setTextColor(sourceMessageView.getResources().getColor(R.color.color_standard_red));
            }else {
                sourceMessageView.setTextColor(sourceMessageView.getResources().getColor(R.color.color_first_text));
            }

        }


        TopicContentData contentData= customMessage.getContentFormat().get(0);
        // A custom color applies only when the field is non-empty and not "0"; otherwise the same
        // 11/12 rule used for the quote chooses between red and the primary color.
        if (!TextUtils.isEmpty(contentData.getFontColor())&&!TextUtils.equals("0",contentData.getFontColor())){
            int color=Color.parseColor(contentData.getFontColor());
            messageView.setTextColor(color);
        }else {
            if (ChatRoomHolder.getMessageHandler()!=null&&(ChatRoomHolder.getMessageHandler().getMessageType(customMessage)==12||ChatRoomHolder.getMessageHandler().getMessageType(customMessage)==11)&&isFromOthers()){
                messageView.setTextColor(messageView.getResources().getColor(R.color.color_standard_red));
            }else {
                messageView.setTextColor(messageView.getResources().getColor(R.color.color_first_text));
            }

        }


        try {
            // "0" gives 16sp; other values are halved with integer division, so "31" gives 15sp. A
            // null size becomes the string "null" and fails to parse; that and any other
            // non-numeric value is caught, leaving the previous size.
            messageView.setTextSize(TextUtils.equals(contentData.getFontSize(),"0")?16:Integer.parseInt(""+contentData.getFontSize())/2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        messageView.getPaint().setFakeBoldText(TextUtils.equals("1",contentData.getFontWeight()));

        // Divider color depends on direction: received messages of handler type 9 get a red
        // divider, other received ones a white divider, and own messages a blue one.
        if (isFromOthers()){
            if (ChatRoomHolder.getMessageHandler()!=null&&ChatRoomHolder.getMessageHandler().getMessageType(customMessage)==9){
                dividerView.setBackgroundColor(dividerView.getResources().getColor(R.color.chat_at_message_red_divider));
            }else {
                dividerView.setBackgroundColor(dividerView.getResources().getColor(R.color.chat_at_message_white_divider));
            }
        }else {
            dividerView.setBackgroundColor(dividerView.getResources().getColor(R.color.chat_at_message_blue_divider));
        }

    }

    /**
     * 绑定数据前的预处理
     */
    protected void beforeBind() {


    }
}
