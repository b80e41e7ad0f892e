/*
 * Lists the user's scheduled investment plans and lets a terminated plan be deleted with a long
 * press. The list loads in onResume, not in onCreate, so it is fetched on first display and again
 * each time the screen comes back. The getinvestmentlist reply replaces fundList and refreshes the
 * adapter, or shows an empty view when there is nothing to show. A delete sends deleteinvestment
 * and removes the row locally at once; its reply reloads the whole list. The mode field is set to
 * 1 in initData, so the guide header and the tag layout in getView are not reached with this
 * setting.
 */
package com.talrevel.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundScheduleHomeResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class FundScheduleHomeActivity extends SystemBasicListActivity implements View.OnClickListener{
    private View titleBackButton;
    private View titleShareButton;
    private TextView titleNameText;
    private TextView titleRightText;
    private ImageView titleRightImage;
    private LayoutInflater inflater;
    private List<FundRealCompoundData> fundList;

    //模式1：显示定投规划列表  模式2：显示定投介绍加支持列表的定投规划
    private int mode;
    private TextView bottomLeftText;
    private FundListAdapter adapter;
    private View noFoundContainer;
    private TextView noFoundText;
    private ImageView noFoundImage;

    /**
     * Set from the plan being deleted just before the delete request is sent.
     */
    private String innerCode; //基金内部代码
    /**
     * Holds the first plan of the latest non-empty list.
     */
    private FundRealCompoundData selectedFund;

    //定投引导头部
    private View headerView;
    private TextView headerTipsText;
    private TextView headerTitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    private void initView() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameText = (TextView) findViewById(R.id.tv_titleName);
        titleRightText = (TextView) findViewById(R.id.tv_titleRight);
        titleRightImage = (ImageView) findViewById(R.id.iv_right);
        bottomLeftText = (TextView) findViewById(R.id.tv_bottom_left);
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_fund_schedule_guide, null);
        headerTipsText = (TextView) headerView.findViewById(R.id.tv_header_tips);
        headerTitleText = (TextView) headerView.findViewById(R.id.tv_header_title);
        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        noFoundImage = (ImageView) findViewById(R.id.iv_no_found);

        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        bottomLeftText.setOnClickListener(this);
        showDialog(0);
    }

    private void initData() {
        // The list height comes from the environment's remaining-height helper, so the list fills
        // the space left on the screen.
        pullRefreshList.getLayoutParams().height = AppEnvironment.getRemainingHeight(93,this);
        mode = 1;
        titleNameText.setText("定投理财");
		titleRightText.setText("定投记录");
        titleRightImage.setVisibility(View.GONE);
		titleRightText.setVisibility(View.VISIBLE);
		titleShareButton.setVisibility(View.GONE);
        noFoundText.setText("定投是降低风险和攒钱的好方法");
        fundList = new ArrayList<FundRealCompoundData>();
        listView.setDivider(null);
        // With mode 1 the guide header is not added, so list positions match fundList indexes
        // directly.
        if (mode != 1) {
            listView.addHeaderView(headerView);
        }
        adapter =new FundListAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    /**
     * setEnd runs after the adapter is notified, closing the refresh once the new rows are bound.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        setEnd();
    }

    private void requestData(){
        ArrayList<KeyValueData> params = new ArrayList<KeyValueData>();
        // The list request carries no parameters; the reply is matched in updateViewData by the id
        // getinvestmentlist.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(345);
        requestContext.setKeyValueDatas(params);
        requestContext.setId("getinvestmentlist");
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void onClick(View v) {
        ActivityRequestContext context = new ActivityRequestContext();
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // This button is hidden in initData.
                FundPageNavigator.openRealRecord(2);
                break;
            case R.id.tv_bottom_left:
                // Type 1003 is passed to the search screen in the request context.
                context.setType(1003);
                this.moveNextActivity(FundSearchBuyActivity.class, context);
                break;
        }
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Empty: the whole list arrives in one reply, so there is nothing to page in.
     */
    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Empty: row clicks are handled by the listeners set in getView.
     */
    @Override
    protected void itemClick(int index) {

    }
    /**
     * Caches the child views of one row, stored as the row view's tag so recycled rows skip the
     * findViewById calls.
     */
    class ItemHolder {
        View dataContainer;
        View guideContainer;
        View titleBlank;
        TextView titleText;
        TextView titleTipsText;
        TextView titleRightText;
        TextView left1Text;
        TextView left2Text;
        TextView right1Text;
        TextView right2Text;

        ImageView choiceImage;
        TextView updownRateText;
        TextView updownRateTipText;
        TextView updownRateFundNameText;
        LinearLayout tagsContainer;
    }

    class FundListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The adapter reads the fundList field on each call, so replacing the list in
            // updateViewData takes effect on the next notifyDataSetChanged.
            return fundList == null ? 0 : fundList.size();
        }

        @Override
        public Object getItem(int position) {
            return fundList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            final View view;
            // A null convertView means a new row is inflated and its holder attached; otherwise
            // the recycled row's holder is reused.
            if (convertView == null) {
                holder = new ItemHolder();

                view = inflater.inflate(R.layout.item_fund_schedule_home, null);
                holder.dataContainer = view.findViewById(R.id.data_container);
                holder.guideContainer = view.findViewById(R.id.guide_container);
                holder.titleBlank = view.findViewById(R.id.title_blank);
                holder.titleText = (TextView) view.findViewById(R.id.tv_title);
                holder.titleTipsText = (TextView) view.findViewById(R.id.tv_title_tips);

                holder.titleRightText = (TextView) view.findViewById(R.id.tv_title_right);
                holder.left1Text = (TextView) view.findViewById(R.id.tv_left1);
                holder.left2Text = (TextView) view.findViewById(R.id.tv_left2);
                holder.right1Text = (TextView) view.findViewById(R.id.tv_right1);
                holder.right2Text = (TextView) view.findViewById(R.id.tv_right2);

                holder.choiceImage = (ImageView) view.findViewById(R.id.iv_choice);
                holder.updownRateText = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate);
                holder.updownRateTipText = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate_tip);
                holder.updownRateFundNameText = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate_fundname);
                holder.tagsContainer = (LinearLayout) view.findViewById(R.id.ll_fund_choice_tags);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
                view = convertView;
            }
            final FundRealCompoundData item = fundList.get(position);
            if (mode == 1) {
                holder.dataContainer.setVisibility(View.VISIBLE);
                holder.guideContainer.setVisibility(View.GONE);
                // Only the first row hides the blank above its title; every other row shows it.
                if (position == 0) {
                    holder.titleBlank.setVisibility(View.GONE);
                } else {
                    holder.titleBlank.setVisibility(View.VISIBLE);
                }

                holder.titleText.setText(item.getFundname());
                holder.titleTipsText.setText(item.getFundcode());
                // Both branches set colour, alpha and clickability, so a recycled row never keeps
                // the faded look of a terminated plan it showed before.
                if ("已终止".equals(item.getStatusname())) {
                    // setAlpha exists only from API level 11 on, so older devices keep the colours
                    // and alpha unchanged.
                    if (Build.VERSION.SDK_INT >= 11) {
                        holder.titleRightText.setTextColor(getResColor(R.color.color_gray_text));
                        holder.titleText.setAlpha(0.6f);
                        holder.dataContainer.setAlpha(0.6f);
                    }
                    view.setClickable(false);
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        holder.titleRightText.setTextColor(getResColor(R.color.fund_operate_red));
                        holder.titleText.setAlpha(1.0f);
                        holder.dataContainer.setAlpha(1f);
                    }
                    view.setClickable(true);
                }

                holder.titleRightText.setText(item.getStatusname());
                holder.left1Text.setText(item.getAmount());
                holder.left2Text.setText(item.getDay());
                holder.right1Text.setText(item.getSumamount());
                holder.right2Text.setText(item.getNextday());
            } else {
                holder.dataContainer.setVisibility(View.GONE);
                holder.guideContainer.setVisibility(View.VISIBLE);
                // Tags from the item this recycled row showed before are cleared before the
                // current item's tags are added.
                holder.tagsContainer.removeAllViews();
                if (item.getTags() != null && !item.getTags().isEmpty()) {
                    for (int i = 0; i < item.getTags().size(); i++) {
                        TextView tv = new TextView(FundScheduleHomeActivity.this);
                        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins and padding are in pixels, while the text size is 12 sp.
                        par.setMargins(8, 10, 8, 10);
                        tv.setPadding(15, 10, 15, 10);
                        tv.setSingleLine(true);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        tv.setTextColor(getResColor(R.color.fund_operate_red));
                        tv.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tv.setLayoutParams(par);
                        tv.setText(item.getTags().get(i));
                        holder.tagsContainer.addView(tv);
                    }
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is checked again here because setting a click listener makes the
                    // view clickable; this check is what keeps terminated plans from opening their
                    // detail.
                    if (mode == 1 && !"已终止".equals(item.getStatusname())) {
                        FundPageNavigator.openScheduleDetail(item, 1);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long presses on plans that are not terminated are consumed with no action;
                    // only terminated plans offer the delete menu.
                    if (!"已终止".equals(item.getStatusname())) {
                        return true;
                    }
                    new AlertDialog.Builder(FundScheduleHomeActivity.this).setItems(
                            new String[]{"删除", "取消"},
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        //发请求删除
                                        innerCode = fundList.get(position).getInnercode();
                                        deleteInvestment(fundList.get(position).getBuyplanno());
                                        //修改本地并刷新界面
                                        fundList.remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else if (which == 1) {
                                        dialog.dismiss();
                                    }
                                }

                            }).show();
                    return true;
                }
            });
            return view;
        }
    }

    private void deleteInvestment(String buyPlanNo) {
        List<KeyValueData> params= new ArrayList<KeyValueData>();
        params.add(new KeyValueData("item", buyPlanNo));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(345);
        requestContext.setId("deleteinvestment");
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int tag, String value) {
        super.updateViewData(tag, value);
        String action = FundActionCodes.parseAction(value);
        if ("getinvestmentlist".equals(action)) {
            FundScheduleHomeResponse response = CommonResolver.fromJson4(value, FundScheduleHomeResponse.class);
            // A null reply and a null list show the same empty view with the same icon; an empty
            // list uses a different icon.
            if (response == null) {
                pullRefreshList.setVisibility(View.GONE);
                noFoundText.setText("定投是降低风险和攒钱的好方法");
                noFoundImage.setImageResource(R.drawable.fundpledge_nothing_icon);
                noFoundContainer.setVisibility(View.VISIBLE);
                return;
            }
            if (response.getList() == null) {
                pullRefreshList.setVisibility(View.GONE);
                noFoundText.setText("定投是降低风险和攒钱的好方法");
                noFoundImage.setImageResource(R.drawable.fundpledge_nothing_icon);
                noFoundContainer.setVisibility(View.VISIBLE);
                return;
            }
            fundList = response.getList();

            if (fundList == null || fundList.size() <= 0) {
                pullRefreshList.setVisibility(View.GONE);
                noFoundText.setText("定投是降低风险和攒钱的好方法");
                noFoundImage.setImageResource(R.drawable.ic_assets_null);
                noFoundContainer.setVisibility(View.VISIBLE);
            } else {
                pullRefreshList.setVisibility(View.VISIBLE);
                noFoundContainer.setVisibility(View.GONE);
                // A non-empty list shows the list, hides the empty view and records the first
                // plan.
                selectedFund = fundList.get(0);
                refreshList();
            }
        } else if("deleteinvestment".equals(action)){
            FundBaseResponse response = GsonResponseParser.parseFundDelegateCancelResponse(value);
            if (response == null) {
                // Even an unparsable delete reply reloads the list, so rows removed locally are
                // restored if the server kept them.
                requestData();
                return;
            }
            // Every reply triggers a reload, so the shown list matches the server. The server message is shown either way.
            requestData();
            ToastTool.showToast(response.getMessage());
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_schedule_home);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to this screen, which also performs the first load after
        // onCreate.
        refreshData();
    }
}
