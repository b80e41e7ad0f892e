package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

public class PreBuyCourseDetail implements Serializable {
    private String data;
    private String message;
    private String newagreementtext;
    private String agreementurl;
    private String riskurl;
    private List<PreBuyCourseDetail.EnjoyServiceEntity> enjoyService;
    private List<PreBuyCourseDetail.HistoryRecordEntity> historyRecord;
    private List<PreBuyCourseDetail.AccountDataEntity> accountData;
    private String btnstatus;
    private String btntext;
    private String hasbuy;
    private String courseid;
    private List<PreBuyCourseDetail.ServiceTimeEntity> serviceTime;
    private String coursename;
    private String inshort;
    private String userlogo;
    private String username;
    private String followcount;
    private String userintro;
    private List<PreBuyCourseDetail.NrintroListEntity> nrintroList;
    private int code;
    private List<HotCourse> hotVipService;
    private String hklogo;
    private String agreementtext;

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getNewagreementtext() {
        return newagreementtext;
    }

    public String getAgreementurl() {
        return agreementurl;
    }

    public String getRiskurl() {
        return riskurl;
    }

    public List<PreBuyCourseDetail.EnjoyServiceEntity> getEnjoyService() {
        return enjoyService;
    }

    public List<PreBuyCourseDetail.HistoryRecordEntity> getHistoryRecord() {
        return historyRecord;
    }

    public List<PreBuyCourseDetail.AccountDataEntity> getAccountData() {
        return accountData;
    }

    public String getBtnstatus() {
        return btnstatus;
    }

    public String getBtntext() {
        return btntext;
    }

    public String getHasbuy() {
        return hasbuy;
    }

    public String getCourseid() {
        return courseid;
    }

    public List<PreBuyCourseDetail.ServiceTimeEntity> getServiceTime() {
        return serviceTime;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getInshort() {
        return inshort;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public String getUsername() {
        return username;
    }

    public String getFollowcount() {
        return followcount;
    }

    public String getUserintro() {
        return userintro;
    }

    public List<PreBuyCourseDetail.NrintroListEntity> getNrintroList() {
        return nrintroList;
    }

    public int getCode() {
        return code;
    }

    public List<HotCourse> getHotVipService() {
        return hotVipService;
    }

    public String getHklogo() {
        return hklogo;
    }

    public String getAgreementtext() {
        return agreementtext;
    }

    public static class AccountDataEntity implements Serializable {
        private String title;
        private List<PreBuyCourseDetail.AccountDataEntity.LeftDicEntity> leftDic;
        private List<PreBuyCourseDetail.AccountDataEntity.TopDicEntity> topDic;
        private String yieldUrl;

        public String getTitle() {
            return title;
        }

        public List<PreBuyCourseDetail.AccountDataEntity.LeftDicEntity> getLeftDic() {
            return leftDic;
        }

        public List<PreBuyCourseDetail.AccountDataEntity.TopDicEntity> getTopDic() {
            return topDic;
        }

        public String getYieldUrl() {
            return yieldUrl;
        }

        public static class LeftDicEntity implements Serializable {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class TopDicEntity implements Serializable {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public static class EnjoyServiceEntity implements Serializable {
        private List<EsitemEntity> esitem;
        private String enjoyServiceText;

        public List<EsitemEntity> getEsitem() {
            return esitem;
        }

        public String getEnjoyServiceText() {
            return enjoyServiceText;
        }

        public static class EsitemEntity implements Serializable {
            private String title;
            private String content;
            private String picurl;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPicurl() {
                return picurl;
            }
        }
    }

    public static class HistoryRecordEntity implements Serializable {
        private String historyRecordText;
        private List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> hrItem;

        public String getHistoryRecordText() {
            return historyRecordText;
        }

        public List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> getHrItem() {
            return hrItem;
        }

        public static class HrItemEntity implements Serializable {
            private String label;
            private String title;
            private String content;
            private String imageUrl;

            public String getLabel() {
                return label;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }

    public static class HotCourse implements Serializable {
        private String courseUserLogo;
        private String courseName;
        private String courseUserName;
        private String intro;
        private String zbTag;
        private String courseId;

        public String getCourseUserLogo() {
            return courseUserLogo;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseUserName() {
            return courseUserName;
        }

        public String getIntro() {
            return intro;
        }

        public String getZbTag() {
            return zbTag;
        }

        public String getCourseId() {
            return courseId;
        }
    }

    public static class NrintroListEntity implements Serializable {
        private String nrIntro;

        public String getNrIntro() {
            return nrIntro;
        }
    }

    public static class ServiceTimeEntity implements Serializable {
        private String serviceTimeText;
        private List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> stItem;

        public String getServiceTimeText() {
            return serviceTimeText;
        }

        public List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> getStItem() {
            return stItem;
        }

        public static class StItemEntity implements Serializable {
            private int type;
            private String timeType;
            private String timePlan;
            private boolean show;
            private String timeLabelBuyType;

            public int getType() {
                return type;
            }

            public String getTimeType() {
                return timeType;
            }

            public void setTimeType(String timeType) {
                this.timeType = timeType;
            }

            public String getTimePlan() {
                return timePlan;
            }

            public void setTimePlan(String timePlan) {
                this.timePlan = timePlan;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            public String getTimeLabelBuyType() {
                return timeLabelBuyType;
            }

            /**
             * A fresh template of the four service time slots, types 1 to 4 in order, all hidden
             * and without texts; callers fill and show the slots they have data for.
             */
            public static List<StItemEntity> getEntities() {
                List<StItemEntity> entities = new java.util.ArrayList<>(4);
                for (int i = 1; i <= 4; i++) {
                    StItemEntity entity = new StItemEntity();
                    entity.type = i;
                    entities.add(entity);
                }
                return entities;
            }
        }
    }
}
