package com.talrevel.stock.data.entity;

import java.util.List;

public class PlayVideoData {

    private PlayVideoData.DataBean data;

    public PlayVideoData.DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String replayUrl;
        private String title;
        private List<String> videoList;

        public String getReplayUrl() {
            return replayUrl;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getVideoList() {
            return videoList;
        }

        public static class VideoListBean {

            private String videoId;
            private String imgUrl;
            private String timeSpan;
            private String title;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTimeSpan() {
                return timeSpan;
            }

            public String getTitle() {
                return title;
            }

            public String getVideoId() {
                return videoId;
            }
        }
    }
}
