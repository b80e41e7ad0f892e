/*
 * A broker configuration record that serves two mappings at once. Table2 and Column2 map it to a
 * TradeBroker table row, and Gson fills it from JSON, with SerializedName giving the JSON key
 * wherever it differs from the column name. brokerId is the table key and is not generated, so it
 * must come from the data itself. currentBaseUrl picks between the test and production base URLs
 * according to TradeUtil.isDevMode(), and the remaining members are plain field accessors.
 */
package com.talrevel.trade.co.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.trade.db.annotation.Column2;
import com.talrevel.trade.db.annotation.Table2;
import com.talrevel.trade.util.TradeUtil;

/**
 * The Column2 names are the table columns; for example, brokerName is stored in the column name.
 * Fields without SerializedName, such as brokerId, brokerName and productBaseUrl, are read from
 * JSON keys equal to the field name.
 */
@Table2(name = "TradeBroker")
public class TradeBrokerInfo {

    // 券商Id
    @Column2(name = "id", isId = true, autoGen = false)
    public int brokerId;

    // 券商名称
    @Column2(name = "name")
    public String brokerName;

    // 正式环境url
    @Column2(name = "productBaseUrl")
    public String productBaseUrl;

    // 测试环境url
    @Column2(name = "devBaseUrl")
    @SerializedName("testBaseUrl")
    public String devBaseUrl;

    // 风险测评
    @Column2(name = "ristTestUrl")
    @SerializedName("riskTestH5Url")
    public String ristTestUrl;

    // 创业板H5
    @Column2(name = "gemUrl")
    @SerializedName("openedSecondBoardH5Url")
    public String gemUrl;

    // 科创板H5
    @Column2(name = "starUrl")
    @SerializedName("openedSTARMarketUrl")
    public String starUrl;

    // 开户H5
    @Column2(name = "khUrl")
    @SerializedName("openAccountH5Url")
    public String khUrl;

    // 预约H5
    @Column2(name = "bookUrl")
    @SerializedName("twoMeltAppointmentH5Url")
    public String bookUrl;

    // 券商logo
    @Column2(name = "logoUrl")
    @SerializedName("smallLogoUrl")
    public String logoUrl;

    // 券商大LogoUrl
    @Column2(name = "logoBigUrl")
    @SerializedName("bigLogoUrl")
    public String logoBigUrl;

    /**
     * The four trading flags have no SerializedName, so the JSON keys isNormal, isNormalT0,
     * isTwoMelt and isTwoMeltT0 are used, and a missing key leaves the flag false.
     */
    @Column2(name = "isNormal")
    public boolean isNormal;

    @Column2(name = "isNormalT0")
    public boolean isNormalT0;

    @Column2(name = "isTwoMelt")
    public boolean isTwoMelt;

    @Column2(name = "isTwoMeltT0")
    public boolean isTwoMeltT0;

    /**
     * Stored under the column dedirectType and read from the JSON key of the same name; it is 0
     * when absent.
     */
    @Column2(name = "dedirectType")
    public int dedirectType;

    /**
     * 是否需要适当性检测
     */
    @Column2(name = "needAdequacy")
    public boolean needAdequacy;

    /**
     * Gson uses this no-argument constructor, so every field starts at null, false or 0 before
     * JSON values are applied.
     */
    public TradeBrokerInfo() {
    }

    /**
     * Arguments follow the field declaration order. Ten Strings and then four booleans sit in a
     * row, so swapping two neighbours still compiles and stores values in the wrong fields.
     */
    public TradeBrokerInfo(int brokerId, String brokerName, String productBaseUrl, String devBaseUrl, String ristTestUrl, String gemUrl, String starUrl, String khUrl, String bookUrl, String logoUrl, String logoBigUrl, boolean isNormal, boolean isNormalT0, boolean isTwoMelt, boolean isTwoMeltT0, int dedirectType, boolean needAdequacy) {
        this.brokerId = brokerId;
        this.brokerName = brokerName;
        this.productBaseUrl = productBaseUrl;
        this.devBaseUrl = devBaseUrl;
        this.ristTestUrl = ristTestUrl;
        this.gemUrl = gemUrl;
        this.starUrl = starUrl;
        this.khUrl = khUrl;
        this.bookUrl = bookUrl;
        this.logoUrl = logoUrl;
        this.logoBigUrl = logoBigUrl;
        this.isNormal = isNormal;
        this.isNormalT0 = isNormalT0;
        this.isTwoMelt = isTwoMelt;
        this.isTwoMeltT0 = isTwoMeltT0;
        this.dedirectType = dedirectType;
        this.needAdequacy = needAdequacy;
    }

    /**
     * Chooses by mode only, with no fallback. In dev mode a null devBaseUrl yields null even when
     * productBaseUrl is set, and in production the reverse holds. For example, with devBaseUrl
     * null, productBaseUrl set and isDevMode() true, the result is null.
     */
    public String currentBaseUrl() {
        if (TradeUtil.isDevMode()) {
            return devBaseUrl;
        }
        return productBaseUrl;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public int getBrokerId() {
        return brokerId;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public int getDedirectType() {
        return dedirectType;
    }

    public String getDevBaseUrl() {
        return devBaseUrl;
    }

    public String getGemUrl() {
        return gemUrl;
    }

    public String getKhUrl() {
        return khUrl;
    }

    public String getLogoBigUrl() {
        return logoBigUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getProductBaseUrl() {
        return productBaseUrl;
    }

    public String getRistTestUrl() {
        return ristTestUrl;
    }

    public String getStarUrl() {
        return starUrl;
    }

    /**
     * Boolean getters here use the is prefix. For flags whose field already starts with is, the
     * getter keeps the field name and the setter drops the prefix.
     */
    public boolean isNeedAdequacy() {
        return needAdequacy;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public boolean isNormalT0() {
        return isNormalT0;
    }

    public boolean isTwoMelt() {
        return isTwoMelt;
    }

    public boolean isTwoMeltT0() {
        return isTwoMeltT0;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setDedirectType(int dedirectType) {
        this.dedirectType = dedirectType;
    }

    public void setDevBaseUrl(String devBaseUrl) {
        this.devBaseUrl = devBaseUrl;
    }

    public void setGemUrl(String gemUrl) {
        this.gemUrl = gemUrl;
    }

    public void setKhUrl(String khUrl) {
        this.khUrl = khUrl;
    }

    public void setLogoBigUrl(String logoBigUrl) {
        this.logoBigUrl = logoBigUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setNeedAdequacy(boolean needAdequacy) {
        this.needAdequacy = needAdequacy;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public void setNormalT0(boolean normalT0) {
        isNormalT0 = normalT0;
    }

    public void setProductBaseUrl(String productBaseUrl) {
        this.productBaseUrl = productBaseUrl;
    }

    public void setRistTestUrl(String ristTestUrl) {
        this.ristTestUrl = ristTestUrl;
    }

    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }

    public void setTwoMelt(boolean twoMelt) {
        isTwoMelt = twoMelt;
    }

    /**
     * Like the other flag setters, the name drops the is prefix while the field keeps it.
     */
    public void setTwoMeltT0(boolean twoMeltT0) {
        isTwoMeltT0 = twoMeltT0;
    }
}
