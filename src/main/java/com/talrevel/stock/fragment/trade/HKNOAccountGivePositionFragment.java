/*
 * Shows a Hong Kong/US account-opening screen for a user without an account, with a list of stock
 * positions waiting to be given out. Each time the fragment resumes it queues request 729 (account
 * status) and request 781 (give positions), both tagged "give_position". Their results come back
 * through updateViewData. A 729 result picks one status panel by its audit status, and a 781
 * result fills the position list and animates the total market value. Status panels are found the
 * first time they are needed, and hideStatusViews hides every panel found so far before the chosen
 * one is shown. EventBus registration starts in onFirstVisible and ends in onDestroyView.
 */
package com.talrevel.stock.fragment.trade;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.fragment.TradeTabFragment;
import com.talrevel.stock.data.entity.GivePositionData;
import com.talrevel.stock.data.entity.HKUSNoAccountData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.agu.ATradePagerFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.adapter.NoAccountGivePositionAdapter;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HKNOAccountGivePositionFragment extends BaseLazyLoadFragment {


    /**
     * 领股页面未开户
     * <p>
     * 无持仓
     */
    @BindView(R.id.scroll_container)
    NestedScrollView mScrollView;

    /**
     * Clicking it switches the parent trade tab state to 2, then opens the brokers activity.
     * onFirstVisible also uses it as the anchor for status-bar fitting.
     */
    TextView changeBrokersButton;
    /**
     * The last parsed result of request 729. The submit button reads its jump URL. It stays null
     * until a response parses, and it is replaced by each later response, including one whose
     * result is -1.
     */
    HKUSNoAccountData accountData;

    /**
     * 未提交开户
     */
    View uncommittedView;
    /**
     * Shows one of two labels, chosen by whether userOpenAccountStatusValue is empty. The same
     * test picks the givestatus parameter of request 781.
     */
    TextView statusValueText;
    TextView totalMarketText;
    /**
     * Its current text is parsed as the start value of the total animation, so it must always hold
     * a plain number. The animation writes it with Locale.US and two decimals, for example
     * "1234.50", so the next parse also succeeds.
     */
    TextView totalMarketValueText;
    /**
     * 开户中
     */
    ConstraintLayout openingAccountView;
    ImageView openingIcon;
    TextView openingTitleText;
    /**
     * Gets the part of the message before the first full-width comma, or the whole message when
     * there is no such comma.
     */
    TextView openingTimeText;
    /**
     * Gets the part of the message between the first and second full-width commas.
     */
    TextView openingTimeSecondText;
    TextView continueButton;
    /**
     * 审核中
     */
    ConstraintLayout investigateView;
    TextView investigateTitleText;
    TextView investigateMessageText;
    /**
     * 审核失败
     */
    ConstraintLayout applyFailureView;
    TextView failureTitleText;
    TextView failureMessageText;
    TextView resendButton;
    /**
     * 开户成功
     */
    ConstraintLayout openSuccessView;
    TextView successTitleText;
    TextView successTipText;
    TextView successInfoText;
    TextView depositButton;
    TextView successNoteText;
    /**
     * error
     */
    ConstraintLayout errorView;
    TextView errorInfoText;
    TextView submitButton;


    /**
     * Set by updateDecimalPlaces from the number of characters after the last dot of the total
     * value string. It is 2 when there is no dot or nothing follows it.
     */
    int decimalPlaces;

    /**
     * Arguments are an empty Bundle, so the fragment reads no creation parameters.
     */
    public static HKNOAccountGivePositionFragment newInstance() {
        Bundle b = new Bundle();
        HKNOAccountGivePositionFragment f = new HKNOAccountGivePositionFragment();
        f.setArguments(b);
        return f;
    }


    /**
     * The submit click needs a parsed accountData with a non-empty jump URL before the login and
     * phone checks run. Without a URL the user is never sent to login.
     */
    @Override
    protected void initView(View mView) {
        changeBrokersButton = mView.findViewById(R.id.changeBrokers);
        statusValueText = mView.findViewById(R.id.statusValue);
        totalMarketText = mView.findViewById(R.id.totalMarketTxt);
        totalMarketValueText = mView.findViewById(R.id.totalMarketValue);
        positionRecyclerView = mView.findViewById(R.id.givePositionRecyclerView);
        positionListLayout = mView.findViewById(R.id.givePositionListLlayout);
        // updateViewData hides this button for every 729 result that is not an error, then shows
        // it again only when the audit status is -1.
        submitButton=mView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountData != null && !CommonUtils.isEmpty(accountData.getJumpurl())) {
                    if (checkOpenAccountAvailable()) {
                        RequestManager2.openWebUrl(accountData.getJumpurl());
                        ChannelEventReporter.reportEvent(baseActivity, "openaccount_openbutton");
                    }

                }
            }
        });

        changeBrokersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrokersPage();
            }
        });

        StatusBarUtil.fitStatusBar(mView.findViewById(R.id.topSpace), getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hktrade_no_account_give_position;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The subscriptions below are sticky, so registering here delivers the most recently posted
     * login or logout event at once. A pending login event therefore triggers requestData as soon
     * as the fragment first becomes visible.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        EventBus.getDefault().register(this);
        StatusBarUtil.fitStatusBar(changeBrokersButton, baseActivity);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        setVisibleState(0);
    }

    /**
     * Requests are queued again on every resume, so account status and positions refresh each time
     * the fragment comes back into view.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        requestData();
        setVisibleState(1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The loading tip covers the scroll container until the first 729 response arrives;
     * updateViewData hides it there.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTipView(mScrollView);
        getTipsHelper().showLoading(true, true);
    }

    /**
     * Requests again so the usertoken parameter reflects the newly logged-in user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent event) {
        requestData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogOut(UserLogoutEvent event) {
        clearLoginState();
    }


    /**
     * Queues request 729 with the token and screen size, then queues 781 through
     * requestGivePosition. The "give_position" tag is required, because updateViewData ignores 729
     * and 781 results with any other tag.
     */
    @Override
    public void requestData() {
        super.requestData();
        {
            ActivityRequestContext reqContext = new ActivityRequestContext();
            reqContext.setRequestID(729);
            List<KeyValueData> keyValueList = new ArrayList<KeyValueData>();
            keyValueList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            keyValueList.add(new KeyValueData("width", AppEnvironment.screenWidth));
            keyValueList.add(new KeyValueData("height", AppEnvironment.screenHeight));
            reqContext.setTag("give_position");
            reqContext.setKeyValueDatas(keyValueList);
            addRequestToRequestCache(reqContext);
            requestGivePosition();
        }
    }

    /**
     * givestatus is "0" when userOpenAccountStatusValue is empty and "1" otherwise.
     */
    private void requestGivePosition() {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(781);
        List<KeyValueData> keyValueList = new ArrayList<KeyValueData>();
        keyValueList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        if (CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
            keyValueList.add(new KeyValueData("givestatus", "0"));
        } else {
            keyValueList.add(new KeyValueData("givestatus", "1"));
        }

        reqContext.setKeyValueDatas(keyValueList);
        reqContext.setTag("give_position");
        addRequestToRequestCache(reqContext);
    }

    private void requestAccountStatus() {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(67);
        List<KeyValueData> keyValueList = new ArrayList<KeyValueData>();
        keyValueList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        reqContext.setKeyValueDatas(keyValueList);
        addRequestToRequestCache(reqContext);
    }


    /**
     * 刷新领持仓股UI
     */
    private void showGivePosition(GivePositionData mGivePositionData) {
        // A response that failed to parse leaves the list, total and label unchanged.
        if (mGivePositionData == null) {
            return;
        }
        try {
            // Reads the givePositionData field, not the parameter. updateViewData assigns that
            // field before calling this method, and that order must be kept.
            refreshPositionList();
            // For example "1234.567" sets decimalPlaces to 3.
            updateDecimalPlaces(mGivePositionData.getTotalMarketValue());
            totalMarketText.setText(mGivePositionData.getTotalValueText());
            // Animates from the displayed value to the new total over 1000 ms. For example, text
            // "0.00" and total "1234.5" run from 0 to 1234.5. Each frame is formatted with two
            // decimals whatever decimalPlaces holds.
            ValueAnimator animator = ValueAnimator.ofFloat(Float.parseFloat(totalMarketValueText.getText().toString()), Float.parseFloat(mGivePositionData.getTotalMarketValue()));
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    String strNumber = String.format(Locale.US, "%.2f", Double.parseDouble(valueAnimator.getAnimatedValue().toString()));
                    totalMarketValueText.setText(strNumber);
                }
            });
            animator.start();
            if (CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
                statusValueText.setText("待领取股票");
            } else {
                statusValueText.setText("待发放股票");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存领取股教的结果
     */
    GivePositionData givePositionData;
    RecyclerView positionRecyclerView;
    LinearLayout positionListLayout;
    NoAccountGivePositionAdapter adapter;
    /**
     * Starts empty and is handed to the adapter when the adapter is created. It is replaced by the
     * server list only when that list is non-empty.
     */
    List<GivePositionData.DataBean> positions = new ArrayList<>();

    /**
     * 更新持仓列表
     */
    private void refreshPositionList() {
        // Returns early when initView has not yet found the list.
        if (positionRecyclerView == null) {
            return;
        }
        // The adapter and layout manager are attached once, on the first call. Later calls only
        // swap the items.
        if (adapter == null) {
            adapter = new NoAccountGivePositionAdapter(positions, baseActivity);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);
            positionRecyclerView.setLayoutManager(linearLayoutManager);
            positionRecyclerView.setAdapter(adapter);
        }
        // A null or empty server list keeps the previous items, so an empty response never clears
        // a list that was shown before.
        if (givePositionData != null && givePositionData.getData() != null && givePositionData.getData().size() > 0) {
            positions = givePositionData.getData();
            adapter.setItems(positions);
        }
        if (positions != null && positions.size() > 0) {
            positionListLayout.setVisibility(View.VISIBLE);
        } else {
            positionListLayout.setVisibility(View.GONE);
        }
        // Makes the scroll container measure and draw again after the list visibility or content
        // changed.
        mScrollView.requestLayout();
        mScrollView.invalidate();
    }


    /**
     * 获取 保留小数点位数
     */
    private void updateDecimalPlaces(String str) {
        decimalPlaces = 2;
        //字符串为空或不含"."时不做处理
        if (CommonUtils.isEmpty(str) || !str.contains(".")) {
            return;
        }
        // Example: "12.345" gives index 2, then substring(3) is "345", so decimalPlaces is 3. For
        // "12." the substring is empty and the value stays 2.
        int index = str.lastIndexOf(".");
        // 取最后一个"."之后的字符数作为小数位数
        if (index > -1) {
            index++;
            String splitStr = str.substring(index);
            int length = splitStr.length();
            if (length > 0) {
                decimalPlaces = length;
            }
        }
    }

    private void switchTradeTab(int tabIndex) {
        // Acts only when the parent chain is exactly HKTotalFragment, then ATradePagerFragment,
        // then TradeTabFragment. Any other nesting leaves the tab state unchanged.
        if (getParentFragment() instanceof HKTotalFragment && getParentFragment().getParentFragment() instanceof ATradePagerFragment && getParentFragment().getParentFragment().getParentFragment() instanceof TradeTabFragment) {
            TradeTabFragment fragment = (TradeTabFragment) getParentFragment().getParentFragment().getParentFragment();
            fragment.setHkOpenState(tabIndex);
        }
    }

    /**
     * Opens the URL in WebActivity with request id -1, type 1 and a fixed title.
     */
    private void openWebPage(String url) {
        ActivityRequestContext reqContent = new ActivityRequestContext();
        reqContent.setRequestID(-1);
        reqContent.setUrl(url);
        reqContent.setTitle("港美股开户");
        reqContent.setType(1);
        baseActivity.moveNextActivity(WebActivity.class, reqContent);
    }

    private void openBrokersPage() {
        switchTradeTab(2);
        baseActivity.moveNextActivity(ABrokersActivity.class, null);
    }

    private void setVisibleState(int state) {

    }

    private void clearLoginState() {

    }

    /**
     * Each panel is null until its show method first looks it up, so every one is checked before
     * it is hidden.
     */
    private void hideStatusViews() {
        if (uncommittedView != null) {
            uncommittedView.setVisibility(View.GONE);
        }
        if (openingAccountView != null) {
            openingAccountView.setVisibility(View.GONE);
        }
        if (investigateView != null) {
            investigateView.setVisibility(View.GONE);
        }
        if (applyFailureView != null) {
            applyFailureView.setVisibility(View.GONE);
        }
        if (openSuccessView != null) {
            openSuccessView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        // Requests 783 and 784 trigger a full refresh before the tag check, so they are handled
        // whatever their tag is.
        if (requestID == 783 || requestID == 784) {
            requestData();
        }
        if (!("give_position").equals(tag)) {
            return;
        }
        if (requestID == 729) {
            {

                if (getTipsHelper() != null) {
                    getTipsHelper().hideLoading();
                }
                // A null parse result queues both requests again instead of changing any panel.
                accountData = CommonResolver.fromJson4(resultStr, HKUSNoAccountData.class);
                if (accountData != null) {
                    // A result of -1 shows the error panel and returns before the submit button or
                    // any status panel is touched.
                    if (-1 == accountData.getResult()) {
                        showErrorView(accountData);
                        return;
                    }
                    submitButton.setVisibility(View.GONE);
                    // Audit status 0 and 9 show the opening panel. 1, 2 and 4 show the review
                    // panel, 3 and 6 the failure panel, and 5 the success path. -1 only shows the
                    // submit button, and any other value leaves the panels as they were.
                    switch (accountData.getAuditStatus()) {
                        case -1: {
                            submitButton.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 0: {
                            showOpeningAccount(accountData);
                            break;
                        }
                        case 1:
                        case 4:
                            //调查 审核
                        case 2:
                            showInvestigateView(accountData);
                            break;
                        case 6:
                        case 3: {
                            showApplyFailure(accountData);
                            break;
                        }
                        case 5: {
                            showOpenSuccess(accountData);
                            break;
                        }
                        case 9: {
                            showOpeningAccount(accountData);
                            break;
                        }
                    }
                    mScrollView.requestLayout();
                    mScrollView.invalidate();
                } else {
                    requestData();
                }
            }
        } else if (requestID == 781) {
            // The field is set first because showGivePosition's list refresh reads the field
            // rather than its argument.
            givePositionData = CommonResolver.fromJson4(resultStr, GivePositionData.class);
            showGivePosition(givePositionData);
        }
    }


    public void showUncommittedView(final HKUSNoAccountData data) {
        // The stub is inflated once, and banner, rows and click handlers are bound with the data
        // of that first call. Later calls only switch this panel into view and do not refresh its
        // content.
        if (uncommittedView == null) {
            ViewStub viewStub = baseActivity.findViewById(R.id.uncommitted);
            View inflatedView = viewStub.inflate().findViewById(R.id.uncommitted_view);
            uncommittedView = inflatedView;
            ImageView ivBanner = inflatedView.findViewById(R.id.iv_banner);

            Glide.with(this).load(data.getImgurl()).placeholder(R.drawable.open_account_banner).centerCrop().into(ivBanner);

            // Each of the four rows is shown only when itemlist has enough entries. For example,
            // two entries reveal rows one and two, and rows three and four keep their layout
            // visibility.
            if (data.getItemlist() != null && data.getItemlist().size() > 0) {
                HKUSNoAccountData.ItemlistBean itemlistBean1 = data.getItemlist().get(0);
                RelativeLayout rv_one = inflatedView.findViewById(R.id.rv_one);
                ImageView iv_one = inflatedView.findViewById(R.id.iv_one);
                TextView tv_one = inflatedView.findViewById(R.id.tv_one);
                TextView tv_one_des = inflatedView.findViewById(R.id.tv_one_des);

                rv_one.setVisibility(View.VISIBLE);
                tv_one.setText(itemlistBean1.getTitle());
                tv_one_des.setText(itemlistBean1.getMemo());

                Glide.with(this).load(itemlistBean1.getImgurl()).placeholder(R.drawable.open_account_icon_one).centerCrop().into(iv_one);
            }

            if (data.getItemlist() != null && data.getItemlist().size() > 1) {
                HKUSNoAccountData.ItemlistBean itemlistBean2 = data.getItemlist().get(1);
                RelativeLayout rv_two = inflatedView.findViewById(R.id.rv_two);
                ImageView iv_two = inflatedView.findViewById(R.id.iv_two);
                TextView tv_two = inflatedView.findViewById(R.id.tv_title_world);
                TextView tv_two_des = inflatedView.findViewById(R.id.tv_title_world_des);

                rv_two.setVisibility(View.VISIBLE);
                tv_two.setText(itemlistBean2.getTitle());
                tv_two_des.setText(itemlistBean2.getMemo());

                Glide.with(this).load(itemlistBean2.getImgurl()).placeholder(R.drawable.open_account_icon_one).centerCrop().into(iv_two);
            }

            if (data.getItemlist() != null && data.getItemlist().size() > 2) {
                HKUSNoAccountData.ItemlistBean itemlistBean3 = data.getItemlist().get(2);
                RelativeLayout rv_three = inflatedView.findViewById(R.id.rv_three);
                ImageView iv_three = inflatedView.findViewById(R.id.iv_three);
                TextView tv_three_title = inflatedView.findViewById(R.id.rv_three_title);
                TextView tv_three_des = inflatedView.findViewById(R.id.rv_three_des);

                rv_three.setVisibility(View.VISIBLE);
                tv_three_title.setText(itemlistBean3.getTitle());
                tv_three_des.setText(itemlistBean3.getMemo());

                Glide.with(this).load(itemlistBean3.getImgurl()).placeholder(R.drawable.open_account_icon_one).centerCrop().into(iv_three);
            }

            if (data.getItemlist() != null && data.getItemlist().size() > 3) {
                HKUSNoAccountData.ItemlistBean itemlistBean4 = data.getItemlist().get(3);
                RelativeLayout rv_four = inflatedView.findViewById(R.id.rv_four);
                ImageView iv_four = inflatedView.findViewById(R.id.iv_four);
                TextView tv_four_title = inflatedView.findViewById(R.id.rv_four_title);
                TextView tv_four_des = inflatedView.findViewById(R.id.rv_four_des);

                rv_four.setVisibility(View.VISIBLE);
                tv_four_title.setText(itemlistBean4.getTitle());
                tv_four_des.setText(itemlistBean4.getMemo());

                Glide.with(this).load(itemlistBean4.getImgurl()).placeholder(R.drawable.open_account_icon_one).centerCrop().into(iv_four);
            }


            LinearLayout cententLlayout = inflatedView.findViewById(R.id.cententLlayout);
            cententLlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both this area and the submit button open the same jump URL after the login
                    // and phone checks. They differ only in the reported event name.
                    if (!CommonUtils.isEmpty(data.getJumpurl()) && checkOpenAccountAvailable()) {
                        RequestManager2.openWebUrl(data.getJumpurl());
                        ChannelEventReporter.reportEvent(baseActivity, "openaccount_advertise_1");
                    }
                }
            });
            TextView tvSubmit = inflatedView.findViewById(R.id.btn_submit);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!CommonUtils.isEmpty(data.getJumpurl()) && checkOpenAccountAvailable()) {
                        RequestManager2.openWebUrl(data.getJumpurl());
                        ChannelEventReporter.reportEvent(baseActivity, "lingguopenaccount_openbutton");
                    }
                }
            });

        }

        hideStatusViews();
        uncommittedView.setVisibility(View.VISIBLE);
    }


    public void showOpeningAccount(final HKUSNoAccountData data) {

        // These views are looked up in the activity once. Later calls reuse them.
        if (openingAccountView == null) {

            openingAccountView = (ConstraintLayout) baseActivity.findViewById(R.id.open_account_ing_view);
            openingTimeText = (TextView) baseActivity.findViewById(R.id.tv_openAccountProgress_time);
            openingTimeSecondText = (TextView) baseActivity.findViewById(R.id.tv_openAccountProgress_time2);
            continueButton = (TextView) baseActivity.findViewById(R.id.btn_continue);

        }
        if (!CommonUtils.isEmpty(data.getMessage())) {

            String txt = data.getMessage();

            // Index greater than 0 requires text before the comma. For example "A，B，C" shows "A"
            // and "B" and drops "C", while a message starting with the comma goes whole into the
            // first text. An empty message leaves both texts unchanged.
            if (txt.indexOf("，") > 0) {
                String[] str = txt.split("，", -1);
                String text = str[0];
                String text1 = str[1];

                openingTimeText.setText(text);

                openingTimeSecondText.setText(text1);
            } else {
                openingTimeText.setText(data.getMessage());
            }


        }


        // The listener is replaced on every call, so a click uses the latest data.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CommonUtils.isEmpty(data.getJumpurl())) {
                    return;
                }

                RequestManager2.openWebUrl(data.getJumpurl());
                ChannelEventReporter.reportEvent(baseActivity, "lingguopenaccount_Continuebutton");

            }
        });
        hideStatusViews();
        openingAccountView.setVisibility(View.VISIBLE);
    }


    public void showApplyFailure(final HKUSNoAccountData data) {


        if (applyFailureView == null) {

            applyFailureView = (ConstraintLayout) baseActivity.findViewById(R.id.apply_failure_view);
            failureMessageText = (TextView) baseActivity.findViewById(R.id.failure_message);
            resendButton = (TextView) baseActivity.findViewById(R.id.btn_resend);
        }

        // The audit message is refreshed on every call.
        failureMessageText.setText(data.getAuditMessage());


        // Replaced on every call so the click opens the jump URL from the latest data.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isEmpty(data.getJumpurl())) {
                    return;
                }
                RequestManager2.openWebUrl(data.getJumpurl());
                ChannelEventReporter.reportEvent(baseActivity, "lingguopenaccount_reopenbutton");

            }
        });
        hideStatusViews();
        applyFailureView.setVisibility(View.VISIBLE);

    }

    public void showOpenSuccess(final HKUSNoAccountData data) {
        try {
            // User status "2" marks the account as opened app-wide and posts
            // OpenAccountSuccessEvent instead of showing the success panel.
            if ("2".equals(data.getUserstatus())){
                MyApplication.getInstance().userOpenAccount = true;
                EventBus.getDefault().post(new OpenAccountSuccessEvent());
            } else{
                if (openSuccessView == null) {

                    openSuccessView = (ConstraintLayout) baseActivity.findViewById(R.id.open_success_view);
                    successInfoText = (TextView) baseActivity.findViewById(R.id.tv_show);
                    depositButton = (TextView) baseActivity.findViewById(R.id.btn_deposit);
                }
                if (!CommonUtils.isEmpty(data.getFundaccountid())) {
                    String txt = "恭喜您开户成功，资金ID为：" + data.getFundaccountid() + "\n设置交易密码，开启港美股交易之旅";
                    // The span runs from just after the full-width colon to the first 设 character,
                    // which starts the second line. It colours the fund account id and the line
                    // break after it.
                    int index1 = txt.indexOf("：");
                    int index2 = txt.indexOf("设");
                    // The text already holds a real newline, so this only changes an id containing
                    // a literal backslash-n. In that case the indexes taken from txt would no
                    // longer match the content.
                    String content = txt.replace("\\n", "\n");
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_blue_main));
                    builder.setSpan(blueSpan, index1 + 1, index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    successInfoText.setText(builder);
                }
                // Statuses other than "0" and "1" keep the previous button text, and clicking then
                // does nothing.
                if ("0".equals(data.getUserstatus())) {
                    depositButton.setText("设置交易密码");
                } else if ("1".equals(data.getUserstatus())) {
                    depositButton.setText("立即入金");
                }
                depositButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("0".equals(data.getUserstatus())) {
                            ActivityRequestContext mContext = new ActivityRequestContext(-1);
                            mContext.setIndex(1);
                            mContext.setBoo(true);
                            baseActivity.moveNextActivity(TradePwdSetResetActivity.class, mContext);
                            ChannelEventReporter.reportEvent(baseActivity, "lingguopenaccount_setpassword");
                        } else if ("1".equals(data.getUserstatus())) {
                            if (!CommonUtils.isEmpty(data.getJumpurl())) {
                                RequestManager2.openWebUrl(data.getJumpurl());
                                ChannelEventReporter.reportEvent(baseActivity, "openaccount_recharge");
                            }
                        }
                    }
                });
                hideStatusViews();
                openSuccessView.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException ne) {
            ne.printStackTrace();
        }

    }

    public void showInvestigateView(HKUSNoAccountData data) {


        if (investigateView == null) {
            investigateView = (ConstraintLayout) baseActivity.findViewById(R.id.investigate_view);
            investigateMessageText = (TextView) baseActivity.findViewById(R.id.tv_openAccountProgress_msg);
        }

        // The content is written on every call. An empty content keeps the previous text.
        if (!CommonUtils.isEmpty(data.getContent())) {

            investigateMessageText.setText(data.getContent());

        }


        hideStatusViews();
        investigateView.setVisibility(View.VISIBLE);
    }

    /**
     * The message is rewritten on every call, unlike the panel lookup, which happens once.
     */
    public void showErrorView(HKUSNoAccountData data) {

        if (errorView == null) {
            errorView = (ConstraintLayout) baseActivity.findViewById(R.id.error_vs_view);
            errorInfoText = (TextView) baseActivity.findViewById(R.id.errorInfo);

        }
        errorInfoText.setText(data.getMessage());
        hideStatusViews();
        errorView.setVisibility(View.VISIBLE);

    }

    private boolean checkOpenAccountAvailable() {
        // When this login check returns true the open-account flow stops here.
        if (UserSessionManager.toLoginWithType(getActivity(), 1)) {
            return false;
        }
        // The bind-phone dialog is shown when needBindPhone() returns true. Opening an account
        // continues only when it returns false.
        if (UserSessionManager.needBindPhone()) {
            showBindPhoneTip();
            return false;
        }
        return true;
    }

    /**
     * 提示用户绑定手机号,用于开户场景
     */
    private void showBindPhoneTip() {
        showBindPhoneDialog();
    }

    /**
     * Confirming opens FindPwdNewActivity with boo true and type 2. Cancelling only closes the
     * dialog.
     */
    private void showBindPhoneDialog() {
        new FundConfirmDialog(baseActivity, "提示", "您还没有绑定手机号，绑定后才可以开户", "暂不开户", "去绑定", new FundConfirmDialog.ConfirmAction() {
            @Override
            public void onConfirm() {
                ActivityRequestContext mContext = new ActivityRequestContext();
                mContext.setBoo(true);
                mContext.setType(2);
                baseActivity.moveNextActivity(FindPwdNewActivity.class, mContext);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

}
