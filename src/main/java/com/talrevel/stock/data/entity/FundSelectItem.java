package com.talrevel.stock.data.entity;

import java.util.List;

public class FundSelectItem {

    private String innerCode;
    private String fundCode;
    private String fundAbbr;
    private String market;
    private String introduction;
    private List<FundSelectItem.InfoItem> info;
    private List<String> tags;
    private String isHot;
    private String url;
    private String title;
    private String yield;
    private String yieldText;
    private String subtitle;
    private String color;
    private String type;
    private String h5Url;
    private String themeId;
    private List<FundTableData> dic;
    private String mainTitle;
    private String tactics;
    private String startMoney;
    private String yieldUrl;
    private String fID;
    private String name;
    private String advice;
    private String company;

    public String getAdvice() {
        return advice;
    }

    public String getColor() {
        return color;
    }

    public String getCompany() {
        return company;
    }

    public List<FundTableData> getDic() {
        return dic;
    }

    public String getFundAbbr() {
        return fundAbbr;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getH5Url() {
        return h5Url;
    }

    public List<FundSelectItem.InfoItem> getInfo() {
        return info;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getStartMoney() {
        return startMoney;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTactics() {
        return tactics;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getYield() {
        return yield;
    }

    public String getYieldText() {
        return yieldText;
    }

    public String getYieldUrl() {
        return yieldUrl;
    }

    public String getfID() {
        return fID;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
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
