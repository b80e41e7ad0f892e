package com.talrevel.stock.data.entity;

import java.util.List;

public class FundShowResponse extends FundBaseResponse {

    private FundShowResponse.Fund fund;
    private FundShowResponse.FundSimpleData xjb;
    private FundShowResponse.FundSimpleData bottom;
    private FundShowResponse.FundSimpleData customData;
    private FundShowResponse.FundSimpleData increaseFund;
    private FundHotData hotData;
    private FundSelectData fofsDataSel;
    private List<FundTopicData> themeList;
    private FundGoupData combinationData;
    private List<ADLinkData> topDataList;
    private List<ADLinkData> bannerUrl;
    private String isAnswer;
    private String isLogin;
    private String accountID;
    private String isAuthentication;

    public String getAccountID() {
        return accountID;
    }

    public List<ADLinkData> getBannerUrl() {
        return bannerUrl;
    }

    public FundShowResponse.FundSimpleData getBottom() {
        return bottom;
    }

    public FundGoupData getCombinationData() {
        return combinationData;
    }

    public FundShowResponse.FundSimpleData getCustomData() {
        return customData;
    }

    public FundSelectData getFofsDataSel() {
        return fofsDataSel;
    }

    public FundShowResponse.Fund getFund() {
        return fund;
    }

    public FundHotData getHotData() {
        return hotData;
    }

    public FundShowResponse.FundSimpleData getIncreaseFund() {
        return increaseFund;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public List<FundTopicData> getThemeList() {
        return themeList;
    }

    public List<ADLinkData> getTopDataList() {
        return topDataList;
    }

    public FundShowResponse.FundSimpleData getXjb() {
        return xjb;
    }

    public static class FundSimpleData {

        private String title;
        private String info;
        private String yield;
        private String btnText;
        private String btnSave;
        private List<String> dic;
        private List<String> tags;
        private String tipUrl;
        private String tips;
        private String name;
        private String text;
        private String url;
        private String tel;
        private String subname;
        private List<FundTopicData> typelist;
        private List<FundRankingData> list;

        public String getBtnSave() {
            return btnSave;
        }

        public String getBtnText() {
            return btnText;
        }

        public List<String> getDic() {
            return dic;
        }

        public String getInfo() {
            return info;
        }

        public List<FundRankingData> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public String getSubname() {
            return subname;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getTel() {
            return tel;
        }

        public String getText() {
            return text;
        }

        public String getTipUrl() {
            return tipUrl;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public List<FundTopicData> getTypelist() {
            return typelist;
        }

        public String getUrl() {
            return url;
        }

        public String getYield() {
            return yield;
        }
    }

    public static class Fund {

        private List<FundRankingData> timedata;
        private List<FundManagerData> ctypes;
        private List<FundTopicData> typelist;

        public List<FundManagerData> getCtypes() {
            return ctypes;
        }

        public List<FundRankingData> getTimedata() {
            return timedata;
        }

        public List<FundTopicData> getTypelist() {
            return typelist;
        }
    }
}
