/*
 * Renders a chat-room text message from the first entry of the message's content-format list into
 * one text view, with tappable spans when the static activity reference is set. bindContent sets
 * the text, then applies the entry's own color, size and weight, falling back to defaults when
 * those fields are empty or "0". The beforeBind hook runs after the spannable is built and before
 * it is shown, so subclasses can adjust the view first.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ChatRoomHolder;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 文本消息项布局
 * <p/>
 */
public class MsgRcyViewHolderText extends ChatMsgRcyWrapViewHolderBase320 {
    protected TextView messageView;
    protected View bubbleView;

    public MsgRcyViewHolderText(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        messageView = findView(R.id.chat_room_message);
        bubbleView = findView(R.id.chat_text_msg);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chatroom_message_item_text;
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
        // Nothing is bound when there is no message or no content entry, so a recycled view keeps
        // whatever an earlier bind left in it.
        if (customMessage==null||customMessage.getContentFormat()==null||customMessage.getContentFormat().isEmpty()){
            return;
        }
        messageView.setVisibility(View.VISIBLE);
        SpannableString spannableString=null;
        if (RequestManager2.activity!=null){
            // Clickable text is built only when the static activity reference is set; otherwise
            // the entry's raw text is shown without spans.
            spannableString=TopicHelper.buildClickableText(customMessage.getContentFormat().get(0),RequestManager2.activity,messageView.getTextSize());
        }else {
            spannableString=new SpannableString(customMessage.getContentFormat().get(0).getText());
        }

        beforeBind();
        messageView.setText(spannableString);
        // Without LinkMovementMethod the clickable spans would be drawn but would not react to
        // taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        // The text view gets the inherited long-click listener directly, so long presses on the
        // text reach the same handler as the rest of the item.
        messageView.setOnLongClickListener(longClickListener);

        TopicContentData contentData= customMessage.getContentFormat().get(0);
        // An empty color or the value "0" means no custom color, so a color resource is used
        // instead; either way a recycled view gets its text color reset.
        if (!TextUtils.isEmpty(contentData.getFontColor())&&!TextUtils.equals("0",contentData.getFontColor())){
            int color=Color.parseColor(contentData.getFontColor());
            messageView.setTextColor(color);
        }else {
            if (ChatRoomHolder.getMessageHandler()!=null&&(ChatRoomHolder.getMessageHandler().getMessageType(customMessage)==12||ChatRoomHolder.getMessageHandler().getMessageType(customMessage)==11)&&isFromOthers()){
                messageView.setTextColor(messageView.getResources().getColor(R.color.NC1));
            }else {
                messageView.setTextColor(messageView.getResources().getColor(R.color.NC1));
            }

        }


        try {
            if (CommonUtils.isNullOrEmpty(contentData.getFontSize())){
                messageView.setTextSize(15);
            }else {
                // The stored size is halved and applied in sp, so "32" gives 16sp, while empty or
                // "0" gives 15sp. A non-numeric value is caught and leaves the previous size in
                // place.
                messageView.setTextSize(TextUtils.equals(contentData.getFontSize(),"0")?15:Integer.parseInt(""+contentData.getFontSize())/2f);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Bold is set only when the weight is exactly "1"; otherwise it is turned off, so a
        // recycled view does not stay bold.
        messageView.getPaint().setFakeBoldText(TextUtils.equals("1",contentData.getFontWeight()));

    }

    /**
     * 绑定数据前的预处理
     */
    protected void beforeBind() {


    }
}
