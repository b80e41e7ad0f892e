/*
 * Fills one investor row per InvestorsBean with its name, subscription count, ratio and release
 * date, under item type 8338. The text fields pass through safeString before display, while the
 * count is turned into text with String.valueOf.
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
public class IssuedInvestorAdapter extends BaseMultiItemQuickAdapter<IPOInformationBean.DataBean.InvestorsBean, BaseViewHolder> {


    public IssuedInvestorAdapter(List<IPOInformationBean.DataBean.InvestorsBean> data) {
        super(data);
        // Beans whose getItemType returns anything but 8338 have no layout registered here.
        addItemType(8338, R.layout.layout_item_issued_investor);
    }

    @Override
    protected void convert(BaseViewHolder helper, IPOInformationBean.DataBean.InvestorsBean item) {
        helper.setText(R.id.tv_item_issued_investor_name,StockUtils.safeString(item.getName()));
        helper.setText(R.id.tv_item_issued_investor_sub_count,String.valueOf(item.getSubCount()));
        helper.setText(R.id.tv_item_issued_investor_sub_ratio,StockUtils.safeString(item.getSubRatio()));
        helper.setText(R.id.tv_item_issued_investor_release_date,StockUtils.safeString(item.getReleaseDate()));
    }
}
