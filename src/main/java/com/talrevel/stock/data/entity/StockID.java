package com.talrevel.stock.data.entity;

/**
 * 用于存储常用数据服务器索引值
 * 股票数据对应的下标
 */

public class StockID {

    /**
     * 内部码
     */
    public static final int  STOCK_INNERCODE= 1;

    /**
     * 证券市场
     */
    public static final int  STOCK_MARK= 2;

    /**
     * 股票代码
     */
    public static final int  STOCK_CODE= 3;

    /**
     * 股票名称
     */
    public static final int STOCK_NAME = 4;

    /**
     * 最新价
     */
    public static final int NEWPRICE = 5;
    /**
     * 涨跌
     */
    public static final int RISE = 6;

    /**
     * 涨跌幅
     */
    public static final int MARKUP = 7;
    /**
     * 换手率
     */
    public static final int TURNOVER_RATIO = 8;

    /**
     * 成交量
     */
    public static final int VOLUME = 9;
    /**
     * 总成交量
     */
    public static final int TOTAL_VOLUME = 25;
    /**
     * 总成交额
     */
    public static final int TOTAL_TURNOVER = 32;


    /**
     * 量比
     */
    public static final int VOLUME_RATE = 17;
    /**
     * 成交额
     */
    public static final int TURNOVER = 16;

    /**
     * 振幅
     */
    public static final int AMPLITUDE = 19;

    /**
     * 涨速
     */
    public static final int RISE_SPEED = 18;

    /**
     * 开盘价
     */
    public static final int OPENPRICE = 20;

    //均价
    public static final  int  MIXPRICE= 21;
    /**
     * 最低价
     */
    public static final int MINPRICE = 22;
    /**
     * 最新价
     */
    public static final int  LASTPRICE= 23;

    /**
    * 时间戳
    */
    public static final int TIMESTAMP = 24;


    //市盈率
    public static final  int  PE_RATIO= 33;
    //流通市值
    public static final  int  CIRCULATION= 34;

    //总市值
    public  static final  int  UNCHANGE= 35;

    //内盘
    public static final  int  BULLISH= 36;

    //外盘
    public static final  int  BEARISH= 37;

    /**
     * 持仓量
     */
    public static final  int OPENINTERESTVOL = 38;
    /**
     * 较昨日增仓
     */
    public static final int  INCREASEVOL = 39;

    /**
     * 结算价
     */
    public static final  int  CLOSESETTLEMENT= 40;


    /**
     * 买入价
     */
    public static final int  BUYPRICE= 41;

    /**
     * 卖出价
     */
    public static final  int  SELLPRICE= 48;
    /**
     * 买入量
     */
    public static final  int  BUYVOL= 49;
    /**
     * 卖出量
     */
    public static final  int  SELLVOL= 50;

    /**
     * 成交总量
     */
    public static final  int  INDEX= 51;

    /**
     * 每10股派息
     */
    public static final  int  DIVIDENDS= 52;
    /**
     * 每10股派息税后
     */
    public static final int  AFTER_TAX_DIVIDENDS= 53;
    /**
     * 每10股送股
     */
    public static final int  SENT_SHARES= 54;
    /**
     * 每10股转增
     */
    public static final int  INTO_SHARES= 55;
    /**
     * 每10股配股 转股
     */
    public static final int  RATIONED_SHARES= 56;
    /**
     * 每10股配股价
     */
    public static final int  RATIONED_SHARES_PRICE= 57;
    /**
     * 除权除息日
     */
    public static final int  EX_DATE= 64;
    /**
     * 停牌类型  价格权重
     */
    public static final int  PRICEWEIGHT= 65;
}
