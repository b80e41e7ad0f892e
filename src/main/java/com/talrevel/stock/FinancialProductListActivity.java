/*
 * Shows a pull-to-refresh list of financial products in one of two modes chosen by the launching
 * request's type: 0 for fixed-term products and 1 for floating-return products. onCreate builds
 * the views, reads the mode and attaches the adapter, then refreshData queues request 195 with a
 * type code that depends on the mode. updateViewData parses the reply and checks it with
 * TradeLCManager. For the actions getregularnew or getstruct it passes the reply to setViewInfo,
 * which points dataList at the matching product list and sets up the footer. The inner adapter
 * renders each dataList entry, and in fixed-term mode a footer tap appends the ended products to
 * that list; pageType, dataList and basicData are shared by the activity and the adapter, so the
 * adapter reads whatever setViewInfo or onClick last left.
 */
package com.talrevel.stock;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FinacialProductData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DateTimeTool;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FinancialProductListActivity extends SystemBasicListActivity implements View.OnClickListener{

    /**
     * Mode of the page, 0 fixed-term and 1 floating; it stays 0 until initData copies it from
     * initRequest, and any other value makes refreshData queue nothing and getView skip the
     * mode-specific rate setup.
     */
    private int pageType = 0;
    private FinancialProductAdapter adapter;
    private LayoutInflater inflater;
    private PullToRefreshListView dataListView;
    /**
     * Rows the adapter shows; setViewInfo replaces it with a list from basicData and the footer
     * click grows it, so it may be null before the first reply, which getCount treats as zero
     * rows.
     */
    private List<FinacialProductData> dataList;
    /**
     * Last accepted reply; onClick reads its ended-product list, and because the footer stays
     * hidden until setViewInfo runs after this field is assigned, a visible footer means it is
     * set.
     */
    private TradeLCBasicData basicData;
    private TextView tv_footer_shortage;
    private TextView tv_footer_tips;
    private View footer_shortage_container;
    private View footer_tips_container;

    /**
     * Footer inflated once in initView and attached in addListFooter; after a reply at most one of
     * its two rows shows, the tappable ended-products container or the tips line.
     */
    View footer ;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData needs the views from initView, and refreshData needs pageType
        // from initData; called earlier, refreshData would always send the fixed-term type.
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        // Both modes send request 195 and differ only in the type code: pageType 0 sends 45 and
        // pageType 1 sends 42; the reply's action field then tells updateViewData which product
        // set came back.
        if (pageType == 0) { // 定期理财
            ActivityRequestContext temRequest = new ActivityRequestContext();
            temRequest.setRequestID(195);
            temRequest.setType(45);
            // The reply is handled in updateViewData, which matches on the same request code 195.
            addRequestToRequestCache(temRequest);
        } else if (pageType == 1) { // 浮动理财
            ActivityRequestContext temRequest = new ActivityRequestContext();
            temRequest.setRequestID(195);
            temRequest.setType(42);
            addRequestToRequestCache(temRequest);
        }
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        dataListView = (PullToRefreshListView) findViewById(R.id.dataListView);

        footer = inflater.inflate(R.layout.footer_product_list,null);
        // The footer's child views are looked up once and kept in fields because setViewInfo and
        // onClick toggle them on every reply and tap.
        footer_shortage_container = footer.findViewById(R.id.footer_shortage_container);
        footer_tips_container = footer.findViewById(R.id.footer_tips_container);
        tv_footer_shortage = (TextView) footer.findViewById(R.id.tv_footer_shortage);
        tv_footer_tips = (TextView) footer.findViewById(R.id.tv_footer_tips);
        // Only the shortage container is clickable; onClick dispatches on its id.
        footer_shortage_container.setOnClickListener(this);
    }

    private void initData() {
        // initRequest is the request this activity was started with; its type selects both the
        // mode and the title text.
        pageType = initRequest.getType();
        if (pageType == 0) {
            titleNameView.setText("定期理财");
        } else if (pageType == 1) {
            titleNameView.setText("浮动收益列表");
        }
        // The footer is added before setAdapter, the order older ListView versions require for
        // header and footer views.
        addListFooter();
        dataList = new ArrayList<>();
        adapter = new FinancialProductAdapter();
        dataListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    private void addListFooter() {
        // Hidden at first so no footer row appears while the list is still empty and loading.
        footer.setVisibility(View.GONE);
        listView.addFooterView(footer);
    }

    @Override
    protected void updateViewData(int requestCode, String resultStr) {
        super.updateViewData(requestCode, resultStr);
        if (requestCode == 195) {
            // Runs before parsing, so it happens even when the reply is later rejected or throws
            // during parsing.
            setEnd();
            basicData = TradeLCDataParseUtil.parseProduct(resultStr);
            //获取的数据是否正确
            if (TradeLCManager.handleResult(basicData, this, null)) {
                // Both accepted actions are handled the same way; the action only gates which
                // replies are used, while pageType picks the list; any other action is ignored,
                // and getAction() must be non-null here because the call sits outside the try
                // blocks.
                if (basicData.getAction().equals("getregularnew")) {//定期理财
                    // Exceptions while filling the view are caught and printed so a malformed
                    // product does not end the activity, though the list may be left partly
                    // updated.
                    try {
                        setViewInfo(basicData);
                        setList();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (basicData.getAction().equals("getstruct")) {//浮动理财
                    try {
                        setViewInfo(basicData);
                        setList();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    private void setViewInfo(TradeLCBasicData basicData) {
        this.basicData = basicData;
        // The previous list is cleared, then dataList is re-pointed at the reply's own list rather
        // than filled with copies.
        if (dataList != null) dataList.clear();
        // Example: with pageType 0 the reply's start list is shown with the load-ended-products
        // row visible; with pageType 1 the product list is used and that row stays hidden.
        if (pageType == 0) {
            dataList = basicData.getProductStartList();
            footer_shortage_container.setVisibility(View.VISIBLE);
        } else if (pageType == 1) {
            dataList = basicData.getProductList();
            footer_shortage_container.setVisibility(View.GONE);
        }
        // The footer is made visible before the empty check, so it shows even when the reply holds
        // no products.
        footer.setVisibility(View.VISIBLE);
        footer_tips_container.setVisibility(View.GONE);
        // An empty or null list returns without notifying the adapter; getCount already reports
        // zero for a null list.
        if (dataList == null || dataList.size() <= 0) {
            return;
        } else{
            setList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void pullDownRefresh() {
        // A pull-down repeats the initial request for the current mode.
        refreshData();
    }

    /**
     * Pull-up does nothing, so the list never holds more than one reply's products plus the
     * footer's ended products.
     */
    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Empty because each row installs its own click listener in getView.
     */
    @Override
    protected void itemClick(int id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_shortage_container:
                // Appends the reply's ended products after the visible ones; rows whose category
                // is enddatas get the centre title in getView, and hiding the container means
                // another append needs a new reply to show it again.
                dataList.addAll(basicData.getProductEndList());
                adapter.notifyDataSetChanged();
                footer_shortage_container.setVisibility(View.GONE);
                footer_tips_container.setVisibility(View.VISIBLE);
                // Example: with 5 ended products the tip reads 只展示最近5个近期已抢光产品.
                tv_footer_tips.setText("只展示最近" + basicData.getProductEndList().size() + "个近期已抢光产品");
                break;
            default:
                break;
        }
    }


    /**
     * Adapter over the activity's dataList; it reads pageType at render and click time, so it
     * follows the mode without keeping its own copy.
     */
    class FinancialProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds check; the list only asks for positions below getCount.
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; existing rows keep them when the footer appends, since ended
            // products go at the end.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is not reused; every row is inflated fresh
            View v = null;
            FirstHolder holder = null;
            if (v == null) {
                // Each child view the row touches is looked up into the holder, which is then
                // attached to the row as its tag.
                holder = new FirstHolder();
                v = inflater.inflate(R.layout.item_financial_product_list, null);
                holder.financial_title_container = (LinearLayout) v.findViewById(R.id.financial_title_container);
                holder.timer_container = (LinearLayout) v.findViewById(R.id.timer_container);
                holder.tv_timer_title = (TextView)v.findViewById(R.id.tv_timer_title);
                holder.tv_timer = (TextView)v.findViewById(R.id.tv_timer);
                holder.tv_financial_title_center = (TextView)v.findViewById(R.id.tv_financial_title_center);
                holder.tv_title = (TextView)v.findViewById(R.id.tv_title);
                holder.tv_title_tips = (TextView)v.findViewById(R.id.tv_title_tips);
                holder.tv_annual_rate = (TextView)v.findViewById(R.id.tv_annual_rate);
                holder.tv_annual_rate_tag = (TextView)v.findViewById(R.id.tv_annual_rate_tag);
                holder.tv_annual_rate_plus = (TextView)v.findViewById(R.id.tv_annual_rate_plus);
                holder.unit_container = v.findViewById(R.id.unit_container);
                holder.tv_day = (TextView)v.findViewById(R.id.tv_day);
                holder.tv_day_unit = (TextView)v.findViewById(R.id.tv_day_unit);
                holder.tv_least = (TextView)v.findViewById(R.id.tv_least);
                holder.tv_day_tips = (TextView)v.findViewById(R.id.tv_day_tips);
                holder.tv_least_tips = (TextView)v.findViewById(R.id.tv_least_tips);
                holder.title_ratio_container = v.findViewById(R.id.title_ratio_container);
                holder.tv_chart_ratio = (TextView)v.findViewById(R.id.tv_chart_ratio);
                holder.tv_recruit_ratio = (TextView)v.findViewById(R.id.tv_recruit_ratio);
                holder.iv_hot = (ImageView)v.findViewById(R.id.iv_hot);
                holder.right_annual_rate = v.findViewById(R.id.right_annual_rate);
                holder.tv_separator = (TextView)v.findViewById(R.id.tv_separator);
                holder.tv_annual_rate_right = (TextView)v.findViewById(R.id.tv_annual_rate_right);
                holder.tv_annual_rate_right_tag = (TextView)v.findViewById(R.id.tv_annual_rate_right_tag);
                v.setTag(holder);
            } else{
                holder = (FirstHolder)v.getTag();
            }

            // Rows carrying category enddatas, as the footer's ended products do, show a centre
            // title; other rows hide it.
            if ("enddatas".equals(dataList.get(position).getFinancalCategory())) {
                holder.tv_financial_title_center.setVisibility(View.VISIBLE);
            } else {
                holder.tv_financial_title_center.setVisibility(View.GONE);
            }

            // Fixed-term rows show one rate with an optional bonus badge; floating rows show a
            // base and a maximum rate joined by a separator.
            if (pageType == 0) {//定期理财
                holder.right_annual_rate.setVisibility(View.GONE);
                holder.tv_separator.setVisibility(View.GONE);
                if (!CommonUtils.isNull(dataList.get(position).getProfitTips())) {
                    holder.tv_annual_rate_plus.setVisibility(View.VISIBLE);
                    // mutate() gives this row its own copy of the badge background, so recolouring
                    // it does not change the drawable shared with other rows.
                    GradientDrawable tipsGradientDrawable = (GradientDrawable)holder.tv_annual_rate_plus.getBackground().mutate();
                    tipsGradientDrawable.setColor(getResColor(R.color.color_finacial_main));
                    holder.tv_annual_rate_plus.setTextColor(getResColor(R.color.color_white));
                    holder.tv_annual_rate_plus.setText(dataList.get(position).getProfitTips());
                } else {
                    holder.tv_annual_rate_plus.setVisibility(View.GONE);
                }
                holder.tv_annual_rate.setText(dataList.get(position).getProfit());
            } else if (pageType == 1) {//浮动理财
                holder.tv_annual_rate_plus.setVisibility(View.GONE);
                holder.right_annual_rate.setVisibility(View.VISIBLE);
                holder.tv_separator.setVisibility(View.VISIBLE);
                holder.tv_annual_rate.setText(dataList.get(position).getBaseprofit());
                holder.tv_annual_rate_right.setText(dataList.get(position).getMaxprofit());
                // The separator depends on product type: 101 shows 或 in white on a rounded
                // background, 102 shows ~ in red, and any other type keeps the layout's default
                // text.
                if ("101".equals(dataList.get(position).getType())) {//type为101时展示'或'字, 字体白色, 圆角背景
                    holder.tv_separator.setTextColor(getResColor(R.color.color_white));
                    holder.tv_separator.setText("或");
                    holder.tv_separator.setBackgroundResource(R.drawable.shape_base_rounded);
                } else if ("102".equals(dataList.get(position).getType())) {//type为102时展示'~'字
                    holder.tv_separator.setTextColor(getResColor(R.color.color_financial_txt_red));
                    holder.tv_separator.setText("~");
                }
            }
            // Full products (isFull 1) grey out rates, badge, term and amount and hide the
            // countdown and progress header; rows limited to new buyers are not recoloured below
            // and keep the layout's default colours.
            if ("1".equals(dataList.get(position).getIsFull())) {//是否已满1 表示已满
                holder.tv_timer_title.setVisibility(View.GONE);
                holder.tv_timer.setVisibility(View.GONE);
                holder.tv_chart_ratio.setBackgroundColor(getResColor(R.color.color_gray_text));
                holder.tv_recruit_ratio.setTextColor(getResColor(R.color.color_second_text));
                holder.title_ratio_container.setVisibility(View.GONE);
                holder.tv_annual_rate.setTextColor(getResColor(R.color.color_gray_text));
                holder.tv_annual_rate_tag.setTextColor(getResColor(R.color.color_gray_text));
                holder.tv_separator.setTextColor(getResColor(R.color.color_gray_text));
                holder.tv_annual_rate_right.setTextColor(getResColor(R.color.color_gray_text));
                holder.tv_annual_rate_right_tag.setTextColor(getResColor(R.color.color_gray_text));
                GradientDrawable tipdGradientDrawable = (GradientDrawable) holder.tv_annual_rate_plus.getBackground().mutate();
                tipdGradientDrawable.setColor(getResColor(R.color.color_financial_e6x));
                holder.tv_annual_rate_plus.setTextColor(getResColor(R.color.color_financial_txt_aex));
                holder.tv_day.setTextColor(getResColor(R.color.color_gray_text));
                holder.tv_least.setTextColor(getResColor(R.color.color_gray_text));
            } else {
                // newbuyflag 0 marks products only new buyers may purchase; the timer container
                // then shows that label instead of a countdown.
                if ("0".equals(dataList.get(position).getNewbuyflag())) {//0 为仅限新手购买
                    holder.title_ratio_container.setVisibility(View.GONE);
                    holder.timer_container.setVisibility(View.VISIBLE);
                    holder.tv_timer_title.setText("仅限新手购买");
                } else {
                    holder.title_ratio_container.setVisibility(View.VISIBLE);
                    holder.tv_annual_rate.setTextColor(getResColor(R.color.color_finacial_main));
                    holder.tv_annual_rate_tag.setTextColor(getResColor(R.color.color_finacial_main));
                    holder.tv_separator.setTextColor(getResColor(R.color.color_finacial_main));
                    holder.tv_annual_rate_right.setTextColor(getResColor(R.color.color_finacial_main));
                    holder.tv_annual_rate_right_tag.setTextColor(getResColor(R.color.color_finacial_main));
                    GradientDrawable tipdGradientDrawable = (GradientDrawable) holder.tv_annual_rate_plus.getBackground().mutate();
                    tipdGradientDrawable.setColor(getResColor(R.color.color_finacial_main));
                    holder.tv_annual_rate_plus.setTextColor(getResColor(R.color.color_white));
                    holder.tv_day.setTextColor(getResColor(R.color.color_first_text));
                    holder.tv_least.setTextColor(getResColor(R.color.color_financial_f17336));
                    // Start and end dates are read as epoch milliseconds to compare with
                    // System.currentTimeMillis, so both must be numeric strings or Long.parseLong
                    // throws.
                    Long startDate = Long.parseLong(dataList.get(position).getStartdate());
                    Long endDate = Long.parseLong(dataList.get(position).getEnddate());
                    // Three cases: inside [start, end) the row counts down; past start with blank
                    // bid-time text the progress turns grey with no timer; otherwise, such as
                    // before start, the bid-time text replaces the countdown; e.g. start 1000, end
                    // 5000 and now 3000 selects the countdown.
                    if ((System.currentTimeMillis() >= startDate) && (System.currentTimeMillis() < endDate)) {
                        holder.title_ratio_container.setVisibility(View.VISIBLE);
                        holder.timer_container.setVisibility(View.VISIBLE);
                        holder.tv_timer_title.setText("距结束");
                        // The countdown text comes from getFormatMillis applied to the item's time
                        // tick with unit 1, set once when the row is built.
                        int timerUnit = 1;
                        holder.tv_timer.setText(DateTimeTool.getFormatMillis(timerUnit, dataList.get(position).getTimeTick()));
                    } else if ((System.currentTimeMillis() >= startDate) && CommonUtils.isNull(dataList.get(position).getBidtime())){
                        holder.title_ratio_container.setVisibility(View.VISIBLE);
                        holder.timer_container.setVisibility(View.GONE);
                        holder.tv_chart_ratio.setBackgroundColor(getResColor(R.color.color_gray_text));
                        holder.tv_recruit_ratio.setTextColor(getResColor(R.color.color_gray_text));
                    }else {
                        holder.title_ratio_container.setVisibility(View.GONE);
                        holder.timer_container.setVisibility(View.VISIBLE);
                        holder.tv_timer_title.setText(dataList.get(position).getBidtime());
                    }
                }
            }
            // showlabel 1 shows the title tag; its background is recoloured below whether or not
            // it is visible.
            if ("1".equals(dataList.get(position).getShowlabel())) {

                holder.tv_title_tips.setVisibility(View.VISIBLE);
            } else {
                holder.tv_title_tips.setVisibility(View.GONE);
            }
            GradientDrawable gradientDrawable = (GradientDrawable)holder.tv_title_tips.getBackground();
            gradientDrawable.setColor(getResColor(R.color.color_finacial_blue1));
            holder.tv_title.setText(dataList.get(position).getProductName());
            holder.tv_day.setText(dataList.get(position).getTimeLimit());
            holder.tv_day_unit.setText(dataList.get(position).getTimeunit());
            holder.tv_least.setText(dataList.get(position).getToptitle());
            // A blank top title hides the unit container that holds the amount text.
            if (!CommonUtils.isNull(dataList.get(position).getToptitle())) {
                holder.tv_least.setText(dataList.get(position).getToptitle());
                holder.unit_container.setVisibility(View.VISIBLE);
            }else {
                holder.unit_container.setVisibility(View.GONE);
            }
            holder.tv_day_tips.setText(dataList.get(position).getShowTimeLimit());
            // The remaining scale string becomes the progress bar's layout weight and its label,
            // so "35" gives weight 35.0 and the text 35%; the value must parse as a float.
            holder.tv_chart_ratio.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Float.parseFloat(dataList.get(position).getRemainScale())));
            holder.tv_recruit_ratio.setText(dataList.get(position).getRemainScale() + "%");
            // A row click opens the buy screen for fixed-term products or the subscribe screen for
            // floating ones, passing product id and name; the final position lets the listener
            // read its own row from dataList at click time.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pageType == 0) {
                        ActivityRequestContext request = new ActivityRequestContext();
                        request.setType(0);//定期理财的买入
                        request.setId(dataList.get(position).getProductId());
                        request.setTitle(dataList.get(position).getProductName());
                        moveNextActivity(FinancialProductBuyActivity.class, request);
                    } else if (pageType == 1) {
                        ActivityRequestContext request = new ActivityRequestContext();
                        request.setType(0);
                        request.setId(dataList.get(position).getProductId());
                        request.setTitle(dataList.get(position).getProductName());
                        moveNextActivity(FinancialFloatSubscribeActivity.class, request);
                    }
                }
            });
            return v;
        }
    }

    /**
     * Holds the child views of one product row, filled in getView right after inflating and stored
     * as the row's tag.
     */
    class FirstHolder {
        LinearLayout timer_container;
        TextView tv_timer_title;
        TextView tv_timer;
        TextView tv_financial_title_center;
        TextView tv_title;
        TextView tv_title_tips;
        TextView tv_annual_rate;
        TextView tv_annual_rate_tag;
        TextView tv_annual_rate_plus;
        LinearLayout financial_title_container;
        View unit_container;
        TextView tv_separator;
        TextView tv_annual_rate_right;
        TextView tv_annual_rate_right_tag;
        TextView tv_day;
        TextView tv_day_unit;
        TextView tv_least;
        TextView tv_day_tips;
        TextView tv_least_tips;
        ImageView iv_hot;
        View title_ratio_container;
        View right_annual_rate;
        TextView tv_chart_ratio;
        TextView tv_recruit_ratio;
    }
}
