/*
 * Shows a strategy introduction: refreshData sends the strategy id from initRequest as request
 * 568, and updateViewData parses the reply and lists title and description rows. onCreate styles
 * the title bar white on the strategy color, finds the container and loads. Each parsed reply is
 * appended to items, and the whole list is rendered again into popLayout.
 */
package com.talrevel.stock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantTacticsDetailResponse;
import com.talrevel.stock.data.entity.QuantTacticsItem;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class QuantTacticsIntroduceActivity extends SystemBasicSubActivity {

    RelativeLayout titleLayout;
    TextView titleView, contentView;
    LayoutInflater inflater;

    /**
     * Grows by one entry per parsed 568 reply and is never cleared, so two replies render two
     * rows.
     */
    List<QuantTacticsItem> items = new ArrayList<>();

    LinearLayout popLayout;

    /**
     * An empty or null list returns before removeAllViews, so rows already shown stay; otherwise
     * the rows are rebuilt from scratch, one inflated view per item.
     */
    private void renderItems(List<QuantTacticsItem> datalist, LinearLayout ll_pop_layout) {
        if (CommonUtils.isListEmpty(datalist)) {
            return;
        }
        ll_pop_layout.removeAllViews();
        for (int offset = 0; offset < datalist.size(); offset++) {
            View quantTacticsItemView = inflater.inflate(R.layout.item_quant_tactics_introduce, null);
            TextView tvTitle = quantTacticsItemView.findViewById(R.id.tv_title);
            TextView tvContent = quantTacticsItemView.findViewById(R.id.tv_content);
            tvTitle.setText(datalist.get(offset).getTitle());
            tvContent.setText(datalist.get(offset).getDescription());
            ll_pop_layout.addView(quantTacticsItemView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        titleLayout = findViewById(R.id.main_title_layout);
        titleLayout = findViewById(R.id.main_title_layout);
        titleLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        talkBtn.setVisibility(View.GONE);
        mainTitleLine.setVisibility(View.GONE);
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setTextSize(16);
        titleNameView.setVisibility(View.VISIBLE);
        titleNameView.setText("策略介绍");
        popLayout=findViewById(R.id.ll_pop_layout);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);

        refreshData();
    }

    /**
     * Sends only the strategy id from initRequest as request 568.
     */
    @Override
    protected void refreshData() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("strategyId", initRequest.getId()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(568);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_tactics_introduce);
    }

    /**
     * A null response or missing data leaves the list and the rows as they are.
     */
    @Override
    public void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);

        switch (requestID) {
            case 568: {
                QuantTacticsDetailResponse response = CommonResolver.fromJson4(result, QuantTacticsDetailResponse.class);
                if (response == null) {
                    return;
                }
                if (response.getData() == null) {
                    return;
                }
                ((List) items).add(response.getData());
                renderItems(items, popLayout);
                break;
            }
        }
    }
}
