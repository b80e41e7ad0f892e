package com.talrevel.stock.data.entity;

import java.util.List;

public class GeniusSchoolData {

    private GeniusSchoolData.Data data;

    public GeniusSchoolData.Data getData() {
        return data;
    }

    public static class DataBean {


        public static class MustLearnBean {

            private String text;
            private String iocn;
            private String section;

            public String getIocn() {
                return iocn;
            }

            public String getSection() {
                return section;
            }

            public String getText() {
                return text;
            }
        }

        public static class CompulsoryBean {

            private String text;
            private String iocn;
            private String url;

            public String getIocn() {
                return iocn;
            }

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }
        }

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

        private List<GeniusSchoolData.DataBean.VideoBean> video;
        private String banner;
        private List<GeniusSchoolData.DataBean.MustLearnBean> mustLearn;
        private List<GeniusSchoolData.DataBean.CompulsoryBean> compulsory;

        public String getBanner() {
            return banner;
        }

        public List<GeniusSchoolData.DataBean.CompulsoryBean> getCompulsory() {
            return compulsory;
        }

        public List<GeniusSchoolData.DataBean.MustLearnBean> getMustLearn() {
            return mustLearn;
        }

        public List<GeniusSchoolData.DataBean.VideoBean> getVideo() {
            return video;
        }
    }
}
