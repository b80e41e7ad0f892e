package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.base.BaseListFragment;
import com.zentalia.futures.base.QihuoRequestContext;
import com.zentalia.futures.data.ArbitrageLableBean;
import com.zentalia.futures.manager.PageHelper;
import com.zentalia.futures.model.presenter.BaseArbitrageListPresenter;
import com.zentalia.futures.util.ListUtils;

import java.util.List;

/**
 * describe: 套利列表 base. A list of one arbitrage type (held in {@link #type}) with a header row
 * and, under it, the labels of that type (request 178).
 */
public abstract class BaseArbitrageListFragment<P extends BaseArbitrageListPresenter> extends BaseListFragment<P> {

    /** The list type, a numeric string; the presenter parses it. */
    protected String type;
    protected BottomListParams bottomListParams;
    private TextView bottomLabelView;

    protected abstract BottomListParams initBottomListParms();

    /** The header row shown above the list, or null for none. */
    protected abstract View initHeaderViewForAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomListParams = initBottomListParms();
    }

    @Override
    protected void initView(View rootView) {
        boolean firstTime = mAdapter == null;
        super.initView(rootView);
        if (firstTime) {
            View header = initHeaderViewForAdapter();
            if (header != null) {
                mAdapter.addHeaderView(header);
            }
            bottomLabelView = new TextView(rootView.getContext());
            int padding = (int) (12 * rootView.getResources().getDisplayMetrics().density);
            bottomLabelView.setPadding(padding, padding, padding, padding);
            bottomLabelView.setVisibility(View.GONE);
            mAdapter.addFooterView(bottomLabelView);
        }
    }

    @Override
    protected boolean isNeedRefreshLayout() {
        return true;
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
    public void requestData() {
        super.requestData();
        QihuoRequestContext labelContext = new QihuoRequestContext(178);
        labelContext.setType(type);
        ((BaseArbitrageListPresenter) getPresenter()).request(labelContext);
    }

    /** The labels under the list; null or empty hides them. */
    public void onBottomData(List<ArbitrageLableBean> labels) {
        if (bottomLabelView == null) {
            return;
        }
        if (ListUtils.isEmpty(labels)) {
            bottomLabelView.setVisibility(View.GONE);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (ArbitrageLableBean label : labels) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(label.getName());
            if (label.getValue() != null) {
                text.append("：").append(label.getValue());
            }
        }
        bottomLabelView.setText(text);
        bottomLabelView.setVisibility(View.VISIBLE);
    }
}
