/*
 * Shows a pull-to-refresh list of recommended fund combinations after an account is opened, with a
 * header tip and a bottom bar that asks to open an account. Each resume or pull-down resets
 * pageIndex to 1 and sends a "getcombination" request. That reply, or an
 * "authenticationopenaccount" reply, arrives in updateViewData, which replaces or extends
 * recommendList and refreshes the adapter through showRecommendData. Pull-up only marks the end,
 * so a single page is loaded. The adapter reads recommendList directly, so replacing that field
 * changes what the next notify shows.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundRecommendResponse;
import com.talrevel.stock.data.entity.FundRecommendResponse.RecommendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundRecommendListActivity extends SystemBasicListActivity implements View.OnClickListener {

    private View titleBackBtn, titleShareBtn;
    private TextView titleNameView, titleRightView;
    private ImageView rightIcon;
    private View bottomContainer;

    /**
     * refreshData resets this to 1. updateViewData replaces the list on page 1, appends on later
     * pages, and steps back one page after a reply with another action.
     */
    private int pageIndex = 1;
    /**
     * The pull-to-refresh widget found in the layout; the header and the adapter are attached to
     * the inherited listView.
     */
    private PullToRefreshListView listView6;
    /**
     * Starts empty in initData. A first-page reply swaps in the reply's own list object, and later
     * pages append to that object.
     */
    private List<RecommendData> recommendList;

    private RecommendAdapter adapter;
    private RecommendData selectedItem;
    private LayoutInflater inflater;
    private TextView headerTipsView;

    View headerView;

    /**
     * Must run after initView, which inflates headerView. The header is added before the adapter
     * is set.
     */
    private void initData() {
        titleNameView.setText("开户成功");
        titleRightView.setText("跳过");
        titleRightView.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.VISIBLE);

        addHeaderView();

        recommendList = new ArrayList<>();
        adapter = new RecommendAdapter();

        listView6.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);

    }

    /**
     * binding views and set click listener
     */
    private void initView() {


        // binding view
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        titleRightView = (TextView) findViewById(R.id.tv_titleRight);

        bottomContainer = findViewById(R.id.bottom_container);
        inflater = LayoutInflater.from(this);
        // Inflated without a parent, then added to the list as a header in initData.
        headerView = inflater.inflate(R.layout.header_fund_recommend_list, null);
        headerTipsView = (TextView) headerView.findViewById(R.id.tv_header_tips);

        listView6 = (PullToRefreshListView) findViewById(R.id.listview6);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        bottomContainer.setOnClickListener(this);


    }

    private void addHeaderView() {
        headerView.setVisibility(View.VISIBLE);
        listView.addHeaderView(headerView);
    }

    private void showRecommendData(FundRecommendResponse fundRecommendResponse) {
        headerTipsView.setText(fundRecommendResponse.getTips());
        headerView.setVisibility(View.VISIBLE);
        setList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports RESULT_CANCELED with an empty intent to the caller, then closes.
     */
    @Override
    protected void goBack() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        super.goBack();
    }

    /**
     * Queues request 294 with the id "authenticationopenaccount" and no parameters. updateViewData
     * handles its reply the same way as the list reply.
     */
    protected void openAccount() {
        ArrayList<KeyValueData> datas = new ArrayList<>();

        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(294);
        request.setId("authenticationopenaccount");
        request.setKeyValueDatas(datas);
        addRequestToRequestCache(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            // Opens the real trading home for the current user and closes this screen.
            case R.id.fund_titleShareBtn:
                FundPageNavigator.openRealHome("基金实盘交易", UserSessionManager.getUserId());
                finish();
                break;
            case R.id.bottom_container:
                openAccount();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Refreshing on every resume reloads the list when the user returns from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Calls setEnd, so a pull-up loads no further page.
     */
    @Override
    protected void pullUpRefresh() {
        // has no more data, currently
        setEnd();
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void refreshData() {
        pageIndex = 1;
        requestData();
    }

    protected void requestData() {
        ArrayList<KeyValueData> datas = new ArrayList<>();

        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(294);
        request.setId("getcombination");
        request.setKeyValueDatas(datas);
        addRequestToRequestCache(request);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_recommend_list);
    }

    /**
     * Both recognised actions are handled the same way. setEnd stops the refresh indicator and a
     * null parse aborts. On page 1, a non-empty list shows the list view, replaces recommendList
     * and calls setStart, while an empty or missing list clears and hides it.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if ("authenticationopenaccount".equals(FundActionCodes.parseAction(result))) {
            setEnd();
            FundRecommendResponse fundRecommendResponse = GsonResponseParser.parseFundRecommendResponse(result);
            if (fundRecommendResponse == null) {
                return;
            }
            if (fundRecommendResponse.getDataList() != null && fundRecommendResponse.getDataList().size() > 0) {
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    recommendList = fundRecommendResponse.getDataList();
                    setStart();
                } else {
                    recommendList.addAll(fundRecommendResponse.getDataList());
                }
                showRecommendData(fundRecommendResponse);
            } else {
                if (pageIndex == 1) {
                    recommendList.clear();
                    pullRefreshList.setVisibility(View.GONE);
                }

                setEnd();
            }
        } else if ("getcombination".equals(FundActionCodes.parseAction(result))) {
            setEnd();
            FundRecommendResponse fundRecommendResponse = GsonResponseParser.parseFundRecommendResponse(result);
            if (fundRecommendResponse == null) {
                return;
            }
            if (fundRecommendResponse.getDataList() != null && fundRecommendResponse.getDataList().size() > 0) {
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    recommendList = fundRecommendResponse.getDataList();
                    setStart();
                } else {
                    recommendList.addAll(fundRecommendResponse.getDataList());
                }
                showRecommendData(fundRecommendResponse);
            } else {
                if (pageIndex == 1) {
                    recommendList.clear();
                    pullRefreshList.setVisibility(View.GONE);
                }

                setEnd();
            }
        } else {
            // A reply with any other action steps the page back, but only past page 1, so the
            // index stays at the last loaded page.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    /**
     * Returns a count of 0 while recommendList is null. Positions are indexes into the list and do
     * not include the header.
     */
    class RecommendAdapter extends BaseAdapter {

        public int getCount() {
            return recommendList == null ? 0 : recommendList.size();
        }

        public Object getItem(int position) {
            return recommendList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the holder stored in the view tag. On each bind it loads the yield
         * image with a fallback drawable, sets the name, colors tab1 from a fixed "15%", and wires
         * the right button to openAccount. The row's click listener is replaced with one that does
         * nothing.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecommendViewHolder viewHolder = null;
            View view = convertView;

            if (convertView == null) {
                viewHolder = new RecommendViewHolder();
                view = inflater.inflate(R.layout.item_fund_recommend_list, null);
                viewHolder.spaceLine = view.findViewById(R.id.space_line);
                viewHolder.rightButton = view.findViewById(R.id.btn_right);
                viewHolder.avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
                viewHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.rightButtonText = (TextView) view.findViewById(R.id.tv_btn_right);
                viewHolder.tips1View = (TextView) view.findViewById(R.id.tv_tips1);
                viewHolder.tips2View = (TextView) view.findViewById(R.id.tv_tips2);
                viewHolder.tabTitle1View = (TextView) view.findViewById(R.id.tv_tab_title1);
                viewHolder.tabTitle2View = (TextView) view.findViewById(R.id.tv_tab_title2);
                viewHolder.tabTitle3View = (TextView) view.findViewById(R.id.tv_tab_title3);
                viewHolder.tab1View = (TextView) view.findViewById(R.id.tv_tab1);
                viewHolder.tab2View = (TextView) view.findViewById(R.id.tv_tab2);
                viewHolder.tab3View = (TextView) view.findViewById(R.id.tv_tab3);

                view.setTag(viewHolder);
            } else {

                viewHolder = (RecommendViewHolder) convertView.getTag();
            }

            // Only the first row hides its spacer line; reused rows are set explicitly either way,
            // because a recycled view may carry the other state.
            if (position == 0) {
                viewHolder.spaceLine.setVisibility(View.GONE);
            } else {
                viewHolder.spaceLine.setVisibility(View.VISIBLE);
            }

            CommonUtils.loadImage(recommendList.get(position).getYieldUrl(), viewHolder.avatarView, R.drawable.user_male);
            viewHolder.titleText.setText(recommendList.get(position).getName());
            viewHolder.tab1View.setTextColor(StockDisplayUtils.colorForPercent("15%"));

            viewHolder.rightButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAccount();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return view;
        }
    }

    class RecommendViewHolder {

        View spaceLine;
        View rightButton;
        ImageView avatarView;
        TextView titleText;
        TextView rightButtonText;
        TextView tips1View;
        TextView tips2View;
        TextView tabTitle1View;
        TextView tabTitle2View;
        TextView tabTitle3View;
        TextView tab1View;
        TextView tab2View;
        TextView tab3View;

    }
}
