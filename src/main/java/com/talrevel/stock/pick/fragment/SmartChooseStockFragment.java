/*
 * Shows a paged list of stock-picking strategies, each followed by its stocks, in one of two kinds
 * chosen by the fragment argument. requestPage sends API value 0 for kind 1 and 1 for any other
 * kind, with 20 entries per page. onDataReceived flattens each page into the shared items list,
 * clearing it first on the first page, and notifies the adapter. Taps on stock rows open the
 * stock, and taps on strategy rows open the strategy's detail screen.
 */
package com.talrevel.stock.pick.fragment;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.entity.JsonEntity;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import com.hz.hkus.entity.StrategyStock;
import com.hz.hkus.network.ApiClient;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.pick.activity.StrategyDetailActivity;
import com.talrevel.stock.pick.adapter.StrategyChooseStockAdapter;
import com.talrevel.stock.pick.base.BaseRefreshListFragment;
import com.teldavan.library.utils.StringUtils2;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SmartChooseStockFragment extends BaseRefreshListFragment<StrategyChooseStockAdapter, JsonEntity<List<StrategyEntity>>> {


    public static final String CHILD_TYPE_KEY = "bundle_smart_child_type";
    public final int pageSize = 20;
    /**
     * Shared with the adapter through createAdapter; later pages append to it rather than
     * replacing it.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Stays 1 when no arguments are given; requestPage only tells 1 apart from any other value.
     */
    private int childType = 1;


    public static SmartChooseStockFragment newInstance(@IntRange(from = 1, to = 2) int type) {
        SmartChooseStockFragment fragment = new SmartChooseStockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CHILD_TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Types 5 and 6 are cast to StrategyStock and opened by market id, inner code, code, name and
     * market; type 7 opens the strategy detail; any other type does nothing.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        MultiItemEntity itemEntity = adapter.getItem(pos);
        int type = itemEntity.getItemType();
        // 5、6 为股票条目，7 为策略条目
        if (type == 5 || type == 6) {
            StrategyStock bean = (StrategyStock) itemEntity;
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(bean.getMarket()), bean.getInnerCode(),
                    bean.getStockCode(), bean.getStockName(), bean.getMarket());

        } else if (type == 7) {
            StrategyEntity entity = (StrategyEntity) itemEntity;
            StrategyDetailActivity.startActivity(getContext(), entity.getStrategyId());

        }

    }

    /**
     * Casts the row at pos straight to StrategyStock and opens it the same way onItemClick opens
     * types 5 and 6.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        StrategyStock item = (StrategyStock) adapter.getItem(pos);
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()), item.getInnerCode(),
                item.getStockCode(), item.getStockName(), item.getMarket());
    }

    @Override
    protected void onDataReceived(JsonEntity<List<StrategyEntity>> listBaseRequest) {
        // The first page starts a fresh list; later pages are appended after the rows already
        // present.
        if (page == getFirstPageIndex()) {
            items.clear();
        }
        List<StrategyEntity> list = listBaseRequest.getData();
        if (!StringUtils2.isEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                StrategyEntity entity = list.get(i);
                // Positions count from 1 within the current page, so each new page restarts at 1.
                entity.setParentPosition(i + 1);
                List<StrategyStock> statsList = entity.getStatsList();
                items.add(entity);
                if (!StringUtils2.isEmpty(statsList)) {
                    // All stocks but the last are added unchanged and the last is flagged as
                    // footer; with four stocks, subList(0, 3) adds three and the fourth becomes
                    // the footer.
                    items.addAll(statsList.subList(0, statsList.size() - 1));
                    items.add(statsList.get(statsList.size() - 1).setFooter(true));
                    entity.setIsTopPadding(false);
                }
                // The top-padding flag is settled here: the first strategy of a page always gets
                // it, and each later one only when the strategy before it has no stocks. Example:
                // A with two stocks, B with none and C with one gives A (padding), a1, a2
                // (footer), B (no padding), C (padding), c1 (footer).
                if (i == 0) {
                    entity.setIsTopPadding(true);
                } else {
                    List<StrategyStock> statStrategyStockList = list.get(i - 1).getStatsList();
                    entity.setIsTopPadding(StringUtils2.isEmpty(statStrategyStockList));
                }
            }


        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Observable requestPage(int page) {
        return ApiClient.getHkusService().getStrategyList(childType == 1 ? 0 : 1, page, pageSize);
    }

    /**
     * Reuses the base empty view, hiding its button and second title and setting a no-data
     * message.
     */
    @Override
    protected View createEmptyView() {
        View view = super.createEmptyView();
        view.findViewById(R.id.empty_btn).setVisibility(View.GONE);
        view.findViewById(R.id.empty_title_2).setVisibility(View.GONE);
        TextView tV = view.findViewById(R.id.empty_title_1);
        tV.setText("暂无数据");
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The kind is read after super.initView; without arguments the default of 1 stays.
        if (getArguments() != null) {
            childType = getArguments().getInt(CHILD_TYPE_KEY);
        }

        adapter.setOnItemClickListener((baseQuickAdapter, clickedView, pos) -> onItemClick(baseQuickAdapter, clickedView, pos));
        adapter.setOnItemChildClickListener((baseQuickAdapter, clickedView, pos) -> onItemChildClick(baseQuickAdapter, clickedView, pos));
    }

    @Override
    protected StrategyChooseStockAdapter createAdapter() {
        return new StrategyChooseStockAdapter(items);
    }
}
