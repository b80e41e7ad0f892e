package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

public class FundTransformResponse extends FundBaseResponse {

    private List<FundTransformResponse.FundTransformTargetData> fundTransformTargetList;

    public List<FundTransformResponse.FundTransformTargetData> getFundTransformTargetList() {
        return fundTransformTargetList;
    }

    public static class FundTransformTargetData implements Serializable {

        private String fundName;
        private String fundCode;
        private String convertFee;

        public String getConvertFee() {
            return convertFee;
        }

        public String getFundCode() {
            return fundCode;
        }

        public String getFundName() {
            return fundName;
        }
    }
}
