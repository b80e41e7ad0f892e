package com.talrevel.stock.data.entity;

import java.util.List;

public class ProfileItemData {

    private String date;
    private List<String[]> ranklist;
    private String name;
    private String smallname;
    private String type;
    private List<ProfileItemData> list;
    private String title;
    private String nid;
    private String url;
    private String newsTitle;
    private String newsTime;
    private String val;
    private String conceptname;
    private String color;
    private String content;
    private List<ProfileItemData> categories;
    private String[] row;
    private String[] titles;
    private String tab;
    private List<String[]> tablelist;
    private String[] tabletitle;
    private List<String[]> chartlist;
    private String chartunit;
    private List<ProfileItemData> titlelist;
    private String value;
    private String currency;
    private String rise;
    private boolean showAll;
    private String ctype;
    private List<ProfileItemData> infolist;

    public List<ProfileItemData> getCategories() {
        return categories;
    }

    public List<String[]> getChartlist() {
        return chartlist;
    }

    public String getChartunit() {
        return chartunit;
    }

    public String getColor() {
        return color;
    }

    public String getConceptname() {
        return conceptname;
    }

    public String getContent() {
        return content;
    }

    public String getCtype() {
        return ctype;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDate() {
        return date;
    }

    public List<ProfileItemData> getInfolist() {
        return infolist;
    }

    public List<ProfileItemData> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNid() {
        return nid;
    }

    public List<String[]> getRanklist() {
        return ranklist;
    }

    public String getRise() {
        return rise;
    }

    public String[] getRow() {
        return row;
    }

    public String getSmallname() {
        return smallname;
    }

    public String getTab() {
        return tab;
    }

    public List<String[]> getTablelist() {
        return tablelist;
    }

    public String[] getTabletitle() {
        return tabletitle;
    }

    public String getTitle() {
        return title;
    }

    public List<ProfileItemData> getTitlelist() {
        return titlelist;
    }

    public String[] getTitles() {
        return titles;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVal() {
        return val;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setRow(String[] row) {
        this.row = row;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public static class Categorie {

        private List<String[]> chartlist;

        public List<String[]> getChartlist() {
            return chartlist;
        }
    }
}
