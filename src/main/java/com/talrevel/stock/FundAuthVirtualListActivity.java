/*
 * Shows the simulated fund portfolios of the user named in initRequest as a pull-to-refresh list,
 * with a create action shown only when that user is the signed-in user. onCreate looks up views
 * and then sets up the title bar by ownership. onResume and pull-down both go through refreshData
 * to requestData, which queues request 331. Its result is handled in updateViewData, which parses
 * it, either swaps in the new portfolio list or shows the empty view, and notifies the adapter.
 * The adapter reads portfolioItems directly. The share button's Boolean tag is shared state:
 * renderAccountData sets it from the portfolio count, and onClick checks it before opening the
 * editor.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundAuthVirtualResponse;
import com.talrevel.stock.data.entity.FundPortfolioItem;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

// 基金模拟组合列表的活动控制类
public class FundAuthVirtualListActivity extends SystemBasicListActivity implements View.OnClickListener {

    private LayoutInflater inflater;

    private View backButton;
    private View shareButton;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightIcon;
    private View tabContainer;

    private View noFoundContainer;
    private TextView noFoundText;

    /**
     * Replaced as a whole by the list from each non-empty response rather than copied into. The
     * adapter reads this field on every call, so reassigning it and then calling
     * notifyDataSetChanged is how new data reaches the rows.
     */
    private List<FundPortfolioItem> portfolioItems;
    private FundAuthVirtualAdapter adapter;

    /**
     * Set to 1 when the user from initRequest is the current session user, otherwise 0. It decides
     * whether the create text and share button are shown, and whether a share click opens the
     * editor.
     */
    private int ownerFlag;
    private String userId;
    private String portfolioId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData uses the views found in initView, so initView must run first.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list every time the screen returns to the foreground, for
        // example after coming back from another page.
        refreshData();
    }

    /**
     * 初始化控件和布局
     */
    private void initView() {
        backButton = findViewById(R.id.fund_titleBackBtn);
        shareButton = findViewById(R.id.fund_titleShareBtn);
        titleText = (TextView) findViewById(R.id.tv_titleName);
        rightText = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        inflater = LayoutInflater.from(this);

        tabContainer = findViewById(R.id.tab_container);
        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);

        // 添加点击监听事件
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 初始化数据和适配器
     */
    private void initData() {
        titleText.setText("基金模拟");
        noFoundText.setText("暂时无基金模拟组合数据");

        portfolioId = initRequest.getId();
        userId = initRequest.getUserId();

        if (UserSessionManager.isCurrentUser(initRequest.getUserId())) {
            ownerFlag = 1;
        } else {
            ownerFlag = 0;
        }

        if (ownerFlag == 1) {
            rightText.setText("创建组合");
            rightText.setVisibility(View.VISIBLE);
            rightText.setTextColor(this.getResColor(R.color.fund_operate_blue));

            rightIcon.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        // Defaults to true so creation is allowed until a response shows the limit is reached.
        // onClick casts this tag to Boolean, so it must be set before any click can happen.
        shareButton.setTag(true);
        tabContainer.setVisibility(View.GONE);

        portfolioItems = new ArrayList<>();
        adapter = new FundAuthVirtualAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.fund_clear_record);
    }

    /**
     * 根据加载的数据刷新界面
     * @param requestID 请求ID
     * @param resultStr 请求结果
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Only the response to the request queued by requestData, ID 331, is handled here; any
        // other ID is ignored.
        if (requestID == 331) {
            setEnd();
            FundAuthVirtualResponse responseData = CommonResolver.fromJson4(resultStr, FundAuthVirtualResponse.class);

            // A response that fails to parse leaves the current rows and empty view as they were.
            if (responseData == null) {
                return;
            }

            if (responseData.getAccountData() != null && responseData.getAccountData().size() > 0) {
                this.renderAccountData(responseData);
            } else {
                // Clearing the list makes getCount return 0, so no stale rows remain behind the
                // empty-data view.
                portfolioItems.clear();
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                setEnd();
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理界面显示组合数据
     * @param responseData 组合数据
     */
    private void renderAccountData(FundAuthVirtualResponse responseData) {
        pullRefreshList.setVisibility(View.VISIBLE);
        noFoundContainer.setVisibility(View.GONE);

        portfolioItems = responseData.getAccountData();

        // 组合数量达到上限时禁止继续创建
        if (portfolioItems.size() >= 5) {
            rightText.setTextColor(this.getResColor(R.color.color_first_text));
            shareButton.setTag(false);
        } else {
            shareButton.setTag(true);
            rightText.setTextColor(this.getResColor(R.color.fund_operate_blue));
        }

        adapter.notifyDataSetChanged();

        listView.smoothScrollToPosition(0);
        setEnd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // A false tag means the last response held at least five portfolios, so a toast is
                // shown instead of opening the editor.
                if (!(Boolean) shareButton.getTag()) {
                    ToastTool.showToast("基金组合已达上限");
                    return;
                }

                if (ownerFlag == 1) {
                    FundPageNavigator.openPortfolioEdit(1,
                            portfolioId, "", null);
                }
                break;
        }
    }

    /**
     * 发起基金账户数据的请求
     */
    private void requestData() {
        List<KeyValueData> kvs = new ArrayList<>();
        // The request carries the session token and the viewed user's ID. Request ID 331 is what
        // updateViewData matches the response against.
        kvs.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        kvs.add(new KeyValueData("userId", initRequest.getUserId()));
        ActivityRequestContext requestCxt = new ActivityRequestContext();
        requestCxt.setRequestID(331);
        requestCxt.setKeyValueDatas(kvs);
        addRequestToRequestCache(requestCxt);
    }

    /**
     * Left empty because requestData fetches the whole list in one call, so there is no next page
     * to load.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void itemClick(int position) {
    }

    // 组合列表数据列表适配器
    class FundAuthVirtualAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return portfolioItems == null ? 0 : portfolioItems.size();
        }

        @Override
        public Object getItem(int position) {
            return portfolioItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FundAuthVirtualViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new FundAuthVirtualViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_auth_virtual, null);
                viewHolder.dataContainer = convertView.findViewById(R.id.data_container);
                viewHolder.anchorBlank = convertView.findViewById(R.id.anchor_blank);

                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                viewHolder.leftText1 = (TextView) convertView.findViewById(R.id.tv_left1);
                viewHolder.leftText2 = (TextView) convertView.findViewById(R.id.tv_left2);
                viewHolder.leftText3 = (TextView) convertView.findViewById(R.id.tv_left3);
                viewHolder.noFoundText = (TextView) convertView.findViewById(R.id.tv_no_found);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FundAuthVirtualViewHolder) convertView.getTag();
            }

            final FundPortfolioItem item = portfolioItems.get(position);

            // Empty titles and titles under 9 characters use 17sp, and longer titles drop to 15sp.
            // For example, a 12-character title renders at 15sp.
            if (CommonUtils.isEmpty(item.getTitle()) || item.getTitle().length() < 9) {
                viewHolder.titleText.setTextSize(17f);
            } else {
                viewHolder.titleText.setTextSize(15f);
            }

            viewHolder.titleText.setText(item.getTitle());

            //  设置左侧收益率数据
            viewHolder.leftTitle1.setText(item.getDicInfo().get(0).getKey());
            viewHolder.leftText1.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.formatPercentSuffix(item.getDicInfo().get(0).getValue()), "%", 12));

            viewHolder.leftText2.setText(StockDisplayUtils.colorizeSubstring(item.getDicInfo().get(1).getKey() + " "
                    + item.getDicInfo().get(1).getValue(), item.getDicInfo().get(1).getValue(), R.color.color_first_text));

            viewHolder.leftText3.setText(StockDisplayUtils.colorizeSubstring(item.getDicInfo().get(2).getKey() + " "
                    + item.getDicInfo().get(2).getValue(), item.getDicInfo().get(2).getValue(), R.color.color_first_text));

            // The listener is set again on each bind because convertView is reused across
            // positions. Capturing item keeps the click tied to the row currently shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FundPageNavigator.openVirtualOrAuth(portfolioId, userId, item.getfID());
                }
            });

            return convertView;
        }
    }

    // 数据单元条目的视图控件
    class FundAuthVirtualViewHolder {
        private View dataContainer;
        private View anchorBlank;

        private TextView titleText;
        private TextView leftTitle1;
        private TextView leftText1;
        private TextView leftText2;
        private TextView leftText3;
        private TextView noFoundText;
    }

}
