/*
 * Shows the emotion-index push setting as a recycler list with one switch per returned entry. On
 * create it builds the list and sends request 700 with the user token and "feelIndex". From a
 * successful reply it takes the entry list, marks where each new type starts, and hands that list
 * to the adapter. keyValueList is shared by the response handler, the adapter and every
 * SwitchListener. A toggle writes "0" or "1" into its entry and then sends every entry as a
 * key-to-value map under request 266.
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

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PushSettingsUniteResponse;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.SlipButton;
import com.talrevel.stock.ui.component.SlipButton.OnChangedListener;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送设置-情绪指数
 *
 */
public class PushSettingsEmotionIndexActivity extends SystemBasicRecyclerActivity {

    LayoutInflater inflater;

    private TextView tipsBottom;

    View pageLayout;
    PushSettingsUniteResponse response;
    private EmotionAdapter emotionAdapter;
    List<KeyValueData> keyValueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // initView must run first, because initData uses pageLayout and tipsBottom.
        initView();
        initData();
        refreshData();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        pageLayout = findViewById(R.id.pageLayout);
        tipsBottom =  findViewById(R.id.tipsBottom);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushNotifier.savePushSettings(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.profile_recycler_list);
    }

    @SuppressLint("NewApi")
    private void initData() {
        titleNameView.setText("情绪指数设置");
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        emotionAdapter = new EmotionAdapter(this);
        adapter = new LRecyclerViewAdapter(emotionAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        recyclerView.setLoadMoreEnabled(false);
        View spacer = new View(this);
        // LayoutParams takes pixels, so this header spacer is 21 px tall whatever the screen
        // density.
        spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 21));
        spacer.setBackgroundColor(getResColor(R.color.color_main_bg));
        adapter.addHeaderView(spacer);
        pageLayout.setBackgroundColor(getResColor(R.color.color_main_bg));
        tipsBottom.setVisibility(View.VISIBLE);
        tipsBottom.setText("如不需要，请手动关闭，关闭后将不再收到提醒消息。");
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> queryDatas = new ArrayList<KeyValueData>();
        // The token comes from UserSessionManager.getUserTokenOrDevice; "ditems" limits the query
        // to the feelIndex item.
        queryDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        queryDatas.add(new KeyValueData("ditems", "feelIndex"));
        ActivityRequestContext myContext = new ActivityRequestContext();
        myContext.setRequestID(700);
        myContext.setKeyValueDatas(queryDatas);
        addRequestToRequestCache(myContext);
        addRequestToRequestCache(myContext);
    }

    @Override
    protected void pullUpRefresh() {
    }


    @Override
    protected void pullDownRefresh() {
        // Pull-down sends the same query again.
        refreshData();
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Called before the requestID check, so the refresh indicator stops for every response,
        // even one that fails to parse.
        setEnd();
        if (requestID == 700) {
            PushSettingsUniteResponse pushResponse = CommonResolver.fromJson4(result,PushSettingsUniteResponse.class);
            if (pushResponse == null) {
                return;
            }
            // A reply that is not a success does not clear response; the last successful one is
            // shown again.
            if ("success".equals(pushResponse.getStatus())) {
                response = pushResponse;
            }
            // no successful response received yet
            if (response == null) {
                return;
            }
            // The adapter gets this same list, so edits made by a SwitchListener change the
            // entries it shows.
            keyValueList = response.getList();
            if (CommonUtils.isEmptyList(keyValueList)) {
                return;
            }
            markTypeHeaders( keyValueList);
            emotionAdapter.setDataList(keyValueList);
        }else if (requestID == 266) {
            PushSettingsUniteResponse bean = CommonResolver.fromJson4(result,PushSettingsUniteResponse.class);
            if (bean == null)
                return;
            if ("success".equals(bean.getStatus())) {
                ToastTool.showToast("设置成功");
            }
        }else if (requestID == 701){
            PushSettingsUniteResponse bean = CommonResolver.fromJson4(result, PushSettingsUniteResponse.class);
            if (bean == null)
                return;
            if ("success".equals(bean.getStatus())) {
                ToastTool.showToast("设置成功");
            }
        }
    }

    /**
     * Binds one switch to one entry position. On a change it stores "0" for checked and "1" for
     * unchecked, the same rule onBindViewHolder reads back, and then submits the whole list.
     */
    private class SwitchListener implements OnChangedListener {
        SlipButton button;
        int position;

        public SwitchListener(SlipButton btn, int position) {
            super();
            button = btn;
            this.position = position;
        }

        @Override
        public void onChanged(boolean CheckState) {
            button.setCheck(CheckState);
            KeyValueData keyValueData = keyValueList.get(position);
            if (CheckState) {
                keyValueData.setValue("0");
            } else {
                keyValueData.setValue("1");
            }
            submitSettings();
        }
    }

    private void submitSettings() {
        // With no entries nothing is sent.
        if (keyValueList == null || keyValueList.size() == 0) {
            return;
        }
        // Keyed by entry key, so for a repeated key the last entry's value wins; null entries are
        // skipped.
        Map<String, String> map = new HashMap<>();
        for (KeyValueData bean : keyValueList) {
            if (bean != null) {
                map.put(bean.getKey(), bean.getValue());
            }
        }
        ActivityRequestContext myContext = new ActivityRequestContext();
        myContext.setRequestID(266);
        myContext.setValueMap(map);
        addRequestToRequestCache(myContext);
    }

    /**
     * Works in place. It tracks the last non-empty type: the first entry of each new type gets
     * showType true and repeats get false, while entries with an empty type are left as they are.
     * For the types A,A,B,"",B the result is true,false,true,unchanged,false, with entry 0 forced
     * to true at the end.
     */
    private List<KeyValueData> markTypeHeaders(List<KeyValueData> tempList) {
        if (tempList.size() < 1) {
            return tempList;
        }
        String tempType;
        if (!CommonUtils.isEmptyText(tempList.get(0).getType())) {
            tempType = tempList.get(0).getType();
        } else {
            tempType = "";
        }
        for (int j = 0; j < tempList.size(); j++) {
            if (!CommonUtils.isEmptyText(tempList.get(j).getType())) {
                if (tempType.equals(tempList.get(j).getType())) {
                    tempList.get(j).setShowType(false);
                } else {
                    tempType = tempList.get(j).getType();
                    tempList.get(j).setShowType(true);
                }
            }
        }
        tempList.get(0).setShowType(true);
        return tempList;
    }

    private class EmotionAdapter extends RecyclerListBaseAdapter {

        public EmotionAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmotionViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_push_settings_unite, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            KeyValueData data = (KeyValueData) mDataList.get(position);
            EmotionViewHolder viewHolder = (EmotionViewHolder) holder;
            // Only the last row shows the bottom line instead of the divider; this is measured
            // against keyValueList, not mDataList.
            if (position == keyValueList.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
                viewHolder.dividerLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }

            KeyValueData bean = keyValueList.get(position);
            if (bean != null) {
                viewHolder.typeLine.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.GONE);
                viewHolder.pushText.setText(bean.getName());
                // The feelIndex entry gets a fixed label in place of its name.
                if (bean.getKey().equals("feelIndex")) {
                    viewHolder.pushText.setText("接收情绪指数推送");
                }
                // Only "1" shows as off; null or any other value shows as on.
                if (bean.getValue() != null && bean.getValue().equals("1")) {
                    viewHolder.switchBtn.setCheck(false);
                } else {
                    viewHolder.switchBtn.setCheck(true);
                }
                // A new listener on every bind, so a reused holder reports the position it now
                // shows.
                viewHolder.switchBtn.SetOnChangedListener(new SwitchListener(viewHolder.switchBtn, position));

            }
        }
    }

    /**
     * Finds the row's views once from item_push_settings_unite; the switch uses the id
     * tradePushSignBtn.
     */
    class EmotionViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        View bottomLine;
        View typeLine;
        View dividerLine;
        TextView typeText;
        TextView pushText;
        SlipButton switchBtn;

        public EmotionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            bottomLine = itemView.findViewById(R.id.bottomLine);
            dividerLine = itemView.findViewById(R.id.dividerLine);
            typeLine = itemView.findViewById(R.id.typeLine);
            typeText = itemView.findViewById(R.id.tvType);
            pushText = itemView.findViewById(R.id.pushText);
            switchBtn = itemView.findViewById(R.id.tradePushSignBtn);
        }

    }


}
