/*
 * Holds a parsed stock search response: a status code, message and result value wrapping one
 * SearchInfoBean, which carries paging counters, the searched stock's code and name, and a list of
 * sell areas. Each sell area groups a date and buy total with its own list of ranked entries, and
 * those innermost entries implement MultiItemEntity so they can sit directly in a multi-type
 * adapter list.
 */
package com.talrevel.stock.data.entity.kotlinData;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SearchStockResult {

    public int code;
    public String message;
    public int result;
    public SearchInfoBean searchInfo;

    public static class SearchInfoBean {

        public int page;
        public int pageCount;
        public String stockCode;
        public String stockName;
        public List<SellAreaListBean> sellAreaList;

        public static class SellAreaListBean {

            public String adddate;
            public String buyAmountSum;
            public List<SellAreaSortListBean> sellAreaSortList;

            public static class SellAreaSortListBean implements MultiItemEntity{

                public String adddate;
                public String buyAmount;
                public int id;
                public String name;
                public String sellAmount;
                public int successCount;
                public String successRate;
                public int totalCount;
                public int type;
                public List<String> tagName;

                @Override
                public int getItemType() {
                    // Fixed at 2 for every entry, independent of the entry's own type field, so a
                    // multi-type adapter always binds these rows with the layout registered under
                    // view type 2.
                    return 2;
                }
            }
        }
    }
}
