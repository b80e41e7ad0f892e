/*
 * Binds each subscription record row, choosing which groups, images, buttons and result text to
 * show from the record's IPO status, end flag and financing scale, then filling the text fields.
 * Shared child views are registered for clicks, so taps on share, undo and update reach the
 * adapter's child click listener together with the row position.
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

/**
 * @ClassName: SubscribeRecordAdapter
 */
public class SubscribeRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int ITEM_TYPE_RECORD = 1000;


    public SubscribeRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE_RECORD, R.layout.subscribe_record_oepn_n_s_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            // 1000 is the value of ITEM_TYPE_RECORD; other item types are not bound.
            case 1000:
                SubscribeRecordData.DataBean.RecordListBean recordListBean = (SubscribeRecordData.DataBean.RecordListBean) item;
                // Every optional view is hidden first because rows are recycled; without this, a
                // row would keep the groups and images shown for the record bound to it before.
                helper.setGone(R.id.subscriptionGroup, false);
                helper.setGone(R.id.financingGroup, false);
                helper.setGone(R.id.getGroup, false);
                helper.setGone(R.id.notSignedImg, false);
                helper.setGone(R.id.winningLotteryImg, false);
                helper.setGone(R.id.line3, false);
                Context context;
                int colorRes;
                // Both branches use the same context and differ only in the color; the result
                // color is reset on each bind because status 1 overrides it below.
                if(MyApplication.isDaySkin()){
                    context = mContext;
                    colorRes = R.color.C905;
                }else{
                    context = mContext;
                    colorRes = R.color.C905_night;
                }
                helper.setTextColor(R.id.subscribeResultValue, ContextCompat.getColor(context, colorRes));
                //是否是国际配售，国际配售才有国际配售图标
                helper.setGone(R.id.isInternationalPlacingImg, 1 == recordListBean.getIsInternationalPlacing());
                // Remains empty for status 0 and any status other than -1 and 1, so the result
                // field is cleared for those rows by the setText further down.
                String subscribeStateText = "";
                // Status 0 shows only the subscription group; -1 shows the result group, the
                // not-allotted image and the divider; 1 shows the result group, the allotted image
                // and the divider, with the result in C902.
                if (recordListBean.getIpoStatus() == 0) {
                    helper.setGone(R.id.subscriptionGroup, true);
                } else if (-1 == recordListBean.getIpoStatus()) {
                    helper.setGone(R.id.getGroup, true);
                    helper.setGone(R.id.notSignedImg, true);
                    subscribeStateText = "未获得配售";
                    helper.setText(R.id.subscribeResultValue, subscribeStateText);
                    helper.setGone(R.id.line3, true);
                } else if (1 == recordListBean.getIpoStatus()) {
                    helper.setGone(R.id.getGroup, true);
                    helper.setGone(R.id.winningLotteryImg, true);
                    subscribeStateText = String.format("%s", recordListBean.getIpoResult());
                    helper.setTextColor(R.id.subscribeResultValue, ContextCompat.getColor(mContext, R.color.C902));
                    helper.setGone(R.id.line3, true);
                }
                //展示修改和撤销按钮
                if (1 == recordListBean.getIsEnd()) {//不展示
                    helper.setGone(R.id.updateSBtn, false);
                    helper.setGone(R.id.undoSBtn, false);
                } else {//展示
                    helper.setGone(R.id.updateSBtn, true);
                    helper.setGone(R.id.undoSBtn, true);
                }
                //有融资就显示融资
                try {
                    // The financing group appears only when the scale parses to a value above
                    // zero: "0.5" shows it, while "0", an empty string or null leaves it hidden
                    // because parsing fails and the exception is caught.
                    if (Double.parseDouble(recordListBean.getFinancingScale()) > 0) {
                        helper.setGone(R.id.financingGroup, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.stockName,StockDisplayUtils.emptyToDash(recordListBean.getStockName()));
                TextView marketType = (TextView) helper.getView(R.id.marketType);
                StockDisplayUtils.setMarketLabel(recordListBean.getMarket(), marketType);
                helper.setText(R.id.stockCode,StockDisplayUtils.emptyToDash(recordListBean.getSymbol()));
                helper.setText(R.id.ipoAmountValue,StockDisplayUtils.emptyToDash(recordListBean.getIpoMoney()));
                helper.setText(R.id.ipoBuyLotsValue,StockDisplayUtils.emptyToDash(recordListBean.getBuyQuantity()));
                helper.setText(R.id.ipoBuyTypeTextValue,StockDisplayUtils.emptyToDash(recordListBean.getIpoType()));
                helper.setText(R.id.subscriptionTimeValue,StockDisplayUtils.emptyToDash(recordListBean.getIpoTime()));
                helper.setText(R.id.endDateValue,StockDisplayUtils.emptyToDash(recordListBean.getEndTime()));
                helper.setText(R.id.principalValue,StockDisplayUtils.emptyToDash(recordListBean.getCapital()));
                helper.setText(R.id.financingnterestValue,StockDisplayUtils.emptyToDash(recordListBean.getInterest()));
                helper.setText(R.id.getTimeValue,StockDisplayUtils.emptyToDash(recordListBean.getPublishDate()));
                helper.setText(R.id.timeMarketValue,StockDisplayUtils.emptyToDash(recordListBean.getIpoDate()));
                // Runs for every status, so the text computed above always overwrites the result
                // field.
                helper.setText(R.id.subscribeResultValue, subscribeStateText);
                //设置子item，用于点击事件。
                helper.addOnClickListener(R.id.shareImg);
                helper.addOnClickListener(R.id.undoSBtn);
                helper.addOnClickListener(R.id.updateSBtn);
                break;
        }
    }
}
