package com.talrevel.stock.data.entity;

public class FundTransformTypeResponse extends FundBaseResponse {

    private String tips;
    private String feeHint;
    private String amount;
    private String minCount;
    private String issuper;
    private String minConvertCount;
    private String estimateAmount;

    public String getAmount() {
        return amount;
    }

    public String getEstimateAmount() {
        return estimateAmount;
    }

    public String getFeeHint() {
        return feeHint;
    }

    public String getIssuper() {
        return issuper;
    }

    public String getMinConvertCount() {
        return minConvertCount;
    }

    public String getMinCount() {
        return minCount;
    }

    public String getTips() {
        return tips;
    }
}
