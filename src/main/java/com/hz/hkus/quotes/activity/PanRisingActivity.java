/*
 * Pre/after-market gainers list built on BaseRefreshActivity. Each page request sends
 * sortDirection, PageSize and the page number. bindHeader switches the title and header labels on
 * the response's extype. The sort header built in createHeaderView flips sortDirection and
 * reloads, and bindHeader uses that same holder, so the header must exist before data is bound.
 */
package com.hz.hkus.quotes.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hz.hkus.base.BaseRefreshActivity;
import com.hz.hkus.callback.sort.OnSortListener;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.entity.PanRisingEntity;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.quotes.adapter.PanRisingAdapter;
import com.hz.hkus.quotes.view.SortHeaderViewHolder;
import com.hz.hkus.network.ApiClient;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

public class PanRisingActivity extends BaseRefreshActivity<PanRisingAdapter, PanRisingEntity> implements OnSortListener {

    private SortHeaderViewHolder sortHeader;

    protected int pageOffset = 0;

    /**
     * Holds 0 or 1; onSortBy flips it, and each request sends it.
     */
    private int sortDirection = 0;

    /**
     * Rows per page, sent with every request.
     */
    public int PageSize = 100;

    @Override
    protected PanRisingAdapter createAdapter() {
        return new PanRisingAdapter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MarketStock item = listAdapter.getItem(position);
        ServiceLocator.getInstance().openStockDetail(item.getStockcode(), item.getMarket(), item.getStockname(),item.getInnercode());
    }

    @Override
    protected Observable<PanRisingEntity> createObservable(int page) {
        // Argument order: sort direction, page size, then page.
        return ApiClient.getTalreVelService().getPanRisingList(sortDirection, PageSize, page);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PanRisingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void bindHeader(PanRisingEntity value) {
        if (value == null) return;
        // extype 0 selects the pre-market title and labels; any other value selects the
        // after-hours ones.
        if (value.getExtype() == 0) {
            titleText.setText("盘前涨幅榜");
            sortHeader.priceLabelBtn.setText("盘前价|收盘价");
            sortHeader.rateLabelBtn.setText("盘前|昨日涨幅");
        } else {
            titleText.setText("盘后涨幅榜");
            sortHeader.priceLabelBtn.setText("盘后价|收盘价");
            sortHeader.rateLabelBtn.setText("盘后|盘中涨幅");
        }
    }

    @Override
    protected View createHeaderView() {
        // The holder is kept in sortHeader so that bindHeader can later relabel its price and rate
        // buttons.
        sortHeader = new SortHeaderViewHolder(this, this::onSortBy, 0);
        View headerView = sortHeader.createView();
        // The three header labels are set to text size 11.
        sortHeader.priceLabelBtn.setTextSize(11);
        sortHeader.rateLabelBtn.setTextSize(11);
        sortHeader.leftText.setTextSize(11);

        return headerView;
    }

    @Override
    public void onSortBy(int dir, boolean isDown) {
        // Each call flips the current value from 0 to 1 or from 1 to 0, then reloads the list with
        // it.
        sortDirection = (sortDirection == 0) ? 1 : 0;
        requestData();
    }
}
