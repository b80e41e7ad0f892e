/*
 * Declares the chat-room operations callers use: sending a message, loading live-room data,
 * recommended videos, room password checks, pre-purchase course details and several kinds of
 * message history. Every method may throw any Exception.
 */
package com.talrevel.stock.chatroom.api;

import android.support.annotation.NonNull;

import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.LiveTypeEntity;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.network.HistoryMessageUseCase;

import java.util.List;

public interface ChatRoomApi {

    /**
     * In BaseChatRoomApi's implementation the returned code is 200 on success, the server code on
     * refusal and -999 when the reply carries none.
     */
    CommResponse<MessageWrap> sendMessage(@NonNull String message, @NonNull String chatRoomId) throws Exception;

    CommResponse<LiveTypeEntity> getLiveType(String userId, String liveId, int from) throws Exception;

    /**
     * getPointHistory, getBoardHistory, getHistoryBefore and getHistoryAfter are the targets
     * HistoryRouter picks between when getHistory is called through BaseChatRoomApi.
     */
    HistoryMessage getPointHistory(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception;

    CommResponse checkRoomPassword(String password, String liveId) throws Exception;

    List<VideoEntity> getRecommendedVideos(String userId, int curPage) throws Exception;

    CommResponse<LiveRoomEntity2> getLiveRoom(String userId, String liveId, int source) throws Exception;

    HistoryMessage getBoardHistory(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception;

    HistoryMessage getHistoryBefore(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception;

    PreBuyCourseDetail getPreBuyCourse(String userId) throws Exception;

    HistoryMessage getHistoryAfter(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception;

    /**
     * 获取历史消息
     */
    HistoryMessage getHistory(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception;
}
