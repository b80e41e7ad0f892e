/*
 * Shows the user's stock alerts as a list. It fetches them with request 76 on every resume and
 * pull-down, and deletes one with request 77 after a long press and a confirmation dialog. The
 * long press stores the row index. onDialogClick turns that index into the row's inner code, keeps
 * it in pendingDelCode and sends the request. When the reply arrives, updateViewData finds the row
 * by that code, so a reload that reorders or replaces the list meanwhile still removes the right
 * alert. Tapping a row opens AlertStockActivity for that stock, and the title button opens
 * LocalSearchActivity.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.AlertData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.resolver.impl.AlertStockDataParseUtil;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预警
 */
public class MyAlertActivity extends SystemBasicListActivity implements DialogTool.DialogAction {
    /**
     * The adapter reads this field through the outer instance on every call, so replacing or
     * mutating it must be followed by notifyDataSetChanged.
     */
    private List<AlertData> alertList = new ArrayList<AlertData>();
    private RelativeLayout addAlertBtn;
    private ImageView titleRightImg;
    private AlertAdpater alertAdapter;
    /**
     * Row index from the last long press, read later by onDialogClick; -1 until the first long
     * press.
     */
    private int position = -1;
    /**
     * Inner code of the alert whose deletion is awaiting its 77 reply; cleared only when the reply
     * reports success.
     */
    private String pendingDelCode;
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Remembered so the dialog confirmation acts on the pressed row.
            MyAlertActivity.this.position = position;
            AlertData data = alertList.get(position);
            DialogTool.showDialog("是否取消" + data.getStockName() + "提醒?", true, "");
            // Returning true consumes the long press, so itemClick is not fired for the same
            // touch.
            return true;
        }

    };

    @Override
    protected void setLayout() {
        layoutResId = R.layout.commonlist;
        setContentView(layoutResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleNameView.setText("智能预警");

        addAlertBtn = (RelativeLayout) this.findViewById(R.id.titleReplyBtn);
        addAlertBtn.setVisibility(View.VISIBLE);
        addAlertBtn.setOnClickListener(btnListener);

        titleRightImg = (ImageView) this.findViewById(R.id.titleRightImg);
        titleRightImg.setImageResource(R.drawable.addalert);

        alertAdapter = new AlertAdpater(this);
        listView.setAdapter(alertAdapter);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        emptyTextView.setText("暂未设置");
        setEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so the list is refetched every time; the reply is
        // handled in updateViewData under id 76.
        RequestManager.requestAlert(76, "", false);
    }

    @Override
    protected void pullDownRefresh() {
        RequestManager.requestAlert(76, "", false);
    }

    /**
     * Left empty because request 76 returns the whole list at once, so there is no further page to
     * load.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {
        Class<?> localClass = AlertStockActivity.class;
        AlertData data = alertList.get(position);
        // The tapped row's stock identifiers go to the next screen, with -1 as the request id.
        ActivityRequestContext request = ActivityRequestContextFactory.createWithStock(-1, data.getInnerCode(), data.getStockCode(), data.getStockName(),
                data.getStockMarket());
        this.moveNextActivity(localClass, request);

    }

    @Override
    protected void refreshData() {

    }

    /**
     * Stores the given list itself rather than a copy, so later changes to it by the caller show
     * up in the adapter.
     */
    public void setAlertList(List<AlertData> alertList) {
        this.alertList = alertList;
        alertAdapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Appends without checking for alerts already in the list.
     */
    public void addAlertList(List<AlertData> alertList) {
        this.alertList.addAll(alertList);
        alertAdapter.notifyDataSetChanged();
        setList();
    }

    /**
     * An index at or past the end is ignored. Removing the last remaining row switches to the
     * empty view.
     */
    public void delAlert(int position) {
        if (position < alertList.size()) {
            alertList.remove(position);
            alertAdapter.notifyDataSetChanged();
            if (alertList.size() <= 0) {
                showEmptyView(true);
            }
        }
    }

    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (R.id.titleReplyBtn == viewId) {
                try {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setType(1);
                    moveNextActivity(LocalSearchActivity.class, requestContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private class AlertAdpater extends BaseAdapter {
        private LayoutInflater inflater;

        public AlertAdpater(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return alertList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is created once per inflated row and cached in its tag, so recycled rows
            // skip findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.alertitem, null);
                holder.stockName = (TextView) convertView.findViewById(R.id.alertStockName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AlertData data = alertList.get(position);
            // For a stock named X with code 123 the row reads X(123).
            holder.stockName.setText(data.getStockName() + "(" + data.getStockCode() + ")");
            return convertView;
        }
    }

    public final class ViewHolder {
        TextView stockName;
        RelativeLayout delAlertBtn;
        RelativeLayout setAlertBtn;
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);

        switch (requestId) {
            case 76: {
                // The empty view is hidden first, then shown again below if the parsed list is
                // empty or null.
                showEmptyView(false);
                // An empty list still replaces the data, so old rows disappear. A null result
                // leaves alertList as it was, shows the empty view over it and calls setEnd.
                List<AlertData> list = AlertStockDataParseUtil.getAlertStock(result);
                if (list != null) {
                    if (list.size() <= 0) {
                        showEmptyView(true);
                    }
                    this.setAlertList(list);
                } else {
                    showEmptyView(true);
                    setEnd();
                }
            }
                break;
            case 77: {
                int state = AlertStockDataParseUtil.getAlertState(result);
                // State 0 counts as success. Only the first row whose inner code matches
                // pendingDelCode is removed, and nothing is removed if no row matches.
                if (state == 0) {
                    for (int i = 0; pendingDelCode != null && i < alertList.size(); i++) {
                        if (pendingDelCode.equals(String.valueOf(alertList.get(i).getInnerCode()))) {
                            this.delAlert(i);
                            break;
                        }
                    }
                    pendingDelCode = null;
                } else {
                    // On failure pendingDelCode is kept, and the next confirmation overwrites it.
                    ToastTool.showToast("删除失败");
                }

                break;
            }

        }

    }

    @Override
    public void onDialogClick() {
        // Guards against the list having shrunk, for example by a refresh, between the long press
        // and the confirmation.
        if (position < alertList.size()) {
            AlertData data = alertList.get(position);
            pendingDelCode = String.valueOf(data.getInnerCode());
            RequestManager.requestAlert(77, data.getInnerCode(), false);
        }

    }
}
