package com.talrevel.stock.data.entity;

import java.util.Collection;

public class FinancingData {

    private String canShort;
    private int error_no;
    private String btnbuy;
    private String btnsell;
    private int fundAccount;
    private String head1;
    private String head2;
    private String canMargin;
    private String pageTitle;
    private String title1;
    private String value1;
    private String title2;
    private String value2;
    private String title3;
    private String value3;
    private String title4;
    private String value4;
    private String button1;
    private String button2;
    private Collection stocklist;

    public boolean supportMargin() {
        return "1".equals(canMargin);
    }

    public boolean supportSort() {
        return "1".equals(canShort);
    }

    public String getBtnbuy() {
        return btnbuy;
    }

    public String getBtnsell() {
        return btnsell;
    }

    public String getButton1() {
        return button1;
    }

    public String getButton2() {
        return button2;
    }

    public String getCanMargin() {
        return canMargin;
    }

    public int getError_no() {
        return error_no;
    }

    public int getFundAccount() {
        return fundAccount;
    }

    public String getHead1() {
        return head1;
    }

    public String getHead2() {
        return head2;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public Collection getStocklist() {
        return stocklist;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue4() {
        return value4;
    }

    public static class StocklistBean {

        private String stockname;
        private String stockcode;
        private String nowv;
        private String updownrate;
        private String market;
        private String innercode;
        private int isDelay;

        public String getInnercode() {
            return innercode;
        }

        public int getIsDelay() {
            return isDelay;
        }

        public String getMarket() {
            return market;
        }

        public String getNowv() {
            return nowv;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }

        public String getUpdownrate() {
            return updownrate;
        }
    }
}
