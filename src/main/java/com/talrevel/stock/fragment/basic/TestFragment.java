/*
 * Minimal concrete subclass of the recycler-list base whose hooks all do nothing. It supplies only
 * the recyclerview_fragment layout, which must hold the R.id.recyclerView that the base initView
 * looks up.
 */
package com.talrevel.stock.fragment.basic;

import android.os.Bundle;
import android.view.View;

import com.talrevel.stock.R;

public class TestFragment extends BaseLazyLoadRecyclerListFragment {
    /**
     * Attaches an empty argument Bundle so getArguments() returns a non-null value.
     */
    public static TestFragment newInstance() {
        Bundle args = new Bundle();
        TestFragment fragment = new TestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_fragment;
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

    }

    @Override
    protected void pullDownRefresh() {

    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }
}
