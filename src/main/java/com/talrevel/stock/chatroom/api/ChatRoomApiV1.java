/*
 * Binds each abstract ChatRoomApi operation to a BaseChatRoomApi helper with this variant's
 * request ids; ChatRoomApiV2 has the same shape with a different set of ids, so choosing between
 * them only changes which ids go to the server.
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
 * 使用第一组请求号的聊天室接口
 */
public class ChatRoomApiV1 extends BaseChatRoomApi {

    /**
     * Success comes back as code 200 from sendRoomMessage, not the server's 0.
     */
    @Override
    public CommResponse<MessageWrap> sendMessage(@NonNull String message, @NonNull String chatRoomId) throws Exception {
        return sendRoomMessage(497, message, chatRoomId);
    }

    /**
     * Point and board history share request id 872 and differ only in the type parameter, 1 here
     * and 2 in getBoardHistory.
     */
    @Override
    public HistoryMessage getPointHistory(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return loadHistory(872, 1, requestValues);
    }

    @Override
    public CommResponse checkRoomPassword(String password, String liveId) throws Exception {
        return postRoomPassword(628, password, liveId);
    }

    @Override
    public List<VideoEntity> getRecommendedVideos(String userId, int curPage) throws Exception {
        return loadRecommendedVideos(409, userId, curPage);
    }

    @Override
    public CommResponse<LiveRoomEntity2> getLiveRoom(String userId, String liveId, int source) throws Exception {
        return loadLiveRoom(403, userId, liveId, source);
    }

    @Override
    public HistoryMessage getBoardHistory(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return loadHistory(872, 2, requestValues);
    }

    /**
     * History before and after use separate ids, 495 and 496, and send no type parameter because
     * loadAllHistory passes type 0.
     */
    @Override
    public HistoryMessage getHistoryBefore(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return loadAllHistory(495, requestValues);
    }

    @Override
    public HistoryMessage getHistoryAfter(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return loadAllHistory(496, requestValues);
    }
}
