/*
 * Shows a list of fund type names and opens a ranking screen for the tapped type. The list is
 * fetched with request 184. refreshData queues that request through the host activity while
 * fundList is empty, and updateViewData later parses the reply into fundList and redraws. Once the
 * list is filled, a refresh only ends the pull gesture and redraws. The inner adapter reads
 * fundList directly, so replacing that field and calling notifyDataSetChanged is all it takes to
 * change what is shown.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.FundRankingActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundTypeData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.resolver.impl.RankingDataParseUtil;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class FundFragment extends BaseLazyFragment {

    /**
     * Starts empty rather than null, so the adapter and refreshData work before any reply arrives.
     * updateViewData replaces it with the parsed list.
     */
    private List<FundTypeData> fundList = new ArrayList<>();
    private StockAdapter stockAdapter;

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the list height from CommonDataManager.getRectHeight with 133 and the activity,
        // before any rows are shown.
        pullListView.getLayoutParams().height = (CommonDataManager.getRectHeight(133, activity));
        stockAdapter = new StockAdapter(activity);
        listView.setAdapter(stockAdapter);
        pullListView.setScrollLoadEnabled(false);
        // Loads right away here, in addition to the lazyload path. Both go through the same
        // empty-list check.
        refreshData();
    }

    public void refreshData() {
        // A null or empty list means nothing has arrived yet, so request 184 is queued. Otherwise
        // the data already held is reused and the pull state is closed with setEnd, without
        // fetching again.
        if (fundList == null || fundList.size() <= 0) {
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(184);
            activity.addRequestToRequestCache(activityRequestContext);
        } else {
            setEnd();
            stockAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int index) {
        // The tapped index is used directly as the fundList position. The type string is parsed to
        // an int for FundRankingActivity. A non-numeric type or an index past the end throws, is
        // caught, and the tap does nothing.
        if (fundList == null || fundList.size() <= 0) {
            return;
        }
        try {
            FundTypeData fundData = fundList.get(index);
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setType(Integer.parseInt(fundData.getType()));
            activityRequestContext.setMainTitleName(fundData.getTypename());
            activity.moveNextActivity(FundRankingActivity.class, activityRequestContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateViewData(int requestId, String result) {
        if (requestId == 184) {
            try {
                // A failed parse throws before the assignment, so the old list stays and no redraw
                // happens.
                fundList = RankingDataParseUtil.parseFundData(requestId, result);
                stockAdapter.notifyDataSetChanged();
                setList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void lazyload() {
        refreshData();
    }

    private class StockAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public StockAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return fundList != null ? fundList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing into it.
            return fundList != null && fundList.size() > 0 ? fundList
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its tagged ViewHolder when one is given. It inflates
            // item_fund_type only for new rows.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_type, null);

                viewHolder.typeName = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The text is written on every call, because a recycled row still holds the name of
            // the row it showed before.
            if (fundList != null && fundList.size() > 0) {
                FundTypeData fundData = fundList.get(position);

                viewHolder.typeName.setText(fundData.getTypename());

            }

            return convertView;
        }


    }

    private class ViewHolder {
        TextView typeName;

    }

}
