package com.talrevel.stock.haitongtrade;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talrevel.stock.fragment.agu.CommBrokerFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;

/**
 * Container for broker "1"'s account page. It hosts that broker's account fragment as its only
 * child, which shows the login page until the broker is logged in and the positions after.
 */
public class HtWrapperPosFragment extends BaseFragment {
    private static final String BROKER_ID = "1";
    private static final String CHILD_TAG = "broker_1_account";

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View onLayoutInflaterView(@NonNull LayoutInflater inflater, ViewGroup container) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(View.generateViewId());
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return content;
    }

    @Override
    protected void initView(View contentView) {
        if (getChildFragmentManager().findFragmentByTag(CHILD_TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(contentView.getId(), CommBrokerFragment.newInstance(BROKER_ID), CHILD_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void requestData() {
    }
}
