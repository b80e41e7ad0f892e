/*
 * Shows a text reply in the nxl chat layout: an optional timestamp and the first content element
 * rendered as topic text by TopicHelper. The whole row's click listener is set or cleared on each
 * bind according to the reply type.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;

public class AskStockNxlTextMsgHolder extends BaseHolder<AskStockReplyBaseData> {
    TextView timeText, messageText;

    public AskStockNxlTextMsgHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_nxl_text, parent, false));
    }

    @Override
    public void bindViews() {
        timeText = (TextView) itemView.findViewById(R.id.time);
        messageText = (TextView) itemView.findViewById(R.id.message);
    }

    @Override
    public void bindData(AskStockReplyBaseData data) {
        bindNxlMessage(data);
    }

    public void bindNxlMessage(AskStockReplyBaseData data) {
        // Only "1" shows the time; null or any other value hides it.
        if ("1".equals(data.getIsShowTime())) {
            timeText.setText(data.getAddTime());
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }

        if (data.getContent() != null && data.getContent().size() > 0) {
            // The text is set only under a SystemBasicActivity context; otherwise messageText
            // keeps its old text. The first content element must be a TopicContentData.
            if (itemView.getContext() instanceof SystemBasicActivity) {
                SystemBasicActivity activity = (SystemBasicActivity) ((SystemBasicActivity) itemView.getContext());
                TopicHelper.bindTopicText(activity, messageText, (TopicContentData) data.getContent().get(0));
            }
        } else {
            // Null or empty content clears the text.
            messageText.setText("");
        }
        // Reply type "10" makes the whole row tappable, calling RequestManager2.checkDkEntrance().
        // Other types clear any listener left from a previous binding.
        if (TextUtils.equals("10", data.getReplyType())) {
            itemView.setOnClickListener(view -> {
                RequestManager2.checkDkEntrance();
            });
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
