package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramevan.library.factory.UsePresenter;
import com.norsatra.base.settings.QuoteFormatter;
import com.teldavan.library.base.BaseFragment;
import com.zentalia.futures.R;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.StockIndexFuturesBean;
import com.zentalia.futures.model.activity.MarketInfoActivity;
import com.zentalia.futures.model.presenter.IndexSpotComparePresenter;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.widget.ISpotCompareListener;

/**
 * The line under a stock index that compares it with its index future: the future's symbol, the
 * basis and basis rate. A tap opens the future's quote page.
 */
@UsePresenter(IndexSpotComparePresenter.class)
public class IndexSpotCompareFragment extends BaseFragment<IndexSpotComparePresenter> {

    private String stockCode;
    private ISpotCompareListener listener;
    private StockIndexFuturesBean data;
    private TextView tvFuturesSymbol;
    private TextView tvBasisDiff;
    private TextView tvBasisDiffRate;
    private TextView tvBasisDiffTip;

    public static IndexSpotCompareFragment newInstance(String stockCode) {
        IndexSpotCompareFragment fragment = new IndexSpotCompareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setISpotCompareListener(ISpotCompareListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_spot_compare;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
        }
        tvFuturesSymbol = view.findViewById(R.id.tvFuturesSymbol);
        tvBasisDiff = view.findViewById(R.id.tvBasisDiff);
        tvBasisDiffRate = view.findViewById(R.id.tvBasisDiffRate);
        tvBasisDiffTip = view.findViewById(R.id.tvBasisDiffTip);
        view.setOnClickListener(v -> {
            if (data != null) {
                MarketInfoActivity.start(v.getContext(), String.valueOf(data.getContractID()), data.getSymbol());
            }
        });
    }

    @Override
    public void requestData() {
        if (getPresenter() == null || stockCode == null) {
            return;
        }
        QihuoRequestContext requestContext = new QihuoRequestContext(407);
        requestContext.setStockCode(stockCode);
        getPresenter().request(requestContext);
    }

    public void requestComplete() {
    }

    public void onData(StockIndexFuturesBean bean) {
        data = bean;
        if (bean != null && tvFuturesSymbol != null) {
            tvFuturesSymbol.setText(bean.getSymbol());
            tvBasisDiff.setText(QuoteFormatter.orDefaultDash(bean.getBasisDiff()));
            tvBasisDiff.setTextColor(QuoteUtils.getValueColor(bean.getBasisDiff()));
            tvBasisDiffRate.setText(QuoteFormatter.orDefaultDash(bean.getBasisDiffRate()));
            tvBasisDiffRate.setTextColor(QuoteUtils.getValueColor(bean.getBasisDiffRate()));
            tvBasisDiffTip.setText(bean.getBasisDiffTip());
        }
        if (listener != null) {
            listener.onDataReturn(bean);
        }
    }
}
