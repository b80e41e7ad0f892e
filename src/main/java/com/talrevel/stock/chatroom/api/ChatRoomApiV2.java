/*
 * Binds each abstract ChatRoomApi operation to a BaseChatRoomApi helper using the second set of
 * request ids; apart from the numbers it matches ChatRoomApiV1 method for method, and getLiveType
 * and getPreBuyCourse still use the base class's fixed ids.
 */
package com.talrevel.stock.chatroom.api;

import android.support.annotation.NonNull;

import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.network.HistoryMessageUseCase;

import java.util.List;

/**
 * 使用第二组请求号的聊天室接口
 */
public class ChatRoomApiV2 extends BaseChatRoomApi {


    @Override
    public CommResponse<MessageWrap> sendMessage(@NonNull String message, @NonNull String chatRoomId) throws Exception {
        return sendRoomMessage(635, message, chatRoomId);
    }

    /**
     * Request id 873 serves both point and board history; the type argument, 1 here and 2 in
     * getBoardHistory, is what tells them apart in the request.
     */
    @Override
    public HistoryMessage getPointHistory(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return loadHistory(873, 1, requestValues);
    }


    @Override
    public CommResponse checkRoomPassword(String password, String liveId) throws Exception {
        return postRoomPassword(637, password, liveId);
    }

    @Override
    public List<VideoEntity> getRecommendedVideos(String userId, int curPage) throws Exception {
        return loadRecommendedVideos(636, userId, curPage);
    }

    /**
     * loadLiveRoom sends source as its decimal string.
     */
    @Override
    public CommResponse<LiveRoomEntity2> getLiveRoom(String userId, String liveId, int source) throws Exception {
        return loadLiveRoom(632, userId, liveId, source);
    }


    @Override
    public HistoryMessage getBoardHistory(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return loadHistory(873, 2, requestValues);
    }

    /**
     * 633 and 634 go through loadAllHistory, so neither request carries a type parameter.
     */
    @Override
    public HistoryMessage getHistoryBefore(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return loadAllHistory(633, requestValues);
    }

    @Override
    public HistoryMessage getHistoryAfter(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return loadAllHistory(634, requestValues);
    }
}
