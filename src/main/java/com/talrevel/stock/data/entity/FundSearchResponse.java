/*
 * Gson-mapped reply to a fund search: the JSON "data" array becomes a list of FundSearchData
 * records, alongside whatever FundBaseResponse maps. Each record is a plain bean with string
 * fields only.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FundSearchResponse extends FundBaseResponse{

    /**
     * The annotation binds the JSON key "data" to this field; renaming the field has no effect on
     * parsing, but changing the key string does.
     */
    @SerializedName("data")
    private List<FundSearchData> searchDataList;

    public List<FundSearchData> getSearchDataList() {
        return searchDataList;
    }

    public void setSearchDataList(List<FundSearchData> searchDataList) {
        this.searchDataList = searchDataList;
    }

    /**
     * As a non-static inner class, each record keeps an implicit reference to an enclosing
     * FundSearchResponse, so creating one in code requires an outer instance.
     */
    public class FundSearchData implements Serializable{
        /**
         * All codes are kept as text exactly as received, so values such as leading zeros are not
         * lost to numeric parsing.
         */
        private String exchangeCode;
        private String fundAbbr;
        private String fundCode;
        private String fundTypeCode;
        private String innerCode;
        private String pinYin;
        private String secuCategoryCodeII;

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public String getFundAbbr() {
            return fundAbbr;
        }

        public void setFundAbbr(String fundAbbr) {
            this.fundAbbr = fundAbbr;
        }

        public String getFundCode() {
            return fundCode;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public String getFundTypeCode() {
            return fundTypeCode;
        }

        public void setFundTypeCode(String fundTypeCode) {
            this.fundTypeCode = fundTypeCode;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getPinYin() {
            return pinYin;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }

        public String getSecuCategoryCodeII() {
            return secuCategoryCodeII;
        }

        public void setSecuCategoryCodeII(String secuCategoryCodeII) {
            this.secuCategoryCodeII = secuCategoryCodeII;
        }
    }
}
