package cn.ixrira.data.pkg.quote;

import cn.ixrira.data.pkg.quote.zip.StructRequest;
import cn.ixrira.data.pkg.quote.zip.StructResponse;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求分笔成交数据包 (type 2941): the latest trades of one goods. The request is (an int serial
 * placeholder when serial numbers are used) the goods code and the number of trades wanted
 * (short); the answer is (two serial ints when used) a short count, then per trade int time, int
 * price, int volume. The trades go into the shared SimpleGoods.
 */
public class TradeDetailPackage extends QuotePackageImpl {

    private static final int TYPE = 2941;

    private int mPageCount = 20;

    private SimpleGoods mGoods = null;

    public TradeDetailPackage(DataHeadImpl dataHead) {
        super(dataHead);
    }

    /** Number of trades to ask for. */
    public void setPageCount(int count) {
        mPageCount = count;
    }

    public int getPageCount() {
        return mPageCount;
    }

    @Override
    public StructRequest[] createRequests() {
        StructRequest request = new StructRequest(TYPE);
        if (hasSerialNo()) {
            request.writeInt(0);
        }
        request.writeString(mGoodsCode);
        request.writeShort(mPageCount);
        return new StructRequest[]{request};
    }

    /** 返回品种，包含了分笔数据 */
    public SimpleGoods getGoods() {
        return mGoods;
    }

    @Override
    protected void readResponse() {
        byte[] response = getResponseData(TYPE);
        if (response == null) {
            return;
        }
        mGoods = GoodsManager.getInstance().getGoods(getGoodsCode());
        StructResponse resp = new StructResponse(response);
        List<SimpleGoods.TradeDetail> details = new ArrayList<SimpleGoods.TradeDetail>();
        try {
            if (hasSerialNo()) {
                resp.readInt();
                resp.readInt();
            }
            int count = resp.readShort();
            for (int i = 0; i < count; i++) {
                int time = resp.readInt();
                int price = resp.readInt();
                int volume = resp.readInt();
                details.add(new SimpleGoods.TradeDetail(time, price, volume));
            }
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
        mGoods.setTradeDetails(details);
    }
}
