package com.talrevel.stock.data.entity;

import java.util.List;

public class GSchoolIntroductionData {

    private GSchoolIntroductionData.Data data;

    public GSchoolIntroductionData.Data getData() {
        return data;
    }

    public static class DataBean {


        public static class VideoBean {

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

    public static class Data {

        private GSchoolIntroductionData.Data.Banner banner;
        private List<String> video;

        public GSchoolIntroductionData.Data.Banner getBanner() {
            return banner;
        }

        public List<String> getVideo() {
            return video;
        }

        public static class Banner {

            private String text;
            private String banner;

            public String getBanner() {
                return banner;
            }

            public String getText() {
                return text;
            }
        }
    }
}
