/*
 * Decodes a binary trade-quote reply into a list of StockInfo records and exposes the current
 * record's prices, volumes, limits and board flags as display strings, colors and booleans.
 * readRecData reads a header of version, item size and count, then one record per item whose
 * optional blocks depend on the head's data type; it replaces mLstStockInfos and makes the first
 * record current. Nearly every getter dereferences mCurrStockInfo, so a record must have been
 * parsed or passed to setStockInfo first. Requests go the other way: setGoodsCode or setGoodsCodes
 * plus setMarketCode fill the fields that writeReqJsonData turns into a head/data JSON table.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.UserInfo;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeQuotePackage extends TradePackageImpl {
    /**
     * Shared by the static getAmountLeft; three decimals, so 123456789 becomes "1.235亿".
     */
    private static DecimalFormat mMoneyFormat = new DecimalFormat("0.000");

    /**
     * Header values from the last readRecData; m_nItemSize is the byte size of each record and
     * bounds how far a record is read or skipped.
     */
    short m_nVersion;
    short m_nItemSize;
    /**
     * Number of records after the header; a zero or negative count leaves the stock list empty.
     */
    short m_ItemCnt;

    /**
     * Market code sent with every goods code by writeReqJsonData; setStockInfo overwrites it from
     * the chosen record.
     */
    private String mMarketCode = "";
    private String mGoodsCode = "";
    /**
     * Codes to request; each becomes one row of the request's data array.
     */
    private List<String> mLstGoodsCode = new ArrayList<>();

    /**
     * Renders a ratio as a percentage, so 0.05 becomes "5.00%".
     */
    private DecimalFormat mZDFormat = new DecimalFormat("0.00%");
    /**
     * Used for buy/sell rates after dividing the raw value by 100000, so 12345 shows as "0.12345".
     */
    private DecimalFormat mRateFormat = new DecimalFormat("0.00000");

    /**
     * One decoded quote record; prices are scaled integers that the getters divide by
     * m_dPriceDigit, and the byte arrays hold fixed-width GB2312 text.
     */
    public static class StockInfo {
        /**
         * Values for m_nStkType; isDebt and getDivisorForVolume treat 3, 12 and 15 as debt, and
         * getMarketCode singles out 5 and 16.
         */
        public static final int GOODSTYPE_INDEX = 0;
        public static final int GOODSTYPE_STOCK = 1;
        public static final int GOODSTYPE_FUND = 2;
        public static final int GOODSTYPE_ZQ = 3;
        public static final int GOODSTYPE_OTHER_STOCK = 4;
        public static final int GOODSTYPE_OPTION = 5;
        public static final int GOODSTYPE_WH = 6;   // 外汇
        public static final int GOODSTYPE_MARGIN = 7;   //融资融券
        public static final int GOODSTYPE_MARGIN_INDEX = 8; //融资融券大盘指数
        public static final int GOODSTYPE_RGZ = 9;  //认购证
        public static final int GOODSTYPE_ETF = 10;
        public static final int GOODSTYPE_LOF = 11;
        public static final int GOODSTYPE_COV_BOND = 12;
        public static final int GOODSTYPE_TRUST = 13;// 券商产品（现在归为基金）
        public static final int GOODSTYPE_QZ = 14;// 权证
        public static final int GOODSTYPE_HG = 15;
        public static final int GOODSTYPE_STOCKB = 16;// 沪深B股
        public static final int GOODSTYPE_COMM = 17;//大宗商品
        public static final int GOODSTYPE_GRADEFUND = 31;//分级子基金
        public static final int GOODSTYPE_TSOFFER_SG = 32; //申购
        public static final int GOODSTYPE_TSOFFER_HG = 33; //缓购
        public static final int GOODSTYPE_CHURUKU = 18;//ETF出入库单
        public static final int GOODSTYPE_CHURUKU1 = 19;//ETF出入库单

        /**
         * Widths match the wire record: the 24 code bytes and 32 name bytes are read whole, and
         * their lengths also feed the position count in readRecData.
         */
        byte[] m_strCode = new byte[24];
        byte[] m_strName = new byte[32];
        public int	m_dwLastClose;
        public int	m_dwAdvStop;  // 涨停
        public int	m_dwDecStop;	// 跌停
        /**
         * Scale divisor for every price field: raw 12340 with 1000 means 12.34. The default is
         * replaced by the value read from each record.
         */
        public int	m_dPriceDigit = 1000;    //价格单位
        /**
         * Raw price tick; getPriceStep scales it by m_dPriceDigit the same way as prices.
         */
        int	m_dPriceDiv;    //价格单位

        /**
         * Lot size used as the volume divisor and quantity step; the default is replaced during
         * parsing.
         */
        int	m_nVolUnit = 100;    // 量单位
        /**
         * Number of zeros after the point in this record's mPriceFormat pattern.
         */
        public byte m_nDecLen;   //小数点位数
        short	m_nStkType;  // 股票类型，对应GOODSTYPE_XXXX的值
        int	m_offer_price;
        int	m_iinterest;    //利息
        // 以下为动态变化的行情数据
        int	m_dwLow;    //最低价
        int	m_dwHigh;   //最高价
        int	m_dwOpen;
        int	m_dwNew;    //现价
        long   m_mVolume;   //成交量
        long   m_mAmount;   //成交金额
        long	m_mInnerVol; //内盘量
        int	m_dwTickCount;  // tick count
        /**
         * Five-level book arrays indexed 0 to 4 for levels 1 to 5; prices share the m_dPriceDigit
         * scale.
         */
        int[]	m_dwBuyPrice = new int[5];  // 买价
        int[]	m_dwBuyVol = new int[5];    // 买价对应的量
        int[]	m_dwSellPrice = new int[5]; // 卖价
        int[]	m_dwSellVol = new int[5];   // 卖价对应的量
        int   	m_RateBuy;   //内外盘强弱比率
        int   	m_RateSell;  //内外盘强弱比率
        /**
         * Seconds; getServerTimeInMillis multiplies by 1000.
         */
        long     m_ServerTime;
        long	m_nPreVolume;
        long	m_nPreAmount;
        long	m_nPreShareholders;
        long	m_DataTime;     //数据变化时间
        short	m_nShift;   //时间偏移
        byte	m_nTradeMarket; //交易市场
        long	m_AmountTop;
        long	m_AmountLeft;
        byte	m_cTradeStatue; //Trade status
        byte    m_nCurrencyType;    //货币类型
        int	m_dwOpenInterest;   //持仓量
        int	m_dwSettlePrice;    //结算价

        int m_begin_date;//债券起息日
        int m_end_date;//债券到期日
        byte offer_period;/*债券计息周期 */
        long m_total_shares;/*发行总股数 */
        int begin_date;/*交易起始日*/
        int end_date;/*交易终止日*/
        int issue_date;

        /**
         * Read only for data type 2011 or later; 1 makes isFundFoldDown true.
         */
        byte mFundFoldFlag = 0;
        /**
         * Four bytes read for data type 2011 or later; byte 0 drives isTradeQuoteValid and byte 1
         * canTransferAfterClose, and both stay 0 when the block is absent.
         */
        byte[] mReserve = new byte[4];

        /**
         * Read for data type 2043 or later; mUnitPrice uses the price scale.
         */
        int mUnitPrice = 0;
        int mUnitAmount = 0;

        //For Option
        byte[] securityID = new byte[24]; //代码
        byte[] contractID = new byte[24]; //合约ID
        byte[] underlyingSecurityID = new byte[24]; //标的证券ID
        byte[] underlyingSymbol = new byte[64]; //标的证券名称

        byte underlyingType; //标的证券类型
        byte optionType; //期权类型
        byte callOrPut; //认购认沽
        public int contractMultiplierUnit; //合约单位
        int exercisePrice; //行权价格
        int startDate; //开始日
        int endDate; //终止日
        int exerciseDate; //行权日
        int deliveryDate; //交割日
        public int expireDate; //到期日

        byte updateVersion; //合约版本号
        byte[] securityStatusFlag = new byte[12]; //证券状态标志
        byte[] reservdWord = new byte[10];
        int totalLongPosition; //当前总合约量
        int underlyingClosePx; //标的证券前收盘价
        byte priceLimitType; //涨跌幅限制类型
        int marginUnit; //单位保证金
        int marginRatioParam1;//保证金计算比例参数一（担保品价格）
        int marginRatioParam2;//保证金计算比例参数二（行权价）
        int lmtOrdMinFloor; //限价申报单笔最小委托量
        int lmtOrdMaxFloor; //限价申报单笔最大委托量
        int mktOrdMaxFloor; //市价申报单笔最大委托量
        int mktOrdMinFloor; //市价申报单笔最小委托量

        byte aft_trade_flag;
        byte aft_tradingPhase;      //盘后交易状态
        long    aft_total_volume;   //盘后总成交量
        long    aft_total_amount;   //盘后总成交金额
        long    aft_buy_volume;     //盘后总买入成交量
        long    aft_sell_volume;    //盘后总卖出成交量
        int    aft_close;           //盘后收盘价
        long    openMargin;     //开仓保证金
        int     openMarginDigit; //保证金分母
        /**
         * Returns openMargin / openMarginDigit as a double, e.g. 150000 and 100 give 1500.0; when
         * either is zero the result is NaN rather than 0, so callers can tell an absent margin
         * from a real one.
         */
        public double openMargin2Double() {
            if (openMargin != 0 && openMarginDigit != 0)
                return openMargin / (double)openMarginDigit;
            return Double.NaN;
        }

        /**
         * True when the reserve array is missing, empty or its first byte is 0; since the array
         * starts as four zero bytes, records parsed without the reserve block count as valid.
         */
        public boolean isTradeQuoteValid() {
            return null == mReserve || mReserve.length <= 0 || mReserve[0] == 0;
        }

        /**
         * Reads reserve byte 1, the second byte; only the value 1 gives true.
         */
        public boolean canTransferAfterClose() {
            return null != mReserve && mReserve.length > 0 && mReserve[1] == 1;
        }

        /**
         * Defaults to the character '0', which getCDROrNewInfo treats as neither 'Y' nor 'N', so
         * no label is added unless data type 2053 or later supplied a value.
         */
        byte	 no_profit = '0';
        byte	 weighted_voting_rights = '0';
        long     float_shares = 0;
        /**
         * Set by data type 2045 or 2049 and later; isJHJJBeforeOpening checks for 2.
         */
        byte     tradingPhase = 0;
        byte[]   m_targetCode = new byte[24]; // 基金代码
        byte[]   m_strTargetName = new byte[32]; // 基金名称

        byte   m_SubType;      // 0-无，1-基础层，2-创新层，3-创新成份股,4-CDR,7-盘中发送的状态,9-科创板普通A股, 20-科创板CDR
        
        /**
         * Decodes the 24-byte code as GB2312 and trims it; trim also strips trailing NUL padding
         * because NUL is below U+0020. Returns "" if the charset is unavailable.
         * getCurrPrice(String) matches codes against this result.
         */
        public String getGoodsCode() {
            try {
                return new String(m_strCode, "GB2312").trim();
            } catch (UnsupportedEncodingException e) {
                Tracer.printStackTrace(e);
            }
            return "";
        }

        public String getGoodsName() {
            try {
                // Besides trimming the ends, removes every ASCII space and full-width space U+3000
                // anywhere inside the name.
                return new String(m_strName, "GB2312").trim().replaceAll(" ", "").replaceAll("\u3000", "");
            } catch (UnsupportedEncodingException e) {
                Tracer.printStackTrace(e);
            }
            return "";
        }

        /**
         * Maps trade market plus stock type to a one-character market code; on trade markets 1 and
         * 2, type 16 and type 5 get their own codes. Any unlisted trade market falls back to "1".
         * Example: market 2 with type 1 gives "1", which isSZMarket accepts. Markets 31 and 15
         * reuse "2" and "3", so they count as SH and SZ in isSHMarket and isSZMarket.
         */
        public String getMarketCode() {
            String market;
            if (m_nTradeMarket == 1) {
                if (m_nStkType == 16) {
                    //沪B
                    market = "2";
                } else if (m_nStkType == 5) {
                    //期权
                    market = "S";
                } else {
                    market = "0";
                }
            } else if (m_nTradeMarket == 2) {
                if (m_nStkType == 16) {
                    //深B
                    market = "3";
                } else if (m_nStkType == 5) {
                    //期权
                    market = "Z";
                } else {
                    //深A
                    market = "1";
                }
            } else if (m_nTradeMarket == 14) {
                if (m_nStkType == 16) {
                    market = "7";
                } else {
                    market = "5";
                }
            } else if (m_nTradeMarket == 16) {
                market = "8";
            } else if (m_nTradeMarket == 20) {
                market = "A";
            } else if (m_nTradeMarket == 31) {
                market = "2";
            } else if (m_nTradeMarket == 15) {
                market = "3";
            } else {
                market = "1";
            }
            return market;
        }

        /**
         * The default '0' marks a value that was not supplied; only 'Y' makes isRegistration or
         * isVIE true.
         */
        byte is_registration = '0'; //"Y" 注册制 "N"  非注册制
        byte is_VIE = '0';  //"Y" VIE架构 "N"  非VIE架构
        byte trade_flag = 0; //盘中停牌标志
        byte limit_range = 0;//涨跌幅限制 0： 10% 1： 20%
        int limit_up_volume;
        int limit_low_volume;
        int market_up_volume;
        int market_low_volume;
        byte price_limit_flag;
        byte ext_type;
        byte market_type;
        int buy_limit;
        int sell_limit;
        int buy_high_limit;
        int buy_low_limit;
        int sell_high_limit;
        int sell_low_limit;
        byte trade_status;
        byte m_stock_class;
        int maket_maker_amount;
        long ts_buy_limit;
        long ts_sell_limit;
        long block_high_limit;
        long block_low_limit;
        byte m_TradeFlag;
        byte m_TradeType;
        /**
         * Built per record in readRecData from m_nDecLen; null until then, so formatPrice needs a
         * parsed record.
         */
        DecimalFormat mPriceFormat = null;
        /**
         * Converts the seconds field to milliseconds, multiplying as a long.
         */
        public long getServerTimeInMillis() {
            return m_ServerTime * 1000L;
        }
    }

    /**
     * Replaced wholesale on each readRecData; getStockInfos exposes this live list, not a copy.
     */
    protected List<StockInfo> mLstStockInfos = new ArrayList<>();
    /**
     * The record every single-stock getter reads; set to the first parsed record or by
     * setStockInfo, and left unchanged when a reply has no records.
     */
    protected StockInfo mCurrStockInfo = null;

    public TradeQuotePackage(DataHeadImpl head) {
        super(head);
    }

    /**
     * Parses nLen bytes from pos: a 6-byte header, then m_ItemCnt records. Inside a record curPos
     * counts bytes consumed so unread trailing bytes can be skipped and the next record starts on
     * its m_nItemSize boundary. getDataHead().getDataType() picks the fields: 2047 selects the
     * option layout; otherwise thresholds 2011, 2043, exactly 2045, and 2053 or else 2049 add
     * blocks in that order. Returns true even when an IOException cut parsing short; the exception
     * is only logged.
     */
    @Override
    public boolean readRecData(byte[] RecvBuf, int pos, int nLen) {
        // The stream is bounded to nLen bytes, so reading past the reply raises EOFException, an
        // IOException, instead of reading later bytes of RecvBuf.
        ByteArrayInputStream bais = new ByteArrayInputStream(RecvBuf, pos, nLen);
        DataInputStream dis = new DataInputStream(bais);
        try {
            m_nVersion = dis.readShort();
            m_nItemSize = dis.readShort();
            m_ItemCnt = dis.readShort();

            // Old records are dropped before parsing, so a failure midway leaves only the records
            // read so far.
            mLstStockInfos.clear();
            for (int i = 0; i < m_ItemCnt; ++i) {
                StockInfo stockInfo = new StockInfo();

                int curSize = 0;
                int curPos = 0;
                // The first short of each record is the stock type, stored in m_nStkType.
                curSize = dis.readShort();
                curPos += 2;
                stockInfo.m_nStkType = (short)curSize;
                // read fills the fixed array from the stream, and curPos advances by the array's
                // length.
                dis.read(stockInfo.m_strCode);
                curPos += stockInfo.m_strCode.length;
                dis.read(stockInfo.m_strName);
                curPos += stockInfo.m_strName.length;

                // Last close and the two limit prices are scaled integers, followed by the scale
                // divisor and tick.
                stockInfo.m_dwLastClose = dis.readInt();
                stockInfo.m_dwAdvStop = dis.readInt();
                stockInfo.m_dwDecStop = dis.readInt();

                stockInfo.m_dPriceDigit = dis.readInt();
                stockInfo.m_dPriceDiv = dis.readInt();
                // 20
                curPos += 20;

                // Read unsigned so a lot size above 32767 stays positive.
                stockInfo.m_nVolUnit = dis.readUnsignedShort();
                stockInfo.m_nTradeMarket = dis.readByte();
                stockInfo.m_nDecLen = dis.readByte();
                stockInfo.m_iinterest = dis.readInt();
                stockInfo.m_dwOpen = dis.readInt();
                stockInfo.m_dwHigh = dis.readInt();
                stockInfo.m_dwLow = dis.readInt();
                stockInfo.m_dwNew = dis.readInt();

                stockInfo.m_mVolume = dis.readLong();
                stockInfo.m_mAmount = dis.readLong();
                stockInfo.m_mInnerVol = dis.readLong();
                stockInfo.m_dwTickCount = dis.readInt();

                stockInfo.m_ServerTime = dis.readLong();
                stockInfo.m_DataTime = dis.readLong();
                stockInfo.m_nShift = dis.readShort();

                // 70
                curPos += 2 + 2 + 20 + 24 + 4 + 16 + 2;

                // Book order on the wire is five buy prices, five buy volumes, five sell prices,
                // five sell volumes, then open interest and settlement price.
                stockInfo.m_dwBuyPrice[0] = dis.readInt();
                stockInfo.m_dwBuyPrice[1] = dis.readInt();
                stockInfo.m_dwBuyPrice[2] = dis.readInt();
                stockInfo.m_dwBuyPrice[3] = dis.readInt();
                stockInfo.m_dwBuyPrice[4] = dis.readInt();
                stockInfo.m_dwBuyVol[0] = dis.readInt();
                stockInfo.m_dwBuyVol[1] = dis.readInt();
                stockInfo.m_dwBuyVol[2] = dis.readInt();
                stockInfo.m_dwBuyVol[3] = dis.readInt();
                stockInfo.m_dwBuyVol[4] = dis.readInt();
                stockInfo.m_dwSellPrice[0] = dis.readInt();
                stockInfo.m_dwSellPrice[1] = dis.readInt();
                stockInfo.m_dwSellPrice[2] = dis.readInt();
                stockInfo.m_dwSellPrice[3] = dis.readInt();
                stockInfo.m_dwSellPrice[4] = dis.readInt();
                stockInfo.m_dwSellVol[0] = dis.readInt();
                stockInfo.m_dwSellVol[1] = dis.readInt();
                stockInfo.m_dwSellVol[2] = dis.readInt();
                stockInfo.m_dwSellVol[3] = dis.readInt();
                stockInfo.m_dwSellVol[4] = dis.readInt();
                stockInfo.m_dwOpenInterest = dis.readInt();
                stockInfo.m_dwSettlePrice = dis.readInt();

                // 88
                curPos += 20 + 20 + 20 + 20 + 8;

                // Data type 2047 carries option contract fields in place of the amount, rate and
                // board blocks read in the else branch.
                if (getDataHead().getDataType() == 2047) {
                    // 期权数据
                    dis.read(stockInfo.securityID);
                    curPos += stockInfo.securityID.length;
                    dis.read(stockInfo.contractID);
                    curPos += stockInfo.contractID.length;
                    dis.read(stockInfo.underlyingSecurityID);
                    curPos += stockInfo.underlyingSecurityID.length;
                    dis.read(stockInfo.underlyingSymbol);
                    curPos += stockInfo.underlyingSymbol.length;

                    stockInfo.underlyingType = dis.readByte();
                    stockInfo.optionType = dis.readByte();
                    stockInfo.callOrPut = dis.readByte();
                    stockInfo.contractMultiplierUnit = dis.readInt();
                    stockInfo.exercisePrice = dis.readInt();
                    stockInfo.startDate = dis.readInt();
                    stockInfo.endDate = dis.readInt();
                    stockInfo.exerciseDate = dis.readInt();
                    stockInfo.deliveryDate = dis.readInt();
                    stockInfo.expireDate = dis.readInt();
                    stockInfo.updateVersion = dis.readByte();
                    stockInfo.totalLongPosition = dis.readInt();
                    stockInfo.underlyingClosePx = dis.readInt();
                    stockInfo.priceLimitType = dis.readByte();
                    stockInfo.marginUnit = dis.readInt();
                    stockInfo.marginRatioParam1 = dis.readInt();
                    stockInfo.marginRatioParam2 = dis.readInt();
                    stockInfo.lmtOrdMinFloor = dis.readInt();
                    stockInfo.lmtOrdMaxFloor = dis.readInt();
                    stockInfo.mktOrdMinFloor = dis.readInt();
                    stockInfo.mktOrdMaxFloor = dis.readInt();
                    dis.read(stockInfo.securityStatusFlag);
                    curPos += 3 + 4 + 24 + 1 + 8 + 1 + 4 + 24 + stockInfo.securityStatusFlag.length;

                    dis.read(stockInfo.reservdWord);
                    curPos += stockInfo.reservdWord.length;

                    stockInfo.openMargin = dis.readLong();
                    stockInfo.openMarginDigit = dis.readInt();
                    // 12
                    curPos += 8 + 4;
                } else {
                    // Non-option layout: amount top and left, shown by getAmountTop and
                    // getAmountLeft, then buy and sell rates, present for every non-option data
                    // type.
                    stockInfo.m_AmountTop = dis.readLong();
                    stockInfo.m_AmountLeft = dis.readLong();
                    // 16
                    curPos += 16;

                    stockInfo.m_RateBuy = dis.readInt();
                    stockInfo.m_RateSell = dis.readInt();
                    // 8
                    curPos += 8;

                    // Blocks are cumulative: a data type of 2043 also reads the 2011 block, and
                    // each block is read in this order.
                    if (getDataHead().getDataType() >= 2011) {
                        stockInfo.mFundFoldFlag = dis.readByte();
                        curPos++;

                        dis.read(stockInfo.mReserve);
                        curPos += stockInfo.mReserve.length;
                    }

                    if (getDataHead().getDataType() >= 2043) {
                        stockInfo.mUnitPrice = dis.readInt();
                        stockInfo.mUnitAmount = dis.readInt();
                        curPos += 8;
                    }

                    // Only exactly 2045 carries this block; 2053 and later read ext_type and the
                    // four limits again in their own layout.
                    if (getDataHead().getDataType() == 2045) {
                        stockInfo.ext_type = dis.readByte();
                        curPos += 1;
                        stockInfo.buy_high_limit = dis.readInt();
                        stockInfo.buy_low_limit = dis.readInt();
                        stockInfo.sell_high_limit = dis.readInt();
                        stockInfo.sell_low_limit = dis.readInt();
                        stockInfo.tradingPhase = dis.readByte();
                        curPos += 16;
                        curPos += 1;
                    }

                    // 2053 and later take this layout; 2049 to 2052 take the else-if branch, so
                    // the two never both apply.
                    if (getDataHead().getDataType() >= 2053) {
                        stockInfo.m_SubType = dis.readByte();
                        stockInfo.no_profit = dis.readByte();
                        stockInfo.weighted_voting_rights = dis.readByte();
                        curPos += 3;
                        stockInfo.float_shares = dis.readLong();
                        stockInfo.tradingPhase = dis.readByte();
                        stockInfo.limit_low_volume = dis.readInt();
                        stockInfo.limit_up_volume = dis.readInt();
                        stockInfo.market_low_volume = dis.readInt();
                        stockInfo.market_up_volume = dis.readInt();
                        stockInfo.buy_limit = dis.readInt();
                        stockInfo.sell_limit = dis.readInt();
                        stockInfo.price_limit_flag = dis.readByte();
                        stockInfo.ext_type = dis.readByte();
                        stockInfo.is_registration = dis.readByte();
                        stockInfo.is_VIE = dis.readByte();
                        stockInfo.trade_flag = dis.readByte();
                        stockInfo.limit_range = dis.readByte();
                        stockInfo.buy_high_limit = dis.readInt();
                        stockInfo.buy_low_limit = dis.readInt();
                        stockInfo.sell_high_limit = dis.readInt();
                        stockInfo.sell_low_limit = dis.readInt();
                        curPos += 8 + 1 + 4 * 4 + 4 * 2 + 1 + 3 + 2 + 4 * 4;
                        // The last two bytes are optional: they are read only when the declared
                        // item size leaves room, so shorter records still parse.
                        if (m_nItemSize >= (curPos + 2)) {
                            stockInfo.aft_trade_flag = dis.readByte();
                            stockInfo.market_type = dis.readByte();
                            // 2
                            curPos += 2;
                        }
                    } else if (getDataHead().getDataType() >= 2049) {
                        stockInfo.m_SubType = dis.readByte();
                        stockInfo.m_TradeFlag = dis.readByte();
                        stockInfo.m_TradeType = dis.readByte();
                        // 3
                        curPos += 3;
                        stockInfo.trade_status = dis.readByte();
                        stockInfo.tradingPhase = dis.readByte();
                        stockInfo.m_total_shares = dis.readLong();

                        stockInfo.limit_low_volume = dis.readInt();
                        stockInfo.limit_up_volume = dis.readInt();
                        stockInfo.begin_date = dis.readInt();
                        stockInfo.end_date = dis.readInt();
                        stockInfo.issue_date = dis.readInt();
                        stockInfo.ts_buy_limit = dis.readLong();
                        stockInfo.ts_sell_limit = dis.readLong();
                        stockInfo.block_high_limit = dis.readLong();
                        stockInfo.block_low_limit = dis.readLong();
                        curPos += 10 + 20 + 8 + 8 + 8 + 8;
                        // The trailing three bytes are read only if m_nItemSize has room for them.
                        if (m_nItemSize >= (curPos + 3)) {
                            stockInfo.weighted_voting_rights = dis.readByte();
                            // Unsigned short, so counts up to 65535 stay positive.
                            stockInfo.maket_maker_amount = dis.readUnsignedShort();
                            curPos += 3;
                        }
                    }
                }

                // Skips bytes this parser does not read, leaving the stream at the start of the
                // next record; if curPos already meets or exceeds the item size nothing is
                // skipped.
                if (m_nItemSize > curPos) {
                    dis.skipBytes(m_nItemSize - curPos);
                }

                // Builds a pattern with m_nDecLen zeros after the point: 2 gives "0.00", while 0
                // or less gives "0" with no point.
                StringBuffer pattern = new StringBuffer();
                for (int j = 0; j < stockInfo.m_nDecLen; j++) {
                    pattern.append("0");
                }
                stockInfo.mPriceFormat = new DecimalFormat(pattern.length() > 0 ? "0." + pattern.toString() : "0");
                // Grouping is off so large prices print without separators, which lets
                // getPriceStep parse the text back with Double.parseDouble.
                stockInfo.mPriceFormat.setGroupingUsed(false);
                mLstStockInfos.add(stockInfo);
            }

            // The first record becomes current; callers can pick another via setStockInfo.
            if (mLstStockInfos.size() > 0) {
                mCurrStockInfo = mLstStockInfos.get(0);
            }

            dis.close();
            bais.close();
        } catch (IOException e) {
            Tracer.printStackTrace(e);
        }
        return true;
    }

    /**
     * JSON replies are not parsed by this package; the method always reports false.
     */
    @Override
    public boolean readRecJsonData(String javaString) {
        return false;
    }

    /**
     * Builds a table request: head names the columns sec_code and market_code, and data holds one
     * [code, market] row per requested code, all sharing mMarketCode. With two codes and market
     * "1", data is two rows each ending in "1"; an empty code list gives an empty data array. A
     * JSONException is only logged.
     */
    @Override
    public void writeReqJsonData(JSONObject json) {
        JSONArray head = new JSONArray();
        head.put("sec_code");
        head.put("market_code");

        JSONArray data = new JSONArray();
        for (String goodsCode : mLstGoodsCode) {
            JSONArray array = new JSONArray();
            array.put(goodsCode);
            array.put(mMarketCode);
            data.put(array);
        }

        try {
            json.put("head", head);
            json.put("data", data);
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }
    }

    /**
     * Two decimals for 万 and 亿 scaled volumes.
     */
    private DecimalFormat VOLUME_FORMATER = new DecimalFormat("0.00");
    /**
     * Debt goods divide by 1 on SH and 10 on SZ; all other goods, and debt on any other market,
     * use the record's volume unit.
     */
    private int getDivisorForVolume () {
        /*
         * 沪市债券量的除数为1，深市债券量的除数为10，
         * 其它按量单位计算；
         */
        int divisor;
        if (isDebt()) {
            if (isSHMarket())
                divisor = 1;
            else if (isSZMarket())
                divisor = 10;
            else
                divisor = mCurrStockInfo.m_nVolUnit;
        } else {
            divisor = mCurrStockInfo.m_nVolUnit;
        }
        return divisor;
    }

    /**
     * True for the stock, fund, ETF, LOF, B-share and graded-fund types and raw type 39; reached
     * only through isHSAStockOrFundSupportZCZ.
     */
    private boolean isHSAStockOrFund () {
        switch (mCurrStockInfo.m_nStkType) {
            case StockInfo.GOODSTYPE_STOCK://沪深A股
            case StockInfo.GOODSTYPE_OTHER_STOCK:
            case StockInfo.GOODSTYPE_FUND://基金
            case StockInfo.GOODSTYPE_ETF:// ETF
            case StockInfo.GOODSTYPE_LOF:// LOF
            case StockInfo.GOODSTYPE_STOCKB:// 沪深B股
            case StockInfo.GOODSTYPE_GRADEFUND://分级子基金
            case 39:
                return true;
        }
        return false;
    }

    private boolean isHSAStockOrFundSupportZCZ () {
        // Requires both the user-level registration flag from UserInfo and a matching goods type.
        return UserInfo.getInstance().isRegisterOpen()
                && isHSAStockOrFund();
    }

    public boolean isKCBCovDebt() {
        // market_type is read only for data type 2053 or later with enough item size; otherwise it
        // is 0 and this is false.
        return (mCurrStockInfo.market_type == 1
                && mCurrStockInfo.m_nStkType == StockInfo.GOODSTYPE_COV_BOND);
    }

    protected String formatPrice(float price) {
        return formatPrice(mCurrStockInfo, price);
    }

    /**
     * Divides the raw price by m_dPriceDigit and applies the record's decimal pattern: 12340 with
     * digit 1000 and two decimals gives "12.34". A zero price or zero digit gives "--", and a null
     * record gives "". Int and long fields are widened to float before they arrive here.
     */
    protected String formatPrice(StockInfo goodsInfo, float price) {
        if (goodsInfo == null) {
            return "";
        }

        String priceString = "--";
        if (price != 0 && goodsInfo.m_dPriceDigit != 0) {
            priceString = goodsInfo.mPriceFormat.format((double)price / goodsInfo.m_dPriceDigit);
        }
        return priceString;
    }

    /**
     * Volumes 0 to 49 show "0" and 50 to 99 show "1"; 100 and up, and negatives, go through
     * formatVolume.
     */
    private String formatTSVolume(int volume) {
        if (volume >= 0 && volume < 50) {
            return "0";
        }
        if (volume >= 50 && volume < 100) {
            return "1";
        }

        return formatVolume(volume);
    }

    /**
     * Like getVolume but switches to 万 above 10000 instead of 100000, and no lot-size division
     * happens first: 15000 becomes "1.50万" and 20000000 becomes "0.20亿".
     */
    private String formatVolumeForGGT(float volume) {
        String prefix = "";
        if (volume < 0) {
            volume = -volume;
            prefix = "-";
        }
        String volumeString;
        if (volume > 10000000) {
            volumeString = VOLUME_FORMATER.format(volume / 100000000.f) + "亿";
        } else if (volume > 10000) {
            volumeString = VOLUME_FORMATER.format(volume / 10000.f) + "万";
        } else {
            volumeString = (int)volume + "";
        }
        return prefix + volumeString;
    }

    /**
     * Returns the raw number for zero volume, a zero divisor or trade markets 15 and 31; otherwise
     * divides by the lot size with integer division before scaling, so 12345 with unit 100 gives
     * "123".
     */
    private String formatVolume(int volume) {
        int divisor = getDivisorForVolume();

        if (volume == 0 || divisor == 0 || isB2H()) {
            return String.valueOf(volume);
        }

        return getVolume(volume/divisor);
    }

    /**
     * Formats the magnitude and prefixes "-" for negatives. Above 10000000 it divides by 100000000
     * and adds 亿; above 100000 it divides by 10000 and adds 万; otherwise it truncates to an
     * integer. Example: 250000 gives "25.00万".
     */
    private String getVolume(float volume) {
        String prefix = "";
        if (volume < 0) {
            volume = -volume;
            prefix = "-";
        }
        String volumeString;
        if (volume > 10000000) {
            volumeString = VOLUME_FORMATER.format(volume / 100000000.f) + "亿";
        } else if (volume > 100000) {
            volumeString = VOLUME_FORMATER.format(volume / 10000.f) + "万";
        } else {
            volumeString = (int)volume + "";
        }
        return prefix + volumeString;
    }

    /**
     * Trade markets 15 and 31; formatVolume shows their volumes unscaled.
     */
    private boolean isB2H() {
        int tradeMarket = getTradeMarket();
        return tradeMarket == 15 || tradeMarket == 31;
    }

    /**
     * Bond, convertible bond and type 15 count as debt; false when no record is current.
     */
    private boolean isDebt() {
        if (mCurrStockInfo != null) {
            switch (getGoodsType()) {
                case StockInfo.GOODSTYPE_ZQ:        // 债券
                case StockInfo.GOODSTYPE_COV_BOND:  // 可转债
                case StockInfo.GOODSTYPE_HG: {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ignores the price and returns opaque black in ARGB, so every price-color getter built on it
     * yields the same value.
     */
    private int getPriceColor(float price) {
        return 0xFF000000;
    }

    public long getAmountStep() {
        return mCurrStockInfo.m_nVolUnit;
    }

    public String getBuy1Price() {
        return formatPrice(mCurrStockInfo.m_dwBuyPrice[0]);
    }

    public int getBuy1PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwBuyPrice[0]);
    }

    public String getBuy1Volume() {
        return formatVolume(mCurrStockInfo.m_dwBuyVol[0]);
    }

    public String getBuy1VolumeForGGT() {
        return formatVolumeForGGT(mCurrStockInfo.m_dwBuyVol[0]);
    }

    public String getBuy2Price() {
        return formatPrice(mCurrStockInfo.m_dwBuyPrice[1]);
    }

    public int getBuy2PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwBuyPrice[1]);
    }

    public String getBuy2Volume() {
        return formatVolume(mCurrStockInfo.m_dwBuyVol[1]);
    }

    public String getBuy3Price() {
        return formatPrice(mCurrStockInfo.m_dwBuyPrice[2]);
    }

    public int getBuy3PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwBuyPrice[2]);
    }

    public String getBuy3Volume() {
        return formatVolume(mCurrStockInfo.m_dwBuyVol[2]);
    }

    public String getBuy4Price() {
        return formatPrice(mCurrStockInfo.m_dwBuyPrice[3]);
    }

    public int getBuy4PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwBuyPrice[3]);
    }

    public String getBuy4Volume() {
        return formatVolume(mCurrStockInfo.m_dwBuyVol[3]);
    }

    public String getBuy5Price() {
        return formatPrice(mCurrStockInfo.m_dwBuyPrice[4]);
    }

    public int getBuy5PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwBuyPrice[4]);
    }

    public String getBuy5Volume() {
        return formatVolume(mCurrStockInfo.m_dwBuyVol[4]);
    }

    /**
     * The suggested buy price falls back in order: sell 1, latest, buy 1, last close, then the
     * literal "0.0" when all are zero.
     */
    public String getBuyPrice() {
        if (mCurrStockInfo.m_dwSellPrice[0] != 0) {
            return getSell1Price();
        } else if (mCurrStockInfo.m_dwNew != 0) {
            return getCurrPrice();
        } else if (mCurrStockInfo.m_dwBuyPrice[0] != 0) {
            return getBuy1Price();
        } else if (mCurrStockInfo.m_dwLastClose != 0) {
            return getLastPrice();
        }

        return "0.0";
    }

    /**
     * Raw rate scaled down by 100000, so 12345 shows as "0.12345".
     */
    public String getBuyRate() {
        return mRateFormat.format((float)mCurrStockInfo.m_RateBuy / 100000.0f);
    }

    /**
     * Checks sub-type codes first (4, 3, 9, 20, 25, 27) and only then the registration flag
     * together with the SH or SZ market; returns "" when none match.
     */
    public String getCDROrNewFlag() {
        if (mCurrStockInfo.m_SubType == 0x04) {
            return "CDR";
        } else if (mCurrStockInfo.m_SubType == 0x03) {
            return "创新";
        } else if (mCurrStockInfo.m_SubType == 0x09) {
            return "科创板";
        } else if (mCurrStockInfo.m_SubType == 0x14) {
            return "科创板CDR";
        } else if (mCurrStockInfo.m_SubType == 0x19) {
            return "创业板";
        } else if (mCurrStockInfo.m_SubType == 0x1b) {
            return "创业板CDR";
        } else if(isSHMarket() && isRegistration()){
            return "沪";
        } else if(isSZMarket() && isRegistration()){
            return "深";
        }
        return "";
    }

    /**
     * Joins up to three labels with commas: profit state, voting-rights difference with wording
     * that depends on SH/SZ versus other markets, and VIE structure. Only 'Y' or 'N' add a label.
     * Example: no_profit 'Y', weighted_voting_rights 'N' on SH and is_VIE unset give
     * "尚未盈利,表决权无差异".
     */
    public String getCDROrNewInfo() {
        StringBuffer desc = new StringBuffer();
        if ('Y' == mCurrStockInfo.no_profit){
            desc.append("尚未盈利");
        } else if ('N' == mCurrStockInfo.no_profit){
            desc.append("已盈利");
        }

        if ('Y' == mCurrStockInfo.weighted_voting_rights){
            if (desc.length() > 0){ desc.append(","); }
            if(isSHMarket() || isSZMarket()){
                desc.append("表决权存在差异");
            }else{
                desc.append("投票权存在差异");
            }
        } else if ('N' == mCurrStockInfo.weighted_voting_rights){
            if (desc.length() > 0){ desc.append(","); }
            if(isSHMarket() || isSZMarket()){
                desc.append("表决权无差异");
            }else{
                desc.append("投票权无差异");
            }
        }

        if ('Y' == mCurrStockInfo.is_VIE){
            if (desc.length() > 0){ desc.append(","); }
            desc.append("VIE架构");
        } else if ('N' == mCurrStockInfo.is_VIE){
            if (desc.length() > 0){ desc.append(","); }
            desc.append("非VIE架构");
        }
        return desc.toString();
    }

    /**
     * With no latest price, falls back to the last-close color.
     */
    public int getCurrPriceColor() {
        if (mCurrStockInfo.m_dwNew == 0) {
            return getLastPriceColor();
        }

        return getPriceColor(mCurrStockInfo.m_dwNew);
    }

    public String getDT() {
        return formatPrice(mCurrStockInfo.m_dwDecStop);
    }

    public int getDecimalLen() {
        return mCurrStockInfo.m_nDecLen;
    }

    public long getFloatShares() {
        return mCurrStockInfo.float_shares;
    }

    public String getGoodsCode() {
        return mCurrStockInfo.getGoodsCode();
    }

    /**
     * Returns the live request list that writeReqJsonData iterates.
     */
    public List<String> getGoodsCodes() {
        return mLstGoodsCode;
    }

    public String getGoodsName() {
        return mCurrStockInfo.getGoodsName();
    }

    public int getGoodsType() {
        return mCurrStockInfo.m_nStkType;
    }

    public String getHighPrice() {
        return formatPrice(mCurrStockInfo.m_dwHigh);
    }

    public int getHighPriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwHigh);
    }

    public String getHKPriceHighLimit(boolean isBuy) {
        if (isBuy) {
            return formatPrice(mCurrStockInfo.buy_high_limit);
        }
        return formatPrice(mCurrStockInfo.sell_high_limit);
    }

    public String getHKPriceLowLimit(boolean isBuy) {
        if (isBuy) {
            return formatPrice(mCurrStockInfo.buy_low_limit);
        }
        return formatPrice(mCurrStockInfo.sell_low_limit);
    }

    public String getLastPrice() {
        return formatPrice(mCurrStockInfo.m_dwLastClose);
    }

    public String getLimitBuyPrice() {
        return formatPrice(mCurrStockInfo.buy_limit);
    }

    public int getLimitBuyPriceColor() {
        return getPriceColor(mCurrStockInfo.buy_limit);
    }

    public String getLimitSellPrice() {
        return formatPrice(mCurrStockInfo.sell_limit);
    }

    public int getLimitSellPriceColor() {
        return getPriceColor(mCurrStockInfo.sell_limit);
    }

    public String getLowPrice() {
        return formatPrice(mCurrStockInfo.m_dwLow);
    }

    public int getLowPriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwLow);
    }

    /**
     * The only market getter that tolerates a missing current record, returning ""; isSHMarket and
     * isSZMarket then both give false.
     */
    public String getMarketCode() {
        if (mCurrStockInfo == null) {
            return "";
        }
        return mCurrStockInfo.getMarketCode();
    }

    public String getOpenPrice() {
        return formatPrice(mCurrStockInfo.m_dwOpen);
    }

    public int getOpenPriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwOpen);
    }

    /**
     * Picks one user-configured message pair by checking KCB, then the BJ layer, then the SH and
     * SZ price cages; the first match wins and no match gives "".
     */
    public String getPriceCageMessage(boolean isBuy) {
        String message = "";
        if (isKcbEntrust()) {
            if (isBuy) {
                message = UserInfo.getInstance().getKcbEntrustMessageBuy();
            } else {
                message = UserInfo.getInstance().getKcbEntrustMessageSell();
            }
        } else if (isBJ()) {
            if (isBuy) {
                message = UserInfo.getInstance().getTSEntrustMessageBuy();
            } else {
                message = UserInfo.getInstance().getTSEntrustMessageSell();
            }
        } else if (isSHPriceCage()) {
            if (isBuy) {
                message = UserInfo.getInstance().getSHEntrustMessageBuy();
            } else {
                message = UserInfo.getInstance().getSHEntrustMessageSell();
            }
        } else if (isSZPriceCage()) {
            if (isBuy) {
                message = UserInfo.getInstance().getSZEntrustMessageBuy();
            } else {
                message = UserInfo.getInstance().getSZEntrustMessageSell();
            }
        }
        return message;
    }

    public DecimalFormat getPriceFormat() {
        return mCurrStockInfo.mPriceFormat;
    }

    /**
     * Formats the raw tick through formatPrice and parses it back, so the step is rounded to the
     * record's decimals: tick 10, digit 1000 and two decimals give 0.01. A "--" result from a zero
     * tick or digit fails to parse and is logged, and any zero result falls back to 0.01.
     */
    public double getPriceStep() {
        String priceStep = formatPrice(mCurrStockInfo.m_dPriceDiv);
        double priceStepD = 0;
        try {
            priceStepD = Double.parseDouble(priceStep);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        if (priceStepD == 0) {
            priceStepD = 0.01;
        }

        return priceStepD;
    }

    public String getSell1Price() {
        return formatPrice(mCurrStockInfo.m_dwSellPrice[0]);
    }

    public int getSell1PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwSellPrice[0]);
    }

    public String getSell1Volume() {
        return formatVolume(mCurrStockInfo.m_dwSellVol[0]);
    }

    public String getSell1VolumeForGGT() {
        return formatVolumeForGGT(mCurrStockInfo.m_dwSellVol[0]);
    }

    public String getSell2Price() {
        return formatPrice(mCurrStockInfo.m_dwSellPrice[1]);
    }

    public int getSell2PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwSellPrice[1]);
    }

    public String getSell2Volume() {
        return formatVolume(mCurrStockInfo.m_dwSellVol[1]);
    }

    public String getSell3Price() {
        return formatPrice(mCurrStockInfo.m_dwSellPrice[2]);
    }

    public int getSell3PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwSellPrice[2]);
    }

    public String getSell3Volume() {
        return formatVolume(mCurrStockInfo.m_dwSellVol[2]);
    }

    public String getSell4Price() {
        return formatPrice(mCurrStockInfo.m_dwSellPrice[3]);
    }

    public int getSell4PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwSellPrice[3]);
    }

    public String getSell4Volume() {
        return formatVolume(mCurrStockInfo.m_dwSellVol[3]);
    }

    public String getSell5Price() {
        return formatPrice(mCurrStockInfo.m_dwSellPrice[4]);
    }

    public int getSell5PriceColor() {
        return getPriceColor(mCurrStockInfo.m_dwSellPrice[4]);
    }

    public String getSell5Volume() {
        return formatVolume(mCurrStockInfo.m_dwSellVol[4]);
    }

    /**
     * Mirror of getBuyPrice with buy 1 tried first and sell 1 third.
     */
    public String getSellPrice() {
        if (mCurrStockInfo.m_dwBuyPrice[0] != 0) {
            return getBuy1Price();
        } else if (mCurrStockInfo.m_dwNew != 0) {
            return getCurrPrice();
        } else if (mCurrStockInfo.m_dwSellPrice[0] != 0) {
            return getSell1Price();
        } else if (mCurrStockInfo.m_dwLastClose != 0) {
            return getLastPrice();
        }

        return "0.0";
    }

    public String getSellRate() {
        return mRateFormat.format((float)mCurrStockInfo.m_RateSell/100000.0f);
    }

    /**
     * Live list; changes made by a caller affect later lookups such as getCurrPrice(String).
     */
    public List<StockInfo> getStockInfos() {
        return mLstStockInfos;
    }

    /**
     * Reads m_TradeFlag, filled only by data types 2049 to 2052; 1 gives suspended, 0 normal,
     * anything else "".
     */
    public String getTradeFlagName() {
        if (mCurrStockInfo.m_TradeFlag == 1) {
            return "停牌";
        }
        if (mCurrStockInfo.m_TradeFlag == 0) {
            return "正常";
        }
        return "";
    }

    public int getTradeMarket() {
        return mCurrStockInfo.m_nTradeMarket;
    }

    /**
     * Maps m_TradeType 1 to 5 to transfer-mode names; other values give "".
     */
    public String getTradeTypeName() {
        String name = "";
        switch (mCurrStockInfo.m_TradeType) {
            case 1: {
                name = "协议转让";
            } break;

            case 2: {
                name = "做市转让";
            } break;

            case 3: {
                name = "连续竞价";
            } break;

            case 4: {
                name = "集合竞价";
            } break;

            case 5: {
                name = "其他转让";
            } break;
        }
        return name;
    }

    /**
     * Block limits are longs passed through formatPrice's float parameter.
     */
    public String getTSBlockHighLimitPrice() {
        return formatPrice(mCurrStockInfo.block_high_limit);
    }

    public String getTSBlockLowLimitPrice() {
        return formatPrice(mCurrStockInfo.block_low_limit);
    }

    public String getTSLimitBuyPrice() {
        return formatPrice(mCurrStockInfo.ts_buy_limit);
    }

    public int getTSLimitBuyPriceColor() {
        return getPriceColor(mCurrStockInfo.ts_buy_limit);
    }

    public String getTSLimitSellPrice() {
        return formatPrice(mCurrStockInfo.ts_sell_limit);
    }

    public int getTSLimitSellPriceColor() {
        return getPriceColor(mCurrStockInfo.ts_sell_limit);
    }

    /**
     * Level is 1-based; anything outside 1 to 5 returns "--" before the array is indexed.
     */
    public String getTsBuyVolumeByLevel(int level) {
        if (level > 5 || level <= 0) {
            return "--";
        }

        return formatTSVolume(mCurrStockInfo.m_dwBuyVol[level - 1]);
    }

    public String getTsSellVolumeByLevel(int level) {
        if (level > 5 || level <= 0) {
            return "--";
        }

        return formatTSVolume(mCurrStockInfo.m_dwSellVol[level - 1]);
    }

    public int getSubType() {
        return mCurrStockInfo.m_SubType;
    }

    public int getExtType() {
        return mCurrStockInfo.ext_type;
    }

    public int getLimitUpVolume() {
        return mCurrStockInfo.limit_up_volume;
    }

    public int getLimitLowVolume() {
        return mCurrStockInfo.limit_low_volume;
    }

    /**
     * Market-order volume bounds come only from data type 2053 or later; otherwise they stay 0.
     */
    public int getMarketUpVolume() {
        return mCurrStockInfo.market_up_volume;
    }

    public int getMarketLowVolume() {
        return mCurrStockInfo.market_low_volume;
    }

    public Byte getWeightedVotingRight() {
        return mCurrStockInfo.weighted_voting_rights;
    }

    /**
     * Read only for data types 2049 to 2052 when the item size has room; otherwise 0.
     */
    public int getMarketMakerCount() {
        return mCurrStockInfo.maket_maker_amount;
    }

    /**
     * True only when the reply decoded more than one record.
     */
    public boolean hasMultiStocks() {
        return mLstStockInfos.size() > 1;
    }

    /**
     * Change from last close in price units: 10500 against 10000 with digit 1000 and two decimals
     * gives "0.50". A missing last close or latest price gives "--", and so does a zero change
     * through formatPrice.
     */
    public String getZD() {
        if (mCurrStockInfo.m_dwLastClose == 0
                || mCurrStockInfo.m_dwNew == 0) {
            return "--";
        }
        return formatPrice(mCurrStockInfo.m_dwNew - mCurrStockInfo.m_dwLastClose);
    }

    public int getZDColor() {
        return getCurrPriceColor();
    }

    /**
     * Percentage change: 10500 against 10000 gives 0.05, shown as "+5.00%"; drops get their minus
     * sign from DecimalFormat, and an unchanged price gives "--".
     */
    public String getZF() {
        if (mCurrStockInfo.m_dwLastClose == 0
                || mCurrStockInfo.m_dwNew == 0) {
            return "--";
        }

        double changeValue = mCurrStockInfo.m_dwNew - mCurrStockInfo.m_dwLastClose;
        String changePercent = "--";
        if (changeValue > 0.0) {
            changePercent = "+" + mZDFormat.format(changeValue / mCurrStockInfo.m_dwLastClose);
        } else if (changeValue < 0.0) {
            changePercent = mZDFormat.format(changeValue / mCurrStockInfo.m_dwLastClose);
        }
        return changePercent;
    }

    public int getZFColor() {
        return getCurrPriceColor();
    }

    public String getZT() {
        return formatPrice(mCurrStockInfo.m_dwAdvStop);
    }

    public int getLastPriceColor() {
        return 0xFF000000;
    }

    public int getVolumeColor() {
        return 0xFF000000;
    }

    /**
     * Opaque red here and opaque green below, in ARGB.
     */
    public int getZTColor() {
        return 0xFFFF0000;
    }

    public int getDTColor() {
        return 0xFF00FF00;
    }

    public boolean isRegistration() {
        return 'Y' == mCurrStockInfo.is_registration;
    }

    public boolean isVIE() {
        return 'Y' == mCurrStockInfo.is_VIE;
    }

    /**
     * Replaces any earlier codes with this single code.
     */
    public void setGoodsCode(String goodsCode) {
        mLstGoodsCode.clear();
        mLstGoodsCode.add(goodsCode);
    }

    public void setGoodsCodes(List<String> goodsCodes) {
        mLstGoodsCode.clear();
        mLstGoodsCode.addAll(goodsCodes);
    }

    public void setMarketCode(String marketCode) {
        mMarketCode = marketCode;
    }

    /**
     * Also copies the record's market code so a following request uses it; stockInfo must not be
     * null.
     */
    public void setStockInfo(StockInfo stockInfo) {
        mCurrStockInfo = stockInfo;
        mMarketCode = stockInfo.getMarketCode();
    }

    /**
     * Scales with three decimals: at least 100000000 gives 亿, 10000 up to that gives 万, and
     * smaller or negative values stay plain integers. 56789 gives "5.679万".
     */
    public static String getAmountLeft(long amountLeft){
        String sleftAmount;
        if (amountLeft >= 100000000){
            sleftAmount = (mMoneyFormat.format((double) amountLeft/100000000)+"亿");
        }else if (amountLeft < 100000000 && amountLeft >= 10000) {
            sleftAmount = (mMoneyFormat.format((double) amountLeft/10000)+"万");
        }else{
            sleftAmount = String.valueOf(amountLeft);
        }
        return sleftAmount;
    }

    /**
     * Looks up the first record whose trimmed code equals code; with no latest price it shows the
     * last close through formatPrice. A zero price digit, or no match, gives "--".
     */
    public String getCurrPrice(String code) {
        for (StockInfo stockInfo : mLstStockInfos) {
            if (stockInfo.getGoodsCode().equals(code)) {
                if (stockInfo.m_dwNew == 0) {
                    return formatPrice(stockInfo, stockInfo.m_dwLastClose);
                }
                if (stockInfo.m_dwNew != 0 && stockInfo.m_dPriceDigit != 0) {
                    return stockInfo.mPriceFormat.format((double) stockInfo.m_dwNew / stockInfo.m_dPriceDigit);
                }
                break;
            }
        }

        return "--";
    }

    /**
     * Falls back to the last close when there is no latest price.
     */
    public String getCurrPrice() {
        if (mCurrStockInfo.m_dwNew == 0) {
            return getLastPrice();
        }

        return formatPrice(mCurrStockInfo.m_dwNew);
    }

    public String getAmountTop() {
        return String.valueOf(mCurrStockInfo.m_AmountTop);
    }

    public String getAmountLeft() {
        return getAmountLeft(mCurrStockInfo.m_AmountLeft);
    }

    public int getPriceDeciLen() {
        return mCurrStockInfo.m_nDecLen;
    }

    public int getUnitAmount() {
        return mCurrStockInfo.mUnitAmount;
    }

    /**
     * Scaled like prices, so 1050000 with digit 1000 gives 1050.0; 0.0 when either value is zero.
     */
    public double getUnitPrice() {
        if (mCurrStockInfo.mUnitPrice != 0 && mCurrStockInfo.m_dPriceDigit != 0) {
            return (double) mCurrStockInfo.mUnitPrice / mCurrStockInfo.m_dPriceDigit;
        }
        return 0.0;
    }

    /**
     * Sub-types 1 and 2, the same codes getSubTypeName names as layers.
     */
    public boolean isTS() {
        return 1 == mCurrStockInfo.m_SubType || 2 == mCurrStockInfo.m_SubType;
    }

    public String getSubTypeName() {
        return getSubTypeName(mCurrStockInfo);
    }

    public String getTransferAfterCloseHint() {
        return mCurrStockInfo.canTransferAfterClose() ? "盘后可转让" : "盘后不可转让";
    }

    /**
     * A null record gives ""; only sub-types 1, 2 and 29 have names.
     */
    public String getSubTypeName(StockInfo stockInfo) {
        if (stockInfo == null) {
            return "";
        }
        if (stockInfo.m_SubType == 1) {
            return "基础层";
        }
        if (stockInfo.m_SubType == 2) {
            return "创新层";
        }
        if (stockInfo.m_SubType == 29) {
            return "终止挂牌股票";
        }
        return "";
    }

    /**
     * Sub-type 24; isBJ is defined as this check.
     */
    public boolean isTSJXLayer() {
        return 24 == mCurrStockInfo.m_SubType;
    }

    /**
     * Any of: ext_type 62 on SH, sub-type 24, the two KCB or two CYB sub-types, or a SH/SZ stock
     * when registration is open for the user.
     */
    public boolean hasPriceCage()  {
        return isWillDelistFirstDay() || isBJ()
                || isKCB() || isCYB() || isHSStockSupportZCZ();
    }

    public String getBJSBlockBuyLimitPrice() {
        return formatPrice(mCurrStockInfo.buy_high_limit);
    }

    public String getBJSBlockSellLimitPrice() {
        return formatPrice(mCurrStockInfo.sell_high_limit);
    }

    public long getBlockHighLimit() {
        return mCurrStockInfo.block_high_limit;
    }

    public long getBlockLowLimit() {
        return mCurrStockInfo.block_low_limit;
    }

    /**
     * Sub-type 4 or 3, the KCB or CYB sub-types, or a registered SH/SZ stock when registration is
     * open.
     */
    public boolean isCDROrNew() {
        return mCurrStockInfo.m_SubType == 0x04
                || mCurrStockInfo.m_SubType == 0x03
                || isKCB()
                || isCYB()
                || (isHSStockSupportZCZ() && isRegistration());
    }

    /**
     * limit_range is read only for data type 2053 or later; 1 marks the 20% range in the field's
     * note.
     */
    public boolean is20ZDFLimitted() {
        return mCurrStockInfo.limit_range == 1;
    }

    public boolean isBJ() {
        return isTSJXLayer();
    }

    public boolean isKCB() {
        return mCurrStockInfo.m_SubType == 0x09 ||
                mCurrStockInfo.m_SubType == 0x14;
    }

    public boolean isCYB() {
        return mCurrStockInfo.m_SubType == 0x19 ||
                mCurrStockInfo.m_SubType == 0x1b;
    }

    public boolean isKcbEntrust() {
        return isKCB();
    }

    /**
     * SH stock or fund types also need the user-level registration flag.
     */
    public boolean hasProtectLimitPrice() {
        return isBJ() || isKcbEntrust() || (isSHMarket() && isHSAStockOrFundSupportZCZ());
    }

    /**
     * Derived from the market code, so trade market 1 (other than options) and trade market 31
     * both count as SH.
     */
    public boolean isSHMarket() {
        String marketCode = getMarketCode();
        return "0".equals(marketCode) || "2".equals(marketCode);
    }

    /**
     * Trade market 2 other than options, trade market 15, and any unlisted trade market, which
     * maps to "1", count as SZ.
     */
    public boolean isSZMarket() {
        String marketCode = getMarketCode();
        return "1".equals(marketCode) || "3".equals(marketCode);
    }

    public boolean isSHPriceCage() {
        return isSHMarket() && hasPriceCage();
    }

    public boolean isSZPriceCage() {
        return isSZMarket() && hasPriceCage();
    }

    /**
     * ext_type 1, 2 or 62 on SH; isSZRiskWarning applies the same codes on SZ.
     */
    public boolean isRiskWarning() {
        int subType = mCurrStockInfo.ext_type;
        return (subType == 1 || subType == 2
                // ST*ST标志
                || subType == 62)
                && isSHMarket();
    }

    public boolean isSZRiskWarning() {
        int subType = mCurrStockInfo.ext_type;
        return (subType == 1 || subType == 2
                // ST*ST标志
                || subType == 62)
                && isSZMarket();
    }

    public boolean isWillDelistFirstDay() {
        int subType = mCurrStockInfo.ext_type;
        return subType == 62 && isSHMarket();
    }

    /**
     * SH/SZ stock types only; funds are excluded, unlike isHSAStockOrFund.
     */
    public boolean isHSStock() {
        if (!(isSHMarket() || isSZMarket())) {
            return false;
        }

        switch (mCurrStockInfo.m_nStkType) {
            case StockInfo.GOODSTYPE_STOCK:
            case StockInfo.GOODSTYPE_OTHER_STOCK:
            case StockInfo.GOODSTYPE_STOCKB:
                return true;
            default:
                break;
        }

        return false;
    }

    public boolean isHSStockSupportZCZ() {
        UserInfo userInfo = UserInfo.getInstance();
        return isHSStock() && userInfo.isRegisterOpen();
    }

    /**
     * True when tradingPhase is 2.
     */
    public boolean isJHJJBeforeOpening() {
        return mCurrStockInfo.tradingPhase == 2;
    }

    public boolean isZTDTLimitted() {
        return mCurrStockInfo.price_limit_flag == 1;
    }

    public boolean isFundFoldDown() {
        return mCurrStockInfo.mFundFoldFlag == 1;
    }

    /**
     * Maps aft_tradingPhase 1 to 11 to after-hours status names; 0 and other values give "".
     */
    public String getKcbAfterTradeStatusName() {
        switch (mCurrStockInfo.aft_tradingPhase) {
            case 0x01: return "开市前";
            case 0x02: return "集合竞价";
            case 0x03: return "连续交易";
            case 0x04: return "休市";
            case 0x05: return "闭市";
            case 0x06: return "停牌";
            case 0x07: return "盘后交易";
            case 0x08: return "波动性中断";
            case 0x09: return "未上市";
            case 0x0A: return "待开盘";
            case 0x0B: return "盘后集中撮合";
        }
        return "";
    }
}
