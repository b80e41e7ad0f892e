/*
 * Binds one financial-statement row to either the name column or the value column; adapterType
 * picks which, once, in the constructor. The item type of each row, 0 to 3, picks one of four
 * layouts from the matching left or right set. convert then fills only the views that this variant
 * holds. On the right side, setShowSamePercent hides or shows the change figure and rebinds every
 * row.
 */
package com.talrevel.stock.quotes;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FinanceReportDetail;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.List;

/**
 * 财务报表明细的Adapter，分左侧和右侧两种类型
 */
public class FinanceStockDetailAdapter extends BaseMultiItemQuickAdapter<FinanceReportDetail.ReportDate.ReportDateDetail,BaseViewHolder> {

    /**
     * 左侧
     */
    public static final int TYPE_LEFT = 0;
    /**
     * 右侧
     */
    public static final int TYPE_RIGHT = 1;

    /**
     * 适配器的类型
     */
    private int adapterType = TYPE_LEFT;

    /**
     * Both variants register the same four item types, so a left and a right adapter over the same
     * data list use matching row kinds, row for row.
     */
    public FinanceStockDetailAdapter(List<FinanceReportDetail.ReportDate.ReportDateDetail> data, int adapterType) {
        super(data);
        this.adapterType = adapterType;
        if (adapterType == TYPE_RIGHT){
            addItemType(3, R.layout.finance_stock_detail_title_first_right);
            addItemType(2, R.layout.finance_stock_detail_title_second_right);
            addItemType(1, R.layout.finance_stock_detail_title_importent_right);
            addItemType(0, R.layout.finance_stock_detail_title_normal_right);
        }else {
            addItemType(3, R.layout.finance_stock_detail_title_first);
            addItemType(2, R.layout.finance_stock_detail_title_second);
            addItemType(1, R.layout.finance_stock_detail_title_importent);
            addItemType(0, R.layout.finance_stock_detail_title_normal);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FinanceReportDetail.ReportDate.ReportDateDetail item) {
        // Right rows are transparent. Left rows alternate by layout position, C18 on even and C9
        // on odd, so positions 0, 2 and 4 share one colour.
        if (adapterType == TYPE_RIGHT){
            helper.setBackgroundColor(R.id.itemLayout, ContextCompat.getColor(MyApplication.getInstance(),R.color.transparent));
        }else {
            helper.setVisible(R.id.itemLeft,true);
            helper.setVisible(R.id.itemRight,false);
            if (helper.getLayoutPosition() % 2 == 0){
                helper.setBackgroundColor(R.id.itemLayout, ContextCompat.getColor(MyApplication.getInstance(),R.color.C18));
            }else {
                helper.setBackgroundColor(R.id.itemLayout, ContextCompat.getColor(MyApplication.getInstance(),R.color.C9));
            }
        }

        // Types 0 and 1 put a name on the left, and a change figure plus a value on the right.
        // Types 2 and 3 fill only the left name and leave the right row's views as inflated.
        switch (helper.getItemViewType()) {
            case 0:
            case 1:
                if (adapterType == TYPE_LEFT){
                    helper.setText(R.id.itemLeft, item.getName());
                }
                if (adapterType == TYPE_RIGHT){
                    helper.setVisible(R.id.samePercent, showSamePercent);
                    helper.setText(R.id.samePercent,item.getDt());
                    // The colour of the change text comes from its own sign, through
                    // StockDisplayUtils.
                    helper.setTextColor(R.id.samePercent, StockDisplayUtils.colorForSignedText(item.getDt()));
                    helper.setText(R.id.profitValue, item.getVal());
                }
                break;
            case 3:
            case 2:
                if (adapterType == TYPE_LEFT){
                    helper.setText(R.id.itemLeft, item.getName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Read by convert for right rows of type 0 and 1; the change figure shows by default.
     */
    private boolean showSamePercent = true;

    /**
     * 设置是否显示同比
     * @param showSamePercent
     */
    public void setShowSamePercent(boolean showSamePercent) {
        // notifyDataSetChanged rebinds the rows so the new flag applies at once.
        this.showSamePercent = showSamePercent;
        notifyDataSetChanged();
    }
}
