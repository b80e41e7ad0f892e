/*
 * Requests minute-chart data with type 2942 and decodes the reply into the shared SimpleGoods for
 * mGoodsCode. When a list of codes is set, one request set asks for static data (2939) for every
 * code after the first, then minute data for all codes. readResponse reads a header (T+1 flag,
 * price decimals, total and valid counts, optional trading-time ranges) and then valLen points.
 * Each point is written at index tolLen - valLen + i, so the valid points end at the last slot of
 * the total capacity.
 */
package cn.ixrira.data.pkg.quote;

import cn.ixrira.data.pkg.quote.zip.StructRequest;
import cn.ixrira.data.pkg.quote.zip.StructResponse;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

/**
 *@description : 请求分时数据包
 */
public class MinutePackage extends QuotePackageImpl {
    /**
     * Written as a short into each minute request; set it with setStartPosition before
     * createRequests.
     */
    private int mStartPosition = 0;

    //批量请求的品种代码，除第一个外先请求静态数据，再请求分时
    private String[] mGoodsCodes = null;

    private SimpleGoods mGoods = null;

    public MinutePackage(DataHeadImpl dataHead) {
        super(dataHead);
    }
    private StructRequest createMinutePkg(String goodscode) {
        StructRequest request = new StructRequest(2942);
        if (hasSerialNo()) {
            request.writeInt(0);//new for serialno
        }
        request.writeString(goodscode);
        request.writeShort(mStartPosition);

        return request;
    }

    private StructRequest createStaticPkg(String goodscode) {
        StructRequest request = new StructRequest(2939);
        request.writeString(goodscode);
        return request;
    }
    @Override
    public StructRequest[] createRequests() {
        StructRequest[] result;
        if (mGoodsCodes == null) {
            result = new StructRequest[1];
            result[0] = createMinutePkg(mGoodsCode);
        } else {
            int len = mGoodsCodes.length;
            // With len codes this builds len - 1 static requests followed by len minute requests.
            // For example, 3 codes give 5 requests: static for codes 1 and 2 in slots 0-1, then
            // minute for codes 0, 1 and 2 in slots 2-4. An empty array gives size -1 and throws
            // NegativeArraySizeException.
            result = new StructRequest[len + len - 1];
            //先静态
            for (int i = 1; i < len; i++) {
                result[i - 1] = createStaticPkg(mGoodsCodes[i]);
            }

            for (int i = 0; i < len; i++) {
                result[len - 1 + i] = createMinutePkg(mGoodsCodes[i]);
            }
        }
        return result;
    }

    public void setStartPosition(int start) {
        this.mStartPosition = start;
    }

    public SimpleGoods getGoods() {
        return mGoods;
    }

    public String[] getGoodsCodes() {
        return mGoodsCodes;
    }

    @Override
    protected void readResponse() {
        byte[] response = getResponseData(2942);
        if (response != null && response.length > 0) {
            // Decodes into the goods for mGoodsCode even when several codes were requested.
            mGoods = GoodsManager.getInstance().getGoods(mGoodsCode);
            StructResponse respst = null;
            try {
                respst = new StructResponse(response);
                int isT1 = respst.readByte(); //是否T+1
                int disLen = respst.readByte();   //价格小数位
                respst.readByte();  //手数小数位
                int tolLen = respst.readShort();  //总容量
                int valLen = respst.readShort();  //有效长度
                // When G_ZIPSIGN is 2 the reply carries a byte and a count of time ranges of two
                // shorts each; they are skipped, not stored.
                if (G_ZIPSIGN == 2) { //读交易时间
                    respst.readByte();
                    int times = respst.readShort();
                    for (int i = 0; i < times; i++) {
                        respst.readShort();
                        respst.readShort();
                    }
                }
                // Serves as the reference close until a point supplies a non-zero previous close.
                int lastClose = mGoods.getLastValForBase();
                // For these two kinds the old minute list is cleared, so the reply replaces it;
                // other goods are updated in place by index.
                if (mGoods.isSPQH() || mGoods.isGZQH()) {
                    mGoods.clearMinuteData();
                }
                boolean isFirst = true;
                // The gap is the number of extra price decimals the reply has beyond the goods'
                // own, and multip is 10 to that power, never below 1. For example, reply 3 and
                // goods 2 give a gap of 1 and multip 10.
                int disLenDiff = disLen - mGoods.mPriceDecimLen;
                Double multip = Math.pow(10, Math.max(disLenDiff, 0));
                // 最近一个非零价格，初值为基准价
                int lastPrice = lastClose;
                for (int i = 0; i < valLen; i++) {
                    int mins = respst.readInt();// 分时
                    int prevClose = respst.readInt();
                    if (prevClose != 0) {
                        lastClose = prevClose;
                    }
                    int volume = respst.readInt();//分时成交量
                    int price = respst.readInt();//分时价
                    // T+1 replies add one more int per point. When the reply has extra decimals
                    // that int becomes the price; otherwise it is skipped.
                    if (isT1 != 0) {
                        if (disLenDiff > 0) {
                            price = respst.readInt();
                        } else {
                            respst.readInt();
                        }
                    }
                    int avgPrice;
                    // A zero price reuses the last non-zero price. In a T+1 reply before any
                    // non-zero price, lastPrice is still the base value, so it is scaled by
                    // multip: base 1234 with multip 10 gives 12340, which divides back to 1234.0
                    // below.
                    if (price == 0) {
                        if (isT1 == 0 || !isFirst) {
                            avgPrice = lastPrice;
                        } else {
                            avgPrice = multip.intValue() * lastPrice;
                        }
                    } else {
                        lastPrice = price;
                        avgPrice = price;
                        isFirst = false;
                    }
                    float avg = 0f;
                    // Divides back to the goods' decimals when the reply has more. For example, a
                    // gap of 1 with avgPrice 12345 gives 1234.5.
                    if (disLenDiff > 0) {
                        avg = avgPrice / multip.floatValue();
                    } else {
                        avg = avgPrice;
                    }
                    // Places points at the end of the capacity. For example, tolLen 240 and valLen
                    // 3 write indexes 237, 238 and 239.
                    int index = tolLen - valLen + i;
                    mGoods.updateOrAddMinuteData(index, lastClose
                            , avg, volume, mins);
                }
            } catch (Exception e) {
                Tracer.printStackTrace(e);
            }

        }
    }

    public void setGoodsCodes(String[] goodsCodes) {
        this.mGoodsCodes = goodsCodes;
    }
}
