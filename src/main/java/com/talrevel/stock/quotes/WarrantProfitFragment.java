/*
 * Loads a list of warrant briefs for one stock code and shows them as rows inside a content
 * layout. newInstance stores the code in the fragment's arguments. onFirstVisible reads the code,
 * shows a loading tip and queues request 162, and updateViewData then rebuilds the rows from the
 * parsed reply or shows the empty tip. updateViewContent swaps in a new code and fetches again
 * when refresh is set.
 */
package com.talrevel.stock.quotes;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.WarrantsBrief;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.ListViewBinder;

import java.util.List;

public class WarrantProfitFragment extends BaseLazyLoadFragment {

    private String innerCode;
    /**
     * The class's simple name, attached to each request as its tag.
     */
    protected final String tag = getClass().getSimpleName();
    private LinearLayout contentLayout;


    public static WarrantProfitFragment newInstance(String innerCode) {

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);

        WarrantProfitFragment moreDetailsFragment = new WarrantProfitFragment();
        moreDetailsFragment.setArguments(bundle);
        return moreDetailsFragment;
    }


    private void requestWarrantProfit() {
        ActivityRequestContext c = new ActivityRequestContext();
        c.setRequestID(162);
        c.setInnerCode(innerCode);
        c.setFragmentRequest(true);
        c.setTag(tag);
        this.addRequestToRequestCache(c);
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content);

        Bundle bundle = getArguments();
        // When isHasChangeStock() is true the argument is skipped, so innerCode keeps the value
        // updateViewContent last stored.
        if (!isHasChangeStock()) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
        }
        setTipView(contentLayout);
        // The loading tip stays until a reply either fills the rows and hides the tips or shows
        // the empty state.
        getTipsHelper().showLoading(true, true);
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_stock_detail_bottom_fragment;
    }

    @Override
    public void requestData() {
        super.requestData();
        requestWarrantProfit();
    }

    @Override
    public void updateViewContent(Bundle bundle, boolean refresh) {
        super.updateViewContent(bundle, refresh);

        if (bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            if (refresh) requestData();

        }

    }


    @Override
    public void updateViewData(int requestID, String result, String tag) {

        if (requestID == 162) {

            List<WarrantsBrief> subs = StockJsonParser3.parseWarrantsBrief(requestID, result);
            // Old rows are removed before each reply is drawn, so repeated loads replace rows
            // instead of stacking them. A null or empty list leaves the layout blank behind the
            // empty tip.
            contentLayout.removeAllViews();
            if (null != subs && subs.size() > 0) {
                if (getTipsHelper() != null) {
                    getTipsHelper().hideTips();
                }
                ListViewBinder.addItemViews(getActivity(), contentLayout, R.layout.item_warrants_brief, subs, 40, null, false);

            } else {
                getTipsHelper().showEmpty();
            }
        }
    }

}
