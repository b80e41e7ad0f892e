package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.view.View;

import com.bramevan.library.factory.UsePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseListFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.MarketNewsBean;
import com.zentalia.futures.manager.PageHelper;
import com.zentalia.futures.model.presenter.MarketF10Presenter;
import com.zentalia.futures.util.ToastUtils;

/**
 * F10: the contract's specification as key/value rows.
 */
@UsePresenter(MarketF10Presenter.class)
public class MarketF10Fragment extends BaseListFragment<MarketF10Presenter> {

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
        return false;
    }

    @Override
    protected PageHelper checkIsNeedPage() {
        return null;
    }

    @Override
    protected int getRequestCommandID() {
        return 37;
    }

    @Override
    protected void initRequestContext(QihuoRequestContext requestContext) {
        requestContext.setContractID(contractId);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<MarketNewsBean, BaseViewHolder>(R.layout.item_market_label_value) {
            @Override
            protected void convert(BaseViewHolder helper, MarketNewsBean item) {
                helper.setText(R.id.tvLabel, item.Key)
                        .setText(R.id.tvValue, item.Value);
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
