package com.talrevel.stock.data.entity;

import java.util.List;

public class QuoteHomeData {

    private List<com.talrevel.stock.data.entity.kotlinData.LimitUpStockPick.LimitUpStockPickItem> riselimitstocks;
    private UpDownDetailData.DataBean distributedatas;
    private List<QuoteHomeData.Index> mindexes;
    private QuoteHomeData.Dingpan dingpan;
    private com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail.StockEventPickDetailItem hottheme;
    private List<FindTopData.FindMenu> banneritems;
    private QuoteHomeData.Hotindustry hotindustry;
    private QuoteHomeData.Hotterritory hotterritory;
    private QuoteHomeData.Hotniuguwangcustom hotniuguwangcustom;
    private QuoteHomeData.Hottopic hottopic;

    public List<FindTopData.FindMenu> getBanneritems() {
        return banneritems;
    }

    public QuoteHomeData.Dingpan getDingpan() {
        return dingpan;
    }

    public UpDownDetailData.DataBean getDistributedatas() {
        return distributedatas;
    }

    public QuoteHomeData.Hotindustry getHotindustry() {
        return hotindustry;
    }

    public QuoteHomeData.Hotniuguwangcustom getHotniuguwangcustom() {
        return hotniuguwangcustom;
    }

    public QuoteHomeData.Hotterritory getHotterritory() {
        return hotterritory;
    }

    public com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail.StockEventPickDetailItem getHottheme() {
        return hottheme;
    }

    public QuoteHomeData.Hottopic getHottopic() {
        return hottopic;
    }

    public List<QuoteHomeData.Index> getMindexes() {
        return mindexes;
    }

    public List<com.talrevel.stock.data.entity.kotlinData.LimitUpStockPick.LimitUpStockPickItem> getRiselimitstocks() {
        return riselimitstocks;
    }

    /**
     * One block (industry, concept, region or custom) of the quote home grid. All values are kept
     * as text, like the block rows of the emotion details page.
     */
    public static class Industry {
        private String industryname;
        private String updownrate;
        private String topstock;
        private String stocklastpx;
        private String stockupdownrate;
        private String innercode;
        private String market;
        private String platename;
        private String platecode;
        private String platetype;
        private String plateid;

        public String getIndustryname() {
            return industryname;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public String getTopstock() {
            return topstock;
        }

        public String getStocklastpx() {
            return stocklastpx;
        }

        public String getStockupdownrate() {
            return stockupdownrate;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getPlatename() {
            return platename;
        }

        public String getPlatecode() {
            return platecode;
        }

        public String getPlatetype() {
            return platetype;
        }

        public String getPlateid() {
            return plateid;
        }
    }

    public static class Index {

        private boolean isplate;
        private String market;
        private String innercode;
        private String stockcode;
        private String indexname;
        private String updownrate;
        private String nowpx;
        private String updown;

        public String getIndexname() {
            return indexname;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getNowpx() {
            return nowpx;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getUpdown() {
            return updown;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public boolean isIsplate() {
            return isplate;
        }

        public void setNowpx(String nowpx) {
            this.nowpx = nowpx;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }
    }

    public static class Dingpan {

        private List<AiStockResponse.AiData> list;
        private int autorefresh;
        private int autorefreshsecond;

        public int getAutorefresh() {
            return autorefresh;
        }

        public int getAutorefreshsecond() {
            return autorefreshsecond;
        }

        public List<AiStockResponse.AiData> getList() {
            return list;
        }
    }

    public static class Hotterritory {

        private List<QuoteHomeData.Industry> industries;

        public List<QuoteHomeData.Industry> getIndustries() {
            return industries;
        }
    }

    public static class Hotniuguwangcustom {

        private String name;
        private List<QuoteHomeData.Industry> industries;

        public List<QuoteHomeData.Industry> getIndustries() {
            return industries;
        }

        public String getName() {
            return name;
        }
    }

    public static class Hotindustry {

        private List<QuoteHomeData.Industry> industries;

        public List<QuoteHomeData.Industry> getIndustries() {
            return industries;
        }
    }

    public static class Hottopic {

        private List<QuoteHomeData.Industry> industries;

        public List<QuoteHomeData.Industry> getIndustries() {
            return industries;
        }
    }

    public static class Riselimitstock {

        private String selectedtime;

        public String getSelectedtime() {
            return selectedtime;
        }
    }
}
