/*
 * Shows a message the user sent: an optional timestamp, the user's avatar, and the first content
 * element rendered as topic text by TopicHelper.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.tool.CommonUtils;

public class AskStockMyTextMsgHolder extends BaseHolder<AskStockReplyBaseData> {

    ImageView imageView;
    TextView timeText, messageText;

    public AskStockMyTextMsgHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_my_text, parent, false));
    }

    @Override
    public void bindViews() {
        timeText = (TextView) itemView.findViewById(R.id.time);
        messageText = (TextView) itemView.findViewById(R.id.message);
        imageView = (ImageView) itemView.findViewById(R.id.img);
    }

    @Override
    public void bindData(AskStockReplyBaseData data) {
        bindMyMessage(data);
    }

    public void bindMyMessage(AskStockReplyBaseData data) {
        // Only "1" shows the time; any other value, including null, hides it.
        if ("1".equals(data.getIsShowTime())) {
            timeText.setText(data.getAddTime());
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }

        CommonUtils.loadImage(data.getUserLogoUrl(), imageView, R.drawable.user_male);
        // The avatar is tagged with the whole reply for click handling outside this class.
        imageView.setTag(data);

        if (data.getContent() != null && data.getContent().size() > 0) {
            // The text is bound only when the item's context is a SystemBasicActivity; otherwise
            // messageText keeps whatever it showed before. Only the first content element is used,
            // and it must be a TopicContentData.
            if (itemView.getContext() instanceof SystemBasicActivity) {
                SystemBasicActivity activity = (SystemBasicActivity) ((SystemBasicActivity) itemView.getContext());
                TopicHelper.bindTopicText(activity, messageText, (TopicContentData) data.getContent().get(0));
            }

        } else {
            // An absent or empty content list clears the message.
            messageText.setText("");
        }
    }


}
