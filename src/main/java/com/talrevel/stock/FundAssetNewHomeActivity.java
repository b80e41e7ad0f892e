/*
 * Shows a fund account home screen: a list whose header carries total assets, pending purchases
 * and yesterday's and cumulative income, with one row per holding and a footer prompt. onResume
 * and pull-down both call refreshData, which queues a getthreeassets request. updateViewData
 * parses the reply and either shows the no-data view or hands the reply to bindAssetData.
 * bindAssetData fills the header, replaces fundList and stores values such as jumpIndex, testUrl,
 * isTip and isInvestment, which the adapter and the click handlers read later. Rows, buttons and
 * the footer text also depend on the application's FUND_IDENTIFY_STEP, where the value 4 switches
 * rows from tips to figures and changes the footer prompt.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundAssetNewHomeResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Header, footer and title views all use this activity as their click listener and are told apart
 * by view id; row buttons get their own listeners, created in the adapter.
 */
public class FundAssetNewHomeActivity extends SystemBasicListActivity implements OnClickListener {

    private LayoutInflater inflater;
    private TextView tvTitleName;
    private TextView tvTitleRight;
    private RelativeLayout fundTitleLayout;
    private RelativeLayout fundTitleBackBtn;
    private RelativeLayout fundTitleShareBtn;
    private View fundTopDivider;
    private ImageView ivRight;
    private ImageView ivLeft;
    private ImageView titleImg;
    /**
     * The adapter reads the fundList field each time it draws, so assigning a new list and calling
     * notifyDataSetChanged is enough to redraw.
     */
    private FundAssetAdapter fundAdapter;
    /**
     * Stays null until the first reply is bound; the adapter's getCount treats null as an empty
     * list.
     */
    private List<FundRealCompoundData> fundList;

    private View noFoundContainer;
    private TextView tvNoFound;

    /**
     * Taken from the base class's initRequest in initData and checked against the current session
     * in onResume.
     */
    private String userId;

    private View headerFundContainer;
    private TextView tvSumAssetsTitle;
    private TextView tvSumAssets;
    private TextView tvWayValue;
    private TextView tvFundRisk;
    private View wayValueContainer;
    private View goSearch;
    private View goSchedule;
    private View footerContainer;
    private TextView tvFooterTitle;
    private Button btnFooterMore;
    /**
     * Opened by the fund-risk link; it is null until a reply has been bound.
     */
    private String testUrl;
    private TextView tvTabValue1;
    private TextView tvTabValueTitle1;
    private TextView tvTabValue3;
    /**
     * Shared with the adapter, which adds it to the yesterday-income label of fund and portfolio
     * rows.
     */
    private String updateTime;
    private String onPassageAssets;
    /**
     * Any value other than "0", null included, shows the question-mark icon and lets a tap on the
     * title open the tip dialog.
     */
    private String isTip;
    private String tip;
    /**
     * "1" sends the schedule button to the schedule home; any other value, null included, opens
     * the search page.
     */
    private String isInvestment;

    /**
     * One less than the reply's jump value, for example "3" gives 2; it stays 0 when jump is
     * empty, and it is passed to openTabRecord.
     */
    private int jumpIndex = 0;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views in the layout set by setLayout, and initData then uses those
        // views, so these two calls must stay in this order.
        initView();
        initData();
    }

    /**
     * 初始化
     */
    @Override
    protected void setLayout() {
        // The layout must contain the title-bar ids looked up in initView and the footer-content
        // id coloured in initData.
        setContentView(R.layout.fund_asset_home);
    }

    /**
     * Only the title bar and no-data views are found here; header and footer views exist only
     * after initData inflates them.
     */
    private void initView() {
        // title
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        titleImg = findViewById(R.id.titleImg);
        fundTopDivider = findViewById(R.id.fund_top_divider);
        fundTitleLayout = findViewById(R.id.fund_title_layout);
        fundTitleBackBtn = findViewById(R.id.fund_titleBackBtn);
        tvTitleName = (TextView) findViewById(R.id.tv_titleName);
        tvTitleRight = (TextView) findViewById(R.id.tv_titleRight);
        fundTitleShareBtn = findViewById(R.id.fund_titleShareBtn);
        // 无数据
        noFoundContainer = findViewById(R.id.no_found_container);
        tvNoFound = (TextView) findViewById(R.id.tv_no_found);

        // Kept in a field because initData inflates the header and footer with it and the adapter
        // inflates every row with it.
        inflater = LayoutInflater.from(this);

    }

    private void initData() {
        // Removes the fade, the cache tint and the divider so the list blends with the fund
        // background.
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setCacheColorHint(getResColor(R.color.transparent));
        listView.setDivider(null);

        titleImg.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.icon_nav_test);
        ivRight.setVisibility(View.GONE);
        tvTitleRight.setVisibility(View.VISIBLE);
        fundTitleShareBtn.setVisibility(View.VISIBLE);
        // initRequest comes from the base class; the id saved here is what onResume compares.
        userId = initRequest.getUserId();
        tvTitleName.setText("基金账户");
        tvTitleRight.setText("交易记录");
        findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));

        // Header and footer are added before setAdapter, which ListView required on older Android
        // versions.
        View headerView = inflater.inflate(R.layout.header_fund_asset_new_home, null);
        listView.addHeaderView(headerView);
        View footerView = inflater.inflate(R.layout.footer_fund_assets_new_home, null);
        listView.addFooterView(footerView);

        fundAdapter = new FundAssetAdapter();
        listView.setAdapter(fundAdapter);

        headerFundContainer = headerView.findViewById(R.id.header_fund_container);
        wayValueContainer = headerView.findViewById(R.id.way_value_container);

        tvSumAssetsTitle = headerView.findViewById(R.id.tv_sum_assets_title);
        tvSumAssets = (TextView) headerView.findViewById(R.id.tv_sum_assets);
        tvWayValue = (TextView) headerView.findViewById(R.id.tv_way_value);
        tvFundRisk = (TextView) headerView.findViewById(R.id.tv_fund_risk);

        footerContainer = footerView.findViewById(R.id.footer_container);
        tvFooterTitle = (TextView) footerView.findViewById(R.id.tv_footer_title);
        btnFooterMore = (Button) footerView.findViewById(R.id.btn_footer_more);

        tvTabValue1 = headerView.findViewById(R.id.tv_tab_value1);
        tvTabValueTitle1 = headerView.findViewById(R.id.tv_tab_value_title1);
        tvTabValue3 = headerView.findViewById(R.id.tv_tab_value3);

        goSearch = headerView.findViewById(R.id.go_search);
        goSchedule = headerView.findViewById(R.id.go_schedule);

        // The footer stays hidden until bindAssetData decides whether to show it for the holdings
        // received.
        footerContainer.setVisibility(View.GONE);

        // On narrow screens, for example 480 pixels wide, both income figures drop to 12sp so they
        // fit.
        if (AppEnvironment.screenWidth < 720) {
            tvTabValue1.setTextSize(12);
            tvTabValue3.setTextSize(12);
        }

        // All of these views send taps to this activity's onClick, which branches on the view id.
        wayValueContainer.setOnClickListener(this);
        btnFooterMore.setOnClickListener(this);

        // Hidden until a reply reports a non-zero pending purchase amount.
        wayValueContainer.setVisibility(View.GONE);

        fundTitleBackBtn.setOnClickListener(this);
        fundTitleShareBtn.setOnClickListener(this);
        goSearch.setOnClickListener(this);
        goSchedule.setOnClickListener(this);
        tvSumAssetsTitle.setOnClickListener(this);
        tvFundRisk.setOnClickListener(this);


    }

    /**
     * Called only for a result of 1 with at least one of datas or selectList non-empty; it ends by
     * calling setEnd to close the refresh.
     */
    private void bindAssetData(FundAssetNewHomeResponse assetHomeResponse) {
        if (!CommonUtils.isEmpty(assetHomeResponse.getJump())) {
            // The reply counts tabs from 1 and openTabRecord from 0, so for example jump "2"
            // becomes index 1.
            jumpIndex = Integer.parseInt(assetHomeResponse.getJump()) - 1;
        }
        isInvestment = assetHomeResponse.getIsInvestment();

        testUrl = assetHomeResponse.getTesturl();
        updateTime = assetHomeResponse.getUpdatetime();
        tvSumAssets.setText(assetHomeResponse.getAssets());

        // Zero is compared as text, so only an empty value, "0" or "0.00" hides the line; any
        // other string, such as "12.50", is shown after the pending-confirmation label.
        if (CommonUtils.isEmpty(assetHomeResponse.getOnpassageassets()) || "0".equals(assetHomeResponse.getOnpassageassets()) || "0.00".equals(assetHomeResponse.getOnpassageassets())) {
            wayValueContainer.setVisibility(View.GONE);
        } else {
            tvWayValue.setText("买入待确认：" + assetHomeResponse.getOnpassageassets());
            wayValueContainer.setVisibility(View.VISIBLE);
        }

        onPassageAssets = assetHomeResponse.getOnpassageassets();
        isTip = assetHomeResponse.getIstip();
        tip = assetHomeResponse.getTip();

        // Only the exact value "0" removes the icon; null or any other value shows it, and onClick
        // uses the same test before opening the tip.
        if (!"0".equals(isTip)) {



            Drawable rightDrawable = getResources().getDrawable(R.drawable.fundaccount_questionmark);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the icon would have no size.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvSumAssetsTitle.setCompoundDrawables(null, null, rightDrawable, null);



        } else {
            tvSumAssetsTitle.setCompoundDrawables(null, null, null, null);
        }


        // colorForPercent picks the colour from the income text itself, so each figure and its
        // colour come from the same string.
        tvTabValue1.setTextColor(StockDisplayUtils.colorForPercent(assetHomeResponse.getYestincome()));
        tvTabValue1.setText(assetHomeResponse.getYestincome());
        tvTabValue3.setTextColor(StockDisplayUtils.colorForPercent(assetHomeResponse.getAddincome()));
        tvTabValue3.setText(assetHomeResponse.getAddincome());
        // When an update time is present the label becomes the yesterday-income title followed by
        // that time in brackets.
        if (!CommonUtils.isEmpty(assetHomeResponse.getUpdatetime())) {
            tvTabValueTitle1.setText("昨日收益"+"("+assetHomeResponse.getUpdatetime()+")");
        } else {
            tvTabValueTitle1.setText("昨日收益");
        }


        // A single holding with non-zero assets shows no footer when the step is 4 and shows the
        // footer otherwise. A single holding with zero assets always shows the footer, two or more
        // holdings hide it, and an empty list hides the whole list. For example, step 2 with one
        // row of "0.00" reaches the fourth branch and shows the footer.
        fundList = assetHomeResponse.getDatas();
        if (fundList == null || fundList.size() == 0) {
            pullRefreshList.setVisibility(View.GONE);
        } else if (4 == ((MyApplication) getApplication()).FUND_IDENTIFY_STEP && fundList.size() == 1 && !"0.00".equals(fundList.get(0).getAssets()) && !"0.0".equals(fundList.get(0).getAssets()) && !"0".equals(fundList.get(0).getAssets())) {
            pullRefreshList.setVisibility(View.VISIBLE);
            footerContainer.setVisibility(View.GONE);
        } else if (4 != ((MyApplication) getApplication()).FUND_IDENTIFY_STEP && fundList.size() == 1 && !"0.00".equals(fundList.get(0).getAssets()) && !"0.0".equals(fundList.get(0).getAssets()) && !"0".equals(fundList.get(0).getAssets())) {
            pullRefreshList.setVisibility(View.VISIBLE);
            tvFooterTitle.setVisibility(View.VISIBLE);
            btnFooterMore.setVisibility(View.VISIBLE);
            footerContainer.setVisibility(View.VISIBLE);
        } else if (fundList.size() == 1) {
            pullRefreshList.setVisibility(View.VISIBLE);
            tvFooterTitle.setVisibility(View.VISIBLE);
            btnFooterMore.setVisibility(View.VISIBLE);
            footerContainer.setVisibility(View.VISIBLE);
        } else {
            pullRefreshList.setVisibility(View.VISIBLE);
            tvFooterTitle.setVisibility(View.GONE);
            btnFooterMore.setVisibility(View.GONE);
            footerContainer.setVisibility(View.GONE);
        }

        // Needed because fundList was just replaced; without it the adapter would keep drawing the
        // old row count.
        fundAdapter.notifyDataSetChanged();

        // Step 4 shows the risk link and a browse prompt; any other step shows an open-account
        // prompt, and its button first tries moveFundBindStep in onClick.
        if (4 == ((MyApplication) getApplication()).FUND_IDENTIFY_STEP) {
            tvFundRisk.setVisibility(View.VISIBLE);
            tvFooterTitle.setText("千只基金任你选");
            btnFooterMore.setText("去看看");
        } else {
            tvFundRisk.setVisibility(View.GONE);
            tvFooterTitle.setText("绑卡开户，千只基金任你选");
            btnFooterMore.setText("去开户");
        }
        setEnd();

    }

    private void requestData() {
        // The request has no parameters. Request id 307 and action id getthreeassets are what
        // updateViewData matches when the reply comes back.
        List<KeyValueData> models = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(307);
        requestContext.setId("getthreeassets");
        requestContext.setKeyValueDatas(models);
        addRequestToRequestCache(requestContext);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is shown whether or not the stored userId is the current user, and each
        // resume reloads data so totals are fresh after returning from a buy or sell page.
        if (UserSessionManager.isCurrentUser(userId)) {// 交易相关登陆
            headerFundContainer.setVisibility(View.VISIBLE);
            titleImg.setVisibility(View.GONE);
        } else { // 交易未登陆登陆
            headerFundContainer.setVisibility(View.VISIBLE);
            titleImg.setVisibility(View.GONE);
        }
        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更新数据
     */
    @Override
    public void updateViewData(int requestID, String resultStr) {

        // Replies whose parsed action is not getthreeassets are ignored here, without ending the
        // refresh.
        if ("getthreeassets".equals(FundActionCodes.parseAction(resultStr))) {
            FundAssetNewHomeResponse assetHomeResponse = CommonResolver.fromJson4(resultStr, FundAssetNewHomeResponse.class);
            // A reply that cannot be parsed ends the refresh and returns before the adapter refresh.
            if (assetHomeResponse == null) {
                setEnd();
                return;
            } else if (assetHomeResponse.getResult() == -1) {
                tvNoFound.setText(assetHomeResponse.getMessage());
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
            } else if (assetHomeResponse.getResult() == 1) {
                // Either list being non-empty leads to binding, but bindAssetData only reads
                // datas, so a reply with an empty datas list and a non-empty selectList ends with
                // the list hidden and no no-data view.
                if ((assetHomeResponse.getDatas() == null || assetHomeResponse.getDatas().size() <= 0) && (assetHomeResponse.getSelectList() == null || assetHomeResponse.getSelectList().size() <= 0)) {
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                } else {
                    noFoundContainer.setVisibility(View.GONE);
                    bindAssetData(assetHomeResponse);
                }
            } else {
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
            }
            // Every parsed reply ends the refresh animation and redraws the rows, whichever branch
            // ran.
            setEnd();
            fundAdapter.notifyDataSetChanged();
        }
    }



    /**
     * An inner adapter that reads the activity's fundList, updateTime and FUND_IDENTIFY_STEP
     * directly; item ids are simply positions.
     */
    class FundAssetAdapter extends BaseAdapter {


        @Override
        public int getCount() {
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

        /**
         * Rows are recycled through the holder, and a recycled row may have shown another list
         * type. Every visibility, label, icon and listener that any branch changes is therefore
         * set again on each bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AssetItemHolder holder = null;
            if (convertView == null) {
                holder = new AssetItemHolder();
                convertView = inflater.inflate(R.layout.item_fund_asset_new_home, null);
                holder.titleContainer = convertView.findViewById(R.id.title_container);
                holder.contentContainer = convertView.findViewById(R.id.content_container);
                holder.dataContainer = convertView.findViewById(R.id.data_container);
                holder.tipsContainer = convertView.findViewById(R.id.tips_container);
                holder.actionContainer = convertView.findViewById(R.id.action_container);
                holder.detailsBtn = convertView.findViewById(R.id.detailsBtn);
                holder.transformBtn = convertView.findViewById(R.id.transformBtn);
                holder.buyBtn = convertView.findViewById(R.id.buyBtn);
                holder.sellBtn = convertView.findViewById(R.id.sellBtn);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvTitleTips = (TextView) convertView.findViewById(R.id.tv_title_tips);
                holder.tvTips = (TextView) convertView.findViewById(R.id.tv_tips);
                holder.tvLeftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                holder.tvLeftTitle2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
                holder.tvLeftTitle3 = (TextView) convertView.findViewById(R.id.tv_left_title3);
                // The layout's own label text is stored on the view's tag so each bind can restore
                // it after a cash row replaced it with incomename.
                holder.tvLeftTitle3.setTag(holder.tvLeftTitle3.getText());
                holder.tvLeft1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.tvLeft2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.tvLeft3 = (TextView) convertView.findViewById(R.id.tv_left3);
                holder.tvNoFound = (TextView) convertView.findViewById(R.id.tv_no_found);
                convertView.setTag(holder);
            } else {
                holder = (AssetItemHolder) convertView.getTag();
            }



            // Unless the step is 4, rows show the holding's info text in place of the figures;
            // cash rows may override this below.
            if (4 != ((MyApplication) getApplication()).FUND_IDENTIFY_STEP) {
                holder.dataContainer.setVisibility(View.GONE);
                holder.tipsContainer.setVisibility(View.VISIBLE);
                holder.tvTips.setText(fundList.get(position).getInfo());
            } else {
                holder.dataContainer.setVisibility(View.VISIBLE);
                holder.tipsContainer.setVisibility(View.GONE);
            }
            // Reset here because cash rows with zero assets hide the content block.
            holder.contentContainer.setVisibility(View.VISIBLE);
            holder.tvLeftTitle3.setText((CharSequence) holder.tvLeftTitle3.getTag());
            holder.tvTitle.setText(fundList.get(position).getName());
            holder.tvLeft1.setText(fundList.get(position).getAssets());
            holder.tvLeft2.setTextColor(StockDisplayUtils.colorForPercent(fundList.get(position).getYestincome()));
            holder.tvLeft2.setText(fundList.get(position).getYestincome());
            holder.tvLeft3.setTextColor(StockDisplayUtils.colorForPercent(fundList.get(position).getAddincome()));
            holder.tvLeft3.setText(fundList.get(position).getAddincome());
            holder.tvTitleTips.setText(fundList.get(position).getInfo());

            Drawable drawable = null;
            // For cash rows, non-zero assets with a step other than 4 switch back to the figures,
            // and zero assets show the data block without its content. With step 4 and non-zero
            // assets neither branch runs and the settings above remain; an empty assets value with
            // another step also keeps the tip view.
            if (fundList.get(position).getListType() == 0) {// 现金

                if (4 != ((MyApplication) getApplication()).FUND_IDENTIFY_STEP && !CommonUtils.isEmpty(fundList.get(position).getAssets()) && !"0.00".equals(fundList.get(position).getAssets()) && !"0.0".equals(fundList.get(position).getAssets()) && !"0".equals(fundList.get(position).getAssets())) {
                    holder.dataContainer.setVisibility(View.VISIBLE);
                    holder.contentContainer.setVisibility(View.VISIBLE);
                    holder.tipsContainer.setVisibility(View.GONE);
                    holder.tvTitleTips.setText(fundList.get(position).getInfo());
                } else if ("0.00".equals(fundList.get(position).getAssets()) || "0.0".equals(fundList.get(position).getAssets()) || "0".equals(fundList.get(position).getAssets())) {
                    holder.dataContainer.setVisibility(View.VISIBLE);
                    holder.contentContainer.setVisibility(View.GONE);
                    holder.tipsContainer.setVisibility(View.GONE);
                    holder.tvTitleTips.setText(fundList.get(position).getInfo());
                }


                // Cash rows drop the yesterday column, put income under the row's own income label
                // and hide the action buttons, so their buy and sell listeners cannot be reached.
                holder.tvLeftTitle2.setVisibility(View.GONE);
                holder.tvLeft2.setVisibility(View.GONE);
                holder.tvLeftTitle3.setText(fundList.get(position).getIncomename());
                holder.tvLeft3.setTextColor(StockDisplayUtils.colorForPercent(fundList.get(position).getIncome()));
                holder.tvLeft3.setText(fundList.get(position).getIncome());
                drawable = getResources().getDrawable(R.drawable.icon_trade_xjb);
                holder.actionContainer.setVisibility(View.GONE);
            } else if (fundList.get(position).getListType() == 1) {
                // 单只基金
                if (!CommonUtils.isEmpty(updateTime)) {
                    holder.tvLeftTitle2.setText("昨日收益"+"("+updateTime+")");
                } else {
                    holder.tvLeftTitle2.setText("昨日收益");
                }
                holder.tvLeftTitle2.setVisibility(View.VISIBLE);
                holder.tvLeft2.setVisibility(View.VISIBLE);
                holder.actionContainer.setVisibility(View.VISIBLE);
                // The transform button appears only when iscantrans is exactly "1"; null, empty or
                // any other value hides it.
                if (CommonUtils.isEmpty(fundList.get(position).getIscantrans()) || !"1".equals(fundList.get(position).getIscantrans())) {
                    holder.transformBtn.setVisibility(View.GONE);
                } else {
                    holder.transformBtn.setVisibility(View.VISIBLE);
                }

                // Fund rows show fundname in place of the name set above and clear the tip text.
                holder.tvTitle.setText(fundList.get(position).getFundname());
                holder.tvTitleTips.setText("");
                drawable = getResources().getDrawable(R.drawable.icon_trade_fund);

            } else if (fundList.get(position).getListType() == 2) {
                // 组合
                if (!CommonUtils.isEmpty(updateTime)) {
                    holder.tvLeftTitle2.setText("昨日收益"+"("+updateTime+")");
                } else {
                    holder.tvLeftTitle2.setText("昨日收益");
                }

                holder.tvLeftTitle2.setVisibility(View.VISIBLE);
                holder.tvLeft2.setVisibility(View.VISIBLE);
                holder.actionContainer.setVisibility(View.VISIBLE);
                // Portfolio rows never show transform, which matches goFundOperate having no
                // transform case for list type 2.
                holder.transformBtn.setVisibility(View.GONE);
                holder.tvTitleTips.setText("");
                drawable = getResources().getDrawable(R.drawable.icon_trade_unite);
            }

            // Types other than 0, 1 and 2 leave drawable null, which clears any icon left by a
            // recycled row.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            holder.tvTitle.setCompoundDrawables(drawable, null, null, null);

            fundList.get(position).getListType();
            // Listeners are rebuilt on each bind around the final position and read fundList when
            // tapped. The operate codes are 2 for sell, 1 for buy, -1 for transform and 0 for
            // details.
            holder.sellBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goFundOperate(fundList.get(position).getListType(), 2, fundList.get(position));
                }
            });

            holder.buyBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goFundOperate(fundList.get(position).getListType(), 1, fundList.get(position));
                }
            });

            holder.transformBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goFundOperate(fundList.get(position).getListType(), -1, fundList.get(position));
                }
            });

            holder.detailsBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goFundOperate(fundList.get(position).getListType(), 0, fundList.get(position));
                }
            });

            // A row tap opens the cash home for type 0, the fund quote page with its market id for
            // type 1, and the portfolio by groupid for type 2; any other type does nothing.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fundList.get(position).getListType() == 0) {
                        FundPageNavigator.openCashHomeByUser(UserSessionManager.getUserId());
                    } else if (fundList.get(position).getListType() == 1) {
                        RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(fundList.get(position).getMarket()), fundList.get(position).getInnerCode(), fundList.get(position).getFundcode(),
                                fundList.get(position).getFundname(), fundList.get(position).getMarket(), "real");

                    } else if (fundList.get(position).getListType() == 2) {
                        FundPageNavigator.openAuthPortfolio(fundList.get(position).getGroupid());
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    class AssetItemHolder {

        private View titleContainer;
        private View contentContainer;
        private View dataContainer;
        private View tipsContainer;
        private View actionContainer;
        private View detailsBtn;
        private View transformBtn;
        private View buyBtn;
        private View sellBtn;
        private TextView tvTitle;
        private TextView tvTitleTips;
        private TextView tvTips;
        private TextView tvLeftTitle1;
        private TextView tvLeftTitle2;
        private TextView tvLeftTitle3;
        private TextView tvLeft1;
        private TextView tvLeft2;
        private TextView tvLeft3;
        private TextView tvNoFound;

    }

    /**
     * 0=现金宝，1=基金，2=组合
     *
     * @param type
     * @param operate 0=详情 1=买入 2=卖出 -1=跳转转换页
     */
    public void goFundOperate(int type, int operate, FundRealCompoundData fundData) {
        // Only list types 1 and 2 lead anywhere; cash rows (type 0), unknown types and operate
        // codes without a case do nothing.
        switch (type) {
            case 1:
                switch (operate) {
                    case -1:
                        // Opens transform search with request code 1001; the details case passes
                        // the current session user id rather than the stored userId.
                        FundPageNavigator.openTransformSearch(fundData, 1001);
                        break;
                    case 0:
                        FundPageNavigator.openPositionDetail(fundData, UserSessionManager.getUserId(), 0);
                        break;
                    case 1:
                        // Fund buy and sell open the same tab page and pass the operate code as
                        // the tab, 1 or 2.
                        FundPageNavigator.openTabOperate(fundData, 1);
                        break;
                    case 2:
                        FundPageNavigator.openTabOperate(fundData, 2);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (operate) {
                    case 1:
                        // Portfolio buy and sell share one page and are told apart by the passed
                        // code; details opens the portfolio profile.
                        FundPageNavigator.openUniteOperate(fundData, 1);
                        break;
                    case 2:
                        FundPageNavigator.openUniteOperate(fundData, 2);
                        break;
                    case 0:
                        FundPageNavigator.openUniteProfile(fundData);
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        } else if (id == R.id.fund_titleShareBtn) {
            // The title's right button and the pending-purchase line both open the trade-record
            // page at the tab chosen by the reply's jump value.
            FundPageNavigator.openTabRecord(jumpIndex);
        } else if (id == R.id.way_value_container) {
            FundPageNavigator.openTabRecord(jumpIndex);
        } else if (id == R.id.btn_footer_more) {
            // The shop window opens only when moveFundBindStep returns false, so that call comes
            // first and may send the user to a binding step instead.
            if (!moveFundBindStep()) {
                FundPageNavigator.openShopWindow();
            }
        } else if (id == R.id.moreGeniusGroupLayout) {
            FundPageNavigator.openUniteList();
        } else if (id == R.id.moreChoiceLayout) {
            FundPageNavigator.openSelectList();
        } else if (id == R.id.go_search) {
            FundPageNavigator.openShopWindow();
        } else if (id == R.id.go_schedule) {
            // 定投 是否定投用户开关 0 去搜索页，1 去定投 首页
            if ("1".equals(isInvestment)) {
                FundPageNavigator.openScheduleHome();
            } else {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setType(1003);
                moveNextActivity(FundSearchBuyActivity.class, requestContext);
            }
        } else if (id == R.id.tv_fund_risk) {
            // Opens the risk page at the URL from the last reply, with an empty title.
            FundPageNavigator.openWebPage("",testUrl);
        } else if (id == R.id.tv_sum_assets_title) {
            // Uses the same isTip test as bindAssetData, so the dialog opens only when the
            // question-mark icon is shown.
            if (!"0".equals(isTip)){
                DialogHelper.showInfoDialog(tip);
            }
        }
    }

    OnClickListener titleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.title_container) {
                FundRealCompoundData realCompoundData = (FundRealCompoundData) v.getTag();
                RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(realCompoundData.getMarket()), realCompoundData.getInnerCode(), realCompoundData.getFundcode(), realCompoundData.getFundname(), realCompoundData.getMarket(),
                        "real");
            }

        }
    };

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down sends the same request as a resume, and the reply replaces the whole list.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Shared by onResume and pull-down, so the request is built in one place.
        requestData();
    }


}
