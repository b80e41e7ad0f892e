package com.talrevel.stock.activity.main.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevel.stock.MyAlertActivity;
import com.talrevel.stock.NoteListActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.RedPacketsActivity;
import com.talrevel.stock.RegisterActivity;
import com.talrevel.stock.SettingsActivity;
import com.talrevel.stock.UserTopicActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.PersonDataParseUtil;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.List;

/**
 * 我的 tab: the profile block when a user is logged in, the login/register prompt otherwise, and
 * the entries to the user's own pages. The profile comes from request 291.
 */
public class MineNewFragment extends BaseFragment {

    private static final int REQUEST_PROFILE = 291;

    private ScrollView scrollView;
    private View noLoginLayout, userInfoLayout, bannerLayout;
    private RoundImageView userImg;
    private ImageView noLoginImg, bannerImg;
    private TextView userNameView, sloganView, attentionText, fansText, collectText, bannerText;

    private String userId = "";
    private String shareTitle, shareContent, shareUrl, liveUrl;
    private ADLinkData adLinkData;

    public static MineNewFragment newInstance() {
        return new MineNewFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void initView(View contentView) {
        scrollView = $(R.id.mineScrollView);
        noLoginLayout = $(R.id.userNoLoginLayout);
        userInfoLayout = $(R.id.userInfoLayout);
        bannerLayout = $(R.id.bannerLayout);
        userImg = $(R.id.userImg);
        noLoginImg = $(R.id.noLoginImg);
        bannerImg = $(R.id.bannerImg);
        userNameView = $(R.id.userName);
        sloganView = $(R.id.slogan);
        attentionText = $(R.id.attentionText);
        fansText = $(R.id.fansText);
        collectText = $(R.id.collectText);
        bannerText = $(R.id.bannerText);

        int[] clickIds = {R.id.loginBtn, R.id.regBtn, R.id.userTopLayout, R.id.attentionLayout, R.id.fansLayout,
                R.id.myCollect, R.id.myCollectLayout, R.id.bannerLayout, R.id.myMatchLayout, R.id.myTalkLayout,
                R.id.myAlertLayout, R.id.myNoteLayout, R.id.settingLayout, R.id.myShareLayout, R.id.myGoodLayout,
                R.id.liveLayout, R.id.redPacketsLayout};
        for (int id : clickIds) {
            contentView.findViewById(id).setOnClickListener(clickListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoginState();
        requestData();
    }

    @Override
    public void requestData() {
        // Request 291 names its user by token, which RequestManager2 adds.
        RequestManager2.requestPersonCenterData(result -> {
            if (isAdded()) {
                updateViewData(REQUEST_PROFILE, result);
            }
        });
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    private void showLoginState() {
        if (UserSessionManager.isLogin()) {
            userId = UserSessionManager.getUserId();
            noLoginLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
        } else {
            userId = "";
            noLoginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entries that belong to the user open the login flow first when nobody is logged in.
     */
    private boolean needLogin() {
        return UserSessionManager.toLogin(getContext());
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.loginBtn) {
                UserSessionManager.toLogin(getContext());
            } else if (id == R.id.regBtn) {
                moveNextActivity(RegisterActivity.class, null);
            } else if (id == R.id.settingLayout) {
                moveNextActivity(SettingsActivity.class, null);
            } else if (id == R.id.userTopLayout) {
                if (!needLogin()) {
                    RequestManager2.openOwnPersonPage();
                }
            } else if (id == R.id.attentionLayout) {
                RequestManager2.openFriendListByType(180, userId, 2, 1, true);
            } else if (id == R.id.fansLayout) {
                RequestManager2.openFriendListByType(180, userId, 3, 1, true);
            } else if (id == R.id.myCollect || id == R.id.myCollectLayout) {
                if (!needLogin()) {
                    RequestManager2.openCollectPage(74, 1, true);
                }
            } else if (id == R.id.myMatchLayout) {
                if (!needLogin()) {
                    RequestManager2.openMyStockMatch(79, userId, 1, true);
                }
            } else if (id == R.id.myTalkLayout) {
                if (!needLogin()) {
                    moveNextActivity(UserTopicActivity.class, null);
                }
            } else if (id == R.id.myAlertLayout) {
                if (!needLogin()) {
                    moveNextActivity(MyAlertActivity.class, null);
                }
            } else if (id == R.id.myNoteLayout) {
                if (!needLogin()) {
                    moveNextActivity(NoteListActivity.class, null);
                }
            } else if (id == R.id.bannerLayout) {
                if (adLinkData != null) {
                    AdLinkHandler.handleAdClick(adLinkData, baseActivity);
                }
            } else if (id == R.id.myShareLayout) {
                if (!CommonUtils.isNull(shareUrl) && baseActivity instanceof SystemBasicShareActivity) {
                    ((SystemBasicShareActivity) baseActivity).openShare(shareTitle, shareContent, shareUrl,
                            ShareTypeEnum.MY_SHARE_71.getValue(), userId);
                }
            } else if (id == R.id.myGoodLayout) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + baseActivity.getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastTool.showToast("请去应用市场给个好评噢");
                }
            } else if (id == R.id.liveLayout) {
                if (!needLogin() && !CommonUtils.isNull(liveUrl)) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setType(1);
                    requestContext.setUrl(liveUrl);
                    moveNextActivity(WebActivity.class, requestContext);
                }
            } else if (id == R.id.redPacketsLayout) {
                if (!needLogin()) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setType(1);
                    moveNextActivity(RedPacketsActivity.class, requestContext);
                }
            }
        }
    };

    @Override
    public void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID != REQUEST_PROFILE) {
            return;
        }
        PersonData personData = PersonDataParseUtil.parseMY(resultStr);
        if (personData == null) {
            return;
        }
        if (personData.getResultCode() == 0) {
            CommonUtils.showImage(personData.getLogoPhoneUrl(), userImg, R.drawable.user_male);
            userNameView.setText(personData.getUserName());
            sloganView.setText(personData.getSlogan());
            attentionText.setText(personData.getInterestedNum());
            fansText.setText(personData.getFollowNum());
            collectText.setText(personData.getCollectNum());
        } else {
            CommonUtils.showImage("", userImg, R.drawable.user_male);
            CommonUtils.showImage(personData.getBackgroundUrl(), noLoginImg, R.drawable.nologinbg);
            userNameView.setText("");
            sloganView.setText("");
        }
        List<ADLinkData> adList = personData.getAdList();
        if (adList != null && adList.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            adLinkData = adList.get(0);
            if (adLinkData.getDisplayType() == 1) {
                bannerText.setVisibility(View.VISIBLE);
                bannerImg.setVisibility(View.GONE);
                bannerText.setText(adLinkData.getDisplayContent());
            } else if (adLinkData.getDisplayType() == 2) {
                bannerImg.setVisibility(View.VISIBLE);
                bannerText.setVisibility(View.GONE);
                CommonUtils.showImage(adLinkData.getDisplayContent(), bannerImg, R.drawable.bannerdefault);
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        shareTitle = personData.getShareTitle();
        shareContent = personData.getShareContent();
        shareUrl = personData.getShareUrl();
        liveUrl = personData.getLiveUrl();
    }
}
