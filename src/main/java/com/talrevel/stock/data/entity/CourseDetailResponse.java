package com.talrevel.stock.data.entity;

import com.talrevel.stock.chatroom.model.entity.VideoEntity;

import java.util.List;

public class CourseDetailResponse {

    private List<CoursePayDateData> coursepriceData;
    private String clmobile;
    private String paydesc;
    private String coursename;
    private String hasvalidcash;
    private String btnstatus;
    private String btntext;
    private String courseid;
    private String validtime;
    private String showvaltime;
    private String nextshowtime;
    private List<CourseVirtualData> virturalData;
    private String userid;
    private List<CourseDetailResponse.CourseSchedule> courseplanData;
    private String vplaycount;
    private List<CourseDetailResponse.CourseAgreementData> courseagreementData;
    private String logourl;
    private String inshort;
    private String hxstrategy;
    private String hasbuy;
    private String userlogo;
    private String username;
    private String userintro;
    private String followcount;
    private List<CourseDetailResponse.CourseDesc> descImgData;
    private List<CourseDetailResponse.CourseDesc> courseintroData;
    private String agreementtext;
    private List<VideoEntity> videoList;
    private List<LiveData.Data> liveData;
    private String hasvdays;
    private String salesdesc;
    private String hdurl;
    private String hxtagcontent;
    private String price;
    private String actualpay;
    private List<PayWayData> choosepay;
    private String showrisk;
    private int verifyIdCode;
    private String idCode;
    private String chooseCycleText;
    private String msgUpdateText;
    private String realName;
    private String hwPay;
    private List<CourseDetailResponse.RiskData> riskData;
    private String selRisktype;
    private String newagreementtext;
    private List<String> payParams;

    public String getActualpay() {
        return actualpay;
    }

    public String getAgreementtext() {
        return agreementtext;
    }

    public String getBtnstatus() {
        return btnstatus;
    }

    public String getBtntext() {
        return btntext;
    }

    public String getChooseCycleText() {
        return chooseCycleText;
    }

    public List<PayWayData> getChoosepay() {
        return choosepay;
    }

    public String getClmobile() {
        return clmobile;
    }

    public List<CourseDetailResponse.CourseAgreementData> getCourseagreementData() {
        return courseagreementData;
    }

    public String getCourseid() {
        return courseid;
    }

    public List<CourseDetailResponse.CourseDesc> getCourseintroData() {
        return courseintroData;
    }

    public String getCoursename() {
        return coursename;
    }

    public List<CourseDetailResponse.CourseSchedule> getCourseplanData() {
        return courseplanData;
    }

    public List<CoursePayDateData> getCoursepriceData() {
        return coursepriceData;
    }

    public List<CourseDetailResponse.CourseDesc> getDescImgData() {
        return descImgData;
    }

    public String getFollowcount() {
        return followcount;
    }

    public String getHasbuy() {
        return hasbuy;
    }

    public String getHasvalidcash() {
        return hasvalidcash;
    }

    public String getHasvdays() {
        return hasvdays;
    }

    public String getHdurl() {
        return hdurl;
    }

    public String getHwPay() {
        return hwPay;
    }

    public String getHxstrategy() {
        return hxstrategy;
    }

    public String getHxtagcontent() {
        return hxtagcontent;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getInshort() {
        return inshort;
    }

    public List<LiveData.Data> getLiveData() {
        return liveData;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getMsgUpdateText() {
        return msgUpdateText;
    }

    public String getNewagreementtext() {
        return newagreementtext;
    }

    public String getNextshowtime() {
        return nextshowtime;
    }

    public List<String> getPayParams() {
        return payParams;
    }

    public String getPaydesc() {
        return paydesc;
    }

    public String getPrice() {
        return price;
    }

    public String getRealName() {
        return realName;
    }

    public List<CourseDetailResponse.RiskData> getRiskData() {
        return riskData;
    }

    public String getSalesdesc() {
        return salesdesc;
    }

    public String getSelRisktype() {
        return selRisktype;
    }

    public String getShowrisk() {
        return showrisk;
    }

    public String getShowvaltime() {
        return showvaltime;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserintro() {
        return userintro;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public String getUsername() {
        return username;
    }

    public String getValidtime() {
        return validtime;
    }

    public int getVerifyIdCode() {
        return verifyIdCode;
    }

    public List<VideoEntity> getVideoList() {
        return videoList;
    }

    public List<CourseVirtualData> getVirturalData() {
        return virturalData;
    }

    public String getVplaycount() {
        return vplaycount;
    }

    public void setClmobile(String clmobile) {
        this.clmobile = clmobile;
    }

    public static class RiskData {

        private String riskName;
        private String riskType;

        public String getRiskName() {
            return riskName;
        }

        public String getRiskType() {
            return riskType;
        }
    }

    public static class CourseSchedule {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class CourseAgreementData {

        private String start;
        private String length;
        private String url;

        public String getLength() {
            return length;
        }

        public String getStart() {
            return start;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class CourseDesc {

        private String title;
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
