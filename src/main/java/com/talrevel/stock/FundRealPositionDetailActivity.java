package com.talrevel.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundRealHomeResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail page of one real-fund holding. The caller passes the holding's list id (id), fund code,
 * name, market, user id and the page to go back to (type). The page loads the user's holdings
 * (request 307, "getposandhisfund"), shows the one with that list id (current holdings first,
 * then cleared ones) and offers buying and selling it.
 */
public class FundRealPositionDetailActivity extends SystemBasicSubActivity {

    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        ((FrameLayout) findViewById(R.id.flContent)).addView(contentLayout);
        if (titleNameView != null && initRequest != null) {
            titleNameView.setText(initRequest.getStockName());
        }
    }

    @Override
    protected void setLayout() {
        // A single content container under the title bar.
        setContentView(R.layout.mystock_event_activity_layout_);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so values are fresh after a buy or sell.
        refreshData();
    }

    @Override
    protected void refreshData() {
        showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(307);
        requestContext.setId("getposandhisfund");
        requestContext.setKeyValueDatas(new ArrayList<KeyValueData>());
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String data) {
        super.updateViewData(requestID, data);
        if (requestID != 307 || !"getposandhisfund".equals(FundActionCodes.parseAction(data))) {
            return;
        }
        FundRealHomeResponse response = GsonResponseParser.parseFundRealHomeResponse(data);
        if (response == null) {
            return;
        }
        if (response.getResult() != 1) {
            ToastTool.showToast(response.getMessage());
            return;
        }
        String listId = initRequest == null ? null : initRequest.getId();
        FundRealCompoundData position = findByListId(response.getPositionList(), listId);
        boolean cleared = false;
        if (position == null) {
            position = findByListId(response.getClearStockList(), listId);
            cleared = position != null;
        }
        if (position == null) {
            ToastTool.showToast("未找到该持仓");
            return;
        }
        showPosition(position, cleared);
    }

    private static FundRealCompoundData findByListId(List<FundRealCompoundData> list, String listId) {
        if (list == null || listId == null) {
            return null;
        }
        for (FundRealCompoundData data : list) {
            if (data != null && listId.equals(data.getListID())) {
                return data;
            }
        }
        return null;
    }

    private void showPosition(final FundRealCompoundData data, boolean cleared) {
        contentLayout.removeAllViews();
        if (titleNameView != null && !TextUtils.isEmpty(data.getFundname())) {
            titleNameView.setText(data.getFundname());
        }
        addRow("基金名称", data.getFundname());
        addRow("基金代码", data.getFundcode());
        addRow("持仓市值", data.getTotalfundmarketvalue_mode1());
        addRow("持有份额", data.getLast_fundvol());
        TextView rateView = addRow("累计收益率", data.getAddincomerate());
        rateView.setTextColor(ImageUtil.getChangeColor(data.getAddincomerate()));
        addRow("浮动盈亏", data.getFloatprofit());
        if (cleared) {
            // A cleared holding can only be bought again.
            addButton("买入", v -> FundPageNavigator.openTabOperate(data, 1));
        } else {
            addButton("买入", v -> FundPageNavigator.openTabOperate(data, 1));
            addButton("卖出", v -> FundPageNavigator.openTabOperate(data, 2));
        }
    }

    /** One "label: value" row; returns the value view. */
    private TextView addRow(String label, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView valueView = new TextView(this);
        valueView.setText(TextUtils.isEmpty(value) ? "--" : value);
        row.addView(labelView);
        row.addView(valueView);
        contentLayout.addView(row);
        return valueView;
    }

    private void addButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(getResColor(R.color.fund_operate_blue));
        button.setOnClickListener(listener);
        contentLayout.addView(button);
    }
}
