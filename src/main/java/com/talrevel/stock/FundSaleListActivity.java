/*
 * Lists newly offered public funds: on creation and on each pull-down it queues request 334,
 * parses the reply into a FundTopicListResponse, and either shows an empty-state message or binds
 * the title, banner, footer texts and theme list. The header banner and footer are inflated once,
 * added to the ListView, and stay hidden until a non-empty reply arrives. TopicListAdapter reads
 * the activity's topicList field on every call, so new data reaches the rows when that field is
 * replaced or cleared and notifyDataSetChanged follows.
 */
package com.talrevel.stock;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundTopicData;
import com.talrevel.stock.data.entity.FundTopicListResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金公募列表
 */

public class FundSaleListActivity extends SystemBasicListActivity implements View.OnClickListener {
    private TopicListAdapter adapter;
    /**
     * Starts empty in initData, is replaced in bindTopicList, and is cleared in place when a reply
     * has no themes.
     */
    private List<FundTopicData> topicList;
    /**
     * Set in initView and used for the header, the footer and every adapter row, so initView must
     * run before the adapter builds its first view.
     */
    private LayoutInflater inflater;
    private View noFoundContainer;
    private TextView noFoundText;
    private View headerView;

    private View headerContainer;
    private ImageView headerImage;


    private View footerView;
    private View footerContainer;
    private TextView footerTitle;
    private TextView footerTip;


    private View backBtn;
    private View shareBtn;
    private TextView titleName;

    /**
     * Fills the title, banner image, footer name and tips, then reveals the header and footer
     * containers that initData hid.
     */
    private void bindTopicList(FundTopicListResponse data) {
        titleName.setText(data.getTitle());
        CommonUtils.loadImage(data.getBannerUrl(), headerImage, R.drawable.ic_fund_topic_header);
        footerTitle.setText(data.getName());
        footerTip.setText(data.getTips());


        // The response's own list becomes the adapter's list.
        this.topicList = data.getThemeList();
        headerContainer.setVisibility(View.VISIBLE);
        footerContainer.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
        setEnd();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // The first request is sent only after initData has created the adapter that the reply
        // will notify; onResume sends nothing, so data reloads only on creation and on pull-down.
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_card_list);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        if (requestID == 334) {
            // A null parse result returns without changing any view.
            FundTopicListResponse data = CommonResolver.fromJson4(resultStr, FundTopicListResponse.class);
            if (data == null) {
                return;
            }
            // A null theme list and an empty one are handled alike: the old rows are cleared, the
            // list is hidden and the no-found message is shown.
            if (data.getThemeList() == null || data.getThemeList().size() <= 0) {
                if (this.topicList != null) {
                    topicList.clear();
                }
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                setEnd();

            } else {
                bindTopicList(data);
                setEnd();

            }

            // Notifying here also covers the empty branch, where topicList was cleared in place
            // rather than replaced.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                break;
        }
    }

    private void initData() {

        shareBtn.setVisibility(View.GONE);

        noFoundText.setText("暂时没有新发基金");
        this.topicList = new ArrayList<>();
        // Header and footer are added before setAdapter because older ListView versions accept
        // them only before an adapter is set.
        listView.setDivider(null);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        adapter = new TopicListAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
        // Both containers stay hidden until bindTopicList shows them for a non-empty reply.
        headerContainer.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);

    }

    private void initView() {
        backBtn = findViewById(R.id.fund_titleBackBtn);
        shareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);

        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_fund_sale_list, null);
        headerContainer = headerView.findViewById(R.id.header_fund_sale_list);
        headerImage = (ImageView) headerView.findViewById(R.id.iv_header);

        footerView = inflater.inflate(R.layout.footer_fund_sale_list, null);
        footerContainer = footerView.findViewById(R.id.footer_fund_sale_list);
        footerTitle = (TextView) footerView.findViewById(R.id.tv_footer1);
        footerTip = (TextView) footerView.findViewById(R.id.tv_footer2);

        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    private void requestData() {
        List<KeyValueData> params = new ArrayList<>();
        // tID 3 is the only parameter; the reply is matched back in updateViewData by request ID
        // 334.
        params.add(new KeyValueData("tID", "3"));
        ActivityRequestContext mRequestContext = new ActivityRequestContext();
        mRequestContext.setRequestID(334);
        mRequestContext.setKeyValueDatas(params);
        addRequestToRequestCache(mRequestContext);
    }


    class TopicListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows; getItem and getView index topicList directly, so they
            // depend on this count to keep positions in range.
            return topicList == null ? 0 : topicList.size();
        }

        @Override
        public Object getItem(int position) {
            return topicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ItemViewHolder holder = null;
            // Rows are recycled: a new view is inflated and its child views are cached in an
            // ItemViewHolder tag only when the ListView supplies no old view.
            if (view == null) {
                holder = new ItemViewHolder();
                view = inflater.inflate(R.layout.item_fund_sale_list, null);
                holder.titleText = (TextView) view.findViewById(R.id.tv_title);
                holder.leftText = (TextView) view.findViewById(R.id.tv_left1);
                holder.rightText = (TextView) view.findViewById(R.id.tv_right1);
                holder.downButton = (Button) view.findViewById(R.id.btn_down);
                holder.tipIcon = (ImageView) view.findViewById(R.id.iv_tips);

                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            FundTopicData bean = topicList.get(position);

            holder.titleText.setText("鹏华环保产业股票");
            holder.leftText.setText(StockDisplayUtils.colorizeFirstMatch("2016-12-13\n募集期", "募集期", R.color.color_gray_text, 12));
            holder.rightText.setText(StockDisplayUtils.colorizeFirstMatch("2016-12-13\n募集期", "募集期", R.color.color_gray_text, 12));
            // The button's background must be a GradientDrawable for this cast to succeed; its
            // fill is then set to the main red colour.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.downButton.getBackground();
            gradientDrawable.setColor(holder.downButton.getResources().getColor(R.color.color_main_red));


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return view;
        }

    }

    /**
     * Holds the child views found once per inflated row, so recycled rows skip findViewById.
     */
    class ItemViewHolder {
        TextView titleText;
        TextView leftText;
        TextView rightText;
        Button downButton;
        ImageView tipIcon;
    }
}
