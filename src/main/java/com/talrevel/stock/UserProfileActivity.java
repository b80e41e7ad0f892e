/*
 * Shows a user's profile page: a scrolling list whose inflated header holds the avatar, counts,
 * live, video and course cards, trading-account tabs and a tab strip, with a paged feed of trend
 * entries below it. onCreate reads the user id and name from initRequest, then initView builds the
 * title bar and header and wires every click to the single onClick switch. Server responses come
 * back through updateViewData, keyed by request id. Response 50 fills the header and asks for the
 * first feed page. Responses 473 and 303 replace or extend the feed. Response 46 follows up with
 * request 68, which reloads the relation flags. The shared fields boundaryId and dynamicType carry
 * paging state between requests.
 */
package com.talrevel.stock;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.OtherNiceVideoActivity;
import com.talrevel.stock.data.entity.CourseData;
import com.talrevel.stock.data.entity.DynamicTradeData;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LiveData;
import com.talrevel.stock.data.entity.PersonBestVideoData;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.TradeAccountData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.entity.UserTrendData;
import com.talrevel.stock.data.entity.UserTrendResponse;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.PersonDataParser;
import com.talrevel.stock.fragment.UserProfilePortfolioFragment;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.ListViewBinder;
import com.talrevel.stock.ui.component.UserTrendAdapter;
import com.talrevel.stock.ui.component.XTabLayout;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;
import com.zhxh.xbuttonlib.XButton;
import com.zhxh.xlibkit.parser.GsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 他人主页
 */
public class UserProfileActivity extends SystemBasicRecyclerActivity implements LRecyclerView.LScrollListener, View.OnClickListener {

    /**
     * Shows one tab per trading account; the tabs are built from response 50 in the same order as
     * accountList.
     */
    TabLayoutIndicatorWidthCustom tabLayoutIndicator;
    private ViewPager    viewPager;
    String       profileTag;
    private String       userId;
    private String userName;
    private                 Button                 titleFocusButton;
    private 				View                   headerView;
    private                 RelativeLayout         headerLayout;
    private                 ImageView              titleAvatarImg;
    private                 UserTrendAdapter       trendAdapter;
    /**
     * Maps a tab type to its accounts; it is only read by showInvestAccountsByType, which does
     * nothing while the map is empty.
     */
    Map<String, List<TradeAccountData>> accountMap  = new LinkedHashMap<>();
    /**
     * Replaced by the account list from response 50; a tab position is used directly as an index
     * into this list.
     */
    List<TradeAccountData>              accountList = new ArrayList<>();
    private ImageView headerAvatarImg, genderImg, icon1Img, icon2Img;
    private ImageView videoNewImg;
    private TextView nameView, myStockView, focusCountView, fansCountView, introduceView, certView;
    private XButton focusButton, messageButton;
    private LinearLayout actionLayout;
    private View anchorView;
    private TabPagerAdapter pagerAdapter;
    private LinearLayoutCompat videoCourseLayout, investLayout;
    private RelativeLayout liveLayout, videoLayout, courseLayout, titleLayout;
    private ImageView liveStateImg;
    private TextView studioNameView, studioThemeView, studioStateView, videoNameView, videoDetailsView, videoCountView, courseNameView, courseDetailsView, courseFromView;

    /**
     * Set once the account tabs are built, so a later response with id 50 does not add the tabs
     * and their listener a second time.
     */
    private boolean accountsLoaded;//账户是否请求完成
    /**
     * Relation code from the server: "1" or "2" counts as already following in both setFocusBtn
     * and the follow click; with the default "0" a follow click sends "add".
     */
    private String relation = "0";
    /**
     * Feed type of the last trend request (0, 1 or 3 per requestTrendData); pull-up paging and
     * updateEmptyText reuse it.
     */
    private int dynamicType = 0;
    private PersonData.ShareInfoBean shareInfo;
    private String isAuthFundUser;
    private String blueDiamondUrl;
    private String bbsSign;
    private String tradeSign;
    private String tradePushSign;
    private LiveData.Data liveData;
    /**
     * Both values are filled by bindLive from the first live entry; liveId is used when opening a
     * live room.
     */
    private String liveSwitch = "";
    private String liveId;
    private String accountId;
    /**
     * Filled by bindCourse; when courseUrl is empty the course click opens the detail page by
     * courseId instead of a web page.
     */
    private String courseId, courseUrl;
    private XTabLayout investTabLayout;//投资组合tab
    private XTabLayout dynamicTabLayout;//动态tab
    /**
     * Feed entries shown by trendAdapter; pages are appended here, and switching a tab clears it.
     */
    private List<UserTrendData> trendList = new ArrayList<>();
    private String[] tabLabels;
    /**
     * Tab positions 0, 1 and 2 are mapped in the tab listener to request types 0, 3 and 1.
     */
    private String[] dynamicTabTitles = {"全部", "主帖", "交易"};
    /**
     * Paging cursor: "0" asks for the first page; after each response it holds that page's min
     * boundary id, for the next pull-up.
     */
    private String boundaryId = "0";//动态边界id
    /**
     * Starts empty and is replaced by response 50; used for the large avatar preview.
     */
    private String logoUrlLarge="";

    /**
     * Needs userId already set, because it checks isCurrentUser, and it uses the base class title
     * views, so it runs from onCreate after super.onCreate.
     */
    private void initView() {
        //滚动过程title的设置
        titleLayout = (RelativeLayout) findViewById(R.id.mainTitleLayout);
        titleLayout.setClickable(true);
        titleLayout.setBackgroundResource(R.drawable.other_bg_image_top);
        // The title background starts fully transparent over the header; onScrolled raises its
        // alpha as the header scrolls away.
        titleLayout.getBackground().setAlpha(0);
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        mainTitleLine.setVisibility(View.GONE);
        titleNameView.setPadding(0, 0, 150, 0);
        titleNameView.setMaxEms(9);
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setVisibility(View.GONE);
        titleFocusButton = findViewById(R.id.focusBtn);
        titleAvatarImg = findViewById(R.id.avatarImg);
        //设置title按钮和header部分的切换
        headerView = LayoutInflater.from(this).inflate(R.layout.user_profile_header, null);
        headerLayout = headerView.findViewById(R.id.rl_others_header);
        anchorView = headerView.findViewById(R.id.anchor_view);
        actionLayout = headerView.findViewById(R.id.ll_others_action);

        titleShareBtn.setBackgroundResource(R.color.transparent);
        titleShareImg.setImageResource(R.drawable.titlebar_white_shareicon);
        titleShareBtn.setVisibility(View.VISIBLE);
        // On one's own profile the follow and message actions are hidden and no settings button is
        // shown; on other profiles the settings button is shown.
        if (UserSessionManager.isCurrentUser(userId)) {
            anchorView.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
        } else {
            titleMoreBtn.setBackgroundResource(R.color.transparent);
            titleMoreImg.setImageResource(R.drawable.titlebar_white_setupicon);
            titleMoreBtn.setVisibility(View.VISIBLE);
        }
        //header部分
        headerAvatarImg = headerView.findViewById(R.id.iv_others_avatar);
        genderImg = headerView.findViewById(R.id.iv_others_gender);
        nameView = headerView.findViewById(R.id.tv_others_name);
        icon1Img = headerView.findViewById(R.id.iv_others_icon1);
        icon2Img = headerView.findViewById(R.id.iv_others_icon2);
        myStockView = headerView.findViewById(R.id.tv_others_mystock);
        focusCountView = headerView.findViewById(R.id.tv_others_focus);
        fansCountView = headerView.findViewById(R.id.tv_others_fans);
        introduceView = headerView.findViewById(R.id.tv_others_introduce);
        certView = headerView.findViewById(R.id.tv_others_practisCert);
        focusButton = headerView.findViewById(R.id.btn_others_focus);
        messageButton = headerView.findViewById(R.id.btn_others_messages);
        videoCourseLayout = headerView.findViewById(R.id.ll_video_course);
        liveLayout = headerView.findViewById(R.id.rl_others_live);
        liveStateImg = headerView.findViewById(R.id.iv_other_studio_state);
        studioNameView = headerView.findViewById(R.id.tv_others_studio_name);
        studioThemeView = headerView.findViewById(R.id.tv_others_studio_theme);
        studioStateView = headerView.findViewById(R.id.tv_others_studio_state);
        videoLayout = headerView.findViewById(R.id.rl_others_video);
        videoNewImg = headerView.findViewById(R.id.iv_others_video_new);
        videoNameView = headerView.findViewById(R.id.tv_others_video_name);
        videoDetailsView = headerView.findViewById(R.id.tv_others_video_details);
        videoCountView = headerView.findViewById(R.id.tv_others_video_count);
        courseLayout = headerView.findViewById(R.id.rl_others_course);
        courseNameView = headerView.findViewById(R.id.tv_others_course_name);
        courseDetailsView = headerView.findViewById(R.id.tv_others_course_details);
        courseFromView = headerView.findViewById(R.id.tv_others_course_from);
        //投资组合部分
        viewPager = headerView.findViewById(R.id.pager);
        tabLayoutIndicator = headerView.findViewById(R.id.tabLayout);
        investLayout = headerView.findViewById(R.id.ll_investment_combination);
        //动态部分
        dynamicTabLayout = headerView.findViewById(R.id.tab_layout_dynamic);
        dynamicTabLayout.setData(dynamicTabTitles);
        dynamicTabLayout.setTabSelectListener(new XTabLayout.TabSelectListener() {
            @Override
            public void onTabSelect(int tabPosition) {
                // A tab switch resets the cursor and clears the list before requesting, so the
                // response is treated as a first page and replaces the content. Tab 1 sends type 3
                // and tab 2 sends type 1, matching the type meanings in requestTrendData's doc.
                boundaryId = "0";
                trendList.clear();
                switch (tabPosition) {
                    case 0:
                        requestTrendData(0);
                        break;
                    case 1:
                        requestTrendData(3);
                        break;
                    case 2:
                        requestTrendData(1);
                        break;
                    default:
                        break;
                }
            }
        });
        //股票收益部分
        investTabLayout = headerView.findViewById(R.id.tab_layout_invest);

        //配置recyclerview
        recyclerView.setFocusableInTouchMode(false);
        trendAdapter = new UserTrendAdapter(this);
        // The wrapper adapter lets headerView sit above the trend rows; onScrolled reads list
        // position 1 as this header.
        adapter = new LRecyclerViewAdapter(trendAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.addHeaderView(headerView);
        // Scroll callbacks come back to this activity, and only onScrolled does work.
        recyclerView.setLScrollListener(this);

        // Every listener is this activity, so each of these view ids needs a case in onClick.
        headerAvatarImg.setOnClickListener(this);
        titleFocusButton.setOnClickListener(this);
        icon2Img.setOnClickListener(this);
        nameView.setOnClickListener(this);
        myStockView.setOnClickListener(this);
        focusCountView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        titleMoreBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);

    }

    /**
     * 加载数据至动态列表
     * @param list
     */
    private void appendTrendData(List<UserTrendData> list) {
        // A null list leaves both the entries and the adapter unchanged; otherwise the whole
        // accumulated list is handed to the adapter again.
        if (list != null) {
            trendList.addAll(list);
            trendAdapter.setData(trendList);
            trendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求动态数据
     *
     * @param type 0全部 1交易 3主帖
     */
    private void requestTrendData(int type) {
        // Storing the type first lets pullUpRefresh ask for the next page of the same feed and
        // lets updateEmptyText pick the matching text.
        this.dynamicType = type;
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("userId", this.userId));
        keyValueDatas.add(new KeyValueData("type", type));
        // Pairs with the 473 branch of updateViewData: "0" returns the newest page of up to 20
        // items, and later cursors come from each response's min boundary id.
        keyValueDatas.add(new KeyValueData("boundaryId", this.boundaryId));
        keyValueDatas.add(new KeyValueData("direction", -1));
        keyValueDatas.add(new KeyValueData("order", -1));
        keyValueDatas.add(new KeyValueData("size", 20));
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        // The response comes back in updateViewData under id 473.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(473);
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        this.addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 替换数据至动态列表
     * @param list
     */
    private void replaceTrendData(List<UserTrendData> list) {
        // After this step trendList refers to the same list the adapter holds, so later appends
        // extend that list.
        trendList.clear();
        if (list != null) {
            trendList = list;
            trendAdapter.setData(list);
            updateEmptyText();
            trendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新tab后更新adapter提示文案
     */
    private void updateEmptyText() {
        String emptyText;
        // Only replaceTrendData calls this, so the text matches the type of the latest first page;
        // for example, type 3 gives "暂无主帖".
        if (this.dynamicType == 0) {
            emptyText = "暂无动态";
        } else if (this.dynamicType == 1) {
            emptyText = "暂无交易";
        } else if (this.dynamicType == 3) {
            emptyText = "暂无主帖";
        } else {
            emptyText = "暂无数据";
        }
        trendAdapter.setEmptyText(emptyText);
    }

    /**
     * 滚动过程中改变title栏透明度和显示隐藏
     *
     * @param status 1显示，0隐藏
     * @param alpha  透明度
     */
    private void updateTitleAlpha(int status, int alpha) {
        // Status 0 keeps the header look: the background takes the given alpha, and the avatar,
        // name and follow button are hidden. Status 1 makes the bar opaque and ignores alpha. In
        // both cases the settings or follow button is only shown on other users' profiles.
        if (status == 0) {
            titleLayout.getBackground().setAlpha(alpha);
            titleAvatarImg.setVisibility(View.GONE);
            titleNameView.setVisibility(View.GONE);
            titleFocusButton.setVisibility(View.GONE);
            if (!UserSessionManager.isCurrentUser(userId)) {
                titleMoreBtn.setVisibility(View.VISIBLE);
            }
        } else {
            titleLayout.getBackground().setAlpha(255);
            titleAvatarImg.setVisibility(View.VISIBLE);
            titleNameView.setVisibility(View.VISIBLE);
            titleMoreBtn.setVisibility(View.GONE);
            if (!UserSessionManager.isCurrentUser(userId)) {
                titleFocusButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 按position展示对应交易账户数据
     *
     * @param position
     */
    private void showInvestAccount(int position) {
        // Wraps the single selected account in a list, so the invest area shows only the account
        // of the chosen tab; the position comes from the tab, which was built in accountList
        // order.
        List<TradeAccountData> list = new ArrayList<>();
        list.add(accountList.get(position));
        bindInvestAccounts(list);
    }

    /**
     * 按体验账户标题显示对应账户数据header
     *
     * @param TabType
     */
    private void showInvestAccountsByType(String TabType) {
        // Does nothing while no accounts were grouped by type.
        if (accountMap == null || accountMap.size() == 0) {
            return;
        }
        List<TradeAccountData> accountList = accountMap.get(TabType);
        bindInvestAccounts(accountList);
    }

    /**
     * header显示账户信息
     *
     * @param list
     */
    private void bindInvestAccounts(List<TradeAccountData> list) {
        // Removing the old rows first stops repeated tab selections from stacking duplicate rows.
        // The value 62 passed here is the same value matched in onClick, where the clicked view's
        // tag is read as a TradeAccountData.
        if (!list.isEmpty()) {
            investLayout.setVisibility(View.VISIBLE);
            investLayout.removeAllViews();
            ListViewBinder.addItemViews(this, investLayout, R.layout.item_user_profile_invest, list, 62, this);
        } else {
            investLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because initView and later handlers depend on userId.
        userId = initRequest.getUserId();
        userName = initRequest.getUserName();
        initView();
    }

    /**
     * 改变标题透明度和是否显示
     */
    @Override
    public void onScrolled(int dx, int dy) {
        // Position 1 is treated as the inflated header. While it is the first visible item and has
        // scrolled up, its hidden height sets the title alpha.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        //当头部item不可见
        if (firstItem == 1 && recyclerView.getChildAt(0).getTop() <= 0) {
            int headerHight = Math.abs(recyclerView.getChildAt(0).getTop());
            //滚动距离不超过500时按比例设置透明度
            if (headerHight <= 500) {
                // The alpha grows in proportion to scroll depth, out of 600: a header top of -300
                // gives round(300 / 600 * 255) = 128, and -500 gives 213. Beyond 500 the bar jumps
                // straight to opaque.
                int statusBarAlpha = Math.round(Math.abs(headerHight) / 600.0f * 255);
                updateTitleAlpha(0, statusBarAlpha);
            } else {
                //当透明度达到最大时，不再修改透明度状态
                if (Build.VERSION.SDK_INT >= 19) {
                    if (titleLayout.getBackground().getAlpha() == 255) {
                        return;
                    }
                }
                updateTitleAlpha(1, 0);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                if (titleLayout.getBackground().getAlpha() == 255) {
                    return;
                }
            }
            // When the list is scrolled past the header item entirely, the bar is forced opaque.
            if (firstItem > 1) {
                updateTitleAlpha(1, 0);
            }
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Resets paging and resends the initial request. The 50 branch of updateViewData ends by
        // requesting a trend page, and with boundaryId "0" that is the first page.
        boundaryId = "0";
        setStart();
        addRequestToRequestCache(this.initRequest);
    }

    @Override
    protected void pullUpRefresh() {
        // Uses the boundaryId left by the previous response, so this loads the page after it.
        requestTrendData(this.dynamicType);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onScrollStateChanged(int state) {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrollUp() {

    }

    /**
     * 设置关注按钮和标题关注按钮状态
     *
     * @param re
     */
    public void setFocusBtn(String re) {
        // A null relation leaves the buttons unchanged, and on one's own profile the texts are
        // never touched; "1" or "2" shows the followed text on both buttons.
        if (re == null) {
            return;
        }

        if (!UserSessionManager.isCurrentUser(userId)) {
            if (re.equals("1") || re.equals("2")) {
                focusButton.setText("已关注");
                titleFocusButton.setText("已关注");
            } else {
                focusButton.setText("+关注");
                titleFocusButton.setText("+关注");
            }
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_others);
    }

    /**
     *
     * @param requestID 请求响应
     * @param mJsonStr  请求响应内容
     */
    @Override
    protected void updateViewData(final int requestID, final String mJsonStr) {
        // The base class handles the response first; each id below then updates its own part of
        // the screen.
        super.updateViewData(requestID, mJsonStr);
        if (requestID == 50) {
            //响应用户数据信息
            PersonData personData = PersonDataParser.parsePersonDetail(mJsonStr);
            if (personData == null) {
                return;
            }
            // With result code -22 the profile is not shown: a text live room is opened for this
            // user and the activity finishes.
            if (personData.getResultCode() == -22) {
                LiveManager.moveToTextLive(this, userId, liveId + "");
                this.finish();
                return;
            }
            //分享数据
            shareInfo = personData.getShareInfo();
            //实盘用户标志
            isAuthFundUser = personData.getIsAuthFundUser();
            blueDiamondUrl = personData.getBlueDiamondUrl();

            logoUrlLarge = personData.getUserLogoUrlLarge();
            accountId = personData.getAccountID();

            // Both avatars load the same phone logo URL, with user_male as the placeholder.
            CommonUtils.loadImage(personData.getLogoPhoneUrl(), titleAvatarImg, R.drawable.user_male);
            CommonUtils.loadImage(personData.getLogoPhoneUrl(), headerAvatarImg, R.drawable.user_male);

            UserSessionManager.setOtherGenderIcon(genderImg, personData.getGenderType());

            titleNameView.setText(personData.getUserName());
            nameView.setText(personData.getUserName());

            TopicHelper.bindUserIconsPair(personData.getUserIcons(), icon1Img, icon2Img);
            myStockView.setText("自选 " + personData.getTotalStock());
            focusCountView.setText("关注 " + personData.getInterestedNum());
            fansCountView.setText("粉丝 " + personData.getFollowNum());
            // VIP info wins over the slogan; when both are empty, the introduction keeps whatever
            // text it had before.
            if (CommonUtils.isEmpty(personData.getVipInfo())) {
                if (!CommonUtils.isEmpty(personData.getSlogan())) {
                    introduceView.setText(personData.getSlogan());
                }
			} else {
				introduceView.setText(personData.getVipInfo());
			}
            // Only another user's page with a practising certificate gets the taller 295dp header,
            // the alternative background and the certificate text.
            if (!CommonUtils.isEmpty(personData.getPractisCert()) && !UserSessionManager.isCurrentUser(userId)) {
                headerLayout.setBackgroundResource(R.drawable.other_background_590);
                ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
                params.height = DensityUtils.dipToPx(this, 295.0F);
                headerLayout.setLayoutParams(params);
                certView.setVisibility(View.VISIBLE);
                certView.setText(personData.getPractisCert());
            }

            //主帖/交易/推送绑定
            FriendData friendData = personData.getFriendData();
            if (friendData != null) {
                bbsSign = friendData.getBbsSign();
                tradeSign = friendData.getTradeSign();
                tradePushSign = friendData.getTradePushSign();
                relation = friendData.getRelation();
                setFocusBtn(relation);
            }

            //直播绑定
            LiveData liveDatas = personData.getLiveDatas();
            bindLive(liveDatas);

            //绑定最佳视屏
            PersonBestVideoData bestVideo = personData.getBestVideo();
            bindBestVideo(bestVideo);

            //绑定课程
            CourseData courseData = personData.getCourseData();
            bindCourse(courseData);

            //绑定收益数据
            if (!accountsLoaded) {
                List<TradeAccountData> list = personData.getAccountList();
                final List<String> tabLabels = new ArrayList<>();
                final List<Fragment> tabFragments = new ArrayList<>();
                if (!CommonUtils.isEmptyList(list)) {
                    tabLayoutIndicator.setVisibility(View.VISIBLE);
                    this.accountList = list;

                    for (int i = 0; i < list.size(); i++) {
                        TradeAccountData account = list.get(i);
                        tabLabels.add(account.getName());
                        tabFragments.add(UserProfilePortfolioFragment.newInstance(requestID, mJsonStr, i, userId));
                        tabLayoutIndicator.addTab(tabLayoutIndicator.newTab().setText(account.getName()));
                    }

                    // Both selected and reselected call showInvestAccount, so the select call
                    // below shows the first account whether or not tab 0 was already selected.
                    tabLayoutIndicator.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.TabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
                            showInvestAccount(tab.getPosition());
                        }

                        @Override
                        public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {
                            showInvestAccount(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {

                        }
                    });
                    // Registered before this call, so the listener fills the invest area for
                    // account 0.
                    tabLayoutIndicator.getTabAt(0).select();

                    accountsLoaded = true;
                } else {
                    tabLayoutIndicator.setVisibility(View.GONE);
                }

            }

            // The header is bound first; the feed is then requested with the current type and
            // cursor.
            requestTrendData(this.dynamicType);
        } else if (requestID == 89) {
            // Reloads the feed with the current type and whatever cursor is stored; boundaryId is
            // not reset here.
            requestTrendData(this.dynamicType);

        } else if (requestID == 46) {
            //添加删除关注返回信息

            UserData userData = UserResolver.parseUserAuth(mJsonStr);
            if (userData == null) {
                return;
            }
            // After a follow or unfollow, the server message is shown and request 68 is sent for
            // this user; its branch below refreshes the relation and the button texts.
            ToastTool.showToast(userData.getMessage());
            RequestManager2.requestOperate(68, "", UserProfileActivity.this.userId);

        } else if (requestID == 68) {

            FriendData friendData = UserResolver.parseRelationStatus(mJsonStr);
            if (friendData == null) {
                return;
            }
            bbsSign = friendData.getBbsSign();
            tradeSign = friendData.getTradeSign();
            tradePushSign = friendData.getTradePushSign();
            relation = friendData.getRelation();
            setFocusBtn(relation);
        } else if (requestID == 303 || requestID == 473) {
            // Parsed through GsonParser with a String type adapter registered, and the result
            // drives the paging below.
            UserTrendResponse response = GsonParser.parseWithTypeAdapter(mJsonStr, UserTrendResponse.class, new TypeToken<String>() {
            }.getType(), new GsonParser.StringAdapter());
            // A response that fails to parse just ends the loading state.
            if (response == null) {
                setEnd();
                return;
            }
            // An empty page stops paging. On a first page, one blank UserTrendData is added as a
            // placeholder, as the existing comment says, and replaceTrendData sets the empty text
            // for the current type.
            if (response.getData().isEmpty()) {
                setEnd();
                if ("0".equals(this.boundaryId)) {
                    //动态无数据时，占位
                    response.getData().add(new UserTrendData());
                    replaceTrendData(response.getData());
                }
                return;
            }
            // Only a first page whose max id is not "0" replaces the list; later pages are
            // appended. Example: cursor "0", max "1050", min "1031" replaces the list and leaves
            // the cursor at "1031" for the next pull-up.
            if ("0".equals(this.boundaryId) && !this.boundaryId.equals(response.getMaxBoundaryId())) {
                //刷新数据或重新加载
                setStart();
                replaceTrendData(response.getData());
            } else {
                setList();
                appendTrendData(response.getData());
            }
            //判断是否可上拉，上拉则设置边界id
            boundaryId = response.getMinBoundaryId();
            // When a page's min and max ids match, loading more is turned off.
            if (boundaryId.equals(response.getMaxBoundaryId())) {
                setEnd();
            }
        }
    }

    //PagerAdapter for tab
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: getCount uses titles, so fragments needs at least as many entries.
         */
        List<String> titles;
        List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<String> TITLES, List<Fragment> FRAGMENTS) {
            super(fm);
            this.titles = TITLES;
            this.fragments = FRAGMENTS;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * 事件
     */
    @Override
    public void onClick(View view) {
        // Dispatches on view id; the cases 62 and 63 come from rows whose tags carry their data
        // objects.
        switch (view.getId()) {
            //	右上角设置
            case R.id.titleMoreBtn:
                // Hands the user id, relation and the three sign flags to the push settings
                // screen.
                ActivityRequestContext context = new ActivityRequestContext();
                context.setUserId(userId);
                context.setFid(bbsSign);
                context.setMid(tradeSign);
                context.setSid(tradePushSign);
                context.setRelationId(relation);
                moveNextActivity(FriendPushSettingActivity.class, context);
                break;
            //	右上角分享
            case R.id.titleShareBtn:
                // shareInfo is only set by response 50, so before that this click does nothing.
                if (shareInfo != null) {
                    openShare(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), ShareTypeEnum.OTHERS_100.getValue(), UserSessionManager.getUserId());
                }
                break;
            case R.id.tv_others_mystock:
                //	点击自选调用
                RequestManager2.openMyStock32(this.userId, 1, true);
                break;
            case R.id.tv_others_focus:
                //	点击关注调用
                RequestManager2.openFriendListByType(61, this.userId, 2, 1, true);
                break;
            case R.id.tv_others_fans:
                //	点击粉丝调用
                RequestManager2.openFriendListByType(61, this.userId, 3, 1, true);
                break;
            // Falls through, so the title and header follow buttons act the same: a relation of
            // "1" or "2" sends "del", anything else sends "add", and the reply comes back as 46.
            case R.id.focusBtn:
                // 取消关注/加关注
            case R.id.btn_others_focus:
                if ("1".equals(relation) || "2".equals(relation)) {
                    RequestManager2.requestOperate(46, "del", this.userId);
                } else {
                    RequestManager2.requestOperate(46, "add", this.userId);
                }
                break;
            case R.id.btn_others_messages:
                //	私信
                if (UserSessionManager.toLoginAfterPrivacy(this)) {
                    return;
                }
                RequestManager2.openTalkRecordDefault(1, this.userId, userName, true);
                break;
            case R.id.ll_warehouse:
            // Account rows carry their TradeAccountData as the tag. Target "40", "50" or "60"
            // picks the detail page, and any other target does nothing.
            case 62:
                //查看模拟收益详细数据
                TradeAccountData data = (TradeAccountData) view.getTag();
                String target = data.getTarget();
                if ("40".equals(target)) {
                    //查看模拟收益详细数据
                    FundPageNavigator.openAuthOrPortfolio(data.getAccountID(), this.userId, isAuthFundUser, data.getFid());
                } else if ("50".equals(target)) {
                    //查看实盘详细页面
                    RequestManager2.openTradeVirtualWithType(53, data.getAccountID(), this.userId, "", true);
                } else if ("60".equals(target)) {
                    //查看个人帖子
                    RequestManager2.openForeignPortfolio(data.getAccountID());
                }
                break;
            case R.id.iv_others_avatar:
            case R.id.tv_others_name:
                // On one's own profile, the avatar or name opens the settings page; on another
                // user's profile it previews the large logo.
                if(UserSessionManager.isCurrentUser(this.userId)){
                    //点击自己，进入个人信息编辑页
                    RequestManager2.openUserSettings(67,userId,true);
                }else {
                    //点击名称，显示大图
                    CommonUtils.showImagePreview(0, new String[]{logoUrlLarge + ""}, this);
                }
                break;
            case R.id.iv_others_icon2:
                // Without a URL the icon click does nothing.
                if (CommonUtils.isEmpty(blueDiamondUrl)) {//is null not go
                    return;
                }
                RequestManager2.openWebUrl(this.blueDiamondUrl);
                break;
            case R.id.rl_others_live:
                //直播动作
                if (liveData == null) return;
                if (TextUtils.equals(liveData.getLivestatus(), "1") || TextUtils.equals(liveData.getLivestatus(), "4")) {
                    LiveManager.moveToTextLive(UserProfileActivity.this, liveId + "");

                } else if (TextUtils.equals(liveData.getLivestatus(), "2")) {
                    LiveManager.moveToTextLive(UserProfileActivity.this, this.userId, liveData.getLiveid());
                } else if (TextUtils.equals(liveData.getLivestatus(), "3")) {
                    Toast.makeText(view.getContext(), "视频暂未开播", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_others_video:
                //视频页
                videoNewImg.setVisibility(View.INVISIBLE);
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setRequestID(-1);
                activityRequestContext.setUserId(this.userId);
                moveNextActivity(OtherNiceVideoActivity.class, activityRequestContext);

                break;
            case R.id.rl_others_course:
                // An empty course URL falls back to the course detail page by courseId; otherwise
                // the URL opens in WebActivity.
                if (TextUtils.isEmpty(courseUrl)) {
                    CoursePayManager.openCourseDetail(this, courseId);
                    return;
                }
                ActivityRequestContext context1 = new ActivityRequestContext();
                context1.setRequestID(-1);
                context1.setUrl(courseUrl);
                this.moveNextActivity(WebActivity.class, context1);
                break;
            case R.id.btn_warehouse_buy:
                // viewType 0 opens the course detail. Otherwise, after the login check, HK ETF or
                // market "7" stocks go to the foreign buy page, and other stocks open
                // TradeActivity with buy type 0.
                DynamicTradeData.ListBean info = (DynamicTradeData.ListBean) view.getTag();
                if (info.viewType == 0) {
                    CoursePayManager.openCourseDetail(this, info.CourseId);
                    return;
                }
                //立刻买入
                if (UserSessionManager.toLoginAfterPrivacy(this)) {
                    return;
                }
                String market = info.market;
                if (MarketTypeUtil.isHkEtfMarket(market) || market.equals("7")) {
                    ForeignTradeManager.moveToBuy(this, 0, info.stockName, info.stockCode, info.innerCode, market);
                    return;
                }
                ActivityRequestContext buyContext = ActivityRequestContextFactory
                        .createWithStock(-1,
                                info.innerCode,
                                info.stockCode,// 股票代码
                                info.stockName,// 股票名称
                                "");
                buyContext.setBuySellType(0);
                moveNextActivity(TradeActivity.class, buyContext);

                break;
            case 63:
                // tradeType 2 opens the foreign history position. On another user's page, a
                // nonzero tradeType opens the course detail unless it is type 1 from a teacher:
                // tradeType 1 with IsTeacher 0 opens the course, while tradeType 0 opens the stock
                // page.
                DynamicTradeData.ListBean tradeTempletInfo = (DynamicTradeData.ListBean) view.getTag();
                if (tradeTempletInfo.tradeType == 2) {
                    RequestManager2.openForeignHistoryPosition(tradeTempletInfo.listId, 0);
                } else {
                    if (tradeTempletInfo.tradeType != 0 && !(tradeTempletInfo.tradeType == 1 && tradeTempletInfo.IsTeacher == 1) && !UserSessionManager.isCurrentUser(userId)) {
                        CoursePayManager.openCourseDetail(this, tradeTempletInfo.CourseId);
                        return;
                    }
                    // The target id is left empty when viewing one's own records, so the stock
                    // page is opened without another user as target.
                    String targetid = this.userId;
                    if (UserSessionManager.isCurrentUser(this.userId)) {
                        targetid = "";
                    }
                    RequestManager2.openStockByType(54, tradeTempletInfo.listId, 0, tradeTempletInfo.innerCode, tradeTempletInfo.stockCode, tradeTempletInfo.stockName, tradeTempletInfo.market, targetid, true);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 绑定课程数据
     * @param courseData
     */
    private void bindCourse(CourseData courseData) {
        // The course card is hidden when there is no course or its name or summary is missing;
        // videoCourseLayout is only ever made visible, here and in bindLive and bindBestVideo.
        if (courseData == null) {
            courseLayout.setVisibility(View.GONE);
            return;
        }
        if (courseData.getCourseName() == null || courseData.getInshort() == null) {
            courseLayout.setVisibility(View.GONE);
            return;
        }

        courseId = courseData.getCourseId();
        courseUrl = courseData.getCourseUrl();
        videoCourseLayout.setVisibility(View.VISIBLE);
        courseLayout.setVisibility(View.VISIBLE);
        if (CommonUtils.isEmpty(courseData.getDiscount())) {
            courseNameView.setText(courseData.getCourseName());
        } else {
            // When there is a discount, it is appended after " • " and highlighted in the opaque
            // ARGB colour 0xFFFF4C51.
            courseNameView.setText(CommonUtils.highlightText(courseData.getCourseName() + " • " + courseData.getDiscount(), courseData.getDiscount(), 0xFFFF4C51));
        }
        courseDetailsView.setText(courseData.getInshort());
        courseFromView.setText(courseData.getOperationText());

    }

    /**
     * 绑定最佳视屏数据
     * @param bestVideo
     */
    private void bindBestVideo(PersonBestVideoData bestVideo) {
        // The video card needs result "1" and a nonzero count; for example, a count of 5 shows
        // "5个".
        if (bestVideo == null || (!TextUtils.equals("1", bestVideo.getResult()))) {
            videoLayout.setVisibility(View.GONE);
            return;
        }
        if (bestVideo.getData() == null || bestVideo.getData().getCount() == 0) {
            videoLayout.setVisibility(View.GONE);
            return;
        }
        videoCourseLayout.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        videoDetailsView.setText(bestVideo.getData().getVideoName());
        videoCountView.setText(bestVideo.getData().getCount() + "个");
    }

    /**
     * 绑定直播数据
     * @param liveDatas
     */
    private void bindLive(LiveData liveDatas) {
        // Returns silently when there is no usable live data, leaving liveLayout as the layout
        // defines it; only the first entry is used, and it is kept for the live click.
        if (liveDatas == null || (!liveDatas.isResult()) || liveDatas.getData() == null || liveDatas.getData().size() == 0) {
            return;
        }
        liveData = liveDatas.getData().get(0);
        if (liveData == null) return;

        liveSwitch = String.valueOf(liveData.getLiveswitch());
        liveId = liveData.getLiveid();

        //设置直播数据
        videoCourseLayout.setVisibility(View.VISIBLE);
        liveLayout.setVisibility(View.VISIBLE);
        studioNameView.setText(liveData.getLivetitle());
        studioStateView.setText(liveData.getDisplayone());
        // Status "1" and "2" pick the text or video background. Status "3" and "4" grey the state
        // text and add a grey arrow. Any other status hides the state image and text.
        if (TextUtils.equals(liveData.getLivestatus(), "1")) {
            //文字直播背景
            liveStateImg.setImageResource(R.drawable.otherpages_directseeding);
        } else if (TextUtils.equals(liveData.getLivestatus(), "2")) {
            //视频直播背景
            liveStateImg.setImageResource(R.drawable.otherpages_livevideo);
        } else if (TextUtils.equals(liveData.getLivestatus(), "3")) {
            //视频暂未开播
            studioStateView.setTextColor(this.getResources().getColor(R.color.color_gray_text));
            studioStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.other_arrow_gray, 0);
        } else if (TextUtils.equals(liveData.getLivestatus(), "4")) {
            //文字暂未开播
            studioStateView.setTextColor(this.getResources().getColor(R.color.color_gray_text));
            studioStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.other_arrow_gray, 0);
        } else {
            liveStateImg.setVisibility(View.GONE);
            studioStateView.setVisibility(View.GONE);
        }

        // The theme line is shown only when the live name is non-empty.
        if (TextUtils.isEmpty(liveData.getLivename())) {
            studioThemeView.setVisibility(View.GONE);
        } else {
            studioThemeView.setVisibility(View.VISIBLE);
            studioThemeView.setText(liveData.getLivename());
        }
    }
}
