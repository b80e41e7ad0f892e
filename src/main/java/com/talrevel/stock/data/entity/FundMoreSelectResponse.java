package com.talrevel.stock.data.entity;

import java.util.List;

public class FundMoreSelectResponse extends FundBaseResponse {

    private FundMoreSelectResponse.FofsDataSel fofsDataSel;
    private FundMoreSelectResponse.CombinationData combinationData;

    public FundMoreSelectResponse.CombinationData getCombinationData() {
        return combinationData;
    }

    public FundMoreSelectResponse.FofsDataSel getFofsDataSel() {
        return fofsDataSel;
    }

    public static class FofsDataSel {

        private List<FundSelectItem> fofs;
        private String title;

        public List<FundSelectItem> getFofs() {
            return fofs;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class CombinationData {

        private List<FundSelectItem> comList;

        public List<FundSelectItem> getComList() {
            return comList;
        }
    }
}
