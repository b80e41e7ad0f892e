/*
 * Maps chat room messages to the view holder classes that render them and builds those holders on
 * request. resolveViewHolderClass walks a decision tree: the board flag first, then plain text,
 * then custom messages by sender, strategy, type, file, source message and first content entry,
 * and finally other messages by attachment class. That last step reads a static registry of
 * attachment classes, filled by registerViewHolder and seeded in the static block with the
 * notification attachment. createViewHolder turns a chosen class into an instance, and
 * getViewTypeCount reports a count derived from the registry size.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.data.entity.TopicContentData;

import java.util.HashMap;

/**
 * ViewHolder 生成工厂，获取对应的 ViewHolder 以及返回 ViewType 的数量
 */

public class MsgViewHolderFactory {

    /**
     * Registry from attachment class to holder class, shared by every caller of this static
     * factory; consulted only for messages that are neither text nor custom.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolderMap = new HashMap<>();


    /**
     * 初始化 ViewHolder
     */
    public static TRcyViewHolder createViewHolder(Class<? extends TRcyViewHolder> viewHolderClass, Context context) {
        // Classes are compared by identity, so a subclass of a listed holder is not matched; any
        // unlisted class yields null, which callers must handle.
        if (viewHolderClass == MsgRcyViewHolderText.class) {
            return new MsgRcyViewHolderText(context);
        } else if (viewHolderClass == MsgRcyViewHolderTextAt.class) {
            return new MsgRcyViewHolderTextAt(context);
        } else if (viewHolderClass == MsgRcyViewHolderNotification.class) {
            // The two holders built from a view inflate nim_message_item with no parent, so the
            // root's XML layout parameters are not applied at inflation; the other holders are
            // built from the context alone.
            View view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, null);
            return new MsgRcyViewHolderNotification(view);
        }else if (viewHolderClass == MsgViewHolderText.class) {
            View view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, null);
            return new MsgViewHolderText(view);
        }  else if (viewHolderClass == MsgRcyViewHolderImg.class) {
                return new MsgRcyViewHolderImg(context);
        } else if (viewHolderClass == MsgRcyViewHolderStock.class) {
            return new MsgRcyViewHolderStock(context);
        } else if (viewHolderClass == MsgRcyViewHolderSell.class) {
            return new MsgRcyViewHolderSell(context);
        } else if (viewHolderClass == MsgRcyViewHolderBuy.class) {
            return new MsgRcyViewHolderBuy(context);
        } else if (viewHolderClass == MsgRcyViewHolderPoint.class) {
            return new MsgRcyViewHolderPoint(context);
        } else if (viewHolderClass == MsgRcyViewHolderFile.class) {
            return new MsgRcyViewHolderFile(context);
        } else if (viewHolderClass == MsgRcyViewHolderCard.class) {
            return new MsgRcyViewHolderCard(context);
        } else if (viewHolderClass == MsgRcyViewHolderVideo.class) {
            return new MsgRcyViewHolderVideo(context);
        } else if (viewHolderClass == MsgRcyViewHolderLive.class) {
            return new MsgRcyViewHolderLive(context);
        } else if (viewHolderClass == MsgRcyViewHolderArticle.class) {
            return new MsgRcyViewHolderArticle(context);
        } else if (viewHolderClass == MsgRcyViewHolderBoard.class) {
            return new MsgRcyViewHolderBoard(context);
        }
        return null;
    }

    /**
     * 根据不同的 消息体，返回相应的 ViewHolderClass
     */
    public static Class<? extends TRcyViewHolder> getViewHolderClass(MessageWrap messageWrap) {
        // Shortcut for resolveViewHolderClass with the board flag off.
        return resolveViewHolderClass(messageWrap, false);
    }

    /**
     * 利用消息{@link MessageWrap#getMessage()}获取其对应的MsgViewHolder
     * intent 参数用来判断是不是展板item
     * */
    public static Class<? extends TRcyViewHolder> resolveViewHolderClass(MessageWrap messageWrap, boolean intent) {
        // The board flag overrides the message content, so a board item is always drawn by the
        // board holder.
        if (intent ) {  //判断是否展板item
            return MsgRcyViewHolderBoard.class;
        }
        // Text messages use MsgViewHolderText; the rest of the method handles custom messages and
        // then all other types.
        if (messageWrap.getMessage().getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        } else if (messageWrap.getMessage().getMsgType() == MsgTypeEnum.custom) {
            ChatRoomCustomMessage attachment = messageWrap.getCustomMessage();
            // A custom message without a parsed custom payload falls back to the plain text
            // holder.
            if(attachment==null)
            {
                return MsgRcyViewHolderText.class;
            }
            // Sender values 1 and 2 go to the point holder before any strategy, type or file
            // check.
            if (attachment.getFrom() == 1 || attachment.getFrom() == 2) {

                return MsgRcyViewHolderPoint.class;
            }
            else{
                // A strategy with stock info picks Buy for status 0 and Sell for any other status.
                if (attachment.getStrategy() != null && attachment.getStrategy().getStockInfo() != null) {
                    if (attachment.getStrategy().getStatus() == 0) {
                            return MsgRcyViewHolderBuy.class;
                    } else {
                        return MsgRcyViewHolderSell.class;
                    }
                } else if (TextUtils.equals("1", attachment.getType())) {
                    return MsgRcyViewHolderStock.class;
                } else if (attachment.getFileEntity() != null&&!TextUtils.isEmpty(attachment.getFileUrl())) {
                    return MsgRcyViewHolderFile.class;
                } else {
                    // A non-empty source message id selects the TextAt family, though its first
                    // content entry can still pick a richer holder. Example: an entry with msgType
                    // 8 gives Video, while msgType 3 or a null entry ends at TextAt.
                    if (!TextUtils.isEmpty(attachment.getSourceMsgId())) {
                        if(attachment.getContentFormat()==null||attachment.getContentFormat().isEmpty()){
                            return MsgRcyViewHolderTextAt.class;
                        }else {
                            TopicContentData contentData=attachment.getContentFormat().get(0);
                            if(contentData!=null){
                                if(contentData.getMsgType() == 2||contentData.getMsgType() == 5) {
                                    return MsgRcyViewHolderImg.class;
                                }else if(contentData.getMsgType() == 7) {
                                    return MsgRcyViewHolderCard.class;
                                }else if(contentData.getMsgType() == 8) {
                                    return  MsgRcyViewHolderVideo.class;
                                }else if(contentData.getMsgType() == 9) {
                                    return MsgRcyViewHolderFile.class;
                                }else if(contentData.getMsgType() == 10) {
                                    return MsgRcyViewHolderArticle.class;
                                }else if(contentData.getMsgType() == 11) {
                                    return MsgRcyViewHolderLive.class;
                                }
                            }
                            return  MsgRcyViewHolderTextAt.class;
                        }
                    }else {
                        // Without a source id, an at-all message also uses TextAt, checked before
                        // the content entries.
                        if (messageWrap.getCustomMessage() != null && messageWrap.getCustomMessage().isAtAll()) {
                            return MsgRcyViewHolderTextAt.class;
                        } else {
                            // Only the first content entry is inspected, with the same type
                            // mapping as above; no match here ends at the plain text holder rather
                            // than TextAt.
                            if(attachment.getContentFormat()!=null&&!attachment.getContentFormat().isEmpty()){
                                TopicContentData contentData=attachment.getContentFormat().get(0);
                                if(contentData!=null){
                                    if(contentData.getMsgType() == 2||contentData.getMsgType() == 5) {
                                        return MsgRcyViewHolderImg.class;
                                    }else if(contentData.getMsgType() == 7) {
                                        return MsgRcyViewHolderCard.class;
                                    }else if(contentData.getMsgType() == 8) {
                                        return  MsgRcyViewHolderVideo.class;
                                    }else if(contentData.getMsgType() == 9) {
                                        return MsgRcyViewHolderFile.class;
                                    }else if(contentData.getMsgType() == 10) {
                                        return MsgRcyViewHolderArticle.class;
                                    }else if(contentData.getMsgType() == 11) {
                                        return MsgRcyViewHolderLive.class;
                                    }
                                }
                            }
                            return MsgRcyViewHolderText.class;
                        }
                    }
                }
            }

        } else {
            Class<? extends MsgViewHolderBase> viewHolder = null;
            // Looks up the attachment's class, then each superclass up to Object, so a subclass of
            // ChatRoomNotificationAttachment resolves to the notification holder through the
            // seeded entry.
            if (messageWrap.getMessage().getAttachment() != null) {
                Class msgClass = messageWrap.getMessage().getAttachment().getClass();
                // 沿父类逐级查找已注册的 ViewHolder
                while (viewHolder == null && msgClass != null) {
                    viewHolder = viewHolderMap.get(msgClass);
                    msgClass = msgClass.getSuperclass();
                }
            }
            // A null attachment, or one with no registered ancestor, falls back to the
            // notification holder.
            return viewHolder == null ? MsgRcyViewHolderNotification.class : viewHolder;
        }
    }

    /**
     * 返回不同 viewtype 的数量
     */
    public static int getViewTypeCount() {
        // Registry size plus a fixed 8; with only the seeded registration this returns 9, and each
        // further attachment class registered adds one.
        return viewHolderMap.size() + 8;
    }

    /**
     * HashMap.put replaces any earlier holder for the same attachment class, so the last
     * registration wins.
     */
    public static void registerViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolderMap.put(attach, viewHolder);
    }

    static {
        // Runs once when the class loads, so the notification mapping exists before any lookup.
        registerViewHolder(ChatRoomNotificationAttachment.class, MsgRcyViewHolderNotification.class);

    }

}
