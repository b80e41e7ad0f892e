/*
 * Binds each row of a subscription-record list whose items report type 1000 and are RecordListBean
 * instances. On every bind, convert first hides all status-dependent views and resets the result
 * colour. It then reveals the groups that match the record's ipoStatus, isEnd and financing scale,
 * and finally fills the text fields, so a recycled holder never keeps state from an earlier
 * record. Taps on the share, undo and update buttons are registered as child clicks for the
 * adapter's item-child-click listener.
 */
package com.talrevel.stock.hkus.new_stock_center.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_center.bean.SubscribeRecordData;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.List;

public class SubscribeRecordTJZAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    /**
     * View type the items must report; the constructor maps it to the row layout, and convert
     * draws nothing for any other type.
     */
    public static final int ITEM_TYPE = 1000;

    public SubscribeRecordTJZAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE, R.layout.subscribe_record_oepn_n_s_tjz_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch(item.getItemType()){
            case ITEM_TYPE:
                // The cast assumes every item reporting ITEM_TYPE is a RecordListBean; any other
                // MultiItemEntity with that type throws ClassCastException.
                SubscribeRecordData.DataBean.RecordListBean bean = (SubscribeRecordData.DataBean.RecordListBean) item;
                // setGone(id, false) sets the view GONE, so everything optional starts hidden and
                // the branches below only switch on what applies.
                helper.setGone(R.id.subscriptionGroup,false);
                helper.setGone(R.id.financingGroup,false);
                helper.setGone(R.id.getGroup,false);
                helper.setGone(R.id.notSignedImg,false);
                helper.setGone(R.id.winningLotteryImg,false);
                helper.setGone(R.id.line3,false);
                helper.setTextColor(R.id.subscribeResultValue, ContextCompat.getColor(mContext, MyApplication.isDaySkin() ? R.color.C905 : R.color.C905_night));
                boolean isInternationalPlacing = 1 == bean.getIsInternationalPlacing();
                helper.setGone(R.id.isInternationalPlacingImg,isInternationalPlacing);
                String ipoStatus = "";
                // Status 0 shows only the subscription group and leaves the result text empty.
                // Status -1 shows the result group with the not-allotted image and fixed text.
                // Status 1 shows the winning image, prints ipoResult and colours it C902. Any
                // other value leaves all three groups hidden.
                if(bean.getIpoStatus() == 0){
                    helper.setGone(R.id.subscriptionGroup,true);
                }else if(-1 == bean.getIpoStatus()){
                    helper.setGone(R.id.getGroup,true);
                    helper.setGone(R.id.notSignedImg,true);
                    ipoStatus = "未获得配售";
                    helper.setText(R.id.subscribeResultValue,"未获得配售");
                    helper.setGone(R.id.line3,true);
                }else if(1 == bean.getIpoStatus()){
                    helper.setGone(R.id.getGroup,true);
                    helper.setGone(R.id.winningLotteryImg,true);
                    ipoStatus = String.format("%s", bean.getIpoResult());
                    helper.setTextColor(R.id.subscribeResultValue, ContextCompat.getColor(mContext, R.color.C902));
                    helper.setGone(R.id.line3,true);
                }
                // isEnd 1 hides the undo button; every other value, 0 included, shows it.
                if(1 == bean.getIsEnd()){
                    helper.setGone(R.id.undoSBtn,false);
                }else{
                    helper.setGone(R.id.undoSBtn,true);
                }

                // 融资
                try{
                    // The group appears only for a positive parsed scale. "0.5" shows it and "0"
                    // keeps it hidden. An unparsable or null scale throws, is logged, and also
                    // leaves it hidden.
                    double ipoPrice = Double.parseDouble(bean.getFinancingScale());
                    if(ipoPrice > 0){
                        helper.setGone(R.id.financingGroup,true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                helper.setText(R.id.stockName, StockDisplayUtils.emptyToDash(bean.getStockName()));
                TextView marketTypeTxt = helper.getView(R.id.marketType);
                StockDisplayUtils.setMarketLabel(bean.getMarket(), marketTypeTxt);
                helper.setText(R.id.stockCode,StockDisplayUtils.emptyToDash( bean.getSymbol()));
                helper.setText(R.id.ipoAmountValue,StockDisplayUtils.emptyToDash( bean.getIpoMoney()));
                helper.setText(R.id.ipoBuyLotsValue,StockDisplayUtils.emptyToDash( bean.getBuyQuantity()));
                helper.setText(R.id.ipoBuyTypeTextValue,StockDisplayUtils.emptyToDash( bean.getIpoType()));
                helper.setText(R.id.endDateValue,StockDisplayUtils.emptyToDash( bean.getEndTime()));
                helper.setText(R.id.principalValue,StockDisplayUtils.emptyToDash( bean.getCapital()));
                helper.setText(R.id.financingnterestValue,StockDisplayUtils.emptyToDash( bean.getInterest()));
                helper.setText(R.id.getTimeValue,StockDisplayUtils.emptyToDash( bean.getPublishDate()));
                helper.setText(R.id.timeMarketValue,StockDisplayUtils.emptyToDash( bean.getIpoDate()));
                // Written last, so status 0 clears any result text left by a recycled holder.
                helper.setText(R.id.subscribeResultValue, ipoStatus);

                // These child views report taps with this row's position to the adapter's
                // item-child-click listener.
                helper.addOnClickListener(R.id.shareImg);
                helper.addOnClickListener(R.id.undoSBtn);
                helper.addOnClickListener(R.id.updateSBtn);
                break;



            default:
                break;

        }
    }




}
