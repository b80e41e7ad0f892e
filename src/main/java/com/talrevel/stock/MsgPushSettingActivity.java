/*
 * Lists the user's push-notification switches and saves the whole set whenever one changes. Each
 * resume or pull-down sends request 125, and its reply replaces pushStateList and redraws the list
 * through PushSettingAdapter. Each row binds a KeyValueData to a SlipButton. Flipping the switch
 * rewrites that entry's value, and commit sends every entry as a key-to-value map with request
 * 266. pushStateList is the state shared by the adapter, the listener and commit.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.AlertStockDataParseUtil;
import com.talrevel.stock.ui.component.SlipButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgPushSettingActivity extends SystemBasicListActivity {

    private PushSettingAdapter pushAdapter;
    private List<KeyValueData> pushStateList;
    private View dividerTop;

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void initView() {
        dividerTop = (View) findViewById(R.id.dividerTop);
    }

    private void initData() {
        titleNameView.setText("推送设置");
        dividerTop.setVisibility(View.VISIBLE);

        pushAdapter = new PushSettingAdapter(this);
        listView.setDivider(null);
        listView.setAdapter(pushAdapter);
        // setEnd is called at setup, and pullUpRefresh is empty, so the list never loads further
        // pages.
        setEnd();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void itemClick(int position) {
    }

    /**
     * 请求接口
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(125);
        addRequestToRequestCache(mActivityRequestContext);
    }

    private void commit() {
        // Nothing is sent while no settings have loaded.
        if (pushStateList == null || pushStateList.size() == 0) {
            return;
        }

        Map<String, String> valueMap = new HashMap<String, String>();
        // Null entries are skipped, and if two entries share a key the later value wins in the
        // map. Every loaded setting is sent, not only the one that changed.
        for (KeyValueData pushData : pushStateList) {
            if (pushData == null)
                continue;

            valueMap.put(pushData.getKey(), pushData.getValue());
        }

        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(266);
        mActivityRequestContext.setValueMap(valueMap);
        addRequestToRequestCache(mActivityRequestContext);
    }

    @Override
    protected void updateViewData(final int requestID, final String result) {
        super.updateViewData(requestID, result);
        // setList runs for every reply, before the id check.
        setList();
        if (requestID == 125) {
            // The parsed list replaces the old one; notifyDataSetChanged makes getCount and
            // getView read the new list.
            pushStateList = AlertStockDataParseUtil.getNewPushState(result);
            pushAdapter.notifyDataSetChanged();
        }
    }

    private class PushSettingAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public PushSettingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is not called before the first reply.
            return (pushStateList == null ? 0 : pushStateList.size());
        }

        @Override
        public Object getItem(int position) {
            // Rows are not looked up through getItem or getItemId; getView and the listener read
            // pushStateList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated and its children cached in a ViewHolder
            // tag only when convertView is null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_msg_push_setting, null);

                holder.bottomLine = convertView.findViewById(R.id.bottomLine);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                holder.pushText = (TextView) convertView.findViewById(R.id.pushText);
                holder.tradePushSignBtn = (SlipButton) convertView.findViewById(R.id.tradePushSignBtn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the last row shows its bottom line; every other row shows the divider instead.
            if (position == pushStateList.size() - 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
                holder.dividerLine.setVisibility(View.VISIBLE);
            }

            KeyValueData pushData = pushStateList.get(position);
            if (pushData != null) {
                holder.pushText.setText(pushData.getName());

                // The switch reads inverted against the value: "1" shows unchecked, while "0",
                // null or any other value shows checked.
                if (pushData.getValue() != null && pushData.getValue().equals("1")) {
                    holder.tradePushSignBtn.setCheck(false);
                } else {
                    holder.tradePushSignBtn.setCheck(true);
                }
                pushStateList.set(position, pushData);
                // The entry is kept as the button's tag, and a new listener holding this position
                // is attached on every bind, because a recycled button may have shown another row.
                holder.tradePushSignBtn.setTag(pushData);
                holder.tradePushSignBtn.SetOnChangedListener(new SlipCheckChangedListener(holder.tradePushSignBtn, position));
            }
            return convertView;
        }
    }

    /**
     * Applies a switch change to the entry tagged on the button and saves at once. Checked stores
     * "0" and unchecked stores "1", the reverse of how getView reads them, so a reload shows the
     * same state.
     */
    private class SlipCheckChangedListener implements SlipButton.OnChangedListener {

        SlipButton slipBtn;
        int pos;

        public SlipCheckChangedListener(SlipButton slipBtn, int pos) {
            this.slipBtn = slipBtn;
            this.pos = pos;
        }

        @Override
        public void onChanged(boolean CheckState) {
            slipBtn.setCheck(CheckState);
            KeyValueData pushData = (KeyValueData) slipBtn.getTag();
            if (CheckState) {
                pushData.setValue("0");
            } else {
                pushData.setValue("1");
            }

            pushStateList.set(pos, pushData);
            commit();
        }
    }

    /**
     * Caches one row's views in the row's tag so recycled rows skip the findViewById lookups.
     */
    public final class ViewHolder {
        private View bottomLine;
        private View dividerLine;
        private TextView pushText;
        private SlipButton tradePushSignBtn;
    }
}
