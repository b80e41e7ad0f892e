/*
 * Shows the position ranking rows that VarietyRankFragment hosts below its chart, under command
 * 183. The parent sets the symbol and vid through setParamsAndRefresh, which stores them for
 * initRequestContext and starts a request. Before the base class handles an answer, onData
 * rewrites the rows' volumes as bar ratios scaled by the first row.
 */
package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bramevan.library.factory.UsePresenter;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseListFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentalia.futures.data.VarietyRankBean;
import com.zentalia.futures.manager.PageHelper;
import com.zentalia.futures.model.adapter.VarietyRankAdapter;
import com.zentalia.futures.model.presenter.VarietyRankBottomPresenter;
import com.zentalia.futures.util.ListUtils;

import java.io.Serializable;
import java.util.List;

@UsePresenter(VarietyRankBottomPresenter.class)
public class VarietyRankBottomFragment extends BaseListFragment<VarietyRankBottomPresenter> {

    /**
     * 品种ID
     */
    private int mVid;
    /**
     * 合约代码
     */
    private String mSymbol;

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new VarietyRankAdapter(R.layout.item_variety_rank);
    }

    @Override
    protected void initParamsFromArgument(Bundle savedInstanceState) {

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
    protected void initRequestContext(QihuoRequestContext requestContext) {
        // Copies the values last stored by setParamsAndRefresh into the request. Before any such
        // call they are null and 0.
        requestContext.setSymbol(mSymbol);
        requestContext.setVid(mVid);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.header_variety_rank;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
    }

    @Override
    public void onData(List<? extends Serializable> data) {
        // The ratios are set on the beans before super.onData receives them.
        switchVolumeToRatio(data);
        super.onData(data);
    }

    /**
     * 将数量转为比例，期望获取柱状图宽度范围0-1
     */
    private void switchVolumeToRatio(List<? extends Serializable> data) {
        if (ListUtils.isEmpty(data)) {
            return;
        }
        // The first row sets the scale, and the larger of its two volumes becomes 1. For b = 200
        // and s = 100 the first row gets 1 and 0.5, and total is 200. This row must be a
        // VarietyRankBean, and non-numeric volume text throws in Double.valueOf.
        VarietyRankBean first = (VarietyRankBean) data.get(0);
        String bVolume = first.getbVolume();
        String sVolume = first.getsVolume();
        if (TextUtils.isEmpty(bVolume) || TextUtils.isEmpty(sVolume)) {
            return;
        }
        double b1 = Double.valueOf(bVolume);
        double s1 = Double.valueOf(sVolume);
        double max1 = Math.max(b1, s1);
        double total = max1;
        // When both first-row volumes are 0, total becomes 1 so nothing is divided by zero. Later
        // rows then get their raw volumes as ratios.
        if (max1 == 0) {
            first.setLeftRatio(0);
            first.setRightRatio(0);
            total = 1;
        } else {
            if (b1 > s1) {
                first.setLeftRatio(1);
                first.setRightRatio(s1 / b1);
            } else {
                first.setLeftRatio(b1 / s1);
                first.setRightRatio(1);
            }
        }
        for (int i = 1; i < data.size(); i++) {
            VarietyRankBean item = (VarietyRankBean) data.get(i);
            // Later rows with an empty volume get no ratios. Other later rows need numeric volume
            // strings, because Double.valueOf throws on non-numeric text.
            if (TextUtils.isEmpty(item.getbVolume()) || TextUtils.isEmpty(item.getsVolume())) {
                continue;
            }
            // Each later row divides by the same total. With total 200, b = 50 and s = 150 give
            // 0.25 and 0.75, and a volume above the first row's larger one gives a ratio above 1.
            item.setLeftRatio(Double.valueOf(item.getbVolume()) / total);
            item.setRightRatio(Double.valueOf(item.getsVolume()) / total);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    protected int getRequestCommandID() {
        return 183;
    }


    public void setParamsAndRefresh(String symbol, int vid) {
        // A vid of 0 is ignored: the stored symbol and vid stay as they were and no request is
        // made.
        if(vid==0){
            return;
        }
        mSymbol = symbol;
        mVid = vid;
        requestData();
    }
}
