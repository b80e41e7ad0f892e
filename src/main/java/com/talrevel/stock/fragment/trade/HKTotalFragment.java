package com.talrevel.stock.fragment.trade;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.RequestManager2;

/**
 * 港美股交易总页: shows the trade page once the user has an opened account (status "2"), else the
 * open-account page. The open status is checked again on every resume.
 */
public class HKTotalFragment extends Fragment {

    private static final String OPEN_STATUS_OPENED = "2";
    private FrameLayout container;
    private Boolean showingTrade;

    public static HKTotalFragment newInstance() {
        return new HKTotalFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            @Nullable Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showChild();
    }

    @Override
    public void onResume() {
        super.onResume();
        RequestManager2.checkOpenStatusWithListener(new HKTotalFragmentCallback(this));
    }

    /** The open status has been loaded: switch to the page that matches it. */
    public void onOpenAccountFinish() {
        if (isAdded()) {
            showChild();
        }
    }

    private void showChild() {
        if (container == null) {
            return;
        }
        boolean opened = TextUtils.equals(OPEN_STATUS_OPENED, MyApplication.getInstance().userOpenAccountStatusValue);
        if (showingTrade != null && showingTrade == opened) {
            return;
        }
        showingTrade = opened;
        Fragment child = opened ? HKTradeFragment.newInstance(0, true, true) : HKNOAccountTradeFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .replace(container.getId(), child)
                .commitAllowingStateLoss();
    }
}
