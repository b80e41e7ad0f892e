/*
 * Wraps a ranking page: share title and description, an h5url, a risk text and the PopuStockRank
 * list.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class PopuStockRankInfo {
    public PopuStockRankInfoData data;
    public static class PopuStockRankInfoData{
        public String sharedescription;
        public String h5url;
        public String sharetitle;
        public String risk;
        public List<PopuStockRank> stockranks;
    }
}
