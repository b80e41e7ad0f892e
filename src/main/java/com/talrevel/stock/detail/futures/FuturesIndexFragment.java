/*
 * Wraps a StockIndexFuturesFragment as a child fragment placed in flContent and passes data
 * refresh requests on to it. The child exists only after initView has run, so both refresh paths
 * check for null and do nothing before that.
 */
package com.talrevel.stock.detail.futures;

import android.os.Bundle;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.zentalia.futures.model.fragment.StockIndexFuturesFragment;

public class FuturesIndexFragment extends BaseFragment {
    private StockIndexFuturesFragment stockIndexFragment;


    public static FuturesIndexFragment newInstance() {
        return new FuturesIndexFragment();
    }

    @Override
    protected void initView(View view) {
        stockIndexFragment = StockIndexFuturesFragment.newInstance();
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved, at the cost that this replace can be lost if that saved state is later restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.flContent, stockIndexFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void requestData() {
        if (stockIndexFragment != null) {
            stockIndexFragment.requestData();
        }
    }

    @Override
    public void updateViewContent(Bundle data, boolean isLoadData) {
        super.updateViewContent(data, isLoadData);
        // A content update triggers a child refresh only when isLoadData is true.
        if (isLoadData && stockIndexFragment != null) {
            stockIndexFragment.requestData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_futures_index;
    }


}
