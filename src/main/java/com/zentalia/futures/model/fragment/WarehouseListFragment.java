/*
 * Configures the shared arbitrage list screen for warehouse entries. It fixes the request type to
 * "0", names command 174 for the list request, supplies the adapter and the header row, and opens
 * a detail chart screen when a row is tapped. Loading the list and handling the bottom labels are
 * left to BaseArbitrageListFragment, which calls these hooks.
 */
package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bramevan.library.factory.UsePresenter;
import com.bramevan.library.rxjava.event.SubscribeEvent;
import com.zentalia.futures.R;
import com.zentalia.futures.base.QihuoRequestContext;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentalia.futures.data.ArbitrageBean;
import com.zentalia.futures.model.activity.BaseLineChartActivity;
import com.zentalia.futures.model.activity.WarehouseDetailActivity;
import com.zentalia.futures.model.adapter.WarehouseListAdapter;
import com.zentalia.futures.model.presenter.WarehouseListPresenter;

import java.util.List;

/**
 * describe: 仓单列表
 */
@UsePresenter(WarehouseListPresenter.class)
public class WarehouseListFragment extends BaseArbitrageListFragment<WarehouseListPresenter> {

    @Override
    protected void initParamsFromArgument(Bundle arguments) {
        // The arguments are ignored and type is set to "0". The presenter's bottom label request
        // passes this value through Integer.parseInt, so it must stay numeric.
        type = "0";
    }

    @Override
    protected void initRequestContext(QihuoRequestContext requestContext) {
        requestContext.setType(type);
    }

    @Override
    protected int getRequestCommandID() {
        return 174;
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new WarehouseListAdapter();
    }

    @Override
    protected BottomListParams initBottomListParms() {
        return new BottomListParams(105);
    }

    @Override
    protected View initHeaderViewForAdapter() {
        // The header is inflated with a null parent, so layout params from the root of
        // item_header_warehouse are not applied against a container.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_header_warehouse,null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<ArbitrageBean> data = mAdapter.getData();
        // The tapped row's vid is converted to a String and passed as the id when opening
        // WarehouseDetailActivity through BaseLineChartActivity.start. The final argument is null.
        BaseLineChartActivity.start(getContext(),String.valueOf(data.get(position).vid),WarehouseDetailActivity.class,null);
    }

    @Override
    @SubscribeEvent
    public void onRxBusEvent(String param) {
        // Re-declared with @SubscribeEvent and delegates straight to the base handler.
        super.onRxBusEvent(param);
    }
}
