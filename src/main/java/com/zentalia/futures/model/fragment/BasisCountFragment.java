package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.view.View;

import com.bramevan.library.factory.UsePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseListFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.SpotGoodsCountBean;
import com.zentalia.futures.manager.PageHelper;
import com.zentalia.futures.model.presenter.BasisCountPresenter;
import com.zentalia.futures.util.QuoteUtils;

/**
 * describe: 基差统计. The statistics table under a line chart; the "type" argument picks the table:
 * 3 the daily warehouse receipts (by "vid" and trading day), 2 the arbitrage variety, 1 the spot
 * statistics, otherwise the basis statistics of "contractId".
 */
@UsePresenter(BasisCountPresenter.class)
public class BasisCountFragment extends BaseListFragment<BasisCountPresenter> {

    private int type;
    private String contractId;
    private int vid;
    private String tradeTimeStr;

    @Override
    protected void initParamsFromArgument(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        type = bundle.getInt("type");
        contractId = bundle.getString("contractId");
        vid = bundle.getInt("vid");
        tradeTimeStr = bundle.getString("time");
    }

    /** The trading day of the warehouse table; takes effect on the next requestData(). */
    public void setTradeTimeStr(String tradeTimeStr) {
        this.tradeTimeStr = tradeTimeStr;
    }

    @Override
    protected boolean isNeedRefreshLayout() {
        return false;
    }

    @Override
    protected boolean isNeedRefreshFromResumeWithPause() {
        return false;
    }

    @Override
    protected PageHelper checkIsNeedPage() {
        return null;
    }

    @Override
    protected int getRequestCommandID() {
        switch (type) {
            case 3:
                return 180;
            case 2:
                return 177;
            case 1:
                return 157;
            default:
                return 156;
        }
    }

    @Override
    protected void initRequestContext(QihuoRequestContext requestContext) {
        requestContext.setContractID(contractId);
        requestContext.setVid(vid);
        requestContext.setTradingDay(tradeTimeStr);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void requestData() {
        if (getTipsHelper() != null) {
            getTipsHelper().showLoading(true);
        }
        super.requestData();
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<SpotGoodsCountBean, BaseViewHolder>(R.layout.item_market_label_value) {
            @Override
            protected void convert(BaseViewHolder helper, SpotGoodsCountBean item) {
                helper.setText(R.id.tvLabel, item.getName())
                        .setText(R.id.tvValue, QuoteUtils.getValue(item.getValue()))
                        .setText(R.id.tvExtra, item.getUpDown())
                        .setTextColor(R.id.tvExtra, QuoteUtils.getValueColor(item.getUpDown()))
                        .setGone(R.id.tvExtra, item.getUpDown() != null);
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
