/*
 * Drives the user's profile page. It inflates a second layout into the inherited scroll view,
 * wires the rows and header views to one shared click listener, and refreshes its content on every
 * resume or pull-down. refreshData sends request 291, and the reply arrives in updateViewData.
 * That reply fills the header, badge icons, advert banner, share and live links, and sets the
 * new-match dot. Fields set there (shareUrl, liveUrl, adLinkData, matchMaxId) are later read by
 * the click listener, so taps always act on the most recent parsed reply. The back key needs two
 * presses within two seconds to close the page.
 */
package com.talrevel.stock.activity.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.LoginActivity;
import com.talrevel.stock.MyAlertActivity;
import com.talrevel.stock.NoteListActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.RedPacketsActivity;
import com.talrevel.stock.RegisterActivity;
import com.talrevel.stock.SettingsActivity;
import com.talrevel.stock.UserTopicActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.ADLinkManager;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StatManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.PersonDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.List;

public class UserActivity extends SystemBasicScrollActivity {


    private ImageView icon1Img, icon2Img, icon3Img, icon4Img, bannerImg,matchDot;

    /**
     * Holds the four badge image views in display order, so the badge pass in updateViewData can
     * walk them in one loop; filled in onCreate.
     */
    private ImageView[] icons;
    private RoundImageView userImg;
    private LinearLayout userLayout, userTopLayout;
    private RelativeLayout myGoodLayout;// 我的好评
    private RelativeLayout myShareLayout;

    private RelativeLayout myCollectBtn;
    private RelativeLayout myCollectLayout;// 我的收藏

    private RelativeLayout noLoginLayout;// 没有登录

    private RelativeLayout userInfoLayout;// 登陆后

    private RelativeLayout feedbackLayout;// 我的反馈

    private RelativeLayout attentionBtn;// 我的关注

    private RelativeLayout fansBtn;// 我的粉丝

    private RelativeLayout myNoteLayout;

    private RelativeLayout myMatchLayout;//我的比赛

    private RelativeLayout myAlertLayout; // 我的预警

    private RelativeLayout myTalkLayout; // 聊股
    private RelativeLayout settingLayout; // 设置

    private RelativeLayout redPacketsLayout; // 红包

    private RelativeLayout liveLayout; // 直播

    private RelativeLayout bannerLayout; // banner
    private ImageView noLoginImg;

    private TextView loginBtn, regBtn, userNameView, sloganView, attentionText, fansText,
            collectText, bannerText;

    /**
     * userId is reset on every onResume, to the logged-in id or to the empty string. The share and
     * live values stay null until a reply to request 291 has been parsed.
     */
    private String userId, shareTitle, shareContent, shareUrl, liveUrl;

    /**
     * The first entry of the latest advert list; it is passed to ADLinkManager when the banner is
     * tapped.
     */
    private ADLinkData adLinkData; // banner链接数据

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime; // 退出程序
    /**
     * Newest match id from the server. It is written to storage only when the user opens the match
     * list, which is what keeps the dot hidden on later loads.
     */
    private int matchMaxId;
    @Override
    protected void setLayout() {
        setContentView(R.layout.subuser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("我");
        titleBackBtn.setVisibility(View.GONE);
        titleRefreshBtn.setVisibility(View.GONE);
        titleInformBtn.setVisibility(View.VISIBLE);

        // Gives the pull-to-refresh container a fixed height computed by CommonDataManager from 93
        // and this context.
        mPullScrollView.getLayoutParams().height = CommonDataManager
                .getRectHeight(93, this);

        // Inflated with no parent and then added to the scroll view, so the findViewById calls
        // below only find these views once this addView has run.
        userLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.userlayout, null);
        mScrollView.addView(userLayout);

        noLoginLayout = (RelativeLayout) findViewById(R.id.userNoLoginLayout);
        userInfoLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        regBtn = (TextView) findViewById(R.id.regBtn);
        userTopLayout = (LinearLayout) findViewById(R.id.userTopLayout);

        userImg = (RoundImageView) findViewById(R.id.userImg);
        userNameView = (TextView) findViewById(R.id.userName);
        sloganView = (TextView) findViewById(R.id.slogan);
        attentionText = (TextView) findViewById(R.id.attentionText);
        fansText = (TextView) findViewById(R.id.fansText);
        collectText = (TextView) findViewById(R.id.collectText);

        bannerText = (TextView) findViewById(R.id.bannerText);
        bannerImg = (ImageView) findViewById(R.id.bannerImg);

        icon1Img = (ImageView) findViewById(R.id.icon1Img);
        icon2Img = (ImageView) findViewById(R.id.icon2Img);
        icon3Img = (ImageView) findViewById(R.id.icon3Img);
        icon4Img = (ImageView) findViewById(R.id.icon4Img);
        matchDot = (ImageView) findViewById(R.id.matchDot);
        noLoginImg=(ImageView) findViewById(R.id.noLoginImg);
        icons = new ImageView[]{icon1Img,icon2Img,icon3Img,icon4Img};

        fansBtn = (RelativeLayout) findViewById(R.id.fansLayout);
        myCollectBtn = (RelativeLayout) findViewById(R.id.myCollect);
        attentionBtn = (RelativeLayout) findViewById(R.id.attentionLayout);
        bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);
        myMatchLayout=(RelativeLayout) findViewById(R.id.myMatchLayout);
        myTalkLayout=(RelativeLayout) findViewById(R.id.myTalkLayout);
        myAlertLayout = (RelativeLayout) findViewById(R.id.myAlertLayout);
        settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
        myCollectLayout = (RelativeLayout) findViewById(R.id.myCollectLayout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLayout);
        myShareLayout = (RelativeLayout) findViewById(R.id.myShareLayout);
        myGoodLayout = (RelativeLayout) findViewById(R.id.myGoodLayout);
        myNoteLayout = (RelativeLayout) findViewById(R.id.myNoteLayout);
        liveLayout = (RelativeLayout) findViewById(R.id.liveLayout);
        redPacketsLayout = (RelativeLayout) findViewById(R.id.redPacketsLayout);

        // The tappable views share btnListener, which tells them apart by view id; a view not
        // registered here gets no action even though onClick has a branch for its id.
        loginBtn.setOnClickListener(btnListener);
        regBtn.setOnClickListener(btnListener);
        fansBtn.setOnClickListener(btnListener);
        myCollectBtn.setOnClickListener(btnListener);
        attentionBtn.setOnClickListener(btnListener);
        bannerLayout.setOnClickListener(btnListener);
        myMatchLayout.setOnClickListener(btnListener);
        myTalkLayout.setOnClickListener(btnListener);
        myAlertLayout.setOnClickListener(btnListener);
        settingLayout.setOnClickListener(btnListener);
        userTopLayout.setOnClickListener(btnListener);
        myCollectLayout.setOnClickListener(btnListener);
        feedbackLayout.setOnClickListener(btnListener);
        myShareLayout.setOnClickListener(btnListener);
        myGoodLayout.setOnClickListener(btnListener);
        myNoteLayout.setOnClickListener(btnListener);
        liveLayout.setOnClickListener(btnListener);
        redPacketsLayout.setOnClickListener(btnListener);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Data is requested before the login check and the layout switch below; its reply is
        // handled in updateViewData.
        refreshData();
        if (UserManager.isExist()) {
            userId = UserManager.userID();
            noLoginLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty id rather than null means the id-based requests in the click listener
            // receive an empty string when nobody is logged in.
            userId = "";
            noLoginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        }
            
    }
    
    /**
     * Request id 291 is the one updateViewData checks for. A reply with any other id only reaches
     * super.updateViewData and refreshComplete there.
     */
    @Override
	protected void refreshData() {
        /** 请求用户资料 */
        RequestManager.requestCommon(291);
        requestInforNew();
	}

	/*
     *设置比赛最新点
     */
    private void setNewMatch(int matchId) {
        // The dot shows only when the server's match id is strictly greater than the saved one.
        // With 12 saved and 15 received, it shows; opening the match list saves 15, so a later
        // reply of 15 hides it. Any exception inside the try also hides the dot.
        int oldMatchId = UserManager.readMatchBtn(this);
        try {
            matchMaxId = matchId;
            if(matchMaxId>oldMatchId){
                matchDot.setVisibility(View.VISIBLE);
            }else{
                matchDot.setVisibility(View.GONE);
            }
        }catch (Exception e){
            matchDot.setVisibility(View.GONE);
        }

    }
    // 按钮监听
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Branches on the clicked view's id. Branches guarded by isToLogin go ahead only when
            // it returns false. The attention, fans and profile branches have no guard and pass
            // userId, which may be empty.
            int widgetId = v.getId();
            if (widgetId == R.id.settingLayout) {// 设置
                moveNextActivity(SettingsActivity.class, null);
            } else if (widgetId == R.id.myAlertLayout) {// 我的预警
                if(!UserManager.isToLogin(UserActivity.this,1)){
                    moveNextActivity(MyAlertActivity.class, null);
                }
            } else if (widgetId == R.id.myMatchLayout) {// 我的比赛
                if(!UserManager.isToLogin(UserActivity.this,1)){
                    // Saves matchMaxId before requesting the list, so the dot stays hidden on the
                    // next reply unless a newer id arrives.
                    UserManager.saveMatchBtn(UserActivity.this, matchMaxId);
                    matchDot.setVisibility(View.GONE);
                    RequestManager.requestMatch(79, userId, 1, true);
                    StatManager.onEvent(UserActivity.this,"my_match");
                }
            }else if (widgetId == R.id.myTalkLayout) {// 我的 聊股
                if(!UserManager.isToLogin(UserActivity.this,1)){
                    moveNextActivity(UserTopicActivity.class, null);
                    StatManager.onEvent(UserActivity.this,"my_discuss");
                }
            } else if (widgetId == R.id.myCollect || widgetId == R.id.myCollectLayout) {
                // 我的收藏
                if(!UserManager.isToLogin(UserActivity.this,1)){
                    RequestManager.requestCollect(74, 1, true);
                    StatManager.onEvent(UserActivity.this,"my_collection");

                }
            } else if (widgetId == R.id.attentionLayout) {
                // 我的关注
                    RequestManager.requestGeniusFriend(180, userId,2, 1, true);

            } else if (widgetId == R.id.fansLayout) {// 我的粉丝
                    RequestManager.requestGeniusFriend(180, userId,3, 1, true);
            } else if (widgetId == R.id.userTopLayout) {// 查看个人主页
                    RequestManager.requestUserInfo(67, userId, true);

            } else if (widgetId == R.id.bannerLayout) {

                ADLinkManager.toADContent(adLinkData,UserActivity.this);

            } else if (widgetId == R.id.loginBtn) {// 登录
                moveNextActivity(LoginActivity.class, null);
            } else if (widgetId == R.id.regBtn) {// 注册
                moveNextActivity(RegisterActivity.class, null);
            } else if (widgetId == R.id.feedbackLayout) {
                if(!UserManager.isToLogin(UserActivity.this,1)){
                    RequestManager.requestUserMessage(1, "97", "意见反馈", true);
                }
            } else if (widgetId == R.id.myShareLayout) {
                // shareUrl stays null until a reply to request 291 has been parsed, so a tap
                // before then does nothing.
                if(!CommonUtils.isNull(shareUrl)){
                    openShare(shareTitle, shareContent, shareUrl, ShareTypeEnum.MY_SHARE_71.getValue(),userId);
                }
            } else if (widgetId == R.id.myGoodLayout) {
                try {
                    // Opens the store page for this package. If no app handles market links, the
                    // ActivityNotFoundException branch shows a toast instead; any other failure is
                    // only printed.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.talrevel.stock"));
                    startActivity(intent);
                } catch(ActivityNotFoundException e) {
                    ToastTool.showToast("请去应用市场给个好评噢");
                }catch(Exception e) {
                    e.printStackTrace();
                }
            } else if (widgetId == R.id.myNoteLayout) {
                StatManager.onEvent(UserActivity.this,"my-plan");
                if(!UserManager.isToLogin(UserActivity.this,1)){
                    moveNextActivity(NoteListActivity.class, null);
                }
            } else if (widgetId == R.id.liveLayout) {
                if (!UserManager.isToLogin(UserActivity.this)) {
                    // liveUrl comes from the latest parsed reply and may still be null if none has
                    // arrived. Request id -1 and type 1 are passed unchanged to WebActivity.
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setType(1);
                    requestContext.setUrl(liveUrl);
                    moveNextActivity(WebActivity.class, requestContext);
                }
            } else if (widgetId == R.id.redPacketsLayout) {
                if (!UserManager.isToLogin(UserActivity.this)) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setType(1);
                    moveNextActivity(RedPacketsActivity.class, requestContext);
                }
            }
        }
    };

    @Override
	protected void updateViewData(final int requestID, final String resultStr) {
		// refreshComplete is called for every reply, whatever its request id, before the id is
		// checked.
		super.updateViewData(requestID, resultStr);
		refreshComplete();
		if (requestID == 291) {
            // A null parse result leaves all views and stored links as they were.
            final PersonData personData = PersonDataParseUtil.parseMY(resultStr);
            if(personData != null){
                // Result code 0 fills the header. Any other code shows the default avatar, loads
                // the background into the logged-out image and blanks the name and slogan. The
                // banner and the share and live values below are updated in both cases.
                if(personData.getResultCode() == 0){
					CommonUtils.showImage(personData.getLogoPhoneUrl(), userImg,
							R.drawable.user_male);
					userNameView.setText(personData.getUserName());
					sloganView.setText(personData.getSlogan());
					attentionText.setText(personData.getInterestedNum());
					fansText.setText(personData.getFollowNum());
					collectText.setText(personData.getCollectNum());
					
					TopicHelper.bindUserIconsPrimary(personData.getUserIcons(), icon1Img, icon2Img, icon3Img, icon4Img);

                    // Reads each badge's tag as an Integer and skips views with no tag. Only views
                    // tagged 6 get a click listener, which requests the blue-diamond page URL from
                    // this reply's personData.
                    for (ImageView imageView : icons) {
                        Integer num =(Integer) imageView.getTag();
                        if(num!=null){
                            if(num.intValue()== 6){
                                imageView.setOnClickListener(new View.OnClickListener() {//蓝钻
                                    @Override
                                    public void onClick(View v) {
                                        RequestManager.requestBlueDiamondH5(personData.getBlueDiamondUrl());
                                    }
                                });
                            }
                        }
                    }
                    setNewMatch(personData.getMaxCSEID());
				}else{
					CommonUtils.showImage("", userImg, R.drawable.user_male);
                    CommonUtils.showImage(personData.getBackgroundUrl(), noLoginImg, R.drawable.nologinbg);
					userNameView.setText("");
					sloganView.setText("");
				}
				List<ADLinkData> adList = personData.getAdList();
				// Only the first advert is shown. Display type 1 shows its content as text and
				// type 2 loads it as an image. Any other type leaves the text and image visibility
				// as an earlier reply set them.
				if(adList != null && adList.size() > 0){
                    bannerLayout.setVisibility(View.VISIBLE);
                    adLinkData = adList.get(0);
                    int adType = adLinkData.getDisplayType();
                    if (adType == 1) {
                        bannerText.setVisibility(View.VISIBLE);
                        bannerImg.setVisibility(View.GONE);
                        bannerText.setText(adLinkData.getDisplayContent());
                    } else if (adType == 2) {
                        bannerImg.setVisibility(View.VISIBLE);
                        bannerText.setVisibility(View.GONE);
                        CommonUtils.showImage(adLinkData.getDisplayContent(), bannerImg,
                                R.drawable.bannerdefault);
                    }
				}else{
                    bannerLayout.setVisibility(View.GONE);
				}
				// Overwritten on every parsed reply, even with a nonzero result code, so the share
				// and live rows use the newest values.
				shareTitle = personData.getShareTitle();
				shareContent = personData.getShareContent();
				shareUrl = personData.getShareUrl();
                liveUrl = personData.getLiveUrl();
            }
		}

	}

    @Override
    protected void pullDownRefresh() {
        // Pull-down reuses refreshData, so it sends the same requests as onResume.
        refreshData();
    }

    // 返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // With mExitTime at 0, a press at 10000 ms shows the toast and stores 10000. A second
        // press at 11500 ms is only 1500 ms later, so it finishes the page; a press at 13000 ms
        // would show the toast again.
        if (KeyEvent.KEYCODE_BACK == keyCode) {// 返回键
            // 与上次点击返回键时刻作差

            if (System.currentTimeMillis() - mExitTime > 2000) {
                // 大于2000ms则认为是误操作，使用Toast进行提示
                Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                // 并记录下本次点击返回键的时刻，以便下次进行判断
                mExitTime = System.currentTimeMillis();
            } else {
                // 小于2000ms则认为是用户确实希望退出，结束当前页面
                finish();
            }
            // Returning true marks the back key as handled, so the superclass never receives it.
            flag = true;
        } else {// 不是返回键
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
