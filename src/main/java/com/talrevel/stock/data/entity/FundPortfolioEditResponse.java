/*
 * Holds the fields of an edit result on top of FundBaseResponse. The fields carry capitalized
 * names and no @SerializedName, so a name-based binder needs keys spelled exactly "AccountID",
 * "Advice", "FID", "Title" and "UserID".
 */
package com.talrevel.stock.data.entity;

public class FundPortfolioEditResponse extends FundBaseResponse{
    private String AccountID;

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    private String Advice;

    public void setAdvice(String advice) {
        Advice = advice;
    }

    private String FID;

    /**
     * The parameter shares the field's name, so this. is required. The other setters take
     * lowercase parameters that differ from their fields, so they assign directly.
     */
    public void setFID(String FID) {
        this.FID = FID;
    }

    private String Title;

    public void setTitle(String title) {
        Title = title;
    }

    private String UserID;

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public String getAdvice() {
        return Advice;
    }

    public String getFID() {
        return FID;
    }

    public String getTitle() {
        return Title;
    }

    public String getUserID() {
        return UserID;
    }
}
