/*
 * Shows a paged news list for one contract and loads it lazily. lazyLoad or onLoadMore calls
 * requestData, which asks the presenter for one page under command 36. The answer comes back
 * through onData or onError, which switch the adapter between a loading tip, an empty or error
 * tip, and the rows. The page field is the shared cursor: lazyLoad resets it to 1, requestData
 * sends it, and onData advances it after every answer.
 */
package com.zentalia.futures.model.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.library.factory.UsePresenter;
import com.bramevan.library.utils.DensityUtils;
import com.bramevan.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseLazyFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentalia.futures.data.MarketNewsBean;
import com.zentalia.futures.model.activity.MarketInfoActivity;
import com.zentalia.futures.model.adapter.MarketNewsAdapter;
import com.zentalia.futures.model.presenter.MarketNewsPresenter;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.web.WebActivity;

import java.util.List;

@UsePresenter(MarketNewsPresenter.class)
public class MarketNewsFragment extends BaseLazyFragment<MarketNewsPresenter> implements BaseQuickAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    /**
     * Next page to request, starting at 1. onData increments it after each answer, even an empty
     * one, while onError leaves it alone so the same page is asked for again.
     */
    private int page = 1;
    private LinearLayoutManager linearLayoutManager;
    private MarketNewsAdapter marketNewsAdapter;
    private View loadView;
    private View emptyView;
    private TextView description;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_recycler;
    }

    private void findView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initView(View view) {
        findView(view);
        marketNewsAdapter = new MarketNewsAdapter();
        marketNewsAdapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(view.getContext())
                        .color(R.color.qihuo_color_f4f5f7)
                        .showLastDivider()
                        .build());
        recyclerView.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        initRecyclerView(recyclerView, linearLayoutManager, marketNewsAdapter, true);
        recyclerView.setHasFixedSize(false);
        // Both tips are inflated against the list's parent only for layout parameters, with
        // attachToRoot false, and the adapter later shows them as its empty view.
        loadView =
                LayoutInflater.from(view.getContext())
                        .inflate(
                                R.layout.tips_loading, (ViewGroup) recyclerView.getParent(), false);

        emptyView =
                LayoutInflater.from(view.getContext())
                        .inflate(R.layout.tips_empty, (ViewGroup) recyclerView.getParent(), false);
        description = emptyView.findViewById(R.id.description);
        ImageView icon = emptyView.findViewById(R.id.icon);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The empty tip's icon gets fresh wrap-content parameters with a 40 dp top margin,
        // converted to pixels.
        params.topMargin = DensityUtils.dp2px(view.getContext(), 40.0F);
        icon.setLayoutParams(params);
    }

    @Override
    protected void lazyLoad() {
        // Loads only when isPrepared and isVisible are set and isFirstPage() is true, and resets
        // page to 1 so the list starts over.
        if (isPrepared && isVisible && isFirstPage()) {
            page = 1;
            requestData();
        }
    }

    @Override
    protected void onLoadMore() {
        // Requests whatever page onData last advanced to; after one full first page that is page
        // 2.
        requestData();
    }

    public void setEnableLoadMore() {
        // Enables load-more only when the last row is fully on screen. With 20 rows, a last fully
        // visible index of 19 gives 19 + 1 == 20.
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1
                == marketNewsAdapter.getData().size()) {
            marketNewsAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void requestData() {
        // While the adapter holds no rows, the loading tip stays visible until onData or onError
        // replaces it.
        marketNewsAdapter.setEmptyView(loadView);
        QihuoRequestContext requestContext = new QihuoRequestContext(36);
        // The arguments must hold a contractId string, and getArguments() returning null would
        // throw here.
        requestContext.setContractID(getArguments().getString("contractId"));
        requestContext.setPage(page);
        requestContext.setPageSize(20);
        getPresenter().request(requestContext);
    }

    public void onData(List<MarketNewsBean> marketNewsBeans) {
        // On page 1 an empty answer shows the no-news tip. Otherwise the rows are replaced and the
        // footer gets the tap-to-load-more prompt through loadMoreFail.
        if (page == 1) {
            if (marketNewsBeans.isEmpty()) {
                description.setText("暂无新闻");
                marketNewsAdapter.setEmptyView(emptyView);
            } else {
                marketNewsAdapter.setNewData(marketNewsBeans);
                marketNewsAdapter.loadMoreFail("点击加载更多");

            }
        } else {
            // On later pages an empty answer ends loading, and any other answer appends its rows.
            // Both cases make the host's view pager lay out again, which needs the host to be
            // MarketInfoActivity or the cast throws.
            if (marketNewsBeans.isEmpty()) {
                marketNewsAdapter.loadMoreEnd();
                ((MarketInfoActivity) getActivity()).getViewPager().requestLayout();
            } else {
                marketNewsAdapter.addData(marketNewsBeans);
                marketNewsAdapter.loadMoreFail("点击加载更多");

                ((MarketInfoActivity) getActivity()).getViewPager().requestLayout();
            }
        }
        page++;

    }

    public void onError(String msg) {
        // With no rows shown, the error text replaces the list inside the empty tip. With rows
        // present, it is toasted and the footer goes back to the tap-to-load-more prompt.
        if (marketNewsAdapter.getData().isEmpty()) {
            description.setText(msg);
            marketNewsAdapter.setEmptyView(emptyView);
        } else {
            ToastUtils.showShort(msg);
            marketNewsAdapter.loadMoreFail("点击加载更多");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MarketNewsBean itemData = (MarketNewsBean) adapter.getData().get(position);
        WebActivity.start(view.getContext(),itemData.TipUrl,itemData.Title);
    }
}
