/*
 * Maps preview items to RecyclerView view holder classes and builds holders from those classes, so
 * an adapter can resolve a class per item and construct it later. Each preview type maps to one
 * nested class of PreviewViewHolder. Message items, and any class not matched here, are handed to
 * MsgViewHolderFactory. The two methods must stay in step: every class returned by
 * getViewHolderClass has to be one that createViewHolder can construct.
 */
package com.talrevel.stock.chatroom.ui.preview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.viewholder.recycler.MsgViewHolderFactory;

public class PreviewHolderFactory {
    public static RecyclerView.ViewHolder createViewHolder(Class<? extends RecyclerView.ViewHolder> className, ViewGroup parent) {

        Context context = parent.getContext();

        // Matching uses exact class identity, so a subclass of one of these holders is not caught
        // here and falls through to the message factory.
        if (className == PreviewViewHolder.PreviewHolder.class) {
            return new PreviewViewHolder.PreviewHolder(parent);
        }
        if (className == PreviewViewHolder.VideoHolder.class) {
            return new PreviewViewHolder.VideoHolder(parent);
        }
        if (className == PreviewViewHolder.TopicHolder.class) {
            return new PreviewViewHolder.TopicHolder(parent);
        }
        if (className == PreviewViewHolder.WeiXinHolder.class) {
            return new PreviewViewHolder.WeiXinHolder(parent);
        }
        if (className == PreviewViewHolder.LabelHolder.class) {
            return new PreviewViewHolder.LabelHolder(parent);
        }
        if (className == PreviewViewHolder.ActivityHolder.class) {
            return new PreviewViewHolder.ActivityHolder(parent);
        }
        if (className == PreviewViewHolder.NoticeHolder.class) {
            return new PreviewViewHolder.NoticeHolder(parent);
        }
        if (className == PreviewViewHolder.UnfolderHolder.class) {
            return new PreviewViewHolder.UnfolderHolder(parent);
        }
        // Reached for message holder classes and for any other class not matched above.
        return MsgViewHolderFactory.createViewHolder((Class) className, context);
    }

    public static Class<? extends RecyclerView.ViewHolder> getViewHolderClass(PreviewItem item) {
        if (item.getType() == PreviewItem.TYPE_PREVIEW) {
            return PreviewViewHolder.PreviewHolder.class;
        }

        if (item.getType() == PreviewItem.TYPE_VIDEO) {
            return PreviewViewHolder.VideoHolder.class;
        }

        if (item.getType() == PreviewItem.TYPE_MESSAGE) {
            // Message items must carry a MessageWrap as data, or this cast throws
            // ClassCastException.
            return MsgViewHolderFactory.getViewHolderClass((MessageWrap) item.getData());
        }

        if (item.getType() == PreviewItem.TYPE_TOPIC) {
            return PreviewViewHolder.TopicHolder.class;
        }

        if (item.getType() == PreviewItem.TYPE_WEIXIN) {
            return PreviewViewHolder.WeiXinHolder.class;
        }

        if (item.getType() == PreviewItem.TYPE_LABEL) {
            return PreviewViewHolder.LabelHolder.class;
        }

        if (item.getType() == PreviewItem.TYPE_ACTIVITY) {
            return PreviewViewHolder.ActivityHolder.class;
        }

        if (item.getType() == PreviewItem.TYPE_NOTICE) {
            return PreviewViewHolder.NoticeHolder.class;
        }

        // TYPE_UNFOLDER and any unrecognised type value both end up here.
        return PreviewViewHolder.UnfolderHolder.class;
    }


    public static int getItemViewTypeCount() {
        // Counts the nine preview types, drops TYPE_MESSAGE because it has no holder of its own
        // here, and adds the message factory's types; for example, 5 message types give 9 + 5 - 1
        // = 13.
        return PreviewItem.getTypeCount() + MsgViewHolderFactory.getViewTypeCount() - 1
                ;
    }
}
