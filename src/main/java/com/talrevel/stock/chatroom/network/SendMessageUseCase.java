/*
 * Sends message text to a room id through ChatRoomApi.sendMessage and delivers the returned
 * CommResponse<MessageWrap> to the callback; an exception from the repository becomes onError.
 */
package com.talrevel.stock.chatroom.network;

import android.support.annotation.NonNull;

import com.talrevel.stock.chatroom.api.ChatRoomApi;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;

/**
 * 发送消息
 */
public class SendMessageUseCase extends UseCase<SendMessageUseCase.SendMessageRequestValues, SendMessageUseCase.SendMessageResponseValues>{

    private ChatRoomApi repository;

    public SendMessageUseCase(@NonNull ChatRoomApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(SendMessageRequestValues requestValues) {
        try {
            // The message goes first and the room id second. The response is forwarded without
            // checking whether the server accepted the message.
            CommResponse<MessageWrap> response = repository.sendMessage(requestValues.msg,requestValues.roomId);
            if(getCallback() != null){
                SendMessageResponseValues responseValues = new SendMessageResponseValues(response);
                getCallback().onSuccess(responseValues);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs after an exception; when no callback is set, both paths do nothing.
        if(getCallback() != null){
            getCallback().onError();
        }
    }


    /**
     * executeUseCase reads msg and roomId straight from the fields, so setter changes apply only
     * before the use case runs.
     */
    public static class SendMessageRequestValues implements UseCase.RequestValues {
        private String msg;
        private String roomId;

        public SendMessageRequestValues(String msg, String roomId) {
            this.msg = msg;
            this.roomId = roomId;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }


    }

    /**
     * Carries the repository response to onSuccess unchanged.
     */
    public static class SendMessageResponseValues implements UseCase.ResponseValues {

        private CommResponse<MessageWrap> response;

        public SendMessageResponseValues(CommResponse<MessageWrap> response) {
            this.response = response;
        }

        public CommResponse<MessageWrap> getResponse() {
            return response;
        }

        public void setResponse(CommResponse<MessageWrap> response) {
            this.response = response;
        }
    }

}
