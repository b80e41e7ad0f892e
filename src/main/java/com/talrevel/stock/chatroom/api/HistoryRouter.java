/*
 * Chooses which history method of a ChatRoomApi serves a request.
 */
package com.talrevel.stock.chatroom.api;

import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.network.HistoryMessageUseCase;

/**
 *
 * 将拉取历史消息等分发到对应的实现
 */

public final class HistoryRouter {
    /**
     * The type string is checked before the flag, so typePoint wins even when isOnlyTeacherMsg is
     * true; a null or other type falls to the flag, true giving getHistoryAfter and false
     * getHistoryBefore.
     */
    public static HistoryMessage dispatchHistory(ChatRoomApi api, HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        if("typePoint".equals(requestValues.getType())) {
            return api.getPointHistory(requestValues);
        } else if("typeBoard".equals(requestValues.getType())) {
            return api.getBoardHistory(requestValues);
        } else if(requestValues.isOnlyTeacherMsg()) {
            return api.getHistoryAfter(requestValues);
        }else{
            return api.getHistoryBefore(requestValues);
        }
    }
}
