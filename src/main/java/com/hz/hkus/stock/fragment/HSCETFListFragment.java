package com.hz.hkus.stock.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.hz.hkus.entity.MarketInnerStockEntity;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.quotes.adapter.MarketStockAdapter;
import com.hz.hkus.base.BaseRefreshFragment;

import io.reactivex.Observable;

/**
 * 恒生中国企业指数相关ETF列表
 */
public class HSCETFListFragment extends BaseRefreshFragment<MarketStockAdapter, MarketInnerStockEntity> {

    /** api/ETFList 的类型：恒生ETF */
    private static final int TYPE_HSI_ETF = 1;

    /** 涨跌幅排序方式 */
    private int sortMode = 0;

    public static Fragment newInstance() {
        return new HSCETFListFragment();
    }

    @Override
    protected MarketStockAdapter createAdapter() {
        return new MarketStockAdapter();
    }

    @Override
    protected Observable<MarketInnerStockEntity> getRequest(int page) {
        return ApiClient.getTalreVelService().getHSIETFList(TYPE_HSI_ETF, sortMode, page, getPageSize());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MarketStock item = (MarketStock) listAdapter.getData().get(position);
        ServiceLocator.getInstance().openStockDetail(item.getStockcode(), item.getMarket(),
                item.getStockname(), item.getInnercode());
    }
}
