/*
 * Renders the first formatted content entry of a custom message as tappable text in a bubble with
 * an avatar. When RequestManager2.activity is set, the text gets clickable spans sized to the
 * view's font; without it, the entry's plain text is shown.
 */
package com.talrevel.stock.chatroom.messageitem;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;

public class TextHolder extends BaseMessageHolder {

    protected TextView contentText;

    @Override
    protected boolean hasBubble() {
        return true;
    }

    @Override
    protected boolean showAvatar() {
        return true;
    }

    /**
     * Hook for subclasses, called after the text is built and before it is set.
     */
    protected void beforeRender() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_message_item_text;
    }

    @Override
    protected void renderContent() {

        // Only the first content-format entry is shown; a null or empty list leaves the text
        // untouched.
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
        // LinkMovementMethod lets clickable spans react to taps. Because the TextView then handles
        // its own touches, the shared long-click listener is attached to it as well so
        // long-presses still reach the adapter.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setOnLongClickListener(longClickListener);

    }

    @Override
    protected void findContentViews() {
        this.contentText = findView(R.id.chat_room_message);
    }
}
