/*
 * Shows each ManagersBean as a row of name and position, with the manager layout registered under
 * item type 8336. Both values pass through safeString before they are set.
 */
package com.talrevel.stock.hkus.new_stock_detail.issued.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IPOInformationBean;
import com.talrevel.stock.util.StockUtils;

import java.util.List;

/**
 * 新股详情 新股发行
 */
public class IssuedManagerAdapter extends BaseMultiItemQuickAdapter<IPOInformationBean.DataBean.ManagersBean, BaseViewHolder> {


    public IssuedManagerAdapter(List<IPOInformationBean.DataBean.ManagersBean> data) {
        super(data);
        // Beans whose getItemType returns anything but 8336 have no layout registered here.
        addItemType(8336, R.layout.layout_item_issued_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, IPOInformationBean.DataBean.ManagersBean item) {
        helper.setText(R.id.tv_item_issued_manager_name,StockUtils.safeString(item.getName()));
        helper.setText(R.id.tv_item_issued_manager_post,StockUtils.safeString(item.getPosition()));
    }
}
