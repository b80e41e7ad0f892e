package com.talrevel.stock;

/**
 * Stock ranking list opened by plate, topic and quote screens. It shows the same ranking page as
 * StockRankingNewActivity and reads the same "initRequest" values.
 */
public class StockRankingActivity extends StockRankingNewActivity {
}
