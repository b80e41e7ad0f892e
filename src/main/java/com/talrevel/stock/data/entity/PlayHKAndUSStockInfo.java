package com.talrevel.stock.data.entity;

import java.util.List;

public class PlayHKAndUSStockInfo {

    private PlayHKAndUSStockInfo.BbsRecommend bbsRecommend;
    private List<PlayHKAndUSStockInfo.StockTradeBean> stockTrade;
    private List<PlayHKAndUSStockInfo.TextBannerBean> textBanner;
    private List<PlayHKAndUSStockInfo.LiveRecommendBean> liveRecommend;

    public PlayHKAndUSStockInfo.BbsRecommend getBbsRecommend() {
        return bbsRecommend;
    }

    public List<PlayHKAndUSStockInfo.LiveRecommendBean> getLiveRecommend() {
        return liveRecommend;
    }

    public List<PlayHKAndUSStockInfo.StockTradeBean> getStockTrade() {
        return stockTrade;
    }

    public List<PlayHKAndUSStockInfo.TextBannerBean> getTextBanner() {
        return textBanner;
    }

    public static class BbsRecommendBean {

        private String like;
        private int likeNum;
        private String mainID;
        private String id;
        private String sign;
        private String replyNum;
        private String type;
        private String sourceID;
        private String parentID;
        private String userID;
        private String userName;
        private String userLogoUrl;
        private String title;
        private List<Integer> userIcons;
        private List<PlayHKAndUSStockInfo.BbsRecommendBean.ImageFormatBean> imageFormat;
        private String addTime;
        private String sourceUserName;
        private List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean> contentFormat;

        public String getAddTime() {
            return addTime;
        }

        public List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean> getContentFormat() {
            return contentFormat;
        }

        public String getId() {
            return id;
        }

        public List<PlayHKAndUSStockInfo.BbsRecommendBean.ImageFormatBean> getImageFormat() {
            return imageFormat;
        }

        public String getLike() {
            return like;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getMainID() {
            return mainID;
        }

        public String getParentID() {
            return parentID;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public String getSign() {
            return sign;
        }

        public String getSourceID() {
            return sourceID;
        }

        public String getSourceUserName() {
            return sourceUserName;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUserID() {
            return userID;
        }

        public List<Integer> getUserIcons() {
            return userIcons;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public static class ImageFormatBean {

            private int width;
            private int height;
            private String src;

            public int getHeight() {
                return height;
            }

            public String getSrc() {
                return src;
            }

            public int getWidth() {
                return width;
            }
        }

        public static class ContentFormatBean {

            private String content;
            private List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean> linkify;

            public String getContent() {
                return content;
            }

            public List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean> getLinkify() {
                return linkify;
            }

            public static class LinkifyBean {

                private int linkifyType;
                private String stockCode;
                private String stockName;
                private String innerCode;
                private String market;
                private String url;
                private int plateType;
                private int plateID;
                private String plateName;
                private int nativeType;
                private List<KeyValueData> nativeParams;
                private int index0;
                private int length;

                public int getIndex0() {
                    return index0;
                }

                public String getInnerCode() {
                    return innerCode;
                }

                public int getLength() {
                    return length;
                }

                public int getLinkifyType() {
                    return linkifyType;
                }

                public String getMarket() {
                    return market;
                }

                public List<KeyValueData> getNativeParams() {
                    return nativeParams;
                }

                public int getNativeType() {
                    return nativeType;
                }

                public int getPlateID() {
                    return plateID;
                }

                public String getPlateName() {
                    return plateName;
                }

                public int getPlateType() {
                    return plateType;
                }

                public String getStockCode() {
                    return stockCode;
                }

                public String getStockName() {
                    return stockName;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }

    public static class Settings {
    }

    public static class LiveRecommendBean {

        private String liveTitle;
        private String userName;
        private String btnText;
        private String bgimg;
        private String userId;

        public String getBgimg() {
            return bgimg;
        }

        public String getBtnText() {
            return btnText;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

    public static class TextBannerBean {

        private String url;
        private String title;
        private String relationId;
        private String relationName;

        public String getRelationId() {
            return relationId;
        }

        public String getRelationName() {
            return relationName;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class StockTradeBean {

        private String title;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class BbsRecommend {

        private PlayHKAndUSStockInfo.BbsRecommend.Settings settings;
        private List<PlayHKAndUSStockInfo.BbsRecommendBean> data;

        public List<PlayHKAndUSStockInfo.BbsRecommendBean> getData() {
            return data;
        }

        public PlayHKAndUSStockInfo.BbsRecommend.Settings getSettings() {
            return settings;
        }

        public static class Settings {

            private PlayHKAndUSStockInfo.BbsRecommend.Settings.ImageSize imageSize;

            public PlayHKAndUSStockInfo.BbsRecommend.Settings.ImageSize getImageSize() {
                return imageSize;
            }

            public static class ImageSize {

                private String small;

                public String getSmall() {
                    return small;
                }
            }
        }
    }
}
