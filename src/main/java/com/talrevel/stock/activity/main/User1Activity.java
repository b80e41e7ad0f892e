/*
 * Shows the user's own profile page, with the stock, fund, foreign and other trading entries, and
 * two states: logged in and guest. onCreate inflates the user layout into the inherited scroll
 * view, binds its views, routes every row's clicks to btnListener and registers a receiver for the
 * "match_message" broadcast. Each onResume and each pull-down calls refreshData, which sends
 * request 107 for a logged-in user or 81 for a guest. updateViewData fills the page from the
 * response and stores the account id, fund flag, group title, invite link and parsed profile in
 * fields, plus static fields of TradeForeignManager. btnListener reads those values later to
 * choose where each tap goes, and onDestroy unregisters the receiver.
 */
package com.talrevel.stock.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.ContactActivity;
import com.talrevel.stock.FinancialHomeActivity;
import com.talrevel.stock.FundBindStepsActivity;
import com.talrevel.stock.FundVirtualGuideActivity;
import com.talrevel.stock.LoginActivity;
import com.talrevel.stock.MyAlertActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.SettingsActivity;
import com.talrevel.stock.TradeForeignPositionActivity;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.TradePzAccountListActivity;
import com.talrevel.stock.TradeVirtualActivity1;
import com.talrevel.stock.VirtualGuideActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.manager.ATradeManager;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.TradePzManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.PersonDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的信息
 */
public class User1Activity extends SystemBasicScrollActivity {

    // 个人信息内容标题
    private TextView userNameView, sloganView, invitationText;
    private SmartImageView userImg, noLoginImg;
    private TextView pzText, vNoLoginText, rNoLoginText;
    private RelativeLayout noLoginLayout;
    private TextView rankText, totalYeild, monthYeild, tv_fund_yield, tv_fund_yield_title, tv_fund_retracement,
            tv_fund_retracement_title, tv_fund_title, foreignVirtualTips, foreignTips;
    private LinearLayout virtualInfoLayout, realInfoLayout, virtualNoLayout, realNoLayout;
    private TextView attentionText, fansText, collectText,
            foreignTotalYield, foreignMonthYeild;
    // 券商代码
    private TextView companyText, grantCompanyText, grantTitleView, brokerCode;
    // 我的财富
    private TextView financialText, financialTitle;
    // 认证，牛人的标识
    private ImageView vipImg, geniusImg, shimingImg, inviteDot, matchDot, lcNewImg, fundNewImg;
    // 联系人处的个数标识
    private TextView contactsDot;

    /**
     * Set on every onResume to the logged-in user's id, or reset to an empty string for a guest so
     * a previous user's id is not sent by the click handlers.
     */
    private String userId;

    private LinearLayout loginLayout, userLayout, userTopLayout, foreignVirtualInfoLayout;
    private RelativeLayout alertBtn, financialBtn, contactsLayout, matchBtn, myTopicBtn, collectBtn, foreginTradeBtn,
            followBtn, fansBtn, goldBtn, inventBtn, replyBtn, virtualLayout, realLayout, pzLayout,
            foreginVirtualTradeBtn, fund_realLayout, fund_virtualLayout;
    private RelativeLayout userInfoLayout;
    /**
     * Last non-null result of request 107; it stays null until that response arrives, and until
     * then the two foreign trade buttons open nothing.
     */
    private PersonData personData;
    /**
     * Filled by request 107; when the link is empty, the invite row only clears its dot and the
     * contacts row opens with an empty request context.
     */
    private String inviteUrl, inviteTitle;
    /**
     * Highest ids parsed in setNewMatch and setNewLC; tapping the match or wealth row saves them,
     * so the red dot returns only when a larger id is parsed.
     */
    private int matchMaxId, lcMaxId;
    /**
     * Kept in a field so onDestroy can unregister the same instance it registered.
     */
    private User1Activity.MessageStateListener mMessageStateListener;
    /**
     * Virtual account id from request 107; the virtual trading row acts only when this is non-null
     * and non-empty.
     */
    private String accountId;
    /**
     * Fund flag from request 107: null or "-1" hides the virtual fund row, "0" sends the user to
     * the fund guide, and any other value goes straight to virtual fund trading.
     */
    private String isViewFund;
    private String groupTitle;

    /**
     * Hook called by the base class to set the page layout.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.subuser1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settingsBtn, titleNameView, mPullScrollView and mScrollView are inherited and used right
        // after super.onCreate, so the base class must have created them by then.
        settingsBtn.setVisibility(View.VISIBLE);
        titleNameView.setText("我");
        mPullScrollView.getLayoutParams().height = CommonDataManager.getRectHeight(93, this);
        // The user layout is inflated without a parent and attached to the scroll view before any
        // lookup; the findViewById calls below search the activity's view tree, so they find its
        // views only because it is already attached.
        userLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.userlayout1, null);
        mScrollView.addView(userLayout);
        userImg = (SmartImageView) findViewById(R.id.userImg);
        noLoginImg = (SmartImageView) findViewById(R.id.noLoginImg);
        userNameView = (TextView) findViewById(R.id.userName);
        sloganView = (TextView) findViewById(R.id.slogan);
        vipImg = (ImageView) findViewById(R.id.vipImg);
        geniusImg = (ImageView) findViewById(R.id.geniusImg);
        shimingImg = (ImageView) findViewById(R.id.shimingImg);
        inviteDot = (ImageView) findViewById(R.id.userInviteDot);
        matchDot = (ImageView) findViewById(R.id.userMatchDot);
        lcNewImg = (ImageView) findViewById(R.id.lc_new_dot);
        fundNewImg = (ImageView) findViewById(R.id.fund_nav_dot);
        invitationText = (TextView) findViewById(R.id.invitationText);

        // A stored value of 0 shows the invite dot; tapping the invite row calls saveInviteBtn and
        // hides the dot.
        if (UserManager.readInviteBtn(this) == 0) {
            inviteDot.setVisibility(View.VISIBLE);
        } else {
            inviteDot.setVisibility(View.GONE);
        }


        // Same rule for the virtual fund dot, which is cleared by saveVFundBtn when a logged-in
        // user taps the fund row.
        if (UserManager.readVFundBtn(this) == 0) {
            fundNewImg.setVisibility(View.VISIBLE);
        } else {
            fundNewImg.setVisibility(View.GONE);
        }
        userInfoLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
        loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
        noLoginLayout = (RelativeLayout) findViewById(R.id.noLoginLayout);
        userTopLayout = (LinearLayout) findViewById(R.id.userTopLayout);
        realLayout = (RelativeLayout) findViewById(R.id.realLayout);
        fund_realLayout = (RelativeLayout) findViewById(R.id.fund_realLayout);
        fund_virtualLayout = (RelativeLayout) findViewById(R.id.fund_virtualLayout);
        virtualLayout = (RelativeLayout) findViewById(R.id.virtualLayout);
        pzLayout = (RelativeLayout) findViewById(R.id.pzLayout);
        contactsLayout = (RelativeLayout) findViewById(R.id.contactsLayout);
        contactsDot = (TextView) findViewById(R.id.contactsDot);
        alertBtn = (RelativeLayout) findViewById(R.id.alertLayout);
        financialBtn = (RelativeLayout) findViewById(R.id.financialLayout);
        matchBtn = (RelativeLayout) findViewById(R.id.matchLayout);
        myTopicBtn = (RelativeLayout) findViewById(R.id.myTopicLayout);
        replyBtn = (RelativeLayout) findViewById(R.id.replyLayout);
        collectBtn = (RelativeLayout) findViewById(R.id.myCollect);
        followBtn = (RelativeLayout) findViewById(R.id.attentionLayout);
        fansBtn = (RelativeLayout) findViewById(R.id.fansLayout);
        goldBtn = (RelativeLayout) findViewById(R.id.goldLayout);
        inventBtn = (RelativeLayout) findViewById(R.id.inventLayout);
        foreginTradeBtn = (RelativeLayout) findViewById(R.id.foreginTradeBtn);
        foreginVirtualTradeBtn = (RelativeLayout) findViewById(R.id.foreginVirtualTradeBtn);

        // Every row shares btnListener, which picks its branch by the clicked view's id.
        contactsLayout.setOnClickListener(btnListener);
        alertBtn.setOnClickListener(btnListener);
        financialBtn.setOnClickListener(btnListener);
        matchBtn.setOnClickListener(btnListener);
        myTopicBtn.setOnClickListener(btnListener);
        replyBtn.setOnClickListener(btnListener);
        collectBtn.setOnClickListener(btnListener);
        followBtn.setOnClickListener(btnListener);
        fansBtn.setOnClickListener(btnListener);
        goldBtn.setOnClickListener(btnListener);
        inventBtn.setOnClickListener(btnListener);
        userTopLayout.setOnClickListener(btnListener);
        realLayout.setOnClickListener(btnListener);
        fund_realLayout.setOnClickListener(btnListener);
        fund_virtualLayout.setOnClickListener(btnListener);
        virtualLayout.setOnClickListener(btnListener);
        noLoginLayout.setOnClickListener(btnListener);
        pzLayout.setOnClickListener(btnListener);
        foreginTradeBtn.setOnClickListener(btnListener);
        foreginVirtualTradeBtn.setOnClickListener(btnListener);
        realInfoLayout = (LinearLayout) findViewById(R.id.realInfoLayout);
        virtualInfoLayout = (LinearLayout) findViewById(R.id.virtualInfoLayout);
        realNoLayout = (LinearLayout) findViewById(R.id.realNoLayout);
        virtualNoLayout = (LinearLayout) findViewById(R.id.virtualNoLayout);

        attentionText = (TextView) findViewById(R.id.attentionText);
        fansText = (TextView) findViewById(R.id.fansText);
        collectText = (TextView) findViewById(R.id.collectText);
        brokerCode = (TextView) findViewById(R.id.brokerCode);
        rankText = (TextView) findViewById(R.id.rankText);
        totalYeild = (TextView) findViewById(R.id.totalRate);
        monthYeild = (TextView) findViewById(R.id.monthRate);
        tv_fund_yield = (TextView) findViewById(R.id.tv_fund_yield);
        tv_fund_retracement = (TextView) findViewById(R.id.tv_fund_retracement);
        tv_fund_yield_title = (TextView) findViewById(R.id.tv_fund_yield_title);
        tv_fund_retracement_title = (TextView) findViewById(R.id.tv_fund_retracement_title);
        tv_fund_title = (TextView) findViewById(R.id.tv_fund_title);
        foreignVirtualInfoLayout = (LinearLayout) findViewById(R.id.foreignVirtualInfoLayout);
        foreignVirtualTips = (TextView) findViewById(R.id.foreignVirtualTips);
        foreignTotalYield = (TextView) findViewById(R.id.foreign_total_yield);
        foreignMonthYeild = (TextView) findViewById(R.id.foreign_month_yeild);
        foreignTips = (TextView) findViewById(R.id.foreignTips);
        vNoLoginText = (TextView) findViewById(R.id.vNoLoginText);
        rNoLoginText = (TextView) findViewById(R.id.rNoLoginText);
        pzText = (TextView) findViewById(R.id.pzText);
        companyText = (TextView) findViewById(R.id.companyText);
        grantCompanyText = (TextView) findViewById(R.id.grantCompany);
        grantTitleView = (TextView) findViewById(R.id.grantTitle);
        financialTitle = (TextView) findViewById(R.id.financialTitle);
        financialText = (TextView) findViewById(R.id.financialText);

        // Counters show 0 until request 107 replaces them with server values.
        attentionText.setText("0");
        fansText.setText("0");
        collectText.setText("0");
        // The receiver registered here stays active until onDestroy, so broadcasts can update the
        // match dot while the page is paused.
        getMessageData();
        setFontSize();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent before the visibility is set below; its response is handled in
        // updateViewData, which may show or hide the same rows again.
        refreshData();
        // Logged-in start state: the virtual stock card shows and the real card stays in its
        // not-opened form; request 107 then decides the virtual card by whether a total yield is
        // present.
        if (UserManager.isExist()) {
            userNameView.setText(UserManager.userInfo.getUserName());
            userId = UserManager.userInfo.getUserId();
            loginLayout.setVisibility(View.VISIBLE);
            contactsLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);
            virtualInfoLayout.setVisibility(View.VISIBLE);
            virtualNoLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);
            realInfoLayout.setVisibility(View.GONE);
            realNoLayout.setVisibility(View.VISIBLE);
            ATradeManager.getTradeRecord();
        } else {
            rankText.setText("");
            userNameView.setText("");
            sloganView.setText("");
            userImg.setImageResource(R.drawable.user_male);
            userId = "";
            loginLayout.setVisibility(View.GONE);
            contactsLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            realInfoLayout.setVisibility(View.GONE);
            virtualInfoLayout.setVisibility(View.GONE);
            realNoLayout.setVisibility(View.VISIBLE);
            virtualNoLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            pzLayout.setVisibility(View.GONE);
            financialBtn.setVisibility(View.GONE);
            fund_virtualLayout.setVisibility(View.GONE);
            foreignVirtualInfoLayout.setVisibility(View.GONE);
            foreignVirtualTips.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The pull gesture repeats the same request choice as onResume.
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        // 已登录请求个人主页数据，未登录请求通用展示数据
        if (UserManager.isExist()) {
            // Request code 107 sends the response to the first case of updateViewData.
            RequestManager.requestUserMain(107, UserManager.userInfo.getUserId(), "", false);
        } else {
            // Request code 81 sends the response to the guest case of updateViewData.
            RequestManager.requestCommon(81);
        }
    }

    /**
     * refreshComplete runs before the switch, so the refresh ends for every request code, even
     * when the body is empty or fails to parse.
     */
    @Override
    protected void updateViewData(final int requestCode, final String result) {
        super.updateViewData(requestCode, result);
        refreshComplete();
        switch (requestCode) {
            case 107:
                // A null parse result leaves every view and stored field from the previous
                // response as it was.
                PersonData data = PersonDataParseUtil.parsePerson3(result);
                if (data != null) {
                    this.personData = data;

                    // Fund titles are fixed text for a logged-in user, while the guest case takes
                    // them from the server and blanks the values.
                    tv_fund_title.setText("基金模拟交易");
                    tv_fund_yield_title.setText("总收益率");
                    tv_fund_yield.setText(ImageUtil.getValue2(data.getFund_yield()));
                    tv_fund_yield.setTextColor(ImageUtil.getChangeColor(data.getFund_yield()));

                    tv_fund_retracement_title.setText("月均收益");
                    tv_fund_retracement.setText(ImageUtil.getValue2(data.getFund_myield()));
                    tv_fund_retracement.setTextColor(ImageUtil.getChangeColor(data.getFund_myield()));
                    // These three values are kept for btnListener, where the fund and virtual
                    // trade rows read them.
                    isViewFund = data.getIsViewFund();
                    accountId = data.getAccountID();
                    groupTitle = data.getGroupTitle();
                    userImg.setImageUrl(data.getLogoPhoneUrl(), R.drawable.user_male);
                    inviteUrl = data.getInviteurl();
                    inviteTitle = data.getInvitetitle();
                    // VIP info wins over the slogan whenever it is non-empty.
                    if (CommonUtils.isNull(data.getVipInfo()))
                        sloganView.setText(data.getSlogan());
                    else
                        sloganView.setText(data.getVipInfo());

                    invitationText.setText(data.getInvitationText());
                    // For example, a rank value of 12 shows as "(排名 12)".
                    rankText.setText("(排名 " + data.getRanked() + ")");
                    totalYeild.setTextColor(ImageUtil.getValueColor(data.getTotalYield()));
                    totalYeild.setText(ImageUtil.getValue2(data.getTotalYield()));
                    monthYeild.setTextColor(ImageUtil.getValueColor(data.getAvgMonthYield()));
                    monthYeild.setText(ImageUtil.getValue2(data.getAvgMonthYield()));
                    attentionText.setText(data.getInterestedNum());
                    fansText.setText(data.getFollowNum());
                    collectText.setText(data.getCollectNum());
                    vNoLoginText.setText(data.getVirtualText());
                    rNoLoginText.setText(data.getRealText());
                    pzText.setText(data.getPzText());
                    // The company text is always wrapped in parentheses, but the grant company is
                    // set only when non-empty, so an empty value keeps whatever text was there
                    // before.
                    companyText.setText("(" + data.getCompanyText() + ")");
                    if (!CommonUtils.isNull(data.getGrantCompany()))
                        grantCompanyText.setText("(" + data.getGrantCompany() + ")");
                    // Static value shared with the foreign trade flow; foreginTradeBtn starts
                    // account opening from it when no foreign account exists.
                    TradeForeignManager.foreignOpenUrl = data.getForeignOpenUrl();

                    // Only the exact string "1" shows the badge; null, empty or any other value
                    // hides it. The same rule holds for the ID-card, VIP, pz and wealth flags
                    // below.
                    if (!CommonUtils.isNull(data.getNiuren()) && data.getNiuren().equals("1")) {
                        geniusImg.setVisibility(View.VISIBLE);
                    } else {
                        geniusImg.setVisibility(View.GONE);
                    }
                    if (!CommonUtils.isNull(data.getIsCard()) && data.getIsCard().equals("1")) {
                        shimingImg.setVisibility(View.VISIBLE);
                    } else {
                        shimingImg.setVisibility(View.GONE);
                    }
                    // The virtual stock card shows results only when a total yield is present;
                    // otherwise its not-opened layout shows.
                    if (CommonUtils.isNull(data.getTotalYield())) {
                        virtualInfoLayout.setVisibility(View.GONE);
                        virtualNoLayout.setVisibility(View.VISIBLE);
                    } else {
                        virtualInfoLayout.setVisibility(View.VISIBLE);
                        virtualNoLayout.setVisibility(View.GONE);
                    }

                    String vipSign = data.getVipSign();

                    if (vipSign != null && vipSign.equals("1")) {
                        vipImg.setVisibility(View.VISIBLE);
                    } else {
                        vipImg.setVisibility(View.GONE);
                    }

                    // New contact count: for example "3" shows a dot reading 3, while null, empty
                    // or "0" hides it.
                    String newfriendNum = data.getAddresslist();
                    if (!CommonUtils.isNull(newfriendNum) && !newfriendNum.equals("0")) {
                        contactsDot.setVisibility(View.VISIBLE);
                        contactsDot.setText(newfriendNum);
                    } else {
                        contactsDot.setVisibility(View.GONE);
                    }


                    String pzViewState = data.getPzViewState();

                    if (pzViewState != null && pzViewState.equals("1")) {
                        pzLayout.setVisibility(View.VISIBLE);
                    } else {
                        pzLayout.setVisibility(View.GONE);
                    }

                    String lcViewState = data.getFinancialState();
                    if (lcViewState != null && lcViewState.equals("1")) {
                        financialBtn.setVisibility(View.VISIBLE);
                    } else {
                        financialBtn.setVisibility(View.GONE);
                    }

                    // Null or "-1" hides the fund row; any other value, including "0", shows it.
                    if (isViewFund != null && !isViewFund.equals("-1")) {

                        fund_virtualLayout.setVisibility(View.VISIBLE);

                    } else {
                        fund_virtualLayout.setVisibility(View.GONE);
                    }
                    foreignTotalYield.setTextColor(ImageUtil.getValueColor(data.getvForeignYield()));
                    foreignMonthYeild.setTextColor(ImageUtil.getValueColor(data.getvForeignMonthYield()));
                    foreignTotalYield.setText(ImageUtil.getValue2(data.getvForeignYield()));
                    foreignMonthYeild.setText(ImageUtil.getValue2(data.getvForeignMonthYield()));

                    // "0" means no foreign virtual account yet, so the tips show in place of the
                    // yields; any other value shows the yields.
                    if (data.getIsViewVForeign().equals("0")) {
                        foreignVirtualInfoLayout.setVisibility(View.GONE);
                        foreignVirtualTips.setVisibility(View.VISIBLE);
                    } else {
                        foreignVirtualInfoLayout.setVisibility(View.VISIBLE);
                        foreignVirtualTips.setVisibility(View.GONE);
                    }
                    grantTitleView.setText(data.getPzTitle());
                    // The wealth dot shows only if the parsed max id is larger than the one saved
                    // when the row was last opened.
                    setNewLC(data.getMaxLCID());
                    financialTitle.setText(data.getFinancialTitle());
                    financialText.setText(data.getFinancialText());
                    // Both static account ids are overwritten on each response; foreginTradeBtn
                    // reads accountID to choose between opening an account and going to positions.
                    TradeForeignManager.accountID = data.getForeignAccount();
                    TradeForeignManager.accountVirtualID = data.getAccountID();
                }
                break;
            // Guest data is parsed only for a non-empty body; the fund values are blanked so no
            // yield from an earlier login stays on screen.
            case 81:
                if (!CommonUtils.isNull(result)) {
                    PersonData noLoginData = PersonDataParseUtil.parseNoLoginData(result);
                    if (noLoginData != null) {
                        TradeForeignManager.foreignOpenUrl = noLoginData.getForeignOpenUrl();
                        tv_fund_title.setText(noLoginData.getFundTitle());
                        tv_fund_yield_title.setText(noLoginData.getFundText());
                        tv_fund_retracement_title.setText("");
                        tv_fund_yield.setText("");
                        tv_fund_retracement.setText("");
                        vNoLoginText.setText(noLoginData.getVirtualText());
                        rNoLoginText.setText(noLoginData.getRealText());
                        // Falls back to the default banner image when the background URL does not
                        // load.
                        noLoginImg.setImageUrl(noLoginData.getBackgroundUrl(), R.drawable.bannerdefault);
                        companyText.setText("(" + noLoginData.getCompanyText() + ")");
                        financialTitle.setText(noLoginData.getFinancialTitle());
                        financialText.setText(noLoginData.getFinancialText());
                        foreignVirtualTips.setText(noLoginData.getForeignVirtualText());
                        foreignTips.setText(noLoginData.getForeignRealText());
                    }
                }
                break;
        }
    }

    /**
     * Several branches read state filled by request 107, so what they do depends on whether that
     * response has arrived.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.settingsBtn:
                    moveNextActivity(SettingsActivity.class, null);
                    break;
                case R.id.contactsLayout:// 联系人
                    // Without an invite URL the contacts page still opens, but its context has
                    // none of the web request settings.
                    ActivityRequestContext mRequestConstant = new ActivityRequestContext();
                    if (!CommonUtils.isNull(inviteUrl)) {
                        mRequestConstant.setRequestID(-1);
                        mRequestConstant.setUrl(inviteUrl);
                        mRequestConstant.setTitle(inviteTitle);
                        mRequestConstant.setType(1);
                    }
                    moveNextActivity(ContactActivity.class, mRequestConstant);

                    break;

                case R.id.alertLayout:// 提醒
                    moveNextActivity(MyAlertActivity.class, null);

                    break;

                case R.id.financialLayout:// 我的财富
                    // Logs an analytics event, then saves lcMaxId so the wealth dot stays hidden
                    // until setNewLC parses a larger id.
                    MobclickAgent.onEvent(User1Activity.this, "lc_access");
                    UserManager.saveLCBtn(User1Activity.this, lcMaxId);
                    lcNewImg.setVisibility(View.GONE);
                    ActivityRequestContext ac = new ActivityRequestContext();
                    ac.setType(0);
                    moveNextActivity(FinancialHomeActivity.class, ac);
                    break;
                case R.id.matchLayout:
                    // Saves the current match id before the request, so the dot stays hidden until
                    // a larger id or a new broadcast comes in.
                    UserManager.saveMatchBtn(User1Activity.this, matchMaxId);
                    matchDot.setVisibility(View.GONE);
                    RequestManager.requestMatch(79, userId, 1, true);
                    break;
                case R.id.myTopicLayout:// 我的帖子

                    RequestManager.requestMyMainTopicList(114, 1, userId, true);

                    break;
                case R.id.myCollect:// 我的收藏
                    RequestManager.requestCollect(74, 1, true);
                    break;
                case R.id.replyLayout:// 我的回复
                    RequestManager.requestMyTopicReplyList(115, 1, userId, true);
                    break;
                case R.id.attentionLayout:// 我的关注列表
                    // Both lists use request code 180; the third argument, 2 here and 3 for
                    // followers, picks which list is returned.
                    RequestManager.requestGeniusFriend(180, userId, 2, 1, true);
                    break;
                case R.id.fansLayout:// 我的被关注列表
                    RequestManager.requestGeniusFriend(180, userId, 3, 1, true);
                    break;
                case R.id.userTopLayout:

                    RequestManager.requestUserInfo(67, userId, true);

                    break;
                case R.id.realLayout:
                    MobclickAgent.onEvent(User1Activity.this, "real_trade_access");
                    ATradeManager.toBrokerSelect(1, false, User1Activity.this);

                    break;

                case R.id.pzLayout:
                    // This row acts only when UserManager.isToLogin returns false; the shared flow
                    // number is set to 1 before the account list opens.
                    if (!UserManager.isToLogin(User1Activity.this)) {
                        TradePzManager.flowNo = 1;
                        moveNextActivity(TradePzAccountListActivity.class, null);
                    }
                    break;

                case R.id.fund_realLayout:
                    // ac was declared in the wealth case; switch cases share one scope, so it must
                    // be assigned again here before use.
                    ac = new ActivityRequestContext();
                    ac.setId(accountId);
                    ac.setUserId(userId);
                    moveNextActivity(FundBindStepsActivity.class, ac);
                    break;

                case R.id.fund_virtualLayout:

                    MobclickAgent.onEvent(User1Activity.this, "virtual_fund_access");
                    if (!UserManager.isToLogin(User1Activity.this)) {
                        fundNewImg.setVisibility(View.GONE);
                        UserManager.saveVFundBtn(User1Activity.this);
                        // Only "0" opens the guide; "1" and every other value go straight to
                        // virtual fund trading.
                        if ("1".equals(isViewFund)) {

                            FundManager.goFundVirtualTrade(groupTitle, accountId, userId, 1);

                        } else if ("0".equals(isViewFund)) {
                            ac = new ActivityRequestContext();
                            ac.setId(accountId);
                            ac.setUserId(userId);
                            ac.setParentId(isViewFund);
                            moveNextActivity(FundVirtualGuideActivity.class, ac);
                        } else {
                            FundManager.goFundVirtualTrade(groupTitle, accountId, userId, 1);

                        }

                    }
                    break;

                // Opens virtual stock trading only for a logged-in user whose accountId from
                // request 107 is non-empty, passing trade type 1, the ids and the group title.
                case R.id.virtualLayout:
                    //虚拟券商交易

                    if (!UserManager.isToLogin(User1Activity.this) && accountId != null && !"".equals(accountId)) {
                        ac = new ActivityRequestContext();
                        ac.setUserTradeType(1);
                        ac.setId(accountId);
                        ac.setUserId(userId);
                        ac.setMainTitleName(groupTitle);
                        moveNextActivity(TradeVirtualActivity1.class, ac);
                    }

                    break;
                case R.id.inventLayout:
                    // The dot is cleared and saved even when no invite URL exists; in that case
                    // nothing opens.
                    UserManager.saveInviteBtn(User1Activity.this);
                    inviteDot.setVisibility(View.GONE);
                    if (!CommonUtils.isNull(inviteUrl)) {
                        mRequestConstant = new ActivityRequestContext();
                        mRequestConstant.setRequestID(-1);
                        mRequestConstant.setUrl(inviteUrl);
                        mRequestConstant.setTitle(inviteTitle);
                        mRequestConstant.setType(1);
                        moveNextActivity(WebActivity.class, mRequestConstant);
                    }
                    break;
                case R.id.noLoginLayout:
                    moveNextActivity(LoginActivity.class, null);
                    break;
                case R.id.foreginTradeBtn:
                    // tradeType is 0 on this path and 1 on the virtual button. A null, empty or
                    // "0" account id leads to account opening, which runs only when an open URL
                    // exists.
                    TradeForeignManager.tradeType = 0;
                    if (CommonUtils.isNull(TradeForeignManager.accountID) || "0".equals(TradeForeignManager.accountID)) {
                        if (!CommonUtils.isNull(TradeForeignManager.foreignOpenUrl)) {
                            TradeForeignManager.toOpenAccount(User1Activity.this);
                        }
                    } else {
                        // With an account, a "0" password flag opens password setup with type 1;
                        // any other value goes to positions. Nothing happens before request 107
                        // has filled personData.
                        if (personData != null) {
                            if ("0".equals(personData.getIsSetTradePW())) {
                                ac = new ActivityRequestContext(-1);
                                ac.setType(1);
                                moveNextActivity(TradePwdSetResetActivity.class, ac);
                            } else
                                moveNextActivity(TradeForeignPositionActivity.class, null);
                        }
                    }
                    break;
                case R.id.foreginVirtualTradeBtn:
                    if (!UserManager.isToLogin(User1Activity.this)) {
                        if (personData != null) {
                            // tradeType is set before either page opens, so the next page sees the
                            // virtual mode whichever one it is.
                            TradeForeignManager.tradeType = 1;
                            if (personData.getIsViewVForeign().equals("0")) {
                                moveNextActivity(VirtualGuideActivity.class, null);
                            } else {
                                moveNextActivity(TradeForeignPositionActivity.class, null);
                            }

                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Starts cls with the context stored under "initRequest"; CLEAR_TOP with SINGLE_TOP reuses a
     * running instance of the target, closing the activities above it, instead of stacking a new
     * copy.
     */
    public void toActivity(Class<?> cls, ActivityRequestContext actionContext) {

        Intent intent = new Intent();
        if (actionContext != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", actionContext);
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, cls);
        startActivity(intent);

    }

    /**
     * Registers for the "match_message" action only; the same instance is unregistered in
     * onDestroy.
     */
    private void getMessageData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("match_message");
        mMessageStateListener = new MessageStateListener();
        registerReceiver(mMessageStateListener, filter);
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch views
     * directly.
     */
    private final class MessageStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionString = intent.getAction();
            if ("match_message".equals(actionString)) {
                // 显示红点
                try {
                    // isShown is also false when an ancestor is hidden, so in that case the dot's
                    // own visibility is set again, which has no visible effect.
                    if (matchDot != null && !matchDot.isShown()) {
                        matchDot.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: with 5 saved, "7" shows the dot, "5" hides it and "abc" throws on parsing and hides
     * it; empty input leaves the dot and matchMaxId unchanged.
     */
    private void setNewMatch(String new_match) {
        if (!CommonUtils.isNull(new_match)) {
            int m_id = UserManager.readMatchBtn(this);
            try {
                matchMaxId = Integer.valueOf(new_match);
                if (matchMaxId > m_id) {
                    matchDot.setVisibility(View.VISIBLE);
                } else {
                    matchDot.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                matchDot.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Same comparison for the wealth dot: with 5 saved, "9" shows it, "3" hides it, and an
     * unparseable value hides it without changing lcMaxId.
     */
    private void setNewLC(String new_lc) {
        if (!CommonUtils.isNull(new_lc)) {
            int m_id = UserManager.readLCBtn(this);
            try {
                lcMaxId = Integer.valueOf(new_lc);
                if (lcMaxId > m_id) {
                    lcNewImg.setVisibility(View.VISIBLE);
                } else {
                    lcNewImg.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                lcNewImg.setVisibility(View.GONE);
            }

        }
    }

    /**
     * With the large-font setting, the guest real-trade text is shrunk to 10; setTextSize(float)
     * reads this as scaled pixels.
     */
    private void setFontSize(){
        if(isBigFont()){
            rNoLoginText.setTextSize(10);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after unregistering, so a second onDestroy skips the call; the
        // catch covers a receiver that was already unregistered.
        if (mMessageStateListener != null) {
            try {
                unregisterReceiver(mMessageStateListener);
            } catch (IllegalArgumentException e) {
                // 广播已经注销过了，重复注销会抛此异常
            }
            mMessageStateListener = null;
        }
    }

}
