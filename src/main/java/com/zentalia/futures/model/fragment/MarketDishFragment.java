package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bramevan.library.factory.UsePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseListFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.manager.PageHelper;
import com.zentalia.futures.model.presenter.MarketDishPresenter;
import com.zentalia.futures.util.ToastUtils;

/**
 * 盘口: the quote board of one contract as label/value pairs in two columns, each value in the
 * colour the presenter gives it.
 */
@UsePresenter(MarketDishPresenter.class)
public class MarketDishFragment extends BaseListFragment<MarketDishPresenter> {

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
        return 35;
    }

    @Override
    protected LinearLayoutManager initLayout() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void initRequestContext(QihuoRequestContext requestContext) {
        requestContext.setContractID(contractId);
    }

    @Override
    protected void initView(View rootView) {
        // The neutral rows are coloured when the response is mapped, so the colour is set first.
        if (getPresenter() != null) {
            getPresenter().takeColor(ContextCompat.getColor(rootView.getContext(), R.color.qihuo_color_1F222D));
        }
        super.initView(rootView);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<MarketBean, BaseViewHolder>(R.layout.item_market_label_value) {
            @Override
            protected void convert(BaseViewHolder helper, MarketBean item) {
                helper.setText(R.id.tvLabel, item.title)
                        .setText(R.id.tvValue, item.value)
                        .setTextColor(R.id.tvValue, item.color);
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
