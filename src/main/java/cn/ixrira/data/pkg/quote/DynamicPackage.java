/*
 * Builds a request of type 2940 for one goods code's live quote and decodes the reply straight
 * into the shared SimpleGoods that GoodsManager holds for that code. createRequests writes an
 * optional zero serial slot and then the code. readResponse reads fields in a fixed order, so the
 * reply must match it exactly: extra close fields appear only when the 5-tick flag is 1, and the
 * depth section's length is given by a trade count. Because the goods object is shared, other
 * holders of the same code see the new prices at once; getGoods returns it after readResponse.
 */
package cn.ixrira.data.pkg.quote;

import cn.ixrira.data.pkg.quote.zip.StructRequest;
import cn.ixrira.data.pkg.quote.zip.StructResponse;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

/**
 *@description : 请求动态报价数据包
 */
public class DynamicPackage extends QuotePackageImpl {

    /**
     * Null until a 2940 reply is read; afterwards it is the instance GoodsManager hands out for
     * the package's goods code.
     */
    private SimpleGoods mGoods = null;

    public DynamicPackage(DataHeadImpl dataHead) {
        super(dataHead);
    }

    @Override
    public StructRequest[] createRequests() {
        StructRequest request = new StructRequest(2940);
        if (hasSerialNo()) {
            // A zero goes in the serial-number slot, written only when the package uses serial
            // numbers, so that the later fields line up.
            request.writeInt(0);//new for serialno
        }
        request.writeString(mGoodsCode);
        return new StructRequest[]{request};
    }

    /**
     * 返回品种，包含了最新的报价数据
     */
    public SimpleGoods getGoods() {
        return mGoods;
    }

    @Override
    protected void readResponse() {
        // When no 2940 reply was received this is null, and mGoods keeps its previous value.
        byte[] response = getResponseData(2940);
        if (response != null) {
            // For an empty code GoodsManager returns null. The first field assignment below then
            // throws, and the catch at the end only logs it.
            mGoods = GoodsManager.getInstance().getGoods(getGoodsCode());
            StructResponse respStruct = new StructResponse(response);
            try {
                if (hasSerialNo()) {
                    // Skips two ints, the echoed serial number and one more int whose value is not
                    // used.
                    respStruct.readInt();//serialno
                    respStruct.readInt();
                }

                // Only the value 1 adds the three extra fields read below.
                int is5Tick = respStruct.readByte();
                mGoods.mCurrPrice = respStruct.readInt();
                mGoods.mOpen = respStruct.readInt();
                mGoods.mHigh = respStruct.readInt();
                mGoods.mLow = respStruct.readInt();
                mGoods.mVolume = respStruct.readInt();
                mGoods.mAmount = respStruct.readInt();
                mGoods.mNP = respStruct.readInt();
                mGoods.mCurrVolume = respStruct.readInt();
                mGoods.mAvgPrice = respStruct.readInt();
                if (is5Tick == 1) {
                    mGoods.mClosePrice = respStruct.readInt();
                    mGoods.mCC = respStruct.readInt();
                    mGoods.mZC = respStruct.readInt();
                }
                // mTradeNum counts price levels; each level is an int price followed by an int
                // volume.
                mGoods.mLB = respStruct.readShort();
                mGoods.mTradeNum = respStruct.readShort();
                // A count of 2 means a one-level book read as sell 1 then buy 1. Any other count
                // fills from sell 5 down to buy 5 in wire order: for example, 10 levels fill sell
                // 5 to sell 1 and then buy 1 to buy 5, while 4 levels fill sell 5 to sell 2.
                // Levels past ten are read by no branch, and fields beyond the count keep their
                // old values.
                if (mGoods.mTradeNum == 2) {
                    for (int i = 0; i < mGoods.mTradeNum; i++) {
                        if (i == 0) {//卖1
                            mGoods.mSell1Price = respStruct.readInt();
                            mGoods.mSell1Volume = respStruct.readInt();
                        } else if (i == 1) {
                            mGoods.mBuy1Price = respStruct.readInt();
                            mGoods.mBuy1Volume = respStruct.readInt();
                        }
                    }
                } else {
                    for (int i = 0; i < mGoods.mTradeNum; i++) {
                        if (i == 0) {
                            mGoods.mSell5Price = respStruct.readInt();
                            mGoods.mSell5Volume = respStruct.readInt();
                        } else if (i == 1) {
                            mGoods.mSell4Price = respStruct.readInt();
                            mGoods.mSell4Volume = respStruct.readInt();
                        } else if (i == 2) {
                            mGoods.mSell3Price = respStruct.readInt();
                            mGoods.mSell3Volume = respStruct.readInt();
                        } else if (i == 3) {
                            mGoods.mSell2Price = respStruct.readInt();
                            mGoods.mSell2Volume = respStruct.readInt();
                        } else if (i == 4) {
                            mGoods.mSell1Price = respStruct.readInt();
                            mGoods.mSell1Volume = respStruct.readInt();
                        } else if (i == 5) {
                            mGoods.mBuy1Price = respStruct.readInt();
                            mGoods.mBuy1Volume = respStruct.readInt();
                        } else if (i == 6) {
                            mGoods.mBuy2Price = respStruct.readInt();
                            mGoods.mBuy2Volume = respStruct.readInt();
                        } else if (i == 7) {
                            mGoods.mBuy3Price = respStruct.readInt();
                            mGoods.mBuy3Volume = respStruct.readInt();
                        } else if (i == 8) {
                            mGoods.mBuy4Price = respStruct.readInt();
                            mGoods.mBuy4Volume = respStruct.readInt();
                        } else if (i == 9) {
                            mGoods.mBuy5Price = respStruct.readInt();
                            mGoods.mBuy5Volume = respStruct.readInt();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is only logged, and fields written before the failure keep their
                // new values.
                Tracer.printStackTrace(e);
            }
        }
    }

}
