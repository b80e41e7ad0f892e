/*
 * Extends FundBaseResponse with a boundUser int and a MessageInfo block of fifteen String fields.
 * Both types declared here are plain holders with getters and setters and no logic. Nothing is
 * validated or defaulted, so an unset boundUser reads 0 and an unset messageInfo or String field
 * reads null. The setters keep the references they are given, and the getters hand back those same
 * references.
 */
package com.talrevel.stock.data.entity;

public class LoginNewResponse extends FundBaseResponse{

    /**
     * Plain int with no named values here; 0 is also what an unset field reads, so a 0 cannot tell
     * an absent value from an explicit 0.
     */
    private int boundUser;
    /**
     * Null until setMessageInfo is called; the getter returns the stored object itself, so changes
     * made through it show in this response.
     */
    private MessageInfo messageInfo;

    public int getBoundUser() {
        return boundUser;
    }

    public void setBoundUser(int boundUser) {
        this.boundUser = boundUser;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    /**
     * Not static, so every instance holds a reference to an enclosing LoginNewResponse, and code
     * outside this class must create one as outer.new MessageInfo(); the nested beans in
     * MatchRankData, by contrast, are static.
     */
    public class MessageInfo {
        private String hydisclaimer;
        private String quotedisclaimer;
        private String ngwCopyRight;
        private String ngwWebsite;
        private String ngwWechat;
        private String ngwHotline;
        private String ngwShareDesc;
        private String ngwShareUrl;
        private String ngwShareTitle;
        private String ngwPrivateUrl;
        private String ngwCompany;
        private String regRelief;
        private String uxUrl;
        private String customMobile;
        private String company;

        /**
         * The accessors below store and return values with no checks, so any of the fifteen fields
         * may be null when read.
         */
        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCustomMobile() {
            return customMobile;
        }

        public void setCustomMobile(String customMobile) {
            this.customMobile = customMobile;
        }

        public String getNgwCopyRight() {
            return ngwCopyRight;
        }

        public void setNgwCopyRight(String ngwCopyRight) {
            this.ngwCopyRight = ngwCopyRight;
        }

        public String getNgwWebsite() {
            return ngwWebsite;
        }

        public void setNgwWebsite(String ngwWebsite) {
            this.ngwWebsite = ngwWebsite;
        }

        public String getNgwWechat() {
            return ngwWechat;
        }

        public void setNgwWechat(String ngwWechat) {
            this.ngwWechat = ngwWechat;
        }

        public String getNgwHotline() {
            return ngwHotline;
        }

        public void setNgwHotline(String ngwHotline) {
            this.ngwHotline = ngwHotline;
        }

        public String getNgwShareDesc() {
            return ngwShareDesc;
        }

        public void setNgwShareDesc(String ngwShareDesc) {
            this.ngwShareDesc = ngwShareDesc;
        }

        public String getNgwShareUrl() {
            return ngwShareUrl;
        }

        public void setNgwShareUrl(String ngwShareUrl) {
            this.ngwShareUrl = ngwShareUrl;
        }

        public String getNgwShareTitle() {
            return ngwShareTitle;
        }

        public void setNgwShareTitle(String ngwShareTitle) {
            this.ngwShareTitle = ngwShareTitle;
        }

        public String getNgwPrivateUrl() {
            return ngwPrivateUrl;
        }

        public void setNgwPrivateUrl(String ngwPrivateUrl) {
            this.ngwPrivateUrl = ngwPrivateUrl;
        }

        public String getNgwCompany() {
            return ngwCompany;
        }

        public void setNgwCompany(String ngwCompany) {
            this.ngwCompany = ngwCompany;
        }

        public String getRegRelief() {
            return regRelief;
        }

        public void setRegRelief(String regRelief) {
            this.regRelief = regRelief;
        }

        public String getUxUrl() {
            return uxUrl;
        }

        public void setUxUrl(String uxUrl) {
            this.uxUrl = uxUrl;
        }

        public String getHydisclaimer() {
            return hydisclaimer;
        }

        public void setHydisclaimer(String hydisclaimer) {
            this.hydisclaimer = hydisclaimer;
        }

        public String getQuotedisclaimer() {
            return quotedisclaimer;
        }

        public void setQuotedisclaimer(String quotedisclaimer) {
            this.quotedisclaimer = quotedisclaimer;
        }
    }
}
