/*
 * Defines a read-only accessor contract over one quote record. size and elementAt expose an
 * indexed sequence of IElementData, and oneDaySize and isOneDayFirst relate positions in it to a
 * single day. elementAt and isOneDayFirst are the only members that take arguments; the rest are
 * no-argument getters. Most getters return String, so numbers, flags and dates arrive as text the
 * caller must parse. Four members (lastClosePrice, maxPrice, minPrice, maxVol) return long, and
 * several return int or boolean. clear is the one void method, and all values, bounds and null
 * handling come from the implementing class.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public interface IEntityData {
    /**
     * 逐笔总的长度
     * @return
     */
    int size();
    /**
     * 预试开始时间
     */
    String anpanStartTime();
    /**
     * 盘口预试类型 0交易 1预试
     * @return
     */
    String openState();
    /**
     * 盘口预试文本提示 目前支持沪深港通
     * @return
     */
    String openStateText();

    /**
     * Returns a String, not a boolean, like isIPO and isKlineShow further down, so compare its
     * text rather than testing it as a flag.
     */
    String isAnPan();

    /**
     * 预试时间
     */
    String anpanEndTime();

    /**
     * Indexed read over the sequence whose length size() reports; which positions are valid, and
     * what an out-of-range one yields, depend on the implementation.
     */
    IElementData elementAt(int position);
    /**
     * 获取stock code
     * @return
     */
    String stockCode();

    String markUp();
    /**
     * 时间
     * @return
     */
    String dateTime();
    /**
     * 前收盘
     * @return
     */
    long lastClosePrice();


    /**
     * Gives the String form next to the long from lastClosePrice, so a caller can take text or a
     * number without converting.
     */
    String lastClosePriceStr();


    /**
     * 点位数据更新
     * @return
     */
    int getPoint();

    /**
     * 获取涨幅
     * @return
     */
    String rise();

    /**
     * 列表类型
     * @return
     */
    int tag();

    String pmarket();

    /**
     * 获取最大值
     * @return
     */

    long maxPrice();

    /**
     * 获取最小值
     * @return
     */

    long minPrice();
    /**
     * 获取主流通值
     * @return
     */
    long maxVol();
    /**
     * 获取换手率，百分比的字符串
     * @return
     */
    String turnoverrate();

    String noticeContent();

    String noticeJumpAddr();

    String noticeJumpType();

    String dataSource();

    int getSecucategorycode();


    /**
     *获取卖出或买入
     * @return
     */
    String signType();
    /**
     * 成交额格式化
     * @return
     */
    String litotalvaluetrade();

    /**
     * 年涨幅
     * @return
     */
    String yearUpDownRate();
    /**
     * 尝试获取一天期数据
     */
    int oneDaySize();

    String limitdown();

    String lowlimit();

    String upLimit();

    /**
     * 是否为一天数据中的第一条
     * @param position
     * @return
     */
    boolean isOneDayFirst(int position, int prePosition);
    /**
     * 月涨幅
     * @return
     */
    String monthUpDownRate();
    /**
     * 周涨幅
     * @return
     */
    String weekUpDownRate();
    /**
     * 当前验证是否被停牌（1表示被停牌 0表示没有被停牌）
     * @return
     */
    String suspend();

    String exvisible();

    String volumeRate();


    String pernetValue();
    /**
     * 获取name
     * @return
     */
    String stockName();

    /**
     * 获取名称
     * @return
     */
    String secuAbbrEx();

    /**
     * 获取价格
     * @return
     */
    String newPrice();

    String openPrice();

    String highPrice();

    String lowPrice();

    int imageType();

    /**
     * 获取幅度
     * @return
     */
    String amplitude();

    String upmax();

    String downmax();

    /**
     * 获取成交率
     * @return
     */
    String turnover();
    /**
     * 获取换手率
     * @return
     */
    String turnoverRatio();
    /**
     * 总股本
     * @return
     */
    String totalstockvalue();
    /**
     * 总股
     * @return
     */
    String totalstocknum();

    String pettm();
    /**
     * lyr
     * @return
     */
    String pelyr();
    /**
     * fy
     * @return
     */
    String pefy();

    String pb();

    /**
     * 沪港通
     * @return
     */
    String hugangtong();
    /**
     * 深港通
     * @return
     */
    String shengangtong();

    /**
     * 总count
     * @return
     */
    String totalcount();



    String flowsharevalue();

    String flowsharenum();
    /**
     * 均价
     * @return
     */
    String avgvalue();

    String innerVol();

    String outerVol();

    int chartType();

    /**
     * 市场码
     * @return
     */
    String stockMarkt();

    String innerCode();
    /**
     * 次新股 IPO入市时间
     * @return
     */
    String IPOdate();
    /**
     * 次新股 IPO开始市时间
     * @return
     */
    String IPOStartDate();
    /**
     * 网上申购结束时间
     * @return
     */
    String IPOEndTime();

    String IPOEndDate();

    String IPOAnpanDate();
    /**
     * 预试结束时间
     * @return
     */
    String IPOAnpanTime();
    /**
     * 价格权重
     * @return
     */
    String priceWeight();

    String IPOPublishDate();

    /**
     * Returns an int, not a boolean, so test it against a number rather than as a flag.
     */
    int isshortsell();
    /**
     * 是否融资融券（1-表示有 0-表示没有）
     * @return
     */
    int isfinancial();

    /**
     * These three return boolean, while isRegistration after them returns int, so the is-prefix
     * alone does not show the return type.
     */
    boolean isKLTimeType();

    boolean isEnableRegistration();

    boolean isAfterHoursType();

    int isRegistration();

    String timeStatus();

    String qratio();

    String wratio();

    String wb();

    String eps();
    /**
     * 每股收益
     * @return
     */
    String epsttm();

    String perunitincome();

    String bearish();

    String bullish();

    String peh5();

    int isShowDetail();

    String delistingtext();

    String transactiontype();

    /**
     * 得到数据源类型
     * @return
     */
    String stocktype();

    /**
     * Nested lists of strings: an outer list of rows, each row a list of cells, so callers index
     * it by row and then by column.
     */
    List<List<String>> wanlist();

    String level2warning();

    boolean isIsshowdkcolor();
    /**
     * 获取流通股
     * @return
     */
    String circulation();

    String pe();

    String ps();

    String peratio();
    /**
     * 资产负债率
     * @return
     */
    String debt();
    /**
     * 每股净资产
     * @return
     */
    String naps();
    /**
     * 净资产收益率
     * @return
     */
    String roe();
    /**
     * 板块
     * @return
     */
    String boardName();

    String restdaycount();

    String rasinglimit();

    String suspendclue();

    String platename();

    String ahStockCode();

    String ahInnerCode();

    String ahMarket();

    String ahStockName();

    String platecode();

    String ahNewPrice();

    String ahUpDownRate();

    String ahPremium();

    String catips();

    String callbackdate();

    String pinnercode();

    /**
     * The public modifier here and below is implicit on interface methods, so these members have
     * the same visibility as those declared without it.
     */
    public String getHqVisable();

    public String getExchangeMarket();

    /**
     * The underlying-stock inner code and market return int, while its code, name, last price and
     * up-down rate return String.
     */
    public int getUnderlyingstockinnercode();
    public String getUnderlyingstockcode();
    public int getUnderlyingstockmarket();
    public String getUnderlyingstockname();
    public String getUnderlyingstocklastpx();
    public String getUnderlyingstockupdownrate();
    /**
     * platetype returns int, while plateid and plateupdownrate return String.
     */
    public int platetype();
    public String plateid();
    public String plateupdownrate();

    public String indexinnercode();
    public String indexmarket();
    public String indexcode();
    public String indexname();
    public String indexupdownrate();

    public String getConvertpremiumrate1();
    public String getConvertpremiumrate2();
    public String getConvertvalue();

    public String ahTime();

    public String ahType();

    public String ahUpDown();

    public String reminderid();

    public String myQuoteurl();

    boolean showMyQuote();

    /**
     * Returns an int, as do weightedVotingRights, hasuserdefwarning and noProfit further down.
     */
    int capability();

    String callAuction();

    String callAuctionRV();

    String historyMaxPrice();

    String stockTotalValue();

    String closeSettlement();

    String openInterestVol();

    String totalVol();

    String totalTurnover();

    String discount();

    String discountText();

    String myQuoteLevel();

    int weightedVotingRights();

    String netoperatecashflow();

    String netinvestcashflow();

    String netfinancecashflow();

    String vol();

    String unchange();

    String isIPO();

    int hasuserdefwarning();

    String delayText();

    /**
     * The switch group mixes types: switchtype, switchinncode, switchmarket and switchhastempcode
     * return int, and the rest return String.
     */
    int switchtype();

    String switchsymbol();

    String switchtitle();

    int switchinncode();

    int switchmarket();

    String switchstockname();

    int switchhastempcode();


    String switchshowtitle();

    String switchnowv();

    String switchupdown();

    String switchupdownrate();

    String switchsuspend();

    boolean isDlp();

    String tagDisplay();

    String lvtwoadvertising();

    String lvtwoadvertisingjumpurl();

    /**
     * isEtf, isVIE and isRegistration return int, unlike the boolean is-members, so read them as
     * numbers.
     */
    int isEtf();

    /**
     * MarketImageBean compares all five of its fields in equals and hashCode, so icons in this
     * list can be matched or de-duplicated by content.
     */
    List<MarketImageBean> getStockImageIcon();

    String maxRate();

    String minRate();
    int noProfit();

    String unlogshowtxt();

    /**
     * The only void member, so it reports nothing back; its effect is defined by the
     * implementation.
     */
    void clear();

    String isKlineShow();

    int isVIE();

    int listingstatecode();

    String zuoshishangnum();

    String advertiseSkipValue();

    String advertiseTip();

    String advertiseIcon();

    String advertiseSkipType();

    String advertiseTitle();

    String publicfloatshareqty();

    String totalfloatshareval();
}
