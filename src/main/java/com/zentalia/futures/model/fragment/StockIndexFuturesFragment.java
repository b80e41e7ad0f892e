/*
 * Shows one list of market rows under command 400, with no refresh layout, no refresh on resume
 * and no PageHelper. Data is requested once, as soon as the view is set up. onMarketData replaces
 * the whole list with each answer, and tapping a row opens MarketInfoActivity for that row's
 * contract.
 */
package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.view.View;

import com.bramevan.library.factory.UsePresenter;
import com.zentalia.futures.base.BaseListFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.manager.PageHelper;
import com.zentalia.futures.model.activity.MarketInfoActivity;
import com.zentalia.futures.model.adapter.StockIndexFuturesAdapter;
import com.zentalia.futures.model.presenter.StockIndexFuturesPresenter;

import java.util.List;

@UsePresenter(StockIndexFuturesPresenter.class)
public class StockIndexFuturesFragment extends BaseListFragment<StockIndexFuturesPresenter> {

    public static StockIndexFuturesFragment newInstance() {
        return new StockIndexFuturesFragment();
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new StockIndexFuturesAdapter();
    }

    @Override
    protected void initParamsFromArgument(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isNeedRefreshLayout() {
        return false;
    }

    @Override
    protected boolean isHasFixed() {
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
    protected void initView(View view) {
        super.initView(view);
        // Requests right after the base setup instead of waiting for a refresh gesture, since the
        // refresh layout is turned off.
        requestData();
    }

    @Override
    protected void initRequestContext(QihuoRequestContext requestContext) {

    }

    @Override
    protected int getRequestCommandID() {
        return 400;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MarketBean itemData = (MarketBean) adapter.getData().get(position);
        // The numeric contractID is passed as a string, together with the symbol.
        MarketInfoActivity.start(getContext(), String.valueOf(itemData.contractID), itemData.symbol);
    }

    public void onMarketData(List<MarketBean> marketBeans) {
        // Each answer replaces all rows rather than appending to them.
        mAdapter.setNewData(marketBeans);
    }

}
