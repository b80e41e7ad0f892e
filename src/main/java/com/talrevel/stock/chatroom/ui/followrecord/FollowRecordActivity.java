/*
 * Shows the follow-record list for one call id under a title bar that carries a stock name and a
 * fixed caption. The start method packs the title, the call id and the source into the intent.
 * onCreate reads these extras, sets the title and places a FollowRecordListFragment in
 * fragmentContent. Results delivered to updateViewData are forwarded to that fragment, and the
 * fragment later calls setQuoteName with the loaded stock. Tapping either title view opens the
 * stock described by the fragment's current recordBean.
 */
package com.talrevel.stock.chatroom.ui.followrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.MarketTypeUtil;

public class FollowRecordActivity extends SystemBasicSubActivity {

    String callId;
    private String stockTitle;

    FollowRecordListFragment listFragment;

    /**
     * Uses the same extra keys that onCreate reads; when the source extra is absent, onCreate
     * falls back to 0.
     */
    public static void start(Context context, String stockTitle, String callId, int source) {
        Intent intent = new Intent(context, FollowRecordActivity.class);
        intent.putExtra("stockTitle", stockTitle);
        intent.putExtra("callId", callId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(findViewById(R.id.mainTitleLayout));

        // A title passed to start is shown at once; otherwise the title stays unset until
        // setQuoteName runs.
        stockTitle = getIntent().getStringExtra("stockTitle");
        if (!TextUtils.isEmpty(stockTitle)) {
            quoteTitleName.setText(stockTitle);
        }
        quoteTitleInfo.setText("教学案例记录");

        quoteTitleName.setOnClickListener(clickListener);
        quoteTitleInfo.setOnClickListener(clickListener);


        // callId and source reach the fragment through its arguments bundle rather than through
        // fields of this activity.
        listFragment = FollowRecordListFragment.newInstance(getIntent().getStringExtra("callId"), getIntent().getIntExtra("source", 0));

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentContent, listFragment)
                .commit();

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_follow_record);
    }

    /**
     * Does nothing when a title already exists, so a title given to start wins over the loaded
     * data; for example, name X with code Y becomes the title X(Y).
     */
    public void setQuoteName(String name, String code) {
        if (!TextUtils.isEmpty(stockTitle)) {
            return;
        }
        this.stockTitle = name + "(" + code + ")";
        quoteTitleName.setText(stockTitle);
    }

    /**
     * Every result is passed to the fragment; the fragment's override acts only on request id 976.
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (listFragment != null) {
            listFragment.updateViewData(requestID, resultStr);
        }

    }

    @Override
    protected void refreshData() {

    }

    /**
     * Reads the fragment's recordBean at click time, so the stock opened is the one from the most
     * recently loaded response.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MarketTypeUtil.openStockByCode(String.valueOf(listFragment.recordBean.getInnerCode()),
                    listFragment.recordBean.getStockCode(), listFragment.recordBean.getStockName(),
                    listFragment.recordBean.getMarket(), null);
        }
    };

}
