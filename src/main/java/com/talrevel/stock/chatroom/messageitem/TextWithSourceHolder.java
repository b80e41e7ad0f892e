/*
 * Renders a reply-style custom message: the first formatted content entry as tappable text, plus
 * the source message's content in a second view. It follows the same steps as TextHolder with its
 * own layout and view ids.
 */
package com.talrevel.stock.chatroom.messageitem;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;

public class TextWithSourceHolder extends BaseMessageHolder {

    protected TextView contentText, sourceText;

    @Override
    protected boolean hasBubble() {
        return true;
    }

    @Override
    protected boolean showAvatar() {
        return true;
    }

    protected void beforeRender() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_message_item_text2;
    }

    @Override
    protected void renderContent() {

        // Nothing is set, not even the source text, when the content-format list is null or empty.
        if(this.customMessage == null || this.customMessage.getContentFormat() == null || this.customMessage.getContentFormat().isEmpty() ) {
            return;
        }

        SpannableString spannable;
        if (RequestManager2.activity != null) {
            spannable = TopicHelper.buildClickableText(this.customMessage.getContentFormat().get(0), RequestManager2.activity, contentText.getTextSize());
        } else {
            spannable = new SpannableString(this.customMessage.getContentFormat().get(0).getText());
        }


        beforeRender();
        contentText.setText(spannable);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // The long-click listener goes on the content text because its movement method makes it
        // handle its own touches; the source text does not get it.
        contentText.setOnLongClickListener(longClickListener);

        // The source content is set as plain text, without clickable spans.
        sourceText.setText(this.customMessage.getSourceContent());

    }

    @Override
    protected void findContentViews() {
        this.contentText = findView(R.id.chat_room_message1);
        this.sourceText = findView(R.id.chat_room_message2);
    }
}
