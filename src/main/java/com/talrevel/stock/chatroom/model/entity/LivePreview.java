package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class LivePreview implements Serializable {
    private List<LivePreview.NoticeListEntity> noticeList;
    private List<VideoItem> vedioList;
    private List<LivePreview.LiveListEntity> liveList;
    private List<ArticleListEntity> internalReference;
    private String internalReferenceUrl;
    private List<ArticleListEntity> articleList;
    private List<LivePreview.LimitActivitiesEntity> limitActivities;
    private LivePreview.LiveInfoEntity liveInfo;
    private String data;

    public List<LivePreview.NoticeListEntity> getNoticeList() {
        return noticeList;
    }

    public List<VideoItem> getVedioList() {
        return vedioList;
    }

    public List<LivePreview.LiveListEntity> getLiveList() {
        return liveList;
    }

    public List<ArticleListEntity> getInternalReference() {
        return internalReference;
    }

    public String getInternalReferenceUrl() {
        return internalReferenceUrl;
    }

    public List<ArticleListEntity> getArticleList() {
        return articleList;
    }

    public List<LivePreview.LimitActivitiesEntity> getLimitActivities() {
        return limitActivities;
    }

    public LivePreview.LiveInfoEntity getLiveInfo() {
        return liveInfo;
    }

    public String getData() {
        return data;
    }

    public static class LimitActivitiesEntity implements Serializable {
        private String url;
        private String imgUrl;

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public static class LiveInfoEntity implements Serializable {
        private String wx;
        private String tip;

        public String getWx() {
            return wx;
        }

        public String getTip() {
            return tip;
        }
    }

    public static class LiveListEntity implements Serializable {
        private ChatRoomCustomMessage attach;

        public ChatRoomCustomMessage getAttach() {
            return attach;
        }
    }

    public static class NoticeListEntity implements Serializable {
        private String title;
        private String name;
        private String liveTime;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
