/*
 * Loads chat history through a ChatRoomApi passed to the constructor and reports it through the
 * callback. execute hands the whole HistoryRequestValues to repository.getHistory and wraps the
 * HistoryMessage it returns. Any exception from that call leads to onError. HistoryRequestValues
 * collects the query fields, with direction and order both starting at -1 under either
 * constructor.
 */
package com.talrevel.stock.chatroom.network;

import android.support.annotation.NonNull;

import com.talrevel.stock.chatroom.api.ChatRoomApi;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.ui.text_live.HistoryCallback;

public class HistoryMessageUseCase extends UseCase<HistoryMessageUseCase.HistoryRequestValues,
        HistoryMessageUseCase.ResponseValues> {
    private ChatRoomApi repository;

    public HistoryMessageUseCase(@NonNull ChatRoomApi chatRoomApi) {
        this.repository = chatRoomApi;
    }

    @Override
    protected void execute(HistoryRequestValues requestValues) {
        ResponseValues responseValues;
        try {
            // The returned message is passed on even when it is null; only an exception counts as
            // failure.
            responseValues = new ResponseValues(repository.getHistory(requestValues));
            // Returning after onSuccess keeps onError from also firing. Without a callback,
            // neither is called.
            if (getCallback() != null) {
                getCallback().onSuccess(responseValues);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }

    /**
     * Built either with the no-argument constructor and setters or with the five-argument
     * constructor. messageLoader is set only through its setter and stays null otherwise.
     */
    public static class HistoryRequestValues implements UseCase.RequestValues {
        private int direction = -1, order = -1;
        /**
         * Under the no-argument constructor, date starts as an empty string while msgId, roomId
         * and type start as null.
         */
        private String date = "", msgId, roomId, type;
        private HistoryCallback messageLoader;
        private boolean onlyTeacherMsg;// 只查询老师的消息

        public HistoryRequestValues() {
        }

        public String getDate() {
            return date;
        }

        public int getDirection() {
            return direction;
        }

        public String getType() {
            return type;
        }

        public HistoryCallback getMessageLoader() {
            return messageLoader;
        }

        public String getMsgId() {
            return msgId;
        }

        public int getOrder() {
            return order;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setMessageLoader(HistoryCallback messageLoader) {
            this.messageLoader = messageLoader;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        /**
         * Assigns -1 to direction and order explicitly, matching the field initialisers.
         */
        public HistoryRequestValues(String roomId, String msgId,
                                    boolean isOnlyTeacherMsg, String type, String date
        ) {
            this.direction = -1;
            this.order = -1;
            this.roomId = roomId;
            this.msgId = msgId;
            this.type = type;
            this.date = date;
            this.onlyTeacherMsg = isOnlyTeacherMsg;
        }

        public boolean isOnlyTeacherMsg() {
            return onlyTeacherMsg;
        }

        public void setOnlyTeacherMsg(boolean onlyTeacherMsg) {
            this.onlyTeacherMsg = onlyTeacherMsg;
        }
    }

    /**
     * Wraps the HistoryMessage exactly as getHistory returned it.
     */
    public static class ResponseValues implements UseCase.ResponseValues {
        private HistoryMessage message;

        public ResponseValues(HistoryMessage message) {
            this.message = message;
        }

        public HistoryMessage getMessage() {
            return message;
        }
    }
}
