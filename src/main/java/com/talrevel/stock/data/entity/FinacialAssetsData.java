package com.talrevel.stock.data.entity;

public class FinacialAssetsData {

    private int isUserHave;
    private String financalCategory;
    private String timeLimit;
    private String status;
    private String productName;
    private String profit;
    private String productID;
    private String dayprofit;
    private String amount;
    private String productCategory;

    public String getAmount() {
        return amount;
    }

    public String getDayprofit() {
        return dayprofit;
    }

    public String getFinancalCategory() {
        return financalCategory;
    }

    public int getIsUserHave() {
        return isUserHave;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProfit() {
        return profit;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setFinancalCategory(String financalCategory) {
        this.financalCategory = financalCategory;
    }

    public void setIsUserHave(int isUserHave) {
        this.isUserHave = isUserHave;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }
}
