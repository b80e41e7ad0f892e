package com.talrevel.stock.activity.basic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the topic (post) list screens: a pull-to-refresh list of TopicData for one stock, with
 * paging, a shared click listener routed to handleClick, and the reply-send result handling.
 */
public abstract class SystemBasicTopicActivity extends SystemBasicListActivity {

    /** Bodies longer than this many characters fold behind "查看全文". */
    private static final int FOLD_LENGTH = 150;

    /** Implemented by long-click listeners that copy the topic text they are attached to. */
    public interface CopyTextHolder {
        void setCopyText(String copyText);
    }

    protected String innerCode;

    /** 1-based page of the topic list last requested. */
    protected int pageIndex = 1;

    protected List<TopicData> topicDataList = new ArrayList<TopicData>();

    /** True while a reply is being sent; a second send is ignored until the result arrives. */
    protected boolean isSending;

    /** How many replies are shown under a topic before the "查看全部" link. */
    protected int replyShowLimit = 3;

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    /**
     * Result of FileUploader.publishShare: what 0 is success, what 1 failure with an optional
     * server "message".
     */
    protected Handler replyResultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            isSending = false;
            if (msg.what == 0) {
                ToastTool.showToast("发送成功");
                onReplySent();
            } else if (msg.what == 1) {
                String message = msg.getData() == null ? null : msg.getData().getString("message");
                ToastTool.showToast(message != null ? message : "请检测网络状态");
            }
        }
    };

    protected abstract void handleClick(View v);

    /** Redraws the list after its data changed. */
    protected abstract void refreshAdapter();

    /** Called after a reply was sent successfully. */
    protected void onReplySent() {
    }

    @Override
    protected void itemClick(int position) {
    }

    protected SpannableString buildContentSpan(TopicContentData contentData, int type, float textSize) {
        return TopicHelper.buildClickableText(contentData, this, textSize);
    }

    /**
     * Shows the text items of the topic in message (folded past 150 characters, with lookAllTV
     * switching between "查看全文" and "收起" by the topic's showAll), and attaches the long-click
     * listener, handing it the plain text when it copies text.
     */
    protected void bindTopicContent(TopicData topicData, TextView message, TextView lookAllTV, int type,
                                    View.OnLongClickListener longClickListener) {
        if (topicData == null || topicData.getContentList() == null) {
            return;
        }
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        StringBuilder plainText = new StringBuilder();
        for (TopicContentData item : topicData.getContentList()) {
            if ("Complex".equals(item.getType()) || "Text".equals(item.getType())) {
                textBuilder.append(buildContentSpan(item, type, message.getTextSize()));
                plainText.append(item.getText());
            }
        }
        if (textBuilder.length() > FOLD_LENGTH) {
            if (topicData.getShowAll() == 0) {
                message.setText(textBuilder.subSequence(0, FOLD_LENGTH - 2));
                message.append("...");
                lookAllTV.setText("查看全文");
            } else {
                message.setText(textBuilder);
                lookAllTV.setText("收起");
            }
            lookAllTV.setVisibility(View.VISIBLE);
        } else {
            message.setText(textBuilder);
            lookAllTV.setVisibility(View.GONE);
        }
        message.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        message.setHighlightColor(0xFFC6CEDC);
        if (longClickListener != null) {
            if (longClickListener instanceof CopyTextHolder) {
                ((CopyTextHolder) longClickListener).setCopyText(plainText.toString());
            }
            message.setOnLongClickListener(longClickListener);
        }
    }
}
