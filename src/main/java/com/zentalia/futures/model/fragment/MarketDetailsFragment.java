package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.view.View;

import com.bramevan.library.factory.UsePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseListFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.manager.PageHelper;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.model.presenter.MarketDetailsPresenter;

/**
 * 明细: the latest trades of one contract (time, price, hands, position change), polled while
 * the page is shown.
 */
@UsePresenter(MarketDetailsPresenter.class)
public class MarketDetailsFragment extends BaseListFragment<MarketDetailsPresenter> {

    private static final int COUNT = 20;
    private String contractId;

    @Override
    protected void initParamsFromArgument(Bundle bundle) {
        if (bundle != null) {
            contractId = bundle.getString("contractId");
        }
    }

    @Override
    protected boolean isNeedRefreshLayout() {
        return false;
    }

    @Override
    protected boolean isNeedRefreshFromResumeWithPause() {
        return true;
    }

    @Override
    protected PageHelper checkIsNeedPage() {
        return null;
    }

    @Override
    protected int getRequestCommandID() {
        return 34;
    }

    @Override
    protected void initRequestContext(QihuoRequestContext requestContext) {
        requestContext.setContractID(contractId);
        requestContext.setCount(COUNT);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<MarketBean, BaseViewHolder>(R.layout.item_market_label_value) {
            @Override
            protected void convert(BaseViewHolder helper, MarketBean item) {
                helper.setText(R.id.tvLabel, item.time)
                        .setText(R.id.tvValue, QuoteUtils.getValue(item.nowV))
                        .setTextColor(R.id.tvValue, QuoteUtils.getValueColor(item.upDown))
                        .setText(R.id.tvExtra, item.currHands)
                        .setGone(R.id.tvExtra, true);
            }
        };
    }

    public void onError(String message) {
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            if (getTipsHelper() != null) {
                getTipsHelper().showError(message);
            }
        } else {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
