/*
 * Holds the data for the newer quant-service home page: customer service and help links, buy and
 * sell stock lists, an update time, and description and declaration text. Three parts, the user
 * view, the dialog and the purchase info, all reuse StraddleTrendDetailResponse.StraddleTrendItem
 * rather than types of their own. A field change in that type therefore alters all three here.
 * There is no logic; each accessor reads or writes one field.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 量化服务首页
 */
public class QuantServiceHomeNewResponse extends FundBaseResponse {
    private String customerserviceid;
    private String customerservicename;
    private String tel;
    private String shareurl;
    private String helpurl;
    /**
     * selllist and buylist share QuantStockMixItem and are null when absent, since neither is
     * initialised.
     */
    private List<QuantStockMixItem> selllist;
    private List<QuantStockMixItem> buylist;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String updatedatetime;
    /**
     * Shares its type with dialog and purchaseinfo; which of its fields are filled is not checked
     * here.
     */
    private StraddleTrendDetailResponse.StraddleTrendItem userviewmodel;
    private StraddleTrendDetailResponse.StraddleTrendItem dialog;
    private StraddleTrendDetailResponse.StraddleTrendItem purchaseinfo;
    /**
     * description and declaration are plain display strings with no length or content checks.
     */
    private String description;
    private String declaration;

    public List<QuantStockMixItem> getBuylist() {
        return buylist;
    }

    public String getCustomerserviceid() {
        return customerserviceid;
    }

    public String getCustomerservicename() {
        return customerservicename;
    }

    public String getDeclaration() {
        return declaration;
    }

    public String getDescription() {
        return description;
    }

    public StraddleTrendDetailResponse.StraddleTrendItem getDialog() {
        return dialog;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public StraddleTrendDetailResponse.StraddleTrendItem getPurchaseinfo() {
        return purchaseinfo;
    }

    public List<QuantStockMixItem> getSelllist() {
        return selllist;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getTel() {
        return tel;
    }

    public String getUpdatedatetime() {
        return updatedatetime;
    }

    public StraddleTrendDetailResponse.StraddleTrendItem getUserviewmodel() {
        return userviewmodel;
    }

    public void setBuylist(List<QuantStockMixItem> buylist) {
        this.buylist = buylist;
    }

    public void setCustomerserviceid(String customerserviceid) {
        this.customerserviceid = customerserviceid;
    }

    public void setCustomerservicename(String customerservicename) {
        this.customerservicename = customerservicename;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDialog(StraddleTrendDetailResponse.StraddleTrendItem dialog) {
        this.dialog = dialog;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public void setPurchaseinfo(StraddleTrendDetailResponse.StraddleTrendItem purchaseinfo) {
        this.purchaseinfo = purchaseinfo;
    }

    public void setSelllist(List<QuantStockMixItem> selllist) {
        this.selllist = selllist;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUpdatedatetime(String updatedatetime) {
        this.updatedatetime = updatedatetime;
    }

    public void setUserviewmodel(StraddleTrendDetailResponse.StraddleTrendItem userviewmodel) {
        this.userviewmodel = userviewmodel;
    }
}
