package com.talrevel.stock.data.entity;

import java.util.List;

public class FundAdResponse extends FundBaseResponse {

    private FundAdResponse.Fund fund;
    private FundAdResponse.FundAdData xjb;
    private FundAdResponse.FundAdData bottomData;
    private FundAdResponse.FundAdData fofsData;
    private FundAdResponse.FundAdData fofsDataSel;

    public FundAdResponse.FundAdData getBottomData() {
        return bottomData;
    }

    public FundAdResponse.FundAdData getFofsData() {
        return fofsData;
    }

    public FundAdResponse.FundAdData getFofsDataSel() {
        return fofsDataSel;
    }

    public FundAdResponse.Fund getFund() {
        return fund;
    }

    public FundAdResponse.FundAdData getXjb() {
        return xjb;
    }

    public static class GeniusFundGroup {

        private String fundname;
        private String fundcode;
        private String market;
        private String riserate;
        private String innercode;
        private int isHot;
        private String introduction;
        private String fundAbbr;
        private List<FundAdResponse.GeniusFundGroup.InfoItem> info;
        private List<String> tags;
        private String url;
        private String type;
        private String typename;
        private String typecode;
        private String innerCode;
        private String fundCode;
        private String shengourate;

        public String getFundAbbr() {
            return fundAbbr;
        }

        public String getFundCode() {
            return fundCode;
        }

        public String getFundcode() {
            return fundcode;
        }

        public String getFundname() {
            return fundname;
        }

        public List<FundAdResponse.GeniusFundGroup.InfoItem> getInfo() {
            return info;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getIsHot() {
            return isHot;
        }

        public String getMarket() {
            return market;
        }

        public String getRiserate() {
            return riserate;
        }

        public String getShengourate() {
            return shengourate;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getType() {
            return type;
        }

        public String getTypecode() {
            return typecode;
        }

        public String getTypename() {
            return typename;
        }

        public String getUrl() {
            return url;
        }

        public void setFundcode(String fundcode) {
            this.fundcode = fundcode;
        }

        public void setFundname(String fundname) {
            this.fundname = fundname;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setRiserate(String riserate) {
            this.riserate = riserate;
        }

        public static class InfoItem {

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

    public static class FundTheme {

        private String banner;
        private String title;
        private String introduce;
        private String subtitle;
        private String id;

        public String getBanner() {
            return banner;
        }

        public String getId() {
            return id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class FundAdData {

        private String title;
        private String info;
        private String yield;
        private String btnText;
        private String[] dic;
        private String name;
        private String text;
        private String url;
        private String tel;
        private String subname;
        private String subTitle;
        private List<FundAdResponse.GeniusFundGroup> geniusFundList;

        public String getBtnText() {
            return btnText;
        }

        public String[] getDic() {
            return dic;
        }

        public List<FundAdResponse.GeniusFundGroup> getGeniusFundList() {
            return geniusFundList;
        }

        public String getInfo() {
            return info;
        }

        public String getName() {
            return name;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getSubname() {
            return subname;
        }

        public String getTel() {
            return tel;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getYield() {
            return yield;
        }
    }

    public static class Fund {

        private List<FundAdResponse.GeniusFundGroup> rankingList;
        private List<FundManagerData> companyList;
        private List<FundAdResponse.GeniusFundGroup> typelist;

        public List<FundManagerData> getCompanyList() {
            return companyList;
        }

        public List<FundAdResponse.GeniusFundGroup> getRankingList() {
            return rankingList;
        }

        public List<FundAdResponse.GeniusFundGroup> getTypelist() {
            return typelist;
        }
    }
}
