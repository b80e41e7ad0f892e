package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

public class TextRmdLiveData implements Serializable {

    public static class DataEntity implements Serializable {
        private String liveid;
        private String userlogourl;
        private String displayone;
        private String displaytwo;
        private String displaythree;
        private int liveswitch;

        public String getLiveid() {
            return liveid;
        }

        public String getUserlogourl() {
            return userlogourl;
        }

        public String getDisplayone() {
            return displayone;
        }

        public String getDisplaytwo() {
            return displaytwo;
        }

        public String getDisplaythree() {
            return displaythree;
        }

        public int getLiveswitch() {
            return liveswitch;
        }
    }
}
