/*
 * Response shape for a paged stock list: StocksBean carries the page size, order, index, totals
 * and one page of ListBean rows. All members are public fields with no logic.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class UpDownTraceDetailData {

    public int code;
    public Object message;
    public StocksBean data;

    public static class StocksBean {

        public int size;
        public int order;
        public int index;
        public String updatetime;
        public int totaldata;
        public int totalpages;
        /**
         * Only one page of rows; totaldata and totalpages describe the full set.
         */
        public List<ListBean> list;

        public static class ListBean {

            public int id;
            public String updatetime;
            public String innercode;
            public String stockname;
            public String market;
            public double precloseprice;
            public String price;
            /**
             * rate is numeric while ratedisplay holds its text form.
             */
            public double rate;
            public String addtime;
            public String ratedisplay;
            public String stockcode;
        }
    }
}
