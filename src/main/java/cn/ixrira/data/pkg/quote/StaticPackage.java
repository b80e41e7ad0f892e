package cn.ixrira.data.pkg.quote;

import cn.ixrira.data.pkg.quote.zip.StructRequest;
import cn.ixrira.data.pkg.quote.zip.StructResponse;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

/**
 * 请求静态行情数据包 (type 2939): the goods' fixed data. The request is the goods code (as in
 * MinutePackage's static request); the answer is the name (string), the market type (short), the
 * price decimals (byte) and the last close (int), written into the shared SimpleGoods.
 */
public class StaticPackage extends QuotePackageImpl {

    /** Sub-request type of the static quote. */
    private static final int ID_QUOTE_STATIC_TYPE = 2939;

    private SimpleGoods mGoods = null;

    public StaticPackage(DataHeadImpl dataHead) {
        super(dataHead);
    }

    @Override
    public StructRequest[] createRequests() {
        StructRequest request = new StructRequest(ID_QUOTE_STATIC_TYPE);
        request.writeString(mGoodsCode);
        return new StructRequest[]{request};
    }

    /** 返回品种，包含了静态数据 */
    public SimpleGoods getGoods() {
        return mGoods;
    }

    @Override
    protected void readResponse() {
        byte[] response = getResponseData(ID_QUOTE_STATIC_TYPE);
        if (response == null) {
            return;
        }
        mGoods = GoodsManager.getInstance().getGoods(getGoodsCode());
        StructResponse resp = new StructResponse(response);
        try {
            mGoods.mGoodsName = resp.readString();
            mGoods.mMarketType = resp.readShort();
            mGoods.mPriceDecimLen = resp.readByte();
            mGoods.mClosePrice = resp.readInt();
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
    }
}
