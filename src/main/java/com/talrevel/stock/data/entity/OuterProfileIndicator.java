package com.talrevel.stock.data.entity;

import java.util.List;

public class OuterProfileIndicator {

    public OuterProfileIndicator.KeyIndicatorBean keyindicator;

    public static class KeyIndicatorBean {

        public OuterProfileIndicator.KeyIndicatorBean.NetMargin netMargin;
        public OuterProfileIndicator.KeyIndicatorBean.PerShareDiviend perShareDiviend;
        public OuterProfileIndicator.KeyIndicatorBean.BusinessValue businessValue;
        public OuterProfileIndicator.KeyIndicatorBean.Netincaftxord netincaftxord;
        public OuterProfileIndicator.KeyIndicatorBean.Epsbasic epsbasic;
        public OuterProfileIndicator.KeyIndicatorBean.Sales sales;
        public String stockname;

        public static class KeyIndicatorListBean {


            public static class ListBean {

                public String date;
                public String value;
                public String tb;
            }
        }

        public static class NetMargin {

            public List<OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean> list;
            public String title;
            public String currency;
        }

        public static class PerShareDiviend {

            public List<OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean> list;
            public String title;
            public String currency;
        }

        public static class BusinessValue {

            public List<OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean> list;
            public String title;
            public String currency;
        }

        public static class Netincaftxord {

            public List<OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean> list;
            public String title;
            public String currency;
        }

        public static class Epsbasic {

            public List<OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean> list;
            public String title;
            public String currency;
        }

        public static class Sales {

            public List<OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean> list;
            public String title;
            public String currency;
        }
    }
}
