package com.talrevel.stock.data.entity;

import java.util.List;

public class QuoteStrategyData {

    public List<QuoteStrategyData.QuoteStrategyItem> QuoteStrategyList;

    public static class QuoteStrategyItem {

        public String txt;
        public String tag;
    }
}
