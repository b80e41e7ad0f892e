/*
 * Drives one mixed list of issued-stock rows: basic-info rows, investor rows, manager rows and two
 * header layouts, each chosen by the item's getItemType. The constructor maps each type to a
 * layout. convert then casts the item to the bean class that goes with its type and fills that
 * layout. Callers must give each entity the type of its class, since a mismatch makes the cast
 * throw.
 */
package com.talrevel.stock.hkus.new_stock_detail.issued.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IPOInformationBean;
import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IssuedBasicInfoBean;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.mask.DisplayUtil;

import java.util.List;

/**
 * 新股详情 新股发行
 */
public class StockIssuedAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public StockIssuedAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(8328, R.layout.layout_item_issued_basic_info);
        addItemType(8338, R.layout.layout_item_issued_investor);
        addItemType(8336, R.layout.layout_item_issued_manager);
        // Types 0 and 8450 have no case in convert, so these header rows show only what their
        // layouts hold.
        addItemType(0, R.layout.layout_item_issued_header_investor);
        addItemType(8450, R.layout.layout_item_issued_header_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Uses the same type values as the single-type adapters, and the basic, investor and
        // manager branches repeat their binding.
        switch (item.getItemType()) {
            case 8328:
                IssuedBasicInfoBean infoBean = (IssuedBasicInfoBean) item;
                helper.setText(R.id.tv_item_basic_info_name, infoBean.getInfo());
                helper.setText(R.id.tv_item_basic_info_value, infoBean.getValue());
                helper.setGone(R.id.iv_item_basic_info_tip, infoBean.isShowTip());

                TextView tvValue = helper.getView(R.id.tv_item_basic_info_value);
                // Because rows are recycled, every branch resets color, size and padding.
                if (infoBean.getValueType() == 8342) {
                    tvValue.setTextColor(StockUtils.getColorCompat(R.color.C901));
                    tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvValue.setPadding(0, 0, 0, 0);
                    helper.addOnClickListener(R.id.tv_item_basic_info_value);
                } else if (infoBean.getValueType() == 8344) {
                    tvValue.setTextColor(StockUtils.getColorCompat(R.color.white));
                    tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tvValue.setBackgroundResource(R.drawable.shape_item_issued_bt_bg);
                    // Gives 16dp of padding on each side and 2dp above and below. dpToPx converts
                    // these sizes to pixels, which setPadding expects.
                    tvValue.setPadding(DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(2.0F), DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(2.0F));
                    helper.addOnClickListener(R.id.tv_item_basic_info_value);
                } else {
                    tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvValue.setPadding(0, 0, 0, 0);
                    tvValue.setTextColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
                }
                break;
            case 8338:
                // The cast relies on type 8338 being used only by InvestorsBean.
                IPOInformationBean.DataBean.InvestorsBean investorsBean = (IPOInformationBean.DataBean.InvestorsBean) item;
                helper.setText(R.id.tv_item_issued_investor_name,StockUtils.safeString(investorsBean.getName()));
                helper.setText(R.id.tv_item_issued_investor_sub_count,String.valueOf(investorsBean.getSubCount()));
                helper.setText(R.id.tv_item_issued_investor_sub_ratio,StockUtils.safeString(investorsBean.getSubRatio()));
                helper.setText(R.id.tv_item_issued_investor_release_date,StockUtils.safeString(investorsBean.getReleaseDate()));
                break;
            case 8336:
                // The cast relies on type 8336 being used only by ManagersBean.
                IPOInformationBean.DataBean.ManagersBean managersBean = (IPOInformationBean.DataBean.ManagersBean) item;

                helper.setText(R.id.tv_item_issued_manager_name,StockUtils.safeString(managersBean.getName()));
                helper.setText(R.id.tv_item_issued_manager_post,StockUtils.safeString(managersBean.getPosition()));
                break;
        }
    }
}
