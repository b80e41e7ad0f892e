/*
 * Shows another user's profile page: a header with counts, a description and an avatar, plus a
 * two-tab pager of strategy and dynamic fragments, and lets the viewer follow, message or browse
 * that user's lists. onCreate reads the user ID and name from the launching intent, sends request
 * 50 for the profile and wires the clicks. Every network reply arrives through updateViewData,
 * which dispatches by request ID. A profile reply builds the pager on first arrival and fills the
 * header. A follow toggle (request 46) is followed by a relation query (request 68) whose reply
 * refreshes the follow button, and other IDs go to the tab fragments.
 */
package com.talrevel.stock.strategy.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.TradeAccountData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.PersonDataParser;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.CircleImageView;

public class StrategyRankUserActivity extends SystemBasicSubActivity {

    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.backImg)
    ImageView mBackImg;
    @BindView(R.id.titleTv)
    TextView mTitleTv;
    @BindView(R.id.avatarImg)
    CircleImageView mAvatarImg;
    @BindView(R.id.tv_others_mystock)
    TextView mTvOthersMystock;
    @BindView(R.id.tv_others_focus)
    TextView mTvOthersFocus;
    @BindView(R.id.tv_others_fans)
    TextView mTvOthersFans;
    @BindView(R.id.ll_others)
    LinearLayout mLlOthers;
    @BindView(R.id.descTv)
    TextView mDescTv;
    @BindView(R.id.btn_others_focus)
    Button btnOthersFocus;
    @BindView(R.id.btn_others_messages)
    Button mBtnOthersMessages;
    @BindView(R.id.ll_others_action)
    LinearLayout mLlOthersAction;

    /**
     * Read from the intent extras in getIntentExtraData; every request this screen sends is keyed
     * by it.
     */
    private String userId;
    private String userName;
    /**
     * Account ID of the first trading account in the profile reply; it is set just before
     * bindPerson builds the pager, so getItem can pass it to the strategy fragment.
     */
    private String accountId;
    /**
     * Their count sets the pager's page count; index 0 maps to the strategy fragment and any other
     * index to the dynamic fragment.
     */
    private static final String[] tabTitles = new String[]{"投资策略", "动态"};
    /**
     * Created lazily by the adapter and kept here so updateViewData can forward replies; null
     * until its page is first requested.
     */
    private UserStrategyFragment strategyFragment;
    private UserDynFragment dynFragment;

    /**
     * One listener is shared by all clickable header views, and handleClick tells them apart by
     * view ID.
     */
    private View.OnClickListener clickListener = (view) -> handleClick(view);
    private StrategyTabAdapter pagerAdapter;

    /**
     * The follow button passes its tag, which setFocusBtn keeps equal to the last known relation
     * state, so onFocusClicked can choose between adding and removing the follow.
     */
    private void handleClick(View view){
        int i = view.getId();
        if (i == R.id.btn_others_focus) {
            onFocusClicked((String) view.getTag());

        } else if (i == R.id.tv_others_mystock) {
            RequestManager2.openMyStock32(this.userId, 1, true);

        } else if (i == R.id.tv_others_focus) {
            // The follow list and fan list open the same screen with the same arguments except the
            // third, 2 here versus 3 below.
            RequestManager2.openFriendListByType(61, this.userId, 2, 1, true);

        } else if (i == R.id.tv_others_fans) {
            RequestManager2.openFriendListByType(61, this.userId, 3, 1, true);

        } else if (i == R.id.btn_others_messages) {
            // When toLoginAfterPrivacy returns true the click is dropped and no conversation
            // opens.
            if(UserSessionManager.toLoginAfterPrivacy(this)) return;
            RequestManager2.openTalkRecordDefault(1, this.userId, this.userName, true);

        } else if (i == R.id.backImg) {
            onBackPressed();

        }
    }

    private void initViews(){
        mTitleTv.setText("" + userName);
        // Starting with tag "0" means a click before any profile or relation reply is treated as
        // not following and sends an add request.
        this.btnOthersFocus.setTag("0");

        mBackImg.setOnClickListener(this.clickListener);
        this.mTvOthersMystock.setOnClickListener(this.clickListener);
        this.mTvOthersFocus.setOnClickListener(this.clickListener);
        this.mTvOthersFans.setOnClickListener(this.clickListener);
        this.btnOthersFocus.setOnClickListener(this.clickListener);
        this.mBtnOthersMessages.setOnClickListener(this.clickListener);

        // The follow and message actions are hidden when UserSessionManager.isCurrentUser matches
        // the shown userId.
        if (UserSessionManager.isCurrentUser(this.userId)) {
            mLlOthersAction.setVisibility(View.GONE);
        } else {
            mLlOthersAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the user's own profile this opens settings; otherwise it shows the large logo in the
     * image browser, where the "" prefix turns a null URL into the text "null" rather than a null
     * array element.
     */
    private void onAvatarClick(final String userLargeLogo, View view){
        if (UserSessionManager.isCurrentUser(this.userId)) {
            RequestManager2.openUserSettings(67, userId, true);
        } else {
            CommonUtils.openImageBrowser(0, new String[]{"" + userLargeLogo}, this);
        }
    }

    private void bindPerson(PersonData personData) {
        // The pager is set up only on the first profile reply; later replies only refresh the
        // header and follow button.
        if (pagerAdapter == null) {
            pagerAdapter = new StrategyTabAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            mTabs.setupWithViewPager(mViewPager);
            DensityUtils.setTabIndicatorPadding(mTabs, 2, 60);
        }
        mTitleTv.setText("" + userName);
        mTvOthersMystock.setText("自选 " + personData.getTotalStock());
        mTvOthersFocus.setText("关注 " + personData.getInterestedNum());
        mTvOthersFans.setText("粉丝 " + personData.getFollowNum());
        // Prefer the VIP info; fall back to the slogan
        if (CommonUtils.isNullOrEmpty(personData.getVipInfo())) {
            // If both the VIP info and the slogan are empty, the description keeps whatever text
            // it already had.
            if (!CommonUtils.isNullOrEmpty(personData.getSlogan())) {
                mDescTv.setText(personData.getSlogan());
            }
        } else {
            mDescTv.setText(personData.getVipInfo());
        }
        CommonUtils.loadImage(personData.getLogoPhoneUrl(), mAvatarImg, R.drawable.user_male);
        final String userLogoUrlLarge = personData.getUserLogoUrlLarge();
        // The lambda captures this reply's large logo URL, so each new profile replaces the
        // listener with the latest URL.
        mAvatarImg.setOnClickListener((view)->onAvatarClick(userLogoUrlLarge, view));
        setFocusBtn(personData.getState());
    }

    private void requestUserInfo() {
        // The reply comes back through updateViewData with request ID 50.
        RequestManager2.openPersonPageOrLive(50, userId, this.userName, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, as Android requires for
     * starting an activity from such a context; the extra keys must match getIntentExtraData.
     */
    public static final void start(@NonNull Context context, @NonNull String userId, String userName){
        Intent intent = new Intent(context, StrategyRankUserActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("userID", userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    public void getIntentExtraData() {
        this.userId = getIntent().getStringExtra("userID");
        this.userName = getIntent().getStringExtra("userName");
    }

    /**
     * Order matters: views must be bound before initViews touches them, and the extras must be
     * read before requestUserInfo and initViews use userId and userName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getIntentExtraData();
        requestUserInfo();
        initViews();
    }



    /**
     * Sends request 46 with "add" or "del"; the result is handled in updateViewData.
     */
    public void onFocusClicked(String str) {
        // "1" and "2" mean the user is already followed
        if ("1".equals(str) || "2".equals(str)) {
            RequestManager2.requestOperate(46, "del", this.userId);
        } else {
            RequestManager2.requestOperate(46, "add", this.userId);
        }
    }


    /**
     * A null state leaves the label and tag unchanged; any value other than "1" or "2" shows the
     * follow label. The stored tag is what the next onFocusClicked reads.
     */
    public void setFocusBtn(String str) {
        if(str == null)return;
        if (str.equals("1") || str.equals("2")) {
            this.btnOthersFocus.setText("已关注");
        } else {
            this.btnOthersFocus.setText("+关注");
        }
        this.btnOthersFocus.setTag(str);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.strategy_rank_user_activity);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * IDs 303 and 473 go to the dynamic fragment and any unmatched ID goes to the strategy
     * fragment; both are dropped if the target fragment has not been created yet.
     */
    @Override
    protected void updateViewData(int requestID, String paramString) {
        if (requestID == 50) {
            PersonData personData = PersonDataParser.parsePersonDetail(paramString);
            if (personData == null)return;
            // The header and pager are filled only when the profile lists at least one trading
            // account; with an empty list only the follow button can change.
            if (!personData.getAccountList().isEmpty()) {
                accountId = ((TradeAccountData) personData.getAccountList().get(0)).getAccountID();
                bindPerson(personData);
            }
            // Applied after bindPerson, so a present friend relation overrides the state taken
            // from getState.
            FriendData friendData = personData.getFriendData();
            if (friendData != null) {
                setFocusBtn(friendData.getRelation());
            }
        } else if(requestID == 46){
            UserData userData = UserResolver.parseUserAuth(paramString);
            if (userData == null)return;
            ToastTool.showToast(userData.getMessage());
            // After a follow change the relation is re-queried with request 68 rather than
            // assumed, and its reply resets the button.
            RequestManager2.requestOperate(68, "", this.userId);
        } else if(requestID == 68){
            FriendData data = UserResolver.parseRelationStatus(paramString);
            if (data == null)return;
            setFocusBtn(data.getRelation());
        } else if (requestID == 303 || requestID == 473){
            BaseFragment fragment = dynFragment;
            if(fragment != null){
                fragment.updateViewData(requestID, paramString);
            }
        } else {
            BaseFragment fragment = strategyFragment;
            if(fragment != null)
                fragment.updateViewData(requestID, paramString);
        }
    }

    /**
     * The activity also caches each fragment in its own field, so updateViewData can reach a
     * page's fragment without going through the FragmentManager.
     */
    class StrategyTabAdapter extends FragmentPagerAdapter {

        public StrategyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (strategyFragment == null) {
                    // accountId is read when this page is first created, so it reflects the
                    // profile reply that built the pager.
                    strategyFragment = UserStrategyFragment.newInstance(userId, accountId);
                }
                return strategyFragment;
            } else {
                if (dynFragment == null) {
                    dynFragment = UserDynFragment.newInstance(userId);
                }
                return dynFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
