/*
 * Shows a file message as a name and a size, and opens it when tapped. Binding and clicking both
 * prefer the message's file entity and fall back to the first content-format entry. With an
 * entity, the byte size is formatted through DownloadUtils and a tap opens PdfPreviewActivity.
 * Otherwise the size text and the title come straight from the entry, and a tap opens its src URL
 * in a titled web page.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.hkus.account.statement.activity.PdfPreviewActivity;
import com.talrevel.stock.util.DownloadUtils;

/**
 * 文件消息
 */

public class MsgRcyViewHolderFile extends ChatMsgRcyWrapViewHolderBase320 {

    protected TextView fileNameView;
    protected TextView fileSizeView;

    public MsgRcyViewHolderFile(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        fileNameView = (TextView) findView(R.id.fileName);
        fileSizeView = (TextView) findView(R.id.fileSize);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chatroom_message_item_file;
    }

    @Override
    protected void bindContent() {
        if (customMessage == null) {
            return;
        }

        // If neither an entity nor a non-empty content list is present, both views keep their
        // current text.
        if (customMessage.getFileEntity() != null) {
            fileSizeView.setText(DownloadUtils.formatFileSize(customMessage.getFileEntity().getSize()));
            fileNameView.setText(customMessage.getFileEntity().getOriginalName());
        } else if (customMessage.getContentFormat() != null && !customMessage.getContentFormat().isEmpty()) {
            // Here the size is taken as the entry's own text, with no formatting.
            TopicContentData topicContentData = customMessage.getContentFormat().get(0);
            fileSizeView.setText(topicContentData.getSize());
            fileNameView.setText(topicContentData.getTitle());
        }
    }

    @Override
    protected void onContentClick() {
        if (customMessage == null) {
            return;
        }

        // The entity branch also needs a non-empty file URL. An entity with no URL moves on to the
        // content-format check. The first argument is "message_" followed by the msg id, for
        // example message_42.
        if (customMessage.getFileEntity() != null && !TextUtils.isEmpty(customMessage.getFileUrl())) {
            PdfPreviewActivity.createActivity(fileNameView.getContext(),
                    String.format("message_%s", customMessage.getMsgId()),
                    customMessage.getFileEntity().getOriginalName(),
                    customMessage.getFileUrl());
        } else if (customMessage.getContentFormat() != null && !customMessage.getContentFormat().isEmpty()) {
            TopicContentData topicContentData = customMessage.getContentFormat().get(0);
            RequestManager2.openWebWithTitle(topicContentData.getSrcUrl(), topicContentData.getTitle());
        }
    }

    @Override
    protected boolean showAvatar() {
        return true;
    }

    /**
     * null means no bubble drawable for this row.
     */
    @Override
    protected Drawable createBubbleBackground() {
        return null;
    }

    protected void onBindHook() {

    }
}
