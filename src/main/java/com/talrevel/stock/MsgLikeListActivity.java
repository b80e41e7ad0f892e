package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MsgDataItem;
import com.talrevel.stock.data.entity.MsgLikeListResponse;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MsgLikeListActivity extends SystemBasicListActivity implements View.OnClickListener {
    private List<MsgDataItem> dataList;
    private int pageIndex = 1;
    private LayoutInflater inflater;
    private LikeListAdapter adapter;
    private View noFoundContainer;
    private TextView noFoundText;
    private View backButton;
    private View shareButton;
    private View topDivider;
    private TextView titleView;


    class LikeViewHolder {
        RoundImageView avatarView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
    }

    private void initData() {
        titleView.setText("赞我的");
        shareButton.setVisibility(View.GONE);
        topDivider.setVisibility(View.GONE);
        noFoundText.setText("暂时没有赞我的记录");

        listView.setDivider(null);
        dataList = new ArrayList<>();
        adapter = new LikeListAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    class LikeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LikeViewHolder holder = null;
            if (convertView == null) {
                holder = new LikeViewHolder();

                convertView = inflater.inflate(R.layout.item_msg_like_list, null);
                holder.avatarView = (RoundImageView) convertView.findViewById(R.id.iv_avatar);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_right1);
                convertView.setTag(holder);
            } else {
                holder = (LikeViewHolder) convertView.getTag();
            }

            final MsgDataItem item = dataList.get(position);
            CommonUtils.loadImage(item.getUserLogoUrl(), holder.avatarView, R.drawable.user_male);
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getContentFormat().get(0).getText());
            holder.timeView.setText(item.getAddTime());

            holder.avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RequestManager2.openPersonPageOrLive(50, item.getUserID(), item.getUserName(), true);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TopicHelper.openTopicByType(item.getBbsID(), item.getBbsType());

                }
            });

            return convertView;
        }
    }

    private void initView() {
        backButton = (View) findViewById(R.id.fund_titleBackBtn);
        shareButton = (View) findViewById(R.id.fund_titleShareBtn);
        topDivider = findViewById(R.id.fund_top_divider);
        titleView = (TextView) findViewById(R.id.tv_titleName);
        inflater = LayoutInflater.from(this);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        noFoundContainer = (View) findViewById(R.id.no_found_container);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        switch (viewId) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        pullRefreshList.setBackgroundColor(getResColor(R.color.color_white));
        listView.setBackgroundColor(getResColor(R.color.color_white));
        pullRefreshList.getHeaderLoadingLayout().setBackgroundColor(getResColor(R.color.color_white));
        pullRefreshList.getFooterLoadingLayout().setBackgroundColor(getResColor(R.color.color_white));
        pullRefreshList.getFooterLoadingLayout().setVisibility(View.GONE);
    }


    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        pullRefreshList.getFooterLoadingLayout().setVisibility(View.VISIBLE);
        pageIndex++;

        this.requestData();
    }

    @Override
    protected void refreshData() {
        pageIndex = 1;
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.msg_like_list);
    }

    private void refreshList() {
        this.setList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void updateViewData(final int mRequestType, String result) {
        if (mRequestType == 429) {
            MsgLikeListResponse resp = CommonResolver.fromJson4(result, MsgLikeListResponse.class);
            if (resp == null) {
                return;
            }

            if (resp.getData() == null || resp.getData().size() <= 0) {
                if (pageIndex == 1) {
                    dataList.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                }
                setEnd();
                adapter.notifyDataSetChanged();
                return;
            }

            if (pageIndex == 1) {
                pullRefreshList.getFooterLoadingLayout().setVisibility(View.GONE);
                pullRefreshList.setVisibility(View.VISIBLE);
                noFoundContainer.setVisibility(View.GONE);
                dataList = resp.getData();
                if (CommonUtils.isEmptyList(dataList) || dataList.size() < 20) {
                    setEnd();
                } else {
                    setStart();
                }
            } else {
                if (resp.getData() != null && resp.getData().size() > 0) {
                    dataList.addAll(resp.getData());
                }
            }

            refreshList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    private void requestData() {
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("index", pageIndex));
        paramList.add(new KeyValueData("size", "20"));
        paramList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(429);
        mActivityRequestContext.setKeyValueDatas(paramList);
        addRequestToRequestCache(mActivityRequestContext);
    }
}
