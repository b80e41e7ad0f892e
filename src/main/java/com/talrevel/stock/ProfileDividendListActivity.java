/*
 * Shows a stock's dividend table as a three-column list with alternating row colors. onCreate sets
 * the title from the stock name, sets up the list through LRecyclerViewAdapter and sends request
 * 594 with the stock's inner code; pull-down refresh sends it again. updateViewData parses the
 * reply with BaseModelAdapter registered for ProfileHomeBaseType. When the status is "success",
 * bindRows takes the first list entry as an array of string rows and gives them to the adapter.
 * Row 0 of that data is drawn as the table header.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ProfileHomeResponse;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.zhxh.xlibkit.parser.GsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：分红送配列表活动页面
 **/
public class ProfileDividendListActivity extends SystemBasicRecyclerActivity {

    /**
     * Last successful reply; bindRows reads from it, so it has to be set before bindRows is
     * called.
     */
    ProfileHomeResponse homeResponse;
    private DividendAdapter dividendAdapter;
    /**
     * Each element is one table row; onBindViewHolder reads cells 0 to 2, so every row needs at
     * least three strings.
     */
    List<String[]> rows;
    String innerCode;


    @SuppressLint("NewApi")
    private void initData() {

        // The title is the stock name followed by a fixed suffix.
        titleNameView.setText(initRequest.getStockName() + "-分红送配");
        innerCode = initRequest.getInnerCode();

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        dividendAdapter = new DividendAdapter(this);
        adapter = new LRecyclerViewAdapter(dividendAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // The whole table comes in one reply, so load-more is off and pullUpRefresh is empty.
        recyclerView.setLoadMoreEnabled(false);


    }

    private void initView() {
        titleNameView.setVisibility(View.VISIBLE);
    }

    /**
     * Queues request 594 with the single key "code" set to innerCode; the reply comes back to
     * updateViewData under that id.
     */
    private void requestDividendData() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("code", innerCode));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(594);
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);

    }

    @Override
    protected void refreshData() {
        requestDividendData();
    }


    /**
     * An empty list returns early and keeps the previous rows. Otherwise only the first entry is
     * used, cast through ProfileHomeBaseType to ProfileHomeItemArray; a different subtype there
     * throws ClassCastException.
     */
    private void bindRows() {
        if (CommonUtils.isEmptyList(homeResponse.getList()))
            return;
        ProfileHomeResponse.ProfileHomeItemArray array = (ProfileHomeResponse.ProfileHomeItemArray) (ProfileHomeResponse.ProfileHomeBaseType) homeResponse.getList().get(0);
        rows = array.getList();
        dividendAdapter.setDataList(rows);
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.profile_recycler_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // Called before the id is checked, so it runs for every reply, including ones that are
        // then dropped.
        setEnd();

        switch (requestId) {
            case 594:
                // The TypeToken for ProfileHomeBaseType together with BaseModelAdapter lets list
                // entries be built as subtypes, which bindRows then casts to ProfileHomeItemArray.
                ProfileHomeResponse response = GsonParser.parseWithTypeAdapter(result, ProfileHomeResponse.class,
                        new TypeToken<ProfileHomeResponse.ProfileHomeBaseType>() {
                        }.getType(), new ProfileHomeResponse.BaseModelAdapter()
                );
                if (response == null) return;
                if ("success".equals(response.getStatus())) {
                    homeResponse = response;
                    bindRows();
                }
                break;
        }
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void itemClick(int position) {
    }

    /**
     * Holds the row background and the three cell views of profile_column_three_item.
     */
    class DividendViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        View itemLayout;
        TextView firstColumn, secondColumn, thirdColumn;

        public DividendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemLayout = itemView.findViewById(R.id.itemLayout);
            this.firstColumn = itemView.findViewById(R.id.tv_tab0);
            this.secondColumn = itemView.findViewById(R.id.tv_tab1);
            this.thirdColumn = itemView.findViewById(R.id.tv_tab2);
        }

    }

    private class DividendAdapter extends RecyclerListBaseAdapter {

        public DividendAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            String[] itemData = (String[]) mDataList.get(position);

            DividendViewHolder viewHolder = (DividendViewHolder) holder;
            // Even positions get color C18 and odd positions white, so rows 0, 2 and 4 share one
            // background and the table is striped.
            if (position % 2 == 0) {
                viewHolder.itemLayout.setBackgroundColor(ProfileDividendListActivity.this.getResColor(R.color.C18));
            } else {
                viewHolder.itemLayout.setBackgroundColor(ProfileDividendListActivity.this.getResColor(R.color.white));
            }
            // The first row is the table header
            if (position == 0) {
                // Row 0 is the header row and uses C4 for all three cells; data rows use C1.
                viewHolder.firstColumn.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C4));
                viewHolder.secondColumn.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C4));
                viewHolder.thirdColumn.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C4));
            } else {
                viewHolder.firstColumn.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C1));
                viewHolder.secondColumn.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C1));
                viewHolder.thirdColumn.setTextColor(ProfileDividendListActivity.this.getResColor(R.color.C1));
            }
            // Only the first three cells are shown; any further cells are ignored, and a row with
            // fewer than three throws ArrayIndexOutOfBoundsException.
            viewHolder.firstColumn.setText(itemData[0]);
            viewHolder.secondColumn.setText(itemData[1]);
            viewHolder.thirdColumn.setText(itemData[2]);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, so the layout params from
            // profile_column_three_item take effect.
            View v = LayoutInflater.from(mContext).inflate(R.layout.profile_column_three_item, parent, false);
            return new DividendViewHolder(v);
        }
    }


}
