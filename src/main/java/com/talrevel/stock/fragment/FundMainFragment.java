/*
 * Builds a fund landing page on a pull-to-refresh list: a header and footer filled from one
 * combined response (request 335) and list rows that rank funds by return for a chosen period and
 * fund type (request 336). The activity queues both requests, and their results come back through
 * updateViewData, which parses them into fields and rebuilds the matching views. The period code
 * sorttype, the type code fundType and the period index currentFundTimeIndex are shared by the
 * period popup handler, the type radio buttons, pull-down refresh and the adapter's labels and
 * stat names. fundList is shared between updateViewData and FundAdapter, so each change is
 * followed by notifyDataSetChanged. onActivityCreated must inflate the header and footer before
 * any view lookup or data binding.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.FundCompanyActivity;
import com.talrevel.stock.FundCompanyListActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundAdResponse;
import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.data.entity.FundRankingData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StatManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DefaultDataParseUtil;
import com.talrevel.stock.data.resolver.impl.RankingDataParseUtil;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.LinkMovementClickMethod;
import com.talrevel.stock.ui.component.StockDetailsPopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基金二级主页
 *
 */
public class FundMainFragment extends BaseLazyFragment {
    // Header Footer
    private LayoutInflater inflater;
    /**
     * Inflated header holding the cash product, genius cards, choice cards, themes and ranking
     * controls; hidden until a 335 response is bound.
     */
    private View headerView;
    /**
     * Inflated footer holding the fund companies and seller details; hidden until a 335 response
     * is bound, like the header.
     */
    private View footerView;

    //header

    private TextView tv_fund_title1;
    private TextView tv_fund_title1_tip;
    /**
     * Rebuilt by addGeniusFund with horizontal rows of at most two cards.
     */
    private LinearLayout ll_fund_better;
    private RelativeLayout rl_xjb;
    private TextView tv_xjb_name;
    private TextView tv_xjb_name_tip;
    private TextView tv_xjb_updownrate;
    /**
     * Rebuilt by setXjbData with one text view per tag and "|" separators between them.
     */
    private LinearLayout ll_xjb_tags;
    private TextView tv_go_xjb;
    /**
     * Filled by setTheme with one inflated card per theme.
     */
    private LinearLayout ll_fund_recommand;
    private TextView tv_fund_ranking_title;
    /**
     * Shows the chosen period and anchors the period popup; pullDownRefresh and popHandler keep
     * its text in step with currentFundTimeIndex.
     */
    private TextView tv_fund_ranking_time;
    private LinearLayout ll_fund_ranking_time;
    /**
     * Filled by setFundTypeGroup; each button's id is its parsed type code, which becomes fundType
     * when checked.
     */
    private RadioGroup rg_fund_type;
    //footer

    private RelativeLayout moreChoiceLayout;
    private RelativeLayout moreCompanyLayout;
    private TextView tv_companyname;
    /**
     * Its tag holds the URL opened by btnClickListener; set in setFooterData.
     */
    private Button tv_check_qualification;
    private TextView tv_bank;
    /**
     * Its tag holds the whole telephone text; the number is cut out of it when clicked.
     */
    private TextView tv_tel;
    /**
     * Holds at most four company cards, laid out with equal weights by addCompany.
     */
    private LinearLayout fundCompanyLayout;
    private TextView tv_choice_title;
    /**
     * Fund type entries from the 335 response, used to build the type radio buttons.
     */
    private List<FundAdResponse.GeniusFundGroup> typelist;
    

    /**
     * Company list from the 335 response; the first four become cards and the whole list is passed
     * to the company list screen.
     */
    private List<FundManagerData> companyList;
    private List<FundAdResponse.FundTheme> themeList;
    /**
     * Data for the choice fund cards, bound by setChoiceFundData.
     */
    private FundAdResponse.FundAdData choiceFundData;
    /**
     * Seller details for the footer, bound by setFooterData.
     */
    private FundAdResponse.FundAdData bottomData;
    /**
     * Data for the genius cards, bound by setGeniusGroupData.
     */
    private FundAdResponse.FundAdData geniusGroupData;
    private LinearLayout fundChoiceLayout;

    // 请求基金数据 头部的内容
    private List<FundAdResponse.GeniusFundGroup> fundList;
    /**
     * Cash product data for the header card, bound by setXjbData.
     */
    private FundAdResponse.FundAdData xjbData;

    private FundAdapter fundAdapter;

    // 排名数据
    private int currentFundTimeIndex = 1;// 当前时间索引(0:近一月;1:近三月;2:近六月;3:近一年)
    private String[] fundTimeArray = new String[]{"近一月", "近三月", "近六月", "近一年"};
    /**
     * Last parsed 336 result; its entries are copied into fundList as GeniusFundGroup rows.
     */
    private List<FundRankingData> fundRankingList = new ArrayList<FundRankingData>();

    /**
     * Stat event prefix rebuilt by setStateRankingName just before each ranking row click; the
     * start value matches fundType 1 with sorttype 5.
     */
    private String stateRankingName = "martet_fund_income_stockfund_3month";

    /**
     * 按钮点击事件
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_check_qualification:
                    // The tag was set in setFooterData; an empty tag opens nothing.
                    String url = (String) v.getTag();
                    if (!CommonUtils.isNull(url)) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        // Request ID -1 marks a plain web page, titled with the button's own text.
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(url);
                        requestContext.setTitle(tv_check_qualification.getText().toString());
                        activity.moveNextActivity(WebActivity.class, requestContext);
                    }
                    break;
                case R.id.tv_tel:
                    String tel = (String) v.getTag();
                    if (!CommonUtils.isNull(tel)) {
                        // Keeps the text after the first full-width colon and drops the last
                        // character, so "X：1234Y" gives "1234"; with no colon indexOf is -1, the
                        // start becomes 0 and only the last character is dropped.
                        String telNum = tel.substring(tel.indexOf("：") + 1, tel.length() - 1);
                        CommonUtils.callPhone(activity, telNum);
                    }
                    break;
                case R.id.rl_xjb:
                case R.id.tv_go_xjb:
                    StatManager.onEvent(activity, "martet_fund_cashfund");
                    // The fund profile for the current user opens only when moveFundBindStep
                    // returns false.
                    if (!activity.moveFundBindStep()) {
                        FundManager.goFundMoneyProfile(UserManager.userID());
                    }
                    break;
                case R.id.ll_fund_ranking_time:
                    // The popup lists fundTimeArray with the current index marked and reports the
                    // chosen index to popHandler as msg.what.
                    StockDetailsPopWindow popWindow = new StockDetailsPopWindow(activity, tv_fund_ranking_time, popHandler, fundTimeArray, currentFundTimeIndex);
                    popWindow.showOnViewBottom();
                    break;

            }
        }
    };
    //当前排名类型
    private int sorttype = 5;
    /**
     * Turns a chosen popup index into a period code and label, then reloads the ranking; for
     * example index 2 gives sorttype 6 and "近六月".
     */
    Handler popHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = msg.what;
            // Stored before the switch, so an index outside 0 to 3 is kept while sorttype and the
            // label stay as they were.
            currentFundTimeIndex = index;
            switch (index) {
                case 0:
                    sorttype = 2;
                    tv_fund_ranking_time.setText("近一月");
                    break;
                case 1:
                    sorttype = 5;
                    tv_fund_ranking_time.setText("近三月");
                    break;
                case 2:
                    sorttype = 6;
                    tv_fund_ranking_time.setText("近六月");
                    break;
                case 3:
                    sorttype = 3;
                    tv_fund_ranking_time.setText("近一年");
                    break;

                default:
                    break;
            }
            // Runs for every message, so a ranking request follows even when the index matched no
            // case.
            requestRankingByTime();
        }
    };
    //当前基金类型
    private int fundType = 1;

    /**
     * The order matters: addHeaderFooter sets inflater and creates the views initView looks up,
     * initData attaches the adapter after the header and footer are added, and setEvent needs the
     * found views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Pulltorefresh设置高度
        pullListView.getLayoutParams().height = CommonDataManager.getRectHeight(133, activity);
        addHeaderFooter();
        initView();
        initData();
        setEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    //添了 header 和footer
    private void addHeaderFooter() {
        // Kept in a field because addCompany, setChoiceFundData, setTheme and addGeniusFund all
        // inflate their item layouts with it.
        inflater = LayoutInflater.from(activity);
        headerView = inflater.inflate(R.layout.header_fund_main1, null);
        footerView = inflater.inflate(R.layout.footer_fund_main, null);
        // The header and footer are added here, before initData calls setAdapter.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        // 还原数据之前 先隐藏 headerView 和 footerView
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    //初始化控件
    private void initView() {
        //header
        tv_fund_title1 = (TextView) headerView.findViewById(R.id.tv_fund_title1);
        tv_fund_title1_tip = (TextView) headerView.findViewById(R.id.tv_fund_title1_tip);
        ll_fund_better = (LinearLayout) headerView.findViewById(R.id.ll_fund_better);
        rl_xjb = (RelativeLayout) headerView.findViewById(R.id.rl_xjb);
        tv_xjb_name = (TextView) headerView.findViewById(R.id.tv_xjb_name);
        tv_xjb_name_tip = (TextView) headerView.findViewById(R.id.tv_xjb_name_tip);
        tv_xjb_updownrate = (TextView) headerView.findViewById(R.id.tv_xjb_updownrate);
        ll_xjb_tags = (LinearLayout) headerView.findViewById(R.id.ll_xjb_tags);
        tv_go_xjb = (TextView) headerView.findViewById(R.id.tv_go_xjb);
        ll_fund_recommand = (LinearLayout) headerView.findViewById(R.id.ll_fund_recommand);
        tv_fund_ranking_title = (TextView) headerView.findViewById(R.id.tv_fund_ranking_title);
        tv_fund_ranking_time = (TextView) headerView.findViewById(R.id.tv_fund_ranking_time);
        ll_fund_ranking_time = (LinearLayout) headerView.findViewById(R.id.ll_fund_ranking_time);
        rg_fund_type = (RadioGroup) headerView.findViewById(R.id.rg_fund_type);
        //footer
        moreCompanyLayout = (RelativeLayout) footerView.findViewById(R.id.moreCompanyLayout);
        fundCompanyLayout = (LinearLayout) footerView.findViewById(R.id.fundCompanyLayout);
        tv_companyname = (TextView) footerView.findViewById(R.id.tv_companyname);
        tv_check_qualification = (Button) footerView.findViewById(R.id.tv_check_qualification);
        tv_bank = (TextView) footerView.findViewById(R.id.tv_bank);
        tv_tel = (TextView) footerView.findViewById(R.id.tv_tel);
        // The choice fund views are looked up in the header, not the footer.
        moreChoiceLayout = (RelativeLayout) headerView.findViewById(R.id.moreChoiceLayout);
        tv_choice_title = (TextView) headerView.findViewById(R.id.tv_choice_title);
        fundChoiceLayout = (LinearLayout) headerView.findViewById(R.id.fundChoiceLayout);

    }

    //初始化数据
    private void initData() {
        // 排行榜加载更多按钮不显示
        pullListView.setScrollLoadEnabled(false);

        // The adapter reads fundList straight from the fragment, so changes to that field show
        // after notifyDataSetChanged.
        fundAdapter = new FundAdapter(activity);

        // Row separators come from the row layout, since the list divider is removed.
        listView.setDivider(null);
        listView.setAdapter(fundAdapter);


        if (getArguments() != null) {
            // When opened with "FundShopWindowActivity" set to 1, data is requested at once and
            // the list height drops to getRectHeight(44).
            if (getArguments().getInt("FundShopWindowActivity") == 1) {
                requestData();
                pullListView.getLayoutParams().height = CommonDataManager.getRectHeight(44, activity);
            }
        }
    }
    //设置事件
    private void setEvent() {
        // The footer's licence button and telephone get their listeners later, in setFooterData,
        // once their tags are known.
        tv_go_xjb.setOnClickListener(btnClickListener);
        ll_fund_ranking_time.setOnClickListener(btnClickListener);
        rl_xjb.setOnClickListener(btnClickListener);
    }

    /**
     * 请求基金广告页面数据
     */
    private void requestData() {
        List<String> fundIds = new ArrayList<String>();

        // Queues request 335 through the activity; updateViewData handles its result under the
        // same ID.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(335);
        activity.addRequestToRequestCache(requestContext);

    }

    /**
     * 根据时间和基金类型设置统计名称
     *
     * @param sorttype 时间
     * @param fundType 基金类型
     */
    private void setStateRankingName(int sorttype, int fundType) {
        // Builds the stat prefix from the type and period codes; for example fundType 2 with
        // sorttype 6 gives "martet_fund_income_mixfund_6month", and a code outside these lists
        // adds no part.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("martet_fund_income");
        if (fundType == 1) {
            strBuilder.append("_stockfund");
        } else if (fundType == 2) {
            strBuilder.append("_mixfund");
        } else if (fundType == 3) {
            strBuilder.append("_bondfund");
        } else if (fundType == 4) {
            strBuilder.append("_indexfund");
        }

        if (sorttype == 3) {
            strBuilder.append("_year");
        } else if (sorttype == 2) {
            strBuilder.append("_month");
        } else if (sorttype == 5) {
            strBuilder.append("_3month");
        } else if (sorttype == 6) {
            strBuilder.append("_6month");
        }
        stateRankingName = strBuilder.toString();
    }


    /**
     * 切换近一年、近六月、近三月、近一月的排名
     */
    private void requestRankingByTime() {
        // Queues request 336 for the top five funds of the current fundType and sorttype, both on
        // the context and as key-value parameters; fundType 3 with sorttype 2 sends type=3,
        // count=5, sorttype=2.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(336);
        requestContext.setRankingIndex(0);
        requestContext.setType(fundType);
        requestContext.setSort(sorttype);
        requestContext.setSize(5);

        List<KeyValueData> params = new ArrayList<KeyValueData>();
        params.add(new KeyValueData("type", String.valueOf(fundType)));
        params.add(new KeyValueData("count", String.valueOf(5)));
        params.add(new KeyValueData("sorttype", String.valueOf(sorttype)));
        requestContext.setKeyValueDatas(params);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 添加基金公司
     */
    private void addCompany() {
        // With no companies the method returns before clearing, so cards from an earlier response
        // stay.
        if (companyList == null || companyList.isEmpty())
            return;
        fundCompanyLayout.removeAllViews();
        // A weight sum of 4 with weight 1 per card gives each card a quarter of the width, even
        // when fewer than four are shown.
        fundCompanyLayout.setWeightSum(4f);
        // The i <= 3 bound caps the cards at four, indexes 0 to 3.
        for (int i = 0; i < companyList.size() && i <= 3; i++) {
            // Copied to a final local so the click listener can build the stat event
            // "martet_fund_company" plus 0 to 3.
            final int index = i;
            final FundManagerData company = companyList.get(index);
            View view = inflater.inflate(R.layout.item_fund_main_company, null);
            ImageView companyImg = (ImageView) view.findViewById(R.id.companyImg);
            TextView companyName = (TextView) view.findViewById(R.id.companyName);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            view.setLayoutParams(params);
            CommonUtils.showImage(company.getUrl(), companyImg, R.drawable.fund_pic_idpic);
            companyName.setText(company.getManagername());
            fundCompanyLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRequestContext context = new ActivityRequestContext();
                    // The company's fund code is passed as the inner code of the company screen.
                    context.setInnerCode(company.getFundcode());
                    activity.moveNextActivity(FundCompanyActivity.class, context);
                    StatManager.onEvent(activity, "martet_fund_company" + index);
                }
            });

        }
        // Set again on every bind; it opens the list screen with the whole company list, not only
        // the four shown.
        moreCompanyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (companyList != null && companyList.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(activity, FundCompanyListActivity.class);
                    // The list object itself must be Serializable, or this cast throws
                    // ClassCastException.
                    intent.putExtra("companyList", (Serializable) companyList);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void lazyload() {
        requestData();
    }

    @Override
    protected void pullDownRefresh() {

        fundType = 1;
        sorttype = 5;
        currentFundTimeIndex = 1;
        tv_fund_ranking_time.setText("近三月");
        requestData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * 更新页面数据
     *
     * @param requestID
     * @param resultStr
     */
    public void updateViewData(int requestID, String resultStr) {
        if (requestID == 335) {
            try {
                // Any exception here, from parsing, a missing fund section or an unparsable type
                // code, is printed and the rest of the binding is skipped, so on a first load the
                // header and footer stay hidden.
                FundAdResponse fundAdResponse = DefaultDataParseUtil.parseFundAdResponse(resultStr);
                //. 赋值基金 xjb  公司
                fundList = fundAdResponse.getFund().getRankingList();
                xjbData = fundAdResponse.getXjb();
                companyList = fundAdResponse.getFund().getCompanyList();
                bottomData = fundAdResponse.getBottomData();
                geniusGroupData = fundAdResponse.getFofsData();
                choiceFundData = fundAdResponse.getFofsDataSel();
                typelist = fundAdResponse.getFund().getTypelist();
                //. 展示这些数据
                setXjbData();
                addCompany();
                setFooterData();
                setGeniusGroupData();
                setChoiceFundData();
                setFundTypeGroup();
                setList();
                // Shown only after every setter above has returned without an exception.
                headerView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                fundAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestID == 336) {
            // 排名切换时间
            fundRankingList = RankingDataParseUtil.parseFundRanking(requestID, resultStr);
            // A null result sets fundList to null, so the adapter shows no rows; otherwise the
            // existing list is cleared and reused, or a new one is made.
            if (fundRankingList == null) {
                fundList = null;
            } else if (fundList == null) {
                fundList = new ArrayList<FundAdResponse.GeniusFundGroup>();
            } else {
                // fundList may be the very list object from the 335 response, so clearing empties
                // that list too.
                fundList.clear();
            }
            if (fundRankingList != null) {
                for (int i = 0; i < fundRankingList.size(); i++) {
                    FundRankingData fund = fundRankingList.get(i);
                    // Copies only name, code, market, rise rate and inner code; other fields read
                    // by the adapter, such as the subscription rate, stay at GeniusFundGroup
                    // defaults.
                    FundAdResponse.GeniusFundGroup newFund = new FundAdResponse.GeniusFundGroup();
                    newFund.setFundname(fund.getFundname());
                    newFund.setFundcode(fund.getFundcode());
                    newFund.setMarket(fund.getMarket());
                    newFund.setRiserate(fund.getRiserate());
                    newFund.setInnercode(fund.getInnercode());
                    fundList.add(newFund);
                }
            }
            setList();
            fundAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 设置现金宝数据
     */
    private void setXjbData() {
        // With no cash product data the card keeps whatever it showed before.
        if (xjbData == null)
            return;
        tv_xjb_name.setText(xjbData.getTitle());
        tv_xjb_name_tip.setText(xjbData.getInfo());
        // The yield and a "%" go through ImageUtil.getSizeSpanStr with size 12 into one styled
        // text.
        tv_xjb_updownrate.setText(ImageUtil.getSizeSpanStr(xjbData.getYield(), "%", 12));
        tv_go_xjb.setText(xjbData.getBtnText());
        if (xjbData.getDic() != null && xjbData.getDic().length > 0) {
            TextView textView = null;
            // Old tags are removed only when new ones exist, so an empty tag array leaves the
            // earlier tags in place.
            ll_xjb_tags.removeAllViews();
            for (int i = 0; i < xjbData.getDic().length; i++) {
                textView = new TextView(activity);
                textView.setTextColor(activity.getResColor(R.color.color_gray_text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                textView.setText(xjbData.getDic()[i]);
                ll_xjb_tags.addView(textView);

                // n tags get n-1 separators, each with 30 px side margins; three tags give five
                // views: tag, "|", tag, "|", tag.
                if (i != xjbData.getDic().length - 1) //最后一个不显示分割线
                {
                    TextView lineTextView = new TextView(activity);
                    lineTextView.setTextColor(activity.getResColor(R.color.color_gray_text));
                    lineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    lineTextView.setText("|");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(30, 0, 30, 0);
                    lineTextView.setLayoutParams(params);
                    ll_xjb_tags.addView(lineTextView);
                }
            }
        }
    }

    /**
     * 设置底部数据 如销售许可证
     */
    private void setFooterData() {
        // With no seller data the footer keeps its layout defaults and no footer click listeners
        // are set.
        if (bottomData == null)
            return;
        tv_companyname.setText(bottomData.getName());
        tv_check_qualification.setText(bottomData.getText());
        // The button gets LinkMovementClickMethod as its movement method.
        tv_check_qualification.setMovementMethod(LinkMovementClickMethod.getInstance());
        tv_check_qualification.setTag(bottomData.getUrl());
        tv_check_qualification.setOnClickListener(btnClickListener);
        // The whole telephone text goes into the tag; btnClickListener cuts the number out on
        // click.
        tv_tel.setTag(bottomData.getTel());
        tv_tel.setOnClickListener(btnClickListener);
        tv_tel.setText(bottomData.getTel());
        // The bank row is shown only when subname is non-empty; otherwise it is removed from
        // layout with GONE.
        if (!CommonUtils.isNull(bottomData.getSubname())) {
            tv_bank.setVisibility(View.VISIBLE);
            tv_bank.setText(bottomData.getSubname());
        } else {
            tv_bank.setVisibility(View.GONE);
        }
    }


    /**
     * 设置Genius组合数据
     */
    private void setGeniusGroupData() {
        // Titles are set even when the fund list is empty; the early return then skips
        // addGeniusFund, so cards from an earlier bind stay.
        if (geniusGroupData == null)
            return;
        tv_fund_title1.setText(geniusGroupData.getTitle());
        tv_fund_title1_tip.setText(geniusGroupData.getSubTitle());
        List<FundAdResponse.GeniusFundGroup> fundGeniusList = geniusGroupData.getGeniusFundList();
        if (fundGeniusList == null || fundGeniusList.isEmpty())
            return;
        addGeniusFund(fundGeniusList);
    }

    /**
     * 设置精选基金组合数据
     */
    private void setChoiceFundData() {
        // The "more" listener is set and the layout cleared before the empty check, so an empty
        // list leaves no choice cards.
        if (choiceFundData == null)
            return;
        tv_choice_title.setText(choiceFundData.getTitle());
        final List<FundAdResponse.GeniusFundGroup> fundChoiceList = choiceFundData.getGeniusFundList();

        moreChoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundManager.goFundMoreSelect();
            }
        });
        fundChoiceLayout.removeAllViews();
        if (fundChoiceList == null || fundChoiceList.isEmpty())
            return;
        for (int i = 0; i < fundChoiceList.size(); i++) {
            final int index = i;
            final FundAdResponse.GeniusFundGroup fund = fundChoiceList.get(i);
            // A null entry ends the whole loop; cards already added stay.
            if (fund == null) return;
            View view = inflater.inflate(R.layout.item_fund_choice, null);
            ImageView iv_choice = (ImageView) view.findViewById(R.id.iv_choice);//是否热门
            TextView tv_fund_choic_updownrate = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate);//近一年收益率
            TextView tv_fund_choic_updownrate_tag = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate_tag);//+ -
            TextView tv_fund_choic_updownrate_tip = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate_tip);//近一年收益率tip
            TextView tv_fund_choic_updownrate_fundname = (TextView) view.findViewById(R.id.tv_fund_choic_updownrate_fundname);//基金名称
            LinearLayout ll_fund_choice_tags = (LinearLayout) view.findViewById(R.id.ll_fund_choice_tags);//主要投向
            TextView tv_fund_value_tip = (TextView) view.findViewById(R.id.tv_fund_value_tip);//基金净值tip
            TextView tv_fund_value = (TextView) view.findViewById(R.id.tv_fund_value);//基金值
            TextView tv_fund_choic_introduction = (TextView) view.findViewById(R.id.tv_fund_choic_introduction);//简要介绍
            // Only isHot 1 shows the badge; INVISIBLE keeps its space so the card layout does not
            // shift.
            if (fund.getIsHot() == 1) {
                iv_choice.setVisibility(View.VISIBLE);
            } else {
                iv_choice.setVisibility(View.INVISIBLE);
            }
            if (!CommonUtils.isNull(fund.getIntroduction())) {
                tv_fund_choic_introduction.setText(fund.getIntroduction());
            } else {
                tv_fund_choic_introduction.setVisibility(View.GONE);
            }
            tv_fund_choic_updownrate_fundname.setText(fund.getFundAbbr());
            // Info must have exactly two entries: the first gives the net value label and value,
            // the second the return label and value.
            if (fund.getInfo() != null && fund.getInfo().size() == 2) {
                tv_fund_value_tip.setText(fund.getInfo().get(0).getKey());
                tv_fund_value.setText(fund.getInfo().get(0).getValue());
                String updownRate = fund.getInfo().get(1).getValue();
                // Drops only "+" and "%", so "+12.3%" shows "12.3" and "-4.5%" shows "-4.5", while
                // colours come from the full string.
                tv_fund_choic_updownrate.setText(updownRate.replace("+", "").replace("%", ""));
                tv_fund_choic_updownrate.setTextColor(ImageUtil.getValueColor(updownRate));
                tv_fund_choic_updownrate_tag.setTextColor(ImageUtil.getValueColor(updownRate));
                tv_fund_choic_updownrate_tip.setTextColor(ImageUtil.getValueColor(updownRate));
                tv_fund_choic_updownrate_tip.setText(fund.getInfo().get(1).getKey());
            }
            //主要投向
            if (fund.getTags() != null && !fund.getTags().isEmpty()) {
                ll_fund_choice_tags.removeAllViews();
                for (int j = 0; j < fund.getTags().size(); j++) {
                    TextView tagText = new TextView(activity);
                    LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsLayout.setMargins(8, 10, 8, 10);
                    tagText.setPadding(15, 10, 15, 10);
                    tagText.setSingleLine(true);
                    tagText.setEllipsize(TextUtils.TruncateAt.END);
                    tagText.setTextColor(activity.getResColor(R.color.fund_operate_blue));
                    tagText.setBackgroundResource(R.drawable.shape_button_white_blueoutside_transparentinside);
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    tagText.setLayoutParams(paramsLayout);
                    tagText.setText(fund.getTags().get(j));
                    ll_fund_choice_tags.addView(tagText);
                }
            }

            //添加点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card with a URL opens that page titled with its abbreviation; otherwise
                    // the fund's quote page opens.
                    if (!CommonUtils.isNull(fund.getUrl())) {
                        goHtml5Activity(fund.getFundAbbr(), fund.getUrl());
                    } else {
                        toFund(fund);
                    }
                    // Stat numbers start at 1, so the first card logs "martet_fund_best1".
                    StatManager.onEvent(activity, "martet_fund_best" + (index + 1));
                }
            });

            fundChoiceLayout.addView(view);
        }
    }

    /**
     * 点击跳转到Html5页面
     *
     * @param title
     * @param webUrl
     */
    private void goHtml5Activity(String title, String webUrl) {
        // An empty URL opens nothing.
        if (!CommonUtils.isNull(webUrl)) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(-1);
            requestContext.setTitle(title);
            requestContext.setUrl(webUrl);
            activity.moveNextActivity(WebActivity.class, requestContext);
        }
    }

    /**
     * 设置基金主题
     */
    private void setTheme() {
        // Iterates over a copy of themeList; null entries are skipped and each theme becomes one
        // card.
        if (themeList == null || themeList.isEmpty())
            return;
        ll_fund_recommand.removeAllViews();
        List<FundAdResponse.FundTheme> tempThemeList = new ArrayList<FundAdResponse.FundTheme>();
        tempThemeList.addAll(themeList);
        for (int i = 0; i < tempThemeList.size(); i++) {
        	final int index = i;
        	final FundAdResponse.FundTheme theme = tempThemeList.get(i);
            if (theme == null) continue;
            View themeView = inflater.inflate(R.layout.item_fund_theme, null);
            RelativeLayout layout = (RelativeLayout) themeView.findViewById(R.id.rl_fund_theme);
            ImageView iv_fund_theme_icon = (ImageView) themeView.findViewById(R.id.iv_fund_theme_icon);
            TextView tv_fund_theme_type = (TextView) themeView.findViewById(R.id.tv_fund_theme_type);
            TextView tv_fund_theme_name = (TextView) themeView.findViewById(R.id.tv_fund_theme_name);
            TextView tv_fund_theme_tip = (TextView) themeView.findViewById(R.id.tv_fund_theme_tip);
            TextView tv_fund_theme = (TextView) themeView.findViewById(R.id.tv_fund_theme);
            ImageView iv_theme_bg = (ImageView) themeView.findViewById(R.id.iv_theme_bg);
            LinearLayout ll_fund_theme_tip = (LinearLayout) themeView.findViewById(R.id.ll_fund_theme_tip);
            // The banner image is loaded with placeholder resource 0.
            CommonUtils.showImage(theme.getBanner(), iv_theme_bg,0);
            if (!CommonUtils.isNull(theme.getTitle())) {
                tv_fund_theme_name.setText(theme.getTitle());
            } else {
                tv_fund_theme_name.setVisibility(View.GONE);
            }
            if (!CommonUtils.isNull(theme.getIntroduce())) {
                tv_fund_theme_tip.setText(theme.getSubtitle());
            } else {
                ll_fund_theme_tip.setVisibility(View.GONE);
            }

            ll_fund_recommand.addView(themeView);

            themeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stat numbers start at 0 here, so the first theme logs "martet_fund_banner0".
                    FundManager.gotFundSpecialTopic(theme.getId());
                    StatManager.onEvent(activity, "martet_fund_banner" + index);
                }
            });
        }

    }

    /**
     * 设置基金类型
     */
    private void setFundTypeGroup() {
        // One equally weighted radio button per type; the one matching fundType starts checked.
        if (typelist == null || typelist.isEmpty())
            return;
        rg_fund_type.removeAllViews();
        for (int i = 0; i < typelist.size(); i++) {
            FundAdResponse.GeniusFundGroup type = typelist.get(i);
            RadioButton rb = new RadioButton(activity);
            rb.setBackgroundResource(R.drawable.radio_fund_type);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setPadding(15, 15, 15, 15);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            rb.setGravity(Gravity.CENTER);
            // Integer.parseInt throws NumberFormatException on a non-numeric type, which the catch
            // in updateViewData receives.
            int fundTypeInner = Integer.parseInt(type.getType());
            // setChecked is called before the listener is attached, so building the buttons starts
            // no ranking request.
            if (fundTypeInner == fundType) {
                rb.setTextColor(activity.getResColor(R.color.color_fund_main));
                rb.setChecked(true);
            } else {
                rb.setTextColor(activity.getResColor(R.color.color_first_text));
                rb.setChecked(false);
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1f;
            rb.setLayoutParams(params);
            // The button id is the type code, which becomes fundType when it is checked; two
            // entries with one code would share an id.
            rb.setId(Integer.parseInt(type.getType()));
            rb.setText(type.getTypename());
            rg_fund_type.addView(rb);
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking sets fundType from the button id and reloads the ranking with the
                    // current period; unchecking only restores the text colour.
                    if (isChecked) {
                        buttonView.setTextColor(activity.getResColor(R.color.color_fund_main));
                        fundType = buttonView.getId();
                        requestRankingByTime();
                    } else {
                        buttonView.setTextColor(activity.getResColor(R.color.color_first_text));
                    }
                }
            });
        }
    }

    /**
     * 添加基因组件
     *
     * @param fundGeniusList
     */
    private void addGeniusFund(List<FundAdResponse.GeniusFundGroup> fundGeniusList) {
        // Lays out the genius cards two per row; for example 5 funds give 3 rows holding 2, 2 and
        // 1 cards, read at index n*2+i.
        ll_fund_better.removeAllViews();
        int fundCount = fundGeniusList.size();

        int fundLine;
        if ((fundCount) % 2 == 0)//计算行数
        {
            fundLine = fundGeniusList.size() / 2;
        } else {
            fundLine = fundGeniusList.size() / 2 + 1;
        }
        for (int n = 0; n < fundLine; n++) {

            LinearLayout hScrollView = new LinearLayout(activity);
            hScrollView.setOrientation(LinearLayout.HORIZONTAL);
            int linePerNum;
            // Row n gets two cards only when (n+1)*2 fits in the count; with 5 funds row 2 needs 6
            // and gets 1.
            if ((n + 1) * 2 <= fundCount) {
                linePerNum = 2;
            } else {
                linePerNum = 1;
            }
            hScrollView.removeAllViews();
            for (int i = 0; i < linePerNum; i++) {
                final int index = i;
                final FundAdResponse.GeniusFundGroup fund = fundGeniusList.get(n * 2 + i);
                // A null entry returns from the whole method, so the current row, not yet added,
                // and all later rows are dropped.
                if (fund == null) return;
                View view = inflater.inflate(R.layout.item_fund_investment_portfolio, null);
                ImageView iv_fund_investment_type = (ImageView) view.findViewById(R.id.iv_fund_investment_type);//个基/股票类型
                LinearLayout ll_value = (LinearLayout) view.findViewById(R.id.ll_value);//近一年收益
                TextView tv_group_updownrate = (TextView) view.findViewById(R.id.tv_group_updownrate);//近一年收益率
                TextView tv_group_updownrate_tag1 = (TextView) view.findViewById(R.id.tv_group_updownrate_tag1);//+ -
                TextView tv_group_updownrate_tag2 = (TextView) view.findViewById(R.id.tv_group_updownrate_tag2);//近一年/日跌
                LinearLayout ll_portfolio_tag = (LinearLayout) view.findViewById(R.id.ll_portfolio_tag);//投资风格tags
                TextView tv_fund_name = (TextView) view.findViewById(R.id.tv_fund_name);//基金名字
                //set data
                if (!CommonUtils.isNull(fund.getType())) {
                    iv_fund_investment_type.setVisibility(View.VISIBLE);
                    String typeCode = fund.getTypecode();
                    if ("1".equals(typeCode)) {
                        iv_fund_investment_type.setImageResource(R.drawable.biaoqian_01);
                    } else if ("2".equals(typeCode)) {
                        iv_fund_investment_type.setImageResource(R.drawable.biaoqian_02);
                    } else if ("3".equals(typeCode)) {
                        iv_fund_investment_type.setImageResource(R.drawable.biaoqian_03);
                    } else if ("0".equals(typeCode)) {
                        iv_fund_investment_type.setVisibility(View.GONE);
                    }
                } else {
                    iv_fund_investment_type.setVisibility(View.GONE);
                }
                // As with choice cards, info must have exactly two entries; the first key and
                // value are joined into one grey line.
                if (fund.getInfo() != null && fund.getInfo().size() == 2) {
                    ll_value.removeAllViews();
                    TextView textView = new TextView(activity);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                    textView.setTextColor(activity.getResColor(R.color.color_gray_text));
                    textView.setText(fund.getInfo().get(0).getKey() + fund.getInfo().get(0).getValue());
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    ll_value.addView(textView);

                    //近一年跌幅
                    String updownRate = fund.getInfo().get(1).getValue();
                    // Only "+" and "%" are removed from the return; the colour comes from the full
                    // string.
                    tv_group_updownrate.setText(updownRate.replace("+", "").replace("%", ""));
                    tv_group_updownrate.setTextColor(ImageUtil.getValueColor(updownRate));
                    tv_group_updownrate_tag1.setTextColor(ImageUtil.getValueColor(updownRate));
                    tv_group_updownrate_tag2.setTextColor(ImageUtil.getValueColor(updownRate));
                    tv_group_updownrate_tag2.setText(fund.getInfo().get(1).getKey());
                }
                //set fund name
                if (!CommonUtils.isNull(fund.getFundAbbr())) {
                    tv_fund_name.setText(fund.getFundAbbr());
                }
                //动态添加投资风格标签
                if (fund.getTags() != null && !fund.getTags().isEmpty()) {
                    ll_portfolio_tag.removeAllViews();
                    for (int j = 0; j < fund.getTags().size(); j++) {
                        TextView tagText = new TextView(activity);
                        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsLayout.setMargins(8, 10, 8, 10);
                        tagText.setPadding(10, 5, 10, 5);
                        tagText.setSingleLine(true);
                        tagText.setEllipsize(TextUtils.TruncateAt.END);
                        tagText.setTextColor(activity.getResColor(R.color.fund_operate_blue));
                        tagText.setBackgroundResource(R.drawable.shape_button_white_blueoutside_transparentinside);
                        tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
                        tagText.setLayoutParams(paramsLayout);
                        tagText.setText(fund.getTags().get(j));
                        ll_portfolio_tag.addView(tagText);
                    }
                }
                // Each card takes half of CommonDataManager.screenWight, so two cards fill a row.
                double viewWidth = CommonDataManager.screenWight / 2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (CommonDataManager.screenWight < 720) {
                    viewWidth = CommonDataManager.screenWight / 2;
                    params = new RelativeLayout.LayoutParams((int) viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                view.setLayoutParams(params);
                hScrollView.addView(view);

                //添加点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFund(fund);
                        // index is the position within the row, so stat names are
                        // "martet_fund_hot1" or "martet_fund_hot2" on every row.
                        StatManager.onEvent(activity, "martet_fund_hot" + (index + 1));
                    }
                });
            }
            ll_fund_better.addView(hScrollView);
        }
    }


    /**
     * 跳到基金页面
     *
     * @param fund
     */
    private void toFund(FundAdResponse.GeniusFundGroup fund) {
        // The command comes from StockManager.getRequestCommand for the fund's market, followed by
        // the fund's codes, abbreviation and market.
        RequestManager.moveToStock(StockManager.getRequestCommand(fund.getMarket()),
                fund.getInnerCode(), fund.getFundCode(), fund.getFundAbbr(), fund.getMarket());
    }

    /**
     * ListView排行榜
     *
     */
    private class FundAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FundAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null fundList gives zero rows.
            return fundList != null ? fundList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return fundList != null && fundList.size() > 0 ? fundList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Row views are found once per inflated row and kept in a ViewHolder in the row's tag
            // for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_main_ranking, null);
                holder.tv_fund_ranking_discount = (TextView) convertView.findViewById(R.id.tv_fund_ranking_discount);
                holder.tv_fund_ranking_fundcode = (TextView) convertView.findViewById(R.id.tv_fund_ranking_fundcode);
                holder.tv_fund_ranking_fundname = (TextView) convertView.findViewById(R.id.tv_fund_ranking_fundname);
                holder.tv_ranking_tip = (TextView) convertView.findViewById(R.id.tv_ranking_tip);
                holder.tv_fund_ranking_updownrate = (TextView) convertView.findViewById(R.id.tv_fund_ranking_updownrate);
                holder.tv_fund_ranking_discount = (TextView) convertView.findViewById(R.id.tv_fund_ranking_discount);
                holder.tv_fund_ranking_updownrate_tag1 = (TextView) convertView.findViewById(R.id.tv_fund_ranking_updownrate_tag1);
                holder.tv_fund_ranking_updownrate_tag2 = (TextView) convertView.findViewById(R.id.tv_fund_ranking_updownrate_tag2);
                holder.btn_fund_buy = (Button) convertView.findViewById(R.id.btn_fund_buy);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                holder.bottomLine = convertView.findViewById(R.id.bottomLine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Returns the bare row when there is no data.
            if (fundList == null || fundList.isEmpty())
                return convertView;
            final FundAdResponse.GeniusFundGroup fund = fundList.get(position);
            if (fund != null) {
                holder.tv_fund_ranking_fundname.setText(fund.getFundname());
                holder.tv_fund_ranking_fundcode.setText(fund.getFundcode());
                // The subscription rate label shows only when the value is non-empty.
                if (!CommonUtils.isNull(fund.getShengourate())) {
                    holder.tv_fund_ranking_discount.setVisibility(View.VISIBLE);
                    holder.tv_fund_ranking_discount.setText(fund.getShengourate());
                } else {
                    holder.tv_fund_ranking_discount.setVisibility(View.GONE);
                }
                // The colour comes from the full rate, a leading "+" or "-" goes into the first
                // tag, and the number loses all signs and "%", so "-3.21%" shows "-" and "3.21".
                if (!CommonUtils.isNull(fund.getRiserate())) {
                    holder.tv_fund_ranking_updownrate_tag1.setTextColor(ImageUtil.getValueColor(fund.getRiserate()));
                    holder.tv_fund_ranking_updownrate_tag2.setTextColor(ImageUtil.getValueColor(fund.getRiserate()));
                    holder.tv_fund_ranking_updownrate.setTextColor(ImageUtil.getValueColor(fund.getRiserate()));
                    String tag = fund.getRiserate().substring(0, 1);
                    if ("+".equals(tag) || "-".equals(tag)) {
                        holder.tv_fund_ranking_updownrate_tag1.setText(tag);
                    } else {
                        holder.tv_fund_ranking_updownrate_tag1.setText("");
                    }
                    holder.tv_fund_ranking_updownrate.setText(fund.getRiserate().replace("+", "").replace("-", "").replace("%", ""));
                }
                // The period label follows sorttype with the same codes as popHandler.
                if (sorttype == 3) {
                    holder.tv_ranking_tip.setText("近一年");
                } else if (sorttype == 2) {
                    holder.tv_ranking_tip.setText("近一月");
                } else if (sorttype == 5) {
                    holder.tv_ranking_tip.setText("近三月");
                } else if (sorttype == 6) {
                    holder.tv_ranking_tip.setText("近六月");
                }

                // The stat name is rebuilt from the current codes at click time, then position and
                // "1" are appended; fundType 1, sorttype 5 and position 2 give
                // "martet_fund_income_stockfund_3month21".
                holder.btn_fund_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStateRankingName(sorttype, fundType);
                        StatManager.onEvent(activity, stateRankingName + position + "1");
                        // Command 170 is fixed for ranking rows, unlike toFund, which derives it
                        // from the market.
                        RequestManager.moveToStock(170,fund.getInnercode(), fund.getFundcode(), fund.getFundname(), fund.getMarket());
                    }
                });

                // The whole row does the same as the buy button; both listeners are rebuilt on
                // every getView, so they capture the current position and fund.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStateRankingName(sorttype, fundType);
                        StatManager.onEvent(activity, stateRankingName + position + "1");
                        RequestManager.moveToStock(170,fund.getInnercode(), fund.getFundcode(), fund.getFundname(), fund.getMarket());
                    }
                });
            }

            return convertView;
        }

    }

    /**
     * Caches one ranking row's views, stored in the row's tag by getView.
     */
    private class ViewHolder {
        Button btn_fund_buy;
        TextView tv_fund_ranking_fundname;
        TextView tv_fund_ranking_fundcode;
        TextView tv_fund_ranking_discount;
        TextView tv_ranking_tip;
        TextView tv_fund_ranking_updownrate_tag1;
        TextView tv_fund_ranking_updownrate_tag2;
        TextView tv_fund_ranking_updownrate;
        View dividerLine;
        View bottomLine;
    }

}
