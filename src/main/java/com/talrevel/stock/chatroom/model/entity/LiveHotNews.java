package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;

public class LiveHotNews implements Serializable {
    private String newsList;

    public String getNewsList() {
        return newsList;
    }

    public static class Entity implements Serializable {
        private String title;
        private String addTime;
        private String newsId;

        public String getTitle() {
            return title;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getNewsId() {
            return newsId;
        }
    }
}
