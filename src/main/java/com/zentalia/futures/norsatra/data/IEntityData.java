package com.zentalia.futures.norsatra.data;

/**
 * Chart data set. capability() is the element capacity that parseKLImage compares against the
 * timeData length. elementAt throws outside 0 to size() - 1.
 */
public interface IEntityData {

    /**
     * 规定的元素容量
     */
    int capability();

    /**
     * 清除元素
     */
    void clear();

    /**
     * 交易日白盘
     */
    String daynight();

    /**
     * 根据索引获取对象
     *
     * @param i 索引, 如果不在索引的范围内抛出异常
     */
    IElementData elementAt(int i);

    /**
     * 图标保留小数位数
     */
    int getPoint();

    /**
     * 获取scount
     */
    String getScount();

    /**
     * 时间段的索引
     */
    int[] getTimesIndex();

    /**
     * 时间点
     */
    String[] getTimesText();

    /**
     * 股票当前状态
     */
    String tradeState();

    /**
     * 股票当前状态
     */
    String openState();

    /**
     * 合约状态
     */
    String tradeStateText();

    /**
     * 股票代码
     */
    String stockCode();

    /**
     * 股票所属地
     */
    String stockMarkt();

    /**
     * 股票名称
     */
    String stockName();

    /**
     * 内部编码
     */
    String innerCode();

    /**
     * 标记
     */
    String markUp();

    /**
     * 当前最新价格
     */
    String newPrice();

    /**
     * 昨日最新价格
     */
    String lastClosePriceStr();

    long lastClosePrice();

    /**
     * 开盘
     */
    String openPrice();

    /**
     * 涨跌
     */
    String rise();

    /**
     * 最高价格
     */
    String highPrice();

    /**
     * 最低价格
     */
    String lowPrice();

    /**
     * 图类型, eg: 分时, 1分钟, 日k, ...
     */
    int imageType();

    /**
     * 最大值
     */
    long maxPrice();

    /**
     * 最小值
     */
    long minPrice();

    /**
     * 交易量最大值
     */
    long maxVol();

    /**
     * 元素个数
     */
    int size();

}
