/*
 * Maps the reply to a send-message request through Gson: a top-level code and message plus a
 * DataBean carrying the limit count, limit text, used count and a ChatRoomCustomMessage. The
 * SerializedName annotations bind JSON keys to the m-prefixed fields, so renaming a field leaves
 * the wire format unchanged while editing an annotation changes which JSON key is read. Plain
 * getters and setters expose every field with no checks or conversion.
 */
package com.talrevel.stock.data.entity.kotlinData;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;

public class SendMsgResultBean {

    @SerializedName("code")
    private int mCode;
    @SerializedName("data")
    private DataBean mData;
    @SerializedName("message")
    private String mMessage;

    public int getCode() {
        return mCode;
    }


    public DataBean getData() {
        return mData;
    }


    public String getMessage() {
        return mMessage;
    }

    public void setCode(int code) {
        mCode = code;
    }


    public void setData(DataBean data) {
        mData = data;
    }


    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * The JSON keys here are capitalized, unlike the lowercase top-level keys, and must match the
     * server exactly. LimitNum and UsedNum arrive as strings, so any numeric comparison needs
     * parsing and handling of null or non-numeric values.
     */
    public static class DataBean {
        @SerializedName("LimitNum")
        private String mLimitNum;
        @SerializedName("LimitText")
        private String mLimitText;
        @SerializedName("Message")
        private ChatRoomCustomMessage mMessage;
        @SerializedName("UsedNum")
        private String mUsedNum;

        public String getLimitNum() {
            return mLimitNum;
        }


        public String getLimitText() {
            return mLimitText;
        }


        public ChatRoomCustomMessage getMessage() {
            return mMessage;
        }


        public String getUsedNum() {
            return mUsedNum;
        }

        public void setLimitNum(String limitNum) {
            mLimitNum = limitNum;
        }

        public void setLimitText(String limitText) {
            mLimitText = limitText;
        }

        public void setMessage(ChatRoomCustomMessage message) {
            mMessage = message;
        }

        public void setUsedNum(String usedNum) {
            mUsedNum = usedNum;
        }


    }
}
