/*
 * Shows one fund manager: a header with the manager's profile, above a list of the funds that
 * manager runs. initData inflates and attaches the header, and initView then looks up its child
 * views, so that order is required. setEvent wires the expand arrow and the goodBtn. onResume and
 * pull-down queue request 254 for the fund's innerCode. The reply is a list of maps holding
 * "manager" and "fundList". The first entry whose manager matches managerId fills the header and
 * the list; with no managerId, the first entry that has a manager is used. Tapping goodBtn while
 * logged in queues request 226, and its reply triggers another 254 request, which rebinds the
 * header.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: FundManagerActivity
 * @Description: 基金-基金经理
 * 
 */
public class FundManagerActivity extends SystemBasicListActivity implements View.OnClickListener {

    /*
     * （基金经理列表）
     */
    public static final int FUND_MANAGER=1;//基金经理
    /**
     * 列表适配器
     */
    private FundListAdapter adapter;

    /**
     * 布局加载器
     */
    private LayoutInflater inflater;

    /**
     * 数据列表
     */
    private List<StockDataContext> fundList;


    /**
     * 头布局
     */
    private View headerView = null;

    /**
     * 经理实例
     */
    private FundManagerData manager;

    /**
     * 头像视图
     */
    private ImageView avatarView;

    private TextView nameView;

    private TextView dateView;

    private TextView goodNumView;

    private Button goodButton;

    private TextView summaryView;

    /**
     * Holds the full description; it is visible only while the description is expanded.
     */
    private ScrollView scrollView;

    private TextView specContentView;

    private ImageView upDownImage;

    /**
     * 就职记录
     */
    private List<Map<String, Object>> managerList;

    /**
     * Set when the description opens and cleared when it closes.
     */
    private boolean expanded = false;

    /**
     * 基金经理编号
     */
    private String managerId;

    /**
     * 初始化数据
     */
    private void initData() {
        // With no initRequest, managerId stays null, and the first manager found in the reply is
        // shown.
        if (initRequest != null) {
            this.innerCode=initRequest.getInnerCode();
            this.managerId = initRequest.getId();
        }
        titleNameView.setText("基金经理");

        inflater = LayoutInflater.from(this);
		// The header is added before setAdapter, which ListView on older platform versions
		// requires for header views.
		headerView = inflater.inflate(R.layout.header_fund_manager, null);
        listView.addHeaderView(headerView);
        listView.setDivider(null);
        adapter = new FundListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Every view here lives inside headerView, which initData must have inflated already.
        avatarView = (ImageView) headerView.findViewById(R.id.managerAvatar);
        nameView = (TextView) headerView.findViewById(R.id.managerName);
        dateView = (TextView) headerView.findViewById(R.id.managerDate);
        goodNumView = (TextView) headerView.findViewById(R.id.goodNum);
        goodButton = (Button) headerView.findViewById(R.id.goodBtn);
        summaryView = (TextView) headerView.findViewById(R.id.specTwoLines);
        scrollView = (ScrollView) headerView.findViewById(R.id.scrollView);
        specContentView = (TextView) headerView.findViewById(R.id.specContent);
        upDownImage = (ImageView) headerView.findViewById(R.id.upDownImg);
    }

    private void updateGoodButton() {
        if (goodButton.getText().toString().equals("看好")) {

        } else if (goodButton.getText().toString().equals("已看好")) {

        }
    }

    /**
     * 显示基金经理相关信息
     */
    private void bindManagerInfo() {
        // With no manager selected yet, the header keeps its layout defaults.
        if (manager != null) {
            CommonUtils.displayImage(manager.getUrl(), avatarView, R.drawable.fund_pic_idpic);
            nameView.setText(manager.getManagername());
            dateView.setText(manager.getEffectivedate());
            summaryView.setText(manager.getBasicinfo());
            // Score and description are joined directly, with no separator.
            goodNumView.setText(manager.getPoint() + manager.getDesc());
            goodButton.setText(manager.getButtonText());
            // Only the exact button text "已看好" selects the filled style; any other text, including
            // null, gets the outlined style.
            if ("已看好".equals(manager.getButtonText())) {
                goodButton.setBackgroundResource(R.drawable.shape_fund_buy);
                goodButton.setTextColor(getResColor(R.color.color_white));
            } else {
                goodButton.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                goodButton.setTextColor(getResColor(R.color.color_main_red));
            }
            // Hides the arrow when the summary takes fewer than two lines; nothing in this class
            // shows it again.
            if (summaryView.getLineCount() < 2)
                upDownImage.setVisibility(View.GONE);
        }
    }

    /**
     * 切换人物描述
     */
    private void toggleSpecContent() {
        // The description's visibility is the toggle state: GONE opens it and VISIBLE closes it.
        if (specContentView.getVisibility() == View.GONE) {// 打开
            expanded = true;
            upDownImage.setImageResource(R.drawable.all_arrow_grey_top);
            // Dereferences manager, so callers must check it first, as onClick does.
            specContentView.setText(manager.getBasicinfo());
            scrollView.setVisibility(View.VISIBLE);
            summaryView.setVisibility(View.GONE);
            specContentView.setVisibility(View.VISIBLE);
        } else if (specContentView.getVisibility() == View.VISIBLE) {// 关闭
            expanded = false;
            upDownImage.setImageResource(R.drawable.all_arrow_grey_under);
            scrollView.setVisibility(View.GONE);
            summaryView.setVisibility(View.VISIBLE);
            specContentView.setVisibility(View.GONE);
        }
        headerView.invalidate();
        adapter.notifyDataSetChanged();
    }

    /**
     * 提交基金经理看好事件
     */
    private void submitGood() {
        // A user who is not logged in is sent to login and nothing is submitted; onResume requests
        // fresh data when the screen returns.
        if (!UserSessionManager.isLogin()) {
            RequestManager2.openLoginWithType(1);
        } else {
            if (manager != null) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(226);
                // Uses the manager's own fund code and ID rather than this screen's innerCode and
                // managerId.
                requestContext.setInnerCode(manager.getFundcode());
                requestContext.setId(manager.getManagerid());
                addRequestToRequestCache(requestContext);
            }

        }

    }

    /**
     * 添加事件
     */
    private void setEvent() {
        this.upDownImage.setOnClickListener(this);
        this.goodButton.setOnClickListener(this);
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.upDownImg:
                // The adapter is notified even when manager is null and nothing toggles.
                if (manager != null)
                    this.toggleSpecContent();
                adapter.notifyDataSetChanged();
                break;
            case R.id.goodBtn:
                this.submitGood();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must precede initView, because initView reads child views from the header that
        // initData inflates.
        this.initData();
        this.initView();
        this.setEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches data on every resume, so the first load happens here rather than in onCreate.
        this.refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        this.refreshData();
    }

    /**
     * The fund list is not paged, so pull-up loads nothing.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(254);
        requestContext.setInnerCode(this.innerCode);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.base_listview);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 254) {
            // setEnd runs before parsing, so the list is marked ended even when the reply is empty
            // or unusable.
            this.setEnd();
            managerList = StockJsonParser.parseFundManagerList(resultStr);
            if (managerList == null || managerList.size() <= 0)
                return;
            for (int i = 0; i < managerList.size(); i++) {
                Map<String, Object> item = managerList.get(i);
                FundManagerData manager2 = (FundManagerData) item.get("manager");
                if (manager2 == null)
                    continue;

                // If no entry matches, the header and fund list keep whatever they showed before.
                if (managerId == null || managerId.equals(manager2.getManagerid())) {
                    fundList = (List<StockDataContext>) item.get("fundList");
                    manager = (FundManagerData) item.get("manager");
                    // fundList is assigned before the adapter is notified, so getCount sees the
                    // new size.
                    setList();
                    bindManagerInfo();
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }else if(requestID == 226){
            // 226 is the reply to submitGood; reloading 254 rebinds the button text and score.
            this.refreshData();
        }
    }

    /**
     * 基金经理所管基金条目的ViewHolder
     * 
     * @ClassName: ManagerItemHolder
     * 
     */
    private class ManagerItemHolder {

        LinearLayout titleLayout;

        RelativeLayout itemLayout;

        /**
         * 基金名
         */
        TextView fundName;

        /**
         * 任期
         */
        TextView manageDate;

        /**
         * 任期回报
         */
        TextView rateText;

        /**
         * 回报辅助
         */
        TextView rateTip;

        View dividerLine;
    }

    /**
     * @ClassName: FundListAdapter
     * @Description: 基金经理所管基金列表的适配器
     * 
     */
    private class FundListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FundListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (fundList != null)
                return fundList.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            if (fundList != null && fundList.size() > 0)
                return fundList.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ManagerItemHolder holder;
            if (convertView == null) {
                holder = new ManagerItemHolder();
                convertView = inflater.inflate(R.layout.item_fund_manager, null);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.fundItemLayout);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.fundTitleLayout);
                holder.manageDate = (TextView) convertView.findViewById(R.id.fundManageDate);
                holder.fundName = (TextView) convertView.findViewById(R.id.fundName);
                holder.rateText = (TextView) convertView.findViewById(R.id.fundRate);
                holder.rateTip = (TextView) convertView.findViewById(R.id.fundRateTip);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                convertView.setTag(holder);
            } else {
                holder = (ManagerItemHolder) convertView.getTag();
            }

            final StockDataContext stock = fundList.get(position);
            // Only the first fund row shows the section title.
            if (position == 0) {
                holder.titleLayout.setVisibility(View.VISIBLE);
            } else holder.titleLayout.setVisibility(View.GONE);
            // The last fund row hides its divider.
            if (position == fundList.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else holder.dividerLine.setVisibility(View.VISIBLE);
            if (stock != null) {
                holder.fundName.setText(stock.getStockName());
                holder.manageDate.setText(stock.getDate());
                holder.rateText.setText(stock.getRaiseRate());
                holder.rateTip.setText(stock.getDesc());
                holder.rateText.setTextColor(StockDisplayUtils.colorForChangeVariant(stock.getRaiseRate()));
                // The click listener is reset on every bind, so a recycled row opens the fund it
                // currently shows.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fixed value 170 is passed with the fund's code, name and market.
                        RequestManager2.openFundOrStock(170, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
                    }

                });
            }

            return convertView;
        }
    }

}
