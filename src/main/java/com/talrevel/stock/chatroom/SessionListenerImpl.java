/*
 * ChatSessionListener that turns chat taps into RequestManager2 navigation calls; each handler
 * returns without acting when ChannelManager reports channel type 1.
 */
package com.talrevel.stock.chatroom;

import android.content.Context;

import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.RequestManager2;

public class SessionListenerImpl implements ChatSessionListener {
    @Override
    public void onAvatarClick(String icon) {
        if (ChannelManager.isChannelType1()){
            return;
        }
        // The value is forwarded unchanged to openFriendListByType, the same call onUserClick
        // makes with 3 in place of 2 as the third argument.
        RequestManager2.openFriendListByType(61, icon, 2, 1, true );
    }

    @Override
    public void onMessageClick(Context context, MessageWrap message) {
        if (ChannelManager.isChannelType1()){
            return;
        }
        // A null message, a missing custom payload, or a payload whose isGoPersonPage is 0 ends
        // the click; otherwise the person page opens with the payload's user id and user name.
        if (message == null) {
            return;
        }
        if (message.getCustomMessage() == null) {
            return;
        }
        ChatRoomCustomMessage chatRoomCustomMessage = message.getCustomMessage();
        if(chatRoomCustomMessage.getIsGoPersonPage()==0){
            //不允许进入个人主页
            return ;
        }
        RequestManager2.openPersonPage(50, chatRoomCustomMessage.getUserId(), chatRoomCustomMessage.getUserName());
    }

    @Override
    public void onUserClick(String accid) {
        if (ChannelManager.isChannelType1()){
            return;
        }
        RequestManager2.openFriendListByType(61, accid, 3, 1, true );
    }

    @Override
    public void onFollowClick(String accid) {
        if (ChannelManager.isChannelType1()){
            return;
        }
        RequestManager2.openMyStock32(accid, 1, true);
    }

    @Override
    public void onChatClick(String accid) {
        if (ChannelManager.isChannelType1()){
            return;
        }
        RequestManager2.openUserSettings(67, accid,true);
    }
}
