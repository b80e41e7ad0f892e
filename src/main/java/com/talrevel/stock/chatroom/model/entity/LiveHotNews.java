package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class LiveHotNews implements Serializable {
    private List<Entity> newsList;

    public List<Entity> getNewsList() {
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
