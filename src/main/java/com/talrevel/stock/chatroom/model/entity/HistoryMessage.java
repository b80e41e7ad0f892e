package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class HistoryMessage implements Serializable {
    private MessageButtonModel buttonmodel;
    private String message;
    private List<ChatRoomCustomMessage> im_data;

    public MessageButtonModel getButtonmodel() {
        return buttonmodel;
    }

    public String getMessage() {
        return message;
    }

    public List<ChatRoomCustomMessage> getIm_data() {
        return im_data;
    }

    public static class ButtonmodelBean implements Serializable {
        public String queueId;
    }
}
